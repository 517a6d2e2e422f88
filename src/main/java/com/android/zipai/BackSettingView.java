/*
 * Settings panel where the player taps drawn tiles to pick one of four table backgrounds and one
 * of five card-back colours, and uses two radio buttons to pick the hand layout. The constructor
 * reads the stored indices from preferences, builds fixed hit rectangles and loads the sprites.
 * onTouchEvent then changes backIndex and colorIndex, and onDraw highlights them. Nothing reaches
 * the table until saveChoices, reached through BackSaveListener, stores the indices and passes
 * only the changed ones to the table view. The static layoutType is shared with
 * GrainLayoutListener and OrderLayoutListener, which change and store it directly.
 */
package com.android.zipai;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.android.city78.PanelLayout;
import com.android.city78.SpriteSheet;
import com.android.city78.GameUtils;

public class BackSettingView extends PanelLayout {
	/**
	 * backIndex and colorIndex hold the current on-screen choice, while savedBack and savedColor
	 * hold the last applied one, so saveChoices can tell which values changed.
	 */
	int defaultBack = 0,defaultColor = 0,backIndex = 0,colorIndex = 0,savedBack = 0,savedColor = 0;
    boolean touchEnabled = true;
    /**
     * Set when no colour was stored yet, so that saveChoices opens the dubbing panel after the
     * first save.
     */
    boolean firstRun = false;
    /**
     * Static, so getLayoutType and the two layout listeners reach it without an instance; 0 checks
     * grainRadio and any other value checks orderRadio.
     */
    static int layoutType = 0;

    SpriteSheet backsImage = null;
    SpriteSheet[] cardBackImages = new SpriteSheet[5];
    SpriteSheet backSelectImage = null;
    SpriteSheet cardSelectImage = null;
    Rect[] backRects = new Rect[4];
    Rect[] cardRects = new Rect[5];
    ZipaiTableView game = null;

    Button confirmButton;
    RadioButton grainRadio;
    RadioButton orderRadio;
    
    public static int getLayoutType(){
    	return layoutType;
    }
    
    public BackSettingView(Context context,ZipaiTableView parent){
    	super(context);
    	game = parent;
    	// A missing key reads as -1. A negative colour is treated as a first run, and both
    	// defaults are then written so later reads find values.
    	backIndex = GameUtils.getInt("game_zp_back", -1);
    	colorIndex = GameUtils.getInt("game_zp_color", -1);
    	if(colorIndex < 0){
    		firstRun = true;
    		backIndex = defaultBack;
    		colorIndex = defaultColor;
    		GameUtils.putInt("game_zp_back", defaultBack);
    		GameUtils.putInt("game_zp_color", defaultColor);
    	}
		savedBack = backIndex;
		savedColor = colorIndex;
		// Four background tiles 76 wide on an 81-pixel step starting at x 16, all from y 52 to
		// 104; for example, tile 3 spans x 259 to 335.
		int x = 15;
	    for(int i=0; i<4; i++){
	    	backRects[i] = new Rect(x+1,52,x+1+76,104);
	    	x += 81;
	    }
	    x = 15;
	    // Five card tiles 49 wide on a 68-pixel step starting at x 15, from y 125 to 184; for
	    // example, tile 4 spans x 287 to 336.
	    for(int i=0; i<5; i++){
	    	cardRects[i] = new Rect(x,125,x+49,184);
	    	x += 68;
	    }
	    backSelectImage = new SpriteSheet(GameUtils.loadAssetBitmap("set/select_back1.png"),1,1);
	    cardSelectImage = new SpriteSheet(GameUtils.loadAssetBitmap("set/select_card1.png"),1,1);
	    // One sheet with four frames, one per background; onDraw draws frame i into tile i.
	    backsImage = new SpriteSheet(GameUtils.loadAssetBitmap("set/backs.png"),1,4);
	    // The array position is the colour index that is stored under game_zp_color and passed to
	    // setCardTheme.
	    cardBackImages[0] = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/zp_yellow_card_back.png"),1,1);
	    cardBackImages[1] = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/zp_blue_card_back.png"),1,1);
	    cardBackImages[2] = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/zp_red_card_back.png"),1,1);
	    cardBackImages[3] = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/zp_green_card_back.png"),1,1);
	    cardBackImages[4] = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/zp_gray_card_back.png"),1,1);
    	this.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable","box_yellow"))));

    	grainRadio = new RadioButton(context);
    	grainRadio.setText("大子颗粒");
    	orderRadio = new RadioButton(context);
    	orderRadio.setText("小子排列");
    	// The static field is refreshed from preferences here, and the radio check states follow
    	// the stored value.
    	layoutType = GameUtils.getInt("game_zp_laytype", 0);
    	if(layoutType == 0){
    		grainRadio.setChecked(true);
    		orderRadio.setChecked(false);
    	}else{
    		grainRadio.setChecked(false);
    		orderRadio.setChecked(true);
    	}
    	grainRadio.setOnClickListener(new GrainLayoutListener(this));
    	orderRadio.setOnClickListener(new OrderLayoutListener(this));
    	addView(grainRadio);
    	addView(orderRadio);
    	addTextAt("手牌大小：",28,199,100,20);
    	grainRadio.layout(100,199,210,232);
    	orderRadio.layout(221,199,331,232);
    	orderRadio.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

    	confirmButton = addLabeledButtonAt(null,GameUtils.getResId("drawable","bt_yes2"),new BackSaveListener(this),80,238,68,36);
    	addLabeledButtonAt(null,GameUtils.getResId("drawable","bt_no2"),new BackCloseListener(this),204,238,68,36);
    }
    
