/*
 * Drives the three dice sprites of the leveling map UI through wait, roll and show states.
 * Clicking the idle die, when the map UI allows a popup, enters DICE_ROLL; the roll animation's
 * loop listener then asks the map UI to send the dice request. DICE_SHOW plays the point animation
 * for the result value and flags completion when it loops, which isShowOver reports. BetDice
 * enters DICE_ROLL directly with the gambler flag and a chosen point.
 */
package com.alnebex.qhero.map;

import com.brinevan.widget.GSprite;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnSpriteLoopListener;
import com.alnebex.qhero.MyLogic;

/**
 * 骰子控制
 *
 */
public class DiceControl {
	
	private GSprite sptDiceStay;
	
	private GSprite sptDiceRoll;
	
	private GSprite sptDicePoint;
	
	private int diceState;
	
	public static final int DICE_WAIT = 1;
	
	public static final int DICE_ROLL = 2;
	
	public static final int DICE_SHOW = 3;
	
	/**
	 * Set false on each roll and true when the point animation loops; read only together with
	 * DICE_SHOW.
	 */
	private boolean dicShowOver;
	
	private LevelingMapUi mapUi;
	
	
	/**
	 * 骰子控制
	 * @param mapUi
	 */
	public DiceControl(LevelingMapUi mapUi) {
		this.mapUi = mapUi;
		sptDiceStay = (GSprite) mapUi.getSubWidgetById("sprite_1");
		sptDiceRoll = (GSprite) mapUi.getSubWidgetById("sprite_2");
		sptDicePoint = (GSprite) mapUi.getSubWidgetById("sprite_3");
		
		setDiceState(DICE_WAIT,false,0);	//默认初始化为停留状态
		
		sptDiceStay.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				//判断一次，保证操作
				if(DiceControl.this.mapUi.canPopupMenu()) {
					setDiceState(DICE_ROLL,false,0);
				}
			}
		});
	}
	
	
	/**
	 * @param state:
	 * 		1:骰子等待状态
	 * 		2:骰子掷出状态
	 * 		3:骰子点数显示
	 * 		
	 * @param isGamblerDice
	 * 		是否是赌怪台的色子
	 * @param value
	 * 		赌怪塔（赌大小）结果
	 */
	public void setDiceState(int state,final boolean isGamblerDice,final int value) {
		
		diceState = state;
		if(diceState == DICE_WAIT) {
			sptDicePoint.setVisible(false);
			sptDiceRoll.setVisible(false);
			sptDiceStay.setVisible(true);
		} else if(diceState == DICE_ROLL) {
			sptDicePoint.setVisible(false);
			sptDiceStay.setVisible(false);
			dicShowOver = false;
			
			// Action 1 plays across its full frame range, and the listener fires when that loop
			// ends.
			sptDiceRoll.setAction(1);	//掷骰子动画
			sptDiceRoll.setFrame1(0);
			sptDiceRoll.setFrame2(sptDiceRoll.getSpriteRender().getCurActionLength()-1);
			
			sptDiceRoll.setOnSpriteLoopListener(new GOnSpriteLoopListener() {
				
				@Override
				public void loopOver() {
					sptDiceRoll.setAction(0);
					sptDiceRoll.setFrame1(0);
					sptDiceRoll.setFrame2(sptDiceRoll.getSpriteRender().getCurActionLength()-1);
					// Clearing the listener makes the request go out once per roll.
					sptDiceRoll.setOnSpriteLoopListener(null);
					
					// value is the chosen point for gambler dice and 0 for a normal roll.
					DiceControl.this.mapUi.sendDiceRequest(isGamblerDice,value);
				}
			});
			sptDiceRoll.setVisible(true);
			
			MyLogic.getInstance().playSound("sound/SYS/roll.ogg", false);
			
		} else if(diceState == DICE_SHOW) {
			sptDicePoint.setVisible(true);
			// The point animation is action value+2; e.g. a result of 4 plays action 6, shown over
			// frames 0-15.
			sptDicePoint.setAction(value+2);	//注意策划值配置，roll表现时播放“掷骰子”动画
			sptDicePoint.setFrame1(0);
			sptDicePoint.setFrame2(15);
			sptDicePoint.setOnSpriteLoopListener(new GOnSpriteLoopListener() {
				
				@Override
				public void loopOver() {
					dicShowOver = true;
					sptDicePoint.setVisible(false);
				}
			});
			sptDiceRoll.setVisible(false);
			sptDiceStay.setVisible(false);
		}
	}
	
	
	/**
	 * 是否骰子动画显示已经结束
	 */
	public boolean isShowOver() {
		return diceState == DICE_SHOW && dicShowOver;
	}
	
	public int getDiceState() {
		return diceState;
	}
	
}
