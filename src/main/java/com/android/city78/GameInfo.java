/*
 * Plain data holder for one game in the list; ints start at 0 and strings start empty.
 */
package com.android.city78;

// 游戏列表中的一项（大厅消息 1,4）
public class GameInfo {
	public int gameId = 0;
	public int kindId = 0;
	// 游戏分组 1-4（游戏列表页 401-404）
	public int groupType = 0;
	// 默认图标：1 牌类，2 棋类，3 麻将，其它为休闲
	public int type = 0;
	public String name = "";
	public String title = "";
	// 打开游戏桌所用的模块名
	public String entry = "";
	public int sortId = 0;
	public int version = 0;
	public String packageName = "";
	// 客户端文件名，如 "Poker.exe"
	public String clientName = "";
	public int onlineCount = 0;
	public int status = 0;
	// 经纬度 ×1000
	public int locationX = 0;
	public int locationY = 0;
}
