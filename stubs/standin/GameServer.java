/*
 * Stand-in for the game's servers (they cannot be had here): the lobby socket, one socket per room,
 * and the web pages the client fetches. Written from the client's own packet readers and writers.
 * It is no game engine: it keeps what the client sends (accounts, passwords, security answers,
 * profiles, coins, seats) in memory and answers from it.
 *
 * Run: java -cp target/classes standin.GameServer [lobbyPort [httpPort [address]]]
 * (defaults 5000, 80 and the loopback address). The client reaches it when its host name resolves
 * to that address, e.g. with the JVM's -Djdk.net.hosts.file (see README).
 */
package standin;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer {
	/** One game the lobby lists: id (= the client's rule code), card title, module entry, seats. */
	static class Game {
		final int id, seats, sortId;
		final String name, entry;

		Game(int id, String name, String entry, int seats, int sortId) {
			this.id = id;
			this.name = name;
			this.entry = entry;
			this.seats = seats;
			this.sortId = sortId;
		}
	}

	static final Game[] GAMES = {
		new Game(1, "德州扑克", "Dezhou.exe", 8, 20),
		new Game(2, "麻将达人秀", "GBSparrow.exe", 4, 100),
		new Game(3, "字牌", "Zipai.exe", 3, 100),
		new Game(4, "跑胡子", "PHZ.exe", 3, 100),
		new Game(5, "四川麻将", "SCSparrow.exe", 4, 100),
		new Game(6, "长沙麻将", "CSSparrow.exe", 4, 100),
		new Game(7, "广东麻将", "GDSparrow.exe", 4, 100),
		new Game(8, "贵州麻将", "GZSparrow.exe", 4, 100),
		new Game(9, "江西麻将", "JXSparrow.exe", 4, 100),
	};
	/** The zipai app's list names rule code 8 偎麻雀 where the mahjong app names 贵州麻将. */
	static final Game WEIMAQUE = new Game(8, "偎麻雀", "WeiMaQue.exe", 3, 100);
	static final int GAME_TYPE_ZIPAI = 3;
	/** A game the lobby lists whose table is a separate app (com.city78.doudizhu), not built into the client. */
	static final Game DOUDIZHU = new Game(10, "斗地主", "Doudizhu.exe", 3, 100);

	/** An account, as the client registered or signed it in. */
	static class Account {
		int userId, gender = 1, question, score = 100000, gold = 100000, wallet = 1000, roomCards = 1, vip = 1;
		/** Task points the server holds for the client to cash in; each login hands them over (its handle). */
		int points = 1000;
		String name, password, answer = "", nick;
		byte[] profile;
	}

	final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	final Map<Integer, Account> byId = new ConcurrentHashMap<Integer, Account>();
	final List<Room> rooms = new ArrayList<Room>();
	final List<ServerSocket> sockets = new ArrayList<ServerSocket>();
	public final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	/** Prepaid cards issued (password -> coins); a used card is kept with 0 coins. */
	final Map<String, Integer> cards = new ConcurrentHashMap<String, Integer>();
	private int nextOrderId = 1;
	/** Who signed in on each lobby connection. */
	final Map<OutputStream, Account> sessions = new ConcurrentHashMap<OutputStream, Account>();
	final RedPackets redPackets = new RedPackets();
	/** The client version the server offers, sent on connect as (1,1). */
	public static final int VERSION = 10003;
	/** The address it listens on, written into the room records for the room sockets. */
	final String roomHost;
	private int nextUserId = 10001;
	private WebServer web;

	public GameServer(String roomHost) {
		this.roomHost = roomHost;
	}

	public static void main(String[] args) throws Exception {
		int lobbyPort = args.length > 0 ? Integer.parseInt(args[0]) : 5000;
		int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 80;
		GameServer server = new GameServer(args.length > 2 ? args[2] : InetAddress.getLoopbackAddress().getHostAddress());
		server.start(lobbyPort, httpPort);
		System.out.println("stand-in server: lobby " + lobbyPort + ", web " + httpPort + ", rooms from " + (lobbyPort + 1));
		Thread.currentThread().join();
	}

	/** Starts the lobby on lobbyPort, the rooms on the ports after it, and the web part on httpPort. */
	public synchronized void start(int lobbyPort, int httpPort) throws IOException {
		int port = lobbyPort + 1;
		int roomId = 1;
		for (Game game : GAMES) {
			rooms.add(new Room(this, roomId++, game, port++));
		}
		rooms.add(new Room(this, roomId, WEIMAQUE, port));
		rooms.add(new Room(this, roomId + 1, DOUDIZHU, port + 1));
		listen(lobbyPort, null);
		for (Room room : rooms) {
			listen(room.port, room);
		}
		web = new WebServer(this, httpPort);
	}

	public synchronized void stop() {
		for (ServerSocket s : sockets) {
			try {
				s.close();
			} catch (IOException e) {
				// already closed
			}
		}
		for (Room room : rooms) {
			room.closeAll();
		}
		if (web != null) {
			web.stop();
		}
	}

	private void listen(int port, final Room room) throws IOException {
		final ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName(roomHost));
		sockets.add(server);
		Thread t = new Thread("stand-in " + (room == null ? "lobby" : room.game.entry)) {
			public void run() {
				while (!server.isClosed()) {
					try {
						final Socket s = server.accept();
						Thread c = new Thread() {
							public void run() {
								if (room == null) {
									serveLobby(s);
								} else {
									room.serve(s);
								}
							}
						};
						c.setDaemon(true);
						c.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	Account account(int userId) {
		return byId.get(userId);
	}

	private synchronized Account newAccount(String key, String name, String password) {
		Account a = new Account();
		a.userId = nextUserId++;
		a.name = name;
		a.nick = name;
		a.password = password;
		accounts.put(key, a);
		byId.put(a.userId, a);
		return a;
	}

	void serveLobby(Socket s) {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			OutputStream out = s.getOutputStream();
			new Frame(1, 1, VERSION, null).write(out);
			sendLists(out, 0);
			while (true) {
				Frame f = Frame.read(in);
				if (f.main == 1) {
					onLobby(f, out);
				}
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			try {
				s.close();
			} catch (IOException e) {
				// closed
			}
		}
	}

	private void sendLists(OutputStream out, int gameType) throws IOException {
		for (Room room : rooms) {
			boolean weimaque = room.game == WEIMAQUE;
			if (weimaque != (gameType == GAME_TYPE_ZIPAI) && room.game.id == 8) {
				continue;
			}
			Game g = room.game;
			new Frame(1, 4, 0, new Frame.Body(140).putInt(0, g.id).putInt(4, g.id).putText(8, 16, g.name)
					.putText(24, 20, g.name).putText(44, 20, g.entry).putInt(84, g.sortId).putInt(88, 1)
					.putText(112, 20, g.entry.toLowerCase()).putInt(132, room.online()).bytes()).write(out);
		}
		for (Room room : rooms) {
			if ((room.game == WEIMAQUE) != (gameType == GAME_TYPE_ZIPAI) && room.game.id == 8) {
				continue;
			}
			Game g = room.game;
			new Frame(1, 5, 0, new Frame.Body(208).putInt(0, room.id).putInt(4, g.id).putInt(8, room.port)
					.putInt(12, g.id).putInt(16, g.sortId).putInt(20, 0).putInt(24, 0).putText(28, 16, g.name)
					.putText(44, 24, roomHost).putText(68, 24, roomHost).putText(92, 20, g.name)
					.putText(128, 16, g.name).putInt(144, g.entry.startsWith("Dezhou") ? g.sortId : 1).putText(148, 24, g.name).putInt(176, g.seats)
					.putInt(180, Room.DESKS).putInt(184, room.online()).putInt(188, Room.DESKS * g.seats)
					.putInt(192, g.seats).putInt(196, 1).putInt(200, 1).bytes()).write(out);
		}
		new Frame(1, 6, 0, null).write(out);
	}

	private void onLobby(Frame f, OutputStream out) throws IOException {
		switch (f.sub) {
		case 2: { // register: account, QQ, password hash, gender
			String name = f.textAt(4, 20);
			Account a = null;
			if (name.length() > 0 && !accounts.containsKey(name)) {
				a = newAccount(name, name, f.textAt(44, 36));
				a.gender = f.intAt(112);
			}
			new Frame(1, 2, 0, new Frame.Body(172).putInt(0, a == null ? 0 : a.userId).putText(4, 20, name).bytes()).write(out);
			break;
		}
		case 3: { // account login
			Account a = accounts.get(f.textAt(4, 20));
			int result = a == null ? 1 : a.password.equalsIgnoreCase(f.textAt(44, 36)) ? 0 : 2;
			loginResult(out, result == 0 ? a : null, result, f.textAt(4, 20));
			if (result == 0) {
				sendLists(out, f.handle);
			}
			break;
		}
		case 30: { // third-party login: type, nick, open id
			String key = f.intAt(0) + ":" + f.textAt(24, 52);
			Account a = accounts.get(key);
			if (a == null) {
				a = newAccount(key, f.textAt(4, 20), "");
			}
			loginResult(out, a, 0, a.nick);
			sendLists(out, f.handle);
			break;
		}
		case 6:
			sendLists(out, 0);
			break;
		case 13: {
			Account a = account(f.handle);
			if (a != null) {
				new Frame(1, 13, 0, profile(a)).write(out);
			}
			break;
		}
		case 14: { // save the profile the client edited
			Account a = account(f.intAt(0));
			if (a != null && f.body.length >= 508) {
				a.profile = f.body.clone();
				a.nick = f.textAt(28, 20);
				a.gender = f.intAt(24);
			}
			new Frame(1, 14, a == null ? 0 : 1, null).write(out);
			break;
		}
		case 15: { // change password: user, old hash, new hash
			Account a = account(f.intAt(0));
			int r = a == null ? -1 : a.password.equalsIgnoreCase(f.textAt(4, 36)) ? 1 : 0;
			if (r == 1) {
				a.password = f.textAt(40, 36);
			}
			new Frame(1, 15, r, null).write(out);
			break;
		}
		case 16: { // security question: user, question (1-based), answer
			Account a = account(f.intAt(0));
			if (a != null) {
				a.question = f.intAt(4);
				a.answer = f.textAt(8, 32);
			}
			new Frame(1, 16, a == null ? 0 : 1, null).write(out);
			break;
		}
		case 17: { // reset password: account, question (0-based: the list position), answer, new hash
			Account a = accounts.get(f.textAt(0, 20));
			int r = a == null ? -2
					: a.question != f.intAt(20) + 1 || a.answer.length() == 0 || !a.answer.equals(f.textAt(24, 32)) ? -3 : 1;
			if (r == 1) {
				a.password = f.textAt(56, 36);
			}
			new Frame(1, 17, r, null).write(out);
			break;
		}
		case 20: { // cash in a task's reward (handle) from the points the login handed over (body)
			Account a = sessions.get(out);
			int r = a == null ? 0 : Math.min(f.handle, a.points);
			if (r > 0) {
				a.points -= r;
				a.wallet += r;
			}
			new Frame(1, 20, r, null).write(out);
			break;
		}
		case 18: // the award (red packet) list
			redPackets.sendList(out, sessions.get(out));
			break;
		case 56: // open (handle 1) or cash (handle 2) a red packet: user, packet id, chair, text
			redPackets.onAction(out, account(f.intAt(0)), f.intAt(4), f.handle);
			break;
		case 23: { // withdraw from the wallet into the account
			Account a = account(f.intAt(0));
			int r = a == null ? -2 : f.handle <= 0 || f.handle > a.wallet ? -1 : f.handle;
			if (r > 0) {
				a.wallet -= r;
				a.score += r;
			}
			new Frame(1, 23, r, null).write(out);
			break;
		}
		case 25: { // nickname
			Account a = account(f.intAt(0));
			if (a != null) {
				a.nick = f.textAt(4, 20);
			}
			new Frame(1, 25, a == null ? -1 : 0, new Frame.Body(24).putInt(0, f.intAt(0))
					.putText(4, 20, f.textAt(4, 20)).bytes()).write(out);
			break;
		}
		case 50: { // recharge card: user, card password, account name; handle 0 to the account, else the wallet
			Account a = account(f.intAt(0));
			Integer coins = cards.get(f.textAt(4, 16));
			int r = a == null ? 3 : coins == null ? 2 : coins == 0 ? 1 : 0;
			if (r == 0) {
				cards.put(f.textAt(4, 16), 0);
				if (f.handle == 0) {
					a.score += coins;
				} else {
					a.wallet += coins;
				}
			}
			new Frame(1, 50, r, new Frame.Body(12).putInt(4, f.handle).putInt(8, r == 0 ? coins : 0).bytes()).write(out);
			break;
		}
		case 52: // a purchase order: the order id it is paid under
			synchronized (this) {
				new Frame(1, 52, account(f.intAt(0)) == null ? 0 : nextOrderId++, null).write(out);
			}
			break;
		default:
			break;
		}
	}

	/** The name is the account the client asked for: a refused login names it in its message. */
	private void loginResult(OutputStream out, Account a, int result, String name) throws IOException {
		Frame.Body b = new Frame.Body(108).putInt(88, result).putText(4, 20, name)
				.putText(100, 8, new SimpleDateFormat("yyyyMMdd").format(new Date()));
		if (a != null) {
			b.putInt(0, a.userId).putText(4, 20, a.nick).putInt(92, a.gender).putInt(96, a.score);
		}
		if (a != null) {
			sessions.put(out, a);
		}
		new Frame(1, 3, a == null ? 0 : a.points, b.bytes()).write(out);
	}

	/** Issues a prepaid card worth the given coins (the operator's part). */
	public void issueCard(String password, int coins) {
		cards.put(password, coins);
	}

	/** Gives the account a red packet (kind 1 special, 2 daily rank) of the game, in fen. */
	public void giveRedPacket(int userId, String game, int kind, int fen) {
		redPackets.give(userId, game, kind, fen);
	}

	/** The 508-byte user record of (1,13): the saved profile with the server's own figures on it. */
	byte[] profile(Account a) {
		Frame.Body b = new Frame.Body(508);
		if (a.profile != null) {
			b.putBytes(0, a.profile);
		}
		return b.putInt(0, a.userId).putText(4, 20, a.name).putText(28, 20, a.nick).putInt(180, a.vip)
				.putInt(24, a.gender).putInt(340, a.score).putInt(348, a.gold).putInt(444, a.roomCards).putInt(496, a.wallet).bytes();
	}
}
