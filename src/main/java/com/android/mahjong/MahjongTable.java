/*
 * Renders a four-seat mahjong table and keeps a local copy of the round in step with packets from
 * the room server. onRefresh and onStatusPacket decode each packet into state2, claimInfo,
 * actionSlot, lastDiscard, drawnTile and scoreTable, start TileMoveView flights on tableLayer, and
 * post delayed messages; the matching handleMessage cases commit each move (drawn tile, river
 * tile, meld, re-sorted hand) 300 ms later. Each seat has two hand records:
 * state2.sections[].hand, where 99 marks a slot that is blank or being emptied, and handLists, the
 * compacted list that syncHandList copies back. onDrawGame paints the table from this state and,
 * while doing so, stores the screen points that the next animations start from or fly to. Touches
 * select a hand tile or the drawn tile, and the action buttons send claim, pass and discard
 * packets through sendBytes.
 */
package com.android.mahjong;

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

import com.android.city78.GameUtils;
import com.android.city78.GameView;
import com.android.city78.PacketBuffer;
import com.android.city78.PanelLayout;
import com.android.city78.RoomConnection;
import com.android.city78.SpriteSheet;
import com.android.city78.Session;
import com.android.mahjong2.ActionLabelView;

import java.util.Vector;

public class MahjongTable extends GameView implements GestureDetector.OnGestureListener {

	/**
	 * tileWidth and tileHeight are set by computeLayout from the first face-up sheet; tileWidth is
	 * also the slot step getSeatStartX uses for view 0.
	 */
	int tileWidth;
	int tileHeight;
	/**
	 * Table centre computed by computeLayout; animateDrawTile starts its flight from here.
	 */
	Point origin;
	final boolean active = true;

	/**
	 * Table snapshot from the server: mode and state bytes, dealer index in phase, dice faces in
	 * handBytes, river tiles in parts, and each seat's hand and melds in sections. readGameState
	 * and readSettlementState fill it.
	 */
	TableState state2 = new TableState(this);
	HandSection[] handSections = new HandSection[4];
	Counter turnState = new Counter(this);
	/**
	 * Latest chi, peng, gang or ting result read by readActionResult; message 205 appends it as a
	 * new meld or, when its count is 8, upgrades an existing meld with it.
	 */
	HandSlot actionSlot = new HandSlot(this);
	/**
	 * Discard still parked at its seat's claim point: left is the seat (-1 when none) and right
	 * the tile code (0 when none). flushPendingDiscard flies it to the river and clears it.
	 */
	Flags lastDiscard = new Flags(this);
	SeatRecord[] seatRecords = new SeatRecord[4];
	/**
	 * Tile a seat has drawn but not yet merged into its hand, drawn apart at meldEndPoints: left
	 * is the seat or -1, right the tile code or 0.
	 */
	Flags drawnTile = new Flags(this);
	/**
	 * Claim offer read by readRoundStart. Its id is a bit mask of allowed actions; the send*Choice
	 * methods fill its options block and return the whole record through sendClaimMessage.
	 */
	Tile claimInfo = new Tile(this);
	ScoreTable scoreTable = new ScoreTable(this);
	/**
	 * Tiles left in the wall, copied from wallTotal by readGameState and lowered by one for each
	 * draw packet 111.
	 */
	int wallCount = 0;

	/**
	 * Code of the tile the player last picked by touch; sendDiscardTile resets it to 0 after
	 * sending.
	 */
	byte selectedTile = 0;
	TileSelectView tileSelectView = null;

	ActionLabelView[] handNameViews = new ActionLabelView[4];
	OutTileView[] outTileViews = new OutTileView[4];

	/**
	 * Per-seat tile code taken from the settlement packet; drawDiscardPiles puts the fu mask over
	 * the first hand tile with that code. 0 means no mark.
	 */
	byte[] lastTileFlags = new byte[4];

	ActionLabelView remainTileView = null;

	OutTileView pickupTileView = null;

	RuleSettingView ruleSettingView = null;
	ExitDialogView exitView = null;
	MahjongSetting settingView = null;

	int pendingClaimSeat = -1;
	/**
	 * Voice folder used in every sound path; onClear sets it from the exit dialog voice type or
	 * the stored preference before loading the clips.
	 */
	String soundPrefix = "pt";
	/**
	 * markedTile gets the jing mask in hands and is shown in the corner box; diceValue comes from
	 * packet 105 and is shown in that box when no tile is marked.
	 */
	byte markedTile = 0;
	byte diceValue = 0;
	/**
	 * Seat whose turn or claim window is open; sendClaimMessage sets it to -1, so further claim
	 * clicks are ignored until packet 102 or 106 sets it again.
	 */
	int currentSeat = 0;
	int phaseCounter = 0;

	Button tingButton = null;
	Button chiButton = null;
	Button pengButton = null;
	Button gangButton = null;
	Button huButton = null;
	Button qiButton = null;
	Button discardButton = null;

	/**
	 * Counts my turns and claim windows with no touch in between; onTouchEvent resets it, and at 3
	 * the notice is shown and message 101 sends packet 200 on the player's behalf.
	 */
	int idleCount = 0;

	Bitmap backgroundBitmap = null;
	Bitmap dealerMarkBitmap = null;
	Bitmap logoBitmap = null;
	Bitmap tingBitmap = null;

	/**
	 * Sheets loaded once in the constructor; their frame sizes drive the layout arithmetic, while
	 * painting uses the themed Big sheets that setTileTheme reloads.
	 */
	SpriteSheet showSprite1 = null;
	SpriteSheet showSprite2 = null;
	SpriteSheet diceSprite = null;
	SpriteSheet[] outSprites = new SpriteSheet[4];
	/**
	 * Themed face sheets from setTileTheme; my hand uses showSpriteBig2 instead of showSpriteBig1
	 * while tableLocked is set.
	 */
	SpriteSheet showSpriteBig1 = null;
	SpriteSheet showSpriteBig2 = null;
	public SpriteSheet[] outSpritesBig = new SpriteSheet[4];

	Bitmap backBitmap1 = null;
	Bitmap backBitmap2 = null;
	Bitmap standBitmap1 = null;
	Bitmap standBitmap2 = null;
	Bitmap standBitmap3 = null;
	Bitmap fuMaskBitmap = null;

	SpriteSheet backSprite1 = null;
	SpriteSheet backSprite2 = null;
	SpriteSheet standSprite1 = null;
	SpriteSheet standSprite2 = null;
	SpriteSheet standSprite3 = null;

	Bitmap jingMaskBitmap = null;
	Bitmap fuMask0 = null;
	Bitmap jingMask0 = null;
	Bitmap fuMask1 = null;
	Bitmap jingMask1 = null;
	Bitmap fuMask2 = null;
	Bitmap jingMask2 = null;
	Bitmap fuMask3 = null;
	Bitmap jingMask3 = null;

	/**
	 * Set when my own ting result arrives: my hand switches to showSpriteBig2 and touches on
	 * handRect no longer select tiles. settle and finishRound clear it.
	 */
	boolean tableLocked = false;

	/**
	 * Per-view sizes set by computeLayout: spriteWidths and spriteHeights from the out sheets,
	 * drawWidths and drawHeights from the back bitmaps, cellWidths and cellHeights from the
	 * standing bitmaps, with tileWidth and tileHeight for view 0.
	 */
	int[] spriteWidths = new int[4];
	int[] drawWidths = new int[4];
	int[] cellWidths = new int[4];
	int[] spriteHeights = new int[4];
	int[] drawHeights = new int[4];
	int[] cellHeights = new int[4];

	int sideSpacing = 28;
	int sideStep = 16;

	/**
	 * Draw that arrived while a discard was still parked, packed as tile*10+seat (tile 27 for seat
	 * 3 gives 273); 0 means none. Message 203 starts its flight, and packet 108 turns it into
	 * drawnTile.
	 */
	int pendingTileCode = 0;

	/**
	 * Anchor points per screen view (0 bottom, 1 right, 2 top, 3 left). seatOrigins is where the
	 * concealed hand starts, claimOrigins the claim point set in onLayout, handEndPoints the next
	 * free river slot, handStartPoints the end of the meld row, and meldEndPoints the drawn-tile
	 * slot. Every draw pass rewrites all of them except claimOrigins.
	 */
	Point[] seatOrigins = new Point[4];
	Point[] claimOrigins = new Point[4];
	Point[] handEndPoints = new Point[4];
	Point[] handStartPoints = new Point[4];
	Point[] meldEndPoints = new Point[4];

	/**
	 * Compacted per-seat hand used while animations run. For my seat addTileToHand keeps it in
	 * ascending order; for other seats addTileToHand and removeHandTile change only the count.
	 */
	TileBuffer[] handLists = new TileBuffer[4];

	/**
	 * chiViews holds claim-point, draw and meld flights, and riverViews holds hand re-sort
	 * flights; clearChiViews and clearRiverViews detach them from tableLayer.
	 */
	Vector<TileMoveView> chiViews = new Vector<TileMoveView>();
	Vector<TileMoveView> riverViews = new Vector<TileMoveView>();

	int tileStepPx = 16;

	/**
	 * handRect covers my concealed hand and meldRect my drawn tile; drawDiscardPiles sets both and
	 * onTouchEvent hit-tests them.
	 */
	Rect handRect = new Rect();
	Rect meldRect = new Rect();

	/**
	 * selectedIndex is the hand slot drawn 10 px higher (-1 for none); drawnSelected raises the
	 * drawn tile instead. The touch code never sets both at once.
	 */
	boolean drawnSelected = false;
	int selectedIndex = -1;

	/**
	 * Number of random dice frames drawn so far in state 1; after 6 the real faces are shown.
	 */
	int logoFrames = 0;
	/**
	 * Last screen spots of the two dice, kept so that the settled faces appear where the roll
	 * stopped.
	 */
	Point[] diceFlashPoints = new Point[2];

	/**
	 * Down time of the previous touch, used for the 300 ms double-tap test.
	 */
	long lastTouchTime = 0L;

	/**
	 * Decides which of the ting, chi, peng and gang buttons get a slot in onLayout; the
	 * constructor sets index 0 false and the others true.
	 */
	boolean[] seatVisible = new boolean[4];

	ResultView scorePanel2 = null;

	Context context3;
	PanelLayout tableLayer;
	SpriteSheet sparrowOutSprite;
	SpriteSheet paopaoSprite;

	Button settingsButton;
	Button startButton;
	Button changeDeskButton;
	Button wxInviteButton;
	Button trusteeButton;

	/**
	 * Builds the table: loads the bitmaps, creates the buttons and overlay views hidden, adds them
	 * as children, applies the saved themes and computes the layout. computeLayout runs after the
	 * out sheets and bitmaps are loaded because it reads their sizes, and it creates handLists,
	 * which every later hand update needs.
	 */
	public MahjongTable(Context context, RoomConnection roomConnection) {
		super(context, roomConnection);
		setBackgroundColor(Color.TRANSPARENT);
		seatMenu = new ScoreDetailView(context, this);

		selectedIndex = -1;
		drawnSelected = false;
		// A phase of -1 matches no seat index, so drawFlying shows no dealer mark until a snapshot
		// arrives.
		state2.phase = -1;
		setState(0);

		context3 = context;
		// Animated tiles are added to this full-screen layer, not to the table view itself.
		tableLayer = new PanelLayout(context);
		this.addView(tableLayer);
		tableLayer.layout(0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());

		this.sparrowOutSprite = new SpriteSheet(GameUtils.loadBitmap(GameUtils.getResId("drawable", "sparrow_out")), 1, 1);
		this.paopaoSprite = new SpriteSheet(GameUtils.loadBitmap(GameUtils.getResId("drawable", "paopao")), 1, 1);
		this.tileSelectView = new TileSelectView(context, this);

		for (int i = 0; i < 4; i++) {
			this.lastTileFlags[i] = 0;
			this.handNameViews[i] = new ActionLabelView(context);
			this.outTileViews[i] = new OutTileView(context, this);
		}
		this.remainTileView = new ActionLabelView(context);
		this.pickupTileView = new OutTileView(context, this);
		// Starting dice spots; the roll animation in onDrawGame overwrites them.
		this.diceFlashPoints[0] = new Point(230, 150);
		this.diceFlashPoints[1] = new Point(260, 180);

		for (int i = 0; i < 4; i++) {
			this.seatVisible[i] = true;
		}
		// With index 0 false, onLayout gives the ting button no position.
		this.seatVisible[0] = false;

		// #region 加载图片资源
		// 图标
		logoBitmap = GameUtils.loadAssetBitmap("public/logo_dr.png");
		// 庄标志
		dealerMarkBitmap = GameUtils.loadAssetBitmap("public/zhuang.png");
		// 色子
		diceSprite = new SpriteSheet(GameUtils.loadAssetBitmap("public/dice.png"), 1, 6);
		// 听标志
		tingBitmap = GameUtils.loadAssetBitmap("public/ting.png");
		// 麻将牌正面
		showSprite1 = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/show1_sparrow.png"), 1, 42);
		showSprite2 = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/show2_sparrow.png"), 1, 42);
		outSprites[0] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/out0_sparrow.png"), 1, 42);
		outSprites[1] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/out1_sparrow.png"), 1, 42);
		outSprites[2] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/out2_sparrow.png"), 1, 42);
		outSprites[3] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/out3_sparrow.png"), 1, 42);
		// 麻将牌背面
		backBitmap1 = GameUtils.loadAssetBitmap("public/sparrow/yellow/back02.png");
		backBitmap2 = GameUtils.loadAssetBitmap("public/sparrow/yellow/back13.png");
		// 右侧麻将牌
		standBitmap1 = GameUtils.loadAssetBitmap("public/sparrow/yellow/stand1.png");
		// 对面麻将牌
		standBitmap2 = GameUtils.loadAssetBitmap("public/sparrow/yellow/stand2.png");
		// 左侧麻将牌
		standBitmap3 = GameUtils.loadAssetBitmap("public/sparrow/yellow/stand3.png");
		// 遮罩
		fuMaskBitmap = GameUtils.loadAssetBitmap("public/sparrow/fu_mask.png");
		jingMaskBitmap = GameUtils.loadAssetBitmap("public/sparrow/jing_mask.png");
		fuMask0 = GameUtils.loadAssetBitmap("public/sparrow/fu_mask0.png");
		jingMask0 = GameUtils.loadAssetBitmap("public/sparrow/jing_mask0.png");
		fuMask1 = GameUtils.loadAssetBitmap("public/sparrow/fu_mask1.png");
		jingMask1 = GameUtils.loadAssetBitmap("public/sparrow/jing_mask1.png");
		fuMask2 = GameUtils.loadAssetBitmap("public/sparrow/fu_mask2.png");
		jingMask2 = GameUtils.loadAssetBitmap("public/sparrow/jing_mask2.png");
		fuMask3 = GameUtils.loadAssetBitmap("public/sparrow/fu_mask3.png");
		jingMask3 = GameUtils.loadAssetBitmap("public/sparrow/jing_mask3.png");
		// #end region

		// #region 创建设置按钮
		settingsButton = this.addButton(GameUtils.getResId("drawable", "bt_set"), new PanelToggleListener(this));
		// #end region

		// #region 创建开始按钮
		startButton = new Button(GameUtils.getContext());
		startButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_start"));
		startButton.setOnClickListener(new ConfirmMoveListener(this));
		// #end region

		// #region 创建换桌按钮
		changeDeskButton = new Button(GameUtils.getContext());
		changeDeskButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_change_desk"));
		changeDeskButton.setOnClickListener(new ResetBoardListener(this));
		// #end region

		// #region 创建邀请按钮
		wxInviteButton = this.addLabeledButton(null, GameUtils.getResId("drawable", "bt_wxyq"), new SendMessageListener(this));
		wxInviteButton.setVisibility(View.GONE);
		// #end region

		// #region 创建托管按钮
		trusteeButton = new Button(GameUtils.getContext());
		trusteeButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_tuo"));
		trusteeButton.setOnClickListener(new StartRoundListener(this));
		// #end region

		// #region 创建出牌按钮
		discardButton = new Button(GameUtils.getContext());
		discardButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_chu"));
		discardButton.setOnClickListener(new PlayPendingListener(this));
		// #end region

		// #region 创建听、吃、碰、杠、胡和弃按钮
		tingButton = new Button(GameUtils.getContext());
		tingButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_ting"));
		tingButton.setText("");
		tingButton.setOnClickListener(new OptionsListener(this));

		chiButton = new Button(GameUtils.getContext());
		chiButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_chi"));
		chiButton.setText("");
		chiButton.setOnClickListener(new NextStepListener(this));

		pengButton = new Button(GameUtils.getContext());
		pengButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_peng"));
		pengButton.setText("");
		pengButton.setOnClickListener(new EndTurnListener(this));

		gangButton = new Button(GameUtils.getContext());
		gangButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_gang"));
		gangButton.setText("");
		gangButton.setOnClickListener(new FirstActionListener(this));

		huButton = new Button(GameUtils.getContext());
		huButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_hu"));
		huButton.setText("");
		huButton.setOnClickListener(new SecondActionListener(this));

		qiButton = new Button(GameUtils.getContext());
		qiButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_qi"));
		qiButton.setText("");
		qiButton.setOnClickListener(new ThirdActionListener(this));
		// #end region

		// #region 隐藏按钮
		startButton.setVisibility(View.GONE);
		changeDeskButton.setVisibility(View.GONE);
		tingButton.setVisibility(View.GONE);
		trusteeButton.setVisibility(View.GONE);
		chiButton.setVisibility(View.GONE);
		pengButton.setVisibility(View.GONE);
		gangButton.setVisibility(View.GONE);
		huButton.setVisibility(View.GONE);
		qiButton.setVisibility(View.GONE);
		discardButton.setVisibility(View.GONE);
		startButton.setTextColor(0xFFFFFFFF);
		changeDeskButton.setTextColor(0xFFFFFFFF);
		tingButton.setTextColor(0xFFFFFFFF);
		trusteeButton.setTextColor(0xFFFFFFFF);
		chiButton.setTextColor(0xFFFFFFFF);
		pengButton.setTextColor(0xFFFFFFFF);
		gangButton.setTextColor(0xFFFFFFFF);
		huButton.setTextColor(0xFFFFFFFF);
		qiButton.setTextColor(0xFFFFFFFF);
		discardButton.setTextColor(0xFFFFFFFF);
		// #end region

		tileSelectView.setVisibility(View.GONE);
		for (int i = 0; i < 4; i++) {
			this.handNameViews[i].setVisibility(View.GONE);
			this.outTileViews[i].setVisibility(View.GONE);
		}
		remainTileView.setVisibility(View.GONE);
		pickupTileView.setVisibility(View.GONE);

		// #region 结果视图
		scorePanel2 = new ResultView(GameUtils.getContext(), this);
		scorePanel2.setVisibility(View.GONE);
		// #end region

		this.addView(tileSelectView);
		for (int i = 0; i < 4; i++) {
			this.addView(handNameViews[i]);
			this.addView(outTileViews[i]);
		}
		this.addView(remainTileView);
		this.addView(pickupTileView);
		this.addView(startButton);
		this.addView(changeDeskButton);
		this.addView(trusteeButton);
		this.addView(tingButton);
		this.addView(chiButton);
		this.addView(pengButton);
		this.addView(gangButton);
		this.addView(huButton);
		this.addView(qiButton);
		this.addView(discardButton);
		this.addView(scorePanel2);

		// #region 创建规则选择框
		ruleSettingView = new RuleSettingView(GameUtils.getContext(), this);
		ruleSettingView.setVisibility(View.GONE);
		this.addView(ruleSettingView);
		// #end region

		exitView = new ExitDialogView(GameUtils.getContext(), this);
		exitView.setVisibility(View.GONE);
		this.addView(exitView);

		// #region 设置选项
		settingView = new MahjongSetting(GameUtils.getContext(), this);
		this.addView(settingView);
		// The settings dialog stays open until a tile colour preference (game_mj_color of 0 or
		// more) has been stored.
		if (GameUtils.getInt("game_mj_color", -1) >= 0) {
			settingView.setVisibility(View.GONE);
		}
		// The background and the Big tile sheets are loaded from the dialog's current choices
		// before the first onDrawGame needs them.
		this.setBackgroundTheme(settingView.getBackgroundTheme());
		this.setTileTheme(settingView.getTileTheme());
		// #end region

		this.initRound();

		// computeLayout also resets the anchor points, which the first draw pass and onLayout fill
		// in.
		this.computeLayout();

		this.initViews();
	}

