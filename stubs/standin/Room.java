/*
 * Stand-in for the game's servers (they cannot be had here): one room's socket. It keeps the
 * room's players, desks and seats from what the clients send, fills the empty seats of a desk
 * with idle stand-in players, echoes chat, and sends the table status that opens the table.
 * A desk's hands are played by its game's Dealer.
 */
package standin;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class Room {
	static final int DESKS = 20;
	static final int STATE_SIT = 1, STATE_STAND = 2, STATE_READY = 4;

	/** A player in the room: a client's user, or an idle stand-in player (out == null). */
	static class Player {
		int userId, gender = 1, desk = -1, seat = -1, state, coin, score, vip;
		String name;
		OutputStream out;
		Socket socket;
	}

	final GameServer server;
	final int id, port;
	final GameServer.Game game;
	final List<Player> players = new ArrayList<Player>();
	final String[] deskTitles = new String[DESKS];
	final String[] deskPasswords = new String[DESKS];
	final int[] deskNumbers = new int[DESKS];
	final Dealer[] dealers = new Dealer[DESKS];

	Room(GameServer server, int id, GameServer.Game game, int port) {
		this.server = server;
		this.id = id;
		this.game = game;
		this.port = port;
		for (int d = 0; d < DESKS; d++) {
			deskNumbers[d] = d;
			deskTitles[d] = game.name + (d + 1);
			deskPasswords[d] = "";
		}
	}

	synchronized int online() {
		int n = 0;
		for (Player p : players) {
			n += p.out != null ? 1 : 0;
		}
		return n;
	}

	synchronized void closeAll() {
		for (Player p : players) {
			if (p.socket != null) {
				try {
					p.socket.close();
				} catch (IOException e) {
					// closed
				}
			}
		}
	}

	void serve(Socket s) {
		Player me = null;
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			OutputStream out = s.getOutputStream();
			while (true) {
				Frame f = Frame.read(in);
				synchronized (this) {
					if (f.main == 2 && f.sub == 1) {
						me = login(f.intAt(0), s, out);
					} else if (me != null) {
						onFrame(me, f);
					}
				}
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			if (me != null) {
				synchronized (this) {
					leave(me);
				}
			}
			try {
				s.close();
			} catch (IOException e) {
				// closed
			}
		}
	}

	private Player login(int userId, Socket s, OutputStream out) throws IOException {
		Player me = find(userId);
		if (me == null || me.out == null) {
			me = new Player();
			me.userId = userId;
			GameServer.Account a = server.account(userId);
			me.name = a != null ? a.nick : "" + userId;
			me.gender = a != null ? a.gender : 1;
			me.score = a != null ? a.score : 0;
			me.coin = a != null ? a.gold : 0;
			me.vip = a != null ? a.vip : 0;
			players.add(me);
		}
		me.out = out;
		me.socket = s;
		for (Player p : players) { // the players first: a desk record seats those the client knows at its desk
			if (p != me) {
				send(me, 2, 2, 0, record(p));
			}
		}
		for (int d = 0; d < DESKS; d++) {
			send(me, 2, 22, 0, deskRecord(d));
		}
		send(me, 2, 2, 1, record(me));
		return me;
	}

	private void onFrame(Player me, Frame f) throws IOException {
		if (f.main == 2) {
			switch (f.sub) {
			case 15: // seat me anywhere: a desk no other user sits at if there is one, else any free seat,
				// not at my current desk
				for (int pass = 0; pass < 2; pass++) {
					for (int d = 0; d < DESKS; d++) {
						int seat = d != f.handle && (pass == 1 || humansAt(d) == 0) ? freeSeat(d) : -1;
						if (seat >= 0) {
							sit(me, d, seat);
							return;
						}
					}
				}
				error(me, 101, "房间已满");
				return;
			case 20: { // create a private desk named after the user, with its password
				for (int d = 0; d < DESKS; d++) {
					if (isEmpty(d)) {
						deskNumbers[d] = me.userId;
						deskTitles[d] = f.textAt(8, 24);
						deskPasswords[d] = f.textAt(32, 32);
						dealers[d] = null; // a new desk counts its hands afresh
						broadcast(2, 22, -1, deskRecord(d));
						sit(me, d, 0);
						return;
					}
				}
				error(me, 101, "房间已满");
				return;
			}
			case 23: { // sit at a chosen seat; the long form names the desk by its 6-digit room number
				int desk = f.intAt(8), seat = f.intAt(12);
				if (f.body.length >= 48) {
					desk = deskByNumber(desk % 1000);
					if (desk < 0 || !deskPasswords[desk].equals(f.textAt(16, 32))) {
						error(me, desk < 0 ? 203 : 1603, desk < 0 ? "没有此房间" : "桌子密码错误");
						return;
					}
					seat = freeSeat(desk);
				}
				if (desk < 0 || desk >= DESKS || seat < 0 || seat >= game.seats || at(desk, seat) != null) {
					error(me, 803, "座位已有人");
					return;
				}
				sit(me, desk, seat);
				return;
			}
			case 3: { // seat action: 4 ready, 2 stand up (a VIP's kick names another player at the desk)
				int action = f.intAt(4);
				Player who = f.intAt(0) == me.userId ? me : find(f.intAt(0));
				if (who == null || who.desk != me.desk) {
					return;
				}
				if (action == STATE_READY && me.desk >= 0) {
					me.state = STATE_READY;
					broadcast(2, 3, 0, seatChange(me));
					if (allReady(me.desk)) {
						if (dealers[me.desk] == null) {
							dealers[me.desk] = Dealer.create(this, me.desk);
						}
						if (dealers[me.desk] != null) {
							dealers[me.desk].start();
						}
					}
				} else if (action == STATE_STAND && who.out != null) {
					stand(who);
				} else if (action == STATE_STAND) { // a kicked idle player leaves the room
					leave(who);
				}
				return;
			}
			case 12: { // rate a player at the desk: code = tab*100 + rater's seat*10 + rated seat; told as from the rated one
				Player rated = at(me.desk, f.intAt(0) % 10);
				if (rated != null) {
					broadcast(2, 12, rated.userId, f.body);
				}
				return;
			}
			case 13: { // a player's detail card (the layout GameView.onPlayerCard reads)
				Player p = find(f.handle);
				if (p != null) {
					GameServer.Account a = server.account(p.userId);
					send(me, 2, 13, 0, new Frame.Body(508).putInt(0, p.userId).putText(4, 20, a != null ? a.name : p.name)
							.putInt(24, p.gender).putText(28, 20, p.name).putInt(172, 1).putInt(444, p.coin)
							.putInt(456, p.score).putInt(492, p.vip).bytes());
				}
				return;
			}
			case 5:
				leave(me);
				return;
			default:
				return;
			}
		}
		if (f.main == 4 && me.desk >= 0 && dealers[me.desk] == null) { // a table sends its rules before the hand
			dealers[me.desk] = Dealer.create(this, me.desk);
		}
		if (f.main == 4 && me.desk >= 0 && dealers[me.desk] != null) {
			dealers[me.desk].onPacket(me, f);
		} else if (f.main == 3 && (f.sub == 2 || f.sub == 3)) { // chat: echoed to the desk, the sender too
			for (Player p : players) {
				if (p.out != null && (me.desk < 0 || p.desk == me.desk)) {
					send(p, f.main, f.sub, f.handle, f.body);
				}
			}
		} else if (f.main == 3 && f.sub == 25) { // sponsor: the coins leave the sender
			me.coin -= f.intAt(8);
			broadcast(3, 25, f.handle, f.body);
		} else if (f.main == 3 && f.sub == 4) { // feedback: kept by the web part's store
			server.uploads.put("feedback/" + me.userId + "/" + System.currentTimeMillis(), f.body);
		}
	}

	private void sit(Player me, int desk, int seat) throws IOException {
		if (me.desk >= 0) {
			stand(me);
		}
		for (int s = 0; s < game.seats; s++) {
			if (s != seat && at(desk, s) == null) {
				Player bot = new Player();
				bot.userId = 900000 + id * 1000 + desk * 10 + s;
				bot.name = "玩家" + (bot.userId % 10000);
				bot.gender = s % 2;
				bot.coin = bot.score = 100000;
				bot.desk = desk;
				bot.seat = s;
				bot.state = STATE_READY;
				players.add(bot);
				broadcast(2, 2, 0, record(bot));
			}
		}
		me.desk = desk;
		me.seat = seat;
		me.state = STATE_SIT;
		broadcast(2, 3, 0, seatChange(me));
		// the table's status: no round running (poker: an empty body; the others: the rules, 0, or -1 to
		// the desk's first user, who chooses them)
		send(me, 5, 0, 0, game.entry.startsWith("Dezhou") ? null : new Frame.Body(4).putInt(0, humansAt(desk) == 1 ? -1 : 0).bytes());
	}

	private void stand(Player me) throws IOException {
		int desk = me.desk;
		me.state = STATE_STAND;
		broadcast(2, 3, 0, seatChange(me));
		me.desk = me.seat = -1;
		if (desk >= 0 && humansAt(desk) == 0) { // the idle players leave with the last user
			for (Player p : new ArrayList<Player>(players)) {
				if (p.out == null && p.desk == desk) {
					players.remove(p);
					broadcast(2, 5, 0, new Frame.Body(4).putInt(0, p.userId).bytes());
				}
			}
			deskNumbers[desk] = desk;
			deskPasswords[desk] = "";
			if (dealers[desk] != null) {
				dealers[desk].stop();
			}
			dealers[desk] = null; // the next users find a fresh desk: its first hand dealt by seat 0
		}
	}

	private void leave(Player me) {
		if (!players.contains(me)) {
			return;
		}
		try {
			if (me.desk >= 0) {
				stand(me);
			}
			players.remove(me);
			broadcast(2, 5, 0, new Frame.Body(4).putInt(0, me.userId).bytes());
		} catch (IOException e) {
			// the others are told when they next read
		}
		me.out = null;
	}

	private Player find(int userId) {
		for (Player p : players) {
			if (p.userId == userId) {
				return p;
			}
		}
		return null;
	}

	private Player at(int desk, int seat) {
		for (Player p : players) {
			if (p.desk == desk && p.seat == seat) {
				return p;
			}
		}
		return null;
	}

	private int freeSeat(int desk) {
		for (int s = 0; s < game.seats; s++) {
			if (at(desk, s) == null || at(desk, s).out == null) {
				return at(desk, s) == null ? s : freeSeatAfterBot(desk, s);
			}
		}
		return -1;
	}

	/** A seat an idle player holds is free for a user: the idle player gives it up. */
	private int freeSeatAfterBot(int desk, int seat) {
		Player bot = at(desk, seat);
		players.remove(bot);
		try {
			broadcast(2, 5, 0, new Frame.Body(4).putInt(0, bot.userId).bytes());
		} catch (IOException e) {
			// told later
		}
		return seat;
	}

	private boolean allReady(int desk) {
		for (int s = 0; s < game.seats; s++) {
			Player p = at(desk, s);
			if (p == null || p.state != STATE_READY) {
				return false;
			}
		}
		return true;
	}

	/** The players seated at a desk, by seat; null where a seat is empty. */
	synchronized Player[] seated(int desk) {
		Player[] seats = new Player[game.seats];
		for (int s = 0; s < game.seats; s++) {
			seats[s] = at(desk, s);
		}
		return seats;
	}

	synchronized void sendDesk(int desk, int main, int sub, int handle, byte[] body) throws IOException {
		for (Player p : players) {
			if (p.desk == desk) {
				send(p, main, sub, handle, body);
			}
		}
	}

	private int humansAt(int desk) {
		int n = 0;
		for (Player p : players) {
			n += p.desk == desk && p.out != null ? 1 : 0;
		}
		return n;
	}

	private boolean isEmpty(int desk) {
		for (Player p : players) {
			if (p.desk == desk) {
				return false;
			}
		}
		return true;
	}

	private int deskByNumber(int number) {
		for (int d = 0; d < DESKS; d++) {
			if (d == number) { // the number a desk shows: room id * 1000 + desk
				return d;
			}
		}
		return -1;
	}

	private byte[] deskRecord(int d) {
		return new Frame.Body(64).putInt(0, deskNumbers[d]).putInt(4, d).putText(8, 24, deskTitles[d])
				.putText(32, 32, deskPasswords[d]).bytes();
	}

	private static byte[] record(Player p) {
		return new Frame.Body(176).putInt(0, p.gender).putInt(4, p.userId).putText(8, 20, p.name)
				.putInt(44, 1).putInt(48, p.score).putInt(52, p.coin).putInt(84, p.desk).putInt(88, p.seat)
				.putInt(92, p.state).putInt(100, p.vip).bytes();
	}

	private static byte[] seatChange(Player p) {
		return new Frame.Body(16).putInt(0, p.userId).putInt(4, p.state).putInt(8, p.desk).putInt(12, p.seat).bytes();
	}

	private void error(Player me, int code, String text) throws IOException {
		send(me, 2, 4, 0, new Frame.Body(56).putInt(0, code).putText(4, 52, text).bytes());
	}

	void broadcast(int main, int sub, int handle, byte[] body) throws IOException {
		for (Player p : players) {
			send(p, main, sub, handle, body);
		}
	}

	private void send(Player p, int main, int sub, int handle, byte[] body) throws IOException {
		if (p.out != null) {
			try {
				new Frame(main, sub, handle, body).write(p.out);
			} catch (IOException e) {
				p.out = null;
			}
		}
	}
}
