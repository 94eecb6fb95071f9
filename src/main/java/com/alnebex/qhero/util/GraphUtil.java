/*
 * Draws bitmaps through one shared static Matrix, either flipped horizontally at natural size or
 * stretched to a target size with an optional flip. Each call resets that matrix before use, so
 * calls made from several threads at once would share its state.
 */
package com.alnebex.qhero.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * @Description 画图工具
 * 可通过该类得到一些有用的办法，如，绘制镜像
 */
public class GraphUtil {
	static private Matrix matrix = new Matrix();
	
	/**
	 * @Description 绘制镜像图
	 * @param x 绘制原图的矩形的左上角x值
	 * @param y 绘制原图的矩形的左上角y值
	 */
	public static void drawMirrorImg( Bitmap img, float x, float y, Canvas g, Paint paint) {
		matrix.reset();
		matrix.setScale(-1, 1);
		// Example: for a 100 px wide image at x 20, scaling by -1 sends columns 0 to 100 onto 0 to
		// -100. The shift by 120 then places them at 120 to 20, so the flipped image fills the box
		// an unflipped draw at x would fill.
		matrix.postTranslate(img.getWidth()+x, y);
		g.drawBitmap(img, matrix, paint);
	}
	/**
	 * @Description 绘制伸缩图
	 */
	public static void drawScaleImg( Bitmap img, float x, float y, int width, int height, Canvas g, boolean isMirror, Paint paint) {
		matrix.reset();
		
		// Example: a 50 by 40 image drawn at 100 by 40 gives scaleW 2 and scaleH 1.
		float scaleW = (float)width / (float)img.getWidth();
		float scaleH = (float)height / (float)img.getHeight();
		if ( isMirror ) {
			matrix.setScale(-scaleW, scaleH);
			// Shifting by width + x rather than x moves the flipped image back to span x to x +
			// width.
			matrix.postTranslate(width + x, y);
		} else {
			matrix.setScale(scaleW, scaleH);
			matrix.postTranslate(x, y);
		}
		g.drawBitmap(img, matrix, paint);
	}
}
