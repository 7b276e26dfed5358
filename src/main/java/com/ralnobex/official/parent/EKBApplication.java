/*
 * Application subclass used as a process-wide singleton: onCreate stores the instance, builds a
 * shared Gson, picks a cache directory and configures the image loader, then starts
 * LocationService. Activities join activityStack through addActivity and leave through
 * removeActivity or finishActivity, and finishAllActivity finishes every tracked one. getInstance
 * returns null until onCreate has run.
 */
package com.ralnobex.official.parent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.ralnobex.official.service.LocationService;

import java.io.File;
import java.util.Stack;

public class EKBApplication extends Application{

	private static EKBApplication mInstance = null;
	public Stack<Activity> activityStack;
	// 版本号
	public String VERSION = "3.0.0.0";

	private Gson gson;

	/** 下载文件地址 */
	private File saveFile;

	private DisplayImageOptions options;

	public static EKBApplication getInstance() {

		return mInstance;
	}

	private void initConfig() {

		mInstance = this;
		
		gson = new Gson();

		// Must run before initImageLoader, because the disk cache is built on saveFile.
		saveFile = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "/EKB-Official/");

		initImageLoader(getApplicationContext());
	}

	// 图片加载器配置
	private void initImageLoader(Context context) {
		// Three loader threads at priority NORM_PRIORITY - 2, that is 3; the memory cache is 2 *
		// 1024 * 1024 = 2,097,152 bytes, and the disk limits are 50 * 1024 * 1024 = 52,428,800
		// bytes and 100 files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.memoryCacheSizePercentage(13)
				.diskCache(new UnlimitedDiskCache(saveFile))// 自定义缓存路径
				.diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileCount(100)
				.writeDebugLogs()
				.build();

		ImageLoader.getInstance().init(config);

		// Default display options shared through getOptions; RGB_565 uses two bytes per pixel
		// instead of four, halving bitmap memory but dropping alpha.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.resetViewBeforeLoading(true)
				.build();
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

	public void finishAllActivity() {

		int len = activityStack.size();

		// len is read once; finish() only asks for destruction, so entries stay in place during
		// the loop and the clear below empties the stack afterwards.
		for (int i = 0; i < len; i++) {
			if (null != activityStack.get(i)) {
				activityStack.get(i).finish();
			}
		}
		activityStack.clear();
	}

	public Gson getGson() {
		return gson;
	}

	public DisplayImageOptions getOptions() {
		return options;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		initConfig();
		startService(new Intent(this, LocationService.class));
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

	public void setGson(Gson gson) {
		this.gson = gson;
	}

	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

}
