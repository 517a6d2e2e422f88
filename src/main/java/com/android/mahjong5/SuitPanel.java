/*
 * Lays out three image buttons in a centred row under a title banner, and animates itself in and
 * out around a fixed point. The wan, tiao and tong listeners pass 0, 1 and 2 to selectSuit.
 */
package com.android.mahjong5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.Button;

import com.android.city78.GameUtils;
import com.android.city78.PanelLayout;

/**
 * Panel that asks the player to choose a suit to void. Each button sends its suit index through
 * chooseQueSuit.
 */
public class SuitPanel extends PanelLayout {

	MahjongTable game = null;
	
	public SuitPanel(Context context,MahjongTable g) {
		super(context);
	    game = g;
	    
	    Bitmap bmp = GameUtils.loadBitmap(GameUtils.getResId("drawable", "box_green"));
	    Drawable drawable = new BitmapDrawable(bmp);
	    this.setBackgroundDrawable(drawable);
	    
	    wanButton = this.addLabeledButton(null,GameUtils.getResId("drawable", "bt_wang"), new WanClickListener(this));
	    tiaoButton = this.addLabeledButton(null,GameUtils.getResId("drawable", "bt_tiao"), new TiaoClickListener(this));
	    tongButton = this.addLabeledButton(null,GameUtils.getResId("drawable", "bt_tong"), new TongClickListener(this));	    
	}

	@Override
	public void showCentered() {
	    // Showing and hiding both animate around the same point, 150,130.
	    GameUtils.showView(this,150,130);
	}

	@Override
	public void hideCentered() {
	    // Hiding is skipped when the panel is not on screen.
	    if (this.isShown()) 
	    	GameUtils.hideView(this,150,130);
	}

	public void selectSuit (int idx) {
		game.chooseQueSuit(idx);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        canvas.setDrawFilter(game.drawFilter);

        Paint p = new Paint();
        p.setAntiAlias(true);
        RectF r = new RectF();
        p.setColor(0x5F123456);
        r.set(8,11, this.getWidth()-8,37);
        canvas.drawRoundRect(r, 8, 8, p);
        p.setTextSize(16);
        p.setColor(0xFFFFFFFF);
        p.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("请定缺门",this.getWidth()/2,29,p);
	}

	Button wanButton, tiaoButton, tongButton;
	
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The buttons are 50 wide on a 60-pixel step, so the row spans 50 + 120 = 170 pixels;
        // subtracting 170 from the width and halving centres it.
        int x = (this.getWidth() - 20 - 150) / 2,y = 58,w = 50;
        wanButton.layout(x,y,x+w,y+40);
        x += 60;
        tiaoButton.layout(x,y,x+w,y+40);
        x += 60;
        tongButton.layout(x,y,x+w,y+40);
    }
    
  @Override
  public boolean onTouchEvent(MotionEvent event) {
     // Consumes every touch that reaches the panel, so it does not pass on from here.
     return true;
  }


}
