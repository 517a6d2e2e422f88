/*
 * Bundles one entry's tile fields with a PlayerState of its own, created for the same board. The
 * short constructor leaves every numeric field at zero, while the long one fills most of them from
 * its arguments.
 */
package com.android.game.view;

class PlayerInfo {
    PlayerInfo(MahjongTable board) {
        this.board = board;
        info = new PlayerState(board);
    }

    /**
     * Arguments are stored under other names: tileValue goes to groupKind, tileType to countValue,
     * tripletType to extra, and index to position. flag keeps its default of zero.
     */
    PlayerInfo(MahjongTable board, int index, byte tileIndex,
            byte tileValue, byte tileType, byte tripletType) {
        this.board = board;
        info = new PlayerState(board);
        this.tileId = tileIndex;
        this.groupKind = tileValue;
        this.position = index;
        this.countValue = tileType;
        this.extra = tripletType;
        this.aux = 0;
        this.state = 0;
        this.mark = 0;
    }

    byte tileId;
    byte groupKind;
    int position;
    byte countValue;
    byte extra;
    byte aux;
    byte flag;
    byte state;
    byte mark;
    PlayerState info;
    final MahjongTable board;
}
