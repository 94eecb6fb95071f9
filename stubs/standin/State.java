// Stand-in for the game's server, used only for tests and tries on this machine.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's whole world, kept in memory: accounts and their roles. Every reply is computed
 * from it. The server calls into it from one connection at a time (GameServer locks on it).
 * Tests seed it before start with addAccount/addRole or seedPlayer.
 */
public class State {
	/** An account on the gateway. */
	public static class Account {
		public final int userId;
		public final String name;
		public String password;
		public String email = "";
		/** the server number last entered (1000-24, 1000-30) */
		public int lastServer = 1;
		public final List<Role> roles = new ArrayList<Role>();

		Account(int userId, String name, String password) {
			this.userId = userId;
			this.name = name;
			this.password = password;
		}
	}

	/** A role (hero). A new one is a new player: see the field defaults. */
	public static class Role {
		public final int roleId;
		public final Account account;
		public String name;
		public int job;
		public int level = 1;
		public int exp = 0;
		public int topExp = 100;
		public int energy = 200;
		public int gold = 5000;
		/** yuanbao: only what the game gives (recharge, rewards), never seeded */
		public int rmb = 0;
		public int curMap = 101001;
		public int honour = 0;
		/** military rank 1..16 */
		public int honourLevel = 1;
		public int vipLevel = 0;
		public int missionID = 1;
		/** 1 unreceived, 2 accepted, 3 claimable, 4 closed */
		public int missionState = 1;
		/** today's daily missions (MissionModule) and the gifts taken (GiftModule) */
		public final MissionModule.Daily daily = new MissionModule.Daily();
		public final GiftModule.Gifts gifts = new GiftModule.Gifts();
		/** the 15 guide-done bytes of 1004-6, all 0 for a new role */
		public final byte[] guide = new byte[15];
		/** 1004-12 isReName: 0 until the player picks a name in the arena */
		public boolean renamed = false;
		/** 1004-12 sixSkillCheck: the 6th skill slot is open */
		public boolean sixthSlot = false;
		/** skill reset stones (1005-2); energy bought today (1019-5); VIP exp = yuanbao recharged (1019-4) */
		public int resetStones = 3, energyBought = 0, vipExp = 0;
		/** mall buffs (1020-6): buff id 3001..3003 -> the time it ends, in ms */
		public final Map<Integer, Long> buffEnds = new LinkedHashMap<Integer, Long>();

		public int hp = 300, maxHp = 300, mp = 100, maxMp = 100;
		public int minAttack = 20, maxAttack = 30, defense = 10, dodge = 5, ch = 5, speed = 10;
		public int disrupting = 0, hitrat = 90, tenacity = 5;

		public final List<Item> items = new ArrayList<Item>();
		public final List<Equip> equips = new ArrayList<Equip>();
		/** bag size (1006-2 volume): how many pieces the bag holds besides the worn ones */
		public int bagVolume = 40;
		public final List<Skill> skills = new ArrayList<Skill>();
		public final List<Pet> pets = new ArrayList<Pet>();
		public final PetPond petPond = new PetPond();
		public final List<Mail> mails = new ArrayList<Mail>();
		/** the arena: opponents, cards, challenges, reports (ArenaModule) */
		public final ArenaModule.Record arena = new ArenaModule.Record();
		/** the lock-demon tower: the run, the best layer, today's entries (TowerModule) */
		public final TowerModule.Record tower = new TowerModule.Record();
		/** the dice map: gambler's dice and the level being played (MapModule) */
		public final MapModule.Record map = new MapModule.Record();

		Role(int roleId, Account account, String name, int job) {
			this.roleId = roleId;
			this.account = account;
			this.name = name;
			this.job = job;
		}

		/** Marks a guide done: bit (id-1)%8 of byte (id-1)/8, as the client's RoleBean reads it. */
		public void setGuideDone(int id) {
			guide[(id - 1) / 8] |= 1 << ((id - 1) % 8);
		}
	}

	/**
	 * A prop in the bag: type is the prop kind of 1006-12 (1 gambler's dice, 2 weapon scroll,
	 * 3 armour scroll, 4 recast stone, 5 skill stone, 6 refresh stone, 7 pet stone).
	 */
	public static class Item {
		public int type;
		public int count;
	}

	/**
	 * A piece of equipment, worn (site) or in the bag. Ids are small (the smithy list packs them
	 * as id*10000 + quality*1000 + site*100 + career).
	 */
	public static class Equip {
		public int id;
		public String name = "";
		/** slot 1..6 (5 is the weapon) */
		public int site;
		public int level;
		/** colour 0 white .. 4 orange (a suit piece) */
		public int quality;
		public boolean worn;
		/** the job it is made for (1..14) */
		public int career;
		/** what the shop asks for it: silver, or yuanbao for a suit piece */
		public int price;
		/** strengthen rank (1006-6 streng, 1007-8 strongRank), and the silver spent on it (a sale gives 40% back) */
		public int streng, strengSpent;
		public boolean bless;
		/** the 4 random attributes (1007-8 affixes): type, value x10, max x10; type 0 = none */
		public final int[] affixType = new int[4], affixValue = new int[4], affixMax = new int[4];
		/** the suit a quality-4 piece belongs to, "" for none */
		public String suit = "";
	}

