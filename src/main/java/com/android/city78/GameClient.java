/*
 * Central client object for the card game: the constructor registers itself with GameUtils, reads
 * the launch extras, sizes full-screen landscape views, then starts a socket thread (connectTask)
 * and a second worker thread. Outgoing requests are packed into fixed byte layouts, mostly through
 * PacketBuffer, and go out through sendPacket, which adds a 16-byte header and writes to the
 * shared socket stream. Incoming payloads are decoded by the on...Received methods into
 * serverList, deskList, userInfo and the Task/Info/Extra managers. UI reactions are posted as
 * numbered messages to messageHandler, and platform commands as LaunchRequest messages to the
 * static mainHandler. The playback methods share soundPool, soundIds, soundStreamId and
 * soundReady, and each checks them before use.
 */
package com.android.city78;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A single live instance is assumed: the constructor overwrites the static instance, activity and
 * mainHandler, and static helpers such as postCommandMessage depend on them.
 */
@SuppressLint("NewApi")
public class GameClient {
    /**
     * Game variant code chosen in the constructor from the GameName extra: Majiang 2, Dezhou 1,
     * Zipai 3, anything else 0. It is sent as the header handle of login and registration packets
     * and inside sendDeskJoin. It keeps 2 until a client has been constructed.
     */
    public static int gameType = 2;

    static int defaultPort = 10003;
    /**
     * Evaluated once, when the class is initialized, from GameUtils.getServerHost.
     */
    public static String appTag = GameUtils.getServerHost();

    /**
     * Maps an asset path to a SoundPool sample id; loadSound fills it, and playSound and
     * playBackgroundMusic read it. The map is static, so every instance shares it. It is cleared
     * in the constructor and whenever initSoundPool builds a new pool, because ids from a released
     * pool mean nothing to a new one.
     */
    protected static HashMap<String, Integer> soundIds = new HashMap<String, Integer>();
    static int unusedHandle = -1;

    /**
     * Set by the constructor; crop requests, dialogs and LaunchRequest building all use it, so
     * they need a constructed client.
     */
    static Activity activity = null;
    private static GameClient instance = null;
    /**
     * Handler passed to the constructor; postCommandMessage sends LaunchRequest messages through
     * it with what 999.
     */
    private static Handler mainHandler = null;

    /**
     * Spinner of the reset-password dialog; each showResetPasswordDialog call replaces it.
     */
    Spinner questionSpinner;

    /**
     * Prefix of the login action name added to the constructor's IntentFilter.
     */
    public String packagePrefix = "wavegame.game";

    /**
     * Avatar URL from a third-party login result, set in handleServerResponse. It is dropped when
     * shorter than 10 characters, and onLoginResult passes it on only after result 100.
     */
    public String headUrl = null;
    /**
     * Stays -1 until onLoginResult accepts a result of 0 or 100.
     */
    public int userId = -1;
    public int accountLevel = 1;
    int currentRoomId = -1;
    public int points = 0;
    /**
     * Read from the login reply; nothing else is done with it here.
     */
    int loginFlag = 0;

    /**
     * JPEG bytes of the last 60x60 avatar crop (request code 2); saveAvatar uploads them when they
     * are non-null.
     */
    public byte[] avatarBytes = null;
    /**
     * Replaced by the name in each login or registration reply, even a failed one; packets that
     * carry the player name use it.
     */
    public String userName = "";
    /**
     * sendChangePassword hashes it as the old password, and onLoginResult saves it to preferences
     * for login type 0.
     */
    public String password = "";
    boolean autoLogin = false;

    boolean registered = false;

    boolean initialized = false;
    int playerCount = 0;
    /**
     * Stream id of the looping background music, or -1 when none is playing; setVolume and
     * stopBackgroundMusic act only when it is non-negative.
     */
    int soundStreamId = -1;

    /**
     * Starts at 0. handleKeyEvent toggles the menu only in state 0. State 12 sends Back to the
     * table's confirmExit and stops restoreVolume from starting music.
     */
    int screenState = 0;

    /**
     * Created by initSoundPool; every playback method returns early while it is null.
     */
    private SoundPool soundPool = null;

    /**
     * Set true by initSoundPool; playback methods refuse to touch the pool while it is false.
     */
    public boolean soundReady = false;
    /**
     * Runs stopThreadTask; started last in the constructor, after the sound state has been reset.
     */
    Thread registerThread = null;
    /**
     * Current table connection. enterGame creates it and leaves it through leaveRoom, and the
     * large-photo crop result is forwarded to it.
     */
    RoomConnection gameTable = null;
    /**
     * Each show method builds a new Dialog and overwrites its field, so only the latest dialog of
     * each kind is referenced.
     */
    Dialog loginDialog = null;
    Dialog registerDialog = null;
    Dialog resetDialog = null;
    Dialog exitDialog = null;

    /**
     * pageIndex and pageSize start at 0 and are not changed by the methods here.
     */
    int pageIndex = 0;
    int pageSize = 0;
    /**
     * Room description handed to RoomConnection.enterRoom by enterGame.
     */
    RoomInfo currentDesk = new RoomInfo();
    /**
     * Holds one GameInfo per gameId, because onServerInfoReceived replaces a match instead of
     * adding a duplicate.
     */
    List<GameInfo> serverList = new ArrayList<GameInfo>();

    /**
     * Holds one RoomInfo per roomId, kept unique by onRoomListReceived; joinFreeRoom and
     * joinRoomById search it.
     */
    List<RoomInfo> deskList = new ArrayList<RoomInfo>();

    /**
     * Replaced as a whole by onUserInfoReceived for the logged-in user; a successful login zeroes
     * its userId and gold.
     */
    public SettlePacket userInfo = new SettlePacket();
    /**
     * Set true by connectIfNeeded whenever it starts a new connection thread.
     */
    boolean reconnecting = false;
    boolean roomSelected = false;
    /**
     * Listeners are created once and shared by every dialog that is built later.
     */
    private View.OnClickListener loginClickListener = new LoginClickListener(this);
    private View.OnClickListener registerClickListener = new CloseAndRefreshListener(this);
    private View.OnClickListener exitClickListener = new ExitClickListener(this);
    private View.OnClickListener regSubmitListener = new RegisterClickListener(this);
    private View.OnClickListener regBackListener = new DismissRegisterDialogListener(this);

    /**
     * Cleared by disconnect and by a failed write. sendPacket and sendLogin check it before
     * sending anything.
     */
    boolean connected = false;
    /**
     * Replaced by connectIfNeeded with a new thread over the same connectTask Runnable; disconnect
     * interrupts it.
     */
    private Thread connectThread = null;

    /**
     * Socket and streams shared by sendPacket and disconnect; disconnect sets all three to null
     * after closing them.
     */
    Socket socket = null;
    InputStream inputStream = null;
    OutputStream outputStream = null;
    /**
     * Keeps this loopback default when the constructor cannot resolve the local host.
     */
    String localAddress = "127.0.0.1";
    public GamePanelView homeView;
    public HomeView mainView;

    /**
     * Created in the constructor after the connect thread has started.
     */
    AppUpdater loadingHelper = null;

    int ipCheckCount = 0;
    int roomState = 0;

    /**
     * Runs on registerThread, which the constructor starts.
     */
    Runnable stopThreadTask = new StopThreadTask(this);

