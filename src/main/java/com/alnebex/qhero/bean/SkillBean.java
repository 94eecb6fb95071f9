/*
 * Mutable holder for one skill-bar slot: the skill type plus three separate flags, all starting at
 * 0 or false until callers fill them.
 */
package com.alnebex.qhero.bean;

/**
 * 技能栏中的一个技能
 */
public class SkillBean {

	private int type;         //技能类型 1~40
	private boolean enable;   //已学习
	private boolean mastery;  //已专精
	private boolean talent;   //天赋技能

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public boolean isMastery() {
		return mastery;
	}

	public void setMastery(boolean mastery) {
		this.mastery = mastery;
	}

	public boolean isTalent() {
		return talent;
	}

	public void setTalent(boolean talent) {
		this.talent = talent;
	}
}
