/*
 * Stand-in for the game's servers (they cannot be had here): a hand at the six mahjong tables
 * (GBSparrow, CSSparrow, JXSparrow, GDSparrow, GZSparrow, SCSparrow), written from the tables'
 * packet readers and writers (MahjongTable.onRefresh and its read and send methods). It deals with
 * dice (100), shows the flipped tile and its wild tile (105; Jiangxi's jing tiles, 113), draws
 * (111), names the turn (106), relays discards (108), offers a user the claims a discard or a draw
 * fits (102), applies the claim made (110) and ends the hand with a settlement (101). Sichuan first
 * swaps three tiles (114) and has each seat choose its missing suit (113); Guangdong's settlement
 * carries the horse tiles, Guizhou's the chicken tile. The idle stand-in players draw and discard
 * the tile drawn. A win is four sets and a pair, nothing more: it is no rules engine.
 */
package standin;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;

class MahjongDealer extends Dealer {
	static final int CHI = 1, PENG = 2, GANG = 4, BUGANG = 8, ANGANG = 16, TING = 32, HU = 64, QI = 128;
	/** How long an idle player takes over a draw and discard, and the dice and flip before the first draw. */
	static final int IDLE_MS = 100, DICE_MS = 3000;

	/** The variant: the first two letters of the room's entry (gb, cs, jx, gd, gz, sc). */
	final String variant;
	final List<Integer> wall = new ArrayList<Integer>();
	final List<List<Integer>> hands = new ArrayList<List<Integer>>(), discards = new ArrayList<List<Integer>>();
	/** Each seat's melds: action, seat it came from, four tiles. */
	final List<List<int[]>> melds = new ArrayList<List<int[]>>();
	final boolean[] ting = new boolean[4];
	/** Sichuan: the three tiles each seat gives (packed as the table packs them) and its missing suit. */
	final int[] swaps = new int[4], suits = new int[4];
	int handNo, dealer = -1, turn = -1, drawn, dice1, dice2, rules;
	boolean playing;
	/** The claim offered to a user and not answered yet: seat, actions, tile, seat it came from, kong tile. */
	int offerSeat = -1, offerMask, offerTile, offerFrom, offerGang;

	MahjongDealer(Room room, int desk) {
		super(room, desk);
		variant = room.game.entry.substring(0, 2).toLowerCase();
	}

	@Override
	void start() throws IOException {
		handNo++;
		playing = true;
		wall.clear();
		for (int suit = 0; suit < 3; suit++) { // the three suits: no honours or flowers, a hand of 108 tiles
			for (int rank = 1; rank <= 9; rank++) {
				wall.addAll(Collections.nCopies(4, suit * 10 + rank));
			}
		}
		shuffle(wall);
		dealer = (dealer + 1) % 4;
		hands.clear();
		discards.clear();
		melds.clear();
		for (int s = 0; s < 4; s++) {
			hands.add(new ArrayList<Integer>(wall.subList(0, 13)));
			wall.subList(0, 13).clear();
			Collections.sort(hands.get(s));
			discards.add(new ArrayList<Integer>());
			melds.add(new ArrayList<int[]>());
			ting[s] = false;
			swaps[s] = suits[s] = 0;
		}
		turn = offerSeat = -1;
		dice1 = 1 + random.nextInt(6);
		dice2 = 1 + random.nextInt(6);
		room.broadcast(2, 6, desk, null);
		send(4, 100, 0, state());
		if (variant.equals("sc")) { // no flip: the snapshot alone, from which the table counts its suits for the swap
			send(4, 105, 1, state());
			later(DICE_MS, () -> send(4, 114, 0, null));
			return;
		}
		int flip = wall.remove(wall.size() - 1), wild = next(flip);
		if (variant.equals("jx")) { // the jing tiles, and how many of each every seat holds
			ByteBuffer b = buffer(36).put((byte) wild).put((byte) next(wild)).put((byte) 0).put((byte) 0);
			for (int s = 0; s < 4; s++) {
				b.putInt(Collections.frequency(hands.get(s), wild)).putInt(Collections.frequency(hands.get(s), next(wild)));
			}
			send(4, 113, 0, b.array());
		} else {
			send(4, 105, flip * 100 + wild, state());
		}
		later(DICE_MS, () -> draw(dealer));
	}

