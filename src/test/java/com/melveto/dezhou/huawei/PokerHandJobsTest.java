package com.melveto.dezhou.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.android.city78.GameUtils;
import com.android.poker.PokerTable;
import com.huawei.gameservice.sdk.GameServiceSDK;
import com.melveto.AppHarness;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A hand of Texas Hold'em at the dezhou front-end's poker table, played against the
 * stand-in's poker dealer by a new user signed in through the Huawei stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PokerHandJobsTest {
	/**
	 * Set by enterTable; content() finds the table view through it.
	 */
	private Activity activity;
	private PokerTable table;
	/**
	 * Volatile because the render thread polls it while the test thread clears it in leave().
	 */
	private volatile boolean surface;

	@After
	public void leave() {
		// Cleared first, so the render loop exits at its next check.
		surface = false;
		// Skips the release when no client exists.
		if (GameUtils.getClient() != null) {
			GameUtils.getClient().releaseResources();
		}
	}

	@Test
	public void holeCardsThenFlopTurnRiverComeAsTheUserCallsAndChecks() throws Exception {
		enterTable("poker_cards", false);
		startHand();
		assertTrue(AppHarness.runUntil(() -> count(my("seats")) == 2, 5000));
		int[] hole = cards(my("seats"));
		// Cards are numbered 1 to 52, and the two hole cards must differ.
		assertTrue(hole[0] >= 1 && hole[0] <= 52 && hole[1] >= 1 && hole[1] <= 52 && hole[0] != hole[1]);
		click("callButton"); // the button seat owes the big blind
		// Board counts 3, 4 and 5 are the flop, turn and river; each check waits until that many
		// table cards are shown.
		for (int board = 3; board <= 5; board++) {
			final int shown = board;
			assertTrue(AppHarness.runUntil(() -> count(state("table")) == shown, 5000));
			click("checkButton");
		}
		assertTrue(AppHarness.runUntil(() -> isShown("startButton"), 8000));
	}

	@Test
	public void eachRaiseSizeOfTheBetPanelGoesIntoThePot() throws Exception {
		enterTable("poker_raise", false);
		startHand();
		// The state's playerTurn field is read here as the big blind, the unit the later bet sizes
		// are counted in.
		int big = (Integer) get(state(), "playerTurn");
		click("addThreeButton"); // the call, and 3 x the call over it: 4 big blinds
		assertTrue(AppHarness.runUntil(() -> count(state("table")) == 3, 5000));
		click("addNineButton"); // nothing to call: 9 x the big blind
		assertTrue(AppHarness.runUntil(() -> count(state("table")) == 4, 5000));
		waitForPanel();
		SeekBar slider = (SeekBar) get(get(table, "actionPanel"), "betSeekBar");
		// setProgress does not call onStopTrackingTouch, so the listener is called directly to
		// stand in for the user letting go of the slider.
		slider.setProgress(5 * big); // the user drags the slider and lets go
		((SeekBar.OnSeekBarChangeListener) get(slider, "mOnSeekBarChangeListener")).onStopTrackingTouch(slider);
		click("raiseButton");
		assertTrue(AppHarness.runUntil(() -> count(state("table")) == 5, 5000));
		click("checkButton");
		assertTrue(AppHarness.runUntil(() -> isShown("startButton"), 8000));
		// 18 big blinds in total: 4 before the flop, 9 on the flop, 5 on the turn, and a check on
		// the river.
		assertEquals(18 * big, ((int[]) get(get(table, "roundState"), "scores"))[table.getMySeat()]); // the user's chips in the pot
	}

	@Test
	public void allInPutsTheWholeStackInAndTheBoardRunsOut() throws Exception {
		enterTable("poker_allin", false);
		startHand();
		int big = (Integer) get(state(), "playerTurn");
		click("allInButton");
		assertTrue(AppHarness.runUntil(() -> ((int[]) get(state(), "raises"))[table.getMySeat()] == 5, 3000));
		assertTrue(AppHarness.runUntil(() -> isShown("startButton"), 8000));
		// Once the whole stack is in, the board is dealt out to five cards with no further turns
		// for the user.
		assertEquals(5, count(state("table")));
		assertEquals(500 * big, ((int[]) get(get(table, "roundState"), "scores"))[table.getMySeat()]); // the table's cap
	}

	@Test
	public void foldLeavesTheHandWhichPlaysOnToItsResult() throws Exception {
		enterTable("poker_fold", false);
		startHand();
		click("foldButton");
		assertTrue(AppHarness.runUntil(() -> ((int[]) get(state(), "pots"))[table.getMySeat()] == 1, 3000));
		// The wait is longer here because the other seats play the hand on to its result.
		assertTrue(AppHarness.runUntil(() -> isShown("startButton"), 10000));
		assertEquals(0, ((int[]) get(get(table, "roundState"), "bets"))[table.getMySeat()]); // no hand type for a folded seat
	}

	@Test
	public void presetAutoActionCallsAndChecksWithoutTheBetPanel() throws Exception {
		enterTable("poker_auto", false);
		startHand(); // the auto box shows with the hand: the user ticks it before the turn comes
		((View) get(get(table, "chatPanel"), "autoCheckBox")).performClick();
		assertTrue(AppHarness.runUntil(() -> count(state("table")) == 5, 15000));
		// The bet panel stays hidden even at the river, because the auto action took every turn.
		assertFalse(((View) get(table, "actionPanel")).isShown());
		assertTrue(AppHarness.runUntil(() -> isShown("startButton"), 8000));
	}

	@Test
	public void resultShowsHandTypesWinnersAndChipsMovedThenTheNextHandDeals() throws Exception {
		enterTable("poker_result", false);
		startHand();
		((View) get(get(table, "chatPanel"), "autoCheckBox")).performClick();
		assertTrue(AppHarness.runUntil(() -> isShown("startButton"), 10000));
		Object round = get(table, "roundState");
		// As these checks read them, bets holds each seat's hand type and flags holds each seat's
		// net chips.
		int[] types = (int[]) get(round, "bets"), nets = (int[]) get(round, "flags");
		int sum = 0, winners = 0;
		// All eight seats must show a type from 1 to 11. The nets must sum to zero, because chips
		// only move between seats, and at least one seat must have won.
		for (int s = 0; s < 8; s++) {
			assertTrue(types[s] >= 1 && types[s] <= 11); // every seat went to the showdown
			sum += nets[s];
			winners += nets[s] > 0 ? 1 : 0;
		}
		assertEquals(0, sum);
		assertTrue(winners >= 1);

		startHand(); // the next hand
		// The next hand counts as dealt when the user holds two new hole cards and the board is
		// empty again.
		assertTrue(AppHarness.runUntil(() -> count(my("seats")) == 2 && count(state("table")) == 0, 5000));
	}

	@Test
	public void sliderReleaseKeepsTheRaiseBetweenTheMinimumAndTheStack() throws Exception {
		enterTable("poker_slider", false);
		startHand();
		waitForPanel();
		Object panel = get(table, "actionPanel");
		SeekBar slider = (SeekBar) get(panel, "betSeekBar");
		SeekBar.OnSeekBarChangeListener listener = (SeekBar.OnSeekBarChangeListener) get(slider, "mOnSeekBarChangeListener");
		slider.setProgress(1);
		listener.onStopTrackingTouch(slider);
		assertEquals(get(panel, "bet"), get(panel, "chosen")); // the least raise over a call is the call again
		slider.setProgress(slider.getMax());
		listener.onStopTrackingTouch(slider);
		// At the top of the slider the chosen amount equals maxBet, so a release never raises past
		// the stack.
		assertEquals(get(panel, "maxBet"), get(panel, "chosen"));
	}

	@Test
	public void privateDeskDissolvesWhenTheOthersAgreeToTheVoteAndShowsItsScoreBoard() throws Exception {
		enterTable("poker_vote", true);
		assertTrue(table.hasRoomNo()); // the created desk's room number
		startHand();
		((View) get(get(table, "chatPanel"), "autoCheckBox")).performClick();
		assertTrue(AppHarness.runUntil(() -> isShown("startButton"), 10000));
		// On a private desk, the dismiss button shows once the hand has ended.
		assertTrue(isShown("dismissButton"));
		((View) get(table, "dismissButton")).performClick(); // the request: the idle players agree
		assertTrue(AppHarness.runUntil(() -> isShown("resultPanel2"), 5000));
		assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().endsWith("]同意解散房间"));
		assertEquals(1, get(get(table, "resultPanel2"), "roundCount")); // one hand played of the desk's eight
		assertEquals(8, get(get(table, "resultPanel2"), "totalRounds"));
	}

	/**
	 * The last user leaves a desk mid-hand: the desk resets and its old hand stops there. A private
	 * desk created at it by the next user starts afresh, and its first hand ends with its result.
	 */
	@Test
	public void aDeskLeftMidHandStartsAfreshForTheNextUser() throws Exception {
		enterTable("poker_left", false);
		((View) get(table, "startButton")).performClick();
		assertTrue(AppHarness.runUntil(() -> table.getState() > 0, 5000));
		int desk = table.getTableNo();
		// Stops the render thread and releases the client, as happens between tests, so the next
		// user signs in from a fresh start.
		leave();
		enterTable("poker_next", true);
		// The private desk the new user creates is the same desk, by table number, as the one just
		// left.
		assertEquals(desk, table.getTableNo());
		startHand();
		((View) get(get(table, "chatPanel"), "autoCheckBox")).performClick();
		assertTrue(AppHarness.runUntil(() -> isShown("startButton"), 10000));
		int winners = 0;
		// flags holds each seat's net chips; the finished hand must have at least one seat above
		// zero.
		for (int net : (int[]) get(get(table, "roundState"), "flags")) {
			winners += net > 0 ? 1 : 0;
		}
		assertTrue(winners >= 1);
	}

	/** Signs in a new user, enters the dezhou room from its first room button (or creates a private room) and waits for the start button. */
	private void enterTable(String name, boolean createRoom) throws Exception {
		GameServiceSDK.playerName = name;
		// The id is the decimal string of the name's hash with its sign dropped, so the same name
		// always gives the same player id.
		GameServiceSDK.playerId = "" + Math.abs(name.hashCode());
		// The old id is kept so the wait below needs a positive id different from the last test's,
		// which only the new sign-in provides.
		int before = GameUtils.getUserId();
		activity = AppHarness.start(SplashActivity.class);
		assertTrue(AppHarness.runUntil(() -> GameUtils.getUserId() > 0 && GameUtils.getUserId() != before, 10000));
		AppHarness.runFor(500);
		ViewGroup rooms = GameUtils.getClient().mainView.resultView;
		if (createRoom) {
			((View) get(rooms, "createRoomButton")).performClick();
			((View) get(get(rooms, "createRoomDialog"), "createButton")).performClick();
		} else {
			rooms.getChildAt(0).performClick(); // the first room button
		}
		// The table is the first child of the content view; a seat of 0 or more means the user has
		// been seated.
		assertTrue(AppHarness.runUntil(() -> content() instanceof PokerTable && ((PokerTable) content()).getMySeat() >= 0, 10000));
		table = (PokerTable) content();
		assertTrue(AppHarness.runUntil(() -> isShown("startButton"), 5000));
		surface = true;
		// Runs off the main thread and calls onDrawSecond on an 800x480 bitmap about every 15 ms,
		// until leave() clears surface or the thread is interrupted.
		Thread render = new Thread(() -> { // the phone's surface: the deal is drawn on it frame by frame
			Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
			while (surface) {
				table.onDrawSecond(canvas);
				try {
					Thread.sleep(15);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		// A daemon thread, so one left running never keeps the JVM alive after the tests end.
		render.setDaemon(true);
		render.start();
	}

	private View content() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The user taps the start button; the hand begins with the auto box shown, and the hole cards come. */
	private void startHand() throws Exception {
		((View) get(table, "startButton")).performClick();
		// The hand has begun once the table's state is above 0 and the chat panel, which holds the
		// auto box, is shown.
		assertTrue(AppHarness.runUntil(() -> table.getState() > 0 && ((View) get(table, "chatPanel")).isShown(), 5000));
		assertTrue(AppHarness.runUntil(() -> count(my("seats")) == 2, 5000));
	}

	private void waitForPanel() throws Exception {
		assertTrue(AppHarness.runUntil(() -> ((View) get(table, "actionPanel")).getVisibility() == View.VISIBLE, 5000));
	}

	/** Waits for the user's turn and taps one of the bet panel's buttons. */
	private void click(String button) throws Exception {
		waitForPanel();
		View v = (View) get(get(table, "actionPanel"), button);
		// The button's name is the failure message, so a report names the hidden button.
		assertTrue(button, v.getVisibility() == View.VISIBLE);
		v.performClick();
		// 100 ms of looper time lets the tap's effects run before the caller's next check.
		AppHarness.runFor(100);
	}

	private boolean isShown(String button) {
		return ((View) get(table, button)).getVisibility() == View.VISIBLE;
	}

	private Object state() {
		return get(table, "gameState");
	}

	private Object state(String name) {
		return get(state(), name);
	}

	private Object my(String name) {
		// Reads the user's own entry, at index getMySeat(), from a per-seat array in the game
		// state.
		return Array.get(state(name), table.getMySeat());
	}

	private int myInt(String name) {
		return (Integer) my(name);
	}

	private static int count(Object cards) {
		return (Integer) get(cards, "count");
	}

	private static int[] cards(Object cards) {
		return (int[]) get(cards, "cards");
	}

	/** A field of the app's own object, as the table's package reads it. */
	private static Object get(Object o, String name) {
		// Walks from the object's class up through its superclasses and returns the first field
		// declared with that name, even a private one. A name found on no class raises
		// IllegalArgumentException carrying that name.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// declared higher up
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}
}
