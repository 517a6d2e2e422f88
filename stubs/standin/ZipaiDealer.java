/*
 * Stand-in for the game's servers (they cannot be had here): the hand of a zipai desk, for the
 * zipai/phz table (com.android.zipai.ZipaiTableView, byte fields) and the weimaque table
 * (com.android.cards.ZipaiGameView, int fields). Written from the tables' own packet readers and
 * writers. It deals the 80 cards (20 kinds, 4 copies), relays the user's discards and claims,
 * offers the user chi and peng when a turned or discarded card fits the hand, lets the idle
 * players turn cards and play their first card, and ends the hand as a draw (黄庄) when the wall
 * is empty. It judges no win.
 */
package standin;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ZipaiDealer extends Dealer {
	/** The action types of (4,115): a card turned from the wall, played from a hand, laid on the pile, chi, peng. */
	static final int FLIP = 2, DISCARD = 3, TO_PILE = 4, CHI = 5, PENG = 6;
	/** The claim options of (4,111): pass, chi, peng. */
	static final int PASS = 128, OFFER_CHI = 1, OFFER_PENG = 2;

	/** Weimaque: int fields, 19 cards a hand (the banker 20), 22 on the wall; zipai: bytes, 20 (21), 19. */
	final boolean ints;
	final List<Integer> wall = new ArrayList<Integer>();
	@SuppressWarnings("unchecked")
	final List<Integer>[] hands = new List[3];
	/** Per seat over the desk's hands: wins, patterns, hu points, score (the total board, (4,169)). */
	final int[][] totals = new int[3][4];
	int banker, played;
	/** The seat that must play a card, or -1. */
	int turn = -1;
	/** The user offered a claim (-1: none), the seat the card came from, the card, whether it was turned. */
	int claimant = -1, source, card;
	boolean flipped;

	ZipaiDealer(Room room, int desk, boolean ints) {
		super(room, desk);
		this.ints = ints;
	}

	@Override
	void start() throws IOException {
		Room.Player[] seats = room.seated(desk);
		wall.clear();
		for (int c = 0; c < 80; c++) {
			wall.add(c % 20);
		}
		shuffle(wall);
		banker = 0;
		for (int s = 2; s >= 0; s--) {
			banker = seats[s] != null && seats[s].out != null ? s : banker;
		}
		for (int s = 0; s < 3; s++) {
			hands[s] = new ArrayList<Integer>();
			for (int i = (ints ? 19 : 20) + (s == banker ? 1 : 0); i > 0; i--) {
				hands[s].add(wall.remove(wall.size() - 1));
			}
			Collections.sort(hands[s]);
		}
		played++;
		turn = claimant = -1;
		send(2, 6, desk, null); // the desk's hand begins: the table settles
		for (int s = 0; s < 3; s++) {
			sendTo(seats[s], 100, 0, ints ? weimaqueStart(s) : zipaiStart(s));
		}
		askPlay(banker);
	}

	@Override
	void onPacket(Room.Player from, Frame f) throws IOException {
		if (f.sub == 110 && turn == from.seat) { // play a card: seat, card
			int c = ints ? f.intAt(4) : f.body.length > 1 ? f.body[1] : -1;
			if (hands[turn].contains(c)) {
				play(turn, c);
			}
		} else if (f.sub == 111 && claimant == from.seat) { // claim: action, seat, source, melds
			int action = f.intAt(0);
			claim(from.seat, action, f);
		} else if (f.sub == 117) { // the rules the user set: told to the desk, with the seat that set them
			send(4, 117, f.handle, new byte[] {(byte) from.seat});
		} else if (f.sub == 200) { // auto play: the user's card, or a pass
			if (turn == from.seat) {
				play(turn, playable(hands[turn]));
			} else if (claimant == from.seat) {
				claim(from.seat, PASS, null);
			}
		}
	}

	/** The seat must play a card: an idle player plays its first one at once. */
	private void askPlay(int seat) throws IOException {
		turn = seat;
		send(4, 80, 0, ints ? weimaqueTurn(seat, 0) : zipaiTurn(seat, 0));
		if (isIdle(seat)) {
			play(seat, playable(hands[seat]));
		}
	}

	private void play(int seat, int c) throws IOException {
		turn = -1;
		hands[seat].remove((Integer) c);
		send(4, 115, 0, action(seat, c, DISCARD, null, 0));
		offer(seat, c, false);
	}

	/** The next seat turns a card from the wall; an empty wall ends the hand. */
	private void flip(int seat) throws IOException {
		if (wall.isEmpty()) {
			end();
			return;
		}
		int c = wall.remove(wall.size() - 1);
		send(4, 115, 0, action(seat, c, FLIP, null, 0));
		offer(seat, c, true);
	}

	/** Offers the card to the user when it fits the hand; otherwise it goes to the pile. */
	private void offer(int from, int c, boolean turned) throws IOException {
		Room.Player[] seats = room.seated(desk);
		for (int s = 0; s < 3; s++) {
			int options = fits(hands[s], c, ints);
			if (!isIdle(s) && (turned || s != from) && options > 0) {
				claimant = s;
				source = from;
				card = c;
				flipped = turned;
				sendTo(seats[s], 111, 0, ints ? weimaqueTurn(s, PASS + options) : zipaiTurn(s, PASS + options));
				return;
			}
		}
		send(4, 115, 0, action(from, c, TO_PILE, null, 0));
		flip((from + 1) % 3);
	}

	/** The user's answer to an offer: chi (1) and peng (2) take the card into melds, anything else passes. */
	private void claim(int seat, int action, Frame f) throws IOException {
		claimant = -1;
		if (action != OFFER_CHI && action != OFFER_PENG) {
			send(4, 115, 0, action(source, card, TO_PILE, null, 0));
			flip((source + 1) % 3);
			return;
		}
		int count = ints ? f.intAt(9) : f.body[8];
		int[][] melds = new int[Math.max(0, Math.min(7, count))][];
		hands[seat].add(card);
		for (int i = 0; i < melds.length; i++) {
			melds[i] = new int[6];
			for (int k = 0; k < 6; k++) { // type, points, then the four cards
				int at = ints ? 17 + 24 * i + 4 * k : 12 + 8 * i + (k < 2 ? k : k + 2);
				melds[i][k] = ints ? f.intAt(at) : f.body[at];
			}
			for (int t = 2; t < 5; t++) { // the first three cards leave the hand, as the table takes them
				hands[seat].remove((Integer) melds[i][t]);
			}
		}
		send(4, 115, 0, action(seat, card, action == OFFER_CHI ? CHI : PENG, melds, ints ? f.intAt(13) : f.body[9]));
		askPlay(seat);
	}

	/** The hand ends as a draw: the desk's total board, every hand shown without score, and the desk is idle. */
	private void end() throws IOException {
		turn = claimant = -1;
		ByteBuffer b = buffer(48);
		for (int s = 0; s < 3; s++) {
			for (int k = 0; k < 4; k++) {
				b.putInt(totals[s][k]);
			}
		}
		send(4, 169, played * 1000 + played, b.array()); // first, so the hand's result shows above it
		send(4, 104, -1, ints ? weimaqueEnd() : zipaiEnd());
		send(2, 7, desk, null);
	}

	/**
	 * Chi when the hand holds none of the card and two of its cards make a run, 2-7-10 or a
	 * big/small set with it (copies held would have to be melded too); peng on a pair. The
	 * weimaque table (runsOnly) builds its chi from runs only (TileChecker.findSequences).
	 */
	static int fits(List<Integer> hand, int c, boolean runsOnly) {
		int[] n = new int[20];
		for (int h : hand) {
			n[h]++;
		}
		if (n[c] == 3) {
			return 0;
		}
		int suit = c / 10 * 10, rank = c % 10, other = c < 10 ? c + 10 : c - 10, options = n[c] == 2 ? OFFER_PENG : 0;
		boolean chi = !runsOnly && n[other] == 2;
		for (int low = rank - 2; low <= rank; low++) {
			chi |= low >= 0 && low + 2 <= 9 && (low == rank || has(n, suit + low)) && (low + 1 == rank || has(n, suit + low + 1))
					&& (low + 2 == rank || has(n, suit + low + 2));
		}
		if (!runsOnly && (rank == 1 || rank == 6 || rank == 9)) {
			chi |= (rank == 1 || has(n, suit + 1)) && (rank == 6 || has(n, suit + 6)) && (rank == 9 || has(n, suit + 9));
		}
		return options + (chi && n[c] == 0 ? OFFER_CHI : 0);
	}

	/** One or two of the card: three stay together in the hand. */
	private static boolean has(int[] n, int c) {
		return n[c] == 1 || n[c] == 2;
	}

	/** The first card that is not one of three alike. */
	private static int playable(List<Integer> hand) {
		for (int c : hand) {
			if (Collections.frequency(hand, c) != 3) {
				return c;
			}
		}
		return hand.get(0);
	}

	private boolean isIdle(int seat) {
		Room.Player p = room.seated(desk)[seat];
		return p == null || p.out == null;
	}

	private void sendTo(Room.Player p, int sub, int handle, byte[] body) {
		if (p != null && p.out != null) {
			try {
				new Frame(4, sub, handle, body).write(p.out);
			} catch (IOException e) {
				// the user went away; the room finds out when it reads
			}
		}
	}

	private static ByteBuffer buffer(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	/** ZipaiTableView.onRoundStart: banker, the banker's 21st card, the hand of 20, three empty groups. */
	private byte[] zipaiStart(int seat) {
		ByteBuffer b = buffer(212).putInt(banker);
		List<Integer> hand = hands[seat];
		b.put((byte) (seat == banker ? hand.get(20) : 0)).put(new byte[3]);
		cards(b, hand.subList(0, 20), 21);
		return b.put((byte) 20).array();
	}

	/** ZipaiGameView.onRoundStart: dealer, hand size, 20 cards, start type, liuzi. */
	private byte[] weimaqueStart(int seat) {
		ByteBuffer b = buffer(96).putInt(banker).putInt(hands[seat].size());
		cards(b, hands[seat], 20);
		return b.array();
	}

	/** (4,80) and (4,111): whose turn, and the options offered to that seat. */
	private byte[] zipaiTurn(int seat, int options) {
		return buffer(68).putInt(options).put((byte) seat).put((byte) 0).put((byte) card).array();
	}

	private byte[] weimaqueTurn(int seat, int options) {
		return buffer(192).putInt(seat).putInt(options).putInt(card).putInt(source).array();
	}

	/** (4,115): seat, card, type, then the melds (each: type, points, four cards). */
	private byte[] action(int seat, int c, int type, int[][] melds, int points) {
		int n = melds == null ? 0 : melds.length;
		ByteBuffer b = buffer(ints ? 188 : 64);
		if (ints) {
			b.putInt(seat).putInt(c).putInt(type).putInt(n).putInt(points);
		} else {
			b.put((byte) seat).put((byte) c).put((byte) type).put((byte) 0).put((byte) n).put((byte) points).putShort((short) 0);
		}
		for (int i = 0; i < n; i++) {
			for (int k = 0; k < 6; k++) {
				if (ints) {
					b.putInt(melds[i][k]);
				} else {
					b.put((byte) melds[i][k]);
					if (k == 1) {
						b.putShort((short) 0); // source, extra
					}
				}
			}
		}
		return b.array();
	}

	/** ZipaiTableView.onRoundEnd: no last meld, the empty wall, every hand, no winner (-1), 黄庄 (16). */
	private byte[] zipaiEnd() {
		ByteBuffer b = buffer(286);
		b.position(8 + 24);
		for (int s = 0; s < 3; s++) {
			cards(b, hands[s], 21);
			b.put((byte) hands[s].size()).put((byte) 21).put((byte) 0);
		}
		b.position(164);
		b.put((byte) -1).put((byte) -1).put((byte) -1).put((byte) 1);
		b.position(280);
		return b.put((byte) banker).put((byte) 16).array();
	}

	/** ZipaiGameView.applyRoundEnd: no last card or meld, no winner (-1), the empty wall, every hand. */
	private byte[] weimaqueEnd() {
		ByteBuffer b = buffer(668).putInt(-1);
		b.position(28);
		b.putInt(-1).putInt(-1).putInt(0).putInt(0).putInt(0).putInt(0);
		b.position(52 + 80);
		for (int s = 0; s < 3; s++) {
			b.putInt(hands[s].size());
			cards(b, hands[s], 20);
		}
		return b.array();
	}

	/** The cards in a field of the given width (bytes or ints), the rest -1 (no card). */
	private void cards(ByteBuffer b, List<Integer> list, int width) {
		for (int i = 0; i < width; i++) {
			int c = i < list.size() ? list.get(i) : -1;
			if (ints) {
				b.putInt(c);
			} else {
				b.put((byte) c);
			}
		}
	}
}
