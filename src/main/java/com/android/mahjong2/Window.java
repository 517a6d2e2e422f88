package com.android.mahjong2;

class Window {
	byte[] data;
	byte cursor;
	
	final Decoder parent;
	
	Window(Decoder decoder) {
		this.parent = decoder;
		// Data is fixed at 32 bytes, and the cursor starts at zero.
		this.data = new byte[32];
		this.cursor = 0;
	}
}
