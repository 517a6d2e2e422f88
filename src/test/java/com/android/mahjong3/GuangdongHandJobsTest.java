/*
 * Plays the 广东 table at room 7 under Robolectric. Apart from the full-hand test, each test sits at
 * its own named desk with sitAs. The seeded tests go through seated(), which sets standin.seed,
 * starts the hand and waits for the wild tile. They then drive the table with its buttons and
 * MahjongRoomEntry's discard and touch helpers, and read the outcome from seatState, handTiles,
 * drawnTile and scoreboard. leave() here does not clear the seed, so every seeded test clears
 * standin.seed itself in a finally block.
 */
package com.android.mahjong3;

import static com.melveto.AppHarness.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;

import com.android.city78.GameUtils;
import com.android.city78.MahjongRoomEntry;
import com.melveto.AppHarness;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 广东麻将 (gdsparrow): a hand at the table from the desk the user sat at, against the stand-in's dealer. */
@RunWith(RobolectricTestRunner.class)
public class GuangdongHandJobsTest {

	@After
	public void leave() {
		// This is the only cleanup: the seed property is left to the tests that set it.
		MahjongRoomEntry.leave();
	}

	@Test
	public void aHandIsDealtPlayedAndEndsOnTheResultBoardThenTheNextIsReadied() throws Exception {
		// This is an unnamed sit at room 7; the other tests use sitAs with a desk name.
		MahjongTable table = (MahjongTable) MahjongRoomEntry.sit(7);
		assertTrue(runUntil(() -> table.startButton.getVisibility() == View.VISIBLE, 5000));
		table.startButton.performClick();
		assertTrue(runUntil(() -> table.getState() > 0, 5000));
		// This is the same playHand flow as the other tables, with this table's discard, pass and
		// score-panel views and a no-op hook.
		int discards = MahjongRoomEntry.playHand(table, () -> table.currentSeat, table.discardButton, table.passButton, table.handRect, table.scorePanel,
				() -> { });
		assertTrue(table.scorePanel.isShown());
		assertEquals(0, table.getState());
		assertTrue(discards > 0);
		assertTrue(runUntil(() -> table.startButton.getVisibility() == View.VISIBLE, 5000));
		table.startButton.performClick();
		assertTrue(runUntil(() -> table.getState() > 0, 5000));
	}

