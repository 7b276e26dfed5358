/*
 * Reply type for the user info request, holding one IUser and a list of IUrole values; both stay
 * null until set, and the setters store what they are given without copying.
 */
package com.ralnobex.official.http.object.user;

import com.ralnobex.official.http.object.BaseResponse;
import com.ralnobex.official.http.object.entity.IUrole;
import com.ralnobex.official.http.object.entity.IUser;

import java.util.List;

public class InfoResponse extends BaseResponse {

	private IUser user;
	private List<IUrole> roles;

	public List<IUrole> getRoles() {
		return roles;
	}

	public IUser getUser() {
		return user;
	}

	public void setRoles(List<IUrole> roles) {
		this.roles = roles;
	}

	public void setUser(IUser user) {
		this.user = user;
	}
	
	
}
