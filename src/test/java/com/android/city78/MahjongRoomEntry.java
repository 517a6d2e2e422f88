/*
 * Helpers that drive the mahjong table tests through the same paths a user takes. sit starts the
 * app, waits for a positive score and a room of the game, sends 1002 with the room id and waits
 * until the table reports a seat. playHand and playClaims poll the table state, claim buttons and
 * result board, and answer each state with clicks or tile taps until the board shows. Taps are
 * made by first drawing the table to a bitmap and then dispatching a down and an up touch. sitAs
 * and leave swap the static login fields, and leave restores the values captured when the class
 * loaded.
 */
package com.android.city78;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melveto.AppHarness;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;

/**
 * Test side of the mahjong tables' jobs: the app started as the phone does, a room of the given
 * game entered as its room button does (what 1002 with the room's id) until the stand-in has
 * seated the user, and a hand played as a user plays it.
 */
public class MahjongRoomEntry {
	/**
	 * Waits up to 15 s for the room list and score, enters the room with message 1002, then waits
	 * up to 15 s for a seat index of 0 or more. The runUntil results are not checked here.
	 */
	public static GameView sit(int gameId) throws Exception {
		AppHarness.start(com.melveto.center.huawei.SplashActivity.class);
		final GameClient client = GameUtils.getClient();
		AppHarness.runUntil(() -> client.userInfo.score > 0 && room(client, gameId) != null, 15000); // the entry checks the score
		client.sendMessage(1002, room(client, gameId).roomId);
		AppHarness.runUntil(() -> client.gameTable != null && client.gameTable.table != null
				&& client.gameTable.table.getMySeat() >= 0, 15000);
		return client.gameTable.table;
	}

