// Stand-in for the game's server, used only for tests and tries on this machine.
package standin;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The smithy and the equipment record: 1006-5 (the role's equipment for the smithy), 1007-7 (one
 * piece, the role's own or on the shop's shelf), 1007-19 strengthen (silver, as the game's
 * config/IntensifyEquip.xml prices it), 1007-11 recast (a recast stone, or 5 yuanbao) and 1007-15
 * bless (200 yuanbao: every random attribute goes to its maximum).
 */
public class SmithyModule {
	/** random attribute kinds (EquipInfo.propertyName), 17..20 are percentages */
	static final int[] AFFIX_TYPES = { 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 17, 18, 19, 20 };
	/** the bonus of a whole suit: 3 x (attribute, value) */
	static final int[] SUIT_BONUS = { 4, 300, 8, 30, 6, 20 };
	static final int RECAST_STONE = 4, RECAST_YUANBAO = 5, BLESS_YUANBAO = 200;
	static final Random RANDOM = new Random();

	private final State state;
	private final ShopModule shop;
	/** silver for strengthening a weapon from grade i (row i of config/IntensifyEquip.xml) */
	private final List<Integer> strengthenCost = new ArrayList<Integer>();

	SmithyModule(GameServer server, ShopModule shop) {
		this.state = server.getState();
		this.shop = shop;
		for (Element e : MallModule.assetRows("config/IntensifyEquip.xml", "Key")) {
			strengthenCost.add(Integer.parseInt(e.getAttribute("WeaponMoney")));
		}
		server.on(1006, 5, this::equipList);
		server.on(1007, 7, this::equipInfo);
		server.on(1007, 19, this::strengthen);
		server.on(1007, 11, this::recast);
		server.on(1007, 15, this::bless);
	}

	/** 1 weapon (slot 5), 2 armour (slots 1..4), 3 ring (slot 6) */
	static int kind(State.Equip e) {
		return e.site == 5 ? 1 : e.site == 6 ? 3 : 2;
	}

	/** Gives a new piece its random attributes: none when white, then one more per quality, at most 4. */
	static void rollAffixes(State.Equip e) {
		int n = e.quality == 0 ? 0 : Math.min(e.quality + 1, 4);
		for (int k = 0; k < 4; k++) {
			if (k < n) {
				e.affixType[k] = AFFIX_TYPES[(e.id * 5 + k * 4) % AFFIX_TYPES.length];
				e.affixMax[k] = e.affixType[k] >= 17 ? (e.quality + 1) * 20 : (e.level * 2 + e.quality * 10) * 10;
			} else {
				e.affixType[k] = e.affixValue[k] = e.affixMax[k] = 0;
			}
		}
		rerollValues(e);
	}

	/** New values for the random attributes, between 30% and all of their maximum. */
	static void rerollValues(State.Equip e) {
		for (int k = 0; k < 4; k++) {
			if (e.affixType[k] != 0) {
				int v = e.affixMax[k] * (30 + RANDOM.nextInt(71)) / 100;
				// whole numbers for the kinds the client shows without a fraction
				e.affixValue[k] = e.affixType[k] >= 17 ? Math.max(1, v) : Math.max(10, v / 10 * 10);
			}
		}
	}

	/** The two base attributes {kind, value x10, kind, value x10}: attack for a weapon, defence for armour, crit for a ring. */
	static int[] baseAttributes(State.Equip e) {
		if (kind(e) == 1) {
			int v = (e.level * 4 + e.quality * 5) * 10;
			return new int[] { 6, v, 7, v + e.level * 20 };
		}
		return kind(e) == 2 ? new int[] { 8, (e.level * 3 + e.quality * 4) * 10, 0, 0 }
				: new int[] { 10, (e.level + e.quality * 2) * 10, 0, 0 };
	}

	/** The strengthened attribute: attack for a weapon, HP for armour, crit for a ring. */
	static int strongType(State.Equip e) {
		return kind(e) == 1 ? 21 : kind(e) == 2 ? 4 : 10;
	}

	static int strongValue(State.Equip e, int grade) {
		return grade * (kind(e) == 1 ? 3 : kind(e) == 2 ? 12 : 1);
	}

