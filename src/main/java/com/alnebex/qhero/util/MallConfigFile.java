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

/**
 * One mall goods entry, read from a Key element of config/mall.xml.
 */
public class MallConfigFile {
	private int id;          // 商品id 1~14
	private String name;     // 商品名称
	private String info;     // 商品说明
	private int diamond;     // 价格(元宝)
	private int image;       // 商品图片 1~10
	private int rebate;      // 折扣 2,7,8,9显示折扣图标

	/**
	 * Parses the file on every call and returns a new list, one row per Key element in document
	 * order. Id, Diamond, Image and Rebate are parsed as ints, so they must be present.
	 */
	public static ArrayList<MallConfigFile> domXmlParse() {
		MyLogic logic = MyLogic.getInstance();
		InputStream is = logic.getInputStream("config/mall.xml");
		ArrayList<MallConfigFile> list = new ArrayList<MallConfigFile>();
		MallConfigFile mall = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(is);
			Element root = document.getDocumentElement();
			NodeList items = root.getElementsByTagName("Key");
			for (int i = 0; i < items.getLength(); i++) {
				mall = new MallConfigFile();
				Element node = (Element) items.item(i);
				mall.id = Integer.parseInt(node.getAttribute("Id"));
				mall.name = node.getAttribute("Name");
				mall.info = node.getAttribute("Info");
				mall.diamond = Integer.parseInt(node.getAttribute("Diamond"));
				mall.image = Integer.parseInt(node.getAttribute("Image"));
				mall.rebate = Integer.parseInt(node.getAttribute("Rebate"));
				list.add(mall);
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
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

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getInfo() {
		return info;
	}

	public int getDiamond() {
		return diamond;
	}

	public int getImage() {
		return image;
	}

	public int getRebate() {
		return rebate;
	}
}
