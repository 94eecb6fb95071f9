// Stand-in for the game's server, used only for tests and tries on this machine.
package standin;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Module 1016: the main quest (13..16) and the daily missions (1..10). The rewards are the ones the
 * client shows, read from its own config files (config/mission/mission<N>.xml, config/DailyTask.xml).
 * An accepted main quest is completed by winning its level (its MapID) on the map.
 * Also the helpers other parts use to give a role exp (with level-ups), silver and yuanbao, and the
 * daily missions' progress from play (props are MallModule's).
 */
public class MissionModule {
	/** the level of each main mission, as the client's MapLevelMenu numbers them (mission 1..39) */
	static final int MISSIONS = 39;
	/** daily missions offered at once, accepted at once, and the seconds between free rerolls */
	static final int OFFERED = 5, ACCEPTED = 3, REROLL = 3600;
	/** yuanbao for a fast completion and for a refresh without a stone */
	static final int FAST_PRICE = 10, REFRESH_PRICE = 4;
	/** the prop kinds of the bag (Resources.heroPropsName): 6 refresh stone */
	static final int REFRESH_STONE = 6;

	/** One offered daily mission: its DailyTask.xml id, state 1 free, 2 accepted, 3 done, 4 claimed. */
	public static class Task {
		public int id;
		public int state = 1;
		/** progress toward the task's Count (map play) */
		public int progress;

		public Task(int id, int state) {
			this.id = id;
			this.state = state;
		}
	}

	/** A role's daily missions today. */
	public static class Daily {
		public final List<Task> tasks = new ArrayList<Task>();
		/** missions finished today, and how many a day allows */
		public int done, max = 10;
		/** the chest after all of today's missions (BoxUI 1016/11): taken */
		public boolean boxTaken;
		/** a refresh was refused for want of a stone; the next one is paid with yuanbao */
		public boolean payAsked;
		/** when the list was last rolled (ms) */
		public long rolled;
	}

	private final State state;
	private final Random random = new Random();

	MissionModule(GameServer server) {
		this.state = server.getState();
		server.on(1016, 13, this::goMission);
		server.on(1016, 15, this::claimMission);
		server.on(1016, 1, this::dailyList);
		server.on(1016, 3, this::accept);
		server.on(1016, 5, this::giveUp);
		server.on(1016, 7, this::fastComplete);
		server.on(1016, 9, this::claimDaily);
		// the chest after all of today's missions (BoxUI 1016/11) opens once
		ChestModule.opener(1016, (r, sub) -> {
			if (r.daily.done < r.daily.max || r.daily.boxTaken) {
				return 0;
			}
			r.daily.boxTaken = true;
			return ChestModule.GOLD;
		});
	}

	/** 1016-13 {INT roleId} -> 1016-14 {INT roleId, BYTE mission, BYTE state}: an unreceived mission is accepted */
	void goMission(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		boolean accepted = role.missionState == 1;
		if (accepted) {
			role.missionState = 2;
		}
		s.send(new Reply(1016, 14).addInt(role.roleId).addByte(role.missionID).addByte(role.missionState));
		if (accepted) {
			refreshRole(s, role);
		}
	}

	/**
	 * 1016-15 {INT roleId} -> 1016-16 {INT roleId, BYTE mission}: a claimable mission gives its
	 * silver and exp and the next mission waits to be received (after the last one: closed).
	 */
	void claimMission(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		int done = role.missionID;
		if (role.missionState == 3) {
			Map<String, String> info = rows("config/mission/mission" + done + ".xml", "info").get(0);
			gainGold(s, role, Integer.parseInt(info.get("MoneyAward")));
			gainExp(s, role, Integer.parseInt(info.get("ExpAward")));
			if (done < MISSIONS) {
				role.missionID = done + 1;
				role.missionState = 1;
			} else {
				role.missionState = 4;
			}
		}
		s.send(new Reply(1016, 16).addInt(role.roleId).addByte(done));
		refreshRole(s, role);
	}

	/** A won level completes the accepted main mission of that level (its MapID): it can be claimed. */
	static void questLevelWon(State.Role role, int mapId) {
		if (role.missionState == 2 && rows("config/mission/mission" + role.missionID + ".xml", "info").get(0)
				.get("MapID").equals(String.valueOf(mapId))) {
			role.missionState = 3;
		}
	}

