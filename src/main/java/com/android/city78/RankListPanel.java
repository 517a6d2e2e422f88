/*
 * Panel that shows a game's ranking pages in four embedded web views for today, yesterday, special
 * awards and help, all stacked in the same rect. Each show method makes exactly one view visible,
 * sets the title that onDraw paints, and loads that view's page from the game server only the
 * first time. setData chooses the name used in titles and opens either the special list or today's
 * list. onLayout places a close button over the title bar, the web views in the middle and four
 * tab buttons in a bottom row. Clicks on the tabs and the close button go to listener objects that
 * hold this panel.
 */
package com.android.city78;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;

@SuppressLint("SetJavaScriptEnabled")
public class RankListPanel extends PanelLayout {
	Button closeButton = null;
	Button dayRankButton = null;
	Button yesterdayRankButton = null;
	Button topRankButton = null;
	Button helpButton = null;

	/**
	 * Only its gameId is read, as the gameid parameter of every page URL, and it stays fixed for
	 * the panel's lifetime.
	 */
	RoomInfo game;

	WebGameView todayList = null;
	WebGameView yesterdayList = null;
	WebGameView specialList = null;
	WebGameView helpView = null;

	public RankListPanel(Context con, RoomInfo game, int SW, int SH) {
		super(con);
		this.game = game;
		// The panel's fixed size; onLayout and onDraw measure everything from these rather than
		// from the bounds passed in.
		this.width = SW;
		this.height = SH;

		todayLoaded = false;
		yesterdayLoaded = false;
		specialLoaded = false;
		helpLoaded = false;
		// Placeholder name until setData supplies one. Every title is built from it.
		gameName = "游戏";

		setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "box_green"))));
		// The close button goes through a RunActionListener holding this panel, and onLayout puts
		// it at the right end of the title bar.
		closeButton = new Button(con);
		closeButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_exit2"));
		closeButton.setOnClickListener(new RunActionListener(this));
		addView(closeButton);

		// The tabs from left to right are today, yesterday, top and help, each with its own
		// listener that holds this panel.
		dayRankButton = addLabeledButton(null, GameUtils.getResId("drawable", "bt_rank_day"), new RankTodayClickListener(this));
		yesterdayRankButton = addLabeledButton(null, GameUtils.getResId("drawable", "bt_rank_yesday"), new RefreshClickListener(this));
		topRankButton = addLabeledButton(null, GameUtils.getResId("drawable", "bt_rank_top"), new RankTopListener(this));
		helpButton = addLabeledButton(null, GameUtils.getResId("drawable", "bt_rank_help"), new RankHelpListener(this));

		// SW-10 by SH-78 matches the layout rect in onLayout: x 5..SW-5, y 36..SH-42.
		todayList = new WebGameView(con, SW - 10, SH - 78);
		todayList.setVisibility(INVISIBLE);
		addView(todayList);
		yesterdayList = new WebGameView(con, SW - 10, SH - 78);
		yesterdayList.setVisibility(INVISIBLE);
		addView(yesterdayList);
		specialList = new WebGameView(con, SW - 10, SH - 78);
		specialList.setVisibility(INVISIBLE);
		addView(specialList);
		helpView = new WebGameView(con, SW - 10, SH - 78);
		helpView.setVisibility(INVISIBLE);
		addView(helpView);
	}

	/**
	 * One flag per web view. Once a flag is set, its show method skips loadUrl and only toggles
	 * visibility, so switching tabs never reloads a page. Nothing resets these flags, so a later
	 * setData keeps the pages that are already loaded.
	 */
	boolean todayLoaded = false;
	boolean yesterdayLoaded = false;
	boolean specialLoaded = false;
	boolean helpLoaded = false;

	String gameName;

	@Override
	public void hideCentered() {
		// Returns early when the panel is not on screen, so hideView is only called on a visible
		// panel.
		if (!isShown())
			return;

		GameUtils.hideView(this, GameUtils.getScreenWidth() / 2, GameUtils.getScreenHeight() / 2);
	}

	/**
	 * special picks the special list; otherwise today's list is shown.
	 */
	public void setData(int rankCode, String name, boolean special) {
		// This is set before the show call, so the title built there uses the new name.
		gameName = name;
		if (special) {
			showSpecialRank();
		} else {
			showTodayRank();
		}
	}

	public void showPanel() {
		if (!isShown()) {
			GameUtils.showView(this, GameUtils.getScreenWidth() / 2, GameUtils.getScreenHeight() / 2);
		}
	}

	public void showHelpPage() {
		// The title is set first, and invalidate schedules onDraw so the bar is repainted with it.
		title = gameName + "榜单资讯";
		invalidate();

		todayList.setVisibility(INVISIBLE);
		yesterdayList.setVisibility(INVISIBLE);
		specialList.setVisibility(INVISIBLE);

		helpView.setVisibility(VISIBLE);
		if (!helpLoaded) {
			// The flag is set before loading, so a page that failed to load is not requested again
			// here.
			helpLoaded = true;
			String url = "http://" + GameUtils.getServerHost() + "/games/rank/rankhelp.jsp?gameid=" + game.gameId;
			helpView.loadUrl(url);
		}
	}

	public void showTodayRank() {
		title = gameName + "今日榜单";
		invalidate();

		todayList.setVisibility(VISIBLE);
		yesterdayList.setVisibility(INVISIBLE);
		specialList.setVisibility(INVISIBLE);
		helpView.setVisibility(INVISIBLE);

		if (!todayLoaded) {
			todayLoaded = true;

			// Today uses type=2 with last=0, yesterday type=2 with last=1, and special type=1 with
			// last=0.
			String url = "http://" + GameUtils.getServerHost() + "/games/rank/rank.jsp?gameid=" + game.gameId + "&type=2&last=0";
			todayList.loadUrl(url);
		}
	}

	public void showYesterdayRank() {
		title = gameName + "昨日榜单";
		invalidate();

		todayList.setVisibility(INVISIBLE);
		yesterdayList.setVisibility(VISIBLE);
		specialList.setVisibility(INVISIBLE);
		helpView.setVisibility(INVISIBLE);

		if (!yesterdayLoaded) {
			yesterdayLoaded = true;

			String url = "http://" + GameUtils.getServerHost() + "/games/rank/rank.jsp?gameid=" + game.gameId + "&type=2&last=1";
			yesterdayList.loadUrl(url);
		}
	}

	public void showSpecialRank() {
		title = gameName + "特别奖榜单";
		invalidate();

		todayList.setVisibility(INVISIBLE);
		yesterdayList.setVisibility(INVISIBLE);
		specialList.setVisibility(VISIBLE);
		helpView.setVisibility(INVISIBLE);

		if (!specialLoaded) {
			specialLoaded = true;

			String url = "http://" + GameUtils.getServerHost() + "/games/rank/rank.jsp?gameid=" + game.gameId + "&type=1&last=0";
			specialList.loadUrl(url);
		}
	}

	/**
	 * Set by each show method and drawn centered on the title bar by onDraw.
	 */
	String title;

	int width;
	int height;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A new Paint is made on every draw; it paints the translucent rounded bar first and then
		// the white title text over it.
		Paint paint = new Paint();
		paint.setColor(0x5F123456);
		RectF rect = new RectF();
		rect.set(8, 11, width - 8, 37);
		canvas.drawRoundRect(rect, 8, 8, paint);

		paint.setTextSize(16);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		// Baseline at y 29 keeps 16 px text inside the title bar, which spans y 11..37.
		canvas.drawText(title, width / 2, 11 + 18, paint);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the sizes given to the constructor, not l, t, r and b.
		final int SW = width;
		final int SH = height;

		// 24 px close button whose right edge sits at SW-9, inside the 8 px bar margin.
		int cx = SW - 8 - 25;
		closeButton.layout(cx, 12, cx + 24, 12 + 24);

		// All four web views share one rect, x 5..SW-5 and y 36..SH-42, and their visibility
		// decides which one shows; for SH 400 that is y 36..358.
		todayList.layout(5, 36, SW - 5, SH - 6 - 36);
		yesterdayList.layout(5, 36, SW - 5, SH - 6 - 36);
		specialList.layout(5, 36, SW - 5, SH - 6 - 36);
		helpView.layout(5, 36, SW - 5, SH - 6 - 36);

		// For SW 480, space is 117 and the buttons span 5..123, 123..241, 241..358 and 358..475.
		// The +1 on the first two widths makes the row end at SW-5. When SW-12 is not divisible by
		// 4, the row ends short by the remainder.
		int space = (SW - 12) / 4;
		cx = 5;
		// The tab row sits directly below the web views, at y SH-42..SH-6, which leaves 6 px at
		// the bottom.
		int cy = SH - 6 - 36;
		dayRankButton.layout(cx, cy, cx + space + 1, cy + 36);
		cx += space + 1;
		yesterdayRankButton.layout(cx, cy, cx + space + 1, cy + 36);
		cx += space + 1;
		topRankButton.layout(cx, cy, cx + space, cy + 36);
		cx += space;
		helpButton.layout(cx, cy, cx + space, cy + 36);
	}
}