    @SuppressWarnings("deprecation")
	final void saveChoices(){
    	int previousColor = GameUtils.getInt("game_zp_color", -1);
    	GameUtils.putInt("game_zp_color", colorIndex);
    	GameUtils.putInt("game_zp_back", backIndex);
    	if(backIndex != savedBack){
    		game.setBackground(backIndex);
    	}
    	if(colorIndex != savedColor){
    		game.setCardTheme(colorIndex);
    	}
    	// Updating the saved copies makes the next save skip values that have not changed since.
    	savedBack = backIndex;
    	savedColor = colorIndex;
    	hideCentered();
    	if(previousColor < 0 || firstRun){
    		firstRun = false;
	        game.dubbingSettingView.showCentered();
    	}
    }
    
    @Override
    @SuppressWarnings("deprecation")
	public void hideCentered(){
    	// Only animates out when visible, so calling it on a hidden panel does nothing.
    	if(isShown()){
    		GameUtils.hideView(this,150,130);
    	}
    }
    
    @Override
    @SuppressWarnings("deprecation")
	public void showCentered(){
    	GameUtils.showView(this,150,130);
    }
    
    public int getBackIndex(){
    	return backIndex;
    }
    
    public int getColorIndex(){
    	return colorIndex;
    }

    @Override
    protected void onDraw(Canvas canvas){
    	canvas.setDrawFilter(game.drawFilter);
	    Paint p = new Paint();
	    p.setAntiAlias(true);
	    p.setColor(0x5f123456);
	    // Translucent title strip across the full width, inset 8 pixels on each side.
	    RectF r = new RectF(8,11,getWidth() - 8,37);
	    canvas.drawRoundRect(r,8,8,p);
	    p.setTextSize(16);
	    p.setColor(0xffffffff);
	    p.setTextAlign(Paint.Align.CENTER);
	    canvas.drawText("游戏主题背景设置",getWidth()/2,29,p);
	    p.setColor(0x3fabcdef);
	    // The backing box spans from the first tile to the last with a 5-pixel margin; the card
	    // row below gets the same treatment.
	    r.set(backRects[0].left - 5,backRects[0].top - 5,backRects[3].right + 5,backRects[3].bottom + 5);
	    canvas.drawRoundRect(r,8,8,p);
	    r.set(cardRects[0].left - 5,cardRects[0].top - 5,cardRects[4].right + 5,cardRects[4].bottom + 5);
	    canvas.drawRoundRect(r,8,8,p);
	    p.setColor(0x3f123456);
	    for(int i=0; i<4; i++){
	    	r.set(backRects[i].left - 2,backRects[i].top - 2,backRects[i].right + 2,backRects[i].bottom + 2);
		    canvas.drawRoundRect(r,8,8,p);
	    	// The selection frame is drawn before the tile image, so the image sits on top of it.
	    	if(backIndex == i){
	    		backSelectImage.drawFrame(canvas,0,0,backRects[i].left,backRects[i].top);
	    	}
	    	// The image is inset 10 left and 9 top and shrunk by 19 and 18, so it is 57 by 34
	    	// inside a 76 by 52 tile.
	    	backsImage.drawScaled(canvas,0,i,backRects[i].left + 10,backRects[i].top + 9,backRects[i].width() - 19,backRects[i].height() - 18);
	    }
	    for(int i=0; i<5; i++){
	    	r.set(cardRects[i].left - 2,cardRects[i].top - 2,cardRects[i].right + 2,cardRects[i].bottom + 2);
		    canvas.drawRoundRect(r,8,8,p);
	    	if(colorIndex == i){
	    		cardSelectImage.drawFrame(canvas,0,0,cardRects[i].left,cardRects[i].top);
	    	}
	    	// Card backs are drawn 24 wide and 37 high, the height taken from background tile 0
	    	// (52 minus 15), and inset 13 and 11 within the tile.
	    	cardBackImages[i].drawScaled(canvas,0,0,cardRects[i].left + 13,cardRects[i].top + 11,24,backRects[0].height() - 15);
	    }
	}

	@Override
	public boolean onTouchEvent(MotionEvent me){
		// Child views such as the radios and buttons get the event first; if they handle it, the
		// tile hit test is skipped.
		if(super.onTouchEvent(me)){
			return true;
		}
		int action = me.getAction();
		int x = (int)me.getX();
		int y = (int)me.getY();
		switch(action){
			case MotionEvent.ACTION_DOWN:
				if(touchEnabled){
					// The background row (y 52–104) and the card row (y 125–184) do not overlap,
					// so a single tap matches at most one of the two loops.
					for(int i=0; i<4; i++){
						if(backRects[i].contains(x,y)){
							backIndex = i;
							GameUtils.playSound("sound/check.wav");
							break;
						}
					}
					for(int i=0; i<5; i++){
						if(cardRects[i].contains(x,y)){
							colorIndex = i;
							GameUtils.playSound("sound/check.wav");
							break;
						}
					}
					// Redraws even on a miss. Returning true consumes every event, so the panel
					// keeps receiving the rest of the gesture.
					invalidate();
				}
				break;
		}
		return true;
	}

}
