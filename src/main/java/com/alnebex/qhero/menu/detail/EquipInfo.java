/*
 * Shows one piece of equipment's details in a centred popup and offers the actions allowed where
 * it was opened: unequip, equip, sell, buy, or just confirm. The three public constructors that
 * take extra arguments store their context, then request the equipment record from the server.
 * When that reply arrives, dataResponse parses it into eb and calls equipClassify, which loads the
 * layout for the quality tier and fills its widgets. It then wires the buttons for the opening
 * mode. Button clicks send further requests, and their replies notify the caller's handlers and
 * close the popup.
 */
package com.alnebex.qhero.menu.detail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GDragPanel;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GLayout;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.EquipBaseInfo;
import com.alnebex.qhero.interfaces.handler.RoleBackhandler;
import com.alnebex.qhero.interfaces.handler.RoleEquipHandler;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.shop.ShopMain;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.EquipIconDefine;
import com.alnebex.qhero.util.Resources;

/**武器信息
 */
public class EquipInfo extends MenuBase{
	private GPicture butDress;
	private GPicture butSell;
	private GLable labDress;
	private GLable labSell;
	private GPicture picGold;
	private GPicture butOk;
	private GLable labOk;
	private GDragPanel panel;
	private GPicture picClose;
	private GPicture picPortrait;
	private GLable lableName;                     //武器名称
	private GLable lableRank;                     //等级
	private GLable lableVocation;                 //职业
	private GLable lableGold;                     //出售金币
	private GLable lableProperty;                 //属性
	private GLable typeOne;                       //第一条附加属性
	private GLable propereOne;
	private GLable propereMaxOne;
	private GLable typeTwo;                       //第二条附加属性
	private GLable propereTwo;
	private GLable propereMaxTwo;
	private GLable typeThree;                     //第三条附加属性
	private GLable propereThree;
	private GLable propereMaxThree;
	private GLable typeFour;                      //第四条附加属性
	private GLable propereFour;
	private GLable propereMaxFour;
	private GLable lableStrongOne;                //强化
	private GLable lableStrongTwo; 
	public static final int EQUIP_BODY=1;         //人物身上装备
	public static final int EQUIP_KNAPSACK=2;     //背包
	public static final int EQUIP_SHOP=3;         //商店
	public static final int EQUIP_FIGHT=4;        //战斗前
	/**
	 * Id of the equipment shown; sent in every request and passed back to the handlers.
	 */
	private int equipID;	
	/**
	 * Parsed server record; stays null until the reply to sendMessage arrives, and every
	 * widget-filling method and button listener reads it.
	 */
	private EquipBaseInfo eb;
	/**
	 * Opening mode, one of the EQUIP_* constants; equipClassify chooses the button set from it and
	 * equipInfoOne uses it for the in-use marker.
	 */
	private int type;
	/**
	 * Listing id and shop kind, used only by the shop constructor and passed to shopMain.sendToBuy
	 * when buying.
	 */
	private int soldId;
	private ShopMain shopMain;
	private RoleEquipHandler handler;
	private RoleBackhandler handler1;
	private int shopType;
	/**
	 * When true, the shop mode shows a confirm label instead of a buy label, and its button only
	 * closes the popup.
	 */
	private boolean isSold;                       //是否出售完毕
	/**
	 * Fill for the backdrop drawn in paintBefore.
	 */
	private Paint paint;
	/**
	 * Owner whose equipment is requested in sendMessage; the shop and handler constructors set it
	 * to the logged-in role.
	 */
	private int roleId;
	
	private GLable labSuitNameOne;               //武器
	private GLable labSuitNameTwo;		         //头盔
	private GLable labSuitNameThree;	         //衣服
	private GLable labSuitNameFour;		         //手套
	private GLable labSuitNameFive;		         //鞋子
	private GLable labSuitNameSix;		         //饰品
	private GLable lableOneSuit;
	private GLable lableOneSuitProperty;
	private GLable lableOneSuitValue;
	private GLable lableTwoSuit;
	private GLable lableTwoSuitProperty;
	private GLable lableTwoSuitValue;
	private GLable lableThreeSuit;
	private GLable lableThreeSuitProperty;
	private GLable lableThreeSuitValue;
	private int suitLocation[]=new int [5];       //存放5个套装号
	private String suitName[]=new String[5];      //存放5个套装名

