/*
 * Panel for picking one of four voice options, shown as two columns of two under two headings. The
 * choice is stored per game type under game_zp_peiying joined with gameType; the constructor reads
 * and defaults it, onTouchEvent changes it on tap, and saveSelection commits it and starts the
 * table's update thread with that index. The constructor itself ends with saveSelection, so the
 * stored value is applied as soon as the panel is built. getVoiceCode turns an index into the
 * short code for that voice.
 */
package com.android.zipai;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.Button;

import com.android.city78.PanelLayout;
import com.android.city78.SpriteSheet;
import com.android.city78.GameUtils;

public class DubbingSettingView extends PanelLayout {
	int defaultIndex = 2,selectedIndex = 0,savedIndex = 0;
    boolean touchEnabled = true;
    SpriteSheet[] normalImages = new SpriteSheet[4];
    SpriteSheet[] selectedImages = new SpriteSheet[4];
    Rect[] itemRects = new Rect[4];
    ZipaiTableView game = null;
    Button confirmButton;
    
    /**
     * Maps 0 to cs, 1 to pt, 2 to gl and 3 to pt2; any other index falls back to the same code as
     * 1.
     */
    public static String getVoiceCode(int index){
    	String res;
    	switch(index){
    		case 0:
    			res = "cs";
    			break;
    		case 3:
    			res = "pt2";
    			break;
    		case 1:
    			res = "pt";
    			break;
    		case 2:
    			res = "gl";
    			break;
    		default:
    			res = "pt";
    			break;
    	}
    	return res;
    }
    
    public DubbingSettingView(Context context,ZipaiTableView parent){
    	super(context);
    	game = parent;
    	// A missing key reads as -1. That, or any value outside 0 to 3, is replaced by a default
    	// (0 for game type 4, 2 otherwise), which is written back.
    	selectedIndex = GameUtils.getInt("game_zp_peiying" + parent.getRoomInfo().gameType, -1);
    	if(selectedIndex < 0 || selectedIndex >= 4){
    		if(parent.getRoomInfo().gameType == 4){
    			defaultIndex = 0;
    		}else{
    			defaultIndex = 2;
    		}
    		selectedIndex = defaultIndex;
    		GameUtils.putInt("game_zp_peiying" + parent.getRoomInfo().gameType, defaultIndex);
    	}
		savedIndex = selectedIndex;
	    // Items 0 and 1 sit in the column at x 28, at y 81 and 129. After item 1 the loop moves to
	    // x 156 and restarts y, so items 2 and 3 sit there. y ends at 177, which puts the buttons
	    // at 189.
	    int x = 28,y = 81;
	    for(int i=0; i<4; i++){
	    	itemRects[i] = new Rect(x,y,x+108,y+41);
	    	y += 48;
	    	if(i == 1){
	    		x += 128;
	    		y = 81;
	    	}
	    }
	    // Items 1 and 3 load the same pair of images.
	    normalImages[1] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_pt.png"),1,1);
	    selectedImages[1] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_pt1.png"),1,1);
	    normalImages[0] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_cs.png"),1,1);
	    selectedImages[0] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_cs1.png"),1,1);
	    normalImages[3] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_pt.png"),1,1);
	    selectedImages[3] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_pt1.png"),1,1);
	    normalImages[2] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_gl.png"),1,1);
	    selectedImages[2] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_gl1.png"),1,1);
    	this.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable","box_yellow2"))));
    	confirmButton = addLabeledButtonAt(null,GameUtils.getResId("drawable","bt_yes2"),new DubbingSaveListener(this),50,y+12,70,36);
    	addLabeledButtonAt(null,GameUtils.getResId("drawable","bt_no2"),new DubbingCloseListener(this),172,y+12,70,36);
    	// Commits the loaded value at build time: stores it, starts the update thread, and hides
    	// the panel only if it is shown.
    	saveSelection();
    }
    
