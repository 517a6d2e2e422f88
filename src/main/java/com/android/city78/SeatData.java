/*
 * Plain mutable record of one seated player: identity, profile strings, counters, win/loss
 * statistics and two fixed-size int arrays, with no behaviour of its own.
 */
package com.android.city78;

/**
 * 房间内一名玩家的座位记录，由 (2,2) 玩家信息包填写（RoomConnection.onPlayerInfo）。
 */
public class SeatData {
	public int gender = 0;
	public int userId = 0;
	public String nickname = "";
	public String userImage = "";
	public int level = 0;
	public int score = 0;
	public int coin = 0;
	public int experience = 0;
	public int magic = 0;
	public int point = 0;
	public int charm = 0;
	public int medal = 0;
	public int honor = 0;
	public int roomCount = 0;
	/**
	 * Desk and seat start at -1 rather than 0, so an unfilled record never matches desk 0 or seat
	 * 0.
	 */
	public int deskId = -1;
	public int seatId = -1;
	public int state = 0;
	public int userType = 0;
	public int winCount = 0;
	public int loseCount = 0;
	public int drawCount = 0;
	public int fleeCount = 0;
	/**
	 * Lengths are fixed at 10 and 4, and each instance gets its own arrays.
	 */
	public int[] bonuses = new int[10];
	public int[] chipCounts = new int[4];

	// 会员标志（(2,2) 记录的 userFlag 字段）：大于 0 为 VIP
	public int vip = 0;
	public int statsMode = 0;
}
