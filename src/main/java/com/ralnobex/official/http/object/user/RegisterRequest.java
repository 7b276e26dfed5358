/*
 * Holds the sign-up values sent with the register call: email, company name, password typed twice,
 * a verification code and a from value. code() returns the call name. Nothing in this class checks
 * that the passwords match or that any field is filled.
 */
package com.ralnobex.official.http.object.user;

import com.ralnobex.official.http.object.BaseRequest;

public class RegisterRequest extends BaseRequest<RegisterResponse> {

	public static final String CODE = "ekb.user.register";

	private String email;

	private String companyname;

	private String password;

	private String repassword;

	private String vcode;

	/**
	 * from is sent like the other fields, and this class gives it no default.
	 */
	private String from;

	@Override
	public String code() {
		return CODE;
	}

	public String getEmail() {
		return email;
	}

	public String getCompanyname() {
		return companyname;
	}

	public String getFrom() {
		return from;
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

	public void setEmail(String email) {
		this.email = email;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public void setFrom(String from) {
		this.from = from;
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
