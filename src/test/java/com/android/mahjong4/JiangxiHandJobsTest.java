/*
 * Plays the 江西 table at room 9 under Robolectric, mirroring the 国标 tests with this table's fields:
 * a full hand, the deal seeded "9653" through every claim, and the theme, voice and rule dialogs
 * with the invite. The dialog test also checks the sounds. It reads GameView's static soundIds map
 * and the table's private soundPool through ReflectionHelpers, then uses Robolectric's
 * ShadowSoundPool to see that a discard plays a sound. leave() clears standin.seed after each
 * test.
 */
package com.android.mahjong4;

import static com.melveto.AppHarness.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.city78.GameUtils;
import com.android.city78.GameView;
import com.android.city78.MahjongRoomEntry;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** 江西麻将 (jxsparrow): a hand at the table from the desk the user sat at, against the stand-in's dealer. */
@RunWith(RobolectricTestRunner.class)
public class JiangxiHandJobsTest {

	@Test
	public void aHandIsDealtPlayedAndEndsOnTheResultBoardThenTheNextIsReadied() throws Exception {
		// Here the turn is read from turnSeat and the result from resultView; otherwise the flow
		// matches the other tables' full-hand test.
		MahjongTable table = (MahjongTable) MahjongRoomEntry.sit(9);
		assertTrue(runUntil(() -> table.btnStart.getVisibility() == View.VISIBLE, 5000));
		table.btnStart.performClick();
		assertTrue(runUntil(() -> table.getState() > 0, 5000));
		int discards = MahjongRoomEntry.playHand(table, () -> table.turnSeat, table.btnDiscard, table.btnQi, table.handRect, table.resultView,
				() -> { });
		assertTrue(table.resultView.isShown());
		assertEquals(0, table.getState());
		assertTrue(discards > 0);
		assertTrue(runUntil(() -> table.btnStart.getVisibility() == View.VISIBLE, 5000));
		table.btnStart.performClick();
		assertTrue(runUntil(() -> table.getState() > 0, 5000));
	}

	private MahjongTable table;

	@After
	public void leave() {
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
		// The seed must be set before sit(9), because the table's deal depends on it.
		table = (MahjongTable) MahjongRoomEntry.sit(9);
		int me = table.getMySeat();
		assertTrue(runUntil(() -> table.btnStart.getVisibility() == View.VISIBLE, 5000));
		table.btnStart.performClick();
		int[] melds = {0};
		// playClaims calls the callback with each button it presses and returns them in order;
		// btnQi has to be gone each time the callback runs.
		List<View> pressed = MahjongRoomEntry.playClaims(table, () -> table.turnSeat, table.btnDiscard, table.btnQi,
				table.handRect, table.resultView, b -> {
					PlayerHand mine = table.gameState.teams[me];
					assertEquals(View.GONE, table.btnQi.getVisibility());
					if (b == table.btnGang || b == table.btnChi || b == table.btnPeng) { // the meld made is the next of the hand's melds
						// n is the index of the meld just made; gang, chi and peng are codes 4, 1
						// and 2, stored in melds[n].count. The third claim made (the peng) gives n
						// = 2, so count must reach 3.
						int n = melds[0]++, action = b == table.btnGang ? 4 : b == table.btnChi ? 1 : 2;
						assertTrue(runUntil(() -> mine.count == n + 1 && mine.melds[n].count == action, 3000));
					} else if (b == table.btnListen) {
						// After 听, listening becomes true, and the auto-play notice follows within
						// 10 s.
						assertTrue(runUntil(() -> table.listening, 3000));
						assertTrue(runUntil(table::isNoticeShown, 10000));
					}
				}, table.btnHu, table.btnListen, table.btnGang, table.btnPeng, table.btnChi);
		// This order depends on the seed "9653".
		assertEquals(Arrays.asList(table.btnGang, table.btnChi, table.btnQi, table.btnPeng, table.btnListen, table.btnHu), pressed);
		assertTrue(table.resultView.isShown());
		// After the user's win, settleInfo.ready holds the user's seat.
		assertEquals(me, table.settleInfo.ready);
	}

