/*
 * Runs the shop screen with three tabs: general equipment, series equipment paid in 元宝, and props.
 * The constructor wires the widgets and hides both the previous component and this screen; the
 * first server reply makes the screen visible. Each tab sends a request, and dataResponse routes
 * the reply by module 1018 and logic index, parses a fixed list (10 equipment or 12 props) and
 * rebuilds the panel's sub-layout. On the equipment tabs, menuUpdate counts refreshTime down once
 * a second and asks the server for a refresh when it reaches zero; the refresh reply re-requests
 * the current tab. A purchase runs through BuyClickListener, then sendToBuy, then reply 10 or 12,
 * with soldId carrying the item index from the request to the reply.
 */
package com.alnebex.qhero.menu.shop;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.brinevan.base.Component;
import com.brinevan.base.KeyAction;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GCheck;
import com.brinevan.widget.GDragPanel;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GLayout;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GScrollBar;
import com.brinevan.widget.WidgetGroup;
import com.brinevan.widget.eventListener.GOnCheckListener;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.OnScrollListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.RoleBean;
import com.alnebex.qhero.guide.AwardInfo;
import com.alnebex.qhero.guide.GuideGetAwardHandler;
import com.alnebex.qhero.interfaces.observer.RoleInfoObserver;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.detail.EquipInfo;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.pay.Payment;
import com.alnebex.qhero.util.EquipIconDefine;
import com.alnebex.qhero.util.Resources;

import java.util.ArrayList;

/**
 * 商店界面
 */
public class ShopMain extends MenuBase implements RoleInfoObserver, GuideGetAwardHandler {
	
	/**
	 * False until the first packet reaches dataResponse, so the shop sound plays once per
	 * instance.
	 */
	private boolean firstReciveData;
	//类型定义
	private static final int GENERAL = 1;
	/**
	 * These values are stored in shopType. The shopId given to sendToBuy and BuyClickListener uses
	 * a different numbering (0 general, 1 series, 2 prop), so the two must not be mixed.
	 */
	private static final int SERIES = 2;
	private static final int PROP = 3;
	//描述语句
	private static final String GENERAL_DESC = "装备随机附带的属性越多越稀有，最多附带4个随机属性。";
	private static final String SERIES_DESC = "套装都带有4个随机属性，并附带套装加成奖励。";
	private static final String PROP_DESC = "灵活使用道具可以让你事半功倍。";
	
	/**
	 * Hidden in the constructor and made visible again in menuClean.
	 */
	private Component lastComponent;
	private GDragPanel panel;
	private WidgetGroup refreshGroup;//刷新道具组
	private GLable labGold;//银币
	private GLable labRmb;//元宝
	private GLable labTime;//刷新时间
	/**
	 * Overwritten by the server value on every equipment reply, decremented locally by a manual
	 * refresh, and raised by guide awards.
	 */
	private int refreshCounts;//刷新石数量
	/**
	 * Seconds left before the automatic refresh; menuUpdate counts it down.
	 */
	private int refreshTime;//刷新剩余时间
	private boolean timerOn;//刷新时间是否开始倒计时
	/**
	 * Time of the last countdown tick. It starts at 0, so the first menuUpdate after the timer
	 * starts ticks at once. For example, a server value of 120 shows 119 almost immediately.
	 */
	private long timerMls;//记录程序运行的毫秒数
	private ArrayList<ReciveEquipBean> reciveEquips;
	private ArrayList<RecivePropBean> reciveProps;
	private int shopType;//标记现在显示的是哪个页签
	/**
	 * Read when reply 10 arrives, so a second purchase sent before the first reply overwrites it.
	 */
	private int soldId;//标识现在点击购买的是哪个物品
	/**
	 * Static, so both notice flags are shared by every ShopMain instance for the life of the
	 * process.
	 */
	private static boolean shownSeriesCost = false;//是否已显示过套装的消费
	private static boolean shownRefreshCost = false;//是否显示过刷新的消费
    /**
     * Read only in the constructor; while false, the prop tab is hidden.
     */
    public static boolean PROP_SHOP_OPEN = false;

