/*
 * Runs one mahjong table on screen. Server commands reach onRefresh and onStatusPacket, where
 * PacketBuffer data is decoded into tableState, actionRequest and actionEvent. Each change is then
 * played as short EffectView tile flights, and a delayed message to handleMessage commits it: a
 * discard joins its pile, a draw becomes pendingClaim, a meld is recorded, or the hand is
 * re-synced. The visible state therefore lags each packet by a few hundred milliseconds. The
 * player's replies go out through sendBytes: discards, chow, pung, kong, win, ready and pass.
 * onDrawGame repaints everything from this shared state, and drawHands, drawDiscards and onLayout
 * also store the anchor points that later flights start from and aim at. Hand slots hold tile
 * codes of the form suit*10+rank, and the value 99 marks a slot whose tile has left while its gap
 * stays visible.
 */
package com.android.mahjong5;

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

import com.android.city78.FlyingItem;
import com.android.city78.GameView;
import com.android.city78.PacketBuffer;
import com.android.city78.PanelLayout;
import com.android.city78.RoomConnection;
import com.android.city78.Session;
import com.android.city78.SpriteSheet;
import com.android.city78.GameUtils;
import com.android.mahjong2.ActionLabelView;

import java.lang.reflect.Array;
import java.util.Vector;

/**
 * Table view built on GameView, whose seat, timer, sound, state and messaging helpers are called
 * throughout. Every GestureDetector callback here is a no-op or returns false; all touch handling
 * is in onTouchEvent.
 */
public class MahjongTable extends GameView implements GestureDetector.OnGestureListener {
    final boolean ready = true;
    /**
     * Table snapshot read from server packets: dealer, dice, wall count, each seat's discards,
     * hand and melds. Hands are later edited locally; a slot set to 99 is a tile that has left the
     * hand while its gap stays on screen until compactHand or syncHandToState removes it.
     */
    Table tableState = new Table(this);
    Hand[] seatInfos = new Hand[4];
    TimerState roundStart = new TimerState(this);
    /**
     * Latest meld or declaration read by readMeldAction. showMeld and showGang read its tiles for
     * the flights, and message 205 copies it into the owner's meld list.
     */
    StateHolder actionEvent = new StateHolder(this);
    /**
     * Discard still shown in front of the seat that made it: phase holds that seat and count the
     * tile code, with -1 and 0 meaning none. playPendingDiscard moves it to the seat's pile.
     */
    PlayState pendingDiscard = new PlayState(this);
    Placeholder[] seatSlots = new Placeholder[4];
    /**
     * Freshly drawn tile, drawn apart from the hand row: phase is the seat holding it, count the
     * tile code, and -1 with 0 means none. Message 201 sets it, and a discard or meld clears it.
     */
    PlayState pendingClaim = new PlayState(this);
    /**
     * Last action prompt from the server, reused as the reply. Its kind field holds the prompted
     * seat and value the mask of allowed actions (1 chow, 2 pung, 4/8/16 kong kinds, 32 ready, 64
     * win, 128 the qi action). extraB and extraC hold the tile codes the declare methods copy into
     * the reply.
     */
    Meld actionRequest = new Meld(this);
    /**
     * Filled by readSettlement and handed to scoreBoard when command 101 arrives.
     */
    ScoreBoard settleResult = new ScoreBoard(this);
    /**
     * Tiles left in the wall. It is copied from each table snapshot and lowered by one on every
     * command 111 draw; drawHands shows the counter only while it is above zero and the dice are
     * not rolling.
     */
    int remainingTiles = 0;
    /**
     * Tile code the discard button sends: a tapped hand tile, or the drawn tile when claimMode is
     * set. sendDiscard resets it to 0.
     */
    byte selectedTile = 0;
    /**
     * Set when the room description contains a fixed marker string. In this mode, a win offer with
     * fewer than four wall tiles left is sent at once by readActionRequest without showing the win
     * button.
     */
    boolean bloodMode = false;
    /**
     * Chooser that promptChi fills when more than one chow fits the offered tile; declareChi
     * dismisses it.
     */
    TileHandView actionPanel = null;
    ActionLabelView[] speechViews = new ActionLabelView[4];
    TableView[] seatViews = new TableView[4];
    /**
     * Per seat, the tile of that seat's latest win. Drawing uses it to mask the winning tile and
     * to show a winner's hidden hand differently; an older value moves into flowerLists when the
     * seat wins again.
     */
    byte[] lastClaimedTile = new byte[4];
    ActionLabelView hintView = null;
    TableView tipView = null;
    RuleSettingsView ruleSettingsView = null;
    SoundPickerView languageDialog = null;
    ThemeSettingsView colorPicker = null;
    int pendingSeat = -1;
    /**
     * Folder and file prefix for voice clips. onClear replaces it from the voice picker or the
     * saved preference before preloading clips.
     */
    String voicePrefix = "pt";
    /**
     * Tiles for the top-right badge. Command 105 sets jinTileAlt from the hundreds of its
     * argument; message 105 sets jinTile from the last two digits 2.5 s later.
     */
    byte jinTile = 0;
    byte jinTileAlt = 0;
    /**
     * Seat currently allowed to act. Prompts and turn commands set it; sendAction sets it to -1,
     * so the declare methods refuse further replies until the next prompt.
     */
    int turnSeat = 0;
    int idleTicks = 0;
    Button tingButton = null;
    Button chiButton = null;
    Button pengButton = null;
    Button gangButton = null;
    Button huButton = null;
    Button qiButton = null;
    Button discardButton = null;
    /**
     * Count of prompts and turns for this seat with no touch in between. onTouchEvent resets it,
     * and at three the auto-play notice is raised.
     */
    int passCount2 = 0;
    Bitmap backgroundBitmap = null;
    Bitmap dealerBitmap = null;
    Bitmap logoBitmap = null;
    Bitmap tingBitmap = null;
    SpriteSheet selfTileSheet = null;
    SpriteSheet selfShowSheet = null;
    SpriteSheet diceSheet = null;
    SpriteSheet[] outTileSheets = new SpriteSheet[4];
    SpriteSheet showTileSheet = null;
    SpriteSheet showTileSheetAlt = null;
    public SpriteSheet[] bigOutSheets = new SpriteSheet[4];
    Bitmap backTileBitmap = null;
    Bitmap backTileSide = null;
    Bitmap standTileBitmap = null;
    Bitmap standTileSide = null;
    Bitmap standTileTop = null;
    Bitmap xuezhangBitmap = null;
    Bitmap fuMaskBitmap = null;
    SpriteSheet bigBackBitmap = null;
    SpriteSheet bigBackSide = null;
    SpriteSheet bigStandBitmap = null;
    SpriteSheet bigStandSide = null;
    SpriteSheet bigStandTop = null;
    Bitmap fuMaskBottom = null;
    Bitmap fuMaskLeft = null;
    Bitmap fuMaskTop = null;
    Bitmap fuMaskRight = null;
    /**
     * Set when this seat declares ready or wins. While set, hand taps are ignored and the hand is
     * drawn with the second face sheet.
     */
    boolean inputLocked = false;
    int[] outWidths = new int[4];
    int[] backWidths = new int[4];
    int[] standWidths = new int[4];
    int[] outHeights = new int[4];
    int[] backHeights = new int[4];
    int[] standHeights = new int[4];
    /**
     * Set in computeSizes from the own-hand face sheet; getTileWidth and getSeatTileSlot step hand
     * slots by it.
     */
    int tileWidth;
    int tileHeight;
    /**
     * computeSizes recomputes both spacings as 28 and 16 scaled by sheet ratios that equal 1, so
     * they stay 28 and 16.
     */
    int handSpacing = 28;
    int stackSpacing = 16;
    /**
     * A draw held back while the previous discard is still flying to its pile, packed as
     * tile*10+seat, with 0 meaning none. Message 203 plays it once the pile append is done.
     */
    int pendingAction = 0;
    /**
     * Per-view anchors, indexed by screen view (0 is the own hand at the bottom) rather than by
     * seat. seatOrigins is the first hand slot, meldOrigins the point after the last meld,
     * claimOrigins the drawn-tile slot and tileEnds the next free pile spot; drawHands and
     * drawDiscards rewrite them every frame.
     */
    Point[] seatOrigins = new Point[4];
    /**
     * Spot in front of each view where a fresh discard is shown. onLayout sets it, and discard,
     * pung and exposed-kong flights start from the discarder's entry.
     */
    Point[] discardOrigins = new Point[4];
    Point[] tileEnds = new Point[4];
    Point[] meldOrigins = new Point[4];
    Point[] claimOrigins = new Point[4];
    /**
     * Per seat, the hand as it should look after the current change. For the own seat it holds
     * codes in sorted order; for other seats only total is kept. revealSettled and message 206
     * copy it back into the hand.
     */
    TileCounter[] handLists = new TileCounter[4];
    /**
     * Flights whose follow-up message commits a change (discard, draw, meld); clearDiscardViews
     * ends them. moveViews holds hand rearrangement flights, which clearMoveViews ends when
     * message 206 arrives.
     */
    Vector<EffectView> ownMoveViews = new Vector<>();
    Vector<EffectView> moveViews = new Vector<>();
    int tileStep = 16;
    /**
     * Point near the screen centre where drawn tiles start their flight, set by computeSizes.
     */
    Point tableOrigin;
    /**
     * Hit area of the own hand row, rebuilt by drawHands each frame. onTouchEvent turns a touch
     * inside it into a slot index.
     */
    Rect handRect = new Rect();
    /**
     * Hit area to the right of the hand where the separately drawn tile sits, set only while this
     * seat holds a drawn tile.
     */
    Rect claimRect = new Rect();
    /**
     * True when the drawn tile rather than a hand slot is selected. It is drawn lifted 10 px, and
     * selectedIndex is then -1.
     */
    boolean claimMode = false;
    /**
     * Selected hand slot, -1 for none; drawHands lifts that slot 10 px.
     */
    int selectedIndex = -1;
    /**
     * Tumbling dice frames drawn so far in state 1. After six, the settled faces are shown.
     */
    int diceFrame = 0;
    /**
     * Rule value from a status packet that arrives while ruleSettingsView does not exist yet. The
     * constructor passes it to applyRuleSet.
     */
    int pendingDesk = 0;
    /**
     * Last dice positions. The tumbling frames overwrite them, so the settled faces appear where
     * the last tumble left them.
     */
    Point[] dicePoints = new Point[2];
    /**
     * Press time of the previous touch, used for the 300 ms double-tap check in onTouchEvent.
     */
    long lastTouchTime = 0;
    /**
     * Gates the first four claim buttons in onLayout. The constructor clears slot 0, so the ready
     * button gets no layout box while the chow, pung and kong slots are kept.
     */
    boolean[] seatPresent = new boolean[4];
    ScoreView scoreBoard = null;
    /**
     * Per seat, the chosen missing suit plus one, with 0 meaning none chosen. Tiles whose tens
     * digit equals the value minus 1 are drawn with the second sheet, and a drawn one is played at
     * once.
     */
    int[] queSuit = new int[4];
    /**
     * Counts of suits 0, 1 and 2 in the own dealt hand, taken once per round by command 105.
     * During the exchange only suits with three or more tiles may be picked.
     */
    int[] suitCount = new int[3];
    Bitmap[] queBitmaps = new Bitmap[3];
    /**
     * Per view, a box holding three cells, plus its 4x3 grid of cell rectangles. Both are computed
     * once in drawDiscards on the first frame where the box is still empty.
     */
    RectF[] meldRects = new RectF[4];
    /**
     * Array.newInstance builds a 4x3 RectF array whose cells stay null until the constructor fills
     * them.
     */
    RectF[][] meldRectGrid = (RectF[][]) Array.newInstance(RectF.class, new int[]{4, 3});
    /**
     * Tiles the player has picked for the three-tile exchange, held outside the hand until command
     * 114 confirms the exchange or cancelExchangeTile returns them. Only the own seat's entry is
     * used.
     */
    TileCounter[] exchangeHands = new TileCounter[4];
    /**
     * Per seat, earlier winning tiles. drawDiscards draws them before the discards with a tint and
     * mask, and readMeldAction fills them when a seat that has already won wins again.
     */
    TileCounter[] flowerLists = new TileCounter[4];
    Vector<FlyingItem> chatMessages = new Vector<>();
    Context gameContext;
    /**
     * Full-screen child that hosts every EffectView flight, so flights can use absolute screen
     * coordinates.
     */
    PanelLayout tileLayer;
    SpriteSheet outTileIcon;
    SpriteSheet bubbleIcon;

    /**
     * winDialog is the suit-choice dialog opened by command 113 and closed by chooseQueSuit.
     * chowDialog is the exchange dialog opened by command 114, whose changeButton appears once
     * three tiles are picked.
     */
    SuitPanel winDialog;
    SwapCardView chowDialog;
    Button settingsButton;
    Button startButton;
    Button changeDeskButton;
    Button inviteButton;
    Button trusteeButton;

