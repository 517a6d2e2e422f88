/*
 * Builds the splash-screen footer: an agent-specific background, a slogan line and, unless
 * GameUtils.getMarketId() returns 1008, a licence line and a publisher line chosen per game. The
 * constructor and onLayout test the same market id, so onLayout positions exactly the 1 or 3
 * children that were added. The view also consumes every touch.
 */
package com.android.city78;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashFooterView extends ViewGroup {
	String[] slogans =
	{
			"抑制不良游戏 拒绝盗版游戏 注意自我保护 谨防受骗上当; 适度游戏益脑 沉迷游戏伤身 合理安排时间 享受健康生活"
	};

	String[] icpLicenses =
	{
			"ICP证：粤B2-20150517 粤网文〔2015〕1483-206号 文网游备字〔2017〕Ｍ-CBG 0292号 新广出审[2017]3031号",
			"ICP证：粤B2-20150517 粤网文〔2015〕1483-206号 文网游备字〔2017〕Ｍ-CBG 0009号 新广出审[2017]1739号",
			"ICP证：粤B2-20150517 粤网文〔2015〕1483-206号 文网游备字〔2017〕Ｍ-CBG 0113号 新广出审[2017]3682号",
			"ICP证：粤B2-20150517 粤网文〔2015〕1483-206号 文网游备字〔2017〕Ｍ-CBG 0292号 新广出审[2017]3031号"
	};

	String[] publisherLines =
	{
			"ISBN 978-7-7979-6436-4  出版单位：示例发行机构  著作权人：样本游戏工作室",
			"ISBN 978-7-7979-5279-8  出版单位：示例发行机构  著作权人：样本游戏工作室",
			"ISBN 978-7-7979-7202-4  出版单位：示例发行机构  著作权人：样本游戏工作室",
			"ISBN 978-7-7979-6436-4  出版单位：示例发行机构  著作权人：样本游戏工作室"
	};

	public SplashFooterView(Context context, String gameName, String agentId)
	{
		super(context);

		// Unknown game names fall back to index 0, the same entry as "Dezhou"; the index selects
		// from the two four-entry arrays.
		int index = 0;

		if (gameName.equals("Dezhou"))
		{
			index = 0;
		}
		else if (gameName.equals("Majiang"))
		{
			index = 1;
		}
		else if (gameName.equals("Zipai"))
		{
			index = 2;
		}
		else if (gameName.equals("City78"))
		{
			index = 3;
		}

		setBackgroundResource(GameUtils.getResourceIdForAgent(agentId, context.getResources(), "drawable", "splashback"));

		for (int j = 0; j < 1; j ++)
		{
			TextView sniffingText = new TextView(context);
			sniffingText.setText(slogans[j]);
			sniffingText.setTextSize(9.0f);
			sniffingText.setGravity(Gravity.CENTER_HORIZONTAL);
			sniffingText.setTextColor(0x8fdfefff);
			addView(sniffingText);
		}

		if (GameUtils.getMarketId() != 1008)
		{
			TextView icpLicense = new TextView(context);
			icpLicense.setText(icpLicenses[index]);
			icpLicense.setTextSize(9.0f);
			icpLicense.setGravity(Gravity.CENTER_HORIZONTAL);
			icpLicense.setTextColor(0x8fdfefff);
			addView(icpLicense);

			TextView birthLocalLicense = new TextView(context);
			birthLocalLicense.setText(publisherLines[index]);
			birthLocalLicense.setTextSize(9.0f);
			birthLocalLicense.setGravity(Gravity.CENTER_HORIZONTAL);
			birthLocalLicense.setTextColor(0x8fdfefff);
			addView(birthLocalLicense);
		}
	}

	@Override
	protected void onLayout(boolean b, int i, int i1, int i2, int i3)
	{
		// Lines are stacked 14px apart, starting 46px (three lines) or 20px (one line) above the
		// bottom, e.g. height 800 gives tops 754, 768 and 782. Each box is a full view height
		// tall, so it reaches past the bottom edge.
		int viewWidth = getWidth() - 10;
		int viewHeight = getHeight();
		int left = 0;
		int top;
		int n;
		if (GameUtils.getMarketId() == 1008) {
			n = 1;
			top = getHeight() - 20;
		} else {
			n = 3;
			top = getHeight() - 46;
		}
		for (int k = 0; k < n; k = 1 + k)
		{
			int right = left + viewWidth;
			int bottom = top + viewHeight;
			View v = getChildAt(k);
			v.layout(left, top, right, bottom);
			top += 14;
		}
	}

	/**
	 * Returns true for every action, so touches on the footer are consumed here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent)
	{
		switch(motionEvent.getAction())
		{

		}
		return true;
	}
}
