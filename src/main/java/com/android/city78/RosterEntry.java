/*
 * Plain data holder for one roster entry, with every field starting at zero or empty.
 */
package com.android.city78;

// 名单中的一项
public class RosterEntry {
	public int groupId = 0;
	public int seatIndex = 0;
	public String name = "";
	public String account = "";
	public String signature = "";
}
