/*
 * Reads the pet catalogue shown to the player from config/MonsterList.xml. domXmlParse turns each
 * "Key" element into one entry holding position, name, avatar id, type, star, unlock condition and
 * description text. It returns the entries in document order and closes the stream in a finally
 * block, and the rest of the class is accessors.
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

public class PetListBean {
	private int index; // 位置
	private String petName; // 名字
	private int imageId; // 头像
	private int petType; // 类型
	private int petStar; // 星级
	private String petDeblockingCondition; // 解开条件
	private String petExplain; // 幻兽介绍

	/**
	 * A new list is built on every call, and nothing is cached between calls.
	 */
	public static ArrayList<PetListBean> domXmlParse() {
		ArrayList<PetListBean> list = new ArrayList<PetListBean>();
		MyLogic logic = MyLogic.getInstance();
		InputStream is = logic.getInputStream("config/MonsterList.xml");
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(is);
			Element root = document.getDocumentElement();
			NodeList items = root.getElementsByTagName("Key");
			for (int i = 0; i < items.getLength(); i++) {
				PetListBean petBeanInfo = new PetListBean();
				Element personNode = (Element) items.item(i);
				// The Id attribute becomes the entry's index, while Avatar becomes imageId. A
				// non-numeric value in any of the four numeric attributes throws
				// NumberFormatException out of the method.
				petBeanInfo.setIndex(Integer.parseInt(personNode
						.getAttribute("Id")));
				petBeanInfo.setPetName(personNode.getAttribute("Name"));
				petBeanInfo.setImageId(Integer.parseInt(personNode
						.getAttribute("Avatar")));
				petBeanInfo.setPetType(Integer.parseInt(personNode
						.getAttribute("Type")));
				petBeanInfo.setPetStar(Integer.parseInt(personNode
						.getAttribute("Star")));
				// The unlock condition comes from the lowercase "getfrom" attribute and the
				// description from "text". These attributes are read as strings, so they are never
				// parsed as numbers.
				petBeanInfo.setPetDeblockingCondition(personNode
						.getAttribute("getfrom"));
				petBeanInfo.setPetExplain(personNode.getAttribute("text"));
				list.add(petBeanInfo);
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the stream on every exit path.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getPetName() {
		return petName;
	}

	public void setPetName(String petName) {
		this.petName = petName;
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public int getPetType() {
		return petType;
	}

	public void setPetType(int petType) {
		this.petType = petType;
	}

	public int getPetStar() {
		return petStar;
	}

	public void setPetStar(int petStar) {
		this.petStar = petStar;
	}

	public String getPetDeblockingCondition() {
		return petDeblockingCondition;
	}

	public void setPetDeblockingCondition(String petDeblockingCondition) {
		this.petDeblockingCondition = petDeblockingCondition;
	}

	public String getPetExplain() {
		return petExplain;
	}

	public void setPetExplain(String petExplain) {
		this.petExplain = petExplain;
	}
}
