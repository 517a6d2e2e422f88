/*
 * Shows a fixed-layout purchase box. setProduct fills in the product and price labels, the two
 * radio buttons pick payType 0 or 1, and the buy and close buttons hand the chosen state to their
 * listeners. Those listeners read and write the package fields directly, so productId, priceYuan,
 * channelId, orderName and busy are shared between them. showCentered and repositionIfShown show
 * and hide the box around the same point offset from the screen center.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

public class RechargeDialog extends ViewGroup {

	Context context;
	TextView productText, priceText;
	RadioButton accountRadio, walletRadio;
	Button buyButton, closeButton;
	int productId = 0;
	/**
	 * Payment channel. It is 202 unless the market id is one of 1002 to 1007, which map in order
	 * to 207 to 212.
	 */
	int channelId = 202;
	int priceYuan = 0;
	/**
	 * 0 pays to the account and 1 to the wallet, as set by PayAccountListener and
	 * PayWalletListener.
	 */
	int payType = 0;
	int rewardCoins = 0;
	String orderName = "";
	// 服务器生成的订单号
	int orderId = 0;
	/**
	 * While set, setProduct and the buy button refuse to act and show a toast; clearBusy resets
	 * it.
	 */
	boolean busy = false;

	public RechargeDialog(Context context) {
		super(context);
		this.context = context;
		if (GameUtils.getMarketId() == 1002)
			channelId = 207;
		else if (GameUtils.getMarketId() == 1003)
			channelId = 208;
		else if (GameUtils.getMarketId() == 1004)
			channelId = 209;
		else if (GameUtils.getMarketId() == 1005)
			channelId = 210;
		else if (GameUtils.getMarketId() == 1006)
			channelId = 211;
		else if (GameUtils.getMarketId() == 1007)
			channelId = 212;
		
		setBackgroundDrawable(new BitmapDrawable(GameUtils
				.loadBitmap(GameUtils.getResId("drawable", "msg_box_green"))));
		buildLayout();
	}

	private void buildLayout() {
		TextView view1 = new TextView(context);
		view1.setText("充值购买");
		view1.setTextSize(20);
		view1.setTextColor(0xFFFFFFFF);
		addView(view1);
		view1.layout(141, 16, 343, 42);

		TextView view2 = new TextView(context);
		view2.setText("您购买的是：");
		view2.setTextColor(0xFF123456);
		addView(view2);
		view2.layout(23, 71, 203, 96);

		productText = new TextView(context);
		productText.setText("充值卡充值卡充值卡充值卡充值卡充值卡充值卡充值卡");
		productText.setTextColor(0xFF8F0000);
		addView(productText);
		productText.layout(109, 71, 389, 96);
		// The product and price labels stay hidden until setProduct gives them real values.
		productText.setVisibility(GONE);

		TextView view3 = new TextView(context);
		view3.setText("您需要支付：");
		view3.setTextColor(0xFF123456);
		addView(view3);
		view3.layout(23, 110, 143, 135);

		priceText = new TextView(context);
		priceText.setText("0.0000000000000元");
		priceText.setTextSize(25);
		priceText.setTextColor(0xFFFF0000);
		addView(priceText);
		priceText.layout(109, 102, 289, 135);
		priceText.setVisibility(GONE);

		TextView textView5 = new TextView(context);
		textView5.setTextColor(0xFF000000);

		accountRadio = new RadioButton(context);
		accountRadio.setText("充值到账号");
		walletRadio = new RadioButton(context);
		walletRadio.setText("充值到钱包");
		accountRadio.setTextColor(0xFF8F0000);
		walletRadio.setTextColor(0xFF8F0000);

		// Starts on the account option, so the check below always takes its first branch when the
		// dialog is built.
		payType = 0;

		if (payType == 0) {
			accountRadio.setChecked(true);
			walletRadio.setChecked(false);
		} else {
			accountRadio.setChecked(false);
			walletRadio.setChecked(true);
		}

		accountRadio.setOnClickListener(new PayAccountListener(this));
		walletRadio.setOnClickListener(new PayWalletListener(this));

		addView(accountRadio);
		addView(walletRadio);
		accountRadio.layout(29, 162, 183, 195);
		walletRadio.layout(199, 162, 353, 195);
		buyButton = new Button(context);
		buyButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_buy"));
		buyButton.setTextColor(0xFFFFFFFF);
		buyButton.setOnClickListener(new BuyClickListener(this));
		addView(buyButton);
		buyButton.layout(78, 202, 166, 239);
		closeButton = new Button(context);
		closeButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_no3"));
		closeButton.setTextColor(0xFFFFFFFF);
		closeButton.setOnClickListener(new BuyCancelListener(this));
		addView(closeButton);
		closeButton.layout(193, 202, 281, 239);

		invalidate();
	}

	public int getRewardCoins() {
		return rewardCoins;
	}

	public void setRewardCoins(int coins) {
		rewardCoins = coins;
	}

	/**
	 * Ignores non-positive ids or prices without any feedback. Ids 301 to 303 and 401 to 403 get
	 * fixed names. Any other id is shown as a yuan amount with the coins from selectProduct: id 6
	 * yields "充值6元，兑换" followed by that coin count.
	 */
	public void setProduct(int id, int price) {
		if (busy) {
			GameUtils.showToast("您有动作未完成，请稍候再试!");
		} else {
			if (id <= 0)
				return;
			if (price <= 0)
				return;
			int coins = GameUtils.selectProduct(id);
			productId = id;
			priceYuan = price;
			if (id == 301) {
				productText.setText("Vip月卡，送" + coins + "金币");
			} else if (id == 302) {
				productText.setText("Vip季卡，送" + coins + "金币");
			} else if (id == 303) {
				productText.setText("Vip年卡，送" + coins + "金币");
			} else if (id == 401) {
				productText.setText("2张房卡");
			} else if (id == 402) {
				productText.setText("12张房卡");
			} else if (id == 403) {
				productText.setText("20张房卡");
			} else {
				productText.setText("充值" + id + "元，兑换" + coins + "金币");
			}

			priceText.setText(String.valueOf(price) + "元");
			productText.setVisibility(VISIBLE);
			priceText.setVisibility(VISIBLE);
		}
	}

	public int getProductId() {
		return productId;
	}

	public int getChannelId() {
		return channelId;
	}

	public int getPriceYuan() {
		return priceYuan;
	}

	public int getPayType() {
		return payType;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderId(int id) {
		orderId = id;
	}

	public void clearBusy() {
		busy = false;
	}

	/**
	 * Returns false when already shown. Otherwise it shows the dialog, using a target point 150
	 * left of and 130 above the screen center.
	 */
	public boolean showCentered() {
		if (isShown())
			return false;
		GameUtils.showView(this, GameUtils.getScreenWidth() / 2 - 150,
				GameUtils.getScreenHeight() / 2 - 130);
		return true;
	}

	/**
	 * Hides the dialog through GameUtils.hideView when shown and returns whether it did.
	 */
	public boolean repositionIfShown() {
		if (isShown()) {
			GameUtils.hideView(this, GameUtils.getScreenWidth() / 2 - 150,
					GameUtils.getScreenHeight() / 2 - 130);
			return true;
		}
		return false;
	}

	protected void onDraw(Canvas canvas) {
	}

	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
	}

	/**
	 * Consumes every touch so it does not reach views behind the dialog.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
