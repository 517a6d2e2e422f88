/*
 * Builds a 320x280 in-game panel over a GameView: a right-hand column of nine menu buttons, a
 * bottom chat bar, and stacked sub-screens (chat history, drawing board, rules page, result panel,
 * feedback form, settings controls, twelve-face grid, quick phrase list). All children are created
 * once in the constructor, then switched on and off by visibility, with absolute panel coordinates
 * set in onLayout. The listener classes read its package-private fields and call its show and hide
 * methods, so the shared send button, mode and chatChannel are state they hold in common with it.
 * Outgoing chat goes through session.sendChat with a message type and chatChannel.
 */
package com.android.city78;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

public class GameOverlayView extends PanelLayout {

	/* 常用默认语 */
	private static final String[] quickPhrases = new String[] {
			"快点吧，等得花儿都谢了", "你好，我们交个朋友吧",
			"你是GG还是MM？ ", "和你合作真是太愉快了",
			"厉害，你真是太棒了", "不要吵了，专心玩游戏吧",
			"不要走，决战到天亮", "下次再玩吧，拜拜！",
	};

	/**
	 * Fixed panel size in pixels; centerOnScreen, leaveGame and returnToLobby use it to centre the
	 * overlay, and onLayout uses panelWidth to size the chat input.
	 */
	int panelWidth = 320, panelHeight = 280;  //宽和高
	/**
	 * Game view the overlay sits over; chat sending, feedback, snapshots, seat data and navigation
	 * all go through it.
	 */
	GameView session = null;

	Context appContext = null;
	DrawView chatBoard = null;
	ImageButton faceToggleButton = null;
	EditText chatInput = null;
	EditText feedbackInput = null;
	CheckBox screenshotCheck = null;
	ImageButton useButton = null;
	Button sendButton = null;
	TextView messageText = null;

	//所有表情
	ImageButton[] faceButtons = new ImageButton[12];
	/**
	 * Dimming image laid under the face grid; it is shown and hidden together with the faces.
	 */
	ImageView maskView = null;
	ImageView backgroundView = null;
	WebView rulesView = null;
	String lastText = null;

	//侧边菜单
	ImageButton backButton = null;
	ImageButton buyButton = null;
	ImageButton changeButton = null;
	ImageButton vipButton = null;
	ImageButton settingsButton = null;
	ImageButton ruleButton = null;
	ImageButton bugButton = null;
	ImageButton chatButton = null;
	ImageButton rankButton = null;

	//声音、亮度
	SeekBar soundSeek = null;
	SeekBar brightnessSeek = null;

	TextView soundLabel = null;
	TextView brightnessLabel = null;

	/**
	 * Settings checkboxes; their checked state is read through isChatBanned and isMessageHidden.
	 */
	CheckBox banChatCheck = null;
	CheckBox hideMessagesCheck = null;

	Dialog dialog = null;
	ListView phraseList = null;   //常用语列表
	ScrollView chatScroll = null;
	/**
	 * Chat history list, kept inside chatScroll; showPopup appends to it.
	 */
	ChatListView chatPopup = null;
	DialogFrame leftPanel = null;
	DialogFrame rightPanel = null;
	/**
	 * Result panel; leaveGame reads its game id and name to open the score table.
	 */
	public RankPanel resultView = null;
	ImageView snapshotView = null;
	/**
	 * Mutable copy of the game frame taken by showFeedback; SendClickListener compresses and
	 * uploads it when the screenshot box is ticked.
	 */
	Bitmap snapshot = null;
	ArrayList<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
	/**
	 * Selects what is drawn and placed: 0 draws and lays out the bottom chat bar, and
	 * SendClickListener treats 3 as the feedback form; showChat and ShowChatListener reset it to
	 * 0.
	 */
	int mode = 0;   //模式
	/**
	 * Channel passed with every sendChat call made by this overlay and its listeners.
	 */
	int chatChannel = 8;   //聊天频道

