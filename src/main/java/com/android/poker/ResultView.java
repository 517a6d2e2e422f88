/*
 * Draws a player's record card on top of the PlayerCardView base: biggest win, two computed
 * scores, the best hand's name and cards, and the date of that record. Its inputs come from
 * base-class fields (avatar, extraValues, wins, losses, escapes, columnValues), and nothing beyond
 * the base drawing appears while avatar is null. The best cards and the date arrive packed into
 * single ints, which onDraw splits into 6-bit fields. A game name containing dezhou3 switches the
 * best hand to three cards.
 */
package com.android.poker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.android.city78.GameView;
import com.android.city78.GameUtils;
import com.android.city78.PlayerCardView;
import com.android.city78.SpriteSheet;

import java.text.DecimalFormat;

public class ResultView extends PlayerCardView {
	
	Bitmap[][] cardBitmaps = new Bitmap[4][13];
	SpriteSheet colorSprite;
	boolean isDezhou;

	public ResultView(Context context, GameView gameView) {
		super(context, gameView);
		this.pending = true;
		isDezhou = false;
		
		// Same [suit][point] table as HandTypeView, built from hua<suit><point>.png.
		for (int i=1; i<=4; ++i) {
			for (int j=1; j<=13; ++j) {
				cardBitmaps[i-1][j-1] = GameUtils.loadAssetBitmap("public/hua"+i+j+".png");
			}
		}
		
		if (gameView.client.getGameName().contains("dezhou3")) {
			isDezhou = true;
		}
		
		if (!isDezhou) {
			this.setSize(318, 230);
		} else {
			this.setSize(318, 230);
		}
		
		colorSprite = new SpriteSheet( GameUtils.loadAssetBitmap("public/card_color.png"), 1, 5 );
	}
	
	/* 获取扑克牌点数文字 */
	public String requestAction(int point) {
		// Turns a point index 0 to 12 into its rank text, 0 being A and 12 K; anything else gives
		// an empty string.
		if (point == 0) {
			return "A";
		} else if (point == 1) {
			return "2";
		} else if (point == 2) {
			return "3";
		} else if (point == 3) {
			return "4";
		} else if (point == 4) {
			return "5";
		} else if (point == 5) {
			return "6";
		} else if (point == 6) {
			return "7";
		} else if (point == 7) {
			return "8";
		} else if (point == 8) {
			return "9";
		} else if (point == 9) {
			return "10";
		} else if (point == 10) {
			return "J";
		} else if (point == 11) {
			return "Q";
		} else if (point == 12) {
			return "K";
		}
		return "";
	}
	
	/**
	 * Same rank-to-name table as HandTypeView.getHandTypeName.
	 */
	public String handTypeName(int handRank) {
		String handType = "";
		switch (handRank) {
			case 1:
				handType = "高牌";
				break;
			case 2:
				handType = "对子";
				break;
			case 3:
				handType = "两对";
				break;
			case 4:
				handType = "三条";
				break;
			case 5:
				handType = "顺子";
				break;
			case 6:
				handType = "同花";
				break;
			case 7:
				handType = "葫芦";
				break;
			case 8:
				handType = "四条";
				break;
			case 9:
				handType = "同花顺";
				break;
			case 10:
				handType = "三条";
				break;
			case 11:
				handType = "皇家同花顺";
				break;
		}
		return handType;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (avatar == null)
			return;
		
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.SANS_SERIF);
		
		// extraValues slots 0 to 3 hold the best win, the packed best cards, the packed record
		// date and the best hand rank.
		int maxWin = extraValues[0];
		int bestCard = extraValues[1];
		int recordDate = extraValues[2];
		int bestHandType = extraValues[3];
		
		float rate = 0;
		int totalGames = wins+losses+draws+escapes;
		if (totalGames > 0)
			rate = (float)(wins*100f)/(float)totalGames;
		
		// Each field is a 6-bit slice. The year is everything from bit 24 up, followed by month,
		// day, hour and minute in successive groups of 64 values. Example: 3*262144 + 7*4096 gives
		// month 3 and day 7.
		int recordYear = recordDate/16777216;
		int recordMonth = (recordDate%16777216)/262144;
		int recordDay = (recordDate%262144)/4096;
		int recordHour = (recordDate%4096)/64;
		int recordMin = recordDate%64;
		
