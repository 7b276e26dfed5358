/*
 * Drives the account screens through Robolectric against the backend server started by
 * AppTestCase: register and forgotten password with SMS codes, login, the main screen's tiles and
 * update prompt, the user center, personal info, feedback and password change. Helpers fill forms,
 * click past the double-tap guard, and read the next started screen or the latest toast. refusals
 * checks each required field in turn. settings adds a second account with a known old password, so
 * the reset and login-failure paths have a user to work on.
 */
package com.ralnobex.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.example.yikubao.R;
import com.ralnobex.official.activity.AccountSettingActivity;
import com.ralnobex.official.activity.EKBLoginActivity;
import com.ralnobex.official.activity.EKBMainActivity;
import com.ralnobex.official.activity.FeedbackActivity;
import com.ralnobex.official.activity.ForgetPasswordActivity;
import com.ralnobex.official.activity.NewSkuStockInActivity;
import com.ralnobex.official.activity.OldSkuStockInActivity;
import com.ralnobex.official.activity.PersionalInfoActivity;
import com.ralnobex.official.activity.RegisterActivity;
import com.ralnobex.official.activity.ReturnSkuStockInActivity;
import com.ralnobex.official.activity.StockOutActivity;
import com.ralnobex.official.activity.StockOutOrdersActivity;
import com.ralnobex.official.activity.StockQueryActivity;
import com.ralnobex.official.activity.UserCenterActivity;
import com.ralnobex.official.http.object.user.SuggestionRequest;
import com.ralnobex.official.image.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Properties;

import stub.backend.BackendServer;

/** Register, forgot password, main screen, user center and its screens. */
public class AccountJobsTest extends AppTestCase {

	/**
	 * The second account added in settings(); its old password is old111, so the reset test can
	 * check that this password stops working.
	 */
	private static final String PHONE = "13800000001";
	/** The register and forgot-password forms: phone, code, password, password again. */
	private static final int[] FORM = { R.id.edittext_phone_number, R.id.edittext_verification_code,
			R.id.edittext_password, R.id.edittext_password_comfirm };
	@Override
	protected Properties settings() {
		Properties p = super.settings();
		// Keeps admin from the base settings and adds PHONE in the same name:password form.
		p.setProperty("accounts", "admin:123456," + PHONE + ":old111");
		return p;
	}

	/** Starts the stand-in again with another version setting. */
	private void restartServer(String version, String force) {
		// The running server is stopped and a new one is started with the changed settings;
		// ekb.server is set again to its URL, and the same sms stream keeps the codes logged
		// earlier.
		server.stop();
		// Taken from settings() again, so the accounts and the download URL carry over and only
		// the version entries change.
		Properties p = settings();
		p.setProperty("android.version", version);
		p.setProperty("android.force", force);
		server = BackendServer.start(0, p, new PrintStream(sms, true));
		System.setProperty("ekb.server", server.url());
	}

	/** Logs in through the login screen; the main screen's name, or the message shown. */
	private String logIn(String name, String password) {
		EKBLoginActivity login = open(EKBLoginActivity.class);
		type(login, R.id.editTextLoginUsername, name);
		type(login, R.id.editTextLoginPassword, password);
		click(login, R.id.buttonToLogin);
		String next = nextStarted();
		// If login starts no screen, the latest toast is returned instead, for example the
		// server's wrong-password message.
		return next != null ? next : toast();
	}

	/** Asks for an SMS code on the register or forgot screen and types the code that came. */
	private void askCode(Activity screen, String phone) {
		type(screen, R.id.edittext_phone_number, phone);
		click(screen, R.id.button_verification_code_countdown);
		assertEquals(string(R.string.sms_send_already), toast());
		// smsCode takes the last code logged for this phone, so a repeated request uses the newest
		// code.
		type(screen, R.id.edittext_verification_code, smsCode(phone));
	}

	/** Presses the button with each field left empty in turn: the message shows each time. */
	private void refusals(Activity screen, int button, int[] fields, String[] values, int message) {
		// With n fields this clicks n times, each time with exactly one field empty and the rest
		// filled: FORM gives four clicks, the first with an empty phone field.
		for (int empty = 0; empty < fields.length; empty++) {
			for (int i = 0; i < fields.length; i++) {
				type(screen, fields[i], i == empty ? "" : values[i]);
			}
			click(screen, button);
			assertEquals(string(message), toast());
		}
		// The last field, left empty on the final pass, is filled again so every field holds its
		// value for the next step.
		type(screen, fields[fields.length - 1], values[fields.length - 1]);
	}

