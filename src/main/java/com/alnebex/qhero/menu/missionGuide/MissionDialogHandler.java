/*
 * Callback that GuideLeadUI calls when a dialogue for states 0–2 ends.
 */
package com.alnebex.qhero.menu.missionGuide;

public interface MissionDialogHandler {
	public void dialogOver();
}
