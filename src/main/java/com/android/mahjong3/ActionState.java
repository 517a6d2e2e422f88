/*
 * Holds the table reference and a single pending action byte.
 */
package com.android.mahjong3;

class ActionState {
	final MahjongTable table;
	byte pendingAction;

	ActionState(MahjongTable mahjongTable) {
		table = mahjongTable;
	}
}
