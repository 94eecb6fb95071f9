/*
 * A full-screen panel showing one role's combat stats. The constructor sends a request to module
 * 1004 with the given id, and when the reply arrives dataResponse parses it into a ViewUserInfo.
 * It then fills eleven labels, several of which show raw stats converted into formatted
 * percentages.
 */
package com.alnebex.qhero.menu.detail;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.ViewUserInfo;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;

import java.text.DecimalFormat;

/**
 * 角色信息
 *
 */
public class DescUI extends MenuBase {
	
	/**
	 * A field initializer runs after the super constructor has loaded the layout, so the widget
	 * lookup here already works.
	 */
	private GPicture close = (GPicture)getSubWidgetById("picture_3");
	
	private Paint paint; // 绘制画笔
	
	private ViewUserInfo vu;
	
	private DecimalFormat df; //小数格式
	
	private GLable []lableDesc; //动态修改属性label显示
	
	public DescUI (int jobID) {
		super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic
				.getInstance().getScreenHeight(), "RoleDescUI.xml", true);
		paint = new Paint();
		paint.setColor(0x95000000);
		close.setOnClickListener(new GOnClickListener() {
			public void onClick() {
				MyLogic.getInstance().removeLastComponent();
			}
		});
		vu = new ViewUserInfo();
		// Two decimal places with at least one integer digit, e.g. 0.5 shows as 0.50.
		df = new DecimalFormat("##0.00");
		lableDesc = new GLable[11];
		
		// The request goes out before the labels are looked up; the labels are only used once the
		// reply reaches initRole.
		sendRoleMessage(jobID);
		for (int i = 0; i < lableDesc.length; i++) {
			lableDesc[i] = (GLable)getSubWidgetById("lableDesc"+(i+1));
		}
	}
	
	//初始化基本信息
	private void initRole(){
		// Raw stats become display values by fixed factors: defense 150 gives 150*0.06 = 9.00%,
		// and hit 100 gives 2.00% in label 5 and the raw 100 in label 10.
		lableDesc[0].setText(String.valueOf(vu.getMinAtk()+"-"+vu.getMaxAtk()));
		// Integer division, so speed 250 shows 4 and speed 300 shows 3; a speed of 0 would throw
		// ArithmeticException.
		lableDesc[1].setText(String.valueOf(1000/vu.getSpeed()));
		lableDesc[2].setText(String.valueOf(df.format(vu.getDefense()*0.06)+"%"));
		lableDesc[3].setText(String.valueOf(vu.getBreaking()));
		lableDesc[4].setText(String.valueOf(df.format(vu.getDodge()*0.06)+"%"));
		lableDesc[5].setText(String.valueOf(df.format(vu.getHit()*0.02)+"%"));
		lableDesc[10].setText(String.valueOf(vu.getHit()));
		lableDesc[6].setText(String.valueOf(df.format(vu.getCrit()*0.06)+"%"));
		// Crit damage starts at 200%, so crit 50 gives 200+10 = 210.00%.
		lableDesc[7].setText(String.valueOf((df.format(200+vu.getCrit()*0.2))+"%"));
		lableDesc[8].setText(String.valueOf(vu.getTenacity()));
		lableDesc[9].setText(String.valueOf(df.format(vu.getTenacity()*0.02)+"%"));
	}
	
	/**
	 * 发送请求
	 * @param hisRoleID
	 */
	private void sendRoleMessage(int hisRoleID) {
		NetPackage np = new NetPackage(1004, 9);
		np.addInt(MyLogic.loginRoleId);
		// The constructor's jobID argument is sent here as the second int.
		np.addInt(hisRoleID);
		sendPackage(np, 1004, 10);
	}
	
	@Override
	public void dataResponse(int resCode, NetPackage netPackage) {
		if (netPackage.getModuleIndex() == 1004) {
			switch (netPackage.getLogicIndex()) {
			case 10:
				vu = ViewUserInfo.parse(netPackage);
				initRole();
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public void menuClean() {
		if (lableDesc!=null) {
			lableDesc = null;
		}
	}

	@Override
	public boolean menuKeyEvent(KeyAction arg0) {
		return false;
	}

	@Override
	public void menuPaint(Canvas arg0) {
		
	}

	@Override
	public void menuUpdate() {
		
	}

	@Override
	public void outOfAreaTouchEvent() {
		
	}
	
	@Override
	public void paintBefore(Canvas g) {
		super.paintBefore(g);
		g.drawRect(0,0,MyLogic.getInstance().getScreenWidth(),MyLogic.getInstance().getScreenHeight(),paint);
	}
}
