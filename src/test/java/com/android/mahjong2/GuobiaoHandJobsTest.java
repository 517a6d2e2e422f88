package com.android.mahjong2;

import static com.melveto.AppHarness.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.android.city78.GameUtils;
import com.android.city78.MahjongRoomEntry;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 国标麻将 (gbsparrow): a hand at the table from the desk the user sat at, against the stand-in's dealer. */
@RunWith(RobolectricTestRunner.class)
public class GuobiaoHandJobsTest {

	@Test
	public void aHandIsDealtPlayedAndEndsOnTheResultBoardThenTheNextIsReadied() throws Exception {
		MahjongTable table = (MahjongTable) MahjongRoomEntry.sit(2);
		assertTrue(runUntil(() -> table.startButton.getVisibility() == View.VISIBLE, 5000));
		table.startButton.performClick();
		assertTrue(runUntil(() -> table.getState() > 0, 5000));
		MahjongRoomEntry.autoPlayOwnTurn(table, () -> table.currentSeat, table.tuoButton, table.qiButton,
				() -> table.roundState.blocks[table.getMySeat()].count);
		int discards = MahjongRoomEntry.playHand(table, () -> table.currentSeat, table.chuButton, table.qiButton, table.handRect, table.settlementView,
				() -> { });
		assertTrue(table.settlementView.isShown());
		assertEquals(0, table.getState());
		assertTrue(discards > 0);
		assertTrue(runUntil(() -> table.startButton.getVisibility() == View.VISIBLE, 5000));
		table.startButton.performClick();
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
		table = (MahjongTable) MahjongRoomEntry.sit(2);
		int me = table.getMySeat();
		assertTrue(runUntil(() -> table.startButton.getVisibility() == View.VISIBLE, 5000));
		table.startButton.performClick();
		int[] melds = {0};
		List<View> pressed = MahjongRoomEntry.playClaims(table, () -> table.currentSeat, table.chuButton, table.qiButton,
				table.handRect, table.settlementView, b -> {
					Group mine = table.roundState.groups[me];
					assertEquals(View.GONE, table.qiButton.getVisibility());
					if (b == table.gangButton || b == table.chiButton || b == table.pengButton) { // the meld made is the next of the hand's melds
						int n = melds[0]++, action = b == table.gangButton ? 4 : b == table.chiButton ? 1 : 2;
						assertTrue(runUntil(() -> mine.cursor == n + 1 && mine.channels[n].index == action, 3000));
					} else if (b == table.tingButton) {
						assertTrue(runUntil(() -> table.tingLocked, 3000));
						assertTrue(runUntil(table::isNoticeShown, 10000));
					}
				}, table.huButton, table.tingButton, table.gangButton, table.pengButton, table.chiButton);
		assertEquals(Arrays.asList(table.gangButton, table.chiButton, table.qiButton, table.pengButton, table.tingButton, table.huButton), pressed);
		assertTrue(table.settlementView.isShown());
		assertEquals(me, table.settlement.flagA);
		// the same result with the round type byte 0x80 (地胡): its x4 and the winner's summary apply
		Frame s = table.settlement;
		table.settlementView.setResult(s.flagA, s.offset, s.sums, s.mantissas, s.prefix, s.counts, s.huffman.count, s.huffman.lengths,
				s.table, s.flagD, (byte) 0x80, s.flagC, s.flagM, s.flagN);
		assertTrue(table.settlementView.detailText, table.settlementView.detailText.contains("地胡X4"));
		assertTrue(table.settlementView.scoreSummaries[me].startsWith("地胡"));
	}

	/**
	 * At a fresh desk: the theme dialog opens by itself, its choice is applied and saved and the
	 * voice dialog follows; the user chooses the desk's rules and saves them (read back by the
	 * dialog the next table builds); the menu's 换主题 and 换配音 open the two dialogs again; the
	 * invite button asks the front-end to share the game.
	 */
	@Test
	public void themeVoiceAndRuleDialogsSaveTheChoiceAndInviteSharesTheGame() throws Exception {
		table = (MahjongTable) MahjongRoomEntry.sit(2);
		assertTrue(table.startDialog.isShown());
		Bitmap back = table.backgroundBitmap;
		touch(table.startDialog, table.startDialog.backRects[2]);
		touch(table.startDialog, table.startDialog.colorRects[3]);
		table.startDialog.okButton.performClick();
		assertEquals(2, GameUtils.getInt("game_mj_back", -1));
		assertEquals(3, GameUtils.getInt("game_mj_color", -1));
		assertTrue(back != table.backgroundBitmap);
		assertTrue(runUntil(() -> table.endDialog.isShown(), 2000));
		touch(table.endDialog, table.endDialog.optionRects[3]);
		table.endDialog.okButton.performClick();
		assertEquals(3, GameUtils.getInt("game_mj_peiying", -1));
		assertTrue(runUntil(() -> "cs".equals(table.voicePrefix), 3000));

		assertTrue(runUntil(() -> table.resultDialog.isShown() && table.resultDialog.saveButton.isShown(), 2000));
		touch(table.resultDialog, table.resultDialog.tileBounds[0 * 2 + 1]); // 精来 off
		touch(table.resultDialog, table.resultDialog.tileBounds[4 * 2]); // row 4 on
		table.resultDialog.saveCheckBox.setChecked(true);
		table.resultDialog.saveButton.performClick();
		int rules = 4 | 8 | 64 | 128 | 16;
		assertEquals(rules, GameUtils.getInt("game_gb_set", -1));
		assertTrue(runUntil(() -> !table.resultDialog.isShown(), 2000));
		RuleSettingView next = new RuleSettingView(GameUtils.getContext(), table);
		assertEquals(rules, next.getSavedRules());
		assertTrue(next.isSaveSetting());

		MahjongRoomEntry.menuSetting(table, true);
		assertTrue(runUntil(() -> table.startDialog.isShown(), 2000));
		table.startDialog.okButton.performClick();
		MahjongRoomEntry.menuSetting(table, false);
		assertTrue(runUntil(() -> table.endDialog.isShown(), 2000));
		table.endDialog.okButton.performClick();

		table.wxyqButton.performClick();
		assertEquals("邀请您来玩【国标麻将】", MahjongRoomEntry.queuedShareTitle());
	}

	private static void touch(View dialog, Rect r) {
		dialog.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
	}
}
