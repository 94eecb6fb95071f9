/*
 * Builds a team panel for the logged-in role: two slots for pets sent out to fight, a scrollable
 * list of free pets, and the role's two currency amounts. Data comes from module 1013. A type 0
 * list request fills freePets, and its reply triggers a type 1 request that fills startOffPets.
 * Only after that second reply does initFreeAndStartoffPets rebuild every widget and listener.
 * Dragging a free pet's head onto a slot's key label, or a slot's head onto the list, sends a move
 * request, and a successful reply restarts the list chain. The listLoading and reloadQueued flags
 * allow at most one chain in flight and one reload waiting.
 */
package com.alnebex.qhero.menu.detail;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GList;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnDragListener;
import com.brinevan.widget.eventListener.GOnIndexSelectListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.PetListMessage;
import com.alnebex.qhero.interfaces.handler.ListInfoHandler;
import com.alnebex.qhero.interfaces.handler.RoleItemPetHandler;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.pet.PetInfo;
import com.alnebex.qhero.menu.pet.PetUpgrade;
import com.alnebex.qhero.menu.system.ListInfoUI;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.Resources;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Passed as the RoleItemPetHandler to the PetInfo and PetUpgrade screens it opens; its updatePet
 * reloads both pet lists and the currency labels.
 */
public class RoleItem extends MenuBase implements RoleItemPetHandler{
	private GList listTeam;
	/**
	 * Row of listTeam that was last focused. The free-pet drag handler reads it to pick which
	 * freePets entry to move, because the drag callback receives only coordinates.
	 */
	private int headIndex;
	private GLable lableDescInfo;
	private int curLevel;
	/**
	 * Pets not in a slot, in server order, with id-0 entries dropped; row i of listTeam shows
	 * freePets[i].
	 */
	private Vector<PetListMessage> freePets;
	/**
	 * Slot contents in slot order as the server sent them; an entry whose pet id is 0 marks an
	 * empty slot.
	 */
	private Vector<PetListMessage> startOffPets;//出战的
	private GPicture picNoOpen;
	private GLable lableGold1;
	private GLable lableGold2;
	private GPicture[] pichead;
	private GPicture[] picheadKuang;
	private GLable[] lableLv;
	private GLable[] lableName;
	private GPicture[] picInfo;
	private GLable[] lableInfo;
	private GAnimation[] animaS;
	private GAnimation[] animaType;
	private GAnimation[] picButton;
	private GLable[] lableButton;
	private GAnimation[] animaXing;
	private GLable[] lableKey;
	/**
	 * Rarity badges indexed by rarity value, so rarities 0 to 4 map to the five loaded images.
	 */
	private Bitmap[] imgABCD;
	private int vipLevel;
	public RoleItem() {
		super(getLayout());
		
		// Centers the panel: for example, a 480-wide component on an 800-wide screen sits at x =
		// 160.
		setComponentPosition((MyLogic.getInstance().getScreenWidth() - getComponentWidth()) / 2, (MyLogic.getInstance().getScreenHeight() - getComponentHeight()) / 2);
		setWidgetsAntiAlias(true, "picPedHead1","picPedHead2","animaS1","animaS2", "list_1");
		listTeam = (GList) getSubWidgetById("list_1");
		
		lableDescInfo = (GLable) getSubWidgetById("lableDesc1");
		curLevel = MyLogic.getInstance().getRoleInfo().getVipLevel();
		freePets = new Vector<PetListMessage>();
		startOffPets = new Vector<PetListMessage>();
		picNoOpen = (GPicture) getSubWidgetById("picNoOPen");
		lableGold1 = (GLable) getSubWidgetById("lablegold1");
		lableGold2 = (GLable) getSubWidgetById("lablegold2");
		
		//生成两只出战宠物的UI
		pichead = new GPicture[2];
		picheadKuang = new GPicture[2];
		lableLv = new GLable[2];
		lableName = new GLable[2];
		picInfo = new GPicture[2];
		lableInfo = new GLable[2];
		animaS = new GAnimation[2];
		animaType = new GAnimation[2];
		picButton = new GAnimation[2];
		lableButton = new GLable[2];
		animaXing = new GAnimation[2];
		lableKey = new GLable[2];
		imgABCD = new Bitmap[5];
		
		vipLevel = MyLogic.getInstance().getRoleInfo().getVipLevel();
		
		for (int i = 0; i < pichead.length; i++) {
			pichead[i] = (GPicture) getSubWidgetById("picPedHead" + (i + 1));
			picheadKuang[i] = (GPicture) getSubWidgetById("picPedKuang" + (i + 1));
			lableLv[i] = (GLable) getSubWidgetById("lablePedLv" + (i + 1));
			lableName[i] = (GLable) getSubWidgetById("lablePedName" + (i + 1));
			picInfo[i] = (GPicture) getSubWidgetById("picInfo" + (i + 1));
			lableInfo[i] = (GLable) getSubWidgetById("lableInfo" + (i + 1));
			animaS[i] = (GAnimation) getSubWidgetById("animaS" + (i + 1));
			animaType[i] = (GAnimation) getSubWidgetById("animaType" + (i + 1));
			picButton[i] = (GAnimation) getSubWidgetById("animaButton" + (i + 1));
			lableButton[i] = (GLable) getSubWidgetById("lableButton" + (i + 1));
			animaXing[i] = (GAnimation) getSubWidgetById("animaXing" + (i + 1));
			lableKey[i] = (GLable) getSubWidgetById("lableKey" + (i + 1));
			
			// Slot widgets start hidden; initNoPetInfo enables a slot's widgets once a slot reply
			// shows a pet there.
			pichead[i].setEnable(false);
			picheadKuang[i].setEnable(false);
			lableLv[i].setEnable(false);
			lableName[i].setEnable(false);
			picInfo[i].setEnable(false);
			lableInfo[i].setEnable(false);
			animaS[i].setEnable(false);
			animaType[i].setEnable(false);
			animaXing[i].setEnable(false);
		}
		
		for (int i = 0; i < imgABCD.length; i++) {
			// The loop index picks the file, giving dengji_000 to dengji_004.
			imgABCD[i] = MyLogic.getInstance().loadImage("public/dengji_00"+i+".png");
		}
		
		//根据VIP等级使背景开放
		if (curLevel >= 6) {
			// At VIP level 6 or above the lock overlay and its description are hidden; below 6
			// they are shown.
			picNoOpen.setEnable(false);
			lableDescInfo.setEnable(false);
		} else {
			picNoOpen.setEnable(true);
			lableDescInfo.setEnable(true);
		}
		
		//获取可携带宠物列表
		sendPetListMessage(0);
		
		//显示角色金币
		lableGold1.setText(String.valueOf(Resources.getCashDisplayValue(MyLogic.getInstance()
				.getRoleInfo().getRmb())));
		lableGold2.setText(String.valueOf(Resources.getCashDisplayValue(MyLogic.getInstance()
				.getRoleInfo().getGold())));
	}