	@Override
	void onPacket(Room.Player from, Frame f) throws IOException {
		int seat = from.seat;
		if (f.sub == 115) { // the rules the user chose, shown to the desk
			rules = f.handle;
			send(4, 115, rules, new byte[] {(byte) seat});
		} else if (!playing) {
			return;
		} else if (f.sub == 108 && seat == turn && f.body.length >= 2 && hands.get(seat).contains((int) f.body[1])) {
			discard(seat, f.body[1]);
		} else if (f.sub == 110 && seat == offerSeat && f.body.length >= 24) {
			claim(seat, f.intAt(12), Arrays.copyOfRange(f.body, 18, 21));
		} else if (f.sub == 109 && seat == offerSeat && (offerMask & TING) != 0) { // ting: the hand is locked
			ting[seat] = true;
			offerSeat = -1;
			result(TING, seat, seat, new int[4], offerTile);
			draw((seat + 1) % 4);
		} else if (f.sub == 200) { // auto-play: a hu is taken, any other claim passed, the drawn tile discarded
			if (seat == offerSeat) {
				claim(seat, (offerMask & HU) != 0 ? HU : QI, null);
			} else if (seat == turn) {
				List<Integer> hand = hands.get(seat);
				discard(seat, drawn != 0 ? drawn : hand.get(hand.size() - 1));
			}
		} else if (f.sub == 114 && variant.equals("sc") && swaps[seat] == 0 && holds(seat, f.handle / 10000, f.handle / 100 % 100, f.handle % 100)) {
			swaps[seat] = f.handle;
			swap();
		} else if (f.sub == 113 && variant.equals("sc") && suits[seat] == 0 && f.handle >= 0 && f.handle < 3) {
			chooseSuit(seat, f.handle);
		}
	}

	/** The seat draws from the wall; a user is offered the hu or kong the tile makes, an idle player discards it. */
	private void draw(int seat) throws IOException {
		if (wall.isEmpty()) {
			end(-1, 16, 0, -1);
			return;
		}
		drawn = wall.remove(0);
		List<Integer> hand = hands.get(seat);
		hand.add(drawn);
		Collections.sort(hand);
		turn = seat;
		send(4, 111, 0, new byte[] {(byte) seat, (byte) drawn});
		if (user(seat)) {
			boolean four = Collections.frequency(hand, drawn) == 4; // the tables' concealed kong is of the tile drawn
			int mask = (wins(hand) ? HU : 0) | (four && !ting[seat] ? ANGANG : 0) | (meld(seat, PENG, drawn) != null ? BUGANG : 0);
			if (mask != 0) {
				offer(seat, mask | QI, drawn, seat, drawn);
				return;
			}
		}
		yourTurn(seat);
	}

	/** The seat is to discard: an idle player or a user whose hand is locked by ting discards the tile drawn. */
	private void yourTurn(final int seat) throws IOException {
		turn = seat;
		send(4, 106, 0, new byte[] {(byte) seat});
		if (!user(seat) || ting[seat]) {
			final int tile = drawn != 0 ? drawn : hands.get(seat).get(hands.get(seat).size() - 1);
			later(IDLE_MS, () -> {
				if (turn == seat) { // unless auto-play (200) has discarded it
					discard(seat, tile);
				}
			});
		}
	}

	private void discard(int seat, int tile) throws IOException {
		hands.get(seat).remove((Integer) tile);
		discards.get(seat).add(tile);
		turn = -1;
		drawn = 0;
		send(4, 108, 0, new byte[] {(byte) seat, (byte) tile});
		if (user(seat) && !ting[seat] && waiting(hands.get(seat))) {
			offer(seat, TING | QI, tile, seat, tile);
			return;
		}
		for (int i = 1; i < 4; i++) {
			int u = (seat + i) % 4, mask = user(u) ? claims(u, seat, tile) : 0;
			if (mask != 0) {
				offer(u, mask | QI, tile, seat, tile);
				return;
			}
		}
		draw((seat + 1) % 4);
	}

	/** What a user's hand can do with another seat's discard. */
	private int claims(int seat, int from, int tile) {
		List<Integer> hand = hands.get(seat);
		List<Integer> with = new ArrayList<Integer>(hand);
		with.add(tile);
		Collections.sort(with);
		int n = Collections.frequency(hand, tile), r = tile % 10;
		boolean run = tile < 30 && (hand.contains(tile - 2) && hand.contains(tile - 1) && r > 2
				|| hand.contains(tile - 1) && hand.contains(tile + 1) && r > 1 && r < 9
				|| hand.contains(tile + 1) && hand.contains(tile + 2) && r < 8);
		if (ting[seat]) {
			return wins(with) ? HU : 0;
		}
		return (wins(with) ? HU : 0) | (n == 3 && !wall.isEmpty() ? GANG : 0) | (n >= 2 ? PENG : 0)
				| (run && seat == (from + 1) % 4 && !variant.equals("sc") ? CHI : 0);
	}