	/**
	 * Loads the base layout and centres it on screen. Example: screen width 800 and component
	 * width 600 give x = 100. This constructor sends no request, so eb stays null unless another
	 * constructor continues.
	 */
	public EquipInfo(int equipID, int type) {
		super("heroEquipInfo.xml");
		this.equipID = equipID;
		this.type = type;
		setComponentPosition((MyLogic.getInstance().getScreenWidth() - this
				.getComponentWidth()) / 2, (MyLogic.getInstance()
				.getScreenHeight() - this.getComponentHeight()) / 2);
		paint=new Paint();
		// ARGB colour: black with alpha 0x95, so the screen behind stays partly visible.
		paint.setColor(0x95000000);
	}
	/**
	 * Shows another role's equipment; roleId is set before sendMessage because the request carries
	 * it.
	 */
	public EquipInfo(int equipID,int type,int roleId){
		this(equipID,type);
		this.roleId=roleId;
		sendMessage();
	}
	/**
	 * Shop mode: keeps the listing context needed by the buy button, uses the logged-in role as
	 * owner, then requests the record.
	 */
	public EquipInfo(int equipID, int type,int soldId,int shopType,ShopMain shopMain,boolean isSold) {
		this(equipID,type);
		this.soldId=soldId;
		this.shopMain=shopMain;
		this.shopType=shopType;
		this.isSold=isSold;
		roleId=MyLogic.loginRoleId;
		sendMessage();
	}
	
	/**
	 * 
	 * @param equipID 装备id
	 * @param type    1为身上，2为背包，3为商店，4为战斗准备选择装备
	 * @param handler
	 * @param handler1
	 */
	public EquipInfo(int equipID, int type,RoleEquipHandler handler,RoleBackhandler handler1) {
		// Chains to the base constructor first so the layout exists before the handlers are stored
		// and the request goes out.
		this(equipID, type);
		this.handler=handler;
		this.handler1=handler1;
		roleId=MyLogic.loginRoleId;
		sendMessage();
	}
	
