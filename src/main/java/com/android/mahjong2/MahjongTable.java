/*
 * Runs the client side of a four-seat mahjong table. Server packets arrive in onRefresh and
 * onStatusPacket and are decoded into roundState, claimInfo, pendingAction, lastDiscard,
 * pendingClaim and discardInfo; taps and action buttons send requests back through sendBytes. Each
 * tile move has two steps: a TileAnimationView is added to boardLayer, then a delayed message
 * (201, 203, 205 or 206) posted with sendMessage commits the move to the hand, meld or pile model
 * in handleMessage. Each seat's hand is held twice: roundState.groups[seat].lowTable is what
 * drawSeatTiles paints, with 99 marking a slot whose tile is in flight, while handLists[seat]
 * holds the target order that saveHandModel copies back. While repainting, drawSideTiles and
 * drawSeatTiles store anchor points (seatOrigins, meldOrigins, claimOrigins, handEnds, handRect,
 * discardRect) that the animation and touch code read later, and tile codes are suit times ten
 * plus rank, turned into sprite frames by toSpriteIndex.
 */
package com.android.mahjong2;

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

import com.android.city78.GameView;
import com.android.city78.PacketBuffer;
import com.android.city78.PanelLayout;
import com.android.city78.RoomConnection;
import com.android.city78.Session;
import com.android.city78.SpriteSheet;
import com.android.city78.GameUtils;

import java.util.Vector;

/**
 * Also registered as a GestureDetector listener, but every gesture callback below either returns
 * false or does nothing; taps, drags and double taps are handled in onTouchEvent.
 */
public class MahjongTable extends GameView implements GestureDetector.OnGestureListener
{
    /**
     * Local id for the delayed idle check in handleMessage. It shares the value 101 with
     * MESSGAE_GAMEEND, a server packet type matched in onRefresh, so the two are told apart by
     * which switch receives them.
     */
    private static final int MESSAGE_NOTICE = 101;
    /**
     * Server packet for a rules choice: onRefresh reads the sending seat from the payload and
     * takes the rule mode from cbData.
     */
    private static final int RESULT_SETTING_TAG = 0x73;
    /**
     * Server packet with four per-seat tip ints followed by four packed marker ints; the onRefresh
     * case shows how each value is split.
     */
    private static final int MESSAGE_UPDATE_UI = 199;
    /**
     * Server packet whose cbData packs two tile codes as flip*100 + action. The same number 105 is
     * reused as the local delayed message that applies those codes in handleMessage.
     */
    private static final int MESSGAE_FLIPTILE = 105;
    /**
     * Deal packet: a full round snapshot with hands; it starts the timer and the dice roll painted
     * by onDrawGame.
     */
    private static final int MESSGAE_FAPAI = 100;
    /**
     * Claim prompt: the table enters GAME_STATE_WAITING and the offer's bit mask decides which
     * action buttons appear.
     */
    private static final int MESSGAE_ASKQUE = 102;
    /**
     * Used in both directions: sendDiscardTile sends seat and tile under this type, and the
     * accepted discard comes back under it to onRefresh.
     */
    private static final int MESSGAE_OUTCARD = 108;
    /**
     * Draw packet: one seat byte, then one tile byte.
     */
    private static final int MESSGAE_DRAWCARD = 111;
    /**
     * A seat shows one tile that goes to its pile and later receives another; flushPendingCall
     * commits the swap.
     */
    private static final int MESSAGE_BROADCAST_DISCARD = 113;
    /**
     * End-of-round packet, decoded by readSettlement.
     */
    private static final int MESSGAE_GAMEEND = 101;
    /**
     * Turn packet carrying one seat byte, the seat that must now discard.
     */
    private static final int MESSGAE_GAME_STATE = 106;
    /**
     * Used in both directions: sendClaimResult sends the 24-byte claim under this type, and the
     * applied claim returns under it with the claimed tile in cbData.
     */
    private static final int MESSGAE_TIANTING = 110;

    /**
     * Values passed to setState. State 0 means no round; code that tests getState() <= 0 treats
     * the table as idle, paints every hand face up and only compacts hands in saveHandModel.
     */
    private static final int GAME_STATE_DEALING = 1;
    private static final int GAME_STATE_DRAWING = 3;
    private static final int GAME_STATE_DISCARDING = 4;
    private static final int GAME_STATE_WAITING = 5;
    private static final int GAME_STATE_SETTLING = 6;

    /**
     * Set by computeLayout from the small show sheet; tileWidth is the hand pitch for view
     * position 0 and the step used by getSlotX and computeSlotCoord there.
     */
    int tileWidth;
    int tileHeight;
    /**
     * Start point of every draw animation: the screen centre less half a tile, raised 10 px.
     */
    Point boardOrigin;
    final boolean active;

    /**
     * Shared round model: readRoundState and readSettlement fill it, the packet handlers edit it,
     * and the draw methods paint it each frame.
     */
    MahjongRound roundState = new MahjongRound(this);
    Group[] handSlots = new Group[4];
    /**
     * bits holds the seat named by the last turn packet or status snapshot.
     */
    Cursor turnInfo = new Cursor(this);
    /**
     * Last claim applied by applyClaimResult: index is the action bit, count the acting seat,
     * pending the source seat, buffer the meld tiles. Message 205 reads it 300 ms later to store
     * the meld.
     */
    Channel pendingAction = new Channel(this);
    /**
     * The discard still shown at its seat's discard slot: indexA is the seat, indexB the tile; -1
     * and 0 mean none. flushPendingDiscard moves it into the pile.
     */
    Pointer lastDiscard = new Pointer(this);
    Marker[] tileSets = new Marker[4];
    /**
     * A freshly drawn tile painted beside the hand rather than in it: indexA is the seat (-1 for
     * none) and indexB the tile code.
     */
    Pointer pendingClaim = new Pointer(this);
    /**
     * Latest offer read by readClaimState; id is the bit mask of allowed actions. The request
     * methods fill in its channel and send the same object back.
     */
    Segment claimInfo = new Segment(this);
    /**
     * Filled by readSettlement; its seven channels are created in the constructor before any
     * packet can arrive.
     */
    Frame settlement = new Frame(this);
    /**
     * Starts at the snapshot's wall count and drops by one per draw and per broadcast swap; the
     * counter box is painted only while it is above zero.
     */
    int remainingTiles = 0;
    /**
     * Code of the tile chosen for discarding, either a hand slot or the drawn tile; reset to 0
     * after sendDiscardTile.
     */
    byte selectedTile = 0;
    MeldSelectView tileMenu = null;
    ActionLabelView[] seatBadges = new ActionLabelView[4];
    OutTileView[] seatPanels = new OutTileView[4];
    /**
     * Per seat, a tile code taken from settlement flagD; drawSeatTiles puts the fu mask on the
     * first hand tile with that code.
     */
    byte[] lastDiscardMarks = new byte[4];
    /**
     * Pending swap from MESSAGE_BROADCAST_DISCARD: lower is the seat (-1 for none), upper the tile
     * sent to the pile, step the tile that joins the hand.
     */
    Counter discardInfo = new Counter(this);
    FlowerTileView[] seatGroups = new FlowerTileView[4];
    ActionLabelView selfBadge = null;
    OutTileView selfPanel = null;
    RuleSettingView resultDialog = null;
    GameMusicDialog endDialog = null;
    BackColorDialog startDialog = null;
    int turnSeat = -1;
    /**
     * Folder and file prefix for every voice sound; onClear sets it from the sound dialog or the
     * saved preference.
     */
    String voicePrefix = "pt";
    /**
     * Zeroed at settle and idle status, and read per seat from a reconnect snapshot.
     */
    byte[] handCounts = new byte[4];
    /**
     * Tiles equal to this code get the jing mask in hands, it is shown in the corner box, and the
     * turn handler will not re-show the discard button for it.
     */
    byte lastActionTile = 0;
    /**
     * Code shown in the corner box while lastActionTile is still 0.
     */
    byte lastFlipTile = 0;
    /**
     * Seat allowed to act now. Every request method compares it with getMySeat(), and
     * sendClaimResult sets it to -1 so no second reply goes out for one offer.
     */
    int currentSeat = 0;
    int waitingSeat = 0;
    Button tingButton = null;
    Button chiButton = null;
    Button pengButton = null;
    Button gangButton = null;
    Button huButton = null;
    Button qiButton = null;
    Button chuButton = null;
    /**
     * Counts our prompts in a row without a touch or action; at three the notice is raised.
     * Touches and most requests reset it.
     */
    int idleCount = 0;
    Bitmap backgroundBitmap = null;
    Bitmap dealerBitmap = null;
    Bitmap[] windBitmaps = new Bitmap[4];
    Bitmap logoBitmap = null;
    Bitmap tingBitmap = null;
    SpriteSheet showSheet = null;
    SpriteSheet showSheetAlt = null;
    SpriteSheet diceSheet = null;
    SpriteSheet[] outSheets = new SpriteSheet[4];
    SpriteSheet showSheetFront = null;
    SpriteSheet showSheetBack = null;
    public SpriteSheet[] bigOutSheets = new SpriteSheet[4];
    Bitmap backBitmap = null;
    Bitmap backBitmapAlt = null;
    Bitmap standBitmap = null;
    Bitmap standBitmapAlt = null;
    Bitmap standBitmapThird = null;
    Bitmap fuMask = null;
    SpriteSheet backSprite = null;
    SpriteSheet backSpriteAlt = null;
    SpriteSheet standSprite = null;
    SpriteSheet standSpriteAlt = null;
    SpriteSheet standSpriteThird = null;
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
     * Set when our own ting is applied: hand taps stop selecting and our tiles are painted from
     * showSheetBack.
     */
    boolean tingLocked = false;
    /**
     * Per view position sizes from computeLayout: sheet sizes are the small out sheets, back sizes
     * the back bitmaps, face sizes the hand pitch.
     */
    int[] sheetWidths = new int[4];
    int[] backWidths = new int[4];
    int[] faceWidths = new int[4];
    int[] sheetHeights = new int[4];
    int[] backHeights = new int[4];
    int[] faceHeights = new int[4];
    int handScaleX = 28;
    int handScaleY = 16;
    /**
     * A draw whose animation is parked while a discard finishes, packed as tile*10 + seat; 0 means
     * none.
     */
    int queuedTile = 0;
    /**
     * Anchors per view position, refreshed while painting: seatOrigins is the first hand slot,
     * discardOrigins the discard slot (set in onLayout), handEnds the next pile slot, meldOrigins
     * the end of the meld row, claimOrigins the drawn-tile slot.
     */
    Point[] seatOrigins = new Point[4];
    Point[] discardOrigins = new Point[4];
    Point[] handEnds = new Point[4];
    Point[] meldOrigins = new Point[4];
    Point[] claimOrigins = new Point[4];
    /**
     * Target hand per seat used while animating; full codes for our seat, a count only for hidden
     * seats.
     */
    Table[] handLists = new Table[4];
    /**
     * pendingTiles holds draw, discard and meld animations; movingTiles holds hand re-sorting
     * slides. Each list is cleared by its own method.
     */
    Vector<TileAnimationView> pendingTiles = new Vector<TileAnimationView>();
    Vector<TileAnimationView> movingTiles = new Vector<TileAnimationView>();
    int tileGap = 16;
    /**
     * Hit areas for touch, refreshed by drawSeatTiles: handRect covers our hand, discardRect the
     * drawn tile beside it.
     */
    Rect handRect = new Rect();
    Rect discardRect = new Rect();
    /**
     * True when the drawn tile, not a hand slot, is selected; the drawn tile is then painted 10 px
     * higher.
     */
    boolean claimedFromDiscard = false;
    /**
     * Hand slot index lifted by 10 px, or -1 for none; it indexes lowTable, 99 gaps included.
     */
    int selectedIndex = -1;
    /**
     * Frames elapsed in the dice roll; after six the real faces are shown.
     */
    int drawTick = 0;
    /**
     * Dice positions, overwritten with random points while rolling and reused for the final faces.
     */
    Point[] diceOrigins = new Point[2];
    /**
     * Down time of the previous tap, for the 300 ms double-tap test.
     */
    long lastTapTime = 0L;
    /**
     * Gates which of the ting, chi, peng and gang buttons onLayout places in the action row.
     */
    boolean[] seatEnabled = new boolean[4];
    ScoreBoardView settlementView = null;
    Context tableContext;
    PanelLayout boardLayer;
    SpriteSheet outSheet;
    SpriteSheet paoSheet;
    Button settingsButton;
    Button startButton;
    Button changeDeskButton;
    Button wxyqButton;
    Button tuoButton;

