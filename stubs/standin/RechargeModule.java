// Stand-in for the game's server, used only for tests and tries on this machine.
package standin;

/**
 * 1051-1: recharge orders, and 1019-3: the VIP level. An order is recorded unpaid; yuanbao come
 * only when the payment channel's notice says it was paid (paid(...), the channel's call to the
 * server). Every recharged yuanbao is a VIP exp point; the VIP level is the number of thresholds
 * reached (the ones the VIP screen shows).
 */
public class RechargeModule {
	/** the VIP exp of VIP 1..9 */
	static final int[] VIP_EXP = { 1, 2, 3, 4, 990, 1000, 3000, 5000, 10000 };
	/** yuanbao per yuan */
	static final int YUANBAO_PER_YUAN = 10;

	private final State state;

	RechargeModule(GameServer server) {
		this.state = server.getState();
		server.on(1051, 1, this::order);
		server.on(1019, 3, this::vipInfo);
	}

	/**
	 * 1051-1 {INT role, INT channel, INT yuanbao} -> 1051-2 {INT role, INT order id, INT money (yuan),
	 * LONG system order id}. The order waits for the channel's payment notice.
	 */
	void order(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		int channel = r.readInt();
		State.Order o = new State.Order();
		o.id = state.orders.size() + 1;
		o.roleId = role.roleId;
		o.yuanbao = r.readInt();
		o.money = o.yuanbao / YUANBAO_PER_YUAN;
		o.systemOrderId = channel * 1000000000L + o.id;
		o.session = s;
		state.orders.add(o);
		s.send(new Reply(1051, 2).addInt(role.roleId).addInt(o.id).addInt(o.money).addLong(o.systemOrderId));
	}

	/** 1019-3 {INT role} -> 1019-4 {INT role, INT VIP exp, BYTE VIP level} */
	void vipInfo(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		s.send(new Reply(1019, 4).addInt(role.roleId).addInt(role.vipExp).addByte(role.vipLevel));
	}

	/**
	 * The payment channel's notice that an order was paid: the role gets its yuanbao and VIP exp,
	 * and the client hears of both (and of a new VIP level) on the order's game socket.
	 * Returns false for an unknown or already paid order.
	 */
	public static boolean paid(State state, int orderId) {
		synchronized (state) {
			State.Order o = orderId >= 1 && orderId <= state.orders.size() ? state.orders.get(orderId - 1) : null;
			if (o == null || o.paid) {
				return false;
			}
			o.paid = true;
			State.Role role = state.role(o.roleId);
			role.rmb += o.yuanbao;
			role.vipExp += o.yuanbao;
			RoleModule.push(o.session, role, 21, role.rmb);
			int level = 0;
			while (level < VIP_EXP.length && role.vipExp >= VIP_EXP[level]) {
				level++;
			}
			if (level != role.vipLevel) {
				role.vipLevel = level;
				RoleModule.push(o.session, role, 22, level);
			}
			return true;
		}
	}
}
