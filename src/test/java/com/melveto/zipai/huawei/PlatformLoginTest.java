package com.melveto.zipai.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.android.city78.GameClient;
import com.android.city78.GameUtils;
import com.huawei.gameservice.sdk.GameServiceSDK;
import com.melveto.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login page's platform button, through this front-end's City78Activity and the Huawei stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlatformLoginTest {

	@Test
	public void platformButtonOnTheLoginPageLogsInToTheGameServer() throws Exception {
		GameServiceSDK.playerName = "HuaweiPlayer";
		GameServiceSDK.playerId = "900000001";
		AppHarness.start(SplashActivity.class);
		GameClient client = GameUtils.getClient();
		// the front-end signs in with the platform on its own at start
		ViewGroup page = client.mainView.loginView;
		// Gives up to 8 s of looper time; the lambda reads the client's fields again on every
		// poll.
		assertTrue(AppHarness.runUntil(() -> "HuaweiPlayer".equals(client.userName) && page.getVisibility() == View.GONE, 8000));
		client.mainView.menuView.getChildAt(0).performClick(); // 注销登录
		AppHarness.runFor(100);
		assertEquals(View.VISIBLE, page.getVisibility());

		GameServiceSDK.playerName = "zipai-hw-button";
		GameServiceSDK.playerId = "9000zipai";
		try {
			View platformButton = null; // the Huawei market's page shows this button alone
			// Fails at the assertEquals when a second visible child turns up, so exactly one
			// button on the page can be visible.
			for (int i = 0; i < page.getChildCount(); i++) {
				if (page.getChildAt(i).getVisibility() == View.VISIBLE) {
					assertEquals(null, platformButton);
					platformButton = page.getChildAt(i);
				}
			}
			int before = client.userId;
			platformButton.performClick();
			assertTrue(AppHarness.runUntil(() -> "zipai-hw-button".equals(client.userName), 3000));
			// The new id must be above 100 and differ from the id of the player who was just
			// logged out.
			assertTrue(client.userId > 100 && client.userId != before);
			assertTrue(AppHarness.runUntil(() -> page.getVisibility() == View.GONE, 1000));
			assertTrue(GameServiceSDK.floatWindowShown);
		} finally {
			GameServiceSDK.playerName = "HuaweiPlayer";
			GameServiceSDK.playerId = "900000001";
		}
	}
}
