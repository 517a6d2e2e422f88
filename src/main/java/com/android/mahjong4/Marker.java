/*
 * Empty class with no fields or methods.
 */
package com.android.mahjong4;

class Marker {
}
