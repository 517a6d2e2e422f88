package com.android.mahjong;

import static com.melveto.AppHarness.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.city78.MahjongRoomEntry;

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
		int discards = MahjongRoomEntry.playHand(table, () -> table.currentSeat, table.discardButton, table.qiButton, table.handRect, table.scorePanel2,
				() -> { });
		assertTrue(table.scorePanel2.isShown());
		assertEquals(0, table.getState());
		assertTrue(discards > 0);
		assertTrue(runUntil(() -> table.startButton.getVisibility() == View.VISIBLE, 5000));
		table.startButton.performClick();
		assertTrue(runUntil(() -> table.getState() > 0, 5000));
	}
}
