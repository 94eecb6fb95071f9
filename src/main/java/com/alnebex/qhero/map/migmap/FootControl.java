/*
 * Drives the character's foot on the tile map: the cloud sprite under it, step-by-step walking
 * along a queued path, and a one-shot effect when the walk ends. Callers queue directions with
 * addMoveDirection and then call startMove with a StopHandler. Each paint call after that moves
 * the foot 6 pixels and records a matching camera shift for updateCameraFollow. Once the queue is
 * empty, the handler's stop effect plays one frame per paint. After it finishes, the handler's
 * moveStop runs and the map's browse lock is released.
 */
package com.alnebex.qhero.map.migmap;

import android.graphics.Canvas;

import com.brinevan.sprite2d.SpriteRender;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.map.Constants;
import com.alnebex.qhero.map.mapevents.StopHandler;

import java.util.ArrayList;

/**
 * 脚下特效控制
 */
public class FootControl implements Constants
{
	// 脚所在的格子位置
	private int footI, footJ;
	// 格子宽度高度
	private int tileWidth, tileHeight;
	// 移动过程中脚相对格子的像素偏移
	private int footOffsetX, footOffsetY;

	// 移动结束时的回调
	private StopHandler stopHandler;

	/**
	 * The stop effect now playing, or null; while set, paint advances it and inFootAction reports
	 * true.
	 */
	private SpriteRender curEffect;
	// 脚下云朵
	private SpriteRender footSpt;
	// 人物当前方向
	private int dir;

	// 行走的集合队列（距离可能不止1，记录下到了每个tile点的方向）
	private ArrayList<Integer> moveList;

	private MigMapPlus migMap;
	// 跑动的时候相机的偏移
	private int cameraOffsetX, cameraOffsetY;

	// 触摸特效
	private SpriteRender touchEffect;
	// 传送脚下特效
	private SpriteRender transportEffect;
	// 药水瓶
	private SpriteRender medicineEffect;
	// 祝福宝宝
	private SpriteRender godBlessEffect;
	// 精英怪
	private SpriteRender advancedEffect;
	// BOSS
	private SpriteRender bossEffect;

	// 是否在移动过程中
	private boolean run;
	
	// 上一次换帧的时间
	private long lastTime;

	/**
	 * Sprites are loaded before setDirection, because setDirection sets the cloud sprite's action
	 * and would fail on a null sprite.
	 */
	public FootControl(MigMapPlus migMap, int footI, int footJ, int tileWidth, int tileHeight)
	{
		this.footI = footI;
		this.footJ = footJ;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		this.migMap = migMap;

		footSpt = MyLogic.getInstance().loadSprite("map/anis/yunduo.bin", "map/anis/");
		touchEffect = MyLogic.getInstance().loadSprite("map/anis/Touch.bin", "map/anis/");
		transportEffect = MyLogic.getInstance().loadSprite("map/anis/Transfer.bin", "map/anis/");
		medicineEffect = MyLogic.getInstance().loadSprite("map/anis/Medicine.bin", "map/anis/");
		godBlessEffect = MyLogic.getInstance().loadSprite("map/anis/GodBless.bin", "map/anis/");
		advancedEffect = MyLogic.getInstance().loadSprite("map/anis/F_Elite Monsters.bin", "map/anis/");
		bossEffect = MyLogic.getInstance().loadSprite("map/anis/F_Boss.bin", "map/anis/");

		run = false;
		setDirection(1, false);
		moveList = new ArrayList<Integer>();
	}

	/**
	 * 设置主角的位置和朝向
	 * 
	 * @param i
	 * @param j
	 * @param dir
	 */
	public void setLocation(int i, int j, int dir)
	{
		// Drops any queued steps; the pixel offsets and the run flag are left unchanged.
		moveList.clear();
		footI = i;
		footJ = j;
		setDirection(dir, false);
	}

