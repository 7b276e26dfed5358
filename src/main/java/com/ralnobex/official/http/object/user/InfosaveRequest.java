/*
 * Plain holder for the profile values sent with the info-save call. code() returns that call's
 * fixed name. Each field has only a getter and a setter, with no checks or defaults.
 */
package com.ralnobex.official.http.object.user;

import com.ralnobex.official.http.object.BaseRequest;

public class InfosaveRequest extends BaseRequest<InfosaveResponse> {

	public static final String CODE = "ekb.user.infosave";

	private String question;

	private String answer;

	private String name;

	private String email;

	private String companyname;

	/**
	 * usernum is boxed, so it stays null until set rather than defaulting to 0.
	 */
	private Integer usernum;

	private String weixin;

	private String qq;

	@Override
	public String code() {
		return CODE;
	}

	public String getAnswer() {
		return answer;
	}

	public String getCompanyname() {
		return companyname;
	}

	public String getEmail() {
		return email;
	}

	public String getName() {
		return name;
	}

	public String getQq() {
		return qq;
	}

	public String getQuestion() {
		return question;
	}

	public Integer getUsernum() {
		return usernum;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public void setUsernum(Integer usernum) {
		this.usernum = usernum;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

}
