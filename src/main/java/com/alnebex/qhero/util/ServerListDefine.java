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
 * One server row from config/ServerList.xml: the server number and its display name. Values are
 * kept as the raw attribute strings.
 */
public class ServerListDefine {
	private String		Id;
	private String		Name;
	/**
	 * Filled by the first lookup and never cleared.
	 */
	private static ArrayList<ServerListDefine>	list;
	/**
	 * Set to true after the first parse attempt whether or not it succeeded.
	 */
	private static boolean inited = false;

	private static void domXmlParse() {

		InputStream fis = MyLogic.getInstance().getInputStream("config/ServerList.xml");
		list = new ArrayList<ServerListDefine>();

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;
		try {
			db = dbf.newDocumentBuilder();

			Document dc = db.parse(fis);
			Element rootEle = dc.getDocumentElement();
			NodeList itemList = rootEle.getElementsByTagName("Key");
			for (int i = 0; i < itemList.getLength(); i++) {
				ServerListDefine sd = new ServerListDefine();
				Element e = (Element) itemList.item(i);
				sd.Id = e.getAttribute("Id");
				sd.Name = e.getAttribute("Name");
				list.add(sd);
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
	 * The id is matched as text. Callers use the result at once, so an id missing from the file
	 * gets a row named after its number instead of null.
	 */
	public synchronized static ServerListDefine getServerList(int num) {
		if(!inited) {
			domXmlParse();
			inited = true;
		}
		String Id = String.valueOf(num);
		Iterator<ServerListDefine> i = list.iterator();
		while (i.hasNext()) {
			ServerListDefine e = i.next();
			if (e.Id.equals(Id)) {
				return e;
			}
		}
		ServerListDefine sd = new ServerListDefine();
		sd.Id = Id;
		sd.Name = "服务器" + Id;
		return sd;
	}

	public String getName() {
		return Name;
	}
}
