/*
 * Shows another role's profile in a full-screen menu loaded from arenaViewMenu.xml over a
 * translucent backdrop: name, level, honour, stats, skills and equipment. The constructor binds
 * the widgets, starts with an empty ViewUserInfo, and sends a 1004/9 request carrying the
 * logged-in role id and hisRoleID. The 1004/10 reply replaces vu, and initData copies it into the
 * widgets. initData also attaches a click listener to each listed equipment slot, which opens
 * EquipInfo or a tip. The info picture opens DescUI for the same role.
 */
package com.alnebex.qhero.menu.arena;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GSprite;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.ViewUserInfo;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.detail.DescUI;
import com.alnebex.qhero.menu.detail.EquipInfo;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.EquipIconDefine;
import com.alnebex.qhero.util.Resources;

/**
 * @描述：用户信息界面
 */
public class RoleDetails extends MenuBase {

	/**
	 * Widgets lable1 through lable8 map, in order, to lableAtt, lableSpd, lableDef, lablePF,
	 * lableDod, lableHit, lableCrit and lableRX.
	 */
	private GLable lableName, lableLevel, lableJX, lableHP, lableSP, lableAtt,//用户名、等级、军衔、血、气、攻击
			lableSpd, lableDef, lablePF, lableDod, lableHit, lableCrit, lableRX;//属性
	private GPicture picSkill1, picSkill2, picSkill3, picSkill4, picSkill5,
			picSkill6, picInfo, picjx;
	private GAnimation equip1, equip2, equip3, equip4, equip5,
			equip6;//装备的动画
	private GSprite sprite;
	private ViewUserInfo vu;
	/**
	 * Placeholders: bitCloseMin fills empty skill slots and bitCloseMax fills empty equipment
	 * slots.
	 */
	private Bitmap bitCloseMin,bitCloseMax;
	private Paint paint;
	/**
	 * picequip[k] and lableStreng[k] serve equipment location k+1, matching widgets picEquip1..6
	 * and lableStreng1..6.
	 */
	private GPicture[] picequip;
	private GLable[] lableStreng;
	/**
	 * Id of the role being viewed; it is sent in the request and passed to DescUI and EquipInfo.
	 */
	private int hisRoleID;

	public RoleDetails(int hisRoleID) {
		super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic
				.getInstance().getScreenHeight(), "arenaViewMenu.xml", true);
		
		this.hisRoleID=hisRoleID;

		setWidgetsAntiAlias(true,"sprite_1");// 启用所有控件的抗锯齿,关闭sprite控件

		lableName = (GLable) getSubWidgetById("lableName");//用户名
		lableLevel = (GLable) getSubWidgetById("lableLevel");//等级
		lableJX = (GLable) getSubWidgetById("lableJX");//军衔
		lableHP = (GLable) getSubWidgetById("lableHP");//血量
		lableSP = (GLable) getSubWidgetById("lableSP");//气力
		lableAtt = (GLable) getSubWidgetById("lable1");//攻击
		lableSpd = (GLable) getSubWidgetById("lable2");
		lableDef = (GLable) getSubWidgetById("lable3");
		lablePF = (GLable) getSubWidgetById("lable4");
		lableDod = (GLable) getSubWidgetById("lable5");
		lableHit = (GLable) getSubWidgetById("lable6");
		lableCrit = (GLable) getSubWidgetById("lable7");
		lableRX = (GLable) getSubWidgetById("lable8");

		picSkill1 = (GPicture) getSubWidgetById("picSkill1");
		picSkill2 = (GPicture) getSubWidgetById("picSkill2");
		picSkill3 = (GPicture) getSubWidgetById("picSkill3");
		picSkill4 = (GPicture) getSubWidgetById("picSkill4");
		picSkill5 = (GPicture) getSubWidgetById("picSkill5");
		picSkill6 = (GPicture) getSubWidgetById("picSkill6");//法术
		equip1 = (GAnimation) getSubWidgetById("equip1");
		equip2 = (GAnimation) getSubWidgetById("equip2");
		equip3 = (GAnimation) getSubWidgetById("equip3");
		equip4 = (GAnimation) getSubWidgetById("equip4");
		equip5 = (GAnimation) getSubWidgetById("equip5");
		equip6 = (GAnimation) getSubWidgetById("equip6");//装备动画
		sprite = (GSprite) getSubWidgetById("sprite_1");//角色动画
		picInfo = (GPicture) getSubWidgetById("picInfo");//释义
		picjx = (GPicture) getSubWidgetById("picJX");//军衔
		bitCloseMin=MyLogic.getInstance().loadImage("public/area/tubiao_42.png");//空法术栏图标
		bitCloseMax=MyLogic.getInstance().loadImage("public/area/zhuangbei_012.png");//空装备栏图标
		paint = new Paint();
		// Translucent black (ARGB 0x95000000), painted over the whole screen in paintBefore.
		paint.setColor(0x95000000);
		picequip = new GPicture[6];//装备按钮
		lableStreng = new GLable[6];//强化等级
		for (int i = 1; i <= 6; i++) {
			picequip[i - 1] = (GPicture) getSubWidgetById("picEquip" + i);
			lableStreng[i - 1] = (GLable) getSubWidgetById("lableStreng" + i);
		}
		