	/**
	 * At a fresh desk: the theme dialog opens by itself, its choice is applied and saved and the
	 * voice dialog follows, and the voice chosen there is loaded; the user chooses the desk's rules
	 * and saves them (read back by the dialog the next table builds); the menu's 换主题 and 换配音
	 * open the two dialogs again; the invite button asks the front-end to share the game; in the
	 * hand then begun the user's discard is voiced.
	 */
	@Test
	public void themeVoiceAndRuleDialogsSaveTheChoiceAndInviteSharesTheGame() throws Exception {
		table = (MahjongTable) MahjongRoomEntry.sit(9);
		assertTrue(table.startDialog.isShown());
		Bitmap back = table.background;
		touch(table.startDialog, table.startDialog.backRects[2]);
		touch(table.startDialog, table.startDialog.cardRects[3]);
		table.startDialog.confirmButton.performClick();
		assertEquals(2, GameUtils.getInt("game_mj_back", -1));
		assertEquals(3, GameUtils.getInt("game_mj_color", -1));
		// This compares references: a new background Bitmap must have replaced the old one.
		assertTrue(back != table.background);
		assertTrue(runUntil(() -> table.voiceDialog.isShown(), 2000));
		touch(table.voiceDialog, table.voiceDialog.itemRects[3]);
		table.voiceDialog.confirmButton.performClick();
		assertEquals(3, GameUtils.getInt("game_mj_peiying", -1));
		// The expected prefix comes from MusicSelectView.toCode(3) rather than a literal, so it
		// follows that mapping.
		assertTrue(runUntil(() -> MusicSelectView.toCode(3).equals(table.voicePrefix), 3000));
		// soundIds is a static map in GameView, read by reflection, so the test can see which
		// sound paths are loaded.
		Map<String, Integer> sounds = ReflectionHelpers.getStaticField(GameView.class, "soundIds");
		// Loading has to finish (soundReady) and include a file from the cs female set before the
		// test goes on.
		assertTrue(runUntil(() -> table.soundReady && sounds.containsKey("sound/cs/female/cs_female_tiao1.wav"), 3000));

		RuleSettingView rules = table.menuDialog;
		assertTrue(runUntil(() -> rules.isShown() && rules.saveButton.isShown(), 2000));
		// The mask is worked out before the touches: the current rules with ruleBits[2] cleared
		// and ruleBits[5] set (& binds before |). For example, with current rules 6, ruleBits[2] =
		// 2 and ruleBits[5] = 32, chosen is 36.
		int chosen = rules.getRules() & ~rules.ruleBits[2] | rules.ruleBits[5];
		// ruleRects holds two rectangles per row, row * 2 + column, with column 1 for off and
		// column 0 for on.
		touch(rules, rules.ruleRects[2 * 2 + 1]); // row 2 off
		touch(rules, rules.ruleRects[5 * 2]); // row 5 on
		rules.saveCheckBox.setChecked(true);
		rules.saveButton.performClick();
		assertEquals(chosen, GameUtils.getInt("game_jx_set", -1));
		assertTrue(runUntil(() -> !rules.isShown(), 2000));
		// A new RuleSettingView has to read back both the chosen mask and the save flag.
		RuleSettingView next = new RuleSettingView(GameUtils.getContext(), table);
		assertEquals(chosen, next.getSavedRules());
		assertTrue(next.isSaveSetting());

		MahjongRoomEntry.menuSetting(table, true);
		assertTrue(runUntil(() -> table.startDialog.isShown(), 2000));
		table.startDialog.confirmButton.performClick();
		MahjongRoomEntry.menuSetting(table, false);
		assertTrue(runUntil(() -> table.voiceDialog.isShown(), 2000));
		table.voiceDialog.confirmButton.performClick();

		table.btnInvite.performClick();
		assertEquals("邀请您来玩【江西麻将】", MahjongRoomEntry.queuedShareTitle());

		// the hand: the user's discard is voiced
		assertTrue(runUntil(() -> table.btnStart.getVisibility() == View.VISIBLE && table.soundReady, 5000));
		table.btnStart.performClick();
		MahjongRoomEntry.discardFirstTile(table, () -> table.turnSeat, table.btnDiscard, table.handRect);
		// soundPool is a private field of the table; the shadow records each play.
		ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(table, "soundPool"));
		// Plays recorded earlier are cleared after the discard is made, so only sounds played from
		// here on count.
		pool.clearPlayed();
		// playedSounds is read as a live list, so the wait below sees new entries as they are
		// added.
		List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(pool, "playedSounds");
		assertTrue(runUntil(() -> !played.isEmpty(), 3000));
	}

	private static void touch(View dialog, Rect r) {
		dialog.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
	}

	/** The dialog's button that carries a listener of the given class. */
	private static View button(ViewGroup dialog, Class<?> listener) {
		for (int i = 0; i < dialog.getChildCount(); i++) {
			View.OnClickListener l = shadowOf(dialog.getChildAt(i)).getOnClickListener();
			if (listener.isInstance(l)) {
				return dialog.getChildAt(i);
			}
		}
		throw new AssertionError("no button with " + listener.getSimpleName());
	}
}
