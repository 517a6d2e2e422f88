/*
 * Intercepts JavaScript alerts from the owning game view and shows each as a toast, but only once
 * the owner has finished loading.
 */
package com.android.city78;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AlertChromeClient extends WebChromeClient {
	final WebGameView owner;
	AlertChromeClient(WebGameView view) { this.owner = view; }

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		if (this.owner.loaded) GameUtils.showToast(message, 3000);
		// The result is confirmed in both cases, so the page's alert call returns even when no
		// toast was shown.
		result.confirm();
		return true;
	}
}
