/*
 * Request object for the login call, carrying a username, a password and a type code, and giving
 * its fixed code string through code().
 */
package com.ralnobex.official.http.object.user;

import com.ralnobex.official.http.object.BaseRequest;

public class LoginRequest extends BaseRequest<LoginResponse> {

	public static final String CODE = "ekb.user.login";

	@Override
	public String code() {
		return CODE;
	}

	private String username;
	private String password;
	private Short type;

	/**
	 * The only type value defined here; type is a boxed Short, so an unset type reads as null, not
	 * 0.
	 */
	public static final Short TYPE_PASSWORD = 0;

	public String getPassword() {
		return password;
	}

	public Short getType() {
		return type;
	}

	public String getUsername() {
		return username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setType(Short type) {
		this.type = type;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
