/*
 * Shows a centred detail panel for one pet and sends the server requests that deploy, release or
 * unload it. Unless state is PET_CONDITION_FOUR, the panel starts hidden and asks the server for
 * the pet's details. dataResponse then parses the reply into pInfo, fills the widgets through
 * drawPetInfo, wires the buttons for the current state and shows the panel. The state picks the
 * buttons: ONE offers release and deploy, TWO offers unload only, and THREE and FOUR offer a
 * single confirm button. Deploy, unload and release replies remove a component and call
 * petListUpdate so the owning list can refresh.
 */
package com.alnebex.qhero.menu.pet;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GProgress;
import com.brinevan.widget.GSprite;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.animation.Animation;
import com.alnebex.qhero.bean.PetInfoMessage;
import com.alnebex.qhero.interfaces.handler.RoleItemPetHandler;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.detail.SkillInfoMenu;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.Resources;

public class PetInfo extends MenuBase {

	/**
	 * Display modes passed in as state; they choose the button layout in dataResponse, and FOUR
	 * also skips the initial details request.
	 */
	public static final int PET_CONDITION_ONE = 1;
	public static final int PET_CONDITION_TOW = 2;
	public static final int PET_CONDITION_THREE = 3;
	public static final int PET_CONDITION_FOUR = 4;

	/**
	 * Bound to lable_10 through lable_19 and filled by drawPetInfo in the order HP, SP, damage
	 * range, then seven single values.
	 */
	private GLable[] labAttribute = new GLable[10];
	private GLable labOk;
	private GLable labFight;
	private GLable labGrade;
	private GLable labPetName;
	private GProgress progress;

	private GPicture picClose;
	private GPicture btOk;
	private GPicture btFight;
	private GPicture[] picSkill = new GPicture[6];

	private GAnimation aStarlevel;
	private GAnimation aRarity;

	private GAnimation anPetType;

	private GSprite spritePetImage;

	private int petId;
	/**
	 * Sent as a byte in deploy and unload packets; it stays 0 unless one of the location-taking
	 * constructors sets it.
	 */
	private int petLocation;
	/**
	 * Sent as the last int of the deploy packet; it stays 0 unless the five-argument constructor
	 * sets it.
	 */
	private int outPetId;
	private int state;
	/**
	 * Holds icons only for nonzero skill ids, so the slots for id 0 stay null; menuClean recycles
	 * whatever was loaded.
	 */
	private Bitmap[] petSkill = new Bitmap[6];

	private Paint paint;
	private PetInfoMessage pInfo;

	/**
	 * Called after deploy, unload and release replies, and on confirm in state FOUR; only the
	 * longer constructors set it, so those paths need one of them.
	 */
	private RoleItemPetHandler petListUpdate;

	public PetInfo(int petId, int state) {
		super("petinfo.xml");

		// Centres the panel, e.g. screen width 800 and component width 400 give x = (800 - 400) /
		// 2 = 200.
		setComponentPosition(
				(MyLogic.getInstance().getScreenWidth() - getComponentWidth())
						/ 2,
				(MyLogic.getInstance().getScreenHeight() - getComponentHeight())
						/ 2);

		this.petId = petId;
		this.state = state;

		setWidgetsAntiAlias(true, "picture_20", "picture_21", "picture_22",
				"picture_23", "picture_24", "picture_25", "animation_1",
				"animation_2", "sprite_petImage");

		paint = new Paint();
		// ARGB black with alpha 0x95 (149 of 255), used by paintBefore to shade the area behind
		// the panel.
		paint.setColor(0x95000000);

		init();
		// The panel is hidden until the details reply arrives, and dataResponse makes it visible
		// again; in state FOUR no request is sent.
		if (state != PET_CONDITION_FOUR) {
			setVisable(false);
			sendMessage(1013, 3, 4);
		}
	}

	public PetInfo(int petId, int state, int location,
			RoleItemPetHandler petListUpdate) {
		this(petId, state);
		this.petListUpdate = petListUpdate;
		petLocation = location;
	}

	public PetInfo(int petId, int state, int location, int outPetId,
			RoleItemPetHandler petListUpdate) {
		this(petId, state);
		this.outPetId = outPetId;
		this.petListUpdate = petListUpdate;
		petLocation = location;
	}

	/**
	 * For details already in hand: they are drawn straight away and the single confirm-button
	 * layout is applied.
	 */
	public PetInfo(int petId, int state, PetInfoMessage pInfo,
			RoleItemPetHandler petListUpdate) {
		this(petId, state);
		this.pInfo = pInfo;
		this.petListUpdate = petListUpdate;
		drawPetInfo();
		initUiThree();
	}

	@Override
	public void menuClean() {

		// Skill slots whose id was 0 were never loaded, so null entries are skipped.
		for (Bitmap pic : petSkill) {
			if (pic != null)
				pic.recycle();
		}

		return;
	}

