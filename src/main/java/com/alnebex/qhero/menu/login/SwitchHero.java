/*
 * A role-selection menu shown over a previous component, which it hides while open. Fourteen
 * clickable slots each load a head sprite, name picture, introduction text and three skill icons
 * from Resources for their slot number. The confirm picture sends a module 1004 / logic 1 package.
 * dataResponse handles the 1004/2 reply by storing the returned role id, saving records and
 * entering the main game. The back picture and the back key both show the previous menu again and
 * remove the last component.
 */
package com.alnebex.qhero.menu.login;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;

import com.brinevan.base.Component;
import com.brinevan.base.KeyAction;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GSprite;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.detail.SkillInfoMenu;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.HeroInfoDefine;
import com.alnebex.qhero.util.Resources;

public class SwitchHero extends MenuBase {

	private GPicture[] picKuang;
	private GSprite[] spriteKuang;
	/**
	 * Starts at 3 so a preset role is shown and sent; the first slot click sets it to 0, after
	 * which confirm sends index instead.
	 */
	private int superIndex;
	private Component lastMenu;
	private GPicture picback;
	private GPicture picheadName;
	private int roleindex;
	/**
	 * Number of the slot last clicked, from 1 to 14; stays 0 until a slot is clicked.
	 */
	private int index;
	private int returnRoleID;
	private Bitmap bitmap;
	private GPicture skill1, skill2, skill3;
	private GSprite sprite;
	private GLable lableDesc,lableNoDesc;
	private HeroInfoDefine heroInfo;
	private GPicture picInGame,picDescBack;

	/**
	 * 构造职业选择界面
	 * 
	 * @param lastMenu
	 * @param roleindex
	 */
	public SwitchHero(Component lastMenu, int roleindex) {
		// getLayout is static because it must run before super is called, choosing the layout file
		// from the screen width.
		super(getLayout());
		this.lastMenu = lastMenu;
		MyLogic logic = MyLogic.getInstance();
		// 居中菜单
		this.setComponentPosition(
				(logic.getScreenWidth() - this.getComponentWidth()) / 2,
				(logic.getScreenHeight() - this.getComponentHeight()) / 2);
		picback = (GPicture) getSubWidgetById("picBack");
		picheadName = (GPicture) getSubWidgetById("picZi");
		picInGame = (GPicture) getSubWidgetById("pic_In");
		this.roleindex = roleindex;
		// Widget ids are 1-based ("picKuang1".."picKuang14", "sprite1".."sprite14") while the
		// arrays are 0-based; every highlight picture starts hidden.
		picKuang = new GPicture[14];
		spriteKuang = new GSprite[14];
		for (int i = 0; i < picKuang.length; i++) {
			picKuang[i] = (GPicture) getSubWidgetById("picKuang" + (i + 1));
			spriteKuang[i] = (GSprite) getSubWidgetById("sprite" + (i + 1));
			picKuang[i].setVisible(false);
		}
		// Must be set before initData, which reads it to draw the preset role.
		this.superIndex = 3;
		if (lastMenu != null) {
			// Hidden here and shown again by the back picture or the back key.
			lastMenu.setVisable(false);
		}
		bitmap = logic.loadImage("public/xuanzhong_004.png");
		picheadName.setBitmap(bitmap);
		skill1 = (GPicture) this.getSubWidgetById("picSkillOne");
		skill2 = (GPicture) this.getSubWidgetById("picSkillTwo");
		skill3 = (GPicture) this.getSubWidgetById("picSkillThree");
		sprite=(GSprite) getSubWidgetById("sprite_1");
		lableDesc=(GLable) getSubWidgetById("lable_Desc");
		lableNoDesc=(GLable)getSubWidgetById("lableNoDesc");
		picDescBack=(GPicture) getSubWidgetById("picDescBack");
		
		initData();
		
		// Registers for the 1004/2 reply so dataResponse receives the role-creation result.
		registRecivePackage(1004, 2);
	}

