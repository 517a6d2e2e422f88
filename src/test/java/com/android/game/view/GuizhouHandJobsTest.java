package com.android.game.view;

import static com.melveto.AppHarness.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.city78.MahjongRoomEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 贵州麻将 (gzsparrow): a hand at the table from the desk the user sat at, against the stand-in's dealer. */
@RunWith(RobolectricTestRunner.class)
public class GuizhouHandJobsTest {

	@Test
	public void aHandIsDealtPlayedAndEndsOnTheResultBoardThenTheNextIsReadied() throws Exception {
		MahjongTable table = (MahjongTable) MahjongRoomEntry.sit(8);
		assertTrue(runUntil(() -> table.startButton.getVisibility() == View.VISIBLE, 5000));
		table.startButton.performClick();
		assertTrue(runUntil(() -> table.getState() > 0, 5000));
		int discards = MahjongRoomEntry.playHand(table, () -> table.currentSeat, table.chuButton, table.qiButton, table.handRect, table.settlementPanel,
				() -> { });
		assertTrue(table.settlementPanel.isShown());
		assertEquals(0, table.getState());
		assertTrue(discards > 0);
		assertTrue(runUntil(() -> table.startButton.getVisibility() == View.VISIBLE, 5000));
		table.startButton.performClick();
		assertTrue(runUntil(() -> table.getState() > 0, 5000));
	}
}
