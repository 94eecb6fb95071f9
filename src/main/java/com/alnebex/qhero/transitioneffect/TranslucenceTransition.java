/*
 * Fades a snapshot of a component in or out by rewriting the alpha byte of its pixels on every
 * frame. Initialisation renders the component into a transparent bitmap and halves it for
 * QUALITY_LOW. It then copies the pixels into an int array, which later frames change in place.
 * Each paint call moves alpha by 255 / framesSum, rebuilds a bitmap from the array and draws it,
 * scaled back up by two in low quality.
 */
package com.alnebex.qhero.transitioneffect;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.brinevan.base.Component;
import com.brinevan.base.ScreenTransition;
import com.alnebex.qhero.MyLogic;

public class TranslucenceTransition extends ScreenTransition {
	public static final int QUALITY_NORMAL = 1;
	public static final int QUALITY_LOW = 2;

	private int frame;
	private int framesSum;
	private int alpha;
	private int[] pixels;
	private int w;
	private int h;
	private int quality;

	private Paint paint;
	private Matrix matrix;

	public TranslucenceTransition(int framesSum, int quality) {
		super(MyLogic.getInstance());
		this.framesSum = framesSum;
		this.quality = quality;
		matrix = new Matrix();
		paint = new Paint();
	}

	@Override
	public void initWithSetAppliedComponent(Component appliedComponent,
			int transitionType) {
		w = appliedComponent.getComponentWidth();
		h = appliedComponent.getComponentHeight();
		Bitmap tmpImg = Bitmap.createBitmap(w, h, Config.ARGB_8888);
		// Clearing to 0 leaves unpainted areas as zero pixels, which the alpha loop skips so they
		// stay transparent.
		tmpImg.eraseColor(0);
		Canvas c = new Canvas(tmpImg);
		appliedComponent.paint(c);
		Bitmap img = null;
		if (quality == QUALITY_LOW) {
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			matrix.reset();
			matrix.setScale(0.5f, 0.5f);
			img = Bitmap.createBitmap(tmpImg, 0, 0, w, h, matrix, false);
			// Width and height are halved to match the downscaled bitmap, so the pixel array and
			// every later bitmap use the reduced size.
			w /= 2;
			h /= 2;
		} else if (quality == QUALITY_NORMAL) {
			img = tmpImg;
		}
		pixels = new int[w * h];
		img.getPixels(pixels, 0, w, 0, 0, w, h);
		frame = 0;
		if (transitionType == 1) {
			alpha = 0;
		} else if (transitionType == 2) {
			alpha = 255;
		}
	}

	@Override
	public void paintTransitionIn(Canvas g, Component appliedComponent) {
		frame++;
		// With framesSum 10 the step is 25, so a fade-in goes 25, 50, ... up to 250 on the last
		// frame.
		alpha += 255 / framesSum;
		drawImg(g, appliedComponent);
	}

	@Override
	public void paintTransitionOut(Canvas g, Component appliedComponent) {
		frame++;
		alpha -= 255 / framesSum;
		drawImg(g, appliedComponent);
	}

	private void drawImg(Canvas g, Component appliedComponent) {
		int size = w * h;
		for (int i = 0; i < size; i++) {
			if (pixels[i] != 0) {
				// Keeps the RGB bits and puts alpha into the top byte; with alpha 128, 0xFF336699
				// becomes 0x80336699.
				pixels[i] = (pixels[i] & 0x00ffffff)
						| (alpha << 0x00000018);
			}
		}
		Bitmap img = Bitmap.createBitmap(pixels, w, h, Config.ARGB_8888);
		if (quality == QUALITY_NORMAL) {
			g.drawBitmap(img, appliedComponent.getComponentX(),
					appliedComponent.getComponentY(), null);
		} else if (quality == QUALITY_LOW) {
			matrix.reset();
			matrix.setScale(2, 2);
			matrix.postTranslate(appliedComponent.getComponentX(),
					appliedComponent.getComponentY());
			g.drawBitmap(img, matrix, paint);
		}
	}

	@Override
	public boolean transitionOver() {
		return frame >= framesSum;
	}

	@Override
	public void subClean() {
		pixels = null;
	}

}
