/*
 * Finds the melds a given tile can form with a hand of tile values, where 0–9 and 10–19 are two
 * sets and tile % 10 is the rank. collectMelds tries each shape with the tile as its highest,
 * middle or lowest member. For each shape it removes the three tiles, asks isHandComplete on a
 * copy whether the tile's remaining copies still fit, records accepted shapes in a MeldTable
 * scored by updateStatus, and puts the tiles back. addTile and removeTile change a TileHand in
 * place and keep an ascending hand ascending, so every trial removal is undone before the next
 * shape is counted.
 */
package com.android.zipai;

public class MeldSolver {
    // Sets the meld's points from its kind and its first tile (tiles from 10 up are the big set)
    void updateStatus(Meld meld) {
        // Kind 1 and any kind not listed score 0. For the other kinds a first tile below 10 gives
        // the lower of two values; for example, kind 8 with tiles[0] = 14 scores 12 and with
        // tiles[0] = 4 scores 9.
        switch (meld.type) {
            case 1:
                meld.points = 0;
                break;
            case 4:
            case 6:
                if (meld.tiles[0] < 10) {
                    meld.points = 3;
                } else {
                    meld.points = 6;
                }
                break;
            case 9:
            case 10:
                if (meld.tiles[0] < 10) {
                    meld.points = 6;
                } else {
                    meld.points = 9;
                }
                break;
            case 7:
                if (meld.tiles[0] < 10) {
                    meld.points = 3;
                } else {
                    meld.points = 6;
                }
                break;
            case 8:
                if (meld.tiles[0] < 10) {
                    meld.points = 9;
                } else {
                    meld.points = 12;
                }
                break;
            case 5:
                if (meld.tiles[0] < 10) {
                    meld.points = 1;
                } else {
                    meld.points = 3;
                }
                break;
            case 2:
            case 3:
                // Only these four exact triples score, in this order, so the highest-first order
                // collectMelds writes tiles in matters. {2,1,0} and {9,6,1} give 3, the same
                // values plus 10 give 6, and {0,1,2} would give 0.
                if ((meld.tiles[0] == 2 && meld.tiles[1] == 1 && meld.tiles[2] == 0) || (meld.tiles[0] == 9 && meld.tiles[1] == 6 && meld.tiles[2] == 1)) {
                    meld.points = 3;
                } else if ((meld.tiles[0] == 12 && meld.tiles[1] == 11 && meld.tiles[2] == 10) || (meld.tiles[0] == 19 && meld.tiles[1] == 16 && meld.tiles[2] == 11)) {
                    meld.points = 6;
                } else {
                    meld.points = 0;
                }
                break;
            default:
                meld.points = 0;
                break;
        }
    }

    // Inserts the tile keeping the hand in ascending order
    boolean addTile(TileHand hand, int tile) {
        // Requires the hand to be ascending and to have a free slot at index size. The scan stops
        // at the first element greater than tile, so an equal tile lands after its copies. For
        // example, [1,3,5] plus 4 stops at index 2, moves 5 to slot 3 and gives [1,3,4,5].
        byte index = 0;
        while (index < hand.size) {
            if (tile >= hand.tiles[index]) {
                index++;
                continue;
            }
            // Shifting runs from the top down so each element moves into the slot above before
            // that slot is overwritten.
            for (byte shift = hand.size; shift > index; shift--) {
                hand.tiles[shift] = hand.tiles[shift - 1];
            }
            break;
        }
        // If no larger element was found, index equals size here and the tile is appended.
        hand.tiles[index] = (byte) tile;
        hand.size++;
        return true;
    }

    // Runs isHandComplete on a copy so that the given hand is left as it is
    private boolean isHandCompleteOnCopy(TileHand hand, byte tile) {
        TileHand copy = new TileHand();
        copy.copyFrom(hand);
        // isHandComplete returns as soon as a shape works and leaves those tiles removed, which is
        // why it is given the copy.
        return isHandComplete(copy, tile);
    }