	/** Rules (the desk's first user chooses them), voice pack and theme: each dialog saves its choice and the table reads it back; then the invitation. */
	@Test
	public void ruleVoiceAndThemeDialogsSaveWhatIsChosenAndInviteShares() throws Exception {
		// Sitting at a desk named only for this test makes the user its first player, who is the
		// one asked to choose the rules.
		MahjongTable table = (MahjongTable) MahjongRoomEntry.sitAs("gd21dialogs", 7);
		RuleSettingsView rules = table.ruleSettings;
		assertTrue(runUntil(() -> rules.isShown() && rules.saveButton.getVisibility() == View.VISIBLE, 5000));
		// Horses start enabled; the touch below must turn them off.
		assertTrue(rules.isHorseEnabled());
		// optionRects holds two rectangles per row, row * 2 + column, so index 5 is the off column
		// of row 2.
		Rect horseOff = rules.optionRects[2 * 2 + 1];
		MahjongRoomEntry.touch(rules, horseOff.centerX(), horseOff.centerY());
		assertFalse(rules.isHorseEnabled());
		rules.saveCheckBox.performClick();
		rules.saveButton.performClick();
		// 643 with bit 512 cleared is 131: turning the horses off removes only that bit.
		assertEquals(643 & ~512, GameUtils.getInt("game_gd_set", 0));
		// Ticking the save box stores a separate boolean next to the mask.
		assertTrue(GameUtils.getBoolPref("game_gd_save_set", false));
		// A new RuleSettingsView reads the same 131 back from the preferences.
		assertEquals(643 & ~512, new RuleSettingsView(GameUtils.getContext(), table).getSavedRules()); // as the next table reads them
		assertTrue(runUntil(() -> !rules.isShown(), 3000));
		// After the save, settingsButton opens the same view in its read-only form, with seeButton
		// shown.
		table.settingsButton.performClick(); // bt_set shows the rules the desk plays, read-only
		assertTrue(rules.isShown());
		assertEquals(View.VISIBLE, rules.seeButton.getVisibility());
		assertEquals(643 & ~512, rules.getRules());
		rules.seeButton.performClick();

		MahjongRoomEntry.menuSetting(table, false);
		SoundSettingView voice = table.soundSettings;
		assertTrue(runUntil(voice::isShown, 2000));
		// Voice option 4 is touched at its centre and confirmed; 4 is read back from
		// game_mj_peiying and "yy" from voiceCode.
		MahjongRoomEntry.touch(voice, voice.optionBounds[4].centerX(), voice.optionBounds[4].centerY());
		voice.okButton.performClick();
		assertEquals(4, GameUtils.getInt("game_mj_peiying", 0));
		assertTrue(runUntil(() -> "yy".equals(table.voiceCode), 5000)); // the sounds are reloaded in the chosen voice

		MahjongRoomEntry.menuSetting(table, true);
		ThemeSettingsView theme = table.themeSettings;
		assertTrue(runUntil(theme::isShown, 2000));
		// Picks background 2 and colour 1, the values the preferences must return below.
		MahjongRoomEntry.touch(theme, theme.backRects[2].centerX(), theme.backRects[2].centerY());
		MahjongRoomEntry.touch(theme, theme.colorRects[1].centerX(), theme.colorRects[1].centerY());
		theme.confirmButton.performClick();
		assertEquals(2, GameUtils.getInt("game_mj_back", -1));
		assertEquals(1, GameUtils.getInt("game_mj_color", -1));
		assertTrue(runUntil(voice::isShown, 2000)); // the first theme saved opens the voice dialog

		// 邀请 (shown at a private desk only) shares the invitation with the table's own name
		table.inviteButton.performClick();
		assertEquals("邀请您来玩【广东麻将】", MahjongRoomEntry.queuedShareTitle());
	}

	/** A discard the user holds two of offers 碰, 杠 when three, and 弃; 碰 makes the meld. */
	@Test
	public void pengGangAndPassAreOfferedOnADiscardAndPengIsMade() throws Exception {
		// seated() sets standin.seed, so the finally block must clear it; leave() in this class
		// does not.
		MahjongTable table = seated("40");
		try {
			MahjongRoomEntry.discardFirstTile(table, () -> table.currentSeat, table.discardButton, table.handRect);
			// Offers follow the others' discards, so up to 10 s is allowed for this deal's peng
			// offer to appear.
			assertTrue(runUntil(() -> table.pengButton.getVisibility() == View.VISIBLE, 10000));
			assertEquals(View.VISIBLE, table.gangButton.getVisibility());
			assertEquals(View.VISIBLE, table.passButton.getVisibility());
			// For this deal the discard comes from a seat that does not allow 吃 and cannot win the
			// hand, so only 碰, 杠 and 弃 show.
			assertEquals(View.GONE, table.chiButton.getVisibility());
			assertEquals(View.GONE, table.huButton.getVisibility());
			table.pengButton.performClick();
			int me = table.getMySeat();
			assertTrue(runUntil(() -> table.seatState.hands[me].meldCount == 1, 5000));
			// Action type 2 is the code a peng meld carries here.
			assertEquals(2, table.seatState.hands[me].melds[0].actionType);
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
			MahjongRoomEntry.discardFirstTile(table, () -> table.currentSeat, table.discardButton, table.handRect);
			assertTrue(runUntil(() -> table.passButton.getVisibility() == View.VISIBLE, 10000));
			assertEquals(View.VISIBLE, table.pengButton.getVisibility());
			table.passButton.performClick();
			assertEquals(View.GONE, table.pengButton.getVisibility());
			// Either outcome passes: the turn returns to the user in state 3, or a new offer shows
			// 弃 again.
			assertTrue(runUntil(() -> table.currentSeat == table.getMySeat() && table.getState() == 3
					|| table.passButton.getVisibility() == View.VISIBLE, 10000)); // the others draw and discard: the user's turn or a new offer
			// After the pass, the user's hand must still have no melds.
			assertEquals(0, table.seatState.hands[table.getMySeat()].meldCount);
		} finally {
			System.clearProperty("standin.seed");
		}
	}

