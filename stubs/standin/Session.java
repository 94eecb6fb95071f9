// Stand-in for the game's server, used only for tests and tries on this machine.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * One client connection (gateway or game socket) and who is on it. The server never closes it
 * by itself; only the client or GameServer.stop() does.
 */
public class Session {
	/** "gateway" or "game", for the log */
	public final String where;
	/** set by 1000-3 / 1000-7 (and 1000-23 / 1000-21 on the gateway) */
	public int userId;
	/** set by 1000-9 */
	public int roleId;
	final Socket socket;
	private final OutputStream out;
	/** package index of the request being handled, echoed in its reply (the client ignores it) */
	int index;

	Session(String where, Socket socket) throws IOException {
		this.where = where;
		this.socket = socket;
		this.out = socket.getOutputStream();
	}

	/** Sends one reply or push. A key the client has no layout for is refused (it would crash the client). */
	public void send(Reply reply) {
		if (!Reply.KEYS.contains(reply.key())) {
			System.err.println("standin: refused to send " + reply.key() + ": the client has no layout for it");
			return;
		}
		try {
			synchronized (out) {
				out.write(reply.toBytes(index));
				out.flush();
			}
		} catch (IOException e) {
			System.err.println("standin: " + where + " send " + reply.key() + " failed: " + e);
		}
	}
}
