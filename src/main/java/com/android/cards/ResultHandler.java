/*
 * Runs the result panel's timed steps on the main thread. Message 999 is a one-second countdown
 * tick that closes the panel when the count runs out. Any other value is an animation step: it
 * adds the remaining tile count to animStep, then either reveals the buttons and starts the
 * countdown or posts another step. It shares animStep and countdown with ResultView.
 */
package com.android.cards;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.city78.GameUtils;

class ResultHandler extends Handler {
	final ResultView owner;
	
    ResultHandler(ResultView view) {
        owner = view;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 999:
                // Countdown tick; closes the view when it runs out
                if (owner.isShown()) {
                    // While the panel is shown, each tick takes one off countdown and posts the
                    // next tick 1 s later, and at zero the panel hides. When the panel is not
                    // shown the tick returns without invalidating, which ends the chain.
                    if (owner.countdown > 0) {
                        owner.countdown--;
                        owner.sendDelayedMessage(999, 1000);
                        break;
                    }
                    owner.hideCentered();
                    break;
                }
                return;
            default:
                // Example: starting from 8 with 5 remaining tiles, animStep becomes 13, and 13 - 6
                // = 7 exceeds 5, so the buttons appear and the countdown starts. An empty
                // remaining list reveals them at once.
                owner.animStep += owner.game.roundState.remaining.size;
                if (owner.game.roundState.remaining.size <= 0 || owner.animStep - 6 > owner.game.roundState.remaining.size) {
                    owner.continueButton.setVisibility(View.VISIBLE);
                    // The share button is offered only when the market id is 0 or 1001.
                    if (GameUtils.getMarketId() == 0 || GameUtils.getMarketId() == 1001) {
                        owner.shareButton.setVisibility(View.VISIBLE);
                    }
                    owner.sendDelayedMessage(999, 1000);
                    owner.exitButton.setVisibility(View.VISIBLE);
                    break;
                } else {
                    owner.sendDelayedMessage(owner.animStep, 200);
                    break;
                }
        }
        owner.invalidate();
    }
}
