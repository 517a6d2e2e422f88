/*
 * Runs the shared table screen of a room with up to eight seats: it keeps one SeatData per server
 * seat, draws avatars, ready marks, the countdown mask and flying icons, and owns the chat,
 * seat-card, user-info, task, rank, score, notice and marquee panels. Each seat's screen slot
 * comes from seatToView, so the local player always sits at slot 0 and the others rotate around
 * them. Incoming packets from RoomConnection are read in a fixed field order through PacketBuffer,
 * written into the seats, and followed by redraw. Outgoing requests are either built into a
 * PacketBuffer and passed to client.sendData, or posted as delayed type-104 messages whose action
 * numbers match the cases of handleMessage. initViews must run after the constructor and before
 * layout or touch, because it creates the seat card and the task, rank and score panels that
 * onLayout and the hide methods use, and many empty hooks are left for each table to override.
 */
package com.android.city78;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

/**
 * Seat arrays are always eight long, while maxSeats, clamped to eight, limits the seats that loops
 * and drawing visit.
 */
public class GameView extends PanelLayout {
	/**
	 * Static, so it is shared by all instances. It is cleared in the constructor, in stopGame and
	 * in initSound, which invalidates ids loaded by any other instance.
	 */
	protected static HashMap<String, Integer> soundIds = new HashMap<String, Integer>();

	/**
	 * Full-screen web layer, created in initViews only when GameUtils.isWebViewEnabled is true and
	 * otherwise left null.
	 */
	WebGameView overlay;
	/**
	 * Default seat box size, used by setSeatOrigin to build a 60x60 rectangle from a top-left
	 * corner.
	 */
	int seatWidth = 60;
	int seatHeight = 60;

	public boolean ended = false;
	int lastSeat = 0;
	/**
	 * Set from room.maxPlayers in the constructor and capped at 8. seatToView takes it as the
	 * modulus, so it must be above zero.
	 */
	int maxSeats = 8;
	public RoomConnection client = null;
	public RoomInfo room = new RoomInfo();
	/**
	 * Stays at -1 until an own sit-down arrives in onSeatUpdate, and reset sets it back to -1.
	 */
	public int tableNo = -1;
	/**
	 * Server seat of the local player, or -1 while watching. seatToView and the chat and password
	 * senders all rely on it.
	 */
	public int mySeat = -1;
	/**
	 * Server seat whose card was opened last. onLayout places the seat card and user-info box next
	 * to that seat's slot.
	 */
	public int selectedSeat = 0;
	// 连续计数，用于提醒规则
	private int winStreak = 0;
	boolean hasVip = false;
	private boolean autoMode = false;
	protected boolean drawing = false;
	public boolean repainting = false;
	public boolean playing = false;
	public boolean waiting = false;
	boolean visible = true;
	boolean enabled = true;
	boolean menuPressed = false;
	boolean dragging = false;

	/**
	 * 2 slides the chat panel in from the left, 1 slides it up from the bottom, and any other
	 * value pops it at the centre.
	 */
	int layoutMode = 0;

	/**
	 * Indexed by screen slot, not by server seat. Convert a server seat with seatToView before
	 * looking one up.
	 */
	protected Rect[] seatRects = new Rect[8];

	/**
	 * Per-slot origin of the ready icon. A point of (0,0) means "unset", and drawCardRects then
	 * centres the icon in the seat box.
	 */
	protected Point[] seatPoints = new Point[8];
	/**
	 * Per-slot anchor for the chat bubble. setIconPosition sets it, and onChat and the hide
	 * message centre the bubble on it.
	 */
	protected Point[] iconPoints = new Point[8];
	/**
	 * Where drawTimer draws the two-digit clock when the wait seat is -1.
	 */
	protected Point clockPos = new Point();
	/**
	 * 45x45 hit box for the floating menu button. setMenuRect sets it, and onLayout and
	 * onTouchEvent use it.
	 */
	protected Rect menuRect = new Rect();

	protected SeatData[] seats = new SeatData[8];
	/**
	 * 0 before and between rounds, and settle sets it to 1. A value above zero blocks the shop and
	 * makes confirmExit ask before leaving.
	 */
	protected int state = 0;

	public Dialog dialog = null;
	private MarqueTextView marquee = null;

	/**
	 * Four result icon strips of 12 frames each, chosen by the type argument of showGetIcon.
	 */
	SpriteSheet[] getIcons = new SpriteSheet[4];
	TalkBubbleView[] seatBubbles = new TalkBubbleView[8];
	// 玩家头像区域；
	ChipStackView[] seatHeaders = new ChipStackView[8];

	// 分数
	FloatScoreView[] seatTips = new FloatScoreView[8];
	Point textPos = new Point();

	private SoundPool soundPool = null;
	public boolean soundReady = false;

	/**
	 * Created around refreshTask in the constructor and never started in this class.
	 */
	Thread refreshThread = null;

	/**
	 * Seconds left on the turn countdown. onCountdown takes one off each second and calls
	 * onTimeout when it reaches zero.
	 */
	int countdown = 0;
	/**
	 * One-based seat whose turn mask is animating, so 0 means none; startCountdown stores seat +
	 * 1.
	 */
	int waitSeat = 0;
	// 入座后等待开局：RoomConnection.onSeatChange 清掉等待任务并记下服务器给的等待时间
	Runnable waitTask = null;
	int waitTime = 0;

	/**
	 * Reference count for the 100 ms step task. startTimer raises it, stopTimer lowers it, and the
	 * task keeps rescheduling only while it is above zero.
	 */
	int tickCount = 0;
	/**
	 * Pixels the clock mask has slid down the waiting seat's box. When it passes the box height,
	 * the wait animation ends.
	 */
	float scrollOffset = 0;
	/**
	 * Pixels added to scrollOffset on each 100 ms step, worked out in startCountdown.
	 */
	float scrollStep = 0;

	// 时间，显示在头像时钟旁边。
	String timeText = "";

	Handler mainHandler = null;
	Handler timerHandler = null;
	DeskPanel roomLogic = null;
	public PlayerCardView seatMenu = null;
	UserInfoView actionMenu = null;
	TaskListView resultPanel = null;
	RankListPanel scorePanel = null;
	ScoreTableView statPanel = null;
	/**
	 * True after a seat joins or leaves. settle then resizes the score table for the new player
	 * count and clears the flag through layoutResult.
	 */
	boolean needLayout = true;

	/**
	 * Room number of the private room the player is in, or 0 when there is none. onDeskClosed
	 * resets it when that desk closes.
	 */
	public int roomNo = 0;
	public String password = null;
	int panelWidth = 0;
	int panelHeight = 0;

	public GameOverlayView playPanel = null;
	TuoguangView noticePanel = null;

	Button menuButton = null;

	// 飞行物体。
	Vector<FlyingItem> flyingItems = new Vector<FlyingItem>();

	// 是否有附加视图
	public boolean hasExtra = false;
	public GameSurfaceView extraView2 = null;

	/**
	 * Turns on anti-aliasing and bitmap filtering for canvases that apply this filter.
	 */
	public PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	/**
	 * Three task objects wrap this view. countDown is reposted once a second by onCountdown, and
	 * stepTask is posted every 100 ms while tickCount is positive.
	 */
	Runnable refreshTask = new StopTask(this);
	Runnable countDown = new ReloadTask(this);
	Runnable stepTask = new InitTask(this);

	Context context2;

	SpriteSheet readyIcon, clockIcon, numberIcon, clockMaskIcon,
			netCutIcon, vipIcon;

	/**
	 * Builds the eight seats, their boxes and bubbles first, then takes the room from the
	 * connection, loads the icon sheets and creates the panels. Child views are not added here;
	 * initViews adds them.
	 */
	public GameView(Context context, RoomConnection conn) {
		super(context);
		client = conn;
		this.context2 = context;
		this.hasExtra = false;
		this.extraView2 = null;
		// All eight slots are filled even when the room has fewer seats, so getSeat and isSeatUsed
		// never see a null seat.
		for (int i = 0; i < 8; i++) {
			seats[i] = new SeatData();
			seatRects[i] = new Rect();
			seatPoints[i] = new Point();
			iconPoints[i] = new Point();
			seatBubbles[i] = new TalkBubbleView(context);
			seatBubbles[i].setVisibility(View.INVISIBLE);
		}
		// The room object is shared with the connection, so changes the connection makes to it
		// show up here.
		this.room = conn.roomInfo;
		maxSeats = room.maxPlayers;
		if (room.maxPlayers > 8)
			maxSeats = 8;

		marquee = new MarqueTextView(context);
		marquee.setVisibility(View.GONE);

		readyIcon = new SpriteSheet(GameUtils.getResId("drawable",
				"home_ready"));
		clockIcon = new SpriteSheet(GameUtils.getResId("drawable",
				"home_clock"));
		numberIcon = new SpriteSheet(GameUtils.getResId("drawable",
				"home_number"), 1, 10);
		clockMaskIcon = new SpriteSheet(GameUtils.getResId("drawable",
				"home_clock_mask"));
		netCutIcon = new SpriteSheet(GameUtils.getResId("drawable",
				"home_net_cut"));
		vipIcon = new SpriteSheet(
				GameUtils.getResId("drawable", "vip"));

		// Each strip is cut into 1 row by 12 columns of frames, used by FlyingItem as animation
		// steps.
		getIcons[0] = new SpriteSheet(GameUtils.loadAssetBitmap("public/gets0.png"), 1, 12);
		getIcons[1] = new SpriteSheet(GameUtils.loadAssetBitmap("public/gets1.png"), 1, 12);
		getIcons[2] = new SpriteSheet(GameUtils.loadAssetBitmap("public/gets2.png"), 1, 12);
		getIcons[3] = new SpriteSheet(GameUtils.loadAssetBitmap("public/gets3.png"), 1, 12);

		// 下注界面
		playPanel = new GameOverlayView(context, this);
		roomLogic = new DeskPanel(context, conn);
		noticePanel = new TuoguangView(context, this);
		noticePanel.setVisibility(View.GONE);
		// 创建菜单面板
		seatMenu = null;
		actionMenu = new UserInfoView(context, this);
		actionMenu.setVisibility(View.GONE);
		menuButton = new Button(GameUtils.getActivity());
		menuButton.setBackgroundResource(GameUtils.getResId(
				"drawable", "game_menu"));
		menuButton.setOnClickListener(new ButtonClickListener(this));
		menuButton.setOnTouchListener(new DragTouchListener(this));
		// Puts the 45-pixel button 2 pixels from the bottom-right corner of the screen.
		setMenuRect(GameUtils.getScreenWidth() - 45 - 2,
				GameUtils.getScreenHeight() - 45 - 2);

		setFocusable(true);
		this.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setBackgroundColor(Color.BLACK);

		mainHandler = new Handler();
		timerHandler = new Handler();

		// 声音
		soundIds.clear();
		// Sound stays silent until soundReady is set true and ids are loaded through loadSound.
		soundReady = false;

		// Only the Thread object is created here; nothing in this class calls start on it.
		refreshThread = new Thread(refreshTask);
	}

