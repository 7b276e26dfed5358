/*
 * Covers the welcome screen's two-second hand-off and the guide pager. Robolectric's paused clock
 * is used, so the idle(ms) calls decide exactly when the delayed start fires. The first launch
 * goes from welcome to the guide to login and clears the first-launch mark. A later launch goes to
 * login, or to the main screen when a session is stored, and leaving welcome early starts nothing.
 */
package com.ralnobex.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.example.yikubao.R;
import com.ralnobex.official.activity.EKBLoginActivity;
import com.ralnobex.official.activity.EKBMainActivity;
import com.ralnobex.official.activity.GuideActivity;
import com.ralnobex.official.activity.WelcomeActivity;
import com.ralnobex.official.image.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Start and guide. */
public class StartTest extends AppTestCase {

	@Test
	public void firstLaunchShowsGuideAfterTwoSecondsAndEnterOpensLogin() {
		WelcomeActivity welcome = open(WelcomeActivity.class);
		// 1900 ms is short of the two-second delay, so nothing has started yet; the next 200 ms
		// bring the clock to 2100 and the guide starts.
		idle(1900);
		assertNull(nextStarted());
		idle(200);
		assertEquals(GuideActivity.class.getName(), nextStarted());
		assertTrue(welcome.isFinishing());

		// on the last page, then made again from its saved state, as after the app's process was killed
		ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
		ViewPager pager = (ViewPager) guide.get().findViewById(R.id.vp_welcome);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		idle();
		Bundle state = new Bundle();
		guide.saveInstanceState(state);
		// Because the guide is rebuilt from the saved bundle, the pager must restore page 2 by
		// itself; the loop then clicks the enter view on whichever page shows it.
		pager = (ViewPager) Robolectric.buildActivity(GuideActivity.class).setup(state).get().findViewById(R.id.vp_welcome);
		idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			android.view.View enter = pager.getChildAt(i).findViewById(R.id.textViewGuideEnter);
			if (shown(enter)) {
				enter.performClick();
			}
		}
		assertEquals(EKBLoginActivity.class.getName(), nextStarted());
		assertFalse(UserPrefs.isFirstMark(app));

		open(WelcomeActivity.class);
		idle(2100);
		assertEquals(EKBLoginActivity.class.getName(), nextStarted());
	}

	@Test
	public void backBeforeTwoSecondsOpensNothing() {
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
		// Back reaches onKeyDown directly and the screen is then torn down, so waiting past two
		// seconds must start nothing.
		welcome.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		welcome.pause().stop().destroy();
		idle(2100);
		assertNull(nextStarted());
	}

	@Test
	public void storedSessionGoesToMainScreen() {
		signIn();
		assertTrue(signedIn());
		// Clearing the first-launch mark makes welcome skip the guide, so only the stored session
		// decides where it goes.
		UserPrefs.saveFirstMark(app, false);
		open(WelcomeActivity.class);
		idle(2100);
		assertEquals(EKBMainActivity.class.getName(), nextStarted());
	}
}
