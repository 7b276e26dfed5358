/*
 * Shrinks an image file and turns it into a Base64 string for upload.
 */
package com.ralnobex.official.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 上传图片用的工具
 */
public class BitmapUtils {

	/**
	 * 读取图片文件，缩小到不超过 width x height(保持比例)，压缩后转成Base64字符串
	 * 
	 * @param format
	 *            压缩格式，null时用JPEG
	 * @return Base64字符串，文件不能解码时返回null
	 */
	public static String getBase64FromFile(String path, int width, int height,
			Bitmap.CompressFormat format) {
		// 先只读尺寸，按2的倍数采样，避免把大图整张读进内存
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Example, a 4000x3000 file with an 800x600 limit: at 1 the halved sides are 2000x1500,
		// both at or above the limit, so the size becomes 2. At 2 they are 1000x750, so it becomes
		// 4. At 4 they would be 500x375, below the limit, so sampling stops at 4 and the decode
		// gives about 1000x750.
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= width
				&& options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		// Continuing the example, 1000x750 gives min(0.8, 0.8) = 0.8, so the result is 800x600. An
		// image already within both limits gets a scale of at least 1 and keeps its size.
		float scale = Math.min((float) width / bitmap.getWidth(),
				(float) height / bitmap.getHeight());
		if (scale < 1) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
					Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			// createScaledBitmap may return the same object, so the source is recycled only when a
			// different bitmap came back.
			if (scaled != bitmap) {
				bitmap.recycle();
				bitmap = scaled;
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 80 affects lossy formats such as JPEG. The bitmap is recycled right after
		// compressing, since only the bytes are used from here on.
		bitmap.compress(format == null ? Bitmap.CompressFormat.JPEG : format, 80, out);
		bitmap.recycle();
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

}
