// Stand-in for the game's server, used only for tests and tries on this machine.
package standin;

/**
 * 1019-5: buying energy (体力) with yuanbao. Each buy gives 50 energy; the price rises by 10 with
 * every buy of the day, and a role may buy 2 + its VIP level times a day.
 */
public class EnergyModule {
	static final int ENERGY_PER_BUY = 50;

	private final State state;

	EnergyModule(GameServer server) {
		this.state = server.getState();
		server.on(1019, 5, this::energy);
	}

	static int price(State.Role role) {
		return 10 * (role.energyBought + 1);
	}

	static int buysLeft(State.Role role) {
		return Math.max(0, 2 + role.vipLevel - role.energyBought);
	}

	/**
	 * 1019-5 {INT role, BYTE 0 query / 1 buy} -> 1019-6 {INT role, SHORT price of the next buy,
	 * BYTE result 0 bought / 1 not enough yuanbao / 2 no buys left (0 for a query), BYTE buys left,
	 * SHORT energy}.
	 */
	void energy(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		int type = r.readByte();
		int result = 0;
		if (type == 1) {
			if (buysLeft(role) <= 0) {
				result = 2;
			} else if (role.rmb < price(role)) {
				result = 1;
			} else {
				role.rmb -= price(role);
				role.energyBought++;
				role.energy += ENERGY_PER_BUY;
				RoleModule.push(s, role, 21, role.rmb);
				RoleModule.push(s, role, 17, role.energy);
			}
		}
		s.send(new Reply(1019, 6).addInt(role.roleId).addShort(price(role)).addByte(result)
				.addByte(buysLeft(role)).addShort(role.energy));
	}
}
