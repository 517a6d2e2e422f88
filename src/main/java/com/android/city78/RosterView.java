/*
 * Keeps one static roster list shared by every instance, filled through addEntry and written to
 * task/roster.dat by saveRoster. onLayout expects the children in roster order, one header per new
 * group id followed by three children per entry, and stacks them in rows 22 pixels apart. While
 * layoutHeight is 260 the view then resizes itself to the measured height.
 */
package com.android.city78;

import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RosterView extends ViewGroup {

	protected static List<RosterEntry> roster = new ArrayList<RosterEntry>();
	int layoutHeight;
	
	/**
	 * Returns early on an empty roster, so the file is left as it was rather than cleared;
	 * otherwise it is cleared and rewritten with every entry, with 96 bytes of buffer reserved per
	 * entry.
	 */
	public static void saveRoster() {
		if(roster.size() < 1)
			return;		
		GameUtils.clearFile("task", "roster.dat");
		PacketBuffer buf = new PacketBuffer(roster.size() * 32 * 3);
		for(int i = 0; i < roster.size(); i++) {
			buf.writeInt(roster.get(i).groupId);
			buf.writeInt(roster.get(i).seatIndex);
			buf.writeString(roster.get(i).name, 20);
			buf.writeString(roster.get(i).account, 20);			
			buf.writeString(roster.get(i).signature, 48);
		}
		try {
			GameUtils.writeFile("task", "roster.dat", buf.getBuffer());
		}
		catch (IOException e) {
			GameUtils.logDebug("Failed to save roster file, size=" + roster.size());
			e.printStackTrace();
		}
	}
	
	public static void addEntry(RosterEntry entry) {
		roster.add(entry);
	}
	
	int contentOffset;

	protected RosterView() {
		super(null);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		contentOffset = 0;
		// With no entries only child 0 is placed, and a view still at height 260 shrinks to 55 to
		// fit it.
		if(roster.size() == 0) {
			View v = getChildAt(0);
			v.layout(5, 5, 200, 50);			
			
			if(layoutHeight == 260) {
				layoutHeight = 55;			
				layout(0, 0, GameUtils.getScreenWidth() - 135, layoutHeight);
			}
			return;
		}
		int w = getWidth(), h = getHeight();
		int y = 2;
		Paint paint = new Paint();
		int lastGroupId = 0;
		paint.setTextSize(16);
		int k = 0;
		for(int i = 0; i < roster.size(); i++) {
			RosterEntry entry = roster.get(i);
			// a header row starts each new group
			if(entry.groupId != lastGroupId) {
				// Groups after the first get an extra 6-pixel gap; lastGroupId starts at 0, so
				// entries with group id 0 get no header.
				if(lastGroupId != 0) {
					y += 6;
				}
				lastGroupId = entry.groupId;
				View v = getChildAt(k++);
				v.layout(0, y, 0 + w, y + 20);
				y += 22;
			}
			// Each entry's three children are a full-width row, a column from x 42 to 162 and a
			// column from 162 to the right edge; one group of two entries puts the header at y 2,
			// the rows at 24 and 46, and ends with y at 68.
			View v = getChildAt(k++);
			View tv1 = getChildAt(k++);
			View tv2 = getChildAt(k++);
			v.layout(0, y, 0 + w, y + 20);
			tv1.layout(42, y, 42 + 120, y + 20);
			tv2.layout(162, y, 162 + w - 162, y + 20);
			y += 22;
		}
		// Storing the measured height means later passes skip this resize unless that height is
		// itself 260.
		if(layoutHeight == 260) {
			layoutHeight = y;
			layout(0, 0, GameUtils.getScreenWidth() - 135, layoutHeight);
		}
	}

}
