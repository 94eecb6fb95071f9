/*
 * Grows or shrinks a snapshot of a component about its centre, without rotation. Initialisation
 * captures the snapshot and picks the start scale from the transition type: 0 for type 1 and 1.1
 * for type 2. Each paint call moves the scale by 1.1 / framesSum and rebuilds the matrix as a
 * scale followed by a centring translation. transitionOver ends the effect after framesSum frames.
 */
package com.alnebex.qhero.transitioneffect;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.brinevan.base.Component;
import com.brinevan.base.ScreenTransition;
import com.alnebex.qhero.MyLogic;

public class ScaleTransition extends ScreenTransition {
	private int frame;
	private int framesSum;
	private float scale;
	private Matrix matrix;
	private Bitmap img;

	public ScaleTransition(int framesSum) {
		super(MyLogic.getInstance());
		this.framesSum = framesSum;
	}

	@Override
	public void initWithSetAppliedComponent(Component appliedComponent,
			int transitionType) {
		img = Bitmap.createBitmap(appliedComponent.getComponentWidth(),
				appliedComponent.getComponentHeight(), Config.ARGB_8888);
		Canvas c = new Canvas(img);
		appliedComponent.paint(c);
		matrix = new Matrix();
		frame = 0;
		if (transitionType == 1) {
			scale = 0;
		} else if (transitionType == 2) {
			scale = 1.1f;
		}
	}

	@Override
	public void paintTransitionIn(Canvas g, Component appliedComponent) {
		frame++;
		// With framesSum 11 the step is 0.1, so on the last frame the image reaches 1.1, slightly
		// larger than the component.
		scale += 1.1f / framesSum;
		matrix.reset();
		matrix.setScale(scale, scale);
		float imgW = appliedComponent.getComponentWidth();
		float imgH = appliedComponent.getComponentHeight();
		// The centring uses the component size, which matches the snapshot size taken during
		// initialisation.
		float x = appliedComponent.getComponentX() + (imgW - scale * imgW) / 2;
		float y = appliedComponent.getComponentY() + (imgH - scale * imgH) / 2;
		matrix.postTranslate(x, y);
		g.drawBitmap(img, matrix, null);
	}

	@Override
	public void paintTransitionOut(Canvas g, Component appliedComponent) {
		frame++;
		scale -= 1.1f / framesSum;
		matrix.reset();
		matrix.setScale(scale, scale);
		float imgW = appliedComponent.getComponentWidth();
		float imgH = appliedComponent.getComponentHeight();
		float x = appliedComponent.getComponentX() + (imgW - scale * imgW) / 2;
		float y = appliedComponent.getComponentY() + (imgH - scale * imgH) / 2;
		matrix.postTranslate(x, y);
		g.drawBitmap(img, matrix, null);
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
