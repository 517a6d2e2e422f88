/*
 * Modal menu drawn as a 480 x 320 box centred on the screen, with a column of eight tab buttons on
 * the left and one content area on the right. Each tab listener calls selectTab with a number from
 * 1 to 8. selectTab hides all eight sub-windows, moves the selector frame beside the chosen button
 * and shows only the matching content, loading web pages from the game server where needed. onDraw
 * paints the box image, onLayout positions every child by hand from the screen size, and
 * onTouchEvent swallows touches inside the box only.
 */
package com.android.city78;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

@SuppressLint("SetJavaScriptEnabled")
public class MainMenuView extends PanelLayout {

	// 菜单尺寸
	int menuWidth = 480;
	int menuHeight = 320;

	String rosterUrl = "http://" + GameUtils.getServerHost() + "/getRosterPagerServlet?type=" + 0;
	// 游戏信息
	int gameId = Session.getSessionType();
	String helpUrl = "http://" + GameUtils.getServerHost() + "/games/help.jsp?gameid=" + gameId
			+ "&marketid=" + GameUtils.getMarketId();
	String msgUrl = "http://" + GameUtils.getServerHost() + "/getMsgInfoPagerServlet?gameid=" + gameId;

	// 游戏菜单
	Button exitButton = null;
	Button userButton = null;
	Button awardButton = null;
	Button rankButton = null;
	Button buyButton = null;
	Button taskButton = null;
	Button msgButton = null;
	Button setButton = null;
	Button helpButton = null;
	Button selectorButton = null;

	// 子窗口
	public MainPanelView userView = null;
	public MainPanel awardView = null;
	public PurchaseView buyView = null;
	WebView  rankWeb = null;
	ScrollView taskScroll = null;
	TaskView taskList = null;
	WebView msgWeb = null;
	SettingsView settingsView = null;
	WebView  helpWeb = null;
	/**
	 * Records whether helpWeb has loaded a page yet and which game id that page was for;
	 * selectTab(8) uses both to avoid reloading.
	 */
	boolean helpLoaded = false;
	int helpGameId = gameId;
	
	SpriteSheet boxDrawable = null;
	ImageView maskView;

	/**
	 * Children draw in the order they are added, so the mask lies over the tab buttons, the
	 * selector and the first sub-windows, while awardView, buyView and the exit button, added
	 * after it, sit on top.
	 */
	public MainMenuView(Context context) {
		super(context);

		// 按钮区域
		this.setBackgroundColor(0x3F56789A);
		boxDrawable = new SpriteSheet(GameUtils.loadBitmap(GameUtils.getResId("drawable", "menu_box")));
		userButton = addButton(GameUtils.getResId("drawable", "bt_menu_user"), new MenuUserListener(this));
		awardButton = addButton(GameUtils.getResId("drawable", "bt_menu_award"), new MenuAwardListener(this));
		rankButton = addButton(GameUtils.getResId("drawable", "bt_menu_rank"), new MenuRankListener(this));
		buyButton = addButton(GameUtils.getResId("drawable", "bt_menu_buy"), new MenuBuyListener(this));
		taskButton = addButton(GameUtils.getResId("drawable", "bt_menu_task"), new MenuTaskListener(this));
		msgButton = addButton(GameUtils.getResId("drawable", "bt_menu_msg"), new MenuMsgListener(this));
		setButton = addButton(GameUtils.getResId("drawable", "bt_menu_set"), new MenuSetListener(this));
		helpButton = addButton(GameUtils.getResId("drawable", "bt_menu_help"), new MenuHelpListener(this));
		selectorButton = addBackgroundButton(GameUtils.getResId("drawable", "bt_menu_select"));

		// 子窗口
		userView = new MainPanelView(context, GameUtils.getClient(), 377, 293);
		addView(userView);
		rankWeb = addWebPage(null);
		taskScroll = new ScrollView(context);
		taskList = new TaskView(context);
		taskScroll.addView(taskList);
		addView(taskScroll);
		msgWeb = addWebPage(null);
		settingsView = new SettingsView(context);
		addView(settingsView);
		helpWeb = addWebPage(null);
		
		// 遮罩区域
		maskView = addImageResource(GameUtils.getResId("drawable", "menu_box_mask"));
		awardView = new MainPanel(getHostContext());
		addView(awardView);
		buyView = new PurchaseView(getHostContext(), true);
		addView(buyView);
		exitButton = addButton(GameUtils.getResId("drawable", "bt_exit2"), new MenuExitListener(this));
		
		// 默认选项
		selectTab(1);
	}