		GPicture picClose = (GPicture) getSubWidgetById("picClose");//关闭按钮
		// Stays an empty placeholder until the 1004/10 reply replaces it; initData runs only after
		// that reply.
		vu = new ViewUserInfo();
		//点击事件 监听
		picClose.setOnClickListener(new GOnClickListener() {//离开界面

			@Override
			public void onClick() {
					MyLogic.getInstance().removeLastComponent();
			}
		});
		
		picInfo.setOnClickListener(new GOnClickListener() {//查看释义

			@Override
			public void onClick() {
					// Each click adds a new DescUI component for the same role.
					MyLogic.getInstance().addComponent(new DescUI(hisRoleID));
			}
		});
		
		// Sent last, once the widgets and listeners exist, so the reply has something to fill.
		sendRoleMessage();

	}

	/**
	 * 初始化用户信息
	 */
	private void initData() {

		lableName.setText(vu.getName());
		// Level gets an "Lv" prefix, HP and SP show as current/max, and attack shows as min-max,
		// for example 120-150.
		lableLevel.setText(String.valueOf("Lv" + vu.getLevel()));
		lableJX.setText(Resources.getHonourInfo(String.valueOf((vu.getHonor()))));
		lableHP.setText(String.valueOf("血:" + vu.getHP() + "/"
				+ vu.getMaxHP()));
		lableSP.setText(String.valueOf("气:" + vu.getSP() + "/"
				+ vu.getMaxSp()));
		lableAtt.setText(String.valueOf(String.valueOf(vu.getMinAtk())+"-"+vu.getMaxAtk()));
		lableDef.setText(String.valueOf(vu.getDefense()));
		lableCrit.setText(String.valueOf(vu.getCrit()));
		lableDod.setText(String.valueOf(vu.getDodge()));
		lableRX.setText(String.valueOf(vu.getTenacity()));
		lableSpd.setText(String.valueOf(vu.getSpeed()));
		lablePF.setText(String.valueOf(vu.getBreaking()));
		lableHit.setText(String.valueOf(vu.getHit()));
		// The sprite comes from the role's job. The honour value drives both the honour picture
		// and the honour name text.
		sprite.setSprite(Resources.getRoleHead(vu.getJob()));//动画
		picjx.setBitmap(Resources.getArmyHonour(vu.getHonor()));//军衔
		sprite.setAction(2);
		
		// A skill id of -1 marks an empty slot, which gets the bitCloseMin placeholder instead of
		// a skill image.
		if (vu.getSkill1() != -1) {
			picSkill1.setBitmap(Resources.getSkillImg(vu.getSkill1()));
		} else {
			picSkill1.setBitmap(bitCloseMin);
		}
		if (vu.getSkill2() != -1) {
			picSkill2.setBitmap(Resources.getSkillImg(vu.getSkill2()));
		} else {
			picSkill2.setBitmap(bitCloseMin);
		}
		if (vu.getSkill3() != -1) {
			picSkill3.setBitmap(Resources.getSkillImg(vu.getSkill3()));
		} else {
			picSkill3.setBitmap(bitCloseMin);
		}
		if (vu.getSkill4() != -1) {
			picSkill4.setBitmap(Resources.getSkillImg(vu.getSkill4()));
		} else {
			picSkill4.setBitmap(bitCloseMin);
		}
		if (vu.getSkill5() != -1) {
			picSkill5.setBitmap(Resources.getSkillImg(vu.getSkill5()));
		} else {
			picSkill5.setBitmap(bitCloseMin);
		}
		if (vu.getSkill6() != -1) {
			picSkill6.setBitmap(Resources.getSkillImg(vu.getSkill6()));
		} else {
			picSkill6.setBitmap(bitCloseMin);
		}		
		
		// Places each equipment entry by its location, which must be 1 to 6 because location-1
		// indexes the six-element arrays. For example, an entry at location 3 with ID -1 sets
		// picequip[2] to bitCloseMax, clears its strength label and sets equip3 to index 0.
		// Locations with no entry keep their current widget state.
		for (int i = 0; i < vu.getEquipCount(); i++) {
			int slot = vu.getEquipLocation(i);
			// An empty entry resets the rarity animation of its own slot only.
			if (vu.getEquipID(i)==-1) {

				picequip[slot - 1].setBitmap(bitCloseMax);
				lableStreng[slot - 1].setText("");
				if (slot == 1) equip1.setIndex(0);
				if (slot == 2) equip2.setIndex(0);
				if (slot == 3) equip3.setIndex(0);
				if (slot == 4) equip4.setIndex(0);
				if (slot == 5) equip5.setIndex(0);
				if (slot == 6) equip6.setIndex(0);
			} else {
				// The icon depends only on the role's job and the slot location, not on the item
				// id. The strength level and rarity come from the entry itself.
				picequip[slot - 1].setBitmap(EquipIconDefine
						.getEquipIcon((vu.getJob()), (vu
								.getEquipLocation(i))));
				lableStreng[slot - 1].setText(String.valueOf(vu.getEquipStrengLevel(i)));
				if (vu.getEquipLocation(i) == 1) {
					equip1.setIndex(vu.getEquipRarity(i));
				}
				if (vu.getEquipLocation(i) == 2) {
					equip2.setIndex(vu.getEquipRarity(i));
				}
				if (vu.getEquipLocation(i) == 3) {
					equip3.setIndex(vu.getEquipRarity(i));
				}
				if (vu.getEquipLocation(i) == 4) {
					equip4.setIndex(vu.getEquipRarity(i));
				}
				if (vu.getEquipLocation(i) == 5) {
					equip5.setIndex(vu.getEquipRarity(i));
				}
				if (vu.getEquipLocation(i) == 6) {
					equip6.setIndex(vu.getEquipRarity(i));
				}
			}
		}

		/**
		 * 装备
		 */
		for (int i = 0; i < vu.getEquipCount(); i++) {
			// Second pass: binds each listed slot's button to that entry's equip id. Empty entries
			// carry id -1, so clicking them opens the tip dialog.
			if (vu.getEquipLocation(i) == 1) {
				picequip[0].setOnClickListener(new MyGonClientListener(
						vu.getEquipID(i)));
			}
			if (vu.getEquipLocation(i) == 2) {
				picequip[1].setOnClickListener(new MyGonClientListener(
						vu.getEquipID(i)));
			}
			if (vu.getEquipLocation(i) == 3) {
				picequip[2].setOnClickListener(new MyGonClientListener(
						vu.getEquipID(i)));
			}
			if (vu.getEquipLocation(i) == 4) {
				picequip[3].setOnClickListener(new MyGonClientListener(
						vu.getEquipID(i)));
			}
			if (vu.getEquipLocation(i) == 5) {
				picequip[4].setOnClickListener(new MyGonClientListener(
						vu.getEquipID(i)));
			}
			if (vu.getEquipLocation(i) == 6) {
				picequip[5].setOnClickListener(new MyGonClientListener(
						vu.getEquipID(i)));
			}
		}

	}
	/**
	 * Click handler holding one equip id. An id of -1 opens a TipDialog saying the item cannot be
	 * viewed, 0 does nothing, and any other id opens EquipInfo with that id, the constant 4 and
	 * hisRoleID.
	 */
	class MyGonClientListener implements GOnClickListener {
		private int index;
		public MyGonClientListener(int index) {
			this.index = index;
		}
		@Override
		public void onClick() {
			if (index==-1) {
				MyLogic.getInstance().addComponent(
						new TipDialog("对方使用了道具，您目前不能查看"));
				
			}else if(index==0){
				
			}else{
				MyLogic.getInstance().addComponent(
						new EquipInfo(index,4,hisRoleID));
			}
		}

	}
	//查看用户信息 发送信息
	private void sendRoleMessage() {
		// The request body is the logged-in role id then hisRoleID, both as ints; sendPackage
		// waits for the 1004/10 reply.
		NetPackage np = new NetPackage(
				1004, 9);
		np.addInt(MyLogic.loginRoleId);
		np.addInt(hisRoleID);
		sendPackage(np, 1004, 10);

	}
	@Override
	public void dataResponse(int result, NetPackage pack) {
		
		// Only 1004/10 replies are handled, and the result code is not checked. Each reply re-runs
		// initData with the newly parsed data.
		if (pack.getModuleIndex() == 1004
				&& pack.getLogicIndex() == 10) {
				vu = ViewUserInfo.parse(pack);			
			initData();
		}
	
	}

	
	@Override
	public void menuClean() {
		// After cleanup, initData must not run, since it indexes picequip and lableStreng and uses
		// both placeholder bitmaps.
		if (lableStreng!=null) {
			lableStreng=null;
		}
		if (picequip!=null) {
			picequip=null;
		}
		if (bitCloseMax!=null) {
			bitCloseMax=null;
		}
		if (bitCloseMin!=null) {
			bitCloseMin=null;
		}
		
	}

	@Override
	public boolean menuKeyEvent(KeyAction arg0) {
		// Key events are never consumed by this menu.
		return false;
	}

	@Override
	public void menuPaint(Canvas arg0) {
		

	}

	@Override
	public void menuUpdate() {

	}

	@Override
	public void outOfAreaTouchEvent() {

	}
	
	@Override
	public void paintBefore(Canvas g) {
		super.paintBefore(g);
		// Covers the full screen size reported by MyLogic with the translucent paint, after the
		// base class's pre-paint work.
		g.drawRect(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic
				.getInstance().getScreenHeight(), paint);
	}
	

}
