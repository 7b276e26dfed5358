// Stand-in for the location SDK's client options (see k.java): the stand-in client gives one fix
// per start whatever they say, so they are not kept.
package com.baidu.location;

public class o {

	public void a(q mode) {
	}

	public void a(String coorType) {
	}

	public void a(int scanSpan) {
	}

	public void a(boolean needAddress) {
	}

	public void b(String addrType) {
	}
}
