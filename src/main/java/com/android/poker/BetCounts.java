/*
 * Holds win, loss and tie tallies, each starting at zero.
 */
package com.android.poker;

public class BetCounts
{
	int wins = 0;
	int losses = 0;
	int ties = 0;
	
	BetCounts()
	{
	}	
}
