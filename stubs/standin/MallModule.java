// Stand-in for the game's server, used only for tests and tries on this machine.
package standin;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Module 1020: the yuanbao mall (goods lists by tab, buying) and the mall buffs. Prices and names
 * are the game's own config/mall.xml; a purchase takes yuanbao and gives the goods: a prop, 50
 * energy, or 1 or 7 days of a buff. Also every part's count of a role's props (props, addProp).
 */
public class MallModule {
	/** goods ids per tab (wire type 1..4): best sellers, resources, buffs, functions */
	static final int[][] TABS = { { 1, 3, 5, 8, 14 }, { 2, 3, 4, 5, 6, 13, 14 }, { 7, 8, 9, 10, 11, 12 }, { 1, 2, 13 } };
	/** goods id -> prop kind (State.Item.type), 0 for goods that are not props */
	static final int[] PROP_OF_GOODS = { 0, 0, 5, 7, 2, 4, 3, 0, 0, 0, 0, 0, 0, 6, 1 };
	static final int DAY = 24 * 60 * 60;

	private final State state;
	/** goods id -> price in yuanbao, from config/mall.xml */
	private final Map<Integer, Integer> prices = new LinkedHashMap<Integer, Integer>();

	MallModule(GameServer server) {
		this.state = server.getState();
		for (Element e : assetRows("config/mall.xml", "Key")) {
			prices.put(Integer.parseInt(e.getAttribute("Id")), Integer.parseInt(e.getAttribute("Diamond")));
		}
		server.on(1020, 1, this::goodsList);
		server.on(1020, 3, this::buy);
		server.on(1020, 5, this::buffs);
	}

	/** The rows with that tag of an asset XML file (src/main/assets, relative to the working directory). */
	static List<Element> assetRows(String path, String tag) {
		try {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File("src/main/assets/" + path)).getElementsByTagName(tag);
			List<Element> rows = new ArrayList<Element>();
			for (int i = 0; i < nodes.getLength(); i++) {
				rows.add((Element) nodes.item(i));
			}
			return rows;
		} catch (Exception e) {
			throw new IllegalStateException("cannot read src/main/assets/" + path, e);
		}
	}

	/** How many of a prop kind (Resources.heroPropsName 1..7) the role has. */
	public static int props(State.Role role, int id) {
		int n = 0;
		for (State.Item i : role.items) {
			n += i.type == id ? i.count : 0;
		}
		return n;
	}

	/** Adds (or, negative, takes) n of a prop kind. */
	public static void addProp(State.Role role, int id, int n) {
		for (State.Item i : role.items) {
			if (i.type == id) {
				i.count += n;
				return;
			}
		}
		State.Item i = new State.Item();
		i.type = id;
		i.count = n;
		role.items.add(i);
	}

	/** 1020-1 {INT roleId, BYTE type 1..4} -> 1020-2 {INT roleId, BYTE type, BYTE n, n x INT goodsId} */
	void goodsList(Session s, Request r) {
		int roleId = r.readInt();
		int type = r.readByte();
		int[] goods = type >= 1 && type <= 4 ? TABS[type - 1] : new int[0];
		Reply reply = new Reply(1020, 2).addInt(roleId).addByte(type).addByte(goods.length);
		for (int id : goods) {
			reply.addInt(id);
		}
		s.send(reply);
	}

	/**
	 * 1020-3 {INT roleId, BYTE type, INT goodsId} -> 1020-4 {INT roleId, BYTE type, INT goodsId,
	 * BYTE 1 bought / 0 not, INT yuanbao left}. The client reads none of it and says "购买成功!".
	 */
	void buy(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		int type = r.readByte();
		int goods = r.readInt();
		Integer price = prices.get(goods);
		boolean bought = role != null && price != null && role.rmb >= price;
		if (bought) {
			role.rmb -= price;
			RoleModule.push(s, role, 21, role.rmb);
			if (goods == 1) {
				role.energy += 50;
				RoleModule.push(s, role, 17, role.energy);
			} else if (goods >= 7 && goods <= 12) {
				int buff = 3001 + (goods - 7) / 2;
				long now = System.currentTimeMillis();
				Long end = role.buffEnds.get(buff);
				long from = end != null && end > now ? end : now;
				// the town asks for the buffs again (1020-5) when it hears of the new yuanbao
				role.buffEnds.put(buff, from + (goods % 2 == 1 ? 1 : 7) * DAY * 1000L);
			} else {
				addProp(role, PROP_OF_GOODS[goods], 1);
			}
		}
		s.send(new Reply(1020, 4).addInt(role == null ? 0 : role.roleId).addByte(type).addInt(goods)
				.addByte(bought ? 1 : 0).addInt(role == null ? 0 : role.rmb));
	}

	/** 1020-5 {INT roleId} -> 1020-6 (no timer waits for it) */
	void buffs(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		if (role != null) {
			s.send(buffRecord(role));
		}
	}

	/** 1020-6 {INT roleId, BYTE n, n x (INT buffId, BYTE 1 open / 0 over, INT seconds left)}: the buffs ever bought */
	static Reply buffRecord(State.Role role) {
		Reply reply = new Reply(1020, 6).addInt(role.roleId).addByte(role.buffEnds.size());
		long now = System.currentTimeMillis();
		for (Map.Entry<Integer, Long> e : role.buffEnds.entrySet()) {
			int left = (int) Math.max(0, (e.getValue() - now) / 1000);
			reply.addInt(e.getKey()).addByte(left > 0 ? 1 : 0).addInt(left);
		}
		return reply;
	}
}
