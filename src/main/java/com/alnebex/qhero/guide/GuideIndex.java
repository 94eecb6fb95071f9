/*
 * Holds one entry of the guide index and keeps a static per-role cache of entries read from
 * config/guide/index.xml, grouped by their shower attribute. A menu fetches its list with
 * getSpecifiedGuideIndex, which matches on the menu's class name. It then passes that list to
 * checkGuideIndex, which starts at most one guide whose condition holds, using a shared
 * GuideLoader, and drops that entry from the cached list. initAllIndex must have run for the
 * current role before any lookup returns entries.
 */
package com.alnebex.qhero.guide;

import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.battle.ui.BattlePVEWin;
import com.alnebex.qhero.map.LevelingMapUi;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.arena.ArenaReport;
import com.alnebex.qhero.menu.detail.SkillMenu;
import com.alnebex.qhero.menu.general.MainMenu;
import com.alnebex.qhero.menu.pet.PetPondUI;
import com.alnebex.qhero.menu.smithy.EquipUpgradeMain;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 *@类名 引导索引
 */
public class GuideIndex {

	/**
	 * completeIds come from the result attribute and are passed along when the guide is loaded.
	 */
	private int id;
	private String shower;
	private String conditionType;
	private int conditionValue;
	private int[] completeIds;
	
	/**
	 * Shared loader used for every guide this class starts.
	 */
	private static GuideLoader guideLoader = new GuideLoader();
	/**
	 * Maps the shower attribute to guides not yet done, looked up by menu class name; null until
	 * initAllIndex runs.
	 */
	private static HashMap<String, ArrayList<GuideIndex>> indexMap;
	/**
	 * Role id the current map was built for.
	 */
	private static int curGuideRoleId = -999;
	private GuideIndex(int id, String shower, String conditionType, int conditionValue, int[] completeIds) {
		this.id = id;
		this.shower = shower;
		this.conditionType = conditionType;
		this.conditionValue = conditionValue;
		this.completeIds = completeIds;
	}

