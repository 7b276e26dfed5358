/*
 * Keeps the autofocus loop going: each finished focus pass, whether it succeeded or not, posts
 * AutoFocusRunnable on the fragment's handler to run 1000 ms later.
 */
package com.ralnobex.official.list;

import android.hardware.Camera;

class FocusCompleteCallback implements Camera.AutoFocusCallback {
	final CaptureFragment captureFragment;
	
	FocusCompleteCallback(CaptureFragment captureFragment) {
		this.captureFragment = captureFragment;
	}
	
	
	@Override
	@SuppressWarnings("deprecation")
	public void onAutoFocus(boolean success, Camera camera) {
		captureFragment.handler.postDelayed(captureFragment.autoFocusRunnable, 1000);
	}
}