    /**
     * Counts copies of tile among the first size slots; slots past size are not looked at.
     */
    byte countTile(TileHand hand, int tile) {
        byte count = 0;
        for (byte index = 0; index < hand.size; index++) {
            if (hand.tiles[index] == tile) {
                count++;
            }
        }
        return count;
    }

    // Collects every meld the tile can form with the hand that still leaves the rest of the hand usable
    boolean collectMelds(TileHand hand, byte tile, MeldTable table, boolean inHand) {
        byte otherCount;
        byte otherTile;
        // After the clear, flagA is both the number of melds written and the index of the next
        // free slot, and flagB is the running sum of their points.
        table.clear();
        // Every shape takes two partners from the hand, so a hand of fewer than two tiles yields
        // nothing.
        if (hand.size < 2) {
            return false;
        }
        // countBefore excludes an outside tile, since that tile is only inserted below.
        byte countBefore = countTile(hand, tile);
        // This copy is the restore point. The add/remove steps below change hand in place.
        TileHand saved = new TileHand();
        saved.copyFrom(hand);
        // An outside tile is inserted so the shapes can remove it like a held one. A tile from the
        // hand must already be held once or twice, otherwise nothing is collected.
        if (!inHand) {
            addTile(hand, tile);
        } else if (!isPairCount(countBefore)) {
            return false;
        }
        // count includes an inserted outside tile; for example, holding one 5 and being offered
        // another 5 gives countBefore 1 and count 2.
        byte count = countTile(hand, tile);

        // Steps try tile as the highest (0), middle (1) and lowest (2) member of a shape; the
        // cases are written 0, 2, 1 but run in step order. Each shape needs both partner counts to
        // be 1 or 2. It removes the three tiles, keeps the meld only if the tile's remaining
        // copies still fit, then adds the three tiles back.
        for (byte step = 0; step < 3; step++) {
            switch (step) {
                case 0:
                    // Rank 2 or higher keeps tile-2 and tile-1 in the same set; for example, tile
                    // 12 uses 10 and 11, while tile 11 would reach 9 in the other set.
                    if (tile % 10 >= 2) {
                        // Rank 9 also forms the spaced shape tile-8, tile-3, tile; for example, 19
                        // with 11 and 16, stored 19,16,11.
                        if (tile % 10 == 9) {
                            byte sevenCount = countTile(hand, tile - 3);
                            byte twoCount = countTile(hand, tile - 8);
                            if (isPairCount(sevenCount) && isPairCount(twoCount)) {
                                removeTile(hand, tile - 8);
                                removeTile(hand, tile - 3);
                                removeTile(hand, tile);
                                // On success the meld is recorded. The check runs on a copy, so
                                // the hand is missing only these three tiles.
                                if (isHandCompleteOnCopy(hand, tile)) {
                                    // Tiles are stored highest first with slot 3 set to -1, the
                                    // order updateStatus compares its scoring triples against.
                                    table.melds[table.flagA].tiles[0] = tile;
                                    table.melds[table.flagA].tiles[1] = (byte) (tile - 3);
                                    table.melds[table.flagA].tiles[2] = (byte) (tile - 8);
                                    table.melds[table.flagA].tiles[3] = -1;
                                    table.melds[table.flagA].type = 3;
                                    updateStatus(table.melds[table.flagA]);
                                    table.flagB += table.melds[table.flagA].points;
                                    table.flagA++;
                                }
                                // Re-adding the three tiles restores the same tiles before the
                                // next shape counts the hand.
                                addTile(hand, tile - 8);
                                addTile(hand, tile - 3);
                                addTile(hand, tile);
                            }
                        }
                        // The plain run tile-2, tile-1, tile is tried for every rank from 2 up,
                        // including rank 9 after the spaced shape.
                        byte lowCount = countTile(hand, tile - 2);
                        byte prevCount = countTile(hand, tile - 1);
                        if (isPairCount(lowCount) && isPairCount(prevCount)) {
                            removeTile(hand, tile - 2);
                            removeTile(hand, tile - 1);
                            removeTile(hand, tile);
                            if (isHandCompleteOnCopy(hand, tile)) {
                                table.melds[table.flagA].tiles[0] = tile;
                                table.melds[table.flagA].tiles[1] = (byte) (tile - 1);
                                table.melds[table.flagA].tiles[2] = (byte) (tile - 2);
                                table.melds[table.flagA].tiles[3] = -1;
                                table.melds[table.flagA].type = 3;
                                updateStatus(table.melds[table.flagA]);
                                table.flagB += table.melds[table.flagA].points;
                                table.flagA++;
                            }
                            addTile(hand, tile - 2);
                            addTile(hand, tile - 1);
                            addTile(hand, tile);
                        }
                    }
                    break;

                case 2: {
                    // Ranks 8 and 9 have no tile+2 in the same set. The continue moves on to the
                    // next step, and since this is step 2 it ends the loop.
                    if (tile % 10 > 7) {
                        continue;
                    }
                    // Rank 1 also forms tile, tile+5, tile+8; for example, 1 with 6 and 9, stored
                    // 9,6,1, one of the scoring triples.
                    if (tile % 10 == 1) {
                        byte sevenCount = countTile(hand, tile + 5);
                        byte tenCount = countTile(hand, tile + 8);
                        if (isPairCount(sevenCount) && isPairCount(tenCount)) {
                            removeTile(hand, tile);
                            removeTile(hand, tile + 5);
                            removeTile(hand, tile + 8);
                            if (isHandCompleteOnCopy(hand, tile)) {
                                table.melds[table.flagA].tiles[0] = (byte) (tile + 8);
                                table.melds[table.flagA].tiles[1] = (byte) (tile + 5);
                                table.melds[table.flagA].tiles[2] = tile;
                                table.melds[table.flagA].tiles[3] = -1;
                                table.melds[table.flagA].type = 3;
                                updateStatus(table.melds[table.flagA]);
                                table.flagB += table.melds[table.flagA].points;
                                table.flagA++;
                            }
                            addTile(hand, tile);
                            addTile(hand, tile + 5);
                            addTile(hand, tile + 8);
                        }
                    }
                    // The plain run tile, tile+1, tile+2 is tried for every rank from 0 to 7.
                    byte nextCount = countTile(hand, tile + 1);
                    byte afterNextCount = countTile(hand, tile + 2);
                    if (isPairCount(nextCount) && isPairCount(afterNextCount)) {
                        removeTile(hand, tile);
                        removeTile(hand, tile + 1);
                        removeTile(hand, tile + 2);
                        if (isHandCompleteOnCopy(hand, tile)) {
                            table.melds[table.flagA].tiles[0] = (byte) (tile + 2);
                            table.melds[table.flagA].tiles[1] = (byte) (tile + 1);
                            table.melds[table.flagA].tiles[2] = tile;
                            table.melds[table.flagA].tiles[3] = -1;
                            table.melds[table.flagA].type = 3;
                            updateStatus(table.melds[table.flagA]);
                            table.flagB += table.melds[table.flagA].points;
                            table.flagA++;
                        }
                        addTile(hand, tile);
                        addTile(hand, tile + 1);
                        addTile(hand, tile + 2);
                        break;
                    }
                    break;
                }

                case 1: {
                    // Rank 6 is the middle of tile-5, tile, tile+3; for example, 16 with 11 and
                    // 19, stored 19,16,11.
                    if (tile % 10 == 6) {
                        byte twoCount = countTile(hand, tile - 5);
                        byte tenCount = countTile(hand, tile + 3);
                        if (isPairCount(twoCount) && isPairCount(tenCount)) {
                            removeTile(hand, tile - 5);
                            removeTile(hand, tile + 3);
                            removeTile(hand, tile);
                            if (isHandCompleteOnCopy(hand, tile)) {
                                table.melds[table.flagA].tiles[0] = (byte) (tile + 3);
                                table.melds[table.flagA].tiles[1] = tile;
                                table.melds[table.flagA].tiles[2] = (byte) (tile - 5);
                                table.melds[table.flagA].tiles[3] = -1;
                                table.melds[table.flagA].type = 3;
                                updateStatus(table.melds[table.flagA]);
                                table.flagB += table.melds[table.flagA].points;
                                table.flagA++;
                            }
                            addTile(hand, tile - 5);
                            addTile(hand, tile + 3);
                            addTile(hand, tile);
                        }
                    }
                    // the same rank in the other set
                    if (tile < 10) {
                        // For example, tile 7 is matched with 17, and tile 13 with 3.
                        otherCount = countTile(hand, tile + 10);
                        otherTile = (byte) (tile + 10);
                    } else {
                        otherCount = countTile(hand, tile - 10);
                        otherTile = (byte) (tile - 10);
                    }
                    // A mixed triple needs the other-set tile held once or twice and three tiles
                    // in total. Count 2 with otherCount 1 allows only the two-of-tile form, count
                    // 1 with otherCount 2 only the two-of-other form, and 2 with 2 tries both.
                    if (isPairCount(otherCount) && (count + otherCount) >= 3) {
                        if (count > 1) {
                            removeTile(hand, tile);
                            removeTile(hand, tile);
                            removeTile(hand, otherTile);
                            if (isHandCompleteOnCopy(hand, tile)) {
                                // Stored as tile, other, tile, which matches no scoring triple, so
                                // updateStatus gives it 0 points.
                                table.melds[table.flagA].tiles[0] = tile;
                                table.melds[table.flagA].tiles[1] = otherTile;
                                table.melds[table.flagA].tiles[2] = tile;
                                table.melds[table.flagA].tiles[3] = -1;
                                table.melds[table.flagA].type = 3;
                                updateStatus(table.melds[table.flagA]);
                                table.flagB += table.melds[table.flagA].points;
                                table.flagA++;
                            }
                            addTile(hand, tile);
                            addTile(hand, tile);
                            addTile(hand, otherTile);
                        }
                        // With otherCount 2 the tile is used once and the other-set tile twice,
                        // stored other, tile, other.
                        if (otherCount > 1) {
                            removeTile(hand, tile);
                            removeTile(hand, otherTile);
                            removeTile(hand, otherTile);
                            if (isHandCompleteOnCopy(hand, tile)) {
                                table.melds[table.flagA].tiles[0] = otherTile;
                                table.melds[table.flagA].tiles[1] = tile;
                                table.melds[table.flagA].tiles[2] = otherTile;
                                table.melds[table.flagA].tiles[3] = -1;
                                table.melds[table.flagA].type = 3;
                                updateStatus(table.melds[table.flagA]);
                                table.flagB += table.melds[table.flagA].points;
                                table.flagA++;
                            }
                            addTile(hand, tile);
                            addTile(hand, otherTile);
                            addTile(hand, otherTile);
                        }
                    }
                    // Ranks 1 to 8 have both neighbours in the same set, so tile-1, tile, tile+1
                    // is possible.
                    if (tile % 10 >= 1 && tile % 10 <= 8) {
                        byte prevCount = countTile(hand, tile - 1);
                        byte nextCount = countTile(hand, tile + 1);
                        if (isPairCount(prevCount) && isPairCount(nextCount)) {
                            removeTile(hand, tile);
                            removeTile(hand, tile + 1);
                            removeTile(hand, tile - 1);
                            if (isHandCompleteOnCopy(hand, tile)) {
                                table.melds[table.flagA].tiles[0] = (byte) (tile + 1);
                                table.melds[table.flagA].tiles[1] = tile;
                                table.melds[table.flagA].tiles[2] = (byte) (tile - 1);
                                table.melds[table.flagA].tiles[3] = -1;
                                table.melds[table.flagA].type = 3;
                                updateStatus(table.melds[table.flagA]);
                                table.flagB += table.melds[table.flagA].points;
                                table.flagA++;
                            }
                            addTile(hand, tile + 1);
                            addTile(hand, tile);
                            addTile(hand, tile - 1);
                        }
                    }
                    break;
                }
            }
        }
        // This restores the caller's hand. It drops an added outside tile.
        hand.copyFrom(saved);
        // Two or more melds are accepted as they are. A single meld is kept only if the hand left
        // after it passes the check below.
        if (table.flagA > 0) {
            if (table.flagA == 1) {
                // saved is reused as scratch: it takes the restored hand and loses one copy of
                // each of the meld's three tiles. Removing a value that is absent leaves saved
                // unchanged.
                saved.copyFrom(hand);
                for (int index = 0; index < 3; index++) {
                    removeTile(saved, table.melds[0].tiles[index]);
                }

                // One or two leftover tiles accept the meld at once.
                if ((saved.size < 3 && saved.size > 0)) {
                    return true;
                }
                // Ascending order puts equal tiles side by side, so each triple sits at three
                // consecutive indexes.
                sortTiles(saved, true);

                // drop every remaining triple of identical tiles
                int index = 0;
                // After a removal index stays put because later tiles shift into place. For
                // example, [3,3,3,5] loses the three 3s and leaves [5] with size 1.
                while (index <= saved.size - 3) {
                    if (saved.tiles[index] == saved.tiles[index + 1] && saved.tiles[index] == saved.tiles[index + 2]) {
                        byte tripleTile = saved.tiles[index];
                        removeTile(saved, tripleTile);
                        removeTile(saved, tripleTile);
                        removeTile(saved, tripleTile);
                        continue;
                    }
                    index++;
                }

                // The single meld is kept when any tile survives. A leftover that is empty or made
                // only of identical triples, such as [4,4,4,7,7,7], clears the table and returns
                // false.
                if (saved.size > 0) {
                    return true;
                }
                table.clear();
                return false;
            }
            return true;
        }
        table.clear();
        return false;
    }

