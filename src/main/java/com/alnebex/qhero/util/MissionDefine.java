/*
 * Builds a mission definition from config/mission/mission<id>.xml and keeps only the most recently
 * built one in a static slot. The constructor copies the attributes of the info element into
 * string fields, then turns the clickdialogue, enterdialogue, touchdialogue and windialogue
 * elements into MissionDialogue objects stored by stage index. getStateDialog returns a list entry
 * by that index, while hasSpecifiedDialogue checks the matching attribute string for the same
 * stage.
 */
package com.alnebex.qhero.util;

import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.missionGuide.MissionConstant;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 任务定义
 */
public class MissionDefine implements MissionConstant {

	/**
	 * Cache of one definition; asking for a different id replaces it, so holders of the older
	 * object keep it but the factory no longer returns it.
	 */
	private static MissionDefine curMissionDefine;

	public static synchronized MissionDefine createMissionDefine(int msId) {
		// The match is against the id attribute read from the file, not the requested number; for
		// msId 5 the cache is reused only if mission5.xml's info id was "5". Synchronization keeps
		// two threads from building at once.
		if(curMissionDefine == null || !String.valueOf(msId).equals(curMissionDefine.getId())){
			curMissionDefine = new MissionDefine(msId);
		}
		return curMissionDefine;
	}

	private String Button;	//按钮显示
	private String id;		//ID
	private String name;	//任务名称
	private String needlv;	//所需等级
	private String needMissionState;	//需要完成的任务
	private String desc;	//任务说明
	private String MoneyAward;			//金钱奖励
	private String ExpAward;	//经验奖励
	private String MapID;			//对应地图
	private String ClickDialogue;	//点击触发对白
	private String EnterDialogue;	//到达触发对白
	private String TouchDialogue;	//结束触发对白
	private String WinDialogue;	//战斗胜利后触发对白

