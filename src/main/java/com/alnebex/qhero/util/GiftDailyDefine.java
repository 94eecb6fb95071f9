/*
 * Caches the daily gift table from config/gift/dailyGift.xml and returns the row for a given id.
 * The first getSkillInfo call parses the file into a static list and sets inited, so later calls
 * only scan that list. Both steps run under the class lock. Each row holds its gold, petStone and
 * skillScroll attributes as unparsed text.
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

public class GiftDailyDefine {
	private String id;
	private String gold;
	private String petStone;
	private String skillScroll;

	private static boolean inited = false;
	/**
	 * Filled by domXmlParse and shared by every caller of getSkillInfo.
	 */
	private static ArrayList<GiftDailyDefine> list;

	private static void domXmlParse() {
		InputStream inputStream = MyLogic.getInstance().getInputStream("config/gift/dailyGift.xml");
		list = new ArrayList<GiftDailyDefine>();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document dt = db.parse(inputStream);
			Element element = dt.getDocumentElement();
			NodeList itemLst = element.getElementsByTagName("Key");
			// A new object is created for each Key element; the variable only holds the newest
			// one.
			GiftDailyDefine skills = null;
			for (int i = 0; i < itemLst.getLength(); i++) {
				skills = new GiftDailyDefine();
				Element eElement = (Element) itemLst.item(i);
				// The attribute is read under the name Id, and it is the only field the lookup
				// compares.
				skills.setId(eElement.getAttribute("Id"));
				skills.setGold(eElement.getAttribute("gold"));
				skills.setPetStone(eElement.getAttribute("petStone"));
				skills.setSkillScroll(eElement.getAttribute("skillScroll"));
				list.add(skills);
			}

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the stream on every path, including after a caught error.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static synchronized GiftDailyDefine getSkillInfo(int id) {
		if (inited == false) {
			domXmlParse();
			inited = true;
		}

		// Example: id 12 becomes "12" and matches Id="12". The first match in file order is
		// returned, or null when no row matches.
		String petType = String.valueOf(id);
		for (GiftDailyDefine skill : list) {
			if (skill.id.equals(petType)) {
				return skill;
			}
		}
		return null;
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

}
