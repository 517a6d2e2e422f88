/*
 * Draws a player's record card on top of the base player view. Most figures come packed into the
 * integers of extraValues: best win, the best hand as groups of card values, its type and points,
 * and a record date. onDraw unpacks them with division and modulo, lays out the hand as columns of
 * small sprites, and writes the totals as text. Drawing stops after the base view if no avatar is
 * set.
 */
package com.android.zipai;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.android.city78.GameView;
import com.android.city78.PlayerCardView;
import com.android.city78.SpriteSheet;
import com.android.city78.GameUtils;

import java.text.DecimalFormat;

public class ScorePanel extends PlayerCardView {
	
	SpriteSheet cardSprite;
	
	public ScorePanel(Context context, GameView table) {
		super(context, table);
		pending = true;
		// The sprite sheet is cut into 2 rows of 10 cells. A card value v is drawn from row
		// (v-1)/10, column (v-1)%10.
		this.cardSprite = new SpriteSheet(
			GameUtils.loadAssetBitmap("zipai/zp_yellow_card_out0.png"), 2, 10);
		this.setSize(334, 282);
	}
	
	/**
	 * Builds the caption under the hand from the win-type description and huXi.
	 */
	public String formatInfo(int type, int huXi, int hu2, int hu3) {
		String s = "" + TableView.describeWinType(type);
		s += "  胡息：" + huXi;
		return s;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.avatar == null) return;
		
		// extraValues[0] packs maxHuPai*1000 + maxPrize, so 57012 gives maxHuPai 57 and maxPrize
		// 12.
		int maxPrize = extraValues[0] % 1000;
		int maxHuPai = extraValues[0] / 1000;
		int dtLog = extraValues[1];
		int maxHuType = extraValues[2] % 100;
		
		// extraValues[2] is split by decimal places. 12345678 gives hu3d 12, huXi 345, prevType 6
		// and maxHuType 78.
		int prevType = extraValues[2] % 1000 / 100;
		int huXi = extraValues[2] % 1000000 / 1000;
		int hu3d  = extraValues[2] / 1000000;
		byte[] luck_set = new byte[8];
		int[] bit = new int[8];
		bit[0] = 1;
		bit[1] = 15;
		for (int i = 2; i < 8; ++i) bit[i] = bit[i - 1] * 15;
		// extraValues[4] holds seven base-15 digits, one kind per group, lowest digit first.
		// luck_set[7] stays 0.
		for (int i = 0; i < 7; ++i) {
			luck_set[i] = (byte)(extraValues[4] % bit[i + 1] / bit[i]);
		}
		
		int[] card_set = new int[28];
		byte[] special = new byte[28]; // 0 普通，1 高亮显示
		for (int i = 0; i < 28; ++i) {
			card_set[i] = 0;
			special[i] = 0;
		}
		
		int cardNum = 0;	
		if (extraValues[5] > 0) {
			bit[0] = 1;
			bit[1] = 35;
			for (int i = 2; i < 7; ++i) bit[i] = bit[i - 1] * 35;
			int g = 0;
			int s = 0;
			// Cards are base-35 digits, six per integer, so cards 0 to 25 are read from
			// extraValues[5] to extraValues[9]. Only extraValues[5] is tested before reading.
			for (int i = 0; i < 26; ++i) {
				int n = extraValues[5 + i / 6];
				card_set[i] = n % bit[i % 6 + 1] / bit[i % 6];
				
				if (card_set[i] > 0) {
					cardNum += 1;
					g += 1;
					// A group's kind sets its size. A kind of 8 or more closes after 4 cards, 2 to
					// 7 after 3 cards, and 0 or 1 after 2. Kind 8, and kinds 4 and 6, mark their
					// cards for the grey overlay.
					if (luck_set[s] >= 8) {
											
						if (luck_set[s] == 8) {
							 special[i] = 1;
						} 
						
						if (g == 4) {
							s += 1;
							g = 0;
						}
					} else if (luck_set[s] > 1) {
						
						if (luck_set[s] == 4 || luck_set[s] == 6) {
							 special[i] = 1;
						}
						if (g == 3) {
							s += 1;
							g = 0;
						}
					} else {
						if (g == 2) {
							s += 1;
							g = 0;
						}
					}		
				}
			}
		}