    /**
     * Builds the whole table once. It loads sprites and bitmaps, creates every button and overlay
     * hidden, and adds them in drawing order, then applies the saved theme and computes sizes. The
     * order of the last calls matters: setTableBackground and setTileColor read colorPicker, and
     * computeSizes needs the sheets loaded above. computeSizes also creates handLists and the
     * anchor points that drawing, touch handling and flights dereference.
     */
    public MahjongTable(Context context, RoomConnection connection) {
        super(context, connection);
        // Seat count, used as the bound of the per-seat loops below.
        int i = 4;
        setBackgroundColor(0);
        this.seatMenu = new ResultView(context, this);
        // Read once, so the mode stays fixed for the life of this view.
        this.bloodMode = connection.getRoomInfo().description.contains("血战");
        this.selectedIndex = -1;
        this.claimMode = false;
        // flag -1 matches no seat, so drawFlying shows no dealer icon until a table snapshot sets
        // it.
        this.tableState.flag = -1;
        setState(0);
        this.gameContext = context;
        // The layer covers the full screen, so EffectView coordinates equal screen coordinates.
        this.tileLayer = new PanelLayout(context);
        addView(this.tileLayer);
        this.tileLayer.layout(0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
        this.outTileIcon = new SpriteSheet(GameUtils.loadBitmap(GameUtils.getResId("drawable", "sparrow_out")), 1, 1);
        this.bubbleIcon = new SpriteSheet(GameUtils.loadBitmap(GameUtils.getResId("drawable", "paopao")), 1, 1);
        this.actionPanel = new TileHandView(context, this);
        this.winDialog = new SuitPanel(context, this);
        this.chowDialog = new SwapCardView(context, this);
        // Each seat gets its own counters, labels, seat view and box rectangles; the inner loop
        // fills that seat's three grid cells.
        for (int i2 = 0; i2 < i; i2++) {
            this.flowerLists[i2] = new TileCounter(this);
            this.flowerLists[i2].total = 0;
            this.lastClaimedTile[i2] = 0;
            this.speechViews[i2] = new ActionLabelView(context);
            this.seatViews[i2] = new TableView(context, this);
            this.meldRects[i2] = new RectF();
            this.exchangeHands[i2] = new TileCounter(this);
            for (int j = 0; j < 3; j++) {
                this.meldRectGrid[i2][j] = new RectF();
            }
        }
        this.hintView = new ActionLabelView(context);
        this.tipView = new TableView(context, this);
        // Starting dice positions. The tumbling frames in onDrawGame overwrite them before the
        // settled faces are drawn.
        this.dicePoints[0] = new Point(230, 150);
        this.dicePoints[1] = new Point(260, 180);
        // All seats are marked present and slot 0 is then cleared; onLayout reads these four flags
        // when placing claim buttons.
        for (int i3 = 0; i3 < i; i3++) {
            this.seatPresent[i3] = true;
        }
        this.seatPresent[0] = false;
        this.logoBitmap = GameUtils.loadAssetBitmap("public/logo_dr.png");
        this.dealerBitmap = GameUtils.loadAssetBitmap("public/zhuang.png");
        this.diceSheet = new SpriteSheet(GameUtils.loadAssetBitmap("public/dice.png"), 1, 6);
        this.tingBitmap = GameUtils.loadAssetBitmap("public/ting.png");
        this.xuezhangBitmap = GameUtils.loadAssetBitmap("scsparrow/xuezhang.png");
        // The yellow sheets are fixed. selfTileSheet gives the own tile size and outTileSheets the
        // pile tile sizes, while the colour-dependent sheets used for most drawing come from
        // setTileColor. Each sheet has 42 frames in one row, and callers pick a frame with
        // tileFrame(code) - 1.
        this.selfTileSheet = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/show1_sparrow.png"), 1, 42);
        this.selfShowSheet = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/show2_sparrow.png"), 1, 42);
        this.outTileSheets[0] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/out0_sparrow.png"), 1, 42);
        this.outTileSheets[1] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/out1_sparrow.png"), 1, 42);
        this.outTileSheets[2] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/out2_sparrow.png"), 1, 42);
        this.outTileSheets[3] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/out3_sparrow.png"), 1, 42);
        // Indexed by queSuit minus one, so suit 0 shows the first image.
        this.queBitmaps[0] = GameUtils.loadAssetBitmap("public/que_wang.png");
        this.queBitmaps[1] = GameUtils.loadAssetBitmap("public/que_tiao.png");
        this.queBitmaps[2] = GameUtils.loadAssetBitmap("public/que_tong.png");
        // Back and standing images here only supply sizes in computeSizes and drawHands; the
        // coloured copies are drawn.
        this.backTileBitmap = GameUtils.loadAssetBitmap("public/sparrow/yellow/back02.png");
        this.backTileSide = GameUtils.loadAssetBitmap("public/sparrow/yellow/back13.png");
        this.standTileBitmap = GameUtils.loadAssetBitmap("public/sparrow/yellow/stand1.png");
        this.standTileSide = GameUtils.loadAssetBitmap("public/sparrow/yellow/stand2.png");
        this.standTileTop = GameUtils.loadAssetBitmap("public/sparrow/yellow/stand3.png");
        // Masks laid over winning tiles. The numbered variants follow the view order of
        // drawDiscards and drawHands: bottom, right, top, left.
        this.fuMaskBitmap = GameUtils.loadAssetBitmap("public/sparrow/fu_mask.png");
        this.fuMaskBottom = GameUtils.loadAssetBitmap("public/sparrow/fu_mask0.png");
        this.fuMaskLeft = GameUtils.loadAssetBitmap("public/sparrow/fu_mask1.png");
        this.fuMaskTop = GameUtils.loadAssetBitmap("public/sparrow/fu_mask2.png");
        this.fuMaskRight = GameUtils.loadAssetBitmap("public/sparrow/fu_mask3.png");
        // The settings button is added through the base class helper, while most other buttons are
        // created here and added further down, so their z-order follows the addView calls.
        this.settingsButton = addButton(GameUtils.getResId("drawable", "bt_set"), new ToggleClickListener(this));
        this.startButton = new Button(GameUtils.getContext());
        this.startButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_start"));
        this.startButton.setOnClickListener(new PlayTileClickListener(this));
        this.changeDeskButton = new Button(GameUtils.getContext());
        this.changeDeskButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_change_desk"));
        this.changeDeskButton.setOnClickListener(new ResetClickListener(this));
        // Hidden until a round ends in a room that has a room number.
        this.inviteButton = addLabeledButton(null, GameUtils.getResId("drawable", "bt_wxyq"), new ShareClickListener(this));
        this.inviteButton.setVisibility(View.GONE);
        this.trusteeButton = new Button(GameUtils.getContext());
        this.trusteeButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_tuo"));
        this.trusteeButton.setOnClickListener(new StartClickListener(this));
        this.discardButton = new Button(GameUtils.getContext());
        this.discardButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_chu"));
        this.discardButton.setOnClickListener(new RepeatClickListener(this));
        this.tingButton = new Button(GameUtils.getContext());
        this.tingButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_ting"));
        this.tingButton.setText("");
        this.tingButton.setOnClickListener(new ShowMenuClickListener(this));
        this.chiButton = new Button(GameUtils.getContext());
        this.chiButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_chi"));
        this.chiButton.setText("");
        this.chiButton.setOnClickListener(new DrawClickListener(this));
        this.pengButton = new Button(GameUtils.getContext());
        this.pengButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_peng"));
        this.pengButton.setText("");
        this.pengButton.setOnClickListener(new DiscardClickListener(this));
        this.gangButton = new Button(GameUtils.getContext());
        this.gangButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_gang"));
        this.gangButton.setText("");
        this.gangButton.setOnClickListener(new PrimaryActionListener(this));
        this.huButton = new Button(GameUtils.getContext());
        this.huButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_hu"));
        this.huButton.setText("");
        this.huButton.setOnClickListener(new SecondaryActionListener(this));
        this.qiButton = new Button(GameUtils.getContext());
        this.qiButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_qi"));
        this.qiButton.setText("");
        this.qiButton.setOnClickListener(new TertiaryActionListener(this));
        // Every action and round button starts hidden; server commands and round-state methods
        // show them.
        this.startButton.setVisibility(View.GONE);
        this.changeDeskButton.setVisibility(View.GONE);
        this.tingButton.setVisibility(View.GONE);
        this.trusteeButton.setVisibility(View.GONE);
        this.chiButton.setVisibility(View.GONE);
        this.pengButton.setVisibility(View.GONE);
        this.gangButton.setVisibility(View.GONE);
        this.huButton.setVisibility(View.GONE);
        this.qiButton.setVisibility(View.GONE);
        this.discardButton.setVisibility(View.GONE);
        // -1 is the packed colour for opaque white.
        this.startButton.setTextColor(-1);
        this.changeDeskButton.setTextColor(-1);
        this.tingButton.setTextColor(-1);
        this.trusteeButton.setTextColor(-1);
        this.chiButton.setTextColor(-1);
        this.pengButton.setTextColor(-1);
        this.gangButton.setTextColor(-1);
        this.huButton.setTextColor(-1);
        this.qiButton.setTextColor(-1);
        this.discardButton.setTextColor(-1);
        // Overlays start hidden and are shown by commands or taps; the score board is faded in by
        // GameUtils.showView.
        this.actionPanel.setVisibility(View.GONE);
        for (int i4 = 0; i4 < 4; i4++) {
            this.speechViews[i4].setVisibility(View.GONE);
            this.seatViews[i4].setVisibility(View.GONE);
        }
        this.hintView.setVisibility(View.GONE);
        this.tipView.setVisibility(View.GONE);
        this.winDialog.setVisibility(View.GONE);
        this.chowDialog.setVisibility(View.GONE);
        this.scoreBoard = new ScoreView(GameUtils.getContext(), this);
        this.scoreBoard.setVisibility(View.GONE);
        // Children added later draw on top, so the dialogs added after the buttons cover them when
        // shown.
        addView(this.actionPanel);
        for (int i5 = 0; i5 < 4; i5++) {
            addView(this.speechViews[i5]);
            addView(this.seatViews[i5]);
        }
        addView(this.hintView);
        addView(this.tipView);
        addView(this.winDialog);
        addView(this.chowDialog);
        addView(this.startButton);
        addView(this.changeDeskButton);
        addView(this.trusteeButton);
        addView(this.tingButton);
        addView(this.chiButton);
        addView(this.pengButton);
        addView(this.gangButton);
        addView(this.huButton);
        addView(this.qiButton);
        addView(this.discardButton);
        addView(this.scoreBoard);
        // Built after the other overlays so it draws above them; it first applies pendingDesk,
        // normally 0 at this point.
        this.ruleSettingsView = new RuleSettingsView(GameUtils.getContext(), this);
        this.ruleSettingsView.applyRuleSet(this.pendingDesk, false);
        this.ruleSettingsView.setVisibility(View.GONE);
        addView(this.ruleSettingsView);
        this.languageDialog = new SoundPickerView(GameUtils.getContext(), this);
        this.languageDialog.setVisibility(View.GONE);
        addView(this.languageDialog);
        // colorPicker stays visible on first launch and is hidden once a colour preference is
        // stored (a value of 0 or more).
        this.colorPicker = new ThemeSettingsView(GameUtils.getContext(), this);
        addView(this.colorPicker);
        if (GameUtils.getInt("game_mj_color", -1) >= 0) {
            this.colorPicker.setVisibility(View.GONE);
        }
        // The background and tile colour come from the picker's current ids, so the saved theme
        // applies before the first frame.
        setTableBackground(this.colorPicker.getBackId());
        setTileColor(this.colorPicker.getColorId());
        // computeSizes must come before initViews and any drawing, because it allocates handLists
        // and the anchor points.
        resetState();
        computeSizes();
        initViews();
    }

    /**
     * Per-view sprite sizes, filled by computeSizes. Callers pass a view index, not a seat.
     */
    int getOutWidth(int i) {
        return this.outWidths[i];
    }

    int getOutHeight(int i) {
        return this.outHeights[i];
    }

    int getBackWidth(int i) {
        return this.backWidths[i];
    }

    int getBackHeight(int i) {
        return this.backHeights[i];
    }

    int getStandWidth(int i) {
        return this.standWidths[i];
    }

    int getStandHeight(int i) {
        return this.standHeights[i];
    }

    /**
     * Prepares the view for a new round. It clears selections, unattended and exchange counters,
     * missing suits and win markers, refills the score board rows from the current seats, and
     * shows the trustee button. onStatusPacket calls it before restoring a round in progress.
     */
    @Override
    public void settle() {
        super.settle();
        resetState();
        // Round-start and between-round buttons are hidden while a round is running.
        this.startButton.setVisibility(View.GONE);
        this.changeDeskButton.setVisibility(View.GONE);
        this.inviteButton.setVisibility(View.GONE);
        this.winDialog.setVisibility(View.GONE);
        this.chowDialog.setVisibility(View.GONE);
        this.trusteeButton.setVisibility(View.VISIBLE);
        this.pendingAction = 0;
        this.inputLocked = false;
        this.passCount2 = 0;
        this.claimMode = false;
        // Win markers are reset per seat so drawHands shows no masked tile and hidden hands again
        // show standing tiles.
        for (int i = 0; i < 4; i++) {
            this.queSuit[i] = 0;
            this.scoreBoard.setEntry(i, GameUtils.getAvatar(this.seats[i].userId, this.seats[i].gender), this.seats[i].nickname);
            this.lastClaimedTile[i] = 0;
            this.flowerLists[i].total = 0;
        }
        // Zero counts let command 105 take a fresh suit count from the next dealt hand.
        this.suitCount[0] = 0;
        this.suitCount[1] = 0;
        this.suitCount[2] = 0;
        this.selectedIndex = -1;
        this.remainingTiles = 0;
        redraw();
    }

    /**
     * Returns the table to its between-round look. Timers and running flights are stopped, and a
     * discard still in the centre is sent to its pile, so nothing is left half-moved. The invite
     * button replaces the change-desk button when the room has a number.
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
        this.trusteeButton.setVisibility(View.GONE);
        this.discardButton.setVisibility(View.GONE);
        // Timers stop before the flights are cleared, so no countdown fires into the cleared
        // state.
        stopTimer();
        clearTimers();
        this.pendingAction = 0;
        this.pendingClaim.phase = -1;
        this.pendingClaim.count = 0;
        // Clearing the flights first means playPendingDiscard builds a fresh flight instead of
        // reusing one that is being removed.
        clearDiscardViews();
        clearMoveViews();
        this.diceFrame = 0;
        playPendingDiscard();
        hideActionButtons();
        for (int i = 0; i < 4; i++) {
            this.speechViews[i].refresh();
        }
        this.passCount2 = 0;
        this.selectedIndex = -1;
        this.claimMode = false;
        this.inputLocked = false;
    }

    @Override
    public void tickTimer() {
        super.tickTimer();
    }

    public void resetState() {
    }

    /**
     * Sends a discard still shown in front of its seat to that seat's pile. The range check keeps
     * seatToView and the message packing valid, and the pile itself grows only when message 203
     * arrives.
     */
    void playPendingDiscard() {
        if (this.pendingDiscard.phase >= 0 && this.pendingDiscard.phase < 4 && this.pendingDiscard.count > 0) {
            moveToDiscardPile(this.pendingDiscard.phase, this.pendingDiscard.count);
            this.pendingDiscard.phase = -1;
            this.pendingDiscard.count = 0;
        }
    }

    /**
     * Hides the six claim buttons and both dialogs. The discard button and the chow chooser are
     * hidden separately by the callers that need it.
     */
    void hideActionButtons() {
        this.tingButton.setVisibility(View.GONE);
        this.chiButton.setVisibility(View.GONE);
        this.pengButton.setVisibility(View.GONE);
        this.gangButton.setVisibility(View.GONE);
        this.huButton.setVisibility(View.GONE);
        this.qiButton.setVisibility(View.GONE);
        this.winDialog.setVisibility(View.GONE);
        this.chowDialog.setVisibility(View.GONE);
    }

    /**
     * Returns true when the score board was showing and has been faded out, which lets
     * onTouchEvent swallow that tap.
     */
    boolean dismissScoreBoard() {
        boolean shown;
        if (this.scoreBoard.isShown()) {
            GameUtils.hideView(this.scoreBoard, 180, 120);
            this.scoreBoard.setVisibility(View.GONE);
            shown = true;
        } else {
            shown = false;
        }
        return shown;
    }

    /**
     * Sends the three tiles picked for the exchange, packed two decimal digits each: 12, 15 and 17
     * become 121517. If fewer than three are picked or any is zero, it shows a toast and sends
     * nothing.
     */
    void exchangeTiles() {
        byte b = this.exchangeHands[getMySeat()].tileCounts[0];
        byte b2 = this.exchangeHands[getMySeat()].tileCounts[1];
        byte b3 = this.exchangeHands[getMySeat()].tileCounts[2];
        if (this.exchangeHands[getMySeat()].total != 3 || b <= 0 || b2 <= 0 || b3 <= 0) {
            GameUtils.showToast("请选择3张要换的牌");
        } else {
            // Command 114 with no body; the packed tiles travel in the integer argument.
            sendBytes(114, (byte[]) null, (b * 10000) + (b2 * 100) + b3);
            // State 7 waits for the command 114 reply, which rebuilds the hand from the given and
            // received tiles.
            setState(7);
            this.chowDialog.hideCentered();
        }
    }

    /**
     * Offers the chows that the offered tile (actionRequest.extraB) can complete, only on this
     * seat's turn in state 5. A single option is declared at once; several go to actionPanel as a
     * flat list of triples.
     */
    void promptChi() {
        if (this.turnSeat == getMySeat() && getState() == 5) {
            TileCounter tileCounter = new TileCounter(this);
            int chowCount = findChows(this.tableState.hands[getMySeat()].tiles, tileCounter, this.actionRequest.extraB);
            if (chowCount != 0) {
                // findChows returns a tile count, three per option, so 3 means exactly one choice;
                // 0 leaves everything as it is.
                if (chowCount == 3) {
                    declareChi(tileCounter.tileCounts);
                } else {
                    // For 6 or 9 tiles the panel shows two or three triples to choose from.
                    this.actionPanel.setTiles(tileCounter.tileCounts);
                }
            }
        }
    }

    /**
     * Replies to a pung offer. It needs this seat's turn, state 5 and bit 2 in the allowed mask.
     * The reply lists the offered tile three times and names the discarding seat as source.
     */
    void declarePeng() {
        if (this.turnSeat != getMySeat() || getState() != 5 || (this.actionRequest.value & 2) <= 0) {
            return;
        }
        hideActionButtons();
        this.passCount2 = 0;
        // flagA is set to 1 in every accepting reply the declare methods build; passAction sends a
        // different command instead.
        this.actionRequest.flagA = 1;
        this.actionRequest.tiles.owner = (byte) getMySeat();
        // The source comes from pendingDiscard, so the pung must be declared while that discard is
        // still recorded.
        this.actionRequest.tiles.source = this.pendingDiscard.phase;
        this.actionRequest.tiles.kind = 2;
        for (int i = 0; i < 3; i++) {
            this.actionRequest.tiles.tileIds[i] = this.actionRequest.extraB;
        }
        this.sendAction(this.actionRequest);
    }

    /**
     * Replies to a kong offer on this seat's turn, in state 5 (answering a discard) or 3 (own
     * turn). The kind is chosen from the mask in priority order 4, 16, 8, and all four tile slots
     * get actionRequest.extraC.
     */
    void declareGang() {
        if (this.turnSeat == getMySeat() && (getState() == 5 || getState() == 3)) {
            int flags = this.actionRequest.value;
            if ((flags & 4) <= 0 && (flags & 16) <= 0 && (flags & 8) <= 0) {
                return;
            }
            hideActionButtons();
            this.passCount2 = 0;
            this.actionRequest.flagA = 1;
            this.actionRequest.tiles.owner = (byte) getMySeat();
            // Kind 4 takes its tile from the discard, so the discarder is the source; kinds 16 and
            // 8 are built from this seat's own tiles and name this seat.
            if ((flags & 4) > 0) {
                this.actionRequest.tiles.source = this.pendingDiscard.phase;
                this.actionRequest.tiles.kind = 4;
            } else if ((flags & 16) > 0) {
                this.actionRequest.tiles.source = (byte) getMySeat();
                this.actionRequest.tiles.kind = 16;
            } else {
                this.actionRequest.tiles.source = (byte) getMySeat();
                this.actionRequest.tiles.kind = 8;
            }
            // One code in all four slots, because a kong is four copies of the same tile.
            for (int i = 0; i < 4; i++) {
                this.actionRequest.tiles.tileIds[i] = this.actionRequest.extraC;
            }
            this.sendAction(this.actionRequest);
        }
    }

    /**
     * Claims a win if bit 64 is allowed, in state 5 or 3. The tile slots are sent as the server
     * filled them.
     */
    void declareHu() {
        if (this.turnSeat == getMySeat() && (getState() == 5 || getState() == 3)) {
            if ((this.actionRequest.value & 64) <= 0) {
                return;
            }
            hideActionButtons();
            this.actionRequest.flagA = 1;
            this.actionRequest.tiles.owner = (byte) getMySeat();
            this.actionRequest.tiles.kind = 64;
            // While this seat holds a drawn tile the win is self-drawn and the source is this
            // seat; otherwise it is the seat whose discard is pending.
            if (this.pendingClaim.phase >= 0) {
                this.actionRequest.tiles.source = (byte) getMySeat();
            } else {
                this.actionRequest.tiles.source = this.pendingDiscard.phase;
            }
            this.sendAction(this.actionRequest);
        }
    }

    /**
     * Start coordinate along the hand axis for a tile leaving a hand in a meld flight; seat is a
     * view index here. It returns x for views 0 and 2 and y for views 1 and 3. A tile equal to the
     * view's pending drawn tile starts at the claim slot. On the own view the matching slot is
     * found and consumed, so a second copy of the same code picks the next slot; hidden hands and
     * unmatched tiles use a random slot.
     */
    int tilePosition(int seat, int data, TileCounter counter) {
        int seatSlot = 0;
        int i = 0;
        if (seat == 0) {
            // An empty scratch copy gives the row origin, which also avoids the modulo by zero
            // below.
            if (counter.total <= 0) {
                seatSlot = seatOrigins[seat].x;
            } else if (seatToView(pendingClaim.phase) == seat && pendingClaim.count == data) {
                seatSlot = claimOrigins[seat].x;
            } else {
                int step = tileWidth;
                int i2 = seatOrigins[seat].x;
                while (i < counter.total) {
                    if (data == counter.tileCounts[i]) {
                        // Zeroing consumes the slot in the scratch copy only; the real hand is
                        // untouched.
                        counter.tileCounts[i] = 0;
                        return i2;
                    }
                    i2 += step;
                    i++;
                }
                // Fallback slot for a tile not found: with total 5 and a random value of 12, this
                // is slot 2.
                return seatOrigins[seat].x + (GameUtils.nextRandom() % counter.total) * step;
            }
        } else if (seat == 2) {
            if (counter.total <= 0) {
                seatSlot = seatOrigins[seat].x;
            } else if (seatToView(pendingClaim.phase) == seat && pendingClaim.count == data) {
                seatSlot = claimOrigins[seat].x;
            } else {
                int standWidth = standWidths[seat];
                seatSlot = seatOrigins[seat].x - (standWidth * (GameUtils.nextRandom() % counter.total));
            }
        } else if (seat == 1 || seat == 3) {
            if (counter.total <= 0) {
                seatSlot = seatOrigins[seat].y;
            } else if (seatToView(pendingClaim.phase) == seat && pendingClaim.count == data) {
                seatSlot = claimOrigins[seat].y;
            } else {
                // Side columns step by the standing tile height less 4 pixels per slot.
                int standHeight = standHeights[seat] - 4;
                seatSlot = seatOrigins[seat].y + (standHeight * (GameUtils.nextRandom() % counter.total));
            }
        }
        return seatSlot;
    }

    /**
     * Counts how many of the first total entries equal tile; entries zeroed by the slot-matching
     * helpers never match a real code.
     */
    int countTile(TileCounter tiles, int tile) {
        int i = 0;
        for (int k = 0; k < tiles.total; k++) {
            if (tiles.tileCounts[k] == tile) {
                i++;
            }
        }
        return i;
    }

    /**
     * mask is the offered tile code. Each of the three runs that end on it, are centred on it or
     * start with it is appended as a triple when the other two tiles are in hand. Example: a hand
     * with 23, 24 and 26 and an offered 25 gives 23,24,25 then 24,25,26, and 6 is returned.
     * chow.total is reset first, so a used counter may be passed in.
     */
    int findChows(TileCounter tiles, TileCounter chow, byte mask) {
        chow.total = 0;
        if (countTile(tiles, mask - 2) > 0 && countTile(tiles, mask - 1) > 0) {
            chow.tileCounts[chow.total] = (byte) (mask - 2);
            chow.total++;
            chow.tileCounts[chow.total] = (byte) (mask - 1);
            chow.total++;
            chow.tileCounts[chow.total] = mask;
            chow.total++;
        }
        if (countTile(tiles, mask - 1) > 0 && countTile(tiles, mask + 1) > 0) {
            chow.tileCounts[chow.total] = (byte) (mask - 1);
            chow.total++;
            chow.tileCounts[chow.total] = mask;
            chow.total++;
            chow.tileCounts[chow.total] = (byte) (mask + 1);
            chow.total++;
        }
        if (countTile(tiles, mask + 1) > 0 && countTile(tiles, mask + 2) > 0) {
            chow.tileCounts[chow.total] = mask;
            chow.total++;
            chow.tileCounts[chow.total] = (byte) (mask + 1);
            chow.total++;
            chow.tileCounts[chow.total] = (byte) (mask + 2);
            chow.total++;
        }
        return chow.total;
    }

    /**
     * Copies only the first total codes into a new counter. It is used as scratch for slot
     * matching, so the original keeps its order and values.
     */
    TileCounter copyTileList(TileCounter list) {
        TileCounter newList = new TileCounter(this);
        newList.total = list.total;
        for (int i = 0; i < list.total; i++) {
            newList.tileCounts[i] = list.tileCounts[i];
        }
        return newList;
    }

    /**
     * Sends a discard as command 108 with a two-byte body of seat and tile, only on this seat's
     * turn in state 3. The hand is not edited here; that happens when a command 108 for this seat
     * reaches onRefresh.
     */
    void sendDiscard(byte d) {
        if (turnSeat == getMySeat() && getState() == 3) {
            PacketBuffer stream = new PacketBuffer(2);
            stream.writeByte((byte) turnSeat);
            stream.writeByte(d);
            // The integer argument is unused for this command and sent as 0.
            sendBytes(108, stream.getBuffer(), 0);
            selectedTile = 0;
            discardButton.setVisibility(View.GONE);
            // While the auto-play notice is up the unattended count is left as it is, so only a
            // manual discard restarts it.
            if (!isNoticeShown()) {
                passCount2 = 0;
            }
        }
    }

    /**
     * Flies a tile from the table centre to the view's drawn-tile slot, then message 201 300 ms
     * later records it as pendingClaim. It is used for draws (command 111) and for draws deferred
     * until message 203.
     */
    void showDiscard(byte seat, byte tile) {
        EffectView discardFlow = new EffectView(gameContext, this);
        tileLayer.addView(discardFlow);
        // The last argument to playEffectAt is true here as in the other committing flights, and
        // the view joins ownMoveViews so clearDiscardViews can end it.
        discardFlow.playEffectAt(0, seat, tile, tableOrigin, claimOrigins[seatToView(seat)], true);
        ownMoveViews.add(discardFlow);
        // Packs tile and seat into one argument: tile 25 for seat 3 gives 253, and the handler
        // splits it with %10 and /10, which works because seats are below 10.
        sendMessage(201, tile * 10 + seat, null, 300);
    }

    /**
     * Moves the own hand from its current slots into the order in handLists. Each visible tile
     * finds its target slot in a copy of that list, and takeTileIndex zeroes matches so duplicates
     * get distinct targets. Tiles that move, or that must shift by offset, are hidden as 99 and
     * flown; a drawn tile flies in from the claim slot. Message 206 then copies handLists into the
     * hand. Other seats have nothing to show, so their hand is synced at once.
     */
    void revealSettled(byte seat, byte drawnTile, int offset) {
        if (seat == getMySeat()) {
            int view = seatToView(seat);
            // Target order; the own entry in handLists is kept sorted by addListTile.
            TileCounter sorted = copyTileList(this.handLists[seat]);
            for (int i2 = 0; i2 < this.tableState.hands[seat].tiles.total; i2++) {
                byte tile = this.tableState.hands[seat].tiles.tileCounts[i2];
                if (tile > 0 && tile != 99) {
                    int target = takeTileIndex(sorted, tile);
                    // A tile already in its final slot with no offset is left drawn in place.
                    if (target != i2 || offset != 0) {
                        // Hidden while its copy flies; message 206 later replaces the whole hand
                        // from handLists.
                        this.tableState.hands[seat].tiles.tileCounts[i2] = 99;
                        int fromX;
                        int fromY;
                        int toY;
                        int toX;
                        // Side views move along y and the top and bottom views along x.
                        if (view != 0 && view != 2) {
                            fromY = getSeatTileSlot(view, i2);
                            fromX = this.seatOrigins[view].x;
                            toY = getSeatTileSlot(view, target);
                            toX = this.seatOrigins[view].x;
                        } else {
                            fromX = getSeatTileSlot(view, i2);
                            fromY = this.seatOrigins[view].y;
                            toX = getSeatTileSlot(view, target);
                            // Only the bottom row is shifted by offset, so that it re-centres when
                            // its width changes.
                            if (view == 0) {
                                toX += offset;
                            }
                            toY = this.seatOrigins[view].y;
                        }
                        if (fromX != toX || fromY != toY) {
                            EffectView revealFlow = new EffectView(this.gameContext, this);
                            this.tileLayer.addView(revealFlow);
                            revealFlow.playEffect(1, seat, tile, fromX, fromY, toX, toY, false);
                            this.moveViews.add(revealFlow);
                        }
                    }
                }
            }
            // A drawn tile kept in hand flies from the claim slot into its sorted place.
            if (drawnTile > 0) {
                int target = takeTileIndex(sorted, drawnTile);
                int fromX = this.claimOrigins[view].x;
                int fromY = this.claimOrigins[view].y;
                int toX;
                int toY;
                if (view != 0 && view != 2) {
                    toY = getSeatTileSlot(view, target);
                    toX = this.seatOrigins[view].x;
                } else {
                    toX = getSeatTileSlot(view, target);
                    toY = this.seatOrigins[view].y;
                }
                EffectView revealFlow2 = new EffectView(this.gameContext, this);
                this.tileLayer.addView(revealFlow2);
                revealFlow2.playEffect(1, seat, drawnTile, fromX, fromY, toX, toY, false);
                this.moveViews.add(revealFlow2);
            }
            // Message 206 after 300 ms syncs the hand and removes these flights.
            sendMessage(206, seat, null, 300);
        } else {
            // Other seats' tiles are hidden, so their hand is replaced without animation.
            syncHandToState(seat);
        }
    }

    /**
     * Flies the three tiles of a chow or pung into the next meld position of the view. The claimed
     * tile starts from the discarder's discard spot, used once even when the meld holds several
     * copies of that code; the others start from hand slots chosen by tilePosition. Message 205
     * then records the meld.
     */
    void showMeld(byte seat, byte claimedTile, StateHolder stateHolder) {
        // Ending the previous committing flights first also stops the discard still displayed in
        // front of its seat.
        clearDiscardViews();
        int view = seatToView(seat);
        int toX = 0;
        int toY = 0;
        boolean claimedUsed = false;
        // Scratch copy that tilePosition consumes slot by slot.
        TileCounter hand = copyTileList(this.tableState.hands[seat].tiles);
        // The bottom row grows rightward and the top row leftward by the out width per tile; the
        // right column grows upward starting one step above its origin, and the left column
        // downward.
        for (int i2 = 0; i2 < 3; i2++) {
            if (view == 0) {
                toX = this.meldOrigins[view].x + getOutWidth(view) * i2;
                toY = this.meldOrigins[view].y;
            } else if (view == 2) {
                toX = this.meldOrigins[view].x - getOutWidth(view) * i2;
                toY = this.meldOrigins[view].y;
            } else if (view == 1) {
                toX = this.meldOrigins[view].x;
                toY = this.meldOrigins[view].y - (i2 + 1) * getOutHeight(view);
            } else if (view == 3) {
                toX = this.meldOrigins[view].x;
                toY = this.meldOrigins[view].y + getOutHeight(view) * i2;
            }
            int fromX;
            int fromY;
            // claimedUsed makes a pung of three identical codes take only one tile from the pile.
            if (claimedTile == stateHolder.tileIds[i2] && !claimedUsed) {
                fromX = this.discardOrigins[seatToView(stateHolder.source)].x;
                fromY = this.discardOrigins[seatToView(stateHolder.source)].y;
                claimedUsed = true;
            } else if (view != 1 && view != 3) {
                // Only the own view passes the real code; hidden hands pass 0 and get a random
                // slot.
                fromX = tilePosition(view, view == 0 ? (int) stateHolder.tileIds[i2] : 0, hand);
                fromY = this.seatOrigins[view].y;
            } else {
                fromX = this.seatOrigins[view].x;
                fromY = tilePosition(view, 0, hand);
            }
            EffectView meldFlow = new EffectView(this.gameContext, this);
            this.tileLayer.addView(meldFlow);
            meldFlow.playEffect(2, seat, stateHolder.tileIds[i2], fromX, fromY, toX, toY, true);
            this.ownMoveViews.add(meldFlow);
        }
        sendMessage(205, (claimedTile * 10) + seat, null, 300);
    }

    /**
     * Speaks a discarded tile: the tens digit picks the clip family and the units digit the
     * number. With the default prefix, tile 17 from a male-voiced seat plays
     * sound/pt/male/pt_male_tiao7.wav. Seats outside 0-3, codes below 1 and tens digits above 4
     * stay silent.
     */
    void playVoice(int i, byte b) {
        if (i < 0 || i > 3 || b < 1) {
            return;
        }
        // Tile code is suit*10+rank, as in tileFrame.
        int i2 = b / 10;
        int i3 = b % 10;
        // hasBet for the seat selects the male clip set, otherwise the female set.
        String str = hasBet(i) ? "sound/" + voicePrefix + "/male/" + voicePrefix + "_male_" : "sound/" + voicePrefix + "/female/" + voicePrefix + "_female_";
        switch (i2) {
            case 0:
                playSound(str + "wang" + i3 + ".wav");
                return;
            case 1:
                playSound(str + "tiao" + i3 + ".wav");
                return;
            case 2:
                playSound(str + "tong" + i3 + ".wav");
                return;
            case 3:
                playSound(str + "feng" + i3 + ".wav");
                return;
            case 4:
                playSound(str + "zi" + i3 + ".wav");
                return;
            default:
                return;
        }
    }

    /**
     * Decodes an action prompt in the same field order sendAction writes, replacing actionRequest.
     * In state 5 its kind becomes turnSeat. When that is this seat, a countdown of 12 starts and
     * one button appears for each allowed bit.
     */
    void readActionRequest(PacketBuffer packet) {
        this.actionRequest = new Meld(this, packet.readInt(), packet.readByte(), packet.readByte(), packet.readByte(), packet.readByte());
        this.actionRequest.extraC = packet.readByte();
        this.actionRequest.flagA = packet.readByte();
        this.actionRequest.flagB = packet.readByte();
        this.actionRequest.flagC = packet.readByte();
        this.actionRequest.tiles.kind = packet.readInt();
        this.actionRequest.tiles.owner = packet.readByte();
        this.actionRequest.tiles.source = packet.readByte();
        for (int i = 0; i < 4; i++) {
            this.actionRequest.tiles.tileIds[i] = packet.readByte();
        }
        this.actionRequest.tiles.extraC = packet.readByte();
        this.actionRequest.tiles.extraD = packet.readByte();
        // Prompts read in other states, such as during a status restore, set no turn and no
        // buttons.
        if (getState() == 5) {
            this.turnSeat = this.actionRequest.kind;
            if (this.turnSeat == getMySeat()) {
                int i2 = this.actionRequest.value;
                if ((i2 & 64) > 0) {
                    // In blood mode near the end of the wall, the win is sent at once, before any
                    // countdown or other button.
                    if (this.bloodMode && this.remainingTiles < 4) {
                        declareHu();
                        return;
                    }
                    this.huButton.setVisibility(View.VISIBLE);
                }
                // The countdown also runs while buttons are shown; hideActionButtons and
                // sendAction do not stop it, but sendAction stops the timers.
                startCountdown(this.turnSeat, 12);
                if ((i2 & 1) > 0) {
                    this.chiButton.setVisibility(View.VISIBLE);
                }
                if ((i2 & 2) > 0) {
                    this.pengButton.setVisibility(View.VISIBLE);
                }
                if ((i2 & 16) > 0 || (i2 & 8) > 0 || (i2 & 4) > 0) {
                    this.gangButton.setVisibility(View.VISIBLE);
                }
                if ((i2 & 32) > 0) {
                    this.tingButton.setVisibility(View.VISIBLE);
                }
                if ((i2 & 128) > 0) {
                    this.qiButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Applies a meld or declaration announced by the server; tile is the claimed or drawn tile
     * from the command argument. It voices and labels the action, marks the used hand tiles as 99,
     * rebuilds handLists and calls revealSettled to close the gaps. The meld list itself is
     * updated by message 205 once the meld flights finish.
     */
    void readMeldAction(PacketBuffer packet, byte tile) {
        actionEvent.kind = packet.readInt();
        actionEvent.owner = packet.readByte();
        actionEvent.source = packet.readByte();
        for (int i = 0; i < 4; i++) {
            actionEvent.tileIds[i] = packet.readByte();
        }
        // The own selection is dropped because the selected slot may be among the tiles now used.
        if (actionEvent.owner == getMySeat()) {
            selectedIndex = -1;
            claimMode = false;
            discardButton.setVisibility(View.GONE);
        }
        int flags = actionEvent.kind;
        String prefix;
        if (hasBet(actionEvent.owner)) {
            prefix = "sound/" + voicePrefix + "/male/" + voicePrefix + "_male_";
        } else {
            prefix = "sound/" + voicePrefix + "/female/" + voicePrefix + "_female_";
        }
        String sound;
        String label;
        // Sound and label follow a fixed bit priority: chow, pung, concealed kong (16), other
        // kongs (4 or 8), ready (32), then win (64). Any other kind plays nothing.
        if ((flags & 1) > 0) {
            sound = prefix + "chi.wav";
            label = "吃";
        } else if ((flags & 2) > 0) {
            sound = prefix + "peng.wav";
            label = "碰";
        } else if ((flags & 16) > 0) {
            sound = prefix + "an_gang.wav";
            label = "杆";
        } else if ((flags & 4) <= 0 && (flags & 8) <= 0) {
            if ((flags & 32) > 0) {
                sound = prefix + "ting.wav";
                label = "听";
                if (actionEvent.owner == getMySeat()) {
                    inputLocked = true;
                }
            } else if ((flags & 64) > 0) {
                sound = prefix + "hu_le.wav";
                // owner equal to source marks a self-drawn win, which gets its own clip.
                if (actionEvent.owner == actionEvent.source) {
                    sound = prefix + "zi_mo.wav";
                }
                if (actionEvent.owner == getMySeat()) {
                    inputLocked = true;
                }
                // A seat may win more than once; its previous winning tile moves to flowerLists,
                // drawn with the discards, and lastClaimedTile keeps the newest for the hand mask.
                if (lastClaimedTile[actionEvent.owner] > 0) {
                    flowerLists[actionEvent.owner].tileCounts[flowerLists[actionEvent.owner].total] = lastClaimedTile[actionEvent.owner];
                    flowerLists[actionEvent.owner].total++;
                }
                lastClaimedTile[actionEvent.owner] = tile;
                label = "胡";
            } else {
                label = null;
                sound = null;
            }
        } else {
            sound = prefix + "gang.wav";
            label = "杆";
        }
        // A recognised action also flushes any discard still on display and shows the label over
        // the owner's view.
        if (sound != null) {
            playSound(sound);
            playPendingDiscard();
            speechViews[seatToView(actionEvent.owner)].setAction(label);
            // Non-win labels are cleared by message 102 after 1.5 s; win labels stay until the
            // next clearing.
            if ((flags & 64) <= 0) {
                sendMessage(102, 0, null, 1500);
            }
        }
        byte seat = actionEvent.owner;
        // Chow: only the tiles that differ from the claimed one come out of the hand, since the
        // claimed tile came from the discard.
        if ((flags & 1) > 0) {
            if (pendingDiscard.phase == actionEvent.owner && pendingDiscard.count == tile) {
                pendingDiscard.phase = -1;
                pendingDiscard.count = 0;
            }
            showMeld(seat, tile, actionEvent);
            for (int i = 0; i < 3; i++) {
                if (actionEvent.tileIds[i] != tile) {
                    removeHandTile(seat, (int) actionEvent.tileIds[i], -1);
                }
            }
        }
        // Pung: two hand copies come out; the third came from the discard.
        if ((flags & 2) > 0) {
            if (pendingDiscard.phase == actionEvent.owner && pendingDiscard.count == tile) {
                pendingDiscard.phase = -1;
                pendingDiscard.count = 0;
            }
            showMeld(seat, tile, actionEvent);
            for (int i = 0; i < 2; i++) {
                removeHandTile(seat, (int) actionEvent.tileIds[i], -1);
            }
        } else if ((flags & 16) > 0) {
            showGang(seat, tile, actionEvent);
            for (int i = 0; i < 3; i++) {
                removeHandTile(seat, (int) actionEvent.tileIds[i], -1);
            }
            if (pendingClaim.phase == actionEvent.owner && pendingClaim.count == tile) {
                pendingClaim.phase = -1;
                pendingClaim.count = 0;
            }
        } else if ((flags & 4) > 0) {
            if (pendingDiscard.phase == actionEvent.owner && pendingDiscard.count == tile) {
                pendingDiscard.phase = -1;
                pendingDiscard.count = 0;
            }
            showGang(seat, tile, actionEvent);
            for (int i = 0; i < 3; i++) {
                removeHandTile(seat, (int) actionEvent.tileIds[i], -1);
            }
        } else if ((flags & 8) > 0) {
            showGang(seat, tile, actionEvent);
            if (pendingClaim.phase == actionEvent.owner && pendingClaim.phase >= 0 && pendingClaim.count == tile) {
                pendingClaim.phase = -1;
                pendingClaim.count = 0;
            } else {
                removeHandTile(seat, (int) actionEvent.tileIds[0], -1);
            }
        }
        // handLists now holds the hand without the used tiles, which is the target order for
        // revealSettled.
        rebuildHandList(seat);
        int view = seatToView(seat);
        int offset;
        // Re-centres the own row for one more meld than is recorded yet, since message 205 adds it
        // later. Example: screen 800, tile 40, pile tile 30, 10 hand tiles, no melds:
        // (800-65-(125+400))/2+46+95 = 246, minus the current row origin. Added kongs keep the
        // meld count, so no shift is applied.
        if ((flags & 8) == 0 && view == 0) {
            int tileW = selfTileSheet.frameWidth();
            byte handCount = handLists[seat].total;
            int melds = tableState.hands[seat].meldCount + 1;
            offset = (GameUtils.getScreenWidth() - 65 - ((tileW * 3 + 5) * melds + handCount * tileW)) / 2 + 46 + (outTileSheets[view].frameWidth() * 3 + 5) * melds - seatOrigins[view].x;
        } else {
            offset = 0;
        }
        // No drawn tile is passed; the meld flights already carry the used tiles.
        revealSettled(seat, (byte) 0, offset);
        redraw();
    }

    /**
     * Reads a table snapshot in wire order. It reads eight header bytes, the wall count, and four
     * seat flags, then 1+23 discard bytes per seat. When withHands is set it also reads, per seat,
     * 1+19 hand bytes, a meld count and four 12-byte melds. The hands are read only when withHands
     * is set, and only then is the view redrawn.
     */
    void readTable(PacketBuffer packet, boolean withHands) {
        // Pending discard and draw are cleared first, so no earlier flight state outlives the
        // snapshot.
        pendingDiscard.phase = -1;
        pendingDiscard.count = 0;
        pendingClaim.phase = -1;
        pendingClaim.count = 0;
        tableState.dealer = packet.readByte();
        tableState.direction = packet.readByte();
        tableState.turn = packet.readByte();
        tableState.flag = packet.readByte();
        tableState.dice[0] = packet.readByte();
        tableState.dice[1] = packet.readByte();
        tableState.diceTargets[0] = packet.readByte();
        tableState.diceTargets[1] = packet.readByte();
        tableState.wallCount = packet.readInt();
        // The wall counter restarts from the snapshot value; draws then lower it.
        remainingTiles = tableState.wallCount;
        for (int i = 0; i < 4; i++) {
            tableState.seatFlags[i] = packet.readByte();
        }
        for (int i = 0; i < 4; i++) {
            // Every seat sends 23 pile slots whatever its total, so the reader advances a fixed
            // length.
            tableState.discards[i].total = packet.readByte();
            for (int k = 0; k < 23; k++) {
                tableState.discards[i].tileCounts[k] = packet.readByte();
            }
        }
        if (withHands) {
            for (int i = 0; i < 4; i++) {
                tableState.hands[i].tiles.total = packet.readByte();
                for (int k = 0; k < 19; k++) {
                    tableState.hands[i].tiles.tileCounts[k] = packet.readByte();
                }
                tableState.hands[i].meldCount = packet.readInt();
                for (int k = 0; k < 4; k++) {
                    tableState.hands[i].melds[k].kind = packet.readInt();
                    tableState.hands[i].melds[k].owner = packet.readByte();
                    tableState.hands[i].melds[k].source = packet.readByte();
                    for (int m = 0; m < 4; m++) {
                        tableState.hands[i].melds[k].tileIds[m] = packet.readByte();
                    }
                    tableState.hands[i].melds[k].extraC = packet.readByte();
                    tableState.hands[i].melds[k].extraD = packet.readByte();
                }
            }
            redraw();
        }
    }

    /**
     * Sends command 110 only for a prompt addressed to this seat with a chosen kind. The layout
     * mirrors readActionRequest: a 4-byte mask, eight bytes, a 4-byte kind, owner, source, four
     * tiles and two extras, 24 bytes in all, which is the buffer size.
     */
    void sendAction(Meld meld) {
        if (meld.kind == getMySeat() && meld.tiles.kind > 0) {
            PacketBuffer packet = new PacketBuffer(24);
            packet.writeInt(meld.value);
            packet.writeByte(meld.kind);
            packet.writeByte(meld.suit);
            packet.writeByte(meld.extraA);
            packet.writeByte(meld.extraB);
            packet.writeByte(meld.extraC);
            packet.writeByte(meld.flagA);
            packet.writeByte(meld.flagB);
            packet.writeByte(meld.flagC);
            packet.writeInt(meld.tiles.kind);
            packet.writeByte(meld.tiles.owner);
            packet.writeByte(meld.tiles.source);
            packet.writeByte(meld.tiles.tileIds[0]);
            packet.writeByte(meld.tiles.tileIds[1]);
            packet.writeByte(meld.tiles.tileIds[2]);
            packet.writeByte(meld.tiles.tileIds[3]);
            packet.writeByte(meld.tiles.extraC);
            packet.writeByte(meld.tiles.extraD);
            sendBytes(110, packet.getBuffer(), 0);
            // Clearing turnSeat stops the declare methods and sendDiscard from sending again
            // before the next prompt or turn.
            turnSeat = -1;
            stopTimer();
            clearTimers();
        }
    }

    /**
     * Copies kind, owner, the four tiles and both extras; source in target is left as it was.
     */
    void copyMeld(StateHolder target, StateHolder source) {
        target.kind = source.kind;
        target.owner = source.owner;
        target.extraC = source.extraC;
        target.extraD = source.extraD;
        for (int i = 0; i < 4; i++) {
            target.tileIds[i] = source.tileIds[i];
        }
    }

    /**
     * Replies with a chow made of the given three codes, normally one triple from findChows. It
     * needs this seat's turn, state 5 and bit 1.
     */
    public void declareChi(byte[] tiles) {
        if (turnSeat == getMySeat() && getState() == 5 && (actionRequest.value & 1) > 0) {
            // The chooser is closed first because this method is also what the chooser calls with
            // the chosen triple.
            actionPanel.dismiss();
            hideActionButtons();
            passCount2 = 0;
            actionRequest.flagA = 1;
            actionRequest.tiles.owner = (byte) getMySeat();
            actionRequest.tiles.source = pendingDiscard.phase;
            actionRequest.tiles.kind = 1;
            for (int i = 0; i < 3; i++) {
                actionRequest.tiles.tileIds[i] = tiles[i];
            }
            sendAction(actionRequest);
        }
    }

    /**
     * Marks one hand slot as played (99) without shifting, so the other tiles keep their screen
     * slots until compaction or sync. A valid index marks that slot. For the own seat the first
     * slot holding tile is marked, and false is returned when none does. An empty hand returns
     * false.
     */
    boolean removeHandTile(byte seat, int tile, int index) {
        boolean removed = false;
        if (tableState.hands[seat].tiles.total >= 1) {
            // An explicit index wins over the tile code.
            if (index >= 0 && index < tableState.hands[seat].tiles.total) {
                tableState.hands[seat].tiles.tileCounts[index] = 99;
                removed = true;
            } else {
                // The own seat matches by code, because its tile codes are known.
                if (seat == getMySeat()) {
                    for (int i = 0; i < tableState.hands[seat].tiles.total; i++) {
                        if (tile == tableState.hands[seat].tiles.tileCounts[i]) {
                            tableState.hands[seat].tiles.tileCounts[i] = 99;
                            return true;
                        }
                    }
                    return removed;
                }
                // other seats' tiles are hidden, so any unplayed slot is marked as played
                int i = GameUtils.nextRandom() % tableState.hands[seat].tiles.total;
                // The walk from the random slot skips slots already marked, for at most total
                // steps, so an unplayed slot is chosen when one exists.
                for (int k = 0; k < tableState.hands[seat].tiles.total && tableState.hands[seat].tiles.tileCounts[i] == 99; k++) {
                    i = (i + 1) % tableState.hands[seat].tiles.total;
                }
                tableState.hands[seat].tiles.tileCounts[i] = 99;
                removed = true;
            }
        }
        return removed;
    }

    @Override
    public boolean handleMessage(int what, int arg, Object obj) {
        boolean handled = false;
        // A code handled by GameView stops here, so its numbers take precedence over the cases
        // below.
        if (super.handleMessage(what, arg, obj)) {
            handled = true;
        } else {
            switch (what) {
                case 101:
                    // Auto-play tick: while the notice is up and it is this seat's turn in state 3
                    // or 5, command 200 goes to the server.
                    if (isNoticeShown() && turnSeat == getMySeat() && (getState() == 3 || getState() == 5)) {
                        sendBytes(200, (byte[]) null, 0);
                    }
                    handled = true;
                    break;
                // Clears all four speech labels after the 1.5 s delay readMeldAction set.
                case 102:
                    for (int i = 0; i < 4; i++) {
                        speechViews[i].refresh();
                    }
                    handled = true;
                    break;
                case 103:
                    handled = true;
                    break;
                // Second half of the jin reveal started by command 105: the badge takes both
                // tiles, the reveal views are reset and the table enters state 3.
                case 105:
                    setState(3);
                    jinTileAlt = (byte) (arg / 100);
                    jinTile = (byte) (arg % 100);
                    tipView.reset();
                    hintView.refresh();
                    redraw();
                    handled = true;
                    break;
                // The draw flight from showDiscard has landed.
                case 201: {
                    clearDiscardViews();
                    // Once the round is over the draw is dropped instead of being recorded.
                    if (getState() <= 0) {
                        pendingClaim.phase = -1;
                        pendingClaim.count = 0;
                        redraw();
                        handled = true;
                        break;
                    }
                    // Record the drawn tile as pending, so drawHands shows it apart from the row.
                    byte seat = (byte) (arg % 10);
                    byte tile = (byte) (arg / 10);
                    pendingClaim.phase = seat;
                    pendingClaim.count = tile;
                    redraw();
                    handled = true;
                    break;
                }
                // Ends the first committing flight, then shows this tile at the seat's discard
                // spot.
                case 202: {
                    byte seat = (byte) (arg % 10);
                    byte tile = (byte) (arg / 10);
                    if (ownMoveViews.size() > 0) {
                        ownMoveViews.get(0).finish();
                    }
                    showPendingTile(seat, tile);
                    redraw();
                    handled = true;
                    break;
                }
                // A discard flight reached its pile: the tile is appended to the seat's discards,
                // and a draw deferred behind it starts now.
                case 203: {
                    clearDiscardViews();
                    byte seat = (byte) (arg % 10);
                    byte tile = (byte) (arg / 10);
                    // The pile grows only here, after the flight, so it is drawn in the pile only
                    // once it has landed.
                    tableState.discards[seat].tileCounts[tableState.discards[seat].total] = tile;
                    tableState.discards[seat].total++;
                    // pendingAction is not cleared here; the next draw, discard or meld command
                    // resets it.
                    if (pendingAction > 0) {
                        showDiscard((byte) (pendingAction % 10), (byte) (pendingAction / 10));
                    }
                    redraw();
                    handled = true;
                    break;
                }
                // The meld flights have landed: the hand takes the order in handLists, and the
                // meld is added or upgraded.
                case 205: {
                    clearDiscardViews();
                    byte seat = (byte) (arg % 10);
                    byte tile = (byte) (arg / 10);
                    // syncHandToState replaces the gaps left by the meld with the settled order.
                    syncHandToState(seat);
                    // actionEvent, the latest meld announcement, decides between upgrading an
                    // existing pung and appending a new meld.
                    if (actionEvent.kind == 8) {
                        // an added kong upgrades the matching pung in place
                        for (int i = 0; i < tableState.hands[seat].meldCount; i++) {
                            if (tableState.hands[seat].melds[i].tileIds[0] == tile) {
                                tableState.hands[seat].melds[i].kind = 8;
                                tableState.hands[seat].melds[i].tileIds[3] = tile;
                                break;
                            }
                        }
                    } else {
                        // The new meld goes after the existing ones; meldCount indexes the next
                        // free of the four entries.
                        copyMeld(tableState.hands[seat].melds[tableState.hands[seat].meldCount], actionEvent);
                        tableState.hands[seat].meldCount++;
                    }
                    redraw();
                    handled = true;
                    break;
                }
                // Rearrangement flights have landed: the hand takes its new order, and the flights
                // are removed.
                case 206:
                    syncHandToState((byte) arg);
                    clearMoveViews();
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
     * Inserts tile in ascending order after any equal codes: [11,13,15] plus 13 gives
     * [11,13,13,15]. There is no capacity check, and true is returned in every case.
     */
    boolean insertTile(TileCounter list, byte tile) {
        int i = 0;
        while (i < list.total) {
            if (tile >= list.tileCounts[i]) {
                i++;
                continue;
            }
            // Shifts the tail right by one from the end, so no entry is overwritten before it is
            // copied.
            for (int k = list.total; k > i; k--) {
                list.tileCounts[k] = list.tileCounts[k - 1];
            }
            break;
        }
        list.tileCounts[i] = tile;
        list.total++;
        return true;
    }

    /**
     * Sends the qi reply when bit 128 is allowed, on this seat's turn in state 3 or 5, naming this
     * seat as source.
     */
    void declareQi() {
        if (turnSeat == getMySeat() && (getState() == 5 || getState() == 3) && (actionRequest.value & 128) > 0) {
            hideActionButtons();
            actionRequest.flagA = 1;
            actionRequest.tiles.owner = (byte) getMySeat();
            actionRequest.tiles.kind = 128;
            actionRequest.tiles.source = (byte) getMySeat();
            sendAction(actionRequest);
        }
    }

    /**
     * Declines the current prompt with command 109 and a 4-byte body holding this seat. turnSeat
     * is kept, so another reply could still follow until the next command.
     */
    void passAction() {
        if (turnSeat == getMySeat() && (getState() == 5 || getState() == 3)) {
            hideActionButtons();
            PacketBuffer packet = new PacketBuffer(4);
            packet.writeInt(getMySeat());
            sendBytes(109, packet.getBuffer(), 0);
        }
    }

    /**
     * Ends and removes every committing flight: finish() is called, the view is hidden and then
     * detached from tileLayer, and the list is emptied.
     */
    void clearDiscardViews() {
        for (int i = 0; i < ownMoveViews.size(); i++) {
            EffectView view = ownMoveViews.get(i);
            view.finish();
            view.setVisibility(View.GONE);
            tileLayer.removeView(view);
        }
        ownMoveViews.clear();
    }

    /**
     * Same teardown for the hand rearrangement flights, which message 206 ends.
     */
    void clearMoveViews() {
        for (int i = 0; i < moveViews.size(); i++) {
            EffectView view = moveViews.get(i);
            view.finish();
            view.setVisibility(View.GONE);
            tileLayer.removeView(view);
        }
        moveViews.clear();
    }

    int getTileWidth() {
        return tileWidth;
    }

    int getTileHeight() {
        return tileHeight;
    }

    /**
     * Derives per-view sprite sizes. tileHeight reduces to the frame height, and scale is 1
     * because equal ints are divided, so side standing tiles are 60% and the top one 80% of their
     * bitmap widths. It also allocates handLists and all anchor points, which must exist before
     * any drawing or flight.
     */
    void computeSizes() {
        // tileWidth is assigned inside the expression and then multiplied and divided by the same
        // width, leaving the frame height.
        this.tileHeight = (int) ((float) ((this.tileWidth = selfTileSheet.frameWidth()) * selfTileSheet.frameHeight()) / selfTileSheet.frameWidth());
        float scale = this.tileWidth / selfTileSheet.frameWidth();
        // 0.8 applies to the top view (2) and 0.6 to both side views.
        float topScale = (float) (0.8 * scale);
        float sideScale = (float) (scale * 0.6);
        for (int i = 0; i < 4; i++) {
            handLists[i] = new TileCounter(this);
            outWidths[i] = outTileSheets[i].frameWidth();
            outHeights[i] = outTileSheets[i].frameHeight();
            backWidths[i] = i != 0 && i != 2 ? backTileSide.getWidth() : backTileBitmap.getWidth();
            backHeights[i] = i != 0 && i != 2 ? backTileSide.getHeight() : backTileBitmap.getHeight();
            int width = this.tileWidth;
            if (i == 1) {
                width = (int) (standTileBitmap.getWidth() * sideScale);
            } else if (i == 2) {
                width = (int) (standTileSide.getWidth() * topScale);
            } else if (i == 3) {
                width = (int) (standTileTop.getWidth() * sideScale);
            }
            standWidths[i] = width;
            int height = this.tileHeight;
            if (i == 1) {
                height = standTileBitmap.getHeight();
            } else if (i == 2) {
                height = standTileSide.getHeight();
            } else if (i == 3) {
                height = standTileTop.getHeight();
            }
            standHeights[i] = height;
            seatOrigins[i] = new Point(0, 0);
            discardOrigins[i] = new Point(0, 0);
            tileEnds[i] = new Point(0, 0);
            meldOrigins[i] = new Point(0, 0);
            claimOrigins[i] = new Point(0, 0);
        }
        // Both ratios equal 1 because outWidths[1] is that sheet's frame width and standHeights[1]
        // that bitmap's height, so the results are 28 and 16.
        handSpacing = (int) ((float) (outWidths[1] * 28) / outTileSheets[1].frameWidth());
        stackSpacing = (int) ((float) (standHeights[1] * 16) / standTileBitmap.getHeight());
        // Centred horizontally and lifted 10 px above the vertical centre.
        tableOrigin = new Point((GameUtils.getScreenWidth() - this.tileWidth) / 2, (GameUtils.getScreenHeight() - this.tileHeight) / 2 - 10);
    }

    // maps a tile code (suit * 10 + rank) to its sprite frame number
    byte tileFrame(byte tile) {
        byte frame;
        // Frames run on from suit to suit: 9 frames for each of the suits 0-2, then offsets 27, 31
        // and 34 for suits 3-5. Example: 25 (suit 2, rank 5) gives frame 23, and callers draw
        // sprite 22 since they subtract one. Suits above 5 give 0.
        switch (tile / 10) {
            case 0:
                frame = (byte) (tile % 10);
                break;
            case 1:
                frame = (byte) (tile % 10 + 9);
                break;
            case 2:
                frame = (byte) (tile % 10 + 18);
                break;
            case 3:
                frame = (byte) (tile % 10 + 27);
                break;
            case 4:
                frame = (byte) (tile % 10 + 31);
                break;
            case 5:
                frame = (byte) (tile % 10 + 34);
                break;
            default:
                frame = 0;
                break;
        }
        return frame;
    }

    /**
     * Counts entries whose tens digit equals suit; it is used for the per-suit counts that gate
     * the exchange.
     */
    int countSuit(TileCounter list, int suit) {
        int count = 0;
        for (int i = 0; i < list.total; i++) {
            if (list.tileCounts[i] / 10 == suit) {
                count++;
            }
        }
        return count;
    }

    /**
     * Shows a just-discarded tile at the seat's discard spot. Effect 3 is given the same start and
     * end point, so the tile stays in place. It is kept in ownMoveViews so moveToDiscardPile can
     * reuse it to carry the tile to the pile.
     */
    void showPendingTile(byte seat, byte tile) {
        clearDiscardViews();
        int view = seatToView(seat);
        EffectView pendingFlow = new EffectView(gameContext, this);
        tileLayer.addView(pendingFlow);
        // The trailing 0 is passed to playEffectFrom unchanged.
        pendingFlow.playEffectFrom(3, seat, tile, discardOrigins[view], discardOrigins[view], false, 0);
        ownMoveViews.add(pendingFlow);
    }

    /**
     * Flies the tiles of a kong to the seat's meld area. An added kong (kind 8) moves one tile
     * from the claim slot onto its pung; other kongs move four tiles, the fourth stacked on the
     * middle one. Message 205 records the result.
     */
    void showGang(byte seat, byte claimedTile, StateHolder meld) {
        clearDiscardViews();
        int view = seatToView(seat);
        boolean claimedUsed = false;
        // Compares the whole kind field with 8, so it matches only when no other bit is set.
        if (meld.kind == 8) {
            int toX;
            int toY;
            if (view != 0 && view != 2) {
                // getAddGangPos gives the pung's middle tile; the added tile sits 4 px higher.
                toY = getAddGangPos(seat, claimedTile) - 4;
                toX = meldOrigins[view].x;
            } else {
                toX = getAddGangPos(seat, claimedTile);
                toY = meldOrigins[view].y - 4;
            }
            int fromX = claimOrigins[view].x;
            int fromY = claimOrigins[view].y;
            EffectView gangFlow = new EffectView(gameContext, this);
            tileLayer.addView(gangFlow);
            gangFlow.playEffect(2, seat, meld.tileIds[0], fromX, fromY, toX, toY, true);
            ownMoveViews.add(gangFlow);
        } else {
            // Scratch copy that tilePosition consumes as tiles leave.
            TileCounter hand = copyTileList(tableState.hands[seat].tiles);
            for (int i = 0; i < 4; i++) {
                // the fourth tile sits on top of the middle one
                int slot;
                if (i == 3) {
                    slot = 1;
                } else {
                    slot = i;
                }
                int toX;
                int toY;
                if (view == 0) {
                    toX = meldOrigins[view].x + slot * getOutWidth(view);
                    toY = meldOrigins[view].y;
                } else if (view == 2) {
                    toX = meldOrigins[view].x - slot * getOutWidth(view);
                    toY = meldOrigins[view].y;
                } else {
                    if (view == 1) {
                        int baseY = meldOrigins[view].y;
                        // For the right column the slot is advanced first, so the first tile sits
                        // one step above the origin, as in showMeld.
                        slot++;
                        toY = baseY - slot * getOutWidth(view);
                    } else {
                        int baseY = meldOrigins[view].y;
                        toY = slot * getOutWidth(view) + baseY;
                    }
                    toX = meldOrigins[view].x;
                }
                // The fourth tile is raised 4 px, and 2 px more for a concealed kong.
                if (i == 3) {
                    toY -= 4;
                    if (meld.kind == 16) {
                        toY -= 2;
                    }
                }
                int fromX;
                int fromY;
                // Only an exposed kong (4) takes one tile from the discarder's spot; the others
                // come from the hand.
                if (meld.kind == 4 && claimedTile == meld.tileIds[i] && !claimedUsed) {
                    fromX = discardOrigins[seatToView(meld.source)].x;
                    fromY = discardOrigins[seatToView(meld.source)].y;
                    claimedUsed = true;
                } else if (view != 0 && view != 2) {
                    fromY = tilePosition(view, 0, hand);
                    fromX = seatOrigins[view].x;
                } else {
                    fromX = tilePosition(view, view == 0 ? (int) meld.tileIds[i] : 0, hand);
                    fromY = seatOrigins[view].y;
                }
                EffectView gangFlow = new EffectView(gameContext, this);
                tileLayer.addView(gangFlow);
                // Concealed kongs use effect 0, the others effect 2.
                gangFlow.playEffect(meld.kind == 16 ? 0 : 2, seat, meld.tileIds[i], fromX, fromY, toX, toY, true);
                ownMoveViews.add(gangFlow);
            }
        }
        sendMessage(205, claimedTile * 10 + seat, null, 300);
    }

    /**
     * Reads the result packet: winner, win type, fan and hu counts, three arrays of four int
     * scores, the winning hand (1+19 bytes), extra scores, and every seat's final hand. The hands
     * overwrite tableState, so drawHands reveals them once the state drops to 0.
     */
    void readSettlement(PacketBuffer packet) {
        settleResult.winnerSeat = packet.readByte();
        settleResult.winType = packet.readByte();
        settleResult.fanCount = packet.readByte();
        settleResult.huCount = packet.readByte();
        for (int i = 0; i < 4; i++) {
            settleResult.baseScores[i] = packet.readInt();
        }
        for (int i = 0; i < 4; i++) {
            settleResult.fanScores[i] = packet.readInt();
        }
        for (int i = 0; i < 4; i++) {
            settleResult.totalScores[i] = packet.readInt();
        }
        settleResult.winHand.total = packet.readByte();
        for (int i = 0; i < 19; i++) {
            settleResult.winHand.tileCounts[i] = packet.readByte();
        }
        for (int i = 0; i < 4; i++) {
            settleResult.extraScores[i] = packet.readInt();
        }
        // Final hands replace the local ones, 99 gaps included.
        for (int i = 0; i < 4; i++) {
            tableState.hands[i].tiles.total = packet.readByte();
            for (int k = 0; k < 19; k++) {
                tableState.hands[i].tiles.tileCounts[k] = packet.readByte();
            }
        }
    }

    /**
     * For the own seat, inserts tile into handLists in ascending order after equal codes, like
     * insertTile. For other seats only the count grows, since their codes are not kept. Returns
     * true in every case.
     */
    boolean addListTile(int seat, byte tile) {
        if (seat == getMySeat()) {
            int i = 0;
            while (i < handLists[seat].total) {
                if (tile >= handLists[seat].tileCounts[i]) {
                    i++;
                    continue;
                }
                for (int k = handLists[seat].total; k > i; k--) {
                    handLists[seat].tileCounts[k] = handLists[seat].tileCounts[k - 1];
                }
                break;
            }
            handLists[seat].tileCounts[i] = tile;
            handLists[seat].total++;
            return true;
        }
        // Hidden seats track only how many tiles they will hold.
        handLists[seat].total++;
        return true;
    }

    /**
     * Removes the first copy of tile by shifting later entries left and zeroing the freed last
     * slot: [11,13,15] minus 13 gives [11,15]. Returns false when the list is empty or the tile is
     * absent.
     */
    boolean removeTile(TileCounter list, byte tile) {
        boolean removed = false;
        if (list.total >= 1) {
            int i = 0;
            while (i < list.total) {
                if (tile != list.tileCounts[i]) {
                    i++;
                    continue;
                }
                for (int k = i; k < list.total - 1; k++) {
                    list.tileCounts[k] = list.tileCounts[k + 1];
                }
                break;
            }
            // i equals total only when the scan found no copy.
            if (i != list.total) {
                list.tileCounts[list.total - 1] = 0;
                list.total--;
                removed = true;
            }
            return removed;
        }
        return removed;
    }

    /**
     * Returns the index of the first copy of tile and zeroes it, so a later call for the same code
     * finds the next copy. An absent tile yields a random index, and an empty list yields -1.
     */
    int takeTileIndex(TileCounter list, int tile) {
        if (list.total > 0) {
            for (int i = 0; i < list.total; i++) {
                if (tile == list.tileCounts[i]) {
                    list.tileCounts[i] = 0;
                    return i;
                }
            }
            // Unmatched tiles get a random target rather than failing.
            return GameUtils.nextRandom() % list.total;
        }
        return -1;
    }

    /**
     * Drops every 99 slot from the seat's hand, shifting the rest left: [11,99,99,15] becomes
     * [11,15].
     */
    void compactHand(byte seat) {
        if (tableState.hands[seat].tiles.total >= 1) {
            int i = 0;
            while (i < tableState.hands[seat].tiles.total) {
                if (tableState.hands[seat].tiles.tileCounts[i] == 99) {
                    for (int k = i; k < tableState.hands[seat].tiles.total - 1; k++) {
                        tableState.hands[seat].tiles.tileCounts[k] = tableState.hands[seat].tiles.tileCounts[k + 1];
                    }
                    tableState.hands[seat].tiles.total--;
                    // The index is not advanced after a removal, so the entry shifted into place
                    // is checked too.
                    continue;
                }
                i++;
            }
        }
    }

    /**
     * Flies a tile from the seat's discard spot to the next free pile position in tileEnds. The
     * first committing flight is reused when present, normally the tile shown by showPendingTile;
     * otherwise a new flight is made. Message 203 appends the tile to the pile after 300 ms.
     */
    void moveToDiscardPile(byte seat, byte tile) {
        int view = seatToView(seat);
        // Only the first committing flight is reused.
        if (ownMoveViews.size() > 0) {
            ownMoveViews.get(0).playEffectAt(2, seat, tile, discardOrigins[view], tileEnds[view], true);
        } else {
            EffectView pileFlow = new EffectView(gameContext, this);
            tileLayer.addView(pileFlow);
            pileFlow.playEffectAt(2, seat, tile, discardOrigins[view], tileEnds[view], true);
            ownMoveViews.add(pileFlow);
        }
        // Packed as tile*10+seat, like the draw and meld messages.
        sendMessage(203, tile * 10 + seat, null, 300);
    }

    @Override
    public void onRefresh(int cmd, byte[] data, int arg) {
        switch (cmd) {
            case 100:
                // A full snapshot with hands, then the badge tiles and dice counter are reset.
                readTable(new PacketBuffer(data), true);
                jinTileAlt = 0;
                jinTile = 0;
                diceFrame = 0;
                startTimer();
                // State 1 makes onDrawGame tumble the dice for six frames.
                setState(1);
                playSound("sound/dice.wav");
                break;
            case 101: {
                // Buttons, the displayed discard, flights, labels, the notice and timers are
                // cleared before the result is read.
                hideActionButtons();
                playPendingDiscard();
                clearDiscardViews();
                discardButton.setVisibility(View.GONE);
                for (int i = 0; i < 4; i++) {
                    speechViews[i].refresh();
                }
                claimMode = false;
                showNotice(false);
                stopTimer();
                clearTimers();
                readSettlement(new PacketBuffer(data));
                // The win clip plays only when there is a winner with a nonzero hu count.
                if (settleResult.winnerSeat >= 0 && settleResult.huCount > 0) {
                    String prefix = hasBet(settleResult.winnerSeat) ? "sound/" + voicePrefix + "/male/" + voicePrefix + "_male_"
                            : "sound/" + voicePrefix + "/female/" + voicePrefix + "_female_";
                    byte winType = settleResult.winType;
                    playSound(prefix + "hu_le.wav");
                }
                setState(0);
                for (int i = 0; i < 4; i++) {
                    scoreBoard.setEntry(i, GameUtils.getAvatar(seats[i].userId, seats[i].gender), seats[i].nickname);
                }
                scoreBoard.setScores(settleResult.baseScores, settleResult.fanScores, settleResult.extraScores, settleResult.totalScores,
                        settleResult.winHand.total, settleResult.winHand.tileCounts, settleResult.huCount, settleResult.fanCount);
                GameUtils.showView(scoreBoard, 180, 120);
                // count reaches 4 after the loop, so the four totals, e.g. [12,-4,-4,-4], are
                // shown on every settlement.
                int count = 0;
                String scores = "[";
                for (int i = 0; i < 4; i++) {
                    if (count == 0) {
                        scores = scores + settleResult.totalScores[i];
                    } else {
                        scores = scores + "," + settleResult.totalScores[i];
                    }
                    count++;
                }
                String report = scores + "]";
                if (count > 0) {
                    showTip(report);
                }
                // Spectators get no bonus check; the winner of win type 3, 8, 9 or 11 passes 3,
                // and everyone else passes 0.
                if (!isWatching()) {
                    if (getMySeat() == settleResult.winnerSeat && (settleResult.winType == 3 || settleResult.winType == 8 || settleResult.winType == 9 || settleResult.winType == 11)) {
                        checkBonus(settleResult.totalScores[getMySeat()] > 0, 3);
                        break;
                    }
                    checkBonus(settleResult.totalScores[getMySeat()] > 0, 0);
                }
                break;
            }
            case 102:
                hideActionButtons();
                actionPanel.dismiss();
                // setState(5) must come first, because readActionRequest sets turnSeat and the
                // buttons only in state 5.
                setState(5);
                readActionRequest(new PacketBuffer(data));
                // Unattended prompts: three in a row with no touch raise the auto-play notice.
                // Once it is up, each prompt schedules message 101 after 1 s.
                if (turnSeat == getMySeat()) {
                    if (isNoticeShown()) {
                        sendMessage(101, 0, null, 1000);
                        break;
                    }
                    passCount2++;
                    if (passCount2 >= 3 && !isNoticeShown()) {
                        passCount2 = 0;
                        showNotice(true);
                        sendMessage(101, 0, null, 1000);
                    }
                }
                break;
            case 105: {
                PacketBuffer packet = new PacketBuffer(data);
                // An argument above 100 carries a jin tile in its hundreds. The reveal tile and
                // label show now, and message 105 2.5 s later takes the last two digits as
                // jinTile.
                if (arg > 100) {
                    jinTileAlt = (byte) (arg / 100);
                    tipView.showTile(0, tileFrame(jinTileAlt) - 1);
                    hintView.setAction("翻金");
                    sendMessage(105, arg, null, 2500);
                }
                // A positive argument also carries a full table snapshot in the body.
                if (arg > 0) {
                    readTable(packet, true);
                }
                // Suit counts are taken once per round from the dealt hand; settle resets them to
                // zero.
                if (suitCount[0] == 0 && suitCount[1] == 0 && suitCount[2] == 0) {
                    suitCount[0] = countSuit(tableState.hands[getMySeat()].tiles, 0);
                    suitCount[1] = countSuit(tableState.hands[getMySeat()].tiles, 1);
                    suitCount[2] = countSuit(tableState.hands[getMySeat()].tiles, 2);
                }
                break;
            }
            case 106: {
                playPendingDiscard();
                actionPanel.dismiss();
                PacketBuffer packet = new PacketBuffer(data);
                // The body's first byte is the seat whose turn starts; state 3 allows discards.
                roundStart.seat = packet.readByte();
                turnSeat = roundStart.seat;
                setState(3);
                stopTimer();
                diceFrame = 0;
                // Timers are stopped and the dice counter reset before the 12 countdown for the
                // new turn begins.
                startCountdown(turnSeat, 12);
                if (turnSeat == getMySeat()) {
                    // a drawn tile of the declared missing suit is played at once
                    if (pendingClaim.phase == getMySeat() && pendingClaim.count > 0 && queSuit[turnSeat] > 0 && pendingClaim.count / 10 == queSuit[turnSeat] - 1) {
                        // The missing-suit tile is selected as the drawn tile and sent at once.
                        claimMode = true;
                        selectedIndex = -1;
                        selectedTile = pendingClaim.count;
                        redraw();
                        sendDiscard(selectedTile);
                        break;
                    }
                    // Under the notice the turn is left to auto-play through message 101.
                    if (isNoticeShown()) {
                        sendMessage(101, 0, null, 1000);
                        break;
                    }
                    passCount2++;
                    if (passCount2 >= 3) {
                        passCount2 = 0;
                        showNotice(true);
                        sendMessage(101, 0, null, 1000);
                        break;
                    }
                    // A selection kept from before the turn shows the discard button at once.
                    if (selectedTile > 0 && (selectedIndex >= 0 || claimMode)) {
                        discardButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            case 108: {
                // A draw still waiting behind the previous discard's flight becomes pending at
                // once, so the hand arithmetic below includes it.
                if (pendingAction > 0) {
                    byte seat = (byte) (pendingAction % 10);
                    byte tile = (byte) (pendingAction / 10);
                    pendingClaim.phase = seat;
                    pendingClaim.count = tile;
                }
                pendingAction = 0;
                hideActionButtons();
                actionPanel.dismiss();
                discardButton.setVisibility(View.GONE);
                for (int i = 0; i < 4; i++) {
                    speechViews[i].refresh();
                }
                PacketBuffer packet = new PacketBuffer(data);
                pendingDiscard.phase = packet.readByte();
                pendingDiscard.count = packet.readByte();
                // State 5 opens the claim window for this discard; the voice and label follow.
                setState(5);
                // Spoken from pendingDiscard, which now holds the discarding seat and tile.
                playVoice((int) pendingDiscard.phase, pendingDiscard.count);
                stopTimer();
                clearTimers();
                if (pendingDiscard.phase == getMySeat()) {
                    selectedIndex = -1;
                    claimMode = false;
                }
                // handLists is rebuilt from the hand, then the drawn tile is folded in. If that
                // very tile was discarded, the claim is cleared and nothing else moves. Otherwise
                // the drawn tile will fly into the row, and one hand copy of the discarded code is
                // marked 99.
                rebuildHandList(pendingDiscard.phase);
                byte drawnTile = 0;
                int offset = 0;
                if (pendingClaim.phase >= 0 && pendingClaim.count > 0) {
                    addListTile((int) pendingClaim.phase, pendingClaim.count);
                    if (pendingDiscard.count == pendingClaim.count) {
                        pendingClaim.phase = -1;
                        pendingClaim.count = 0;
                    } else {
                        drawnTile = pendingClaim.count;
                        removeHandTile(pendingDiscard.phase, (int) pendingDiscard.count, -1);
                    }
                } else {
                    // No drawn tile: the bottom row loses one tile of width, so re-centring shifts
                    // it right by half a tile.
                    if (seatToView(pendingDiscard.phase) == 0) {
                        offset = selfTileSheet.frameWidth() / 2;
                    }
                    removeHandTile(pendingDiscard.phase, (int) pendingDiscard.count, -1);
                }
                // The discard is shown at the seat's discard spot and stays there until a draw or
                // meld moves it to the pile.
                showPendingTile(pendingDiscard.phase, pendingDiscard.count);
                // handLists drops the discarded code, so it matches the hand after the tile
                // leaves.
                removeListTile((int) pendingDiscard.phase, pendingDiscard.count);
                revealSettled(pendingDiscard.phase, drawnTile, offset);
                // The drawn tile is now part of handLists, so the separate claim is cleared.
                pendingClaim.phase = -1;
                pendingClaim.count = 0;
                break;
            }
            case 110:
                // A meld consumes the displayed discard, so it is cleared before
                // playPendingDiscard and does not fly to the pile.
                pendingAction = 0;
                pendingDiscard.phase = -1;
                pendingDiscard.count = 0;
                // A visible win button stays up when another seat's meld arrives.
                if (!huButton.isShown()) {
                    hideActionButtons();
                }
                playPendingDiscard();
                stopTimer();
                clearTimers();
                readMeldAction(new PacketBuffer(data), (byte) arg);
                break;
            case 111: {
                PacketBuffer packet = new PacketBuffer(data);
                byte seat = packet.readByte();
                byte tile = packet.readByte();
                pendingAction = 0;
                // If the previous discard is still on display, this draw waits in pendingAction as
                // tile*10+seat until that discard reaches its pile (message 203). Otherwise the
                // draw is shown at once.
                if (pendingDiscard.phase >= 0 && pendingDiscard.count > 0) {
                    pendingAction = tile * 10 + seat;
                }
                playPendingDiscard();
                hideActionButtons();
                actionPanel.dismiss();
                pendingDiscard.phase = -1;
                pendingDiscard.count = 0;
                // Each draw takes one tile from the wall counter.
                remainingTiles--;
                // State 4 is set for the draw; command 106 then starts the turn in state 3.
                setState(4);
                if (pendingAction == 0) {
                    showDiscard(seat, tile);
                }
                break;
            }
            case 113: {
                PacketBuffer packet = new PacketBuffer(data);
                // With a body: the seat and its chosen suit index in arg (0-2), stored as arg+1.
                // Without: this seat must choose, so the dialog opens in state 9.
                if (packet.available() > 0) {
                    int seat = packet.readInt();
                    if (arg >= 0 && arg < 3) {
                        queSuit[seat] = arg + 1;
                    }
                    break;
                }
                // State 9 also hides the missing-suit icons in drawFlying.
                setState(9);
                winDialog.showCentered();
                break;
            }
            case 114: {
                PacketBuffer packet = new PacketBuffer(data);
                // arg packs mode*100+seat. With a body for this seat, it carries the given and
                // received triples packed as in exchangeTiles (121517 is 12, 15 and 17). Without a
                // body, state 6 opens the picking dialog.
                int seat = arg % 100;
                int mode = arg / 100;
                if (packet.available() > 0) {
                    if (seat == getMySeat()) {
                        int given = packet.readInt();
                        int received = packet.readInt();
                        int given1 = given / 10000;
                        int given2 = given % 10000 / 100;
                        int given3 = given % 100;
                        int received1 = received / 10000;
                        int received2 = received % 10000 / 100;
                        int received3 = received % 100;
                        setState(7);
                        chowDialog.hideCentered();
                        // The picked tiles were taken out of the hand on tap, so they go back
                        // first; then the given tiles are removed and the received ones inserted
                        // in order.
                        for (int i = 0; i < exchangeHands[seat].total; i++) {
                            insertTile(tableState.hands[seat].tiles, exchangeHands[seat].tileCounts[i]);
                        }
                        // Codes are cast to byte; each pair of digits is a full tile code.
                        removeTile(tableState.hands[seat].tiles, (byte) given1);
                        removeTile(tableState.hands[seat].tiles, (byte) given2);
                        removeTile(tableState.hands[seat].tiles, (byte) given3);
                        insertTile(tableState.hands[seat].tiles, (byte) received1);
                        insertTile(tableState.hands[seat].tiles, (byte) received2);
                        insertTile(tableState.hands[seat].tiles, (byte) received3);
                        exchangeHands[seat].tileCounts[0] = 0;
                        exchangeHands[seat].tileCounts[1] = 0;
                        exchangeHands[seat].tileCounts[2] = 0;
                        exchangeHands[seat].total = 0;
                    }
                    break;
                }
                setState(6);
                chowDialog.showCentered();
                break;
            }
            case 115: {
                byte seat = new PacketBuffer(data).readByte();
                ruleSettingsView.applyRuleSet(arg, false);
                // Other seats see the rules dialog unless they have chosen to agree automatically.
                if (seat != getMySeat() && !ruleSettingsView.getAgreeSetting()) {
                    ruleSettingsView.showCentered();
                }
                break;
            }
            case 199: {
                PacketBuffer packet = new PacketBuffer(data);
                // The first four ints are per-seat score changes; only nonzero ones get a tip.
                for (int i = 0; i < 4; i++) {
                    int delta = packet.readInt();
                    if (delta != 0) {
                        showTipNode(i, delta);
                    }
                }
                // The chip sound plays once, however many chips move.
                boolean firstChip = true;
                for (int i = 0; i < 4; i++) {
                    int chip = packet.readInt();
                    if (chip > 0) {
                        // Chips are packed as amount*100 + a*10 + b: 5032 moves 50 with arguments
                        // 3 and 2.
                        int amount = chip / 100;
                        moveMarker(chip % 100 / 10, chip % 10, amount);
                        if (firstChip) {
                            firstChip = false;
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

    @Override
    public void onDrawGame(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        int screenW = GameUtils.getScreenWidth();
        int screenH = GameUtils.getScreenHeight();
        // The source rectangle is the whole bitmap, so drawBitmap scales it to the screen.
        int width = backgroundBitmap.getWidth();
        int height = backgroundBitmap.getHeight();
        Rect rect = new Rect(0, 0, width, height);
        Rect rect1 = new Rect(0, 0, screenW, screenH);
        canvas.drawBitmap(backgroundBitmap, rect, rect1, null);
        int logoX = (screenW - logoBitmap.getWidth()) / 2;
        int logoY = (screenH - logoBitmap.getHeight()) / 2 - 15;
        drawSeats(canvas);
        Paint paint = new Paint();
        paint.setTextSize(16.0F);
        // Rule badge in the top-left corner; onTouchEvent uses nearly the same rectangle to toggle
        // rule settings.
        RectF badge = new RectF(8, 9, 68, 38);
        paint.setColor(536870911);
        canvas.drawRoundRect(badge, 8.0F, 8.0F, paint);
        paint.setColor(1876946943);
        canvas.drawText(Session.getRuleName("Majiang"), 12, 29, paint);
        // Overlays are drawn before the discards and hands, so tiles cover them where they
        // overlap.
        drawTimer(canvas);
        drawCardRects(canvas);
        drawText(canvas);
        drawFlying(canvas);
        drawMarks(canvas);
        drawHints(canvas);
        // Discards come before hands, so hand tiles cover the nearest pile row.
        drawDiscards(canvas);
        drawHands(canvas);
        if (getState() == 1) {
            // the dice tumble for six frames before settling on their values
            if (diceFrame < 6) {
                diceFrame++;
                // Each tumbling frame picks a random face and a random spot within 50 px of the
                // centre; only values 1-6 are drawn.
                if (tableState.dice[0] > 0 && tableState.dice[0] <= 6) {
                    int face = GameUtils.nextRandom() % 6;
                    int x = screenW / 2 - 50 + GameUtils.nextRandom() % 100;
                    int y = screenH / 2 - 50 + GameUtils.nextRandom() % 100;
                    dicePoints[0].set(x, y);
                    diceSheet.drawFrame(canvas, 0, face, x, y, diceSheet.frameWidth() / 2, diceSheet.frameHeight() / 2);
                }
                if (tableState.dice[1] > 0 && tableState.dice[1] <= 6) {
                    int face = GameUtils.nextRandom() % 6;
                    int x = screenW / 2 - 80 + GameUtils.nextRandom() % 160;
                    int y = screenH / 2 - 60 + GameUtils.nextRandom() % 120;
                    // The second die is pushed 50 px right when it would land within 50 px of the
                    // first.
                    if (Math.abs(dicePoints[0].x - x) < 50 && Math.abs(dicePoints[0].y - y) < 50) {
                        x += 50;
                    }
                    dicePoints[1].set(x, y);
                    diceSheet.drawFrame(canvas, 0, face, x, y, diceSheet.frameWidth() / 2, diceSheet.frameHeight() / 2);
                }
            } else if (!tipView.isShown()) {
                if (tableState.dice[0] > 0 && tableState.dice[0] <= 6) {
                    int face = tableState.dice[0] - 1;
                    int x = dicePoints[0].x;
                    int y = dicePoints[0].y;
                    diceSheet.drawFrame(canvas, 0, face, x, y, diceSheet.frameWidth() / 2, diceSheet.frameHeight() / 2);
                }
                if (tableState.dice[1] > 0 && tableState.dice[1] <= 6) {
                    int face = tableState.dice[1] - 1;
                    int x = dicePoints[1].x;
                    int y = dicePoints[1].y;
                    diceSheet.drawFrame(canvas, 0, face, x, y, diceSheet.frameWidth() / 2, diceSheet.frameHeight() / 2);
                }
            }
        } else if (jinTile > 0 || jinTileAlt > 0) {
            // Jin badge in the top-right corner, sized from the bottom pile sprite.
            int sheetW = outTileSheets[0].frameWidth();
            int sheetH = outTileSheets[0].frameHeight();
            int x = GameUtils.getScreenWidth() - sheetW - 7;
            paint.setStrokeWidth(2.0F);
            paint.setColor(1601739452);
            badge.set(x, 51, x + sheetW + 2, 52 + sheetH + 16);
            canvas.drawRoundRect(badge, 3.0F, 3.0F, paint);
            byte jinFrame = tileFrame(jinTile);
            // Until jinTile is known, the alternate tile and the reveal label are shown.
            byte frame = jinTile == 0 && jinTileAlt > 0 ? tileFrame(jinTileAlt) : jinFrame;
            bigOutSheets[0].drawFrame(canvas, 0, frame - 1, x + 1, 53, sheetW, sheetH);
            paint.setTextSize(9.0F);
            paint.setStrokeWidth(0.0F);
            paint.setColor(-256);
            if (jinTile == 0 && jinTileAlt > 0) {
                canvas.drawText("翻金", x, 52 + sheetH + 11, paint);
            } else {
                canvas.drawText("金", x + 5, 52 + sheetH + 11, paint);
            }
        }
    }

    /**
     * Removes the first copy of tile from the own seat's handLists like removeTile; for other
     * seats the count just drops by one. Returns false when the list is empty or the own tile is
     * absent.
     */
    boolean removeListTile(int seat, byte tile) {
        boolean removed = false;
        if (handLists[seat].total >= 1) {
            if (seat == getMySeat()) {
                int i = 0;
                while (i < handLists[seat].total) {
                    if (tile != handLists[seat].tileCounts[i]) {
                        i++;
                        continue;
                    }
                    for (int k = i; k < handLists[seat].total - 1; k++) {
                        handLists[seat].tileCounts[k] = handLists[seat].tileCounts[k + 1];
                    }
                    break;
                }
                if (i != handLists[seat].total) {
                    handLists[seat].tileCounts[handLists[seat].total - 1] = 0;
                    handLists[seat].total--;
                    removed = true;
                }
                return removed;
            }
            // Hidden seats lose one tile from the count, whatever the code.
            handLists[seat].total--;
            removed = true;
        }
        return removed;
    }

    @Override
    public void onRefreshData() {
        languageDialog.showCentered();
    }

    /**
     * Copies the seat's hand into handLists without the 99 slots, in hand order.
     */
    void rebuildHandList(byte seat) {
        handLists[seat].total = 0;
        for (int i = 0; i < tableState.hands[seat].tiles.total; i++) {
            if (tableState.hands[seat].tiles.tileCounts[i] != 99) {
                handLists[seat].tileCounts[handLists[seat].total] = tableState.hands[seat].tiles.tileCounts[i];
                handLists[seat].total++;
            }
        }
    }

    @Override
    public void onStatusPacket(byte[] data, int arg) {
        super.onStatusPacket(data, arg);
        // These counters describe the old connection's turn flow and are cleared for either case.
        diceFrame = 0;
        passCount2 = 0;
        pendingAction = 0;
        for (int i = 0; i < 4; i++) {
            lastClaimedTile[i] = 0;
            flowerLists[i].total = 0;
        }
        PacketBuffer packet = new PacketBuffer(data);
        // A longer body restores a round: settle resets the view before state and snapshot are
        // read.
        if (data != null && data.length != 4) {
            settle();
            // Body order: state, an int that is skipped, a table snapshot with hands, an action
            // prompt, a discard flag, the turn seat, and the pending discard when the flag is set.
            setState(packet.readInt());
            packet.readInt();
            readTable(packet, true);
            readActionRequest(packet);
            int hasDiscard = packet.readInt();
            roundStart.seat = packet.readByte();
            // The turn seat is used only in state 3; in other states turnSeat keeps what the
            // prompt set.
            if (getState() == 3) {
                turnSeat = roundStart.seat;
            }
            if (hasDiscard > 0) {
                pendingDiscard.phase = packet.readByte();
                pendingDiscard.count = packet.readByte();
            } else {
                pendingDiscard.phase = -1;
                pendingDiscard.count = 0;
            }
            pendingClaim.phase = -1;
            pendingClaim.count = 0;
            // A restored own turn restarts the discard countdown.
            if (turnSeat == getMySeat() && getState() == 3) {
                startCountdown(turnSeat, 12);
            }
            invalidate();
        } else {
            remainingTiles = 0;
            tableState.flag = -1;
            // A rule of 0 or more is set by the table; a negative value means the player's saved
            // rules apply.
            int rule = packet.readInt();
            if (ruleSettingsView != null) {
                ruleSettingsView.applyRuleSet(rule >= 0 ? rule : ruleSettingsView.getSavedRules(), rule < 0);
                // Table rules are shown for approval unless the player agrees automatically.
                if (rule >= 0) {
                    if (!ruleSettingsView.getAgreeSetting()) {
                        ruleSettingsView.showCentered();
                    }
                } else if (!ruleSettingsView.getSaveSetting()) {
                    ruleSettingsView.showCentered();
                } else {
                    sendRule(ruleSettingsView.getCurrentRules());
                }
            } else {
                // The view is not created yet, so the value is kept for the constructor.
                pendingDesk = rule;
            }
            startButton.setVisibility(View.VISIBLE);
            if (hasRoomNo()) {
                inviteButton.setVisibility(View.VISIBLE);
                changeDeskButton.setVisibility(View.GONE);
            } else {
                changeDeskButton.setVisibility(View.VISIBLE);
                inviteButton.setVisibility(View.GONE);
            }
            invalidate();
        }
    }

    @Override
    public void showThemeSettings() {
        colorPicker.showCentered();
    }

    /**
     * After the round (state 0 or below) the final hand is kept and only its gaps are removed;
     * during play the hand is replaced by the order in handLists.
     */
    void syncHandToState(byte seat) {
        // After settlement handLists may be stale, while readSettlement has already filled the
        // hands.
        if (getState() <= 0) {
            compactHand(seat);
        } else {
            tableState.hands[seat].tiles.total = handLists[seat].total;
            for (int i = 0; i < handLists[seat].total; i++) {
                tableState.hands[seat].tiles.tileCounts[i] = handLists[seat].tileCounts[i];
            }
        }
    }

    @Override
    public void drawFlying(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(-16777216);
        paint.setAntiAlias(true);
        for (int seat = 0; seat < 4; seat++) {
            if (isSeatUsed(seat)) {
                int view = seatToView(seat);
                // The plate sits 64 px below the seat box, with the name centred in 60 px.
                int x = getSeatPosition(view).x - 5;
                int y = getSeatPosition(view).y + 64;
                int nameWidth = (int) paint.measureText(getSeatName(seat));
                paint.setColor(638727254);
                canvas.drawRoundRect(new RectF(x, y - 12, x + 60, y + 5), 6.0F, 6.0F, paint);
                paint.setColor(-1075843073);
                // Names wider than 60 px are cut to their first five characters.
                if (nameWidth > 60) {
                    String name = getSeatName(seat).substring(0, 5);
                    y--;
                    canvas.drawText(name, x, y, paint);
                } else {
                    String name = getSeatName(seat);
                    float textX = x + (60 - nameWidth) / 2;
                    y--;
                    canvas.drawText(name, textX, y, paint);
                }
                // flag holds the dealer seat from the table snapshot; -1 shows no icon.
                if (tableState.flag == seat) {
                    canvas.drawBitmap(dealerBitmap, getSeatPosition(view).x + 50 - dealerBitmap.getWidth() - 1, getSeatPosition(view).y + 50 - dealerBitmap.getHeight() - 1, null);
                }
                // Hidden in state 9 while suits are being chosen.
                if (queSuit[seat] > 0 && getState() != 9) {
                    canvas.drawBitmap(queBitmaps[queSuit[seat] - 1], getSeatPosition(view).x + 1, getSeatPosition(view).y + 50 - queBitmaps[0].getHeight() - 1, null);
                }
            }
        }
        // The room number is drawn bottom right when the room has one.
        if (roomNo > 0) {
            paint.setColor(1610612735);
            String text = "桌号:" + roomNo;
            int textWidth = (int) paint.measureText(text);
            canvas.drawText(text, GameUtils.getScreenWidth() - textWidth - 50, GameUtils.getScreenHeight() - 11, paint);
        }
        super.drawFlying(canvas);
    }

    void logError(String message) {
        GameUtils.logDebug(message);
    }

    /**
     * Screen coordinate of hand slot index along the view's axis: x for views 0 and 2, y for views
     * 1 and 3, 0 otherwise. The bottom view steps by the tile width and the others by their
     * standing tile sizes.
     */
    int getSeatTileSlot(int view, int index) {
        return view == 0 ? seatOrigins[view].x + getTileWidth() * index
                : view == 2 ? seatOrigins[view].x - standWidths[view] * index
                : view == 1 ? seatOrigins[view].y - standHeights[view] * index : view == 3 ? seatOrigins[view].y + standHeights[view] * index : 0;
    }

    // position of the pung that an added kong of this tile extends
    int getAddGangPos(int seat, int tile) {
        int view = seatToView(seat);
        int x = meldOrigins[view].x;
        int y = meldOrigins[view].y;
        int step = getOutWidth(view);
        // Side columns use the fixed 17 px spacing that drawHands uses for meld tiles there.
        if (view == 1 || view == 3) {
            step = 17;
        }
        // With melds present, the 5 px gap (3 or 7 px on other views) after the last meld is
        // undone first.
        if (tableState.hands[seat].meldCount > 0) {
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
        // Walks back one meld at a time until it finds the pung of this tile. For the bottom row
        // with meldOrigins.x 300, step 30 and one pung: 300-5 = 295, minus two steps gives 235,
        // the pung's middle tile (drawn at 205, 235 and 265).
        for (int i = tableState.hands[seat].meldCount - 1; i >= 0; i--) {
            if (view == 0) {
                x -= step * 2;
            } else if (view == 2) {
                x += step;
            } else if (view == 1) {
                y += step;
            } else {
                y -= step * 2;
            }
            // Only a plain pung (kind 2) holding this code stops the walk; if none matches, the
            // position past the first meld is returned.
            if (tile == tableState.hands[seat].melds[i].tileIds[0] && tableState.hands[seat].melds[i].kind == 2) {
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
     * Draws the wall counter and every seat's melds and hand. As a side effect it stores the
     * anchors that touch handling and flights read: seatOrigins, meldOrigins, claimOrigins,
     * handRect and claimRect. Other seats show backs or standing tiles until the round ends, when
     * their faces are revealed.
     */
    void drawHands(Canvas canvas) {
        int screenW = GameUtils.getScreenWidth();
        int screenH = GameUtils.getScreenHeight();
        int tileW = selfTileSheet.frameWidth();
        int tileH = selfTileSheet.frameHeight();
        // States 0 and below mean the round is over, so every hand is drawn face up.
        boolean reveal = getState() <= 0;
        RectF highlightRect = new RectF();
        Paint paint = new Paint();
        // Wall counter box, moved half a box right when there is no jin badge beside it.
        if (remainingTiles > 0 && getState() != 1) {
            int boxWidth = outTileSheets[0].frameWidth() + 4;
            int left = GameUtils.getScreenWidth() - outTileSheets[0].frameWidth() - 6 - boxWidth;
            if (jinTile == 0 && jinTileAlt == 0) {
                left += boxWidth / 2;
            }
            highlightRect.set(left - 1, 51, outTileSheets[0].frameWidth() + left + 3, outTileSheets[0].frameHeight() + 52 + 16);
            paint.setColor(1601739452);
            paint.setStrokeWidth(2.0F);
            paint.setAntiAlias(true);
            canvas.drawRoundRect(highlightRect, 3.0F, 3.0F, paint);
            bigBackBitmap.drawFrame(canvas, 0, 0, left + 1, 53, backTileBitmap.getWidth(), backTileBitmap.getHeight());
            int textX = left + 2;
            // Single-digit counts shift 3 px right to stay centred; counts of 100 or more print no
            // number.
            if (remainingTiles < 10) {
                textX += 3;
            }
            paint.setColor(-1);
            paint.setTextSize(12.0F);
            if (remainingTiles < 100) {
                canvas.drawText("" + remainingTiles, textX + 1, 67, paint);
            }
            textX -= 2;
            if (remainingTiles < 10) {
                textX -= 3;
            }
            paint.setColor(-1);
            paint.setStrokeWidth(0.0F);
            paint.setTextSize(9.0F);
            textX++;
            canvas.drawText("余牌", textX, outTileSheets[0].frameHeight() + 52 + 11, paint);
        }
        RectF selfMarkRect = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
        for (int seat = 0; seat < 4; seat++) {
            int view = seatToView(seat);
            byte count = tableState.hands[seat].tiles.total;
            // More than 19 entries is logged and clamped to the 19 slots a packet carries.
            if (count > 19) {
                logError("异常： num = " + (int) count);
                count = 19;
            }
            // Own seat: melds left to right, then the hand row, then the drawn tile.
            if (view == 0) {
                int step = selfTileSheet.frameWidth();
                // Row width is the hand tiles plus three tiles and a 5 px gap per meld, centred in
                // the width left after a 65 px margin and moved 46 px right. readMeldAction's
                // offset repeats this formula.
                int handWidth = step * count + (step * 3 + 5) * tableState.hands[seat].meldCount;
                int x = (screenW - 65 - handWidth) / 2 + 46;
                int meldStep = outTileSheets[view].frameWidth();
                int meldY = screenH - tileH - 4 + 9;
                for (int m = 0; m < tableState.hands[seat].meldCount; m++) {
                    int next;
                    // Concealed kong: three backs, with the face tile raised 6 px over the middle
                    // one.
                    if (tableState.hands[seat].melds[m].kind == 16) {
                        bigBackBitmap.drawFrame(canvas, 0, 0, x, meldY, backTileBitmap.getWidth(), backTileBitmap.getHeight());
                        int x2 = x + meldStep;
                        bigBackBitmap.drawFrame(canvas, 0, 0, x2, meldY, backTileBitmap.getWidth(), backTileBitmap.getHeight());
                        byte frame = tileFrame(tableState.hands[seat].melds[m].tileIds[1]);
                        bigOutSheets[view].drawFrame(canvas, 0, frame - 1, x2, meldY - 6, outTileSheets[view].frameWidth(), outTileSheets[view].frameHeight());
                        int x3 = x2 + meldStep;
                        bigBackBitmap.drawFrame(canvas, 0, 0, x3, meldY, backTileBitmap.getWidth(), backTileBitmap.getHeight());
                        next = x3 + meldStep;
                    } else {
                        byte frame0 = tileFrame(tableState.hands[seat].melds[m].tileIds[0]);
                        bigOutSheets[view].drawFrame(canvas, 0, frame0 - 1, x, meldY, outTileSheets[view].frameWidth(), outTileSheets[view].frameHeight());
                        int x2 = x + meldStep;
                        int frame1 = tileFrame(tableState.hands[seat].melds[m].tileIds[1]);
                        bigOutSheets[view].drawFrame(canvas, 0, frame1 - 1, x2, meldY, outTileSheets[view].frameWidth(), outTileSheets[view].frameHeight());
                        // Kongs of kind 8 or 4 add the fourth tile 4 px above the middle one.
                        if (tableState.hands[seat].melds[m].kind == 8 || tableState.hands[seat].melds[m].kind == 4) {
                            SpriteSheet sheet = bigOutSheets[view];
                            frame1--;
                            sheet.drawFrame(canvas, 0, frame1, x2, meldY - 4, outTileSheets[view].frameWidth(), outTileSheets[view].frameHeight());
                        }
                        int x3 = x2 + meldStep;
                        byte frame2 = tileFrame(tableState.hands[seat].melds[m].tileIds[2]);
                        bigOutSheets[view].drawFrame(canvas, 0, frame2 - 1, x3, meldY, outTileSheets[view].frameWidth(), outTileSheets[view].frameHeight());
                        next = x3 + meldStep;
                    }
                    // A 5 px gap separates melds from one another and from the hand.
                    x = next + 5;
                }
                // The next meld flight aims here, and getAddGangPos walks back from this point.
                meldOrigins[view].x = x;
                meldOrigins[view].y = meldY;
                int rowY = meldY - 9;
                // The hit area spans every slot, gaps included, so touch slots line up with hand
                // indices.
                handRect.set(x, rowY, step * count + x, rowY + tileH);
                boolean marked = false;
                seatOrigins[view].x = x;
                seatOrigins[view].y = rowY;
                for (int k = 0; k < count; k++) {
                    // A 99 slot keeps its width, so the tiles after it stay put while a flight is
                    // running.
                    if (tableState.hands[seat].tiles.tileCounts[k] == 99) {
                        x += step;
                    } else {
                        int lift;
                        // The selected slot is lifted 10 px.
                        if (selectedIndex == k) {
                            lift = -10;
                        } else {
                            lift = 0;
                        }
                        byte tile = tableState.hands[seat].tiles.tileCounts[k];
                        byte frame = tileFrame(tableState.hands[seat].tiles.tileCounts[k]);
                        boolean isQue = queSuit[seat] > 0 && tile / 10 == queSuit[seat] - 1;
                        // The normal face sheet is used unless input is locked, the tile is of the
                        // missing suit, or, during exchange states 6-8, its suit has fewer than
                        // three tiles in the dealt hand and cannot be picked.
                        if (!inputLocked && !isQue && (getState() < 6 || getState() > 8 || suitCount[tableState.hands[seat].tiles.tileCounts[k] / 10] >= 3)) {
                            showTileSheet.drawFrame(canvas, 0, frame - 1, x, rowY + lift, tileW, tileH);
                        } else {
                            showTileSheetAlt.drawFrame(canvas, 0, frame - 1, x, rowY + lift, tileW, tileH);
                        }
                        // Only the first copy of the latest winning tile gets the mask.
                        if (lastClaimedTile[seat] > 0 && !marked && tile == lastClaimedTile[seat]) {
                            marked = true;
                            selfMarkRect.set(x - 1, rowY - 1, x + tileW + 1, rowY + tileH + 1);
                            canvas.drawBitmap(fuMaskBitmap, x, rowY + lift, null);
                        }
                        x += step;
                    }
                }
                int claimLift = 0;
                // The drawn tile sits 10 px right of the row; its hit area starts there.
                if (pendingClaim.phase == seat && pendingClaim.count > 0) {
                    claimRect.set(x + 10, rowY, x + 10 + handWidth, rowY + tileH);
                    byte frame = tileFrame(pendingClaim.count);
                    if (claimMode) {
                        claimLift = -10;
                    } else {
                        claimLift = 0;
                    }
                    // A drawn tile of the missing suit uses the second sheet.
                    if (queSuit[seat] > 0 && pendingClaim.count / 10 == queSuit[seat] - 1) {
                        showTileSheetAlt.drawFrame(canvas, 0, frame - 1, x, rowY + claimLift, tileW, tileH);
                    } else {
                        showTileSheet.drawFrame(canvas, 0, frame - 1, x + 10, rowY + claimLift, tileW, tileH);
                    }
                    byte claimTile = pendingClaim.count;
                }
                // The claim anchor is set even without a drawn tile, so a draw flight always has a
                // target.
                claimOrigins[view].x = x + 10;
                claimOrigins[view].y = claimLift + rowY;
            } else if (view == 1) {
                int standX = screenW - standTileBitmap.getWidth() - 15;
                int centerY = (screenH - 60 - 16 * count) / 2 + 30;
                int meldX = standX - 6;
                int m = 0;
                int meldY = screenH - 43;
                // Each meld has three tiles 17 px apart, with the same concealed and fourth-tile
                // handling as the bottom row.
                while (m < tableState.hands[seat].meldCount) {
                    int y = meldY - 51;
                    int next;
                    if (tableState.hands[seat].melds[m].kind == 16) {
                        bigBackSide.drawFrame(canvas, 0, 0, meldX, y, backTileSide.getWidth(), backTileSide.getHeight());
                        int y2 = y + 17;
                        bigBackSide.drawFrame(canvas, 0, 0, meldX, y2, backTileSide.getWidth(), backTileSide.getHeight());
                        if (reveal) {
                            byte frame = tileFrame(tableState.hands[seat].melds[m].tileIds[1]);
                            bigOutSheets[view].drawFrame(canvas, 0, frame - 1, meldX, y2 - 6, outTileSheets[view].frameWidth(), outTileSheets[view].frameHeight());
                        } else {
                            bigBackSide.drawFrame(canvas, 0, 0, meldX, y2 - 6, backTileSide.getWidth(), backTileSide.getHeight());
                        }
                        int y3 = y2 + 17;
                        bigBackSide.drawFrame(canvas, 0, 0, meldX, y3, backTileSide.getWidth(), backTileSide.getHeight());
                        next = y3 + 17;
                    } else {
                        byte frame0 = tileFrame(tableState.hands[seat].melds[m].tileIds[0]);
                        bigOutSheets[view].drawFrame(canvas, 0, frame0 - 1, meldX, y, outTileSheets[view].frameWidth(), outTileSheets[view].frameHeight());
                        int y2 = y + 17;
                        int frame1 = tileFrame(tableState.hands[seat].melds[m].tileIds[1]);
                        bigOutSheets[view].drawFrame(canvas, 0, frame1 - 1, meldX, y2, outTileSheets[view].frameWidth(), outTileSheets[view].frameHeight());
                        if (tableState.hands[seat].melds[m].kind == 8 || tableState.hands[seat].melds[m].kind == 4) {
                            SpriteSheet sheet = bigOutSheets[view];
                            frame1--;
                            sheet.drawFrame(canvas, 0, frame1, meldX, y2 - 4, outTileSheets[view].frameWidth(), outTileSheets[view].frameHeight());
                        }
                        int y3 = y2 + 17;
                        byte frame2 = tileFrame(tableState.hands[seat].melds[m].tileIds[2]);
                        bigOutSheets[view].drawFrame(canvas, 0, frame2 - 1, meldX, y3, outTileSheets[view].frameWidth(), outTileSheets[view].frameHeight());
                        next = y3 + 17;
                    }
                    m++;
                    meldY = next - 58;
                }
                meldOrigins[view].x = meldX;
                meldOrigins[view].y = meldY;
                // Column x moves 12 px further left on screens wider than 480 px.
                int x = screenW - 70;
                if (screenW > 480) {
                    x = screenW - 82;
                }
                int stepY;
                // Face-up tiles, or any seat that has won, use 17 px steps; hidden standing tiles
                // use 16 px.
                if (!reveal && lastClaimedTile[seat] <= 0) {
                    stepY = 16;
                } else {
                    stepY = 17;
                }
                // The centring is recomputed from the step, so a winner's column shifts slightly
                // when it switches to 17 px.
                int y = (screenH - stepY * count) / 2 - stepY + 6;
                claimOrigins[view].x = x;
                claimOrigins[view].y = y - stepY - 6;
                // The drawn tile stands one step above the column, one more step up when the seat
                // has a win.
                if (pendingClaim.phase == seat && pendingClaim.count > 0) {
                    int claimY = y - stepY - 6;
                    if (lastClaimedTile[seat] > 0) {
                        claimY -= stepY;
                    }
                    bigStandBitmap.drawFrame(canvas, 0, 0, x, claimY, standTileBitmap.getWidth(), standTileBitmap.getHeight());
                }
                boolean marked = false;
                int sheetW = outTileSheets[view].frameWidth();
                seatOrigins[view].x = x;
                seatOrigins[view].y = y;
                for (int k = 0; k < count; k++) {
                    if (tableState.hands[seat].tiles.tileCounts[k] == 99) {
                        y += stepY;
                    } else {
                        // Hidden seats that have not won show standing tiles; winners show lying
                        // tiles.
                        if (!reveal && lastClaimedTile[seat] <= 0) {
                            bigStandBitmap.drawFrame(canvas, 0, 0, x, y, standTileBitmap.getWidth(), standTileBitmap.getHeight());
                        } else {
                            byte tile = tableState.hands[seat].tiles.tileCounts[k];
                            byte frame = tileFrame(tableState.hands[seat].tiles.tileCounts[k]);
                            if (reveal) {
                                bigOutSheets[view].drawFrame(canvas, 0, frame - 1, x, y, outTileSheets[view].frameWidth(), outTileSheets[view].frameHeight());
                                if (lastClaimedTile[seat] > 0 && !marked && tile == lastClaimedTile[seat]) {
                                    marked = true;
                                    highlightRect.set(x - 1, y - 1, x + sheetW + 1, y + stepY + 1);
                                    canvas.drawBitmap(fuMaskLeft, x, y, null);
                                }
                            } else if (k == 0) {
                                byte claimFrame = tileFrame(lastClaimedTile[seat]);
                                bigOutSheets[view].drawFrame(canvas, 0, claimFrame - 1, x, y, outTileSheets[view].frameWidth(), outTileSheets[view].frameHeight());
                                if (lastClaimedTile[seat] > 0 && !marked) {
                                    marked = true;
                                    highlightRect.set(x - 1, y - 1, x + sheetW + 1, y + stepY + 1);
                                    canvas.drawBitmap(fuMaskLeft, x, y, null);
                                }
                                byte firstTile = tableState.hands[seat].tiles.tileCounts[k];
                            } else {
                                bigBackSide.drawFrame(canvas, 0, 0, x, y, backTileSide.getWidth(), backTileSide.getHeight());
                            }
                        }
                        y += stepY;
                    }
                }
            } else if (view == 2) {
                int stepX = standTileSide.getWidth();
                int rowWidth = stepX * count;
                // The right end moves 18 px further left on screens wider than 480 px.
                int x = screenW - 84;
                if (screenW > 480) {
                    x -= 18;
                }
                int sheetW = outTileSheets[view].frameWidth();
                // Melds are placed leftward, 3 px apart.
                for (int m = 0; m < tableState.hands[seat].meldCount; m++) {
                    int next;
                    if (tableState.hands[seat].melds[m].kind == 16) {
                        bigBackBitmap.drawFrame(canvas, 0, 0, x, 5, backTileBitmap.getWidth(), backTileBitmap.getHeight());
                        int x2 = x - sheetW;
                        bigBackBitmap.drawFrame(canvas, 0, 0, x2, 5, backTileBitmap.getWidth(), backTileBitmap.getHeight());
                        if (reveal) {
                            byte frame = tileFrame(tableState.hands[seat].melds[m].tileIds[1]);
                            bigOutSheets[view].drawFrame(canvas, 0, frame - 1, x2, -1, outTileSheets[view].frameWidth(), outTileSheets[view].frameHeight());
                        } else {
                            bigBackBitmap.drawFrame(canvas, 0, 0, x2, -1, backTileBitmap.getWidth(), backTileBitmap.getHeight());
                        }
                        int x3 = x2 - sheetW;
                        bigBackBitmap.drawFrame(canvas, 0, 0, x3, 5, backTileBitmap.getWidth(), backTileBitmap.getHeight());
                        next = x3 - sheetW;
                    } else {
                        byte frame0 = tileFrame(tableState.hands[seat].melds[m].tileIds[0]);
                        bigOutSheets[view].drawFrame(canvas, 0, frame0 - 1, x, 5, outTileSheets[view].frameWidth(), outTileSheets[view].frameHeight());
                        int x2 = x - sheetW;
                        int frame1 = tileFrame(tableState.hands[seat].melds[m].tileIds[1]);
                        bigOutSheets[view].drawFrame(canvas, 0, frame1 - 1, x2, 5, outTileSheets[view].frameWidth(), outTileSheets[view].frameHeight());
                        if (tableState.hands[seat].melds[m].kind == 8 || tableState.hands[seat].melds[m].kind == 4) {
                            SpriteSheet sheet = bigOutSheets[view];
                            frame1--;
                            sheet.drawFrame(canvas, 0, frame1, x2, 1, outTileSheets[view].frameWidth(), outTileSheets[view].frameHeight());
                        }
                        int x3 = x2 - sheetW;
                        byte frame2 = tileFrame(tableState.hands[seat].melds[m].tileIds[2]);
                        bigOutSheets[view].drawFrame(canvas, 0, frame2 - 1, x3, 5, outTileSheets[view].frameWidth(), outTileSheets[view].frameHeight());
                        next = x3 - sheetW;
                    }
                    x = next - 3;
                }
                meldOrigins[view].x = x;
                meldOrigins[view].y = 5;
                // Lying tiles are wider than standing ones, so the step switches to the pile
                // sprite width.
                if (reveal || lastClaimedTile[seat] > 0) {
                    stepX = outTileSheets[view].frameWidth();
                }
                // The hand starts one pixel left of the meld end.
                x--;
                boolean marked = false;
                int markW = outTileSheets[view].frameWidth();
                int markH = outTileSheets[view].frameHeight();
                seatOrigins[view].x = x;
                seatOrigins[view].y = 7;
                for (int k = 0; k < count; k++) {
                    if (tableState.hands[seat].tiles.tileCounts[k] == 99) {
                        x -= stepX;
                    } else {
                        // Same three-way choice as the right column, but the winner's face-up tile
                        // is the last slot here.
                        if (!reveal && lastClaimedTile[seat] <= 0) {
                            bigStandSide.drawFrame(canvas, 0, 0, x, 7, standTileSide.getWidth(), standTileSide.getHeight());
                        } else {
                            byte tile = tableState.hands[seat].tiles.tileCounts[k];
                            byte frame = tileFrame(tableState.hands[seat].tiles.tileCounts[k]);
                            if (reveal) {
                                bigOutSheets[view].drawFrame(canvas, 0, frame - 1, x, 7, outTileSheets[view].frameWidth(), outTileSheets[view].frameHeight());
                                if (lastClaimedTile[seat] > 0 && !marked && tile == lastClaimedTile[seat]) {
                                    marked = true;
                                    highlightRect.set(x - 1, 6, x + markW + 1, markH + 7 + 1);
                                    canvas.drawBitmap(fuMaskTop, x, 7, null);
                                }
                            } else if (k == count - 1) {
                                byte claimFrame = tileFrame(lastClaimedTile[seat]);
                                bigOutSheets[view].drawFrame(canvas, 0, claimFrame - 1, x, 7, outTileSheets[view].frameWidth(), outTileSheets[view].frameHeight());
                                if (lastClaimedTile[seat] > 0 && !marked) {
                                    marked = true;
                                    highlightRect.set(x - 1, 6, x + markW + 1, markH + 7 + 1);
                                    canvas.drawBitmap(fuMaskTop, x, 7, null);
                                }
                                byte lastTile = tableState.hands[seat].tiles.tileCounts[k];
                            } else {
                                bigBackBitmap.drawFrame(canvas, 0, 0, x, 7, backTileBitmap.getWidth(), backTileBitmap.getHeight());
                            }
                        }
                        x -= stepX;
                    }
                }
                // The drawn tile stands 5 px past the last slot.
                if (pendingClaim.phase == seat && pendingClaim.count > 0) {
                    bigStandSide.drawFrame(canvas, 0, 0, x - 5, 7, standTileSide.getWidth(), standTileSide.getHeight());
                }
                claimOrigins[view].x = x - 3;
                claimOrigins[view].y = 7;
            } else if (view == 3) {
                int stepY = 16;
                int meldY = 8;
                // With at most two melds the stack starts lower, at 40 px instead of 8.
                if (tableState.hands[seat].meldCount <= 2) {
                    meldY = 40;
                }
                for (int m = 0; m < tableState.hands[seat].meldCount; m++) {
                    int next;
                    if (tableState.hands[seat].melds[m].kind == 16) {
                        bigBackSide.drawFrame(canvas, 0, 0, 10, meldY, backTileSide.getWidth(), backTileSide.getHeight());
                        int y2 = meldY + 17;
                        bigBackSide.drawFrame(canvas, 0, 0, 10, y2, backTileSide.getWidth(), backTileSide.getHeight());
                        if (reveal) {
                            byte frame = tileFrame(tableState.hands[seat].melds[m].tileIds[1]);
                            bigOutSheets[view].drawFrame(canvas, 0, frame - 1, 10, y2 - 6, outTileSheets[view].frameWidth(), outTileSheets[view].frameHeight());
                        } else {
                            bigBackSide.drawFrame(canvas, 0, 0, 10, y2 - 6, backTileSide.getWidth(), backTileSide.getHeight());
                        }
                        int y3 = y2 + 17;
                        bigBackSide.drawFrame(canvas, 0, 0, 10, y3, backTileSide.getWidth(), backTileSide.getHeight());
                        next = y3 + 17;
                    } else {
                        byte frame0 = tileFrame(tableState.hands[seat].melds[m].tileIds[0]);
                        bigOutSheets[view].drawFrame(canvas, 0, frame0 - 1, 10, meldY, outTileSheets[view].frameWidth(), outTileSheets[view].frameHeight());
                        int y2 = meldY + 17;
                        int frame1 = tileFrame(tableState.hands[seat].melds[m].tileIds[1]);
                        bigOutSheets[view].drawFrame(canvas, 0, frame1 - 1, 10, y2, outTileSheets[view].frameWidth(), outTileSheets[view].frameHeight());
                        if (tableState.hands[seat].melds[m].kind == 8 || tableState.hands[seat].melds[m].kind == 4) {
                            SpriteSheet sheet = bigOutSheets[view];
                            frame1--;
                            sheet.drawFrame(canvas, 0, frame1, 10, y2 - 4, outTileSheets[view].frameWidth(), outTileSheets[view].frameHeight());
                        }
                        int y3 = y2 + 17;
                        byte frame2 = tileFrame(tableState.hands[seat].melds[m].tileIds[2]);
                        bigOutSheets[view].drawFrame(canvas, 0, frame2 - 1, 10, y3, outTileSheets[view].frameWidth(), outTileSheets[view].frameHeight());
                        next = y3 + 17;
                    }
                    meldY = next + 7;
                }
                meldOrigins[view].x = 10;
                meldOrigins[view].y = meldY;
                int x = 60;
                if (screenW > 480) {
                    x = 75;
                }
                // Face-up or winner hands move 14 px left and use 17 px steps.
                if (reveal || lastClaimedTile[seat] > 0) {
                    x -= 14;
                    stepY = 17;
                }
                // Centred vertically, then raised by one step.
                int y = (screenH - stepY * count) / 2 - stepY;
                boolean marked = false;
                int sheetW = outTileSheets[view].frameWidth();
                seatOrigins[view].x = x;
                seatOrigins[view].y = y;
                for (int k = 0; k < count; k++) {
                    if (tableState.hands[seat].tiles.tileCounts[k] == 99) {
                        y += stepY;
                    } else {
                        if (!reveal && lastClaimedTile[seat] <= 0) {
                            bigStandTop.drawFrame(canvas, 0, 0, x, y, standTileTop.getWidth(), standTileTop.getHeight());
                        } else {
                            byte tile = tableState.hands[seat].tiles.tileCounts[k];
                            byte frame = tileFrame(tableState.hands[seat].tiles.tileCounts[k]);
                            if (reveal) {
                                bigOutSheets[view].drawFrame(canvas, 0, frame - 1, x, y, outTileSheets[view].frameWidth(), outTileSheets[view].frameHeight());
                                if (lastClaimedTile[seat] > 0 && !marked && tile == lastClaimedTile[seat]) {
                                    marked = true;
                                    highlightRect.set(x - 1, y - 1, x + sheetW + 1, y + stepY + 1);
                                    canvas.drawBitmap(fuMaskRight, x, y, null);
                                }
                            } else if (k == count - 1) {
                                byte claimFrame = tileFrame(lastClaimedTile[seat]);
                                bigOutSheets[view].drawFrame(canvas, 0, claimFrame - 1, x, y, outTileSheets[view].frameWidth(), outTileSheets[view].frameHeight());
                                if (lastClaimedTile[seat] > 0 && !marked) {
                                    marked = true;
                                    highlightRect.set(x - 1, y - 1, x + sheetW + 1, y + stepY + 1);
                                    canvas.drawBitmap(fuMaskRight, x, y, null);
                                }
                            } else {
                                bigBackSide.drawFrame(canvas, 0, 0, x, y, backTileSide.getWidth(), backTileSide.getHeight());
                            }
                        }
                        y += stepY;
                    }
                }
                // The drawn tile stands 13 px below the last slot; the flight anchor is 10 px
                // below.
                if (pendingClaim.phase == seat && pendingClaim.count > 0) {
                    bigStandTop.drawFrame(canvas, 0, 0, x, y + 13, standTileTop.getWidth(), standTileTop.getHeight());
                }
                claimOrigins[view].x = x;
                claimOrigins[view].y = y + 10;
            }
        }
    }

    @Override
    public void onCreateViews() {
        super.onCreateViews();
        int screenW = GameUtils.getScreenWidth();
        int screenH = GameUtils.getScreenHeight();
        // Seat boxes are 50x50; the icons below are placed relative to them.
        setSeatRect(0, 7, screenH - 73, 50, 50);
        setSeatRect(1, screenW - 56, screenH / 2 - 36, 50, 50);
        setSeatRect(2, screenW / 2 - 156, 7, 50, 50);
        setSeatRect(3, 7, screenH / 2 - 36, 50, 50);
        // The second argument to setIconPosition differs per seat (1, 4, 3, 3) and is passed to
        // the base class as is.
        setIconPosition(0, 1, getSeatPosition(0).x + 50, getSeatPosition(0).y + 45);
        setIconPosition(1, 4, getSeatPosition(1).x, getSeatPosition(1).y + 5);
        setIconPosition(2, 3, getSeatPosition(2).x + 50, getSeatPosition(2).y + 5);
        setIconPosition(3, 3, getSeatPosition(3).x + 50, getSeatPosition(3).y + 5);
        setMenuRect(screenW - 49, 5);
        setTextPos(screenW - 40, screenH - 13);
    }

    /**
     * Draws each seat's earlier winning tiles followed by its discards, eight per row or column,
     * and stores the next free spot in tileEnds for moveToDiscardPile. On the first frame it also
     * computes each view's three-cell box in meldRects and meldRectGrid.
     */
    void drawDiscards(Canvas canvas) {
        int screenW = GameUtils.getScreenWidth();
        int screenH = GameUtils.getScreenHeight();
        selfTileSheet.frameWidth();
        selfTileSheet.frameHeight();
        for (int seat = 0; seat < 4; seat++) {
            int view = seatToView(seat);
            byte count = tableState.discards[seat].total;
            int sheetW = outTileSheets[view].frameWidth();
            int sheetH = outTileSheets[view].frameHeight();
            if (view == 0) {
                int y = screenH - selfTileSheet.frameHeight() - sheetH - 15;
                int rowWidth = sheetW * 8;
                int startX = (screenW - rowWidth) / 2;
                // A zero width means the box is not computed yet; once set it is kept for the life
                // of the view.
                if (meldRects[view].width() == 0.0F) {
                    // The box holds three cells 10 px apart inside a 10 px border, centred under
                    // the 8-tile row.
                    int left = (rowWidth - sheetW * 3 - 20) / 2 + startX - 10;
                    int top = y - 20;
                    meldRects[view].set(left, top, left + 10 + sheetW * 3 + 20 + 10, top + 10 + sheetH + 10);
                    int cellX = left + 10;
                    int cellY = top + 10;
                    meldRectGrid[view][0].set(cellX, cellY, cellX + sheetW, cellY + sheetH);
                    int cellX2 = cellX + (sheetW + 10);
                    meldRectGrid[view][1].set(cellX2, cellY, cellX2 + sheetW, cellY + sheetH);
                    int cellX3 = cellX2 + (sheetW + 10);
                    meldRectGrid[view][2].set(cellX3, cellY, cellX3 + sheetW, cellY + sheetH);
                }
                // Earlier winning tiles come first and are tinted and masked, so they read apart
                // from the discards.
                byte flowers = flowerLists[seat].total;
                int x = startX;
                // Index k runs over winning tiles, then discards, and every eighth tile starts a
                // new row sheetH+2 px higher. With sheetW 30 and startX 280, the ninth tile (k 8)
                // lands at x 280 on the second row.
                for (int k = 0; k < flowers + count; k++) {
                    boolean isFlower = k < flowers;
                    byte frame = isFlower ? tileFrame(flowerLists[seat].tileCounts[k]) : tileFrame(tableState.discards[seat].tileCounts[k - flowers]);
                    bigOutSheets[view].drawFrame(canvas, 0, frame - 1, x, y, outTileSheets[view].frameWidth(), outTileSheets[view].frameHeight());
                    if (isFlower) {
                        Paint paint = new Paint();
                        paint.setColor(1059057680);
                        canvas.drawRoundRect(new RectF(x, y, outTileSheets[view].frameWidth() + x, outTileSheets[view].frameHeight() + y), 3.0F, 3.0F, paint);
                        canvas.drawBitmap(fuMaskBottom, x, y, null);
                    }
                    x += sheetW;
                    if ((k + 1) % 8 == 0) {
                        y -= sheetH + 2;
                        x = startX;
                    }
                }
                // The spot after the last tile, where the next discard flight lands.
                tileEnds[view].x = x;
                tileEnds[view].y = y;
            } else if (view == 1) {
                int x = screenW - selfTileSheet.frameWidth() - sheetW - 54;
                if (screenW > 480) {
                    x -= 10;
                }
                // Tiles overlap by 3 px along the column.
                int stepY = sheetH - 3;
                int columnHeight = stepY * 8;
                int baseY = columnHeight + (screenH - columnHeight) / 2 - stepY - 2;
                // tileEnds is computed before drawing from the discard count alone.
                tileEnds[view].x = count > 0 ? x - (count - 1) / 8 * (sheetW + 2) : x;
                tileEnds[view].y = baseY - count % 8 * stepY;
                if (meldRects[view].width() == 0.0F) {
                    int left = x - sheetW * 2 - 20 - 20;
                    int top = baseY - sheetH * 3 - 10;
                    meldRects[view].set(left, top, left + 10 + sheetW * 3 + 20 + 10, top + 10 + sheetH + 10);
                    int cellX = left + 10;
                    int cellY = top + 10;
                    meldRectGrid[view][0].set(cellX, cellY, cellX + sheetW, cellY + sheetH);
                    int cellX2 = cellX + (sheetW + 10);
                    meldRectGrid[view][1].set(cellX2, cellY, cellX2 + sheetW, cellY + sheetH);
                    int cellX3 = cellX2 + (sheetW + 10);
                    meldRectGrid[view][2].set(cellX3, cellY, cellX3 + sheetW, cellY + sheetH);
                }
                byte flowers = flowerLists[seat].total;
                // Drawn from last to first, so each lower tile paints over the 3 px overlap of the
                // one above it.
                for (int k = flowers + count - 1; k >= 0; k--) {
                    boolean isFlower = k < flowers;
                    byte frame = isFlower ? tileFrame(flowerLists[seat].tileCounts[k]) : tileFrame(tableState.discards[seat].tileCounts[k - flowers]);
                    int tileX = x - k / 8 * (sheetW + 2);
                    int tileY = baseY - k % 8 * stepY;
                    bigOutSheets[view].drawFrame(canvas, 0, frame - 1, tileX, tileY, outTileSheets[view].frameWidth(), outTileSheets[view].frameHeight());
                    if (isFlower) {
                        Paint paint = new Paint();
                        paint.setColor(1059057680);
                        canvas.drawRoundRect(new RectF(tileX, tileY, outTileSheets[view].frameWidth() + tileX, outTileSheets[view].frameHeight() + tileY), 3.0F, 3.0F, paint);
                        canvas.drawBitmap(fuMaskLeft, tileX, tileY, null);
                    }
                }
            } else if (view == 2) {
                // Top pile: rows run right to left from the right end of an 8-tile row, with new
                // rows below.
                int y = 43;
                int rowWidth = sheetW * 8;
                // startX is the right-most cell of a row centred on the screen.
                int startX = (screenW - rowWidth) / 2 + rowWidth - sheetW;
                if (meldRects[view].width() == 0.0F) {
                    int left = (rowWidth - sheetW * 3 - 20) / 2 + (startX - (rowWidth - sheetW)) - 10;
                    meldRects[view].set(left, 23, left + 10 + sheetW * 3 + 20 + 10, sheetH + 33 + 10);
                    int cellX = left + 10;
                    meldRectGrid[view][0].set(cellX, 33, cellX + sheetW, sheetH + 33);
                    int cellX2 = cellX + (sheetW + 10);
                    meldRectGrid[view][1].set(cellX2, 33, cellX2 + sheetW, sheetH + 33);
                    int cellX3 = cellX2 + (sheetW + 10);
                    meldRectGrid[view][2].set(cellX3, 33, cellX3 + sheetW, sheetH + 33);
                }
                byte flowers = flowerLists[seat].total;
                int x = startX;
                for (int k = 0; k < flowers + count; k++) {
                    boolean isFlower = k < flowers;
                    byte frame = isFlower ? tileFrame(flowerLists[seat].tileCounts[k]) : tileFrame(tableState.discards[seat].tileCounts[k - flowers]);
                    bigOutSheets[view].drawFrame(canvas, 0, frame - 1, x, y, outTileSheets[view].frameWidth(), outTileSheets[view].frameHeight());
                    if (isFlower) {
                        Paint paint = new Paint();
                        paint.setColor(1059057680);
                        canvas.drawRoundRect(new RectF(x, y, outTileSheets[view].frameWidth() + x, outTileSheets[view].frameHeight() + y), 3.0F, 3.0F, paint);
                        canvas.drawBitmap(fuMaskTop, x, y, null);
                    }
                    x -= sheetW;
                    if ((k + 1) % 8 == 0) {
                        y += sheetH + 2;
                        x = startX;
                    }
                }
                tileEnds[view].x = x;
                tileEnds[view].y = y;
            } else if (view == 3) {
                // Left pile: columns of eight grow downward, with new columns to the right.
                int x = 80;
                if (screenW > 480) {
                    x = 95;
                }
                int stepY = sheetH - 3;
                // The 8-tile column is centred vertically.
                int startY = (screenH - stepY * 8) / 2;
                if (meldRects[view].width() == 0.0F) {
                    int top = sheetH * 3 + startY - 10;
                    meldRects[view].set(x, top, x + 10 + sheetW * 3 + 20 + 10, top + 10 + sheetH + 10);
                    int cellX = x + 10;
                    int cellY = top + 10;
                    meldRectGrid[view][0].set(cellX, cellY, cellX + sheetW, cellY + sheetH);
                    int cellX2 = cellX + (sheetW + 10);
                    meldRectGrid[view][1].set(cellX2, cellY, cellX2 + sheetW, cellY + sheetH);
                    int cellX3 = cellX2 + (sheetW + 10);
                    meldRectGrid[view][2].set(cellX3, cellY, cellX3 + sheetW, cellY + sheetH);
                }
                byte flowers = flowerLists[seat].total;
                int y = startY;
                for (int k = 0; k < flowers + count; k++) {
                    boolean isFlower = k < flowers;
                    byte frame = isFlower ? tileFrame(flowerLists[seat].tileCounts[k]) : tileFrame(tableState.discards[seat].tileCounts[k - flowers]);
                    bigOutSheets[view].drawFrame(canvas, 0, frame - 1, x, y, outTileSheets[view].frameWidth(), outTileSheets[view].frameHeight());
                    if (isFlower) {
                        Paint paint = new Paint();
                        paint.setColor(1059057680);
                        canvas.drawRoundRect(new RectF(x, y, outTileSheets[view].frameWidth() + x, outTileSheets[view].frameHeight() + y), 3.0F, 3.0F, paint);
                        canvas.drawBitmap(fuMaskRight, x, y, null);
                    }
                    y += stepY;
                    if ((k + 1) % 8 == 0) {
                        x += sheetW + 2;
                        y = startY;
                    }
                }
                tileEnds[view].x = x;
                tileEnds[view].y = y;
            }
        }
    }

    @Override
    public void onClear() {
        // The argument is passed to the base class as is.
        initSound(99);
        if (languageDialog != null) {
            // The picker's current choice wins; without a picker, the saved preference (default 0)
            // is used.
            voicePrefix = SoundPickerView.voiceCode(languageDialog.getSelectedVoice());
        } else {
            voicePrefix = SoundPickerView.voiceCode(GameUtils.getInt("game_mj_peiying", 0));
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
        // Set last, after every clip is queued.
        soundReady = true;
    }

    void drawHints(Canvas canvas) {
    }

    void drawMarks(Canvas canvas) {
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent event, MotionEvent event1, float velocityX, float velocityY) {
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int screenW = GameUtils.getScreenWidth();
        int screenH = GameUtils.getScreenHeight();
        int centerX = screenW / 2;
        // Settings button just right of the rule badge.
        settingsButton.layout(48, 9, 76, 38);
        int startX = centerX - 75;
        int buttonY = screenH - 171 + 30;
        // In numbered rooms the start and second buttons shift 12 px left to fit the wider invite
        // button.
        if (hasRoomNo()) {
            startX -= 12;
        }
        startButton.layout(startX, buttonY, startX + 60, buttonY + 37);
        int deskX = centerX + 15;
        if (hasRoomNo()) {
            deskX -= 12;
        }
        changeDeskButton.layout(deskX, buttonY, deskX + 60, buttonY + 37);
        inviteButton.layout(deskX, buttonY, 60 + deskX + 28, 37 + buttonY);
        int shownCount = 2;
        for (int k = 0; k < 4; k++) {
            if (seatPresent[k]) {}
            shownCount++;
        }
        // The row start centres about 215 px of buttons.
        int actionX = (screenW - 205 - 10) / 2;
        if (seatPresent[0]) {
            tingButton.layout(actionX, buttonY, actionX + 41, buttonY + 41);
            actionX += 44;
        }
        if (seatPresent[1]) {
            chiButton.layout(actionX, buttonY, actionX + 41, buttonY + 41);
            actionX += 44;
        }
        if (seatPresent[2]) {
            pengButton.layout(actionX, buttonY, actionX + 41, buttonY + 41);
            actionX += 44;
        }
        if (seatPresent[3]) {
            gangButton.layout(actionX, buttonY, actionX + 41, buttonY + 41);
            actionX += 44;
        }
        // The win and qi buttons always take the next two slots.
        huButton.layout(actionX, buttonY, actionX + 41, buttonY + 41);
        actionX += 44;
        qiButton.layout(actionX, buttonY, actionX + 41, 41 + buttonY);
        int trusteeY = screenH - 112;
        trusteeButton.layout(3, trusteeY, 59, trusteeY + 37);
        int midX = screenW / 2 - 30;
        int midY = screenH / 2 + 12;
        int sheetW = outTileSheets[0].frameWidth();
        // The discard button sits just right of the own 8-tile pile row.
        int discardX = sheetW * 8 + (screenW - sheetW * 8) / 2 + 3;
        int discardY = screenH - selfTileSheet.frameHeight() - outTileSheets[0].frameHeight() - 33;
        discardButton.layout(discardX, discardY, discardX + 58, 37 + discardY);
        // The dialogs are centred at fixed sizes.
        int swapX = (screenW - 200) / 2;
        int swapY = (screenH - 160) / 2;
        chowDialog.layout(swapX, swapY, 200 + swapX, 160 + swapY);
        int suitX = (screenW - 200) / 2;
        int suitY = (screenH - 120) / 2;
        winDialog.layout(suitX, suitY, 200 + suitX, 120 + suitY);
        int scoreX = (screenW - 390) / 2;
        int scoreY = (screenH - 247) / 2;
        scoreBoard.layout(scoreX, scoreY, 390 + scoreX, 247 + scoreY);
        int ruleX = (screenW - 440) / 2;
        int ruleY = (screenH - 280) / 2;
        ruleSettingsView.layout(ruleX, ruleY, 440 + ruleX, 280 + ruleY);
        int soundX = (screenW - 260) / 2;
        int soundY = (screenH - 280) / 2;
        languageDialog.layout(soundX, soundY, 260 + soundX, 280 + soundY);
        int themeX = (screenW - 350) / 2;
        int themeY = (screenH - 260) / 2;
        colorPicker.layout(themeX, themeY, 350 + themeX, 260 + themeY);
        int panelX = (screenW - 180) / 2;
        int panelY = (screenH - 80) / 2 - 20;
        // The chow chooser is centred 20 px above the middle, with its anchor at its own centre.
        actionPanel.setAnchor(90, 40);
        actionPanel.layout(panelX, panelY, 180 + panelX, 80 + panelY);
        // Bottom view: discard spot, seat view and label sit 120 px above the bottom, with the
        // reveal tip 80 px higher.
        int x0 = (screenW - 40) / 2;
        int y0 = screenH - 120;
        discardOrigins[0].x = x0;
        discardOrigins[0].y = y0;
        seatViews[0].setAnchor(x0, y0);
        seatViews[0].layout(x0, y0, x0 + 40, y0 + 40);
        speechViews[0].setPosition(x0 - 5, y0);
        speechViews[0].layout(x0 - 5, y0, x0 + 40 - 5, y0 + 40);
        tipView.setAnchor(x0, y0 - 80);
        tipView.layout(x0, y0 - 80, x0 + 40, y0 - 80 + 40);
        hintView.setPosition(x0 - 5, y0 + 40 - 10);
        hintView.layout(x0 - 5, y0 + 40 - 80, x0 + 40 - 5, y0 + 40 - 80 + 40 + 10);
        // The right view sits 142 px from the right edge, the top view 78 px from the top, and the
        // left view 102 px from the left.
        int x1 = screenW - 142;
        int y1 = (screenH - 40) / 2;
        discardOrigins[1].x = x1;
        discardOrigins[1].y = y1;
        seatViews[1].setAnchor(x1, y1);
        seatViews[1].layout(x1, y1, x1 + 40, y1 + 40);
        speechViews[1].setPosition(x1, y1);
        speechViews[1].layout(x1, y1, x1 + 40, y1 + 40);
        int x2 = (screenW - 40) / 2;
        discardOrigins[2].x = x2;
        discardOrigins[2].y = 78;
        seatViews[2].setAnchor(x2, 78);
        seatViews[2].layout(x2, 78, x2 + 40, 118);
        speechViews[2].setPosition(x2 - 5, 78);
        speechViews[2].layout(x2 - 5, 78, 40 + x2 - 5, 118);
        int y3 = (screenH - 40) / 2;
        discardOrigins[3].x = 102;
        discardOrigins[3].y = y3;
        seatViews[3].setAnchor(102, y3);
        seatViews[3].layout(102, y3, 142, y3 + 40);
        speechViews[3].setPosition(102, y3);
        speechViews[3].layout(102, y3, 142, 40 + y3);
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        if (!super.onTouchEvent(event)) {
            int action = event.getAction();
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();
            // Any touch counts as attention and resets the unattended count.
            passCount2 = 0;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Nearly the same rectangle as the rule badge drawn in onDrawGame.
                    if (new RectF(6.0F, 8.0F, 68.0F, 39.0F).contains(touchX, touchY)) {
                        if (ruleSettingsView.isShown()) {
                            ruleSettingsView.hideCentered();
                            return handled;
                        }
                        ruleSettingsView.showCentered();
                        return handled;
                    }
                    // A tap that closes the score board does nothing else.
                    if (!dismissScoreBoard()) {
                        // Closing the chooser returns false, so the event is reported as not
                        // handled.
                        if (actionPanel.isShown()) {
                            actionPanel.dismiss();
                            return false;
                        }
                        // a quick second tap clears the selection
                        if (event.getEventTime() - lastTouchTime < 300L) {
                            selectedIndex = -1;
                            claimMode = false;
                            discardButton.setVisibility(View.GONE);
                            redraw();
                            return handled;
                        }
                        // The press time is stored, so the next 300 ms window runs from the start
                        // of this press.
                        lastTouchTime = event.getDownTime();
                        // Hand taps are ignored once input is locked by a ready or win
                        // declaration.
                        if (handRect.contains(touchX, touchY) && !inputLocked) {
                            int index = (touchX - handRect.left) / selfTileSheet.frameWidth();
                            if (index < tableState.hands[getMySeat()].tiles.total) {
                                selectedIndex = index;
                                claimMode = false;
                                selectedTile = tableState.hands[getMySeat()].tiles.tileCounts[selectedIndex];
                                if (getState() == 3 && turnSeat == getMySeat()) {
                                    discardButton.setVisibility(View.VISIBLE);
                                }
                            } else {
                                GameUtils.showToast("出牌异常");
                            }
                        } else if (turnSeat == getMySeat() && pendingClaim.phase == getMySeat() && pendingClaim.count > 0 && claimRect.contains(touchX, touchY)) {
                            claimMode = true;
                            selectedIndex = -1;
                            selectedTile = pendingClaim.count;
                            if (getState() == 3 && turnSeat == getMySeat()) {
                                discardButton.setVisibility(View.VISIBLE);
                            }
                        }
                        redraw();
                        return handled;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // On release in state 6, a tap moves the tile into the exchange set if it
                    // shares the first pick's suit and that suit had at least three tiles; the
                    // third pick shows the change button. Otherwise the release selects the tile
                    // as on press.
                    if (handRect.contains(touchX, touchY) && !inputLocked) {
                        int index = (touchX - handRect.left) / selfTileSheet.frameWidth();
                        if (index < tableState.hands[getMySeat()].tiles.total) {
                            selectedIndex = index;
                            // The first pick sets the suit; later picks must match it or a toast
                            // is shown.
                            if (getState() == 6 && exchangeHands[getMySeat()].total < 3) {
                                byte tile = tableState.hands[getMySeat()].tiles.tileCounts[selectedIndex];
                                boolean sameSuit = exchangeHands[getMySeat()].total == 0;
                                if (!sameSuit) {
                                    sameSuit = tile / 10 == exchangeHands[getMySeat()].tileCounts[0] / 10;
                                }
                                if (!sameSuit) {
                                    GameUtils.showToast("请选择同门的三张牌");
                                    return handled;
                                }
                                // Suits with fewer than three dealt tiles are skipped, and the tap
                                // falls through to a normal selection.
                                if (suitCount[tile / 10] >= 3) {
                                    insertTile(exchangeHands[getMySeat()], tile);
                                    removeTile(tableState.hands[getMySeat()].tiles, tile);
                                    if (exchangeHands[getMySeat()].total == 3) {
                                        chowDialog.changeButton.setVisibility(View.VISIBLE);
                                    }
                                    claimMode = false;
                                    selectedIndex = -1;
                                    redraw();
                                    return handled;
                                }
                            }
                            claimMode = false;
                            selectedTile = tableState.hands[getMySeat()].tiles.tileCounts[selectedIndex];
                            if (getState() == 3 && turnSeat == getMySeat()) {
                                discardButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            GameUtils.showToast("出牌异常");
                        }
                    } else if (pendingClaim.phase == getMySeat() && pendingClaim.count > 0 && claimRect.contains(touchX, touchY)) {
                        claimMode = true;
                        selectedIndex = -1;
                        selectedTile = pendingClaim.count;
                        if (getState() == 3 && turnSeat == getMySeat()) {
                            discardButton.setVisibility(View.VISIBLE);
                        }
                    }
                    redraw();
                    return handled;
                // Dragging across the row moves the selection, so the tile under the finger is the
                // one the discard button sends.
                case MotionEvent.ACTION_MOVE:
                    if (handRect.contains(touchX, touchY) && !inputLocked) {
                        int index = (touchX - handRect.left) / selfTileSheet.frameWidth();
                        if (index < tableState.hands[getMySeat()].tiles.total) {
                            selectedIndex = index;
                            claimMode = false;
                            selectedTile = tableState.hands[getMySeat()].tiles.tileCounts[selectedIndex];
                            if (getState() == 3 && turnSeat == getMySeat()) {
                                discardButton.setVisibility(View.VISIBLE);
                            }
                            return handled;
                        }
                        GameUtils.showToast("出牌异常");
                        return handled;
                    }
                    // The drawn tile can be selected by dragging onto it, only on this seat's
                    // turn.
                    if (turnSeat == getMySeat() && pendingClaim.phase == getMySeat() && pendingClaim.count > 0 && claimRect.contains(touchX, touchY)) {
                        claimMode = true;
                        selectedIndex = -1;
                        selectedTile = pendingClaim.count;
                        if (getState() == 3 && turnSeat == getMySeat()) {
                            discardButton.setVisibility(View.VISIBLE);
                            return handled;
                        }
                    }
                    return handled;
                default:
                    break;
            }
            handled = false;
        }
        return handled;
    }

    /**
     * Sends the chosen rule set as the argument of command 115 with no body.
     */
    public void sendRule(int rule) {
        sendBytes(115, (byte[]) null, rule);
    }

    /**
     * Runs a TableTask bound to this table on a new thread.
     */
    public void startTask(int value) {
        TableTask task = new TableTask(this);
        new Thread(task).start();
    }

    /**
     * Background by id: 1 blue, 2 gray, 3 green, anything else red; the view is redrawn.
     */
    public void setTableBackground(int backId) {
        if (backId == 1) {
            backgroundBitmap = GameUtils.loadAssetBitmap("public/mj_back_blue.jpg");
        } else if (backId == 2) {
            backgroundBitmap = GameUtils.loadAssetBitmap("public/mj_back_gray.jpg");
        } else if (backId == 3) {
            backgroundBitmap = GameUtils.loadAssetBitmap("public/mj_back_green.jpg");
        } else {
            backgroundBitmap = GameUtils.loadAssetBitmap("public/mj_back_red.jpg");
        }
        invalidate();
    }

    /**
     * Reloads the eleven colour-dependent sheets from the big_ folder of the chosen colour: 1
     * blue, 2 red, 3 green, anything else yellow.
     */
    public void setTileColor(int colorId) {
        String color = "yellow";
        if (colorId == 1) {
            color = "blue";
        } else if (colorId == 2) {
            color = "red";
        } else if (colorId == 3) {
            color = "green";
        }
        // Face sheets have 42 frames in one row, indexed by tileFrame(code) - 1.
        showTileSheet = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/show1_" + color + ".png"), 1, 42);
        showTileSheetAlt = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/show2_" + color + ".png"), 1, 42);
        bigOutSheets[0] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/out0_" + color + ".png"), 1, 42);
        bigOutSheets[1] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/out1_" + color + ".png"), 1, 42);
        bigOutSheets[2] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/out2_" + color + ".png"), 1, 42);
        bigOutSheets[3] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/out3_" + color + ".png"), 1, 42);
        // Back and standing images are single frames, drawn with frame 0.
        bigBackBitmap = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/back02_" + color + ".png"));
        bigBackSide = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/back13_" + color + ".png"));
        bigStandBitmap = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/stand1_" + color + ".png"));
        bigStandSide = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/stand2_" + color + ".png"));
        bigStandTop = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/stand3_" + color + ".png"));
        invalidate();
    }

    /**
     * Puts a picked tile back into the hand in sorted position and hides the change button, since
     * fewer than three picks remain. It acts only in state 6, for an index inside the picks that
     * holds a nonzero code.
     */
    public void cancelExchangeTile(int index) {
        if (getState() == 6 && index < exchangeHands[getMySeat()].total) {
            byte tile = exchangeHands[getMySeat()].tileCounts[index];
            if (tile > 0) {
                removeTile(exchangeHands[getMySeat()], tile);
                insertTile(tableState.hands[getMySeat()].tiles, tile);
                chowDialog.changeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the chosen missing suit as the argument of command 113 with no body, then closes the
     * suit dialog.
     */
    void chooseQueSuit(int suit) {
        sendBytes(113, (byte[]) null, suit);
        winDialog.hideCentered();
    }
}
