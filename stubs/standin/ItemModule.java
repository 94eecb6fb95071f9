// Stand-in for the game's server, used only for tests and tries on this machine.
package standin;

import java.util.ArrayList;
import java.util.List;

/**
 * Module 1006 (the bag list, props, one-key sale), module 1007 (wear, take off, compare, sell one
 * piece) and 1004-9 (another role's record), all computed from the roles' equipment and props in
 * State; 1006-9 is RolePanelModule's and 1007-7 SmithyModule's. A role's stat fields are totals:
 * wearing a piece adds its bonuses, taking it off takes them away again.
 */
public class ItemModule {
	/** attribute codes (EquipInfo.propertyName) */
	static final int HP = 4, MP = 5, MIN_ATTACK = 6, MAX_ATTACK = 7, DEFENCE = 8, DODGE = 9, CRIT = 10,
			SPEED = 11, BREAK = 12, HIT = 13, TENACITY = 14;
	/** the strengthen code for attack: adds to both min and max attack */
	static final int ATTACK = 21;

	private final State state;

	ItemModule(GameServer server) {
		this.state = server.getState();
		server.on(1006, 1, this::backpack);
		server.on(1006, 7, this::sellByQuality);
		server.on(1006, 11, this::props);
		server.on(1007, 1, this::wear);
		server.on(1007, 3, this::takeOff);
		server.on(1007, 5, this::compare);
		server.on(1007, 9, this::sell);
		server.on(1004, 9, this::viewRole);
	}

	/**
	 * A new role's kit (the shop's pieces for its job): a white weapon and green armour worn; in the
	 * bag a green weapon, a white helmet, blue gloves, white boots and a purple ring it can wear only
	 * from level 5. Their random attributes are at their maximum, so every new role is the same.
	 */
	public static void starterKit(State state, State.Role r) {
		int[][] kit = { { 5, 0, 1, 1 }, { 3, 1, 1, 1 }, { 5, 1, 1, 0 }, { 1, 0, 1, 0 }, { 2, 2, 1, 0 }, { 4, 0, 1, 0 },
				{ 6, 3, 5, 0 } };
		for (int[] k : kit) {
			State.Equip e = ShopModule.makeEquip(state, r, k[0], k[1]);
			e.level = k[2];
			e.price = 20 * (e.quality + 1) * e.level;
			System.arraycopy(e.affixMax, 0, e.affixValue, 0, 4);
			give(r, e, k[3] == 1);
		}
	}

	/** Gives a piece to a role, worn (its bonuses added) or into the bag. */
	public static void give(State.Role r, State.Equip e, boolean wear) {
		r.equips.add(e);
		if (wear) {
			e.worn = true;
			apply(r, e, 1);
		}
	}

	/** A piece's bonuses by attribute code (index 0..14): base attributes, random ones, strengthening. */
	public static int[] bonus(State.Equip e) {
		int[] b = new int[15];
		int[] base = SmithyModule.baseAttributes(e);
		add(b, base[0], base[1] / 10);
		add(b, base[2], base[3] / 10);
		for (int k = 0; k < 4; k++) {
			add(b, e.affixType[k], e.affixValue[k] / 10);
		}
		int grade = SmithyModule.strongValue(e, e.streng);
		if (SmithyModule.strongType(e) == ATTACK) {
			add(b, MIN_ATTACK, grade);
			add(b, MAX_ATTACK, grade);
		} else {
			add(b, SmithyModule.strongType(e), grade);
		}
		return b;
	}

	private static void add(int[] b, int code, int v) {
		if (code >= HP && code <= TENACITY) {
			b[code] += v;
		}
	}

	/** Adds (sign 1) or takes away (sign -1) a piece's bonuses from the role's stats. */
	public static void apply(State.Role r, State.Equip e, int sign) {
		int[] b = bonus(e);
		r.maxHp += sign * b[HP];
		r.hp = Math.min(r.hp + sign * b[HP], r.maxHp);
		r.maxMp += sign * b[MP];
		r.mp = Math.min(r.mp + sign * b[MP], r.maxMp);
		r.minAttack += sign * b[MIN_ATTACK];
		r.maxAttack += sign * b[MAX_ATTACK];
		r.defense += sign * b[DEFENCE];
		r.dodge += sign * b[DODGE];
		r.ch += sign * b[CRIT];
		r.speed += sign * b[SPEED];
		r.disrupting += sign * b[BREAK];
		r.hitrat += sign * b[HIT];
		r.tenacity += sign * b[TENACITY];
	}

