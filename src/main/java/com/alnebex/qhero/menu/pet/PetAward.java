/*
 * Shows a pet won as an award. The dialog stays hidden until the server's pet details arrive. The
 * constructor sends a module 1013 / logic 3 request with the role and pet ids. dataResponse takes
 * the 1013 / 4 reply, fills the head, star, type, rarity, name and six skill icons, and then makes
 * the dialog visible. Both buttons close it and report num through AwardUpdate. The detail picture
 * swaps in PetInfo with this as its RoleItemPetHandler, so PetInfo's updatePet call also reaches
 * updateAwardUI(num).
 */
package com.alnebex.qhero.menu.pet;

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
import com.alnebex.qhero.animation.Animation;
import com.alnebex.qhero.bean.PetInfoMessage;
import com.alnebex.qhero.interfaces.handler.RoleItemPetHandler;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.detail.SkillInfoMenu;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.Resources;

/***
 * 宝箱界面
 * 
 */
public class PetAward extends MenuBase implements RoleItemPetHandler{
	private Paint paint;
	private int petId;
	private GSprite sprite;
	private GAnimation anStarLevel;
	private GAnimation anPetType;
	private GAnimation anPetRaRity;
	private GLable labPetName;
	private PetInfoMessage pInfo;
	/**
	 * Six skill slots, matching the picture_skill_0..5 widgets; the reply's skill array is read at
	 * these same six indices.
	 */
	private Bitmap[] petSkill = new Bitmap[6];
	private GPicture[] picSkill = new GPicture[6];
	private int num;
	private AwardUpdate update;
	
	public PetAward(final int petId, final AwardUpdate update, final int num) {
		super("petPondAward_1.xml");
		this.petId = petId;
		this.update = update;
		this.num = num; 
		// Kept invisible until dataResponse has filled the widgets from the reply.
		setVisable(false);
		paint = new Paint();
		paint.setColor(0x99000000);
		setComponentPosition(
				(MyLogic.getInstance().getScreenWidth() - getComponentWidth()) / 2,
				(MyLogic.getInstance().getScreenHeight() - getComponentHeight()) / 2);
		sprite = (GSprite)this.getSubWidgetById("sprite_petImage");
		anStarLevel = (GAnimation)this.getSubWidgetById("animation_starLevel");
		anPetType = (GAnimation)this.getSubWidgetById("animation_petType");
		anPetRaRity = (GAnimation)this.getSubWidgetById("animation_petRarity");
		labPetName = (GLable)this.getSubWidgetById("lable_petName");
		for(int i = 0; i < 6; i++){
			picSkill[i] = (GPicture)this.getSubWidgetById("picture_skill_" + i);
		}
		GPicture picDetail = (GPicture)this.getSubWidgetById("picture_detail ");
		picDetail.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				MyLogic.getInstance().removeComponent(PetAward.this);
				// PetInfo receives the parsed pInfo and this dialog as its handler; 4 is passed
				// through as its mode argument.
				MyLogic.getInstance().addComponent(new PetInfo(petId,4,PetAward.this.pInfo,PetAward.this));
			}
		});
		GLable labButton1 = (GLable)this.getSubWidgetById("lable_button1");
		GLable labButton2 = (GLable)this.getSubWidgetById("lable_button2");
		labButton1.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				MyLogic.getInstance().removeComponent(PetAward.this);
				update.updateAwardUI(num);
			}
		});
		labButton2.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				MyLogic.getInstance().removeComponent(PetAward.this);
				update.updateAwardUI(num);
			}
		});
		sendPetInfoMessage();
	}
	
	private void sendPetInfoMessage(){
		NetPackage netPackage = new NetPackage(1013, 3);
		netPackage.addInt(MyLogic.loginRoleId);
		netPackage.addInt(petId);
		// The reply is expected as module 1013 / logic 4, the pair dataResponse checks.
		sendPackage(netPackage, 1013, 4);
	}
	
	@Override
	public void outOfAreaTouchEvent() {

	}

	@Override
	public void dataResponse(int result, NetPackage netPackage) {
		// Other replies that reach this menu are ignored.
		if(netPackage.getModuleIndex() == 1013 && netPackage.getLogicIndex() == 4){
			pInfo = PetInfoMessage.parse(netPackage);
			Animation headAni = Resources.getMonsterHead(pInfo.getPetImage());
			headAni.setAction(7);
			headAni.setFrame(0);
			sprite.setSprite(headAni);
			// Star level and type arrive 1-based and become 0-based frame indices, e.g. 3 stars
			// shows frame 2; rarity is used as sent.
			anStarLevel.setIndex(pInfo.getPetStarlevel() - 1);
			anPetType.setIndex(pInfo.getPetType() - 1);
			anPetRaRity.setIndex(pInfo.getPetRarity());
			labPetName.setText(pInfo.getPetName());
			for(int i = 0; i < 6; i++){
				// Icons are loaded by skill id, e.g. skill 12 loads skills/icon/skillIcon12.png.
				petSkill[i] = MyLogic.getInstance().loadImage(
						"skills/icon/skillIcon" + (int) pInfo.getPetSkill()[i] + ".png");
				picSkill[i].setBitmap(petSkill[i]);
				// i is copied into a final local so each anonymous listener keeps its own slot
				// index.
				final int con = i;
				picSkill[i].setOnClickListener(new GOnClickListener() {
					@Override
					public void onClick() {
						// skill 0 is an empty slot: Skill.xml has no row to describe it
						if (pInfo.getPetSkill()[con] != 0) {
							MyLogic.getInstance().addComponent(new SkillInfoMenu(pInfo.getPetSkill()[con]));
						}
					}
				});
			}
			setVisable(true);
		}
	}

	@Override
	public void menuClean() {
	}

	@Override
	public void paintBefore(Canvas g) {
		super.paintBefore(g);
		final int w = MyLogic.getInstance().getScreenWidth();
		final int h = MyLogic.getInstance().getScreenHeight();
		g.drawRect(getComponentWidth() - w, getComponentHeight() - h, w, h,
				paint);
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
	public void updatePet() {
		update.updateAwardUI(num);
	}
}
