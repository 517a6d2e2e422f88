/*
 * Draws an integer of up to seven digits from sprite frames, centred in the view. setValue splits
 * the value into seven decimal digits and computes a width. onDraw starts at the first nonzero
 * digit, optionally preceded by frame 10 or 11 depending on align, and draws each digit 1 from its
 * own bitmap.
 */
package com.android.poker;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.android.city78.GameUtils;
import com.android.city78.SpriteSheet;

public class NumberView extends View {
	
	int value = 0;
	int width = 0;
	int align = 0;
	int[] digits = new int[7];
	SpriteSheet numberSprite = new SpriteSheet( GameUtils.loadAssetBitmap("public/numbers.png"), 1, 12 );
	SpriteSheet oneSprite = new SpriteSheet( GameUtils.loadAssetBitmap("public/1.png"), 1, 1 );

	public NumberView(Context context) {
		super(context);
		setValue(0);
	}
	
	public void setValue(int value) {
		this.value = value;
		width = -1;
		for (int i=0; i<7; ++i) {
			// digits[i] is the digit for 10^(6-i), most significant first, so 305 gives
			// 0,0,0,0,3,0,5.
			digits[i] = value%(int)Math.pow(10, 6-i+1)/(int)Math.pow(10, 6-i);
			if (width == -1) {
				if (digits[i] > 0)
					width = 0;
			} else {
				if (digits[i] == 1)
					width += oneSprite.getFrameWidth();
				else
					width += numberSprite.getFrameWidth();
			}
		}
		// Values of 10^7 or more display as 9999999.
		if (value >= Math.pow(10, 7))
			for (int i=0; i<7; ++i)
				digits[i] = 9;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		final int top = 0;
		int left = (this.getWidth()-width)/2;
		
		if (left < 0)
			left = 0;
		// Leading zeros are skipped, so a value with no nonzero digit, such as 0, draws nothing.
		boolean started = false;
		for (int i=0; i<7; ++i) {
			if (!started && digits[i] > 0) {
				if (align == 1) {
					numberSprite.drawFrame( canvas, 0, 10, left, top );
					left += numberSprite.getFrameWidth();
				} else if (align == -1) {
					numberSprite.drawFrame( canvas, 0, 11, left, top );
					left += numberSprite.getFrameWidth();
				}
				started = true;
			}
			if (started) {
				if (digits[i] == 1) {
					oneSprite.drawFrame( canvas, 0, 0, left, top );
					left += oneSprite.getFrameWidth();
				} else {
					numberSprite.drawFrame( canvas, 0, digits[i], left, top );
					left += numberSprite.getFrameWidth();
				}
			}
		}
	}
	
}
