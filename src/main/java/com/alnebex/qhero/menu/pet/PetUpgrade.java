/*
 * Full-screen menu where the player picks other pets to feed into one target pet, previews the
 * resulting level and silver cost, and confirms the upgrade. Loading is a chain of two server
 * requests: the constructor asks for the pet list, and dataResponse on that reply asks for the
 * target pet's details. Only the second reply builds the list rows, fills the labels and makes the
 * menu visible. Selection state lives in choosedPets, addEXP and consumeMoney; the row listener
 * and the select-all button both update it and then call addPetExp to redraw the preview.
 * Confirming opens an UpgradeAnimation that sends the real request and later calls updateUI to
 * rerun the loading chain.
 */
package com.alnebex.qhero.menu.pet;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GList;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GProgress;
import com.brinevan.widget.GScrollBar;
import com.brinevan.widget.GSprite;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnIndexSelectListener;
import com.brinevan.widget.eventListener.OnScrollListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.animation.Animation;
import com.alnebex.qhero.bean.PetInfoMessage;
import com.alnebex.qhero.bean.PetListMessage;
import com.alnebex.qhero.interfaces.handler.RoleItemPetHandler;
import com.alnebex.qhero.interfaces.observer.RoleInfoObserver;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.PetLevelBaseInfo;
import com.alnebex.qhero.util.Resources;

import java.util.ArrayList;

public class PetUpgrade extends MenuBase implements UpgradeUiUpdate, RoleInfoObserver {

	private PetInfoMessage pInfo;// 宠物的详细信息

	private ArrayList<PetLevelBaseInfo> petLevelList;// 等级基础信息

	private Paint paint;

	/**
	 * Mirrors whether every row is selected, so the select-all button knows whether to select all
	 * or clear all.
	 */
	private boolean check = false;// 全选标记

	private int petID;

	private GLable labMoney, labGrade, money, scale;

	private Bitmap choseImg;// 被选中的标记

	private int isCheckAll;// 选中的宠物是否为全部，0为否，1为是

	/**
	 * Silver cost per fed pet, set when the detail reply arrives; each update sets consumeMoney to
	 * this times the selection size.
	 */
	private int oneConsumeMoney;

	private int consumeMoney;// 吞噬宠物所需银币

	private int addEXP;// 选中的宠物所提供的经验

	/**
	 * Fraction of the current level's bar already filled, the baseline the preview percentage is
	 * measured from.
	 */
	private float expScale;

	private GProgress progress;

	private GPicture picClose, btOk, btCheck;

	private GScrollBar scroll;

	private GList list;

	private GLable labCheck;

	// 吞噬的数据要选中放到一个ArrayList队列里
	private ArrayList<PetListMessage> choosedPets = new ArrayList<PetListMessage>();// 选中的Pet

	/**
	 * Pet rows from the server in the same order as the list rows; replaced on each list reply and
	 * set to null by updateUI until the next reply.
	 */
	private ArrayList<PetListMessage> petMsgList = new ArrayList<PetListMessage>();
	
	// 定义回调接口对象，用于更新界面
	public RoleItemPetHandler petListUpdate;

