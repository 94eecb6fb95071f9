// Stand-in for the game's server, used only for tests and tries on this machine.
package standin;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.IntBinaryOperator;

/**
 * Module 1014 (and the map's 1013-17, 1016-11): the dice map adventure (map/LevelingMapUi). The road
 * and its tile events are read from the same map file the client draws (src/main/assets/map/G-L.bin):
 * the hero walks two tiles a step, keeps its direction while the road goes on and else turns the way
 * the client turns (up, down, left, right, never back). A roll stops on the first tile whose event is
 * not yet done, and at a fork (a road tile, not the entrance, with more than one way on), where the
 * player chooses the way for the rest of the roll; fights are BattleModule team fights of the hero and
 * its battle pets (ArenaModule.team), each with the HP and MP it has left on this map (a member at 0
 * HP sits out), against a monster whose numbers grow with the tile (fight, elite, boss); the tiles
 * and props that heal or hurt the hero do the same to each member. Entering costs the level's energy
 * (5); a won fight gives exp and silver coins (more with the run's wish), a won boss fight opens the
 * next level and completes the accepted main quest of that level. Box tiles open chests
 * (ChestModule): the money tile and the gold box silver coins, the silver box props, the shield
 * equipment; the box after a revive (sub 9, BattlePveBox) temporary bonuses for the rest of the run,
 * the first draw free and each next one for 20 yuanbao.
 */
public class MapModule {
	static final String MAPS = "src/main/assets/map/";
	static final int ENERGY = 5, REVIVE = 20, MORALE = 50, BET = 3, DRAW = 20;
	static final int[] DX = { 0, 0, -2, 2 }, DY = { -2, 2, 0, 0 }, REVERSE = { 1, 0, 3, 2 };

	/** A role's map adventure: gambler's dice, and the run on the map it is in (null when out). */
	public static class Record {
		public int gamblerDice = 2;
		/** wishes made, over all runs (they give exp and silver in turn) */
		public int wishes;
		public Run run;
	}

	/** One entered level: where the hero stands, which way it goes, its HP and the events done. */
	public static class Run {
		public int mapId, i, j, dir, hp, mp, maxHp, maxMp, fights, randoms;
		/** steps of the roll left at a fork; the run's wish (0 none, 1 exp, 2 silver) */
		public int left, wish;
		public byte[][] sign;
		public final Set<Integer> done = new HashSet<Integer>();
		public boolean potionUsed, moraleUsed;
		/** a revive's free draw of the PvE box is still to come */
		public boolean freeDraw;
		/** the PvE box's temporary bonuses and the blessings (boost) by attribute code, for every fight of the run */
		public final int[] bonus = new int[22];
		/** each battle pet's HP, MP, max HP and max MP in this run, by pet id (from its Pet.xml numbers) */
		public final Map<Integer, int[]> pets = new HashMap<Integer, int[]>();
	}

	private final State state;
	private final Random random = new Random();

	MapModule(GameServer server) {
		this.state = server.getState();
		server.on(1014, 3, this::enter);
		server.on(1014, 29, this::team);
		server.on(1016, 11, this::tasks);
		server.on(1014, 5, this::dice);
		server.on(1014, 15, this::choose);
		server.on(1014, 11, this::fight);
		server.on(1014, 13, this::leave);
		server.on(1014, 17, (s, r) -> tile(s, r, 18, MapModule::transport));
		server.on(1014, 19, (s, r) -> tile(s, r, 20, MapModule::heal));
		server.on(1014, 21, (s, r) -> tile(s, r, 22, MapModule::bomb));
		server.on(1014, 23, (s, r) -> tile(s, r, 24, MapModule::wish));
		server.on(1014, 25, (s, r) -> tile(s, r, 26, MapModule::box));
		server.on(1014, 27, (s, r) -> tile(s, r, 28, MapModule::randomEvent));
		server.on(1014, 9, this::props);
		server.on(1014, 31, this::revive);
		server.on(1013, 17, this::swap);
		// map boxes open once per box tile reached (1014-25 marks it); the gold and level box is richer
		ChestModule.opener(1014, (role, sub) -> sub == 9 ? draw(role) : sub == 10 ? 3 : 1);
		ChestModule.holds(1014, 5, ChestModule.PROPS);
		ChestModule.holds(1014, 8, ChestModule.EQUIP);
		ChestModule.holds(1014, 9, ChestModule.BONUS);
	}

