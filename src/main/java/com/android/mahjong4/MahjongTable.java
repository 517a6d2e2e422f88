/*
 * Runs the client-side table for a four-seat mahjong game. Server packets arrive in onRefresh and
 * onStatusPacket and update the shared model in gameState, actionEvent, meldEvent, lastDiscard and
 * pendingDiscard. They also start short tile animations whose later steps come back through
 * delayed messages in handleMessage. Each animated hand change keeps two copies of a hand: the
 * drawn hand in gameState, where removed tiles are marked 99, and handSnapshots, the target that
 * handleMessage copies back once the delay has passed. Drawing recomputes anchor points that the
 * animations and touch handling read afterwards. Player choices go back to the server as packed
 * bytes through sendActionEvent, discardTile and sendCancel.
 */
package com.android.mahjong4;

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

public class MahjongTable extends GameView implements GestureDetector.OnGestureListener
{
	final boolean enabled4 = true;
	
	/**
	 * Shared round model filled by readGameState and readSettlement: dice values in scores, the
	 * wall total, each seat's discard list and each seat's team with its drawn hand and melds. All
	 * of it is indexed by server seat, not by screen position.
	 */
	SeatState gameState = new SeatState(this);
	/**
	 * Seat allowed to act now. Action packets 102 and 106 and a resume set it, and sendActionEvent
	 * sets it to -1. Every call method checks it, so repeat taps are ignored until the server
	 * names a seat again.
	 */
	int turnSeat;
	int lastSeat2 = 0;
	PlayerHand[] playerStates = new PlayerHand[4];
	/**
	 * Holds the seat byte from packet 106 and from a resume; turnSeat is copied from it.
	 */
	TileSelector seatInfo = new TileSelector(this);
	
	// start point of each seat's standing tiles
	Point[] seatOrigins = new Point[4];
	
	/**
	 * Anchor where each view's next meld is placed. drawPlayerHand rewrites it on every frame as
	 * the end of the melds it drew, and the meld animations and getMeldEndPos start from it. Every
	 * Point array here is indexed by the value of seatToView, which drawPlayerHand places at the
	 * bottom (0), right (1), top (2) and left (3) of the screen.
	 */
	Point[] meldOrigins = new Point[4];
	/**
	 * computeLayout overwrites both steps from sprite sizes. Because outWidths[1] equals the
	 * view-1 discard cell width and standHeights[1] equals the view-1 stand bitmap height, they
	 * come out as 28 and 16 again.
	 */
	int meldStepX = 28;
	int meldStepY = 16;
	
	/**
	 * Screen centre shifted up 10 px, set by computeLayout; showDiscard starts each drawn tile's
	 * flight from here.
	 */
	Point tableOrigin;

	/**
	 * Last meld reported by packet 110. Message 205 reads it again once the delay has passed, so a
	 * second result arriving within that delay would change what gets committed.
	 */
	MeldState meldEvent = new MeldState(this);
	/**
	 * Seat (phase) and tile (step) of the discard still shown at its seat's centre spot. A phase
	 * of -1 with step 0 means there is none, and applyLastDiscard moves it into the river.
	 */
	TurnState lastDiscard = new TurnState(this);
	Marker[] playerSeats = new Marker[4];
	/**
	 * Seat (phase) and tile (step) of a drawn tile kept apart from the hand. It is drawn 10 px
	 * right of the bottom hand, or as a back tile beside the other hands. A phase of -1 means no
	 * drawn tile is waiting.
	 */
	TurnState pendingDiscard = new TurnState(this);
	/**
	 * Current offer from packet 102 or a resume. Its score bits decide which call buttons appear,
	 * and the call methods fill its melds and send it back.
	 */
	GameSlot actionEvent = new GameSlot(this);
	/**
	 * A draw held back while the previous discard is still flying to the river, packed as tile *
	 * 10 + seat (tile 23 for seat 2 gives 232). Message 203 replays it once the river flight ends,
	 * and packet 108 adopts it as the drawn tile.
	 */
	int pendingKey = 0;
	ScoreState settleInfo = new ScoreState(this);
	/**
	 * Tiles left in the wall. readGameState sets it from the total, each draw packet 111 lowers it
	 * by one, and drawPlayerHand shows it only while it is above zero.
	 */
	int wallCount = 0;
	/**
	 * Tile value picked by touch, from the hand or the drawn tile. discardTile resets it to 0, and
	 * packet 106 shows the discard button only while it is non-zero and a selection exists.
	 */
	byte selectedTile = 0;
	boolean canAct = true;
	/**
	 * Chooser that offerChi opens when more than one sequence fits. While it is shown, a touch
	 * only calls its updatePosition.
	 */
	TileInfoView waitingView = null;
	/**
	 * Per-view call labels. setAction shows the text, and message 102, delayed by 1500, refreshes
	 * them.
	 */
	ActionLabelView[] playerTiles = new ActionLabelView[4];
	DiscardView[] playerMeldViews = new DiscardView[4];
	/**
	 * Per seat, the winning tile reported with call bit 0x40, or 0 for none. drawPlayerHand puts a
	 * mask over the first hand tile that matches it.
	 */
	byte[] highlightTiles = new byte[4];
	ActionLabelView topLabel = null;
	DiscardView bottomLabel = null;
	RuleSettingView menuDialog = null;
	MusicSelectView voiceDialog = null;
	ThemeSelectView startDialog = null;
	
	int selectedSeat2 = -1;
	/**
	 * Folder and file prefix for voice sounds; onClear replaces it with the code of the chosen
	 * voice before loading sounds.
	 */
	String voicePrefix = "pt";
	byte touchState = 0;
	byte ackState = 0;
	
	/**
	 * Filled by packet 113 and by a resume. Its tiles entries choose the tiles that get a mask and
	 * the corner box, and counts holds the per-seat pair drawn as a badge.
	 */
	RefineInfo refineInfo = new RefineInfo(this);

	/**
	 * Per-view spot of the drawn tile beside each hand, written by drawPlayerHand. Draws fly to
	 * it, and added melds start from it.
	 */
	Point[] actionOrigins = new Point[4];
	/**
	 * Per-view centre spot where a fresh discard is shown, set by onLayout.
	 */
	Point[] discardEnds = new Point[4];
	/**
	 * Per-view next free slot in each river, written by drawRiver; showSelectedTile flies the
	 * discard there.
	 */
	Point[] riverEnds = new Point[4];
	
	// UI
	Button btnStart;
	Button btnChangeDesk;
	Button btnInvite;
	Button btnTrustee;
	Button btnSettings;
	Button btnListen = null;
	Button btnChi = null;
	Button btnPeng = null;
	Button btnGang = null;
	Button btnHu = null;
	Button btnQi = null;
	Button btnDiscard = null;
	
	/**
	 * Counts this player's turns in a row without a touch. onTouchEvent resets it; when it reaches
	 * 3 the notice is shown and message 101 is queued.
	 */
	int idleTicks = 0;
	
	Bitmap background = null;
	Bitmap dealerMark = null;
	Bitmap logo = null;
	Bitmap listenMark = null;
	Bitmap fuMask = null;
	Bitmap jingMask = null;
	Bitmap fuMask0 = null;
	Bitmap jingMask0 = null;
	Bitmap fuMask1 = null;
	Bitmap jingMask1 = null;
	Bitmap fuMask2 = null;
	Bitmap jingMask2 = null;
	Bitmap fuMask3 = null;
	Bitmap jingMask3 = null;

	/**
	 * Set when this player's listen call is confirmed. The hand is then drawn from the second
	 * sheet, and touches on it are ignored.
	 */
	boolean listening = false;
	/**
	 * Per-view sprite sizes, measured once by computeLayout.
	 */
	int[] outWidths = new int[4];
	int[] outHeights = new int[4];
	int[] backWidths = new int[4];
	int[] backHeights = new int[4];
	int[] standWidths = new int[4];
	int[] standHeights = new int[4];

	SpriteSheet smallHandSheet = null;
	SpriteSheet smallRevealSheet = null;
	SpriteSheet smallDiscardSheets[] = new SpriteSheet[4];
	SpriteSheet bigHandSheet = null;
	SpriteSheet bigRevealSheet = null;
	public SpriteSheet bigDiscardSheets[] = new SpriteSheet[4];
	SpriteSheet diceSheet = null;
	Bitmap backTileA = null;
	Bitmap backTileB = null;
	Bitmap standTileA = null;
	Bitmap standTileB = null;
	Bitmap standTileC = null;
	Bitmap pendingMark = null;
	SpriteSheet bigBackA = null;
	SpriteSheet bigBackB = null;
	SpriteSheet bigStandA = null;
	SpriteSheet bigStandB = null;
	SpriteSheet bigStandC = null;
	
	/**
	 * Per seat, the hand as it should look once the current animation ends. This player's copy is
	 * kept sorted by addTileToHand; for other seats only the count is reliable.
	 */
	HandTiles[] handSnapshots = new HandTiles[4];
	/**
	 * pendingViews holds discard, draw and meld flights, which clearPendingViews removes.
	 * discardViews holds the hand-rearranging flights, which message 206 removes.
	 */
	Vector<TileAnimView> pendingViews = new Vector<TileAnimView>();
	Vector<TileAnimView> discardViews = new Vector<TileAnimView>();
	
	int tileWidth;
	int tileGap = 16;
	int tileHeight;
	/**
	 * Touch areas for the bottom hand and for its drawn tile, rebuilt each time drawPlayerHand
	 * lays out view 0.
	 */
	Rect handRect = new Rect();
	Rect pendingRect = new Rect();
	/**
	 * True when the drawn tile, not a hand tile, is selected. selectedIndex is the chosen hand
	 * slot or -1, and setting one form of selection clears the other.
	 */
	boolean tsumoSelected = false;
	int selectedIndex = -1;
	/**
	 * Frames the dice have been drawn rolling; after 6 frames the real faces are drawn at the last
	 * positions.
	 */
	int diceFrames = 0;
	/**
	 * Dice positions from the latest rolling frame, reused for the final faces.
	 */
	Point diceTargets[] = new Point[2];
	long lastTapTime = 0L;
	
	SpriteSheet outMark;
	SpriteSheet bubbleSprite;
	
	/**
	 * Decides whether the listen, chi, peng and gang buttons get a slot in onLayout, in that
	 * order. The constructor clears entry 0.
	 */
	boolean seatVisible[] = new boolean[4];
	ResultBoardView resultView = null;

	Context context10;
	/**
	 * Full-screen layer that holds the flying tile animations.
	 */
	PanelLayout tableLayer;
	
	/**
	 * Builds the whole table: loads bitmaps and sheets, creates buttons and overlay views, adds
	 * them as children and sizes everything. computeLayout must run after the small sheets and
	 * stand bitmaps are loaded, since it measures them. It also allocates the anchor Points that
	 * onLayout and drawing fill later.
	 */
	public MahjongTable(Context context, RoomConnection connection)
	{
		super(context, connection);
		
		setBackgroundColor(0);
		seatMenu = new RecordView(context, this);
		selectedIndex = -1;
		tsumoSelected = false;
		// A dealer of -1 keeps the dealer mark hidden until readGameState sets a seat.
		gameState.dealer = -1;
		setState(0);
		
		context10 = context;
		tableLayer = new PanelLayout(context);
		addView(tableLayer);
		tableLayer.layout(0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());

		outMark = new SpriteSheet(GameUtils.loadBitmap(GameUtils.getResId("drawable", "sparrow_out")), 1, 1);
		bubbleSprite = new SpriteSheet(GameUtils.loadBitmap(GameUtils.getResId("drawable", "paopao")), 1, 1);
		
		waitingView = new TileInfoView(context, this);
		
		for (int i = 0; i < 4; i++)
		{
			highlightTiles[i] = 0;
			playerTiles[i] = new ActionLabelView(context);
			playerMeldViews[i] = new DiscardView(context, this);
		}
		
		topLabel = new ActionLabelView(context);
		bottomLabel = new DiscardView(context, this);
		// Starting dice positions; the rolling frames replace them.
		diceTargets[0] = new Point(230, 150);
		diceTargets[1] = new Point(260, 180);
		
		for (int i = 0; i < 4; i++)
		{
			seatVisible[i] = true;
		}
		seatVisible[0] = false;
		
		// Background and logo depend on text in the room description. setTableBackground replaces
		// the background again near the end of the constructor.
		if (connection.getRoomInfo().description.contains("南昌"))
		{
			background = GameUtils.loadAssetBitmap("public/414_736a_1.png");
			logo = GameUtils.loadAssetBitmap("jxsparrow/logo_nc.png");
		}
		else if (connection.getRoomInfo().description.contains("赣州"))
		{
			background = GameUtils.loadAssetBitmap("public/414_736a_2.png");
			logo = GameUtils.loadAssetBitmap("jxsparrow/logo_gangzhou.png");
		}
		logo = GameUtils.loadAssetBitmap("public/logo_dr.png");
		
		dealerMark = GameUtils.loadAssetBitmap("public/zhuang.png");
		diceSheet = new SpriteSheet(GameUtils.loadAssetBitmap("public/dice.png"), 1, 6);
		listenMark = GameUtils.loadAssetBitmap("public/ting.png");
		// Small sheets hold 42 cells in one row. Their cell sizes fix tile and step sizes for
		// layout, while the images drawn on screen come from the big sheets that setTileColor
		// loads.
		smallHandSheet = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/show1_sparrow.png"), 1, 42);
		smallRevealSheet = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/show2_sparrow.png"), 1, 42);
		smallDiscardSheets[0] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/out0_sparrow.png"), 1, 42);
		smallDiscardSheets[1] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/out1_sparrow.png"), 1, 42);
		smallDiscardSheets[2] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/out2_sparrow.png"), 1, 42);
		smallDiscardSheets[3] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/out3_sparrow.png"), 1, 42);
		
		backTileA = GameUtils.loadAssetBitmap("public/sparrow/yellow/back02.png");
		backTileB = GameUtils.loadAssetBitmap("public/sparrow/yellow/back13.png");
		standTileA = GameUtils.loadAssetBitmap("public/sparrow/yellow/stand1.png");
		standTileB = GameUtils.loadAssetBitmap("public/sparrow/yellow/stand2.png");
		standTileC = GameUtils.loadAssetBitmap("public/sparrow/yellow/stand3.png");
		fuMask = GameUtils.loadAssetBitmap("public/sparrow/fu_mask.png");
		jingMask = GameUtils.loadAssetBitmap("public/sparrow/jing_mask.png");

		fuMask0 = GameUtils.loadAssetBitmap("public/sparrow/fu_mask0.png");
		jingMask0 = GameUtils.loadAssetBitmap("public/sparrow/jing_mask0.png");

		fuMask1 = GameUtils.loadAssetBitmap("public/sparrow/fu_mask1.png");
		jingMask1 = GameUtils.loadAssetBitmap("public/sparrow/jing_mask1.png");

		fuMask2 = GameUtils.loadAssetBitmap("public/sparrow/fu_mask2.png");
		jingMask2 = GameUtils.loadAssetBitmap("public/sparrow/jing_mask2.png");

		fuMask3 = GameUtils.loadAssetBitmap("public/sparrow/fu_mask3.png");
		jingMask3 = GameUtils.loadAssetBitmap("public/sparrow/jing_mask3.png");
		
		btnSettings = addButton(GameUtils.getResId("drawable", "bt_set"), new PanelToggleListener(this));
		
		btnStart = new Button(GameUtils.getActivity());
		btnStart.setBackgroundResource(GameUtils.getResId("drawable", "bt_start"));
		btnStart.setOnClickListener(new ConfirmMoveListener(this));
		
		btnChangeDesk = new Button(GameUtils.getActivity());
		btnChangeDesk.setBackgroundResource(GameUtils.getResId("drawable", "bt_change_desk"));
		btnChangeDesk.setOnClickListener(new CancelListener(this));
		
		btnInvite = addLabeledButton(null, GameUtils.getResId("drawable", "bt_wxyq"), new SelectVariantListener(this));
		btnInvite.setVisibility(View.GONE);
		
		btnTrustee = new Button(GameUtils.getActivity());
		btnTrustee.setBackgroundResource(GameUtils.getResId("drawable", "bt_tuo"));
		btnTrustee.setOnClickListener(new StartRoundListener(this));
		
		btnDiscard = new Button(GameUtils.getActivity());
		btnDiscard.setBackgroundResource(GameUtils.getResId("drawable", "bt_chu"));
		btnDiscard.setOnClickListener(new RepeatListener(this));
		
		btnListen = new Button(GameUtils.getActivity());
		btnListen.setBackgroundResource(GameUtils.getResId("drawable", "bt_ting"));
		btnListen.setText("");
		btnListen.setOnClickListener(new SettleListener(this));
		
		btnChi = new Button(GameUtils.getActivity());
		btnChi.setBackgroundResource(GameUtils.getResId("drawable", "bt_chi"));
		btnChi.setText("");
		btnChi.setOnClickListener(new FourthActionListener(this));
		
		btnPeng = new Button(GameUtils.getActivity());
		btnPeng.setBackgroundResource(GameUtils.getResId("drawable", "bt_peng"));
		btnPeng.setText("");
		btnPeng.setOnClickListener(new FifthActionListener(this));
		
		btnGang = new Button(GameUtils.getActivity());
		btnGang.setBackgroundResource(GameUtils.getResId("drawable", "bt_gang"));
		btnGang.setText("");
		btnGang.setOnClickListener(new FirstActionListener(this));
		
		btnHu = new Button(GameUtils.getActivity());
		btnHu.setBackgroundResource(GameUtils.getResId("drawable", "bt_hu"));
		btnHu.setText("");
		btnHu.setOnClickListener(new SecondActionListener(this));
		
		btnQi = new Button(GameUtils.getActivity());
		btnQi.setBackgroundResource(GameUtils.getResId("drawable", "bt_qi"));
		btnQi.setText("");
		btnQi.setOnClickListener(new ThirdActionListener(this));
		
		// Every table button starts hidden; settle, finishRound, onStatusPacket and the packet
		// handlers show them by phase.
		btnStart.setVisibility(View.GONE);
		btnChangeDesk.setVisibility(View.GONE);
		btnListen.setVisibility(View.GONE);
		btnTrustee.setVisibility(View.GONE);
		btnChi.setVisibility(View.GONE);
		btnPeng.setVisibility(View.GONE);
		btnGang.setVisibility(View.GONE);
		btnHu.setVisibility(View.GONE);
		btnQi.setVisibility(View.GONE);
		btnDiscard.setVisibility(View.GONE);
		
		btnStart.setTextColor(0xffffffff);
		btnChangeDesk.setTextColor(0xffffffff);
		btnListen.setTextColor(0xffffffff);
		btnTrustee.setTextColor(0xffffffff);
		btnChi.setTextColor(0xffffffff);
		btnPeng.setTextColor(0xffffffff);
		btnGang.setTextColor(0xffffffff);
		btnHu.setTextColor(0xffffffff);
		btnQi.setTextColor(0xffffffff);
		btnDiscard.setTextColor(0xffffffff);
		waitingView.setVisibility(View.GONE);
		for (int i = 0; i < playerTiles.length; i++)
		{
			playerTiles[i].setVisibility(View.GONE);
			playerMeldViews[i].setVisibility(View.GONE);
		}
		topLabel.setVisibility(View.GONE);
		bottomLabel.setVisibility(View.GONE);
		
		resultView = new ResultBoardView(GameUtils.getActivity(), this);
		resultView.setVisibility(View.GONE);
		
		// Children are drawn in the order they are added, so the result board and then the dialogs
		// added below sit above the buttons and labels.
		addView(waitingView);
		for (int i = 0; i < playerTiles.length; i++)
		{
			addView(playerTiles[i]);
			addView(playerMeldViews[i]);
		}
		addView(topLabel);
		addView(bottomLabel);
		addView(btnStart);
		addView(btnChangeDesk);
		addView(btnTrustee);
		addView(btnListen);
		addView(btnChi);
		addView(btnPeng);
		addView(btnGang);
		addView(btnHu);
		addView(btnQi);
		addView(btnDiscard);
		addView(resultView);
		
		menuDialog = new RuleSettingView(GameUtils.getActivity(), this);
		menuDialog.setVisibility(View.GONE);
		addView(menuDialog);
		
		voiceDialog = new MusicSelectView(GameUtils.getActivity(), this);
		voiceDialog.setVisibility(View.GONE);
		addView(voiceDialog);
		
		startDialog = new ThemeSelectView(GameUtils.getActivity(), this);
		addView(startDialog);
		// The theme chooser stays visible only when no tile colour has been saved yet.
		if (GameUtils.getInt("game_mj_color", -1) >= 0)
			startDialog.setVisibility(View.GONE);
		// These load the background and the big sheets used for every tile drawn, so they must run
		// before the first draw.
		setTableBackground(startDialog.getSelectedBack());
		setTileColor(startDialog.getSelectedColor());
		
		prepareLayout();
		computeLayout();
		initViews();
	}

