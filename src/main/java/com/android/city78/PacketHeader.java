/*
 * Plain mutable holder whose ints start at zero and whose strings start empty rather than null.
 */
package com.android.city78;

// 聊天、公告消息的头部
public class PacketHeader {
	public int kind = 0;
	public int seatNo = 0;
	public int flags = 0;
	public int extra = 0;
	public String sender = "";
	public String receiver = "";
	public String text = "";
}
