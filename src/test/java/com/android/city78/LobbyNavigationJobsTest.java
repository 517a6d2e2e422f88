/*
 * Robolectric tests of lobby navigation in the center front-end: the home carousel, room lists and
 * stake tiers, the tables of each game, private rooms, the room window's desks and seats, the room
 * number pad, external games and the back key. startSignedIn launches SplashActivity, waits for
 * the platform sign-in and a desk list, then logs in as an account named after the test.
 * Navigation is driven by posting message codes to the client or by tapping synthetic touches at
 * rectangles the views expose. seated() and content() check which table holds the screen.
 */
package com.android.city78;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.melveto.AppHarness;
import com.melveto.center.huawei.SplashActivity;

/** Lobby navigation in the center front-end. */
@RunWith(RobolectricTestRunner.class)
public class LobbyNavigationJobsTest {
	private Activity activity;
	private GameClient client;

	/** Starts the app and signs in with an account of this test's own (the (1,30) login the host sends). */
	private void startSignedIn(String who) throws Exception {
		// Both fields are kept for the helpers: activity gives the content root, and client is
		// read by every check.
		activity = AppHarness.start(SplashActivity.class);
		client = GameUtils.getClient();
		// The desk list must be filled before room lists can be opened. Both this and the id come
		// from the platform sign-in.
		assertTrue(AppHarness.runUntil(() -> client.userId > 0 && client.deskList.size() > 0, 8000));
		final String name = "nav" + who;
		// The name stays the same for each test, while the password carries System.nanoTime(). The
		// wait ends when both name and profile belong to that login.
		client.sendLogin(7, name, "navjobs-" + who + "-" + System.nanoTime());
		assertTrue(AppHarness.runUntil(() -> name.equals(client.userName) && client.userInfo.userId == client.userId, 8000));
	}

	/**
	 * Sends a down and, 50 ms later, an up at the same point straight to the view. Its touch
	 * handling then sees a complete tap at view-local coordinates.
	 */
	private static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * The room list lives in mainView's resultView.
	 */
	private RoomListView roomList() {
		return client.mainView.resultView;
	}

	private void openRoomList(int gameId) throws Exception {
		// Message 1001 is sent with the game id and -1. The wait checks that the list is shown and
		// that its state holds that game id.
		client.sendMessageWithArgs(1001, gameId, -1);
		assertTrue(AppHarness.runUntil(() -> roomList().isShown() && roomList().state == gameId, 3000));
	}

	private boolean seated() {
		// Checked in this order because gameTable and its table are built later than entry. A seat
		// of zero or more means the user holds one.
		return client.gameTable != null && client.gameTable.table != null && client.gameTable.table.getMySeat() >= 0;
	}

	private View content() {
		// The first child of the activity's content root is the view set as content: the main view
		// or a game table.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void homeCarouselBigCardOpensTheRoomListOfItsGame() throws Exception {
		startSignedIn("carousel");
		CardCarousel carousel = client.mainView.cardView;
		// Only the current big card opens its game. Its title is mapped to a server game id to
		// check the rooms listed.
		int index = carousel.currentIndex();
		int gameId = client.findServerIdByName(carousel.getTitle(index));
		android.graphics.Rect card = carousel.itemRects[index];
		// Taps the center of the card's rectangle, as the carousel hit-tests against itemRects.
		tap(carousel, card.centerX(), card.centerY());
		assertTrue(AppHarness.runUntil(() -> roomList().isShown(), 3000));
		assertFalse(carousel.isShown());
		assertFalse(roomList().rooms.isEmpty());
		for (RoomInfo room : roomList().rooms) {
			assertEquals(gameId, room.gameId);
		}
		// Screen state 9 is what the room list shows in these tests. The game is also remembered
		// in the "mygames0" preference.
		assertEquals(9, client.screenState);
		assertEquals(gameId, GameUtils.getInt("mygames0", 0));

		// a small card is only scrolled to, it opens nothing
		client.sendMessage(1004);
		AppHarness.runFor(200);
		// The next of the three cards is always a small one. With current index 2 it is card 0.
		int other = (index + 1) % 3;
		card = carousel.itemRects[other];
		tap(carousel, card.centerX(), card.centerY());
		AppHarness.runFor(500);
		assertFalse(roomList().isShown());
		// Tapping a small card only sets the scroll target to that card's offset.
		assertEquals(carousel.itemOffsets[other], carousel.targetOffset);
	}

