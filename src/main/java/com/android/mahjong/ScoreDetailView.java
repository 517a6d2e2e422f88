/*
 * Draws a player's record card on top of PlayerCardView from inherited counters and the packed
 * extraValues ints. It shows the best win, clamped power and charm values, the best hand as tiles
 * with marker masks and its label, and the record time. Several numbers share each int and are
 * split by division and remainder. Drawing stops early while avatar is null.
 */
package com.android.mahjong;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.android.city78.GameView;
import com.android.city78.PlayerCardView;
import com.android.city78.SpriteSheet;
import com.android.city78.GameUtils;

import java.text.DecimalFormat;

public class ScoreDetailView extends PlayerCardView
{
	SpriteSheet tileImage;
	Bitmap fuMask = null;
	Bitmap jingMask = null;
	
	public ScoreDetailView(Context context, GameView game) 
	{
		super(context, game);
		pending = true;
		// Only its frame size is used; the tiles themselves are drawn from the table's
		// outSpritesBig[0].
		tileImage = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/out0_sparrow.png"), 1, 42);
		fuMask = GameUtils.loadAssetBitmap("public/sparrow/fu_mask0.png");
		jingMask = GameUtils.loadAssetBitmap("public/sparrow/jing_mask0.png");
		setSize(334, 252);
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		if(avatar == null)
		{
			//没有新数据
			return;
		}
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.SANS_SERIF);
		int maxFanType = 0;
		int maxWin = 0;
		int maxCardType = 0;
		// extraValues[0] holds maxWin*1000 plus the fan type, so 25007 gives 25 and 7.
		// extraValues[5] packs fuTile and jingTile the same way.
		maxWin = extraValues[0] / 1000;
		maxFanType = extraValues[0] % 1000;
		maxCardType = extraValues[2];
		int fuTile = extraValues[5] / 1000;
		int jingTile = extraValues[5] % 1000;
		// dateTime is a bit field: minutes in bits 0-5, hour in 6-11, day in 12-17, month in
		// 18-23, and a two-digit year above that, printed after "20".
		int dateTime = extraValues[1];
		int winType = extraValues[6];
		
		int maxCardCount = 0;
		//计算胜率
		float winRate = 0.0f;
		int totalGames = wins + losses + draws + escapes;
		if(totalGames > 0)
		{
			winRate = wins * 100.0f / totalGames;
		}
		
		//年
		int yearValue = dateTime / 0x1000000;
		//月份
		int monthValue = (dateTime % 0x1000000) / 0x40000;
		//日期
		int dayValue = (dateTime % 0x40000) / 0x1000;
		//小时
		int hour = (dateTime % 0x1000) / 0x40;
		//分钟
		int minutes = dateTime % 0x40;
		DecimalFormat d = new DecimalFormat("0.00");
		d.format(winRate);
		d.format(winRate);
		DecimalFormat tf = new DecimalFormat("00");
		String yearT = tf.format(yearValue);
		String minuteT = tf.format(minutes);		
		canvas.drawText("最大赢取：" + maxWin, 10, 154, paint);
		// Power is wins*3 - losses - escapes, and a negative result shows as 0 followed by " -".
		// For example, 2 wins and 9 losses give -3 and print "0 -". Charm below uses the same
		// clamp.
		int fightValue = wins*3 - losses - escapes;
		if(fightValue < 0)
		{
			fightValue = 0;
			canvas.drawText("战力：" + fightValue + " -", 10 + 113, 154, paint);			
		}
		else
		{
			canvas.drawText("战力：" + fightValue, 10 + 113, 154, paint);
		}
		int charmValue = columnValues[0]+ columnValues[1] - columnValues[2] - columnValues[3];
		if(charmValue < 0)
		{
			charmValue = 0;
			canvas.drawText("魅力：" + charmValue + " -", 10 + 226, 154, paint);			
		}
		else
		{
			canvas.drawText("魅力：" + charmValue, 10 + 226, 154, paint);
		}
		
		canvas.drawText("最大牌型：", 10, 172, paint);
		if(maxCardType > 0)
		{
			// masks[j] is 35^j, and 35^6 = 1,838,265,625 still fits in an int.
			int[] masks = new int[7];
			masks[0] = 1;
			masks[1] = 5*7;
			for(int i=2; i<7; i++)
			{
				masks[i] = masks[i-1] * 35;
			}
			//根据最大牌型值计算手牌
			int[] maxCard0 = new int[18];
			for(int i=0; i<18; i++)
			{
				maxCard0[i] = 0;
			}
			// extraValues[2..4] each pack six base-35 tile codes, lowest digit first, filling 18
			// slots. For example, 178 = 3 + 5*35 decodes to 3 then 5. Non-zero codes are counted
			// for centring.
			for(int i=0; i<3; i++)
			{
				for(int j=0; j<6; j++)
				{
					maxCard0[i*6+j] = (extraValues[i+2] % masks[j+1]) / masks[j];
					if(maxCard0[i*6+j] > 0)
					{
						maxCardCount++;
					}
				}
			}
			int tileWidth = tileImage.getFrameWidth();
			//起始坐标，居中
			int startX = (this.getCardWidth() - maxCardCount*tileWidth)/2;
			boolean fuMaskShown = false;
			// Drawing stops at the first empty slot, so the hand must be packed from slot 0. Codes
			// are 1-based, hence the -1 when picking the frame.
			for(int i=0; i<maxCardCount; i++)
			{
				if(maxCard0[i]<=0)
				{
					break;
				}
				((MahjongTable)this.game).outSpritesBig[0].drawFrame(canvas, 0, maxCard0[i]-1,  startX, 179, tileImage.getFrameWidth(), tileImage.getFrameHeight());
				if(maxCard0[i] == jingTile)
				{
					//显示精mask
					canvas.drawBitmap(jingMask, startX, 179, null);
				}
				// Only the first tile matching fuTile gets fuMask.
				if(!fuMaskShown && (maxCard0[i] == fuTile))
				{
					canvas.drawBitmap(fuMask, startX, 179, null);
					fuMaskShown = true;
				}
				startX += tileImage.getFrameWidth();
			}

			//画出赢牌信息
			String str = ResultView.fanName(maxFanType);
			// With winType 0 only the fan name is shown.
			if(winType > 0)
			{
				str = ResultView.huTypeName(winType) + " - " + ResultView.fanName(maxFanType);
			}
			float strW = paint.measureText(str);
			canvas.drawText(str, (this.getCardWidth() - strW)/2.0f, 219, paint);			
		}
		canvas.drawText("记录日期：20" + yearT + "-" + monthValue + "-" + dayValue + " " + hour + ":" + minuteT, 10, 237, paint);			
	}
}
