/*
 * Draws an hh:mm:ss timer that counts from a current time toward a target time, up or down,
 * advancing by one second per paint once a second of wall time has passed. The constructor and
 * every time setter run checkTimeType, which picks the direction by comparing the two times as
 * totals in seconds and restarts the one-second clock. paintEnable draws the text and then calls
 * updateTime while the timer runs. Each time change is written back to the GTimeLableBean, so the
 * bean holds the live values. When the count reaches the target, the time-up listener fires and
 * running stops.
 */
package com.brinevan.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.io.FileLoader;
import com.brinevan.util.StringUtil;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GTimeUpListener;
import com.brinevan.widget.widgetbean.GTimeLableBean;

public class GTimerLable extends Widget {
	/**
	 * These values select where paintEnable places the text across the widget width; any other
	 * align value draws no text at all.
	 */
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_RIGHT = 1;
	public static final int ALIGN_CENTER = 2;
	private GOnClickListener onClickListener;
	private GTimeUpListener timeUpListener;
	/**
	 * hour, minute and second are the displayed time, and the extre fields are the target; the two
	 * are compared as totals in seconds.
	 */
	private int hour = 0;
	private int minute = 0;
	private int second = 0;
	private int extreHour = 0;
	private int extreMinute = 0;
	private int extreSecond = 0;
	/**
	 * desc is true when counting down. It is set only when the two totals differ, so equal totals
	 * keep the previous direction.
	 */
	private boolean desc;
	private int align;
	private Paint paint = new Paint();
	private int textColor;
	private int textSize;
	/**
	 * Wall-clock milliseconds of the last tick or of the last checkTimeType call; updateTime waits
	 * until 1000 ms have passed since this value.
	 */
	private long time;
	/**
	 * While false, paintEnable skips updateTime, so the time stays frozen; checkTimeType sets it
	 * and reaching the target clears it.
	 */
	private boolean run = false;

	public GTimerLable(GTimeLableBean widgetBean,
			FileLoader fileLoader) {
		super(widgetBean, fileLoader);
		textColor = widgetBean.getTextColor();
		paint.setColor(textColor);
		textSize = widgetBean.getTextSize();
		paint.setTextSize(textSize);
		align = widgetBean.getAlign();
		hour = widgetBean.getHour();
		minute = widgetBean.getMinute();
		second = widgetBean.getSecond();
		extreHour = widgetBean.getExtreHour();
		extreMinute = widgetBean.getExtreMinute();
		extreSecond = widgetBean.getExtreSecond();
		// checkTimeType must run after all six time fields are loaded, since it compares the
		// current total against the target total.
		checkTimeType();
	}

	/**
	 * 设置定时器当前时间
	 * 
	 * @param hour
	 * @param minute
	 * @param second
	 */
	public void setCurTime(int hour, int minute, int second) {
		this.hour = hour;
		this.minute = minute;
		this.second = second;
		// Re-running the check also restarts the one-second clock, so the next tick comes a full
		// second after the change.
		checkTimeType();
		updateCurTimeToBean();
	}

	/**
	 * 设置定时器当前时间
	 * 
	 * @param time 格式hh:mm:ss
	 */
	public void setCurTime(String time) {
		// Expects three colon-separated parts. Fewer parts throw ArrayIndexOutOfBoundsException,
		// and Integer.parseInt throws NumberFormatException on a non-numeric part; fields parsed
		// before the failing part keep their new values.
		String[] para = StringUtil.split(time, ":");
		this.hour = Integer.parseInt(para[0]);
		this.minute = Integer.parseInt(para[1]);
		this.second = Integer.parseInt(para[2]);
		checkTimeType();
		updateCurTimeToBean();
	}

	private void updateCurTimeToBean() {
		// The cast always holds, because the constructor only accepts a GTimeLableBean.
		GTimeLableBean bean = (GTimeLableBean) getWidgetBean();
		bean.setHour(hour);
		bean.setMinute(minute);
		bean.setSecond(second);
	}

	/**
	 * 设置定时器目标时间
	 * 
	 * @param extreHour
	 * @param extreMinute
	 * @param extreSecond
	 */
	public void setExtreTime(int extreHour, int extreMinute, int extreSecond) {
		this.extreHour = extreHour;
		this.extreMinute = extreMinute;
		this.extreSecond = extreSecond;
		checkTimeType();
		updateExtreTimeToBean();
	}

	/**
	 * 设置定时器目标时间
	 * 
	 * @param time 格式hh:mm:ss
	 */
	public void setExtreTime(String time) {
		String[] para = StringUtil.split(time, ":");
		this.extreHour = Integer.parseInt(para[0]);
		this.extreMinute = Integer.parseInt(para[1]);
		this.extreSecond = Integer.parseInt(para[2]);
		checkTimeType();
		updateExtreTimeToBean();
	}

	private void updateExtreTimeToBean() {
		GTimeLableBean bean = (GTimeLableBean) getWidgetBean();
		bean.setExtreHour(extreHour);
		bean.setExtreMinute(extreMinute);
		bean.setExtreSecond(extreSecond);
	}

	private void checkTimeType() {
		// 检查定时方向
		int exSum = extreSecond + extreMinute * 60 + extreHour * 60 * 60;
		int sum = second + minute * 60 + hour * 60 * 60;
		if (exSum < sum) {// 倒计时
			desc = true;
			run = true;
		} else if (exSum > sum) {// 正计时
			desc = false;
			run = true;
		} else if (exSum == sum) {
			run = false;
		}
		time = System.currentTimeMillis();
	}