	private static String getLayout(){
		int screenWidth = MyLogic.getInstance().getScreenWidth();
		String file;
		// Widths 533 and 526 share one layout and 569 has its own; any other width, e.g. 480,
		// falls back to SwitchJobList.xml.
		switch (screenWidth) {
			case 533:
				file="SwitchJobList533_320.xml";
				break;
			case 526:
				file="SwitchJobList533_320.xml";
				break;
			case 569:
				file="SwitchJobList569_320.xml";
				break;
			default:
				file="SwitchJobList.xml";
				break;
		}
		return file;
	}
	
	/**
	 * 负责初始化数据
	 */
	private void initData() {
		// True on construction, so role 3's head, introduction and skills are shown, though no
		// slot highlight is made visible.
		if (superIndex == 3) {
			sprite.setSprite(Resources.getRoleHead(superIndex));
			sprite.setAction(2);
			heroInfo=Resources.getHeroInfo(superIndex);
			Bitmap[] ts2 = Resources.getTalentSkills(superIndex);
			lableDesc.setText(String.valueOf(heroInfo.getIntroduce()));
			skill1.setBitmap(ts2[0]);
			skill2.setBitmap(ts2[1]);
			skill3.setBitmap(ts2[2]);
		}
		
		lableNoDesc.setText("");
		picDescBack.setVisible(false);

		picback.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				if (lastMenu != null) {
					lastMenu.setVisable(true);
				}
				MyLogic.getInstance().removeLastComponent();
			}
		});
		// Listener n goes on slot n-1, so changeIndex is 1-based, matching the Resources lookups
		// and picKuang[changeIndex - 1].
		spriteKuang[0].setOnClickListener(new MyGpictureListener(1));
		spriteKuang[1].setOnClickListener(new MyGpictureListener(2));
		spriteKuang[2].setOnClickListener(new MyGpictureListener(3));
		spriteKuang[3].setOnClickListener(new MyGpictureListener(4));
		spriteKuang[4].setOnClickListener(new MyGpictureListener(5));
		spriteKuang[5].setOnClickListener(new MyGpictureListener(6));
		spriteKuang[6].setOnClickListener(new MyGpictureListener(7));
		spriteKuang[7].setOnClickListener(new MyGpictureListener(8));
		spriteKuang[8].setOnClickListener(new MyGpictureListener(9));
		spriteKuang[9].setOnClickListener(new MyGpictureListener(10));
		spriteKuang[10].setOnClickListener(new MyGpictureListener(11));
		spriteKuang[11].setOnClickListener(new MyGpictureListener(12));
		spriteKuang[12].setOnClickListener(new MyGpictureListener(13));
		spriteKuang[13].setOnClickListener(new MyGpictureListener(14));
		picInGame.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				// Checks run in order: a user id of 0 shows a tip; then slots 11–14 show a tip;
				// then the preset or the clicked slot is sent. For example, with no click 3 is
				// sent, and after clicking slot 5, 5 is sent.
				if (MyLogic.loginUserId == 0){
					TipDialog td = new TipDialog("用户名程不能为0,请重新设置ID号");
					MyLogic.getInstance().addComponent(td);
				}else if (index == 11 || index == 12 || index == 13 || index == 14){
					MyLogic.getInstance().addComponent(new TipDialog("此职业需要在转职才可够买"));
				}else if (superIndex == 3) {
					sendMessage(superIndex);
				} else {
					sendMessage(index);
				}
			}

		});
	}

	private void sendMessage(int index) {
		// Records are saved before the request goes out.
		MyLogic.getInstance().savaRecordData();
		// Body is an int user id, a byte roleindex and a byte chosen slot; the reply is expected
		// as 1004/2.
		NetPackage netPackage = new NetPackage(1004, 1);
		netPackage.addInt(MyLogic.loginUserId);
		netPackage.addByte(roleindex);
		netPackage.addByte(index);
		sendPackage(netPackage, 1004, 2);
	}

	class MyGpictureListener implements GOnClickListener {
		private int changeIndex;

		public MyGpictureListener(int changeIndex) {
			this.changeIndex = changeIndex;
		}

		@Override
		public void onClick() {
			// Clearing the preset makes the confirm handler send index from now on.
			superIndex = 0;
			// For slots 11–14 the confirm picture is hidden and disabled and the message with its
			// backing is shown; other slots restore confirm and clear the message.
			if (changeIndex != 11 && changeIndex != 12 && changeIndex != 13 && changeIndex != 14){
				picInGame.setVisible(true);
				picInGame.setEnable(true);
				lableNoDesc.setText("");
				picDescBack.setVisible(false);
			}else{
				picInGame.setVisible(false);
				picInGame.setEnable(false);
				lableNoDesc.setText(String.valueOf("此职业目前无法直接创建"));
				picDescBack.setVisible(true);
			}
			// Hides every highlight so that only the clicked slot's stays visible.
			for (int i = 0; i < picKuang.length; i++) {
				picKuang[i].setVisible(false);
			}
			picKuang[changeIndex - 1].setVisible(true);
			picheadName.setBitmap(Resources.getCreateRoleName(changeIndex));
			index = changeIndex;
			sprite.setSprite(Resources.getRoleHead(index));
			sprite.setAction(2);
			heroInfo=Resources.getHeroInfo(changeIndex);
			Bitmap[] ts2 = Resources.getTalentSkills(index);
			lableDesc.setText(String.valueOf(heroInfo.getIntroduce()));
			skill1.setBitmap(ts2[0]);
			skill2.setBitmap(ts2[1]);
			skill3.setBitmap(ts2[2]);
			// These listeners read heroInfo when tapped, so they follow the latest selection;
			// Integer.parseInt throws NumberFormatException if a gift string is not numeric.
			skill1.setOnClickListener(new GOnClickListener()
					{
						@Override
						public void onClick() {
							MyLogic.getInstance().addComponent(
									new SkillInfoMenu(Integer.parseInt(heroInfo.getGift0())));

						}
					});
			skill2.setOnClickListener(new GOnClickListener()
					{
						@Override
						public void onClick() {
							MyLogic.getInstance().addComponent(
									new SkillInfoMenu(Integer.parseInt(heroInfo.getGift1())));

						}
					});
			skill3.setOnClickListener(new GOnClickListener()
					{
						@Override
						public void onClick() {
							MyLogic.getInstance().addComponent(
									new SkillInfoMenu(Integer.parseInt(heroInfo.getGift2())));

						}
					});
		}
	}
	
	
	@Override
	public void menuClean() {
		if (spriteKuang != null) {
			spriteKuang = null;
		}
		if (picKuang != null) {
			picKuang = null;
		}
	}

	@Override
	public boolean menuKeyEvent(KeyAction keyAction) {
		// Only the back key's release is handled and consumed; every other key returns false.
		if (keyAction.isKeyPressUp()) {
			// 返回键
			if (keyAction.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (lastMenu != null) {
					lastMenu.setVisable(true);
				}
				MyLogic.getInstance().removeLastComponent();
				return true;
			}
		}
		return false;
	}

	@Override
	public void menuPaint(Canvas canvas) {
		
	}

	@Override
	public void menuUpdate() {
		
	}

	@Override
	public void outOfAreaTouchEvent() {

	}

	@Override
	public void dataResponse(int result, NetPackage netPackage) {
		// Reads the int role id, then skips one byte, stores the id as loginRoleId, saves, and
		// enters the main game.
		if (netPackage.getModuleIndex() == 1004
				&& netPackage.getLogicIndex() == 2) {
			returnRoleID = netPackage.getInt();
			netPackage.getByte();
			MyLogic.loginRoleId = returnRoleID;
			MyLogic.getInstance().savaRecordData();
			MyLogic.getInstance().loginMainGame();
		}
		// On a 1003/8 package the leading int is read and discarded, and a failure tip is shown.
		if (netPackage.getModuleIndex() == 1003
				&& netPackage.getLogicIndex() == 8) {
			netPackage.getInt();
			TipDialog td = new TipDialog("角色创建失败,请重新创建");
			MyLogic.getInstance().addComponent(td);
		}
	}

}
