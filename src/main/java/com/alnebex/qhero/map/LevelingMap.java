/*
 * Full-screen component that loads a map file and hosts its LevelingMapUi. The constructor hides
 * the current top component, builds the file name from mapId, loads and sizes a MigMapPlus, and
 * shows a tip dialog if any step fails. Touch drags pan the camera unless the map locks browsing,
 * and a release goes to the road-choice control. clean makes the hidden component visible again.
 */
package com.alnebex.qhero.map;

import android.graphics.Canvas;

import com.brinevan.base.Component;
import com.brinevan.base.KeyAction;
import com.brinevan.base.TouchAction;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.map.migmap.MigMapPlus;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;

/**
 * PVE 、 PVX 地区显示
 *
 */
public class LevelingMap extends Component {

	private Component lastCom;
	
	private MigMapPlus map;
	
	private float lastTouchX;
	
	private float lastTouchY;
	
	public LevelingMap(int mapId,final int bgId,final BackToMenuListener endPveMapListener) {
		super(0, 0, MyLogic.getInstance().getScreenWidth(),MyLogic.getInstance().getScreenHeight());
		this.setVisable(false);
		lastCom = MyLogic.getInstance().getTopComponent();
		if(null!=lastCom)
			lastCom.setVisable(false);
		StringBuffer sb = new StringBuffer();
		sb.append("map/");
		// The file name takes digits from mapId, e.g. 1203005 % 100000 = 3005, / 1000 = 3, and
		// 1203005 % 10 = 5, giving map/3-5.bin.
		sb.append(mapId%100000/1000);
		sb.append("-");
		sb.append(mapId%10);
		sb.append(".bin");
		
		try {
			map = new MigMapPlus(sb.toString());
			
			map.initMap(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance().getScreenHeight());
			setSubComponent(new LevelingMapUi(bgId,mapId,map,endPveMapListener));
		} catch (Exception e) {
			StringBuffer ex = new StringBuffer();
			ex.append("载入地图失败,");
			ex.append("地图配置编号：");
			ex.append(mapId);
			ex.append(" 对应地图文件：");
			ex.append(sb);
			MyLogic.getInstance().addComponent(new TipDialog(ex.toString(),
					true, new TipMessageHandler()
					{
						@Override
						public void ok()
						{
							MyLogic.getInstance().removeLastComponent();
						}
	
						@Override
						public void cancel()
						{
							
						}
					}));
		} 
		
	}
	
	
	
	
	
	@Override
	public boolean onKeyEvent(KeyAction keyAction) {
		return false;
	}

	@Override
	public boolean onTouchEvent(TouchAction touchAction) {
		// The difference between successive move events pans the camera; the down event seeds the
		// reference point.
		if(null!=map && !map.lockMapBrowse){
			if(touchAction.isTouchDown()){
				lastTouchX = touchAction.getX();
				lastTouchY = touchAction.getY();
				
				
			}else if(touchAction.isTouchMove()){
				float x = touchAction.getX();
				float y = touchAction.getY();
				map.moveCamera(x - lastTouchX, y - lastTouchY);
				lastTouchX = x;
				lastTouchY = y;
				
			}else if(touchAction.isTouchUp()){
				map.getChooseRoadControl().touchUpEvent(touchAction.getX(), touchAction.getY());
			}
		}
		// Returns false even after handling, so touches are not reported as consumed.
		return false;
	}

	@Override
	public void outOfAreaTouchEvent() {
	}

	@Override
	public void paint(Canvas g) {
		if(null!=map)
			map.paint(g, 0, 0);
	}

	@Override
	public void update() {
		
	}

	@Override
	public void clean() {
		// Restores the component hidden in the constructor.
		if(null!=lastCom)
			lastCom.setVisable(true);
		if(null!=map)
			map.clean();
		
	}
	
}
