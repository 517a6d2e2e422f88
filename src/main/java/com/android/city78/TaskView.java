/*
 * Shows one row per visible task: populate rebuilds the children from TaskManager's list, filtered
 * by matchesMode and a game filter, and layoutItems positions them. Each row is exactly five
 * children added in a fixed order, and layoutItems finds rows by dividing the child count by five,
 * so every branch of populate adds five. contentHeight 260 marks a fresh populate; the next layout
 * pass replaces it with the real height and resizes once. claimReward, reached from a row's claim
 * button, marks the task cashed, reports it, saves and repopulates.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class TaskView extends ViewGroup {
	//消息
	String emptyText = "暂时没有任务";

	//坐标
	int width;
	int height;
	int contentHeight = 0;

	int gameFilter;

	public TaskView(Context context)
	{
		super(context);
		
		//根据需要显示的任务类别填充
		TextView text = new TextView(context);
		text.setText(emptyText);
		text.setTextSize(16);
		text.setTextColor(0xFFABCDEF);
		addView(text);
	}
	
	void claimReward(Object tag) {
		//检查进度完成后
		Task sss = (Task) tag;
		int tmp = sss.point;
		// cash is set before saving, so the saved list and the rebuilt row both show the task as
		// done; the key sent below is gameId*20+type, e.g. 62 for game 3, type 2.
		sss.cash = 1;
		
		//真实交换金币数，游戏ID*20 + 任务类型 得到唯一KEY
		GameUtils.getClient().sendDeskJoin(sss.point, sss.gameId * 20 + sss.type);
		GameUtils.getClient().sendMessageWithArgs(2025, 0, tmp);
		TaskManager.saveTasks();
		// Repopulating with the stored filter and size turns the row's claim button into the
		// finished label.
		populate(gameFilter, width, height);
	}
	
	public void layoutItems() {
		
		if(TaskManager.getTaskCount() != 0)
		{
			//应该是5个一条，
			int prgWidth = width;
			int prgHeight = height;
			int iTop = 3;
	
			Paint paint = new Paint();
			
			int whRows = getChildCount() / 5;
			for (int i = 0; i < whRows; ++i) {
				
				//顺序是按照加入时决定
				View child1 = getChildAt(i * 5);		//背景
				View child2 = getChildAt(i * 5 + 1);	//奖励点数
				View child3 = getChildAt(i * 5 + 2);	//任务说明
				View child4 = getChildAt(i * 5 + 3);	//进度条
				View child5 = getChildAt(i * 5 + 4);	//领取按钮或进度文字
				
				//检查是否有任务数据
				Task sss = (Task) child3.getTag();
				if(sss != null)
				{
					paint.measureText(sss.info);
					
					child1.layout(0, iTop, prgWidth, iTop+60);
			
					// Each row spans 62 pixels: cTop is iTop plus 17, then plus 18, and the next
					// iTop adds 27, so from iTop 3 the second row starts at 65.
					int cTop = iTop + 17;
					int cLeft = 0;
					
					child2.layout(0+107, cTop-7, prgWidth+107, cTop-7+18);
					cTop += 18;
					child3.layout(0+74, cTop-2, prgWidth + cLeft -63, cTop-2+18);
					
					cLeft += prgWidth - 74;
					
					//进度
					float fScale = 0;
					// The progress bar is 59 pixels wide at full scale and clamped there; e.g.
					// curCount 3 of count 5 gives 35 pixels, and count 0 gives an empty bar.
					if(sss.count > 0)
						fScale = (float) sss.curCount / (float)sss.count;
					if(fScale > 1.0f)
						fScale = 1.0f;
					
					child4.layout(0+cLeft + 2, cTop-19-1, (int)(59.0f * fScale + (0+cLeft + 2)), cTop-19-1+28);
					child5.layout(0+cLeft-1, cTop-19-3, 0+cLeft+66, cTop-19-3+33);
					iTop = cTop + 27;
				}
					
			}
	
			// Only the pass right after populate resizes; contentHeight then holds the real
			// height, so the layout call here does not resize again.
			if (contentHeight == 260) {
				contentHeight = iTop;
				layout(0, 0, width, contentHeight);
			}
		}else{
			//view的内容
			View child1 = getChildAt(0);		//背景
			child1.layout(5, 5, 200, 60);
			if (contentHeight == 260) {
				contentHeight = 55;
				layout(0, 0, width, contentHeight);
			}
		}
	}
	
	void populate(int nGameId, int vWidth, int vHeight){
		removeAllViews();
		
		//保存
		gameFilter = nGameId;
		width = vWidth;
		height = vHeight;
		final Context context = GameUtils.getContext();
		
		if(TaskManager.getTaskCount() != 0)
		{	
			int i, iCount = 0;
			String itemID = "";
			for (i = 0; i < TaskManager.getTaskCount(); ++i)
			{
				Task sss = TaskManager.getTask(i);
				
				//判断游戏类型匹配
				boolean bMatch = matchesMode(sss.gameId);
				if(bMatch)
				{
					//过滤特定任务
					if(gameFilter <= 0 || sss.gameId <= 0 || sss.gameId == gameFilter)
					{
						itemID = "task_item";
						int iconIndex = 0;
						// Type 4 shares icon 3; types 1 to 3 and 5 use their own number and types
						// 0 or below use 0, e.g. type 2 loads task_item2.
						if(sss.type == 4)
						{
							iconIndex = 3;
						}else{
							if(sss.type > 0){
								iconIndex = sss.type;
							}
						}
					
						TextView tmText = new TextView(context);
						tmText.setText("");
						tmText.setTextColor(0xFFDFEFFF);
						tmText.setBackgroundResource(GameUtils.getResId("drawable", itemID + iconIndex));
						addView(tmText);
						
						tmText.setTag(sss);
	
						//金豆
						TextView tmText2 = new TextView(context);
						if(sss.type == 0 && sss.gameId == 0 && sss.point == 0)
							tmText2.setText("未知");
						else
							tmText2.setText("" + sss.point);
						
						tmText2.setTextColor(0xFFFFFF00);
						addView(tmText2);
						tmText2.setTag(sss);
						
						//任务信息
						TextView tmText3 = new TextView(context);
						tmText3.setText("" + sss.info);
						tmText3.setTextColor(0xAFFFFFFF);
						tmText3.setTag(sss);
						addView(tmText3);
						
						//完成进度条
						Button confirmButton = new Button(context);
						confirmButton.setBackgroundResource(GameUtils.getResId("drawable", "task_process"));

						addView(confirmButton);
						confirmButton.setTag(sss);
						
						// The fifth child depends on state: cashed tasks show a finished label,
						// completed but unclaimed tasks get the clickable claim button, and the
						// rest show progress.
						if(sss.cash == 1)
						{
							TextView tmText4 = new TextView(context);
							tmText4.setText("  完 成");
							tmText4.setTextSize(20);
							tmText4.setTextColor(0xFFEFEF10);
							addView(tmText4);
						}else if(sss.complete == 1){
							//领取金币
							Button cashButton = new Button(context);
							cashButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_cash"));
							addView(cashButton);
							cashButton.setTag(sss);
							cashButton.setOnClickListener(new TaskItemClickListener(TaskView.this));
						}else{
							//检查类型
							switch(sss.type)
							{
							default:
								// An empty view still fills the fifth slot so the row keeps five
								// children.
								addView(new TextView(context));
								break;
							case 3: case 4: case 5:
								{
									TextView tmText4 = new TextView(context);
									tmText4.setText("   0 / 1");
									tmText4.setTextSize(20);
									tmText4.setTextColor(0xFFEFEF10);
									addView(tmText4);
								}
								break;
							case 1: case 2:
								{	
									//进度文字
									TextView tmText4 = new TextView(context);
									tmText4.setText("  " + sss.curCount + " / " + sss.count);
									tmText4.setTextSize(20);
									tmText4.setTextColor(0xFFEFEF10);
									addView(tmText4);
								}
								break;
							}
						}
						iCount++;
					}
				}
			}
			contentHeight = 260;
			layout(0, 0, width, contentHeight);
		}else{
			//没耗子可涮
			TextView text = new TextView(context);
			text.setText(emptyText);
			text.setTextSize(16);
			text.setTextColor(0xFFABCDEF);
			addView(text);
			
			//范围
			contentHeight = 260;
			layout(0, 0, width, height);
		}
	}

	boolean matchesMode(int gameId)
	{
		// Tasks with gameId 0 match every mode; game type 0 and types other than 1 or 3 accept all
		// games, type 1 only game 1, type 3 games 3, 4 and 8.
		if(gameId == 0)
			return true;
		
		switch(GameClient.gameType)
		{
		case 0:			//返回所有任务
			return true;
		case 1:
			if(gameId == 1)
				return true;
			break;
		case 3:
			if(gameId == 3 || gameId == 4 || gameId == 8)
				return true;
			break;
		default:
			{
				// 此处 gameType 不可能为 1，条件永不成立
				if(GameClient.gameType == 1 && (gameId == 1 || gameId == 3))
					return false;
			}
			return true;
		}
		return false;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutItems();
	}

	/**
	 * Returning true consumes every touch on the list, so it does not reach views underneath.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//focus
		return true;
	}
}
