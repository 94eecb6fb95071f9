/*
 * Full-screen VIP status menu that shows one sprite animation chosen by the VIP level passed in.
 * The constructor wires the back picture to remove the last component and the VIP picture to
 * replace this menu with a new VipMain, which requests its own data when built, then calls
 * initPanel. initPanel loads the sprite layout into the drag panel and picks the sprite's action
 * from the level.
 */
package com.alnebex.qhero.menu.system;

import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GDragPanel;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GSprite;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;

/**
 * @Description: VIP状态
 */
public class VipState extends MenuBase {
	private GDragPanel panel;
	private GPicture picVip;
	private GPicture picBack;
	/**
	 * Stays null if initPanel got a level outside 0 to 9.
	 */
	private GSprite sprite;
	/**
	 * vipLv is used only once, to pick the sprite in initPanel.
	 */
	public VipState(int vipLv) {
		super(0, 0, MyLogic.getInstance().getScreenWidth(),
				MyLogic.getInstance().getScreenHeight(), "vipState.xml", true);
		panel = (GDragPanel) getSubWidgetById("panel_1");
		picVip = (GPicture) getSubWidgetById("picture_3");
		picBack = (GPicture) getSubWidgetById("picture_4");
		picBack.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				MyLogic.getInstance().removeLastComponent();
			}
		});
		picVip.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				// This menu is removed explicitly before VipMain is added, so the removal targets
				// this instance rather than whatever was added last.
				MyLogic.getInstance().removeComponent(VipState.this);
				MyLogic.getInstance().addComponent(new VipMain());
			}
		});
		initPanel(vipLv);
	}

	@Override
	public void outOfAreaTouchEvent() {
	}

	@Override
	public void menuPaint(Canvas c) {
	}

	@Override
	public void menuClean() {
	}

	@Override
	public boolean menuKeyEvent(KeyAction keyAction) {
		return false;
	}

	@Override
	public void menuUpdate() {
	}
	/**
	 * initPanelSprite
	 * @param vipLv
	 */
	private void initPanel(int vipLv){
		// Every case loads the same layout, looks up sprite_1 and resets both frames to 0; only
		// the action differs, being 0 for levels 0 and 1 and level minus 1 from 2 to 9, so level 5
		// gives action 4.
		switch (vipLv) {
		case 0:
			panel.setSubLayout(MyLogic.getInstance().parse("vipStateSprite.xml"));
			// The sprite is looked up in the panel's sub-layout that was just set, so this must
			// follow setSubLayout.
			sprite = (GSprite) panel.getSubLayout().getWidgetById("sprite_1");
			sprite.setAction(0);
			sprite.setFrame1(0);
			sprite.setFrame2(0);
			break;
		case 1:
			panel.setSubLayout(MyLogic.getInstance().parse("vipStateSprite.xml"));
			sprite = (GSprite) panel.getSubLayout().getWidgetById("sprite_1");
			sprite.setAction(0);
			sprite.setFrame1(0);
			sprite.setFrame2(0);
			break;
		case 2:
			panel.setSubLayout(MyLogic.getInstance().parse("vipStateSprite.xml"));
			sprite = (GSprite) panel.getSubLayout().getWidgetById("sprite_1");
			sprite.setAction(1);
			sprite.setFrame1(0);
			sprite.setFrame2(0);
			break;
		case 3:
			panel.setSubLayout(MyLogic.getInstance().parse("vipStateSprite.xml"));
			sprite = (GSprite) panel.getSubLayout().getWidgetById("sprite_1");
			sprite.setAction(2);
			sprite.setFrame1(0);
			sprite.setFrame2(0);
			break;
		case 4:
			panel.setSubLayout(MyLogic.getInstance().parse("vipStateSprite.xml"));
			sprite = (GSprite) panel.getSubLayout().getWidgetById("sprite_1");
			sprite.setAction(3);
			sprite.setFrame1(0);
			sprite.setFrame2(0);
			break;
		case 5:
			panel.setSubLayout(MyLogic.getInstance().parse("vipStateSprite.xml"));
			sprite = (GSprite) panel.getSubLayout().getWidgetById("sprite_1");
			sprite.setAction(4);
			sprite.setFrame1(0);
			sprite.setFrame2(0);
			break;
		case 6:
			panel.setSubLayout(MyLogic.getInstance().parse("vipStateSprite.xml"));
			sprite = (GSprite) panel.getSubLayout().getWidgetById("sprite_1");
			sprite.setAction(5);
			sprite.setFrame1(0);
			sprite.setFrame2(0);
			break;
		case 7:
			panel.setSubLayout(MyLogic.getInstance().parse("vipStateSprite.xml"));
			sprite = (GSprite) panel.getSubLayout().getWidgetById("sprite_1");
			sprite.setAction(6);
			sprite.setFrame1(0);
			sprite.setFrame2(0);
			break;
		case 8:
			panel.setSubLayout(MyLogic.getInstance().parse("vipStateSprite.xml"));
			sprite = (GSprite) panel.getSubLayout().getWidgetById("sprite_1");
			sprite.setAction(7);
			sprite.setFrame1(0);
			sprite.setFrame2(0);
			break;
		case 9:
			panel.setSubLayout(MyLogic.getInstance().parse("vipStateSprite.xml"));
			sprite = (GSprite) panel.getSubLayout().getWidgetById("sprite_1");
			sprite.setAction(8);
			sprite.setFrame1(0);
			sprite.setFrame2(0);
			break;
		// Any other level leaves the panel's sub-layout unchanged and sprite unset.
		default:
			break;
		}
		
	}

	@Override
	public void dataResponse(int logicCode, NetPackage pkg) {
	}
}