	@Test
	public void stakeTierButtonEntersARoomOfTheGameAndItsTableOpensSeated() throws Exception {
		startSignedIn("tier");
		openRoomList(2);
		// Child 0 is the first stake tier. Clicking it enters a room of game 2 and sits the user
		// at a table.
		roomList().getChildAt(0).performClick(); // the first tier (sort key 100)
		assertTrue(AppHarness.runUntil(this::seated, 8000));
		assertTrue(client.gameTable.table instanceof com.android.mahjong2.MahjongTable);
		// The table replaces the main view as the content. Screen state becomes 12, and the room
		// is saved in "mygameroomid".
		assertSame(client.gameTable.table, content());
		assertEquals(12, client.screenState);
		assertEquals(client.currentDesk.roomId, GameUtils.getInt("mygameroomid", 0));
	}

	@Test
	public void everyGameTheLobbyListsOpensItsOwnTable() throws Exception {
		startSignedIn("tables");
		// Indexed by game id, so slot 0 is unused. Games 3 and 4 share one table view class.
		Class<?>[] tables = { null, com.android.poker.PokerTable.class, com.android.mahjong2.MahjongTable.class,
				com.android.zipai.ZipaiTableView.class, com.android.zipai.ZipaiTableView.class,
				com.android.mahjong5.MahjongTable.class, com.android.mahjong.MahjongTable.class,
				com.android.mahjong3.MahjongTable.class, com.android.game.view.MahjongTable.class,
				com.android.mahjong4.MahjongTable.class };
		// The fourth tier of each game's room list is entered.
		for (int gameId = 1; gameId <= 9; gameId++) {
			openRoomList(gameId);
			roomList().getChildAt(3).performClick();
			final Class<?> table = tables[gameId];
			assertTrue("game " + gameId, AppHarness.runUntil(() -> table.isInstance(content()) && seated(), 8000));
			// back: the table (no hand running) leaves to the room list
			assertTrue(client.handleKeyEvent(KeyEvent.KEYCODE_BACK, null));
			// The result is not asserted here. The checks after it confirm the main view is back
			// at screen state 9.
			AppHarness.runUntil(() -> roomList().isShown(), 3000);
			assertSame(client.mainView, content());
			assertEquals(9, client.screenState);
		}
	}

	@Test
	public void lowBalanceEntryWithdrawsTheWalletOrAsksToRecharge() throws Exception {
		startSignedIn("lowbalance");
		openRoomList(2);
		// Clearing the score locally stands for coins spent. The fresh account still has a wallet
		// balance to draw on.
		client.userInfo.score = 0; // spent at the tables
		int wallet = client.userInfo.walletBalance;
		assertTrue(wallet > 0);
		// With a wallet balance, entry withdraws it and reports the amount instead of opening a
		// table.
		roomList().getChildAt(0).performClick();
		assertTrue(AppHarness.runUntil(() -> latestToast() != null && latestToast().startsWith("提取钱包余额成功"), 5000));
		assertEquals("提取钱包余额成功，提取：" + wallet + "金币", latestToast());
		assertNull(client.gameTable);

		// Score and wallet are both zero now, so the client can only ask for a recharge.
		client.userInfo.score = 0;
		client.userInfo.walletBalance = 0;
		roomList().getChildAt(0).performClick();
		AppHarness.runFor(200);
		assertEquals("亲，您的余额不足，请及时充值", latestToast());
		assertNull(client.gameTable);
	}

