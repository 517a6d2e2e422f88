package com.android.cards;

import android.view.View;

/**
 * Closes the panel. Unlike continue, it sends no request.
 */
class ExitListener implements View.OnClickListener {
    final ResultView owner;
    
    ExitListener(ResultView view) {
        owner = view;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        owner.hideCentered();
    }
}