	//判断装备颜色
	private void equipClassify(int color){
		// Quality tiers 0 to 4 each load their own layout, and each fill method calls the one
		// below it, so tier 4 fills every widget of tiers 0 to 3 too. For other values no layout
		// is swapped in or filled, and the code below reads widgets from the panel's current sub
		// layout.
		panel=(GDragPanel) this.getSubWidgetById("panel_1");
		switch (color) {
		case 0:
			GLayout layout=MyLogic.getInstance().parse("heroEquipInfo1.xml");
			equipUICenter(panel, layout);
			equipInfoOne();
			break;
		case 1:
			GLayout layout1=MyLogic.getInstance().parse("heroEquipInfo2.xml");
			equipUICenter(panel, layout1);
			equipInfoTwo();
			break;
		case 2:
			GLayout layout2=MyLogic.getInstance().parse("heroEquipInfo3.xml");
			equipUICenter(panel, layout2);
			equipInfoThree();
			break;
		case 3:
			GLayout layout3=MyLogic.getInstance().parse("heroEquipInfo4.xml");
			equipUICenter(panel, layout3);
			equipInfoFour();
			break;
		case 4:
			GLayout layout4=MyLogic.getInstance().parse("heroEquipInfo5.xml");
			equipUICenter(panel, layout4);
			equipInfoFive();
			break;
		}
		//头像
		picClose = (GPicture) panel.getSubLayout().getWidgetById("picture_close");
		picPortrait = (GPicture) panel.getSubLayout().getWidgetById("picture_portrait");
		setWidgetsAntiAlias(true, picPortrait);
		// The icon is chosen from vocation and slot position, not from the equipment id.
		Bitmap icon=EquipIconDefine.getEquipIcon(eb.getEquipVocation(),eb.getEquipPosition());
		picPortrait.setBitmap(icon);
		
		butOk = (GPicture) panel.getSubLayout().getWidgetById("picture_ok");
		butDress = (GPicture) panel.getSubLayout().getWidgetById("picture_dress");
		butSell = (GPicture) panel.getSubLayout().getWidgetById("picture_sell");
		picGold = (GPicture) panel.getSubLayout().getWidgetById("picture_gold");
		labOk = (GLable)panel.getSubLayout().getWidgetById("lable_ok");
		labDress = (GLable)panel.getSubLayout().getWidgetById("lable_dressSuit");
		labSell = (GLable)panel.getSubLayout().getWidgetById("lable_sell");
		lableGold= (GLable)panel.getSubLayout().getWidgetById("lable_gold");
		//关闭
		picClose.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				MyLogic.getInstance().removeLastComponent();		
			}
		});
		
		// 出售，穿戴，确定
		if (type == EQUIP_BODY) {
			butDress.setVisible(false);
			labDress.setVisible(false);
			butSell.setVisible(false);
			labSell.setVisible(false);
			picGold.setVisible(false);
			lableGold.setVisible(false);
			labOk.setText("卸     下");
			
			butOk.setOnClickListener(new GOnClickListener() {
				@Override
				public void onClick() {
					//卸下
					NetPackage netPackage = new NetPackage(
							1007, (byte) 3);
					netPackage.addInt(MyLogic.loginRoleId);
					netPackage.addInt(equipID);
					netPackage.addByte(eb.getEquipPosition());
					sendPackage(netPackage, 1007,
							4);
				}
			});

		} else if (type == EQUIP_KNAPSACK) {
			if (eb.getEquipRank() > MyLogic.getInstance().getRoleInfo()
					.getLevel()) {//只能出售
				butDress.setVisible(false);
				labDress.setVisible(false);
				butSell.setVisible(false);
				labSell.setVisible(false);
				lableGold.setText(String.valueOf(eb.getEquipPrice()));
				// With the equip and sell buttons hidden, the gold icon and price are moved 50 to
				// the right.
				lableGold.setX(lableGold.getX() + 50);
				picGold.setX(picGold.getX() + 50);
				labOk.setText("出     售");
				butOk.setOnClickListener(new GOnClickListener() {
					@Override
					public void onClick() {
						TipMessageHandler tp=new TipMessageHandler() {
							@Override
							public void ok() {
								// 出售
								NetPackage netPackage = new NetPackage(
										1007,
										(byte) 9);
								netPackage.addInt(MyLogic.loginRoleId);
								netPackage.addInt(equipID);
								sendPackage(netPackage,
										1007,
										10);
							}
							@Override
							public void cancel() {
								
							}
						};
						// Items with strong rank above 0 first show a confirm dialog about the
						// partial refund, and the request is only sent from its ok(). Unenhanced
						// items are sold at once, and the reply comes back as logic index 10.
						if(eb.getStrongRank()>0){
							MyLogic.getInstance().addComponent(
									new TipDialog("出售强化后的武器，将会返还40%的强化费用,是否确定出售本物品?",false,tp));
						}else{
							// 出售
							NetPackage netPackage = new NetPackage(
									1007,
									(byte) 9);
							netPackage.addInt(MyLogic.loginRoleId);
							netPackage.addInt(equipID);
							sendPackage(netPackage,
									1007,
									10);
						}
					}
				});
			} else {
				// 穿上，出售
				butOk.setVisible(false);
				labOk.setVisible(false);
				// The price label stays visible next to the sell button here; only the OK button
				// is hidden.
				lableGold.setText(String.valueOf(eb.getEquipPrice()));
				//穿上按钮事件
				butDress.setOnClickListener(new GOnClickListener() {
					@Override
					public void onClick() {
						NetPackage netPackage = new NetPackage(
								1007, (byte) 1);
						netPackage.addInt(MyLogic.loginRoleId);
						netPackage.addInt(equipID);
						sendPackage(netPackage, 1007,
								2);
					}
				});
				//出售按钮事件
				butSell.setOnClickListener(new GOnClickListener() {
					@Override
					public void onClick() {
						TipMessageHandler tp=new TipMessageHandler() {
							@Override
							public void ok() {
								// 出售
								NetPackage netPackage = new NetPackage(
										1007,
										(byte) 9);
								netPackage.addInt(MyLogic.loginRoleId);
								netPackage.addInt(equipID);
								sendPackage(netPackage,
										1007,
										10);
							}
							@Override
							public void cancel() {
								
							}
						};
						// Same confirm-then-sell rule as the sell-only branch above.
						if(eb.getStrongRank()>0){
							MyLogic.getInstance().addComponent(
									new TipDialog("出售强化后的武器，将会返还40%的强化费用,是否确定出售本物品?",false,tp));
						}else{
							// 出售
							NetPackage netPackage = new NetPackage(
									1007,
									(byte) 9);
							netPackage.addInt(MyLogic.loginRoleId);
							netPackage.addInt(equipID);
							sendPackage(netPackage,
									1007,
									10);
						}
					}
				});
			}
			
		} else if (type == EQUIP_SHOP) {
			butDress.setVisible(false);
			butSell.setVisible(false);
			labDress.setVisible(false);
			labSell.setVisible(false);
			picGold.setVisible(false);
			lableGold.setVisible(false);
			// An item that has already been sold only confirms; otherwise the button buys.
			if (isSold) {
				labOk.setText("确      定");
			} else {
				labOk.setText("购     买");
			}
			butOk.setOnClickListener(new GOnClickListener() {
				@Override
				public void onClick() {
					// The popup is removed before the buy request, so the buy result is handled by
					// the shop, not by this popup's dataResponse.
					MyLogic.getInstance().removeComponent(EquipInfo.this);
					if (!isSold) {
							shopMain.sendToBuy(shopType, soldId, equipID);
					}
				}
			});
		}else if(type==EQUIP_FIGHT){
			// Before-fight mode is view-only; OK just closes.
			butDress.setVisible(false);
			labDress.setVisible(false);
			butSell.setVisible(false);
			labSell.setVisible(false);
			picGold.setVisible(false);
			lableGold.setVisible(false);
			labOk.setText("确     定");
			butOk.setOnClickListener(new GOnClickListener() {
				@Override
				public void onClick() {
					MyLogic.getInstance().removeComponent(EquipInfo.this);
				}
			});
		}
	}
	
	/**
	 * Installs the tier layout and centres it vertically in the panel. Example: panel height 400
	 * and layout height 300 give layoutY = (400 - 300) / 2 = 50. A layout taller than the panel
	 * gets a negative offset.
	 */
	private void equipUICenter(GDragPanel panel,GLayout layout){
		panel.setSubLayout(layout);
		int layoutY = (panel.getH() - layout
				.getLayoutHeight()) / 2;
		panel.getSubLayout().setLayoutY(
				layoutY);
	}
	
	//白色
	public void equipInfoOne(){
		//穿戴图片
		GPicture picIsUse=(GPicture) panel.getSubLayout().getWidgetById("picture_isUse");
		// The in-use marker is disabled unless the item was opened from the worn equipment.
		if(type!=1){
			picIsUse.setEnable(false);
		}
		//装备名称背景动画
		GAnimation ani=(GAnimation) panel.getSubLayout().getWidgetById("ani_back");
		// The name background frame and the name colour are both picked by the quality tier.
		ani.setIndex(eb.getEquipColour());
		//名称
		lableName = (GLable) panel.getSubLayout().getWidgetById("lable_name");	
		lableName.setText(eb.getEquipName());
		lableName.setTextColor(Resources.getEquipNameColor(eb.getEquipColour()));
		//等级需求
		lableRank = (GLable) panel.getSubLayout().getWidgetById("lable_grade");
		lableRank.setText(String.valueOf(eb.getEquipRank()));
		//职业
		lableVocation =(GLable) panel.getSubLayout().getWidgetById("lable_vocation");
		// Vocation text is only set for ids 1 to 13; other values leave the layout's default text.
		if(eb.getEquipVocation()>0&&eb.getEquipVocation()<14){
			lableVocation.setText(Resources.getHeroInfo(eb.getEquipVocation()).getZh());
		}
		//属性
		lableProperty=(GLable) panel.getSubLayout().getWidgetById("lable_property");
		// Type 1 shows an attack range, type 2 a defence value, and anything else an attribute
		// name from propertyName followed by its value.
		if(eb.getEquipType()==1){
			lableProperty.setText("攻击"+(int)eb.getAttributeValueOne()+"-"+(int)eb.getAttributeValueTwo());
		}else if(eb.getEquipType()==2){
			lableProperty.setText("防御"+(int)eb.getAttributeValueOne());
		}else{
			// Attributes 17 to 20 are percentages and are shown without the int cast. Example:
			// attribute 17 with value 5.5 gives the name at index 17 followed by "5.5%".
			if(eb.getEquipAttributeOne()>16&&eb.getEquipAttributeOne()<21){
				lableProperty.setText(propertyName[eb.getEquipAttributeOne()]+eb.getAttributeValueOne()+"%");
			}else{
				lableProperty.setText(propertyName[eb.getEquipAttributeOne()]+(int)eb.getAttributeValueOne());
			}
		}
		//强化
		lableStrongOne=(GLable )panel.getSubLayout().getWidgetById("lable_strong");
		lableStrongTwo=(GLable )panel.getSubLayout().getWidgetById("lable_intensify");
		// Shows the strong rank over its maximum. Example: rank 3 of 10 gives "(3/10)".
		lableStrongOne.setText("("+eb.getStrongRank()+"/"+eb.getMaxStrongRank()+")");
		// With no enhancement the bonus label is disabled. Otherwise its text depends on the
		// strong type, and it is placed right after the rank label at that label's x plus its
		// width.
		if(eb.getStrongRank()==0){
			lableStrongTwo.setEnable(false);
		}else{
			if(eb.getStrongType()==21){
				lableStrongTwo.setText("攻击力+"+(int)eb.getStrongValue());
			}else if(eb.getStrongType()==4){
				lableStrongTwo.setText("HP+"+(int)eb.getStrongValue());
			}else if(eb.getStrongType()==14){
				lableStrongTwo.setText("韧性+"+(int)eb.getStrongValue());
			}else if(eb.getStrongType()==13){
				lableStrongTwo.setText("命中+"+(int)eb.getStrongValue());
			}else if(eb.getStrongType()==9){
				lableStrongTwo.setText("闪避+"+(int)eb.getStrongValue());
			}else if(eb.getStrongType()==10){
				lableStrongTwo.setText("暴击+"+(int)eb.getStrongValue());
			}
			lableStrongTwo.setX(lableStrongOne.getX()+lableStrongOne.getW());
		}	
	}
	
	//绿色
	public void equipInfoTwo(){
		equipInfoOne();
		typeOne = (GLable) panel.getSubLayout().getWidgetById("lable_1");
		propereOne = (GLable) panel.getSubLayout().getWidgetById("lable_2");
		propereMaxOne = (GLable) panel.getSubLayout().getWidgetById("lable_3");
		// Affix names are looked up only for types 1 to 20, which keeps the index inside
		// propertyName.
		if(eb.getAffixTypeOne()>0&&eb.getAffixTypeOne()<21){
			typeOne.setText(propertyName[eb.getAffixTypeOne()]);
		}
		// Types 17 to 20 are shown as percentages without casting. Other types are cast to int.
		// Example: type 13 with value 12.0 and max 20.0 gives "+12" and "(+20最大值)".
		if(eb.getAffixTypeOne()>16&&eb.getAffixTypeOne()<21){
			propereOne.setText("+"+eb.getAffixPropereOne()+"%");
			propereMaxOne.setText("(+"+eb.getAffixPropereMaxOne()+"最大值)");
		}else{
			propereOne.setText("+"+(int)eb.getAffixPropereOne());
			propereMaxOne.setText("(+"+(int)eb.getAffixPropereMaxOne()+"最大值)");
		}	
		typeTwo = (GLable) panel.getSubLayout().getWidgetById("lable_4");
		propereTwo = (GLable) panel.getSubLayout().getWidgetById("lable_5");
		propereMaxTwo = (GLable) panel.getSubLayout().getWidgetById("lable_6");
		if(eb.getAffixTypeTwo()>0&&eb.getAffixTypeTwo()<21){
			typeTwo.setText(propertyName[eb.getAffixTypeTwo()]);
		}
		if(eb.getAffixTypeTwo()>16&&eb.getAffixTypeTwo()<21){
			propereTwo.setText("+"+eb.getAffixPropereTwo()+"%");
			propereMaxTwo.setText("(+"+eb.getAffixPropereMaxTwo()+"最大值)");
		}else{
			propereTwo.setText("+"+(int)eb.getAffixPropereTwo());
			propereMaxTwo.setText("(+"+(int)eb.getAffixPropereMaxTwo()+"最大值)");
		}
	}
	
	//蓝色
	public void equipInfoThree(){
		equipInfoTwo();
		typeThree = (GLable) panel.getSubLayout().getWidgetById("lable_7");
		propereThree = (GLable) panel.getSubLayout().getWidgetById("lable_8");
		propereMaxThree = (GLable) panel.getSubLayout().getWidgetById("lable_9");
		if(eb.getAffixTypeThree()>0&&eb.getAffixTypeThree()<21){
			typeThree.setText(propertyName[eb.getAffixTypeThree()]);
		}
		if(eb.getAffixTypeThree()>16&&eb.getAffixTypeThree()<21){
			propereThree.setText("+"+eb.getAffixPropereThree()+"%");
			propereMaxThree.setText("(+"+eb.getAffixPropereMaxThree()+"最大值)");
		}else{
			propereThree.setText("+"+(int)eb.getAffixPropereThree());
			propereMaxThree.setText("(+"+(int)eb.getAffixPropereMaxThree()+"最大值)");
		}	
	}
	
	//紫色
	public void equipInfoFour(){
		equipInfoThree();
				typeFour = (GLable) panel.getSubLayout().getWidgetById("lable_10");
				propereFour = (GLable) panel.getSubLayout().getWidgetById("lable_11");
				propereMaxFour = (GLable) panel.getSubLayout().getWidgetById("lable_12");
				if(eb.getAffixTypeFor()>0&&eb.getAffixTypeFor()<21){
					typeFour.setText(propertyName[eb.getAffixTypeFor()]);
				}
				if(eb.getAffixTypeFor()>16&&eb.getAffixTypeFor()<21){
					propereFour.setText("+"+eb.getAffixPropereFor()+"%");
					propereMaxFour.setText("(+"+eb.getAffixPropereMaxFor()+"最大值)");
				}else{
					propereFour.setText("+"+(int)eb.getAffixPropereFor());
					propereMaxFour.setText("(+"+(int)eb.getAffixPropereMaxFor()+"最大值)");
				}	
	}
	
	//橙色
	public void equipInfoFive(){
		equipInfoFour();
		
		// The tier's name colour is used below to highlight the active suit rows and the owned
		// suit slots.
		int colour=Resources.getEquipNameColor(eb.getEquipColour());
		
		//套装属性
		lableOneSuit = (GLable) panel.getSubLayout().getWidgetById("lable_oneSuit");
		lableOneSuitProperty = (GLable) panel.getSubLayout().getWidgetById("lable_oneSuitProperty");
		lableOneSuitValue = (GLable) panel.getSubLayout().getWidgetById("lable_oneSuitValue");	
		// Suit bonus names are only looked up for property ids 4 to 14; the value is always
		// written, cast to int.
		if(eb.getAffixSuitPropereOne()>3&&eb.getAffixSuitPropereOne()<15){
			lableOneSuitProperty.setText(propertyName[eb.getAffixSuitPropereOne()]);
		}
		lableOneSuitValue.setText("+"+(int)eb.getAffixSuitValueOne());
		
		lableTwoSuit = (GLable) panel.getSubLayout().getWidgetById("lable_twoSuit");
		lableTwoSuitProperty = (GLable) panel.getSubLayout().getWidgetById("lable_twoSuitProperty");
		lableTwoSuitValue = (GLable) panel.getSubLayout().getWidgetById("lable_twoSuitValue");	
		if(eb.getAffixSuitPropereTwo()>3&&eb.getAffixSuitPropereTwo()<15){
			lableTwoSuitProperty.setText(propertyName[eb.getAffixSuitPropereTwo()]);
		}
		lableTwoSuitValue.setText("+"+(int)eb.getAffixSuitValueTwo());
		
		lableThreeSuit = (GLable) panel.getSubLayout().getWidgetById("lable_threeSuit");
		lableThreeSuitProperty = (GLable) panel.getSubLayout().getWidgetById("lable_threeSuitProperty");
		lableThreeSuitValue = (GLable) panel.getSubLayout().getWidgetById("lable_threeSuitValue");	
		if(eb.getAffixSuitPropereThree()>3&&eb.getAffixSuitPropereThree()<15){
			lableThreeSuitProperty.setText(propertyName[eb.getAffixSuitPropereThree()]);
		}
		lableThreeSuitValue.setText("+"+(int)eb.getAffixSuitValueThree());
		
		//显示字体颜色
		if(eb.getShowOrange()==1){
			lableOneSuit.setTextColor(colour);
			lableOneSuitProperty.setTextColor(colour);
			lableOneSuitValue.setTextColor(colour);
		}else if(eb.getShowOrange()==2){
			lableOneSuit.setTextColor(colour);
			lableOneSuitProperty.setTextColor(colour);
			lableOneSuitValue.setTextColor(colour);
			lableTwoSuit.setTextColor(colour);
			lableTwoSuitProperty.setTextColor(colour);
			lableTwoSuitValue.setTextColor(colour);
		}else if(eb.getShowOrange()==3){
			lableOneSuit.setTextColor(colour);
			lableOneSuitProperty.setTextColor(colour);
			lableOneSuitValue.setTextColor(colour);
			lableTwoSuit.setTextColor(colour);
			lableTwoSuitProperty.setTextColor(colour);
			lableTwoSuitValue.setTextColor(colour);
			lableThreeSuit.setTextColor(colour);
			lableThreeSuitProperty.setTextColor(colour);
			lableThreeSuitValue.setTextColor(colour);
		}

		//6种套装
		labSuitNameOne = (GLable)panel.getSubLayout().getWidgetById("lable_weapon");
		labSuitNameTwo = (GLable)panel.getSubLayout().getWidgetById("lable_casque");
		labSuitNameThree = (GLable)panel.getSubLayout().getWidgetById("lable_dress");
		labSuitNameFour = (GLable)panel.getSubLayout().getWidgetById("lable_gloves");
		labSuitNameFive = (GLable)panel.getSubLayout().getWidgetById("lable_shoes");
		labSuitNameSix = (GLable)panel.getSubLayout().getWidgetById("lable_ornament");
		// Copies the five suit entries into arrays so one loop can handle them all.
		suitLocation[0]=eb.getSuitLocationOne();
		suitLocation[1]=eb.getSuitLocationTwo();
		suitLocation[2]=eb.getSuitLocationThree();
		suitLocation[3]=eb.getSuitLocationFour();
		suitLocation[4]=eb.getSuitLocationFive();
		
		suitName[0] = eb.getSuitNameOne();
		suitName[1] = eb.getSuitNameTwo();
		suitName[2] = eb.getSuitNameThree();
		suitName[3] = eb.getSuitNameFour();
		suitName[4] = eb.getSuitNameFive();
		
		// Each entry's location value picks a slot label. A value of 32 plus the slot number (33
		// to 38) sets that slot's name and colours it; the bare slot number (1 to 6) sets the name
		// and keeps the default colour. Example: 33 passes both tests and colours the weapon
		// label, while 1 only fills the weapon label.
		for(int i=0;i<5;i++){
			//武器
			if(suitLocation[i]>6&&suitLocation[i]-32==1){
				labSuitNameOne.setText(suitName[i]);
				labSuitNameOne.setTextColor(colour);
			}else if(suitLocation[i]==1){
				labSuitNameOne.setText(suitName[i]);
			}
			//头盔
			if(suitLocation[i]>6&&suitLocation[i]-32==2){
				labSuitNameTwo.setText(suitName[i]);
				labSuitNameTwo.setTextColor(colour);
			}else if(suitLocation[i]==2){
				labSuitNameTwo.setText(suitName[i]);
			}
			//衣服
			if(suitLocation[i]>6&&suitLocation[i]-32==3){
				labSuitNameThree.setText(suitName[i]);
				labSuitNameThree.setTextColor(colour);
			}else if(suitLocation[i]==3){
				labSuitNameThree.setText(suitName[i]);
			}
			//手套
			if(suitLocation[i]>6&&suitLocation[i]-32==4){
				labSuitNameFour.setText(suitName[i]);
				labSuitNameFour.setTextColor(colour);
			}else if(suitLocation[i]==4){
				labSuitNameFour.setText(suitName[i]);
			}
			//鞋子
			if(suitLocation[i]>6&&suitLocation[i]-32==5){
				labSuitNameFive.setText(suitName[i]);
				labSuitNameFive.setTextColor(colour);
			}else if(suitLocation[i]==5){
				labSuitNameFive.setText(suitName[i]);
			}
			//饰品
			if(suitLocation[i]>6&&suitLocation[i]-32==6){
				labSuitNameSix.setText(suitName[i]);
				labSuitNameSix.setTextColor(colour);
			}else if(suitLocation[i]==6){
				labSuitNameSix.setText(suitName[i]);
			}	

		}
		//套装
		switch (eb.getEquipPosition()) {
		case 1:
			labSuitNameOne.setText(eb.getEquipName());
			labSuitNameOne.setTextColor(colour);
			break;
		case 2:
			labSuitNameTwo.setText(eb.getEquipName());
			labSuitNameTwo.setTextColor(colour);
			break;
		case 3:
			labSuitNameThree.setText(eb.getEquipName());
			labSuitNameThree.setTextColor(colour);
			break;
		case 4:
			labSuitNameFour.setText(eb.getEquipName());
			labSuitNameFour.setTextColor(colour);
			break;
		case 5:
			labSuitNameFive.setText(eb.getEquipName());
			labSuitNameFive.setTextColor(colour);
			break;
		case 6:
			labSuitNameSix.setText(eb.getEquipName());
			labSuitNameSix.setTextColor(colour);
			break;
		}
	
	}
	
	/**
	 * Attribute names indexed by id 0 to 20. Entries 0 to 3, 15 and 16 are just their index as
	 * text. The affix and suit lookups check their id range before indexing.
	 */
	public static final String[] propertyName={"0","1","2","3","血","气","最小攻击","最大攻击","防御","闪避","暴击","速度","破防","命中","韧性","15","16","攻击%","速度%","血%","气%"};
	
	/**
	 * Asks for the equipment record, giving the viewer's role, the owner roleId and the equipment
	 * id. The reply, logic index 8, triggers the whole UI fill in dataResponse.
	 */
	private void sendMessage(){
		NetPackage netPackage = new NetPackage(
				1007, (byte) 7);
		netPackage.addInt(MyLogic.loginRoleId);
		netPackage.addInt(roleId);
		netPackage.addInt(equipID);
		sendPackage(netPackage, 1007,
				8);
	}
	
	@Override
	public void menuPaint(Canvas canvas) {
	}
	@Override
	public void paintBefore(Canvas g) {
		super.paintBefore(g);
		int w=MyLogic.getInstance().getScreenWidth();
		int h=MyLogic.getInstance().getScreenHeight();
		g.drawRect(getComponentWidth()-w, getComponentHeight()-h, w, h, paint);
	}
	
	@Override
	public void menuUpdate() {
	}

	@Override
	public void dataResponse(int result, NetPackage netPackage) {
		// 装备穿戴返回：角色ID，结果（0成功）
		if (netPackage.getModuleIndex() == 1007
				&& netPackage.getLogicIndex() == 2) {
			
			netPackage.getInt();
			int belowOrCantWare = netPackage.getByte();
			// For the equip reply, 0 means success, unlike the unequip and sell replies below,
			// where 1 means success. The handlers are told first, then this popup is closed and a
			// tip is shown.
			if (belowOrCantWare == 0) {
				if(handler!=null){
					// The first argument to handler.update marks the action: 1 for equip, 3 for
					// unequip and 2 for sell.
					handler.update(1, equipID, type);
				}
				if(handler1!=null){
					handler1.updateBack();				
				}	
				MyLogic.getInstance().removeLastComponent();
				MyLogic.getInstance().addComponent(new TipDialog("穿戴成功"));
			}else{
				MyLogic.getInstance().addComponent(new TipDialog("穿戴失败"));
			}
			
		}
		// 卸下装备返回：角色ID，是否卸下成功（1成功）
		else if (netPackage.getModuleIndex() == 1007
				&& netPackage.getLogicIndex() == 4) {
			netPackage.getInt();
			int unfixed = netPackage.getByte();
			if(unfixed ==1){
				if(handler!=null){
					handler.update(3, equipID, type);
				}
				MyLogic.getInstance().removeLastComponent();
				MyLogic.getInstance().addComponent(new TipDialog("卸载成功"));
			}else{
				MyLogic.getInstance().addComponent(new TipDialog("卸载失败"));
			}
			
		}
		// 出售装备返回：角色ID，操作是否成功（1成功）
		else if (netPackage.getModuleIndex() == 1007
				&& netPackage.getLogicIndex() == 10) {
			netPackage.getInt();
			int selled = netPackage.getByte();
			// A successful sale notifies both handlers and closes the popup without a tip. A
			// failed sale shows nothing.
			if (selled==1) {
				if(handler!=null){
					handler.update(2,equipID, type);
				}
				if(handler1!=null){
					handler1.updateBack();
				}
				MyLogic.getInstance().removeLastComponent();	
			}
		}
		// 角色请求装备返回
		else if (netPackage.getModuleIndex() == 1007
				&& netPackage.getLogicIndex() == 8) {
			// The record is parsed before equipClassify runs, because every fill method and button
			// listener reads eb.
			eb=EquipBaseInfo.parse(netPackage);
			equipClassify(eb.getEquipColour());
		}

	}
	
	@Override
	public void outOfAreaTouchEvent() {
		MyLogic.getInstance().removeLastComponent();
	}
	@Override
	public boolean menuKeyEvent(KeyAction keyAction) {
		// Only the release of key code 4 is handled: it removes this popup and returns true. Any
		// other key returns false, so the caller may still handle it.
		boolean isDealt = false;
        if (keyAction.isKeyPressUp()) {
                switch (keyAction.getKeyCode()) {
                case 4:
                	MyLogic.getInstance().removeComponent(this);
                        isDealt = true;
                        break;
                }
        }

        return isDealt;
	}
	@Override
	public void menuClean() {
		
	}
}