	@Test
	public void roomEntryWhileSignedOutAsksForTheLogin() throws Exception {
		startSignedIn("signedout");
		openRoomList(2);
		// A user id of zero makes the client treat the user as signed out.
		client.userId = 0;
		roomList().getChildAt(0).performClick();
		AppHarness.runFor(300);
		// Entry is refused with registered set and the login dialog shown, so no table is built.
		assertTrue(client.registered);
		assertTrue(client.loginDialog.isShowing());
		assertNull(client.gameTable);
	}

	@Test
	public void createPrivateRoomWithCardOrVipSitsAtANewDesk() throws Exception {
		startSignedIn("create");
		openRoomList(1);
		// A VIP level above zero lets the user create a room without using a room card.
		assertTrue(client.userInfo.vipLevel > 0);
		CreateRoomDialog dialog = roomList().createRoomDialog;
		roomList().createRoomButton.performClick();
		assertTrue(dialog.isShown());
		// Option 3 is Texas poker, which sets room type 1.
		android.graphics.RectF poker = dialog.optionBounds[3]; // 德州扑克, room type 1
		tap(dialog, poker.centerX(), poker.centerY());
		assertEquals(1, dialog.roomType);
		dialog.createButton.performClick();
		// The create button stores the room the desk will be created in under "create_desk". The
		// desk creation clears it once it is used.
		assertTrue(GameUtils.getInt("create_desk", 0) > 0); // the room the desk is created in
		assertTrue(AppHarness.runUntil(this::seated, 8000));
		assertTrue(client.gameTable.table instanceof com.android.poker.PokerTable);
		assertEquals(0, GameUtils.getInt("create_desk", 0)); // used by the desk creation, once
		assertEquals(0, client.gameTable.table.getMySeat());
		GameView table = client.gameTable.table;
		assertEquals("创建房间成功", latestToast());
		// The displayed room number combines room and table. For roomId 1203 at table 7 it is 3 *
		// 1000 + 7 = 3007.
		assertEquals(client.gameTable.roomInfo.roomId % 100 * 1000 + table.getTableNo(), table.roomNo);
		// The creator sits at seat 0, and the room window stays hidden for a private desk.
		assertFalse(table.roomLogic.isShown());
	}

	@Test
	public void createPrivateRoomWithoutCardOrVipIsRefused() throws Exception {
		startSignedIn("nocard");
		openRoomList(1);
		// With no VIP level and no room cards the dialog refuses. create_desk stays 0, and no
		// table is built.
		client.userInfo.vipLevel = 0;
		client.userInfo.roomCards = 0;
		roomList().createRoomButton.performClick();
		roomList().createRoomDialog.createButton.performClick();
		AppHarness.runFor(300);
		assertEquals("亲，房卡不足，请及时充值，VIP免费开房", latestToast());
		assertEquals(0, GameUtils.getInt("create_desk", 0));
		assertNull(client.gameTable);

		// One room card without VIP is enough to create the room.
		client.userInfo.roomCards = 1; // a room card without VIP will do
		CreateRoomDialog dialog = roomList().createRoomDialog;
		roomList().createRoomButton.performClick();
		// Option 3 is tapped again on the reopened dialog before creating.
		tap(dialog, dialog.optionBounds[3].centerX(), dialog.optionBounds[3].centerY());
		dialog.createButton.performClick();
		assertTrue(AppHarness.runUntil(this::seated, 8000));
	}

	/** Enters the room of a four-seat mahjong game, where the room window lists its desks. */
	private DeskPanel enterRoomWindow(String who) throws Exception {
		startSignedIn(who);
		openRoomList(2);
		roomList().getChildAt(0).performClick();
		assertTrue(AppHarness.runUntil(this::seated, 8000));
		DeskPanel window = client.gameTable.table.roomLogic;
		assertTrue(window.isShown());
		return window;
	}

