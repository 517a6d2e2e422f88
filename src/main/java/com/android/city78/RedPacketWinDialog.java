/*
 * Shows a won red packet with share, cash and close buttons, and draws its text and option boxes
 * directly in onDraw from the current amount. showPacket stores the packet and shows the dialog.
 * CashClickListener then reads packetId and computeExchangeCoins, and hideCentered removes the
 * dialog around the same screen point.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.Button;

public class RedPacketWinDialog extends PanelLayout {

  private Button shareButton = null;
  private Button cashButton = null;
  private Button closeButton = null;

  Context context6;

  int amount = 0;
  int packetId = 0;
  int adId = 0;
  int lastSentId = 0;
  Bitmap shareBitmap = null;

  public RedPacketWinDialog(Context context) {
    super(context);
    context6 = context;
    setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "msg_box"))));
    shareButton = addLabeledButtonAt(null, GameUtils.getResId("drawable", "bt_share"), new RedPacketWinShareListener(this),
        45, 122, 100, 38);
    cashButton = addLabeledButtonAt(null, GameUtils.getResId("drawable", "bt_cash1"), new CashClickListener(this),
        225, 122, 100, 38);
    closeButton = addLabeledButtonAt(null, GameUtils.getResId("drawable", "bt_exit2"), new RedPacketWinCloseListener(this),
        329, 8, 26, 26);
  }

  /**
   * Splits an amount in fen into yuan and a two-digit fraction, which is dropped when it is zero:
   * 1205 gives "12.05", 1250 gives "12.50" and 1200 gives "12".
   */
  public static String formatYuan(int amount) {
    int yuan = amount / 100;
    int fen = amount % 100;
    String s = "";
    if (fen > 0)
      if (fen < 10)
        s = ".0" + fen;
      else
        s = "." + fen;
    return yuan + s;
  }

  @Override
  public void hideCentered() {
    if (isShown()) {
      GameUtils.hideView(this, GameUtils.getScreenWidth() / 2 - 100, GameUtils.getScreenHeight() / 2 - 50);
    }
  }

  /**
   * Stores the packet and bitmap, clears any positive lastSentId and redraws before showing, so
   * the new amount is painted.
   */
  public void showPacket(int id, int amount, int adId, Bitmap bm) {
    this.packetId = id;
    this.amount = amount;
    this.shareBitmap = bm;
    if (lastSentId > 0)
      lastSentId = 0;
    invalidate();
    GameUtils.showView(this, GameUtils.getScreenWidth() / 2 - 100, GameUtils.getScreenHeight() / 2 - 50);
  }

  public void clearPending() {
    lastSentId = 0;
  }

  public int computeExchangeCoins() {
    // One yuan is worth 5000 coins plus a tenth: amount 100 gives 1.0 × 5000 × 1.1, truncated to
    // 5500. An amount of 0 gives 0, which CashClickListener refuses.
    int coins = (int) ((amount / 100.0f) * 5000 * 1.1);
    return coins;
  }

  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    final int w0 = getWidth();
    getHeight();

    Paint paint = new Paint();
    paint.setAntiAlias(true);

    paint.setColor(0xFFFFFF00);
    paint.setTextSize(16);
    String s0 = "恭喜您赢了 " + formatYuan(amount) + " 元红包";
    // Centers the title horizontally from its measured width.
    final int x0 = (w0 - (int) paint.measureText(s0)) / 2;
    canvas.drawText(s0, x0, 27, paint);

    // Draws three translucent rounded boxes: the left and right option columns, and a strip along
    // the bottom for the notice.
    paint.setColor(0x1F125020);
    RectF rc = new RectF(12, 45, 180, 170);
    canvas.drawRoundRect(rc, 6, 6, paint);
    rc.set(187, 45, 355, 170);
    canvas.drawRoundRect(rc, 6, 6, paint);
    rc.set(12, 172, 355, 192);
    canvas.drawRoundRect(rc, 6, 6, paint);

    paint.setTextSize(14);
    paint.setColor(0xFF0000BF);
    canvas.drawText("兑奖方式1", 67, 64, paint);
    canvas.drawText("兑奖方式2", 242, 64, paint);
    paint.setTextSize(12);
    paint.setColor(0xFF123456);
    canvas.drawText("1 分享到微信朋友;", 17, 89, paint);
    canvas.drawText("1 兑换成金币到钱包账户;", 192, 89, paint);
    canvas.drawText("2 加客服微信Example-01领取红包;", 17, 109, paint);
    canvas.drawText("2 您可兑换 " + computeExchangeCoins() + " 金币;", 192, 109, paint);

    s0 = "注：红包有效期为1个月，请留意兑奖期限！";
    final int x = (w0 - (int) paint.measureText(s0)) / 2;
    paint.setColor(0x8F8F0000);
    canvas.drawText(s0, x, 187, paint);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Every action is consumed, so touches on the dialog do not fall through to the panel below,
    // whose touch handler would hide it.
    switch (event.getAction()) {
    default:
      return true;
    }
  }
}