	static byte[][] readSigns(int mapId) throws IOException {
		String file = MAPS + (mapId % 100000 / 1000) + "-" + (mapId % 10) + ".bin";
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			int w = in.readInt(), h = in.readInt();
			in.readInt();
			in.readInt();
			in.readInt();
			skipStrings(in);
			in.skipBytes(16 * in.readInt());
			skipStrings(in);
			in.skipBytes(20 * in.readInt());
			in.skipBytes(4 * w * h);
			in.skipBytes(16 * in.readInt());
			byte[][] sign = new byte[h][w];
			for (int j = 0; j < h; j++) {
				in.readFully(sign[j]);
			}
			return sign;
		}
	}

	private static void skipStrings(DataInputStream in) throws IOException {
		for (int n = in.readInt(); n > 0; n--) {
			in.skipBytes(in.readInt());
		}
	}

	static int sign(Run run, int i, int j) {
		return j < 0 || i < 0 || j >= run.sign.length || i >= run.sign[0].length ? 0 : run.sign[j][i];
	}

	/** The client's turn rule (MigMapPlus.getNextDir). */
	static int nextDir(Run run, int dir, int i, int j) {
		if (sign(run, i + DX[dir], j + DY[dir]) != 0) {
			return dir;
		}
		for (int d = 0; d < 4; d++) {
			if (d != REVERSE[dir] && sign(run, i + DX[d], j + DY[d]) != 0) {
				return d;
			}
		}
		return REVERSE[dir];
	}

	/** An event still to do on that tile (0 for none: plain road 3, entrance 14, or done). */
	static int event(Run run, int i, int j) {
		int s = sign(run, i, j);
		return s == 3 || s == 14 || run.done.contains(i * 1000 + j) ? 0 : s;
	}

	private Run run(State.Role role) {
		return role.map.run;
	}

	/** 1014-3 {INT role, INT mapId} -> 1014-4 {INT, INT mapId, SHORT gambler dice, INT start, BYTE 0, BYTE dir, BYTE 0} */
	void enter(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		int mapId = r.readInt();
		Run run = new Run();
		try {
			run.sign = readSigns(mapId);
		} catch (IOException e) {
			System.err.println("standin: no map file for " + mapId + ": " + e);
			return;
		}
		for (int j = 0; j < run.sign.length; j++) {
			for (int i = 0; i < run.sign[j].length; i++) {
				if (run.sign[j][i] == 14) {
					run.i = i;
					run.j = j;
				}
			}
		}
		run.mapId = mapId;
		run.dir = nextDir(run, 3, run.i, run.j);
		run.hp = run.maxHp = role.maxHp;
		run.mp = run.maxMp = role.maxMp;
		role.map.run = run;
		role.energy = Math.max(0, role.energy - ENERGY);
		RoleModule.push(s, role, 17, role.energy);
		s.send(new Reply(1014, 4).addInt(role.roleId).addInt(mapId).addShort(role.map.gamblerDice)
				.addInt(run.i * 1000 + run.j).addByte(0).addByte(1 << run.dir).addByte(0));
	}

	/**
	 * 1014-29 {INT role} -> 1014-30 {INT, BYTE n, n x (BYTE 0 hero / 1 pet, INT id, BYTE job or avatar,
	 * BYTE level, INT maxHp, SHORT maxMp)}: the team in its order.
	 */
	void team(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		Run run = run(role);
		List<Object> team = ArenaModule.team(role);
		Reply reply = new Reply(1014, 30).addInt(role.roleId).addByte(team.size());
		for (Object m : team) {
			if (m instanceof State.Pet) {
				State.Pet p = (State.Pet) m;
				int[] v = pet(run, p);
				reply.addByte(1).addInt(p.id).addByte(p.avatar).addByte(p.level).addInt(v[2]).addShort(v[3]);
			} else {
				reply.addByte(0).addInt(role.roleId).addByte(role.job).addByte(role.level).addInt(role.maxHp)
						.addShort(role.maxMp);
			}
		}
		s.send(reply);
	}

	/** The pet's HP, MP, max HP and max MP in the run (full at first). */
	static int[] pet(Run run, State.Pet p) {
		return run.pets.computeIfAbsent(p.id, id -> {
			BattleModule.Side d = PetModule.side(p);
			return new int[] { d.hp, d.mp, d.maxHp, d.maxMp };
		});
	}

	/** The run's values of each member of the team, in its order: {HP, MP, max HP, max MP} (the hero's copied). */
	static List<int[]> members(State.Role role, Run run) {
		List<int[]> list = new ArrayList<int[]>();
		for (Object m : ArenaModule.team(role)) {
			list.add(m instanceof State.Pet ? pet(run, (State.Pet) m) : new int[] { run.hp, run.mp, run.maxHp, run.maxMp });
		}
		return list;
	}

	/** Each pet of the team gets what the hero got: full HP and MP, or its HP changed by hp (HP, max HP). */
	static void pets(State.Role role, Run run, boolean full, IntBinaryOperator hp) {
		for (Object m : ArenaModule.team(role)) {
			if (m instanceof State.Pet) {
				int[] v = pet(run, (State.Pet) m);
				if (full) {
					v[0] = v[2];
					v[1] = v[3];
				} else {
					v[0] = hp.applyAsInt(v[0], v[2]);
				}
			}
		}
	}

	/** 1016-11 {INT role} -> 1016-12 {INT, BYTE n, n x (BYTE id, BYTE state 2 running / 3 done, BYTE progress)}: the accepted daily missions. */
	void tasks(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		List<MissionModule.Task> taken = new ArrayList<MissionModule.Task>();
		for (MissionModule.Task t : role.daily.tasks) {
			if (t.state == 2 || t.state == 3) {
				taken.add(t);
			}
		}
		Reply reply = new Reply(1016, 12).addInt(role.roleId).addByte(taken.size());
		for (MissionModule.Task t : taken) {
			reply.addByte(t.id).addByte(t.state).addByte(t.progress);
		}
		s.send(reply);
	}

	/** The ways on from the hero's tile, as bits (1 up, 2 down, 4 left, 8 right): all but back. */
	static int ways(Run run) {
		int ways = 0;
		for (int d = 0; d < 4; d++) {
			if (d != REVERSE[run.dir] && sign(run, run.i + DX[d], run.j + DY[d]) != 0) {
				ways |= 1 << d;
			}
		}
		return ways;
	}

	/**
	 * Walks up to steps tiles: {breakPoint (-1: all of them), event type, data}. Elite and boss tiles
	 * are fought from the tile before them. At a fork (not the first step after a choice) it stops
	 * with type 16 and the ways on; the steps left wait for the choice (1014-15).
	 */
	static int[] walk(Run run, int steps, boolean chosen) {
		for (int k = 1; k <= steps; k++) {
			int ways = ways(run);
			if ((k > 1 || !chosen) && Integer.bitCount(ways) > 1 && sign(run, run.i, run.j) != 14) {
				run.left = steps - k + 1;
				return new int[] { k - 1, 16, ways };
			}
			int d = nextDir(run, run.dir, run.i, run.j);
			int ni = run.i + DX[d], nj = run.j + DY[d];
			int e = event(run, ni, nj);
			if (e == 10 || e == 15) {
				return new int[] { k - 1, e, 0 };
			}
			run.i = ni;
			run.j = nj;
			run.dir = d;
			if (e != 0) {
				return new int[] { k, e, 0 };
			}
		}
		return new int[] { -1, 0, 0 };
	}

	/**
	 * 1014-5 {INT role, INT mapId, BYTE gambler, BYTE value} -> 1014-6 {INT, INT, BYTE 0, BYTE dice,
	 * BYTE breakPoint (-1: the whole roll), BYTE event type, BYTE data (at a fork: its ways)}. A
	 * gambler's die shows the chosen value and costs one die, or 3 yuanbao when none is left.
	 */
	void dice(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		int mapId = r.readInt();
		boolean gambler = r.readByte() == 1;
		int value = r.readByte();
		Run run = run(role);
		if (gambler) {
			if (role.map.gamblerDice > 0) {
				role.map.gamblerDice--;
			} else {
				role.rmb = Math.max(0, role.rmb - BET);
				RoleModule.push(s, role, 21, role.rmb);
			}
		} else {
			value = 1 + random.nextInt(6);
		}
		int[] stop = walk(run, value, false);
		MissionModule.advance(role, 2, stop[0] == -1 ? value : stop[0]);
		s.send(new Reply(1014, 6).addInt(role.roleId).addInt(mapId).addByte(0).addByte(value).addByte(stop[0])
				.addByte(stop[1]).addByte(stop[2]));
	}

	/**
	 * 1014-15 {INT role, INT mapId, INT loc, BYTE, BYTE way (1 up, 2 down, 4 left, 8 right)} -> 1014-16
	 * {INT, INT mapId, INT loc, BYTE 0, BYTE way, BYTE steps walked, BYTE event type, BYTE data}: the
	 * rest of the roll goes that way.
	 */
	void choose(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		int mapId = r.readInt();
		int loc = r.readInt();
		r.readByte();
		int way = r.readByte();
		Run run = run(role);
		run.dir = Integer.numberOfTrailingZeros(way);
		int[] stop = walk(run, run.left, true);
		int steps = stop[0] == -1 ? run.left : stop[0];
		MissionModule.advance(role, 2, steps);
		s.send(new Reply(1014, 16).addInt(role.roleId).addInt(mapId).addInt(loc).addByte(0).addByte(way)
				.addByte(steps).addByte(stop[1]).addByte(stop[2]));
	}

	/** Marks the tile of a request {INT role, INT mapId, INT loc, ...} done and puts the hero there. */
	private void at(Run run, int loc) {
		run.i = loc / 1000;
		run.j = loc % 1000;
		run.done.add(loc);
	}

	/**
	 * 1014-11 {INT role, INT mapId, INT loc} -> 1014-12 {INT, INT mapId, INT loc, BYTE type, BYTE result,
	 * BYTE 1, LONG battle, BYTE 1, (BYTE 0, INT hp, SHORT mp, INT job), BYTE 1, (BYTE 1, INT hp, SHORT mp,
	 * INT face)}. A win gives exp and silver coins (a tenth more with the run's wish of that kind); a
	 * boss win opens the next level and completes the accepted main quest of that level. Blessings
	 * add to the hero's defence.
	 */
	void fight(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		int mapId = r.readInt();
		int loc = r.readInt();
		Run run = run(role);
		int tile = sign(run, loc / 1000, loc % 1000);
		int grade = tile == 10 ? 3 : tile == 15 ? 2 : 1;
		BattleModule.Side hero = BattleModule.Side.of(role);
		hero.hp = run.hp;
		hero.mp = run.mp;
		hero.maxHp = run.maxHp;
		hero.maxMp = run.maxMp;
		hero.minAttack = (hero.minAttack + run.bonus[21]) * (100 + run.bonus[17]) / 100;
		hero.maxAttack = (hero.maxAttack + run.bonus[21]) * (100 + run.bonus[17]) / 100;
		hero.defense += run.bonus[8];
		hero.speed += run.bonus[11];
		// the level's place (1-1 is 0, 2-1 is 3, 16-3 is 47): its elite and boss grow with it
		int stage = (mapId / 1000 - 101) * 3 + mapId % 10 - 1;
		BattleModule.Side monster = BattleModule.Side.monster(1, role.level + grade - 1,
				grade == 3 ? "猪王" : grade == 2 ? "精英野猪" : "野猪",
				120 + 20 * (4 + stage) * (grade - 1) * grade / 2 + 20 * run.fights, 12 + (6 + stage) * (grade - 1), 4, 5);
		List<BattleModule.Side> team = new ArrayList<BattleModule.Side>();
		for (Object m : ArenaModule.team(role)) {
			BattleModule.Side d = hero;
			if (m instanceof State.Pet) {
				d = PetModule.side((State.Pet) m);
				int[] v = pet(run, (State.Pet) m);
				d.hp = v[0];
				d.mp = v[1];
				d.maxHp = v[2];
				d.maxMp = v[3];
			}
			d.pos = team.size();
			team.add(d);
		}
		List<BattleModule.Side> standing = new ArrayList<BattleModule.Side>();
		for (BattleModule.Side d : team) {
			if (d.hp > 0) {
				standing.add(d);
			}
		}
		List<BattleModule.Battle> battles = BattleModule.teamFight(state, standing.isEmpty() ? team : standing,
				List.of(monster));
		// what each member keeps: HP and MP after its last battle (the hero's MP stays the run's)
		int[] hp = new int[team.size()], mp = new int[team.size()];
		for (BattleModule.Side d : team) {
			hp[d.pos] = d.hp;
			mp[d.pos] = d == hero ? run.mp : d.mp;
		}
		for (BattleModule.Battle one : battles) {
			one.attackerId = role.roleId;
			hp[one.left.pos] = one.leftHp;
			mp[one.left.pos] = team.get(one.left.pos) == hero ? run.mp : one.leftMp;
		}
		BattleModule.Battle b = battles.get(battles.size() - 1);
		List<Object> members = ArenaModule.team(role);
		for (int k = 0; k < members.size(); k++) {
			if (members.get(k) instanceof State.Pet) {
				int[] v = pet(run, (State.Pet) members.get(k));
				v[0] = hp[k];
				v[1] = mp[k];
			} else {
				run.hp = hp[k];
			}
		}
		run.fights++;
		if (b.leftWins) {
			at(run, loc);
			b.exp = 10 * grade * (run.wish == 1 ? 110 : 100) / 100;
			b.gold = 50 * grade * (run.wish == 2 ? 110 : 100) / 100;
			MissionModule.gainExp(s, role, b.exp);
			MissionModule.gainGold(s, role, b.gold);
			MissionModule.advance(role, 1, grade == 1 ? 1 : 0);
			MissionModule.advance(role, 4, 1);
			MissionModule.advance(role, 6, grade == 2 ? 1 : 0);
			if (grade == 3) {
				MissionModule.advance(role, 9, 1);
				MissionModule.advance(role, 12, 1);
				MissionModule.advance(role, 8, ArenaModule.team(role).size() > 1 ? 1 : 0);
				MissionModule.questLevelWon(role, mapId);
				int next = nextLevel(mapId);
				if (next > role.curMap) {
					role.curMap = next;
					RoleModule.push(s, role, 24, role.curMap);
				}
			}
		}
		Reply reply = new Reply(1014, 12).addInt(role.roleId).addInt(mapId).addInt(loc).addByte(grade)
				.addByte(b.leftWins ? 1 : 0).addByte(battles.size());
		for (BattleModule.Battle one : battles) {
			reply.addLong(one.id);
		}
		reply.addByte(team.size());
		for (BattleModule.Side d : team) {
			reply.addByte(d == hero ? 0 : 1).addInt(hp[d.pos]).addShort(mp[d.pos]).addInt(d.appearance);
		}
		s.send(reply.addByte(1).addByte(1).addInt(b.rightHp).addShort(monster.mp).addInt(monster.appearance));
	}

	/** The level after mapId: the next of its group, else the first of the next group. */
	static int nextLevel(int mapId) {
		return mapId % 1000 < (mapId / 1000 == 101 ? 1 : mapId / 1000 == 102 ? 2 : 3) ? mapId + 1
				: (mapId / 1000 + 1) * 1000 + 1;
	}

	/** 1014-13 {INT role, INT mapId, INT loc} -> 1014-14 {INT, INT mapId, BYTE 1}: the run ends. */
	void leave(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		int mapId = r.readInt();
		role.map.run = null;
		s.send(new Reply(1014, 14).addInt(role.roleId).addInt(mapId).addByte(1));
		if (role.missionState == 3) {
			// the town shows the quest's reward waiting
			MissionModule.refreshRole(s, role);
		}
	}

	/** What a tile event does to the role and its run, and the rest of its reply. */
	interface TileEvent {
		void on(State.Role role, Run run, Reply reply);
	}

	/**
	 * A tile event {INT role, INT mapId, INT loc, ...}: the tile is done and the hero stands on it;
	 * the reply starts {INT role, INT mapId, INT loc, BYTE 0} and the event adds the rest.
	 */
	private void tile(Session s, Request r, int replyLogic, TileEvent event) {
		State.Role role = state.role(r.readInt());
		int mapId = r.readInt();
		int loc = r.readInt();
		Run run = run(role);
		at(run, loc);
		Reply reply = new Reply(1014, replyLogic).addInt(role.roleId).addInt(mapId).addInt(loc).addByte(0);
		event.on(role, run, reply);
		s.send(reply);
	}

	/**
	 * 1014-17 {INT role, INT mapId, INT loc, BYTE} -> 1014-18 {INT, INT, INT loc, BYTE, BYTE, INT new loc, BYTE 17}:
	 * six steps on; the hero keeps the way it faced (the client sets it down facing so).
	 */
	static void transport(State.Role role, Run run, Reply reply) {
		for (int k = 0, dir = run.dir; k < 6; k++) {
			dir = nextDir(run, dir, run.i, run.j);
			run.i += DX[dir];
			run.j += DY[dir];
		}
		reply.addByte(0).addInt(run.i * 1000 + run.j).addByte(17);
	}

	/** 1014-19 {INT role, INT mapId, INT loc, BYTE} -> 1014-20 {INT, INT, INT loc, BYTE, BYTE n, n x (INT hp, SHORT mp)}: each member back to full. */
	static void heal(State.Role role, Run run, Reply reply) {
		run.hp = run.maxHp;
		run.mp = run.maxMp;
		pets(role, run, true, null);
		List<int[]> members = members(role, run);
		reply.addByte(members.size());
		for (int[] v : members) {
			reply.addInt(v[0]).addShort(v[1]);
		}
	}

	/** 1014-21 -> 1014-22 {INT, INT, INT loc, BYTE, BYTE n, n x INT hp}: each member loses a tenth of its HP (1 is kept). */
	static void bomb(State.Role role, Run run, Reply reply) {
		run.hp = Math.max(1, run.hp - run.maxHp / 10);
		pets(role, run, false, (hp, max) -> hp > 0 ? Math.max(1, hp - max / 10) : 0);
		List<int[]> members = members(role, run);
		reply.addByte(members.size());
		for (int[] v : members) {
			reply.addInt(v[0]);
		}
	}

	/**
	 * 1014-23 -> 1014-24 {INT, INT, INT loc, BYTE, BYTE, INT buff (1 exp, 2 silver), SHORT 0, INT 10 (%)}:
	 * the run's first wish gives exp or silver (in turn over the role's wishes) +10% for the rest of
	 * the run; a later one gives the same again (the client keeps one of the two, not both).
	 */
	static void wish(State.Role role, Run run, Reply reply) {
		if (run.wish == 0) {
			run.wish = 1 + role.map.wishes++ % 2;
		}
		reply.addByte(0).addInt(run.wish).addShort(0).addInt(10);
	}

	/** 1014-25 -> 1014-26 {INT, INT, INT loc, BYTE, BYTE}: the box tile is done; its chest opens through 1008-1. */
	static void box(State.Role role, Run run, Reply reply) {
		MissionModule.advance(role, 5, 1);
		reply.addByte(0);
	}

	/**
	 * 1014-27 -> 1014-28 {INT, INT, INT loc, BYTE, BYTE type 2, BYTE 1 blessing / 0 curse, BYTE what, BYTE value}:
	 * a blessing (defence +5) and a curse (max HP -5) in turn, for the rest of the run.
	 */
	static void randomEvent(State.Role role, Run run, Reply reply) {
		boolean blessing = run.randoms++ % 2 == 0;
		if (blessing) {
			boost(run, 8, 5);
		} else {
			run.maxHp -= 5;
			run.hp = Math.min(run.hp, run.maxHp);
		}
		reply.addByte(2).addByte(blessing ? 1 : 0).addByte(blessing ? 8 : 4).addByte(5);
	}

	/**
	 * 1014-9 {INT role, INT mapId, BYTE kind (8 potion, 9 morale), BYTE pay} -> 1014-10 {INT, INT, BYTE count,
	 * BYTE pay}: the potion (free, once a run) brings HP and MP back to full; morale costs 50 yuanbao and
	 * raises HP and MP, and their maximums, by a fifth (as the client shows it).
	 */
	void props(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		int mapId = r.readInt();
		int kind = r.readByte();
		int pay = r.readByte();
		Run run = run(role);
		if (kind == 8) {
			run.potionUsed = true;
			run.hp = run.maxHp;
			run.mp = run.maxMp;
			pets(role, run, true, null);
		} else if (role.rmb >= MORALE) {
			run.moraleUsed = true;
			run.hp += run.hp / 5;
			run.mp += run.mp / 5;
			run.maxHp += run.maxHp / 5;
			run.maxMp += run.maxMp / 5;
			for (Object m : ArenaModule.team(role)) {
				if (m instanceof State.Pet) {
					int[] v = pet(run, (State.Pet) m);
					for (int k = 0; k < 4; k++) {
						v[k] += v[k] / 5;
					}
				}
			}
			role.rmb -= MORALE;
			RoleModule.push(s, role, 21, role.rmb);
		}
		s.send(new Reply(1014, 10).addInt(role.roleId).addInt(mapId).addByte(1).addByte(pay));
	}

	/** 1014-31 {INT role} -> 1014-32 {INT}: 20 yuanbao, and the hero stands again with full HP. */
	void revive(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		Run run = run(role);
		if (role.rmb >= REVIVE && run != null) {
			role.rmb -= REVIVE;
			RoleModule.push(s, role, 21, role.rmb);
			run.hp = run.maxHp;
			run.mp = run.maxMp;
			pets(role, run, true, null);
			run.freeDraw = true;
		}
		s.send(new Reply(1014, 32).addInt(role.roleId));
	}

	/** A draw of the PvE box (ChestModule sub 9): the revive's first is free, the next cost 20 yuanbao. */
	static int draw(State.Role role) {
		Run run = role.map.run;
		if (run != null && run.freeDraw) {
			run.freeDraw = false;
			return 1;
		}
		if (run != null && role.rmb >= DRAW) {
			role.rmb -= DRAW;
			return 1;
		}
		return 0;
	}

	/** A temporary bonus (BattlePveBox's attribute code): HP at once, attack, defence and speed in each fight. */
	static void boost(Run run, int code, int value) {
		if (code == 4) {
			run.maxHp += value;
			run.hp += value;
		} else {
			run.bonus[code] += value;
		}
	}

	/** 1013-17 {INT role, BYTE swap} -> 1013-18 {INT, BYTE}: the team's place 1 or 2 swaps with the one before it. */
	void swap(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		int place = r.readByte();
		ArenaModule.swap(role, place);
		s.send(new Reply(1013, 18).addInt(role.roleId).addByte(place));
	}

}
