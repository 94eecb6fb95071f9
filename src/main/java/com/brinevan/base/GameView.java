/*
 * SurfaceView that hosts a Logic and runs it on its own thread. Each frame locks the canvas,
 * paints and updates the logic, then delivers the key and touch actions queued from the UI thread,
 * and sleeps to hold the logic's frame delay. The thread is created at construction and started
 * only once a surface exists; pause joins it and drops it, and resume builds a new one. Text and
 * number input dialogs are built on the handler's thread from requests posted by any thread, and
 * the answers go back through an InputHandler.
 */
package com.brinevan.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import com.brinevan.log.Logger;

import java.util.ArrayList;

public final class GameView extends SurfaceView implements Runnable,SurfaceHolder.Callback
{
	/**
	 * Before each add, a list longer than this loses its oldest entry, so at most five actions
	 * wait: at size 5 one is removed, and the new one brings the size back to 5.
	 */
	private final static int MAX_EVENT = 4;   // keyevent and touchevent max statck size
    private Logic logic;
    private Activity context;



    private Thread gameThread;
    private boolean gameThreadRun;
    
    private boolean hasSurface;

    private SurfaceHolder surfaceHolder;
    private ArrayList<TouchAction> touchEventList;
    private ArrayList<KeyAction> keyEventList;

    /**
     * Zero-length arrays used only as monitors: the UI thread adds actions under them and the game
     * thread drains the lists under them.
     */
    private byte[] touchLock=new byte[0];
    private byte[] keyLock=new byte[0];
   
	private final static int INPUT_TYPE_NUMBER=1;
	private final static int INPUT_TYPE_ANY=2;
    
    class InputAttribute
	{
		public InputAttribute(int inputtype, InputHandler handler,
				String tittle, String defaultStr, int maxLength) 
		{
			super();
			this.inputtype = inputtype;
			this.handler = handler;
			this.tittle = tittle;
			this.defaultStr = defaultStr;
			this.maxLength = maxLength;
		}
		int inputtype;
		InputHandler handler;
		String tittle;
		String defaultStr;
		int maxLength;
	}
    
