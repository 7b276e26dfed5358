package com.ralnobex.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.app.Dialog;
import android.hardware.Camera;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yikubao.R;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralnobex.official.activity.CaptureActivity;
import com.ralnobex.official.activity.EKBLoginActivity;
import com.ralnobex.official.http.object.BaseRequest;
import com.ralnobex.official.http.object.BaseResponse;
import com.ralnobex.official.http.object.entity.ISku;
import com.ralnobex.official.http.object.entity.ISkuPrefix;
import com.ralnobex.official.http.object.entity.ITag;
import com.ralnobex.official.http.object.sku.PrefixsaveRequest;
import com.ralnobex.official.http.object.sku.PrefixsaveResponse;
import com.ralnobex.official.http.object.sku.QueryRequest;
import com.ralnobex.official.http.object.sku.QueryResponse;
import com.ralnobex.official.http.object.sku.SaveRequest;
import com.ralnobex.official.http.object.sku.SaveResponse;
import com.ralnobex.official.http.object.sku.TagsaveRequest;
import com.ralnobex.official.http.object.sku.TagsaveResponse;
import com.ralnobex.official.http.request.RequestTask;
import com.ralnobex.official.image.UserPrefs;
import com.ralnobex.official.list.CaptureFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stub.backend.BackendServer;

