package com.alnebex.qhero.menu.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.RoleData;
import com.alnebex.qhero.battle.scene.BattleScene;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GSprite;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.BattleModule;
import standin.Device;
import standin.ItemModule;
import standin.ShadowGameSurface;
import standin.State;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArenaBattleEventsTest {
	/**
	 * Two arena battles play the stand-in's computed events and end on its HP. First the role, its
	 * starter kit worn, has a damage skill (火焰攻击, laying a burn) and a buff skill (血液沸腾)
	 * equipped and casts them in turn while its MP lasts: the skills, the burn and the buff shown
	 * and removed; the opponent, a knight, casts its 八卦盾 from its own skill bar. Then, without
	 * skills, its ch and the next opponent's dodge make crits and dodges.
	 * Then its pet fights in turn (petInTurn).
	 */
	@Test
	public void skillsThenDodgesAndCrits() {
		State.Role role = ArenaFlow.seed("arena02");
		ItemModule.starterKit(Device.server().getState(), role);
		for (int type : new int[] { 1, 39 }) {
			State.Skill k = new State.Skill(type);
			k.slot = role.skills.size();
			role.skills.add(k);
		}
		Device device = ArenaFlow.arena(role);
		// one against one until petInTurn: the role's boar and the first three opponents' pets stay out
		role.pets.get(0).slot = -1;
		for (int i = 0; i < 3; i++) {
			for (State.Pet p : Device.server().getState().role(role.arena.opponents[i]).pets) {
				p.slot = -1;
			}
		}
		BattleScene scene = challenge(device, 0);
		assertEquals(1, scene.getRoleData(true).getSkillType(0));
		assertEquals(39, scene.getRoleData(true).getSkillType(1));
		assertEquals(ItemModule.pieces(role, true).get(0).id, scene.getRoleData(true).getEquipId(0));
		List<BattlePackage> played = ArenaFlow.watch(device);
		BattleModule.Battle b = ArenaFlow.follows(role, played, scene);
		assertEquals(4, scene.getRoleData(false).getSkillType(0));
		assertTrue(played.stream().anyMatch(p -> !p.isPlayer1() && p.getType() == 1004));
		List<String> types = new ArrayList<>();
		int mp = role.mp;
		for (BattleModule.Event e : b.events) {
			types.add(e.type + (e.buff == 0 ? "" : "/" + e.buff));
			mp += e.side == 1 ? e.myMp : e.hisMp;
		}
		assertTrue(types.toString(), types.containsAll(List.of("1001/2001", "203/2001", "202/2001", "1039", "203/2039",
				"202/2039", "0")));
		assertEquals(role.mp - 25 - 55, mp);
		assertEquals(mp + "/" + role.maxMp, ((GLable) scene.getSubWidgetById("lab_mp1")).getText());

		device.tap(310, 227);
		device.until("ArenaMenu", 5000);
		ArenaFlow.settle(device);
		role.skills.clear();
		role.ch = 50;
		Device.server().getState().role(role.arena.opponents[1]).dodge = 50;
		scene = challenge(device, 1);
		played = ArenaFlow.watch(device);
		b = ArenaFlow.follows(role, played, scene);
		int dodged = 0, crits = 0;
		for (BattlePackage p : played) {
			dodged += p.isPlayer1() && (p.getHisEffect() == 3 || p.getHisEffect() == 6) ? 1 : 0;
			crits += p.isPlayer1() && p.isCrit() ? 1 : 0;
		}
		assertTrue(b.events.size() + " events, " + dodged + " dodged, " + crits + " crits", dodged >= 1 && crits >= 1);

		device.tap(310, 227);
		device.until("ArenaMenu", 5000);
		ArenaFlow.settle(device);
		petInTurn(device, role);
	}

	/**
	 * The role with its boar in a battle slot fights a role alone. The challenge screen shows the
	 * boar second; the role loses the first battle, where the boar waits as the small head, and the
	 * boar fights the second, shown as a monster with its own numbers, against the winner's HP left.
	 */
	private static void petInTurn(Device device, State.Role role) {
		State state = Device.server().getState();
		role.minAttack = role.maxAttack = 1;
		State.Pet boar = role.pets.get(0);
		boar.slot = 0;
		ArenaFlow.opponent(device, 2);
		device.until("Challenge", 5000);
		assertTrue(device.labels().toString(), device.labels().contains("LV" + boar.level));
		device.tap(240, 263);
		device.until("BattleScene", 10000);
		BattleScene first = (BattleScene) MyLogic.getInstance().getTopComponent();
		assertNotNull(((GSprite) first.getSubWidgetById("spt_head_med1")).getSpriteRender());
		assertNull(((GSprite) first.getSubWidgetById("spt_head_med2")).getSpriteRender());
		device.tap(240, 18);
		long end = System.currentTimeMillis() + 30000;
		while (MyLogic.getInstance().getTopComponent() == first || !device.top().equals("BattleScene")) {
			assertTrue("no second battle", System.currentTimeMillis() < end);
			device.pause(10);
		}
		BattleScene second = (BattleScene) MyLogic.getInstance().getTopComponent();
		BattleModule.Battle b = BattleModule.battle(state, role.arena.reports.get(0).battleId);
		assertTrue(!b.leftWins);
		RoleData pet = second.getRoleData(true);
		assertEquals(0, pet.getJob());
		assertEquals(boar.avatar, pet.getAppearanceId());
		assertEquals(1, pet.getBattlePos());
		assertEquals(160 * (9 + boar.level + boar.rarity) / 10, pet.getMaxHp());
		assertEquals(b.rightHp, second.getRoleData(false).getStartHP());
		assertNull(((GSprite) second.getSubWidgetById("spt_head_med1")).getSpriteRender());
		device.tap(240, 18);
		device.until("BattleWin", 30000);
	}

	/** Challenges opponent i from the arena's challenge tab; returns the battle screen. */
	private static BattleScene challenge(Device device, int i) {
		ArenaFlow.opponent(device, i);
		device.until("Challenge", 5000);
		device.tap(240, 263);
		device.until("BattleScene", 10000);
		return (BattleScene) MyLogic.getInstance().getTopComponent();
	}
}
