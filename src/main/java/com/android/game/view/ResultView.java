/*
 * Draws a player's record card on top of what the parent card draws: best win, two derived
 * ratings, the best hand's tiles with mask overlays, the hand and win type names, and the record
 * date. Every value is unpacked from the inherited extraValues and columnValues arrays, and
 * nothing extra is drawn until an avatar is set.
 */
package com.android.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.android.city78.GameView;
import com.android.city78.GameUtils;
import com.android.city78.PlayerCardView;
import com.android.city78.SpriteSheet;

import java.text.DecimalFormat;

public class ResultView extends PlayerCardView {

	Bitmap jingMask = null;
	Bitmap fuMask = null;
	SpriteSheet tileImage;

	public ResultView(Context context, GameView game) {
		super(context, game);
		this.pending = true;
		// A single row of 42 frames; only its frame size is used below, because the tiles
		// themselves are drawn from the table's bigOutSprites.
		tileImage = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/out0_sparrow.png"), 1, 42);
		fuMask = GameUtils.loadAssetBitmap("public/sparrow/fu_mask0.png");
		jingMask = GameUtils.loadAssetBitmap("public/sparrow/jing_mask0.png");
		this.setSize(334, 252);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (avatar != null) {
			Paint mPaint = new Paint();
			mPaint.setColor(0xFFFFFFFF);
			mPaint.setAntiAlias(true);
			mPaint.setTypeface(Typeface.SANS_SERIF);

			// extraValues[5] packs two tile codes as fuTile * 1000 + jingTile; for example 12034
			// gives jingTile 34 and fuTile 12.
			int jingTile = extraValues[5] % 1000;
			int fuTile = extraValues[5] / 1000;

			// Same packing: extraValues[0] is maxWin * 1000 + handType.
			int handType = extraValues[0] % 1000;
			int maxWin = extraValues[0] / 1000;

			int t = extraValues[1];
			float rate = 0;
			int total = wins + losses + draws + escapes;
			if (total > 0) {
				rate = 100 * wins / (float) total;
			}
			int winType = extraValues[6];

			int year, month, day, hour, minute;

			// the record date is packed into one int
			year = t / (256 * 256 * 256);
			// Bit fields of t: minute in bits 0-5, hour in 6-11, day in 12-17, month in 18-23 and
			// year above them; 256*64*16 is 2^18 and 64*64 is 2^12.
			month = (t % (256 * 256 * 256)) / (256 * 64 * 16);
			day = (t % (256 * 64 * 16)) / (64 * 64);

			hour = (t % (64 * 64)) / 64;
			minute = (t % (64));

			DecimalFormat df = new DecimalFormat("0.00");
			String info = "", a = df.format(rate), b = df.format(rate);

			DecimalFormat df2 = new DecimalFormat("00");
			String c = df2.format(year), d = df2.format(minute);

			canvas.drawText("最大赢取：" + maxWin, 10, 154, mPaint);

			// A negative rating is shown as "0 -" instead of its number, here and for the second
			// rating below.
			int v = 3 * wins - losses - escapes;
			if (v < 0) {
				canvas.drawText("战力：0 -", 123, 154, mPaint);
			} else {
				canvas.drawText("战力：" + v, 123, 154, mPaint);
			}

			v = columnValues[0] + columnValues[1] - columnValues[2] - columnValues[3];
			if (v < 0) {
				canvas.drawText("魅力：0 -", 236, 154, mPaint);
			} else {
				canvas.drawText("魅力：" + v, 236, 154, mPaint);
			}

			info = "最大牌型：";
			canvas.drawText(info, 10, 172, mPaint);
			if (extraValues[2] > 0) {

				// tiles are stored as base-35 digits, six per value
				int pows[] = new int[7];
				// Powers 35^0 to 35^6; 35^6 = 1838265625 still fits in an int.
				pows[0] = 1;
				pows[1] = 35;
				for (int i = 2; i < 7; i++) {
					pows[i] = pows[i - 1] * 35;
				}
				int BOUND = 18;
				int tiles[] = new int[BOUND];
				for (int i = 0; i < BOUND; i++)
					tiles[i] = 0;

				int count = 0;
				for (int i = 0; i < 3; i++) {
					for (int j = 0; j < 6; j++) {
						// Digit j of value i in base 35; for example 77 = 2*35 + 7 yields tiles 7
						// then 2, and zero digits mean no tile.
						tiles[i * 6 + j] = (extraValues[i + 2] % pows[j + 1]) / pows[j];
						if (tiles[i * 6 + j] > 0)
							count++;
					}
				}
				int x1 = (getCardWidth() - count * tileImage.getFrameWidth()) / 2;
				boolean fuMarked = false;
				t = 179;

				// Tile codes are 1-based frame indices, and game must be a MahjongTable or the
				// cast below throws.
				for (int i = 0; i < count; i++) {
					// Stops at the first zero, so nonzero codes must come first in the digit order
					// or later ones are skipped.
					if (tiles[i] <= 0)
						break;
					((MahjongTable) game).bigOutSprites[0].drawFrame(canvas, 0, tiles[i] - 1, x1, t, tileImage.getFrameWidth(),
							tileImage.getFrameHeight());

					if (tiles[i] == jingTile) {
						canvas.drawBitmap(jingMask, x1, t, null);
					}
					// Every tile matching jingTile gets its mask, but the fu mask goes on the
					// first match only.
					if (!fuMarked && tiles[i] == fuTile) {
						canvas.drawBitmap(fuMask, x1, t, null);
						fuMarked = true;
					}
					x1 += tileImage.getFrameWidth();
				}
				String typeName = ScoreBoardView.handTypeName(handType);
				if (winType > 0) {
					typeName = ScoreBoardView.winTypeName(winType) + " - " + ScoreBoardView.handTypeName(handType);
				}
				float len = mPaint.measureText(typeName);
				canvas.drawText(typeName, (getCardWidth() - len) / 2, 219, mPaint);
			}

			// Year and minute are padded to two digits and the year is prefixed with 20; month,
			// day and hour are not padded.
			info = "记录日期：20" + c + "-" + month + "-" + day + " " + hour + ":" + d;
			canvas.drawText(info, 10, 237, mPaint);

		}
	}

}