	/** Push 1002-2 {INT roleId, BYTE, BYTE}: the main menu asks for the whole role again (the mission changed). */
	static void refreshRole(Session s, State.Role role) {
		s.send(new Reply(1002, 2).addInt(role.roleId).addByte(0).addByte(0));
	}

	/**
	 * 1016-1 {INT roleId, BYTE 0 query, 1 refresh, 2 timed refresh} -> 1016-2. A refresh takes a
	 * refresh stone; without one it is refused (updateResult 0, the client asks to pay) and the next
	 * refresh is paid with yuanbao. A timed refresh rerolls once the countdown has run out.
	 */
	void dailyList(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		int kind = r.readByte();
		Daily d = role.daily;
		long now = System.currentTimeMillis();
		if (d.rolled == 0 || kind == 2 && now - d.rolled >= REROLL * 1000L) {
			reroll(d, now);
		}
		int result = 1;
		if (kind == 1) {
			if (takeProp(role, REFRESH_STONE)) {
				reroll(d, now);
			} else if (d.payAsked && role.rmb >= REFRESH_PRICE) {
				gainRmb(s, role, -REFRESH_PRICE);
				d.payAsked = false;
				reroll(d, now);
			} else {
				d.payAsked = true;
				result = 0;
			}
		}
		s.send(dailyInfo(role, result));
	}

	/** Rolls new free missions; accepted and finished ones stay. */
	private void reroll(Daily d, long now) {
		d.rolled = now;
		List<Map<String, String>> all = rows("config/DailyTask.xml", "Key");
		List<Task> kept = new ArrayList<Task>();
		for (Task t : d.tasks) {
			if (t.state != 1) {
				kept.add(t);
			}
		}
		d.tasks.clear();
		d.tasks.addAll(kept);
		while (d.tasks.size() < OFFERED && d.tasks.size() < all.size()) {
			int id = Integer.parseInt(all.get(random.nextInt(all.size())).get("ID"));
			if (task(d, id) == null) {
				d.tasks.add(new Task(id, 1));
			}
		}
	}

	/**
	 * 1016-2: INT roleId, INT refresh stones, BYTE updateResult, BYTE done today, BYTE max a day,
	 * BYTE chest (0 closed, 1 can open, 2 opened), SHORT seconds to the next reroll, BYTE n,
	 * n x (BYTE mission, BYTE state, BYTE done).
	 */
	private Reply dailyInfo(State.Role role, int result) {
		Daily d = role.daily;
		int left = (int) Math.max(1, REROLL - (System.currentTimeMillis() - d.rolled) / 1000);
		int box = d.done < d.max ? 0 : d.boxTaken ? 2 : 1;
		Reply reply = new Reply(1016, 2).addInt(role.roleId).addInt(MallModule.props(role, REFRESH_STONE)).addByte(result)
				.addByte(d.done).addByte(d.max).addByte(box).addShort(left).addByte(d.tasks.size());
		for (Task t : d.tasks) {
			reply.addByte(t.id).addByte(t.state).addByte(t.state >= 3 ? 1 : 0);
		}
		return reply;
	}

	/** 1016-3 {INT roleId, BYTE mission} -> 1016-4 {INT roleId, BYTE 1 accepted, 2 three held, 3 day's limit, 4 not free, 0 none} */
	void accept(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		Task t = task(role.daily, r.readByte());
		// running and done-but-unclaimed missions are held: the client shows three at most
		int held = 0;
		for (Task x : role.daily.tasks) {
			held += x.state == 2 || x.state == 3 ? 1 : 0;
		}
		int result = t == null ? 0 : t.state != 1 ? 4 : held >= ACCEPTED ? 2
				: role.daily.done + held >= role.daily.max ? 3 : 1;
		if (result == 1) {
			t.state = 2;
			t.progress = 0;
		}
		s.send(new Reply(1016, 4).addInt(role.roleId).addByte(result));
	}

	/** 1016-5 {INT roleId, BYTE mission} -> 1016-6 {INT roleId, BYTE 1 given up, 0 failed} */
	void giveUp(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		Task t = task(role.daily, r.readByte());
		boolean ok = t != null && t.state == 2;
		if (ok) {
			t.state = 1;
		}
		s.send(new Reply(1016, 6).addInt(role.roleId).addByte(ok ? 1 : 0));
	}

