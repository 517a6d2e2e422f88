/*
 * Robolectric tests that drive the center front-end's account flows through its real views and
 * dialogs, then wait on AppHarness until client fields or the latest toast match. Each test begins
 * with start(), which sets the platform player on GameServiceSDK's static fields, launches
 * SplashActivity and waits for the automatic sign-in. login builds on openLoginDialog, type and
 * click. click resets ShadowToast before each press, so toastIs matches only the toast that press
 * caused. Tests that change static fields (appTag, playerName) restore them in finally, so later
 * tests see the usual values.
 */
package com.android.city78;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.widget.AbsSpinner;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.huawei.gameservice.sdk.GameServiceSDK;
import com.melveto.AppHarness;
import com.melveto.center.huawei.SplashActivity;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs from the center front-end's start: connect, log in
 * again from a saved account, log in / register / reset from the login dialog, the login page's
 * third-party buttons, log out and exit.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/** Starts the center front-end; it signs in with the platform (the Huawei stand-in's player) on its own. */
	static GameClient start() throws Exception {
		// Must be set before the launch: the wait below compares client.userName with playerName,
		// and the platform sign-in reports these values.
		GameServiceSDK.playerName = "acctHuawei";
		GameServiceSDK.playerId = "15000001";
		// a phone has an android id (the register packet carries a device id made from it)
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5a1f0c3e2b7d9e41");
		// AppHarness.start launches the activity, and GameUtils.getClient then returns the client
		// that launch built.
		AppHarness.start(SplashActivity.class);
		GameClient client = GameUtils.getClient();
		// Both conditions are needed. The name shows the platform login finished, and the hidden
		// login page shows the lobby replaced it. The wait gives up after 8000 ms, and the
		// assertTrue then fails.
		assertTrue(AppHarness.runUntil(() -> GameServiceSDK.playerName.equals(client.userName)
				&& client.mainView.loginView.getVisibility() == View.GONE, 8000));
		return client;
	}

	/** The menu's "注销登录" button. */
	static void logOut(GameClient client) throws Exception {
		// The menu's first child is the log-out entry. runFor(100) lets the work posted by the
		// click run before callers check the login page.
		client.mainView.menuView.getChildAt(0).performClick();
		AppHarness.runFor(100);
	}

	/** The login page's own account button (built with its listener; added only for market 1008). */
	static Dialog openLoginDialog(GameClient client) throws Exception {
		// The previous dialog is kept so the wait can tell a newly built dialog from the old one
		// still showing.
		Dialog before = client.loginDialog;
		client.mainView.loginView.cityLoginButton.performClick();
		assertTrue(AppHarness.runUntil(() -> client.loginDialog != before && client.loginDialog.isShowing(), 1000));
		return client.loginDialog;
	}

	static void login(GameClient client, String name, String password) throws Exception {
		Dialog dialog = openLoginDialog(client);
		type(dialog, "reg_edit_user", name);
		type(dialog, "register_edit_pwd", password);
		click(dialog, "reg_btn_login");
	}

	/**
	 * Polls for up to 3 s because the toast may come only after a server reply. It needs click's
	 * ShadowToast.reset, or an earlier toast with the same text would match at once.
	 */
	static boolean toastIs(String text) throws InterruptedException {
		return AppHarness.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 3000);
	}

	/** Registers through the login dialog's register button and the register dialog. */
	static void register(GameClient client, String name, String password) throws Exception {
		// An empty QQ number is typed, so only the QQ field differs from the four-argument form.
		register(client, name, password, "");
	}

	/**
	 * Afterwards client.loginDialog is the dialog reopened for the new account. Callers type into
	 * it directly without opening it again.
	 */
	static void register(GameClient client, String name, String password, String qq) throws Exception {
		openLoginDialog(client);
		click(client.loginDialog, "button_register");
		Dialog reg = client.registerDialog;
		assertTrue(reg.isShowing());
		type(reg, "reg_edit_user", name);
		type(reg, "register_edit_pwd", password);
		type(reg, "register_edit_pwd2", password);
		type(reg, "register_edit_qq", qq);
		((CheckBox) view(reg, "reg_cb_agree")).setChecked(true);
		// The agreement box has just been ticked. Without it the dialog refuses with the terms
		// toast, as the last case in registerDialogChecksItsFieldsAndRefusesATakenName shows.
		click(reg, "button_reg");
		assertTrue(toastIs("【" + name + "】注册成功!"));
	}

	static View view(Dialog dialog, String id) {
		// Ids are resolved by name through GameUtils.getResId. An id the dialog lacks yields null
		// here, and the caller's cast or click then fails.
		return dialog.findViewById(GameUtils.getResId("id", id));
	}

	static void type(Dialog dialog, String id, String text) {
		((EditText) view(dialog, id)).setText(text);
	}

	static void click(Dialog dialog, String id) throws InterruptedException {
		// Resetting before the press leaves only this click's toast as the latest. The 100 ms run
		// lets handlers posted by the click finish.
		ShadowToast.reset();
		view(dialog, id).performClick();
		AppHarness.runFor(100);
	}

	@Test
	public void startConnectsAndLogsInAgainFromTheSavedAccount() throws Exception {
		// The first client must be connected before any register or login packet can go out.
		GameClient first = start();
		assertTrue(first.connected);
		register(first, "acctSaved", "secret1");
		Dialog dialog = first.loginDialog;
		type(dialog, "reg_edit_user", "acctSaved");
		type(dialog, "register_edit_pwd", "secret1");
		((CheckBox) view(dialog, "login_cb_auto")).setChecked(true);
		// The auto-login box was ticked just above. That makes the client store the account, which
		// the restarted client uses on connect.
		click(dialog, "reg_btn_login");
		assertTrue(AppHarness.runUntil(() -> "acctSaved".equals(first.userName), 3000));
		// The server-side id of the saved account. The restarted client must reach the same id
		// without the dialog being used.
		int savedId = first.userId;

		// the app closes and starts again: msg 61 sends the saved account's login on connect
		first.releaseResources();
		AppHarness.start(SplashActivity.class);
		GameClient again = GameUtils.getClient();
		assertNotEquals(first, again);
		assertTrue(AppHarness.runUntil(() -> again.userId == savedId && "acctSaved".equals(again.userName), 3000));
		// The saved name is kept in the "wvguser" preference, which outlives the released client.
		assertEquals("acctSaved", GameUtils.getStringPref("wvguser", ""));
	}

	@Test
	public void startWithoutTheServerShowsTheNetworkFailure() throws Exception {
		// appTag serves as the server host here. It is pointed at an address with no listener and
		// restored in finally so later tests connect again.
		String host = GameClient.appTag;
		GameClient.appTag = "127.0.0.254"; // nothing listens there
		try {
			AppHarness.start(SplashActivity.class);
			GameClient client = GameUtils.getClient();
			assertTrue(toastIs("网络链接失败，请检查网络后再试！"));
			assertFalse(client.connected);

			// the login dialog's button refuses while not connected, and keeps the dialog open
			login(client, "acctOffline", "secret1");
			assertTrue(toastIs("网络链接失败，请检查网络后再试！"));
			assertTrue(client.loginDialog.isShowing());
			assertTrue(client.userId <= 0);
		} finally {
			GameClient.appTag = host;
		}
	}

	/** An account registered through the client logs in, a wrong password is refused. */
	@Test
	public void accountLoginOpensTheLobbyWithNameAndCoinsAndAWrongPasswordIsRefused() throws Exception {
		GameClient client = start();
		register(client, "acctLogin", "secret1");
		// After log-out the client still holds the platform account's id. The wrong-password
		// attempt must leave it unchanged.
		logOut(client);
		int platformId = client.userId;

		login(client, "acctLogin", "wrong12");
		assertTrue(toastIs("【acctLogin】登录密码不正确"));
		// A refused login changes neither the id nor the page, so the login page stays visible.
		assertEquals(platformId, client.userId);
		assertEquals(View.VISIBLE, client.mainView.loginView.getVisibility());

		login(client, "acctLogin", "secret1");
		assertTrue(AppHarness.runUntil(() -> client.mainView.loginView.getVisibility() == View.GONE, 3000));
		assertNotEquals(platformId, client.userId);
		assertEquals("acctLogin", client.userName);
		assertEquals("acctLogin", client.mainView.nameText.getText().toString());
		// The lobby shows name and coins as text taken from the new account's profile, not from
		// the platform player.
		assertEquals("100000", client.mainView.goldText.getText().toString());
	}

	@Test
	public void accountLoginRefusalsShowTheClientsOwnMessages() throws Exception {
		GameClient client = start();
		register(client, "acctRefused", "secret1");
		// Server refusals name the account in the toast. An empty name gives the unknown-user text
		// with empty brackets, and an empty password the wrong-password text.
		login(client, "acctNobody", "secret1");
		assertTrue(toastIs("不存在的用户【acctNobody】"));
		login(client, "", "secret1");
		assertTrue(toastIs("不存在的用户【】"));
		login(client, "acctRefused", "");
		assertTrue(toastIs("【acctRefused】登录密码不正确"));

		// The name has 24 characters, more than the limit stated in the toast. It is refused with
		// the login dialog left open.
		login(client, "acctNameLongerThanTwenty", "secret1");
		assertTrue(toastIs("用户名称太长，不超过10个汉字"));
		assertTrue(client.loginDialog.isShowing());
	}

	/** The QQ number given is longer than its 20-byte field: it is cut to the field, and the password after it stays as typed. */
	@Test
	public void registerFromTheLoginDialogThenTheNewAccountLogsIn() throws Exception {
		GameClient client = start();
		register(client, "acctNew", "secret1", "1234567890".repeat(6));
		// msg 101 opens the login dialog again for the new account
		assertTrue(client.loginDialog.isShowing());
		assertFalse(client.registerDialog.isShowing());

		// The platform account's id, which the new account's login must replace.
		int platformId = client.userId;
		login(client, "acctNew", "secret1");
		// userInfo.userId equal to userId shows the profile for the new account has arrived, not
		// only the login reply.
		assertTrue(AppHarness.runUntil(() -> "acctNew".equals(client.userName) && client.userId != platformId && client.userInfo.userId == client.userId, 3000));
	}

	@Test
	public void registerDialogChecksItsFieldsAndRefusesATakenName() throws Exception {
		GameClient client = start();
		register(client, "acctTaken", "secret1");
		click(client.loginDialog, "button_register");
		Dialog reg = client.registerDialog;
		// Each row gives name, password, repeated password and expected toast. The rows are
		// ordered so each passes the earlier checks and fails the next one: empty name, one-letter
		// name, five-character password, mismatch, then the agreement box left unticked. The
		// dialog must stay open after each.
		String[][] cases = {
			{ "", "secret1", "secret1", "请您输入要申请的账号昵称" },
			{ "a", "secret1", "secret1", "您申请的账号昵称太短，请重新输入" },
			{ "acctShort", "12345", "12345", "您的密码太短，请重新输入" },
			{ "acctShort", "secret1", "secret2", "前后密码不一致，请重新确认" },
			{ "acctShort", "secret1", "secret1", "请选择<同意相关服务条款>，详情参见<帮助中心>" },
		};
		for (String[] c : cases) {
			type(reg, "reg_edit_user", c[0]);
			type(reg, "register_edit_pwd", c[1]);
			type(reg, "register_edit_pwd2", c[2]);
			click(reg, "button_reg");
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
			assertTrue(reg.isShowing());
		}
		// The back button closes the register dialog without registering.
		click(reg, "button_back");
		assertFalse(reg.isShowing());

		// A fresh register dialog is needed because the old one was closed. client.registerDialog
		// is read again after the click.
		openLoginDialog(client);
		click(client.loginDialog, "button_register");
		reg = client.registerDialog;
		type(reg, "reg_edit_user", "acctTaken");
		type(reg, "register_edit_pwd", "secret1");
		type(reg, "register_edit_pwd2", "secret1");
		((CheckBox) view(reg, "reg_cb_agree")).setChecked(true);
		click(reg, "button_reg");
		assertTrue(toastIs("【acctTaken】注册失败!"));
	}

	/**
	 * A spinner as on the phone: selecting the selected item again tells no listener. (Robolectric's
	 * own shadow calls the listener on every setSelection, and the question lists' listeners select
	 * again what they are told, so they would call each other for ever.)
	 */
	@Implements(AbsSpinner.class)
	public static class PhoneSpinner extends ShadowAbsSpinner {
		/**
		 * Robolectric fills this with the spinner that the shadow stands for.
		 */
		@RealObject
		AbsSpinner spinner;

		/**
		 * Replaces the shadow's setSelection so a repeat selection no longer calls the question
		 * lists' listeners back and forth.
		 */
		@Implementation
		@Override
		protected void setSelection(int position) {
			// The @Direct reflector calls AbsSpinner's own setSelection, skipping every shadow.
			Reflector.reflector(SpinnerReflector.class, spinner).setSelection(position);
		}
	}

	@ForType(AbsSpinner.class)
	interface SpinnerReflector {
		@Direct
		void setSelection(int position);
	}

	/** Sets the security question through the profile panel's question dialog (its listener). */
	static void setQuestion(GameClient client, String question, String answer) throws Exception {
		// The question dialog needs the signed-in account's profile, so the test waits until
		// userInfo belongs to the current user.
		assertTrue(AppHarness.runUntil(() -> client.userInfo.userId == client.userId, 3000));
		MainPanelView panel = client.mainView.mainMenuView.userView;
		// The listener is called directly with null as its view instead of clicking a view on the
		// panel.
		new SecurityQuestionListener(panel).onClick(null);
		select(panel.questionSpinner, question);
		((EditText) panel.passwordDialog.findViewById(GameUtils.getResId("id", "quest_edit_ans"))).setText(answer);
		ShadowToast.reset();
		panel.passwordDialog.findViewById(GameUtils.getResId("id", "quest_btn_save")).performClick();
		assertTrue(toastIs("密保问题设置成功"));
	}

	static Dialog openResetDialog(GameClient client, String name) throws Exception {
		Dialog login = openLoginDialog(client);
		type(login, "reg_edit_user", name);
		click(login, "button_get_pwd");
		assertTrue(client.resetDialog.isShowing());
		assertEquals("【" + name + "】重置密码", ((TextView) view(client.resetDialog, "reset_title")).getText().toString());
		return client.resetDialog;
	}

	/** The user picks the question by its text from the spinner's list. */
	static void select(Spinner spinner, String question) {
		// A linear search by item text, so tests name questions as shown rather than by position.
		for (int i = 0; i < spinner.getCount(); i++) {
			if (question.equals(spinner.getItemAtPosition(i).toString())) {
				// Selects without animation. Under PhoneSpinner, choosing the current item again
				// tells no listener.
				spinner.setSelection(i, false);
				return;
			}
		}
		// Fails loudly when the list lacks the text, rather than leaving the spinner on another
		// question.
		throw new AssertionError("no question " + question);
	}

	/**
	 * Fills question, answer and both passwords in that order, then presses reset with the toast
	 * cleared.
	 */
	static void reset(Dialog dialog, String question, String answer, String password, String again) throws Exception {
		select((Spinner) view(dialog, "reset_pwd_quest"), question);
		type(dialog, "reset_edit_ans", answer);
		type(dialog, "reset_edit_pwd", password);
		type(dialog, "reset_edit_pwd2", again);
		click(dialog, "button_reset");
	}

	/**
	 * PhoneSpinner is required because the profile and reset dialogs both select questions.
	 */
	@Test
	@Config(shadows = PhoneSpinner.class)
	public void resetAForgottenPasswordByTheSecurityQuestion() throws Exception {
		GameClient client = start();
		register(client, "acctReset", "oldpass1");
		login(client, "acctReset", "oldpass1");
		assertTrue(AppHarness.runUntil(() -> "acctReset".equals(client.userName), 3000));
		setQuestion(client, "您最喜欢的颜色是？", "墨绿色");
		logOut(client);

		// The right answer under another question is refused. The server matches question and
		// answer together.
		reset(openResetDialog(client, "acctReset"), "您的小学校名是？", "墨绿色", "newpass1", "newpass1"); // another question
		assertTrue(toastIs("修改【acctReset】密码失败，问题答案不对"));
		reset(openResetDialog(client, "acctReset"), "您最喜欢的颜色是？", "墨绿色", "newpass1", "newpass1");
		assertTrue(toastIs("【acctReset】修改密码成功，请牢记您的新密码"));
		assertFalse(client.resetDialog.isShowing());

		// After the reset the old password is refused and only the new one opens the lobby.
		login(client, "acctReset", "oldpass1");
		assertTrue(toastIs("【acctReset】登录密码不正确"));
		login(client, "acctReset", "newpass1");
		assertTrue(AppHarness.runUntil(() -> client.mainView.loginView.getVisibility() == View.GONE, 3000));
		assertEquals("acctReset", client.userName);
	}

	@Test
	@Config(shadows = PhoneSpinner.class)
	public void resetDialogChecksItsFieldsAndTheServersRefusals() throws Exception {
		GameClient client = start();
		register(client, "acctReset2", "oldpass1");
		login(client, "acctReset2", "oldpass1");
		assertTrue(AppHarness.runUntil(() -> "acctReset2".equals(client.userName), 3000));
		setQuestion(client, "您父亲的姓名是？", "my dog");

		Dialog dialog = openResetDialog(client, "acctReset2");
		// Client-side checks in order: an answer of one character, a four-character password, then
		// mismatched passwords. Each keeps the dialog open without contacting the server.
		String[][] cases = {
			{ "x", "newpass1", "newpass1", "问题答案太短" },
			{ "my dog", "new1", "new1", "您的密码太短，请重新输入" },
			{ "my dog", "newpass1", "newpass2", "前后密码不一致，请重新确认" },
		};
		for (String[] c : cases) {
			reset(dialog, "您父亲的姓名是？", c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
			assertTrue(dialog.isShowing());
		}
		// These inputs pass every local check, so the refusal comes from the server comparing the
		// answer.
		reset(dialog, "您父亲的姓名是？", "my cat", "newpass1", "newpass1");
		assertTrue(toastIs("修改【acctReset2】密码失败，问题答案不对"));
		// The reset dialog can be opened for a name that does not exist. The refusal comes only
		// when reset is pressed.
		reset(openResetDialog(client, "acctNoSuchUser"), "您父亲的姓名是？", "my dog", "newpass1", "newpass1");
		assertTrue(toastIs("修改【acctNoSuchUser】密码失败，找不到该用户名"));
		// The reset dialog's back button closes it without sending anything.
		click(openResetDialog(client, "acctReset2"), "button_reset_back");
		assertFalse(client.resetDialog.isShowing());
	}

	@Test
	public void theOtherThirdPartyButtonsDoWhatTheHostBranchDoes() throws Exception {
		// After log-out, userId still holds the platform account's id, which is the baseline for
		// the check below.
		GameClient client = start();
		logOut(client);
		int userId = client.userId;
		// A different platform name means any platform login started by these buttons would change
		// userName and userId.
		GameServiceSDK.playerName = "acctHwOther";
		try {
			LoginView page = client.mainView.loginView;
			// Huawei market: the platform button alone is on the page; QQ, Weixin, guest (and the
			// never-added Weibo) reach host branches that start no login
			assertEquals(View.GONE, page.qqLoginButton.getVisibility());
			// performClick runs each listener even on buttons that are hidden or not added to the
			// page.
			for (View button : new View[] { page.qqLoginButton, page.weixinLoginButton, page.questLoginButton, page.weiboLoginButton }) {
				button.performClick();
			}
			AppHarness.runFor(1000);
			// A full second passes and the id and page are unchanged, so none of the four buttons
			// started a login.
			assertEquals(userId, client.userId);
			assertEquals(View.VISIBLE, page.getVisibility());
		} finally {
			GameServiceSDK.playerName = "acctHuawei";
		}
	}

	@Test
	public void logOutReturnsToTheLoginPage() throws Exception {
		GameClient client = start();
		// The platform float window is shown after sign-in and hidden again by log-out.
		assertTrue(GameServiceSDK.floatWindowShown);
		logOut(client);
		assertEquals(View.VISIBLE, client.mainView.loginView.getVisibility());
		assertTrue(client.mainView.loginView.isShown());
		assertFalse(GameServiceSDK.floatWindowShown);
	}

	@Test
	public void exitAsksThenClosesTheApp() throws Exception {
		GameClient client = start();
		Activity activity = GameClient.activity;
		client.mainView.menuView.exitButton.performClick();
		AppHarness.runFor(100);
		assertTrue(client.exitDialog.isShowing());
		assertEquals("确定要退出游戏吗？", ((TextView) view(client.exitDialog, "msgboxtxt")).getText().toString());
		// click resets toasts and runs posted work, so exitDialog is already cleared when checked
		// below.
		click(client.exitDialog, "msgboxnok");
		assertEquals(null, client.exitDialog);
		assertFalse(activity.isFinishing());

		client.mainView.menuView.exitButton.performClick();
		AppHarness.runFor(100);
		Dialog dialog = client.exitDialog;
		String exit = null;
		// The manager that was active is kept so the finally block can put it back.
		SecurityManager previous = System.getSecurityManager();
		// checkPermission allows everything, so the restore in finally is not blocked. checkExit
		// turns the exit call into an exception carrying its status, which keeps the test JVM
		// alive.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			view(dialog, "msgboxok").performClick();
		} catch (SecurityException e) {
			exit = e.getMessage();
		} finally {
			System.setSecurityManager(previous);
		}
		// Status 0 was requested. The dismiss, the finish and the disconnect all happened before
		// the exit call threw.
		assertEquals("exit 0", exit);
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
		assertFalse(client.connected);
	}
}