	/** A learned skill (type 1..40), its slot (0..5, -1 when not equipped), mastery and opened talent. */
	public static class Skill {
		public int type;
		public int slot = -1;
		public boolean mastery, talent;

		public Skill(int type) {
			this.type = type;
		}
	}

	/** A recharge order (1051-1); the channel's payment notice marks it paid. */
	public static class Order {
		public int id, roleId, yuanbao, money;
		public long systemOrderId;
		public boolean paid;
		/** the game socket the order came on: the pushes go there when it is paid */
		Session session;
	}

	/**
	 * A pet (PetModule makes them from config/Pet.xml). The client reads the type (1..3) from the
	 * first digit of the id, and the map's team its rarity and Pet.xml Id (MapTeamInfo), so an id is
	 * type * 10000000 + rarity * 1000000 + Id * 1000 + a serial below 1000.
	 */
	public static class Pet {
		public int id;
		/** config/Pet.xml and config/MonsterList.xml Id */
		public int base;
		/** monster appearance 1..62 (its head sprite) */
		public int avatar;
		public int type;
		/** the Pet.xml Name */
		public String name = "";
		public int star;
		/** 0..4, white to orange */
		public int rarity;
		public int level = 1;
		/** experience inside the current level */
		public int exp = 0;
		/** battle slot 0 or 1, or -1 when free */
		public int slot = -1;
		public final byte[] skills = new byte[6];
	}

	/** The pet pond's 18 cells and draw state of one role (PetModule fills it on first use). */
	public static class PetPond {
		/** Pet.xml Id per cell, 0 until first filled */
		public final int[] base = new int[18];
		public final int[] rarity = new int[18];
		public int goldCell;
		/** when the cells refresh by themselves (ms) */
		public long refreshAt;
		/** a free five-draw was won by hitting the gold cell */
		public boolean freeFive;
		/** Pet.xml Ids unlocked in the catalogue beyond the first seven */
		public final java.util.Set<Integer> unlocked = new java.util.TreeSet<Integer>();
	}

	/**
	 * A mail (MailModule), time in seconds: kind 1 props ({type, value}: 11 silver, 12 yuanbao,
	 * 21..25 props), 2 equipment (the piece, shown by name, level, site, quality), 3 a pet (shown by
	 * name and level); other kinds are plain letters.
	 */
	public static class Mail {
		public int kind;
		public long time = System.currentTimeMillis() / 1000;
		public final List<int[]> props = new ArrayList<int[]>();
		public String name = "";
		public int level = 1, site, quality;
		/** what taking it gives: the piece for kind 2, the pet for kind 3 */
		public Equip equip;
		public Pet pet;
	}

	/** every recharge order, paid or not */
	public final List<Order> orders = new ArrayList<Order>();
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<Integer, Role> roles = new LinkedHashMap<Integer, Role>();
	/** login code handed out in 1000-32 -> userId */
	private final Map<String, Integer> loginCodes = new LinkedHashMap<String, Integer>();
	private int nextUserId = 1001;
	private int nextRoleId = 5001;
	/** computed battles by id (BattleModule) */
	public final BattleModule.Store battles = new BattleModule.Store();
	private int nextEquipId = 1;

	/** Creates an account, or returns null if the name is taken. */
	public synchronized Account addAccount(String name, String password) {
		if (accounts.containsKey(name)) {
			return null;
		}
		Account a = new Account(nextUserId++, name, password);
		accounts.put(name, a);
		return a;
	}

	/** Creates a new-player role of that job (1..10); its name is the account's until renamed. */
	public synchronized Role addRole(Account account, int job) {
		Role r = new Role(nextRoleId++, account, account.name, job);
		PetModule.giveStarters(r);
		account.roles.add(r);
		roles.put(r.roleId, r);
		return r;
	}

	/** Seeds an account with one role of the given job, gold and map progress. */
	public synchronized Role seedPlayer(String name, String password, int job, int gold, int curMap) {
		Account a = addAccount(name, password);
		if (a == null) {
			a = account(name);
		}
		Role r = addRole(a, job);
		r.gold = gold;
		r.curMap = curMap;
		return r;
	}

	/** A fresh equipment id. */
	public synchronized int newEquipId() {
		return nextEquipId++;
	}

	public synchronized Account account(String name) {
		return accounts.get(name);
	}

	public synchronized Account accountById(int userId) {
		for (Account a : accounts.values()) {
			if (a.userId == userId) {
				return a;
			}
		}
		return null;
	}

	public synchronized Role role(int roleId) {
		return roles.get(roleId);
	}

	/** Every role, in the order of creation. */
	public synchronized List<Role> roles() {
		return new ArrayList<Role>(roles.values());
	}

	/** A fresh 16-byte login code for 1000-32, remembered for 1000-3 / 1000-7. */
	synchronized byte[] newLoginCode(int userId) {
		String code = String.format("%08x%08x", userId, (int) System.nanoTime());
		loginCodes.put(code, userId);
		return code.getBytes();
	}

	/** The userId a login code was given to, or 0. */
	synchronized int userOfLoginCode(byte[] code) {
		Integer u = loginCodes.get(new String(code));
		return u == null ? 0 : u;
	}
}
