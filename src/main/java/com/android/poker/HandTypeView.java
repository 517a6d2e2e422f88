/*
 * Shows five cards at one third of their bitmap size over a translucent rounded box, with the
 * hand's name and bonus printed beneath. setHand copies the cards, stores rank and bonus and makes
 * the view visible; clear zeroes them and hides it. onDraw decodes each card code into a suit and
 * a point to pick one of the 52 preloaded bitmaps.
 */
package com.android.poker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.android.city78.GameUtils;
import com.android.city78.PanelLayout;

public class HandTypeView extends PanelLayout {
	
	int handRank = 0;
	int bonus = 0;
	/**
	 * Indexed [suit][point] and filled from assets hua<suit><point>.png, with suit 1 to 4 and
	 * point 1 to 13.
	 */
	Bitmap[][] cardBitmaps = new Bitmap[4][13];
	int[] cards = new int[5];
	int reserveA = 0, reserveB = 0;
	
	public HandTypeView(Context context) {
		super(context);
		setBackgroundColor(Color.TRANSPARENT);
		for (int i=1; i<=4; ++i)
			for (int j=1; j<=13; ++j)
				cardBitmaps[i-1][j-1] = GameUtils.loadAssetBitmap("public/hua"+i+j+".png");
	}
	
	/**
	 * Ranks 1 to 11 map to Chinese hand names; any other rank gives an empty string.
	 */
	public String getHandTypeName( int handRank ) {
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
	
	/**
	 * Consumes every touch by returning true.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {}
			break;
			case MotionEvent.ACTION_UP: {
			}
			case MotionEvent.ACTION_MOVE: {
			}
		};
		return true;
	}
	
	@Override
	public void hideCentered() {
		this.setVisibility(View.GONE);
	}
	
	/**
	 * Copies exactly the first five entries, so cards needs at least five elements.
	 */
	public void setHand( int handRank, int bonus, int[] cards ) {
		this.handRank = handRank;
		this.bonus = bonus;
		for (int i=0; i<5; ++i)
			this.cards[i] = cards[i];
		setVisibility(View.VISIBLE);
		invalidate();
	}
	
	public void clear() {
		this.handRank = 0;
		this.bonus = 0;
		for (int i=0; i<5; ++i)
			this.cards[i] = 0;
		setVisibility(View.GONE);
	}
	
	@Override
	protected void onDraw( Canvas canvas ) {
		super.onDraw(canvas);

		RectF bg = new RectF(0, 0, getWidth(), getHeight());
		Paint paint = new Paint();
		paint.setColor(0x46123456);
		canvas.drawRoundRect(bg, 6, 6, paint);
		
		/* 牌型绘制 */
		int[] cardSuits = new int[5];
		// Card code c gives suit (c-1)/13 and point (c-1)%13, so 27 gives suit 2, point 0. A
		// cleared code 0 gives point -1 and is skipped by the range check below.
		for (int i=0; i<5; ++i)
			cardSuits[i] = (cards[i]-1) / 13;
		int[] cardPoints = new int[5];
		int numberX = 0;
		for (int i=0; i<5; ++i) {
			cardPoints[i] = (cards[i]-1) % 13;
			// Each card with point index 9 narrows the gap between cards by one pixel, so two such
			// cards leave a padding of 2.
			if (cardPoints[i] == 9)
				++numberX;
		}
		int cardPadding = 4-numberX;
		int cardWidth = cardBitmaps[0][0].getWidth()/3;
		int cardHeight = cardBitmaps[0][0].getHeight()/3;
		
		Rect src = new Rect(0, 0, cardBitmaps[0][0].getWidth(), cardBitmaps[0][0].getHeight());
		Rect dest = new Rect(0, 0, cardWidth, cardHeight);
		int x = 0+2, y = 0+2;
		for (int i=0; i<5; ++i) {
			if (cardSuits[i] < 0 || cardPoints[i] < 0)
				continue;
			if (cardSuits[i] >= 4 || cardPoints[i] >= 13)
				continue;
			dest.set(x, y, x+cardWidth, y+cardHeight);
			canvas.drawBitmap(cardBitmaps[cardSuits[i]][cardPoints[i]], src, dest, null);
			x += cardWidth + cardPadding;
		}
		
		/* 牌型名称绘制 */
		String handTypeName = getHandTypeName(handRank) + " " + bonus;
		if (bonus > 0)
			handTypeName = getHandTypeName(handRank) + " +" + bonus;
		
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);
		paint.setTextSize(12);
		bg.set(2, 31, 88, 46);
		paint.setColor(0x66123456);
		canvas.drawRoundRect(bg, 6, 6, paint);
		paint.setColor(0xffffef00);
		paint.setTextAlign(Paint.Align.CENTER);
		// Text is centred at x 45, the midpoint of the 2..88 box drawn behind it.
		canvas.drawText(handTypeName, 45, 43, paint);
	}
}