	/** The last desk the window lists with all four seats free. */
	private DeskItem freeDesk(DeskPanel window) {
		// Scans every desk and keeps the last one with all four seats free. It returns null when
		// no desk qualifies.
		DeskItem free = null;
		for (int i = 0; i < window.content.getChildCount(); i++) {
			DeskItem d = (DeskItem) window.content.getChildAt(i);
			// canSit is asked for each of the four seats of a four-seat mahjong desk.
			free = d.canSit(0) && d.canSit(1) && d.canSit(2) && d.canSit(3) ? d : free;
		}
		return free;
	}

	@Test
	public void roomWindowListsTheDesksAndAFreeSeatTappedSitsThere() throws Exception {
		DeskPanel window = enterRoomWindow("desks");
		// The room lists 20 desks in the window's content.
		assertEquals(20, window.content.getChildCount()); // the stand-in room's desks
		DeskItem desk = freeDesk(window);
		// Tapping a free seat of an unlocked desk opens the password panel with an empty password.
		tap(desk, desk.seatRects[1].centerX(), desk.seatRects[1].centerY());
		assertTrue(window.subPanel.isShown());
		assertEquals("", window.subPanel.password);
		// Child 5 of the panel is the confirm button. The user then moves to that desk at seat 1,
		// and the window hides.
		window.subPanel.getChildAt(5).performClick(); // 确定
		assertTrue(AppHarness.runUntil(() -> client.gameTable.table.getTableNo() == desk.deskId, 5000));
		assertEquals(1, client.gameTable.table.getMySeat());
		assertFalse(window.isShown());

		// The window is shown again so its quick-sit button can be used. That seats the user at
		// some other desk.
		window.setVisibility(View.VISIBLE);
		window.leftButton.performClick(); // 快速坐下: any free seat, at another desk
		assertTrue(AppHarness.runUntil(() -> client.gameTable.table.getTableNo() != desk.deskId && seated(), 5000));
		assertFalse(window.isShown());
	}

	@Test
	public void roomWindowSeatRulesAndTheDeskPassword() throws Exception {
		DeskPanel window = enterRoomWindow("deskpass");
		int ownDesk = client.gameTable.table.getTableNo();
		DeskItem own = null;
		for (int i = 0; i < window.content.getChildCount(); i++) {
			DeskItem d = (DeskItem) window.content.getChildAt(i);
			own = d.deskId == ownDesk ? d : own;
		}
		int mine = client.gameTable.table.getMySeat();
		// The user's own seat counts as taken, so the tap creates no password panel and subPanel
		// stays null.
		tap(own, own.seatRects[mine].centerX(), own.seatRects[mine].centerY()); // my own seat is taken
		assertNull(window.subPanel);

		// a desk another player locked: its (2,22) record carries the password
		PacketBuffer record = new PacketBuffer(64);
		// A (2,22) record holds an int, the desk id, a 24-byte name field and a 32-byte password
		// field. It is posted to the table's handler as message 101 with arg1 22.
		record.writeInt(777);
		int lockedDesk = freeDesk(window).deskId;
		record.writeInt(lockedDesk);
		record.writeString("锁桌", 24);
		record.writeString("8888", 32);
		// The record goes through the same handler as server messages, so the desk list updates
		// exactly as it would from the server.
		client.gameTable.messageHandler.sendMessage(client.gameTable.messageHandler.obtainMessage(101, 22, 0, record.getBuffer()));
		AppHarness.runFor(200);
		// The updated desk appears as the window's last child, carrying the record's password.
		DeskItem locked = (DeskItem) window.content.getChildAt(window.content.getChildCount() - 1);
		assertEquals(lockedDesk, locked.deskId);
		assertEquals("8888", locked.password);
		tap(locked, locked.seatRects[2].centerX(), locked.seatRects[2].centerY());
		TablePasswordDialog dialog = window.subPanel;
		assertTrue(dialog.isShown());
		// A wrong password shows a toast and keeps the user at their own desk. The right one moves
		// them to seat 2 of the locked desk.
		dialog.passwordInput.setText("1234");
		dialog.getChildAt(5).performClick();
		assertEquals("桌子密码不对！", latestToast());
		assertEquals(ownDesk, client.gameTable.table.getTableNo());
		dialog.passwordInput.setText("8888");
		dialog.getChildAt(5).performClick();
		assertTrue(AppHarness.runUntil(() -> client.gameTable.table.getTableNo() == locked.deskId, 5000));
		assertEquals(2, client.gameTable.table.getMySeat());

		window.setVisibility(View.VISIBLE);
		window.closeButton.performClick();
		assertFalse(window.isShown());
	}