	private static String getLayout() {
		int w = MyLogic.getInstance().getScreenWidth();
		// Widths 533 and 526 share one layout, 569 has its own, and any other width falls back to
		// the default; for example, width 800 gives heroPanelTeam.xml.
		return w == 533 || w == 526 ? "heroPanelTeam533_320.xml" : w == 569 ? "heroPanelTeam569_320.xml" : "heroPanelTeam.xml";
	}

	private void initFreeAndStartoffPets() {
		// Slot widgets are enabled or greyed first, so the fill below only matters for slots that
		// hold a pet.
		initNoPetInfo();
		
		//生成出战宠物UI
		for (int i = 0; i < startOffPets.size(); i++) {
			PetListMessage pet = startOffPets.elementAt(i);
			if(i==0){
				if(startOffPets.get(0).getPetId()!=0){
					pichead[0].setBitmap(Resources.getMonsterMinHead(pet.getPetImageID()));
					lableName[0].setText(String.valueOf(Resources.getPetName(pet.getBaseid())));
					lableLv[0].setText(String.valueOf("Lv"+pet.getGrade()));
					// Star level 1 maps to frame 0.
					animaXing[0].setIndex(startOffPets.get(0).getStarLevel()-1);
					animaS[0].setIndex(startOffPets.get(0).getPetRarity());
					// The type frame is the first decimal digit of the pet id minus one: id 3102
					// gives "3" and frame 2.
					String type = String.valueOf(startOffPets.get(0).getPetId()).substring(0, 1);
					animaType[0].setIndex(Integer.parseInt(type) - 1);
				}
			}else{
				if(startOffPets.get(1).getPetId()!=0){
					pichead[1].setBitmap(Resources.getMonsterMinHead(pet.getPetImageID()));
					lableName[1].setText(String.valueOf(Resources.getPetName(pet.getBaseid())));
					lableLv[1].setText(String.valueOf("Lv"+pet.getGrade()));
					animaXing[1].setIndex(startOffPets.get(1).getStarLevel()-1);
					animaS[1].setIndex(startOffPets.get(1).getPetRarity());
					String type = String.valueOf(startOffPets.get(1).getPetId()).substring(0, 1);
					animaType[1].setIndex(Integer.parseInt(type) - 1);
				}
			}
		}
		
	
		
		// Opens the slot pet's details in mode 2 with the slot index; a tap on an empty slot (id
		// 0) does nothing.
		picInfo[0].setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				if(startOffPets.get(0).getPetId()!=0){
					MyLogic.getInstance().addComponent(new PetInfo(startOffPets.get(0).getPetId(), 2,0,RoleItem.this));
				}
			}
		});
		
		picInfo[1].setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				if(startOffPets.size() > 1 && startOffPets.get(1).getPetId()!=0){
					MyLogic.getInstance().addComponent(new PetInfo(startOffPets.get(1).getPetId(), 2,1,RoleItem.this));
				}
			}
		});
		
		
		// This method runs after every slot reply, so the button listeners are set again on each
		// reload.
		picButton[0].setOnClickListener(null);
		picButton[0].setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				if(startOffPets.get(0).getPetId()!=0){
					MyLogic.getInstance().addComponent(new PetUpgrade(startOffPets.get(0).getPetId(),RoleItem.this));
				}
			}
		});
		
		picButton[1].setOnClickListener(null);
		picButton[1].setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				if(startOffPets.size() > 1 && startOffPets.get(1).getPetId()!=0){
					MyLogic.getInstance().addComponent(new PetUpgrade(startOffPets.get(1).getPetId(),RoleItem.this));
				}
			}
		});
		
		//生成空闲宠物列表UI
		listTeam.clearItemData();
		for (int i = 0; i < freePets.size(); i++) {
			
			ArrayList<Object> values = new ArrayList<Object>();
			// freePets holds no entry with pet id 0, so the handlers below can use the row index
			// directly as an index into freePets.
			if(freePets.get(i).getPetId()!=0){
				values.add(Resources.getMonsterMinHead(freePets.elementAt(i).getPetImageID()));
				// The second column is the rarity badge chosen by the pet's rarity value.
				values.add(imgABCD[freePets.elementAt(i).getPetRarity()]);
				values.add(String.valueOf("Lv"+freePets.elementAt(i).getGrade()));
				values.add(String.valueOf(Resources.getPetName(freePets.elementAt(i).getBaseid())));
				listTeam.addItemData(values);
			}
		}
		
		// Captured for the popup position. ListInfoUI is placed at list x + click x - 30 and list
		// y - 40 + click y, so a list at (100, 200) clicked at (50, 20) puts the popup at (120,
		// 180).
		final float x = listTeam.getX();
		final float y = listTeam.getY()-40;
		listTeam.setOnSelectListener(new GOnIndexSelectListener() {
			
			@Override
			public void onIndexSelected(int index, float clickX, float clickY) {
				// 弹出宠物信息界面
				ListInfoHandler li = new ListInfoHandler() {
					
					@Override
					public void listHandler() {
						int petIDNum = 0;
						int petloc = 0;
						// Picks the target slot: slot 0 only when both slots are empty (id 0).
						// Otherwise slot 1, carrying slot 1's current pet id, which is 0 if it is
						// empty. A missing slot 1 entry counts as empty.
						if(startOffPets.get(0).getPetId()!=0){
							petIDNum = startOffPets.size() > 1 ? startOffPets.get(1).getPetId() : 0;
							petloc = 1;
						}else{
							petIDNum = startOffPets.get(0).getPetId();
							petloc = 0;
						}
						if(startOffPets.size() > 1 && startOffPets.get(1).getPetId()!=0){
							petIDNum = startOffPets.get(1).getPetId();
							petloc = 1;
						}
						
						// Opens the selected free pet in mode 1, passing the chosen slot and that
						// slot's current pet id, which is 0 when the slot is empty.
						MyLogic.getInstance().addComponent(
								new PetInfo(freePets.elementAt(index).getPetId(), 1,petloc,petIDNum,RoleItem.this));
					}
				};
								
				MyLogic.getInstance().addComponent(new ListInfoUI(li,x + clickX - 30,y + clickY ));
			}
			
			@Override
			public void onIndexFocused(int index) {
				// Recorded for the drag handler below.
				headIndex = index;
			}
		});

		//当前空闲头像拖入战队可携带列表
		listTeam.setCanDragWidget(true, "pichead", new GOnDragListener() {
			
			@Override
			public void draged(float x, float y) {
				// Hit test against slot 0's key label, edges included. A drop there asks to put
				// the focused free pet into slot 0, with nothing taken out.
				if (x >= lableKey[0].getX() && x <= lableKey[0].getX() + lableKey[0].getW()
						&& y >= lableKey[0].getY() && y <= lableKey[0].getY() + lableKey[0].getH()) {
					sendPetWarMessage(0,freePets.elementAt(headIndex).getPetId(),0);
				}else if(x >= lableKey[1].getX() && x <= lableKey[1].getX() + lableKey[1].getW()
						&& y >= lableKey[1].getY() && y <= lableKey[1].getY() + lableKey[1].getH()){
					// Same test for slot 1; a drop outside both labels sends nothing.
					sendPetWarMessage(1,freePets.elementAt(headIndex).getPetId(),0);
				}
			}
		});
		
		//将出战的宠物拖出
		if(startOffPets.size()!=0){
			// Dropping slot 0's head anywhere inside the list area asks to take its pet out: free
			// pet id 0, with the slot's pet id in the third field.
			pichead[0].setOnDragListener(new GOnDragListener(){
				@Override
				public void draged(float x, float y) {
						
					if (x >= listTeam.getX() && x <= listTeam.getX() + listTeam.getW()
							&& y >= listTeam.getY() && y <= listTeam.getY() + listTeam.getH()) {
						if (startOffPets.size() > 0)
							sendPetWarMessage(0, 0, startOffPets.get(0).getPetId());
					}
				}
			});
		}
		if(startOffPets.size()==2){
			// Slot 1's drag-out listener is attached only when the reply held two slots.
			pichead[1].setOnDragListener(new GOnDragListener(){
			@Override
			public void draged(float x, float y) {			
					if (x >= listTeam.getX() && x <= listTeam.getX() + listTeam.getW()
							&& y >= listTeam.getY() && y <= listTeam.getY() + listTeam.getH()) {
						if (startOffPets.size() >= 1)
							sendPetWarMessage(1,0, startOffPets.get(1).getPetId());
					}
				}
			});
		}
		
		//设置高亮的Item
		listTeam.setItemFocusIndex(0);
	}

	
	/**
	 * Only sizes 1 and 2 are handled. Empty slots are greyed and show button frame 1, and filled
	 * slots show frame 0.
	 */
	private void initNoPetInfo() {
		
		//当没有出战宠物时，置为灰色
				
		if(startOffPets.size()==1){
		   if(startOffPets.get(0).getPetId()==0){
			    pichead[0].setEnable(false);
				picheadKuang[0].setEnable(false);
				lableLv[0].setEnable(false);
				lableName[0].setEnable(false);
				picInfo[0].setEnable(false);
				lableInfo[0].setEnable(false);
				animaS[0].setEnable(false);
				animaType[0].setEnable(false);
				picButton[0].setIndex(1);
				animaXing[0].setEnable(false);	
			}else{
			    pichead[0].setEnable(true);
				picheadKuang[0].setEnable(true);
				lableLv[0].setEnable(true);
				lableName[0].setEnable(true);
				picInfo[0].setEnable(true);
				lableInfo[0].setEnable(true);
				animaS[0].setEnable(true);
				animaType[0].setEnable(true);
				picButton[0].setIndex(0);
				animaXing[0].setEnable(true);
			}
		}else if(startOffPets.size()==2){
			if(startOffPets.get(0).getPetId()==0){
			    pichead[0].setEnable(false);
				picheadKuang[0].setEnable(false);
				lableLv[0].setEnable(false);
				lableName[0].setEnable(false);
				picInfo[0].setEnable(false);
				lableInfo[0].setEnable(false);
				animaS[0].setEnable(false);
				animaType[0].setEnable(false);
				picButton[0].setIndex(1);
				animaXing[0].setEnable(false);	
			}else{
			    pichead[0].setEnable(true);
				picheadKuang[0].setEnable(true);
				lableLv[0].setEnable(true);
				lableName[0].setEnable(true);
				picInfo[0].setEnable(true);
				lableInfo[0].setEnable(true);
				animaS[0].setEnable(true);
				animaType[0].setEnable(true);
				picButton[0].setIndex(0);
				animaXing[0].setEnable(true);
			}
			
			if(startOffPets.get(1).getPetId()==0){
			    pichead[1].setEnable(false);
				picheadKuang[1].setEnable(false);
				lableLv[1].setEnable(false);
				lableName[1].setEnable(false);
				picInfo[1].setEnable(false);
				lableInfo[1].setEnable(false);
				animaS[1].setEnable(false);
				animaType[1].setEnable(false);
				picButton[1].setIndex(1);
				animaXing[1].setEnable(false);	
			}else{
			    pichead[1].setEnable(true);
				picheadKuang[1].setEnable(true);
				lableLv[1].setEnable(true);
				lableName[1].setEnable(true);
				picInfo[1].setEnable(true);
				lableInfo[1].setEnable(true);
				animaS[1].setEnable(true);
				animaType[1].setEnable(true);
				picButton[1].setIndex(0);
				animaXing[1].setEnable(true);
			}
			
		}
	}
	
	/**
	 * Type of the last list request sent: 0 for free pets, 1 for slot pets.
	 */
	private int TYPE = 0;
	/**
	 * True from a type 0 request until its slot reply has been handled.
	 */
	private boolean listLoading;
	/**
	 * Set when a reload is asked for while a chain is in flight; it runs once, when the chain
	 * ends.
	 */
	private boolean reloadQueued;
	private void sendPetListMessage(int type) {
		// Only type 0 requests are gated. While a chain is in flight, a new type 0 call just sets
		// reloadQueued, so a burst of reloads collapses into one extra chain.
		if (type == 0 && listLoading) {
			reloadQueued = true;
			return;
		}
		if (type == 0) {
			listLoading = true;
		}
		// Module 1013, logic 1 request carrying the role id and a type byte; the reply arrives on
		// logic 2.
		NetPackage netPackage = new NetPackage(1013, 1);
		netPackage.addInt(MyLogic.loginRoleId);
		netPackage.addByte(type);
		sendPackage(netPackage, 1013, 2);
		// dataResponse reads TYPE to decide how to parse the next logic 2 reply.
		TYPE = type;
	}
	
	private void sendPetWarMessage(int index, int freePet,int startOff){
		// Asks to change slot index. freePet is the pet to put in (0 for none) and startOff is the
		// pet to take out (0 for none). The reply arrives on logic 14.
		NetPackage netPackage = new NetPackage(1013, 13);
		netPackage.addInt(MyLogic.loginRoleId);
		netPackage.addByte(index);
		netPackage.addInt(freePet);
		netPackage.addInt(startOff);
		sendPackage(netPackage, 1013, 14);
	}
	@Override
	public void dataResponse(int result, NetPackage netPackage) {
		if ((netPackage.getModuleIndex() == 1013) && (netPackage.getLogicIndex() == 2)) {
			// Replies on logic 2 are read by TYPE, the type of the last list request sent. The
			// chain of type 0 (free pets), then type 1 (slot pets), then UI build runs one at a
			// time: a reload asked for meanwhile waits until the slot reply is in.
			if(TYPE == 0){
				freePets.clear();
				ArrayList<PetListMessage> petList = PetListMessage.parse(netPackage);
				for (PetListMessage pet : petList) {
					// Id-0 entries are dropped so that list rows line up with freePets indexes.
					if (pet.getPetId() != 0)
						freePets.add(pet);
				}
				
				sendPetListMessage(1);
			}else{
				startOffPets.clear();
				ArrayList<PetListMessage> petList = PetListMessage.parse(netPackage);
				for (PetListMessage pet : petList) {
					// Slot entries are kept even when the id is 0, because an entry's position
					// encodes its slot number.
					startOffPets.add(pet);
				}
				
				initFreeAndStartoffPets();
				// listLoading is cleared only after the UI is rebuilt, and a queued reload then
				// starts a fresh chain.
				listLoading = false;
				if (reloadQueued) {
					reloadQueued = false;
					sendPetListMessage(0);
				}
			}
		} else if((netPackage.getModuleIndex() == 1013) && (netPackage.getLogicIndex() == 14)){
			// Reply fields are read in order. Only the byte result is used, and the ints around it
			// are read only to advance past them.
			netPackage.getInt();
			int backresult = netPackage.getByte();
			netPackage.getInt();
			netPackage.getInt();
			
			// Result 0 means the move went through, so both lists are reloaded. Any other value
			// shows a tip dialog saying the VIP level is too low to open the second pet slot.
			if(backresult == 0){
				sendPetListMessage(0);
			}else {
				MyLogic.getInstance().addComponent(new TipDialog("VIP等级不够,不能开启第2个宠物格"));
			}
		}
	}
	
	
	@Override
	public void outOfAreaTouchEvent() {

	}

	@Override
	public void menuClean() {
		// Empties and nulls both pet vectors and drops the reference to the badge array.
		if(freePets!=null){
			freePets.clear();
			freePets = null;
		}
		if(startOffPets!=null){
			startOffPets.clear();
			startOffPets = null;
		}
		if (imgABCD != null) {
			imgABCD = null;
		}
	}

	@Override
	public void menuPaint(Canvas c) {

	}

	@Override
	public boolean menuKeyEvent(KeyAction keyAction) {

		// Key events are never consumed by this panel.
		return false;
	}

	@Override
	public void menuUpdate() {

	}
	
	@Override
	public void updatePet() {
		// Restarts the list chain, or queues it if one is in flight, and refreshes both currency
		// labels from the role info.
		sendPetListMessage(0);
		//显示角色金币
		lableGold1.setText(String.valueOf(Resources.getCashDisplayValue(MyLogic.getInstance()
				.getRoleInfo().getRmb())));
		lableGold2.setText(String.valueOf(Resources.getCashDisplayValue(MyLogic.getInstance()
				.getRoleInfo().getGold())));
	}

}
