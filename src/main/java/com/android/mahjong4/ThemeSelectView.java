/*
 * A panel for picking one of four table backgrounds and one of four tile colours, each shown as a
 * row of four touch targets. The constructor reads both choices from the "game_mj_back" and
 * "game_mj_color" settings. Touch-down updates selectedBack or selectedColor and redraws the
 * panel. save stores both values and pushes only the changed ones to the table. On the first save,
 * when no colour had been stored before, save also opens the table's voice dialog.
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

public class ThemeSelectView extends PanelLayout {
	/**
	 * The defaults are used only to choose between the default and custom titles.
	 */
	int defaultBack=0;
	int defaultColor=0;
	int selectedBack=0;
	int selectedColor=0;
	/**
	 * The values last committed, compared in save to decide whether the table needs updating.
	 */
	int savedBack=0;
	int savedColor=0;
	boolean editable=true;
	SpriteSheet selectBackImage=null;
	SpriteSheet selectCardImage=null;
	SpriteSheet backsImage=null;
	SpriteSheet backImages[]=new SpriteSheet[4];
	Rect backRects[]=new Rect[4];
	Rect cardRects[]=new Rect[4];
	MahjongTable table=null;
	Button confirmButton;
	public ThemeSelectView(Context p_context,MahjongTable p_table) {
		super(p_context);
		table=p_table;
		// get selected back index
		selectedBack=GameUtils.getInt("game_mj_back",defaultBack);
		// get selected color index
		selectedColor=GameUtils.getInt("game_mj_color",defaultColor);
		savedBack=selectedBack;
		savedColor=selectedColor;
		// create rects
		int x=15;
		int y=52;
		// Each column is 81 pixels wide. For i=0 the back rectangle is (15,52)-(91,104) and the
		// card rectangle is (30,125)-(79,184), and the last column starts at x=258.
		for (int i=0;i<4;i++) {
			backRects[i]=new Rect(x,y,x+76,y+52);                //记录底色的选择按钮的矩形区域。
			cardRects[i]=new Rect(x+15,125,x+64,184);            //记录牌的外观的选择按钮的矩形区域。
			x+=81;
		}
		// load items images
		selectBackImage=new SpriteSheet(GameUtils.loadAssetBitmap("set/select_back1.png"),1,1);  //选中底色时绘制用图片
		selectCardImage=new SpriteSheet(GameUtils.loadAssetBitmap("set/select_card1.png"),1,1);  //选中牌样式时绘制用图片
		backsImage=new SpriteSheet(GameUtils.loadAssetBitmap("set/backs.png"),1,4);              //四种底色。
		backImages[0]=new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_yellow/back02_yellow.png"),1,1);  //四种牌体样式。
		backImages[1]=new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_blue/back02_blue.png"),1,1);
		backImages[2]=new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_red/back02_red.png"),1,1);
		backImages[3]=new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_green/back02_green.png"),1,1);
		
		// set border and background
		setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable","box_yellow"))));  //整个背景框。
		// Both buttons are placed at y=205, below the card row, which ends at y=184.
		confirmButton=addLabeledButtonAt(null,GameUtils.getResId("drawable","bt_yes2"),new ThemeConfirmListener(this),80,205,68,36);  //确定按钮
		addLabeledButtonAt(null,GameUtils.getResId("drawable","bt_no2"),new ThemeCancelListener(this),204,205,68,36);                //取消按钮
	}
	final void save(){ // 保存主题和颜色
		// This read has to come before the putInt calls below; once the key has been written, the
		// check further down could never see -1.
		int config=GameUtils.getInt("game_mj_color",-1);  // -1 when no color was saved yet
		GameUtils.putInt("game_mj_color",selectedColor);
		GameUtils.putInt("game_mj_back",selectedBack);
		// The table is told only about values that differ from the last commit, so confirming an
		// unchanged choice leaves it as it is.
		if (selectedBack!=savedBack) {
			table.setTableBackground(selectedBack);
		}
		if (selectedColor!=savedColor) {
			table.setTileColor(selectedColor);
		}
		// The saved values are updated so that the next save compares against this commit.
		savedBack=selectedBack;
		savedColor=selectedColor;
		hideCentered();
		// Only the very first save, when the colour key was absent, goes on to the voice panel.
		if(config<0){	
			table.voiceDialog.showCentered();
		}
	}
	@Override
	public void hideCentered() {
		// Hides the panel only while it is shown, so a second call does nothing.
		if (isShown())
			GameUtils.hideView(this,150,130);
	}
	public int getSelectedBack() {
		return selectedBack;
	}
	@Override
	public void showCentered() {
		// Showing the panel keeps any uncommitted picks left from a cancel.
		GameUtils.showView(this,150,130);
	}
	public int getSelectedColor() {
		return selectedColor;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		//抗锯齿
		canvas.setDrawFilter(table.drawFilter);
		// draw background and title bar
		Paint paint= new Paint();
		paint.setAntiAlias(true);  //设置画笔的锯齿效果。
		paint.setColor(0x5f123456);
		RectF rect=new RectF(8,11,getWidth()-8,37);
		canvas.drawRoundRect(rect, 8, 8, paint);
		// draw title
		paint.setTextSize(16);
		paint.setColor(0xffffffff);
		paint.setTextAlign(Paint.Align.CENTER);
		// The title reads "default" only when both choices equal their defaults.
		if (selectedBack==defaultBack&&selectedColor==defaultColor) //默认
		{
			canvas.drawText("默认游戏主题",getWidth()/2,29,paint);
		}
		else
		{
			canvas.drawText("自定义游戏主题",getWidth()/2,29,paint);
		}
		// draw back items frame
		paint.setColor(0x3fabcdef);
		// One frame spans all four back items with a 5 pixel margin, which gives
		// (10,47)-(339,109).
		rect.set(backRects[0].left-5,backRects[0].top-5,backRects[3].right+5,backRects[3].bottom+5);  //记录底色所用四个按钮在大矩形背景下的位置坐标。
		canvas.drawRoundRect(rect, 8, 8, paint);                                                    //绘制底色按钮所用背景底框。
		// draw card items frame
		rect.set(cardRects[0].left-5,cardRects[0].top-5,cardRects[3].right+5,cardRects[3].bottom+5);//记录牌外观选择四个按钮在大矩形背景下的位置坐标。
		// The card frame works the same way and spans (25,120)-(327,189).
		canvas.drawRoundRect(rect, 8, 8, paint);                                                    //绘制牌外观按钮所用背景底框。
		paint.setColor(0x3f123456);  //绘制按钮配色
		for (int i=0;i<4;i++) {
			//background
			rect.set(backRects[i].left-2,backRects[i].top-2,backRects[i].right+2,backRects[i].bottom+2);
			// Each item also gets its own frame, 2 pixels larger than its rectangle on every side.
			canvas.drawRoundRect(rect, 8, 8, paint);
			//card
			rect.set(cardRects[i].left-2,cardRects[i].top-2,cardRects[i].right+2,cardRects[i].bottom+2);
			canvas.drawRoundRect(rect, 8, 8, paint);
			// draw back image
			if (selectedBack==i) {
				// The selection highlight is drawn first, so the item image is painted on top of
				// it.
				selectBackImage.drawFrame(canvas,0,0,backRects[i].left,backRects[i].top);
			}
			if (selectedColor==i) {
				selectCardImage.drawFrame(canvas,0,0,cardRects[i].left,cardRects[i].top);
			}
			// Each back swatch is inset 10 pixels on the left and 9 at the top and shrunk by 19
			// and 18, so a 76 by 52 rectangle holds a 57 by 34 swatch.
			backsImage.drawScaled(canvas,0,i,backRects[i].left+10,backRects[i].top+9,backRects[i].width()-19,backRects[i].height()-18);
			// Each tile image is drawn at a fixed 27 by 39 size, inset 11 pixels into its 49 by 59
			// rectangle.
			backImages[i].drawScaled(canvas,0,0,cardRects[i].left+11,cardRects[i].top+11,27,39);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// As in the music panel, PanelLayout gets the touch first, and the method always returns
		// true.
		if (!super.onTouchEvent(event)) {
			int action = event.getAction();
			int x=(int)event.getX();
			int y=(int)event.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:  //按下
				if (editable) {
					for (int i=0;i<4;i++) {
						// The back rectangle is tested before the card rectangle of the same
						// column, and the first hit ends the loop.
						if (backRects[i].contains(x, y)) { //底色
							selectedBack=i;
							GameUtils.playSound("sound/check.wav");
							break;
						}else if (cardRects[i].contains(x, y)) { //牌
							selectedColor=i;
							GameUtils.playSound("sound/check.wav");
							break;
						}
					}
					invalidate();//刷新形象
				}
				break;
			}
		}
		return true;
	}
}
