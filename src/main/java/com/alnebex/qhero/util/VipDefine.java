/*
 * Loads VIP level definitions from config/VIP.xml into a static list on the first lookup, then
 * returns the entry whose level matches a numeric VIP level. getVipDefine runs domXmlParse once,
 * guarded by inited. domXmlParse turns each "skill" element's attributes into a new instance
 * through its setters and keeps every value as a string, so callers must parse numbers themselves.
 * Parser, SAX and IO errors are printed rather than thrown, so the list can end up partial or
 * empty.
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

public class VipDefine {
	/**
	 * Every parsed definition in file order, shared by all callers; only domXmlParse assigns it.
	 */
	private static ArrayList<VipDefine> list;
	/**
	 * Set after the first parse and read only inside the synchronized getVipDefine, so the XML is
	 * read at most once per successful call.
	 */
	private static boolean inited=false;
	private String Lev;//vip级别
	private String NeedExp;//升到该级别需要经验
	private String IntensifyLev;//允许强化级别
	private String PackVolume;//背包容量
	private String BuyPvpTime;//可以额外购买的竞技场次数
	private String BuySpiritTime;//可以额外购买的体力任务次数
	private String BuyTowerTime;//可以额外购买的挑战寻仙次数
	private String MapExpPctAdd;//主线经验加成百分比
	private String TaskDailyCount;//任务奖励每天领取次数
	private String PetCount;//宠物数量
	private String PvpHonourWinAddPct;//竞技场胜利荣耀加成百分比
	private String PvpHonourLoseReducePct;//竞技场失败荣耀减少百分比
	private static void domXmlParse(MyLogic logic) {
		// 得到xml文件;
		InputStream s = logic.getInputStream("config/VIP.xml");
		// The list is created before parsing, so a caught failure leaves it empty or partly filled
		// rather than null, and the loop in getVipDefine still runs.
		list = new ArrayList<VipDefine>();
		// 创建实例
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder b;
		try {
			// 创建document
			b = factory.newDocumentBuilder();
			Document doc = b.parse(s);
			// 获取根元素
			Element root = doc.getDocumentElement();
			// Matches "skill" elements at any depth below the root, in document order; each
			// becomes one definition.
			NodeList itemstag = root.getElementsByTagName("skill");
			/*
			 * 添加vip定义
			 */
			for (int i = 0; i < itemstag.getLength(); i++) {
				VipDefine dw = new VipDefine();
				Element item = (Element) itemstag.item(i);
				// A DOM getAttribute on a missing attribute yields an empty string, not null, so
				// Lev is never null and the equals call in getVipDefine cannot throw on it.
				dw.setLev(item.getAttribute("Lev"));
				dw.setNeedExp(item.getAttribute("NeedExp"));
				dw.setIntensifyLev(item.getAttribute("IntensifyLev"));
				dw.setPackVolume(item.getAttribute("PackVolume"));
				dw.setBuyPvpTime(item.getAttribute("BuyPvpTime"));
				dw.setBuySpiritTime(item.getAttribute("BuySpiritTime"));
				dw.setBuyTowerTime(item.getAttribute("BuyTowerTime"));
				dw.setMapExpPctAdd(item.getAttribute("MapExpPctAdd"));
				dw.setTaskDailyCount(item.getAttribute("TaskDailyCount"));
				dw.setPetCount(item.getAttribute("PetCount"));
				dw.setPvpHonourWinAddPct(item.getAttribute("PvpHonourWinAddPct"));
				dw.setPvpHonourLoseReducePct(item.getAttribute("PvpHonourLoseReducePct"));
				// Entries with the same Lev are all kept, but a lookup only ever reaches the
				// first.
				list.add(dw);
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs whether or not parsing succeeded, so the stream is closed on every path that
			// opened it.
			if (s != null) {
				try {
					s.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * Compares the decimal text of vip with each Lev by exact string equality: vip 3 matches Lev
	 * "3" but not "03" or " 3". Synchronized so the first-call parse happens once and the list is
	 * never read while it is being built.
	 */
	public static synchronized VipDefine getVipDefine(MyLogic logic,int vip) {
		if(!inited){
			domXmlParse(logic);
			// Set even when domXmlParse caught an error, so a failed load is not retried.
			inited=true;
		}
		VipDefine vd=null;
		String vips = String.valueOf(vip);
		for(VipDefine sid : list) {
			if(sid.Lev.equals(vips)) {
				vd = sid;
				break;
			}
		}
		// Null when no entry has a matching level, including when the load failed.
		return vd;
	}

	public String getLev() {
		return Lev;
	}

	public void setLev(String lev) {
		Lev = lev;
	}

	public String getNeedExp() {
		return NeedExp;
	}

	public void setNeedExp(String needExp) {
		NeedExp = needExp;
	}

	public String getIntensifyLev() {
		return IntensifyLev;
	}

	public void setIntensifyLev(String intensifyLev) {
		IntensifyLev = intensifyLev;
	}

	public String getPackVolume() {
		return PackVolume;
	}

	public void setPackVolume(String packVolume) {
		PackVolume = packVolume;
	}

	public String getBuyPvpTime() {
		return BuyPvpTime;
	}

	public void setBuyPvpTime(String buyPvpTime) {
		BuyPvpTime = buyPvpTime;
	}

	public String getBuySpiritTime() {
		return BuySpiritTime;
	}

	public void setBuySpiritTime(String buySpiritTime) {
		BuySpiritTime = buySpiritTime;
	}

	public String getBuyTowerTime() {
		return BuyTowerTime;
	}

	public void setBuyTowerTime(String buyTowerTime) {
		BuyTowerTime = buyTowerTime;
	}

	public String getMapExpPctAdd() {
		return MapExpPctAdd;
	}

	public void setMapExpPctAdd(String mapExpPctAdd) {
		MapExpPctAdd = mapExpPctAdd;
	}

	public String getTaskDailyCount() {
		return TaskDailyCount;
	}

	public void setTaskDailyCount(String taskDailyCount) {
		TaskDailyCount = taskDailyCount;
	}

	public String getPetCount() {
		return PetCount;
	}

	public void setPetCount(String petCount) {
		PetCount = petCount;
	}

	public String getPvpHonourWinAddPct() {
		return PvpHonourWinAddPct;
	}

	public void setPvpHonourWinAddPct(String pvpHonourWinAddPct) {
		PvpHonourWinAddPct = pvpHonourWinAddPct;
	}

	public String getPvpHonourLoseReducePct() {
		return PvpHonourLoseReducePct;
	}

	public void setPvpHonourLoseReducePct(String pvpHonourLoseReducePct) {
		PvpHonourLoseReducePct = pvpHonourLoseReducePct;
	}

}
