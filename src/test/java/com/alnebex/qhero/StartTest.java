/*
 * Drives the activity lifecycle through Robolectric controllers. The intent the launcher starts is
 * taken from its shadow and passed to the game activity's controller, whose recreate() then
 * replays destruction and creation.
 */
package com.alnebex.qhero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.brinevan.base.GameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * The launcher starts the game activity, which shows a GameView over MyLogic; a recreated
	 * activity becomes the instance and shows the same GameView.
	 */
	@Test
	public void launcherStartsGameView() {
		// setup() runs create, start and resume. Robolectric records the activity the launcher
		// starts instead of launching it.
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		assertEquals(QHeroLegendsActivity.class.getName(), intent.getComponent().getClassName());

		ActivityController<QHeroLegendsActivity> game = Robolectric.buildActivity(QHeroLegendsActivity.class, intent).setup();
		ViewGroup content = game.get().findViewById(android.R.id.content);
		GameView view = (GameView) content.getChildAt(0);
		// assertSame checks for the very same object, so an equal but newly built view would fail.
		assertSame(view, MyLogic.getInstance().getWorkView());

		game.recreate();
		assertSame(game.get(), QHeroLegendsActivity.instance);
		content = game.get().findViewById(android.R.id.content);
		assertSame(view, content.getChildAt(0));
	}
}
