/*
 * Request object for the user info call: code() gives its fixed code string, and userId is the
 * only field it carries.
 */
package com.ralnobex.official.http.object.user;

import com.ralnobex.official.http.object.BaseRequest;

public class InfoRequest extends BaseRequest<InfoResponse>{

	public static final String CODE = "ekb.user.info";
	
	@Override
	public String code() {
		return CODE;

	}
	
	private Integer userId;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	
	

}
