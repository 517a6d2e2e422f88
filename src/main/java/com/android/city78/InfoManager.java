/*
 * Collects system messages into a pending list and swaps the whole batch into infos when
 * completeInfos runs, so infos only ever holds complete batches.
 */
package com.android.city78;

import java.util.ArrayList;
import java.util.List;

// 系统消息管理类
public class InfoManager {

	// 当前的消息列表
	protected static List<InfoItem> infos = new ArrayList<InfoItem>();
	// 正在接收的消息
	protected static List<InfoItem> pending = new ArrayList<InfoItem>();

	public static void addInfo(InfoItem item)
	{
		pending.add(item);
	}

	// 一批消息接收完毕，替换当前列表
	public static void completeInfos()
	{
		// Handing over the list itself and then starting a fresh pending list keeps the published
		// list unchanged by later addInfo calls.
		infos = pending;
		pending = new ArrayList<InfoItem>();
	}
}
