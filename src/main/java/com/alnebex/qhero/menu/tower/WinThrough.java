/*
 * Shows a centered victory dialog over a translucent backdrop. The leave button sends a request
 * with the player's role id, and the dialog removes itself when the matching reply arrives.
 */
package com.alnebex.qhero.menu.tower;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;

public class WinThrough extends MenuBase {

	private Paint paint = new Paint();
	
	public WinThrough(){
        super("winThrough.xml");
        
        // ARGB color: black with alpha 0x99, so the backdrop is partly see-through.
        paint.setColor( 0x99000000 );
		
		//居中显示组件
        this.setComponentPosition( (MyLogic.getInstance().getScreenWidth() - this.getComponentWidth())/2,
        		(MyLogic.getInstance().getScreenHeight() - this.getComponentHeight())/2 );
        GPicture butLeave = (GPicture)this.getSubWidgetById("picture_leave");
        butLeave.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				sendWinMessage();
			}
		});
    }

	
	private void sendWinMessage(){
		// Request for module 1015, index 9, carrying the logged-in role id; the reply is expected
		// at index 10.
		NetPackage sendNetPackage = new NetPackage(1015, 9);
		sendNetPackage.addInt(MyLogic.loginRoleId);//玩家ID
		sendPackage(sendNetPackage, 1015, 10);
	}
	@Override
	public void dataResponse(int resID, NetPackage netPackage) {
		// Other replies are ignored, so the dialog stays open until the 1015/10 reply arrives.
		if(netPackage.getModuleIndex() == 1015 && netPackage.getLogicIndex() == 10){
			// 读取并丢弃两个返回字段
			netPackage.getInt();
			netPackage.getInt();
			//点确定关闭窗口
			MyLogic.getInstance().removeComponent(this);
		}
	}

	@Override
	public boolean menuKeyEvent(KeyAction keyAction) {
		return false;
	}
	@Override
	public void menuUpdate() {
	}
	@Override
	public void menuPaint(Canvas c) {

	}
	@Override
	public void menuClean() {
	}
	@Override
	public void paintBefore(Canvas g) {
		super.paintBefore(g);
		int w = MyLogic.getInstance().getScreenWidth();
		int h = MyLogic.getInstance().getScreenHeight();
		// The arguments are left, top, right, bottom; left and top are component size minus screen
		// size, so they are negative when the dialog is smaller than the screen.
		g.drawRect(this.getComponentWidth()-w, this.getComponentHeight()-h, w, h , paint );
	}
	@Override
	public void outOfAreaTouchEvent() {
	}
}
