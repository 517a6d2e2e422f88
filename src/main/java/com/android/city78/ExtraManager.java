/*
 * Keeps ExtraData records in one static list shared by every caller, with no synchronization;
 * clearExtras empties it.
 */
package com.android.city78;

import java.util.ArrayList;
import java.util.List;

// 附加数据管理类
public class ExtraManager {

	protected static List<ExtraData> extras = new ArrayList<ExtraData>();

	public static void addExtra(ExtraData data)
	{
		extras.add(data);
	}

	public static void clearExtras()
	{
		extras.clear();
	}
}
