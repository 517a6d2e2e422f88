/*
 * Click handler that shows the menu dialog centered when it is hidden and hides it when it is
 * shown.
 */
package com.android.mahjong4;

import android.view.View;

class PanelToggleListener implements android.view.View.OnClickListener {
    final MahjongTable game;
    
    PanelToggleListener(MahjongTable g) {
        game = g;
    }

    @Override
    public void onClick(View view) {
        // The dialog's current visibility decides the direction, so repeated clicks alternate
        // between showing and hiding it.
        if (game.menuDialog.isShown())
        	game.menuDialog.hideCentered();
        else
        	game.menuDialog.showCentered();
    }
}
