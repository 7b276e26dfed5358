// Stand-in for the location SDK's location mode (see k.java): only the mode the app asks for.
package com.baidu.location;

public enum q {
	Hight_Accuracy
}
