package com.android.mahjong2;

/**
 * Declares an empty class with no fields, constructors or methods.
 */
class Marker {
}
