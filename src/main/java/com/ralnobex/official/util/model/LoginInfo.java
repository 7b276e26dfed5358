/*
 * Read-only holder returned by UserPrefs.getLoginInfo, which fills missing values with empty
 * strings and false.
 */
package com.ralnobex.official.util.model;

/**
 * 保存的登录信息：用户名、密码和是否记住密码
 */
public class LoginInfo {

	private String username;

	private String password;

	private boolean rememberMe;

	public LoginInfo(String username, String password, boolean rememberMe) {
		this.username = username;
		this.password = password;
		this.rememberMe = rememberMe;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public boolean getRememberMe() {
		return rememberMe;
	}

}
