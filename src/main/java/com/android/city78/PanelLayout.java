/*
 * A transparent ViewGroup that builds panels in code. Each add helper creates a Button, ImageView,
 * TextView or WebView with the panel's context and appends it with addView. The At variants also
 * place it at absolute pixel bounds with layout. Helpers without style arguments use the defaults
 * buttonTextColor, textColor and textSize. contentWidth and contentHeight come from the sized
 * constructor or setContentSize; halved, they give the point that showCentered and hideCentered
 * pass to GameUtils. onLayout calls layoutChildren, which moves children only when vertical is
 * true, so otherwise the bounds given at add time stand.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class PanelLayout extends ViewGroup {
    private Context context;
    /**
     * Defaults for helpers that take no style arguments; -1 as an ARGB int is opaque white,
     * 0xFFFFFFFF.
     */
    private int contentWidth, contentHeight, buttonTextColor = -1, textColor = -1, textSize = 16, smallTextSize = 12;
    /**
     * When true, layoutChildren stacks the children top to bottom; both constructors leave it
     * false.
     */
    private boolean vertical = false;

    public PanelLayout(Context context, int width, int height) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        this.context = context;
        setContentSize(width, height);
        vertical = false;
    }

    /**
     * Leaves contentWidth and contentHeight at 0, so showCentered and hideCentered pass (0, 0)
     * until setContentSize is called.
     */
    public PanelLayout(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        this.context = context;
        vertical = false;
    }

    public Context getHostContext() {
        return context;
    }

    /**
     * Each child keeps its current width and height, and its top is the sum of the heights above
     * it: children 40 and 30 high get tops 0 and 40. The running totals overwrite contentWidth and
     * contentHeight, so after a pass contentHeight is the stack height and contentWidth is 0.
     */
    public void layoutChildren() {
        if(vertical){
            contentHeight = 0;
            contentWidth = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View view = getChildAt(i);
				view.layout(contentWidth, contentHeight, view.getWidth(),
						contentHeight + view.getHeight());
				// Inside the vertical branch this test always holds, so only heights accumulate.
				if (vertical) {
					contentHeight += view.getHeight();
				} else {
					contentWidth += view.getWidth();
				}
			}
        }
    }

    public Button addButton(int buttonImage, View.OnClickListener listener) {
        return addLabeledButton(null, buttonImage, listener);
    }

    /**
     * A buttonImage of 0 or below keeps the default button background, and a null caption or null
     * listener is skipped. The button is added without bounds, so it needs a layout call, as the
     * At variant makes.
     */
    public Button addStyledButton(String buttonCaption, int buttonImage, int textColor, View.OnClickListener listener) {
        Button button = new Button(context);
        if (buttonImage > 0) {
            button.setBackgroundResource(buttonImage);
        }
        if (buttonCaption != null) {
            button.setText(buttonCaption);
        }
        button.setTextColor(textColor);
        if (listener != null) {
            button.setOnClickListener(listener);
        }
        addView(button);
        return button;
    }

    public Button addStyledButtonAt(String buttonCaption, int buttonImage, int textColor, View.OnClickListener listener, int startX, int startY, int width, int height) {
        Button button = addStyledButton(buttonCaption, buttonImage, textColor, listener);
        // Bounds are given as origin plus size and turned into left, top, right and bottom.
        button.layout(startX, startY, startX + width, startY + height);
        return button;
    }

    public Button addLabeledButton(String text, int buttonImage, View.OnClickListener listener) {
        return addStyledButton(text, buttonImage, buttonTextColor, listener);
    }

    public Button addLabeledButtonAt(String buttonCaption, int buttonImage, View.OnClickListener listener, int startX, int startY, int width, int height) {
        return addStyledButtonAt(buttonCaption, buttonImage, buttonTextColor, listener, startX, startY, width, height);
    }

    /**
     * The view takes the bitmap's own pixel size, so image must be non-null here even though
     * createImageView accepts null.
     */
    public ImageView addImage(Bitmap image, int startX, int startY) {
        ImageView view = createImageView(image);
        view.layout(startX, startY, startX + image.getWidth(), startY + image.getHeight());
        return view;
    }

    public ImageView addImageAt(Bitmap img, int x, int y, int width, int height) {
        ImageView imgView = createImageView(img);
        imgView.layout(x, y, x + width, y + height);
        return imgView;
    }

    /**
     * A null path returns null and adds nothing; otherwise the view is sized to the loaded asset
     * bitmap.
     */
    public ImageView addImageAsset(String path, int x, int y) {
        if (path == null) {
            return null;
        }
        Bitmap imgBitmap = GameUtils.loadAssetBitmap(path);
        ImageView imgView = createImageView(imgBitmap);
        imgView.layout(x, y, x + imgBitmap.getWidth(), y + imgBitmap.getHeight());
        return imgView;
    }

    /**
     * Uses the panel's default textSize and textColor.
     */
    public TextView addTextAt(String text, int x, int y, int width, int height) {
        TextView textView = addPlainText(text, textSize, textColor);
        textView.layout(x, y, x + width, y + height);
        return textView;
    }

    public TextView addStyledTextAt(String text, int textSize, int textColor, int x, int y, int width, int height) {
        TextView textView = addPlainText(text, textSize, textColor);
        textView.layout(x, y, x + width, y + height);
        return textView;
    }

    /**
     * setTextSize reads the size in scaled pixels; withGravity centres the text horizontally
     * inside its bounds.
     */
    public TextView addText(String text, int textSize, int textColor, boolean withGravity) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(textSize);
        textView.setTextColor(textColor);
        if (withGravity) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        addView(textView);
        return textView;
    }

    /**
     * Acts only while the panel is shown, so a second call does nothing; the point passed is half
     * the content size.
     */
    public void hideCentered() {
        if (isShown()) {
            GameUtils.hideView(PanelLayout.this, getContentWidth() / 2, getContentHeight() / 2);
        }
    }

    /**
     * Appends the view, then reruns layoutChildren, which restacks every child when vertical is
     * true.
     */
    public void addAndRelayout(View view) {
        addView(view);
        layoutChildren();
    }

    public void addViewAt(View view, int x, int y, int width, int height) {
        addView(view);
        view.layout(x, y, x + width, y + height);
    }

    /**
     * A hidden view is set to GONE, so it takes no space and gets no touches until made visible.
     */
    public void addViewVisible(View view, boolean visible) {
        addView(view);
        if (!visible) {
            view.setVisibility(View.GONE);
        }
    }

    public void addViewVisibleAt(View view, boolean visible, int x, int y, int width, int height) {
        addViewVisible(view, visible);
        view.layout(x, y, x + width, y + height);
    }

    /**
     * A null bitmap still adds an ImageView, with no image in it.
     */
    public ImageView createImageView(Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        addView(imageView);
        return imageView;
    }

    public TextView addPlainText(String textString, int textSize, int textColor) {
        return addText(textString, textSize, textColor, false);
    }

    public void clearViews() {
        removeAllViews();
    }

    public int getContentWidth() {
        return contentWidth;
    }

    /**
     * Acts only while the panel is hidden, and uses the same half-content-size point as
     * hideCentered.
     */
    public void showCentered() {
        if (!isShown()) {
            GameUtils.showView(this, getContentWidth() / 2, getContentHeight() / 2);
        }
    }

    public WebView addWebPage(String url) {
        return addWebView(url, true);
    }

	/**
	 * JavaScript is turned on, and LOAD_NO_CACHE makes pages load from the network rather than the
	 * cache. A null url leaves the view blank, and loading starts before the view is added.
	 */
	public WebView addWebView(String url, boolean visible) {
        WebView webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (url != null) {
            webView.loadUrl(url);
        }
        if (!visible) {
            webView.setVisibility(View.GONE);
        }
        addView(webView);
        return webView;
    }

    public void setContentSize(int width, int height) {
        contentWidth = width;
        contentHeight = height;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public int getLayoutWidth() {
        return getWidth();
    }

    public int getLayoutHeight() {
        return getHeight();
    }

    /**
     * Runs on each framework layout pass; children placed with explicit bounds keep them unless
     * layoutChildren restacks them.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    /**
     * Returning false leaves touches on the panel itself unconsumed, so they are passed back up to
     * the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }

    /**
     * A resource id of 0 or below adds an ImageView with no image.
     */
    public ImageView addImageResource(int imageResource) {
        ImageView imageView = new ImageView(context);
        if (imageResource > 0) {
            imageView.setImageResource(imageResource);
        }
        addView(imageView);
        return imageView;
    }

    public Button addBackgroundButton(int backgroundResourceId) {
        return addLabeledButton(null, backgroundResourceId, null);
    }
}
