// Stand-in for the game's server, used only for tests and tries on this machine.
package standin;

/**
 * Module 1023: the mailbox. 1023-1 lists the mails, 1023-3 opens one, 1023-5 takes what it holds
 * and removes it. The main menu shows its mail icon from push 1002-1 type 25 (the mail count),
 * sent when the role enters the game and whenever the count changes.
 */
public class MailModule {
	/** the mail index in 1023-3 / 1023-5 is a byte */
	static final int MAX_LISTED = 127;

	private final State state;

	MailModule(GameServer server) {
		this.state = server.getState();
		server.on(1023, 1, this::list);
		server.on(1023, 3, this::open);
		server.on(1023, 5, this::take);
	}

	/** Push 1002-1 type 25: the number of mails. */
	public static void pushCount(Session s, State.Role role) {
		if (role != null) {
			RoleModule.push(s, role, 25, role.mails.size());
		}
	}

	/** 1023-1 {INT roleId} -> 1023-2 {INT roleId, BYTE n, n x (BYTE kind, LONG time in seconds)} */
	void list(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		int n = Math.min(MAX_LISTED, role.mails.size());
		Reply reply = new Reply(1023, 2).addInt(role.roleId).addByte(n);
		for (int i = 0; i < n; i++) {
			reply.addByte(role.mails.get(i).kind).addLong(role.mails.get(i).time);
		}
		s.send(reply);
	}

	/**
	 * 1023-3 {INT roleId, BYTE index} -> 1023-4 {INT roleId, 47 BYTEs}: the kind, then for props
	 * a count and per prop its type and an int32 LE value (at most 9); for equipment a 12-byte name,
	 * level, site, quality; for a pet a 30-byte name and its level. Zero-padded to 47 bytes.
	 */
	void open(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		int i = r.readByte();
		Reply reply = new Reply(1023, 4).addInt(role.roleId);
		if (i >= 0 && i < role.mails.size()) {
			State.Mail m = role.mails.get(i);
			reply.addByte(m.kind);
			if (m.kind == 1) {
				int n = Math.min(9, m.props.size());
				reply.addByte(n);
				for (int k = 0; k < n; k++) {
					reply.addByte(m.props.get(k)[0]).addInt(m.props.get(k)[1]);
				}
			} else if (m.kind == 2) {
				reply.addChars(12, m.name).addByte(m.level).addByte(m.site).addByte(m.quality);
			} else if (m.kind == 3) {
				reply.addChars(30, m.name).addByte(m.level);
			}
		}
		while (reply.bodyLength() < 4 + 47) {
			reply.addByte(0);
		}
		s.send(reply);
	}

	/**
	 * 1023-5 {INT roleId, BYTE index} -> 1023-6 {INT roleId, BYTE 1 taken, 0 failed}: the props go
	 * to the role, the piece of equipment to its bag, the pet to its pets; the mail is removed. A
	 * mail that is no longer there, or a piece when the bag is full, fails and the mail stays.
	 */
	void take(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		int i = r.readByte();
		boolean ok = i >= 0 && i < role.mails.size()
				&& (role.mails.get(i).kind != 2 || ItemModule.hasRoom(role));
		if (ok) {
			State.Mail m = role.mails.remove(i);
			if (m.kind == 1) {
				for (int[] p : m.props) {
					GiftModule.give(s, role, p[0], p[1]);
				}
			} else if (m.kind == 2 && m.equip != null) {
				role.equips.add(m.equip);
			} else if (m.kind == 3 && m.pet != null) {
				role.pets.add(m.pet);
			}
			pushCount(s, role);
		}
		s.send(new Reply(1023, 6).addInt(role.roleId).addByte(ok ? 1 : 0));
	}

	/** An equipment mail that holds the piece, sent now. */
	public static State.Mail equip(State.Equip e) {
		State.Mail m = new State.Mail();
		m.kind = 2;
		m.name = e.name;
		m.level = e.level;
		m.site = e.site;
		m.quality = e.quality;
		m.equip = e;
		return m;
	}

	/** A props mail of {type, value} pairs (11 silver, 12 yuanbao, 21..25 props), sent now. */
	public static State.Mail props(int... typeValue) {
		State.Mail m = new State.Mail();
		m.kind = 1;
		for (int k = 0; k + 1 < typeValue.length; k += 2) {
			m.props.add(new int[] { typeValue[k], typeValue[k + 1] });
		}
		return m;
	}
}
