/*
 * Plays the frames of an intro animation with a black fade between them, then replaces itself with
 * FirstBattleGuide. Each frame fades in over 1 s, holds for 3 s and fades out over 1 s. After the
 * last frame, or when the skip sprite is clicked, endPrelude removes this menu and passes the
 * invoking component, guide id and completion ids on. The timing runs inside menuPaint, so it
 * advances only while the menu is painted.
 */
package com.alnebex.qhero.guide;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.Component;
import com.brinevan.base.KeyAction;
import com.brinevan.sound.MusicLoadedHandler;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GSprite;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;

/**
 * 战斗指引之前的序幕动画，播放完毕或点击跳过后进入首场战斗指引.
 */


public class Prelude extends MenuBase {
	
	private GAnimation aniPics;
	 // 处理一些显示效果类.
    private static final int STATE_APEAR = 1;// 出现
    private static final int STATE_SHOW = 2;// 显示
    private static final int STATE_DISAPEAR = 3;// 消失

    private int guideId;
    private int completeIds[];

    // 保持该对象，结束时传给下一步指引.
    private Component invokeComponent;

    private static final int TIME_APEAR = 1000;// 出现的时间
    private static final int TIME_SHOW = 3000;// 显示时间
    private static final int TIME_DISAPEAR = 1000;// 消失时间

    private int showState;
    private long stateStartTime;
    /**
     * Alpha of the black cover over the animation: 255 hides the frame and 0 shows it.
     */
    private int colorA;

    private Paint paint;
    
	public Prelude(Component invokeComponent,int guideId,int completeIds[]){
		super("prelude.xml");
		this.invokeComponent=invokeComponent;
		this.guideId=guideId;
		this.completeIds=completeIds;
		
        int x = (MyLogic.getInstance().getScreenWidth() - getComponentWidth()) / 2;
        int y =  (MyLogic.getInstance().getScreenHeight() - getComponentHeight()) / 2;
        setComponentPosition(x, y);
        paint=new Paint();
        setState(STATE_APEAR);
        
        aniPics=(GAnimation) getSubWidgetById("animation_1");
        GSprite skip=(GSprite) getSubWidgetById("sprite_1");
        skip.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				endPrelude();
			}
		});
		initBGM();
	}
	
	private void initBGM() {
	    // Music starts only if loading succeeds; otherwise the prelude runs without it.
	    MyLogic.getInstance().loadMusic("sound/BGM/smallmap.ogg", new MusicLoadedHandler() {
	      @Override
	      public void audioLoaded(boolean success) {
	        if (success) {
              MyLogic.getInstance().startMusic(false);
	        }
	      }
	    });
	}
	
	/**
	 * Both the skip button and the end of the last frame lead here, so both reach the same next
	 * guide.
	 */
	private void endPrelude(){
		 MyLogic.getInstance().removeComponent(this);
		 //指引下一步操作
		 MyLogic.getInstance().addComponent(new FirstBattleGuide(invokeComponent,guideId,completeIds));
	}

	@Override
	public void dataResponse(int result, NetPackage netPackage) {

	}

	@Override
	public boolean menuKeyEvent(KeyAction keyAction) {
		return false;
	}

	@Override
	public void menuClean() {

	}

	@Override
	public void menuPaint(Canvas c) {
	    // The cover is drawn with the alpha worked out on the previous paint, and the switch below
	    // computes the alpha for the next one.
	    paint.setARGB(colorA, 0, 0, 0);
	    c.drawRect(aniPics.getX(), aniPics.getY(), aniPics.getX()+aniPics.getW(), aniPics.getY()+aniPics.getH(), paint);
	    long curTime=System.currentTimeMillis();
	    switch (showState) {
	      case STATE_APEAR:
	        // Fades from 255 to 0 over TIME_APEAR: 500 ms in gives 255 - 127 = 128, and once the
	        // value reaches 0 or less the frame is held.
	        colorA = (255 - (int) ((curTime - stateStartTime) * 255 / TIME_APEAR));
	        if (colorA <= 0) {
	          setState(STATE_SHOW);
	        }
	        break;
	      case STATE_SHOW:
	        if ((curTime - stateStartTime) >= TIME_SHOW) {
	          setState(STATE_DISAPEAR);
	        }
	        break;
	      case STATE_DISAPEAR:
	        colorA = ((int) ((curTime - stateStartTime) * 255 / TIME_DISAPEAR));
	        if (colorA >= 255) {
	        		        	
	        	// With 4 frames, indices 0 to 2 step forward and fade in again, while index 3 ends
	        	// the prelude.
	        	if(aniPics.getIndex()<aniPics.getAnimationCounts()-1){
	        		setState(STATE_APEAR);
	        		aniPics.setIndex(aniPics.getIndex()+1);
	        	}else{
	        		endPrelude();
	        	}
	        }
	        break;
	    }
	}

	@Override
	public void menuUpdate() {

	}

	@Override
	public void outOfAreaTouchEvent() {
		
	}
	
	/**
	 * Restarts the state clock and sets the starting alpha, so each state measures its elapsed
	 * time from this call.
	 */
	private void setState(int state) {
	    showState = state;

	    stateStartTime = System.currentTimeMillis();
	    switch (showState){
	      case STATE_APEAR:
	        colorA= 255;
	        break;
	      case STATE_SHOW:
	        colorA= 0;
	        break;
	      case STATE_DISAPEAR:
	        colorA= 0;
	        break;
	    }


	}
	
	

}
