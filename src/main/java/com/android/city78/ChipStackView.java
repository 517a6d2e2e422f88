/*
 * Draws a stack of chips whose make-up encodes an integer amount. setValue splits the amount into
 * counts for seven chip kinds. updateLayout sizes the view to fit the stack, and onDraw paints it
 * bottom-up. setValue only changes the counts, so setPosition or updateLayout must follow it
 * before the bounds match.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

public class ChipStackView extends View {

	public static final SpriteSheet chipDrawable;
	public static final int chipWidth;
	public static final int chipHeight;
	
	static {
		// Loaded once at class initialisation and shared by every instance; chip kinds use indices
		// 0 to 6.
		chipDrawable = new SpriteSheet(GameUtils.loadAssetBitmap("public/chip.png"), 1, 7);
		chipWidth = chipDrawable.getCellWidth();
		chipHeight = chipDrawable.getCellHeight();
	}

	public static int getChipWidth() {
		return chipWidth;
	}
	
	public static int getChipHeight() {
		return chipHeight;
	}
	
	int value = 0;
	int[] chipCounts;
	int height = 0;
	Point position;
	
	public ChipStackView(Context c) {
		super(c);
		chipCounts = new int[7];
		position = new Point();
		value = 0;
		for(int i = 0; i < chipCounts.length; i++)
			chipCounts[i] = 0;
		position.set(0, 0);
	}

	// Num of different chips: 7
	public void setValue(int value) {
		// Each decimal digit picks one index: 2 chips if the digit is 5 or more, 1 chip if it is 1
		// to 4. For example, 1,234,567 gives counts 2,2,2,1,1,1,1 for indices 0 to 6, which is 10
		// chips.
		this.value = value;
		// clear all
		for(int i = 0; i < chipCounts.length; i++)
			chipCounts[i] = 0;
		// calculate 7 types chip count for the value
		if(value >= 5000000)
			chipCounts[6] = 2;
		else
			if(value >= 1000000)
				chipCounts[6] = 1;
		// Index 6 covers every amount from one million up, with at most two chips; a negative
		// value gives negative remainders, so every count stays 0.
		if(value % 1000000 >= 500000)
			chipCounts[5] = 2;
		else
			if(value % 1000000 >= 100000)
				chipCounts[5] = 1;	
		if(value % 100000 >= 50000)
			chipCounts[4] = 2;
		else
			if(value % 100000 >= 10000)
				chipCounts[4] = 1;
		if(value % 10000 >= 5000)
			chipCounts[3] = 2;
		else
			if(value % 10000 >= 1000)
				chipCounts[3] = 1;	
		if(value % 1000 >= 500)
			chipCounts[2] = 2;
		else
			if(value % 1000 >= 100)
				chipCounts[2] = 1;
		if(value % 100 >= 50)
			chipCounts[1] = 2;
		else
			if(value % 100 >= 10)
				chipCounts[1] = 1;
		if(value % 10 >= 5)
			chipCounts[0] = 2;
		else
			if(value % 10 >= 1)
				chipCounts[0] = 1;
		return;
	}
	
	public void setPosition(int x, int y) {
		position.set(x, y);
		updateLayout();
	}
	
	public void show(int x, int y, boolean invisible) {
		setVisibility(View.VISIBLE);
		// Slides from (0,0) to (x,y) with duration 1200; when invisible is true, GONE is set right
		// after the slide call returns.
		GameUtils.slideViewWithDuration(this, 0, 0, x, y,
				true, 1200);
		if(invisible == true)
			setVisibility(View.GONE);
	}
	
	public void show(int x, int y, boolean invisible, int duration) {
		this.setVisibility(View.VISIBLE);
		GameUtils.slideViewWithDuration(this, 0, 0, x, y,
				true, duration);
		if(invisible == true)
			setVisibility(View.GONE);
	}
	
	public int getPosX() {
		return position.x;
	}
	
	public int getPosY() {
		return position.y;
	}
	
	public void updateLayout() {
		int total = 0;
		for(int i = 0; i < chipCounts.length; i++)
			total += chipCounts[i];
		if(total > 0) {
			// Each chip after the first adds 2 px, so 10 chips are chipHeight + 18 tall; with zero
			// chips the old bounds stay.
			height = getChipHeight() + (total - 1) * 2;
			layout(position.x, position.y, position.x + getChipWidth(),
					position.y + height
					);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Starts at the bottom and moves up 2 px per chip, so index 6 chips lie lowest.
		int startY = height - getChipHeight();
		for(int i = 6; i >= 0 ; i--)
			for(int j = 0; j < chipCounts[i]; j++) {
				chipDrawable.drawFrame(canvas, 0, i, 0, startY);
				startY -= 2;
			}
	}
}
