/*
 * Shows a set of tip boxes over the whole screen and ends the guide on the first touch release.
 * The guide loader adds boxes with addTipBox before registering the component. paint then draws
 * them in insertion order, and clean releases them.
 */
package com.alnebex.qhero.guide;

import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.base.TouchAction;
import com.alnebex.qhero.MyLogic;

import java.util.ArrayList;

public class OnlyTipGuide extends GuideExcutor {

  private ArrayList<TipBox> tipList;

  public OnlyTipGuide(int guideId, int completeIds[]) {
    super(guideId, completeIds, 0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance()
        .getScreenHeight());
    tipList = new ArrayList<TipBox>();
  }

  public void addTipBox(String text, int x, int y) {
    tipList.add(new TipBox(text, x, y));
  }

  public boolean onKeyEvent(KeyAction keyAction) {
    return false;
  }

  /**
   * A touch-up anywhere ends the guide and marks it done through the inherited endGuideAndSetDone,
   * while other touch phases are not consumed.
   */
  public boolean onTouchEvent(TouchAction touchAction) {
    if (touchAction.isTouchUp()) {
      endGuideAndSetDone();

      return true;
    }
    else {
      return false;
    }
  }

  public void outOfAreaTouchEvent() {
  }

  public void paint(Canvas g) {

    for (TipBox tip : tipList) {
      tip.draw(g);
    }
  }

  public void update() {
  }

  private void clearTipList() {
    for (TipBox tip : tipList) {
      tip.clean();
    }
    tipList.clear();
  }

  public void clean() {
    clearTipList();
    tipList = null;
  }
}
