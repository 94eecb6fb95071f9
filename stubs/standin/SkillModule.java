// Stand-in for the game's server, used only for tests and tries on this machine.
package standin;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Module 1005: the role's skills. A role has learned skills (types 1..40), some equipped in the
 * six slots (the 6th opens for 1000 yuanbao), up to three opened talents and reset stones. A role
 * starts with its class's two first skills (Skil10, Skil11 of config/Career.xml) and the first of
 * its three talents (Gift0) open; the other two (Gift1, Gift2) open for 200 yuanbao each. Each
 * level-up masters one more learned skill (the first not yet mastered), as 1002-4 tells.
 */
public class SkillModule {
	static final String CAREERS = "src/main/assets/config/Career.xml";
	static final int SIXTH_SLOT_PRICE = 1000, TALENT_PRICE = 200, RESET_PRICE = 4;

	private final State state;
	private final Random random = new Random();

	SkillModule(GameServer server) {
		this.state = server.getState();
		server.on(1005, 1, this::skillInfo);
		server.on(1005, 3, this::openTalent);
		server.on(1005, 5, this::reset);
		server.on(1005, 7, this::openSixthSlot);
		server.on(1005, 9, this::equip);
	}

	/** A role of the request's first INT; one with no skills yet gets its class's starting skills. */
	private State.Role role(Request r) {
		State.Role role = state.role(r.readInt());
		if (role != null) {
			start(role);
		}
		return role;
	}

	/** A role with no skills yet gets its class's starting skills. */
	static void start(State.Role role) {
		if (role.skills.isEmpty()) {
			Element career = career(role.job);
			for (String skill : new String[] { "Skil10", "Skil11", "Gift0" }) {
				int type = Integer.parseInt(career.getAttribute(skill));
				if (learned(role, type) == null) {
					role.skills.add(new State.Skill(type));
				}
			}
			learned(role, Integer.parseInt(career.getAttribute("Gift0"))).talent = true;
		}
	}

	/** A level-up masters the first of the role's learned skills not yet mastered: its type, or 0. */
	static int master(State.Role role) {
		start(role);
		for (State.Skill k : role.skills) {
			if (!k.mastery) {
				k.mastery = true;
				return k.type;
			}
		}
		return 0;
	}

	/** The Key of config/Career.xml (the client's class table, read from the working directory) for a job. */
	static Element career(int job) {
		try {
			NodeList keys = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(CAREERS))
					.getElementsByTagName("Key");
			for (int i = 0; i < keys.getLength(); i++) {
				Element e = (Element) keys.item(i);
				if (e.getAttribute("Id").equals(String.valueOf(job))) {
					return e;
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + CAREERS, e);
		}
		throw new IllegalStateException("no class " + job + " in " + CAREERS);
	}

	private static State.Skill learned(State.Role role, int type) {
		for (State.Skill k : role.skills) {
			if (k.type == type) {
				return k;
			}
		}
		return null;
	}

	/**
	 * The 20 bytes of 1005-2 and 1005-6 after the role id: 5 bytes learned bitmap (bit i of byte j
	 * = type j*8+i+1), 6 mastery types, 3 talent types, 6 slot types (0 empty, -1 in the 6th = locked).
	 */
	private static Reply skills(Reply reply, State.Role role) {
		byte[] bits = new byte[5];
		List<Integer> mastery = new ArrayList<Integer>(), talents = new ArrayList<Integer>();
		int[] slots = new int[6];
		for (State.Skill k : role.skills) {
			bits[(k.type - 1) / 8] |= 1 << ((k.type - 1) % 8);
			if (k.mastery) {
				mastery.add(k.type);
			}
			if (k.talent) {
				talents.add(k.type);
			}
			if (k.slot >= 0) {
				slots[k.slot] = k.type;
			}
		}
		if (!role.sixthSlot) {
			slots[5] = -1;
		}
		reply.addBytes(bits);
		for (int i = 0; i < 6; i++) {
			reply.addByte(i < mastery.size() ? mastery.get(i) : 0);
		}
		for (int i = 0; i < 3; i++) {
			reply.addByte(i < talents.size() ? talents.get(i) : 0);
		}
		for (int v : slots) {
			reply.addByte(v);
		}
		return reply;
	}

