/*
 * Runs the smithy dialog for one equipment item in one of four modes: strengthen, attribute
 * recast, bless or decompose. The constructor builds exactly one mode helper (Strengthen,
 * Resetting, Blessing or Decompose) into two drag panels and wires the confirm and close buttons.
 * The first confirm click shows a cost dialog, and later clicks go straight to buttonManage.
 * buttonManage checks money and limits, disables the button and sends a request; dataResponse
 * hands the reply to the helper and starts the sprite animation. menuUpdate steps that animation
 * and, when it ends, has the helper draw the result, while upgradeSucce and roleInfoUpdate refresh
 * the display from helper and role-info callbacks.
 */
package com.alnebex.qhero.menu.smithy;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.sprite2d.SpriteRender;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GDragPanel;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GSprite;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnSpriteLoopListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.EquipBaseInfo;
import com.alnebex.qhero.interfaces.observer.RoleInfoObserver;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.pay.Payment;

public class EquipUpgradeMain extends MenuBase implements UpgradeSucceListener,RoleInfoObserver{
	public static final int EQUIP_STRONG = 0;
	public static final int EQUIP_RESET = 1;
	public static final int EQUIP_BLESS = 2;
	public static final int EQUIP_SEPARATE = 3;
	/**
	 * Indexed by the upgrade type constants above, so the type must be 0 to 3.
	 */
	private static final String UPGRADE_TYPE[] = { "装备强化", "属性重铸", "装备祝福", "分解" };
	/**
	 * Indexed by the appearanceId passed to upgradeSucce, so the id must be 0 to 6.
	 */
	private static final String ANIMATAION_File[] = {"qianghua.bin","qinghua_1.bin","qianghua_2.bin",
										             "qianghua_3.bin","xilian.bin","zhufu.bin","fenjie.bin"
										            };
	/**
	 * Static but reset to false by every constructor, so the five-ingot prompt appears once per
	 * opened dialog.
	 */
	private static boolean isGoldReset ; //第一次使用元宝重铸
	
	private GPicture picOk;
	private GLable labType;
	private GAnimation anNeedMoney;  //所需银币
	private GLable labNeedMoney;
	private GSprite sprite;
	private GSprite sprite2;
	/**
	 * Recast stone count; only the five-argument constructor sets it, and Resetting reads it.
	 */
	private int resetScroll;

