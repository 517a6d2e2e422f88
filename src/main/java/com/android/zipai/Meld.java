/*
 * One meld: four byte fields and a fixed four-slot tile array, zeroed on construction and reused
 * through clear and copyFrom.
 */
package com.android.zipai;

class Meld {
	byte type;
	byte points;
	byte extra;
	byte source;
	
	byte[] tiles;
	
	Meld() {
		tiles = new byte[4];
		clear();
	}
	
	void clear() {
		type = points = source = extra = 0;
		
		for(int i = 0; i < tiles.length; i++)
			tiles[i] = 0;
	}
	
	/**
	 * Copies values into this object's existing array, so m.tiles must hold at least four entries.
	 */
	void copyFrom(Meld m) {
		this.type = m.type;
		this.points = m.points;
		this.source = m.source;
		this.extra = m.extra;
		
		for(int i = 0; i < tiles.length; i++)
			tiles[i] = m.tiles[i];
	}
}
