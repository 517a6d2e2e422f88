package com.android.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.android.city78.GameView;
import com.android.city78.PacketBuffer;
import com.android.city78.PanelLayout;
import com.android.city78.RoomConnection;
import com.android.city78.Session;
import com.android.city78.SpriteSheet;
import com.android.city78.GameUtils;
import com.android.mahjong2.ActionLabelView;

import java.util.Vector;

public class MahjongTable extends GameView implements GestureDetector.OnGestureListener {
	/**
	 * Width and height of one own-hand tile, both taken from showSprite1 by computeLayout;
	 * calcDiscardPos and computeTilePos use the width as the step between own hand tiles.
	 */
	int cellWidth2;
	int cellHeight2;
	/**
	 * Point a drawn tile starts its flight from in showDiscardTile: the screen centre of one hand
	 * cell, 10 px higher.
	 */
	Point tableOrigin;
	final boolean enabled3;
	/**
	 * Round data from the packets: dice faces in pairs, the dealer seat in phase, the wall count
	 * in index, each seat's discard pile in meldSets (up to 23 tiles) and each seat's rack and
	 * meld slots in seatStates. A rack entry of 99 is a tile already taken out whose gap has not
	 * yet been closed.
	 */
	PlayerSeat roundState;
	SeatState[] seatInfos;
	ActionState turnInfo;
	/**
	 * Last action result decoded by handleActionResult; message 205 copies it into the acting
	 * seat's meld slots once its flight has ended.
	 */
	PlayerState pendingAction;
	/**
	 * Seat (stage) and tile (round) of the discard that can still be claimed; stage -1 with round
	 * 0 means none is open. applyPendingClaim moves such a tile onto its seat's pile.
	 */
	PendingState pendingClaim;
	EmptyMarker[] discardSlots;
	/**
	 * Seat (stage) and tile (round) of the drawn tile that is drawn apart at the end of that
	 * seat's hand, set by message 201; -1 and 0 mean no tile is held apart.
	 */
	PendingState lastDiscard;
	/**
	 * Options of the latest prompt. position is a bit mask matched to buttons in
	 * handleActionPrompt (1 chi, 2 peng, 4, 8 or 0x10 gang, 0x20 ting, 0x40 hu, 0x80 qi); the send
	 * methods fill info and hand the whole object to sendClaim.
	 */
	PlayerInfo claimRequest;
	HandState settlement;
	/**
	 * Tiles left in the wall: loadTableState copies it from the snapshot and each draw (packet
	 * 111) subtracts one. drawHands shows the counter only while it is above 0 and the dice are
	 * not rolling.
	 */
	int wallLeft;
	/**
	 * Tile code the player picked to discard; sendDiscard resets it to 0 after sending.
	 */
	byte selectedTile;
	/**
	 * Set in the constructor from the room description; when true, handleActionPrompt sends a hu
	 * option at once while fewer than 4 wall tiles remain.
	 */
	boolean bloodMode;
	CountdownView countdownView;
	ActionLabelView[] nameTags;
	SparrowView[] seatViews;
	/**
	 * Per seat, the tile that seat won on, or 0. drawHands turns a winner's hand face up and masks
	 * the first tile equal to this code.
	 */
	byte[] winTiles;
	ActionLabelView exchangeTag;
	SparrowView multiplierTag;
	RuleSettingsView resultPanel3;
	VoiceSet voiceSelector;
	DeskPanel deskPanel;
	int deskNumber;
	String voiceKey;
	/**
	 * goldTile and goldFlip are tile codes shown in the top-right box; while only goldFlip is set
	 * that tile is shown with its flip label, and a nonzero goldTile takes over the box.
	 */
	byte goldTile;
	byte goldFlip;
	/**
	 * Seat whose turn or prompt it is. Every send method first compares it with getMySeat(), and
	 * sendClaim sets it to -1, so buttons do nothing until the next prompt or turn sets it again.
	 */
	int currentSeat;
	int lastAction;
	Button tingButton;
	Button chiButton;
	Button pengButton;
	Button gangButton;
	Button huButton;
	Button qiButton;
	Button chuButton;
	/**
	 * Consecutive own prompts and turns without a touch; onTouchEvent resets it, and when it
	 * reaches 3 the notice is shown and message 101 is queued.
	 */
	int timeoutCount;
	Bitmap backgroundBitmap;
	Bitmap dealerBitmap;
	Bitmap logoBitmap;
	Bitmap tingBitmap;
	SpriteSheet showSprite1;
	SpriteSheet showSprite2;
	SpriteSheet diceSprite;
	SpriteSheet[] outSprites;
	SpriteSheet bigShowSprite1;
	SpriteSheet bigShowSprite2;
	public SpriteSheet[] bigOutSprites;
	Bitmap backBitmap02;
	Bitmap backBitmap13;
	Bitmap standBitmap1;
	Bitmap standBitmap2;
	Bitmap standBitmap3;
	Bitmap unusedBitmap;
	Bitmap maskBitmap;
	SpriteSheet backSprite02;
	SpriteSheet backSprite13;
	SpriteSheet standSprite1;
	SpriteSheet standSprite2;
	SpriteSheet standSprite3;
	Bitmap maskBitmap0;
	Bitmap maskBitmap1;
	Bitmap maskBitmap2;
	Bitmap maskBitmap3;
	/**
	 * Set when the own seat declares ting: the own hand is then drawn with bigShowSprite2 and
	 * onTouchEvent ignores taps on it.
	 */
	boolean hideOpponentTiles;
	/**
	 * Per-view sizes filled by computeLayout: sprite sizes from the discard sprites, tile sizes
	 * from the back bitmaps and slot sizes as the step between standing tiles of each hand.
	 */
	int[] spriteWidths;
	int[] tileWidths;
	int[] slotWidths;
	int[] spriteHeights;
	int[] tileHeights;
	int[] slotHeights;
	int stackWidth;
	int stackHeight;
	/**
	 * A draw that arrived while a discard was still open, packed as tile * 10 + seat (tile 23 at
	 * seat 1 gives 231). Message 203 starts its flight once the discard has reached the pile; 0
	 * means nothing is queued.
	 */
	int pendingDiscard;
	/**
	 * Per-view anchors rewritten on each frame: where the hand row starts, the seat's centre spot
	 * for a shown discard, the next free pile slot, where the next meld goes, and where the
	 * held-apart drawn tile sits. All flights take their start and end points from these arrays.
	 */
	Point[] handOrigins;
	Point[] discardOrigins;
	Point[] drawnOrigins;
	Point[] meldOrigins;
	Point[] handEnds;
	/**
	 * Per seat, the rack without its 99 gaps. For the own seat it holds real codes kept sorted by
	 * addToHand; for other seats addToHand and removeFromHand change only count.
	 */
	TileHolder[] handTiles;
	/**
	 * meldViews holds the flights of the current move (draw, discard, meld, gang) and is emptied
	 * by clearMeldViews; discardViews holds the own-hand rearrangement flights, removed by message
	 * 206.
	 */
	Vector<EffectView> meldViews;
	Vector<EffectView> discardViews;
	int tileStep;
	/**
	 * Screen box of the own hand row, set by drawHands; selectedRect is the box of the held-apart
	 * drawn tile. Both are the tap targets in onTouchEvent.
	 */
	Rect handRect;
	Rect selectedRect;
	/**
	 * Own selection: selectedIndex is the rack index drawn 10 px higher, or -1, and
	 * discardSelected means the held-apart drawn tile is picked instead; the touch code sets one
	 * and clears the other.
	 */
	boolean discardSelected;
	int selectedIndex;
	/**
	 * Frames drawn of the current dice roll; a new snapshot resets it to 0 so the roll replays.
	 */
	int animFrame;
	/**
	 * Positions of the two dice; the roll writes random spots into them and the resting faces are
	 * drawn where the roll stopped.
	 */
	Point[] diceRolls;
	/**
	 * Down time of the last tap, compared with the next tap's event time for the 300 ms double-tap
	 * check.
	 */
	long lastTapTime;
	/**
	 * Flags read by onLayout for the first four action buttons, in the order ting, chi, peng,
	 * gang; a false entry gives that button no slot.
	 */
	boolean[] seatEnabled;
	ScoreBoardView settlementPanel;
	Context context9;
	/**
	 * Full-screen layer that holds every EffectView flight, above the table drawing.
	 */
	PanelLayout tableLayer;
	SpriteSheet soundSprite;
	SpriteSheet paopaoSprite;
	Button settingsButton;
	Button startButton;
	Button changeDeskButton;
	Button wxInviteButton;
	Button trustButton;

