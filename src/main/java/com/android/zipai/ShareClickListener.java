/*
 * Captures the result panel as an image without its buttons and passes a copy to the client's
 * share call along with the help URL. The buttons are hidden first and made visible again
 * afterwards, in the same click.
 */
package com.android.zipai;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.android.city78.GameUtils;

class ShareClickListener implements View.OnClickListener {
	final ResultView resultView;
	
	ShareClickListener(ResultView r) {
		this.resultView = r;
	}
	
	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/pop.mp3");
		
		// hide the buttons so they are not part of the captured image
		resultView.shareButton.setVisibility(View.GONE);
		resultView.exitButton.setVisibility(View.GONE);
		resultView.setDrawingCacheEnabled(true);
		resultView.buildDrawingCache();
		Bitmap cache = resultView.getDrawingCache();
		// Copies the cache because disabling the drawing cache below releases the cache bitmap
		// while the share call may still need the image.
		Bitmap bmp = Bitmap.createBitmap(cache.getWidth(), cache.getHeight(), cache.getConfig());
		Canvas canvas = new Canvas(bmp);
		canvas.setDrawFilter(resultView.drawFilter);
		canvas.drawBitmap(cache, 0, 0, new Paint());
		GameUtils.getClient().share(2, "", "", GameUtils.getHelpUrl(), bmp);
		// Turns caching off again so that later redraws are not tied to this snapshot.
		resultView.setDrawingCacheEnabled(false);
		resultView.shareButton.setVisibility(View.VISIBLE);
		resultView.exitButton.setVisibility(View.VISIBLE);
	}
}
