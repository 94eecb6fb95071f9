// Stand-in for the game's server, used only for tests and tries on this machine.
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Module 1008: chests (menu/system/BoxUI, battle/ui/BattlePveBox). A chest holds five boxes of one
 * kind (the chest type of 1008-2) and the role gets what is behind the box it picked: piles of
 * silver coins (the kind unless a module says otherwise), props (one of the prop kind shown; the
 * gambler's die goes to the map's dice), equipment (a piece of the level, slot and colour shown,
 * into the bag, or by mail when it is full) or temporary bonuses (MapModule.boost). The module
 * that owns a kind of chest (1009 arena cards, 1014 map boxes, 1016 daily mission box) says
 * through an {@link Opener} whether the role may open it now and how rich it is, and through
 * {@link #holds} what its chests hold; without an opener a chest always opens at scale 1.
 */
public class ChestModule {
	/** May the role open this chest (of the opener's module, sub number sub) now? */
	public interface Opener {
		/** 0: not now, nothing is given; n > 0: it opens (mark it opened) and its piles are n times larger */
		int open(State.Role role, int sub);
	}

	/** what a chest holds (BoxConstants): silver coins, props, equipment, temporary bonuses (BattlePveBox) */
	static final int GOLD = 2, PROPS = 3, EQUIP = 5, BONUS = 8;
	/** the bonuses of a BONUS chest: attribute code (BattlePveBox's texts), value, value added per level */
	static final int[][] BONUSES = { { 21, 5, 1 }, { 8, 3, 1 }, { 4, 40, 10 }, { 11, 2, 1 }, { 17, 10, 0 } };
	private static final Map<Integer, Opener> OPENERS = new ConcurrentHashMap<Integer, Opener>();
	private static final Map<Integer, Integer> KINDS = new ConcurrentHashMap<Integer, Integer>();

	private final State state;

	ChestModule(GameServer server) {
		this.state = server.getState();
		server.on(1008, 1, this::open);
	}

	/** Sets the opener of a module's chests. */
	public static void opener(int module, Opener opener) {
		OPENERS.put(module, opener);
	}

	/** Says what a module's chests of that sub hold (PROPS, EQUIP or BONUS; GOLD when not said). */
	public static void holds(int module, int sub, int kind) {
		KINDS.put(module * 100 + sub, kind);
	}

	/**
	 * 1008-1 {INT roleId, SHORT module, BYTE sub, BYTE box 0..4} -> 1008-2 {INT roleId, SHORT module,
	 * BYTE sub, BYTE box, BYTE type, 5 x (SHORT value, BYTE level, BYTE place, BYTE colour)}, in an
	 * order set by role and chest: type 2 piles of (50 + 10 x level) x 1..5 silver coins (value);
	 * 3 five prop kinds (value); 5 five pieces (level, slot as place, colour); 8 five bonuses
	 * (BONUSES: value, attribute code as level).
	 */
	void open(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		int module = r.readShort();
		int sub = r.readByte();
		int box = r.readByte();
		if (role == null || box < 0 || box > 4) {
			System.err.println("standin: 1008-1 for an unknown role or box, nothing sent");
			return;
		}
		Opener opener = OPENERS.get(module);
		int rmb = role.rmb;
		int scale = opener == null ? 1 : opener.open(role, sub);
		if (role.rmb != rmb) {
			// the opener took yuanbao (the PvE box's redraw)
			RoleModule.push(s, role, 21, role.rmb);
		}
		int unit = (50 + 10 * role.level) * Math.max(1, scale);
		int kind = KINDS.getOrDefault(module * 100 + sub, GOLD);
		int[][] boxes = new int[5][];
		for (int i = 0; i < 5; i++) {
			int k = i + role.roleId + sub;
			int[] bonus = BONUSES[k % 5];
			boxes[i] = kind == PROPS ? new int[] { 1 + k % 7, 0, 0, 0 }
					: kind == EQUIP ? new int[] { 0, role.level, 1 + k % 6, k % 4 }
					: kind == BONUS ? new int[] { bonus[1] + bonus[2] * role.level, bonus[0], 0, 0 }
					: new int[] { unit * (1 + k % 5), 0, 0, 0 };
		}
		if (scale > 0) {
			give(s, role, kind, boxes[box]);
		}
		Reply reply = new Reply(1008, 2).addInt(role.roleId).addShort(module).addByte(sub).addByte(box).addByte(kind);
		for (int[] b : boxes) {
			reply.addShort(b[0]).addByte(b[1]).addByte(b[2]).addByte(b[3]);
		}
		s.send(reply);
	}

	/** Gives what is behind the picked box ({value, level, place, colour}) of a chest of that kind. */
	private void give(Session s, State.Role role, int kind, int[] b) {
		if (kind == PROPS && b[0] == 1) {
			// the map keeps a role's gambler's dice; its BoxUI handler shows one more
			role.map.gamblerDice++;
		} else if (kind == PROPS) {
			MallModule.addProp(role, b[0], 1);
		} else if (kind == EQUIP) {
			State.Equip e = ShopModule.makeEquip(state, role, b[2], b[3]);
			e.price = 20 * (e.quality + 1) * e.level;
			if (ItemModule.hasRoom(role)) {
				ItemModule.give(role, e, false);
			} else {
				// the bag is full: the piece comes as an equipment mail
				s.send(new Reply(1002, 5).addInt(role.roleId).addByte(0).addByte(0));
				role.mails.add(MailModule.equip(e));
				MailModule.pushCount(s, role);
			}
		} else if (kind == BONUS) {
			MapModule.boost(role.map.run, b[1], b[0]);
		} else {
			role.gold += b[0];
			RoleModule.push(s, role, 20, role.gold);
		}
	}
}
