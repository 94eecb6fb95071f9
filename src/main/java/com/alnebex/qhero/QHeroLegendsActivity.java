/*
 * Runs the game as one full-screen landscape activity. The GameView and the first-run flag are
 * static, so they outlive the activity instance. The first onCreate sets up the window, payment
 * and the logical screen size, then builds the view. Later onCreate calls only reattach that same
 * view. onPause and onResume forward to the view, and clean resets the statics so the next
 * onCreate rebuilds everything.
 */
package com.alnebex.qhero;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.brinevan.base.GameView;
import com.brinevan.base.Logic;
import com.alnebex.qhero.pay.Payment;

public class QHeroLegendsActivity extends Activity {
	/*
	************************************************************************
	* 属性定义部分
	************************************************************************
	*/
	public static QHeroLegendsActivity instance;
	/**
	 * Only clean sets this back to true, which makes the next onCreate redo the full setup.
	 */
	private static boolean firstCreate = true;
	private static GameView gameView;
	/*
	************************************************************************
	* 事件处理部分
	************************************************************************
	*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		if(firstCreate){
    		//去掉标题栏，全屏，横屏
            requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		    setVolumeControlStream(AudioManager.STREAM_MUSIC);

		    // 初始化支付接口
		    Payment.initPayInterface(this);
		    
			//得到分辨率
			DisplayMetrics dm = getResources().getDisplayMetrics(); 
			// When the metrics come in portrait, the values are swapped so that w is always the
			// long side.
			int w = dm.widthPixels; 
			int h = dm.heightPixels;
			
			// 这里要确保宽度大于高度
			if(w < h){
				w = dm.heightPixels; 
				h = dm.widthPixels;
			}
			
	    	Logic myLogic = MyLogic.getInstance();
	    	// 根据屏幕宽高比选择逻辑屏幕尺寸
	    	int proportion = w*100/h;
	    	// The ratio times 100 is truncated, so 800x480 gives 166, 1280x720 gives 177, and
	    	// 960x640 gives 150, which falls through to the default 480x320.
	    	if(proportion == 166){
	    		// 53x32
	    		myLogic.initScreenSize(w, h, 533, 320);
	    	}else if(proportion == 177){
	    		// 32x18
	    		myLogic.initScreenSize(w, h, 569, 320);
	    	}else{
	    		// 默认
	    		myLogic.initScreenSize(w, h, 480, 320);
	    	}

	    	gameView = new GameView(this, myLogic);
	        setContentView(gameView);
	        firstCreate = false;
		}else{
			// An Android view can have only one parent, so the reused view is detached from the
			// old activity's layout before setContentView adds it again.
			if(gameView.getParent() instanceof ViewGroup){
				((ViewGroup) gameView.getParent()).removeView(gameView);
			}
			setContentView(gameView);
		}
	}
	
	@Override
	protected void onPause() {
		if(gameView != null){
			gameView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		if(gameView != null){
			gameView.resume();
		}
		super.onResume();
	}

	public void clean(){
		firstCreate = true;
		gameView = null;
	}

	/**
	 * The view is shut down first, because no code runs after the process is killed.
	 */
	public void quitApp() {
		if(gameView != null) gameView.exitAndClean();
	    android.os.Process.killProcess(android.os.Process.myPid()); 
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
          super.onConfigurationChanged(newConfig);
          if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
          } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
          }
    }
}