	/**
	 * Private so instances come only through createMissionDefine; the file is opened through the
	 * MyLogic singleton.
	 */
	private MissionDefine(int msId) {
		MyLogic mylogic = MyLogic.getInstance();
		// Allocated before parsing so the list exists even when parsing stops on a caught
		// exception.
		dialogueList = new ArrayList<MissionDialogue>();
		/**打开配置文件,转换数据流*/
		InputStream in = mylogic.getInputStream("config/mission/mission"
				+ msId + ".xml");
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(in);
			Element root = doc.getDocumentElement();
			
			/**获取配置中的info节点*/
			NodeList items = root.getElementsByTagName("info");
			
			// With several info elements each overwrites the same fields, so the attributes of the
			// last one remain.
			for (int i = 0; i < items.getLength(); i++) {
				Element subElement = (Element) items.item(i);
				
				setId(subElement.getAttribute("id"));
				setButton(subElement.getAttribute("Button"));
				setName(subElement.getAttribute("name"));
				setNeedlv(subElement.getAttribute("needlv"));
				setNeedMissionState(subElement.getAttribute("needMissionState"));
				setDesc(subElement.getAttribute("desc"));
				setMoneyAward(subElement.getAttribute("MoneyAward"));
				setExpAward(subElement.getAttribute("ExpAward"));
				setMapID(subElement.getAttribute("MapID"));
				setClickDialogue(subElement.getAttribute("ClickDialogue"));
				setEnterDialogue(subElement.getAttribute("EnterDialogue"));
				setTouchDialogue(subElement.getAttribute("TouchDialogue"));
				setWinDialogue(subElement.getAttribute("WinDialogue"));
			}
			// Only the first clickdialogue element is used, wherever it sits below the root.
			NodeList itemList = root
					.getElementsByTagName("clickdialogue");
			
			// When no clickdialogue element exists an empty MissionDialogue is still added, so
			// stage 0 keeps its index for getStateDialog.
			if (itemList != null && itemList.getLength() > 0) {
				/** clickdialogue直接子结点为<text> */
				MissionDialogue md = new MissionDialogue();
				md.setBgm(getNodeAttribute(itemList.item(0), "bgm"));

				// Only direct children are scanned; whitespace text nodes and other element names
				// fail the name test, and each text element becomes one MissionText in document
				// order.
				NodeList texts = itemList.item(0).getChildNodes();
				for (int i = 0; i < texts.getLength(); i++) {
					if (texts.item(i).getNodeName().equals("text")) {
						MissionText mt = new MissionText();
						// getNodeAttribute yields null for a missing attribute, unlike
						// getAttribute's empty string, so MissionText fields and the bgm may be
						// null.
						mt.setContext(getNodeAttribute(texts.item(i),"context"));
						mt.setDirection(getNodeAttribute(texts.item(i), "dir"));
						mt.setImage(getNodeAttribute(texts.item(i), "image"));
						mt.setRoleName(getNodeAttribute(texts.item(i), "rolename"));
						md.addText(mt);
					}
				}
				dialogueList.add(md);
			} else {
				MissionDialogue md = new MissionDialogue();
				dialogueList.add(md);
			}

			// Same steps for stage 1; the order of the four adds fixes the indexes as click 0,
			// enter 1, touch 2, win 3.
			itemList = root
					.getElementsByTagName("enterdialogue");
			if (itemList != null && itemList.getLength() > 0) {
				/** enterdialogue直接子结点为<text> */
				MissionDialogue md = new MissionDialogue();
				md.setBgm(getNodeAttribute(itemList.item(0), "bgm"));

				NodeList texts = itemList.item(0).getChildNodes();
				for (int i = 0; i < texts.getLength(); i++) {
					if (texts.item(i).getNodeName().equals("text")) {
						MissionText mt = new MissionText();
						mt.setContext(getNodeAttribute(texts.item(i),"context"));
						mt.setDirection(getNodeAttribute(texts.item(i), "dir"));
						mt.setImage(getNodeAttribute(texts.item(i), "image"));
						mt.setRoleName(getNodeAttribute(texts.item(i), "rolename"));
						md.addText(mt);
					}
				}
				dialogueList.add(md);
			} else {
				MissionDialogue md = new MissionDialogue();
				dialogueList.add(md);
			}

			// Stage 2, added third; an absent element again leaves an empty placeholder.
			itemList = root
					.getElementsByTagName("touchdialogue");
			if (itemList != null && itemList.getLength() > 0) {
				/** touchdialogue直接子结点为<text> */
				MissionDialogue md = new MissionDialogue();
				md.setBgm(getNodeAttribute(itemList.item(0), "bgm"));

				NodeList texts = itemList.item(0).getChildNodes();
				for (int i = 0; i < texts.getLength(); i++) {
					if (texts.item(i).getNodeName().equals("text")) {
						MissionText mt = new MissionText();
						mt.setContext(getNodeAttribute(texts.item(i),"context"));
						mt.setDirection(getNodeAttribute(texts.item(i), "dir"));
						mt.setImage(getNodeAttribute(texts.item(i), "image"));
						mt.setRoleName(getNodeAttribute(texts.item(i), "rolename"));
						md.addText(mt);
					}
				}
				dialogueList.add(md);
			} else {
				MissionDialogue md = new MissionDialogue();
				dialogueList.add(md);
			}

			// Stage 3, added last, so a fully parsed file leaves exactly four entries.
			itemList = root.getElementsByTagName("windialogue");
			if (itemList != null && itemList.getLength() > 0) {
				/** windialogue直接子结点为<text> */
				MissionDialogue md = new MissionDialogue();
				md.setBgm(getNodeAttribute(itemList.item(0), "bgm"));

				NodeList texts = itemList.item(0).getChildNodes();
				for (int i = 0; i < texts.getLength(); i++) {
					if (texts.item(i).getNodeName().equals("text")) {
						MissionText mt = new MissionText();
						mt.setContext(getNodeAttribute(texts.item(i),
								"context"));
						mt.setDirection(getNodeAttribute(texts.item(i),
								"dir"));
						mt.setImage(getNodeAttribute(texts.item(i), "image"));
						mt.setRoleName(getNodeAttribute(texts.item(i),
								"rolename"));
						md.addText(mt);
					}
				}
				dialogueList.add(md);
			} else {
				MissionDialogue md = new MissionDialogue();
				dialogueList.add(md);
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**任务对白集合*/
	private ArrayList<MissionDialogue> dialogueList;

	/**
	 * state is a list index, 0 to 3 after a full parse; other values throw
	 * IndexOutOfBoundsException, and after a failed parse the list may hold fewer entries.
	 */
	public MissionDialogue getStateDialog(int state) {
		return dialogueList.get(state);
	}

	/**
	 * 检查任务某个阶段是否配置了对白
	 * @param state 任务阶段
	 * @return 是否有特殊对白
	 */
	public boolean hasSpecifiedDialogue(int state) {
		// Uses the same indexes 0 to 3 as getStateDialog, counting a stage as configured when its
		// info attribute is non-empty; any other state returns false.
		boolean result = false;
		switch (state) {
		case 0:
			result = !ClickDialogue.equals("");
			break;
		case 1:
			result = !EnterDialogue.equals("");
			break;
		case 2:
			result = !TouchDialogue.equals("");
			break;
		case 3:
			result = !WinDialogue.equals("");
			break;
		}
		return result;
	}

	/**
	 * Reads the attribute through the node's attribute map and returns null when it is absent
	 * rather than an empty string.
	 */
	private static String getNodeAttribute(Node node, String attrbute) {
		Node tmpNode = node.getAttributes().getNamedItem(attrbute);
		return tmpNode == null ? null : tmpNode.getNodeValue();
	}

	public String getButton() {
		return Button;
	}

	public void setButton(String button) {
		Button = button;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNeedlv() {
		return needlv;
	}

	public void setNeedlv(String needlv) {
		this.needlv = needlv;
	}

	public String getNeedMissionState() {
		return needMissionState;
	}

	public void setNeedMissionState(String needMissionState) {
		this.needMissionState = needMissionState;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getMoneyAward() {
		return MoneyAward;
	}

	public void setMoneyAward(String moneyAward) {
		MoneyAward = moneyAward;
	}

	public String getExpAward() {
		return ExpAward;
	}

	public void setExpAward(String expAward) {
		ExpAward = expAward;
	}

	public String getMapID() {
		return MapID;
	}

	public void setMapID(String mapID) {
		MapID = mapID;
	}

	public String getClickDialogue() {
		return ClickDialogue;
	}

	public void setClickDialogue(String clickDialogue) {
		ClickDialogue = clickDialogue;
	}

	public String getEnterDialogue() {
		return EnterDialogue;
	}

	public void setEnterDialogue(String enterDialogue) {
		EnterDialogue = enterDialogue;
	}

	public String getTouchDialogue() {
		return TouchDialogue;
	}

	public void setTouchDialogue(String touchDialogue) {
		TouchDialogue = touchDialogue;
	}

	/**
	 * This is the attribute hasSpecifiedDialogue checks for stage 3.
	 */
	public String getWinDialogue() {
		return WinDialogue;
	}

	public void setWinDialogue(String winDialogue) {
		WinDialogue = winDialogue;
	}
}
