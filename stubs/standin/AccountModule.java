// Stand-in for the game's server, used only for tests and tries on this machine.
package standin;

/**
 * Module 1000: gateway handshake, register, login, server list, game-server address, entering
 * the game socket, role list, entering the game and the reconnect.
 */
public class AccountModule {
	/** 1000-22 / 1000-24 states the client reads */
	static final int INVALID = 0, NORMAL = 1, TAKEN = 3, WRONG_PASSWORD = 4;
	/** the one server number (ServerListDefine names it) and its state 1 = 流畅 */
	static final int SERVER_NO = 1, SERVER_SMOOTH = 1;

	private final GameServer server;
	private final State state;

	AccountModule(GameServer server) {
		this.server = server;
		this.state = server.getState();
		server.on(1000, 115, this::verifyVersion);
		server.on(1000, 21, this::register);
		server.on(1000, 23, this::login);
		server.on(1000, 29, this::serverList);
		server.on(1000, 31, this::askServer);
		server.on(1000, 3, this::enterGameSocket);
		server.on(1000, 5, this::roleList);
		server.on(1000, 9, this::enterGame);
		server.on(1000, 7, this::reconnect);
	}

	/** 1000-115 {BYTE, INT, INT, INT client version} -> 1000-116 {the server's version, BYTE 0, SHORT 0} */
	void verifyVersion(Session s, Request r) {
		String[] v = server.getVersion().split("\\.");
		s.send(new Reply(1000, 116).addByte(Integer.parseInt(v[0])).addInt(Integer.parseInt(v[1]))
				.addInt(Integer.parseInt(v[2])).addInt(Integer.parseInt(v[3])).addByte(0).addShort(0));
	}

	/** 1000-21 {str[33] account, str[33] password, INT 0} -> 1000-22 {LONG userId, INT 0, BYTE state} */
	void register(Session s, Request r) {
		String name = r.readChars(33);
		String password = r.readChars(33);
		State.Account a = null;
		int result;
		if (name.isEmpty() || password.isEmpty()) {
			result = INVALID;
		} else {
			a = state.addAccount(name, password);
			result = a == null ? TAKEN : NORMAL;
		}
		int userId = result == NORMAL ? a.userId : 0;
		s.userId = userId;
		s.send(new Reply(1000, 22).addLong(userId).addInt(0).addByte(result));
	}

	/** 1000-23 {str[33] account, str[33] password, INT mode} -> 1000-24 {LONG userId, INT 0, BYTE 0, BYTE state, BYTE lastServer} */
	void login(Session s, Request r) {
		State.Account a = state.account(r.readChars(33));
		String password = r.readChars(33);
		if (a == null || !a.password.equals(password)) {
			s.send(new Reply(1000, 24).addLong(0).addInt(0).addByte(0).addByte(WRONG_PASSWORD).addByte(SERVER_NO));
			return;
		}
		s.userId = a.userId;
		s.send(new Reply(1000, 24).addLong(a.userId).addInt(0).addByte(0).addByte(NORMAL).addByte(a.lastServer));
	}

	/** 1000-29 {INT uid, INT 0} -> 1000-30 {INT uid, INT 0, BYTE lastServer, BYTE n, n x (BYTE no, BYTE state)} */
	void serverList(Session s, Request r) {
		int uid = r.readInt();
		State.Account a = state.accountById(uid);
		int last = a != null ? a.lastServer : SERVER_NO;
		s.send(new Reply(1000, 30).addInt(uid).addInt(0).addByte(last).addByte(1).addByte(SERVER_NO).addByte(SERVER_SMOOTH));
	}

	/**
	 * 1000-31 {INT uid, INT channel, BYTE server} -> 1000-32 {INT uid, INT channel, BYTE server,
	 * BYTE state (1 = may log in), CHAR(20) game host, INT game port, CHAR(16) login code}
	 */
	void askServer(Session s, Request r) {
		int uid = r.readInt();
		int channel = r.readInt();
		State.Account a = state.accountById(uid);
		if (a != null) {
			a.lastServer = SERVER_NO;
		}
		s.send(new Reply(1000, 32).addInt(uid).addInt(channel).addByte(SERVER_NO).addByte(1)
				.addChars(20, server.getHost()).addInt(server.getGamePort()).addBytes(state.newLoginCode(uid)));
	}

	/** 1000-3 {INT uid, INT channel, 16 bytes login code}, first frame on the game socket -> 1000-4 {INT uid} */
	void enterGameSocket(Session s, Request r) {
		int uid = r.readInt();
		r.readInt();
		byte[] code = r.readBytes(16);
		if (state.userOfLoginCode(code) != uid) {
			System.err.println("standin: 1000-3 login code was not handed to user " + uid);
		}
		s.userId = uid;
		s.send(new Reply(1000, 4).addInt(uid));
	}

	/** 1000-5 {INT uid} -> 1000-6 {INT uid, BYTE n, n x (INT roleId, BYTE job, BYTE level)}, at most 3 */
	void roleList(Session s, Request r) {
		int uid = r.readInt();
		State.Account a = state.accountById(uid);
		Reply reply = new Reply(1000, 6).addInt(uid);
		int n = a == null ? 0 : Math.min(3, a.roles.size());
		reply.addByte(n);
		for (int i = 0; i < n; i++) {
			State.Role role = a.roles.get(i);
			reply.addInt(role.roleId).addByte(role.job).addByte(role.level);
		}
		s.send(reply);
	}

	/** 1000-9 {INT roleId} -> 1000-10 {INT roleId}, then the mail count (the main menu, built on 1000-10, shows the mail icon) */
	void enterGame(Session s, Request r) {
		int roleId = r.readInt();
		s.roleId = roleId;
		s.send(new Reply(1000, 10).addInt(roleId));
		MailModule.pushCount(s, state.role(roleId));
	}

	/** 1000-7 {INT uid, 16 bytes login code, LONG linkId} -> 1000-8 {INT 0} (the client cannot restore its handlers) */
	void reconnect(Session s, Request r) {
		s.userId = r.readInt();
		s.send(new Reply(1000, 8).addInt(0));
	}
}
