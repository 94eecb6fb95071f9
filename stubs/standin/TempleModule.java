// Stand-in for the game's server, used only for tests and tries on this machine.
package standin;

/**
 * 1004-3: changing class in the temple, for the yuanbao the temple asks (by target class). Talents
 * belong to a class, so the role starts over with the new class's skills (SkillModule).
 */
public class TempleModule {
	/** price by target job 1..14, as the temple shows it */
	static final int[] PRICE = { 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 300, 300, 500, 500 };

	private final State state;

	TempleModule(GameServer server) {
		this.state = server.getState();
		server.on(1004, 3, this::changeJob);
	}

	/**
	 * 1004-3 {INT role, BYTE job} -> 1004-4 {INT role, BYTE result 0 changed / 1 not enough
	 * yuanbao / 2 refused, BYTE the role's job, INT yuanbao left}.
	 */
	void changeJob(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		int job = r.readByte();
		int result;
		if (job < 1 || job > 14 || job == role.job) {
			result = 2;
		} else if (role.rmb < PRICE[job - 1]) {
			result = 1;
		} else {
			role.rmb -= PRICE[job - 1];
			role.job = job;
			role.skills.clear();
			RoleModule.push(s, role, 21, role.rmb);
			result = 0;
		}
		s.send(new Reply(1004, 4).addInt(role.roleId).addByte(result).addByte(role.job).addInt(role.rmb));
	}
}
