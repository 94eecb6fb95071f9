// Stand-in for the game's server, used only for tests and tries on this machine.
package standin;

/** Account safety on the gateway: change password (1000-25) and bind an e-mail (1000-27). */
public class AccountSafetyModule {
	private final State state;

	AccountSafetyModule(GameServer server) {
		this.state = server.getState();
		server.on(1000, 25, this::changePassword);
		server.on(1000, 27, this::bindEmail);
	}

	/**
	 * 1000-25 {str[33] account, str[33] old, str[33] new, INT 0} -> 1000-26 {INT result, INT 0}:
	 * 1 when the old password is the account's and the new one is taken, else 0.
	 */
	void changePassword(Session s, Request r) {
		State.Account a = state.account(r.readChars(33));
		String old = r.readChars(33);
		String password = r.readChars(33);
		int result = 0;
		if (a != null && a.password.equals(old) && !password.isEmpty()) {
			a.password = password;
			result = 1;
		}
		s.send(new Reply(1000, 26).addInt(result).addInt(0));
	}

	/** 1000-27 {str[33] account, str[63] e-mail, BYTE 0} -> 1000-28 {INT result, INT 0}: 1 bound, 0 no such account. */
	void bindEmail(Session s, Request r) {
		State.Account a = state.account(r.readChars(33));
		String email = r.readChars(63);
		int result = 0;
		if (a != null && email.indexOf('@') > 0) {
			a.email = email;
			result = 1;
		}
		s.send(new Reply(1000, 28).addInt(result).addInt(0));
	}
}
