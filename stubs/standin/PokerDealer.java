/*
 * Stand-in for the game's servers (they cannot be had here): a hand of Texas Hold'em at a dezhou
 * desk, written from com.android.poker.PokerTable's packet readers and writers (onRefresh,
 * applyTableState, applyGameState, sendCheck/sendCall/sendRaise/sendFold and the 151 votes). It
 * posts the blinds and deals two hole cards a seat (10: each client sees its own), takes the bets
 * in turn (14 names the seat, what it must call and the most it can put in; 15 check, 16 call,
 * 17 raise, 18 fold), closes each betting round (19) and turns the board (13: flop, turn, river),
 * and ends the hand (11) with each seat's best five cards, the pots split to the best hands and the
 * chips moved. The idle stand-in players check, or call what they must. A private desk keeps each
 * hand's result for its score board (169), shown when all agree to dissolve it. It is no rules
 * engine.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

class PokerDealer extends Dealer {
	/** The table's packets carry 8 seats; a private desk's score board has 8 hand columns. */
	static final int SEATS = 8, HANDS = 8;
	/** The table's marks of a seat's last action. */
	static final int CHECK = 1, CALL = 2, RAISE = 3, FOLD = 4, ALL_IN = 5;
	/** The pause before a betting round closes (the table books a bet 300 ms after its packet). */
	static final int PAUSE_MS = 400;
	/** The table flies each hole card from the middle to its seat in 100 ms, one after another. */
	static final int DEAL_MS = 100;

	final int[][] hole = new int[SEATS][2];
	final int[] board = new int[5];
	/** Per seat: the most it can put in this hand, what it put in, its bet this round, its last action. */
	final int[] stack = new int[SEATS], put = new int[SEATS], bet = new int[SEATS], mark = new int[SEATS];
	final boolean[] in = new boolean[SEATS], acted = new boolean[SEATS];
	/** A private desk's results, by seat and hand. */
	final int[][] results = new int[SEATS][HANDS];
	Room.Player[] players;
	int button = -1, big, shown, turn = -1, hands, votes;
	boolean running;

	PokerDealer(Room room, int desk) {
		super(room, desk);
	}

	@Override
	void start() throws IOException {
		players = room.seated(desk);
		big = room.game.sortId; // the room record gives the stake as its base: the big blind; bets stop at 500 of them
		List<Integer> deck = new ArrayList<Integer>();
		for (int card = 1; card <= 52; card++) {
			deck.add(card);
		}
		shuffle(deck);
		for (int s = 0; s < SEATS; s++) {
			in[s] = players[s] != null;
			stack[s] = in[s] ? Math.min(players[s].coin, big * 500) : 0;
			put[s] = bet[s] = mark[s] = 0;
			acted[s] = false;
			hole[s][0] = deck.remove(0);
			hole[s][1] = deck.remove(0);
		}
		for (int i = 0; i < 5; i++) {
			board[i] = deck.remove(0);
		}
		shown = 0;
		button = next(button);
		int small = next(button);
		turn = next(small);
		pay(small, big / 2);
		pay(turn, big);
		running = true;
		send(2, 6, desk, null); // the desk starts: the table clears itself for the hand
		for (Room.Player p : players) {
			if (p != null && p.out != null) {
				sendTo(p, 10, isPrivate() ? (hands + 1) * 1000 + HANDS : 0, snapshot(p.seat, small));
			}
		}
		later(PAUSE_MS + live() * 2 * DEAL_MS, new Step() { // the first turn after the table has dealt the cards round
			public void run() throws IOException {
				proceed();
			}
		});
	}

	/** The table's state (applyTableState): header, hole cards (the viewer's own only), board, per-seat blocks, blinds. */
	private byte[] snapshot(int viewer, int small) {
		Frame.Body b = new Frame.Body(113 * 4);
		int[] head = { 1, big * 500, big, button, 0, big };
		for (int i = 0; i < 6; i++) {
			b.putInt(i * 4, head[i]);
		}
		for (int s = 0; s < SEATS; s++) {
			b.putInt(24 + s * 24, in[s] ? 2 : 0);
			if (s == viewer) {
				b.putInt(28 + s * 24, hole[s][0]).putInt(32 + s * 24, hole[s][1]);
			}
			b.putInt(272 + s * 4, bet[s]).putInt(336 + s * 4, in[s] ? 1 : 0); // 240: chips of earlier rounds, none yet
		}
		int pot = 0;
		for (int s = 0; s < SEATS; s++) {
			pot += put[s];
		}
		return b.putInt(432, big).putInt(436, pot).putInt(440, button).putInt(444, small).putInt(448, turn).bytes();
	}

	@Override
	void onPacket(Room.Player from, Frame f) throws IOException {
		int s = from.seat;
		if (f.sub == 151) {
			vote(s, f.handle);
		} else if (running && f.sub == 18 && in[s]) { // a fold comes whenever the user taps it
			act(s, FOLD, 0);
			if (s == turn) {
				proceed();
			}
		} else if (running && s == turn && (f.sub == 15 || f.sub == 16 || f.sub == 17)) {
			act(s, f.sub == 15 ? CHECK : f.sub == 16 ? CALL : f.intAt(4) == ALL_IN ? ALL_IN : RAISE, f.intAt(8));
			proceed();
		}
	}

	/** Names the next seat to act; idle players act at once; a closed round or a lone seat left goes on after a pause. */
	private void proceed() throws IOException {
		while (live() > 1) {
			int s = toAct();
			if (s < 0) {
				break;
			}
			turn = s;
			send(4, 14, 0, ints(s, high() - bet[s], stack[s] - put[s]));
			if (players[s].out != null) {
				return; // the user's turn: the table shows its bet panel
			}
			act(s, high() > bet[s] ? CALL : CHECK, 0);
		}
		turn = -1;
		later(PAUSE_MS, new Step() {
			public void run() throws IOException {
				if (live() > 1 && shown < 5) {
					street();
				} else {
					showdown();
				}
			}
		});
	}

	/** A seat still in, with chips left, that has not acted since the last raise or has a bet to match. */
	private int toAct() {
		for (int i = 1; i <= SEATS; i++) {
			int s = (turn + i) % SEATS;
			if (in[s] && put[s] < stack[s] && (!acted[s] || bet[s] < high())) {
				return s;
			}
		}
		return -1;
	}

	/** Applies an action and tells the desk: a call adds what the seat owes, a raise the amount over it, all-in the rest. */
	private void act(int s, int action, int value) throws IOException {
		int owe = high() - bet[s];
		acted[s] = true;
		if (action == FOLD) {
			in[s] = false;
			mark[s] = FOLD;
			send(4, 18, 0, ints(s));
		} else if (action == CHECK && owe == 0) {
			mark[s] = CHECK;
			send(4, 15, 0, ints(s));
		} else {
			int add = Math.min(stack[s] - put[s], action == ALL_IN ? stack[s] : action == RAISE ? owe + value : owe);
			boolean raised = bet[s] + add > high();
			pay(s, add);
			mark[s] = put[s] == stack[s] ? ALL_IN : raised ? RAISE : CALL;
			for (int o = 0; o < SEATS && raised; o++) {
				acted[o] = o == s;
			}
			if (action == CALL || action == CHECK) {
				send(4, 16, 0, ints(s, mark[s], add));
			} else {
				send(4, 17, 0, ints(s, mark[s], bet[s]));
			}
		}
	}

	/** Closes the betting round and turns the next board cards; the seat after the button acts first. */
	private void street() throws IOException {
		send(4, 19, 0, null);
		for (int s = 0; s < SEATS; s++) {
			bet[s] = 0;
			acted[s] = false;
			mark[s] = mark[s] == FOLD || mark[s] == ALL_IN ? mark[s] : 0;
		}
		shown = shown == 0 ? 3 : shown + 1;
		Frame.Body b = new Frame.Body(24).putInt(0, shown);
		for (int i = 0; i < shown; i++) {
			b.putInt(4 + i * 4, board[i]);
		}
		send(4, 13, 0, b.bytes());
		turn = button;
		proceed();
	}

	/** Ends the hand (applyGameState): cards shown, best five and hand type of each seat still in, chips put in, net result. */
	private void showdown() throws IOException {
		running = false;
		boolean show = live() > 1;
		long[] score = new long[SEATS];
		int[][] five = new int[SEATS][5];
		for (int s = 0; s < SEATS; s++) {
			score[s] = in[s] && show ? best(s, five[s]) : in[s] ? 0 : -1;
		}
		int[] won = new int[SEATS];
		for (int done = 0, level; (level = nextLevel(done)) > done; done = level) { // the main pot, then each side pot
			int pot = 0, count = 0;
			long top = -1;
			for (int s = 0; s < SEATS; s++) {
				pot += Math.max(0, Math.min(put[s], level) - done);
				top = in[s] && put[s] >= level ? Math.max(top, score[s]) : top;
			}
			for (int s = 0; s < SEATS; s++) {
				count += in[s] && put[s] >= level && score[s] == top ? 1 : 0;
			}
			for (int s = 0, first = 1; s < SEATS; s++) {
				if (count == 0) { // nobody still in reached this level: it goes back to who put it in
					won[s] += Math.max(0, Math.min(put[s], level) - done);
				} else if (in[s] && put[s] >= level && score[s] == top) {
					won[s] += pot / count + (first == 1 ? pot % count : 0);
					first = 0;
				}
			}
		}
		Frame.Body b = new Frame.Body(128 * 4);
		for (int s = 0; s < SEATS; s++) {
			int net = won[s] - put[s];
			b.putInt(s * 4, players[s] != null ? players[s].userId : 0);
			b.putInt(32 + s * 24, in[s] && show ? 2 : 0).putInt(36 + s * 24, hole[s][0]).putInt(40 + s * 24, hole[s][1]);
			b.putInt(224 + s * 24, in[s] && show ? 5 : 0);
			for (int i = 0; i < 5; i++) {
				b.putInt(228 + s * 24 + i * 4, five[s][i]);
			}
			b.putInt(416 + s * 4, in[s] && show ? (int) (score[s] >> 40) : 0).putInt(448 + s * 4, put[s]).putInt(480 + s * 4, net);
			if (players[s] != null) {
				players[s].coin += net;
				results[s][hands % HANDS] = net;
				send(2, 8, 0, ints(players[s].userId, net, net > 0 ? 1 : 0, net < 0 ? 1 : 0, net == 0 ? 1 : 0, 0));
			}
		}
		hands++;
		send(4, 11, 0, b.bytes());
		later(1000, new Step() {
			public void run() throws IOException {
				for (Room.Player p : players) {
					if (p != null && p.out != null) {
						p.state = Room.STATE_SIT; // the next hand waits for the user's start
					}
				}
				send(2, 7, desk, null); // the desk is idle again: the table shows its start button
				if (isPrivate() && hands == HANDS) {
					scoreBoard();
				}
			}
		});
	}

	/** The least amount put in above done, or done when none is. */
	private int nextLevel(int done) {
		int level = Integer.MAX_VALUE;
		for (int s = 0; s < SEATS; s++) {
			level = put[s] > done ? Math.min(level, put[s]) : level;
		}
		return level == Integer.MAX_VALUE ? done : level;
	}

	/** The dissolve vote of a private desk: a request (seat + 100) goes to the others, the idle players agree (seat + 10). */
	private void vote(int s, int handle) throws IOException {
		if (running) {
			sendTo(room.seated(desk)[s], 151, -1, null); // no dissolving during a hand
			return;
		}
		Room.Player[] seated = room.seated(desk);
		if (handle >= 100) {
			votes = 1 << s;
			for (Room.Player p : seated) {
				if (p != null && p.seat != s && p.out != null) {
					sendTo(p, 151, handle, null);
				} else if (p != null && p.seat != s) {
					votes |= 1 << p.seat;
					send(4, 151, p.seat + 10, null);
				}
			}
		} else {
			votes = handle >= 10 ? votes | 1 << s : 0; // one refusal ends the vote
			send(4, 151, handle, null);
		}
		int all = 0;
		for (Room.Player p : seated) {
			all |= p != null ? 1 << p.seat : 0;
		}
		if (votes == all) {
			scoreBoard();
		}
	}

	/** A private desk's score board: each seat's result by hand, its total, and whether it played. */
	private void scoreBoard() throws IOException {
		Frame.Body b = new Frame.Body(SEATS * 10 * 4);
		Room.Player[] seated = room.seated(desk);
		for (int s = 0; s < SEATS; s++) {
			int total = 0;
			for (int h = 0; h < HANDS; h++) {
				b.putInt((s * 10 + h) * 4, results[s][h]);
				total += results[s][h];
				results[s][h] = 0;
			}
			b.putInt((s * 10 + 8) * 4, total).putInt((s * 10 + 9) * 4, seated[s] != null ? 1 : 0);
		}
		send(4, 169, Math.min(hands, HANDS) * 1000 + HANDS, b.bytes());
		hands = votes = 0;
	}

	/** The best five of a seat's seven cards: the hand type (the table's codes) in the high bits, then the ranks that break a tie. */
	private long best(int s, int[] five) {
		int[] seven = { hole[s][0], hole[s][1], board[0], board[1], board[2], board[3], board[4] };
		long top = -1;
		for (int a = 0; a < 7; a++) {
			for (int c = a + 1; c < 7; c++) {
				int[] hand = new int[5];
				for (int i = 0, n = 0; i < 7; i++) {
					if (i != a && i != c) {
						hand[n++] = seven[i];
					}
				}
				long v = rank(hand);
				if (v > top) {
					top = v;
					System.arraycopy(hand, 0, five, 0, 5);
				}
			}
		}
		return top;
	}

	/** Cards are 1..52, suit (card - 1) / 13, rank (card - 1) % 13 with 0 the ace. */
	static long rank(int[] hand) {
		int[] n = new int[15];
		boolean flush = true;
		for (int card : hand) {
			n[(card - 1) % 13 == 0 ? 14 : (card - 1) % 13 + 1]++;
			flush &= (card - 1) / 13 == (hand[0] - 1) / 13;
		}
		int straight = 0;
		for (int h = 14; h >= 5 && straight == 0; h--) {
			boolean run = true;
			for (int k = 0; k < 5; k++) {
				run &= n[h - k == 1 ? 14 : h - k] == 1;
			}
			straight = run ? h : 0;
		}
		long ties = 0;
		int pairs = 0, most = 0;
		for (int count = 4; count >= 1; count--) {
			for (int v = 14; v >= 2; v--) {
				if (n[v] == count) {
					ties = ties * 16 + v;
					pairs += count == 2 ? 1 : 0;
					most = Math.max(most, count);
				}
			}
		}
		int type = straight > 0 && flush ? (straight == 14 ? 11 : 9) : most == 4 ? 8 : most == 3 && pairs == 1 ? 7
				: flush ? 6 : straight > 0 ? 5 : most == 3 ? 4 : pairs == 2 ? 3 : pairs == 1 ? 2 : 1;
		return (long) type << 40 | (straight > 0 ? straight : ties);
	}

	private boolean isPrivate() {
		return room.deskNumbers[desk] != desk; // a desk a user created carries that user's number
	}

	private int live() {
		int n = 0;
		for (boolean b : in) {
			n += b ? 1 : 0;
		}
		return n;
	}

	private int high() {
		int h = 0;
		for (int b : bet) {
			h = Math.max(h, b);
		}
		return h;
	}

	private int next(int seat) {
		for (int i = 1; i <= SEATS; i++) {
			if (players[(seat + i + SEATS) % SEATS] != null) {
				return (seat + i + SEATS) % SEATS;
			}
		}
		return seat;
	}

	private void pay(int s, int amount) {
		bet[s] += amount;
		put[s] += amount;
	}

	private static byte[] ints(int... values) {
		Frame.Body b = new Frame.Body(values.length * 4);
		for (int i = 0; i < values.length; i++) {
			b.putInt(i * 4, values[i]);
		}
		return b.bytes();
	}

	private void sendTo(Room.Player p, int sub, int handle, byte[] body) throws IOException {
		if (p != null && p.out != null) {
			new Frame(4, sub, handle, body).write(p.out);
		}
	}

	interface Step {
		void run() throws IOException;
	}

	/** Runs a step after a pause, holding the room as its socket threads do. */
	private void later(int ms, final Step step) {
		timer.schedule(new TimerTask() {
			public void run() {
				synchronized (room) {
					try {
						if (!stopped) {
							step.run();
						}
					} catch (IOException e) {
						// the clients are told when they next read
					}
				}
			}
		}, ms);
	}
}
