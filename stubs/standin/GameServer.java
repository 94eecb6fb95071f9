// Stand-in for the game's server, used only for tests and tries on this machine.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The game server on 127.0.0.1: an HTTP server (version check, bulletin, the update package),
 * the gateway socket and the game socket. Both sockets speak the client's framing and share one
 * table of handlers (the request keys of the two never overlap; 1000-25/27 come on either).
 * One thread per connection, many requests per connection, one reply per request.
 */
public class GameServer {
	/** A request handler: replies with session.send(...), or sends nothing. */
	public interface Handler {
		void handle(Session session, Request request);
	}

	public static final String HOST = "127.0.0.1";
	static final String VERSION_PATH = "/vmanager/ver.php";
	static final String BULLETIN_PATH = "/bulletin.txt";
	static final String DOWNLOAD_PATH = "/download/qhero.apk";

	private final State state;
	private final int[] wantedPorts;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private final List<Session> sessions = new CopyOnWriteArrayList<Session>();
	private volatile String version;
	private volatile String bulletin = "欢迎来到本机测试服务器。";
	private HttpServer http;
	private ServerSocket gateway;
	private ServerSocket game;

	/** A fresh state, the manifest's versionName, free ports. */
	public GameServer() {
		this(new State(), manifestVersion(), 0, 0, 0);
	}

	/** The given state and version (null = the manifest's), free ports. */
	public GameServer(State state, String version) {
		this(state, version, 0, 0, 0);
	}

	/** Ports 0 are picked free. */
	public GameServer(State state, String version, int httpPort, int gatewayPort, int gamePort) {
		this.state = state;
		this.version = version != null ? version : manifestVersion();
		this.wantedPorts = new int[] { httpPort, gatewayPort, gamePort };
		new AccountModule(this);
		new RoleModule(this);
		new AccountSafetyModule(this);
		new SkillModule(this);
		new EnergyModule(this);
		new TempleModule(this);
		new RechargeModule(this);
		new GmModule(this);
		new BattleModule(this);
		new ArenaModule(this);
		new ChestModule(this);
		new PetModule(this);
		new RolePanelModule(this);
		new ItemModule(this);
		new MissionModule(this);
		new GiftModule(this);
		new MailModule(this);
		new MallModule(this);
		new SmithyModule(this, new ShopModule(this));
		new TowerModule(this);
		new MapModule(this);
	}

	/** Registers the handler of one request key (later work adds modules this way). */
	public void on(int module, int logic, Handler handler) {
		handlers.put(module + "-" + logic, handler);
	}

	public void start() {
		try {
			InetAddress lo = InetAddress.getByName(HOST);
			http = HttpServer.create(new InetSocketAddress(lo, wantedPorts[0]), 0);
			http.createContext(VERSION_PATH, new HttpHandler() {
				public void handle(HttpExchange ex) throws IOException {
					// plain text the client cuts with indexOf: no space after the colons
					String url = getDownloadUrl().replace("/", "\\/");
					answer(ex, "application/json", "{\"version\":\"" + version + "\",\"data\":\"" + url + "\"}");
				}
			});
			http.createContext(BULLETIN_PATH, new HttpHandler() {
				public void handle(HttpExchange ex) throws IOException {
					answer(ex, "text/plain; charset=utf-8", bulletin);
				}
			});
			http.createContext(DOWNLOAD_PATH, new HttpHandler() {
				public void handle(HttpExchange ex) throws IOException {
					answer(ex, "application/vnd.android.package-archive", "qhero " + version + " (stand-in package)\n");
				}
			});
			http.start();
			gateway = new ServerSocket(wantedPorts[1], 50, lo);
			game = new ServerSocket(wantedPorts[2], 50, lo);
			accept(gateway, "gateway");
			accept(game, "game");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
		}
		close(gateway);
		close(game);
		for (Session s : sessions) {
			close(s.socket);
		}
		sessions.clear();
	}

