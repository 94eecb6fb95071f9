/*
 * Reads config/IntensifyEquip.xml into a list that pairs each equipment grade with the gold needed
 * to strengthen it. domXmlParse keeps no cache: each call opens and parses the file again and
 * returns a new list that belongs to the caller. Checked parse and I/O errors are printed, and the
 * caller gets whatever entries were read before the error.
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

/*
 * 装备强化需要的金币数
 */
public class EquipStrengthenNeedMoeny {
	private int equipGrade;
	private int needMoney;
	
	public static ArrayList<EquipStrengthenNeedMoeny> domXmlParse(){
		ArrayList<EquipStrengthenNeedMoeny> list = new ArrayList<EquipStrengthenNeedMoeny> ();
		DocumentBuilderFactory docFactroy = DocumentBuilderFactory.newInstance();		//得到DocumentBuilder的工厂类
		InputStream in = MyLogic.getInstance().getInputStream("config/IntensifyEquip.xml");
		try {
			DocumentBuilder doc = docFactroy.newDocumentBuilder();
			Document doccoument = doc.parse(in);			//解析
			Element rootElement = doccoument.getDocumentElement();			//得到根元素
			// Every Key element in document order; the returned list keeps that order.
			NodeList nodeList = rootElement.getElementsByTagName("Key");
			for(int i=0;i<nodeList.getLength();i++){
				EquipStrengthenNeedMoeny strongNeedMoney = new EquipStrengthenNeedMoeny();
				Element el = (Element)nodeList.item(i);
				// Lev and WeaponMoney must be integer text, or Integer.parseInt throws
				// NumberFormatException, which is not caught here and leaves the method.
				strongNeedMoney.setEquipGrade(Integer.parseInt(el.getAttribute("Lev")));
				strongNeedMoney.setNeedMoney(Integer.parseInt(el.getAttribute("WeaponMoney")));
				list.add(strongNeedMoney);
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} finally {
			// Closes the stream on every path, whether parsing succeeded or failed.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	return list;	
	}
	public int getEquipGrade() {
		return equipGrade;
	}

	public void setEquipGrade(int equipGrade) {
		this.equipGrade = equipGrade;
	}

	public int getNeedMoney() {
		return needMoney;
	}

	public void setNeedMoney(int needMoney) {
		this.needMoney = needMoney;
	}

	
}