		int totalGames = this.wins + this.losses
				+ this.draws + this.escapes;
		// With no games recorded the rate stays 0 rather than dividing by zero. For example, 3
		// wins out of 4 games formats as 75.00.
		float winRate = 0;
		if (totalGames > 0) {
			winRate = 100f * this.wins / totalGames;
		}

		// dtLog packs the date into bit fields: year from bit 24 up, then month in 6 bits, day in
		// 6, hour in 6, and minute in the low 6.
		int year = dtLog / (1 << 24);
		int month = dtLog % (1 << 24) / (1 << 18);
		int day = dtLog % (1 << 18) / (1 << 12);
		int hour = dtLog % (1 << 12) / (1 << 6);
		int minute = dtLog % (1 << 6);

		DecimalFormat df2 = new DecimalFormat("0.00");
		String winsRate = df2.format(winRate);
		String losesRate = df2.format(winRate);
		
		df2 = new DecimalFormat("00");
		String yearStr = df2.format(year);
		String minuteStr = df2.format(minute);

		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.SANS_SERIF);
		canvas.drawText("最大赢取：" + maxHuPai, 10, 154, paint);
		// A negative power or charm score is shown as "0 -" instead of the number.
		int score = wins * 3 - losses - escapes;
		if (score < 0) {
			canvas.drawText("战力：" + 0 + " -", 123, 154, paint);
		} else {
			canvas.drawText("战力：" + score, 123, 154, paint);
		}
		
		score = this.columnValues[0]
				+ this.columnValues[1] 
				- this.columnValues[2]
				- this.columnValues[3];
		if (score < 0) {
			canvas.drawText("魅力：" + 0 + " -", 236, 154, paint);
		} else {
			canvas.drawText("魅力：" + score, 236, 154, paint);
		}

		canvas.drawText("最大牌型：", 10, 172, paint);
		
		int py = 217;
		RectF rect = new RectF();
		int group = 0;
		
		if (cardNum > 0) {
			// Centres the hand, taking 8 columns of 17 plus 18 as its width.
			int px = (this.getCardWidth() - (8 * 17 + 18)) / 2;
			
			boolean b1 = false;
			int h = 0;
			// The loop stops at the first empty slot or at any value above 20, which has no sprite
			// cell. It does not rely on cardNum alone.
			for (int i = 0; i < cardNum && card_set[i] > 0 && card_set[i] <= 20; ++i) {
				int r = (card_set[i] - 1) / 10;
				int c = (card_set[i] - 1) % 10;
				cardSprite.draw(canvas, r, c, px, py + 3, 17, 17);
				// Only the first card equal to maxHuType+1 gets the red tint.
				if (b1 == false && card_set[i] - 1 == maxHuType) {
					rect.set(px, py + 3, px + 17, py + 3 + 17);
					paint.setColor(0x3fff1010);
					canvas.drawRoundRect(rect, 3, 3, paint);
					b1 = true;
				}
				if (special[i] > 0) {
					rect.set(px, py + 3, px + 17, py + 3 + 17);
					paint.setColor(0x3f5f5f5f);
					canvas.drawRoundRect(rect, 3, 3, paint);
				}
				h += 1;
				// Cards stack upward by 17 within a group. When a group fills, drawing moves 22
				// right and back to y 217. The group sizes are the same as in the unpacking loop
				// above.
				if (luck_set[group] >= 8) {
					if (h == 4) {
						h = 0;
						group += 1;
						px += 22;
						py = 217;
					} else {
						py -= 17;
					}
				} else if (luck_set[group] > 1) {
					if (h == 3) {
						h = 0;
						group += 1;
						px += 22;
						py = 217;
					} else {
						py -= 17;
					}
				} else {
					if (h == 2) {
						h = 0;
						group += 1;
						px += 22;
						py = 217;
					} else {
						py -= 17;
					}
				}
			}
			paint.setColor(Color.WHITE);
			String info = formatInfo(prevType, huXi, hu3d, maxPrize);
			float textWidth = paint.measureText(info);
			// The caption sits 35 below the last y. That y depends on whether the final group was
			// left partly filled.
			canvas.drawText(info, (this.getCardWidth() - textWidth) / 2, py + 35, paint);
		}
		// The date line is placed 51 below the current y whether or not a hand was drawn. The year
		// is printed as "20" plus two digits.
		py += 51;
		canvas.drawText("记录日期：20" + yearStr + "-" + month + "-" + day + " "
					+ hour + ":" + minuteStr, 10, py, paint);
	}
}
