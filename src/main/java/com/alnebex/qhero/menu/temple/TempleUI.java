/*
 * Shows the temple screen where the player picks one of 14 jobs, sees its portrait, description,
 * three talent skills and price, and pays to switch to it. The constructor builds the widgets,
 * greys the head of the current job and shows job 1. Each head click stores the job in otherJob
 * and calls initData to redraw. The change button checks the balance and sends a request to the
 * server. dataResponse reads the reply; on success it updates the role's job and redraws.
 */
package com.alnebex.qhero.menu.temple;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.brinevan.base.Component;
import com.brinevan.base.KeyAction;
import com.brinevan.widget.GButton;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GSprite;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.interfaces.handler.TempleHandlerUpdate;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.detail.SkillInfoMenu;
import com.alnebex.qhero.menu.general.MainMenu;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.pay.Payment;
import com.alnebex.qhero.util.HeroInfoDefine;
import com.alnebex.qhero.util.Resources;

/**
 * 神庙(转职)界面
 */
public class TempleUI extends MenuBase {

	private GButton buttonChange;

	private GLable lableMoney, lableDesc;

	private GPicture picSkill1, picSkill2, picSkill3, picHeadName;

	private GSprite spriteHero;

	private MainMenu mainMenu;

	private Component lastMenu;

	/**
	 * Price of each job, indexed by job number minus one: jobs 1 to 10 cost 50, jobs 11 and 12
	 * cost 300, jobs 13 and 14 cost 500.
	 */
	private int[] moneyIndex;

	private HeroInfoDefine heroInfo;

	private GPicture[] picKuang, picHead;
	/**
	 * otherJob is the job on display, from 1 to 14; myJob is reloaded from the role info on every
	 * initData call.
	 */
	private int myJob, otherJob, returnResult, roleNewJob;
	
	/**
	 * Colour filter that marks the head of the role's current job.
	 */
	private Paint paint;
	private TipMessageHandler thSuccess = null;

