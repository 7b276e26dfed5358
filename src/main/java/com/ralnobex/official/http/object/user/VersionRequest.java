/*
 * Request for the version call; it carries no fields, only its fixed code string.
 */
package com.ralnobex.official.http.object.user;

import com.ralnobex.official.http.object.BaseRequest;

public class VersionRequest extends BaseRequest<VersionResponse>{

	public static final String CODE = "ekb.user.version";

	@Override
	public String code() {
		
		return CODE;
	}

}
