/*
 * Toggles the twelve-face grid of a GameOverlayView after a pop sound. The first face button's
 * visibility stands for the whole grid, because showFaces and hideFaces change all twelve
 * together.
 */
package com.android.city78;

import android.view.View;

/**
 * 显示/隐藏表情
 */
class FaceToggleListener implements View.OnClickListener {
    final GameOverlayView overlay;

    FaceToggleListener(GameOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(final View v) {
        GameUtils.playSound("sound/pop.mp3");
        if(overlay.faceButtons[0].isShown()) {
            overlay.hideFaces();
        } else {
            overlay.showFaces();
        }
    }
}
