/*
 * Toggles the quick phrase list after a pop sound; before the list is shown, centerPanels closes
 * the face grid and drawing board, so it is the only pop-up open.
 */
package com.android.city78;

import android.view.View;

/**
 * 显示/隐藏常用语列表
 */
class PhraseToggleListener implements View.OnClickListener {
    final GameOverlayView overlay;

    PhraseToggleListener(GameOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(final View v) {
        GameUtils.playSound("sound/pop.mp3");
        if(overlay.phraseList.isShown()) {   //常用语
            GameUtils.hideView(overlay.phraseList, GameUtils.getScreenWidth() / 2 - 120, GameUtils.getScreenHeight() / 2 - 60);

        } else {
            overlay.centerPanels(); //先收起其它弹出项
            GameUtils.showView(overlay.phraseList, GameUtils.getScreenWidth() / 2 - 120, GameUtils.getScreenHeight() / 2 - 60);
        }
    }
}
