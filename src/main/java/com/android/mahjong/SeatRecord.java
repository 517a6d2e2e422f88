/*
 * Empty class with no fields or methods, so it carries no state.
 */
package com.android.mahjong;

class SeatRecord {
}
