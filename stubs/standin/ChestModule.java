// Stand-in for the game's server, used only for tests and tries on this machine.
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Module 1008: chests (menu/system/BoxUI, battle/ui/BattlePveBox). Every chest holds five piles of
 * silver coins (chest type 2) and the role gets the pile behind the box it picked. The module that
 * owns a kind of chest (1009 arena cards, 1014 map boxes, 1016 daily mission box) says through an
 * {@link Opener} whether the role may open it now and how rich it is; without an opener a chest
 * always opens at scale 1.
 */
public class ChestModule {
	/** May the role open this chest (of the opener's module, sub number sub) now? */
	public interface Opener {
		/** 0: not now, nothing is given; n > 0: it opens (mark it opened) and its piles are n times larger */
		int open(State.Role role, int sub);
	}

	static final int GOLD = 2;
	private static final Map<Integer, Opener> OPENERS = new ConcurrentHashMap<Integer, Opener>();

	private final State state;

	ChestModule(GameServer server) {
		this.state = server.getState();
		server.on(1008, 1, this::open);
	}

	/** Sets the opener of a module's chests. */
	public static void opener(int module, Opener opener) {
		OPENERS.put(module, opener);
	}

	/**
	 * 1008-1 {INT roleId, SHORT module, BYTE sub, BYTE box 0..4} -> 1008-2 {INT roleId, SHORT module,
	 * BYTE sub, BYTE box, BYTE type 2 (silver coins), 5 x (SHORT amount, BYTE level, BYTE place,
	 * BYTE colour)}: the five piles are (50 + 10 x level) x 1..5 in an order set by role and chest.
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
		int scale = opener == null ? 1 : opener.open(role, sub);
		int unit = (50 + 10 * role.level) * Math.max(1, scale);
		int[] piles = new int[5];
		for (int i = 0; i < 5; i++) {
			piles[i] = unit * (1 + (i + role.roleId + sub) % 5);
		}
		if (scale > 0) {
			role.gold += piles[box];
			RoleModule.push(s, role, 20, role.gold);
		}
		Reply reply = new Reply(1008, 2).addInt(role.roleId).addShort(module).addByte(sub).addByte(box).addByte(GOLD);
		for (int p : piles) {
			reply.addShort(p).addByte(0).addByte(0).addByte(0);
		}
		s.send(reply);
	}
}
