/*
 * A home screen that holds the card carousel, the room list, the player's avatar, name, gold and
 * wallet lines, music toggles, menus and the login overlay as children of one ViewGroup. The
 * constructor adds the children in a fixed order, which sets the draw order (later children on
 * top) and makes the carousel child 0 for onLayout. Data comes from the GameClient controller and
 * GameUtils: refreshInfo and updateGold copy it into the text views, and onDraw paints labels and
 * icons for logged-in users. Any touch not taken by a child closes the open popups.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class HomeView extends ViewGroup {
    CardCarousel cardView;
    public RoomListView resultView;
    GameClient controller;
    int screenWidth = 480;
    int screenHeight = 320;
    Context context;

    ImageButton menuButton;
    ImageView avatarView;
    TextView nameText;
    TextView goldText;
    TextView walletText;
    TextView badgeText;
    ImageButton musicOnButton;
    ImageButton musicOffButton;
    Button takeButton;
    public WithdrawDialog withdrawDialog = null;

    public MenuView menuView = null;
    public LoginView loginView = null;
    public BackgroundView backgroundView = null;
    public SpriteSheet loginTypeIcon;
    public SpriteSheet userInfoIcon;
    public SoundPanel soundPanel = null;

    public MainMenuView mainMenuView = null;

    public HomeView(Context context, GameClient mctl, int w, int h) {
        super(context);
        this.context = context;
        controller = mctl;
        screenWidth = w;
        screenHeight = h;
        setBackgroundResource(GameUtils.getResId("drawable", "homeback"));
        loginTypeIcon = new SpriteSheet(GameUtils.loadAssetBitmap("public/login_type.png"), 1, 13);
        userInfoIcon = new SpriteSheet(GameUtils.loadAssetBitmap("public/user_info.png"), 1, 7);
        // The carousel is added first because onLayout places it through getChildAt(0); it is
        // created screenWidth-90 wide, the same width onLayout gives that child.
        cardView = new CardCarousel(context, screenWidth - 90, screenHeight - 80);
        addView(cardView);
        resultView = new RoomListView(context, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
        addView(resultView);
        resultView.setVisibility(View.GONE);

        menuButton = new ImageButton(context);
        menuButton.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "bt_menu"))));
        menuButton.setOnClickListener(new MenuClickListener(this));
        addView(menuButton);

        avatarView = new ImageView(context);
        avatarView.setOnClickListener(new AvatarClickListener(this));
        addView(avatarView);
        // onLayout does not reposition the avatar, the text lines or the take button, so they keep
        // the bounds set here; on a 320-high screen the avatar spans y 251 to 311.
        avatarView.layout(10, screenHeight - 9 - 60, 70, screenHeight - 9);

        nameText = new TextView(context);
        nameText.setTextColor(Color.WHITE);
        addView(nameText);
        // The three text lines are 20-pixel rows starting at the avatar's top, beside the labels
        // that onDraw paints at x=77.
        nameText.layout(136, screenHeight - 9 - 60 + 1, 326, screenHeight - 9 - 60 + 20);

        goldText = new TextView(context);
        goldText.setTextColor(Color.WHITE);
        addView(goldText);
        goldText.layout(136, screenHeight - 9 - 60 + 20, 326, screenHeight - 9 - 60 + 40);

        walletText = new TextView(context);
        walletText.setTextColor(Color.WHITE);
        addView(walletText);
        walletText.layout(136, screenHeight - 9 - 60 + 40, 326, screenHeight - 9 - 60 + 60);

        musicOnButton = new ImageButton(context);
        musicOnButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_music1"));
        musicOnButton.setOnClickListener(new SoundOffClickListener(this));
        addView(musicOnButton);
        musicOffButton = new ImageButton(context);
        musicOffButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_music0"));
        musicOffButton.setOnClickListener(new SoundOnClickListener(this));
        addView(musicOffButton);
        // Exactly one music button is visible and it shows the current state; tapping it switches
        // to the other state through setSoundEnabled.
        if (GameUtils.isMusicOn()) {
            musicOnButton.setVisibility(VISIBLE);
            musicOffButton.setVisibility(GONE);
        } else {
            musicOffButton.setVisibility(VISIBLE);
            musicOnButton.setVisibility(GONE);
        }

        soundPanel = new SoundPanel(context);
        addView(soundPanel);
        soundPanel.setVisibility(GONE);

        takeButton = new Button(context);
        takeButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_take2"));
        takeButton.setTextColor(Color.WHITE);
        takeButton.setOnClickListener(new TakeClickListener(this));
        takeButton.layout(104 + 111, screenHeight - 9 - 60 + 40 - 8, 104 + 111 + 71, screenHeight - 9 - 60 + 40 - 11 + 42);
        addView(takeButton);
        takeButton.setVisibility(GONE);

        badgeText = new TextView(context);
        badgeText.setTextColor(Color.YELLOW);
        addView(badgeText);
        // Passing false keeps the badge hidden until updateBadge(true) is called.
        updateBadge(false);

        menuView = new MenuView(context, controller, screenWidth, screenHeight);
        addView(menuView);
        menuView.setVisibility(GONE);
        mainMenuView = new MainMenuView(context);
        addView(mainMenuView);
        mainMenuView.setVisibility(GONE);
        backgroundView = new BackgroundView(context);
        addView(backgroundView);
        backgroundView.setVisibility(GONE);
        loginView = new LoginView(context);
        // The login overlay is the last child added here, so it draws above all the others.
        addView(loginView);
    }

    public void showResultView() {
        resultView.setVisibility(View.VISIBLE);
        cardView.setVisibility(View.GONE);
    }

    public void setSoundEnabled(boolean value) {
        // Nothing happens when the requested state matches the stored one, so repeated clicks
        // neither replay the sound nor restart the music. Enabling stores the flag before starting
        // the music; disabling stops the music before clearing the flag.
        if (value != GameUtils.isMusicOn()) {
            if (value) {
                GameUtils.playSound("sound/check.wav");
                musicOnButton.setVisibility(VISIBLE);
                musicOffButton.setVisibility(GONE);
                GameUtils.setMusicEnabled(true);
                GameUtils.getClient().playBackgroundMusic();
            } else {
                GameUtils.playSound("sound/check.wav");
                musicOffButton.setVisibility(VISIBLE);
                musicOnButton.setVisibility(GONE);
                GameUtils.getClient().stopBackgroundMusic();
                GameUtils.setMusicEnabled(false);
            }
            // Keeps the settings checkbox in step with this toggle.
            if (mainMenuView != null)
                mainMenuView.settingsView.syncMusicCheck();
        }
    }

    public void showCardView() {
        cardView.setVisibility(View.VISIBLE);
        // Also hides the room list's rule dialog so it is not still showing when the list is shown
        // again.
        resultView.ruleDialog.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);
    }

    public void updateBadge(boolean redraw) {
        // The badge shows only when redraw is true and the count is positive; a zero or negative
        // count hides it.
        if (!redraw || GameUtils.getBadgeCount() <= 0)
            badgeText.setVisibility(GONE);
        else {
            badgeText.setText("" + GameUtils.getBadgeCount());
            badgeText.setVisibility(VISIBLE);
        }
    }

    public void refreshOverlay() {
        loginView.showCentered();
    }

    public void updateGold() {
        goldText.setText("" + controller.points);
        invalidate();
    }

    public void refreshInfo() {
        // Fields are filled only for a positive user id; otherwise the previous text stays, but
        // the view is still invalidated.
        if (controller.userId > 0) {
            nameText.setText("" + controller.userName);
            goldText.setText("" + controller.points);
            walletText.setText("" + controller.userInfo.walletBalance );
            avatarView.setBackgroundDrawable(new BitmapDrawable(GameUtils.getAvatar(controller.userId, controller.accountLevel)));
            // The withdraw button appears only for a positive wallet balance.
            if (controller.userInfo.walletBalance > 0)
                takeButton.setVisibility(VISIBLE);
            else takeButton.setVisibility(GONE);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Labels and icons are drawn only for user ids of at least 100, aligned with the text-view
        // rows starting at screenHeight-70.
        if (GameUtils.getUserId() >= 100) {
            int y = screenHeight - 10 - 60;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            paint.setTextSize(14);
            canvas.drawText("昵称:", 77, y + 16, paint);
            canvas.drawText("金币:", 77, y + 16 + 20, paint);
            canvas.drawText("钱包:", 77, y + 16 + 40, paint);

            int index = GameUtils.getLoginType();
            // An out-of-range login type falls back to frame 0.
            if (index < 0 || index >= loginTypeIcon.getFrameCount())
                index = 0;
            loginTypeIcon.drawFrame(canvas, 0, index, 114, y + 2);
            y += 20;
            userInfoIcon.drawFrame(canvas, 0, 0, 112, y + 2);
            userInfoIcon.drawFrame(canvas, 0, 1, 112, y + 20 + 1);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        getChildAt(0).layout(45, 40, screenWidth - 45, screenHeight - 35);
        menuButton.layout(screenWidth - 45 - 12, screenHeight - 10 - 45, screenWidth - 12, screenHeight - 10);
        // Both music buttons share one slot since only one is visible; the sound panel sits
        // directly above it, 125 high, and the badge sits near that panel's top.
        musicOffButton.layout(screenWidth - 38 - 12, screenHeight - 10 - 92, screenWidth - 38 - 12 + 32, screenHeight - 10 - 92 + 32);
        musicOnButton.layout(screenWidth - 38 - 12, screenHeight - 10 - 92, screenWidth - 38 - 12 + 32, screenHeight - 10 - 92 + 32);
        soundPanel.layout(screenWidth - 38 - 12, screenHeight - 10 - 92 - 125, screenWidth - 38 - 12 + 32, screenHeight - 10 - 92 - 125 + 125);
        resultView.layout(0, 0, screenWidth, screenHeight);
        loginView.layout(0, 0, screenWidth, screenHeight);
        backgroundView.layout(0, 0, screenWidth, screenHeight);
        // The menu bar is 480 wide and centered along the bottom 80 pixels; on an 800-wide screen
        // it spans x 160 to 640.
        menuView.layout((screenWidth - 480) / 2, screenHeight - 80, (screenWidth - 480) / 2 + 480, screenHeight);
        mainMenuView.layout(0, 0, screenWidth, screenHeight);
        badgeText.layout(screenWidth - 38 - 12 + 5, screenHeight - 10 - 92 - 125 + 33, screenWidth - 38 - 12 + 5 + 60, screenHeight - 10 - 92 - 125 + 33 + 20);
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Touches reach here only if no child consumed them; each one closes whichever popups are
        // open, and the whole gesture is consumed.
        if (mainMenuView.isShown()) {
            mainMenuView.hideCentered();
        }
        if (soundPanel.isShown()) {
            soundPanel.hideCentered();
        }
        menuView.hide();
        return true;
    }
}
