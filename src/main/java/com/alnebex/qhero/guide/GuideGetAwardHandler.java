/*
 * Callback interface receiving the award info obtained through a guide.
 */
package com.alnebex.qhero.guide;

/**
 *@类名 新手指导获得奖励处理器
 */
public interface GuideGetAwardHandler {
	
	public void getGuideAward(AwardInfo getAwardInfo);
	
}
