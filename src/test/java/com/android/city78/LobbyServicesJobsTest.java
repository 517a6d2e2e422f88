/*
 * Tests the lobby services of the center front-end under Robolectric, each signed in as its own
 * platform player. Each test sets the login player fields, starts the splash activity and waits
 * for the main menu. It then clicks lobby views or posts client messages, and asserts on stored
 * preferences, wallet balance, toasts, dialogs, log lines and the URLs pushed to web views. Web
 * pages are fetched over real HTTP to check what the server answered. The activity field, the
 * client from GameUtils and the preference keys suffixed with the user id are the state shared
 * across a test.
 */
package com.android.city78;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.huawei.gameservice.sdk.GameServiceSDK;
import com.melveto.AppHarness;
import com.melveto.center.huawei.SplashActivity;

/**
 * Sign-in, tasks, awards, rank, messages, settings, help, update, share and the module
 * button, each from the center front-end's start, signed in through the platform login.
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyServicesJobsTest {
	/**
	 * Set by signIn. Tests that build panels or read the window, system services or started
	 * activities must call signIn first.
	 */
	private Activity activity;

	/** Starts the center front-end as a platform player of its own and waits for the lobby after sign-in. */
	private GameClient signIn(String playerId) throws Exception {
		// The login reads these static fields when the app starts. A distinct suffix per test
		// gives each test its own account, so "01" signs in as id "1801" and name "svc01".
		GameServiceSDK.playerName = "svc" + playerId;
		GameServiceSDK.playerId = "18" + playerId;
		activity = AppHarness.start(SplashActivity.class);
		final GameClient client = GameUtils.getClient();
		// Polls for up to 10 s until the server has assigned a user id above 100 and the main menu
		// is shown. A false result from runUntil fails the test here.
		assertTrue(AppHarness.runUntil(() -> client.userId > 100 && client.mainView.mainMenuView.isShown(), 10000));
		return client;
	}

	private static String lastUrl(WebView web) {
		// This is the last URL handed to the web view, including javascript: calls the client
		// pushes, so it reflects the latest message script as well as page loads.
		return shadowOf(web).getLastLoadedUrl();
	}

	/** What the stand-in's web part answers for a page the client loads. */
	private static String fetch(String url) throws Exception {
		// Opens a real connection to the URL and fails the test unless the status is 200.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, c.getResponseCode());
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads one byte at a time until read returns -1, then decodes the whole body as UTF-8, so
		// multi-byte characters are never split.
		for (int b; (b = in.read()) >= 0; ) {
			out.write(b);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** The views under root whose click listener is of the given class. */
	private static List<View> clickables(View root, Class<?> listener) {
		// Depth-first and pre-order, with a parent before its children. A view with no listener
		// never matches because isInstance(null) is false. Callers that take get(0) get the first
		// match in that order.
		List<View> found = new ArrayList<View>();
		if (listener.isInstance(shadowOf(root).getOnClickListener())) {
			found.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(clickables(((ViewGroup) root).getChildAt(i), listener));
			}
		}
		return found;
	}

	/**
	 * Returns the first view of the type in depth-first pre-order, the root itself if it matches,
	 * or null when none does.
	 */
	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T t = find(((ViewGroup) root).getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	private static String today() {
		// Today's date in the default time zone as yyyyMMdd. For example, 10 March 2024 gives
		// "20240310", which parses to the int 20240310 that is compared with the stored logindate.
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	@Test
	public void signInCountsTheDayAnnouncesItAndOpensTheTasks() throws Exception {
		GameClient client = signIn("01");
		// The sign-in preferences are keyed by user id, so each test's counters are separate.
		int uid = GameUtils.getUserId();
		assertEquals(Integer.parseInt(today()), GameUtils.getInt("logindate_" + uid, 0));
		assertEquals(1, GameUtils.getInt("loginday_" + uid, 0));
		// On the first day the count is 1, and the announcement is pushed to the message web view
		// as a javascript call.
		assertEquals("javascript:top.addSysMsg(' 完成【连续登录】1天任务，可获得100金币！');",
				lastUrl(client.mainView.mainMenuView.msgWeb));
		assertEquals(View.VISIBLE, client.mainView.mainMenuView.taskScroll.getVisibility());
		assertEquals("连续登录", TaskManager.getTask(0).name);
	}

	// the day count's rules, through the server date message
	@Test
	public void signInDayCountRules() throws Exception {
		GameClient client = signIn("02");
		int uid = GameUtils.getUserId();
		// Traced through the rows, a date exactly one day later adds one, and any gap resets to 1.
		// For example, 20240310 with 4, then 20240312, gives 1. Month and year ends count as
		// consecutive (20231231 with 5, then 20240101, gives 6). In 2024, 20240228 to 20240301
		// skips the 29th and resets, while in 2023 the same step is consecutive and gives 3.
		String[][] cases = { // last date, its count, new date, expected count
				{ "20240310", "2", "20240311", "3" }, { "20240310", "4", "20240312", "1" },
				{ "20240131", "2", "20240201", "3" }, { "20240430", "2", "20240501", "3" },
				{ "20240229", "2", "20240301", "3" }, { "20230228", "2", "20230301", "3" },
				{ "20240228", "2", "20240301", "1" }, { "20231231", "5", "20240101", "6" },
				{ "20240301", "2", "20240501", "1" } };
		for (String[] c : cases) {
			GameUtils.putInt("logindate_" + uid, Integer.parseInt(c[0]));
			GameUtils.putInt("loginday_" + uid, Integer.parseInt(c[1]));
			// Message 1021 carries the server date as a string. runFor lets the main looper handle
			// it before the stored count is read.
			client.sendObjectMessage(1021, c[2]);
			AppHarness.runFor(100);
			// The "last->new" label names the failing row.
			assertEquals(c[0] + "->" + c[2], Integer.parseInt(c[3]), GameUtils.getInt("loginday_" + uid, 0));
		}
		// The last row resets to 1, so the one-day announcement is pushed again.
		assertTrue(lastUrl(client.mainView.mainMenuView.msgWeb).contains("连续登录】1天任务，可获得100金币"));
		// The same date a second time leaves both the count and the stored date unchanged.
		client.sendObjectMessage(1021, "20240501"); // the same day again: no recount
		AppHarness.runFor(100);
		assertEquals(1, GameUtils.getInt("loginday_" + uid, 0));
		assertEquals(20240501, GameUtils.getInt("logindate_" + uid, 0));
	}

	@Test
	public void claimingAFinishedTaskCreditsTheWallet() throws Exception {
		final GameClient client = signIn("03");
		MainMenuView menu = client.mainView.mainMenuView;
		assertTrue(TaskManager.getTaskCount() > 1); // the sign-in task and the stand-in's task list
		for (int i = 0; i < 3; i++) {
			// Three reports for game 1 are what make that task's claim pay in this test.
			TaskManager.handleTaskEvent(1, 1, 1); // a table reports a hand of game 1
		}
		menu.taskButton.performClick();
		View cash = null;
		// If several entries are for game 1, the last in tree order is the one clicked.
		for (View v : clickables(menu.taskList, TaskItemClickListener.class)) {
			if (((Task) v.getTag()).gameId == 1) {
				cash = v;
			}
		}
		assertNotNull(cash);
		assertEquals("德州扑克", ((Task) cash.getTag()).name); // the stand-in's task file, read as the client decodes it
		// The credit arrives asynchronously after the click, so the balance is captured first and
		// then polled for up to 5 s.
		final int wallet = client.userInfo.walletBalance;
		cash.performClick();
		assertTrue(AppHarness.runUntil(() -> client.userInfo.walletBalance == wallet + 100, 5000));
		assertEquals("提取奖励，钱包账户获得100金", ShadowToast.getTextOfLatestToast());
		assertTrue(menu.taskList.getChildCount() > 0);
	}

	// the sign-in entry navigates; with no points from the login no cash-in is sent
	@Test
	public void taskClaimBranches() throws Exception {
		final GameClient client = signIn("04");
		MainMenuView menu = client.mainView.mainMenuView;
		View signInEntry = null;
		for (View v : clickables(menu.taskList, TaskItemClickListener.class)) {
			// Type 0 is the sign-in entry. If none is found, the click below fails with a
			// NullPointerException.
			if (((Task) v.getTag()).type == 0) {
				signInEntry = v;
			}
		}
		signInEntry.performClick();
		assertEquals(View.VISIBLE, menu.userView.getVisibility());

		TaskManager.handleTaskEvent(2, 1, 1);
		TaskManager.handleTaskEvent(2, 1, 1);
		TaskManager.handleTaskEvent(2, 1, 1);
		menu.selectTab(5);
		// Opening tab 5 refreshes the list, and clearing the session afterwards means the claim
		// goes out with no login points.
		GameUtils.clearSession();
		int wallet = client.userInfo.walletBalance;
		for (View v : clickables(menu.taskList, TaskItemClickListener.class)) {
			if (((Task) v.getTag()).gameId == 2) {
				v.performClick();
			}
		}
		// One second is enough for any answer. The wallet must stay the same and the game-2 task
		// must keep its cash value of 1.
		AppHarness.runFor(1000);
		assertEquals(wallet, client.userInfo.walletBalance);
		for (int i = 0; i < TaskManager.getTaskCount(); i++) {
			if (TaskManager.getTask(i).gameId == 2) {
				assertEquals(1, TaskManager.getTask(i).cash);
			}
		}
	}

	@Test
	public void redPacketListOpensAndCashes() throws Exception {
		final GameClient client = signIn("05");
		AppHarness.server().giveRedPacket(client.userId, "麻将达人秀", 1, 200);
		MainMenuView menu = client.mainView.mainMenuView;
		menu.awardButton.performClick();
		// A touch on the award view before its list has loaded must not throw.
		menu.awardView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)); // a tap before the list has come
		assertTrue(AppHarness.runUntil(() -> find(menu.awardView, RedBagView.class) != null, 5000));
		RedBagView card = find(menu.awardView, RedBagView.class);
		// The open button is found by its listener class. It must be visible before it is pressed.
		View open = clickables(card, OpenClickListener.class).get(0);
		assertTrue(open.isShown());
		open.performClick();
		final RedPacketWinDialog win = find(menu.awardView, RedPacketWinDialog.class);
		assertEquals(View.VISIBLE, win.getVisibility());
		// After opening, the server marks the packet with exp 1, and the card then shows its cash
		// button.
		assertTrue(AppHarness.runUntil(() -> card.profile.exp == 1, 5000)); // the server marked it opened
		assertTrue(card.cashButton.isShown());

		final int wallet = client.userInfo.walletBalance;
		clickables(win, CashClickListener.class).get(0).performClick();
		// Cashing this packet credits 11000 coins. The toast is read after a further 200 ms so
		// that it has been posted.
		assertTrue(AppHarness.runUntil(() -> client.userInfo.walletBalance == wallet + 11000, 5000));
		AppHarness.runFor(200);
		assertEquals("兑奖成功，兑换金币:11000", ShadowToast.getTextOfLatestToast());
		// After cashing, exp is 3, and with no prize text neither the open nor the cash button
		// shows.
		assertEquals(3, card.profile.exp); // cashed, no prize text: neither open nor cash shows
		assertFalse(card.cashButton.isShown());
	}

	// the empty list, a packet cashed twice, the service and code buttons, a zero amount
	@Test
	public void redPacketBranches() throws Exception {
		final GameClient client = signIn("06");
		MainMenuView menu = client.mainView.mainMenuView;
		AppHarness.server().giveRedPacket(client.userId, "德州达人秀", 2, 100);
		menu.awardButton.performClick();
		assertTrue(AppHarness.runUntil(() -> find(menu.awardView, RedBagView.class) != null, 5000));
		RedBagView card = find(menu.awardView, RedBagView.class);
		clickables(card, OpenClickListener.class).get(0).performClick();
		RedPacketWinDialog win = find(menu.awardView, RedPacketWinDialog.class);
		clickables(win, CashClickListener.class).get(0).performClick();
		assertTrue(AppHarness.runUntil(() -> "兑奖成功，兑换金币:5500".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// Submitting the already-cashed packet again is answered with the duplicate-claim toast.
		client.submitRedPacket(client.userId, card.profile.userId, 2, 1, "again");
		assertTrue(AppHarness.runUntil(() -> "兑奖异常：重复兑奖！".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// An unknown user id of 9999 is answered with the bad-code toast.
		client.submitRedPacket(client.userId, 9999, 2, 1, "none");
		assertTrue(AppHarness.runUntil(() -> "兑奖异常：兑奖码异常！".equals(ShadowToast.getTextOfLatestToast()), 5000));

		// At level 1 the card's cash button shows the customer-service toast instead of cashing,
		// and its code button becomes visible.
		card.setLevel(1);
		card.cashButton.performClick();
		assertEquals("兑奖请联系客服微信HelpDesk-01", ShadowToast.getTextOfLatestToast());
		assertTrue(card.codeButton.isShown());
		// A packet shown with a zero amount must refuse to cash with a toast and leave the dialog
		// visible.
		win.showPacket(1, 0, 0, null);
		clickables(win, CashClickListener.class).get(0).performClick();
		assertEquals("没有可兑换金额", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, win.getVisibility());

		// A null list with -1 is what makes the award view show its empty-list text.
		client.onUserStatsReceived(null, -1); // the server's answer for an empty list
		AppHarness.runFor(100);
		assertNotNull(findText(menu.awardView, "您还没有获奖的榜单数据；"));
	}

	private static TextView findText(View root, String text) {
		// Matches the exact full text of a TextView, depth-first, returning the first hit or null.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = findText(((ViewGroup) root).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	// a packet with coins, coins alone, and a status that is no win
	@Test
	public void specialBonusNoticeCreditsTheWallet() throws Exception {
		GameClient client = signIn("07");
		int wallet = client.userInfo.walletBalance;
		// The second argument packs amount*10 plus a status digit. Here 12501 shows 12.50 yuan,
		// status 1 is a win, and 300 coins are credited.
		client.sendMessageWithArgs(2036, 300, 1250 * 10 + 1); // as RoomConnection.onGameResult posts it
		AppHarness.runFor(100);
		assertEquals("恭喜您获得特别奖红包12.50元，金币：300", ShadowToast.getTextOfLatestToast());
		assertEquals(wallet + 300, client.userInfo.walletBalance);
		// An argument of 1 is an amount of 0 with status 1, so only the coins toast shows.
		client.sendMessageWithArgs(2036, 50, 1);
		AppHarness.runFor(100);
		assertEquals("恭喜您获得特别奖：50金币", ShadowToast.getTextOfLatestToast());
		// Status 2 is not a win, so the 70 coins are not credited and the wallet ends at +350 (300
		// + 50).
		client.sendMessageWithArgs(2036, 70, 1250 * 10 + 2);
		AppHarness.runFor(100);
		assertEquals(wallet + 350, client.userInfo.walletBalance);
	}

	@Test
	public void rankPagesLoadFromTheStandIn() throws Exception {
		GameClient client = signIn("08");
		MainMenuView menu = client.mainView.mainMenuView;
		menu.rankButton.performClick();
		assertEquals(View.VISIBLE, menu.rankWeb.getVisibility());
		// The page served for the menu's rank URL echoes the servlet path it came from.
		assertTrue(fetch(lastUrl(menu.rankWeb)).contains("/getRosterPagerServlet"));

		RoomInfo room = client.deskList.get(0);
		// The in-table panel is built directly at 352 by 320 for the first room in the desk list.
		RankListPanel panel = new RankListPanel(activity, room, 352, 320); // the in-table panel, as GameView builds it
		panel.dayRankButton.performClick();
		// The daily rank URL carries the room's game id with type=2. Today uses last=0 and
		// yesterday uses last=1.
		assertTrue(fetch(lastUrl(panel.todayList.webView)).contains("gameid=" + room.gameId + "&type=2&last=0"));
		panel.yesterdayRankButton.performClick();
		assertTrue(lastUrl(panel.yesterdayList.webView).endsWith("gameid=" + room.gameId + "&type=2&last=1"));
		panel.topRankButton.performClick();
		assertTrue(fetch(lastUrl(panel.specialList.webView)).contains("/games/rank/rank.jsp"));
		panel.helpButton.performClick();
		assertTrue(fetch(lastUrl(panel.helpView.webView)).contains("/games/rank/rankhelp.jsp"));
	}

	@Test
	public void messagesPageAndTheSystemMessageBox() throws Exception {
		GameClient client = signIn("09");
		MainMenuView menu = client.mainView.mainMenuView;
		menu.msgButton.performClick();
		assertEquals(View.VISIBLE, menu.msgWeb.getVisibility());
		assertTrue(fetch(lastUrl(menu.msgWeb)).contains("/getMsgInfoPagerServlet"));
		GameUtils.showSystemMessage("it's");
		// The single quote is escaped with a backslash so the JavaScript string literal is not
		// closed early.
		assertEquals("javascript:top.addSysMsg('it\\'s');", lastUrl(menu.msgWeb));

		menu.setButton.performClick();
		// The check box must sit directly under the settings view.
		assertTrue(menu.settingsView.sysMsgCheck.getParent() == menu.settingsView);
		assertTrue(menu.settingsView.sysMsgCheck.isChecked());
		// Unchecking both disables system messages and stores showSysMsg as false.
		menu.settingsView.sysMsgCheck.performClick();
		assertFalse(GameUtils.isEnabled());
		assertFalse(GameUtils.getBoolPref("showSysMsg", true));
	}

	@Test
	public void settingsSetVolumeBrightnessAndMusic() throws Exception {
		GameClient client = signIn("10");
		MainMenuView menu = client.mainView.mainMenuView;
		menu.setButton.performClick();
		SettingsView settings = menu.settingsView;
		assertEquals(View.VISIBLE, settings.getVisibility());
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		SeekBar volume = settings.volumeSeek;
		// The target always differs from the current progress (60 becomes 40, anything else
		// becomes 60), so the change is observable.
		int target = volume.getProgress() == 60 ? 40 : 60;
		volume.setProgress(target);
		// setProgress alone is not relied on here, so the test calls onStopTrackingTouch itself,
		// as a finished drag would.
		shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
		// Integer arithmetic is used. With a maximum of 15 and a target of 40, the expected volume
		// is 15*40/100 = 6.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * target / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(target, GameUtils.getInt("volume", 0));
		settings.brightnessSeek.setProgress(50);
		// A progress of 50 is expected to give a window brightness of 127/255, about 0.498, within
		// a tolerance of 0.01.
		assertEquals(127 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.01f);

		boolean musicOn = GameUtils.isMusicOn();
		settings.musicCheck.performClick();
		assertEquals(!musicOn, GameUtils.isMusicOn());
		// The home screen's music-off button is visible exactly when music has just been turned
		// off, which is when it was on before the click.
		assertEquals(musicOn, client.mainView.musicOffButton.getVisibility() == View.VISIBLE);
	}

	@Test
	public void homeMusicButtonsAndVolumeKeys() throws Exception {
		GameClient client = signIn("11");
		HomeView home = client.mainView;
		// Music is turned on first, so the steps below always start from the on state.
		if (!GameUtils.isMusicOn()) {
			home.musicOffButton.performClick();
		}
		home.musicOnButton.performClick();
		assertFalse(GameUtils.isMusicOn());
		assertEquals(View.VISIBLE, home.musicOffButton.getVisibility());
		assertTrue(home.mainMenuView.settingsView.musicCheck.isChecked());
		// After music is turned off, no background stream is held, so the id is -1.
		assertEquals(-1, client.soundStreamId);
		// Reads the client's private sound pool by reflection. Clearing its record means only
		// playbacks from this point on are checked.
		ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(client, "soundPool"));
		pool.clearPlayed();
		home.musicOffButton.performClick();
		assertTrue(GameUtils.isMusicOn());
		assertFalse(home.mainMenuView.settingsView.musicCheck.isChecked());
		assertTrue(client.soundStreamId >= 0);
		int music = GameClient.soundIds.get("sound/background.mp3");
		List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(pool, "playedSounds");
		// Turning music on must play the background sound with loop -1, which SoundPool treats as
		// endless looping.
		assertTrue(played.stream().anyMatch(p -> p.soundId == music && p.loop == -1));

		int before = GameUtils.getVolume();
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		// Volume down lowers the setting by 10 with a floor of 0, so 35 becomes 25 and 5 becomes
		// 0.
		assertEquals(Math.max(0, before - 10), home.mainMenuView.settingsView.volumeSeek.getProgress());
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_MUTE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_MUTE));
		assertEquals(0, GameUtils.getVolume());
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		// Volume down at 0 keeps the stored value at 0. The -1 default tells a missing key apart
		// from zero.
		assertEquals(0, GameUtils.getInt("volume", -1));
	}

	@Test
	public void helpPageLoadsFromTheStandIn() throws Exception {
		GameClient client = signIn("12");
		MainMenuView menu = client.mainView.mainMenuView;
		menu.helpButton.performClick();
		assertEquals(View.VISIBLE, menu.helpWeb.getVisibility());
		String page = fetch(lastUrl(menu.helpWeb));
		assertTrue(page.contains("/games/help.jsp"));
		// The help page request carries the app's market id.
		assertTrue(page.contains("marketid=" + GameUtils.getMarketId()));
	}

	// every button of the settings share row reaches the front-end's handler
	@Test
	public void shareRowReachesTheFrontEndsShareHandler() throws Exception {
		GameClient client = signIn("13");
		DialogFrame row = client.mainView.mainMenuView.settingsView.shareDialog;
		// The first button found for each of these four listener classes is clicked, in this
		// order.
		Class<?>[] buttons = { DialogShareClickListener.class, PanelActionBListener.class, PanelActionCListener.class,
				PanelActionDListener.class };
		for (Class<?> b : buttons) {
			clickables(row, b).get(0).performClick();
		}
		AppHarness.runFor(200);
		List<String> said = new ArrayList<String>();
		// Only log lines under the front-end's tag that start with the unsupported-share prefix
		// are kept, in the order they were logged.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("City78Activity")) {
			if (item.msg.startsWith("暂时不支持")) {
				said.add(item.msg);
			}
		}
		assertEquals(List.of("暂时不支持Weixin分享", "暂时不支持Weixin分享", "暂时不支持QQ分享", "暂时不支持微博分享"), said);
	}

	// the version message on connect, the download question and the download dialog
	@Test
	public void updateVersionMessageAndDownloadDialog() throws Exception {
		GameClient client = signIn("14");
		// The client's defaultPort must equal the server's VERSION constant for the up-to-date
		// case.
		assertEquals(standin.GameServer.VERSION, GameClient.defaultPort);
		// Message 1022 with a value equal to defaultPort yields the up-to-date toast.
		client.sendMessageWithArgs(1022, GameClient.defaultPort, 1);
		AppHarness.runFor(100);
		assertEquals("您当前的版本是最新版本", ShadowToast.getTextOfLatestToast());

		// Both the field and the message are set to 10004, which leads to the download question.
		GameClient.defaultPort = 10004;
		client.sendMessageWithArgs(1022, 10004, 1);
		AppHarness.runFor(100);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("检测到新版本,是否下载?",
				((TextView) ask.findViewById(GameUtils.getResId("id", "msgboxtxt"))).getText().toString());
		// Drains the started-activity record so that the next one read is the installer intent.
		while (shadowOf(activity).getNextStartedActivity() != null) {
			// what the start left behind
		}
		((Button) ask.findViewById(GameUtils.getResId("id", "msgboxok"))).performClick();
		// Pressing OK closes the question and opens an AlertDialog that shows the download.
		assertFalse(ask.isShowing());
		Dialog download = ShadowDialog.getLatestDialog();
		assertTrue(download instanceof AlertDialog && download.isShowing());
		assertEquals("正在下载，请稍候...", shadowOf((AlertDialog) download).getTitle().toString());
		assertDownloadedAndInstalling(activity, download, "City78DR.apk");
	}

	/** The download ends: its dialog goes, the file holds what the server sent, and the installer is started on it. */
	static void assertDownloadedAndInstalling(Activity activity, Dialog download, String apk) throws Exception {
		// Waits up to 10 s for the download dialog to close, which marks the end of the download.
		assertTrue(AppHarness.runUntil(() -> !download.isShowing(), 10000));
		File file = new File(GameUtils.getStoragePath() + "download/" + apk);
		assertTrue(file.exists());
		// The saved file's length must equal the content length the server reports for the same
		// apk name.
		assertEquals(new URL(GameUtils.getServerUrl() + apk).openConnection().getContentLength(), file.length());
		// The installer is started as ACTION_VIEW on the saved file's path with the
		// package-archive MIME type.
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(file.getPath(), install.getData().getPath());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void moduleButtonClosesTheMenuAndShowsTheGameCards() throws Exception {
		GameClient client = signIn("15");
		HomeView home = client.mainView;
		assertTrue(AppHarness.runUntil(() -> client.userInfo.userId > 100, 5000));
		// The result view is shown first so the test can check that the module button hides it.
		home.showResultView();
		home.mainMenuView.userButton.performClick();
		// The module button is found in the user view by its listener class.
		clickables(home.mainMenuView.userView, ModuleOpenListener.class).get(0).performClick();
		assertEquals(View.GONE, home.mainMenuView.getVisibility());
		assertEquals(View.VISIBLE, home.cardView.getVisibility());
		assertEquals(View.GONE, home.resultView.getVisibility());
		Log.d("LobbyServicesJobsTest", "module button done");
	}
}
