/*
 * Shows a centred detail panel for one buff. The name, icon frame and description are chosen by
 * id. Remaining time is the seconds the server reported minus the seconds elapsed since that reply
 * arrived. Close removes the panel; renew removes it and opens MallMainUI, passing 2 and this
 * panel.
 */
package com.alnebex.qhero.menu.general;

import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.mall.MallMainUI;
import com.alnebex.qhero.net.NetPackage;

public class MallBuffDetails extends MenuBase implements MallBufConstants {

	public MallBuffDetails(int id, int state, int time, long startTime) {
		super("mallbuf.xml");
		setComponentPosition((MyLogic.getInstance().getScreenWidth()-getComponentWidth())/2, (MyLogic.getInstance().getScreenHeight()-getComponentHeight())/2);
		((GPicture)getSubWidgetById("pic_close")).setOnClickListener(new GOnClickListener(){
			@Override
			public void onClick() {
				MyLogic.getInstance().removeLastComponent();
			}
		});
		((GPicture)getSubWidgetById("pic_renew")).setOnClickListener(new GOnClickListener(){
			@Override
			public void onClick() {
				MyLogic.getInstance().removeLastComponent();
				MyLogic.getInstance().addComponent(new MallMainUI(2, MallBuffDetails.this));
			}
		});
		
		GAnimation ani = (GAnimation) getSubWidgetById("animation_1");
		
		GLable desc = (GLable) getSubWidgetById("lab_desc");
		GLable name = (GLable) getSubWidgetById("lab_name");
		// An id other than the three constants leaves the layout's default frame, name and
		// description.
		if (id == ID_POWER_OIL) {
			ani.setIndex(0);
			name.setText("大力神油");
			desc.setText(DESC_POWER_OIL);
		} else if (id == ID_PK_DARREN) {
			ani.setIndex(1);
			name.setText("PK达人");
			desc.setText(DESC_PK_DARREN);
		} else if (id == ID_PASS_DARREN) {
			ani.setIndex(2);
			name.setText("闯关达人");
			desc.setText(DESC_PASS_DARREN);
		}
		
		GLable labDay = (GLable) getSubWidgetById("lab_day");
		// For example, time 90000 with 10 s elapsed gives 89990 seconds left.
		int leftSec = time - (int)(System.currentTimeMillis() - startTime)/1000;
		// A result of zero or less shows the not-open text instead of a duration.
		if (leftSec <= 0) {
			labDay.setText("未开启");
		} else {
			// Above one day the value shows whole days, otherwise whole hours, with integer
			// division truncating. So 89990 shows 1 day, exactly 86400 shows 24 hours, and 3599
			// shows 0 hours.
			if (leftSec > 24*60*60) {
				labDay.setText(leftSec/(24*60*60) + "天");
			} else {
				labDay.setText(leftSec/(60*60) + "小时");
			}
		}
	}

	@Override
	public boolean menuKeyEvent(KeyAction key) {
		return false;
	}

	@Override
	public void dataResponse(int id, NetPackage p) {		
	}

	@Override
	public void menuUpdate() {		
	}

	@Override
	public void menuPaint(Canvas g) {	
	}

	@Override
	public void outOfAreaTouchEvent() {		
	}

	@Override
	public void menuClean() {
	}

}
