/*
 * Counts one-second ticks on its own thread for one request and, unless cancelled first, sends
 * TIME_OUT to the handler it was given.
 */
package com.alnebex.qhero.net;

import android.util.Log;

/**
 * 请求计时器 （单位为秒）
 */
public class Timer implements Runnable {
	private int totalSec;
	private int time;
	private SocketHandler handler;
	/**
	 * Volatile because the receive thread sets these while the timer thread reads them.
	 */
	private volatile boolean cancel;
	private volatile boolean timerRun;
	private int logicId;
	private int moduleId;

	public Timer(int totalSec, SocketHandler handler, int moudleId, int logicId) {
		this.totalSec = totalSec;
		this.handler = handler;
		this.logicId = logicId;
		this.moduleId = moudleId;
		this.cancel = false;
	}

	public void startTimer() {
		timerRun = true;
		time = 0;
		new Thread(this).start();
	}

	public void stopTimer() {
		timerRun = false;
	}

	@Override
	public void run() {
		// stopTimer and cancel take effect only after the current one-second sleep.
		while (timerRun) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Log.i("Timer", e.toString());
			}
			Log.i("Timer", "Timer " + time + " /" + totalSec);
			time++;
			if (cancel) // 请求已取消，计时器停止计时
			{
				timerRun = false;
				Log.i("Timer", "Request canceled,timer will stop!");
			}
			// Fires on the tick after totalSec, e.g. totalSec 30 calls back on tick 31.
			if (time > totalSec) // 超时 调用超时回调函数
			{
				Log.i("Timer", "Time out!");

				// 请求未取消时，调用指定的接口。
				if (!cancel) {
					if (handler != null) {
						// The placeholder carries only the ids and is marked specified like a
						// matched reply.
						NetPackage netPackage = new NetPackage(moduleId, logicId);
						netPackage.setSpecifiedPackage(true);
						handler.response(SocketHandler.TIME_OUT, netPackage);
					}
				}
				timerRun = false;
			}
		}
	}

	public boolean isCancel() {
		return cancel;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moudleId) {
		this.moduleId = moudleId;
	}

	public int getLogicId() {
		return logicId;
	}

	public void setLogicId(int logicId) {
		this.logicId = logicId;
	}
}
