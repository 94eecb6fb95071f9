/*
 * Centered VIP screen that, on construction, sends a request carrying the logged-in role id and
 * fills itself in from the reply. dataResponse stores role id, VIP experience and level, then sets
 * the current page and calls initVipLevel, which updates the arrows, progress bar, description
 * text and the page's sub-layout. initVipLevel reinstalls the up and down listeners through
 * initDesc, and those listeners move curPage within 0 to 8 and call initVipLevel again. The
 * recharge picture hands off to Payment and the close picture removes the last component.
 */
package com.alnebex.qhero.menu.system;

import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GDragPanel;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GProgress;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.pay.Payment;

public class VipMain extends MenuBase
{
	private GPicture picClose;
	private int roleID;
	private float vipExp;
	private int vipLevel;
	private int nextVip;//下一等级
	private GLable lableRate;
	private GLable lableDesc;
	private GProgress progress;
	private GAnimation curAnimaVip;
	private GAnimation nextAnimVip;
	private GAnimation animaUp;
	private GAnimation animaDown;
	private GDragPanel panel;
	private GPicture recharge;
	private float proValue;
	private int curPage;
	/**
	 * Threshold for each next level, indexed by nextVip from 0 to 8, so nine entries.
	 */
	private float[] needExp;
	public VipMain()
	{
		super(getLayout());
		setComponentPosition((MyLogic.getInstance().getScreenWidth() - getComponentWidth()) / 2,
				(MyLogic.getInstance().getScreenHeight() - getComponentHeight()) / 2);
		picClose=(GPicture) getSubWidgetById("picClose");
		lableRate=(GLable) getSubWidgetById("lableRate");
		lableDesc=(GLable) getSubWidgetById("lableDesc");
		progress=(GProgress) getSubWidgetById("progress_1");
		
		curAnimaVip=(GAnimation) getSubWidgetById("anima");
		
		animaUp=(GAnimation) getSubWidgetById("animation_2");
		animaDown=(GAnimation) getSubWidgetById("animation_3");
		panel=(GDragPanel) getSubWidgetById("panel_1");
		recharge=(GPicture) getSubWidgetById("picture_6");
		nextAnimVip=(GAnimation) getSubWidgetById("animation_4");
		
		needExp = new float[] { 1, 2, 3, 4, 990, 1000, 3000, 5000, 10000 };
		
		picClose.setOnClickListener(new GOnClickListener(){

			@Override
			public void onClick()
			{
				MyLogic.getInstance().removeLastComponent();
				
			}});
		
		recharge.setOnClickListener(new GOnClickListener(){

			@Override
			public void onClick()
			{
				//充值
				Payment.callRechargePay();
			}});
		sendMessage();
	}
	
	/**
	 * Static because it is evaluated as the super constructor argument, before the instance
	 * exists; only the exact screen widths listed select the alternative layouts, and any other
	 * width gets the default.
	 */
	private static String getLayout() {
		String layoutFile = "vipUI.xml";
		int w = MyLogic.getInstance().getScreenWidth();
		if (w == 533 || w == 526) {
			layoutFile = "vipUI533_320.xml";
		} else if (w == 569) {
			layoutFile = "vipUI569_320.xml";
		}
		return layoutFile;
	}

	@Override
	public void outOfAreaTouchEvent()
	{
	}

	@Override
	public void menuPaint(Canvas c)
	{
	}

	@Override
	public void menuClean()
	{
		if (needExp != null) {
			needExp = null;
		}
	}

	@Override
	public boolean menuKeyEvent(KeyAction keyAction)
	{
		return false;
	}

	@Override
	public void menuUpdate()
	{
		
	}

