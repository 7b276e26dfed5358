/*
 * Runs one autofocus pass on the fragment's camera, but only while keepFocusing is set;
 * FocusCompleteCallback posts it about a second after each pass ends.
 */
package com.ralnobex.official.list;

// Runnable、AutoFocus、FocusCallback 对焦相关类
class AutoFocusRunnable implements Runnable {
	final CaptureFragment captureFragment;
	
	AutoFocusRunnable(CaptureFragment captureFragment) {
		this.captureFragment = captureFragment;
	}
	

	@Override
	public void run() {
		if (captureFragment.keepFocusing)
			captureFragment.camera.autoFocus(captureFragment.autoFocusCallback);
	}
}
