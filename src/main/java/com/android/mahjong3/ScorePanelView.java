/*
 * Shows the end-of-round score sheet for four seats. setRoundData copies counts, scores, horse
 * results and up to eighteen hand tiles into fields, and setPlayerInfo supplies each seat's avatar
 * and name. onDraw paints a header and one row per seat; for hands of ten or more tiles it adds a
 * strip showing the hand and a caption below it. The gang and horse columns appear only when the
 * table's rule settings enable them. Drawing reads sheets, masks, the dealer seat and the wild
 * tile straight from the MahjongTable, and a tap while the panel is shown slides it away.
 */
package com.android.mahjong3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.android.city78.GameUtils;

public class ScorePanelView extends View {
	String[] playerNames = new String[4];
	Bitmap[] avatars = new Bitmap[4];
	int[] scores = new int[4];
	int[] gangCounts = new int[4];
	int[] huCounts = new int[4];
	int handSize = 0;
	byte[] handTiles = new byte[18];
	int[] horseWins = new int[4];
	int[] horseScores = new int[4];
	byte discardSeat = 0;
	int winFanType = 0;
	int roundType = 0;
	int winnerSeat = 0;
	byte winTile = 0;
	MahjongTable table = null;

	public ScorePanelView(Context context, MahjongTable client) {
		super(context);
		table = client;
		for (int i = 0; i < 4; i++) {
			scores[i] = 0;
			gangCounts[i] = 0;
			huCounts[i] = 0;
		}
		setBackgroundDrawable(new BitmapDrawable(GameUtils
				.loadBitmap(GameUtils.getResId("drawable", "msg_box"))));
	}

	/**
	 * Maps a single-bit round code from 1 to 256 to its label. Any other value, including a
	 * combination of bits, returns an empty string.
	 */
	public static String getFanName(int fanType) {
		String name = "";
		switch (fanType) {
		case 1:
			name = "点炮胡";
			break;
		case 2:
			name = "自摸胡";
			break;
		case 4:
			name = "杠开胡";
			break;
		case 8:
			name = "抢杠胡";
			break;
		case 16:
			name = "黄庄";
			break;
		case 32:
			name = "逃跑";
			break;
		case 64:
			name = "精吊";
			break;
		case 128:
			name = "地胡";
			break;
		case 256:
			name = "天胡";
			break;
		}
		return name;
	}

	/**
	 * Maps hand type codes 1 to 19 to labels, with 9 and 12 sharing the same label; unknown codes
	 * return an empty string.
	 */
	public static String getHandTypeName(int handType) {
		String name = "";
		switch (handType) {
		case 1:
			name = "鸡胡";
			break;
		case 2:
			name = "平胡";
			break;
		case 3:
			name = "混清胡";
			break;
		case 4:
			name = "碰碰胡";
			break;
		case 5:
			name = "混碰胡";
			break;
		case 6:
			name = "7对";
			break;
		case 7:
			name = "清一色";
			break;
		case 8:
			name = "清碰胡";
			break;
		case 9:
			name = "混幺九";
			break;
		case 10:
			name = "小三元";
			break;
		case 11:
			name = "小四喜";
			break;
		case 12:
			name = "混幺九";
			break;
		case 13:
			name = "字一色";
			break;
		case 14:
			name = "大三元";
			break;
		case 15:
			name = "大四喜";
			break;
		case 16:
			name = "十三幺";
			break;
		case 17:
			name = "地胡";
			break;
		case 18:
			name = "人胡";
			break;
		case 19:
			name = "天胡";
			break;
		}
		return name;
	}

	/**
	 * Copies the first four entries of each per-seat array and the first eighteen tiles, so every
	 * array passed in must be at least that long. The caller's arrays are copied, not kept.
	 */
	public void setRoundData(byte discardSeat, int[] gangCounts,
			int[] huCounts, int[] scores, byte handSize, byte[] tiles,
			byte winTile, int[] horseWins, int[] horseScores, int roundType,
			int fanType, int winnerSeat) {
		this.discardSeat = discardSeat;
		for (int i = 0; i < 4; i++) {
			this.gangCounts[i] = gangCounts[i];
			this.huCounts[i] = huCounts[i];
			this.scores[i] = scores[i];
			this.horseWins[i] = horseWins[i];
			this.horseScores[i] = horseScores[i];
		}
		this.handSize = handSize;
		for (int i = 0; i < 18; i++) {
			this.handTiles[i] = tiles[i];
		}
		this.winTile = winTile;
		this.roundType = roundType;
		this.winFanType = fanType;
		this.winnerSeat = winnerSeat;
	}

