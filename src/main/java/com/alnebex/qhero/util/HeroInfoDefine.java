/*
 * Holds hero career definitions read from config/Career.xml, one object per Key element, with
 * every stat kept as the raw attribute string. The parsed objects live in a static list shared by
 * the class. The first getHeroInfo call fills that list through domXmlParse and sets the inited
 * flag. Every later call only searches the list for the entry whose Id matches the requested
 * number. The instance getters and setters are plain field access, and domXmlParse uses the
 * setters to fill each entry.
 */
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

public class HeroInfoDefine {
	/**
	 * Taken from the Key element's Id attribute and compared by getHeroInfo with the decimal text
	 * of the requested number.
	 */
	private String		Id;
	private String		Name;
	private String		zh;
	/**
	 * The v-prefixed values come from attributes with upper-case suffixes, such as vATK, vSPD and
	 * vDEF, and are stored unparsed.
	 */
	private String		vHP;
	private String		vSP;
	private String		vAtk;
	private String		vSpd;
	private String		vDef;
	private String		vCrit;
	private String		vDodge;
	private String		createPrice;
	/**
	 * Read from the ChangeJobPrice attribute, whose capitalisation differs from this field's name.
	 */
	private String		changeJobprice;
	/**
	 * Base values come from attributes such as BaseHp and BaseSp. A missing attribute leaves an
	 * empty string, not null.
	 */
	private String		baseHp;
	private String		baseSP;
	private String		baseMinAtk;
	private String		baseMaxAtk;
	private String		baseSpeed;
	private String		baseDefence;
	private String		baseCrit;
	private String		baseDodge;
	private String		baseBreak;
	private String		baseTenacity;
	private String		baseHit;
	private String		hpGrowup;
	private String		atkGrowUp;
	private String		speedGrowUp;
	/**
	 * Filled from the DefenceGrowUp attribute, even though the field and its accessors are spelled
	 * GrouUp.
	 */
	private String		defenceGrouUp;
	private String		breakGrowUp;
	private String		critGrowUp;
	private String		tenacityGrowUp;
	private String		Gift0;
	private String		Gift1;
	private String		Gift2;
	/**
	 * domXmlParse never sets Gift10 or Gift11, so parsed entries keep them null unless a caller
	 * sets them.
	 */
	private String		Gift10;
	private String		Gift11;
	/**
	 * Filled from the attributes spelled Skil10 and Skil11 in the XML.
	 */
	private String		skill10;
	private String		skill11;
	private String		Introduce;
	private String		HeadName;
	/**
	 * The shared table of all parsed careers. domXmlParse replaces it before parsing, so entries
	 * from an earlier parse are dropped.
	 */
	private static ArrayList<HeroInfoDefine>	list;
	/**
	 * Guards the one-time parse. It is read and written only inside the synchronized getHeroInfo.
	 */
	private static boolean inited = false;
	
