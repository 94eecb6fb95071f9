/*
 * Caches the rank gift table from config/gift/rankGift.xml and looks up a row by numeric id.
 * getSkillInfo parses the file on its first call and flips inited, then answers each call by a
 * linear scan of the static list, holding the class lock throughout. Each row stores its Id,
 * needGift and petNumber attributes as text.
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

public class GiftRankDefine {
	private String id;
	private String needGift;
	private String petNumber;

	private static boolean inited = false;
	/**
	 * Shared, lazily built list of every Key row from the file.
	 */
	private static ArrayList<GiftRankDefine> list;

	private static void domXmlParse() {
		InputStream inputStream = MyLogic.getInstance().getInputStream("config/gift/rankGift.xml");
		list = new ArrayList<GiftRankDefine>();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document dt = db.parse(inputStream);
			Element element = dt.getDocumentElement();
			// All Key elements at any depth, in document order, which is the order the lookup
			// scans.
			NodeList itemLst = element.getElementsByTagName("Key");
			GiftRankDefine skills = null;
			for (int i = 0; i < itemLst.getLength(); i++) {
				skills = new GiftRankDefine();
				Element eElement = (Element) itemLst.item(i);
				// The lookup compares only this Id value.
				skills.setId(eElement.getAttribute("Id"));
				skills.setNeedGift(eElement.getAttribute("needGift"));
				skills.setPetNumber(eElement.getAttribute("petNumber"));
				list.add(skills);
			}

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed whether parsing succeeded or threw.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static synchronized GiftRankDefine getSkillInfo(int id) {
		if (inited == false) {
			domXmlParse();
			inited = true;
		}

		// Example: id 4 is matched as "4", so a row written as Id="04" would not be found and null
		// is returned.
		String petType = String.valueOf(id);
		for (GiftRankDefine skill : list) {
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

	public String getNeedGift() {
		return needGift;
	}

	public void setNeedGift(String needGift) {
		this.needGift = needGift;
	}

	public String getPetNumber() {
		return petNumber;
	}

	public void setPetNumber(String petNumber) {
		this.petNumber = petNumber;
	}
}
