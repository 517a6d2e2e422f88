/*
 * Shows an end-of-round board for four seats: avatar, name, result label, bean, chicken and hu
 * counts and score, and below them the winning hand when it has at least 10 tiles. setPlayer fills
 * each seat, and setResult copies the counts and tiles and reads the winner, discarder, result and
 * hand type from the table's settlement. onDraw renders all of it, and any press slides the board
 * away and hides it.
 */
package com.android.game.view;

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

public class ScoreBoardView extends View {

	String playerNames[] = new String[4];
	Bitmap avatars[] = new Bitmap[4];
	
	int scores[] = new int[4];
	int beanCounts[] = new int[4];
	int chickenCounts[] = new int[4];
	int huCounts[] = new int[4];

	int handSize = 0;

	byte tiles[] = new byte[18];
	byte winTile = 0;
	byte extraTile = 0;

	int winnerSeat = 0, discarderSeat = 0, winType = 0;
	int fanType = 0;

	MahjongTable table = null;

	/**
	 * Maps a single result flag to its label. The values are powers of two from 1 to 256, and any
	 * other value, including a combination of flags such as 3, gives an empty string.
	 */
	public static String winTypeName(int winType) {
		String type = "";

		switch (winType) {
		case 1:
			type = "点炮胡";
			break;
		case 2:
			type = "自摸胡";
			break;
		case 4:
			type = "杠开胡";
			break;
		case 8:
			type = "抢杠胡";
			break;
		case 16:
			type = "黄庄";
			break;
		case 32:
			type = "逃跑";
			break;
		case 64:
			type = "精吊";
			break;
		case 128:
			type = "地胡";
			break;
		case 256:
			type = "天胡";
			break;
		default:
			type = "";
			break;
		}

		return type;
	}

	/**
	 * Maps hand type codes 1 to 14 to their names; any other code, including 0, gives an empty
	 * string.
	 */
	public static String handTypeName(int handType) {
		String type = "";
		switch (handType) {
		case 1:
			type = "平胡";
			break;
		case 2:
			type = "碰碰胡";
			break;
		case 3:
			type = "7对";
			break;
		case 4:
			type = "胡幺九";
			break;
		case 5:
			type = "清一色";
			break;
		case 6:
			type = "清碰胡";
			break;
		case 7:
			type = "将碰胡";
			break;
		case 8:
			type = "龙7对";
			break;
		case 9:
			type = "清7对";
			break;
		case 10:
			type = "清幺九";
			break;
		case 11:
			type = "清龙7对";
			break;
		case 12:
			type = "地胡";
			break;
		case 13:
			type = "人胡";
			break;
		case 14:
			type = "天胡";
			break;
		default:
			type = "";
			break;
		}

		return type;
	}

	public ScoreBoardView(Context context, MahjongTable table) {
		super(context);
		this.table = table;
		for (int i = 0; i < 4; i++) {
			scores[i] = 0;
			beanCounts[i] = 0;
			huCounts[i] = 0;
		}
		Bitmap bg = GameUtils.loadBitmap(GameUtils.getResId("drawable", "msg_box"));
		this.setBackgroundDrawable(new BitmapDrawable(bg));
	}

	/**
	 * seat must be 0 to 3, and all four seats should be set, because onDraw draws every row once
	 * avatars[0] is present.
	 */
	public void setPlayer(int seat, Bitmap icon, String name) {
		avatars[seat]=icon;
		playerNames[seat]=name;
	}
	