	/** Changes a piece (the smithy's work); a worn one's bonuses follow. */
	static void change(State.Role r, State.Equip e, Runnable work) {
		if (e.worn) {
			apply(r, e, -1);
		}
		work.run();
		if (e.worn) {
			apply(r, e, 1);
		}
	}

	/** The pieces a role wears (worn true) or has in its bag (worn false). */
	public static List<State.Equip> pieces(State.Role r, boolean worn) {
		List<State.Equip> list = new ArrayList<State.Equip>();
		for (State.Equip e : r.equips) {
			if (e.worn == worn) {
				list.add(e);
			}
		}
		return list;
	}

	/** Has the role's bag room for one more piece? */
	public static boolean hasRoom(State.Role r) {
		return pieces(r, false).size() < r.bagVolume;
	}

	/** The piece worn at a site, or null. */
	static State.Equip wornAt(State.Role r, int site) {
		for (State.Equip e : pieces(r, true)) {
			if (e.site == site) {
				return e;
			}
		}
		return null;
	}

	/** What selling a piece gives: its price and 40% of the silver spent strengthening it. */
	static int saleValue(State.Equip e) {
		return e.price + e.strengSpent * 40 / 100;
	}

	/** The role a request names first, or null (logged). */
	private State.Role role(Request r) {
		State.Role role = state.role(r.readInt());
		if (role == null) {
			System.err.println("standin: " + r.key() + " for an unknown role, nothing sent");
		}
		return role;
	}

	/** 1006-1 {INT roleId} -> 1006-2 {INT roleId, BYTE volume, BYTE n, n x (INT packedId, BYTE level, BYTE bless, BYTE streng, CHAR(12) name)} */
	void backpack(Session s, Request r) {
		State.Role role = role(r);
		if (role == null) {
			return;
		}
		List<State.Equip> bag = pieces(role, false);
		Reply reply = new Reply(1006, 2).addInt(role.roleId).addByte(role.bagVolume).addByte(bag.size());
		for (State.Equip e : bag) {
			reply.addInt(e.id * 10000 + e.quality * 1000 + e.site * 100 + e.career).addByte(e.level)
					.addByte(e.bless ? 1 : 0).addByte(e.streng).addChars(12, e.name);
		}
		s.send(reply);
	}

	/** 1006-11 {INT roleId} -> 1006-12 {INT roleId, 7 x INT count of prop kinds 1..7} */
	void props(Session s, Request r) {
		State.Role role = role(r);
		if (role == null) {
			return;
		}
		Reply reply = new Reply(1006, 12).addInt(role.roleId);
		for (int kind = 1; kind <= 7; kind++) {
			reply.addInt(MallModule.props(role, kind));
		}
		s.send(reply);
	}

	/**
	 * 1006-7 {INT roleId, BYTE mask} -> 1006-8 {INT roleId, BYTE count, INT silver, INT gold}: the
	 * bag pieces of the ticked qualities (bit 1 white .. 16 orange) and what they sell for; with
	 * bit 32 they are sold.
	 */
	void sellByQuality(Session s, Request r) {
		State.Role role = role(r);
		if (role == null) {
			return;
		}
		int mask = r.readByte();
		int count = 0, silver = 0;
		for (State.Equip e : pieces(role, false)) {
			if ((mask & (1 << e.quality)) != 0) {
				count++;
				silver += saleValue(e);
				if ((mask & 32) != 0) {
					role.equips.remove(e);
				}
			}
		}
		if ((mask & 32) != 0 && count > 0) {
			role.gold += silver;
			RoleModule.push(s, role, 20, role.gold);
		}
		s.send(new Reply(1006, 8).addInt(role.roleId).addByte(count).addInt(silver).addInt(role.gold));
	}

	/**
	 * 1007-1 {INT roleId, INT equipId} -> 1007-2 {INT roleId, BYTE r}: 0 worn (the piece worn there
	 * before goes to the bag), 1 level too low, 2 another job's, 3 not a bag piece of this role.
	 */
	void wear(Session s, Request r) {
		State.Role role = role(r);
		if (role == null) {
			return;
		}
		State.Equip e = SmithyModule.own(role, r.readInt());
		int result = e == null || e.worn ? 3 : e.level > role.level ? 1 : e.career != role.job ? 2 : 0;
		if (result == 0) {
			State.Equip old = wornAt(role, e.site);
			if (old != null) {
				old.worn = false;
				apply(role, old, -1);
			}
			e.worn = true;
			apply(role, e, 1);
		}
		s.send(new Reply(1007, 2).addInt(role.roleId).addByte(result));
	}

