package com.alnebex.qhero.menu.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.battle.scene.BattleScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.Device;
import standin.MissionModule;
import standin.ShadowGameSurface;
import standin.State;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArenaChallengeTest {
	/**
	 * The first opponent is compared, fought and beaten (it dies on screen), the battle is
	 * replayed, and the win is kept: a challenge less, honour and silver more, the opponent marked
	 * beaten, a report, and one more toward the arena-win daily mission.
	 */
	@Test
	public void challengeAndReplay() {
		State.Role role = ArenaFlow.seed("arena01");
		role.minAttack = 100;
		role.maxAttack = 110;
		MissionModule.Task wins = new MissionModule.Task(11, 2);
		role.daily.tasks.add(wins);
		Device device = ArenaFlow.arena(role);
		State.Role him = Device.server().getState().role(role.arena.opponents[0]);
		// one against one (team fights: ArenaBattleEventsTest)
		role.pets.get(0).slot = -1;
		him.pets.forEach(p -> p.slot = -1);
		int gold = role.gold;

		ArenaFlow.opponent(device, 0);
		device.until("Challenge", 5000);
		assertTrue(device.labels().contains(him.name));
		device.tap(240, 263);
		device.until("BattleScene", 10000);
		BattleScene scene = (BattleScene) MyLogic.getInstance().getTopComponent();
		ArenaFlow.battle(device);
		assertTrue(scene.getRoleData(false).isDeath());
		assertEquals(0, scene.getRoleData(false).getHp());
		assertTrue(device.labels().toString(), device.labels().contains("+10"));

		device.tap(170, 227);
		device.until("StartBattleReplay", 5000);
		device.until("BattleScene", 10000);
		assertTrue(device.labels().contains("结  束"));
		device.until("BattleWin", 30000);
		device.tap(310, 227);
		device.until("ArenaMenu", 5000);
		ArenaFlow.settle(device);
		assertTrue(ArenaFlow.panel().contains("胜率:100%"));
		assertEquals(9, role.arena.challenges);
		assertEquals(10, role.honour);
		assertEquals(gold + 100 + 10 * him.level, role.gold);
		assertTrue(role.arena.beaten[0] && role.arena.reports.get(0).win);
		assertEquals(1, wins.progress);
	}
}
