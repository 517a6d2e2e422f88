/*
 * Builds a purchase panel with fixed pixel positions. The constructor gives each buy button a
 * bitmap background and a listener that calls back into buyDiamonds, buyMembership, buyHouse,
 * reset or dismiss. onLayout then places the buttons in a three-column grid whose offsets depend
 * on the limited flag. Each buy method hands a product code and a second value to
 * cardPanel.setProduct, shows cardPanel and hides orderView. The two dialogs are shared state,
 * created hidden and added last. When the market id is 1008, every buy method only shows a toast.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Purchase panel that lays out fixed-size buy buttons and hosts the recharge dialog. In limited
 * mode the background, title and back button are never created.
 */
public class PurchaseView extends ViewGroup {
	Button backButton = null;
	Button buyCardButton = null;
	Button buyYueButton = null;
	Button buyJiButton = null;
	Button buyNianButton = null;
	Button buy1Button = null;
	Button buy6Button = null;
	Button buy12Button = null;
	Button buy18Button = null;
	Button buy30Button = null;
	Button buy50Button = null;
	Button buy98Button = null;
	Button buy198Button = null;
	Button buy518Button = null;
	Button buyFang1Button = null;
	Button buyFang6Button  = null;
	Button spareButton  = null;
	/**
	 * Set once from the constructor argument. Both the constructor and onLayout branch on it, and
	 * onLayout touches backButton when it is false. Changing it after construction without
	 * creating backButton would therefore hit a null reference.
	 */
	boolean limited = false;
	/**
	 * Both dialogs are created in the constructor and start GONE. The buy methods show cardPanel
	 * and hide orderView, while reset shows orderView.
	 */
	public RechargeCardView orderView = null;
	public RechargeDialog cardPanel = null;
	
	
	/**
	 * Children are added in a fixed order. orderView and cardPanel come last, so when visible they
	 * draw above the buttons and receive touches first.
	 */
	public PurchaseView(Context context, boolean _limited) {
		super(context);
		limited = _limited;

		// In limited mode backButton stays null, so onLayout must check limited before touching it.
		if (!_limited) {
			//set background
			this.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "msg_box"))));
			//Title
			TextView t = new TextView(context);
			t.setText("充值购买");
			t.setTextColor(Color.WHITE);
			t.setTextSize(24);
			addView(t);
			// The title gets its bounds only here, because onLayout never repositions it. The same
			// holds for the notice texts below.
			t.layout(152, 18, 280, 56);
			//close button
			backButton = new Button(context);
			backButton.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "bt_back"))));
			backButton.setOnClickListener(new CloseClickListener(this));
			addView(backButton);
		}
		//BuyCredit button
		buyCardButton = new Button(context);
		buyCardButton.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "bt_buy_card"))));
		buyCardButton.setOnClickListener(new BuyCardClickListener(this));
		addView(buyCardButton);
		
		//buy Yue membership
		buyYueButton = new Button(context);
		buyYueButton.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "buy_yue"))));
		buyYueButton.setOnClickListener(new BuyYueClickListener(this));
		addView(buyYueButton);
		//buy Ji membership
		buyJiButton = new Button(context);
		buyJiButton.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "buy_ji"))));
		buyJiButton.setOnClickListener(new BuyJiClickListener(this));
		addView(buyJiButton);
		//buy Nian membership
		buyNianButton = new Button(context);
		buyNianButton.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "buy_nian"))));
		buyNianButton.setOnClickListener(new BuyNianClickListener(this));
		addView(buyNianButton);
		
		//buy Diamonds 1
		buy1Button = new Button(context);
		buy1Button.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "buy1"))));
		buy1Button.setOnClickListener(new Buy1ClickListener(this));
		addView(buy1Button);
		//buy 6
		buy6Button = new Button(context);
		buy6Button.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "buy6"))));
		buy6Button.setOnClickListener(new Buy6ClickListener(this));
		addView(buy6Button);
		//buy 12
		buy12Button = new Button(context);
		buy12Button.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "buy12"))));
		buy12Button.setOnClickListener(new Buy12ClickListener(this));
		addView(buy12Button);
		//buy 18
		buy18Button = new Button(context);
		buy18Button.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "buy18"))));
		buy18Button.setOnClickListener(new Buy18ClickListener(this));
		addView(buy18Button);
		
		//buy 50
		buy50Button = new Button(context);
		buy50Button.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "buy50"))));
		buy50Button.setOnClickListener(new Buy50ClickListener(this));
		addView(buy50Button);
		//buy 98
		buy98Button = new Button(context);
		buy98Button.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "buy98"))));
		buy98Button.setOnClickListener(new Buy98ClickListener(this));
		addView(buy98Button);
		//buy 198
		buy198Button = new Button(context);
		buy198Button.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "buy198"))));
		buy198Button.setOnClickListener(new Buy198ClickListener(this));
		addView(buy198Button);
		//buy 518
		buy518Button = new Button(context);
		buy518Button.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "buy518"))));
		buy518Button.setOnClickListener(new Buy518ClickListener(this));
		addView(buy518Button);
			//buy 30
		buy30Button = new Button(context);
		buy30Button.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "buy30"))));
		buy30Button.setOnClickListener(new Buy30ClickListener(this));
		addView(buy30Button);

		//buy Fang 1
		buyFang1Button = new Button(context);
		buyFang1Button.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "buy_fang1"))));
		buyFang1Button.setOnClickListener(new BuyFang1ClickListener(this));
		addView(buyFang1Button);
		//buy Fang 6
		buyFang6Button = new Button(context);
		buyFang6Button.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "buy_fang6"))));
		buyFang6Button.setOnClickListener(new BuyFang6ClickListener(this));
		addView(buyFang6Button);
		//该版本不支持购买
		if(GameUtils.getMarketId() == 1008 && GameUtils.getPayFlag() == 0){
			buyFang1Button.setVisibility(View.GONE);
			buyFang6Button.setVisibility(View.GONE);
			buyYueButton.setVisibility(View.GONE);
			buyJiButton.setVisibility(View.GONE);
			buyNianButton.setVisibility(View.GONE);
			buy1Button.setVisibility(View.GONE);
			buy6Button.setVisibility(View.GONE);
			buy12Button.setVisibility(View.GONE);
			buy30Button.setVisibility(View.GONE);
			buy50Button.setVisibility(View.GONE);
			buy98Button.setVisibility(View.GONE);
			buy198Button.setVisibility(View.GONE);
			buy518Button.setVisibility(View.GONE);
			buy18Button.setVisibility(View.GONE);
			TextView t = new TextView(context);
			t.setText("该版本不支持购买，客户微信：GameHelp-01");
			t.setTextColor(0x6fffffff);
			t.setTextSize(18);
			addView(t);
			t.layout(30, 230, 380, 260);
		}else{
			TextView t = new TextView(context);
			t.setText("VIP免费开房，详情请联系微信：GameHelp-01");
			t.setTextColor(0x6fffffff);
			t.setTextSize(14);
			addView(t);
			t.layout(60, 265, 380, 290);
		}

		//充值订阅界面
		orderView = new RechargeCardView(context);
		cardPanel = new RechargeDialog(context);
		addView(orderView);
		addView(cardPanel);
		orderView.setVisibility(GONE);
		cardPanel.setVisibility(GONE);
	}
	/**
	 * Centers the panel on half the screen width and height. The isShown guard makes a second call
	 * while visible do nothing, and dismiss uses the same guard in reverse.
	 */
	public void showAtCenter(){
		if(!isShown()){
			GameUtils.showView(this, GameUtils.getScreenWidth() / 2, GameUtils.getScreenHeight()/2);
		}
	}
	public void dismiss(){
		if(isShown()){
			GameUtils.hideView(this, GameUtils.getScreenWidth()/2, GameUtils.getScreenHeight()/2);
		}
	}
	
	/**
	 * selectProduct is called for any type. Only 301, 302 and 303 go on to open the dialog, with
	 * 12, 30 and 108 as the second setProduct argument; any other type returns right after that
	 * call.
	 */
	void buyMembership(int type){
		if(GameUtils.getMarketId() == 1008){
			GameUtils.showToast("亲，该版本不支持在线购买");
		}else{
			int month;
			GameUtils.selectProduct(type);
			
			if(type == 301){
				//月
				month = 12;
			}else if(type == 302){
				//季
				month = 30;
			}else if(type == 303){
				//年
				month = 108;
			}else{
				return;
			}
			cardPanel.setProduct(type, month);
			cardPanel.showCentered();
			orderView.hideCentered();
		}
	}
	
	
	/**
	 * Unlike buyMembership, this method uses the result of selectProduct to decide: only a
	 * positive value opens the dialog. The count is passed as both setProduct arguments, so
	 * buyDiamonds(98) calls setProduct(98, 98).
	 */
	void buyDiamonds(int num){
		if(GameUtils.getMarketId() == 1008){
			GameUtils.showToast("亲，该版本不支持在线购买");
		}else{
			int n =  GameUtils.selectProduct(num);
			if(n > 0){
				cardPanel.setProduct(num, num);
				cardPanel.showCentered();
				orderView.hideCentered();
			}
		}
	}
	
	/**
	 * Maps codes 401, 402 and 403 to 1, 6 and 10 as the second setProduct argument, and returns
	 * without any effect for other codes. selectProduct is not called here, unlike in the other
	 * two buy methods.
	 */
	void buyHouse(int num){
		if(GameUtils.getMarketId() == 1008){
			GameUtils.showToast("亲，该版本不支持在线购买");
		}else{
			int money;
			if(num == 401){
				money = 1;
			}else if(num == 402){
				money = 6;
			}else if(num == 403){
				money = 10;
			}else{
				return;
			}
			
			cardPanel.setProduct(num, money);
			cardPanel.showCentered();
			orderView.hideCentered();
	
		}
	}
	
	/**
	 * Reached from buyCardButton. It skips the market-id check and shows orderView rather than
	 * cardPanel.
	 */
	void reset(){
		orderView.showCentered();
		cardPanel.repositionIfShown();
	}
	/**
	 * Depends on orderView, which the constructor always creates before this can be called.
	 */
	public void clearInput() {
		orderView.cardPasswordInput.setText("");
	}
	
	/**
	 * Draws nothing itself; the framework still draws the background drawable and the children.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
	}


	/**
	 * Ignores the bounds passed in. Every child position is a fixed pixel value relative to this
	 * view.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The back button exists only when not limited.
		if(!limited){
			backButton.layout(308, 253, 375, 285);		
			buyCardButton.layout(25, 250, 145, 288);		
		}
		// The grid has three columns of 102x38 buttons, 22 apart, so columns start at xoffset,
		// +124 and +248. Rows are 38+extra apart. Default rows start at y 68, 112, 156, 200.
		// Limited rows start at 40, 84, 128, 172, and a fifth at 216 holds the VIP quarter and year
		// cards and the card button.
		int extra = 6;
		int xoffset = 25;
		int yoffset = 68;
		// The limited branch sets extra to the same value of 6, so only the x and y offsets differ
		// between the two modes.
		if(limited){
			extra = 6;
			xoffset = 13;
			yoffset = 40;
		}
		buy1Button.layout(xoffset, yoffset, xoffset+102, yoffset+38);		
		buy6Button.layout(xoffset+102+22, yoffset, xoffset+102+22+102, yoffset+38);		
		buy12Button.layout(xoffset+248, yoffset, xoffset+248+102, yoffset+38);		
		
		buy18Button.layout(xoffset, yoffset+38+extra, xoffset+102, yoffset+38+extra+38);
		buy30Button.layout(xoffset+102+22, yoffset+38+extra, xoffset+102+22+102,yoffset+38+extra+38);
		buy50Button.layout(xoffset+248, yoffset+38+extra, xoffset+248+102, yoffset+38+extra+38);		
		
		// Example in default mode: buy518Button sits in row 3, column 3. Its x runs from 273 to
		// 375, and its y from 2*44+68 = 156 to 194.
		buy98Button.layout(xoffset, 2*(38+extra)+yoffset, xoffset+102, 2*(38+extra)+yoffset+38);
		buy198Button.layout(xoffset+102+22, 2*(38+extra)+yoffset, xoffset+102+22+102,2*(38+extra)+yoffset+38);
		buy518Button.layout(xoffset+248, 2*(38+extra)+yoffset, xoffset+248+102, 2*(38+extra)+yoffset+38);		
		
		// Row 4 holds buyFang1Button, buyFang6Button and buyYueButton in both modes. buyJiButton
		// and buyNianButton get bounds only in the limited branch below.
		buyYueButton.layout(xoffset+248, 3*(38+extra)+yoffset, xoffset+248+102, 3*(38+extra)+yoffset+38);
		buyFang1Button.layout(xoffset, 3*(38+extra)+yoffset, xoffset+102, 3*(38+extra)+yoffset+38);
		buyFang6Button.layout(xoffset+102+22, 3*(38+extra)+yoffset, xoffset+102+22+102,3*(extra+38)+yoffset+38);
		
		if(limited){
			buyJiButton.layout(xoffset, 4*(38+extra)+yoffset, xoffset+102, 4*(38+extra)+yoffset+38);
			buyNianButton.layout(xoffset+102+22, 4*(38+extra)+yoffset, xoffset+102+22+102, 4*(38+extra)+yoffset+38);
			buyCardButton.layout(xoffset+248, 4*(38+extra)+yoffset, xoffset+248+102, 4*(38+extra)+yoffset+38);
			// Limited mode moves both dialogs about 10 pixels left and a few pixels up, in line
			// with the smaller grid offsets.
			orderView.layout(30, 66, 350, 271);
			cardPanel.layout(9, 17,369,277);
		}else{
			orderView.layout(40, 70, 360, 275);
			cardPanel.layout(20, 20,380,280);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent e){
		return true;
	}
}
