/*
 * Plain record of one task's goal, progress, reward and completion flags, with no logic.
 */
package com.android.city78;

// 任务
public class Task {
	// 任务类型
	public int type = 0;
	// 游戏ID，0表示所有游戏
	public int gameId = 0;
	// 需要完成的次数
	public int count = 0;
	// 已完成的次数
	public int curCount = 0;
	// 奖励金币
	public int point = 0;
	public String name = null;
	public String info = null;
	// 1 = 已完成
	public int complete = 0;
	// 1 = 已领取奖励
	public int cash = 0;
}
