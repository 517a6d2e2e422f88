/*
 * Plays the 四川 table at room 5 under Robolectric. A hand here starts with 换三张 (state 6,
 * chowDialog) and 定缺 (state 9, winDialog). chooseSwapAndSuit makes those picks, either as
 * playHand's hook or in a loop through swapAndChooseSuit, which repeats until the turn (state 3)
 * or a claim (state 5) comes. seated() sets standin.seed and sits at a desk named after it. The
 * seeded tests clear the property in finally blocks, since leave() here only leaves the table.
 */
package com.android.mahjong5;

import static com.melveto.AppHarness.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;

import com.android.city78.GameUtils;
import com.android.city78.MahjongRoomEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 四川麻将 (scsparrow): a hand at the table from the desk the user sat at, against the stand-in's dealer. */
@RunWith(RobolectricTestRunner.class)
public class SichuanHandJobsTest {

	@After
	public void leave() {
		MahjongRoomEntry.leave();
	}

	@Test
	public void aHandIsDealtPlayedAndEndsOnTheResultBoardThenTheNextIsReadied() throws Exception {
		MahjongTable table = (MahjongTable) MahjongRoomEntry.sit(5);
		assertTrue(runUntil(() -> table.startButton.getVisibility() == View.VISIBLE, 5000));
		table.startButton.performClick();
		assertTrue(runUntil(() -> table.getState() > 0, 5000));
		int discards = MahjongRoomEntry.playHand(table, () -> table.turnSeat, table.discardButton, table.qiButton, table.handRect, table.scoreBoard,
				() -> chooseSwapAndSuit(table));
		assertTrue(table.scoreBoard.isShown());
		assertEquals(0, table.getState());
		assertTrue(discards > 0);
		assertTrue(runUntil(() -> table.startButton.getVisibility() == View.VISIBLE, 5000));
		table.startButton.performClick();
		assertTrue(runUntil(() -> table.getState() > 0, 5000));
	}

