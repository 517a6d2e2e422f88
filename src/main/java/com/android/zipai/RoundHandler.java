/*
 * Drives the timed reveal on the result panel. Each message number is the stage that
 * TableView.sendStage posted, and most cases bump owner.stage and post the next one. Every case
 * except a hidden-panel 999 ends with invalidate, so onDraw repaints the new stage.
 */
package com.android.zipai;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.city78.GameUtils;

class RoundHandler extends Handler {
	TableView owner;
	
	RoundHandler(TableView v) {
		owner = v;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
			case 1:
				// Stage 1 makes all seven meld columns visible.
				for(int i = 0; i < owner.hands.length; i++)
					owner.hands[i].showCentered();
				owner.stage++;
				owner.sendStage(owner.stage, 200);
				break;
			case 2:
				owner.stage++;
				owner.sendStage(owner.stage, 200);
				// The win sound plays only when the shown seat is the local player's.
				if(owner.currentSeat == owner.game.getMySeat())
					GameUtils.playSound("sound/win.mp3");
				break;
			case 999:
				// Message 999 is a one-second tick. It counts down while the panel is visible and
				// hides the panel at zero. Once the panel is hidden the chain stops, and no
				// repaint is done.
				if(owner.isShown()) { 
					if(owner.countdown > 0) {
						owner.countdown--;
						owner.sendStage(999, 1000);
					}
					else
						owner.hideCentered();
				}
				else
					return;
				
				break;
			case 5:
				// Stages 3, 4 and 5 center popups 0, 1 and 2 in turn, since msg.what - 3 picks the
				// popup.
				owner.popups[msg.what - 3].showAtCenter();
				owner.stage++;
				owner.sendStage(owner.stage, 300);
				break;
			case 4:
				owner.popups[msg.what - 3].showAtCenter();
				owner.stage++;
				owner.sendStage(owner.stage, 200);
				break;
			case 3:
				owner.popups[msg.what - 3].showAtCenter();
				owner.stage++;
				owner.sendStage(owner.stage, 300);
				break;
			default:
				// Stage 6 and later jump by the wall size. For example, with 5 wall tiles, stage 6
				// becomes 11 (5 tiles drawn) and is re-posted. The next pass gives 16, which fails
				// the test, so the buttons appear and the countdown starts.
				owner.stage = owner.stage + owner.game.roundState.wallTiles.size;
				
				if(owner.game.roundState.wallTiles.size > 0 && owner.stage-6 <= owner.game.roundState.wallTiles.size) {
					owner.sendStage(owner.stage, 200);
				}
				else {
					owner.continueButton.setVisibility(View.VISIBLE);
					
					if(GameUtils.getMarketId() == 0 || GameUtils.getMarketId() == 1001)
						owner.shareButton.setVisibility(View.VISIBLE);
					
					owner.sendStage(999, 1000);
					owner.exitButton.setVisibility(View.VISIBLE);
				}
				
				break;
		}
		
		owner.invalidate();
	}
}