    /**
     * Asks a crop activity for a square 60x60 JPEG returned inline as the "data" extra; the result
     * comes back to onImagePicked with request code 2.
     */
    private void cropAvatar(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/jpeg");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 60);
        intent.putExtra("outputY", 60);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Walks the children of e depth-first. Each Task element becomes a Task built from its Type,
     * GameID, Count, Point, Name and Info children and goes to TaskManager.addTask; numbers go
     * through GameUtils.parseInt and unknown children are ignored. Other elements are searched
     * recursively, so Task elements at any depth are found. Comments are only logged, and the
     * inside of a Task element is not searched for nested tasks.
     */
    private static void parseTaskNodes(Element e) {
        NodeList nodes = e.getChildNodes();
        NamedNodeMap attrs = e.getAttributes();
        if (attrs != null) {
            for (int i = 0; i < attrs.getLength(); ++i) {
            }
        }
        for (int i = 0; i < nodes.getLength(); ++i) {
            Node node = nodes.item(i);
            if ("Task".equals(node.getNodeName())) {
                NodeList children = node.getChildNodes();
                Task task = new Task();
                for (int j = 0; j < children.getLength(); ++j) {
                    Node item = children.item(j);
                    String name = item.getNodeName();
                    if ("Type".equals(name)) {
                        task.type = GameUtils.parseInt(item.getTextContent());
                    } else if ("GameID".equals(name)) {
                        task.gameId = GameUtils.parseInt(item.getTextContent());
                    } else if ("Count".equals(name)) {
                        task.count = GameUtils.parseInt(item.getTextContent());
                    } else if ("Point".equals(name)) {
                        task.point = GameUtils.parseInt(item.getTextContent());
                    } else if ("Name".equals(name)) {
                        task.name = item.getTextContent();
                    } else if ("Info".equals(name)) {
                        task.info = item.getTextContent();
                    }
                }
                // Added even when some child tags are missing, so those fields keep whatever the
                // Task constructor gave them.
                TaskManager.addTask(task);
            } else {
                short type = node.getNodeType();
                switch (type) {
                case Node.ELEMENT_NODE:
                    parseTaskNodes((Element) node);
                    break;
                case Node.TEXT_NODE:
                    break;
                case Node.COMMENT_NODE:
                    GameUtils.logDebug("<!--");
                    GameUtils.logDebug(((Comment) node).getData());
                    GameUtils.logDebug("-->");
                    break;
                }
            }
        }
    }

    /**
     * Same crop request as cropAvatar but 100x100, returned with request code 13 so that
     * onImagePicked forwards the result to the table rather than to the avatar.
     */
    private void cropPhotoLarge(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/jpeg");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, 13);
    }

    /**
     * Wraps a LaunchRequest in a message with what 999 for the handler given to the constructor;
     * the share, payment, third-party login and named-command requests all end here. mainHandler
     * is null until a GameClient exists.
     */
    public static void postCommandMessage(LaunchRequest helper) {
        Message msg = new Message();
        msg.what = 999;
        msg.arg1 = 0;
        msg.arg2 = 0;
        msg.obj = helper;
        mainHandler.sendMessage(msg);
    }

    /**
     * Order matters here. The static instance, activity and handler are set first because
     * GameUtils setup and the views below use them. Field initializers such as connectTask and
     * messageHandler have already run before this body, even though they are written further down
     * the class, so the connect thread can start here. The four launch extras configure GameUtils,
     * and GameName also selects gameType.
     */
    public GameClient(Activity activity, Intent intent, Handler mainHandler) {
        GameClient.instance = this;
        GameClient.activity = activity;
        GameClient.mainHandler = mainHandler;

        LaunchRequest helper = new LaunchRequest(intent);
        int licenseId = helper.getIntExtra("City78LicenseID", 0);
        String gameName = helper.getStringExtra("GameName", "");
        String splashPackage = helper.getStringExtra("SplashActivityPackage", "");
        String splashActivity = helper.getStringExtra("SplashActivity", "");

        // Logging and debug mode are switched off before the rest of the setup runs.
        GameUtils.setLogEnabled(false);
        GameUtils.setGameName(gameName);
        GameUtils.setLicenseId(licenseId);
        GameUtils.setPackagePrefix(splashPackage);
        GameUtils.setSplashActivity(splashActivity);

        if (gameName.equals("Majiang")) {
            gameType = 2;
        } else if (gameName.equals("Dezhou")) {
            gameType = 1;
        } else if (gameName.equals("Zipai")) {
            gameType = 3;
        } else {
            gameType = 0;
        }

        initialized = false;

        try {
            InetAddress ia = InetAddress.getLocalHost();
            localAddress = ia.getHostAddress().toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        GameUtils.setClient(this);
        GameUtils.setContext(GameClient.activity);
        GameUtils.setActivity(GameClient.activity);
        GameUtils.setSilent(false);
        GameUtils.setDebugMode(false);
        GameUtils.setDeskStep(0);
        // Whether system messages are shown comes from the showSysMsg preference, which defaults
        // to true; the screen mode is 0 only for gameType 0.
        GameUtils.setEnabled(GameUtils.getBoolPref("showSysMsg", true));
        GameUtils.setScreenMode(gameType == 0 ? 0 : 1);

        // A stored value of -1 means no volume has been saved yet. In that case the music stream's
        // level is scaled to 0–100 and saved: level 7 of a maximum of 15 gives 700 / 15 = 46.
        int volume = GameUtils.getInt("volume", -1);
        if (volume == -1) {
            AudioManager audio = (AudioManager) GameClient.activity.getSystemService(Context.AUDIO_SERVICE);
            int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int value = (int) ((float) (audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100) / max);
            GameUtils.setVolumeLevel(value);
            GameUtils.putInt("volume", value);
        } else {
            GameUtils.setVolumeLevel(volume);
        }

        // Music is switched off only when the saved music value is 0 or less, which includes the
        // case where nothing has been saved.
        int music = GameUtils.getInt("music", 0);
        if (music <= 0) {
            GameUtils.setMusicEnabled(false);
        }

        // Default avatars are indexed 1 for the boy drawable and 0 for the girl drawable.
        GameUtils.setAvatar(1, BitmapFactory.decodeResource(GameClient.activity.getResources(), GameUtils.getResId("drawable", "boy")));
        GameUtils.setAvatar(0, BitmapFactory.decodeResource(GameClient.activity.getResources(), GameUtils.getResId("drawable", "girl")));

        // requestWindowFeature must be called before setContentView below, which is why the window
        // setup comes before the views are created.
        GameClient.activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        GameClient.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Landscape is only requested, and the display may still report portrait, so the longer
        // side is always taken as the width: a 720x1280 reading gives 1280x720.
        Display display = GameClient.activity.getWindowManager().getDefaultDisplay();
        if (display.getWidth() > display.getHeight()) {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        } else {
            screenHeight = display.getWidth();
            screenWidth = display.getHeight();
        }

        GameUtils.setScreenWidth(screenWidth);
        GameUtils.setScreenHeight(screenHeight);
        // Tasks are cleared so that a new client starts with an empty task list until
        // handleDailyLogin rebuilds it.
        TaskManager.clearTasks();
        screenState = 0;

        // Both views fill the screen, but only mainView becomes the content view. Several subviews
        // get this object as their navigator or listener so they can call back into it.
        homeView = new GamePanelView(GameClient.activity, screenWidth, screenHeight);
        homeView.setBackgroundResource(GameUtils.getResId("drawable", "homeback"));
        homeView.layout(0, 0, screenWidth, screenHeight);
        homeView.cardView.navigator = this;

        mainView = new HomeView(GameClient.activity, this, screenWidth, screenHeight);
        mainView.cardView.listener = this;
        mainView.layout(0, 0, screenWidth, screenHeight);
        GameClient.activity.setContentView(mainView);
        mainView.resultView.gameView = this;
        // The full-screen flag is applied after the content has been set.
        GameClient.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        playerCount = 0;

        // Starts receiving on the connection before the sound setup, so server traffic can arrive
        // while the rest of the constructor finishes.
        connectThread = new Thread(connectTask);
        connectThread.start();
        loadingHelper = new AppUpdater(GameClient.activity);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(this.packagePrefix + ".login");
        intentFilter.addAction("city78_majiang_qq_login_result");
        intentFilter.addAction("city78_majiang_weixin_login_result");
        intentFilter.addAction("city78_majiang_weixin_pay_result");

        // The sound state is reset before registerThread starts, so that thread begins with an
        // empty id map and soundReady false.
        soundIds.clear();
        soundReady = false;
        registerThread = new Thread(stopThreadTask);
        registerThread.start();
    }

    void showMessage(String msg) {
        GameUtils.showToast(msg);
    }

    /**
     * Builds a fresh pool with room for 8 simultaneous streams and queues eight assets. These
     * paths are the keys that playSound and playBackgroundMusic must use. SoundPool loads
     * asynchronously, so an id can exist before its sample can be played.
     */
    public void loadSounds() {
        initSoundPool(8);
        loadSound("sound/background.mp3");
        loadSound("sound/button.mp3");
        loadSound("sound/pop.mp3");
        loadSound("sound/check.wav");
        loadSound("sound/enter.mp3");
        loadSound("sound/round.mp3");
        loadSound("sound/win.mp3");
        loadSound("sound/din.mp3");

    }

    /**
     * Moves the sound-panel seek bar to volume × 100 (0.35 gives 35). Only while music is on and a
     * background stream is playing does it also apply the level to that stream, and levels under
     * 0.05 become full silence.
     */
    public void setVolume(float volume) {
        mainView.soundPanel.volumeSeekBar.setProgress((int) (volume * 100));
        if (GameUtils.isMusicOn() && soundStreamId >= 0) {
            if (soundPool != null && soundReady && soundIds != null && soundIds.size() >= 1) {
                if (volume < 0.05) {
                    volume = 0f;
                }

                soundPool.setVolume(soundStreamId, volume, volume);
            }
        }
    }

    /**
     * An earlier pool is released only when soundReady is set. A new pool is built, and soundIds
     * cleared, only if none exists, so a call made while a pool exists but soundReady is false
     * keeps the old pool and its ids. The method always ends with soundReady true.
     */
    public void initSoundPool(int maxStreams) {
        if (soundReady) {
            soundReady = false;
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
            }
        }

        if (soundPool == null) {
            soundIds.clear();
            soundPool = new SoundPool(maxStreams, AudioManager.STREAM_SYSTEM, 8);
        }

        soundReady = true;
    }

    /**
     * Queues msgId with value as arg1 on messageHandler, so the reaction runs in
     * GameMessageHandler and not in the caller. The sendMessage overloads below differ only in
     * which of arg1, arg2 and obj they fill.
     */
    public void sendMessage(int msgId, int value) {
        Message msg = new Message();
        msg.what = msgId;
        msg.arg1 = value;
        messageHandler.sendMessage(msg);
    }

    public void sendMessageWithArgs(int msgId, int argv0, int argv1) {
        Message msg = new Message();
        msg.what = msgId;
        msg.arg1 = argv0;
        msg.arg2 = argv1;
        messageHandler.sendMessage(msg);
    }

    /**
     * Packs 36 bytes: userId, subCmd, roomId and argv1 as ints, then userName in a 20-byte slot.
     * They are sent as command 1/52 with argv2 as the header handle. Despite its name, subCmd is a
     * payload field; the header sub-command is always 52.
     */
    public void sendDeskCommand(int subCmd, int roomId, int argv1, int argv2) {
        PacketBuffer packet = new PacketBuffer(36);
        int userId = GameUtils.getUserId();
        packet.writeInt(userId);
        packet.writeInt(subCmd);
        packet.writeInt(roomId);
        packet.writeInt(argv1);
        packet.writeString(userName, 20);
        sendPacket(1, 52, packet.getBuffer(), packet.getCapacity(), argv2);
    }

    /**
     * Packs 44 bytes: roomId, argv1 and chairId as ints, then message in a 32-byte slot. They are
     * sent as 1/56 with argv2 as the header handle.
     */
    public void submitRedPacket(int roomId, int argv1, int argv2, int chairId, String message) {
        PacketBuffer packet = new PacketBuffer(44);
        packet.writeInt(roomId);
        packet.writeInt(argv1);
        packet.writeInt(chairId);
        packet.writeString(message, 32);
        sendPacket(1, 56, packet.getBuffer(), packet.getCapacity(), argv2);
    }

    public void sendMessageWithObj(int msgId, int argv0, int argv1, Object obj) {
        Message msg = new Message();
        msg.what = msgId;
        msg.arg1 = argv0;
        msg.arg2 = argv1;
        msg.obj = obj;
        messageHandler.sendMessage(msg);
    }

    /**
     * delay is in milliseconds and is passed straight to sendMessageDelayed.
     */
    public void sendMessageDelayed(int msgId, int argv0, int argv1, Object obj, int delay) {
        Message msg = new Message();
        msg.what = msgId;
        msg.arg1 = argv0;
        msg.arg2 = argv1;
        msg.obj = obj;
        messageHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * Continues the two-step photo flows. Codes 0 (a returned content Uri) and 1 (the camera file
     * image/camera.jpg under the storage path) lead to a 60x60 crop that returns as 2. Codes 11
     * and 12 (camera file image/paipai.jpg) lead to a 100x100 crop that returns as 13. Pick and
     * camera results need RESULT_OK; crop results only need non-null data.
     */
    public void onImagePicked(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            cropAvatar(uri);
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String path = GameUtils.getStoragePath() + "image/camera.jpg";
            cropAvatar(Uri.fromFile(new File(path)));
        } else if (requestCode == 2 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Bitmap bitmap = (Bitmap) bundle.getParcelable("data");
                int quality = 100;
                byte[] temp = null;
                String stream = null;
                // Tries quality 100, 90 and so on down to 30, keeping the first result whose
                // Base64 text is non-empty. If every attempt is empty, stream stays null and a
                // retry toast is shown.
                while (quality > 20) {
                    ByteArrayOutputStream bs = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bs);
                    temp = bs.toByteArray();
                    stream = new String(Base64Codec.encode(temp));
                    if (stream.getBytes().length > 0) {
                        break;
                    }
                    stream = null;
                    quality -= 10;
                }
                if (stream == null) {
                    GameUtils.showToast("截取图片失败，请重试");
                    return;
                }
                // The preview is decoded from the compressed bytes, so it shows exactly what
                // saveAvatar will later upload.
                bitmap = BitmapFactory.decodeByteArray(temp, 0, temp.length);
                mainView.mainMenuView.userView.cameraImageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                avatarBytes = temp;
            }
        } else if (requestCode == 11 && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            cropPhotoLarge(uri);
        } else if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            String path = GameUtils.getStoragePath() + "image/paipai.jpg";
            cropPhotoLarge(Uri.fromFile(new File(path)));
        } else if (requestCode == 13 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Bitmap bitmap = (Bitmap) bundle.getParcelable("data");
                int quality = 100;
                byte[] temp = null;
                String stream = null;
                while (quality > 20) {
                    ByteArrayOutputStream bs = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bs);
                    temp = bs.toByteArray();
                    stream = new String(Base64Codec.encode(temp));
                    if (stream.getBytes().length > 0) {
                        break;
                    }
                    stream = null;
                    quality -= 10;
                }
                if (stream == null) {
                    GameUtils.showToast("截取图片失败，请重试");
                    return;
                }

                // The Base64 text goes to the table as message 104 with arg 2; when no table is
                // open, the crop is discarded.
                if (gameTable != null) {
                    gameTable.postMessageWithObject(104, 2, 0, stream);
                }
            }
        }
    }

    public void sendMessageWithPayload(int msgId, int argv0, Object Obj) {
        Message msg = new Message();
        msg.what = msgId;
        msg.arg1 = argv0;
        msg.obj = Obj;
        messageHandler.sendMessage(msg);
    }

    /**
     * Frames a request as a 16-byte header of four GameUtils.toBytes values (mainCmd, subCmd,
     * handle, then total length) followed by length payload bytes, so a 4-byte ping becomes a
     * 20-byte frame. When the client is offline the packet is dropped, not queued: a reconnect
     * starts and the caller has to send again later.
     */
    public void sendPacket(int mainCmd, int subCmd, byte[] payload, int length, int handle) {
        if (!connected || (socket != null && !socket.isConnected())) {
            // connectIfNeeded returns true when it had to start a new connection, and that is the
            // case the toast reports.
            boolean error = connectIfNeeded();
            if (error) {
                GameUtils.showToast("网络链接失败，请稍候再试！");
            }
            return;
        }
        int total = 16 + length;
        byte[] commandBytes = GameUtils.toBytes(mainCmd);
        byte[] subCommandBytes = GameUtils.toBytes(subCmd);
        byte[] argv2Bytes = GameUtils.toBytes(handle);
        byte[] totalBytes = GameUtils.toBytes(total);
        byte[] pkgBytes = new byte[total];
        System.arraycopy(commandBytes, 0, pkgBytes, 0, 4);
        System.arraycopy(subCommandBytes, 0, pkgBytes, 4, 4);
        System.arraycopy(argv2Bytes, 0, pkgBytes, 8, 4);
        System.arraycopy(totalBytes, 0, pkgBytes, 12, 4);
        // Header-only requests pass a null payload with length 0, and this check allows that.
        if (length > 0) {
            System.arraycopy(payload, 0, pkgBytes, 16, length);
        }
        try {
            outputStream.write(pkgBytes);
            outputStream.flush();
        } catch (Exception ex) {
            Log.d("WaveGame", "发送异常：" + ex.getMessage());
            connected = false;
            try {
                socket.close();
            } catch (Exception e) {
            }
        }
    }

    public void sendObjectMessage(int msgId, Object obj) {
        Message msg = new Message();
        msg.what = msgId;
        msg.obj = obj;
        messageHandler.sendMessage(msg);
    }

    /**
     * Builds a TaskThread from the two arguments; no reference to it is kept here.
     */
    public void showNoticeDialog(int level, String message) {
        new TaskThread(level, message);
    }

    /**
     * All four arguments are ignored. The product id, price, pay type and channel come from the
     * purchase card panel and go out through sendDeskCommand as sub-command 52.
     */
    public void pay(int argv0, String name, int type) {
        sendDeskCommand(mainView.mainMenuView.buyView.cardPanel.getProductId(), mainView.mainMenuView.buyView.cardPanel.getPriceYuan(),
                mainView.mainMenuView.buyView.cardPanel.getPayType(), mainView.mainMenuView.buyView.cardPanel.getChannelId());
    }

    /**
     * The bill number is the user id, a dash and a 14-digit timestamp; user 12345 gives 20
     * characters. A bill number longer than 32 characters is cut to its first 31. The fee is level
     * × 100, so level 6 becomes 600. subtype becomes the buy id, and type is not used.
     */
    public void startPayment(int type, String message, int level, int subtype) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddhhmmss", Locale.US);
        Date curDate = new Date();
        String billno = GameUtils.getUserId() + "-" + simpleDateFormat.format(curDate);
        if (billno.length() > 32) {
            billno = billno.substring(0, 31);
        }

        int total_fee = level * 100;
        startWeixinPay(message, billno, total_fee, subtype);
    }

    /**
     * Needs an open connection; otherwise the user is told and nothing is stored. Packs 76 bytes
     * (loginType, then uid in 20 bytes and session in 52) and sends them as 1/30 with gameType as
     * the handle. It then stores loginType under the "loginType" preference, which onLoginResult
     * reads back.
     */
    public void sendLogin(int loginType, String uid, String session) {
        if (!connected) {
            GameUtils.showToast("网络链接失败，请检查网络后再试！");
            return;
        }

        PacketBuffer packet = new PacketBuffer(76);
        packet.writeInt(loginType);
        packet.writeString(uid, 20);
        packet.writeString(session, 52);
        sendPacket(1, 30, packet.getBuffer(), packet.getCapacity(), gameType);
        GameUtils.putInt("loginType", loginType);
        // session is saved as loginUID only when GameUtils.getLoginType() returns 0 at this
        // moment. That getter is separate from the preference written just above.
        if (GameUtils.getLoginType() == 0) {
            GameUtils.setStringPref("loginUID", session);
        }

    }

    /**
     * Keeps the bitmap in GameUtils, then posts a shareGame command. shareType 1–4 select a target
     * name, and any other value sends the command without a ShareType.
     */
    public void share(int shareType, String title, String desc, String URL, Bitmap bitmap) {
        GameUtils.setShareBitmap(bitmap);
        LaunchRequest helper = new LaunchRequest(activity);
        helper.putIntExtra("City78LicenseID", GameUtils.getLicenseId());
        helper.putBundleString("CmdName", "shareGame");
        if (shareType == 1) {
            helper.putBundleString("ShareType", "PYQ");
        } else if (shareType == 2) {
            helper.putBundleString("ShareType", "Weixin");
        } else if (shareType == 3) {
            helper.putBundleString("ShareType", "QQ");
        } else if (shareType == 4) {
            helper.putBundleString("ShareType", "Weibo");
        }
        helper.putBundleString("sTitle", title);
        helper.putBundleString("sDesc", desc);
        helper.putBundleString("sUrl", URL);
        postCommandMessage(helper);
    }

    /**
     * Handles results returned as LaunchRequests; anything whose license id differs from the one
     * set in the constructor is rejected with message 2030. LoginResult turns the platform name
     * into a numeric login type for sendLogin, with the nick name as uid and the open id as
     * session. PayResult clears the purchase panel's busy state and, on Success, reports the
     * purchase through sendDeskAction.
     */
    public void handleServerResponse(LaunchRequest helper) {
        int licenseId = helper.getIntExtra("City78LicenseID", 0);
        if (licenseId != GameUtils.getLicenseId()) {
            sendObjectMessage(2030, (Object) "未知的异常信息！");
            return;
        }
        String CmdName = helper.getStringExtra("CmdName", "");
        if (CmdName.equals("LoginResult")) {
            String loginType = helper.getStringExtra("Platform", "");
            // Several extras are read and discarded; only Platform, UploadHeadUrl, nick_name and
            // open_id are used.
            helper.getStringExtra("ChannelId", "");
            helper.getStringExtra("RegisterChannelId", "");
            String UploadHeadUrl = helper.getStringExtra("UploadHeadUrl", "");
            String nick_name = helper.getStringExtra("nick_name", "");
            String open_id = helper.getStringExtra("open_id", "");
            helper.getStringExtra("userId", "");
            helper.getStringExtra("gender", "");
            helper.getStringExtra("provice", "");
            helper.getStringExtra("city", "");
            helper.getStringExtra("country", "");

            // Both values must be non-empty because they become the uid and session of the login
            // packet.
            if (nick_name == null || nick_name.length() <= 0 || open_id == null || open_id.length() <= 0) {
                sendObjectMessage(2030, (Object) "登录异常，请重试");
                return;
            }

            // With false, the task moves to the back only when this activity is its root.
            activity.moveTaskToBack(false);

            if (loginType.equals("QQ")) {
                sendLogin(4, nick_name, open_id);
                headUrl = UploadHeadUrl;
            } else if (loginType.equals("Weixin")) {
                sendLogin(5, nick_name, open_id);
                headUrl = UploadHeadUrl;
            } else if (loginType.equals("Haiwei")) {
                sendLogin(7, nick_name, open_id);
                headUrl = UploadHeadUrl;
            } else if (loginType.equals("Vivo")) {
                sendLogin(11, nick_name, open_id);
                headUrl = UploadHeadUrl;
            } else if (loginType.equals("Oppo")) {
                sendLogin(12, nick_name, open_id);
                headUrl = UploadHeadUrl;
            } else if (loginType.equals("360")) {
                sendLogin(8, nick_name, open_id);
                headUrl = UploadHeadUrl;
            } else if (loginType.equals("Baidu")) {
                sendLogin(9, nick_name, open_id);
                headUrl = UploadHeadUrl;
            } else if (loginType.equals("Mi")) {
                sendLogin(10, nick_name, open_id);
                headUrl = UploadHeadUrl;
            } else if (loginType.equals("Guest")) {
                sendLogin(2, nick_name, open_id);
                headUrl = null;
            } else {
                sendObjectMessage(2030, (Object) "未知的登录错误");
            }
            // A head URL under 10 characters counts as absent, so short placeholders never reach
            // showNoticeDialog.
            if (headUrl != null && headUrl.length() < 10) {
                headUrl = null;
            }
        } else if (CmdName.equals("PayResult")) {
            helper.getStringExtra("Platform", "");
            helper.getStringExtra("ChannelId", "");
            helper.getStringExtra("RegisterChannelId", "");
            String PayResult = helper.getStringExtra("PayResult", "");
            helper.getStringExtra("realSaveNum", "");
            helper.getStringExtra("payChannel", "");
            helper.getStringExtra("provideState", "");
            helper.getStringExtra("extendInfo", "");
            mainView.mainMenuView.buyView.cardPanel.clearBusy();
            if (PayResult.equals("Success")) {
                sendObjectMessage(2030, (Object) "支付成功");
                sendDeskAction(mainView.mainMenuView.buyView.cardPanel.getProductId(), mainView.mainMenuView.buyView.cardPanel.getPriceYuan(),
                        mainView.mainMenuView.buyView.cardPanel.getPayType(), mainView.mainMenuView.buyView.cardPanel.getChannelId());
            } else if (PayResult != null && PayResult.length() > 0) {
                sendObjectMessage(2030, (Object) PayResult);
            }
        }
    }

    /**
     * Loads an asset into the current pool and records its id under the asset path. initSoundPool
     * must have run first. On IOException no entry is made.
     */
    @SuppressLint("NewApi")
    public void loadSound(String filename) {
        AssetManager am = GameUtils.getContext().getAssets();
        try {
            AssetFileDescriptor afd = am.openFd(filename);
            int id = soundPool.load(afd, 1);
            soundIds.put(filename, id);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs 40 bytes: userId, then nick_name in 16 bytes and userName in 20. They are sent as 1/50
     * with type as the header handle.
     */
    public void rechargeCard(String nick_name, int type) {
        PacketBuffer packet = new PacketBuffer(40);
        packet.writeInt(GameUtils.getUserId());
        packet.writeString(nick_name, 16);
        packet.writeString(userName, 20);
        sendPacket(1, 50, packet.getBuffer(), packet.getCapacity(), type);
    }

    /**
     * Builds a 108-byte registration frame: zeros at 0–3, the GB2312 account at 4 (at most 20
     * bytes), zeros at 24–43, the password at 44 (at most 36 bytes), and zeros up to 107. It is
     * sent as 1/3 with gameType as the handle. Limits count encoded bytes, so a 12-character
     * Chinese name (24 bytes) is refused.
     */
    public void sendRegister(String uid, String pwd) {
        byte[] userId = new byte[4];
        byte[] userAccount = null;
        try {
            userAccount = uid.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] userAccount1 = new byte[20];
        byte[] userPassword = null;
        try {
            userPassword = pwd.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] facePrinter = new byte[4];
        byte[] userID = new byte[4];
        byte[] deviceID = new byte[4];
        byte[] machine = new byte[4];
        byte[] mobilePhone = new byte[4];

        if (userAccount.length <= 20 && userPassword.length <= 36) {
            int length = 108;
            byte[] packet = new byte[length];
            System.arraycopy(userId, 0, packet, 0, 4);
            System.arraycopy(userAccount, 0, packet, 4, userAccount.length);
            System.arraycopy(userAccount1, 0, packet, 24, 20);
            System.arraycopy(userPassword, 0, packet, 44, userPassword.length);
            System.arraycopy(facePrinter, 0, packet, 80, 4);
            System.arraycopy(userID, 0, packet, 84, 4);
            System.arraycopy(deviceID, 0, packet, 88, 4);
            System.arraycopy(machine, 0, packet, 92, 4);
            System.arraycopy(mobilePhone, 0, packet, 96, 4);
            // After sending, the saved login type goes back to 0 (account login) and loginUID is
            // cleared.
            sendPacket(1, 3, packet, length, gameType);
            GameUtils.putInt("loginType", 0);
            GameUtils.setStringPref("loginUID", "");
        } else {
            // An oversized account or password is only logged; the user sees nothing.
            Log.d("WaveGame", "Warning! user name or passsword is too long!");
        }
    }

    /**
     * Posts a payment command carrying the item text, the attach text (startPayment passes its
     * bill number), the price and the buy id as bundle values.
     */
    public void startWeixinPay(String sBuyItem, String sAttach, int iPrice, int iBuyID) {
        LaunchRequest helper = new LaunchRequest(activity);
        helper.putIntExtra("City78LicenseID", GameUtils.getLicenseId());
        helper.putBundleString("CmdName", "WeixinPay");
        helper.putBundleString("sBuyItem", sBuyItem);
        helper.putBundleString("sAttach", sAttach);
        helper.putBundleInt("iPrice", iPrice);
        helper.putBundleInt("iBuyID", iBuyID);
        postCommandMessage(helper);
    }

    /**
     * Builds a 172-byte profile frame: account at 4 (at most 20 bytes), nick name at 24 cut to 20
     * bytes, password at 44 (at most 36 bytes), zeros at 80–111, accountLevel at 112, zeros at
     * 116–119, then the GameUtils.getDeviceId2 text from 120. It is sent as 1/2. Only the account
     * and password lengths are checked; the nick name is truncated instead.
     */
    public void sendUserProfile(String account, String pwd, String nickName) {
        byte[] userId = new byte[4];
        byte[] userAccount = null;
        try {
            userAccount = account.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] nickNameBytes = null;
        try {
            nickNameBytes = nickName.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] userPassword = null;
        try {
            userPassword = pwd.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] userPassword1 = new byte[32];
        byte[] userID = GameUtils.toBytes(accountLevel);
        byte[] facePrinter = new byte[4];

        if (userAccount.length <= 20 && userPassword.length <= 36) {
            int length = 172;
            byte[] packet = new byte[length];
            System.arraycopy(userId, 0, packet, 0, 4);
            System.arraycopy(userAccount, 0, packet, 4, userAccount.length);
            System.arraycopy(nickNameBytes, 0, packet, 24, Math.min(nickNameBytes.length, 20));
            System.arraycopy(userPassword, 0, packet, 44, userPassword.length);
            System.arraycopy(userPassword1, 0, packet, 80, 32);
            System.arraycopy(userID, 0, packet, 112, 4);
            System.arraycopy(facePrinter, 0, packet, 116, 4);
            String HardInfo = GameUtils.getDeviceId2();
            byte[] temp = null;
            try {
                temp = HardInfo.getBytes("GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            System.arraycopy(temp, 0, packet, 120, temp.length);
            sendPacket(1, 2, packet, length, 0);
        } else {
            GameUtils.showToast("用户昵称太长");
        }
    }

    /**
     * Reads the new user id from bytes 0–3 and a 20-byte GB2312 name from 4, trimmed. A positive
     * id posts 101 then 102, -9 posts 104, and any other value posts 103. userName is replaced in
     * every case.
     */
    public void onRegisterResult(byte[] bytes) {
        int userID = GameUtils.readInt(bytes, 0);
        String nickname;
        try {
            nickname = new String(bytes, 4, 20, "GB2312");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            nickname = "";
        }
        nickname = nickname.trim();
        userName = nickname;
        if (userID > 0) {
            Log.d("WaveGame", "OnNetRegister,用户[" + nickname + ":" + userID + "]注册成功!");
            sendMessage(101);
            sendMessage(102);
        } else if (userID == -9) {
            sendMessage(104);
        } else {
            Log.d("WaveGame", "OnNetRegister,用户[" + nickname + ":" + userID + "]注册失败，账号被抢注");
            sendMessage(103);
        }
    }

    /**
     * Decodes the login reply in this order: user id, name (20 bytes), two skipped strings (20 and
     * 36), a skipped int, loginFlag, result, accountLevel, points, and an 8-byte string forwarded
     * as message 1021. Results 0 and 100 continue. Results 1, 2 and 5 post 201, 202 and 205, any
     * other value posts 206, and those paths leave userId unchanged. handle is treated as points
     * to apply.
     */
    public void onLoginResult(byte[] bytes, int handle) {
        PacketBuffer packet = new PacketBuffer(bytes);
        int userId = packet.readInt();
        String userName = packet.readString(20);
        packet.readString(20);
        packet.readString(36);
        packet.readInt();
        loginFlag = packet.readInt();
        int result = packet.readInt();
        accountLevel = packet.readInt();
        points = packet.readInt();
        String pUID = packet.readString(8);
        Log.d("WaveGame", "OnNetLogin,用户[" + userName + ":" + userId + "]登录," + result + "," + points + ",addPoint=" + handle);
        this.userName = userName;
        switch (result) {
        case 0:
            Log.d("WaveGame", "用户[" + userId + "]登录成功！");
            break;
        case 1:
            Log.d("WaveGame", "不存在用户ID[" + userId + "]！");
            sendMessage(201);
            return;
        case 2:
            Log.d("WaveGame", "用户[" + userId + "]的密码不正确！");
            sendMessage(202);
            return;
        case 5:
            Log.d("WaveGame", "用户[" + userId + "]的ID正被使用！");
            sendMessage(205);
            return;
        case 100:
            Log.d("WaveGame", "用户[" + userId + "]注册并登录成功！");
            break;
        default:
            Log.d("WaveGame", "用户[" + userId + "]登录时发生未知的登录错误！");
            sendMessage(206);
            return;
        }
        // Only an accepted login reaches here, so userId stays -1 after any failure.
        this.userId = userId;
        GameUtils.setUserId(userId);
        // The cached profile's id and gold are zeroed so that an earlier account's data is not
        // shown; onUserInfoReceived fills the profile again.
        userInfo.userId = 0;
        userInfo.gold = 0;
        int loginType = GameUtils.getInt("loginType", 0);
        GameUtils.setLoginType(loginType);
        // Only a fresh registration (result 100) with a head URL passes the URL on; otherwise
        // headUrl is cleared and the dialog is built from the id alone.
        if (result == 100 && headUrl != null) {
            showNoticeDialog(userId, headUrl);
        } else {
            headUrl = null;
            showNoticeDialogById(userId);
        }
        // Credentials are saved only for login type 0, and showLoginDialog reads these three
        // preferences back.
        if (loginType == 0) {
            GameUtils.setStringPref("wvguser", this.userName);
            GameUtils.setStringPref("wvgpwd", password);
            GameUtils.putPrefBoolean("wvgautologin", autoLogin);
        }
        sendMessage(10113);
        sendMessage(10114, 0);
        sendObjectMessage(1021, pUID);
        // A positive handle clears the session and is stored as points through GameUtils.
        if (handle > 0) {
            GameUtils.clearSession();
            GameUtils.setPoints(handle);

        }
    }

    /**
     * Back and Menu are consumed (the method returns true). Back first closes the menu overlay,
     * then the centred main menu. From the login view, or in any state except 12, it posts 1004;
     * in state 12 it asks the open table to confirm leaving. Menu toggles the overlay only in
     * state 0. All other keys, volume keys included, return false so the system still handles
     * them; volume keys also change the game level by 10.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mainView.menuView.isShown()) {
                mainView.menuView.hide();
            } else {
                if (mainView.mainMenuView.isShown()) {
                    mainView.mainMenuView.hideCentered();
                } else if (mainView.loginView.isShown()) {
                    sendMessage(1004);
                } else if (screenState == 12) {
                    if (gameTable != null && gameTable.table != null) {
                        gameTable.table.confirmExit();
                    }
                } else {
                    sendMessage(1004);
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (screenState == 0) {
                if (mainView.menuView.isShown()) {
                    mainView.menuView.hide();
                } else {
                    mainView.menuView.show();
                }
            }
        } else {
            if (keyCode != KeyEvent.KEYCODE_HOME) {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    adjustVolume(-10);
                } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    adjustVolume(10);
                } else if (keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
                    adjustVolume(0);
                }
            }
            handled = false;
        }
        return handled;
    }

    /**
     * Plays the background sample on an endless loop (loop -1) at half the game volume, so volume
     * 60 gives 0.3. Below 0.05, meaning a volume under 10, nothing plays. Any stream already
     * playing is stopped first, so only one loop exists and soundStreamId always names it.
     */
    public void playBackgroundMusic() {
        String filename = "sound/background.mp3";
        if (GameUtils.isMusicOn() && soundPool != null && soundReady && soundIds != null && soundIds.size() >= 1) {
            int soundId = soundIds.get(filename);
            if (soundId < 0) {
                return;
            }
            float bgVolume = (float) (GameUtils.getVolume() * 0.5 / 100.0);
            if (bgVolume < 0.05) {
                return;
            }

            if (soundStreamId >= 0) {
                stopBackgroundMusic();
            }

            soundStreamId = soundPool.play(soundId, bgVolume, bgVolume, 1, -1, 1.0f);
        }

    }

    /**
     * A delta of 0 mutes. Otherwise the delta is added to the current level and the sum clamped to
     * 0–100 (95 + 10 gives 100). The level is saved under "volume", shown on the settings seek
     * bar, and passed to setVolume as a 0–1 fraction.
     */
    public void adjustVolume(int delta) {
        int value = 0;
        if (delta == 0) {
            value = 0;
        } else {
            value = GameUtils.getVolume() + delta;
        }

        if (value < 0) {
            value = 0;
        } else if (value > 100) {
            value = 100;
        }
        GameUtils.setVolumeLevel(value);
        GameUtils.putInt("volume", value);
        mainView.mainMenuView.settingsView.volumeSeek.setProgress(value);
        GameUtils.getClient().setVolume((float) (value / 100.0));
    }

    /**
     * Packs 12 bytes (userId, seatId, gameType) and sends them as 1/19 with deskId as the header
     * handle.
     */
    public void sendDeskJoin(int deskId, int seatId) {
        PacketBuffer packet = new PacketBuffer(12);
        int userId = GameUtils.getUserId();
        packet.writeInt(userId);
        packet.writeInt(seatId);
        packet.writeInt(gameType);
        sendPacket(1, 19, packet.getBuffer(), packet.getCapacity(), deskId);

    }

    /**
     * Packs 40 bytes: userId, subCmd, roomId, argv1 and the card panel's reward coins as ints,
     * then userName in 20 bytes. They are sent as 1/51 with argv2 as the handle, which differs
     * from sendDeskCommand's 52 only in the extra coins field and the sub-command.
     */
    public void sendDeskAction(int subCmd, int roomId, int argv1, int argv2) {
        PacketBuffer packet = new PacketBuffer(40);
        int userId = GameUtils.getUserId();
        packet.writeInt(userId);
        packet.writeInt(subCmd);
        packet.writeInt(roomId);
        packet.writeInt(argv1);
        packet.writeInt(mainView.mainMenuView.buyView.cardPanel.getRewardCoins());
        packet.writeString(userName, 20);
        sendPacket(1, 51, packet.getBuffer(), packet.getCapacity(), argv2);
    }

    /**
     * Plays once (loop 0) at the game volume as a 0–1 fraction, so 70 gives 0.7. It returns
     * silently when the pool is missing or not ready, the name is null, no ids are loaded, the id
     * is negative, or the level is below 0.05 (volume under 5).
     */
    public void playSound(String filename) {
        if (soundPool == null) {
            return;
        }
        if (!soundReady) {
            return;
        }
        if (filename == null) {
            return;
        }
        if (soundIds == null || soundIds.size() < 1) {
            return;
        }
        int soundId = soundIds.get(filename);

        if (soundId < 0) {
            return;
        }
        float volume = (float) (GameUtils.getVolume() / 100.0);
        if (volume < 0.05) {
            return;
        }
        soundPool.play(soundId, volume, volume, 1, 0, 1.0f);
    }

    /**
     * Decodes a fixed-layout profile. Ints are four bytes read by GameUtils.readInt, and strings
     * are fixed GB2312 slots trimmed of padding, which String.trim removes together with NUL
     * bytes. Bytes 268–303 are not read, and the buffer must reach byte 508. The result replaces
     * userInfo and posts 1015 only when its id equals userId, so replies about other users are
     * dropped.
     */
    public void onUserInfoReceived(byte[] bytes) {
        try {
            SettlePacket packet = new SettlePacket();
            packet.userId = GameUtils.readInt(bytes, 0);
            packet.accountName = new String(bytes, 4, 20, "GB2312");
            packet.accountName = packet.accountName.trim();
            packet.gender = GameUtils.readInt(bytes, 24);
            packet.nickName = new String(bytes, 28, 20, "GB2312");
            packet.nickName = packet.nickName.trim();
            packet.phone = new String(bytes, 48, 16, "GB2312");
            packet.phone = packet.phone.trim();
            packet.qq = new String(bytes, 64, 16, "GB2312");
            packet.qq = packet.qq.trim();
            packet.email = new String(bytes, 80, 16, "GB2312");
            packet.email = packet.email.trim();
            packet.address = new String(bytes, 96, 60, "GB2312");
            packet.address = packet.address.trim();
            packet.postCode = new String(bytes, 156, 16, "GB2312");
            packet.postCode = packet.postCode.trim();
            packet.level = GameUtils.readInt(bytes, 172);
            packet.experience = GameUtils.readInt(bytes, 176);
            packet.vipLevel = GameUtils.readInt(bytes, 180);
            packet.vipDays = GameUtils.readInt(bytes, 184);
            packet.signature = new String(bytes, 188, 32, "GB2312");
            packet.signature = packet.signature.trim();
            packet.title = new String(bytes, 220, 32, "GB2312");
            packet.title = packet.title.trim();
            packet.region = new String(bytes, 252, 16, "GB2312");
            packet.region = packet.region.trim();
            packet.groupId = GameUtils.readInt(bytes, 304);
            packet.groupName = new String(bytes, 308, 32, "GB2312");
            packet.groupName = packet.groupName.trim();
            packet.score = GameUtils.readInt(bytes, 340);
            packet.rank = GameUtils.readInt(bytes, 344);
            packet.gold = GameUtils.readInt(bytes, 348);
            packet.winCount = GameUtils.readInt(bytes, 352);
            packet.loseCount = GameUtils.readInt(bytes, 356);
            // headUrl and remark are the only strings left untrimmed, so they keep any padding.
            packet.headUrl = new String(bytes, 360, 32, "GB2312");
            packet.remark = new String(bytes, 392, 52, "GB2312");
            packet.roomCards = GameUtils.readInt(bytes, 444);
            packet.drawCount = GameUtils.readInt(bytes, 448);
            packet.escapeCount = GameUtils.readInt(bytes, 452);
            packet.maxWin = GameUtils.readInt(bytes, 456);
            packet.maxLose = GameUtils.readInt(bytes, 460);
            packet.todayCount = GameUtils.readInt(bytes, 464);
            packet.weekCount = GameUtils.readInt(bytes, 468);
            packet.monthCount = GameUtils.readInt(bytes, 472);
            packet.totalCount = GameUtils.readInt(bytes, 476);
            packet.onlineTime = GameUtils.readInt(bytes, 480);
            packet.loginCount = GameUtils.readInt(bytes, 484);
            packet.giftCount = GameUtils.readInt(bytes, 488);
            packet.bonus = GameUtils.readInt(bytes, 492);
            packet.walletBalance = GameUtils.readInt(bytes, 496);
            packet.credit = GameUtils.readInt(bytes, 500);
            packet.flags = GameUtils.readInt(bytes, 504);
            if (packet.userId == userId) {
                userInfo = packet;
                sendMessage(1015);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads one task record (four ints, a 20-byte name and 48-byte info) and adds it to
     * TaskManager; length is not used.
     */
    void onTaskReceived(byte[] data, int length) {
        PacketBuffer packet = new PacketBuffer(data);
        Task task = new Task();
        task.type = packet.readInt();
        task.gameId = packet.readInt();
        task.count = packet.readInt();
        task.point = packet.readInt();
        task.name = packet.readString(20);
        task.info = packet.readString(48);
        TaskManager.addTask(task);
    }

    /**
     * Does nothing unless a stream is recorded. When the pool is missing, not ready or has no ids,
     * it returns without clearing soundStreamId, so the id survives until a later stop succeeds.
     */
    public void stopBackgroundMusic() {
        if (soundStreamId >= 0) {
            if (soundPool == null) {
                return;
            }

            if (!soundReady) {
                return;
            }

            if (soundIds == null || soundIds.size() < 1) {
                return;
            }
            soundPool.stop(soundStreamId);
            soundStreamId = -1;
        }

    }

    public void sendMessage(int msgId) {
        Message msg = new Message();
        msg.what = msgId;
        messageHandler.sendMessage(msg);
    }

    /**
     * Builds a new reset dialog titled with account and fills the question spinner from the
     * resetpwdquest array. Each call replaces resetDialog and questionSpinner.
     */
    public void showResetPasswordDialog(String account) {
        resetDialog = new Dialog(activity, GameUtils.getResId("style", "DialogRegister"));
        resetDialog.setContentView(GameUtils.getResId("layout", "resetpwd"));
        TextView tvTitle = (TextView) resetDialog.findViewById(GameUtils.getResId("id", "reset_title"));
        tvTitle.setText("【" + account + "】重置密码");
        questionSpinner = (Spinner) resetDialog.findViewById(GameUtils.getResId("id", "reset_pwd_quest"));
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity, GameUtils.getResId("array", "resetpwdquest"),
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        questionSpinner.setAdapter(adapter);
        questionSpinner.setPrompt("请选择其中一个问题:");
        questionSpinner.setOnItemSelectedListener(new QuestionSelectListener(this));
        Button btnReset = (Button) resetDialog.findViewById(GameUtils.getResId("id", "button_reset"));
        btnReset.setOnClickListener(new ResetPasswordClickListener(this));
        Button btnBack = (Button) resetDialog.findViewById(GameUtils.getResId("id", "button_reset_back"));
        btnBack.setOnClickListener(new DismissDialogListener(this));
        resetDialog.show();
    }

    /**
     * Decodes a game entry; bytes 64–83 are not read and packageName is not trimmed. An entry with
     * the same gameId is replaced, otherwise the new one is appended, keeping one entry per game.
     */
    public void onServerInfoReceived(byte[] bytes) {
        try {
            GameInfo gameInfo = new GameInfo();
            gameInfo.gameId = GameUtils.readInt(bytes, 0);
            gameInfo.kindId = GameUtils.readInt(bytes, 4);
            gameInfo.name = new String(bytes, 8, 16, "GB2312");
            gameInfo.name = gameInfo.name.trim();
            gameInfo.title = new String(bytes, 24, 20, "GB2312");
            gameInfo.title = gameInfo.title.trim();
            gameInfo.entry = new String(bytes, 44, 20, "GB2312");
            gameInfo.entry = gameInfo.entry.trim();
            gameInfo.sortId = GameUtils.readInt(bytes, 84);
            gameInfo.version = GameUtils.readInt(bytes, 88);
            gameInfo.packageName = new String(bytes, 92, 20, "GB2312");
            gameInfo.clientName = new String(bytes, 112, 20, "GB2312").trim();
            gameInfo.onlineCount = GameUtils.readInt(bytes, 132);
            gameInfo.status = GameUtils.readInt(bytes, 136);
            for (int i = 0; i < serverList.size(); i++) {
                if (serverList.get(i).gameId == gameInfo.gameId) {
                    serverList.set(i, gameInfo);
                    return;
                }
            }
            serverList.add(gameInfo);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads one info record (three ints, a 20-byte title, 128-byte content and two 10-byte date
     * texts) into InfoManager. flag 1 marks the last record, after which completeInfos runs and
     * 2026 is posted.
     */
    void onRewardReceived(byte[] data, int flag) {
        PacketBuffer packet = new PacketBuffer(data);
        InfoItem item = new InfoItem();
        item.id = packet.readInt();
        item.type = packet.readInt();
        item.flag = packet.readInt();
        item.title = packet.readString(20);
        item.content = packet.readString(128);
        item.startDate = packet.readString(10);
        item.endDate = packet.readString(10);
        InfoManager.addInfo(item);
        if (flag == 1) {
            InfoManager.completeInfos();
            sendMessage(2026);
        }
    }

    /**
     * The comparison ignores case and the first match wins; 0 means no match, so callers cannot
     * tell a game with id 0 from a missing one.
     */
    public int findServerIdByName(String name) {
        int gameId = 0;
        for (int i = 0; i < serverList.size(); i++) {
            GameInfo gameInfo = serverList.get(i);
            if (gameInfo.name.equalsIgnoreCase(name)) {
                gameId = gameInfo.gameId;
                break;
            }
        }
        return gameId;
    }

    /**
     * Stops the music and sets the level to 0 without saving it, so restoreVolume can bring back
     * the saved value.
     */
    public void muteAll() {
        stopBackgroundMusic();
        GameUtils.setVolumeLevel(0);
    }

    /**
     * Packs only the user id (4 bytes) and sends it as 1/23 with handle in the header.
     */
    public void sendPing(int handle) {
        PacketBuffer packet = new PacketBuffer(4);
        packet.writeInt(GameUtils.getUserId());
        sendPacket(1, 23, packet.getBuffer(), packet.getCapacity(), handle);
    }

    /**
     * Decodes a 208-byte room record. A stored room with the same roomId is replaced, otherwise
     * the record is appended. playerCount becomes the total online count: it starts from the new
     * record and adds every other stored room. Stored A(5) and B(7) updated with B at 9 gives 9 +
     * 5 = 14.
     */
    public void onRoomListReceived(byte[] bytes) {
        try {
            RoomInfo desk = new RoomInfo();
            desk.roomId = GameUtils.readInt(bytes, 0);
            desk.gameId = GameUtils.readInt(bytes, 4);
            desk.serverPort = GameUtils.readInt(bytes, 8);
            desk.gameType = GameUtils.readInt(bytes, 12);
            desk.sortKey = GameUtils.readInt(bytes, 16);
            desk.minCoin = GameUtils.readInt(bytes, 20);
            desk.maxCoin = GameUtils.readInt(bytes, 24);
            desk.roomName = new String(bytes, 28, 16, "GB2312");
            desk.roomName = desk.roomName.trim();
            desk.serverAddress = new String(bytes, 44, 24, "GB2312");
            desk.serverAddress = desk.serverAddress.trim();
            desk.backupAddress = new String(bytes, 68, 24, "GB2312");
            desk.backupAddress = desk.backupAddress.trim();
            desk.description = new String(bytes, 92, 20, "GB2312");
            desk.description = desk.description.trim();
            desk.password = new String(bytes, 112, 16, "GB2312");
            desk.password = desk.password.trim();
            desk.ruleText = new String(bytes, 128, 16, "GB2312");
            desk.ruleText = desk.ruleText.trim();
            desk.baseScore = GameUtils.readInt(bytes, 144);
            desk.gameName = new String(bytes, 148, 24, "GB2312");
            desk.gameName = desk.gameName.trim();
            desk.serviceFee = GameUtils.readInt(bytes, 172);
            desk.seatCount = GameUtils.readInt(bytes, 176);
            desk.deskCount = GameUtils.readInt(bytes, 180);
            desk.onlineCount = GameUtils.readInt(bytes, 184);
            desk.maxOnline = GameUtils.readInt(bytes, 188);
            desk.maxPlayers = GameUtils.readInt(bytes, 192);
            desk.roomMode = GameUtils.readInt(bytes, 196);
            desk.roomLevel = GameUtils.readInt(bytes, 200);
            desk.roomFlags = GameUtils.readInt(bytes, 204);
            playerCount = desk.onlineCount;
            boolean found = false;
            for (int i = 0; i < deskList.size(); i++) {
                RoomInfo temp = deskList.get(i);
                if (temp.roomId == desk.roomId) {
                    deskList.set(i, desk);
                    found = true;
                } else {
                    playerCount = temp.onlineCount + playerCount;
                }
            }
            if (!found) {
                deskList.add(desk);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * connectIfNeeded reuses this same Runnable for every new connect thread. It is created during
     * field initialization, before the constructor body runs.
     */
    private Runnable connectTask = new SocketReceiver(this);

    /**
     * All the sendMessage variants post here, so message handling happens on this handler's
     * looper.
     */
    Handler messageHandler = new GameMessageHandler(this);

    /**
     * Landscape size worked out in the constructor, with width always the longer side.
     */
    int screenWidth;
    int screenHeight;

    /**
     * Reads one extra record (two ints, then 20-, 20- and 48-byte texts) into ExtraManager. When
     * length is 1, clearExtras runs after the add and 2027 is posted.
     */
    void onLevelReceived(byte[] data, int length) {
        PacketBuffer packet = new PacketBuffer(data);
        ExtraData extraData = new ExtraData();
        extraData.id = packet.readInt();
        extraData.type = packet.readInt();
        extraData.name = packet.readString(20);
        extraData.title = packet.readString(20);
        extraData.content = packet.readString(48);
        ExtraManager.addExtra(extraData);
        if (length == 1) {
            ExtraManager.clearExtras();
            sendMessage(2027);
        }
    }

    /**
     * Reapplies the saved level only if it is positive, so a saved 0 leaves the current level.
     * Music restarts unless the state is 12.
     */
    public void restoreVolume() {
        int volume = GameUtils.getInt("volume", -1);
        if (volume > 0) {
            GameUtils.setVolumeLevel(volume);
        }
        if (screenState != 12) {
            playBackgroundMusic();
        }
    }

    /**
     * Header-only request, 1/18, carrying listId as the handle.
     */
    public void requestList(int listId) {
        sendPacket(1, 18, null, 0, listId);
    }

    /**
     * Header-only request, 1/55, carrying deskId as the handle.
     */
    public void sendCommand55(int deskId) {
        sendPacket(1, 55, null, 0, deskId);
    }

    /**
     * Builds a 76-byte frame: userId at 0, the GameUtils.md5 text of the stored password at 4 and
     * of newPwd at 40. It is sent as 1/15. The password field must hold the current password, and
     * this method does not update it.
     */
    public void sendChangePassword(String newPwd) {
        try {
            byte[] uIdBuffer = GameUtils.toBytes(userId);
            String oldPwdMd5 = GameUtils.md5(password);
            String newPwdMd5 = GameUtils.md5(newPwd);
            byte[] oldBytes = oldPwdMd5.getBytes("GB2312");
            byte[] newBytes = newPwdMd5.getBytes("GB2312");
            byte[] pwdBuffer = new byte[76];
            System.arraycopy(uIdBuffer, 0, pwdBuffer, 0, 4);
            System.arraycopy(oldBytes, 0, pwdBuffer, 4, oldBytes.length);
            System.arraycopy(newBytes, 0, pwdBuffer, 40, newBytes.length);
            Log.d("WaveGame", "m_iUserID=" + userId);
            sendPacket(1, 15, pwdBuffer, 76, 0);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-negative handle means the data holds a profile: two ints, a 16-byte nickname, two
     * ints, a 20-byte remark, an int, a 32-byte signature, an int, ten slot ints, a 32-byte
     * region, two ints and a 32-byte URL. The profile is shown in the award view, and handle 2
     * also posts 2037. A negative handle posts 2037 without reading the data.
     */
    void onUserStatsReceived(byte[] data, int handle) {
        if (handle >= 0) {
            PacketBuffer packet = new PacketBuffer(data);
            UserProfile profile = new UserProfile();
            profile.userId = packet.readInt();
            profile.rank = packet.readInt();
            profile.nickname = packet.readString(16);
            profile.score = packet.readInt();
            profile.coins = packet.readInt();
            profile.remark = packet.readString(20);
            profile.level = packet.readInt();
            profile.signature = packet.readString(32);
            profile.exp = packet.readInt();
            for (int i = 0; i < 10; ++i) {
                profile.slots[i] = packet.readInt();
            }
            profile.region = packet.readString(32);
            profile.age = packet.readInt();
            profile.vip = packet.readInt();
            profile.avatarUrl = packet.readString(32);
            mainView.mainMenuView.awardView.setItem(profile);
            if (handle == 2) {
                sendMessage(2037, handle);
            }
            return;
        }
        sendMessage(2037, handle);
    }

    public void pauseMusic() {
        stopBackgroundMusic();
    }

    /**
     * Moves n between balances: points and userInfo.score rise by n while userInfo.walletBalance
     * falls by n, so n = 50 from a wallet of 200 leaves 150. A negative n moves it the other way.
     * Account info is redrawn both before and after refreshInfo.
     */
    public void addScore(int n) {
        points += n;
        userInfo.score = userInfo.score + n;
        userInfo.walletBalance = userInfo.walletBalance - n;
        if (mainView.mainMenuView != null && mainView.mainMenuView.userView != null) {
            mainView.mainMenuView.userView.showAccountInfo();
        }
        mainView.refreshInfo();
        if (mainView.mainMenuView != null && mainView.mainMenuView.userView != null) {
            mainView.mainMenuView.userView.showAccountInfo();
        }
    }

    /**
     * Packs 24 bytes (user id, then the new name in a 20-byte slot) and sends them as 1/25.
     */
    public void changeNickname(String editString) {
        PacketBuffer packet = new PacketBuffer(24);
        int userId = GameUtils.getUserId();
        packet.writeInt(userId);
        packet.writeString(editString, 20);
        sendPacket(1, 25, packet.getBuffer(), packet.getCapacity(), 0);
    }

    public void onIdle() {
    }

    /**
     * Finds the entry string of the game whose id equals desk; the last match wins, and an unknown
     * id shows a toast. If a table is open and GameUtils.getDeskCount returns 1–9, the step is
     * increased by one and nothing else happens. A value of 0 or 10 and above closes the old table
     * first. A new RoomConnection is then created with step 1 and entered with currentDesk.
     */
    public void enterGame(int desk) {
        String message = null;
        for (int i = 0; i < serverList.size(); i++) {
            GameInfo gameInfo = serverList.get(i);
            if (gameInfo.gameId == desk) {
                message = gameInfo.entry;
            }
        }
        if (message == null) {
            GameUtils.showToast("所选游戏暂无法启动，请稍候再试");
            return;
        }
        int step = GameUtils.getDeskCount();
        if (gameTable != null) {

            if (step <= 0 || step >= 10) {
                gameTable.leaveRoom();
                gameTable = null;
                System.gc();
            } else {
                step += 1;
                GameUtils.setDeskStep(step);
                return;
            }
        }
        // Background music stops before the new table starts.
        stopBackgroundMusic();
        gameTable = new RoomConnection();
        GameUtils.setDeskStep(1);
        gameTable.enterRoom(message, currentDesk);
    }

    /**
     * Runs after login with the server's day as a yyyyMMdd number. It hides the login view and
     * starts music, then updates the user's login streak and rebuilds the task list once per day.
     * A date that parses to 0 never changes the streak and only reloads the saved tasks.
     */
    public void handleDailyLogin(String date) {
        GameUtils.showSystemMessage("【系统消息】：欢迎 " + userName + " 登录游戏！");
        playBackgroundMusic();
        mainView.loginView.setVisibility(View.GONE);
        Log.d("WaveGame", ">>>>>>>>>>>>>>>>> m_viewLogin.setVisibility(View.GONE)");
        mainView.updateBadge(false);

        int value = GameUtils.getInt("logindate_" + GameUtils.getUserId(), 0);
        int today = GameUtils.parseInt(date);
        // On the same day as the stored login, or without a date, the saved tasks are reused when
        // the stored list has at least 10 characters. User ids below 100 stop here too. Only ids
        // of 100 and above with no saved list fall through and rebuild it.
        if (today == 0 || value == today) {
            String taskList = GameUtils.getStringPref("task_list_" + GameUtils.getUserId(), "");
            if (today == 0 || (taskList != null && taskList.length() >= 10)) {
                TaskManager.loadTasks();
                return;
            }
            if (GameUtils.getUserId() < 100) {
                return;
            }
        }

        // loginDay starts from the stored streak (1 when none); when there is no previous date it
        // is kept as it is.
        int loginDay = GameUtils.getInt("loginday_" + GameUtils.getUserId(), 1);
        if (value > 0) {
            // dates are stored as yyyyMMdd
            int oldYear = value / 10000;
            int oldMonth = (value % 10000) / 100;
            int oldDay = value % 100;

            int newYear = today / 10000;
            int newMonth = (today % 10000) / 100;
            int newDay = today % 100;

            // The next day in the same month extends the streak (day 14 to 15); a gap or a
            // repeated day resets it to 1.
            if (oldYear == newYear && oldMonth == newMonth) {
                if (newDay - oldDay == 1) {
                    loginDay += 1;
                } else {
                    loginDay = 1;
                }
            } else if (oldYear == newYear) {
                // Within one year, moving into the next month counts only when today is the 1st
                // and the stored day was the last of its month: 31; 30 in months 4, 6, 9 or 11; 29
                // in February of a year divisible by 4; or 28 in February otherwise. Month 4 day
                // 30 to month 5 day 1 extends the streak; month 5 day 30 to month 6 day 1 resets
                // it.
                if (newMonth - oldMonth == 1 || newMonth - oldMonth == -11) {
                    if (newDay == 1) {
                        if (oldDay >= 28) {
                            if (oldDay == 31) {
                                loginDay += 1;
                            } else if (oldDay == 30
                                    && (oldMonth == 4 || oldMonth == 6 || oldMonth == 9 || oldMonth == 11)) {
                                loginDay += 1;
                            } else if (oldDay == 29 && oldMonth == 2 && oldYear % 4 == 0) {
                                loginDay += 1;
                            } else if (oldDay == 28 && oldMonth == 2 && oldYear % 4 != 0) {
                                loginDay += 1;
                            } else {
                                loginDay = 1;
                            }
                        } else {
                            loginDay = 1;
                        }
                    } else {
                        loginDay = 1;
                    }
                } else {
                    loginDay = 1;
                }
            } else if (newYear - oldYear == 1) {
                // Across a year boundary, only month 12 day 31 to month 1 day 1 extends the
                // streak.
                if (newMonth - oldMonth == -11) {
                    if (oldDay == 31 && newDay == 1) {
                        loginDay += 1;
                    } else {
                        loginDay = 1;
                    }
                } else {
                    loginDay = 1;
                }
            } else {
                loginDay = 1;
            }

        }
        // Today is saved here, so a second call on the same day takes the early return once the
        // task list has been saved.
        GameUtils.putInt("logindate_" + GameUtils.getUserId(), today);
        GameUtils.putInt("loginday_" + GameUtils.getUserId(), loginDay);
        int value2 = 0;
        // value2 appears only in the message below: 100 coins per streak day, capped at 500 from
        // day 5, so day 3 gives 300 and day 8 gives 500.
        switch (loginDay) {
        case 1:
            value2 = 100;
            break;
        case 2:
            value2 = 200;
            break;
        case 3:
            value2 = 300;
            break;
        case 4:
            value2 = 400;
            break;
        case 5:
            value2 = 500;
            break;
        default:
            value2 = 500;
            break;
        }
        // The task list is rebuilt from scratch. Saved and in-memory tasks are cleared, the streak
        // task is added first and already complete, then the XML tasks are appended and everything
        // is saved.
        TaskManager.clearTasks();
        TaskManager.clearSavedTasks();
        Task task = new Task();
        task.type = 0;
        task.gameId = 0;
        task.count = 1;
        task.point = 0;
        task.name = "连续登录";
        task.complete = 1;
        task.info = "连续登录签到奖励";
        TaskManager.addTask(task);
        loadTaskXml();
        TaskManager.saveTasks();
        // Choosing a server also re-reads the server config file, which can add further Task
        // entries through parseTaskNodes.
        selectServer();
        GameUtils.showSystemMessage(" 完成【连续登录】" + loginDay + "天任务，可获得" + value2 + "金币！");
        mainView.mainMenuView.showTab(5);
    }

    /**
     * Builds a new login dialog and fills it from the wvguser, wvgpwd and wvgautologin preferences
     * written by onLoginResult. The save-password box is ticked only when a saved password exists.
     */
    void showLoginDialog() {
        loginDialog = new Dialog(activity, GameUtils.getResId("style", "DialogLogin"));
        loginDialog.setContentView(GameUtils.getResId("layout", "loginpage"));
        Button regButton = (Button) loginDialog.findViewById(GameUtils.getResId("id", "reg_btn_login"));
        regButton.setOnClickListener(loginClickListener);
        Button btnRegister = (Button) loginDialog.findViewById(GameUtils.getResId("id", "button_register"));
        btnRegister.setOnClickListener(registerClickListener);
        Button btnGetPwd = (Button) loginDialog.findViewById(GameUtils.getResId("id", "button_get_pwd"));
        btnGetPwd.setOnClickListener(new RegisterUserClickListener(this));
        Button btnExit = (Button) loginDialog.findViewById(GameUtils.getResId("id", "button_exit"));
        btnExit.setOnClickListener(exitClickListener);

        String user = GameUtils.getStringPref("wvguser", "");
        String pwd = GameUtils.getStringPref("wvgpwd", "");
        boolean autologin = GameUtils.getBoolPref("wvgautologin", false);
        EditText etUser = (EditText) loginDialog.findViewById(GameUtils.getResId("id", "reg_edit_user"));
        etUser.setText(user);
        if (pwd.length() > 0) {
            CheckBox cbSavePwd = (CheckBox) loginDialog.findViewById(GameUtils.getResId("id", "login_cb_savepwd"));
            cbSavePwd.setChecked(true);
            EditText etPwd = (EditText) loginDialog.findViewById(GameUtils.getResId("id", "register_edit_pwd"));
            etPwd.setText(pwd);
        }
        if (autologin) {
            CheckBox cbAutoLogin = (CheckBox) loginDialog.findViewById(GameUtils.getResId("id", "login_cb_auto"));
            cbAutoLogin.setChecked(true);
        }
        loginDialog.show();
    }

    /**
     * Builds a TaskThread from the id alone; no reference to it is kept here.
     */
    public void showNoticeDialogById(int id) {
        new TaskThread(id);
    }

    /**
     * Posts a bare named command with only the license id, such as the exitGame request used by
     * showExitDialog.
     */
    public void sendCommandByName(String commandName) {
        LaunchRequest helper = new LaunchRequest(activity);
        helper.putIntExtra("City78LicenseID", GameUtils.getLicenseId());
        helper.putBundleString("CmdName", commandName);
        postCommandMessage(helper);
    }

    /**
     * Builds a new registration dialog with the shared submit and back listeners; the gender radio
     * group gets its own listener.
     */
    public void showRegisterDialog() {
        registerDialog = new Dialog(activity, GameUtils.getResId("style", "DialogRegister"));
        registerDialog.setContentView(GameUtils.getResId("layout", "register"));

        Button btnReg = (Button) registerDialog.findViewById(GameUtils.getResId("id", "button_reg"));
        btnReg.setOnClickListener(regSubmitListener);
        Button btnBack = (Button) registerDialog.findViewById(GameUtils.getResId("id", "button_back"));
        btnBack.setOnClickListener(regBackListener);
        RadioGroup radioGroup = (RadioGroup) registerDialog.findViewById(GameUtils.getResId("id", "radioGroup"));
        radioGroup.setOnCheckedChangeListener(new GenderChangeListener(this));
        registerDialog.show();

    }

    /**
     * Needs at least one room card or VIP level 1. It prefers a room of this game with roomMode 1
     * and more than 20 free places: 10 desks × 4 seats = 40, so fewer than 20 may be online.
     * Otherwise it applies the same test to roomMode 2. The chosen roomId is saved as create_desk
     * and posted as 1002.
     */
    public void joinFreeRoom(int roomID) {
        if (userInfo.roomCards <= 0 && userInfo.vipLevel < 1) {
            GameUtils.showToast("亲，房卡不足，请及时充值，VIP免费开房");
            return;
        }
        int targetRoomId = 0;
        for (int i = 0; i < deskList.size(); i++) {
            RoomInfo temp = deskList.get(i);
            if (temp.gameId == roomID && temp.roomMode == 1 && temp.onlineCount < temp.deskCount * temp.seatCount - 20) {
                targetRoomId = temp.roomId;
                break;
            }
        }

        if (targetRoomId == 0) {
            for (int i = 0; i < deskList.size(); i++) {
                RoomInfo temp = deskList.get(i);
                if (temp.gameId == roomID && temp.roomMode == 2 && temp.onlineCount < temp.deskCount * temp.seatCount - 20) {
                    targetRoomId = temp.roomId;
                    break;
                }
            }
        }

        if (targetRoomId > 0) {
            GameUtils.putInt("create_desk", targetRoomId);
            sendMessageWithObj(1002, targetRoomId, 0, "");
        } else {
            GameUtils.showToast("创建房间失败！");
        }
    }

    /**
     * Shuts down in order: music, connection, table. A pending 1004 message is removed so it
     * cannot fire after shutdown, and GameUtils state is reset last.
     */
    public void releaseResources() {
        stopBackgroundMusic();
        disconnect();
        if (gameTable != null) {
            gameTable.leaveRoom();
        }
        messageHandler.removeMessages(1004);
        GameUtils.resetState();
    }

    /**
     * Splits the room number into digits: 123456 gives packetId = 123456 % 1000000 / 100000 = 1,
     * nodeId = 3456 / 1000 = 3 and mode = 3456 % 1000 = 456.
     */
    public void joinRoomById(int roomID) {
        int packetId = roomID % 1000000 / 100000;
        int nodeId = roomID % 10000 / 1000;
        int mode = roomID % 10000 % 1000;
        int targetRoomId = 0;
        for (int i = 0; i < deskList.size(); i++) {
            RoomInfo temp = deskList.get(i);
            // The stored room must belong to game packetId and have a roomId whose remainder
            // modulo 100 equals nodeId.
            if (temp.gameId == packetId && temp.roomId % 100 == nodeId) {
                targetRoomId = temp.roomId;
                break;
            }
        }

        if (targetRoomId > 0) {
            GameUtils.putInt("vip_desk", roomID);
            GameUtils.setStringPref("vip_desk_pwd", "");
            sendMessageWithObj(1002, targetRoomId, mode, "");
        } else {
            GameUtils.showToast("该房间尚未开放！");
        }
    }

    /**
     * The flag is cleared first so that other code sees the client as offline while the socket
     * closes. The socket is closed before its streams, and all three fields are set to null.
     */
    public void disconnect() {
        connected = false;
        // connectThread must already exist; the constructor always creates one.
        connectThread.interrupt();
        try {
            if (socket != null) {
                socket.close();
                socket = null;
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }
                Log.d("WaveGame", "Client socket closed !");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps request codes 2032, 2033, 2034, 2039 and 2040 to login-type names; any other code asks
     * for a logout.
     */
    public void requestLogin(int loginMode) {
        LaunchRequest helper = new LaunchRequest(activity);
        helper.putIntExtra("City78LicenseID", GameUtils.getLicenseId());
        helper.putBundleString("CmdName", "loginThirdAuth");
        if (loginMode == 2032) {
            helper.putBundleString("LoginType", "QQ");
        } else if (loginMode == 2033) {
            helper.putBundleString("LoginType", "Weixin");
        } else if (loginMode == 2034) {
            helper.putBundleString("LoginType", "Weibo");
        } else if (loginMode == 2039) {
            helper.putBundleString("LoginType", "Quest");
        } else if (loginMode == 2040) {
            helper.putBundleString("LoginType", "ThirdPart");
        } else {
            helper.putBundleString("LoginType", "Logout");
        }
        postCommandMessage(helper);
    }

    /**
     * Reconnects only when there is no socket or it is not connected: the old connection is torn
     * down and a new thread runs connectTask. Returns true in that case, false when the socket is
     * still connected.
     */
    public boolean connectIfNeeded() {
        if (socket == null || !socket.isConnected()) {
            disconnect();
            reconnecting = true;
            connectThread = new Thread(connectTask);
            connectThread.start();
            return true;
        }
        return false;
    }

    /**
     * Login type 1007 sends the exitGame command instead of showing the confirmation dialog.
     */
    public void showExitDialog() {
        if (GameUtils.getLoginType() == 1007) {
            sendCommandByName("exitGame");
        } else {
            exitDialog = new Dialog(GameUtils.getActivity(), GameUtils.getResId("style", "DialogMsgBox"));
            exitDialog.setContentView(GameUtils.getResId("layout", "messagebox"));
            TextView message_box_text = (TextView) exitDialog.findViewById(GameUtils.getResId("id", "msgboxtxt"));
            message_box_text.setText("确定要退出游戏吗？");
            Button ok = (Button) exitDialog.findViewById(GameUtils.getResId("id", "msgboxok"));
            ok.setOnClickListener(new ExitClickListener(this));
            Button cancel = (Button) exitDialog.findViewById(GameUtils.getResId("id", "msgboxnok"));
            cancel.setOnClickListener(new DismissCurrentDialogListener(this));
            exitDialog.show();
        }
    }

    /**
     * Sends the cached profile as 1/14, serialized by userInfo.toPacket with its length from
     * getLength.
     */
    public void onUserInfoLoaded() {
        sendPacket(1, 14, userInfo.toPacket().getBuffer(), userInfo.getLength(), 0);
    }

    /**
     * Uploads the last 60x60 crop as "<userId>.jpg"; nothing happens before a crop has been made.
     */
    public void saveAvatar() {
        if (avatarBytes != null) {
            GameUtils.uploadMultipart(userId + ".jpg", avatarBytes, GameUtils.buildLogoTmpUrl(userId));
        }
    }

    /**
     * Re-reads the config, then picks server nextRandom() % count + 1 and copies its ServerIp and
     * port entries into ServerIp and ServerIpPort; with 3 servers and 7 from nextRandom, server 2
     * is chosen. An empty IP leaves the previous choice in place.
     */
    public void selectServer() {
        GameUtils.getInt("ServerCount", 0);
        loadServerConfig();
        int serverCount = GameUtils.getInt("ServerCount", 0);
        if (serverCount > 0) {
            int selected = GameUtils.nextRandom() % serverCount + 1;

            for (int i = 1; i <= serverCount; ++i) {
                String ip = GameUtils.getStringPref("ServerIp" + i, "");
                String port = GameUtils.getStringPref("ServerIpPort" + i, "");
                if (ip.length() > 0 && selected == i) {
                    GameUtils.setStringPref("ServerIp", ip);
                    GameUtils.setStringPref("ServerIpPort", port);
                }
            }
        }
    }

    /**
     * Parses the UTF-8 server config: ServerCfg children set version, ranking, flag and ad-URL
     * preferences, ServerIP children list servers, and any other element is searched for tasks.
     * Any parse or read exception is only logged.
     */
    public void loadServerConfig() {
        byte[] value = FileReader.readAll(GameUtils.getServerConfigPath());
        try {
            String xml = new String(value, "utf-8");
            ByteArrayInputStream is = new ByteArrayInputStream(xml.getBytes());
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = builder.parse(is);
            Element rootElement = doc.getDocumentElement();
            int serverCount = 0;
            NodeList nodes = rootElement.getChildNodes();
            for (int i = 0; i < nodes.getLength(); ++i) {
                Node node = nodes.item(i);
                if ("ServerCfg".equals(node.getNodeName())) {
                    NodeList children = node.getChildNodes();
                    for (int j = 0; j < children.getLength(); ++j) {
                        Node item = children.item(j);
                        String name = item.getNodeName();
                        if ("CfgVersion".equals(name)) {
                            int onceValue = GameUtils.parseInt(item.getTextContent());
                            if (onceValue <= 0) {
                                onceValue = 0;
                            }
                            // An unchanged CfgVersion returns at once, before ServerCount is
                            // written, so the entries saved by the earlier parse stay in force and
                            // later elements are not read.
                            if (GameUtils.getInt("CfgVersion", 0) == onceValue) {
                                return;
                            }
                            GameUtils.putInt("CfgVersion", onceValue);
                        } else if ("dzUseRank".equals(name)) {
                            int temp = GameUtils.parseInt(item.getTextContent());
                            if (temp <= 0) {
                                temp = 0;
                            } else {
                                temp = 1;
                            }
                            // All four UseRank tags write the same key built from the current game
                            // name, so the last one in the file wins. Values above 0 are stored as
                            // 1 and the rest as 0.
                            GameUtils.putInt(GameUtils.getGameName() + "UseRank", temp);
                        } else if ("mjUseRank".equals(name)) {
                            int temp = GameUtils.parseInt(item.getTextContent());
                            if (temp <= 0) {
                                temp = 0;
                            } else {
                                temp = 1;
                            }
                            GameUtils.putInt(GameUtils.getGameName() + "UseRank", temp);
                        } else if ("zpUseRank".equals(name)) {
                            int temp = GameUtils.parseInt(item.getTextContent());
                            if (temp <= 0) {
                                temp = 0;
                            } else {
                                temp = 1;
                            }
                            GameUtils.putInt(GameUtils.getGameName() + "UseRank", temp);
                        } else if ("skUseRank".equals(name)) {
                            int temp = GameUtils.parseInt(item.getTextContent());
                            if (temp <= 0) {
                                temp = 0;
                            } else {
                                temp = 1;
                            }
                            GameUtils.putInt(GameUtils.getGameName() + "UseRank", temp);
                        } else if ("phascoid".equals(name)) {
                            int temp = GameUtils.parseInt(item.getTextContent());
                            if (temp <= 0) {
                                temp = 0;
                            } else {
                                temp = 1;
                            }
                            GameUtils.putInt(GameUtils.getGameName() + "phascoid", temp);
                        } else if ("phascopay".equals(name)) {
                            int temp = GameUtils.parseInt(item.getTextContent());
                            if (temp <= 0) {
                                temp = 0;
                            } else {
                                temp = 1;
                            }
                            GameUtils.putInt(GameUtils.getGameName() + "phascopay", temp);
                        } else if ("dzAdUrl".equals(name)) {
                            GameUtils.setStringPref("DezhouAdUrl", item.getTextContent());
                        } else if ("mjAdUrl".equals(name)) {
                            GameUtils.setStringPref("MajiangAdUrl", item.getTextContent());
                        } else if ("zpAdUrl".equals(name)) {
                            GameUtils.setStringPref("ZipaiAdUrl", item.getTextContent());
                        } else if ("skAdUrl".equals(name)) {
                            GameUtils.setStringPref("SnookerAdUrl", item.getTextContent());
                        }
                    }
                } else if ("ServerIP".equals(node.getNodeName())) {
                    NodeList children = node.getChildNodes();
                    for (int j = 0; j < children.getLength(); ++j) {
                        Node item = children.item(j);
                        String name = item.getNodeName();
                        if ("IP".equals(name)) {
                            // Each IP opens a new slot numbered from 1, and a Port fills the most
                            // recent slot, so every IP must come before its Port.
                            serverCount += 1;
                            GameUtils.setStringPref("ServerIp" + serverCount, item.getTextContent());
                        } else if ("Port".equals(name)) {
                            GameUtils.setStringPref("ServerIpPort" + serverCount, item.getTextContent());
                        }
                    }
                } else {
                    // Elements other than ServerCfg and ServerIP are searched for Task entries.
                    short type = node.getNodeType();
                    switch (type) {
                    case Node.ELEMENT_NODE:
                        parseTaskNodes((Element) node);
                        break;
                    case Node.TEXT_NODE:
                        break;
                    case Node.COMMENT_NODE:
                        GameUtils.logDebug("<!--");
                        GameUtils.logDebug(((Comment) node).getData());
                        GameUtils.logDebug("-->");
                        break;
                    }
                }
            }

            // The count is written only after a full parse; selectServer reads it to pick a slot.
            GameUtils.putInt("ServerCount", serverCount);
        } catch (Exception ex) {
            GameUtils.logDebug("requestTaskXml Exception:" + ex.toString());
        }
    }

    /**
     * Reads the task XML, adds every Task element it contains through parseTaskNodes, and only
     * logs errors, so a missing or malformed file leaves just the tasks added before the call.
     */
    public void loadTaskXml() {
        byte[] value = FileReader.readAll(GameUtils.getTaskXmlPath());
        try {
            // The bytes are decoded as GB2312 and then re-encoded with the platform default
            // charset for the parser.
            String xml = new String(value, "GB2312");
            GameUtils.logDebug("XML:" + xml);
            ByteArrayInputStream is = new ByteArrayInputStream(xml.getBytes());
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = builder.parse(is);
            Element rootElement = doc.getDocumentElement();
            parseTaskNodes(rootElement);
        } catch (Exception ex) {
            GameUtils.logDebug("requestTaskXml Exception:" + ex.toString());
        }
    }
}
