/*
 * Surface view that starts the camera preview once its drawing surface exists. The constructor
 * stores the camera and both callbacks and registers itself with its holder. surfaceCreated then
 * binds the surface, installs the per-frame preview callback, starts the preview and requests a
 * first autofocus. The other two surface callbacks do nothing.
 */
package com.ralnobex.official.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 相机预览：画面准备好后显示预览、设置预览帧回调、开始预览并对焦。
 * 相机由CaptureFragment释放，这里不释放。
 */
@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private Camera camera;
	private Camera.PreviewCallback previewCallback;
	private Camera.AutoFocusCallback autoFocusCallback;

	public CameraPreview(Context context, Camera camera,
			Camera.PreviewCallback previewCallback,
			Camera.AutoFocusCallback autoFocusCallback) {
		super(context);
		this.camera = camera;
		this.previewCallback = previewCallback;
		this.autoFocusCallback = autoFocusCallback;
		getHolder().addCallback(this);
		// Older Android versions need the push-buffer type for a camera preview surface; later
		// versions ignore this setting.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// 相机打开失败时CaptureFragment传入null，只显示空白
		if (camera == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			// A failure to bind the surface is only printed; the callback, preview start and
			// autofocus below still run.
			e.printStackTrace();
		}
		camera.setPreviewCallback(previewCallback);
		camera.startPreview();
		// 对焦完成后由回调安排下一次对焦
		camera.autoFocus(autoFocusCallback);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// 预览在surfaceCreated里已经开始，尺寸变化不需要重新开始
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// CaptureFragment的releaseCamera会停止回调并释放相机，此时相机可能已经释放，不能再调用
	}

}