	/**
	 * The parameter shadows the field; arrow index 1 marks the end of the range, page 0 for up and
	 * page 8 for down.
	 */
	private void initVipLevel(int curPage)
	{
		if(curPage==0){
			animaUp.setIndex(1);
		}else{
			animaUp.setIndex(0);
		}
		if(curPage==8){
			animaDown.setIndex(1);
		}else{
			animaDown.setIndex(0);
		}
		 initDesc();
		// Progress and remaining amount depend on nextVip, not on the page shown; for example
		// vipExp 500 with nextVip 4 gives 500/990 and a text asking for 490 more. The zero check
		// skips division by zero.
		if(needExp[nextVip]!=0){
			proValue = vipExp / needExp[nextVip];
			progress.setValue(proValue);
		}
		if(vipLevel>=9){
			progress.setValue(1);
			lableDesc.setText(String.valueOf("VIP等级已经最高"));

		}else{
			int maxVIP=(int) needExp[nextVip];
			int count=maxVIP-(int)vipExp;
			lableDesc.setText(String.valueOf("再充值个" + count + "元宝就能升级了"));
			lableRate.setText("");
			nextAnimVip.setIndex(curPage);
		}
		// Page n loads vip(n+1).xml; a page outside 0 to 8 leaves the panel unchanged.
		if(curPage==0){
			panel.setSubLayout(MyLogic.getInstance().parse("vip1.xml"));
		}else if(curPage==1){
			panel.setSubLayout(MyLogic.getInstance().parse("vip2.xml"));
		}else if(curPage==2){
			panel.setSubLayout(MyLogic.getInstance().parse("vip3.xml"));
		}else if(curPage==3){
			panel.setSubLayout(MyLogic.getInstance().parse("vip4.xml"));
		}else if(curPage==4){
			panel.setSubLayout(MyLogic.getInstance().parse("vip5.xml"));
		}else if(curPage==5){
			panel.setSubLayout(MyLogic.getInstance().parse("vip6.xml"));
		}else if(curPage==6){
			panel.setSubLayout(MyLogic.getInstance().parse("vip7.xml"));
		}else if(curPage==7){
			panel.setSubLayout(MyLogic.getInstance().parse("vip8.xml"));
		}else if(curPage==8){
			panel.setSubLayout(MyLogic.getInstance().parse("vip9.xml"));
		}
	
	}
	private void initDesc(){
		animaUp.setOnClickListener(new GOnClickListener(){

			@Override
			public void onClick()
			{
				// Stepping below 0 clamps back to 0 without reloading the page.
				curPage=curPage-1;
				if(curPage>=0){
					 nextAnimVip.setIndex(curPage);
					 initVipLevel(curPage);
				}else{
					curPage=0;
				}
				if(curPage==0){
					animaUp.setIndex(1);
				}else{
					animaUp.setIndex(0);
				}
			}});
		animaDown.setOnClickListener(new GOnClickListener(){
			@Override
			public void onClick()
			{
				// Stepping past 8 clamps back to 8 without reloading the page.
				curPage=curPage+1;
				if(curPage<9){
					nextAnimVip.setIndex(curPage);
					initVipLevel(curPage);
				}else{	
					curPage=8;
				}
				if(curPage==8){
					animaDown.setIndex(1);
				}else{
					animaDown.setIndex(0);
				}
				
			}});
	}
	
	
	private void sendMessage() {
		NetPackage pkg = new NetPackage(1019, 3);
		// The reply is matched in dataResponse by module 1019 and logic index 4.
		pkg.addInt(MyLogic.loginRoleId);
		sendPackage(pkg, 1019, 4);
	}
	@Override
	public void dataResponse(int logicCode, NetPackage pkg)
	{
		if (pkg.getModuleIndex() == 1019
				&& pkg.getLogicIndex() == 4) 
		{
			// Fields are read in a fixed order, int role id, int experience, byte level, which
			// must match the reply layout.
			setRoleID(pkg.getInt());
			vipExp = (float) pkg.getInt();
			vipLevel = pkg.getByte();
			nextVip=vipLevel;
			curAnimaVip.setIndex(vipLevel);
			
			// Level 9 or above is clamped to page 8 because needExp has nine entries; initVipLevel
			// then shows the maximum-level text.
			if(vipLevel>=9){
				nextVip=8;
				nextAnimVip.setIndex(8);
				curPage=nextVip;
				initVipLevel(curPage);
			}else if(vipLevel<1){
				nextAnimVip.setIndex(nextVip);
				curPage=nextVip;
				initVipLevel(curPage);
			}else{
				nextAnimVip.setIndex(nextVip);
				curPage=nextVip;
				initVipLevel(curPage);
			}
			
		}
	}
	public void setRoleID(int roleID) {
		this.roleID = roleID;
	}
	public int getRoleID() {
		return roleID;
	}
}