	/**
	 * Builds every child once and leaves each sub-screen INVISIBLE, so later code only toggles
	 * visibility; the snapshot view alone is made later, on the first showFeedback.
	 */
	public GameOverlayView(Context context, GameView session) {
		super(context);

		this.session = session;
		appContext = context;

		setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "box_blue")))); //边框

		//聊天滚动框
		chatScroll = new ScrollView(context);
		// The list starts at 270x200; showPopup later lays it out at the size the list reports,
		// and the scroll view supplies the scrolling.
		chatPopup = new ChatListView(context, 270, 200);   //聊天列表view，放在滚动框中
		chatScroll.addView(chatPopup);
		chatScroll.setVisibility(INVISIBLE);  //隐藏起来
		addView(chatScroll);

		//规则
		rulesView = new WebView(context);     //显示规则网页
		rulesView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  //不走缓存
		// Loads the rules page for the current game name from the GameUtils server host;
		// LOAD_NO_CACHE makes the WebView skip its cache.
		rulesView.loadUrl("http://" + GameUtils.getServerHost() + "/games/rules/" + session.getGameClient().getGameName() + ".html");
		rulesView.setVisibility(INVISIBLE);  //隐藏
		addView(rulesView);  //rules添加到界面

		// Drawing board; SendClickListener sends its cropped contents as a type 3 chat message.
		chatBoard = new DrawView(appContext, 280, 200, this.session);
		addView(chatBoard);
		chatBoard.setVisibility(INVISIBLE);

		leftPanel = new DialogFrame(appContext, true);
		addView(leftPanel);
		leftPanel.setVisibility(INVISIBLE);

		rightPanel = new DialogFrame(appContext, false);
		addView(rightPanel);
		rightPanel.setVisibility(INVISIBLE);

		resultView = new RankPanel(appContext, this.session); //结果界面
		addView(resultView);
		resultView.setVisibility(INVISIBLE);

		maskView = new ImageView(context);
		maskView.setImageResource(GameUtils.getResId("drawable", "game_mask"));
		maskView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Added before the face buttons so the faces draw on top of it, since a ViewGroup draws
		// children in the order they were added.
		addView(maskView);
		maskView.setVisibility(INVISIBLE);

		feedbackInput = new EditText(context);
		feedbackInput.setTextSize(16.0f);
		feedbackInput.setHint("输入故障描述或反馈建议:");
		addView(feedbackInput);
		feedbackInput.setVisibility(INVISIBLE);

		/**
		 * 复选框，截图到服务器
		 */
		screenshotCheck = new CheckBox(context);
		screenshotCheck.setText("提交截图到服务器");
		screenshotCheck.setTextColor(Color.WHITE);
		screenshotCheck.setButtonDrawable(GameUtils.getResId("drawable", "qq_btn_check"));
		// Read by SendClickListener in mode 3 to decide whether the snapshot is uploaded with the
		// feedback.
		addView(screenshotCheck);
		screenshotCheck.setVisibility(INVISIBLE);

		messageText = new TextView(context);
		messageText.setVerticalScrollBarEnabled(true);
		addView(messageText);
		messageText.setVisibility(INVISIBLE);

		/**
		 * 初始化
		 */
		chatButton = new ImageButton(appContext);
		// Each menu button only gets its image and listener here; it is added near the end of the
		// constructor and placed by onLayout.
		chatButton.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "menu_chat_up2"))));// 聊天
		chatButton.setOnClickListener(new ShowChatListener(this));   //游戏中，点击聊天

		settingsButton = new ImageButton(appContext);// 设置
		settingsButton.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId(
				"drawable", "menu_set_up2"))));
		settingsButton.setOnClickListener(new OpenPanelClickListener(this));  //设置

		vipButton = new ImageButton(appContext);// vip
		vipButton.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable",
				"menu_vip_up2"))));
		vipButton.setOnClickListener(new StateTwoClickListener(this));

		bugButton = new ImageButton(appContext);// bug
		bugButton.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable",
				"menu_bug_up2"))));
		bugButton.setOnClickListener(new StateThreeClickListener(this));

		rankButton = new ImageButton(appContext);// 排行榜
		rankButton.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId(
				"drawable", "menu_rank_up2"))));
		rankButton.setOnClickListener(new StateFourClickListener(this));

		ruleButton = new ImageButton(appContext);// 规则
		ruleButton.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId(
				"drawable", "menu_rule_up2"))));
		ruleButton.setOnClickListener(new StateFiveClickListener(this));

		changeButton = new ImageButton(appContext);// 换桌
		changeButton.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId(
				"drawable", "menu_change_up2"))));
		changeButton.setOnClickListener(new StateSixClickListener(this));

		buyButton = new ImageButton(appContext);// 充值
		buyButton.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId(
				"drawable", "menu_buy_up2"))));
		buyButton.setOnClickListener(new StateSevenClickListener(this));

		backButton = new ImageButton(appContext);// 退出
		backButton.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId(
				"drawable", "menu_back_up2"))));
		backButton.setOnClickListener(new StateEightClickListener(this));

		faceToggleButton = new ImageButton(appContext);// 表情
		faceToggleButton.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils
				.getResId("drawable", "game_menu_bt_face"))));
		faceToggleButton.setOnClickListener(new FaceToggleListener(this));

		// Single-line input that SendClickListener reads, filters and clears.
		chatInput = new EditText(appContext);
		chatInput.setTextSize(12.0f);
		chatInput.setHint("输入聊天内容");
		chatInput.setSingleLine(true);

		useButton = new ImageButton(appContext);
		useButton.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable",
				"game_menu_bt_use2"))));
		// Opens and closes the quick phrase list through PhraseToggleListener.
		useButton.setOnClickListener(new PhraseToggleListener(this));

		sendButton = new Button(appContext);
		sendButton.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable",
				"bt_send"))));
		// One send button serves both the chat bar and the feedback form; SendClickListener picks
		// the action from mode, and showChat and showFeedback move it between the two positions.
		sendButton.setOnClickListener(new SendClickListener(this));

		phraseList = new ListView(context);
		phraseList.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId(
				"drawable", "game_mask"))));

		// Each phrase is a plain one-line row; tapping a row sends it at once instead of putting
		// it in the input.
		ArrayAdapter<String> phraseAdapter =
				new ArrayAdapter<String>(context,
						android.R.layout.simple_list_item_1, quickPhrases);

		phraseList.setAdapter(phraseAdapter);
		phraseList.setVisibility(INVISIBLE);
		phraseList.setOnItemClickListener(new PhraseItemClickListener(this));

		// All twelve buttons are created and added, hidden, before any is given an image, so the
		// indexes below always exist.
		for(int i = 0; i < 12; i++) {   //所有表情
			faceButtons[i] = new ImageButton(context);
			faceButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
			addView(faceButtons[i]);
			faceButtons[i].setVisibility(INVISIBLE);
		}

		/**
		 * 12个表情
		 */
		faceButtons[0].setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId(
				"drawable", "face0"))));
		// Each face button gets its own listener; FaceZeroClickListener sends face 0 through
		// sendFace.
		faceButtons[0].setOnClickListener(new FaceZeroClickListener(this));

		faceButtons[1].setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId(
				"drawable", "face1"))));
		faceButtons[1].setOnClickListener(new Option1ClickListener(this));

		faceButtons[2].setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId(
				"drawable", "face2"))));
		faceButtons[2].setOnClickListener(new Option2ClickListener(this));

		faceButtons[3].setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId(
				"drawable", "face3"))));
		faceButtons[3].setOnClickListener(new Option3ClickListener(this));

		faceButtons[4].setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId(
				"drawable", "face4"))));
		faceButtons[4].setOnClickListener(new Option4ClickListener(this));

		faceButtons[5].setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId(
				"drawable", "face5"))));
		faceButtons[5].setOnClickListener(new Option5ClickListener(this));

		faceButtons[6].setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId(
				"drawable", "face6"))));
		faceButtons[6].setOnClickListener(new Option6ClickListener(this));

		faceButtons[7].setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId(
				"drawable", "face7"))));
		faceButtons[7].setOnClickListener(new Option7ClickListener(this));

		faceButtons[8].setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId(
				"drawable", "face8"))));
		faceButtons[8].setOnClickListener(new Option8ClickListener(this));

		faceButtons[9].setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId(
				"drawable", "face9"))));
		faceButtons[9].setOnClickListener(new Option9ClickListener(this));

		faceButtons[10].setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId(
				"drawable", "face10"))));
		faceButtons[10].setOnClickListener(new Option10ClickListener(this));

		faceButtons[11].setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId(
				"drawable", "face11"))));
		faceButtons[11].setOnClickListener(new Option11ClickListener(this));

		soundLabel = new TextView(appContext);
		soundLabel.setText("音效音量：");
		soundLabel.setTextColor(Color.YELLOW);
		addView(soundLabel);
		soundLabel.setVisibility(INVISIBLE);

		soundSeek = new SeekBar(appContext, null,
				android.R.attr.progressBarStyleHorizontal);
		soundSeek.setThumb(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable",
				"game_seek_thumb"))));
		soundSeek.setThumbOffset(0);
		soundSeek.setMax(100);
		// The volume from GameUtils is taken as the start value on the bar's 0 to 100 scale.
		soundSeek.setProgress(GameUtils.getVolume());
		soundSeek.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
		addView(soundSeek);
		soundSeek.setVisibility(INVISIBLE);

		brightnessLabel = new TextView(appContext);
		brightnessLabel.setText("屏幕亮度：");
		brightnessLabel.setTextColor(Color.YELLOW);
		addView(brightnessLabel);
		brightnessLabel.setVisibility(INVISIBLE);

		brightnessSeek = new SeekBar(appContext, null,
				android.R.attr.progressBarStyleHorizontal);
		brightnessSeek.setThumb(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable",
				"game_seek_thumb"))));
		brightnessSeek.setThumbOffset(0);
		brightnessSeek.setMax(100);
		int brightness = GameUtils.getBrightness();
		// The bar treats 255 as full: 255 gives 100, and 128 gives 128 * 100 / 255.0 = 50.19, cut
		// to 50.
		brightnessSeek.setProgress((int)(brightness * 100 / 255.0));
		brightnessSeek.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));
		addView(brightnessSeek);
		brightnessSeek.setVisibility(INVISIBLE);

		banChatCheck = new CheckBox(appContext);
		banChatCheck.setText("禁止聊天");
		banChatCheck.setTextColor(Color.WHITE);
		banChatCheck.setGravity(Gravity.CENTER);
		banChatCheck.setButtonDrawable(GameUtils.getResId("drawable", "qq_btn_check"));
		addView(banChatCheck);
		banChatCheck.setVisibility(INVISIBLE);

		hideMessagesCheck = new CheckBox(appContext);
		hideMessagesCheck.setText("不显示消息");
		hideMessagesCheck.setTextColor(Color.WHITE);
		hideMessagesCheck.setGravity(Gravity.CENTER);
		hideMessagesCheck.setButtonDrawable(GameUtils.getResId("drawable", "qq_btn_check"));

		addView(hideMessagesCheck);
		hideMessagesCheck.setVisibility(INVISIBLE);

		addView(faceToggleButton);

		// The two buttons are kept in fields so onLayout can place them and showSettings and
		// hideSettings can toggle them.
		changePyButton = addLabeledButton(null, GameUtils.getResId("drawable", "bt_chpy"), new ResetScoreClickListener(this));

		changeZtButton = addLabeledButton(null, GameUtils.getResId("drawable", "bt_chzt"), new ResetScoreAltClickListener(this));

		// The chat bar, side menu and phrase list are added last so they draw above the
		// sub-screens; the phrase list, added at the very end, sits on top of everything.
		addView(chatInput);
		addView(useButton);
		addView(sendButton);

		addView(backButton);
		addView(buyButton);
		addView(changeButton);
		addView(vipButton);
		addView(rankButton);  //排行

		addView(settingsButton);
		addView(ruleButton);
		addView(bugButton);
		addView(chatButton);

		addView(phraseList);
	}

	Button changePyButton;
	Button changeZtButton;

	//发送表情（"face=" + 序号）
	public void sendFace(int face) {
		// Only indexes 0 to 11 match a face button; anything else returns with no sound and
		// nothing sent.
		if(face < 0 || face >= 12) {
			return;
		}

		GameUtils.playSound("sound/check.wav");
		hideFaces();
		// Face 5, for example, goes out as the text face=5 with message type 1, where typed chat
		// uses type 0 and the drawing board type 3.
		final String data = "face=" + face;
		session.sendChat(1, data, chatChannel);
		
	}


	/**
	 *  向聊天列表添加一条消息，并滚动到底部
	 */
	public void showPopup(boolean straight, final Object sender, final String text1, final Object recipient, final String text2) {
		// The list is taken out, given the message and laid out at its own reported size, then put
		// back; the scroll view is then laid out and scrolled to the bottom so the newest line is
		// visible.
		chatScroll.removeView(chatPopup); // 移除聊天列表
		chatPopup.addMessage(straight, sender, text1, recipient, text2);
		chatPopup.layout(0, 0, chatPopup.getListWidth(), chatPopup.getListHeight());


		chatScroll.addView(chatPopup);   //再将列表加回去

		// These bounds differ slightly from the 10, 15, 284, 249 that onLayout gives chatScroll in
		// mode 0.
		chatScroll.layout(7, 11, 290, 251);

		chatScroll.fullScroll(ScrollView.FOCUS_DOWN);  //移到最低端

		chatPopup.invalidate();
		chatScroll.invalidate();
	}



	public void clearBoard() {
		chatBoard.applyColor();

	}
	
	/** 按座位计算玩家位置 */
	public void layoutPlayers() {
		
		final int step = 65;
		int posX = 30, posY = session.getSeatCount() < 5 ? 30 : 8;

		for(int i = 0; i < session.getSeatCount(); i++) {
			if(!session.isSeatUsed(i) || session.getSeat(i).userId == GameUtils.getUserId()) {
				continue;
			}
			
			if(i > 0) {
				posX = 30;
				posY += step;
			} else {
				posX += 84;
			}
		}
	}
	
	/** 收起已弹出的常用语列表、表情和画板 */
	public void centerPanels() {  
		
		// Closes the phrase list, the face grid and the drawing board, each only if it is shown;
		// showFaces and PhraseToggleListener run this before opening their pop-up so only one is
		// open at a time.
		if(phraseList.isShown()) {
			// Every hideView and showView call for the phrase list and board passes the same
			// point, 120 left of and 60 above the screen centre.
			GameUtils.hideView(phraseList, GameUtils.getScreenWidth() / 2 - 120, GameUtils.getScreenHeight() / 2 - 60);
		}
		
		if(faceButtons[0].isShown()) {
			hideFaces();
		}
		
		if(chatBoard.isShown()) {
			GameUtils.hideView(chatBoard, GameUtils.getScreenWidth() / 2 - 120, GameUtils.getScreenHeight() / 2 - 60);
		}
	}

	/**  隐藏右下角的聊天框
	  * */
	public void hideChat() {
		// Pop-ups are closed first so none stays over the hidden bar; the send button is left
		// alone here and is hidden by hideFeedback when hideAll runs.
		centerPanels();

		faceToggleButton.setVisibility(INVISIBLE);
		useButton.setVisibility(INVISIBLE);
		chatInput.setVisibility(INVISIBLE);
		chatScroll.setVisibility(INVISIBLE);
	}

	/**  显示右下角的聊天框
	  * */
	public void showChat() {
		// Mode 0 makes onDraw paint the chat bar background; the send button goes back to x
		// 230..290 because showFeedback moves it.
		mode = 0; sendButton.layout(230, 254, 290, 282);

		faceToggleButton.setVisibility(VISIBLE);
		useButton.setVisibility(VISIBLE);
		chatInput.setVisibility(VISIBLE);
		sendButton.setVisibility(VISIBLE);
		chatScroll.setVisibility(VISIBLE);

		invalidate();
	}

	/** 布局12个表情，每行4个 */
	public void layoutFaces() {
		// Faces are 50x50 with a 65-pixel column step and a 70-pixel row step: columns at x 25,
		// 90, 155, 220 and rows at y 33, 103, 173, giving three rows of four.
		int posX = 25, posY = 33;

		for(int i = 0; i < 12; i++) {
			faceButtons[i].layout(posX, posY, posX + 50, posY + 50); //布局：width=height=50
			// (i + 1) % 4 is 0 at i = 3, 7 and 11, which ends each row.
			if(((i + 1) % 4 == 0)) { //四个作为一行
				posX = 25;
				posY += 70;
			} else {
				posX += 65;  //下一个
			}
		}
	}

	/** 显示表情（三行四列） */
	public void showFaces() {
		
		// Other pop-ups close first, and the mask goes up with the faces so it lies behind them.
		centerPanels();
		maskView.setVisibility(VISIBLE);

		for(int i = 0; i < 12; i++) {
			faceButtons[i].setVisibility(VISIBLE);
		}
	}

	/** 隐藏表情（三行四列） */
	public void hideFaces() {
		// Also called by sendFace and centerPanels; hiding all twelve keeps faceButtons[0] a valid
		// flag for the whole grid.
		maskView.setVisibility(INVISIBLE);

		for(int i = 0; i < 12; i++) {
			faceButtons[i].setVisibility(INVISIBLE);  //隐藏
		}
	}


	
	/** 显示反馈界面，并截取当前游戏画面 */
	@SuppressWarnings("deprecation")
	public void showFeedback() {
		// Moves the shared send button below the feedback box; showChat moves it back.
		sendButton.layout(200, 246, 260, 273);
		// The snapshot view is created and added on the first call only, then reused.
		if (snapshotView == null) {
			snapshotView = new ImageView(appContext);
			this.addView(snapshotView);
		}

		// The overlay stays hidden while the frame is captured and is shown again at the end.
		this.setVisibility(INVISIBLE);
		if (session.hasExtra) {
			// requestBitmap asks extraView2 for a frame; the loop spins until isBitmapReady
			// reports it, then the bitmap is copied and the flag cleared so the next call waits
			// for a new frame.
			session.extraView2.requestBitmap();
			while (!session.extraView2.isBitmapReady()) { // 等待绘制完毕
			}
			snapshot = session.extraView2.getCacheBitmap().copy(Bitmap.Config.ARGB_8888, true);
			BitmapDrawable bd = new BitmapDrawable(snapshot);
			snapshotView.setBackgroundDrawable(bd);
			session.extraView2.clearBitmapReady();
		} else {
			// The drawing cache is on only for the capture, and its bitmap is copied into a
			// mutable ARGB_8888 bitmap before the cache is turned off, so the snapshot does not
			// depend on the view's cache.
			session.setDrawingCacheEnabled(true);
			snapshot = session.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
			BitmapDrawable bd = new BitmapDrawable(snapshot);
			snapshotView.setBackgroundDrawable(bd);
			session.setDrawingCacheEnabled(false);
		}
		// Landscape screens get a 271x168 preview, portrait ones a 110x168 preview.
		if (GameUtils.getScreenWidth() > GameUtils.getScreenHeight()) {
			snapshotView.layout(12, 14, 283, 182);
		} else {
			snapshotView.layout(94, 14, 204, 182);
		}
		this.setVisibility(VISIBLE);
		feedbackInput.setVisibility(VISIBLE);
		sendButton.setVisibility(VISIBLE);
		screenshotCheck.setVisibility(VISIBLE);
		snapshotView.setVisibility(VISIBLE);
	}


	/** 隐藏 feedback*/
	public void hideFeedback() {
		// snapshotView is null until the first showFeedback, hence the check below.
		feedbackInput.setVisibility(INVISIBLE);
		sendButton.setVisibility(INVISIBLE);
		screenshotCheck.setVisibility(INVISIBLE);
		if (snapshotView != null)
			snapshotView.setVisibility(INVISIBLE);
	}

	@Override
	protected void onDraw(Canvas c) { // 绘制菜单栏和聊天框的圆角矩形
		
		// Paints, in panel coordinates, an outer and an inner rounded rectangle behind the side
		// menu (x 290..337) and, in mode 0, two more behind the chat bar along the bottom; the
		// children draw over them.
		final Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStrokeWidth(3.0f);

		p.setColor(0xEF234567);
		RectF r = new RectF();
		r.set(290, 8, 337, 283);
		c.drawRoundRect(r, 3.0f, 3.0f, p);

		p.setColor(0xEF345678);
		r.set(291, 10, 336, 281);
		c.drawRoundRect(r, 3.0f, 3.0f, p);

		if (mode == 0) {  //聊天框画出来
			p.setColor(0xEF234567);
			r.set(5, 252, 293, 283);
			c.drawRoundRect(r, 6.0f, 6.0f, p);

			p.setColor(0xDF456789);
			r.set(7, 253, 289, 281);
			c.drawRoundRect(r, 6.0f, 6.0f, p);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) { // 决定各控件摆放位置
		// The nine menu buttons stack in the right column at x 292..335, each 30 high at y 11, 41,
		// ... 251, in the order back, buy, rank, change, vip, rule, settings, bug, chat.
		int posX = 292, posY = 11, step = 30;
		backButton.layout(posX, posY, posX + 43, posY + step);

		posX = 292;
		posY = 41;
		buyButton.layout(posX, posY, posX + 43, posY + step);

		posX = 292;
		posY = 71;
		rankButton.layout(posX, posY, posX + 43, posY + step);

		posX = 292;
		posY = 101;
		changeButton.layout(posX, posY, posX + 43, posY + step);

		posX = 292;
		posY = 131;
		vipButton.layout(posX, posY, posX + 43, posY + step);

		posX = 292;
		posY = 161;
		ruleButton.layout(posX, posY, posX + 43, posY + step);

		posX = 292;
		posY = 191;
		settingsButton.layout(posX, posY, posX + 43, posY + step);

		posX = 292;
		posY = 221;
		bugButton.layout(posX, posY, posX + 43, posY + step);

		posX = 292;
		posY = 251;
		chatButton.layout(posX, posY, posX + 43, posY + step);
		
		if(mode == 0) {

			// 320 - 27 - 32 - 60 - 40 - 11 = 150, so the input spans x 37..187, the phrase button
			// 187..230 and send 230..290, matching showChat.
			int chatWidth = panelWidth - 27 - 32 - 60 - 40 - 11;

			faceToggleButton.layout(9, 282 - 29, 9 + 27, 282 - 2);

			chatInput.layout(37, 282 - 30, 37 + chatWidth, 282 + 4);

			useButton.layout(37 + chatWidth, 282 - 28, 37 + chatWidth + 43,
					282 - 1);

			sendButton.layout(37 + chatWidth + 43, 282 - 28, 37 + chatWidth
					+ 43 + 60, 282 - 1);
			
			// Chat history, board, mask and phrase list share the area above the bar, so
			// visibility alone decides which one shows.
			chatScroll.layout(10, 15, 284, 249);

			chatBoard.layout(10, 15, 284, 249); 


			rightPanel.layout(10, 13, 287, 277);
			leftPanel.layout(10, 193, 286, 277);

			resultView.layout(10, 15, 287, 280);

			phraseList.layout(10, 15, 286, 249);
			maskView.layout(10, 15, 284, 249);
			rulesView.layout(10, 14, 287, 276);
 
			layoutPlayers();

			layoutFaces();
		}

		// The feedback form, message text and settings controls are placed in every mode; their
		// visibility decides whether they appear.
		feedbackInput.layout(10, 186, 284, 240);
		screenshotCheck.layout(10, 247, 190, 269);

		messageText.layout(6, 6, 278, 235);

		soundLabel.layout(20, 25, 20 + 100, 45);
		soundSeek.layout(95, 20, 265, 50);

		brightnessLabel.layout(20, 65, 20 + 100, 85);
		brightnessSeek.layout(95, 60, 265, 90);

		banChatCheck.layout(15, 105, 120, 128);
		hideMessagesCheck.layout(160, 105, 275, 128);

		changePyButton.layout(28, 145, 28 + 116, 145 + 38);
		changeZtButton.layout(158, 145, 158 + 113, 145 + 38);
	}

	public void centerOnScreen() {
		// Passes the top-left that centres a 320x280 panel: on an 800x480 screen that is (240,
		// 100).
		GameUtils.hideView(this, ((GameUtils.getScreenWidth() - panelWidth) / 2), ((GameUtils.getScreenHeight() - panelHeight) / 2));
	}

	public void hideRules() {
		rulesView.setVisibility(INVISIBLE);
	}

    /**     设置：音量、亮度、禁止聊天、不显示消息
     */
	public void showSettings() {
		// Shows the volume and brightness bars with their labels, the two checkboxes and the two
		// buttons that onLayout places in rows below them.
		soundLabel.setVisibility(VISIBLE);
		brightnessLabel.setVisibility(VISIBLE);
		soundSeek.setVisibility(VISIBLE);
		brightnessSeek.setVisibility(VISIBLE);
		banChatCheck.setVisibility(VISIBLE);
		hideMessagesCheck.setVisibility(VISIBLE);

		changePyButton.setVisibility(VISIBLE);
		changeZtButton.setVisibility(VISIBLE);
	}

	public void hideSettings() {
		soundLabel.setVisibility(INVISIBLE);
		brightnessLabel.setVisibility(INVISIBLE);
		soundSeek.setVisibility(INVISIBLE);
		brightnessSeek.setVisibility(INVISIBLE);
		banChatCheck.setVisibility(INVISIBLE);
		hideMessagesCheck.setVisibility(INVISIBLE);

		changePyButton.setVisibility(INVISIBLE);
		changeZtButton.setVisibility(INVISIBLE);
	}

	/*  离开时  */
	public void leaveGame() {  //结果

		// Every sub-screen is hidden and the overlay is passed to hideView at the centred position
		// before the score table for resultView's game is opened.
		hideAll();
		
		GameUtils.hideView(this, (GameUtils.getScreenWidth() - panelWidth) / 2,
				(GameUtils.getScreenHeight() - panelHeight) / 2);
		session.showScoreTable(resultView.getGameId(), 
				resultView.getGameName());
	}
	 /* 关闭 游戏界面  */
	public void returnToLobby() {  
		// Same clean-up as leaveGame, followed by session.openShop instead of the score table.
		hideAll();
		GameUtils.hideView(this, (GameUtils.getScreenWidth() - panelWidth) / 2,
				(GameUtils.getScreenHeight() - panelHeight) / 2);
		session.openShop();
	}

	public void hideAll() {
		// hideFeedback also hides the shared send button, so a caller that wants the chat bar
		// back, as ShowChatListener does, must call showChat after this.
		hideFeedback();
		hideChat();
		hideRules();
		hideSettings();

		resultView.setVisibility(INVISIBLE);
		rightPanel.setVisibility(INVISIBLE);
		leftPanel.setVisibility(INVISIBLE);
	}

	public boolean isChatBanned() {
		return banChatCheck.isChecked();
	}

	public boolean isMessageHidden() {
		return hideMessagesCheck.isChecked();
	}


}