    // Recursively checks whether the copies of the tile left in the hand can all be put into melds
    boolean isHandComplete(TileHand hand, byte tile) {
        // A count of 0 means every copy is placed, and 3 or more is not treated as needing
        // placement, so both return true. Only 1 or 2 copies recurse, and each shape removes at
        // least one copy, so depth stays within three calls, e.g. 2 copies, then 1, then 0.
        byte count = countTile(hand, tile);
        if (!isPairCount(count)) {
            return true;
        }
        // Shapes follow the same step order as collectMelds. On success the method returns at once
        // with those tiles still removed; only failed attempts are undone.
        for (byte step = 0; step < 3; step++) {
            switch (step) {
                case 0:
                    if (tile % 10 >= 2) {
                        // Same rank-9 spaced shape as in collectMelds, but the recursion works on
                        // the hand it was given rather than a copy.
                        if (tile % 10 == 9) {
                            byte sevenTile = ((byte) (tile - 3));
                            byte twoTile = ((byte) (tile - 8));
                            byte sevenCount = countTile(hand, sevenTile);
                            byte twoCount = countTile(hand, twoTile);
                            if (isPairCount(sevenCount) && isPairCount(twoCount)) {
                                removeTile(hand, twoTile);
                                removeTile(hand, sevenTile);
                                removeTile(hand, tile);
                                if (isHandComplete(hand, tile)) {
                                    return true;
                                }
                                // Undoing a failed attempt re-adds the three tiles so the next
                                // shape sees the hand as it was.
                                addTile(hand, twoTile);
                                addTile(hand, sevenTile);
                                addTile(hand, tile);
                            }
                        }
                        byte lowTile = ((byte) (tile - 2));
                        byte prevTile = ((byte) (tile - 1));
                        byte lowCount = countTile(hand, lowTile);
                        byte prevCount = countTile(hand, prevTile);
                        if (isPairCount(lowCount) && isPairCount(prevCount)) {
                            removeTile(hand, lowTile);
                            removeTile(hand, prevTile);
                            removeTile(hand, tile);
                            if (isHandComplete(hand, tile)) {
                                return true;
                            }
                            addTile(hand, lowTile);
                            addTile(hand, prevTile);
                            addTile(hand, tile);
                        }
                        break;
                    }
                    break;

                case 2: {
                    if (tile % 10 > 7) {
                        break;
                    }
                    if (tile % 10 == 1) {
                        byte sevenTile = ((byte) (tile + 5));
                        byte tenTile = ((byte) (tile + 8));
                        byte sevenCount = countTile(hand, sevenTile);
                        byte tenCount = countTile(hand, tenTile);
                        if (isPairCount(sevenCount) && isPairCount(tenCount)) {
                            removeTile(hand, tile);
                            removeTile(hand, sevenTile);
                            removeTile(hand, tenTile);
                            if (isHandComplete(hand, tile)) {
                                return true;
                            }
                            addTile(hand, tile);
                            addTile(hand, sevenTile);
                            addTile(hand, tenTile);
                        }
                    }
                    byte nextTile = ((byte) (tile + 1));
                    byte afterNextTile = ((byte) (tile + 2));
                    byte nextCount = countTile(hand, nextTile);
                    byte afterNextCount = countTile(hand, afterNextTile);
                    if (isPairCount(nextCount) && isPairCount(afterNextCount)) {
                        removeTile(hand, tile);
                        removeTile(hand, nextTile);
                        removeTile(hand, afterNextTile);
                        if (isHandComplete(hand, tile)) {
                            return true;
                        }
                        addTile(hand, tile);
                        addTile(hand, nextTile);
                        addTile(hand, afterNextTile);
                    }
                    break;
                }

                case 1: {
                    // the same rank in the other set
                    byte otherCount;
                    byte otherTile;
                    if (tile < 10) {
                        otherCount = countTile(hand, tile + 10);
                        otherTile = ((byte) (tile + 10));
                    } else {
                        otherCount = countTile(hand, tile - 10);
                        otherTile = ((byte) (tile - 10));
                    }
                    // Here the mixed triples are tried before the rank-6 shape, the reverse of
                    // collectMelds. Every shape is still tried until one succeeds, so the order
                    // only changes which success is found first.
                    if (isPairCount(otherCount) && (count + otherCount) >= 3) {
                        if (count > 1) {
                            removeTile(hand, tile);
                            removeTile(hand, tile);
                            removeTile(hand, otherTile);
                            if (isHandComplete(hand, tile)) {
                                return true;
                            }
                            addTile(hand, tile);
                            addTile(hand, tile);
                            addTile(hand, otherTile);
                        }
                        // Both mixed forms are tried when each value is held twice.
                        if (otherCount > 1) {
                            removeTile(hand, tile);
                            removeTile(hand, otherTile);
                            removeTile(hand, otherTile);
                            if (isHandComplete(hand, tile)) {
                                return true;
                            }
                            addTile(hand, tile);
                            addTile(hand, otherTile);
                            addTile(hand, otherTile);
                        }
                    }
                    if (tile % 10 == 6) {
                        byte twoTile = ((byte) (tile - 5));
                        byte tenTile = ((byte) (tile + 3));
                        byte twoCount = countTile(hand, twoTile);
                        byte tenCount = countTile(hand, tenTile);
                        if (isPairCount(twoCount) && isPairCount(tenCount)) {
                            removeTile(hand, twoTile);
                            removeTile(hand, tile);
                            removeTile(hand, tenTile);
                            if (isHandComplete(hand, tile)) {
                                return true;
                            }
                            addTile(hand, twoTile);
                            addTile(hand, tile);
                            addTile(hand, tenTile);
                        }
                    }
                    if (tile % 10 >= 1 && tile % 10 <= 8) {
                        byte prevTile = ((byte) (tile - 1));
                        byte nextTile = ((byte) (tile + 1));
                        byte prevCount = countTile(hand, prevTile);
                        byte nextCount = countTile(hand, nextTile);
                        if (isPairCount(prevCount) && isPairCount(nextCount)) {
                            removeTile(hand, prevTile);
                            removeTile(hand, nextTile);
                            removeTile(hand, tile);
                            if (isHandComplete(hand, tile)) {
                                return true;
                            }
                            addTile(hand, prevTile);
                            addTile(hand, nextTile);
                            addTile(hand, tile);
                        }
                        break;
                    }
                    break;
                }
            }
        }
        // Reached only when no shape left the remaining copies placeable; every attempt has been
        // undone, so the hand holds its starting tiles.
        return false;
    }

