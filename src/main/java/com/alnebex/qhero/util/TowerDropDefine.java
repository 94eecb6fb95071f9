/*
 * Holds tower equipment drop entries read from the "Equip" elements of config/TowerDrop.xml, with
 * every attribute kept as a string. The static list is parsed on the first call to either
 * synchronized lookup and reused afterwards. getTowerInfo matches the Id text exactly, and
 * getTowerCareer matches Id and Career by integer value.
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

public class TowerDropDefine
{
	private String id;//爬塔id
	
	private String name;//名称
	private String baseID;//装备基础id
	private String career;//职业
	private String site;//部位
	private String level;//等级
	private String color;//品级
	
	 /**
	  * Set after the first parse attempt whether or not it succeeded, so the file is read at most
	  * once per class load.
	  */
	 private static boolean inited = false;
	 private static   MyLogic logic;
	 private static ArrayList<TowerDropDefine> list;

		private static void domXmlParse(MyLogic logic)
		{
			InputStream is = MyLogic.getInstance().getInputStream("config/TowerDrop.xml");
			// A fresh list is assigned before parsing, so a failed parse leaves an empty list that
			// later lookups search.
			list = new ArrayList<TowerDropDefine>();
			TowerDropDefine hi = null;
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();

			try
			{
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document document = builder.parse(is);
				Element root = document.getDocumentElement();
				NodeList items = root
						.getElementsByTagName("Equip");
				for (int i = 0; i < items.getLength(); i++)
				{
					hi = new TowerDropDefine();
					Element personNode = (Element) items.item(i);
					hi.setId((personNode.getAttribute("Id")));
					hi.setCareer((personNode.getAttribute("Career")));
					hi.setBaseID((personNode.getAttribute("BaseId")));
					hi.setSite(personNode.getAttribute("Site"));
					hi.setColor((personNode.getAttribute("Color")));
					hi.setName((personNode.getAttribute("Name")));
					hi.setLevel((personNode.getAttribute("Level")));
					
					list.add(hi);
				}

			}
			catch (ParserConfigurationException e)
			{

				e.printStackTrace();
			}
			catch (SAXException e)
			{

				e.printStackTrace();
			}
			catch (IOException e)
			{

				e.printStackTrace();
			}
			finally
			{
				if (is != null)
				{
					try
					{
						is.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}

		}

		/**
		 * Runs a linear search comparing each Id attribute with the decimal text of id and returns
		 * the first match, or null if none matches. For id 7, "7" matches but "07" does not.
		 */
		public synchronized static TowerDropDefine getTowerInfo(  int id)
		{
			if (!inited)
			{
				domXmlParse(logic);
				inited = true;
			}
			TowerDropDefine hi = null;
			
			String destId = String.valueOf(id);
			Iterator<TowerDropDefine> iter = list.iterator();

	
			while (iter.hasNext())
			{
				hi = iter.next();
				if (hi.id.equals(destId))
				{
					return hi;
				}
			}
			hi = null;
			return hi;

		}
		/**
		 * Returns the first entry whose Id, parsed as an int, equals levels and whose Career
		 * equals career, or null if none does. Because it parses the attributes, "07" matches
		 * levels 7 here, unlike in getTowerInfo. A non-numeric Id or Career met before a match
		 * throws NumberFormatException.
		 */
		public synchronized static TowerDropDefine getTowerCareer(  int career,int levels)
		{
			if (!inited)
			{
				domXmlParse(logic);
				inited = true;
			}

	
			
			TowerDropDefine  hi = null;
			for(int i =0;i<list.size();i++){
			if(levels==Integer.parseInt(list.get(i).getId())&&career==Integer.parseInt(list.get(i).getCareer())){
				hi = list.get(i);
				break;
			}
			
			}
			return hi;

		}

	/**
	 * The parser uses this no-argument constructor to create each entry before filling it through
	 * the setters.
	 */
	public TowerDropDefine()
	{
		
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getCareer()
	{
		return career;
	}

	public void setCareer(String career)
	{
		this.career = career;
	}

	public String getSite()
	{
		return site;
	}

	public void setSite(String site)
	{
		this.site = site;
	}

	public String getColor()
	{
		return color;
	}

	public void setColor(String color)
	{
		this.color = color;
	}

	public String getBaseID()
	{
		return baseID;
	}

	public void setBaseID(String baseID)
	{
		this.baseID = baseID;
	}

	public String getLevel()
	{
		return level;
	}

	public void setLevel(String level)
	{
		this.level = level;
	}

	
}