	/**
	 * 设置脚的方向
	 * 
	 * @param dir
	 * @param isRun
	 *            是否在移动过程中
	 */
	public void setDirection(int dir, boolean isRun)
	{
		this.dir = dir;
		run = isRun;
		// Running uses actions 4 to 7 (dir + 4), and standing uses actions 0 to 3 reset to frame
		// 0.
		if (run)
		{
			footSpt.setAction(dir + 4);
		}
		else
		{
			footSpt.setAction(dir);
			footSpt.setFrame(0);
		}
	}

	public int getDirection()
	{
		return dir;
	}


	public boolean inFootAction()
	{
		return (run || (curEffect != null));
	}

	/**
	 * 绘制脚下云朵或其他动画
	 * 
	 * @param c
	 * @param cameraI
	 * @param cameraJ
	 * @param startX
	 * @param startY
	 */
	public void paint(Canvas c, int cameraI, int cameraJ, int startX, int startY)
	{
		// Tile offset from the camera, plus one tile, in pixels, e.g. footI 5, cameraI 3,
		// tileWidth 40, startX 0 gives 120 plus the walk offset.
		int footX = (footI - cameraI + 1) * tileWidth + startX + footOffsetX;
		int footY = (footJ - cameraJ + 1) * tileHeight + startY + footOffsetY;

		footSpt.paint(c, footX, footY);
		
		long time = System.currentTimeMillis();
		// The cloud frame is paced by wall-clock time (at most one frame per 50 ms), but walking
		// and stop effects advance once per paint.
		if (time - lastTime > 50)
		{
			footSpt.nextFrame();
			lastTime = time;
		}
		
		// Walking speed therefore depends on how often paint is called.
		if (run)
		{
			runControl();
		}
		if (curEffect != null)
		{
			int offsetX = 0;
			int offsetY = 0;
			// boss和精英怪都在下一个tile的中心播放
			if (stopHandler.getStopEffect() == TILE_EFFECT_ADVANCED || stopHandler.getStopEffect() == TILE_EFFECT_BOSS)
			{
				// Shifts the effect one tile in the direction the map reports as next, by
				// multiplying the unit step by the tile size.
				offsetX = DIR_MOVE_X[migMap.getCurDirNextDir()] * tileWidth;
				offsetY = DIR_MOVE_Y[migMap.getCurDirNextDir()] * tileHeight;
			}
			curEffect.paint(c, footX + offsetX, footY + offsetY);
			// On the last frame the effect is dropped and the stop event fires; otherwise it steps
			// one frame.
			if (curEffect.getCurFrameIndex() == curEffect.getCurActionLength() - 1)
			{
				curEffect = null;
				callStopEvent();
			}
			else
			{
				curEffect.nextFrame();
			}
		}
	}

	/**
	 * Ends a move by notifying the handler once, then clearing it so a later stop cannot repeat
	 * the call. The map browse lock is released even when there is no handler.
	 */
	private void callStopEvent()
	{
		if (stopHandler != null)
		{
			stopHandler.moveStop();
			stopHandler = null;
		}
		migMap.lockMapBrowse = false;
	}

	/**
	 * Each step moves the foot 6 pixels and sets an opposite camera shift, so updateCameraFollow
	 * keeps the view with the foot. A step spans two tiles: with tileHeight 32, the offset reaches
	 * 66 after 11 calls. That passes 64, so the tile index moves by 2, the offset resets to 0 and
	 * the next queued direction is taken.
	 */
	private void runControl()
	{
		if (dir == 0)
		{
			footOffsetY -= 6;
			cameraOffsetX = 0;
			cameraOffsetY = 6;
			if (footOffsetY <= -tileHeight * 2)
			{
				footJ -= 2;
				footOffsetY = 0;
				checkNextMove();
			}
		}
		else if (dir == 1)
		{
			footOffsetY += 6;
			cameraOffsetX = 0;
			cameraOffsetY = -6;
			if (footOffsetY >= tileHeight * 2)
			{
				footJ += 2;
				footOffsetY = 0;
				checkNextMove();
			}
		}
		else if (dir == 2)
		{
			footOffsetX -= 6;
			cameraOffsetX = 6;
			cameraOffsetY = 0;
			if (footOffsetX <= -tileWidth * 2)
			{
				footI -= 2;
				footOffsetX = 0;
				checkNextMove();
			}
		}
		else if (dir == 3)
		{
			footOffsetX += 6;
			cameraOffsetX = -6;
			cameraOffsetY = 0;
			if (footOffsetX >= tileWidth * 2)
			{
				footI += 2;
				footOffsetX = 0;
				checkNextMove();
			}
		}
	}

