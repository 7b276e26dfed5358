// Stand-in for the location SDK's client options (see k.java): kept as set; the stand-in
// client gives one fix per start whatever they say.
package com.baidu.location;

public class o {
	q mode;
	String coorType;
	int scanSpan;
	boolean needAddress;
	String addrType;

	public void a(q mode) {
		this.mode = mode;
	}

	public void a(String coorType) {
		this.coorType = coorType;
	}

	public void a(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void a(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void b(String addrType) {
		this.addrType = addrType;
	}
}
