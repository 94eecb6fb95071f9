// Stand-in for the game's server, used only for tests and tries on this machine.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The arena: 1004-7/8 the pre-fight comparison, 1004-13..18 the arena name and the formation,
 * 1009 opponents, challenge counts and chest cards, 1010 the ranking boards, 1011 the battle
 * reports, and 1012-1 an arena fight (computed by BattleModule). The three cards are chests of
 * ChestModule (module 1009, sub 1 gold, 2 silver, 3 copper): a card can be opened once the whole
 * row of opponents above it is beaten (row 1 gold, row 2 silver, row 3 copper).
 *
 * Opponents are the other roles in State. When there are fewer than 24 (two lists of 12: a refresh
 * shows the other one), plain computed opponents are added as roles of the account ARENA (no one
 * can log in to it: its name breaks the client's account rule), with levels around the role that
 * first asked (the arena or its place, as the rank gift does), numbers from their level, and the
 * skills of their job a role of that level has: its first skills, one mastered a level, equipped.
 */
public class ArenaModule {
	/** a role's arena data (State.Role.arena) */
	public static class Record {
		/** the 12 opponents shown, by role id, strongest row first; empty until first asked */
		public final int[] opponents = new int[12];
		/** beaten since the last refresh */
		public final boolean[] beaten = new boolean[12];
		/** gold, silver, copper card: 0 locked, 1 can be opened, 2 opened */
		public final int[] cards = new int[3];
		public int refreshStones = 1;
		int refreshes;
		/** free challenges left today */
		public int challenges = FREE_CHALLENGES;
		/** paid challenges bought today (a VIP may buy 2 per VIP level) */
		public int bought;
		public int wins, fights;
		/** roles challenged today (the ranking boards' "isChallenged") */
		public final Set<Integer> challenged = new HashSet<Integer>();
		/** newest first */
		public final List<Report> reports = new ArrayList<Report>();
		/** the team's order: 0 the role, 1 and 2 the pets in battle slots 0 and 1 (1004-17 changes it) */
		public final int[] order = { 0, 1, 2 };
	}

	/** One line of 1011-2, seen from the role that owns it. */
	public static class Report {
		public long battleId;
		public boolean win;
		/** lost while defending: the owner may take revenge */
		public boolean revenge;
		public int credit, gold;
		public int otherId;
		public String otherName;
	}

	public static final String ARENA = "~arena";
	static final int FREE_CHALLENGES = 10;
	static final int RIVALS_WANTED = 24;
	static final int PRICE = 5;
	static final int WIN_SCORE = 10, LOSS_SCORE = 5;
	/** honour needed for military rank 1..16 (the client's Resources.honurMaxValue) */
	static final int[] RANK_HONOUR = { 0, 0, 40, 150, 270, 350, 700, 1000, 1200, 1400, 1600, 1900, 2200, 2600, 3000,
			3400, 3800 };
	static final String[] RIVALS = { "青锋", "流云", "赤焰", "铁壁", "孤狼", "白夜", "紫电", "寒霜", "天行者", "烈风", "墨影",
			"星辰", "龙吟", "飞燕", "落雪", "雷鸣" };
	static final String[] NAME_HEAD = { "风", "云", "雷", "火", "冰", "影", "星", "月" };
	static final String[] NAME_TAIL = { "剑仙", "战神", "游侠", "法王", "刀客", "行者" };

	private final State state;

	ArenaModule(GameServer server) {
		this.state = server.getState();
		server.on(1004, 7, this::compare);
		server.on(1004, 13, this::randomName);
		server.on(1004, 15, this::setName);
		server.on(1004, 17, this::formation);
		server.on(1009, 1, this::opponents);
		server.on(1009, 3, this::info);
		server.on(1009, 9, this::buyChallenge);
		server.on(1010, 1, (s, r) -> board(s, r, 1));
		server.on(1010, 3, (s, r) -> board(s, r, 3));
		server.on(1010, 5, (s, r) -> board(s, r, 5));
		server.on(1011, 1, this::reports);
		server.on(1012, 1, this::fight);
		ChestModule.opener(1009, this::openCard);
	}

	private State.Role role(Session s, Request r, String key) {
		State.Role role = state.role(r.readInt());
		if (role == null) {
			System.err.println("standin: " + key + " for an unknown role, nothing sent");
		} else {
			ensureRivals(state, role);
		}
		return role;
	}

	/** Adds computed opponents until the role has at least RIVALS_WANTED others to meet (two lists). */
	static void ensureRivals(State state, State.Role role) {
		int others = state.roles().size() - 1;
		if (others >= RIVALS_WANTED) {
			return;
		}
		State.Account a = state.account(ARENA);
		if (a == null) {
			a = state.addAccount(ARENA, Long.toHexString(System.nanoTime()));
		}
		for (int i = others; i < RIVALS_WANTED; i++) {
			int n = a.roles.size();
			State.Role r = state.addRole(a, 1 + n % 10);
			r.name = RIVALS[n % RIVALS.length] + (n < RIVALS.length ? "" : String.valueOf(n / RIVALS.length));
			r.renamed = true;
			r.level = Math.max(1, role.level + 2 - i % 4);
			int up = r.level - 1;
			r.hp = r.maxHp = 300 + 30 * up;
			r.minAttack = 20 + 3 * up;
			r.maxAttack = 30 + 4 * up;
			r.defense = 10 + 2 * up;
			r.speed = 9 + up;
			r.honour = 20 * up + 5 * (i % 4);
			r.honourLevel = rankOf(r.honour);
			r.curMap = 103001;
			SkillModule.start(r);
			for (int l = 1; l < r.level; l++) {
				SkillModule.master(r);
			}
			for (int k = 0; k < r.skills.size(); k++) {
				r.skills.get(k).slot = k;
			}
		}
	}

	private List<State.Role> others(State.Role role) {
		List<State.Role> list = new ArrayList<State.Role>();
		for (State.Role r : state.roles()) {
			if (r != role) {
				list.add(r);
			}
		}
		return list;
	}

	static int rankOf(int honour) {
		int rank = 1;
		while (rank < 16 && honour >= RANK_HONOUR[rank + 1]) {
			rank++;
		}
		return rank;
	}

	/** 1-based place of the role among all roles by honour (then by id), its rivals made first. */
	static int place(State state, State.Role role) {
		ensureRivals(state, role);
		int place = 1;
		for (State.Role r : state.roles()) {
			if (r.honour > role.honour || r.honour == role.honour && r.roleId < role.roleId) {
				place++;
			}
		}
		return place;
	}

	static int winRate(State.Role role) {
		return role.arena.fights == 0 ? 0 : role.arena.wins * 100 / role.arena.fights;
	}

	/** Picks 12 opponents (the next ones after each refresh), strongest row first. */
	void choose(State.Role role) {
		List<State.Role> others = others(role);
		others.sort(Comparator.comparingInt((State.Role r) -> Math.abs(r.level - role.level)).thenComparingInt(r -> r.roleId));
		List<State.Role> pick = new ArrayList<State.Role>();
		int from = role.arena.refreshes * 12;
		for (int i = 0; i < 12; i++) {
			pick.add(others.get((from + i) % others.size()));
		}
		pick.sort(Comparator.comparingInt((State.Role r) -> -r.level).thenComparingInt(r -> -r.honour));
		Record a = role.arena;
		for (int i = 0; i < 12; i++) {
			a.opponents[i] = pick.get(i).roleId;
		}
	}

	/** New opponents: the beaten marks and the cards start again. */
	void refresh(State.Role role) {
		Record a = role.arena;
		a.refreshes++;
		choose(role);
		for (int i = 0; i < 12; i++) {
			a.beaten[i] = false;
		}
		for (int i = 0; i < 3; i++) {
			a.cards[i] = 0;
		}
	}

	/**
	 * 1009-1 {INT roleId, BYTE mode} -> 1009-2 {INT roleId, INT refresh stones, INT place, INT honour,
	 * BYTE rank, BYTE win %, BYTE challenges, BYTE gold, silver, copper card, 12 x (CHAR(30) name,
	 * BYTE job, BYTE level, INT roleId), SHORT 0}. Mode 1 shows the opponents; 2 refreshes them for
	 * a refresh stone, 3 for 4 yuanbao (nothing changes when the role has neither).
	 */
	void opponents(Session s, Request r) {
		State.Role role = role(s, r, "1009-1");
		if (role == null) {
			return;
		}
		int mode = r.readByte();
		Record a = role.arena;
		if (a.opponents[0] == 0) {
			choose(role);
		} else if (mode == 2 && a.refreshStones > 0) {
			a.refreshStones--;
			refresh(role);
		} else if (mode == 3 && role.rmb >= 4) {
			role.rmb -= 4;
			RoleModule.push(s, role, 21, role.rmb);
			refresh(role);
		}
		Reply reply = new Reply(1009, 2).addInt(role.roleId).addInt(a.refreshStones).addInt(place(state, role))
				.addInt(role.honour).addByte(role.honourLevel).addByte(winRate(role)).addByte(a.challenges)
				.addByte(a.cards[0]).addByte(a.cards[1]).addByte(a.cards[2]);
		for (int id : a.opponents) {
			State.Role o = state.role(id);
			reply.addChars(30, o.name).addByte(o.job).addByte(o.level).addInt(o.roleId);
		}
		s.send(reply.addShort(0));
	}

	/**
	 * 1009-3 {INT roleId} -> 1009-4 {INT roleId, INT refresh stones, INT place, INT honour, BYTE rank,
	 * BYTE win %, BYTE challenges, BYTE gold, silver, copper card, BYTE x12 beaten}
	 */
	void info(Session s, Request r) {
		State.Role role = role(s, r, "1009-3");
		if (role == null) {
			return;
		}
		Record a = role.arena;
		Reply reply = new Reply(1009, 4).addInt(role.roleId).addInt(a.refreshStones).addInt(place(state, role))
				.addInt(role.honour).addByte(role.honourLevel).addByte(winRate(role)).addByte(a.challenges)
				.addByte(a.cards[0]).addByte(a.cards[1]).addByte(a.cards[2]);
		for (boolean b : a.beaten) {
			reply.addByte(b ? 1 : 0);
		}
		s.send(reply);
	}

	/**
	 * 1009-9 {INT roleId, BYTE type} -> 1009-10 {INT roleId, BYTE result, BYTE challenges,
	 * BYTE paid left, SHORT price}. Type 0 asks; type 1 buys one challenge for PRICE yuanbao
	 * (result 1 too few yuanbao, 2 no purchase left, 0 bought).
	 */
	void buyChallenge(Session s, Request r) {
		State.Role role = role(s, r, "1009-9");
		if (role == null) {
			return;
		}
		int type = r.readByte();
		Record a = role.arena;
		int result = 0;
		if (type == 1) {
			if (role.rmb < PRICE) {
				result = 1;
			} else if (paidLeft(role) <= 0) {
				result = 2;
			} else {
				role.rmb -= PRICE;
				a.bought++;
				a.challenges++;
				RoleModule.push(s, role, 21, role.rmb);
			}
		}
		s.send(new Reply(1009, 10).addInt(role.roleId).addByte(result).addByte(a.challenges).addByte(paidLeft(role))
				.addShort(PRICE));
	}

	static int paidLeft(State.Role role) {
		return Math.max(0, role.vipLevel * 2 - role.arena.bought);
	}

	/** A card of ChestModule: it opens once, after its row is beaten. */
	int openCard(State.Role role, int sub) {
		if (sub < 1 || sub > 3 || role.arena.cards[sub - 1] != 1) {
			return 0;
		}
		role.arena.cards[sub - 1] = 2;
		return 4 - sub;
	}

	/**
	 * 1012-1 {LONG 0, INT attacker, INT defender} -> 1012-2 {INT attacker, INT 0, BYTE 0, BYTE n,
	 * n x LONG battleId, 3 x (BYTE type, INT head) for each side}: the two teams' battles, played in
	 * turn (BattleModule.teamFight; type 0 = the role, head = its job; 1 = a pet, head = its avatar;
	 * -1 = an empty place). It takes one challenge; with none left no battle is fought (n 0). The
	 * last battle tells the winning team, its result the rewards. The winner gains WIN_SCORE honour
	 * and gold, the loser loses LOSS_SCORE honour; both get a report, the defender one with revenge
	 * when it lost.
	 */
	void fight(Session s, Request r) {
		r.readLong();
		State.Role me = state.role(r.readInt());
		State.Role him = state.role(r.readInt());
		if (me == null || him == null || me == him) {
			System.err.println("standin: 1012-1 without two roles, nothing sent");
			return;
		}
		Record a = me.arena;
		Reply reply = new Reply(1012, 2).addInt(me.roleId).addInt(0).addByte(0);
		if (a.challenges <= 0) {
			s.send(heads(reply.addByte(0), me, him));
			return;
		}
		a.challenges--;
		a.fights++;
		a.challenged.add(him.roleId);
		MissionModule.advance(me, 3, 1);
		List<BattleModule.Battle> battles = BattleModule.teamFight(state, sides(me), sides(him));
		for (BattleModule.Battle one : battles) {
			one.attackerId = me.roleId;
			one.defenderId = him.roleId;
		}
		BattleModule.Battle b = battles.get(battles.size() - 1);
		int honour = me.honour, gold = me.gold, rank = me.honourLevel;
		if (b.leftWins) {
			a.wins++;
			MissionModule.advance(me, 11, 1);
			b.score = WIN_SCORE;
			b.gold = 100 + 10 * him.level;
			me.honour += b.score;
			me.gold += b.gold;
			him.honour = Math.max(0, him.honour - LOSS_SCORE);
			for (int i = 0; i < 12; i++) {
				if (a.opponents[i] == him.roleId) {
					a.beaten[i] = true;
				}
			}
			for (int row = 0; row < 3; row++) {
				if (a.cards[row] == 0 && a.beaten[row * 4] && a.beaten[row * 4 + 1] && a.beaten[row * 4 + 2]
						&& a.beaten[row * 4 + 3]) {
					a.cards[row] = 1;
				}
			}
			for (Report old : a.reports) {
				if (old.otherId == him.roleId) {
					old.revenge = false;
				}
			}
		} else {
			b.score = -LOSS_SCORE;
			me.honour = Math.max(0, me.honour - LOSS_SCORE);
		}
		me.honourLevel = rankOf(me.honour);
		him.honourLevel = rankOf(him.honour);
		report(me, b, him, b.leftWins, false);
		report(him, b, me, !b.leftWins, b.leftWins);
		// a report names the fight by its first battle
		me.arena.reports.get(0).battleId = him.arena.reports.get(0).battleId = battles.get(0).id;
		reply.addByte(battles.size());
		for (BattleModule.Battle one : battles) {
			reply.addLong(one.id);
		}
		s.send(heads(reply, me, him));
		if (me.honour != honour) {
			RoleModule.push(s, me, 19, me.honour);
		}
		if (me.honourLevel != rank) {
			RoleModule.push(s, me, 18, me.honourLevel);
		}
		if (me.gold != gold) {
			RoleModule.push(s, me, 20, me.gold);
		}
	}

	private static Reply heads(Reply reply, State.Role me, State.Role him) {
		for (State.Role r : new State.Role[] { me, him }) {
			List<Object> team = team(r);
			for (int i = 0; i < 3; i++) {
				Object m = i < team.size() ? team.get(i) : null;
				if (m instanceof State.Pet) {
					reply.addByte(1).addInt(((State.Pet) m).avatar);
				} else if (m != null) {
					reply.addByte(0).addInt(r.job);
				} else {
					reply.addByte(-1).addInt(0);
				}
			}
		}
		return reply;
	}

	/** The role's team: the role and the pets in its battle slots, in the team's order. */
	public static List<Object> team(State.Role role) {
		List<Object> team = new ArrayList<Object>();
		for (int k : role.arena.order) {
			if (k == 0) {
				team.add(role);
			}
			for (State.Pet p : role.pets) {
				if (k > 0 && p.slot == k - 1) {
					team.add(p);
				}
			}
		}
		return team;
	}

	/** The team as battle sides: the role as it stands, each pet with its own numbers. */
	public static List<BattleModule.Side> sides(State.Role role) {
		List<BattleModule.Side> sides = new ArrayList<BattleModule.Side>();
		for (Object m : team(role)) {
			sides.add(m instanceof State.Pet ? PetModule.side((State.Pet) m) : BattleModule.Side.of(role));
			sides.get(sides.size() - 1).pos = sides.size() - 1;
		}
		return sides;
	}

	private static void report(State.Role owner, BattleModule.Battle b, State.Role other, boolean win, boolean revenge) {
		Report p = new Report();
		p.battleId = b.id;
		p.win = win;
		p.revenge = revenge;
		p.credit = win ? WIN_SCORE : LOSS_SCORE;
		p.gold = owner.roleId == b.attackerId && win ? b.gold : 0;
		p.otherId = other.roleId;
		p.otherName = other.name;
		owner.arena.reports.add(0, p);
		if (owner.arena.reports.size() > 20) {
			owner.arena.reports.remove(20);
		}
	}

	/**
	 * 1011-1 {INT roleId} -> 1011-2 {INT roleId, BYTE n, n x (LONG battleId, BYTE flags (bit 0 won,
	 * bit 2 revenge possible), SHORT honour, SHORT gold, CHAR(30) name, INT other roleId)}
	 */
	void reports(Session s, Request r) {
		State.Role role = role(s, r, "1011-1");
		if (role == null) {
			return;
		}
		List<Report> list = role.arena.reports;
		Reply reply = new Reply(1011, 2).addInt(role.roleId).addByte(list.size());
		for (Report p : list) {
			reply.addLong(p.battleId).addByte((p.win ? 1 : 0) | (p.revenge ? 4 : 0)).addShort(p.credit)
					.addShort(p.gold).addChars(30, p.otherName).addInt(p.otherId);
		}
		s.send(reply);
	}

	/**
	 * 1010-1/3/5 {INT roleId} -> 1010-2/4/6 {INT roleId, BYTE n, n x (INT roleId, BYTE place,
	 * BYTE challenged, BYTE job, BYTE level, BYTE rank, INT value (SHORT for the trial board),
	 * BYTE vip, CHAR(30) name)}: the first 30 roles by honour (1), by stages passed (3) or by
	 * tower layer (5), the asking role always listed.
	 */
	void board(Session s, Request r, int logic) {
		State.Role role = role(s, r, "1010-" + logic);
		if (role == null) {
			return;
		}
		List<State.Role> all = new ArrayList<State.Role>(state.roles());
		all.sort(Comparator.comparingInt((State.Role o) -> -value(o, logic)).thenComparingInt(o -> o.roleId));
		List<State.Role> rows = new ArrayList<State.Role>(all.subList(0, Math.min(30, all.size())));
		if (!rows.contains(role)) {
			rows.add(role);
		}
		Reply reply = new Reply(1010, logic + 1).addInt(role.roleId).addByte(rows.size());
		for (State.Role o : rows) {
			reply.addInt(o.roleId).addByte(Math.min(127, all.indexOf(o) + 1))
					.addByte(role.arena.challenged.contains(o.roleId) ? 1 : 0).addByte(o.job).addByte(o.level)
					.addByte(o.honourLevel);
			if (logic == 5) {
				reply.addShort(value(o, logic));
			} else {
				reply.addInt(value(o, logic));
			}
			reply.addByte(o.vipLevel > 0 ? 1 : 0).addChars(30, o.name);
		}
		s.send(reply);
	}

	/** honour, stages passed (map 1GG00L: 3 per region), or the best tower layer */
	static int value(State.Role o, int logic) {
		if (logic == 1) {
			return o.honour;
		}
		if (logic == 3) {
			return (o.curMap / 1000 % 100 - 1) * 3 + o.curMap % 10;
		}
		return o.tower.best;
	}

	/**
	 * 1004-7 {INT me, INT him} -> 1004-8 {INT me, BYTE 2, then him and me: INT roleId, CHAR(30) name,
	 * INT place, BYTE rank, BYTE win %, INT honour, BYTE job, 3 x (BYTE type, INT image, BYTE quality,
	 * BYTE level)}: the team in its order (type 0 the role, 1 a pet with its avatar and rarity, -1 an
	 * empty place).
	 */
	void compare(Session s, Request r) {
		State.Role me = state.role(r.readInt());
		State.Role him = state.role(r.readInt());
		if (me == null || him == null) {
			System.err.println("standin: 1004-7 for an unknown role, nothing sent");
			return;
		}
		Reply reply = new Reply(1004, 8).addInt(me.roleId).addByte(2);
		for (State.Role o : new State.Role[] { him, me }) {
			reply.addInt(o.roleId).addChars(30, o.name).addInt(place(state, o)).addByte(o.honourLevel).addByte(winRate(o))
					.addInt(o.honour).addByte(o.job);
			List<Object> team = team(o);
			for (int i = 0; i < 3; i++) {
				Object m = i < team.size() ? team.get(i) : null;
				if (m instanceof State.Pet) {
					State.Pet p = (State.Pet) m;
					reply.addByte(1).addInt(p.avatar).addByte(p.rarity).addByte(p.level);
				} else if (m != null) {
					reply.addByte(0).addInt(0).addByte(0).addByte(o.level);
				} else {
					reply.addByte(-1).addInt(0).addByte(0).addByte(0);
				}
			}
		}
		s.send(reply);
	}

	/**
	 * 1004-17 {INT roleId, BYTE place} -> 1004-18 {INT roleId, BYTE place}: the member at place 1 or 2
	 * of the team swaps with the one before it; the order holds for the next fights.
	 */
	void formation(Session s, Request r) {
		int roleId = r.readInt();
		int place = r.readByte();
		State.Role role = state.role(roleId);
		if (role != null) {
			swap(role, place);
		}
		s.send(new Reply(1004, 18).addInt(roleId).addByte(place));
	}

	/** The member at place 1 or 2 of the role's team swaps with the one before it (the arena's and the map's swap). */
	static void swap(State.Role role, int place) {
		if (place >= 1 && place < team(role).size()) {
			List<Integer> codes = new ArrayList<Integer>();
			for (Object m : team(role)) {
				codes.add(m instanceof State.Pet ? ((State.Pet) m).slot + 1 : 0);
			}
			codes.add(place - 1, codes.remove(place));
			for (int k = 0; k < 3; k++) {
				if (!codes.contains(k)) {
					codes.add(k);
				}
			}
			for (int k = 0; k < 3; k++) {
				role.arena.order[k] = codes.get(k);
			}
		}
	}

	/** 1004-13 {INT roleId} -> 1004-14 {INT roleId, CHAR(18) name}: a name no role has. */
	void randomName(Session s, Request r) {
		int roleId = r.readInt();
		int n = roleId;
		String name;
		do {
			name = NAME_HEAD[n % NAME_HEAD.length] + NAME_TAIL[n / NAME_HEAD.length % NAME_TAIL.length]
					+ (n >= NAME_HEAD.length * NAME_TAIL.length ? String.valueOf(n % 100) : "");
			n++;
		} while (taken(name, null));
		s.send(new Reply(1004, 14).addInt(roleId).addChars(18, name));
	}

	/**
	 * 1004-15 {INT roleId, str[18] name} -> 1004-16 {INT roleId, BYTE state, CHAR(18) name}: state 1
	 * the role takes the name, 0 another role has it (or it is empty).
	 */
	void setName(Session s, Request r) {
		int roleId = r.readInt();
		String name = r.readChars(18).trim();
		State.Role role = state.role(roleId);
		int ok = role != null && !name.isEmpty() && !taken(name, role) ? 1 : 0;
		if (ok == 1) {
			role.name = name;
			role.renamed = true;
		}
		s.send(new Reply(1004, 16).addInt(roleId).addByte(ok).addChars(18, name));
	}

	private boolean taken(String name, State.Role self) {
		for (State.Role o : state.roles()) {
			if (o != self && o.name.equals(name)) {
				return true;
			}
		}
		return false;
	}
}
