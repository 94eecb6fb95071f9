/*
 * Records where a guide should draw over a widget and which part of it counts as the target. drawX
 * and drawY are screen positions with layout offsets already added. The event offset and w, h mark
 * a sub-area inside the widget, and the offset is nonzero only for a list or table item.
 */
package com.alnebex.qhero.guide;

import com.brinevan.widget.Widget;

/**
 * 新手指引时使用的控件目标，包含绘制坐标与事件区域
 */
public class WidgetTarget{

	// 控件对象
  private Widget widget;

  // 绘制坐标
  private int drawX;
  private int drawY;

  // 事件坐标偏移量
  private int widgetEventX;
  private int widgetEventY;

  // 宽高
  private int w;
  private int h;

  public WidgetTarget(Widget widget, int drawX, int drawY, int widgetEventX, int widgetEventY, int w, int h) {
    super();

    this.widget = widget;
    this.drawX = drawX;
    this.drawY = drawY;

    this.widgetEventX = widgetEventX;
    this.widgetEventY = widgetEventY;

    this.w = w;
    this.h = h;
  }

  public Widget getWidget() {
    return widget;
  }

  public int getDrawX() {
    return drawX;
  }

  public int getDrawY() {
    return drawY;
  }

  public int getW() {
    return w;
  }

  public int getH() {
    return h;
  }

  public int getWidgetEventX() {
    return widgetEventX;
  }

  public int getWidgetEventY() {
    return widgetEventY;
  }
}
