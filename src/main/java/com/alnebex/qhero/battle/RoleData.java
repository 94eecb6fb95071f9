/*
 * Holds one combatant's battle state: stats, six skill slots and six equipment slots filled from a
 * layout packet, plus the current action and a list of active buffs. Drawing and per-frame updates
 * are handed to the current ActionControl, which changgeAction replaces through ActionFactory.
 * They are also handed to each BuffEffect, which receives position1 so it can mirror itself for
 * the right-hand side. Buffs are keyed by type id, with at most one per type, and release and
 * damage-over-time requests go to the matching BuffEffect. changgeAction must run before any draw,
 * update or action query, and clean frees the head bitmap and arrays at the end.
 */
package com.alnebex.qhero.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.brinevan.sprite2d.SpriteRender;
import com.alnebex.qhero.battle.buff.BuffEffect;
import com.alnebex.qhero.battle.roleaction.ActionControl;
import com.alnebex.qhero.battle.roleaction.ActionFactory;
import com.alnebex.qhero.battle.roleaction.Death;
import com.alnebex.qhero.battle.roleaction.Standby;
import com.alnebex.qhero.battle.scene.BattleScene;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.Resources;

import java.util.ArrayList;

/**角色信息类
 */
public class RoleData implements BattleEnums {
	/**技能ID*/
	private int[] skillType;
	/**技能是否天赋*/
	private boolean[] skillTalent;
	/**技能是否精通*/
	private boolean[] skillMastery;
	
	/**角色头像*/
	private Bitmap headImg;
	/**是否在左边*/
	private boolean position1;
	
	/**当前动作*/
	private ActionControl action;
	/**buff状态*/
	private ArrayList<BuffEffect> buffEffects;
	/**战斗布局位置*/
	private int battlePos;
	/**角色皮肤*/
	private int appearanceId;
	/**角色职业*/
	private int job;
	/**角色等级*/
	private int level;
	/**角色名字*/
	private String name;
	/**当前血量*/
	private int hp;
	/**最大血量*/
	private int maxHp;
	/**开始血量*/
	private int startHP;
	/**当前MP**/
	private int mp;
	/**最大MP**/
	private int maxMp;
	/**开始MP**/
	private int startMP;
	/**最小物理攻击**/
	private int minAttack;
	/**最大物理攻击**/
	private int maxAttack;
	/**防御**/
	private int defense;
	/**闪避**/
	private int dodge;
	/**命中**/
	private int ch;
	/**移动速度**/
	private int speed;
	/**破甲**/
	private int disrupting;
	/**暴击**/
	private int hitrat;
	/**抗暴**/
	private int tenacity;
	/**提高命中**/
	private int energy;
	/**经验**/
	private int exp;
	
	/**装备ID**/
	private int[] equipId;
	/**装备位置**/
	private int[] equipPos;
	/**是否开光**/
	private boolean[] equipBless;
	/**装备颜色**/
	private int[] equipColor;
	/**装备强化等级**/
	private int[] equipAdvLevel;
	/**装备名称**/
	private String[] equipName;
	
