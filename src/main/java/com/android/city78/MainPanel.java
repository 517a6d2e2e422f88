/*
 * Hosts a scrolling result list plus a red-packet win dialog and an image frame, and creates the
 * dialog and frame only when needed. setPage rebuilds the list for a request id. It then either
 * asks the client for that list or shows the offline status. Client replies come back through
 * setItem, showResult, applyPacket, onWin and onShare. The loading flag, reset when the id
 * changes, stops repeat requests for the same page.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ScrollView;

public class MainPanel extends PanelLayout {
  public String title;
  ImageView imageView;
  private ResultListView contentView;
  private ScrollView scrollView;
  public boolean loading = false;
  public int requestId = 0;
  public int pageWidth = 0, pageHeight = 0, marginLeft = 0, marginTop = 0;
  private RedPacketWinDialog winDialog = null;
  private DialogFrame frame = null;

  public MainPanel(Context context) {
    super(context);
    setContentSize(377, 293);
  }

  public void showTab(int index) {
    // While loading is set, tab requests are dropped; status 1 is shown and the scroll is reset
    // only when a request is sent.
    if (!this.loading) {
      GameUtils.getClient().requestList(index);
      contentView.showStatus(1);
      scrollView.scrollTo(0, 0);
    }
  }

  public void applyPacket(int packetId, int amount, int adId, Bitmap bm, int applyCount) {
    // winDialog exists only after showResult has run since the last setPage, which sets it to
    // null. When applyCount is below 1, a first application is also submitted: packet 7 with
    // amount 250 sends "7申请红包2.50元".
    winDialog.showPacket(packetId, amount, adId, bm);
    if (applyCount < 1) {
      String s = String.valueOf(packetId) + "申请红包" + RedPacketWinDialog.formatYuan(amount)
          + "元";
      GameUtils.getClient().submitRedPacket(GameUtils.getUserId(), packetId, 1, 0, s);
    }

  }

  public void setPage(int id, String title, int width, int height, int marginLeftx, int marginTopx) {
    // A call that repeats the current id while it is still loading only redraws; any other call
    // rebuilds the page.
    if (this.requestId != id) {
      this.loading = false;
    } else if (this.loading) {
      invalidate();
      return;
    }

    this.requestId = id;
    this.title = title;
    this.pageWidth = width;
    this.pageHeight = height;
    this.marginLeft = marginLeftx;
    this.marginTop = marginTopx;

    this.removeAllViews();
    winDialog = null;
    frame = null;
    // The list height leaves 3 pixels above and 2 below, which matches the scroll view placed at y
    // 3.
    int ch = getLayoutHeight();
    ch = ch - 3 - 2;
    scrollView = new ScrollView(getHostContext());
    contentView = new ResultListView(getHostContext());
    contentView.setContentSize(361, ch);
    contentView.layout(0, 0, 361, ch);
    scrollView.addView(contentView);
    addViewAt(scrollView, 8, 3, 361, ch);
    scrollView.layout(8, 3, 369, ch + 3);
    invalidate();
    if (GameUtils.isNetworkAvailable()) {
      showTab(id);
    } else {
      showResult(-1);
    }
  }

  public void showImage(Bitmap bm) {
    if (this.frame == null) {
      this.frame = new DialogFrame(getHostContext(), false, true);
      addView(frame);
      // Centers the frame in the content area and raises it by 10: a 377 by 293 area gives offx 18
      // and offy 14.
      int offx = (getContentWidth() - 340) / 2;
      int offy = (getContentHeight() - 245) / 2 - 10;
      frame.layout(offx + 4, offy + 3, 340 + offx - 3, 245 + offy - 3 + 31);
      imageView = new ImageView(getHostContext());
      BitmapDrawable bmDrawable = new BitmapDrawable(bm);
      imageView.setBackgroundDrawable(bmDrawable);
      frame.addView(imageView);
      imageView.layout(5, 28, 330, 188);
    } else {
      BitmapDrawable bmDrawable = new BitmapDrawable(bm);
      imageView.setBackgroundDrawable(bmDrawable);
      if (winDialog.isShown()) {
        winDialog.setVisibility(GONE);
      }
    }
    frame.setVisibility(VISIBLE);
  }

  public void setItem(UserProfile info) {
    contentView.addRecord(info);
  }

  /**
   * Status -1 clears the list for the offline case and 2 refreshes it. Both set loading so the
   * same page is not requested again, and any id creates the hidden win dialog, centered in the
   * panel, if it does not yet exist.
   */
  public void showResult(int id) {
    if (id == -1) {
      loading = true;
      contentView.clearViews();
      contentView.showStatus(id);
      scrollView.scrollTo(0, 0);
    } else if (id == 2) {
      loading = true;
      contentView.refresh(this);
      scrollView.scrollTo(0, 0);
    }
    if (winDialog == null) {
      winDialog = new RedPacketWinDialog(getHostContext());
      int sx = (getContentWidth() - 366) / 2;
      int sy = (getContentHeight() - 200) / 2;
      addViewVisibleAt(winDialog, false, sx, sy, 366, 200);
    }
  }

  public void onWin(int packetId) {
    winDialog.clearPending();
    contentView.updateLevel(packetId, 1);
  }

  public void onShare(int packetId) {
    contentView.updateLevel(packetId, 2);
    winDialog.hideCentered();
  }

  protected void onDraw(Canvas canvas) {
  }

  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
  }

  /**
   * Any touch on the panel hides the win dialog once showResult has created it.
   */
  public boolean onTouchEvent(MotionEvent event) {
    if (winDialog != null && winDialog.isShown()) {
      winDialog.setVisibility(GONE);
    }
    return true;
  }
}
