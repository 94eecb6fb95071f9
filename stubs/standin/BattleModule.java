// Stand-in for the game's server, used only for tests and tries on this machine.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Module 1012: battles. A battle is computed at once from the numbers of its two sides and kept
 * in State; the client then fetches it by id: 1012-3 the two sides, 1012-7 the events, 1012-5 the
 * result (battle/ui/StartBattle). Other modules start battles with {@link #fight} and hand the ids
 * to the client in their own replies (the arena in 1012-2, the map and the tower in theirs).
 *
 * The fight is short and plain: each round the faster side hits first, then the other, each hit
 * taking HIT x attack - defence (at least 1) HP, until one side has no HP left or ROUNDS rounds
 * have passed; then the side with the larger share of its HP left wins (the right side on a tie).
 * Every hit is a general attack (event 0) that makes the other side show "hurt" (2); a side at
 * 0 HP is shown dying by the client itself (action 11, roleaction/Death).
 */
public class BattleModule {
	static final int HIT = 3;
	static final int ROUNDS = 4;

	/** One side of a battle: a role or a monster, with the numbers the client shows. */
	public static class Side {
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
			return s;
		}

		/** A monster of face 1..62 with the given numbers. */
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
		int[] hp = { Math.max(1, left.hp), Math.max(1, right.hp) };
		Side[] side = { left, right };
		int first = right.speed > left.speed ? 1 : 0;
		for (int round = 0; round < ROUNDS && hp[0] > 0 && hp[1] > 0; round++) {
			for (int k = 0; k < 2 && hp[0] > 0 && hp[1] > 0; k++) {
				int a = (first + k) % 2, d = 1 - a;
				Side s = side[a];
				int attack = s.minAttack + (s.maxAttack - s.minAttack) * ((round + a) % 3) / 2;
				int damage = Math.min(hp[d], Math.max(1, HIT * attack - side[d].defense));
				hp[d] -= damage;
				Event e = new Event();
				e.side = a == 0 ? 1 : 0;
				e.type = 0;
				e.hisHp = -damage;
				e.hisAct = 2;
				b.events.add(e);
			}
		}
		b.leftHp = hp[0];
		b.rightHp = hp[1];
		b.leftWins = hp[1] == 0 || hp[0] > 0 && (long) hp[0] * right.maxHp > (long) hp[1] * left.maxHp;
		return b;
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
	 * minAttack, maxAttack, defense, dodge, ch, speed, disrupting, hitrat, tenacity), BYTE skills 0,
	 * BYTE 6, 6 x (INT equipId, BYTE pos, BYTE bless, BYTE color, BYTE level, CHAR(12) name)}.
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
			reply.addByte(0).addByte(6);
			for (int i = 0; i < 6; i++) {
				reply.addInt(0).addByte(i + 1).addByte(0).addByte(0).addByte(0).addChars(12, "");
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