	/**
	 * idx is a seat from 0 to 3. Once seat 0 has an avatar, onDraw expects avatars and names for
	 * all four seats.
	 */
	public void setPlayerInfo(int idx, Bitmap avatar, String name) {
		avatars[idx] = avatar;
		playerNames[idx] = name;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		boolean bHorse = table.ruleSettings.isHorseEnabled();
		boolean bGang = table.ruleSettings.isGangEnabled();
		Paint paint = new Paint();
		paint.setTextSize(20f);
		paint.setAntiAlias(true);
		paint.setColor(0x8FABCDEF);
		RectF rectf = new RectF(32, 10, 312, 40);
		paint.setColor(0xFFEFFFFF);
		canvas.drawText("用   户", 50, 38, paint);
		if (bGang)
			canvas.drawText("杠", 202, 38, paint);
		canvas.drawText("胡", 242, 38, paint);
		if (bHorse)
			canvas.drawText("马", 282, 38, paint);
		canvas.drawText("得分", 342, 38, paint);
		// Only the header is drawn until seat 0 has an avatar. The source rect is taken from
		// avatar 0 and reused for all four seats.
		if (avatars[0] != null) {
			Rect srect = new Rect(0, 0, avatars[0].getWidth(), avatars[0]
					.getHeight());
			Rect drect = new Rect();
			int tw = table.outSheets[0].getFrameWidth();
			int th = table.outSheets[0].getFrameHeight();
			// For short hands, rows start at 66 and step by 45. With ten or more tiles they start
			// at 56 and step by 37 to leave room for the hand strip. For 14 tiles the rows sit at
			// 56, 93, 130 and 167, and the strip starts at y = 207.
			int h = 66;
			if (handSize >= 10)
				h -= 10;
			for (int i = 0; i < 4; i++) {
				paint.setColor(0x1000008F);
				rectf.set(20, h - 2, w - 20, h - 2 + 36);
				canvas.drawRoundRect(rectf, 3, 3, paint);
				drect.set(32, h, 64, h + 32);
				canvas.drawBitmap(avatars[i], srect, drect, null);
				// The dealer's row gets the banker badge drawn over the avatar.
				if (i == table.scoreboard.dealer) {
					canvas.drawBitmap(table.bankerBitmap, 44, h + 12, null);
				}
				paint.setColor(0xFF8F0000);
				paint.setTextSize(12);
				int sw = (int) paint.measureText(playerNames[i]);
				// Names wider than 85 pixels at text size 12 are cut to their first five
				// characters.
				if (sw > 85) {
					canvas.drawText(playerNames[i].substring(0, 5), 67, h + 23,
							paint);
				} else {
					canvas.drawText(playerNames[i], 67, h + 23, paint);
				}
				paint.setColor(0xFF129926);
				String fanName = getFanName(roundType);
				// The order of the branches decides the outcome cell. Code 16 marks the dealer,
				// code 32 marks winnerSeat, and any other positive code marks discardSeat; only
				// after those does code 1 mark winnerSeat with 点炮. So with roundType 1,
				// discardSeat 2 and winnerSeat 0, row 2 shows 点炮胡 and row 0 shows 点炮.
				if (roundType == 16 && i == table.scoreboard.dealer) {
					canvas.drawText(fanName, 159, h + 23, paint);
				} else if (roundType == 32 && i == winnerSeat) {
					canvas.drawText(fanName, 159, h + 23, paint);
				} else if (roundType > 0 && i == discardSeat) {
					canvas.drawText(fanName, 159, h + 23, paint);
				} else if (roundType == 1 && i == winnerSeat) {
					canvas.drawText("点炮", 159, h + 23, paint);
				}
				paint.setColor(0xFF123456);
				if (bGang) {
					canvas.drawText("" + gangCounts[i], 200, h + 23, paint);
				}
				paint.setColor(0xFF801236);
				canvas.drawText("" + huCounts[i], 240, h + 23, paint);
				if (bHorse) {
					// horseWins packs the horse tile below the thousands and a hit flag above
					// them. 1005 draws tile 5 tagged 中马, and 5 draws it tagged 不中. A value of zero
					// skips the tile and prints the score at x 282 instead of 302.
					if (horseWins[i] > 0) {
						int horseTile = (int) (horseWins[i] % 1000);
						int horseSprite = table.tileToSheetIndex((byte) horseTile);
						table.bigOutSheets[0].drawFrame(canvas, 0, horseSprite - 1, 280, h - 1,
								tw, th);

						paint.setTextSize(8);
						rectf.set(279, h + th - 1, 280 + tw + 1, h + th - 1
								+ 9);
						paint.setColor(0x30123456);
						canvas.drawRoundRect(rectf, 2, 2, paint);
						if (horseWins[i] / 1000 > 0) {
							paint.setColor(0xFFFFFFFF);
							canvas.drawText("中马", 281, h + th + 6, paint);
						} else {
							paint.setColor(0xFF000000);
							canvas.drawText("不中", 281, h + th + 6, paint);
						}
						paint.setTextSize(12);
						paint.setColor(0xFF128456);
						canvas.drawText("" + horseScores[i], 302, h + 23, paint);
					} else {
						paint.setColor(0xFF801236);
						canvas.drawText("" + horseScores[i], 282, h + 23, paint);
					}
				}
				paint.setTextSize(16);
				paint.setColor(0xFF121296);
				canvas.drawText("" + scores[i], 342, h + 23, paint);
				h += 37;
				if (handSize < 10)
					h += 8;
			}
			if (handSize >= 10) {
				int ii = 0;
				int flags = table.ruleSettings.getRules();
				if ((flags & 0x200) > 0) {
					int x0 = 32 - ii * (tw + 3);
				}
				// With ii at 0, this centres handSize tile widths across the view.
				int x = (getWidth() - handSize * tw - ii * (tw + 5)) / 2;
				int y = h + 3;
				paint.setColor(0x2F168020);
				paint.setStrokeWidth(2);
				rectf.set(x - 4, y - 3, x + handSize * tw + 4, y + th + 3);
				canvas.drawRoundRect(rectf, 5, 5, paint);
				boolean bFoundWinTile = false;
				for (int i = 0; i < handSize; i++) {
					int sprite = table.tileToSheetIndex(handTiles[i]);
					table.bigOutSheets[0]
							.drawFrame(canvas, 0, sprite - 1, x, y, tw,
									th);
					// Every copy of the table's wild tile gets the jing overlay, but only the
					// first tile equal to winTile gets the fu overlay.
					if (handTiles[i] == table.wildTile) {
						canvas.drawBitmap(table.jingMask0, x, y, null);
					}
					if (!bFoundWinTile && winTile == handTiles[i]) {
						bFoundWinTile = true;
						rectf.set(x - 1, y - 1, x + tw + 1, y + th + 1);
						canvas.drawBitmap(table.fuMask0, x, y, null);
					}
					x += tw;
				}
				// The caption appears only when both a win tile and a hand type are set. It joins
				// the round code's label to the label for winFanType.
				if (winTile > 0 && winFanType > 0) {
					int h2 = y + 21;
					paint.setColor(0xFF122F93);
					paint.setStrokeWidth(0);
					paint.setTextSize(12);
					x = (getWidth() - handSize * tw) / 2;
					String s = getFanName(roundType) + " - "
							+ getHandTypeName(winFanType);
					int sw = (int) paint.measureText(s);
					canvas.drawText(s, (getWidth() - sw) / 2, h2 + 20, paint);
				}
			}
		}
	}

	/**
	 * Consumes every touch event. A press while the panel is shown slides it horizontally by the
	 * screen width and sets it GONE.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int evt = event.getAction();
		event.getX();
		event.getY();
		switch (evt) {
		case MotionEvent.ACTION_DOWN:
			if (isShown()) {
				GameUtils.slideView(this, 0, 0, GameUtils.getScreenWidth(), 0, false);
				setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		return true;
	}
}
