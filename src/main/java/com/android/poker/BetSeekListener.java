/*
 * Keeps BetPanel's raise amount in step with its seek bar. During a drag it only mirrors the value
 * into progress and the label; when the drag ends it clamps the value between getMinRaise() and
 * maxBet and commits it to chosen.
 */
package com.android.poker;

import android.widget.SeekBar;

import com.android.city78.GameUtils;

class BetSeekListener implements SeekBar.OnSeekBarChangeListener {

	final BetPanel panel;
	
	BetSeekListener(BetPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// 更新滚动条数值
		panel.progress = progress;
		if (panel.moneyFormat)
			panel.raiseLabel.setText( " +"+GameUtils.formatMoney(panel.progress) );
		else
			panel.raiseLabel.setText( " +"+panel.progress );
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Example: bet 100 and maxBet 500 give a minimum of 100, so releasing at 40 snaps the bar
		// back to 100.
		panel.progress = panel.betSeekBar.getProgress();
		int minRaise = panel.getMinRaise();
		if ( panel.progress < minRaise )
			panel.progress = minRaise;
		if ( panel.progress > panel.maxBet )
			panel.progress = panel.maxBet;
		panel.chosen = panel.progress;
		panel.betSeekBar.setProgress( panel.progress );
		if (panel.moneyFormat)
			panel.raiseLabel.setText( " +"+GameUtils.formatMoney(panel.chosen) );
		else
			panel.raiseLabel.setText( " +"+panel.chosen );
	}

}
