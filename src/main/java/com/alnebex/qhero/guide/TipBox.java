/*
 * Draws one tip as a white rounded box with black text wrapped to fit it. The text is wrapped once
 * in the constructor and draw only lays it out. clean releases the lines, after which draw must
 * not be called.
 */
package com.alnebex.qhero.guide;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.brinevan.util.StringUtil;

import java.util.Vector;

/**
 * 该对象封装引导时需要的提示框，没有处理输入事件
 */
public class TipBox {
  private static final int FONT_SIZE = 16;
  private static final int TEXT_LINE_BREAK = 15;// 行间距
  private int tipX;
  private int tipY;
  private Vector<String> strs;
  /**
   * These two paints are shared by every TipBox, so changing them affects all tips.
   */
  private static Paint textPaint = new Paint();
  private static Paint rectPaint = new Paint();
  static {
    textPaint.setColor(Color.BLACK);
    textPaint.setTextSize(FONT_SIZE);

    rectPaint.setStyle(Paint.Style.FILL);
    rectPaint.setColor(Color.WHITE);
  }

  public TipBox(String text, int tipX, int tipY) {
    this.tipX = tipX;
    this.tipY = tipY;
    // 这里把行宽写死了，没有根据不同的提示位置决定文字框的大小.
    strs = StringUtil.autoNewLine(textPaint, text, 240);
  }

  public void draw(Canvas c) {
    int recW = 260;
    // The 240-pixel wrap width leaves a 10-pixel margin inside the 260-wide box, and three lines
    // give a height of 3 * 16 + 20 = 68.
    int recH = (strs.size() * FONT_SIZE) + 20;
    RectF recf = new RectF(tipX, tipY, tipX + recW, tipY + recH);
    c.drawRoundRect(recf, 20.0f, 15.0f, rectPaint);

    // A single line is centered horizontally, while several lines are left-aligned at a 10-pixel
    // inset, one FONT_SIZE apart.
    if (strs.size() == 1) {
      String s = strs.get(0);
      float f = tipX;
      c.drawText(s, (recW - textPaint.measureText(strs.get(0))) / 2.0f + f, tipY
          + 10 + FONT_SIZE, textPaint);
    }
    else {
      for (int i = 0; i < strs.size(); i++) {
        c.drawText(strs.get(i), tipX + 10, tipY + FONT_SIZE + 10 + i
            * FONT_SIZE, textPaint);
      }
    }
  }

  public void clean(){
      strs.clear();
      strs=null;
  }
}