	private Paint paint;
	/**
	 * Time of the last animation frame step, compared with SLEEP_TIME in menuUpdate.
	 */
	private long lastTime;
	private boolean isBroadcast; //是否播放动画
	private boolean isFirstUpgrade; //是否是第一次升级
	private int equipId; //装备ID
	/**
	 * Set only by a strengthen reply; for other modes it keeps its initial 0.
	 */
	private int isStrengSuccess; //强化结果，0成功，非0失败
	private EquipBaseInfo ebInfo;
	/**
	 * Sent as a byte with the recast request: 1 when ingots pay for a missing recast stone, 0
	 * otherwise.
	 */
	private int isUseGold;  //是否使用元宝;
	private boolean firstDecompose;
	private GDragPanel panelAgo;
	private GDragPanel panelBack;
	private TipMessageHandler tp;
	
	
	public EquipUpgradeMain(final int upgradeType, int equipID,
			EquipBaseInfo ebInfo, final SmithyUpdate update) {
		// Centres the dialog on screen and registers it for role-info changes, so roleInfoUpdate
		// can refresh displayed money.
		super("equipUpgrade.xml");  
		equipId = equipID;
		this.ebInfo = ebInfo;
		paint = new Paint();
		paint.setColor(0x95000000);
		setComponentPosition(
				(MyLogic.getInstance().getScreenWidth() - getComponentWidth()) / 2,
				(MyLogic.getInstance().getScreenHeight() - getComponentHeight()) / 2);
		MyLogic.getInstance().registeRoleInfoObserver(this);
		isFirstUpgrade = true;
		firstDecompose = false;
		isGoldReset = false;
		panelAgo = (GDragPanel) getSubWidgetById("panel_1");
		panelBack = (GDragPanel) getSubWidgetById("panel_2");
		picOk = (GPicture) getSubWidgetById("picture_ok");
		labType = (GLable) getSubWidgetById("lable_type");
		anNeedMoney = (GAnimation) getSubWidgetById("animation_needMoney");
		labNeedMoney = (GLable) getSubWidgetById("lable_needMoney");
		GAnimation title = (GAnimation) getSubWidgetById("animation_1");

		GPicture picClose = (GPicture) getSubWidgetById("picture_close");
		sprite = (GSprite) getSubWidgetById("sprite_1");  //播放动画
		sprite2 = (GSprite) getSubWidgetById("sprite_2");  //播放升级成功的提示
		sprite.setAction(1); 

		title.setIndex(upgradeType);
		labType.setText(UPGRADE_TYPE[upgradeType]);
		anNeedMoney.setVisible(false); 
		labNeedMoney.setVisible(false);
		
		// Clicks are ignored while the button is disabled, which covers the time a request is
		// pending or an animation is playing.
		picOk.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				if(picOk.isEnable()){
					if(isFirstUpgrade){
						firstIntoUpgrade( upgradeType,  update);  //第一次升级进入
					}
					else{
						buttonManage( upgradeType,  update);   //进去之后的升级操作
					}
				}
			}
		});
		// Closing removes this dialog and asks the caller to refresh its own view.
		picClose.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				MyLogic.getInstance().removeLastComponent();
				update.uiUpdate();
			}
		});

		// Recast is built by the five-argument constructor instead, because Resetting needs
		// resetScroll, which is only set after this constructor returns.
		if(upgradeType != EquipUpgradeMain.EQUIP_RESET){
			equipUpgradeUI(upgradeType);  //根据类型调入对应的界面	
		}
		
		
	}

	/**
	 * 设置左边确定按钮是灰色还是发亮
	 * @param isVisable如果为false为灰色，不能点击和执行事件，如果为true为发亮，可以点击和执行事件
	 * 灰色(左边按钮在播放动画时为灰色不可点击)
	 */
	private void setButtonOkVisable(boolean isVisable){
		picOk.setEnable(isVisable);
		labType.setEnable(isVisable);
	}
	/**
	 * 带重铸石数量的构造，重铸界面在此载入
	 * @param resetScroll 重铸石数量
	 */
	public EquipUpgradeMain(final int upgradeType, int equipID,
			EquipBaseInfo ebInfo, SmithyUpdate update,int resetScroll) {
		// Delegates first, then stores the stone count, then builds the recast UI; reversing this
		// order would hand Resetting a count of 0.
		this(upgradeType, equipID, ebInfo,update);
		this.resetScroll = resetScroll;
		if(upgradeType == EQUIP_RESET){
			equipUpgradeUI(upgradeType);
		}
	}
	
	
	/**
	 * Clears both panels and loads the mode's layouts before creating the helper, since each
	 * helper is constructed on the freshly filled panels.
	 */
	private void equipUpgradeUI(final int type) {			    //根据类型调入对应的界面	
		if (panelAgo != null) {
			panelAgo.subClean();
		}
		if (panelBack != null) {
			panelBack.subClean();
		}
		switch (type) {
		case EQUIP_STRONG:                                                             //装备强化界面
			panelAgo.setSubLayout(MyLogic.getInstance().parse(
					"equipStrengthenAgo.xml"));
			panelBack.setSubLayout(MyLogic.getInstance().parse(
					"equipStrengthenBack.xml"));
			panelBack.setY(panelBack.getY() - 15);//第二个PANEL稍高
			strengthen = new Strengthen(panelAgo, panelBack, ebInfo,this);
			// The cost label is shown only while the item is below its strengthen cap.
			if (ebInfo.getStrongRank() < ebInfo.getMaxStrongRank()) {
				anNeedMoney.setVisible(true);
				labNeedMoney.setVisible(true);
				labNeedMoney.setText(strengthen.getStrongNeedMoney(
						ebInfo.getStrongRank(), ebInfo) + "");
			}
			break;
		case EQUIP_RESET:                                      //装备属性重铸界面
			panelAgo.setSubLayout(MyLogic.getInstance().parse(
					"equipUpgradePanelOne.xml"));
			panelBack.setSubLayout(MyLogic.getInstance().parse(
					"equipUpgradePanelTwo.xml"));
			reset = new Resetting(panelAgo,panelBack,ebInfo,resetScroll,this);
			break;
		case EQUIP_BLESS: //装备祝福
			panelAgo.setSubLayout(MyLogic.getInstance().parse(
					"equipBless.xml"));
			panelBack.setSubLayout(MyLogic.getInstance().parse(
					"equipUpgradePanelTwo.xml"));
			bless = new Blessing(panelAgo,panelBack,ebInfo,this);
			anNeedMoney.setVisible(true);
			labNeedMoney.setVisible(true);
			anNeedMoney.setIndex(1);
			// Blessing has a fixed cost of 200 ingots; setIndex(1) switches the cost icon from
			// silver to ingots.
			labNeedMoney.setText(200 + "");
			break;
		case EQUIP_SEPARATE:  //装备分解
			panelAgo.setSubLayout(MyLogic.getInstance().parse(
					"equipDecomposeAgo.xml"));
			panelBack.setSubLayout(MyLogic.getInstance().parse(
					"equipDecomposeBack.xml"));
			decompose = new Decompose(panelAgo,panelBack,ebInfo,this);
			firstDecompose = true;
		default:
			break;
		}
	}
	/**
	 * Only one helper is ever created per dialog, so exactly one branch runs and redraws the item
	 * after the server result.
	 */
	private void drawUpgradeBackView() {    //画出动画播完以后的后装备信息
		if(strengthen != null){
			strengthen.strengThenRetrun();
		}
		else if(reset != null ){
			reset.drawReset();
		}
		else if(bless != null ){
			bless.drawBless();
		}
		else if(decompose != null){		
			decompose.drawDecompose();
		}
	}
	/**
	 * After ok, isFirstUpgrade becomes false, so later clicks skip this confirmation. The
	 * maxed-out strengthen dialog has no handler, so isFirstUpgrade stays true in that case.
	 */
	private void firstIntoUpgrade(final int upgradeType, final SmithyUpdate update) {
		tp = new TipMessageHandler() {
			@Override
			public void ok() {
				isFirstUpgrade = false;            //确定该升级
				buttonManage(upgradeType,update); 			     //按钮控制
			}
			
			@Override
			public void cancel() {
				
			}
		};
		String st = "";
		if(upgradeType == 0){
			// Checks both the helper's current grade and the item's stored rank against the cap;
			// failing either shows the peak message instead of a cost prompt.
			if(strengthen.getEquipCurGrade() < ebInfo.getMaxStrongRank() && 
					ebInfo.getStrongRank() < ebInfo.getMaxStrongRank()){         //当前强化阶级小
				st = "此操作将消耗" + strengthen.getStrongNeedMoney(ebInfo.getStrongRank(), ebInfo) + "银币，您确定要继续吗？";
				MyLogic.getInstance().addComponent(new TipDialog(
						st,false,tp));
			}
			else{                                  //强化等级已达巅峰状态
				if(ebInfo.getEquipType() == 1){
					st = "这把武器已经强化到巅峰状态了!";
				}
				else{
					st = "这件装备已经强化到巅峰状态了!";
				}
				MyLogic.getInstance().addComponent(new TipDialog(
						st));
			}
		}
		else if(upgradeType == 1){
			st = "此操作将消耗1个重铸石，您确定要继续吗？";
			MyLogic.getInstance().addComponent(new TipDialog(
					st,false,tp));
		}
		else if(upgradeType == 2){  //如果是武器	
			if(ebInfo.getEquipType() == 1){
				st = "祝福后武器每条属性将提升至最大值,此操作将消耗200元宝,您确定要继续吗？";
			}
			else{
				st = "祝福后装备每条属性将提升至最大值,此操作将消耗200元宝,您确定要继续吗？";
			}
			
			MyLogic.getInstance().addComponent(new TipDialog(
					st,false,tp));
		}
		else if(upgradeType == 3){
			if(ebInfo.getEquipType() == 1){
				st = "分解的武器将会被摧毁，返还给玩家强化所消耗银币的25~40%,您确定要继续吗？";
			}
			else{
				st = "分解的装备将会被摧毁，返还给玩家强化所消耗银币的25~40%,您确定要继续吗？";
			}
			
			MyLogic.getInstance().addComponent(new TipDialog(
					st,false,tp));
		}
		
	}

	/**
	 * 按钮的状态控制
	 * 
	 * @param upgradeType
	 * @param update
	 */
	private void buttonManage(int upgradeType, SmithyUpdate update) {
		int grade = 0;
		int money = 0;
		if (upgradeType == EQUIP_STRONG) {
			grade = MyLogic.getInstance().getRoleInfo().getLevel();  //角色等级
			money = MyLogic.getInstance().getRoleInfo().getGold();     //用户银币
			int needMoney = 0;
			// After a strengthen in this dialog the helper's grade is used. Before any strengthen
			// it is 0, so the stored rank is used instead.
			if(strengthen.getEquipCurGrade() > 0){
				needMoney = strengthen.getStrongNeedMoney(
						strengthen.getEquipCurGrade(), ebInfo);     //按当前强化等级计算所需银币
			}
			else{
				needMoney = strengthen.getStrongNeedMoney(
						ebInfo.getStrongRank(), ebInfo); 
			}
			if(needMoney > money){
				String st = "对不起，您所拥有的银币不够本次强化!";
				MyLogic.getInstance().addComponent(new TipDialog(
						st));
			}
			else{
				// The role level caps the strengthen grade. For example, a level 10 role can
				// strengthen up to grade 29, and at grade 30 the request is refused with an
				// upgrade hint.
				if (strengthen.getEquipCurGrade() >= grade * 3) {
					String st ="";
					if (ebInfo.getEquipType() == 1) {
						st = "当前武器已经强化到最强，您需要升级之后才能继续强化!";
					} else {
						st = "当前装备已经强化到最强，您需要升级之后才能继续强化!";
					}

					MyLogic.getInstance().addComponent(new TipDialog(
							st));
				} else if (strengthen.getEquipCurGrade() < ebInfo
						.getMaxStrongRank()
						&& ebInfo.getStrongRank() < ebInfo.getMaxStrongRank()) {
					// The button is disabled before sending, so a second request cannot go out
					// until the animation or success effect re-enables it.
					setButtonOkVisable(false);
					sendMessage(upgradeType);

				} else {
					String st = "";
					if (ebInfo.getEquipType() == 1) {
						st = "这把武器已经强化到巅峰状态了!";
					} else {
						st = "这件装备已经强化到巅峰状态了!";
					}
					anNeedMoney.setVisible(false);
					labNeedMoney.setVisible(false);
					MyLogic.getInstance()
							.addComponent(
									new TipDialog(st));
				}
			}
		} else if (upgradeType == EQUIP_RESET) {
			if(reset != null){
				if (reset.getResetScroll() < 1) {  //没有重铸石
					// The ingot balance is read now and captured, so the dialog's ok uses this
					// value even if the balance changes while it is open.
					final int gold = MyLogic.getInstance().getRoleInfo().getRmb();  //元宝个数
					TipMessageHandler tp = new TipMessageHandler() {
						
						@Override
						public void ok() {
							if(gold >= 5){
								setButtonOkVisable(false);
								isUseGold = 1;
								sendMessage(upgradeType);
							}
							else{
								Payment.checkBalanceAndAskForPay(5, "重铸");   //检查是否有足够的元宝进行消费
							}
						}
						
						@Override
						public void cancel() {
							
						}
					};
					// The confirmation dialog appears only on the first stone-less recast of this
					// dialog. Later ones spend 5 ingots directly, or open the payment prompt when
					// the balance is under 5.
					if(isGoldReset){     //已提示过使用元宝重铸，直接执行
						if(gold >= 5){
							setButtonOkVisable(false);
							isUseGold = 1;
							sendMessage(upgradeType);
						}
						else{
							Payment.checkBalanceAndAskForPay(5, "重铸");   //检查是否有足够的元宝进行消费
						}	
					}
					else{
						isGoldReset = true;     //完成第一次使用元宝重铸
						MyLogic.getInstance()
						.addComponent(
								new TipDialog(
										"对不起，您没有重铸石了，是否使用5元宝进行操作?",false,tp));
					}
				} 
				else {
					setButtonOkVisable(false);
					isUseGold = 0;                 //不使用元宝进行重铸
					sendMessage(upgradeType);
				}
			}
				
		}
		else if(upgradeType == EQUIP_BLESS){
			if(bless != null){
				int gold = MyLogic.getInstance().getRoleInfo().getRmb();  //元宝个数
				// The first click blesses and relabels the button. Once the helper reports the
				// bless done, the next click refreshes the caller and closes.
				if(bless.isBless() == false){
					if(gold >= 200){
						setButtonOkVisable(false);
						sendMessage(upgradeType);
						labType.setText("确  定");
					}
					else{
						Payment.checkBalanceAndAskForPay(200, "祝福");
					}
				}
				else{
					update.uiUpdate();
					MyLogic.getInstance().removeLastComponent();
				}
			}
		}
		
		else if(upgradeType == EQUIP_SEPARATE){
			if(decompose != null){
				// Same two-step flow as bless: the first click decomposes, and the relabelled
				// button then collects the result and closes.
				if(!decompose.isDecomposeSucce()){
					setButtonOkVisable(false);
					sendMessage(upgradeType);
					labType.setText("领 取");
				}
				else{
					update.uiUpdate();
					MyLogic.getInstance().removeLastComponent();
				}
			}
		}
		
	}

	private Strengthen strengthen;
	private Blessing bless;
	private Resetting reset;
	private Decompose decompose;
	/**
	 * Each request carries the role id and equipment id. Its logic index is one below the reply
	 * index matched in dataResponse, for example 19 pairs with 20. Recast also appends the
	 * isUseGold byte.
	 */
	private void sendMessage(int upgradeType) {
		if (upgradeType == EQUIP_STRONG) {             //强化
			NetPackage np = new NetPackage(1007, 19);
			np.addInt(MyLogic.loginRoleId);
			np.addInt(equipId);
			sendPackage(np, 1007, 20);
		} else if (upgradeType == EQUIP_RESET) {              //重铸
			NetPackage np = new NetPackage(1007, 11);
			np.addInt(MyLogic.loginRoleId);
			np.addInt(equipId);
			np.addByte(isUseGold);
			sendPackage(np, 1007, 12);
		} else if (upgradeType == EQUIP_BLESS) {              //祝福
			NetPackage np = new NetPackage(1007, 15);
			np.addInt(MyLogic.loginRoleId);
			np.addInt(equipId);
			sendPackage(np, 1007, 16);
		}
		else if(upgradeType == EQUIP_SEPARATE){  //分解
			NetPackage np = new NetPackage(1007, 21);
			np.addInt(MyLogic.loginRoleId);
			np.addInt(equipId);
			sendPackage(np, 1007, 22);
		}		
	}

	@Override
	public void dataResponse(int result, NetPackage np) {
		// The reply is read in order: one int is skipped, then the success byte, then the rest
		// goes to the helper. The cost label is refreshed only on success and hidden once the
		// result reaches the cap.
		if (np.getModuleIndex() == 1007
				&& np.getLogicIndex() == 20) {	
			sprite.setAction(0); // 播放动画
			isBroadcast = true; // 播放动画的动作
			np.getInt();
			isStrengSuccess = np.getByte(); // 成功或者失败0成功，1失败
			strengthen.strengthenMessageResponse(np, ebInfo,isStrengSuccess); // 返回的消息;
			if (isStrengSuccess == 0) {
				labNeedMoney.setText(strengthen.getStrongNeedMoney(
						strengthen.getEquipCurGrade(), ebInfo)
						+ "");
			}
			MyLogic.getInstance().playSound("sound/SYS/tiejiang.ogg", false);
			if(strengthen.getStrengthenBackGrade() >= ebInfo.getMaxStrongRank()){
				anNeedMoney.setVisible(false);
				labNeedMoney.setVisible(false);
			}

		} else if (np.getModuleIndex() == 1007
				&& np.getLogicIndex() == 12) {
			MyLogic.getInstance().playSound("sound/SYS/tiejiang.ogg", false);
			sprite.setAction(0); // 播放动画
			isBroadcast = true; 									// 播放动画的动作
			reset.resetMessageResponse(np,isUseGold);           //   重铸消息
		}
		else if (np.getModuleIndex() == 1007
				&& np.getLogicIndex() == 16) {          //  祝福消息
			MyLogic.getInstance().playSound("sound/SYS/tiejiang.ogg", false);
			sprite.setAction(0); // 播放动画
			isBroadcast = true; 									// 播放动画的动作
			bless.blessMessageResponse(np);           //   祝福消息	
			anNeedMoney.setVisible(false);
			labNeedMoney.setVisible(false);
					
		}
		else if (np.getModuleIndex() == 1007
				&& np.getLogicIndex() == 22) {  //装备分解返回
			MyLogic.getInstance().playSound("sound/SYS/tiejiang.ogg", false);
			sprite.setAction(0); // 播放动画
			isBroadcast = true; 									// 播放动画的动作
			decompose.decomposeMessageResponse(np);           //   分解消息
		}
	}

	@Override
	public void menuClean() {

	}

	@Override
	public boolean menuKeyEvent(KeyAction action) {
		return false;
	}

	@Override
	public void menuPaint(Canvas g) {

	}

	@Override
	public void paintBefore(Canvas g) {
		super.paintBefore(g);
		int w = MyLogic.getInstance().getScreenWidth();
		int h = MyLogic.getInstance().getScreenHeight();
		// Dims the screen behind the dialog with the translucent black paint, offsetting the
		// rectangle by the dialog size minus the screen size.
		g.drawRect(getComponentWidth() - w, getComponentHeight() - h, w, h,
				paint);
	}

	@Override
	public void menuUpdate() {
		// Advances at most one frame per SLEEP_TIME ms. It stops when the frame index passes
		// length minus 2; with a 12-frame action that is index 11, the last frame.
		if (isBroadcast) { // 正在播放动画
			long curTime = System.currentTimeMillis();
			if (curTime - lastTime >= SLEEP_TIME) {
				lastTime = curTime;
				sprite.getSpriteRender().nextFrame();
				// 动画即将播放到贞的最后一帧
				if (sprite.getSpriteRender().getCurFrameIndex() > sprite
						.getSpriteRender().getCurActionLength() - 2) {
					isBroadcast = false;
					sprite.setAction(1); // 恢复静止动作
					drawUpgradeBackView(); // 播放完毕绘制服务器返回后的数据
					// After a success the button stays disabled here; it is re-enabled only by the
					// loopOver callback that upgradeSucce registers on sprite2.
					if(isStrengSuccess != 0){    //失败直接让按钮发亮
						setButtonOkVisable(true);   //让按钮发亮
					}					
				}
			}
		}
	}
	/**
	 * 分解界面中，装备为离开UI没确定
	 * @return
	 */
	public boolean isFirstDecompose() {
		return firstDecompose;
	}
	@Override
	public void outOfAreaTouchEvent() {
		
	}
	private static final int SLEEP_TIME = 10;
	/**
	 * Loads a new SpriteRender from the anis/iron folder on each call.
	 */
	private SpriteRender getUpgradeSucce(int appearanceId) {
		return MyLogic.getInstance().loadSprite(
				"anis/iron/" + ANIMATAION_File[appearanceId], "anis/iron/");
	}
	@Override
	public void upgradeSucce(int appearanceId) {
		// Plays the success effect once over frames 0 to the action length, then on loop end shows
		// the crit picture (strengthen only), hides the effect and re-enables the confirm button.
		sprite2.setSprite(getUpgradeSucce(appearanceId));
		sprite2.setVisible(true);
		sprite2.setAction(0);
		sprite2.setFrame1(0);
		sprite2.setFrame2(getUpgradeSucce(appearanceId).getCurActionLength());
		sprite2.setOnSpriteLoopListener(new GOnSpriteLoopListener() {
			@Override
			public void loopOver() {
				if(strengthen != null)
					strengthen.setCritPictureVisible();   //显示暴击图片
				sprite2.setVisible(false);
				setButtonOkVisable(true);
			}
		});
	}
	@Override
	public void roleInfoUpdate() {
		if(strengthen != null)
			strengthen.curMoney();
		if(bless != null)
			bless.curGold();       
	}
}
