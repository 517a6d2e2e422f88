/*
 * Exercises a Changsha mahjong table at desk 6 under Robolectric. One test plays a whole hand, and
 * one plays a seeded deal whose claims are made with their buttons in a fixed order. One drives
 * the theme, voice and rule dialogs with synthetic touches. The seeded and dialog tests keep their
 * table in a field. The After method clears the seed property and leaves the room whether or not a
 * test set it. touch and button are small helpers the dialog test relies on.
 */
package com.android.mahjong;

import static com.melveto.AppHarness.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.city78.GameUtils;
import com.android.city78.MahjongRoomEntry;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 长沙麻将 (cssparrow): a hand at the table from the desk the user sat at, against the stand-in's dealer. */
@RunWith(RobolectricTestRunner.class)
public class ChangshaHandJobsTest {

	@Test
	public void aHandIsDealtPlayedAndEndsOnTheResultBoardThenTheNextIsReadied() throws Exception {
		MahjongTable table = (MahjongTable) MahjongRoomEntry.sit(6);
		assertTrue(runUntil(() -> table.startButton.getVisibility() == View.VISIBLE, 5000));
		table.startButton.performClick();
		assertTrue(runUntil(() -> table.getState() > 0, 5000));
		// autoPlayOwnTurn gets the trustee button and a supplier of the user's cursor in state2
		// before playHand takes over the rest of the hand.
		MahjongRoomEntry.autoPlayOwnTurn(table, () -> table.currentSeat, table.trusteeButton, table.qiButton,
				() -> table.state2.parts[table.getMySeat()].cursor);
		int discards = MahjongRoomEntry.playHand(table, () -> table.currentSeat, table.discardButton, table.qiButton, table.handRect, table.scorePanel2,
				() -> { });
		assertTrue(table.scorePanel2.isShown());
		assertEquals(0, table.getState());
		assertTrue(discards > 0);
		assertTrue(runUntil(() -> table.startButton.getVisibility() == View.VISIBLE, 5000));
		table.startButton.performClick();
		assertTrue(runUntil(() -> table.getState() > 0, 5000));
	}

	/**
	 * Assigned only by the seeded and dialog tests. The first test keeps its table in a local.
	 */
	private MahjongTable table;

	@After
	public void leave() {
		// Clearing an unset property is harmless, so this runs after tests that never set a seed.
		System.clearProperty("standin.seed");
		MahjongRoomEntry.leave();
	}

	/**
	 * A seeded deal (a fresh desk, the user deals) offers a kong, a chi, a claim passed with 弃, a
	 * peng, a ting and then a win: each is made with its button and the meld shows in the hand.
	 * After the ting the locked hand's idle turns turn auto-play on; the win ends the hand on the
	 * result board.
	 */
	@Test
	public void claimsAreMadeWithTheirButtonsThenTingAutoPlayAndHu() throws Exception {
		System.setProperty("standin.seed", "9653");
		table = (MahjongTable) MahjongRoomEntry.sit(6);
		int me = table.getMySeat();
		assertTrue(runUntil(() -> table.startButton.getVisibility() == View.VISIBLE, 5000));
		table.startButton.performClick();
		// A one-element array lets the lambda advance the meld counter, since a captured local
		// must be effectively final.
		int[] melds = {0};
		List<View> pressed = MahjongRoomEntry.playClaims(table, () -> table.currentSeat, table.discardButton, table.qiButton,
				table.handRect, table.scorePanel2, b -> {
					HandSection mine = table.state2.sections[me];
					assertEquals(View.GONE, table.qiButton.getVisibility());
					if (b == table.gangButton || b == table.chiButton || b == table.pengButton) { // the meld made is the next of the hand's melds
						// Each meld-making press fills the next slot. The first gang waits for
						// melds[0].count to be 4, the chi for melds[1].count to be 1 and the peng
						// for melds[2].count to be 2.
						int n = melds[0]++, action = b == table.gangButton ? 4 : b == table.chiButton ? 1 : 2;
						assertTrue(runUntil(() -> mine.meldCount == n + 1 && mine.melds[n].count == action, 3000));
					} else if (b == table.tingButton) {
						assertTrue(runUntil(() -> table.tableLocked, 3000));
						assertTrue(runUntil(table::isNoticeShown, 10000));
					}
				}, table.huButton, table.tingButton, table.gangButton, table.pengButton, table.chiButton);
		// 弃 is in the expected order but makes no meld, so it does not advance the meld counter.
		assertEquals(Arrays.asList(table.gangButton, table.chiButton, table.qiButton, table.pengButton, table.tingButton, table.huButton), pressed);
		assertTrue(table.scorePanel2.isShown());
		// scoreTable.kind must equal the user's seat once the win ends the hand.
		assertEquals(me, table.scoreTable.kind);
	}

