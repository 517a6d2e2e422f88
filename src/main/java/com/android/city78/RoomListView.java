/*
 * Lobby panel with four room-tier buttons, a game-name label that toggles the rule dialog, and
 * quick-enter and create-room buttons with their dialogs. Room configs arrive through addRoom, and
 * enterRoom matches them against the tapped tier's sort key, then posts message 1002 with the
 * chosen room to gameView. layoutRoomButtons treats children 0 to 3 as the tier buttons, so those
 * four must be the first views added. A touch on the panel closes open dialogs here and on the
 * result view.
 */
package com.android.city78;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class RoomListView extends PanelLayout {
	
	Context context8;

	/**
	 * Room configs in arrival order, searched by enterRoom and emptied by reset.
	 */
	List<RoomInfo> rooms = new ArrayList<RoomInfo>();
	int state = 0;
	/**
	 * -1 after reset; otherwise the room chosen by the last enterRoom, or 0 when none qualified.
	 */
	public int selectedRoomId = -1;
	int width = 480;
    int height = 320;
    /**
     * Returned by getContentHeight; reset sets it back to 0.
     */
    int mode = 0x0000; 
    /**
     * Must be set before enterRoom, enterGame or any touch, because all three dereference it.
     */
    public GameClient gameView;
    /**
     * Button width 100 plus the gap: the distance between the left edges of neighbouring tier
     * buttons.
     */
    int itemSpacing;
    int scrollOffset;
    
    ImageButton firstRoomButton;
    ImageButton thirdRoomButton;
    TextView gameNameView;
    
    Bitmap dezhouLogo = null, majiangLogo = null, zipaiLogo = null;
	ImageView logoView;
	Session ruleDialog;
	
	Button quickEnterButton;
	Button createRoomButton;
	CreateRoomDialog createRoomDialog;
	RoomNumberDialog quickEnterDialog;
	/**
	 * Chosen once in the constructor from the game name; it switches the sort keys the tier
	 * buttons ask for.
	 */
	boolean isDezhou = false;
	
    public RoomListView(Context context, int viewWidth, int viewHeight)
    {
        super(context);
        this.width = viewWidth;
        this.height = viewHeight;
        
        context8 = context;
        if(GameUtils.getGameName().equals("Dezhou")){
        	isDezhou = true;
        }
        
        // The gap is 15 when the width is exactly 480, 30 above 700, and 20 otherwise.
        int spacing = 20;
        if(viewWidth==480)
        	spacing = 15;
        
        if(viewWidth > 700){
        	spacing = 30;
        }
        // Centres four 100-wide buttons and three gaps; a width of 800 gives spacing 30 and a left
        // margin of (800-400-90)/2 = 155.
        int leftMargin = (width - 100 * 4 - spacing * 3)/2;
        int topMargin = (height - 120 - spacing) / 2;
        itemSpacing = 100 + spacing;
       
        scrollOffset = 0;
        
        // the back button is laid out but never added to the view
        int backBtnLeft = 0 * itemSpacing + leftMargin - 15;
        int backBtnTop = topMargin - 88;
        ImageButton backButton = new ImageButton(context);
        Bitmap bitmapNormal = GameUtils.loadBitmap(GameUtils.getResId("drawable", "bt_back2"));
        BitmapDrawable bdNormal = new BitmapDrawable(bitmapNormal); 
        backButton.setBackgroundDrawable(bdNormal);
        backButton.setOnClickListener(new BackClickListener(this));
        backButton.layout(backBtnLeft, backBtnTop, backBtnLeft+100, backBtnTop+80);
       
        
        
        int firstRoomLeft = 0 * itemSpacing + leftMargin;
        
        ImageButton firstRoomBtn = new ImageButton(context);
        Bitmap bitmap1 = GameUtils.loadBitmap(GameUtils.getResId("drawable", "room_item0"));
        BitmapDrawable bd1 = new BitmapDrawable(bitmap1); 
        firstRoomBtn.setBackgroundDrawable(bd1);
        firstRoomBtn.setOnClickListener(new RoomItem0ClickListener(this));
        addView(firstRoomBtn);
        firstRoomBtn.layout(firstRoomLeft, topMargin, firstRoomLeft+100, topMargin+102);
        firstRoomButton  = firstRoomBtn;
        
        
        int roomItem1Left = 1 * itemSpacing + leftMargin;
        ImageButton roomItem1Button = new ImageButton(context);
        Bitmap bitmap2 = GameUtils.loadBitmap(GameUtils.getResId("drawable", "room_item1"));
        BitmapDrawable bd2 = new BitmapDrawable(bitmap2); 
        roomItem1Button.setBackgroundDrawable(bd2);
        roomItem1Button.setOnClickListener(new RoomItem1ClickListener(this));
        addView(roomItem1Button);
        roomItem1Button.layout(roomItem1Left, topMargin, roomItem1Left+100, topMargin+102);
        
        int roomItem2Left = 2 * itemSpacing + leftMargin;
        ImageButton roomItem2Button = new ImageButton(context);
        Bitmap bitmap3 = GameUtils.loadBitmap(GameUtils.getResId("drawable", "room_item2"));
        BitmapDrawable bd3 = new BitmapDrawable(bitmap3); 
        roomItem2Button.setBackgroundDrawable(bd3);
        roomItem2Button.setOnClickListener(new RoomItem2ClickListener(this));
        addView(roomItem2Button);
        roomItem2Button.layout(roomItem2Left, topMargin, roomItem2Left+100, topMargin+102);
        thirdRoomButton = roomItem2Button;
        
        int roomItem3Left = 3 * itemSpacing + leftMargin;
        ImageButton roomItem3Button = new ImageButton(context);
        Bitmap bitmap4 = GameUtils.loadBitmap(GameUtils.getResId("drawable", "room_item3"));
        BitmapDrawable bd4 = new BitmapDrawable(bitmap4); 
        roomItem3Button.setBackgroundDrawable(bd4);
        roomItem3Button.setOnClickListener(new RoomItem3ClickListener(this));
        addView(roomItem3Button);
        roomItem3Button.layout(roomItem3Left, topMargin, roomItem3Left+100, topMargin+102);
        
        gameNameView = new TextView(context8);
        gameNameView.setTextColor(0xffefefef);
        gameNameView.setOnClickListener(new RuleToggleClickListener(this));
        // Market 1008 never attaches the label or the rule dialog, though both are still created
        // and laid out.
        if(GameUtils.getMarketId()!=1008)
        	addView(gameNameView);
        gameNameView.setVisibility(View.GONE);
        gameNameView.layout(3, 3, 118, 31);
        gameNameView.setTextColor(0xafffffff);
        
        majiangLogo = GameUtils.loadAssetBitmap("home/logo_majiang.png");
        dezhouLogo = GameUtils.loadAssetBitmap("home/logo_dezhou.png");
        zipaiLogo = GameUtils.loadAssetBitmap("home/logo_zipai.png");
        
        // Centred 166 pixels wide near the top and hidden; setState only changes its bitmap.
        logoView = this.addImageAt(majiangLogo, (GameUtils.getScreenWidth()-166)/2+2, 13, 166, 40);
        logoView.setVisibility(View.GONE);
        
        int screenWidth = GameUtils.getScreenWidth();
        // The quick-enter and create-room buttons stack at the right edge, each 86x36, at y 2 and
        // 40.
        quickEnterButton = this.addLabeledButtonAt(null, GameUtils.getResId("drawable", "bt_quik_enter"), new QuickEnterClickListener(this),
        		(screenWidth-88), 2, 86, 36);
        
        createRoomButton = this.addLabeledButtonAt(null, GameUtils.getResId("drawable", "bt_create_room"), new CreateRoomClickListener(this),
        		(int) (screenWidth-88), 40, 86, 36);
        
        ruleDialog = new Session(GameUtils.getContext(), this);
        ruleDialog.setVisibility(View.GONE);
        if(GameUtils.getMarketId()!=1008)
        	addView(ruleDialog);
        
        // The dialogs are centred in the size given to the constructor, each shifted up by a few
        // pixels.
        int panelLeft = (viewWidth - 270)/2;
        int panelTop = (viewHeight - 208)/2-5;
        ruleDialog.layout(panelLeft, panelTop, panelLeft+270, panelTop+208);
        
        createRoomDialog = new CreateRoomDialog(GameUtils.getContext(), true);
        createRoomDialog.setVisibility(View.GONE);
        addView(createRoomDialog);
        int panelLeft2 = (viewWidth - 312)/2;
        int panelTop2 = (viewHeight - 220)/2-15;
        createRoomDialog.layout(panelLeft2, panelTop2, panelLeft2+312, panelTop2+220);
        
        quickEnterDialog = new RoomNumberDialog(GameUtils.getContext());
        quickEnterDialog.setVisibility(View.GONE);
        addView(quickEnterDialog);
        int panelLeft3 = (viewWidth - 320)/2;
        int panelTop3 = (viewHeight - 290)/2-26;
        quickEnterDialog.layout(panelLeft3, panelTop3, panelLeft3+320, panelTop3+290);
        
        // Majiang and Zipai games show the label, or the rule chooser, straight away rather than
        // waiting for addRoom.
        if(GameUtils.getGameName().contains("Majiang")||GameUtils.getGameName().contains("Zipai"))
        	refreshGameLabel();
    }
    
    /**
     * State 1 shows the Dezhou logo, 3 the Zipai logo, and 2 or 5 to 9 the Majiang logo; any other
     * state keeps the current image.
     */
    public void setState(int state){
    	this.state = state;
    	if(state==1){
    		logoView.setImageBitmap(dezhouLogo);
    	}
    	else if(state==2||state==5||state==6||state==7||state==8||state==9){
    		logoView.setImageBitmap(majiangLogo);
    	}
    	else if(state==3){
    		logoView.setImageBitmap(zipaiLogo);
    	}
    }
    
    
    /**
     * Uses the screen size and ignores the onLayout bounds. A screen of 800x480 gives spacing 30,
     * left margin (400-90)/2 = 155 and top (480-102-30)/2-18 = 156. itemSpacing still comes from
     * the constructor, so the gap here can differ from the constructor's.
     */
    public void layoutRoomButtons(int left, int top, int right, int bottom)
    {
    	int leftMargin = 0;
    	int topMargin = 0;
    	int spacing;
    	
    	int screenWidth = GameUtils.getScreenWidth();
    	
        spacing = 20;
        if(screenWidth==480)
        	spacing = 15;
        if(screenWidth > 700){
        	spacing = 30;
        }
        screenWidth -= 400;
        leftMargin = (screenWidth - spacing * 3)/2;
        topMargin = (GameUtils.getScreenHeight() - 102 - spacing) / 2-18;
        
        int backBtnLeft = 0 * itemSpacing + leftMargin - 10;
        
        int firstRoomLeft = 0 * itemSpacing + leftMargin;
        // Needs at least four children. Child i gets left edge i*itemSpacing+leftMargin and height
        // 129, not the 102 set in the constructor.
        for(int i=0;i<4;i++){
        	View selectButton = this.getChildAt(i);
	        int itemLeft = i * itemSpacing + leftMargin;
	        selectButton.layout(itemLeft, topMargin, itemLeft+100, topMargin+129);
        }
 	}
    
    
    /**
     * Hides the label, refreshes it when the room's game name contains one of the listed game
     * names, then appends the room; duplicates are kept.
     */
    public void addRoom(RoomInfo room){
    	gameNameView.setVisibility(View.GONE);
    	if(room.gameName.contains("麻将")||room.gameName.contains("字牌")||room.gameName.contains("跑胡子")||room.gameName.contains("偎麻雀")||room.gameName.contains("德州")){
	    	refreshGameLabel();
    	}
    	rooms.add(room);
    }
    
    /**
     * Picks a room of the current session type in up to three passes. A room qualifies only while
     * onlineCount is below deskCount*seatCount-20, so 10 desks of 4 seats admit a room with at
     * most 19 players online.
     */
    public void enterRoom(int sortKey){
    	int selectRoomId = 0;
    	int maxSort = 0;
    	int minSort = 10000;
    	int firstRoomId = 0;
    	int maxPlayerCount = 0;
    	
    	
    	for(int i=0;i<rooms.size();i++){
    		RoomInfo roomConfig = rooms.get(i);
    		if(roomConfig.gameType==Session.getSessionType()){
    			if(firstRoomId==0)
    				firstRoomId = roomConfig.roomId;
    		// Pass one takes the busiest qualifying room with the requested sort key, and ties go
    		// to the later room because of <=. Each room that fails this test in its turn updates
    		// minSort and maxSort, whatever its key.
    		if(roomConfig.sortKey==sortKey&&roomConfig.onlineCount<roomConfig.deskCount*roomConfig.seatCount-20&&maxPlayerCount<=roomConfig.onlineCount){
	    		maxPlayerCount = roomConfig.onlineCount;
	    		selectRoomId = roomConfig.roomId;
    		}
    		else{
    			if(roomConfig.sortKey<minSort)
    				minSort = roomConfig.sortKey;
    			if(roomConfig.sortKey>maxSort)
    				maxSort = roomConfig.sortKey;
    		}
    			
    		}
    	}
    	 
    	 // fall back to the lowest or highest tier when the requested one is full
    	 if(selectRoomId==0){
    		 int maxPlayerCount2 = 0;
    		 for(int i=0;i<rooms.size();i++){
    	    		RoomInfo roomConfig = rooms.get(i);
    	    		// Pass two runs only when the requested key is at or past an observed extreme.
    	    		// For example, asking for 1000 when maxSort is 600 accepts any qualifying room
    	    		// keyed 600 or more, and the last such room wins rather than the busiest.
    	    		if(roomConfig.gameType==Session.getSessionType()&&((sortKey>=maxSort&&roomConfig.sortKey>=maxSort)||(sortKey<=minSort&&roomConfig.sortKey<=minSort))){
    	    			
    	    			if ((roomConfig.onlineCount<roomConfig.deskCount*roomConfig.seatCount-20))
    	    			{
    	    				selectRoomId = roomConfig.roomId;
    		    			maxPlayerCount2 = roomConfig.onlineCount;
    	    			}
    	    		}
    	    	}
    	 }
    	 
    	 if(selectRoomId==0){
    		 int maxPlayerCount2 = 0;
    		 for(int i=0;i<rooms.size();i++){
    	    		RoomInfo roomConfig = rooms.get(i);
    	    		// Pass three takes the first qualifying room of the session type, whatever its
    	    		// tier.
    	    		if(roomConfig.gameType==Session.getSessionType()&&((roomConfig.onlineCount<roomConfig.deskCount*roomConfig.seatCount-20))){
    	    			selectRoomId = roomConfig.roomId;
    	    			maxPlayerCount2 = roomConfig.onlineCount;
    	    			break;
    	    		}
    	    	}
    	 }
    	 
    	 selectedRoomId = selectRoomId;
         // Room ids of 0 or less mean nothing qualified, so a toast is shown instead of posting
         // 1002.
         if(selectRoomId>0)
         {
        	gameView.sendMessageDelayed(1002, selectRoomId, 0, null, 6);
        	ruleDialog.hideCentered();
         }
         else{
        	 GameUtils.showToast("该房间尚未开放！");
         }
    }
    
    
    @Override
    public int getContentWidth()
    {
        return width;
    }
    
    /**
     * Clears the room list so a later addRoom starts from empty.
     */
    public void reset()
    {
    	selectedRoomId = -1;
    	rooms.clear();
    	mode = 0;
    }
    
    /**
     * Restores the default images on tier buttons 0 and 2 and picks the label background from the
     * rule name; Dezhou also swaps in its own tier images. Any other rule is shown as text with a
     * bracketed suffix. The label is then shown and 1001 is sent with the session type and -1.
     */
    public void enterGame(){
    	Bitmap firstRoomBitmap = GameUtils.loadBitmap(GameUtils.getResId("drawable", "room_item0"));
    	Bitmap thirdRoomBitmap = GameUtils.loadBitmap(GameUtils.getResId("drawable", "room_item2"));
    	firstRoomButton.setBackgroundDrawable(new BitmapDrawable(firstRoomBitmap));
    	thirdRoomButton.setBackgroundDrawable(new BitmapDrawable(thirdRoomBitmap));
    	if(Session.getRuleName(GameUtils.getGameName()).contains("字牌")){
    		gameNameView.setBackgroundResource(GameUtils.getResId("drawable", "zp"));
    	}
    	else if(Session.getRuleName(GameUtils.getGameName()).contains("跑胡子")){
    		gameNameView.setBackgroundResource(GameUtils.getResId("drawable", "phz"));
    	}
    	else if(Session.getRuleName(GameUtils.getGameName()).contains("偎麻雀")){
    		gameNameView.setBackgroundResource(GameUtils.getResId("drawable", "wmq"));
    	}
    	else if(Session.getRuleName(GameUtils.getGameName()).contains("德州")){
    		firstRoomBitmap = GameUtils.loadBitmap(GameUtils.getResId("drawable", "room_item0_dz"));
        	thirdRoomBitmap = GameUtils.loadBitmap(GameUtils.getResId("drawable", "room_item2_dz"));
        	firstRoomButton.setBackgroundDrawable(new BitmapDrawable(firstRoomBitmap));
        	thirdRoomButton.setBackgroundDrawable(new BitmapDrawable(thirdRoomBitmap));
        	gameNameView.setBackgroundResource(GameUtils.getResId("drawable", "dz"));
    	}
    	else{
    		gameNameView.setText(Session.getRuleName(GameUtils.getGameName())+"【切换】");
    	}
    	gameNameView.setVisibility(View.VISIBLE);
    	
    	
    	this.gameView.sendMessageWithArgs(1001, Session.getSessionType(), -1);
    }
    
    @Override
    public int getContentHeight() {
		return mode;
	}
    
    public void goBack(){
    	GameUtils.getClient().sendMessage(1004);
    }
    
    /**
     * With no rule stored under gameName+"game_rule" it opens the rule dialog. Otherwise it
     * updates the label and tier images as enterGame does, but sends no message.
     */
    public void refreshGameLabel(){
    	int mPreferenceSelectedId = GameUtils.getInt(GameUtils.getGameName()+"game_rule", -1);
    	if(mPreferenceSelectedId < 0){
    		ruleDialog.showCentered();
    	}
    	else{
    		Bitmap firstRoomBitmap = GameUtils.loadBitmap(GameUtils.getResId("drawable", "room_item0"));
        	Bitmap thirdRoomBitmap = GameUtils.loadBitmap(GameUtils.getResId("drawable", "room_item2"));
        	firstRoomButton.setBackgroundDrawable(new BitmapDrawable(firstRoomBitmap));
        	thirdRoomButton.setBackgroundDrawable(new BitmapDrawable(thirdRoomBitmap));
        	if(Session.getRuleName(GameUtils.getGameName()).contains("字牌")){
        		gameNameView.setBackgroundResource(GameUtils.getResId("drawable", "zp"));
        	}
        	else if(Session.getRuleName(GameUtils.getGameName()).contains("跑胡子")){
        		gameNameView.setBackgroundResource(GameUtils.getResId("drawable", "phz"));
        	}
        	else if(Session.getRuleName(GameUtils.getGameName()).contains("偎麻雀")){
        		gameNameView.setBackgroundResource(GameUtils.getResId("drawable", "wmq"));
        	}
        	else if(Session.getRuleName(GameUtils.getGameName()).contains("德州")){
        		firstRoomBitmap = GameUtils.loadBitmap(GameUtils.getResId("drawable", "room_item0_dz"));
            	thirdRoomBitmap = GameUtils.loadBitmap(GameUtils.getResId("drawable", "room_item2_dz"));
            	firstRoomButton.setBackgroundDrawable(new BitmapDrawable(firstRoomBitmap));
            	thirdRoomButton.setBackgroundDrawable(new BitmapDrawable(thirdRoomBitmap));
            	gameNameView.setBackgroundResource(GameUtils.getResId("drawable", "dz"));
        	}
        	else{
        		gameNameView.setText(Session.getRuleName(GameUtils.getGameName())+"【切换】");
        	}
        	gameNameView.setVisibility(View.VISIBLE);
    	}
    }

	@Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // Only the four tier buttons are repositioned here; other children keep the bounds from
        // their layout calls in the constructor.
        this.layoutRoomButtons(left, top, right, bottom);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This panel's rule dialog is closed only once a rule is stored, so the first-time chooser
		// stays open. The create-room and quick-enter dialogs here and on the result view are
		// always closed, and returning true consumes every touch.
		int mPreferenceSelectedId = GameUtils.getInt(GameUtils.getGameName()+"game_rule", -1);
		if(mPreferenceSelectedId!=-1){
			if(ruleDialog.isShown())
				ruleDialog.hideCentered();
		}
		if(createRoomDialog.isShown()){
			createRoomDialog.hideCentered();
		}
		if(quickEnterDialog.isShown()){
			quickEnterDialog.hideCentered();
		}
		if(gameView.mainView.resultView.ruleDialog.isShown()){
			gameView.mainView.resultView.ruleDialog.hideCentered();
		}
		if(gameView.mainView.resultView.createRoomDialog.isShown()){
			gameView.mainView.resultView.createRoomDialog.hideCentered();
		}
		if(gameView.mainView.resultView.quickEnterDialog.isShown()){
			gameView.mainView.resultView.quickEnterDialog.hideCentered();
		}
		if(gameView.mainView.mainMenuView.isShown()){
			
		}
		else{
			
		}
		return true;
	}
}
