/*
 * Drives the login screen with typed credentials and taps, then checks which screen starts next,
 * what the stored user and login info hold, and which toast shows. A stored cookie that the server
 * no longer holds is used to check that a screen needing a session closes and sends the user back
 * to login. The JSON escaping used for posted bodies is checked by parsing its output back.
 */
package com.ralnobex.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.yikubao.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralnobex.official.activity.EKBLoginActivity;
import com.ralnobex.official.activity.EKBMainActivity;
import com.ralnobex.official.activity.StockQueryActivity;
import com.ralnobex.official.http.request.ApiClient;
import com.ralnobex.official.image.UserPrefs;

import org.junit.Test;

/** Login, session timeout and the request text every call sends. */
public class LoginTest extends AppTestCase {

	@Test
	public void goodCredentialsStoreUserAndOpenMainScreen() {
		EKBLoginActivity login = open(EKBLoginActivity.class);
		type(login, R.id.editTextLoginUsername, "admin");
		type(login, R.id.editTextLoginPassword, "123456");
		// Ticking the remember box is what makes the stored login info keep the password, and it
		// sets the remember flag checked at the end.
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
		// Only the username is typed, so the empty password must be refused before any main screen
		// starts.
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
		assertEquals("{}", UserPrefs.getUser(app));

		// no server answers: nothing comes back and the screen stays
		System.setProperty("ekb.server", "http://127.0.0.1:1/rest.htm");
		login = open(EKBLoginActivity.class);
		type(login, R.id.editTextLoginUsername, "admin");
		type(login, R.id.editTextLoginPassword, "123456");
		click(login, R.id.buttonToLogin);
		assertNull(nextStarted());
		assertFalse(login.isFinishing());
	}

	@Test
	public void timedOutSessionClearsCookieAndOpensLogin() {
		// The backend does not hold this session, so the first request the stock query screen
		// makes must come back as timed out.
		UserPrefs.saveCookie(app, "EKBSESSION=gone; Path=/");
		StockQueryActivity query = open(StockQueryActivity.class);
		assertFalse(signedIn());
		assertEquals(string(R.string.session_over_time), toast());
		assertTrue(query.isFinishing());
		assertEquals(EKBLoginActivity.class.getName(), nextStarted());
	}

	@Test
	public void postedJsonKeepsEveryCharacter() {
		// Escaping and then parsing must give back the multiplication sign, the middle dot and the
		// Chinese character unchanged.
		String escaped = ApiClient.escapeUnicode("{\"memo\":\"5×2·中\"}");
		assertEquals("5×2·中", new Gson().fromJson(escaped, JsonObject.class).get("memo").getAsString());
	}
}
