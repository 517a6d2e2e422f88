/*
 * Stand-in for the game server's red packets (prize awards): the packets it has given each
 * account, answered as the award list (1,18), and their opening and cashing (1,56). Written from
 * the client's own readers (GameClient.onUserStatsReceived, SocketReceiver case 56).
 */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class RedPackets {
	/** One packet: its id, kind (1 special, 2 daily rank), game title, amount in fen, state. */
	static class Packet {
		int id, kind, fen, state, date, time;
		String game;
	}

	private final Map<Integer, List<Packet>> byUser = new ConcurrentHashMap<Integer, List<Packet>>();
	private int nextId = 1;

	synchronized Packet give(int userId, String game, int kind, int fen) {
		Packet p = new Packet();
		p.id = nextId++;
		p.kind = kind;
		p.game = game;
		p.fen = fen;
		String now = new SimpleDateFormat("yyyyMMdd HHmmss").format(new Date());
		p.date = Integer.parseInt(now.substring(0, 8));
		p.time = Integer.parseInt(now.substring(9));
		list(userId).add(p);
		return p;
	}

	private List<Packet> list(int userId) {
		List<Packet> l = byUser.get(userId);
		if (l == null) {
			l = new ArrayList<Packet>();
			byUser.put(userId, l);
		}
		return l;
	}

	/** (1,18): one 204-byte record a packet, the last with handle 2; none: handle -1. */
	synchronized void sendList(OutputStream out, GameServer.Account a) throws IOException {
		List<Packet> l = a == null ? new ArrayList<Packet>() : list(a.userId);
		if (l.isEmpty()) {
			new Frame(1, 18, -1, null).write(out);
		}
		for (int i = 0; i < l.size(); i++) {
			Packet p = l.get(i);
			Frame.Body b = new Frame.Body(204).putInt(0, p.id).putInt(4, p.kind).putText(8, 16, p.game)
					.putInt(52, 1).putInt(88, p.state).putText(132, 32, a.nick).putInt(164, p.fen)
					.putText(172, 32, a.nick);
			int slots = p.game.contains("德州") ? 7 : 2; // date and time slots, as RedBagView reads them
			b.putInt(92 + slots * 4, p.date).putInt(96 + slots * 4, p.time);
			new Frame(1, 18, i == l.size() - 1 ? 2 : 0, b.bytes()).write(out);
		}
	}

	/**
	 * (1,56) for the body [user, packet id, chair, text] and handle 1 (open) or 2 (cash to coins,
	 * yuan times 5000 plus ten percent, credited to the wallet). Answers handle 0 with
	 * [0, id, action, 0, coins], 1 for a packet already cashed, 2 for an unknown packet.
	 */
	synchronized void onAction(OutputStream out, GameServer.Account a, int packetId, int action) throws IOException {
		Packet p = null;
		for (Packet q : a == null ? new ArrayList<Packet>() : list(a.userId)) {
			if (q.id == packetId) {
				p = q;
			}
		}
		int r = p == null ? 2 : p.state >= 2 ? 1 : 0;
		int coins = 0;
		if (r == 0) {
			p.state = Math.max(p.state, action);
			if (action == 2) {
				coins = p.fen * 55;
				a.wallet += coins;
			}
		}
		new Frame(1, 56, r, new Frame.Body(20).putInt(4, packetId).putInt(8, action).putInt(16, coins).bytes()).write(out);
	}
}
