/*
 * Fades a snapshot of a component to or from black by drawing the snapshot each frame and then a
 * black rectangle over it. Initialisation takes the snapshot and resets the counter. Both paint
 * methods then advance the counter by 255 / framesSum per frame until transitionOver sees it reach
 * 255.
 */
package com.alnebex.qhero.transitioneffect;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.Component;
import com.brinevan.base.ScreenTransition;
import com.alnebex.qhero.MyLogic;

public class BlackTransition extends ScreenTransition {
	private int framesSum;
	private Paint p = new Paint();
	private int value;
	private Bitmap img;

	public BlackTransition(int framesSum) {
		super(MyLogic.getInstance());
		this.framesSum = framesSum;
	}

	@Override
	public void initWithSetAppliedComponent(Component appliedComponent,
			int transitionType) {
		value = 0;
		img = Bitmap.createBitmap(appliedComponent.getComponentWidth(),
				appliedComponent.getComponentHeight(), Config.ARGB_8888);
		Canvas c = new Canvas(img);
		appliedComponent.paint(c);
	}

	@Override
	public void paintTransitionIn(Canvas g, Component appliedComponent) {
		// With framesSum 10 the step is 25, so value runs 25, 50, ... 250, and on the eleventh
		// frame 275 is clamped to 255.
		value += 255 / framesSum;
		value = value <= 255 ? value : 255;
		// The overlay alpha is 255 - value, so the black starts nearly opaque and clears as value
		// grows.
		p.setARGB(255 - value, 0, 0, 0);
		g.drawBitmap(img, appliedComponent.getComponentX(),
				appliedComponent.getComponentY(), null);
		g.drawRect(0, 0, this.getComponentWidth(), this.getComponentHeight(), p);
	}

	@Override
	public void paintTransitionOut(Canvas g, Component appliedComponent) {
		value += 255 / framesSum;
		value = value <= 255 ? value : 255;
		p.setARGB(value, 0, 0, 0);
		g.drawBitmap(img, appliedComponent.getComponentX(),
				appliedComponent.getComponentY(), null);
		g.drawRect(0, 0, this.getComponentWidth(), this.getComponentHeight(), p);
	}

	@Override
	public boolean transitionOver() {
		return value >= 255;
	}

	@Override
	public void subClean() {
		img = null;
	}

}
