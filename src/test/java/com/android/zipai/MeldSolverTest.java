/*
 * Builds a sorted hand holding tiles 1 to 5, has the solver collect the chi choices for a 3 from
 * outside, and checks three results: flagA is 2, the second recorded shape starts with tile 5, and
 * the hand ends at size five.
 */
package com.android.zipai;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The chi choices the zipai table offers for a card (ZipaiTableView asks MeldSolver.collectMelds). */
public class MeldSolverTest {
	/** Hand 1 2 3 4 5 and a 3 from outside: the two shapes that leave the hand's own 3 placed are both offered, and the hand is given back whole. */
	@Test
	public void everyShapeIsFoundWhenTheHandHoldsACopyOfTheCard() {
		TileHand hand = new TileHand();
		for (byte tile = 1; tile <= 5; tile++) {
			hand.insertSorted(tile);
		}
		MeldTable table = new MeldTable();
		new MeldSolver().collectMelds(hand, (byte) 3, table, false);
		assertEquals(2, table.flagA);
		assertEquals(5, table.melds[1].tiles[0]);
		assertEquals(5, hand.size);
	}
}