	@Override
	public void hideCentered() {
		if(!this.isShown()) {
			return;
		}
		// Acts only while the menu is on screen; the point passed is half the menu size, 240 by
		// 160.
		GameUtils.hideView(this, menuWidth/2, menuHeight/2);
	}

	/**
	 * The tab is chosen before the menu is shown; if the menu is already visible, the call does
	 * nothing and the current tab stays.
	 */
	public void showTab(int index) {
		if(!this.isShown()) {
			selectTab(index);
			GameUtils.showView(this, menuWidth/2, menuHeight/2);
		}
	}
	
	public void sendSysMsg(String msg) {
		// 转义后作为 JS 字符串字面量传入
		String escaped = msg == null ? null : msg.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
		this.msgWeb.loadUrl("javascript:top.addSysMsg('"+ escaped + "');");
	}

	/**
	 * 选择指定选项
	 */
	public void selectTab(int index) {
		// 隐藏子窗口
		userView.setVisibility(INVISIBLE);
		awardView.setVisibility(INVISIBLE);
		rankWeb.setVisibility(INVISIBLE);
		buyView.setVisibility(INVISIBLE);
		taskScroll.setVisibility(INVISIBLE);
		msgWeb.setVisibility(INVISIBLE);
		settingsView.setVisibility(INVISIBLE);
		helpWeb.setVisibility(INVISIBLE);
		
		moveSelector(index);

		if (index == 1) { 
			userView.showAccountInfo();
			userView.setVisibility(VISIBLE);
		}else if (index == 2) {

			awardView.setPage(GameUtils.getUserId(), GameUtils.getClient().userName, 377, 293, 0, 0);
			awardView.setVisibility(VISIBLE);
		}else if (index == 3) { 
			rankWeb.loadUrl(rosterUrl);
			rankWeb.setVisibility(VISIBLE);
		} else if (index == 4) { 
			buyView.setVisibility(VISIBLE);
		} else if (index == 5) {
			taskScroll.setVisibility(VISIBLE);
			int width = menuWidth;
			int height = menuHeight;
			// Places the scroll view with the same offsets onLayout uses: on an 800 x 480 screen,
			// left is 160 + 91 = 251 and top is 80 + 15 = 95.
			taskList.populate(0, 377, 293);
			int left = (GameUtils.getScreenWidth() - 480) / 2 + (95-4);
			int top = (GameUtils.getScreenHeight() - 320) / 2 + 20-5;
			taskScroll.layout(left,top,left + 377,top + 293);
			taskScroll.scrollTo(0, 0);
		} else if (index == 6) { 
			int gamid = Session.getSessionType();
			if(this.gameId != gamid) {
				this.gameId = gamid;
			}
			// 游戏 8 使用游戏 3 的消息页
			int msgGameId = gamid;
			// Session type 8 reads the message page of game 3; the URL is rebuilt on every visit
			// so that it follows the current session.
			if(gamid==8){
				msgGameId=3;
			}
			this.msgUrl = "http://" + GameUtils.getServerHost() + "/getMsgInfoPagerServlet?gameid=" + msgGameId;
			// For market 1008 the page is neither loaded nor shown, which leaves the content area
			// empty.
			if(!(GameUtils.getMarketId()==1008)){
				this.msgWeb.loadUrl(msgUrl);
				this.msgWeb.setVisibility(VISIBLE);
			}			
		} else if (index == 7) { 
			settingsView.setVisibility(VISIBLE);
		}else if (index == 8) {
			// The first visit loads the URL built at construction, which also carries the market
			// id; later visits reload only after the session type changes, using a URL that
			// carries only the game id.
			if(this.helpLoaded == false) {
				this.helpLoaded = true;
				this.helpWeb.loadUrl(helpUrl);
			} else {
				int gamid = Session.getSessionType();
				if(this.helpGameId != gamid) {
					this.gameId = gamid;
					this.helpGameId = gamid;
					this.helpUrl = "http://" + GameUtils.getServerHost() + "/games/help.jsp?gameid=" + this.gameId;
					this.helpWeb.loadUrl(helpUrl);
				}
			}
			this.helpWeb.setVisibility(VISIBLE);
		}
	}
	