	/** 1005-1 {INT role} -> 1005-2 {INT role, 20 skill bytes, INT reset stones, INT seconds left (-1: no time limit)} */
	void skillInfo(Session s, Request r) {
		State.Role role = role(r);
		if (role == null) {
			System.err.println("standin: 1005-1 for an unknown role, nothing sent");
			return;
		}
		s.send(skills(new Reply(1005, 2).addInt(role.roleId), role).addInt(role.resetStones).addInt(-1));
	}

	/**
	 * 1005-3 {INT role, BYTE talent skill} -> 1005-4 {INT role, BYTE type, BYTE result 1 opened / 0 not}.
	 * Costs 200 yuanbao; the talent skill is learned with it. At most three talents.
	 */
	void openTalent(Session s, Request r) {
		State.Role role = role(r);
		int type = r.readByte();
		int open = 0;
		for (State.Skill k : role.skills) {
			open += k.talent ? 1 : 0;
		}
		State.Skill k = learned(role, type);
		boolean ok = type >= 1 && type <= 40 && open < 3 && (k == null || !k.talent) && role.rmb >= TALENT_PRICE;
		if (ok) {
			if (k == null) {
				k = new State.Skill(type);
				role.skills.add(k);
			}
			k.talent = true;
			role.rmb -= TALENT_PRICE;
			RoleModule.push(s, role, 21, role.rmb);
		}
		s.send(new Reply(1005, 4).addInt(role.roleId).addByte(type).addByte(ok ? 1 : 0));
	}

	/**
	 * 1005-5 {INT role} -> 1005-6 {INT role, 20 skill bytes}: the learned skills other than the
	 * talents are drawn anew (as many as before), for a reset stone or else 4 yuanbao. Equipped
	 * skills that are no longer learned leave their slots; mastery goes to as many of the new ones.
	 */
	void reset(Session s, Request r) {
		State.Role role = role(r);
		boolean paid = false;
		if (role.resetStones > 0) {
			role.resetStones--;
			paid = true;
		} else if (role.rmb >= RESET_PRICE) {
			role.rmb -= RESET_PRICE;
			RoleModule.push(s, role, 21, role.rmb);
			paid = true;
		}
		if (paid) {
			List<State.Skill> kept = new ArrayList<State.Skill>();
			int drawn = 0, mastery = 0;
			for (State.Skill k : role.skills) {
				if (k.talent) {
					kept.add(k);
				} else {
					drawn++;
					mastery += k.mastery ? 1 : 0;
				}
			}
			List<Integer> pool = new ArrayList<Integer>();
			for (int type = 1; type <= 40; type++) {
				if (learned(role, type) == null || !learned(role, type).talent) {
					pool.add(type);
				}
			}
			Collections.shuffle(pool, random);
			for (int i = 0; i < drawn; i++) {
				State.Skill old = learned(role, pool.get(i));
				State.Skill k = new State.Skill(pool.get(i));
				k.slot = old != null ? old.slot : -1;
				k.mastery = i < mastery;
				kept.add(k);
			}
			role.skills.clear();
			role.skills.addAll(kept);
		}
		s.send(skills(new Reply(1005, 6).addInt(role.roleId), role));
	}

	/** 1005-7 {INT role}: opens the 6th slot for 1000 yuanbao. The client awaits no reply. */
	void openSixthSlot(Session s, Request r) {
		State.Role role = role(r);
		if (!role.sixthSlot && role.rmb >= SIXTH_SLOT_PRICE) {
			role.rmb -= SIXTH_SLOT_PRICE;
			role.sixthSlot = true;
			RoleModule.push(s, role, 21, role.rmb);
		}
	}

	/**
	 * 1005-9 {INT role, BYTE slot 0..5, BYTE skill type or -1 to empty the slot} -> 1005-10
	 * {INT role, BYTE the request's skill byte}. A learned skill moves into the slot (the slot's
	 * former skill leaves it); a locked 6th slot or an unlearned skill changes nothing.
	 */
	void equip(Session s, Request r) {
		State.Role role = role(r);
		int slot = r.readByte();
		int type = r.readByte();
		if (slot >= 0 && slot < 6 && (slot < 5 || role.sixthSlot)) {
			State.Skill k = learned(role, type);
			if (type == -1 || k != null) {
				for (State.Skill other : role.skills) {
					if (other.slot == slot) {
						other.slot = -1;
					}
				}
				if (k != null) {
					k.slot = slot;
				}
			}
		}
		s.send(new Reply(1005, 10).addInt(role.roleId).addByte(type));
	}
}
