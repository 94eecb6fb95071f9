// Stand-in for the game's server, used only for tests and tries on this machine.
package standin;

/**
 * Module 1015: the lock-demon tower (menu/tower). A run climbs layers 1..TOP, one monster a
 * layer; each battle is computed by BattleModule. The experience of the layers won is kept in the
 * run and given on leaving (half of it after a loss). ENTRIES runs a day: the first costs silver,
 * later ones yuanbao. The advanced entrance starts at half the best layer for 2 yuanbao a layer.
 * Auto fighting costs 500 silver once a run, a quick climb 10 yuanbao, a retry after a loss is
 * free once a run and then 10 yuanbao.
 */
public class TowerModule {
	/** a role's tower data (State.Role.tower) */
	public static class Record {
		/** a run is in progress */
		public boolean running;
		/** the layer to fight next (1..TOP) */
		public int layer = 1;
		/** the highest layer ever won (ArenaModule's tower board) */
		public int best;
		/** runs started today */
		public int used;
		/** experience won in this run */
		public int exp;
		/** the run's last battle was lost: only a retry or leaving is left */
		public boolean lost;
		public int freeRetries = FREE_RETRIES;
		boolean autoPaid;
	}

	static final int TOP = 60, ENTRIES = 3, FREE_RETRIES = 1;
	static final int SILVER_PRICE = 1000, YUANBAO_PRICE = 20, AUTO_PRICE = 500, QUICK_PRICE = 10, RETRY_PRICE = 10;
	/** monster faces (appearance ids) and their names, by layer in turn */
	static final int[] FACES = { 1, 6, 8, 15, 19 };
	static final String[] NAMES = { "野猪妖", "人参精", "树妖", "僵尸", "牛头怪" };

	private final State state;

	TowerModule(GameServer server) {
		this.state = server.getState();
		server.on(1015, 1, this::hint);
		server.on(1015, 3, this::entrances);
		server.on(1015, 5, this::layer);
		server.on(1015, 7, this::fight);
		server.on(1015, 9, this::leave);
		server.on(1015, 11, this::retry);
	}

	/** the experience of winning layer n (the client's Resources.bogyTowerExp) */
	static int layerExp(int n) {
		return 225 * n + (n >= 12 ? 125 : 0);
	}

	static boolean paysSilver(Record t) {
		return t.used == 0;
	}

	static int advancedLayer(Record t) {
		return t.best / 2;
	}

	private State.Role role(Request r, String key) {
		State.Role role = state.role(r.readInt());
		if (role == null) {
			System.err.println("standin: " + key + " for an unknown role, nothing sent");
		}
		return role;
	}

	/** 1015-1 {INT role} -> 1015-2 {INT, BYTE running, BYTE entries left, BYTE best, BYTE currency, INT price} */
	void hint(Session s, Request r) {
		State.Role role = role(r, "1015-1");
		if (role == null) {
			return;
		}
		Record t = role.tower;
		boolean silver = paysSilver(t);
		s.send(new Reply(1015, 2).addInt(role.roleId).addByte(t.running ? 1 : 0).addByte(ENTRIES - t.used)
				.addByte(t.best).addByte(silver ? 0 : 1).addInt(silver ? SILVER_PRICE : YUANBAO_PRICE));
	}

	/** 1015-3 {INT role} -> 1015-4 {INT, BYTE first layer, INT price, BYTE advanced layer, SHORT its yuanbao} */
	void entrances(Session s, Request r) {
		State.Role role = role(r, "1015-3");
		if (role == null) {
			return;
		}
		Record t = role.tower;
		s.send(new Reply(1015, 4).addInt(role.roleId).addByte(1)
				.addInt(paysSilver(t) ? SILVER_PRICE : YUANBAO_PRICE).addByte(advancedLayer(t))
				.addShort(2 * advancedLayer(t)));
	}