	private void init() {
		picClose = (GPicture) getSubWidgetById("picture_close");
		btOk = (GPicture) getSubWidgetById("picture_ok");
		btFight = (GPicture) getSubWidgetById("picture_fight");
		labOk = (GLable) getSubWidgetById("lable_ok");
		labFight = (GLable) getSubWidgetById("lable_fight");

		labGrade = (GLable) getSubWidgetById("lable_grade");
		labPetName = (GLable) getSubWidgetById("lable_name");
		progress = (GProgress) getSubWidgetById("progress_1");
		aRarity = (GAnimation) getSubWidgetById("animation_1");
		aStarlevel = (GAnimation) getSubWidgetById("animation_2");
		spritePetImage = (GSprite) getSubWidgetById("sprite_petImage");

		anPetType = (GAnimation) getSubWidgetById("animation_petType");

		// Builds the ids lable_10 to lable_19 from the index.
		for (int i = 0; i < 10; i++) {
			labAttribute[i] = (GLable) getSubWidgetById("lable_1" + i);
		}
	}

	@Override
	public boolean menuKeyEvent(KeyAction keyAction) {

		return false;
	}

	@Override
	public void menuPaint(Canvas c) {

		return;
	}

	@Override
	public void menuUpdate() {

		return;
	}

	@Override
	public void outOfAreaTouchEvent() {

		return;
	}

	/**
	 * Sends a packet only for three exact (module, request, reply) triples; any other combination
	 * sends nothing. The reply logic id passed to sendPackage is the one dataResponse later
	 * matches.
	 */
	private void sendMessage(int moduleId, int LogicId, int correctLogicId) {

		if (moduleId == 1013 && LogicId == 3
				&& correctLogicId == PET_CONDITION_FOUR) {
			NetPackage netPackage = new NetPackage(moduleId, LogicId);
			netPackage.addInt(MyLogic.loginRoleId);
			netPackage.addInt(petId);
			sendPackage(netPackage, moduleId, correctLogicId);
		} else if (moduleId == 1013 && LogicId == 13
				&& correctLogicId == 14) {
			// 出战
			NetPackage netPackage = new NetPackage(moduleId, LogicId);
			netPackage.addInt(MyLogic.loginRoleId);
			netPackage.addByte(petLocation);
			netPackage.addInt(petId);
			netPackage.addInt(outPetId);
			sendPackage(netPackage, moduleId, correctLogicId);
		} else if (moduleId == 1013 && LogicId == 19 && correctLogicId == 20) {
			// 放生
			NetPackage netPackage = new NetPackage(moduleId, LogicId);
			netPackage.addInt(MyLogic.loginRoleId);
			netPackage.addInt(petId);
			sendPackage(netPackage, moduleId, correctLogicId);
		}
	}

	@Override
	public void dataResponse(int result, NetPackage netPackage) {
		// Details reply: it is parsed into pInfo, drawn, and then given the button layout for the
		// state.
		if (netPackage.getModuleIndex() == 1013
				&& netPackage.getLogicIndex() == PET_CONDITION_FOUR) {
			pInfo = PetInfoMessage.parse(netPackage);
			drawPetInfo();

			if (state == PET_CONDITION_ONE) {
				initUiOne();
			} else if (state == PET_CONDITION_TOW) {
				initUiTwo();
			} else if (state == PET_CONDITION_THREE) {
				initUiThree();
			} else if (state == PET_CONDITION_FOUR) {
				initUiThree();
			}
			setVisable(true);
		} else if (netPackage.getModuleIndex() == 1013
				&& netPackage.getLogicIndex() == 14) {
			MyLogic.getInstance().removeComponent(this);

			netPackage.getInt();
			int backresult = netPackage.getByte();
			netPackage.getInt();
			netPackage.getInt();

			if (state == PET_CONDITION_ONE && backresult != 0)
				MyLogic.getInstance().addComponent(
						new TipDialog("VIP等级不够,不能开启第2个宠物格"));

			petListUpdate.updatePet();

		} else if (netPackage.getModuleIndex() == 1013
				&& netPackage.getLogicIndex() == 20) {
			// Release reply: the two ints are read and discarded before the top component is
			// removed and the list is refreshed.
			netPackage.getInt();
			netPackage.getInt();

			MyLogic.getInstance().removeLastComponent();
			petListUpdate.updatePet();
		}
	}

