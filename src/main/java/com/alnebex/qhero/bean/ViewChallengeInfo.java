package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

/**
 * 竞技场挑战信息，由1009/4回包解析。前十项与1009/2(UpdateOpponent)的人物信息相同
 */
public class ViewChallengeInfo {

	private int scrollCount;     //刷新次数
	private int rank;            //排名
	private int winning;         //胜率
	private int challageNumber;  //剩余挑战次数
	private int gold;            //金卡状态
	private int silver;          //银卡状态
	private int copper;          //铜卡状态
	private int[] state = new int[12]; //12个对手的状态, 0:未击败

	/**
	 * Reads the 1009-4 reply: role id, scroll count, rank, integral, then army, winning,
	 * challenge count, the three card states and the 12 opponent states as bytes. Role id,
	 * integral and army are skipped.
	 */
	public static ViewChallengeInfo parse(NetPackage np) {
		ViewChallengeInfo vci = new ViewChallengeInfo();
		np.getInt();  //人物id
		vci.scrollCount = np.getInt();
		vci.rank = np.getInt();
		np.getInt();  //积分
		np.getByte(); //军牌
		vci.winning = np.getByte();
		vci.challageNumber = np.getByte();
		vci.gold = np.getByte();
		vci.silver = np.getByte();
		vci.copper = np.getByte();
		for (int i = 0; i < 12; i++) {
			vci.state[i] = np.getByte();
		}
		return vci;
	}

	public int getScrollCount() {
		return scrollCount;
	}

	public int getRank() {
		return rank;
	}

	public int getWinning() {
		return winning;
	}

	public int getChallageNumber() {
		return challageNumber;
	}

	public int getGold() {
		return gold;
	}

	public int getSilver() {
		return silver;
	}

	public int getCopper() {
		return copper;
	}

	public int getState1() {
		return state[0];
	}

	public int getState2() {
		return state[1];
	}

	public int getState3() {
		return state[2];
	}

	public int getState4() {
		return state[3];
	}

	public int getState5() {
		return state[4];
	}

	public int getState6() {
		return state[5];
	}

	public int getState7() {
		return state[6];
	}

	public int getState8() {
		return state[7];
	}

	public int getState9() {
		return state[8];
	}

	public int getState10() {
		return state[9];
	}

	public int getState11() {
		return state[10];
	}

	public int getState12() {
		return state[11];
	}
}
