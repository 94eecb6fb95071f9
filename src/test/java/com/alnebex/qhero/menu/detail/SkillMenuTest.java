/*
 * Exercises a warrior's skill panel against the server state. It places and removes a skill by
 * dragging, then refuses the locked 6th slot that costs more yuanbao than the role holds. It then
 * spends the one reset stone and opens a talent with all 200 yuanbao. The order matters: with no
 * stone and no yuanbao left, the last reset must ask for yuanbao and then for a recharge.
 */
package com.alnebex.qhero.menu.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alnebex.qhero.menu.login.LoginFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.Device;
import standin.ShadowGameSurface;
import standin.State;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkillMenuTest {
	/**
	 * A warrior (skills 2 and 3, talent 2 open) equips, views and removes a skill, meets the locked
	 * 6th slot, resets with its stone, opens a talent for 200 yuanbao, then cannot pay for a reset.
	 */
	@Test
	public void skillPanel() {
		State.Role role = Device.server().getState().seedPlayer("skill01", "secret1", 1, 5000, 101002);
		// 200 yuanbao pays the talent exactly and leaves 0, and one stone covers the first reset.
		role.rmb = 200;
		role.resetStones = 1;
		Device device = LoginFlow.town(role);
		device.tap(452, 292);
		// The pause lets the menu open before its skill button is tapped.
		device.pause(300);
		device.tap(258, 292);
		device.until("SkillMenu", 5000);
		// Dragging skill 2's icon onto the first slot sets its slot to 0; dragging it out below
		// sets it back to -1.
		device.drag(65, 51, 342, 58);
		assertEquals(0, skill(role, 2).slot);
		device.tap(342, 58);
		assertEquals("破甲攻击", device.labels().get(0));
		device.tap(396, 70);
		device.drag(342, 58, 150, 200);
		assertEquals(-1, skill(role, 2).slot);

		device.drag(101, 51, 442, 110);
		device.until("TipDialog", 3000);
		assertEquals("该技能槽未开启!", device.labels().get(0));
		device.tap(240, 208);
		device.tap(442, 110);
		// Tapping the locked slot offers it for 1000 yuanbao, more than the 200 held, so
		// confirming brings the recharge prompt.
		assertEquals("花费1000元宝开启技能槽？", device.labels().get(0));
		device.tap(175, 208);
		assertEquals("您的元宝不足以支付开启技能格，是否前往充值？", device.labels().get(0));
		device.tap(305, 208);
		assertFalse(role.sixthSlot);

		// The reset uses the one stone, and the count label drops to "x 0".
		device.tap(357, 198);
		assertTrue(device.labels().contains("x 0"));
		assertEquals(0, role.resetStones);

		device.tap(357, 238);
		device.until("OpenSkillTalent", 3000);
		// This picks the talent and the next tap confirms it; skill 25's talent opens and the
		// yuanbao drop to 0.
		device.tap(305, 139);
		device.tap(175, 234);
		assertEquals("开启天赋成功！", device.labels().get(0));
		assertTrue(skill(role, 25).talent);
		assertEquals(0, role.rmb);
		device.tap(240, 208);

		device.tap(357, 198);
		assertEquals("您没有技能石了,花费4元宝重置?", device.labels().get(0));
		device.tap(175, 208);
		assertEquals("您的元宝不足以支付重置功能，是否前往充值？", device.labels().get(0));
	}

	/**
	 * Returns the role's first skill of that type, or null when there is none.
	 */
	private static State.Skill skill(State.Role role, int type) {
		for (State.Skill k : role.skills) {
			if (k.type == type) {
				return k;
			}
		}
		return null;
	}
}
