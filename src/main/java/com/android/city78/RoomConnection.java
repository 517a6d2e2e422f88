/*
 * Manages one room-level socket session and the room's cached player list (`SeatData`), and sends
 * each change to whichever game is running. `enterRoom` derives the game and package name, drops
 * any previous connection and starts `connectTask` on a new thread. The package-private `on*`
 * methods take packet bodies, update `players`, and then either call into the in-process
 * `GameView` held in `table` or, when `apkGameRunning` is set, send broadcast Intents to the
 * external apk. Outgoing requests are built in a `PacketBuffer` and go through
 * `sendPacket`/`sendData`, which add a 16-byte header and reconnect instead of sending when the
 * link is down. `launchGame` decides between the two routes, and `currentDesk`, `currentSeat` and
 * `inGameFlag` track the local user's seat for the apk route.
 */
package com.android.city78;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class RoomConnection {
	/**
	 * Static, so one value is shared by every `RoomConnection` instance.
	 */
	static int sessionId = -1;

	int roomType = 1;

	int seatIndex = 0;

	/**
	 * 标记当前是否运行外部apk游戏
	 */
	boolean apkGameRunning = false;

	/**
	 * 外部apk游戏的包名
	 */
	String packageName = "";

	boolean ready = false;

	String userName = "";

	String token = "";

	boolean closed = false;

	int pendingCode = 0;

	/**
	 * 当前正在玩的游戏
	 */
	public GameView table = null;

	private RelativeLayout rootLayout = null;

	/**
	 * 游戏名称
	 */
	String gameName = null;

	/**
	 * 房间信息
	 */
	RoomInfo roomInfo = new RoomInfo();

	/**
	 * 本房间的所有玩家信息
	 */
	List<SeatData> players = new ArrayList<SeatData>();

	/**
	 * 指示是否正在断线重连中
	 */
	boolean reconnecting = false;

	/**
	 * 指示是此房间级网络是否成功接通
	 */
	boolean connected = false;

	/**
	 * 网络线程
	 */
	private Thread netThread = null;

	/**
	 * 消息处理Handler
	 */
	Handler messageHandler;

	/**
	 * 网络连接
	 */
	Socket socket = null;
	/**
	 * Both streams are closed and nulled by `disconnect`, but only inside its non-null socket
	 * branch.
	 */
	InputStream inputStream = null;
	OutputStream outputStream = null;

	/**
	 * 网络线程任务
	 */
	public Runnable connectTask;

	AppUpdater helper = null;

	/**
	 * 提示下载apk用到的dialog
	 */
	Dialog dialog = null;

	int retryCount = 0;

	int lastDeskId = 0;

	/**
	 * 当前桌子是否正在游戏，1表示正在游戏
	 */
	int inGameFlag = 0;

	/**
	 * The no-argument `Handler` constructor binds to the constructing thread's `Looper`, so this
	 * object must be created on a thread that has one.
	 */
	Handler mainHandler = null;

	/**
	 * 当前桌子，-1表示没有桌子
	 */
	int currentDesk 	= -1;

	/**
	 * 当前座位号
	 */
	int currentSeat 	= -1;


	public RoomConnection() {
		// The reader task and message handler both receive `this`, so they share every field of
		// this instance, including the socket, the streams and `players`.
		connectTask = new SocketReader(this);
		messageHandler = new MessageHandler(this);

		ready = false;
		apkGameRunning = false;
		pendingCode = 0;
		closed = false;
		mainHandler = new Handler();
	}

	/**
	 * 离开房间并断开网络连接
	 */
	public void leaveRoom() {
		GameUtils.setDeskStep(0); // the next room entry starts anew (GameClient.enterGame)
		// The exit packet (sub code 5, body = local user id) is sent only while connected, because
		// `sendData` on a dead link would start a reconnect thread instead of sending.
		if (connected) {
			PacketBuffer pb = new PacketBuffer(4);
			int userId = GameUtils.getUserId();
			pb.writeInt(userId);
			sendPacket(5, pb.getBuffer(), 0);
			disconnect();
		}

		// 退出房间
		GameUtils.getClient().sendMessage(1004);
		if (table != null) {
			table.stopGame();
			table = null;
			// 强制GC
			System.gc();
		}
		// Clearing the seat state makes a later `onSeatChange` for the local user take the
		// "entering a new desk" path again.
		currentDesk = -1;
		currentSeat = -1;
		inGameFlag = 0;
	}

	/**
	 * 桌子开始游戏
	 */
	void onDeskStart(int desk) {
		// 更新桌子上玩家的状态
		for (int i = 0; i < players.size(); i++) {
			SeatData sd = players.get(i);
			// Only seated players (state > 0) are marked as playing (5), and state 3 is left as it
			// is. Players on other desks and players who are standing are skipped.
			if (sd.deskId == desk && sd.state > 0 && sd.state != 3) {
				sd.state = 5;
				players.set(i, sd);
			}
		}

		// The desk-start event goes either to the apk, when the desk is the tracked `currentDesk`,
		// or to the built-in table, when the desk matches its table number; either match sets
		// `inGameFlag`.
		if (apkGameRunning) {
			if (desk == currentDesk) {
				notifyPlayerStanding(desk);
				inGameFlag = 1;
			}
		} else {
			if (table != null && desk == table.getTableNo()) {
				table.settle();
				inGameFlag = 1;
			}
		}

		// `roomLogic` is notified of every desk start, not only the local one.
		if (table != null && table.roomLogic != null) {
			table.roomLogic.onDeskStart(desk);
		}
	}

	/**
	 * Both `postMessage` overloads queue onto `messageHandler`, so the work runs later on that
	 * handler's looper thread rather than on the caller's thread.
	 */
	void postMessage(int what, int arg1) {
		Message msg = new Message();
		msg.what 	= what;
		msg.arg1 	= arg1;
		messageHandler.sendMessage(msg);
	}

	void postMessage(int what, int arg1, int arg2) {
		Message msg = new Message();
		msg.what 	= what;
		msg.arg1 	= arg1;
		msg.arg2 	= arg2;
		messageHandler.sendMessage(msg);
	}

	/**
	 * 通知apk游戏玩家分数变化
	 */
	public void updateScore(int userId, int coin, int score, int winCount, int loseCount, int drawCount, int fleeCount){
		// Sized 28 bytes for the seven ints written below; the apk receives them as main code 2,
		// sub code 8, with a remain value of 0.
		PacketBuffer packet = new PacketBuffer(28);
		packet.writeInt(userId);
		packet.writeInt(coin);
		packet.writeInt(score);
		packet.writeInt(winCount);
		packet.writeInt(loseCount);
		packet.writeInt(drawCount);
		packet.writeInt(fleeCount);
		byte buffer[] = packet.getBuffer();
		broadcastResult(2, 8, buffer, 0);
	}
	
	/**
	 * 通知apk游戏玩家座位变化
	 */
	public void sendSeatInfo(int userId, int deskId, int seatId, int state, SeatData seat){
		// Sized 136 bytes as 25 ints plus the 20- and 36-character string fields (25×4 + 20 + 16 =
		// 136). After a four-int header, the `SeatData` fields follow in the order `onPlayerInfo`
		// reads them, without the bonuses and chip counts.
		PacketBuffer packet 		= new PacketBuffer(136);
		packet.writeInt(userId);
		packet.writeInt(state);
		packet.writeInt(deskId);
		packet.writeInt(seatId);
		packet.writeInt(seat.gender);
		packet.writeInt(seat.userId);
		packet.writeString(seat.nickname, 20);
		packet.writeString(seat.userImage, 16);

		packet.writeInt(seat.level);
		packet.writeInt(seat.score);
		packet.writeInt(seat.coin);
		packet.writeInt(seat.experience);
		
		packet.writeInt(seat.magic);
		packet.writeInt(seat.point);
		packet.writeInt(seat.charm);
		packet.writeInt(seat.medal);
		packet.writeInt(seat.honor);
		
		packet.writeInt(seat.roomCount);
		
		packet.writeInt(seat.deskId);
		packet.writeInt(seat.seatId);
		packet.writeInt(seat.state);
		packet.writeInt(seat.userType);
		packet.writeInt(seat.vip);

		packet.writeInt(seat.winCount);
		packet.writeInt(seat.loseCount);
		packet.writeInt(seat.drawCount);
		packet.writeInt(seat.fleeCount);

		byte buffer[] 			= packet.getBuffer();
		broadcastResult(2, 3, buffer, 0);
	}
	
	/**
	 * 发送收到的消息广播
	 */
	public void postMessageWithObject(int arg1, int arg2, int param, Object payload) {
		Message msg = new Message();
		msg.what 	= arg1;
		msg.arg1 	= arg2;
		msg.arg2 	= param;
		msg.obj 	= payload;
		messageHandler.sendMessage(msg);
	}

	/**
	 * 发送收到的消息广播
	 */
	void postMessageDelayed(int arg1, int arg2, int param, Object payload, int delay) {
		Message msg = new Message();
		msg.what 	= arg1;
		msg.arg1 	= arg2;
		msg.arg2 	= param;
		msg.obj 	= payload;
		messageHandler.sendMessageDelayed(msg, delay);
	}

	/**
	 * 显示提示信息
	 */
	public void showErrorMessage(int errorCode, int subCode, String msg) {
		// Known error codes map to fixed texts, and code 3 also depends on `subCode` (1, 2, 4, 8
		// or 16). Any other pair leaves `errString` null, so the server's `msg` is shown instead.
		// For example, code 3 with sub code 3 falls through to `msg`, and nothing is shown if
		// `msg` is also empty.
		String errString = null;
		switch(errorCode) {
			case 1:
				errString 		= "抱歉，房间已满，请稍候再试";
				break;
			case 2:
				errString 		= "您的账号正在使用，请退出后重试";
				break;
			case 3:
				if (subCode == 1) {
					errString = "比赛大厅由系统分配座位，请退出后再试";
				} else if (subCode == 2) {
					errString = "该房间不存在";
				} else if (subCode == 4) {
					errString = "桌子正在游戏，请稍候再试";
				} else if (subCode == 8) {
					errString = "座位已满，请稍候再试";
				} else if (subCode == 16) {
					errString = "桌子密码错误";
				}
				break;
			case 4:
				errString 		= "您正在游戏，暂不能离开座位！";
				break;
			case 5:
				errString 		= "您的余额不足，请及时充值";
				break;
			default:
				break;
		}

		if (errString != null && errString.length() > 0) {
			GameUtils.showToast(errString);
		} else if (msg != null && msg.length() > 0) {
			GameUtils.showToast(msg);
		}
	}

	/**
	 * 广播消息
	 */
	public void broadcastResult(int mainCode, int subCode, byte[] data, int length) {
		// Each broadcast carries the game name, main and sub codes, and the `length` argument as
		// "remain". The "data" extra is added only when a body exists, so receivers must handle it
		// being absent.
		Intent intent = new Intent();
		intent.setAction(GameUtils.getClient().packagePrefix);
		intent.putExtra("name", gameName);
		intent.putExtra("mainID", mainCode);
		intent.putExtra("assID", subCode);
		intent.putExtra("remain", length);
		if (data != null) {
			intent.putExtra("data", data);
		}

		// 发送广播
		GameUtils.getContext().sendBroadcast(intent);
	}

	public void sendPacket(int subCode, byte[] data, int length) {
		// Every room request uses main code 2. Here `length` is not a byte count; callers use it
		// to carry a value such as a desk number or a user id.
		sendData(2, subCode, data, length);
	}

	/**
	 * 进入房间
	 */
	public void enterRoom(String gameName, RoomInfo ri) {
		// The parameter is reused: it is lowercased, then its last four characters are cut off, so
		// "Zipai.APK" gives "zipai". A name shorter than four characters makes `substring` throw.
		gameName 			= gameName.toLowerCase();
		this.gameName 		= gameName.substring(0, gameName.length() - 4);
		packageName = "com.city78." + this.gameName;
		roomInfo 			= ri;

		// Any previous socket and reader thread are torn down before the new thread starts, so two
		// readers never share the fields.
		disconnect();

		netThread 			= new Thread(connectTask);
		netThread.start();

		currentDesk 		= -1;
		currentSeat 		= -1;
		inGameFlag 			= 0;
	}

	/**
	 * 发送JOIN GAME请求
	 */
	public void sendJoinRequest(String userId, String password) {
		// 64 bytes = two ints + 24-byte id string + 32-byte password; it is sent as sub code 20.
		PacketBuffer pb = new PacketBuffer(64);
		int userCode = GameUtils.getUserId();
		pb.writeInt(userCode);
		pb.writeInt(0);
		pb.writeString(userId, 24);
		pb.writeString(password, 32);

		sendPacket(20, pb.getBuffer(), 0);
	}

	/**
	 * 一个玩家退出
	 */
	void onPlayerExit(byte b[]) {
		// The user id is the first int of the body. Only the first matching entry is removed, so a
		// user added twice keeps one entry.
		int userId = GameUtils.readInt(b, 0);
		for (int i = 0; i < players.size(); i++) {
			SeatData sd = players.get(i);
			if (sd.userId == userId) {
				players.remove(i);
				break;
			}
		}

		if (apkGameRunning) {
			if (currentDesk >= 0) {
				sendDeskExit(userId);
			}
		} else {
			if (table != null && table.getTableNo() >= 0) {
				table.removeSeat(userId);
			}
		}
	}

	/**
	 * 加载玩家信息到本地缓存
	 */
	public void onPlayerInfo(byte body[], int msageToShow) {
		// The read order must match the server layout exactly: 23 ints, the two strings, 10 bonus
		// ints, then 4 chip-count ints. The new entry is appended without checking for an existing
		// copy of the same user.
		SeatData sd 			= new SeatData();
		PacketBuffer packet 	= new PacketBuffer(body);
		sd.gender 				= packet.readInt();
		sd.userId 				= packet.readInt();
		sd.nickname 			= packet.readString(20);
		sd.userImage 			= packet.readString(16);
		sd.level 				= packet.readInt();
		sd.score 				= packet.readInt();
		sd.coin 				= packet.readInt();
		sd.experience 			= packet.readInt();
		sd.magic 				= packet.readInt();
		sd.point 				= packet.readInt();
		sd.charm 				= packet.readInt();
		sd.medal 				= packet.readInt();
		sd.honor				= packet.readInt();
		sd.roomCount 			= packet.readInt();
		sd.deskId				= packet.readInt();
		sd.seatId 				= packet.readInt();
		sd.state 				= packet.readInt();
		sd.userType 			= packet.readInt();
		sd.vip 				= packet.readInt();

		sd.winCount 			= packet.readInt();
		sd.loseCount 			= packet.readInt();
		sd.drawCount 			= packet.readInt();
		sd.fleeCount 			= packet.readInt();

		for (int i = 0; i < 10; i++) {
			sd.bonuses[i] 		= packet.readInt();
		}

		for (int i = 0; i < 4; i++) {
			sd.chipCounts[i] = packet.readInt();
		}

		players.add(sd);
		// Only a `msageToShow` of 1 leads to logging and the seat check below; any other value
		// just caches the player.
		if (msageToShow != 1) {
			return;
		}

		GameUtils.logDebug("[Game]:OnNetRoomUser[" + players.size() + "]" + sd.nickname + "," + sd.coin
				+ ",desk[" + sd.deskId + ":" + sd.seatId + "],state=" + sd.state);

		// 玩家未在座位上时重新入座
		if (sd.state <= 0 || sd.deskId < 0 || sd.seatId < 0) {
			// A player who arrives standing or without a valid desk/seat triggers `reseatPlayer`,
			// which chooses between creating a desk, joining a VIP desk or requesting a seat.
			reseatPlayer();
		}
	}

	/**
	 * 关闭网络连接
	 */
	public void disconnect() {
		// Cleared before teardown so that `sendData` calls made meanwhile take the not-connected
		// path.
		connected 			= false;

		if (netThread != null) {
			// Interrupting does not unblock a read on a `java.net.Socket`; it is closing the
			// socket below that ends a blocked reader.
			netThread.interrupt();
		}

		try {
			if (socket != null) {
				socket.close();
				socket 				= null;

				if (inputStream != null) {
					inputStream.close();
					inputStream 	= null;
				}

				if (outputStream != null) {
					outputStream.close();
					outputStream 	= null;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 桌子结束游戏
	 */
	void onDeskIdle(int desk) {
		// 更新桌子上玩家的状态
		for(int i = 0; i < players.size(); i++) {
			// Mirror of `onDeskStart`: seated players other than state 3 return to state 1
			// (seated, not playing).
			SeatData sd = players.get(i);
			if (sd.deskId == desk && sd.state > 0 && sd.state != 3) {
				sd.state = 1;
				players.set(i, sd);
			}
		}

		if (apkGameRunning) {
			if (desk == currentDesk) {
				notifyPlayerLeftDesk(desk);
				inGameFlag = 0;
			}
		} else {
			if (table != null && desk == table.getTableNo()) {
				table.finishRound();
				inGameFlag = 0;
			}
		}

		if (table != null && table.roomLogic != null) {
			table.roomLogic.onDeskIdle(desk);
		}
	}

	/**
	 * 尝试进入桌子.桌号+座位号
	 */
	public void tryEnterSeat(int tableNo, int seatId) {
		// 参数合法性检查
		if (tableNo < 0 || tableNo >= roomInfo.deskCount) {
			return;
		}
		if (seatId < 0 || seatId >= roomInfo.seatCount) {
			return;
		}

		// `table` must be non-null here. A state above 0 blocks the move.
		if (table.getState() > 0) {
			GameUtils.showToast("您正在游戏中...");
		} else {
			if (table.roomLogic.isShown()) {
				table.roomLogic.hide();
			}

			// Four ints: user id, action 1, desk, seat; sent as sub code 23, the same request
			// `reseatPlayer` uses for a VIP desk.
			PacketBuffer packet 	= new PacketBuffer(16);
			int playerId 			= GameUtils.getUserId();
			packet.writeInt(playerId);
			packet.writeInt(1);
			packet.writeInt(tableNo);
			packet.writeInt(seatId);
			sendPacket(23, packet.getBuffer(), 0);
		}
	}

	/**
	 * 发送桌号和座位请求
	 */
	public void sendSeatRequest(int userId, int gameLevel, int roomId) {
		// The first int is always the local user id, and the parameters follow in order.
		// `reseatPlayer` calls this as (2, desk, seat), so the packet carries 2, then the desk and
		// seat being released.
		PacketBuffer packet = new PacketBuffer(16);
		packet.writeInt(GameUtils.getUserId());
		packet.writeInt(userId);
		packet.writeInt(gameLevel);
		packet.writeInt(roomId);
		sendPacket(3, packet.getBuffer(), 0);
	}

	/**
	 * 发送网络包
	 */
	public void sendData(int mainCode, int subCode, byte[] data, int length) {
		// 正在重连
		if (reconnecting) {
			// While a reconnect is running, packets are dropped rather than queued.
			return;
		}

		// 检查网络连接情况
		if (!connected || (socket != null && !socket.isConnected())) {
			// The packet is dropped in this branch too; the toast appears only when
			// `ensureConnected` actually started a new connection thread.
			if (ensureConnected()) {
				GameUtils.showToast("网络链接失败，正在尝试重连！");
			}

			return;
		}

		// The header is four 4-byte ints: main code, sub code, the caller's `length` value, and
		// the total size. For example, `sendLogin`'s 8-byte body gives `packetLength` 24 and the
		// header (2, 1, 0, 24).
		int packetLength = 16;
		if (data != null) {
			packetLength += data.length;
		}

		// 写网络头
		PacketBuffer packet 	= new PacketBuffer(packetLength);
		packet.writeInt(mainCode);
		packet.writeInt(subCode);
		packet.writeInt(length);
		packet.writeInt(packetLength);

		// 写入数据
		if (data != null && data.length > 0) {
			packet.writeBytes(data);
		}

		// On a write failure the socket is closed and `connected` is cleared, so the next
		// `sendData` goes to `ensureConnected`.
		try {
			outputStream.write(packet.getBuffer());
			outputStream.flush();
		} catch (Exception e) {
			connected = false;
			try {
				socket.close();
			} catch (Exception e2) {
			}
		}
	}

	/**
	 * 处理SCORE
	 */
	void onScoreUpdate(byte b[]) {
		PacketBuffer packet 		= new PacketBuffer(b);
		int userId 					= packet.readInt(); // 玩家ID
		int score 					= packet.readInt();
		int winDelta 				= packet.readInt();
		int seatId 					= packet.readInt();
		int coin 					= packet.readInt();
		// The third to sixth ints are added to `winCount`, `loseCount`, `drawCount` and
		// `fleeCount` respectively, whatever their local names.
		int coinWon 				= packet.readInt();

		for (int i = 0; i < players.size(); i++) {
			SeatData sd 			= players.get(i);
			if (sd.userId == userId) {
				// In gold rooms that are not matches, the delta goes to coins, otherwise to score.
				// Coins are clamped at 0; for example, coin 30 with delta -50 becomes 0, not -20.
				if (roomInfo.goldFlag > 0 && roomInfo.matchFlag == 0) {
					sd.coin 		+= score;
				} else {
					sd.score 		+= score;
				}

				if (sd.coin < 0) {
					sd.coin 		= 0;
				}
				sd.winCount 		+= winDelta;
				sd.loseCount 		+= seatId;
				sd.drawCount 		+= coin;
				sd.fleeCount 		+= coinWon;

				players.set(i, sd);

				if (userId == GameUtils.getUserId()) {
					// The local user's new coin total is passed to the client as message 2029, as
					// `onDonation` also does.
					GameUtils.getClient().sendMessage(2029, sd.coin);
				}

				if (!apkGameRunning) {
					if (table != null && sd.deskId == table.getTableNo()) {
						table.updateSeatInfo(userId, sd.coin, sd.score, sd.winCount, sd.loseCount, sd.drawCount, sd.fleeCount);
					}
				} else {
					// 通知apk游戏当前桌子的分数
					if (sd.deskId == currentDesk) {
						updateScore(userId,
								sd.coin, sd.score,
								sd.winCount, sd.loseCount,
								sd.drawCount, sd.fleeCount);
					}
				}

				break;
			}
		}
	}

	/**
	 * 处理变化座位，参数：玩家ID，状态
	 */
	void onSeatChange(byte b[], int wt) {
		// Server states are mapped onto local ones: 1→1, 2 clears desk/seat to -1 with state 0,
		// 3→3, 4→2, 5→4, 6→1. Any other value keeps the old state, but the desk and seat are still
		// overwritten.
		PacketBuffer packet 		= new PacketBuffer(b);
		int userId 					= packet.readInt();
		int state 					= packet.readInt();
		int deskId 					= packet.readInt();
		int seatId 					= packet.readInt();

		for (int i = 0; i < players.size(); i++) {
			SeatData sd 			= players.get(i);
			if (sd.userId == userId) {
				sd.deskId 			= deskId;
				sd.seatId 			= seatId;
				if (state == 1) {
					sd.state = 1;
				} else if (state == 2) {
					sd.deskId 		= -1;
					sd.seatId 		= -1;
					sd.state = 0;
				} else if (state == 3) {
					sd.state = 3;
				} else if (state == 4) {
					sd.state 		= 2;
				} else if (state == 5) {
					sd.state 		= 4;
				} else if (state == 6) {
					sd.state 		= 1;
				}

				// 更新玩家列表
				players.set(i, sd);

				if (table != null) {
					// `onDeskSeatUpdate` gets the raw server state, not the mapped `sd.state`.
					table.onDeskSeatUpdate(userId, deskId, seatId, state, sd);
				}

				if (!apkGameRunning) {
					if (table == null) {
						// 没有桌子
					} else if (table.getTableNo() >= 0 && deskId == table.getTableNo()) {
						// Event on the table's own desk: the user is checked and the update goes
						// straight to the table.
						GameUtils.checkUser(userId);
						// 操作玩家在桌子上
						table.onSeatUpdate(userId, deskId, seatId, state, sd);
					} else {
						// The local user has moved to a different desk. After a sit (1 or 6), the
						// wait timer is reset (negative `wt` becomes 0). Occupants already there
						// in states 1, 2, 4 or 5 are then replayed as sit events (state 1) so the
						// view shows them. Events for other users on other desks are ignored.
						if (userId == GameUtils.getUserId()) {
							table.onSeatUpdate(userId, deskId, seatId, state, sd);

							if (state == 1 || state == 6) {
								table.waitTask = null;
								if (wt > 0) {
									table.waitTime = wt;
								} else {
									table.waitTime = 0;
								}

								// 同桌的其他玩家
								for (int j = 0; j < players.size(); j++) {
									SeatData sd1 	= players.get(j);
									if (sd1.userId != userId && sd1.deskId == deskId) {
										if (sd1.state == 1
											|| sd1.state == 2
											|| sd1.state == 4
											|| sd1.state == 5) {
											int customerId = sd1.userId;
											GameUtils.checkUser(customerId);
											table.onSeatUpdate(customerId, deskId, sd1.seatId, 1, sd1);
										}
									}
								}
							}
						}
					}
				} else {
					// -----------------------
					// 以下为处理APK游戏的操作
					// -----------------------

					if (currentDesk >= 0 && deskId == currentDesk) {
						// For the apk, only events on the tracked desk are forwarded. The local
						// user standing up (state 2) clears the tracked desk and seat.
						GameUtils.checkUser(userId);
						// 操作玩家在桌子上
						sendSeatInfo(userId, deskId, seatId, state, sd);

						// 当前玩家离开
						if (state == 2) {
							if (userId == GameUtils.getUserId()) {
								currentDesk 		= -1;
								currentSeat 		= -1;
							}
						}
					} else {
						// 当前玩家进入
						if (userId == GameUtils.getUserId()) {
							// The local user's seat on a new desk becomes the tracked desk/seat.
							// On a sit, the other occupants are then sent to the apk as state-1
							// seat records, as in the built-in branch.
							currentDesk 	= deskId;
							currentSeat 	= seatId;

							sendSeatInfo(userId, deskId, seatId, state, sd);

							if (state == 1 || state == 6) {
								for (int j = 0; j < players.size(); j++) {
									SeatData sd1 		= players.get(j);
									if (sd1.userId == userId) {
										// 自己
									} else if (sd1.deskId == deskId) {
										if (sd1.state == 1
											|| sd1.state == 2
											|| sd1.state == 4
											|| sd1.state == 5) {
											int customerId 	= sd1.userId;
											GameUtils.checkUser(customerId);
											sendSeatInfo(customerId, deskId, sd1.seatId, 1, sd1);
										}
									}
								}
							}
						}
					}
				}

				break;
			}
		}
	}

	/**
	 * 通知apk游戏桌子开始游戏
	 */
	public void notifyPlayerStanding(int errorCode) {
		// Sub code 6 with no body. `onDeskStart` passes the desk number here, so it travels in the
		// "remain" extra.
		broadcastResult(2, 6, null, errorCode);
	}

	/**
	 * The body holds only the table number, and `seatId` travels in the header's `length` slot;
	 * sent as sub code 12.
	 */
	public void sendEvaluation(int tableNo, int seatId) {
		PacketBuffer packet = new PacketBuffer(4);
		packet.writeInt(tableNo);
		sendPacket(12, packet.getBuffer(), seatId);
	}

	public void kickPlayer(int roomId, int roomType, int gameLevel) {
		// Dereferences `table`, so it needs a built-in table. It sends sub code 3 with 2 as the
		// second int, and the local user id goes in the `length` slot.
		if (table.getState() > 0) {
			GameUtils.showToast("正在游戏中，请结束后再试!");
		} else {
			PacketBuffer packet = new PacketBuffer(16);
			packet.writeInt(roomId);
			packet.writeInt(2);
			packet.writeInt(roomType);
			packet.writeInt(gameLevel);
			int userId = GameUtils.getUserId();
			sendPacket(3, packet.getBuffer(), userId);
		}
	}

	void onPlayerScores(byte b[], int seatId) {
		for (int i = 0; i < players.size(); i++) {
			SeatData sd 				= players.get(i);
			// `seatId` is compared against `userId`, so callers pass a user id in it. The body is
			// read as 10 bonus ints.
			if (sd.userId == seatId) {
				PacketBuffer packet 	= new PacketBuffer(b);
				for(int j = 0; j < 10; j++){
					sd.bonuses[j] = packet.readInt();
				}
				players.set(i, sd);
				GameUtils.getUserId();

				if (table != null && sd.deskId == table.getTableNo()) {
					table.updateStats(sd.userId, sd.bonuses);
				}

				break;
			}
		}
	}

	/**
	 * 未连接时重新连接服务器，返回是否开始重连
	 */
	public boolean ensureConnected() {
		boolean result = false;
		// A reconnect is started only when there is no socket or it never connected; otherwise
		// this returns false and nothing changes.
		if (socket == null || ! socket.isConnected()) {
			disconnect();

			// Set before the thread starts, so `sendData` drops packets from this point on.
			reconnecting 			= true;
			netThread 				= new Thread(connectTask);
			netThread.start();
			result 					= true;
		}

		return result;
	}

	/**
	 * 获取房间信息
	 */
	public RoomInfo getRoomInfo() {
		return roomInfo;
	}

	/**
	 * 通知apk游戏桌子结束游戏
	 */
	public void notifyPlayerLeftDesk(int errorCode) {
		broadcastResult(2, 7, null, errorCode);
	}

	/**
	 * 处理下注
	 */
	void onChipBet(byte b[], int userId) {
		PacketBuffer packet 		= new PacketBuffer(b);
		int betType 				= packet.readInt();

		// The bet code is split into decimal digits: 213 gives area 2, level 1, chip 3. The area
		// must be 0–3 to index `chipCounts`, and the level and chip must each be below
		// `seatCount`, or the packet is ignored.
		int betArea 				= betType / 100;
		int betLevel 				= (betType % 100) / 10;
		int chipIndex 				= betType % 10;

		if (betArea < 0 || betArea > 3 || betLevel < 0 || betLevel >= roomInfo.seatCount || chipIndex < 0 || chipIndex >= roomInfo.seatCount) {
			return;
		}

		for (int i = 0; i < players.size(); i++) {
			SeatData sd 			= players.get(i);
			if (sd.userId == userId) {
				sd.chipCounts[betArea]	= sd.chipCounts[betArea] + 1;
				players.set(i, sd);
				GameUtils.getUserId();
				if (table != null && sd.deskId == table.getTableNo()) {
					table.showGetIcon(betArea, betLevel, chipIndex);
				}

				break;
			}
		}
	}

	/**
	 * 加载游戏
	 */
	void launchGame() {
		// Cleared first, so a built-in game never runs with the apk flag still set.
		apkGameRunning 			= false;

		// Names are matched by substring in this order, and the first match wins; any name
		// matching none is treated as an external apk package.
		if (gameName.contains("dezhou")) {
			table 				= new com.android.poker.PokerTable(GameUtils.getActivity(), this);
		} else if (gameName.contains("zipai")) {
			table 				= new com.android.zipai.ZipaiTableView(GameUtils.getActivity(), this);
		} else if (gameName.contains("weimaque")) {
			table 				= new com.android.cards.ZipaiGameView(GameUtils.getActivity(), this);
		} else if (gameName.contains("phz")) {
			table 				= new com.android.zipai.ZipaiTableView(GameUtils.getActivity(), this);
		} else if (gameName.contains("gbsparrow")) {
			table 				= new com.android.mahjong2.MahjongTable(GameUtils.getActivity(), this);
		} else if (gameName.contains("cssparrow")) {
			table 				= new com.android.mahjong.MahjongTable(GameUtils.getActivity(), this);
		} else if (gameName.contains("gdsparrow")) {
			table 				= new com.android.mahjong3.MahjongTable(GameUtils.getActivity(), this);
		} else if (gameName.contains("gzsparrow")) {
			table 				= new com.android.game.view.MahjongTable(GameUtils.getActivity(), this);
		} else if (gameName.contains("jxsparrow")) {
			table 				= new com.android.mahjong4.MahjongTable(GameUtils.getActivity(), this);
		} else if (gameName.contains("scsparrow")) {
			table 				= new com.android.mahjong5.MahjongTable(GameUtils.getActivity(), this);
		} else {
			// apk游戏

			currentDesk 		= -1;
			currentSeat 		= -1;
			inGameFlag 			= 0;

			// 检查是否安装了该游戏
			boolean ret 		= GameUtils.isAppInstalled(packageName);
			String msgToShow 	= String.format("is app %s installed :%s", packageName, ret);
			GameUtils.logDebug(msgToShow);

			if (ret) {
				// 把房间信息传给apk游戏
				PacketBuffer packet 	= new PacketBuffer(208);
				packet.writeInt(roomInfo.roomId);
				packet.writeInt(roomInfo.gameId);
				packet.writeInt(roomInfo.gameType);

				packet.writeInt(roomInfo.serverId);
				packet.writeInt(roomInfo.goldFlag);
				packet.writeInt(roomInfo.matchFlag);
				packet.writeInt(roomInfo.baseScore);
				packet.writeString(roomInfo.roomName, 16);

				packet.writeString(roomInfo.gameName, 24);
				packet.writeString(roomInfo.serverName, 24);
				packet.writeString(roomInfo.description, 20);
				packet.writeString(roomInfo.ruleText, 16);
				packet.writeString(roomInfo.moduleName, 16);

				packet.writeInt(roomInfo.onlineCount);
				packet.writeString(roomInfo.serverAddress, 24);
				packet.writeInt(roomInfo.serverPort);

				// 桌数及座位数
				packet.writeInt(roomInfo.deskCount);
				packet.writeInt(roomInfo.seatCount);
				packet.writeInt(roomInfo.minCoin);
				packet.writeInt(roomInfo.maxCoin);
				packet.writeInt(roomInfo.baseCoin);
				packet.writeInt(roomInfo.serviceFee);
				packet.writeInt(roomInfo.maxPlayers);
				packet.writeInt(roomInfo.roomFlags);
				GameUtils.logDebug("启动apk游戏:" + packageName);
				GameUtils.launchApk(packageName, gameName, packet.getBuffer());
				// Set only after a successful launch, so a missing apk leaves the built-in route
				// active with `table` still null.
				apkGameRunning = true;
			} else {
				//不存在
				dialog 					= new Dialog(GameUtils.getActivity(), GameUtils.getResId("style", "DialogMsgBox"));
				dialog.setContentView(GameUtils.getResId("layout", "messagebox"));
				((TextView)dialog.findViewById(GameUtils.getResId("id", "msgboxtxt"))).setText("未安装["+roomInfo.roomName+"],是否下载?");
				((Button)dialog.findViewById(GameUtils.getResId("id", "msgboxok"))).setOnClickListener(new ApkDownloadClickListener(this));
				((Button)dialog.findViewById(GameUtils.getResId("id", "msgboxnok"))).setOnClickListener(new ApkDownloadCancelClickListener(this));
				dialog.show();
			}
		}
	}

	/**
	 * 通知apk游戏玩家退出
	 */
	public void sendDeskExit(int playerId) {
		PacketBuffer packet = new PacketBuffer(4);
		packet.writeInt(playerId);
		// Uses sub code 7 like `notifyPlayerLeftDesk`, but with a user id body and a remain value
		// of 0.
		broadcastResult(2, 7, packet.getBuffer(), 0);
	}

	/**
	 * 处理收到的打赏包
	 */
	void onDonation(byte[] body, int action) {
		PacketBuffer packet 		= new PacketBuffer(body);
		int userId 					= packet.readInt();
		int tipType 				= packet.readInt();
		int coinToTip 				= packet.readInt();

		for (int i = 0; i < players.size(); i++) {
			SeatData sd 			= players.get(i);
			if (sd.userId == userId) {
				// The tip is subtracted without the zero clamp used in `onScoreUpdate`. Tip types
				// 0–3 choose the confirmation text for the local user; other types show none.
				sd.coin 			= sd.coin - coinToTip;
				players.set(i, sd);

				if (table != null && sd.deskId == table.getTableNo()) {
					table.onTableEvent(userId, tipType, coinToTip);
				}

				if (userId == GameUtils.getUserId()) {
					GameUtils.getClient().sendMessage(2029, sd.coin);
					if (tipType == 0) {
						GameUtils.showToast("谢谢您的赞助！");
					} else if (tipType == 1) {
						GameUtils.showToast("成功投注了特别奖池：" + coinToTip + "金！");
					} else if (tipType == 2) {
						GameUtils.showToast("成功投注了当日奖池：" + coinToTip + "金！");
					} else if (tipType == 3) {
						GameUtils.showToast("成功投注了当月奖池：" + coinToTip + "金！");
					}
				}

				break;
			}
		}
	}

	public String getGameName() {
		return gameName;
	}

	public void requestUserDetail(int heart) {
		// No body, so the packet is just the 16-byte header, and `heart` rides in the `length`
		// slot.
		sendPacket(13, null, heart);
	}

	void onGameResult(byte[] body, int action) {
		PacketBuffer packet 		= new PacketBuffer(body);
		//玩家ID
		int userId 					= packet.readInt();
		int deskId 					= packet.readInt();
		int score 					= packet.readInt();
		int seatId 					= packet.readInt();
		int winType 				= packet.readInt();
		// `action` packs two digits: 37 gives `tableNo` 3 and `seatInfo` 7. With `seatId` 2,
		// message 2036 then carries 2×10 + 7 = 27.
		int tableNo 				= action / 10;
		int seatInfo 				= action % 10;
		// `table.playPanel.resultView` must be non-null whenever `table` is set.
		if (table != null) table.playPanel.resultView.setScores(tableNo, deskId, score, 0);

		if (userId == GameUtils.getUserId() && seatInfo > 0 && winType > 0) {
			GameUtils.getClient().sendMessageWithArgs(2036, winType, seatId * 10 + seatInfo);
		}
	}

	/**
	 * 登录服务器
	 */
	public void sendLogin() {
		// Body is the user id and a 0 (8 bytes), sent as sub code 1.
		PacketBuffer packet 		= new PacketBuffer(8);
		int userId 					= GameUtils.getUserId();
		packet.writeInt(userId);
		packet.writeInt(0);
		sendPacket(1, packet.getBuffer(), 0);
	}

	/**
	 * 创建桌子、进入密码桌或重新请求座位
	 */
	public void reseatPlayer() {
		// The preferences are checked in priority order, and each one is cleared once used so it
		// fires only once. First `create_desk` (join with the local user's own id and an empty
		// password), then `vip_desk` (a seat request for that desk, seat 0, with the saved
		// password), and only then a normal re-seat.
		int vipDesk = GameUtils.getInt("vip_desk", 0);
		if (GameUtils.getInt("create_desk", 0) > 0) {
			sendJoinRequest("" + GameUtils.getUserId(), "");
			GameUtils.putInt("create_desk", 0);
			GameUtils.putInt("vip_desk", 0);
		} else if (vipDesk > 0) {
			String password = GameUtils.getStringPref("vip_desk_pwd", "");
			// 48 bytes = four ints + 32-byte password.
			PacketBuffer pb = new PacketBuffer(48);
			pb.writeInt(GameUtils.getUserId());
			pb.writeInt(1);
			pb.writeInt(vipDesk);
			pb.writeInt(0);
			pb.writeString(password, 32);
			sendPacket(23, pb.getBuffer(), 0);
			GameUtils.putInt("vip_desk", 0);
			GameUtils.setStringPref("vip_desk_pwd", "");
		} else if (!apkGameRunning) {
			// Built-in route; needs a non-null `table`. A user who is playing at a desk and seat
			// is refused a move.
			if (table.getState() > 0
				&& table.getTableNo() >= 0
				&& table.getMySeat() >= 0) {
				GameUtils.showToast("游戏中不可能换座位");
			} else {
				// Any held seat is released first, then sub code 15 asks for a seat, with the
				// table number in the `length` slot (-1 when the user has none).
				if (table.tableNo >= 0 && table.mySeat >= 0) {
					sendSeatRequest(2, table.tableNo, table.mySeat);
				}

				PacketBuffer pb 	= new PacketBuffer(4);
				int userId 			= GameUtils.getUserId();
				pb.writeInt(userId);
				sendPacket(15, pb.getBuffer(), table.tableNo);
			}
		} else if (inGameFlag > 0 && currentDesk >= 0 && currentSeat >= 0) {
			GameUtils.showToast("游戏中不可能换座位");
		} else {
			if (currentDesk >= 0 && currentSeat >= 0) {
				sendSeatRequest(2, currentDesk, currentSeat);
			}

			PacketBuffer pb = new PacketBuffer(4);
			int userId 		= GameUtils.getUserId();
			pb.writeInt(userId);
			sendPacket(15, pb.getBuffer(), currentDesk);
		}
	}

}
