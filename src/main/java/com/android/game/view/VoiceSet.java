/*
 * A panel for picking one of eight voice packs, stored under "game_mj_peiying". The constructor
 * loads the stored index, replacing anything outside 0-7 with the default, and then calls save.
 * Because of that, game.startWorker runs once at construction with the stored choice. A touch
 * changes only selectedIndex. save stores it, starts the game's worker with it and hides the
 * panel.
 */
package com.android.game.view;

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

public class VoiceSet extends PanelLayout {
	int defaultIndex;
	int selectedIndex;
	int savedIndex;
	boolean touchEnabled;
	SpriteSheet[] normalImages;
	SpriteSheet[] selectedImages;
	Rect[] itemRects;

	Button confirmButton;

	MahjongTable game=null;
	
	/**
	 * Maps a voice index to its two-letter code; any index outside 0-7 gets the index-0 code.
	 */
	public static String soundCode(int index) {
		String code="pt";
		switch(index) {
		case 0:
			code="pt";
			break;
		case 1:
			code="db";
			break;
		case 2:
			code="sc";
			break;
		case 3:
			code="cs";
			break;
		case 4:
			code="yy";
			break;
		case 5:
			code="sh";
			break;
		case 6:
			code="mn";
			break;
		case 7:
			code="kj";
			break;
		}
		return(code);
	}

	public VoiceSet(Context context,MahjongTable game) {
		super(context);
		defaultIndex=0;
		selectedIndex=0;
		savedIndex=0;
		touchEnabled=true;
		normalImages=new SpriteSheet[8];
		selectedImages=new SpriteSheet[8];
		itemRects=new Rect[8];

		this.game=game;

		selectedIndex=GameUtils.getInt("game_mj_peiying",defaultIndex);
		// A stored value outside 0-7 is replaced in memory and in storage with the default.
		if(selectedIndex<0||selectedIndex>=8) {
			selectedIndex=0;
			GameUtils.putInt("game_mj_peiying",defaultIndex);
		}
		savedIndex=selectedIndex;
		
		// Two columns of four 108x41 items, 46 px apart from y=45, with the second column 118 px
		// to the right. After the loop, by is 183+46=229, so the buttons land at y=231.
		int bx=18;
		int by=45;
		for(int i=0;i<8;i++) {
			itemRects[i]=new Rect(bx,by,bx+108,by+41);
			by+=46;
			if(i==3) {
				bx+=118;
				by=45;
			}
		}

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

		setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable","box_yellow2"))));

		int id_yes=GameUtils.getResId("drawable","bt_yes2");
		confirmButton=addLabeledButtonAt(null,id_yes,new VoiceSaveClickListener(this),50,by+2,70,36);

		int id_no=GameUtils.getResId("drawable","bt_no2");
		addLabeledButtonAt(null,id_no,new VoiceCancelClickListener(this),142,by+2,70,36);

		// Applies the loaded choice right away, so the game's worker is started before the panel
		// is first shown.
		save();
	}

	final void save() {
		savedIndex=selectedIndex;
		GameUtils.putInt("game_mj_peiying",selectedIndex);

		// Receives the index, not the two-letter code.
		game.startWorker(selectedIndex);
		
		hideCentered();
	}
	
	@Override
	public void hideCentered() {
		if(this.isShown()) {
			GameUtils.hideView(this,150,130);
		}
	}

	public int getSelectedIndex() {
		return(selectedIndex);
	}

	@Override
	public void showCentered() {
		GameUtils.showView(this,150,130);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(game.drawFilter);
		
		Paint paint=new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0x5f123456);
		RectF rectf=new RectF(8,11,getWidth()-8,37);
		canvas.drawRoundRect(rectf,8,8,paint);
		paint.setTextSize(16);
		paint.setColor(0xffffffff);
		paint.setTextAlign(Paint.Align.CENTER);
		// The default-voice title shows only while selectedIndex equals defaultIndex.
		if(selectedIndex==defaultIndex) {
			canvas.drawText("默认游戏配音",getWidth()/2,29,paint);
		}
		else {
			canvas.drawText("自定义游戏配音",getWidth()/2,29,paint);
		}

		paint.setColor(0x3fabcdef);
		for(int i=0;i<8;i++) {
			if(selectedIndex==i) {
				// Images are drawn at half their frame size. Both branches take that size from
				// selectedImages, so normal and selected items fill the same box.
				selectedImages[i].drawFrameScaled(canvas,0,0,itemRects[i].left,itemRects[i].top,selectedImages[i].getFrameWidth()/2,selectedImages[i].getFrameHeight()/2);
			}
			else {
				normalImages[i].drawFrameScaled(canvas,0,0,itemRects[i].left,itemRects[i].top,selectedImages[i].getFrameWidth()/2,selectedImages[i].getFrameHeight()/2);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// As in DeskPanel, only touches the base class leaves unhandled can pick an item, and the
		// method always returns true.
		boolean result=super.onTouchEvent(event);
		if(!result) {
			int action=event.getAction();
			int x=(int)event.getX();
			int y=(int)event.getY();
			switch(action) {
			case MotionEvent.ACTION_DOWN:
				if(touchEnabled) {
					for(int i=0;i<8;i++) {
						// The first rectangle containing the touch wins. invalidate runs even when
						// nothing was hit.
						if(itemRects[i].contains(x,y)) {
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
		return(true);
	}
}
