/*
 * Exercises the shop tab and the prepaid-card recharge through a full app start, each test signing
 * in as its own player so the server's per-account state stays separate. openShopAs waits for the
 * login reply and opens the buy tab. Tests then click product buttons, drive the recharge and card
 * dialogs, and set the pay SDK's next reply with payAnswer before a purchase. Results are read
 * from toasts, dialog visibility, and the client's points and wallet after the server answers.
 */
package com.android.city78;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.huawei.gameservice.sdk.GameServiceSDK;
import com.melveto.AppHarness;
import com.melveto.center.huawei.SplashActivity;

/** The shop and prepaid card, from the center front-end's start. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
	/**
	 * Set by openShopAs. The card tests read points and the wallet from it.
	 */
	private GameClient client;

	/** Starts the app signed in through the Huawei stand-in as a player of its own, and opens the shop tab. */
	private PurchaseView openShopAs(String player) throws Exception {
		GameServiceSDK.playerId = player;
		GameServiceSDK.playerName = player;
		AppHarness.start(SplashActivity.class);
		final GameClient c = GameUtils.getClient();
		assertTrue(AppHarness.runUntil(() -> c.userId > 100 && c.userInfo.userId == c.userId, 15000));
		client = c;
		c.mainView.mainMenuView.buyButton.performClick();
		AppHarness.runFor(100);
		return c.mainView.mainMenuView.buyView;
	}

	private static boolean toastUntil(String text) throws InterruptedException {
		return AppHarness.runUntil(() -> ShadowToast.showedToast(text), 5000);
	}

	/**
	 * Arguments must come in key/value pairs, and an odd count runs past the array on the last
	 * key. The map becomes the reply GameServiceSDK gives to the next pay.
	 */
	private static void payAnswer(String... keysAndValues) {
		Map<String, String> answer = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			answer.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		GameServiceSDK.setNextPayAnswer(answer);
	}

	/**
	 * Opens the card dialog, types the card password and submits. Callers check the answer through
	 * toasts.
	 */
	private static void useCard(PurchaseView shop, String password) {
		shop.buyCardButton.performClick();
		shop.orderView.cardPasswordInput.setText(password);
		shop.orderView.rechargeButton.performClick();
	}

	@Test
	public void everyBuyButtonOpensTheRechargeDialogWithItsProduct() throws Exception {
		PurchaseView shop = openShopAs("shop-buttons");
		RechargeDialog dialog = shop.cardPanel;
		// Each row holds the button, product id, price in yuan and product text. Plain top-ups use
		// the price as the id. VIP cards (301 to 303) and room cards (401, 402) have ids of their
		// own; for example, the monthly card is id 301 at price 12.
		Object[][] items = { { shop.buy1Button, 1, 1, "充值1元，兑换5000金币" }, { shop.buy6Button, 6, 6, "充值6元，兑换30600金币" },
				{ shop.buy12Button, 12, 12, "充值12元，兑换61800金币" }, { shop.buy18Button, 18, 18, "充值18元，兑换100000金币" },
				{ shop.buy30Button, 30, 30, "充值30元，兑换160000金币" }, { shop.buy50Button, 50, 50, "充值50元，兑换270000金币" },
				{ shop.buy98Button, 98, 98, "充值98元，兑换530000金币" }, { shop.buy198Button, 198, 198, "充值198元，兑换1070000金币" },
				{ shop.buy518Button, 518, 518, "充值518元，兑换2850000金币" }, { shop.buyYueButton, 301, 12, "Vip月卡，送10000金币" },
				{ shop.buyJiButton, 302, 30, "Vip季卡，送30000金币" }, { shop.buyNianButton, 303, 108, "Vip年卡，送120000金币" },
				{ shop.buyFang1Button, 401, 1, "2张房卡" }, { shop.buyFang6Button, 402, 6, "12张房卡" } };
		for (Object[] item : items) {
			Button button = (Button) item[0];
			String product = (String) item[3];
			// Each button must sit directly in the shop, have a laid-out width, and end within the
			// shop's height, so none is cut off below.
			assertSame(product, shop, button.getParent());
			assertTrue(product, button.getWidth() > 0 && button.getBottom() <= shop.getHeight());
			button.performClick();
			assertEquals(product, View.VISIBLE, dialog.getVisibility());
			assertEquals(item[1], dialog.getProductId());
			assertEquals(item[2] + "元", dialog.priceText.getText().toString());
			assertEquals(product, dialog.productText.getText().toString());
		}
		dialog.closeButton.performClick();
		assertEquals(View.GONE, dialog.getVisibility());
	}

	@Test
	public void huaweiPayAnswersUnpaidAndTheClientSaysSo() throws Exception {
		PurchaseView shop = openShopAs("shop-pay");
		shop.buyJiButton.performClick();
		// With no payAnswer set, the pay comes back unpaid. The dialog closes first and the error
		// toast follows.
		shop.cardPanel.buyButton.performClick();
		assertEquals(View.GONE, shop.cardPanel.getVisibility());
		assertTrue(toastUntil("支付异常"));
		assertTrue(shop.cardPanel.orderId > 0); // the server's order the pay ran under
		assertFalse(ShadowToast.showedToast("支付成功"));
	}

	@Test
	public void onlyAVerifiedPaySucceedsAndOtherAnswersAreShown() throws Exception {
		PurchaseView shop = openShopAs("shop-pay-answers");
		// The last element of each row is the expected toast, and the rest are the SDK reply's
		// pairs. A success code whose sign the client cannot verify still fails, so the success
		// toast never appears.
		String[][] answers = { { "returnCode", "0", "errMsg", "success", "sign", "Zm9yZ2Vk", "支付验证失败" },
				{ "returnCode", "0", "errMsg", "cancelled", "支付失败" }, { "returnCode", "30002", "支付超时" } };
		for (String[] answer : answers) {
			// copyOf drops the last element, the toast, and leaves only the key/value pairs.
			payAnswer(java.util.Arrays.copyOf(answer, answer.length - 1));
			shop.buy6Button.performClick();
			shop.cardPanel.buyButton.performClick();
			assertTrue(answer[answer.length - 1], toastUntil(answer[answer.length - 1]));
		}
		assertFalse(ShadowToast.showedToast("支付成功"));
	}

	@Test
	public void marketWithoutOnlinePayOnlySaysSo() throws Exception {
		PurchaseView shop = openShopAs("shop-market");
		// Set after the shop is open, so the market is checked when the buy button is clicked: it
		// only shows the toast and the dialog stays shut.
		GameUtils.setGameId(1008);
		shop.buy6Button.performClick();
		assertEquals("亲，该版本不支持在线购买", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, shop.cardPanel.getVisibility());
	}

	@Test
	public void prepaidCardRechargesTheAccount() throws Exception {
		// The card is issued on the server before the start, worth 5000.
		AppHarness.server().issueCard("1700000000000001", 5000);
		PurchaseView shop = openShopAs("shop-card");
		assertSame(shop, shop.buyCardButton.getParent());
		assertTrue(shop.buyCardButton.getWidth() > 0 && shop.buyCardButton.getBottom() <= shop.getHeight());
		shop.buyCardButton.performClick();
		assertEquals(View.VISIBLE, shop.orderView.getVisibility());
		int points = client.points;
		shop.orderView.cardPasswordInput.setText("1700000000000001");
		shop.orderView.rechargeButton.performClick();
		// The card dialog closes at once, before the server's reply toast arrives.
		assertEquals(View.GONE, shop.orderView.getVisibility());
		assertTrue(toastUntil("账号成功充值5000金币"));
		assertEquals(points + 5000, client.points);
	}

	@Test
	public void prepaidCardToTheWalletAndTheAnswersForUsedUnknownAndMistypedCards() throws Exception {
		AppHarness.server().issueCard("1700000000000002", 3000);
		PurchaseView shop = openShopAs("shop-card-answers");
		shop.buyCardButton.performClick();
		// The wallet radio sends the card's value into the wallet: 1000 plus 3000 gives 4000.
		shop.orderView.walletRadio.performClick();
		shop.orderView.cardPasswordInput.setText("1700000000000002");
		shop.orderView.rechargeButton.performClick();
		assertTrue(toastUntil("钱包成功充值3000金币"));
		assertEquals(4000, client.userInfo.walletBalance);

		// The server refuses a card that has been used and a number it never issued, each with its
		// own toast.
		useCard(shop, "1700000000000002");
		assertTrue(toastUntil("异常，该充值卡已被使用"));
		useCard(shop, "1700000000009999");
		assertTrue(toastUntil("异常，该充值卡不存在"));
		// Empty and five-digit inputs are refused by the client, so these toasts are read without
		// waiting.
		useCard(shop, "");
		assertEquals("请输入充值卡密码!", ShadowToast.getTextOfLatestToast());
		useCard(shop, "17000");
		assertEquals("您输入的充值卡不存在", ShadowToast.getTextOfLatestToast());
	}
}
