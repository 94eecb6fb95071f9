/*
 * A clock value (hour, minute, second) that moves one second toward a target time held in the
 * extre fields on each updateTime call at least 1000 ms after the last tick. Each setter
 * recomputes the direction through checkTimeType: down when the current time is above the target,
 * up when below, stopped when equal. When the target is reached or passed, the optional
 * GTimeUpListener is told and running stops. updateTime must be called repeatedly, e.g. once per
 * frame.
 */
package com.brinevan.util;

import com.brinevan.widget.eventListener.GTimeUpListener;

/**
 * 时间处理
 */
public class TimeObject {
	
	private int hour;
	private int minute;
	private int second;
	private int extreHour;
	private int extreMinute;
	private int extreSecond;
	private long time;
	/**
	 * true counts down and false counts up; only checkTimeType sets it.
	 */
	private boolean desc;
	private boolean run;
	private GTimeUpListener timeUpListener;
	
	public TimeObject(){
		this(0,0,0);
	}
	
	public TimeObject(int hour,int minute,int second){
		this(hour,minute,second,0,0,0);
	}
	
	public TimeObject(int hour,int minute,int second,
			int extreHour,int extreMinute,int extreSecond){
		// setCurTime first compares against a zero target, then setExtreTime recomputes with the
		// real target.
		setCurTime(hour,minute,second);
		setExtreTime(extreHour,extreMinute,extreSecond);
	}
	
	public void setCurTime(int hour,int minute,int second){
		this.hour=hour;
		this.minute=minute;
		this.second=second;
		checkTimeType();
	}
	
	public void setCurTime(String timeStr){
		// Expects "h:m:s" with three numeric parts; fewer parts throw
		// ArrayIndexOutOfBoundsException and non-numbers throw NumberFormatException.
		String[] para=StringUtil.split(timeStr, ":");
		hour=Integer.parseInt(para[0]);
		minute=Integer.parseInt(para[1]);
		second=Integer.parseInt(para[2]);
		checkTimeType();
	}
	
	/**
	 * The value is taken as total seconds: 3725 gives 01:02:05.
	 */
	public void setCurTime(int msec){
		hour=msec/3600;
		minute=(msec%3600)/60;
		second=(msec%60);
		checkTimeType();
	}
	
	public void setExtreTime(int extreHour,int extreMinute,int extreSecond){
		this.extreHour=extreHour;
		this.extreMinute=extreMinute;
		this.extreSecond=extreSecond;
		checkTimeType();
	}
	
	public void setExtreTime(String timeStr){
		String[] para=StringUtil.split(timeStr, ":");
		extreHour=Integer.parseInt(para[0]);
		extreMinute=Integer.parseInt(para[1]);
		extreSecond=Integer.parseInt(para[2]);
		checkTimeType();
	}
	
	public void setExtreTime(int msec){
		extreHour=msec/3600;
		extreMinute=(msec%3600)/60;
		extreSecond=(msec%60);
		checkTimeType();
	}
	
	public void setOnTimeUpListener(GTimeUpListener setTimeUpListener){
		timeUpListener=setTimeUpListener;
	}
	
	/**
	 * Returns the target in seconds, not the current time.
	 */
	public int getTime(){
		return extreSecond+extreMinute*60+extreHour*3600;
	}
	
	public void updateTime(){
		if(run){
			long nowTime=System.currentTimeMillis();
			// At most one second is counted per call even if more has passed, because time is
			// reset to now.
			if(nowTime-time>=1000){
				time=nowTime;
				if(desc){
					if(second>0){
						second--;
					}else if(minute>0){
						minute--;
						second=59;
					}else{
						// Borrowing steps, e.g. 1:00:00 counting down becomes 0:59:59.
						hour--;
						minute=59;
						second=59;
					}
					int exSum=extreSecond+extreMinute*60+extreHour*3600;
					int sum=second+minute*60+hour*3600;
					// Using <= means overshooting the target still fires; run then turns false, so
					// the listener is called once per run.
					if(sum<=exSum){
						if(timeUpListener!=null) timeUpListener.timeUp();
						run=false;
					}
				}else{
					if(second<59){
						second++;
					}else if(minute<59){
						minute++;
						second=0;
					}else{
						hour++;
						minute=0;
						second=0;
					}
					int exSum=extreSecond+extreMinute*60+extreHour*3600;
					int sum=second+minute*60+hour*3600;
					if(sum>=exSum){
						if(timeUpListener!=null) timeUpListener.timeUp();
						run=false;
					}
				}
			}
		}
	}
	
	public String toString(){
		StringBuffer sb=new StringBuffer();
		// Each field is padded to two digits; hours of 100 or more print in full.
		if(hour<10){
			sb.append("0");
		}
		sb.append(hour);
		sb.append(":");
		if(minute<10){
			sb.append("0");
		}
		sb.append(minute);
		sb.append(":");
		if(second<10){
			sb.append("0");
		}
		sb.append(second);
		return sb.toString();
	}
	
	private void checkTimeType(){
		int exSum=extreSecond+extreMinute*60+extreHour*3600;
		int sum=second+minute*60+hour*3600;
		// Compared in total seconds, e.g. current 0:01:00 and target 0:00:30 gives 60 > 30, so it
		// counts down.
		if(exSum<sum){
			desc=true;
			run=true;
		}else if(exSum>sum){
			desc=false;
			run=true;
		}else if(exSum==sum){
			run=false;
		}
		// Resetting the baseline means the first tick after any setter comes at least 1000 ms
		// later.
		time=System.currentTimeMillis();
	}

}
