/*
 * Covers the controls every table shares. Each test starts the app, enters a room with game id 2
 * from the lobby, then clicks the overlay's buttons and taps the table's seat areas. openTable
 * waits until the client has a table with a seat of its own, and each test uses its own player
 * name. leave quits the room and puts back the SDK's static player fields. Chat, faces and
 * sketches go to the server and come back, so the assertions wait for the user's own seat bubble
 * and the chat list's last line.
 */
package com.android.city78;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.huawei.gameservice.sdk.GameServiceSDK;
import com.melveto.AppHarness;
import com.melveto.center.huawei.SplashActivity;

import java.nio.charset.Charset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs every table shares (GameView and its GameOverlayView menu): chat, phrases,
 * faces, sketch, feedback, the menu, sponsor, the player card and the auto-play notice, at a table
 * opened from the lobby against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TableSharedJobsTest {
	/**
	 * The current test's table. leave uses it to quit the room.
	 */
	private GameView table;
	/**
	 * Captured when the instance is built, and JUnit builds a new instance for each test, so leave
	 * can restore these static fields afterwards.
	 */
	private final String[] signedIn = { GameServiceSDK.playerId, GameServiceSDK.playerName };

	/** Starts the app signed in as its own stand-in player, and enters a mahjong room from the lobby: the stand-in seats the user. */
	private GameView openTable(String player) throws Exception {
		GameServiceSDK.playerId = player;
		GameServiceSDK.playerName = player;
		AppHarness.start(SplashActivity.class);
		final GameClient client = GameUtils.getClient();
		// Besides the login, a positive score and a non-empty desk list are needed before a room
		// can be picked.
		assertTrue(AppHarness.runUntil(() -> client.userId > 0 && client.userInfo.score > 0 && !client.deskList.isEmpty(), 15000));
		// Keeps the last room whose gameId is 2, or -1 when there is none.
		int roomId = -1;
		for (RoomInfo room : client.deskList) {
			roomId = room.gameId == 2 ? room.roomId : roomId;
		}
		client.sendMessage(1002, roomId);
		// A seat of 0 or more means the server has seated the user.
		assertTrue(AppHarness.runUntil(() -> client.gameTable != null && client.gameTable.table != null
				&& client.gameTable.table.getMySeat() >= 0, 15000));
		table = client.gameTable.table;
		AppHarness.runFor(300);
		table.menuButton.performClick(); // the menu button opens the overlay
		return table;
	}

	@After
	public void leave() {
		// Each link may be null if openTable stopped part way, so the room is left only when a
		// table was joined.
		if (table != null && table.client != null && table.client.table != null) {
			table.client.leaveRoom();
		}
		GameServiceSDK.playerId = signedIn[0];
		GameServiceSDK.playerName = signedIn[1];
	}

	private TalkBubbleView myBubble() {
		// seatToView maps a seat number to the screen position that indexes both seatBubbles and
		// seatRects.
		return table.seatBubbles[table.seatToView(table.getMySeat())];
	}

	private static String lastChat(GameOverlayView panel) {
		// The last child is the newest line. On an empty list getChildAt returns null and the cast
		// value throws on getText.
		return ((TextView) panel.chatPopup.getChildAt(panel.chatPopup.getChildCount() - 1)).getText().toString();
	}

	private int otherSeat() {
		// The first used seat that is not the user's, or -1 when the user sits alone. The card
		// tests depend on the server seating another player.
		for (int s = 0; s < table.getSeatCount(); s++) {
			if (s != table.getMySeat() && table.isSeatUsed(s)) {
				return s;
			}
		}
		return -1;
	}

	/** A tap on the seat's avatar, as the table takes it. */
	private void tapSeat(int seat) {
		Rect r = table.seatRects[table.seatToView(seat)];
		// Only an ACTION_DOWN at the rectangle's centre is sent, and the table opens the seat card
		// from that alone.
		table.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void chatTextComesBackInTheSeatBubbleAndTheList() throws Exception {
		GameOverlayView panel = openTable("table19text").playPanel;
		panel.chatButton.performClick();
		panel.chatInput.setText("你好，大家好");
		panel.sendButton.performClick();
		assertTrue(AppHarness.runUntil(() -> myBubble().isShown(), 5000));
		// The input is cleared once the line is sent.
		assertEquals("", panel.chatInput.getText().toString());
		assertEquals("你好，大家好", myBubble().textView.getText().toString());
		assertEquals("你好，大家好", lastChat(panel));
	}

	/** Text of spaces comes back as an empty line of the list; text longer than the packet's 256-byte field is cut to it (128 Chinese characters). */
	@Test
	public void blankAndOverlongChatTextComeBackInTheList() throws Exception {
		GameOverlayView panel = openTable("table19long").playPanel;
		panel.chatButton.performClick();
		// The count is taken first, so the wait can tell the blank line's arrival from older
		// lines.
		int lines = panel.chatPopup.getChildCount();
		panel.chatInput.setText("   ");
		panel.sendButton.performClick();
		assertTrue(AppHarness.runUntil(() -> panel.chatPopup.getChildCount() > lines, 5000));
		assertEquals("", lastChat(panel));
		assertTrue(AppHarness.runUntil(() -> !myBubble().isShown(), 5000)); // a new line waits for the bubble to go

		panel.chatInput.setText("你".repeat(200));
		panel.sendButton.performClick();
		// The previous line was blank, so a non-empty last line means the long one has arrived.
		assertTrue(AppHarness.runUntil(() -> lastChat(panel).length() > 0, 5000));
		assertEquals("你".repeat(128), lastChat(panel));
	}

	@Test
	public void quickPhraseAndFaceComeBackInTheSeatBubble() throws Exception {
		GameOverlayView panel = openTable("table19phrase").playPanel;
		panel.chatButton.performClick();
		panel.useButton.performClick();
		assertTrue(panel.phraseList.isShown());
		// Clicks item 3 of the phrase list, whose text must come back in the bubble.
		panel.phraseList.performItemClick(null, 3, 3);
		assertTrue(AppHarness.runUntil(() -> myBubble().isShown(), 5000));
		assertEquals("和你合作真是太愉快了", myBubble().textView.getText().toString());
		assertTrue(AppHarness.runUntil(() -> !myBubble().isShown(), 5000)); // the bubble goes after 3 s

		table.menuButton.performClick(); // the menu button opens the overlay
		panel.faceToggleButton.performClick();
		// Face 8 is shown after the toggle and hidden once clicked, so choosing a face closes the
		// grid.
		assertTrue(panel.faceButtons[7].isShown());
		panel.faceButtons[7].performClick();
		assertFalse(panel.faceButtons[7].isShown());
		assertTrue(AppHarness.runUntil(() -> myBubble().isShown(), 5000));
		// A face comes back as a gif view in the bubble and as the <<gif/>> marker in the list.
		assertNotNull(myBubble().gifView);
		assertEquals("<<gif/>>", lastChat(panel));
	}

	/** Nothing in the app shows the sketch board (GameOverlayView builds and adds it hidden); the test shows it. */
	@Test
	public void sketchComesBackAsAPictureInTheSeatBubble() throws Exception {
		GameOverlayView panel = openTable("table19sketch").playPanel;
		panel.chatButton.performClick();
		panel.chatBoard.setVisibility(View.VISIBLE);
		// A down, a move and an up draw one stroke from (20,20) to (120,90). Send then posts the
		// drawing and hides the board.
		panel.chatBoard.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
		panel.chatBoard.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 90, 0));
		panel.chatBoard.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, 90, 0));
		panel.sendButton.performClick();
		assertFalse(panel.chatBoard.isShown());
		assertTrue(AppHarness.runUntil(() -> myBubble().isShown(), 5000));
		assertNotNull(myBubble().imageView);
		assertEquals("<<paint/>>", lastChat(panel));
	}

	/** The overlay's rules: banned words, the ban-chat box, one message at a time, feedback of two characters at least. */
	@Test
	public void chatAndFeedbackRulesTheOverlayChecks() throws Exception {
		GameOverlayView panel = openTable("table19rules").playPanel;
		panel.chatButton.performClick();
		// The first filtered word behind another character still trips the filter, and the input
		// is kept for editing.
		panel.chatInput.setText("看" + GameUtils.filterWords[0]);
		panel.sendButton.performClick();
		assertEquals("您输入的内容含有敏感词，请修改后再输入", toast());
		assertEquals("看" + GameUtils.filterWords[0], panel.chatInput.getText().toString());

		// With ban-chat ticked, the sent line shows in neither the bubble nor the list, even after
		// 1.5 s.
		panel.banChatCheck.setChecked(true);
		panel.chatInput.setText("第一句");
		panel.sendButton.performClick();
		AppHarness.runFor(1500);
		assertFalse(myBubble().isShown());
		assertEquals(0, panel.chatPopup.getChildCount());

		panel.banChatCheck.setChecked(false);
		panel.chatInput.setText("第二句");
		panel.sendButton.performClick();
		assertTrue(AppHarness.runUntil(() -> myBubble().isShown(), 5000));
		// The third line goes while the second one's bubble is still up, and is refused as too
		// fast.
		panel.chatInput.setText("第三句");
		panel.sendButton.performClick();
		assertEquals("发言太快，请稍候再试", toast());

		// Feedback uses the same send button, and a single character is refused.
		panel.bugButton.performClick();
		panel.feedbackInput.setText("a");
		panel.sendButton.performClick();
		assertEquals("请输入有效的反馈信息！", toast());
	}

	@Test
	public void feedbackIsKeptByTheStandInWithAndWithoutTheScreenshot() throws Exception {
		GameOverlayView panel = openTable("table19feedback").playPanel;
		int before = AppHarness.server().uploads.size();
		panel.bugButton.performClick();
		assertTrue(panel.feedbackInput.isShown() && panel.screenshotCheck.isShown());
		panel.feedbackInput.setText("牌桌卡住了");
		panel.sendButton.performClick();
		assertEquals("谢谢您的反馈！", toast());
		assertEquals("", panel.feedbackInput.getText().toString());
		// The server keeps feedback under feedback/<user id>/, and stored searches for the text in
		// either the key or the body.
		final String key = "feedback/" + GameUtils.getUserId() + "/";
		assertTrue(AppHarness.runUntil(() -> stored(key, "牌桌卡住了"), 3000));

		panel.bugButton.performClick();
		panel.screenshotCheck.setChecked(true);
		panel.feedbackInput.setText("再看截图");
		panel.sendButton.performClick();
		final String upload = "/UploadBug?";
		assertTrue(AppHarness.runUntil(() -> stored(key, "再看截图") && stored(upload, "id=" + GameUtils.getUserId()), 3000));
		// Three new uploads in all: the two feedback entries and the screenshot under /UploadBug.
		assertEquals(before + 3, AppHarness.server().uploads.size());
	}

	/** The stand-in holds an entry under the prefix whose key or GB2312 body holds the text. */
	private static boolean stored(String prefix, String text) {
		// server() can throw IOException, which is turned into an assertion failure. Bodies are
		// decoded as GB2312 for the search.
		try {
			for (java.util.Map.Entry<String, byte[]> e : AppHarness.server().uploads.entrySet()) {
				if (e.getKey().startsWith(prefix) && (e.getKey().contains(text)
						|| new String(e.getValue(), Charset.forName("GB2312")).contains(text))) {
					return true;
				}
			}
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		return false;
	}

	@Test
	public void menuSettingsRulesRankAndBuyOpenTheirPanels() throws Exception {
		GameOverlayView panel = openTable("table19menu").playPanel;
		panel.settingsButton.performClick();
		assertTrue(panel.soundSeek.isShown() && panel.brightnessSeek.isShown());
		// setProgress alone stores nothing. The listener's stop-tracking call saves the volume
		// both in the live setting and in the volume preference.
		panel.soundSeek.setProgress(40);
		shadowOf(panel.soundSeek).getOnSeekBarChangeListener().onStopTrackingTouch(panel.soundSeek);
		assertEquals(40, GameUtils.getVolume());
		assertEquals(40, GameUtils.getInt("volume", 0));
		panel.brightnessSeek.setProgress(60);
		// Brightness applies as the progress changes: 60 maps to 153/255, so the window gets 0.6
		// within 0.01.
		assertEquals(153 / 255f, GameUtils.getActivity().getWindow().getAttributes().screenBrightness, 0.01f);

		panel.ruleButton.performClick();
		// Rules replaces the settings page and loads a rules page whose address must match the
		// pattern.
		assertTrue(panel.rulesView.isShown() && !panel.soundSeek.isShown());
		assertTrue(shadowOf(panel.rulesView).getLastLoadedUrl().matches("http://www\\.cardgames\\.example/games/rules/\\w+\\.html"));

		panel.rankButton.performClick();
		assertTrue(table.statPanel.isShown());

		table.menuButton.performClick(); // the menu button opens the overlay
		panel.buyButton.performClick();
		assertTrue(panel.resultView.isShown());
	}

	@Test
	public void menuChangeTableSeatsTheUserAtAnotherDesk() throws Exception {
		GameOverlayView panel = openTable("table19change").playPanel;
		int desk = table.getTableNo();
		panel.changeButton.performClick();
		// A different desk number together with a seat marks the move, and state 0 means no game
		// has started at the new desk.
		assertTrue(AppHarness.runUntil(() -> table.getTableNo() >= 0 && table.getTableNo() != desk && table.getMySeat() >= 0, 5000));
		assertEquals(0, table.getState());
	}

	@Test
	public void menuBackLeavesTheTableForTheLobby() throws Exception {
		GameOverlayView panel = openTable("table19back").playPanel;
		RoomConnection room = table.client;
		panel.backButton.performClick();
		AppHarness.runFor(500);
		assertEquals(null, room.table);
		// Back replaces the table with the lobby's main view as the activity's content.
		assertEquals(GameUtils.getClient().mainView, shadowOf(GameUtils.getActivity()).getContentView());

		// the room's packets that were on their way (a desk starts or goes idle, a player leaves, the daily limit) find no table
		for (int subType : new int[] { 6, 7, 5, 24 }) {
			// Each packet is what 101, sub type and a zeroed 508-byte body make, posted straight
			// to the room's handler after the table is gone.
			room.messageHandler.sendMessage(room.messageHandler.obtainMessage(101, subType, 0, new byte[508]));
		}
		AppHarness.runFor(200);
		// The lobby is still the content, so none of these packets brought a table back.
		assertEquals(GameUtils.getClient().mainView, shadowOf(GameUtils.getActivity()).getContentView());
	}

	/** During a game (the table's state above 0) back asks first, and leaves only on yes. */
	@Test
	public void menuBackAsksDuringAGame() throws Exception {
		GameOverlayView panel = openTable("table19force").playPanel;
		RoomConnection room = table.client;
		// The state is set directly, which puts the table in a game without dealing one.
		table.setState(1);
		panel.backButton.performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertEquals("您正在游戏中，是否强退？", ((TextView) ask.findViewById(GameUtils.getResId("id", "msgboxtxt"))).getText().toString());
		// msgboxnok is the no button, and the table must stay after it.
		ask.findViewById(GameUtils.getResId("id", "msgboxnok")).performClick();
		assertFalse(ask.isShowing());
		assertTrue(room.table != null);

		panel.backButton.performClick();
		ShadowDialog.getLatestDialog().findViewById(GameUtils.getResId("id", "msgboxok")).performClick();
		AppHarness.runFor(500);
		assertEquals(null, room.table);
		assertEquals(GameUtils.getClient().mainView, shadowOf(GameUtils.getActivity()).getContentView());
	}

	/** VIP leaves the table for the lobby's shop; not during a game. */
	@Test
	public void menuVipLeavesForTheShop() throws Exception {
		GameOverlayView panel = openTable("table19vip").playPanel;
		RoomConnection room = table.client;
		table.setState(1);
		panel.vipButton.performClick();
		assertEquals("游戏中不能购买", toast());
		assertTrue(room.table != null);

		table.setState(0);
		table.menuButton.performClick(); // the menu button opens the overlay
		panel.vipButton.performClick();
		AppHarness.runFor(500);
		assertEquals(null, room.table);
		// Leaving lands on the lobby with its menu shown.
		assertTrue(GameUtils.getClient().mainView.mainMenuView.isShown());
	}

	@Test
	public void sponsorTakesTheCoinsAndTheTableShowsIt() throws Exception {
		GameOverlayView panel = openTable("table19sponsor").playPanel;
		int coins = table.getSeat(table.getMySeat()).coin;
		panel.buyButton.performClick();
		panel.resultView.rankButton.performClick();
		SponsorDialog sponsor = panel.resultView.dialog;
		assertTrue(sponsor.isShown());
		// The sponsor dialog asks a fixed 20 coins, which come off the user's seat once the
		// server's thanks arrives.
		assertEquals(20, sponsor.coins);
		sponsor.confirmButton.performClick();
		assertTrue(AppHarness.runUntil(() -> "谢谢您的赞助！".equals(toast()), 5000));
		assertEquals(coins - 20, table.getSeat(table.getMySeat()).coin);
	}

	@Test
	public void playerCardShowsDetailRatesAndKicks() throws Exception {
		openTable("table19card");
		int seat = otherSeat();
		String name = table.getSeat(seat).nickname;
		tapSeat(seat);
		// The card opens for the other seat with its nickname and with both the detail and kick
		// buttons.
		assertTrue(AppHarness.runUntil(() -> table.seatMenu.isShown(), 3000));
		assertEquals(name, table.seatMenu.nickname);
		assertTrue(table.seatMenu.detailButton.isShown() && table.seatMenu.kickButton.isShown());

		table.seatMenu.detailButton.performClick();
		assertTrue(AppHarness.runUntil(() -> table.actionMenu.isShown(), 3000));
		assertEquals(name, table.actionMenu.userInfo.nickName);

		tapSeat(seat);
		assertTrue(AppHarness.runUntil(() -> table.seatMenu.isShown(), 3000));
		// Tab 2 rates the player. That seat's count for tab 2 reaches 1 once the server replies.
		table.seatMenu.tabButtons[2].performClick();
		assertTrue(AppHarness.runUntil(() -> table.getSeat(seat).chipCounts[2] == 1, 3000));

		tapSeat(seat);
		assertTrue(AppHarness.runUntil(() -> table.seatMenu.isShown(), 3000));
		// Outside a game, a kick empties the seat.
		table.seatMenu.kickButton.performClick();
		assertTrue(AppHarness.runUntil(() -> !table.isSeatUsed(seat), 3000));
	}

	/** One rating per ten seconds; none on one's own card; no kick during a game. */
	@Test
	public void playerCardRulesTheCardChecks() throws Exception {
		openTable("table19cardrules");
		int seat = otherSeat();
		// Rating one's own card sends nothing, and the count is still 0 after a second.
		tapSeat(table.getMySeat());
		assertTrue(AppHarness.runUntil(() -> table.seatMenu.isShown(), 3000));
		table.seatMenu.tabButtons[0].performClick();
		AppHarness.runFor(1000);
		assertEquals(0, table.getSeat(table.getMySeat()).chipCounts[0]);

		tapSeat(seat);
		assertTrue(AppHarness.runUntil(() -> table.seatMenu.isShown(), 3000));
		// Two ratings in a row: the first counts, and the second, within ten seconds, is refused
		// with a toast and its count stays 0.
		table.seatMenu.tabButtons[0].performClick();
		tapSeat(seat);
		assertTrue(AppHarness.runUntil(() -> table.seatMenu.isShown(), 3000));
		table.seatMenu.tabButtons[1].performClick();
		assertTrue(toast().startsWith("评价太频繁了，请稍候再试吧！"));
		assertTrue(AppHarness.runUntil(() -> table.getSeat(seat).chipCounts[0] == 1, 3000));
		assertEquals(0, table.getSeat(seat).chipCounts[1]);

		// During a game the card hides kick. A direct kickPlayer call is also refused by the
		// client, and the toast is read without waiting.
		table.setState(1);
		// The card left open from the rating above is closed before the seat is tapped again.
		table.hideSeatMenu();
		tapSeat(seat);
		assertTrue(AppHarness.runUntil(() -> table.seatMenu.isShown(), 3000));
		assertFalse(table.seatMenu.kickButton.isShown());
		table.client.kickPlayer(table.getSeat(seat).userId, table.getTableNo(), seat);
		assertEquals("正在游戏中，请结束后再试!", toast());
	}

	@Test
	public void autoPlayNoticeGoesOnAndOff() throws Exception {
		openTable("table19auto");
		// showNotice(true) puts the auto-play notice up, and its back button takes it down.
		table.showNotice(true);
		assertTrue(table.isNoticeShown());
		table.noticePanel.backButton.performClick();
		assertFalse(table.isNoticeShown());
	}
}
