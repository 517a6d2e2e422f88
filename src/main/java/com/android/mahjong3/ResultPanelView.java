/*
 * Draws a player's record card on top of what PlayerCardView draws, and only once an avatar is
 * present. It decodes packed integers from extraValues: the maximum win and best hand type, the
 * record date, up to eighteen best-hand tiles, and the tile codes that get fu and jing overlays.
 * The wins, losses and escapes counters feed a power score, and columnValues feed a charm score.
 * The 42-frame sprite is used only for its frame size; the tiles themselves are painted from the
 * table's bigOutSheets[0], so game must be a MahjongTable.
 */
package com.android.mahjong3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.android.city78.GameUtils;
import com.android.city78.GameView;
import com.android.city78.PlayerCardView;
import com.android.city78.SpriteSheet;

import java.text.DecimalFormat;

public class ResultPanelView extends PlayerCardView {
	Bitmap fuMask = null;
	Bitmap jingMask = null;
	SpriteSheet tileSprite;

	public ResultPanelView(Context context, GameView client) {
		super(context, client);
		pending = true;
		tileSprite = new SpriteSheet(GameUtils
				.loadAssetBitmap("public/sparrow/yellow/out0_sparrow.png"), 1, 42);
		fuMask = GameUtils.loadAssetBitmap("public/sparrow/fu_mask0.png");
		jingMask = GameUtils.loadAssetBitmap("public/sparrow/jing_mask0.png");
		this.setSize(334, 252);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (avatar != null) {
			Paint paint = new Paint();
			paint.setColor(0xFFFFFFFF);
			paint.setAntiAlias(true);
			paint.setTypeface(Typeface.SANS_SERIF);
			// extraValues[0] packs two decimal fields. For 25007, MC is 7, the hand type later
			// named through getHandTypeName, and SC is 25, shown as the maximum win.
			int MC = extraValues[0] % 1000;
			int SC = extraValues[0] / 1000;
			int recorded = extraValues[1];
			// extraValues[5] holds the fu tile code above the thousands and the jing tile code
			// below them, so 12005 gives fu 12 and jing 5. Both are compared with the decoded
			// 1-based tile values.
			int fuTileCode = extraValues[5] / 1000;
			int jingTileCode = extraValues[5] % 1000;
			int point = extraValues[6];
			int count = wins + losses + draws + escapes;
			float f = 0;
			if (count > 0)
				f = (float) wins * 100 / count;
			// packed date: year in the high bits, then month, day, hour and minute in 6-bit fields
			int rY = (recorded / (256 * 256 * 256));
			// Month sits in bits 18 to 23, day in 12 to 17, hour in 6 to 11 and minute in 0 to 5.
			// Only the year and the minute are later zero-padded to two digits, so a minute of 5
			// prints as 05.
			int rM = ((recorded % (256 * 256 * 256)) / (4096 * 64));
			int rD = ((recorded % (4096 * 64)) / 4096);
			int rH = ((recorded % 4096) / 64);
			int rI = (recorded % 64);
			DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
			decimalFormat.format(f);
			decimalFormat.format(f);
			DecimalFormat df = new DecimalFormat("00");
			String s3 = df.format(rY);
			String s4 = df.format(rI);
			canvas.drawText("最大赢取：" + SC, 10, 154, paint);
			// Power is three per win minus one per loss and one per escape, so 4 wins, 2 losses
			// and 1 escape give 9. A negative total is shown as 0 followed by a dash.
			int base = wins * 3 - losses - escapes;
			if (base < 0)
				canvas.drawText("战力：" + 0 + " -", 10 + 113, 154, paint);
			else
				canvas.drawText("战力：" + base, 10 + 113, 154, paint);
			// Charm adds the first two columnValues and subtracts the next two, and shows the same
			// 0 with a dash when the result is negative.
			base = columnValues[0] + columnValues[1] - columnValues[2]
					- columnValues[3];
			if (base < 0)
				canvas.drawText("魅力：" + 0 + " -", 10 + 113 * 2, 154, paint);
			else
				canvas
						.drawText("魅力：" + base, 10 + 113 * 2, 154,
								paint);
			canvas.drawText("最大牌型：", 10, 172, paint);
			// The best-hand row is drawn only when extraValues[2] is positive.
			if (extraValues[2] > 0) {
				// da holds the powers of 35 from 1 up to 35^6, which are the place values of
				// base-35 digits; 35^6 still fits in an int.
				final int n = 7;
				int[] da = new int[n];
				da[0] = 1;
				da[1] = 34 + 1;
				for (int i = 2; i < n; i++) {
					da[i] = da[i - 1] * (34 + 1);
				}
				final int M = 18;
				int buf[] = new int[M];
				for (int i = 0; i < M; i++) {
					buf[i] = 0;
				}
				int ii = 0;
				boolean bFoundFuTile = false;
				// Each of extraValues[2], [3] and [4] carries six base-35 digits, lowest first,
				// which gives eighteen slots. A digit is a 1-based tile frame, or 0 for an empty
				// slot. For 178 = 3 + 5·35, slots 0 and 1 become 3 and 5 and the rest stay 0, and
				// ii counts the non-zero slots.
				for (int i = 0; i < 3; i++) {
					for (int j = 0; j < 6; j++) {
						buf[i * 6 + j] = (extraValues[i + 2] % da[j + 1])
								/ da[j];
						if (buf[i * 6 + j] > 0)
							ii++;
					}
				}
				int width = tileSprite.getFrameWidth();
				// Centres ii tile frames horizontally on the card.
				int x = (getCardWidth() - width * ii) / 2;
				// Stops at the first empty slot, so the tiles are expected to be packed from slot
				// 0 onward without gaps.
				for (int i = 0; i < ii && buf[i] > 0; i++) {
					((MahjongTable) game).bigOutSheets[0].drawFrame(canvas, 0,
							buf[i] - 1, x, 179, tileSprite.getFrameWidth(), tileSprite
									.getFrameHeight());
					// Every tile equal to the jing code gets the jing overlay, but only the first
					// tile matching the fu code gets the fu overlay.
					if (buf[i] == jingTileCode)
						canvas.drawBitmap(jingMask, x, 179, null);
					if (!bFoundFuTile && buf[i] == fuTileCode) {
						bFoundFuTile = true;
						canvas.drawBitmap(fuMask, x, 179, null);
					}
					x += tileSprite.getFrameWidth();
				}
				// The caption is the hand-type name, prefixed by the fan name and a dash when
				// point is positive. Codes that have no name produce empty strings.
				String s = ScorePanelView.getHandTypeName(MC);
				if (point > 0) {
					String t = ScorePanelView.getFanName(point);
					s = t + " - " + ScorePanelView.getHandTypeName(MC);
				}
				float sw = paint.measureText(s);
				canvas.drawText(s, (getCardWidth() - sw) / 2, 219, paint);
			}
			// The year prints as a literal 20 followed by the two-digit padded rY; month, day and
			// hour print unpadded.
			canvas.drawText("记录日期：20" + s3 + "-" + rM + "-" + rD + " " + rH
					+ ":" + s4, 10, 237, paint);
		}
	}
}
