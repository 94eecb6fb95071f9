/*
 * Loads every map-level record from config/Map.xml into a static list on first use and answers
 * lookups against it. Each Key element becomes one instance whose fields hold its attributes as
 * raw strings, with no numeric parsing here. Both public lookups are synchronized on the class and
 * share the inited flag, so whichever is called first triggers the parse and later calls only scan
 * the cached list. Lookups return the cached objects themselves, so calling a setter on one
 * changes what every later lookup sees.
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

 /**
 * 地图
 * @see Map.xml
 */
public class MapLevelDefine {
	
	/**全局地图属性集合*/
	private static ArrayList<MapLevelDefine> list;
	/**
	 * Becomes true once domXmlParse returns, whether the parse completed or stopped on a caught
	 * exception, so Map.xml is read at most once per class load.
	 */
	private static boolean inited = false;
	/**
	 * Replaces list with a fresh one before parsing, so the records come only from this call and
	 * nothing from an earlier parse remains.
	 */
	private static void domXmlParse(MyLogic mylogic) {
		InputStream stream = mylogic.getInputStream("config/Map.xml");
		list = new ArrayList<MapLevelDefine>();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(stream);
			Element rootElement = doc.getDocumentElement();
			// Key elements anywhere below the root are returned in document order, and list keeps
			// that order, which decides which record wins when two share an Id.
			NodeList items = rootElement.getElementsByTagName("Key");
			for (int i = 0; i < items.getLength(); i++) {
				MapLevelDefine info = new MapLevelDefine();
				Element personElement = (Element) items.item(i);
				
				// DOM getAttribute returns an empty string, not null, for an absent attribute, so
				// every field is non-null after parsing.
				info.setId(personElement.getAttribute("Id"));
				info.setMapGroup(personElement.getAttribute("MapGroup"));
				info.setHonour(personElement.getAttribute("Honour"));
				info.setLevel(personElement.getAttribute("Level"));
				info.setPreMap(personElement.getAttribute("PreMap"));
				info.setSpirit(personElement.getAttribute("Spirit"));
				info.setScene(personElement.getAttribute("Scene"));
				info.setStart(personElement.getAttribute("Start"));
				info.setTurnOnFunction(personElement.getAttribute("TurnOnFunction"));
				info.setUnlockMap(personElement.getAttribute("UnlockMap"));
				info.setBattleLevel(personElement.getAttribute("BattleLevel"));
				info.setMonsterList(personElement.getAttribute("MonsterList"));
				info.setRandomEliteList(personElement.getAttribute("RandomEliteList"));
				info.setEliteList(personElement.getAttribute("EliteList"));
				info.setBoss(personElement.getAttribute("Boss"));
				info.setMonsterExp(personElement.getAttribute("MonsterExp"));
				info.setMonsterMoney(personElement.getAttribute("MonsterMoney"));
				info.setRandomEliteExp(personElement.getAttribute("RandomEliteExp"));
				info.setRandomEliteMoney(personElement.getAttribute("RandomEliteMoney"));
				info.setEliteExp(personElement.getAttribute("EliteExp"));
				info.setEliteMoney(personElement.getAttribute("EliteMoney"));
				info.setBossExp(personElement.getAttribute("BossExp"));
				info.setBossMoney(personElement.getAttribute("BossMoney"));
				// The XML attribute is UnlockPetList while the field and accessors are spelled
				// UnlocakPetList; renaming either side breaks this mapping.
				info.setUnlocakPetList(personElement.getAttribute("UnlockPetList"));
				info.setMapLevel(personElement.getAttribute("MapLevel"));
				info.setAwardMap(personElement.getAttribute("AwardMap"));
				info.setDropEquipNum(personElement.getAttribute("DropEquipNum"));
				info.setMapNumber(personElement.getAttribute("MapNumber"));
				info.setBackGround(personElement.getAttribute("BackGround"));
				info.setMapLevelClient(personElement.getAttribute("MapLevelClient"));
				
				list.add(info);				
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on each caught failure; if closing itself fails, the error is
			// only printed and the lookup goes on.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 根据地图ID,获取本关的地图属性
	 * @param mylogic mainclass
	 * @param id 地图ID
	 * @return 本关的地图属性
	 */
	public static synchronized MapLevelDefine getMapLevelInfo(MyLogic mylogic,int id) {
		// Lazy load; because the method holds the class lock, two threads cannot both parse or see
		// a half-filled list.
		if (!inited) {
			domXmlParse(mylogic);
			inited = true;
		}
		/**把id转换成String*/
		String findid = String.valueOf(id);
		// Linear scan in file order; the first record with a matching Id is returned, and null if
		// none matches, so callers must handle null.
		Iterator<MapLevelDefine> iterator = list.iterator();
		while (iterator.hasNext()) {
			MapLevelDefine life = iterator.next();
			if (life.Id.equals(findid)) {
				return life;
			}
		}
		return null;
	}
	
	/**
	 * 根据地图组id，获取ID以该组id开头的地图集合
	 * @param mylogic mainclass
	 * @param mapLevelGroup 地图组ID
	 * @return 地图数组
	 */
	public static synchronized ArrayList<MapLevelDefine> getSubMaps(MyLogic mylogic,int mapLevelGroup) {
		if (!inited) {
			domXmlParse(mylogic);
			inited = true;
		}
		// Always a new list, empty when nothing matches and never null, though its elements are
		// the shared cached records.
		ArrayList<MapLevelDefine> minfoList = new ArrayList<MapLevelDefine>();
		Iterator<MapLevelDefine> iterator = list.iterator();
		
		while(iterator.hasNext()) {
			MapLevelDefine mlf = iterator.next();
			// Matching is a plain string prefix, so group 1 selects Ids "1", "10", "101" and
			// "1203" alike, while group 12 selects "12" and "1203" but not "1"; results keep file
			// order.
			String temp = String.valueOf(mapLevelGroup);
			if(mlf.getId().startsWith(temp))
			{
				minfoList.add(mlf);
			}
		}
		return minfoList;

	}
	/**
	 * Each field holds one attribute of a single Key element as text; callers convert values where
	 * they need numbers.
	 */
	private String Id;		//ID
	private String MapGroup;	//地图组名
	private String Honour;	//情缘名称
	private String Level;	//推荐等级
	private String PreMap;	//前置任务
	private String Spirit;	//消耗精力
	private String Scene;	//场景名称
	private String Start;	//出场方式
	private String TurnOnFunction;	//开启功能
	private String UnlockMap;	//接任务后解锁Map
	
	private String BattleLevel;	//对应BatleTable
	private String MonsterList;	//刷怪数组
	private String RandomEliteList;	//随机精英信息
	private String EliteList;	//固定精英信息
	private String Boss;		//内有Boss
	private String MonsterExp;	//普怪出场经验
	private String MonsterMoney;	//普怪掉落金钱
	private String RandomEliteExp;	//随机精英经验
	private String RandomEliteMoney;		//随机精英金钱
	private String EliteExp;		//固定精英经验
	private String EliteMoney;		//固定精英金钱
	private String BossExp;			//Boss经验
	private String BossMoney;		//Boss金钱
	private String UnlocakPetList;		//解锁宠物信息
	private String MapLevel;				//地图章号
	private String BackGround;			//地图背景
	private String MapNumber;			//章
	private String AwardMap;		//奖励名称
	private String DropEquipNum;		//装备掉宝数量
	private String MapLevelClient;

	/**
	 * Used by domXmlParse to create an empty record that its setters then fill one attribute at a
	 * time.
	 */
	public MapLevelDefine() {
		
	}
	
	/**
	 * The Id read here is the key for both the exact match in getMapLevelInfo and the prefix match
	 * in getSubMaps.
	 */
	public String getId(){
		return this.Id;
	}
	public void setId(String id){
		this.Id = id;
	}
	public String getMapGroup() {
		return this.MapGroup;
	}
	public void setMapGroup(String mapGroup) {
		this.MapGroup = mapGroup;
	}
	public String getHonour() {
		return this.Honour;
	}
	public void setHonour(String honour) {
		this.Honour = honour;
	}
	public String getLevel() {
		return this.Level;
	}
	public void setLevel(String level) {
		this.Level = level;
	}
	public String getPreMap() {
		return this.PreMap;
	}
	public void setPreMap(String preMap) {
		this.PreMap = preMap;
	}
	public String getSpirit() {
		return this.Spirit;
	}
	public void setSpirit(String spirit) {
		this.Spirit = spirit;
	}
	public String getScene() {
		return this.Scene;
	}
	public void setScene(String scene) {
		this.Scene = scene;
	}
	public String getStart() {
		return this.Start;
	}
	public void setStart(String start) {
		this.Start = start;
	}
	public String getTurnOnFunction() {
		return this.TurnOnFunction;
	}
	public void setTurnOnFunction(String turnOnFunction) {
		this.TurnOnFunction = turnOnFunction;
	}
	public String getUnlockMap() {
		return this.UnlockMap;
	}
	public void setUnlockMap(String unlockMap) {
		this.UnlockMap = unlockMap;
	}
	public String getBattleLevel(){
		return this.BattleLevel;
	}
	public void setBattleLevel(String battleLevel){
		this.BattleLevel = battleLevel;
	}
	public String getMonsterList() {
		return this.MonsterList;
	}
	public void setMonsterList(String monsterList) {
		this.MonsterList = monsterList;
	}
	public String getRandomEliteList() {
		return this.RandomEliteList;
	}
	public void setRandomEliteList(String randomEliteList){
		this.RandomEliteList = randomEliteList;
	}
	
	public String getEliteList(){
		return this.EliteList;
	}
	public void setEliteList(String eliteList){
		this.EliteList = eliteList;
	}
	public String getBoss(){
		return this.Boss;
	}
	public void setBoss(String boss){
		this.Boss = boss;
	}
	public String getMonsterExp(){
		return this.MonsterExp;
	}
	public void setMonsterExp(String monsterExp){
		this.MonsterExp = monsterExp;
	}
	public String getMonsterMoney(){
		return this.MonsterMoney;
	}
	public void setMonsterMoney(String monsterMoney){
		this.MonsterMoney = monsterMoney;
	}
	public String getRandomEliteExp(){
		return this.RandomEliteExp;
	}
	public void setRandomEliteExp(String randomEliteExp){
		this.RandomEliteExp = randomEliteExp;
	}
	public String getRandomEliteMoney(){
		return this.RandomEliteMoney;
	}
	public void setRandomEliteMoney(String randomEliteMoney){
		this.RandomEliteMoney = randomEliteMoney;
	}
	public String getEliteExp(){
		return this.EliteExp;
	}
	public void setEliteExp(String eliteExp){
		this.EliteExp = eliteExp;
	}
	public String getEliteMoney(){
		return this.EliteMoney;
	}
	public void setEliteMoney(String eliteMoney){
		this.EliteMoney = eliteMoney;
	}
	public String getBossExp(){
		return this.BossExp;
	}
	public void setBossExp(String bossExp){
		this.BossExp = bossExp;
	}
	public String getBossMoney(){
		return this.BossMoney;
	}
	public void setBossMoney(String bossMoney){
		this.BossMoney = bossMoney;
	}
	public String getUnlocakPetList(){
		return this.UnlocakPetList;
	}
	public void setUnlocakPetList(String unlocakPetList){
		this.UnlocakPetList = unlocakPetList;
	}
	public String getMapLevel(){
		return this.MapLevel;
	}
	public void setMapLevel(String mapLevel){
		this.MapLevel = mapLevel;
	}
	public String getBackGround(){
		return this.BackGround;
	}
	public void setBackGround(String backGround){
		this.BackGround = backGround;
	}
	public String getMapNumber(){
		return this.MapNumber;
	}
	public void setMapNumber(String mapNumber){
		this.MapNumber = mapNumber;
	}
	public String getAwardMap(){
		return this.AwardMap;
	}
	public void setAwardMap(String awardMap){
		this.AwardMap = awardMap;
	}
	public String getDropEquipNum(){
		return this.DropEquipNum;
	}
	public void setDropEquipNum(String dropEquipNum){
		this.DropEquipNum = dropEquipNum;
	}
	public String getMapLevelClient(){
		return this.MapLevelClient;
	}
	/**
	 * Like every setter here, this changes the shared cached record that later lookups return, not
	 * a copy.
	 */
	public void setMapLevelClient(String mapLevelClient){
		this.MapLevelClient = mapLevelClient;
	}
}
