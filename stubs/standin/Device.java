/*
 * Stand-in for the phone: runs the game on Robolectric as a device would. It builds MainActivity,
 * follows its intent to QHeroLegendsActivity, gives the GameView a surface that draws into a bitmap,
 * reports the app as the running task, idles the main looper, feeds touches, keys and text, and saves
 * the screen as PNG. It starts the server stand-in (GameServer) first. Run as the start command: mvn -q test -Dtest=Device -Dsteps=FILE [-Dscreen=WxH]
 */
package standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alnebex.qhero.MainActivity;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.QHeroLegendsActivity;
import com.alnebex.qhero.menu.MenuBase;
import com.brinevan.base.Component;
import com.brinevan.base.GameView;
import com.brinevan.widget.GLable;
import com.brinevan.widget.Widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {
	private static volatile Throwable thrown;
	private static GameServer server;

	public QHeroLegendsActivity activity;
	public GameView view;
	/** The top screen when the game view was built, before it drew its first frame. */
	public String firstScreen;
	private int width, height;

	/** The start command: plays the steps file given by -Dsteps. */
	@Test
	public void play() throws Exception {
		String steps = System.getProperty("steps");
		assertTrue("give a steps file with -Dsteps=FILE", steps != null);
		Device device = start(System.getProperty("screen", "480x320"));
		System.out.println("> start  [" + device.firstScreen + "]");
		for (String line : Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			device.step(line);
			System.out.println("> " + line + "  [" + device.top() + "]");
			if (line.startsWith("shot ")) {
				for (String text : device.labels()) {
					System.out.println("    " + text);
				}
			}
		}
	}

	/** The server stand-in, started on free localhost ports; the client's address settings point at it. */
	public static GameServer server() {
		if (server == null) {
			server = new GameServer();
			server.start();
			if (Boolean.getBoolean("standin.newerVersion")) server.setNewerVersion(); // for a try of the update job
			server.setClientProperties();
		}
		return server;
	}

	/** Switches the phone on with a WxH landscape display and starts the game from its launcher. */
	public static Device start(String screen) {
		server();
		Device device = new Device();
		String[] size = screen.split("x");
		device.width = Integer.parseInt(size[0]);
		device.height = Integer.parseInt(size[1]);
		RuntimeEnvironment.setQualifiers("w" + device.width + "dp-h" + device.height + "dp-land-mdpi");
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
				return; // quitApp killed the process: on a phone no thread runs on after it
			}
			e.printStackTrace();
			thrown = e;
		});
		ShadowGameSurface.screen = new ShadowGameSurface.Screen(device.width, device.height);

		Context app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, QHeroLegendsActivity.class);
		task.baseActivity = new ComponentName(app, MainActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));

		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		device.activity = Robolectric.buildActivity(QHeroLegendsActivity.class, intent).setup().get();
		ViewGroup content = device.activity.findViewById(android.R.id.content);
		device.view = (GameView) content.getChildAt(0);
		device.firstScreen = device.top();
		ShadowGameSurface.screen.create();
		device.waitFrames(2);
		return device;
	}

	/** Runs one line of a steps file. */
	public void step(String line) throws Exception {
		String[] w = line.split("\\s+", 2);
		String[] a = w.length > 1 ? w[1].split("\\s+") : new String[0];
		switch (w[0]) {
			case "tap": tap(num(a[0]), num(a[1])); break;
			case "drag": drag(num(a[0]), num(a[1]), num(a[2]), num(a[3])); break;
			case "type": type(w.length > 1 ? w[1] : ""); break;
			case "key": key(a[0]); break;
			case "wait": pause(Integer.parseInt(a[0])); break;
			case "until": until(a[0], a.length > 1 ? Integer.parseInt(a[1]) : 20000); break;
			case "shot": shot(a[0]); break;
			default: throw new IllegalArgumentException("unknown step: " + line);
		}
	}

	private static float num(String s) {
		return Float.parseFloat(s);
	}

	/** A finger down and up at a point in design pixels. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		pause(150);
		touch(MotionEvent.ACTION_UP, x, y);
		pause(400);
	}

	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		pause(100);
		for (int i = 1; i <= 5; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
			pause(100);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		pause(400);
	}

	private void touch(int action, float x, float y) {
		MyLogic logic = MyLogic.getInstance();
		if (action == MotionEvent.ACTION_DOWN) {
			// A player waits while the game shows it is busy (input locked while it waits for the server).
			long end = System.currentTimeMillis() + 30000;
			while (logic.isLock() && System.currentTimeMillis() < end) {
				pause(20);
			}
			waitFrames(1);
		}
		float sx = x * width / logic.getScreenWidth();
		float sy = y * height / logic.getScreenHeight();
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, sx, sy, 0);
		view.onTouchEvent(event);
		event.recycle();
	}

	/** Enters text into the open input dialog and presses its OK button. */
	public void type(String text) {
		pause(200);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue("no input dialog is open", dialog != null && dialog.isShowing());
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		pause(300);
	}

	public void key(String name) {
		assertTrue("unknown key: " + name, name.equals("back"));
		view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pause(150);
		view.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		pause(400);
	}

	/** Lets time pass while the main looper runs, as on a phone. */
	public void pause(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (thrown != null) {
				Throwable t = thrown;
				thrown = null;
				throw new AssertionError("the program threw: " + t, t);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Waits until the game has drawn n more frames (input queued before is handled by then). */
	public void waitFrames(int n) {
		int goal = ShadowGameSurface.screen.frames() + n;
		long end = System.currentTimeMillis() + 10000;
		while (ShadowGameSurface.screen.frames() < goal && System.currentTimeMillis() < end) {
			pause(20);
		}
	}

	/** Waits until the top component's simple class name is the given one. */
	public void until(String screen, int ms) {
		long end = System.currentTimeMillis() + ms;
		while (!screen.equals(top())) {
			assertTrue("waited " + ms + " ms for " + screen + ", the screen shows " + top(),
					System.currentTimeMillis() < end);
			pause(50);
		}
		waitFrames(2);
	}

	/** The simple class name of the top component, or "" when there is none. */
	public String top() {
		Component c = MyLogic.getInstance().getTopComponent();
		return c == null ? "" : c.getClass().getSimpleName();
	}

	/** The texts of the visible labels of the top screen and of the panels it holds (its sub-components). */
	public List<String> labels() {
		List<String> texts = new ArrayList<>();
		for (Component c = MyLogic.getInstance().getTopComponent(); c instanceof MenuBase; c = c.getSubComponent()) {
			for (Widget widget : ((MenuBase) c).getSubLayout().getWidgetList()) {
				if (widget instanceof GLable && widget.isVisible()) {
					texts.add(((GLable) widget).getText());
				}
			}
		}
		return texts;
	}

	/** Writes the screen to target/screens/NAME.png. */
	public File shot(String name) throws Exception {
		waitFrames(2);
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		Bitmap bitmap = ShadowGameSurface.screen.copy();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
