package com.android.mahjong4;

import static com.melveto.AppHarness.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.city78.MahjongRoomEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 江西麻将 (jxsparrow): a hand at the table from the desk the user sat at, against the stand-in's dealer. */
@RunWith(RobolectricTestRunner.class)
public class JiangxiHandJobsTest {

	@Test
	public void aHandIsDealtPlayedAndEndsOnTheResultBoardThenTheNextIsReadied() throws Exception {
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
}