	private void typeRoomNumber(RoomNumberDialog pad, String digits) {
		for (char c : digits.toCharArray()) {
			// The pad's key rectangles are indexed by digit value, so c - '0' picks the key for
			// each typed digit.
			android.graphics.RectF key = pad.buttonRects[c - '0'];
			tap(pad, key.centerX(), key.centerY());
		}
	}

	@Test
	public void joinRoomBySixDigitNumberSitsAtThatDesk() throws Exception {
		startSignedIn("number");
		openRoomList(2);
		RoomInfo room = roomList().rooms.get(0);
		roomList().quickEnterButton.performClick();
		RoomNumberDialog pad = roomList().quickEnterDialog;
		assertTrue(pad.isShown());
		// the number a desk shows: game, room and desk (desk 7 of the game's room)
		String number = String.format("%d%05d", room.gameId, room.roomId % 100 * 1000 + 7);
		// The number is the game id followed by five digits of roomId % 100 * 1000 + desk. Game 2,
		// room 1203 and desk 7 give 203007.
		typeRoomNumber(pad, number);
		assertEquals(Integer.parseInt(number), pad.inputNumber);
		pad.enterButton.performClick();
		assertTrue(AppHarness.runUntil(this::seated, 8000));
		assertEquals(7, client.gameTable.table.getTableNo());
		// Joining by number leaves "vip_desk" at 0 after the desk is entered.
		assertEquals(0, GameUtils.getInt("vip_desk", 0));
	}

	@Test
	public void roomNumberPadRefusesShortOrDeskLessNumbers() throws Exception {
		startSignedIn("badnumber");
		openRoomList(2);
		roomList().quickEnterButton.performClick();
		RoomNumberDialog pad = roomList().quickEnterDialog;
		// Four digits are refused as not six digits long, and the digits stay on the pad.
		typeRoomNumber(pad, "2020");
		pad.enterButton.performClick();
		assertEquals("请输入6位数房号", latestToast());
		// Adding "00" makes 202000: six digits but desk 000, which the pad rejects as invalid.
		typeRoomNumber(pad, "00");
		pad.enterButton.performClick();
		assertEquals("请输入有效的6位数房号", latestToast());
		// Key 11 is pressed before the next number is typed, and the test expects the next entry
		// to start afresh.
		pad.pressDigit(11);
		// A well-formed number for game 9 that no listed room matches is refused as not open, and
		// no table is built.
		typeRoomNumber(pad, "901001"); // no room of game 9 on node 1
		pad.enterButton.performClick();
		assertEquals("该房间尚未开放！", latestToast());
		assertNull(client.gameTable);
	}

