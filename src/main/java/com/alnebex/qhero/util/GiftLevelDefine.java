/*
 * Caches the level gift table from config/gift/levelGift.xml and returns the row whose Id matches
 * a number. The first getSkillInfo call parses the file into the static list and sets inited;
 * later calls only scan the list, all under the class lock. Each row carries its level and nine
 * reward-related attributes as raw strings, read from a Key element.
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

public class GiftLevelDefine {
	private String id;
	private String gold;
	private String petStone;
	private String skillScroll;
	private String level;
	private String updateScroll;
	private String RMB;
	private String reStone;
	private String stone;

	private static boolean inited = false;
	/**
	 * Built once by domXmlParse; every later lookup reads this same list.
	 */
	private static ArrayList<GiftLevelDefine> list;

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	private static void domXmlParse() {
		InputStream inputStream = MyLogic.getInstance().getInputStream("config/gift/levelGift.xml");
		// Created before parsing, so after a caught error it keeps the rows read up to that point.
		list = new ArrayList<GiftLevelDefine>();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document dt = db.parse(inputStream);
			Element element = dt.getDocumentElement();
			NodeList itemLst = element.getElementsByTagName("Key");
			GiftLevelDefine skills = null;
			for (int i = 0; i < itemLst.getLength(); i++) {
				skills = new GiftLevelDefine();
				Element eElement = (Element) itemLst.item(i);
				// Every attribute, including level and the reward counts, is copied as raw text;
				// callers convert them as needed.
				skills.setId(eElement.getAttribute("Id"));
				skills.setLevel(eElement.getAttribute("level"));
				skills.setGold(eElement.getAttribute("gold"));
				skills.setPetStone(eElement.getAttribute("petStone"));
				skills.setSkillScroll(eElement.getAttribute("skillScroll"));
				skills.setUpdateScroll(eElement.getAttribute("updateScroll"));
				skills.setRMB(eElement.getAttribute("RMB"));
				skills.setReStone(eElement.getAttribute("reStone"));
				skills.setStone(eElement.getAttribute("stone"));

				list.add(skills);
			}

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the stream on every path.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static synchronized GiftLevelDefine getSkillInfo(int id) {
		if (inited == false) {
			domXmlParse();
			inited = true;
		}

		// Example: id 30 is turned into "30" and compared with each Id string. The first equal row
		// is returned, or null if none matches.
		String petType = String.valueOf(id);
		for (GiftLevelDefine skill : list) {
			if (skill.id.equals(petType)) {
				return skill;
			}
		}
		return null;
	}

	public String getStone() {
		return stone;
	}

	public void setStone(String stone) {
		this.stone = stone;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getPetStone() {
		return petStone;
	}

	public void setPetStone(String petStone) {
		this.petStone = petStone;
	}

	public String getSkillScroll() {
		return skillScroll;
	}

	public void setSkillScroll(String skillScroll) {
		this.skillScroll = skillScroll;
	}

	public String getUpdateScroll() {
		return updateScroll;
	}

	public void setUpdateScroll(String updateScroll) {
		this.updateScroll = updateScroll;
	}

	public String getRMB() {
		return RMB;
	}

	public void setRMB(String rMB) {
		RMB = rMB;
	}

	public String getReStone() {
		return reStone;
	}

	public void setReStone(String reStone) {
		this.reStone = reStone;
	}

}