	/**
	 * The screen stays invisible until dataResponse runs. It registers as a role-info observer, so
	 * menuClean has to unregister it.
	 */
	public ShopMain(Component lastComponent) {
		super(getLayout());
		this.lastComponent = lastComponent;
		
		lastComponent.setVisable(false);
		setVisable(false);
		
		setWidgetsAntiAlias(true, "picture_4", "pic_543", "picture_92", "panel_1");
		
		MyLogic.getInstance().registeRoleInfoObserver(this);
		
		panel = (GDragPanel) getSubWidgetById("panel_1");
		labGold = (GLable) getSubWidgetById("lab_gold");
		labRmb = (GLable) getSubWidgetById("lab_rmb");
		labTime = (GLable) getSubWidgetById("lab_time");
		
		//注册背包消息
		registRecivePackage(1002, 5);
		
		//关闭按钮
		GPicture close = (GPicture) getSubWidgetById("pic_close");
		close.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				MyLogic.getInstance().removeComponent(ShopMain.this);
			}
		});
		//几个页签
		GCheck check1 = (GCheck) getSubWidgetById("checkbox_1");
		check1.setOnCheckListener(new GOnCheckListener() {
			
			@Override
			public void onCheck(boolean selected) {
				if(selected) {
					requestGeneralGoods();
				}
			}
		});
		GCheck check2 = (GCheck) getSubWidgetById("checkbox_2");
		check2.setOnCheckListener(new GOnCheckListener() {
			
			@Override
			public void onCheck(boolean selected) {
				if(selected) {
					requestSeriesGoods();
				}
			}
		});
		GCheck check3 = (GCheck) getSubWidgetById("checkbox_3");
		check3.setOnCheckListener(new GOnCheckListener() {
			
			@Override
			public void onCheck(boolean selected) {
				if(selected) {
					requestPropGoods();
				}
			}
		});
		
		GPicture picAdd1 = (GPicture) getSubWidgetById("pic_add1");
		GPicture picAdd2 = (GPicture) getSubWidgetById("pic_add2");
		picAdd1.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				Payment.callRechargePay();
			}
		});
		picAdd2.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				Payment.callRechargePay();
			}
		});
        if(!PROP_SHOP_OPEN) {
            check3.setVisible(false);
        }
		// The group makes the tabs mutually exclusive, and the general tab becomes the selected
		// one.
		GCheck.setGroup(new GCheck[]{check1, check2, check3});
		check1.setCheck(true);
		//刷新
		GPicture picRefresh = (GPicture) getSubWidgetById("picture_8");
		picRefresh.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				if(!shownRefreshCost) {
					// The flag is static and is set when the user confirms. The stone-cost notice
					// therefore appears until it is first confirmed in this process.
					TipDialog refreshDialog = new TipDialog("本功能将会消耗您一枚刷新石", false, 
							new TipMessageHandler() {
								
								@Override
								public void ok() {
									shownRefreshCost = true;
									doRefreshGoods();
								}
								
								@Override
								public void cancel() {
								}
							});
					MyLogic.getInstance().addComponent(refreshDialog);
					
				} else {
					doRefreshGoods();
				}
			}
		});
		// Gathers the refresh-stone and countdown widgets so that the equipment tabs can show them
		// together and the prop tab can hide them together. The group starts hidden.
		refreshGroup = new WidgetGroup();
		refreshGroup.addWidget(picRefresh);
		refreshGroup.addWidget(getSubWidgetById("lable_1"));
		refreshGroup.addWidget(labTime);
		refreshGroup.addWidget(getSubWidgetById("lab_refresh"));
		refreshGroup.addWidget(getSubWidgetById("lable_2"));
		refreshGroup.addWidget(getSubWidgetById("picture_92"));
		refreshGroup.addWidget(getSubWidgetById("picture_93"));
		refreshGroup.addWidget(getSubWidgetById("lable_59"));
		refreshGroup.setVisible(false);
		
		updateUiWithRoleBaseInfo();
	}
	
	/**
	 * Static because it runs inside the super() argument, before the instance exists. Only the
	 * exact widths 533 and 569 get their own layouts; a width of 480, for example, falls through
	 * to shop_main.xml.
	 */
	private static final String getLayout() {
		if(MyLogic.getInstance().getScreenWidth() == 533) {
			return "shop_main_533.xml";
		} else if(MyLogic.getInstance().getScreenWidth() == 569) {
			return "shop_main_569.xml";
		}
		return "shop_main.xml";
	}
	
	/** 刷新石信息变化,状态回到默认,重新请求数据  */
	private void doRefreshGoods() {
		if(refreshCounts > 0) {
			// The local count drops before the server confirms. Any reply (logic 14)
			// re-requests the current tab, and the new data then replaces refreshCounts with the
			// server's value.
			refreshCounts--;
			NetPackage pack = new NetPackage(1018, 13);
			pack.addInt(MyLogic.loginRoleId);
			// Byte 1 marks a manual refresh; menuUpdate sends byte 0 when the countdown expires.
			pack.addByte((byte) 1);
			sendPackage(pack, 1018, 14);
		} else {
			// With no stones left, the same request is sent only after the player accepts paying 4
			// 元宝.
			StringBuffer sb = new StringBuffer();
			sb.append("你没有刷新石了,要花费").append(4).append("元宝刷新吗？");
			TipDialog refreshDialog = new TipDialog(sb.toString(), false, 
					new TipMessageHandler() {
						
						@Override
						public void ok() {
							//如果不够消费会自动出现充值框,不用这里再判断
							if(Payment.checkBalanceAndAskForPay(4, "商店刷新")) {
								NetPackage pack = new NetPackage(1018, 13);
								pack.addInt(MyLogic.loginRoleId);
								pack.addByte((byte) 1);
								sendPackage(pack, 1018, 14);
							}
						}
						
						@Override
						public void cancel() {
						}
					});
			MyLogic.getInstance().addComponent(refreshDialog);
		}
	}
	
	/** 装备页  */
	private void initGeneralEquips() {
		// Requires reciveEquips to hold 10 entries from parseReceveEquipInfo. Setting timerOn
		// restarts the countdown from the refreshTime just received.
		setRefreshCount(refreshCounts);
		labTime.setText(Resources.secondToTimeStr(refreshTime));
		timerOn = true;
		getSubWidgetById("scroll_1").setVisible(false);
		GLable labDesc = (GLable) getSubWidgetById("lab_desc");
		labDesc.setText(GENERAL_DESC);
		panel.setCanDrag(false);
		panel.setSubLayout(MyLogic.getInstance().parse("shop_equip.xml"));
		GLayout layout = panel.getSubLayout();
		int job  = MyLogic.getInstance().getRoleInfo().getJob();
		// Widget ids are numbered from 1 while the list index i starts at 0. That index i goes
		// into both listeners and is the byte sent to the server on purchase.
		for(int i = 0; i < 10; i++) {
			ReciveEquipBean item = reciveEquips.get(i);
			//装备
			GPicture pic = (GPicture) layout.getWidgetById("pic_equip" + (i + 1));
			Bitmap bmp = EquipIconDefine.getEquipIcon(job, item.getSite());
			// If there is no icon for this job and site, the picture keeps its layout default and
			// gets no detail click.
			if(bmp != null) {
				pic.setBitmap(bmp);
				pic.setOnClickListener(new checkEquipClick(item.getId(), 3, i, 0));
			}
			//等级
			GLable lable = (GLable) layout.getWidgetById("lab_lv" + (i + 1));
			lable.setText("Lv" + item.getLevel());
			//装备名称
			GLable name = (GLable) layout.getWidgetById("lab_name" + (i + 1));
			name.setText(item.getName());
			name.setTextColor(Resources.getEquipNameColor(item.getColor()));
			//装备价格
			GLable price = (GLable) layout.getWidgetById("lab_price" + (i + 1));
			price.setText(String.valueOf(item.getPrice()));
			//边框
			GAnimation ani = (GAnimation) layout.getWidgetById("ani_color" + (i + 1));
			ani.setIndex(item.getColor());
			//购买
			GLable lab_buy = (GLable)layout.getWidgetById("lab_gm" + (i + 1));
			GPicture pic_gold = (GPicture) layout.getWidgetById("pic_gold" + (i + 1));
			GPicture pic_sold = (GPicture) layout.getWidgetById("pic_sold" + (i + 1));
			// A sold slot hides its price and buy controls and gets no BuyClickListener, so it
			// cannot be bought again.
			if(item.isSold()) {
				pic_sold.setVisible(true);
				price.setText("");
				pic_gold.setVisible(false);
				lab_buy.setVisible(false);
				layout.getWidgetById("lab_gm" + (i + 1)).setVisible(false);
				layout.getWidgetById("pic_buya" + (i + 1)).setVisible(false);
				layout.getWidgetById("pic_buyb" + (i + 1)).setVisible(false);
			} else {
				pic_sold.setVisible(false);
				pic_gold.setVisible(true);
				lab_buy.setOnClickListener(new BuyClickListener(0, i, item.getId(), item.getPrice()));
			}
		}
		refreshGroup.setVisible(true);
	}
	
	/** 套装页  */
	private void initSeriesEquips() {
		setRefreshCount(refreshCounts);
		labTime.setText(Resources.secondToTimeStr(refreshTime));
		timerOn = true;
		GLable labDesc = (GLable) getSubWidgetById("lab_desc");
		labDesc.setText(SERIES_DESC);
		getSubWidgetById("scroll_1").setVisible(false);
		panel.setCanDrag(false);
		panel.setSubLayout(MyLogic.getInstance().parse("shop_series_equip.xml"));
		GLayout layout = panel.getSubLayout();
		int job  = MyLogic.getInstance().getRoleInfo().getJob();
		for(int i = 0; i < 10; i++) {
			ReciveEquipBean item = reciveEquips.get(i);
			
			//装备
			GPicture pic = (GPicture) layout.getWidgetById("pic_equip" + (i + 1));
			Bitmap bmp = EquipIconDefine.getEquipIcon(job, item.getSite());
			if(bmp != null) {
				pic.setBitmap(bmp);
				pic.setOnClickListener(new checkEquipClick(item.getId(), 3, i, 1));
			}
			//等级
			GLable lable = (GLable) layout.getWidgetById("lab_lv" + (i + 1));
			lable.setText("Lv" + item.getLevel());
			//装备名称
			GLable name = (GLable) layout.getWidgetById("lab_name" + (i + 1));
			name.setText(item.getName());
			name.setTextColor(Resources.getEquipNameColor(item.getColor()));
			//装备价格
			GLable price = (GLable) layout.getWidgetById("lab_price" + (i + 1));
			price.setText(String.valueOf(item.getPrice()));
			//边框
			GAnimation ani = (GAnimation) layout.getWidgetById("ani_color" + (i + 1));
			ani.setIndex(item.getColor());
			//购买
			GLable lab_buy = (GLable)layout.getWidgetById("lab_gm" + (i + 1));
			GPicture pic_gold = (GPicture) layout.getWidgetById("pic_gold" + (i + 1));
			GPicture pic_sold = (GPicture) layout.getWidgetById("pic_sold" + (i + 1));
			if(item.isSold()) {
				pic_sold.setVisible(true);
				price.setText("");
				pic_gold.setVisible(false);
				lab_buy.setVisible(false);
				layout.getWidgetById("lab_gm" + (i + 1)).setVisible(false);
				layout.getWidgetById("pic_buya" + (i + 1)).setVisible(false);
				layout.getWidgetById("pic_buyb" + (i + 1)).setVisible(false);
			} else {
				pic_sold.setVisible(false);
				pic_gold.setVisible(true);
				// shopId 1 makes sendToBuy check the 元宝 balance through Payment instead of silver.
				lab_buy.setOnClickListener(new BuyClickListener(1, i, item.getId(), item.getPrice()));
			}
		}
		refreshGroup.setVisible(true);
	}
	
	/** 道具  */
	private void initProp() {
		timerOn = false;
		GLable labDesc = (GLable) getSubWidgetById("lab_desc");
		labDesc.setText(PROP_DESC);
		panel.setCanDrag(true);
		panel.setSubLayout(MyLogic.getInstance().parse("shop_prop.xml"));
		GLayout layout = panel.getSubLayout();
		for(int i = 0; i < 12; i++) {
			RecivePropBean item = reciveProps.get(i);
			//物品图像
			GPicture pic = (GPicture) layout.getWidgetById("pic_drop" + (i + 1));
			pic.setBitmap(Resources.getHeroPropsImg(item.getId()));
			//数量
			GLable lable = (GLable) layout.getWidgetById("lab_num" + (i + 1));
			lable.setText("× " + String.valueOf(item.getNum()));
			//名称
			GLable name = (GLable) layout.getWidgetById("lab_name" + (i + 1));
			name.setText(item.getName());
			//价格
			GLable price = (GLable) layout.getWidgetById("lab_price" + (i + 1));
			price.setText(String.valueOf(item.getPrice()));
			//购买
			GLable lab_buy = (GLable)layout.getWidgetById("lab_gm" + (i + 1));
			lab_buy.setOnClickListener(new BuyClickListener(2, i, item.getId(), item.getPrice()));
		}
		refreshGroup.setVisible(false);
		// The scroll bar and the panel copy each other's percent, so dragging either one moves the
		// other.
		final GScrollBar scroll = (GScrollBar) getSubWidgetById("scroll_1");
		scroll.setVisible(true);
		scroll.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScroll(float p) {
				panel.setVerticalPercent(p);
			}
		});
		panel.setOnVerticalScrollListener(new OnScrollListener() {
			
			@Override
			public void onScroll(float p) {
				scroll.setPercent(p);
			}
		});
	}
	
	/**
	 * Updates only the label; refreshCounts itself is left unchanged.
	 */
	private void setRefreshCount(int refreshCount) {
		GLable lab_refresh = (GLable) getSubWidgetById("lab_refresh");
		lab_refresh.setText(String.valueOf(refreshCount));
	}
	
	/**
	 * Silver is checked on the client for shopId 0 and 2. For series items, Payment decides and
	 * may open recharge. For example, buying general item index 3 with id 5001 sends role id, byte
	 * 0, byte 3 and int 5001, and expects logic 10. A prop purchase sends only the index.
	 */
	public void sendToBuy(int shopId, int index, int itemId) {
		int hasGold = MyLogic.getInstance().getRoleInfo().getGold();
		if(shopId == 2) {//道具
			if(!reciveProps.get(index).isSold()) {
				if(hasGold >= reciveProps.get(index).getPrice()) {
					soldId = index;
					NetPackage pack = new NetPackage(1018,11);
					pack.addInt(MyLogic.loginRoleId);
					pack.addByte((byte)index);
					sendPackage(pack, 1018, 12);
				} else {
					MyLogic.getInstance().addComponent(new TipDialog("您的银币不够！"));
				}
			}
		} else if(shopId == 0) {//装备
			if(!reciveEquips.get(index).isSold()) {
				if(hasGold >= reciveEquips.get(index).getPrice()) {
					soldId = index;
					NetPackage pack = new NetPackage(1018,9);
					pack.addInt(MyLogic.loginRoleId);
					pack.addByte((byte)shopId);
					pack.addByte((byte)index);
					pack.addInt(itemId);
					sendPackage(pack, 1018, 10);
				} else {
					MyLogic.getInstance().addComponent(new TipDialog("您的银币不够！"));
				}
			}
		} else if(shopId == 1) {//套装,用元宝
			if(!reciveEquips.get(index).isSold()) {
				if(Payment.checkBalanceAndAskForPay(reciveEquips
						.get(index).getPrice(), reciveEquips.get(index).getName())) {
					soldId = index;
					NetPackage pack = new NetPackage(1018,9);
					pack.addInt(MyLogic.loginRoleId);
					pack.addByte((byte)shopId);
					pack.addByte((byte)index);
					pack.addInt(itemId);
					sendPackage(pack, 1018, 10);
				}
			}
		}
	}
	
	@Override
	public void dataResponse(int commandType, NetPackage pack) {
		setVisable(true);
		if(pack.getModuleIndex() == 1018 && pack.getLogicIndex() == 2) {//收到装备数据
			pack.getInt();
			refreshTime = pack.getInt();
			refreshCounts = pack.getInt();
			parseReceveEquipInfo(pack);
			initGeneralEquips();
			// shopType is what menuUpdate and the purchase and refresh replies check to decide
			// which tab to redraw or re-request.
			shopType = GENERAL;
		} else if(pack.getModuleIndex() == 1018 && pack.getLogicIndex() == 4) {
			pack.getInt();
			refreshTime = pack.getInt();
			refreshCounts = pack.getInt();
			parseReceveEquipInfo(pack);
			initSeriesEquips();
			shopType = SERIES;
		} else if(pack.getModuleIndex() == 1018 && pack.getLogicIndex() == 6) {
			 // Each prop record is read as short id, byte-array name, byte count and int price, 12
			 // times in a row.
			 reciveProps = new ArrayList<RecivePropBean>();
			 pack.getInt();
			 for(int i = 0; i < 12; i++) {
				 RecivePropBean item = new RecivePropBean();
				 item.setId(pack.getShort());
				 item.setName(new String(pack.getBytes()).trim());
				 item.setNum(pack.getByte());
				 item.setPrice(pack.getInt());
				 reciveProps.add(item);
			 }
			 initProp();
			 shopType = PROP;
		} else if(pack.getModuleIndex() == 1018 && pack.getLogicIndex() == 10) {//装备购买回应
			pack.getInt();
			byte sold = pack.getByte();
			// On success, only the entry at soldId is marked and the tab is rebuilt from local
			// data; the server is not queried again.
			if(sold == 1) {
				reciveEquips.get(soldId).setSold(true);
				//刷新页面
				if(shopType == GENERAL) {
					initGeneralEquips();
				} else if(shopType == SERIES) {
					initSeriesEquips();
				}
			} else {
				MyLogic.getInstance().addComponent(new TipDialog("购买失败！"));
			}
		} else if(pack.getModuleIndex() == 1018 && pack.getLogicIndex() == 12) {//道具购买回应
			pack.getInt();
			byte sold = pack.getByte();
			// A prop purchase changes no local data; only a dialog is shown.
			if(sold == 1) {
				MyLogic.getInstance().addComponent(new TipDialog("购买成功！"));
			} else {
				MyLogic.getInstance().addComponent(new TipDialog("购买失败！"));
			}
		}  else if(pack.getModuleIndex() == 1018 && pack.getLogicIndex() == 14) {
			pack.getInt();
			byte result = pack.getByte();
			if(result == 0) {//刷新失败
				MyLogic.getInstance().addComponent(new TipDialog("刷新失败!"));
			}
			// After any refresh reply, the current tab is fetched again. The prop tab is never
			// refreshed here.
			if(shopType == GENERAL) {
				requestGeneralGoods();
			} else if(shopType == SERIES) {
				requestSeriesGoods();
			}
		} else if(pack.getModuleIndex() == 1002 && pack.getLogicIndex() == 5) {
			//背包已满,请清理背包
			MyLogic.getInstance().addComponent(new TipDialog("背包已满,请清理背包"));
		}
		//第一次收到数据播放声音
		if(!firstReciveData) {
			firstReciveData = true;
			MyLogic.getInstance().playSound("sound/SYS/shop.ogg", false);
		}
	}
	
	/** 请求套装商品  */
	private void requestSeriesGoods() {
		NetPackage pack = new NetPackage(1018, 3);
		pack.addInt(MyLogic.loginRoleId);
		sendPackage(pack, 1018, 4);
	}
	
	/** 请求普通商品 */
	private void requestGeneralGoods() {
		NetPackage pack = new NetPackage(1018, 1);
		pack.addInt(MyLogic.loginRoleId);
		sendPackage(pack, 1018, 2);
	}
	
	/** 请求道具商品  */
	private void requestPropGoods() {
		NetPackage pack = new NetPackage(1018, 5);
		pack.addInt(MyLogic.loginRoleId);
		sendPackage(pack, 1018, 6);
	}
	
	/** 解析报文信息  */
	private void parseReceveEquipInfo(NetPackage pack) {
		reciveEquips = new ArrayList<ReciveEquipBean>();
		for (int i = 0; i < 10; i++) {
			ReciveEquipBean item = new ReciveEquipBean();
			item.setId(pack.getInt());
			item.setSold((pack.getByte() == 1));
			item.setSite(pack.getByte());
			item.setLevel(pack.getByte());
			item.setColor(pack.getByte());
			item.setName(new String(pack.getBytes()).trim());
			item.setPrice(pack.getInt());
			reciveEquips.add(item);
		}
	}

	@Override
	public void menuClean() {
		lastComponent.setVisable(true);
		if(reciveEquips != null) {
			reciveEquips.clear();
			reciveEquips = null;
		}
		if(reciveProps != null) {
			reciveProps.clear();
			reciveProps = null;
		}
		panel = null;
		if(refreshGroup != null) {
			refreshGroup.clean();
			refreshGroup = null;
		}
		MyLogic.getInstance().removeRoleInfoObserver(ShopMain.this);
	}

	@Override
	public boolean menuKeyEvent(KeyAction e) {
		// Always returns false, so no key event is consumed here.
		if(e.getType() == 2) {
			e.getKeyCode();
		}
		return false;
	}

	@Override
	public void menuPaint(Canvas c) {
	}

	@Override
	public void menuUpdate() {
		if(shopType != PROP) {
			if(timerOn) {
				long now = System.currentTimeMillis();
				if(now - timerMls >= 1000) {
					refreshTime--;
					timerMls = now;
					labTime.setText(Resources.secondToTimeStr(refreshTime));
				}
				// timerOn is cleared before sending, so only one request goes out per countdown
				// even though refreshTime stays at or below 0.
				if(refreshTime <= 0) {
					timerOn = false;
					NetPackage pack = new NetPackage(1018, 13);
					pack.addInt(MyLogic.loginRoleId);
					pack.addByte((byte) 0);
					sendPackage(pack, 1018, 14);
				}
			}
		}
	}
	
	/** 更新基础信息  */
	private void updateUiWithRoleBaseInfo() {
		RoleBean role = MyLogic.getInstance().getRoleInfo();
		labGold.setText(Resources.getCashDisplayValue(role.getGold()));
		labRmb.setText(Resources.getCashDisplayValue(role.getRmb()));
	}

	@Override
	public void outOfAreaTouchEvent() {
	}

	@Override
	public void roleInfoUpdate() {
		updateUiWithRoleBaseInfo();
	}
	
	/**
	 * The sold state is read from reciveEquips at click time, so it reflects purchases made after
	 * the listener was created.
	 */
	private class checkEquipClick implements GOnClickListener {
		private int id;
		private int type;
		private int index;
		private int shopType;
		
		/**
		 * @param id 装备id
		 * @param type 对应EquipInfo的type
		 * @param index 数据Array索引值
		 * @param shopType 商店类型 0-普通商店 1-套装商店
		 */
		public checkEquipClick(int id, int type, int index, int shopType) {
			this.id = id;
			this.type = type;
			this.index = index;
			this.shopType = shopType;
		}

		@Override
		public void onClick() {
			MyLogic.getInstance().addComponent(new EquipInfo(id, type, index, 
					shopType, ShopMain.this, reciveEquips.get(index).isSold()));
		}
	}
	
	/**
	 * Checks the outer ShopMain's shopType, not its own shopId. Only a series-tab purchase can
	 * show the 元宝 notice. The price is captured when the listener is created.
	 */
	class BuyClickListener implements GOnClickListener {
		
		private int shopId;
		private int index;
		private int equipId;
		private int price;
		
		public BuyClickListener(int shopId, int index, int equipId, int price) {
			this.shopId = shopId;
			this.index = index;
			this.equipId = equipId;
			this.price = price;
		}

		@Override
		public void onClick() {
			if(shopType == SERIES) {
				if(!shownSeriesCost) {
					TipMessageHandler hd = new TipMessageHandler() {
						
						@Override
						public void ok() {
							// As with the refresh notice, the flag is only set on ok, so cancelling
							// shows the 元宝 cost again on the next series purchase.
							shownSeriesCost = true;
							sendToBuy(shopId, index, equipId);
						}
						
						@Override
						public void cancel() {
						}
					};
					MyLogic.getInstance().addComponent(new TipDialog(
							"本次购买操作需要支付" + price + "元宝", false, hd));
				} else {
					sendToBuy(shopId, index, equipId);
				}
			} else {
				sendToBuy(shopId, index, equipId);
			}
		}
		
	}

	/**
	 * Only award item id 6 adds to refreshCounts; other ids are ignored here. The next equipment
	 * reply replaces the count with the server's value.
	 */
	@Override
	public void getGuideAward(AwardInfo awardInfo) {
		if(awardInfo.getItem1Id() == 6) {
			// Both refreshCounts and the label are raised; when both award items are id 6, both
			// amounts are added.
			refreshCounts += awardInfo.getItem1Num();
			setRefreshCount(refreshCounts);
		}
		if(awardInfo.getItem2Id() == 6) {
			refreshCounts += awardInfo.getItem2Num();
			setRefreshCount(refreshCounts);
		}
	}

}
