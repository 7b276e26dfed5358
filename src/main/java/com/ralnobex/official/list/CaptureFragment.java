/*
 * Shows a camera preview and reads barcodes from the part of it inside an on-screen crop box.
 * onCreateView finds the layout views, then initCamera opens the camera and adds a CameraPreview
 * wired to PreviewFrameCallback and FocusCompleteCallback. Those helpers read and write this
 * fragment's package fields (camera, handler, cropRect, keepFocusing, decoded, resultCode)
 * directly. Focus runs as a loop: each finished focus pass posts AutoFocusRunnable a second later,
 * and it focuses again while keepFocusing is true. onPause releases the camera and onResume opens
 * it again with a fresh preview.
 */
package com.ralnobex.official.list;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ralnobex.official.camera.CameraPreview;
import com.example.yikubao.R;

import java.io.IOException;
import java.lang.reflect.Field;

public class CaptureFragment extends Fragment {

	private View rootView;
	private CameraPreview cameraPreview;
	Handler handler;
	/**
	 * Recomputed by updateCropRect before every frame is decoded; it stays null until the first
	 * frame arrives.
	 */
	Rect cropRect = null;
	/**
	 * Set once a barcode has been read, just before the activity is finished.
	 */
	boolean decoded = false;
	/**
	 * Gates the focus loop; releaseCamera and a successful decode clear it, and onResume sets it
	 * again.
	 */
	boolean keepFocusing = true;
	/**
	 * Passed to setResult together with the decoded text.
	 */
	public int resultCode = 0;

	private com.ralnobex.official.camera.CameraManager cameraManager;

	Camera camera;
	private FrameLayout previewContainer;
	private RelativeLayout scanContainer;
	private RelativeLayout cropView;

	Runnable autoFocusRunnable = new AutoFocusRunnable(this);

	Camera.PreviewCallback previewCallback = new PreviewFrameCallback(this);

	Camera.AutoFocusCallback autoFocusCallback = new FocusCompleteCallback(this);

	private void initCamera() {
		// A Handler made here is bound to the calling thread's looper, the main thread from
		// onCreateView or onResume, so posted focus requests run there.
		handler = new Handler();
		cameraManager = new com.ralnobex.official.camera.CameraManager(getActivity());

		try {
			cameraManager.openDriver();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// Read even when openDriver threw, since that exception is only printed.
		camera = cameraManager.getCamera();
		cameraPreview = new CameraPreview(getActivity(), camera, previewCallback, autoFocusCallback);
		previewContainer.addView(cameraPreview);

	}

	/**
	 * 根据扫描框在布局中的位置计算预览图像中实际截取的区域
	 */
	final void updateCropRect() {
		// 获取相机分辨率
		int cameraHeight = cameraManager.getCameraResolution().y;
		// The resolution is in camera orientation, before PreviewFrameCallback turns the frame a
		// quarter.
		int cameraWidth = cameraManager.getCameraResolution().x;
		// 获取布局中扫描框的位置信息
		int[] location = new int[2];
		cropView.getLocationInWindow(location);

		int cropLeft = location[0];
		// Window coordinates include the status bar, so its height is subtracted to measure the
		// top from below it.
		int cropTop = location[1] - getStatusBarHeight();

		int cropWidth = cropView.getWidth();
		int cropHeight = cropView.getHeight();

		// 获取布局容器的宽高
		int containerWidth = scanContainer.getWidth();
		// Since the frame is turned a quarter before decoding, camera height runs across the
		// screen and camera width down it. With a 1920x1080 camera and a 720x1280 container, a box
		// at left 160 and top 300 gives x = 160*1080/720 = 240 and y = 300*1920/1280 = 450.
		int containerHeight = scanContainer.getHeight();

		// 计算最终截取的矩形的左上角顶点x坐标
		int x = cropLeft * cameraHeight / containerWidth;
		// 计算最终截取的矩形的左上角顶点y坐标
		int y = cropTop * cameraWidth / containerHeight;

		// 计算最终截取的矩形的宽度
		int width = cropWidth * cameraHeight / containerWidth;
		// 计算最终截取的矩形的高度
		int height = cropHeight * cameraWidth / containerHeight;

		// 生成最终的截取的矩形
		cropRect = new Rect(x, y, width + x, height + y);

	}

	/**
	 * Reads the platform's internal status_bar_height dimension by reflection and converts it to
	 * pixels. Any failure in the lookup yields 0, which leaves the crop box top uncorrected.
	 */
	private int getStatusBarHeight() {
		int statusBarHeight = 0;
		try {
			Class dimenClass = Class.forName("com.android.internal.R$dimen");
			Object dimen = dimenClass.newInstance();
			Field field = dimenClass.getField("status_bar_height");
			// The field holds a boxed resource id, which is turned into an int through its string
			// form.
			int resourceId = Integer.parseInt(field.get(dimen).toString());
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		} catch (Exception e) {
			e.printStackTrace();
			statusBarHeight = 0;
		}
		return statusBarHeight;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_capture, null);
		previewContainer = (FrameLayout) rootView.findViewById(R.id.capture_preview);
		scanContainer = (RelativeLayout) rootView.findViewById(R.id.capture_container);
		cropView = (RelativeLayout) rootView.findViewById(R.id.capture_crop_view);

		// The views are looked up first because initCamera adds the preview to previewContainer.
		initCamera();

		return rootView;

	}

	/**
	 * Clearing keepFocusing makes a queued AutoFocusRunnable do nothing, and removing the preview
	 * callback stops frames reaching PreviewFrameCallback before release. A null camera is what
	 * onResume checks before it reopens one.
	 */
	public void releaseCamera() {
		if (camera != null) {
			keepFocusing = false;
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		releaseCamera();
	}

	/**
	 * Opens again the camera that onPause released, with a new preview in place of the old one.
	 * A hidden fragment stays without it: the stock-out screen released it for the hand search.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (camera == null && !isHidden()) {
			// Drops any focus request still queued and the old preview view, and resets
			// keepFocusing, which releaseCamera cleared, before a new camera and preview are made.
			handler.removeCallbacks(autoFocusRunnable);
			previewContainer.removeView(cameraPreview);
			keepFocusing = true;
			initCamera();
		}
	}

	/**
	 * releaseCamera does nothing here if onPause() already released the camera.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		releaseCamera();
		cameraPreview = null;
		
		handler = null;
		cameraManager = null;
		
		previewContainer = null;
		scanContainer = null;
		cropView = null;
		cropRect = null;
	}

}
