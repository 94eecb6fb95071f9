/*
 * Mutable holder for one line of mission dialogue: its text, speaking side, portrait and speaker
 * name. All are raw strings set through setters with no checks or defaults, so any field not set
 * stays null.
 */
package com.alnebex.qhero.util;

/**
 * 任务对白中的一句话，对应配置文件中的一个text结点
 */
public class MissionText {

	private String context;    //对白内容
	private String direction;  //说话方向 left:主角
	private String image;      //头像 main:主角
	private String roleName;   //说话人 main:主角

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