	@Test
	public void externalGameRoomOffersTheDownloadWhenItsAppIsMissing() throws Exception {
		startSignedIn("external");
		RoomInfo room = null;
		// Keeps the last room named "斗地主" in the desk list.
		for (RoomInfo r : client.deskList) {
			if (r.gameName.equals("斗地主")) {
				room = r;
			}
		}
		assertNotNull(room);
		// Message 1002 with the room id enters that room. For an external game with no installed
		// app, the client asks to download it.
		client.sendMessage(1002, room.roomId); // the entry of that room, as the room list posts it
		assertTrue(AppHarness.runUntil(() -> client.gameTable != null && client.gameTable.dialog != null, 5000));
		Dialog ask = client.gameTable.dialog;
		assertEquals("未安装[斗地主],是否下载?",
				((TextView) ask.findViewById(GameUtils.getResId("id", "msgboxtxt"))).getText().toString());
		assertNull(client.gameTable.table);
		// Drains activities already started so later checks see only new ones.
		while (shadowOf(activity).getNextStartedActivity() != null) {
			// what the start left behind
		}
		// Accepting closes the prompt and creates the table's download helper. The download
		// progress dialog is then checked by LobbyServicesJobsTest's helper with the expected file
		// name.
		ask.findViewById(GameUtils.getResId("id", "msgboxok")).performClick();
		assertFalse(ask.isShowing());
		assertNotNull(client.gameTable.helper);
		Dialog download = ShadowDialog.getLatestDialog();
		assertTrue(download.isShowing()); // the download progress
		LobbyServicesJobsTest.assertDownloadedAndInstalling(activity, download, "doudizhu.apk");
	}

	@Test
	public void externalGameRoomLaunchesItsInstalledApp() throws Exception {
		startSignedIn("installed");
		// The package is installed, and a launcher activity is registered for it, so the package
		// manager can resolve its main intent.
		android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
		info.packageName = "com.city78.doudizhu";
		shadowOf(activity.getPackageManager()).installPackage(info);
		android.content.Intent main = new android.content.Intent(android.content.Intent.ACTION_MAIN)
				.addCategory(android.content.Intent.CATEGORY_LAUNCHER).setPackage(info.packageName);
		android.content.pm.ResolveInfo ri = new android.content.pm.ResolveInfo();
		ri.activityInfo = new android.content.pm.ActivityInfo();
		ri.activityInfo.packageName = info.packageName;
		ri.activityInfo.name = info.packageName + ".Main";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(main, ri);
		for (RoomInfo r : client.deskList) {
			if (r.gameName.equals("斗地主")) {
				client.sendMessage(1002, r.roomId);
			}
		}
		// apkGameRunning marks that the client launched the installed app instead of showing a
		// table.
		assertTrue(AppHarness.runUntil(() -> client.gameTable != null && client.gameTable.apkGameRunning, 5000));
		android.content.Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(info.packageName, started.getComponent().getPackageName());
		assertEquals("doudizhu", started.getStringExtra("name"));
		// The launch intent carries the game's name and a 208-byte room record as extras.
		assertEquals(208, started.getByteArrayExtra("room").length);
	}

	@Test
	public void backKeyGoesFromRoomListToLobbyAndFromLobbyToTheExitDialog() throws Exception {
		startSignedIn("back");
		openRoomList(2);
		// The login may leave the task page open. One Back closes it and returns to the room list
		// before the steps below.
		if (client.mainView.mainMenuView.isShown()) { // the task page opened by the login: Back closes it first
			assertTrue(client.handleKeyEvent(KeyEvent.KEYCODE_BACK, null));
			assertFalse(client.mainView.mainMenuView.isShown());
			assertTrue(roomList().isShown());
		}
		// Back on the room list returns to the carousel at screen state 0.
		assertTrue(client.handleKeyEvent(KeyEvent.KEYCODE_BACK, null));
		AppHarness.runFor(200);
		assertTrue(client.mainView.cardView.isShown());
		assertFalse(roomList().isShown());
		assertEquals(0, client.screenState);
		// Back on the lobby asks to exit. Declining with msgboxnok clears client.exitDialog.
		assertTrue(client.handleKeyEvent(KeyEvent.KEYCODE_BACK, null));
		AppHarness.runFor(200);
		assertTrue(client.exitDialog.isShowing());
		assertEquals("确定要退出游戏吗？",
				((TextView) client.exitDialog.findViewById(GameUtils.getResId("id", "msgboxtxt"))).getText().toString());
		client.exitDialog.findViewById(GameUtils.getResId("id", "msgboxnok")).performClick();
		assertNull(client.exitDialog);
	}
}
