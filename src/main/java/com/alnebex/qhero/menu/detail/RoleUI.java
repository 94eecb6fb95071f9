/*
 * Shows the logged-in role's character panel: stats, six equipment slots and a scrollable list of
 * bag items that can be compared against worn gear and equipped by dragging. Loading is a chain of
 * network round trips. The bag request's reply fills ppList (worn items) and ppList2 (bag items)
 * and triggers a role-info request. That reply fills every label, slot and list row through
 * initRoleCheck. Focusing a bag row requests a stat comparison, which fills the side-panel deltas
 * and arms the drag-to-equip listener. A successful equip reply, or an EquipInfo callback through
 * update, restarts the chain from the bag request.
 */
package com.alnebex.qhero.menu.detail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GCheck;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GList;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GScrollBar;
import com.brinevan.widget.GSprite;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnDragListener;
import com.brinevan.widget.eventListener.GOnIndexSelectListener;
import com.brinevan.widget.eventListener.OnScrollListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.EquipCompare;
import com.alnebex.qhero.bean.PassPackage;
import com.alnebex.qhero.bean.RoleBean;
import com.alnebex.qhero.interfaces.handler.ListInfoHandler;
import com.alnebex.qhero.interfaces.handler.RoleEquipHandler;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.ListInfoUI;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.EquipIconDefine;
import com.alnebex.qhero.util.Resources;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Implements RoleEquipHandler so EquipInfo dialogs opened from here can ask it to reload through
 * update.
 */
public class RoleUI extends MenuBase implements RoleEquipHandler{
	private GList list;
	private GScrollBar scroll;
	private GPicture picDescKuang;
	/**
	 * Job read once at construction; it selects the head sprite and the slot icons of worn items.
	 */
	private int myJob;
	private RoleBean roleBean;
	private GSprite sprite;
	private GLable lableRMB;
	private GLable lableGold;
	//装备图片数组
	private GPicture[] picequip;
	//已装入的装备
	private Vector<PassPackage> ppList;
	//整体装备包
	private Vector<PassPackage> ppList2;
	/**
	 * Scratch entry reused while iterating ppList and then ppList2, so after initRoleCheck it
	 * refers to the last bag item; its getAlreadyEquipCount bounds the worn-item loop.
	 */
	private PassPackage pp;
	/**
	 * Filled only by a comparison reply, so it stays null until the first bag row is focused.
	 */
	private ArrayList<EquipCompare> equipVector;
	//属性侧屏临时变量
	private GLable lableAddAtt;
	private GLable lableAddSpeed;
	private GLable lableAddDef;
	private GLable lableAddHelm;
	private GLable lableAddDodge;
	private GLable lableAddHit;
	private GLable lableAddCrit;
	private GLable lableAddTena;
	private GLable lableAddHP;
	private GLable lableAddSP;
	private GLable lableAddMinAtt;
	//选中框
	private GCheck[] checkKuang;
	private GLable[] lableStrengEquip;
	private GLable lableName;
	private GLable lableLev;
    private GLable lableHp;
    private GLable lableMP;
    private GLable lableExp;
    private GLable lableAtt;
    private GLable lableSpeed;
    private GLable lableDefence;
    private GLable lablehelm;
    private GLable lableDodge;
    private GLable lableHit;
    private GLable lableBaoShi;
    private GLable lableTena;
    private EquipCompare ec;
    private GAnimation[] ani;
    //祝福
    private GSprite[] animaZF;
    /**
     * Index into ppList2 of the last focused row; the drag listener reads it to choose which item
     * to put on.
     */
    private int roleEquipIndex;
    /**
     * Empty-slot frame drawn in each of the six slots before worn items are laid over them.
     */
    private Bitmap bitmap;
	/**
	 * The layout has to be chosen in a static call because it must be passed to the superclass
	 * constructor before any field exists.
	 */
	public RoleUI() {
		super(getLayout());
		initALL();
	}

