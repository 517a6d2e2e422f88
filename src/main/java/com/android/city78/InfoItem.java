/*
 * Plain record for one system message, with title, text and date strings.
 */
package com.android.city78;

// 系统消息（大厅消息 1,22）
public class InfoItem {
	public int id = 0;
	public int type = 0;
	public int flag = 0;
	public String title = "";
	public String content = "";
	public String startDate = "";
	public String endDate = "";
}
