/*
 * Draws two loading screens. The local screen cycles four spinner images centred on the canvas.
 * The global screen draws a centred background and a random tip near the bottom, and the tip
 * changes at most every four seconds. The constructor loads the images and clean recycles them, so
 * neither paint method may run after clean.
 */
package com.alnebex.qhero;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class LoadingStateControl {

	/**
	 * Milliseconds a tip stays on screen before randTip may choose another.
	 */
	private static final int TIP_UPDATE_TIME = 4000;
	private static final String[] TIPS = {
		"小提示:锁妖塔是短时间内获得大量经验值的最快途径！",
		"小提示:竞技场是银币的主要来源，每日还可获得元宝。",
		"小提示:解锁的宠物会被收进妖录，可以到炼妖池招募。",
		"小提示:利用人物-宠物界面下的进化按钮，吞噬升级宠物。",
		"小提示:血厚防高的敌人惧怕毒素、灼烧和诅咒",
		"小提示:高速的敌人害怕反击类的技能。",
		"小提示:宠物分为三种类型，防御型、速度型和进攻型。"
	};
	
	private int screenWidth;
	private int screenHeight;
	private Bitmap[] loadImgs;
	private Bitmap logoBack;
	private int frame;
	private int randTipId;
	private long lastTipTime;
	private Random random;
	private Paint paint;
	
	public LoadingStateControl(int screenWidth, int screenHeight) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		random = new Random();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(16f);
		paint.setColor(0xffeeee11);
		
		loadImgs = new Bitmap[4];
		for(int i = 0; i < 4; i++) {
			loadImgs[i] = MyLogic.getInstance().loadImage("system/loading2_0" + i + ".png");
		}
		logoBack = MyLogic.getInstance().loadImage("system/loading_back.png");
	}
	
	/**
	 * Moves one image per call, so the animation speed follows how often this is called. Frame
	 * wraps from 3 back to 0, and the first call shows image 1 because frame starts at 0.
	 */
	public void paintLocalLoading(Canvas c) {
		frame++;
		frame = frame >= loadImgs.length ? 0 : frame;
		c.drawBitmap(loadImgs[frame], (screenWidth - loadImgs[frame].getWidth()) / 2, (screenHeight - loadImgs[frame].getHeight()) / 2, null);
	}
	
	public void paintGlobalLoading(Canvas c) {
		randTip();
		// The anti-alias filter applies only to the background bitmap and is cleared before the
		// text is drawn.
		c.setDrawFilter(MyLogic.getInstance().getAntiFilter());
		c.drawBitmap(logoBack, screenWidth / 2 - logoBack.getWidth() / 2, screenHeight / 2 - logoBack.getHeight() / 2, null);
		c.setDrawFilter(null);
		// Centres the tip by its measured width and puts its baseline 20 pixels above the bottom
		// edge.
		c.drawText(TIPS[randTipId], screenWidth / 2 - paint.measureText(TIPS[randTipId]) / 2, screenHeight - 20, paint);
	}
	
	private void randTip() {
		// lastTipTime starts at 0, so the first call always picks a tip.
		long time = System.currentTimeMillis();
		if (time - lastTipTime >= TIP_UPDATE_TIME) {
			// Math.abs turns a negative remainder into a valid index in 0..6; for example, -9 % 7
			// = -2 gives 2. The same tip can be picked twice in a row.
			randTipId = Math.abs(random.nextInt() % TIPS.length);
			lastTipTime = time;
		}
	}
	
	public void clean() {
		for(int i = 0; i < 4; i++) {
			loadImgs[i].recycle();
		}
		loadImgs = null;
		logoBack.recycle();
		logoBack = null;
	}
	
}
