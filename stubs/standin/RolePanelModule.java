// Stand-in for the game's server, used only for tests and tries on this machine.
package standin;

import java.util.List;

/**
 * 1006-9, the equipment the role tab (RoleUI) asks for whenever the role panel opens: RoleMain
 * always opens on that tab, so the team tab (PetModule) is reached through it; the rest of the
 * role and bag jobs are ItemModule's.
 */
public class RolePanelModule {
	private final State state;

	RolePanelModule(GameServer server) {
		this.state = server.getState();
		server.on(1006, 9, this::equipment);
	}

	/**
	 * 1006-9 {INT roleId} -> 1006-10 {INT roleId, BYTE n, n x worn item, BYTE m, m x bag item}; an
	 * item is INT id, BYTE site 1..6, BYTE level, BYTE bless, BYTE quality, BYTE strengthen, CHAR(12) name.
	 */
	void equipment(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		if (role == null) {
			System.err.println("standin: 1006-9 for an unknown role, nothing sent");
			return;
		}
		Reply reply = new Reply(1006, 10).addInt(role.roleId);
		for (boolean worn : new boolean[] { true, false }) {
			List<State.Equip> pieces = ItemModule.pieces(role, worn);
			reply.addByte(pieces.size());
			for (State.Equip e : pieces) {
				reply.addInt(e.id).addByte(e.site).addByte(e.level).addByte(e.bless ? 1 : 0).addByte(e.quality)
						.addByte(e.streng).addChars(12, e.name);
			}
		}
		s.send(reply);
	}
}
