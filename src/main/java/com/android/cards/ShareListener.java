/*
 * Shares a snapshot of the result panel. It hides the panel's share and continue buttons, captures
 * the view's drawing cache into a separate bitmap, and passes it with the help URL to the client's
 * share call. It then shows both buttons again.
 */
package com.android.cards;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;

import com.android.city78.GameUtils;

class ShareListener implements View.OnClickListener {
	final ResultView owner;
    ShareListener(ResultView view) {
        owner = view;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        GameUtils.playSound("sound/pop.mp3");
        // The buttons are hidden before the capture so they are left out of the shared image.
        owner.shareButton.setVisibility(View.GONE);
        owner.continueButton.setVisibility(View.GONE);
        owner.setDrawingCacheEnabled(true);
        owner.buildDrawingCache();
        Bitmap drawingCache = owner.getDrawingCache();
        // The cache is drawn into its own bitmap with anti-alias and bitmap-filter flags (3), so
        // the shared image stays separate from the cache that is turned off afterwards.
        Bitmap createBitmap = Bitmap.createBitmap(drawingCache.getWidth(), drawingCache.getHeight(), drawingCache.getConfig());
        Canvas canvas = new Canvas(createBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        canvas.drawBitmap(drawingCache, 0.0f, 0.0f, new Paint());
        GameUtils.getClient().share(2, "", "", GameUtils.getHelpUrl(), createBitmap);
        owner.setDrawingCacheEnabled(false);
        owner.shareButton.setVisibility(View.VISIBLE);
        owner.continueButton.setVisibility(View.VISIBLE);
    }
}