	/**
	 * Only the head image, the side and empty containers are set here; action stays null until
	 * changgeAction, and stats and equipment stay unset until parseFromBattleLayoutInfo.
	 */
	public RoleData(boolean position1, Bitmap headImg) {
		this.headImg = headImg;
		
		this.position1 = position1;
		
		// Six slots is the fixed skill capacity; parseFromBattleLayoutInfo reallocates these
		// arrays, which discards anything stored earlier through setSkill.
		skillType = new int[6];
		skillTalent = new boolean[6];
		skillMastery = new boolean[6];
		
		buffEffects = new ArrayList<BuffEffect>();
	}
	/**绘制图层之间的buff状态和buff效果
	 * @param c 画布
	 */
	public final void drawInlayer(Canvas c) {
		// The action layer is drawn first, then the buff animations on top of it, then the icon
		// row.
		action.drawInlayer(c);
		
		// Runs from the last index down because a finished release animation calls removeBuff
		// during draw; going backwards, removing the current entry does not shift any buff still
		// to be visited.
		for(int i=buffEffects.size()-1; i>=0; --i) {
			buffEffects.get(i).draw(c, position1);
		}
		
		// Forward order gives each icon its slot in the status row, so index 0 is the oldest buff
		// still in the list.
		for(int i=0; i<buffEffects.size(); ++i) {
			BuffEffect be = buffEffects.get(i);
			be.paintIcon(i, c, position1);
		}
	}
	/**绘制与角色同层的物体
	 * @param c 画布
	 */
	public final void drawOutlayer(Canvas c) {
		action.drawOutlayer(c);
	}
	/**新增一个buff
	 * @param buffType 效果ID
	 */
	public final void addBuff(int buffType) {
		// At most one buff per type: adding a type already present is ignored, so repeated
		// applications neither stack nor restart its animation.
		for(BuffEffect be : buffEffects) {
			//已经有相同的buff存在
			if(be.getType() == buffType)
				return;
		}
		buffEffects.add(BuffEffect.getBuff(buffType));
	}
	/**清除一个buff
	 * @param buffType 效果ID
	 */
	public final void removeBuff(int buffType) {
		// Removes only the first match; because addBuff keeps types unique, there is never a
		// second.
		BuffEffect removeBe = null;
		for(BuffEffect be : buffEffects) {
			if(be.getType() == buffType) {
				removeBe = be;
				break;
			}
		}
		if(removeBe != null) {
			buffEffects.remove(removeBe);
		}
	}
	/**主动移除buff,有些类型buff如果有移除效果,那么改效果会绘制,否则会被直接移除
	 * @param buffType
	 */
	public final void appearBuffRelease(int buffType, BattleScene bs,
			BattlePackage battlePackage) {
		// Buffs with a release animation stay in the list while it plays, and BuffEffect.draw
		// removes them when it ends; other buffs are removed at once. The break after removeBuff
		// is required, since continuing the for-each over the changed list would throw
		// ConcurrentModificationException.
		for(BuffEffect be : buffEffects) {
			if(be.getType() == buffType) {
				if(be.hasReleaseEffect()) {
					be.appearBuffRelease(buffType, bs, battlePackage);
				}
				else {
					removeBuff(buffType);
				}
				break;
			}
		}
	}
	/**触发buff的持续性扣血效果
	 */
	public final void appearBuffHurt(int buffType, BattleScene bs,
			BattlePackage battlePackage) {
		// Does nothing if the role lacks this buff; otherwise the BuffEffect starts its hurt
		// animation and applies the damage in battlePackage to the scene during a later draw.
		for(BuffEffect be : buffEffects) {
			if(be.getType() == buffType) {
				be.appearBuffHurtEffect(bs, battlePackage);
				break;
			}
		}
	}
	/**清除所有buff效果
	 */
	public final void clearBuff() {
		buffEffects.clear();
	}
	/**改变当前动作
	 * @param bs 战场对象
	 * @param type 动作类型
	 */
	public final void changgeAction(BattleScene bs, int type) {
		// Builds a new action from the factory for this role's side and drops the previous one, so
		// isStandBy and isDeath reflect the new type immediately.
		action = ActionFactory.getAction(type, bs, position1);
	}
	/**角色状态逐帧更新
	 */
	public final void update() {
		action.updateAll();
	}
	/**返回当前是否是动作控制类型标准动作
	 * @return true:当前类型属于标准动作
	 */
	public final boolean isStandBy() {
		// These class checks rely on ActionFactory returning Standby or Death instances for the
		// matching types.
		return action instanceof Standby;
	}
	/**返回当前是否是动作控制类型死亡
	 * @return true:当前类型属于死亡动作
	 */
	public final boolean isDeath() {
		return action instanceof Death;
	}
	/**获取行为和技能效果是否全部播放完毕
	 * @return true:行为和技能效果是否全部播放完毕
	 */
	public final boolean isActionAndSkillOver() {
		return action.actionAndSkillOver();
	}
	
	public int getBattlePos() {
		return battlePos;
	}
	/**
	 * index must be 0 to 5, since each skill array has six slots.
	 */
	public void setSkill(int index, int type, boolean talent, boolean mastery) {
		skillType[index] = type;
		skillTalent[index] = talent;
		skillMastery[index] = mastery;
	}
	
