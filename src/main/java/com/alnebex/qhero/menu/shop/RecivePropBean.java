/*
 * Mutable record of one shop item stack: id, name, count and price are set through setters, while
 * sold has a getter only.
 */
package com.alnebex.qhero.menu.shop;

/**
 * 商店出售的一种道具，由1018/6回包填充
 */
public class RecivePropBean {

	private int id;         //道具id
	private String name;    //名称
	private int num;        //数量
	private int price;      //价格
	private boolean sold;   //回包中没有售出标记, 始终为false

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public boolean isSold() {
		return sold;
	}
}
