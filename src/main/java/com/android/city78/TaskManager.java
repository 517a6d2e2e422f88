/*
 * Holds the current user's tasks in a static list and keeps them in the preferences as XML under
 * task_list_ plus the user id. loadTasks clears the list and rebuilds it by parsing the stored
 * string, handleTaskEvent advances or completes the first matching task for a game event and saves
 * when anything changed, and saveTasks writes every task back using the same tag names the parser
 * reads. Because the list is static, all callers, TaskView included, share and mutate the same
 * Task objects.
 */
package com.android.city78;

import android.annotation.SuppressLint;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// 任务管理类
public class TaskManager {

	// 任务列表
	protected static List<Task> tasks = new ArrayList<Task>();
	
	public static Task getTask(int Index)
	{
		return tasks.get(Index);
	}
	public static void clearTasks()
	{
		tasks.clear();
	}
	public static void addTask(Task task)
	{
		tasks.add(task);
	}

	// 解析任务列表XML
	@SuppressLint("NewApi")
	private static void parseTaskXml(Element root) {
		// Task elements are read, and any other element is descended into recursively, so Task
		// elements under a wrapper element are still found.
		NodeList allNodes = root.getChildNodes();
		NamedNodeMap nodeMap = root.getAttributes();
		GameUtils.logDebug("element nodeName=" + root.getNodeName());

		if (nodeMap != null) {
			for (int i = 0; i < nodeMap.getLength(); i++) {

			}
		}

		// 遍历根下所有节点
		for (int i = 0; i < allNodes.getLength(); i++) {
			Node node = allNodes.item(i);
			if ("Task".equals(node.getNodeName())) {
				NodeList infoNodes = node.getChildNodes();
				
				//新建一个任务
				Task task = new Task();
				
				// Child elements are matched by exact tag name; unknown tags and whitespace text
				// nodes fall through every branch and are ignored, and a missing tag leaves that
				// Task field as constructed.
				for (int j = 0; j < infoNodes.getLength(); j++) {
					Node infoNode = infoNodes.item(j);
					String name = infoNode.getNodeName();

					if ("Type".equals(name)) {
						task.type = GameUtils.parseInt(infoNode.getTextContent());
					}
					else if ("GameID".equals(name)) {
						task.gameId = GameUtils.parseInt(infoNode.getTextContent());
					}
					else if ("Count".equals(name)) {
						task.count = GameUtils.parseInt(infoNode.getTextContent());
					}
					else if ("Point".equals(name)) {
						task.point = GameUtils.parseInt(infoNode.getTextContent());
					}
					else if ("Name".equals(name)) {
						task.name = infoNode.getTextContent();
					}
					else if ("Info".equals(name)) {
						task.info = infoNode.getTextContent();
					}
					else if ("CurCount".equals(name)) {
						task.curCount = GameUtils.parseInt(infoNode.getTextContent());
					}
					else if ("Complete".equals(name)) {
						task.complete = GameUtils.parseInt(infoNode.getTextContent());
					}
					else if ("Cash".equals(name)) {
						task.cash = GameUtils.parseInt(infoNode.getTextContent());
					}
				}
				
				//添加任务
				TaskManager.addTask(task);
			} else {
				short nodeType = node.getNodeType();
				if (nodeType == Node.ELEMENT_NODE) {
					Element childElement = (Element) node;
					parseTaskXml(childElement);
				} else if (nodeType == Node.TEXT_NODE) {
				} else if (nodeType == Node.COMMENT_NODE) {
					GameUtils.logDebug("<!--"); //$NON-NLS-1$
					GameUtils.logDebug(((Comment) node).getData());
					GameUtils.logDebug("-->"); //$NON-NLS-1$
				}
			}
		}
	}
	
	
	public static boolean handleTaskEvent(int GameID, int Type, int Value)
	{
		//返回
		boolean res = false;
		
		switch(Type)
		{
		case 0:
			{
				// Type 0 acts only for GameID 0: the first completed task of type 0 with game 0 is
				// marked cashed and its point set to Value.
				if(GameID == 0)
				{
					for(int i=0; i< getTaskCount(); ++i){
						Task sss = getTask(i);
						if(sss.complete == 1 && sss.type == Type && sss.gameId == GameID){
							tasks.get(i).cash = 1;
							tasks.get(i).point = Value;
							res = true;
							break;
						}
					}
				}
			}
			break;
		case 1:
			{
				// Type 1 counts one step per event with Value 1; e.g. curCount 2 of count 3
				// becomes 3 and the task is marked complete.
				if(Value == 1)
				{
					for(int i=0; i< getTaskCount(); ++i){
						Task sss = getTask(i);
						if(sss.complete == 0 && sss.type == Type && sss.gameId == GameID){
							++tasks.get(i).curCount;
							if(tasks.get(i).curCount == tasks.get(i).count){
								tasks.get(i).complete = 1;
								GameUtils.showSystemMessage(" 完成【" + tasks.get(i).name  + "】任务，可获得" + tasks.get(i).point + "金币！");
								res = true;
							}else{
								GameUtils.showSystemMessage(" 完成【" + tasks.get(i).name  + "】任务，进度 " + sss.curCount +" / " + sss.count + ".");
								res = true;
							}
							break;
						}
					}
				}
			}
			break;
		case 2:
			{
				for(int i=0; i< getTaskCount(); ++i){
					Task sss = getTask(i);
					if(sss.complete == 0 && sss.type == Type && sss.gameId == GameID){
						// Type 2 treats Value as a progress level and advances by at most one per
						// call, only when Value exceeds curCount; e.g. curCount 1 and Value 4
						// gives 2. The loop stops at the first matching incomplete task even when
						// nothing advanced.
						if(Value > tasks.get(i).curCount)
						{
							++tasks.get(i).curCount;
							if(tasks.get(i).curCount == tasks.get(i).count){
								tasks.get(i).complete = 1;
								GameUtils.showSystemMessage(" 完成【" + tasks.get(i).name + "】任务，可获得" + tasks.get(i).point  + "金币！");
								res = true;
							}else{
								GameUtils.showSystemMessage(" 完成【" + tasks.get(i).name  + "】任务，进度 " + sss.curCount +" / " + sss.count + ".");
								res = true;
							}
						}
						break;
					}
				}
			}
			break;
		case 3: case 4: case 5:
			{
				for(int i=0; i< getTaskCount(); ++i){
					Task sss = getTask(i);
					// Types 3 to 5 complete in one event; the first task matching type and game
					// ends the search even if already complete, so a later task with the same type
					// and game is never reached.
					if(sss.type == Type && sss.gameId == GameID){
						if(sss.complete == 0){
							tasks.get(i).complete = 1;
							GameUtils.showSystemMessage(" 完成【" + tasks.get(i).name  + "】任务，可获得" + tasks.get(i).point + "金币！");
							res = true;
						}
						break;
					}
				}
			}
			break;
		}
		// The preference is rewritten only when some task changed.
		if(res)
			TaskManager.saveTasks();
		return res;
	}

	
	public static int getTaskCount()
	{
		return tasks.size();
	}
	
