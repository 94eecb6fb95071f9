/*
 * Holds one pet's base and detailed combat stats, and builds the full pet table from
 * config/Pet.xml. domXmlParse opens the file through MyLogic and parses it with DOM. It turns each
 * "Key" element into one instance by reading its attributes, and returns the instances in document
 * order. The stream is closed in a finally block, and the rest of the class is plain accessors.
 */
package com.alnebex.qhero.util;

import com.alnebex.qhero.MyLogic;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PetBeanInfo {
	private int petId; // 编号
	private String petName; // 名字
	private int petAvatar; // 头像
	private int petType; // 类型
	private int petStar; // 星级
	// 基础属性
	private int petHp;// 血量
	private int petSp; // 法力
	private int petMinAtk; // 最小物理攻击
	private int petMaxAtk; // 最大物理攻击
	private int petSpeed; // 速度
	// 精细属性
	private int petDefence; // 物理防御
	private int petBreak; // 破甲
	private int petHitrate; // 命中
	private int petDodge; // 闪避
	private int petCrit; // 暴击
	private int petTenacity; // 韧性

	/**
	 * Each call opens and parses the file again and returns a new list, so callers that need the
	 * table repeatedly should keep the result.
	 */
	public static ArrayList<PetBeanInfo> domXmlParse() {
		ArrayList<PetBeanInfo> list = new ArrayList<PetBeanInfo>();
		MyLogic logic = MyLogic.getInstance();
		InputStream is = logic.getInputStream("config/Pet.xml");
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(is);
			Element root = document.getDocumentElement();
			// getElementsByTagName matches Key elements at any depth below the root, in document
			// order, so the list order follows the file.
			NodeList items = root.getElementsByTagName("Key");
			for (int i = 0; i < items.getLength(); i++) {
				PetBeanInfo petBeanInfo = new PetBeanInfo();
				Element personNode = (Element) items.item(i);
				// A missing or non-numeric numeric attribute makes Integer.parseInt throw
				// NumberFormatException. None of the catch clauses below handle it, so the call
				// ends with that exception and no list is returned.
				petBeanInfo.setPetId(Integer.parseInt(personNode
						.getAttribute("Id")));
				// The name is stored as read, with no trimming or checks.
				petBeanInfo.setPetName(personNode.getAttribute("Name"));
				petBeanInfo.setPetAvatar(Integer.parseInt(personNode
						.getAttribute("Avatar")));
				petBeanInfo.setPetType(Integer.parseInt(personNode
						.getAttribute("Type")));
				petBeanInfo.setPetStar(Integer.parseInt(personNode
						.getAttribute("Star")));

				petBeanInfo.setPetHp(Integer.parseInt(personNode
						.getAttribute("Hp")));
				petBeanInfo.setPetSp(Integer.parseInt(personNode
						.getAttribute("Sp")));
				petBeanInfo.setPetMinAtk(Integer.parseInt(personNode
						.getAttribute("MinAtk")));
				petBeanInfo.setPetMaxAtk(Integer.parseInt(personNode
						.getAttribute("MaxAtk")));
				petBeanInfo.setPetSpeed(Integer.parseInt(personNode
						.getAttribute("Speed")));

				petBeanInfo.setPetDefence(Integer.parseInt(personNode
						.getAttribute("Defence")));
				petBeanInfo.setPetBreak(Integer.parseInt(personNode
						.getAttribute("Break")));
				// The XML attribute is named "Hit" and not "Hitrate", so renaming either side
				// breaks the mapping.
				petBeanInfo.setPetHitrate(Integer.parseInt(personNode
						.getAttribute("Hit")));
				petBeanInfo.setPetDodge(Integer.parseInt(personNode
						.getAttribute("Dodge")));
				petBeanInfo.setPetCrit(Integer.parseInt(personNode
						.getAttribute("Crit")));
				petBeanInfo.setPetTenacity(Integer.parseInt(personNode
						.getAttribute("Tenacity")));
				// Each element produces one entry, so duplicate Ids in the file produce duplicate
				// entries.
				list.add(petBeanInfo);
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} finally {
			// Closing happens in finally, so the stream is released whether parsing succeeds,
			// fails or throws out of the method.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	public int getPetId() {
		return petId;
	}

	public void setPetId(int petId) {
		this.petId = petId;
	}

	public String getPetName() {
		return petName;
	}

	public void setPetName(String petName) {
		this.petName = petName;
	}

	public int getPetAvatar() {
		return petAvatar;
	}

	public void setPetAvatar(int petAvatar) {
		this.petAvatar = petAvatar;
	}

	public int getPetType() {
		return petType;
	}

	public void setPetType(int petType) {
		this.petType = petType;
	}

	public int getPetStar() {
		return petStar;
	}

	public void setPetStar(int petStar) {
		this.petStar = petStar;
	}

	public int getPetHp() {
		return petHp;
	}

	public void setPetHp(int petHp) {
		this.petHp = petHp;
	}

	public int getPetSp() {
		return petSp;
	}

	public void setPetSp(int petSp) {
		this.petSp = petSp;
	}

	public int getPetMinAtk() {
		return petMinAtk;
	}

	public void setPetMinAtk(int petMinAtk) {
		this.petMinAtk = petMinAtk;
	}

	public int getPetMaxAtk() {
		return petMaxAtk;
	}

	public void setPetMaxAtk(int petMaxAtk) {
		this.petMaxAtk = petMaxAtk;
	}

	public int getPetSpeed() {
		return petSpeed;
	}

	public void setPetSpeed(int petSpeed) {
		this.petSpeed = petSpeed;
	}

	public int getPetDefence() {
		return petDefence;
	}

	public void setPetDefence(int petDefence) {
		this.petDefence = petDefence;
	}

	public int getPetBreak() {
		return petBreak;
	}

	public void setPetBreak(int petBreak) {
		this.petBreak = petBreak;
	}

	public int getPetHitrate() {
		return petHitrate;
	}

	public void setPetHitrate(int petHitrate) {
		this.petHitrate = petHitrate;
	}

	public int getPetDodge() {
		return petDodge;
	}

	public void setPetDodge(int petDodge) {
		this.petDodge = petDodge;
	}

	public int getPetCrit() {
		return petCrit;
	}

	public void setPetCrit(int petCrit) {
		this.petCrit = petCrit;
	}

	/**
	 * Accessors store and return values unchanged, with no range checks, so they hold whatever the
	 * parser or a caller put there.
	 */
	public int getPetTenacity() {
		return petTenacity;
	}

	public void setPetTenacity(int petTenacity) {
		this.petTenacity = petTenacity;
	}
}
