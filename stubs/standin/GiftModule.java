// Stand-in for the game's server, used only for tests and tries on this machine.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Module 1017: the gift bag. 1017-1 says which gifts can be taken, 1017-5 the ranking gifts,
 * 1017-3 takes one. The rank rows are for the role's arena place (ArenaModule.place). The
 * rewards are the ones the client shows: config/gift/dailyGift.xml and
 * levelGift.xml, the rank rows and VIP pages of SubRankGift and vipGift1..4.xml, and the military
 * pay of Resources.getDailyGift (rank + 5 silver, 22 at rank 16).
 */
public class GiftModule {
	/** the levels of the level gifts (subLevelGift) */
	static final int[] LEVELS = { 10, 20, 30, 35, 40, 45, 50 };
	/** rank rows (SubRankGift): the place needed and the pet stones given */
	static final int[] RANK_PLACE = { 1000, 700, 500, 200, 100, 50, 30, 10, 1 };
	static final int[] RANK_STONES = { 5, 5, 5, 10, 15, 20, 25, 30, 50 };
	/** VIP 4..7 gifts: silver and pet stones, as vipGift1..4.xml show them */
	static final int[][] VIP = { { 20000, 5 }, { 30000, 8 }, { 50000, 10 }, { 80000, 15 } };
	/** prop kinds and their 1017-4 / mail codes: pet stone 7 (25), skill stone 5 (24) */
	static final int PET_STONE = 7, SKILL_STONE = 5;

	/** A role's gift claims. Days are epoch days. */
	public static class Gifts {
		/** consecutive login days and the last login day */
		public int loginDays = 1;
		public long lastDay = -1;
		/** day of the last daily / military claim */
		public long dailyDay = -1, militaryDay = -1;
		/** level gifts (10, 20, ...) and VIP gifts (4..7) taken, rank rows taken */
		public final List<Integer> levels = new ArrayList<Integer>(), vips = new ArrayList<Integer>(), ranks = new ArrayList<Integer>();
	}

	private final State state;

	GiftModule(GameServer server) {
		this.state = server.getState();
		server.on(1017, 1, this::gifts);
		server.on(1017, 5, this::rankGifts);
		server.on(1017, 3, this::take);
	}

	static long today() {
		return System.currentTimeMillis() / 86400000L;
	}

	/** Counts a login day: the next day adds one, a gap starts again at 1. */
	static void visit(Gifts g) {
		long day = today();
		if (g.lastDay != day) {
			g.loginDays = g.lastDay == day - 1 ? g.loginDays + 1 : 1;
			g.lastDay = day;
		}
	}

	/** the next level gift not yet taken, or 0 */
	static int nextLevel(Gifts g) {
		for (int l : LEVELS) {
			if (!g.levels.contains(l)) {
				return l;
			}
		}
		return 0;
	}

	/**
	 * 1017-1 {INT roleId} -> 1017-2 {INT roleId, BYTE 5, 5 x (BYTE can take, INT value)}: 0 daily
	 * (login day 1..6), 1 military (rank), 2 level (next gift's level), 3 unused, 4 VIP (level).
	 */
	void gifts(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		Gifts g = role.gifts;
		visit(g);
		int next = nextLevel(g);
		boolean vip = role.vipLevel >= 4 && role.vipLevel <= 7 && !g.vips.contains(role.vipLevel);
		s.send(new Reply(1017, 2).addInt(role.roleId).addByte(5)
				.addByte(g.dailyDay != today() ? 1 : 0).addInt(Math.min(6, g.loginDays))
				.addByte(g.militaryDay != today() ? 1 : 0).addInt(role.honourLevel)
				.addByte(next > 0 && role.level >= next ? 1 : 0).addInt(next)
				.addByte(0).addInt(0)
				.addByte(vip ? 1 : 0).addInt(role.vipLevel));
	}

	/** 1017-5 {INT roleId} -> 1017-6 {INT roleId, BYTE 9, 9 x (BYTE 0 no, 1 can take, 2 taken, INT place)} */
	void rankGifts(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		int place = ArenaModule.place(state, role);
		Reply reply = new Reply(1017, 6).addInt(role.roleId).addByte(RANK_PLACE.length);
		for (int i = 0; i < RANK_PLACE.length; i++) {
			reply.addByte(rankState(role.gifts, place, i)).addInt(place);
		}
		s.send(reply);
	}

