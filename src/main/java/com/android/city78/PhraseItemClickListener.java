/*
 * Sends a tapped quick phrase as a text chat message, type 0, on the overlay's channel, then
 * collapses the phrase list.
 */
package com.android.city78;

import android.view.View;
import android.widget.AdapterView;

/**
 * 常用语列表点击
 */
class PhraseItemClickListener implements AdapterView.OnItemClickListener {
    final GameOverlayView overlay;

    PhraseItemClickListener(GameOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
        GameUtils.playSound("sound/check.wav");
        // Empty rows are ignored; the input box is cleared, though the phrase, not the box's text,
        // is what gets sent.
        final String text = (String)overlay.phraseList.getItemAtPosition(position);
        if(text.length() > 0) {
            overlay.chatInput.setText("");

            String temp = "";
            // A phrase over 255 characters is cut to its first 254; the built-in phrases are all
            // shorter than that.
            if(text.length() > 255) {
                temp = text.substring(0, 254);
            } else {
                temp = text;
            }
            overlay.session.sendChat(0, temp, overlay.chatChannel);
            GameUtils.hideView(overlay.phraseList, GameUtils.getScreenWidth() / 2 - 120, GameUtils.getScreenHeight() / 2 - 60);
        }
    }
}
