// Stand-in for the location SDK's fix (see k.java): the two address parts the app joins
// into its location text, h() first, then i().
package com.baidu.location;

public class BDLocation {
	private final String first;
	private final String second;

	BDLocation(String first, String second) {
		this.first = first;
		this.second = second;
	}

	public String h() {
		return first;
	}

	public String i() {
		return second;
	}
}