/**
 * Runs each test against a fresh backend stand-in on a free port. Requests run at once on the
 * calling thread; idle() then delivers their replies on the main looper. The app's classes are
 * instrumented so that their clock (the screens' double-tap guard) follows the looper's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ralnobex.official")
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
		EKBLoginActivity login = open(EKBLoginActivity.class);
		type(login, R.id.editTextLoginUsername, "admin");
		type(login, R.id.editTextLoginPassword, "123456");
		click(login, R.id.buttonToLogin);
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

	/** Taps a view as a person does: past the 500 ms that the screens take as a double tap. */
	protected static void click(Activity activity, int id) {
		idle(600);
		activity.findViewById(id).performClick();
		idle();
	}

	protected static void rowClick(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Taps a row that opens the text dialog, types the text and confirms. */
	protected static void enter(Activity activity, int row, String text) {
		click(activity, row);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.editTextScan)).setText(text);
		dialog.findViewById(R.id.tv_comfrim).performClick();
		idle();
	}

	/** Opens the screen and leaves it before the reply to its first request is handed over. */
	protected static void leave(ActivityController<?> screen) {
		screen.create().start().resume().pause().stop().destroy();
		idle();
	}

	/** Taps the button and closes the screen before the reply comes, as a person leaving at once does. */
	protected static void leave(ActivityController<?> screen, int button) {
		idle(600);
		screen.get().findViewById(button).performClick();
		screen.pause().stop().destroy();
		idle();
	}

	/** Opens the screen that from started, as the system does. */
	protected <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	/** Hands the closed screen's result back to the screen that started it. */
	protected static void back(Activity from, Activity closed) {
		assertTrue(closed.isFinishing());
		shadowOf(from).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(),
				shadowOf(closed).getResultIntent());
		idle();
	}

	/** Shows the scan screen's camera one preview frame: blank, or holding a QR code of the text. */
	protected static void scan(FragmentActivity screen, String code) throws Exception {
		CaptureFragment fragment = (CaptureFragment) screen.getSupportFragmentManager()
				.findFragmentById(R.id.layoutStockoutAddNew);
		Camera camera = ReflectionHelpers.getField(fragment, "camera");
		SurfaceView preview = (SurfaceView) ((ViewGroup) screen.findViewById(R.id.capture_preview)).getChildAt(0);
		for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks()))
			callback.surfaceCreated(preview.getHolder());
		Camera.Size size = camera.getParameters().getPreviewSize();
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		int side = 200;
		BitMatrix qr = code == null ? new BitMatrix(side) : new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, side, side);
		for (int y = 0; y < side; y++)
			for (int x = 0; x < side; x++)
				if (qr.get(x, y))
					frame[((size.height - side) / 2 + y) * size.width + (size.width - side) / 2 + x] = 0;
		shadowOf(camera).invokePreviewCallback(frame);
		idle();
	}

	/**
	 * Scans for the screen that opened the scan screen: a blank frame decodes nothing and the scan
	 * screen stays; a frame with the code closes it with RESULT_OK, and the code goes back.
	 */
	protected void scanFor(Activity from, String code) throws Exception {
		CaptureActivity capture = follow(from, CaptureActivity.class);
		scan(capture, null);
		assertFalse(capture.isFinishing());
		scan(capture, code);
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		back(from, capture);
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

	/** Taps the row that opens a tag picker, ticks the row at position and confirms. */
	protected <T extends Activity> void tickAndOk(Activity from, int row, Class<T> picker, int position) {
		click(from, row);
		T screen = follow(from, picker);
		rowClick(screen.findViewById(R.id.listview_common), position);
		click(screen, R.id.button_action_ok);
		back(from, screen);
	}

	/** Writes a picture of the given size into the device's pictures folder. */
	protected static String picture(String name, int width, int height) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		File file = new File(dir, name);
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file.getAbsolutePath();
	}

	/** Taps a picture slot and picks the picture at path in the image picker. */
	protected void pickPicture(Activity from, int slot, String path) {
		click(from, slot);
		MultiImageSelectorActivity picker = follow(from, MultiImageSelectorActivity.class);
		ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (path.endsWith("/" + list.getAdapter().getItem(i))) {
				rowClick(list, i);
			}
		}
		back(from, picker);
	}

	protected static boolean shown(View view) {
		return view != null && view.isShown();
	}

	protected boolean signedIn() {
		return !"".equals(UserPrefs.getCookie(app));
	}

	// ---- set-up through the app's own request classes ----

	/** Posts a request through the app's RequestTask and returns the stand-in's reply, which must be a success. */
	protected <T extends BaseResponse> T post(BaseRequest<?> request, Class<T> type) {
		String[] reply = new String[1];
		new RequestTask(request.code(), request, r -> reply[0] = r).execute();
		idle();
		T response = new Gson().fromJson(reply[0], type);
		assertTrue(reply[0], response.getSuccess());
		return response;
	}

	/** A SKU under the named prefix at location 一号库 with remark 新款, stocked in with count when above 0. */
	protected ISku sku(String name, int count, String price, String barcode, List<ITag> tags) {
		ISkuPrefix prefix = new ISkuPrefix();
		prefix.setName(name);
		PrefixsaveRequest p = new PrefixsaveRequest();
		p.setSkuPrefix(prefix);
		ISku sku = new ISku();
		sku.setSkuPrefixId(post(p, PrefixsaveResponse.class).getSkuPrefix().getSkuPrefixId());
		sku.setSalePrice(new BigDecimal(price));
		// as the stock-in screen sends them: texts, empty when not filled in
		sku.setBarCode(barcode == null ? "" : barcode);
		sku.setDefaultLocation("一号库");
		sku.setRemark("新款");
		sku.setTags(tags);
		SaveRequest s = new SaveRequest();
		s.setSku(sku);
		sku = post(s, SaveResponse.class).getSku();
		if (count > 0) {
			var in = new com.ralnobex.official.http.object.stockin.AddRequest();
			in.setSkuId(sku.getSkuId());
			in.setQuantity(count);
			in.setType((short) 10);
			post(in, com.ralnobex.official.http.object.stockin.AddResponse.class);
		}
		return sku;
	}

	protected ITag tag(String name, int type, int status) {
		ITag t = new ITag();
		t.setName(name);
		t.setType((short) type);
		t.setStatus((short) status);
		TagsaveRequest r = new TagsaveRequest();
		r.setTag(t);
		return post(r, TagsaveResponse.class).getTag();
	}

	protected List<ISku> skus(String keywords) {
		QueryRequest q = new QueryRequest();
		q.setKeywords(keywords);
		return post(q, QueryResponse.class).getSkus();
	}
}
