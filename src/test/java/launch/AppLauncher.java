package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import stub.backend.BackendServer;

/**
 * The host's part of a start: the backend stand-in comes up, then the manifest's launcher activity
 * starts as a phone's launcher would start it, and each activity that the app opens is followed.
 * Every screen prints its activity's name and texts and is saved as target/screens/NN-Name.png.
 * The setting launch.taps lists what a person then does, in order, once nothing new opens: a view's
 * id name is a tap on it, "swipe" turns the page of the screen's pager.
 * Run by README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		BackendServer server = BackendServer.start(0, null, null);
		System.setProperty("ekb.server", server.url());
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			List<String> taps = new ArrayList<String>(List.of(System.getProperty("launch.taps", "").split(",")));
			taps.remove("");
			Activity activity = null;
			for (int screen = 1; screen <= 30; screen++) {
				if (intent != null) {
					activity = start(app, intent);
				} else if (!taps.isEmpty()) {
					tap(activity, taps.remove(0));
				} else {
					break;
				}
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
				show(activity, screen);
				intent = shadowOf(app).getNextStartedActivity();
			}
		} finally {
			server.stop();
		}
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Application app, Intent intent) throws Exception {
		ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
		return Robolectric.buildActivity(type, intent).setup().visible().get();
	}

	private static void tap(Activity activity, String what) {
		View root = activity.getWindow().getDecorView();
		System.out.println("-> " + what);
		if ("swipe".equals(what)) {
			ViewPager pager = (ViewPager) find(root, v -> v instanceof ViewPager);
			pager.setCurrentItem(pager.getCurrentItem() + 1);
		} else {
			int id = activity.getResources().getIdentifier(what, "id", activity.getPackageName());
			find(root, v -> v.getId() == id && v.isShown()).performClick();
		}
	}

	/** The first shown view that matches, depth first. */
	private static View find(View view, Predicate<View> wanted) {
		if (wanted.test(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), wanted);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void show(Activity activity, int screen) throws Exception {
		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   saved " + file);
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
