// Stand-in for the game's server, used only for tests and tries on this machine.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Module 1012: battles. A battle is computed at once from the numbers of its two sides and kept
 * in State; the client then fetches it by id: 1012-3 the two sides, 1012-7 the events, 1012-5 the
 * result (battle/ui/StartBattle). Other modules start battles with {@link #fight} and hand the ids
 * to the client in their own replies (the arena in 1012-2, the map and the tower in theirs).
 *
 * The fight is short and plain: each round the faster side acts first, then the other, until one
 * side has no HP left or ROUNDS rounds have passed; then the side with the larger share of its HP
 * left wins (the right side on a tie). A side's turn:
 * - its buffs act first: a burning kind (2001 2005 2009 2014 2018 2019 2035) takes 1/20 of its max
 *   HP (event 203 with that buff), a binding kind (2008 2017 2021 2027) costs it the turn (203);
 * - then it takes the next of its equipped skills in slot order (none while sealed by 2013; the
 *   passive 7, 28, 36 are skipped) and casts it when its MP pays the skill's Sp (config/Skill.xml),
 *   else it makes a general attack (event 0);
 * - at the end each of its buffs has a turn less; one at 0 is removed (202).
 * A hit takes HIT x attack x the skill's Hurt % (100 for an attack) - defence, at least 1 HP; half
 * again while the hitter has 2011 2015 2031 2034 2039, half while it has 2012 2029, half while the
 * one hit has 2004 2016 2026 2040 (who then blocks, 4). Dodge and crit follow the numbers, not
 * chance: each general attack adds the target's dodge x 100 / the hitter's hitrat to the target's
 * dodge points, each hit the hitter's ch to its crit points; at 100 points (then 100 less) the
 * attack is dodged (3, or 6 when the dodger is the faster; skills always land) or the hit crits
 * (double). A general attack of a side with 2024 heals it 1/4 of the damage; with 2032 it draws
 * 1/4 of it as MP from the other.
 * Skills by kind, each costing its Sp (the event's myMp): a hit (the other's reaction hurt 2, or
 * 5 7 8 9 10 where REACTION names one) that may lay a buff on the other (BUFF: 1 22 fire 2001,
 * 5 2005, 8 25 2008, ...); a self buff (11 26 alone, 15 29 with a hit, the cost in their own
 * event; 4 16 24 31 32 34 39 40 followed by a 203 of their buff carrying the cost, as their
 * classes show no numbers); a heal (20 30) of 1/5 of the max HP; a cleansing (23) that removes
 * (202) the caster's burning, binding and weakening buffs and 2013. A buff lasts its skill's Time
 * (N回合) in its owner's turns, else 2.
 * 1012-4 gives a role's equipped skills and worn pieces, a pet's its skills; a monster's config rows give it none.
 * A side at 0 HP is shown dying by the client itself (action 11, roleaction/Death).
 */
public class BattleModule {
	static final int HIT = 3;
	static final int ROUNDS = 4;
	/** the buff a skill lays (on the other for a hit, on itself for a self buff), 0 for none */
	static final Map<Integer, Integer> BUFF = new HashMap<Integer, Integer>();
	/** the reaction a hitting skill calls for (2 hurt when not named here) */
	static final Map<Integer, Integer> REACTION = new HashMap<Integer, Integer>();
	static final List<Integer> BURNING = List.of(2001, 2005, 2009, 2014, 2018, 2019, 2035),
			BINDING = List.of(2008, 2017, 2021, 2027), STRONG = List.of(2011, 2015, 2031, 2034, 2039),
			WEAK = List.of(2012, 2029), GUARD = List.of(2004, 2016, 2026, 2040),
			SELF_HIT = List.of(11, 15, 26, 29), SELF_SHOWN = List.of(4, 16, 24, 31, 32, 34, 39, 40),
			HEAL = List.of(20, 30), PASSIVE = List.of(7, 28, 36);

	static {
		int[][] buffs = { { 1, 2001 }, { 22, 2001 }, { 5, 2005 }, { 8, 2008 }, { 25, 2008 }, { 9, 2009 }, { 10, 2021 },
				{ 21, 2021 }, { 12, 2012 }, { 13, 2013 }, { 14, 2014 }, { 17, 2017 }, { 18, 2018 }, { 19, 2019 },
				{ 27, 2027 }, { 35, 2035 }, { 11, 2011 }, { 15, 2015 }, { 26, 2026 }, { 29, 2029 }, { 4, 2004 },
				{ 16, 2016 }, { 24, 2024 }, { 31, 2031 }, { 32, 2032 }, { 34, 2034 }, { 39, 2039 }, { 40, 2040 } };
		for (int[] b : buffs) {
			BUFF.put(b[0], b[1]);
		}
		int[][] reactions = { { 2, 9 }, { 6, 5 }, { 8, 7 }, { 10, 7 }, { 17, 7 }, { 21, 7 }, { 25, 7 }, { 27, 7 },
				{ 29, 5 }, { 33, 10 }, { 38, 8 } };
		for (int[] r : reactions) {
			REACTION.put(r[0], r[1]);
		}
	}

	/** One side of a battle: a role or a monster, with the numbers the client shows. */
	public static class Side implements Cloneable {
		/** the role's id, 0 for a monster */
		public int roleId;
		/** 1..14 for a role (its head sprite); 0 for a monster, whose head is its appearance */
		public int job;
		/** a role's job again, or a monster face 1..62 (Resources.getMonsterHead) */
		public int appearance;
		/** place in its team (0..2): the client shows the members after it as small heads */
		public int pos;
		public int level = 1;
		public String name = "";
		public int hp, maxHp, mp, maxMp, minAttack, maxAttack, defense, dodge, ch, speed, disrupting, hitrat,
				tenacity;
		/** equipped skill types in slot order, and their 1012-4 flags (3 mastery, 5 talent, 7 both, 1 none) */
		public int[] skills = new int[0], skillFlags = new int[0];
		/** the worn pieces (a monster wears none) */
		public List<State.Equip> equips = new ArrayList<State.Equip>();

		/** The winner of a battle for its next one: the same side with the HP and MP it has left. */
		Side rest(int hp, int mp) {
			try {
				Side s = (Side) clone();
				s.hp = hp;
				s.mp = mp;
				return s;
			} catch (CloneNotSupportedException e) {
				throw new AssertionError(e);
			}
		}

		/** A role as it stands now. */
		public static Side of(State.Role r) {
			Side s = new Side();
			s.roleId = r.roleId;
			s.job = r.job;
			s.appearance = r.job;
			s.level = r.level;
			s.name = r.name;
			s.hp = r.hp;
			s.maxHp = r.maxHp;
			s.mp = r.mp;
			s.maxMp = r.maxMp;
			s.minAttack = r.minAttack;
			s.maxAttack = r.maxAttack;
			s.defense = r.defense;
			s.dodge = r.dodge;
			s.ch = r.ch;
			s.speed = r.speed;
			s.disrupting = r.disrupting;
			s.hitrat = r.hitrat;
			s.tenacity = r.tenacity;
			List<State.Skill> slotted = new ArrayList<State.Skill>();
			for (State.Skill k : r.skills) {
				if (k.slot >= 0) {
					slotted.add(k);
				}
			}
			slotted.sort(Comparator.comparingInt(k -> k.slot));
			s.skills = new int[slotted.size()];
			s.skillFlags = new int[slotted.size()];
			for (int i = 0; i < s.skills.length; i++) {
				State.Skill k = slotted.get(i);
				s.skills[i] = k.type;
				s.skillFlags[i] = 1 | (k.mastery ? 2 : 0) | (k.talent ? 4 : 0);
			}
			s.equips = ItemModule.pieces(r, true);
			return s;
		}

		/** A monster of face 1..62 with the given numbers; its config rows give it no skills or pieces. */
		public static Side monster(int appearance, int level, String name, int hp, int attack, int defense, int speed) {
			Side s = new Side();
			s.appearance = appearance;
			s.level = level;
			s.name = name;
			s.hp = s.maxHp = hp;
			s.mp = s.maxMp = 100;
			s.minAttack = attack * 4 / 5;
			s.maxAttack = attack * 6 / 5;
			s.defense = defense;
			s.speed = speed;
			s.hitrat = 90;
			return s;
		}
	}

	/** One 1012-8 event: side (1 = the left side acts), type, crit, then the HP/MP changes. */
	public static class Event {
		public int side, type, crit, myHp, myMp, hisHp, hisMp, hisAct, buff;
	}

	/** A computed battle. The one who starts it sets the ids and rewards that 1012-6 reports. */
	public static class Battle {
		public final long id;
		/** the left side is the player who watches it (1012-4 sends it first) */
		public final Side left, right;
		public final List<Event> events = new ArrayList<Event>();
		public boolean leftWins;
		public int leftHp, rightHp;
		/** the MP each side has left */
		public int leftMp, rightMp;
		public int attackerId, defenderId;
		public int exp, score, gold;

		Battle(long id, Side left, Side right) {
			this.id = id;
			this.left = left;
			this.right = right;
		}
	}

	/** The battles of a State, by id (State.battles). */
	public static class Store {
		final Map<Long, Battle> map = new LinkedHashMap<Long, Battle>();
		long next = 1;
	}

	private final State state;

	BattleModule(GameServer server) {
		this.state = server.getState();
		server.on(1012, 3, this::sides);
		server.on(1012, 7, this::events);
		server.on(1012, 5, this::result);
	}

	/** Fights left against right, keeps the battle in the state and returns it (its id is new). */
	public static Battle fight(State state, Side left, Side right) {
		Battle b;
		synchronized (state.battles) {
			b = new Battle(state.battles.next++, left, right);
			state.battles.map.put(b.id, b);
		}
		Fighter[] f = { new Fighter(left), new Fighter(right) };
		int first = right.speed > left.speed ? 1 : 0;
		for (int round = 0; round < ROUNDS && f[0].hp > 0 && f[1].hp > 0; round++) {
			for (int k = 0; k < 2 && f[0].hp > 0 && f[1].hp > 0; k++) {
				int a = (first + k) % 2;
				turn(b, f[a], f[1 - a], a == 0 ? 1 : 0, round + a);
			}
		}
		int[] hp = { f[0].hp, f[1].hp };
		b.leftHp = hp[0];
		b.rightHp = hp[1];
		b.leftMp = f[0].mp;
		b.rightMp = f[1].mp;
		b.leftWins = hp[1] == 0 || hp[0] > 0 && (long) hp[0] * right.maxHp > (long) hp[1] * left.maxHp;
		return b;
	}

	/**
	 * Team against team, one battle at a time: the first member of each side fights; the side that
	 * lost its member sends the next one against the winner, who keeps the HP and MP it has left,
	 * until one side has no member left. Each side's pos (set by the caller) is its place in its team.
	 * The last battle tells the winning team.
	 */
	public static List<Battle> teamFight(State state, List<Side> left, List<Side> right) {
		List<Battle> battles = new ArrayList<Battle>();
		int i = 0, j = 0;
		Side l = left.get(0), r = right.get(0);
		while (true) {
			Battle b = fight(state, l, r);
			battles.add(b);
			if (b.leftWins) {
				if (++j == right.size()) {
					return battles;
				}
				l = l.rest(b.leftHp, b.leftMp);
				r = right.get(j);
			} else {
				if (++i == left.size()) {
					return battles;
				}
				r = r.rest(b.rightHp, b.rightMp);
				l = left.get(i);
			}
		}
	}

	/** A side as the fight goes: its HP, MP, points, next skill and buffs (type -> turns left). */
	static class Fighter {
		final Side side;
		int hp, mp, dodgePoints, critPoints, next;
		final Map<Integer, Integer> buffs = new LinkedHashMap<Integer, Integer>();

		Fighter(Side side) {
			this.side = side;
			hp = Math.max(1, side.hp);
			mp = side.mp;
		}

		boolean has(List<Integer> kind) {
			for (int buff : buffs.keySet()) {
				if (kind.contains(buff)) {
					return true;
				}
			}
			return false;
		}
	}

	/** One turn of side a (1012-8 side flag me) against d, as the header tells. */
	private static void turn(Battle b, Fighter a, Fighter d, int me, int step) {
		boolean bound = false;
		for (int buff : a.buffs.keySet()) {
			if (BURNING.contains(buff) && a.hp > 0) {
				Event e = event(b, me, 203, -1);
				e.buff = buff;
				e.myHp = -Math.min(a.hp, Math.max(1, a.side.maxHp / 20));
				a.hp += e.myHp;
			} else if (BINDING.contains(buff) && !bound) {
				event(b, me, 203, -1).buff = buff;
				bound = true;
			}
		}
		if (a.hp > 0 && !bound) {
			int skill = 0;
			for (int i = 0; i < a.side.skills.length && skill == 0; i++) {
				int t = a.side.skills[(a.next + i) % a.side.skills.length];
				if (!PASSIVE.contains(t)) {
					a.next = (a.next + i + 1) % a.side.skills.length;
					skill = t;
				}
			}
			if (skill != 0 && (a.buffs.containsKey(2013) || sp(skill) > a.mp)) {
				skill = 0;
			}
			act(b, a, d, me, step, skill);
		}
		List<Integer> over = new ArrayList<Integer>();
		for (Map.Entry<Integer, Integer> buff : a.buffs.entrySet()) {
			buff.setValue(buff.getValue() - 1);
			if (buff.getValue() <= 0) {
				over.add(buff.getKey());
			}
		}
		for (int buff : over) {
			a.buffs.remove(buff);
			event(b, me, 202, -1).buff = buff;
		}
	}

	/** a's general attack (skill 0) or skill against d. */
	private static void act(Battle b, Fighter a, Fighter d, int me, int step, int skill) {
		Side s = a.side;
		int attack = s.minAttack + (s.maxAttack - s.minAttack) * (step % 3) / 2;
		Event e = event(b, me, skill == 0 ? 0 : 1000 + skill, skill == 0 ? 2 : REACTION.getOrDefault(skill, 2));
		if (skill != 0) {
			e.myMp = -sp(skill);
			a.mp -= sp(skill);
		}
		if (skill == 23) {
			e.hisAct = -1;
			for (int buff : new ArrayList<Integer>(a.buffs.keySet())) {
				if (BURNING.contains(buff) || BINDING.contains(buff) || WEAK.contains(buff) || buff == 2013) {
					a.buffs.remove(buff);
					event(b, me, 202, -1).buff = buff;
				}
			}
			return;
		}
		if (HEAL.contains(skill)) {
			e.hisAct = -1;
			e.myHp = Math.min(s.maxHp / 5, Math.max(0, s.maxHp - a.hp));
			a.hp += e.myHp;
			return;
		}
		int buff = BUFF.getOrDefault(skill, 0);
		if (SELF_SHOWN.contains(skill)) {
			e.hisAct = -1;
			e.myMp = 0;
			Event shown = event(b, me, 203, -1);
			shown.buff = buff;
			shown.myMp = -sp(skill);
			a.buffs.put(buff, turns(skill));
			return;
		}
		if (SELF_HIT.contains(skill)) {
			a.buffs.put(buff, turns(skill));
			if (skill == 11 || skill == 26) {
				e.hisAct = -1;
				return;
			}
		} else if (buff != 0) {
			e.buff = buff;
			d.buffs.put(buff, turns(skill));
		}
		if (skill == 0) {
			d.dodgePoints += d.side.dodge * 100 / Math.max(1, s.hitrat);
			if (d.dodgePoints >= 100) {
				d.dodgePoints -= 100;
				e.hisAct = d.side.speed > s.speed ? 6 : 3;
				return;
			}
		}
		int damage = Math.max(1, HIT * attack * hurt(skill) / 100 - d.side.defense);
		if (a.has(STRONG)) {
			damage += damage / 2;
		}
		if (a.has(WEAK)) {
			damage = Math.max(1, damage / 2);
		}
		if (d.has(GUARD)) {
			damage = Math.max(1, damage / 2);
			e.hisAct = 4;
		}
		a.critPoints += s.ch;
		if (a.critPoints >= 100) {
			a.critPoints -= 100;
			e.crit = 1;
			damage *= 2;
		}
		damage = Math.min(d.hp, damage);
		e.hisHp = -damage;
		d.hp -= damage;
		if (skill == 0 && a.buffs.containsKey(2024)) {
			e.myHp = Math.min(damage / 4, Math.max(0, s.maxHp - a.hp));
			a.hp += e.myHp;
		}
		if (skill == 0 && a.buffs.containsKey(2032)) {
			e.myMp = Math.min(damage / 4, d.mp);
			e.hisMp = -e.myMp;
			a.mp += e.myMp;
			d.mp -= e.myMp;
		}
	}

	private static Event event(Battle b, int side, int type, int hisAct) {
		Event e = new Event();
		e.side = side;
		e.type = type;
		e.hisAct = hisAct;
		b.events.add(e);
		return e;
	}

	/** The Skill.xml rows by Id (the client's skill table, read from the working directory). */
	private static Map<Integer, Map<String, String>> skillRows;

	static synchronized Map<String, String> skillRow(int type) {
		if (skillRows == null) {
			skillRows = new HashMap<Integer, Map<String, String>>();
			for (Map<String, String> row : MissionModule.rows("config/Skill.xml", "Key")) {
				skillRows.put(Integer.parseInt(row.get("Id")), row);
			}
		}
		return skillRows.get(type);
	}

	/** the number in a Skill.xml attribute ("攻击力的107%", "3回合"), or the default */
	private static int number(int type, String attribute, int otherwise) {
		String digits = skillRow(type).getOrDefault(attribute, "").replaceAll("[^0-9]", "");
		return digits.isEmpty() ? otherwise : Integer.parseInt(digits);
	}

	static int sp(int skill) {
		return number(skill, "Sp", 0);
	}

	static int hurt(int skill) {
		return skill == 0 ? 100 : number(skill, "Hurt", 100);
	}

	static int turns(int skill) {
		return number(skill, "Time", 2);
	}

	/** The battle of a State with that id, or null. */
	public static Battle battle(State state, long id) {
		synchronized (state.battles) {
			return state.battles.map.get(id);
		}
	}

	private Battle find(Request r, String key) {
		r.readInt();
		long id = r.readLong();
		Battle b = battle(state, id);
		if (b == null) {
			System.err.println("standin: " + key + " for an unknown battle " + id + ", nothing sent");
		}
		return b;
	}

	/**
	 * 1012-3 {INT roleId, LONG battleId} -> 1012-4 {INT, LONG, then left and right: BYTE pos,
	 * INT appearance, BYTE job, BYTE level, CHAR(30) name, INT hp, INT maxHp, SHORT x11 (mp, maxMp,
	 * minAttack, maxAttack, defense, dodge, ch, speed, disrupting, hitrat, tenacity), BYTE n skills,
	 * n x (BYTE type, BYTE flags), BYTE 6, 6 x (INT equipId, BYTE pos, BYTE bless, BYTE color,
	 * BYTE level, CHAR(12) name)}: the worn pieces (site, quality, strengthening), then empty slots.
	 * RoleData reads always six equipment records; id 0 is an empty slot.
	 */
	void sides(Session s, Request r) {
		Battle b = find(r, "1012-3");
		if (b == null) {
			return;
		}
		Reply reply = new Reply(1012, 4).addInt(s.roleId).addLong(b.id);
		for (Side d : new Side[] { b.left, b.right }) {
			reply.addByte(d.pos).addInt(d.appearance).addByte(d.job).addByte(d.level).addChars(30, d.name)
					.addInt(d.hp).addInt(d.maxHp);
			int[] shorts = { d.mp, d.maxMp, d.minAttack, d.maxAttack, d.defense, d.dodge, d.ch, d.speed,
					d.disrupting, d.hitrat, d.tenacity };
			for (int v : shorts) {
				reply.addShort(v);
			}
			reply.addByte(d.skills.length);
			for (int i = 0; i < d.skills.length; i++) {
				reply.addByte(d.skills[i]).addByte(d.skillFlags[i]);
			}
			reply.addByte(6);
			for (int i = 0; i < 6; i++) {
				State.Equip e = i < d.equips.size() ? d.equips.get(i) : null;
				if (e == null) {
					reply.addInt(0).addByte(i + 1).addByte(0).addByte(0).addByte(0).addChars(12, "");
				} else {
					reply.addInt(e.id).addByte(e.site).addByte(e.bless ? 1 : 0).addByte(e.quality).addByte(e.streng)
							.addChars(12, e.name);
				}
			}
		}
		s.send(reply);
	}

	/**
	 * 1012-7 {INT roleId, LONG battleId} -> 1012-8 {INT, LONG, SHORT n, n x (BYTE side, SHORT type,
	 * BYTE crit, SHORT myHp, myMp, hisHp, hisMp, hisAct, buff)}
	 */
	void events(Session s, Request r) {
		Battle b = find(r, "1012-7");
		if (b == null) {
			return;
		}
		Reply reply = new Reply(1012, 8).addInt(s.roleId).addLong(b.id).addShort(b.events.size());
		for (Event e : b.events) {
			reply.addByte(e.side).addShort(e.type).addByte(e.crit).addShort(e.myHp).addShort(e.myMp)
					.addShort(e.hisHp).addShort(e.hisMp).addShort(e.hisAct).addShort(e.buff);
		}
		s.send(reply);
	}

	/**
	 * 1012-5 {INT roleId, LONG battleId} -> 1012-6 {INT, LONG battleId, INT attacker, INT defender,
	 * BYTE result (1 = the left side won), SHORT exp, SHORT score, SHORT gold, BYTE loot 0}
	 */
	void result(Session s, Request r) {
		Battle b = find(r, "1012-5");
		if (b == null) {
			return;
		}
		s.send(new Reply(1012, 6).addInt(s.roleId).addLong(b.id).addInt(b.attackerId).addInt(b.defenderId)
				.addByte(b.leftWins ? 1 : 0).addShort(b.exp).addShort(b.score).addShort(b.gold).addByte(0));
	}
}
