/*
 * Byte tiles kept in a fixed 21-slot array along with a count and flags. Callers must keep size
 * under 21 before calling insertSorted, since nothing checks for room. removeTile and countOf look
 * only at the first size slots, and sortByMode reorders the tiles in place.
 */
package com.android.zipai;

class TileHand {
    byte size;
    byte flags;
    byte[] tiles = new byte[21];
    byte capacity = 21;

    public TileHand() {
        this.reset();
    }

    /**
     * All 21 slots are zeroed, not just the used ones.
     */
    void reset() {
        this.size = 0;
        this.flags = 0;
        for (int i = 0; i < 21; ++i) {
            this.tiles[i] = 0;
        }
    }

    /**
     * Resetting first zeroes the slots past the source's size; for example, copying a 3-tile hand
     * over a 5-tile hand leaves slots 3 and 4 at 0.
     */
    void copyFrom(TileHand cursor) {
        this.reset();
        this.size = cursor.size;
        this.flags = cursor.flags;
        for (int i = 0; i < this.size; ++i) {
            this.tiles[i] = cursor.tiles[i];
        }
    }

    /**
     * The new tile is placed before the first strictly larger tile, so equal tiles go after
     * existing ones; inserting 5 into [2,5,7] gives [2,5,5,7].
     */
    boolean insertSorted(byte tile) {
        int slot = 0;
        while (slot < this.size) {
            if (tile < this.tiles[slot]) {
                int move = this.size;
                while (move > slot) {
                    this.tiles[move] = this.tiles[move - 1];
                    --move;
                }
                break;
            }
            ++slot;
        }
        // When no larger tile exists, slot equals size and the tile is appended.
        this.tiles[slot] = tile;
        ++this.size;
        return true;
    }

    /**
     * Hands of fewer than two tiles are returned unchanged. With plain set, a bubble sort orders
     * raw values ascending, and each pass shrinks limit because the largest value has settled at
     * the end.
     */
    boolean sortByMode(boolean plain) {
        boolean pass;
        if (this.size < 2) {
            return true;
        }
        byte limit = (byte)(this.size - 1);
        if (plain) {
            do {
                pass = true;
                for (byte scan = 0; scan < limit; ++scan) {
                    if (this.tiles[scan] <= this.tiles[scan + 1]) continue;
                    byte hold = this.tiles[scan];
                    this.tiles[scan] = this.tiles[scan + 1];
                    this.tiles[scan + 1] = hold;
                    pass = false;
                }
                --limit;
            } while (!pass);
            return true;
        }
        // Sort by the tile value with the +10 offset removed, then order equal keys by raw value.
        TileHand keys = new TileHand();
        for (byte index = 0; index < this.size; ++index) {
            // Values of 10 and up drop by 10, so the tiles 12 and 2 share key 2.
            if (this.tiles[index] >= 10) {
                keys.tiles[index] = (byte)(this.tiles[index] - 10);
                continue;
            }
            keys.tiles[index] = this.tiles[index];
        }
        keys.size = this.size;
        do {
            pass = true;
            for (byte scan = 0; scan < limit; ++scan) {
                if (keys.tiles[scan] <= keys.tiles[scan + 1]) continue;
                byte hold = keys.tiles[scan];
                keys.tiles[scan] = keys.tiles[scan + 1];
                keys.tiles[scan + 1] = hold;
                // Each tile swaps together with its key, so index i refers to the same tile in
                // both arrays.
                hold = this.tiles[scan];
                this.tiles[scan] = this.tiles[scan + 1];
                this.tiles[scan + 1] = hold;
                pass = false;
            }
            --limit;
        } while (!pass);
        // limit is reset because the first sort used it up.
        limit = (byte)(this.size - 1);
        // This pass swaps only neighbours with equal keys that are out of raw order. Starting from
        // [12,3,2], the first sort gives [12,2,3] and this pass gives [2,12,3].
        do {
            pass = true;
            for (byte index = 0; index < limit; ++index) {
                if (keys.tiles[index] != keys.tiles[index + 1] || this.tiles[index] <= this.tiles[index + 1]) continue;
                byte hold = keys.tiles[index];
                keys.tiles[index] = keys.tiles[index + 1];
                keys.tiles[index + 1] = hold;
                hold = this.tiles[index];
                this.tiles[index] = this.tiles[index + 1];
                this.tiles[index + 1] = hold;
                pass = false;
            }
            --limit;
        } while (!pass);
        return true;
    }

    /**
     * Only the first matching tile is removed: later tiles shift left, -1 is written into the
     * freed last slot, and size drops by one. An empty hand or an absent tile returns false and
     * changes nothing.
     */
    boolean removeTile(byte tile) {
        boolean removed = false;
        if (this.size >= 1) {
            int index = 0;
            while (index < this.size) {
                if (tile == this.tiles[index]) {
                    int move = index;
                    while (move < this.size - 1) {
                        this.tiles[move] = this.tiles[move + 1];
                        ++move;
                    }
                    break;
                }
                ++index;
            }
            // index reaches size only when no match was found.
            if (index != this.size) {
                this.tiles[this.size - 1] = -1;
                --this.size;
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Slots past size are never counted.
     */
    int countOf(byte tile) {
        int count = 0;
        for (int index = 0; index < this.size; ++index) {
            if (this.tiles[index] != tile) continue;
            ++count;
        }
        return count;
    }
}
