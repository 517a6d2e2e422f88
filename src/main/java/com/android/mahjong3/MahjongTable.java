/*
 * Draws a four-seat mahjong table and keeps it in step with a game server. onRefresh and
 * onStatusPacket decode packets into seatState, claimState, lastDiscard and drawnTile, while the
 * claim buttons and the touch handler write action packets back through sendBytes. Tile moves are
 * shown as TileEffectView overlays, and each animation posts a delayed message that handleMessage
 * later uses to commit the move into hands, melds or discard piles. Each seat's hand is held
 * twice: seatState.hands is what drawHands paints, with 99 marking a slot whose tile is in flight,
 * and handTiles is the compacted target that syncHandState copies back.
 */
package com.android.mahjong3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.android.city78.Session;
import com.android.city78.GameUtils;
import com.android.city78.GameView;
import com.android.city78.PacketBuffer;
import com.android.city78.PanelLayout;
import com.android.city78.RoomConnection;
import com.android.city78.SpriteSheet;
import com.android.mahjong2.ActionLabelView;

import java.util.Vector;

/**
 * Registers as a GestureDetector listener, but every gesture callback below returns false or does
 * nothing; taps are handled directly in onTouchEvent.
 */
public class MahjongTable extends GameView implements GestureDetector.OnGestureListener {
	int tileWidth;
	int tileHeight;
	/**
	 * Top-left corner from which a drawn tile flies to its seat. computeTileSizes centers it on
	 * the screen for one hand tile and raises it 10 px.
	 */
	Point tileCenter;
	final boolean active;
	SeatState seatState;
	Wall[] walls;
	ActionState actionState;
	/**
	 * Last claim result decoded by readActionResult. handleMessage case 205 reads its actionType
	 * after the meld animation to choose between upgrading an existing meld and appending a new
	 * one.
	 */
	PlayerState actionResult;
	/**
	 * Discard that has been announced but not yet moved into its owner's river; seat -1 and tile 0
	 * mean none. flushPendingDiscard animates it to the river and clears it, and several handlers
	 * call that first so an old discard does not stay in the middle of the table when the next
	 * event arrives.
	 */
	TimerState lastDiscard;
	SpareHolder[] spares;
	/**
	 * Tile just drawn, painted apart from the hand at drawnPositions; seat -1 and tile 0 mean
	 * none. sendWin treats a seat >= 0 here as a self-drawn win.
	 */
	TimerState drawnTile;
	/**
	 * Claim options for the current window, replaced by readActionState on each packet. The send
	 * methods fill its result, and sendActionState writes the whole record back in the same
	 * layout.
	 */
	Meld claimState;
	Scoreboard scoreboard;
	/**
	 * Tiles left in the wall, taken from the table-state int and decremented once per draw packet
	 * (command 111). The corner box is painted while the count is above 0, and its number only
	 * while it is below 100.
	 */
	int remainingTiles;
	/**
	 * Value of the tile picked by touch, from the hand or from the drawn slot. Command 106
	 * re-shows the discard button when a pick is still standing, and sendTing clears it.
	 */
	byte selectedTile;
	TileHandView chiChooser;
	ActionLabelView[] actionLabels;
	PlayerBubble[] bubbles;
	/**
	 * Per-seat tile that drawHands highlights with the fu mask; 0 means none. It is set from hu
	 * results and from round data, and cleared at round start and at the status reset.
	 */
	byte[] huTiles;
	ActionLabelView jingLabel;
	PlayerBubble jingBubble;
	public RuleSettingsView ruleSettings;
	SoundSettingView soundSettings;
	ThemeSettingsView themeSettings;
	int pendingIndex;
	/**
	 * Voice pack code, used both as folder and as file prefix, for example
	 * sound/pt/male/pt_male_chi.wav. onClear replaces the default with the chosen setting.
	 */
	String voiceCode;
	/**
	 * wildTile and flipTile come from message 105 (arg % 100 and arg / 100) or from the status
	 * snapshot. onDrawGame shows the wild tile in the corner box, or the flip tile while no wild
	 * tile is set.
	 */
	byte wildTile;
	byte flipTile;
	/**
	 * Seat whose turn or claim window is open. Every send method requires it to equal my seat, and
	 * sendActionState sets it to -1 so one window can be answered only once.
	 */
	int currentSeat;
	int spareCount;
	Button tingButton;
	Button chiButton;
	Button pengButton;
	Button gangButton;
	Button huButton;
	Button passButton;
	Button discardButton;
	/**
	 * Turns and claim windows for my seat with no touch in between. onTouchEvent resets it, and at
	 * 3 the command 102 and 106 handlers show the notice and post message 101 to answer
	 * automatically.
	 */
	int idleTurns;
	Bitmap backgroundBitmap;
	Bitmap bankerBitmap;
	Bitmap logoBitmap;
	Bitmap tingBitmap;
	SpriteSheet handSheet;
	SpriteSheet handTingSheet;
	SpriteSheet diceSheet;
	SpriteSheet[] outSheets;
	SpriteSheet bigHandSheet;
	SpriteSheet bigHandTingSheet;
	public SpriteSheet[] bigOutSheets;
	Bitmap back02Bitmap;
	Bitmap back13Bitmap;
	Bitmap stand1Bitmap;
	Bitmap stand2Bitmap;
	Bitmap stand3Bitmap;
	Bitmap fuMask;
	SpriteSheet back02Sheet;
	SpriteSheet back13Sheet;
	SpriteSheet stand1Sheet;
	SpriteSheet stand2Sheet;
	SpriteSheet stand3Sheet;
	Bitmap jingMask;
	Bitmap fuMask0;
	Bitmap jingMask0;
	Bitmap fuMask1;
	Bitmap jingMask1;
	Bitmap fuMask2;
	Bitmap jingMask2;
	Bitmap fuMask3;
	Bitmap jingMask3;
	/**
	 * Set when my own ting result arrives. While it is true, hand taps are ignored and my hand is
	 * painted from the ting sprite sheet.
	 */
	boolean tingDeclared; // 听牌
	/**
	 * Per-view sprite sizes filled by computeTileSizes. out is the face-up discard frame, back is
	 * the face-down bitmap (back02 for views 0 and 2, back13 for views 1 and 3), and stand is the
	 * upright hidden tile.
	 */
	int[] outWidths;
	int[] backWidths;
	int[] standWidths;
	int[] outHeights;
	int[] backHeights;
	int[] standHeights;
	/**
	 * Both are reassigned by computeTileSizes from sprite sizes. The same sheet stands on both
	 * sides of each ratio, so they come out as 28 and 16.
	 */
	int meldSpacing;
	int meldRowHeight;
	/**
	 * Draw that arrived while a discard was still pending, packed as tile * 10 + seat (tile 23 to
	 * seat 2 is 232); 0 means none. Message 203 replays it after the discard reaches the river,
	 * and command 108 commits it directly.
	 */
	int pendingClaim;
	/**
	 * Screen anchors per view. drawHands and drawRiver rewrite them on every frame and onLayout
	 * sets seatCenters; animations read them as start and end points, so they hold the most
	 * recently painted layout.
	 */
	Point[] handOrigins;
	Point[] seatCenters;
	Point[] riverEnds;
	Point[] meldEnds;
	Point[] drawnPositions;
	/**
	 * Compacted per-seat hand without 99 gaps. For my seat, addTileToHand keeps it sorted and it
	 * gives the target order for animateHandToRiver; for other seats, addTileToHand and
	 * removeTileFromHand only change its count.
	 */
	TileList[] handTiles;
	/**
	 * claimEffects holds draw, discard and meld animations, and moveEffects holds hand re-sorting
	 * animations. clearClaimViews and clearDiscardViews detach each set from effectLayer.
	 */
	Vector<TileEffectView> claimEffects;
	Vector<TileEffectView> moveEffects;
	int tileGap;
	/**
	 * Hit areas for my hand and my drawn tile, set while drawHands paints view 0 and read by
	 * onTouchEvent.
	 */
	Rect handRect;
	Rect drawnRect;
	boolean drawnSelected;
	/**
	 * Index of the lifted hand tile, or -1 for none; drawnSelected marks the drawn tile instead.
	 * The touch handler sets at most one of the two.
	 */
	int selectedIndex;
	/**
	 * Frames of dice shaking painted so far. onDrawGame shows random faces until this reaches 6,
	 * then paints the real values.
	 */
	int diceFrames;
	Point[] dicePositions;
	/**
	 * Time of the last touch down, used to detect a second tap within 300 ms.
	 */
	long lastTouchTime;
	/**
	 * Whether ting, chi, peng and gang get a place in onLayout's button row.
	 */
	boolean[] buttonSlots;
	ScorePanelView scorePanel;
	Context context;
	PanelLayout effectLayer;
	SpriteSheet sparrowOutSheet;
	SpriteSheet bubbleSheet;
	Button settingsButton;
	Button startButton;
	Button changeDeskButton;
	Button inviteButton;
	Button autoButton;