	private void updateTime() {
		long nowTime = System.currentTimeMillis();
		// Each call advances the time by at most one second. If paint runs less than once a
		// second, the display falls behind wall time and does not catch up.
		if (nowTime - time >= 1000) {
			time = nowTime;
			if (desc) {
				// 倒计时
				if (second > 0) {
					second--;
				} else if (minute > 0) {
					minute--;
					second = 59;
				} else {
					hour--;
					minute = 59;
					second = 59;
				}
				// Completion is checked on every step. The time-up listener is only called when
				// one is set.
				// 检验是否到时间
				int exSum = extreSecond + extreMinute * 60 + extreHour * 60
						* 60;
				int sum = second + minute * 60 + hour * 60 * 60;
				// The count stops once its total reaches or passes the target. Clearing run means
				// the listener fires on this tick only, until a setter restarts the timer.
				if (sum <= exSum) {
					if (timeUpListener != null) {
						timeUpListener.timeUp();
					}
					run = false;
				}
			} else {
				// 正计时
				if (second < 59) {
					second++;
				} else if (minute < 59) {
					minute++;
					second = 0;
				} else {
					hour++;
					minute = 0;
					second = 0;
				}
				// 检验是否到时间
				int exSum = extreSecond + extreMinute * 60 + extreHour * 60
						* 60;
				int sum = second + minute * 60 + hour * 60 * 60;
				if (sum >= exSum) {
					if (timeUpListener != null) {
						timeUpListener.timeUp();
					}
					run = false;
				}
			}
			// The bean is updated on every tick, so it mirrors the displayed time.
			updateCurTimeToBean();
		}
	}

	@Override
	public void paintEnable(Canvas c, int startDrawX, int startDrawY) {
		// The clip confines the text to the widget box, offset by the parent's draw origin;
		// restore removes the clip for later drawing.
		c.save();
		c.clipRect(getX() + startDrawX, getY() + startDrawY, getX()
				+ startDrawX + getW(), getY() + startDrawY + getH());
		StringBuffer sb = new StringBuffer();
		// Each field below 10 gets a leading zero, so 1:5:9 becomes "01:05:09".
		if (hour < 10) {
			sb.append("0");
		}
		sb.append(hour);
		sb.append(":");
		if (minute < 10) {
			sb.append("0");
		}
		sb.append(minute);
		sb.append(":");
		if (second < 10) {
			sb.append("0");
		}
		sb.append(second);
		String text = sb.toString();
		float textWidth = paint.measureText(text);
		if (align == ALIGN_LEFT) {
			// The baseline sits textSize pixels below the top edge, so the glyphs hang inside the
			// box.
			c.drawText(text, getX() + startDrawX, getY() + startDrawY
					+ textSize, paint);
		} else if (align == ALIGN_RIGHT) {
			c.drawText(text, getX() + startDrawX + getW() - textWidth, getY()
					+ startDrawY + textSize, paint);
		} else if (align == ALIGN_CENTER) {
			// Example: with w=200 and a text width of 80, the text starts 60 px right of the left
			// edge.
			c.drawText(text, getX() + startDrawX + (getW() - textWidth) / 2,
					getY() + startDrawY + textSize, paint);
		}
		c.restore();
		// The tick happens after drawing, so a new value appears on the next paint.
		if (run) {
			updateTime();
		}
	}

	@Override
	public void paintUnable(Canvas c, int startDrawX, int startDrawY) {
	}

	@Override
	public void subClean() {
		// clean calls this last, after the base class has released its bitmaps and bean.
		paint = null;
		onClickListener = null;
	}

	public int getTextColor() {
		return textColor;
	}

	/**
	 * 设置文字颜色
	 * 
	 * @param textColor
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
		paint.setColor(textColor);
		((GTimeLableBean) getWidgetBean()).setTextColor(textColor);
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		paint.setTextSize(textSize);
		((GTimeLableBean) getWidgetBean()).setTextSize(textSize);
	}

	public int getAlign() {
		return align;
	}

	public void setAlign(int align) {
		this.align = align;
		((GTimeLableBean) getWidgetBean()).setAlign(align);
	}

	@Override
	public boolean needPaintOnLayoutTop() {
		return false;
	}

	@Override
	public void paintOnLayoutTop(Canvas c, int startDrawX, int startDrawY) {
	}

	@Override
	public void onTouchDown(float relativeX, float relativeY) {
	}

	@Override
	public void onTouchMove(float relativeX, float relativeY) {
	}

	@Override
	public void onTouchUp(float relativeX, float relativeY, boolean inWidgetArea) {
		// The click fires only when the touch is released inside the widget area and a listener is
		// set.
		if (onClickListener != null && inWidgetArea) {
			onClickListener.onClick();
		}
	}

	@Override
	public void loseFocus() {
	}

	public void setOnClickListener(GOnClickListener onClickListener) {
		this.onClickListener = onClickListener;
		if (onClickListener != null) {
			// Setting a listener turns touch response on; passing null leaves the flag unchanged.
			setResponseTouchEvents(true);
		}
	}

	public void setOnTimeUpListener(GTimeUpListener setTimeUpListener) {
		// The listener is called from updateTime, during painting, when the count reaches the
		// target.
		this.timeUpListener = setTimeUpListener;
	}

	@Override
	protected Widget clone() throws CloneNotSupportedException {
		// The copy is built from the same bean and loader, so both widgets write into one shared
		// bean; it starts from the bean's time values, which updateTime keeps current.
		return new GTimerLable((GTimeLableBean) getWidgetBean(), getFileLoader());
	}

	@Override
	public void onFocus(float relativeX, float relativeY) {
	}

}
