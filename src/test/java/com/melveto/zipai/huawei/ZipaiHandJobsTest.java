/*
 * Drives the zipai app end to end under Robolectric with native graphics. Each test starts it from
 * its splash activity, waits for login, picks the rule, enters the first room and starts a hand,
 * then plays by touching the table and clicking its views. The table's private buttons, dialogs,
 * hand arrays and meld arrays are read by reflection through get. For that reason every field name
 * passed as a string must belong to the table class that the rule opens. The activity, table and
 * weimaque fields are set by sitAndStart, which every helper scenario calls first, and leaveTable
 * leaves the room after each test.
 */
package com.melveto.zipai.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.android.city78.GameClient;
import com.android.city78.GameUtils;
import com.android.city78.GameView;
import com.melveto.AppHarness;

/**
 * A hand at the two zipai tables (the zipai/phz table ZipaiTableView and the weimaque
 * table ZipaiGameView) against the stand-in's zipai dealer, as the zipai app's user plays it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZipaiHandJobsTest {
	/** The rule list's items (Session): 0 字牌, 2 偎麻雀. */
	static final int ZIPAI = 0, WEIMAQUE = 2;

	Activity activity;
	GameView table;
	/**
	 * Set by sitAndStart. The helpers switch field names and expected hand sizes on it, because
	 * the two tables name their fields differently.
	 */
	boolean weimaque;

	@After
	public void leaveTable() {
		// The table is null when sitAndStart failed before a room opened, and then there is no
		// room to leave.
		if (table != null) {
			table.getGameClient().leaveRoom();
		}
	}

	@Test
	public void zipaiDealPlayClaimAndAutoPlay() throws Exception {
		playDealClaimAndAutoPlay(ZIPAI);
	}

	/** Seed 14: the first turned card (16) fits three runs in the hand (14-15-16, 15-16-17, 16-17-18): chi opens the choice view. */
	@Test
	public void weimaqueClaimThroughChoiceViewAndAutoPlay() throws Exception {
		// The property is set before sitAndStart so the very first deal uses it. Dealer.shuffle
		// reseeds on every shuffle, so each hand is dealt the same. The finally block clears the
		// property so later tests deal at random.
		System.setProperty("standin.seed", "14");
		try {
			playDealClaimAndAutoPlay(WEIMAQUE);
			// The meld lists the chosen run and then the claimed card: 14-15-16 followed by 16.
			assertEquals("[14, 15, 16, 16]", lastMeld());
		} finally {
			System.clearProperty("standin.seed");
		}
	}

	/** Seed 26: the first turned card (11) fits one run only (11-12-13): chi sends it at once, without the choice view. */
	@Test
	public void weimaqueSingleRunChiSentAtOnce() throws Exception {
		System.setProperty("standin.seed", "26");
		try {
			sitAndStart(WEIMAQUE);
			playACard();
			// The pass button shows with every claim offer, so it marks that an offer has come.
			assertTrue(AppHarness.runUntil(() -> shown("qiButton"), 10000));
			int melds = meldCount();
			button("chiButton").performClick();
			// Neither the choice view nor the offer buttons remain: with only one fitting run, the
			// click sends the claim itself.
			assertFalse(shown("canvasView"));
			assertFalse(shown("qiButton"));
			// The new meld only appears once the dealer answers, so the count is polled rather
			// than read at once.
			assertTrue(AppHarness.runUntil(() -> meldCount() == melds + 1, 3000));
			assertEquals("[11, 12, 13, 11]", lastMeld());
		} finally {
			System.clearProperty("standin.seed");
		}
	}

	@Test
	public void zipaiRuleVoiceAndThemeDialogs() throws Exception {
		settingDialogs(ZIPAI, "ToggleViewClickListener", "roomSettingsView", "RuleCloseListener", "dubbingSettingView",
				"DubbingSaveListener", "backSettingView", "BackSaveListener");
	}

	@Test
	public void weimaqueRuleAccompanimentAndThemeDialogs() throws Exception {
		settingDialogs(WEIMAQUE, "ToggleClickListener", "ruleDialog", "RuleResizeListener", "accompanimentDialog",
				"AccompanimentApplyListener", "cardDialog", "CardApplyListener");
	}

	@Test
	public void zipaiResultTotalBoardAndNextHand() throws Exception {
		resultAndNextHand(ZIPAI, "chatView", "scoreView");
	}

	@Test
	public void weimaqueResultTotalBoardAndNextHand() throws Exception {
		resultAndNextHand(WEIMAQUE, "cardsResult", "zipaiResult");
	}

	/** The dealt hand, a card played, an offered claim taken (chi through its choice view), then auto-play to the end. */
	void playDealClaimAndAutoPlay(int rule) throws Exception {
		sitAndStart(rule);
		assertEquals(weimaque ? 20 : 21, handSize()); // the user is the banker: 21 (weimaque 20) cards
		playACard();
		// Playing one card lowers the hand by exactly one, for example 21 to 20 at the zipai
		// table.
		assertTrue(AppHarness.runUntil(() -> handSize() == (weimaque ? 19 : 20), 3000));

		// Turned and played cards go by until one fits the hand: the table offers the claims and a pass.
		assertTrue(AppHarness.runUntil(() -> shown("qiButton"), 10000));
		int melds = meldCount();
		// Chi is taken whenever it is offered; otherwise the offer is expected to include peng.
		if (shown("chiButton")) {
			button("chiButton").performClick();
			assertTrue(shown(weimaque ? "canvasView" : "chiSelectView"));
			// The card width that sizes the choice panel; the zipai table names it handWidth.
			int w = ((Number) get(table, weimaque ? "cardWidth" : "handWidth")).intValue();
			// A point computed from the card width and the 800-pixel screen width, meant to land
			// on the first run offered. With w = 40: x = 375 - 10 + 5 + 65 = 435 and y = 10 + 5 +
			// 25 = 40.
			int x = (800 - w - 10) / 2 - 10 + 5 + (w * 3 + 10) / 2, y = 10 + 5 + (w + 10) / 2;
			touch(MotionEvent.ACTION_DOWN, x, y);
			touch(MotionEvent.ACTION_UP, x, y);
		} else {
			assertTrue(shown("pengButton"));
			button("pengButton").performClick();
		}
		// The offer buttons hide as soon as the claim is chosen, before the meld arrives.
		assertFalse(shown("qiButton"));
		assertTrue(AppHarness.runUntil(() -> meldCount() == melds + 1, 3000));

		// The claimed card's meld is down and the user must play; auto-play lets the stand-in play for the user.
		int size = handSize();
		// Auto-play is escapeButton on the weimaque table and tuoButton on the zipai table; the
		// table's notice must show right after the click.
		button(weimaque ? "escapeButton" : "tuoButton").performClick();
		assertTrue(table.isNoticeShown());
		// No touch is made here, so a smaller hand shows a card was played on the user's behalf.
		assertTrue(AppHarness.runUntil(() -> handSize() == size - 1, 5000));
	}

	/** The table's rule settings (read-only at a public desk), voice or accompaniment, and theme dialogs. */
	void settingDialogs(int rule, String setListener, String rules, String rulesClose, String voice, String voiceSave,
			String theme, String themeSave) throws Exception {
		sitAndStart(rule);
		// The tests pass in the dialog fields and listener class names, because each table names
		// them its own way.
		View ruleView = (View) get(table, rules);
		// The rules button has no field read here; it is found by the simple class name of its
		// click listener.
		find(table, setListener).performClick();
		assertTrue(ruleView.isShown());
		find((ViewGroup) ruleView, rulesClose).performClick();
		AppHarness.runFor(500);
		assertFalse(ruleView.isShown());

		View voiceView = (View) get(table, voice);
		table.onRefreshData(); // the menu's 换配音 button
		assertTrue(voiceView.isShown());
		find((ViewGroup) voiceView, voiceSave).performClick();
		AppHarness.runFor(500);
		assertFalse(voiceView.isShown());

		View themeView = (View) get(table, theme);
		table.showThemeSettings(); // the menu's 换主题 button
		assertTrue(themeView.isShown());
		find((ViewGroup) themeView, themeSave).performClick();
		AppHarness.runFor(500);
		assertFalse(themeView.isShown());
		assertTrue(voiceView.isShown()); // the first theme chosen on this phone is followed by the voice dialog
	}

	/** The hand ends (a draw when the wall is empty): the result and total boards show, and start begins the next hand. */
	void resultAndNextHand(int rule, String result, String total) throws Exception {
		sitAndStart(rule);
		playACard();
		while (!shown("startButton")) { // every offer passed until the wall is empty
			// Each round waits for either an offer or the end of the hand. Passing every offer
			// means the user never melds, so the hand runs until the wall is empty.
			assertTrue(AppHarness.runUntil(() -> shown("qiButton") || shown("startButton"), 10000));
			if (shown("qiButton")) {
				button("qiButton").performClick();
			}
		}
		// The zipai table keeps its result board in chatView and its total board in scoreView; the
		// weimaque table uses cardsResult and zipaiResult.
		View resultView = (View) get(table, result), totalView = (View) get(table, total);
		assertTrue(AppHarness.runUntil(() -> resultView.isShown(), 3000));
		assertTrue(totalView.isShown());
		// A draw's board has no continue button: a touch closes it, and the start button begins the next hand.
		resultView.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 400, 240));
		resultView.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 400, 240));
		assertTrue(AppHarness.runUntil(() -> !resultView.isShown(), 2000));
		button("startButton").performClick();
		// The next hand counts as begun only when a full hand is dealt again and the start button
		// has gone.
		assertTrue(AppHarness.runUntil(() -> handSize() == (weimaque ? 20 : 21) && !shown("startButton"), 5000));
	}

	/** Starts the zipai app, picks the game in the rule list, enters its first room, sits and presses start. */
	void sitAndStart(int rule) throws Exception {
		// Set first, because every helper called later reads it.
		weimaque = rule == WEIMAQUE;
		activity = AppHarness.start(SplashActivity.class);
		GameClient client = GameUtils.getClient();
		ViewGroup rooms = client.mainView.resultView;
		assertTrue(AppHarness.runUntil(() -> client.userId > 0, 10000)); // this start's own login
		// A further second of looper time before the room list is touched.
		AppHarness.runFor(1000);
		// Only a rule other than zipai is picked in the list; for zipai the list is left as it
		// stands.
		if (rule != ZIPAI) {
			((View) get(rooms, "gameNameView")).performClick();
			View ruleList = (View) get(rooms, "ruleDialog");
			AppHarness.runFor(300);
			// A fixed point in the rule list, aimed at the item with index 2 (WEIMAQUE).
			ruleList.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 70, 155));
			ruleList.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 70, 155));
			AppHarness.runFor(1000);
			assertEquals(rule, GameUtils.getInt("Zipaigame_rule", -1)); // the choice is kept for the next start
			assertFalse(ruleList.isShown());
		}
		// The first room in the list, which the dealer serves for the chosen rule.
		rooms.getChildAt(0).performClick();
		assertTrue(AppHarness.runUntil(() -> content() instanceof GameView, 5000));
		table = (GameView) content();
		// The class name confirms that the rule opened its own table.
		assertEquals(weimaque ? "com.android.cards.ZipaiGameView" : "com.android.zipai.ZipaiTableView", table.getClass().getName());
		assertTrue(AppHarness.runUntil(() -> shown("startButton"), 5000));
		button("startButton").performClick();
		// A non-empty hand together with a positive table state means the deal has reached the
		// table.
		assertTrue(AppHarness.runUntil(() -> handSize() > 0 && table.getState() > 0, 5000));
		// Without this draw the hand is not laid out, and handRect would not hold the bounds that
		// playACard touches.
		draw();
	}

	/** Taps the hand's cards from the left until the play button shows, then presses it. */
	void playACard() throws Exception {
		Rect hand = (Rect) get(table, "handRect");
		// A card cell is taken as one third of the hand rectangle's height. A 120-pixel rectangle
		// gives 40-pixel cells, touched at left+20, left+60 and so on, 20 pixels above the bottom.
		int cell = hand.height() / 3;
		// Stops at the first card that makes the play button show, or at the rectangle's right
		// edge.
		for (int x = hand.left + cell / 2; x < hand.right && !shown("chuButton"); x += cell) {
			touch(MotionEvent.ACTION_DOWN, x, hand.bottom - cell / 2);
			touch(MotionEvent.ACTION_UP, x, hand.bottom - cell / 2);
		}
		assertTrue(shown("chuButton"));
		button("chuButton").performClick();
	}

	int handSize() {
		try {
			// Reads the size field of the user's seat in the per-seat hand array. Reflection
			// failures become assertion errors so the runUntil lambdas can call it without checked
			// exceptions.
			return ((Number) get(Array.get(get(table, weimaque ? "handPiles" : "handStacks"), table.getMySeat()), "size")).intValue();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	int meldCount() {
		try {
			Object melds = Array.get(get(table, weimaque ? "meldSets" : "meldStacks"), table.getMySeat());
			// The meld count field is count on the weimaque table and flagA on the zipai table.
			return ((Number) get(melds, weimaque ? "count" : "flagA")).intValue();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The cards of the user's last weimaque meld. */
	String lastMeld() throws Exception {
		Object melds = Array.get(get(table, "meldSets"), table.getMySeat());
		// Needs at least one meld; with none, the index is -1 and Array.get throws.
		Object meld = Array.get(get(melds, "items"), meldCount() - 1);
		return Arrays.toString((int[]) get(meld, "cards"));
	}

	boolean shown(String field) {
		try {
			return ((View) get(table, field)).isShown();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	View button(String field) throws Exception {
		return (View) get(table, field);
	}

	/** The view under root whose click listener is of the named class. */
	static View find(ViewGroup root, String listener) {
		// Searches depth first in child order, checking each view before its children; the first
		// match wins, and null means no view matched.
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			View.OnClickListener l = shadowOf(v).getOnClickListener();
			if (l != null && l.getClass().getSimpleName().equals(listener)) {
				return v;
			}
			View inner = v instanceof ViewGroup ? find((ViewGroup) v, listener) : null;
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	void touch(int action, int x, int y) throws Exception {
		// The coordinates are relative to the table view. The 100 ms of looper time lets the table
		// react before the next event.
		table.dispatchTouchEvent(event(action, x, y));
		AppHarness.runFor(100);
	}

	static MotionEvent event(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now; the last argument is the meta state, here none.
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	View content() {
		// The current screen view, which changes to the table once a room opens.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The table draws itself as the phone's screen would, which lays out the hand. */
	void draw() {
		// An 800x480 bitmap, the screen size the touch points in the tests are worked out for.
		activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
	}

	static Object get(Object o, String name) throws Exception {
		// Walks from the object's own class up to Object. The first class that declares the name
		// wins, so a subclass field hides a superclass field of the same name;
		// NoSuchFieldException is thrown when no class declares it.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
}