	/** The claim record the tables read (int actions, seat, source seat, 0, tile, kong tile, 3 bytes, an empty meld). */
	private void offer(int seat, int mask, int tile, int from, int gang) throws IOException {
		offerSeat = seat;
		offerMask = mask;
		offerTile = tile;
		offerFrom = from;
		offerGang = gang;
		send(4, 102, 0, buffer(24).putInt(mask).put((byte) seat).put((byte) from).put((byte) 0).put((byte) tile)
				.put((byte) gang).array());
	}

	/** The user's answer to the offer: the action the table sent and, for a chi, its three tiles. */
	private void claim(int seat, int action, byte[] run) throws IOException {
		if ((action & offerMask) == 0 || Integer.bitCount(action) != 1) {
			return;
		}
		int tile = offerTile, from = offerFrom;
		List<Integer> hand = hands.get(seat);
		offerSeat = -1;
		if (action == QI) {
			if (turn == seat) {
				yourTurn(seat);
			} else {
				draw((from + 1) % 4);
			}
		} else if (action == HU) {
			end(seat, from == seat ? 2 : 1, tile, from);
		} else if (action == BUGANG) {
			int[] m = meld(seat, PENG, tile);
			m[0] = GANG;
			m[5] = tile;
			hand.remove((Integer) tile);
			result(BUGANG, seat, seat, new int[] {tile, tile, tile, tile}, tile);
			draw(seat);
		} else if (action == CHI) {
			int[] tiles = {run[0], run[1], run[2], 0};
			Arrays.sort(tiles, 0, 3);
			if (tiles[1] != tiles[0] + 1 || tiles[2] != tiles[1] + 1 || tile < tiles[0] || tile > tiles[2]) {
				offerSeat = seat; // not a run with the tile: the offer stands
				return;
			}
			for (int i = 0; i < 3; i++) {
				if (tiles[i] != tile) {
					hand.remove((Integer) tiles[i]);
				}
			}
			take(seat, CHI, from, tiles, tile);
			yourTurn(seat);
		} else {
			int n = action == PENG ? 2 : action == GANG ? 3 : 4;
			tile = action == ANGANG ? offerGang : tile;
			for (int i = 0; i < n; i++) {
				hand.remove((Integer) tile);
			}
			take(seat, action, action == ANGANG ? seat : from, new int[] {tile, tile, tile, action == PENG ? 0 : tile}, tile);
			if (action == PENG) {
				yourTurn(seat);
			} else {
				draw(seat);
			}
		}
	}

	/** A meld is made: the claimed discard leaves its pile and every table is told (110). */
	private void take(int seat, int action, int from, int[] tiles, int tile) throws IOException {
		if (from != seat) {
			List<Integer> pile = discards.get(from);
			pile.remove(pile.size() - 1);
		}
		melds.get(seat).add(new int[] {action, from, tiles[0], tiles[1], tiles[2], tiles[3]});
		drawn = 0;
		result(action, seat, from, tiles, tile);
	}

	private void result(int action, int seat, int from, int[] tiles, int tile) throws IOException {
		ByteBuffer b = buffer(10).putInt(action).put((byte) seat).put((byte) from);
		for (int t : tiles) {
			b.put((byte) t);
		}
		send(4, 110, tile, b.array());
	}

	/** Sichuan: when every seat has given three tiles, each seat's go to the next seat. */
	private void swap() throws IOException {
		for (int s = 0; s < 4; s++) {
			List<Integer> hand = hands.get(s);
			for (int suit = 0; suit < 3 && swaps[s] == 0 && !user(s); suit++) {
				List<Integer> same = new ArrayList<Integer>();
				for (int t : hand) {
					if (t / 10 == suit) {
						same.add(t);
					}
				}
				swaps[s] = same.size() >= 3 ? same.get(0) * 10000 + same.get(1) * 100 + same.get(2) : 0;
			}
			if (swaps[s] == 0) {
				return; // a user has not chosen yet
			}
		}
		for (int s = 0; s < 4; s++) {
			for (int p : new int[] {swaps[s] / 10000, swaps[s] / 100 % 100, swaps[s] % 100}) {
				hands.get(s).remove((Integer) p);
			}
		}
		for (int s = 0; s < 4; s++) {
			int got = swaps[(s + 3) % 4];
			hands.get(s).addAll(Arrays.asList(got / 10000, got / 100 % 100, got % 100));
			Collections.sort(hands.get(s));
			send(4, 114, 100 + s, buffer(8).putInt(swaps[s]).putInt(got).array());
		}
		send(4, 113, 0, null);
		for (int s = 0; s < 4; s++) {
			if (!user(s)) { // an idle player does without the suit it holds least of
				int least = 0;
				for (int suit = 1; suit < 3; suit++) {
					least = count(s, suit) < count(s, least) ? suit : least;
				}
				chooseSuit(s, least);
			}
		}
	}

