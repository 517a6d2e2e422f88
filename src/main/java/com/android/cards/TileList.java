/*
 * Fixed list of up to 21 int tile values, with the live count in size. add keeps an ascending list
 * ascending, remove drops the first match and shifts the rest left, and sort reorders in place by
 * either plain or folded value. clear zeroes all 21 slots, and copyFrom replaces the contents with
 * another list's first size values; countOf, remove and sort read only slots below size.
 */
package com.android.cards;

class TileList {
    int capacity;
    int size;
    int[] values;

    public TileList() {
        capacity = 21;
        values = new int[capacity];
        clear();
    }

    /**
     * Inserts before the first larger value, so it lands after any equal ones; with no larger
     * value it appends. E.g. [2,5,7] plus 5 gives [2,5,5,7]. It always returns true; a 22nd value
     * writes past the 21-slot array and throws ArrayIndexOutOfBoundsException.
     */
    boolean add(int value) {
        int index = 0;
        int pos;
        while (index < size) {
            int current = values[index];
            if (value >= current) {
                ++index;
            } else {
                pos = size;
                while (pos > index) {
                    values[pos] = values[pos - 1];
                    --pos;
                }
                break;
            }
        }

        values[index] = value;
        pos = size + 1;
        size = pos;
        return true;
    }

    void clear() {
        int i = 0;
        for (size = 0; i < 21; ++i) {
            values[i] = 0;
        }

    }

    /**
     * Slots past other.size stay 0 from clear; an other.size above 21 makes the copy loop throw.
     */
    void copyFrom(TileList other) {
        clear();
        int count = other.size;
        size = count;

        for (int i = 0; i < count; ++i) {
            values[i] = other.values[i];
        }

    }

    int countOf(int value) {
        int count = 0;
        for (int i = 0; i < size; i++) {
            if (values[i] == value) {
                count++;
            }
        }

        return count;
    }

    /**
     * Returns false on an empty list or when value is absent. On a match, later entries shift left
     * over it and the loop breaks with index still below size.
     */
    boolean remove(int value) {
        if (size < 1) return false;
        int index;
        int current;
        int next;
        for (index = 0; index < size; index = next + 1) {
            current = values[index];
            next = index;
            if (value == current) {
                next = index;
                while (next < size - 1) {
                    values[next] = values[next + 1];
                    ++next;
                }
                break;
            }
        }

        // Index reaching size is the not-found case; otherwise the freed last slot becomes -1,
        // size drops by one, and index is reused as the 0/1 result.
        if (index == size) {
            index = 0;
        } else {
            values[size - 1] = -1;
            next = size - 1;
            size = next;
            index = 1;
        }

        return index != 0;
    }

    // Bubble sort in ascending order. When flag is false, values of 10 and above are
    // ordered as value - 10, and equal keys are then ordered by the full value.
    boolean sort(boolean flag) {
        if (size < 2) return true;
        int last = (byte) (this.size - 1);
        int i;
        int j;
        boolean sorted;
        if (flag) {
            do {
                sorted = true;
                for (i = 0; i < last; i++) {
                    if (values[i] > values[i + 1]) {
                        j = values[i];
                        values[i] = values[i + 1];
                        values[i + 1] = j;
                        sorted = false;
                    }
                }
                // Each pass settles the largest remaining value at position last, so the next pass
                // can stop one slot earlier.
                last--;
            } while (!sorted);
            return true;
        } else {
            // temp holds only the folded keys; every swap on temp is mirrored on values, so each
            // key stays beside its value.
            TileList temp = new TileList();
            for (i = 0; i < this.size; i++) {
                if (values[i] >= 10) {
                    temp.values[i] = (byte) (values[i] - 10);
                } else {
                    temp.values[i] = values[i];
                }
            }
            temp.size = this.size;
            last = (byte) (this.size - 1);
            do {
                sorted = true;
                for (j = 0; j < last; j++) {
                    if (temp.values[j] > temp.values[j + 1]) {
                        int tempValue = temp.values[j];
                        temp.values[j] = temp.values[j + 1];
                        temp.values[j + 1] = tempValue;
                        tempValue = values[j];
                        values[j] = values[j + 1];
                        values[j + 1] = tempValue;
                        sorted = false;
                    }
                }
                last--;
            } while (!sorted);
            // This pass orders runs of equal keys by full value. E.g. [11,2,1] has keys [1,2,1];
            // the first pass gives [11,1,2], and this one swaps it to [1,11,2].
            last = (byte) (this.size - 1);
            do {
                sorted = true;
                for (j = 0; j < last; j++) {
                    if (temp.values[j] == temp.values[j + 1] && values[j] > values[j + 1]) {
                        int tempValue = temp.values[j];
                        temp.values[j] = temp.values[j + 1];
                        temp.values[j + 1] = tempValue;
                        tempValue = values[j];
                        values[j] = values[j + 1];
                        values[j + 1] = tempValue;
                        sorted = false;
                    }
                }
                last--;
            } while (!sorted);
            return true;
        }
    }
}
