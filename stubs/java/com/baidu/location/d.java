// Stand-in for the location SDK's listener interface (see k.java): called with each fix.
package com.baidu.location;

public interface d {
	void onReceiveLocation(BDLocation location);
}