	private static void answer(HttpExchange ex, String type, String text) throws IOException {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, b.length);
		OutputStream o = ex.getResponseBody();
		o.write(b);
		o.close();
	}

	private void accept(final ServerSocket server, final String where) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (!server.isClosed()) {
					try {
						final Socket s = server.accept();
						Thread c = new Thread(new Runnable() {
							public void run() {
								serve(s, where);
							}
						}, "standin-" + where + "-" + s.getPort());
						c.setDaemon(true);
						c.start();
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		}, "standin-" + where);
		t.setDaemon(true);
		t.start();
	}

	/** Reads frames until the client closes; never closes by itself. */
	private void serve(Socket socket, String where) {
		Session session;
		try {
			socket.setTcpNoDelay(true);
			session = new Session(where, socket);
		} catch (IOException e) {
			return;
		}
		sessions.add(session);
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			Request r;
			while ((r = Request.read(in)) != null) {
				Handler h = handlers.get(r.key());
				if (h == null) {
					System.err.println("standin: " + where + ": no handler for " + r.key() + " ("
							+ r.body.length + " body bytes), nothing sent");
					continue;
				}
				try {
					synchronized (state) {
						session.index = r.index;
						h.handle(session, r);
					}
				} catch (RuntimeException e) {
					System.err.println("standin: " + where + ": " + r.key() + " failed, nothing sent: " + e);
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			// the client closed or dropped the link
		} finally {
			sessions.remove(session);
		}
	}

	private static void close(java.io.Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (IOException e) {
			// already closed
		}
	}

	/** versionName of src/main/AndroidManifest.xml (relative to the working directory). */
	public static String manifestVersion() {
		try {
			String xml = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8);
			Matcher m = Pattern.compile("android:versionName=\"([^\"]+)\"").matcher(xml);
			if (!m.find()) {
				throw new IllegalStateException("no versionName in src/main/AndroidManifest.xml");
			}
			return m.group(1);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Points the client's settings (system properties) at this server. Call before the client's classes load. */
	public void setClientProperties() {
		System.setProperty("qhero.gateway.ip", HOST);
		System.setProperty("qhero.gateway.port", String.valueOf(getGatewayPort()));
		System.setProperty("qhero.version.url", getVersionUrl());
		System.setProperty("qhero.bulletin.url", getBulletinUrl());
	}

	public State getState() {
		return state;
	}

	/** The version the version check answers ("a.b.c.d"). */
	public String getVersion() {
		return version;
	}

	/** Makes the version check answer this version, e.g. a newer one for the update job. */
	public void setVersion(String version) {
		this.version = version;
	}

	/** Makes the version check answer a newer sub-version than now (the client must update). */
	public void setNewerVersion() {
		String[] p = version.split("\\.");
		version = p[0] + "." + (Integer.parseInt(p[1]) + 1) + ".0.0";
	}

	public void setBulletin(String text) {
		this.bulletin = text;
	}

	public String getHost() {
		return HOST;
	}

	public int getHttpPort() {
		return http.getAddress().getPort();
	}

	public int getGatewayPort() {
		return gateway.getLocalPort();
	}

	public int getGamePort() {
		return game.getLocalPort();
	}

	public String getVersionUrl() {
		return "http://" + HOST + ":" + getHttpPort() + VERSION_PATH;
	}

	public String getBulletinUrl() {
		return "http://" + HOST + ":" + getHttpPort() + BULLETIN_PATH;
	}

	public String getDownloadUrl() {
		return "http://" + HOST + ":" + getHttpPort() + DOWNLOAD_PATH;
	}

	/** Runs it by hand: java standin.GameServer [httpPort gatewayPort gamePort] */
	public static void main(String[] args) throws InterruptedException {
		int[] p = new int[3];
		for (int i = 0; i < args.length && i < 3; i++) {
			p[i] = Integer.parseInt(args[i]);
		}
		GameServer s = new GameServer(new State(), null, p[0], p[1], p[2]);
		s.start();
		System.out.println("version check " + s.getVersionUrl() + " (answers " + s.getVersion() + ")");
		System.out.println("bulletin      " + s.getBulletinUrl());
		System.out.println("gateway       " + HOST + ":" + s.getGatewayPort());
		System.out.println("game          " + HOST + ":" + s.getGamePort());
		Thread.currentThread().join();
	}
}