	static int maxStreng(State.Equip e) {
		return 60 + e.quality * 30;
	}

	/** Silver for the next grade, as the client's Strengthen.getStrongNeedMoney prices it. */
	int strengthenCost(State.Equip e) {
		int cost = strengthenCost.get(Math.min(e.streng, strengthenCost.size() - 1));
		if (kind(e) > 1) {
			cost *= 0.5;
		}
		if (e.quality > 3) {
			cost *= 3;
		}
		return cost;
	}

	/** One of the role's pieces, or null. */
	static State.Equip own(State.Role role, int id) {
		for (State.Equip e : role.equips) {
			if (e.id == id) {
				return e;
			}
		}
		return null;
	}

	/**
	 * 1006-5 {INT roleId} -> 1006-6 {INT roleId, INT recast stones, BYTE n, n x (INT id*10000 +
	 * colour*1000 + site*100 + career, BYTE 1 worn, BYTE decompose mark, BYTE blessed, BYTE level,
	 * BYTE strengthen, CHAR(12) name)}
	 */
	void equipList(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		if (role == null) {
			return;
		}
		Reply reply = new Reply(1006, 6).addInt(role.roleId).addInt(MallModule.props(role, RECAST_STONE))
				.addByte(role.equips.size());
		for (State.Equip e : role.equips) {
			reply.addInt(e.id * 10000 + e.quality * 1000 + e.site * 100 + e.career).addByte(e.worn ? 1 : 0)
					.addByte(0).addByte(e.bless ? 1 : 0).addByte(e.level).addByte(e.streng).addChars(12, e.name);
		}
		s.send(reply);
	}

	/** 1007-7 {INT roleId, INT owner roleId, INT equipId} -> 1007-8 */
	void equipInfo(Session s, Request r) {
		State.Role me = state.role(r.readInt());
		State.Role owner = state.role(r.readInt());
		int id = r.readInt();
		State.Equip e = owner == null ? null : own(owner, id);
		if (e == null && me != null) {
			e = shop.onShelf(me, id);
		}
		if (e == null) {
			System.err.println("standin: 1007-7 for an unknown piece " + id + ", nothing sent");
			return;
		}
		s.send(equipRecord(owner != null ? owner : me, e));
	}

	/**
	 * 1007-8 {INT roleId, BYTE 1, CHAR(12) name, INT price, BYTE site, kind, colour, level, career,
	 * SHORT x4 two base attributes (kind, value x10), BYTE strengthen, max strengthen, SHORT
	 * strengthened attribute, its value, 4 x SHORT (kind, value x10, max x10), BYTE suit pieces
	 * worn / 2, SHORT x6 suit bonus, 5 x (CHAR(12) other suit piece, BYTE its site, +32 when worn)}
	 */
	public static Reply equipRecord(State.Role role, State.Equip e) {
		int[] base = baseAttributes(e);
		Reply reply = new Reply(1007, 8).addInt(role.roleId).addByte(1).addChars(12, e.name).addInt(e.price)
				.addByte(e.site).addByte(kind(e)).addByte(e.quality).addByte(e.level).addByte(e.career)
				.addShort(base[0]).addShort(base[1]).addShort(base[2]).addShort(base[3])
				.addByte(e.streng).addByte(maxStreng(e)).addShort(strongType(e)).addShort(strongValue(e, e.streng));
		for (int k = 0; k < 4; k++) {
			reply.addShort(e.affixType[k]).addShort(e.affixValue[k]).addShort(e.affixMax[k]);
		}
		boolean suit = !e.suit.isEmpty();
		boolean[] worn = new boolean[7];
		int wornPieces = 0;
		for (State.Equip o : role.equips) {
			if (suit && o.worn && o.suit.equals(e.suit) && !worn[o.site]) {
				worn[o.site] = true;
				wornPieces++;
			}
		}
		reply.addByte(Math.min(3, wornPieces / 2));
		for (int v : SUIT_BONUS) {
			reply.addShort(suit ? v : 0);
		}
		for (int site = 1, n = 0; site <= 6 && n < 5; site++) {
			if (site != e.site) {
				reply.addChars(12, suit ? ShopModule.equipName(e.career, site, 4) : "");
				reply.addByte(suit ? site + (worn[site] ? 32 : 0) : 0);
				n++;
			}
		}
		return reply;
	}

