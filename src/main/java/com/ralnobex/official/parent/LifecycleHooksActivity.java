/*
 * Package-private abstract activity declaring the four hooks that EKBBaseActivity calls from its
 * lifecycle methods.
 */
package com.ralnobex.official.parent;

import android.app.Activity;

abstract class LifecycleHooksActivity extends Activity{

	public abstract void initView();
	
	public abstract void initData();
	
	public abstract void processInResume();
	
	public abstract void onFinishOver();
	
}