		/* 最大牌型分解 */
		int[] handCards = new int[5];
		// The five-card form reads five 6-bit card codes from high to low. The dezhou3 form reads
		// only the lowest three, leaving slots 3 and 4 at 0; these decode to point -1 and are
		// skipped when drawing.
		if (!isDezhou) {
			handCards[0] = bestCard/16777216;
			handCards[1] = (bestCard%16777216)/262144;
			handCards[2] = (bestCard%262144)/4096;
			handCards[3] = (bestCard%4096)/64;
			handCards[4] = bestCard%64;
		} else {
			handCards[0] = (bestCard%262144)/4096;
			handCards[1] = (bestCard%4096)/64;
			handCards[2] = bestCard%64;
		}
		/* 牌型绘制 */
		int[] cardSuits = new int[5];
		for (int i=0; i<5; ++i)
			cardSuits[i] = (handCards[i]-1)/13;
		int[] cardPoints = new int[5];
		for (int i=0; i<5; ++i)
			cardPoints[i] = (handCards[i]-1)%13;
		
		String[] numberSprites = new String[5];
		for (int i=0; i<5; ++i)
			numberSprites[i] = requestAction(cardPoints[i]);
		
		DecimalFormat df = new DecimalFormat("0.00");
		df.format(rate);
		df.format(rate);
		// Pads year and minute to at least two digits; month, day and hour print unpadded.
		df = new DecimalFormat("00");
		String sRecordYear = df.format(recordYear);
		String sRecordMin = df.format(recordMin);
		
		/* 最大赢取 */
		canvas.drawText("最大赢取："+GameUtils.formatMoney(maxWin), 9, 154, paint);
		/* 记录 */
		int power = wins*4-losses-escapes;
		// Score of four per win minus losses and escapes; a negative result prints as "0 -".
		// Example: 2 wins and 10 losses give -2.
		if (power < 0) 
			canvas.drawText("战力："+"0 -", 119, 154, paint);
		else
			canvas.drawText("战力："+""+power, 119, 154, paint);
		// The second score adds columnValues 0 and 1 and subtracts 2 and 3, and prints the same
		// way when negative.
		int avatar = columnValues[0]+columnValues[1]-columnValues[2]-columnValues[3];
		if (avatar < 0)
			canvas.drawText("魅力：0 -", 229, 154, paint);
		else
			canvas.drawText("魅力："+""+avatar, 229, 154, paint);
		/* 最大牌型文字 */
		String maxTypeName = "最大牌型："+handTypeName(bestHandType);
		/* 最大牌型文字绘制 */
		canvas.drawText(maxTypeName, 9, 184, paint);
		
		final int dummy = 12;
		// Cards start 12 px after the end of the label, which itself begins at x 9.
		int x = (int)(paint.measureText(maxTypeName)+dummy+9);
		
		/* 最大牌型绘制 */
		if (bestCard > 0) {
			int handNumber = 5;
			if (isDezhou) {
				handNumber = 3;
			}
			
			int cardWidth = cardBitmaps[0][0].getWidth()/3;
			int cardHeight = cardBitmaps[0][0].getHeight()/3;
			
			Rect src = new Rect(0, 0, cardBitmaps[0][0].getWidth(), cardBitmaps[0][0].getHeight());
			Rect dest = new Rect(0, 0, cardWidth, cardHeight);
			int top = 166;
			for (int i=handNumber-1; i>=0; --i) {
				if (cardSuits[i] < 0 || cardPoints[i] < 0)
					continue;
				if (cardSuits[i] >= 4 || cardPoints[i] >= 13)
					continue;
				dest.set(x, top, x+cardWidth, top+cardHeight);
				canvas.drawBitmap(cardBitmaps[cardSuits[i]][cardPoints[i]], src, dest, null);
				x += cardWidth+5;
			}
		}
		
		/* 记录日期 */
		canvas.drawText("记录日期：20"+sRecordYear+"-"+recordMonth+"-"+recordDay+" "+recordHour+":"+sRecordMin, 9, 213, paint);
	}
}
