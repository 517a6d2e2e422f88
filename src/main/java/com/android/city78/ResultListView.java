/*
 * Holds UserProfile records and shows them as a vertical stack of RedBagView cards, or as a single
 * status line. addRecord only queues data; nothing appears until refresh rebuilds every card from
 * records. updateLevel finds cards through the profile stored as each card's tag.
 */
package com.android.city78;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class ResultListView extends PanelLayout
{
	String emptyMessage = "您还没有获奖的榜单数据；";
    ArrayList<UserProfile> records = new ArrayList<UserProfile>();
    
    /**
     * Places each card 5 px below the current layout height, then re-lays out the list to include
     * it, so cards stack downward. 字牌 cards are 210 px tall, the others 180.
     */
    private void addRecordView(UserProfile record, MainPanel parent){
    	int layoutY = getLayoutHeight();
    	int contentWidth = getContentWidth();
    	int gameHeight = record.nickname.contains("字牌")?210:180;
		RedBagView mView = new RedBagView(getHostContext(), parent, contentWidth, gameHeight, record);    	
		addViewAt(mView, 0, layoutY+5, contentWidth, mView.getLayoutHeight());
		mView.setTag(record);
		layout(0, 0, contentWidth, mView.getLayoutHeight()+layoutY+5);
    }
    
    public ResultListView(Context context)
    {
    	super(context);
    	showStatus(0);
    }
    
    public void showStatus(int type){
    	// clearViews also empties records, so showing a status drops any queued records.
    	clearViews();
    	// 加载数据中
		if(type==1){
			addStyledTextAt("正在加载数据，请稍候...", 16, 0xffabcdef, 5, 5, 300, 22);
		}else{// 暂无数据
			addStyledTextAt(emptyMessage, 16, 0xffabcdef, 5, 5, 300, 22);
		}		
		layout(0, 0, getContentWidth(), 25);
    }
    
    public void updateLevel(int uid, int level)
    {
        int count = getChildCount();
    	// Status text has no UserProfile tag and is skipped; every card with a matching userId is
    	// updated.
    	for (int idx = 0; idx < count; ++idx) {
            View view = getChildAt(idx);
            if((view.getTag() instanceof UserProfile) && ((UserProfile)view.getTag()).userId==uid ){
            	RedBagView rbView = (RedBagView)getChildAt(idx);
            	rbView.setLevel(level);
            }
        }
    }
        
    public void refresh(MainPanel parent){
    	
    	// 如果当前人数为零，则显示提示信息
    	if(records.size() <= 0){
    		showStatus(0);
    	}else{
    		
    		// 移除所有子控件
    		removeAllViews();
    		
    		// 重置高度
    		layout(0, 0, getContentWidth(), 0);
    		
	    	// 添加中奖用户区域
	    	for(int i=0;i<records.size();i++){
	    		addRecordView(records.get(i), parent);
	    	}
    	}
    }
    
    public void addRecord(UserProfile p){
    	records.add(p);
    }
        
    public void clearViews()
    {
    	records.clear();
        removeAllViews();
    }

    protected void onLayout(boolean flag, int i, int j, int k, int l)
    {
    }

    public boolean onTouchEvent(MotionEvent motionevent)
    {
        return true;
    }
}
