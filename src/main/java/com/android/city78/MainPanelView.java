/*
 * Builds and drives the account panel. showAccountInfo clears the children and places the avatar,
 * balances and nickname at fixed pixel positions. It then calls showActionButtons for the
 * left-hand buttons and showPersonalInfo for the WeChat, phone and gender rows. Each child is
 * placed by an explicit layout() call, and onDraw paints sprite icons beside the text rows at
 * matching coordinates. The listener classes reach back through package-private fields such as
 * account, passwordDialog, the edit boxes and cameraDialog. User ids below 100 clear the panel
 * instead.
 */
package com.android.city78;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

@SuppressLint("NewApi")
public class MainPanelView extends ViewGroup {
	/**
	 * Drag state for onTouchEvent: touchY holds the last pointer y, and scrollOffset holds the
	 * current vertical scroll, kept within 0..maxScrollOffset.
	 */
	int touchY=0;
	int scrollOffset=0;
	int maxScrollOffset=0;
	
	/**
	 * Avatar source dialog, rebuilt by every showAccountInfo call and shown by ShowCameraListener.
	 */
	Dialog cameraDialog=null;
	public ImageView cameraImageView;
	Context context;
	GameClient account;
	
	/**
	 * Only the value 1 appears in this class; with it, onDraw paints the icons and onLayout
	 * returns at once.
	 */
	int viewMode=1;
	/**
	 * Top-left of the gender radio row, recorded by showPersonalInfo so that onDraw can paint the
	 * radio backgrounds relative to it.
	 */
	int panelX,panelY;
	/**
	 * Enables drag scrolling in onTouchEvent and tells SaveInfoListener whether wechatEdit and
	 * phoneEdit hold input to read.
	 */
	boolean editMode=false;
	
	TextView nicknameView=null;	
	/**
	 * Shared by the change-password and security-question dialogs. Each open replaces it, and the
	 * cancel, confirm and save listeners dismiss whatever it holds when clicked.
	 */
	Dialog passwordDialog=null;
	public WithdrawDialog pageView=null;
	NicknameDialog contentView=null;
	
	EditText wechatEdit,phoneEdit;
	RadioButton maleRadio,femaleRadio;
	Spinner questionSpinner;
	ImageView avatarView;
	
	
	public SpriteSheet loginTypeSprite; 
	public SpriteSheet userInfoSprite;
	
	public String password;
	boolean loaded=false;
	int height=480,width=320;
	public MainPanelView(Context context, GameClient account, int width, int height) {
		super(context);
		
		// Setting a background, even a transparent one, lets this ViewGroup run onDraw, which
		// paints the sprite icons.
		this.setBackgroundColor(0);
		
		this.height=width;
		this.width=height;
		
		     
		this.context=context;
		this.account=account;	
		
		loginTypeSprite=new SpriteSheet(GameUtils.loadAssetBitmap("public/login_type.png"),1,13);
		userInfoSprite=new SpriteSheet(GameUtils.loadAssetBitmap("public/user_info.png"),1,7);
		
	}
	
	/**
	 * Removes every child and nulls the references that are null-checked later, so refreshNickname
	 * does nothing until showAccountInfo builds a new nickname view.
	 */
	public void clearViews()
	{		
		this.removeAllViews();		
		pageView=null;	
		contentView=null;
		nicknameView=null;
		
	
		this.invalidate();			
	}
	