	/** Three of a kind in the hand and the fourth drawn: 杠 and 弃 are offered, 杠 makes a concealed kong and the four leave the hand. */
	@Test
	public void aConcealedGangIsOfferedOnTheDrawAndMade() throws Exception {
		MahjongTable table = seated("412");
		try {
			assertTrue(runUntil(() -> table.gangButton.getVisibility() == View.VISIBLE, 10000));
			assertEquals(View.VISIBLE, table.passButton.getVisibility());
			// This waits half a second without a condition before the kong is pressed.
			AppHarness.runFor(500); // as a user sees the drawn tile land
			table.gangButton.performClick();
			int me = table.getMySeat();
			assertTrue(runUntil(() -> table.seatState.hands[me].meldCount == 1, 5000));
			// 16 is the action type of a concealed kong.
			assertEquals(16, table.seatState.hands[me].melds[0].actionType);
			// The first tile of the kong is kept, so the test can check that none of that tile is
			// left in the hand.
			byte kong = table.seatState.hands[me].melds[0].tiles[0];
			assertTrue(runUntil(() -> table.currentSeat == me && table.getState() == 3, 5000)); // the draw after the kong
			AppHarness.runFor(500);
			List<Byte> held = new ArrayList<Byte>();
			// handTiles[me].flag is the number of tiles held. The drawn tile is kept apart in
			// drawnTile and counted only when it is the user's.
			for (int i = 0; i < table.handTiles[me].flag; i++) {
				held.add(table.handTiles[me].tiles[i]);
			}
			if (table.drawnTile.seat == me) {
				held.add(table.drawnTile.tile);
			}
			// 13 dealt plus 2 drawn (the turn's draw and the one after the kong), minus the 4 in
			// the kong, leaves 11.
			assertEquals(11, held.size()); // 13 dealt and 2 drawn, less the four
			assertFalse(held.contains(kong));
		} finally {
			System.clearProperty("standin.seed");
		}
	}

	/** Four of a kind dealt and another tile drawn: no kong is offered (the table's concealed kong is of the tile drawn), the turn comes. */
	@Test
	public void noConcealedGangIsOfferedForFourDealtWhenAnotherTileIsDrawn() throws Exception {
		MahjongTable table = seated("101");
		try {
			int me = table.getMySeat();
			// This waits until the user has a drawn tile and the turn state is 3, so that any kong
			// offer would already have been made.
			assertTrue(runUntil(() -> table.drawnTile.seat == me && table.drawnTile.tile != 0 && table.getState() == 3, 10000));
			AppHarness.runFor(500);
			assertEquals(View.GONE, table.gangButton.getVisibility());
			assertEquals(3, table.getState());
		} finally {
			System.clearProperty("standin.seed");
		}
	}

	/** The left neighbour's discard that fits a run offers 吃; with one run it is made at once. */
	@Test
	public void chiIsOfferedOnTheLeftNeighboursDiscardAndMade() throws Exception {
		MahjongTable table = seated("1");
		try {
			MahjongRoomEntry.discardFirstTile(table, () -> table.currentSeat, table.discardButton, table.handRect);
			assertTrue(runUntil(() -> table.chiButton.getVisibility() == View.VISIBLE, 10000));
			table.chiButton.performClick();
			int me = table.getMySeat();
			// The chi can take longer to land than the other claims, so this wait allows 15 s.
			assertTrue(runUntil(() -> table.seatState.hands[me].meldCount == 1, 15000));
			assertEquals(1, table.seatState.hands[me].melds[0].actionType);
		} finally {
			System.clearProperty("standin.seed");
		}
	}

