/*
 * Groups seven Meld objects and four flag bytes. The objects are created once, and clear resets
 * them in place.
 */
package com.android.zipai;

class MeldTable {
	byte flagA;
	byte flagB;
	byte flagD;
	byte flagC;
	
	Meld[] melds; 
	
	MeldTable() {
		melds = new Meld[7];
		
		for(int i = 0; i < melds.length; i++)
			melds[i] = new Meld();
		
		clear();
	}
	
	void clear() {
		flagA = flagB = flagC = flagD = 0;
		
		for(int j = 0; j < melds.length; j++)
			melds[j].clear();
	}
}