	/**
	 * Same as the two-argument constructor. When hasExtra1 is true it also adds a GameSurfaceView,
	 * which onLayout stretches over the whole screen and stopGame stops.
	 */
	public GameView(Context context, RoomConnection conn, boolean hasExtra1) {
		this(context, conn);
		this.hasExtra = hasExtra1;
		// Starts the flying-icon list empty.
		flyingItems.clear();
		if (this.hasExtra) {
			extraView2 = new GameSurfaceView(context, this);
			addView(extraView2);
		}
	}

	/**
	 * Works as a toggle. If the chat panel is showing it closes every panel; otherwise it closes
	 * the others and brings the chat panel in as layoutMode directs.
	 */
	public void showBetView() {
		if (playPanel.isShown()) {
			hidePanels();
		} else {
			playPanel.hideAll();
			playPanel.showChat();
			resultPanel.hidePanel();
			scorePanel.hideCentered();
			if (statPanel != null)
				statPanel.hideAtCenter();
			hideSeatMenu();
			playPanel.bringToFront();
			if (roomLogic != null && roomLogic.isShown())
				GameUtils.hideView(roomLogic, getLayoutWidth() / 2 - 100,
						getLayoutHeight() / 2 - 50);
			// The slides run from off-screen to the panel's own place: a full screen width to the
			// left in mode 2, a full screen height below in mode 1.
			if (layoutMode == 2) {
				playPanel.setVisibility(View.VISIBLE);
				GameUtils.slideView(playPanel, 0 - GameUtils.getScreenWidth(), 0, 0, 0, false);
			} else if (layoutMode == 1) {
				playPanel.setVisibility(View.VISIBLE);
				GameUtils.slideView(playPanel, 0, GameUtils.getScreenHeight(), 0, 0, false);
			} else {
				GameUtils.showView(playPanel, getLayoutWidth() / 2 - 100,
						getLayoutHeight() / 2 - 50);
			}
		}
	}

	/**
	 * Only closes panels that are showing. The chat panel slides out the way it came in, matching
	 * showBetView.
	 */
	public void hidePanels() {
		if (resultPanel != null && resultPanel.isShown())
			resultPanel.hidePanel();
		if (scorePanel != null && scorePanel.isShown())
			scorePanel.hideCentered();
		if (roomLogic != null && roomLogic.isShown())
			GameUtils.hideView(roomLogic, getLayoutWidth() / 2 - 100,
					getLayoutHeight() / 2 - 50);
		// The result panel and room list are closed again inside this branch as well, so they stay
		// hidden after the chat panel goes.
		if (playPanel.isShown()) {
			if (layoutMode == 2) {
				GameUtils.slideView(playPanel, 0, 0, GameUtils.getScreenWidth(), 0, false);
				playPanel.setVisibility(View.GONE);
			} else if (layoutMode == 1) {
				GameUtils.slideView(playPanel, 0, 0, 0, GameUtils.getScreenHeight(), false);
				playPanel.setVisibility(View.GONE);
			} else {
				GameUtils.hideView(playPanel, getLayoutWidth() / 2 - 100,
						getLayoutHeight() / 2 - 50);
			}
			resultPanel.hidePanel();
			if (roomLogic != null && roomLogic.isShown())
				GameUtils.hideView(roomLogic, getLayoutWidth() / 2 - 100,
						getLayoutHeight() / 2 - 50);
		}
	}

	/**
	 * Closes every panel, including the seat card. settle calls it so no panel stays open over the
	 * results.
	 */
	public void resetPanels() {
		hidePanels();
		hideSeatMenu();
		resultPanel.hidePanel();
		if (roomLogic != null && roomLogic.isShown())
			GameUtils.hideView(roomLogic, getLayoutWidth() / 2 - 100,
					getLayoutHeight() / 2 - 50);
	}

	/**
	 * Needs seatMenu, which initViews creates, so it must not be called before initViews.
	 */
	public void hideSeatMenu() {
		if (seatMenu.isShown())
			GameUtils.hideView(seatMenu, 80, 65);
	}

	public boolean hasVip() {
		return hasVip;
	}

	/**
	 * Cancels the countdown, clears the step reference count and frees the SoundPool. Clearing the
	 * static id map also drops ids that another instance loaded.
	 */
	public void stopGame() {
		// 停止所有线程
		clearTimers();
		tickCount = 0;
		stopTimer();

		soundReady = false;
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}

		soundIds.clear();

