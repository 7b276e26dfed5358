/*
 * Reads barcodes from each camera preview frame. The luminance plane is turned a quarter
 * clockwise, the crop box is recomputed through updateCropRect, and ZBarDecoder reads only that
 * box. A non-empty result stops the camera and hands the text back to the calling activity.
 */
package com.ralnobex.official.list;

import android.content.Intent;
import android.hardware.Camera;
import android.text.TextUtils;

import com.dtr.zbar.build.ZBarDecoder;

class PreviewFrameCallback implements Camera.PreviewCallback {

	final CaptureFragment captureFragment;
	
	PreviewFrameCallback(CaptureFragment captureFragment) {
		this.captureFragment = captureFragment;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();

		// 将预览的亮度数据旋转90度
		byte[] rotatedData = new byte[data.length];
		// Only the first width*height bytes, the luminance plane, are moved; the rest stay zero.
		// With width 4 and height 3, source index 0 lands at 0*3+3-0-1 = 2.
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				rotatedData[x * size.height + size.height - y - 1] = data[x + y * size.width];
			}
		}

		// The turned image is height wide and width tall, so the two sizes are swapped for the
		// decoder.
		int tmp = size.width;
		size.width = size.height;
		size.height = tmp;

		captureFragment.updateCropRect();

		ZBarDecoder codeDecoder = new ZBarDecoder();
		String ret = codeDecoder.decodeCrop(rotatedData, size.width, size.height, captureFragment.cropRect.left, captureFragment.cropRect.top, captureFragment.cropRect.width(), captureFragment.cropRect.height());

		if (!TextUtils.isEmpty(ret)) {
			// Stops focusing and frame delivery so that no second result is decoded while the
			// activity finishes.
			captureFragment.keepFocusing = false;
			captureFragment.camera.setPreviewCallback(null);
			captureFragment.camera.stopPreview();
			captureFragment.decoded = true;
			Intent intent = new Intent();
			intent.putExtra("return_data", ret);
			captureFragment.getActivity().setResult(captureFragment.resultCode, intent);
			captureFragment.getActivity().finish();
		}

	}
}