    @SuppressWarnings("deprecation")
	final void saveSelection(){
    	savedIndex = selectedIndex;
    	GameUtils.putInt("game_zp_peiying" + game.getRoomInfo().gameType,selectedIndex);
    	game.startUpdateThread(selectedIndex);
    	hideCentered();
    }
    
    @Override
    @SuppressWarnings("deprecation")
	public void hideCentered(){
    	if(isShown()){
    		GameUtils.hideView(this,150,100);
    	}
    }
    
    public int getSelected(){
    	return selectedIndex;
    }
    
    @Override
    @SuppressWarnings("deprecation")
	public void showCentered(){
    	GameUtils.showView(this,150,100);
    }
    
    @Override
    protected void onDraw(Canvas canvas){
    	canvas.setDrawFilter(game.drawFilter);
	    Paint p = new Paint();
	    p.setAntiAlias(true);
	    p.setColor(0x5f123456);
	    RectF r = new RectF(8,11,getWidth() - 8,37);
	    canvas.drawRoundRect(r,8,8,p);
	    p.setTextSize(16);
	    p.setColor(0xffffffff);
	    p.setTextAlign(Paint.Align.CENTER);
	    canvas.drawText("游戏配音设置",getWidth()/2,29,p);
	    p.setColor(0x3f1b2d8f);
	    // Each group box runs from 36 above a column's top item to 10 below its bottom item, with
	    // a 26-pixel title bar inside near the top.
	    r.set(itemRects[0].left - 7,itemRects[0].top - 36,itemRects[0].right + 7,itemRects[1].bottom + 10);
	    canvas.drawRoundRect(r,6,6,p);
	    r.set(itemRects[2].left - 7,itemRects[2].top - 36,itemRects[2].right + 7,itemRects[3].bottom + 10);
	    canvas.drawRoundRect(r,6,6,p);
	    p.setColor(0x2fabcdef);
	    r.set(itemRects[0].left - 5,itemRects[0].top - 34,itemRects[0].right + 5,itemRects[0].top - 8);
	    canvas.drawRoundRect(r,3,3,p);
	    r.set(itemRects[2].left - 5,itemRects[2].top - 34,itemRects[2].right + 5,itemRects[2].top - 8);
	    canvas.drawRoundRect(r,3,3,p);
	    p.setColor(0xff123456);
	    canvas.drawText("湖南配音",itemRects[0].left + (itemRects[0].right - itemRects[0].left)/2,itemRects[0].top - 16,p);
	    canvas.drawText("广西配音",itemRects[2].left + (itemRects[2].right - itemRects[2].left)/2,itemRects[2].top - 16,p);
	    for(int i=0; i<4; i++){
	    	if(selectedIndex == i){
	    		// Both states are scaled to half the selected image's frame size, so a normal item
	    		// and a selected item cover the same area.
	    		selectedImages[i].drawScaled(canvas,0,0,itemRects[i].left,itemRects[i].top,selectedImages[i].getFrameWidth()/2,selectedImages[i].getFrameHeight()/2);
	    	}else{
	    		normalImages[i].drawScaled(canvas,0,0,itemRects[i].left,itemRects[i].top,selectedImages[i].getFrameWidth()/2,selectedImages[i].getFrameHeight()/2);
	    	}
        }
	}

	@Override
	public boolean onTouchEvent(MotionEvent me){
		if(super.onTouchEvent(me)){
			return true;
		}
		int action = me.getAction();
		int x = (int)me.getX();
		int y = (int)me.getY();
		switch(action){
			case MotionEvent.ACTION_DOWN:
				if(touchEnabled){
					// There is no break, so the last matching rectangle would win; with this
					// layout the four rectangles do not overlap.
					for(int i=0; i<4; i++){
						if(itemRects[i].contains(x,y)){
							GameUtils.playSound("sound/check.wav");
							selectedIndex = i;
						}
					}
					invalidate();
				}
				break;
		}
		return true;
	}
}