	/**
	 * 1015-5 {INT role, BYTE entry: 0 from layer 1, 2 advanced, 3 continue} -> 1015-6 {INT, INT the
	 * layer's exp, INT the run's exp, BYTE layer, BYTE best, BYTE monster level, CHAR(30) name, INT
	 * face}. Entries 0 and 2 start a run and take its price.
	 */
	void layer(Session s, Request r) {
		State.Role role = role(r, "1015-5");
		if (role == null) {
			return;
		}
		int entry = r.readByte();
		Record t = role.tower;
		if (entry == 0 || entry == 2) {
			boolean silver = paysSilver(t);
			int price = silver ? 0 : YUANBAO_PRICE;
			int start = entry == 2 ? advancedLayer(t) : 1;
			price += entry == 2 ? 2 * start : 0;
			if (t.running || t.used >= ENTRIES || silver && role.gold < SILVER_PRICE || role.rmb < price
					|| start < 1) {
				System.err.println("standin: 1015-5 entry " + entry + " refused, nothing sent");
				return;
			}
			if (silver) {
				role.gold -= SILVER_PRICE;
				RoleModule.push(s, role, 20, role.gold);
			}
			if (price > 0) {
				role.rmb -= price;
				RoleModule.push(s, role, 21, role.rmb);
			}
			t.used++;
			t.running = true;
			t.lost = false;
			t.autoPaid = false;
			t.exp = 0;
			t.freeRetries = FREE_RETRIES;
			t.layer = start;
		}
		int k = (t.layer - 1) % FACES.length;
		s.send(new Reply(1015, 6).addInt(role.roleId).addInt(layerExp(t.layer)).addInt(t.exp).addByte(t.layer)
				.addByte(t.best).addByte(t.layer).addChars(30, NAMES[k]).addInt(FACES[k]));
	}

	/** the monster of layer n */
	static BattleModule.Side monster(int n) {
		int k = (n - 1) % FACES.length;
		return BattleModule.Side.monster(FACES[k], n, NAMES[k], 100 + 40 * n, 10 + 3 * n, 2 * n, 5 + n);
	}

	/** Fights the current layer; a win moves the run up a layer. */
	private BattleModule.Battle climb(State.Role role) {
		Record t = role.tower;
		BattleModule.Battle b = BattleModule.fight(state, BattleModule.Side.of(role), monster(t.layer));
		b.attackerId = role.roleId;
		MissionModule.advance(role, 10, 1);
		if (b.leftWins) {
			b.exp = b.score = layerExp(t.layer);
			t.exp += b.exp;
			t.best = Math.max(t.best, t.layer);
			if (t.layer < TOP) {
				t.layer++;
			}
		} else {
			t.lost = true;
		}
		return b;
	}

	/**
	 * 1015-7 {INT role, BYTE type 0 manual, 1 auto, 2 quick, LONG 0} -> 1015-8 {INT, BYTE type, BYTE
	 * layer fought last, BYTE result 1 won, BYTE free retries, INT the run's exp, LONG battle id}. A
	 * quick climb fights on until a loss or the top is won.
	 */
	void fight(Session s, Request r) {
		State.Role role = role(r, "1015-7");
		if (role == null) {
			return;
		}
		int type = r.readByte();
		Record t = role.tower;
		int price = type == 1 && !t.autoPaid ? AUTO_PRICE : 0;
		if (!t.running || t.lost || type == 1 && role.gold < price || type == 2 && role.rmb < QUICK_PRICE) {
			System.err.println("standin: 1015-7 type " + type + " refused, nothing sent");
			return;
		}
		if (price > 0) {
			t.autoPaid = true;
			role.gold -= price;
			RoleModule.push(s, role, 20, role.gold);
		}
		if (type == 2) {
			role.rmb -= QUICK_PRICE;
			RoleModule.push(s, role, 21, role.rmb);
		}
		int fought;
		BattleModule.Battle b;
		do {
			fought = t.layer;
			b = climb(role);
		} while (type == 2 && b.leftWins && fought < TOP);
		s.send(new Reply(1015, 8).addInt(role.roleId).addByte(type).addByte(fought).addByte(b.leftWins ? 1 : 0)
				.addByte(t.freeRetries).addInt(t.exp).addLong(b.id));
	}

	/** 1015-9 {INT role} -> 1015-10 {INT, INT exp given}: ends the run, half the exp after a loss. */
	void leave(Session s, Request r) {
		State.Role role = role(r, "1015-9");
		if (role == null) {
			return;
		}
		Record t = role.tower;
		int exp = t.running ? (t.lost ? t.exp / 2 : t.exp) : 0;
		t.running = false;
		t.lost = false;
		t.exp = 0;
		if (exp > 0) {
			MissionModule.gainExp(s, role, exp);
		}
		s.send(new Reply(1015, 10).addInt(role.roleId).addInt(exp));
	}

	/** 1015-11 {INT role} -> 1015-12 {INT}: after a loss, the same layer again (free once a run). */
	void retry(Session s, Request r) {
		State.Role role = role(r, "1015-11");
		if (role == null) {
			return;
		}
		Record t = role.tower;
		if (!t.lost || t.freeRetries == 0 && role.rmb < RETRY_PRICE) {
			System.err.println("standin: 1015-11 refused, nothing sent");
			return;
		}
		if (t.freeRetries > 0) {
			t.freeRetries--;
		} else {
			role.rmb -= RETRY_PRICE;
			RoleModule.push(s, role, 21, role.rmb);
		}
		t.lost = false;
		s.send(new Reply(1015, 12).addInt(role.roleId));
	}
}
