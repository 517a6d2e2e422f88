/*
 * Holds table-wide round state: eight seats, each with its own PlayerState, parallel int arrays
 * indexed by seat, one extra PlayerState named table, and scalar betting values. The constructor
 * fills every seat slot and zeroes every value, so no array entry is null once built.
 */
package com.android.poker;

public class GameState
{
	PlayerState[] seats = new PlayerState[8];
	PlayerState table = new PlayerState();
	int[] seatIds = new int[8];
	int[] bets = new int[8];
	int[] raises = new int[8];
	int[] folds = new int[8];
	int[] pots = new int[8];
	int[] ranks = new int[8];
	
	int currentRound;
	int currentBet;
	int playerTurn;
	int dealer;
	int maxBet;
	int minBet;
	int lastRaise;
	int pot;
	int smallBlind;
	int bigBlind;
	int roundIndex;
	
	GameState()
	{
		for(int i=0;i<8;i++)
		{
			this.seats[i] = new PlayerState();
			this.seatIds[i] = 0;
			this.bets[i] = 0;
			this.raises[i] = 0;
			this.folds[i] = 0;
			this.pots[i] = 0;
			this.ranks[i] = 0;
		}
		this.currentRound = 0;
		this.currentBet = 0;
		this.playerTurn = 0;
		this.dealer = 0;
		this.maxBet = 0;
		this.minBet = 0;
		this.lastRaise = 0;
		this.pot = 0;
		this.smallBlind = 0;
		this.bigBlind = 0;
		this.roundIndex = 0;
	}
}
