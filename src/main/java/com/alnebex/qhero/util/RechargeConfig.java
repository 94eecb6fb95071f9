/*
 * Reads recharge offers from config/recharge.xml, where each "Key" element gives a goods id, a
 * price, a gold amount and a notice text. domXmlParse stores the list it builds in a static field,
 * and getList and setList read and replace that field. The field therefore holds the result of
 * whichever came last: a parse or an explicit set.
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

public class RechargeConfig {
	private  int goodsId;// 商品id
	private  int castRMB;// 花费金额
	private  int goldNb;// 元宝数量
	private  String notice;// 充值提示
	/**
	 * Shared by all callers. It stays null until domXmlParse or setList runs.
	 */
	private static ArrayList<RechargeConfig> list;

	public static ArrayList<RechargeConfig> domXmlParse() {
		MyLogic logic=MyLogic.getInstance();
		InputStream is = logic.getInputStream("config/recharge.xml");
		// The shared list is replaced before parsing starts. If parsing then fails, getList
		// returns this empty list and not the earlier one.
		list = new ArrayList<RechargeConfig>();
		RechargeConfig recharge = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(is);
			Element root = document.getDocumentElement();
			NodeList items = root.getElementsByTagName("Key");
			for (int i = 0; i < items.getLength(); i++) {
				recharge = new RechargeConfig();
				Element personNode = (Element) items.item(i);
				recharge.setGoodsId(Integer.parseInt(personNode
						.getAttribute("Id")));
				recharge.setCastRMB(Integer.parseInt(personNode
						.getAttribute("CastRMB")));
				// The YuanBao attribute fills goldNb, and CastRMB fills castRMB.
				recharge.setGoldNb(Integer.parseInt(personNode
						.getAttribute("YuanBao")));
				recharge.setNotice(personNode.getAttribute("Text"));
				list.add(recharge);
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

	/**
	 * Returns the stored list object itself, so changes made by a caller are seen by every other
	 * caller.
	 */
	public static ArrayList<RechargeConfig> getList() {
		return list;
	}

	/**
	 * Replaces the shared list. The next domXmlParse call overwrites it again.
	 */
	public static void setList(ArrayList<RechargeConfig> list) {
		RechargeConfig.list = list;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public int getCastRMB() {
		return castRMB;
	}

	public void setCastRMB(int castRMB) {
		this.castRMB = castRMB;
	}

	public int getGoldNb() {
		return goldNb;
	}

	public void setGoldNb(int goldNb) {
		this.goldNb = goldNb;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}
}
