/*
 * Fetches bulletin text over HTTP when constructed and shows it in a scrollable full-screen panel
 * once it arrives. The constructor hides the menu, wires both exit pictures to remove it, measures
 * the line height from a fixed-size Paint, takes the logic lock and sends the request with this
 * object as handler. response either builds a label sized to the wrapped text, links the drag
 * panel and scroll bar both ways and shows the menu, or removes the menu; both paths release the
 * lock.
 */
package com.alnebex.qhero.menu.system;

import java.util.List;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.net.http.Http;
import com.brinevan.net.http.HttpHandler;
import com.brinevan.net.http.Request;
import com.brinevan.util.StringUtil;
import com.brinevan.widget.GDragPanel;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GLayout;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GScrollBar;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.OnScrollListener;
import com.brinevan.widget.widgetbean.GLableBean;
import com.alnebex.qhero.HttpParser;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;

/**
 * 公告
 */
public class Notification extends MenuBase implements HttpHandler {
	/**
	 * The request address comes from a system property, falling back to a built-in default.
	 */
	private static final String URL = System.getProperty("qhero.bulletin.url", "http://bulletin.example/bulletin.txt");
	private GDragPanel panel;
	private GScrollBar scroll;
	private Paint paint;
	/**
	 * Pixel height of one text line, used to size the label from the wrapped line count.
	 */
	private int textPxHeight;

	public Notification() {
		super(0, 0, MyLogic.getInstance().getScreenWidth(),
				MyLogic.getInstance().getScreenHeight(), "notification.xml",
				true);
		setVisable(false);
		panel = (GDragPanel) getSubWidgetById("panel_1");
		scroll = (GScrollBar) getSubWidgetById("scroll_1");
		GOnClickListener exitListener = new GOnClickListener() {

			@Override
			public void onClick() {
				MyLogic.getInstance().removeComponent(Notification.this);
			}
		};
		((GPicture) getSubWidgetById("picbutton"))
				.setOnClickListener(exitListener);
		((GPicture) getSubWidgetById("picexit"))
				.setOnClickListener(exitListener);
		paint = new Paint();
		paint.setTextSize(14);
		paint.setColor(0x95000000);
		Paint.FontMetrics fm = paint.getFontMetrics();// 获取字体对象的度量值。
		// ascent is negative, so descent minus ascent is the full line height; for example ascent
		// -13.4 and descent 3.5 give ceil(16.9) = 17.
		textPxHeight = (int) Math.ceil(fm.descent - fm.ascent);// 根据字体度量属性计算出文本的行间距。
		// Paired with wipeLock in response; both branches there release it.
		MyLogic.getInstance().increaseLock();
		Http.sendRequest(new Request(0, "", URL, this, new HttpParser()));
	}

	@Override
	public boolean menuKeyEvent(KeyAction keyAction) {
		return false;
	}

	@Override
	public void menuUpdate() {
	}

	@Override
	public void menuClean() {
	}

	@Override
	public void menuPaint(Canvas c) {
	}

	@Override
	public void outOfAreaTouchEvent() {
	}

	@Override
	public void dataResponse(int logicCode, NetPackage pkg) {
	}

	@Override
	public void response(int status, String url, int reqid, String message) {
		// The text passed in the url parameter is what gets wrapped and displayed.
		if (status == 1 && url != null) {// 成功获取到了公告
			int width = panel.getW();
			List<String> lineList = StringUtil.autoNewLine(paint, url, width);
			int height = lineList.size() * textPxHeight;
			// Short text still fills the panel: 4 lines at 17 px give 68, which is raised to the
			// panel height, and the scroll bar is hidden since nothing can scroll.
			if (height < panel.getH()) {
				height = panel.getH();
				scroll.setVisible(false);
			}
			GLableBean lableBean = new GLableBean(0, 0, width, height,
					"label1", 14, url, 0xFFBD8143, 3);
			GLable lable = new GLable(lableBean,
					MyLogic.getInstance().getFileLoader());
			GLayout layout = new GLayout(0, 0, width, height);
			layout.getWidgetList().add(lable);
			panel.setSubLayout(layout);
			// The two listeners keep panel and scroll bar in step, each copying the other's
			// percent.
			panel.setOnVerticalScrollListener(new OnScrollListener() {

				@Override
				public void onScroll(float percent) {
					scroll.setPercent(percent);
				}
			});
			scroll.setOnScrollListener(new OnScrollListener() {

				@Override
				public void onScroll(float percent) {
					panel.setVerticalPercent(percent);
				}

			});
			setVisable(true);
			MyLogic.getInstance().wipeLock();
		} else {
			MyLogic.getInstance().wipeLock();
			MyLogic.getInstance().removeComponent(this);
		}
	}

	@Override
	public void paintBefore(Canvas g) {
		super.paintBefore(g);
		g.drawRect(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic
				.getInstance().getScreenHeight(), paint);
	}

}
