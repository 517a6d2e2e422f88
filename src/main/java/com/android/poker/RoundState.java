/*
 * Holds per-round data for eight seats: parallel int arrays plus a hand and a discard PlayerState
 * per seat, all created and zeroed by the constructor.
 */
package com.android.poker;

public class RoundState
{
	int[] seatIds = new int[8];
	PlayerState[] hands = new PlayerState[8];
	PlayerState[] discards = new PlayerState[8];
	int[] bets = new int[8];
	int[] scores = new int[8];
	int[] flags = new int[8];
	
	RoundState()
	{
		for(int i=0;i<8;i++)
		{
			hands[i] = new PlayerState();
			discards[i] = new PlayerState();
			seatIds[i] = 0;
			bets[i] = 0;
			scores[i] = 0;
			flags[i] = 0;
		}
	}
}
