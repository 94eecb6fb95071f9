/*
 * A centered dialog that lets a player open one of their job's skill talents that is still closed.
 * getMenu checks the job's three talent ids against the opened ones and picks a two-choice or
 * one-choice layout, or returns null when neither applies. In the two-choice layout, clicking a
 * frame moves the selection marker and sets chsOpenTalent. OK charges 200 through Payment and
 * sends the chosen id. The server's reply shows a success or failure tip whose OK closes this
 * dialog, and on success the owning SkillMenu is refreshed.
 */
package com.alnebex.qhero.menu.detail;

import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.pay.Payment;
import com.alnebex.qhero.util.HeroInfoDefine;
import com.alnebex.qhero.util.Resources;
import com.alnebex.qhero.util.SkillInfoDefine;

import java.util.ArrayList;

public class OpenSkillTalent extends MenuBase {
	private SkillMenu skillMenu;
	/**
	 * Talent id that OK will send; preset to the first closed talent so it is never left unset.
	 */
	private int chsOpenTalent;
	
	//判断当前职业还可以开启几个技能天赋
	public static OpenSkillTalent getMenu(ArrayList<Integer> skillTalen, SkillMenu skillMenu) {
		int cJobid = MyLogic.getInstance().getRoleInfo().getJob();
		HeroInfoDefine hf = Resources.getHeroInfo(cJobid);

		ArrayList<Integer> closeSkillTalent = new ArrayList<Integer>();
		
		if(!idInList(Integer.parseInt(hf.getGift0()), skillTalen)) {
			closeSkillTalent.add(Integer.parseInt(hf.getGift0()));
		}
		if(!idInList(Integer.parseInt(hf.getGift1()), skillTalen)) {
			closeSkillTalent.add(Integer.parseInt(hf.getGift1()));
		}
		if(!idInList(Integer.parseInt(hf.getGift2()), skillTalen)) {
			closeSkillTalent.add(Integer.parseInt(hf.getGift2()));
		}
		
		// Two closed talents use the layout with two choices, one closed talent uses the
		// single-choice layout.
		if(closeSkillTalent.size() == 2) {
			return new OpenSkillTalent("open_talent.xml", closeSkillTalent, skillMenu);
		}
		else if(closeSkillTalent.size() == 1) {
			return new OpenSkillTalent("open_talent_2.xml", closeSkillTalent, skillMenu);
		}
		else {
			return null;
		}
	}
	
	private OpenSkillTalent(final String layoutFile, ArrayList<Integer> closeSkillTalent, SkillMenu skillMenu) {
		super(layoutFile);
		// Centers the dialog using the size taken from the layout file.
		setComponentPosition((MyLogic.getInstance().getScreenWidth() - this.getComponentWidth())/2, (MyLogic.getInstance().getScreenHeight() - this.getComponentHeight())/2);
		this.skillMenu = skillMenu;
		this.setWidgetsAntiAlias(true, "pic_skill1", "pic_skill2", "picture_4");
		
		if(closeSkillTalent.size() == 2) {
			final GPicture skillPic1 = (GPicture)this.getSubWidgetById("pic_skill1");
			final GPicture skillPic2 = (GPicture)this.getSubWidgetById("pic_skill2");
			final GPicture chosePic1 = (GPicture)this.getSubWidgetById("pic_talent1");
			final GPicture chosePic2 = (GPicture)this.getSubWidgetById("pic_talent2");
			
			final GLable name1 = (GLable)this.getSubWidgetById("lab_name1");
			final GLable name2 = (GLable)this.getSubWidgetById("lab_name2");
			
			GPicture picFrame1 = (GPicture)this.getSubWidgetById("pic_frame1");
			GPicture picFrame2 = (GPicture)this.getSubWidgetById("pic_frame2");
			
			final int talent1 = closeSkillTalent.get(0);
			final int talent2 = closeSkillTalent.get(1);
			
			name1.setText(SkillInfoDefine.getSkillInfo(MyLogic.getInstance(), talent1).getName());
			name2.setText(SkillInfoDefine.getSkillInfo(MyLogic.getInstance(), talent2).getName());
			
			skillPic1.setBitmap(Resources.getSkillImg(talent1));
			skillPic2.setBitmap(Resources.getSkillImg(talent2));
			
			// The first talent starts selected, so only its marker is visible.
			chosePic2.setVisible(false);
			
			chsOpenTalent = talent1;
			
			//选中和取消选中天赋
			picFrame1.setOnClickListener(new GOnClickListener() {
				@Override
				public void onClick() {
					chosePic1.setVisible(true);
					chosePic2.setVisible(false);
					
					chsOpenTalent = talent1;
				}
			});
			
			picFrame2.setOnClickListener(new GOnClickListener() {
				@Override
				public void onClick() {
					chosePic2.setVisible(true);
					chosePic1.setVisible(false);
										
					chsOpenTalent = talent2;
				}
			});
		}
		else if(closeSkillTalent.size() == 1) {
			GPicture skillPic1 = (GPicture)this.getSubWidgetById("pic_skill1");
			
			GLable name1 = (GLable)this.getSubWidgetById("lab_name1");
			
			int talent1 = closeSkillTalent.get(0);
			
			name1.setText(SkillInfoDefine.getSkillInfo(MyLogic.getInstance(), talent1).getName());
			
			this.chsOpenTalent = talent1;
			
			skillPic1.setBitmap(Resources.getSkillImg(talent1));
		}
		
		GPicture picOk = (GPicture)this.getSubWidgetById("pic_ok");
		picOk.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				// The request is sent only if the 200 balance check passes; otherwise nothing is
				// sent from here.
				if(Payment.checkBalanceAndAskForPay(200, "开启天赋")) {					
					//请求开启天赋
					NetPackage np = new NetPackage(1005, 3);
					np.addInt(MyLogic.loginRoleId);
					// The talent id goes out as a single byte.
					np.addByte(chsOpenTalent);
					
					sendPackage(np, 1005, 4);
				}
			}
		});
		
		GPicture picCancel = (GPicture)this.getSubWidgetById("pic_cancel");
		picCancel.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				MyLogic.getInstance().removeLastComponent();
			}
		});
	}
	
	/**
	 * A linear scan that stops at the first match; an empty list gives false.
	 */
	private static boolean idInList(int id, ArrayList<Integer> list) {
		boolean ret = false;
		for (int i : list) {
			if(i == id) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	@Override
	public void menuUpdate() {
	
	}

	@Override
	public void menuPaint(Canvas g) {
		
	}

	@Override
	public boolean menuKeyEvent(KeyAction key) {
		return false;
	}

	@Override
	public void menuClean() {

	}

	@Override
	public void outOfAreaTouchEvent() {

	}

	@Override
	public void dataResponse(int resCode, NetPackage netPackage) {
		// The reply is read without checking its module; the fields are role id, enable type and
		// result, in that order.
		int roleId = netPackage.getInt();
		int enableType = netPackage.getByte();
		int result = netPackage.getByte();
		
		TipMessageHandler tmh = new TipMessageHandler() {
			@Override
			public void ok() {
				MyLogic.getInstance().removeComponent(OpenSkillTalent.this);
			}

			@Override
			public void cancel() {
				
			}
		};
		//提示开启成功
		if(result == 1) {
			MyLogic.getInstance().addComponent(new TipDialog("开启天赋成功！", true, tmh));
			
			skillMenu.refreshSkillInfo();
		}
		else {
			MyLogic.getInstance().addComponent(new TipDialog("开启天赋失败！", true, tmh));
		}
	}

}
