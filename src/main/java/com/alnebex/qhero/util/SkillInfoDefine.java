package com.alnebex.qhero.util;

import com.alnebex.qhero.MyLogic;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * One skill row from config/Skill.xml, with one instance per Key element. All values are kept as
 * the raw attribute strings; an absent attribute reads as "", which hides that row in the skill
 * info panel.
 */
public class SkillInfoDefine {
	private String		Id;
	private String		Name;			// 技能名称
	private String		Hurt;			// 技能伤害
	private String		Desc;			// 技能效果
	private String		Time;			// 持续时间
	private String		Start;			// 发动时机
	private String		Probability;	// 发动机率
	private String		Sp;				// 气消耗
	private String		Limit;			// 技能限制
	private String		Specializes;	// 专精效果
	private String		Talent;			// 天赋效果
	/**
	 * Filled by the first lookup and never cleared.
	 */
	private static ArrayList<SkillInfoDefine>	list;
	/**
	 * Set to true after the first parse attempt whether or not it succeeded, so a failed read is
	 * never retried.
	 */
	private static boolean inited = false;

	private static void domXmlParse(MyLogic mylogic) {

		InputStream fis = mylogic.getInputStream("config/Skill.xml");
		list = new ArrayList<SkillInfoDefine>();

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;
		try {
			db = dbf.newDocumentBuilder();

			Document dc = db.parse(fis);
			Element rootEle = dc.getDocumentElement();
			NodeList itemList = rootEle.getElementsByTagName("Key");
			for (int i = 0; i < itemList.getLength(); i++) {
				SkillInfoDefine si = new SkillInfoDefine();
				Element e = (Element) itemList.item(i);
				si.Id = e.getAttribute("Id");
				si.Name = e.getAttribute("Name");
				si.Hurt = e.getAttribute("Hurt");
				si.Desc = e.getAttribute("Desc");
				si.Time = e.getAttribute("Time");
				si.Start = e.getAttribute("Start");
				si.Probability = e.getAttribute("Probability");
				si.Sp = e.getAttribute("Sp");
				si.Limit = e.getAttribute("Limit");
				si.Specializes = e.getAttribute("Specializes");
				si.Talent = e.getAttribute("Talent");
				list.add(si);
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Synchronized so the first parse runs once; mylogic is used only on that first call. The id
	 * is matched as text, and null is returned when no row matches.
	 */
	public synchronized static SkillInfoDefine getSkillInfo(MyLogic mylogic, int num) {
		if(!inited) {
			domXmlParse(mylogic);
			inited = true;
		}
		String Id = String.valueOf(num);
		Iterator<SkillInfoDefine> i = list.iterator();
		while (i.hasNext()) {
			SkillInfoDefine e = i.next();
			if (e.Id.equals(Id)) {
				return e;
			}
		}
		return null;
	}

	public String getName() {
		return Name;
	}

	public String getHurt() {
		return Hurt;
	}

	public String getDesc() {
		return Desc;
	}

	public String getTime() {
		return Time;
	}

	public String getStart() {
		return Start;
	}

	public String getProbability() {
		return Probability;
	}

	public String getSp() {
		return Sp;
	}

	public String getLimit() {
		return Limit;
	}

	public String getSpecializes() {
		return Specializes;
	}

	public String getTalent() {
		return Talent;
	}
}
