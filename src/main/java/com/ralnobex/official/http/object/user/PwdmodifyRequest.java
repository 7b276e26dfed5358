/*
 * Holds the old password and the new one typed twice for the password-change call.
 * AccountSettingActivity fills all three from its input fields after checking that none is empty
 * and that the two new ones match, then sends it under code().
 */
package com.ralnobex.official.http.object.user;

import com.ralnobex.official.http.object.BaseRequest;

public class PwdmodifyRequest extends BaseRequest<PwdmodifyResponse> {

	public static final String CODE = "ekb.user.pwdmodify";

	private String oldpassword;

	private String password;

	private String repassword;

	@Override
	public String code() {
		return CODE;
	}

	public String getOldpassword() {
		return oldpassword;
	}

	public String getPassword() {
		return password;
	}

	public String getRepassword() {
		return repassword;
	}

	public void setOldpassword(String oldpassword) {
		this.oldpassword = oldpassword;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setRepassword(String repassword) {
		this.repassword = repassword;
	}

}