	// 转义XML特殊字符
	private static String escapeXml(String text) {
		// Ampersand is replaced first so the ampersands added by the later replacements are not
		// escaped twice; a null name or info is written as the text null.
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	// 保存任务进度
	public static void saveTasks() {
		
		// An empty list returns early, so any previously saved XML is kept rather than
		// overwritten.
		if(tasks.size() < 1)
			return;
		StringBuilder xmlBld = new StringBuilder();
		
		xmlBld.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> "); //$NON-NLS-1$

		xmlBld.append("<TaskList>"); //$NON-NLS-1$

		for(int i = 0; i < tasks.size(); ++i) {
			xmlBld.append("<Task>"); //$NON-NLS-1$
			{
				xmlBld.append("<Type>"); //$NON-NLS-1$
				xmlBld.append(""+tasks.get(i).type); //$NON-NLS-1$
				xmlBld.append("</Type>"); //$NON-NLS-1$

				xmlBld.append("<GameID>"); //$NON-NLS-1$
				xmlBld.append(""+tasks.get(i).gameId); //$NON-NLS-1$
				xmlBld.append("</GameID>"); //$NON-NLS-1$

				xmlBld.append("<Count>"); //$NON-NLS-1$
				xmlBld.append(""+tasks.get(i).count); //$NON-NLS-1$
				xmlBld.append("</Count>"); //$NON-NLS-1$

				xmlBld.append("<Point>"); //$NON-NLS-1$
				xmlBld.append(""+tasks.get(i).point); //$NON-NLS-1$
				xmlBld.append("</Point>"); //$NON-NLS-1$

				xmlBld.append("<Name>"); //$NON-NLS-1$
				xmlBld.append(""+escapeXml(tasks.get(i).name)); //$NON-NLS-1$
				xmlBld.append("</Name>"); //$NON-NLS-1$

				xmlBld.append("<Info>"); //$NON-NLS-1$
				xmlBld.append(""+escapeXml(tasks.get(i).info)); //$NON-NLS-1$
				xmlBld.append("</Info>"); //$NON-NLS-1$

				xmlBld.append("<CurCount>"); //$NON-NLS-1$
				xmlBld.append(""+tasks.get(i).curCount); //$NON-NLS-1$
				xmlBld.append("</CurCount>"); //$NON-NLS-1$

				xmlBld.append("<Complete>"); //$NON-NLS-1$
				xmlBld.append(""+tasks.get(i).complete); //$NON-NLS-1$
				xmlBld.append("</Complete>"); //$NON-NLS-1$

				xmlBld.append("<Cash>"); //$NON-NLS-1$
				xmlBld.append(""+tasks.get(i).cash); //$NON-NLS-1$
				xmlBld.append("</Cash>"); //$NON-NLS-1$

			}
			xmlBld.append("</Task>"); //$NON-NLS-1$
		}
		xmlBld.append("</TaskList>"); //$NON-NLS-1$
		// The key includes the user id, so each user's progress is stored separately; loadTasks
		// and clearSavedTasks build the same key.
		GameUtils.setStringPref("task_list_" + GameUtils.getUserId() , xmlBld.toString()); //$NON-NLS-1$
	}

	// 加载任务列表
	public static void loadTasks() {
		// 先清除列表
		tasks.clear();

		String getdata = GameUtils.getStringPref("task_list_" + GameUtils.getUserId(), ""); //$NON-NLS-1$ //$NON-NLS-2$
		// Fewer than 10 characters, including the empty default, is treated as no saved list; the
		// toast appears only for user ids below 15000.
		if (getdata.length() < 10) {
			if (GameUtils.getUserId() < 15000) {
				GameUtils.showToast("读取任务列表失败");
			}
		} else {
			try {
				ByteArrayInputStream inputStream1 = new ByteArrayInputStream(getdata.getBytes());
				DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance()
						.newDocumentBuilder();
				// A malformed string fails here, before any task is added, and the catch below
				// only logs it, so the list stays empty.
				Document doc = dBuilder.parse(inputStream1);
				parseTaskXml(doc.getDocumentElement());
			} catch (Exception e) {
				GameUtils.logDebug("requestTaskXml Exception:" + e.toString());
			}
		}
	}	
	
	
	// 清除本地保存任务进度
	public static void clearSavedTasks() {
		GameUtils.removeKey("task_list_" + GameUtils.getUserId());
	}
}
