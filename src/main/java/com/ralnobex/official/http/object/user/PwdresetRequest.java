/*
 * Holds the new password, typed twice, and a verification code for the password-reset call named
 * by code(). It carries no old password, and nothing here checks that the two passwords match.
 */
package com.ralnobex.official.http.object.user;

import com.ralnobex.official.http.object.BaseRequest;

public class PwdresetRequest extends BaseRequest<PwdresetResponse> {

	public static final String CODE = "ekb.user.pwdreset";

	private String password;

	private String repassword;

	private String vcode;

	@Override
	public String code() {
		return CODE;
	}

	public String getPassword() {
		return password;
	}

	public String getRepassword() {
		return repassword;
	}

	public String getVcode() {
		return vcode;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setRepassword(String repassword) {
		this.repassword = repassword;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}

}
