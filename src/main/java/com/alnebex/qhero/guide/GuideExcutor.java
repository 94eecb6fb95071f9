/*
 * Abstract base for components that run one guide step, holding the guide id and the ids to mark
 * done when it ends. In test mode the constructor attaches a small red menu with a skip label.
 * Clicking it ends the guide through endGuideAndSetDone, the same method subclasses call.
 */
package com.alnebex.qhero.guide;

import android.graphics.Canvas;
import android.graphics.Color;

import com.brinevan.base.Component;
import com.brinevan.base.KeyAction;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GLayout;
import com.brinevan.widget.Widget;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.widgetbean.GLableBean;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;

import java.util.ArrayList;

/**
 *@类名 新手指导的具体选项执行者
 */
public abstract class GuideExcutor extends Component{

	private int guideId;
	private int[] completeIds;
	
	public GuideExcutor(int guideId, int[] completeIds, int x, int y, int width, int height) {
		super(x, y, width, height);
		this.guideId = guideId;
		this.completeIds = completeIds;
		
		// Only in test mode: an 80x30 red layout at the top-left whose label skips the guide.
		if(MyLogic.TEST_MODE){
			//测试模式，添加跳过按钮
			GLayout layout = new GLayout();
			layout.setLayoutX(0);
			layout.setLayoutY(0);
			layout.setLayoutWidth(80);
			layout.setLayoutHeight(30);
			layout.setBackColor(Color.RED);
			
			GLable lab = new GLable(new GLableBean(10,6,66,21,"lab",16,"跳过",Color.WHITE,2), MyLogic.getInstance().getFileLoader());
			lab.setOnClickListener(new GOnClickListener() {
				@Override
				public void onClick() {
					endGuideAndSetDone();
				}
			});
			
			ArrayList<Widget> widgetList = new ArrayList<Widget>();
			widgetList.add(lab);
			layout.setWidgetList(widgetList);
			
			// Anonymous MenuBase with empty callbacks, used only to host the skip layout as this
			// component's sub-component.
			MenuBase menu = new MenuBase(layout) {
				@Override
				public void dataResponse(int result, NetPackage response) {
				}
				
				@Override
				public void outOfAreaTouchEvent() {
				}
				
				@Override
				public boolean menuKeyEvent(KeyAction keyAction) {
					return false;
				}
				@Override
				public void menuClean() {
				}
				@Override
				public void menuPaint(Canvas c) {
				}
				@Override
				public void menuUpdate() {
				}
			};
			
			setSubComponent(menu);
		}
		
	}
	
	
	/**
	 * Removes this component first, then records guideId and completeIds as done.
	 */
	public void endGuideAndSetDone(){
		MyLogic.getInstance().removeComponent(this);
		MyLogic.getInstance().setAndSendGuideDone(guideId, completeIds);
	}
	
}
