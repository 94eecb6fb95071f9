/*
 * Decodes a battle result message into one object: the battle id, the ids of both sides, a win
 * flag, experience, score, gold, and the dropped equipment kept as four parallel arrays. The
 * static parse reads fields in a fixed order, and each get call takes the next value. Reordering
 * any read therefore shifts every later field.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

public class BattleResultBean {

    private long battleId;
    private int attackerId;
    private int denfenserId;
    private int result; // 0:败 1:胜
    
    private int exp;
    private int score;

    private int gold;
    
    private int equipCount;
    private int[] equipLv;
    private int[] equipPos;
    private int[] equipColor;
    private String[] equipName;

    public static final BattleResultBean parse(NetPackage netPackage) {
        BattleResultBean bean = new BattleResultBean();
        // The first int is read only to move past it. Its value is not kept, and the battle id is
        // read right after it.
        netPackage.getInt();
        bean.battleId = netPackage.getLong();
        bean.attackerId = netPackage.getInt();
        bean.denfenserId = netPackage.getInt();
        bean.result = netPackage.getByte();
        bean.exp = netPackage.getShort();
        bean.score = netPackage.getShort();
        bean.gold = netPackage.getShort();
        bean.equipCount = netPackage.getByte();
        // All four equip arrays have length equipCount and share index i, so equipLv[2],
        // equipPos[2], equipColor[2] and equipName[2] describe the same item. With a count of 0
        // the arrays are empty, not null.
        bean.equipLv = new int[bean.equipCount];
        bean.equipPos = new int[bean.equipCount];
        bean.equipColor = new int[bean.equipCount];
        bean.equipName = new String[bean.equipCount];
        for(int i=0; i<bean.equipCount; i++) {
            bean.equipLv[i] = netPackage.getByte();
            bean.equipPos[i] = netPackage.getByte();
            bean.equipColor[i] = netPackage.getByte();
            bean.equipName[i] = new String(netPackage.getBytes()).trim();
        }
        return bean;
    }

    public long getBattleId() {
        return battleId;
    }

    public void setBattleId(long battleId) {
        this.battleId = battleId;
    }

    public int getAttackerId() {
        return attackerId;
    }

    public void setAttackerId(int attackerId) {
        this.attackerId = attackerId;
    }

    public int getDenfenserId() {
        return denfenserId;
    }

    public void setDenfenserId(int denfenserId) {
        this.denfenserId = denfenserId;
    }

    /**
     * True only when result is exactly 1; 0 or any other value gives false. isWin below returns
     * the same answer.
     */
    public boolean isResultWin() {
        if(result == 1){
        	return true;
        }
        return false;
    }
    
    /**
     * Stores 1 for a win and 0 otherwise, which are the only two cases that isResultWin and isWin
     * tell apart.
     */
    public void setResult(boolean isWin) {
        this.result = isWin ? 1 : 0;
    }
    
    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getEquipCount() {
        return equipCount;
    }

    /**
     * Returns the array held by this object itself, so writes through it change the bean.
     */
    public int[] getEquipLv() {
        return equipLv;
    }

    public String[] getEquipName() {
        return equipName;
    }
    
    public int[] getEquipPos() {
        return equipPos;
    }
    
    public int[] getEquipColor() {
        return equipColor;
    }

	public boolean isWin() {
		if (result == 1) {
			return true;
		}
		return false;
	}

	public int getScore() {
		return score;
	}
	
	public void setScore(int score) {
		this.score = score;
	}
}
