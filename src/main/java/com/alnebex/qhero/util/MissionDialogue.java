/*
 * Holds one stage's dialogue: optional background music plus an ordered list of MissionText lines
 * read by index through getText and getSize.
 */
package com.alnebex.qhero.util;

import java.util.ArrayList;

/**
	 * 任务对白
	 * 
	 */
public class MissionDialogue {
	/**
	 * These run 1 to 4, whereas MissionDefine stores its four dialogues at list indexes 0 to 3.
	 */
	public static final int CLICK_DIALOGUE = 1, ENTER_DIALOGUE = 2,
			TOUCH_DIALOGUE = 3, WIN_DIALOGUE = 4;
	public MissionDialogue() {
	}
	/**对白类型*/
	private int dialogueType;
	/**背景音乐*/
	private String bgm;
	/**文本数组*/
	private ArrayList<MissionText> textList = new ArrayList<MissionText>();

	public int getDialogueType() {
		return dialogueType;
	}

	public void setDialogueType(int dialogueType) {
		this.dialogueType = dialogueType;
	}

	public String getBgm() {
		return bgm;
	}

	public void setBgm(String bgm) {
		this.bgm = bgm;
	}

	public void addText(MissionText text) {
		textList.add(text);
	}

	public MissionText getText(int i) {
		return textList.get(i);
	}

	public int getSize() {
		return textList.size();
	}
	
	public void clean() {
		textList.clone();
		textList = null;
	}
}
