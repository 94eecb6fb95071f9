/*
 * Spins and scales a snapshot of a component about the component's centre. Initialisation captures
 * the snapshot and sets the start pose from the transition type: type 1 starts at scale 0 and 0
 * degrees to grow in, and type 2 starts at scale 1 and 360 degrees to shrink out. Each paint call
 * steps the angle and scale, then draws through one shared matrix until framesSum frames have
 * passed.
 */
package com.alnebex.qhero.transitioneffect;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.brinevan.base.Component;
import com.brinevan.base.ScreenTransition;
import com.alnebex.qhero.MyLogic;

public class RotatingTransition extends ScreenTransition {
	private int frame;
	private int framesSum;
	private float scale;
	private float degree;
	private Matrix matrix;
	private Bitmap img;

	public RotatingTransition(int framesSum) {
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
			degree = 0;
		} else if (transitionType == 2) {
			scale = 1;
			degree = 360;
		}
	}

	@Override
	public void paintTransitionIn(Canvas g, Component appliedComponent) {
		frame++;
		// The angle step uses integer division, so with framesSum 7 each frame adds 51 degrees and
		// the last frame reaches 357 rather than 360.
		degree += 360 / framesSum;
		scale += 1.0f / framesSum;
		drawImg(g, appliedComponent);
	}

	@Override
	public void paintTransitionOut(Canvas g, Component appliedComponent) {
		frame++;
		degree -= 360 / framesSum;
		scale -= 1.0f / framesSum;
		drawImg(g, appliedComponent);
	}

	private void drawImg(Canvas g, Component appliedComponent) {
		matrix.reset();
		matrix.setScale(scale, scale);
		float imgW = img.getWidth();
		float imgH = img.getHeight();
		// The offset centres the scaled bitmap in the component; with width 100 and scale 0.5 the
		// image starts 25 pixels in.
		float x = appliedComponent.getComponentX() + (imgW - scale * imgW) / 2;
		float y = appliedComponent.getComponentY() + (imgH - scale * imgH) / 2;
		matrix.postTranslate(x, y);
		matrix.postRotate(degree, appliedComponent.getComponentX() + imgW / 2,
				appliedComponent.getComponentY() + imgH / 2);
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
