/*
 * Lists a room's desks in a scroll view and hosts the password dialog for entering one. DeskItems
 * come and go through addDesk and removeDesk. updateSeat, onDeskStart and onDeskIdle route room
 * events to the desk whose deskId matches, and getDeskPassword reads a desk's password back. Both
 * header buttons use a RoomWindowClickListener, and onDraw paints a header strip with the room
 * name.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

public class DeskPanel extends ViewGroup{
	
	public Context context;
	public PlaceholderGroup mainPanel;
	public TablePasswordDialog subPanel;	
	public PanelLayout content;
	public ScrollView scrollView;
	public Button leftButton;
	public Button closeButton;
	
	public void hide(){
		
		// (H - 180) / 2 - (H - 280) / 2 with screen height H; H = 800 gives 310 - 260 = 50. The
		// same offset places the dialog in showEnterDialog.
		int centerY = (GameUtils.getScreenHeight() - 180) / 2 - (GameUtils.getScreenHeight() - 280) / 2;
		// Open child panels are hidden along with the panel itself.
		if (mainPanel != null && mainPanel.isShown())
			GameUtils.hideView(mainPanel, 40, centerY);
		if (subPanel != null && subPanel.isShown())
			GameUtils.hideView(subPanel, 40, centerY);
		GameUtils.hideView(this, 40, centerY);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b){
		
		// Children get fixed pixel bounds regardless of the panel's own size.
		scrollView.layout(4, 36, 322, 286);
		leftButton.layout(196, 11, 276, 39);
		closeButton.layout(283, 11, 311, 39);
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		
		super.onDraw(canvas);
		
		Paint paint = new Paint();
		paint.setColor(0x3F123456);
		RectF rect = new RectF(8, 11, 314, 39);
		canvas.drawRoundRect(rect, 8, 8, paint);
		
		paint.setTextSize(16);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		// Relies on data being set, which the constructor does before any draw.
		canvas.drawText(data.roomInfo.roomName, 12, 31, paint);
	}
	
	public RoomConnection data;
	
	public DeskPanel(Context context, RoomConnection data){
		
		super(context);
		this.context = context;
		this.data = data;
		// A ViewGroup skips onDraw by default, so drawing is switched on for the header.
		setWillNotDraw(false);
		setBackgroundResource(GameUtils.getResId("drawable", "box_blue"));
		content = new PanelLayout(context);
		scrollView = new ScrollView(context);
		scrollView.addView(content);
		addView(scrollView);
		leftButton = new Button(context);
		leftButton.setText("快速坐下");
		leftButton.setOnClickListener(new RoomWindowClickListener(this));
		addView(leftButton);
		closeButton = new Button(context);
		closeButton.setText("X");
		closeButton.setOnClickListener(new RoomWindowClickListener(this));
		addView(closeButton);
	}

	public int removeDesk(int no){
		
		// Every child of content is cast to DeskItem, so content must hold only desks; returns the
		// removed desk's deskId, or -1 when no desk has that number.
		for (int i = 0; i < content.getChildCount(); i++){
			
			DeskItem desk = (DeskItem) content.getChildAt(i);
			if (desk.deskNo == no){ 
				// content is detached from the scroll view while it changes, then re-added once
				// its bounds match the new content height.
				scrollView.removeView(content);
				content.removeView(desk);
				content.layout(0, 0, desk.getDeskWidth(), content.getContentHeight());
				scrollView.addView(content);
				return desk.deskId;
			}
		}
		
		return -1;
	}
	
	public void updateSeat(int uid, int deskId, int seat, int act, SeatData data){
		
		for (int i = 0; i < content.getChildCount(); i++){
			
			DeskItem desk = (DeskItem) content.getChildAt(i);
			if (desk.deskId == deskId){

				// Only the first desk with a matching deskId is updated.
				desk.updateSeat(uid, deskId, seat, act, data);
				break;
			}
		}
	}
	
	public void showEnterDialog(int deskId, int seat, String deskName, String password){
		
		// Any earlier dialog is hidden and removed, so at most one exists at a time.
		if (subPanel != null) {
			subPanel.setVisibility(GONE);
			removeView(subPanel);
		}
		
		int centerY = (GameUtils.getScreenHeight() - 180) / 2 - (GameUtils.getScreenHeight() - 280) / 2;
		if (mainPanel != null && mainPanel.isShown())
			GameUtils.hideView(mainPanel, 40, centerY);
		 
		subPanel = new TablePasswordDialog(context, data, deskId, seat, deskName, password);
		// A 240×180 dialog at x 40, using the same vertical offset as hide.
		subPanel.layout(40, centerY, 280, centerY + 180);
		addView(subPanel);
		GameUtils.showView(subPanel, 40, centerY);
	}
	
	public void addDesk(DeskItem desk){
		
		scrollView.removeView(content);
		// Desk height plus 20 px of spacing; content is resized to its new total height before it
		// goes back into the scroll view.
		desk.layout(0, 0, 320, desk.getDeskHeight() + 20);
		content.addAndRelayout(desk);
		content.layout(0, 0, 320, content.getContentHeight());
		scrollView.addView(content);
	}
	
	public String getDeskPassword(int deskId){
		
		for (int i = 0; i < content.getChildCount(); i++){
			
			DeskItem desk = (DeskItem) content.getChildAt(i);
			if (desk.deskId == deskId){
				// Returns null both when no desk matches and when the match has an empty or null
				// password.
				if (desk.password != null && desk.password.length() > 0)
					return desk.password;
				break;
			}
		}
		return null;
	}
	
	/**
	 * Marks the matching desk as playing; onDeskIdle reverses it.
	 */
	public void onDeskStart(int deskId){
		
		for (int i = 0; i < content.getChildCount(); i++){
			
			DeskItem desk = (DeskItem) content.getChildAt(i);
			if (desk.deskId == deskId){
				desk.startGame();
				break;
			}
		}
	}
	
	public void onDeskIdle(int deskId){
		
		for (int i = 0; i < content.getChildCount(); i++){
			
			DeskItem desk = (DeskItem) content.getChildAt(i);
			if (desk.deskId == deskId){
				desk.endGame();
				break;
			}
		}
	}
}
