// Stand-in for the game's server, used only for tests and tries on this machine.
package standin;

import java.util.HashMap;
import java.util.Map;

/**
 * Module 1018: the equipment shop in the town. Each role has its own stock: 10 plain pieces for
 * silver, 10 suit pieces for yuanbao, made for the role's job and level, and 12 props for silver.
 * The stock is made anew every hour, or when the player refreshes it with a refresh stone (or 4
 * yuanbao when he has none). Buying takes the money and puts the piece in the bag.
 */
public class ShopModule {
	/** seconds between two stocks */
	static final int STOCK_SECONDS = 3600;
	static final String[] SITE_NAMES = { "", "头盔", "护手", "铠甲", "战靴", "", "戒指" };
	static final String[] WEAPON_NAMES = { "长剑", "长枪", "法杖", "权杖", "长弓", "拳套", "匕首" };
	static final String[] QUALITY_NAMES = { "粗制", "精良", "稀有", "史诗" };
	static final String SUIT = "龙鳞";
	/** the prop shop: prop id, how many, price in silver */
	static final int[][] PROPS = { { 1, 1, 200 }, { 2, 1, 500 }, { 3, 1, 500 }, { 4, 1, 300 }, { 5, 1, 400 },
			{ 6, 1, 300 }, { 7, 1, 600 }, { 1, 5, 900 }, { 4, 5, 1400 }, { 5, 5, 1900 }, { 6, 5, 1400 }, { 7, 5, 2800 } };
	static final String[] PROP_NAMES = { "银币", "赌神骰子", "武器强化卷轴", "防具强化卷轴", "重铸石", "技能石", "刷新石", "宠物石" };

	/** One role's shop: the two shelves, what of them is sold, and when they were made. */
	static class Stock {
		final State.Equip[] general = new State.Equip[10];
		final State.Equip[] series = new State.Equip[10];
		final boolean[] generalSold = new boolean[10];
		final boolean[] seriesSold = new boolean[10];
		long madeAt;
		int generation;
	}

	private final State state;
	private final Map<Integer, Stock> stocks = new HashMap<Integer, Stock>();

	ShopModule(GameServer server) {
		this.state = server.getState();
		server.on(1018, 1, (s, r) -> equipList(s, r, 2, false));
		server.on(1018, 3, (s, r) -> equipList(s, r, 4, true));
		server.on(1018, 5, this::propList);
		server.on(1018, 9, this::buyEquip);
		server.on(1018, 11, this::buyProp);
		server.on(1018, 13, this::refresh);
	}

	/** The name a piece gets from its job, slot and quality. */
	static String equipName(int career, int site, int quality) {
		String thing = site == 5 ? WEAPON_NAMES[(Math.max(1, career) - 1) / 2 % 7] : SITE_NAMES[site];
		return (quality >= 4 ? SUIT : QUALITY_NAMES[quality]) + thing;
	}

	/** A new piece for that role: its random attributes follow from its quality and level. */
	static State.Equip makeEquip(State state, State.Role role, int site, int quality) {
		State.Equip e = new State.Equip();
		e.id = state.newEquipId();
		e.site = site;
		e.quality = quality;
		e.level = role.level;
		e.career = role.job;
		e.name = equipName(role.job, site, quality);
		e.suit = quality >= 4 ? SUIT : "";
		SmithyModule.rollAffixes(e);
		return e;
	}

	/** The role's stock, made anew when it is older than an hour. */
	Stock stock(State.Role role) {
		Stock st = stocks.get(role.roleId);
		if (st == null) {
			st = new Stock();
			stocks.put(role.roleId, st);
			restock(role, st);
		} else if (secondsLeft(st) <= 0) {
			restock(role, st);
		}
		return st;
	}

	private void restock(State.Role role, Stock st) {
		int g = st.generation++;
		for (int i = 0; i < 10; i++) {
			State.Equip e = makeEquip(state, role, (i + g) % 6 + 1, (i + g) % 4);
			e.price = 100 + e.quality * 400 + e.level * 20;
			st.general[i] = e;
			State.Equip suit = makeEquip(state, role, (i + g) % 6 + 1, 4);
			suit.price = 30 + suit.level * 2 + i * 5;
			st.series[i] = suit;
			st.generalSold[i] = st.seriesSold[i] = false;
		}
		st.madeAt = System.currentTimeMillis();
	}

	private static int secondsLeft(Stock st) {
		return STOCK_SECONDS - (int) ((System.currentTimeMillis() - st.madeAt) / 1000);
	}

