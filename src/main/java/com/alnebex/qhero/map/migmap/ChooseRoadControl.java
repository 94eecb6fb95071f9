/*
 * Shows a popup of up to four direction arrows centred on the character's foot and reports which
 * one the player taps. startToShow sets which arrows are active and must come first. drawArrows
 * then paints the popup and records where it was placed. touchUpEvent uses that placement to turn
 * screen touches into layout coordinates. A click on an active arrow hides the popup and passes
 * the direction index to the StopToSelectDir given to startToShow.
 */
package com.alnebex.qhero.map.migmap;

import android.graphics.Canvas;

import com.brinevan.base.TouchAction;
import com.brinevan.widget.GLayout;
import com.brinevan.widget.GSprite;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.map.Constants;
import com.alnebex.qhero.map.mapevents.StopToSelectDir;

/**
 * 地图选择前进方向控件
 */
public class ChooseRoadControl implements Constants
{
	/**
	 * True from startToShow until an arrow is clicked; drawArrows and touchUpEvent do nothing
	 * while it is false.
	 */
	private boolean show;
	private GLayout chooseRoadLayout;
	private StopToSelectDir selecter;
	/**
	 * Top-left of the popup from the last drawArrows call; touchUpEvent subtracts it, so touches
	 * before any paint are measured against 0,0.
	 */
	private int layoutX, layoutY;

	public ChooseRoadControl()
	{
		chooseRoadLayout = MyLogic.getInstance().parse("mapchooseroad.xml");
	}

	public boolean isShow()
	{
		return show;
	}

	/**
	 * 开始显示选择方向按钮
	 * 
	 * @param dirData
	 *            方向数据，每一位表示对应方向是否可走（第0~3位：上、下、左、右）
	 */
	public void startToShow(byte dirData, StopToSelectDir selecter)
	{
		// Replaces any earlier selecter, so only the latest caller is told of the choice.
		this.selecter = selecter;
		GSprite sptUp = (GSprite) chooseRoadLayout.getWidgetById("sprite_up");
		GSprite sptDown = (GSprite) chooseRoadLayout.getWidgetById("sprite_down");
		GSprite sptLeft = (GSprite) chooseRoadLayout.getWidgetById("sprite_left");
		GSprite sptRight = (GSprite) chooseRoadLayout.getWidgetById("sprite_right");

		// Bits 0 to 3 map to indices 0 to 3, the same values the listeners report. For example,
		// dirData 0b0110 shows only down (1) and left (2). A hidden arrow also loses its listener,
		// so it cannot fire.
		if (!bitIs1(dirData, 0))
		{
			sptUp.setVisible(false);
			sptUp.setOnClickListener(null);
		}
		else
		{
			sptUp.setVisible(true);
			sptUp.setOnClickListener(new chooseDirListener(0));
		}

		if (!bitIs1(dirData, 1))
		{
			sptDown.setVisible(false);
			sptDown.setOnClickListener(null);
		}
		else
		{
			sptDown.setVisible(true);
			sptDown.setOnClickListener(new chooseDirListener(1));
		}

		if (!bitIs1(dirData, 2))
		{
			sptLeft.setVisible(false);
			sptLeft.setOnClickListener(null);
		}
		else
		{
			sptLeft.setVisible(true);
			sptLeft.setOnClickListener(new chooseDirListener(2));
		}

		if (!bitIs1(dirData, 3))
		{
			sptRight.setVisible(false);
			sptRight.setOnClickListener(null);
		}
		else
		{
			sptRight.setVisible(true);
			sptRight.setOnClickListener(new chooseDirListener(3));
		}
		show = true;
	}

	/**
	 * Holds the direction index for one arrow; a new instance is attached on every startToShow.
	 */
	class chooseDirListener implements GOnClickListener
	{
		private int chooseDir;

		public chooseDirListener(int chooseDir)
		{
			this.chooseDir = chooseDir;
		}

		@Override
		public void onClick()
		{
			// Clears the flag before calling back, so the callback may call startToShow again to
			// reopen the popup.
			show = false;
			if (selecter != null)
			{
				selecter.dirChoosed(chooseDir);
			}
		}
	}

	public void drawArrows(Canvas c, int footX, int footY)
	{
		if (show)
		{
			// Centres the layout on the foot point, e.g. footX 200 with layout width 120 gives
			// layoutX 140.
			layoutX = footX - chooseRoadLayout.getLayoutWidth() / 2;
			layoutY = footY - chooseRoadLayout.getLayoutHeight() / 2;
			chooseRoadLayout.paint(c, layoutX, layoutY);
		}
	}

	public void touchUpEvent(float touchX, float touchY)
	{
		if (show)
		{
			// Sends actions 1 and then 2 at the same point so one touch-up reaches the layout as a
			// full click.
			chooseRoadLayout.onTouchEvent(new TouchAction(1, touchX - layoutX, touchY - layoutY));
			chooseRoadLayout.onTouchEvent(new TouchAction(2, touchX - layoutX, touchY - layoutY));
		}
	}

	public void clean()
	{
		chooseRoadLayout.clean();
	}
	
	private boolean bitIs1(byte num, int n)
	{
		byte a = 1;
		// Isolates bit n and shifts it down, e.g. num 5, n 2: (5 & 4) >> 2 = 1, so true; n 1 gives
		// 0, so false.
		return (num & (a << n)) >> n == a;
	}
}
