/*
 * Plain holder for one extra record; ints start at 0 and strings start empty.
 */
package com.android.city78;

// 附加数据（大厅消息 1,21）
public class ExtraData {
	public int id = 0;
	public int type = 0;
	public String name = "";
	public String title = "";
	public String content = "";
}
