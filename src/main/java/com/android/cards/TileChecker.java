/*
 * Provides hand helpers over TileList: counting copies of a tile, finding three-tile runs around a
 * tile, and sorting in place. A tile code keeps its suit in the tens digit (tile / 10), so runs
 * never cross a multiple of ten. checkSequences clears the Melds it is given and then fills it
 * from findSequences.
 */
package com.android.cards;

public class TileChecker {

    /**
     * Counts the entries equal to tile among the first size values; an empty list gives zero.
     */
    byte countTile(TileList tileList, int tile) {
        byte count = 0;
        for (byte index = 0; index < tileList.size; index = (byte) (index + 1)) {
            if (tileList.values[index] == tile) {
                count = (byte) (count + 1);
            }
        }
        return count;
    }

    // Adds every run of three consecutive same-suit tiles in the list that contains the given tile
    Melds findSequences(TileList tileList, int tile, Melds melds) {
        // Tries the windows (t-2, t-1, t), (t-1, t, t+1) and (t, t+1, t+2) and appends each one
        // whose other two tiles are present, so one call adds up to three melds of type 3. Only
        // type and cards 0 to 2 are written.
        int suit = tile / 10;
        int prev2 = tile - 2;
        int prev1 = tile - 1;
        int next1 = tile + 1;
        int next2 = tile + 2;
        // Each neighbour must share the suit digit, so 10 has no run below it because 9 / 10 is 0.
        // The >= 0 checks matter because -1 / 10 is also 0 in Java.
        if (prev2 >= 0 && prev2 / 10 == suit && countTile(tileList, prev2) > 0 && prev1 >= 0 && prev1 / 10 == suit && countTile(tileList, prev1) > 0) {
            melds.items[melds.count].type = 3;
            melds.items[melds.count].cards[0] = prev2;
            melds.items[melds.count].cards[1] = prev1;
            melds.items[melds.count].cards[2] = tile;
            melds.count++;
        }
        if (prev1 >= 0 && prev1 / 10 == suit && countTile(tileList, prev1) > 0 && next1 / 10 == suit && countTile(tileList, next1) > 0) {
            melds.items[melds.count].type = 3;
            melds.items[melds.count].cards[0] = prev1;
            melds.items[melds.count].cards[1] = tile;
            melds.items[melds.count].cards[2] = next1;
            melds.count++;
        }
        if (next1 / 10 == suit && countTile(tileList, next1) > 0 && next2 / 10 == suit && countTile(tileList, next2) > 0) {
            melds.items[melds.count].type = 3;
            melds.items[melds.count].cards[0] = tile;
            melds.items[melds.count].cards[1] = next1;
            melds.items[melds.count].cards[2] = next2;
            melds.count++;
        }
        return melds;
    }

    void onMeld(Meld meld) {
    }
    
    /**
     * Clears melds first, so the result holds only this tile's runs. With fewer than two tiles no
     * run can form, and it returns false. It returns true when at least one run was added.
     */
    boolean checkSequences(TileList tileList, byte tile, Melds melds) {
        boolean found = false;
        melds.reset();
        if (tileList.size >= 2) {
            findSequences(tileList, tile, melds);
            if (melds.count > 0) {
                found = true;
            }
        }
        return found;
    }

    /**
     * Sorts in place and always returns true. With rawOrder it is an ascending bubble sort on the
     * raw codes, and each pass shrinks the range by one because the largest value has settled at
     * the end.
     */
    boolean sortHand(TileList tileList, boolean rawOrder) {
        if (tileList.size < 2) {
            return true;
        }
        int last = (byte) (tileList.size - 1);
        if (rawOrder) {
        	boolean sorted;
            do {    
                sorted = true;
                for (byte index = 0; index < last; index = (byte) (index + 1)) {
                    if (tileList.values[index] > tileList.values[index + 1]) {
                        int temp = tileList.values[index];
                        tileList.values[index] = tileList.values[index + 1];
                        tileList.values[index + 1] = temp;
                        sorted = false;
                    }
                }
                last--;
            } while (!sorted);
            return true;
        }
        // Sort by value with the +10 offset removed, then order equal values by their raw value
        TileList normalized = new TileList();
        for (byte index = 0; index < tileList.size; index = (byte) (index + 1)) {
            // Only one 10 is removed, so 25 is ordered as 15.
            if (tileList.values[index] >= 10) {
                normalized.values[index] =  (byte) (tileList.values[index] - 10);
            } else {
                normalized.values[index] = tileList.values[index];
            }
        }
        normalized.size = tileList.size;
        boolean sortedByValue;
        do {
            sortedByValue = true;
            for (byte index = 0; index < last; index = (byte) (index + 1)) {
                // Every swap moves the raw list along with normalized, so the two stay aligned
                // position by position.
                if (normalized.values[index] > normalized.values[index + 1]) {
                    int normalizedTemp = normalized.values[index];
                    normalized.values[index] = normalized.values[index + 1];
                    normalized.values[index + 1] = normalizedTemp;
                    int temp = tileList.values[index];
                    tileList.values[index] = tileList.values[index + 1];
                    tileList.values[index + 1] = temp;
                    sortedByValue = false;
                }
            }
            last--;
        } while (!sortedByValue);
        // After the value pass, equal values sit next to each other, so swapping only adjacent
        // equal pairs orders each group by raw code.
        byte lastIndex = (byte) (tileList.size - 1);
        boolean sortedByRaw;
        do {	
            sortedByRaw = true;
            for (byte index = 0; index < lastIndex; index = (byte) (index + 1)) {
                if (normalized.values[index] == normalized.values[index + 1] && tileList.values[index] > tileList.values[index + 1]) {
                    int normalizedTemp = normalized.values[index];
                    normalized.values[index] = normalized.values[index + 1];
                    normalized.values[index + 1] = normalizedTemp;
                    int temp = tileList.values[index];
                    tileList.values[index] = tileList.values[index + 1];
                    tileList.values[index + 1] = temp;
                    sortedByRaw = false;
                }
            }
            lastIndex--;
        } while (!sortedByRaw);
        return true;
    }
}