	private static void domXmlParse(MyLogic mylogic) {

		// The stream comes from MyLogic, and the finally block below closes it.
		InputStream fis = mylogic.getInputStream("config/Career.xml");
		list = new ArrayList<HeroInfoDefine>();

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;
		try {
			db = dbf.newDocumentBuilder();

			Document dc = db.parse(fis);
			Element rootEle = dc.getDocumentElement();
			// getElementsByTagName matches Key elements at any depth, in document order, so nested
			// Keys are picked up as well.
			NodeList itemList = rootEle.getElementsByTagName("Key");
			for (int i = 0; i < itemList.getLength(); i++) {
				// Each Key becomes a new HeroInfoDefine that is appended to the list, so duplicate
				// Ids are all kept, and lookups return the first one.
				HeroInfoDefine hi = new HeroInfoDefine();
				Element e = (Element) itemList.item(i);
				hi.setId(e.getAttribute("Id"));
				hi.setHeadName(e.getAttribute("HeadName"));
				hi.setName(e.getAttribute("Name"));
				hi.setZh(e.getAttribute("Zh"));
				hi.setvHP(e.getAttribute("vHP"));
				hi.setvSP(e.getAttribute("vSP"));
				hi.setvAtk(e.getAttribute("vATK"));
				hi.setvSpd(e.getAttribute("vSPD"));
				hi.setvDef(e.getAttribute("vDEF"));
				hi.setvCrit(e.getAttribute("vCRIT"));
				hi.setvDodge(e.getAttribute("vDODGE"));
				hi.setCreatePrice(e.getAttribute("CreatePrice"));
				hi.setChangeJobprice(e.getAttribute("ChangeJobPrice"));
				hi.setBaseHp(e.getAttribute("BaseHp"));
				hi.setBaseSP(e.getAttribute("BaseSp"));
				hi.setBaseMinAtk(e.getAttribute("BaseMinAtk"));
				hi.setBaseMaxAtk(e.getAttribute("BaseMaxAtk"));
				hi.setBaseSpeed(e.getAttribute("BaseSpeed"));
				hi.setBaseDefence(e.getAttribute("BaseDefence"));
				hi.setBaseCrit(e.getAttribute("BaseCrit"));
				hi.setBaseDodge(e.getAttribute("BaseDodge"));
				hi.setBaseBreak(e.getAttribute("BaseBreak"));
				hi.setBaseTenacity(e.getAttribute("BaseTenacity"));
				hi.setBaseHit(e.getAttribute("BaseHit"));
				hi.setHpGrowup(e.getAttribute("HpGrowUp"));
				hi.setAtkGrowUp(e.getAttribute("AtkGrowUp"));
				hi.setSpeedGrowUp(e.getAttribute("SpeedGrowUp"));
				hi.setDefenceGrouUp(e.getAttribute("DefenceGrowUp"));
				hi.setBreakGrowUp(e.getAttribute("BreakGrowUp"));
				hi.setCritGrowUp(e.getAttribute("CritGrowUp"));
				hi.setTenacityGrowUp(e.getAttribute("TenacityGrowUp"));
				hi.setGift0(e.getAttribute("Gift0"));
				hi.setGift1(e.getAttribute("Gift1"));
				hi.setGift2(e.getAttribute("Gift2"));
				hi.setSkill10(e.getAttribute("Skil10"));
				hi.setSkill11(e.getAttribute("Skil11"));
				hi.setIntroduce(e.getAttribute("Introduce"));
				list.add(hi);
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
	 * Synchronized so that the parse runs once and no thread reads the list while it is being
	 * filled.
	 */
	public synchronized static HeroInfoDefine getHeroInfo(MyLogic mylogic, int num) {
		if(!inited) {
			domXmlParse(mylogic);
			// The flag is set even if the parse failed, so no retry happens, and later lookups
			// search whatever list was left.
			inited = true;
		}
		// For example, num 3 becomes "3", which matches Id="3" but not Id="03" or Id=" 3".
		String Id = String.valueOf(num);
		// A linear search, so each lookup costs time in proportion to the number of careers.
		Iterator<HeroInfoDefine> i = list.iterator();
		while (i.hasNext()) {
			HeroInfoDefine e = i.next();
			// e.Id is never null for parsed entries, because getAttribute returns an empty string
			// for a missing attribute.
			if (e.Id.equals(Id)) {
				return e;
			}
		}
		// Returned when no entry has the requested Id, so callers must check for null.
		return null;
	}
	/**
	 * The accessors below do no validation or conversion. Numeric stats are strings, and callers
	 * must parse them.
	 */
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getZh() {
		return zh;
	}
	public void setZh(String zh) {
		this.zh = zh;
	}
	public String getvHP() {
		return vHP;
	}
	public void setvHP(String vHP) {
		this.vHP = vHP;
	}
	public String getvSP() {
		return vSP;
	}
	public void setvSP(String vSP) {
		this.vSP = vSP;
	}
	public String getvAtk() {
		return vAtk;
	}
	public void setvAtk(String vAtk) {
		this.vAtk = vAtk;
	}
	public String getvSpd() {
		return vSpd;
	}
	public void setvSpd(String vSpd) {
		this.vSpd = vSpd;
	}
	public String getvDef() {
		return vDef;
	}
	public void setvDef(String vDef) {
		this.vDef = vDef;
	}
	public String getvCrit() {
		return vCrit;
	}
	public void setvCrit(String vCrit) {
		this.vCrit = vCrit;
	}
	public String getvDodge() {
		return vDodge;
	}
	public void setvDodge(String vDodge) {
		this.vDodge = vDodge;
	}
	public String getCreatePrice() {
		return createPrice;
	}
	public void setCreatePrice(String createPrice) {
		this.createPrice = createPrice;
	}
	public String getChangeJobprice() {
		return changeJobprice;
	}
	public void setChangeJobprice(String changeJobprice) {
		this.changeJobprice = changeJobprice;
	}
	public String getBaseHp() {
		return baseHp;
	}
	public void setBaseHp(String baseHp) {
		this.baseHp = baseHp;
	}
	public String getBaseSP() {
		return baseSP;
	}
	public void setBaseSP(String baseSP) {
		this.baseSP = baseSP;
	}
	public String getBaseMinAtk() {
		return baseMinAtk;
	}
	public void setBaseMinAtk(String baseMinAtk) {
		this.baseMinAtk = baseMinAtk;
	}
	public String getBaseMaxAtk() {
		return baseMaxAtk;
	}
	public void setBaseMaxAtk(String baseMaxAtk) {
		this.baseMaxAtk = baseMaxAtk;
	}
	public String getBaseSpeed() {
		return baseSpeed;
	}
	public void setBaseSpeed(String baseSpeed) {
		this.baseSpeed = baseSpeed;
	}
	public String getBaseDefence() {
		return baseDefence;
	}
	public void setBaseDefence(String baseDefence) {
		this.baseDefence = baseDefence;
	}
	public String getBaseCrit() {
		return baseCrit;
	}
	public void setBaseCrit(String baseCrit) {
		this.baseCrit = baseCrit;
	}
	public String getBaseDodge() {
		return baseDodge;
	}
	public void setBaseDodge(String baseDodge) {
		this.baseDodge = baseDodge;
	}
	public String getBaseBreak() {
		return baseBreak;
	}
	public void setBaseBreak(String baseBreak) {
		this.baseBreak = baseBreak;
	}
	public String getBaseTenacity() {
		return baseTenacity;
	}
	public void setBaseTenacity(String baseTenacity) {
		this.baseTenacity = baseTenacity;
	}
	public String getBaseHit() {
		return baseHit;
	}
	public void setBaseHit(String baseHit) {
		this.baseHit = baseHit;
	}
	public String getHpGrowup() {
		return hpGrowup;
	}
	public void setHpGrowup(String hpGrowup) {
		this.hpGrowup = hpGrowup;
	}
	public String getAtkGrowUp() {
		return atkGrowUp;
	}
	public void setAtkGrowUp(String atkGrowUp) {
		this.atkGrowUp = atkGrowUp;
	}
	public String getSpeedGrowUp() {
		return speedGrowUp;
	}
	public void setSpeedGrowUp(String speedGrowUp) {
		this.speedGrowUp = speedGrowUp;
	}
	public String getDefenceGrouUp() {
		return defenceGrouUp;
	}
	public void setDefenceGrouUp(String defenceGrouUp) {
		this.defenceGrouUp = defenceGrouUp;
	}
	public String getBreakGrowUp() {
		return breakGrowUp;
	}
	public void setBreakGrowUp(String breakGrowUp) {
		this.breakGrowUp = breakGrowUp;
	}
	public String getCritGrowUp() {
		return critGrowUp;
	}
	public void setCritGrowUp(String critGrowUp) {
		this.critGrowUp = critGrowUp;
	}
	public String getTenacityGrowUp() {
		return tenacityGrowUp;
	}
	public void setTenacityGrowUp(String tenacityGrowUp) {
		this.tenacityGrowUp = tenacityGrowUp;
	}
	public String getGift0() {
		return Gift0;
	}
	public void setGift0(String gift0) {
		Gift0 = gift0;
	}
	public String getGift1() {
		return Gift1;
	}
	public void setGift1(String gift1) {
		Gift1 = gift1;
	}
	public String getGift2() {
		return Gift2;
	}
	public void setGift2(String gift2) {
		Gift2 = gift2;
	}
	/**
	 * For entries built by domXmlParse this returns null, because the parser leaves the field
	 * unset.
	 */
	public String getGift10() {
		return Gift10;
	}
	public void setGift10(String gift10) {
		Gift10 = gift10;
	}
	public String getGift11() {
		return Gift11;
	}
	public void setGift11(String gift11) {
		Gift11 = gift11;
	}
	public String getSkill10() {
		return skill10;
	}
	public void setSkill10(String skill10) {
		this.skill10 = skill10;
	}
	public String getSkill11() {
		return skill11;
	}
	public void setSkill11(String skill11) {
		this.skill11 = skill11;
	}
	public String getIntroduce() {
		return Introduce;
	}
	public void setIntroduce(String introduce) {
		Introduce = introduce;
	}
	/**
	 * HeadName is read from the HeadName attribute of the same Key element.
	 */
	public String getHeadName() {
		return HeadName;
	}
	public void setHeadName(String headName) {
		HeadName = headName;
	}
}