	private void passwords(Activity screen, String password, String again) {
		type(screen, R.id.edittext_password, password);
		type(screen, R.id.edittext_password_comfirm, again);
	}

	private static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// A dialog that was shown and then dismissed is still the latest one, so it counts as no
		// dialog here.
		return d != null && d.isShowing() ? d : null;
	}

	@Test
	public void registerSendsCodeCountsDownAndOpensMainScreen() {
		EKBLoginActivity login = open(EKBLoginActivity.class);
		click(login, R.id.buttonRegister);
		assertEquals(RegisterActivity.class.getName(), nextStarted());
		RegisterActivity reg = open(RegisterActivity.class);
		TextView codeButton = (TextView) reg.findViewById(R.id.button_verification_code_countdown);
		click(reg, R.id.button_verification_code_countdown);
		// Without a phone number the code request is refused with the empty-phone prompt.
		assertEquals(string(R.string.phonenumber_empty_prompt), toast());

		String phone = "13800000099";
		askCode(reg, phone);
		// One second in, the button is disabled and counting down; after 60 s in total it is
		// enabled again with its first label.
		idle(1000);
		assertFalse(codeButton.isEnabled());
		assertTrue(codeButton.getText().toString().endsWith("秒后可重发"));
		idle(59000);
		assertTrue(codeButton.isEnabled());
		assertEquals(string(R.string.get_verification_code), codeButton.getText().toString());

		refusals(reg, R.id.button_to_register, FORM, new String[] { phone, smsCode(phone), "pw2024", "pw2024" },
				R.string.info_empty_error);
		passwords(reg, "pw2024", "pw2025");
		click(reg, R.id.button_to_register);
		assertEquals(string(R.string.password_different_error), toast());
		// A password mismatch must start no screen.
		assertNull(nextStarted());

		passwords(reg, "pw2024", "pw2024");
		type(reg, R.id.edittext_company_name, "张记布行");
		click(reg, R.id.button_to_register);
		assertEquals(EKBMainActivity.class.getName(), nextStarted());
		assertTrue(reg.isFinishing());
		assertTrue(signedIn());

		// the new user's profile loads from the server, though only login stores the user
		PersionalInfoActivity info = open(PersionalInfoActivity.class);
		assertEquals("0", text(info, R.id.edittext_childern_users_count_pi));
		assertEquals("张记布行", text(info, R.id.edittext_company_name_pi));
		click(info, R.id.buttonUpdateUserInfo);
		assertEquals(string(R.string.save_user_info_no_change_error), toast());
		// Logging in with the new account shows that the server stored the registration.
		assertEquals(EKBMainActivity.class.getName(), logIn(phone, "pw2024"));
	}

	@Test
	public void forgotPasswordResetsItAndNewOneLogsIn() {
		EKBLoginActivity login = open(EKBLoginActivity.class);
		click(login, R.id.buttonForgetPassword);
		assertEquals(ForgetPasswordActivity.class.getName(), nextStarted());
		ForgetPasswordActivity forgot = open(ForgetPasswordActivity.class);
		askCode(forgot, PHONE);
		refusals(forgot, R.id.buttonToResetPWD, FORM, new String[] { PHONE, smsCode(PHONE), "new222", "new222" },
				R.string.info_empty_error);
		passwords(forgot, "new222", "new223");
		click(forgot, R.id.buttonToResetPWD);
		assertEquals(string(R.string.password_different_error), toast());

		passwords(forgot, "new222", "new222");
		click(forgot, R.id.buttonToResetPWD);
		assertEquals(EKBMainActivity.class.getName(), nextStarted());
		assertTrue(forgot.isFinishing());
		// The old password is now refused with the server's message, and only the new one opens
		// the main screen.
		assertEquals("用户名或密码错误", logIn(PHONE, "old111"));
		assertEquals(EKBMainActivity.class.getName(), logIn(PHONE, "new222"));
	}

	@Test
	public void screensClosedBeforeTheirReplyComesDropIt() {
		ActivityController<EKBLoginActivity> login = Robolectric.buildActivity(EKBLoginActivity.class).setup();
		type(login.get(), R.id.editTextLoginUsername, "admin");
		type(login.get(), R.id.editTextLoginPassword, "123456");
		// Login is clicked and the screen destroyed before idle delivers the reply, so no main
		// screen may start.
		leave(login, R.id.buttonToLogin);
		assertNull(nextStarted());

		ActivityController<ForgetPasswordActivity> forgot = Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
		type(forgot.get(), R.id.edittext_phone_number, PHONE);
		// These steps pass only if handling a reply for a destroyed screen throws nothing; nothing
		// else is asserted.
		leave(forgot, R.id.button_verification_code_countdown);
		ActivityController<RegisterActivity> reg = Robolectric.buildActivity(RegisterActivity.class).setup();
		type(reg.get(), R.id.edittext_phone_number, "13800000099");
		leave(reg, R.id.button_verification_code_countdown);

		signIn();
		leave(Robolectric.buildActivity(PersionalInfoActivity.class));
	}

	@Test
	public void mainScreenTilesOpenTheirScreens() {
		signIn();
		EKBMainActivity main = open(EKBMainActivity.class);
		// The default server version gives no update dialog.
		assertNull(dialog());
		int[] tiles = { R.id.layout_stock_out, R.id.layout_goods_return, R.id.layout_stock,
				R.id.layout_orders, R.id.layout_users };
		Class<?>[] screens = { StockOutActivity.class, ReturnSkuStockInActivity.class,
				StockQueryActivity.class, StockOutOrdersActivity.class, UserCenterActivity.class };
		// tiles and screens are parallel arrays: tile i must start screen i.
		for (int i = 0; i < tiles.length; i++) {
			click(main, tiles[i]);
			assertEquals(screens[i].getName(), nextStarted());
		}
		// The stock-in tile opens a choice dialog instead of a screen; each choice closes it, and
		// cancelling starts nothing.
		click(main, R.id.layout_stock_in);
		dialog().findViewById(R.id.tv_new_stock_in).performClick();
		assertEquals(NewSkuStockInActivity.class.getName(), nextStarted());
		assertNull(dialog());
		click(main, R.id.layout_stock_in);
		dialog().findViewById(R.id.tv_old_stock_in).performClick();
		assertEquals(OldSkuStockInActivity.class.getName(), nextStarted());
		click(main, R.id.layout_stock_in);
		dialog().findViewById(R.id.tv_stock_in_cancel).performClick();
		assertNull(dialog());
		assertNull(nextStarted());
	}

	@Test
	public void newerVersionOffersUpdateAndForcesItWhenServerSaysTrue() {
		restartServer("3.0.0.1", "false");
		EKBMainActivity main = open(EKBMainActivity.class);
		Dialog offer = dialog();
		assertEquals(string(R.string.update_can_update_prompt),
				((TextView) offer.findViewById(R.id.tv_titile)).getText().toString());
		offer.findViewById(R.id.tv_comfrim).performClick();
		// The raw intent is read because a VIEW intent is checked by its action and data rather
		// than by the activity it resolves to.
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/ekb.apk", view.getDataString());
		assertNull(dialog());
		assertFalse(main.isFinishing());

		// When the update is forced, cancelling the dialog finishes the main screen.
		restartServer("3.1.0.0", "true");
		main = open(EKBMainActivity.class);
		Dialog force = dialog();
		assertEquals(string(R.string.update_must_update_prompt),
				((TextView) force.findViewById(R.id.tv_titile)).getText().toString());
		force.findViewById(R.id.tv_cancel).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void userCenterRowsOpenTheirScreensAndLogoutClearsEverything() {
		signIn();
		EKBMainActivity main = open(EKBMainActivity.class);
		UserCenterActivity center = open(UserCenterActivity.class);
		click(center, R.id.layout_persional_info);
		assertEquals(PersionalInfoActivity.class.getName(), nextStarted());
		click(center, R.id.layout_feedback);
		assertEquals(FeedbackActivity.class.getName(), nextStarted());
		click(center, R.id.layout_account_setting);
		assertEquals(AccountSettingActivity.class.getName(), nextStarted());

		// The stored user includes admin before logout and not after; logout also clears the
		// cookie and the saved username.
		assertTrue(UserPrefs.getUser(app).contains("admin"));
		click(center, R.id.button_uc_logout);
		assertEquals(EKBLoginActivity.class.getName(), nextStarted());
		assertTrue(main.isFinishing());
		assertTrue(center.isFinishing());
		assertFalse(signedIn());
		assertFalse(UserPrefs.getUser(app).contains("admin"));
		assertEquals("", UserPrefs.getLoginInfo().getUsername());
	}

	@Test
	public void personalInfoSavesChangesThatComeBackAndSaysWhenNothingChanged() {
		signIn();
		PersionalInfoActivity info = open(PersionalInfoActivity.class);
		assertEquals("0", text(info, R.id.edittext_childern_users_count_pi));
		click(info, R.id.buttonUpdateUserInfo);
		assertEquals(string(R.string.save_user_info_no_change_error), toast());
		// An emptied required field is refused before the no-change check.
		type(info, R.id.edittext_childern_users_count_pi, "");
		click(info, R.id.buttonUpdateUserInfo);
		assertEquals(string(R.string.info_empty_error), toast());

		int[] fields = { R.id.edittext_username_pi, R.id.edittext_email_pi, R.id.edittext_company_name_pi,
				R.id.edittext_childern_users_count_pi, R.id.edittext_wechat_pi, R.id.edittext_qq_pi };
		String[] values = { "张三", "zs@shop.cn", "张记布行", "3", "zhangsan", "12345" };
		for (int i = 0; i < fields.length; i++) {
			type(info, fields[i], values[i]);
		}
		click(info, R.id.buttonUpdateUserInfo);
		assertEquals(string(R.string.save_success), toast());
		// Saving again without edits is refused, which shows that the saved values became the new
		// baseline.
		click(info, R.id.buttonUpdateUserInfo);
		assertEquals(string(R.string.save_user_info_no_change_error), toast());

		// Opening the screen again reads every field back from the server.
		info = open(PersionalInfoActivity.class);
		for (int i = 0; i < fields.length; i++) {
			assertEquals(values[i], text(info, fields[i]));
		}
	}

	@Test
	public void feedbackNeedsFourFieldsAndSendsThemAsOneComment() {
		signIn();
		FeedbackActivity feedback = open(FeedbackActivity.class);
		refusals(feedback, R.id.buttonFeedback, new int[] { R.id.editTextFeedbackContent, R.id.edittext_yourname_fb,
				R.id.edittext_phonenumber_fb, R.id.edittext_email_fb },
				new String[] { "扫码有点慢", "李四", "13700000000", "ls@shop.cn" }, R.string.feedback_less_data);
		// Nothing is sent while a field is empty.
		assertTrue(server.suggestions("admin").isEmpty());
		click(feedback, R.id.buttonFeedback);
		assertEquals(string(R.string.feedback_send_success), toast());
		assertTrue(feedback.isFinishing());
		List<SuggestionRequest> sent = server.suggestions("admin");
		assertEquals(1, sent.size());
		assertEquals(string(R.string.feedback), sent.get(0).getTitle());
		// The four fields are joined into one comment with labels, under the feedback title.
		assertEquals("扫码有点慢 姓名:李四 手机号:13700000000 邮箱:ls@shop.cn", sent.get(0).getComment());
	}

	@Test
	public void accountSettingChangesThePassword() {
		signIn();
		AccountSettingActivity setting = open(AccountSettingActivity.class);
		refusals(setting, R.id.buttonModifyPassword, new int[] { R.id.edittext_old_password_as,
				R.id.edittext_password_as, R.id.edittext_password_comfirm_as },
				new String[] { "123456", "abc789", "abc789" }, R.string.info_empty_error);
		type(setting, R.id.edittext_password_comfirm_as, "abc788");
		click(setting, R.id.buttonModifyPassword);
		assertEquals(string(R.string.password_different_error), toast());
		type(setting, R.id.edittext_old_password_as, "654321");
		type(setting, R.id.edittext_password_comfirm_as, "abc789");
		click(setting, R.id.buttonModifyPassword);
		// A wrong old password is refused by the server with its own message.
		assertEquals("原密码错误", toast());

		type(setting, R.id.edittext_old_password_as, "123456");
		// System.out is captured only around the successful change and restored in finally even if
		// the click throws; the new password must not appear in any printed output.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			click(setting, R.id.buttonModifyPassword);
		} finally {
			System.setOut(out);
		}
		assertFalse(log.toString().contains("abc789"));
		assertEquals(string(R.string.motify_success), toast());
		assertTrue(setting.isFinishing());
		// The old password now fails and the new one logs in, which shows the change reached the
		// server.
		assertEquals("用户名或密码错误", logIn("admin", "123456"));
		assertEquals(EKBMainActivity.class.getName(), logIn("admin", "abc789"));
	}
}
