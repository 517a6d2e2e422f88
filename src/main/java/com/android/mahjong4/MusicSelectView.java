/*
 * A panel that offers eight voice options laid out as two columns of four, each drawn from a
 * normal image or a selected image. The constructor loads the stored index from the
 * "game_mj_peiying" setting and builds the item rectangles. Touch-down on an item changes
 * selectedIndex and redraws the panel. The confirm button runs save, which stores the index,
 * passes it to table.startDelayThread and hides the panel; the cancel button only hides it.
 */
package com.android.mahjong4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.Button;

import com.android.city78.GameUtils;
import com.android.city78.PanelLayout;
import com.android.city78.SpriteSheet;

public class MusicSelectView extends PanelLayout {
	/**
	 * The index treated as the default, both for the panel title and as the fallback when the
	 * stored value is invalid.
	 */
	int defaultIndex=0;
	int selectedIndex=0;
	/**
	 * The index most recently committed by save.
	 */
	int savedIndex=0;
	/**
	 * Gates touch selection; it is set to true here and is not changed in this file.
	 */
	boolean editable=true;
	/**
	 * These three arrays run in parallel, and item i uses entry i of each of them.
	 */
	SpriteSheet normalImages[]=new SpriteSheet[8];
	SpriteSheet selectedImages[]=new SpriteSheet[8];
	Rect itemRects[]=new Rect[8];
	MahjongTable table=null;
	Button confirmButton;
	public MusicSelectView(Context p_context,MahjongTable p_table) {
		super(p_context);
		table=p_table;
		// get selected music index
		selectedIndex=GameUtils.getInt("game_mj_peiying",defaultIndex);
		// A stored value outside 0..7 is replaced by 0 and written back, so the arrays below are
		// never indexed out of range.
		if ((selectedIndex<0)||(selectedIndex>=8)) {
			selectedIndex=0;
			GameUtils.putInt("game_mj_peiying",defaultIndex);
		}
		savedIndex=selectedIndex;
		// create rects
		int x=18;
		int y=45;
		// Each item is 108 by 41 and the rows are 46 apart; item 0 is at (18,45)-(126,86), and
		// after item 3 the column moves to x=136 with y reset to 45. The loop leaves y at
		// 45+4*46=229.
		for (int i=0;i<8;i++) {
			itemRects[i]=new Rect(x,y,x+108,y+41);
			y+=46;
			if (i==3) {
				x+=118;
				y=45;
			}
		}
		// load items images
		normalImages[0]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_pt.png"),1,1);
		selectedImages[0]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_pt1.png"),1,1);
		normalImages[1]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_db.png"),1,1);
		selectedImages[1]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_db1.png"),1,1);
		normalImages[2]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_sc.png"),1,1);
		selectedImages[2]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_sc1.png"),1,1);
		normalImages[3]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_cs.png"),1,1);
		selectedImages[3]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_cs1.png"),1,1);
		normalImages[4]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_gd.png"),1,1);
		selectedImages[4]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_gd1.png"),1,1);
		normalImages[5]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_sh.png"),1,1);
		selectedImages[5]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_sh1.png"),1,1);
		normalImages[6]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_mn.png"),1,1);
		selectedImages[6]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_mn1.png"),1,1);
		normalImages[7]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_kj.png"),1,1);
		selectedImages[7]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_kj1.png"),1,1);
		
		// set background and buttons
		setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable","box_yellow2"))));
		// Both buttons sit just under the second column, at y+2=231.
		confirmButton=addLabeledButtonAt(null,GameUtils.getResId("drawable","bt_yes2"),new MusicConfirmListener(this),50,y+2,70,36);
		addLabeledButtonAt(null,GameUtils.getResId("drawable","bt_no2"),new MusicCancelListener(this),142,y+2,70,36);
		// Calling save here persists the index, starts table.startDelayThread and hides the panel,
		// so table must already be usable when this constructor runs.
		save();
	}
	// maps a voice index to its short code
	public static String toCode(int p_index){
		// Any index outside 0..7 falls back to "pt", the same code as index 0.
		String config;
		switch (p_index) {
		case 0:
			config="pt";
			break;
		case 1:
			config="db";
			break;
		case 2:
			config="sc";
			break;
		case 3:
			config="cs";
			break;
		case 4:
			config="yy";
			break;
		case 5:
			config="sh";
			break;
		case 6:
			config="mn";
			break;
		case 7:
			config="kj";
			break;
		default:
			config="pt";
			break;
		}		
		return config;
	}
	/**
	 * Records the index as saved, writes it to the setting, passes it to the table and then hides
	 * the panel.
	 */
	final void save(){
		savedIndex=selectedIndex;
		GameUtils.putInt("game_mj_peiying",selectedIndex);
		table.startDelayThread(selectedIndex);
		hideCentered();
	}
	@Override
	public void hideCentered() {
		// Hides the panel only while it is shown, so a second call does nothing.
		if (isShown())
			GameUtils.hideView(this,150,130);
	}
	public int getSelectedIndex() {
		return selectedIndex;
	}
	@Override
	public void showCentered() {
		// Showing the panel does not reset selectedIndex, so any pick made before a cancel is
		// still shown.
		GameUtils.showView(this,150,130);
	}	
	@Override
	protected void onDraw(Canvas canvas) {
		//抗锯齿
		canvas.setDrawFilter(table.drawFilter);
		// draw background and border
		Paint paint= new Paint();
		paint.setAntiAlias(true);//设置画笔的锯齿效果。
		paint.setColor(0x5f123456);
		canvas.drawRoundRect(new RectF(8,11,getWidth()-8,37), 8, 8, paint);
		// draw title
		paint.setTextSize(16);
		paint.setColor(0xffffffff);
		paint.setTextAlign(Paint.Align.CENTER);
		// The title reads "default" only while the selection equals defaultIndex.
		if (selectedIndex==defaultIndex)
		{
			canvas.drawText("默认游戏配音",getWidth()/2,29,paint);
		}
		else
		{
			canvas.drawText("自定义游戏配音",getWidth()/2,29,paint);
		}
		// draw musics items frame
		paint.setColor(0x3fabcdef);
		for (int i=0;i<8;i++) {
			if (selectedIndex==i) {
				// Both branches draw at half the selected image's cell size, so an item takes up
				// the same box whether or not it is selected.
				selectedImages[i].drawScaled(canvas,0,0,itemRects[i].left,itemRects[i].top,selectedImages[i].getCellWidth()/2,selectedImages[i].getCellHeight()/2);
			}
			else {
				normalImages[i].drawScaled(canvas,0,0,itemRects[i].left,itemRects[i].top,selectedImages[i].getCellWidth()/2,selectedImages[i].getCellHeight()/2);
			}
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that PanelLayout does not consume reach the item hit test; the method
		// always returns true, so the panel keeps the whole gesture.
		if (!super.onTouchEvent(event)) {
			int action = event.getAction();
			int x=(int)event.getX();
			int y=(int)event.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (editable) {
					for (int i=0;i<8;i++) {
						// The first rectangle that contains the point wins. A touch outside every
						// item leaves the selection as it was but still redraws the panel.
						if (itemRects[i].contains(x, y)) {
							selectedIndex=i;
							GameUtils.playSound("sound/check.wav");
							break;
						}
					}
					invalidate();
				}
				break;
			}
		}
		return true;
	}
}