	/**
	 * 1007-19 {INT roleId, INT equipId} -> 1007-20 {INT roleId, BYTE result 0 done / 1 at its peak /
	 * 2 the role must level up (3 grades a level) / 3 not enough silver, BYTE grade before, after,
	 * BYTE attribute, SHORT value before, after}
	 */
	void strengthen(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		State.Equip e = role == null ? null : own(role, r.readInt());
		if (e == null) {
			System.err.println("standin: 1007-19 for an unknown piece, nothing sent");
			return;
		}
		int before = e.streng;
		int result;
		if (e.streng >= maxStreng(e)) {
			result = 1;
		} else if (e.streng >= role.level * 3) {
			result = 2;
		} else if (role.gold < strengthenCost(e)) {
			result = 3;
		} else {
			role.gold -= strengthenCost(e);
			e.strengSpent += strengthenCost(e);
			ItemModule.change(role, e, () -> e.streng++);
			RoleModule.push(s, role, 20, role.gold);
			MissionModule.advance(role, 7, 1);
			result = 0;
		}
		s.send(new Reply(1007, 20).addInt(role.roleId).addByte(result).addByte(before).addByte(e.streng)
				.addByte(strongType(e)).addShort(strongValue(e, before)).addShort(strongValue(e, e.streng)));
	}

	/** 1007-11 {INT roleId, INT equipId, BYTE 1 pay yuanbao / 0 a stone} -> 1007-12 */
	void recast(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		State.Equip e = role == null ? null : own(role, r.readInt());
		boolean useYuanbao = r.readByte() == 1;
		if (e == null) {
			System.err.println("standin: 1007-11 for an unknown piece, nothing sent");
			return;
		}
		int[][] before = affixes(e);
		boolean done = false;
		if (e.quality > 0) {
			if (!useYuanbao && MallModule.props(role, RECAST_STONE) > 0) {
				MallModule.addProp(role, RECAST_STONE, -1);
				done = true;
			} else if (useYuanbao && role.rmb >= RECAST_YUANBAO) {
				role.rmb -= RECAST_YUANBAO;
				RoleModule.push(s, role, 21, role.rmb);
				done = true;
			}
		}
		if (done) {
			ItemModule.change(role, e, () -> rerollValues(e));
		}
		s.send(beforeAfter(1007, 12, role, done, before, affixes(e)));
	}

	/** 1007-15 {INT roleId, INT equipId} -> 1007-16 */
	void bless(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		State.Equip e = role == null ? null : own(role, r.readInt());
		if (e == null) {
			System.err.println("standin: 1007-15 for an unknown piece, nothing sent");
			return;
		}
		int[][] before = affixes(e);
		boolean done = e.quality > 0 && !e.bless && role.rmb >= BLESS_YUANBAO;
		if (done) {
			role.rmb -= BLESS_YUANBAO;
			RoleModule.push(s, role, 21, role.rmb);
			e.bless = true;
			ItemModule.change(role, e, () -> System.arraycopy(e.affixMax, 0, e.affixValue, 0, 4));
		}
		s.send(beforeAfter(1007, 16, role, done, before, affixes(e)));
	}

	private static int[][] affixes(State.Equip e) {
		return new int[][] { e.affixType.clone(), e.affixValue.clone(), e.affixMax.clone() };
	}

	/** {INT roleId, BYTE 1 done / 0 not, 4 x SHORT (kind, value x10, max x10) before, 4 x the same after} */
	private static Reply beforeAfter(int module, int logic, State.Role role, boolean done, int[][] before, int[][] after) {
		Reply reply = new Reply(module, logic).addInt(role.roleId).addByte(done ? 1 : 0);
		for (int[][] a : new int[][][] { before, after }) {
			for (int k = 0; k < 4; k++) {
				reply.addShort(a[0][k]).addShort(a[1][k]).addShort(a[2][k]);
			}
		}
		return reply;
	}
}
