/*
 * Holds a title and comment text for the suggestion call, whose reply type is SuggestionResponse.
 * code() names the call, and neither field has checks or defaults.
 */
package com.ralnobex.official.http.object.user;

import com.ralnobex.official.http.object.BaseRequest;

public class SuggestionRequest extends BaseRequest<SuggestionResponse> {

	public static final String CODE = "ekb.user.suggestion";

	private String title;

	private String comment;

	@Override
	public String code() {
		return CODE;
	}

	public String getComment() {
		return comment;
	}

	public String getTitle() {
		return title;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