	/** A discard that leaves the hand waiting offers 听; the next discard wins, 胡 ends the hand, the board shows the horses (买马). */
	@Test
	public void tingThenHuEndsTheHandWithTheHorsesOnTheBoard() throws Exception {
		MahjongTable table = seated("5418");
		try {
			MahjongRoomEntry.discardFirstTile(table, () -> table.currentSeat, table.discardButton, table.handRect);
			assertTrue(runUntil(() -> table.tingButton.getVisibility() == View.VISIBLE, 10000));
			table.tingButton.performClick();
			assertTrue(runUntil(() -> table.tingDeclared, 5000));
			assertTrue(runUntil(() -> table.huButton.getVisibility() == View.VISIBLE, 10000));
			table.huButton.performClick();
			assertTrue(runUntil(table.scorePanel::isShown, 10000));
			// scoreboard.dealer is read here as the winning seat.
			assertEquals(table.getMySeat(), table.scoreboard.dealer); // the settlement's first byte: the winning seat
			assertTrue(table.ruleSettings.isHorseEnabled());
			for (int s = 0; s < 4; s++) {
				// Each of the four seats must have a horse count above zero in the low three
				// digits of seatWins.
				assertTrue(table.scoreboard.seatWins[s] % 1000 > 0); // a horse tile a seat
			}
		} finally {
			System.clearProperty("standin.seed");
		}
	}

	/** After 听 the user touches nothing (an offer is passed with 弃): on the third idle turn or offer the table turns on auto-play and shows its notice. */
	@Test
	public void idleTurnsTurnOnAutoPlay() throws Exception {
		MahjongTable table = seated("690");
		try {
			MahjongRoomEntry.discardFirstTile(table, () -> table.currentSeat, table.discardButton, table.handRect);
			assertTrue(runUntil(() -> table.tingButton.getVisibility() == View.VISIBLE, 10000));
			table.tingButton.performClick();
			assertFalse(table.isNoticeShown());
			// At most 20 rounds of up to 1 s each: the loop stops as soon as the notice shows, and
			// any offer meanwhile is passed with 弃.
			for (int i = 0; i < 20 && !table.isNoticeShown(); i++) { // an offer meanwhile is passed with 弃, no touch
				runUntil(() -> table.isNoticeShown() || table.passButton.getVisibility() == View.VISIBLE, 1000);
				if (!table.isNoticeShown() && table.passButton.getVisibility() == View.VISIBLE) {
					table.passButton.performClick();
				}
			}
			// The notice must be showing by the end of the loop.
			assertTrue(table.isNoticeShown());
		} finally {
			System.clearProperty("standin.seed");
		}
	}

	/** Sits at a desk with the seeded deal, starts the hand and waits for the flipped tile to be applied. */
	static MahjongTable seated(String seed) throws Exception {
		// The seed is set before sitAs, and the desk name carries it, so each seeded deal gets a
		// desk of its own.
		System.setProperty("standin.seed", seed);
		MahjongTable table = (MahjongTable) MahjongRoomEntry.sitAs("gd21seed" + seed, 7);
		assertTrue(runUntil(() -> table.startButton.getVisibility() == View.VISIBLE, 5000));
		table.startButton.performClick();
		assertTrue(runUntil(() -> table.getState() > 0, 5000));
		// The wait for the wild tile keeps the tests from acting before the flip has been applied.
		assertTrue(runUntil(() -> table.wildTile != 0, 10000)); // the flip shown, the wild tile set (its state 3 comes 2.5 s on), before a claim's state 5
		return table;
	}
}