	private void initUiOne() {
		picClose.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				MyLogic.getInstance().removeLastComponent();
			}
		});

		btOk.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				// Release goes through a confirmation dialog; only its ok() sends the release
				// request, and cancel does nothing.
				TipMessageHandler tp = new TipMessageHandler() {

					@Override
					public void ok() {
						sendMessage(1013, 19, 20);
					}

					@Override
					public void cancel() {
					}
				};
				MyLogic.getInstance().addComponent(
						new TipDialog("放生的宠物将会重归山林永久消失哦!", false, tp));
			}
		});

		btFight.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				// 出战
				sendMessage(1013, 13, 14);
			}
		});

	}

	private void initUiTwo() {

		btFight.setVisible(false);
		labFight.setVisible(false);
		// Moves the label to the midpoint between itself and the hidden fight label, e.g. ok at
		// 100 and fight at 200 gives 150; the button is moved the same way.
		labOk.setX((labFight.getX() - labOk.getX()) / 2 + labOk.getX());
		btOk.setX((btFight.getX() - btOk.getX()) / 2 + btOk.getX());
		labOk.setText("卸下");

		btOk.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				// Unload reuses the deploy request shape, but with 0 in the chosen-pet slot and
				// this pet in the outgoing slot.
				NetPackage netPackage = new NetPackage(1013, 13);
				netPackage.addInt(MyLogic.loginRoleId);
				netPackage.addByte(petLocation);
				netPackage.addInt(0);
				netPackage.addInt(petId);
				sendPackage(netPackage, 1013, 14);
			}
		});
		picClose.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				MyLogic.getInstance().removeComponent(PetInfo.this);
			}
		});

	}

	private void initUiThree() {

		// No close button here, so confirm is the only way out of the panel.
		picClose.setVisible(false);
		btFight.setVisible(false);
		labFight.setVisible(false);
		labOk.setX((labFight.getX() - labOk.getX()) / 2 + labOk.getX());
		btOk.setX((btFight.getX() - btOk.getX()) / 2 + btOk.getX());
		labOk.setText("确定");

		btOk.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {

				MyLogic.getInstance().removeComponent(PetInfo.this);

				if (state == PET_CONDITION_FOUR)
					petListUpdate.updatePet();
			}
		});
	}

	private void drawPetInfo() {
		Animation headAni = Resources.getMonsterHead(pInfo.getPetImage());
		headAni.setAction(2);
		headAni.setFrame(0);
		spritePetImage.setSprite(headAni);

		// Float division keeps the fraction, e.g. 30 of 120 experience gives 0.25 instead of
		// integer 0.
		float per = (float) pInfo.getPetExperience()
				/ (float) pInfo.getPetMaxEXP();
		progress.setValue(per);
		progress.setVisible(true);

		labGrade.setText("Lv" + pInfo.getPetGrade());
		labPetName.setText(pInfo.getPetName());
		aRarity.setIndex(pInfo.getPetRarity());
		// Star level and type are 1-based while the animation frames are 0-based, so level 1 shows
		// frame 0; rarity is used as is.
		aStarlevel.setIndex(pInfo.getPetStarlevel() - 1);

		anPetType.setIndex(pInfo.getPetType() - 1);

		labAttribute[0].setText(pInfo.getHP() + "/" + pInfo.getMaxHP());
		labAttribute[1].setText(pInfo.getSP() + "/" + pInfo.getMaxSP());
		labAttribute[2].setText(pInfo.getMinDC() + "-" + pInfo.getMaxDC());
		labAttribute[3].setText(String.valueOf(pInfo.getAC()));
		labAttribute[4].setText(String.valueOf(pInfo.getDodge()));
		labAttribute[5].setText(String.valueOf(pInfo.getBulgeDC()));
		labAttribute[6].setText(String.valueOf(pInfo.getVelocity()));
		labAttribute[7].setText(String.valueOf(pInfo.getBreakAC()));
		labAttribute[8].setText(String.valueOf(pInfo.getHitrate()));
		labAttribute[9].setText(String.valueOf(pInfo.getDuctility()));

		// Icons are loaded first, then widgets picture_20 to picture_25 are bound. A zero skill id
		// disables its widget instead of giving it an icon and a click handler.
		for (int i = 0; i < 6; i++) {
			if (pInfo.getPetSkill()[i] != 0) {
				petSkill[i] = MyLogic.getInstance().loadImage(
						"skills/icon/skillIcon" + (int) pInfo.getPetSkill()[i]
								+ ".png");
			}
		}

		for (int i = 0; i < 6; i++) {
			if (pInfo.getPetSkill()[i] != 0) {
				picSkill[i] = (GPicture) getSubWidgetById("picture_2" + i);
				picSkill[i].setBitmap(petSkill[i]);
				// The loop index is copied to a final local so each click handler opens the skill
				// for its own slot.
				final int con = i;
				picSkill[i].setOnClickListener(new GOnClickListener() {

					@Override
					public void onClick() {
						MyLogic.getInstance().addComponent(
								new SkillInfoMenu(pInfo.getPetSkill()[con]));
					}
				});
			} else if (pInfo.getPetSkill()[i] == 0) {
				picSkill[i] = (GPicture) getSubWidgetById("picture_2" + i);
				picSkill[i].setEnable(false);
			}
		}
	}

	@Override
	public void paintBefore(Canvas g) {
		super.paintBefore(g);
		int w = MyLogic.getInstance().getScreenWidth();
		int h = MyLogic.getInstance().getScreenHeight();
		// Fills from (componentWidth - screenWidth, componentHeight - screenHeight) to
		// (screenWidth, screenHeight) with the shading paint, e.g. 800x480 screen and 400x300
		// panel give (-400, -180) to (800, 480).
		g.drawRect(getComponentWidth() - w, getComponentHeight() - h, w, h,
				paint);
	}
}
