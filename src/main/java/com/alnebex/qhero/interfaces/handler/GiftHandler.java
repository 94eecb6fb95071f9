/*
 * Callback for gift package data; giftupdate takes a package id from 0 to 4, matching the five
 * constants VIP through RANK.
 */
package com.alnebex.qhero.interfaces.handler;

/**
 * 礼包相应数据
 */
public interface GiftHandler {



	// 礼包 id  0-4
	 int VIP                 	= 0;
	 int DAILY                 	= 1;
	 int MILITARY           	= 2;
	 int LEVEL             		= 3;
	 int RANK            		= 4;
	
	
	/**
	 * 礼包相应数据
	 * @param change ：  0-4
	 */
	void giftupdate(int change);

}