	/**
	 * Size of a tile back in the given view: the back02 bitmap for views 0 and 2, back13 for views
	 * 1 and 3.
	 */
	int getSeatDrawWidth(int seatIndex) {
		return drawWidths[seatIndex];
	}

	int getSeatDrawHeight(int seatIndex) {
		return drawHeights[seatIndex];
	}

	/**
	 * Step between standing tiles in the given view, as computed by computeLayout.
	 */
	int getCellWidth(int seatIndex) {
		return cellWidths[seatIndex];
	}

	int getCellHeight(int seatIndex) {
		return cellHeights[seatIndex];
	}

	/**
	 * Resets per-round client state when a round is set up: shows the trustee button, clears
	 * selections, counters and fu marks, and loads each seat's avatar and nickname into the result
	 * panel. onStatusPacket calls it before it reads a snapshot of a round in progress.
	 */
	@Override
	public void settle() {
		super.settle();

		initRound();

		startButton.setVisibility(View.GONE);
		changeDeskButton.setVisibility(View.GONE);
		wxInviteButton.setVisibility(View.GONE);
		trusteeButton.setVisibility(View.VISIBLE);
		pendingTileCode = 0;

		tableLocked = false;
		idleCount = 0;
		drawnSelected = false;
		for (int i = 0; i < 4; i++) {
			scorePanel2.setPlayer(i, GameUtils.getAvatar(seats[i].userId, seats[i].gender), seats[i].nickname);
			lastTileFlags[i] = 0;
		}

		selectedIndex = -1;
		wallCount = 0;
		redraw();
	}

	/**
	 * Returns the table to the between-rounds look: the start button, plus the invite button in a
	 * numbered room or the change-desk button otherwise, timers stopped, drawn tile and flights
	 * cleared. The parked discard is flushed so that it still lands in the river.
	 */
	@Override
	public void finishRound() {
		super.finishRound();
		startButton.setVisibility(View.VISIBLE);
		if (this.hasRoomNo()) {
			wxInviteButton.setVisibility(View.VISIBLE);
			changeDeskButton.setVisibility(View.GONE);
		} else {
			changeDeskButton.setVisibility(View.VISIBLE);
			wxInviteButton.setVisibility(View.GONE);
		}
		trusteeButton.setVisibility(View.GONE);

		discardButton.setVisibility(View.GONE);
		stopTimer();
		clearTimers();
		pendingTileCode = 0;

		drawnTile.left = -1;
		drawnTile.right = 0;

		clearChiViews();
		clearRiverViews();

		logoFrames = 0;

		flushPendingDiscard();
		hideClaimButtons();
		for (int i = 0; i < 4; i++) {
			this.handNameViews[i].refresh();
		}
		idleCount = 0;
		selectedIndex = -1;
		drawnSelected = false;
		tableLocked = false;
	}

	@Override
	public void tickTimer() {
		super.tickTimer();
	}

	/**
	 * Called from the constructor and from settle; the body is empty in this class.
	 */
	public void initRound() {
	}

	/**
	 * If a discard is still parked (seat 0 to 3, tile above 0), flies it to that seat's river and
	 * clears lastDiscard, so a second call does nothing. Message 203 then appends the tile to
	 * state2.parts.
	 */
	void flushPendingDiscard() {
		if (lastDiscard.left >= 0 && lastDiscard.left < 4 && lastDiscard.right > 0) {
			animateChiTiles(lastDiscard.left, lastDiscard.right);
			lastDiscard.left = -1;
			lastDiscard.right = 0;
		}
	}

	/**
	 * Hides the six action buttons; the discard button is shown and hidden separately.
	 */
	void hideClaimButtons() {
		tingButton.setVisibility(View.GONE);
		chiButton.setVisibility(View.GONE);
		pengButton.setVisibility(View.GONE);
		gangButton.setVisibility(View.GONE);
		huButton.setVisibility(View.GONE);
		qiButton.setVisibility(View.GONE);
	}

	/**
	 * Hides the result panel if it is showing and reports whether it did, so that onTouchEvent
	 * spends the first tap after a round on closing it.
	 */
	boolean hideScorePanel() {
		boolean hidden;
		if (scorePanel2.isShown()) {
			GameUtils.hideView(scorePanel2, 180, 120);
			scorePanel2.setVisibility(View.GONE);
			hidden = true;
		} else {
			hidden = false;
		}
		return hidden;
	}

	/**
	 * Chi action, for my seat in state 5 only. buildChiOptions returns three bytes per possible
	 * sequence: a count of 3 means one choice, sent at once, while 6 or 9 go to tileSelectView for
	 * the player to pick. A count of 0 does nothing.
	 */
	void tryClaimDiscard() {
		if (currentSeat == getMySeat() && getState() == 5) {
			TileBuffer options = new TileBuffer(this);
			// claimInfo.extra1 is the tile code the sequences are built around.
			int count = this.buildChiOptions(state2.sections[getMySeat()].hand, options, claimInfo.extra1);
			if (count != 0) {
				if (count == 3) {
					sendChiChoice(options.bytes);
				} else {
					tileSelectView.setTiles(options.bytes);
				}
			}
		}
	}

	/**
	 * Peng reply, allowed in state 5 when bit 2 of claimInfo.id is set. The options block gets
	 * kind = my seat, level = the discarding seat and count 2, and buffer slots 0 to 2 all hold
	 * extra1.
	 */
	void sendPengChoice() {
		if (currentSeat == getMySeat() && getState() == 5 && (claimInfo.id & 2) > 0) {
			hideClaimButtons();
			idleCount = 0;
			claimInfo.flagG = 1;
			claimInfo.options.kind = (byte) this.getMySeat();
			claimInfo.options.level = lastDiscard.left;
			claimInfo.options.count = 2;

			for (int i = 0; i < 3; ++i) {
				claimInfo.options.buffer[i] = claimInfo.extra1;
			}

			sendClaimMessage(claimInfo);
		}
	}

	/**
	 * Gang reply from state 5 or 3. The first set bit in the order 4, 0x10, 8 picks the form: bit
	 * 4 takes the discard (level = discarding seat, count 4), while bits 0x10 and 8 use level = my
	 * seat with counts 16 and 8. All four buffer slots get extra2.
	 */
	void sendGangChoice() {
		if (currentSeat == getMySeat() && (getState() == 5 || getState() == 3)) {
			int flags = claimInfo.id;
			if ((flags & 4) > 0 || (flags & 0x10) > 0 || (flags & 8) > 0) {
				hideClaimButtons();
				idleCount = 0;
				claimInfo.flagG = 1;
				claimInfo.options.kind = (byte) this.getMySeat();
				if ((flags & 4) > 0) {
					claimInfo.options.level = lastDiscard.left;
					claimInfo.options.count = 4;
				} else if ((flags & 0x10) > 0) {
					claimInfo.options.level = (byte) this.getMySeat();
					claimInfo.options.count = 16;
				} else {
					claimInfo.options.level = (byte) this.getMySeat();
					claimInfo.options.count = 8;
				}

				for (int i = 0; i < 4; ++i) {
					claimInfo.options.buffer[i] = claimInfo.extra2;
				}

				this.sendClaimMessage(claimInfo);
			}
		}
	}

	/**
	 * Hu reply with count 64, sent from state 5 or 3 when bit 0x40 is set; unlike the chi, peng
	 * and gang replies it leaves idleCount unchanged.
	 */
	void sendHuChoice() {
		if (currentSeat == getMySeat() && (getState() == 5 || getState() == 3) && (claimInfo.id & 0x40) > 0) {
			hideClaimButtons();
			claimInfo.flagG = 1;
			claimInfo.options.kind = (byte) this.getMySeat();
			claimInfo.options.count = 64;
			// A drawn tile held apart (drawnTile.left of 0 or more) sends this seat as the card;
			// otherwise the discarding seat is sent.
			if (drawnTile.left >= 0) {
				claimInfo.options.level = (byte) this.getMySeat();
			} else {
				claimInfo.options.level = lastDiscard.left;
			}

			this.sendClaimMessage(claimInfo);
		}
	}

	/**
	 * Reply for bit 0x80 (count 128) from state 5 or 3; its level is always my seat.
	 */
	void sendQiChoice() {
		if (currentSeat == getMySeat() && (getState() == 5 || getState() == 3) && (claimInfo.id & 0x80) > 0) {
			hideClaimButtons();
			claimInfo.flagG = 1;
			claimInfo.options.kind = (byte) this.getMySeat();
			claimInfo.options.count = 128;
			claimInfo.options.level = (byte) this.getMySeat();
			this.sendClaimMessage(claimInfo);
		}
	}

	/**
	 * Start coordinate for a tile that leaves a hand during a meld flight: x for views 0 and 2, y
	 * for views 1 and 3. A tile equal to that view's held drawn tile starts at meldEndPoints. In
	 * view 0 the first matching slot is used and zeroed, so a second copy maps to the next slot:
	 * origin 100, step 40 and list [11,11,15] give 100, then 140 for two 11s. A missing code, or
	 * any tile in views 1 to 3, gets a random slot; an empty list gives the seat origin.
	 */
	int calcTileCoordinate(int seatView, int tileValue, TileBuffer list) {
		int coordinate;
		if (seatView == 0) {
			if (list.cursor <= 0) {
				coordinate = seatOrigins[seatView].x;
			} else {
				if (seatToView(drawnTile.left) != seatView || drawnTile.right != tileValue) {
					int step = this.tileWidth;
					coordinate = seatOrigins[seatView].x;
					for (int i = 0; i < list.cursor; i++) {
						if (tileValue == list.bytes[i]) {
							list.bytes[i] = 0;
							return coordinate;
						}
						coordinate += step;
					}
					return seatOrigins[seatView].x + GameUtils.nextRandom() % list.cursor * step;
				}
				coordinate = meldEndPoints[seatView].x;
			}
		} else if (seatView == 2) {
			if (list.cursor <= 0) {
				coordinate = seatOrigins[seatView].x;
			} else if (seatToView(drawnTile.left) == seatView && drawnTile.right == tileValue) {
				coordinate = meldEndPoints[seatView].x;
			} else {
				int step = cellWidths[seatView];
				coordinate = seatOrigins[seatView].x - step * (GameUtils.nextRandom() % list.cursor);
			}
		} else if (seatView != 1 && seatView != 3) {
			coordinate = 0;
		} else if (list.cursor <= 0) {
			coordinate = seatOrigins[seatView].y;
		} else if (seatToView(drawnTile.left) == seatView && drawnTile.right == tileValue) {
			coordinate = meldEndPoints[seatView].y;
		} else {
			int step = cellHeights[seatView] - 4;
			coordinate = seatOrigins[seatView].y + step * (GameUtils.nextRandom() % list.cursor);
		}
		return coordinate;
	}

	/**
	 * Counts the copies of tileCode among the first cursor bytes.
	 */
	int countTileValue(TileBuffer list, int tileCode) {
		int count = 0;

		for (int i = 0; i < list.cursor; ++i) {
			if (list.bytes[i] == tileCode) {
				++count;
			}
		}

		return count;
	}

	/**
	 * Writes each of the three sequences containing lastTileCode that the hand can complete, three
	 * bytes each from low to high, and returns the byte count (0, 3, 6 or 9). Codes are compared
	 * as plain numbers: for 15 it checks 13 and 14, 14 and 16, 16 and 17, so a hand holding 13, 14
	 * and 16 yields [13,14,15,14,15,16] and returns 6.
	 */
	int buildChiOptions(TileBuffer inputList, TileBuffer outputList, byte lastTileCode) {
		outputList.cursor = 0;

		if ((this.countTileValue(inputList, lastTileCode - 2) > 0)
				&& this.countTileValue(inputList, lastTileCode - 1) > 0) {
			outputList.bytes[outputList.cursor] = (byte) (lastTileCode - 2);
			++outputList.cursor;
			outputList.bytes[outputList.cursor] = (byte) (lastTileCode - 1);
			++outputList.cursor;
			outputList.bytes[outputList.cursor] = (byte) lastTileCode;
			++outputList.cursor;
		}

		if (this.countTileValue(inputList, lastTileCode - 1) > 0
				&& this.countTileValue(inputList, lastTileCode + 1) > 0) {
			outputList.bytes[outputList.cursor] = (byte) (lastTileCode - 1);
			++outputList.cursor;
			outputList.bytes[outputList.cursor] = (byte) lastTileCode;
			++outputList.cursor;
			outputList.bytes[outputList.cursor] = (byte) (lastTileCode + 1);
			++outputList.cursor;
		}

		if (this.countTileValue(inputList, lastTileCode + 1) <= 0
				|| this.countTileValue(inputList, lastTileCode + 2) <= 0) {
			return outputList.cursor;
		} else {
			outputList.bytes[outputList.cursor] = (byte) lastTileCode;
			++outputList.cursor;
			outputList.bytes[outputList.cursor] = (byte) (lastTileCode + 1);
			++outputList.cursor;
			outputList.bytes[outputList.cursor] = (byte) (lastTileCode + 2);
			++outputList.cursor;
			return outputList.cursor;
		}
	}

	/**
	 * Copies the first cursor bytes so that callers such as calcTileCoordinate and findTileIndex
	 * can zero matched entries without touching the real hand.
	 */
	TileBuffer cloneTileList(TileBuffer source) {
		TileBuffer copy = new TileBuffer(this);
		copy.cursor = source.cursor;

		for (int i = 0; i < source.cursor; ++i) {
			copy.bytes[i] = source.bytes[i];
		}

		return copy;
	}

	/**
	 * Discard request, packet 108 with seat and tile bytes, accepted only on my turn in state 3.
	 * The hand is not changed here; that waits for the server's 108 packet in onRefresh.
	 */
	void sendDiscardTile(byte tileValue) {
		if (currentSeat == getMySeat() && getState() == 3) {
			PacketBuffer packet = new PacketBuffer(2);
			packet.writeByte((byte) currentSeat);
			packet.writeByte(tileValue);
			sendBytes(108, packet.getBuffer(), 0);
			selectedTile = 0;
			discardButton.setVisibility(View.GONE);
			// While the auto-play notice is showing, idleCount keeps its value.
			if (!isNoticeShown()) {
				idleCount = 0;
			}
		}
	}

	/**
	 * Flies a drawn tile from the table centre to the seat's drawn-tile slot; 300 ms later message
	 * 201 stores it in drawnTile. The argument packs tile*10+seat: tile 34 for seat 1 gives 341,
	 * decoded as 341 % 10 = 1 and 341 / 10 = 34.
	 */
	void animateDrawTile(byte seatIndex, byte tileValue) {
		TileMoveView moveView = new TileMoveView(context3, this);
		tableLayer.addView(moveView);
		moveView.playTilePoints(0, seatIndex, tileValue, origin, meldEndPoints[seatToView(seatIndex)], true);
		chiViews.add(moveView);
		sendMessage(201, tileValue * 10 + seatIndex, (Object) null, 300);
	}

	/**
	 * Re-sorts a hand on screen after a discard or meld. For my seat, each hand tile whose sorted
	 * slot in handLists differs from its current slot, or every tile when extraOffset is non-zero,
	 * is set to 99 so the static draw leaves it blank, and a flight carries it to its sorted slot.
	 * A non-zero prevTileValue also flies from the drawn-tile slot into place. Message 206 copies
	 * handLists back after 300 ms. Other seats are synced at once without flights.
	 */
	void animatePlayDiscards(byte seatIndex, byte prevTileValue, int extraOffset) {
		if (seatIndex == this.getMySeat()) {
			int seatView = this.seatToView(seatIndex);
			// Working copy: findTileIndex zeroes each match, so duplicate codes map to successive
			// sorted slots.
			TileBuffer sorted = this.cloneTileList(handLists[seatIndex]);

			for (int i = 0; i < state2.sections[seatIndex].hand.cursor; ++i) {
				byte tile = state2.sections[seatIndex].hand.bytes[i];
				if (tile > 0 && tile != 99) {
					int target = this.findTileIndex(sorted, tile);
					if (target != i || extraOffset != 0) {
						state2.sections[seatIndex].hand.bytes[i] = 99;
						int fromX;
						int fromY;
						int toY;
						int toX;
						// For side views getSeatStartX returns y, so these tiles move along the
						// vertical axis.
						if (seatView != 0 && seatView != 2) {
							fromY = this.getSeatStartX(seatView, i);
							fromX = seatOrigins[seatView].x;
							toY = this.getSeatStartX(seatView, target);
							toX = seatOrigins[seatView].x;
						} else {
							fromX = this.getSeatStartX(seatView, i);
							fromY = seatOrigins[seatView].y;
							toX = this.getSeatStartX(seatView, target);
							// extraOffset moves view 0's targets to where the hand will start once
							// drawDiscardPiles recentres it for the new tile or meld count.
							if (seatView == 0) {
								toX += extraOffset;
							}
							toY = seatOrigins[seatView].y;
						}

						if (fromX != toX || fromY != toY) {
							TileMoveView moveView = new TileMoveView(context3, this);
							tableLayer.addView(moveView);
							moveView.playTile(1, seatIndex, tile, fromX, fromY, toX, toY, false);
							riverViews.add(moveView);
						}
					}
				}
			}

			if (prevTileValue > 0) {
				int target = this.findTileIndex(sorted, prevTileValue);
				int fromX = meldEndPoints[seatView].x;
				int fromY = meldEndPoints[seatView].y;
				int toX;
				int toY;
				if (seatView != 0 && seatView != 2) {
					toY = this.getSeatStartX(seatView, target);
					toX = seatOrigins[seatView].x;
				} else {
					toX = this.getSeatStartX(seatView, target);
					toY = seatOrigins[seatView].y;
				}

				TileMoveView moveView = new TileMoveView(context3, this);
				tableLayer.addView(moveView);
				moveView.playTile(1, seatIndex, prevTileValue, fromX, fromY, toX, toY, false);
				riverViews.add(moveView);
			}

			sendMessage(206, seatIndex, (Object) null, 300);
			return;
		}
		syncHandList(seatIndex);
	}

