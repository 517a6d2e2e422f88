package com.android.poker;

public class PlayerState
{
	int capacity = 5;
	/**
	 * The size is fixed at five when created; changing capacity later does not resize values.
	 */
	int[] values = new int[capacity];
	int count = 0;
	
	PlayerState()
	{
	}
}