	/**
	 * Hides lastMenu while this screen is open; the close button shows it again before removing
	 * this screen.
	 */
	public TempleUI(Component lastMenu, MainMenu mainMenu,
			final TempleHandlerUpdate th) {
		super(getLayout());
		this.mainMenu = mainMenu;
		this.lastMenu = lastMenu;
		setComponentPosition(
				(MyLogic.getInstance().getScreenWidth() - getComponentWidth()) / 2,
				(MyLogic.getInstance().getScreenHeight() - getComponentHeight()) / 2);

		setWidgetsAntiAlias(true,"pict11", "pict22", "pict33", "sprite_2",
				"picture_18","picHead1","picHead2","picHead3","picHead4","picHead5","picHead6",
				"picHead7","picHead8","picHead9","picHead10","picHead11","picHead12","picHead13","picHead14");

		GPicture picClose = (GPicture) getSubWidgetById("picClose");
		buttonChange = (GButton) getSubWidgetById("buttonChange");
		lableMoney = (GLable) getSubWidgetById("lableMoney");

		picSkill1 = (GPicture) getSubWidgetById("pict11");
		picSkill2 = (GPicture) getSubWidgetById("pict22");
		picSkill3 = (GPicture) getSubWidgetById("pict33");
		spriteHero = (GSprite) getSubWidgetById("sprite_2");
		picHeadName = (GPicture) getSubWidgetById("picHeadName");
		lableDesc = (GLable) getSubWidgetById("lable_24");
		picKuang = new GPicture[14];
		picHead = new GPicture[14];
		for (int i = 0; i < picKuang.length; i++) {
			picKuang[i] = (GPicture) getSubWidgetById("picKuang" + (i + 1));
			picHead[i] = (GPicture) getSubWidgetById("picHead" + (i + 1));
			// Only the frame of the job on display is shown, and initData does that.
			picKuang[i].setVisible(false);
			picHead[i].setBitmap(Resources.getTempleHead(i + 1));
		}

		if (lastMenu != null) {
			lastMenu.setVisable(false);
		}

		moneyIndex = new int[] { 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 300,300, 500, 500 };

		// This local value is used only to choose which head gets the grey paint at start-up.
		int myJob = MyLogic.getInstance().getRoleInfo().getJob();

		//初始显示第一个职业信息
		otherJob = 1;

		//置灰使用
		paint = new Paint();
		ColorMatrix colorMatrix = new ColorMatrix();
		// Each colour channel becomes 0.99 × red + 1, and alpha is kept. The tinted head is
		// therefore drawn in a single tone taken from its red channel.
		float array[] = {0.99f, 0, 0, 0, 1.0f, 0.99f, 0, 0, 0, 1.0f, 0.99f, 0, 0, 0, 1.0f,
				0, 0, 0, 1, 0} ;
		colorMatrix.set(array) ;
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));	
		// A job of 0 or above 14 would index outside picHead here.
		picHead[myJob - 1].setPaint(paint);
		
		initData(1);

		// Closing calls the handler's updateTemple, shows the previous menu again and then removes
		// this screen.
		picClose.setOnClickListener(new GOnClickListener() {
			public void onClick() {
				if (th != null) {
					th.updateTemple();
				}
				if (TempleUI.this.lastMenu != null) {
					TempleUI.this.lastMenu.setVisable(true);
				}
				MyLogic.getInstance().removeLastComponent();
			}
		});

		// Head n selects job n, so head 11 sets otherJob to 11 and shows the price moneyIndex[10]
		// = 300.
		picHead[0].setOnClickListener(new MyGpictureListener(1));
		picHead[1].setOnClickListener(new MyGpictureListener(2));
		picHead[2].setOnClickListener(new MyGpictureListener(3));
		picHead[3].setOnClickListener(new MyGpictureListener(4));
		picHead[4].setOnClickListener(new MyGpictureListener(5));
		picHead[5].setOnClickListener(new MyGpictureListener(6));
		picHead[6].setOnClickListener(new MyGpictureListener(7));
		picHead[7].setOnClickListener(new MyGpictureListener(8));
		picHead[8].setOnClickListener(new MyGpictureListener(9));
		picHead[9].setOnClickListener(new MyGpictureListener(10));
		picHead[10].setOnClickListener(new MyGpictureListener(11));
		picHead[11].setOnClickListener(new MyGpictureListener(12));
		picHead[12].setOnClickListener(new MyGpictureListener(13));
		picHead[13].setOnClickListener(new MyGpictureListener(14));


	}

	/**
	 * Widths 533 and 526 share one layout, 569 has its own, and every other width uses the default
	 * layout.
	 */
	private static String getLayout() {
		int width = MyLogic.getInstance().getScreenWidth();
		switch (width) {
		case 533:
			return "GodShopUI533_320.xml";
		case 526:
			return "GodShopUI533_320.xml";
		case 569:
			return "GodShopUI569_320.xml";
		default:
			return "GodShopUI.xml";
		}
	}

	/**
	 * The request holds the role id as an int and the target job as a byte; dataResponse handles
	 * the reply with module 1004 and logic index 4.
	 */
	private void sendChangeMessage(int otherJob) {
		NetPackage netPackage = new NetPackage(1004, 3);
		netPackage.addInt(MyLogic.loginRoleId);
		netPackage.addByte(otherJob);
		this.sendPackage(netPackage, 1004, 4);
	}

	@Override
	public void dataResponse(int result, NetPackage data) {
		// The reply fields must be read in this order: an int that is skipped, the result byte,
		// the new job byte, then a trailing int.
		if (data.getModuleIndex() == 1004 && data.getLogicIndex() == 4) {
			data.getInt();
			returnResult = data.getByte();
			roleNewJob = data.getByte();
			data.getInt();
			// Result 0 means success, 1 means not enough currency, and any other value is shown as
			// a full bag.
			if (returnResult == 0) {
				thSuccess = new TipMessageHandler() {
					
					@Override
					public void ok() {
						// The role's job changes only when the player confirms the success dialog,
						// and the screen is then redrawn to grey the new job.
						MyLogic.getInstance().getRoleInfo().setJob(roleNewJob);
						TempleUI.this.initData(1);
					}
					
					@Override
					public void cancel() {
						
					}
				};
				TipDialog td = new TipDialog("转职成功",true,thSuccess);
				MyLogic.getInstance().addComponent(td);
				
			} else if (returnResult == 1) {
				TipDialog td = new TipDialog("元宝不够");
				MyLogic.getInstance().addComponent(td);
			} else {
				TipDialog td = new TipDialog("背包已满,清理背包");
				MyLogic.getInstance().addComponent(td);
			}
		}
	}

	/**
	 * Sets every widget from otherJob and replaces the change button's listener. Callers must set
	 * otherJob before calling.
	 */
	private void initData(int changeIndex) {

		this.heroInfo = Resources.getHeroInfo(otherJob);

		myJob = MyLogic.getInstance().getRoleInfo().getJob();

		for (int i = 0; i < picKuang.length; i++) {
			picKuang[i].setVisible(false);
			// The heads are re-greyed only when the job on display is the current job. After a
			// change, all tints are cleared and only the new job is greyed.
			if(myJob == otherJob){
				picHead[i].setPaint(null);
				picHead[otherJob -1].setPaint(paint);
			}
		}
		picKuang[otherJob - 1].setVisible(true);
		lableDesc.setText(String.valueOf(this.heroInfo.getIntroduce()));
		spriteHero.setSprite(Resources.getRoleHead(otherJob));
		spriteHero.setAction(2);
		picHeadName.setBitmap(Resources.getCreateRoleName(otherJob));

		// The skill listeners read heroInfo when they are clicked, so they always use the job on
		// display.
		initSkillButton();

		Bitmap ts[] = Resources.getTalentSkills(otherJob);
		picSkill1.setBitmap(ts[0]);
		picSkill2.setBitmap(ts[1]);
		picSkill3.setBitmap(ts[2]);

		lableMoney.setText(String.valueOf(moneyIndex[otherJob - 1]));

		buttonChange.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				// The price is looked up with changeIndex, not otherJob. Head clicks pass the same
				// value for both, and the constructor and the success path pass 1. Nothing happens
				// unless the payment check returns true.
				if (Payment.checkBalanceAndAskForPay(moneyIndex[changeIndex-1], "转职")) {
					if (myJob == otherJob) {
						TipDialog td = new TipDialog("不能转换当前职业");
						MyLogic.getInstance().addComponent(td);
					} else {
						// Head clicks set otherJob only to values from 1 to 14, so this branch
						// runs only if otherJob is 0.
						if(otherJob == 0){
							TipDialog td = new TipDialog("请选择一个职业进行转换");
							MyLogic.getInstance().addComponent(td);
						} else {
							sendChangeMessage(otherJob);
						}
					}
				}

			}

		
		});

	}

	@Override
	public void menuClean() {
		if (this.heroInfo != null) {
			this.heroInfo = null;
		}
		if (mainMenu != null) {
			mainMenu = null;
		}
		if (picKuang != null) {
			picKuang = null;
		}
		if (picHead != null) {
			picHead = null;
		}
		if (moneyIndex != null) {
			moneyIndex = null;
		}
	}

	@Override
	public boolean menuKeyEvent(KeyAction keyAction) {
		// Returns false, so this screen never takes key events.
		return false;
	}

	@Override
	public void menuPaint(Canvas c) {
	}

	@Override
	public void menuUpdate() {
	}

	@Override
	public void outOfAreaTouchEvent() {

	}

	private void initSkillButton() {

		picSkill1.setOnClickListener(new GOnClickListener() {
			public void onClick() {
				// The skill id is parsed from the job's gift string. parseInt throws
				// NumberFormatException if the string is not a number.
				MyLogic.getInstance().addComponent(
						new SkillInfoMenu(Integer.parseInt(heroInfo.getGift0())));
			}
		});

		picSkill2.setOnClickListener(new GOnClickListener() {
			public void onClick() {
				MyLogic.getInstance().addComponent(
						new SkillInfoMenu(Integer.parseInt(heroInfo.getGift1())));
			}
		});

		picSkill3.setOnClickListener(new GOnClickListener() {

			public void onClick() {
				MyLogic.getInstance().addComponent(
						new SkillInfoMenu(Integer.parseInt(heroInfo.getGift2())));
			}
		});
	}

	/**
	 * Each instance holds the job number of one head.
	 */
	class MyGpictureListener implements GOnClickListener {

		private int changeIndex;

		public MyGpictureListener(int changeIndex) {
			this.changeIndex = changeIndex;
		}

		public void onClick() {
			// otherJob must be set before initData, because initData reads it to find the job to
			// show.
			otherJob = changeIndex;
			initData(changeIndex);
		}
	}
}
