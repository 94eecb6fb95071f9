// Stand-in for the game's server, used only for tests and tries on this machine.
package standin;

import java.io.File;
import java.util.Map;

/**
 * Module 1004: role creation, the role record and its expansion record; and 1022-3, the role's
 * guide flags (an award guide's award is given when it is done).
 */
public class RoleModule {
	private final State state;

	RoleModule(GameServer server) {
		this.state = server.getState();
		server.on(1004, 1, this::createRole);
		server.on(1004, 5, this::roleInfo);
		server.on(1004, 11, this::roleInfoExpand);
		server.on(1022, 3, this::guideDone);
	}

	/**
	 * Push 1002-1 {INT roleId, BYTE type, INT value}: a role value changed (MyLogic.response types:
	 * 15 exp, 16 level, 17 energy, 18 rank, 19 honour, 20 gold, 21 yuanbao, 22 vip, 23 top exp, 24 map).
	 */
	public static void push(Session s, State.Role role, int type, int value) {
		s.send(new Reply(1002, 1).addInt(role.roleId).addByte(type).addInt(value));
	}

	/**
	 * 1022-3 {INT roleId, BYTE guideId}: the role's guide flag is kept; the client awaits no reply.
	 * The first time an award guide (AwardMenu: the award element of config/guide/guide<id>.xml) is
	 * done, its items are given: props by kind 1..7, 0 silver, -2 yuanbao.
	 */
	void guideDone(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		int guide = r.readByte();
		if (role != null) {
			String file = "config/guide/guide" + guide + ".xml";
			if ((role.guide[(guide - 1) / 8] & 1 << ((guide - 1) % 8)) == 0 && new File("src/main/assets/" + file).exists()) {
				for (Map<String, String> a : MissionModule.rows(file, "award")) {
					award(s, role, Integer.parseInt(a.get("item1")), Integer.parseInt(a.get("num1")));
					award(s, role, Integer.parseInt(a.get("item2")), Integer.parseInt(a.get("num2")));
				}
			}
			role.setGuideDone(guide);
		}
	}

	private static void award(Session s, State.Role role, int item, int n) {
		if (n > 0 && item > 0) {
			MallModule.addProp(role, item, n);
		} else if (n > 0 && item == 0) {
			MissionModule.gainGold(s, role, n);
		} else if (n > 0 && item == -2) {
			MissionModule.gainRmb(s, role, n);
		}
	}

	/**
	 * 1004-1 {INT uid, BYTE slot, BYTE job} -> 1004-2 {INT newRoleId, BYTE slot}. The request
	 * carries no name: the role takes the account's name until it is renamed in the arena
	 * (1004-12 isReName 0). A refusal is the client's 1003-8 (SwitchHero: "角色创建失败").
	 */
	void createRole(Session s, Request r) {
		State.Account a = state.accountById(r.readInt());
		int slot = r.readByte();
		int job = r.readByte();
		if (a == null || job < 1 || job > 10 || a.roles.size() >= 3) {
			s.send(new Reply(1003, 8).addInt(0));
			return;
		}
		State.Role role = state.addRole(a, job);
		ItemModule.starterKit(state, role);
		s.send(new Reply(1004, 2).addInt(role.roleId).addByte(slot));
	}

	/** 1004-5 {INT roleId} -> 1004-6, the role record (RoleBean.parse) */
	void roleInfo(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		if (role == null) {
			System.err.println("standin: 1004-5 for an unknown role, nothing sent");
			return;
		}
		s.send(roleRecord(role));
	}

	/**
	 * 1004-6: INT roleId, CHAR(30) name, INT exp, BYTE level, INT energy, BYTE honourLevel,
	 * INT honour, INT gold, INT rmb, BYTE job, INT curMap, CHAR(15) guide flags,
	 * INT x14 (hp, maxHp, mp, maxMp, minAttack, maxAttack, defense, dodge, ch, speed, disrupting,
	 * hitrat, tenacity, topExp), BYTE x13 (vipLevel, missionID, missionState, 10 x 0). 145 bytes.
	 */
	public static Reply roleRecord(State.Role role) {
		Reply reply = new Reply(1004, 6).addInt(role.roleId).addChars(30, role.name).addInt(role.exp)
				.addByte(role.level).addInt(role.energy).addByte(role.honourLevel).addInt(role.honour)
				.addInt(role.gold).addInt(role.rmb).addByte(role.job).addInt(role.curMap).addBytes(role.guide);
		int[] ints = { role.hp, role.maxHp, role.mp, role.maxMp, role.minAttack, role.maxAttack, role.defense,
				role.dodge, role.ch, role.speed, role.disrupting, role.hitrat, role.tenacity, role.topExp };
		for (int v : ints) {
			reply.addInt(v);
		}
		reply.addByte(role.vipLevel).addByte(role.missionID).addByte(role.missionState);
		for (int i = 0; i < 10; i++) {
			reply.addByte(0);
		}
		return reply;
	}

	/** 1004-11 {INT roleId} -> 1004-12 {INT roleId, BYTE sixSkillCheck, BYTE isReName} */
	void roleInfoExpand(Session s, Request r) {
		int roleId = r.readInt();
		State.Role role = state.role(roleId);
		if (role == null) {
			System.err.println("standin: 1004-11 for an unknown role, nothing sent");
			return;
		}
		s.send(new Reply(1004, 12).addInt(roleId).addByte(role.sixthSlot ? 1 : 0).addByte(role.renamed ? 1 : 0));
	}
}
