/*
 * Turns an action type id into an ActionControl for the role at the given side of the scene,
 * pairing a body motion with a Skill. Reactions and plain actions (0, 2 to 11, -2) get a motion
 * with an empty StayWithNoSkill. Skill ids from 1001 up get a Skill wrapped in a Shake,
 * ShortStandby or Breakout motion. After the switch, any id in the skill range also gets its sound
 * file attached to the skill.
 */
package com.alnebex.qhero.battle.roleaction;

import com.alnebex.qhero.battle.BattleEnums;
import com.alnebex.qhero.battle.RoleData;
import com.alnebex.qhero.battle.scene.BattleScene;
import com.alnebex.qhero.battle.scene.BattleSoundLoader;
import com.alnebex.qhero.battle.skill.AgingAttack;
import com.alnebex.qhero.battle.skill.BloodBoiling;
import com.alnebex.qhero.battle.skill.BloodDrawing;
import com.alnebex.qhero.battle.skill.Bomb;
import com.alnebex.qhero.battle.skill.Brutal;
import com.alnebex.qhero.battle.skill.Cobweb;
import com.alnebex.qhero.battle.skill.ConquerorRoar;
import com.alnebex.qhero.battle.skill.Counterattack;
import com.alnebex.qhero.battle.skill.Cure;
import com.alnebex.qhero.battle.skill.Curse;
import com.alnebex.qhero.battle.skill.Decontamina;
import com.alnebex.qhero.battle.skill.EightDiagramsSheild;
import com.alnebex.qhero.battle.skill.FierceWind;
import com.alnebex.qhero.battle.skill.FireAttack;
import com.alnebex.qhero.battle.skill.FireSheild;
import com.alnebex.qhero.battle.skill.GeneralAttack;
import com.alnebex.qhero.battle.skill.Hemophagia;
import com.alnebex.qhero.battle.skill.Ice;
import com.alnebex.qhero.battle.skill.InitiativeSheild;
import com.alnebex.qhero.battle.skill.Invincibility;
import com.alnebex.qhero.battle.skill.Lightning;
import com.alnebex.qhero.battle.skill.ManaDrawing;
import com.alnebex.qhero.battle.skill.PowerBreak;
import com.alnebex.qhero.battle.skill.PowerSheild;
import com.alnebex.qhero.battle.skill.PushHit;
import com.alnebex.qhero.battle.skill.Rapidly;
import com.alnebex.qhero.battle.skill.Rebound;
import com.alnebex.qhero.battle.skill.Retard;
import com.alnebex.qhero.battle.skill.Revive;
import com.alnebex.qhero.battle.skill.Sickness;
import com.alnebex.qhero.battle.skill.SkillSeal;
import com.alnebex.qhero.battle.skill.SpeedUp;
import com.alnebex.qhero.battle.skill.StayWithNoSkill;
import com.alnebex.qhero.battle.skill.Thump;
import com.alnebex.qhero.battle.skill.Thunder;
import com.alnebex.qhero.battle.skill.TimingBomb;
import com.alnebex.qhero.battle.skill.Virus;
import com.alnebex.qhero.battle.skill.WarmBlood;
import com.alnebex.qhero.battle.skill.Wine;

/**
 * 创建动作表现的factory
 *
 */
public class ActionFactory implements BattleEnums {

