package com.ralnobex.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.example.yikubao.R;
import com.ralnobex.official.activity.EKBLoginActivity;
import com.ralnobex.official.activity.EKBMainActivity;
import com.ralnobex.official.activity.StockQueryActivity;
import com.ralnobex.official.image.UserPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Properties;

/** Job 3 (login), job 24 (session timeout) and the update offer of job 6. */
public class LoginTest extends AppTestCase {

	@Test
	public void goodCredentialsStoreUserAndOpenMainScreen() {
		EKBLoginActivity login = open(EKBLoginActivity.class);
		type(login, R.id.editTextLoginUsername, "admin");
		type(login, R.id.editTextLoginPassword, "123456");
		click(login, R.id.check_pwd);
		click(login, R.id.buttonToLogin);
		assertEquals(EKBMainActivity.class.getName(), nextStarted());
		assertTrue(signedIn());
		assertTrue(UserPrefs.getUser(app).contains("\"username\":\"admin\""));
		assertEquals("123456", UserPrefs.getLoginInfo().getPassword());
		assertTrue(UserPrefs.getLoginInfo().getRememberMe());
	}

	@Test
	public void wrongOrMissingCredentialsStayOnLogin() {
		EKBLoginActivity login = open(EKBLoginActivity.class);
		type(login, R.id.editTextLoginUsername, "admin");
		click(login, R.id.buttonToLogin);
		assertEquals(string(R.string.login_username_or_password_error), toast());
		assertFalse(signedIn());

		// A fresh screen: a second tap within 500 ms is taken as a double tap.
		login = open(EKBLoginActivity.class);
		type(login, R.id.editTextLoginUsername, "admin");
		type(login, R.id.editTextLoginPassword, "wrong");
		click(login, R.id.buttonToLogin);
		assertEquals("用户名或密码错误", toast());
		assertNull(nextStarted());
		assertNull(UserPrefs.getUser(app));
	}

	@Test
	public void timedOutSessionClearsCookieAndOpensLogin() {
		UserPrefs.saveCookie(app, "EKBSESSION=gone; Path=/");
		StockQueryActivity query = open(StockQueryActivity.class);
		assertFalse(signedIn());
		assertEquals(string(R.string.session_over_time), toast());
		assertTrue(query.isFinishing());
		assertEquals(EKBLoginActivity.class.getName(), nextStarted());
	}

	@Override
	protected Properties settings() {
		Properties p = super.settings();
		p.setProperty("android.version", "3.0.0.1");
		return p;
	}

	@Test
	public void newerAndroidVersionOffersUpdate() {
		signIn();
		open(EKBMainActivity.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(string(R.string.update_can_update_prompt),
				((TextView) dialog.findViewById(R.id.tv_titile)).getText().toString());
	}
}