		// The extra surface exists only when the three-argument constructor was given true.
		if (hasExtra)
			extraView2.stopRendering();
	}

	/**
	 * Ends a round. It stops the timers, marks each used seat with state 5, sets the table state
	 * to 1 and rebuilds the score table when players have changed.
	 */
	public void settle() {
		// 重置定时器，停止游戏定时器
		clearTimers();
		tickCount = 0;
		playing = false;
		ended = false;
		stopTimer();
		showNotice(false);
		resetPanels();
		state = 1;
		// Builds a quoted list of player names, for example ['Ann','Bob'] for two players. Names
		// shorter than two characters are skipped and not counted.
		String data = "[";
		int count = 0;

		for (int seat = 0; seat < getSeatCount(); seat++) {
			if (!isSeatUsed(seat))
				continue;
			seats[seat].state = 5;
			if (getSeatName(seat).length() >= 2) {
				if (count == 0)
					data += "'" + getSeatName(seat) + "'";
				else
					data += ",'" + getSeatName(seat) + "'";
				count++;
			}
		}

		data += "]";
		// When needLayout is set, layoutResult sizes the score table for the counted names. The
		// table is then shown for the reset and hidden again if it was hidden before, so its
		// visibility stays as it was.
		if (needLayout) {
			layoutResult(count);
			boolean shown = statPanel.isShown();
			statPanel.setVisibility(VISIBLE);
			statPanel.resetScores(count, data);
			statPanel.forceLayout();
			if (!shown)
				statPanel.setVisibility(GONE);
		}
		redraw();
	}

	// 一局结束，回到开始/换桌布局（各桌覆盖时先调 super）
	public void finishRound() {
		// Goes back to the pre-round layout: state 0, every used seat set to state 1, and playing
		// left true.
		clearTimers();
		tickCount = 0;
		ended = false;
		stopTimer();
		playing = true;
		hideSeatMenu();
		state = 0;
		for (int i = 0; i < getSeatCount(); i++) {
			if (isSeatUsed(i))
				seats[i].state = 1;
		}
		redraw();
	}

	public int getWaitSeat() {
		return waitSeat;
	}

	/**
	 * Stops only the per-second countdown and the wait seat. The 100 ms step task is stopped
	 * through stopTimer.
	 */
	public void clearTimers() {
		countdown = 0;
		waitSeat = 0;
		mainHandler.removeCallbacks(countDown);
		redraw();
	}

	/**
	 * A running wait animation gives back its step first. The first caller posts stepTask after
	 * 100 ms, and later callers only raise the count.
	 */
	public void startTimer() {
		if (waitSeat > 0 && waitSeat <= maxSeats)
			stopTimer();
		// For example, two flying icons started one after another leave tickCount at 2, so two
		// stopTimer calls are needed before the step stops rescheduling.
		if (tickCount <= 0) {
			tickCount = 1;
			mainHandler.postDelayed(stepTask, 100);
		} else
			tickCount++;
		redraw();
	}

	/**
	 * Lowers the reference count and never lets it go below zero. At zero it removes any pending
	 * stepTask from timerHandler.
	 */
	public void stopTimer() {
		tickCount--;
		if (tickCount <= 0) {
			tickCount = 0;
			timerHandler.removeCallbacks(stepTask);
		}
		redraw();
	}

	/**
	 * One 100 ms animation step. It advances the wait mask, ends it once the mask has passed the
	 * first seat box's height, and reposts itself while any user still holds a count.
	 */
	public void tickTimer() {
		if (waitSeat > 0 && waitSeat <= maxSeats) {
			scrollOffset += scrollStep;
			// With a 60-pixel box and a 0.4-pixel step, this is reached after about 150 steps, or
			// 15 seconds.
			if (scrollOffset > seatRects[0].height()) {
				stopTimer();
				waitSeat = 0;
			}
		}

		if (tickCount > 0) {
			timerHandler.postDelayed(stepTask, 100);
		} else
			stopTimer();
		redraw();
	}

	public void resumeGame() {
	}

	/**
	 * Formats the clock as hours:minutes in 24-hour time and posts action 10 a minute later. The
	 * action-10 case in handleMessage calls updateTime again, so each delivered message sets up
	 * the next refresh.
	 */
	public void updateTime() {
		Date d1 = new Date();
		SimpleDateFormat sd = new SimpleDateFormat("HH:mm");
		timeText = sd.format(d1);
		sendMessage(10, 0, null, 60 * 1000);
	}

	/**
	 * Reads one desk entry from a room-list packet and adds it to the room list. It returns null
	 * when no room list exists.
	 */
	public DeskItem handleRoomPacket(byte[] buffer, int err) {
		DeskItem item = null;
		if (roomLogic == null)
			return item;
		// Field order: desk number, max players, a 24-byte title, then a 32-byte password.
		PacketBuffer reader = new PacketBuffer(buffer);
		int deskNo = reader.readInt();
		int maxNum = reader.readInt();
		String deskTitle = reader.readString(24);
		String deskPassword = reader.readString(32);
		item = new DeskItem(context2, client, deskNo, maxNum, deskTitle,
				deskPassword);
		roomLogic.addDesk(item);
		return item;
	}

	public void setLayoutMode(int mode) {
		this.layoutMode = mode;
	}

	/**
	 * Sit-down request: three ints (user id, table, seat) in a 12-byte buffer, sent as main 3, sub
	 * 25.
	 */
	public void sendSit(int tableNumber, int seatNumber) {
		PacketBuffer builder = new PacketBuffer(12);
		builder.writeInt(GameUtils.getUserId());
		builder.writeInt(tableNumber);
		builder.writeInt(seatNumber);
		client.sendData(3, 25, builder.getBuffer(), 0);
	}

	// 结果，收益，擦、收图标切割
	public void showGetIcon(int type, int xOffset, int seatNo) {
		GameUtils.logDebug("GameUserGet get:" + type + "," + xOffset + "," + seatNo);
		// Centres the first frame of the chosen icon strip in the seat box of the seat's screen
		// slot. For example, a 60x60 box at (100,200) with a 40x40 frame starts the icon at
		// (110,210).
		int seatIndex = seatToView(seatNo);
		Point startPoint = new Point();
		startPoint.x = seatRects[seatIndex].left
				+ (seatRects[seatIndex].width() - getIcons[type].getFrameWidth()) / 2;
		startPoint.y = seatRects[seatIndex].top
				+ (seatRects[seatIndex].height() - getIcons[type].getFrameHeight()) / 2;
		FlyingItem iconInfo = new FlyingItem(getIcons[type]);
		iconInfo.setStart(startPoint);
		flyingItems.add(iconInfo);
		// While a wait animation runs, one extra count is taken so the animation's own stopTimer
		// does not stop the step task under a flying icon.
		if (waitSeat > 0 && waitSeat <= maxSeats)
			tickCount++;

		startTimer();
	}

	// 聊天气泡
	public void setIconPosition(int seatNo, int direction, int left, int top) {
		if (seatNo >= 0 && seatNo <= getSeatCount()) {
			seatBubbles[seatNo].setDirection(direction);
			iconPoints[seatNo].set(left, top);
		}
	}

	// 座位
	public void setSeatRect(int index, int left, int top, int width, int height) {
		// The index may equal maxSeats, so with eight seats it reaches the array's last slot plus
		// one. Callers should pass 0 to maxSeats - 1.
		if (index >= 0 && index <= maxSeats) {
			seatRects[index].set(left, top, left + width, top + height);
		}
	}

	/**
	 * Finds the used seat whose user id matches and updates only that seat. An unknown user id
	 * changes nothing but still redraws.
	 */
	public void updateSeatInfo(int userid, int coin, int score, int winCount,
			int loseCount, int drawCount, int fleeCount) {
		int seatNo = 0;
		while (seatNo < getSeatCount()) {
			if (isSeatUsed(seatNo)) {
				if (seats[seatNo].userId == userid) {
					seats[seatNo].score = score;
					seats[seatNo].coin = coin;

					// Negative coin counts from the server are clamped to zero.
					if (seats[seatNo].coin < 0)
						seats[seatNo].coin = 0;
					seats[seatNo].winCount = winCount;
					seats[seatNo].loseCount = loseCount;
					seats[seatNo].drawCount = drawCount;
					seats[seatNo].fleeCount = fleeCount;
					break;
				}
			}
			seatNo++;
		}
		redraw();
	}

	/**
	 * Forwards a seat change on some desk to the room list, which shows who sits at each desk.
	 */
	public void onDeskSeatUpdate(int userId, int deskNo, int seatNo, int action,
			SeatData gamer) {
		if (roomLogic != null)
			roomLogic.updateSeat(userId, deskNo, seatNo, action, gamer);
	}

	// 通过连接投递视图消息
	public void sendMessage(int action, int code, Object obj, int delay) {
		if (client != null)
			client.postMessageDelayed(104, action, code, obj, delay);
	}

	/**
	 * Shows a toast when no score table exists yet, which is the case before initViews.
	 */
	public void showScoreTable(int code, String text) {
		if (statPanel == null)
			GameUtils.showToast("\u8fd8\u6ca1\u6709\u7ed3\u7b97\u6570\u636e\uff01");
		else
			statPanel.showAtCenter();
	}

	/**
	 * Sends nothing while watching, while the local seat is in state 3, or while the player's own
	 * bubble is still showing. Because a bubble hides 3 seconds after it appears, this limits how
	 * fast chat can be sent.
	 */
	public void sendChat(int type, String text, int toSeat) {
		if (client != null && getMySeat() >= 0
				&& getSeat(getMySeat()).state != 3) {
			if (seatBubbles[seatToView(getMySeat())].isShown()) {
				GameUtils.showToast("\u53d1\u8a00\u592a\u5feb\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5");
			} else {
				// Types 0 and 1 use the short layout. Any other type carries up to 3500 bytes of
				// text in a 3556-byte buffer: 4 + 4 + 24 + 24 + 3500 = 3556.
				if (type != 0 && type != 1) {
					PacketBuffer buffer = new PacketBuffer(3556);
					buffer.writeInt(0);
					buffer.writeInt(getMySeat());
					buffer.writeString(getSeat(getMySeat()).nickname, 24);
					if (toSeat >= 0 && toSeat <= getSeatCount() && isSeatUsed(toSeat))
						buffer.writeString(getSeat(toSeat).nickname, 24);
					else
						buffer.writeString("", 24);
					buffer.writeString(text, 3500);
					client.sendData(3, 3, buffer.getBuffer(), type);
				} else {
					// Short layout: four ints, two 24-byte names and 256 bytes of text, 16 + 24 +
					// 24 + 256 = 320 bytes. onChat reads ids 0 and 1 with the same layout.
					PacketBuffer buffer = new PacketBuffer(320);
					buffer.writeInt(0);
					buffer.writeInt(getMySeat());
					buffer.writeInt(0);
					buffer.writeInt(0);
					buffer.writeString(getSeat(getMySeat()).nickname, 24);
					// An unused or out-of-range target is written as an empty name.
					if (toSeat >= 0 && toSeat <= getSeatCount() && isSeatUsed(toSeat))
						buffer.writeString(getSeat(toSeat).nickname, 24);
					else
						buffer.writeString("", 24);
					buffer.writeString(text, 256);
					client.sendData(3, 2, buffer.getBuffer(), type);
				}
				hidePanels();
			}
		}
	}

	/**
	 * Fills the rank list, then posts action 8, whose case in handleMessage shows the panel 10 ms
	 * later.
	 */
	public void showRank(int code, String text, boolean flag) {
		hidePanels();
		scorePanel.setData(code, text, flag);
		// The short delay lets hidePanels finish before the rank list opens.
		sendMessage(8, 0, null, 10);
	}

	public void sendBytes(int code, byte[] buffer, int arg) {
		if (client != null)
			client.sendData(4, code, buffer, arg);
	}

	/**
	 * Copies exactly ten values into the matching seat's bonuses, so values must hold at least ten
	 * entries.
	 */
	public void updateStats(int userId, int[] values) {
		for (int seatNo = 0; seatNo < getSeatCount(); seatNo++) {
			if (isSeatUsed(seatNo) && seats[seatNo].userId == userId) {
				for (int i = 0; i < 10; i++) {
					seats[seatNo].bonuses[i] = values[i];
				}
				break;
			}
		}
		redraw();
	}

	public void onDrawOverlay(Canvas canvas) {
		onDrawGame(canvas);
	}

	// 好友邀请
	public void shareInvite(String name) {
		// Builds the title and body of an invite and passes them to the client's share call with
		// the help link.
		String title = "\u9080\u8bf7\u60a8\u6765\u73a9\u3010" + name + "\u3011";
		String password = getPassword();
		// A non-empty password gets a prefix. getPassword returns an empty string, not null, when
		// there is no room list.
		if (password != null && password.length() > 0)
			password = "\uff0c\u5bc6\u7801\uff1a" + password;
		String roomText = "\u623f\u53f7\uff1a" + roomNo;
		// The no-password wording is used only when password is null.
		String roomBody = password != null ? roomText + password
				: roomText + ",\u514d\u5bc6";
		String body;
		// With a private room the body names the room number. Otherwise the text is chosen by
		// which substrings the game name contains.
		if (roomNo > 0)
			body = roomBody;
		else if (name.contains("\u5b57\u724c") || name.contains("\u8dd1\u80e1\u5b50")
				|| name.contains("\u504e\u9ebb\u96c0"))
			body = "\u5b57\u724c\u6e38\u620f\u6316\u77ff\u673a\uff0c\u8f7b\u677e\u73a9\u8f6c\u8fbe\u4eba\u5e01\uff01\u7ecf\u5178\u8dd1\u80e1\u5b50\u3001\u5b57\u724c\u3001\u5b89\u4e61\u504e\u9ebb\u96c0\uff01";
		else if (name.contains("\u9ebb\u5c06"))
			body = "\u9ebb\u5c06\u6e38\u620f\u6316\u77ff\u673a\uff0c\u8f7b\u677e\u73a9\u8f6c\u8fbe\u4eba\u5e01\uff01";
		else if (name.contains("\u5fb7\u5dde"))
			body = "\u5fb7\u5dde\u6251\u514b\u6316\u77ff\u673a\uff0c\u8f7b\u677e\u73a9\u8f6c\u8fbe\u4eba\u5e01\uff01";
		else
			body = "\u624b\u673a\u4e2d\u7684\u77ff\u673a\uff0c\u8f7b\u677e\u73a9\u8f6c\u8fbe\u4eba\u5e01\uff01";
		GameUtils.getClient().share(2, title,
				body, GameUtils.getHelpUrl(), null);
	}

	// 显示公告
	public void showNotice(boolean shown) {
		if (shown) {
			GameUtils.showView(noticePanel, getLayoutWidth() / 2, getLayoutHeight() / 2);
			noticePanel.bringToFront();
		} else {
			if (isNoticeShown()) {
				GameUtils.hideView(noticePanel, getLayoutWidth() / 2, getLayoutHeight() / 2);
			}
		}
	}

	// 按游戏类型的提醒规则决定是否提醒
	public void checkBonus(boolean won, int type) {
		// Reports every game to the task manager as event 1. Each call returns whether the player
		// should be told.
		int gameType = room.gameType;
		boolean alert = TaskManager.handleTaskEvent(gameType, 1, 1);
		if (won) {
			winStreak++;
			// Event 2 is reported with the current streak from the second win in a row on. For
			// example, three wins in a row report 2 and then 3, and any loss resets the streak to
			// 0.
			if (winStreak > 1 && TaskManager.handleTaskEvent(gameType, 2, winStreak))
				alert = true;
		} else {
			winStreak = 0;
		}
		if (type == 3 && TaskManager.handleTaskEvent(gameType, 3, 1))
			alert = true;
		if (type == 4 && TaskManager.handleTaskEvent(gameType, 4, 1))
			alert = true;
		if (alert)
			showTaskList();
	}

	/**
	 * Dispatches the action numbers posted by sendMessage and sendCode. It returns true when a
	 * case handled the action; cases 7 and 10 return false.
	 */
	public boolean handleMessage(int action, int code, Object obj) {
		boolean result = false;
		switch (action) {
		// Hides the chat bubble of screen slot code. onChat posts this action 3 seconds after it
		// shows a bubble.
		case 1:
			if (code >= 0 && code < getSeatCount()) {
				GameUtils.hideView(seatBubbles[code], iconPoints[code].x,
						iconPoints[code].y);
			}
			result = true;
			break;
		// The message object is a Base64 image, which is decoded and used as the chat panel
		// background. The source text is kept in lastText.
		case 2:
			if (playPanel != null) {
				String bgContent = (String) obj;
				if (bgContent != null) {
					byte[] bgBytes = Base64Codec.decode(bgContent);
					Bitmap bgBitmap = BitmapFactory.decodeByteArray(bgBytes,
							0, bgBytes.length);
					playPanel.backgroundView.setBackgroundDrawable(new BitmapDrawable(
							bgBitmap));
					playPanel.lastText = bgContent;
					result = true;
				}
			}
			break;
		case 3:
			if (playPanel != null) {
				playPanel.clearBoard();
				result = true;
			}
			break;
		case 4:
			invalidate();
			result = true;
			break;
		// code is a server seat index. The seat card is filled from that seat, and the user-info
		// box is closed before the card shows.
		case 5:
			seatMenu.setPlayer(seats[code].userId, seats[code].deskId,
					seats[code].seatId,
					GameUtils.getAvatar(seats[code].userId, seats[code].gender), seats[code].nickname,
					seats[code].gender, seats[code].coin, seats[code].vip,
					seats[code].level, seats[code].winCount,
					seats[code].loseCount, seats[code].drawCount,
					seats[code].fleeCount, seats[code].vip > 0);
			seatMenu.setStats(seats[code].bonuses, seats[code].statsMode);
			seatMenu.setColumnValues(seats[code].chipCounts);
			if (actionMenu.isShown())
				GameUtils.hideView(actionMenu, 90, 70);
			GameUtils.showView(seatMenu, 90, 70);
			result = true;
			break;
		// Posted by drawFlying each time a flying icon finishes, which gives back the count taken
		// by startTimer in showGetIcon.
		case 6:
			stopTimer();
			result = true;
			break;
		case 7:
			resultPanel.scrollToItem(room.gameType);
			resultPanel.showPanel();
			break;
		case 8:
			scorePanel.showPanel();
			result = true;
			break;
		// Appends a record to the score table. The table is made visible for the update and hidden
		// again if it was hidden.
		case 9:
			String msg = (String) obj;
			boolean shown = statPanel.isShown();
			statPanel.setVisibility(VISIBLE);
			statPanel.addRecord(msg);
			if (!shown) {
				statPanel.setVisibility(GONE);
			}
			result = true;
			break;
		// Part of the once-a-minute clock refresh started by updateTime.
		case 10:
			updateTime();
			redraw();
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * The score table gets 90 pixels per player, at least 300 and at most the screen width minus
	 * 20. For example, 3 players give 300 and 5 give 450.
	 */
	void layoutResult(int number) {
		int w = number * 90;
		if (w < 300)
			w = 300;
		else if (w > getLayoutWidth())
			w = getLayoutWidth() - 20;

		statPanel.setSize(w, 273);
		statPanel.setScoreTitle(room.gameType, room.roomName);
		// Centres the table, then marks the layout done and hides it until it is asked for.
		int x = (getLayoutWidth() - statPanel.width) / 2;
		int y = (getLayoutHeight() - statPanel.height) / 2;
		statPanel.layout(x, y, x + statPanel.width, y + statPanel.height);
		statPanel.forceLayout();
		needLayout = false;
		statPanel.setVisibility(GONE);
	}

	/**
	 * Posts a type-104 message with no delay. showSeatMenu uses it to open the seat card.
	 */
	public void sendCode(int code, int action) {
		if (client != null)
			client.postMessage(104, code, action);
	}

	public void onTableEvent(int userId, int code, int delta) {
		// 打赏：投注的奖池加分；金币已由 RoomConnection.onDonation 在同一座位记录上扣除
		for (int i = 0; i < getSeatCount(); i++) {
			if (isSeatUsed(i) && seats[i].userId == userId) {
				// The seat is the room's player record, already charged; its coins only stop at
				// zero here. Only the local user's result view is updated.
				if (seats[i].coin < 0)
					seats[i].coin = 0;
				break;
			}
		}
		// Only the local player's result view shows the donated amount.
		if (userId == GameUtils.getUserId()) {
			playPanel.resultView.addScore(code, delta);
		}
	}

	/**
	 * Seat changes come in by server seat. Actions 1 and 6 fill a seat, 2 empties it, 4 marks it
	 * ready (state 2) and 5 marks it with state 4, which drawSeats shows with the disconnected
	 * icon.
	 */
	public void onSeatUpdate(int userid, int tableNo2, int seatNo, int action,
			SeatData gamer) {
		// Seats outside 0 to maxSeats - 1 are ignored.
		if (seatNo < 0 || seatNo >= maxSeats) {
			return;
		}
		switch (action) {
		case 1:
		case 6:
			// A sit-down by the local player records the table, the seat and the VIP flag. Anyone
			// else's arrival plays the enter sound.
			if (userid == GameUtils.getUserId()) {
				tableNo = tableNo2;
				mySeat = seatNo;
				hasVip = gamer.vip > 0;
			} else {
				GameUtils.playSound("sound/enter.mp3");
			}
			// The connection's SeatData object is stored as it is, so later changes to it through
			// the connection show up here too.
			seats[seatNo] = gamer;
			needLayout = true;
			break;
		// The local player leaving clears the whole table through reset; another player leaving
		// empties only their seat.
		case 2:
			needLayout = true;
			if (userid == GameUtils.getUserId()) {
				reset();
			} else {
				seats[seatNo] = new SeatData();
			}
			break;
		case 4:
			seats[seatNo].state = 2;
			break;
		case 5:
			seats[seatNo].state = 4;
			break;
		default:
			break;
		}
		redraw();
	}

	/**
	 * Notice packets use the same short layout as chat. Kinds 2, 3 and 4 go to the system message
	 * area, and to the marquee when GameUtils.isEnabled is true.
	 */
	public void onNoticePacket(int code, byte[] buffer, int id) {
		PacketBuffer reader = new PacketBuffer(buffer);
		PacketHeader hdr = new PacketHeader();
		hdr.kind = reader.readInt();
		hdr.seatNo = reader.readInt();
		hdr.flags = reader.readInt();
		hdr.extra = reader.readInt();
		hdr.sender = reader.readString(24);
		hdr.receiver = reader.readString(24);
		hdr.text = reader.readString(256);
		if (hdr.kind == 2 || hdr.kind == 4 || hdr.kind == 3) {
			GameUtils.showSystemMessage(hdr.text);
			if (GameUtils.isEnabled()) {
				marquee.setScrollText(hdr.text, 2);
				marquee.startScroll();
			}
		}
	}

	public void drawExtras(Canvas canvas) {
		drawBets(canvas);
	}

	public void showTip(String text) {
		sendMessage(9, 0, text, 10);
	}

	/**
	 * Removes a closed desk from the room list. If it was the player's own private room, roomNo is
	 * cleared.
	 */
	public void onDeskClosed(byte[] buffer, int index) {
		if (roomLogic != null) {
			int deskNo = roomLogic.removeDesk(index);
			// Room numbers are built as desk + (roomId % 100) * 1000. For example, room 205 and
			// desk 12 give 5012.
			if (deskNo >= 0 && roomNo == deskNo + room.roomId % 100 * 1000) {
				roomNo = 0;
				invalidate();
			}
		}
	}

	public void initSound(int maxStreams) {
		// An existing pool is released only when soundReady is set, and soundReady is left false.
		// A pool that was never marked ready is kept and reused with its ids.
		if (soundReady) {
			soundReady = false;
			if (soundPool != null) {
				soundPool.release();
				soundPool = null;
			}
		}
		if (soundPool == null) {
			soundIds.clear();
			// Each new pool starts with an empty id map, because ids from an older pool do not
			// apply to it.
			soundPool = new SoundPool(maxStreams, 1, 8);
		}
	}

	/**
	 * Builds a 45x45 button box with its top-left corner at (x, y).
	 */
	public void setMenuRect(int x, int y) {
		this.menuRect.set(x, y, x + 45, y + 45);
	}

	/**
	 * Uses the default 60x60 seat size. The same bounds rule as setSeatRect applies.
	 */
	public void setSeatOrigin(int index, int left, int top) {
		if (index >= 0 && index <= maxSeats)
			seatRects[index].set(left, top, seatWidth + left, seatHeight + top);
	}

	public void onStatusPacket(byte[] buffer, int arg) {
		redraw();
	}

	// 以下由各桌覆盖：游戏数据包 (main 4)
	public void onRefresh(int code, byte[] buffer, int arg) {
	}

	// 换配音对话框
	public void onRefreshData() {
	}

	// 换主题对话框
	public void showThemeSettings() {
	}

	// 加载音效（工作线程中调用）
	public void onClear() {
	}

	// 第二画面 (GameSurfaceView)
	public void onDrawSecond(Canvas canvas) {
	}

	/**
	 * Default drawing hook that only logs; tables override it to draw the game. onDraw and
	 * onDrawOverlay both call it.
	 */
	public void onDrawGame(Canvas canvas) {
		GameUtils.logDebug(" ----- GameBase OnDrawGameView ------");
	}

	/**
	 * Loads an asset sound into the current pool and stores its id under the asset path, the same
	 * key playSound looks up. Without a pool nothing is stored, and a missing asset only prints
	 * the exception.
	 */
	@SuppressLint("NewApi")
	public void loadSound(String str) {
		AssetManager assets = GameUtils.getContext().getAssets();
		try {
			AssetFileDescriptor afd = assets.openFd(str);
			if (this.soundPool != null && soundIds != null) {
				int sndId = this.soundPool.load(afd, 1);
				soundIds.put(str, sndId);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a 16-byte name and hands it to the result view for entry id.
	 */
	public void onChatName(byte[] buffer, int id) {
		PacketBuffer reader = new PacketBuffer(buffer);
		String name = reader.readString(16);
		playPanel.resultView.updateName(id, name);
	}

	public void onPauseGame() {
	}

	/**
	 * Posts a type-104 message carrying only the op code. drawFlying sends 6 through it to stop
	 * the step count.
	 */
	public void sendAction(int opCode) {
		if (client != null)
			client.postMessage(104, opCode);
	}

	/**
	 * Starts the sliding clock mask over a seat's box for the given number of seconds; seconds
	 * below 1 are ignored.
	 */
	public void startCountdown(int seat, int seconds) {
		if (seat >= 0 && seat <= maxSeats && seconds >= 1) {
			// The mask starts at the top of the box. waitSeat is one-based, so seat 0 is stored as
			// 1.
			scrollOffset = 0;
			// scrollStep is set after startTimer, which is early enough because the first step
			// runs 100 ms later.
			waitSeat = seat + 1;
			countdown = seconds;
			startTimer();
			// 每100毫秒刷新一帧
			scrollStep = (float) seatRects[0].height() / (seconds * 1000 / 100);
		}
	}

	public void setSeatPoint(int index, int left, int top) {
		if (index >= 0 && index <= maxSeats)
			seatPoints[index].set(left, top);
	}

	// 下注数量
	protected void drawBets(Canvas canvas) {
	}

	/**
	 * Plays only when a pool exists, soundReady is true and the path has a loaded id.
	 */
	public void playSound(String str) {
		if (this.soundPool != null && this.soundReady && str != null
				&& soundIds != null && soundIds.size() >= 1) {
			Integer sndId = soundIds.get(str);
			if (sndId != null && sndId >= 0) {
				// The 0 to 100 volume setting is scaled to 0 to 1. For example, 50 plays at 0.5 on
				// both channels, and settings below 5 play nothing.
				float nVolume = (float) (GameUtils.getVolume() / 100.0);
				if (!(nVolume < 0.05)) {
					// 左右声道音量相同
					soundPool.play(sndId, nVolume, nVolume, 1, 0, 1f);
				}
			}
		}
	}

	/**
	 * Any positive value turns auto mode on. The layout is requested again so views that depend on
	 * the mode can change.
	 */
	public void onAutoModePacket(byte[] buffer, int value) {
		autoMode = value > 0;
		redraw();
		requestLayout();
	}

	public void onResumeGame() {
	}

	/**
	 * Builds a two-button message box showing the limit. The confirm and dismiss listeners hold
	 * this view.
	 */
	public void showLimitDialog(int limit) {
		dialog = new Dialog(GameUtils.getActivity(),
				GameUtils.getResId("style", "DialogMsgBox"));
		dialog.setContentView(GameUtils.getResId("layout", "messagebox"));
		((TextView) dialog.findViewById(GameUtils.getResId("id", "msgboxtxt")))
				.setText("\u60a8\u4eca\u5929\u7684\u6e38\u620f\u5e01\u6d88\u8017\u5df2\u8fbe\u5230" + limit
						+ "\u4e07\u91d1\u5e01\uff0c\u8bf7\u6539\u5929\u518d\u73a9\uff01");
		Button msgboxok = (Button) dialog.findViewById(GameUtils.getResId("id", "msgboxok"));
		msgboxok.setText("\u9000\u51fa");
		msgboxok.setOnClickListener(new ConfirmRequestClickListener(this));
		Button msgboxnok = (Button) dialog.findViewById(GameUtils.getResId("id", "msgboxnok"));
		msgboxnok.setText("\u53d6\u6d88");
		msgboxnok.setOnClickListener(new DismissDialogClickListener(this));
		dialog.show();
	}

	public void setTextPos(int x, int y) {
		textPos.x = x;
		textPos.y = y;
	}

	/**
	 * Shows the amount on the sender's chip stack and moves it by the gap between the two slots'
	 * chip positions.
	 */
	public void moveMarker(int fromSeat, int toSeat, int amount) {
		int from = seatToView(fromSeat);
		int to = seatToView(toSeat);
		seatHeaders[from].setValue(amount);
		seatHeaders[from].show(seatHeaders[to].getPosX() - seatHeaders[from].getPosX(),
				seatHeaders[to].getPosY() - seatHeaders[from].getPosY(), true);
	}

	/**
	 * Draws the clock text at textPos in white at about one-quarter alpha.
	 */
	public void drawText(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(0x3FFFFFFF);
		canvas.drawText(timeText, textPos.x, textPos.y, paint);
	}

	/**
	 * Chat packets come in two layouts chosen by id. Ids 0 and 1 have two extra ints and 256 bytes
	 * of text; other ids have 3500 bytes of text, matching what sendChat writes.
	 */
	public void onChat(byte[] buffer, int id) {
		PacketHeader hdr = new PacketHeader();
		PacketBuffer reader = new PacketBuffer(buffer);
		hdr.kind = reader.readInt();
		hdr.seatNo = reader.readInt();
		// The reads must follow the sender's field order, or every later field is read from the
		// wrong place.
		if (id == 0 || id == 1) {
			hdr.flags = reader.readInt();
			hdr.extra = reader.readInt();
		}
		hdr.sender = reader.readString(24);
		hdr.receiver = reader.readString(24);
		if (id == 0 || id == 1)
			hdr.text = reader.readString(256);
		else
			hdr.text = reader.readString(3500);
		// Only kind 0 is shown. Messages are dropped while chat is banned or when the seat is
		// outside 0 to maxSeats - 1.
		switch (hdr.kind) {
		case 0: {// 文字
			if (!playPanel.isChatBanned() && hdr.seatNo >= 0
					&& hdr.seatNo < maxSeats) {
				switch (id) {
				case 0: {
					ImageView imgView = new ImageView(context2);
					Bitmap bitmap = GameUtils.getAvatar(
							getSeat(hdr.seatNo).userId,
							getSeat(hdr.seatNo).gender);
					imgView.setBackgroundDrawable(new BitmapDrawable(bitmap));
					playPanel.showPopup(
							getSeat(hdr.seatNo).userId == GameUtils
									.getUserId(), imgView,
							getSeat(hdr.seatNo).nickname, null,
							hdr.text);

					if (!playPanel.isMessageHidden()) {
						int seat = seatToView(hdr.seatNo);
						seatBubbles[seat].showText(hdr.text);
						Point pos = seatBubbles[seat].computeOffset(
								iconPoints[seat].x, iconPoints[seat].y);
						seatBubbles[seat].layout(pos.x, pos.y, pos.x
								+ seatBubbles[seat].getBubbleWidth(), pos.y
								+ seatBubbles[seat].getBubbleHeight());
						GameUtils.showView(
								seatBubbles[seat],
								iconPoints[seat].x
										- seatBubbles[seat].getBubbleWidth()
										/ 2,
								iconPoints[seat].y
										- seatBubbles[seat].getBubbleHeight()
										/ 2);
						// The bubble hides after 3 seconds through action 1. Until then, sendChat
						// refuses to send from the local seat.
						sendMessage(1, seat, null, 3000);
					}
				}
					break;
				case 1: {// 表情，包括表情包
					int seat = seatToView(hdr.seatNo);
					seatBubbles[seat].showFace(hdr.text);
					ImageView imgView1 = new ImageView(context2);
					Bitmap bitmap1 = GameUtils.getAvatar(
							getSeat(hdr.seatNo).userId,
							getSeat(hdr.seatNo).gender);
					imgView1.setBackgroundDrawable(new BitmapDrawable(bitmap1));
					playPanel.showPopup(getSeat(hdr.seatNo).userId == GameUtils.getUserId(),
							imgView1, getSeat(hdr.seatNo).nickname,
							seatBubbles[seat].gifView, null);

					if (!playPanel.isMessageHidden()) {
						Point pos = seatBubbles[seat].computeOffset(
								iconPoints[seat].x, iconPoints[seat].y);
						seatBubbles[seat].layout(pos.x, pos.y, pos.x
								+ seatBubbles[seat].getBubbleWidth(), pos.y
								+ seatBubbles[seat].getBubbleHeight());
						GameUtils.showView(
								seatBubbles[seat],
								iconPoints[seat].x
										- seatBubbles[seat].getBubbleWidth()
										/ 2,
								iconPoints[seat].y
										- seatBubbles[seat].getBubbleHeight()
										/ 2);
						sendMessage(1, seat, null, 3000);
					}
				}

					break;
				case 2: {// 图片
					int seat = seatToView(hdr.seatNo);
					seatBubbles[seat].showImage(hdr.text);
					ImageView imgView2 = new ImageView(context2);
					Bitmap bitmap2 = GameUtils.getAvatar(
							getSeat(hdr.seatNo).userId,
							getSeat(hdr.seatNo).gender);
					imgView2.setBackgroundDrawable(new BitmapDrawable(bitmap2));
					playPanel.showPopup(getSeat(hdr.seatNo).userId == GameUtils.getUserId(),
							imgView2, getSeat(hdr.seatNo).nickname,
							seatBubbles[seat].imageView, null);

					if (!playPanel.isMessageHidden()) {
						Point pos = seatBubbles[seat].computeOffset(
								iconPoints[seat].x, iconPoints[seat].y);
						seatBubbles[seat].layout(pos.x, pos.y, pos.x
								+ seatBubbles[seat].getBubbleWidth(), pos.y
								+ seatBubbles[seat].getBubbleHeight());
						GameUtils.showView(
								seatBubbles[seat],
								iconPoints[seat].x
										- seatBubbles[seat].getBubbleWidth()
										/ 2,
								iconPoints[seat].y
										- seatBubbles[seat].getBubbleHeight()
										/ 2);
						sendMessage(1, seat, null, 3000);
					}
				}

					break;
				case 3: {// 贴纸
					int seat = seatToView(hdr.seatNo);
					seatBubbles[seat].showSticker(hdr.text);
					ImageView imgView2 = new ImageView(context2);
					Bitmap bitmap2 = GameUtils.getAvatar(
							getSeat(hdr.seatNo).userId,
							getSeat(hdr.seatNo).gender);
					imgView2.setBackgroundDrawable(new BitmapDrawable(bitmap2));
					playPanel.showPopup(getSeat(hdr.seatNo).userId == GameUtils.getUserId(),
							imgView2, getSeat(hdr.seatNo).nickname,
							seatBubbles[seat].imageView, null);

					if (!playPanel.isMessageHidden()) {
						Point pos = seatBubbles[seat].computeOffset(
								iconPoints[seat].x, iconPoints[seat].y);
						seatBubbles[seat].layout(pos.x, pos.y, pos.x
								+ seatBubbles[seat].getBubbleWidth(), pos.y
								+ seatBubbles[seat].getBubbleHeight());
						GameUtils.showView(
								seatBubbles[seat],
								iconPoints[seat].x
										- seatBubbles[seat].getBubbleWidth()
										/ 2,
								iconPoints[seat].y
										- seatBubbles[seat].getBubbleHeight()
										/ 2);
						sendMessage(1, seat, null, 3000);
					}
				}

					break;
				default:
					break;
				}
			}

			break;
		}
		default:
			break;
		}

		redraw();
	}

	/**
	 * Sends the room password request and returns true only when a connection exists.
	 */
	public boolean sendRoomPassword(String password) {
		boolean flag = false;
		if (client != null) {
			// Four ints, two 24-byte names and a 256-byte password fill the 320-byte buffer
			// exactly.
			PacketBuffer pb = new PacketBuffer(320);
			pb.writeInt(GameUtils.getUserId());
			pb.writeInt(room.gameType);
			pb.writeInt(room.roomId);
			pb.writeInt(0);

			// While watching, mySeat is -1, getSeat returns null and a fixed placeholder name is
			// written instead.
			if (getSeat(getMySeat()) != null)
				pb.writeString(getSeat(getMySeat()).nickname, 24);
			else
				pb.writeString("unknow", 24);
			// 房间名称
			pb.writeString(room.roomName, 24);
			pb.writeString(password, 256);

			client.sendData(3, 4, pb.getBuffer(), 0);
			flag = true;
		}
		return flag;
	}

	// 座位号换算为相对自己座位的显示位置
	public int seatToView(int seat) {
		// Rotates seats so the local seat is slot 0. For example, with 4 seats and mySeat 2, seat
		// 2 maps to 0 and seat 0 maps to 2; while watching, mySeat -1 shifts each seat up by one
		// slot.
		return (maxSeats + seat - mySeat) % maxSeats;
	}

	/**
	 * Floats a score label 80 pixels up from the seat's slot.
	 */
	public void showTipNode(int seatNo, int score) {
		int indx = seatToView(seatNo);
		seatTips[indx].setScore(score);
		seatTips[indx].floatBy(0, -80, true);
	}

	// 飞行物
	protected void drawFlying(Canvas canvas) {
		// Draws one step of each flying icon and removes an icon once drawStep reports it
		// finished.
		int i = 0;
		if (flyingItems.size() > 0) {
			for (i = 0; i < flyingItems.size(); i++) {
				FlyingItem item = flyingItems.get(i);
				if (item.drawStep(canvas, null)) {
					if (i < flyingItems.size())
						flyingItems.remove(i);
					// Stepping back after a removal keeps the item that moved into this index from
					// being skipped.
					i--;
					// Each finished icon gives back its step count through action 6.
					sendAction(6);
				}
			}
		}
	}

	/**
	 * Reads a full player profile in fixed field order, then opens the user-info box for the seat
	 * holding that user id.
	 */
	public void onPlayerCard(byte[] buffer, int action) {
		PacketBuffer reader = new PacketBuffer(buffer);
		SettlePacket data = new SettlePacket();
		data.userId = reader.readInt();
		data.accountName = reader.readString(20);
		data.gender = reader.readInt();
		data.nickName = reader.readString(20);
		data.phone = reader.readString(16);
		data.qq = reader.readString(16);
		data.birthday = reader.readString(16);
		data.address = reader.readString(60);
		data.city = reader.readString(16);

		data.level = reader.readInt();
		data.experience = reader.readInt();
		data.winCount = reader.readInt();
		data.loseCount = reader.readInt();

		data.email = reader.readString(32);
		data.school = reader.readString(32);
		data.signature = reader.readString(52);
		data.age = reader.readInt();

		data.country = reader.readString(32);

		data.winScore = reader.readInt();
		data.loseScore = reader.readInt();
		data.drawCount = reader.readInt();

		data.maxWin = reader.readInt();
		data.maxLose = reader.readInt();

		data.ipAddress = reader.readString(32);
		data.location = reader.readString(52);

		data.gold = reader.readInt();
		data.diamonds = reader.readInt();
		data.roomCards = reader.readInt();
		data.score = reader.readInt();
		data.charm = reader.readInt();
		data.gifts = reader.readInt();
		data.flowers = reader.readInt();
		data.eggs = reader.readInt();

		data.likes = reader.readInt();
		data.fans = reader.readInt();
		data.follows = reader.readInt();
		data.honor = reader.readInt();

		data.vipLevel = reader.readInt();
		data.vipCard = reader.readInt();
		data.vipCar = reader.readInt();
		data.medals = reader.readInt();

		// If no seat matches, i ends at maxSeats and nothing is shown.
		int i = 0;
		for (i = 0; i < maxSeats; i++)
			if (seats[i].userId == data.userId)
				break;
		if (i >= 0 && i < maxSeats) {
			actionMenu
					.setUserInfo(
							data,
							GameUtils.getAvatar(
									seats[i].userId, seats[i].gender),
							seats[i].vip > 0);
			GameUtils.showView(actionMenu, 90, 70);
		}
	}

	public boolean hasRoomNo() {
		return roomNo > 0;
	}

	/**
	 * Refreshes the cached password from the room list entry for the current table, or sets it to
	 * an empty string without a room list.
	 */
	public String getPassword() {
		if (roomLogic != null)
			password = roomLogic.getDeskPassword(getTableNo());
		else
			password = "";
		return password;
	}

	public void setState(int value) {
		state = value;
	}

	// 绘制头像区域
	protected void drawSeats(Canvas canvas) {
		// Draws each occupied seat's avatar stretched over its slot's box, with a VIP mark in the
		// lower right and a band across the middle for state 4.
		for (int i = 0; i < maxSeats; i++) {
			// User ids below 100 count as empty seats.
			if (seats[i].userId < 100)
				continue;
			Bitmap headerBitmap = GameUtils.getAvatar(seats[i].userId, seats[i].gender);
			if (headerBitmap != null) {
				int offset = seatToView(i);
				Rect iconRect = new Rect(0, 0, headerBitmap.getWidth(),
						headerBitmap.getHeight());
				Rect dstRect = new Rect(seatRects[offset].left,
						seatRects[offset].top, seatRects[offset].right,
						seatRects[offset].bottom);
				canvas.drawBitmap(headerBitmap, iconRect, dstRect, null);

				if (seats[i].vip > 0) {
					vipIcon.draw(canvas, seatRects[offset].right - 30,
							seatRects[offset].bottom - 20);
				}

				if (getSeatState(i) == 4) {
					netCutIcon.draw(
							canvas,
							seatRects[offset].left,
							seatRects[offset].top
									+ (seatRects[offset].height() - netCutIcon
											.getFrameHeight()) / 2,
							seatRects[offset].width(), netCutIcon.getFrameHeight());
				}
			}
		}
	}

	public String getSeatName(int seat) {
		if (seat >= 0 && seat < maxSeats && isSeatUsed(seat))
			return seats[seat].nickname;
		return "";
	}

	/**
	 * Creates and adds all child views. The order of addView sets the stacking: later views draw
	 * above earlier ones, so the room list and web layer end up on top.
	 */
	public void initViews() {
		int i = 0;
		for (; i < 8; i++) {
			seatHeaders[i] = new ChipStackView(GameUtils.getActivity());
			seatTips[i] = new FloatScoreView(GameUtils.getActivity());
			seatHeaders[i].setVisibility(GONE);
			seatTips[i].setVisibility(GONE);
			addView(seatHeaders[i]);
			addView(seatTips[i]);
		}

		// The seat card is created only once, so calling this again keeps the card that already
		// exists.
		if (seatMenu == null)
			seatMenu = new PlayerCardView(context2, this);
		seatMenu.setVisibility(View.GONE);

		addView(menuButton);

		// 气泡区域
		for (i = 0; i < 8; i++) {
			addView(seatBubbles[i]);
		}

		addView(seatMenu);
		addView(actionMenu);

		addView(playPanel);
		// The task list is 391x294 on screens wider than 378 pixels and 320x260 otherwise.
		if (resultPanel == null) {
			if (GameUtils.getScreenWidth() > 378) {
				resultPanel = new TaskListView(context2,
						room, 391, 294);
			} else {
				resultPanel = new TaskListView(context2,
						room, 320, 260);
			}
		}
		if (scorePanel == null) {
			// The rank list defaults to 352x320 unless a table set panelWidth first.
			if (panelWidth == 0) {
				panelWidth = 320 + 32;
				panelHeight = 320;
			}
			scorePanel = new RankListPanel(context2, room,
					panelWidth, panelHeight);
		}
		if (statPanel == null) {
			statPanel = new ScoreTableView(context2, room,
					300, 273);
		}
		resultPanel.setVisibility(GONE);
		scorePanel.setVisibility(GONE);

		addView(resultPanel);
		addView(scorePanel);
		addView(noticePanel);
		addView(marquee);
		addView(statPanel);
		statPanel.setVisibility(GONE);
		// onCreateViews runs after the shared panels are added, so a table's own views stack above
		// them.
		addView(roomLogic);
		// 增加其他界面
		onCreateViews();

		playPanel.setVisibility(VISIBLE);
		playPanel.setVisibility(GONE);

		// The web layer is sized to the full screen and starts hidden.
		if (GameUtils.isWebViewEnabled()) {
			overlay = new WebGameView(context2,
					GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
			addView(overlay);
			overlay.setVisibility(GONE);
		}

		// Starts the once-a-minute clock refresh.
		updateTime();
	}

	// 绘制准备图标
	protected void drawCardRects(Canvas canvas) {
		// Draws the ready icon for each seat in state 2.
		for (int i = 0; i < maxSeats; i++) {
			if (seats[i].userId < 100)
				continue;
			if (seats[i].state == 2) {

				int offset = seatToView(i);

				Rect iconRect1 = null;
				// A set icon point draws the icon at its natural size there.
				if (seatPoints[offset].x != 0 || seatPoints[offset].y != 0)
					iconRect1 = new Rect(seatPoints[offset].x,
							seatPoints[offset].y, seatPoints[offset].x
									+ readyIcon.getFrameWidth(), seatPoints[offset].y
									+ readyIcon.getFrameHeight());
				else {
					// Without an icon point, an icon at least as tall as the box fills it; a
					// shorter one is centred vertically. For example, a 60-pixel box and a
					// 40-pixel frame put the icon 10 pixels below the top.
					if (readyIcon.getFrameHeight() >= seatRects[offset].height())
						iconRect1 = new Rect(seatRects[offset].left,
								seatRects[offset].top, seatRects[offset].right,
								seatRects[offset].bottom);
					else
						iconRect1 = new Rect(seatRects[offset].left,
								seatRects[offset].top
										+ (seatRects[offset].height() - readyIcon
												.getFrameHeight()) / 2,
								seatRects[offset].right,
								seatRects[offset].top
										+ (seatRects[offset].height() - readyIcon
												.getFrameHeight()) / 2 + readyIcon.getFrameHeight());
				}
				readyIcon.draw(canvas, iconRect1.left, iconRect1.top, iconRect1.width(), iconRect1.height());
			}
		}
	}

	/**
	 * Returns 0 for empty or out-of-range seats, so callers cannot tell them apart from state 0.
	 */
	public int getSeatState(int number) {
		int state = 0;
		if (number >= 0 && number < maxSeats && isSeatUsed(number)) {
			state = seats[number].state;
		}
		return state;
	}

	/**
	 * During a game it only shows a toast. Otherwise confirmExit leaves the room and returns true,
	 * and then message 1008 is sent.
	 */
	public void openShop() {
		if (getState() > 0) {
			GameUtils.showToast("\u6e38\u620f\u4e2d\u4e0d\u80fd\u8d2d\u4e70");
		} else if (confirmExit()) {
			GameUtils.getClient().sendMessage(1008, 1);
		}
	}

	/**
	 * Draws either the two-digit clock or the sliding mask over the waiting seat's box. Both draw
	 * only while the countdown is 1 to 99.
	 */
	protected void drawTimer(Canvas canvas) {
		int id = getWaitSeat();
		if (id >= -1 && id <= getSeatCount()) {
			int count = countdown;

			if (count > 0 && count <= 99) {
				if (id == -1) {
					clockIcon.draw(canvas, clockPos.x, clockPos.y);
					// The count is drawn as two digit frames. For example, 27 draws frame 2 and
					// then frame 7 one frame-width to the right.
					int h = count / 10;
					int j = count % 10;
					numberIcon.drawFrame(canvas, 0, h, clockPos.x + 12, clockPos.y
							+ 13);
					numberIcon.drawFrame(canvas, 0, j,
							clockPos.x + 12 + numberIcon.getFrameWidth(), clockPos.y + 13);
				} else {
					if (waitSeat > 0 && waitSeat <= getSeatCount()
							&& (scrollOffset >= 0 && scrollOffset < seatRects[0].height())) {

						// 计算绘制区域位置
						int offset = seatToView(waitSeat - 1);
						// The source band starts at the same fraction of the mask as the offset is
						// of the box. For example, an offset of 30 in a 60-pixel box on an
						// 80-pixel mask starts at row 40.
						Rect sourceRect = new Rect(0,
								(int) (clockMaskIcon.getFrameHeight() * (scrollOffset / seatRects[offset]
										.height())), clockMaskIcon.getFrameWidth(),
								clockMaskIcon.getFrameHeight());
						// The destination top moves down by the offset, so the covered part of the
						// seat shrinks as time runs out.
						Rect destRect = new Rect(seatRects[offset].left,
								seatRects[offset].top + (int) scrollOffset,
								seatRects[offset].right,
								seatRects[offset].bottom);
						clockMaskIcon.drawClip(canvas, sourceRect, destRect);
					}
				}
			}
		}
	}

	/**
	 * Moves the task list to this game type and posts action 7, which opens the panel.
	 */
	public void showTaskList() {
		resultPanel.scrollToItem(room.gameType);
		sendMessage(7, 0, null, 10);
	}

	/**
	 * Tapping the same seat again only closes its card. Tapping another seat closes the old card
	 * and opens a new one.
	 */
	public void showSeatMenu(int seatNo) {
		if (seatMenu.isShown()) {
			hideSeatMenu();
			if (selectedSeat == seatNo)
				return;
		}

		if (isSeatUsed(seatNo)) {
			GameUtils.playSound("sound/pop.mp3");
			int left = seatRects[seatToView(seatNo)].left;
			int top = seatRects[seatToView(seatNo)].top;
			int cardWidth = seatMenu.getCardWidth();
			int cardHeight = seatMenu.getCardHeight();
			// Keeps the card on screen with a 5-pixel margin. For example, on a 480-wide screen a
			// 200-wide card at x 400 moves to x 275.
			if (left + cardWidth > GameUtils.getScreenWidth())
				left = GameUtils.getScreenWidth() - cardWidth - 5;
			if (top + cardHeight > GameUtils.getScreenHeight())
				top = GameUtils.getScreenHeight() - cardHeight - 5;
			seatMenu.layout(left, top, left + cardWidth, top + cardHeight);
			selectedSeat = seatNo;
			// Posts code 5 with the seat number, the same number handleMessage's case 5 uses to
			// fill and show the card.
			sendCode(5, seatNo);
		}
	}

	public void onCreateViews() {
	}

	// 检测玩家是否已进入房间
	public boolean isSeatUsed(int number) {
		boolean flag = false;
		// A seat counts as used only when its user id is above 100.
		if (number >= 0 && number < 8
				&& (seats[number] != null && seats[number].userId > 100)) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Returns null outside 0 to 7.
	 */
	public SeatData getSeat(int seat) {
		if (seat >= 0 && seat < 8)
			return seats[seat];
		return null;
	}

	public void onDestroyViews() {
	}

	@Override
	public int getLayoutWidth() {
		return GameUtils.getScreenWidth();
	}

	public boolean hasBet(int seat) {
		if (seat >= 0 && seat < 8)
			return seats[seat].gender > 0;
		return false;
	}

	@Override
	public int getLayoutHeight() {
		return GameUtils.getScreenHeight();
	}

	/**
	 * Empties the first seat among 0 to maxSeats - 1 whose user id matches, without a redraw.
	 */
	public void removeSeat(int userId) {
		for (int i = 0; i < maxSeats; i++) {
			if (seats[i].userId == userId) {
				seats[i] = new SeatData();
				break;
			}
		}
	}

	/**
	 * Returns the top-left corner of a slot, or (0,0) when the index is out of range.
	 */
	public Point getSeatPosition(int index) {
		if (index >= 0 && index <= maxSeats)
			return new Point(seatRects[index].left, seatRects[index].top);
		return new Point();
	}

	public RoomInfo getRoomInfo() {
		return room;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		onDrawGame(canvas);
		if (!this.playing) {
			repainting = true;
			repainting = false;
		}
	}

	// 不响应返回按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		if (hasExtra)
			extraView2.layout(0, 0, getLayoutWidth(),
					getLayoutHeight());

		noticePanel.layout(0, 0, getLayoutWidth(), getLayoutHeight());

		// Centres the 341x288 chat panel. For example, an 800x480 screen puts it at (229,96).
		playPanel.layout((getLayoutWidth() - 341) / 2, (getLayoutHeight() - 288) / 2,
				(getLayoutWidth() - 341) / 2 + 341, (getLayoutHeight() - 288) / 2 + 288);
		menuButton.layout(menuRect.left, menuRect.top, menuRect.right,
				menuRect.bottom);
		// The 326x290 room window, centred.
		roomLogic.layout((getLayoutWidth() - 326) / 2, (getLayoutHeight() - 290) / 2,
				(getLayoutWidth() + 326) / 2, (getLayoutHeight() + 290) / 2);

		// The seat card and the user-info box share the box next to the selected seat, clamped to
		// the screen like in showSeatMenu.
		int l = seatRects[seatToView(selectedSeat)].left;
		int t = seatRects[seatToView(selectedSeat)].top;
		int w = seatMenu.getCardWidth();
		int h = seatMenu.getCardHeight();
		if (l + w > GameUtils.getScreenWidth())
			l = GameUtils.getScreenWidth() - w - 5;
		if (t + h > GameUtils.getScreenHeight())
			t = GameUtils.getScreenHeight() - h - 5;

		seatMenu.layout(l, t, l + w, t + h);
		actionMenu.layout(l, t, l + w, t + h);
		int rl = (getLayoutWidth() - resultPanel.width) / 2;
		int rt = (getLayoutHeight() - resultPanel.height) / 2;
		resultPanel.layout(rl, rt, rl + resultPanel.width, rt
				+ resultPanel.height);
		rl = (getLayoutWidth() - scorePanel.width) / 2;
		rt = (getLayoutHeight() - scorePanel.height) / 2;
		scorePanel.layout(rl, rt, rl + scorePanel.width, rt
				+ scorePanel.height);
		if (statPanel != null) {
			rl = (getLayoutWidth() - statPanel.width) / 2;
			rt = (getLayoutHeight() - statPanel.height) / 2;
			statPanel.layout(rl, rt, rl + statPanel.width, rt
					+ statPanel.height);
		}

		// The marquee is the screen width minus 100, at most 300, centred 20 pixels from the top
		// and 24 pixels high.
		w = (getLayoutWidth() - 100);

		if (w > 300)
			w = 300;

		l = (getLayoutWidth() - w) / 2;
		marquee.layout(l, 20, l + w, 20 + 24);

		// 筹码堆叠区域以及分数提示
		for (int i = 0; i < 8; i++) {
			// Each chip stack sits 16 pixels right and 17 pixels down from its seat corner, at
			// chip width by 60.
			l = getSeatPosition(i).x + 16;
			t = getSeatPosition(i).y + 17;
			seatHeaders[i].setPosition(l, t);
			seatHeaders[i].layout(l, t, l + ChipStackView.getChipWidth(), t
					+ 60);

			// Each score tip sits 65 pixels below its seat and is pushed left so its 68-pixel
			// width stays on screen.
			l = getSeatPosition(i).x;
			t = getSeatPosition(i).y + 65;
			seatTips[i].setOffset(l, t);

			if (l > GameUtils.getScreenWidth() - 68)
				l = GameUtils.getScreenWidth() - 68;
			seatTips[i].layout(l, t, l + 68, t + 32);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		boolean result = false;
		switch (action) {
		case MotionEvent.ACTION_DOWN:

			// A tap on any seat box opens that seat's card and ends the handling there.
			for (int i = 0; i < getSeatCount(); i++) {
				if (seatRects[seatToView(i)].contains(x, y)) {
					showSeatMenu(i);
					result = true;
					return result;
				}
			}

			dragging = false;
			menuPressed = false;
			// A tap on the menu box closes the chat panel if it is open. Otherwise it marks the
			// button as pressed, and a tap anywhere else closes all panels.
			if (menuRect.contains(x, y)) {
				if (playPanel.isShown()) {
					hidePanels();
					result = true;
					break;
				}
				menuPressed = true;
				result = true;
			} else {
				hideSeatMenu();
				menuPressed = false;
				hidePanels();
			}

			break;
		default:
			break;
		}
		return result;
	}

	public RoomConnection getGameClient() {
		return client;
	}

	/**
	 * Called once per second. At zero it clears the timers before calling onTimeout, so the hook
	 * sees no countdown running; otherwise it schedules the next second.
	 */
	public void onCountdown(int seat) {
		countdown--;
		if (countdown <= 0) {
			clearTimers();
			onTimeout(seat);
		} else {
			mainHandler.postDelayed(countDown, 1000);
		}
		redraw();
	}

	// 设置卡片显示位置。增加座位数量
	public void setSeatNum(int number) {
	}

	public boolean isAutoMode() {
		return autoMode;
	}

	// 倒计时结束
	public void onTimeout(int seat) {
	}

	// 倒计时每秒一步之后调用（ReloadTask 先 onCountdown 再调它），供各桌覆盖
	public void onBeforeStop(int seat) {
	}

	public boolean isNoticeShown() {
		return noticePanel.isShown();
	}

	/**
	 * Clears the table to a watching state with eight empty seats. It does not redraw;
	 * onSeatUpdate redraws after calling it.
	 */
	public void reset() {
		state = 0;
		playing = false;
		tableNo = -1;
		mySeat = -1;
		for (int i = 0; i < 8; i++) {
			seats[i] = new SeatData();
		}
	}

	public void onExitGame() {
	}

	/**
	 * During a game it shows a force-exit question and returns false, leaving the rest to the
	 * dialog listeners. Otherwise it leaves the room at once and returns true.
	 */
	public boolean confirmExit() {
		boolean flag = false;
		if (getState() > 0) {
			dialog = new Dialog(GameUtils.getActivity(),
					GameUtils.getResId("style", "DialogMsgBox"));
			dialog.setContentView(GameUtils.getResId("layout",
					"messagebox"));
			TextView msgboxTxt = (TextView) dialog.findViewById(GameUtils.getResId(
					"id", "msgboxtxt"));
			msgboxTxt.setText("\u60a8\u6b63\u5728\u6e38\u620f\u4e2d\uff0c\u662f\u5426\u5f3a\u9000\uff1f");

			Button msgboxok = (Button) dialog.findViewById(GameUtils.getResId(
					"id", "msgboxok"));
			msgboxok.setOnClickListener(new ForceExitClickListener(this));

			Button msgboxnok = (Button) dialog.findViewById(GameUtils.getResId(
					"id", "msgboxnok"));
			msgboxnok.setOnClickListener(new CancelForceExitClickListener(this));

			dialog.show();
		} else {
			getGameClient().leaveRoom();
			flag = true;
		}
		return flag;
	}

	/**
	 * Capped at 8 in the constructor, so loops up to this value stay within the seat arrays.
	 */
	public int getSeatCount() {
		return maxSeats;
	}

	public int getState() {
		return state;
	}

	public int getTableNo() {
		return tableNo;
	}

	// 只是旁观（未入座）
	public boolean isWatching() {
		// Any negative seat, including the initial -1, counts as watching.
		return mySeat < 0;
	}

	public int getMySeat() {
		return mySeat;
	}

	public void redraw() {
		invalidate();
	}
}
