/*
 * Background job that fetches one image over HTTP, decodes it, stores it through GameUtils and
 * then notifies the client. Network failures are only logged.
 */
package com.android.city78;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the avatar of user code, from the URL text or, when text is null, from the user's
 * logo on the server, then caches it and asks the views to redraw (message 10114; arg1 66 makes
 * the handler upload an avatar that came from an outside URL).
 */
class TaskWorker implements Runnable {
	final TaskThread owner;

	TaskWorker(TaskThread taskThread) {
		owner = taskThread;
	}

	@Override
	public void run() {
		// Reads code and text once from the owning TaskThread, so later changes to those fields do
		// not affect a run already under way.
		int code = owner.code;
		String text = owner.text;
		String spec = (text != null) ? text : GameUtils.buildLogoUrl(code);
		try {
			URL url = new URL(spec);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			Bitmap bmp = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
			// An undecodable response ends the job silently: no avatar is stored and no redraw
			// message is sent.
			if (bmp == null)
				return;
			GameUtils.setAvatar(code, bmp);
			// The message is skipped when no client exists, but the avatar is already cached by
			// then.
			if (GameUtils.getClient() != null)
				GameUtils.getClient().sendMessage(10114, text != null ? 66 : 0);
		} catch (IOException e) {
			// Only IOException is caught; on failure the cached avatar for this code stays as it
			// was.
			GameUtils.logDebug("TaskWorker " + spec + ": " + e.getMessage());
		}
	}
}