	/** A piece on the role's shelves (for 1007-7 from the shop), or null. */
	State.Equip onShelf(State.Role role, int equipId) {
		Stock st = stocks.get(role.roleId);
		if (st != null) {
			for (State.Equip[] shelf : new State.Equip[][] { st.general, st.series }) {
				for (State.Equip e : shelf) {
					if (e != null && e.id == equipId) {
						return e;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 1018-1 / 1018-3 {INT roleId} -> 1018-2 / 1018-4 {INT roleId, INT refresh seconds, INT refresh
	 * stones, 10 x (INT id, BYTE sold, BYTE site, BYTE level, BYTE colour, CHAR(12) name, INT price)}
	 */
	void equipList(Session s, Request r, int logic, boolean suits) {
		State.Role role = state.role(r.readInt());
		if (role == null) {
			return;
		}
		Stock st = stock(role);
		// a sold place keeps showing what was there, marked sold
		State.Equip[] shelf = suits ? st.series : st.general;
		boolean[] sold = suits ? st.seriesSold : st.generalSold;
		Reply reply = new Reply(1018, logic).addInt(role.roleId).addInt(Math.max(1, secondsLeft(st)))
				.addInt(MallModule.props(role, 6));
		for (int i = 0; i < 10; i++) {
			State.Equip e = shelf[i];
			reply.addInt(e.id).addByte(sold[i] ? 1 : 0).addByte(e.site).addByte(e.level).addByte(e.quality)
					.addChars(12, e.name).addInt(e.price);
		}
		s.send(reply);
	}

	/** 1018-5 {INT roleId} -> 1018-6 {INT roleId, 12 x (SHORT prop id, CHAR(30) name, BYTE how many, INT price)} */
	void propList(Session s, Request r) {
		Reply reply = new Reply(1018, 6).addInt(r.readInt());
		for (int[] p : PROPS) {
			reply.addShort(p[0]).addChars(30, PROP_NAMES[p[0]]).addByte(p[1]).addInt(p[2]);
		}
		s.send(reply);
	}

	/**
	 * 1018-9 {INT roleId, BYTE shop 0 plain / 1 suit, BYTE index, INT itemId} -> 1018-10 {INT roleId,
	 * BYTE 1 bought / 0 not}. A full bag is told first with the push 1002-5.
	 */
	void buyEquip(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		int shop = r.readByte();
		int index = r.readByte();
		int itemId = r.readInt();
		boolean bought = false;
		if (role != null && index >= 0 && index < 10) {
			Stock st = stock(role);
			State.Equip e = (shop == 1 ? st.series : st.general)[index];
			boolean[] sold = shop == 1 ? st.seriesSold : st.generalSold;
			if (e.id == itemId && !sold[index]) {
				if (!ItemModule.hasRoom(role)) {
					s.send(new Reply(1002, 5).addInt(role.roleId).addByte(0).addByte(0));
				} else if (shop == 1 && role.rmb >= e.price) {
					role.rmb -= e.price;
					RoleModule.push(s, role, 21, role.rmb);
					bought = true;
				} else if (shop == 0 && role.gold >= e.price) {
					role.gold -= e.price;
					RoleModule.push(s, role, 20, role.gold);
					bought = true;
				}
				if (bought) {
					sold[index] = true;
					role.equips.add(e);
				}
			}
		}
		s.send(new Reply(1018, 10).addInt(role == null ? 0 : role.roleId).addByte(bought ? 1 : 0));
	}

	/** 1018-11 {INT roleId, BYTE index} -> 1018-12 {INT roleId, BYTE 1 bought / 0 not} */
	void buyProp(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		int index = r.readByte();
		boolean bought = role != null && index >= 0 && index < PROPS.length && role.gold >= PROPS[index][2];
		if (bought) {
			role.gold -= PROPS[index][2];
			RoleModule.push(s, role, 20, role.gold);
			MallModule.addProp(role, PROPS[index][0], PROPS[index][1]);
		}
		s.send(new Reply(1018, 12).addInt(role == null ? 0 : role.roleId).addByte(bought ? 1 : 0));
	}

	/**
	 * 1018-13 {INT roleId, BYTE 1 by hand / 0 the hour is over} -> 1018-14 {INT roleId, BYTE 1 new
	 * stock / 0 not}. By hand it costs a refresh stone, or 4 yuanbao without one.
	 */
	void refresh(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		boolean byHand = r.readByte() == 1;
		boolean done = false;
		if (role != null) {
			if (!byHand) {
				done = true;
			} else if (MallModule.props(role, 6) > 0) {
				MallModule.addProp(role, 6, -1);
				done = true;
			} else if (role.rmb >= 4) {
				role.rmb -= 4;
				RoleModule.push(s, role, 21, role.rmb);
				done = true;
			}
			if (done) {
				restock(role, stock(role));
			}
		}
		s.send(new Reply(1018, 14).addInt(role == null ? 0 : role.roleId).addByte(done ? 1 : 0));
	}
}
