/*
 * Shows a bet as a vertical pile of chip sprites. setValue splits the amount into seven slots, one
 * per decimal digit from ones up to millions, and stores a chip count of 0 to 2 for each.
 * updateLayout sizes the view to the pile, and onDraw paints it from the bottom up. setValue only
 * invalidates, so setPosition, updateLayout or addChips must follow for the bounds to match a new
 * count.
 */
package com.android.poker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import com.android.city78.GameUtils;
import com.android.city78.SpriteSheet;

public class ChipStackView extends View {

	/* 资源 */
	public static final SpriteSheet chipSprite = new SpriteSheet(GameUtils.loadAssetBitmap("public/chip.png"), 1, 7);
	public static final int chipWidth = chipSprite.getFrameWidth();
	public static final int chipHeight = chipSprite.getFrameHeight();
	
	/* 状态 */
	int value = 0;
	int[] chipCounts = new int[7];
	int stackHeight = 0;
	Point position = new Point();
	
	public ChipStackView( Context context ) {
		super( context );
		value = 0;
		for (int i=0; i<7; ++i)
			chipCounts[i] = 0;
		position.set(0, 0);
	}
	
	/* 最优筹码堆叠算法 */
	public void setValue( int value ) {		
		// A digit of 5 or more gives two chips, 1 to 4 gives one, and 0 gives none. The millions
		// slot uses the whole value, so anything from 5,000,000 up gives two there. Example:
		// 1,234,567 gives counts 2,2,2,1,1,1,1 from ones to millions, ten chips in all.
		this.value = value;
		// 下注值清零，所有筹码为0
		for (int i=0; i<7; ++i)
			chipCounts[i] = 0;
		// 大于100万
		if (value >= 5000000)
			chipCounts[6] = 2;
		else if (value >= 1000000)
			chipCounts[6] = 1;
		/* 大于10万 ~ 100万 */
		if (value%1000000 >= 500000)
			chipCounts[5] = 2;
		else if (value%1000000 >= 100000)
			chipCounts[5] = 1;
		/* 大于1万 ~ 10万 */
		if (value%100000 >= 50000)
			chipCounts[4] = 2;
		else if (value%100000 >= 10000)
			chipCounts[4] = 1;
		/* 大于1000 ~ 1万 */
		if (value%10000 >= 5000)
			chipCounts[3] = 2;
		else if (value%10000 >= 1000)
			chipCounts[3] = 1;
		/* 大于100 ~ 1000 */
		if (value%1000 >= 500)
			chipCounts[2] = 2;
		else if (value%1000 >= 100)
			chipCounts[2] = 1;
		/* 大于10 ~ 100 */
		if (value%100 >= 50)
			chipCounts[1] = 2;
		else if (value%100 >= 10)
			chipCounts[1] = 1;
		/* 大于1 ~ 10 */
		if (value%10 >= 5)
			chipCounts[0] = 2;
		else if (value%10 >= 1)
			chipCounts[0] = 1;
		invalidate();
	}
	
	public int getValue() {
		return value;
	}
	
	public void setPosition( int x, int y ) {
		position.set( x, y );
		updateLayout();
	}
	
	/**
	 * Each chip beyond the first adds 2 px of height, so ten chips give chipHeight+18. With no
	 * chips, the previous bounds are kept.
	 */
	public void updateLayout() {
		int count = 0;
		for (int i=0; i<7; ++i)
			count += chipCounts[i];
		if (count > 0) {
			int stackHeight = getChipHeight()+(count-1)*2;
			this.stackHeight = stackHeight;
			layout( position.x,
					position.y,
					position.x+getChipWidth(),
					position.y+stackHeight );
		}
	}
	
	public void moveTo( int x, int y, boolean hideAfterMoving ) {
		setVisibility(View.VISIBLE);
		GameUtils.slideView(this, 0, 0, x, y, false);
		if (hideAfterMoving)
			setVisibility(View.GONE);
	}
	
	public void addChips( ChipStackView stack ) {
		setValue(value+stack.getValue());
		updateLayout();
	}
	
	public void clearChips() {
		value = 0;
		this.stackHeight = 0;
		for (int i=0; i<7; ++i)
			chipCounts[i] = 0;
		setVisibility(View.GONE);
	}
	
	public int getPosX() {
		return position.x;
	}
	
	public int getPosY() {
		return position.y;
	}
	
	public static int getChipWidth() {
		return chipWidth;
	}
	
	public static int getChipHeight() {
		return chipHeight;
	}
	
	@Override
	protected void onDraw( Canvas canvas ) {
		super.onDraw( canvas );
		final int x = 0;
		// Drawing starts at the bottom of the stack and moves up 2 px per chip, with the highest
		// slot first so it sits lowest.
		int y = stackHeight-getChipHeight();
		for (int i=6; i>=0; --i) {
			for (int j=0; j<chipCounts[i]; ++j) {
				chipSprite.drawFrame( canvas, 0, i, x, y );
				y -= 2;
			}
		}
	}
}