	/**
	 * Created with no looper argument, so messages run on the thread that constructed the view,
	 * and the dialog is built there rather than on the game thread.
	 */
	private Handler dlgHandler=new Handler()
	{	
		public void handleMessage(Message msg) 
		{
			final InputAttribute ia=(InputAttribute) msg.obj;
			final EditText edit = new EditText(context); 
			edit.setText(ia.defaultStr);
			// Only the two known input types set an input type; any other value leaves the
			// EditText default.
			if (ia.inputtype==INPUT_TYPE_ANY) 
			{
				//所有文字
				edit.setInputType(InputType.TYPE_CLASS_TEXT);
			}
			else if (ia.inputtype==INPUT_TYPE_NUMBER)
			{
				//输入数字
				edit.setInputType(InputType.TYPE_CLASS_NUMBER);
			}
			// Caps the typed text at maxLength characters.
			edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ia.maxLength)});
			final AlertDialog dlg=new AlertDialog.Builder(context).create();
			// Not cancelable, so the dialog ends only through one of its two buttons, and each
			// button reports to the handler when one was given.
			dlg.setCancelable(false);
			dlg.setTitle(ia.tittle);
			dlg.setView(edit);
			dlg.setButton("确定",new DialogInterface.OnClickListener()
			{					
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					if (ia.handler!=null) 
					{
						ia.handler.stringBack(edit.getText().toString());
					}
					dlg.dismiss();
				}
			});
			dlg.setButton2("取消",new DialogInterface.OnClickListener()
			{		
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					dlg.dismiss(); 
					if (ia.handler!=null) 
					{
						ia.handler.cancelInput();
					}
				}
			});
			dlg.show();
		}
	};
	
    /**
     * The context must be an Activity, since it is cast to one. The view is handed to the logic
     * before init, so initGame can already reach it through getWorkView.
     */
    public GameView(Context context,Logic gameLogic) 
    {
        super(context);
        this.context=(Activity) context;
        logic=gameLogic;
        logic.setWorkView(this);
        init();
    }

    private void init() 
    {
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        setFocusableInTouchMode(true);
        hasSurface=false;
        touchEventList=new ArrayList<TouchAction>();
        keyEventList=new ArrayList<KeyAction>();
        
        logic.initGame();
        gameThread = new Thread(this);
        gameThreadRun = true; 
    }

    /**
     * Clears the run flag and waits for the thread to finish, so no frame is mid-paint when the
     * logic is paused. The null thread marks the paused state that resume checks.
     */
    public void pause()
    {
        if (gameThread!=null)
        {
            logic.pauseGame();
            gameThreadRun = false;
            try 
            {
            	gameThread.join();
            } 
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            gameThread=null;
        }
    }

    /**
     * Does nothing unless the view is paused. If the surface is not ready yet, surfaceCreated
     * starts the new thread later.
     */
    public void resume() 
	{
		if (gameThread==null) 
		{
			logic.resumeGame();
			gameThread=new Thread(this);
			gameThreadRun = true; 
			
			if (hasSurface) 
			{
				gameThread.start();
			}
		}
	}
    
    public void exitAndClean()
    {
    	// Waits for the loop to end before releasing the logic, unless called from the loop itself.
    	gameThreadRun=false;
    	if (gameThread!=null && gameThread!=Thread.currentThread())
    	{
    		try 
    		{
    			gameThread.join();
    		} 
    		catch (InterruptedException e)
    		{
    			e.printStackTrace();
    		}
    	}
    	logic.clean();
    	logic=null;
    	context=null;
    }

    public void surfaceCreated(SurfaceHolder holder) 
    {
    	hasSurface=true;
    	if (gameThread!=null) 
		{
			gameThread.start();
		}
    	Logger.i("", "create surface view,game thread start!");
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) 
    {
    	
    }

    /**
     * The loop has to stop before the surface goes away, because it locks and posts the surface's
     * canvas.
     */
    public void surfaceDestroyed(SurfaceHolder holder) 
    {
    	hasSurface=false;
        pause();
        Logger.i("", "destroy surface view");
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	synchronized (keyLock) 
    	{
    		if(keyEventList.size() > MAX_EVENT)
            {
            	keyEventList.remove(0);
            }
    		// Type 1 marks a press; onKeyUp queues type 2.
    		keyEventList.add(new KeyAction(1, keyCode));
		}
    	return true;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
    	synchronized (keyLock) 
    	{
    		if(keyEventList.size() > MAX_EVENT)
            {
            	keyEventList.remove(0);
            }
    		keyEventList.add(new KeyAction(2, keyCode));
		}
    	return true;
    }
    
    public boolean onTouchEvent(MotionEvent event) 
    {
    	// Actions other than down, move and up keep type 0; down is 1, up is 2 and move is 3.
    	// Coordinates stay in raw view pixels, and Logic scales them later.
    	TouchAction touchAction=new TouchAction(0, 0, 0);
        if (event.getAction() == MotionEvent.ACTION_DOWN) 
        {  
        	touchAction.setType(1);
        } 
        else if (event.getAction() == MotionEvent.ACTION_MOVE) 
        {    
        	touchAction.setType(3);
        } 
        else if (event.getAction() == MotionEvent.ACTION_UP) 
        { 
        	touchAction.setType(2);
        } 
    
        touchAction.setX(event.getX());
        touchAction.setY(event.getY());
        
        synchronized (touchLock) 
        {
			if (touchEventList.size()>MAX_EVENT) 
			{
				touchEventList.remove(0);
			}
			touchEventList.add(touchAction);
		}
        return true;
    }
      
    /**
     * frame cycles 1,2,...,6,0, so the fps figure is refreshed once every seven frames.
     */
    public void run() 
    {
    	int frame=0;
    	long fps=0;
    	Paint paint=new Paint();
    	paint.setColor(Color.GREEN);
    	while(gameThreadRun) 
        {
    		long timeStart=System.currentTimeMillis();
    		if (frame>5) 
    		{
				frame=0;
			}
    		else 
    		{
    			frame++;
			}
    		
    		// A null canvas ends the loop without posting.
    		Canvas canvas = surfaceHolder.lockCanvas();
    		if(canvas==null)
                break;
            
    		super.draw(canvas);		
            
            // Read once into a local, since exitAndClean may clear the field from another thread.
            Logic gameLogic=logic;
            if (gameLogic!=null)
            {
            	gameLogic.paint(canvas);
				gameLogic.update();
					
				// Queued actions are delivered after paint and update. The list is cleared inside
				// the same lock, so an action added meanwhile is neither lost nor handled twice.
				synchronized (touchLock) 
				{
					for (TouchAction touchAction : touchEventList)
					{
						gameLogic.onTouchEvent(touchAction);
					}
					touchEventList.clear();
				}
					
				synchronized (keyLock) 
				{
					for (KeyAction keyAction : keyEventList) 
					{
						gameLogic.onKeyEvent(keyAction);
					}
					keyEventList.clear();
				}
            }
            
            long timeEnd=System.currentTimeMillis();    
            long oneFrameTime=timeEnd-timeStart;
            if (gameLogic.isShowFps())
			{
				if (frame==5) 
				{
					if ((timeEnd-timeStart)>0) 
					{
						// Uses this frame's work time before any sleep: a 40 ms frame gives 25.
						fps=1000/(timeEnd-timeStart);
					}
				}
				canvas.drawText(String.valueOf(fps), 10, 10, paint);
			}
            
			// Sleeps for the rest of the delay: with a 50 ms delay and a 30 ms frame it sleeps 20
			// ms, about 20 frames a second. The canvas is posted only after the sleep.
			if (oneFrameTime<gameLogic.getFpsDelay()) 
			{
				try 
				{
					Thread.sleep(gameLogic.getFpsDelay()-oneFrameTime);
				} 
				catch (InterruptedException e) 
				{
					Logger.e("ex", e.toString());				
				}
			}
			surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }
    
    
	/**
	 * Can be called from the game thread: the request is posted to dlgHandler, and the default
	 * number becomes the initial text.
	 */
	public void createInputNumberDialog(final InputHandler handler,String tittle,long defaultNum,int maxLength)
	{
		Message msg=new Message();
		msg.obj=new InputAttribute(INPUT_TYPE_NUMBER, handler, tittle, String.valueOf(defaultNum), maxLength);
		dlgHandler.sendMessage(msg);
	}
    
    public void createInputTextDialog(final InputHandler handler,String tittle,String defaultStr,int maxLength)
    {
    	Message msg=new Message();
		msg.obj=new InputAttribute(INPUT_TYPE_ANY, handler, tittle, defaultStr, maxLength);
		dlgHandler.sendMessage(msg);
    }
}