	/** 换三张: three tiles of a suit held three times are tapped out and swapped; 定缺: a suit is chosen. */
	static void chooseSwapAndSuit(MahjongTable table) {
		int me = table.getMySeat();
		if (table.getState() == 6 && table.chowDialog.isShown()) {
			for (int n = 0; n < 3; n++) {
				int slot = 0;
				// A slot is skipped when its tile's suit (tile / 10; 13 gives 1, 24 gives 2) has
				// fewer than three in suitCount. From the second pick on, a slot is also skipped
				// when its suit differs from the first pick's, exchangeHands[me].tileCounts[0].
				while (table.suitCount[table.tableState.hands[me].tiles.tileCounts[slot] / 10] < 3
						|| n > 0 && table.tableState.hands[me].tiles.tileCounts[slot] / 10 != table.exchangeHands[me].tileCounts[0] / 10) {
					slot++;
				}
				MahjongRoomEntry.tap(table, table.handRect, slot, table.selfTileSheet.frameWidth());
				try {
					// A condition that is never true makes runUntil simply let 400 ms pass between
					// taps. InterruptedException is wrapped, because this method declares no
					// checked exception.
					runUntil(() -> false, 400);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
			// changeButton has to be visible once three tiles are picked, before it is pressed.
			assertEquals(View.VISIBLE, table.chowDialog.changeButton.getVisibility());
			table.chowDialog.changeButton.performClick();
		} else if (table.getState() == 9 && table.winDialog.isShown()) {
			table.winDialog.wanButton.performClick();
		}
	}

	/** Rules (the desk's first user chooses them), voice pack and theme: each dialog saves its choice and the table reads it back; then the invitation. */
	@Test
	public void ruleVoiceAndThemeDialogsSaveWhatIsChosenAndInviteShares() throws Exception {
		MahjongTable table = (MahjongTable) MahjongRoomEntry.sitAs("sc21dialogs", 5);
		RuleSettingsView rules = table.ruleSettingsView;
		assertTrue(runUntil(() -> rules.isShown() && rules.confirmButton.getVisibility() == View.VISIBLE, 5000));
		// The rules start at 6288.
		assertEquals(6288, rules.getCurrentRules());
		// ruleRects holds two rectangles per row, row * 2 + column, so index 3 is the off column
		// of row 1.
		Rect off = rules.ruleRects[1 * 2 + 1];
		MahjongRoomEntry.touch(rules, off.centerX(), off.centerY());
		// 6288 with bit 4096 cleared is 2192; the touch removes only that bit.
		assertEquals(6288 & ~4096, rules.getCurrentRules());
		rules.saveCheck.performClick();
		rules.confirmButton.performClick();
		assertEquals(6288 & ~4096, GameUtils.getInt("game_sc_set", 0));
		assertTrue(GameUtils.getBoolPref("game_sc_save_set", false));
		// A new RuleSettingsView reads the same 2192 back from the preferences.
		assertEquals(6288 & ~4096, new RuleSettingsView(GameUtils.getContext(), table).getSavedRules()); // as the next table reads them
		assertTrue(runUntil(() -> !rules.isShown(), 3000));
		// After confirming, settingsButton reopens the view read-only with editButton shown.
		table.settingsButton.performClick(); // bt_set shows the rules the desk plays, read-only
		assertTrue(rules.isShown());
		assertEquals(View.VISIBLE, rules.editButton.getVisibility());
		assertEquals(6288 & ~4096, rules.getCurrentRules());
		rules.editButton.performClick();

		MahjongRoomEntry.menuSetting(table, false);
		SoundPickerView voice = table.languageDialog;
		assertTrue(runUntil(voice::isShown, 2000));
		// Voice option 4 is touched at its centre; it is read back as 4 in game_mj_peiying and as
		// "yy" in voicePrefix.
		MahjongRoomEntry.touch(voice, voice.buttonRects[4].centerX(), voice.buttonRects[4].centerY());
		voice.confirmButton.performClick();
		assertEquals(4, GameUtils.getInt("game_mj_peiying", 0));
		assertTrue(runUntil(() -> "yy".equals(table.voicePrefix), 5000)); // the sounds are reloaded in the chosen voice

		MahjongRoomEntry.menuSetting(table, true);
		ThemeSettingsView theme = table.colorPicker;
		assertTrue(runUntil(theme::isShown, 2000));
		MahjongRoomEntry.touch(theme, theme.backRects[2].centerX(), theme.backRects[2].centerY());
		MahjongRoomEntry.touch(theme, theme.colorRects[1].centerX(), theme.colorRects[1].centerY());
		theme.yesButton.performClick();
		assertEquals(2, GameUtils.getInt("game_mj_back", -1));
		assertEquals(1, GameUtils.getInt("game_mj_color", -1));
		assertTrue(runUntil(voice::isShown, 2000)); // the first theme saved opens the voice dialog

		// 邀请 (shown at a private desk only) shares the invitation with the table's own name
		table.inviteButton.performClick();
		assertEquals("邀请您来玩【四川麻将】", MahjongRoomEntry.queuedShareTitle());
	}

	/** A discard the user holds two of offers 碰, 杠 when three, and 弃; 碰 makes the meld. */
	@Test
	public void pengGangAndPassAreOfferedOnADiscardAndPengIsMade() throws Exception {
		MahjongTable table = seated("40");
		try {
			// The swap and suit picks must be made first; until then, no discard or claim comes.
			swapAndChooseSuit(table);
			MahjongRoomEntry.discardFirstTile(table, () -> table.turnSeat, table.discardButton, table.handRect);
			assertTrue(runUntil(() -> table.pengButton.getVisibility() == View.VISIBLE, 10000));
			assertEquals(View.VISIBLE, table.gangButton.getVisibility());
			assertEquals(View.VISIBLE, table.qiButton.getVisibility());
			assertEquals(View.GONE, table.chiButton.getVisibility());
			assertEquals(View.GONE, table.huButton.getVisibility());
			table.pengButton.performClick();
			int me = table.getMySeat();
			assertTrue(runUntil(() -> table.tableState.hands[me].meldCount == 1, 5000));
			// A peng meld has kind 2 here.
			assertEquals(2, table.tableState.hands[me].melds[0].kind);
			assertEquals(View.GONE, table.pengButton.getVisibility());
		} finally {
			System.clearProperty("standin.seed");
		}
	}

	/** 弃 passes the offered claim: no meld is made and the hand goes on to the user's next turn or offer. */
	@Test
	public void passLetsTheOfferedClaimGo() throws Exception {
		MahjongTable table = seated("106");
		try {
			swapAndChooseSuit(table);
			MahjongRoomEntry.discardFirstTile(table, () -> table.turnSeat, table.discardButton, table.handRect);
			assertTrue(runUntil(() -> table.qiButton.getVisibility() == View.VISIBLE, 10000));
			assertEquals(View.VISIBLE, table.pengButton.getVisibility());
			table.qiButton.performClick();
			assertEquals(View.GONE, table.pengButton.getVisibility());
			assertTrue(runUntil(() -> table.turnSeat == table.getMySeat() && table.getState() == 3
					|| table.qiButton.getVisibility() == View.VISIBLE, 10000)); // the others draw and discard: the user's turn or a new offer
			assertEquals(0, table.tableState.hands[table.getMySeat()].meldCount);
		} finally {
			System.clearProperty("standin.seed");
		}
	}

	/** Four of a kind in the hand after a draw: 杠 and 弃 are offered and 杠 makes a concealed kong. */
	@Test
	public void aConcealedGangIsOfferedOnTheDrawAndMade() throws Exception {
		MahjongTable table = seated("56");
		try {
			// For this deal the kong is offered on the first draw after the swap and suit choice.
			swapAndChooseSuit(table);
			assertTrue(runUntil(() -> table.gangButton.getVisibility() == View.VISIBLE, 10000));
			assertEquals(View.VISIBLE, table.qiButton.getVisibility());
			table.gangButton.performClick();
			int me = table.getMySeat();
			assertTrue(runUntil(() -> table.tableState.hands[me].meldCount == 1, 5000));
			// A concealed kong has kind 16.
			assertEquals(16, table.tableState.hands[me].melds[0].kind);
		} finally {
			System.clearProperty("standin.seed");
		}
	}

	/** A discard that leaves the hand waiting offers 听; the next discard wins, 胡 ends the hand. */
	@Test
	public void tingThenHuEndsTheHand() throws Exception {
		MahjongTable table = seated("4241");
		try {
			swapAndChooseSuit(table);
			MahjongRoomEntry.discardFirstTile(table, () -> table.turnSeat, table.discardButton, table.handRect);
			assertTrue(runUntil(() -> table.tingButton.getVisibility() == View.VISIBLE, 10000));
			table.tingButton.performClick();
			// inputLocked is how this table shows the hand is locked after 听.
			assertTrue(runUntil(() -> table.inputLocked, 5000));
			assertTrue(runUntil(() -> table.huButton.getVisibility() == View.VISIBLE, 10000));
			table.huButton.performClick();
			assertTrue(runUntil(table.scoreBoard::isShown, 10000));
			// settleResult.winnerSeat must be the user's seat.
			assertEquals(table.getMySeat(), table.settleResult.winnerSeat);
		} finally {
			System.clearProperty("standin.seed");
		}
	}

	/** After 听 the user touches nothing (an offer is passed with 弃): on the third idle turn or offer the table turns on auto-play and shows its notice. */
	@Test
	public void idleTurnsTurnOnAutoPlay() throws Exception {
		MahjongTable table = seated("271");
		try {
			swapAndChooseSuit(table);
			MahjongRoomEntry.discardFirstTile(table, () -> table.turnSeat, table.discardButton, table.handRect);
			assertTrue(runUntil(() -> table.tingButton.getVisibility() == View.VISIBLE, 10000));
			table.tingButton.performClick();
			assertFalse(table.isNoticeShown());
			for (int i = 0; i < 20 && !table.isNoticeShown(); i++) { // an offer meanwhile is passed with 弃, no touch
				runUntil(() -> table.isNoticeShown() || table.qiButton.getVisibility() == View.VISIBLE, 1000);
				if (!table.isNoticeShown() && table.qiButton.getVisibility() == View.VISIBLE) {
					table.qiButton.performClick();
				}
			}
			assertTrue(table.isNoticeShown());
		} finally {
			System.clearProperty("standin.seed");
		}
	}

	/**
	 * 换三张: a tile of another suit than the first pick is refused with a toast, a pick tapped in
	 * the swap panel goes back to the hand, three of one suit are swapped for the three the seat
	 * before gives; then 定缺: the missing suit chosen is the one the table marks.
	 */
	@Test
	public void threeTilesOfOneSuitAreSwappedAndTheMissingSuitIsChosen() throws Exception {
		// With this hand, slot 0 holds tile 1 (suit 0) and slot 3 holds tile 13 (suit 1), so
		// tapping slot 3 after slot 0 mixes suits.
		MahjongTable table = seated("40"); // the hand 1 1 3 5 13 15 18 23 24 24 24 26 29; the seat before gives 3 4 5
		try {
			int me = table.getMySeat(), width = table.selfTileSheet.frameWidth();
			assertTrue(runUntil(() -> table.getState() == 6 && table.chowDialog.isShown(), 10000));
			// The first pick always goes through, so one tile is now in the swap.
			MahjongRoomEntry.tap(table, table.handRect, 0, width);
			assertEquals(1, table.exchangeHands[me].total);
			MahjongRoomEntry.tap(table, table.handRect, 3, width); // 13, a tiao
			assertEquals("请选择同门的三张牌", ShadowToast.getTextOfLatestToast());
			assertEquals(1, table.exchangeHands[me].total);
			// Touching the first card in the swap panel returns it to the hand: the pick count
			// falls to 0 and the hand holds 13 again.
			Rect pick = table.chowDialog.cardRects[0];
			MahjongRoomEntry.touch(table.chowDialog, pick.centerX(), pick.centerY());
			assertEquals(0, table.exchangeHands[me].total);
			assertEquals(13, table.tableState.hands[me].tiles.total);
			// The same helper then makes the real swap and chooses 万.
			swapAndChooseSuit(table);
			assertEquals(1, table.queSuit[me]); // 万 is the missing suit
			byte[] hand = table.tableState.hands[me].tiles.tileCounts;
			// After the swap, the three tiles given (3 4 5) are in the hand and the hand starts 3
			// 4 5 5.
			assertEquals("3 4 5 5", hand[0] + " " + hand[1] + " " + hand[2] + " " + hand[3]);
		} finally {
			System.clearProperty("standin.seed");
		}
	}

	/** Sits at a desk with the seeded deal and starts the hand. */
	static MahjongTable seated(String seed) throws Exception {
		System.setProperty("standin.seed", seed);
		// The desk name carries the seed, so each seeded deal sits at a desk of its own.
		MahjongTable table = (MahjongTable) MahjongRoomEntry.sitAs("sc21seed" + seed, 5);
		assertTrue(runUntil(() -> table.startButton.getVisibility() == View.VISIBLE, 5000));
		table.startButton.performClick();
		assertTrue(runUntil(() -> table.getState() > 0, 5000));
		return table;
	}

	/** 换三张 and 定缺, as the hand test makes them, until the first draw. */
	static void swapAndChooseSuit(MahjongTable table) throws Exception {
		// At most 40 rounds, each waiting up to 500 ms for one of the four states. The loop stops
		// once the turn (3) or a claim (5) is reached.
		for (int i = 0; i < 40 && table.getState() != 3 && table.getState() != 5; i++) {
			chooseSwapAndSuit(table);
			runUntil(() -> table.getState() == 3 || table.getState() == 5
					|| table.getState() == 6 && table.chowDialog.isShown() || table.getState() == 9 && table.winDialog.isShown(), 500);
		}
	}
}
