/*
 * Handles a task row's claim button. If connectIfNeeded returns true, only a toast appears. A task
 * with type, gameId and point all 0 switches to main-menu tab 1; any other claims its reward and
 * hides the button.
 */
package com.android.city78;

import android.view.View;

class TaskItemClickListener implements View.OnClickListener {
	final TaskView taskView;

	TaskItemClickListener(TaskView taskview) {
		this.taskView = taskview;
	}

	public void onClick(View v) {
		if (GameUtils.getClient().connectIfNeeded()) {
			GameUtils.showToast("网络链接失败，请稍候再试！");
			return;
		}
		
		//检查任务
		Task sss = (Task) v.getTag();
		if(sss.type == 0 && sss.gameId == 0 && sss.point == 0)
		{
			GameUtils.getClient().mainView.menuView.hide();
			GameUtils.getClient().mainView.refreshInfo();
			GameUtils.getClient().mainView.mainMenuView.hideCentered();
			GameUtils.getClient().mainView.mainMenuView.selectTab(1);
		}else{
			
			//计算金币
			taskView.claimReward(v.getTag());
			v.setVisibility(View.GONE); 
		}
	}
}