	/**
	 * Copies the first four entries of each count array and the first 18 tiles, so shorter arrays
	 * throw. The seat, result and hand type fields are read from table.settlement at this call, so
	 * later changes there are not seen until the next call.
	 */
	public void setResult(int[] beanCounts, int[] chickenCounts, int[] huCounts, int[] scores, byte handSize, byte[] tiles, byte winTile,
			byte extraTile) {
		for (int i = 0; i < 4; i++) {
			this.beanCounts[i] = beanCounts[i];
			this.huCounts[i] = huCounts[i];
			this.chickenCounts[i] = chickenCounts[i];
			this.scores[i] = scores[i];
		}
		this.handSize = handSize;
		for (int i = 0; i < 18; i++) {
			this.tiles[i] = tiles[i];
		}
		this.winTile = winTile;
		this.extraTile = extraTile;
		this.winnerSeat = table.settlement.phase;
		this.discarderSeat = table.settlement.marker;
		this.winType = table.settlement.mode;
		this.fanType = table.settlement.turn;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = getWidth();
		Paint paint = new Paint();
		paint.setTextSize(20);
		paint.setAntiAlias(true);

		paint.setColor(0x8FABCDEF);
		RectF rect = new RectF(32, 10, 312, 40);

		paint.setColor(0xFFEFFFFF);
		canvas.drawText("用   户", 50, 38, paint);
		canvas.drawText("豆", 50 + 152, 38, paint);
		canvas.drawText("鸡", 50 + 152 + 45, 38, paint);
		canvas.drawText("胡", 50 + 152 + 90, 38, paint);
		canvas.drawText("得分", 50 + 152 + 135, 38, paint);

		// Rows are drawn only after seat 0 has an avatar, and its size is used as the source
		// rectangle for all four avatars.
		if (avatars[0] != null) {
			Rect src = new Rect(0, 0, avatars[0].getWidth(), avatars[0].getHeight());
			Rect dst = new Rect();
			int top = 56;
			// When no hand is shown, rows start 10 px lower and are spaced 45 px apart instead of
			// 37.
			if (handSize < 10) {
				top = 66;
			}

			for (int i = 0; i < 4; i++) {
				paint.setColor(0x1000008F);
				rect.set(20, top - 2, width - 20, top - 2 + 36);
				canvas.drawRoundRect(rect, 3, 3, paint);

				dst.set(32, top, 32 + 32, top + 32);
				canvas.drawBitmap(avatars[i], src, dst, null);

				// Dealer badge goes on the seat equal to table.roundState.phase.
				if (i == table.roundState.phase) {
					canvas.drawBitmap(table.dealerBitmap, 32 + 12, top + 12, null);
				}

				paint.setColor(0xFF8F0000);
				paint.setTextSize(12);
				int len = (int) paint.measureText(playerNames[i]);
				// Names wider than 85 px are cut to their first five characters.
				if (len > (85)) {
					canvas.drawText(playerNames[i].substring(0, 5), 67, top + 23, paint);
				} else {
					canvas.drawText(playerNames[i], 67, top + 23, paint);
				}
				paint.setColor(0xFF129926);
				String info = winTypeName(winType);
				// The draw-game label (16) goes on the dealer's row, the escape label (32) on the
				// discarder's row, and any other result on the winner's row; a discard win (1)
				// also marks the discarder's row.
				if (winType == 16 && i == table.roundState.phase) {
					canvas.drawText(info, 159, top + 23, paint);
				} else if (winType == 32 && i == discarderSeat) {
					canvas.drawText(info, 159, top + 23, paint);
				} else if (winType > 0 && i == winnerSeat) {
					canvas.drawText(info, 159, top + 23, paint);
				} else if (winType == 1 && i == discarderSeat) {
					canvas.drawText("点炮", 159, top + 23, paint);
				}

				paint.setColor(0xFF123456);
				canvas.drawText("" + beanCounts[i], 50 + 152, top + 23, paint);

				paint.setColor(0xFF149226);
				canvas.drawText("" + chickenCounts[i], 50 + 152 + 45, top + 23, paint);

				paint.setColor(0xFF923416);
				canvas.drawText("" + huCounts[i], 50 + 152 + 90, top + 23, paint);

				paint.setTextSize(16);
				paint.setColor(0xFF1234A6);
				canvas.drawText("" + scores[i], 50 + 152 + 135, top + 23, paint);

				top += 37;
				if (handSize < 10)
					top += 8;
			}
			// Hands under 10 tiles are not shown.
			if (handSize < 10) {
				return;
			}

			int w = table.outSprites[0].getFrameWidth();
			int h = table.outSprites[0].getFrameHeight();
			// Centers the hand; for example 14 tiles of width w start at (getWidth() - 14w) / 2.
			// With an extra tile the row moves 10 px left to make room for the label and tile
			// after it.
			int x = (getWidth() - handSize * w) / 2;

			if (extraTile > 0) {
				x -= 10;
			}

			int y = top + 3;

			paint.setColor(0x30168020);
			paint.setStrokeWidth(2);
			rect.set(x - 4, y - 3, x + handSize * w + 4, y + h + 3);
			canvas.drawRoundRect(rect, 5, 5, paint);

			boolean winTileMarked = false;
			for (int i = 0; i < handSize; i++) {
				// tileIndex gives a 1-based code, hence frame tile - 1.
				byte tile = table.tileIndex(tiles[i]);
				table.bigOutSprites[0].drawFrame(canvas, 0, tile - 1, x, y, w, h);
				// Only the first tile equal to winTile gets the mask, so repeated copies are not
				// all marked.
				if (!winTileMarked && winTile == tiles[i]) {
					winTileMarked = true;
					rect.set(x - 1, y - 1, x + w + 1, y + h + 1);
					canvas.drawBitmap(table.maskBitmap0, x, y, null);
				}
				x += w;
			}

			if (extraTile > 0) {
				byte tile = table.tileIndex(extraTile);
				paint.setColor(0xFF128F23);
				paint.setStrokeWidth(0);
				paint.setTextSize(16);
				canvas.drawText("鸡", x + 6, y + 20, paint);
				// Leaves 24 px past the hand for the label, then draws the extra tile.
				x += 24;
				table.bigOutSprites[0].drawFrame(canvas, 0, tile - 1, x, y, w, h);
			}

			// The caption appears only when both a win tile and a hand type are set, centered 41
			// px below the top of the tile row.
			if (winTile > 0 && fanType > 0) {
				paint.setColor(0xFF122F93);
				paint.setStrokeWidth(0);
				paint.setTextSize(12);
				x = (getWidth() - handSize * w) / 2;
				String info = winTypeName(winType) + " - " + handTypeName(fanType);
				int len = (int) paint.measureText(info);
				canvas.drawText(info, (getWidth() - len) / 2, y + 21 + 20, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Any press while shown starts the slide and hides the board; every event is consumed
			// either way.
			if (this.isShown()) {
				GameUtils
						.slideView(this, 0, 0, GameUtils.getScreenWidth(),
								0, false);
				this.setVisibility(View.GONE);
			}
			break;
		}
		return true;
	}

}