	/**
	 * Size getters take a view index, not a server seat.
	 */
	int getBackWidth(int seatIndex)
	{
		return backWidths[seatIndex];
	}

	int getBackHeight(int seatIndex)
	{
		return backHeights[seatIndex];
	}
	
	int getStandWidth(int seatIndex)
	{
		return standWidths[seatIndex];
	}

	int getStandHeight(int seatIndex)
	{
		return standHeights[seatIndex];
	}
	
	/**
	 * Resets the per-round UI. Start, change-desk and invite hide, the trustee button shows, and
	 * selection, listening, highlights and the wall count clear. onStatusPacket calls it before
	 * reading a full game state.
	 */
	@Override
	public void settle()
	{
		super.settle();
		prepareLayout();
		
		btnStart.setVisibility(View.GONE);
		btnChangeDesk.setVisibility(View.GONE);
		btnInvite.setVisibility(View.GONE);
		btnTrustee.setVisibility(View.VISIBLE);
		
		pendingKey = 0;
		listening = false;
		idleTicks = 0;
		tsumoSelected = false;
		
		for (int i = 0; i < 4; i++)
		{
			// Fills each seat's avatar and name on the result board so it is ready when settlement
			// shows it.
			resultView.setPlayerInfo(i, GameUtils.getAvatar(seats[i].userId, seats[i].gender), seats[i].nickname);
			highlightTiles[i] = 0;
		}
		selectedIndex = -1;
		wallCount = 0;
		redraw();
	}
	
	/**
	 * Returns the table to its waiting layout. It shows start together with invite when hasRoomNo
	 * is true, or change desk when it is false. It also stops the countdown, drops every flight
	 * and the held draw, flushes a centre discard into the river, and clears selection and
	 * listening.
	 */
	@Override
	public void finishRound()
	{
		super.finishRound();
		
		btnStart.setVisibility(View.VISIBLE);
		if (hasRoomNo())
		{
			btnInvite.setVisibility(View.VISIBLE);
			btnChangeDesk.setVisibility(View.GONE);
		}
		else
		{
			btnChangeDesk.setVisibility(View.VISIBLE);
			btnInvite.setVisibility(View.GONE);
		}
		
		btnTrustee.setVisibility(View.GONE);
		btnDiscard.setVisibility(View.GONE);
		
		stopTimer();
		clearTimers();
		
		pendingKey = 0;
		pendingDiscard.phase = -1;
		pendingDiscard.step = 0;
		
		clearPendingViews();
		clearDiscardViews();

		diceFrames = 0;
		// Runs after clearPendingViews so that it starts a fresh flight to the river, which
		// message 203 commits after its delay.
		applyLastDiscard();
		hideActionButtons();
		for (int i = 0; i < 4; i++)
		{
			playerTiles[i].refresh();
		}
		
		idleTicks = 0;
		selectedIndex = -1;
		tsumoSelected = false;
		listening = false;
	}
	
	@Override
	public void tickTimer()
	{
	    super.tickTimer();
	}

	/**
	 * Empty hook called by the constructor and by settle.
	 */
	public void prepareLayout()
	{
	}
	
	/**
	 * Sends a discard still waiting in the centre to its river and clears lastDiscard, so a second
	 * call does nothing. The river list grows only when message 203 arrives.
	 */
	void applyLastDiscard()
	{
		if (lastDiscard.phase >= 0 && lastDiscard.phase < 4 && lastDiscard.step > 0)
		{
			showSelectedTile(lastDiscard.phase, lastDiscard.step);
			lastDiscard.phase = -1;
			lastDiscard.step = 0;
		}
	}

	/**
	 * Hides the six call buttons; the discard button is left to callers.
	 */
	void hideActionButtons()
	{
		btnListen.setVisibility(View.GONE);
		btnChi.setVisibility(View.GONE);
		btnPeng.setVisibility(View.GONE);
		btnGang.setVisibility(View.GONE);
		btnHu.setVisibility(View.GONE);
		btnQi.setVisibility(View.GONE);
	}

