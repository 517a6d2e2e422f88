/*
 * Plain record of one room: its game, server endpoint, coin limits, fees and seat counts, with
 * every field defaulting to zero or empty.
 */
package com.android.city78;

// 房间信息（大厅消息 1,5）
public class RoomInfo {
	public int roomId = 0;
	/**
	 * RankListPanel sends this as the gameid query parameter for every rank page.
	 */
	public int gameId = 0;
	// 游戏类型（玩法），即 KindID
	public int gameType = 0;
	public int sortKey = 0;
	/**
	 * Like all string fields here, it starts empty rather than null, so it can be concatenated or
	 * compared before any value is filled in.
	 */
	public String roomName = "";
	public String gameName = "";
	public String description = "";
	public String password = "";
	public String ruleText = "";
	// 房间服务器
	public String serverAddress = "";
	public String backupAddress = "";
	public int serverPort = 0;
	public String serverName = "";
	public int serverId = 0;
	public String moduleName = "";
	// 进入房间的金币上下限
	public int minCoin = 0;
	public int maxCoin = 0;
	// 房间基分
	public int baseScore = 0;
	public int baseCoin = 0;
	public int serviceFee = 0;
	// 每桌座位数
	public int seatCount = 0;
	public int deskCount = 0;
	public int onlineCount = 0;
	public int maxOnline = 0;
	public int maxPlayers = 0;
	// 1、2 为免费开房的房间
	public int roomMode = 0;
	public int roomLevel = 0;
	public int roomFlags = 0;
	public int goldFlag = 0;
	public int matchFlag = 0;
}
