/*
 * Adds nothing to View, so it shows only the background set on it.
 */
package com.android.city78;

import android.content.Context;
import android.view.View;

// 首页的背景层
public class BackgroundView extends View {

	public BackgroundView(Context context) {
		super(context);
	}
}
