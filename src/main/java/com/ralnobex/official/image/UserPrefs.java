/*
 * Static helpers over one private SharedPreferences file. Each save uses commit, which writes
 * before returning. Each read supplies a default when its key is absent. The cookie, the
 * first-start flag, the user JSON and the login details are independent keys, and clearAll removes
 * them together. getLoginInfo takes no context and reads through EKBApplication.getInstance()
 * instead.
 */
package com.ralnobex.official.image;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnobex.official.parent.EKBApplication;
import com.ralnobex.official.util.model.LoginInfo;

/**
 * 本地保存的会话Cookie、引导标记、当前用户(JSON)和登录信息，都在同一个SharedPreferences文件里
 */
public class UserPrefs {

	/**
	 * Changing this file name or any key below makes values saved earlier unreachable; the reads
	 * then return their defaults.
	 */
	private static final String PREFS_NAME = "ekb_user_prefs";

	private static final String KEY_COOKIE = "cookie";
	private static final String KEY_FIRST_MARK = "first_mark";
	private static final String KEY_USER = "user";
	private static final String KEY_LOGIN_USERNAME = "login_username";
	private static final String KEY_LOGIN_PASSWORD = "login_password";
	private static final String KEY_LOGIN_REMEMBER = "login_remember";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 没有保存时返回""
	 */
	public static String getCookie(Context context) {
		return getPrefs(context).getString(KEY_COOKIE, "");
	}

	public static void saveCookie(Context context, String cookie) {
		getPrefs(context).edit().putString(KEY_COOKIE, cookie).commit();
	}

	/**
	 * 第一次启动(引导页还没有离开过)时为true
	 */
	public static boolean isFirstMark(Context context) {
		// A fresh install has no such key, so the default true makes it count as a first start
		// until false is saved.
		return getPrefs(context).getBoolean(KEY_FIRST_MARK, true);
	}

	public static void saveFirstMark(Context context, boolean firstMark) {
		getPrefs(context).edit().putBoolean(KEY_FIRST_MARK, firstMark).commit();
	}

	/**
	 * 当前用户的JSON，没有保存时(注册或找回密码后未登录过)返回空的用户"{}"
	 */
	public static String getUser(Context context) {
		return getPrefs(context).getString(KEY_USER, "{}");
	}

	public static void saveUser(Context context, String userJson) {
		getPrefs(context).edit().putString(KEY_USER, userJson).commit();
	}

	public static void saveLoginInfo(Context context, String username,
			String password, boolean rememberMe) {
		// All three login values go into one edit, so they are written together.
		getPrefs(context).edit().putString(KEY_LOGIN_USERNAME, username)
				.putString(KEY_LOGIN_PASSWORD, password)
				.putBoolean(KEY_LOGIN_REMEMBER, rememberMe).commit();
	}

	/**
	 * 没有保存时用户名和密码为""，不记住密码
	 */
	public static LoginInfo getLoginInfo() {
		SharedPreferences prefs = getPrefs(EKBApplication.getInstance());
		return new LoginInfo(prefs.getString(KEY_LOGIN_USERNAME, ""),
				prefs.getString(KEY_LOGIN_PASSWORD, ""),
				prefs.getBoolean(KEY_LOGIN_REMEMBER, false));
	}

	/**
	 * 退出登录时清除保存的全部内容
	 */
	public static void clearAll(Context context) {
		// Removes every key in the file, including the first-start flag and the saved login, so
		// each getter returns its default afterwards.
		getPrefs(context).edit().clear().commit();
	}

}
