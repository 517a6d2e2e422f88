/*
 * Keeps the dialog's coins and its label in step with the seek bar, clamping to the range 0
 * through maxCoins both while dragging and when the drag ends.
 */
package com.android.city78;

import android.widget.SeekBar;

class SponsorSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final SponsorDialog dialog;

    SponsorSeekListener(SponsorDialog dialog)
    {
        this.dialog = dialog;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
    	dialog.coins = progress;
        //检查范围
		if (dialog.coins > dialog.maxCoins)
		{
			dialog.coins = dialog.maxCoins;
		}
		else if (dialog.coins < 0)
		{
			dialog.coins = 0;
		}
		dialog.coinLabel.setText("金币：" + dialog.coins);
    }

    public void onStartTrackingTouch(SeekBar seekbar)
    {
    }

	// 结束后检查范围
	public void onStopTrackingTouch(SeekBar seekbar)
	{
		dialog.coins = dialog.seekBar.getProgress();
		if (dialog.coins > dialog.maxCoins)
		{
			dialog.coins = dialog.maxCoins;
		}
		else if (dialog.coins < 0)
		{
			dialog.coins = 0;
		}
		dialog.coinLabel.setText("金币：" + dialog.coins);
	}
}
