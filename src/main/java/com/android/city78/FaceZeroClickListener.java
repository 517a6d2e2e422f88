/*
 * Sends face 0 when the first face button is clicked; sendFace plays the sound, hides the grid and
 * sends it.
 */
package com.android.city78;

import android.view.View;

class FaceZeroClickListener implements View.OnClickListener {
    final GameOverlayView overlay;

    FaceZeroClickListener(GameOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(final View v) {
        overlay.sendFace(0);
    }
}