	public PetUpgrade(int petId,RoleItemPetHandler petListUpdate) {
		super(getLayout());
		this.petID = petId;
		this.petListUpdate=petListUpdate;
		// Stays hidden until the second server reply has filled the screen in dataResponse.
		setVisable(false);
		paint = new Paint();
		paint.setColor(-16777216);
		// Registered so roleInfoUpdate can refresh the gold label when the role's money changes.
		MyLogic.getInstance().registeRoleInfoObserver(this);
		// 发送获取宠物列表的数据包
		sendMessage(1013, 1, 2);
		// 以下为选中时显示的小图标
		choseImg = MyLogic.getInstance().loadImage("public/gou.png");
		// 获取组件
		picClose = (GPicture) getSubWidgetById("picture_close");
		scroll = (GScrollBar) getSubWidgetById("scroll_1");
		list = (GList) getSubWidgetById("list_1");
		btOk = (GPicture) getSubWidgetById("picture_ok");
		labCheck = (GLable) getSubWidgetById("lable_check");
		btCheck = (GPicture) getSubWidgetById("picture_check");
		scroll.setVisible(false);

		// Closing removes this menu and tells the caller's handler to refresh its pet list; the
		// back key in menuKeyEvent does the same.
		picClose.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				MyLogic.getInstance().removeLastComponent();
				petListUpdate.updatePet();
			}
		});
	}

	/**
	 * Static because it is evaluated as the argument to super(), before the instance exists; only
	 * the exact widths 533 and 569 get their own layout, any other width gets the default.
	 */
	private static final String getLayout() {
		int width = MyLogic.getInstance().getScreenWidth();
		if (width == 533)
			return "petUpgrade_533.xml";
		if (width == 569)
			return "petUpgrade_569.xml";
		return "petUpgrade.xml";
	}

	/**
	 * Fills the upper panel from pInfo, so it must run after the detail reply is parsed; it also
	 * caches labMoney, labGrade, money, scale and progress, which addPetExp and roleInfoUpdate
	 * use.
	 */
	@SuppressWarnings("unchecked")
	private void curPetInfo() {

		GLable petName = (GLable) getSubWidgetById("lable_name");
		GLable petName1 = (GLable) getSubWidgetById("lable_petName");
		GSprite spritePetImage = (GSprite) getSubWidgetById("sprite_petImage");
		labMoney = (GLable) getSubWidgetById("lable_money");
		labGrade = (GLable) getSubWidgetById("lable_grade");
		money = (GLable) getSubWidgetById("lable_6");
		scale = (GLable) getSubWidgetById("lable_10");
		GAnimation aRarity = (GAnimation) getSubWidgetById("animation_1");
		GAnimation aStarLevel = (GAnimation) getSubWidgetById("animation_2");
		GAnimation aPetType = (GAnimation) getSubWidgetById("animation_petType");
		progress = (GProgress) getSubWidgetById("progress_1");
		// The bar starts at the pet's current progress, e.g. 30 of 120 exp shows 0.25.
		progress.setValue(expScale);
		progress.setVisible(true);
		petName.setText(pInfo.getPetName());
		petName1.setText(pInfo.getPetName());
		labMoney.setText(Resources.getCashDisplayValue(MyLogic.getInstance()
				.getRoleInfo().getGold()));
		labGrade.setText("Lv" + pInfo.getPetGrade());
		money.setText(String.valueOf(0));
		scale.setText("+" + 0 + "%");
		aRarity.setIndex(pInfo.getPetRarity());
		// Star level and type arrive 1-based and are shifted to 0-based animation frames; rarity
		// is used as is.
		aStarLevel.setIndex(pInfo.getPetStarlevel() - 1);
		aPetType.setIndex(pInfo.getPetType() - 1);

		Animation headAni = Resources.getMonsterHead(pInfo.getPetImage());
		headAni.setAction(2);
		headAni.setFrame(0);
		spritePetImage.setSprite(headAni);
	}

	/**
	 * Each row holds seven values, and slot 3 is the check mark that selection toggles between
	 * choseImg and null.
	 */
	@SuppressWarnings("unchecked")
	private void petList() {
		// Clearing here means a reload also drops any earlier selection.
		choosedPets.clear();
		// The row count comes from PetListMessage.getPetNumber(), not from petMsgList.size().
		for (int i = 0; i < PetListMessage.getPetNumber(); i++) {
			ArrayList<Object> values = new ArrayList<Object>();
			// 宠物名字
			values.add(Resources.getPetName(petMsgList.get(i).getBaseid()));
			// 此处存放等级
			values.add(String.valueOf("Lv"
					+ petMsgList.get(i).getGrade()));
			// 此处存放头像
			values.add(Resources.getMonsterMinHead(petMsgList.get(i)
					.getPetImageID()));
			// 此处存放选中标记，未选中时为空
			values.add(null);
			// 此处存放宠物的稀有度
			values.add(petMsgList.get(i).getPetRarity());
			// 此处放宠物的星级
			values.add(petMsgList.get(i).getStarLevel() - 1);
			// 此处放宠物的类型
			values.add(petMsgList.get(i).getPetType() - 1);
			list.addItemData(values);
		}
		// The scroll bar and the list drive each other's position, so dragging either keeps both
		// in step.
		scroll.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(float position) {
				list.setPosition(position);
			}
		});
		// The scroll bar hidden in the constructor only appears when the rows overflow the list.
		if (list.canScroll())
			scroll.setVisible(true);
		list.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(float position) {
				scroll.setPercent(position);
			}
		});
		list.setQuickFocusMode(true);
		list.setOnSelectListener(new GOnIndexSelectListener() {

			@Override
			public void onIndexSelected(int index, float x, float y) {
				// Toggles the row by membership in choosedPets, changing that pet's exp and its
				// check mark together so addEXP tracks the selection.
				PetListMessage clickPet = petMsgList.get(index);
				if (!choosedPets.contains(clickPet)) {
					list.getItemData(index).set(3, choseImg);
					choosedPets.add(clickPet);
					// 点击Item选中了宠物后
					expAdd(clickPet.getPetEXP(), clickPet.getStarLevel());
				} else {
					list.getItemData(index).set(3, null);
					choosedPets.remove(clickPet);
					// 取消了宠物后
					expSub(clickPet.getPetEXP(), clickPet.getStarLevel());
				}
				// After each toggle the select-all label, cost and preview are recomputed; e.g. 3
				// selected pets at 81 each cost 243.
				chooseOrCancel();
				consumeMoney = oneConsumeMoney * choosedPets.size();
				money.setText(String.valueOf(consumeMoney));
				addPetExp();
			}

			@Override
			public void onIndexFocused(int newIndex) {
			}
		});
		checkPet();

		btOk.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				String st;
				// Only gold is checked here; an empty selection costs 0, passes, and is caught in
				// petUpgradeIntnet after the player confirms.
				if (consumeMoney > MyLogic.getInstance().getRoleInfo()
						.getGold()) {
					st = "对不起，你所拥有的银币不够本次升级！";
					MyLogic.getInstance().addComponent(new TipDialog(st));
				} else {
					TipMessageHandler tp = new TipMessageHandler() {
						@Override
						public void ok() {
							petUpgradeIntnet();
						}

						@Override
						public void cancel() {
						}
					};
					st = "您将消耗" + consumeMoney + "银币，确定要升级吗！";
					MyLogic.getInstance().addComponent(new TipDialog(st,false,tp));
				}
			}
		});
	}

	/**
	 * Reports isCheckAll as 1 only when every listed pet is selected, then hands the selection and
	 * this menu, as the UpgradeUiUpdate callback, to UpgradeAnimation.
	 */
	private void petUpgradeIntnet() {
		if (choosedPets.size() == PetListMessage.getPetNumber()) {
			isCheckAll = 1;
		} else {
			isCheckAll = 0;
		}
		if (choosedPets.size() == 0) {
			MyLogic.getInstance().addComponent(new TipDialog("您还没选择要吞噬的宠物！"));
		} else {
			MyLogic.getInstance().addComponent(
					new UpgradeAnimation(pInfo, petID, isCheckAll, choosedPets,
							PetUpgrade.this));
		}
	}

	/**
	 * Turns total exp into a level and bar position using petLevelList, whose rows give each
	 * level's starting total (getExp), its bar size (getNeedExp) and its number (getId).
	 */
	private void addPetExp() {
		int allExp = 0, exp = 0, needExp = 0, grade = 0;
		// 吞噬后的总经验值
		for (PetLevelBaseInfo petLevelBaseInfo : petLevelList) {
			if (petLevelBaseInfo.getNeedExp() == pInfo.getPetMaxEXP()) {
				allExp = addEXP + petLevelBaseInfo.getExp()
						+ pInfo.getPetExperience();
				break;
			}
		}
		// 没有超过最大等级时
		if (allExp < petLevelList.get(petLevelList.size() - 1).getExp()) {
			for (int j = 0; j < petLevelList.size() - 1; j++) {
				if ((allExp >= petLevelList.get(j).getExp())
						&& (allExp < petLevelList.get(j + 1).getExp())) {
					exp = allExp - petLevelList.get(j).getExp();
					needExp = petLevelList.get(j).getNeedExp();
					grade = petLevelList.get(j).getId();
					break;
				}
			}
			// 超过最大等级时
		} else {
			// At or past the last row's start the pet is capped at the top level with a full bar.
			exp = petLevelList.get(petLevelList.size() - 1).getNeedExp();
			needExp = petLevelList.get(petLevelList.size() - 1).getNeedExp();
			grade = petLevelList.get(petLevelList.size() - 1).getId();
		}
		int con;
		// 升级不到一级时
		if (grade - pInfo.getPetGrade() < 1) {
			con = (int) (((float) exp / needExp - expScale) * 100);
		} else {
			con = (int) ((1 - expScale + (float) exp / needExp + (grade - pInfo
					.getPetGrade())) * 100);
		}
		scale.setText("+" + con + "%");
		progress.setValue((float) exp / needExp);
		progress.setVisible(true);
		labGrade.setText("Lv" + grade);

	}

	/**
	 * Keeps check and the button text in line with the selection: cancel text when every pet is
	 * chosen, select-all text otherwise.
	 */
	private void chooseOrCancel() {
		if (choosedPets.size() == PetListMessage.getPetNumber()) {
			check = true;
			labCheck.setText("取   消");
		} else if (choosedPets.size() < PetListMessage.getPetNumber()) {
			check = false;
			labCheck.setText("全   选");
		}
	}

	/**
	 * When check is false the selection is rebuilt from scratch with every row, otherwise all rows
	 * are cleared; both paths reset addEXP first so exp is not counted twice.
	 */
	@SuppressWarnings("unchecked")
	private void checkPet() {
		btCheck.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				if (!check) {
					consumeMoney = 0;
					addEXP = 0;
					choosedPets.clear();
					check = true;
					labCheck.setText("取   消");
					for (int i = 0; i < PetListMessage.getPetNumber(); i++) {
						list.getItemData(i).set(3, choseImg);
						choosedPets.add(petMsgList.get(i));
						expAdd(petMsgList.get(i).getPetEXP(), petMsgList.get(i)
								.getStarLevel());
					}
					consumeMoney = oneConsumeMoney * choosedPets.size();
				} else {
					consumeMoney = 0;
					addEXP = 0;
					check = false;
					labCheck.setText("全   选");
					choosedPets.clear();
					for (int i = 0; i < PetListMessage.getPetNumber(); i++) {
						list.getItemData(i).set(3, null);
					}
				}
				money.setText(String.valueOf(consumeMoney));
				addPetExp();
			}
		});
	}

	/**
	 * 发送消息包
	 * 
	 * @param moduleId
	 *            模块Id
	 * @param LogicId
	 *            逻辑Id
	 * @param needLogicId
	 *            待接收的逻辑Id
	 */
	private void sendMessage(int moduleId, int LogicId, int needLogicId) {
		// Only two request pairs are built: the list request with the role id and a zero byte, and
		// the detail request with the role id and petID; any other combination sends nothing.
		if ((moduleId == 1013) && (LogicId == 1)
				&& (needLogicId == 2)) {
			NetPackage netPackage = new NetPackage(moduleId, LogicId);
			netPackage.addInt(MyLogic.loginRoleId);
			netPackage.addByte((byte) 0);
			sendPackage(netPackage, moduleId, needLogicId);
		} else if ((moduleId == 1013) && (LogicId == 3)
				&& (needLogicId == 4)) {
			NetPackage netPackage = new NetPackage(moduleId, LogicId);
			netPackage.addInt(MyLogic.loginRoleId);
			netPackage.addInt(petID);
			sendPackage(netPackage, moduleId, needLogicId);
		}
	}

	@Override
	public void dataResponse(int netIndex, NetPackage netPackage) {
		// The list reply triggers the detail request, so the screen is built only once both
		// replies are in; the select-all controls are hidden when the list is empty.
		if ((netPackage.getModuleIndex() == 1013)
				&& (netPackage.getLogicIndex() == 2)) {
			petMsgList = PetListMessage.parse(netPackage);
			// 宠物列表已经获取到后
			sendMessage(1013, 3, 4);
			if (PetListMessage.getPetNumber() == 0) {
				btCheck.setVisible(false);
				labCheck.setVisible(false);
			} else {
				btCheck.setVisible(true);
				labCheck.setVisible(true);
				labCheck.setText("全选");
			}
		} else if ((netPackage.getModuleIndex() == 1013)
				&& (netPackage.getLogicIndex() == 4)) {
			// Parse the target pet, load the level table for its star level, then build the rows
			// and labels before showing the menu.
			pInfo = PetInfoMessage.parse(netPackage);
			// 升级渲染前的等级基础信息
			petLevelList = PetLevelBaseInfo.petLevelParse(pInfo
					.getPetStarlevel());
			expScale = (float) pInfo.getPetExperience() / pInfo.getPetMaxEXP();
			petList();
			curPetInfo();
			setVisable(true);
			// Per-pet cost is grade squared times star cubed plus 9; e.g. grade 3 and star 2 give
			// 9 × 8 + 9 = 81.
			oneConsumeMoney = (int) (Math.pow(pInfo.getPetGrade(), 2)
					* Math.pow(pInfo.getPetStarlevel(), 3)) + 9;
			consumeMoney = 0;
			addEXP = 0;// 选中的宠物所提供的经验
		}
	}

	/**
	 * Subtracts the same amount expAdd adds, so deselecting undoes a selection exactly; e.g. 100
	 * exp at star 2 gives (int)(70 + 40) = 110.
	 */
	private void expSub(int petExp, int starLevl) {
		addEXP = addEXP
				- ((int) (petExp * 0.7 + 10 * (Math.pow(starLevl, 2))));
	}

	private void expAdd(int petExp, int starLevl) {
		addEXP = addEXP
				+ ((int) (petExp * 0.7 + 10 * (Math.pow(starLevl, 2))));
	}

	/**
	 * 进行界面数据的刷新操作
	 */
	@Override
	public void updateUI() {
		// Called when the upgrade result dialog closes: empties the rows and pet data, then reruns
		// the list-then-details request chain, which rebuilds everything and clears the selection.
		if (list != null)
			list.clearItemData();
		if (petMsgList != null) {
			petMsgList.clear();
			petMsgList = null;
		}
		sendMessage(1013, 1, 2);
	}

	@Override
	public void menuClean() {
		// Releases the check-mark bitmap and drops the lists; choosedPets is the same list object
		// that was passed to UpgradeAnimation.
		if (choseImg != null) {
			choseImg.recycle();
			choseImg = null;
		}
		if (choosedPets != null) {
			choosedPets.clear();
			choosedPets = null;
		}
		if (petMsgList != null) {
			petMsgList.clear();
			petMsgList = null;
		}
		if (petLevelList != null) {
			petLevelList.clear();
			petLevelList = null;
		}
	}

	@Override
	public void menuUpdate() {
	}

	@Override
	public boolean menuKeyEvent(KeyAction keyCode) {
		// Only the release of the back key is handled, with the same close-and-refresh as the
		// close button; other keys return false.
		if (keyCode.isKeyPressUp()) {
			// 返回键
			if (keyCode.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				MyLogic.getInstance().removeLastComponent();
				petListUpdate.updatePet();
				return true;
			}
		}
		return false;
	}

	@Override
	public void menuPaint(Canvas g) {
	}

	@Override
	public void outOfAreaTouchEvent() {
	}

	@Override
	public void paintBefore(Canvas g) {
		super.paintBefore(g);
		// Fills the whole screen with paint's color after the base class's own pre-paint.
		g.drawRect(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic
				.getInstance().getScreenHeight(), paint);
	}

	@Override
	public void roleInfoUpdate() {
		// Gold changes can arrive before curPetInfo has looked up the label.
		if (labMoney == null)
			return;
		labMoney.setText(Resources.getCashDisplayValue(MyLogic.getInstance()
				.getRoleInfo().getGold()));
	}
}
