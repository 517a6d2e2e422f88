/*
 * Lets the player choose one of eight options, stored under game_mj_peiying. The constructor reads
 * and range-checks the stored index, lays out two columns of four option boxes with the buttons
 * below, then confirms once so the host starts with the stored choice. After that, taps only
 * change the selection until confirm saves it, passes it to the host's startWaitThread and hides
 * the panel. soundCodeFor turns an index into a short code.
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

public class GameMusicDialog extends PanelLayout 
{
	int defaultIndex=0;
	int selectedIndex=0;
	int savedIndex=0;
	boolean enabled=true;
	SpriteSheet []normalImages=new SpriteSheet[8];
	SpriteSheet []pressedImages=new SpriteSheet[8];
	Rect []optionRects=new Rect[8];
	MahjongTable host=null;
	Button okButton;
	
	public GameMusicDialog(Context context,MahjongTable gameHost) 
	{
		super(context);
		
		host=gameHost;
		selectedIndex=GameUtils.getInt("game_mj_peiying",defaultIndex);		
		// A stored value outside 0..7 is replaced by option 0, both in memory and in storage.
		if(selectedIndex<0 || selectedIndex>=8)
		{
			selectedIndex=0;
			GameUtils.putInt("game_mj_peiying",defaultIndex);
		}
		savedIndex=selectedIndex;
		
		int x=18,y=45;
		
		// two columns of four options
		for(int i=0;i<8;i++)
		{
			// Each box is 108x41 and rows are 46 apart. After the fourth box the loop moves to x
			// 136 and back to y 45, so index 5 sits at (136,91). The loop ends with y at 229,
			// which places the buttons at 231.
			optionRects[i]=new Rect(x,y,x+108,y+41);
			y+=46;
			if(i==3)
			{
				x+=118;
				y=45;
			}
		}
		
		normalImages[0]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_pt.png"),1,1);
		pressedImages[0]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_pt1.png"),1,1);
		normalImages[1]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_db.png"),1,1);
		pressedImages[1]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_db1.png"),1,1);
		normalImages[2]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_sc.png"),1,1);
		pressedImages[2]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_sc1.png"),1,1);
		normalImages[3]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_cs.png"),1,1);
		pressedImages[3]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_cs1.png"),1,1);
		normalImages[4]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_gd.png"),1,1);
		pressedImages[4]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_gd1.png"),1,1);
		normalImages[5]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_sh.png"),1,1);
		pressedImages[5]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_sh1.png"),1,1);
		normalImages[6]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_mn.png"),1,1);
		pressedImages[6]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_mn1.png"),1,1);
		normalImages[7]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_kj.png"),1,1);
		pressedImages[7]=new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_kj1.png"),1,1);
				
		setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "box_yellow2"))));
		okButton=addLabeledButtonAt(null,GameUtils.getResId("drawable", "bt_yes2"),new GameMusicConfirmListener(this),50,y+2,70,36);
		addLabeledButtonAt(null,GameUtils.getResId("drawable", "bt_no2"),new GameMusicCancelListener(this),142,y+2,70,36);
		
		// Confirming here saves the possibly corrected index and hands it to the host during
		// construction. The hide inside only acts if the panel is visible.
		confirmSelection();
	}
	
	public static String soundCodeFor(int index)
	{
		String id;
		
		// Index 0 and any index outside 0..7 give the same code.
		switch(index)
		{
		case 0:
			id="pt";
			break;
		case 1:
			id="db";
			break;
		case 2:
			id="sc";
			break;
		case 3:
			id="cs";
			break;
		case 4:
			id="yy";
			break;
		case 5:
			id="sh";
			break;
		case 6:
			id="mn";
			break;
		case 7:
			id="kj";
			break;
		default:
			id="pt";
			break;
		}
		
		return id;
	}

	final void confirmSelection()
	{
		savedIndex=selectedIndex;
		
		GameUtils.putInt("game_mj_peiying",selectedIndex);
		host.startWaitThread(selectedIndex);
		hideCentered();
	}
	
	@Override
	public void hideCentered()
	{
		if(isShown())
		{
			GameUtils.hideView(this,150,130);
		}
	}

	public int getSelectedIndex()
	{
		return(selectedIndex);
	}
	
	@Override
	public void showCentered()
	{
		GameUtils.showView(this,150,130);
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		canvas.setDrawFilter(host.drawFilter);
		Paint paint=new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0x5F123456);
		RectF r1=new RectF(8,11,getWidth()-8,37);
		canvas.drawRoundRect(r1,8,8,paint);
		paint.setTextSize(16);
		paint.setColor(0xFFFFFFFF);
		paint.setTextAlign(Paint.Align.CENTER);
		// The first title string is used only while the selection equals the default index 0.
		if(selectedIndex==defaultIndex)
			canvas.drawText("默认游戏配音",getWidth()/2,29,paint);
		else
			canvas.drawText("自定义游戏配音",getWidth()/2,29,paint);
		paint.setColor(0x3FABCDEF);
		for(int i=0;i<8;i++)
		{
			// The selected option uses its pressed image. Every option is drawn at half the
			// pressed image's frame size.
			if(selectedIndex==i)
				pressedImages[i].drawScaledFrame(canvas,0,0,optionRects[i].left,optionRects[i].top,pressedImages[i].getFrameWidth()/2,pressedImages[i].getFrameHeight()/2);
			else
				normalImages[i].drawScaledFrame(canvas,0,0,optionRects[i].left,optionRects[i].top,pressedImages[i].getFrameWidth()/2,pressedImages[i].getFrameHeight()/2);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// Events the base panel reports as handled are not used for option selection.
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
				// The first box containing the tap wins. A tap between boxes leaves the selection
				// unchanged but still redraws.
				for(int i=0;i<8;i++)
				{
					if(optionRects[i].contains(x,y))
					{
						selectedIndex=i;
						GameUtils.playSound("sound/check.wav");
						break;						
					}
				}
			
				invalidate();			
			}
			return(true);
		}		
		
		// Non-down events are also reported as handled.
		return(true);
	}
}
