package com.ralnobex.official;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralnobex.official.image.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.backend.BackendServer;

/**
 * Runs each test against a fresh backend stand-in on a free port. Requests run at once on the
 * calling thread; idle() then delivers their replies on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected BackendServer server;
	protected final ByteArrayOutputStream sms = new ByteArrayOutputStream();
	protected Application app;

	/** Settings of the stand-in; a test class may override them. */
	protected Properties settings() {
		Properties p = new Properties();
		p.setProperty("android.version", "3.0.0.0");
		p.setProperty("android.url", "http://127.0.0.1/ekb.apk");
		p.setProperty("android.force", "false");
		p.setProperty("accounts", "admin:123456");
		return p;
	}

	@Before
	public void startServer() {
		app = RuntimeEnvironment.getApplication();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		server = BackendServer.start(0, settings(), new PrintStream(sms, true));
		System.setProperty("ekb.server", server.url());
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("ekb.server");
	}

	/** Lets everything posted to the main looper run, the given time included. */
	protected static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static void idle() {
		idle(0);
	}

	protected <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent(app, type));
	}

	protected <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Signs in as admin through the real login call, as the login screen does. */
	protected void signIn() {
		com.ralnobex.official.activity.EKBLoginActivity login = open(
				com.ralnobex.official.activity.EKBLoginActivity.class);
		type(login, com.example.yikubao.R.id.editTextLoginUsername, "admin");
		type(login, com.example.yikubao.R.id.editTextLoginPassword, "123456");
		click(login, com.example.yikubao.R.id.buttonToLogin);
		shadowOf(app).clearNextStartedActivities();
	}

	/** The activity class that the next started intent opens, or null. */
	protected String nextStarted() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
		return info == null ? intent.toString() : info.activityInfo.name;
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected String string(int id) {
		return app.getString(id);
	}

	/** The last SMS code the stand-in "sent" to the phone. */
	protected String smsCode(String phone) {
		Matcher m = Pattern.compile("SMS " + phone + " (\\S+)").matcher(sms.toString());
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	protected static boolean shown(View view) {
		return view != null && view.isShown();
	}

	protected boolean signedIn() {
		return !"".equals(UserPrefs.getCookie(app));
	}
}
