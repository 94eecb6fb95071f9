/*
 * Countdown in whole seconds that advances lazily: no thread runs, and isRun, getTime and stop
 * each call update, which subtracts the seconds elapsed on the wall clock since the last check.
 */
package com.brinevan.util;

public class DescTimer {
	
	private int startMsel;
	private int timeCount;
	private boolean run=false;
	private long lastSec;
	
	//判断是否运行
	public boolean isRun(){
		update();
		return run;
	}
	
	//开始计时
	public void start(int timeCount){
		// getStartMsel keeps this starting count, while timeCount is what update decreases.
		this.startMsel=timeCount;
		this.timeCount=timeCount;
		run=true;
		lastSec=System.currentTimeMillis()/1000;
	}
	
	//计算时间剩余
	private void update(){
		if(run){
			long curSec=System.currentTimeMillis()/1000;
			if(curSec!=lastSec){
				// Counts changes of the epoch second, so starting at 10 and checking 3 s later
				// gives 7; run clears only when the count goes below zero, and the count is then
				// clamped to 0.
				timeCount-=(int)(curSec-lastSec);
				lastSec=curSec;
				if(timeCount<0){
					timeCount=0;
					run=false;
				}
			}
		}
	}
	
	//停止计时
	public void stop(){
		update();
		run=false;
	}
	
	//获取剩余时间
	public int getTime(){
		update();
		return timeCount;
	}
	
	public int getStartMsel(){
		return startMsel;
	}

}
