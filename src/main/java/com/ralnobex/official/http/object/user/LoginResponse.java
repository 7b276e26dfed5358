/*
 * Reply type bound to the login request, holding an IUser, an IBgroup, an IEdition and a list of
 * IUrole values, each null until its setter runs.
 */
package com.ralnobex.official.http.object.user;

import com.ralnobex.official.http.object.BaseResponse;
import com.ralnobex.official.http.object.entity.IBgroup;
import com.ralnobex.official.http.object.entity.IEdition;
import com.ralnobex.official.http.object.entity.IUrole;
import com.ralnobex.official.http.object.entity.IUser;

import java.util.List;

public class LoginResponse extends BaseResponse {

	private IUser user;
	private IBgroup bgroup;
	private IEdition edition;
	/**
	 * Stored exactly as the caller passed it; the setter neither copies nor checks, so getRoles
	 * can return null or a list shared with the caller.
	 */
	private List<IUrole> roles;

	public IBgroup getBgroup() {
		return bgroup;
	}

	public IEdition getEdition() {
		return edition;
	}

	public List<IUrole> getRoles() {
		return roles;
	}

	public IUser getUser() {
		return user;
	}

	public void setBgroup(IBgroup bgroup) {
		this.bgroup = bgroup;
	}

	public void setEdition(IEdition edition) {
		this.edition = edition;
	}

	public void setRoles(List<IUrole> roles) {
		this.roles = roles;
	}

	public void setUser(IUser user) {
		this.user = user;
	}

}