	/** a rank row's state for the role's arena place (ArenaModule.place) */
	static int rankState(Gifts g, int place, int row) {
		return g.ranks.contains(row) ? 2 : place <= RANK_PLACE[row] ? 1 : 0;
	}

	/**
	 * 1017-3 {INT roleId, BYTE kind 1 daily, 2 military, 3 level, 4 rank, 5 VIP, BYTE row} ->
	 * 1017-4 {INT roleId, BYTE n, n x (BYTE type 0 silver, 1 yuanbao, 2 exp, 24 skill stone,
	 * 25 pet stone, INT value)}. A gift that cannot be taken gives nothing (n 0).
	 */
	void take(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		int kind = r.readByte();
		int row = r.readByte();
		Gifts g = role.gifts;
		visit(g);
		List<int[]> got = new ArrayList<int[]>();
		if (kind == 1 && g.dailyDay != today()) {
			g.dailyDay = today();
			for (Map<String, String> gift : MissionModule.rows("config/gift/dailyGift.xml", "Key")) {
				if (gift.get("Id").equals(String.valueOf(Math.min(6, g.loginDays)))) {
					got.add(new int[] { 0, Integer.parseInt(gift.get("gold")) });
					addIf(got, 25, gift.get("petStone"));
					addIf(got, 24, gift.get("skillScroll"));
				}
			}
		} else if (kind == 2 && g.militaryDay != today()) {
			g.militaryDay = today();
			got.add(new int[] { 0, role.honourLevel < 16 ? role.honourLevel + 5 : 22 });
		} else if (kind == 3 && nextLevel(g) > 0 && role.level >= nextLevel(g)) {
			int level = nextLevel(g);
			g.levels.add(level);
			for (Map<String, String> gift : MissionModule.rows("config/gift/levelGift.xml", "Key")) {
				if (gift.get("level").equals(String.valueOf(level))) {
					got.add(new int[] { 0, Integer.parseInt(gift.get("gold")) });
					addIf(got, 25, gift.get("petStone"));
					addIf(got, 24, gift.get("skillScroll"));
					addIf(got, 1, gift.get("RMB"));
				}
			}
		} else if (kind == 4 && row >= 0 && row < RANK_PLACE.length && rankState(g, ArenaModule.place(state, role), row) == 1) {
			g.ranks.add(row);
			got.add(new int[] { 25, RANK_STONES[row] });
		} else if (kind == 5 && role.vipLevel >= 4 && role.vipLevel <= 7 && !g.vips.contains(role.vipLevel)) {
			g.vips.add(role.vipLevel);
			got.add(new int[] { 0, VIP[role.vipLevel - 4][0] });
			got.add(new int[] { 25, VIP[role.vipLevel - 4][1] });
		}
		Reply reply = new Reply(1017, 4).addInt(role.roleId).addByte(got.size());
		for (int[] p : got) {
			give(s, role, p[0], p[1]);
			reply.addByte(p[0]).addInt(p[1]);
		}
		s.send(reply);
	}

	private static void addIf(List<int[]> got, int type, String n) {
		if (!n.isEmpty() && !n.equals("0")) {
			got.add(new int[] { type, Integer.parseInt(n) });
		}
	}

	/** Gives one reward: type 0 / 11 silver, 1 / 12 yuanbao, 2 exp, 21..25 props (dice, refresh, recast, skill, pet stone). */
	static void give(Session s, State.Role role, int type, int value) {
		if (type == 0 || type == 11) {
			MissionModule.gainGold(s, role, value);
		} else if (type == 1 || type == 12) {
			MissionModule.gainRmb(s, role, value);
		} else if (type == 2) {
			MissionModule.gainExp(s, role, value);
		} else if (type >= 21 && type <= 25) {
			MallModule.addProp(role, new int[] { 1, 6, 4, SKILL_STONE, PET_STONE }[type - 21], value);
		}
	}
}
