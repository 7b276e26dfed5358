/*
 * Opens the default camera once, turns its preview 90 degrees for portrait, and records the
 * preview size. getCamera and getCameraResolution return null until openDriver has succeeded.
 */
package com.ralnobex.official.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;

import java.io.IOException;

/**
 * 打开相机并提供预览分辨率
 */
@SuppressWarnings("deprecation")
public class CameraManager {

	private Camera camera;
	/** 预览尺寸：x为宽，y为高(相机横向的尺寸) */
	private Point cameraResolution;

	public CameraManager(Context context) {
	}

	/**
	 * 打开后置相机，竖屏显示预览，记下预览尺寸
	 * 
	 * @throws IOException
	 *             相机不能打开时
	 */
	public void openDriver() throws IOException {
		// A second call keeps the camera that is already open.
		if (camera != null) {
			return;
		}
		Camera theCamera;
		try {
			theCamera = Camera.open();
		} catch (RuntimeException e) {
			// Camera.open reports failure with a RuntimeException; it is wrapped as an IOException
			// that keeps the cause.
			throw new IOException("Camera open failed", e);
		}
		if (theCamera == null) {
			throw new IOException("No camera");
		}
		// 界面是竖屏，预览画面转90度；解码时预览帧也转90度
		theCamera.setDisplayOrientation(90);
		Camera.Size previewSize = theCamera.getParameters().getPreviewSize();
		cameraResolution = new Point(previewSize.width, previewSize.height);
		// The field is set last, so a failed open leaves camera null and a later call tries again.
		camera = theCamera;
	}

	public Camera getCamera() {
		return camera;
	}

	public Point getCameraResolution() {
		return cameraResolution;
	}

}