	void moveSelector(int index) {
		// 移动选择框
		int left = ((GameUtils.getScreenWidth() - 480) / 2) + 15;
		int top = ((GameUtils.getScreenHeight() - 320) / 2) + 18 + (index-1) * 36;
		this.selectorButton.layout(left-1, top-1, left + 57+1, top + 34+1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 背景框
		int left = (GameUtils.getScreenWidth() - 480) / 2;
		int top = (GameUtils.getScreenHeight() - 320) / 2;
		this.boxDrawable.draw(canvas, left, top, 480, 320);
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
		
		// 内容区域
		int left = (GameUtils.getScreenWidth() - 480) / 2;
		int top = (GameUtils.getScreenHeight() - 320) / 2;
		
		// 退出按钮
		left += 452;
		top += 0;
		this.exitButton.layout(left, top, left + 28, top + 28);

		// 菜单按钮
		left = left - 437;
		top = top + 18;
		this.userButton.layout(left, top, left + 57, top + 34);
		top += 36;
		this.awardButton.layout(left, top, left + 57, top + 34);
		top += 36;
		this.rankButton.layout(left, top, left + 57, top + 34);
		top += 36;
		this.buyButton.layout(left, top, left + 57, top + 34);
		top += 36;
		this.taskButton.layout(left, top, left + 57, top + 34);
		top += 36;
		this.msgButton.layout(left, top, left + 57, top + 34);
		top += 36;
		this.setButton.layout(left, top, left + 57, top + 34);
		top += 36;
		this.helpButton.layout(left, top, left + 57, top + 34);

		// 子窗口
		left += 76;
		// After the eighth button, top is box top + 270, so subtracting 255 gives box top + 15,
		// and left is box left + 91; on that screen the content area starts at 251, 95.
		top = top - 255;
		
		userView.layout(left, top, left + 377, top + 293);
		awardView.layout(left-1, top, left + 377, top + 293);
		buyView.layout(left-1, top, left + 377, top + 293);
		rankWeb.layout(left, top, left + 377-2, top + 293-2);
		taskScroll.layout(left, top, left + 377, top + 293);
		settingsView.layout(left, top, left + 377, top + 293);
		msgWeb.layout(left, top, left + 377-2, top + 293-2);
		helpWeb.layout(left, top, left + 377-2, top + 293-2);
		
		// The offsets of -91 and -15 bring the mask back to the box origin, so it covers exactly
		// the 480 x 320 box.
		maskView.layout(left - 91, top - 15, left + 389, top + 305);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int SCREEN_WIDTH = GameUtils.getScreenWidth();
		int SCREEN_HEIGHT = GameUtils.getScreenHeight();
		int left = (SCREEN_WIDTH - 480) / 2;
		int top = (SCREEN_HEIGHT - 320) / 2;
		
		int touchX = (int)event.getX();
		int touchY = (int)event.getY();
		// 判断是否点击了窗口的范围
		if(touchX > left && touchY > top && touchX < left + 480 && touchY < top + 320) {
			return true;
		}
		
		return false;
	}
}