	/** 1007-3 {INT roleId, INT equipId, BYTE site} -> 1007-4 {INT roleId, BYTE r}: 1 taken off into the bag, 0 not worn or the bag is full. */
	void takeOff(Session s, Request r) {
		State.Role role = role(r);
		if (role == null) {
			return;
		}
		State.Equip e = SmithyModule.own(role, r.readInt());
		boolean ok = e != null && e.worn && hasRoom(role);
		if (ok) {
			e.worn = false;
			apply(role, e, -1);
		}
		s.send(new Reply(1007, 4).addInt(role.roleId).addByte(ok ? 1 : 0));
	}

	/** 1007-5 {INT roleId, INT equipId} -> 1007-6 {INT roleId, BYTE n, n x (SHORT code, SHORT change)}: the piece against the one worn at its site. */
	void compare(Session s, Request r) {
		State.Role role = role(r);
		if (role == null) {
			return;
		}
		State.Equip e = SmithyModule.own(role, r.readInt());
		int[] now = new int[15], then = new int[15];
		if (e != null) {
			State.Equip worn = wornAt(role, e.site);
			then = bonus(e);
			now = worn == null ? now : bonus(worn);
		}
		List<int[]> changes = new ArrayList<int[]>();
		for (int code = HP; code <= TENACITY; code++) {
			if (then[code] != now[code]) {
				changes.add(new int[] { code, then[code] - now[code] });
			}
		}
		Reply reply = new Reply(1007, 6).addInt(role.roleId).addByte(changes.size());
		for (int[] c : changes) {
			reply.addShort(c[0]).addShort(c[1]);
		}
		s.send(reply);
	}

	/** 1007-9 {INT roleId, INT equipId} -> 1007-10 {INT roleId, BYTE r, INT gold, INT got}: r 1 sold from the bag, 0 not a bag piece. */
	void sell(Session s, Request r) {
		State.Role role = role(r);
		if (role == null) {
			return;
		}
		State.Equip e = SmithyModule.own(role, r.readInt());
		boolean ok = e != null && !e.worn;
		int got = 0;
		if (ok) {
			got = saleValue(e);
			role.equips.remove(e);
			role.gold += got;
			RoleModule.push(s, role, 20, role.gold);
		}
		s.send(new Reply(1007, 10).addInt(role.roleId).addByte(ok ? 1 : 0).addInt(role.gold).addInt(got));
	}

	/**
	 * 1004-9 {INT roleId, INT otherId} -> 1004-10, the other role's record (ViewUserInfo): INT id,
	 * CHAR(30) name, INT exp, BYTE level, INT energy, BYTE honourLevel, INT honour, INT gold, INT rmb,
	 * BYTE job, INT curMap, 15 x BYTE guide flags, 13 x INT stats (hp, maxHp, mp, maxMp, min and max
	 * attack, defence, dodge, crit, speed, armour break, hit, tenacity), 2 x (BYTE, INT, BYTE, BYTE)
	 * pets (not shown by the client: empty), 6 x BYTE skill in slot (-1 empty), BYTE n,
	 * n x (INT equipId, BYTE site, BYTE colour, BYTE streng) worn.
	 */
	void viewRole(Session s, Request r) {
		r.readInt();
		State.Role o = role(r);
		if (o == null) {
			return;
		}
		Reply reply = new Reply(1004, 10).addInt(o.roleId).addChars(30, o.name).addInt(o.exp).addByte(o.level)
				.addInt(o.energy).addByte(o.honourLevel).addInt(o.honour).addInt(o.gold).addInt(o.rmb).addByte(o.job)
				.addInt(o.curMap).addBytes(o.guide);
		int[] stats = { o.hp, o.maxHp, o.mp, o.maxMp, o.minAttack, o.maxAttack, o.defense, o.dodge, o.ch, o.speed,
				o.disrupting, o.hitrat, o.tenacity };
		for (int v : stats) {
			reply.addInt(v);
		}
		for (int i = 0; i < 2; i++) {
			reply.addByte(0).addInt(0).addByte(0).addByte(0);
		}
		for (int slot = 0; slot < 6; slot++) {
			int type = -1;
			for (State.Skill k : o.skills) {
				if (k.slot == slot) {
					type = k.type;
				}
			}
			reply.addByte(type);
		}
		List<State.Equip> worn = pieces(o, true);
		reply.addByte(worn.size());
		for (State.Equip e : worn) {
			reply.addInt(e.id).addByte(e.site).addByte(e.quality).addByte(e.streng);
		}
		s.send(reply);
	}
}
