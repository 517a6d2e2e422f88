/*
 * Closes the task list through hidePanel, which ignores an already hidden panel.
 */
package com.android.city78;

import android.view.View;

class TaskListCloseListener implements View.OnClickListener
{
	final TaskListView owner;
	
	TaskListCloseListener(TaskListView wnd)
	{
		this.owner = wnd;
	}
	
	public void onClick(View v)
	{
		owner.hidePanel();
	}
}
