/*
 * Builds role records with RoleModule on the server side and decodes them with the client's
 * NetPackage and RoleBean. Each test thereby checks that both sides agree on field order and on
 * the guide bits.
 */
package com.alnebex.qhero.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alnebex.qhero.net.NetPackage;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import standin.RoleModule;
import standin.State;

public class RoleBeanTest {
	/** The 1004-6 record as the server sends it, read back through the client's own decoder. */
	public static RoleBean receive(State.Role role) throws Exception {
		byte[] frame = RoleModule.roleRecord(role).toBytes(0);
		return RoleBean.parse(NetPackage.readDataFromIO(new DataInputStream(new ByteArrayInputStream(frame))));
	}

	@Test
	public void parseReadsRecordInLayoutOrder() throws Exception {
		// These arguments come back as job 3, gold 12345 and current map 102002, as the assertions
		// below read them.
		State.Role role = new State().seedPlayer("勇者", "secret", 3, 12345, 102002);
		role.vipLevel = 2;
		role.missionID = 7;
		role.missionState = 3;
		RoleBean bean = receive(role);
		assertEquals("勇者", bean.getName());
		assertEquals(12345, bean.getGold());
		assertEquals(0, bean.getRmb());
		assertEquals(3, bean.getJob());
		assertEquals(102002, bean.getCurMap());
		// Compared with the role's own fields rather than with fixed numbers.
		assertEquals(role.topExp, bean.getTopExp());
		assertEquals(role.tenacity, bean.getTenacity());
		assertEquals(2, bean.getVipLevel());
		assertEquals(7, bean.getMissionID());
		assertEquals(3, bean.getMissionState());
	}

	@Test
	public void guideFlagsAreOneBitPerGuide() throws Exception {
		State.Role role = new State().seedPlayer("hero", "secret", 1, 100, 101001);
		role.setGuideDone(9);
		RoleBean bean = receive(role);
		assertTrue(bean.checkGuideIsDone(9));
		assertFalse(bean.checkGuideIsDone(1));
		assertFalse(bean.checkGuideIsDone(10));
		bean.setGuideDone(120);
		assertTrue(bean.checkGuideIsDone(120));
		assertFalse(bean.checkGuideIsDone(119));
	}
}