	/**
	 * At a fresh desk: the theme dialog (MahjongSetting) opens by itself, its choice is applied and
	 * saved and the voice dialog (ExitDialogView) follows; the user chooses the desk's rules and
	 * saves them (read back by the dialog the next table builds); the menu's 换主题 and 换配音 open
	 * the two dialogs again; the invite button asks the front-end to share the game.
	 */
	@Test
	public void themeVoiceAndRuleDialogsSaveTheChoiceAndInviteSharesTheGame() throws Exception {
		table = (MahjongTable) MahjongRoomEntry.sit(6);
		assertTrue(table.settingView.isShown());
		// The reference is kept so the check after confirming can show that a new background
		// bitmap replaced it.
		Bitmap back = table.backgroundBitmap;
		touch(table.settingView, table.settingView.backRects[2]);
		touch(table.settingView, table.settingView.tileRects[3]);
		button(table.settingView, ThemeConfirmListener.class).performClick();
		assertEquals(2, GameUtils.getInt("game_mj_back", -1));
		assertEquals(3, GameUtils.getInt("game_mj_color", -1));
		assertTrue(back != table.backgroundBitmap);
		assertTrue(runUntil(() -> table.exitView.isShown(), 2000));
		touch(table.exitView, table.exitView.voiceRects[3]);
		button(table.exitView, VoiceConfirmListener.class).performClick();
		assertEquals(3, GameUtils.getInt("game_mj_peiying", -1));
		assertTrue(runUntil(() -> ExitDialogView.voicePrefix(3).equals(table.soundPrefix), 3000));

		RuleSettingView rules = table.ruleSettingView;
		assertTrue(runUntil(() -> rules.isShown() && rules.saveButton.isShown(), 2000));
		// Computed before touching. & binds tighter than |, so this clears row 2's bit from the
		// current mask and then sets row 5's bit.
		int chosen = rules.getRules() & ~rules.ruleBits[2] | rules.ruleBits[5];
		touch(rules, rules.ruleRects[2 * 2 + 1]); // row 2 off
		touch(rules, rules.ruleRects[5 * 2]); // row 5 on
		rules.saveCheck.setChecked(true);
		rules.saveButton.performClick();
		assertEquals(chosen, GameUtils.getInt("game_cs_set", -1));
		assertTrue(runUntil(() -> !rules.isShown(), 2000));
		// A dialog built fresh must read back both the saved mask and the save flag.
		RuleSettingView next = new RuleSettingView(GameUtils.getContext(), table);
		assertEquals(chosen, next.getSavedRules());
		assertTrue(next.isSaveSetting());

		MahjongRoomEntry.menuSetting(table, true);
		assertTrue(runUntil(() -> table.settingView.isShown(), 2000));
		// Confirming without a new choice only checks that each menu entry reopens its dialog.
		button(table.settingView, ThemeConfirmListener.class).performClick();
		MahjongRoomEntry.menuSetting(table, false);
		assertTrue(runUntil(() -> table.exitView.isShown(), 2000));
		button(table.exitView, VoiceConfirmListener.class).performClick();

		table.wxInviteButton.performClick();
		assertEquals("邀请您来玩【长沙麻将】", MahjongRoomEntry.queuedShareTitle());
	}

	private static void touch(View dialog, Rect r) {
		// Only a down event is sent, at time 0, and the saved values asserted afterwards show that
		// the dialogs act on it.
		dialog.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
	}

	/** The dialog's button that carries a listener of the given class. */
	private static View button(ViewGroup dialog, Class<?> listener) {
		for (int i = 0; i < dialog.getChildCount(); i++) {
			// Only direct children are searched, and Robolectric's shadow exposes the click
			// listener each child carries.
			View.OnClickListener l = shadowOf(dialog.getChildAt(i)).getOnClickListener();
			if (listener.isInstance(l)) {
				return dialog.getChildAt(i);
			}
		}
		// Failing with the listener's name points to the dialog button that was not found.
		throw new AssertionError("no button with " + listener.getSimpleName());
	}
}
