package com.ralnobex.official.http.object;

/**
 * What every reply holds. A code of F_300 means the session ran out.
 */
public class BaseResponse {

	private boolean success;

	private String message;

	private String code;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public boolean getSuccess() {
		return success;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

}