	/**
	 * 让相机跟随人物移动，并清空本次偏移
	 */
	public void updateCameraFollow()
	{
		migMap.moveCamera(cameraOffsetX, cameraOffsetY);
		cameraOffsetX = 0;
		cameraOffsetY = 0;
	}

	/**
	 * Takes the next direction from the front of the queue, or stops when the queue is empty. On a
	 * stop, the stop effect plays only if a handler is set; with no handler, the move ends at
	 * once.
	 */
	private void checkNextMove()
	{
		if (moveList.isEmpty())
		{
			setDirection(dir, false);
			if (stopHandler != null)
			{
				startStopEffect(stopHandler.getStopEffect());
			}
			else
			{
				callStopEvent();
			}
		}
		else
		{
			// Removed after reading so each queued direction is used exactly once, in the order
			// added.
			setDirection(moveList.get(0), true);
			moveList.remove(0);
		}
	}

	/**
	 * style==1：播放触摸特效
	 * style==2：播放传送特效（动作0）
	 * style==3：播放传送特效（动作1）
	 * style==4：到达药水瓶，播放药水瓶动画
	 * style==5：到达祝福宝宝，播放祝福宝宝动画
	 * style==6：到下一点为精英怪
	 * style==7：到下一点为boss
	 * 其他：不播放特效，直接结束移动
	 */
	private void startStopEffect(int effectId)
	{
		// Each effect is rewound to frame 0 so it plays from the start every time. The transfer
		// cases share one sprite and differ only in action.
		switch (effectId)
		{
		// 播放移动结束特效
		case TILE_EFFECT_TOUCH:
			touchEffect.setAction(0);
			touchEffect.setFrame(0);
			curEffect = touchEffect;
			break;
		case TILE_EFFECT_TRANSFER_GO:
			transportEffect.setAction(0);
			transportEffect.setFrame(0);
			curEffect = transportEffect;
			break;
		case TILE_EFFECT_TRANSFER_ARRIVE:
			transportEffect.setAction(1);
			transportEffect.setFrame(0);
			curEffect = transportEffect;
			break;
		case TILE_EFFECT_MEDECINE:
			medicineEffect.setAction(0);
			medicineEffect.setFrame(0);
			curEffect = medicineEffect;
			break;
		case TILE_EFFECT_GODBLESS:
			godBlessEffect.setAction(0);
			godBlessEffect.setFrame(0);
			curEffect = godBlessEffect;
			break;
		case TILE_EFFECT_ADVANCED:
			advancedEffect.setAction(0);
			advancedEffect.setFrame(0);
			curEffect = advancedEffect;
			break;
		case TILE_EFFECT_BOSS:
			bossEffect.setAction(0);
			bossEffect.setFrame(0);
			curEffect = bossEffect;
			break;
		// Unknown ids play nothing and end the move in the same call.
		default:
			curEffect = null;
			callStopEvent();
			break;
		}
	}
	
	public void clearMoveList()
	{
		moveList.clear();
	}

	/**
	 * 添加移动方向
	 * 
	 * @param dir
	 */
	public void addMoveDirection(int dir)
	{
		moveList.add(dir);
	}

	/**
	 * 开始行走
	 * @param stopHandler 
	 */
	public void startMove(StopHandler stopHandler)
	{
		// Must come after the directions are queued; with an empty queue the foot stops at once
		// and the stop effect starts.
		this.stopHandler = stopHandler;
		checkNextMove();
	}

	public int getFootI()
	{
		return footI;
	}

	public int getFootJ()
	{
		return footJ;
	}
	
	public void clean()
	{
		footSpt.clean();
		touchEffect.clean();
		transportEffect.clean();
		medicineEffect.clean();
		godBlessEffect.clean();
		advancedEffect.clean();
		bossEffect.clean();
	}

}
