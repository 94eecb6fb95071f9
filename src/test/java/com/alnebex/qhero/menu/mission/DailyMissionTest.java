package com.alnebex.qhero.menu.mission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.alnebex.qhero.menu.login.LoginFlow;

import standin.Device;
import standin.MissionModule;
import standin.ShadowGameSurface;
import standin.State;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DailyMissionTest {
	/**
	 * A running mission is finished at once for 10 yuanbao (its exp brings a level-up), asked even
	 * after a click on a free one; a finished one is claimed, a free one accepted; then the client's
	 * refusals, a refresh without stones, asked again after a cancel, and a fourth mission beside
	 * two done but unclaimed ones.
	 */
	@Test
	public void finishClaimAcceptAndRefuse() {
		State.Role role = Device.server().getState().seedPlayer("daily01", "secret1", 1, 5000, 106001);
		role.rmb = 10;
		role.daily.tasks.add(new MissionModule.Task(3, 3));
		role.daily.tasks.add(new MissionModule.Task(5, 2));
		Device device = LoginFlow.town(role);
		device.tap(24, 208);
		device.until("DailyMission", 5000);
		device.tap(120, 127);
		device.tap(398, 225);
		expectTip(device, "没有领取任务");
		device.tap(240, 208);
		device.until("DailyMission", 5000);
		device.tap(120, 97);
		assertTrue(device.labels().toString(), device.labels().contains("立刻完成"));
		device.tap(398, 225);
		expectTip(device, "是否消费10元宝立刻完成当前任务?");
		device.tap(175, 208);
		expectTip(device, "经验+100/ 银币+900");
		device.tap(240, 208);
		device.until("LevelUpInfoUi", 5000);
		device.tap(240, 230);
		device.until("DailyMission", 5000);
		assertEquals(0, role.rmb);
		assertEquals(2, role.level);

		device.tap(398, 225);
		expectTip(device, "经验+90/ 银币+800");
		device.tap(240, 208);
		device.until("DailyMission", 5000);
		assertEquals(5000 + 900 + 800, role.gold);
		assertEquals(2, role.daily.done);

		device.tap(120, 127);
		device.tap(290, 225);
		device.pause(500);
		assertEquals(2, role.daily.tasks.get(2).state);
		assertTrue(device.labels().toString(), device.labels().contains("放弃任务"));

		device.tap(120, 67);
		device.tap(290, 225);
		expectTip(device, "任务已经完成,不可放弃");
		device.tap(240, 208);
		device.tap(398, 225);
		expectTip(device, "没有领取任务");
		device.tap(240, 208);
		device.tap(194, 287);
		expectTip(device, "是否消耗1个刷新石刷新任务列表?使用后列表将会刷新.");
		device.tap(305, 208);
		device.until("DailyMission", 5000);
		device.tap(194, 287);
		expectTip(device, "是否消耗1个刷新石刷新任务列表?使用后列表将会刷新.");
		device.tap(175, 208);
		expectTip(device, "您的元宝不足以支付刷新石，是否前往充值？");
		device.tap(305, 208);
		device.until("DailyMission", 5000);

		// two more finished in play and not claimed beside the running one: a fourth is refused
		for (int id = 1; role.daily.tasks.size() < 7; id++) {
			final int free = id;
			if (role.daily.tasks.stream().noneMatch(t -> t.id == free)) {
				role.daily.tasks.add(new MissionModule.Task(id, 3));
			}
		}
		device.tap(120, 157);
		device.tap(290, 225);
		expectTip(device, "最多可同时接受3个任务");
		assertEquals(1, role.daily.tasks.get(3).state);
	}

	private static void expectTip(Device device, String text) {
		device.until("TipDialog", 5000);
		assertTrue(device.labels().toString(), device.labels().contains(text));
	}
}