	public static synchronized void initAllIndex(){
		//当前登陆的人物已经不是进入上一个人物是下达的指导人物ID，清理之前索引的指导
		if(MyLogic.loginRoleId != curGuideRoleId){
			if(indexMap != null){
				indexMap.clear();
				indexMap = null;
			}
			curGuideRoleId = MyLogic.loginRoleId;
		}
		if(indexMap != null){
			//已经初始化，直接返回
			return;
		}
		// The map is assigned before parsing, so if parsing fails partway the entries read so far
		// remain and later calls return early without reading the file again.
		indexMap = new HashMap<String, ArrayList<GuideIndex>>();
		DocumentBuilderFactory dbf = null;
		DocumentBuilder db = null;
		Document doc = null;
		InputStream inputStream = null;
		try {
			dbf = DocumentBuilderFactory.newInstance();
			db = dbf.newDocumentBuilder();
			inputStream = MyLogic.getInstance().getFileLoader().getInputStream("config/guide/index.xml");
			doc = db.parse(inputStream);
			NodeList nodes = doc.getElementsByTagName("guide"); //找到所有子节点
			for (int i = 0; i < nodes.getLength(); i++) {
				// Guides already done are never put in the map.
				int id = Integer.parseInt(getNodeAttribute(nodes.item(i), "id"));
				if(MyLogic.getInstance().checkGuideIsDone(id)){
					//已经完成过指导的剧情,略过
					continue;
				}
				String shower = getNodeAttribute(nodes.item(i), "shower");
				// condition has the form type:value, e.g. curMap:3 gives type curMap and value 3;
				// conditionStr[1] is parsed for every type, so each condition needs a colon and an
				// integer. The shower, condition and result attributes must all exist, since a
				// missing one yields null and the split then throws.
				String[] conditionStr = getNodeAttribute(nodes.item(i), "condition").split(":");
				// result is a comma list of ids, e.g. 4,5 becomes {4, 5}.
				String[] idStr = getNodeAttribute(nodes.item(i), "result").split(",");
				int[] completeIds = new int[idStr.length];
				for (int j = 0; j < idStr.length; j++) {
					completeIds[j] = Integer.parseInt(idStr[j]);
				}
				GuideIndex guideIndex = new GuideIndex(id, shower, conditionStr[0], Integer.parseInt(conditionStr[1]), completeIds);
				ArrayList<GuideIndex> indexList = indexMap.get(guideIndex.shower);
				if(indexList == null){
					indexList = new ArrayList<GuideIndex>();
					indexMap.put(guideIndex.shower, indexList);
				}
				indexList.add(guideIndex);
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 获得特定UI的索引表
	 */
	public static ArrayList<GuideIndex> getSpecifiedGuideIndex(MenuBase menu){
		// Returns null before initialisation or when no guide names this menu's class; otherwise
		// it returns the cached list itself, so removals made by checkGuideIndex persist.
		if(indexMap == null){
			return null;
		}
		return indexMap.get(menu.getClass().getName());
	}
	
	/**
	 * Walks the list in file order and starts the first guide whose condition holds for this menu;
	 * a null list or hidden menu does nothing.
	 */
	public static void checkGuideIndex(MenuBase menu, ArrayList<GuideIndex> indexList){
		if (indexList == null || !menu.isVisable()) {
			return;
		}
		for (GuideIndex guideIndex : indexList) {
			// Completion is checked again here because a guide may have been finished after the
			// map was built.
			if(MyLogic.getInstance().getRoleInfo().checkGuideIsDone(guideIndex.id)){
				//已经完成的指导，略过
				continue;
			}
			// Type no starts the guide at once; curMap starts it once the role's current map is at
			// least the value; done starts it once the guide whose id is the value is finished.
			if (guideIndex.conditionType.equals("no")) {
				guideLoader.loadGuide(menu, guideIndex.id, guideIndex.completeIds);
				// Returning right after remove is required: continuing the for-each over the
				// modified list would throw ConcurrentModificationException.
				indexList.remove(guideIndex);
				return;
			} else if (guideIndex.conditionType.equals("curMap")) {
				int curMap = MyLogic.getInstance().getRoleInfo().getCurMap();
				if (curMap >= guideIndex.conditionValue) {
					guideLoader.loadGuide(menu, guideIndex.id, guideIndex.completeIds);
					indexList.remove(guideIndex);
					return;
				}
			} else if (guideIndex.conditionType.equals("done")) {
				if(MyLogic.getInstance().getRoleInfo().checkGuideIsDone(guideIndex.conditionValue)){
					guideLoader.loadGuide(menu, guideIndex.id, guideIndex.completeIds);
					indexList.remove(guideIndex);
					return;					
				}
			} else if (guideIndex.conditionType.equals("getpet")) {
				// The remaining types ignore the value and test a flag on one specific menu class;
				// on any other menu the entry is kept for a later check.
				if(menu instanceof PetPondUI && ((PetPondUI)menu).isGuideFinish()){
					guideLoader.loadGuide(menu, guideIndex.id, guideIndex.completeIds);
					indexList.remove(guideIndex);
					return;	
				}
			} else if (guideIndex.conditionType.equals("bedefeated")) {
				if(menu instanceof ArenaReport && ((ArenaReport)menu).isFaild()){
					guideLoader.loadGuide(menu, guideIndex.id, guideIndex.completeIds);
					indexList.remove(guideIndex);
					return;	
				}
			} else if (guideIndex.conditionType.equals("masterySkill")) {
				if(menu instanceof SkillMenu && ((SkillMenu)menu).hasAnyMaterySkill()){
					guideLoader.loadGuide(menu, guideIndex.id, guideIndex.completeIds);
					indexList.remove(guideIndex);
					return;	
				}
			} else if (guideIndex.conditionType.equals("firstDecompose")) {
				if(menu instanceof EquipUpgradeMain && ((EquipUpgradeMain)menu).isFirstDecompose()){
					guideLoader.loadGuide(menu, guideIndex.id, guideIndex.completeIds);
					indexList.remove(guideIndex);
					return;	
				}
			} else if (guideIndex.conditionType.equals("msnComplete")) {
				if(menu instanceof MainMenu && ((MainMenu)menu).hasMissionComplete()){
					guideLoader.loadGuide(menu, guideIndex.id, guideIndex.completeIds);
					indexList.remove(guideIndex);
					return;	
				}
			} else if (guideIndex.conditionType.equals("inChooseRoad")) {
				if(menu instanceof LevelingMapUi && ((LevelingMapUi)menu).isInChooseRoad()){
					guideLoader.loadGuide(menu, guideIndex.id, guideIndex.completeIds);
					indexList.remove(guideIndex);
					return;	
				}
			}else if (guideIndex.conditionType.equals("dialogOver")) {
				if(menu instanceof LevelingMapUi && ((LevelingMapUi)menu).isDialogOver()){
					guideLoader.loadGuide(menu, guideIndex.id, guideIndex.completeIds);
					indexList.remove(guideIndex);
					return;	
				}
			}else if (guideIndex.conditionType.equals("fail")) {
				if(menu instanceof BattlePVEWin && ((BattlePVEWin)menu).isFaild()){
					guideLoader.loadGuide(menu, guideIndex.id, guideIndex.completeIds);
					indexList.remove(guideIndex);
					return;	
				}
			}else if (guideIndex.conditionType.equals("pvefightwin")) {
				if(menu instanceof LevelingMapUi && ((LevelingMapUi)menu).isFirstBattleOver()){
					guideLoader.loadGuide(menu, guideIndex.id, guideIndex.completeIds);
					indexList.remove(guideIndex);
					return;	
				}
			}else if (guideIndex.conditionType.equals("pvelevelup")) {
				if(menu instanceof LevelingMapUi && ((LevelingMapUi)menu).isPveLevelUp()){
					guideLoader.loadGuide(menu, guideIndex.id, guideIndex.completeIds);
					indexList.remove(guideIndex);
					return;	
				}
			}
		}
	}
	
	/**
	 * Returns null when the node lacks the attribute.
	 */
	private static String getNodeAttribute(Node node, String attrbute){
		Node tmpNode = node.getAttributes().getNamedItem(attrbute);
		return tmpNode == null ? null : tmpNode.getNodeValue();
	}
	
}