	/** 1016-7 {INT roleId, BYTE mission} -> 1016-8 {INT roleId, INT yuanbao, BYTE 1 done, 0 failed}: pays 10 yuanbao, gives the reward */
	void fastComplete(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		Task t = task(role.daily, r.readByte());
		boolean ok = t != null && t.state == 2 && role.rmb >= FAST_PRICE;
		if (ok) {
			gainRmb(s, role, -FAST_PRICE);
			reward(s, role, t);
		}
		s.send(new Reply(1016, 8).addInt(role.roleId).addInt(role.rmb).addByte(ok ? 1 : 0));
	}

	/** 1016-9 {INT roleId, BYTE mission} -> 1016-10 {INT roleId, BYTE 1 claimed, 0 not done} */
	void claimDaily(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		Task t = task(role.daily, r.readByte());
		boolean ok = t != null && t.state == 3;
		if (ok) {
			reward(s, role, t);
		}
		s.send(new Reply(1016, 10).addInt(role.roleId).addByte(ok ? 1 : 0));
	}

	/** A finished daily mission: its exp and silver, and one more done today. */
	private void reward(Session s, State.Role role, Task t) {
		for (Map<String, String> row : rows("config/DailyTask.xml", "Key")) {
			if (row.get("ID").equals(String.valueOf(t.id))) {
				gainGold(s, role, Integer.parseInt(row.get("Gold")));
				gainExp(s, role, Integer.parseInt(row.get("Experience")));
			}
		}
		t.state = 4;
		role.daily.done++;
	}

	/**
	 * Play counts toward the accepted daily missions of that Action (config/DailyTask.xml: 1 small
	 * monsters beaten, 2 tiles walked, 3 arena challenges, 4 level fights won, 5 boxes opened, 6 elites
	 * beaten, 7 pieces strengthened, 8 levels cleared with a pet in the team, 9 bosses beaten, 10 tower
	 * layers fought, 11 arena wins, 12 levels cleared); one that reaches its Count is done.
	 */
	public static void advance(State.Role role, int action, int n) {
		for (Map<String, String> row : rows("config/DailyTask.xml", "Key")) {
			Task t = task(role.daily, Integer.parseInt(row.get("ID")));
			if (t != null && t.state == 2 && Integer.parseInt(row.get("Action")) == action) {
				t.progress = Math.min(Integer.parseInt(row.get("Count")), t.progress + n);
				t.state = t.progress == Integer.parseInt(row.get("Count")) ? 3 : 2;
			}
		}
	}

	static Task task(Daily d, int id) {
		for (Task t : d.tasks) {
			if (t.id == id) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Exp, and a level for every topExp reached (topExp = 100 x level): pushes 1002-1 exp, level and
	 * top exp, and 1002-4 {INT roleId, BYTE level, BYTE new skill, BYTE new mastery, BYTE equip level}.
	 */
	public static void gainExp(Session s, State.Role role, int exp) {
		role.exp += exp;
		int from = role.level;
		while (role.exp >= role.topExp) {
			role.exp -= role.topExp;
			role.level++;
			role.topExp = 100 * role.level;
		}
		RoleModule.push(s, role, 15, role.exp);
		if (role.level > from) {
			RoleModule.push(s, role, 16, role.level);
			RoleModule.push(s, role, 23, role.topExp);
			s.send(new Reply(1002, 4).addInt(role.roleId).addByte(role.level).addByte(0).addByte(SkillModule.master(role)).addByte(0));
		}
	}

	public static void gainGold(Session s, State.Role role, int gold) {
		role.gold += gold;
		RoleModule.push(s, role, 20, role.gold);
	}

	public static void gainRmb(Session s, State.Role role, int rmb) {
		role.rmb += rmb;
		RoleModule.push(s, role, 21, role.rmb);
	}

	static boolean takeProp(State.Role role, int kind) {
		boolean has = MallModule.props(role, kind) > 0;
		if (has) {
			MallModule.addProp(role, kind, -1);
		}
		return has;
	}

	/** The elements with that tag in one of the client's config files, each as its attributes. */
	static List<Map<String, String>> rows(String file, String tag) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File("src/main/assets/" + file)).getElementsByTagName(tag);
			for (int i = 0; i < nodes.getLength(); i++) {
				NamedNodeMap a = ((Element) nodes.item(i)).getAttributes();
				Map<String, String> row = new LinkedHashMap<String, String>();
				for (int j = 0; j < a.getLength(); j++) {
					row.put(a.item(j).getNodeName(), a.item(j).getNodeValue());
				}
				list.add(row);
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + file + ": " + e, e);
		}
		return list;
	}
}
