/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.android.mahjong5;

class Placeholder {
}