	/**
	 * 获得一个动作表现给定参数
	 * @param actionTypeId
	 * @param battleScene
	 * @param initiatorPosition
	 */
	public static final ActionControl getAction(int actionTypeId, BattleScene battleScene, boolean initiatorPosition) {
		
		ActionControl ac = null;
		// The initiator is looked up once and shared by the motion and, for case 0, by the attack
		// skill and sound choice.
		RoleData initiator = battleScene.getRoleData(initiatorPosition);
		
		// Ids not listed, including skill ids without a case such as 1007, 1028 and 1036, fall to
		// the default Standby but still pass through the skill sound lookup below.
		switch (actionTypeId) {
		
		case 0:	// 普攻
			
			// A normal attack takes its skill and its sound from the initiator's job, so two roles
			// with the same job get the same attack effect and sound.
			ac = new Attack(battleScene, GeneralAttack.getApointGeneralAttack(initiatorPosition, initiator.getJob()), initiator);
			// The skill field is reachable here because the factory shares a package with
			// ActionControl.
			ac.skill.setEffectSound(BattleSoundLoader.getAttackSoundFile(initiator.getJob()));	// 设置音效
			break;
		case 2:	// 受伤
			
			// Reaction ids use StayWithNoSkill, so only the subclass motion is drawn and the
			// length of the action rests on that motion and on StayWithNoSkill's own playOver.
			ac = new Hurt(battleScene, new StayWithNoSkill(initiatorPosition), initiator);
			break;
		case 3:	// 闪避
			
			ac = new Dodge(battleScene, new StayWithNoSkill(initiatorPosition), initiator);
			break;
		case 4:	// 格挡
			
			ac = new Block(battleScene, new StayWithNoSkill(initiatorPosition), initiator);
			break;
		case 5:	// 弹开
			
			ac = new Repel(battleScene, new StayWithNoSkill(initiatorPosition), initiator);
			break;
		case 6:	// 分身
			
			ac = new Shadow(battleScene, new StayWithNoSkill(initiatorPosition), initiator);
			break;
		case 7:	// 昏眩
			
			ac = new Megrim(battleScene, new StayWithNoSkill(initiatorPosition), initiator);
			break;
		case 8:	// 混乱
			
			ac = new Puzzle(battleScene, new StayWithNoSkill(initiatorPosition), initiator);
			break;
		case 9:	// 爆发
			
			ac = new Breakout(battleScene, new StayWithNoSkill(initiatorPosition), initiator);
			break;
		case 10:		// 扰动
			
			ac = new Shake(battleScene, new StayWithNoSkill(initiatorPosition), initiator);
			break;
		case 11:	// 死亡
			
			ac = new Death(battleScene, new StayWithNoSkill(initiatorPosition), initiator);
			break;
		case -2:	// 耗时短的待命
			
			ac = new ShortStandby(battleScene, new StayWithNoSkill(initiatorPosition), initiator);
			break;
		case 1001:				// 火焰攻击
			
			// Most skills are shown with the 5-frame Shake of the caster's head; unlike the
			// reactions, these skills are built without the position flag.
			ac = new Shake(battleScene, new FireAttack(), initiator);
			break;
		case 1002:				// 破甲攻击
			
			ac = new Shake(battleScene, new PowerBreak(), initiator);
			break;
		case 1003:			// 反击
			
			ac = new Shake(battleScene, new Counterattack(), initiator);
			break;
		case 1004:	// 八卦盾
			
			ac = new Shake(battleScene, new EightDiagramsSheild(), initiator);
			break;
		case 1005:				// 致病
			
			ac = new Shake(battleScene, new Sickness(), initiator);
			break;
		case 1006:				// 疾风
			
			ac = new Shake(battleScene, new FierceWind(), initiator);
			break;
		case 1008:			// 兽吼
			
			ac = new Shake(battleScene, new ConquerorRoar(), initiator);
			break;
		case 1009:				// 老化攻击
			
			ac = new Shake(battleScene, new AgingAttack(), initiator);
			break;
		case 1010:					// 雷电
			
			ac = new Shake(battleScene, new Thunder(), initiator);
			break;
		case 1011:				// 热血
			
			ac = new Shake(battleScene, new WarmBlood(), initiator);
			break;
		case 1012:					// 迟滞
			
			ac = new Shake(battleScene, new Retard(), initiator);
			break;
		case 1013:				// 封印
			
			ac = new Shake(battleScene, new SkillSeal(), initiator);
			break;
		case 1014:					// 病毒
			
			ac = new Shake(battleScene, new Virus(), initiator);
			break;
		case 1015:					// 急速
			
			ac = new Shake(battleScene, new Rapidly(), initiator);
			break;
		case 1016:			// 力量盾
			
			ac = new Shake(battleScene, new PowerSheild(), initiator);
			break;
		case 1017:						// 冰冻
			
			ac = new Shake(battleScene, new Ice(), initiator);
			break;
		case 1018:					// 诅咒
			
			ac = new Shake(battleScene, new Curse(), initiator);
			break;
		case 1019:				// 定时炸弹
			
			ac = new Shake(battleScene, new TimingBomb(), initiator);
			break;
		case 1020:					// 复活
			
			// Revive, and several shield, drain and strike skills below, use ShortStandby instead
			// of Shake.
			ac = new ShortStandby(battleScene, new Revive(), initiator);
			break;
		case 1021:				// 电击
			
			ac = new Shake(battleScene, new Lightning(), initiator);
			break;
		case 1022:				// 烈火盾
			
			ac = new ShortStandby(battleScene, new FireSheild(), initiator);
			break;
		case 1023:				// 去污术
			
			ac = new ShortStandby(battleScene, new Decontamina(), initiator);
			break;
		case 1024:			// 吸血
			
			ac = new ShortStandby(battleScene, new BloodDrawing(), initiator);
			break;
		case 1025:					// 斩杀
			
			ac = new ShortStandby(battleScene, new Thump(), initiator);
			break;
		case 1026:			// 无敌
			
			ac = new Shake(battleScene, new Invincibility(), initiator);
			break;
		case 1027:					// 蛛网
			
			ac = new Shake(battleScene, new Cobweb(), initiator);
			break;
		case 1029:				// 推打初移
			
			ac = new Shake(battleScene, new PushHit(), initiator);
			break;
		case 1030:					// 治疗
			
			// Cure, Brutal and SpeedUp use the 4-frame Breakout, which adds a growing
			// half-transparent copy of the head.
			ac = new Breakout(battleScene, new Cure(), initiator);
			break;
		case 1031:					// 残暴
			
			ac = new Breakout(battleScene, new Brutal(), initiator);
			break;
		case 1032:				// 魔炎
			
			ac = new ShortStandby(battleScene, new ManaDrawing(), initiator);
			break;
		case 1033:					// 炸弹
			
			ac = new Shake(battleScene, new Bomb(), initiator);
			break;
		case 1034:				// 速度提升
			
			ac = new Breakout(battleScene, new SpeedUp(), initiator);
			break;
		case 1035:					// 酒
			
			ac = new Shake(battleScene, new Wine(), initiator);
			break;
		case 1037:				// 吸血鬼
			
			ac = new ShortStandby(battleScene, new Hemophagia(), initiator);
			break;
		case 1038:					// 重击
			
			ac = new ShortStandby(battleScene, new Rebound(), initiator);
			break;
		case 1039:			// 血液沸腾
			
			ac = new ShortStandby(battleScene, new BloodBoiling(), initiator);
			break;
		case 1040:		// 主动盾
			
			ac = new ShortStandby(battleScene, new InitiativeSheild(), initiator);
			break;
		default:
			
			// Any unmatched id, including -1 and ids of 2000 and above, ends up as a Standby with
			// no skill.
			ac = new Standby(battleScene, new StayWithNoSkill(initiatorPosition), initiator);	// 默认为待命状态
		}
		
		// 为动作加入音效文件
		if (actionTypeId > 1000 && actionTypeId < 2000) {	// 技能ID区段
			
			// The sound key is the id within its thousand, for example 1017 gives 17; a null
			// result leaves any sound already set on the skill unchanged.
			String soundFile = BattleSoundLoader.getSkillSoundFile(actionTypeId%1000);
			if (soundFile != null) {
				ac.skill.setEffectSound(soundFile);
			}
		}
		
		// The switch has a default, so the result is never null.
		return ac;
	}
}
