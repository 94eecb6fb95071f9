/*
 * Shows a popup of six dice faces for the gambler tower; picking face n hands point n to the
 * DiceControl. The constructor loads betDice.xml, centers the popup, hides all six highlight
 * pictures and binds each face to a MyonCheckListener holding its array index and point. A click
 * highlights only the chosen face, removes this popup, then starts the roll with isGamblerDice
 * true and the chosen point. The close picture just removes the top component.
 */
package com.alnebex.qhero.map;

import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;

/**
 * 赌神塔：摇色子
 */
public class BetDice extends MenuBase {
	
	private GPicture 		picImg1;
	private GPicture 		picImg2;
	private GPicture 		picImg3;
	private GPicture 		picImg4;
	private GPicture 		picImg5;
	private GPicture 		picImg6;
	private GPicture 		picBack1;
	private GPicture 		picBack2;
	private GPicture 		picBack3;
	private GPicture 		picBack4;
	private GPicture 		picBack5;
	private GPicture 		picBack6;
	private GPicture 		picClose;
	
	/**
	 * Highlight pictures in face order, so back[i] belongs to the face with point i+1; the click
	 * handler indexes it directly.
	 */
	private GPicture back[];
	
	private DiceControl 	diceControl;
	
	
	/**
	 * @param diceControl : 骰子显示图型
	 */
	public BetDice(DiceControl diceControl) {
		super("betDice.xml");
		
		this.diceControl = diceControl;
		// Centers the popup, e.g. a 480 px wide screen and a 200 px wide component give x = (480 -
		// 200) / 2 = 140.
		setComponentPosition((MyLogic.getInstance().getScreenWidth() - getComponentWidth()) / 2, (MyLogic.getInstance().getScreenHeight() - getComponentHeight()) / 2);
		
		// 初始化菜单
		picImg1 = (GPicture) getSubWidgetById("picImg1");
		picImg2 = (GPicture) getSubWidgetById("picImg2");
		picImg3 = (GPicture) getSubWidgetById("picImg3");
		picImg4 = (GPicture) getSubWidgetById("picImg4");
		picImg5 = (GPicture) getSubWidgetById("picImg5");
		picImg6 = (GPicture) getSubWidgetById("picImg6");
		picBack1 = (GPicture) getSubWidgetById("picback1");
		picBack2 = (GPicture) getSubWidgetById("picback2");
		picBack3 = (GPicture) getSubWidgetById("picback3");
		picBack4 = (GPicture) getSubWidgetById("picback4");
		picBack5 = (GPicture) getSubWidgetById("picback5");
		picBack6 = (GPicture) getSubWidgetById("picback6");
		picClose = (GPicture) getSubWidgetById("picClose");
		back = new GPicture[]{picBack1,picBack2,picBack3,picBack4,picBack5,picBack6};
		
		for(int i=0;i<back.length;i++){
			back[i].setVisible(false);
		}
		
		// 添加监听器
		picImg1.setOnClickListener(new MyonCheckListener(0 , 1));
		picImg2.setOnClickListener(new MyonCheckListener(1 , 2));
		picImg3.setOnClickListener(new MyonCheckListener(2 , 3));
		picImg4.setOnClickListener(new MyonCheckListener(3 , 4));
		picImg5.setOnClickListener(new MyonCheckListener(4 , 5));
		picImg6.setOnClickListener(new MyonCheckListener(5 , 6));
		picClose.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				MyLogic.getInstance().removeLastComponent();
			}
		});
		
	}
	
	@Override
	public void menuPaint(Canvas c) {
		
	}

	@Override
	public void menuClean() {

	}

	@Override
	public void menuUpdate() {
		
	}

	@Override
	public void dataResponse(int moduleIndex, NetPackage np) {
		
	}
	
	@Override
	public boolean menuKeyEvent(KeyAction e) {
		return false;
	}

	@Override
	public void outOfAreaTouchEvent() {

	}
	/**
	 * Per-face click handler; index must lie in 0..5 to address back.
	 */
	class MyonCheckListener implements GOnClickListener{
		private int index;
		private int point;
		
		public MyonCheckListener(int index ,int point){
			this.index = index;
			this.point = point;
		}

		@Override
		public void onClick() {
			for(int i=0;i<back.length;i++){
				if(index == i){
					back[index].setVisible(true);
				}else{
					back[i].setVisible(false);
				}
			}
			// The popup closes before the roll begins; the point travels on to the map UI's dice
			// request once the roll animation loops.
			MyLogic.getInstance().removeComponent(BetDice.this);
			diceControl.setDiceState(DiceControl.DICE_ROLL, true ,point);
		}
		
	}
}
