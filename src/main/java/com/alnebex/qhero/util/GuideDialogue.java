/*
 * Holds the ordered MissionText lines of one tutorial dialogue together with a type code, of which
 * two values are named as constants.
 */
package com.alnebex.qhero.util;

import java.util.ArrayList;

/**
 * @Description 这个是在教程中的对话文本类型
 */
public class GuideDialogue {
	private ArrayList<MissionText> textList = new ArrayList<MissionText>();
	private int dialogueType;
	
	public static final int CLICK_DIALOGUE = 4;
	public static final int ENTER_DIALOGUE = 5;
	
	
	public int getDialogueType() {
		return dialogueType;
	}
	public void setDialogueType(int dialogueType) {
		this.dialogueType = dialogueType;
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
		// Afterwards the list is null, so addText, getText and getSize throw NullPointerException;
		// clean must be the last call on the object.
		textList = null;
	}
}