	private void chooseSuit(int seat, int suit) throws IOException {
		suits[seat] = suit + 1;
		send(4, 113, suit, buffer(4).putInt(seat).array());
		for (int s = 0; s < 4; s++) {
			if (suits[s] == 0) {
				return;
			}
		}
		draw(dealer);
	}

	/** The hand ends: a win (1 on a discard, 2 self-drawn) or 16, the wall is empty; the settlement (101), then the desk is idle. */
	private void end(int winner, int type, int tile, int from) throws IOException {
		playing = false;
		turn = offerSeat = -1;
		int[] score = new int[4];
		if (winner >= 0) {
			for (int s = 0; s < 4; s++) {
				score[s] = s == winner ? (type == 2 ? 3 : 1) : type == 2 || s == from ? -1 : 0;
			}
			if (from != winner) {
				hands.get(winner).add(tile);
				Collections.sort(hands.get(winner));
			}
		}
		boolean gb = variant.equals("gb"), gz = variant.equals("gz");
		int chicken = gz && winner >= 0 && !wall.isEmpty() ? wall.remove(0) : 0;
		ByteBuffer b = buffer(400).put((byte) winner).put((byte) type).put((byte) type).put((byte) tile);
		int arrays = gb || gz || variant.equals("jx") ? 4 : 3;
		skip(b, gb ? 88 : 0); // Guobiao: the 88 fan flags come before the arrays
		for (int a = 0; a < arrays; a++) {
			for (int s = 0; s < 4; s++) { // the score array is the last one; Guizhou's third counts the chicken tiles
				b.putInt(a == arrays - 1 ? score[s] : gz && a == 2 ? held(s, 11) + (chicken != 11 ? held(s, chicken) : 0) : 0);
			}
		}
		skip(b, gb ? 88 : 0); // Guobiao: 4 seat marks and 7 melds
		tiles(b, winner >= 0 ? hands.get(winner) : new ArrayList<Integer>(), 19);
		if (variant.equals("gd")) { // the horses: one tile a seat, a hit when its rank counts from the dealer to the winner
			int[] wins = new int[4];
			for (int s = 0; s < 4; s++) {
				int horse = winner >= 0 && !wall.isEmpty() ? wall.remove(0) : 0;
				boolean hit = horse > 0 && (horse % 10 - 1) % 4 == (winner - dealer + 4) % 4;
				wins[s] = horse + (hit ? 1000 : 0);
				b.putInt(hit ? 1 : 0);
			}
			for (int w : wins) {
				b.putInt(w);
			}
		}
		if (gb) { // a byte, then the seat that gave the winning tile
			b.put((byte) 0).put((byte) from);
		}
		skip(b, gb ? 22 : variant.equals("cs") ? 8 : variant.equals("jx") ? 4 : variant.equals("sc") ? 16 : variant.equals("gd") ? 8 : 0);
		if (gz) {
			b.putInt(0).put((byte) from).put((byte) chicken).put((byte) 0).put((byte) 0);
		}
		for (int s = 0; s < 4; s++) {
			tiles(b, hands.get(s), 19);
		}
		send(4, 101, 0, Arrays.copyOf(b.array(), b.position()));
		for (Room.Player p : room.seated(desk)) {
			if (p != null && p.out != null) {
				p.state = Room.STATE_SIT;
				p.score += score[p.seat];
			}
		}
		room.broadcast(2, 7, desk, null);
	}

