/*
 * Lets the player pick one of four table backgrounds and one of four tile colours, persisted
 * through GameUtils under game_mj_back and game_mj_color. Taps only change the in-memory selection
 * and redraw. confirmSelection stores both values, tells the host about each one that differs from
 * the last confirmed pair, and hides the panel. The saved pair holds that last confirmed choice,
 * so the host is only told of real changes.
 */
package com.android.mahjong2;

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

public class BackColorDialog extends PanelLayout 
{
	int defaultBack=0;
	int defaultColor=0;
	int selectedBack=0;
	int selectedColor=0;
	int savedBack=0;
	int savedColor=0;
	boolean enabled=true;
	SpriteSheet backSelectImage=null;
	SpriteSheet cardSelectImage=null;
	SpriteSheet backsSheet=null;
	SpriteSheet []backImages=new SpriteSheet[4];
	Rect []backRects=new Rect[4];
	Rect []colorRects=new Rect[4];
	MahjongTable host=null;
	Button okButton;
		
	public BackColorDialog(Context context,MahjongTable gameHost) 
	{
		super(context);
		
		host=gameHost;
		selectedBack=GameUtils.getInt("game_mj_back",defaultBack);
		selectedColor=GameUtils.getInt("game_mj_color",defaultColor);
		savedBack=selectedBack; savedColor=selectedColor;
		
		// Four slots are laid out left to right, 81 px apart. For i=1, x is 96, so the background
		// box spans 96 to 172 and the colour box, inset by 15, spans 111 to 160.
		int x=15;
		for(int i=0;i<4;i++)
		{
			backRects[i]=new Rect(x,52,x+76,104);
			colorRects[i]=new Rect(x+15,125,x+15+49,184);
			x+=81;
		}
		
		backSelectImage=new SpriteSheet(GameUtils.loadAssetBitmap("set/select_back1.png"),1,1);
		cardSelectImage=new SpriteSheet(GameUtils.loadAssetBitmap("set/select_card1.png"),1,1);
		backsSheet=new SpriteSheet(GameUtils.loadAssetBitmap("set/backs.png"),1,4);
		backImages[0]=new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_yellow/back02_yellow.png"),1,1);
		backImages[1]=new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_blue/back02_blue.png"),1,1);
		backImages[2]=new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_red/back02_red.png"),1,1);
		backImages[3]=new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_green/back02_green.png"),1,1);
				
		setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "box_yellow"))));
		okButton=addLabeledButtonAt(null,GameUtils.getResId("drawable", "bt_yes2"),new BackColorConfirmListener(this),80,205,68,36);
		addLabeledButtonAt(null,GameUtils.getResId("drawable", "bt_no2"),new BackColorCancelListener(this),204,205,68,36);
	}

	final void confirmSelection()
	{
		boolean asFirstTime=false;
		
		// no stored color yet means the theme is being chosen for the first time
		if(GameUtils.getInt("game_mj_color",-1)<0)
			asFirstTime=true;
		
		// Both keys are written even when nothing changed, so after the first confirm the -1 check
		// above no longer finds a missing colour.
		GameUtils.putInt("game_mj_color",selectedColor);
		GameUtils.putInt("game_mj_back",selectedBack);
		
		// Only a value that differs from the last confirmed one is pushed to the host.
		if(selectedBack!=savedBack)
			host.setBackgroundTheme(selectedBack);
		if(selectedColor!=savedColor)
			host.setTileTheme(selectedColor);
		
		savedBack=selectedBack; savedColor=selectedColor;
		
		hideCentered();
		
		// On the first choice, the host's endDialog is shown after this panel hides.
		if(asFirstTime)
			host.endDialog.showCentered();
	}
	
	@Override
	public void hideCentered()
	{
		// Hiding only when visible keeps a second cancel or confirm from running the hide again.
		if(isShown())
		{
			GameUtils.hideView(this,150,130);
		}
	}
	
	public int getSelectedBack()
	{
		return(selectedBack);
	}

	@Override
	public void showCentered()
	{
		GameUtils.showView(this,150,130);
	}
	
	public int getSelectedColor()
	{
		return(selectedColor);
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		canvas.setDrawFilter(host.drawFilter);
		Paint paint=new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0x5F123456);
		RectF rf=new RectF(8,11,getWidth()-8,37);
		canvas.drawRoundRect(rf,8,8,paint);
		paint.setTextSize(16);
		paint.setColor(0xFFFFFFFF);
		paint.setTextAlign(Paint.Align.CENTER);
		// The first title string is used only when both picks equal their defaults of 0; otherwise
		// the second is used.
		if(selectedBack==defaultBack && selectedColor==defaultColor)
		{
			canvas.drawText("默认游戏主题",getWidth()/2,29,paint);
		}
		else
		{
			canvas.drawText("自定义游戏主题",getWidth()/2,29,paint);
		}
		// Two translucent frames group the four backgrounds and the four colours, each reaching 5
		// px past the outer slots.
		paint.setColor(0x3FABCDEF);
		rf.set(backRects[0].left-5,backRects[0].top-5,backRects[3].right+5,backRects[3].bottom+5);
		canvas.drawRoundRect(rf,8,8,paint);
		rf.set(colorRects[0].left-5,colorRects[0].top-5,colorRects[3].right+5,colorRects[3].bottom+5);
		canvas.drawRoundRect(rf,8,8,paint);	
		paint.setColor(0x3F123456);
		for(int i=0;i<4;i++)
		{
			rf.set(backRects[i].left-2,backRects[i].top-2,backRects[i].right+2,backRects[i].bottom+2);
			canvas.drawRoundRect(rf,8,8,paint);
			rf.set(colorRects[i].left-2,colorRects[i].top-2,colorRects[i].right+2,colorRects[i].bottom+2);
			canvas.drawRoundRect(rf,8,8,paint);
			
			// The selection marker is drawn before the preview so the preview sits on top of it.
			if(selectedBack==i)
				backSelectImage.drawFrame(canvas,0,0,backRects[i].left,backRects[i].top);
			if(selectedColor==i)
				cardSelectImage.drawFrame(canvas,0,0,colorRects[i].left,colorRects[i].top);
			
			// Frame i of the backs sheet is inset 10 px on the left, 9 px on the right and 9 px
			// top and bottom. Each colour preview is drawn at a fixed 27x39.
			backsSheet.drawScaledFrame(canvas,0,i,backRects[i].left+10,backRects[i].top+9,backRects[i].width()-19,backRects[i].height()-18);
			backImages[i].drawScaledFrame(canvas,0,0,colorRects[i].left+11,colorRects[i].top+11,27,39);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// Events the base panel reports as handled are not used for slot selection.
		if(super.onTouchEvent(event))
			return(true);

		int action=event.getAction();
		int x=(int)event.getX();
		int y=(int)event.getY();
		
		switch(action)
		{
		case MotionEvent.ACTION_DOWN:
			if(enabled)
			{			
				// For each i the background box is tested before the colour box, and the first hit
				// ends the loop, so one tap changes at most one selection.
				for(int i=0;i<4;i++)
				{
					if(backRects[i].contains(x,y))
					{
						selectedBack=i;
						GameUtils.playSound("sound/check.wav");
						break;
					}
					
					if(colorRects[i].contains(x,y))
					{
						selectedColor=i;
						GameUtils.playSound("sound/check.wav");
						break;
					}
				}
			
				// Redraws on every down while enabled, even when the tap hit no slot. Every event
				// is reported as handled whatever its type.
				invalidate();			
			}
			return(true);
		}		
		
		return(true);
	}
}
