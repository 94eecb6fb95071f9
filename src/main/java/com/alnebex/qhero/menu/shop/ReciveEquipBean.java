/*
 * Mutable record of one shop equipment entry, filled through setters. Until they are called, the
 * fields keep Java defaults: id 0, price 0, unsold and a null name.
 */
package com.alnebex.qhero.menu.shop;

/**
 * 商店出售的一件装备，由1018/2和1018/4回包填充
 */
public class ReciveEquipBean {

	private int id;         //装备id
	private boolean sold;   //是否已售出
	private int site;       //装备部位
	private int level;      //等级
	private int color;      //品质
	private String name;    //名称
	private int price;      //价格

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isSold() {
		return sold;
	}

	/**
	 * The only way sold changes; a bean filled without calling this reads as unsold.
	 */
	public void setSold(boolean sold) {
		this.sold = sold;
	}

	public int getSite() {
		return site;
	}

	public void setSite(int site) {
		this.site = site;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}
}
