/*
 * Reply type for the version request, holding nine string fields in three groups, Ios, Ios2 and
 * Android, each group with a no, a url and a force value and plain getters and setters.
 */
package com.ralnobex.official.http.object.user;

import com.ralnobex.official.http.object.BaseResponse;

public class VersionResponse extends BaseResponse {

	/**
	 * All values are kept as strings, so any number or flag meaning in no and force must be parsed
	 * by whoever reads them.
	 */
	private String noIos;
	private String urlIos;
	private String forceIos;

	/**
	 * Second iOS group, laid out like the first and set independently of it.
	 */
	private String noIos2;
	private String urlIos2;
	private String forceIos2;

	private String noAndroid;
	private String urlAndroid;
	private String forceAndroid;

	public String getForceAndroid() {
		return forceAndroid;
	}

	public String getForceIos() {
		return forceIos;
	}

	public String getForceIos2() {
		return forceIos2;
	}

	public String getNoAndroid() {
		return noAndroid;
	}

	public String getNoIos() {
		return noIos;
	}

	public String getNoIos2() {
		return noIos2;
	}

	public String getUrlAndroid() {
		return urlAndroid;
	}

	public String getUrlIos() {
		return urlIos;
	}

	public String getUrlIos2() {
		return urlIos2;
	}

	public void setForceAndroid(String forceAndroid) {
		this.forceAndroid = forceAndroid;
	}

	public void setForceIos(String forceIos) {
		this.forceIos = forceIos;
	}

	public void setForceIos2(String forceIos2) {
		this.forceIos2 = forceIos2;
	}

	public void setNoAndroid(String noAndroid) {
		this.noAndroid = noAndroid;
	}

	public void setNoIos(String noIos) {
		this.noIos = noIos;
	}

	public void setNoIos2(String noIos2) {
		this.noIos2 = noIos2;
	}

	public void setUrlAndroid(String urlAndroid) {
		this.urlAndroid = urlAndroid;
	}

	public void setUrlIos(String urlIos) {
		this.urlIos = urlIos;
	}

	public void setUrlIos2(String urlIos2) {
		this.urlIos2 = urlIos2;
	}

}
