package com.android.zipai;

class Meld {
	byte valueA;
	byte valueB;
	byte valueD;
	byte valueC;
	
	/**
	 * Always four entries, zeroed by clear().
	 */
	byte[] tiles;
	
	Meld() {
		tiles = new byte[4];
		clear();
	}
	
	void clear() {
		valueA = valueB = valueC = valueD = 0;
		
		for(int i = 0; i < tiles.length; i++)
			tiles[i] = 0;
	}
	
	/**
	 * Reads four entries from m.tiles, so m must have at least four.
	 */
	void copyFrom(Meld m) {
		this.valueA = m.valueA;
		this.valueB = m.valueB;
		this.valueC = m.valueC;
		this.valueD = m.valueD;
		
		for(int i = 0; i < tiles.length; i++)
			tiles[i] = m.tiles[i];
	}
}