	public MahjongTable(Context context, RoomConnection connection) {
		super(context, connection);
		// Counter reused by the addView loop further down.
		int i = 0;
		this.active = true;
		this.seatState = new SeatState(this);
		this.walls = new Wall[4];
		this.actionState = new ActionState(this);
		this.actionResult = new PlayerState(this);
		this.lastDiscard = new TimerState(this);
		this.spares = new SpareHolder[4];
		this.drawnTile = new TimerState(this);
		this.claimState = new Meld(this);
		this.scoreboard = new Scoreboard(this);
		this.remainingTiles = 0;
		this.selectedTile = 0;
		this.chiChooser = null;
		this.actionLabels = new ActionLabelView[4];
		this.bubbles = new PlayerBubble[4];
		this.huTiles = new byte[4];
		this.jingLabel = null;
		this.jingBubble = null;
		this.ruleSettings = null;
		this.soundSettings = null;
		this.themeSettings = null;
		this.pendingIndex = -1;
		this.voiceCode = "pt";
		this.wildTile = 0;
		this.flipTile = 0;
		this.currentSeat = 0;
		this.spareCount = 0;
		this.tingButton = null;
		this.chiButton = null;
		this.pengButton = null;
		this.gangButton = null;
		this.huButton = null;
		this.passButton = null;
		this.discardButton = null;
		this.idleTurns = 0;
		this.backgroundBitmap = null;
		this.bankerBitmap = null;
		this.logoBitmap = null;
		this.tingBitmap = null;
		this.handSheet = null;
		this.handTingSheet = null;
		this.diceSheet = null;
		this.outSheets = new SpriteSheet[4];
		this.bigHandSheet = null;
		this.bigHandTingSheet = null;
		this.bigOutSheets = new SpriteSheet[4];
		this.back02Bitmap = null;
		this.back13Bitmap = null;
		this.stand1Bitmap = null;
		this.stand2Bitmap = null;
		this.stand3Bitmap = null;
		this.fuMask = null;
		this.back02Sheet = null;
		this.back13Sheet = null;
		this.stand1Sheet = null;
		this.stand2Sheet = null;
		this.stand3Sheet = null;
		this.jingMask = null;
		this.fuMask0 = null;
		this.jingMask0 = null;
		this.fuMask1 = null;
		this.jingMask1 = null;
		this.fuMask2 = null;
		this.jingMask2 = null;
		this.fuMask3 = null;
		this.jingMask3 = null;
		this.tingDeclared = false;
		this.outWidths = new int[4];
		this.backWidths = new int[4];
		this.standWidths = new int[4];
		this.outHeights = new int[4];
		this.backHeights = new int[4];
		this.standHeights = new int[4];
		this.meldSpacing = 28;
		this.meldRowHeight = 16;
		this.pendingClaim = 0;
		this.handOrigins = new Point[4];
		this.seatCenters = new Point[4];
		this.riverEnds = new Point[4];
		this.meldEnds = new Point[4];
		this.drawnPositions = new Point[4];
		this.handTiles = new TileList[4];
		this.claimEffects = new Vector<>();
		this.moveEffects = new Vector<>();
		this.tileGap = 16;
		this.handRect = new Rect();
		this.drawnRect = new Rect();
		this.drawnSelected = false;
		this.selectedIndex = -1;
		this.diceFrames = 0;
		this.dicePositions = new Point[2];
		this.lastTouchTime = 0L;
		this.buttonSlots = new boolean[4];
		this.scorePanel = null;
		setBackgroundColor(0);
		this.seatMenu = new ResultPanelView(context, this);
		this.selectedIndex = -1;
		this.drawnSelected = false;
		// drawFlag names the seat that drawFlying marks with the banker icon; -1 draws no icon.
		this.seatState.drawFlag = -1;
		setState(0);
		this.context = context;
		this.effectLayer = new PanelLayout(context);
		addView(this.effectLayer);
		// The overlay spans the whole screen, so effect coordinates are the same screen
		// coordinates that onDrawGame uses.
		this.effectLayer.layout(0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
		this.sparrowOutSheet = new SpriteSheet(GameUtils
				.loadBitmap(GameUtils.getResId("drawable",
						"sparrow_out")), 1, 1);
		this.bubbleSheet = new SpriteSheet(GameUtils.loadBitmap(GameUtils
				.getResId("drawable", "paopao")), 1, 1);
		this.chiChooser = new TileHandView(context, this);
		// One action label and one bubble per view, plus one extra pair for the jing reveal.
		for (int seat = 0; seat < 4; seat++) {
			this.huTiles[seat] = 0;
			this.actionLabels[seat] = new ActionLabelView(context);
			this.bubbles[seat] = new PlayerBubble(context, this);
		}
		this.jingLabel = new ActionLabelView(context);
		this.jingBubble = new PlayerBubble(context, this);
		this.dicePositions[0] = new Point(230, 150);
		this.dicePositions[1] = new Point(260, 180);
		// All four slots start on, then ting and chi are switched off, so onLayout gives those two
		// buttons no position and the row begins with peng.
		for (int seat = 0; seat < 4; seat++)
			this.buttonSlots[seat] = true;
		this.buttonSlots[0] = false;
		this.buttonSlots[1] = false;
		this.logoBitmap = GameUtils.loadAssetBitmap("public/logo_dr.png");
		this.bankerBitmap = GameUtils.loadAssetBitmap("public/zhuang.png");
		this.diceSheet = new SpriteSheet(
				GameUtils.loadAssetBitmap("public/dice.png"), 1, 6);
		this.tingBitmap = GameUtils.loadAssetBitmap("public/ting.png");
		// Tile sheets hold 42 frames in one row, addressed by tileToSheetIndex(tile) - 1.
		this.handSheet = new SpriteSheet(GameUtils
				.loadAssetBitmap("public/sparrow/yellow/show1_sparrow.png"), 1, 42);
		this.handTingSheet = new SpriteSheet(GameUtils
				.loadAssetBitmap("public/sparrow/yellow/show2_sparrow.png"), 1, 42);
		this.outSheets[0] = new SpriteSheet(GameUtils
				.loadAssetBitmap("public/sparrow/yellow/out0_sparrow.png"), 1, 42);
		this.outSheets[1] = new SpriteSheet(GameUtils
				.loadAssetBitmap("public/sparrow/yellow/out1_sparrow.png"), 1, 42);
		this.outSheets[2] = new SpriteSheet(GameUtils
				.loadAssetBitmap("public/sparrow/yellow/out2_sparrow.png"), 1, 42);
		this.outSheets[3] = new SpriteSheet(GameUtils
				.loadAssetBitmap("public/sparrow/yellow/out3_sparrow.png"), 1, 42);
		this.back02Bitmap = GameUtils.loadAssetBitmap("public/sparrow/yellow/back02.png");
		this.back13Bitmap = GameUtils.loadAssetBitmap("public/sparrow/yellow/back13.png");
		this.stand1Bitmap = GameUtils.loadAssetBitmap("public/sparrow/yellow/stand1.png");
		this.stand2Bitmap = GameUtils.loadAssetBitmap("public/sparrow/yellow/stand2.png");
		this.stand3Bitmap = GameUtils.loadAssetBitmap("public/sparrow/yellow/stand3.png");
		this.fuMask = GameUtils.loadAssetBitmap("public/sparrow/fu_mask.png");
		this.jingMask = GameUtils.loadAssetBitmap("public/sparrow/jing_mask.png");
		this.fuMask0 = GameUtils.loadAssetBitmap("public/sparrow/fu_mask0.png");
		this.jingMask0 = GameUtils.loadAssetBitmap("public/sparrow/jing_mask0.png");
		this.fuMask1 = GameUtils.loadAssetBitmap("public/sparrow/fu_mask1.png");
		this.jingMask1 = GameUtils.loadAssetBitmap("public/sparrow/jing_mask1.png");
		this.fuMask2 = GameUtils.loadAssetBitmap("public/sparrow/fu_mask2.png");
		this.jingMask2 = GameUtils.loadAssetBitmap("public/sparrow/jing_mask2.png");
		this.fuMask3 = GameUtils.loadAssetBitmap("public/sparrow/fu_mask3.png");
		this.jingMask3 = GameUtils.loadAssetBitmap("public/sparrow/jing_mask3.png");
		this.settingsButton = addButton(GameUtils.getResId("drawable", "bt_set"),
				new OverlayToggleListener(this));
		// Buttons are created here but all start hidden. Handlers below show each one when the
		// server offers the matching action or when the round state calls for it.
		this.startButton = new Button(GameUtils.getActivity());
		this.startButton.setBackgroundResource(GameUtils.getResId("drawable",
				"bt_start"));
		this.startButton.setOnClickListener(new ConfirmClickListener(this));
		this.changeDeskButton = new Button(GameUtils.getActivity());
		this.changeDeskButton.setBackgroundResource(GameUtils.getResId("drawable",
				"bt_change_desk"));
		this.changeDeskButton.setOnClickListener(new ClosePanelsClickListener(this));
		this.inviteButton = addLabeledButton(null,
				GameUtils.getResId("drawable", "bt_wxyq"),
				new ShareClickListener(this));
		this.inviteButton.setVisibility(View.GONE);
		this.autoButton = new Button(GameUtils.getActivity());
		this.autoButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_tuo"));
		this.autoButton.setOnClickListener(new DrawClickListener(this));
		this.discardButton = new Button(GameUtils.getActivity());
		this.discardButton.setBackgroundResource(GameUtils.getResId("drawable",
				"bt_chu"));
		this.discardButton.setOnClickListener(new ChowClickListener(this));
		this.tingButton = new Button(GameUtils.getActivity());
		this.tingButton.setBackgroundResource(GameUtils.getResId("drawable",
				"bt_ting"));
		this.tingButton.setText("");
		this.tingButton.setOnClickListener(new ReadyClickListener(this));
		this.chiButton = new Button(GameUtils.getActivity());
		this.chiButton.setBackgroundResource(GameUtils.getResId("drawable",
				"bt_chi"));
		this.chiButton.setText("");
		this.chiButton.setOnClickListener(new PongClickListener(this));
		this.pengButton = new Button(GameUtils.getActivity());
		this.pengButton.setBackgroundResource(GameUtils.getResId("drawable",
				"bt_peng"));
		this.pengButton.setText("");
		this.pengButton.setOnClickListener(new HuClickListener(this));
		this.gangButton = new Button(GameUtils.getActivity());
		this.gangButton.setBackgroundResource(GameUtils.getResId("drawable",
				"bt_gang"));
		this.gangButton.setText("");
		this.gangButton.setOnClickListener(new PassClickListener(this));
		this.huButton = new Button(GameUtils.getActivity());
		this.huButton.setBackgroundResource(GameUtils.getResId("drawable",
				"bt_hu"));
		this.huButton.setText("");
		this.huButton.setOnClickListener(new DiscardClickListener(this));
		this.passButton = new Button(GameUtils.getActivity());
		this.passButton.setBackgroundResource(GameUtils.getResId("drawable",
				"bt_qi"));
		this.passButton.setText("");
		this.passButton.setOnClickListener(new KongClickListener(this));
		this.startButton.setVisibility(View.GONE);
		this.changeDeskButton.setVisibility(View.GONE);
		this.tingButton.setVisibility(View.GONE);
		this.autoButton.setVisibility(View.GONE);
		this.chiButton.setVisibility(View.GONE);
		this.pengButton.setVisibility(View.GONE);
		this.gangButton.setVisibility(View.GONE);
		this.huButton.setVisibility(View.GONE);
		this.passButton.setVisibility(View.GONE);
		this.discardButton.setVisibility(View.GONE);
		this.startButton.setTextColor(-1);
		this.changeDeskButton.setTextColor(-1);
		this.tingButton.setTextColor(-1);
		this.autoButton.setTextColor(-1);
		this.chiButton.setTextColor(-1);
		this.pengButton.setTextColor(-1);
		this.gangButton.setTextColor(-1);
		this.huButton.setTextColor(-1);
		this.passButton.setTextColor(-1);
		this.discardButton.setTextColor(-1);
		this.chiChooser.setVisibility(View.GONE);
		for (int seat = 0; seat < 4; seat++) {
			this.actionLabels[seat].setVisibility(View.GONE);
			this.bubbles[seat].setVisibility(View.GONE);
		}
		this.jingLabel.setVisibility(View.GONE);
		this.jingBubble.setVisibility(View.GONE);
		this.scorePanel = new ScorePanelView(GameUtils.getActivity(), this);
		this.scorePanel.setVisibility(View.GONE);
		// Children are drawn in the order they are added, so the score panel and the settings
		// panels added later sit above the action buttons.
		addView(this.chiChooser);
		for (; i < 4; i++) {
			addView(this.actionLabels[i]);
			addView(this.bubbles[i]);
		}
		addView(this.jingLabel);
		addView(this.jingBubble);
		addView(this.startButton);
		addView(this.changeDeskButton);
		addView(this.autoButton);
		addView(this.tingButton);
		addView(this.chiButton);
		addView(this.pengButton);
		addView(this.gangButton);
		addView(this.huButton);
		addView(this.passButton);
		addView(this.discardButton);
		addView(this.scorePanel);
		this.ruleSettings = new RuleSettingsView(GameUtils.getActivity(), this);
		this.ruleSettings.setVisibility(View.GONE);
		addView(this.ruleSettings);
		this.soundSettings = new SoundSettingView(GameUtils.getActivity(), this);
		this.soundSettings.setVisibility(View.GONE);
		addView(this.soundSettings);
		this.themeSettings = new ThemeSettingsView(GameUtils.getActivity(), this);
		addView(this.themeSettings);
		// The theme picker stays open on first run and is hidden once a tile color has been
		// stored.
		if (GameUtils.getInt("game_mj_color", -1) >= 0)
			this.themeSettings.setVisibility(View.GONE);
		// Loads the background and the large tile sheets painted by drawHands. computeTileSizes
		// then creates handTiles and the anchor points, which the draw and animation code needs
		// before the first frame.
		setTableStyle(this.themeSettings.getBackIndex());
		setTileTheme(this.themeSettings.getColorIndex());
		resetLayout();
		computeTileSizes();
		initViews();
	}

	/**
	 * Per-view sizes of the face-down back bitmaps and of the upright hidden tiles. The
	 * no-argument getTileWidth and getTileHeight further down return the hand tile size instead.
	 */
	int getTileWidth(int seat) {
		return this.backWidths[seat];
	}

	int getTileHeight(int seat) {
		return this.backHeights[seat];
	}

	int getTileInnerWidth(int seat) {
		return this.standWidths[seat];
	}

	int getTileInnerHeight(int seat) {
		return this.standHeights[seat];
	}

	/**
	 * Resets per-round state when a round starts. It hides the lobby buttons, shows the auto
	 * button, clears selections, counters and hu highlights, and refreshes each seat's avatar and
	 * name on the score panel.
	 */
	@Override
	public void settle() {
		super.settle();
		resetLayout();
		this.startButton.setVisibility(View.GONE);
		this.changeDeskButton.setVisibility(View.GONE);
		this.inviteButton.setVisibility(View.GONE);
		this.autoButton.setVisibility(View.VISIBLE);
		this.pendingClaim = 0;
		this.tingDeclared = false;
		this.idleTurns = 0;
		this.drawnSelected = false;
		for (int seat = 0; seat < 4; seat++) {
			this.scorePanel.setPlayerInfo(seat, GameUtils.getAvatar(
					this.seats[seat].userId, this.seats[seat].gender),
					this.seats[seat].nickname);
			this.huTiles[seat] = 0;
		}
		this.selectedIndex = -1;
		this.remainingTiles = 0;
		redraw();
	}

	/**
	 * Returns the table to the lobby after a round. It shows start plus either invite (when there
	 * is a room number) or change-desk, stops the timers, drops every running animation, moves any
	 * pending discard into its river and hides all claim buttons.
	 */
	@Override
	public void finishRound() {
		super.finishRound();
		this.startButton.setVisibility(View.VISIBLE);
		if (hasRoomNo()) {
			this.inviteButton.setVisibility(View.VISIBLE);
			this.changeDeskButton.setVisibility(View.GONE);
		} else {
			this.changeDeskButton.setVisibility(View.VISIBLE);
			this.inviteButton.setVisibility(View.GONE);
		}
		this.autoButton.setVisibility(View.GONE);
		this.discardButton.setVisibility(View.GONE);
		stopTimer();
		clearTimers();
		this.pendingClaim = 0;
		this.drawnTile.seat = -1;
		this.drawnTile.tile = 0;
		clearClaimViews();
		clearDiscardViews();
		this.diceFrames = 0;
		flushPendingDiscard();
		hideActionButtons();
		for (int seat = 0; seat < 4; seat++)
			this.actionLabels[seat].refresh();
		this.idleTurns = 0;
		this.selectedIndex = -1;
		this.drawnSelected = false;
		this.tingDeclared = false;
	}

	@Override
	public void tickTimer() {
		super.tickTimer();
	}

	public void resetLayout() {
	}

	/**
	 * Moves a pending discard into its owner's river. The seat range check keeps seatToView and
	 * the arrays in bounds, and clearing afterwards makes a repeated call do nothing.
	 */
	void flushPendingDiscard() {
		if ((this.lastDiscard.seat >= 0) && (this.lastDiscard.seat < 4)
				&& (this.lastDiscard.tile > 0)) {
			showIncomingTile(this.lastDiscard.seat, this.lastDiscard.tile);
			this.lastDiscard.seat = -1;
			this.lastDiscard.tile = 0;
		}
	}

	void hideActionButtons() {
		this.tingButton.setVisibility(View.GONE);
		this.chiButton.setVisibility(View.GONE);
		this.pengButton.setVisibility(View.GONE);
		this.gangButton.setVisibility(View.GONE);
		this.huButton.setVisibility(View.GONE);
		this.passButton.setVisibility(View.GONE);
	}

	/**
	 * Returns true when the score panel was showing and has now been hidden, which lets the touch
	 * handler treat that tap as used up.
	 */
	boolean dismissResultDialog() {
		boolean dismissed;
		if (this.scorePanel.isShown()) {
			GameUtils.hideView(this.scorePanel, 180, 120);
			this.scorePanel.setVisibility(View.GONE);
			dismissed = true;
		} else {
			dismissed = false;
		}
		return dismissed;
	}

	/**
	 * Acts only in my claim window (state 5). With hand 13, 14, 16 and claim tile 15,
	 * findChiOptions returns 6 (two runs), so the chooser is shown; a result of exactly 3 means
	 * one run, which is sent at once.
	 */
	void tryClaimTile() {
		if ((this.currentSeat == getMySeat()) && (getState() == 5)) {
			TileList options = new TileList(this);
			int count = findChiOptions(this.seatState.hands[getMySeat()].hand, options,
					this.claimState.claimTile);
			if (count != 0) {
				if (count == 3)
					sendChi(options.tiles);
				else
					this.chiChooser.setTiles(options.tiles);
			}
		}
	}

	/**
	 * Sends a peng made of three copies of the claimed tile, sourced from the discarder. Bit 0x2
	 * of actionMask must be on offer.
	 */
	void sendPeng() {
		if ((this.currentSeat == getMySeat()) && (getState() == 5)
				&& ((this.claimState.actionMask & 0x2) > 0)) {
			hideActionButtons();
			this.idleTurns = 0;
			this.claimState.confirmed = 1;
			this.claimState.result.seat = (byte) getMySeat();
			this.claimState.result.fromSeat = this.lastDiscard.seat;
			this.claimState.result.actionType = 2;
			for (int i = 0; i < 3; i++)
				this.claimState.result.tiles[i] = this.claimState.claimTile;
			sendActionState(this.claimState);
		}
	}

	/**
	 * Chooses the gang kind by mask priority. 0x4 takes the discard from its seat (type 4);
	 * otherwise 0x10 (type 16) and then 0x8 (type 8) are built from my own tiles. All four result
	 * tiles are set to gangTile.
	 */
	void sendGang() {
		if ((this.currentSeat == getMySeat())
				&& ((getState() == 5) || (getState() == 3))) {
			int mask = this.claimState.actionMask;
			if (((mask & 0x4) > 0) || ((mask & 0x10) > 0) || ((mask & 0x8) > 0)) {
				hideActionButtons();
				this.idleTurns = 0;
				this.claimState.confirmed = 1;
				this.claimState.result.seat = (byte) getMySeat();
				if ((mask & 0x4) > 0) {
					this.claimState.result.fromSeat = this.lastDiscard.seat;
					this.claimState.result.actionType = 4;
				} else if ((mask & 0x10) > 0) {
					this.claimState.result.fromSeat = (byte) getMySeat();
					this.claimState.result.actionType = 16;
				} else {
					this.claimState.result.fromSeat = (byte) getMySeat();
					this.claimState.result.actionType = 8;
				}
				for (int i = 0; i < 4; i++)
					this.claimState.result.tiles[i] = this.claimState.gangTile;
				sendActionState(this.claimState);
			}
		}
	}

	/**
	 * Sends a win (type 64) when bit 0x40 is offered. A tile held in drawnTile makes me the
	 * source; otherwise the last discarder is.
	 */
	void sendWin() {
		if ((this.currentSeat == getMySeat())
				&& ((getState() == 5) || (getState() == 3))
				&& ((this.claimState.actionMask & 0x40) > 0)) {
			hideActionButtons();
			this.claimState.confirmed = 1;
			this.claimState.result.seat = (byte) getMySeat();
			this.claimState.result.actionType = 64;
			if (this.drawnTile.seat >= 0)
				this.claimState.result.fromSeat = (byte) getMySeat();
			else
				this.claimState.result.fromSeat = this.lastDiscard.seat;
			sendActionState(this.claimState);
		}
	}

	/**
	 * Bit 0x80 maps to action type 128 with me as the source. readActionState shows the pass
	 * button for the same bit.
	 */
	void sendQiangGang() {
		if ((this.currentSeat == getMySeat())
				&& ((getState() == 5) || (getState() == 3))
				&& ((this.claimState.actionMask & 0x80) > 0)) {
			hideActionButtons();
			this.claimState.confirmed = 1;
			this.claimState.result.seat = (byte) getMySeat();
			this.claimState.result.actionType = 128;
			this.claimState.result.fromSeat = (byte) getMySeat();
			sendActionState(this.claimState);
		}
	}

	// 计算牌的坐标：横向座位返回x，纵向座位返回y
	int computeTileX(int view, int tile, TileList tiles) {
		// For view 0, the first matching entry in tiles gives the slot and is zeroed, so a second
		// copy of the same value finds the next slot; a value that is not found falls back to a
		// random slot. Other views show no faces, so they pick a random slot, and the vertical
		// views step by standHeights - 4. A tile equal to that view's drawn tile starts from
		// drawnPositions, and an empty list gives the hand origin.
		int x;
		if (view == 0) {
			if (tiles.flag <= 0) {
				x = this.handOrigins[view].x;
			} else {
				if ((seatToView(this.drawnTile.seat) != view)
						|| (this.drawnTile.tile != tile)) {
					int step = this.tileWidth;
					x = this.handOrigins[view].x;
					for (int i = 0; i < tiles.flag; i++) {
						if (tile == tiles.tiles[i]) {
							tiles.tiles[i] = 0;
							return x;
						}
						x += step;
					}
					return this.handOrigins[view].x + GameUtils.nextRandom()
							% tiles.flag * step;
				}
				x = this.drawnPositions[view].x;
			}
		} else if (view == 2) {
			if (tiles.flag <= 0) {
				x = this.handOrigins[view].x;
			} else if ((seatToView(this.drawnTile.seat) == view)
					&& (this.drawnTile.tile == tile)) {
				x = this.drawnPositions[view].x;
			} else {
				int step = this.standWidths[view];
				x = this.handOrigins[view].x - step
						* (GameUtils.nextRandom() % tiles.flag);
			}
		} else if ((view != 1) && (view != 3)) {
			x = 0;
		} else if (tiles.flag <= 0) {
			x = this.handOrigins[view].y;
		} else if ((seatToView(this.drawnTile.seat) == view)
				&& (this.drawnTile.tile == tile)) {
			x = this.drawnPositions[view].y;
		} else {
			int step = this.standHeights[view] - 4;
			x = this.handOrigins[view].y + step
					* (GameUtils.nextRandom() % tiles.flag);
		}
		return x;
	}

	/**
	 * Counts copies of tile among the first flag entries only.
	 */
	int countTile(TileList tiles, int tile) {
		int count = 0;
		for (int i = 0; i < tiles.flag; i++)
			if (tiles.tiles[i] == tile)
				count++;
		return count;
	}

	// 查找可以与 tile 组成顺子的组合，每组三张依次写入 options
	int findChiOptions(TileList hand, TileList options, byte tile) {
		// Tests the low, middle and high run shapes around tile and appends each run found as
		// three values. The return is 0, 3, 6 or 9, and options.tiles holds the runs in that
		// order.
		options.flag = 0;
		if ((countTile(hand, tile - 2) > 0) && (countTile(hand, tile - 1) > 0)) {
			options.tiles[options.flag] = (byte) (tile - 2);
			options.flag++;
			options.tiles[options.flag] = (byte) (tile - 1);
			options.flag++;
			options.tiles[options.flag] = tile;
			options.flag++;
		}
		if ((countTile(hand, tile - 1) > 0) && (countTile(hand, tile + 1) > 0)) {
			options.tiles[options.flag] = (byte) (tile - 1);
			options.flag++;
			options.tiles[options.flag] = tile;
			options.flag++;
			options.tiles[options.flag] = (byte) (tile + 1);
			options.flag++;
		}
		if ((countTile(hand, tile + 1) > 0) && (countTile(hand, tile + 2) > 0)) {
			options.tiles[options.flag] = tile;
			options.flag++;
			options.tiles[options.flag] = (byte) (tile + 1);
			options.flag++;
			options.tiles[options.flag] = (byte) (tile + 2);
			options.flag++;
		}
		return options.flag;
	}

	/**
	 * Copies only the first flag entries. Callers need a copy because indexOfTile and computeTileX
	 * zero the entries they match.
	 */
	TileList copyTiles(TileList source) {
		TileList copy = new TileList(this);
		copy.flag = source.flag;
		for (int i = 0; i < source.flag; i++)
			copy.tiles[i] = source.tiles[i];
		return copy;
	}

	/**
	 * Sends my seat and the chosen tile with command 108 during my turn (state 3), then clears the
	 * pick and hides the discard button. idleTurns is reset only while the auto-play notice is not
	 * shown.
	 */
	void sendTing(byte tile) {
		if ((this.currentSeat == getMySeat()) && (getState() == 3)) {
			PacketBuffer packet = new PacketBuffer(2);
			packet.writeByte((byte) this.currentSeat);
			packet.writeByte(tile);
			sendBytes(108, packet.getBuffer(), 0);
			this.selectedTile = 0;
			this.discardButton.setVisibility(View.GONE);
			if (!isNoticeShown())
				this.idleTurns = 0;
		}
	}

	/**
	 * Flies a drawn tile from the table center to the seat's drawn slot. It then posts message 201
	 * carrying tile * 10 + seat, so the tile is committed to drawnTile after 300 ms.
	 */
	void showDiscardTile(byte seat, byte tile) {
		TileEffectView effect = new TileEffectView(this.context, this);
		this.effectLayer.addView(effect);
		effect.showTileBetween(0, seat, tile, this.tileCenter,
				this.drawnPositions[seatToView(seat)], true);
		this.claimEffects.add(effect);
		sendMessage(201, tile * 10 + seat, null, 300);
	}

	/**
	 * For my seat, each hand tile whose sorted target index differs from its current index (or
	 * every tile when offset is non-zero) is marked 99 and animated to its new slot, and a drawn
	 * tile is also flown into the hand. Message 206 then copies handTiles back after 300 ms. Other
	 * seats have no re-sort animation and are synced at once.
	 */
	void animateHandToRiver(byte seat, byte drawn, int offset) {
		if (seat == getMySeat()) {
			int view = seatToView(seat);
			TileList sorted = copyTiles(this.handTiles[seat]);
			for (int i = 0; i < this.seatState.hands[seat].hand.flag; i++) {
				byte tile = this.seatState.hands[seat].hand.tiles[i];
				if ((tile > 0) && (tile != 99)) {
					// indexOfTile zeroes the matched entry in sorted, so two copies of 15 are sent
					// to two different slots.
					int target = indexOfTile(sorted, tile);
					if ((target != i) || (offset != 0)) {
						this.seatState.hands[seat].hand.tiles[i] = 99;
						int fromX;
						int fromY;
						int toY;
						int toX;
						// Views 1 and 3 lay the hand out along y, and views 0 and 2 along x.
						// offset shifts only view 0 targets, to where the row will begin after the
						// hand changes.
						if ((view != 0) && (view != 2)) {
							fromY = positionOfSeatTile(view, i);
							fromX = this.handOrigins[view].x;
							toY = positionOfSeatTile(view, target);
							toX = this.handOrigins[view].x;
						} else {
							fromX = positionOfSeatTile(view, i);
							fromY = this.handOrigins[view].y;
							toX = positionOfSeatTile(view, target);
							if (view == 0)
								toX += offset;
							toY = this.handOrigins[view].y;
						}
						if ((fromX != toX) || (fromY != toY)) {
							TileEffectView effect = new TileEffectView(
									this.context, this);
							this.effectLayer.addView(effect);
							effect.showTile(1, seat, tile, fromX, fromY, toX, toY, false);
							this.moveEffects.add(effect);
						}
					}
				}
			}
			if (drawn > 0) {
				int target = indexOfTile(sorted, drawn);
				int fromX = this.drawnPositions[view].x;
				int fromY = this.drawnPositions[view].y;
				int toX;
				int toY;
				if ((view != 0) && (view != 2)) {
					toY = positionOfSeatTile(view, target);
					toX = this.handOrigins[view].x;
				} else {
					toX = positionOfSeatTile(view, target);
					toY = this.handOrigins[view].y;
				}
				TileEffectView effect = new TileEffectView(this.context, this);
				this.effectLayer.addView(effect);
				effect.showTile(1, seat, drawn, fromX, fromY, toX, toY, false);
				this.moveEffects.add(effect);
			}
			sendMessage(206, seat, null, 300);
			return;
		}
		syncHandState(seat);
	}

	//peng
	void animatePengTiles(byte seat, byte tile, PlayerState result) {
		// Flies three tiles into the meld row and is used for chi as well as peng. The first tile
		// equal to the claimed one comes from the discarder's seat center, and the others come
		// from hand positions that computeTileX picks in a copy of the hand. Target slots step
		// from meldEnds by the out-tile width on horizontal views and by its height on vertical
		// ones. Message 205 with tile * 10 + seat commits the meld after 300 ms.
		clearClaimViews();
		int view = seatToView(seat);
		int toX = 0;
		int toY = 0;
		int used = 0;
		TileList remaining = copyTiles(this.seatState.hands[seat].hand);
		for (int i = 0; i < 3; i++) {
			if (view == 0) {
				toX = this.meldEnds[view].x + sheetCountAt(view) * i;
				toY = this.meldEnds[view].y;
			} else if (view == 2) {
				toX = this.meldEnds[view].x - sheetCountAt(view) * i;
				toY = this.meldEnds[view].y;
			} else if (view == 1) {
				toX = this.meldEnds[view].x;
				toY = this.meldEnds[view].y - (i + 1) * sheetSizeAt(view);
			} else if (view == 3) {
				toX = this.meldEnds[view].x;
				toY = this.meldEnds[view].y + sheetSizeAt(view) * i;
			}
			int fromX;
			int fromY;
			if ((tile == result.tiles[i]) && (used == 0)) {
				fromX = this.seatCenters[seatToView(result.fromSeat)].x;
				fromY = this.seatCenters[seatToView(result.fromSeat)].y;
				used = 1;
			} else if ((view != 1) && (view != 3)) {
				fromX = computeTileX(view, view == 0 ? (int) result.tiles[i] : 0, remaining);
				fromY = this.handOrigins[view].y;
			} else {
				fromX = this.handOrigins[view].x;
				fromY = computeTileX(view, 0, remaining);
			}
			TileEffectView effect = new TileEffectView(this.context, this);
			this.effectLayer.addView(effect);
			effect.showTile(2, seat, result.tiles[i], fromX, fromY, toX, toY, true);
			this.claimEffects.add(effect);
		}
		sendMessage(205, tile * 10 + seat, null, 300);
	}

	/**
	 * Plays the spoken name of a tile. Suit = tile / 10 and rank = tile % 10 pick the clip, so
	 * tile 23 plays tong3. Suits above 4, seats outside 0 to 3 and tiles below 1 play nothing.
	 * hasBet(seat) selects the male set over the female set.
	 */
	void playTileSound(int seat, byte tile) {
		if ((seat < 0) || (seat > 3) || (tile < 1))
			return;
		int suit = tile / 10;
		int rank = tile % 10;
		String str;
		if (hasBet(seat))
			str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_";
		else
			str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_";
		switch (suit) {
		case 0:
			playSound(str + "wang" + rank + ".wav");
			break;
		case 1:
			playSound(str + "tiao" + rank + ".wav");
			break;
		case 2:
			playSound(str + "tong" + rank + ".wav");
			break;
		case 3:
			playSound(str + "feng" + rank + ".wav");
			break;
		case 4:
			playSound(str + "zi" + rank + ".wav");
			break;
		default:
			break;
		}
	}

	/**
	 * Decodes a claim record in the same 24-byte layout that sendActionState writes. Buttons are
	 * shown only when the packet arrives in state 5 and names my seat, one per offered bit, after
	 * startCountdown with 12. Bits 0x4, 0x8 and 0x10 share the gang button.
	 */
	void readActionState(PacketBuffer packet) {
		this.claimState = new Meld(this, packet.readInt(),
				packet.readByte(), packet.readByte(),
				packet.readByte(), packet.readByte());
		this.claimState.gangTile = packet.readByte();
		this.claimState.confirmed = packet.readByte();
		this.claimState.status = packet.readByte();
		this.claimState.extra = packet.readByte();
		this.claimState.result.actionType = packet.readInt();
		this.claimState.result.seat = packet.readByte();
		this.claimState.result.fromSeat = packet.readByte();
		for (int i = 0; i < 4; i++)
			this.claimState.result.tiles[i] = packet.readByte();
		this.claimState.result.option = packet.readByte();
		this.claimState.result.detail = packet.readByte();
		if (getState() == 5) {
			this.currentSeat = this.claimState.seat;
			if (this.currentSeat == getMySeat()) {
				startCountdown(this.currentSeat, 12);
				int mask = this.claimState.actionMask;
				if ((mask & 0x1) > 0)
					this.chiButton.setVisibility(View.VISIBLE);
				if ((mask & 0x2) > 0)
					this.pengButton.setVisibility(View.VISIBLE);
				if (((mask & 0x10) > 0) || ((mask & 0x8) > 0)
						|| ((mask & 0x4) > 0))
					this.gangButton.setVisibility(View.VISIBLE);
				if ((mask & 0x40) > 0)
					this.huButton.setVisibility(View.VISIBLE);
				if ((mask & 0x20) > 0)
					this.tingButton.setVisibility(View.VISIBLE);
				if ((mask & 0x80) > 0)
					this.passButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Applies a claim result broadcast for any seat; the tile argument is the claimed tile. A
	 * packet with an invalid seat, or with a chi, peng or discard-gang bit (0x7) and an invalid
	 * source seat, is dropped before any array is indexed.
	 */
	void readActionResult(PacketBuffer packet, byte tile) {
		this.actionResult.actionType = packet.readInt();
		this.actionResult.seat = packet.readByte();
		this.actionResult.fromSeat = packet.readByte();
		for (int i = 0; i < 4; i++)
			this.actionResult.tiles[i] = packet.readByte();
		if (!isValidSeat(this.actionResult.seat))
			return;
		if (((this.actionResult.actionType & 0x7) > 0) && !isValidSeat(this.actionResult.fromSeat))
			return;
		if (this.actionResult.seat == getMySeat()) {
			this.selectedIndex = -1;
			this.drawnSelected = false;
			this.discardButton.setVisibility(View.GONE);
		}
		int mask = this.actionResult.actionType;
		String prefix;
		if (hasBet(this.actionResult.seat))
			prefix = "sound/" + this.voiceCode + "/male/" + this.voiceCode
					+ "_male_";
		else
			prefix = "sound/" + this.voiceCode
					+ "/female/" + this.voiceCode + "_female_";
		String sound;
		String label;
		// Picks the voice clip and the table label from the mask in this order: chi, peng,
		// concealed gang (0x10), then the 0x4 or 0x8 gang, and only when neither of those gang
		// bits is set, ting or hu. A hu sets huTiles but has no clip, so it skips the label and
		// the 1500 ms clear below.
		if ((mask & 0x1) > 0) {
			sound = prefix + "chi.wav";
			label = "吃";
		} else if ((mask & 0x2) > 0) {
			sound = prefix + "peng.wav";
			label = "碰";
		} else if ((mask & 0x10) > 0) {
			sound = prefix + "an_gang.wav";
			label = "杆";
		} else if (((mask & 0x4) <= 0) && ((mask & 0x8) <= 0)) {
			if ((mask & 0x20) > 0) {
				sound = prefix + "ting.wav";
				label = "听";
				if (this.actionResult.seat == getMySeat())
					this.tingDeclared = true;
			} else if ((mask & 0x40) > 0) {
				label = "胡";
				this.huTiles[this.actionResult.seat] = tile;
				sound = null;
			} else {
				label = null;
				sound = null;
			}
		} else {
			sound = prefix + "gang.wav";
			label = "杆";
		}
		if (sound != null) {
			playSound(sound);
			flushPendingDiscard();
			this.actionLabels[seatToView(this.actionResult.seat)].setAction(label);
			sendMessage(102, 0, null, 1500);
		}
		byte seat = this.actionResult.seat;
		// Each branch marks the hand tiles the meld used as 99 through markTileTakenFrom: chi
		// marks the tiles other than the claimed one, peng marks two, and the 0x10 and 0x4 gangs
		// mark three. A concealed gang whose fourth tile is the one just drawn also clears
		// drawnTile.
		if ((mask & 0x1) > 0) {
			if ((this.lastDiscard.seat == this.actionResult.seat)
					&& (this.lastDiscard.tile == tile)) {
				this.lastDiscard.seat = -1;
				this.lastDiscard.tile = 0;
			}
			animatePengTiles(seat, tile, this.actionResult);
			for (int i = 0; i < 3; i++)
				if (this.actionResult.tiles[i] != tile)
					markTileTakenFrom(seat, (int) this.actionResult.tiles[i], -1);
		}
		if ((mask & 0x2) > 0) {
			if ((this.lastDiscard.seat == this.actionResult.seat)
					&& (this.lastDiscard.tile == tile)) {
				this.lastDiscard.seat = -1;
				this.lastDiscard.tile = 0;
			}
			animatePengTiles(seat, tile, this.actionResult);
			for (int i = 0; i < 2; i++)
				markTileTakenFrom(seat, (int) this.actionResult.tiles[i], -1);
		} else if ((mask & 0x10) > 0) {
			animateGangTiles(seat, tile, this.actionResult);
			for (int i = 0; i < 3; i++)
				markTileTakenFrom(seat, (int) this.actionResult.tiles[i], -1);
			if ((this.drawnTile.seat == this.actionResult.seat)
					&& (this.drawnTile.tile == tile)) {
				this.drawnTile.seat = -1;
				this.drawnTile.tile = 0;
			}
		} else if ((mask & 0x4) > 0) {
			if ((this.lastDiscard.seat == this.actionResult.seat)
					&& (this.lastDiscard.tile == tile)) {
				this.lastDiscard.seat = -1;
				this.lastDiscard.tile = 0;
			}
			animateGangTiles(seat, tile, this.actionResult);
			for (int i = 0; i < 3; i++)
				markTileTakenFrom(seat, (int) this.actionResult.tiles[i], -1);
		} else if ((mask & 0x8) > 0) {
			animateGangTiles(seat, tile, this.actionResult);
			if ((this.drawnTile.seat == this.actionResult.seat) && (this.drawnTile.seat >= 0)
					&& (this.drawnTile.tile == tile)) {
				this.drawnTile.seat = -1;
				this.drawnTile.tile = 0;
			} else {
				markTileTakenFrom(seat, (int) this.actionResult.tiles[0], -1);
			}
		}
		// handTiles is rebuilt from the marked hand so that animateHandToRiver can close the gaps.
		rebuildHandFromState(seat);
		int view = seatToView(seat);
		int offset;
		// offset moves my targets to where the hand row will begin once the new meld is counted.
		// drawHands starts the row at (width - 65 - rowWidth) / 2 + 46, and this repeats that
		// formula with meldCount + 1 and the out width for meld tiles. An added gang (0x8) creates
		// no new meld, so it uses 0.
		if (((mask & 0x8) == 0) && (view == 0)) {
			int handW = this.handSheet.getFrameWidth();
			byte count = this.handTiles[seat].flag;
			int melds = this.seatState.hands[seat].meldCount + 1;
			offset = (GameUtils.getScreenWidth() - 65 - ((handW * 3 + 5) * melds + count * handW)) / 2 + 46
					+ (this.outSheets[view].getFrameWidth() * 3 + 5) * melds
					- this.handOrigins[view].x;
		} else {
			offset = 0;
		}
		animateHandToRiver(seat, (byte) 0, offset);
		redraw();
	}

	/**
	 * Reads a fixed-size table snapshot: four flag bytes, the two dice bytes kept in chowTiles,
	 * two pongTiles bytes, an int wall count, four kongTiles bytes, and for each seat a discard
	 * count followed by 23 tile bytes. Counts are clamped to array size, but all 23 bytes are
	 * read, so the stream stays aligned. Any pending discard or drawn tile is also cleared.
	 */
	void readTableState(PacketBuffer packet, boolean full) {
		this.lastDiscard.seat = -1;
		this.lastDiscard.tile = 0;
		this.drawnTile.seat = -1;
		this.drawnTile.tile = 0;
		this.seatState.turnFlag = packet.readByte();
		this.seatState.winFlag = packet.readByte();
		this.seatState.dealerFlag = packet.readByte();
		this.seatState.drawFlag = packet.readByte();
		this.seatState.chowTiles[0] = packet.readByte();
		this.seatState.chowTiles[1] = packet.readByte();
		this.seatState.pongTiles[0] = packet.readByte();
		this.seatState.pongTiles[1] = packet.readByte();
		this.seatState.pointTotal = packet.readInt();
		// The wall count arrives in the int stored as pointTotal.
		this.remainingTiles = this.seatState.pointTotal;
		for (int i = 0; i < 4; i++)
			this.seatState.kongTiles[i] = packet.readByte();
		for (int j = 0; j < 4; j++) {
			this.seatState.piles[j].flag = clampCount(packet.readByte(),
					this.seatState.piles[j].tiles.length);
			for (int k = 0; k < 23; k++)
				this.seatState.piles[j].tiles[k] = packet.readByte();
		}
		// With full set, each seat also carries a hand count with 19 tile bytes, an int meld count
		// clamped to melds.length, and four meld records (int type, seat, source, four tiles,
		// option, detail). All four meld records are read whatever the count.
		if (full) {
			for (int j = 0; j < 4; j++) {
				this.seatState.hands[j].hand.flag = clampCount(packet.readByte(),
						this.seatState.hands[j].hand.tiles.length);
				for (int k = 0; k < 19; k++)
					this.seatState.hands[j].hand.tiles[k] = packet.readByte();
				this.seatState.hands[j].meldCount = Math.max(0, Math.min(packet.readInt(),
						this.seatState.hands[j].melds.length));
				for (int k = 0; k < 4; k++) {
					this.seatState.hands[j].melds[k].actionType = packet.readInt();
					this.seatState.hands[j].melds[k].seat = packet.readByte();
					this.seatState.hands[j].melds[k].fromSeat = packet.readByte();
					for (int m = 0; m < 4; m++)
						this.seatState.hands[j].melds[k].tiles[m] = packet.readByte();
					this.seatState.hands[j].melds[k].option = packet.readByte();
					this.seatState.hands[j].melds[k].detail = packet.readByte();
				}
			}
			redraw();
		}
	}

	private static boolean isValidSeat(int seat) {
		return (seat >= 0) && (seat < 4);
	}

	/**
	 * Clamps a count read from a packet to the range 0..capacity. A byte of 30 with capacity 23
	 * gives 23, and -1 gives 0.
	 */
	private static byte clampCount(byte count, int capacity) {
		return (byte) Math.max(0, Math.min(count, capacity));
	}

	/**
	 * handleMessage case 205 uses this to store actionResult as the seat's next meld.
	 */
	void copyActionInfo(PlayerState target, PlayerState source) {
		target.actionType = source.actionType;
		target.seat = source.seat;
		target.option = source.option;
		target.detail = source.detail;
		for (int i = 0; i < 4; i++)
			target.tiles[i] = source.tiles[i];
	}

	/**
	 * Writes the claim record as 24 bytes: the int mask; eight bytes (seat, source, round, claim
	 * tile, gang tile, confirmed, status, extra); the int result type; then the result seat,
	 * source, four tiles, option and detail. It sends only for my seat and a positive result type,
	 * then sets currentSeat to -1 and stops the timers so the same window cannot be answered
	 * twice.
	 */
	void sendActionState(Meld state) {
		if ((state.seat == getMySeat()) && (state.result.actionType > 0)) {
			PacketBuffer packet = new PacketBuffer(24);
			packet.writeInt(state.actionMask);
			packet.writeByte(state.seat);
			packet.writeByte(state.fromSeat);
			packet.writeByte(state.round);
			packet.writeByte(state.claimTile);
			packet.writeByte(state.gangTile);
			packet.writeByte(state.confirmed);
			packet.writeByte(state.status);
			packet.writeByte(state.extra);
			packet.writeInt(state.result.actionType);
			packet.writeByte(state.result.seat);
			packet.writeByte(state.result.fromSeat);
			packet.writeByte(state.result.tiles[0]);
			packet.writeByte(state.result.tiles[1]);
			packet.writeByte(state.result.tiles[2]);
			packet.writeByte(state.result.tiles[3]);
			packet.writeByte(state.result.option);
			packet.writeByte(state.result.detail);
			sendBytes(110, packet.getBuffer(), 0);
			this.currentSeat = -1;
			stopTimer();
			clearTimers();
		}
	}

	/**
	 * Sends the chosen run as a chi (type 1) when bit 0x1 is offered. It closes the chooser and
	 * hides the buttons first, and copies the first three values of tiles into the result.
	 */
	public void sendChi(byte[] tiles) {
		if ((this.currentSeat == getMySeat()) && (getState() == 5)
				&& ((this.claimState.actionMask & 0x1) > 0)) {
			this.chiChooser.recenter();
			hideActionButtons();
			this.idleTurns = 0;
			this.claimState.confirmed = 1;
			this.claimState.result.seat = (byte) getMySeat();
			this.claimState.result.fromSeat = this.lastDiscard.seat;
			this.claimState.result.actionType = 1;
			for (int i = 0; i < 3; i++)
				this.claimState.result.tiles[i] = tiles[i];
			sendActionState(this.claimState);
		}
	}

	/**
	 * Marks one hand slot as 99 so that drawHands leaves a gap there. A valid index marks that
	 * slot directly. Otherwise my seat marks the first tile with the given value and returns false
	 * when none matches, while other seats, whose values are hidden, mark a random slot after
	 * probing forward past existing 99 markers for at most flag steps. An empty hand returns
	 * false.
	 */
	boolean markTileTakenFrom(byte seat, int tile, int index) {
		boolean removed = false;
		if (this.seatState.hands[seat].hand.flag >= 1) {
			if ((index >= 0) && (index < this.seatState.hands[seat].hand.flag)) {
				this.seatState.hands[seat].hand.tiles[index] = 99;
				removed = true;
			} else {
				if (seat == getMySeat()) {
					for (int i = 0; i < this.seatState.hands[seat].hand.flag; i++) {
						if (tile == this.seatState.hands[seat].hand.tiles[i]) {
							this.seatState.hands[seat].hand.tiles[i] = 99;
							return true;
						}
					}
					return removed;
				}
				int pick = GameUtils.nextRandom() % this.seatState.hands[seat].hand.flag;
				for (int i = 0; i < this.seatState.hands[seat].hand.flag && this.seatState.hands[seat].hand.tiles[pick] == 99; i++) {
					pick = (pick + 1) % this.seatState.hands[seat].hand.flag;
				}
				this.seatState.hands[seat].hand.tiles[pick] = 99;
				removed = true;
			}
		}
		return removed;
	}

	/**
	 * Handles delayed messages that this class posts 300 to 2500 ms after an event. A message that
	 * the superclass handles is not seen here.
	 */
	@Override
	public boolean handleMessage(int what, int arg, Object obj) {
		boolean result = false;
		if (super.handleMessage(what, arg, obj)) {
			result = true;
		} else {
			switch (what) {
			// Auto-play: when the notice is up and the window still belongs to me, command 200 is
			// sent with no data.
			case 101:
				if (isNoticeShown() && (this.currentSeat == getMySeat())
						&& ((getState() == 3) || (getState() == 5)))
					sendBytes(200, (byte[]) null, 0);
				result = true;
				break;
			// Posted 1500 ms after an action label appears, so that the labels are cleared.
			case 102:
				for (int i = 0; i < 4; i++)
					this.actionLabels[i].refresh();
				result = true;
				break;
			case 103:
				result = true;
				break;
			// Posted 2500 ms after the jing flip display. An arg of 2315 gives flipTile 23 and
			// wildTile 15, and turn state 3 begins.
			case 105:
				setState(3);
				this.flipTile = (byte) (arg / 100);
				this.wildTile = (byte) (arg % 100);
				this.jingBubble.refresh();
				this.jingLabel.refresh();
				redraw();
				result = true;
				break;
			// End of a draw animation. The arg tile * 10 + seat becomes drawnTile unless the round
			// is no longer running (state <= 0).
			case 201: {
				clearClaimViews();
				if (getState() <= 0) {
					this.drawnTile.seat = -1;
					this.drawnTile.tile = 0;
					redraw();
					result = true;
					break;
				}
				byte seat = (byte) (arg % 10);
				byte tile = (byte) (arg / 10);
				this.drawnTile.seat = seat;
				this.drawnTile.tile = tile;
				redraw();
				result = true;
				break;
			}
			case 202: {
				byte seat = (byte) (arg % 10);
				byte tile = (byte) (arg / 10);
				if (this.claimEffects.size() > 0)
					this.claimEffects.get(0).refresh();
				addDrawnTileView(seat, tile);
				redraw();
				result = true;
				break;
			}
			// End of a discard's trip to the river. The tile is appended to the seat's pile while
			// the pile has room, and then a draw held in pendingClaim is started.
			case 203: {
				clearClaimViews();
				byte seat = (byte) (arg % 10);
				byte tile = (byte) (arg / 10);
				if (this.seatState.piles[seat].flag < this.seatState.piles[seat].tiles.length) {
					this.seatState.piles[seat].tiles[this.seatState.piles[seat].flag] = tile;
					this.seatState.piles[seat].flag++;
				}
				if (this.pendingClaim > 0)
					showDiscardTile((byte) (this.pendingClaim % 10),
							(byte) (this.pendingClaim / 10));
				redraw();
				result = true;
				break;
			}
			// End of a meld animation. The hand is synced first. An added gang (type 8) then turns
			// the meld with the same first tile into a four-tile meld, and any other action is
			// appended as a new meld while there is room.
			case 205: {
				clearClaimViews();
				byte seat = (byte) (arg % 10);
				byte tile = (byte) (arg / 10);
				syncHandState(seat);
				if (this.actionResult.actionType == 8) {
					for (int i = 0; i < this.seatState.hands[seat].meldCount; i++) {
						if (this.seatState.hands[seat].melds[i].tiles[0] == tile) {
							this.seatState.hands[seat].melds[i].actionType = 8;
							this.seatState.hands[seat].melds[i].tiles[3] = tile;
							break;
						}
					}
				} else if (this.seatState.hands[seat].meldCount < this.seatState.hands[seat].melds.length) {
					copyActionInfo(
							this.seatState.hands[seat].melds[this.seatState.hands[seat].meldCount],
							this.actionResult);
					this.seatState.hands[seat].meldCount++;
				}
				redraw();
				result = true;
				break;
			}
			// End of a re-sort animation: copies handTiles into the painted hand and removes the
			// move overlays.
			case 206:
				syncHandState((byte) arg);
				clearDiscardViews();
				redraw();
				result = true;
				break;
			default:
				break;
			}
		}
		return result;
	}

	/**
	 * Declines the open window by sending my seat as a 4-byte int with command 109. Unlike
	 * sendActionState, it leaves currentSeat and the timers unchanged.
	 */
	void sendPass() {
		if ((this.currentSeat == getMySeat())
				&& ((getState() == 5) || (getState() == 3))) {
			hideActionButtons();
			PacketBuffer packet = new PacketBuffer(4);
			packet.writeInt(getMySeat());
			sendBytes(109, packet.getBuffer(), 0);
		}
	}

	/**
	 * Refreshes, hides and detaches each overlay from effectLayer, then empties the list;
	 * clearDiscardViews below does the same for moveEffects.
	 */
	void clearClaimViews() {
		for (int i = 0; i < this.claimEffects.size(); i++) {
			TileEffectView effect = this.claimEffects.get(i);
			effect.refresh();
			effect.setVisibility(View.GONE);
			this.effectLayer.removeView(effect);
		}
		this.claimEffects.clear();
	}

	void clearDiscardViews() {
		for (int i = 0; i < this.moveEffects.size(); i++) {
			TileEffectView effect = this.moveEffects.get(i);
			effect.refresh();
			effect.setVisibility(View.GONE);
			this.effectLayer.removeView(effect);
		}
		this.moveEffects.clear();
	}

	int getTileWidth() {
		return this.tileWidth;
	}

	int getTileHeight() {
		return this.tileHeight;
	}

	/**
	 * Derives per-view sizes from the loaded sprites and allocates handTiles and the anchor
	 * points. tileWidth is the hand frame width, so tileHeight equals the frame height and f1 is
	 * 1. That gives a scale of 0.8 for view 2's stand width and 0.6 for the side views.
	 */
	void computeTileSizes() {
		this.tileWidth = this.handSheet.getFrameWidth();
		this.tileHeight = (int) ((float) (this.tileWidth * this.handSheet.getFrameHeight())
				/ this.handSheet.getFrameWidth());
		float f1 = this.tileWidth / this.handSheet.getFrameWidth();
		float f2 = (float) (0.8D * f1);
		float f3 = (float) (f1 * 0.6D);
		for (int i = 0; i < 4; i++) {
			this.handTiles[i] = new TileList(this);
			this.outWidths[i] = this.outSheets[i].getFrameWidth();
			this.outHeights[i] = this.outSheets[i].getFrameHeight();
			this.backWidths[i] = (i != 0) && (i != 2) ? this.back13Bitmap.getWidth()
					: this.back02Bitmap.getWidth();
			this.backHeights[i] = (i != 0) && (i != 2) ? this.back13Bitmap.getHeight()
					: this.back02Bitmap.getHeight();
			int width = this.tileWidth;
			if (i == 1)
				width = (int) (this.stand1Bitmap.getWidth() * f3);
			else if (i == 2)
				width = (int) (this.stand2Bitmap.getWidth() * f2);
			else if (i == 3)
				width = (int) (this.stand3Bitmap.getWidth() * f3);
			this.standWidths[i] = width;
			int height = this.tileHeight;
			if (i == 1)
				height = this.stand1Bitmap.getHeight();
			else if (i == 2)
				height = this.stand2Bitmap.getHeight();
			else if (i == 3)
				height = this.stand3Bitmap.getHeight();
			this.standHeights[i] = height;
			this.handOrigins[i] = new Point(0, 0);
			this.seatCenters[i] = new Point(0, 0);
			this.riverEnds[i] = new Point(0, 0);
			this.meldEnds[i] = new Point(0, 0);
			this.drawnPositions[i] = new Point(0, 0);
		}
		this.meldSpacing = (int) ((float) (this.outWidths[1] * 28) / this.outSheets[1]
				.getFrameWidth());
		this.meldRowHeight = (int) ((float) (this.standHeights[1] * 16) / this.stand1Bitmap
				.getHeight());
		this.tileCenter = new Point((GameUtils.getScreenWidth() - this.tileWidth) / 2,
				(GameUtils.getScreenHeight() - this.tileHeight) / 2 - 10);
	}

	// 牌值（花色*10+点数）转为精灵表中的帧序号
	byte tileToSheetIndex(byte tile) {
		// Maps suit * 10 + rank to a 1-based frame number: suit 0 gives the rank, and suits 1 to 5
		// add 9, 18, 27, 31 and 34. Callers subtract 1, so tile 15 gives 14 and frame 13. Any
		// other suit gives 0, which becomes -1 after the subtraction.
		byte index;
		switch (tile / 10) {
		case 0:
			index = (byte) (tile % 10);
			break;
		case 1:
			index = (byte) (tile % 10 + 9);
			break;
		case 2:
			index = (byte) (tile % 10 + 18);
			break;
		case 3:
			index = (byte) (tile % 10 + 27);
			break;
		case 4:
			index = (byte) (tile % 10 + 31);
			break;
		case 5:
			index = (byte) (tile % 10 + 34);
			break;
		default:
			index = 0;
			break;
		}
		return index;
	}

	/**
	 * Returns the first slot holding tile and zeroes it, so duplicates take successive slots. A
	 * missing tile gets a random slot, and an empty list returns -1.
	 */
	int indexOfTile(TileList tiles, int tile) {
		if (tiles.flag > 0) {
			for (int i = 0; i < tiles.flag; i++) {
				if (tile == tiles.tiles[i]) {
					tiles.tiles[i] = 0;
					return i;
				}
			}
			return GameUtils.nextRandom() % tiles.flag;
		}
		return -1;
	}

	/**
	 * Shows the discarded tile as an overlay at the discarder's seat center, replacing any earlier
	 * claim overlay. showIncomingTile later reuses this overlay for the flight into the river.
	 */
	void addDrawnTileView(byte seat, byte tile) {
		clearClaimViews();
		int view = seatToView(seat);
		TileEffectView effect = new TileEffectView(this.context, this);
		this.effectLayer.addView(effect);
		effect.showTileBetweenFor(3, seat, tile,
				this.seatCenters[view], this.seatCenters[view], false, 0);
		this.claimEffects.add(effect);
	}

	//gang
	void animateGangTiles(byte seat, byte tile, PlayerState result) {
		// Animates a gang into the meld row and posts message 205 after 300 ms. An added gang
		// (type 8) flies one tile from the drawn slot onto the matching meld, found by
		// computeSeatOffset, 4 px higher. Other gangs fly four tiles: the fourth lands on the
		// second slot raised 4 px (6 px for type 16), and type 4 takes one copy from the
		// discarder's seat.
		clearClaimViews();
		int view = seatToView(seat);
		int used = 0;
		if (result.actionType == 8) {
			int toX;
			int toY;
			if ((view != 0) && (view != 2)) {
				toY = computeSeatOffset(seat, tile) - 4;
				toX = this.meldEnds[view].x;
			} else {
				toX = computeSeatOffset(seat, tile);
				toY = this.meldEnds[view].y - 4;
			}
			int fromX = this.drawnPositions[view].x;
			int fromY = this.drawnPositions[view].y;
			TileEffectView effect = new TileEffectView(this.context, this);
			this.effectLayer.addView(effect);
			effect.showTile(2, seat, result.tiles[0], fromX, fromY, toX, toY, true);
			this.claimEffects.add(effect);
		} else {
			TileList remaining = copyTiles(this.seatState.hands[seat].hand);
			for (int i = 0; i < 4; i++) {
				// 第四张叠放在第二张之上
				int slot;
				if (i == 3)
					slot = 1;
				else
					slot = i;
				int toX;
				int toY;
				if (view == 0) {
					toX = this.meldEnds[view].x + slot * sheetCountAt(view);
					toY = this.meldEnds[view].y;
				} else if (view == 2) {
					toX = this.meldEnds[view].x - slot * sheetCountAt(view);
					toY = this.meldEnds[view].y;
				} else {
					if (view == 1) {
						int endY = this.meldEnds[view].y;
						slot++;
						toY = endY - slot * sheetCountAt(view);
					} else {
						int endY = this.meldEnds[view].y;
						toY = slot * sheetCountAt(view) + endY;
					}
					toX = this.meldEnds[view].x;
				}
				if (i == 3) {
					toY -= 4;
					if (result.actionType == 16)
						toY -= 2;
				}
				int fromX;
				int fromY;
				if ((result.actionType == 4) && (tile == result.tiles[i]) && (used == 0)) {
					fromX = this.seatCenters[seatToView(result.fromSeat)].x;
					fromY = this.seatCenters[seatToView(result.fromSeat)].y;
					used = 1;
				} else if ((view != 0) && (view != 2)) {
					fromY = computeTileX(view, 0, remaining);
					fromX = this.handOrigins[view].x;
				} else {
					fromX = computeTileX(view, view == 0 ? (int) result.tiles[i] : 0, remaining);
					fromY = this.handOrigins[view].y;
				}
				TileEffectView effect = new TileEffectView(this.context, this);
				this.effectLayer.addView(effect);
				effect.showTile(result.actionType == 16 ? 0 : 2, seat,
						result.tiles[i], fromX, fromY, toX, toY, true);
				this.claimEffects.add(effect);
			}
		}
		sendMessage(205, tile * 10 + seat, null, 300);
	}

	/**
	 * Reads the end-of-round record. It holds four header bytes; four-int arrays for round, fan
	 * and gang scores; a tile count with 19 tile bytes; four-int losses and wins; the round index;
	 * four count bytes; and finally every seat's hand for the reveal. The hand counts are clamped
	 * like the table snapshot.
	 */
	void readRoundData(PacketBuffer packet) {
		this.scoreboard.dealer = packet.readByte();
		this.scoreboard.lastDrawer = packet.readByte();
		this.scoreboard.winnerSeat = packet.readByte();
		this.scoreboard.roundOver = packet.readByte();
		// A positive roundOver value is stored as the hu tile of the seat named in the dealer
		// field, for highlighting.
		if (isValidSeat(this.scoreboard.dealer) && (this.scoreboard.roundOver > 0))
			this.huTiles[this.scoreboard.dealer] = this.scoreboard.roundOver;
		for (int i = 0; i < 4; i++)
			this.scoreboard.roundScores[i] = packet.readInt();
		for (int i = 0; i < 4; i++)
			this.scoreboard.fanScores[i] = packet.readInt();
		for (int i = 0; i < 4; i++)
			this.scoreboard.gangScores[i] = packet.readInt();
		this.scoreboard.wallState.flag = clampCount(packet.readByte(),
				this.scoreboard.wallState.tiles.length);
		for (int i = 0; i < 19; i++)
			this.scoreboard.wallState.tiles[i] = packet.readByte();
		for (int i = 0; i < 4; i++)
			this.scoreboard.seatLosses[i] = packet.readInt();
		for (int i = 0; i < 4; i++)
			this.scoreboard.seatWins[i] = packet.readInt();
		this.scoreboard.roundIndex = packet.readInt();
		this.scoreboard.chowCount = packet.readByte();
		this.scoreboard.pongCount = packet.readByte();
		this.scoreboard.kongCount = packet.readByte();
		this.scoreboard.huCount = packet.readByte();
		for (int i = 0; i < 4; i++) {
			this.seatState.hands[i].hand.flag = clampCount(packet.readByte(),
					this.seatState.hands[i].hand.tiles.length);
			for (int j = 0; j < 19; j++)
				this.seatState.hands[i].hand.tiles[j] = packet.readByte();
		}
	}

	/**
	 * For my seat, inserts tile before the first larger value to keep the list sorted. For
	 * example, 14 into 11, 13, 15 stops at index 2, shifts 15 right and gives 11, 13, 14, 15.
	 * Other seats only grow the count.
	 */
	boolean addTileToHand(int seat, byte tile) {
		if (seat == getMySeat()) {
			int insertPos = 0;
			while (insertPos < this.handTiles[seat].flag) {
				if (tile >= this.handTiles[seat].tiles[insertPos]) {
					insertPos++;
					continue;
				}
				for (int i = this.handTiles[seat].flag; i > insertPos; i--) {
					this.handTiles[seat].tiles[i] = this.handTiles[seat].tiles[i - 1];
				}
				break;
			}
			this.handTiles[seat].tiles[insertPos] = tile;
			this.handTiles[seat].flag++;
			return true;
		}
		this.handTiles[seat].flag++;
		return true;
	}

	/**
	 * Compacts out every 99 marker in place. After a shift the same index is tested again, so
	 * adjacent markers are all removed.
	 */
	void removeMarkedTiles(byte seat) { // 移除标记为 99 的牌
		if (this.seatState.hands[seat].hand.flag >= 1) {
			int i = 0;
			while (i < this.seatState.hands[seat].hand.flag) {
				if (this.seatState.hands[seat].hand.tiles[i] == 99) {
					for (int j = i; j < this.seatState.hands[seat].hand.flag - 1; j++)
						this.seatState.hands[seat].hand.tiles[j] = this.seatState.hands[seat].hand.tiles[j + 1];
					this.seatState.hands[seat].hand.flag--;
					continue;
				}
				i++;
			}
		}
	}

	/**
	 * Flies a discard from the seat center to the end of that seat's river, reusing the first
	 * claim overlay when one exists. It then posts message 203 so the tile is added to the pile
	 * after 300 ms.
	 */
	void showIncomingTile(byte seat, byte tile) {
		int view = seatToView(seat);
		if (this.claimEffects.size() > 0) {
			this.claimEffects.get(0).showTileBetween(2, seat, tile,
					this.seatCenters[view], this.riverEnds[view], true);
		} else {
			TileEffectView effect = new TileEffectView(this.context, this);
			this.effectLayer.addView(effect);
			effect.showTileBetween(2, seat, tile,
					this.seatCenters[view], this.riverEnds[view], true);
			this.claimEffects.add(effect);
		}
		sendMessage(203, tile * 10 + seat, null, 300);
	}

	/**
	 * Dispatches server commands; every case ends with a redraw.
	 */
	@Override
	public void onRefresh(int cmd, byte[] data, int arg) {
		switch (cmd) {
		// Deal: reads a full table snapshot, clears the jing tiles and restarts the dice animation
		// (state 1) with its sound.
		case 100:
			readTableState(new PacketBuffer(data), true);
			this.flipTile = 0;
			this.wildTile = 0;
			this.diceFrames = 0;
			startTimer();
			setState(1);
			playSound("sound/dice.wav");
			break;
		// Round end. Clears the claim UI and timers, reads the round record, plays the result clip
		// chosen by the value in winnerSeat (64, 16, 32, 1, 2, 4 or 8, otherwise hu_le), and shows
		// the score panel.
		case 101: {
			hideActionButtons();
			flushPendingDiscard();
			clearClaimViews();
			this.discardButton.setVisibility(View.GONE);
			for (int i = 0; i < 4; i++)
				this.actionLabels[i].refresh();
			this.drawnSelected = false;
			showNotice(false);
			stopTimer();
			clearTimers();
			readRoundData(new PacketBuffer(data));
			if ((this.scoreboard.dealer >= 0) && (this.scoreboard.roundOver > 0)) {
				String prefix;
				if (hasBet(this.scoreboard.dealer))
					prefix = "sound/" + this.voiceCode + "/male/"
							+ this.voiceCode + "_male_";
				else
					prefix = "sound/" + this.voiceCode
							+ "/female/" + this.voiceCode + "_female_";
				byte huType = this.scoreboard.winnerSeat;
				playSound(huType == 64 ? prefix + "jing_diao.wav"
						: huType == 16 ? prefix + "huan_zhuang.wav"
						: huType == 32 ? "sound/end.wav"
						: huType == 1 ? prefix + "dian_pao.wav"
						: huType == 2 ? prefix + "zi_mo.wav"
						: huType == 4 ? prefix + "gang_kai.wav"
						: huType == 8 ? prefix + "qiang_gang.wav"
						: prefix + "hu_le.wav");
			}
			setState(0);
			for (int i = 0; i < 4; i++)
				this.scorePanel.setPlayerInfo(i, GameUtils
						.getAvatar(this.seats[i].userId,
								this.seats[i].gender),
						this.seats[i].nickname);
			this.scorePanel.setRoundData(this.scoreboard.dealer,
					this.scoreboard.roundScores, this.scoreboard.fanScores,
					this.scoreboard.gangScores,
					this.scoreboard.wallState.flag, this.scoreboard.wallState.tiles,
					this.scoreboard.roundOver, this.scoreboard.seatWins,
					this.scoreboard.seatLosses, this.scoreboard.winnerSeat,
					this.scoreboard.lastDrawer, this.scoreboard.chowCount);
			GameUtils.showView(this.scorePanel, 180, 120);
			// Builds a tip such as [3,-1,-1,-1] from gangScores. count reaches 4 in the loop, so
			// the tip is always shown.
			int count = 0;
			String scores = "[";
			for (int m = 0; m < 4; m++) {
				if (count == 0)
					scores = scores + this.scoreboard.gangScores[m];
				else
					scores = scores + "," + this.scoreboard.gangScores[m];
				count++;
			}
			String text = scores + "]";
			if (count > 0)
				showTip(text);
			if (!isWatching()) {
				if ((getMySeat() == this.scoreboard.dealer)
						&& (this.scoreboard.lastDrawer == 6)) {
					checkBonus(this.scoreboard.gangScores[getMySeat()] > 0, 3);
					break;
				}
				checkBonus(this.scoreboard.gangScores[getMySeat()] > 0, 0);
			}
			break;
		}
		// Claim window. State 5 is set before readActionState so that the buttons are shown. For
		// my seat, an already shown notice answers after 1000 ms, and the third idle window turns
		// the notice on.
		case 102:
			hideActionButtons();
			this.chiChooser.recenter();
			setState(5);
			readActionState(new PacketBuffer(data));
			if (this.currentSeat == getMySeat()) {
				if (isNoticeShown()) {
					sendMessage(101, 0, null, 1000);
					break;
				}
				this.idleTurns++;
				if ((this.idleTurns >= 3) && (!isNoticeShown())) {
					this.idleTurns = 0;
					showNotice(true);
					sendMessage(101, 0, null, 1000);
				}
			}
			break;
		// Jing reveal. An arg above 100 carries flip tile * 100 + wild tile: the flip tile is
		// shown in a bubble, and message 105 applies both values 2500 ms later. Any positive arg
		// also carries a full table snapshot.
		case 105: {
			PacketBuffer packet = new PacketBuffer(data);
			if (arg > 100) {
				this.flipTile = (byte) (arg / 100);
				this.jingBubble.showTile(0, tileToSheetIndex(this.flipTile) - 1);
				this.jingLabel.setAction("翻精");
				sendMessage(105, arg, null, 2500);
			}
			if (arg > 0)
				readTableState(packet, true);
			break;
		}
		// Turn start for the seat in the first byte: state 3, startCountdown with 12, and the same
		// idle handling as command 102. A pick made earlier brings the discard button back.
		case 106: {
			flushPendingDiscard();
			this.chiChooser.recenter();
			PacketBuffer packet = new PacketBuffer(data);
			this.actionState.pendingAction = packet.readByte();
			this.currentSeat = this.actionState.pendingAction;
			setState(3);
			stopTimer();
			this.diceFrames = 0;
			startCountdown(this.currentSeat, 12);
			if (this.currentSeat == getMySeat()) {
				if (isNoticeShown()) {
					sendMessage(101, 0, null, 1000);
					break;
				}
				this.idleTurns++;
				if (this.idleTurns >= 3) {
					this.idleTurns = 0;
					showNotice(true);
					sendMessage(101, 0, null, 1000);
					break;
				}
				if ((this.selectedTile > 0) && ((this.selectedIndex >= 0) || (this.drawnSelected)))
					this.discardButton.setVisibility(View.VISIBLE);
			}
			break;
		}
		// Discard by any seat. A draw still queued in pendingClaim is committed first so the hand
		// counts come out right. The tile is shown at the seat center on its way to the river; the
		// discarded copy is removed from handTiles and the rest of the hand slides to its new
		// slots.
		case 108: {
			if (this.pendingClaim > 0) {
				byte seat = (byte) (this.pendingClaim % 10);
				byte tile = (byte) (this.pendingClaim / 10);
				this.drawnTile.seat = seat;
				this.drawnTile.tile = tile;
			}
			this.pendingClaim = 0;
			hideActionButtons();
			this.chiChooser.recenter();
			this.discardButton.setVisibility(View.GONE);
			for (int i = 0; i < 4; i++)
				this.actionLabels[i].refresh();
			PacketBuffer packet = new PacketBuffer(data);
			this.lastDiscard.seat = packet.readByte();
			this.lastDiscard.tile = packet.readByte();
			if (!isValidSeat(this.lastDiscard.seat)) {
				this.lastDiscard.seat = -1;
				this.lastDiscard.tile = 0;
				break;
			}
			setState(5);
			playTileSound((int) this.lastDiscard.seat, this.lastDiscard.tile);
			stopTimer();
			clearTimers();
			if (this.lastDiscard.seat == getMySeat()) {
				this.selectedIndex = -1;
				this.drawnSelected = false;
			}
			rebuildHandFromState(this.lastDiscard.seat);
			byte drawn = 0;
			int offset = 0;
			// If the discarded tile is the drawn one, the drawn slot simply empties; otherwise the
			// drawn tile joins the hand and one copy in the hand is marked. With no drawn tile,
			// view 0 shifts targets by half a tile, because the centered row starts handW / 2
			// further right once it holds one tile fewer.
			if ((this.drawnTile.seat >= 0) && (this.drawnTile.tile > 0)) {
				addTileToHand((int) this.drawnTile.seat, this.drawnTile.tile); // 添加
				if (this.lastDiscard.tile == this.drawnTile.tile) {
					this.drawnTile.seat = -1;
					this.drawnTile.tile = 0;
				} else {
					drawn = this.drawnTile.tile;
					markTileTakenFrom(this.lastDiscard.seat, (int) this.lastDiscard.tile, -1);
				}
			} else {
				if (seatToView(this.lastDiscard.seat) == 0)
					offset = this.handSheet.getFrameWidth() / 2;
				markTileTakenFrom(this.lastDiscard.seat, (int) this.lastDiscard.tile, -1);
			}
			addDrawnTileView(this.lastDiscard.seat, this.lastDiscard.tile);
			// 移除
			removeTileFromHand((int) this.lastDiscard.seat, this.lastDiscard.tile);
			animateHandToRiver(this.lastDiscard.seat, drawn, offset);
			this.drawnTile.seat = -1;
			this.drawnTile.tile = 0;
			break;
		}
		// Claim result; arg is the claimed tile. The pending discard is cleared before
		// flushPendingDiscard runs, so the claimed tile is not flown into its river.
		case 110:
			this.pendingClaim = 0;
			this.lastDiscard.seat = -1;
			this.lastDiscard.tile = 0;
			hideActionButtons();
			flushPendingDiscard();
			stopTimer();
			clearTimers();
			readActionResult(new PacketBuffer(data), (byte) arg);
			break;
		// Draw for a seat. If a discard is still pending, the draw is parked in pendingClaim (tile
		// * 10 + seat) and started by message 203 once the discard lands; otherwise it flies at
		// once. Either way one tile is taken off the wall count and state 4 is set.
		case 111: {
			PacketBuffer packet = new PacketBuffer(data);
			byte seat = packet.readByte();
			byte tile = packet.readByte();
			if (!isValidSeat(seat))
				break;
			this.pendingClaim = 0;
			if ((this.lastDiscard.seat >= 0) && (this.lastDiscard.tile > 0))
				this.pendingClaim = tile * 10 + seat;
			flushPendingDiscard();
			hideActionButtons();
			this.chiChooser.recenter();
			this.lastDiscard.seat = -1;
			this.lastDiscard.tile = 0;
			this.remainingTiles--;
			setState(4);
			if (this.pendingClaim == 0)
				showDiscardTile(seat, tile);
			break;
		}
		// Rule proposal: loads the rules from arg and shows the rules panel when the proposer is
		// not me and getAgreeSetting is false.
		case 115: {
			byte seat = new PacketBuffer(data).readByte();
			this.ruleSettings.loadRules(arg, false);
			if ((seat != getMySeat()) && (!this.ruleSettings.getAgreeSetting()))
				this.ruleSettings.showCentered();
			break;
		}
		// Score changes. Four ints are shown as tips for seats with a non-zero value. Four more
		// are packed as count * 100 + a * 10 + b, so 312 calls moveMarker(1, 2, 3). The chip sound
		// plays at most once.
		case 199: {
			PacketBuffer packet = new PacketBuffer(data);
			for (int i = 0; i < 4; i++) {
				int score = packet.readInt();
				if (score != 0)
					showTipNode(i, score);
			}
			boolean sound = true;
			for (int i = 0; i < 4; i++) {
				int value = packet.readInt();
				if (value > 0) {
					int count = value / 100;
					moveMarker(value % 100 / 10, value % 10, count);
					if (sound) {
						sound = false;
						playSound("public/chip.wav");
					}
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
	 * Paints the background, seats, the rule-name box, timers and overlays, then the rivers and
	 * the hands. The rule box at 8,9 to 68,38 is the area where onTouchEvent toggles the rules
	 * panel. Dice are painted on top in state 1, and the jing box otherwise.
	 */
	@Override
	public void onDrawGame(Canvas canvas) {
		canvas.setDrawFilter(this.drawFilter);
		int width = GameUtils.getScreenWidth();
		int height = GameUtils.getScreenHeight();
		int bgWidth = this.backgroundBitmap.getWidth();
		int bgHeight = this.backgroundBitmap.getHeight();
		Rect src = new Rect(0, 0, bgWidth, bgHeight);
		Rect dst = new Rect(0, 0, width, height);
		canvas.drawBitmap(this.backgroundBitmap, src, dst, null);
		int logoX = (width - this.logoBitmap.getWidth()) / 2;
		int logoY = (height - this.logoBitmap.getHeight()) / 2 - 15;
		drawSeats(canvas);
		Paint paint = new Paint();
		paint.setTextSize(16.0F);
		RectF rect = new RectF(8, 9, 68, 38);
		paint.setColor(536870911);
		canvas.drawRoundRect(rect, 8.0F, 8.0F, paint);
		paint.setColor(1876946943);
		canvas.drawText(Session.getRuleName("Majiang"), 12, 29, paint);
		drawTimer(canvas);
		drawCardRects(canvas);
		drawText(canvas);
		drawFlying(canvas);
		drawTopLayer(canvas);
		drawEffects(canvas);
		drawRiver(canvas);
		drawHands(canvas);
		// Dice phase: six frames of random faces and positions, with the second die pushed 50 px
		// right when it lands within 50 px of the first. After that the real faces from chowTiles
		// are drawn at the last positions until the jing bubble appears. Faces outside 1 to 6 are
		// skipped.
		if (getState() == 1) {
			if (this.diceFrames < 6) {
				// 掷骰动画：前几帧随机显示点数和位置
				this.diceFrames++;
				if ((this.seatState.chowTiles[0] > 0) && (this.seatState.chowTiles[0] <= 6)) {
					int frame = GameUtils.nextRandom() % 6;
					int x = width / 2 - 50 + GameUtils.nextRandom() % 100;
					int y = height / 2 - 50 + GameUtils.nextRandom() % 100;
					this.dicePositions[0].set(x, y);
					this.diceSheet.draw(canvas, 0, frame, x, y,
							this.diceSheet.getFrameWidth() / 2,
							this.diceSheet.getFrameHeight() / 2);
				}
				if ((this.seatState.chowTiles[1] > 0) && (this.seatState.chowTiles[1] <= 6)) {
					int frame = GameUtils.nextRandom() % 6;
					int x = width / 2 - 80 + GameUtils.nextRandom() % 160;
					int y = height / 2 - 60 + GameUtils.nextRandom() % 120;
					if ((Math.abs(this.dicePositions[0].x - x) < 50)
							&& (Math.abs(this.dicePositions[0].y - y) < 50))
						x += 50;
					this.dicePositions[1].set(x, y);
					this.diceSheet.draw(canvas, 0, frame, x, y,
							this.diceSheet.getFrameWidth() / 2,
							this.diceSheet.getFrameHeight() / 2);
				}
			} else if (!this.jingBubble.isShown()) {
				if ((this.seatState.chowTiles[0] > 0) && (this.seatState.chowTiles[0] <= 6)) {
					int frame = this.seatState.chowTiles[0] - 1;
					int x = this.dicePositions[0].x;
					int y = this.dicePositions[0].y;
					this.diceSheet.draw(canvas, 0, frame, x, y,
							this.diceSheet.getFrameWidth() / 2,
							this.diceSheet.getFrameHeight() / 2);
				}
				if ((this.seatState.chowTiles[1] > 0) && (this.seatState.chowTiles[1] <= 6)) {
					int frame = this.seatState.chowTiles[1] - 1;
					int x = this.dicePositions[1].x;
					int y = this.dicePositions[1].y;
					this.diceSheet.draw(canvas, 0, frame, x, y,
							this.diceSheet.getFrameWidth() / 2,
							this.diceSheet.getFrameHeight() / 2);
				}
			}
		} else if ((this.wildTile > 0) || (this.flipTile > 0)) {
			// The corner box shows the wild tile, or the flip tile while no wild tile is set, with
			// the matching caption.
			int outW = this.outSheets[0].getFrameWidth();
			int outH = this.outSheets[0].getFrameHeight();
			int x = GameUtils.getScreenWidth() - outW - 7;
			paint.setStrokeWidth(2.0F);
			paint.setColor(1601739452);
			rect.set(x, 51, x + outW + 2, 52 + outH + 16);
			canvas.drawRoundRect(rect, 3.0F, 3.0F, paint);
			byte wildIndex = tileToSheetIndex(this.wildTile);
			byte index = (this.wildTile == 0) && (this.flipTile > 0)
					? tileToSheetIndex(this.flipTile) : wildIndex;
			this.bigOutSheets[0].draw(canvas, 0, index - 1, x + 1, 53, outW, outH);
			paint.setTextSize(9.0F);
			paint.setStrokeWidth(0.0F);
			paint.setColor(-256);
			if ((this.wildTile == 0) && (this.flipTile > 0))
				canvas.drawText("翻精", x + 1, 52 + outH + 11, paint);
			else
				canvas.drawText("癞子", x + 1, 52 + outH + 11, paint);
		}
	}

	/**
	 * For my seat, removes the first copy of tile by shifting the tail left and zeroing the old
	 * last slot, and returns false if no copy exists. Other seats just lose one from the count. An
	 * empty list returns false.
	 */
	boolean removeTileFromHand(int seat, byte tile) {
		boolean removed = false;
		if (this.handTiles[seat].flag >= 1) {
			if (seat == getMySeat()) {
				int i = 0;
				while (i < this.handTiles[seat].flag) {
					if (tile != this.handTiles[seat].tiles[i]) {
						i++;
						continue;
					}
					for (int j = i; j < this.handTiles[seat].flag - 1; j++)
						this.handTiles[seat].tiles[j] = this.handTiles[seat].tiles[j + 1];
					break;
				}
				if (i != this.handTiles[seat].flag) {
					this.handTiles[seat].tiles[this.handTiles[seat].flag - 1] = 0;
					this.handTiles[seat].flag--;
					removed = true;
				}
				return removed;
			}
			this.handTiles[seat].flag--;
			removed = true;
		}
		return removed;
	}

	@Override
	public void onRefreshData() {
		this.soundSettings.showCentered();
	}

	/**
	 * Copies every non-99 tile of the painted hand into handTiles in order, dropping the gaps.
	 */
	void rebuildHandFromState(byte seat) {
		this.handTiles[seat].flag = 0;
		for (int i = 0; i < this.seatState.hands[seat].hand.flag; i++) {
			if (this.seatState.hands[seat].hand.tiles[i] != 99) {
				this.handTiles[seat].tiles[this.handTiles[seat].flag] = this.seatState.hands[seat].hand.tiles[i];
				this.handTiles[seat].flag++;
			}
		}
	}

	/**
	 * Join or reconnect snapshot. A null or 4-byte packet means no round is running and carries
	 * only the rules int: a negative value loads the saved rules and, when the save setting is on,
	 * sends them with command 115 without asking. A longer packet resets through settle and reads,
	 * in order, the state, a skipped int, the table state, the claim record, a discard flag, the
	 * rules, the turn seat byte, two discard bytes and the wild tile.
	 */
	@Override
	public void onStatusPacket(byte[] data, int arg) {
		boolean useSaved = true;
		super.onStatusPacket(data, arg);
		this.diceFrames = 0;
		this.idleTurns = 0;
		this.pendingClaim = 0;
		PacketBuffer packet = new PacketBuffer(data);
		if ((data == null) || (data.length == 4)) {
			this.remainingTiles = 0;
			this.seatState.drawFlag = -1;
			int rules = packet.readInt();
			if (this.ruleSettings != null) {
				this.ruleSettings.loadRules(
						rules >= 0 ? rules : this.ruleSettings.getSavedRules(),
						rules >= 0 ? false : useSaved);
				if (rules >= 0) {
					if (!this.ruleSettings.getAgreeSetting())
						this.ruleSettings.showCentered();
				} else if (!this.ruleSettings.getSaveSetting()) {
					this.ruleSettings.showCentered();
				} else {
					sendAutoAction(this.ruleSettings.getRules());
				}
			}
			for (int i = 0; i < 4; i++)
				this.huTiles[i] = 0;
			this.startButton.setVisibility(View.VISIBLE);
			if (hasRoomNo()) {
				this.inviteButton.setVisibility(View.VISIBLE);
				this.changeDeskButton.setVisibility(View.GONE);
			} else {
				this.changeDeskButton.setVisibility(View.VISIBLE);
				this.inviteButton.setVisibility(View.GONE);
			}
			invalidate();
			return;
		}
		settle();
		setState(packet.readInt());
		packet.readInt();
		readTableState(packet, true);
		readActionState(packet);
		int hasDiscard = packet.readInt();
		this.ruleSettings.loadRules(packet.readInt(), false);
		this.actionState.pendingAction = packet.readByte();
		// readActionState has already set currentSeat when the state is 5; in state 3 the turn
		// seat comes from this byte.
		if (getState() == 3)
			this.currentSeat = this.actionState.pendingAction;
		if (hasDiscard > 0) {
			this.lastDiscard.seat = packet.readByte();
			this.lastDiscard.tile = packet.readByte();
		} else {
			this.lastDiscard.seat = -1;
			this.lastDiscard.tile = 0;
			// The two discard bytes are read even when they are unused, so the wild tile byte
			// stays in its place.
			packet.readByte();
			packet.readByte();
		}
		this.flipTile = 0;
		this.wildTile = packet.readByte();
		this.drawnTile.seat = -1;
		this.drawnTile.tile = 0;
		if ((this.currentSeat == getMySeat()) && (getState() == 3))
			startCountdown(this.currentSeat, 12);
		invalidate();
	}

	@Override
	public void showThemeSettings() {
		this.themeSettings.showCentered();
	}

	/**
	 * While a round runs, the painted hand becomes a copy of handTiles. Outside a round (state <=
	 * 0), only the 99 gaps are squeezed out and the revealed values are kept.
	 */
	void syncHandState(byte seat) {
		if (getState() <= 0) {
			removeMarkedTiles(seat);
		} else {
			this.seatState.hands[seat].hand.flag = this.handTiles[seat].flag;
			for (int i = 0; i < this.handTiles[seat].flag; i++)
				this.seatState.hands[seat].hand.tiles[i] = this.handTiles[seat].tiles[i];
		}
	}

	/**
	 * Draws seat names over a dark pill 60 px wide, cutting a wider name to its first 5
	 * characters. The banker icon goes in the corner of seat drawFlag, and the room number at the
	 * bottom right when one is set.
	 */
	@Override
	public void drawFlying(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(-16777216);
		paint.setAntiAlias(true);
		for (int i = 0; i < 4; i++) {
			if (isSeatUsed(i)) {
				int view = seatToView(i);
				int x = getSeatPosition(view).x - 5;
				int y = getSeatPosition(view).y + 64;
				int nameWidth = (int) paint.measureText(getSeatName(i));
				paint.setColor(638727254);
				canvas.drawRoundRect(new RectF(x, y - 12, x + 60, y + 5), 6.0F, 6.0F, paint);
				paint.setColor(-1075843073);
				if (nameWidth > 60)
					canvas.drawText(getSeatName(i).substring(0, 5), x, y, paint);
				else
					canvas.drawText(getSeatName(i), x + (60 - nameWidth) / 2, y, paint);
				if (this.seatState.drawFlag == i)
					canvas.drawBitmap(this.bankerBitmap,
							getSeatPosition(view).x + 50 - this.bankerBitmap.getWidth() - 1,
							getSeatPosition(view).y + 50 - this.bankerBitmap.getHeight() - 1, null);
			}
		}
		if (this.roomNo > 0) {
			paint.setColor(1610612735);
			String text = "桌号:" + this.roomNo;
			int textWidth = (int) paint.measureText(text);
			canvas.drawText(text, GameUtils.getScreenWidth() - textWidth - 50,
					GameUtils.getScreenHeight() - 11, paint);
		}
		super.drawFlying(canvas);
	}

	void showToast(String text) {
		GameUtils.showToast(text);
	}

	/**
	 * Screen coordinate of a hand slot: x for views 0 and 2, y for views 1 and 3. View 0 steps
	 * right by the hand tile width, view 2 left by its stand width, view 1 up and view 3 down by
	 * the stand height. For example, origin 100 and width 40 put slot 3 at 220 in view 0.
	 */
	int positionOfSeatTile(int view, int index) {
		return view == 0 ? this.handOrigins[view].x + getTileWidth() * index
				: view == 2 ? this.handOrigins[view].x - this.standWidths[view] * index
				: view == 1 ? this.handOrigins[view].y - this.standHeights[view] * index
				: view == 3 ? this.handOrigins[view].y + this.standHeights[view] * index : 0;
	}

	/**
	 * Walks back from the newest meld by a fixed step (17 on the side views) plus extra gaps, to
	 * find where the peng whose first tile equals tile sits. It returns x for views 0 and 2 and y
	 * for views 1 and 3. When no matching peng exists, the position after walking past all melds
	 * is returned.
	 */
	int computeSeatOffset(int seat, int tile) {
		int view = seatToView(seat);
		int x = this.meldEnds[view].x;
		int y = this.meldEnds[view].y;
		int step = sheetCountAt(view);
		if ((view == 1) || (view == 3))
			step = 17;
		if (this.seatState.hands[seat].meldCount > 0) {
			if (view == 0)
				x -= 5;
			else if (view == 2)
				x += 3;
			else if (view == 1)
				y += 7;
			else
				y -= 7;
		}
		for (int m = this.seatState.hands[seat].meldCount - 1; m >= 0; m--) {
			if (view == 0)
				x -= step * 2;
			else if (view == 2)
				x += step;
			else if (view == 1)
				y += step;
			else
				y -= step * 2;

			if ((tile == this.seatState.hands[seat].melds[m].tiles[0])
					&& (this.seatState.hands[seat].melds[m].actionType == 2))
				break;

			if (view == 0)
				x -= step + 5;
			else if (view == 2)
				x += step + 3;
			else if (view == 1)
				y += step + 7;
			else
				y -= step + 7;
		}
		return (view == 0) || (view == 2) ? x : y;
	}

	/**
	 * Paints the wall counter, then each seat's melds and hand. Along the way it records meldEnds,
	 * handOrigins, drawnPositions and, for view 0, handRect and drawnRect, which animations and
	 * touches read. Before a round starts (state <= 0) the other views show faces and masks;
	 * otherwise they show upright backs.
	 */
	void drawHands(Canvas canvas) {
		int width = GameUtils.getScreenWidth();
		int height = GameUtils.getScreenHeight();
		int tileW = this.handSheet.getFrameWidth();
		int tileH = this.handSheet.getFrameHeight();
		// 未开局时亮出所有玩家的手牌
		boolean revealed = getState() <= 0;
		RectF box = new RectF();
		Paint paint = new Paint();
		// The wall counter box is shown outside the dice phase. It sits one slot left of the jing
		// box, or half a slot further right when there is no wild or flip tile, and single-digit
		// counts move 3 px right.
		if ((this.remainingTiles > 0) && (getState() != 1)) {
			int slot = this.outSheets[0].getFrameWidth() + 4;
			int x = GameUtils.getScreenWidth() - this.outSheets[0].getFrameWidth() - 6 - slot;
			if ((this.wildTile == 0) && (this.flipTile == 0))
				x += slot / 2;
			box.set(x - 1, 51, this.outSheets[0].getFrameWidth() + x + 3,
					this.outSheets[0].getFrameHeight() + 52 + 16);
			paint.setColor(1601739452);
			paint.setStrokeWidth(2.0F);
			paint.setAntiAlias(true);
			canvas.drawRoundRect(box, 3.0F, 3.0F, paint);
			this.back02Sheet.draw(canvas, 0, 0, x + 1, 53,
					this.back02Bitmap.getWidth(), this.back02Bitmap.getHeight());
			int textX = x + 2;
			if (this.remainingTiles < 10)
				textX += 3;
			paint.setColor(-1);
			paint.setTextSize(12.0F);
			if (this.remainingTiles < 100)
				canvas.drawText("" + this.remainingTiles, textX + 1, 67, paint);
			textX -= 2;
			if (this.remainingTiles < 10)
				textX -= 3;
			paint.setColor(-1);
			paint.setStrokeWidth(0.0F);
			paint.setTextSize(9.0F);
			textX++;
			canvas.drawText("余牌", textX, this.outSheets[0].getFrameHeight() + 52 + 11, paint);
		}
		RectF highlight = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
		for (int seat = 0; seat < 4; seat++) {
			int view = seatToView(seat);
			byte count = this.seatState.hands[seat].hand.flag;
			// Hands hold at most 19 tiles, the size read from the packet; a larger count is
			// reported and drawn as 19.
			if (count > 19) {
				showToast("异常： num = " + (int) count);
				count = 19;
			}
			int step = 16;
			if (view == 0) {
				int handW = this.handSheet.getFrameWidth();
				// The row, melds included, is centered in the space right of the seat box. With
				// width 800, tile width 40, 13 tiles and no melds, rowWidth is 520 and x is (800 -
				// 65 - 520) / 2 + 46 = 153.
				int rowWidth = handW * count + (handW * 3 + 5) * this.seatState.hands[seat].meldCount;
				int x = (width - 65 - rowWidth) / 2 + 46;
				int outW = this.outSheets[view].getFrameWidth();
				int y = height - tileH - 4 + 9;
				for (int m = 0; m < this.seatState.hands[seat].meldCount; m++) {
					int next;
					// A concealed gang (type 16) is drawn as back, back with a face raised 6 px on
					// it, back. Gangs of type 8 and 4 add a fourth copy 4 px above the middle
					// tile. Each meld takes three out widths plus a 5 px gap.
					if (this.seatState.hands[seat].melds[m].actionType == 16) {
						this.back02Sheet.draw(canvas, 0, 0, x, y,
								this.back02Bitmap.getWidth(), this.back02Bitmap.getHeight());
						int middleX = x + outW;
						this.back02Sheet.draw(canvas, 0, 0, middleX, y,
								this.back02Bitmap.getWidth(), this.back02Bitmap.getHeight());
						byte index = tileToSheetIndex(this.seatState.hands[seat].melds[m].tiles[1]);
						this.bigOutSheets[view].draw(canvas, 0, index - 1, middleX, y - 6,
								this.outSheets[view].getFrameWidth(),
								this.outSheets[view].getFrameHeight());
						int lastX = middleX + outW;
						this.back02Sheet.draw(canvas, 0, 0, lastX, y,
								this.back02Bitmap.getWidth(), this.back02Bitmap.getHeight());
						next = lastX + outW;
					} else {
						byte first = tileToSheetIndex(this.seatState.hands[seat].melds[m].tiles[0]);
						this.bigOutSheets[view].draw(canvas, 0, first - 1, x, y,
								this.outSheets[view].getFrameWidth(),
								this.outSheets[view].getFrameHeight());
						int middleX = x + outW;
						int middle = tileToSheetIndex(this.seatState.hands[seat].melds[m].tiles[1]);
						this.bigOutSheets[view].draw(canvas, 0, middle - 1, middleX, y,
								this.outSheets[view].getFrameWidth(),
								this.outSheets[view].getFrameHeight());
						if ((this.seatState.hands[seat].melds[m].actionType == 8)
								|| (this.seatState.hands[seat].melds[m].actionType == 4))
							this.bigOutSheets[view].draw(canvas, 0, middle - 1, middleX, y - 4,
									this.outSheets[view].getFrameWidth(),
									this.outSheets[view].getFrameHeight());
						int lastX = middleX + outW;
						byte last = tileToSheetIndex(this.seatState.hands[seat].melds[m].tiles[2]);
						this.bigOutSheets[view].draw(canvas, 0, last - 1, lastX, y,
								this.outSheets[view].getFrameWidth(),
								this.outSheets[view].getFrameHeight());
						next = lastX + outW;
					}
					x = next + 5;
				}
				this.meldEnds[view].x = x;
				this.meldEnds[view].y = y;
				int top = y - 9;
				this.handRect.set(x, top, handW * count + x, top + tileH);
				int marked = 0;
				this.handOrigins[view].x = x;
				this.handOrigins[view].y = top;
				// 99 slots keep their space so that moving tiles land in a gap. The selected tile
				// is lifted 10 px, wild tiles get the jing mask, and the first copy of the seat's
				// hu tile gets the fu mask.
				for (int k = 0; k < count; k++) {
					if (this.seatState.hands[seat].hand.tiles[k] == 99) {
						x += handW;
					} else {
						int lift;
						if (this.selectedIndex == k)
							lift = -10;
						else
							lift = 0;
						byte tile = this.seatState.hands[seat].hand.tiles[k];
						byte index = tileToSheetIndex(this.seatState.hands[seat].hand.tiles[k]);
						if (!this.tingDeclared)
							this.bigHandSheet.draw(canvas, 0, index - 1, x, top + lift, tileW, tileH);
						else
							this.bigHandTingSheet.draw(canvas, 0, index - 1, x, top + lift, tileW, tileH);
						if (this.seatState.hands[seat].hand.tiles[k] == this.wildTile)
							canvas.drawBitmap(this.jingMask, x, top + lift, null);
						if ((this.huTiles[seat] > 0) && (marked == 0) && (tile == this.huTiles[seat])) {
							marked = 1;
							highlight.set(x - 1, top - 1, x + tileW + 1, top + tileH + 1);
							canvas.drawBitmap(this.fuMask, x, top + lift, null);
						}
						x += handW;
					}
				}
				// The drawn tile sits 10 px right of the hand and is lifted 10 px when picked. Its
				// slot is recorded even with no drawn tile, because it is the landing point for
				// the next draw animation.
				int drawnLift = 0;
				if ((this.drawnTile.seat == seat) && (this.drawnTile.tile > 0)) {
					this.drawnRect.set(x + 10, top, x + 10 + rowWidth, top + tileH);
					byte index = tileToSheetIndex(this.drawnTile.tile);
					if (this.drawnSelected)
						drawnLift = -10;
					this.bigHandSheet.draw(canvas, 0, index - 1, x + 10, top + drawnLift, tileW, tileH);
					if (this.drawnTile.tile == this.wildTile)
						canvas.drawBitmap(this.jingMask, x + 10, top + drawnLift, null);
				}
				this.drawnPositions[view].x = x + 10;
				this.drawnPositions[view].y = drawnLift + top;
			} else if (view == 1) {
				// Right-side view. Melds stack upward from height - 43, each 58 px above the last
				// (three 17 px steps plus a gap). The hand is centered vertically with 16 px
				// steps, or 17 when revealed, and the drawn tile sits one step plus 6 px above it.
				int standX = width - this.stand1Bitmap.getWidth() - 15;
				int centerY = (height - 60 - 16 * count) / 2 + 30;
				int meldX = standX - 6;
				int meldY = height - 43;
				for (int m = 0; m < this.seatState.hands[seat].meldCount; m++) {
					int top = meldY - 51;
					int end;
					if (this.seatState.hands[seat].melds[m].actionType == 16) {
						this.back13Sheet.draw(canvas, 0, 0, meldX, top,
								this.back13Bitmap.getWidth(), this.back13Bitmap.getHeight());
						int middleY = top + 17;
						this.back13Sheet.draw(canvas, 0, 0, meldX, middleY,
								this.back13Bitmap.getWidth(), this.back13Bitmap.getHeight());
						if (revealed) {
							byte index = tileToSheetIndex(this.seatState.hands[seat].melds[m].tiles[1]);
							this.bigOutSheets[view].draw(canvas, 0, index - 1, meldX, middleY - 6,
									this.outSheets[view].getFrameWidth(),
									this.outSheets[view].getFrameHeight());
						} else {
							this.back13Sheet.draw(canvas, 0, 0, meldX, middleY - 6,
									this.back13Bitmap.getWidth(), this.back13Bitmap.getHeight());
						}
						int lastY = middleY + 17;
						this.back13Sheet.draw(canvas, 0, 0, meldX, lastY,
								this.back13Bitmap.getWidth(), this.back13Bitmap.getHeight());
						end = lastY + 17;
					} else {
						byte first = tileToSheetIndex(this.seatState.hands[seat].melds[m].tiles[0]);
						this.bigOutSheets[view].draw(canvas, 0, first - 1, meldX, top,
								this.outSheets[view].getFrameWidth(),
								this.outSheets[view].getFrameHeight());
						int middleY = top + 17;
						int middle = tileToSheetIndex(this.seatState.hands[seat].melds[m].tiles[1]);
						this.bigOutSheets[view].draw(canvas, 0, middle - 1, meldX, middleY,
								this.outSheets[view].getFrameWidth(),
								this.outSheets[view].getFrameHeight());
						if ((this.seatState.hands[seat].melds[m].actionType == 8)
								|| (this.seatState.hands[seat].melds[m].actionType == 4))
							this.bigOutSheets[view].draw(canvas, 0, middle - 1, meldX, middleY - 4,
									this.outSheets[view].getFrameWidth(),
									this.outSheets[view].getFrameHeight());
						int lastY = middleY + 17;
						byte last = tileToSheetIndex(this.seatState.hands[seat].melds[m].tiles[2]);
						this.bigOutSheets[view].draw(canvas, 0, last - 1, meldX, lastY,
								this.outSheets[view].getFrameWidth(),
								this.outSheets[view].getFrameHeight());
						end = lastY + 17;
					}
					meldY = end - 58;
				}
				this.meldEnds[view].x = meldX;
				this.meldEnds[view].y = meldY;
				int x = width - 70;
				if (width > 480)
					x = width - 83;
				int rowStep;
				if (revealed)
					rowStep = 17;
				else
					rowStep = 16;
				int y = (height - rowStep * count) / 2 - rowStep + 6;
				this.drawnPositions[view].x = x;
				this.drawnPositions[view].y = y - rowStep - 6;
				if ((this.drawnTile.seat == seat) && (this.drawnTile.tile > 0))
					this.stand1Sheet.draw(canvas, 0, 0, x, y - rowStep - 6,
							this.stand1Bitmap.getWidth(), this.stand1Bitmap.getHeight());
				int marked = 0;
				int outW = this.outSheets[view].getFrameWidth();
				this.handOrigins[view].x = x;
				this.handOrigins[view].y = y;
				for (int k = 0; k < count; k++) {
					if (this.seatState.hands[seat].hand.tiles[k] == 99) {
						y += rowStep;
					} else {
						if (revealed) {
							byte tile = this.seatState.hands[seat].hand.tiles[k];
							byte index = tileToSheetIndex(this.seatState.hands[seat].hand.tiles[k]);
							this.bigOutSheets[view].draw(canvas, 0, index - 1, x, y,
									this.outSheets[view].getFrameWidth(),
									this.outSheets[view].getFrameHeight());
							if ((this.huTiles[seat] > 0) && (marked == 0) && (tile == this.huTiles[seat])) {
								marked = 1;
								highlight.set(x - 1, y - 1, x + outW + 1, y + rowStep + 1);
								canvas.drawBitmap(this.fuMask1, x, y, null);
							}
							if (this.seatState.hands[seat].hand.tiles[k] == this.wildTile)
								canvas.drawBitmap(this.jingMask1, x, y, null);
						} else {
							this.stand1Sheet.draw(canvas, 0, 0, x, y,
									this.stand1Bitmap.getWidth(), this.stand1Bitmap.getHeight());
						}
						y += rowStep;
					}
				}
			} else if (view == 2) {
				// Top view, laid out right to left. Each meld takes three out widths plus 3 px,
				// and the hand follows leftward by the stand width, or the out width when
				// revealed. The drawn tile sits 3 px past the last hand tile.
				int standW = this.stand2Bitmap.getWidth();
				int rowWidth = standW * count;
				int x = width - 84;
				if (width > 480)
					x -= 18;
				int outW = this.outSheets[view].getFrameWidth();
				for (int m = 0; m < this.seatState.hands[seat].meldCount; m++) {
					int end;
					if (this.seatState.hands[seat].melds[m].actionType == 16) {
						this.back02Sheet.draw(canvas, 0, 0, x, 5,
								this.back02Bitmap.getWidth(), this.back02Bitmap.getHeight());
						int middleX = x - outW;
						this.back02Sheet.draw(canvas, 0, 0, middleX, 5,
								this.back02Bitmap.getWidth(), this.back02Bitmap.getHeight());
						if (revealed) {
							byte index = tileToSheetIndex(this.seatState.hands[seat].melds[m].tiles[1]);
							this.bigOutSheets[view].draw(canvas, 0, index - 1, middleX, -1,
									this.outSheets[view].getFrameWidth(),
									this.outSheets[view].getFrameHeight());
						} else {
							this.back02Sheet.draw(canvas, 0, 0, middleX, -1,
									this.back02Bitmap.getWidth(), this.back02Bitmap.getHeight());
						}
						int lastX = middleX - outW;
						this.back02Sheet.draw(canvas, 0, 0, lastX, 5,
								this.back02Bitmap.getWidth(), this.back02Bitmap.getHeight());
						end = lastX - outW;
					} else {
						byte first = tileToSheetIndex(this.seatState.hands[seat].melds[m].tiles[0]);
						this.bigOutSheets[view].draw(canvas, 0, first - 1, x, 5,
								this.outSheets[view].getFrameWidth(),
								this.outSheets[view].getFrameHeight());
						int middleX = x - outW;
						int middle = tileToSheetIndex(this.seatState.hands[seat].melds[m].tiles[1]);
						this.bigOutSheets[view].draw(canvas, 0, middle - 1, middleX, 5,
								this.outSheets[view].getFrameWidth(),
								this.outSheets[view].getFrameHeight());
						if ((this.seatState.hands[seat].melds[m].actionType == 8)
								|| (this.seatState.hands[seat].melds[m].actionType == 4))
							this.bigOutSheets[view].draw(canvas, 0, middle - 1, middleX, 1,
									this.outSheets[view].getFrameWidth(),
									this.outSheets[view].getFrameHeight());
						int lastX = middleX - outW;
						byte last = tileToSheetIndex(this.seatState.hands[seat].melds[m].tiles[2]);
						this.bigOutSheets[view].draw(canvas, 0, last - 1, lastX, 5,
								this.outSheets[view].getFrameWidth(),
								this.outSheets[view].getFrameHeight());
						end = lastX - outW;
					}
					x = end - 3;
				}
				this.meldEnds[view].x = x;
				this.meldEnds[view].y = 5;
				if (revealed)
					standW = this.outSheets[view].getFrameWidth();
				x -= 3;
				int marked = 0;
				int faceW = this.outSheets[view].getFrameWidth();
				int faceH = this.outSheets[view].getFrameHeight();
				this.handOrigins[view].x = x;
				this.handOrigins[view].y = 7;
				for (int k = 0; k < count; k++) {
					if (this.seatState.hands[seat].hand.tiles[k] == 99) {
						x -= standW;
					} else {
						if (revealed) {
							byte tile = this.seatState.hands[seat].hand.tiles[k];
							byte index = tileToSheetIndex(this.seatState.hands[seat].hand.tiles[k]);
							this.bigOutSheets[view].draw(canvas, 0, index - 1, x, 7,
									this.outSheets[view].getFrameWidth(),
									this.outSheets[view].getFrameHeight());
							if ((this.huTiles[seat] > 0) && (marked == 0) && (tile == this.huTiles[seat])) {
								marked = 1;
								highlight.set(x - 1, 6, x + faceW + 1, faceH + 7 + 1);
								canvas.drawBitmap(this.fuMask2, x, 7, null);
							}
							if (this.seatState.hands[seat].hand.tiles[k] == this.wildTile)
								canvas.drawBitmap(this.jingMask2, x, 7, null);
						} else {
							this.stand2Sheet.draw(canvas, 0, 0, x, 7,
									this.stand2Bitmap.getWidth(), this.stand2Bitmap.getHeight());
						}
						x -= standW;
					}
				}
				if ((this.drawnTile.seat == seat) && (this.drawnTile.tile > 0))
					this.stand2Sheet.draw(canvas, 0, 0, x - 3, 7,
							this.stand2Bitmap.getWidth(), this.stand2Bitmap.getHeight());
				this.drawnPositions[view].x = x - 3;
				this.drawnPositions[view].y = 7;
			} else if (view == 3) {
				// Left view. Melds go down from y 8, or from 40 when there are at most two, 58 px
				// apart. The hand starts at x 60 (75 on screens wider than 480) and moves 16 px
				// left with 17 px steps when revealed.
				int y = 8;
				if (this.seatState.hands[seat].meldCount <= 2)
					y = 40;
				for (int m = 0; m < this.seatState.hands[seat].meldCount; m++) {
					int end;
					if (this.seatState.hands[seat].melds[m].actionType == 16) {
						this.back13Sheet.draw(canvas, 0, 0, 10, y,
								this.back13Bitmap.getWidth(), this.back13Bitmap.getHeight());
						int middleY = y + 17;
						this.back13Sheet.draw(canvas, 0, 0, 10, middleY,
								this.back13Bitmap.getWidth(), this.back13Bitmap.getHeight());
						if (revealed) {
							byte index = tileToSheetIndex(this.seatState.hands[seat].melds[m].tiles[1]);
							this.bigOutSheets[view].draw(canvas, 0, index - 1, 10, middleY - 6,
									this.outSheets[view].getFrameWidth(),
									this.outSheets[view].getFrameHeight());
						} else {
							this.back13Sheet.draw(canvas, 0, 0, 10, middleY - 6,
									this.back13Bitmap.getWidth(), this.back13Bitmap.getHeight());
						}
						int lastY = middleY + 17;
						this.back13Sheet.draw(canvas, 0, 0, 10, lastY,
								this.back13Bitmap.getWidth(), this.back13Bitmap.getHeight());
						end = lastY + 17;
					} else {
						byte first = tileToSheetIndex(this.seatState.hands[seat].melds[m].tiles[0]);
						this.bigOutSheets[view].draw(canvas, 0, first - 1, 10, y,
								this.outSheets[view].getFrameWidth(),
								this.outSheets[view].getFrameHeight());
						int middleY = y + 17;
						int middle = tileToSheetIndex(this.seatState.hands[seat].melds[m].tiles[1]);
						this.bigOutSheets[view].draw(canvas, 0, middle - 1, 10, middleY,
								this.outSheets[view].getFrameWidth(),
								this.outSheets[view].getFrameHeight());
						if ((this.seatState.hands[seat].melds[m].actionType == 8)
								|| (this.seatState.hands[seat].melds[m].actionType == 4))
							this.bigOutSheets[view].draw(canvas, 0, middle - 1, 10, middleY - 4,
									this.outSheets[view].getFrameWidth(),
									this.outSheets[view].getFrameHeight());
						int lastY = middleY + 17;
						byte last = tileToSheetIndex(this.seatState.hands[seat].melds[m].tiles[2]);
						this.bigOutSheets[view].draw(canvas, 0, last - 1, 10, lastY,
								this.outSheets[view].getFrameWidth(),
								this.outSheets[view].getFrameHeight());
						end = lastY + 17;
					}
					y = end + 7;
				}
				this.meldEnds[view].x = 10;
				this.meldEnds[view].y = y;
				int x = 60;
				if (width > 480)
					x = 75;
				if (revealed) {
					x -= 16;
					step = 17;
				}
				int handY = (height - step * count) / 2 - step;
				int marked = 0;
				int outW = this.outSheets[view].getFrameWidth();
				this.handOrigins[view].x = x;
				this.handOrigins[view].y = handY;
				for (int k = 0; k < count; k++) {
					if (this.seatState.hands[seat].hand.tiles[k] == 99) {
						handY += step;
					} else {
						if (revealed) {
							byte tile = this.seatState.hands[seat].hand.tiles[k];
							byte index = tileToSheetIndex(this.seatState.hands[seat].hand.tiles[k]);
							this.bigOutSheets[view].draw(canvas, 0, index - 1, x, handY,
									this.outSheets[view].getFrameWidth(),
									this.outSheets[view].getFrameHeight());
							if ((this.huTiles[seat] > 0) && (marked == 0) && (tile == this.huTiles[seat])) {
								marked = 1;
								highlight.set(x - 1, handY - 1, x + outW + 1, handY + step + 1);
								canvas.drawBitmap(this.fuMask3, x, handY, null);
							}
							if (this.seatState.hands[seat].hand.tiles[k] == this.wildTile)
								canvas.drawBitmap(this.jingMask3, x, handY, null);
						} else {
							this.stand3Sheet.draw(canvas, 0, 0, x, handY,
									this.stand3Bitmap.getWidth(), this.stand3Bitmap.getHeight());
						}
						handY += step;
					}
				}
				if ((this.drawnTile.seat == seat) && (this.drawnTile.tile > 0))
					this.stand3Sheet.draw(canvas, 0, 0, x, handY + 10,
							this.stand3Bitmap.getWidth(), this.stand3Bitmap.getHeight());
				this.drawnPositions[view].x = x;
				this.drawnPositions[view].y = handY + 10;
			}
		}
	}

	/**
	 * Places the four 50 by 50 seat boxes at bottom-left, right-middle, top and left-middle, then
	 * places their icons, the menu and the text anchor relative to them.
	 */
	@Override
	public void onCreateViews() {
		super.onCreateViews();
		int screenWidth = GameUtils.getScreenWidth();
		int screenHeight = GameUtils.getScreenHeight();
		setSeatRect(0, 7, screenHeight - 73, 50, 50);
		setSeatRect(1, screenWidth - 56, screenHeight / 2 - 36, 50, 50);
		setSeatRect(2, screenWidth / 2 - 156, 7, 50, 50);
		setSeatRect(3, 7, screenHeight / 2 - 36, 50, 50);
		setIconPosition(0, 1, getSeatPosition(0).x + 50, getSeatPosition(0).y + 45);
		setIconPosition(1, 4, getSeatPosition(1).x, getSeatPosition(1).y + 5);
		setIconPosition(2, 3, getSeatPosition(2).x + 50, getSeatPosition(2).y + 5);
		setIconPosition(3, 3, getSeatPosition(3).x + 50, getSeatPosition(3).y + 5);
		setMenuRect(screenWidth - 49, 5);
		setTextPos(screenWidth - 40, screenHeight - 13);
	}

	/**
	 * Paints each seat's discards in rows or columns of 8 and records riverEnds, the slot the next
	 * discard will take, which is where showIncomingTile flies to. Bottom rows run left to right
	 * and stack upward 2 px apart, and top rows mirror that.
	 */
	void drawRiver(Canvas canvas) {
		int width = GameUtils.getScreenWidth();
		int height = GameUtils.getScreenHeight();
		this.handSheet.getFrameWidth();
		this.handSheet.getFrameHeight();
		for (int seat = 0; seat < 4; seat++) {
			int view = seatToView(seat);
			byte count = this.seatState.piles[seat].flag;
			int outW = this.outSheets[view].getFrameWidth();
			int outH = this.outSheets[view].getFrameHeight();
			if (view == 0) {
				int y = height - this.handSheet.getFrameHeight() - outH - 15;
				int startX = (width - outW * 8) / 2;
				int x = startX;
				for (int k = 0; k < count; k++) {
					byte index = tileToSheetIndex(this.seatState.piles[seat].tiles[k]);
					this.bigOutSheets[view].draw(canvas, 0, index - 1, x, y,
							this.outSheets[view].getFrameWidth(),
							this.outSheets[view].getFrameHeight());
					x += outW;
					if ((k + 1) % 8 == 0) {
						y -= outH + 2;
						x = startX;
					}
				}
				this.riverEnds[view].x = x;
				this.riverEnds[view].y = y;
			} else if (view == 1) {
				int x = width - this.handSheet.getFrameWidth() - outW - 54;
				if (width > 480)
					x -= 10;
				// Side views overlap tiles by 3 px. This view draws from last to first, so
				// lower-index tiles lie over later ones. With 10 tiles, riverEnds is one column
				// left (outW + 2) and two steps above baseY, the place of the 11th tile.
				outH -= 3;
				int column = outH * 8;
				int baseY = column + (height - column) / 2 - outH - 2;
				this.riverEnds[view].x = count > 0 ? x - (count - 1) / 8 * (outW + 2) : x;
				this.riverEnds[view].y = baseY - count % 8 * outH;
				for (int k = count - 1; k >= 0; k--) {
					byte index = tileToSheetIndex(this.seatState.piles[seat].tiles[k]);
					int tileX = x - k / 8 * (outW + 2);
					int tileY = baseY - k % 8 * outH;
					this.bigOutSheets[view].draw(canvas, 0, index - 1, tileX, tileY,
							this.outSheets[view].getFrameWidth(),
							this.outSheets[view].getFrameHeight());
				}
			} else if (view == 2) {
				int y = 43;
				int row = outW * 8;
				int startX = row + (width - row) / 2 - outW;
				int x = startX;
				for (int k = 0; k < count; k++) {
					byte index = tileToSheetIndex(this.seatState.piles[seat].tiles[k]);
					this.bigOutSheets[view].draw(canvas, 0, index - 1, x, y,
							this.outSheets[view].getFrameWidth(),
							this.outSheets[view].getFrameHeight());
					x -= outW;
					if ((k + 1) % 8 == 0) {
						y += outH + 2;
						x = startX;
					}
				}
				this.riverEnds[view].x = x;
				this.riverEnds[view].y = y;
			} else if (view == 3) {
				int x = 80;
				if (width > 480)
					x = 95;
				outH -= 3;
				int startY = (height - outH * 8) / 2;
				int y = startY;
				for (int k = 0; k < count; k++) {
					byte index = tileToSheetIndex(this.seatState.piles[seat].tiles[k]);
					this.bigOutSheets[view].draw(canvas, 0, index - 1, x, y,
							this.outSheets[view].getFrameWidth(),
							this.outSheets[view].getFrameHeight());
					y += outH;
					if ((k + 1) % 8 == 0) {
						x += outW + 2;
						y = startY;
					}
				}
				this.riverEnds[view].x = x;
				this.riverEnds[view].y = y;
			}
		}
	}

	/**
	 * Sets up sound with initSound(99) and picks the voice code from the sound panel, or from the
	 * stored game_mj_peiying value. It then preloads the shared clips plus every tile and action
	 * clip for both the male and female sets. soundReady is set only after the last load call.
	 */
	@Override
	public void onClear() {
		initSound(99);
		String str;
		if (this.soundSettings != null) {
			this.voiceCode = SoundSettingView
					.soundCode(this.soundSettings.getSelected());
		} else {
			str = "game_mj_peiying";
			int j = GameUtils.getInt(str, 0);
			this.voiceCode = SoundSettingView.soundCode(j);
		}
		str = "public/chip.wav";
		loadSound(str);
		str = "sound/dice.wav";
		loadSound(str);
		str = "sound/end.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_tiao1.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_tiao2.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_tiao3.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_tiao4.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_tiao5.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_tiao6.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_tiao7.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_tiao8.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_tiao9.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_wang1.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_wang2.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_wang3.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_wang4.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_wang5.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_wang6.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_wang7.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_wang8.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_wang9.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_tong1.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_tong2.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_tong3.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_tong4.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_tong5.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_tong6.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_tong7.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_tong8.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_tong9.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_feng1.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_feng2.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_feng3.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_feng4.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_zi1.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_zi2.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_zi3.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_chi.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_peng.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_gang.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_an_gang.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_ting.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_bu_hua.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_huan_zhuang.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_hu.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_hu_le.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_dian_pao.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_zi_mo.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_jing_diao.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/"
				+ this.voiceCode + "_male_qiang_gang.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/male/" + this.voiceCode + "_male_gang_kai.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_tiao1.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_tiao2.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_tiao3.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_tiao4.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_tiao5.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_tiao6.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_tiao7.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_tiao8.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_tiao9.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_wang1.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_wang2.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_wang3.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_wang4.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_wang5.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_wang6.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_wang7.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_wang8.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_wang9.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_tong1.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_tong2.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_tong3.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_tong4.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_tong5.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_tong6.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_tong7.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_tong8.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_tong9.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_feng1.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_feng2.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_feng3.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_feng4.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_zi1.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_zi2.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_zi3.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_chi.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_peng.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_gang.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_an_gang.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_ting.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_bu_hua.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode
				+ "_female_huan_zhuang.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_hu.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_hu_le.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_dian_pao.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_zi_mo.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_jing_diao.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode
				+ "_female_qiang_gang.wav";
		loadSound(str);
		str = "sound/" + this.voiceCode + "/female/" + this.voiceCode + "_female_gang_kai.wav";
		loadSound(str);
		this.soundReady = true;
	}

	/**
	 * Draw nothing; onDrawGame calls both hooks on each frame.
	 */
	void drawEffects(Canvas canvas) {
	}

	void drawTopLayer(Canvas canvas) {
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent event1,
			MotionEvent event2, float velocityX, float velocityY) {
		return false;
	}

	/**
	 * Lays out the fixed controls. Start and change-desk sit side by side 141 px above the bottom,
	 * moved 12 px left when there is a room number, and invite takes change-desk's place at 28 px
	 * wider. Action buttons are 41 px squares 44 px apart starting at (width - 215) / 2, and ting,
	 * chi, peng and gang are placed only when their slot is on. Panels are centered by their fixed
	 * sizes.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = GameUtils.getScreenWidth();
		int height = GameUtils.getScreenHeight();
		int centerX = width / 2;
		this.settingsButton.layout(48, 9, 76, 38);
		int startX = centerX - 75;
		int buttonY = height - 171 + 30;
		if (hasRoomNo())
			startX -= 12;
		this.startButton.layout(startX, buttonY, startX + 60, buttonY + 37);
		int changeX = centerX + 15;
		if (hasRoomNo())
			changeX -= 12;
		this.changeDeskButton.layout(changeX, buttonY, changeX + 60, buttonY + 37);
		this.inviteButton.layout(changeX, buttonY, 60 + changeX + 28, 37 + buttonY);
		int slots = 2;
		for (int i = 0; i < 4; i++) {
			if (this.buttonSlots[i]) {
			}
			slots++;
		}
		int actionX = (width - 205 - 10) / 2;
		if (this.buttonSlots[0]) {
			this.tingButton.layout(actionX, buttonY, actionX + 41, buttonY + 41);
			actionX += 44;
		}
		if (this.buttonSlots[1]) {
			this.chiButton.layout(actionX, buttonY, actionX + 41, buttonY + 41);
			actionX += 44;
		}
		if (this.buttonSlots[2]) {
			this.pengButton.layout(actionX, buttonY, actionX + 41, buttonY + 41);
			actionX += 44;
		}
		if (this.buttonSlots[3]) {
			this.gangButton.layout(actionX, buttonY, actionX + 41, buttonY + 41);
			actionX += 44;
		}
		this.huButton.layout(actionX, buttonY, actionX + 41, buttonY + 41);
		actionX += 44;
		this.passButton.layout(actionX, buttonY, actionX + 41, 41 + buttonY);
		int autoY = height - 112;
		this.autoButton.layout(3, autoY, 59, autoY + 37);
		int middleX = width / 2 - 30;
		int middleY = height / 2 + 12;
		int outW = this.outSheets[0].getFrameWidth();
		int discardX = outW * 8 + (width - outW * 8) / 2 + 3;
		int discardY = height - this.handSheet.getFrameHeight()
				- this.outSheets[0].getFrameHeight() - 33;
		this.discardButton.layout(discardX, discardY, discardX + 58, 37 + discardY);
		int panelX = (width - 410) / 2;
		int panelY = (height - 260) / 2;
		this.scorePanel.layout(panelX, panelY, 410 + panelX, 260 + panelY);
		panelX = (width - 440) / 2;
		panelY = (height - 280) / 2;
		this.ruleSettings.layout(panelX, panelY, 440 + panelX, 280 + panelY);
		panelX = (width - 260) / 2;
		panelY = (height - 280) / 2;
		this.soundSettings.layout(panelX, panelY, 260 + panelX, 280 + panelY);
		panelX = (width - 350) / 2;
		panelY = (height - 260) / 2;
		this.themeSettings.layout(panelX, panelY, 350 + panelX, 260 + panelY);
		panelX = (width - 180) / 2;
		panelY = (height - 80) / 2 - 20;
		this.chiChooser.setPosition(90, 40);
		this.chiChooser.layout(panelX, panelY, 180 + panelX, 80 + panelY);
		// seatCenters, where claims and discards start and end, are set here together with the
		// bubbles and labels. The bottom center is 120 px above the bottom edge with the jing
		// bubble 80 px above it, the side centers are vertically centered, and the top one is at y
		// 78.
		int x = (width - 40) / 2;
		int y = height - 120;
		this.seatCenters[0].x = x;
		this.seatCenters[0].y = y;
		this.bubbles[0].setPosition(x, y);
		this.bubbles[0].layout(x, y, x + 40, y + 40);
		this.actionLabels[0].setPosition(x - 5, y);
		this.actionLabels[0].layout(x - 5, y, x + 40 - 5, y + 40);
		this.jingBubble.setPosition(x, y - 80);
		this.jingBubble.layout(x, y - 80, x + 40, y - 80 + 40);
		this.jingLabel.setPosition(x - 5, y + 40 - 10);
		this.jingLabel.layout(x - 5, y + 40 - 80, x + 40 + 5, y + 40 - 80 + 40 + 10);
		x = width - 142;
		y = (height - 40) / 2;
		this.seatCenters[1].x = x;
		this.seatCenters[1].y = y;
		this.bubbles[1].setPosition(x, y);
		this.bubbles[1].layout(x, y, x + 40, y + 40);
		this.actionLabels[1].setPosition(x, y);
		this.actionLabels[1].layout(x, y, x + 40, y + 40);
		x = (width - 40) / 2;
		this.seatCenters[2].x = x;
		this.seatCenters[2].y = 78;
		this.bubbles[2].setPosition(x, 78);
		this.bubbles[2].layout(x, 78, x + 40, 118);
		this.actionLabels[2].setPosition(x - 5, 78);
		this.actionLabels[2].layout(x - 5, 78, 40 + x - 5, 118);
		y = (height - 40) / 2;
		this.seatCenters[3].x = 102;
		this.seatCenters[3].y = y;
		this.bubbles[3].setPosition(102, y);
		this.bubbles[3].layout(102, y, 142, y + 40);
		this.actionLabels[3].setPosition(102, y);
		this.actionLabels[3].layout(102, y, 142, 40 + y);
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	@Override
	public boolean onScroll(MotionEvent event1,
			MotionEvent event2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	/**
	 * Handles touches on my hand once the superclass declines the event, and any touch resets
	 * idleTurns. A press on the rule-name box toggles the rules panel; otherwise an open score
	 * panel or chi chooser takes the press. Two presses within 300 ms clear the pick. A press,
	 * move or release on a hand slot or on the drawn tile selects it, showing the discard button
	 * during my turn (state 3).
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		if (!super.onTouchEvent(event)) {
			int action = event.getAction();
			int x = (int) event.getX();
			int y = (int) event.getY();
			this.idleTurns = 0;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (new RectF(6.0F, 8.0F, 68.0F, 39.0F).contains(x, y)) {
					if (this.ruleSettings.isShown()) {
						this.ruleSettings.hideCentered();
						return result;
					}
					this.ruleSettings.showCentered();
					return result;
				}
				if (!dismissResultDialog()) {
					if (this.chiChooser.isShown()) {
						this.chiChooser.recenter();
						return false;
					}
					// 双击取消选牌
					if (event.getEventTime() - this.lastTouchTime < 300L) {
						this.selectedIndex = -1;
						this.drawnSelected = false;
						this.discardButton.setVisibility(View.GONE);
						redraw();
						return result;
					}
					this.lastTouchTime = event.getDownTime();
					if ((this.handRect.contains(x, y)) && (!this.tingDeclared)) {
						// Slot index from the press: with handRect.left 153 and tile width 40, x
						// 250 gives (250 - 153) / 40 = 2. handRect counts 99 gaps as slots, so the
						// index matches the painted hand.
						int index = (x - this.handRect.left) / this.handSheet.getFrameWidth();
						if (index < this.seatState.hands[getMySeat()].hand.flag) {
							this.selectedIndex = index;
							this.drawnSelected = false;
							this.selectedTile = this.seatState.hands[getMySeat()].hand.tiles[this.selectedIndex];
							if ((getState() == 3) && (this.currentSeat == getMySeat()))
								this.discardButton.setVisibility(View.VISIBLE);
						} else {
							GameUtils.showToast("出牌异常");
						}
					} else if ((this.currentSeat == getMySeat())
							&& (this.drawnTile.seat == getMySeat())
							&& (this.drawnTile.tile > 0)
							&& (this.drawnRect.contains(x, y))) {
						this.drawnSelected = true;
						this.selectedIndex = -1;
						this.selectedTile = this.drawnTile.tile;
						if ((getState() == 3) && (this.currentSeat == getMySeat()))
							this.discardButton.setVisibility(View.VISIBLE);
					}
					redraw();
					return result;
				}
				break;
			case MotionEvent.ACTION_UP:
				if ((this.handRect.contains(x, y)) && (!this.tingDeclared)) {
					int index = (x - this.handRect.left) / this.handSheet.getFrameWidth();
					if (index < this.seatState.hands[getMySeat()].hand.flag) {
						this.selectedIndex = index;
						this.drawnSelected = false;
						this.selectedTile = this.seatState.hands[getMySeat()].hand.tiles[this.selectedIndex];
						if ((getState() == 3) && (this.currentSeat == getMySeat()))
							this.discardButton.setVisibility(View.VISIBLE);
					} else {
						GameUtils.showToast("出牌异常");
					}
				} else if ((this.drawnTile.seat == getMySeat())
						&& (this.drawnTile.tile > 0)
						&& (this.drawnRect.contains(x, y))) {
					this.drawnSelected = true;
					this.selectedIndex = -1;
					this.selectedTile = this.drawnTile.tile;
					if ((getState() == 3) && (this.currentSeat == getMySeat()))
						this.discardButton.setVisibility(View.VISIBLE);
				}
				redraw();
				return result;
			case MotionEvent.ACTION_MOVE:
				if ((this.handRect.contains(x, y)) && (!this.tingDeclared)) {
					int index = (x - this.handRect.left) / this.handSheet.getFrameWidth();
					if (index < this.seatState.hands[getMySeat()].hand.flag) {
						this.selectedIndex = index;
						this.drawnSelected = false;
						this.selectedTile = this.seatState.hands[getMySeat()].hand.tiles[this.selectedIndex];
						if ((getState() == 3) && (this.currentSeat == getMySeat()))
							this.discardButton.setVisibility(View.VISIBLE);
						return result;
					}
					GameUtils.showToast("出牌异常");
					return result;
				}
				if ((this.currentSeat == getMySeat())
						&& (this.drawnTile.seat == getMySeat())
						&& (this.drawnTile.tile > 0)
						&& (this.drawnRect.contains(x, y))) {
					this.drawnSelected = true;
					this.selectedIndex = -1;
					this.selectedTile = this.drawnTile.tile;
					if ((getState() == 3) && (this.currentSeat == getMySeat())) {
						this.discardButton.setVisibility(View.VISIBLE);
						return result;
					}
				}
				return result;
			default:
				break;
			}
			// An ACTION_DOWN that closed the score panel, and any action not listed above, reports
			// the event as not handled.
			result = false;
		}
		return result;
	}

	/**
	 * Sends command 115 with no payload and the rules value as the int argument; onStatusPacket
	 * uses it to apply saved rules.
	 */
	public void sendAutoAction(int value) {
		sendBytes(115, (byte[]) null, value);
	}

	/**
	 * Starts a RefreshTask on a new background thread.
	 */
	public void startAutoThread(int value) {
		RefreshTask task = new RefreshTask(this);
		new Thread(task).start();
	}

	/**
	 * Styles 1 to 3 pick the blue, gray and green backgrounds; any other value falls back to red.
	 */
	public void setTableStyle(int style) {
		if (style == 1) {
			this.backgroundBitmap = GameUtils.loadAssetBitmap("public/mj_back_blue.jpg");
		} else if (style == 2) {
			this.backgroundBitmap = GameUtils.loadAssetBitmap("public/mj_back_gray.jpg");
		} else if (style == 3) {
			this.backgroundBitmap = GameUtils.loadAssetBitmap("public/mj_back_green.jpg");
		} else {
			this.backgroundBitmap = GameUtils.loadAssetBitmap("public/mj_back_red.jpg");
		}
		invalidate();
	}

	/**
	 * Themes 1 to 3 pick blue, red and green tiles, and anything else yellow. The large face,
	 * ting, discard, back and stand sheets are then reloaded from that color's big_ folder.
	 */
	public void setTileTheme(int theme) {
		String str = "yellow";
		if (theme == 1)
			str = "blue";
		else if (theme == 2)
			str = "red";
		else if (theme == 3)
			str = "green";

		this.bigHandSheet = new SpriteSheet(GameUtils
				.loadAssetBitmap("public/sparrow/big_" + str + "/show1_" + str
						+ ".png"), 1, 42);
		this.bigHandTingSheet = new SpriteSheet(GameUtils
				.loadAssetBitmap("public/sparrow/big_" + str + "/show2_" + str
						+ ".png"), 1, 42);
		this.bigOutSheets[0] = new SpriteSheet(GameUtils
				.loadAssetBitmap("public/sparrow/big_" + str + "/out0_" + str
						+ ".png"), 1, 42);
		this.bigOutSheets[1] = new SpriteSheet(GameUtils
				.loadAssetBitmap("public/sparrow/big_" + str + "/out1_" + str
						+ ".png"), 1, 42);
		this.bigOutSheets[2] = new SpriteSheet(GameUtils
				.loadAssetBitmap("public/sparrow/big_" + str + "/out2_" + str
						+ ".png"), 1, 42);
		this.bigOutSheets[3] = new SpriteSheet(GameUtils
				.loadAssetBitmap("public/sparrow/big_" + str + "/out3_" + str
						+ ".png"), 1, 42);
		this.back02Sheet = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_"
				+ str + "/back02_" + str + ".png"));
		this.back13Sheet = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_"
				+ str + "/back13_" + str + ".png"));
		this.stand1Sheet = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_"
				+ str + "/stand1_" + str + ".png"));
		this.stand2Sheet = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_"
				+ str + "/stand2_" + str + ".png"));
		this.stand3Sheet = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_"
				+ str + "/stand3_" + str + ".png"));
		invalidate();
	}

	/**
	 * Out-tile width and height per view; animatePengTiles, animateGangTiles and computeSeatOffset
	 * use them as the step between meld slots.
	 */
	int sheetCountAt(int view) {
		return this.outWidths[view];
	}

	int sheetSizeAt(int view) {
		return this.outHeights[view];
	}
}
