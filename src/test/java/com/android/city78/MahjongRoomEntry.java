package com.android.city78;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melveto.AppHarness;

import java.util.function.IntSupplier;

/**
 * Test side of the mahjong tables' jobs: the app started as the phone does, a room of the given
 * game entered as its room button does (what 1002 with the room's id) until the stand-in has
 * seated the user, and a hand played as a user plays it.
 */
public class MahjongRoomEntry {
	public static GameView sit(int gameId) throws Exception {
		AppHarness.start(com.melveto.center.huawei.SplashActivity.class);
		final GameClient client = GameUtils.getClient();
		AppHarness.runUntil(() -> client.userInfo.score > 0 && room(client, gameId) != null, 15000); // the entry checks the score
		client.sendMessage(1002, room(client, gameId).roomId);
		AppHarness.runUntil(() -> client.gameTable != null && client.gameTable.table != null
				&& client.gameTable.table.getMySeat() >= 0, 15000);
		return client.gameTable.table;
	}

	static GameInfo2 room(GameClient client, int gameId) {
		for (GameInfo2 room : client.deskList) {
			if (room.gameId == gameId) {
				return room;
			}
		}
		return null;
	}

	/**
	 * Plays the hand to its result board: on each turn (state 3, the turn seat ours) the first tile
	 * of the hand is tapped and 出 pressed; an offered claim is passed with 弃; step runs each round
	 * for what a variant asks besides. Returns the number of discards made.
	 */
	public static int playHand(GameView table, IntSupplier turnSeat, View chu, View qi, Rect hand, View board,
			Runnable step) throws Exception {
		int me = table.getMySeat(), discards = 0;
		long end = System.currentTimeMillis() + 600000;
		while (!board.isShown() && System.currentTimeMillis() < end) {
			step.run();
			AppHarness.runUntil(() -> board.isShown() || qi.getVisibility() == View.VISIBLE
					|| turnSeat.getAsInt() == me && table.getState() == 3, 2000);
			if (board.isShown()) {
				break;
			} else if (qi.getVisibility() == View.VISIBLE) {
				qi.performClick();
			} else if (turnSeat.getAsInt() == me && table.getState() == 3) {
				tap(table, hand, 0, 0);
				if (chu.getVisibility() != View.VISIBLE) {
					throw new AssertionError("no 出 button after the tap");
				}
				chu.performClick();
				discards++;
				AppHarness.runUntil(() -> turnSeat.getAsInt() != me || table.getState() != 3, 3000);
			}
		}
		return discards;
	}

	/** The user taps a tile where the table drew it: the screen is drawn first, as the phone draws it. */
	public static void tap(GameView table, Rect hand, int slot, int tileWidth) {
		table.draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
		int x = hand.left + 2 + slot * tileWidth, y = hand.centerY();
		long t = SystemClock.uptimeMillis();
		table.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		table.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
