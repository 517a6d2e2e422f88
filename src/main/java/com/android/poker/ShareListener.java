/*
 * Captures the score board as a bitmap and passes it to the client's share call with code 2 and
 * the help URL. The share and exit buttons are hidden before the drawing cache is built so they
 * stay out of the image, and both are shown again afterwards.
 */
package com.android.poker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.android.city78.GameUtils;

class ShareListener implements View.OnClickListener
{
	final ScoreBoardView scoreBoard;
	
	ShareListener(ScoreBoardView scoreBoard)
	{
		this.scoreBoard = scoreBoard;
	}
	
	@Override
	public void onClick(View v)
	{
		GameUtils.playSound("sound/pop.mp3");
		scoreBoard.shareButton.setVisibility(View.GONE);
		scoreBoard.exitButton.setVisibility(View.GONE);
		scoreBoard.setDrawingCacheEnabled(true);
		scoreBoard.buildDrawingCache();
		Bitmap shareBitmap = scoreBoard.getDrawingCache();
		// The cached image is copied into a separate bitmap before the cache is disabled, so the
		// shared image does not depend on the view's cache.
		Bitmap bitmap = Bitmap.createBitmap(shareBitmap.getWidth(), shareBitmap.getHeight(), shareBitmap.getConfig());
		Canvas canvas = new Canvas(bitmap);
		canvas.setDrawFilter(scoreBoard.drawFilter);
		canvas.drawBitmap(shareBitmap, 0, 0, new Paint());
		GameUtils.getClient().share(2, "", "", GameUtils.getHelpUrl(), bitmap);
		scoreBoard.setDrawingCacheEnabled(false);
		scoreBoard.shareButton.setVisibility(View.VISIBLE);
		scoreBoard.exitButton.setVisibility(View.VISIBLE);
	}
}
