/*
 * Rotates a bitmap about its origin and returns a bitmap sized to the rotated bounds, so 90
 * degrees turns 400x300 into 300x400.
 */
package myview;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 预览图片处理
 */
public class GetPreViewImage {

	/** 按角度旋转图片 */
	public static Bitmap rotateMyBitmap(Bitmap bmp, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
	}
}
