/*
 * Returns the overlay to chat mode: mode 0, then hideAll, then showChat. showChat must come last
 * because hideAll hides the shared send button.
 */
package com.android.city78;

import android.view.View;

/**
 * 游戏中，显示最底下的聊天框，mode=0为默认状态
 */
class ShowChatListener implements View.OnClickListener {
    final GameOverlayView overlay;

    ShowChatListener(GameOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(final View v) {
        GameUtils.playSound("sound/check.wav");
        overlay.mode = 0;
        overlay.hideAll();
        overlay.showChat();
        overlay.invalidate();
    }
}
