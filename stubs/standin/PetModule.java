// Stand-in for the game's server, used only for tests and tries on this machine.
package standin;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Module 1013: the role's pets (lists, details, battle slots, release, devouring) and the pet pond
 * (18 cells, draws, refresh, the catalogue's lock bits). Pets are made from config/Pet.xml, the
 * same file the client names them from. Pet stones and refresh stones are the role's props of
 * type 7 and 6 (State.Item).
 */
public class PetModule {
	/** pets a role may keep, in battle or not */
	public static final int BAG = 20;
	/** the pond refreshes by itself after this long */
	public static final int REFRESH_SECONDS = 3600;
	public static final int PROP_REFRESH_STONE = 6;
	public static final int PROP_PET_STONE = 7;
	/** the second battle slot opens at this VIP level (RoleItem shows picNoOPen below it) */
	public static final int SECOND_SLOT_VIP = 6;
	private static final int MAX_LEVEL = 60;
	private static final AtomicInteger serial = new AtomicInteger(1);
	private static final Random random = new Random();
	private static Map<Integer, int[]> bases;
	private static Map<Integer, String> names;

	private final State state;

	PetModule(GameServer server) {
		this.state = server.getState();
		server.on(1013, 1, this::petList);
		server.on(1013, 3, this::petInfo);
		server.on(1013, 5, this::pond);
		server.on(1013, 7, this::refresh);
		server.on(1013, 9, this::draw);
		server.on(1013, 11, this::catalogue);
		server.on(1013, 13, this::battleSlot);
		server.on(1013, 15, this::devour);
		server.on(1013, 19, this::release);
	}

	// ------------------------------------------------------------------ pets

	/** Pet.xml columns kept per Id, in this order. */
	private static final String[] COLUMNS = { "Avatar", "Type", "Star", "Hp", "Sp", "MinAtk", "MaxAtk", "Speed",
			"Defence", "Break", "Hit", "Dodge", "Crit", "Tenacity" };
	private static final int AVATAR = 0, TYPE = 1, STAR = 2, HP = 3, SP = 4, MIN_ATK = 5, MAX_ATK = 6, SPEED = 7,
			DEFENCE = 8, BREAK = 9, HIT = 10, DODGE = 11, CRIT = 12, TENACITY = 13;

	/** config/Pet.xml of the app (relative to the working directory, like GameServer.manifestVersion). */
	static synchronized Map<Integer, int[]> bases() {
		if (bases == null) {
			Map<Integer, int[]> b = new LinkedHashMap<Integer, int[]>();
			Map<Integer, String> n = new LinkedHashMap<Integer, String>();
			try {
				NodeList rows = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new File("src/main/assets/config/Pet.xml")).getElementsByTagName("Key");
				for (int i = 0; i < rows.getLength(); i++) {
					Element e = (Element) rows.item(i);
					int[] v = new int[COLUMNS.length];
					for (int c = 0; c < v.length; c++) {
						v[c] = Integer.parseInt(e.getAttribute(COLUMNS[c]));
					}
					int id = Integer.parseInt(e.getAttribute("Id"));
					b.put(id, v);
					n.put(id, e.getAttribute("Name"));
				}
			} catch (Exception e) {
				throw new IllegalStateException("cannot read src/main/assets/config/Pet.xml", e);
			}
			bases = b;
			names = n;
		}
		return bases;
	}

	/** Makes a pet of a Pet.xml Id and adds it to the role's pets (free, no experience). */
	public static State.Pet give(State.Role role, int base, int level, int rarity) {
		int[] b = bases().get(base);
		State.Pet p = new State.Pet();
		p.base = base;
		p.avatar = b[AVATAR];
		p.type = b[TYPE];
		p.star = b[STAR];
		p.name = names.get(base);
		p.id = p.type * 10000000 + rarity * 1000000 + base * 1000 + serial.getAndIncrement() % 1000;
		p.rarity = rarity;
		p.level = level;
		// one skill of its kind (attack, defence, speed), a second one from four stars
		p.skills[0] = (byte) new int[] { 1, 4, 6 }[p.type - 1];
		if (p.star >= 4) {
			p.skills[1] = (byte) new int[] { 11, 16, 15 }[p.type - 1];
		}
		role.pets.add(p);
		if (base > 7) {
			role.petPond.unlocked.add(base);
		}
		return p;
	}

	/** A new role's pets: a wild boar in battle and a little pig beside it. */
	static void giveStarters(State.Role role) {
		give(role, 4, 3, 1).slot = 0;
		give(role, 1, 1, 0);
	}

	static State.Pet find(State.Role role, int petId) {
		for (State.Pet p : role.pets) {
			if (p.id == petId) {
				return p;
			}
		}
		return null;
	}

	private static State.Pet inSlot(State.Role role, int slot) {
		for (State.Pet p : role.pets) {
			if (p.slot == slot) {
				return p;
			}
		}
		return null;
	}

	/** Experience from one level to the next: the client's PetLevelBaseInfo formula. */
	public static int needExp(int level, int star) {
		return (star + 1) * level + (level / 5) * star * star * star + 1;
	}

	/** All experience a pet has gathered since level 1. */
	public static int totalExp(State.Pet p) {
		int sum = p.exp;
		for (int l = 1; l < p.level; l++) {
			sum += needExp(l, p.star);
		}
		return sum;
	}

	/** A Pet.xml value grown with level and rarity: +10% of the base per level above 1 and per rarity step. */
	private static int stat(State.Pet p, int column) {
		return bases().get(p.base)[column] * (9 + p.level + p.rarity) / 10;
	}

	/** The pet as a battle side: shown as a monster (job 0, its avatar), with its numbers and skills. */
	static BattleModule.Side side(State.Pet p) {
		BattleModule.Side s = new BattleModule.Side();
		s.appearance = p.avatar;
		s.level = p.level;
		s.name = p.name;
		s.hp = s.maxHp = stat(p, HP);
		s.mp = s.maxMp = stat(p, SP);
		s.minAttack = stat(p, MIN_ATK);
		s.maxAttack = stat(p, MAX_ATK);
		s.defense = stat(p, DEFENCE);
		s.dodge = stat(p, DODGE);
		s.ch = stat(p, CRIT);
		s.speed = stat(p, SPEED);
		s.disrupting = stat(p, BREAK);
		s.hitrat = stat(p, HIT);
		s.tenacity = stat(p, TENACITY);
		List<Integer> skills = new ArrayList<Integer>();
		for (byte k : p.skills) {
			if (k != 0) {
				skills.add((int) k);
			}
		}
		s.skills = new int[skills.size()];
		s.skillFlags = new int[skills.size()];
		for (int i = 0; i < s.skills.length; i++) {
			s.skills[i] = skills.get(i);
			s.skillFlags[i] = 1;
		}
		return s;
	}

	/** 1013-2 entry: INT id, SHORT base, INT avatar, BYTE rarity, star, level, in battle, INT exp, INT hp, SHORT sp */
	private static void listEntry(Reply r, State.Pet p) {
		if (p == null) {
			r.addInt(0).addShort(0).addInt(0).addByte(0).addByte(0).addByte(0).addByte(0).addInt(0).addInt(0).addShort(0);
			return;
		}
		r.addInt(p.id).addShort(p.base).addInt(p.avatar).addByte(p.rarity).addByte(p.star).addByte(p.level)
				.addByte(p.slot >= 0 ? 1 : 0).addInt(totalExp(p)).addInt(stat(p, HP)).addShort(stat(p, SP));
	}

	/** The stat block of 1013-4 and 1013-16: BYTE in battle, BYTE level, CHAR(30) name, INT hp, INT maxHp, SHORT x11. */
	private static void statBlock(Reply r, State.Pet p) {
		int hp = stat(p, HP);
		r.addByte(p.slot >= 0 ? 1 : 0).addByte(p.level).addChars(30, p.name).addInt(hp).addInt(hp);
		int sp = stat(p, SP);
		int[] shorts = { sp, sp, stat(p, MIN_ATK), stat(p, MAX_ATK), stat(p, DEFENCE), stat(p, DODGE), stat(p, CRIT),
				stat(p, SPEED), stat(p, BREAK), stat(p, HIT), stat(p, TENACITY) };
		for (int v : shorts) {
			r.addShort(v);
		}
	}

	/** 1013-1 {INT roleId, BYTE list: 0 free pets, 1 the two battle slots (id 0 when empty)} -> 1013-2 */
	void petList(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		int type = r.readByte();
		if (role == null) {
			System.err.println("standin: 1013-1 for an unknown role, nothing sent");
			return;
		}
		List<State.Pet> pets = new ArrayList<State.Pet>();
		if (type == 0) {
			for (State.Pet p : role.pets) {
				if (p.slot < 0) {
					pets.add(p);
				}
			}
		} else {
			pets.add(inSlot(role, 0));
			pets.add(inSlot(role, 1));
		}
		Reply reply = new Reply(1013, 2).addInt(role.roleId).addByte(type).addInt(pets.size());
		for (State.Pet p : pets) {
			listEntry(reply, p);
		}
		s.send(reply);
	}

	/** 1013-3 {INT roleId, INT petId} -> 1013-4, the pet's details */
	void petInfo(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		State.Pet p = role == null ? null : find(role, r.readInt());
		if (p == null) {
			System.err.println("standin: 1013-3 for an unknown role or pet, nothing sent");
			return;
		}
		Reply reply = new Reply(1013, 4).addInt(role.roleId).addInt(p.id).addInt(p.avatar).addByte(p.rarity)
				.addByte(p.star).addInt(p.exp).addInt(needExp(p.level, p.star));
		statBlock(reply, p);
		reply.addBytes(p.skills);
		s.send(reply);
	}

	/**
	 * 1013-13 {INT roleId, BYTE slot, INT pet to send to battle (0 = none), INT pet to withdraw}
	 * -> 1013-14 {INT roleId, BYTE result, INT, INT}. A pet sent to an occupied slot frees the one
	 * there. Result 1: the second slot needs VIP 6.
	 */
	void battleSlot(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		int slot = r.readByte();
		int deploy = r.readInt();
		int withdraw = r.readInt();
		if (role == null) {
			System.err.println("standin: 1013-13 for an unknown role, nothing sent");
			return;
		}
		int result = 0;
		if (deploy != 0) {
			State.Pet p = find(role, deploy);
			if (slot == 1 && role.vipLevel < SECOND_SLOT_VIP) {
				result = 1;
			} else if (p != null && (slot == 0 || slot == 1)) {
				State.Pet there = inSlot(role, slot);
				if (there != null) {
					there.slot = -1;
				}
				p.slot = slot;
			}
		} else {
			State.Pet p = find(role, withdraw);
			if (p != null) {
				p.slot = -1;
			}
		}
		s.send(new Reply(1013, 14).addInt(role.roleId).addByte(result).addInt(deploy).addInt(withdraw));
	}

	/** 1013-19 {INT roleId, INT petId} -> 1013-20 {INT roleId, INT petId}: a free pet goes back to the wild. */
	void release(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		int petId = r.readInt();
		if (role == null) {
			System.err.println("standin: 1013-19 for an unknown role, nothing sent");
			return;
		}
		State.Pet p = find(role, petId);
		if (p != null && p.slot < 0) {
			role.pets.remove(p);
		}
		s.send(new Reply(1013, 20).addInt(role.roleId).addInt(petId));
	}

	/**
	 * 1013-15 {INT roleId, INT target, BYTE all chosen, BYTE n, n x INT fed pet} -> 1013-16: the
	 * fed pets go, the target gains their experience (as the client previews it: exp x 0.7 + 10 x
	 * star^2 each) for (level^2 x star^3 + 9) silver each. Not enough silver changes nothing.
	 */
	void devour(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		int targetId = r.readInt();
		int all = r.readByte();
		int n = r.readByte();
		State.Pet target = role == null ? null : find(role, targetId);
		if (target == null) {
			System.err.println("standin: 1013-15 for an unknown role or pet, nothing sent");
			return;
		}
		List<State.Pet> fed = new ArrayList<State.Pet>();
		for (int i = 0; i < n; i++) {
			State.Pet p = find(role, r.readInt());
			if (p != null && p != target && p.slot < 0 && !fed.contains(p)) {
				fed.add(p);
			}
		}
		Reply reply = new Reply(1013, 16).addInt(role.roleId).addInt(target.id).addByte(all)
				.addInt(target.exp).addInt(needExp(target.level, target.star));
		State.Pet before = copy(target);
		int cost = (target.level * target.level * target.star * target.star * target.star + 9) * fed.size();
		if (!fed.isEmpty() && cost <= role.gold) {
			int gain = 0;
			for (State.Pet p : fed) {
				gain += (int) (totalExp(p) * 0.7 + 10 * p.star * p.star);
				role.pets.remove(p);
			}
			target.exp += gain;
			while (target.level < MAX_LEVEL && target.exp >= needExp(target.level, target.star)) {
				target.exp -= needExp(target.level, target.star);
				target.level++;
			}
			if (target.level == MAX_LEVEL) {
				target.exp = Math.min(target.exp, needExp(MAX_LEVEL, target.star));
			}
			role.gold -= cost;
			RoleModule.push(s, role, 20, role.gold);
		}
		reply.addInt(target.exp).addInt(needExp(target.level, target.star));
		statBlock(reply, before);
		statBlock(reply, target);
		s.send(reply);
	}

	private static State.Pet copy(State.Pet p) {
		State.Pet c = new State.Pet();
		c.id = p.id;
		c.base = p.base;
		c.avatar = p.avatar;
		c.type = p.type;
		c.name = p.name;
		c.star = p.star;
		c.rarity = p.rarity;
		c.level = p.level;
		c.exp = p.exp;
		c.slot = p.slot;
		return c;
	}

	// ------------------------------------------------------------------ the pond

	/** New cells: pets weighted by star (more common ones more often), rarities mostly low, a new gold cell. */
	static void fill(State.PetPond pond) {
		int[] starWeight = { 0, 50, 30, 13, 5, 2 };
		int[] rarityWeight = { 50, 28, 14, 6, 2 };
		List<Integer> ids = new ArrayList<Integer>();
		List<Integer> weights = new ArrayList<Integer>();
		for (Map.Entry<Integer, int[]> e : bases().entrySet()) {
			ids.add(e.getKey());
			weights.add(starWeight[e.getValue()[STAR]]);
		}
		for (int c = 0; c < 18; c++) {
			pond.base[c] = ids.get(pick(weights));
			List<Integer> rw = new ArrayList<Integer>();
			for (int w : rarityWeight) {
				rw.add(w);
			}
			pond.rarity[c] = pick(rw);
		}
		pond.goldCell = random.nextInt(18);
		pond.refreshAt = System.currentTimeMillis() + REFRESH_SECONDS * 1000L;
	}

	private static int pick(List<Integer> weights) {
		int total = 0;
		for (int w : weights) {
			total += w;
		}
		int x = random.nextInt(total);
		for (int i = 0; i < weights.size(); i++) {
			x -= weights.get(i);
			if (x < 0) {
				return i;
			}
		}
		return weights.size() - 1;
	}

	/** The pond of a role, filled on first use and when its time has run out. */
	private static State.PetPond pondOf(State.Role role) {
		State.PetPond pond = role.petPond;
		if (pond.base[0] == 0 || System.currentTimeMillis() >= pond.refreshAt) {
			fill(pond);
		}
		return pond;
	}

	private static int secondsLeft(State.PetPond pond) {
		return (int) Math.max(1, (pond.refreshAt - System.currentTimeMillis() + 999) / 1000);
	}

	private static void cells(Reply r, State.PetPond pond) {
		for (int c = 0; c < 18; c++) {
			r.addByte(pond.rarity[c]).addInt(bases().get(pond.base[c])[AVATAR]);
		}
	}

	/**
	 * 1013-5 {INT roleId} -> 1013-6 {INT roleId, SHORT pet stones, INT seconds to refresh, SHORT
	 * refresh stones, BYTE free five-draw, BYTE gold cell, 18 x (BYTE rarity, INT avatar)}
	 */
	void pond(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		if (role == null) {
			System.err.println("standin: 1013-5 for an unknown role, nothing sent");
			return;
		}
		State.PetPond pond = pondOf(role);
		Reply reply = new Reply(1013, 6).addInt(role.roleId).addShort(MallModule.props(role, PROP_PET_STONE))
				.addInt(secondsLeft(pond)).addShort(MallModule.props(role, PROP_REFRESH_STONE)).addByte(pond.freeFive ? 1 : 0)
				.addByte(pond.goldCell);
		cells(reply, pond);
		s.send(reply);
	}

	/**
	 * 1013-7 {INT roleId, BYTE how: 0 a refresh stone, 1 the time ran out, 2 four yuanbao} -> 1013-8
	 * {INT roleId, INT seconds, SHORT refresh stones, BYTE gold cell, 18 cells}. Without the stone,
	 * the yuanbao or the time, the cells stay.
	 */
	void refresh(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		int how = r.readByte();
		if (role == null) {
			System.err.println("standin: 1013-7 for an unknown role, nothing sent");
			return;
		}
		State.PetPond pond = pondOf(role);
		if (how == 0 && MallModule.props(role, PROP_REFRESH_STONE) > 0) {
			MallModule.addProp(role, PROP_REFRESH_STONE, -1);
			fill(pond);
		} else if (how == 2 && role.rmb >= 4) {
			role.rmb -= 4;
			RoleModule.push(s, role, 21, role.rmb);
			fill(pond);
		}
		Reply reply = new Reply(1013, 8).addInt(role.roleId).addInt(secondsLeft(pond))
				.addShort(MallModule.props(role, PROP_REFRESH_STONE)).addByte(pond.goldCell);
		cells(reply, pond);
		s.send(reply);
	}

	/**
	 * 1013-9 {INT roleId, BYTE draws: 1, 5, or 0 for the free five} -> 1013-10 {INT roleId, BYTE hit
	 * the gold cell, BYTE award shown, BYTE n, n x (BYTE cell, INT new petId)}. Each draw takes a
	 * pet stone and gives the pet of a different cell; hitting the gold cell wins a free
	 * five-draw (shown by the client's award box). n 0: the pets would not fit in the bag (or the
	 * stones or the free draw are missing).
	 */
	void draw(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		int count = r.readByte();
		if (role == null) {
			System.err.println("standin: 1013-9 for an unknown role, nothing sent");
			return;
		}
		State.PetPond pond = pondOf(role);
		int n = count == 0 ? 5 : count;
		boolean paid = count == 0 ? pond.freeFive : MallModule.props(role, PROP_PET_STONE) >= n;
		Reply reply = new Reply(1013, 10).addInt(role.roleId);
		if (!paid || n > 5 || role.pets.size() + n > BAG) {
			s.send(reply.addByte(0).addByte(0).addByte(0));
			return;
		}
		if (count == 0) {
			pond.freeFive = false;
		} else {
			MallModule.addProp(role, PROP_PET_STONE, -n);
		}
		List<Integer> free = new ArrayList<Integer>();
		for (int c = 0; c < 18; c++) {
			free.add(c);
		}
		int[] cell = new int[n];
		int[] pet = new int[n];
		boolean gold = false;
		for (int i = 0; i < n; i++) {
			cell[i] = free.remove(random.nextInt(free.size()));
			pet[i] = give(role, pond.base[cell[i]], 1, pond.rarity[cell[i]]).id;
			gold |= cell[i] == pond.goldCell;
		}
		if (gold) {
			pond.freeFive = true;
		}
		reply.addByte(gold ? 1 : 0).addByte(gold ? 1 : 0).addByte(n);
		for (int i = 0; i < n; i++) {
			reply.addByte(cell[i]).addInt(pet[i]);
		}
		s.send(reply);
	}

	/**
	 * 1013-11 {INT roleId} -> 1013-12 {INT roleId, 8 BYTEs}: one bit per MonsterList Id, highest bit
	 * first; set for the first seven pets and every pet the role has had.
	 */
	void catalogue(Session s, Request r) {
		State.Role role = state.role(r.readInt());
		if (role == null) {
			System.err.println("standin: 1013-11 for an unknown role, nothing sent");
			return;
		}
		byte[] bits = new byte[8];
		for (int id = 1; id <= 64; id++) {
			if (id <= 7 || role.petPond.unlocked.contains(id)) {
				bits[(id - 1) / 8] |= 1 << (7 - (id - 1) % 8);
			}
		}
		s.send(new Reply(1013, 12).addInt(role.roleId).addBytes(bits));
	}
}