	/**
	 * Flies three tiles into a new meld beginning at handStartPoints: rightwards in view 0,
	 * leftwards in view 2, upwards in view 1 starting one tile up, downwards in view 3. The first
	 * buffer tile equal to claimTile starts at the claim point of the seat in meld.level; the rest
	 * start at their hand slots, found by calcTileCoordinate on a clone. Message 205 with
	 * tile*10+seat commits the meld after 300 ms.
	 */
	void animatePongLayout(byte seatIndex, byte claimTile, HandSlot meld) {
		clearChiViews();
		int seatView = seatToView(seatIndex);
		int toX = 0;
		int toY = 0;
		boolean claimUsed = false;
		TileBuffer hand = cloneTileList(state2.sections[seatIndex].hand);

		for (int k = 0; k < 3; ++k) {
			if (seatView == 0) {
				toX = handStartPoints[seatView].x + getSpriteWidth(seatView) * k;
				toY = handStartPoints[seatView].y;
			} else if (seatView == 2) {
				toX = handStartPoints[seatView].x - getSpriteWidth(seatView) * k;
				toY = handStartPoints[seatView].y;
			} else if (seatView == 1) {
				toX = handStartPoints[seatView].x;
				toY = handStartPoints[seatView].y - (k + 1) * getSpriteHeight(seatView);
			} else if (seatView == 3) {
				toX = handStartPoints[seatView].x;
				toY = handStartPoints[seatView].y + getSpriteHeight(seatView) * k;
			}

			int fromX;
			int fromY;
			if (claimTile == meld.buffer[k] && !claimUsed) {
				fromX = claimOrigins[seatToView(meld.level)].x;
				fromY = claimOrigins[seatToView(meld.level)].y;
				claimUsed = true;
			} else if (seatView != 1 && seatView != 3) {
				// Only view 0 passes the real code; the other views pass 0, which gives a random
				// slot.
				fromX = calcTileCoordinate(seatView, seatView == 0 ? (int) meld.buffer[k] : 0, hand);
				fromY = seatOrigins[seatView].y;
			} else {
				fromX = seatOrigins[seatView].x;
				fromY = calcTileCoordinate(seatView, 0, hand);
			}

			TileMoveView moveView = new TileMoveView(context3, this);
			tableLayer.addView(moveView);
			moveView.playTile(2, seatIndex, meld.buffer[k], fromX, fromY, toX, toY, true);
			chiViews.add(moveView);
		}

		sendMessage(205, claimTile * 10 + seatIndex, (Object) null, 300);
	}

