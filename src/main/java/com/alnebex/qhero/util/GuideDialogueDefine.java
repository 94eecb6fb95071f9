/*
 * Loads a single guide-dialogue definition from config/guide/guidDiag/guide1.xml and keeps it in
 * one lazily created shared instance. The private constructor copies the info element's attributes
 * into the string fields, then turns the text children of the clickdialogue, enterdialogue and
 * touchdialogue elements into GuideDialogue objects, appended in that order to missionTextList.
 * Callers obtain the instance through createMissionDefine, then use hasSpecifiedDialogue to check
 * a state's attribute and getStateDialog to fetch the matching dialogue by index.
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

public class GuideDialogueDefine implements MissionConstant {
	/**
	 * Shared instance; it stays null until the first createMissionDefine call, and the XML file is
	 * read only at that point.
	 */
	private static GuideDialogueDefine					curMissionDefine;
	private String										MapID;
	private String										Id;
	private String										ClickDialogue;
	private String										Enterdialogue;
	private String										TouchDialogue;
	/**
	 * Dialogues by position: click first, then enter and touch when those elements exist.
	 */
	private ArrayList<GuideDialogue>					missionTextList;
	/**
	 * Synchronized so that two threads calling at the same time cannot both see null and parse the
	 * file twice.
	 */
	public synchronized static GuideDialogueDefine createMissionDefine() {
		if(curMissionDefine == null) {
			curMissionDefine = new GuideDialogueDefine();
		}
		return curMissionDefine;
	}
	private GuideDialogueDefine() {
		MyLogic mylogic = MyLogic.getInstance();
		missionTextList = new ArrayList<GuideDialogue>();
		InputStream fis = mylogic.getInputStream("config/guide/guidDiag/guide1.xml");
		DocumentBuilderFactory dbf = null;
		
		dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;
		try {
			db = dbf.newDocumentBuilder();
			Document dc = db.parse(fis);
			Element rootEle = dc.getDocumentElement();
			NodeList itemList1 = rootEle.getElementsByTagName("info");
			int i;
			// Every info element overwrites the same fields, so with two info elements only the
			// second one's values are kept.
			for (i = 0; i < itemList1.getLength(); i++) {
				
				Element e1 = (Element) itemList1.item(i);
				
				setId(e1.getAttribute("id"));
				setMapID(e1.getAttribute("MapID"));
				setClickDialogue(e1.getAttribute("ClickDialogue"));
				setEnterdialogue(e1.getAttribute("Enterdialogue"));
				setTouchDialogue(e1.getAttribute("TouchDialogue"));
			}
			NodeList itemList = rootEle.getElementsByTagName("clickdialogue");
			// A GuideDialogue is appended here in both branches, so after a successful parse index
			// 0 always exists, even if it holds no texts.
			if (itemList != null && itemList.getLength() > 0) {
				GuideDialogue gd = new GuideDialogue();
				// Only the first clickdialogue element is read, and only its direct children named
				// text; whitespace text nodes and other elements are skipped.
				NodeList childs = itemList.item(0).getChildNodes();
				for (i = 0; i < childs.getLength(); i++) {
					if (childs.item(i).getNodeName().equals("text")) {
						MissionText mt = new MissionText();
						// Attributes missing on a text element reach MissionText as null, because
						// getNodeAttribute returns null instead of an empty string.
						mt.setContext(getNodeAttribute(childs.item(i), "context"));
						mt.setDirection(getNodeAttribute(childs.item(i), "dir"));
						mt.setImage(getNodeAttribute(childs.item(i), "image"));
						mt.setRoleName(getNodeAttribute(childs.item(i), "rolename"));
						gd.addText(mt);
					}
				}
				missionTextList.add(gd);				
				
			}
			else{
				GuideDialogue gd = new GuideDialogue();
				missionTextList.add(gd);				
			}
			itemList = rootEle.getElementsByTagName("enterdialogue");
			// Nothing is appended when no enterdialogue element exists, so a touch dialogue would
			// then sit at index 1 instead of 2.
			if (itemList != null && itemList.getLength() > 0) {
				if(itemList1 != null && itemList.getLength() > 0){
					GuideDialogue gd = new GuideDialogue();
					NodeList childs = itemList.item(0).getChildNodes();
					for (i = 0; i < childs.getLength(); i++) {
						if (childs.item(i).getNodeName().equals("text")) {
							MissionText mt = new MissionText();
							mt.setContext(getNodeAttribute(childs.item(i), "context"));
							mt.setDirection(getNodeAttribute(childs.item(i), "dir"));
							mt.setImage(getNodeAttribute(childs.item(i), "image"));
							mt.setRoleName(getNodeAttribute(childs.item(i), "rolename"));
							gd.addText(mt);
						}
					}
					missionTextList.add(gd);		
				
				}
				else{
					GuideDialogue gd = new GuideDialogue();
					missionTextList.add(gd);				
				}
			}
			itemList = rootEle.getElementsByTagName("touchdialogue");
			if (itemList != null && itemList.getLength() > 0) {
				if(itemList1 != null && itemList.getLength() > 0){
					GuideDialogue gd = new GuideDialogue();
					NodeList childs = itemList.item(0).getChildNodes();
					for (i = 0; i < childs.getLength(); i++) {
						if (childs.item(i).getNodeName().equals("text")) {
							MissionText mt = new MissionText();
							mt.setContext(getNodeAttribute(childs.item(i), "context"));
							mt.setDirection(getNodeAttribute(childs.item(i), "dir"));
							mt.setImage(getNodeAttribute(childs.item(i), "image"));
							mt.setRoleName(getNodeAttribute(childs.item(i), "rolename"));
							gd.addText(mt);
						}
					}
					missionTextList.add(gd);		
				
				}
				else{
					GuideDialogue gd = new GuideDialogue();
					missionTextList.add(gd);				
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed whether parsing succeeded or failed.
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
	 * The state is used directly as a list index, so 0, 1 and 2 match click, enter and touch only
	 * if all three elements were present; an index past the list makes ArrayList.get throw
	 * IndexOutOfBoundsException.
	 */
	public GuideDialogue getStateDialog(int missionState) {
		return missionTextList.get(missionState);
	}
	/**
	 * Checks the info attribute for the state: 0 is click, 1 is enter, 2 is touch. Any other state
	 * returns false. A blank attribute also gives false, since DOM getAttribute returns an empty
	 * string for a missing attribute. The fields must have been set from an info element first.
	 */
	public boolean hasSpecifiedDialogue (int state){
		boolean has = false;
		switch (state) {
		case 0:
			has=ClickDialogue.equals("")?false:true;
			break;
		case 1:
			has=Enterdialogue.equals("")?false:true;
			break;
		case 2:
			has=TouchDialogue.equals("")?false:true;
			break;

		}
		return has;
	}
	/**
	 * Reads an attribute through the node's attribute map, so it works on a plain Node without
	 * casting it to Element, and it returns null when the attribute is absent.
	 */
	private static String getNodeAttribute(Node node, String attrbute) {
		Node tmpNode = node.getAttributes().getNamedItem(attrbute);
		return tmpNode == null ? null : tmpNode.getNodeValue();
	}
	public String getClickDialogue() {
		return ClickDialogue;
	}
	public void setClickDialogue(String clickDialogue) {
		ClickDialogue = clickDialogue;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getMapID() {
		return MapID;
	}
	public void setMapID(String mapID) {
		MapID = mapID;
	}
	public String getEnterdialogue() {
		return Enterdialogue;
	}
	public void setEnterdialogue(String enterdialogue) {
		Enterdialogue = enterdialogue;
	}
	public String getTouchDialogue() {
		return TouchDialogue;
	}
	public void setTouchDialogue(String touchDialogue) {
		TouchDialogue = touchDialogue;
	}

}
