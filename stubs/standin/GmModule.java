// Stand-in for the game's server, used only for tests and tries on this machine.
package standin;

/** 1017-100: the GM tool of the test build adds exp, honour, gold or yuanbao to the role. */
public class GmModule {
	private final State state;

	GmModule(GameServer server) {
		this.state = server.getState();
		server.on(1017, 100, this::gmTool);
	}

	/** 1017-100 {INT role, BYTE type 15 exp / 19 honour / 20 gold / 21 yuanbao, INT amount} -> 1017-101 {INT role, BYTE type, INT new value} */
	void gmTool(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		int type = r.readByte();
		int amount = r.readInt();
		int value = 0;
		boolean known = true;
		switch (type) {
			case 15: value = role.exp += amount; break;
			case 19: value = role.honour += amount; break;
			case 20: value = role.gold += amount; break;
			case 21: value = role.rmb += amount; break;
			default: known = false; break;
		}
		if (known) {
			RoleModule.push(s, role, type, value);
		}
		s.send(new Reply(1017, 101).addInt(role.roleId).addByte(type).addInt(value));
	}
}