	/**
	 * Plays the spoken tile name. The tens digit picks the suit part of the file name (0 wang, 1
	 * tiao, 2 tong, 3 feng, 4 zi) and the units digit the number, so 27 plays the tong7 clip.
	 * hasBet for the seat selects the male folder, otherwise the female one; codes of 50 and above
	 * play nothing.
	 */
	void playClaimSound(int seatIndex, byte value) {
		if (seatIndex >= 0 && seatIndex <= 3 && value >= 1) {
			int suit = value / 10;
			int rank = value % 10;
			String prefix;
			if (this.hasBet(seatIndex)) {
				prefix = "sound/" + soundPrefix + "/male/" + soundPrefix + "_male_";
			} else {
				prefix = "sound/" + soundPrefix + "/female/" + soundPrefix + "_female_";
			}

			switch (suit) {
			case 0:
				playSound(prefix + "wang" + rank + ".wav");
				break;
			case 1:
				playSound(prefix + "tiao" + rank + ".wav");
				break;
			case 2:
				playSound(prefix + "tong" + rank + ".wav");
				break;
			case 3:
				playSound(prefix + "feng" + rank + ".wav");
				break;
			case 4:
				playSound(prefix + "zi" + rank + ".wav");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Copies count, kind, both flags and the four tiles from src to dest; message 205 uses it to
	 * store actionSlot as a meld.
	 */
	void copyActionInfo(HandSlot dest, HandSlot src) {
		dest.count = src.count;
		dest.kind = src.kind;
		dest.pendingFlag = src.pendingFlag;
		dest.stateFlag = src.stateFlag;

		for (int i = 0; i < 4; ++i) {
			dest.buffer[i] = src.buffer[i];
		}
	}

	/**
	 * Sends the claim record as packet 110 in a fixed 24-byte layout: int id, eight single bytes,
	 * int options.count, then kind, level, four tiles and two flags. It sends only when the record
	 * is for my seat and an action was chosen (count above 0). Setting currentSeat to -1
	 * afterwards blocks repeat sends, and the countdown stops.
	 */
	void sendClaimMessage(Tile item) {
		if (item.typeByte == this.getMySeat() && item.options.count > 0) {
			PacketBuffer packet = new PacketBuffer(24);
			packet.writeInt(item.id);
			packet.writeByte(item.typeByte);
			packet.writeByte(item.valueByte);
			packet.writeByte(item.flagD);
			packet.writeByte(item.extra1);
			packet.writeByte(item.extra2);
			packet.writeByte(item.flagG);
			packet.writeByte(item.flagH);
			packet.writeByte(item.flagI);
			packet.writeInt(item.options.count);
			packet.writeByte(item.options.kind);
			packet.writeByte(item.options.level);
			packet.writeByte(item.options.buffer[0]);
			packet.writeByte(item.options.buffer[1]);
			packet.writeByte(item.options.buffer[2]);
			packet.writeByte(item.options.buffer[3]);
			packet.writeByte(item.options.pendingFlag);
			packet.writeByte(item.options.stateFlag);
			this.sendBytes(110, packet.getBuffer(), 0);
			currentSeat = -1;
			stopTimer();
			clearTimers();
		}
	}

	/**
	 * Reads a claim record laid out like the one sendClaimMessage writes. In state 5 the record's
	 * seat becomes currentSeat; if that is my seat, a 12-unit countdown starts and each action
	 * button whose bit is set in id is shown: 1 chi, 2 peng, 4, 8 or 0x10 gang, 0x40 hu, 0x20
	 * ting, 0x80 qi.
	 */
	void readRoundStart(PacketBuffer buffer) {
		claimInfo = new Tile(this, buffer.readInt(), buffer.readByte(), buffer.readByte(), buffer.readByte(), buffer.readByte());
		claimInfo.extra2 = buffer.readByte();
		claimInfo.flagG = buffer.readByte();
		claimInfo.flagH = buffer.readByte();
		claimInfo.flagI = buffer.readByte();
		claimInfo.options.count = buffer.readInt();
		claimInfo.options.kind = buffer.readByte();
		claimInfo.options.level = buffer.readByte();
		for (int i = 0; i < 4; i++) {
			claimInfo.options.buffer[i] = buffer.readByte();
		}
		claimInfo.options.pendingFlag = buffer.readByte();
		claimInfo.options.stateFlag = buffer.readByte();
		if (getState() == 5) {
			currentSeat = claimInfo.typeByte;
			if (currentSeat == getMySeat()) {
				startCountdown(currentSeat, 12);
				int flags = claimInfo.id;
				if ((flags & 1) > 0) {
					chiButton.setVisibility(View.VISIBLE);
				}
				if ((flags & 2) > 0) {
					pengButton.setVisibility(View.VISIBLE);
				}
				if ((flags & 0x10) > 0 || (flags & 8) > 0 || (flags & 4) > 0) {
					gangButton.setVisibility(View.VISIBLE);
				}
				if ((flags & 0x40) > 0) {
					huButton.setVisibility(View.VISIBLE);
				}
				if ((flags & 0x20) > 0) {
					tingButton.setVisibility(View.VISIBLE);
				}
				if ((flags & 0x80) > 0) {
					qiButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Applies a chi, peng, gang or ting announced by the server. The action goes into actionSlot
	 * (count = action bits, kind = acting seat, level = seat whose claim point the claimed tile
	 * flies from, four tiles). The method plays the voice clip and shows a label, starts the meld
	 * flight, marks the tiles leaving the hand as 99, rebuilds handLists and re-sorts the hand
	 * with a recentring shift.
	 */
	void readActionResult(PacketBuffer buffer, byte claimTile) {
		actionSlot.count = buffer.readInt();
		actionSlot.kind = buffer.readByte();
		actionSlot.level = buffer.readByte();
		for (int i = 0; i < 4; i++) {
			actionSlot.buffer[i] = buffer.readByte();
		}
		if (actionSlot.kind == getMySeat()) {
			selectedIndex = -1;
			drawnSelected = false;
			discardButton.setVisibility(View.GONE);
		}
		int action = actionSlot.count;
		String prefix;
		if (hasBet(actionSlot.kind)) {
			prefix = "sound/" + soundPrefix + "/male/" + soundPrefix + "_male_";
		} else {
			prefix = "sound/" + soundPrefix + "/female/" + soundPrefix + "_female_";
		}
		String soundPath;
		String label;
		// The first matching bit picks the clip and label in the order 1, 2, 0x10, then 4 or 8,
		// then 0x20; ting sets tableLocked only for my own seat.
		if ((action & 1) > 0) {
			soundPath = prefix + "chi.wav";
			label = "\u5403";
		} else if ((action & 2) > 0) {
			soundPath = prefix + "peng.wav";
			label = "\u78b0";
		} else if ((action & 0x10) > 0) {
			soundPath = prefix + "an_gang.wav";
			label = "\u6746";
		} else if ((action & 4) <= 0 && (action & 8) <= 0) {
			if ((action & 0x20) > 0) {
				soundPath = prefix + "ting.wav";
				label = "\u542c";
				if (actionSlot.kind == getMySeat()) {
					tableLocked = true;
				}
			} else {
				label = null;
				soundPath = null;
			}
		} else {
			soundPath = prefix + "gang.wav";
			label = "\u6746";
		}
		if (soundPath != null) {
			playSound(soundPath);
			flushPendingDiscard();
			handNameViews[seatToView(actionSlot.kind)].setAction(label);
			// Message 102 clears the action labels 1500 ms later.
			sendMessage(102, 0, (Object) null, 1500);
		}
		byte seat = actionSlot.kind;
		// Chi: only the buffer tiles that differ from claimTile leave the hand, since the claimed
		// tile came from the discard.
		if ((action & 1) > 0) {
			if (lastDiscard.left == actionSlot.kind && lastDiscard.right == claimTile) {
				lastDiscard.left = -1;
				lastDiscard.right = 0;
			}
			animatePongLayout(seat, claimTile, actionSlot);
			for (int i = 0; i < 3; i++) {
				if (actionSlot.buffer[i] != claimTile) {
					removeTileFromHand(seat, actionSlot.buffer[i], -1);
				}
			}
		}
		// This test is separate from the chi test above, so a count with both bits 1 and 2 set
		// runs both branches.
		if ((action & 2) > 0) {
			if (lastDiscard.left == actionSlot.kind && lastDiscard.right == claimTile) {
				lastDiscard.left = -1;
				lastDiscard.right = 0;
			}
			animatePongLayout(seat, claimTile, actionSlot);
			for (int i = 0; i < 2; i++) {
				removeTileFromHand(seat, actionSlot.buffer[i], -1);
			}
		} else if ((action & 0x10) > 0) {
			animateGangLayout(seat, claimTile, actionSlot);
			for (int i = 0; i < 3; i++) {
				removeTileFromHand(seat, actionSlot.buffer[i], -1);
			}
			if (drawnTile.left == actionSlot.kind && drawnTile.right == claimTile) {
				drawnTile.left = -1;
				drawnTile.right = 0;
			}
		} else if ((action & 4) > 0) {
			if (lastDiscard.left == actionSlot.kind && lastDiscard.right == claimTile) {
				lastDiscard.left = -1;
				lastDiscard.right = 0;
			}
			animateGangLayout(seat, claimTile, actionSlot);
			for (int i = 0; i < 3; i++) {
				removeTileFromHand(seat, actionSlot.buffer[i], -1);
			}
		} else if ((action & 8) > 0) {
			animateGangLayout(seat, claimTile, actionSlot);
			if (drawnTile.left == actionSlot.kind && drawnTile.left >= 0 && drawnTile.right == claimTile) {
				drawnTile.left = -1;
				drawnTile.right = 0;
			} else {
				removeTileFromHand(seat, actionSlot.buffer[0], -1);
			}
		}
		rebuildHandList(seat);
		int seatView = seatToView(seat);
		int offset;
		// For view 0 (except count 8), offset is the distance from the current hand start to where
		// drawDiscardPiles will start the hand once the new meld exists, hence meldCount + 1,
		// because message 205 increments the count later. Screen 800, face step 40, out width 30,
		// 10 tiles, 1 meld: (800 - 65 - (125 * 2 + 400)) / 2 + 46 = 88, plus 95 * 2 = 278, minus
		// the current seatOrigins x.
		if ((action & 8) == 0 && seatView == 0) {
			int step = showSprite1.getFrameWidth();
			byte handCount = handLists[seat].cursor;
			int meldSlots = state2.sections[seat].meldCount + 1;
			offset = (GameUtils.getScreenWidth() - 65 - ((step * 3 + 5) * meldSlots + handCount * step)) / 2 + 46
					+ (outSprites[seatView].getFrameWidth() * 3 + 5) * meldSlots - seatOrigins[seatView].x;
		} else {
			offset = 0;
		}
		animatePlayDiscards(seat, (byte) 0, offset);
		redraw();
	}

	/**
	 * Loads the table snapshot into state2 and clears the parked discard and the drawn tile.
	 * Layout: mode, state, turn and phase bytes; two dice bytes (handBytes) and two extra bytes;
	 * an int wall total; four draw bytes; then for each seat a river count and 23 river bytes.
	 * With full set, each seat adds a hand count, 19 hand bytes, an int meld count and four melds
	 * of int count, kind, level, four tiles and two flags.
	 */
	void readGameState(PacketBuffer buffer, boolean full) {
		lastDiscard.left = -1;
		lastDiscard.right = 0;
		drawnTile.left = -1;
		drawnTile.right = 0;
		state2.mode = buffer.readByte();
		state2.state = buffer.readByte();
		state2.turn = buffer.readByte();
		state2.phase = buffer.readByte();
		state2.handBytes[0] = buffer.readByte();
		state2.handBytes[1] = buffer.readByte();
		state2.extraBytes[0] = buffer.readByte();
		state2.extraBytes[1] = buffer.readByte();
		state2.wallTotal = buffer.readInt();
		wallCount = state2.wallTotal;
		for (int i = 0; i < 4; i++) {
			state2.drawBytes[i] = buffer.readByte();
		}
		for (int i = 0; i < 4; i++) {
			state2.parts[i].cursor = buffer.readByte();
			for (int j = 0; j < 23; j++) {
				state2.parts[i].bytes[j] = buffer.readByte();
			}
		}
		// Without full, the packet holds no hand and meld part and no redraw is requested here.
		if (full) {
			for (int i = 0; i < 4; i++) {
				state2.sections[i].hand.cursor = buffer.readByte();
				for (int j = 0; j < 19; j++) {
					state2.sections[i].hand.bytes[j] = buffer.readByte();
				}
				state2.sections[i].meldCount = buffer.readInt();
				for (int j = 0; j < 4; j++) {
					state2.sections[i].melds[j].count = buffer.readInt();
					state2.sections[i].melds[j].kind = buffer.readByte();
					state2.sections[i].melds[j].level = buffer.readByte();
					for (int k = 0; k < 4; k++) {
						state2.sections[i].melds[j].buffer[k] = buffer.readByte();
					}
					state2.sections[i].melds[j].pendingFlag = buffer.readByte();
					state2.sections[i].melds[j].stateFlag = buffer.readByte();
				}
			}
			redraw();
		}
	}

	/**
	 * Sends the chosen sequence with count 1, level set to the discarding seat and buffer slots 0
	 * to 2 from tiles, so tiles must hold at least three codes; tryClaimDiscard passes its option
	 * buffer when that buffer holds exactly one sequence.
	 */
	public void sendChiChoice(byte[] tiles) {
		if (currentSeat == getMySeat() && getState() == 5 && (claimInfo.id & 1) > 0) {
			tileSelectView.updatePosition();
			hideClaimButtons();
			idleCount = 0;
			claimInfo.flagG = 1;
			claimInfo.options.kind = (byte) getMySeat();
			claimInfo.options.level = lastDiscard.left;
			claimInfo.options.count = 1;
			for (int i = 0; i < 3; i++) {
				claimInfo.options.buffer[i] = tiles[i];
			}
			sendClaimMessage(claimInfo);
		}
	}

	/**
	 * Marks one tile of a seat's state2 hand as 99 without compacting, so slot positions stay
	 * fixed for drawing and flights. A valid index takes priority; otherwise my seat clears the
	 * first copy of tileValue and returns false when there is none. An empty hand returns false.
	 */
	boolean removeTileFromHand(byte seatIndex, int tileValue, int index) {
		boolean removed = false;
		if (state2.sections[seatIndex].hand.cursor >= 1) {
			if (index >= 0 && index < state2.sections[seatIndex].hand.cursor) {
				state2.sections[seatIndex].hand.bytes[index] = 99;
				removed = true;
			} else {
				if (seatIndex == getMySeat()) {
					for (int i = 0; i < state2.sections[seatIndex].hand.cursor; i++) {
						if (tileValue == state2.sections[seatIndex].hand.bytes[i]) {
							state2.sections[seatIndex].hand.bytes[i] = 99;
							return true;
						}
					}
					return removed;
				}
				// 其他座位的牌不可见，随机标记一张
				int i = GameUtils.nextRandom() % state2.sections[seatIndex].hand.cursor;
				// Linear probe from the random slot past slots already marked 99: with cursor 5, a
				// start of 3 and slot 3 already 99, slot 4 is tried next. The probe stops after
				// cursor steps.
				for (int k = 0; k < state2.sections[seatIndex].hand.cursor && state2.sections[seatIndex].hand.bytes[i] == 99; k++) {
					i = (i + 1) % state2.sections[seatIndex].hand.cursor;
				}
				state2.sections[seatIndex].hand.bytes[i] = 99;
				removed = true;
			}
		}
		return removed;
	}

	/**
	 * Handles delayed messages that GameView declined. Most are the second half of an animation:
	 * 201 stores a drawn tile, 203 appends a flown discard to the river, 205 stores a meld and 206
	 * syncs a re-sorted hand. The arg is decoded as tile*10+seat, except for 206, where it is the
	 * seat alone.
	 */
	@Override
	public boolean handleMessage(int what, int arg, Object obj) {
		boolean handled = false;
		if (super.handleMessage(what, arg, obj)) {
			handled = true;
		} else {
			switch (what) {
			case 101:
				// Auto-play: when the notice is up and my seat still has to act in state 3 or 5,
				// packet 200 is sent with no payload.
				if (isNoticeShown() && currentSeat == getMySeat() && (getState() == 3 || getState() == 5)) {
					sendBytes(200, (byte[]) null, 0);
				}
				handled = true;
				break;
			case 102:
				for (int i = 0; i < 4; i++) {
					handNameViews[i].refresh();
				}
				handled = true;
				break;
			case 103:
				handled = true;
				break;
			case 105:
				// Dice result posted 100 ms after packet 105: arg 315 gives diceValue 3 and
				// markedTile 15, and play moves to state 3.
				setState(3);
				diceValue = (byte) (arg / 100);
				markedTile = (byte) (arg % 100);
				pickupTileView.updatePosition();
				remainTileView.refresh();
				redraw();
				handled = true;
				break;
			case 201: {
				clearChiViews();
				// If the round ended during the flight, the drawn tile is dropped instead of being
				// held.
				if (getState() <= 0) {
					drawnTile.left = -1;
					drawnTile.right = 0;
					redraw();
					handled = true;
					break;
				}
				byte seat = (byte) (arg % 10);
				byte tile = (byte) (arg / 10);
				drawnTile.left = seat;
				drawnTile.right = tile;
				redraw();
				handled = true;
				break;
			}
			case 202: {
				byte seat = (byte) (arg % 10);
				byte tile = (byte) (arg / 10);
				if (chiViews.size() > 0) {
					// The existing flight view is reset before animateChiTiles reuses it.
					chiViews.get(0).resetPosition();
				}
				animateChiTiles(seat, tile);
				redraw();
				handled = true;
				break;
			}
			case 203: {
				clearChiViews();
				byte seat = (byte) (arg % 10);
				byte tile = (byte) (arg / 10);
				// The tile is appended at the river's current count, and a draw that was waiting
				// for this flight starts now.
				state2.parts[seat].bytes[state2.parts[seat].cursor] = tile;
				state2.parts[seat].cursor++;
				if (pendingTileCode > 0) {
					animateDrawTile((byte) (pendingTileCode % 10), (byte) (pendingTileCode / 10));
				}
				redraw();
				handled = true;
				break;
			}
			case 205: {
				clearChiViews();
				byte seat = (byte) (arg % 10);
				byte tile = (byte) (arg / 10);
				syncHandList(seat);
				if (actionSlot.count == 8) {
					// 补杠：把已有的碰升级为杠
					for (int i = 0; i < state2.sections[seat].meldCount; i++) {
						if (state2.sections[seat].melds[i].buffer[0] == tile) {
							state2.sections[seat].melds[i].count = 8;
							state2.sections[seat].melds[i].buffer[3] = tile;
							break;
						}
					}
				} else {
					// Otherwise the action takes the next meld slot, the one whose screen spot the
					// meld flights aimed at through handStartPoints.
					copyActionInfo(state2.sections[seat].melds[state2.sections[seat].meldCount], actionSlot);
					state2.sections[seat].meldCount++;
				}
				redraw();
				handled = true;
				break;
			}
			case 206:
				// The re-sort flights are over: handLists is copied back into the hand and the
				// flights are removed.
				syncHandList((byte) arg);
				clearRiverViews();
				redraw();
				handled = true;
				break;
			default:
				break;
			}
		}
		return handled;
	}

	/**
	 * Pass reply, packet 109 carrying my seat as an int; only the buttons are hidden, and
	 * currentSeat stays set.
	 */
	void sendPass() {
		if (currentSeat == getMySeat() && (getState() == 5 || getState() == 3)) {
			hideClaimButtons();
			PacketBuffer packet = new PacketBuffer(4);
			packet.writeInt(getMySeat());
			sendBytes(109, packet.getBuffer(), 0);
		}
	}

	/**
	 * Resets and detaches each flight in chiViews; meld, draw and discard paths call it so that
	 * earlier tiles do not stay on screen.
	 */
	void clearChiViews() {
		for (int i = 0; i < chiViews.size(); i++) {
			TileMoveView moveView = chiViews.get(i);
			moveView.resetPosition();
			moveView.setVisibility(View.GONE);
			tableLayer.removeView(moveView);
		}
		chiViews.clear();
	}

	void clearRiverViews() {
		for (int i = 0; i < riverViews.size(); i++) {
			TileMoveView moveView = riverViews.get(i);
			moveView.resetPosition();
			moveView.setVisibility(View.GONE);
			tableLayer.removeView(moveView);
		}
		riverViews.clear();
	}

	int getTileWidth() {
		return tileWidth;
	}

	int getTileHeight() {
		return tileHeight;
	}

	/**
	 * Derives per-view sizes from the loaded sheets and bitmaps, creates each seat's handLists and
	 * resets the anchor points. Because tileWidth equals the frame width, scale is 1, so the top
	 * seat's cells take 0.8 and the side seats' cells 0.6 of their standing bitmap widths. origin
	 * places a centred tile 10 px above the screen middle.
	 */
	void computeLayout() {
		this.tileWidth = showSprite1.getFrameWidth();
		this.tileHeight = (int) ((float) (this.tileWidth * showSprite1.getFrameHeight()) / showSprite1.getFrameWidth());
		float scale = this.tileWidth / showSprite1.getFrameWidth();
		float oppositeScale = (float) (0.8 * scale);
		float sideScale = (float) (scale * 0.6);
		for (int i = 0; i < 4; i++) {
			handLists[i] = new TileBuffer(this);
			spriteWidths[i] = outSprites[i].getFrameWidth();
			spriteHeights[i] = outSprites[i].getFrameHeight();
			drawWidths[i] = i != 0 && i != 2 ? backBitmap2.getWidth() : backBitmap1.getWidth();
			drawHeights[i] = i != 0 && i != 2 ? backBitmap2.getHeight() : backBitmap1.getHeight();
			int cellWidth = this.tileWidth;
			if (i == 1) {
				cellWidth = (int) (standBitmap1.getWidth() * sideScale);
			} else if (i == 2) {
				cellWidth = (int) (standBitmap2.getWidth() * oppositeScale);
			} else if (i == 3) {
				cellWidth = (int) (standBitmap3.getWidth() * sideScale);
			}
			cellWidths[i] = cellWidth;
			int cellHeight = this.tileHeight;
			if (i == 1) {
				cellHeight = standBitmap1.getHeight();
			} else if (i == 2) {
				cellHeight = standBitmap2.getHeight();
			} else if (i == 3) {
				cellHeight = standBitmap3.getHeight();
			}
			cellHeights[i] = cellHeight;
			seatOrigins[i] = new Point(0, 0);
			claimOrigins[i] = new Point(0, 0);
			handEndPoints[i] = new Point(0, 0);
			handStartPoints[i] = new Point(0, 0);
			meldEndPoints[i] = new Point(0, 0);
		}
		// Each ratio divides a size by the same size, so sideSpacing comes out as 28 and sideStep
		// as 16.
		sideSpacing = (int) ((float) (spriteWidths[1] * 28) / outSprites[1].getFrameWidth());
		sideStep = (int) ((float) (cellHeights[1] * 16) / standBitmap1.getHeight());
		origin = new Point((GameUtils.getScreenWidth() - this.tileWidth) / 2, (GameUtils.getScreenHeight() - this.tileHeight) / 2 - 10);
	}

	/**
	 * Maps a tile code (tens digit for the group, units digit for the number) to a 1-based frame
	 * of the 42-frame sheets; callers subtract 1. The tens digit adds an offset: 0 adds 0, 1 adds
	 * 9, 2 adds 18, 3 adds 27, 4 adds 31, 5 adds 34. Code 27 gives 25, drawn as frame 24; any
	 * other tens digit gives 0.
	 */
	byte tileToSpriteIndex(byte tileCode) {
		byte index = 0;
		switch (tileCode / 10) {
		case 0:
			index = (byte) (tileCode % 10);
			break;
		case 1:
			index = (byte) (tileCode % 10 + 9);
			break;
		case 2:
			index = (byte) (tileCode % 10 + 18);
			break;
		case 3:
			index = (byte) (tileCode % 10 + 27);
			break;
		case 4:
			index = (byte) (tileCode % 10 + 31);
			break;
		case 5:
			index = (byte) (tileCode % 10 + 34);
		}

		return index;
	}

	/**
	 * Returns the slot of tileValue in a working list and zeroes the hit, so a second copy maps to
	 * the next slot. A miss picks a random slot, and an empty list gives -1.
	 */
	int findTileIndex(TileBuffer list, int tileValue) {
		if (list.cursor > 0) {
			for (int i = 0; i < list.cursor; ++i) {
				if (tileValue == list.bytes[i]) {
					list.bytes[i] = 0;
					return i;
				}
			}
			return GameUtils.nextRandom() % list.cursor;
		}
		return -1;
	}

	/**
	 * Shows a single tile resting at the seat's claim point (same start and end, duration 0) and
	 * keeps it in chiViews; packet 108 uses this for a fresh discard, and animateChiTiles can
	 * later move this view into the river.
	 */
	void animateGangTiles(byte seatIndex, byte claimTile) {
		clearChiViews();
		int seatView = this.seatToView(seatIndex);
		TileMoveView moveView = new TileMoveView(context3, this);
		tableLayer.addView(moveView);
		moveView.playTilePointsWithDuration(3, seatIndex, claimTile, claimOrigins[seatView], claimOrigins[seatView], false, 0);
		chiViews.add(moveView);
	}

	/**
	 * Flies the tiles of a gang. Count 8 moves one tile from the drawn-tile slot onto the middle
	 * tile of the matching peng, 4 px higher, at the spot getSeatEdgePosition finds. Other counts
	 * fly four tiles to the meld start, with the fourth over the second slot; only count 4 takes
	 * the claimed tile from the discarder's claim point. Message 205 commits the meld after 300
	 * ms.
	 */
	void animateGangLayout(byte seatIndex, byte claimTile, HandSlot action) {
		clearChiViews();
		int seatView = this.seatToView(seatIndex);
		boolean claimUsed = false;
		if (action.count == 8) {
			int toX;
			int toY;
			if (seatView != 0 && seatView != 2) {
				toY = this.getSeatEdgePosition(seatIndex, claimTile) - 4;
				toX = this.handStartPoints[seatView].x;
			} else {
				toX = this.getSeatEdgePosition(seatIndex, claimTile);
				toY = this.handStartPoints[seatView].y - 4;
			}

			int fromX = this.meldEndPoints[seatView].x;
			int fromY = this.meldEndPoints[seatView].y;
			TileMoveView moveView = new TileMoveView(context3, this);
			tableLayer.addView(moveView);
			moveView.playTile(2, seatIndex, action.buffer[0], fromX, fromY, toX, toY, true);
			chiViews.add(moveView);
		} else {
			TileBuffer hand = this.cloneTileList(state2.sections[seatIndex].hand);

			for (int k = 0; k < 4; ++k) {
				int pos;
				if (k == 3) {
					pos = 1;
				} else {
					pos = k;
				}

				int toX;
				int toY;
				if (seatView == 0) {
					toX = this.handStartPoints[seatView].x + pos * getSpriteWidth(seatView);
					toY = this.handStartPoints[seatView].y;
				} else if (seatView == 2) {
					toX = this.handStartPoints[seatView].x - pos * getSpriteWidth(seatView);
					toY = this.handStartPoints[seatView].y;
				} else {
					if (seatView == 1) {
						// View 1 stacks upwards starting one tile above handStartPoints, like
						// animatePongLayout does.
						pos++;
						toY = this.handStartPoints[seatView].y - pos * getSpriteWidth(seatView);
					} else {
						toY = pos * getSpriteWidth(seatView) + this.handStartPoints[seatView].y;
					}
					toX = this.handStartPoints[seatView].x;
				}

				// 第四张叠在第二张上
				if (k == 3) {
					toY -= 4;
					if (action.count == 16) {
						--toY;
					}
				}

				int fromX;
				int fromY;
				if (action.count == 4 && claimTile == action.buffer[k] && !claimUsed) {
					fromX = this.claimOrigins[this.seatToView(action.level)].x;
					fromY = this.claimOrigins[this.seatToView(action.level)].y;
					claimUsed = true;
				} else if (seatView != 0 && seatView != 2) {
					fromY = this.calcTileCoordinate(seatView, 0, hand);
					fromX = this.seatOrigins[seatView].x;
				} else {
					fromX = this.calcTileCoordinate(seatView, seatView == 0 ? (int) action.buffer[k] : 0, hand);
					fromY = this.seatOrigins[seatView].y;
				}

				TileMoveView moveView = new TileMoveView(context3, this);
				tableLayer.addView(moveView);
				// Concealed gangs (count 16) use flight mode 0 and other gangs mode 2.
				moveView.playTile(action.count == 16 ? 0 : 2, seatIndex, action.buffer[k], fromX, fromY, toX, toY, true);
				chiViews.add(moveView);
			}
		}

		sendMessage(205, claimTile * 10 + seatIndex, (Object) null, 300);
	}

	/**
	 * Reads the end-of-round packet into scoreTable: header bytes kind, slot, group and flag;
	 * four-int arrays of scores, weights and ranks; a tile list of count plus 19 bytes; an int
	 * total and four more bytes. It ends with each seat's final hand, count plus 19 bytes, into
	 * state2, for the face-up display once the state drops to 0.
	 */
	void readSettlementState(PacketBuffer buffer) {
		scoreTable.kind = buffer.readByte();
		scoreTable.slot = buffer.readByte();
		scoreTable.group = buffer.readByte();
		scoreTable.flag = buffer.readByte();
		// flag becomes seat kind's fu-mask tile when both values are valid.
		if (scoreTable.kind >= 0 && scoreTable.flag > 0) {
			lastTileFlags[scoreTable.kind] = scoreTable.flag;
		}

		for (int i = 0; i < 4; ++i) {
			scoreTable.scores[i] = buffer.readInt();
		}

		for (int i = 0; i < 4; ++i) {
			scoreTable.weights[i] = buffer.readInt();
		}

		for (int i = 0; i < 4; ++i) {
			scoreTable.ranks[i] = buffer.readInt();
		}

		scoreTable.tileBuffer.cursor = buffer.readByte();

		for (int i = 0; i < 19; ++i) {
			scoreTable.tileBuffer.bytes[i] = buffer.readByte();
		}

		scoreTable.total = buffer.readInt();
		scoreTable.mode = buffer.readByte();
		scoreTable.position = buffer.readByte();
		scoreTable.direction = buffer.readByte();
		scoreTable.tag = buffer.readByte();

		for (int i = 0; i < 4; ++i) {
			state2.sections[i].hand.cursor = buffer.readByte();

			for (int j = 0; j < 19; ++j) {
				state2.sections[i].hand.bytes[j] = buffer.readByte();
			}
		}
	}

	/**
	 * Adds a tile to handLists. For my seat it is inserted in ascending order: [11,13,15] plus 14
	 * stops at slot 2, moves 15 right and gives [11,13,14,15]; a tile larger than all the others
	 * goes to the end. For other seats only the count grows. Always returns true.
	 */
	boolean addTileToHand(int seatIndex, byte tileValue) {
		if (seatIndex == this.getMySeat()) {
			int pos;
			for (pos = 0; pos < handLists[seatIndex].cursor; ++pos) {
				if (tileValue < handLists[seatIndex].bytes[pos]) {
					for (int i = handLists[seatIndex].cursor; i > pos; --i) {
						handLists[seatIndex].bytes[i] = handLists[seatIndex].bytes[i - 1];
					}
					break;
				}
			}

			handLists[seatIndex].bytes[pos] = tileValue;
			handLists[seatIndex].cursor++;
			return true;
		} else {
			handLists[seatIndex].cursor++;
			return true;
		}
	}

	/**
	 * Compacts a seat's state2 hand by removing each 99 and shifting the rest left: [11,99,99,15]
	 * becomes [11,15] with cursor 2. i does not advance after a removal, so consecutive 99s are
	 * all removed.
	 */
	void removeTakenTiles(byte seatIndex) {
		if (state2.sections[seatIndex].hand.cursor >= 1) {
			int i = 0;

			while (i < state2.sections[seatIndex].hand.cursor) {
				if (state2.sections[seatIndex].hand.bytes[i] == 99) {
					for (int j = i; j < state2.sections[seatIndex].hand.cursor - 1; ++j) {
						state2.sections[seatIndex].hand.bytes[j] = state2.sections[seatIndex].hand.bytes[j + 1];
					}

					--state2.sections[seatIndex].hand.cursor;
				} else {
					++i;
				}
			}
		}
	}

	/**
	 * Flies a tile from the seat's claim point to its next river slot (handEndPoints). If a flight
	 * view already exists, the first one is reused, so the tile animateGangTiles parked at the
	 * claim point moves instead of being duplicated. Message 203 appends the tile to the river
	 * after 300 ms.
	 */
	void animateChiTiles(byte seatIndex, byte claimTile) {
		int viewSeat = this.seatToView(seatIndex);
		if (chiViews.size() > 0) {
			chiViews.get(0).playTilePoints(2, seatIndex, claimTile, this.claimOrigins[viewSeat],
					this.handEndPoints[viewSeat], true);
		} else {
			TileMoveView moveView = new TileMoveView(context3, this);
			tableLayer.addView(moveView);
			moveView.playTilePoints(2, seatIndex, claimTile, this.claimOrigins[viewSeat],
					this.handEndPoints[viewSeat], true);
			chiViews.add(moveView);
		}

		sendMessage(203, claimTile * 10 + seatIndex, (Object) null, 300);
	}

	/**
	 * Dispatches game packets by code: 100 starts a round, 101 settles it, 102 opens a claim
	 * window, 105 carries the dice, 106 starts a turn, 108 is a discard, 110 a claim result, 111 a
	 * draw, 115 a rules vote and 199 score and chip changes. Every case ends with a redraw.
	 */
	@Override
	public void onRefresh(int what, byte[] data, int arg) {
		switch (what) {
		case 100:
			this.readGameState(new PacketBuffer(data), true);
			this.diceValue = 0;
			this.markedTile = 0;
			this.logoFrames = 0;
			this.startTimer();
			// State 1 runs the dice animation in onDrawGame, which counts logoFrames up from 0.
			this.setState(1);
			this.playSound("sound/dice.wav");
			break;
		case 101: {
			this.hideClaimButtons();
			this.flushPendingDiscard();
			this.clearChiViews();
			this.discardButton.setVisibility(View.GONE);

			for (int i = 0; i < 4; ++i) {
				this.handNameViews[i].refresh();
			}

			drawnSelected = false;
			this.showNotice(false);
			this.stopTimer();
			this.clearTimers();

			// The packet also replaces each hand, and the setState(0) below makes drawDiscardPiles
			// show every hand face up.
			this.readSettlementState(new PacketBuffer(data));
			if (scoreTable.kind >= 0 && scoreTable.flag > 0) {
				String prefix;
				if (hasBet(scoreTable.kind)) {
					prefix = "sound/" + soundPrefix + "/male/" + soundPrefix + "_male_";
				} else {
					prefix = "sound/" + soundPrefix + "/female/" + soundPrefix + "_female_";
				}

				// group picks the closing clip: 64, 16, 32 (a shared end sound), 1, 2, 4 and 8
				// each have their own file, and any other value plays hu_le.
				if (scoreTable.group == 64) {
					this.playSound(prefix + "jing_diao.wav");
				} else if (scoreTable.group == 16) {
					this.playSound(prefix + "huan_zhuang.wav");
				} else if (scoreTable.group == 32) {
					this.playSound("sound/end.wav");
				} else if (scoreTable.group == 1) {
					this.playSound(prefix + "dian_pao.wav");
				} else if (scoreTable.group == 2) {
					this.playSound(prefix + "zi_mo.wav");
				} else if (scoreTable.group == 4) {
					this.playSound(prefix + "gang_kai.wav");
				} else if (scoreTable.group == 8) {
					this.playSound(prefix + "qiang_gang.wav");
				} else {
					this.playSound(prefix + "hu_le.wav");
				}
			}

			this.setState(0);

			for (int i = 0; i < 4; ++i) {
				this.scorePanel2.setPlayer(i, GameUtils.getAvatar(seats[i].userId, seats[i].gender),
						seats[i].nickname);
			}

			this.scorePanel2.setResult(scoreTable.scores, scoreTable.weights, scoreTable.ranks, scoreTable.tileBuffer.cursor,
					scoreTable.tileBuffer.bytes, scoreTable.flag, scoreTable.position);
			GameUtils.showView(this.scorePanel2, 180, 120);
			// Builds a bracketed list of the four ranks, such as [2,-1,-1,0]; count always reaches
			// 4, so the tip is always shown.
			String tip = "[";
			int count = 0;

			for (int i = 0; i < 4; ++i) {
				if (count == 0) {
					tip = tip + scoreTable.ranks[i];
				} else {
					tip = tip + "," + scoreTable.ranks[i];
				}

				++count;
			}

			tip = tip + "]";
			if (count > 0) {
				this.showTip(tip);
			}

			if (!this.isWatching()) {
				// A watcher gets no bonus check; otherwise the second argument is 3 when my seat
				// is kind and slot is 4 or 8, and 0 in other cases.
				if (this.getMySeat() == scoreTable.kind && (scoreTable.slot == 4 || scoreTable.slot == 8)) {
					this.checkBonus(scoreTable.ranks[this.getMySeat()] > 0, 3);
					break;
				}
				this.checkBonus(scoreTable.ranks[this.getMySeat()] > 0, 0);
			}
			break;
		}
		case 102:
			this.hideClaimButtons();
			this.tileSelectView.updatePosition();
			// State 5 is set before readRoundStart because that method shows the buttons only in
			// state 5.
			this.setState(5);
			this.readRoundStart(new PacketBuffer(data));
			if (currentSeat == getMySeat()) {
				// With the notice up, packet 200 goes out after one second; otherwise the third
				// untouched window in a row turns the notice on.
				if (this.isNoticeShown()) {
					this.sendMessage(101, 0, (Object) null, 1000);
					break;
				}
				++idleCount;
				if (idleCount >= 3 && !this.isNoticeShown()) {
					idleCount = 0;
					this.showNotice(true);
					this.sendMessage(101, 0, (Object) null, 1000);
				}
			}
			break;
		case 105: {
			PacketBuffer buffer = new PacketBuffer(data);
			// An arg above 100 packs dice*100 + tile, applied 100 ms later by message 105; any
			// positive arg also comes with a table snapshot.
			if (arg > 100) {
				this.diceValue = (byte) (arg / 100);
				this.sendMessage(105, arg, (Object) null, 100);
			}

			if (arg > 0) {
				this.readGameState(buffer, true);
			}
			break;
		}
		case 106: {
			this.flushPendingDiscard();
			this.tileSelectView.updatePosition();
			PacketBuffer buffer = new PacketBuffer(data);
			// The seat byte becomes the current seat, and the countdown runs for that seat.
			this.turnState.value = buffer.readByte();
			this.currentSeat = this.turnState.value;
			this.setState(3);
			this.stopTimer();
			this.logoFrames = 0;
			this.startCountdown(this.currentSeat, 12);
			if (this.currentSeat == this.getMySeat()) {
				if (this.isNoticeShown()) {
					this.sendMessage(101, 0, (Object) null, 1000);
					break;
				}
				++this.idleCount;
				if (this.idleCount >= 3) {
					this.idleCount = 0;
					this.showNotice(true);
					this.sendMessage(101, 0, (Object) null, 1000);
					break;
				}
				// If a tile was already selected before the turn began, the discard button appears
				// at once.
				if (this.selectedTile > 0 && (this.selectedIndex >= 0 || this.drawnSelected)) {
					this.discardButton.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
		case 108: {
			// A draw still pending becomes the held drawn tile first, so that the code below can
			// merge it or treat it as the tile discarded.
			if (this.pendingTileCode > 0) {
				byte seat = (byte) (this.pendingTileCode % 10);
				byte tile = (byte) (this.pendingTileCode / 10);
				this.drawnTile.left = seat;
				this.drawnTile.right = tile;
			}

			this.pendingTileCode = 0;
			this.hideClaimButtons();
			this.tileSelectView.updatePosition();
			this.discardButton.setVisibility(View.GONE);

			for (int i = 0; i < 4; ++i) {
				this.handNameViews[i].refresh();
			}

			PacketBuffer buffer = new PacketBuffer(data);
			this.lastDiscard.left = buffer.readByte();
			this.lastDiscard.right = buffer.readByte();
			this.setState(5);
			// 播放出牌时音效
			this.playClaimSound(this.lastDiscard.left, this.lastDiscard.right);
			this.stopTimer();
			this.clearTimers();
			if (this.lastDiscard.left == this.getMySeat()) {
				this.selectedIndex = -1;
				this.drawnSelected = false;
			}

			this.rebuildHandList(lastDiscard.left);

			int offset;
			byte drawn;
			if (drawnTile.left >= 0 && drawnTile.right > 0) {
				// 先把摸到的牌并入手牌
				this.addTileToHand(drawnTile.left, drawnTile.right);
				// A discard equal to the drawn code is treated as the drawn tile itself, so
				// nothing flies into the hand. Otherwise one copy leaves the hand and the drawn
				// tile flies into its sorted slot; the tile count is unchanged, so no shift is
				// needed.
				if (this.lastDiscard.right == this.drawnTile.right) {
					this.drawnTile.left = -1;
					this.drawnTile.right = 0;
					offset = 0;
					drawn = 0;
				} else {
					drawn = this.drawnTile.right;
					this.removeTileFromHand(this.lastDiscard.left, this.lastDiscard.right, -1);
					offset = 0;
				}
			} else {
				// Without a drawn tile the hand loses one tile, and drawDiscardPiles starts view 0
				// half a step further right, because its start x is (screen - 65 - total) / 2 + 46
				// and total drops by one step.
				offset = this.seatToView(this.lastDiscard.left) == 0 ? showSprite1.getFrameWidth() / 2 : 0;
				this.removeTileFromHand(this.lastDiscard.left, this.lastDiscard.right, -1);
				drawn = 0;
			}
			// The discard is parked at the discarder's claim point and removed from handLists
			// before the re-sort targets are computed.
			this.animateGangTiles(this.lastDiscard.left, this.lastDiscard.right);
			this.removeHandTile(this.lastDiscard.left, this.lastDiscard.right);

			// 出牌动画
			this.animatePlayDiscards(this.lastDiscard.left, drawn, offset);
			this.drawnTile.left = -1;
			this.drawnTile.right = 0;
			break;
		}
		case 110:
			// lastDiscard is cleared before flushPendingDiscard, so a claimed discard goes into
			// the meld and is not flown to the river.
			this.pendingTileCode = 0;
			this.lastDiscard.left = -1;
			this.lastDiscard.right = 0;
			this.hideClaimButtons();
			this.flushPendingDiscard();
			this.stopTimer();
			this.clearTimers();
			this.readActionResult(new PacketBuffer(data), (byte) arg);
			break;
		case 111: {
			PacketBuffer buffer = new PacketBuffer(data);
			byte pickSeat = buffer.readByte();
			byte pickValue = buffer.readByte();
			this.pendingTileCode = 0;
			// While the previous discard is still parked, the draw waits, packed as tile*10+seat,
			// until message 203 starts it after the discard reaches the river; otherwise it flies
			// now.
			if (this.lastDiscard.left >= 0 && this.lastDiscard.right > 0) {
				this.pendingTileCode = pickValue * 10 + pickSeat;
			}

			this.flushPendingDiscard();
			this.hideClaimButtons();
			this.tileSelectView.updatePosition();

			this.lastDiscard.left = -1;
			this.lastDiscard.right = 0;
			// 剩余牌少一张
			--this.wallCount;
			this.setState(4);
			if (this.pendingTileCode == 0) {
				this.animateDrawTile(pickSeat, pickValue);
			}
			break;
		}
		case 115: {
			byte voteSeat = new PacketBuffer(data).readByte();
			this.ruleSettingView.setRules(arg, false);
			// The rules dialog opens when another seat sent the rules and
			// ruleSettingView.isAgreeSetting() is false.
			if (voteSeat != this.getMySeat() && !this.ruleSettingView.isAgreeSetting()) {
				this.ruleSettingView.showCentered();
			}
			break;
		}
		case 199: {
			PacketBuffer buffer = new PacketBuffer(data);

			// 积分设置
			for (int seatIndex = 0; seatIndex < 4; ++seatIndex) {
				int scoreValue = buffer.readInt();
				if (scoreValue != 0) {
					this.showTipNode(seatIndex, scoreValue);
				}
			}

			boolean firstChip = true;

			for (int seatIndex = 0; seatIndex < 4; ++seatIndex) {
				// Each positive value packs amount*100 + two digits for moveMarker: 1523 gives
				// amount 15 and moveMarker(2, 3, 15). The chip sound plays once per packet.
				int betValue = buffer.readInt();
				if (betValue > 0) {
					int amount = betValue / 100;
					this.moveMarker(betValue % 100 / 10, betValue % 10, amount);
					if (firstChip) {
						this.playSound("public/chip.wav");
						firstChip = false;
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
	 * Paints one frame: the background stretched to the screen, seats, rule-name box, timer,
	 * names, GameView's layers, then rivers, melds and hands, and last the dice or the marked-tile
	 * box. drawRiverTiles and drawDiscardPiles also store the anchor points used by the next
	 * flights, so animation targets come from the most recent draw.
	 */
	@Override
	public void onDrawGame(Canvas canvas) {
		canvas.setDrawFilter(drawFilter);
		// 绘制背景
		int screenWidth = GameUtils.getScreenWidth();
		int screenHeight = GameUtils.getScreenHeight();
		int box = backgroundBitmap.getWidth();
		int boh = backgroundBitmap.getHeight();
		Rect src = new Rect(0, 0, box, boh);
		Rect dst = new Rect(0, 0, screenWidth, screenHeight);
		canvas.drawBitmap(backgroundBitmap, src, dst, null);

		int logoX = (screenWidth - logoBitmap.getWidth()) / 2;
		int logoY = (screenHeight - logoBitmap.getHeight()) / 2 - 15;

		this.drawSeats(canvas);
		Paint paint = new Paint();
		paint.setTextSize(16.0F);
		RectF rect = new RectF(8, 10, 68, 39);
		paint.setColor(0x1FFFFFFF);
		canvas.drawRoundRect(rect, 8.0F, 8.0F, paint);
		paint.setColor(0x6FDFEFFF);
		canvas.drawText(Session.getRuleName("Majiang"), 12, 30, paint);

		// 绘制时钟
		this.drawTimer(canvas);

		drawCardRects(canvas);

		drawText(canvas);

		this.drawFlying(canvas);
		// 底层动画
		this.drawBottomLayer(canvas);

		// 顶层动画
		this.drawTopLayer(canvas);

		// 绘制牌河
		drawRiverTiles(canvas);

		// 绘制手牌
		drawDiscardPiles(canvas);

		if (getState() == 1) {
			if (logoFrames < 6) {
				// 掷骰子动画：随机点数和位置
				++logoFrames;
				// Only faces 1 to 6 in state2.handBytes are drawn; a die of 0 or outside that
				// range is skipped.
				if (state2.handBytes[0] > 0 && state2.handBytes[0] <= 6) {
					int face = GameUtils.nextRandom() % 6;
					int diceX = screenWidth / 2 - 50 + GameUtils.nextRandom() % 100;
					int diceY = screenHeight / 2 - 50 + GameUtils.nextRandom() % 100;
					this.diceFlashPoints[0].set(diceX, diceY);
					this.diceSprite.drawFrame(canvas, 0, face, diceX, diceY, diceSprite.getFrameWidth() / 2,
							diceSprite.getFrameHeight() / 2);
				}

				if (state2.handBytes[1] > 0 && state2.handBytes[1] <= 6) {
					int face = GameUtils.nextRandom() % 6;
					int diceX = screenWidth / 2 - 80 + GameUtils.nextRandom() % 160;
					int diceY = screenHeight / 2 - 60 + GameUtils.nextRandom() % 120;
					// The second die moves 50 px right when it lands within 50 px of the first on
					// both axes, so the two do not overlap.
					if (Math.abs(diceFlashPoints[0].x - diceX) < 50 && Math.abs(diceFlashPoints[0].y - diceY) < 50) {
						diceX += 50;
					}

					diceFlashPoints[1].set(diceX, diceY);
					this.diceSprite.drawFrame(canvas, 0, face, diceX, diceY, diceSprite.getFrameWidth() / 2,
							diceSprite.getFrameHeight() / 2);
				}
			} else if (!this.pickupTileView.isShown()) {
				if (state2.handBytes[0] > 0 && state2.handBytes[0] <= 6) {
					int face = state2.handBytes[0] - 1;
					int diceX = diceFlashPoints[0].x;
					int diceY = diceFlashPoints[0].y;
					this.diceSprite.drawFrame(canvas, 0, face, diceX, diceY, diceSprite.getFrameWidth() / 2,
							diceSprite.getFrameHeight() / 2);
				}

				if (state2.handBytes[1] > 0 && state2.handBytes[1] <= 6) {
					int face = state2.handBytes[1] - 1;
					int diceX = diceFlashPoints[1].x;
					int diceY = diceFlashPoints[1].y;
					this.diceSprite.drawFrame(canvas, 0, face, diceX, diceY, diceSprite.getFrameWidth() / 2,
							diceSprite.getFrameHeight() / 2);
				}
			}
		} else if (markedTile > 0 || diceValue > 0) {
			int frameWidth = outSprites[0].getFrameWidth();
			int frameHeight = outSprites[0].getFrameHeight();
			int boxX = GameUtils.getScreenWidth() - frameWidth - 7;
			paint.setStrokeWidth(2.0F);
			paint.setColor(0x5F789ABC);
			rect.set(boxX, 51, boxX + frameWidth + 2, 52 + frameHeight + 16);
			canvas.drawRoundRect(rect, 3.0F, 3.0F, paint);
			byte markedIndex = this.tileToSpriteIndex(markedTile);
			byte shownIndex = markedTile == 0 && diceValue > 0 ? this.tileToSpriteIndex(diceValue) : markedIndex;
			this.outSpritesBig[0].drawFrame(canvas, 0, shownIndex - 1, boxX + 1, 53, frameWidth, frameHeight);
			paint.setTextSize(9.0F);
			paint.setStrokeWidth(0.0F);
			paint.setColor(Color.YELLOW);
			if (markedTile == 0 && diceValue > 0) {
				canvas.drawText("\u7ffb\u765e", boxX + 1, 52 + frameHeight + 11, paint);
			} else {
				canvas.drawText("\u765e\u5b50", boxX + 1, 52 + frameHeight + 11, paint);
			}
		}
	}

	/**
	 * Removes one copy of tileValue from handLists. For my seat the later entries shift left and
	 * the freed last slot is zeroed; if the code is absent nothing changes and the result is
	 * false. For other seats only the count drops.
	 */
	boolean removeHandTile(int seatIndex, byte tileValue) {
		boolean removed = false;
		if (handLists[seatIndex].cursor >= 1) {
			if (seatIndex == this.getMySeat()) {
				int pos;
				for (pos = 0; pos < handLists[seatIndex].cursor; ++pos) {
					if (tileValue == handLists[seatIndex].bytes[pos]) {
						for (int i = pos; i < handLists[seatIndex].cursor - 1; ++i) {
							handLists[seatIndex].bytes[i] = handLists[seatIndex].bytes[i + 1];
						}
						break;
					}
				}

				// pos equals cursor only when the search ran off the end without a match.
				if (pos != handLists[seatIndex].cursor) {
					handLists[seatIndex].bytes[handLists[seatIndex].cursor - 1] = 0;
					handLists[seatIndex].cursor--;
					removed = true;
				}
				return removed;
			}
			handLists[seatIndex].cursor--;
			removed = true;
		}
		return removed;
	}

	/**
	 * Opens the exit dialog.
	 */
	@Override
	public void onRefreshData() {
		exitView.showCentered();
	}

	/**
	 * 用该座位的手牌重建handLists中的记录
	 */
	void rebuildHandList(byte seatIndex) {
		// Entries marked 99 are skipped, so handLists becomes the compacted hand in the same
		// order.
		handLists[seatIndex].cursor = 0;

		for (int i = 0; i < state2.sections[seatIndex].hand.cursor; ++i) {
			if (state2.sections[seatIndex].hand.bytes[i] != 99) {
				handLists[seatIndex].bytes[handLists[seatIndex].cursor] = state2.sections[seatIndex].hand.bytes[i];
				++handLists[seatIndex].cursor;
			}
		}
	}

	/**
	 * Handles a full table status. A null or 4-byte payload means no round is running: it carries
	 * only the rule code, resets the wall and dealer index and shows the start button with invite
	 * or change-desk. A longer payload rebuilds a round in progress: state, an ignored int, the
	 * full snapshot, the claim record, a discard flag, rules, turn seat, two discard bytes and the
	 * marked tile.
	 */
	@Override
	public void onStatusPacket(byte[] data, int arg) {
		super.onStatusPacket(data, arg);

		logoFrames = 0;
		idleCount = 0;
		pendingTileCode = 0;

		PacketBuffer buffer = new PacketBuffer(data);
		if (data == null || data.length == 4) {
			this.wallCount = 0;
			this.state2.phase = -1;
			int rules = buffer.readInt();
			if (this.ruleSettingView != null) {
				// A negative rule code applies the saved rules; if isSaveSetting() is true they go
				// out at once through sendRoundEnd, otherwise the dialog opens. A code of 0 or
				// more opens the dialog unless isAgreeSetting() is true.
				this.ruleSettingView.setRules(rules >= 0 ? rules : this.ruleSettingView.getSavedRules(), rules < 0);
				if (rules >= 0) {
					if (!this.ruleSettingView.isAgreeSetting()) {
						this.ruleSettingView.showCentered();
					}
				} else if (!this.ruleSettingView.isSaveSetting()) {
					this.ruleSettingView.showCentered();
				} else {
					this.sendRoundEnd(this.ruleSettingView.getRules());
				}
			}

			for (int i = 0; i < 4; ++i) {
				this.lastTileFlags[i] = 0;
			}

			startButton.setVisibility(View.VISIBLE);
			if (hasRoomNo()) {
				wxInviteButton.setVisibility(View.VISIBLE);
				changeDeskButton.setVisibility(View.GONE);
			} else {
				changeDeskButton.setVisibility(View.VISIBLE);
				wxInviteButton.setVisibility(View.GONE);
			}
			invalidate();
			return;
		}

		// settle runs first so that its resets do not wipe the snapshot read below.
		settle();
		this.setState(buffer.readInt());
		buffer.readInt();
		this.readGameState(buffer, true);
		this.readRoundStart(buffer);
		int hasDiscard = buffer.readInt();
		this.ruleSettingView.setRules(buffer.readInt(), false);
		this.turnState.value = buffer.readByte();
		// currentSeat comes from the turn byte only in state 3; in state 5 readRoundStart has
		// already set it.
		if (this.getState() == 3) {
			this.currentSeat = this.turnState.value;
		}

		// The two discard bytes are always present and are skipped when no discard is parked.
		if (hasDiscard > 0) {
			this.lastDiscard.left = buffer.readByte();
			this.lastDiscard.right = buffer.readByte();
		} else {
			this.lastDiscard.left = -1;
			this.lastDiscard.right = 0;
			buffer.readByte();
			buffer.readByte();
		}

		this.diceValue = 0;
		this.markedTile = buffer.readByte();
		this.drawnTile.left = -1;
		this.drawnTile.right = 0;
		if (this.currentSeat == this.getMySeat() && this.getState() == 3) {
			this.startCountdown(this.currentSeat, 12);
		}

		invalidate();
	}

	@Override
	public void showThemeSettings() {
		settingView.showCentered();
	}

	/**
	 * Brings the state2 hand in line with handLists. While a round runs, the compacted handLists
	 * replaces it and drops the 99 marks; once the round is over (state 0 or less), handLists is
	 * ignored and the 99 entries are compacted in place.
	 */
	void syncHandList(byte seatIndex) {
		if (this.getState() <= 0) {
			this.removeTakenTiles(seatIndex);
		} else {
			state2.sections[seatIndex].hand.cursor = handLists[seatIndex].cursor;

			for (int i = 0; i < handLists[seatIndex].cursor; ++i) {
				state2.sections[seatIndex].hand.bytes[i] = handLists[seatIndex].bytes[i];
			}
		}
	}

	/**
	 * For each occupied seat, draws the name in a 60 px box, cut to five characters when wider,
	 * and the dealer mark where state2.phase equals the seat index. Then it draws the room number
	 * at the bottom right and calls GameView's own drawFlying.
	 */
	@Override
	public void drawFlying(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(0xFF000000);

		paint.setAntiAlias(true);
		// 绘制用户名
		for (int i = 0; i < 4; i++) {
			if (isSeatUsed(i)) {
				int seatView = this.seatToView(i);
				int textStartX = this.getSeatPosition(seatView).x - 5;
				int textStartY = this.getSeatPosition(seatView).y + 64;
				int txtWidth = (int) paint.measureText(this.getSeatName(i));
				paint.setColor(0x26123456);
				canvas.drawRoundRect(new RectF(textStartX, textStartY - 12, textStartX + 60, textStartY + 5), 6.0F, 6.0F, paint);
				paint.setColor(0xBFDFEFFF);
				if (txtWidth > 60) {
					canvas.drawText(this.getSeatName(i).substring(0, 5), textStartX, textStartY, paint);
				} else {
					canvas.drawText(this.getSeatName(i), textStartX + (60 - txtWidth) / 2, textStartY, paint);
				}

				// 庄家标志
				if (state2.phase == i) {
					canvas.drawBitmap(dealerMarkBitmap, this.getSeatPosition(seatView).x + 50 - dealerMarkBitmap.getWidth()
							- 1, this.getSeatPosition(seatView).y + 50 - dealerMarkBitmap.getHeight() - 1, null);
				}
			}
		}

		// 绘制桌号
		if (this.roomNo > 0) {
			paint.setColor(0x5FFFFFFF);
			String txt = "桌号:" + roomNo;
			int textWidth = (int) paint.measureText(txt);
			canvas.drawText(txt, GameUtils.getScreenWidth() - textWidth - 50, GameUtils.getScreenHeight() - 11, paint);
		}

		super.drawFlying(canvas);
	}

	void showDebugMessage(String text) {
		GameUtils.logDebug(text);
	}

	/**
	 * Screen coordinate of a hand slot in a view: x for view 0 (rightwards by tileWidth) and view
	 * 2 (leftwards by cellWidth), y for view 1 (upwards by cellHeight) and view 3 (downwards).
	 * Origin 100 with width 40 puts slot 3 of view 0 at 220. Other view values give 0.
	 */
	int getSeatStartX(int seatIndex, int offset) {
		int result = 0;
		if (seatIndex == 0) {
			result = seatOrigins[seatIndex].x + getTileWidth() * offset;
		} else if (seatIndex == 2) {
			result = seatOrigins[seatIndex].x - cellWidths[seatIndex] * offset;
		} else if (seatIndex == 1) {
			result = seatOrigins[seatIndex].y - cellHeights[seatIndex] * offset;
		} else if (seatIndex == 3) {
			result = seatOrigins[seatIndex].y + cellHeights[seatIndex] * offset;
		}

		return result;
	}

	/**
	 * 计算补杠牌在副露中的位置
	 */
	int getSeatEdgePosition(int seatIndex, int tileValue) {
		// Walks back from the meld row end one meld at a time until it reaches the peng (count 2)
		// whose first tile is tileValue, stopping on that meld's middle tile. View 0, spacing 30,
		// one meld, row end 300: 300 - 5 - 60 = 235, the middle of a meld drawn at 205, 235 and
		// 265. Side views use a fixed spacing of 17, as drawDiscardPiles does.
		int seatView = this.seatToView(seatIndex);
		int viewSeatX = handStartPoints[seatView].x;
		int viewSeatY = handStartPoints[seatView].y;
		int tileSpacing = getSpriteWidth(seatView);
		if (seatView == 1 || seatView == 3) {
			tileSpacing = 17;
		}

		if (state2.sections[seatIndex].meldCount > 0) {
			if (seatView == 0) {
				viewSeatX -= 5;
			} else if (seatView == 2) {
				viewSeatX += 3;
			} else if (seatView == 1) {
				viewSeatY += 7;
			} else {
				viewSeatY -= 7;
			}
		}

		for (int m = state2.sections[seatIndex].meldCount - 1; m >= 0; --m) {
			if (seatView == 0) {
				viewSeatX -= tileSpacing * 2;
			} else if (seatView == 2) {
				viewSeatX += tileSpacing;
			} else if (seatView == 1) {
				viewSeatY += tileSpacing;
			} else {
				viewSeatY -= tileSpacing * 2;
			}

			if (tileValue == state2.sections[seatIndex].melds[m].buffer[0] && state2.sections[seatIndex].melds[m].count == 2) {
				break;
			}

			if (seatView == 0) {
				viewSeatX -= tileSpacing + 5;
			} else if (seatView == 2) {
				viewSeatX += tileSpacing + 3;
			} else if (seatView == 1) {
				viewSeatY += tileSpacing + 7;
			} else {
				viewSeatY -= tileSpacing + 7;
			}
		}

		return seatView == 0 || seatView == 2 ? viewSeatX : viewSeatY;
	}

	/**
	 * 绘制余牌、副露和手牌
	 */
	void drawDiscardPiles(Canvas canvas) {
		// Besides painting, it records each view's meld row end (handStartPoints), hand start
		// (seatOrigins) and drawn-tile slot (meldEndPoints), plus handRect and meldRect for my
		// seat; flights and touch handling read these. A slot holding 99 keeps its space but stays
		// blank, so a flying tile can occupy it.
		int screenWidth = GameUtils.getScreenWidth();
		int screenHeight = GameUtils.getScreenHeight();
		int tileW = showSprite1.getFrameWidth();
		int tileH = showSprite1.getFrameHeight();
		boolean reveal;
		// Once the round is over (state 0 or less), other seats' hands and concealed gangs are
		// drawn face up.
		if (this.getState() <= 0) {
			reveal = true;
		} else {
			reveal = false;
		}

		RectF rect = new RectF();
		Paint paint = new Paint();

		// The wall box sits left of the corner marked-tile box and is hidden during the dice roll;
		// a one-digit count moves 3 px right, and counts of 100 or more are not written.
		if (wallCount > 0 && this.getState() != 1) {
			int gap = this.outSprites[0].getFrameWidth() + 4;
			int boxX = GameUtils.getScreenWidth() - this.outSprites[0].getFrameWidth() - 6 - gap;
			// 绘制余牌背景
			rect.set(boxX - 1, 51, outSprites[0].getFrameWidth() + boxX + 3, outSprites[0].getFrameHeight() + 52 + 16);
			paint.setColor(0x5F789ABC);
			paint.setStrokeWidth(2.0F);
			paint.setAntiAlias(true);
			canvas.drawRoundRect(rect, 3.0F, 3.0F, paint);
			// 绘制余牌背面
			backSprite1.drawFrame(canvas, 0, 0, boxX + 1, 53, backBitmap1.getWidth(), backBitmap1.getHeight());

			// 绘制余牌数
			int textX = boxX + 2;
			if (wallCount < 10) {
				textX += 3;
			}

			paint.setColor(Color.WHITE);
			paint.setTextSize(12.0F);
			if (wallCount < 100) {
				canvas.drawText("" + wallCount, textX + 1, 67, paint);
			}

			textX -= 2;
			if (wallCount < 10) {
				textX -= 3;
			}

			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(0.0F);
			paint.setTextSize(9.0F);
			textX++;
			canvas.drawText("余牌", textX, outSprites[0].getFrameHeight() + 52 + 11, paint);
		}

		RectF fuRect = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
		for (int seat = 0; seat < 4; ++seat) {
			int seatView = this.seatToView(seat);
			byte handCount = state2.sections[seat].hand.cursor;
			// The hand buffer holds 19 bytes, so a larger count is logged and capped.
			if (handCount > 19) {
				this.showDebugMessage("异常： num = " + (int) handCount);
				handCount = 19;
			}

			int sideStepY = 16;
			// View 0 centres melds and hand together with x = (screen - 65 - total) / 2 + 46,
			// where each meld takes three face steps plus 5 px. Screen 800, step 40, 13 tiles and
			// no melds: (735 - 520) / 2 + 46 = 153.
			if (seatView == 0) {
				int step = this.showSprite1.getFrameWidth();
				int totalWidth = step * handCount + (step * 3 + 5) * state2.sections[seat].meldCount;
				int x = (screenWidth - 65 - totalWidth) / 2 + 46;
				int meldStep = this.outSprites[seatView].getFrameWidth();
				int meldY = screenHeight - tileH - 4 + 9;

				// 座位0：副露
				for (int m = 0; m < state2.sections[seat].meldCount; m++) {
					int next;
					// Count 16 shows three backs with the middle face 6 px higher; counts 8 and 4
					// add a fourth copy of the middle face 4 px above it.
					if (state2.sections[seat].melds[m].count == 16) {
						this.backSprite1.drawFrame(canvas, 0, 0, x, meldY, this.backBitmap1.getWidth(), this.backBitmap1.getHeight());
						int x2 = x + meldStep;
						this.backSprite1.drawFrame(canvas, 0, 0, x2, meldY, this.backBitmap1.getWidth(), this.backBitmap1.getHeight());
						byte middle = this.tileToSpriteIndex(state2.sections[seat].melds[m].buffer[1]);
						this.outSpritesBig[seatView].drawFrame(canvas, 0, middle - 1, x2, meldY - 6,
								this.outSprites[seatView].getFrameWidth(), this.outSprites[seatView].getFrameHeight());
						int x3 = x2 + meldStep;
						this.backSprite1.drawFrame(canvas, 0, 0, x3, meldY, this.backBitmap1.getWidth(), this.backBitmap1.getHeight());
						next = x3 + meldStep;
					} else {
						byte first = this.tileToSpriteIndex(state2.sections[seat].melds[m].buffer[0]);
						this.outSpritesBig[seatView].drawFrame(canvas, 0, first - 1, x, meldY,
								this.outSprites[seatView].getFrameWidth(), this.outSprites[seatView].getFrameHeight());
						int x2 = x + meldStep;
						int second = this.tileToSpriteIndex(state2.sections[seat].melds[m].buffer[1]);
						outSpritesBig[seatView].drawFrame(canvas, 0, second - 1, x2, meldY,
								outSprites[seatView].getFrameWidth(), outSprites[seatView].getFrameHeight());
						if (state2.sections[seat].melds[m].count == 8 || state2.sections[seat].melds[m].count == 4) {
							second--;
							outSpritesBig[seatView].drawFrame(canvas, 0, second, x2, meldY - 4,
									outSprites[seatView].getFrameWidth(), outSprites[seatView].getFrameHeight());
						}
						int x3 = x2 + meldStep;
						byte third = this.tileToSpriteIndex(state2.sections[seat].melds[m].buffer[2]);
						outSpritesBig[seatView].drawFrame(canvas, 0, third - 1, x3, meldY,
								outSprites[seatView].getFrameWidth(), outSprites[seatView].getFrameHeight());
						next = x3 + meldStep;
					}
					// Each meld is followed by a 5 px gap.
					x = next + 5;
				}

				handStartPoints[seatView].x = x;
				handStartPoints[seatView].y = meldY;
				int handY = meldY - 9;
				handRect.set(x, handY, step * handCount + x, handY + tileH);
				boolean fuMarked = false;
				seatOrigins[seatView].x = x;
				seatOrigins[seatView].y = handY;

				// 座位0：手牌
				for (int k = 0; k < handCount; k++) {
					if (state2.sections[seat].hand.bytes[k] == 99) {
						x += step;
					} else {
						int lift;
						// The selected slot is drawn 10 px higher.
						if (this.selectedIndex == k) {
							lift = -10;
						} else {
							lift = 0;
						}

						byte tile = state2.sections[seat].hand.bytes[k];
						byte index = tileToSpriteIndex(state2.sections[seat].hand.bytes[k]);
						if (!this.tableLocked) {
							showSpriteBig1.drawFrame(canvas, 0, index - 1, x, handY + lift, tileW, tileH);
						} else {
							showSpriteBig2.drawFrame(canvas, 0, index - 1, x, handY + lift, tileW, tileH);
						}

						// 精遮罩
						if (state2.sections[seat].hand.bytes[k] == markedTile) {
							canvas.drawBitmap(jingMaskBitmap, x, handY + lift, null);
						}

						// Only the first tile equal to the seat's lastTileFlags gets the fu mask;
						// fuRect keeps its box.
						if (lastTileFlags[seat] > 0 && !fuMarked && tile == lastTileFlags[seat]) {
							fuMarked = true;
							fuRect.set(x - 1, handY - 1, x + tileW + 1, handY + tileH + 1);
							canvas.drawBitmap(fuMaskBitmap, x, handY + lift, null);
						}

						x += step;
					}
				}

				int drawnLift = 0;
				// 座位0：摸到的牌
				if (drawnTile.left == seat && drawnTile.right > 0) {
					// The drawn tile sits 10 px right of the hand, and meldRect, starting there,
					// is the touch area for selecting it.
					meldRect.set(x + 10, handY, x + 10 + totalWidth, handY + tileH);
					byte index = tileToSpriteIndex(drawnTile.right);
					if (drawnSelected) {
						drawnLift = -10;
					}

					showSpriteBig1.drawFrame(canvas, 0, index - 1, x + 10, handY + drawnLift, tileW, tileH);
					if (drawnTile.right == markedTile) {
						canvas.drawBitmap(jingMaskBitmap, x + 10, handY + drawnLift, null);
					}
				}

				// The drawn-tile slot is stored even when no tile is held, because draw flights
				// and calcTileCoordinate aim at it.
				meldEndPoints[seatView].x = x + 10;
				meldEndPoints[seatView].y = drawnLift + handY;
			} else {
				// View 1: melds stack upwards from near the bottom, each 58 px above the last,
				// with 17 px between their tiles; the hand column is centred vertically at 16 px
				// steps (17 when revealed) at an x that depends on screen width, and the drawn
				// tile sits one step plus 6 px above the first tile.
				if (seatView == 1) {
					int standX = screenWidth - this.standBitmap1.getWidth() - 15;
					int centeredY = (screenHeight - 60 - 16 * handCount) / 2 + 30;
					int meldX = standX - 6;
					int m = 0;
					int meldY = screenHeight - 43;
					while (m < this.state2.sections[seat].meldCount) {
						int y = meldY - 51;
						int next;
						if (this.state2.sections[seat].melds[m].count == 16) {
							this.backSprite2.drawFrame(canvas, 0, 0, meldX, y, this.backBitmap2.getWidth(), this.backBitmap2.getHeight());
							int y2 = y + 17;
							this.backSprite2.drawFrame(canvas, 0, 0, meldX, y2, this.backBitmap2.getWidth(), this.backBitmap2.getHeight());
							if (reveal) {
								byte middle = this.tileToSpriteIndex(this.state2.sections[seat].melds[m].buffer[1]);
								this.outSpritesBig[seatView].drawFrame(canvas, 0, middle - 1, meldX, y2 - 6,
										this.outSprites[seatView].getFrameWidth(), this.outSprites[seatView].getFrameHeight());
							} else {
								this.backSprite2.drawFrame(canvas, 0, 0, meldX, y2 - 6, this.backBitmap2.getWidth(),
										this.backBitmap2.getHeight());
							}
							int y3 = y2 + 17;
							this.backSprite2.drawFrame(canvas, 0, 0, meldX, y3, this.backBitmap2.getWidth(), this.backBitmap2.getHeight());
							next = y3 + 17;
						} else {
							byte first = this.tileToSpriteIndex(this.state2.sections[seat].melds[m].buffer[0]);
							this.outSpritesBig[seatView].drawFrame(canvas, 0, first - 1, meldX, y,
									this.outSprites[seatView].getFrameWidth(), this.outSprites[seatView].getFrameHeight());
							int y2 = y + 17;
							int second = this.tileToSpriteIndex(this.state2.sections[seat].melds[m].buffer[1]);
							this.outSpritesBig[seatView].drawFrame(canvas, 0, second - 1, meldX, y2,
									this.outSprites[seatView].getFrameWidth(), this.outSprites[seatView].getFrameHeight());
							if (this.state2.sections[seat].melds[m].count == 8
									|| this.state2.sections[seat].melds[m].count == 4) {
								second--;
								this.outSpritesBig[seatView].drawFrame(canvas, 0, second, meldX, y2 - 4,
										this.outSprites[seatView].getFrameWidth(), this.outSprites[seatView].getFrameHeight());
							}
							int y3 = y2 + 17;
							byte third = this.tileToSpriteIndex(this.state2.sections[seat].melds[m].buffer[2]);
							this.outSpritesBig[seatView].drawFrame(canvas, 0, third - 1, meldX, y3,
									this.outSprites[seatView].getFrameWidth(), this.outSprites[seatView].getFrameHeight());
							next = y3 + 17;
						}
						m++;
						meldY = next - 58;
					}

					this.handStartPoints[seatView].x = meldX;
					this.handStartPoints[seatView].y = meldY;
					int handX = screenWidth - 70;
					if (screenWidth > 480) {
						handX = screenWidth - 83;
					}

					int step;
					if (reveal) {
						step = 17;
					} else {
						step = 16;
					}

					int handY = (screenHeight - step * handCount) / 2 - step + 6;
					this.meldEndPoints[seatView].x = handX;
					this.meldEndPoints[seatView].y = handY - step - 6;
					if (this.drawnTile.left == seat && this.drawnTile.right > 0) {
						this.standSprite1.drawFrame(canvas, 0, 0, handX, handY - step - 6, this.standBitmap1.getWidth(),
								this.standBitmap1.getHeight());
					}

					boolean fuMarked = false;
					int frameW = this.outSprites[seatView].getFrameWidth();
					this.seatOrigins[seatView].x = handX;
					this.seatOrigins[seatView].y = handY;

					for (int k = 0; k < handCount; k++) {
						if (state2.sections[seat].hand.bytes[k] == 99) {
							handY += step;
						} else {
							if (reveal) {
								byte tile = state2.sections[seat].hand.bytes[k];
								byte index = this.tileToSpriteIndex(state2.sections[seat].hand.bytes[k]);
								this.outSpritesBig[seatView].drawFrame(canvas, 0, index - 1, handX, handY,
										this.outSprites[seatView].getFrameWidth(), this.outSprites[seatView].getFrameHeight());
								if (this.lastTileFlags[seat] > 0 && !fuMarked && tile == this.lastTileFlags[seat]) {
									fuMarked = true;
									fuRect.set(handX - 1, handY - 1, handX + frameW + 1, handY + step + 1);
									canvas.drawBitmap(this.fuMask1, handX, handY, null);
								}

								if (this.state2.sections[seat].hand.bytes[k] == this.markedTile) {
									canvas.drawBitmap(this.jingMask1, handX, handY, null);
								}
							} else {
								this.standSprite1.drawFrame(canvas, 0, 0, handX, handY, this.standBitmap1.getWidth(),
										this.standBitmap1.getHeight());
							}

							handY += step;
						}
					}
					continue;
				}

				// View 2: melds run leftwards from near the right edge, then the hand continues
				// leftwards at y 7 in standing-bitmap widths, or face widths when revealed; the
				// drawn tile goes 3 px beyond the last tile.
				if (seatView == 2) {
					int width = this.standBitmap2.getWidth();
					int handWidth = width * handCount;
					int x = screenWidth - 84;
					if (screenWidth > 480) {
						x -= 18;
					}

					int meldStep = this.outSprites[seatView].getFrameWidth();

					for (int m = 0; m < this.state2.sections[seat].meldCount; m++) {
						int next;
						if (this.state2.sections[seat].melds[m].count == 16) {
							this.backSprite1.drawFrame(canvas, 0, 0, x, 5, this.backBitmap1.getWidth(), this.backBitmap1.getHeight());
							int x2 = x - meldStep;
							this.backSprite1.drawFrame(canvas, 0, 0, x2, 5, this.backBitmap1.getWidth(), this.backBitmap1.getHeight());
							if (reveal) {
								byte middle = this.tileToSpriteIndex(this.state2.sections[seat].melds[m].buffer[1]);
								this.outSpritesBig[seatView].drawFrame(canvas, 0, middle - 1, x2, -1,
										this.outSprites[seatView].getFrameWidth(), this.outSprites[seatView].getFrameHeight());
							} else {
								this.backSprite1.drawFrame(canvas, 0, 0, x2, -1, this.backBitmap1.getWidth(),
										this.backBitmap1.getHeight());
							}
							int x3 = x2 - meldStep;
							this.backSprite1.drawFrame(canvas, 0, 0, x3, 5, this.backBitmap1.getWidth(), this.backBitmap1.getHeight());
							next = x3 - meldStep;
						} else {
							byte first = this.tileToSpriteIndex(this.state2.sections[seat].melds[m].buffer[0]);
							this.outSpritesBig[seatView].drawFrame(canvas, 0, first - 1, x, 5,
									this.outSprites[seatView].getFrameWidth(), this.outSprites[seatView].getFrameHeight());
							int x2 = x - meldStep;
							int second = this.tileToSpriteIndex(this.state2.sections[seat].melds[m].buffer[1]);
							this.outSpritesBig[seatView].drawFrame(canvas, 0, second - 1, x2, 5,
									this.outSprites[seatView].getFrameWidth(), this.outSprites[seatView].getFrameHeight());
							if (this.state2.sections[seat].melds[m].count == 8
									|| this.state2.sections[seat].melds[m].count == 4) {
								second--;
								this.outSpritesBig[seatView].drawFrame(canvas, 0, second, x2, 1,
										this.outSprites[seatView].getFrameWidth(), this.outSprites[seatView].getFrameHeight());
							}
							int x3 = x2 - meldStep;
							byte third = this.tileToSpriteIndex(this.state2.sections[seat].melds[m].buffer[2]);
							this.outSpritesBig[seatView].drawFrame(canvas, 0, third - 1, x3, 5,
									this.outSprites[seatView].getFrameWidth(), this.outSprites[seatView].getFrameHeight());
							next = x3 - meldStep;
						}
						x = next - 3;
					}

					this.handStartPoints[seatView].x = x;
					this.handStartPoints[seatView].y = 5;
					if (reveal) {
						width = this.outSprites[seatView].getFrameWidth();
					}

					x -= 3;
					boolean fuMarked = false;
					int frameW = this.outSprites[seatView].getFrameWidth();
					int frameH = this.outSprites[seatView].getFrameHeight();
					this.seatOrigins[seatView].x = x;
					this.seatOrigins[seatView].y = 7;

					for (int k = 0; k < handCount; k++) {
						if (this.state2.sections[seat].hand.bytes[k] == 99) {
							x -= width;
						} else {
							if (reveal) {
								byte tile = this.state2.sections[seat].hand.bytes[k];
								byte index = this.tileToSpriteIndex(this.state2.sections[seat].hand.bytes[k]);
								this.outSpritesBig[seatView].drawFrame(canvas, 0, index - 1, x, 7,
										this.outSprites[seatView].getFrameWidth(), this.outSprites[seatView].getFrameHeight());
								if (this.lastTileFlags[seat] > 0 && !fuMarked && tile == this.lastTileFlags[seat]) {
									fuMarked = true;
									fuRect.set(x - 1, 6, x + frameW + 1, frameH + 7 + 1);
									canvas.drawBitmap(this.fuMask2, x, 7, null);
								}

								if (this.state2.sections[seat].hand.bytes[k] == this.markedTile) {
									canvas.drawBitmap(this.jingMask2, x, 7, null);
								}
							} else {
								this.standSprite2.drawFrame(canvas, 0, 0, x, 7, this.standBitmap2.getWidth(),
										this.standBitmap2.getHeight());
							}

							x -= width;
						}
					}

					if (this.drawnTile.left == seat && this.drawnTile.right > 0) {
						this.standSprite2.drawFrame(canvas, 0, 0, x - 3, 7, this.standBitmap2.getWidth(),
								this.standBitmap2.getHeight());
					}

					this.meldEndPoints[seatView].x = x - 3;
					this.meldEndPoints[seatView].y = 7;
					continue;
				}

				// View 3: melds run down the left edge from y 40, or from 8 with more than two
				// melds, and the hand column is centred vertically at x 60 or 75, 16 px further
				// left when revealed; the drawn tile sits 10 px below the last tile.
				if (seatView == 3) {
					int y = 8;
					if (state2.sections[seat].meldCount <= 2) {
						y = 40;
					}

					for (int m = 0; m < this.state2.sections[seat].meldCount; m++) {
						int next;
						if (this.state2.sections[seat].melds[m].count == 16) {
							this.backSprite2.drawFrame(canvas, 0, 0, 10, y, this.backBitmap2.getWidth(), this.backBitmap2.getHeight());
							int y2 = y + 17;
							this.backSprite2.drawFrame(canvas, 0, 0, 10, y2, this.backBitmap2.getWidth(), this.backBitmap2.getHeight());
							if (reveal) {
								byte middle = this.tileToSpriteIndex(this.state2.sections[seat].melds[m].buffer[1]);
								this.outSpritesBig[seatView].drawFrame(canvas, 0, middle - 1, 10, y2 - 6,
										this.outSprites[seatView].getFrameWidth(), this.outSprites[seatView].getFrameHeight());
							} else {
								this.backSprite2.drawFrame(canvas, 0, 0, 10, y2 - 6, this.backBitmap2.getWidth(),
										this.backBitmap2.getHeight());
							}
							int y3 = y2 + 17;
							this.backSprite2.drawFrame(canvas, 0, 0, 10, y3, this.backBitmap2.getWidth(), this.backBitmap2.getHeight());
							next = y3 + 17;
						} else {
							byte first = this.tileToSpriteIndex(this.state2.sections[seat].melds[m].buffer[0]);
							this.outSpritesBig[seatView].drawFrame(canvas, 0, first - 1, 10, y,
									this.outSprites[seatView].getFrameWidth(), this.outSprites[seatView].getFrameHeight());
							int y2 = y + 17;
							int second = this.tileToSpriteIndex(this.state2.sections[seat].melds[m].buffer[1]);
							this.outSpritesBig[seatView].drawFrame(canvas, 0, second - 1, 10, y2,
									this.outSprites[seatView].getFrameWidth(), this.outSprites[seatView].getFrameHeight());
							if (this.state2.sections[seat].melds[m].count == 8
									|| this.state2.sections[seat].melds[m].count == 4) {
								second--;
								this.outSpritesBig[seatView].drawFrame(canvas, 0, second, 10, y2 - 4,
										this.outSprites[seatView].getFrameWidth(), this.outSprites[seatView].getFrameHeight());
							}
							int y3 = y2 + 17;
							byte third = this.tileToSpriteIndex(this.state2.sections[seat].melds[m].buffer[2]);
							this.outSpritesBig[seatView].drawFrame(canvas, 0, third - 1, 10, y3,
									this.outSprites[seatView].getFrameWidth(), this.outSprites[seatView].getFrameHeight());
							next = y3 + 17;
						}
						y = next + 7;
					}

					this.handStartPoints[seatView].x = 10;
					this.handStartPoints[seatView].y = y;
					int handX = 60;
					if (screenWidth > 480) {
						handX = 75;
					}

					if (reveal) {
						handX -= 16;
						sideStepY = 17;
					}

					int handY = (screenHeight - sideStepY * handCount) / 2 - sideStepY;
					boolean fuMarked = false;
					int frameW = this.outSprites[seatView].getFrameWidth();
					this.seatOrigins[seatView].x = handX;
					this.seatOrigins[seatView].y = handY;

					for (int k = 0; k < handCount; k++) {
						if (this.state2.sections[seat].hand.bytes[k] == 99) {
							handY += sideStepY;
						} else {
							if (reveal) {
								byte tile = this.state2.sections[seat].hand.bytes[k];
								byte index = this.tileToSpriteIndex(this.state2.sections[seat].hand.bytes[k]);
								this.outSpritesBig[seatView].drawFrame(canvas, 0, index - 1, handX, handY,
										this.outSprites[seatView].getFrameWidth(), this.outSprites[seatView].getFrameHeight());
								if (this.lastTileFlags[seat] > 0 && !fuMarked && tile == this.lastTileFlags[seat]) {
									fuMarked = true;
									fuRect.set(handX - 1, handY - 1, handX + frameW + 1, handY + sideStepY + 1);
									canvas.drawBitmap(this.fuMask3, handX, handY, null);
								}

								if (this.state2.sections[seat].hand.bytes[k] == this.markedTile) {
									canvas.drawBitmap(this.jingMask3, handX, handY, null);
								}
							} else {
								this.standSprite3.drawFrame(canvas, 0, 0, handX, handY, this.standBitmap3.getWidth(),
										this.standBitmap3.getHeight());
							}

							handY += sideStepY;
						}
					}

					if (this.drawnTile.left == seat && this.drawnTile.right > 0) {
						this.standSprite3.drawFrame(canvas, 0, 0, handX, handY + 10, this.standBitmap3.getWidth(),
								this.standBitmap3.getHeight());
					}

					this.meldEndPoints[seatView].x = handX;
					this.meldEndPoints[seatView].y = handY + 10;
				}
			}
		}
	}

	// 布局
	@Override
	public void onCreateViews() {
		// Places the four 50 px seat boxes (bottom left, right middle, top, left middle), the
		// icons next to them, the menu and the text position.
		super.onCreateViews();
		int screenWidth = GameUtils.getScreenWidth();
		int screenHeight = GameUtils.getScreenHeight();
		this.setSeatRect(0, 7, screenHeight - 73, 50, 50);
		this.setSeatRect(1, screenWidth - 56, screenHeight / 2 - 36, 50, 50);
		this.setSeatRect(2, screenWidth / 2 - 156, 7, 50, 50);
		this.setSeatRect(3, 7, screenHeight / 2 - 36, 50, 50);
		this.setIconPosition(0, 1, this.getSeatPosition(0).x + 50, this.getSeatPosition(0).y + 45);
		this.setIconPosition(1, 4, this.getSeatPosition(1).x, this.getSeatPosition(1).y + 5);
		this.setIconPosition(2, 3, this.getSeatPosition(2).x + 50, this.getSeatPosition(2).y + 5);
		this.setIconPosition(3, 3, this.getSeatPosition(3).x + 50, this.getSeatPosition(3).y + 5);
		this.setMenuRect(screenWidth - 49, 5);
		this.setTextPos(screenWidth - 40, screenHeight - 13);
	}

	/**
	 * 绘制牌河
	 */
	void drawRiverTiles(Canvas canvas) {
		// Lays each seat's discards (state2.parts) in lines of 8 and stores the next free slot in
		// handEndPoints, where animateChiTiles sends the next discard. View 0 fills rows left to
		// right above the hand, starting each new row frameH + 2 higher; after 10 discards the
		// next slot is startX + 2 * frameW in the second row.
		int screenWidth = GameUtils.getScreenWidth();
		int screenHeight = GameUtils.getScreenHeight();
		this.showSprite1.getFrameWidth();
		this.showSprite1.getFrameHeight();
		for (int seat = 0; seat < 4; ++seat) {
			int seatView = this.seatToView(seat);
			byte count = this.state2.parts[seat].cursor;
			int frameW = this.outSprites[seatView].getFrameWidth();
			int frameH = this.outSprites[seatView].getFrameHeight();
			if (seatView == 0) {
				int y = screenHeight - this.showSprite1.getFrameHeight() - frameH - 15;
				int startX = (screenWidth - frameW * 8) / 2;
				int x = startX;

				for (int k = 0; k < count; ++k) {
					byte index = this.tileToSpriteIndex(this.state2.parts[seat].bytes[k]);
					this.outSpritesBig[seatView].drawFrame(canvas, 0, index - 1, x, y, this.outSprites[seatView].getFrameWidth(), this.outSprites[seatView].getFrameHeight());
					x += frameW;
					if ((k + 1) % 8 == 0) {
						y -= frameH + 2;
						x = startX;
					}
				}

				this.handEndPoints[seatView].x = x;
				this.handEndPoints[seatView].y = y;
			} else if (seatView == 1) {
				int x = screenWidth - this.showSprite1.getFrameWidth() - frameW - 54;
				if (screenWidth > 480) {
					x -= 10;
				}

				// Side views overlap their tiles by 3 px vertically.
				frameH -= 3;
				int columnHeight = frameH * 8;
				int baseY = columnHeight + (screenHeight - columnHeight) / 2 - frameH - 2;
				// View 1 columns grow leftwards and tiles upwards; after 10 discards the next slot
				// is one column left (frameW + 2) and two tiles up. Tiles are drawn from the last
				// one back, so lower tiles paint over those above them.
				this.handEndPoints[seatView].x = count > 0 ? x - (count - 1) / 8 * (frameW + 2) : x;
				this.handEndPoints[seatView].y = baseY - count % 8 * frameH;

				for (int k = count - 1; k >= 0; --k) {
					byte index = this.tileToSpriteIndex(this.state2.parts[seat].bytes[k]);
					int tileX = x - k / 8 * (frameW + 2);
					int tileY = baseY - k % 8 * frameH;
					this.outSpritesBig[seatView].drawFrame(canvas, 0, index - 1, tileX, tileY, this.outSprites[seatView].getFrameWidth(), this.outSprites[seatView].getFrameHeight());
				}
			} else {
				// View 2 fills rows right to left from the top, moving down a row after each 8
				// tiles.
				if (seatView == 2) {
					int y = 43;
					int rowWidth = frameW * 8;
					int startX = rowWidth + (screenWidth - rowWidth) / 2 - frameW;
					int x = startX;

					for (int k = 0; k < count; ++k) {
						byte index = this.tileToSpriteIndex(this.state2.parts[seat].bytes[k]);
						this.outSpritesBig[seatView].drawFrame(canvas, 0, index - 1, x, y, this.outSprites[seatView].getFrameWidth(), this.outSprites[seatView].getFrameHeight());
						x -= frameW;
						if ((k + 1) % 8 == 0) {
							y += frameH + 2;
							x = startX;
						}
					}

					this.handEndPoints[seatView].x = x;
					this.handEndPoints[seatView].y = y;
					continue;
				}
				// View 3 fills columns top to bottom, moving right a column after each 8 tiles.
				if (seatView == 3) {
					int x = 80;
					if (screenWidth > 480) {
						x = 95;
					}

					frameH -= 3;
					int startY = (screenHeight - frameH * 8) / 2;
					int y = startY;

					for (int k = 0; k < count; ++k) {
						byte index = this.tileToSpriteIndex(this.state2.parts[seat].bytes[k]);
						this.outSpritesBig[seatView].drawFrame(canvas, 0, index - 1, x, y, this.outSprites[seatView].getFrameWidth(), this.outSprites[seatView].getFrameHeight());
						y += frameH;
						if ((k + 1) % 8 == 0) {
							x += frameW + 2;
							y = startY;
						}
					}

					this.handEndPoints[seatView].x = x;
					this.handEndPoints[seatView].y = y;
				}
			}
		}
	}

	/**
	 * Prepares the sound pool with initSound(99), picks the voice prefix from the exit dialog or
	 * the stored game_mj_peiying value, and loads the chip, dice and end effects plus the
	 * tile-name, action and settlement clips for both voices. soundReady is set only after the
	 * last load.
	 */
	@Override
	public void onClear() {
		initSound(99);
		if (exitView != null) {
			soundPrefix = ExitDialogView.voicePrefix(exitView.getVoiceType());
		} else {
			soundPrefix = ExitDialogView.voicePrefix(GameUtils.getInt("game_mj_peiying", 0));
		}
		loadSound("public/chip.wav");
		loadSound("sound/dice.wav");
		loadSound("sound/end.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_tiao1.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_tiao2.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_tiao3.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_tiao4.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_tiao5.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_tiao6.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_tiao7.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_tiao8.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_tiao9.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_wang1.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_wang2.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_wang3.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_wang4.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_wang5.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_wang6.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_wang7.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_wang8.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_wang9.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_tong1.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_tong2.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_tong3.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_tong4.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_tong5.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_tong6.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_tong7.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_tong8.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_tong9.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_feng1.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_feng2.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_feng3.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_feng4.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_zi1.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_zi2.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_zi3.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_chi.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_peng.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_gang.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_an_gang.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_ting.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_bu_hua.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_huan_zhuang.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_hu.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_hu_le.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_dian_pao.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_zi_mo.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_jing_diao.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_qiang_gang.wav");
		loadSound("sound/" + soundPrefix + "/male/" + soundPrefix + "_male_gang_kai.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_tiao1.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_tiao2.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_tiao3.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_tiao4.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_tiao5.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_tiao6.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_tiao7.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_tiao8.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_tiao9.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_wang1.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_wang2.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_wang3.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_wang4.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_wang5.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_wang6.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_wang7.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_wang8.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_wang9.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_tong1.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_tong2.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_tong3.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_tong4.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_tong5.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_tong6.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_tong7.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_tong8.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_tong9.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_feng1.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_feng2.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_feng3.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_feng4.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_zi1.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_zi2.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_zi3.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_chi.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_peng.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_gang.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_an_gang.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_ting.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_bu_hua.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_huan_zhuang.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_hu.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_hu_le.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_dian_pao.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_zi_mo.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_jing_diao.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_qiang_gang.wav");
		loadSound("sound/" + soundPrefix + "/female/" + soundPrefix + "_female_gang_kai.wav");
		soundReady = true;
	}

	/**
	 * Empty layer hooks called by onDrawGame.
	 */
	void drawTopLayer(Canvas canvas) {
	}

	void drawBottomLayer(Canvas canvas) {
	}

	/**
	 * The GestureDetector callbacks here return false or do nothing; hand touches are handled in
	 * onTouchEvent.
	 */
	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent event, MotionEvent event1, float velocityX, float velocityY) {
		return false;
	}

	// 布局
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		int screenWidth = GameUtils.getScreenWidth();
		int screenHeight = GameUtils.getScreenHeight();

		int hw = screenWidth / 2;
		settingsButton.layout(48, 10, 76, 38);

		// #region 开始按钮
		int btnx = hw - 75;
		int btny = screenHeight - 171 + 30;
		// In a numbered room the start and invite/change-desk buttons move 12 px left; the invite
		// button is 28 px wider.
		if (hasRoomNo()) {
			btnx -= 12;
		}

		startButton.layout(btnx, btny, btnx + 60, btny + 37);
		// #end region

		// #region 换桌按钮
		int deskX = hw + 15;
		if (hasRoomNo()) {
			deskX -= 12;
		}

		changeDeskButton.layout(deskX, btny, deskX + 60, btny + 37);
		wxInviteButton.layout(deskX, btny, 60 + deskX + 28, 37 + btny);
		// #end region

		// #region 听、吃、碰、杠、胡和弃按钮
		int count = 2;
		for (int i = 0; i < 4; ++i) {
			count++;
		}

		// The row starts at (screen - 215) / 2; seatVisible decides which of the first four
		// buttons take a slot, and hu and qi always follow them.
		int actionX = (screenWidth - 205 - 10) / 2;

		if (seatVisible[0]) {
			tingButton.layout(actionX, btny, actionX + 41, btny + 41);
			actionX += 44;
		}

		if (seatVisible[1]) {
			chiButton.layout(actionX, btny, actionX + 41, btny + 41);
			actionX += 44;
		}

		if (seatVisible[2]) {
			pengButton.layout(actionX, btny, actionX + 41, btny + 41);
			actionX += 44;
		}

		if (seatVisible[3]) {
			gangButton.layout(actionX, btny, actionX + 41, btny + 41);
			actionX += 44;
		}

		huButton.layout(actionX, btny, actionX + 41, btny + 41);
		actionX += 44;
		qiButton.layout(actionX, btny, actionX + 41, 41 + btny);
		// #end region

		// #region 托管按钮
		int trusteeY = screenHeight - 112;
		trusteeButton.layout(3, trusteeY, 59, trusteeY + 37);
		// #end region

		int centerX = screenWidth / 2 - 30;
		int centerY = screenHeight / 2 + 12;

		// #region 出牌按钮
		int outWidth = this.outSprites[0].getFrameWidth();
		// The discard button sits 3 px right of view 0's first river row, 18 px above that row's
		// top.
		int discardX = outWidth * 8 + (screenWidth - outWidth * 8) / 2 + 3;
		int discardY = screenHeight - this.showSprite1.getFrameHeight() - this.outSprites[0].getFrameHeight() - 33;
		discardButton.layout(discardX, discardY, discardX + 58, 37 + discardY);
		// #end region

		// #region 结果视图
		int hgap = (screenWidth - 410) / 2;
		int vgap = (screenHeight - 260) / 2;
		scorePanel2.layout(hgap, vgap, 410 + hgap, 260 + vgap);
		// #end region

		// #region 规则选择框
		hgap = (screenWidth - 440) / 2;
		vgap = (screenHeight - 280) / 2;
		ruleSettingView.layout(hgap, vgap, 440 + hgap, 280 + vgap);
		// #end region

		hgap = (screenWidth - 260) / 2;
		vgap = (screenHeight - 280) / 2;
		exitView.layout(hgap, vgap, 260 + hgap, 280 + vgap);

		// #region 设置窗口
		hgap = (screenWidth - 350) / 2;
		vgap = (screenHeight - 260) / 2;
		settingView.layout(hgap, vgap, 350 + hgap, 260 + vgap);
		// #end region

		// #region 吃牌选择
		hgap = (screenWidth - 180) / 2;
		vgap = (screenHeight - 80) / 2 - 20;
		tileSelectView.setOffset(90, 40);
		tileSelectView.layout(hgap, vgap, 180 + hgap, 80 + vgap);
		// #end region

		// #region 出牌位置
		hgap = (screenWidth - 40) / 2;
		// Claim points: bottom centre 120 px above the bottom, 142 px in from the right edge, top
		// centre at y 78, and x 102 on the left; each view's out-tile view and label sit on its
		// point.
		int v = screenHeight - 120;

		this.claimOrigins[0].x = hgap;
		this.claimOrigins[0].y = v;
		this.outTileViews[0].setOffset(hgap, v);
		this.outTileViews[0].layout(hgap, v, hgap + 40, v + 40);
		this.handNameViews[0].setPosition(hgap - 5, v);
		this.handNameViews[0].layout(hgap - 5, v, hgap + 40 - 5, v + 40);
		// pickupTileView and remainTileView sit above view 0's claim point.
		this.pickupTileView.setOffset(hgap, v - 80);
		this.pickupTileView.layout(hgap, v - 80, hgap + 40, v - 80 + 40);
		this.remainTileView.setPosition(hgap - 5, v + 40 - 10);
		this.remainTileView.layout(hgap - 5, v + 40 - 80, hgap + 40 + 5, v + 40 - 80 + 40 + 10);

		hgap = screenWidth - 142;
		v = (screenHeight - 40) / 2;
		this.claimOrigins[1].x = hgap;
		this.claimOrigins[1].y = v;
		this.outTileViews[1].setOffset(hgap, v);
		this.outTileViews[1].layout(hgap, v, hgap + 40, v + 40);
		this.handNameViews[1].setPosition(hgap, v);
		this.handNameViews[1].layout(hgap, v, hgap + 40, v + 40);

		hgap = (screenWidth - 40) / 2;
		this.claimOrigins[2].x = hgap;
		this.claimOrigins[2].y = 78;
		this.outTileViews[2].setOffset(hgap, 78);
		this.outTileViews[2].layout(hgap, 78, hgap + 40, 118);
		this.handNameViews[2].setPosition(hgap - 5, 78);
		this.handNameViews[2].layout(hgap - 5, 78, 40 + hgap - 5, 118);

		v = (screenHeight - 40) / 2;
		this.claimOrigins[3].x = 102;
		this.claimOrigins[3].y = v;
		this.outTileViews[3].setOffset(102, v);
		this.outTileViews[3].layout(102, v, 142, v + 40);
		this.handNameViews[3].setPosition(102, v);
		this.handNameViews[3].layout(102, v, 142, 40 + v);
		// #end region
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	@Override
	public boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	// 手牌的触摸事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Handles touches GameView leaves. The rule-name box toggles the rules dialog, the first
		// tap after a round closes the result panel, an open tile selector gets updatePosition and
		// the touch is declined, and a down within 300 ms of the previous one clears the
		// selection. Otherwise the touched hand slot or drawn tile is selected. Selection shows
		// the discard button only on my turn in state 3, and any touch resets idleCount.
		boolean result = true;
		if (!super.onTouchEvent(event)) {
			int action = event.getAction();
			int touchX = (int) event.getX();
			int touchY = (int) event.getY();
			idleCount = 0;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// 开关规则选择框
				if (new RectF(6.0F, 8.0F, 68.0F, 39.0F).contains(touchX, touchY)) {
					if (this.ruleSettingView.isShown()) {
						this.ruleSettingView.hideCentered();
						return result;
					}
					this.ruleSettingView.showCentered();
					return result;
				}

				if (!this.hideScorePanel()) {
					if (this.tileSelectView.isShown()) {
						this.tileSelectView.updatePosition();
						return false;
					}

					// 双击取消选择
					if (event.getEventTime() - this.lastTouchTime < 300L) {
						this.selectedIndex = -1;
						this.drawnSelected = false;
						this.discardButton.setVisibility(View.GONE);
						this.redraw();
						return result;
					}

					// Only a down that passes the double-tap test becomes the new reference time.
					this.lastTouchTime = event.getDownTime();
					if (this.handRect.contains(touchX, touchY) && !this.tableLocked) {
						// Slot = (x - handRect.left) / face width, counting blank 99 slots too:
						// left 153, width 40 and x 250 give slot 2. An index past cursor shows a
						// toast instead.
						int index = (touchX - this.handRect.left) / this.showSprite1.getFrameWidth();
						if (index < this.state2.sections[getMySeat()].hand.cursor) {
							this.selectedIndex = index;
							this.drawnSelected = false;
							this.selectedTile = this.state2.sections[getMySeat()].hand.bytes[this.selectedIndex];
							if (this.getState() == 3 && this.currentSeat == this.getMySeat()) {
								this.discardButton.setVisibility(View.VISIBLE);
							}
						} else {
							GameUtils.showToast("出牌异常");
						}
					} else if (this.currentSeat == this.getMySeat() && this.drawnTile.left == this.getMySeat()
							&& this.drawnTile.right > 0 && this.meldRect.contains(touchX, touchY)) {
						// 选择摸到的牌
						this.drawnSelected = true;
						this.selectedIndex = -1;
						this.selectedTile = this.drawnTile.right;
						if (this.getState() == 3 && this.currentSeat == this.getMySeat()) {
							this.discardButton.setVisibility(View.VISIBLE);
						}
					}

					this.redraw();
					return result;
				}
				break;
			// Release and drag over the hand repeat the selection, so the finger can slide to
			// another tile before letting go.
			case MotionEvent.ACTION_UP:
				if (this.handRect.contains(touchX, touchY) && !this.tableLocked) {
					int index = (touchX - this.handRect.left) / this.showSprite1.getFrameWidth();
					if (index < this.state2.sections[getMySeat()].hand.cursor) {
						this.selectedIndex = index;
						this.drawnSelected = false;
						this.selectedTile = this.state2.sections[getMySeat()].hand.bytes[this.selectedIndex];
						if (this.getState() == 3 && this.currentSeat == this.getMySeat()) {
							this.discardButton.setVisibility(View.VISIBLE);
						}
					} else {
						GameUtils.showToast("出牌异常");
					}
				} else if (this.drawnTile.left == this.getMySeat() && this.drawnTile.right > 0
						&& this.meldRect.contains(touchX, touchY)) {
					this.drawnSelected = true;
					this.selectedIndex = -1;
					this.selectedTile = this.drawnTile.right;
					if (this.getState() == 3 && this.currentSeat == this.getMySeat()) {
						this.discardButton.setVisibility(View.VISIBLE);
					}
				}

				this.redraw();
				return result;
			case MotionEvent.ACTION_MOVE:
				if (this.handRect.contains(touchX, touchY) && !this.tableLocked) {
					int index = (touchX - this.handRect.left) / this.showSprite1.getFrameWidth();
					if (index < this.state2.sections[getMySeat()].hand.cursor) {
						this.selectedIndex = index;
						this.drawnSelected = false;
						this.selectedTile = this.state2.sections[getMySeat()].hand.bytes[this.selectedIndex];
						if (this.getState() == 3 && this.currentSeat == this.getMySeat()) {
							this.discardButton.setVisibility(View.VISIBLE);
						}
						return result;
					}
					GameUtils.showToast("出牌异常");
					return result;
				}
				if (this.currentSeat == this.getMySeat() && this.drawnTile.left == this.getMySeat()
						&& this.drawnTile.right > 0 && this.meldRect.contains(touchX, touchY)) {
					this.drawnSelected = true;
					this.selectedIndex = -1;
					this.selectedTile = this.drawnTile.right;
					if (this.getState() == 3 && this.currentSeat == this.getMySeat()) {
						this.discardButton.setVisibility(View.VISIBLE);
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
	 * Sends packet 115 with no payload and the rule code as its argument; onStatusPacket calls it
	 * when saved rules apply.
	 */
	public void sendRoundEnd(int rule) {
		this.sendBytes(115, (byte[]) null, rule);
	}

	/**
	 * Starts a BoardRefreshRunnable on a new thread on each call.
	 */
	public void startAutoPlay(int rule) {
		BoardRefreshRunnable task = new BoardRefreshRunnable(this);
		new Thread(task).start();
	}

	/**
	 * Theme 1 loads the blue background, 2 gray, 3 green and any other value red; onDrawGame
	 * stretches it over the whole screen.
	 */
	public void setBackgroundTheme(int prefInt) {
		if (prefInt == 1) {
			this.backgroundBitmap = GameUtils.loadAssetBitmap("public/mj_back_blue.jpg");
		} else if (prefInt == 2) {
			this.backgroundBitmap = GameUtils.loadAssetBitmap("public/mj_back_gray.jpg");
		} else if (prefInt == 3) {
			this.backgroundBitmap = GameUtils.loadAssetBitmap("public/mj_back_green.jpg");
		} else {
			this.backgroundBitmap = GameUtils.loadAssetBitmap("public/mj_back_red.jpg");
		}

		this.invalidate();
	}

	/**
	 * Reloads the painted tile sheets: 1 blue, 2 red, 3 green, yellow otherwise. Only the Big
	 * faces, backs and standing sprites change; layout sizes still come from the yellow sheets
	 * loaded in the constructor, and the drawFrame calls pass those sizes.
	 */
	public void setTileTheme(int prefInt) {
		String s = "yellow";
		if (prefInt == 1) {
			s = "blue";
		} else if (prefInt == 2) {
			s = "red";
		} else if (prefInt == 3) {
			s = "green";
		}

		// 麻将牌正面
		this.showSpriteBig1 = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + s + "/show1_" + s + ".png"), 1, 42);
		this.showSpriteBig2 = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + s + "/show2_" + s + ".png"), 1, 42);
		this.outSpritesBig[0] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + s + "/out0_" + s + ".png"), 1, 42);
		this.outSpritesBig[1] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + s + "/out1_" + s + ".png"), 1, 42);
		this.outSpritesBig[2] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + s + "/out2_" + s + ".png"), 1, 42);
		this.outSpritesBig[3] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + s + "/out3_" + s + ".png"), 1, 42);
		// 麻将牌背面
		this.backSprite1 = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + s + "/back02_" + s + ".png"));
		this.backSprite2 = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + s + "/back13_" + s + ".png"));
		// 右侧麻将牌
		this.standSprite1 = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + s + "/stand1_" + s + ".png"));
		// 对面麻将牌
		this.standSprite2 = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + s + "/stand2_" + s + ".png"));
		// 左侧麻将牌
		this.standSprite3 = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + s + "/stand3_" + s + ".png"));
		this.invalidate();
	}

	/**
	 * Width of a discard face in the given view, taken from computeLayout.
	 */
	int getSpriteWidth(int index) {
		return spriteWidths[index];
	}

	int getSpriteHeight(int index) {
		return spriteHeights[index];
	}

}