	/**
	 * Returns the first room in desk-list order with the game id, or null.
	 */
	static RoomInfo room(GameClient client, int gameId) {
		for (RoomInfo room : client.deskList) {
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
		// Runs with a 10-minute deadline. Each round runs step, then waits up to 2 s for the
		// board, a claim offer or our discard turn, checked in that order so the board always
		// wins.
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
				// The tap must select a tile. Otherwise 出 stays hidden and the hand cannot go on.
				if (chu.getVisibility() != View.VISIBLE) {
					throw new AssertionError("no 出 button after the tap");
				}
				chu.performClick();
				discards++;
				// Waits up to 3 s for the turn to pass, so one turn is never counted as two
				// discards.
				AppHarness.runUntil(() -> turnSeat.getAsInt() != me || table.getState() != 3, 3000);
			}
		}
		return discards;
	}

	/**
	 * Plays a hand as playHand does, but answers each claim offer with the first shown of the claim
	 * buttons, each taken once (the others passed with 弃); made runs after each button pressed, 弃
	 * too. Returns the buttons pressed, in order, once the result board shows.
	 */
	public static List<View> playClaims(GameView table, IntSupplier turnSeat, View chu, View qi, Rect hand, View board,
			Made made, View... claims) throws Exception {
		List<View> pressed = new ArrayList<View>();
		int me = table.getMySeat();
		// Runs with a 5-minute deadline.
		long end = System.currentTimeMillis() + 300000;
		while (!board.isShown() && System.currentTimeMillis() < end) {
			AppHarness.runUntil(() -> board.isShown() || qi.getVisibility() == View.VISIBLE
					|| turnSeat.getAsInt() == me && table.getState() == 3, 2000);
			if (board.isShown()) {
				break;
			} else if (qi.getVisibility() == View.VISIBLE) {
				// Picks the first visible claim button not yet pressed, and the answer==qi test
				// keeps that first pick. Each claim is pressed at most once, while 弃 can be
				// pressed and recorded many times. For example, with claims (a, b) and both
				// visible, a is pressed; at the next offer b is pressed if it is shown, otherwise
				// 弃.
				View answer = qi;
				for (View claim : claims) {
					if (claim.getVisibility() == View.VISIBLE && !pressed.contains(claim) && answer == qi) {
						answer = claim;
					}
				}
				answer.performClick();
				pressed.add(answer);
				made.accept(answer);
			} else if (turnSeat.getAsInt() == me && table.getState() == 3) {
				AppHarness.runFor(500); // a claimed meld's tiles leave the hand first
				tap(table, hand, 0, 0);
				chu.performClick();
				AppHarness.runUntil(() -> turnSeat.getAsInt() != me || table.getState() != 3, 3000);
			}
		}
		return pressed;
	}

	/** What a test checks once a claim button has been pressed. */
	public interface Made {
		void accept(View pressed) throws Exception;
	}

	/** The menu's 换主题 (theme) or 换配音 (voice) button, reached as the user reaches it: the menu, then its settings page. */
	public static void menuSetting(GameView table, boolean theme) {
		// The menu button is pressed only while the play panel is hidden.
		if (!table.playPanel.isShown()) {
			table.menuButton.performClick();
		}
		table.playPanel.settingsButton.performClick();
		(theme ? table.playPanel.changeZtButton : table.playPanel.changePyButton).performClick();
	}

	/** The title of the share request the app has queued for its front-end (GameClient.share), or null. */
	public static String queuedShareTitle() {
		// Walks the main looper's pending messages through the private mMessages and next fields.
		// Messages already handled are not seen, and the first message with what 999 carrying a
		// LaunchRequest wins.
		for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
				m = ReflectionHelpers.getField(m, "next")) {
			if (m.what == 999 && m.obj instanceof LaunchRequest) {
				return ((LaunchRequest) m.obj).getBundleString("sTitle", null);
			}
		}
		return null;
	}

	/** The user taps a tile where the table drew it: the screen is drawn first, as the phone draws it. */
	public static void tap(GameView table, Rect hand, int slot, int tileWidth) {
		// Drawing onto an 800 by 480 bitmap first has the table lay out its tiles. x is hand.left
		// + 2 + slot*tileWidth, so left 100, slot 3 and width 40 give 222. Callers pass slot 0,
		// which gives left + 2.
		table.draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
		int x = hand.left + 2 + slot * tileWidth, y = hand.centerY();
		touch(table, x, y);
	}

	/** On the user's first turn (state 3, the turn seat ours) the first tile of the hand is tapped and 出 pressed. */
	public static void discardFirstTile(GameView table, IntSupplier turnSeat, View chu, Rect hand) throws Exception {
		int me = table.getMySeat();
		if (!AppHarness.runUntil(() -> turnSeat.getAsInt() == me && table.getState() == 3, 15000)) {
			throw new AssertionError("no turn of ours");
		}
		AppHarness.runFor(500); // as a user sees the drawn tile land in the hand (300 ms on) before a tap
		tap(table, hand, 0, 0);
		chu.performClick();
	}

	/**
	 * On the user's turn to discard (an offer before it passed with 弃) 托管 (auto) is pressed: the
	 * notice shows and the turn is played for the user (the stand-in has the discard: it lands on
	 * the user's pile); then the notice is cancelled. Called once the hand has begun.
	 */
	public static void autoPlayOwnTurn(GameView table, IntSupplier turnSeat, View auto, View qi, IntSupplier myPile) throws Exception {
		int me = table.getMySeat();
		// Waits 3.5 s before looking for offers, since the first draw comes 3 s after the deal.
		AppHarness.runFor(3500); // the dice and the flip: the stand-in's first draw comes 3 s after the deal
		// Passes every claim offer with 弃 until our turn. If 15 s pass with neither, the loop ends
		// and the turn check below throws.
		while (AppHarness.runUntil(() -> qi.getVisibility() == View.VISIBLE || turnSeat.getAsInt() == me && table.getState() == 3, 15000)
				&& qi.getVisibility() == View.VISIBLE) {
			qi.performClick();
		}
		AppHarness.runFor(500); // as a user sees the drawn tile land
		// The pile size is taken before 托管 is pressed, so growth afterwards shows the automatic
		// discard.
		int pile = myPile.getAsInt();
		if (turnSeat.getAsInt() != me || table.getState() != 3) {
			throw new AssertionError("no turn of ours");
		}
		auto.performClick();
		if (!table.isNoticeShown() || !AppHarness.runUntil(() -> myPile.getAsInt() > pile, 3000)) {
			throw new AssertionError("托管 played nothing on our turn");
		}
		table.noticePanel.backButton.performClick();
		AppHarness.runFor(300);
		table.noticePanel.clearAnimation(); // its 200 ms hide animation is over: on the phone a frame ends it (Robolectric draws none); till then it takes the touches
	}

	/** A touch at a point of a panel, in its own coordinates. */
	public static void touch(View view, int x, int y) {
		// Down and up are sent at the same point with the same down time, and the up comes 50 ms
		// later.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Captures the login fields when the class loads, so leave can restore them after sitAs.
	 */
	private static final String[] SIGNED_IN = { com.huawei.gameservice.sdk.GameServiceSDK.playerId,
			com.huawei.gameservice.sdk.GameServiceSDK.playerName };

	/** As sit, signed in as a player of the test's own (an account and a desk of its own). */
	public static GameView sitAs(String player, int gameId) throws Exception {
		// The same string is used as both the player id and the player name.
		com.huawei.gameservice.sdk.GameServiceSDK.playerId = player;
		com.huawei.gameservice.sdk.GameServiceSDK.playerName = player;
		return sit(gameId);
	}

	/** The user leaves the room the table is in, so that the desk is fresh for the next test; the stand-in's default player signs in next. */
	public static void leave() {
		GameClient client = GameUtils.getClient();
		// Leaves the room only when a table exists, but the login fields are restored in every
		// case.
		if (client != null && client.gameTable != null && client.gameTable.table != null) {
			client.gameTable.leaveRoom();
		}
		com.huawei.gameservice.sdk.GameServiceSDK.playerId = SIGNED_IN[0];
		com.huawei.gameservice.sdk.GameServiceSDK.playerName = SIGNED_IN[1];
	}
}
