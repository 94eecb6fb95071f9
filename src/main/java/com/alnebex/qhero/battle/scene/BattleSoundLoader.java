/*
 * Maps skill ids and character jobs to sound file paths and preloads them through MyLogic. Skill
 * sounds come from an array indexed by skill id, buff sounds from a map keyed by skill id, and hit
 * sounds from a switch on job. loadAllBattleSounds loads every path the three getters can return.
 */
package com.alnebex.qhero.battle.scene;

import com.alnebex.qhero.MyLogic;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BattleSoundLoader {
	
	private static final String NO_SOUND = "";
	//每个技能都对应一个音效（序号等于技能id值），没有音效填NO_SOUND
	private static final String[] SKILL_SOUNDS = {
		NO_SOUND,
		"01_sanweizhenhuo.ogg",	//三味真火
		"02_neilikujie.ogg",		//内力枯竭
		"03_yiyahuanya.ogg",		//一呀唤鸭
		"04_baguadun.ogg",			//八卦盾
		"05_wenshen.ogg",			//瘟神		
		"06_shanyueyiyin.ogg",		//山月一引		//6
		NO_SOUND,
		"08_bawanghou.ogg",		//霸王吼			//8
		"09_shuairuoshu.ogg",		//衰弱术
		"10_hanbingneili.ogg",	//寒冰内力		//10
		"11_pofuchenzhou.ogg",		//破釜沉舟
		"12_jiansu.ogg",			//减速
		"13_laojunsuo.ogg",		//老君锁		//13 
		"14_wudushu.ogg",			//五毒术
		"15_huanyinglianji.ogg",	//幻影连击
		"16_zhenqidun.ogg",			//真气盾		//16
		"17_xuanbingfengyin.ogg",	//玄冰封印		
		"18_huangshenyiyin.ogg",	//荒神遗引		//18
		"19_shikongbengsui.ogg",	//时空崩碎		
		"20_lunhuishu.ogg",			//轮回术		//20
		"21_leiyindianlong.ogg",	//雷引点龙		
		"22_jiulonghuodun.ogg",		//九龙蚀盾		
		"23_jinghua.ogg",			//禁华			//23
		NO_SOUND,
		"25_junfuzhongji.ogg",	//军符重击			//25
		"26_jueduifangyu.ogg",		//绝对防御
		"27_tianluodiwang.ogg",		//天罗地网		
		NO_SOUND,
		"29_lieyanxiongzhan.ogg",	//烈炎雄战		
		"30_zhiliaoshu.ogg",		//治疗术			//30
		"31_yuezhanyueyong.ogg",	//越战愈勇		
		NO_SOUND,
		"33_dahaobaozhu.ogg",		//大耗爆竹		//33
		"34_shensu.ogg",			//神速
		"35_nverhong.ogg",			//女儿红		//35
		NO_SOUND,
		"37_xixuezhan.ogg",			//吸血戎机		//37
		"38_yihuajiemu.ogg",		//移花接木		//38
		"39_shouxuefeiteng.ogg",	//噬血飞腾		//39
		"40_yishoudaigong.ogg",		//移兽待功		//40
	};
	
	//将技能id对应的buff音效归集在hashmap
	private static final HashMap<Integer, String> buffSoundMap = new HashMap<Integer, String>();
	static {
		buffSoundMap.put(1, "1_buff_zhuoshao.ogg");
		buffSoundMap.put(22, "1_buff_zhuoshao.ogg");
		buffSoundMap.put(38, "2_buff_fanshechufa.ogg");
		buffSoundMap.put(14, "4_buff_zhongdu.ogg");
		buffSoundMap.put(16, "5_buff_zhenqidun.ogg");
		buffSoundMap.put(17, "7_BUFF_bingposui.ogg");
		buffSoundMap.put(18, "8_buff_zuzhoufazuo.ogg");
		buffSoundMap.put(19, "9_buff_shikongbengsui.ogg");
		buffSoundMap.put(40, "11_buff_yishoudaigong.ogg");
		buffSoundMap.put(33, "13_buff_dahaobaozhu.ogg");
	}
	
	/** 读入所有战斗相关音效 */
	public static final void loadAllBattleSounds(){
		// Entries equal to NO_SOUND are skipped, so skill ids without a sound load nothing.
		for(String soundFile : SKILL_SOUNDS)
			if(!soundFile.equals(NO_SOUND))
				MyLogic.getInstance().loadSound("sound/skill/" + soundFile);
		
		// Ids 1 and 22 share one buff file, so that path is passed to loadSound twice.
		for(Iterator<Map.Entry<Integer, String>> iter = buffSoundMap.entrySet().iterator(); iter.hasNext();){
			Map.Entry<Integer, String> entry = iter.next();
			MyLogic.getInstance().loadSound("sound/buff/" + entry.getValue());
		}
		
		MyLogic.getInstance().loadSound("sound/att/hit_1.ogg");
		MyLogic.getInstance().loadSound("sound/att/hit_2.ogg");
		MyLogic.getInstance().loadSound("sound/att/hit_3.ogg");
	}
	
	public static final String getSkillSoundFile(int skillId){
		// The array index is the skill id, so an id outside 0 to 40 throws
		// ArrayIndexOutOfBoundsException; for example, id 7 holds NO_SOUND and returns null, while
		// id 8 returns sound/skill/08_bawanghou.ogg.
		return SKILL_SOUNDS[skillId] == NO_SOUND ? null : "sound/skill/" + SKILL_SOUNDS[skillId];
	}
	
	public static final String getSkillBuffSoundFile(int skillId){
		String name = buffSoundMap.get(skillId);
		// Ids absent from the map, such as 2, return null; ids 1 and 22 return the same path.
		return (name == null || name == NO_SOUND) ? null : "sound/buff/" + name;
	}
	
	public static final String getAttackSoundFile(int job){
		String soundFile;
		// Job 0 uses hit_3, jobs 5 to 8, 11 and 12 use hit_1, and every other job, negative values
		// included, falls through to hit_2.
		switch (job) {
		case 0:
			soundFile = "sound/att/hit_3.ogg";
			break;
		case 5:
		case 6:
		case 7:
		case 8:
		case 11:
		case 12:
			soundFile = "sound/att/hit_1.ogg";
			break;

		default:
			soundFile = "sound/att/hit_2.ogg";
			break;
		}
		return soundFile;
	}

}
