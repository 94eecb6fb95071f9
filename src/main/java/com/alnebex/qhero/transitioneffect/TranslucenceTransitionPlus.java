/*
 * Fades a snapshot of a component by drawing it through a colour-matrix filter whose alpha scale
 * changes on each frame. Initialisation captures the snapshot and sets the array to an identity
 * 4x5 matrix. Each paint call advances the frame, sets the alpha coefficient and draws.
 * transitionOver ends the effect after framesSum frames.
 */
package com.alnebex.qhero.transitioneffect;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.brinevan.base.Component;
import com.brinevan.base.ScreenTransition;
import com.alnebex.qhero.MyLogic;

public class TranslucenceTransitionPlus extends ScreenTransition {
	private int frame;
	private int framesSum;
	private Paint paint;
	private Bitmap img;
	private float[] array;
	private ColorMatrix colorMatrix;

	public TranslucenceTransitionPlus(int framesSum) {
		super(MyLogic.getInstance());
		this.framesSum = framesSum;
	}

	@Override
	public void initWithSetAppliedComponent(Component appliedComponent,
			int transitionType) {
		int w = appliedComponent.getComponentWidth();
		int h = appliedComponent.getComponentHeight();
		img = Bitmap.createBitmap(w, h, Config.ARGB_8888);
		img.eraseColor(0);
		Canvas c = new Canvas(img);
		appliedComponent.paint(c);
		paint = new Paint();
		colorMatrix = new ColorMatrix();
		array = new float[] { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0,
				0, 0, 1, 0 };
		frame = 0;
	}

	@Override
	public void paintTransitionIn(Canvas g, Component appliedComponent) {
		frame++;
		// Index 18 is the alpha row's multiplier on source alpha; with framesSum 4, a fade-in
		// scales alpha by 0.25, 0.5, 0.75 and then 1.
		array[18] = 1.0f / framesSum * frame;
		drawImg(g, appliedComponent);
	}

	@Override
	public void paintTransitionOut(Canvas g, Component appliedComponent) {
		frame++;
		// A fade-out mirrors this and reaches 0 on the last frame, so the snapshot ends fully
		// transparent.
		array[18] = 1.0f - 1.0f / framesSum * frame;
		drawImg(g, appliedComponent);
	}

	private void drawImg(Canvas g, Component appliedComponent) {
		colorMatrix.set(array);
		// A new filter is built on each frame so that the updated matrix takes effect.
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		g.drawBitmap(img, appliedComponent.getComponentX(),
				appliedComponent.getComponentY(), paint);
	}

	@Override
	public boolean transitionOver() {
		return frame >= framesSum;
	}

	@Override
	public void subClean() {
		img = null;
	}

}
