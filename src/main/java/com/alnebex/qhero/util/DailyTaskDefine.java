/*
 * Loads daily task definitions from config/DailyTask.xml into a static list on first request and
 * looks them up by numeric id. getDailyMission runs domXmlParse once, guarded by the inited flag,
 * then scans the list in order. Each entry keeps every attribute of its Key element as raw text,
 * with no conversion to numbers. Because the lookup is static and synchronized, the one-time parse
 * and later reads hold the class lock and do not overlap.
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

public class DailyTaskDefine {
	private String	ID;
	private String	StarRate	;
	private String	Action	;
	private String	Count	;
	private String	Experience	;
	private String	Gold	;
	private String	Name	;
	private String	Describe;
	private static boolean	inited	= false;
	/**
	 * Shared by all lookups; domXmlParse builds it and lookups only read it afterwards.
	 */
	private static ArrayList<DailyTaskDefine> list;

	private static void domXmlParse(MyLogic logic) {
		InputStream inputStream = logic.getInputStream("config/DailyTask.xml");
		// The list is created before parsing starts, so after a caught parse error it still exists
		// and holds the entries added before the failure.
		list = new ArrayList<DailyTaskDefine>();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document dt = db.parse(inputStream);
			Element element = dt.getDocumentElement();
			// Collects every Key element under the root, at any depth, in document order.
			NodeList itemLst = element.getElementsByTagName("Key");
			for (int i = 0; i < itemLst.getLength(); i++) {
				DailyTaskDefine dailyMission = new DailyTaskDefine();
				Element eElement = (Element) itemLst.item(i);
				dailyMission.setID(eElement.getAttribute("ID"));
				dailyMission.setStarRate(eElement.getAttribute("StarRate"));
				dailyMission.setAction(eElement.getAttribute("Action"));
				dailyMission.setCount(eElement.getAttribute("Count"));
				dailyMission.setExperience(eElement.getAttribute("Experience"));
				dailyMission.setGold(eElement.getAttribute("Gold"));
				dailyMission.setName(eElement.getAttribute("Name"));
				dailyMission.setDescribe(eElement.getAttribute("Describe"));
				list.add(dailyMission);
			}

		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		} catch (SAXException e2) {
			e2.printStackTrace();
		} catch (IOException e3) {
			e3.printStackTrace();
		} finally {
			// The stream is closed on every path, including after a caught parse error.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e4) {
					e4.printStackTrace();
				}
			}
		}
	}

	public static synchronized DailyTaskDefine getDailyMission(MyLogic logic, int id) {
		// The id is compared as text, so 7 matches ID="7" but not ID="07".
		String missionId = String.valueOf(id);
		if (inited == false) {
			domXmlParse(logic);
			inited = true;
		}
		// Linear scan in file order: with repeated IDs the first entry wins, and null is returned
		// when nothing matches.
		for (DailyTaskDefine dailyMission : list) {
			if (dailyMission.ID.equals(missionId)) {
				return dailyMission;
			}
		}
		return null;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getStarRate() {
		return StarRate;
	}

	public void setStarRate(String starRate) {
		StarRate = starRate;
	}

	public String getAction() {
		return Action;
	}

	public void setAction(String action) {
		Action = action;
	}

	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}

	public String getExperience() {
		return Experience;
	}

	public void setExperience(String experience) {
		Experience = experience;
	}

	public String getGold() {
		return Gold;
	}

	public void setGold(String gold) {
		Gold = gold;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getDescribe() {
		return Describe;
	}

	public void setDescribe(String describe) {
		Describe = describe;
	}
}
