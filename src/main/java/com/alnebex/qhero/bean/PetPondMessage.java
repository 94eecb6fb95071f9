/*
 * Decodes a list of pet pool entries; parse reads exactly number entries, each a rarity byte
 * followed by an image int, with the count supplied by the caller rather than read from the
 * package.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

import java.util.Vector;

/**
 * 获取宠物池消息内容
 */
public class PetPondMessage {
	
	private int petRarity;
	private int petImage;
	
	
	/**
	 * A number of zero or less returns an empty vector and reads nothing from the package.
	 */
	public static Vector<PetPondMessage> parse(NetPackage netPackage,int number){
		Vector<PetPondMessage> biVector = new Vector<PetPondMessage>();
		for(int i=0;i<number;i++){
			PetPondMessage ppi = new PetPondMessage();
			ppi.setPetRarity(netPackage.getByte());
			ppi.setPetImage(netPackage.getInt());
			biVector.add(ppi);
		}
		return biVector;
	}


	public int getPetRarity() {
		return petRarity;
	}


	public void setPetRarity(int petRarity) {
		this.petRarity = petRarity;
	}


	public int getPetImage() {
		return petImage;
	}


	public void setPetImage(int petImage) {
		this.petImage = petImage;
	}

}
