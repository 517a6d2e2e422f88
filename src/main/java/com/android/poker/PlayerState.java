package com.android.poker;

public class PlayerState
{
	int capacity = 5;
	/**
	 * The size is fixed at five when created; changing capacity later does not resize cards.
	 */
	int[] cards = new int[capacity];
	int count = 0;
	
	PlayerState()
	{
	}
}
