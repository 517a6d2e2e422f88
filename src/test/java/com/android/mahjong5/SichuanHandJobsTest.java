package com.android.mahjong5;

import static com.melveto.AppHarness.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.city78.MahjongRoomEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 四川麻将 (scsparrow): a hand at the table from the desk the user sat at, against the stand-in's dealer. */
@RunWith(RobolectricTestRunner.class)
public class SichuanHandJobsTest {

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
				while (table.suitCount[table.tableState.hands[me].tiles.tileCounts[slot] / 10] < 3
						|| n > 0 && table.tableState.hands[me].tiles.tileCounts[slot] / 10 != table.exchangeHands[me].tileCounts[0] / 10) {
					slot++;
				}
				MahjongRoomEntry.tap(table, table.handRect, slot, table.selfTileSheet.frameWidth());
				try {
					runUntil(() -> false, 400);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
			assertEquals(View.VISIBLE, table.chowDialog.changeButton.getVisibility());
			table.chowDialog.changeButton.performClick();
		} else if (table.getState() == 9 && table.winDialog.isShown()) {
			table.winDialog.wanButton.performClick();
		}
	}
}