	/**
	 * Adds the WeChat, phone and gender rows below (x, y), each offset by a running margin.
	 * Outside the lobby markets (1002, 1003, 1005, 1006, 1007), edit mode turns on and text boxes
	 * are added. Inside those markets, the WeChat and phone labels are laid out but never added.
	 * In edit mode with x=110, y=127, the margin runs 43, 83, 123, giving panelX=160 and
	 * panelY=248.
	 */
	public void showPersonalInfo(int x,int y)		//个人信息处理，修改资料
	{		
		if (GameUtils.getUserId()<100)
		{
			clearViews();
			return;
		}

		touchY=0;
		scrollOffset=0;
		maxScrollOffset=0;		
		if (account.userInfo.userId<100)return;		
		this.editMode=true;
	
		TextView nameText = new TextView(context);				
		boolean bLobby = GameUtils.getMarketId()==1002 || GameUtils.getMarketId()==1003 || GameUtils.getMarketId()==1005 || GameUtils.getMarketId()==1007 || GameUtils.getMarketId() == 1006;
		if (bLobby)this.editMode=false;
		
		//微信---------------------------------------------------------
		int margin=0;
		if (editMode)
		{
			margin=43;
			TextView wechatText = new TextView(context);	
			wechatText.setText("【微信】：");			
			wechatText.setTextColor(0xFFFFFFFF);
			
			if (!bLobby)
	 			this.addView(wechatText);	 		
				
			wechatText.layout(x, y+margin, x+250, y+25+margin);
		}
		else
		{
			margin=25;
			TextView wechatText = new TextView(context);	
			
			wechatText.setText("【微信】："+account.userInfo.wechat);			
			wechatText.setTextColor(0xFFFFFFFF);
			
			if (!bLobby)
		 			this.addView(wechatText);
			
			wechatText.layout(x, y+margin, x+250, y+25+margin);
		}
		
		if (editMode)
		{		
			wechatEdit=new EditText(context);		
			wechatEdit.setText(account.userInfo.wechat);
			wechatEdit.setHint("请输入您的微信号");
			wechatEdit.setSingleLine(true);
			wechatEdit.setTextSize(12);   
			wechatEdit.setImeOptions(EditorInfo.IME_ACTION_PREVIOUS|EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			           
			this.addView(wechatEdit);       
			wechatEdit.layout(x+60, y-7+margin, x+60+190, y+30+margin);  
		}

		
		//电话----------------------------------------------
		nameText = new TextView(context);				
		if (editMode)
		{
			margin+=40;
			nameText.setText("【电话】:");
		}
		else
		{
			margin+=25;
			nameText.setText("【电话】:"+account.userInfo.phone);
		}
		nameText.setTextColor(0xFFFFFFFF);
		
		if (!bLobby)
			this.addView(nameText);	 		
	      	
		
		nameText.layout(x, y+margin, x+250, y+25+margin);
		
		//输入框
		if (editMode)
		{
			phoneEdit=new EditText(context);		
			phoneEdit.setText(account.userInfo.phone);
			phoneEdit.setHint("请输入您的手机号码");
			phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			phoneEdit.setSingleLine(true);
			phoneEdit.setTextSize(12);   
			phoneEdit.setImeOptions(EditorInfo.IME_ACTION_PREVIOUS|EditorInfo.IME_FLAG_NO_EXTRACT_UI); 
			
			this.addView(phoneEdit);       
			phoneEdit.layout(x+60, y-7+margin, x+60+190, y+30+margin);  
		}
		
		margin+=40;
		// Lobby markets add no WeChat or phone views, so the gender row is pulled up 50 px: the
		// margin goes 25, 50, 90, then 40.
		if (bLobby)margin-=50;
		
		//性别-------------------------------
		TextView sexNameText = new TextView(context);
		if (account.userInfo.gender>0)
			sexNameText.setText("【性别】");
		else
			sexNameText.setText("【性别】");
		
		sexNameText.setTextColor(0xFFFFFFFF);
				
		this.addView(sexNameText);	      	
		
		sexNameText.layout(x, y+3+margin, x+200, y+28+margin);

		maleRadio = new RadioButton(context);
		femaleRadio = new RadioButton(context);
		maleRadio.setTextColor(0xffffffff);
		femaleRadio.setTextColor(0xffffffff);
		// Any positive gender shows as male, and zero or below as female, matching
		// SaveInfoListener, which writes back 1 or 0.
		if (account.userInfo.gender>0)
		{
			maleRadio.setChecked(true);
			femaleRadio.setChecked(false);
			
		}
		else
		{
			maleRadio.setChecked(false);
			femaleRadio.setChecked(true);
		}
		maleRadio.setOnClickListener(new SelectFirstOptionListener(this));
		femaleRadio.setOnClickListener(new SelectSecondOptionListener(this));
        this.addView(maleRadio);
        this.addView(femaleRadio);
        
        // These coordinates are stored for onDraw, which draws frames 3 and 4 at panelX+37 and
        // panelX+97, 37 px into each radio's box.
        panelX=x+50;
        panelY=y-2+margin;
        
		maleRadio.layout(panelX, panelY, panelX+60, panelY+35);
		femaleRadio.layout(panelX+60, panelY, panelX+60+60, panelY+35);
		
		if (bLobby || editMode)
		{
			Button save_btn = new Button(context);    	    	
			save_btn.setBackgroundResource(GameUtils.getResId("drawable","bt_save_change"));        
			save_btn.setTextColor(0xff123456);
			save_btn.setOnClickListener(new SaveInfoListener(this));
	    	this.addView(save_btn);	   
	    	
	    	save_btn.layout(x+173, y+margin-2, x+173+82, y+margin+35);
		}
		
		this.invalidate();
	}

	/**
	 * Rebuilds the whole panel from the account's current values, so call it again to show changed
	 * balances. Order matters: showActionButtons resets editMode to false, and showPersonalInfo,
	 * called last, sets it true except in the lobby markets.
	 */
	public void showAccountInfo()						//用户/玩家信息处理
	{		
		if (GameUtils.getUserId()<100)
		{
			clearViews();
			return;
		}
		
		this.scrollTo(0, 0);
		
		touchY=0;
		scrollOffset=0;
		maxScrollOffset=0;		
		this.editMode=false;
		
		if (GameUtils.getUserId()<100)return;
		
		maxScrollOffset=0;
		viewMode=1;
		
		clearViews();

		
		//头像
		avatarView = new ImageView(context);
		this.addView(avatarView);	      	
		avatarView.layout(20, 10, 80, 70);

		//账号名--------------------------------
		TextView nameText = new TextView(context);				
		nameText.setText("账号："+account.userId);
		nameText.setTextColor(0xFFFFFFFF);
		
		// VIP levels 1 and 2 get the badge over the avatar's lower right corner; other positive
		// levels add an image view with no image.
		int mode = account.userInfo.vipLevel;				
		if (mode>0)
		{
			ImageView vipView = new ImageView(context);
			if (mode==1)vipView.setImageResource(GameUtils.getResId("drawable", "vip"));
			else
			if (mode==2)vipView.setImageResource(GameUtils.getResId("drawable", "vip"));
	 		
	 		this.addView(vipView);
	 		vipView.layout(50,48 , 50+29, 48+21);	
		}			

		Button head_btn = new Button(context);    	    	
		head_btn.setBackgroundResource(GameUtils.getResId("drawable","bt_head"));
		head_btn.setTextColor(0xffffffff);  
		head_btn.setTextSize(14);
		head_btn.setOnClickListener(new ShowCameraListener(this));
	   	
	    // Market 1006 gets no avatar button, and the account label then moves up from y=120 to
	    // y=80 into its space.
	    if (GameUtils.getMarketId()!=1006)this.addView(head_btn);	 
	    
	    head_btn.layout(3, 80, 93, 117);
	    
	    int margin = 80;
	    if (GameUtils.getMarketId()!=1006)margin=120;
	    this.addView(nameText);	 
	    nameText.layout(5, margin, 103, margin+25); 
	    
	    // The action buttons start 40 px below the account label; for example, margin 120 puts the
	    // first one at y=160.
	    this.showActionButtons(3,margin);
        
        //摄像图片
        cameraDialog = new Dialog(context,GameUtils.getResId("style","DialogCamera"));
        cameraDialog.setContentView(GameUtils.getResId("layout","camera"));
        cameraImageView = (ImageView) cameraDialog.findViewById(GameUtils.getResId("id","main_camera_image"));																
        
    	Button btn_chooseImage = (Button) cameraDialog.findViewById(GameUtils.getResId("id","main_btn_gallery"));
    	btn_chooseImage.setBackgroundResource(GameUtils.getResId("drawable","bt_red2"));
    	btn_chooseImage.setTextColor(0xffffffff);
    	btn_chooseImage.setTextSize(14);
    	btn_chooseImage.setOnClickListener(new PickImageListener(this));
    	
    	Button btn_useCamera = (Button) cameraDialog.findViewById(GameUtils.getResId("id","main_btn_camera"));    	    	
    	btn_useCamera.setBackgroundResource(GameUtils.getResId("drawable","bt_blue1"));
    	btn_useCamera.setTextColor(0xffffffff);
    	btn_useCamera.setTextSize(14);
    	btn_useCamera.setOnClickListener(new CameraCaptureListener(this));
    	
    	
    	Button btn_send = (Button) cameraDialog.findViewById(GameUtils.getResId("id","main_btn_camera_save"));    	        
    	btn_send.setBackgroundResource(GameUtils.getResId("drawable","bt_red1"));
    	btn_send.setTextColor(0xffffffff); 
    	btn_send.setTextSize(14);
    	btn_send.setOnClickListener(new UploadConfirmListener(this));
    	
    	
    	Button btn_cancel = (Button) cameraDialog.findViewById(GameUtils.getResId("id","main_btn_camera_back"));       	    	
    	btn_cancel.setBackgroundResource(GameUtils.getResId("drawable","bt_green1"));
    	btn_cancel.setTextColor(0xffffffff);
    	btn_cancel.setTextSize(14);
    	btn_cancel.setOnClickListener(new CloseCameraDialogListener(this));
    	
        //显示头像
        if (account.avatarBytes!=null)
        {
        	Bitmap bmp = GameUtils.getAvatar(GameUtils.getUserId(),account.accountLevel);       		 
       		avatarView.setBackgroundDrawable(new BitmapDrawable(bmp));        		
        } 
        else if (account.userId>0)
        {
        	avatarView.setBackgroundDrawable(new BitmapDrawable(GameUtils.getAvatar(account.userId,account.accountLevel)));
        }   
		
        //显示昵称 ---------------------------------------------------------------		
        nicknameView = new TextView(context);					
		nicknameView.setText("【昵称】：        "+account.userName);		
		nicknameView.setTextColor(0xFFFFFFFF);
		nicknameView.setTextSize(14);
          
        this.addView(nicknameView);	 		
        nicknameView.layout(110, 10, 390, 10+25); 
          
        // The rename button appears only for login types above 0.
        if (GameUtils.getLoginType()>0)
        {
	        Button nickname_btn = new Button(context);    	    	    	
			nickname_btn.setBackgroundResource(GameUtils.getResId("drawable","bt_chg_name"));					
			nickname_btn.setTextColor(0xffffffff);
			nickname_btn.setOnClickListener(new ShowPanelListener(this));
			       	
	        this.addView(nickname_btn);	   
	        nickname_btn.layout(302, 4, 302+56, 4+34);			
        }	
		//金币----------------------------------------------------------------------	         
		TextView coinText = new TextView(context);				
		coinText.setText("【金币】：        "+account.points);
		coinText.setTextSize(14);
		coinText.setTextColor(0xFFFFFFFF);
          
		this.addView(coinText);	      	
		coinText.layout(110, 33,390,58);
		  
		//钱包
		TextView coinyeText = new TextView(context);			
		// The withdraw button appears only when the wallet balance is positive.
		int xx = account.userInfo.walletBalance;
		coinyeText.setText("【钱包】：        "+xx);
		coinyeText.setTextSize(14);
		coinyeText.setTextColor(0xFFFFFFFF); 
		  
		this.addView(coinyeText);	      	
		coinyeText.layout(110,56,390,81);  
		//存取----------------------------------------------------------------------	 	         
		if (xx>0)
		{
			Button coin_btn = new Button(context);			    	    	
			coin_btn.setBackgroundResource(GameUtils.getResId("drawable","bt_take2"));					
			coin_btn.setTextColor(0xffffffff);
			coin_btn.setOnClickListener(new ShowSecondPanelListener(this));			
			
			  
			this.addView(coin_btn);	   
			coin_btn.layout(302, 48, 302+56, 48+36);
		}  
		//等级----------------------------------------------------------------------		 		          	
		TextView degreeText = new TextView(context);			    	
		degreeText.setText("【等级】：        "+"Lv."+account.userInfo.level);			
		degreeText.setTextSize(14);
		degreeText.setTextColor(0xFFFFFFFF);
		  
		this.addView(degreeText);	      	
		degreeText.layout(110, 79,390,104);
		  
		//房卡
		TextView hongbaoText = new TextView(context);			
		hongbaoText.setText("【房卡】：        "+account.userInfo.roomCards);			
		hongbaoText.setTextSize(14);
		hongbaoText.setTextColor(0xFFFFFFFF);
		  
		this.addView(hongbaoText);	      	
		hongbaoText.layout(110, 102, 390, 127);  
		
		  
		//达人币---------------------------------------------------------------			
		TextView jundouText = new TextView(context);				
		jundouText.setText("【达人币】：        "+account.userInfo.talentCoins);			
		jundouText.setTextSize(14);
		jundouText.setTextColor(0xFFFFFFFF);
		
	    this.addView(jundouText);	      	
	    jundouText.layout(110, 125, 360, 150);
	    
	    this.showPersonalInfo(110, 127);

	}
	
	/**
	 * Stacks the left-hand buttons 42 px apart, starting 40 px below y. With y=120, the module
	 * button sits at 160, the change-password button at 202 and the security-question button at
	 * 244. Markets 1002, 1003, 1006 and 1007 get only the module button.
	 */
	public void showActionButtons(int x,int y)				//功能按钮的显示
	{
		if (GameUtils.getUserId()<100)
		{
			clearViews();
			return;
		}
		
		touchY=0;
		scrollOffset=0;
		maxScrollOffset=0;		
		this.editMode=false;
		
		if (account.userInfo.userId<100)return;
		
		maxScrollOffset=0;
		
		int margin = y+40;
		
		Button module_btn = new Button(context);
		module_btn.setBackgroundResource(GameUtils.getResId("drawable","bt_dao"));
		module_btn.setOnClickListener(new ModuleOpenListener(this));
		this.addView(module_btn);
		
		module_btn.layout(x+1, margin, x+3+86, margin+36);
	
		margin+=42;
		
		if (GameUtils.getMarketId()==1002 || GameUtils.getMarketId()==1003 || GameUtils.getMarketId()==1007 || GameUtils.getMarketId()==1006 )
		{
		}
		else
		{
			//功能按钮------------------------------------------------------			
			Button modi_btn = new Button(context);    	    		
			modi_btn.setBackgroundResource(GameUtils.getResId("drawable","bt_ch_pwd"));
			modi_btn.setTextColor(0xffffffff);  
			modi_btn.setOnClickListener(new ChangePasswordListener(this));
			this.addView(modi_btn);
			modi_btn.layout(x+3,margin, x+3+86,margin+36);
			
			margin+=42;
			
			Button securit_btn= new Button(context);    	    		
			securit_btn.setBackgroundResource(GameUtils.getResId("drawable","bt_set_qust"));
			securit_btn.setTextColor(0xffffffff);  
			securit_btn.setOnClickListener(new SecurityQuestionListener(this));
			this.addView(securit_btn);
			securit_btn.layout(x+3, margin, x+3+86, margin+36);
		}
		
	}	

	/**
	 * Updates only the label text, so a rename can be shown without rebuilding the panel; nothing
	 * happens after clearViews or before showAccountInfo.
	 */
	public void refreshNickname()
	{
		if (nicknameView!=null)
			nicknameView.setText("【昵称】："+"       "+account.userName);		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Guest ids clear the children even from inside drawing, so the panel shows nothing for
		// them.
		if (GameUtils.getUserId()<100)
		{
			clearViews();
			return;
		}
		
		if (viewMode==1)
		{
			Paint p=new Paint();						//获取字符串的长度
			p.setTextSize(14);
			
			// The icon x is the pixel width of the 14 px label prefix, plus the text column's left
			// edge of 110, less 24, so each icon lands inside the label's trailing spaces.
			float len=p.measureText("【昵称】：        ");
			int x=(int)len + 110 -24;
			
			//登录类型---------------------------------------------------------------------------------------------
			int xtype=GameUtils.getLoginType();
			// An out-of-range login type falls back to frame 0 instead of indexing past the sheet.
			if (xtype<0 || xtype>=loginTypeSprite.getFrameCount()) xtype=0;
			loginTypeSprite.drawFrame(canvas,0,xtype,x,11); 	
			
			//userInfoSprite--------------------------------------------------------------------------------
			userInfoSprite.drawFrame(canvas, 0, 0, x, 34); 
			userInfoSprite.drawFrame(canvas, 0, 1, x, 57); 
			userInfoSprite.drawFrame(canvas, 0, 2, x, 79);
			userInfoSprite.drawFrame(canvas, 0, 5, x, 102);
			userInfoSprite.drawFrame(canvas, 0, 6, x+6, 125);
		
			//性别选择
			userInfoSprite.drawFrame(canvas, 0,3, panelX+37, panelY+6);						//修改性别信息时的背景框
			userInfoSprite.drawFrame(canvas, 0,4, panelX+37+60, panelY+6);
		}
	}


	/**
	 * ViewGroup declares onLayout abstract, so it must exist; children keep the positions set by
	 * the explicit layout() calls made when they were added.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (viewMode==1)
			return;
		if (editMode)
			return;
	}
	
	/**
	 * Drags scroll the panel vertically only in edit mode; every event is consumed by returning
	 * true, even when nothing scrolls.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (editMode == true)
		{
			event.getX();
			float y = event.getY();
			switch(event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				touchY=(int)y;			
				break;  
			case MotionEvent.ACTION_MOVE:
				// A finger moving up gives a positive delta. The view scrolls by the raw delta
				// while scrollOffset is clamped, and ACTION_UP then re-syncs the view to the
				// clamped offset.
				int yy=touchY-(int)y;
				scrollOffset+=yy;
				touchY=(int)y;
				
				if (scrollOffset<0)scrollOffset=0;									//超出上边了,归零
				if (scrollOffset>this.maxScrollOffset)scrollOffset=maxScrollOffset;	//超出下边了
				scrollBy(0, yy);
				break;
			case MotionEvent.ACTION_UP:
					yy=touchY-(int)y;
					if (yy!=0)
					{
						// Release adds a fling boost of 20 px per whole 10 px of the last delta: a
						// 25 px delta gives 25 + 2*20 = 65. The result is then clamped so
						// scrollOffset stays within 0..maxScrollOffset.
						int yu=yy/10;
						yy+=yu*20;
					}
					if (yy<0)
					{
						if (scrollOffset+yy<0)yy=0-scrollOffset;
					}
					else
					if (yy>0)
					{
						if (scrollOffset+yy>maxScrollOffset)yy=maxScrollOffset-scrollOffset;
					}
					scrollOffset+=yy;
					touchY=(int)y;
					
					if (scrollOffset<0)
						scrollOffset=0;
					if (scrollOffset>maxScrollOffset)
						scrollOffset=maxScrollOffset;
					// While maxScrollOffset is 0, as each of the three show methods sets it, the
					// clamps snap the panel back to the top.
					scrollTo(0, scrollOffset);
				break;
			}
		}
		return true;
	}



}