	public void parseFromBattleLayoutInfo(NetPackage netPackage) {
		// Fields are read in wire order and each read advances the package cursor, so reordering
		// or adding a read desynchronizes everything after it. Widths vary: position, job and
		// level are bytes, appearance and HP are ints, and MP and the combat stats are shorts.
		battlePos = netPackage.getByte();
		appearanceId = netPackage.getInt();
		job = netPackage.getByte();
		level = netPackage.getByte();
		name	= new String(netPackage.getBytes()).trim();
		
		hp = netPackage.getInt();
		maxHp = netPackage.getInt();
		// Snapshots the opening HP and MP so getStartHP and getStartMP still report them after
		// setHp or setMp change the current values.
		startHP = hp;
		mp = netPackage.getShort();
		maxMp = netPackage.getShort();
		startMP = mp;
		minAttack = netPackage.getShort();
		maxAttack = netPackage.getShort();
		defense = netPackage.getShort();
		dodge = netPackage.getShort();
		ch = netPackage.getShort();
		speed = netPackage.getShort();
		disrupting = netPackage.getShort();
		hitrat = netPackage.getShort();
		tenacity = netPackage.getShort();
		
		// count comes from the packet and must not exceed 6, or the write past the end throws
		// ArrayIndexOutOfBoundsException; slots past count keep 0 and false.
		int count = netPackage.getByte();
		skillType = new int[6];
		skillTalent = new boolean[6];
		skillMastery = new boolean[6];
		for(int i=0; i<count; ++i) {
			skillType[i] = netPackage.getByte();
			int mastery = netPackage.getByte();
			// Each skill's flag byte: 3 marks mastery only, 5 marks talent only and 7 marks both;
			// any other value leaves both false.
			if(mastery == 3 || mastery == 7) {
				skillMastery[i] = true;
			}
			if(mastery == 5 || mastery == 7) {
				skillTalent[i] = true;
			}
		}
		
		// 跳过一个字节
		netPackage.getByte();
		
		// Exactly six equipment records follow, each an int id, four bytes (position, bless flag
		// where only 1 means true, color, enhancement level) and a trimmed name.
		equipId = new int[6];
		equipPos = new int[6];
		equipBless = new boolean[6];
		equipColor = new int[6];
		equipAdvLevel = new int[6];
		equipName = new String[6];
		for(int i=0; i<6; ++i) {
			equipId[i] = netPackage.getInt();
			equipPos[i] = netPackage.getByte();
			equipBless[i] = netPackage.getByte()==1;
			equipColor[i] = netPackage.getByte();
			equipAdvLevel[i] = netPackage.getByte();
			equipName[i] = new String(netPackage.getBytes()).trim();
		}
	}
	/**获取技能编号
	 * @param index 技能表中的索引号
	 * @return 技能编号
	 */
	public int getSkillType(int index) {
		return skillType[index];
	}
	/**判断角色拥有的技能中是否有特定技能
	 * @param skillId 技能编号
	 * @return true:拥有
	 */
	public boolean hasSkill(int skillId) {
		// Scans all six slots, including unfilled ones that hold 0, so hasSkill(0) returns true
		// whenever fewer than six skills were loaded.
		boolean has = false;
		for(int id : skillType) {
			if(id == skillId) {
				has = true;
				break;
			}
		}
		return has;
	}
	/**判断技能是否是天赋技能
	 * @param index 技能表中的索引号
	 * @return true:是
	 */
	public boolean isSkillTalent(int index) {
		return skillTalent[index];
	}
	/**判断技能是否精通
	 * @param index 技能表中的索引号
	 * @return true:精通
	 */
	public boolean isSkillMastery(int index) {
		return skillMastery[index];
	}
	public int getJob() {
		return job;
	}
	public void setJob(int job) {
		this.job = job;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getMaxHp() {
		return maxHp;
	}
	public void setMaxHp(int maxHp) {
		this.maxHp = maxHp;
	}
	public int getHp() {
		return hp;
	}
	public void setHp(int hp) {
		this.hp = hp;
	}
	public int getMaxMp() {
		return maxMp;
	}
	public void setMaxMp(int maxMp) {
		this.maxMp = maxMp;
	}
	public int getMp() {
		return mp;
	}
	public void setMp(int mp) {
		this.mp = mp;
	}
	public boolean isPosition1() {
		return position1;
	}
	public void setPosition1(boolean position1) {
		this.position1 = position1;
	}
	public Bitmap getHeadImg() {
		return headImg;
	}
	public int getMinAttack() {
		return minAttack;
	}
	public void setMinAttack(int minAttack) {
		this.minAttack = minAttack;
	}
	public int getMaxAttack() {
		return maxAttack;
	}
	public void setMaxAttack(int maxAttack) {
		this.maxAttack = maxAttack;
	}
	public int getDefense() {
		return defense;
	}
	public void setDefense(int defense) {
		this.defense = defense;
	}
	public int getDodge() {
		return dodge;
	}
	public void setDodge(int dodge) {
		this.dodge = dodge;
	}
	public int getCh() {
		return ch;
	}
	public void setCh(int ch) {
		this.ch = ch;
	}
	public int getSpeed() {
		return speed;
	}
	public void setSpeed(int speed) {
		this.speed = speed;
	}
	public int getDisrupting() {
		return disrupting;
	}
	public void setDisrupting(int disrupting) {
		this.disrupting = disrupting;
	}
	public int getHitrat() {
		return hitrat;
	}
	public void setHitrat(int hitrat) {
		this.hitrat = hitrat;
	}
	public int getTenacity() {
		return tenacity;
	}
	public void setTenacity(int tenacity) {
		this.tenacity = tenacity;
	}
	public int getEnergy() {
		return energy;
	}
	public void setEnergy(int energy) {
		this.energy = energy;
	}
	public int getExp() {
		return exp;
	}
	public void setExp(int exp) {
		this.exp = exp;
	}
	public int getAppearanceId() {
		return appearanceId;
	}
	public void setAppearanceId(int appearanceId) {
		this.appearanceId = appearanceId;
	}
	public int getStartHP() {
		return startHP;
	}
	
	public int getStartMP() {
		return startMP;
	}
	
	/**
	 * Job 0 takes a monster head chosen by appearanceId with action 3; other jobs take the role
	 * head for that job with action 4. In both cases frame 0 is painted into a new 234x188 bitmap
	 * at x=117, half the width, and y=188, the bottom edge.
	 */
	public void generateHeadImg() {
		//怪物头
		if(getJob() == 0) {
			SpriteRender headAni = Resources.getMonsterHead(getAppearanceId());
			Bitmap head = Bitmap.createBitmap(234, 188, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(head);
			headAni.setAction(3);
			headAni.setFrame(0);
			headAni.paint(c, 117, 188);
			headImg = head;
		}
		else {
			SpriteRender headAni = Resources.getRoleHead(getJob());
			Bitmap head = Bitmap.createBitmap(234, 188, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(head);
			headAni.setAction(4);
			headAni.setFrame(0);
			headAni.paint(c, 117, 188);
			headImg = head;
		}
	}
	
	/**
	 * @param index 0-5(强化石,武器,衣服,项饰,勋章,领地)
	 */
	public int getEquipId(int index) {
		return equipId[index];
	}
	public int getEquipPos(int index) {
		return equipPos[index];
	}
	public boolean isEquipBless(int index) {
		return equipBless[index];
	}
	public int getEquipColor(int index) {
		return equipColor[index];
	}
	public int getEquipAdvLevel(int index) {
		return equipAdvLevel[index];
	}
	public String getEquipName(int index) {
		return equipName[index];
	}
	
	/**
	 * Recycles the head bitmap and drops the references; afterwards drawing, buff and equipment
	 * methods must not be called, because the fields they use are null.
	 */
	public void clean() {
		if(headImg != null) {
			headImg.recycle();
			headImg = null;
		}
		skillTalent = null;
		skillMastery = null;
		action = null;
		buffEffects.clear();
		buffEffects = null;
		equipBless = null;
		equipId = null;
		equipPos = null;
		equipColor = null;
		equipName = null;
		equipAdvLevel = null;
	}
}
