/*
 * Request object for the SMS-sending call, carrying a username and a type that selects
 * registration (1) or password retrieval (2).
 */
package com.ralnobex.official.http.object.user;

import com.ralnobex.official.http.object.BaseRequest;

public class SendsmsRequest extends BaseRequest<SendsmsResponse> {

	public static final String CODE = "ekb.user.sendsms";

	@Override
	public String code() {
		return CODE;
	}

	private String username;
	/**
	 * Boxed and unchecked by the setter, so any Short or null can be stored; TYPES holds the two
	 * defined codes for callers to test against.
	 */
	private Short type;

	/**
	 * 用户注册
	 */
	public static final Short TYPE_REGISTER = 1;

	/**
	 * 找回密码
	 */
	public static final Short TYPE_FINDPWD = 2;

	/**
	 * 类型定义
	 */
	public static final Short[] TYPES = { TYPE_REGISTER, TYPE_FINDPWD };

	public Short getType() {
		return type;
	}

	public String getUsername() {
		return username;
	}

	public void setType(Short type) {
		this.type = type;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
