/*
 * Watchdog thread that counts whole seconds for one Request. Once the count passes totalSec
 * without the request being cancelled, it reports status 3 with null data to the request's handler
 * and cancels the request. A cancel seen earlier just ends the loop.
 */
package com.brinevan.net.http;

import com.brinevan.log.Logger;

public class Timer implements Runnable{
	private volatile boolean timerRun;
	private int time;
	private int totalSec;
	private Request request;

	/**
	 * 
	 * @param totalSec 超时秒数
	 * @param request
	 */
	public Timer(int totalSec, Request request) {
		this.totalSec=totalSec;
		this.request=request;
	}

	public void startTimer(){
		// The flag is set before the thread starts, so run's loop condition is true at its first
		// check.
		timerRun=true;
		time=0;
		new Thread(this).start();
	}

	public void stopTimer(){
		timerRun=false;
	}

	public void run(){
		while (timerRun) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ex) {
				Logger.i("Timer",ex.toString());
			}
			Logger.i("Timer",
						"Timer " + time + " /"
								+ totalSec);
			time++;
			if(request.isCancel()){
				timerRun=false;
				Logger.i("Timer","Request canceled,timer will stop!");
			}
			// Fires on the tick after time exceeds totalSec: with totalSec=5 the timeout comes
			// after about six one-second sleeps.
			if(time>totalSec){
				Logger.i("Timer","Time out!");
				if(!request.isCancel()){
					// 3: 超时状态
					request.getHandler().response(3,
							null,
							request.getReqId(),null);
					request.cancelRequest();
				}
				timerRun=false;
			}
		}
	}

}
