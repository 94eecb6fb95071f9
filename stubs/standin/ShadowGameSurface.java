/*
 * Stand-in for the device's display: a Robolectric shadow of SurfaceView whose holder draws into a
 * bitmap. Robolectric's own holder returns a null canvas, so GameView's render loop would stop at once.
 */
package standin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

@Implements(SurfaceView.class)
public class ShadowGameSurface extends ShadowSurfaceView {
	/** The one screen of the device; set by Device before the game view is built. */
	static Screen screen;

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return screen;
	}

	/** A holder whose canvas draws into a back bitmap; each posted frame becomes the screen. */
	public static class Screen implements SurfaceHolder {
		final int width, height;
		final List<Callback> callbacks = new ArrayList<>();
		private final Bitmap back;
		private final Bitmap front;
		private int frames;

		Screen(int width, int height) {
			this.width = width;
			this.height = height;
			back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			front = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		/** Tells the view that the surface exists, as a device does once the window is shown. */
		void create() {
			for (Callback c : new ArrayList<>(callbacks)) {
				c.surfaceCreated(this);
				c.surfaceChanged(this, 0, width, height);
			}
		}

		synchronized int frames() {
			return frames;
		}

		synchronized Bitmap copy() {
			return front.copy(Bitmap.Config.ARGB_8888, false);
		}

		@Override public void addCallback(Callback callback) { callbacks.add(callback); }
		@Override public void removeCallback(Callback callback) { callbacks.remove(callback); }
		@Override public boolean isCreating() { return false; }
		@Override public void setType(int type) {}
		@Override public void setFixedSize(int w, int h) {}
		@Override public void setSizeFromLayout() {}
		@Override public void setFormat(int format) {}
		@Override public void setKeepScreenOn(boolean screenOn) {}
		@Override public Canvas lockCanvas() { return new Canvas(back); }
		@Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		@Override public Rect getSurfaceFrame() { return new Rect(0, 0, width, height); }
		@Override public Surface getSurface() { return null; }

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			new Canvas(front).drawBitmap(back, 0, 0, null);
			frames++;
		}
	}
}