	/**根据屏幕宽度获得不同的xml文件
	 * @return 文件地址
	 */
	private static String getLayout(){
		int screenWidth=MyLogic.getInstance().getScreenWidth();
		// Exact-width matches only: a 526 or 533 wide screen gets the 533 layout, 569 gets its
		// own, and every other width, such as 540, falls back to the default layout.
		if(screenWidth==533||screenWidth==526){
			return "heroPanelInfo533_320.xml";
		}else if(screenWidth==569){
			return "heroPanelInfo569_320.xml";
		}else{
			return "heroPanelInfo.xml";
		}
	}

	/**
	 * 初始化
	 */
	private void initALL(){
		// Centres the panel, e.g. an 800x480 screen with a 640x360 panel gives X=80, Y=60.
		int X=(MyLogic.getInstance().getScreenWidth()-this.getComponentWidth())/2;
		int Y=(MyLogic.getInstance().getScreenHeight()-this.getComponentHeight())/2;
		this.setComponentPosition(X, Y);
		setWidgetsAntiAlias(true, new String[]{"sprite","list_1","picEquipImg1","picEquipImg2","picEquipImg3","picEquipImg4","picEquipImg5","picEquipImg6"});
		
		this.list=(GList)this.getSubWidgetById("list_1");
		this.scroll=(GScrollBar)this.getSubWidgetById("scroll_3");
		this.picDescKuang=(GPicture)this.getSubWidgetById("picDescKuang");
		this.roleBean=MyLogic.getInstance().getRoleInfo();
		ppList=new Vector<PassPackage>();
		ppList2=new Vector<PassPackage>();
		picequip=new GPicture[6];
		checkKuang=new GCheck[6];
		ani=new GAnimation[6];
		lableStrengEquip=new GLable[6];
		animaZF=new GSprite[6];
		pp=new PassPackage();
		sprite=(GSprite)this.getSubWidgetById("sprite");
		lableRMB=(GLable)this.getSubWidgetById("lableRMB");
		lableGold=(GLable)this.getSubWidgetById("lableGold");

		// Binds the six slot widgets by 1-based ids, so picEquipImg1 and check_1 back index 0,
		// which matches equip location 1.
		for(int i=0;i<checkKuang.length;i++){
			picequip[i]=(GPicture)this.getSubWidgetById("picEquipImg"+(i+1));
			checkKuang[i]=(GCheck)this.getSubWidgetById("check_"+(i+1));
			lableStrengEquip[i]=(GLable)this.getSubWidgetById("strengEqui"+(i+1));
			animaZF[i]=(GSprite)this.getSubWidgetById("spriteZF"+(i+1));
			// Check boxes are display-only markers: they are hidden and ignore touches, and only
			// list focus changes their visibility.
			checkKuang[i].setVisible(false);
			animaZF[i].setEnable(false);
			checkKuang[i].setResponseTouchEvents(false);
		}
		lableAddAtt=(GLable)this.getSubWidgetById("lableAddAtt");
		lableAddSpeed=(GLable)this.getSubWidgetById("lableAddSpeed");
		lableAddDef=(GLable)this.getSubWidgetById("lableAddDef");
		lableAddHelm=(GLable)this.getSubWidgetById("lableAddHelm");
		lableAddDodge=(GLable)this.getSubWidgetById("lableAddDodge");
		lableAddHit=(GLable)this.getSubWidgetById("lableAddHit");
		lableAddCrit=(GLable)this.getSubWidgetById("lableAddCrit");
		lableAddTena=(GLable)this.getSubWidgetById("lableAddTena");
		lableAddHP=(GLable)this.getSubWidgetById("lableAddHP");
		lableAddSP=(GLable)this.getSubWidgetById("lableAddSP");
		lableAddMinAtt=(GLable)this.getSubWidgetById("lableAddMinAtt");
		lableName=(GLable)this.getSubWidgetById("lableName");
		lableLev=(GLable)this.getSubWidgetById("lableLv");
		lableHp=(GLable)this.getSubWidgetById("lableHpValue");
		lableMP=(GLable)this.getSubWidgetById("lableSpValue");
		lableExp=(GLable)this.getSubWidgetById("lableExpValue");
		lableAtt=(GLable)this.getSubWidgetById("lableAttValue");
		lableSpeed=(GLable)this.getSubWidgetById("lableSpeedValue");
		lableDefence=(GLable)this.getSubWidgetById("lableDefValue");
		lablehelm=(GLable)this.getSubWidgetById("lableHelmValue");
		lableDodge=(GLable)this.getSubWidgetById("lableDodgeValue");
		lableHit=(GLable)this.getSubWidgetById("lableHitValue");
		lableBaoShi=(GLable)this.getSubWidgetById("lableCritValue");
		lableTena=(GLable)this.getSubWidgetById("lableTenaValue");
		bitmap = MyLogic.getInstance().loadImage("public/daojukuang_000.png");
		
		// Groups the six slot check boxes together; they must already be bound by the loop above.
		GCheck.setGroup(new GCheck[]{this.checkKuang[0],this.checkKuang[1],this.checkKuang[2],
				this.checkKuang[3],this.checkKuang[4],this.checkKuang[5]});
		this.myJob=MyLogic.getInstance().getRoleInfo().getJob();
		this.sprite.setSprite(Resources.getRoleHead(myJob));
		this.sprite.setAction(3); 
		for(int i=0;i<6;i++){
			// Slots start without a click action; initRoleCheck attaches one only to slots holding
			// a worn item.
			this.picequip[i].setOnClickListener(null);
			this.ani[i]=(GAnimation)this.getSubWidgetById("ani_"+(i+1));
			this.ani[i].setIndex(0);
			this.animaZF[i].setEnable(false);
		}
		this.picDescKuang.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				MyLogic.getInstance().addComponent(new DescUI(MyLogic.loginRoleId));
			}
		});
		//发送获取装备包信息
		sendMessageBackPack();
		// Blanks the comparison labels and hides the markers; this relies on every label field
		// having been bound above.
		initNullInfo();
		//初始化金币
		lableRMB.setText(Resources.getCashDisplayValue(MyLogic.getInstance().getRoleInfo().getRmb()));
		lableGold.setText(Resources.getCashDisplayValue(MyLogic.getInstance().getRoleInfo().getGold()));
	}

	@Override
	public boolean menuKeyEvent(KeyAction keyAction) {
		return false;
	}

	@Override
	public void menuPaint(Canvas c) {
	}

	@Override
	public void menuUpdate() {	
	}

	@Override
	public void menuClean() {
		// Drops the item lists and slot array when the menu closes; equipVector is checked because
		// it exists only after a comparison reply.
		if(this.equipVector!=null){
			 this.equipVector.clear();
	         this.equipVector = null;
		}
		if(this.ppList!=null){
			 this.ppList.clear();
	         this.ppList = null;
		}
		if(this.ppList2!=null){
			 this.ppList2.clear();
	         this.ppList2 = null;
		}
		if(this.picequip!=null){
	         this.picequip = null;
		}
	}

	@Override
	public void outOfAreaTouchEvent() {
		
	}
	/**获取装备包回传里面一共有好多信息
	 */
	private void sendMessageBackPack(){
		// Each request names the module and logic index of its reply, and those match the branches
		// in dataResponse: 1006/9 is answered by 1006/10.
		final NetPackage netPackage=new NetPackage(1006,9);
		netPackage.addInt(MyLogic.loginRoleId);
		sendPackage(netPackage, 1006, 10);
	}
	/**发送获取角色信息包
	 */
	private void sendRoleMessage(){
		// Role info request; it is sent only after the bag reply, so the slots and list are built
		// from fresh equipment data.
		final NetPackage netPackage=new NetPackage(1004,5);
		netPackage.addInt(MyLogic.loginRoleId);
		sendPackage(netPackage, 1004, 6);
	}
	/**获取装备属性点回传
	 * @param equipID
	 */
	private void sendCompareMessage(int equipID){
		// Comparison request for one bag item, answered by 1007/6, which fills the side-panel
		// deltas.
		final NetPackage netPackage=new NetPackage(1007,5);
		netPackage.addInt(MyLogic.loginRoleId);
		netPackage.addInt(equipID);
		sendPackage(netPackage, 1007, 6);
	}
	/**发送请求穿上装备
	 * @param equipID
	 */
	private void sendPutOnMessage(int equipID){
		// Equip request sharing module 1007 with the comparison, but answered on logic index 2.
		final NetPackage netPackage=new NetPackage(1007,1);
		netPackage.addInt(MyLogic.loginRoleId);
		netPackage.addInt(equipID);
		sendPackage(netPackage, 1007, 2);	
	}
	@Override
	public void dataResponse(int result, NetPackage netPackage) {
		// Dispatches on module and logic index; replies with any other pair are ignored.
		if(netPackage.getModuleIndex()==1006&&netPackage.getLogicIndex()==10){
			// Splits one reply into worn items (ppList) and bag items (ppList2); the role-info
			// request follows so the panel is rebuilt only once both are known.
			PassPackage.parse(ppList,ppList2, netPackage);
			sendRoleMessage();
		}else if(netPackage.getModuleIndex()==1004&&netPackage.getLogicIndex()==6){
			// The parsed role replaces the global copy too, so the currency refresh in update
			// reads these values.
			this.roleBean=RoleBean.parse(netPackage);
			MyLogic.getInstance().setRoleInfo(roleBean);
			initRoleCheck();
		}else if(netPackage.getModuleIndex()==1007&&netPackage.getLogicIndex()==6){
			equipVector = EquipCompare.parse(netPackage);
			this.ec=new EquipCompare();
			initAddInfo();
			// The drag listener is installed again on every comparison reply, and the drag target
			// is always the row in roleEquipIndex.
			list.setCanDragWidget(true, "picequip", new GOnDragListener(){
				@Override
				public void draged(float pointerX, float pointerY) {
					for(int i=0;i<6;i++){
						// The hit box is not centred on the slot. For a slot at x=100 with w=40,
						// the pointer counts as over it from 80 to 140, and the vertical test
						// works the same way.
						if(pointerX>=picequip[i].getX()-picequip[i].getW()/2
								&&pointerX<=picequip[i].getX()+picequip[i].getW()
								&&pointerY>=picequip[i].getY()-picequip[i].getH()/2
								&&pointerY<=picequip[i].getY()+picequip[i].getH()){
							// The slot under the pointer only triggers the request: any location 1
							// to 6 sends the focused item's id, the server decides where it goes,
							// and a location outside that range sends nothing.
							if(ppList2.elementAt(roleEquipIndex).getEquipLocation()==1){
								sendPutOnMessage(ppList2.elementAt(roleEquipIndex).getEquipID());
								initNullInfo();
								break;
							}else if(ppList2.elementAt(roleEquipIndex).getEquipLocation()==2){
								sendPutOnMessage(ppList2.elementAt(roleEquipIndex).getEquipID());
								initNullInfo();
								break;
							}else if(ppList2.elementAt(roleEquipIndex).getEquipLocation()==3){
								sendPutOnMessage(ppList2.elementAt(roleEquipIndex).getEquipID());
								initNullInfo();
								break;
							}else if(ppList2.elementAt(roleEquipIndex).getEquipLocation()==4){
								sendPutOnMessage(ppList2.elementAt(roleEquipIndex).getEquipID());
								initNullInfo();
								break;
							}else if(ppList2.elementAt(roleEquipIndex).getEquipLocation()==5){
								sendPutOnMessage(ppList2.elementAt(roleEquipIndex).getEquipID());
								initNullInfo();
								break;
							}else if(ppList2.elementAt(roleEquipIndex).getEquipLocation()==6){
								sendPutOnMessage(ppList2.elementAt(roleEquipIndex).getEquipID());
								initNullInfo();
								break;
							}
						}
					}
				}
			});
	}else if(netPackage.getModuleIndex()==1007&&netPackage.getLogicIndex()==2){
			// Skips a leading int before the one-byte result code.
			netPackage.getInt();
			int result1=netPackage.getByte();
			// 0 means the item was put on, so the whole panel reloads. 1, 2 and any other code
			// show level, job and position tips and leave the panel unchanged.
			if(result1==0){
				sendMessageBackPack();
			}else if(result1==1){
				MyLogic.getInstance().addComponent(new TipDialog("等级不够"));
			}else if(result1==2){
				MyLogic.getInstance().addComponent(new TipDialog("职业不符合"));
			}else{
				MyLogic.getInstance().addComponent(new TipDialog("位置错误"));
			}
			
		}
			
	}

	/**
	 * 初始化所有数值
	 */
	private void initRoleCheck(){
		// Experience is shown as the amount still needed, e.g. top 1000 with 750 gained shows 250.
		int num=this.roleBean.getTopExp()-this.roleBean.getExp();
		lableName.setText(String.valueOf(this.roleBean.getName()));
		lableLev.setText(String.valueOf("Lv"+this.roleBean.getLevel()));
		lableHp.setText(String.valueOf(this.roleBean.getHp()+"/"+this.roleBean.getMaxHp()));
		lableMP.setText(String.valueOf(this.roleBean.getMp()+"/"+this.roleBean.getMaxMp()));
		lableExp.setText(String.valueOf(num));
		lableAtt.setText(String.valueOf(this.roleBean.getMinAttack()+
				"-"+this.roleBean.getMaxAttack()));
		lableSpeed.setText(String.valueOf(this.roleBean.getSpeed()));
		lableDefence.setText(String.valueOf(this.roleBean.getDefense()));
		lablehelm.setText(String.valueOf(this.roleBean.getDisrupting()));
		lableDodge.setText(String.valueOf(this.roleBean.getDodge()));
		lableHit.setText(String.valueOf(this.roleBean.getHitrat()));
		lableBaoShi.setText(String.valueOf(this.roleBean.getCh()));
		lableTena.setText(String.valueOf(this.roleBean.getTenacity()));
		GPicture picArmy=(GPicture)this.getSubWidgetById("picArmyImage");
		picArmy.setBitmap(Resources.getArmyHonour(roleBean.getHonourLevel()));

		// Resets all six slots to the empty frame, rarity 0, no strengthen text, no click and no
		// bless effect, so a slot emptied since the last load does not keep stale gear.
		for(int i=0;i<picequip.length;i++){
			picequip[i].setBitmap(bitmap);
			ani[i].setIndex(0);
			lableStrengEquip[i].setText("");
			picequip[i].setOnClickListener(null);
			checkKuang[i].setVisible(false);
			animaZF[i].setEnable(false);
		}
		initNullInfo();
		// Each worn entry is placed by its location, so location must be 1 to 6 to index the slot
		// arrays.
		for(int i=0;i<pp.getAlreadyEquipCount();i++){
			pp=this.ppList.elementAt(i);
			// The icon comes from job and slot location, not from the item id, so every item worn
			// in a slot shows the same picture.
			int location=pp.getAlreadyEquipLocation();
			//设置装备图片和品质
			picequip[location-1].setBitmap(EquipIconDefine.getEquipIcon(
					this.myJob,pp.getAlreadyEquipLocation()));
			ani[location-1].setIndex(pp.getAlreadyEquipRarity());
			picequip[location-1].setOnClickListener(new MyOnGictureListener(pp.getAlreadyEquipID(),
					(byte)pp.getAlreadyEquipLocation()));
			// A bless flag of 1 turns on that slot's bless sprite; it stays off otherwise, because
			// the reset above disabled it.
			if(pp.getAlreadyIsBless()==1){
				this.animaZF[location-1].setEnable(true);
			}
			//设置强化
			if(pp.getAlreadyEquipLocation()==1){
				lableStrengEquip[0].setText(String.valueOf("+"+pp.getAlreadyEquipStrengLevel()));
			}else if(pp.getAlreadyEquipLocation()==2){
				lableStrengEquip[1].setText(String.valueOf("+"+pp.getAlreadyEquipStrengLevel()));
			}else if(pp.getAlreadyEquipLocation()==3){
				lableStrengEquip[2].setText(String.valueOf("+"+pp.getAlreadyEquipStrengLevel()));
			}else if(pp.getAlreadyEquipLocation()==4){
				lableStrengEquip[3].setText(String.valueOf("+"+pp.getAlreadyEquipStrengLevel()));
			}else if(pp.getAlreadyEquipLocation()==5){
				lableStrengEquip[4].setText(String.valueOf("+"+pp.getAlreadyEquipStrengLevel()));
			}else if(pp.getAlreadyEquipLocation()==6){
				lableStrengEquip[5].setText(String.valueOf("+"+pp.getAlreadyEquipStrengLevel()));
			}
		}
		list.clearItemData();
		int job=MyLogic.getInstance().getRoleInfo().getJob();
		// Row values are positional: icon, name colour from rarity, name, "Lv" level, "+"
		// strengthen, rarity as Integer, then the bless flag as a boolean.
		for(int j=0;j<ppList2.size();j++){
			pp=ppList2.elementAt(j);
			int i=pp.getEquipRarity();
			ArrayList<Object> values = new ArrayList<Object>();
			values.add(EquipIconDefine.getEquipIcon(job,pp.getEquipLocation()));
			values.add(Resources.getEquipNameColor(i));
			values.add(String.valueOf(pp.getEquipName()));
			values.add(String.valueOf("Lv"+pp.getEquipLevel()));
			values.add("+"+pp.getEquipStrengLevel());
			values.add(Integer.valueOf(i));
			if(pp.getEquipIsBless()==1){
				values.add(true);
			}else{
				values.add(false);
			}
			list.addItemData(values);
		}
		// The popup anchor is taken from the list position, raised by 40 pixels, and the tap
		// offset is added to it later.
		final float listX=list.getX();
		final float listY=list.getY()-40;
		// Selecting a row opens a small menu; focusing a row requests its comparison and marks its
		// target slot.
		list.setOnSelectListener(new GOnIndexSelectListener() {
			
			@Override
			public void onIndexSelected(final int index, final float x, final float y) {
				// The menu action opens the bag item's details and passes this panel, so equip
				// actions inside EquipInfo can call update.
				ListInfoHandler li=new ListInfoHandler(){
					@Override
					public void listHandler() {
						MyLogic.getInstance().addComponent(
								new EquipInfo(ppList2.elementAt(index).getEquipID(), EquipInfo.EQUIP_KNAPSACK, RoleUI.this,null));
					}			
				};
				MyLogic.getInstance().addComponent(new ListInfoUI(li, listX+x-40, listY+y));
			}
			
			@Override
			public void onIndexFocused(final int index) {
				// The comparison request goes out before roleEquipIndex changes, and the reply's
				// drag listener then uses the new index.
				sendCompareMessage(ppList2.elementAt(index).getEquipID());
				roleEquipIndex=index;
				// Hides all markers and shows only the one for the focused item's location. A
				// location outside 1 to 6 leaves the markers unchanged.
				for(int j=0;j<ppList2.size();j++){
					if(ppList2.elementAt(index).getEquipLocation()==1){
						for(int i=0;i<checkKuang.length;i++){
							checkKuang[i].setVisible(false);
						}
						checkKuang[0].setVisible(true);
					}
					if(ppList2.elementAt(index).getEquipLocation()==2){
						for(int i=0;i<checkKuang.length;i++){
							checkKuang[i].setVisible(false);
						}
						checkKuang[1].setVisible(true);
					}
					if(ppList2.elementAt(index).getEquipLocation()==3){
						for(int i=0;i<checkKuang.length;i++){
							checkKuang[i].setVisible(false);
						}
						checkKuang[2].setVisible(true);
					}
					if(ppList2.elementAt(index).getEquipLocation()==4){
						for(int i=0;i<checkKuang.length;i++){
							checkKuang[i].setVisible(false);
						}
						checkKuang[3].setVisible(true);
					}
					if(ppList2.elementAt(index).getEquipLocation()==5){
						for(int i=0;i<checkKuang.length;i++){
							checkKuang[i].setVisible(false);
						}
						checkKuang[4].setVisible(true);
					}
					if(ppList2.elementAt(index).getEquipLocation()==6){
						for(int i=0;i<checkKuang.length;i++){
							checkKuang[i].setVisible(false);
						}
						checkKuang[5].setVisible(true);
					}
				}
			}
		});
		// The list and scroll bar drive each other: list scrolling moves the bar, and dragging the
		// bar positions the list.
		list.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScroll(float value) {
				scroll.setPercent(value);
			}
		});
		scroll.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScroll(float value) {
				list.setPosition(value);
			}
		});
		scroll.setPercent(0);
		// With an empty bag nothing can be focused, so the comparison labels and markers are
		// cleared again.
		if(ppList2.size()==0){
			initNullInfo();
		}
	}
	/**属性侧屏
	 * 
	 */
	private void initAddInfo(){
		// Side-panel labels are cleared first, so any stat missing from the reply shows blank.
		GLable[] lable={lableAddAtt,lableAddMinAtt,lableAddSpeed,lableAddDef,lableAddHelm,lableAddDodge,lableAddHit,lableAddCrit,
				lableAddTena,lableAddHP,lableAddSP
		};
//		10：暴击
//		11：速度
//		12：格挡
//		13：命中
//		14：坚韧
		String str="";
		for(int i=0;i<lable.length;i++){
			lable[i].setText("");
		}
		// Each comparison entry picks its label by sort code: 4 HP, 5 SP, 6 minimum attack, 7
		// attack, 8 defence, 9 dodge, 12 helm, plus the codes listed above. Unknown codes are
		// skipped.
		for(int i=0;i<this.equipVector.size();i++){
			ec=this.equipVector.get(i);
			// Positive values get a "+" prefix and green text. Zero and negative values get no
			// prefix and red text, e.g. -3 shows "-3" in red.
			if(ec.getValues()>0){
				str="+";
			}else{
				str="";
			}
			if(ec.getSort()==4){
				if(ec.getValues()>0){
					lableAddHP.setTextColor(Color.GREEN);
				}else{
					lableAddHP.setTextColor(Color.RED);
				}
				lableAddHP.setText(String.valueOf(str+ec.getValues()));
			}

			if(ec.getSort()==5){
				if(ec.getValues()>0){
					lableAddSP.setTextColor(Color.GREEN);
				}else{
					lableAddSP.setTextColor(Color.RED);
				}
				lableAddSP.setText(String.valueOf(str+ec.getValues()));
			}

			// Minimum attack is shown unsigned with a trailing "~", so -12 shows "12~" in red and
			// 8 shows "8~" in green; a zero is left blank.
			if(ec.getSort()==6){
				if(ec.getValues()>0){
					lableAddMinAtt.setTextColor(Color.GREEN);
				}else{
					lableAddMinAtt.setTextColor(Color.RED);
				}
				if(ec.getValues()==0){
					lableAddMinAtt.setText(String.valueOf(""));
				}else{
					lableAddMinAtt.setText(String.valueOf(Math.abs(ec.getValues())+"~"));
				}
			}

			// Attack also blanks zero, unlike the other stats, where 0 is written out in red.
			if(ec.getSort()==7){
				if(ec.getValues()>0){
					lableAddAtt.setTextColor(Color.GREEN);
				}else{
					lableAddAtt.setTextColor(Color.RED);
				}
				if(ec.getValues()==0){
					lableAddAtt.setText(String.valueOf(""));
				}else{
					lableAddAtt.setText(String.valueOf(str+ec.getValues()));
				}
			}

			if(ec.getSort()==8){
				if(ec.getValues()>0){
					lableAddDef.setTextColor(Color.GREEN);
				}else{
					lableAddDef.setTextColor(Color.RED);
				}
				lableAddDef.setText(String.valueOf(str+ec.getValues()));
			}

			if(ec.getSort()==9){
				if(ec.getValues()>0){
					lableAddDodge.setTextColor(Color.GREEN);
				}else{
					lableAddDodge.setTextColor(Color.RED);
				}
				lableAddDodge.setText(String.valueOf(str+ec.getValues()));
			}

			if(ec.getSort()==10){
				if(ec.getValues()>0){
					lableAddCrit.setTextColor(Color.GREEN);
				}else{
					lableAddCrit.setTextColor(Color.RED);
				}
				lableAddCrit.setText(String.valueOf(str+ec.getValues()));
			}

			if(ec.getSort()==11){
				if(ec.getValues()>0){
					lableAddSpeed.setTextColor(Color.GREEN);
				}else{
					lableAddSpeed.setTextColor(Color.RED);
				}
				lableAddSpeed.setText(String.valueOf(str+ec.getValues()));
			}

			if(ec.getSort()==12){
				if(ec.getValues()>0){
					lableAddHelm.setTextColor(Color.GREEN);
				}else{
					lableAddHelm.setTextColor(Color.RED);
				}
				lableAddHelm.setText(String.valueOf(str+ec.getValues()));
			}

			if(ec.getSort()==13){
				if(ec.getValues()>0){
					lableAddHit.setTextColor(Color.GREEN);
				}else{
					lableAddHit.setTextColor(Color.RED);
				}
				lableAddHit.setText(String.valueOf(str+ec.getValues()));
			}

			if(ec.getSort()==14){
				if(ec.getValues()>0){
					lableAddTena.setTextColor(Color.GREEN);
				}else{
					lableAddTena.setTextColor(Color.RED);
				}
				lableAddTena.setText(String.valueOf(str+ec.getValues()));
			}
		}
	}
	
	/**装备包装备click
	 * 
	 */
	class MyOnGictureListener implements GOnClickListener{
		/**
		 * Slot location and item id captured when initRoleCheck attaches this listener to a worn
		 * slot.
		 */
		private byte equipLocation;
		private int equipID;
		public MyOnGictureListener(int equipID,byte loca){
			this.equipID=equipID;
			this.equipLocation=loca;
		}
		@Override
		public void onClick() {
			// An id and location of 0 together count as no item, and a tip is shown instead of the
			// detail view.
			if(this.equipID==0&&this.equipLocation==0){
				MyLogic.getInstance().addComponent(new TipDialog("没有装备,无法卸载"));
				return;
			}
			MyLogic.getInstance().addComponent(new EquipInfo(this.equipID, EquipInfo.EQUIP_BODY, RoleUI.this,null));
		}	
	}
	/**
	 * 清空属性对比数值和选中框
	 */
	private void initNullInfo(){
		// Clears the side-panel deltas and hides every slot marker; it runs after each equip
		// request so the old comparison does not linger.
		GLable[] lable={lableAddAtt,lableAddMinAtt,lableAddSpeed,lableAddDef,lableAddHelm,lableAddDodge,lableAddHit,lableAddCrit,
				lableAddTena,lableAddHP,lableAddSP
		};
		for(int i=0;i<lable.length;i++){
			lable[i].setText("");
		}
		for(int i=0;i<this.checkKuang.length;i++){
			checkKuang[i].setVisible(false);
		}
	}
	@Override
	public void update(int behaviour,int equipId,int type) {
		// Behaviours 1, 2 and 3 each reload starting from the bag request; any other value
		// refreshes only the currency labels.
		if (behaviour == 1) {
			sendMessageBackPack();
		}
		if (behaviour == 2) {
			sendMessageBackPack();
		}
		if(behaviour==3){
			sendMessageBackPack();
		}
		// The currency labels read the stored role right away, so they reflect the values held
		// before any reload reply arrives.
		lableRMB.setText(Resources.getCashDisplayValue(MyLogic.getInstance().getRoleInfo().getRmb()));
		lableGold.setText(Resources.getCashDisplayValue(MyLogic.getInstance().getRoleInfo().getGold()));
	}
}
