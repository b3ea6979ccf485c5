package com.talnovia.cdf;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片处理工具
 */
public class BitmapUtil {

	/**
	 * 顺时针旋转图片
	 * 
	 * @param bm
	 *            图像
	 * @param orientationDegree
	 *            旋转角度
	 * @return 旋转后的新图像，90°时宽高互换
	 */
	public static Bitmap adjustPhotoRotation(Bitmap bm, int orientationDegree) {
		Matrix m = new Matrix();
		m.setRotate(orientationDegree);
		// createBitmap moves the turned picture back to the origin; no filtering, so quarter
		// turns keep every pixel as it is.
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m,
				false);
	}
}
