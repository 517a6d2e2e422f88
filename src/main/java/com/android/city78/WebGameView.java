/*
 * Hosts a JavaScript-enabled WebView in a panel that either fills the screen or sits as a centered
 * window. In full screen it draws a title bar and shows an exit button; in a window the web
 * content fills the panel. The constructors fix fullScreen before setup runs, because setup reads
 * it to hide the exit button. showGame switches to full screen and loads a titled page.
 * loadGameUrl remembers a url that restoreLayout later reloads in the
 * left/top/contentWidth/contentHeight box. onLayout ignores the bounds it is given and places
 * children from the width and height fields.
 */
package com.android.city78;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

@SuppressLint("SetJavaScriptEnabled")
public class WebGameView extends ViewGroup {
  WebGameView parentView = null;
  WebView webView = null;
  int left = 0, top = 0, contentWidth = 0, contentHeight = 0;
  String title = null, placeholder = "", url = null;
  boolean loaded = false, fullScreen = false;
  Button exitButton = null;
  int width, height;

  public WebGameView(Context context) {
    super(context);
    fullScreen = false;

    int w = GameUtils.getScreenWidth();
    int h = GameUtils.getScreenHeight();
    setup(context, w, h);
  }

  public WebGameView(Context context, int w, int h) {
    super(context);

    // Full screen only when the requested size equals the screen exactly; this must be known
    // before setup, which otherwise hides the exit button.
    if ((w == GameUtils.getScreenWidth()) && (h == GameUtils.getScreenHeight()))
      fullScreen = true;
    else
      fullScreen = false;

    setup(context, w, h);

    // Centers the panel: on a 480x800 screen a 400x600 panel spans 40,100 to 440,700, replacing
    // the 0,0 layout that setup applied.
    int x = (GameUtils.getScreenWidth()-w)/2;
    int y = (GameUtils.getScreenHeight()-h)/2;
    int r = x+w;
    int b = y+h;
    layout(x, y, r, b);
  }

  public void recenter() {
    if (isShown())
      GameUtils.hideView(this, GameUtils.getScreenWidth()/2, GameUtils.getScreenHeight()/2);
  }

  public void setup(Context context, int w, int h) {
    width = w;
    height = h;
    title = null;
    loaded = false;

    // Background
    GradientDrawable bg = (GradientDrawable)GameUtils.getContext().getResources().getDrawable(GameUtils.getResId("drawable", "game_task"));
    setBackgroundDrawable(bg);

    // Exit Button
    exitButton = new Button(context);
    exitButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_exit2"));
    exitButton.setOnClickListener(new ContainerClickListener(this));
    addView(exitButton);
    if (fullScreen == false)
      exitButton.setVisibility(GONE);

    // Web View
    webView = new WebView(context);
    webView.getSettings().setJavaScriptEnabled(true);
    // Page scripts reach PendingAction under the name City78.
    webView.addJavascriptInterface(new PendingAction(this, this), "City78");
    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    webView.setWebChromeClient(new AlertChromeClient(this));
    addView(webView);
    layout(0, 0, width, height);
  }

  public void loadUrl(String url) {
    title = null;
    webView.loadUrl(url);
  }

  public void showGame(String url, String title) {
    fullScreen = true;
    width = GameUtils.getScreenWidth();
    height = GameUtils.getScreenHeight();
    loadTitledUrl(url, title);

    layout(0, 0, width, height);
    exitButton.setVisibility(VISIBLE);
    setVisibility(VISIBLE);

    restoreCentered();
    invalidate();
  }

  public void restoreCentered() {
    if (!isShown())
      GameUtils.showView(this, (GameUtils.getScreenWidth()/2), (GameUtils.getScreenHeight()/2));
  }

  public void loadGameUrl(String url) {
    title = null;
    this.url = url;
    webView.loadUrl(url);
  }

  public void loadTitledUrl(String url, String title) {
    this.title = title;
    webView.loadUrl(url);
    invalidate();
  }

  public void restoreLayout() {
    if (url==null || contentWidth==0 || contentHeight==0)
      return;

    loadGameUrl(url);
    layout(left, top, (left + contentWidth), (top + contentHeight));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (fullScreen) {
      // Title
      Paint paint = new Paint();
      paint.setColor(0xaf123456);
      // The title bar spans y 4 to 32, and onLayout starts the WebView at y 32 so the bar stays
      // uncovered.
      RectF titleRect = new RectF(4, 4, width-4, 32);
      canvas.drawRoundRect(titleRect, 8, 8, paint);
      if (title != null) {
        paint.setTextSize(18);
        paint.setColor(0xffffffff);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(title, width/2, 23, paint);
      }
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // Relocate buttons
    exitButton.layout(width-30, 4, width-4, 30);
    if (fullScreen)
      webView.layout(3, 32, width-3, height-3);
    else
      webView.layout(0, 0, width, height);
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
    // Consumes every touch so none passes on to views behind the panel.
    return true;
  }
}
