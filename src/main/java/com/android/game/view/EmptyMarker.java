/*
 * Declares an empty package-private class with no members.
 */
package com.android.game.view;

class EmptyMarker {
}