	/** The round snapshot the tables read at the deal: 8 header bytes, wall count, 4 bytes, piles, hands with melds. */
	private byte[] state() {
		ByteBuffer b = buffer(600).put((byte) 1).put((byte) 0).put((byte) 0).put((byte) dealer).put((byte) dice1)
				.put((byte) dice2).put((byte) 0).put((byte) 0).putInt(wall.size()).putInt(0);
		for (int s = 0; s < 4; s++) {
			tiles(b, discards.get(s), variant.equals("gb") ? 32 : 23);
		}
		for (int s = 0; s < 4; s++) {
			tiles(b, hands.get(s), 19);
			if (variant.equals("gb")) {
				tiles(b, new ArrayList<Integer>(), 19); // no flowers
			}
			b.putInt(melds.get(s).size());
			for (int i = 0; i < 4; i++) {
				int[] m = i < melds.get(s).size() ? melds.get(s).get(i) : new int[6];
				b.putInt(m[0]).put((byte) s).put((byte) m[1]);
				for (int k = 2; k < 6; k++) {
					b.put((byte) m[k]);
				}
				b.putShort((short) 0);
			}
		}
		return Arrays.copyOf(b.array(), b.position());
	}

	/** Four sets and a pair (melds already made count as sets). */
	static boolean wins(List<Integer> hand) {
		if (hand.size() % 3 != 2) {
			return false;
		}
		for (int pair : new ArrayList<Integer>(hand)) {
			if (Collections.frequency(hand, pair) >= 2) {
				List<Integer> rest = new ArrayList<Integer>(hand);
				rest.remove((Integer) pair);
				rest.remove((Integer) pair);
				if (sets(rest)) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean sets(List<Integer> tiles) {
		if (tiles.isEmpty()) {
			return true;
		}
		int t = Collections.min(tiles);
		List<Integer> rest = new ArrayList<Integer>(tiles);
		if (Collections.frequency(rest, t) >= 3) {
			for (int i = 0; i < 3; i++) {
				rest.remove((Integer) t);
			}
			if (sets(rest)) {
				return true;
			}
			rest = new ArrayList<Integer>(tiles);
		}
		return t < 30 && rest.remove((Integer) t) && rest.remove((Integer) (t + 1)) && rest.remove((Integer) (t + 2)) && sets(rest);
	}

	/** A hand one tile short of a win. */
	static boolean waiting(List<Integer> hand) {
		for (int suit = 0; suit < 5; suit++) {
			for (int rank = 1; rank <= 9; rank++) {
				List<Integer> with = new ArrayList<Integer>(hand);
				with.add(suit * 10 + rank);
				if (wins(with)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The next tile of its suit (the wild tile after a flip), wrapping around. */
	static int next(int tile) {
		int top = tile < 30 ? 9 : tile < 40 ? 4 : 3;
		return tile / 10 * 10 + tile % 10 % top + 1;
	}

	private int[] meld(int seat, int action, int tile) {
		for (int[] m : melds.get(seat)) {
			if (m[0] == action && m[2] == tile) {
				return m;
			}
		}
		return null;
	}

	private boolean holds(int seat, int... tiles) {
		List<Integer> hand = new ArrayList<Integer>(hands.get(seat));
		for (int t : tiles) {
			if (!hand.remove((Integer) t)) {
				return false;
			}
		}
		return true;
	}

	private int count(int seat, int suit) {
		int n = 0;
		for (int t : hands.get(seat)) {
			n += t / 10 == suit ? 1 : 0;
		}
		return n;
	}

	/** How many of a tile a seat holds in its hand and melds. */
	private int held(int seat, int tile) {
		int n = Collections.frequency(hands.get(seat), tile);
		for (int[] m : melds.get(seat)) {
			for (int k = 2; k < 6; k++) {
				n += m[k] == tile ? 1 : 0;
			}
		}
		return n;
	}

	private boolean user(int seat) {
		Room.Player p = room.seated(desk)[seat];
		return p != null && p.out != null;
	}

	private static ByteBuffer buffer(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	private static void skip(ByteBuffer b, int n) {
		b.position(b.position() + n);
	}

	/** A tile list: its count, then width bytes. */
	private static void tiles(ByteBuffer b, List<Integer> tiles, int width) {
		b.put((byte) Math.min(tiles.size(), width));
		for (int i = 0; i < width; i++) {
			b.put((byte) (i < tiles.size() ? tiles.get(i) : 0));
		}
	}

	interface Step {
		void run() throws IOException;
	}

	/** Runs a step of this hand later, under the room's lock, while a user is still at the desk. */
	private void later(int ms, final Step step) {
		final int hand = handNo;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				synchronized (room) {
					boolean anyone = false;
					for (int s = 0; s < 4; s++) {
						anyone |= user(s);
					}
					playing &= anyone;
					try {
						if (hand == handNo && playing && !stopped) {
							step.run();
						}
					} catch (IOException e) {
						// the users are told when they next read
					}
				}
			}
		}, ms);
	}
}