    /**
     * Builds every view and bitmap up front and adds views in stacking order, later ones on top:
     * tileMenu, per-seat panels, buttons, the settlement board, then three dialogs. The small
     * yellow sheets loaded here fix every layout size in computeLayout, while setTileTheme loads
     * the big sheets that are painted at those sizes, so the chosen theme does not change the
     * geometry.
     */
    public MahjongTable(Context context, RoomConnection roomConnection)
    {
        super(context, roomConnection);
        active = true;
        setBackgroundColor(0);
        seatMenu = new SparrowScoreView(context, this);
        selectedIndex = -1;
        claimedFromDiscard = false;
        // lastBit is the seat drawn with the dealer icon; -1 matches no seat, so no dealer mark
        // shows before a round.
        roundState.lastBit = -1;
        // State 0 means no round, so hands are painted face up until a deal arrives.
        setState(0);
        tableContext = context;
        // boardLayer spans the whole screen and hosts every TileAnimationView; the clear methods
        // detach them from it again.
        boardLayer = new PanelLayout(context);
        addView(boardLayer);
        boardLayer.layout(0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
        outSheet = new SpriteSheet(GameUtils.loadBitmap(GameUtils.getResId("drawable", "sparrow_out")), 1, 1);
        paoSheet = new SpriteSheet(GameUtils.loadBitmap(GameUtils.getResId("drawable", "paopao")), 1, 1);
        tileMenu = new MeldSelectView(context, this);

        for( int i = 0; i < 4; ++i ) {
            handCounts[i] = 0;
            lastDiscardMarks[i] = 0;
            seatBadges[i] = new ActionLabelView(context);
            seatPanels[i] = new OutTileView(context, this);
            seatGroups[i] = new FlowerTileView(context, this);
        }

        selfBadge = new ActionLabelView(context);
        selfPanel = new OutTileView(context, this);
        // Starting dice positions; onDrawGame replaces them while rolling.
        diceOrigins[0] = new Point(230, 150);
        diceOrigins[1] = new Point(260, 180);
        for( int i = 0; i < 4; i++ ) {
            seatEnabled[i] = true;
        }
        // readSettlement writes into these seven channels, so they must exist before any packet.
        for( int i = 0; i < 7; i++ ) {
            settlement.channels[i] = new Channel(this);
        }
        // Clearing entry 0 means onLayout does not place tingButton, so the action row starts with
        // chiButton.
        seatEnabled[0] = false;
        logoBitmap = GameUtils.loadAssetBitmap("public/logo_dr.png");
        dealerBitmap = GameUtils.loadAssetBitmap("public/zhuang.png");
        windBitmaps[0] = GameUtils.loadAssetBitmap("public/feng_dong.png");
        windBitmaps[1] = GameUtils.loadAssetBitmap("public/feng_nan.png");
        windBitmaps[2] = GameUtils.loadAssetBitmap("public/feng_xi.png");
        windBitmaps[3] = GameUtils.loadAssetBitmap("public/feng_bei.png");
        diceSheet = new SpriteSheet(GameUtils.loadAssetBitmap("public/dice.png"), 1, 6);
        tingBitmap = GameUtils.loadAssetBitmap("public/ting.png");
        // These small sheets supply frame sizes for computeLayout and the draw calls; the tiles
        // painted on screen come from the themed sheets of setTileTheme.
        showSheet = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/show1_sparrow.png"), 1, 42);
        showSheetAlt = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/show2_sparrow.png"), 1, 42);
        outSheets[0] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/out0_sparrow.png"), 1, 42);
        outSheets[1] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/out1_sparrow.png"), 1, 42);
        outSheets[2] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/out2_sparrow.png"), 1, 42);
        outSheets[3] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/out3_sparrow.png"), 1, 42);
        backBitmap = GameUtils.loadAssetBitmap("public/sparrow/yellow/back02.png");
        backBitmapAlt = GameUtils.loadAssetBitmap("public/sparrow/yellow/back13.png");
        standBitmap = GameUtils.loadAssetBitmap("public/sparrow/yellow/stand1.png");
        standBitmapAlt = GameUtils.loadAssetBitmap("public/sparrow/yellow/stand2.png");
        standBitmapThird = GameUtils.loadAssetBitmap("public/sparrow/yellow/stand3.png");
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
        // The settings and invite buttons come from base-class helpers; the rest are plain Buttons
        // added further down, so their stacking follows the addView order.
        settingsButton = addButton(GameUtils.getResId("drawable", "bt_set"), new ToggleViewClickListener(this));
        startButton = new Button(GameUtils.getContext());
        startButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_start"));
        startButton.setOnClickListener(new PlayClickListener(this));
        changeDeskButton = new Button(GameUtils.getContext());
        changeDeskButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_change_desk"));
        changeDeskButton.setOnClickListener(new ResetClickListener(this));
        wxyqButton = addLabeledButton(null, GameUtils.getResId("drawable", "bt_wxyq"), new NationalMahjongClickListener(this));
        wxyqButton.setVisibility(View.GONE);
        tuoButton = new Button(GameUtils.getContext());
        tuoButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_tuo"));
        tuoButton.setOnClickListener(new DiscardClickListener(this));
        chuButton = new Button(GameUtils.getContext());
        chuButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_chu"));
        chuButton.setOnClickListener(new SelectClickListener(this));
        tingButton = new Button(GameUtils.getContext());
        tingButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_ting"));
        tingButton.setText("");
        tingButton.setOnClickListener(new ConfirmClickListener(this));
        chiButton = new Button(GameUtils.getContext());
        chiButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_chi"));
        chiButton.setText("");
        chiButton.setOnClickListener(new WActionClickListener(this));
        pengButton = new Button(GameUtils.getContext());
        pengButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_peng"));
        pengButton.setText("");
        pengButton.setOnClickListener(new XActionClickListener(this));
        gangButton = new Button(GameUtils.getContext());
        gangButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_gang"));
        gangButton.setText("");
        gangButton.setOnClickListener(new YActionClickListener(this));
        huButton = new Button(GameUtils.getContext());
        huButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_hu"));
        huButton.setText("");
        huButton.setOnClickListener(new ZActionClickListener(this));
        qiButton = new Button(GameUtils.getContext());
        qiButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_qi"));
        qiButton.setText("");
        qiButton.setOnClickListener(new AaActionClickListener(this));
        // Every round button starts hidden; settle, finishRound, onStatusPacket and the packet
        // handlers show the ones that apply.
        startButton.setVisibility(View.GONE);
        changeDeskButton.setVisibility(View.GONE);
        tingButton.setVisibility(View.GONE);
        tuoButton.setVisibility(View.GONE);
        chiButton.setVisibility(View.GONE);
        pengButton.setVisibility(View.GONE);
        gangButton.setVisibility(View.GONE);
        huButton.setVisibility(View.GONE);
        qiButton.setVisibility(View.GONE);
        chuButton.setVisibility(View.GONE);
        startButton.setTextColor(-1);
        changeDeskButton.setTextColor(-1);
        tingButton.setTextColor(-1);
        tuoButton.setTextColor(-1);
        chiButton.setTextColor(-1);
        pengButton.setTextColor(-1);
        gangButton.setTextColor(-1);
        huButton.setTextColor(-1);
        qiButton.setTextColor(-1);
        chuButton.setTextColor(-1);
        tileMenu.setVisibility(View.GONE);
        for( int i = 0; i < 4; ++i ) {
            seatBadges[i].setVisibility(View.GONE);
            seatPanels[i].setVisibility(View.GONE);
            seatGroups[i].setVisibility(View.GONE);
        }

        selfBadge.setVisibility(View.GONE);
        selfPanel.setVisibility(View.GONE);
        settlementView = new ScoreBoardView(GameUtils.getContext(), this);
        settlementView.setVisibility(View.GONE);
        // Added after boardLayer, so menus, panels, buttons and dialogs stack above the tile
        // animations.
        addView(tileMenu);

        for( int i = 0; i < 4; i++ ) {
            addView(seatBadges[i]);
            addView(seatPanels[i]);
            addView(seatGroups[i]);
        }

        addView(selfBadge);
        addView(selfPanel);
        addView(startButton);
        addView(changeDeskButton);
        addView(tuoButton);
        addView(tingButton);
        addView(chiButton);
        addView(pengButton);
        addView(gangButton);
        addView(huButton);
        addView(qiButton);
        addView(chuButton);
        addView(settlementView);
        resultDialog = new RuleSettingView(GameUtils.getContext(), this);
        resultDialog.setVisibility(View.GONE);
        addView(resultDialog);
        endDialog = new GameMusicDialog(GameUtils.getContext(), this);
        endDialog.setVisibility(View.GONE);
        addView(endDialog);
        startDialog = new BackColorDialog(GameUtils.getContext(), this);
        addView(startDialog);
        // A stored tile color of 0 or more hides the theme dialog; otherwise it stays up for a
        // first choice.
        if( GameUtils.getInt("game_mj_color", -1) >= 0 ) {
            startDialog.setVisibility(View.GONE);
        }

        // Themes are applied before computeLayout, which needs the small sheets loaded above and
        // allocates handLists and all anchor points; nothing may read those before this point.
        setBackgroundTheme(startDialog.getSelectedBack());
        setTileTheme(startDialog.getSelectedColor());
        resetTable();
        computeLayout();
        initViews();
    }

    int getBackWidth(int seat) {
        return backWidths[seat];
    }

    int getBackHeight(int seat) {
        return backHeights[seat];
    }

    /**
     * Hand pitch per view position as computed in computeLayout; view 0 uses tileWidth, the others
     * scaled stand bitmaps.
     */
    int getFaceWidth(int seat) {
        return faceWidths[seat];
    }

    int getFaceHeight(int seat) {
        return faceHeights[seat];
    }

    /**
     * Resets per-round client state. onStatusPacket calls it before applying a reconnect snapshot.
     * It also shows tuoButton, hides the lobby buttons and loads each seat's avatar and nickname
     * into the settlement board.
     */
    @Override
    public void settle() {
        super.settle();
        resetTable();
        startButton.setVisibility(View.GONE);
        changeDeskButton.setVisibility(View.GONE);
        wxyqButton.setVisibility(View.GONE);
        tuoButton.setVisibility(View.VISIBLE);
        queuedTile = 0;
        tingLocked = false;
        idleCount = 0;
        claimedFromDiscard = false;

        for( int i = 0; i < 4; ++i ) {
            handCounts[i] = 0;
            settlementView.setPlayer(i, GameUtils.getAvatar(seats[i].userId, seats[i].gender), seats[i].nickname);
            lastDiscardMarks[i] = 0;
        }

        selectedIndex = -1;
        remainingTiles = 0;
        redraw();
    }

    /**
     * Returns the table to the lobby view: start plus either the invite button (room number
     * present) or the change-desk button. Timers, the drawn tile, animations and action buttons
     * are cleared, and a discard still at its slot is sent to the pile.
     */
    @Override
    public void finishRound() {
        super.finishRound();
        startButton.setVisibility(View.VISIBLE);
        if( hasRoomNo() ) {
            wxyqButton.setVisibility(View.VISIBLE);
            changeDeskButton.setVisibility(View.GONE);
        } else {
            changeDeskButton.setVisibility(View.VISIBLE);
            wxyqButton.setVisibility(View.GONE);
        }

        tuoButton.setVisibility(View.GONE);
        chuButton.setVisibility(View.GONE);
        stopTimer();
        clearTimers();
        queuedTile = 0;
        // Dropping pendingClaim stops drawSeatTiles from painting a drawn tile beside the hand.
        pendingClaim.indexA = -1;
        pendingClaim.indexB = 0;
        clearPendingTiles();
        clearMovingTiles();
        drawTick = 0;
        flushPendingDiscard();
        hideActionButtons();
        for( int i = 0; i < 4; ++i ) {
            seatBadges[i].refresh();
        }

        idleCount = 0;
        selectedIndex = -1;
        claimedFromDiscard = false;
        tingLocked = false;
    }

    @Override
    public void tickTimer() {
        super.tickTimer();
    }

    public void resetTable() {
    }

    /**
     * Sends the discard held in lastDiscard to its pile: showPendingDiscard animates it and posts
     * message 203, which appends it to roundState.blocks. lastDiscard is cleared at once, so a
     * second call before 203 runs does nothing. Handlers call this first so the last discard moves
     * before the next event is drawn.
     */
    void flushPendingDiscard() {
        if( lastDiscard.indexA >= 0 && lastDiscard.indexA < 4 && lastDiscard.indexB > 0 ) {
            showPendingDiscard(lastDiscard.indexA, lastDiscard.indexB);
            lastDiscard.indexA = -1;
            lastDiscard.indexB = 0;
        }
    }

    /**
     * Commits the swap announced by MESSAGE_BROADCAST_DISCARD. discardInfo.upper is appended to
     * the seat's pile, and discardInfo.step enters the hand, sorted for our seat and as a count
     * only for hidden seats. Example: seat 2 with upper 51 and step 27 gets 51 at pile index count
     * and one more hidden tile.
     */
    void flushPendingCall() {
        for( int i = 0; i < 4; ++i ) {
            seatGroups[i].refresh();
        }

        // lower is reset to -1 after a commit, so this range test also tells whether a swap is
        // pending.
        byte seat = discardInfo.lower;
        if( seat >= 0 && seat < 4 && discardInfo.upper > 0 ) {
            roundState.blocks[seat].lengths[roundState.blocks[seat].count] = discardInfo.upper;
            ++roundState.blocks[seat].count;
            if( seat == getMySeat() ) {
                insertSortedTile(roundState.groups[seat].lowTable, discardInfo.step);
            } else {
                ++roundState.groups[seat].lowTable.count;
            }

            discardInfo.lower = -1;
            discardInfo.upper = 0;
            discardInfo.step = 0;
        }
    }

    /**
     * Hides the six claim buttons; the discard and tuo buttons are handled separately.
     */
    void hideActionButtons() {
        tingButton.setVisibility(View.GONE);
        chiButton.setVisibility(View.GONE);
        pengButton.setVisibility(View.GONE);
        gangButton.setVisibility(View.GONE);
        huButton.setVisibility(View.GONE);
        qiButton.setVisibility(View.GONE);
    }

    /**
     * Returns true when the board was up and has just been closed, so onTouchEvent spends that tap
     * only on closing it.
     */
    boolean dismissSettlement() {
        boolean visible;
        if( settlementView.isShown() ) {
            GameUtils.hideView(settlementView, 180, 120);
            settlementView.setVisibility(View.GONE);
            visible = true;
        } else {
            visible = false;
        }
        return visible;
    }

    /**
     * Computes chow choices for the offered tile claimInfo.limit against our hand. A single choice
     * (3 codes) is sent at once through sendChiRequest; two or three choices (6 or 9 codes) go to
     * tileMenu so the player can pick. Runs only on our turn in GAME_STATE_WAITING.
     */
    void offerClaimMenu() {
        if( currentSeat == getMySeat() && getState() == GAME_STATE_WAITING ) {
            Table checkTable = new Table(this);
            int mode = findChowOptions(roundState.groups[getMySeat()].lowTable, checkTable, claimInfo.limit);
            if( mode != 0 ) {
                if( mode == 3 ) {
                    sendChiRequest(checkTable.lengths);
                } else {
                    tileMenu.setTiles(checkTable.lengths);
                }
            }
        }
    }

    /**
     * Replies to a peng offer (bit 2 of claimInfo.id). The channel is filled with our seat as
     * actor, the discarding seat as source, index 2 and the offered tile claimInfo.limit three
     * times; extraG is set to 1 and the rest of the offer is echoed back by sendClaimResult.
     */
    void sendPengRequest() {
        if( currentSeat == getMySeat() && getState() == GAME_STATE_WAITING && (claimInfo.id & 2) > 0 ) {
            hideActionButtons();
            idleCount = 0;
            claimInfo.extraG = 1;
            claimInfo.channel.count = (byte) getMySeat();
            claimInfo.channel.pending = lastDiscard.indexA;
            claimInfo.channel.index = 2;
            for( int i = 0; i < 3; ++i ) {
                claimInfo.channel.buffer[i] = claimInfo.limit;
            }
            sendClaimResult(claimInfo);
        }
    }

    /**
     * One gang button serves three offers, tested in the order 4, 0x10, 8: bit 4 names the
     * discarding seat as source, while 0x10 and 8 name our own seat. The chosen index equals its
     * bit. Whatever is chosen, claimInfo.flagF fills all four buffer slots. Allowed while waiting
     * on a claim or during our own turn.
     */
    void sendGangRequest() {
        if( currentSeat == getMySeat() && (getState() == GAME_STATE_WAITING || getState() == GAME_STATE_DRAWING) ) {
            int mask = claimInfo.id;
            if( (mask & 4) > 0 || (mask & 0x10) > 0 || (mask & 8) > 0 ) {
                hideActionButtons();
                idleCount = 0;
                claimInfo.extraG = 1;
                claimInfo.channel.count = (byte) getMySeat();
                if( (mask & 4) > 0 ) {
                    claimInfo.channel.pending = lastDiscard.indexA;
                    claimInfo.channel.index = 4;
                } else if( (mask & 0x10) > 0 ) {
                    claimInfo.channel.pending = (byte) getMySeat();
                    claimInfo.channel.index = 16;
                } else {
                    claimInfo.channel.pending = (byte) getMySeat();
                    claimInfo.channel.index = 8;
                }
                for( int i = 0; i < 4; ++i ) {
                    claimInfo.channel.buffer[i] = claimInfo.flagF;
                }
                sendClaimResult(claimInfo);
            }
        }
    }

    /**
     * Sends hu with index 64. The source is our own seat while pendingClaim holds a drawn tile,
     * and the discarding seat otherwise.
     */
    void sendHuRequest() {
        if( currentSeat == getMySeat() && (getState() == GAME_STATE_WAITING || getState() == GAME_STATE_DRAWING)
                        && (claimInfo.id & 0x40) > 0 ) {
            hideActionButtons();
            claimInfo.extraG = 1;
            claimInfo.channel.count = (byte) getMySeat();
            claimInfo.channel.index = 64;
            if( pendingClaim.indexA >= 0 ) {
                claimInfo.channel.pending = (byte) getMySeat();
            } else {
                claimInfo.channel.pending = lastDiscard.indexA;
            }
            sendClaimResult(claimInfo);
        }
    }

    /**
     * Returns the start coordinate for a tile flying out of a hand at the given view position: x
     * for positions 0 and 2, y for 1 and 3. The pending tile starts at the claim slot. At position
     * 0, the slot holding cursor is used and then zeroed in handModel, so the next tile with the
     * same code finds the following slot; callers pass a copy for that reason. Hidden hands and
     * unmatched codes fall back to GameUtils.nextRandom() % count. An empty hand gives the hand
     * origin, and a position outside 0..3 gives 0.
     */
    int computeSlotCoord(int seat, int cursor, Table handModel) {
        int coord;
        if( seat == 0 ) {
            if( handModel.count <= 0 ) {
                coord = seatOrigins[seat].x;
            } else {
                if( seatToView(pendingClaim.indexA) != seat || pendingClaim.indexB != cursor ) {
                    int gap = tileWidth;
                    coord = seatOrigins[seat].x;
                    // Walks the slots one tileWidth apart: with origin 131, width 40 and the code
                    // in slot 2, the result is 211.
                    for( int index = 0; index < handModel.count; index++ ) {
                        if( cursor == handModel.lengths[index] ) {
                            handModel.lengths[index] = 0;
                            return coord;
                        }
                        coord += gap;
                    }
                    return seatOrigins[seat].x + GameUtils.nextRandom() % handModel.count * gap;
                }
                coord = claimOrigins[seat].x;
            }
        } else if( seat == 2 ) {
            if( handModel.count <= 0 ) {
                coord = seatOrigins[seat].x;
            } else if( seatToView(pendingClaim.indexA) == seat && pendingClaim.indexB == cursor ) {
                coord = claimOrigins[seat].x;
            } else {
                int step = faceWidths[seat];
                coord = seatOrigins[seat].x - step * (GameUtils.nextRandom() % handModel.count);
            }
        } else if( seat != 1 && seat != 3 ) {
            coord = 0;
        } else if( handModel.count <= 0 ) {
            coord = seatOrigins[seat].y;
        } else if( seatToView(pendingClaim.indexA) == seat && pendingClaim.indexB == cursor ) {
            coord = claimOrigins[seat].y;
        } else {
            // Side hands step by faceHeights less 4, so with a height of 30 a random slot 3 lands
            // 78 px below the origin.
            int step = faceHeights[seat] - 4;
            coord = seatOrigins[seat].y + step * (GameUtils.nextRandom() % handModel.count);
        }
        return coord;
    }

    /**
     * Counts exact code matches among the first count entries; an empty table gives 0.
     */
    int countTile(Table cardsTable, int startTile) {
        int num = 0;
        for( int i = 0; i < cardsTable.count; i++ ) {
            if( cardsTable.lengths[i] == startTile ) {
                ++num;
            }
        }
        return num;
    }

    /**
     * Appends every sequence through cursor that the hand can complete, three codes at a time, in
     * the order below-below, around, above-above, and returns the code count (0, 3, 6 or 9).
     * Example: cursor 15 with 13, 14 and 16 in hand gives {13,14,15,14,15,16} and returns 6. Only
     * counts are tested, so the hand itself is not changed.
     */
    int findChowOptions(Table handModel, Table outModel, byte cursor) {
        outModel.count = 0;
        if( countTile(handModel, cursor - 2) > 0 && countTile(handModel, cursor - 1) > 0 ) {
            outModel.lengths[outModel.count] = (byte) (cursor - 2);
            ++outModel.count;
            outModel.lengths[outModel.count] = (byte) (cursor - 1);
            ++outModel.count;
            outModel.lengths[outModel.count] = cursor;
            ++outModel.count;
        }
        if( countTile(handModel, cursor - 1) > 0 && countTile(handModel, cursor + 1) > 0 ) {
            outModel.lengths[outModel.count] = (byte) (cursor - 1);
            ++outModel.count;
            outModel.lengths[outModel.count] = cursor;
            ++outModel.count;
            outModel.lengths[outModel.count] = (byte) (cursor + 1);
            ++outModel.count;
        }
        if( countTile(handModel, cursor + 1) > 0 && countTile(handModel, cursor + 2) > 0 ) {
            outModel.lengths[outModel.count] = cursor;
            ++outModel.count;
            outModel.lengths[outModel.count] = (byte) (cursor + 1);
            ++outModel.count;
            outModel.lengths[outModel.count] = (byte) (cursor + 2);
            ++outModel.count;
        }
        return outModel.count;
    }

    /**
     * Copies count and the first count entries into a new Table, so indexOfTile and
     * computeSlotCoord can zero slots in the copy without touching the live hand.
     */
    Table copyTiles(Table source) {
        Table dest = new Table(this);
        dest.count = source.count;
        for( int i = 0; i < source.count; ++i ) {
            dest.lengths[i] = source.lengths[i];
        }
        return dest;
    }

    /**
     * Sends a discard only on our turn in GAME_STATE_DRAWING: a 2-byte payload of seat then tile,
     * for example {1, 23}. The idle counter is reset only while the notice is not shown.
     */
    void sendDiscardTile(byte tile) {
        if( currentSeat == getMySeat() && getState() == GAME_STATE_DRAWING ) {
            PacketBuffer packet = new PacketBuffer(2);
            packet.writeByte((byte) currentSeat);
            packet.writeByte(tile);
            sendBytes(MESSGAE_OUTCARD, packet.getBuffer(), 0);
            selectedTile = 0;
            chuButton.setVisibility(View.GONE);
            if( !isNoticeShown() ) {
                idleCount = 0;
            }
        }
    }

    /**
     * Callers pass the seat as suit and the tile code as rank. The tile flies from boardOrigin to
     * that seat's claim slot, and 300 ms later message 201 unpacks arg = tile*10 + seat (seat 2,
     * tile 15 gives 152) into pendingClaim.
     */
    void addDrawnTile(byte suit, byte rank) {
        TileAnimationView layer = new TileAnimationView(tableContext, this);
        boardLayer.addView(layer);
        layer.showBetween(0, suit, rank, boardOrigin, claimOrigins[seatToView(suit)], true);
        pendingTiles.add(layer);
        sendMessage(201, rank * 10 + suit, null, 300);
    }

    /**
     * For our seat, slides each hand tile from its current slot to its slot in the sorted
     * handLists, and brings the drawn tile cursor in from the claim slot when it is above 0.
     * pendOffset shifts every target slot of view 0. Other seats are written back at once without
     * animation.
     */
    void settleClaimTiles(byte seat, byte cursor, int pendOffset) {
        if( seat == getMySeat() ) {
            int pos = seatToView(seat);
            Table matchTable = copyTiles(handLists[seat]);
            for( int i = 0; i < roundState.groups[seat].lowTable.count; ++i ) {
                byte code = roundState.groups[seat].lowTable.lengths[i];
                if( code > 0 && code != 99 ) {
                    int match = indexOfTile(matchTable, (int) code);
                    // A tile moves when its target slot differs or when pendOffset shifts the
                    // whole hand; it is marked 99 so drawSeatTiles leaves a gap instead of
                    // painting it twice while it slides.
                    if( match != i || pendOffset != 0 ) {
                        roundState.groups[seat].lowTable.lengths[i] = 99;
                        int startX;
                        int startY;
                        int endY;
                        int endX;
                        // Side views line up along y, so getSlotX gives a y value there and x
                        // stays at the hand origin.
                        if( pos != 0 && pos != 2 ) {
                            startY = getSlotX(pos, i);
                            startX = seatOrigins[pos].x;
                            endY = getSlotX(pos, match);
                            endX = seatOrigins[pos].x;
                        } else {
                            startX = getSlotX(pos, i);
                            startY = seatOrigins[pos].y;
                            endX = getSlotX(pos, match);
                            if( pos == 0 ) {
                                endX += pendOffset;
                            }
                            endY = seatOrigins[pos].y;
                        }
                        if( startX != endX || startY != endY ) {
                            TileAnimationView layer = new TileAnimationView(tableContext, this);
                            boardLayer.addView(layer);
                            layer.showAt(1, seat, code, startX, startY, endX, endY, false);
                            movingTiles.add(layer);
                        }
                    }
                }
            }

            // The drawn tile joins the hand: indexOfTile finds its sorted slot in matchTable after
            // the slots already used by the loop above were zeroed.
            if( cursor > 0 ) {
                int handPos = indexOfTile(matchTable, (int) cursor);
                int startX = claimOrigins[pos].x;
                int startY = claimOrigins[pos].y;
                int endX;
                int endY;
                if( pos != 0 && pos != 2 ) {
                    endY = getSlotX(pos, handPos);
                    endX = seatOrigins[pos].x;
                } else {
                    endX = getSlotX(pos, handPos);
                    endY = seatOrigins[pos].y;
                }
                TileAnimationView layer = new TileAnimationView(tableContext, this);
                boardLayer.addView(layer);
                layer.showAt(1, seat, cursor, startX, startY, endX, endY, false);
                movingTiles.add(layer);
            }

            // Message 206 runs saveHandModel 300 ms later, which replaces lowTable with handLists
            // and so removes the 99 marks, then detaches the sliding layers.
            sendMessage(206, seat, null, 300);
            return;
        }
        saveHandModel(seat);
    }

    /**
     * Animates a three-tile meld into the seat's meld row: view 0 steps right by sheet width, view
     * 2 left, view 1 upward starting one tile above meldOrigins, view 3 downward. Starting points
     * come from the source seat's discard slot or from the hand. Message 205 stores the meld after
     * 300 ms.
     */
    void showMeldTiles(byte seat, byte tile, Channel meldInfo) {
        clearPendingTiles();
        int pos = seatToView(seat);
        int endX = 0;
        int endY = 0;
        boolean flag = false;
        Table snapTable = copyTiles(roundState.groups[seat].lowTable);
        for( int meldIndex = 0; meldIndex < 3; ++meldIndex ) {
            if( pos == 0 ) {
                endX = meldOrigins[pos].x + getFaceSheetWidth(pos) * meldIndex;
                endY = meldOrigins[pos].y;
            } else if( pos == 2 ) {
                endX = meldOrigins[pos].x - getFaceSheetWidth(pos) * meldIndex;
                endY = meldOrigins[pos].y;
            } else if( pos == 1 ) {
                endX = meldOrigins[pos].x;
                endY = meldOrigins[pos].y - (meldIndex + 1) * getFaceSheetHeight(pos);
            } else if( pos == 3 ) {
                endX = meldOrigins[pos].x;
                endY = meldOrigins[pos].y + getFaceSheetHeight(pos) * meldIndex;
            }

            int startX;
            int startY;
            // The first meld tile equal to the claimed tile starts at the source seat's discard
            // slot; flag keeps a second equal tile, as in a peng, from starting there as well.
            if( tile == meldInfo.buffer[meldIndex] && !flag ) {
                startX = discardOrigins[seatToView(meldInfo.pending)].x;
                startY = discardOrigins[seatToView(meldInfo.pending)].y;
                flag = true;
            } else if( pos != 1 && pos != 3 ) {
                // Only view 0 passes the real code, so our tiles start from their own slots;
                // hidden hands pass 0 and computeSlotCoord picks a random slot on the snapshot.
                startX = computeSlotCoord(pos, pos == 0 ? (int) meldInfo.buffer[meldIndex] : 0, snapTable);
                startY = seatOrigins[pos].y;
            } else {
                startX = seatOrigins[pos].x;
                startY = computeSlotCoord(pos, 0, snapTable);
            }

            TileAnimationView layer = new TileAnimationView(tableContext, this);
            boardLayer.addView(layer);
            layer.showAt(2, seat, meldInfo.buffer[meldIndex], startX, startY, endX, endY, true);
            pendingTiles.add(layer);
        }

        // arg is packed as tile*10 + seat for the 205 handler.
        sendMessage(205, tile * 10 + seat, null, 300);
    }

    /**
     * Plays the spoken name of a tile: the tens digit picks the word set and the units digit goes
     * into the file name, so tile 23 plays ..._tong3.wav and any suit-5 tile plays bu_hua.wav.
     * hasBet(seat) selects the male folder, otherwise female. Seats outside 0..3, codes below 1
     * and tens digits above 5 stay silent.
     */
    void playTileSound(int seat, byte tile) {
        if( seat >= 0 && seat <= 3 && tile >= 1 ) {
            int suit = tile / 10;
            int rank = tile % 10;
            String prefix;
            if( hasBet(seat) ) {
                prefix = "sound/" + voicePrefix + "/male/" + voicePrefix + "_male_";
            } else {
                prefix = "sound/" + voicePrefix + "/female/" + voicePrefix + "_female_";
            }
            switch( suit ) {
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
            case 5:
                playSound(prefix + "bu_hua.wav");
                break;
            default:
                break;
            }
        }
    }

    /**
     * Copies index, count, state, flag and all four buffer bytes into target; pending is not
     * copied, so target keeps its own value.
     */
    void copyChannel(Channel target, Channel source) {
        target.index = source.index;
        target.count = source.count;
        target.state = source.state;
        target.flag = source.flag;
        for( int i = 0; i < 4; i++ ) {
            target.buffer[i] = source.buffer[i];
        }
    }

    /**
     * Sends only when the offer names our seat in extraA and an action index has been set. The 24
     * bytes mirror what readClaimState reads: a 4-byte id, eight single bytes extraA..extraI, then
     * the channel as a 4-byte index, count, pending, four tile bytes, state and flag. Setting
     * currentSeat to -1 afterwards makes every request method, all of which check currentSeat,
     * refuse until the server names a seat again.
     */
    void sendClaimResult(Segment claim) {
        if( claim.extraA == getMySeat() && claim.channel.index > 0 ) {
            PacketBuffer packet = new PacketBuffer(24);
            packet.writeInt(claim.id);
            packet.writeByte(claim.extraA);
            packet.writeByte(claim.extraB);
            packet.writeByte(claim.extraC);
            packet.writeByte(claim.limit);
            packet.writeByte(claim.flagF);
            packet.writeByte(claim.extraG);
            packet.writeByte(claim.extraH);
            packet.writeByte(claim.extraI);
            packet.writeInt(claim.channel.index);
            packet.writeByte(claim.channel.count);
            packet.writeByte(claim.channel.pending);
            packet.writeByte(claim.channel.buffer[0]);
            packet.writeByte(claim.channel.buffer[1]);
            packet.writeByte(claim.channel.buffer[2]);
            packet.writeByte(claim.channel.buffer[3]);
            packet.writeByte(claim.channel.state);
            packet.writeByte(claim.channel.flag);
            sendBytes(MESSGAE_TIANTING, packet.getBuffer(), 0);
            currentSeat = -1;
            stopTimer();
            clearTimers();
        }
    }

    /**
     * Replaces claimInfo with a new Segment: the first five values go to its constructor and the
     * rest are read in the order sendClaimResult writes them. Only in GAME_STATE_WAITING is extraA
     * taken as the acting seat, so callers set that state first. For our seat it starts a
     * countdown of 20 and shows one button per offered bit: 1 chi, 2 peng, 4, 8 or 0x10 gang, 0x40
     * hu, 0x20 ting, 0x80 qi; a mask of 0x42 shows peng and hu.
     */
    void readClaimState(PacketBuffer packet) {
        claimInfo = new Segment(this, packet.readInt(), packet.readByte(), packet.readByte(), packet.readByte(), packet.readByte());
        claimInfo.flagF = packet.readByte();
        claimInfo.extraG = packet.readByte();
        claimInfo.extraH = packet.readByte();
        claimInfo.extraI = packet.readByte();
        claimInfo.channel.index = packet.readInt();
        claimInfo.channel.count = packet.readByte();
        claimInfo.channel.pending = packet.readByte();
        for( int i = 0; i < 4; i++ ) {
            claimInfo.channel.buffer[i] = packet.readByte();
        }
        claimInfo.channel.state = packet.readByte();
        claimInfo.channel.flag = packet.readByte();
        if( getState() == GAME_STATE_WAITING ) {
            currentSeat = claimInfo.extraA;
            if( currentSeat == getMySeat() ) {
                startCountdown(currentSeat, 20);
                int mask = claimInfo.id;
                if( (mask & 1) > 0 ) {
                    chiButton.setVisibility(View.VISIBLE);
                }
                if( (mask & 2) > 0 ) {
                    pengButton.setVisibility(View.VISIBLE);
                }
                if( (mask & 0x10) > 0 || (mask & 8) > 0 || (mask & 4) > 0 ) {
                    gangButton.setVisibility(View.VISIBLE);
                }
                if( (mask & 0x40) > 0 ) {
                    huButton.setVisibility(View.VISIBLE);
                }
                if( (mask & 0x20) > 0 ) {
                    tingButton.setVisibility(View.VISIBLE);
                }
                if( (mask & 0x80) > 0 ) {
                    qiButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Applies a claim the server accepted. The packet holds only the action channel (index mask,
     * acting seat in count, source seat in pending, four tiles), and the claimed tile comes from
     * cbData. It plays the voice line and badge, animates the meld, marks used hand tiles 99,
     * rebuilds handLists and slides the remaining tiles to their new slots.
     */
    void applyClaimResult(PacketBuffer packet, byte tile) {
        pendingAction.index = packet.readInt();
        pendingAction.count = packet.readByte();
        pendingAction.pending = packet.readByte();
        for( int i = 0; i < 4; i++ ) {
            pendingAction.buffer[i] = packet.readByte();
        }
        // Our own claim cancels any pending discard selection.
        if( pendingAction.count == getMySeat() ) {
            selectedIndex = -1;
            claimedFromDiscard = false;
            chuButton.setVisibility(View.GONE);
        }
        int mask = pendingAction.index;
        String prefix;
        if( hasBet(pendingAction.count) ) {
            prefix = "sound/" + voicePrefix + "/male/" + voicePrefix + "_male_";
        } else {
            prefix = "sound/" + voicePrefix + "/female/" + voicePrefix + "_female_";
        }
        String sound;
        String label;
        // Voice and label follow the first set bit in the order 1, 2, 0x10, then 4 or 8, then
        // 0x20; a mask with none of these plays nothing and shows no badge. A ting by our own seat
        // locks the hand.
        if( (mask & 1) > 0 ) {
            sound = prefix + "chi.wav";
            label = "吃";
        } else if( (mask & 2) > 0 ) {
            sound = prefix + "peng.wav";
            label = "碰";
        } else if( (mask & 0x10) > 0 ) {
            sound = prefix + "an_gang.wav";
            label = "杆";
        } else if( (mask & 4) <= 0 && (mask & 8) <= 0 ) {
            if( (mask & 0x20) > 0 ) {
                sound = prefix + "ting.wav";
                label = "听";
                if( pendingAction.count == getMySeat() ) {
                    tingLocked = true;
                }
            } else {
                label = null;
                sound = null;
            }
        } else {
            sound = prefix + "gang.wav";
            label = "杆";
        }
        // The badge is cleared for every seat by message 102 after 1500 ms.
        if( sound != null ) {
            playSound(sound);
            flushPendingDiscard();
            seatBadges[seatToView(pendingAction.count)].setAction(label);
            sendMessage(102, 0, null, 1500);
        }
        byte seat = pendingAction.count;
        // chi removes the two tiles other than the claimed one; claimed 15 with buffer {14,15,16}
        // removes 14 and 16.
        if( (mask & 1) > 0 ) {
            if( lastDiscard.indexA == pendingAction.count && lastDiscard.indexB == tile ) {
                lastDiscard.indexA = -1;
                lastDiscard.indexB = 0;
            }
            showMeldTiles(seat, tile, pendingAction);
            for( int i = 0; i < 3; i++ ) {
                if( pendingAction.buffer[i] != tile ) {
                    removeTileForClaim(seat, (int) pendingAction.buffer[i], -1);
                }
            }
        }
        // peng removes buffer[0] and buffer[1] from the hand; the third copy is the claimed
        // discard.
        if( (mask & 2) > 0 ) {
            if( lastDiscard.indexA == pendingAction.count && lastDiscard.indexB == tile ) {
                lastDiscard.indexA = -1;
                lastDiscard.indexB = 0;
            }
            showMeldTiles(seat, tile, pendingAction);
            for( int i = 0; i < 2; i++ ) {
                removeTileForClaim(seat, (int) pendingAction.buffer[i], -1);
            }
        } else if( (mask & 0x10) > 0 ) {
            addConcealedMeld(seat, tile, pendingAction);
            for( int i = 0; i < 3; i++ ) {
                removeTileForClaim(seat, (int) pendingAction.buffer[i], -1);
            }
            if( pendingClaim.indexA == pendingAction.count && pendingClaim.indexB == tile ) {
                pendingClaim.indexA = -1;
                pendingClaim.indexB = 0;
            }
        } else if( (mask & 4) > 0 ) {
            if( lastDiscard.indexA == pendingAction.count && lastDiscard.indexB == tile ) {
                lastDiscard.indexA = -1;
                lastDiscard.indexB = 0;
            }
            addConcealedMeld(seat, tile, pendingAction);
            for( int i = 0; i < 3; i++ ) {
                removeTileForClaim(seat, (int) pendingAction.buffer[i], -1);
            }
        } else if( (mask & 8) > 0 ) {
            addConcealedMeld(seat, tile, pendingAction);
            if( pendingClaim.indexA == pendingAction.count && pendingClaim.indexA >= 0 && pendingClaim.indexB == tile ) {
                pendingClaim.indexA = -1;
                pendingClaim.indexB = 0;
            } else {
                removeTileForClaim(seat, (int) pendingAction.buffer[0], -1);
            }
        }
        // handLists now lists the hand without the tiles marked 99 above, which is the order
        // settleClaimTiles animates towards.
        syncHandModel(seat);
        int pos = seatToView(seat);
        int offset;
        // On view 0 a new meld moves the start of the hand, so offset is the new start minus the
        // current seatOrigins.x, using drawSeatTiles' centring formula with one more meld.
        // Example: width 800, hand step 40, meld sheet width 30, 11 tiles and a first meld give
        // (800-65-(125+440))/2+46 = 131, plus 95 for the meld = 226; with seatOrigins.x at 150 the
        // offset is 76. Bit 8 adds no meld, so it uses 0.
        if( (mask & 8) == 0 && pos == 0 ) {
            int handStep = showSheet.getFrameWidth();
            byte handCount = handLists[seat].count;
            int meldCount = roundState.groups[seat].cursor + 1;
            offset = (GameUtils.getScreenWidth() - 65 - ((handStep * 3 + 5) * meldCount + handCount * handStep)) / 2 + 46
                + (outSheets[pos].getFrameWidth() * 3 + 5) * meldCount - seatOrigins[pos].x;
        } else {
            offset = 0;
        }
        settleClaimTiles(seat, (byte) 0, offset);
        redraw();
    }

    /**
     * Decodes a round snapshot into roundState and clears lastDiscard and pendingClaim. Layout:
     * eight header bytes, a wall-count int (copied to remainingTiles), four seat flag bytes, then
     * per seat a pile count byte plus 32 tile bytes. With withHands, each seat adds a hand count
     * plus 19 bytes, a second count plus 19 bytes, a meld count int and four melds of 12 bytes
     * (int index, count, pending, four tiles, state, flag).
     */
    void readRoundState(PacketBuffer packet, boolean withHands) {
        lastDiscard.indexA = -1;
        lastDiscard.indexB = 0;
        pendingClaim.indexA = -1;
        pendingClaim.indexB = 0;
        // bitsLeft (1..4) picks the round label and the wind icons; lastBit is the seat given the
        // dealer icon.
        roundState.bitsLeft = packet.readByte();
        roundState.roundInfo = packet.readByte();
        roundState.gameInfo = packet.readByte();
        roundState.lastBit = packet.readByte();
        // The two dice faces painted by onDrawGame; only 1..6 are drawn.
        roundState.header[0] = packet.readByte();
        roundState.header[1] = packet.readByte();
        roundState.headerExtra[0] = packet.readByte();
        roundState.headerExtra[1] = packet.readByte();
        roundState.wallCount = packet.readInt();
        remainingTiles = roundState.wallCount;
        for( int i = 0; i < 4; i++ ) {
            roundState.seatFlags[i] = packet.readByte();
        }
        for( int i = 0; i < 4; i++ ) {
            roundState.blocks[i].count = packet.readByte();
            // All 32 pile slots are read whatever the count says, so the packet keeps a fixed
            // size.
            for( int j = 0; j < 32; j++ ) {
                roundState.blocks[i].lengths[j] = packet.readByte();
            }
        }
        if( withHands ) {
            for( int i = 0; i < 4; i++ ) {
                roundState.groups[i].lowTable.count = packet.readByte();
                for( int j = 0; j < 19; j++ ) {
                    roundState.groups[i].lowTable.lengths[j] = packet.readByte();
                }
                roundState.groups[i].otherTable.count = packet.readByte();
                for( int j = 0; j < 19; j++ ) {
                    roundState.groups[i].otherTable.lengths[j] = packet.readByte();
                }
                roundState.groups[i].cursor = packet.readInt();
                for( int j = 0; j < 4; j++ ) {
                    roundState.groups[i].channels[j].index = packet.readInt();
                    roundState.groups[i].channels[j].count = packet.readByte();
                    roundState.groups[i].channels[j].pending = packet.readByte();
                    for( int k = 0; k < 4; k++ ) {
                        roundState.groups[i].channels[j].buffer[k] = packet.readByte();
                    }
                    roundState.groups[i].channels[j].state = packet.readByte();
                    roundState.groups[i].channels[j].flag = packet.readByte();
                }
            }
            redraw();
        }
    }

    /**
     * Sends a chow with the three codes in tiles[0..2], which come from findChowOptions directly
     * or from tileMenu's choice; the source is the discarding seat.
     */
    public void sendChiRequest(byte[] tiles) {
        if( currentSeat == getMySeat() && getState() == GAME_STATE_WAITING && (claimInfo.id & 1) > 0 ) {
            tileMenu.refresh();
            hideActionButtons();
            idleCount = 0;
            claimInfo.extraG = 1;
            claimInfo.channel.count = (byte) getMySeat();
            claimInfo.channel.pending = lastDiscard.indexA;
            claimInfo.channel.index = 1;
            for( int i = 0; i < 3; i++ ) {
                claimInfo.channel.buffer[i] = tiles[i];
            }
            sendClaimResult(claimInfo);
        }
    }

    /**
     * Marks one tile as gone by writing 99, leaving the slot in place so animations can still find
     * it by index. With an index in range, that slot is marked. Otherwise our own seat marks the
     * first slot holding tile and returns false if there is none. Other seats have hidden hands,
     * so a slot picked with GameUtils.nextRandom() is marked. An empty hand returns false.
     */
    boolean removeTileForClaim(byte seat, int tile, int index) {
        boolean removed = false;
        if( roundState.groups[seat].lowTable.count >= 1 ) {
            if( index >= 0 && index < roundState.groups[seat].lowTable.count ) {
                roundState.groups[seat].lowTable.lengths[index] = 99;
                removed = true;
            } else {
                if( seat == getMySeat() ) {
                    for( int i = 0; i < roundState.groups[seat].lowTable.count; i++ ) {
                        if( tile == roundState.groups[seat].lowTable.lengths[i] ) {
                            roundState.groups[seat].lowTable.lengths[i] = 99;
                            return true;
                        }
                    }
                    return removed;
                }
                // Example: count 5, random start 3 with slot 3 already 99, moves on to slot 4; the
                // loop advances at most count times.
                int randomIndex = GameUtils.nextRandom() % roundState.groups[seat].lowTable.count;
                for( int i = 0; i < roundState.groups[seat].lowTable.count
                                && roundState.groups[seat].lowTable.lengths[randomIndex] == 99; i++ ) {
                    randomIndex = (randomIndex + 1) % roundState.groups[seat].lowTable.count;
                }
                roundState.groups[seat].lowTable.lengths[randomIndex] = 99;
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Runs the delayed steps posted through sendMessage once the base class declines them. Tile
     * messages pack arg as tile*10 + seat. Returns true when a case consumed the message.
     */
    @Override
    public boolean handleMessage(int what, int arg, Object obj) {
        boolean handled = false;
        if( super.handleMessage(what, arg, obj) ) {
            handled = true;
        } else {
            switch( what ) {
            // Fires one second after our turn while the notice is up; if it is still up and we may
            // act, message 200 is sent with no payload.
            case MESSAGE_NOTICE:
                if( isNoticeShown() && currentSeat == getMySeat()
                                && (getState() == GAME_STATE_DRAWING || getState() == GAME_STATE_WAITING) ) {
                    sendBytes(200, (byte[]) null, 0);
                }
                handled = true;
                break;
            case 102:
                for( int i = 0; i < 4; i++ ) {
                    seatBadges[i].refresh();
                }
                handled = true;
                break;
            case 103:
                handled = true;
                break;
            // Second half of the flip display: the codes packed by MESSGAE_FLIPTILE are stored
            // (2315 gives flip 23 and action tile 15) and the self panel and badge are refreshed.
            case 105:
                setState(GAME_STATE_DRAWING);
                lastFlipTile = (byte) (arg / 100);
                lastActionTile = (byte) (arg % 100);
                selfPanel.refresh();
                selfBadge.refresh();
                redraw();
                handled = true;
                break;
            // Ends a draw animation. With no round (state 0 or less) the drawn tile is dropped;
            // otherwise it is held in pendingClaim so drawSeatTiles paints it beside the hand.
            case 201: {
                clearPendingTiles();
                if( getState() <= 0 ) {
                    pendingClaim.indexA = -1;
                    pendingClaim.indexB = 0;
                    redraw();
                    handled = true;
                    break;
                }
                byte seat = (byte) (arg % 10);
                byte tile = (byte) (arg / 10);
                // Tiles whose tens digit is 5 are not held as a drawn tile, and for them the
                // message stays unhandled.
                if( tile / 10 != 5 ) {
                    pendingClaim.indexA = seat;
                    pendingClaim.indexB = tile;
                    redraw();
                    handled = true;
                }
                break;
            }
            // Stops the first pending animation and rests the tile on the seat's discard slot.
            case 202: {
                byte seat = (byte) (arg % 10);
                byte tile = (byte) (arg / 10);
                if( pendingTiles.size() > 0 ) {
                    pendingTiles.get(0).stop();
                }
                showFixedTile(seat, tile);
                redraw();
                handled = true;
                break;
            }
            // Ends a discard animation: the tile goes to pile index count, then the draw parked in
            // queuedTile by DRAWCARD starts its own animation.
            case 203: {
                clearPendingTiles();
                byte seat = (byte) (arg % 10);
                byte tile = (byte) (arg / 10);
                roundState.blocks[seat].lengths[roundState.blocks[seat].count] = tile;
                roundState.blocks[seat].count++;
                if( queuedTile > 0 ) {
                    addDrawnTile((byte) (queuedTile % 10), (byte) (queuedTile / 10));
                }
                redraw();
                handled = true;
                break;
            }
            // Stores the meld animated by showMeldTiles or addConcealedMeld. saveHandModel first
            // writes back the hand; then index 8 upgrades the earlier meld whose first tile
            // matches, filling buffer[3], and any other index appends pendingAction as meld number
            // cursor.
            case 205: {
                clearPendingTiles();
                byte seat = (byte) (arg % 10);
                byte tile = (byte) (arg / 10);
                saveHandModel(seat);
                if( pendingAction.index == 8 ) {
                    for( int i = 0; i < roundState.groups[seat].cursor; i++ ) {
                        if( roundState.groups[seat].channels[i].buffer[0] == tile ) {
                            roundState.groups[seat].channels[i].index = 8;
                            roundState.groups[seat].channels[i].buffer[3] = tile;
                            break;
                        }
                    }
                } else {
                    copyChannel(roundState.groups[seat].channels[roundState.groups[seat].cursor], pendingAction);
                    roundState.groups[seat].cursor++;
                }
                redraw();
                handled = true;
                break;
            }
            // Ends the hand re-sort started by settleClaimTiles.
            case 206:
                saveHandModel((byte) arg);
                clearMovingTiles();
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
     * Inserts before the first larger code, shifting the tail right, or appends when none is
     * larger: {11,13,15} plus 14 becomes {11,13,14,15}. Returns true in every case.
     */
    boolean insertSortedTile(Table target, byte tile) {
        int k = 0;
        for( ; k < target.count; ++k ) {
            if( tile < target.lengths[k] ) {
                for( int i = target.count; i > k; --i ) {
                    target.lengths[i] = target.lengths[i - 1];
                }
                break;
            }
        }
        target.lengths[k] = tile;
        ++target.count;
        return true;
    }

    /**
     * Sends qi with index 128 and our own seat as source, during a claim wait or our own turn.
     */
    void sendQiRequest() {
        if( currentSeat == getMySeat() && (getState() == GAME_STATE_WAITING || getState() == GAME_STATE_DRAWING)
                        && (claimInfo.id & 0x80) > 0 ) {
            hideActionButtons();
            claimInfo.extraG = 1;
            claimInfo.channel.count = (byte) getMySeat();
            claimInfo.channel.index = 128;
            claimInfo.channel.pending = (byte) getMySeat();
            sendClaimResult(claimInfo);
        }
    }

    /**
     * Declines the offer: hides the buttons and sends message 109 with our seat as a 4-byte int;
     * currentSeat is left as it was.
     */
    void sendPassRequest() {
        if( currentSeat == getMySeat() && (getState() == GAME_STATE_WAITING || getState() == GAME_STATE_DRAWING) ) {
            hideActionButtons();
            PacketBuffer packet = new PacketBuffer(4);
            packet.writeInt(getMySeat());
            sendBytes(109, packet.getBuffer(), 0);
        }
    }

    /**
     * Stops, hides and detaches every pending layer. The commit messages call this first, so only
     * the newest draw, discard or meld layer stays on screen.
     */
    void clearPendingTiles() {
        for( int i = 0; i < pendingTiles.size(); i++ ) {
            TileAnimationView layer = pendingTiles.get(i);
            layer.stop();
            layer.setVisibility(View.GONE);
            boardLayer.removeView(layer);
        }
        pendingTiles.clear();
    }

    /**
     * Same for the re-sort slides; called by message 206 and finishRound.
     */
    void clearMovingTiles() {
        for( int i = 0; i < movingTiles.size(); i++ ) {
            TileAnimationView layer = movingTiles.get(i);
            layer.stop();
            layer.setVisibility(View.GONE);
            boardLayer.removeView(layer);
        }
        movingTiles.clear();
    }

    int getTileWidth() {
        return tileWidth;
    }

    int getTileHeight() {
        return tileHeight;
    }

    /**
     * Derives per-position tile sizes and allocates new hand lists and anchor points. tileWidth
     * equals the show frame width, so scale is 1 and the side pitches are 0.6 or 0.8 of the stand
     * bitmap widths. Calling it again resets handLists.
     */
    void computeLayout() {
        tileWidth = showSheet.getFrameWidth();
        // Reduces to the frame height, since tileWidth equals the frame width.
        tileHeight = (int) ((float) (tileWidth * showSheet.getFrameHeight()) / showSheet.getFrameWidth());
        float scale = tileWidth / showSheet.getFrameWidth();
        float sideScale = (float) (0.8 * scale);
        float topScale = (float) (scale * 0.6);
        for( int i = 0; i < 4; i++ ) {
            // Anchors start at (0,0); onLayout and the draw methods fill them in, so animation
            // code run before the first frame uses the origin.
            handLists[i] = new Table(this);
            sheetWidths[i] = outSheets[i].getFrameWidth();
            sheetHeights[i] = outSheets[i].getFrameHeight();
            backWidths[i] = i != 0 && i != 2 ? backBitmapAlt.getWidth() : backBitmap.getWidth();
            backHeights[i] = i != 0 && i != 2 ? backBitmapAlt.getHeight() : backBitmap.getHeight();
            int width = tileWidth;
            if( i == 1 ) {
                width = (int) (standBitmap.getWidth() * topScale);
            } else if( i == 2 ) {
                width = (int) (standBitmapAlt.getWidth() * sideScale);
            } else if( i == 3 ) {
                width = (int) (standBitmapThird.getWidth() * topScale);
            }
            faceWidths[i] = width;
            int height = tileHeight;
            if( i == 1 ) {
                height = standBitmap.getHeight();
            } else if( i == 2 ) {
                height = standBitmapAlt.getHeight();
            } else if( i == 3 ) {
                height = standBitmapThird.getHeight();
            }
            faceHeights[i] = height;
            seatOrigins[i] = new Point(0, 0);
            discardOrigins[i] = new Point(0, 0);
            handEnds[i] = new Point(0, 0);
            meldOrigins[i] = new Point(0, 0);
            claimOrigins[i] = new Point(0, 0);
        }
        handScaleX = (int) ((float) (sheetWidths[1] * 28) / outSheets[1].getFrameWidth());
        handScaleY = (int) ((float) (faceHeights[1] * 16) / standBitmap.getHeight());
        // Centre point for the draw animation's start, 10 px above the true centre.
        boardOrigin = new Point((GameUtils.getScreenWidth() - tileWidth) / 2, (GameUtils.getScreenHeight() - tileHeight) / 2 - 10);
    }

    /**
     * Maps a code to a 1-based frame: suits 0, 1 and 2 give 1-9, 10-18 and 19-27, suit 3 adds 27,
     * suit 4 adds 31 and suit 5 adds 34. Example: 23 gives 21, and the draw calls then use frame
     * 20. Any other tens digit, including the 99 gap mark, gives 0.
     */
    byte toSpriteIndex(byte tile) {
        byte index;
        switch( tile / 10 ) {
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
     * Returns the first slot holding tile and zeroes it, so a repeated code maps to the next slot;
     * callers pass a copy. With no match it returns GameUtils.nextRandom() % count, and an empty table
     * returns -1.
     */
    int indexOfTile(Table target, int tile) {
        // Example: asked twice for 12 in {12,12,15}, it returns 0 and then 1, because the first
        // call zeroed slot 0.
        if( target.count > 0 ) {
            for( int i = 0; i < target.count; i++ ) {
                if( tile == target.lengths[i] ) {
                    target.lengths[i] = 0;
                    return i;
                }
            }
            return GameUtils.nextRandom() % target.count;
        }
        return -1;
    }

    /**
     * Replaces every pending animation with one layer that rests on the seat's discard slot (same
     * start and end, speed 0). showPendingDiscard later reuses it as pendingTiles entry 0 to carry
     * the tile to the pile.
     */
    void showFixedTile(byte seat, byte tile) {
        clearPendingTiles();
        int pos = seatToView(seat);
        TileAnimationView layer = new TileAnimationView(tableContext, this);
        boardLayer.addView(layer);
        layer.showBetweenSpeed(3, seat, tile, discardOrigins[pos], discardOrigins[pos], false, 0);
        pendingTiles.add(layer);
    }

    /**
     * Animates a kong; the suit parameter carries the tile code. Index 8 sends one tile from the
     * claim slot onto the peng meld located by getSlotEdge, 4 px up. Other indices send four tiles
     * to meld slots 0, 1, 2 and again 1, so the fourth lands over the middle one, 4 px higher (6
     * for index 16), with animation mode 0 for index 16 and 2 otherwise. Message 205 stores the
     * meld after 300 ms.
     */
    void addConcealedMeld(byte seat, byte suit, Channel meldInfo) {
        clearPendingTiles();
        int pos = seatToView(seat);
        boolean flag = false;
        if( meldInfo.index == 8 ) {
            int endX;
            int endY;
            if( pos != 0 && pos != 2 ) {
                endY = getSlotEdge(seat, suit) - 4;
                endX = meldOrigins[pos].x;
            } else {
                endX = getSlotEdge(seat, suit);
                endY = meldOrigins[pos].y - 4;
            }
            int startX = claimOrigins[pos].x;
            int startY = claimOrigins[pos].y;
            TileAnimationView layer = new TileAnimationView(tableContext, this);
            boardLayer.addView(layer);
            layer.showAt(2, seat, meldInfo.buffer[0], startX, startY, endX, endY, true);
            pendingTiles.add(layer);
        } else {
            Table handModel = copyTiles(roundState.groups[seat].lowTable);
            for( int i = 0; i < 4; ++i ) {
                int displayIndex;
                if( i == 3 ) {
                    displayIndex = 1;
                } else {
                    displayIndex = i;
                }

                int endX;
                int endY;
                if( pos == 0 ) {
                    endX = meldOrigins[pos].x + displayIndex * getFaceSheetWidth(pos);
                    endY = meldOrigins[pos].y;
                } else if( pos == 2 ) {
                    endX = meldOrigins[pos].x - displayIndex * getFaceSheetWidth(pos);
                    endY = meldOrigins[pos].y;
                } else {
                    if( pos == 1 ) {
                        endY = meldOrigins[pos].y - (displayIndex + 1) * getFaceSheetWidth(pos);
                    } else {
                        endY = displayIndex * getFaceSheetWidth(pos) + meldOrigins[pos].y;
                    }
                    endX = meldOrigins[pos].x;
                }

                if( i == 3 ) {
                    endY -= 4;
                    if( meldInfo.index == 16 ) {
                        endY -= 2;
                    }
                }

                int startX;
                int startY;
                // Only index 4 takes a discard, so only then does one equal tile start from the
                // source seat's discard slot.
                if( meldInfo.index == 4 && suit == meldInfo.buffer[i] && !flag ) {
                    startX = discardOrigins[seatToView(meldInfo.pending)].x;
                    startY = discardOrigins[seatToView(meldInfo.pending)].y;
                    flag = true;
                } else if( pos != 0 && pos != 2 ) {
                    startY = computeSlotCoord(pos, 0, handModel);
                    startX = seatOrigins[pos].x;
                } else {
                    startX = computeSlotCoord(pos, pos == 0 ? (int) meldInfo.buffer[i] : 0, handModel);
                    startY = seatOrigins[pos].y;
                }

                TileAnimationView layer = new TileAnimationView(tableContext, this);
                boardLayer.addView(layer);
                layer.showAt(meldInfo.index == 16 ? 0 : 2, seat, meldInfo.buffer[i], startX, startY, endX, endY, true);
                pendingTiles.add(layer);
            }
        }

        sendMessage(205, suit * 10 + seat, null, 300);
    }

    /**
     * Decodes the end-of-round packet, 368 bytes in order: four flag bytes, an 88-byte table, four
     * int arrays of four (mantissas, sums, diffs, counts), four mark bytes, seven 12-byte
     * channels, a count plus 19 bytes into huffman, flagM, flagN, two skipped bytes, offset, four
     * prefix ints, and each seat's hand as a count plus 19 bytes. The hands land in lowTable,
     * where the state-0 drawing shows them face up.
     */
    void readSettlement(PacketBuffer dataBuff) {
        settlement.flagA = dataBuff.readByte();
        settlement.flagB = dataBuff.readByte();
        settlement.flagC = dataBuff.readByte();
        settlement.flagD = dataBuff.readByte();
        // A positive flagD is the code that drawSeatTiles marks with the fu mask in seat flagA's
        // hand.
        if( settlement.flagA >= 0 && settlement.flagD > 0 ) {
            lastDiscardMarks[settlement.flagA] = settlement.flagD;
        }
        for( int i = 0; i < 88; ++i ) {
            settlement.table[i] = dataBuff.readByte();
        }
        for( int i = 0; i < 4; ++i ) {
            settlement.mantissas[i] = dataBuff.readInt();
        }
        for( int i = 0; i < 4; ++i ) {
            settlement.sums[i] = dataBuff.readInt();
        }
        for( int i = 0; i < 4; ++i ) {
            settlement.diffs[i] = dataBuff.readInt();
        }
        for( int i = 0; i < 4; ++i ) {
            settlement.counts[i] = dataBuff.readInt();
        }
        for( int i = 0; i < 4; ++i ) {
            settlement.marks[i] = dataBuff.readByte();
        }
        for( int i = 0; i < 7; ++i ) {
            settlement.channels[i].index = dataBuff.readInt();
            settlement.channels[i].count = dataBuff.readByte();
            settlement.channels[i].pending = dataBuff.readByte();
            for( int j = 0; j < 4; ++j ) {
                settlement.channels[i].buffer[j] = dataBuff.readByte();
            }
            settlement.channels[i].state = dataBuff.readByte();
            settlement.channels[i].flag = dataBuff.readByte();
        }
        settlement.huffman.count = dataBuff.readByte();
        for( int i = 0; i < 19; ++i ) {
            settlement.huffman.lengths[i] = dataBuff.readByte();
        }
        settlement.flagM = dataBuff.readByte();
        settlement.flagN = dataBuff.readByte();
        dataBuff.readByte();
        dataBuff.readByte();
        settlement.offset = dataBuff.readInt();
        for( int i = 0; i < 4; ++i ) {
            settlement.prefix[i] = dataBuff.readInt();
        }
        for( int i = 0; i < 4; ++i ) {
            roundState.groups[i].lowTable.count = dataBuff.readByte();
            for( int j = 0; j < 19; ++j ) {
                roundState.groups[i].lowTable.lengths[j] = dataBuff.readByte();
            }
        }
    }

    /**
     * Sorted insert into our own handLists; hidden seats only gain a count, since their codes are
     * not known.
     */
    boolean addTileToHand(int seat, byte tile) {
        if( seat == getMySeat() ) {
            int k = 0;
            for( ; k < handLists[seat].count; ++k ) {
                if( tile < handLists[seat].lengths[k] ) {
                    for( int i = handLists[seat].count; i > k; --i ) {
                        handLists[seat].lengths[i] = handLists[seat].lengths[i - 1];
                    }
                    break;
                }
            }
            handLists[seat].lengths[k] = tile;
            ++handLists[seat].count;
            return true;
        }
        ++handLists[seat].count;
        return true;
    }

    /**
     * Removes the first match by shifting later entries left, zeroes the freed last slot and
     * returns true; {11,12,13} minus 12 becomes {11,13} with count 2. No match or an empty table
     * returns false and changes nothing.
     */
    boolean removeTileFromList(Table target, byte cardNumber) {
        boolean flag = false;
        if( target.count >= 1 ) {
            int k = 0;
            for( ; k < target.count; ++k ) {
                if( cardNumber == target.lengths[k] ) {
                    for( int i = k; i < target.count - 1; ++i ) {
                        target.lengths[i] = target.lengths[i + 1];
                    }
                    break;
                }
            }
            if( k != target.count ) {
                target.lengths[target.count - 1] = 0;
                --target.count;
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Compacts away every 99 mark in place: {11,99,13,99} becomes {11,13} with count 2. Entries
     * past the new count are not cleared.
     */
    void removeMarkedTiles(byte seat) {
        if( roundState.groups[seat].lowTable.count >= 1 ) {
            int i = 0;
            while( i < roundState.groups[seat].lowTable.count ) {
                if( roundState.groups[seat].lowTable.lengths[i] == 99 ) {
                    for( int j = i; j < roundState.groups[seat].lowTable.count - 1; ++j ) {
                        roundState.groups[seat].lowTable.lengths[j] = roundState.groups[seat].lowTable.lengths[j + 1];
                    }
                    --roundState.groups[seat].lowTable.count;
                } else {
                    ++i;
                }
            }
        }
    }

    /**
     * Moves the discard from the seat's discard slot to handEnds, the next free pile slot, reusing
     * the resting layer when there is one; message 203 writes it into the pile after 300 ms.
     */
    void showPendingDiscard(byte seat, byte tile) {
        int pos = seatToView(seat);
        if( pendingTiles.size() > 0 ) {
            pendingTiles.get(0).showBetween(2, seat, tile, discardOrigins[pos], handEnds[pos], true);
        } else {
            TileAnimationView layer = new TileAnimationView(tableContext, this);
            boardLayer.addView(layer);
            layer.showBetween(2, seat, tile, discardOrigins[pos], handEnds[pos], true);
            pendingTiles.add(layer);
        }
        sendMessage(203, tile * 10 + seat, null, 300);
    }

    /**
     * Entry point for server packets: type selects the case, data is the payload and cbData a
     * small extra value (rule mode, claimed tile or packed flip codes). Each case ends with a
     * redraw.
     */
    @Override
    public void onRefresh(int type, byte[] data, int cbData) {
        switch( type ) {
        // A deal starts a new roll: drawTick 0 restarts the dice frames and the flip codes are
        // cleared from the corner box.
        case MESSGAE_FAPAI:
            readRoundState(new PacketBuffer(data), true);
            lastFlipTile = 0;
            lastActionTile = 0;
            drawTick = 0;
            startTimer();
            setState(GAME_STATE_DEALING);
            playSound("sound/dice.wav");
            break;

        // Ends the round: pending swaps and discards are committed and animations cleared before
        // readSettlement overwrites the hands with the revealed ones.
        case MESSGAE_GAMEEND: {
            flushPendingCall();
            hideActionButtons();
            flushPendingDiscard();
            clearPendingTiles();
            chuButton.setVisibility(View.GONE);
            for( int i = 0; i < 4; ++i ) {
                seatBadges[i].refresh();
            }
            claimedFromDiscard = false;
            showNotice(false);
            stopTimer();
            clearTimers();
            readSettlement(new PacketBuffer(data));
            if( settlement.flagA >= 0 && settlement.flagD > 0 ) {
                String prefix;
                if( hasBet(settlement.flagA) ) {
                    prefix = "sound/" + voicePrefix + "/male/" + voicePrefix + "_male_";
                } else {
                    prefix = "sound/" + voicePrefix + "/female/" + voicePrefix + "_female_";
                }
                // flagB picks the closing voice: 64 jing_diao, 16 huan_zhuang, 32 the shared
                // end.wav, 1 dian_pao, 2 zi_mo, 4 gang_kai, 8 qiang_gang, any other value hu_le.
                byte endType = settlement.flagB;
                playSound(endType == 64 ? prefix + "jing_diao.wav"
                                : endType == 16 ? prefix + "huan_zhuang.wav"
                                : endType == 32 ? "sound/end.wav"
                                : endType == 1 ? prefix + "dian_pao.wav"
                                : endType == 2 ? prefix + "zi_mo.wav"
                                : endType == 4 ? prefix + "gang_kai.wav"
                                : endType == 8 ? prefix + "qiang_gang.wav"
                                : prefix + "hu_le.wav");
            }
            // State 0 turns every hand face up in drawSeatTiles.
            setState(0);
            for( int i = 0; i < 4; ++i ) {
                settlementView.setPlayer(i, GameUtils.getAvatar(seats[i].userId, seats[i].gender), seats[i].nickname);
            }
            settlementView.setResult(settlement.flagA, settlement.offset, settlement.sums, settlement.mantissas,
                            settlement.prefix, settlement.counts, settlement.huffman.count, settlement.huffman.lengths,
                            settlement.table, settlement.flagD, settlement.flagB, settlement.flagC,
                            settlement.flagM, settlement.flagN);
            GameUtils.showView(settlementView, 180, 120);
            // Builds the score tip from the four counts, for example counts {10,-5,-5,0} give
            // "[10,-5,-5,0]".
            int joined = 0;
            String scores = "[";
            for( int i = 0; i < 4; i++ ) {
                if( joined == 0 ) {
                    scores = scores + settlement.counts[i];
                } else {
                    scores = scores + "," + settlement.counts[i];
                }
                joined++;
            }
            String scoreText = scores + "]";
            if( joined > 0 ) {
                showTip(scoreText);
            }
            // Players watching skip checkBonus; the winner with a positive table[18] passes 3,
            // anyone else 0.
            if( !isWatching() ) {
                if( getMySeat() == settlement.flagA && settlement.table[18] > 0 ) {
                    checkBonus(settlement.counts[getMySeat()] > 0, 3);
                    break;
                }
                checkBonus(settlement.counts[getMySeat()] > 0, 0);
            }
            break;
        }

        // setState must precede readClaimState, which takes the acting seat only in
        // GAME_STATE_WAITING.
        case MESSGAE_ASKQUE:
            flushPendingCall();
            hideActionButtons();
            tileMenu.refresh();
            setState(GAME_STATE_WAITING);
            readClaimState(new PacketBuffer(data));
            // With the notice already up, message 101 fires a second later. Otherwise idleCount
            // grows once per prompt, and the third without a reset raises the notice.
            if( currentSeat == getMySeat() ) {
                if( isNoticeShown() ) {
                    sendMessage(MESSAGE_NOTICE, 0, null, 1000);
                    break;
                }
                ++idleCount;
                if( idleCount >= 3 && !isNoticeShown() ) {
                    idleCount = 0;
                    showNotice(true);
                    sendMessage(MESSAGE_NOTICE, 0, null, 1000);
                }
            }
            break;

        // cbData above 100 carries a flip: 2315 shows tile 23 with the flip label now and applies
        // action tile 15 through message 105 after 2500 ms. Any positive cbData also brings a
        // round snapshot.
        case MESSGAE_FLIPTILE: {
            PacketBuffer flipPacket = new PacketBuffer(data);
            if( cbData > 100 ) {
                lastFlipTile = (byte) (cbData / 100);
                selfPanel.setTile(0, toSpriteIndex(lastFlipTile) - 1);
                selfBadge.setAction("翻精");
                sendMessage(105, cbData, null, 2500);
            }
            if( cbData > 0 ) {
                readRoundState(flipPacket, true);
            }
            break;
        }

        // A new turn: pending swap and discard are committed, the state becomes GAME_STATE_DRAWING
        // and a countdown of 20 starts for the named seat.
        case MESSGAE_GAME_STATE: {
            flushPendingCall();
            flushPendingDiscard();
            tileMenu.refresh();
            PacketBuffer statePacket = new PacketBuffer(data);
            turnInfo.bits = statePacket.readByte();
            currentSeat = turnInfo.bits;
            setState(GAME_STATE_DRAWING);
            stopTimer();
            drawTick = 0;
            startCountdown(currentSeat, 20);
            if( currentSeat == getMySeat() ) {
                if( isNoticeShown() ) {
                    sendMessage(MESSAGE_NOTICE, 0, null, 1000);
                    break;
                }
                ++idleCount;
                if( idleCount >= 3 ) {
                    idleCount = 0;
                    showNotice(true);
                    sendMessage(MESSAGE_NOTICE, 0, null, 1000);
                    break;
                }
                // A tile picked before our turn gets the discard button back, unless it is the
                // lastActionTile code.
                if( selectedTile > 0 && selectedTile != lastActionTile
                                && (selectedIndex >= 0 || claimedFromDiscard) ) {
                    chuButton.setVisibility(View.VISIBLE);
                }
            }
            break;
        }

        // Applies a discard. A parked draw is placed into pendingClaim, the hand model is rebuilt,
        // the discarded tile is marked 99 and rests on the discard slot, and settleClaimTiles
        // slides the hand into its new order.
        case MESSGAE_OUTCARD: {
            // queuedTile is tile*10 + seat, so tileNum receives the seat and cardColor the tile;
            // clearing queuedTile cancels the parked draw animation in message 203.
            if( queuedTile > 0 ) {
                byte tileNum = (byte) (queuedTile % 10);
                byte cardColor = (byte) (queuedTile / 10);
                if( cardColor / 10 != 5 ) {
                    pendingClaim.indexA = tileNum;
                    pendingClaim.indexB = cardColor;
                }
            }
            queuedTile = 0;
            hideActionButtons();
            tileMenu.refresh();
            chuButton.setVisibility(View.GONE);
            for( int i = 0; i < 4; ++i ) {
                seatBadges[i].refresh();
            }
            PacketBuffer discardPacket = new PacketBuffer(data);
            lastDiscard.indexA = discardPacket.readByte();
            lastDiscard.indexB = discardPacket.readByte();
            setState(GAME_STATE_WAITING);
            playTileSound((int) lastDiscard.indexA, lastDiscard.indexB);
            stopTimer();
            clearTimers();
            if( lastDiscard.indexA == getMySeat() ) {
                selectedIndex = -1;
                claimedFromDiscard = false;
            }
            // handLists is rebuilt from lowTable before the drawn tile is added and the discard
            // removed, giving the order settleClaimTiles animates to.
            syncHandModel(lastDiscard.indexA);
            byte pendingTile = 0;
            int offset = 0;
            if( pendingClaim.indexA >= 0 && pendingClaim.indexB > 0 ) {
                addTileToHand((int) pendingClaim.indexA, pendingClaim.indexB);
                // Discarding the drawn tile itself only drops pendingClaim; otherwise the discard
                // leaves the hand and the drawn tile flies in from the claim slot.
                if( lastDiscard.indexB == pendingClaim.indexB ) {
                    pendingClaim.indexA = -1;
                    pendingClaim.indexB = 0;
                } else {
                    pendingTile = pendingClaim.indexB;
                    removeTileForClaim(lastDiscard.indexA, (int) lastDiscard.indexB, -1);
                }
            } else {
                // With no drawn tile our hand shrinks by one, and drawSeatTiles centres the hand,
                // so every tile shifts by half a tile width.
                if( seatToView(lastDiscard.indexA) == 0 ) {
                    offset = showSheet.getFrameWidth() / 2;
                }
                removeTileForClaim(lastDiscard.indexA, (int) lastDiscard.indexB, -1);
            }
            showFixedTile(lastDiscard.indexA, lastDiscard.indexB);
            removeFromHand((int) lastDiscard.indexA, lastDiscard.indexB);
            settleClaimTiles(lastDiscard.indexA, pendingTile, offset);
            pendingClaim.indexA = -1;
            pendingClaim.indexB = 0;
            break;
        }

        // An accepted claim: any parked draw and the current discard reference are dropped and
        // timers stop before applyClaimResult, with the claimed tile from cbData.
        case MESSGAE_TIANTING:
            queuedTile = 0;
            lastDiscard.indexA = -1;
            lastDiscard.indexB = 0;
            hideActionButtons();
            flushPendingDiscard();
            stopTimer();
            clearTimers();
            applyClaimResult(new PacketBuffer(data), (byte) cbData);
            break;

        case MESSGAE_DRAWCARD: {
            PacketBuffer drawPacket = new PacketBuffer(data);
            byte seat = drawPacket.readByte();
            byte drawCard = drawPacket.readByte();
            queuedTile = 0;
            // While a discard still rests on its slot, the draw is parked in queuedTile and
            // started by message 203 once that discard reaches the pile; seat 1 drawing 27 parks
            // 271.
            if( lastDiscard.indexA >= 0 && lastDiscard.indexB > 0 ) {
                queuedTile = drawCard * 10 + seat;
            }
            flushPendingDiscard();
            hideActionButtons();
            tileMenu.refresh();
            lastDiscard.indexA = -1;
            lastDiscard.indexB = 0;
            remainingTiles--;
            setState(GAME_STATE_DISCARDING);
            if( queuedTile == 0 ) {
                addDrawnTile(seat, drawCard);
            }
            break;
        }

        // A seat shows one tile on its seat panel and sends it out of the hand; the tile in step
        // arrives later through flushPendingCall. Each swap takes one tile off the wall count.
        case MESSAGE_BROADCAST_DISCARD: {
            flushPendingCall();
            hideActionButtons();
            chuButton.setVisibility(View.GONE);
            for( int i = 0; i < 4; ++i ) {
                seatBadges[i].refresh();
            }
            PacketBuffer broadcastPacket = new PacketBuffer(data);
            discardInfo.lower = broadcastPacket.readByte();
            discardInfo.upper = broadcastPacket.readByte();
            discardInfo.step = broadcastPacket.readByte();
            remainingTiles--;
            seatGroups[seatToView(discardInfo.lower)].setTile(seatToView(discardInfo.lower), toSpriteIndex(discardInfo.upper) - 1);
            setState(GAME_STATE_SETTLING);
            playTileSound((int) discardInfo.lower, discardInfo.upper);
            stopTimer();
            clearTimers();
            if( discardInfo.lower == getMySeat() ) {
                selectedIndex = -1;
                claimedFromDiscard = false;
            }
            // A drawn tile still held apart is merged into the hand first, so the removal below
            // sees the whole hand.
            if( pendingClaim.indexA >= 0 && pendingClaim.indexB > 0 ) {
                if( pendingClaim.indexA == getMySeat() ) {
                    insertSortedTile(roundState.groups[pendingClaim.indexA].lowTable, pendingClaim.indexB);
                } else {
                    ++roundState.groups[pendingClaim.indexA].lowTable.count;
                }
                pendingClaim.indexA = -1;
                pendingClaim.indexB = 0;
            }
            if( discardInfo.lower == getMySeat() ) {
                removeTileFromList(roundState.groups[discardInfo.lower].lowTable, discardInfo.upper);
                break;
            }
            // Hidden hands only lose a count, guarded against going below zero.
            if( discardInfo.lower >= 0 && discardInfo.lower < 4
                            && roundState.groups[discardInfo.lower].lowTable.count > 0 ) {
                --roundState.groups[discardInfo.lower].lowTable.count;
            }
            break;
        }

        // Another seat's rule change opens the rules dialog unless this client has already agreed.
        case RESULT_SETTING_TAG: {
            byte seatId = new PacketBuffer(data).readByte();
            resultDialog.setSelection(cbData, false);
            if( seatId != getMySeat() && !resultDialog.isAgreeSetting() ) {
                resultDialog.showCentered();
            }
            break;
        }

        // First four ints: a nonzero value shows a tip at that seat. Next four: a positive value
        // is split as amount = value / 100, then the tens and units digits; 5023 gives amount 50
        // with 2 and 3. The chip sound plays once per packet.
        case MESSAGE_UPDATE_UI: {
            PacketBuffer uiPacket = new PacketBuffer(data);
            for( int i = 0; i < 4; i++ ) {
                int tip = uiPacket.readInt();
                if( tip != 0 ) {
                    showTipNode(i, tip);
                }
            }
            boolean firstChip = true;
            for( int i = 0; i < 4; i++ ) {
                int value = uiPacket.readInt();
                if( value > 0 ) {
                    int amount = value / 100;
                    moveMarker(value % 100 / 10, value % 10, amount);
                    if( firstChip ) {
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

    /**
     * Paints one frame: background stretched to the screen, the rule name box, seats, the round
     * label, then the base layers, seat names, piles and hands, and finally the dice roll or the
     * corner tile box. Later calls paint over earlier ones, and the pile and hand painters also
     * refresh the anchors used by animations and touch.
     */
    @Override
    public void onDrawGame(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        int screenW = GameUtils.getScreenWidth();
        int screenH = GameUtils.getScreenHeight();
        int bgW = backgroundBitmap.getWidth();
        int bgH = backgroundBitmap.getHeight();
        Rect bgSourceRect = new Rect(0, 0, bgW, bgH);
        Rect bgDstRect = new Rect(0, 0, screenW, screenH);
        canvas.drawBitmap(backgroundBitmap, bgSourceRect, bgDstRect, null);
        Paint paint = new Paint();
        paint.setTextSize(16.0F);
        // The same box, slightly enlarged, is the touch target that toggles the rules dialog in
        // onTouchEvent.
        RectF boxRect = new RectF(8, 9, 68, 38);
        paint.setColor(536870911);
        canvas.drawRoundRect(boxRect, 8.0F, 8.0F, paint);
        paint.setColor(1876946943);
        canvas.drawText(Session.getRuleName("Majiang"), 12, 29, paint);
        int logoW = (screenW - logoBitmap.getWidth()) / 2;
        int logoH = (screenH - logoBitmap.getHeight()) / 2 - 15;
        drawSeats(canvas);
        String windInfo = null;
        // bitsLeft 1 to 4 selects the round label; other values show none.
        if( roundState.bitsLeft == 1 ) {
            windInfo = "東风圈";
        } else if( roundState.bitsLeft == 2 ) {
            windInfo = "南风圈";
        } else if( roundState.bitsLeft == 3 ) {
            windInfo = "西风圈";
        } else if( roundState.bitsLeft == 4 ) {
            windInfo = "北风圈";
        }

        if( windInfo != null ) {
            paint.setAntiAlias(true);
            paint.setStrokeWidth(1.0F);
            paint.setTextSize(20.0F);
            int textWidth = (int) paint.measureText(windInfo);
            // The label is centred on where the logo bitmap would sit if centred, near its bottom
            // edge.
            int x = logoW + (logoBitmap.getWidth() - textWidth) / 2;
            int y = logoH + (logoBitmap.getHeight() - 15);
            boxRect.set(x - 16, y, textWidth + x + 16, y + 26);
            paint.setColor(638727254);
            canvas.drawRoundRect(boxRect, 10.0F, 10.0F, paint);
            paint.setColor(1876946943);
            canvas.drawText(windInfo, x, y + 20, paint);
        }

        drawTimer(canvas);
        drawCardRects(canvas);
        drawText(canvas);
        drawFlying(canvas);
        drawBackdrop(canvas);
        drawOverlay(canvas);
        drawSideTiles(canvas);
        drawSeatTiles(canvas);
        // Rolling dice: for six frames each valid die shows a random face at a random point near
        // the centre.
        if( getState() == GAME_STATE_DEALING ) {
            if( drawTick < 6 ) {
                ++drawTick;
                if( roundState.header[0] > 0 && roundState.header[0] <= 6 ) {
                    int face = GameUtils.nextRandom() % 6;
                    int diceX = screenW / 2 - 50 + GameUtils.nextRandom() % 100;
                    int diceY = screenH / 2 - 50 + GameUtils.nextRandom() % 100;
                    diceOrigins[0].set(diceX, diceY);
                    diceSheet.draw(canvas, 0, face, diceX, diceY, diceSheet.getFrameWidth() / 2, diceSheet.getFrameHeight() / 2);
                }
                if( roundState.header[1] > 0 && roundState.header[1] <= 6 ) {
                    int face = GameUtils.nextRandom() % 6;
                    int diceX = screenW / 2 - 80 + GameUtils.nextRandom() % 160;
                    int diceY = screenH / 2 - 60 + GameUtils.nextRandom() % 120;
                    // The second die is pushed 50 px right when it would land within 50 px of the
                    // first in both axes.
                    if( Math.abs(diceOrigins[0].x - diceX) < 50 && Math.abs(diceOrigins[0].y - diceY) < 50 ) {
                        diceX += 50;
                    }
                    diceOrigins[1].set(diceX, diceY);
                    diceSheet.draw(canvas, 0, face, diceX, diceY, diceSheet.getFrameWidth() / 2, diceSheet.getFrameHeight() / 2);
                }
            } else if( !selfPanel.isShown() ) {
                if( roundState.header[0] > 0 && roundState.header[0] <= 6 ) {
                    int face = roundState.header[0] - 1;
                    int diceX = diceOrigins[0].x;
                    int diceY = diceOrigins[0].y;
                    diceSheet.draw(canvas, 0, face, diceX, diceY, diceSheet.getFrameWidth() / 2, diceSheet.getFrameHeight() / 2);
                }
                if( roundState.header[1] > 0 && roundState.header[1] <= 6 ) {
                    int face = roundState.header[1] - 1;
                    int diceX = diceOrigins[1].x;
                    int diceY = diceOrigins[1].y;
                    diceSheet.draw(canvas, 0, face, diceX, diceY, diceSheet.getFrameWidth() / 2, diceSheet.getFrameHeight() / 2);
                }
            }
        } else if( lastActionTile > 0 || lastFlipTile > 0 ) {
            int tileW = outSheets[0].getFrameWidth();
            int tileH = outSheets[0].getFrameHeight();
            int boxX = GameUtils.getScreenWidth() - tileW - 7;
            paint.setStrokeWidth(2.0F);
            paint.setColor(1601739452);
            boxRect.set(boxX, 51, boxX + tileW + 2, 52 + tileH + 16);
            canvas.drawRoundRect(boxRect, 3.0F, 3.0F, paint);
            byte actionIndex = toSpriteIndex(lastActionTile);
            byte shownIndex = lastActionTile == 0 && lastFlipTile > 0 ? toSpriteIndex(lastFlipTile) : actionIndex;
            bigOutSheets[0].draw(canvas, 0, shownIndex - 1, boxX + 1, 53, tileW, tileH);
            paint.setTextSize(9.0F);
            paint.setStrokeWidth(0.0F);
            paint.setColor(-256);
            if( lastActionTile == 0 && lastFlipTile > 0 ) {
                canvas.drawText("翻精", boxX + 1, 52 + tileH + 11, paint);
            } else {
                canvas.drawText("癞子", boxX + 1, 52 + tileH + 11, paint);
            }
        }
    }

    /**
     * Removes a code from our own handLists by shifting, returning false when absent; hidden seats
     * only lose a count when they have one.
     */
    boolean removeFromHand(int seat, byte tile) {
        boolean flag = false;
        if( handLists[seat].count >= 1 ) {
            if( seat == getMySeat() ) {
                int k = 0;
                for( ; k < handLists[seat].count; ++k ) {
                    if( tile == handLists[seat].lengths[k] ) {
                        for( int i = k; i < handLists[seat].count - 1; ++i ) {
                            handLists[seat].lengths[i] = handLists[seat].lengths[i + 1];
                        }
                        break;
                    }
                }
                if( k != handLists[seat].count ) {
                    handLists[seat].lengths[handLists[seat].count - 1] = 0;
                    --handLists[seat].count;
                    flag = true;
                }
                return flag;
            }
            --handLists[seat].count;
            flag = true;
        }
        return flag;
    }

    /**
     * Opens the sound dialog centred.
     */
    @Override
    public void onRefreshData() {
        endDialog.showCentered();
    }

    /**
     * Rebuilds handLists from lowTable without the 99 marks: {11,99,15} gives {11,15} with count
     * 2.
     */
    void syncHandModel(byte seat) {
        handLists[seat].count = 0;
        for( int i = 0; i < roundState.groups[seat].lowTable.count; ++i ) {
            if( roundState.groups[seat].lowTable.lengths[i] != 99 ) {
                handLists[seat].lengths[handLists[seat].count] = roundState.groups[seat].lowTable.lengths[i];
                ++handLists[seat].count;
            }
        }
    }

    /**
     * Applies a status snapshot. A null or 4-byte payload means no round: the rules dialog and the
     * lobby buttons come up. Anything longer restores a round in progress after settle has reset
     * local state.
     */
    @Override
    public void onStatusPacket(byte[] data, int dataSize) {
        super.onStatusPacket(data, dataSize);
        drawTick = 0;
        idleCount = 0;
        queuedTile = 0;
        PacketBuffer packet = new PacketBuffer(data);
        if( data == null || data.length == 4 ) {
            remainingTiles = 0;
            roundState.lastBit = -1;
            int mode = packet.readInt();
            if( resultDialog != null ) {
                // A mode of 0 or more is the table's current rule, shown unless already agreed. A
                // negative mode offers the saved rules: shown unless saving is set, otherwise sent
                // straight back through sendResultChoice.
                resultDialog.setSelection(mode >= 0 ? mode : resultDialog.getSavedRules(), mode >= 0 ? false : true);
                if( mode >= 0 ) {
                    if( !resultDialog.isAgreeSetting() ) {
                        resultDialog.showCentered();
                    }
                } else if( !resultDialog.isSaveSetting() ) {
                    resultDialog.showCentered();
                } else {
                    sendResultChoice(resultDialog.getCurrentRules());
                }
            }

            for( int i = 0; i < 4; ++i ) {
                lastDiscardMarks[i] = 0;
                handCounts[i] = 0;
            }

            startButton.setVisibility(View.VISIBLE);
            if( hasRoomNo() ) {
                wxyqButton.setVisibility(View.VISIBLE);
                changeDeskButton.setVisibility(View.GONE);
            } else {
                changeDeskButton.setVisibility(View.VISIBLE);
                wxyqButton.setVisibility(View.GONE);
            }
            invalidate();
        } else {
            settle();
            // setState runs before readClaimState so a waiting snapshot restores the acting seat.
            setState(packet.readInt());
            packet.readInt();
            readRoundState(packet, true);
            readClaimState(packet);
            int hasAction = packet.readInt();
            turnInfo.bits = packet.readByte();
            if( getState() == GAME_STATE_DRAWING ) {
                currentSeat = turnInfo.bits;
            }

            // Both branches consume two single bytes, one more byte and an int, so the hand counts
            // that follow stay aligned.
            if( hasAction > 0 ) {
                lastDiscard.indexA = packet.readByte();
                lastDiscard.indexB = packet.readByte();
                packet.readByte();
                packet.readInt();
            } else {
                lastDiscard.indexA = -1;
                lastDiscard.indexB = 0;
                packet.readByte();
                packet.readByte();
                packet.readByte();
                packet.readInt();
            }

            for( int i = 0; i < 4; ++i ) {
                handCounts[i] = packet.readByte();
            }

            // After the counts come the rule mode, the flip and action tile codes and two skipped
            // bytes.
            resultDialog.setSelection(packet.readInt(), false);
            lastFlipTile = packet.readByte();
            lastActionTile = packet.readByte();
            packet.readByte();
            packet.readByte();
            pendingClaim.indexA = -1;
            pendingClaim.indexB = 0;
            if( currentSeat == getMySeat() && getState() == GAME_STATE_DRAWING ) {
                startCountdown(currentSeat, 20);
            }

            invalidate();
        }
    }

    /**
     * Opens the theme dialog centred.
     */
    @Override
    public void showThemeSettings() {
        startDialog.showCentered();
    }

    /**
     * During a round, copies handLists over lowTable, which also removes any 99 marks. With no
     * round, lowTable may hold revealed hands from readSettlement, so it is only compacted in
     * place.
     */
    void saveHandModel(byte seat) {
        if( getState() <= 0 ) {
            removeMarkedTiles(seat);
        } else {
            roundState.groups[seat].lowTable.count = handLists[seat].count;
            for( int i = 0; i < handLists[seat].count; ++i ) {
                roundState.groups[seat].lowTable.lengths[i] = handLists[seat].lengths[i];
            }
        }
    }

    /**
     * Paints a name plate for each used seat, the dealer and wind icons while a round label is
     * set, and the desk number when a room number exists, before the base class paints its layer.
     */
    @Override
    public void drawFlying(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(-16777216);
        paint.setAntiAlias(true);

        for( int i = 0; i < 4; ++i ) {
            if( isSeatUsed(i) ) {
                int viewPos = seatToView(i);
                int centerX = getSeatPosition(viewPos).x - 5;
                int centerY = getSeatPosition(viewPos).y + 64;
                int nameWidth = (int) paint.measureText(getSeatName(i));
                paint.setColor(638727254);
                canvas.drawRoundRect(new RectF(centerX, centerY - 12, centerX + 60, centerY + 5), 6.0F, 6.0F, paint);
                paint.setColor(-1075843073);
                // Names wider than the 60 px plate are cut to their first five characters; shorter
                // ones are centred.
                if( nameWidth > 60 ) {
                    canvas.drawText(getSeatName(i).substring(0, 5), centerX, centerY, paint);
                } else {
                    canvas.drawText(getSeatName(i), centerX + (60 - nameWidth) / 2, centerY, paint);
                }

                if( roundState.bitsLeft > 0 ) {
                    int dealerX = getSeatPosition(viewPos).x + 1;
                    int dealerY = getSeatPosition(viewPos).y + 50 - windBitmaps[0].getHeight() - 1;
                    if( roundState.lastBit == i ) {
                        canvas.drawBitmap(dealerBitmap, dealerX, dealerY, null);
                    }
                    int iconX = getSeatPosition(viewPos).x + 50 - dealerBitmap.getWidth() - 1;
                    int iconY = getSeatPosition(viewPos).y + 50 - dealerBitmap.getHeight() - 1;
                    // The wind icon rotates from the dealer: with round 2, dealer seat 1 and seat
                    // 3, (1 + 3 + 4 - 1) % 4 = 3 picks windBitmaps[3], and the dealer gets round
                    // minus 1.
                    int windIndex = (roundState.bitsLeft - 1 + i + 4 - roundState.lastBit) % 4;
                    canvas.drawBitmap(windBitmaps[windIndex], iconX, iconY, null);
                }
            }
        }

        if( roomNo > 0 ) {
            paint.setColor(1610612735);
            String deskText = "桌号:" + roomNo;
            int deskWidth = (int) paint.measureText(deskText);
            canvas.drawText(deskText, GameUtils.getScreenWidth() - deskWidth - 50, GameUtils.getScreenHeight() - 11, paint);
        }

        super.drawFlying(canvas);
    }

    /**
     * Debug log only; used for the oversize-hand warning in drawSeatTiles.
     */
    void showMessage(String msg) {
        GameUtils.logDebug(msg);
    }

    /**
     * Screen coordinate of hand slot index: x for views 0 and 2, y for 1 and 3. Example: view 0,
     * origin 131, tileWidth 40, index 3 gives 251.
     */
    int getSlotX(int seat, int index) {
        return seat == 0 ? seatOrigins[seat].x + getTileWidth() * index
                        : seat == 2 ? seatOrigins[seat].x - faceWidths[seat] * index
                        : seat == 1 ? seatOrigins[seat].y - faceHeights[seat] * index
                        : seat == 3 ? seatOrigins[seat].y + faceHeights[seat] * index : 0;
    }

    /**
     * Finds where a kong tile lands on an existing peng by walking the melds from last to first,
     * back from meldOrigins, the end of the meld row. Each step first moves to a landing cell,
     * stops if that meld is a peng whose first tile is cursor, or else steps past the rest of the
     * meld and its gap. Side views use a fixed 17 px cell. Example for view 0: meldOrigins.x 300,
     * cell 30, two melds, target the first: 295, then 235, then 200, then 140, the middle tile of
     * the first meld.
     */
    int getSlotEdge(int seat, int cursor) {
        int pos = seatToView(seat);
        int pixelX = meldOrigins[pos].x;
        int offsetY = meldOrigins[pos].y;
        int cellRadius = getFaceSheetWidth(pos);
        if( pos == 1 || pos == 3 ) {
            cellRadius = 17;
        }

        if( roundState.groups[seat].cursor > 0 ) {
            if( pos == 0 ) {
                pixelX -= 5;
            } else if( pos == 2 ) {
                pixelX += 3;
            } else if( pos == 1 ) {
                offsetY += 7;
            } else {
                offsetY -= 7;
            }
        }

        for( int i = roundState.groups[seat].cursor - 1; i >= 0; --i ) {
            if( pos == 0 ) {
                pixelX -= cellRadius * 2;
            } else if( pos == 2 ) {
                pixelX += cellRadius;
            } else if( pos == 1 ) {
                offsetY += cellRadius;
            } else {
                offsetY -= cellRadius * 2;
            }

            if( cursor == roundState.groups[seat].channels[i].buffer[0]
                            && roundState.groups[seat].channels[i].index == 2 ) {
                break;
            }

            if( pos == 0 ) {
                pixelX -= cellRadius + 5;
            } else if( pos == 2 ) {
                pixelX += cellRadius + 3;
            } else if( pos == 1 ) {
                offsetY += cellRadius + 7;
            } else {
                offsetY -= cellRadius + 7;
            }
        }

        return pos == 0 || pos == 2 ? pixelX : offsetY;
    }

    /**
     * Paints the remaining-tile counter and, per seat, melds, hand and drawn tile, laid out by
     * view position: 0 bottom left to right, 1 right side, 2 top right to left, 3 left side. In
     * the same pass it stores meldOrigins, seatOrigins, claimOrigins, handRect and discardRect,
     * which the animation and touch code read later. Other seats' hands are backs unless no round
     * is running.
     */
    void drawSeatTiles(Canvas canvas) {
        int screenW = GameUtils.getScreenWidth();
        int screenH = GameUtils.getScreenHeight();
        int tileW = showSheet.getFrameWidth();
        int tileH = showSheet.getFrameHeight();
        boolean faceUp = getState() <= 0;
        RectF counterRect = new RectF();
        Paint paint = new Paint();
        // The counter box sits one step left of the corner tile box, and moves half a step right
        // when no flip or action tile is shown. Example: sheet width 30 gives boxStep 34 and boxX
        // at width - 70, or width - 54 when alone.
        if( remainingTiles > 0 && getState() != GAME_STATE_DEALING ) {
            int boxStep = outSheets[0].getFrameWidth() + 4;
            int boxX = GameUtils.getScreenWidth() - outSheets[0].getFrameWidth() - 6 - boxStep;
            if( lastActionTile == 0 && lastFlipTile == 0 ) {
                boxX += boxStep / 2 - 1;
            }
            counterRect.set(boxX - 1, 51, outSheets[0].getFrameWidth() + boxX + 3, outSheets[0].getFrameHeight() + 52 + 16);
            paint.setColor(1601739452);
            paint.setStrokeWidth(2.0F);
            paint.setAntiAlias(true);
            canvas.drawRoundRect(counterRect, 3.0F, 3.0F, paint);
            backSprite.draw(canvas, 0, 0, boxX + 1, 53, backBitmap.getWidth(), backBitmap.getHeight());
            int textX = boxX + 2;
            if( remainingTiles < 10 ) {
                textX += 3;
            }
            paint.setColor(-1);
            paint.setTextSize(12.0F);
            if( remainingTiles < 100 ) {
                canvas.drawText("" + remainingTiles, textX + 1, 67, paint);
            }
            textX -= 2;
            if( remainingTiles < 10 ) {
                textX -= 3;
            }
            paint.setColor(-1);
            paint.setStrokeWidth(0.0F);
            paint.setTextSize(9.0F);
            textX++;
            canvas.drawText("余牌", textX, outSheets[0].getFrameHeight() + 52 + 11, paint);
        }

        RectF markRect = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
        for( int seat = 0; seat < 4; seat++ ) {
            int pos = seatToView(seat);
            byte count = roundState.groups[seat].lowTable.count;
            // lowTable holds 19 slots, so larger counts are logged and clamped.
            if( count > 19 ) {
                showMessage("异常： num = " + (int) count);
                count = 19;
            }
            int stepY = 16;
            if( pos == 0 ) {
                int handStep = showSheet.getFrameWidth();
                int handWidth = handStep * count + (handStep * 3 + 5) * roundState.groups[seat].cursor;
                // The hand plus melds are centred in the width less 65, then moved 46 right.
                // Example: width 800, step 40, 11 tiles and one meld: (800-65-565)/2+46 = 131.
                int x = (screenW - 65 - handWidth) / 2 + 46;
                int meldStep = outSheets[pos].getFrameWidth();
                int meldY = screenH - tileH - 4 + 9;
                for( int m = 0; m < roundState.groups[seat].cursor; m++ ) {
                    int meldEnd;
                    // Index 16 melds show three backs with the middle face raised 6 px.
                    if( roundState.groups[seat].channels[m].index == 16 ) {
                        backSprite.draw(canvas, 0, 0, x, meldY, backBitmap.getWidth(), backBitmap.getHeight());
                        int midX = x + meldStep;
                        backSprite.draw(canvas, 0, 0, midX, meldY, backBitmap.getWidth(), backBitmap.getHeight());
                        byte middle = toSpriteIndex(roundState.groups[seat].channels[m].buffer[1]);
                        bigOutSheets[pos].draw(canvas, 0, middle - 1, midX, meldY - 6, outSheets[pos].getFrameWidth(), outSheets[pos].getFrameHeight());
                        int lastX = midX + meldStep;
                        backSprite.draw(canvas, 0, 0, lastX, meldY, backBitmap.getWidth(), backBitmap.getHeight());
                        meldEnd = lastX + meldStep;
                    } else {
                        byte first = toSpriteIndex(roundState.groups[seat].channels[m].buffer[0]);
                        bigOutSheets[pos].draw(canvas, 0, first - 1, x, meldY, outSheets[pos].getFrameWidth(), outSheets[pos].getFrameHeight());
                        int midX = x + meldStep;
                        int middle = toSpriteIndex(roundState.groups[seat].channels[m].buffer[1]);
                        bigOutSheets[pos].draw(canvas, 0, middle - 1, midX, meldY, outSheets[pos].getFrameWidth(), outSheets[pos].getFrameHeight());
                        // Kongs of index 8 or 4 show a fourth tile: decrementing middle turns it
                        // into the same 0-based frame as middle - 1, drawn 4 px above the middle
                        // tile.
                        if( roundState.groups[seat].channels[m].index == 8 || roundState.groups[seat].channels[m].index == 4 ) {
                            middle--;
                            bigOutSheets[pos].draw(canvas, 0, middle, midX, meldY - 4, outSheets[pos].getFrameWidth(), outSheets[pos].getFrameHeight());
                        }
                        int lastX = midX + meldStep;
                        byte last = toSpriteIndex(roundState.groups[seat].channels[m].buffer[2]);
                        bigOutSheets[pos].draw(canvas, 0, last - 1, lastX, meldY, outSheets[pos].getFrameWidth(), outSheets[pos].getFrameHeight());
                        meldEnd = lastX + meldStep;
                    }
                    x = meldEnd + 5;
                }
                meldOrigins[pos].x = x;
                meldOrigins[pos].y = meldY;
                int handY = meldY - 9;
                handRect.set(x, handY, handStep * count + x, handY + tileH);
                boolean marked = false;
                seatOrigins[pos].x = x;
                seatOrigins[pos].y = handY;
                // A 99 slot still advances x, leaving a gap where a sliding tile will land, so
                // slot indices here match lowTable indices.
                for( int t = 0; t < count; t++ ) {
                    if( roundState.groups[seat].lowTable.lengths[t] == 99 ) {
                        x += handStep;
                    } else {
                        int lift;
                        if( selectedIndex == t ) {
                            lift = -10;
                        } else {
                            lift = 0;
                        }
                        byte code = roundState.groups[seat].lowTable.lengths[t];
                        byte sprite = toSpriteIndex(roundState.groups[seat].lowTable.lengths[t]);
                        if( !tingLocked ) {
                            showSheetFront.draw(canvas, 0, sprite - 1, x, handY + lift, tileW, tileH);
                        } else {
                            showSheetBack.draw(canvas, 0, sprite - 1, x, handY + lift, tileW, tileH);
                        }
                        if( roundState.groups[seat].lowTable.lengths[t] == lastActionTile ) {
                            canvas.drawBitmap(jingMask, x, handY + lift, null);
                        }
                        // Only the first tile matching the seat's mark gets the fu mask.
                        if( lastDiscardMarks[seat] > 0 && !marked && code == lastDiscardMarks[seat] ) {
                            marked = true;
                            markRect.set(x - 1, handY - 1, x + tileW + 1, handY + tileH + 1);
                            canvas.drawBitmap(fuMask, x, handY + lift, null);
                        }
                        x += handStep;
                    }
                }
                int claimLift = 0;
                // The drawn tile sits 10 px right of the hand; discardRect is its touch area.
                if( pendingClaim.indexA == seat && pendingClaim.indexB > 0 ) {
                    discardRect.set(x + 10, handY, x + 10 + handWidth, handY + tileH);
                    byte sprite = toSpriteIndex(pendingClaim.indexB);
                    if( claimedFromDiscard ) {
                        claimLift = -10;
                    }
                    showSheetFront.draw(canvas, 0, sprite - 1, x + 10, handY + claimLift, tileW, tileH);
                    if( pendingClaim.indexB == lastActionTile ) {
                        canvas.drawBitmap(jingMask, x + 10, handY + claimLift, null);
                    }
                }
                // claimOrigins is set with or without a drawn tile so draw animations know where
                // to land.
                claimOrigins[pos].x = x + 10;
                claimOrigins[pos].y = claimLift + handY;
            } else if( pos == 1 ) {
                int standX = screenW - standBitmap.getWidth() - 15;
                int handTop = (screenH - 60 - 16 * count) / 2 + 30;
                int meldX = standX - 6;
                int m = 0;
                int meldY = screenH - 43;
                while( m < roundState.groups[seat].cursor ) {
                    int top = meldY - 51;
                    int meldEnd;
                    if( roundState.groups[seat].channels[m].index == 16 ) {
                        backSpriteAlt.draw(canvas, 0, 0, meldX, top, backBitmapAlt.getWidth(), backBitmapAlt.getHeight());
                        int midY = top + 17;
                        backSpriteAlt.draw(canvas, 0, 0, meldX, midY, backBitmapAlt.getWidth(), backBitmapAlt.getHeight());
                        if( faceUp ) {
                            byte middle = toSpriteIndex(roundState.groups[seat].channels[m].buffer[1]);
                            bigOutSheets[pos].draw(canvas, 0, middle - 1, meldX, midY - 6, outSheets[pos].getFrameWidth(), outSheets[pos].getFrameHeight());
                        } else {
                            backSpriteAlt.draw(canvas, 0, 0, meldX, midY - 6, backBitmapAlt.getWidth(), backBitmapAlt.getHeight());
                        }
                        int lastY = midY + 17;
                        backSpriteAlt.draw(canvas, 0, 0, meldX, lastY, backBitmapAlt.getWidth(), backBitmapAlt.getHeight());
                        meldEnd = lastY + 17;
                    } else {
                        byte first = toSpriteIndex(roundState.groups[seat].channels[m].buffer[0]);
                        bigOutSheets[pos].draw(canvas, 0, first - 1, meldX, top, outSheets[pos].getFrameWidth(), outSheets[pos].getFrameHeight());
                        int midY = top + 17;
                        int middle = toSpriteIndex(roundState.groups[seat].channels[m].buffer[1]);
                        bigOutSheets[pos].draw(canvas, 0, middle - 1, meldX, midY, outSheets[pos].getFrameWidth(), outSheets[pos].getFrameHeight());
                        if( roundState.groups[seat].channels[m].index == 8 || roundState.groups[seat].channels[m].index == 4 ) {
                            middle--;
                            bigOutSheets[pos].draw(canvas, 0, middle, meldX, midY - 4, outSheets[pos].getFrameWidth(), outSheets[pos].getFrameHeight());
                        }
                        int lastY = midY + 17;
                        byte last = toSpriteIndex(roundState.groups[seat].channels[m].buffer[2]);
                        bigOutSheets[pos].draw(canvas, 0, last - 1, meldX, lastY, outSheets[pos].getFrameWidth(), outSheets[pos].getFrameHeight());
                        meldEnd = lastY + 17;
                    }
                    m++;
                    // Each meld uses 51 px plus a 7 px gap, so the next starts 58 px higher.
                    meldY = meldEnd - 58;
                }
                meldOrigins[pos].x = meldX;
                meldOrigins[pos].y = meldY;
                int handX = screenW - 70;
                if( screenW > 480 ) {
                    handX = screenW - 83;
                }
                int step;
                if( faceUp ) {
                    step = 17;
                } else {
                    step = 16;
                }
                // Centres the column: height 480, step 16 and 13 tiles give (480-208)/2 - 16 + 6 =
                // 126.
                int handY = (screenH - step * count) / 2 - step + 6;
                claimOrigins[pos].x = handX;
                claimOrigins[pos].y = handY - step - 6;
                if( pendingClaim.indexA == seat && pendingClaim.indexB > 0 ) {
                    standSprite.draw(canvas, 0, 0, handX, handY - step - 6, standBitmap.getWidth(), standBitmap.getHeight());
                }
                boolean marked = false;
                int sheetW = outSheets[pos].getFrameWidth();
                seatOrigins[pos].x = handX;
                seatOrigins[pos].y = handY;
                for( int t = 0; t < count; t++ ) {
                    if( roundState.groups[seat].lowTable.lengths[t] == 99 ) {
                        handY += step;
                    } else {
                        if( faceUp ) {
                            byte code = roundState.groups[seat].lowTable.lengths[t];
                            byte sprite = toSpriteIndex(roundState.groups[seat].lowTable.lengths[t]);
                            bigOutSheets[pos].draw(canvas, 0, sprite - 1, handX, handY, outSheets[pos].getFrameWidth(), outSheets[pos].getFrameHeight());
                            if( lastDiscardMarks[seat] > 0 && !marked && code == lastDiscardMarks[seat] ) {
                                marked = true;
                                markRect.set(handX - 1, handY - 1, handX + sheetW + 1, handY + step + 1);
                                canvas.drawBitmap(fuMask1, handX, handY, null);
                            }
                            if( roundState.groups[seat].lowTable.lengths[t] == lastActionTile ) {
                                canvas.drawBitmap(jingMask1, handX, handY, null);
                            }
                        } else {
                            standSprite.draw(canvas, 0, 0, handX, handY, standBitmap.getWidth(), standBitmap.getHeight());
                        }
                        handY += step;
                    }
                }
            } else if( pos == 2 ) {
                int width = standBitmapAlt.getWidth();
                int handSpan = width * count;
                int x = screenW - 84;
                if( screenW > 480 ) {
                    x -= 18;
                }
                int meldStep = outSheets[pos].getFrameWidth();
                for( int m = 0; m < roundState.groups[seat].cursor; m++ ) {
                    int meldEnd;
                    if( roundState.groups[seat].channels[m].index == 16 ) {
                        backSprite.draw(canvas, 0, 0, x, 5, backBitmap.getWidth(), backBitmap.getHeight());
                        int midX = x - meldStep;
                        backSprite.draw(canvas, 0, 0, midX, 5, backBitmap.getWidth(), backBitmap.getHeight());
                        if( faceUp ) {
                            byte middle = toSpriteIndex(roundState.groups[seat].channels[m].buffer[1]);
                            bigOutSheets[pos].draw(canvas, 0, middle - 1, midX, -1, outSheets[pos].getFrameWidth(), outSheets[pos].getFrameHeight());
                        } else {
                            backSprite.draw(canvas, 0, 0, midX, -1, backBitmap.getWidth(), backBitmap.getHeight());
                        }
                        int lastX = midX - meldStep;
                        backSprite.draw(canvas, 0, 0, lastX, 5, backBitmap.getWidth(), backBitmap.getHeight());
                        meldEnd = lastX - meldStep;
                    } else {
                        byte first = toSpriteIndex(roundState.groups[seat].channels[m].buffer[0]);
                        bigOutSheets[pos].draw(canvas, 0, first - 1, x, 5, outSheets[pos].getFrameWidth(), outSheets[pos].getFrameHeight());
                        int midX = x - meldStep;
                        int middle = toSpriteIndex(roundState.groups[seat].channels[m].buffer[1]);
                        bigOutSheets[pos].draw(canvas, 0, middle - 1, midX, 5, outSheets[pos].getFrameWidth(), outSheets[pos].getFrameHeight());
                        if( roundState.groups[seat].channels[m].index == 8 || roundState.groups[seat].channels[m].index == 4 ) {
                            middle--;
                            bigOutSheets[pos].draw(canvas, 0, middle, midX, 1, outSheets[pos].getFrameWidth(), outSheets[pos].getFrameHeight());
                        }
                        int lastX = midX - meldStep;
                        byte last = toSpriteIndex(roundState.groups[seat].channels[m].buffer[2]);
                        bigOutSheets[pos].draw(canvas, 0, last - 1, lastX, 5, outSheets[pos].getFrameWidth(), outSheets[pos].getFrameHeight());
                        meldEnd = lastX - meldStep;
                    }
                    x = meldEnd - 3;
                }
                meldOrigins[pos].x = x;
                meldOrigins[pos].y = 5;
                // Face-up hands step by the out sheet width instead of the stand width.
                if( faceUp ) {
                    width = outSheets[pos].getFrameWidth();
                }
                x -= 3;
                boolean marked = false;
                int sheetW = outSheets[pos].getFrameWidth();
                int sheetH = outSheets[pos].getFrameHeight();
                seatOrigins[pos].x = x;
                seatOrigins[pos].y = 7;
                for( int t = 0; t < count; t++ ) {
                    if( roundState.groups[seat].lowTable.lengths[t] == 99 ) {
                        x -= width;
                    } else {
                        if( faceUp ) {
                            byte code = roundState.groups[seat].lowTable.lengths[t];
                            byte sprite = toSpriteIndex(roundState.groups[seat].lowTable.lengths[t]);
                            bigOutSheets[pos].draw(canvas, 0, sprite - 1, x, 7, outSheets[pos].getFrameWidth(), outSheets[pos].getFrameHeight());
                            if( lastDiscardMarks[seat] > 0 && !marked && code == lastDiscardMarks[seat] ) {
                                marked = true;
                                markRect.set(x - 1, 6, x + sheetW + 1, sheetH + 7 + 1);
                                canvas.drawBitmap(fuMask2, x, 7, null);
                            }
                            if( roundState.groups[seat].lowTable.lengths[t] == lastActionTile ) {
                                canvas.drawBitmap(jingMask2, x, 7, null);
                            }
                        } else {
                            standSpriteAlt.draw(canvas, 0, 0, x, 7, standBitmapAlt.getWidth(), standBitmapAlt.getHeight());
                        }
                        x -= width;
                    }
                }
                if( pendingClaim.indexA == seat && pendingClaim.indexB > 0 ) {
                    standSpriteAlt.draw(canvas, 0, 0, x - 3, 7, standBitmapAlt.getWidth(), standBitmapAlt.getHeight());
                }
                claimOrigins[pos].x = x - 3;
                claimOrigins[pos].y = 7;
            } else if( pos == 3 ) {
                int y = 8;
                if( roundState.groups[seat].cursor <= 2 ) {
                    y = 40;
                }
                for( int m = 0; m < roundState.groups[seat].cursor; m++ ) {
                    int meldEnd;
                    if( roundState.groups[seat].channels[m].index == 16 ) {
                        backSpriteAlt.draw(canvas, 0, 0, 10, y, backBitmapAlt.getWidth(), backBitmapAlt.getHeight());
                        int midY = y + 17;
                        backSpriteAlt.draw(canvas, 0, 0, 10, midY, backBitmapAlt.getWidth(), backBitmapAlt.getHeight());
                        if( faceUp ) {
                            byte middle = toSpriteIndex(roundState.groups[seat].channels[m].buffer[1]);
                            bigOutSheets[pos].draw(canvas, 0, middle - 1, 10, midY - 6, outSheets[pos].getFrameWidth(), outSheets[pos].getFrameHeight());
                        } else {
                            backSpriteAlt.draw(canvas, 0, 0, 10, midY - 6, backBitmapAlt.getWidth(), backBitmapAlt.getHeight());
                        }
                        int lastY = midY + 17;
                        backSpriteAlt.draw(canvas, 0, 0, 10, lastY, backBitmapAlt.getWidth(), backBitmapAlt.getHeight());
                        meldEnd = lastY + 17;
                    } else {
                        byte first = toSpriteIndex(roundState.groups[seat].channels[m].buffer[0]);
                        bigOutSheets[pos].draw(canvas, 0, first - 1, 10, y, outSheets[pos].getFrameWidth(), outSheets[pos].getFrameHeight());
                        int midY = y + 17;
                        int middle = toSpriteIndex(roundState.groups[seat].channels[m].buffer[1]);
                        bigOutSheets[pos].draw(canvas, 0, middle - 1, 10, midY, outSheets[pos].getFrameWidth(), outSheets[pos].getFrameHeight());
                        if( roundState.groups[seat].channels[m].index == 8 || roundState.groups[seat].channels[m].index == 4 ) {
                            middle--;
                            bigOutSheets[pos].draw(canvas, 0, middle, 10, midY - 4, outSheets[pos].getFrameWidth(), outSheets[pos].getFrameHeight());
                        }
                        int lastY = midY + 17;
                        byte last = toSpriteIndex(roundState.groups[seat].channels[m].buffer[2]);
                        bigOutSheets[pos].draw(canvas, 0, last - 1, 10, lastY, outSheets[pos].getFrameWidth(), outSheets[pos].getFrameHeight());
                        meldEnd = lastY + 17;
                    }
                    y = meldEnd + 7;
                }
                meldOrigins[pos].x = 10;
                meldOrigins[pos].y = y;
                int handX = 60;
                if( screenW > 480 ) {
                    handX = 75;
                }
                // Face-up hands move 16 px left and use a 17 px step.
                if( faceUp ) {
                    handX -= 16;
                    stepY = 17;
                }
                int handY = (screenH - stepY * count) / 2 - stepY;
                boolean marked = false;
                int sheetW = outSheets[pos].getFrameWidth();
                seatOrigins[pos].x = handX;
                seatOrigins[pos].y = handY;
                for( int t = 0; t < count; t++ ) {
                    if( roundState.groups[seat].lowTable.lengths[t] == 99 ) {
                        handY += stepY;
                    } else {
                        if( faceUp ) {
                            byte code = roundState.groups[seat].lowTable.lengths[t];
                            byte sprite = toSpriteIndex(roundState.groups[seat].lowTable.lengths[t]);
                            bigOutSheets[pos].draw(canvas, 0, sprite - 1, handX, handY, outSheets[pos].getFrameWidth(), outSheets[pos].getFrameHeight());
                            if( lastDiscardMarks[seat] > 0 && !marked && code == lastDiscardMarks[seat] ) {
                                marked = true;
                                markRect.set(handX - 1, handY - 1, handX + sheetW + 1, handY + stepY + 1);
                                canvas.drawBitmap(fuMask3, handX, handY, null);
                            }
                            if( roundState.groups[seat].lowTable.lengths[t] == lastActionTile ) {
                                canvas.drawBitmap(jingMask3, handX, handY, null);
                            }
                        } else {
                            standSpriteThird.draw(canvas, 0, 0, handX, handY, standBitmapThird.getWidth(), standBitmapThird.getHeight());
                        }
                        handY += stepY;
                    }
                }
                if( pendingClaim.indexA == seat && pendingClaim.indexB > 0 ) {
                    standSpriteThird.draw(canvas, 0, 0, handX, handY + 10, standBitmapThird.getWidth(), standBitmapThird.getHeight());
                }
                claimOrigins[pos].x = handX;
                claimOrigins[pos].y = handY + 10;
            }
        }
    }

    /**
     * Places the four seat icons at the bottom left, right middle, top and left middle, each 50 x
     * 50, then the seat badges, the menu and the text position.
     */
    @Override
    public void onCreateViews() {
        super.onCreateViews();
        int screenW = GameUtils.getScreenWidth();
        int screenH = GameUtils.getScreenHeight();
        setSeatRect(0, 7, screenH - 73, 50, 50);
        setSeatRect(1, screenW - 56, screenH / 2 - 36, 50, 50);
        setSeatRect(2, screenW / 2 - 156, 7, 50, 50);
        setSeatRect(3, 7, screenH / 2 - 36, 50, 50);
        setIconPosition(0, 1, getSeatPosition(0).x + 50, getSeatPosition(0).y + 45);
        setIconPosition(1, 4, getSeatPosition(1).x, getSeatPosition(1).y + 5);
        setIconPosition(2, 3, getSeatPosition(2).x + 50, getSeatPosition(2).y + 5);
        setIconPosition(3, 3, getSeatPosition(3).x + 50, getSeatPosition(3).y + 5);
        setMenuRect(screenW - 49, 5);
        setTextPos(screenW - 40, screenH - 13);
    }

    /**
     * Paints each seat's pile in groups of eight and stores handEnds, the next free slot, where
     * showPendingDiscard sends the next discard. View 0 rows rise from above our hand, view 2 rows
     * fall from the top, and views 1 and 3 use columns.
     */
    void drawSideTiles(Canvas canvas) {
        int screenW = GameUtils.getScreenWidth();
        int screenH = GameUtils.getScreenHeight();
        showSheet.getFrameWidth();
        showSheet.getFrameHeight();

        for( int i = 0; i < 4; ++i ) {
            int seat = seatToView(i);
            byte count = roundState.blocks[i].count;
            int sheetWidth = outSheets[seat].getFrameWidth();
            int sheetHeight = outSheets[seat].getFrameHeight();
            if( seat == 0 ) {
                int y = screenH - showSheet.getFrameHeight() - sheetHeight - 15;
                int left = (screenW - sheetWidth * 8) / 2;
                int x = left;
                for( int t = 0; t < count; ++t ) {
                    byte sprite = toSpriteIndex(roundState.blocks[i].lengths[t]);
                    bigOutSheets[seat].draw(canvas, 0, sprite - 1, x, y, outSheets[seat].getFrameWidth(), outSheets[seat].getFrameHeight());
                    x += sheetWidth;
                    // Wraps after every eighth tile: after 10 tiles view 0 ends at left + 2
                    // widths, one row (height + 2) higher.
                    if( (t + 1) % 8 == 0 ) {
                        y -= sheetHeight + 2;
                        x = left;
                    }
                }
                handEnds[seat].x = x;
                handEnds[seat].y = y;
            } else if( seat == 1 ) {
                int x = screenW - showSheet.getFrameWidth() - sheetWidth - 54;
                if( screenW > 480 ) {
                    x -= 10;
                }
                // Side piles overlap by 3 px per tile.
                sheetHeight -= 3;
                int rowSpan = sheetHeight * 8;
                int baseY = rowSpan + (screenH - rowSpan) / 2 - sheetHeight - 2;
                // The next slot for view 1 is derived from count; the loop paints from the last
                // tile back, so lower tiles cover higher ones.
                handEnds[seat].x = count > 0 ? x - (count - 1) / 8 * (sheetWidth + 2) : x;
                handEnds[seat].y = baseY - count % 8 * sheetHeight;
                for( int t = count - 1; t >= 0; --t ) {
                    byte sprite = toSpriteIndex(roundState.blocks[i].lengths[t]);
                    int tileX = x - t / 8 * (sheetWidth + 2);
                    int tileY = baseY - t % 8 * sheetHeight;
                    bigOutSheets[seat].draw(canvas, 0, sprite - 1, tileX, tileY, outSheets[seat].getFrameWidth(), outSheets[seat].getFrameHeight());
                }
            } else if( seat == 2 ) {
                int y = 43;
                int rowSpan = sheetWidth * 8;
                int right = rowSpan + (screenW - rowSpan) / 2 - sheetWidth;
                int x = right;
                for( int t = 0; t < count; ++t ) {
                    byte sprite = toSpriteIndex(roundState.blocks[i].lengths[t]);
                    bigOutSheets[seat].draw(canvas, 0, sprite - 1, x, y, outSheets[seat].getFrameWidth(), outSheets[seat].getFrameHeight());
                    x -= sheetWidth;
                    if( (t + 1) % 8 == 0 ) {
                        y += sheetHeight + 2;
                        x = right;
                    }
                }
                handEnds[seat].x = x;
                handEnds[seat].y = y;
            } else if( seat == 3 ) {
                int x = 80;
                if( screenW > 480 ) {
                    x = 95;
                }
                sheetHeight -= 3;
                int top = (screenH - sheetHeight * 8) / 2;
                int y = top;
                for( int t = 0; t < count; ++t ) {
                    byte sprite = toSpriteIndex(roundState.blocks[i].lengths[t]);
                    bigOutSheets[seat].draw(canvas, 0, sprite - 1, x, y, outSheets[seat].getFrameWidth(), outSheets[seat].getFrameHeight());
                    y += sheetHeight;
                    if( (t + 1) % 8 == 0 ) {
                        x += sheetWidth + 2;
                        y = top;
                    }
                }
                handEnds[seat].x = x;
                handEnds[seat].y = y;
            }
        }
    }

    /**
     * Chooses the voice set from the sound dialog or the saved preference, then preloads every
     * sound this class plays. Each new name built by playTileSound, applyClaimResult or the
     * end-of-round case must be added here in both voices.
     */
    @Override
    public void onClear() {
        initSound(99);
        if( endDialog != null ) {
            voicePrefix = GameMusicDialog.soundCodeFor(endDialog.getSelectedIndex());
        } else {
            voicePrefix = GameMusicDialog.soundCodeFor(GameUtils.getInt("game_mj_peiying", 0));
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

    void drawOverlay(Canvas canvas) {
    }

    void drawBackdrop(Canvas canvas) {
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Lays out buttons, dialogs and per-seat panels, and stores each discard slot in
     * discardOrigins. Action buttons are 41 px square on a 44 px pitch; dialogs are centred at
     * fixed sizes.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int screenWidth = GameUtils.getScreenWidth();
        int screenHeight = GameUtils.getScreenHeight();
        int centerX = screenWidth / 2;
        settingsButton.layout(48, 9, 76, 38);
        int startX = centerX - 75;
        int buttonY = screenHeight - 171 + 50;
        if( hasRoomNo() ) {
            startX -= 12;
        }
        startButton.layout(startX, buttonY, startX + 60, buttonY + 37);
        int changeX = centerX + 15;
        if( hasRoomNo() ) {
            changeX -= 12;
        }
        changeDeskButton.layout(changeX, buttonY, changeX + 60, buttonY + 37);
        wxyqButton.layout(changeX, buttonY, 60 + changeX + 28, 37 + buttonY);
        int buttonCount = 2;
        for( int i = 0; i < 4; i++ ) {
            if( seatEnabled[i] ) {
            }
            buttonCount++;
        }
        // Example: width 800 starts the row at 292; with ting skipped, chi, peng, gang, hu and qi
        // land at 292, 336, 380, 424 and 468.
        int actionX = (screenWidth - 205 - 10) / 2;
        if( seatEnabled[0] ) {
            tingButton.layout(actionX, buttonY, actionX + 41, buttonY + 41);
            actionX += 44;
        }
        if( seatEnabled[1] ) {
            chiButton.layout(actionX, buttonY, actionX + 41, buttonY + 41);
            actionX += 44;
        }
        if( seatEnabled[2] ) {
            pengButton.layout(actionX, buttonY, actionX + 41, buttonY + 41);
            actionX += 44;
        }
        if( seatEnabled[3] ) {
            gangButton.layout(actionX, buttonY, actionX + 41, buttonY + 41);
            actionX += 44;
        }
        huButton.layout(actionX, buttonY, actionX + 41, buttonY + 41);
        actionX += 44;
        qiButton.layout(actionX, buttonY, actionX + 41, 41 + buttonY);
        int tuoY = screenHeight - 112;
        tuoButton.layout(3, tuoY, 59, tuoY + 37);
        int middleX = screenWidth / 2 - 30;
        int middleY = screenHeight / 2 + 12;
        int sheetWidth = outSheets[0].getFrameWidth();
        // The discard button sits just right of the eight-wide pile block above our hand.
        int chuX = sheetWidth * 8 + (screenWidth - sheetWidth * 8) / 2 + 3;
        int chuY = screenHeight - showSheet.getFrameHeight() - outSheets[0].getFrameHeight() - 33;
        chuButton.layout(chuX, chuY, chuX + 58, 37 + chuY);
        int boardX = (screenWidth - 420) / 2;
        int boardY = (screenHeight - 272) / 2;
        settlementView.layout(boardX, boardY, 420 + boardX, 272 + boardY);
        int ruleX = (screenWidth - 440) / 2;
        int ruleY = (screenHeight - 280) / 2;
        resultDialog.layout(ruleX, ruleY, 440 + ruleX, 280 + ruleY);
        int musicX = (screenWidth - 260) / 2;
        int musicY = (screenHeight - 280) / 2;
        endDialog.layout(musicX, musicY, 260 + musicX, 280 + musicY);
        int colorX = (screenWidth - 350) / 2;
        int colorY = (screenHeight - 260) / 2;
        startDialog.layout(colorX, colorY, 350 + colorX, 260 + colorY);
        int menuX = (screenWidth - 180) / 2;
        int menuY = (screenHeight - 80) / 2 - 20;
        tileMenu.setPosition(90, 40);
        tileMenu.layout(menuX, menuY, 180 + menuX, 80 + menuY);
        // Each seat's discard slot also anchors its 40 x 40 panel, group view and badge.
        int x0 = (screenWidth - 40) / 2;
        int y0 = screenHeight - 120;
        discardOrigins[0].x = x0;
        discardOrigins[0].y = y0;
        seatPanels[0].setPosition(x0, y0);
        seatPanels[0].layout(x0, y0, x0 + 40, y0 + 40);
        seatGroups[0].setPosition(x0, y0);
        seatGroups[0].layout(x0, y0, x0 + 40, y0 + 40);
        seatBadges[0].setPosition(x0 - 5, y0);
        seatBadges[0].layout(x0 - 5, y0, x0 + 40 - 5, y0 + 40);
        selfPanel.setPosition(x0, y0 - 80);
        selfPanel.layout(x0, y0 - 80, x0 + 40, y0 - 80 + 40);
        selfBadge.setPosition(x0 - 5, y0 + 40 - 10);
        selfBadge.layout(x0 - 5, y0 + 40 - 80, x0 + 40 + 5, y0 + 40 - 80 + 40 + 10);
        int x1 = screenWidth - 142;
        int y1 = (screenHeight - 40) / 2;
        discardOrigins[1].x = x1;
        discardOrigins[1].y = y1;
        seatPanels[1].setPosition(x1, y1);
        seatPanels[1].layout(x1, y1, x1 + 40, y1 + 40);
        seatGroups[1].setPosition(x1, y1);
        seatGroups[1].layout(x1, y1, x1 + 40, y1 + 40);
        seatBadges[1].setPosition(x1, y1);
        seatBadges[1].layout(x1, y1, x1 + 40, y1 + 40);
        int x2 = (screenWidth - 40) / 2;
        discardOrigins[2].x = x2;
        discardOrigins[2].y = 78;
        seatPanels[2].setPosition(x2, 78);
        seatPanels[2].layout(x2, 78, x2 + 40, 118);
        seatGroups[2].setPosition(x2, 78);
        seatGroups[2].layout(x2, 78, x2 + 40, 118);
        seatBadges[2].setPosition(x2 - 5, 78);
        seatBadges[2].layout(x2 - 5, 78, 40 + x2 - 5, 118);
        int y3 = (screenHeight - 40) / 2;
        discardOrigins[3].x = 102;
        discardOrigins[3].y = y3;
        seatPanels[3].setPosition(102, y3);
        seatPanels[3].layout(102, y3, 142, y3 + 40);
        seatGroups[3].setPosition(102, y3);
        seatGroups[3].layout(102, y3, 142, y3 + 40);
        seatBadges[3].setPosition(102, y3);
        seatBadges[3].layout(102, y3, 142, 40 + y3);
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Handles taps once the base class declines them. Any touch resets the idle count. Down
     * toggles the rules box, closes the settlement board, dismisses tileMenu, clears the selection
     * on a double tap or selects a tile; up and move select too, so a drag picks the tile under
     * the finger.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        if( !super.onTouchEvent(event) ) {
            int action = event.getAction();
            int x = (int) event.getX();
            int y = (int) event.getY();
            idleCount = 0;
            switch( action ) {
            case MotionEvent.ACTION_DOWN:
                // Matches the rule name box painted by onDrawGame.
                if( new RectF(6.0F, 8.0F, 68.0F, 39.0F).contains(x, y) ) {
                    if( resultDialog.isShown() ) {
                        resultDialog.hideCentered();
                        return handled;
                    }
                    resultDialog.showCentered();
                    return handled;
                }
                // When the board was up, this tap only closes it and falls through as unhandled.
                if( !dismissSettlement() ) {
                    if( tileMenu.isShown() ) {
                        tileMenu.refresh();
                        return false;
                    }
                    // A second down within 300 ms of the previous one clears the selection and
                    // hides the discard button.
                    if( event.getEventTime() - lastTapTime < 300L ) {
                        selectedIndex = -1;
                        claimedFromDiscard = false;
                        chuButton.setVisibility(View.GONE);
                        redraw();
                        return handled;
                    }
                    lastTapTime = event.getDownTime();
                    if( handRect.contains(x, y) && !tingLocked ) {
                        // Slot index from x: left 131, step 40 and x 255 give 3. Gaps count as
                        // slots, so the index matches lowTable directly.
                        int index = (x - handRect.left) / showSheet.getFrameWidth();
                        if( index < roundState.groups[getMySeat()].lowTable.count ) {
                            selectedIndex = index;
                            claimedFromDiscard = false;
                            selectedTile = roundState.groups[getMySeat()].lowTable.lengths[selectedIndex];
                            if( getState() == GAME_STATE_DRAWING && currentSeat == getMySeat() ) {
                                chuButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            GameUtils.showToast("出牌异常");
                        }
                    } else if( currentSeat == getMySeat() && pendingClaim.indexA == getMySeat()
                                    && pendingClaim.indexB > 0 && discardRect.contains(x, y) ) {
                        claimedFromDiscard = true;
                        selectedIndex = -1;
                        selectedTile = pendingClaim.indexB;
                        if( getState() == GAME_STATE_DRAWING && currentSeat == getMySeat() ) {
                            chuButton.setVisibility(View.VISIBLE);
                        }
                    }
                    redraw();
                    return handled;
                }
                break;

            // Same selection as down, but the drawn tile can be picked without checking
            // currentSeat.
            case MotionEvent.ACTION_UP:
                if( handRect.contains(x, y) && !tingLocked ) {
                    int index = (x - handRect.left) / showSheet.getFrameWidth();
                    if( index < roundState.groups[getMySeat()].lowTable.count ) {
                        selectedIndex = index;
                        claimedFromDiscard = false;
                        selectedTile = roundState.groups[getMySeat()].lowTable.lengths[selectedIndex];
                        if( getState() == GAME_STATE_DRAWING && currentSeat == getMySeat() ) {
                            chuButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        GameUtils.showToast("出牌异常");
                    }
                } else if( pendingClaim.indexA == getMySeat() && pendingClaim.indexB > 0
                                && discardRect.contains(x, y) ) {
                    claimedFromDiscard = true;
                    selectedIndex = -1;
                    selectedTile = pendingClaim.indexB;
                    if( getState() == GAME_STATE_DRAWING && currentSeat == getMySeat() ) {
                        chuButton.setVisibility(View.VISIBLE);
                    }
                }
                redraw();
                return handled;

            // Dragging across the hand keeps re-selecting the tile under the finger.
            case MotionEvent.ACTION_MOVE:
                if( handRect.contains(x, y) && !tingLocked ) {
                    int index = (x - handRect.left) / showSheet.getFrameWidth();
                    if( index < roundState.groups[getMySeat()].lowTable.count ) {
                        selectedIndex = index;
                        claimedFromDiscard = false;
                        selectedTile = roundState.groups[getMySeat()].lowTable.lengths[selectedIndex];
                        if( getState() == GAME_STATE_DRAWING && currentSeat == getMySeat() ) {
                            chuButton.setVisibility(View.VISIBLE);
                        }
                        return handled;
                    }
                    GameUtils.showToast("出牌异常");
                    return handled;
                }
                if( currentSeat == getMySeat() && pendingClaim.indexA == getMySeat()
                                && pendingClaim.indexB > 0 && discardRect.contains(x, y) ) {
                    claimedFromDiscard = true;
                    selectedIndex = -1;
                    selectedTile = pendingClaim.indexB;
                    if( getState() == GAME_STATE_DRAWING && currentSeat == getMySeat() ) {
                        chuButton.setVisibility(View.VISIBLE);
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
     * Sends message 115 with no payload and the rule mode as the int argument.
     */
    public void sendResultChoice(int mode) {
        sendBytes(115, (byte[]) null, mode);
    }

    /**
     * Runs RefreshRunnable on a new thread.
     */
    public void startWaitThread(int waitMillis) {
        RefreshRunnable refreshTask = new RefreshRunnable(this);
        new Thread(refreshTask).start();
    }

    /**
     * 1 blue, 2 gray, 3 green; any other value red.
     */
    public void setBackgroundTheme(int theme) {
        if( theme == 1 ) {
            backgroundBitmap = GameUtils.loadAssetBitmap("public/mj_back_blue.jpg");
        } else if( theme == 2 ) {
            backgroundBitmap = GameUtils.loadAssetBitmap("public/mj_back_gray.jpg");
        } else if( theme == 3 ) {
            backgroundBitmap = GameUtils.loadAssetBitmap("public/mj_back_green.jpg");
        } else {
            backgroundBitmap = GameUtils.loadAssetBitmap("public/mj_back_red.jpg");
        }
        invalidate();
    }

    /**
     * 1 blue, 2 red, 3 green; any other value yellow. The big sheets loaded here are painted at
     * the small sheets' sizes, so a theme change does not move the layout.
     */
    public void setTileTheme(int theme) {
        String color = "yellow";
        if( theme == 1 ) {
            color = "blue";
        } else if( theme == 2 ) {
            color = "red";
        } else if( theme == 3 ) {
            color = "green";
        }

        showSheetFront = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/show1_" + color + ".png"), 1, 42);
        showSheetBack = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/show2_" + color + ".png"), 1, 42);
        bigOutSheets[0] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/out0_" + color + ".png"), 1, 42);
        bigOutSheets[1] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/out1_" + color + ".png"), 1, 42);
        bigOutSheets[2] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/out2_" + color + ".png"), 1, 42);
        bigOutSheets[3] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/out3_" + color + ".png"), 1, 42);
        backSprite = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/back02_" + color + ".png"));
        backSpriteAlt = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/back13_" + color + ".png"));
        standSprite = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/stand1_" + color + ".png"));
        standSpriteAlt = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/stand2_" + color + ".png"));
        standSpriteThird = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + color + "/stand3_" + color + ".png"));
        invalidate();
    }

    /**
     * Out-sheet frame size for the meld step, not the hand pitch in faceWidths.
     */
    int getFaceSheetWidth(int seat) {
        return sheetWidths[seat];
    }

    int getFaceSheetHeight(int seat) {
        return sheetHeights[seat];
    }
}
