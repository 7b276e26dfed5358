package com.ralnobex.official.parent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.b.a.j;
import com.c.a.a.a.a.b;
import com.c.a.b.a.e;
import com.c.a.b.d_2;
import com.c.a.b.f_2;
import com.c.a.b.g_2;
import com.c.a.c.h;

import java.io.File;
import java.util.Stack;

public class EKBApplication extends Application{

	/**
	 * Set only in onCreate, so getInstance returns null before the application is created.
	 */
	private static EKBApplication mInstance = null;
	/**
	 * Created lazily by addActivity. The other stack methods expect it to exist already.
	 */
	public Stack<Activity> activityStack;
	// 版本号
	public String VERSION = "3.0.0.0";

	private j gson;

	/** 下载文件地址 */
	private File saveFile;

	private d_2 options;

	public static EKBApplication getInstance() {

		return mInstance;
	}

	private void initConfig() {

		// Assigned first so that getInstance works during the rest of setup.
		mInstance = this;
		
		gson = new j();

		// Must run before initImageLoader, which builds its cache on saveFile.
		saveFile = h.a(getApplicationContext(), "/EKB-Official/");

		initImageLoader(getApplicationContext());
	}

	// 图片加载器配置
	private void initImageLoader(Context context) {
		// 2 * 1024 * 1024 = 2,097,152 and 50 * 1024 * 1024 = 52,428,800.
		com.c.a.b.h config = new com.c.a.b.j(context).a(3)
				.b(Thread.NORM_PRIORITY - 2).a()
				.a(new com.c.a.a.b.a.b(2 * 1024 * 1024))
				.c(2 * 1024 * 1024)
				.d(13)
				.a(new b(saveFile))// 自定义缓存路径
				.e(50 * 1024 * 1024)
				.f(100)
				.b()
				.c();

		// The config must be fully built before it is handed over here.
		g_2.a().a(config);

		// getOptions returns null until this runs.
		options = new f_2().b(true)
				.c(true)
				.d(true)
				.a(e.EXACTLY_STRETCHED)
				.a(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.a(true)
				.a();
	}

	public void addActivity(Activity activity) {

		if (null == activityStack) {

			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	public void finishActivity(Activity activity) {

		if (null != activity) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

	/**
	 * finish() only schedules destruction, so removeActivity from onDestroy runs after this loop.
	 * The indexes stay valid while it runs, and the clear afterwards empties the stack.
	 */
	public void finishAllActivity() {

		int len = activityStack.size();

		for (int i = 0; i < len; i++) {
			if (null != activityStack.get(i)) {
				activityStack.get(i).finish();
			}
		}
		activityStack.clear();
	}

	public j getGson() {
		return gson;
	}

	public d_2 getOptions() {
		return options;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		initConfig();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

	}

	public void removeActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
		}
	}

	public void setGson(j gson) {
		this.gson = gson;
	}

	public void setOptions(d_2 options) {
		this.options = options;
	}

}