    /**
     * True only for counts 1 and 2. A count of 0 means the tile is absent, and 3 or more rules the
     * tile out of every shape check that uses this test.
     */
    boolean isPairCount(byte count) {
        if (count <= 0 || count >= 3) {
            return false;
        }
        return true;
    }

    /**
     * Removes the first copy of tile, shifting later slots down so order is kept, and writes -1
     * into the freed last slot. For example, [2,5,5,8] minus 5 gives [2,5,8] with slot 3 set to
     * -1. The hand is left unchanged and false returned when it is empty or lacks the value.
     */
    boolean removeTile(TileHand hand, int tile) {
        if (hand.size < 1) {
            return false;
        }
        byte index = 0;
        while (index < hand.size) {
            if (tile != hand.tiles[index]) {
                index++;
                continue;
            }
            for (byte shift = index; shift < hand.size - 1; shift++) {
                hand.tiles[shift] = hand.tiles[shift + 1];
            }
            break;
        }
        // index stops short of size only when a match ended the scan.
        if (index < hand.size) {
            hand.tiles[hand.size - 1] = -1;
            hand.size--;
            return true;
        }
        return false;
    }

    // Bubble sort; without plainOrder tiles of the same rank in both sets are grouped together
    boolean sortTiles(TileHand hand, boolean plainOrder) {
        // Zero or one tile is already in order; every path returns true.
        if (hand.size < 2) {
            return true;
        }
        // Each pass compares index with index+1 up to last, then lowers last because the largest
        // remaining value has moved to the end; a pass with no swap ends the loop.
        byte last = ((byte) (hand.size - 1));
        if (plainOrder) {

            while (true) {
                boolean sorted = true;

                for (byte index = 0; index < last; index++) {
                    if (hand.tiles[index] > hand.tiles[index + 1]) {
                        byte swap = hand.tiles[index];

                        hand.tiles[index] = hand.tiles[index + 1];
                        hand.tiles[index + 1] = swap;

                        sorted = false;
                    }
                }

                last--;

                if (sorted) {
                    break;
                }
            }
        } else {
            // ranks holds each tile with 10 subtracted from values of 10 and up, and is swapped in
            // step with hand, so the first sort orders tiles by rank across both sets.
            TileHand ranks = new TileHand();

            for (byte index = 0; index < hand.size; index++) {
                if (hand.tiles[index] >= 10) {
                    ranks.tiles[index] = ((byte) (hand.tiles[index] - 10));
                } else {
                    ranks.tiles[index] = hand.tiles[index];
                }
            }

            ranks.size = hand.size;

            while (true) {
                boolean sorted = true;

                for (byte index = 0; index < last; index++) {
                    if (ranks.tiles[index] > ranks.tiles[index + 1]) {
                        byte rankSwap = ranks.tiles[index];

                        ranks.tiles[index] = ranks.tiles[index + 1];
                        ranks.tiles[index + 1] = rankSwap;

                        byte tileSwap = hand.tiles[index];

                        hand.tiles[index] = hand.tiles[index + 1];
                        hand.tiles[index + 1] = tileSwap;

                        sorted = false;
                    }
                }

                last--;

                if (sorted) {
                    break;
                }
            }

            // This sort orders tiles of equal rank by value, putting the set below 10 first. For
            // example, [15,3,5,13] becomes [3,13,15,5] after the rank sort and [3,13,5,15] after
            // this one.
            byte secondLast = ((byte) (hand.size - 1));

            while (true) {
                boolean sorted = true;

                for (byte index = 0; index < secondLast; index++) {
                    if (ranks.tiles[index] == ranks.tiles[index + 1] && hand.tiles[index] > hand.tiles[index + 1]) {
                        byte rankSwap = ranks.tiles[index];

                        ranks.tiles[index] = ranks.tiles[index + 1];
                        ranks.tiles[index + 1] = rankSwap;

                        byte tileSwap = hand.tiles[index];

                        hand.tiles[index] = hand.tiles[index + 1];
                        hand.tiles[index + 1] = tileSwap;

                        sorted = false;
                    }
                }

                secondLast--;

                if (sorted) {
                    break;
                }
            }
        }

        return true;
    }
}
