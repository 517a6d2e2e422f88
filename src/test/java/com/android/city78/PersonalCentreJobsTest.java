/*
 * Drives the personal-centre menu and the wallet through a full app start under Robolectric. Each
 * test signs in under a player name of its own, so what the server keeps per account (profile,
 * password, wallet) never carries over between tests. startAs launches SplashActivity through
 * AppHarness and blocks until the login reply has filled the client's user record. The tests then
 * click real views and wait on the harness loop for server replies, toasts or activities started
 * for a result. withListener finds a button by the class of its click listener, and texts reads
 * the labels a panel shows. Several tests call startAs a second time, which proves a change was
 * kept by the server and not only held by the client.
 */
package com.android.city78;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.huawei.gameservice.sdk.GameServiceSDK;
import com.melveto.AppHarness;
import com.melveto.center.huawei.SplashActivity;

/** The personal centre and wallet, from the center front-end's start. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreJobsTest {
	static {
		// a spinner tells its listener only of a changed selection, as on a phone (the listener re-selects)
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	/**
	 * Set by startAs. The avatar tests read the activities it started for a result through its
	 * shadow.
	 */
	private Activity activity;
	/**
	 * The client of the latest start. loginAccount works on it, so startAs must run before
	 * loginAccount.
	 */
	private GameClient client;

	/** Starts the app signed in through the Huawei stand-in as a player of its own, and waits for its user record. */
	private GameClient startAs(String player) throws Exception {
		// Both fields are static on GameServiceSDK, so a start signs in as whichever player was
		// set last.
		GameServiceSDK.playerId = player;
		GameServiceSDK.playerName = player;
		activity = AppHarness.start(SplashActivity.class);
		final GameClient c = GameUtils.getClient();
		// The login has arrived once userId is above 100 and userInfo carries that same id. The
		// 15-second budget covers the whole splash-to-lobby start.
		assertTrue(AppHarness.runUntil(() -> c.userId > 100 && c.userInfo.userId == c.userId, 15000));
		client = c;
		return c;
	}

	/** Signs in with an account through the login dialog (registered first when asked: the dialog then opens by itself). */
	private void loginAccount(String name, String password, boolean register) throws Exception {
		if (register) {
			// a phone has an android id, which the register packet carries
			Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
			// The register packet carries the md5 of the password, while the dialog below is typed
			// the plain text.
			client.sendUserProfile(name, GameUtils.md5(password), "");
		} else {
			// Without registering, message 101 is what brings the login dialog up. The wait below
			// serves both branches.
			client.sendMessage(101);
		}
		assertTrue(AppHarness.runUntil(() -> client.loginDialog != null && client.loginDialog.isShowing(), 5000));
		((EditText) client.loginDialog.findViewById(GameUtils.getResId("id", "reg_edit_user"))).setText(name);
		((EditText) client.loginDialog.findViewById(GameUtils.getResId("id", "register_edit_pwd"))).setText(password);
		// The old record is kept so the wait can tell a new reply, which is a new object, from the
		// record already held. Matching ids alone would pass at once.
		final SettlePacket before = client.userInfo;
		client.loginDialog.findViewById(GameUtils.getResId("id", "reg_btn_login")).performClick();
		assertTrue(AppHarness.runUntil(() -> client.userInfo != before && client.userInfo.userId == client.userId, 5000));
	}

	/**
	 * Clicks the account tab and lets the loop run for 100 ms before the panel is read. Callers
	 * call this again after a save instead of keeping the panel they had.
	 */
	private MainPanelView openAccountTab() throws Exception {
		client.mainView.mainMenuView.userButton.performClick();
		AppHarness.runFor(100);
		return client.mainView.mainMenuView.userView;
	}

	/**
	 * Returns the first direct child whose click listener is an instance of the given class, or
	 * null if there is none. Only one level is searched, so a button nested in a child group is
	 * never found. The null result is what the market checks assert.
	 */
	private static View withListener(ViewGroup group, Class<?> listener) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			View.OnClickListener l = shadowOf(v).getOnClickListener();
			if (l != null && listener.isInstance(l)) {
				return v;
			}
		}
		return null;
	}

	/**
	 * Collects the text of every direct TextView child in child order. Buttons count too, since
	 * they are TextViews. Nested views are skipped.
	 */
	private static List<String> texts(ViewGroup group) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof TextView) {
				texts.add(((TextView) group.getChildAt(i)).getText().toString());
			}
		}
		return texts;
	}

	/**
	 * Passes if a toast with this text was shown at any time since the last ShadowToast reset, so
	 * an earlier identical toast also satisfies it.
	 */
	private static boolean toastUntil(String text) throws InterruptedException {
		return AppHarness.runUntil(() -> ShadowToast.showedToast(text), 5000);
	}

	@Test
	public void avatarOpensThePersonalCentreAndEachTabShowsItsWindow() throws Exception {
		GameClient c = startAs("personal-tabs");
		MainMenuView menu = c.mainView.mainMenuView;
		assertTrue(AppHarness.runUntil(() -> menu.getVisibility() == View.VISIBLE, 5000)); // the daily login opens the tasks
		// The menu must start visible (see above) so that exit has something to hide.
		menu.exitButton.performClick();
		assertEquals(View.GONE, menu.getVisibility());

		// The avatar click asks for the user record again, so a new userInfo object marks the
		// reply.
		SettlePacket before = c.userInfo;
		c.mainView.avatarView.performClick();
		assertTrue(AppHarness.runUntil(() -> c.userInfo != before, 5000)); // (1,13) asked again
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals(View.VISIBLE, menu.userView.getVisibility());

		// The two arrays pair up by index: tab t must show windows[t] and leave every other window
		// INVISIBLE, not GONE.
		Button[] tabs = { menu.userButton, menu.awardButton, menu.rankButton, menu.buyButton, menu.taskButton,
				menu.msgButton, menu.setButton, menu.helpButton };
		View[] windows = { menu.userView, menu.awardView, menu.rankWeb, menu.buyView, menu.taskScroll, menu.msgWeb,
				menu.settingsView, menu.helpWeb };
		for (int t = 0; t < tabs.length; t++) {
			tabs[t].performClick();
			for (int w = 0; w < windows.length; w++) {
				// The message counts from 1. For example, "tab 3, window 1" means that after
				// rankButton the account window was not invisible.
				assertEquals("tab " + (t + 1) + ", window " + (w + 1), w == t ? View.VISIBLE : View.INVISIBLE,
						windows[w].getVisibility());
			}
		}
	}

	/**
	 * The expected labels are the server's starting values for a new player: 100000 coins, 1000 in
	 * the wallet, level 0 and one card.
	 */
	@Test
	public void accountTabShowsWhatTheServerSent() throws Exception {
		GameClient c = startAs("personal-acct");
		MainPanelView panel = openAccountTab();
		List<String> texts = texts(panel);
		// The whole list is the failure message, so a mismatch prints every label the panel holds.
		assertTrue(texts.toString(), texts.contains("账号：" + c.userId));
		assertTrue(texts.contains("【昵称】：        personal-acct"));
		assertTrue(texts.contains("【金币】：        100000"));
		assertTrue(texts.contains("【钱包】：        1000"));
		assertTrue(texts.contains("【等级】：        Lv.0"));
		assertTrue(texts.contains("【房卡】：        1"));
		assertTrue(texts.contains("【达人币】：        0"));
		// Any ImageView child other than the avatar counts as the VIP icon. The loop ORs this test
		// over all children.
		boolean vipIcon = false;
		for (int i = 0; i < panel.getChildCount(); i++) {
			vipIcon |= panel.getChildAt(i) instanceof ImageView && panel.getChildAt(i) != panel.avatarView;
		}
		assertTrue(vipIcon);
		// the Huawei market (1002) offers no password or security question buttons
		assertNull(withListener(panel, ChangePasswordListener.class));
		assertNull(withListener(panel, SecurityQuestionListener.class));
	}

	@Test
	public void savedProfileComesBackFromTheServer() throws Exception {
		GameClient c = startAs("personal-profile");
		MainPanelView panel = openAccountTab();
		// A new account starts male, so the second start has to report the female choice back from
		// the server.
		assertTrue(panel.maleRadio.isChecked());
		panel.femaleRadio.performClick();
		withListener(panel, SaveInfoListener.class).performClick();
		assertTrue(toastUntil("保存更新用户信息"));

		GameClient again = startAs("personal-profile");
		// The saved female choice comes back as gender 0.
		assertEquals(0, again.userInfo.gender);
		assertTrue(openAccountTab().femaleRadio.isChecked());
	}

	@Test
	public void editableMarketSavesThePhoneAndSkipsUnchangedProfiles() throws Exception {
		startAs("personal-phone");
		// Set after the start but before the tab opens, so the panel that opens is the one for
		// this market, with the phone field and the save button.
		GameUtils.setGameId(1001);
		MainPanelView panel = openAccountTab();
		View save = withListener(panel, SaveInfoListener.class);
		// The reset clears earlier toasts, so the negative check below sees only what this click
		// produced.
		ShadowToast.reset();
		save.performClick(); // nothing changed: nothing is sent
		// A full second with no save toast is the evidence that an unchanged profile sends
		// nothing.
		AppHarness.runFor(1000);
		assertFalse(ShadowToast.showedToast("保存更新用户信息"));

		panel = openAccountTab();
		panel.phoneEdit.setText("13800000017");
		withListener(panel, SaveInfoListener.class).performClick();
		assertTrue(toastUntil("保存更新用户信息"));
		// startAs replaces client, and reading the phone from the new start proves the server
		// stored it.
		assertEquals("13800000017", startAs("personal-phone").userInfo.phone);

		// a later click of the same button, once editing has ended, saves the gender and keeps the phone
		GameUtils.setGameId(1001);
		panel = openAccountTab();
		save = withListener(panel, SaveInfoListener.class);
		// The first click only ends the edit state. The gender flip between the two clicks gives
		// the second click a change to send.
		save.performClick();
		panel.maleRadio.setChecked(!panel.maleRadio.isChecked());
		ShadowToast.reset();
		save.performClick();
		assertTrue(toastUntil("保存更新用户信息"));
		// A save of the gender alone must leave the stored phone as it was.
		assertEquals("13800000017", startAs("personal-phone").userInfo.phone);
	}

	@Test
	public void avatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
		GameClient c = startAs("personal-avatar");
		MainPanelView panel = openAccountTab();
		withListener(panel, ShowCameraListener.class).performClick();
		Dialog dialog = panel.cameraDialog;
		assertTrue(dialog.isShowing());
		ShadowActivity host = shadowOf(activity);

		// The gallery button starts a pick for result with request code 0. The shadow queues the
		// intent instead of launching anything.
		dialog.findViewById(GameUtils.getResId("id", "main_btn_gallery")).performClick();
		ShadowActivity.IntentForResult pick = host.getNextStartedActivityForResult();
		assertEquals(0, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Returning a content URI as the pick's result makes the panel start the crop, which must
		// be the next queued intent.
		host.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/17")));

		ShadowActivity.IntentForResult crop = host.getNextStartedActivityForResult();
		// Request code 2 marks the crop, the same code the camera path uses. The crop asks for an
		// output 60 pixels wide.
		assertEquals(2, crop.requestCode);
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(60, crop.intent.getIntExtra("outputX", 0));
		// The crop result carries the bitmap in the "data" extra. Handling it fills the client's
		// avatarBytes and the dialog's preview background.
		host.receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)));
		assertNotNull(c.avatarBytes);
		assertNotNull(panel.cameraImageView.getBackground());

		dialog.findViewById(GameUtils.getResId("id", "main_btn_camera_save")).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(ShadowToast.showedToast("上传成功，头像将会在审核通过后予以显示"));
		// The harness server keys uploads by path and query. The body is read as ISO-8859-1 so
		// that every byte maps to one char, and the multipart filename header can be searched
		// without a decoding error.
		byte[] stored = AppHarness.server().uploads.get("/UploadLogoTmp?no=1&id=" + c.userId);
		assertNotNull(stored);
		assertTrue(new String(stored, "ISO-8859-1").contains("filename=\"" + c.userId + ".jpg\""));
	}

	@Test
	public void cameraPhotoIsCroppedAndWithoutStorageTheUserIsAskedForIt() throws Exception {
		startAs("personal-camera");
		MainPanelView panel = openAccountTab();
		withListener(panel, ShowCameraListener.class).performClick();
		ShadowActivity host = shadowOf(activity);
		View camera = panel.cameraDialog.findViewById(GameUtils.getResId("id", "main_btn_camera"));

		// With storage mounted, the camera button starts an image capture with code 1. Its result
		// has no data, so the crop that follows must point at the file whose path ends in
		// image/camera.jpg.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		camera.performClick();
		ShadowActivity.IntentForResult shot = host.getNextStartedActivityForResult();
		assertEquals(1, shot.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		host.receiveResult(shot.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = host.getNextStartedActivityForResult();
		assertEquals(2, crop.requestCode);
		assertTrue(crop.intent.getData().getPath().endsWith("image/camera.jpg"));

		// Draining the queue means the null check below proves that the second camera click
		// started nothing.
		while (host.getNextStartedActivityForResult() != null) {
			// what the start left behind
		}
		// With storage removed, the click must only show the insert-card toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		camera.performClick();
		assertNull(host.getNextStartedActivityForResult());
		assertEquals("请插入SD卡", ShadowToast.getTextOfLatestToast());

		// nothing picked: the upload button only closes the dialog
		int uploads = AppHarness.server().uploads.size();
		// The dialog is still open from the earlier click. The upload count taken before and after
		// shows that its save sent no request.
		panel.cameraDialog.findViewById(GameUtils.getResId("id", "main_btn_camera_save")).performClick();
		assertFalse(panel.cameraDialog.isShowing());
		assertEquals(uploads, AppHarness.server().uploads.size());
	}

	@Test
	public void nicknameChangeReachesTheServerAndIsShown() throws Exception {
		GameClient c = startAs("personal-nick");
		MainPanelView panel = openAccountTab();
		withListener(panel, ShowPanelListener.class).performClick();
		NicknameDialog dialog = panel.contentView;
		assertEquals(View.VISIBLE, dialog.getVisibility());

		// A one-character name is refused on the spot, before anything is sent.
		dialog.nameNew.setText("x");
		dialog.okButton.performClick();
		assertEquals("请输入昵称!", ShadowToast.getTextOfLatestToast());

		dialog.nameNew.setText("新昵称17");
		dialog.okButton.performClick();
		// The wait is on userName first, then 200 ms more so the panel's nickname label can catch
		// up.
		assertTrue(AppHarness.runUntil(() -> "新昵称17".equals(c.userName), 5000));
		AppHarness.runFor(200);
		assertTrue(panel.nicknameView.getText().toString().endsWith("新昵称17"));
		assertEquals(View.GONE, dialog.getVisibility());
	}

	@Test
	public void passwordChangeThroughItsJoinedButton() throws Exception {
		startAs("personal-pwd");
		// A named account is registered first, because a platform sign-in has no password of its
		// own (see the next test).
		loginAccount("pwd17user", "secret1", true);
		// The game id is set after the login and before the tab opens, so the panel shows the
		// password button.
		GameUtils.setGameId(1001);
		View button = withListener(openAccountTab(), ChangePasswordListener.class);
		// A positive height proves the button was laid out, not just added.
		assertTrue(button.getHeight() > 0);
		button.performClick();
		Dialog dialog = client.mainView.mainMenuView.userView.passwordDialog;
		((EditText) dialog.findViewById(GameUtils.getResId("id", "old_pwd"))).setText("secret1");
		((EditText) dialog.findViewById(GameUtils.getResId("id", "new_pwd"))).setText("secret22");
		((EditText) dialog.findViewById(GameUtils.getResId("id", "new_pwd2"))).setText("secret22");
		dialog.findViewById(GameUtils.getResId("id", "change_pwd_save")).performClick();
		assertTrue(toastUntil("密码修改成功"));
		// The new password is kept both in the client and in the preference wvgpwd.
		assertEquals("secret22", client.password);
		assertEquals("secret22", GameUtils.getStringPref("wvgpwd", ""));

		loginAccount("pwd17user", "secret22", false); // the server took the new password
	}

	@Test
	public void passwordChecksRefuseBadInputAndTheServerRefusesAWrongOldPassword() throws Exception {
		startAs("personal-pwd-bad");
		GameUtils.setGameId(1001);
		MainPanelView panel = openAccountTab();
		View button = withListener(panel, ChangePasswordListener.class);
		// Each row is the old password, the new one, the repeat, and the expected toast. The toast
		// is read without waiting, so all three rows are refused by the client. An empty old
		// password matches this account's, so rows two and three get past the first check.
		String[][] cases = { { "wrong", "secret22", "secret22", "原始密码输入有误" },
				{ "", "secret22", "secret23", "两次新密码不一致" }, { "", "abc", "abc", "新密码太短，请至少输入6个字符" } };
		for (String[] input : cases) {
			button.performClick();
			Dialog dialog = panel.passwordDialog;
			((EditText) dialog.findViewById(GameUtils.getResId("id", "old_pwd"))).setText(input[0]);
			((EditText) dialog.findViewById(GameUtils.getResId("id", "new_pwd"))).setText(input[1]);
			((EditText) dialog.findViewById(GameUtils.getResId("id", "new_pwd2"))).setText(input[2]);
			dialog.findViewById(GameUtils.getResId("id", "change_pwd_save")).performClick();
			assertEquals(input[3], ShadowToast.getTextOfLatestToast());
			assertTrue(dialog.isShowing());
			// After each click the dialog is looked up again from panel.passwordDialog, never
			// reused from the row before.
			dialog.dismiss();
		}
		// a platform account has no password here: the client's check passes, the server refuses the old one
		button.performClick();
		Dialog dialog = panel.passwordDialog;
		((EditText) dialog.findViewById(GameUtils.getResId("id", "new_pwd"))).setText("secret22");
		((EditText) dialog.findViewById(GameUtils.getResId("id", "new_pwd2"))).setText("secret22");
		dialog.findViewById(GameUtils.getResId("id", "change_pwd_save")).performClick();
		// The only wait is here, because this refusal comes from the server.
		assertTrue(toastUntil("修改密码失败，账号密码错误"));
	}

	@Test
	public void securityQuestionSetThroughItsJoinedButton() throws Exception {
		startAs("personal-quest");
		GameUtils.setGameId(1001);
		MainPanelView panel = openAccountTab();
		View button = withListener(panel, SecurityQuestionListener.class);
		assertTrue(button.getHeight() > 0);
		button.performClick();
		Dialog dialog = panel.passwordDialog;
		((Spinner) dialog.findViewById(GameUtils.getResId("id", "quest_spinner"))).setSelection(2);
		EditText answer = (EditText) dialog.findViewById(GameUtils.getResId("id", "quest_edit_ans"));
		View save = dialog.findViewById(GameUtils.getResId("id", "quest_btn_save"));

		// A one-character answer is refused locally and the dialog stays open.
		answer.setText("x");
		save.performClick();
		assertEquals("密保问题答案太短", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		answer.setText("蓝天");
		save.performClick();
		// A valid answer closes the dialog at once, before the server's success toast arrives.
		assertFalse(dialog.isShowing());
		assertTrue(toastUntil("密保问题设置成功"));
	}

	@Test
	public void withdrawMovesCoinsFromTheWalletIntoTheAccount() throws Exception {
		GameClient c = startAs("personal-take");
		MainPanelView panel = openAccountTab();
		withListener(panel, ShowSecondPanelListener.class).performClick();
		WithdrawDialog dialog = panel.pageView;
		// The dialog is prefilled with the wallet balance, 1000 for a new account.
		assertEquals("1000", dialog.balanceInput.getText().toString());
		int points = c.points;
		dialog.amountInput.setText("400");
		dialog.confirmButton.performClick();
		assertTrue(toastUntil("提取钱包余额成功，提取：400金币"));
		// Withdrawing 400 moves it across: the points rise by 400, and the wallet falls from 1000
		// to 600, which the panel's label shows as well.
		assertEquals(points + 400, c.points);
		assertEquals(600, c.userInfo.walletBalance);
		assertTrue(texts(panel).contains("【钱包】：        600"));

		c.releaseResources(); // the app is closed and started again: the login reports the same coins
		GameClient again = startAs("personal-take");
		assertEquals(points + 400, again.points);
		assertEquals(600, again.userInfo.walletBalance);
	}

	@Test
	public void withdrawRefusesWhatTheWalletCannotCover() throws Exception {
		GameClient c = startAs("personal-take-bad");
		c.mainView.takeButton.performClick(); // the home screen's take button opens the same dialog
		WithdrawDialog dialog = c.mainView.withdrawDialog;
		dialog.amountInput.setText("");
		dialog.confirmButton.performClick();
		assertEquals("请输入提取金额!", ShadowToast.getTextOfLatestToast());
		// 1001 is one over the 1000 balance. 99999999999 is past the int range and is reported as
		// invalid, not as over the balance.
		dialog.amountInput.setText("1001");
		dialog.confirmButton.performClick();
		assertEquals("您输入的提取金额超出了钱包余额", ShadowToast.getTextOfLatestToast());
		dialog.amountInput.setText("99999999999");
		dialog.confirmButton.performClick();
		assertEquals("您输入的金额不合法", ShadowToast.getTextOfLatestToast());

		dialog.amountInput.setText("0"); // the client lets 0 through, the server refuses it
		dialog.confirmButton.performClick();
		// Confirming 10 right after the 0 hits the busy state left by the 0 request, so the client
		// refuses it without sending.
		c.mainView.takeButton.performClick();
		dialog.amountInput.setText("10");
		dialog.confirmButton.performClick();
		assertEquals("您有动作未完成，请稍候再试!", ShadowToast.getTextOfLatestToast());
		assertTrue(toastUntil("提取钱包余额失败，请稍候再试！"));
		// The server's refusal of the 0 clears busy again.
		assertFalse(dialog.busy);
	}
}