	/**
	 * Returns true when the board was showing, so the first touch after a settlement only closes
	 * it.
	 */
	boolean dismissResultView()
	{
		if (resultView.isShown())
		{
			GameUtils.hideView(resultView, 180, 120);
			resultView.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	/**
	 * Handles the chi button using actionEvent.rank as the called tile. With exactly one fitting
	 * run (count 3) it sends at once; otherwise it shows the chooser. Example: called tile 6 with
	 * 4, 5 and 7 held gives 4,5,6 and 5,6,7, count 6, so the chooser opens.
	 */
	void offerChi()
	{
		if (turnSeat != getMySeat() || getState() != 5)
			return;
		HandTiles sets = new HandTiles(this);
		int count = collectChiSets(gameState.teams[getMySeat()].hand, sets, actionEvent.rank);
		if (count == 0)
			return;
		if (count == 3)
		{
			sendChi(sets.tiles);
		}
		else
		{
			waitingView.setTiles(sets.tiles);
		}
	}

	/**
	 * Sends a peng when offer bit 0x02 is set. All three meld tiles are the offered tile, level is
	 * the seat that discarded it, and count 2 is the bit handleActionResult reads back.
	 */
	void sendPeng()
	{
		if (turnSeat != getMySeat() || getState() != 5)
			return;
		if ((actionEvent.score & 0x02) > 0)
		{
			hideActionButtons();
			idleTicks = 0;
			actionEvent.ready = 1;
			actionEvent.melds.kind = (byte) getMySeat();
			actionEvent.melds.level = lastDiscard.phase;
			actionEvent.melds.count = 2;
			for (int i = 0; i < 3; i++)
			{
				actionEvent.melds.tiles[i] = actionEvent.rank;
			}
			
			sendActionEvent(actionEvent);
		}
	}

	/**
	 * The guard returns unless it is this player's turn and the state is 5 or 3, because && binds
	 * tighter than ||. Bits are tested in the order 0x04, 0x10, 0x08, and the chosen bit becomes
	 * melds.count. Bit 0x04 names the discarder as level; the other two name this player's own
	 * seat.
	 */
	void sendGang()
	{
		if (turnSeat != getMySeat() || getState() != 5
				&& getState() != 3)
			return;

		int flags = actionEvent.score;
		if ((flags & 0x04) > 0 || (flags & 0x10) > 0 || (flags & 0x08) > 0)
		{
			hideActionButtons();
			idleTicks = 0;
			actionEvent.ready = 1;
			actionEvent.melds.kind = (byte) getMySeat();

			if ((flags & 0x04) > 0)
			{
				actionEvent.melds.level = lastDiscard.phase;
				actionEvent.melds.count = 4;
			}
			else if ((flags & 0x10) > 0)
			{
				actionEvent.melds.level = (byte) getMySeat();
				actionEvent.melds.count = 16;
			}
			else
			{
				actionEvent.melds.level = (byte) getMySeat();
				actionEvent.melds.count = 8;
			}
			for (int i = 0; i < 4; i++)
			{
				// All four meld tiles take actionEvent.flags, the byte read right after the four
				// header bytes.
				actionEvent.melds.tiles[i] = actionEvent.flags;
			}
			sendActionEvent(actionEvent);
		}
	}

	/**
	 * Sends count 64 when offer bit 0x40 is set. With a drawn tile waiting, level is this player's
	 * own seat; otherwise it is the seat of the last discard.
	 */
	void sendHu()
	{
		if (turnSeat != getMySeat() || getState() != 5
				&& getState() != 3)
			return;
		if ((actionEvent.score & 0x40) > 0)
		{
			hideActionButtons();
			actionEvent.ready = 1;
			actionEvent.melds.kind = (byte) getMySeat();
			actionEvent.melds.count = 64;
			if (pendingDiscard.phase >= 0)
				actionEvent.melds.level = (byte) getMySeat();
			else
				actionEvent.melds.level = lastDiscard.phase;
			sendActionEvent(actionEvent);
		}
	}

	/**
	 * Sends count 128 for offer bit 0x80, always naming this player's own seat as level.
	 */
	void sendQi()
	{
		if (turnSeat != getMySeat() || getState() != 5
				&& getState() != 3)
			return;
		if ((actionEvent.score & 0x80) > 0)
		{
			hideActionButtons();
			actionEvent.ready = 1;
			actionEvent.melds.kind = (byte) getMySeat();
			actionEvent.melds.count = 128;
			actionEvent.melds.level = (byte) getMySeat();
			sendActionEvent(actionEvent);
		}
	}

	/**
	 * Finds where a tile leaving a hand starts its flight, on the hand axis: x for views 0 and 2,
	 * y for views 1 and 3. An empty set gives the hand start, and a match with the waiting drawn
	 * tile gives the drawn-tile spot. For view 0, index is a tile value looked up in sets, and
	 * each match is zeroed so duplicates take separate slots. Example: with [3,5,5], two 5s start
	 * one and then two tile widths in. Callers pass a copy, because sets is changed.
	 */
	int computeTileOffset(int seat, int index, HandTiles sets)
	{
		int offset = 0;
		if (seat == 0)
		{
			if (sets.count <= 0)
			{
				offset = seatOrigins[seat].x;
			}
			else if (seatToView(pendingDiscard.phase) == seat && pendingDiscard.step == index)
			{
				offset = actionOrigins[seat].x;
			}
			else
			{
				int step = tileWidth;
				offset = seatOrigins[seat].x;
				for (int i = 0; i < sets.count; i++)
				{
					if (index == sets.tiles[i])
					{
						sets.tiles[i] = 0;
						return offset;
					}
					offset += step;
				}
				// A tile that is not found, like every tile of views 1, 2 and 3, starts from a
				// random slot.
				return seatOrigins[seat].x + GameUtils.nextRandom() % sets.count * step;
			}
		}
		else if (seat == 2)
		{
			if (sets.count <= 0)
			{
				offset = seatOrigins[seat].x;
			}
			else if (seatToView(pendingDiscard.phase) == seat && pendingDiscard.step == index)
			{
				offset = actionOrigins[seat].x;
			}
			else
			{
				int step2 = standWidths[seat];
				offset = seatOrigins[seat].x - step2 * (GameUtils.nextRandom() % sets.count);
			}
		}
		else if (seat == 1 || seat == 3)
		{
			if (sets.count <= 0)
			{
				offset = seatOrigins[seat].y;
			}
			else if (seatToView(pendingDiscard.phase) == seat && pendingDiscard.step == index)
			{
				offset = actionOrigins[seat].y;
			}
			else
			{
				offset = seatOrigins[seat].y + (standHeights[seat] - 4) * (GameUtils.nextRandom() % sets.count);
			}
		}
		return offset;
	}

	/**
	 * Counts how often tileID appears in the first count slots.
	 */
	int countTile(HandTiles blkID, int tileID)
	{
		int count = 0;
		for (int i = 0; i < blkID.count; i++)
		{
			if (blkID.tiles[i] == tileID)
				count++;
		}
		return count;
	}

	/**
	 * Writes every run of three consecutive values that contains tileID into sets, low to high,
	 * and returns 3 per run found: 0, 3, 6 or 9. Example: tileID 15 with 13, 14 and 16 held gives
	 * 13,14,15 and 14,15,16, count 6.
	 */
	int collectChiSets(HandTiles blkID, HandTiles sets, byte tileID)
	{
		sets.count = 0;
		if (countTile(blkID, tileID - 2) > 0 && countTile(blkID, tileID - 1) > 0)
		{
			sets.tiles[sets.count] = (byte) (tileID - 2);
			sets.count++;
			sets.tiles[sets.count] = (byte) (tileID - 1);
			sets.count++;
			sets.tiles[sets.count] = tileID;
			sets.count++;
		}

		if (countTile(blkID, tileID - 1) > 0 && countTile(blkID, tileID + 1) > 0)
		{
			sets.tiles[sets.count] = (byte) (tileID - 1);
			sets.count++;
			sets.tiles[sets.count] = tileID;
			sets.count++;
			sets.tiles[sets.count] = (byte) (tileID + 1);
			sets.count++;
		}

		if (countTile(blkID, tileID + 1) > 0 && countTile(blkID, tileID + 2) > 0)
		{
			sets.tiles[sets.count] = tileID;
			sets.count++;
			sets.tiles[sets.count] = (byte) (tileID + 1);
			sets.count++;
			sets.tiles[sets.count] = (byte) (tileID + 2);
			sets.count++;
		}
		return sets.count;
	}

	/**
	 * Returns a separate copy, so computeTileOffset and indexOfTile can zero matched entries
	 * without touching the source hand.
	 */
	HandTiles copyHand(HandTiles blkID)
	{
		HandTiles blk = new HandTiles(this);
		blk.count = blkID.count;

		for (int i = 0; i < blkID.count; i++)
		{
			blk.tiles[i] = blkID.tiles[i];
		}
		return blk;
	}

	/**
	 * Sends packet 108 with two bytes, seat then tile, only on this player's turn in state 3. The
	 * drawn hand is not changed here; that happens when the server echoes the discard as action
	 * 108. The idle count restarts unless the notice is showing.
	 */
	void discardTile(byte tile)
	{
		if (turnSeat == getMySeat() && getState() == 3)
		{
			PacketBuffer out = new PacketBuffer(2);
			out.writeByte((byte) turnSeat);
			out.writeByte(tile);
			sendBytes(108, out.getBuffer(), 0);
			selectedTile = 0;
			btnDiscard.setVisibility(View.GONE);
			if (!isNoticeShown())
				idleTicks = 0;
		}
	}

	/**
	 * Flies a drawn tile from the table centre to the seat's drawn-tile spot. Message 201, delayed
	 * by 300, then records it as pendingDiscard using tile * 10 + seat.
	 */
	void showDiscard(byte seatNo, byte tile)
	{
		TileAnimView discardAnim = new TileAnimView(context10, this);
		tableLayer.addView(discardAnim);
		discardAnim.playBetweenPoints(0, seatNo, tile, tableOrigin, actionOrigins[seatToView(seatNo)], true);
		pendingViews.add(discardAnim);
		
		sendMessage(201, tile * 10 + seatNo, null, 300);
	}

	/**
	 * For this player's seat, each drawn tile whose slot changes flies into its slot in
	 * handSnapshots. Its old slot is marked 99 so it is not drawn twice, and showTile flies from
	 * the drawn-tile spot into its own slot. Message 206 then copies the snapshot into the hand.
	 * Other seats take the snapshot at once.
	 */
	void refreshHand(byte seatNo, byte showTile, int xOff)
	{
		if (seatNo == getMySeat())
		{
			int seat2 = seatToView(seatNo);
			
			HandTiles oldHand = copyHand(handSnapshots[seatNo]);
			for (int i = 0; i < gameState.teams[seatNo].hand.count; i++)
			{
				byte tile = gameState.teams[seatNo].hand.tiles[i];
				// Only positive values other than 99 move; 99 marks a slot already removed from
				// view.
				if (tile > 0 && tile != 99)
				{
					int tile2 = indexOfTile(oldHand, tile);
					// A tile keeps its place when its index is unchanged and no shift is
					// requested. A non-zero xOff moves every tile. Example: drawn [3,7,9] with
					// snapshot [3,5,7,9] after drawing 5. Tile 3 stays, 7 moves from slot 1 to 2,
					// 9 from 2 to 3, and showTile 5 lands in slot 1.
					if (tile2 == i && xOff == 0)
						continue;
					
					gameState.teams[seatNo].hand.tiles[i] = 99;
					int fromX = 0;
					int fromY = 0;
					int toX = 0;
					int toY = 0;
					if (seat2 == 0 || seat2 == 2)
					{
						fromX = getSlotX(seat2, i);
						fromY = seatOrigins[seat2].y;
						toX = getSlotX(seat2, tile2);
						if (seat2 == 0)
							toX += xOff;
						toY = seatOrigins[seat2].y;
					}
					else
					{
						fromY = getSlotX(seat2, i);
						fromX = seatOrigins[seat2].x;
						toY = getSlotX(seat2, tile2);
						toX = seatOrigins[seat2].x;
					}
					
					if (fromX != toX || fromY != toY)
					{
						TileAnimView anim = new TileAnimView(context10, this);
						tableLayer.addView(anim);
						anim.playBetween(1, seatNo, tile, fromX, fromY, toX, toY, false);
						discardViews.add(anim);
					}
				}
			}
			
			if (showTile > 0)
			{
				int tile2 = indexOfTile(oldHand, showTile);
				int fromX = actionOrigins[seat2].x;
				int fromY = actionOrigins[seat2].y;
				int toX = 0;
				int toY = 0;
				if (seat2 == 0 || seat2 == 2)
				{
					toX = getSlotX(seat2, tile2);
					toY = seatOrigins[seat2].y;
				}
				else
				{
					toY = getSlotX(seat2, tile2);
					toX = seatOrigins[seat2].x;
				}
				
				TileAnimView anim = new TileAnimView(context10, this);
				tableLayer.addView(anim);
				anim.playBetween(1, seatNo, showTile, fromX, fromY, toX, toY, false);
				discardViews.add(anim);
			}

			sendMessage(206, seatNo, null, 300);
		}
		else
		{
			syncHandFromSnapshot(seatNo);
		}
	}

	/**
	 * Flies the three tiles of a chi or peng to the slots after the existing melds. The first tile
	 * equal to the called tile comes from the discarder's centre spot, since meld.level is the
	 * discarder's seat. The others come from hand positions worked out on a copy of the hand.
	 * Message 205 commits the meld after its delay.
	 */
	void showMeldAnimation(byte seatNo, byte tile, MeldState meld)
	{
		clearPendingViews();
		
		int seat2 = seatToView(seatNo);
		int toX = 0;
		int toY = 0;
		boolean showed = false;
		HandTiles sets = copyHand(gameState.teams[seatNo].hand);

		for (int i = 0; i < 3; i++)
		{
			// Melds grow rightwards for view 0, leftwards for view 2, upwards for view 1 and
			// downwards for view 3, one discard-cell size per tile.
			if (seat2 == 0)
			{
				toX = meldOrigins[seat2].x + getOutWidth(seat2) * i;
				toY = meldOrigins[seat2].y;
			}
			else if (seat2 == 2)
			{
				toX = meldOrigins[seat2].x - getOutWidth(seat2) * i;
				toY = meldOrigins[seat2].y;
			}
			else if (seat2 == 1)
			{
				toX = meldOrigins[seat2].x;
				toY = meldOrigins[seat2].y - (i + 1) * getOutHeight(seat2);
			}
			else if (seat2 == 3)
			{
				toX = meldOrigins[seat2].x;
				toY = meldOrigins[seat2].y + getOutHeight(seat2) * i;
			}

			int fromX = 0;
			int fromY = 0;

			if (tile == meld.tiles[i] && !showed)
			{
				// the called tile flies in from the discarding seat
				fromX = discardEnds[seatToView(meld.level)].x;
				fromY = discardEnds[seatToView(meld.level)].y;

				showed = true;
			}
			else
			{
				int x2 = 0;
				if (seat2 == 0)
					x2 = meld.tiles[i];

				if (seat2 == 1 || seat2 == 3)
				{
					fromX = seatOrigins[seat2].x;
					fromY = computeTileOffset(seat2, 0, sets);
				}
				else
				{
					fromX = computeTileOffset(seat2, x2, sets);
					fromY = seatOrigins[seat2].y;
				}
			}
			TileAnimView anim = new TileAnimView(context10, this);
			tableLayer.addView(anim);
			anim.playBetween(2, seatNo, meld.tiles[i], fromX, fromY, toX, toY, true);
			pendingViews.add(anim);
		}
		
		sendMessage(205, tile * 10 + seatNo, null, 300);
	}

	/**
	 * Picks a voice file from the tile value. tile / 10 selects one of five name fragments and
	 * tile % 10 is appended, while hasBet chooses the male or female folder. Example: tile 23 for
	 * a seat where hasBet is false plays sound/pt/female/pt_female_tong3.wav. Values of 50 and
	 * above play nothing.
	 */
	void playSound(int seatNo, byte tile)
	{
		if (seatNo < 0 || seatNo > 3)
			return;
		if (tile < 1)
			return;
		int kind = tile / 10;
		int level = tile % 10;
		String baseName = null;
		if (hasBet(seatNo))
			baseName = "sound/" + voicePrefix + "/male/" + voicePrefix + "_male_";
		else
			baseName = "sound/" + voicePrefix + "/female/" + voicePrefix + "_female_";
		
		String soundName = null;
		switch (kind)
		{
			case 0:
				soundName = baseName + "wang" + level + ".wav";
				this.playSound(soundName);
				break;
			case 1:
				soundName = baseName + "tiao" + level + ".wav";
				this.playSound(soundName);
				break;
			case 2:
				soundName = baseName + "tong" + level + ".wav";
				this.playSound(soundName);
				break;
			case 3:
				soundName = baseName + "feng" + level + ".wav";
				this.playSound(soundName);
				break;
			case 4:
				soundName = baseName + "zi" + level + ".wav";
				this.playSound(soundName);
				break;
		}
	}

	/**
	 * Reads the offer in the same 24-byte order that sendActionEvent writes. In state 5,
	 * actionEvent.tile becomes the acting seat. For this player it starts a countdown of 12 and
	 * shows one button per bit: 0x01 chi, 0x02 peng, any of 0x04/0x08/0x10 gang, 0x40 hu, 0x20
	 * listen, 0x80 qi.
	 */
	void readActionEvent(PacketBuffer buf)
	{
		actionEvent = new GameSlot(this, buf.readInt(),  buf.readByte(), buf.readByte(), buf.readByte(), buf.readByte());
		actionEvent.flags = buf.readByte();
		actionEvent.ready = buf.readByte();
		actionEvent.pending = buf.readByte();
		actionEvent.won = buf.readByte();
		
		actionEvent.melds.count = buf.readInt();
		actionEvent.melds.kind = buf.readByte();
		actionEvent.melds.level = buf.readByte();
		for (int i = 0; i < 4; i++)
		{
			actionEvent.melds.tiles[i] = buf.readByte();
		}
		actionEvent.melds.flagA = buf.readByte();
		actionEvent.melds.flagB = buf.readByte();
		if (getState() == 5)
		{
			turnSeat = actionEvent.tile;
			if (turnSeat == getMySeat())
			{
				startCountdown(turnSeat, 12);
				int flag = actionEvent.score;
				if ((flag & 0x01) > 0)
				{
					btnChi.setVisibility(View.VISIBLE);
				}
				if ((flag & 0x02) > 0)
				{
					btnPeng.setVisibility(View.VISIBLE);
				}
				if ((flag & 0x10) > 0
						|| (flag & 0x08) > 0
						|| (flag & 0x04) > 0)
				{
					btnGang.setVisibility(View.VISIBLE);
				}
				if ((flag & 0x40) > 0)
				{
					btnHu.setVisibility(View.VISIBLE);
				}

				if ((flag & 0x20) > 0)
				{
					btnListen.setVisibility(View.VISIBLE);
				}
				if ((flag & 0x80) > 0)
				{
					btnQi.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Applies a confirmed call from packet 110, where meldEvent.count carries the call bit and
	 * meldEvent.kind is the calling seat. The first matching bit, in the order 0x01, 0x02, 0x10,
	 * 0x04/0x08, 0x20, 0x40, picks the sound and label; 0x40 only records the winning tile. The
	 * meld then animates, used tiles are marked 99, and after a new snapshot refreshHand closes
	 * the gaps.
	 */
	void handleActionResult(PacketBuffer buf, byte tile)
	{
		meldEvent.count = buf.readInt();
		meldEvent.kind = buf.readByte();
		meldEvent.level = buf.readByte();
		for (int i = 0; i < 4; i++)
		{
			meldEvent.tiles[i] = buf.readByte();
		}
		// This player's selection is dropped because the called tiles may include the selected
		// one.
		if (meldEvent.kind == getMySeat())
		{
			selectedIndex = -1;
			tsumoSelected = false;
			btnDiscard.setVisibility(View.GONE);
		}

		String soundName = null;
		String nodeType = null;
		int flag = meldEvent.count;
		
		String baseName = null;
		if (hasBet(meldEvent.kind))
			baseName = "sound/" + voicePrefix + "/male/" + voicePrefix + "_male_";
		else
			baseName = "sound/" + voicePrefix + "/female/" + voicePrefix + "_female_";
		
		if ((flag & 0x01) > 0)
		{
			soundName = baseName + "chi.wav";
			nodeType = "吃";
		}
		else if ((flag & 0x02) > 0)
		{
			soundName = baseName + "peng.wav";
			nodeType = "碰";
		}
		else if ((flag & 0x10) > 0)
		{
			soundName = baseName + "an_gang.wav";
			nodeType = "杆";
		}
		else if ((flag & 0x04) > 0 || (flag & 0x08) > 0)
		{
			soundName = baseName + "gang.wav";
			nodeType = "杆";
		}
		else if ((flag & 0x20) > 0)
		{
			soundName = baseName + "ting.wav";
			nodeType = "听";
			if (meldEvent.kind == getMySeat())
				listening = true;
		}
		else if ((flag & 0x40) > 0)
		{
			highlightTiles[meldEvent.kind] = tile;
		}

		if (soundName != null)
		{
			this.playSound(soundName);
			applyLastDiscard();
			// Label and delayed refresh are queued only when a sound was chosen, which leaves out
			// the 0x40 win.
			playerTiles[seatToView(meldEvent.kind)].setAction(nodeType);
			sendMessage(102, 0, null, 1500);
		}

		byte seatNo = meldEvent.kind;
		// The called tile is not in the hand, so only the other two tiles of the run are removed.
		if ((flag & 0x01) > 0)
		{
			if (lastDiscard.phase == meldEvent.kind && lastDiscard.step == tile)
			{
				lastDiscard.phase = -1;
				lastDiscard.step = 0;
			}
			showMeldAnimation(seatNo, tile, meldEvent);
			for (int i = 0; i < 3; i++)
			{
				if (meldEvent.tiles[i] == tile)
					continue;
				removeTileFromHand(seatNo, (int) meldEvent.tiles[i], -1);
			}
		}
		// A peng takes two tiles from the hand; the third is the discard.
		if ((flag & 0x02) > 0)
		{
			if (lastDiscard.phase == meldEvent.kind && lastDiscard.step == tile)
			{
				lastDiscard.phase = -1;
				lastDiscard.step = 0;
			}
			showMeldAnimation(seatNo, tile, meldEvent);
			for (int i = 0; i < 2; i++)
			{
				removeTileFromHand(seatNo, (int) meldEvent.tiles[i], -1);
			}
		}
		else if ((flag & 0x10) > 0)
		{
			// Three tiles leave the hand, and a drawn tile equal to the called tile is dropped
			// from pendingDiscard.
			showCalledMeld(seatNo, tile, meldEvent);
			for (int i = 0; i < 3; i++)
			{
				removeTileFromHand(seatNo, (int) meldEvent.tiles[i], -1);
			}
			if (pendingDiscard.phase == meldEvent.kind && pendingDiscard.step == tile)
			{
				pendingDiscard.phase = -1;
				pendingDiscard.step = 0;
			}
		}
		else if ((flag & 0x04) > 0)
		{
			// The fourth tile is the discard, so three leave the hand.
			if (lastDiscard.phase == meldEvent.kind && lastDiscard.step == tile)
			{
				lastDiscard.phase = -1;
				lastDiscard.step = 0;
			}
			showCalledMeld(seatNo, tile, meldEvent);
			for (int i = 0; i < 3; i++)
			{
				removeTileFromHand(seatNo, (int) meldEvent.tiles[i], -1);
			}
		}
		else if ((flag & 0x08) > 0)
		{
			// One tile joins an existing meld: the drawn tile when it matches, otherwise one hand
			// tile.
			showCalledMeld(seatNo, tile, meldEvent);
			if (pendingDiscard.phase == meldEvent.kind && pendingDiscard.phase >= 0 && pendingDiscard.step == tile)
			{
				pendingDiscard.phase = -1;
				pendingDiscard.step = 0;
			}
			else
			{
				removeTileFromHand(seatNo, (int) meldEvent.tiles[0], -1);
			}
		}

		snapshotHand(seatNo);
		int seat2 = seatToView(seatNo);
		int xOff = 0;
		if ((flag & 0x08) == 0 && seat2 == 0)
		{
			// shift the hand to where it lands once the new meld is added
			int step = smallHandSheet.getCellWidth();
			byte handCount = handSnapshots[seatNo].count;
			int meldCount = gameState.teams[seatNo].count + 1;
			// Offset from the current hand start to where drawPlayerHand will start the hand once
			// the meld exists. Example: screen 800, hand cell 40, discard cell 30, 11 tiles, 1
			// meld: total is 440 + 125 = 565. (800 - 65 - 565) / 2 + 46 = 131, and adding 95 gives
			// 226, minus the current origin.
			xOff = (GameUtils.getScreenWidth() - 65 - ((step * 3 + 5) * meldCount + handCount * step)) / 2 + 46
					+ (smallDiscardSheets[seat2].getCellWidth() * 3 + 5) * meldCount - seatOrigins[seat2].x;
		}
		refreshHand(seatNo, (byte) 0, xOff);
		
		redraw();
	}

	/**
	 * Reads the shared round model in a fixed order: four header bytes, two dice bytes, two more
	 * bytes and the wall total. Then come four per-seat counters and each seat's discard list as a
	 * count plus 23 bytes. With refresh, each seat's hand (count plus 19 bytes) and four melds
	 * follow. Every caller here passes true.
	 */
	void readGameState(PacketBuffer buf, boolean refresh)
	{
		// Any discard in the centre and any waiting draw are dropped, since the packet describes
		// the table afresh.
		lastDiscard.phase = -1;
		lastDiscard.step = 0;
		pendingDiscard.phase = -1;
		pendingDiscard.step = 0;

		gameState.turn = buf.readByte();
		gameState.round = buf.readByte();
		gameState.mode = buf.readByte();
		gameState.dealer = buf.readByte();
		gameState.scores[0] = buf.readByte();
		gameState.scores[1] = buf.readByte();
		gameState.bonuses[0] = buf.readByte();
		gameState.bonuses[1] = buf.readByte();
		gameState.total = buf.readInt();
		wallCount = gameState.total;

		for (int i = 0; i < 4; i++)
		{
			gameState.counters[i] = buf.readByte();
		}

		for (int i = 0; i < 4; i++)
		{
			gameState.discards[i].count = buf.readByte();
			for (int j = 0; j < 23; j++)
			{
				gameState.discards[i].tiles[j] = buf.readByte();
			}
		}

		if (refresh)
		{
			for (int i = 0; i < 4; i++)
			{
				gameState.teams[i].hand.count = buf.readByte();
				for (int j = 0; j < 19; j++)
				{
					gameState.teams[i].hand.tiles[j] = buf.readByte();
				}

				gameState.teams[i].count = buf.readInt();
				for (int j = 0; j < 4; j++)
				{
					gameState.teams[i].melds[j].count = buf.readInt();
					gameState.teams[i].melds[j].kind = buf.readByte();
					gameState.teams[i].melds[j].level = buf.readByte();
					for (int k = 0; k < 4; k++)
					{
						gameState.teams[i].melds[j].tiles[k] = buf.readByte();
					}
					gameState.teams[i].melds[j].flagA = buf.readByte();
					gameState.teams[i].melds[j].flagB = buf.readByte();
				}
			}
			
			redraw();
		}
	}

	/**
	 * Copies count, kind, both flags and the four tiles; dst keeps its own level.
	 */
	void copyMeldInfo(MeldState dst, MeldState src)
	{
		dst.count = src.count;
		dst.kind = src.kind;
		dst.flagA = src.flagA;
		dst.flagB = src.flagB;
		for (int i = 0; i < 4; i++)
		{
			dst.tiles[i] = src.tiles[i];
		}
	}

	/**
	 * Writes the offer back as packet 110 in 24 bytes: an int, eight bytes, the meld int and six
	 * meld bytes (4 + 8 + 4 + 8). Nothing is sent unless the offer names this player's seat and a
	 * call has been chosen (melds.count above 0). Afterwards turnSeat is -1 and the countdown
	 * stops.
	 */
	void sendActionEvent(GameSlot tmpEvent)
	{
		if (tmpEvent.tile != getMySeat() || tmpEvent.melds.count <= 0)
			return;

		PacketBuffer out = new PacketBuffer(24);

		out.writeInt(tmpEvent.score);
		out.writeByte(tmpEvent.tile);
		out.writeByte(tmpEvent.suit);
		out.writeByte(tmpEvent.group);
		out.writeByte(tmpEvent.rank);
		out.writeByte(tmpEvent.flags);
		out.writeByte(tmpEvent.ready);
		out.writeByte(tmpEvent.pending);
		out.writeByte(tmpEvent.won);
		out.writeInt(tmpEvent.melds.count);
		out.writeByte(tmpEvent.melds.kind);
		out.writeByte(tmpEvent.melds.level);
		out.writeByte(tmpEvent.melds.tiles[0]);
		out.writeByte(tmpEvent.melds.tiles[1]);
		out.writeByte(tmpEvent.melds.tiles[2]);
		out.writeByte(tmpEvent.melds.tiles[3]);
		out.writeByte(tmpEvent.melds.flagA);
		out.writeByte(tmpEvent.melds.flagB);

		sendBytes(110, out.getBuffer(), 0);
		turnSeat = -1;
		stopTimer();
		clearTimers();
	}

	/**
	 * Sends a chosen run of three tiles. It repeats offerChi's guard, adds the 0x01 check, names
	 * the discarder as level and sends count 1.
	 */
	public void sendChi(byte[] bytes)
	{
		if (turnSeat != getMySeat() || getState() != 5
				|| (actionEvent.score & 0x01) <= 0)
			return;
		
		waitingView.updatePosition();

		hideActionButtons();
		idleTicks = 0;
		actionEvent.ready = 1;
		actionEvent.melds.kind = (byte) getMySeat();
		actionEvent.melds.level = lastDiscard.phase;
		actionEvent.melds.count = 1;
		for (int i = 0; i < 3; i++)
		{
			actionEvent.melds.tiles[i] = bytes[i];
		}
		sendActionEvent(actionEvent);
	}

	/**
	 * Marks one slot of the drawn hand as 99 without closing the gap; removeDiscardedTiles or a
	 * snapshot copy does that later. A valid index marks that slot. For this player the first slot
	 * holding the tile is marked, and nothing happens when the tile is absent.
	 */
	boolean removeTileFromHand(byte seatNo, int tile, int index)
	{
		boolean dealed = false;
		if (gameState.teams[seatNo].hand.count < 1)
			return dealed;

		if (index >= 0 && index < gameState.teams[seatNo].hand.count)
		{
			gameState.teams[seatNo].hand.tiles[index] = 99;
			return true;
		}

		if (seatNo == getMySeat())
		{
			for (int i = 0; i < gameState.teams[seatNo].hand.count; i++)
			{
				if (tile == gameState.teams[seatNo].hand.tiles[i])
				{
					gameState.teams[seatNo].hand.tiles[i] = 99;
					return true;
				}
			}
		}
		else
		{
			// Other seats' tiles are hidden, so any slot will do. The search starts at a random
			// slot and walks forward with wrap-around past slots already 99. Example: count 5,
			// start 3, slots 3 and 4 already 99 gives slot 0.
			int r = GameUtils.nextRandom() % gameState.teams[seatNo].hand.count;
			for (int i = 0; i < gameState.teams[seatNo].hand.count && gameState.teams[seatNo].hand.tiles[r] == 99; i++)
				r = (r + 1) % gameState.teams[seatNo].hand.count;
			gameState.teams[seatNo].hand.tiles[r] = 99;
			return true;
		}
		return false;
	}

	/**
	 * Handles the delayed steps of animations and timers after the base class has had the first
	 * chance. Tile steps unpack param as seat = param % 10 and tile = param / 10, so 232 means
	 * seat 2, tile 23.
	 */
	@Override
	public boolean handleMessage(int code, int param, Object data)
	{
		if (super.handleMessage(code, param, data))
			return true;

		switch (code)
		{
		case 101:
			// Sends packet 200, with no payload, while the notice is showing and it is this
			// player's turn to discard or call.
			if (isNoticeShown() && turnSeat == getMySeat()
					&& (getState() == 3 || getState() == 5))
			{
				sendBytes(200, (byte[]) null, 0);
			}
			return true;
		case 102:
			for (int i = 0; i < 4; i++)
			{
				playerTiles[i].refresh();
			}
			return true;
		case 103:
			return true;
		// Second step of the reveal from packet 113. When a lower tile exists it is shown with its
		// label, and message 105, delayed by 1600, clears both.
		case 104:
			bottomLabel.updatePosition();
			topLabel.refresh();
			if (refineInfo.tiles[1][0] > 0)
			{
				bottomLabel.setTile(0, tileToSpriteIndex(refineInfo.tiles[1][0]) - 1);
				topLabel.setAction("下精");
				
				sendMessage(105, 0, null, 1600);
			}
			return true;
		case 105:
			bottomLabel.updatePosition();
			topLabel.refresh();
			return true;
			
		case 201:
			{
				// create new pending discard view
				clearPendingViews();
				// A draw that lands after the round has ended is dropped.
				if (getState() <= 0)
				{
					pendingDiscard.phase = -1;
					pendingDiscard.step = 0;
					redraw();
					return true;
				}

				byte seatNo = (byte) (param % 10);
				byte tile2 = (byte) (param / 10);
				pendingDiscard.phase = seatNo;
				pendingDiscard.step = tile2;
				redraw();
			}
			return true;

		// Snaps the first pending flight back to its start and shows the tile at the seat's centre
		// spot.
		case 202:
			{
				byte seatNo = (byte) (param % 10);
				byte tile2 = (byte) (param / 10);
				if (pendingViews.size() > 0)
				{
					pendingViews.get(0).snapToStart();
				}
				
				showPendingDiscard(seatNo, tile2);
				redraw();
			}
			return true;
			
		case 203:
			{
				// commit new pending discard to the discard group 
				clearPendingViews();
				byte seatNo = (byte) (param % 10);
				byte tile2 = (byte) (param / 10);

				gameState.discards[seatNo].tiles[gameState.discards[seatNo].count] = tile2;
				gameState.discards[seatNo].count++;
				
				// A draw held back by packet 111 is animated now that the river flight has ended.
				if (pendingKey > 0)
				{
					showDiscard((byte) (pendingKey % 10), (byte) (pendingKey / 10));
				}
				
				redraw();
			}
			return true;
			
		// Commits a meld after its flight, with the hand taking the snapshot first. Count 8
		// upgrades the existing meld whose first tile matches to four tiles; any other count
		// appends meldEvent as a new meld.
		case 205:
			{
				clearPendingViews();
				byte seatNum = (byte) (param % 10);
				byte tile = (byte) (param / 10);
				syncHandFromSnapshot(seatNum);
				if (meldEvent.count == 8)
				{
					for (int i = 0; i < gameState.teams[seatNum].count; i++)
					{
						if (gameState.teams[seatNum].melds[i].tiles[0] == tile)
						{
							gameState.teams[seatNum].melds[i].count = 8;
							gameState.teams[seatNum].melds[i].tiles[3] = tile;
							break;
						}
					}
				}
				else
				{
					copyMeldInfo(gameState.teams[seatNum].melds[gameState.teams[seatNum].count], meldEvent);
					gameState.teams[seatNum].count++;
				}
				
				redraw();
			}
			return true;
			
		// Ends a hand rearrangement: param is the seat whose snapshot becomes its drawn hand.
		case 206:
			syncHandFromSnapshot((byte) param);
			clearDiscardViews();
			redraw();
			return true;
		}
		
		return false;
	}

	/**
	 * Passes on an offer by sending packet 109 with this player's seat as an int; the same guard
	 * as sendGang applies.
	 */
	void sendCancel()
	{
		if (turnSeat != getMySeat() || getState() != 5
				&& getState() != 3)
			return;
		hideActionButtons();

		PacketBuffer out = new PacketBuffer(4);
		out.writeInt(getMySeat());
		sendBytes(109, out.getBuffer(), 0);
	}

	/**
	 * Each flight is snapped to its start, hidden and removed from tableLayer before the list is
	 * emptied, so no tile stays on screen after its step is committed.
	 */
	void clearPendingViews()
	{
		for (int i = 0; i < pendingViews.size(); i++)
		{
			TileAnimView view = pendingViews.get(i);
			view.snapToStart();
			view.setVisibility(View.GONE);
			tableLayer.removeView(view);
		}
		pendingViews.clear();
	}
	
	void clearDiscardViews()
	{
		for (int i = 0; i < discardViews.size(); i++)
		{
			TileAnimView view = discardViews.get(i);
			view.snapToStart();
			view.setVisibility(View.GONE);
			tableLayer.removeView(view);
		}
		discardViews.clear();
	}
	
	int getTileWidth()
	{
		return tileWidth;
	}
	
	int getTileHeight()
	{
		return tileHeight;
	}
	
	/**
	 * Measures sprite sizes into the per-view arrays and allocates each anchor Point. The Points
	 * stay the same objects afterwards, and only onLayout, drawPlayerHand and drawRiver rewrite
	 * their coordinates.
	 */
	void computeLayout()
	{
		tileWidth = smallHandSheet.getCellWidth();
		// width * height / width, so tileHeight equals the hand cell height.
		tileHeight = (int) ((float) (tileWidth * smallHandSheet.getCellHeight()) / smallHandSheet.getCellWidth());

		// tileWidth was just set to the cell width, so this integer division gives 1, making
		// largeScale 0.8 and smallScale 0.6. A 50-px stand bitmap gives 30 for views 1 and 3 and
		// 40 for view 2.
		float scale = tileWidth / smallHandSheet.getCellWidth();
		float largeScale = (float) (0.8 * scale);
		float smallScale = (float) (scale * 0.6);
		for (int i = 0; i < 4; i++)
		{
			handSnapshots[i] = new HandTiles(this);

			outWidths[i] = smallDiscardSheets[i].getCellWidth();
			outHeights[i] = smallDiscardSheets[i].getCellHeight();
			// Views 0 and 2 use the back02 bitmap and views 1 and 3 the back13 bitmap.
			backWidths[i] = (i == 0 || i == 2) ? backTileA.getWidth() : backTileB.getWidth();
			backHeights[i] = (i == 0 || i == 2) ? backTileA.getHeight() : backTileB.getHeight();
			
			int standWidth = tileWidth;
			if (i == 1)
				standWidth = (int) (standTileA.getWidth() * smallScale);
			else if (i == 2)
				standWidth = (int) (standTileB.getWidth() * largeScale);
			else if (i == 3)
				standWidth = (int) (standTileC.getWidth() * smallScale);
			standWidths[i] = standWidth;
			
			int standHeight = tileHeight;
			if (i == 1)
				standHeight = standTileA.getHeight();
			else if (i == 2)
				standHeight = standTileB.getHeight();
			else if (i == 3)
				standHeight = standTileC.getHeight();
			standHeights[i] = standHeight;
			
			seatOrigins[i] = new Point(0, 0);
			discardEnds[i] = new Point(0, 0);
			riverEnds[i] = new Point(0, 0);
			meldOrigins[i] = new Point(0, 0);
			actionOrigins[i] = new Point(0, 0);
		}
		
		meldStepX = (int) ((float) (outWidths[1] * 28) / smallDiscardSheets[1].getCellWidth());
		meldStepY = (int) ((float) (standHeights[1] * 16) / standTileA.getHeight());

		// Centres one tile on the screen, 10 px above the middle.
		tableOrigin = new Point((GameUtils.getScreenWidth() - tileWidth) / 2, (GameUtils.getScreenHeight() - tileHeight) / 2 - 10);
	}
	
	/**
	 * Maps a tile value to a 1-based cell in the 42-cell sheets. tile / 10 picks a group offset of
	 * 0, 9, 18, 27, 31 or 34, and tile % 10 is added. Example: 23 gives 3 + 18 = 21, drawn from
	 * cell 20 since callers subtract 1. Groups above 5, including the 99 marker, give 0.
	 */
	byte tileToSpriteIndex(byte tileID)
	{
		byte spriteIndex = 0;
		byte colorID = (byte) (tileID / 10);
		byte tileIndex = (byte) (tileID % 10);

		switch (colorID)
		{
		case 0:
			spriteIndex = tileIndex;
			break;
		case 1:
			spriteIndex = (byte) (tileIndex + 9);
			break;
		case 2:
			spriteIndex = (byte) (tileIndex + 18);
			break;
		case 3:
			spriteIndex = (byte) (tileIndex + 27);
			break;
		case 4:
			spriteIndex = (byte) (tileIndex + 31);
			break;
		case 5:
			spriteIndex = (byte) (tileIndex + 34);
			break;
		}
		return spriteIndex;
	}
	
	/**
	 * Returns the first slot holding tile and zeroes it, so a repeated value maps to the next
	 * copy. With no match it returns a random slot, and with an empty set it returns -1.
	 */
	int indexOfTile(HandTiles sets, int tile)
	{
		if (sets.count > 0)
		{
			int r = 0;
			for (int i = 0; i < sets.count; i++)
			{
				if (tile == sets.tiles[i])
				{
					sets.tiles[i] = 0;
					return i;
				}
			}
			
			r = GameUtils.nextRandom() % sets.count;
			return r;
		}
		return -1;
	}
	
	/**
	 * Shows a fresh discard standing still at its seat's centre spot, with the same start and end
	 * point. It stays in pendingViews until showSelectedTile moves it or a clear removes it.
	 */
	void showPendingDiscard(byte seat, byte tile)
	{
		clearPendingViews();
		
		int seat2 = seatToView(seat);
		
		TileAnimView discardAnim = new TileAnimView(context10, this);
		tableLayer.addView(discardAnim);
		discardAnim.playBetweenPointsTimed(3, seat, tile, discardEnds[seat2], discardEnds[seat2], false, 0);
		pendingViews.add(discardAnim);
	}
	
	/**
	 * Animates a four-tile call. Count 8 flies one tile from the drawn-tile spot onto the matching
	 * meld, raised 4 px like the stacked tile in drawPlayerHand. Other counts fly four tiles, with
	 * the fourth stacked over the second and raised a further 2 px for count 16. Message 205
	 * commits after its delay.
	 */
	void showCalledMeld(byte seat, byte tile, MeldState meld)
	{
		clearPendingViews();
		
		int seat2 = seatToView(seat);
		boolean showed = false;
		if (meld.count == 8)
		{
			int toX = 0;
			int toY = 0;
			if (seat2 == 0 || seat2 == 2)
			{
				toX = getMeldEndPos(seat, tile);
				toY = meldOrigins[seat2].y - 4;
			}
			else
			{
				toX = meldOrigins[seat2].x;
				toY = getMeldEndPos(seat, tile) - 4;
			}
			
			int fromX = actionOrigins[seat2].x;
			int fromY = actionOrigins[seat2].y;
			
			TileAnimView anim = new TileAnimView(context10, this);
			tableLayer.addView(anim);
			anim.playBetween(2, seat, meld.tiles[0], fromX, fromY, toX, toY, true);
			pendingViews.add(anim);
		}
		else
		{
			// fromX and fromY are reset for each tile inside the loop.
			int fromX = 0;
			int fromY = 0;
			
			HandTiles sets = copyHand(gameState.teams[seat].hand);
			for (int i = 0; i < 4; i++)
			{
				// the fourth tile is stacked on the middle one
				int mi = i;
				if (mi == 3)
					mi = 1;
				
				int toX = 0;
				int toY = 0;
				
				if (seat2 == 0)
				{
					toX = meldOrigins[seat2].x + getOutWidth(seat2) * mi;
					toY = meldOrigins[seat2].y;
				}
				else if (seat2 == 2)
				{
					toX = meldOrigins[seat2].x - getOutWidth(seat2) * mi;
					toY = meldOrigins[seat2].y;
				}
				else if (seat2 == 1)
				{
					toX = meldOrigins[seat2].x;
					toY = meldOrigins[seat2].y - getOutWidth(seat2) * (mi + 1);
				}
				else
				{
					toX = meldOrigins[seat2].x;
					toY = meldOrigins[seat2].y + getOutWidth(seat2) * mi;
				}
				
				if (i == 3)
				{
					toY -= 4;
					if (meld.count == 16)
						toY -= 2;
				}

				fromX = 0;
				fromY = 0;
				// Only a count-4 call takes its matching tile from the discarder's centre spot,
				// and only once; the other tiles come from hand positions.
				if (meld.count == 4 && tile == meld.tiles[i] && !showed)
				{
					fromX = discardEnds[seatToView(meld.level)].x;
					fromY = discardEnds[seatToView(meld.level)].y;

					showed = true;
				}
				else
				{
					int x2 = 0;
					if (seat2 == 0)
						x2 = meld.tiles[i];
					
					if (seat2 == 0 || seat2 == 2)
					{
						fromX = computeTileOffset(seat2, x2, sets);
						fromY = seatOrigins[seat2].y;
					}
					else
					{
						fromX = seatOrigins[seat2].x;
						fromY = computeTileOffset(seat2, 0, sets);
					}
				}
				TileAnimView anim = new TileAnimView(context10, this);
				tableLayer.addView(anim);
				anim.playBetween((meld.count == 16) ? 0 : 2, seat, meld.tiles[i], fromX, fromY, toX, toY, true);
				pendingViews.add(anim);
			}
		}
		
		sendMessage(205, tile * 10 + seat, null, 300);
	}

	/**
	 * Reads the settlement in server order: four bytes, four int arrays of four, the winning hand
	 * (count plus 19 bytes), an int, then all four hands. The hands replace the drawn hands, so
	 * they appear face up once the state drops to 0.
	 */
	void readSettlement(PacketBuffer buf)
	{
		settleInfo.ready = buf.readByte();
		settleInfo.dealerFlag = buf.readByte();
		settleInfo.riichi = buf.readByte();
		settleInfo.hasCall = buf.readByte();

		for (int i = 0; i < 4; i++)
		{
			settleInfo.wins[i] = buf.readInt();
		}
		for (int i = 0; i < 4; i++)
		{
			settleInfo.draws[i] = buf.readInt();
		}
		for (int i = 0; i < 4; i++)
		{
			settleInfo.losses[i] = buf.readInt();
		}
		for (int i = 0; i < 4; i++)
		{
			settleInfo.streaks[i] = buf.readInt();
		}

		settleInfo.hand.count = buf.readByte();
		for (int i = 0; i < 19; i++)
		{
			settleInfo.hand.tiles[i] = buf.readByte();
		}

		settleInfo.points = buf.readInt();

		for (int i = 0; i < 4; i++)
		{
			gameState.teams[i].hand.count = buf.readByte();
			for (int j = 0; j < 19; j++)
			{
				gameState.teams[i].hand.tiles[j] = buf.readByte();
			}
		}
	}

	/**
	 * Adds a tile to a seat's snapshot. For this player it is a sorted insert: [3,5,8] plus 6
	 * stops at slot 2, shifts 8 right and gives [3,5,6,8]. For other seats only the count grows,
	 * because their tiles are not drawn.
	 */
	boolean addTileToHand(int seat, byte tile)
	{
		if (seat == getMySeat())
		{
			// keep own hand sorted
			int i = 0;
			for (i = 0; i < handSnapshots[seat].count; i++)
			{
				if (tile < handSnapshots[seat].tiles[i])
				{
					for (int j = handSnapshots[seat].count; j > i; j--)
					{
						handSnapshots[seat].tiles[j] = handSnapshots[seat].tiles[j - 1];
					}
					break;
				}
			}
			handSnapshots[seat].tiles[i] = tile;
			handSnapshots[seat].count++;
		}
		else
		{
			handSnapshots[seat].count++;
		}
		return true;
	}

	/**
	 * Closes every 99 gap in a seat's drawn hand. j steps back after each shift so the moved-in
	 * value is checked too. Example: [5,99,99,7] becomes [5,7].
	 */
	void removeDiscardedTiles(byte seatNo)
	{
		if (gameState.teams[seatNo].hand.count < 1)
			return;

		for (int j = 0; j < gameState.teams[seatNo].hand.count; j++)
		{
			if (gameState.teams[seatNo].hand.tiles[j] == 99)
			{
				for (int k = j; k < gameState.teams[seatNo].hand.count - 1; k++)
				{
					gameState.teams[seatNo].hand.tiles[k] = gameState.teams[seatNo].hand.tiles[k + 1];
				}

				gameState.teams[seatNo].hand.count--;
				j--;
			}
		}
	}

	/**
	 * Moves a seat's centre discard to its river slot. The first pending flight is reused when
	 * there is one, so the same tile image continues. Message 203 then appends the tile to the
	 * seat's discards after its delay.
	 */
	void showSelectedTile(byte seatNo, byte tile)
	{
		int seat2 = seatToView(seatNo);
		
		if (pendingViews.size() > 0)
		{
			TileAnimView anim = pendingViews.get(0);
			anim.playBetweenPoints(2, seatNo, tile, discardEnds[seat2], riverEnds[seat2], true);
		}
		else
		{
			TileAnimView anim = new TileAnimView(context10, this);
			tableLayer.addView(anim);
			anim.playBetweenPoints(2, seatNo, tile, discardEnds[seat2], riverEnds[seat2], true);
			pendingViews.add(anim);
		}
		
		sendMessage(203, tile * 10 + seatNo, null, 300);
	}

	/**
	 * Main dispatcher for server actions. Each case updates the model and UI, then the table is
	 * redrawn.
	 */
	@Override
	public void onRefresh(int action, byte[] data, int param)
	{
		switch (action)
		{
		// Round start: the full state is read, reveal data and local touch flags reset, and state
		// 1 starts the dice roll.
		case 100:
			readGameState(new PacketBuffer(data), true);
			refineInfo.reset();
			ackState = 0;
			touchState = 0;
			diceFrames = 0;
			startTimer();
			setState(1);
			playSound("sound/dice.wav");
			break;
		// Settlement: the round's UI is cleared, the result is read and played, state 0 reveals
		// every hand, and the result board opens.
		case 101:
			hideActionButtons();
			applyLastDiscard();
			clearPendingViews();
			btnDiscard.setVisibility(View.GONE);
			for (int i = 0; i < 4; i++)
			{
				playerTiles[i].refresh();
			}

			tsumoSelected = false;
			showNotice(false);
			stopTimer();
			clearTimers();
			readSettlement(new PacketBuffer(data));
			// A sound plays only when a winning seat is set and hasCall is positive. riichi picks
			// the file by exact value, and any other value uses the general one.
			if (settleInfo.ready >= 0 && settleInfo.hasCall > 0)
			{
				String soundName = null;
				String baseName = null;
				if (hasBet(settleInfo.ready))
					baseName = "sound/" + voicePrefix + "/male/" + voicePrefix + "_male_";
				else
					baseName = "sound/" + voicePrefix + "/female/" + voicePrefix + "_female_";
				byte riichi = settleInfo.riichi;

				if (riichi == 64)
				{
					soundName = baseName + "jing_diao.wav";
				}
				else if (riichi == 16)
				{
					soundName = baseName + "huan_zhuang.wav";
				}
				else if (riichi == 32)
				{
					soundName = "sound/end.wav";
				}
				else if (riichi == 1)
				{
					soundName = baseName + "dian_pao.wav";
				}
				else if (riichi == 2)
				{
					soundName = baseName + "zi_mo.wav";
				}
				else if (riichi == 4)
				{
					soundName = baseName + "gang_kai.wav";
				}
				else if (riichi == 8)
				{
					soundName = baseName + "qiang_gang.wav";
				}
				else
				{
					soundName = baseName + "hu_le.wav";
				}
				playSound(soundName);
			}
			setState(0);
			for (int i = 0; i < 4; i++)
			{
				resultView.setPlayerInfo(i, GameUtils.getAvatar(seats[i].userId, seats[i].gender), seats[i].nickname);
			}
			resultView.setRoundData(settleInfo.ready, settleInfo.wins, settleInfo.draws, settleInfo.losses, settleInfo.streaks,
				settleInfo.hand.count, settleInfo.hand.tiles, settleInfo.hasCall, settleInfo.riichi, settleInfo.dealerFlag, settleInfo.points);
			GameUtils.showView(resultView, 180, 120);

			// Builds text such as [10,-5,0,-5] from the four streak values.
			int hasStreak = 0;
			String formatedStreak = "[";
			for (int i = 0; i < 4; i++)
			{
				if (hasStreak == 0)
				{
					formatedStreak += settleInfo.streaks[i];
				}
				else
				{
					formatedStreak += ",";
					formatedStreak += settleInfo.streaks[i];
				}
				hasStreak++;
			}
			formatedStreak += "]";
			
			if (hasStreak > 0)
			{
				showTip(formatedStreak);
			}
			
			if (!isWatching())
			{
				// checkBonus gets 3 when this player is the winner and dealerFlag is 4 or 7;
				// otherwise it gets 0.
				if (getMySeat() == settleInfo.ready && (settleInfo.dealerFlag == 4 || settleInfo.dealerFlag == 7))
				{
					checkBonus(settleInfo.streaks[getMySeat()] > 0, 3);
				}
				else
				{
					checkBonus(settleInfo.streaks[getMySeat()] > 0, 0);
				}
			}
			break;

		// Call offer: state 5, buttons come from readActionEvent, and the idle rule below applies
		// on this player's turn.
		case 102:
			hideActionButtons();
			waitingView.updatePosition();
			setState(5);
			readActionEvent(new PacketBuffer(data));
			if (turnSeat == getMySeat())
			{
				if (isNoticeShown())
				{
					sendMessage(101, 0, null, 1000);
					break;
				}

				// After three offers in a row without a touch, the notice shows and message 101
				// answers on the player's behalf.
				idleTicks++;
				if (idleTicks >= 3 && !isNoticeShown())
				{
					idleTicks = 0;
					
					showNotice(true);
					sendMessage(101, 0, null, 1000);
				}
			}
			break;

		// Game state refresh, read only when param is positive.
		case 105:
			{
				PacketBuffer rspBuf = new PacketBuffer(data);
				if (param > 0)
				{
					readGameState(rspBuf, true);
				}
			}
			break;

		// Turn to discard: the centre discard is flushed, state 3 begins and the seat's countdown
		// starts.
		case 106:
			{
				applyLastDiscard();
				waitingView.updatePosition();
				PacketBuffer msgBuf = new PacketBuffer(data);
				seatInfo.seatNo = msgBuf.readByte();
				turnSeat = seatInfo.seatNo;
				setState(3);
				stopTimer();
				
				diceFrames = 0;
				startCountdown(turnSeat, 12);
				if (turnSeat == getMySeat())
				{
					if (isNoticeShown())
					{
						sendMessage(101, 0, null, 1000);
						break;
					}

					idleTicks++;
					if (idleTicks >= 3)
					{
						idleTicks = 0;
						
						showNotice(true);
						sendMessage(101, 0, null, 1000);
						break;
					}
					
					// The discard button comes back when a tile was already selected before the
					// turn arrived.
					if (selectedTile > 0 && (selectedIndex >= 0 || tsumoSelected))
					{
						btnDiscard.setVisibility(View.VISIBLE);
					}
				}
			}
			break;
		// A seat has discarded; lastDiscard takes the seat and tile from the packet.
		case 108:
			{
				// A draw held back by packet 111 becomes the waiting drawn tile so it can join the
				// hand here.
				if (pendingKey > 0)
				{
					byte seatNo = (byte) (pendingKey % 10);
					byte tile = (byte) (pendingKey / 10);
					pendingDiscard.phase = seatNo;
					pendingDiscard.step = tile;
				}
				pendingKey = 0;
				hideActionButtons();
				waitingView.updatePosition();
				btnDiscard.setVisibility(View.GONE);
				for (int i = 0; i < 4; i++)
				{
					playerTiles[i].refresh();
				}
				PacketBuffer buf = new PacketBuffer(data);
				lastDiscard.phase = buf.readByte();
				lastDiscard.step = buf.readByte();
				setState(5);
				playSound((int) lastDiscard.phase, lastDiscard.step);
				stopTimer();
				clearTimers();
				if (lastDiscard.phase == getMySeat())
				{
					selectedIndex = -1;
					tsumoSelected = false;
				}
				snapshotHand(lastDiscard.phase);
				byte fillTile = 0;
				int xOff = 0;
				if (pendingDiscard.phase >= 0 && pendingDiscard.step > 0)
				{
					// the drawn tile joins the hand first
					addTileToHand((int) pendingDiscard.phase, pendingDiscard.step);
					// When the drawn tile itself is discarded, the snapshot gains and loses the
					// same value and the drawn hand is untouched. Otherwise the drawn tile is
					// animated in as fillTile and the discarded tile's slot is marked 99.
					if (lastDiscard.step == pendingDiscard.step)
					{
						pendingDiscard.phase = -1;
						pendingDiscard.step = 0;
					}
					else
					{
						fillTile = pendingDiscard.step;
						removeTileFromHand(lastDiscard.phase, (int) lastDiscard.step, -1);
					}
				}
				else
				{
					// With no drawn tile, as after a call, bottom-view tiles shift half a cell to
					// close the gap left by the discard.
					if (seatToView(lastDiscard.phase) == 0)
					{
						xOff = smallHandSheet.getCellWidth() / 2;
					}
					removeTileFromHand(lastDiscard.phase, (int) lastDiscard.step, -1);
				}
				// Order matters: removeOneTile takes the discard out of the snapshot before
				// refreshHand compares the drawn hand with it. The other way round, tiles would
				// animate toward a hand that still holds the discard.
				showPendingDiscard(lastDiscard.phase, lastDiscard.step);
				removeOneTile((int) lastDiscard.phase, lastDiscard.step);
				refreshHand(lastDiscard.phase, fillTile, xOff);
				pendingDiscard.phase = -1;
				pendingDiscard.step = 0;
			}
			break;
			
		// Call result: any centre discard is flushed first, and param carries the called tile into
		// handleActionResult.
		case 110:
			pendingKey = 0;
			lastDiscard.phase = -1;
			lastDiscard.step = 0;
			hideActionButtons();
			applyLastDiscard();
			stopTimer();
			clearTimers();
			
			handleActionResult(new PacketBuffer(data), (byte) param);
			break;

		// A seat draws a tile.
		case 111:
			{
				PacketBuffer buf = new PacketBuffer(data);
				byte seatNo = buf.readByte();
				byte tile = buf.readByte();
				
				pendingKey = 0;
				// A discard still in the centre must reach the river before the draw shows, so the
				// draw is held in pendingKey and replayed by message 203.
				if (lastDiscard.phase >= 0 && lastDiscard.step > 0)
				{
					// let the last discard land before this one is shown
					pendingKey = (tile * 10 + seatNo);
				}
				applyLastDiscard();
				
				hideActionButtons();
				waitingView.updatePosition();

				lastDiscard.phase = -1;
				lastDiscard.step = 0;
					
				wallCount--;
				setState(4);
				if (pendingKey == 0)
				{
					showDiscard(seatNo, tile);
				}
			}
			break;

		// Reveal tiles. The upper tile shows first, labelled according to whether a lower tile
		// exists, and message 104 follows after a delay of 2000.
		case 113:
			{
				PacketBuffer refBuf = new PacketBuffer(data);
				refineInfo.read(refBuf);
				if (refineInfo.tiles[0][0] > 0)
				{
					bottomLabel.setTile(0, tileToSpriteIndex(refineInfo.tiles[0][0]) - 1);
					if (refineInfo.tiles[1][0] > 0)
					{
						topLabel.setAction("上精");
					}
					else
					{
						topLabel.setAction("翻精");
					}
					
					sendMessage(104, 0, null, 2000);
				}
			}
			break;
			
		// Rules changed by another seat. The rule dialog opens unless this player has already
		// agreed or made the change.
		case 115:
			{
				byte op = new PacketBuffer(data).readByte();
				menuDialog.setRules(param, false);
				if (op != getMySeat() && !menuDialog.isAgreeSetting())
				{
					menuDialog.showCentered();
				}
			}
			break;
			
		// Score changes. The first four ints are per-seat differences, shown when non-zero. The
		// next four pack value / 100, (value % 100) / 10 and value % 10 for moveMarker. Example:
		// 1523 calls moveMarker(2, 3, 15). The chip sound plays once.
		case 199:
			{
				PacketBuffer cBuf = new PacketBuffer(data);
				for (int i = 0; i < 4; i++)
				{
					int scoreDiff = cBuf.readInt();
					if (scoreDiff == 0)
						continue;
					showTipNode(i, scoreDiff);
				}
				boolean noticed = true;
				for (int i = 0; i < 4; i++)
				{
					int scoreDiffA = cBuf.readInt();
					
					if (scoreDiffA > 0)
					{
						int score = (scoreDiffA / 100);
						moveMarker((scoreDiffA % 100) / 10, (scoreDiffA % 10), score);
						
						if (noticed)
						{
							noticed = false;
							playSound("public/chip.wav");
						}
					}
				}
			}
			break;
		}
		redraw();
	}

	/**
	 * Paints the frame in layers: scaled background, seats, the rule-name box, timer and text,
	 * names, rivers, then hands. Finally it draws either the dice (state 1) or the reveal box in
	 * the top-right corner.
	 */
	@Override
	public void onDrawGame(Canvas canvas)
	{
		canvas.setDrawFilter(drawFilter);
		int screenWidth = GameUtils.getScreenWidth();
		int screenHeight = GameUtils.getScreenHeight();
		int width = background.getWidth();
		int height = background.getHeight();
		Rect src = new Rect(0, 0, width, height);
		Rect dst = new Rect(0, 0, screenWidth, screenHeight);
		canvas.drawBitmap(background, src, dst, null);
		int logoX = (screenWidth - logo.getWidth()) / 2;
		int logoY = (screenHeight - logo.getHeight()) / 2 - 15;
		drawSeats(canvas);
		Paint paint = new Paint();
		paint.setTextSize(16.0F);
		// The top-left box shows the rule name; onTouchEvent treats the same area as the rule-menu
		// toggle.
		RectF rc = new RectF(8, 9, 68, 38);
		paint.setColor(536870911);
		canvas.drawRoundRect(rc, 8.0F, 8.0F, paint);
		paint.setColor(1876946943);
		canvas.drawText(Session.getRuleName("Majiang"), 12, 29, paint);
		drawTimer(canvas);
		drawCardRects(canvas);
		drawText(canvas);
		drawFlying(canvas);
		drawTopOverlay(canvas);
		drawOverlay(canvas);
		drawRiver(canvas);
		drawPlayerHand(canvas);
		if (getState() == 1)
		{
			// dice keep rolling for a few frames, then show the real faces
			if (diceFrames < 6)
			{
				diceFrames++;
				if (gameState.scores[0] > 0 && gameState.scores[0] <= 6)
				{
					int face = GameUtils.nextRandom() % 6;
					int dx = screenWidth / 2 - 50 + GameUtils.nextRandom() % 100;
					int dy = screenHeight / 2 - 50 + GameUtils.nextRandom() % 100;
					diceTargets[0].set(dx, dy);
					diceSheet.drawCell(canvas, 0, face, dx, dy, diceSheet.getCellWidth() / 2, diceSheet.getCellHeight() / 2);
				}
				if (gameState.scores[1] > 0 && gameState.scores[1] <= 6)
				{
					int face = GameUtils.nextRandom() % 6;
					int dx = screenWidth / 2 - 80 + GameUtils.nextRandom() % 160;
					int dy = screenHeight / 2 - 60 + GameUtils.nextRandom() % 120;
					// The second die moves 50 px right when it lands within 50 px of the first in
					// both directions.
					if (Math.abs(diceTargets[0].x - dx) < 50 && Math.abs(diceTargets[0].y - dy) < 50)
					{
						dx += 50;
					}
					diceTargets[1].set(dx, dy);
					diceSheet.drawCell(canvas, 0, face, dx, dy, diceSheet.getCellWidth() / 2, diceSheet.getCellHeight() / 2);
				}
			}
			else if (!bottomLabel.isShown())
			{
				// Final faces are score - 1 as a zero-based cell, drawn at the positions of the
				// last rolling frame.
				if (gameState.scores[0] > 0 && gameState.scores[0] <= 6)
				{
					int face = gameState.scores[0] - 1;
					int dx = diceTargets[0].x;
					int dy = diceTargets[0].y;
					diceSheet.drawCell(canvas, 0, face, dx, dy, diceSheet.getCellWidth() / 2, diceSheet.getCellHeight() / 2);
				}
				if (gameState.scores[1] > 0 && gameState.scores[1] <= 6)
				{
					int face = gameState.scores[1] - 1;
					int dx = diceTargets[1].x;
					int dy = diceTargets[1].y;
					diceSheet.drawCell(canvas, 0, face, dx, dy, diceSheet.getCellWidth() / 2, diceSheet.getCellHeight() / 2);
				}
			}
		}
		else if (refineInfo.tiles[0][1] > 0)
		{
			// The corner box shows the lower tile labelled when one exists, otherwise tiles[0][1]
			// with a shorter label. With a lower tile, a second box one cell plus 4 px to the left
			// shows the upper tile.
			int cellWidth = smallDiscardSheets[0].getCellWidth();
			int cellHeight = smallDiscardSheets[0].getCellHeight();
			int x = GameUtils.getScreenWidth() - cellWidth - 6;
			boolean hasLower = refineInfo.tiles[1][0] > 0;
			paint.setColor(1601739452);
			paint.setStrokeWidth(2.0F);
			rc.set(x - 1, 51, x + cellWidth + 2, 52 + cellHeight + 16 + 1);
			canvas.drawRoundRect(rc, 3.0F, 3.0F, paint);
			byte jingID = tileToSpriteIndex(refineInfo.tiles[0][1]);
			byte shownID = hasLower ? tileToSpriteIndex(refineInfo.tiles[1][0]) : jingID;
			bigDiscardSheets[0].drawCell(canvas, 0, shownID - 1, x + 1, 53, cellWidth, cellHeight);
			String label = "下精";
			paint.setTextSize(9.0F);
			paint.setStrokeWidth(0.0F);
			paint.setColor(-256);
			if (!hasLower)
			{
				paint.setTextSize(12.0F);
				label = "精";
			}
			if (!hasLower)
			{
				canvas.drawText(label, x + 4, 52 + cellHeight + 13, paint);
			}
			else
			{
				canvas.drawText(label, x, 52 + cellHeight + 12, paint);
			}
			int shift = cellWidth + 4;
			if (hasLower)
			{
				rc.set(x - 1 - shift, 51, x + cellWidth + 2 - shift, 52 + cellHeight + 16 + 1);
				paint.setColor(1601739452);
				paint.setStrokeWidth(2.0F);
				canvas.drawRoundRect(rc, 3.0F, 3.0F, paint);
				byte upperID = tileToSpriteIndex(refineInfo.tiles[0][0]);
				bigDiscardSheets[0].drawCell(canvas, 0, upperID - 1, x - shift, 53, cellWidth, cellHeight);
				paint.setColor(-256);
				paint.setStrokeWidth(0.0F);
				canvas.drawText("上精", x - shift, 52 + cellHeight + 12, paint);
			}
		}
	}

	/**
	 * Removes one copy of a tile from a seat's snapshot. For this player the first match is
	 * removed, the tail shifts left and the freed last slot becomes 0, and an absent tile changes
	 * nothing. Other seats just lose one from the count.
	 */
	boolean removeOneTile(int seat, byte tile)
	{
		boolean removed = false;
		if (handSnapshots[seat].count >= 1)
		{
			if (seat == getMySeat())
			{
				int i = 0;
				while (i < handSnapshots[seat].count)
				{
					if (tile != handSnapshots[seat].tiles[i])
					{
						i++;
						continue;
					}
					for (int j = i; j < handSnapshots[seat].count - 1; j++)
					{
						handSnapshots[seat].tiles[j] = handSnapshots[seat].tiles[j + 1];
					}
					break;
				}
				if (i != handSnapshots[seat].count)
				{
					handSnapshots[seat].tiles[handSnapshots[seat].count - 1] = 0;
					handSnapshots[seat].count--;
					removed = true;
				}
				return removed;
			}
			handSnapshots[seat].count--;
			removed = true;
		}
		return removed;
	}

	@Override
	public void onRefreshData()
	{
		// Opens the voice chooser; the choice takes effect when onClear next loads sounds.
		voiceDialog.showCentered();
	}

	/**
	 * Rebuilds a seat's snapshot from its drawn hand, skipping 99 slots while keeping order.
	 */
	void snapshotHand(byte seatNo)
	{
		handSnapshots[seatNo].count = 0;
		for (int i = 0; i < gameState.teams[seatNo].hand.count; i++)
		{
			if (gameState.teams[seatNo].hand.tiles[i] != 99)
			{
				handSnapshots[seatNo].tiles[handSnapshots[seatNo].count] = gameState.teams[seatNo].hand.tiles[i];
				handSnapshots[seatNo].count++;
			}
		}
	}

	/**
	 * Handles the table status sent on entry or reconnect, after resetting the dice, idle and
	 * deferred-draw counters.
	 */
	@Override
	public void onStatusPacket(byte[] data, int param)
	{
		boolean agree = true;
		super.onStatusPacket(data, param);
		diceFrames = 0;
		idleTicks = 0;
		pendingKey = 0;
		PacketBuffer buf = new PacketBuffer(data);
		// A 4-byte packet carries only the rules int.
		if (data == null || data.length == 4)
		{
			// waiting at the table, only the rules are sent
			wallCount = 0;
			gameState.dealer = -1;
			int rules = buf.readInt();
			if (menuDialog != null)
			{
				// A non-negative value is applied and opens the dialog unless already agreed. A
				// negative value keeps the current rules marked as agreed; the dialog opens unless
				// they are saved, and saved rules go straight to onSeatRequest.
				menuDialog.setRules(rules >= 0 ? rules : menuDialog.getRules(), rules >= 0 ? false : agree);
				if (rules >= 0)
				{
					if (!menuDialog.isAgreeSetting())
					{
						menuDialog.showCentered();
					}
				}
				else if (!menuDialog.isSaveSetting())
				{
					menuDialog.showCentered();
				}
				else
				{
					onSeatRequest(menuDialog.getRules());
				}
			}
			for (int i = 0; i < 4; i++)
			{
				highlightTiles[i] = 0;
			}
			btnStart.setVisibility(View.VISIBLE);
			if (hasRoomNo())
			{
				btnInvite.setVisibility(View.VISIBLE);
				btnChangeDesk.setVisibility(View.GONE);
			}
			else
			{
				btnChangeDesk.setVisibility(View.VISIBLE);
				btnInvite.setVisibility(View.GONE);
			}
			invalidate();
			return;
		}
		// Full resume. The reads below must follow the server layout exactly, including the int,
		// the two bytes and the single byte that are read and dropped.
		settle();
		setState(buf.readInt());
		buf.readInt();
		refineInfo.read(buf);
		readGameState(buf, true);
		// In state 5 this also restores turnSeat and the call buttons.
		readActionEvent(buf);
		int hasDiscard = buf.readInt();
		int rules = buf.readInt();
		if (menuDialog != null)
		{
			menuDialog.setRules(rules, false);
			menuDialog.showCentered();
		}
		seatInfo.seatNo = buf.readByte();
		if (getState() == 3)
		{
			turnSeat = seatInfo.seatNo;
		}
		if (hasDiscard > 0)
		{
			lastDiscard.phase = buf.readByte();
			lastDiscard.step = buf.readByte();
		}
		else
		{
			lastDiscard.phase = -1;
			lastDiscard.step = 0;
			buf.readByte();
			buf.readByte();
		}
		buf.readByte();
		pendingDiscard.phase = -1;
		pendingDiscard.step = 0;
		if (turnSeat == getMySeat() && getState() == 3)
		{
			startCountdown(turnSeat, 12);
		}
		invalidate();
	}

	@Override
	public void showThemeSettings()
	{
		startDialog.showCentered();
	}

	/**
	 * While a round runs, the drawn hand becomes the snapshot. At state 0 or below only the 99
	 * gaps close, so the hands revealed by readSettlement are kept.
	 */
	void syncHandFromSnapshot(byte seatNo)
	{
		if (getState() <= 0)
		{
			removeDiscardedTiles(seatNo);
		}
		else
		{
			gameState.teams[seatNo].hand.count = handSnapshots[seatNo].count;
			for (int i = 0; i < handSnapshots[seatNo].count; i++)
			{
				gameState.teams[seatNo].hand.tiles[i] = handSnapshots[seatNo].tiles[i];
			}
		}
	}

	/**
	 * Draws a name box 60 px wide below each used seat's icon, the dealer mark in the bottom-right
	 * of the 50-px seat box, a count badge when either reveal count is positive, and the table
	 * number.
	 */
	@Override
	public void drawFlying(Canvas canvas)
	{
		Paint paint = new Paint();
		paint.setColor(-16777216);
		paint.setAntiAlias(true);
		for (int i = 0; i < 4; i++)
		{
			if (isSeatUsed(i))
			{
				int seat2 = seatToView(i);
				int x = getSeatPosition(seat2).x - 5;
				int y = getSeatPosition(seat2).y + 64;
				int textWidth = (int) paint.measureText(getSeatName(i));
				paint.setColor(638727254);
				RectF rc = new RectF(x, y - 15, x + 60, y + 5);
				canvas.drawRoundRect(rc, 6.0F, 6.0F, paint);
				paint.setColor(-1075843073);
				// Names wider than the box are cut to their first five characters and drawn from
				// its left edge; shorter ones are centred.
				if (textWidth > 60)
				{
					String name = getSeatName(i).substring(0, 5);
					y--;
					canvas.drawText(name, x, y, paint);
				}
				else
				{
					String name = getSeatName(i);
					float textX = x + (60 - textWidth) / 2;
					y--;
					canvas.drawText(name, textX, y, paint);
				}
				if (gameState.dealer == i)
				{
					canvas.drawBitmap(dealerMark, getSeatPosition(seat2).x + 50 - dealerMark.getWidth() - 1, getSeatPosition(seat2).y + 50 - dealerMark.getHeight() - 1, null);
				}
				if (refineInfo.counts[i][0] > 0 || refineInfo.counts[i][1] > 0)
				{
					int bx = getSeatPosition(seat2).x + 2;
					int by = getSeatPosition(seat2).y + 2;
					if (seat2 == 1)
					{
						bx = getSeatPosition(seat2).x + 26;
					}
					paint.setColor(1605094911);
					rc.set(bx, by, bx + 22, by + 15);
					canvas.drawRoundRect(rc, 3.0F, 3.0F, paint);
					paint.setColor(-256);
					String counts = refineInfo.counts[i][0] + ":" + refineInfo.counts[i][1];
					bx += 3;
					by += 12;
					canvas.drawText(counts, bx, by, paint);
				}
				if (tableNo > 0)
				{
					paint.setColor(1073741823);
					String tableText = "桌号:" + tableNo;
					int tableWidth = (int) paint.measureText(tableText);
					canvas.drawText(tableText, GameUtils.getScreenWidth() - tableWidth - 50, GameUtils.getScreenHeight() - 11, paint);
				}
			}
		}
		super.drawFlying(canvas);
	}

	/**
	 * Writes the text to the debug log only.
	 */
	void showMessage(String text)
	{
		GameUtils.logDebug(text);
	}

	// x of a hand slot for seats 0 and 2, y for seats 1 and 3
	int getSlotX(int seat2, int index)
	{
		// Example: getSlotX(2, 3) is seatOrigins[2].x - 3 * standWidths[2]; a view outside 0..3
		// gives 0.
		return seat2 == 0 ? seatOrigins[seat2].x + getTileWidth() * index
				: seat2 == 2 ? seatOrigins[seat2].x - standWidths[seat2] * index
				: seat2 == 1 ? seatOrigins[seat2].y - standHeights[seat2] * index
				: seat2 == 3 ? seatOrigins[seat2].y + standHeights[seat2] * index : 0;
	}

	/**
	 * Finds the coordinate on the meld axis where an added fourth tile goes, for the latest
	 * count-2 meld whose first tile matches. It walks back from meldOrigins using the spacing that
	 * drawPlayerHand uses. View 0 example: meldOrigins.x 300, cell 30, one meld drawn at 205 to
	 * 295. Removing the 5 px gap gives 295, and stepping back two cells gives 235, the meld's
	 * second tile.
	 */
	int getMeldEndPos(int seat, int tile)
	{
		int seat2 = seatToView(seat);
		int x = meldOrigins[seat2].x;
		int y = meldOrigins[seat2].y;
		int step = getOutWidth(seat2);
		if (seat2 == 1 || seat2 == 3)
		{
			step = 17;
		}
		if (gameState.teams[seat].count > 0)
		{
			if (seat2 == 0)
				x -= 5;
			else if (seat2 == 2)
				x += 3;
			else if (seat2 == 1)
				y += 7;
			else
				y -= 7;
		}
		// Each pass steps into the meld, and when it does not match, past the meld and its gap,
		// ending on the previous meld. With no match the loop stops beyond the first meld.
		for (int k = gameState.teams[seat].count - 1; k >= 0; k--)
		{
			if (seat2 == 0)
				x -= step * 2;
			else if (seat2 == 2)
				x += step;
			else if (seat2 == 1)
				y += step;
			else
				y -= step * 2;
			if (tile == gameState.teams[seat].melds[k].tiles[0] && gameState.teams[seat].melds[k].count == 2)
			{
				break;
			}
			if (seat2 == 0)
				x -= step + 5;
			else if (seat2 == 2)
				x += step + 3;
			else if (seat2 == 1)
				y += step + 7;
			else
				y -= step + 7;
		}
		return seat2 == 0 || seat2 == 2 ? x : y;
	}

	/**
	 * Draws each seat's melds and hand. As it goes it stores the anchors that animations and
	 * touches use: meldOrigins, seatOrigins, actionOrigins, handRect and pendingRect. Other seats'
	 * hands are face up only when the state is 0 or below; the bottom hand is always drawn face
	 * up.
	 */
	void drawPlayerHand(Canvas canvas)
	{
		int screenWidth = GameUtils.getScreenWidth();
		int screenHeight = GameUtils.getScreenHeight();
		int sheetWidth = smallHandSheet.getCellWidth();
		int sheetHeight = smallHandSheet.getCellHeight();
		
		boolean faceUp = getState() <= 0;
		// The wall counter is hidden during the dice roll and once the count reaches 0.
		if (wallCount > 0 && getState() != 1)
		{
			// remaining wall counter
			int gap = smallDiscardSheets[0].getCellWidth() + 4;
			int tx2 = GameUtils.getScreenWidth() - smallDiscardSheets[0].getCellWidth() - 7 - gap;
			int ty2;
			// The counter goes to the corner when nothing is revealed. It moves above the table
			// centre when a lower reveal tile exists, and otherwise stays beside the corner box
			// without a frame or label.
			if (refineInfo.tiles[0][0] == 0 && refineInfo.tiles[1][0] == 0)
			{
				tx2 += gap / 2 - 1;
				ty2 = 52;
			}
			else if (refineInfo.tiles[1][0] > 0)
			{
				tx2 = (screenWidth - sheetWidth) / 2 + 5;
				ty2 = (screenHeight - sheetHeight) / 2 - 20;
			}
			else
			{
				ty2 = 52;
			}
			
			RectF rc = new RectF();
			Paint paint = new Paint();
			rc.set(tx2 - 1, ty2 - 1, smallDiscardSheets[0].getCellWidth() + tx2 + 3, smallDiscardSheets[0].getCellHeight() + ty2 + 17);
			paint.setColor(1601739452);
			paint.setStrokeWidth(2.0f);
			paint.setAntiAlias(true);
			
			if (refineInfo.tiles[1][0] <= 0)
			{
				canvas.drawRoundRect(rc, 3.0f, 3.0f, paint);
			}
			
	        bigBackA.drawCell(canvas, 0, 0,  tx2 + 1, ty2 + 2, backTileA.getWidth(), backTileA.getHeight());
	        int textX = tx2 + 2;
	        if (wallCount < 10)
	        	textX += 3;
	        paint.setColor(0xffffffff);
	        paint.setTextSize(12);
	        if (wallCount < 100)
	        	canvas.drawText("" + wallCount, textX + 1, ty2 + 15, paint);
	        textX -= 2;
	        if (wallCount < 10)
	        	textX -= 3;
	        paint.setColor(0xffffffff);
	        paint.setStrokeWidth(0.0f);
	        paint.setTextSize(9);
	        if (refineInfo.tiles[1][0] <= 0)
	        {
	        	textX++;
	        	canvas.drawText("余牌", textX, smallDiscardSheets[0].getCellHeight() + ty2 + 12, paint);
	        }
		}
		
        RectF rc2 = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
        boolean hasFu = refineInfo.tiles[1][0] > 0;
                
		for (int i = 0; i < 4; i++)
		{
			int seat2 = seatToView(i);
			int count = gameState.teams[i].hand.count;
			// The drawn hand holds 19 entries at most, so larger counts are logged and capped.
			if (count > 19)
			{
				showMessage("异常： num = " + count);
				count = 19;
			}

			int standStep = 16;
			// Hand plus melds are centred in the width less 65 px, then shifted 46 px right.
			// Example: width 800, cell 40, 13 tiles, no melds: (800 - 65 - 520) / 2 + 46 = 153.
			if (seat2 == 0)
			{
				int step = smallHandSheet.getCellWidth();
				int total = step * count + (3 * step + 5) * gameState.teams[i].count;
				int x = (screenWidth - 65 - total) / 2 + 46;
				int step2 = smallDiscardSheets[seat2].getCellWidth();
				int y = screenHeight - sheetHeight - 4 + 9;
				for (int j = 0; j < gameState.teams[i].count; j++)
				{
					// Count 16 is drawn as three back tiles with the second meld tile raised 6 px
					// over the middle one.
					if (gameState.teams[i].melds[j].count == 16)
					{
						bigBackA.drawCell(canvas, 0, 0, x, y, backTileA.getWidth(), backTileA.getHeight());
						x += step2;
						bigBackA.drawCell(canvas, 0, 0, x, y, backTileA.getWidth(), backTileA.getHeight());

						byte tileID = tileToSpriteIndex(gameState.teams[i].melds[j].tiles[1]);
						bigDiscardSheets[seat2].drawCell(canvas, 0, tileID - 1, x, y - 6, smallDiscardSheets[seat2].getCellWidth(), smallDiscardSheets[seat2].getCellHeight());
						x += step2;
						bigBackA.drawCell(canvas, 0, 0, x, y, backTileA.getWidth(), backTileA.getHeight());
						x += step2;
					}
					else
					{
						byte tileID = tileToSpriteIndex(gameState.teams[i].melds[j].tiles[0]);
						bigDiscardSheets[seat2].drawCell(canvas, 0, tileID - 1, x, y, smallDiscardSheets[seat2].getCellWidth(), smallDiscardSheets[seat2].getCellHeight());
						x += step2;
						tileID = tileToSpriteIndex(gameState.teams[i].melds[j].tiles[1]);
						bigDiscardSheets[seat2].drawCell(canvas, 0, tileID - 1, x, y, smallDiscardSheets[seat2].getCellWidth(), smallDiscardSheets[seat2].getCellHeight());
						// Counts 8 and 4 stack a copy of the middle tile 4 px higher, giving the
						// look of four tiles.
						if (gameState.teams[i].melds[j].count == 8
								|| gameState.teams[i].melds[j].count == 4)
						{
							bigDiscardSheets[seat2].drawCell(canvas, 0, tileID - 1, x, y - 4, smallDiscardSheets[seat2].getCellWidth(), smallDiscardSheets[seat2].getCellHeight());
						}
						x += step2;
						tileID = tileToSpriteIndex(gameState.teams[i].melds[j].tiles[2]);
						bigDiscardSheets[seat2].drawCell(canvas, 0, tileID - 1, x, y, smallDiscardSheets[seat2].getCellWidth(), smallDiscardSheets[seat2].getCellHeight());
						x += step2;
					}
					x += 5;
				}
				// The hand starts where the melds end, which is also where the next meld will
				// land.
				meldOrigins[seat2].x = x;
				meldOrigins[seat2].y = y;

				int handY = y - 9;
				handRect.set(x, handY, step * count + x, handY + sheetHeight);
				boolean showWin = false;
				seatOrigins[seat2].x = x;
				seatOrigins[seat2].y = handY;
				for (int j = 0; j < count; j++)
				{
					if (gameState.teams[i].hand.tiles[j] == 99)
					{
						x += step;
						continue;
					}

					int yOff2 = 0;
					// The selected tile is lifted 10 px.
					if (selectedIndex == j)
					{
						yOff2 = -10;
					}
					
					byte tile2 = gameState.teams[i].hand.tiles[j];
					byte tileID = tileToSpriteIndex(gameState.teams[i].hand.tiles[j]);
					if (!listening)
						bigHandSheet.drawCell(canvas, 0, tileID - 1, x, handY + yOff2, sheetWidth, sheetHeight);
					else
						bigRevealSheet.drawCell(canvas, 0, tileID - 1, x, handY + yOff2, sheetWidth, sheetHeight);

					byte tile3 = gameState.teams[i].hand.tiles[j];
					// The mask marks tiles equal to tiles[0][1], and also tiles equal to
					// tiles[0][0] when a lower reveal tile exists.
					if ((hasFu && tile3 == refineInfo.tiles[0][0]) || tile3 == refineInfo.tiles[0][1])
					{
						canvas.drawBitmap(jingMask, x, handY + yOff2, null);
					}
					
					if (highlightTiles[i] > 0 && !showWin && tile2 == highlightTiles[i])
					{
						showWin = true;
						rc2.set(x - 1, handY - 1, x + sheetWidth + 1, handY + sheetHeight + 1);
						canvas.drawBitmap(fuMask, x, handY + yOff2, null);
					}
					x += step;
				}
				
				int yOff2 = 0;
				// The drawn tile sits 10 px right of the hand, and pendingRect records it for
				// touches.
				if (pendingDiscard.phase == i && pendingDiscard.step > 0)
				{
					pendingRect.set(x + 10, handY, x + 10 + total, handY + sheetHeight);
					byte tileID = tileToSpriteIndex(pendingDiscard.step);
					if (tsumoSelected)
					{
						yOff2 = -10;
					}
					
					bigHandSheet.drawCell(canvas, 0, tileID - 1, x + 10, handY + yOff2, sheetWidth, sheetHeight);
					if ((hasFu && pendingDiscard.step == refineInfo.tiles[0][0]) || pendingDiscard.step == refineInfo.tiles[0][1])
					{
						canvas.drawBitmap(jingMask, x + 10, handY + yOff2, null);
					}
				}

				actionOrigins[seat2].x = x + 10;
				actionOrigins[seat2].y = yOff2 + handY;
			}
			else if (seat2 == 1)
			{
				// View 1, right side: melds stack upward from near the bottom, 17 px per tile and
				// 58 px per meld including the gap.
				int x = (screenWidth - standTileA.getWidth()) - 15;
				int unusedY = (screenHeight - 60 - 16 * count) / 2 + 30;
				
				x -= 6;
				int y = screenHeight - 43;
				for (int j = 0; j < gameState.teams[i].count; j++)
				{
					int my = y - 51;
					if (gameState.teams[i].melds[j].count == 16)
					{
						bigBackB.drawCell(canvas, 0, 0, x, my, backTileB.getWidth(), backTileB.getHeight());
						my += 17;
						bigBackB.drawCell(canvas, 0, 0, x, my, backTileB.getWidth(), backTileB.getHeight());
						if (faceUp)
						{
							byte tileID = tileToSpriteIndex(gameState.teams[i].melds[j].tiles[1]);
							bigDiscardSheets[seat2].drawCell(canvas, 0, tileID - 1, x, my - 6, smallDiscardSheets[seat2].getCellWidth(), smallDiscardSheets[seat2].getCellHeight());
						}
						else
						{
							bigBackB.drawCell(canvas, 0, 0, x, my - 6, backTileB.getWidth(), backTileB.getHeight());
						}
						my += 17;
						bigBackB.drawCell(canvas, 0, 0, x, my, backTileB.getWidth(), backTileB.getHeight());
						my += 17;
					}
					else
					{
						byte tileID = tileToSpriteIndex(gameState.teams[i].melds[j].tiles[0]);
						bigDiscardSheets[seat2].drawCell(canvas, 0, tileID - 1, x, my, smallDiscardSheets[seat2].getCellWidth(), smallDiscardSheets[seat2].getCellHeight());

						my += 17;
						tileID = tileToSpriteIndex(gameState.teams[i].melds[j].tiles[1]);
						bigDiscardSheets[seat2].drawCell(canvas, 0, tileID - 1, x, my, smallDiscardSheets[seat2].getCellWidth(), smallDiscardSheets[seat2].getCellHeight());
						if (gameState.teams[i].melds[j].count == 8
								|| gameState.teams[i].melds[j].count == 4)
						{
							bigDiscardSheets[seat2].drawCell(canvas, 0, tileID - 1, x, my - 4, smallDiscardSheets[seat2].getCellWidth(), smallDiscardSheets[seat2].getCellHeight());
						}

						my += 17;
						tileID = tileToSpriteIndex(gameState.teams[i].melds[j].tiles[2]);
						bigDiscardSheets[seat2].drawCell(canvas, 0, tileID - 1, x, my, smallDiscardSheets[seat2].getCellWidth(), smallDiscardSheets[seat2].getCellHeight());
						my += 17;
					}
					y = my - 58;
				}
				meldOrigins[seat2].x = x;
				meldOrigins[seat2].y = y;

				int xOff2 = screenWidth - 70;
				if (screenWidth > 480)
					xOff2 = screenWidth - 83;
				int stepY;
				if (faceUp)
					stepY = 17;
				else
					stepY = 16;
				// The hand is centred vertically. Example: height 480, 13 face-down tiles at 16
				// px: (480 - 208) / 2 - 16 + 6 = 126. The drawn tile sits one step plus 6 px
				// above, at 104.
				int mey = (screenHeight - stepY * count) / 2 - stepY + 6;
				actionOrigins[seat2].x = xOff2;
				actionOrigins[seat2].y = mey - stepY - 6;

				if (pendingDiscard.phase == i && pendingDiscard.step > 0)
					bigStandA.drawCell(canvas, 0, 0, xOff2, mey - stepY - 6, standTileA.getWidth(), standTileA.getHeight());
				
				boolean showWin = false;
				int cellWidth2 = smallDiscardSheets[seat2].getCellWidth();
				seatOrigins[seat2].x = xOff2;
				seatOrigins[seat2].y = mey;
				for (int j = 0; j < count; j++)
				{
					if (gameState.teams[i].hand.tiles[j] == 99)
					{
						mey += stepY;
						continue;
					}

					if (faceUp)
					{
						byte tile2 = gameState.teams[i].hand.tiles[j];
						byte tileID = tileToSpriteIndex(gameState.teams[i].hand.tiles[j]);
						bigDiscardSheets[seat2].drawCell(canvas, 0, tileID - 1, xOff2, mey, smallDiscardSheets[seat2].getCellWidth(), smallDiscardSheets[seat2].getCellHeight());
						
						if (highlightTiles[i] > 0 && !showWin && tile2 == highlightTiles[i])
						{
							showWin = true;
							rc2.set(xOff2 - 1, mey - 1, xOff2 + cellWidth2 + 1, mey + stepY + 1);
							canvas.drawBitmap(fuMask1, xOff2, mey, null);
						}
						
						byte tile3 = gameState.teams[i].hand.tiles[j];
						if ((hasFu && tile3 == refineInfo.tiles[0][0]) || tile3 == refineInfo.tiles[0][1])
						{
							canvas.drawBitmap(jingMask1, xOff2, mey, null);
						}
					}
					else
					{
						bigStandA.drawCell(canvas, 0, 0, xOff2, mey, standTileA.getWidth(), standTileA.getHeight());
					}
					mey += stepY;
				}
			}
			else if (seat2 == 2)
			{
				// View 2, top: melds and hand run right to left from 84 px inside the right edge,
				// 102 px on screens wider than 480. Face-down tiles step by the stand bitmap
				// width.
				int xOff2 = standTileB.getWidth();
				int total = xOff2 * count;

				int x = screenWidth - 84;
				if (screenWidth > 480)
					x -= 18;
				int step2 = smallDiscardSheets[seat2].getCellWidth();
				for (int j = 0; j < gameState.teams[i].count; j++)
				{
					if (gameState.teams[i].melds[j].count == 16)
					{
						bigBackA.drawCell(canvas, 0, 0, x, 5, backTileA.getWidth(), backTileA.getHeight());
						x -= step2;
						bigBackA.drawCell(canvas, 0, 0, x, 5, backTileA.getWidth(), backTileA.getHeight());

						if (faceUp)
						{
							byte tileID = tileToSpriteIndex(gameState.teams[i].melds[j].tiles[1]);
							bigDiscardSheets[seat2].drawCell(canvas, 0, tileID - 1, x, -1, smallDiscardSheets[seat2].getCellWidth(), smallDiscardSheets[seat2].getCellHeight());
						}
						else
						{
							bigBackA.drawCell(canvas, 0, 0, x, -1, backTileA.getWidth(), backTileA.getHeight());
						}

						x -= step2;
						bigBackA.drawCell(canvas, 0, 0, x, 5, backTileA.getWidth(), backTileA.getHeight());
						x -= step2;
					}
					else
					{
						byte tileID = tileToSpriteIndex(gameState.teams[i].melds[j].tiles[0]);
						bigDiscardSheets[seat2].drawCell(canvas, 0, tileID - 1, x, 5, smallDiscardSheets[seat2].getCellWidth(), smallDiscardSheets[seat2].getCellHeight());
						x -= step2;
						tileID = tileToSpriteIndex(gameState.teams[i].melds[j].tiles[1]);
						bigDiscardSheets[seat2].drawCell(canvas, 0, tileID - 1, x, 5, smallDiscardSheets[seat2].getCellWidth(), smallDiscardSheets[seat2].getCellHeight());
						if (gameState.teams[i].melds[j].count == 8
								|| gameState.teams[i].melds[j].count == 4)
						{
							bigDiscardSheets[seat2].drawCell(canvas, 0, tileID - 1, x, 1, smallDiscardSheets[seat2].getCellWidth(), smallDiscardSheets[seat2].getCellHeight());
						}
						x -= step2;
						tileID = tileToSpriteIndex(gameState.teams[i].melds[j].tiles[2]);
						bigDiscardSheets[seat2].drawCell(canvas, 0, tileID - 1, x, 5, smallDiscardSheets[seat2].getCellWidth(), smallDiscardSheets[seat2].getCellHeight());
						x -= step2;
					}
					x -= 3;
				}
				meldOrigins[seat2].x = x;
				meldOrigins[seat2].y = 5;

				// Face-up tiles step by the discard cell width instead.
				if (faceUp)
					xOff2 = smallDiscardSheets[seat2].getCellWidth();
				x -= 3;

				boolean written = false;
				int cellWidth2 = smallDiscardSheets[seat2].getCellWidth();
				int sheetHeight2 = smallDiscardSheets[seat2].getCellHeight();
				seatOrigins[seat2].x = x;
				seatOrigins[seat2].y = 7;
				
				for (int j = 0; j < count; j++)
				{
					if (gameState.teams[i].hand.tiles[j] == 99)
					{
						x -= xOff2;
						continue;
					}

					if (faceUp)
					{
						byte tile2 = gameState.teams[i].hand.tiles[j];
						byte tileID = tileToSpriteIndex(gameState.teams[i].hand.tiles[j]);
						bigDiscardSheets[seat2].drawCell(canvas, 0, tileID - 1, x, 7, smallDiscardSheets[seat2].getCellWidth(), smallDiscardSheets[seat2].getCellHeight());
						
						if (highlightTiles[i] > 0 && !written && tile2 == highlightTiles[i])
						{
							written = true;
							rc2.set(x - 1, 6, x + cellWidth2 + 1, sheetHeight2 + 7 + 1);
							canvas.drawBitmap(fuMask2, x, 7, null);
						}
						
						byte tile3 = gameState.teams[i].hand.tiles[j];
						if ((hasFu && tile3 == refineInfo.tiles[0][0]) || tile3 == refineInfo.tiles[0][1])
						{
							canvas.drawBitmap(jingMask2, x, 7, null);
						}
					}
					else
					{
						bigStandB.drawCell(canvas, 0, 0, x, 7, standTileB.getWidth(), standTileB.getHeight());
					}
					x -= xOff2;
				}

				// The drawn tile sits 3 px beyond the hand's last slot.
				if (pendingDiscard.phase == i && pendingDiscard.step > 0)
					bigStandB.drawCell(canvas, 0, 0, x - 3, 7, standTileB.getWidth(), standTileB.getHeight());

				actionOrigins[seat2].x = x - 3;
				actionOrigins[seat2].y = 7;
			}
			else if (seat2 == 3)
			{
				// View 3, left: melds run downward from y 40, or from y 8 when there are more than
				// two of them.
				int y = 8;
				if (gameState.teams[i].count <= 2)
					y = 40;
				for (int j = 0; j < gameState.teams[i].count; j++)
				{
					if (gameState.teams[i].melds[j].count == 16)
					{
						bigBackB.drawCell(canvas, 0, 0, 10, y, backTileB.getWidth(), backTileB.getHeight());
						y += 17;
						bigBackB.drawCell(canvas, 0, 0, 10, y, backTileB.getWidth(), backTileB.getHeight());
						if (faceUp)
						{
							byte tileID = tileToSpriteIndex(gameState.teams[i].melds[j].tiles[1]);
							bigDiscardSheets[seat2].drawCell(canvas, 0, tileID - 1, 10, y - 6, smallDiscardSheets[seat2].getCellWidth(), smallDiscardSheets[seat2].getCellHeight());
						}
						else
						{
							bigBackB.drawCell(canvas, 0, 0, 10, y - 6, backTileB.getWidth(), backTileB.getHeight());
						}
						y += 17;
						bigBackB.drawCell(canvas, 0, 0, 10, y, backTileB.getWidth(), backTileB.getHeight());
						y += 17;
					}
					else
					{
						byte tileID = tileToSpriteIndex(gameState.teams[i].melds[j].tiles[0]);
						bigDiscardSheets[seat2].drawCell(canvas, 0, tileID - 1, 10, y, smallDiscardSheets[seat2].getCellWidth(), smallDiscardSheets[seat2].getCellHeight());

						y += 17;
						tileID = tileToSpriteIndex(gameState.teams[i].melds[j].tiles[1]);
						bigDiscardSheets[seat2].drawCell(canvas, 0, tileID - 1, 10, y, smallDiscardSheets[seat2].getCellWidth(), smallDiscardSheets[seat2].getCellHeight());
						
						if (gameState.teams[i].melds[j].count == 8
								|| gameState.teams[i].melds[j].count == 4)
						{
							bigDiscardSheets[seat2].drawCell(canvas, 0, tileID - 1, 10, y - 4, smallDiscardSheets[seat2].getCellWidth(), smallDiscardSheets[seat2].getCellHeight());
						}

						y += 17;
						tileID = tileToSpriteIndex(gameState.teams[i].melds[j].tiles[2]);
						bigDiscardSheets[seat2].drawCell(canvas, 0, tileID - 1, 10, y, smallDiscardSheets[seat2].getCellWidth(), smallDiscardSheets[seat2].getCellHeight());
						y += 17;
					}
					
					y += 7;
				}
				
				meldOrigins[seat2].x = 10;
				meldOrigins[seat2].y = y;
				
				int xOff2 = 60;
				if (screenWidth > 480)
					xOff2 = 75;
				if (faceUp)
				{
					xOff2 -= 16;
					standStep = 17;
				}
				// Hand centred vertically, one step higher. Example: height 480, 13 tiles at 16 px
				// gives 120, and the drawn tile sits 10 px below the last slot, at 338.
				int mey = (screenHeight - standStep * count) / 2 - standStep;

				boolean written = false;
				int cellWidth2 = smallDiscardSheets[seat2].getCellWidth();
				seatOrigins[seat2].x = xOff2;
				seatOrigins[seat2].y = mey;
				for (int j = 0; j < count; j++)
				{
					if (gameState.teams[i].hand.tiles[j] == 99)
					{
						mey += standStep;
						continue;
					}

					if (faceUp)
					{
						byte tile2 = gameState.teams[i].hand.tiles[j];
						byte tileID = tileToSpriteIndex(gameState.teams[i].hand.tiles[j]);
						bigDiscardSheets[seat2].drawCell(canvas, 0, tileID - 1, xOff2, mey, smallDiscardSheets[seat2].getCellWidth(), smallDiscardSheets[seat2].getCellHeight());
						
						if (highlightTiles[i] > 0 && !written && tile2 == highlightTiles[i])
						{
							written = true;
							rc2.set(xOff2 - 1, mey - 1, xOff2 + cellWidth2 + 1, mey + standStep + 1);
							canvas.drawBitmap(fuMask3, xOff2, mey, null);
						}
						
						byte tile3 = gameState.teams[i].hand.tiles[j];
						if ((hasFu && tile3 == refineInfo.tiles[0][0]) || tile3 == refineInfo.tiles[0][1])
						{
							canvas.drawBitmap(jingMask3, xOff2, mey, null);
						}
					}
					else
					{
						bigStandC.drawCell(canvas, 0, 0, xOff2, mey, standTileC.getWidth(), standTileC.getHeight());
					}
					mey += standStep;
				}

				if (pendingDiscard.phase == i && pendingDiscard.step > 0)
					bigStandC.drawCell(canvas, 0, 0, xOff2, mey + 10, standTileC.getWidth(), standTileC.getHeight());

				actionOrigins[seat2].x = xOff2;
				actionOrigins[seat2].y = mey + 10;
			}
		}
	}
	
	/**
	 * Places the four 50-px seat boxes: view 0 bottom-left, 1 right middle, 2 top left of centre,
	 * 3 left middle. It then places the icons, menu and text anchors relative to them.
	 */
	@Override
	public void onCreateViews()
	{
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
	 * Draws each seat's river in rows or columns of eight and stores the next free slot in
	 * riverEnds, where showSelectedTile flies the next discard.
	 */
	void drawRiver(Canvas canvas)
	{
		int screenWidth = GameUtils.getScreenWidth();
		int screenHeight = GameUtils.getScreenHeight();
		smallHandSheet.getCellWidth();
		smallHandSheet.getCellHeight();
		for (int i = 0; i < 4; i++)
 		{
 			int seat2 = seatToView(i);
			int count = gameState.discards[i].count;
			
			int sheetWidth = smallDiscardSheets[seat2].getCellWidth();
			int sheetHeight = smallDiscardSheets[seat2].getCellHeight();
			// View 0 rows run left to right and start centred above the hand; every eighth tile
			// starts a new row one cell plus 2 px higher. Example: 10 discards leave the next slot
			// two cells into the second row.
			if (seat2 == 0)
			{
				int y = screenHeight - smallHandSheet.getCellHeight() - sheetHeight - 15;
				int x2 = (screenWidth - sheetWidth * 8) / 2;
				int x = x2;
				for (int j = 0; j < count; j++)
				{
					byte tileID = tileToSpriteIndex(gameState.discards[i].tiles[j]);
					bigDiscardSheets[seat2].drawCell(canvas, 0, tileID - 1, x, y, smallDiscardSheets[seat2].getCellWidth(), smallDiscardSheets[seat2].getCellHeight());
					x += sheetWidth;
					if ((j + 1) % 8 == 0)
					{
						y -= sheetHeight + 2;
						x = x2;
					}
				}
				riverEnds[seat2].x = x;
				riverEnds[seat2].y = y;
			}
			else if (seat2 == 1)
			{
				// View 1 columns run bottom to top with cells overlapping by 3 px, and new columns
				// open to the left. Example: 9 discards put the next slot in column 1, row 1.
				int x = screenWidth - smallHandSheet.getCellWidth() - sheetWidth - 54;
				if (screenWidth > 480)
					x -= 10;
				sheetHeight = sheetHeight - 3;
				int column = sheetHeight * 8;
				int y = column + (screenHeight - column) / 2 - sheetHeight - 2;
				
				if (count > 0)
				{
					riverEnds[seat2].x = x - ((count - 1) / 8 * (sheetWidth + 2));
				}
				else
				{
					riverEnds[seat2].x = x;
				}
				riverEnds[seat2].y = y - count % 8 * sheetHeight;
				// Drawing goes from the last tile back to the first, so earlier tiles are painted
				// over the overlap of later ones.
				for (int j = count - 1; j >= 0; j--)
				{
					byte tileID = tileToSpriteIndex(gameState.discards[i].tiles[j]);
					int xOff3 = x - j / 8 * (sheetWidth + 2);
					int yOff3 = y - j % 8 * sheetHeight;
					bigDiscardSheets[seat2].drawCell(canvas, 0, tileID - 1, xOff3, yOff3, smallDiscardSheets[seat2].getCellWidth(), smallDiscardSheets[seat2].getCellHeight());
				}
			}
			else if (seat2 == 2)
			{
				// View 2 rows start at y 43 and run right to left; each new row is one cell plus 2
				// px lower.
				int y = 43;
				int xh = sheetWidth * 8;
				int x2 = xh + (screenWidth - xh) / 2 - sheetWidth;
				int x = x2;
				for (int j = 0; j < count; j++)
				{
					byte tileID = tileToSpriteIndex(gameState.discards[i].tiles[j]);
					bigDiscardSheets[seat2].drawCell(canvas, 0, tileID - 1, x, y, smallDiscardSheets[seat2].getCellWidth(), smallDiscardSheets[seat2].getCellHeight());
					x -= sheetWidth;
					if ((j + 1) % 8 == 0)
					{
						y += sheetHeight + 2;
						x = x2;
					}
				}
				
				riverEnds[seat2].x = x;
				riverEnds[seat2].y = y;
			}
			else if (seat2 == 3)
			{
				// View 3 columns run top to bottom with 3 px overlap, and new columns open to the
				// right.
				int x = 80;
				if (screenWidth > 480)
					x = 95;
				
				sheetHeight = sheetHeight - 3;
				int y2 = (screenHeight - sheetHeight * 8) / 2;
				int y = y2;
				for (int j = 0; j < count; j++)
				{
					byte tileID = tileToSpriteIndex(gameState.discards[i].tiles[j]);
					bigDiscardSheets[seat2].drawCell(canvas, 0, tileID - 1, x, y, smallDiscardSheets[seat2].getCellWidth(), smallDiscardSheets[seat2].getCellHeight());
					y += sheetHeight;
					if ((j + 1) % 8 == 0)
					{
						x += sheetWidth + 2;
						y = y2;
					}
				}
				
				riverEnds[seat2].x = x;
				riverEnds[seat2].y = y;
			}
		}
	}

	/**
	 * Picks the voice prefix from the dialog, or from the saved value when there is no dialog. It
	 * then preloads the shared sounds and both voice folders before marking sound ready. File
	 * names must match those built by the two playSound paths and by handleActionResult.
	 */
	@Override
	public void onClear()
	{
		initSound(99);
		if (voiceDialog != null)
		{
			voicePrefix = MusicSelectView.toCode(voiceDialog.getSelectedIndex());
		}
		else
		{
			voicePrefix = MusicSelectView.toCode(GameUtils.getInt("game_mj_peiying", 0));
		}
		
		loadSound("public/chip.wav");
		loadSound("sound/dice.wav");
		loadSound("sound/end.wav");

		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_tiao1.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_tiao2.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_tiao3.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_tiao4.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_tiao5.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_tiao6.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_tiao7.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_tiao8.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_tiao9.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_wang1.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_wang2.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_wang3.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_wang4.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_wang5.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_wang6.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_wang7.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_wang8.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_wang9.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_tong1.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_tong2.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_tong3.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_tong4.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_tong5.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_tong6.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_tong7.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_tong8.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_tong9.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_feng1.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_feng2.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_feng3.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_feng4.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_zi1.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_zi2.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_zi3.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_chi.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_peng.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_gang.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_an_gang.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_ting.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_bu_hua.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_huan_zhuang.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_hu.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_hu_le.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_dian_pao.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_zi_mo.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_jing_diao.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_qiang_gang.wav");
		loadSound("sound/" + voicePrefix + "/male/" + voicePrefix + "_male_gang_kai.wav");

		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_tiao1.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_tiao2.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_tiao3.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_tiao4.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_tiao5.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_tiao6.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_tiao7.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_tiao8.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_tiao9.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_wang1.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_wang2.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_wang3.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_wang4.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_wang5.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_wang6.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_wang7.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_wang8.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_wang9.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_tong1.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_tong2.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_tong3.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_tong4.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_tong5.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_tong6.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_tong7.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_tong8.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_tong9.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_feng1.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_feng2.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_feng3.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_feng4.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_zi1.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_zi2.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_zi3.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_chi.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_peng.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_gang.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_an_gang.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_ting.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_bu_hua.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_huan_zhuang.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_hu.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_hu_le.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_dian_pao.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_zi_mo.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_jing_diao.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_qiang_gang.wav");
		loadSound("sound/" + voicePrefix + "/female/" + voicePrefix + "_female_gang_kai.wav");
		
		soundReady = true;
	}

	/**
	 * Empty hooks called from onDrawGame.
	 */
	void drawOverlay(Canvas canvas)
	{
	}
	
	void drawTopOverlay(Canvas canvas)
	{
	}

	/**
	 * The gesture callbacks do nothing and report events as unhandled; touches are handled in
	 * onTouchEvent.
	 */
	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return false;
	}

	/**
	 * Lays out buttons, dialogs and labels from the screen size, and sets each view's discardEnds
	 * centre spot. These spots must be placed before a discard animates.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		
		int screenWidth = GameUtils.getScreenWidth();
		int screenHeight = GameUtils.getScreenHeight();
		int centerX = screenWidth / 2;

		// The settings button sits just right of the rule-name box.
		btnSettings.layout(48, 9, 76, 38);
		int startX = centerX - 75;
		int ty = screenHeight - 171 + 30;
		if (hasRoomNo())
			startX -= 12;
		btnStart.layout(startX, ty, startX + 60, ty + 37);
		int deskX = centerX + 15;
		if (hasRoomNo())
			deskX -= 12;
		btnChangeDesk.layout(deskX, ty, deskX + 60, ty + 37);
		btnInvite.layout(deskX, ty, 60 + deskX + 28, 37 + ty);

		int count = 2;
		for (int i = 0; i < 4; i++)
		{
			if (seatVisible[i])
			{
			}
			count++;
		}

		// The call buttons form a row of 41-px squares every 44 px. Example: width 800 starts at
		// (800 - 215) / 2 = 292, giving chi 292, peng 336, gang 380, hu 424, qi 468.
		int xOff = (screenWidth - 205 - 10) / 2;
		if (seatVisible[0])
		{
			btnListen.layout(xOff, ty, xOff + 41, ty + 41);
			xOff += 44;
		}
		if (seatVisible[1])
		{
			btnChi.layout(xOff, ty, xOff + 41, ty + 41);
			xOff += 44;
		}
		if (seatVisible[2])
		{
			btnPeng.layout(xOff, ty, xOff + 41, ty + 41);
			xOff += 44;
		}
		if (seatVisible[3])
		{
			btnGang.layout(xOff, ty, xOff + 41, ty + 41);
			xOff += 44;
		}
		btnHu.layout(xOff, ty, xOff + 41, ty + 41);
		xOff += 44;
		btnQi.layout(xOff, ty, xOff + 41, 41 + ty);
		
		int trusteeY = screenHeight - 112;
		btnTrustee.layout(3, trusteeY, 59, trusteeY + 37);
		
		int xOff2 = screenWidth / 2 - 30;
		int ofy = screenHeight / 2 + 12;
		
		// The discard button sits 3 px right of the end of a full eight-tile bottom river row.
		int tx2 = smallDiscardSheets[0].getCellWidth();
		tx2 = tx2 * 8 + (screenWidth - tx2 * 8) / 2 + 3;
		ty = screenHeight - smallHandSheet.getCellHeight() - smallDiscardSheets[0].getCellHeight() - 33;
		btnDiscard.layout(tx2, ty, tx2 + 58, 37 + ty);
		
		tx2 = (screenWidth - 410) / 2;
		ty = (screenHeight - 260) / 2;
		resultView.layout(tx2, ty, 410 + tx2, 260 + ty);
		
		tx2 = (screenWidth - 440) / 2;
		ty = (screenHeight - 280) / 2;
		menuDialog.layout(tx2, ty, 440 + tx2, 280 + ty);
		
		tx2 = (screenWidth - 260) / 2;
		ty = (screenHeight - 280) / 2;
		voiceDialog.layout(tx2, ty, 260 + tx2, 280 + ty);
		
		tx2 = (screenWidth - 350) / 2;
		ty = (screenHeight - 260) / 2;
		startDialog.layout(tx2, ty, 350 + tx2, 260 + ty);
		
		tx2 = (screenWidth - 180) / 2;
		ty = (screenHeight - 80) / 2 - 20;
		waitingView.setPosition(90, 40);
		waitingView.layout(tx2, ty, 180 + tx2, 80 + ty);

		tx2 = (screenWidth - 40) / 2;
		ty = screenHeight - 120;
		
		// Each centre spot is a 40-px square; the action label and discard view for that view are
		// placed on it.
		discardEnds[0].x = tx2;
		discardEnds[0].y = ty;

		playerMeldViews[0].setPosition(tx2, ty);
		playerMeldViews[0].layout(tx2, ty, tx2 + 40, ty + 40);
		
		playerTiles[0].setPosition(tx2 - 5, ty);
		playerTiles[0].layout(tx2 - 5, ty, tx2 + 40 - 5, ty + 40);
		
		bottomLabel.setPosition(tx2, ty - 80);
		bottomLabel.layout(tx2, ty - 80, tx2 + 40, ty - 80 + 40);
		topLabel.setPosition(tx2 - 5, ty + 40 - 10);
		topLabel.layout(tx2 - 5, ty + 40 - 80, tx2 + 40 + 5, ty + 40 - 80 + 40 + 10);

		tx2 = screenWidth - 142;
		ty = (screenHeight - 40) / 2;
	
		discardEnds[1].x = tx2;
		discardEnds[1].y = ty;
		
		playerMeldViews[1].setPosition(tx2, ty);
		playerMeldViews[1].layout(tx2, ty, tx2 + 40, ty + 40);
		
		playerTiles[1].setPosition(tx2, ty);
		playerTiles[1].layout(tx2, ty, tx2 + 40, ty + 40);

		tx2 = (screenWidth - 40) / 2;

		discardEnds[2].x = tx2;
		discardEnds[2].y = 78;
		
		playerMeldViews[2].setPosition(tx2, 78);
		playerMeldViews[2].layout(tx2, 78, tx2 + 40, 118);
		
		playerTiles[2].setPosition(tx2 - 5, 78);
		playerTiles[2].layout(tx2 - 5, 78, 40 + tx2 - 5, 118);

		int sdf = (screenHeight - 40) / 2;

		discardEnds[3].x = 102;
		discardEnds[3].y = sdf;
		
		playerMeldViews[3].setPosition(102, sdf);
		playerMeldViews[3].layout(102, sdf, 142, sdf + 40);
		
		playerTiles[3].setPosition(102, sdf);
		playerTiles[3].layout(102, sdf, 142, 40 + sdf);
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}
	
	/**
	 * Any touch not taken by the base class resets the idle count and then selects tiles.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (super.onTouchEvent(event))
			return true;
		
		final int action = event.getAction();
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		idleTicks = 0;
		
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			{
				// The area around the rule-name box toggles the rule menu.
				RectF rc = new RectF(6, 8, 66 + 2, 37 + 2);
				if (rc.contains(x, y))
				{
					if (menuDialog.isShown())
					{
						menuDialog.hideCentered();
					}
					else
					{
						menuDialog.showCentered();
					}
					return true;
				}
				
				// A touch that closes the result board does nothing else; with the chooser open,
				// the touch only updates it.
				if (dismissResultView())
					break;
				
				if (waitingView.isShown())
				{
					waitingView.updatePosition();
					return false;
				}

				// a double tap clears the current selection
				if (event.getEventTime() - lastTapTime < 300L)
				{
					selectedIndex = -1;
					tsumoSelected = false;
					btnDiscard.setVisibility(View.GONE);
					redraw();
					return true;
				}

				// The double-tap test compares this event's time with the previous down time.
				lastTapTime = event.getDownTime();
				if (handRect.contains(x, y) && !listening)
				{
					// Slot = distance from the hand's left edge / cell width. Example: left 153,
					// cell 40, x 300 gives slot 3.
					int offset = x - handRect.left;
					int w1 = smallHandSheet.getCellWidth();
					int count = offset / w1;
					if (count < gameState.teams[getMySeat()].hand.count)
					{
						selectedIndex = count;
						tsumoSelected = false;
						selectedTile = gameState.teams[getMySeat()].hand.tiles[selectedIndex];
	
						if (getState() == 3 && turnSeat == getMySeat())
						{
							btnDiscard.setVisibility(View.VISIBLE);
						}
					}
					else
					{
						// A slot past the hand count shows a toast instead of selecting.
						GameUtils.showToast("出牌异常");
					}
				}
				else if (turnSeat == getMySeat())
				{
					// The drawn tile can be selected only on this player's turn while it is held
					// beside the hand.
					if (pendingDiscard.phase == getMySeat() && pendingDiscard.step > 0)
					{
						if (pendingRect.contains(x, y))
						{
							tsumoSelected = true;
							selectedIndex = -1;
							selectedTile = pendingDiscard.step;
	
							if (getState() == 3 && turnSeat == getMySeat())
							{
								btnDiscard.setVisibility(View.VISIBLE);
							}
						}
					}
				}
				redraw();
			}
			return true;
			
		// Move repeats the down hit test, so sliding across the hand changes the selection.
		case MotionEvent.ACTION_MOVE:
			{
				if (handRect.contains(x, y) && !listening)
				{
					int offset = x - handRect.left;
					int w1 = smallHandSheet.getCellWidth();
					int count = offset / w1;
					if (count < gameState.teams[getMySeat()].hand.count)
					{
						selectedIndex = count;
						tsumoSelected = false;
						selectedTile = gameState.teams[getMySeat()].hand.tiles[selectedIndex];
	
						if (getState() == 3 && turnSeat == getMySeat())
						{
							btnDiscard.setVisibility(View.VISIBLE);
						}
					}
					else
					{
						GameUtils.showToast("出牌异常");
					}
				}
				else if (turnSeat == getMySeat())
				{
					if (pendingDiscard.phase == getMySeat() && pendingDiscard.step > 0)
					{
						if (pendingRect.contains(x, y))
						{
							tsumoSelected = true;
							selectedIndex = -1;
							selectedTile = pendingDiscard.step;
	
							if (getState() == 3 && turnSeat == getMySeat())
							{
								btnDiscard.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}
			return true;
			
		// Up applies the same hit test once more, then redraws.
		case MotionEvent.ACTION_UP:
			{
				if (handRect.contains(x, y) && !listening)
				{
					int offset = x - handRect.left;
					int w1 = smallHandSheet.getCellWidth();
					int count = offset / w1;
					if (count < gameState.teams[getMySeat()].hand.count)
					{
						selectedIndex = count;
						tsumoSelected = false;
						selectedTile = gameState.teams[getMySeat()].hand.tiles[selectedIndex];
	
						if (getState() == 3 && turnSeat == getMySeat())
						{
							btnDiscard.setVisibility(View.VISIBLE);
						}
					}
					else
					{
						GameUtils.showToast("出牌异常");
					}
				}
				else if (pendingDiscard.phase == getMySeat() && pendingDiscard.step > 0)
				{
					if (pendingRect.contains(x, y))
					{
						tsumoSelected = true;
						selectedIndex = -1;
						selectedTile = pendingDiscard.step;
	
						if (getState() == 3 && turnSeat == getMySeat())
						{
							btnDiscard.setVisibility(View.VISIBLE);
						}
					}
				}
				redraw();
			}
			return true;
		}
		return false;
	}

	/**
	 * Sends packet 115 with no payload and the rules value as its parameter.
	 */
	public void onSeatRequest(int rules)
	{
		sendBytes(115, (byte[]) null, rules);
	}
	
	/**
	 * Starts a new thread running DelayRunnable.
	 */
	public void startDelayThread(int delay)
	{
		DelayRunnable runnable = new DelayRunnable(this);
        new Thread(runnable).start();
	}
	
	/**
	 * Loads one of four backgrounds: 1 blue, 2 gray, 3 green, any other value red.
	 */
	public void setTableBackground(int back)
	{
		if (back == 1)
			background = GameUtils.loadAssetBitmap("public/mj_back_blue.jpg");
		else if (back == 2)
			background = GameUtils.loadAssetBitmap("public/mj_back_gray.jpg");
		else if (back == 3)
			background = GameUtils.loadAssetBitmap("public/mj_back_green.jpg");
		else
			background = GameUtils.loadAssetBitmap("public/mj_back_red.jpg");
		invalidate();
	}
	
	/**
	 * Reloads every big sheet for the chosen tile colour: 1 blue, 2 red, 3 green, any other value
	 * yellow. Tile sheets keep 42 cells; back and stand images are single-cell sheets.
	 */
	public void setTileColor(int color)
	{
		String colorPath = "yellow";
		if (color == 1)
			colorPath = "blue";
		else if (color == 2)
			colorPath = "red";
		else if (color == 3)
			colorPath = "green";
		
		bigHandSheet = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + colorPath + "/show1_" + colorPath + ".png"), 1, 42);
		bigRevealSheet = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + colorPath + "/show2_" + colorPath + ".png"), 1, 42);
		bigDiscardSheets[0] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + colorPath + "/out0_" + colorPath + ".png"), 1, 42);
		bigDiscardSheets[1] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + colorPath + "/out1_" + colorPath + ".png"), 1, 42);
		bigDiscardSheets[2] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + colorPath + "/out2_" + colorPath + ".png"), 1, 42);
		bigDiscardSheets[3] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + colorPath + "/out3_" + colorPath + ".png"), 1, 42);
		bigBackA = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + colorPath + "/back02_" + colorPath + ".png"));
		bigBackB = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + colorPath + "/back13_" + colorPath + ".png"));
		bigStandA = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + colorPath + "/stand1_" + colorPath + ".png"));
		bigStandB = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + colorPath + "/stand2_" + colorPath + ".png"));
		bigStandC = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + colorPath + "/stand3_" + colorPath + ".png"));
		
		invalidate();
	}

	/**
	 * Per-view discard cell sizes, measured by computeLayout.
	 */
	int getOutWidth(int seat2)
	{
		return outWidths[seat2];
	}
	
	int getOutHeight(int seat2)
	{
		return outHeights[seat2];
	}
}
