/*
 * Stand-in for the game's servers (they cannot be had here): the play of one desk's hand.
 * Each game's dealer is written from its table's own packet readers and writers; it deals,
 * relays what the user plays, lets the idle stand-in players act plainly, and ends the hand.
 * It is no rules engine.
 */
package standin;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;

abstract class Dealer {
	final Room room;
	final int desk;
	final Random random = new Random();
	/** Runs the hand's later steps; stopped with the dealer. */
	final Timer timer = new Timer(true);
	/** Set when the desk resets: a step already under way does nothing. */
	boolean stopped;

	Dealer(Room room, int desk) {
		this.room = room;
		this.desk = desk;
	}

	/** The dealer of the room's game, or null where the stand-in deals no hands for it. */
	static Dealer create(Room room, int desk) {
		if (room.game.entry.endsWith("Sparrow.exe")) {
			return new MahjongDealer(room, desk);
		}
		if (room.game.entry.equals("Dezhou.exe")) {
			return new PokerDealer(room, desk);
		}
		if (room.game.entry.matches("Zipai.exe|PHZ.exe|WeiMaQue.exe")) {
			return new ZipaiDealer(room, desk, room.game.entry.equals("WeiMaQue.exe"));
		}
		return null;
	}

	/** Every seat at the desk is taken and ready: a hand begins. */
	abstract void start() throws IOException;

	/** A game packet (main 4) from a player seated at the desk. */
	abstract void onPacket(Room.Player from, Frame f) throws IOException;

	/** The desk has reset (its last user left): this dealer's hand ends here. */
	void stop() {
		stopped = true;
		timer.cancel();
	}

	/** Shuffles a hand's tiles or cards: at random, or the same each hand while the setting standin.seed names a seed. */
	void shuffle(List<Integer> tiles) {
		Long seed = Long.getLong("standin.seed");
		if (seed != null) {
			random.setSeed(seed);
		}
		Collections.shuffle(tiles, random);
	}

	/** Sends a packet to every client at the desk. */
	void send(int main, int sub, int handle, byte[] body) throws IOException {
		room.sendDesk(desk, main, sub, handle, body);
	}
}