	/**
	 * Builds the table in one pass: state objects, the bitmaps computeLayout measures, all buttons
	 * and panels (added hidden), and the per-view arrays. Order matters: default styles load first
	 * so every sprite exists, the desk panel's saved choices replace them, and computeLayout runs
	 * only after showSprite1, outSprites and the back and stand bitmaps are loaded because it
	 * divides by their sizes.
	 */
	public MahjongTable(Context context, RoomConnection connection) {
		super(context, connection);
		this.enabled3 = true;
		this.roundState = new PlayerSeat(this);
		this.seatInfos = new SeatState[4];
		this.turnInfo = new ActionState(this);
		this.pendingAction = new PlayerState(this);
		this.pendingClaim = new PendingState(this);
		this.discardSlots = new EmptyMarker[4];
		this.lastDiscard = new PendingState(this);
		this.claimRequest = new PlayerInfo(this);
		this.settlement = new HandState(this);
		this.wallLeft = 0;
		this.selectedTile = 0;
		this.bloodMode = false;
		this.countdownView = null;
		this.nameTags = new ActionLabelView[4];
		this.seatViews = new SparrowView[4];
		this.winTiles = new byte[4];
		this.exchangeTag = null;
		this.multiplierTag = null;
		this.resultPanel3 = null;
		this.voiceSelector = null;
		this.deskPanel = null;
		this.deskNumber = -1;
		this.voiceKey = "pt";
		this.goldTile = 0;
		this.goldFlip = 0;
		this.currentSeat = 0;
		this.lastAction = 0;
		this.tingButton = null;
		this.chiButton = null;
		this.pengButton = null;
		this.gangButton = null;
		this.huButton = null;
		this.qiButton = null;
		this.chuButton = null;
		this.timeoutCount = 0;
		this.backgroundBitmap = null;
		this.dealerBitmap = null;
		this.logoBitmap = null;
		this.tingBitmap = null;
		this.showSprite1 = null;
		this.showSprite2 = null;
		this.diceSprite = null;
		this.outSprites = new SpriteSheet[4];
		this.bigShowSprite1 = null;
		this.bigShowSprite2 = null;
		this.bigOutSprites = new SpriteSheet[4];
		this.backBitmap02 = null;
		this.backBitmap13 = null;
		this.standBitmap1 = null;
		this.standBitmap2 = null;
		this.standBitmap3 = null;
		this.unusedBitmap = null;
		this.maskBitmap = null;
		this.backSprite02 = null;
		this.backSprite13 = null;
		this.standSprite1 = null;
		this.standSprite2 = null;
		this.standSprite3 = null;
		this.maskBitmap0 = null;
		this.maskBitmap1 = null;
		this.maskBitmap2 = null;
		this.maskBitmap3 = null;
		this.hideOpponentTiles = false;
		this.spriteWidths = new int[4];
		this.tileWidths = new int[4];
		this.slotWidths = new int[4];
		this.spriteHeights = new int[4];
		this.tileHeights = new int[4];
		this.slotHeights = new int[4];
		this.stackWidth = 28;
		this.stackHeight = 16;
		this.pendingDiscard = 0;
		this.handOrigins = new Point[4];
		this.discardOrigins = new Point[4];
		this.drawnOrigins = new Point[4];
		this.meldOrigins = new Point[4];
		this.handEnds = new Point[4];
		this.handTiles = new TileHolder[4];
		this.meldViews = new Vector<EffectView>();
		this.discardViews = new Vector<EffectView>();
		this.tileStep = 16;
		this.handRect = new Rect();
		this.selectedRect = new Rect();
		this.discardSelected = false;
		this.selectedIndex = -1;
		this.animFrame = 0;
		this.diceRolls = new Point[2];
		this.lastTapTime = 0L;
		this.seatEnabled = new boolean[4];
		this.settlementPanel = null;
		setBackgroundColor(Color.TRANSPARENT);
		seatMenu = new ResultView(context, this);
		// Read once here; later rule changes do not update bloodMode.
		this.bloodMode = connection.getRoomInfo().description.contains("血战");
		this.selectedIndex = -1;
		this.discardSelected = false;
		// phase -1 means no dealer, so drawFlying draws no dealer badge until a snapshot sets it
		// to a seat.
		this.roundState.phase = -1;
		// State 0 keeps every send method refusing and makes drawHands show hands face up until a
		// round arrives.
		setState(0);
		this.context9 = context;
		this.tableLayer = new PanelLayout(context);
		addView(this.tableLayer);
		this.tableLayer.layout(0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
		this.soundSprite = new SpriteSheet(GameUtils.loadBitmap(GameUtils.getResId("drawable", "sparrow_out")), 1, 1);
		this.paopaoSprite = new SpriteSheet(GameUtils.loadBitmap(GameUtils.getResId("drawable", "paopao")), 1, 1);
		this.countdownView = new CountdownView(context, this);
		for (int i = 0; i < 4; i++) {
			this.winTiles[i] = 0;
			this.nameTags[i] = new ActionLabelView(context);
			this.seatViews[i] = new SparrowView(context, this);
		}

		this.exchangeTag = new ActionLabelView(context);
		this.multiplierTag = new SparrowView(context, this);
		// Starting spots of the dice; onDrawGame replaces them with random positions while the
		// dice roll.
		this.diceRolls[0] = new Point(230, 150);
		this.diceRolls[1] = new Point(260, 180);
		for (int i = 0; i < 4; i++) {
			this.seatEnabled[i] = true;
		}

		// With entry 1 false, onLayout leaves the chi button without a position and the following
		// buttons move one slot left.
		this.seatEnabled[1] = false;
		// Style 0 is loaded so the sprites exist before the desk panel is created; its saved
		// indexes are applied further down.
		this.setBackgroundStyle(0);
		this.setTileStyle(0);
		this.logoBitmap = GameUtils.loadAssetBitmap("public/logo_dr.png");
		this.dealerBitmap = GameUtils.loadAssetBitmap("public/zhuang.png");
		// One row of six faces; a die showing n is drawn from frame n - 1.
		this.diceSprite = new SpriteSheet(GameUtils.loadAssetBitmap("public/dice.png"), 1, 6);
		this.tingBitmap = GameUtils.loadAssetBitmap("public/ting.png");
		// Each tile sheet is one row of 42 frames, indexed by tileIndex(tile) - 1.
		this.showSprite1 = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/show1_sparrow.png"), 1, 42);
		this.showSprite2 = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/show2_sparrow.png"), 1, 42);
		this.outSprites[0] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/out0_sparrow.png"), 1, 42);
		this.outSprites[1] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/out1_sparrow.png"), 1, 42);
		this.outSprites[2] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/out2_sparrow.png"), 1, 42);
		this.outSprites[3] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/out3_sparrow.png"), 1, 42);
		this.backBitmap02 = GameUtils.loadAssetBitmap("public/sparrow/yellow/back02.png");
		this.backBitmap13 = GameUtils.loadAssetBitmap("public/sparrow/yellow/back13.png");
		this.standBitmap1 = GameUtils.loadAssetBitmap("public/sparrow/yellow/stand1.png");
		this.standBitmap2 = GameUtils.loadAssetBitmap("public/sparrow/yellow/stand2.png");
		this.standBitmap3 = GameUtils.loadAssetBitmap("public/sparrow/yellow/stand3.png");
		this.maskBitmap = GameUtils.loadAssetBitmap("public/sparrow/fu_mask.png");
		this.maskBitmap0 = GameUtils.loadAssetBitmap("public/sparrow/fu_mask0.png");
		this.maskBitmap1 = GameUtils.loadAssetBitmap("public/sparrow/fu_mask1.png");
		this.maskBitmap2 = GameUtils.loadAssetBitmap("public/sparrow/fu_mask2.png");
		this.maskBitmap3 = GameUtils.loadAssetBitmap("public/sparrow/fu_mask3.png");

		this.settingsButton = this.addButton(GameUtils.getResId("drawable", "bt_set"), new PanelToggleListener(this));

		this.startButton = new Button(GameUtils.getContext());
		this.startButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_start"));
		this.startButton.setOnClickListener(new PlayClickListener(this));
		this.changeDeskButton = new Button(GameUtils.getContext());
		this.changeDeskButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_change_desk"));
		this.changeDeskButton.setOnClickListener(new ResetPanelClickListener(this));

		// Hidden until finishRound or a rules-only status packet shows it in rooms that have a
		// room number.
		this.wxInviteButton = this.addLabeledButton(null, GameUtils.getResId("drawable", "bt_wxyq"), new MessageClickListener(this));
		this.wxInviteButton.setVisibility(View.GONE);

		this.trustButton = new Button(GameUtils.getContext());
		this.trustButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_tuo"));
		this.trustButton.setOnClickListener(new DrawClickListener(this));

		this.chuButton = new Button(GameUtils.getContext());
		this.chuButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_chu"));
		this.chuButton.setOnClickListener(new SelectClickListener(this));

		this.tingButton = new Button(GameUtils.getContext());
		this.tingButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_ting"));
		this.tingButton.setText("");
		this.tingButton.setOnClickListener(new RoundClickListener(this));

		this.chiButton = new Button(GameUtils.getContext());
		this.chiButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_chi"));
		this.chiButton.setText("");
		this.chiButton.setOnClickListener(new FourthActionListener(this));

		this.pengButton = new Button(GameUtils.getContext());
		this.pengButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_peng"));
		this.pengButton.setText("");
		this.pengButton.setOnClickListener(new FifthActionListener(this));

		this.gangButton = new Button(GameUtils.getContext());
		this.gangButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_gang"));
		this.gangButton.setText("");
		this.gangButton.setOnClickListener(new FirstActionListener(this));

		this.huButton = new Button(GameUtils.getContext());
		this.huButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_hu"));
		this.huButton.setText("");
		this.huButton.setOnClickListener(new SecondActionListener(this));

		this.qiButton = new Button(GameUtils.getContext());
		this.qiButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_qi"));
		this.qiButton.setText("");
		this.qiButton.setOnClickListener(new ThirdActionListener(this));

		// Every button starts hidden; settle, finishRound, the prompts and touch make them visible
		// when needed.
		this.startButton.setVisibility(View.GONE);
		this.changeDeskButton.setVisibility(View.GONE);
		this.tingButton.setVisibility(View.GONE);
		this.trustButton.setVisibility(View.GONE);
		this.chiButton.setVisibility(View.GONE);
		this.pengButton.setVisibility(View.GONE);
		this.gangButton.setVisibility(View.GONE);
		this.huButton.setVisibility(View.GONE);
		this.qiButton.setVisibility(View.GONE);
		this.chuButton.setVisibility(View.GONE);
		this.startButton.setTextColor(Color.WHITE);
		this.changeDeskButton.setTextColor(Color.WHITE);
		this.tingButton.setTextColor(Color.WHITE);
		this.trustButton.setTextColor(Color.WHITE);
		this.chiButton.setTextColor(Color.WHITE);
		this.pengButton.setTextColor(Color.WHITE);
		this.gangButton.setTextColor(Color.WHITE);
		this.huButton.setTextColor(Color.WHITE);
		this.qiButton.setTextColor(Color.WHITE);
		this.chuButton.setTextColor(Color.WHITE);
		this.countdownView.setVisibility(View.GONE);
		for (int i = 0; i < 4; i++) {
			this.nameTags[i].setVisibility(View.GONE);
			this.seatViews[i].setVisibility(View.GONE);
		}

		this.exchangeTag.setVisibility(View.GONE);
		this.multiplierTag.setVisibility(View.GONE);
		// The result panel is built once and refilled by settle and packet 101.
		this.settlementPanel = new ScoreBoardView(GameUtils.getContext(), this);
		this.settlementPanel.setVisibility(View.GONE);
		this.addView(this.countdownView);
		for (int i = 0; i < 4; i++) {
			this.addView(this.nameTags[i]);
			this.addView(this.seatViews[i]);
		}

		this.addView(this.exchangeTag);
		this.addView(this.multiplierTag);
		this.addView(this.startButton);
		this.addView(this.changeDeskButton);
		this.addView(this.trustButton);
		this.addView(this.tingButton);
		this.addView(this.chiButton);
		this.addView(this.pengButton);
		this.addView(this.gangButton);
		this.addView(this.huButton);
		this.addView(this.qiButton);
		this.addView(this.chuButton);
		this.addView(this.settlementPanel);
		this.resultPanel3 = new RuleSettingsView(GameUtils.getContext(), this);
		this.resultPanel3.setVisibility(View.GONE);
		this.addView(this.resultPanel3);
		this.voiceSelector = new VoiceSet(GameUtils.getContext(), this);
		this.voiceSelector.setVisibility(View.GONE);
		this.addView(this.voiceSelector);
		this.deskPanel = new DeskPanel(GameUtils.getContext(), this);
		this.addView(this.deskPanel);
		// A stored colour (game_mj_color of 0 or more) means a choice was already made, so the
		// desk panel stays hidden at start.
		if (GameUtils.getInt("game_mj_color", -1) >= 0) {
			this.deskPanel.setVisibility(View.GONE);
		}

		// Applies the panel's stored background and tile colour over the defaults loaded above.
		this.setBackgroundStyle(this.deskPanel.getBackIndex());
		this.setTileStyle(this.deskPanel.getColorIndex());
		// computeLayout allocates handTiles and the Point arrays that drawHands, drawSideHands and
		// onLayout write into, so it has to run before any frame or layout pass.
		this.onNewRound();
		this.computeLayout();
		this.initViews();
	}

	/**
	 * Per-view size lookups filled by computeLayout; view must be 0 to 3.
	 */
	int getTileWidth(int view) {
		return this.tileWidths[view];
	}

	int getTileHeight(int view) {
		return this.tileHeights[view];
	}

	int getSlotWidth(int view) {
		return this.slotWidths[view];
	}

	int getSlotHeight(int view) {
		return this.slotHeights[view];
	}

	/**
	 * Prepares the table for play: hides the start, change-desk and invite buttons, shows the
	 * trust button, clears the wall count, win tiles, queued draw, selection and ting state, and
	 * fills the result panel with the seated players.
	 */
	@Override
	public void settle() {
		super.settle();
		this.onNewRound();
		this.startButton.setVisibility(View.GONE);
		this.changeDeskButton.setVisibility(View.GONE);
		this.wxInviteButton.setVisibility(View.GONE);
		this.trustButton.setVisibility(View.VISIBLE);
		this.pendingDiscard = 0;
		this.hideOpponentTiles = false;
		this.timeoutCount = 0;
		this.discardSelected = false;
		for (int i = 0; i < 4; i++) {
			this.settlementPanel.setPlayer(i, GameUtils.getAvatar(this.seats[i].userId, this.seats[i].gender), this.seats[i].nickname);
			this.winTiles[i] = 0;
		}

		this.selectedIndex = -1;
		this.wallLeft = 0;
		this.redraw();
	}

	/**
	 * Returns the table to waiting after a round: shows the start button with either the invite
	 * button (room with a number) or the change-desk button, stops timers, drops running flights
	 * and the held-apart tile, and moves any still open discard onto its pile.
	 */
	@Override
	public void finishRound() {
		super.finishRound();
		this.startButton.setVisibility(View.VISIBLE);
		if (this.hasRoomNo()) {
			this.wxInviteButton.setVisibility(View.VISIBLE);
			this.changeDeskButton.setVisibility(View.GONE);
		} else {
			this.changeDeskButton.setVisibility(View.VISIBLE);
			this.wxInviteButton.setVisibility(View.GONE);
		}

		this.trustButton.setVisibility(View.GONE);
		this.chuButton.setVisibility(View.GONE);
		this.stopTimer();
		this.clearTimers();
		this.pendingDiscard = 0;
		this.lastDiscard.stage = -1;
		this.lastDiscard.round = 0;
		// Flights are cleared before applyPendingClaim, so the discard's move to the pile is the
		// only flight left running.
		this.clearMeldViews();
		this.clearDiscardViews();
		this.animFrame = 0;
		this.applyPendingClaim();
		this.hideActionButtons();
		for (int i = 0; i < 4; i++) {
			this.nameTags[i].refresh();
		}

		this.timeoutCount = 0;
		this.selectedIndex = -1;
		this.discardSelected = false;
		this.hideOpponentTiles = false;
	}

	/**
	 * Adds no table-specific step to the GameView timer tick.
	 */
	@Override
	public void tickTimer() {
		super.tickTimer();
	}

	public void onNewRound() {
	}

	// a discard still waiting for claims goes to its player's discard pile
	void applyPendingClaim() {
		// Both bounds are checked because stage is -1 when no claim is open and only seats 0 to 3
		// map to a view.
		if (this.pendingClaim.stage >= 0 && this.pendingClaim.stage < 4 && this.pendingClaim.round > 0) {
			this.showChowTile(this.pendingClaim.stage, this.pendingClaim.round);
			this.pendingClaim.stage = -1;
			this.pendingClaim.round = 0;
		}
	}

	/**
	 * Hides only the six claim buttons; chuButton, trust and start buttons keep their visibility.
	 */
	void hideActionButtons() {
		this.tingButton.setVisibility(View.GONE);
		this.chiButton.setVisibility(View.GONE);
		this.pengButton.setVisibility(View.GONE);
		this.gangButton.setVisibility(View.GONE);
		this.huButton.setVisibility(View.GONE);
		this.qiButton.setVisibility(View.GONE);
	}

	/**
	 * Hides the result panel if it is shown and reports whether it did, so onTouchEvent treats
	 * that tap as used up.
	 */
	boolean dismissOverlay() {
		boolean dismissed;
		if (this.settlementPanel.isShown()) {
			GameUtils.hideView(this.settlementPanel, 180, 120);
			this.settlementPanel.setVisibility(View.GONE);
			dismissed = true;
		} else {
			dismissed = false;
		}

		return dismissed;
	}

	/**
	 * Chi entry point: finds every run the claimable tile (claimRequest.extra) can complete from
	 * the own rack. Exactly one run (count 3) is sent at once through sendChi; several runs are
	 * handed to countdownView.setTiles so the player can choose. Nothing happens off turn or
	 * outside state 5.
	 */
	void tryClaimDiscard() {
		if (this.currentSeat == this.getMySeat() && this.getState() == 5) {
			TileHolder workTiles = new TileHolder(this);
			int count = this.findChowOptions(this.roundState.seatStates[this.getMySeat()].rack, workTiles, this.claimRequest.extra);
			if (count != 0) {
				// Example: with extra 15 and a rack holding 14 and 16 only, the single run
				// 14-15-16 gives count 3 and is sent; a 13 in the rack adds 13-14-15 and count 6
				// goes to the chooser.
				if (count == 3) {
					this.sendChi(workTiles.tiles);
				} else {
					this.countdownView.setTiles(workTiles.tiles);
				}
			}
		}
	}

	/**
	 * Claims a peng on the open discard: needs the own seat, state 5 and bit 2 of the prompt.
	 * info.value names the discarding seat and all three tiles are claimRequest.extra.
	 */
	void sendPeng() {
		if (this.currentSeat == this.getMySeat() && this.getState() == 5 && (this.claimRequest.position & 2) > 0) {
			this.hideActionButtons();
			this.timeoutCount = 0;
			this.claimRequest.aux = 1;
			this.claimRequest.info.seat = (byte) this.getMySeat();
			this.claimRequest.info.value = this.pendingClaim.stage;
			this.claimRequest.info.kind = 2;
			for (int i = 0; i < 3; i++) {
				this.claimRequest.info.tiles[i] = this.claimRequest.extra;
			}

			this.sendClaim(this.claimRequest);
		}
	}

	/**
	 * Sends one of three gang forms, picked in the order bit 4, bit 0x10, bit 8 when several are
	 * offered. Bit 4 names the discarding seat in info.value, the other two the own seat; all four
	 * tiles take claimRequest.flag. State 3 is allowed besides 5 because a gang can also be
	 * offered on the own turn.
	 */
	void sendGang() {
		if (this.currentSeat == this.getMySeat() && (this.getState() == 5 || this.getState() == 3)) {
			int position = this.claimRequest.position;
			if ((position & 4) > 0 || (position & 0x10) > 0 || (position & 8) > 0) {
				// Buttons hide and timeoutCount clears before sending, so the player is not
				// counted as idle for this prompt.
				this.hideActionButtons();
				this.timeoutCount = 0;
				this.claimRequest.aux = 1;
				this.claimRequest.info.seat = (byte) this.getMySeat();
				if ((position & 4) > 0) {
					this.claimRequest.info.value = this.pendingClaim.stage;
					this.claimRequest.info.kind = 4;
				} else if ((position & 0x10) > 0) {
					this.claimRequest.info.value = (byte) this.getMySeat();
					this.claimRequest.info.kind = 16;
				} else {
					this.claimRequest.info.value = (byte) this.getMySeat();
					this.claimRequest.info.kind = 8;
				}

				for (int i = 0; i < 4; i++) {
					this.claimRequest.info.tiles[i] = this.claimRequest.flag;
				}

				this.sendClaim(this.claimRequest);
			}
		}
	}

	/**
	 * Sends hu when bit 0x40 was offered, in state 5 or 3; unlike chi, peng and gang it leaves
	 * timeoutCount unchanged.
	 */
	void sendHu() {
		if (this.currentSeat == this.getMySeat() && (this.getState() == 5 || this.getState() == 3) && (this.claimRequest.position & 0x40) > 0) {
			this.hideActionButtons();
			this.claimRequest.aux = 1;
			this.claimRequest.info.seat = (byte) this.getMySeat();
			this.claimRequest.info.kind = 64;
			// When lastDiscard.stage is zero or above, hu is declared on the own tile. Otherwise it
			// names the seat in pendingClaim.
			if (this.lastDiscard.stage >= 0) {
				this.claimRequest.info.value = (byte) this.getMySeat();
			} else {
				this.claimRequest.info.value = this.pendingClaim.stage;
			}

			this.sendClaim(this.claimRequest);
		}
	}

	/**
	 * Sends the 0x80 option with the own seat as info.value; timeoutCount also stays as it is.
	 */
	void sendQi() {
		if (this.currentSeat == this.getMySeat() && (this.getState() == 5 || this.getState() == 3) && (this.claimRequest.position & 0x80) > 0) {
			this.hideActionButtons();
			this.claimRequest.aux = 1;
			this.claimRequest.info.seat = (byte) this.getMySeat();
			this.claimRequest.info.kind = 128;
			this.claimRequest.info.value = (byte) this.getMySeat();
			this.sendClaim(this.claimRequest);
		}
	}

	// start coordinate of a tile leaving the hand; x for horizontal seats, y for vertical ones
	int computeTilePos(int view, int tile, TileHolder holder) {
		// Own view 0 walks the copied hand and returns the x of the first matching tile, zeroing
		// it so a second equal tile maps to the next copy. Example: row start 100, cell 40, tiles
		// [12,15,15]: asking 15 gives 140 and zeroes index 1, asking again gives 180. Other views
		// carry no real codes, so a random slot is used unless the tile is the held-apart one.
		int pos;
		if (view == 0) {
			if (holder.count <= 0) {
				pos = this.handOrigins[view].x;
			} else {
				// A tile equal to the held-apart drawn tile of this view starts from handEnds
				// instead of a hand slot.
				if (this.seatToView(this.lastDiscard.stage) != view || this.lastDiscard.round != tile) {
					int cellWidth = this.cellWidth2;
					pos = this.handOrigins[view].x;
					for (int i = 0; i < holder.count; i++) {
						if (tile == holder.tiles[i]) {
							holder.tiles[i] = 0;
							return pos;
						}
						pos += cellWidth;
					}
					// No copy found: a random slot 0 to count - 1, times the cell width.
					return this.handOrigins[view].x + GameUtils.nextRandom() % holder.count * cellWidth;
				}
				pos = this.handEnds[view].x;
			}
		} else if (view == 2) {
			if (holder.count <= 0) {
				pos = this.handOrigins[view].x;
			} else if (this.seatToView(this.lastDiscard.stage) == view && this.lastDiscard.round == tile) {
				pos = this.handEnds[view].x;
			} else {
				int step = this.slotWidths[view];
				// The top row runs right to left, so slot offsets are subtracted from its start.
				pos = this.handOrigins[view].x - step * (GameUtils.nextRandom() % holder.count);
			}
		} else if (view != 1 && view != 3) {
			pos = 0;
		} else if (holder.count <= 0) {
			pos = this.handOrigins[view].y;
		} else if (this.seatToView(this.lastDiscard.stage) == view && this.lastDiscard.round == tile) {
			pos = this.handEnds[view].y;
		} else {
			// Side columns step by the slot height less 4 px, giving the tiles' overlap.
			int step = this.slotHeights[view] - 4;
			pos = this.handOrigins[view].y + step * (GameUtils.nextRandom() % holder.count);
		}
		return pos;
	}

	/**
	 * Counts copies of tile among the first count entries; findChowOptions uses it to test each
	 * neighbour.
	 */
	int countTile(TileHolder holder, int tile) {
		int found = 0;
		for (int i = 0; i < holder.count; i++) {
			if (holder.tiles[i] == tile) {
				found++;
			}
		}
		return found;
	}

	/**
	 * Writes each possible run of three into out (up to three runs, so out.tiles needs 9 entries)
	 * and returns 3 per run. Runs are tried with the tile on top, in the middle and at the bottom,
	 * in that order. Neighbours come from plain arithmetic on the code, so only the rack's
	 * contents limit what is found.
	 */
	int findChowOptions(TileHolder holder, TileHolder out, byte tile) {
		out.count = 0;
		if (this.countTile(holder, tile - 2) > 0 && this.countTile(holder, tile - 1) > 0) {
			out.tiles[out.count] = (byte) (tile - 2);
			out.count++;
			out.tiles[out.count] = (byte) (tile - 1);
			out.count++;
			out.tiles[out.count] = tile;
			out.count++;
		}

		if (this.countTile(holder, tile - 1) > 0 && this.countTile(holder, tile + 1) > 0) {
			out.tiles[out.count] = (byte) (tile - 1);
			out.count++;
			out.tiles[out.count] = tile;
			out.count++;
			out.tiles[out.count] = (byte) (tile + 1);
			out.count++;
		}

		if (this.countTile(holder, tile + 1) > 0 && this.countTile(holder, tile + 2) > 0) {
			out.tiles[out.count] = tile;
			out.count++;
			out.tiles[out.count] = (byte) (tile + 1);
			out.count++;
			out.tiles[out.count] = (byte) (tile + 2);
			out.count++;
		}

		return out.count;
	}

	/**
	 * Copies count and the live entries into a new holder, so computeTilePos and indexOfTile can
	 * zero matches without touching the source.
	 */
	TileHolder copyHand(TileHolder src) {
		TileHolder copy = new TileHolder(this);
		copy.count = src.count;
		for (int i = 0; i < src.count; i++) {
			copy.tiles[i] = src.tiles[i];
		}
		return copy;
	}

	/**
	 * Sends packet 108 with two bytes, seat then tile, only on the own discard turn (state 3). The
	 * hand is not changed here; onRefresh case 108 does that. timeoutCount clears only while no
	 * notice is showing.
	 */
	void sendDiscard(byte tile) {
		if (this.currentSeat == this.getMySeat() && this.getState() == 3) {
			PacketBuffer packet = new PacketBuffer(2);
			packet.writeByte((byte) this.currentSeat);
			packet.writeByte(tile);
			this.sendBytes(108, packet.getBuffer(), 0);
			this.selectedTile = 0;
			this.chuButton.setVisibility(View.GONE);
			if (!this.isNoticeShown()) {
				this.timeoutCount = 0;
			}
		}
	}

	/**
	 * Animates a wall draw: the tile flies from tableOrigin to the end of the drawing seat's hand,
	 * and message 201 300 ms later records it as held apart. Example: seat 2 drawing tile 17 posts
	 * arg 172.
	 */
	void showDiscardTile(byte seat, byte tile) {
		EffectView effect = new EffectView(this.context9, this);
		this.tableLayer.addView(effect);
		effect.playBetween(0, seat, tile, this.tableOrigin, this.handEnds[this.seatToView(seat)], true);
		this.meldViews.add(effect);
		this.sendMessage(201, tile * 10 + seat, null, 300);
	}

	/**
	 * Rearranges a hand after tiles left or arrived. For the own seat each live rack tile is
	 * matched to its index in a copy of the sorted handTiles; when the index differs or offset is
	 * nonzero, its old slot becomes 99 (drawHands leaves a gap) and a flight carries it to the new
	 * slot; drawnTile, if given, flies in from handEnds. Message 206 300 ms later copies handTiles
	 * into the rack and drops the flights. Other seats copy at once without flights.
	 */
	void refreshMelds(byte seat, byte drawnTile, int offset) {
		if (seat == this.getMySeat()) {
			int view = this.seatToView(seat);
			TileHolder hand = this.copyHand(this.handTiles[seat]);
			for (int i = 0; i < this.roundState.seatStates[seat].rack.count; i++) {
				byte tile = this.roundState.seatStates[seat].rack.tiles[i];
				if (tile > 0 && tile != 99) {
					int target = this.indexOfTile(hand, tile);
					// offset shifts every x target of view 0 when the whole row moves, as after a
					// new meld; with offset 0, tiles already in their slot are left alone.
					if (target != i || offset != 0) {
						this.roundState.seatStates[seat].rack.tiles[i] = 99;
						int fromX;
						int fromY;
						int toY;
						int toX;
						if (view != 0 && view != 2) {
							fromY = this.calcDiscardPos(view, i);
							fromX = this.handOrigins[view].x;
							toY = this.calcDiscardPos(view, target);
							toX = this.handOrigins[view].x;
						} else {
							fromX = this.calcDiscardPos(view, i);
							fromY = this.handOrigins[view].y;
							toX = this.calcDiscardPos(view, target);
							if (view == 0) {
								toX += offset;
							}
							toY = this.handOrigins[view].y;
						}
						// A flight whose start and end coincide is not created.
						if (fromX != toX || fromY != toY) {
							EffectView effect = new EffectView(this.context9, this);
							this.tableLayer.addView(effect);
							effect.play(1, seat, tile, fromX, fromY, toX, toY, false);
							this.discardViews.add(effect);
						}
					}
				}
			}
			// drawnTile is the tile that joins the hand from the held-apart spot, as passed by
			// packet 108.
			if (drawnTile > 0) {
				int target = this.indexOfTile(hand, drawnTile);
				int fromX = this.handEnds[view].x;
				int fromY = this.handEnds[view].y;
				int toX;
				int toY;
				if (view != 0 && view != 2) {
					toY = this.calcDiscardPos(view, target);
					toX = this.handOrigins[view].x;
				} else {
					toX = this.calcDiscardPos(view, target);
					toY = this.handOrigins[view].y;
				}
				EffectView effect = new EffectView(this.context9, this);
				this.tableLayer.addView(effect);
				effect.play(1, seat, drawnTile, fromX, fromY, toX, toY, false);
				this.discardViews.add(effect);
			}
			this.sendMessage(206, seat, null, 300);
			return;
		}
		this.refreshHand(seat);
	}

	/**
	 * Animates a chi or peng: three tiles fly to the seat's next meld position. The first tile
	 * equal to the claimed one starts at the discarding seat's centre spot (meld.value); the
	 * others start at hand slots found by computeTilePos on a copy of the rack. Message 205 after
	 * 300 ms stores the meld.
	 */
	void showMeldTiles(byte seat, byte tile, PlayerState meld) {
		this.clearMeldViews();
		int view = this.seatToView(seat);
		int toX = 0;
		int toY = 0;
		boolean placed = false;
		TileHolder hand = this.copyHand(this.roundState.seatStates[seat].rack);
		for (int i = 0; i < 3; i++) {
			if (view == 0) {
				// Bottom melds grow rightwards, top ones leftwards, the right column upwards and
				// the left column downwards.
				toX = this.meldOrigins[view].x + this.getSpriteWidth(view) * i;
				toY = this.meldOrigins[view].y;
			} else if (view == 2) {
				toX = this.meldOrigins[view].x - this.getSpriteWidth(view) * i;
				toY = this.meldOrigins[view].y;
			} else if (view == 1) {
				toX = this.meldOrigins[view].x;
				toY = this.meldOrigins[view].y - (i + 1) * this.getSpriteHeight(view);
			} else if (view == 3) {
				toX = this.meldOrigins[view].x;
				toY = this.meldOrigins[view].y + this.getSpriteHeight(view) * i;
			}
			int fromX;
			int fromY;
			if (tile == meld.tiles[i] && !placed) {
				fromX = this.discardOrigins[this.seatToView(meld.value)].x;
				fromY = this.discardOrigins[this.seatToView(meld.value)].y;
				placed = true;
			} else if (view != 1 && view != 3) {
				// Only the own view passes the real code, so computeTilePos can find the exact
				// slot; other views get 0 and a random slot.
				fromX = this.computeTilePos(view, view == 0 ? (int) meld.tiles[i] : 0, hand);
				fromY = this.handOrigins[view].y;
			} else {
				fromX = this.handOrigins[view].x;
				fromY = this.computeTilePos(view, 0, hand);
			}
			EffectView effect = new EffectView(this.context9, this);
			this.tableLayer.addView(effect);
			effect.play(2, seat, meld.tiles[i], fromX, fromY, toX, toY, true);
			this.meldViews.add(effect);
		}
		this.sendMessage(205, tile * 10 + seat, null, 300);
	}

	/**
	 * Builds a voice file from the tile code: the tens digit picks the suit word and the units
	 * digit the rank, so tile 27 plays the tong7 file. hasBet(seat) selects the male folder,
	 * otherwise the female one. Seats outside 0 to 3, tiles below 1 and suits above 4 play
	 * nothing.
	 */
	void playTileSound(int seat, byte tile) {
		if (seat >= 0 && seat <= 3 && tile >= 1) {
			int suit = tile / 10;
			int rank = tile % 10;
			String prefix;
			if (this.hasBet(seat)) {
				prefix = "sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_";
			} else {
				prefix = "sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_";
			}
			switch (suit) {
				case 0:
					this.playSound(prefix + "wang" + rank + ".wav");
					break;
				case 1:
					this.playSound(prefix + "tiao" + rank + ".wav");
					break;
				case 2:
					this.playSound(prefix + "tong" + rank + ".wav");
					break;
				case 3:
					this.playSound(prefix + "feng" + rank + ".wav");
					break;
				case 4:
					this.playSound(prefix + "zi" + rank + ".wav");
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Decodes a prompt of 24 bytes, the same layout sendClaim writes back, and in state 5 shows
	 * the buttons the position mask allows when the prompt is for the own seat, with a countdown
	 * of 12 for that seat. Outside state 5 the fields are only stored, as onStatusPacket needs. In
	 * bloodMode with fewer than 4 wall tiles a hu option is sent at once without buttons or
	 * countdown.
	 */
	void handleActionPrompt(PacketBuffer packet) {
		this.claimRequest = new PlayerInfo(this, packet.readInt(), packet.readByte(), packet.readByte(), packet.readByte(), packet.readByte());
		this.claimRequest.flag = packet.readByte();
		this.claimRequest.aux = packet.readByte();
		this.claimRequest.state = packet.readByte();
		this.claimRequest.mark = packet.readByte();
		this.claimRequest.info.kind = packet.readInt();
		this.claimRequest.info.seat = packet.readByte();
		this.claimRequest.info.value = packet.readByte();
		for (int i = 0; i < 4; i++) {
			this.claimRequest.info.tiles[i] = packet.readByte();
		}

		this.claimRequest.info.extra = packet.readByte();
		this.claimRequest.info.flag = packet.readByte();
		if (this.getState() == 5) {
			// tileId names the seat being asked.
			this.currentSeat = this.claimRequest.tileId;
			if (this.currentSeat == this.getMySeat()) {
				int position = this.claimRequest.position;
				if ((position & 0x40) > 0) {
					if (this.bloodMode && this.wallLeft < 4) {
						this.sendHu();
						return;
					}
					this.huButton.setVisibility(View.VISIBLE);
				}

				this.startCountdown(this.currentSeat, 12);
				if ((position & 1) > 0) {
					this.chiButton.setVisibility(View.VISIBLE);
				}

				if ((position & 2) > 0) {
					this.pengButton.setVisibility(View.VISIBLE);
				}

				if ((position & 0x10) > 0 || (position & 8) > 0 || (position & 4) > 0) {
					this.gangButton.setVisibility(View.VISIBLE);
				}

				if ((position & 0x20) > 0) {
					this.tingButton.setVisibility(View.VISIBLE);
				}

				if ((position & 0x80) > 0) {
					this.qiButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Applies an announced claim or declaration; tile is the claimed tile from onRefresh's arg. It
	 * plays the voice line, labels the seat, closes a discard the action took, starts the meld or
	 * gang flight, marks used rack tiles as 99, rebuilds handTiles and animates the hand into
	 * place. Bits are tested chi, peng, 0x10, 4 or 8, ting, hu, and only the first match picks the
	 * sound and label.
	 */
	void handleActionResult(PacketBuffer packet, byte tile) {
		this.pendingAction.kind = packet.readInt();
		this.pendingAction.seat = packet.readByte();
		this.pendingAction.value = packet.readByte();
		for (int i = 0; i < 4; i++) {
			this.pendingAction.tiles[i] = packet.readByte();
		}

		// The own selection is dropped because rack indexes shift once tiles leave.
		if (this.pendingAction.seat == this.getMySeat()) {
			this.selectedIndex = -1;
			this.discardSelected = false;
			this.chuButton.setVisibility(View.GONE);
		}

		int kind = this.pendingAction.kind;
		String prefix;
		if (this.hasBet(this.pendingAction.seat)) {
			prefix = "sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_";
		} else {
			prefix = "sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_";
		}

		String sound;
		String label;
		if ((kind & 1) > 0) {
			sound = prefix + "chi.wav";
			label = "吃";
		} else if ((kind & 2) > 0) {
			sound = prefix + "peng.wav";
			label = "碰";
		} else if ((kind & 0x10) > 0) {
			sound = prefix + "an_gang.wav";
			label = "杆";
		} else if ((kind & 4) <= 0 && (kind & 8) <= 0) {
			if ((kind & 0x20) > 0) {
				sound = prefix + "ting.wav";
				label = "听";
				if (this.pendingAction.seat == this.getMySeat()) {
					// Declaring ting locks the own hand: it is drawn with the second sprite and
					// taps on it are ignored.
					this.hideOpponentTiles = true;
				}
			} else if ((kind & 0x40) > 0) {
				label = "胡";
				// Records the winning tile so drawHands masks it; hu sets no sound, so the label
				// block below is skipped for it.
				this.winTiles[this.pendingAction.seat] = tile;
				sound = null;
			} else {
				label = null;
				sound = null;
			}
		} else {
			sound = prefix + "gang.wav";
			label = "杆";
		}

		// The name tag and the message 102 that clears all tags after 1500 ms follow only when a
		// sound was chosen.
		if (sound != null) {
			this.playSound(sound);
			this.applyPendingClaim();
			this.nameTags[this.seatToView(this.pendingAction.seat)].setAction(label);
			this.sendMessage(102, 0, null, 1500);
		}

		byte seat = this.pendingAction.seat;
		if ((kind & 1) > 0) {
			// The claimed discard is no longer open, so applyPendingClaim must not move it to the
			// pile later.
			if (this.pendingClaim.stage == this.pendingAction.seat && this.pendingClaim.round == tile) {
				this.pendingClaim.stage = -1;
				this.pendingClaim.round = 0;
			}
			this.showMeldTiles(seat, tile, this.pendingAction);
			// Chi removes only the two tiles that were in hand; the third is the claimed discard.
			for (int i = 0; i < 3; i++) {
				if (this.pendingAction.tiles[i] != tile) {
					this.removeTileFromHand(seat, this.pendingAction.tiles[i], -1);
				}
			}
		}

		if ((kind & 2) > 0) {
			if (this.pendingClaim.stage == this.pendingAction.seat && this.pendingClaim.round == tile) {
				this.pendingClaim.stage = -1;
				this.pendingClaim.round = 0;
			}
			this.showMeldTiles(seat, tile, this.pendingAction);
			// Peng removes the first two entries from the hand; the third copy is the claimed
			// discard.
			for (int i = 0; i < 2; i++) {
				this.removeTileFromHand(seat, this.pendingAction.tiles[i], -1);
			}
		} else if ((kind & 0x10) > 0) {
			// Concealed gang (0x10): three tiles leave the rack, and a held-apart drawn tile with
			// the same code is the fourth and is cleared.
			this.showKongTiles(seat, tile, this.pendingAction);
			for (int i = 0; i < 3; i++) {
				this.removeTileFromHand(seat, this.pendingAction.tiles[i], -1);
			}
			if (this.lastDiscard.stage == this.pendingAction.seat && this.lastDiscard.round == tile) {
				this.lastDiscard.stage = -1;
				this.lastDiscard.round = 0;
			}
		} else if ((kind & 4) > 0) {
			if (this.pendingClaim.stage == this.pendingAction.seat && this.pendingClaim.round == tile) {
				this.pendingClaim.stage = -1;
				this.pendingClaim.round = 0;
			}
			this.showKongTiles(seat, tile, this.pendingAction);
			for (int i = 0; i < 3; i++) {
				this.removeTileFromHand(seat, this.pendingAction.tiles[i], -1);
			}
		} else if ((kind & 8) > 0) {
			// Added gang (8): the single tile is either the held-apart drawn tile, which is then
			// cleared, or one tile taken from the rack.
			this.showKongTiles(seat, tile, this.pendingAction);
			if (this.lastDiscard.stage == this.pendingAction.seat && this.lastDiscard.stage >= 0 && this.lastDiscard.round == tile) {
				this.lastDiscard.stage = -1;
				this.lastDiscard.round = 0;
			} else {
				this.removeTileFromHand(seat, this.pendingAction.tiles[0], -1);
			}
		}

		// handTiles is rebuilt without the 99 gaps before refreshMelds compares it with the rack.
		this.syncHand(seat);
		int view = this.seatToView(seat);
		int offset;
		if ((kind & 8) == 0 && view == 0) {
			// the own hand is re-centred because a new meld is added in front of it
			int cellWidth = this.showSprite1.getWidth();
			byte handCount = this.handTiles[seat].count;
			int meldCount = this.roundState.seatStates[seat].size + 1;
			// offset is the new start of the own row minus its current start, using drawHands'
			// centring with one meld more. Example: width 800, hand cell 40, discard tile 30, 10
			// tiles and one existing meld (meldCount 2): (800 - 65 - (125 * 2 + 400)) / 2 + 46 +
			// 95 * 2 = 42 + 46 + 190 = 278, so with the row now starting at 200 every tile moves
			// 78 px.
			offset = (GameUtils.getScreenWidth() - 65 - ((cellWidth * 3 + 5) * meldCount + handCount * cellWidth)) / 2 + 46 + (this.outSprites[view].getWidth() * 3 + 5) * meldCount - this.handOrigins[view].x;
		} else {
			offset = 0;
		}

		this.refreshMelds(seat, (byte) 0, offset);
		this.redraw();
	}

	/**
	 * Reads a snapshot: eight header bytes (seatKind, turn, count, dealer phase, the two dice
	 * faces in pairs, two ranks), the wall count as an int, four codes, then for each seat a pile
	 * count byte plus 23 tile bytes (96 bytes in all). With full set, each seat's rack follows: a
	 * count byte, 19 tiles, a meld count int and four 12-byte meld slots, 72 bytes per seat. Both
	 * claim markers are cleared first so no tile from before the snapshot is drawn apart.
	 */
	void loadTableState(PacketBuffer packet, boolean full) {
		this.pendingClaim.stage = -1;
		this.pendingClaim.round = 0;
		this.lastDiscard.stage = -1;
		this.lastDiscard.round = 0;
		this.roundState.seatKind = packet.readByte();
		this.roundState.turn = packet.readByte();
		this.roundState.count = packet.readByte();
		this.roundState.phase = packet.readByte();
		this.roundState.pairs[0] = packet.readByte();
		this.roundState.pairs[1] = packet.readByte();
		this.roundState.ranks[0] = packet.readByte();
		this.roundState.ranks[1] = packet.readByte();
		this.roundState.index = packet.readInt();
		this.wallLeft = this.roundState.index;
		for (int i = 0; i < 4; i++) {
			this.roundState.codes[i] = packet.readByte();
		}

		for (int i = 0; i < 4; i++) {
			this.roundState.meldSets[i].count = packet.readByte();
			// All 23 pile bytes are read whatever the count, so the layout stays fixed.
			for (int j = 0; j < 23; j++) {
				this.roundState.meldSets[i].tiles[j] = packet.readByte();
			}
		}

		// Every caller in this class passes true.
		if (full) {
			for (int seat = 0; seat < 4; seat++) {
				this.roundState.seatStates[seat].rack.count = packet.readByte();
				for (int j = 0; j < 19; j++) {
					this.roundState.seatStates[seat].rack.tiles[j] = packet.readByte();
				}

				this.roundState.seatStates[seat].size = packet.readInt();
				// Four meld slots are always read, even when size is smaller.
				for (int j = 0; j < 4; j++) {
					this.roundState.seatStates[seat].slots[j].kind = packet.readInt();
					this.roundState.seatStates[seat].slots[j].seat = packet.readByte();
					this.roundState.seatStates[seat].slots[j].value = packet.readByte();
					for (int k = 0; k < 4; k++) {
						this.roundState.seatStates[seat].slots[j].tiles[k] = packet.readByte();
					}

					this.roundState.seatStates[seat].slots[j].extra = packet.readByte();
					this.roundState.seatStates[seat].slots[j].flag = packet.readByte();
				}
			}

			this.redraw();
		}
	}

	/**
	 * Used by message 205 to store the animated meld in the seat's next free slot.
	 */
	void copyAction(PlayerState dest, PlayerState src) {
		dest.kind = src.kind;
		dest.seat = src.seat;
		dest.extra = src.extra;
		dest.flag = src.flag;
		for (int i = 0; i < 4; i++) {
			dest.tiles[i] = src.tiles[i];
		}
	}

	/**
	 * Packs the claim into 24 bytes (int, eight bytes, int, two bytes, four tiles, two bytes) as
	 * packet 110, only when the prompt was for the own seat and info.kind names an action. Setting
	 * currentSeat to -1 afterwards makes every send method refuse further presses until the next
	 * prompt or turn, and the countdown timers stop.
	 */
	void sendClaim(PlayerInfo claim) {
		if (claim.tileId == this.getMySeat() && claim.info.kind > 0) {
			PacketBuffer packet = new PacketBuffer(24);
			packet.writeInt(claim.position);
			packet.writeByte(claim.tileId);
			packet.writeByte(claim.groupKind);
			packet.writeByte(claim.countValue);
			packet.writeByte(claim.extra);
			packet.writeByte(claim.flag);
			packet.writeByte(claim.aux);
			packet.writeByte(claim.state);
			packet.writeByte(claim.mark);
			packet.writeInt(claim.info.kind);
			packet.writeByte(claim.info.seat);
			packet.writeByte(claim.info.value);
			packet.writeByte(claim.info.tiles[0]);
			packet.writeByte(claim.info.tiles[1]);
			packet.writeByte(claim.info.tiles[2]);
			packet.writeByte(claim.info.tiles[3]);
			packet.writeByte(claim.info.extra);
			packet.writeByte(claim.info.flag);
			this.sendBytes(110, packet.getBuffer(), 0);
			this.currentSeat = -1;
			this.stopTimer();
			this.clearTimers();
		}
	}

	/**
	 * Sends a chi with three tiles taken from findChowOptions' output; tiles needs at least three
	 * entries. Needs state 5, the own seat and bit 1 of the prompt.
	 */
	public void sendChi(byte[] tiles) {
		if (this.currentSeat == this.getMySeat() && this.getState() == 5 && (this.claimRequest.position & 1) > 0) {
			this.countdownView.refreshIfShown();
			this.hideActionButtons();
			this.timeoutCount = 0;
			this.claimRequest.aux = 1;
			this.claimRequest.info.seat = (byte) this.getMySeat();
			this.claimRequest.info.value = this.pendingClaim.stage;
			this.claimRequest.info.kind = 1;
			for (int i = 0; i < 3; i++) {
				this.claimRequest.info.tiles[i] = tiles[i];
			}

			this.sendClaim(this.claimRequest);
		}
	}

	// marks a tile of the hand as used (99); other players' tiles are unknown, so a random one is taken
	boolean removeTileFromHand(byte seat, int tile, int index) {
		// A valid index marks that slot directly. Otherwise the own seat marks the first slot
		// holding tile and returns false when none does; other seats mark a random slot, stepping
		// forward past slots already 99 for at most count steps. Example: count 5, random start 3,
		// slots 3 and 4 already 99: the probe moves to 4, wraps to 0 and marks it. An empty rack
		// returns false.
		boolean removed = false;
		if (this.roundState.seatStates[seat].rack.count >= 1) {
			if (index >= 0 && index < this.roundState.seatStates[seat].rack.count) {
				this.roundState.seatStates[seat].rack.tiles[index] = 99;
				removed = true;
			} else {
				if (seat == this.getMySeat()) {
					for (int i = 0; i < this.roundState.seatStates[seat].rack.count; i++) {
						if (tile == this.roundState.seatStates[seat].rack.tiles[i]) {
							this.roundState.seatStates[seat].rack.tiles[i] = 99;
							return true;
						}
					}
					return removed;
				}
				int random = GameUtils.nextRandom() % this.roundState.seatStates[seat].rack.count;
				for (int i = 0; i < this.roundState.seatStates[seat].rack.count && this.roundState.seatStates[seat].rack.tiles[random] == 99; i++) {
					random = (random + 1) % this.roundState.seatStates[seat].rack.count;
				}
				this.roundState.seatStates[seat].rack.tiles[random] = 99;
				removed = true;
			}
		}

		return removed;
	}

	/**
	 * Runs the delayed steps of the flights once GameView declines a message. Codes that carry a
	 * tile use arg = tile * 10 + seat, so arg 172 means tile 17 for seat 2. Returns true for every
	 * code handled here.
	 */
	@Override
	public boolean handleMessage(int what, int arg, Object data) {
		boolean handled = false;
		if (super.handleMessage(what, arg, data)) {
			handled = true;
		} else {
			switch (what) {
				case 101:
					// Queued 1000 ms after the notice appears; while the notice still shows on the
					// own turn, an empty packet 200 is sent.
					if (this.isNoticeShown() && this.currentSeat == this.getMySeat() && (this.getState() == 3 || this.getState() == 5)) {
						this.sendBytes(200, (byte[]) null, 0);
					}
					handled = true;
					break;
				// Clears the action labels set by handleActionResult.
				case 102:
					for (int i = 0; i < 4; i++) {
						this.nameTags[i].refresh();
					}
					handled = true;
					break;
				case 103:
					handled = true;
					break;
				// Second step of the gold flip, 2500 ms after packet 105: arg 2315 gives goldFlip
				// 23 and goldTile 15 (arg / 100 and arg % 100), and the state becomes 3.
				case 105:
					this.setState(3);
					this.goldFlip = (byte) (arg / 100);
					this.goldTile = (byte) (arg % 100);
					this.multiplierTag.refreshIfShown();
					this.exchangeTag.refresh();
					this.redraw();
					handled = true;
					break;
				// End of a draw flight. After the round (state 0 or less) nothing is held apart;
				// otherwise the drawn tile is held apart at the end of that seat's hand.
				case 201: {
					this.clearMeldViews();
					if (this.getState() <= 0) {
						this.lastDiscard.stage = -1;
						this.lastDiscard.round = 0;
						this.redraw();
						handled = true;
						break;
					}
					byte seat = (byte) (arg % 10);
					byte tile = (byte) (arg / 10);
					this.lastDiscard.stage = seat;
					this.lastDiscard.round = tile;
					this.redraw();
					handled = true;
					break;
				}
				// Resets the first running flight and shows the tile on the seat's centre spot.
				case 202: {
					byte seat = (byte) (arg % 10);
					byte tile = (byte) (arg / 10);
					if (this.meldViews.size() > 0) {
						this.meldViews.get(0).resetPosition();
					}
					this.showAddKongTile(seat, tile);
					this.redraw();
					handled = true;
					break;
				}
				// End of a discard's move onto its pile: the tile is appended at the pile's count,
				// then a draw queued in pendingDiscard starts its own flight.
				case 203: {
					this.clearMeldViews();
					byte seat = (byte) (arg % 10);
					byte tile = (byte) (arg / 10);
					this.roundState.meldSets[seat].tiles[this.roundState.meldSets[seat].count] = tile;
					this.roundState.meldSets[seat].count++;
					if (this.pendingDiscard > 0) {
						this.showDiscardTile((byte) (this.pendingDiscard % 10), (byte) (this.pendingDiscard / 10));
					}
					this.redraw();
					handled = true;
					break;
				}
				// End of a meld or gang flight: handTiles is written back into the rack, then an
				// added gang (kind 8) turns the peng slot with the same first tile into a
				// four-tile slot, while any other kind becomes a new slot.
				case 205: {
					this.clearMeldViews();
					byte seat = (byte) (arg % 10);
					byte tile = (byte) (arg / 10);
					this.refreshHand(seat);
					if (this.pendingAction.kind == 8) {
						for (int i = 0; i < this.roundState.seatStates[seat].size; i++) {
							if (this.roundState.seatStates[seat].slots[i].tiles[0] == tile) {
								this.roundState.seatStates[seat].slots[i].kind = 8;
								this.roundState.seatStates[seat].slots[i].tiles[3] = tile;
								break;
							}
						}
					} else {
						this.copyAction(this.roundState.seatStates[seat].slots[this.roundState.seatStates[seat].size], this.pendingAction);
						this.roundState.seatStates[seat].size++;
					}
					this.redraw();
					handled = true;
					break;
				}
				// End of the own hand rearrangement: rack and handTiles agree again and the
				// temporary flights are removed.
				case 206:
					this.refreshHand((byte) arg);
					this.clearDiscardViews();
					this.redraw();
					handled = true;
					break;
				default:
					break;
			}
		}

		return handled;
	}

	/**
	 * Declines the offered options: packet 109 carries the own seat as a four-byte int, in state 5
	 * or 3 on the own turn.
	 */
	void sendSkip() {
		if (this.currentSeat == this.getMySeat() && (this.getState() == 5 || this.getState() == 3)) {
			this.hideActionButtons();
			PacketBuffer packet = new PacketBuffer(4);
			packet.writeInt(this.getMySeat());
			this.sendBytes(109, packet.getBuffer(), 0);
		}
	}

	/**
	 * Resets, hides and detaches every current move flight and empties the list; showMeldTiles,
	 * showKongTiles and showAddKongTile call it before adding their own.
	 */
	void clearMeldViews() {
		for (int i = 0; i < this.meldViews.size(); i++) {
			EffectView effect = this.meldViews.get(i);
			effect.resetPosition();
			effect.setVisibility(View.GONE);
			this.tableLayer.removeView(effect);
		}

		this.meldViews.clear();
	}

	/**
	 * Same clean-up for the own hand rearrangement flights.
	 */
	void clearDiscardViews() {
		for (int i = 0; i < this.discardViews.size(); i++) {
			EffectView effect = this.discardViews.get(i);
			effect.resetPosition();
			effect.setVisibility(View.GONE);
			this.tableLayer.removeView(effect);
		}

		this.discardViews.clear();
	}

	int getCellWidth() {
		return this.cellWidth2;
	}

	int getCellHeight() {
		return this.cellHeight2;
	}

	/**
	 * Derives fixed sizes from the loaded bitmaps and allocates handTiles and the five Point
	 * arrays, all at 0,0 until the first frame writes them. Side views take 0.6 (views 1 and 3) or
	 * 0.8 (view 2) of their stand bitmap width as slot width and its full height as slot height;
	 * view 0 uses the hand cell.
	 */
	void computeLayout() {
		this.cellHeight2 = (int) ((float) ((this.cellWidth2 = this.showSprite1.getWidth()) * this.showSprite1.getHeight()) / this.showSprite1.getWidth());
		float scale = this.cellWidth2 / this.showSprite1.getWidth();
		float wideScale = (float) (0.8 * scale);
		float narrowScale = (float) (scale * 0.6);
		for (int i = 0; i < 4; i++) {
			this.handTiles[i] = new TileHolder(this);
			this.spriteWidths[i] = this.outSprites[i].getWidth();
			this.spriteHeights[i] = this.outSprites[i].getHeight();
			// Views 0 and 2 use the horizontal back bitmap, views 1 and 3 the vertical one.
			this.tileWidths[i] = i != 0 && i != 2 ? this.backBitmap13.getWidth() : this.backBitmap02.getWidth();
			this.tileHeights[i] = i != 0 && i != 2 ? this.backBitmap13.getHeight() : this.backBitmap02.getHeight();
			int slotWidth = this.cellWidth2;
			if (i == 1) {
				slotWidth = (int) (this.standBitmap1.getWidth() * narrowScale);
			} else if (i == 2) {
				slotWidth = (int) (this.standBitmap2.getWidth() * wideScale);
			} else if (i == 3) {
				slotWidth = (int) (this.standBitmap3.getWidth() * narrowScale);
			}

			this.slotWidths[i] = slotWidth;
			int slotHeight = this.cellHeight2;
			if (i == 1) {
				slotHeight = this.standBitmap1.getHeight();
			} else if (i == 2) {
				slotHeight = this.standBitmap2.getHeight();
			} else if (i == 3) {
				slotHeight = this.standBitmap3.getHeight();
			}

			this.slotHeights[i] = slotHeight;
			this.handOrigins[i] = new Point(0, 0);
			this.discardOrigins[i] = new Point(0, 0);
			this.drawnOrigins[i] = new Point(0, 0);
			this.meldOrigins[i] = new Point(0, 0);
			this.handEnds[i] = new Point(0, 0);
		}

		// stackWidth and stackHeight scale the base values 28 and 16 by the view-1 sizes against
		// their bitmaps.
		this.stackWidth = (int) ((float) (this.spriteWidths[1] * 28) / this.outSprites[1].getWidth());
		this.stackHeight = (int) ((float) (this.slotHeights[1] * 16) / this.standBitmap1.getHeight());
		this.tableOrigin = new Point((GameUtils.getScreenWidth() - this.cellWidth2) / 2, (GameUtils.getScreenHeight() - this.cellHeight2) / 2 - 10);
	}

	// maps a tile code (suit * 10 + rank) to its frame in the tile sprites
	byte tileIndex(byte tile) {
		// Suits 0 to 2 hold nine ranks each (offsets 0, 9, 18), suit 3 four ranks (offset 27),
		// suit 4 three (offset 31) and suit 5 starts at 34; other codes give 0. Callers draw frame
		// index - 1, so tile 23 gives 21 and frame 20.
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
	 * Returns the index of the first copy of tile and zeroes it, so equal tiles map to successive
	 * slots; with no copy a random index below count, and -1 for an empty holder. refreshMelds
	 * relies on the zeroing to give two equal tiles two targets.
	 */
	int indexOfTile(TileHolder holder, int tile) {
		if (holder.count > 0) {
			for (int i = 0; i < holder.count; i++) {
				if (tile == holder.tiles[i]) {
					holder.tiles[i] = 0;
					return i;
				}
			}
			return GameUtils.nextRandom() % holder.count;
		}
		return -1;
	}

	/**
	 * Plays one stationary effect (type 3, duration 0) on the seat's centre spot; packet 108 uses
	 * it to show the tile just discarded.
	 */
	void showAddKongTile(byte seat, byte tile) {
		this.clearMeldViews();
		int view = this.seatToView(seat);
		EffectView effect = new EffectView(this.context9, this);
		this.tableLayer.addView(effect);
		effect.playBetweenWithDuration(3, seat, tile, this.discardOrigins[view], this.discardOrigins[view], false, 0);
		this.meldViews.add(effect);
	}

	/**
	 * Animates a gang. Kind 8 moves only the drawn tile from handEnds onto the peng it extends
	 * (calcMeldEndPos), 4 px higher. Other kinds fly four tiles to the next meld position; for
	 * kind 4 the first tile equal to the claimed one starts at the discarder's centre spot.
	 * Message 205 finishes the gang after 300 ms.
	 */
	void showKongTiles(byte seat, byte tile, PlayerState meld) {
		this.clearMeldViews();
		int view = this.seatToView(seat);
		boolean placed = false;
		if (meld.kind == 8) {
			int toX;
			int toY;
			if (view != 0 && view != 2) {
				toY = this.calcMeldEndPos(seat, tile) - 4;
				toX = this.meldOrigins[view].x;
			} else {
				toX = this.calcMeldEndPos(seat, tile);
				toY = this.meldOrigins[view].y - 4;
			}
			int drawnX = this.handEnds[view].x;
			int drawnY = this.handEnds[view].y;
			EffectView effect = new EffectView(this.context9, this);
			this.tableLayer.addView(effect);
			effect.play(2, seat, meld.tiles[0], drawnX, drawnY, toX, toY, true);
			this.meldViews.add(effect);
		} else {
			TileHolder hand = this.copyHand(this.roundState.seatStates[seat].rack);
			for (int i = 0; i < 4; i++) {
				// the fourth tile lies on top of the second one
				int slot = (i == 3) ? 1 : i;
				int toX;
				int toY;
				if (view == 0) {
					toX = this.meldOrigins[view].x + slot * this.getSpriteWidth(view);
					toY = this.meldOrigins[view].y;
				} else if (view == 2) {
					toX = this.meldOrigins[view].x - slot * this.getSpriteWidth(view);
					toY = this.meldOrigins[view].y;
				} else {
					if (view == 1) {
						toY = this.meldOrigins[view].y - (slot + 1) * this.getSpriteWidth(view);
					} else {
						toY = slot * this.getSpriteWidth(view) + this.meldOrigins[view].y;
					}
					toX = this.meldOrigins[view].x;
				}
				// The top tile sits 4 px higher, and 6 px for a concealed gang, which also uses
				// effect type 0 below.
				if (i == 3) {
					toY -= 4;
					if (meld.kind == 16) {
						toY -= 2;
					}
				}
				int fromX;
				int fromY;
				if (meld.kind == 4 && tile == meld.tiles[i] && !placed) {
					fromX = this.discardOrigins[this.seatToView(meld.value)].x;
					fromY = this.discardOrigins[this.seatToView(meld.value)].y;
					placed = true;
				} else if (view != 0 && view != 2) {
					fromY = this.computeTilePos(view, 0, hand);
					fromX = this.handOrigins[view].x;
				} else {
					fromX = this.computeTilePos(view, view == 0 ? (int) meld.tiles[i] : 0, hand);
					fromY = this.handOrigins[view].y;
				}
				EffectView effect = new EffectView(this.context9, this);
				this.tableLayer.addView(effect);
				effect.play(meld.kind == 16 ? 0 : 2, seat, meld.tiles[i], fromX, fromY, toX, toY, true);
				this.meldViews.add(effect);
			}
		}
		this.sendMessage(205, tile * 10 + seat, null, 300);
	}

	/**
	 * Reads the round result: four bytes (phase names the seat whose winTiles entry takes
	 * lastKind, then turn and mode), four int arrays of four seats, a 19-tile holder with its
	 * count, the score int and four more bytes, then every seat's full rack, which replaces the
	 * hidden racks before drawHands turns them face up.
	 */
	void handleSettlement(PacketBuffer packet) {
		this.settlement.phase = packet.readByte();
		this.settlement.turn = packet.readByte();
		this.settlement.mode = packet.readByte();
		this.settlement.lastKind = packet.readByte();
		// A negative phase or a zero lastKind leaves winTiles unchanged.
		if (this.settlement.phase >= 0 && this.settlement.lastKind > 0) {
			this.winTiles[this.settlement.phase] = this.settlement.lastKind;
		}

		for (int i = 0; i < 4; i++) {
			this.settlement.counts[i] = packet.readInt();
		}

		for (int i = 0; i < 4; i++) {
			this.settlement.totals[i] = packet.readInt();
		}

		for (int i = 0; i < 4; i++) {
			this.settlement.ranks[i] = packet.readInt();
		}

		for (int i = 0; i < 4; i++) {
			this.settlement.weights[i] = packet.readInt();
		}

		this.settlement.wall.count = packet.readByte();
		for (int i = 0; i < 19; i++) {
			this.settlement.wall.tiles[i] = packet.readByte();
		}

		this.settlement.score = packet.readInt();
		this.settlement.marker = packet.readByte();
		this.settlement.flag = packet.readByte();
		this.settlement.extra = packet.readByte();
		this.settlement.pending = packet.readByte();
		for (int i = 0; i < 4; i++) {
			this.roundState.seatStates[i].rack.count = packet.readByte();
			for (int j = 0; j < 19; j++) {
				this.roundState.seatStates[i].rack.tiles[j] = packet.readByte();
			}
		}
	}

	// inserts the tile sorted into the own hand; for other seats only the count grows
	boolean addToHand(int seat, byte tile) {
		// Own seat: scans to the first entry larger than tile and shifts the tail one place right,
		// so equal tiles stay together: [12,15,15,21] plus 15 gives [12,15,15,15,21]. tiles must
		// have room for count + 1 entries.
		if (seat == this.getMySeat()) {
			int pos = 0;
			while (pos < this.handTiles[seat].count) {
				if (tile >= this.handTiles[seat].tiles[pos]) {
					pos++;
					continue;
				}
				for (int i = this.handTiles[seat].count; i > pos; i--) {
					this.handTiles[seat].tiles[i] = this.handTiles[seat].tiles[i - 1];
				}
				break;
			}
			this.handTiles[seat].tiles[pos] = tile;
			this.handTiles[seat].count++;
			return true;
		}
		// Other seats carry no real codes, so only the count grows.
		this.handTiles[seat].count++;
		return true;
	}

	/**
	 * Drops every 99 entry by shifting the tail left; after a shift the same index is checked
	 * again, so neighbouring gaps both go: [11,99,99,14] becomes [11,14] with count 2.
	 */
	void removeUsedTiles(byte seat) {
		if (this.roundState.seatStates[seat].rack.count >= 1) {
			int i = 0;
			while (i < this.roundState.seatStates[seat].rack.count) {
				if (this.roundState.seatStates[seat].rack.tiles[i] == 99) {
					for (int j = i; j < this.roundState.seatStates[seat].rack.count - 1; j++) {
						this.roundState.seatStates[seat].rack.tiles[j] = this.roundState.seatStates[seat].rack.tiles[j + 1];
					}
					this.roundState.seatStates[seat].rack.count--;
					continue;
				}
				i++;
			}
		}
	}

	/**
	 * Moves a discard from the seat's centre spot to the next free slot of its pile
	 * (drawnOrigins). A flight already in meldViews is reused instead of adding a new one. Message
	 * 203 appends the tile to the pile after 300 ms.
	 */
	void showChowTile(byte seat, byte tile) {
		int view = this.seatToView(seat);
		if (this.meldViews.size() > 0) {
			this.meldViews.get(0).playBetween(2, seat, tile, this.discardOrigins[view], this.drawnOrigins[view], true);
		} else {
			EffectView effect = new EffectView(this.context9, this);
			this.tableLayer.addView(effect);
			effect.playBetween(2, seat, tile, this.discardOrigins[view], this.drawnOrigins[view], true);
			this.meldViews.add(effect);
		}
		this.sendMessage(203, tile * 10 + seat, null, 300);
	}

	/**
	 * Dispatches received packets by type; data is the body and arg an extra value. Each case
	 * decodes its own PacketBuffer and starts flights, and every type ends in a redraw.
	 */
	@Override
	public void onRefresh(int type, byte[] data, int arg) {
		switch (type) {
			// New round snapshot: the dice roll starts (state 1, animFrame 0) and the gold markers
			// are cleared.
			case 100:
				this.loadTableState(new PacketBuffer(data), true);
				this.goldFlip = 0;
				this.goldTile = 0;
				this.animFrame = 0;
				this.startTimer();
				this.setState(1);
				this.playSound("sound/dice.wav");
				break;
			// Round result: open options, flights and timers end first, then the result is
			// decoded, the voice line picked by mode, the state set to 0 and the result panel
			// shown.
			case 101: {
				this.hideActionButtons();
				this.applyPendingClaim();
				this.clearMeldViews();
				this.chuButton.setVisibility(View.GONE);
				for (int i = 0; i < 4; i++) {
					this.nameTags[i].refresh();
				}

				this.discardSelected = false;
				this.showNotice(false);
				this.stopTimer();
				this.clearTimers();
				this.handleSettlement(new PacketBuffer(data));
				if (this.settlement.phase >= 0 && this.settlement.lastKind > 0) {
					String prefix;
					if (this.hasBet(this.settlement.phase)) {
						prefix = "sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_";
					} else {
						prefix = "sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_";
					}
					byte mode = this.settlement.mode;
					// mode picks the voice file; 32 uses the shared end sound without a voice
					// folder, and any unlisted mode plays hu_le.
					this.playSound(mode == 64 ? prefix + "jing_diao.wav"
							: mode == 16 ? prefix + "huan_zhuang.wav"
							: mode == 32 ? "sound/end.wav"
							: mode == 1 ? prefix + "dian_pao.wav"
							: mode == 2 ? prefix + "zi_mo.wav"
							: mode == 4 ? prefix + "gang_kai.wav"
							: mode == 8 ? prefix + "qiang_gang.wav"
							: prefix + "hu_le.wav");
				}
				this.setState(0);
				for (int i = 0; i < 4; i++) {
					this.settlementPanel.setPlayer(i, GameUtils.getAvatar(this.seats[i].userId, this.seats[i].gender), this.seats[i].nickname);
				}
				this.settlementPanel.setResult(this.settlement.counts, this.settlement.ranks, this.settlement.totals, this.settlement.weights, this.settlement.wall.count, this.settlement.wall.tiles, this.settlement.lastKind, this.settlement.flag);
				GameUtils.showView(this.settlementPanel, 180, 120);
				int count = 0;
				// Builds the text [w0,w1,w2,w3] from the four weights; count is always 4 here, so
				// the tip is always shown.
				String scores = "[";
				for (int i = 0; i < 4; i++) {
					if (count == 0) {
						scores = scores + this.settlement.weights[i];
					} else {
						scores = scores + "," + this.settlement.weights[i];
					}
					count++;
				}
				String text = scores + "]";
				if (count > 0) {
					this.showTip(text);
				}
				// Watchers get no bonus check; the second argument is 3 only when the own seat is
				// the one in phase and turn is 3, 8, 9 or 11, otherwise 0.
				if (!this.isWatching()) {
					if (this.getMySeat() == this.settlement.phase && (this.settlement.turn == 3 || this.settlement.turn == 8 || this.settlement.turn == 9 || this.settlement.turn == 11)) {
						this.checkBonus(this.settlement.weights[this.getMySeat()] > 0, 3);
					} else {
						this.checkBonus(this.settlement.weights[this.getMySeat()] > 0, 0);
					}
				}
				break;
			}
			// State 5 is set before handleActionPrompt, which shows buttons only in that state.
			// With the notice already up, message 101 follows after 1000 ms; otherwise the third
			// unanswered prompt raises the notice.
			case 102:
				this.hideActionButtons();
				this.countdownView.refreshIfShown();
				this.setState(5);
				this.handleActionPrompt(new PacketBuffer(data));
				if (this.currentSeat == this.getMySeat()) {
					if (this.isNoticeShown()) {
						this.sendMessage(101, 0, null, 1000);
						break;
					}
					this.timeoutCount++;
					if (this.timeoutCount >= 3 && !this.isNoticeShown()) {
						this.timeoutCount = 0;
						this.showNotice(true);
						this.sendMessage(101, 0, null, 1000);
					}
				}
				break;
			// arg above 100 carries goldFlip * 100 + goldTile: the flip tile shows now and message
			// 105 applies both values after 2500 ms. Any positive arg also comes with a table
			// snapshot.
			case 105: {
				PacketBuffer packet = new PacketBuffer(data);
				if (arg > 100) {
					this.goldFlip = (byte) (arg / 100);
					// setSlot takes the sprite frame, which is tileIndex - 1.
					this.multiplierTag.setSlot(0, this.tileIndex(this.goldFlip) - 1);
					this.exchangeTag.setAction("翻金");
					this.sendMessage(105, arg, null, 2500);
				}
				if (arg > 0) {
					this.loadTableState(packet, true);
				}
				break;
			}
			// Discard turn for the seat in the first byte: an open discard goes to its pile, state
			// 3 starts a countdown of 12 for that seat. For the own seat the third untouched turn
			// raises the notice, and a tile still selected brings chuButton back.
			case 106: {
				this.applyPendingClaim();
				this.countdownView.refreshIfShown();
				PacketBuffer packet = new PacketBuffer(data);
				this.turnInfo.kind = packet.readByte();
				this.currentSeat = this.turnInfo.kind;
				this.setState(3);
				this.stopTimer();
				this.animFrame = 0;
				this.startCountdown(this.currentSeat, 12);
				if (this.currentSeat == this.getMySeat()) {
					if (this.isNoticeShown()) {
						this.sendMessage(101, 0, null, 1000);
						break;
					}
					this.timeoutCount++;
					if (this.timeoutCount >= 3) {
						this.timeoutCount = 0;
						this.showNotice(true);
						this.sendMessage(101, 0, null, 1000);
						break;
					}
					if (this.selectedTile > 0 && (this.selectedIndex >= 0 || this.discardSelected)) {
						this.chuButton.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
			// A seat discarded (seat byte, tile byte). A held-apart drawn tile first joins
			// handTiles in order; if it is the discarded tile its marker clears, otherwise it
			// becomes keptTile, which refreshMelds flies into the hand, and the discarded tile is
			// marked 99 in the rack. The discard is then shown on the centre spot, removed from
			// handTiles and the hand rearranged.
			case 108: {
				if (this.pendingDiscard > 0) {
					// A draw still queued from packet 111 becomes the held-apart tile before the
					// discard is processed.
					this.lastDiscard.stage = (byte) (this.pendingDiscard % 10);
					this.lastDiscard.round = (byte) (this.pendingDiscard / 10);
				}
				this.pendingDiscard = 0;
				this.hideActionButtons();
				this.countdownView.refreshIfShown();
				this.chuButton.setVisibility(View.GONE);
				for (int i = 0; i < 4; i++) {
					this.nameTags[i].refresh();
				}
				PacketBuffer packet = new PacketBuffer(data);
				this.pendingClaim.stage = packet.readByte();
				this.pendingClaim.round = packet.readByte();
				this.setState(5);
				this.playTileSound(this.pendingClaim.stage, this.pendingClaim.round);
				this.stopTimer();
				this.clearTimers();
				if (this.pendingClaim.stage == this.getMySeat()) {
					this.selectedIndex = -1;
					this.discardSelected = false;
				}
				this.syncHand(this.pendingClaim.stage);
				byte keptTile = 0;
				int offset = 0;
				if (this.lastDiscard.stage >= 0 && this.lastDiscard.round > 0) {
					this.addToHand(this.lastDiscard.stage, this.lastDiscard.round);
					if (this.pendingClaim.round == this.lastDiscard.round) {
						this.lastDiscard.stage = -1;
						this.lastDiscard.round = 0;
					} else {
						keptTile = this.lastDiscard.round;
						this.removeTileFromHand(this.pendingClaim.stage, this.pendingClaim.round, -1);
					}
				} else {
					// With no held-apart tile the own row's targets shift by half a hand cell.
					if (this.seatToView(this.pendingClaim.stage) == 0) {
						offset = this.showSprite1.getWidth() / 2;
					}
					this.removeTileFromHand(this.pendingClaim.stage, this.pendingClaim.round, -1);
				}
				this.showAddKongTile(this.pendingClaim.stage, this.pendingClaim.round);
				this.removeFromHand(this.pendingClaim.stage, this.pendingClaim.round);
				this.refreshMelds(this.pendingClaim.stage, keptTile, offset);
				// The held-apart tile is now either in the hand or discarded.
				this.lastDiscard.stage = -1;
				this.lastDiscard.round = 0;
				break;
			}
			// Action result; arg carries the tile. The open discard is cleared here, before
			// handleActionResult, so applyPendingClaim does not move it to the pile.
			case 110:
				this.pendingDiscard = 0;
				this.pendingClaim.stage = -1;
				this.pendingClaim.round = 0;
				this.hideActionButtons();
				this.applyPendingClaim();
				this.stopTimer();
				this.clearTimers();
				this.handleActionResult(new PacketBuffer(data), (byte) arg);
				break;
			// A seat draws (seat byte, tile byte) and the wall shrinks by one. With a discard
			// still open, its move to the pile starts first and the draw waits in pendingDiscard
			// until message 203; otherwise the draw flight starts now. State 4 makes every send
			// method refuse while the tile flies.
			case 111: {
				PacketBuffer packet = new PacketBuffer(data);
				byte seat = packet.readByte();
				byte tile = packet.readByte();
				this.pendingDiscard = 0;
				if (this.pendingClaim.stage >= 0 && this.pendingClaim.round > 0) {
					this.pendingDiscard = tile * 10 + seat;
				}
				this.applyPendingClaim();
				this.hideActionButtons();
				this.countdownView.refreshIfShown();
				this.pendingClaim.stage = -1;
				this.pendingClaim.round = 0;
				this.wallLeft--;
				this.setState(4);
				if (this.pendingDiscard == 0) {
					this.showDiscardTile(seat, tile);
				}
				break;
			}
			// Rule change from another seat: the rules panel opens unless the player already
			// agreed to the settings.
			case 115: {
				byte seat = new PacketBuffer(data).readByte();
				this.resultPanel3.setRules(arg, false);
				if (seat != this.getMySeat() && !this.resultPanel3.isAgreeSettings()) {
					this.resultPanel3.showCentered();
				}
				break;
			}
			// Score changes: four ints shown as tips per seat, then four packed ints value =
			// amount * 100 + a * 10 + b passed as moveMarker(a, b, amount); 1523 calls
			// moveMarker(2, 3, 15). The chip sound plays once per packet.
			case 199: {
				PacketBuffer packet = new PacketBuffer(data);
				for (int i = 0; i < 4; i++) {
					int value = packet.readInt();
					if (value != 0) {
						this.showTipNode(i, value);
					}
				}
				boolean firstChip = true;
				for (int i = 0; i < 4; i++) {
					int value = packet.readInt();
					if (value > 0) {
						int amount = value / 100;
						this.moveMarker(value % 100 / 10, value % 10, amount);
						if (firstChip) {
							firstChip = false;
							this.playSound("public/chip.wav");
						}
					}
				}
				break;
			}
			default:
				break;
		}
		this.redraw();
	}

	/**
	 * Paints a frame back to front: the background stretched over the screen, seats, the rules box
	 * top-left (the box onTouchEvent tests), timers and texts, names, discard piles, hands, and
	 * last the dice or the gold tile box.
	 */
	@Override
	public void onDrawGame(Canvas canvas) {
		canvas.setDrawFilter(this.drawFilter);
		int width = GameUtils.getScreenWidth();
		int height = GameUtils.getScreenHeight();
		Rect src = new Rect(0, 0, this.backgroundBitmap.getWidth(), this.backgroundBitmap.getHeight());
		Rect dst = new Rect(0, 0, width, height);
		canvas.drawBitmap(this.backgroundBitmap, src, dst, null);
		this.drawSeats(canvas);
		Paint paint = new Paint();
		paint.setTextSize(16.0F);
		RectF rect = new RectF(8, 9, 68, 38);
		paint.setColor(536870911);
		canvas.drawRoundRect(rect, 8.0F, 8.0F, paint);
		paint.setColor(1876946943);
		canvas.drawText(Session.getRuleName("Majiang"), 12, 29, paint);
		this.drawTimer(canvas);
		this.drawCardRects(canvas);
		this.drawText(canvas);
		this.drawFlying(canvas);
		this.drawEffects(canvas);
		this.drawOverlay(canvas);
		this.drawSideHands(canvas);
		this.drawHands(canvas);
		if (this.getState() == 1) {
			// the dice roll for six frames, then rest at their final faces
			if (this.animFrame < 6) {
				this.animFrame++;
				// A die is drawn only for a face value 1 to 6; 0 hides it.
				if (this.roundState.pairs[0] > 0 && this.roundState.pairs[0] <= 6) {
					int face = GameUtils.nextRandom() % 6;
					int x = width / 2 - 50 + GameUtils.nextRandom() % 100;
					int y = height / 2 - 50 + GameUtils.nextRandom() % 100;
					this.diceRolls[0].set(x, y);
					this.diceSprite.draw(canvas, 0, face, x, y, this.diceSprite.getWidth() / 2, this.diceSprite.getHeight() / 2);
				}

				if (this.roundState.pairs[1] > 0 && this.roundState.pairs[1] <= 6) {
					int face = GameUtils.nextRandom() % 6;
					int x = width / 2 - 80 + GameUtils.nextRandom() % 160;
					int y = height / 2 - 60 + GameUtils.nextRandom() % 120;
					// Keeps the second die off the first: when within 50 px on both axes it moves
					// 50 px right.
					if (Math.abs(this.diceRolls[0].x - x) < 50 && Math.abs(this.diceRolls[0].y - y) < 50) {
						x += 50;
					}

					this.diceRolls[1].set(x, y);
					this.diceSprite.draw(canvas, 0, face, x, y, this.diceSprite.getWidth() / 2, this.diceSprite.getHeight() / 2);
				}
			} else if (!this.multiplierTag.isShown()) {
				if (this.roundState.pairs[0] > 0 && this.roundState.pairs[0] <= 6) {
					int face = this.roundState.pairs[0] - 1;
					int x = this.diceRolls[0].x;
					int y = this.diceRolls[0].y;
					this.diceSprite.draw(canvas, 0, face, x, y, this.diceSprite.getWidth() / 2, this.diceSprite.getHeight() / 2);
				}

				if (this.roundState.pairs[1] > 0 && this.roundState.pairs[1] <= 6) {
					int face = this.roundState.pairs[1] - 1;
					int x = this.diceRolls[1].x;
					int y = this.diceRolls[1].y;
					this.diceSprite.draw(canvas, 0, face, x, y, this.diceSprite.getWidth() / 2, this.diceSprite.getHeight() / 2);
				}
			}
		} else if (this.goldTile > 0 || this.goldFlip > 0) {
			int tileWidth = this.outSprites[0].getWidth();
			int tileHeight = this.outSprites[0].getHeight();
			int left = GameUtils.getScreenWidth() - tileWidth - 7;
			paint.setStrokeWidth(2.0F);
			paint.setColor(1601739452);
			rect.set(left, 51, left + tileWidth + 2, 52 + tileHeight + 16);
			canvas.drawRoundRect(rect, 3.0F, 3.0F, paint);
			byte goldIndex = this.tileIndex(this.goldTile);
			byte shownIndex = this.goldTile == 0 && this.goldFlip > 0 ? this.tileIndex(this.goldFlip) : goldIndex;
			this.bigOutSprites[0].draw(canvas, 0, shownIndex - 1, left + 1, 53, tileWidth, tileHeight);
			paint.setTextSize(9.0F);
			paint.setStrokeWidth(0.0F);
			paint.setColor(-256);
			if (this.goldTile == 0 && this.goldFlip > 0) {
				canvas.drawText("翻金", left, 52 + tileHeight + 11, paint);
			} else {
				canvas.drawText("金", left + 5, 52 + tileHeight + 11, paint);
			}
		}
	}

	/**
	 * Own seat: removes the first copy of tile from handTiles, shifts the rest left and zeroes the
	 * freed last slot; returns false when there is no copy. Other seats only lose one from count.
	 * An empty holder returns false.
	 */
	boolean removeFromHand(int seat, byte tile) {
		boolean removed = false;
		if (this.handTiles[seat].count >= 1) {
			if (seat == this.getMySeat()) {
				int pos = 0;
				while (pos < this.handTiles[seat].count) {
					if (tile != this.handTiles[seat].tiles[pos]) {
						pos++;
						continue;
					}
					for (int i = pos; i < this.handTiles[seat].count - 1; i++) {
						this.handTiles[seat].tiles[i] = this.handTiles[seat].tiles[i + 1];
					}
					break;
				}
				// pos equals count only when no copy was found.
				if (pos != this.handTiles[seat].count) {
					this.handTiles[seat].tiles[this.handTiles[seat].count - 1] = 0;
					this.handTiles[seat].count--;
					removed = true;
				}
				return removed;
			}
			this.handTiles[seat].count--;
			removed = true;
		}

		return removed;
	}

	/**
	 * Opens the voice chooser.
	 */
	@Override
	public void onRefreshData() {
		this.voiceSelector.showCentered();
	}

	/**
	 * Rebuilds handTiles from the rack in the same order without 99 gaps: [11,99,14] gives
	 * [11,14].
	 */
	void syncHand(byte seat) {
		this.handTiles[seat].count = 0;
		for (int i = 0; i < this.roundState.seatStates[seat].rack.count; i++) {
			if (this.roundState.seatStates[seat].rack.tiles[i] != 99) {
				this.handTiles[seat].tiles[this.handTiles[seat].count] = this.roundState.seatStates[seat].rack.tiles[i];
				this.handTiles[seat].count++;
			}
		}
	}

	/**
	 * Restores the table from a status packet. A full packet is read in fixed order: state int,
	 * one skipped int, the snapshot, the latest prompt, a claim flag int, the rules int, the turn
	 * seat byte, the open discard as two bytes, and the gold tile byte.
	 */
	@Override
	public void onStatusPacket(byte[] data, int arg) {
		boolean useDefault = true;
		super.onStatusPacket(data, arg);
		this.animFrame = 0;
		this.timeoutCount = 0;
		this.pendingDiscard = 0;
		PacketBuffer packet = new PacketBuffer(data);
		// a 4-byte packet only carries the table rules; no round is running
		if (data == null || data.length == 4) {
			this.wallLeft = 0;
			this.roundState.phase = -1;
			int rules = packet.readInt();
			if (this.resultPanel3 != null) {
				// A negative rules value keeps the stored rules and passes the flag true; stored
				// rules that were saved before go straight back through sendTrust, otherwise the
				// panel opens.
				this.resultPanel3.setRules(rules >= 0 ? rules : this.resultPanel3.getRules(), rules >= 0 ? false : useDefault);
				if (rules >= 0) {
					if (!this.resultPanel3.isAgreeSettings()) {
						this.resultPanel3.showCentered();
					}
				} else if (!this.resultPanel3.isSaveSettings()) {
					this.resultPanel3.showCentered();
				} else {
					this.sendTrust(this.resultPanel3.getRules());
				}
			}
			for (int i = 0; i < 4; i++) {
				this.winTiles[i] = 0;
			}
			this.startButton.setVisibility(View.VISIBLE);
			if (this.hasRoomNo()) {
				this.wxInviteButton.setVisibility(View.VISIBLE);
				this.changeDeskButton.setVisibility(View.GONE);
			} else {
				this.changeDeskButton.setVisibility(View.VISIBLE);
				this.wxInviteButton.setVisibility(View.GONE);
			}
			this.invalidate();
			return;
		}
		// settle() clears per-round fields before the snapshot overwrites them.
		this.settle();
		this.setState(packet.readInt());
		packet.readInt();
		this.loadTableState(packet, true);
		this.handleActionPrompt(packet);
		int hasClaim = packet.readInt();
		this.resultPanel3.setRules(packet.readInt(), false);
		this.turnInfo.kind = packet.readByte();
		if (this.getState() == 3) {
			this.currentSeat = this.turnInfo.kind;
		}
		if (hasClaim > 0) {
			this.pendingClaim.stage = packet.readByte();
			this.pendingClaim.round = packet.readByte();
		} else {
			this.pendingClaim.stage = -1;
			this.pendingClaim.round = 0;
			// The two bytes are still read so the gold tile byte after them stays in place.
			packet.readByte();
			packet.readByte();
		}
		this.goldFlip = 0;
		this.goldTile = packet.readByte();
		this.lastDiscard.stage = -1;
		this.lastDiscard.round = 0;
		if (this.currentSeat == this.getMySeat() && this.getState() == 3) {
			this.startCountdown(this.currentSeat, 12);
		}
		this.invalidate();
	}

	@Override
	public void showThemeSettings() {
		this.deskPanel.showCentered();
	}

	/**
	 * Commits handTiles to the rack. After the round (state 0 or less) handTiles is not used; the
	 * rack only loses its 99 gaps.
	 */
	void refreshHand(byte seat) {
		if (this.getState() <= 0) {
			this.removeUsedTiles(seat);
		} else {
			this.roundState.seatStates[seat].rack.count = this.handTiles[seat].count;
			for (int i = 0; i < this.handTiles[seat].count; i++) {
				this.roundState.seatStates[seat].rack.tiles[i] = this.handTiles[seat].tiles[i];
			}
		}
	}

	/**
	 * Draws each seated player's name in a 60 px box under the avatar; a name measuring over 60 px
	 * is cut to its first five characters. The dealer badge goes in the avatar's bottom-right
	 * corner for the seat equal to roundState.phase, and the table number is drawn bottom-right
	 * when above 0.
	 */
	@Override
	public void drawFlying(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(-16777216);
		paint.setAntiAlias(true);
		for (int seat = 0; seat < 4; seat++) {
			if (this.isSeatUsed(seat)) {
				int view = this.seatToView(seat);
				int left = this.getSeatPosition(view).x - 5;
				int baseline = this.getSeatPosition(view).y + 64;
				int textWidth = (int) paint.measureText(this.getSeatName(seat));
				paint.setColor(638727254);
				canvas.drawRoundRect(new RectF(left, baseline - 12, left + 60, baseline + 5), 6.0F, 6.0F, paint);
				paint.setColor(-1075843073);
				if (textWidth > 60) {
					canvas.drawText(this.getSeatName(seat).substring(0, 5), left, baseline, paint);
				} else {
					canvas.drawText(this.getSeatName(seat), left + (60 - textWidth) / 2, baseline, paint);
				}
				if (this.roundState.phase == seat) {
					canvas.drawBitmap(this.dealerBitmap, this.getSeatPosition(view).x + 50 - this.dealerBitmap.getWidth() - 1, this.getSeatPosition(view).y + 50 - this.dealerBitmap.getHeight() - 1, null);
				}
			}
		}
		if (this.tableNo > 0) {
			paint.setColor(1610612735);
			String label = "桌号:" + this.tableNo;
			int labelWidth = (int) paint.measureText(label);
			canvas.drawText(label, GameUtils.getScreenWidth() - labelWidth - 50, GameUtils.getScreenHeight() - 11, paint);
		}
		super.drawFlying(canvas);
	}

	/**
	 * Debug log line; drawHands uses it when a rack count is out of range.
	 */
	void logMessage(String message) {
		GameUtils.logDebug(message);
	}

	// position of a hand tile along its row; x for horizontal seats, y for vertical ones
	int calcDiscardPos(int view, int index) {
		// Example: view 0 with the row starting at 100 and a 40 px cell puts index 3 at 220; view
		// 2 subtracts slot widths and view 1 slot heights because those rows run backwards.
		return view == 0 ? this.handOrigins[view].x + this.getCellWidth() * index
				: view == 2 ? this.handOrigins[view].x - this.slotWidths[view] * index
				: view == 1 ? this.handOrigins[view].y - this.slotHeights[view] * index
				: view == 3 ? this.handOrigins[view].y + this.slotHeights[view] * index : 0;
	}

	// position of the peng meld that an added kong tile goes onto
	int calcMeldEndPos(int seat, int tile) {
		// Starts at meldOrigins, which drawHands leaves just past the last meld, undoes the
		// trailing gap, then for each slot from newest to oldest steps onto that meld and stops
		// when the slot is a peng (kind 2) of tile; otherwise it steps over the rest of the meld
		// and the gap before it. Side columns use a fixed 17 px step, the spacing drawHands gives
		// side melds.
		int view = this.seatToView(seat);
		int x = this.meldOrigins[view].x;
		int y = this.meldOrigins[view].y;
		int step = this.getSpriteWidth(view);
		if (view == 1 || view == 3) {
			step = 17;
		}
		if (this.roundState.seatStates[seat].size > 0) {
			if (view == 0) {
				x -= 5;
			} else if (view == 2) {
				x += 3;
			} else if (view == 1) {
				y += 7;
			} else {
				y -= 7;
			}
		}
		for (int i = this.roundState.seatStates[seat].size - 1; i >= 0; i--) {
			if (view == 0) {
				x -= step * 2;
			} else if (view == 2) {
				x += step;
			} else if (view == 1) {
				y += step;
			} else {
				y -= step * 2;
			}
			if (tile == this.roundState.seatStates[seat].slots[i].tiles[0] && this.roundState.seatStates[seat].slots[i].kind == 2) {
				break;
			}
			if (view == 0) {
				x -= step + 5;
			} else if (view == 2) {
				x += step + 3;
			} else if (view == 1) {
				y += step + 7;
			} else {
				y -= step + 7;
			}
		}
		return view == 0 || view == 2 ? x : y;
	}

	/**
	 * Draws each seat's melds and hand for its view and stores, as it goes, meldOrigins,
	 * handOrigins and handEnds for that view, plus handRect and selectedRect for the own view,
	 * which touch handling and flights read later. Rack entries of 99 leave an empty slot. The
	 * wall counter box is drawn first.
	 */
	void drawHands(Canvas canvas) {
		int width = GameUtils.getScreenWidth();
		int height = GameUtils.getScreenHeight();
		int cellWidth = this.showSprite1.getWidth();
		int cellHeight = this.showSprite1.getHeight();
		// after the round every hand is shown face up
		boolean revealed = this.getState() <= 0;
		RectF maskRect = new RectF();
		Paint paint = new Paint();
		// Wall counter: a back tile with the number (only below 100) and its label; with no gold
		// tile set the box moves half its width right, into the gold box's place.
		if (this.wallLeft > 0 && this.getState() != 1) {
			int boxWidth = this.outSprites[0].getWidth() + 4;
			int left = GameUtils.getScreenWidth() - this.outSprites[0].getWidth() - 6 - boxWidth;
			if (this.goldTile == 0 && this.goldFlip == 0) {
				left += boxWidth / 2;
			}
			maskRect.set(left - 1, 51, this.outSprites[0].getWidth() + left + 3, this.outSprites[0].getHeight() + 52 + 16);
			paint.setColor(1601739452);
			paint.setStrokeWidth(2.0F);
			paint.setAntiAlias(true);
			canvas.drawRoundRect(maskRect, 3.0F, 3.0F, paint);
			this.backSprite02.draw(canvas, 0, 0, left + 1, 53, this.backBitmap02.getWidth(), this.backBitmap02.getHeight());
			int textX = left + 2;
			if (this.wallLeft < 10) {
				textX += 3;
			}
			paint.setColor(-1);
			paint.setTextSize(12.0F);
			if (this.wallLeft < 100) {
				canvas.drawText("" + this.wallLeft, textX + 1, 67, paint);
			}
			textX -= 2;
			if (this.wallLeft < 10) {
				textX -= 3;
			}
			paint.setColor(-1);
			paint.setStrokeWidth(0.0F);
			paint.setTextSize(9.0F);
			textX++;
			canvas.drawText("余牌", textX, this.outSprites[0].getHeight() + 52 + 11, paint);
		}
		RectF selectRect = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
		for (int seat = 0; seat < 4; seat++) {
			int view = this.seatToView(seat);
			byte count = this.roundState.seatStates[seat].rack.count;
			// Racks hold 19 entries; a larger count is logged and clipped.
			if (count > 19) {
				this.logMessage("异常： num = " + (int) count);
				count = 19;
			}
			int step = 16;
			if (view == 0) {
				int tileWidth = this.showSprite1.getWidth();
				// The own row is centred in the width less 65 px and then moved 46 px right, each
				// meld taking three discard tiles plus 5 px. Example: width 800, 13 tiles of 40
				// px, no melds: (800 - 65 - 520) / 2 + 46 = 153.
				int totalWidth = tileWidth * count + (tileWidth * 3 + 5) * this.roundState.seatStates[seat].size;
				int x = (width - 65 - totalWidth) / 2 + 46;
				int outWidth = this.outSprites[view].getWidth();
				int meldY = height - cellHeight - 4 + 9;
				for (int m = 0; m < this.roundState.seatStates[seat].size; m++) {
					int next;
					// Concealed gangs show backs, with the second tile face up 6 px higher.
					if (this.roundState.seatStates[seat].slots[m].kind == 16) {
						this.backSprite02.draw(canvas, 0, 0, x, meldY, this.backBitmap02.getWidth(), this.backBitmap02.getHeight());
						int secondX = x + outWidth;
						this.backSprite02.draw(canvas, 0, 0, secondX, meldY, this.backBitmap02.getWidth(), this.backBitmap02.getHeight());
						byte index = this.tileIndex(this.roundState.seatStates[seat].slots[m].tiles[1]);
						this.bigOutSprites[view].draw(canvas, 0, index - 1, secondX, meldY - 6, this.outSprites[view].getWidth(), this.outSprites[view].getHeight());
						int thirdX = secondX + outWidth;
						this.backSprite02.draw(canvas, 0, 0, thirdX, meldY, this.backBitmap02.getWidth(), this.backBitmap02.getHeight());
						next = thirdX + outWidth;
					} else {
						byte first = this.tileIndex(this.roundState.seatStates[seat].slots[m].tiles[0]);
						this.bigOutSprites[view].draw(canvas, 0, first - 1, x, meldY, this.outSprites[view].getWidth(), this.outSprites[view].getHeight());
						int secondX = x + outWidth;
						int second = this.tileIndex(this.roundState.seatStates[seat].slots[m].tiles[1]);
						this.bigOutSprites[view].draw(canvas, 0, second - 1, secondX, meldY, this.outSprites[view].getWidth(), this.outSprites[view].getHeight());
						// Exposed and added gangs stack a copy of the middle tile 4 px higher.
						if (this.roundState.seatStates[seat].slots[m].kind == 8 || this.roundState.seatStates[seat].slots[m].kind == 4) {
							this.bigOutSprites[view].draw(canvas, 0, second - 1, secondX, meldY - 4, this.outSprites[view].getWidth(), this.outSprites[view].getHeight());
						}
						int thirdX = secondX + outWidth;
						byte third = this.tileIndex(this.roundState.seatStates[seat].slots[m].tiles[2]);
						this.bigOutSprites[view].draw(canvas, 0, third - 1, thirdX, meldY, this.outSprites[view].getWidth(), this.outSprites[view].getHeight());
						next = thirdX + outWidth;
					}
					x = next + 5;
				}
				this.meldOrigins[view].x = x;
				this.meldOrigins[view].y = meldY;
				int handY = meldY - 9;
				this.handRect.set(x, handY, tileWidth * count + x, handY + cellHeight);
				boolean masked = false;
				this.handOrigins[view].x = x;
				this.handOrigins[view].y = handY;
				for (int k = 0; k < count; k++) {
					if (this.roundState.seatStates[seat].rack.tiles[k] == 99) {
						x += tileWidth;
					} else {
						int lift;
						// The selected tile is drawn 10 px higher.
						if (this.selectedIndex == k) {
							lift = -10;
						} else {
							lift = 0;
						}
						byte tile = this.roundState.seatStates[seat].rack.tiles[k];
						byte index = this.tileIndex(this.roundState.seatStates[seat].rack.tiles[k]);
						if (!this.hideOpponentTiles) {
							this.bigShowSprite1.draw(canvas, 0, index - 1, x, handY + lift, cellWidth, cellHeight);
						} else {
							this.bigShowSprite2.draw(canvas, 0, index - 1, x, handY + lift, cellWidth, cellHeight);
						}
						// Only the first copy of the winning tile is masked.
						if (this.winTiles[seat] > 0 && !masked && tile == this.winTiles[seat]) {
							masked = true;
							selectRect.set(x - 1, handY - 1, x + cellWidth + 1, handY + cellHeight + 1);
							canvas.drawBitmap(this.maskBitmap, x, handY + lift, null);
						}
						x += tileWidth;
					}
				}
				int drawnLift = 0;
				// The held-apart drawn tile sits 10 px after the row, and its box becomes the tap
				// target for picking it.
				if (this.lastDiscard.stage == seat && this.lastDiscard.round > 0) {
					this.selectedRect.set(x + 10, handY, x + 10 + totalWidth, handY + cellHeight);
					byte index = this.tileIndex(this.lastDiscard.round);
					if (this.discardSelected) {
						drawnLift = -10;
					}
					this.bigShowSprite1.draw(canvas, 0, index - 1, x + 10, handY + drawnLift, cellWidth, cellHeight);
				}
				// handEnds marks where a draw flight lands and where a gang or kept tile starts.
				this.handEnds[view].x = x + 10;
				this.handEnds[view].y = drawnLift + handY;
			} else {
				// Right column: melds stack upwards from near the bottom and the hand is centred
				// vertically; hidden tiles step 16 px, face-up ones 17 px.
				if (view == 1) {
					int meldX = width - this.standBitmap1.getWidth() - 15 - 6;
					int m = 0;
					int meldY = height - 43;
					while (m < this.roundState.seatStates[seat].size) {
						int top = meldY - 51;
						int next;
						if (this.roundState.seatStates[seat].slots[m].kind == 16) {
							this.backSprite13.draw(canvas, 0, 0, meldX, top, this.backBitmap13.getWidth(), this.backBitmap13.getHeight());
							int secondY = top + 17;
							this.backSprite13.draw(canvas, 0, 0, meldX, secondY, this.backBitmap13.getWidth(), this.backBitmap13.getHeight());
							if (revealed) {
								byte index = this.tileIndex(this.roundState.seatStates[seat].slots[m].tiles[1]);
								this.bigOutSprites[view].draw(canvas, 0, index - 1, meldX, secondY - 6, this.outSprites[view].getWidth(), this.outSprites[view].getHeight());
							} else {
								this.backSprite13.draw(canvas, 0, 0, meldX, secondY - 6, this.backBitmap13.getWidth(), this.backBitmap13.getHeight());
							}
							int thirdY = secondY + 17;
							this.backSprite13.draw(canvas, 0, 0, meldX, thirdY, this.backBitmap13.getWidth(), this.backBitmap13.getHeight());
							next = thirdY + 17;
						} else {
							byte first = this.tileIndex(this.roundState.seatStates[seat].slots[m].tiles[0]);
							this.bigOutSprites[view].draw(canvas, 0, first - 1, meldX, top, this.outSprites[view].getWidth(), this.outSprites[view].getHeight());
							int secondY = top + 17;
							int second = this.tileIndex(this.roundState.seatStates[seat].slots[m].tiles[1]);
							this.bigOutSprites[view].draw(canvas, 0, second - 1, meldX, secondY, this.outSprites[view].getWidth(), this.outSprites[view].getHeight());
							if (this.roundState.seatStates[seat].slots[m].kind == 8 || this.roundState.seatStates[seat].slots[m].kind == 4) {
								this.bigOutSprites[view].draw(canvas, 0, second - 1, meldX, secondY - 4, this.outSprites[view].getWidth(), this.outSprites[view].getHeight());
							}
							int thirdY = secondY + 17;
							byte third = this.tileIndex(this.roundState.seatStates[seat].slots[m].tiles[2]);
							this.bigOutSprites[view].draw(canvas, 0, third - 1, meldX, thirdY, this.outSprites[view].getWidth(), this.outSprites[view].getHeight());
							next = thirdY + 17;
						}
						m++;
						// Each meld spans 51 px plus a 7 px gap, so the next one starts 58 px
						// higher.
						meldY = next - 58;
					}
					this.meldOrigins[view].x = meldX;
					this.meldOrigins[view].y = meldY;
					int handX = width - 70;
					if (width > 480) {
						handX = width - 83;
					}
					int rowStep;
					if (!revealed && this.winTiles[seat] <= 0) {
						rowStep = 16;
					} else {
						rowStep = 17;
					}
					// Example: height 320, 13 hidden tiles at 16 px: (320 - 208) / 2 - 16 + 6 =
					// 46.
					int handY = (height - rowStep * count) / 2 - rowStep + 6;
					this.handEnds[view].x = handX;
					this.handEnds[view].y = handY - rowStep - 6;
					// The held-apart tile is drawn as a standing back above the first tile.
					if (this.lastDiscard.stage == seat && this.lastDiscard.round > 0) {
						this.standSprite1.draw(canvas, 0, 0, handX, handY - rowStep - 6, this.standBitmap1.getWidth(), this.standBitmap1.getHeight());
					}
					boolean masked = false;
					int outWidth = this.outSprites[view].getWidth();
					this.handOrigins[view].x = handX;
					this.handOrigins[view].y = handY;
					for (int k = 0; k < count; k++) {
						if (this.roundState.seatStates[seat].rack.tiles[k] == 99) {
							handY += rowStep;
						} else {
							// Hands stay hidden unless the round is over or the seat has won; a
							// winner before the round ends shows only the winning tile, at index 0
							// in this view, and backs elsewhere.
							if (!revealed && this.winTiles[seat] <= 0) {
								this.standSprite1.draw(canvas, 0, 0, handX, handY, this.standBitmap1.getWidth(), this.standBitmap1.getHeight());
							} else {
								byte tile = this.roundState.seatStates[seat].rack.tiles[k];
								byte index = this.tileIndex(this.roundState.seatStates[seat].rack.tiles[k]);
								if (revealed) {
									this.bigOutSprites[view].draw(canvas, 0, index - 1, handX, handY, this.outSprites[view].getWidth(), this.outSprites[view].getHeight());
									if (this.winTiles[seat] > 0 && !masked && tile == this.winTiles[seat]) {
										masked = true;
										maskRect.set(handX - 1, handY - 1, handX + outWidth + 1, handY + rowStep + 1);
										canvas.drawBitmap(this.maskBitmap1, handX, handY, null);
									}
								} else if (k == 0) {
									byte winIndex = this.tileIndex(this.winTiles[seat]);
									this.bigOutSprites[view].draw(canvas, 0, winIndex - 1, handX, handY, this.outSprites[view].getWidth(), this.outSprites[view].getHeight());
									if (this.winTiles[seat] > 0 && !masked) {
										masked = true;
										maskRect.set(handX - 1, handY - 1, handX + outWidth + 1, handY + rowStep + 1);
										canvas.drawBitmap(this.maskBitmap1, handX, handY, null);
									}
								} else {
									this.backSprite13.draw(canvas, 0, 0, handX, handY, this.backBitmap13.getWidth(), this.backBitmap13.getHeight());
								}
							}
							handY += rowStep;
						}
					}
					continue;
				}
				// Top row runs right to left from width - 84, moved 18 px further left on screens
				// wider than 480 px.
				if (view == 2) {
					int columnStep = this.standBitmap2.getWidth();
					int x = width - 84;
					if (width > 480) {
						x -= 18;
					}
					int outWidth = this.outSprites[view].getWidth();
					for (int m = 0; m < this.roundState.seatStates[seat].size; m++) {
						int next;
						if (this.roundState.seatStates[seat].slots[m].kind == 16) {
							this.backSprite02.draw(canvas, 0, 0, x, 5, this.backBitmap02.getWidth(), this.backBitmap02.getHeight());
							int secondX = x - outWidth;
							this.backSprite02.draw(canvas, 0, 0, secondX, 5, this.backBitmap02.getWidth(), this.backBitmap02.getHeight());
							if (revealed) {
								byte index = this.tileIndex(this.roundState.seatStates[seat].slots[m].tiles[1]);
								this.bigOutSprites[view].draw(canvas, 0, index - 1, secondX, -1, this.outSprites[view].getWidth(), this.outSprites[view].getHeight());
							} else {
								this.backSprite02.draw(canvas, 0, 0, secondX, -1, this.backBitmap02.getWidth(), this.backBitmap02.getHeight());
							}
							int thirdX = secondX - outWidth;
							this.backSprite02.draw(canvas, 0, 0, thirdX, 5, this.backBitmap02.getWidth(), this.backBitmap02.getHeight());
							next = thirdX - outWidth;
						} else {
							byte first = this.tileIndex(this.roundState.seatStates[seat].slots[m].tiles[0]);
							this.bigOutSprites[view].draw(canvas, 0, first - 1, x, 5, this.outSprites[view].getWidth(), this.outSprites[view].getHeight());
							int secondX = x - outWidth;
							int second = this.tileIndex(this.roundState.seatStates[seat].slots[m].tiles[1]);
							this.bigOutSprites[view].draw(canvas, 0, second - 1, secondX, 5, this.outSprites[view].getWidth(), this.outSprites[view].getHeight());
							if (this.roundState.seatStates[seat].slots[m].kind == 8 || this.roundState.seatStates[seat].slots[m].kind == 4) {
								this.bigOutSprites[view].draw(canvas, 0, second - 1, secondX, 1, this.outSprites[view].getWidth(), this.outSprites[view].getHeight());
							}
							int thirdX = secondX - outWidth;
							byte third = this.tileIndex(this.roundState.seatStates[seat].slots[m].tiles[2]);
							this.bigOutSprites[view].draw(canvas, 0, third - 1, thirdX, 5, this.outSprites[view].getWidth(), this.outSprites[view].getHeight());
							next = thirdX - outWidth;
						}
						x = next - 3;
					}
					this.meldOrigins[view].x = x;
					this.meldOrigins[view].y = 5;
					if (revealed || this.winTiles[seat] > 0) {
						columnStep = this.outSprites[view].getWidth();
					}
					x--;
					boolean masked = false;
					int outTileWidth = this.outSprites[view].getWidth();
					int outTileHeight = this.outSprites[view].getHeight();
					this.handOrigins[view].x = x;
					this.handOrigins[view].y = 7;
					for (int k = 0; k < count; k++) {
						if (this.roundState.seatStates[seat].rack.tiles[k] == 99) {
							x -= columnStep;
						} else {
							if (!revealed && this.winTiles[seat] <= 0) {
								this.standSprite2.draw(canvas, 0, 0, x, 7, this.standBitmap2.getWidth(), this.standBitmap2.getHeight());
							} else {
								byte tile = this.roundState.seatStates[seat].rack.tiles[k];
								byte index = this.tileIndex(this.roundState.seatStates[seat].rack.tiles[k]);
								if (revealed) {
									this.bigOutSprites[view].draw(canvas, 0, index - 1, x, 7, this.outSprites[view].getWidth(), this.outSprites[view].getHeight());
									if (this.winTiles[seat] > 0 && !masked && tile == this.winTiles[seat]) {
										masked = true;
										maskRect.set(x - 1, 6, x + outTileWidth + 1, outTileHeight + 7 + 1);
										canvas.drawBitmap(this.maskBitmap2, x, 7, null);
									}
								} else if (k == count - 1) {
									byte winIndex = this.tileIndex(this.winTiles[seat]);
									this.bigOutSprites[view].draw(canvas, 0, winIndex - 1, x, 7, this.outSprites[view].getWidth(), this.outSprites[view].getHeight());
									if (this.winTiles[seat] > 0 && !masked) {
										masked = true;
										maskRect.set(x - 1, 6, x + outTileWidth + 1, outTileHeight + 7 + 1);
										canvas.drawBitmap(this.maskBitmap2, x, 7, null);
									}
								} else {
									this.backSprite02.draw(canvas, 0, 0, x, 7, this.backBitmap02.getWidth(), this.backBitmap02.getHeight());
								}
							}
							x -= columnStep;
						}
					}
					if (this.lastDiscard.stage == seat && this.lastDiscard.round > 0) {
						this.standSprite2.draw(canvas, 0, 0, x - 3, 7, this.standBitmap2.getWidth(), this.standBitmap2.getHeight());
					}
					this.handEnds[view].x = x - 3;
					this.handEnds[view].y = 7;
					continue;
				}
				// Left column: melds start at y 40 when there are at most two, otherwise at y 8,
				// and stack downwards with 7 px gaps.
				if (view == 3) {
					int meldY = 8;
					if (this.roundState.seatStates[seat].size <= 2) {
						meldY = 40;
					}
					for (int m = 0; m < this.roundState.seatStates[seat].size; m++) {
						int next;
						if (this.roundState.seatStates[seat].slots[m].kind == 16) {
							this.backSprite13.draw(canvas, 0, 0, 10, meldY, this.backBitmap13.getWidth(), this.backBitmap13.getHeight());
							int secondY = meldY + 17;
							this.backSprite13.draw(canvas, 0, 0, 10, secondY, this.backBitmap13.getWidth(), this.backBitmap13.getHeight());
							if (revealed) {
								byte index = this.tileIndex(this.roundState.seatStates[seat].slots[m].tiles[1]);
								this.bigOutSprites[view].draw(canvas, 0, index - 1, 10, secondY - 6, this.outSprites[view].getWidth(), this.outSprites[view].getHeight());
							} else {
								this.backSprite13.draw(canvas, 0, 0, 10, secondY - 6, this.backBitmap13.getWidth(), this.backBitmap13.getHeight());
							}
							int thirdY = secondY + 17;
							this.backSprite13.draw(canvas, 0, 0, 10, thirdY, this.backBitmap13.getWidth(), this.backBitmap13.getHeight());
							next = thirdY + 17;
						} else {
							byte first = this.tileIndex(this.roundState.seatStates[seat].slots[m].tiles[0]);
							this.bigOutSprites[view].draw(canvas, 0, first - 1, 10, meldY, this.outSprites[view].getWidth(), this.outSprites[view].getHeight());
							int secondY = meldY + 17;
							int second = this.tileIndex(this.roundState.seatStates[seat].slots[m].tiles[1]);
							this.bigOutSprites[view].draw(canvas, 0, second - 1, 10, secondY, this.outSprites[view].getWidth(), this.outSprites[view].getHeight());
							if (this.roundState.seatStates[seat].slots[m].kind == 8 || this.roundState.seatStates[seat].slots[m].kind == 4) {
								this.bigOutSprites[view].draw(canvas, 0, second - 1, 10, secondY - 4, this.outSprites[view].getWidth(), this.outSprites[view].getHeight());
							}
							int thirdY = secondY + 17;
							byte third = this.tileIndex(this.roundState.seatStates[seat].slots[m].tiles[2]);
							this.bigOutSprites[view].draw(canvas, 0, third - 1, 10, thirdY, this.outSprites[view].getWidth(), this.outSprites[view].getHeight());
							next = thirdY + 17;
						}
						meldY = next + 7;
					}
					this.meldOrigins[view].x = 10;
					this.meldOrigins[view].y = meldY;
					int handX = 60;
					if (width > 480) {
						handX = 75;
					}
					// Face-up hands move 16 px left and use the 17 px step.
					if (revealed || this.winTiles[seat] > 0) {
						handX -= 16;
						step = 17;
					}
					int handY = (height - step * count) / 2 - step;
					boolean masked = false;
					int outWidth = this.outSprites[view].getWidth();
					this.handOrigins[view].x = handX;
					this.handOrigins[view].y = handY;
					for (int k = 0; k < count; k++) {
						if (this.roundState.seatStates[seat].rack.tiles[k] == 99) {
							handY += step;
						} else {
							if (!revealed && this.winTiles[seat] <= 0) {
								this.standSprite3.draw(canvas, 0, 0, handX, handY, this.standBitmap3.getWidth(), this.standBitmap3.getHeight());
							} else {
								byte tile = this.roundState.seatStates[seat].rack.tiles[k];
								byte index = this.tileIndex(this.roundState.seatStates[seat].rack.tiles[k]);
								if (revealed) {
									this.bigOutSprites[view].draw(canvas, 0, index - 1, handX, handY, this.outSprites[view].getWidth(), this.outSprites[view].getHeight());
									if (this.winTiles[seat] > 0 && !masked && tile == this.winTiles[seat]) {
										masked = true;
										maskRect.set(handX - 1, handY - 1, handX + outWidth + 1, handY + step + 1);
										canvas.drawBitmap(this.maskBitmap3, handX, handY, null);
									}
								} else if (k == count - 1) {
									byte winIndex = this.tileIndex(this.winTiles[seat]);
									this.bigOutSprites[view].draw(canvas, 0, winIndex - 1, handX, handY, this.outSprites[view].getWidth(), this.outSprites[view].getHeight());
									if (this.winTiles[seat] > 0 && !masked) {
										masked = true;
										maskRect.set(handX - 1, handY - 1, handX + outWidth + 1, handY + step + 1);
										canvas.drawBitmap(this.maskBitmap3, handX, handY, null);
									}
								} else {
									this.backSprite13.draw(canvas, 0, 0, handX, handY, this.backBitmap13.getWidth(), this.backBitmap13.getHeight());
								}
							}
							handY += step;
						}
					}
					if (this.lastDiscard.stage == seat && this.lastDiscard.round > 0) {
						this.standSprite3.draw(canvas, 0, 0, handX, handY + 10, this.standBitmap3.getWidth(), this.standBitmap3.getHeight());
					}
					this.handEnds[view].x = handX;
					this.handEnds[view].y = handY + 10;
				}
			}
		}
	}

	/**
	 * Places the four 50 px avatars by view: bottom-left, right middle, top left of centre and
	 * left middle, then the icons beside them, the menu button and a text position.
	 */
	@Override
	public void onCreateViews() {
		super.onCreateViews();
		int width = GameUtils.getScreenWidth();
		int height = GameUtils.getScreenHeight();
		this.setSeatRect(0, 7, height - 73, 50, 50);
		this.setSeatRect(1, width - 56, height / 2 - 36, 50, 50);
		this.setSeatRect(2, width / 2 - 156, 7, 50, 50);
		this.setSeatRect(3, 7, height / 2 - 36, 50, 50);
		this.setIconPosition(0, 1, this.getSeatPosition(0).x + 50, this.getSeatPosition(0).y + 45);
		this.setIconPosition(1, 4, this.getSeatPosition(1).x, this.getSeatPosition(1).y + 5);
		this.setIconPosition(2, 3, this.getSeatPosition(2).x + 50, this.getSeatPosition(2).y + 5);
		this.setIconPosition(3, 3, this.getSeatPosition(3).x + 50, this.getSeatPosition(3).y + 5);
		this.setMenuRect(width - 49, 5);
		this.setTextPos(width - 40, height - 13);
	}

	// draws every seat's discard pile, eight tiles per row
	void drawSideHands(Canvas canvas) {
		// Piles run in rows or columns of eight and leave drawnOrigins at the next free slot,
		// where showChowTile flies the next discard. Bottom rows stack upwards, top rows run
		// leftwards and stack down, and the side columns step by the tile height less 3 so tiles
		// overlap.
		int width = GameUtils.getScreenWidth();
		int height = GameUtils.getScreenHeight();
		for (int seat = 0; seat < 4; seat++) {
			int view = this.seatToView(seat);
			byte count = this.roundState.meldSets[seat].count;
			int tileWidth = this.outSprites[view].getWidth();
			int tileHeight = this.outSprites[view].getHeight();
			if (view == 0) {
				// Example: with 30 px tiles on an 800 px screen the bottom rows start at (800 -
				// 240) / 2 = 280, and after every eighth tile y moves up by a tile height plus 2.
				int y = height - this.showSprite1.getHeight() - tileHeight - 15;
				int startX = (width - tileWidth * 8) / 2;
				int x = startX;
				for (int k = 0; k < count; k++) {
					byte index = this.tileIndex(this.roundState.meldSets[seat].tiles[k]);
					this.bigOutSprites[view].draw(canvas, 0, index - 1, x, y, this.outSprites[view].getWidth(), this.outSprites[view].getHeight());
					x += tileWidth;
					if ((k + 1) % 8 == 0) {
						y -= tileHeight + 2;
						x = startX;
					}
				}
				this.drawnOrigins[view].x = x;
				this.drawnOrigins[view].y = y;
			} else if (view == 1) {
				int x = width - this.showSprite1.getWidth() - tileWidth - 54;
				if (width > 480) {
					x -= 10;
				}
				tileHeight -= 3;
				int columnHeight = tileHeight * 8;
				int baseY = columnHeight + (height - columnHeight) / 2 - tileHeight - 2;
				// Right columns run leftwards; with 10 tiles the next slot is one column left ((10
				// - 1) / 8 = 1) and two tiles up (10 % 8 = 2).
				this.drawnOrigins[view].x = count > 0 ? x - (count - 1) / 8 * (tileWidth + 2) : x;
				this.drawnOrigins[view].y = baseY - count % 8 * tileHeight;
				// Drawn last to first, so earlier tiles end on top where they overlap.
				for (int k = count - 1; k >= 0; k--) {
					byte index = this.tileIndex(this.roundState.meldSets[seat].tiles[k]);
					int tileX = x - k / 8 * (tileWidth + 2);
					int tileY = baseY - k % 8 * tileHeight;
					this.bigOutSprites[view].draw(canvas, 0, index - 1, tileX, tileY, this.outSprites[view].getWidth(), this.outSprites[view].getHeight());
				}
			} else if (view == 2) {
				int y = 43;
				int rowWidth = tileWidth * 8;
				int startX = rowWidth + (width - rowWidth) / 2 - tileWidth;
				int x = startX;
				for (int k = 0; k < count; k++) {
					byte index = this.tileIndex(this.roundState.meldSets[seat].tiles[k]);
					this.bigOutSprites[view].draw(canvas, 0, index - 1, x, y, this.outSprites[view].getWidth(), this.outSprites[view].getHeight());
					x -= tileWidth;
					if ((k + 1) % 8 == 0) {
						y += tileHeight + 2;
						x = startX;
					}
				}
				this.drawnOrigins[view].x = x;
				this.drawnOrigins[view].y = y;
			} else if (view == 3) {
				int x = 80;
				if (width > 480) {
					x = 95;
				}
				tileHeight -= 3;
				int startY = (height - tileHeight * 8) / 2;
				int y = startY;
				for (int k = 0; k < count; k++) {
					byte index = this.tileIndex(this.roundState.meldSets[seat].tiles[k]);
					this.bigOutSprites[view].draw(canvas, 0, index - 1, x, y, this.outSprites[view].getWidth(), this.outSprites[view].getHeight());
					y += tileHeight;
					if ((k + 1) % 8 == 0) {
						x += tileWidth + 2;
						y = startY;
					}
				}
				this.drawnOrigins[view].x = x;
				this.drawnOrigins[view].y = y;
			}
		}
	}

	/**
	 * Loads every voice clip of the chosen voice set, male then female, plus the shared chip, dice
	 * and end sounds, and then marks sound as ready. The set comes from the chooser when it
	 * exists, otherwise from the stored preference.
	 */
	@Override
	public void onClear() {
		this.initSound(99);
		if (this.voiceSelector != null) {
			// voiceKey also forms every voice path built later by playTileSound and the result
			// handlers.
			this.voiceKey = VoiceSet.soundCode(this.voiceSelector.getSelectedIndex());
		} else {
			this.voiceKey = VoiceSet.soundCode(GameUtils.getInt("game_mj_peiying", 0));
		}

		this.loadSound("public/chip.wav");
		this.loadSound("sound/dice.wav");
		this.loadSound("sound/end.wav");
		// Rank clips: tiao, wang and tong 1 to 9, feng 1 to 4 and zi 1 to 3, the rank counts
		// tileIndex gives suits 0 to 4.
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_tiao1.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_tiao2.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_tiao3.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_tiao4.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_tiao5.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_tiao6.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_tiao7.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_tiao8.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_tiao9.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_wang1.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_wang2.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_wang3.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_wang4.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_wang5.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_wang6.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_wang7.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_wang8.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_wang9.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_tong1.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_tong2.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_tong3.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_tong4.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_tong5.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_tong6.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_tong7.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_tong8.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_tong9.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_feng1.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_feng2.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_feng3.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_feng4.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_zi1.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_zi2.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_zi3.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_chi.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_peng.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_gang.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_an_gang.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_ting.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_bu_hua.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_huan_zhuang.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_hu.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_hu_le.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_dian_pao.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_zi_mo.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_jing_diao.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_qiang_gang.wav");
		this.loadSound("sound/" + this.voiceKey + "/male/" + this.voiceKey + "_male_gang_kai.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_tiao1.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_tiao2.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_tiao3.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_tiao4.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_tiao5.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_tiao6.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_tiao7.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_tiao8.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_tiao9.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_wang1.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_wang2.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_wang3.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_wang4.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_wang5.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_wang6.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_wang7.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_wang8.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_wang9.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_tong1.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_tong2.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_tong3.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_tong4.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_tong5.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_tong6.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_tong7.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_tong8.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_tong9.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_feng1.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_feng2.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_feng3.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_feng4.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_zi1.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_zi2.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_zi3.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_chi.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_peng.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_gang.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_an_gang.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_ting.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_bu_hua.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_huan_zhuang.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_hu.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_hu_le.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_dian_pao.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_zi_mo.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_jing_diao.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_qiang_gang.wav");
		this.loadSound("sound/" + this.voiceKey + "/female/" + this.voiceKey + "_female_gang_kai.wav");
		this.soundReady = true;
	}

	/**
	 * No extra layer is drawn at this point of onDrawGame.
	 */
	void drawOverlay(Canvas canvas) {
	}

	void drawEffects(Canvas canvas) {
	}

	/**
	 * The gesture callbacks all decline; touch is handled in onTouchEvent.
	 */
	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
		return false;
	}

	/**
	 * Lays out every child from the screen size rather than the given bounds.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = GameUtils.getScreenWidth();
		int height = GameUtils.getScreenHeight();
		int centerX = width / 2;
		this.settingsButton.layout(48, 9, 76, 38);
		// Start and change-desk buttons sit left and right of centre; in numbered rooms both move
		// 12 px left, and the invite button takes the change-desk slot 28 px wider.
		int startX = centerX - 75;
		int buttonY = height - 171 + 30;
		if (this.hasRoomNo()) {
			startX -= 12;
		}
		this.startButton.layout(startX, buttonY, startX + 60, buttonY + 37);
		int deskX = centerX + 15;
		if (this.hasRoomNo()) {
			deskX -= 12;
		}
		this.changeDeskButton.layout(deskX, buttonY, deskX + 60, buttonY + 37);
		this.wxInviteButton.layout(deskX, buttonY, 60 + deskX + 28, 37 + buttonY);
		int buttonCount = 2;
		for (int i = 0; i < 4; i++) {
			if (this.seatEnabled[i]) {
			}
			buttonCount++;
		}

		// Action buttons are 41 px squares every 44 px from (width - 215) / 2, so at width 800 the
		// first starts at 292. Each of the first four takes a slot only when its seatEnabled entry
		// is true; hu and qi follow in the next slots.
		int actionX = (width - 205 - 10) / 2;
		if (this.seatEnabled[0]) {
			this.tingButton.layout(actionX, buttonY, actionX + 41, buttonY + 41);
			actionX += 44;
		}

		if (this.seatEnabled[1]) {
			this.chiButton.layout(actionX, buttonY, actionX + 41, buttonY + 41);
			actionX += 44;
		}

		if (this.seatEnabled[2]) {
			this.pengButton.layout(actionX, buttonY, actionX + 41, buttonY + 41);
			actionX += 44;
		}

		if (this.seatEnabled[3]) {
			this.gangButton.layout(actionX, buttonY, actionX + 41, buttonY + 41);
			actionX += 44;
		}

		this.huButton.layout(actionX, buttonY, actionX + 41, buttonY + 41);
		actionX += 44;
		this.qiButton.layout(actionX, buttonY, actionX + 41, 41 + buttonY);
		int trustY = height - 112;
		this.trustButton.layout(3, trustY, 59, trustY + 37);
		int outWidth = this.outSprites[0].getWidth();
		// chuButton sits 3 px right of the bottom pile's eight-tile row.
		int chuX = outWidth * 8 + (width - outWidth * 8) / 2 + 3;
		int chuY = height - this.showSprite1.getHeight() - this.outSprites[0].getHeight() - 33;
		this.chuButton.layout(chuX, chuY, chuX + 58, 37 + chuY);
		int scoreX = (width - 410) / 2;
		int scoreY = (height - 260) / 2;
		this.settlementPanel.layout(scoreX, scoreY, 410 + scoreX, 260 + scoreY);
		int rulesX = (width - 440) / 2;
		int rulesY = (height - 280) / 2;
		this.resultPanel3.layout(rulesX, rulesY, 440 + rulesX, 280 + rulesY);
		int voiceX = (width - 260) / 2;
		int voiceY = (height - 280) / 2;
		this.voiceSelector.layout(voiceX, voiceY, 260 + voiceX, 280 + voiceY);
		int deskPanelX = (width - 350) / 2;
		int deskPanelY = (height - 260) / 2;
		this.deskPanel.layout(deskPanelX, deskPanelY, 350 + deskPanelX, 260 + deskPanelY);
		int countdownX = (width - 180) / 2;
		int countdownY = (height - 80) / 2 - 20;
		this.countdownView.setTouchPoint(90, 40);
		this.countdownView.layout(countdownX, countdownY, 180 + countdownX, 80 + countdownY);
		// Centre spots per view: discardOrigins is where a seat's discard is shown and where
		// claimed tiles start, and each seat view and name tag shares the same 40 px square; the
		// multiplier tag sits 80 px above the bottom spot.
		int bottomX = (width - 40) / 2;
		int bottomY = height - 120;
		this.discardOrigins[0].x = bottomX;
		this.discardOrigins[0].y = bottomY;
		this.seatViews[0].setOffset(bottomX, bottomY);
		this.seatViews[0].layout(bottomX, bottomY, bottomX + 40, bottomY + 40);
		this.nameTags[0].setPosition(bottomX - 5, bottomY);
		this.nameTags[0].layout(bottomX - 5, bottomY, bottomX + 40 - 5, bottomY + 40);
		this.multiplierTag.setOffset(bottomX, bottomY - 80);
		this.multiplierTag.layout(bottomX, bottomY - 80, bottomX + 40, bottomY - 80 + 40);
		this.exchangeTag.setPosition(bottomX - 5, bottomY + 40 - 10);
		this.exchangeTag.layout(bottomX - 5, bottomY + 40 - 80, bottomX + 40 + 5, bottomY + 40 - 80 + 40 + 10);
		int rightX = width - 142;
		int rightY = (height - 40) / 2;
		this.discardOrigins[1].x = rightX;
		this.discardOrigins[1].y = rightY;
		this.seatViews[1].setOffset(rightX, rightY);
		this.seatViews[1].layout(rightX, rightY, rightX + 40, rightY + 40);
		this.nameTags[1].setPosition(rightX, rightY);
		this.nameTags[1].layout(rightX, rightY, rightX + 40, rightY + 40);
		int topX = (width - 40) / 2;
		this.discardOrigins[2].x = topX;
		this.discardOrigins[2].y = 78;
		this.seatViews[2].setOffset(topX, 78);
		this.seatViews[2].layout(topX, 78, topX + 40, 118);
		this.nameTags[2].setPosition(topX - 5, 78);
		this.nameTags[2].layout(topX - 5, 78, 40 + topX - 5, 118);
		int leftY = (height - 40) / 2;
		this.discardOrigins[3].x = 102;
		this.discardOrigins[3].y = leftY;
		this.seatViews[3].setOffset(102, leftY);
		this.seatViews[3].layout(102, leftY, 142, leftY + 40);
		this.nameTags[3].setPosition(102, leftY);
		this.nameTags[3].layout(102, leftY, 142, 40 + leftY);
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	@Override
	public boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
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
	 * Handles touch when GameView declines it; any touch clears timeoutCount. Down: the rules box
	 * toggles the rules panel, a shown result panel is dismissed, an open chooser is refreshed and
	 * the event declined, a second tap within 300 ms clears the selection, otherwise a tap on the
	 * hand or on the held-apart tile selects it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		if (!super.onTouchEvent(event)) {
			int action = event.getAction();
			int x = (int) event.getX();
			int y = (int) event.getY();
			this.timeoutCount = 0;
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					if (new RectF(6.0F, 8.0F, 68.0F, 39.0F).contains(x, y)) {
						if (this.resultPanel3.isShown()) {
							this.resultPanel3.hideCentered();
							return result;
						}
						this.resultPanel3.showCentered();
						return result;
					}
					if (!this.dismissOverlay()) {
						if (this.countdownView.isShown()) {
							this.countdownView.refreshIfShown();
							return false;
						}
						// a second tap within 300 ms drops the selection
						if (event.getEventTime() - this.lastTapTime < 300L) {
							this.selectedIndex = -1;
							this.discardSelected = false;
							this.chuButton.setVisibility(View.GONE);
							this.redraw();
							return result;
						}
						// The stored value is the down time; the next tap's event time is compared
						// with it.
						this.lastTapTime = event.getDownTime();
						if (this.handRect.contains(x, y) && !this.hideOpponentTiles) {
							// Example: handRect.left 100 and 40 px cells, x 230 gives (230 - 100)
							// / 40 = 3. Gap slots (99) take room in the row, so the index matches
							// the rack.
							int index = (x - this.handRect.left) / this.showSprite1.getWidth();
							if (index < this.roundState.seatStates[this.getMySeat()].rack.count) {
								this.selectedIndex = index;
								this.discardSelected = false;
								this.selectedTile = this.roundState.seatStates[this.getMySeat()].rack.tiles[this.selectedIndex];
								// Selecting works at any time, but chuButton appears only on the
								// own discard turn.
								if (this.getState() == 3 && this.currentSeat == this.getMySeat()) {
									this.chuButton.setVisibility(View.VISIBLE);
								}
							} else {
								GameUtils.showToast("出牌异常");
							}
						} else if (this.currentSeat == this.getMySeat() && this.lastDiscard.stage == this.getMySeat() && this.lastDiscard.round > 0 && this.selectedRect.contains(x, y)) {
							this.discardSelected = true;
							this.selectedIndex = -1;
							this.selectedTile = this.lastDiscard.round;
							if (this.getState() == 3 && this.currentSeat == this.getMySeat()) {
								this.chuButton.setVisibility(View.VISIBLE);
							}
						}
						this.redraw();
						return result;
					}
					break;
				// On release the held-apart tile can be picked without the current-seat check that
				// the down case applies. Moves (case ACTION_MOVE) update the selection the same way.
				case MotionEvent.ACTION_UP:
					if (this.handRect.contains(x, y) && !this.hideOpponentTiles) {
						int index = (x - this.handRect.left) / this.showSprite1.getWidth();
						if (index < this.roundState.seatStates[this.getMySeat()].rack.count) {
							this.selectedIndex = index;
							this.discardSelected = false;
							this.selectedTile = this.roundState.seatStates[this.getMySeat()].rack.tiles[this.selectedIndex];
							if (this.getState() == 3 && this.currentSeat == this.getMySeat()) {
								this.chuButton.setVisibility(View.VISIBLE);
							}
						} else {
							GameUtils.showToast("出牌异常");
						}
					} else if (this.lastDiscard.stage == this.getMySeat() && this.lastDiscard.round > 0 && this.selectedRect.contains(x, y)) {
						this.discardSelected = true;
						this.selectedIndex = -1;
						this.selectedTile = this.lastDiscard.round;
						if (this.getState() == 3 && this.currentSeat == this.getMySeat()) {
							this.chuButton.setVisibility(View.VISIBLE);
						}
					}
					this.redraw();
					return result;
				case MotionEvent.ACTION_MOVE:
					if (this.handRect.contains(x, y) && !this.hideOpponentTiles) {
						int index = (x - this.handRect.left) / this.showSprite1.getWidth();
						if (index < this.roundState.seatStates[this.getMySeat()].rack.count) {
							this.selectedIndex = index;
							this.discardSelected = false;
							this.selectedTile = this.roundState.seatStates[this.getMySeat()].rack.tiles[this.selectedIndex];
							if (this.getState() == 3 && this.currentSeat == this.getMySeat()) {
								this.chuButton.setVisibility(View.VISIBLE);
							}
							return result;
						}
						GameUtils.showToast("出牌异常");
						return result;
					}
					if (this.currentSeat == this.getMySeat() && this.lastDiscard.stage == this.getMySeat() && this.lastDiscard.round > 0 && this.selectedRect.contains(x, y)) {
						this.discardSelected = true;
						this.selectedIndex = -1;
						this.selectedTile = this.lastDiscard.round;
						if (this.getState() == 3 && this.currentSeat == this.getMySeat()) {
							this.chuButton.setVisibility(View.VISIBLE);
							return result;
						}
					}
					return result;
				default:
					break;
			}

			result = false;
		}

		return result;
	}

	/**
	 * Sends packet 115 with no body and status as the extra value; onStatusPacket uses it to send
	 * saved rules back.
	 */
	public void sendTrust(int status) {
		this.sendBytes(115, (byte[]) null, status);
	}

	/**
	 * Starts a RefreshRunnable for this table on a new thread.
	 */
	public void startWorker(int unused) {
		RefreshRunnable worker = new RefreshRunnable(this);
		new Thread(worker).start();
	}

	/**
	 * Styles 1, 2 and 3 pick the blue, gray and green backgrounds; any other value picks the red
	 * one.
	 */
	public void setBackgroundStyle(int style) {
		if (style == 1) {
			this.backgroundBitmap = GameUtils.loadAssetBitmap("public/mj_back_blue.jpg");
		} else if (style == 2) {
			this.backgroundBitmap = GameUtils.loadAssetBitmap("public/mj_back_gray.jpg");
		} else if (style == 3) {
			this.backgroundBitmap = GameUtils.loadAssetBitmap("public/mj_back_green.jpg");
		} else {
			this.backgroundBitmap = GameUtils.loadAssetBitmap("public/mj_back_red.jpg");
		}

		this.invalidate();
	}

	/**
	 * Replaces every face and back sprite used by drawHands and drawSideHands with the colour set
	 * of the style: 1 blue, 2 red, 3 green, anything else yellow. The small yellow sprites loaded
	 * in the constructor stay and keep giving the layout sizes.
	 */
	public void setTileStyle(int style) {
		String color = "yellow";
		if (style == 1) {
			color = "blue";
		} else if (style == 2) {
			color = "red";
		} else if (style == 3) {
			color = "green";
		}

		this.bigShowSprite1 = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/show1_" + color + ".png"), 1, 42);
		this.bigShowSprite2 = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/show2_" + color + ".png"), 1, 42);
		this.bigOutSprites[0] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/out0_" + color + ".png"), 1, 42);
		this.bigOutSprites[1] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/out1_" + color + ".png"), 1, 42);
		this.bigOutSprites[2] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/out2_" + color + ".png"), 1, 42);
		this.bigOutSprites[3] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/out3_" + color + ".png"), 1, 42);
		this.backSprite02 = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/back02_" + color + ".png"));
		this.backSprite13 = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/back13_" + color + ".png"));
		this.standSprite1 = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/stand1_" + color + ".png"));
		this.standSprite2 = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/stand2_" + color + ".png"));
		this.standSprite3 = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/stand3_" + color + ".png"));
		this.invalidate();
	}

	/**
	 * Discard sprite sizes per view from computeLayout; the meld flights step by them.
	 */
	int getSpriteWidth(int view) {
		return this.spriteWidths[view];
	}

	int getSpriteHeight(int view) {
		return this.spriteHeights[view];
	}
}
