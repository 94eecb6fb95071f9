/*
 * Shows one mail's attachment and lets the player claim it. The constructor sends a detail request
 * (module 1023, logic 3) with the role id and the mail's row index. The logic-4 reply's kind byte
 * picks one of three parsers, each of which loads its own sub-layout into the drag panel and fills
 * that layout's list. Pressing OK sends a claim request (logic 5). The logic-6 reply either closes
 * this menu and makes the owning EmailList visible and reload, or shows a failure tip.
 */
package com.alnebex.qhero.menu.email;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GDragPanel;
import com.brinevan.widget.GList;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GScrollBar;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.OnScrollListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.EquipIconDefine;
import com.alnebex.qhero.util.Resources;

import java.util.ArrayList;

public class MailInfo extends MenuBase {

	private Paint paint = new Paint();	
	/**
	 * Parallel arrays filled in propMail, where entry i holds the type code and the amount of the
	 * i-th item.
	 */
	private int[] mailPorpType;//邮件中金钱元宝礼物类型
	private int[] mailPorpValues;//邮件中金钱元宝礼物数量
	private int emailkind;
	
	private GDragPanel listPane;
	/**
	 * Assigned only by the kind parsers, since each kind brings its own layout; it stays null
	 * until a detail reply with kind 1, 2 or 3 arrives.
	 */
	private GList list;
	private GScrollBar scroll;
	
	private EmailList emailList;
	
	public MailInfo(EmailList emailList, final int index) {
		super(0, 0, MyLogic.getInstance().getScreenWidth(),
				MyLogic.getInstance().getScreenHeight(), "emailInfo.xml", true);
		paint.setColor(0x95000000);
		this.emailList = emailList;
		
		scroll = (GScrollBar)getSubWidgetById("scroll_1");
		scroll.setVisible(false);
		listPane = (GDragPanel)getSubWidgetById("panel_1");
		
		GPicture close = (GPicture)getSubWidgetById("picture_close");
		close.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				MyLogic.getInstance().removeComponent(MailInfo.this);
				// EmailList hid itself when it opened this menu, so closing must show it again.
				emailList.setVisable(true);
			}
		});
		
		GPicture picOk = (GPicture)getSubWidgetById("picture_ok");
		picOk.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				NetPackage np = new NetPackage(1023, 5);
				np.addInt(MyLogic.loginRoleId);
				// Names the mail to claim by the same index used for the detail request.
				np.addByte(index);
				sendPackage(np, 1023, 6);
			}
		});
		
		NetPackage netPackage = new NetPackage(1023,3);
		netPackage.addInt(MyLogic.loginRoleId);
		netPackage.addByte(index);
		sendPackage(netPackage, 1023, 4);
	}

	@Override
	public void dataResponse(int action, NetPackage netPackage) {
		if (netPackage.getModuleIndex() ==1023 && netPackage.getLogicIndex() == 4) {
			// The leading int is skipped so that the kind byte is read next.
			netPackage.getInt();
			emailkind = netPackage.getByte();
			if(emailkind == 1){
				propMail(netPackage);
			}else if(emailkind == 2){
				equipMail(netPackage);
			}else if(emailkind == 3){
				petMail(netPackage);
			}else{
				// Unknown kinds return here, before list is used, because no parser ran to assign
				// it.
				return;
			}
			
			if(list.canScroll()){
				scroll.setVisible(true);
				list.setOnScrollListener(new OnScrollListener() {
					
					@Override
					public void onScroll(float percent) {
						scroll.setPercent(percent);
					}
				});
				scroll.setOnScrollListener(new OnScrollListener() {
					
					@Override
					public void onScroll(float percent) {
						list.setPosition(percent);
					}
				});
			}
		}else if(netPackage.getModuleIndex() ==1023 && netPackage.getLogicIndex() == 6){
			netPackage.getInt();
			// Only 1 and 0 are handled; any other value leaves this menu open with nothing shown.
			int success = netPackage.getByte();
			if(success == 1){
				MyLogic.getInstance().removeComponent(this);
				emailList.setVisable(true);
				// Reloads the mailbox rows from the server once the claim succeeds.
				emailList.sendMessage();
			}else if(success == 0){
				MyLogic.getInstance().addComponent(new TipDialog("领取失败!"));
			}
		}
	}
	
    /**
     * Each item record is a type byte followed by four amount bytes, lowest first, which byteToInt
     * puts together. Each row holds the type's image, its name and the amount prefixed with x.
     */
    private void propMail(NetPackage netPackage){
    	listPane.setSubLayout(MyLogic.getInstance().parse("emailPropPane.xml"));
    	list = (GList)listPane.getSubLayout().getWidgetById("list_1");
		int mails = netPackage.getByte();
		mailPorpType = new int[mails];
		mailPorpValues = new int[mails];
		for (int i = 0; i < mails; i++) {
			mailPorpType[i] = netPackage.getByte();
			byte first = netPackage.getByte();
			byte second = netPackage.getByte();
			byte third = netPackage.getByte();
			byte fourth = netPackage.getByte();
			byte[] byteInt = {first,second,third,fourth};
			mailPorpValues[i] = byteToInt(byteInt);
			
			ArrayList<Object> item = new ArrayList<Object>();
			
			item.add(getImage(mailPorpType[i]));
			
			item.add(getName(mailPorpType[i]));
			
			item.add("x"+mailPorpValues[i]);
			
			list.addItemData(item);
		}
    }
    
    /**
     * Reads a 12-byte name field, trimmed of padding and decoded with the platform default
     * charset, then the level, slot and quality bytes. The icon is chosen from the player's job
     * and the slot byte.
     */
    private void equipMail(NetPackage netPackage){
    	listPane.setSubLayout(MyLogic.getInstance().parse("emailEquipPane.xml"));
    	list = (GList)listPane.getSubLayout().getWidgetById("list_1");
    	
		byte[] tempByte = new byte[12];
		for (int i = 0; i < 12; i++) {
			tempByte[i] = netPackage.getByte();
		}
		String equipName = new String(tempByte).trim();

		int lv = netPackage.getByte();

		int site = netPackage.getByte();

		int quality = netPackage.getByte();
		
		Bitmap icon = EquipIconDefine.getEquipIcon(MyLogic.getInstance().getRoleInfo().getJob(), site);
		ArrayList<Object> item = new ArrayList<Object>();
		
		item.add(icon);
		
		item.add(quality);
		
		item.add("Lv"+lv);
		
		item.add(equipName);
		
		list.addItemData(item);
    }
    
    /**
     * Follows the same pattern with a 30-byte name field and a level byte; the row holds only the
     * name and the level.
     */
    private void petMail(NetPackage netPackage){
    	listPane.setSubLayout(MyLogic.getInstance().parse("emailPetPane.xml"));
    	list = (GList)listPane.getSubLayout().getWidgetById("list_1");
    	
		byte[] tempByte = new byte[30];
		for (int i = 0; i < 30; i++) {
			tempByte[i] = netPackage.getByte();
		}
		String petName = new String(tempByte).trim();
		int petLv = netPackage.getByte();
		
		ArrayList<Object> item = new ArrayList<Object>();
		item.add(petName);
		item.add(petLv);
		list.addItemData(item);
    }

	@Override
	public boolean menuKeyEvent(KeyAction arg0) {
		return false;
	}

	@Override
	public void menuUpdate() {
		
	}

	@Override
	public void menuPaint(Canvas g) {
	}

	@Override
	public void outOfAreaTouchEvent() {
	}

	@Override
	public void menuClean() {
	}
	@Override
	public void paintBefore(Canvas g) {
		super.paintBefore(g);
		g.drawRect(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance().getScreenHeight(), paint);
	}

	// 将获取的4个字节(低位在前)转成对应的整形数据
	private int byteToInt(byte[] res) {
		// Each byte is masked or shifted so that sign extension stays out of the other positions.
		// For example, bytes 0x10, 0x27, 0x00, 0x00 give 0x10 | 0x2700 = 10000, and a third byte
		// of 0x01 would add 0x01000000 >>> 8 = 0x10000.
		return (res[0] & 0xff) | ((res[1] << 8) & 0xff00)| ((res[2] << 24) >>> 8) | (res[3] << 24);
	}
	
	//获取邮件道具对应图片
	private Bitmap getImage(int nb){
		// Codes other than the seven listed return null.
		Bitmap image = null;
		if(nb==11){
			image = Resources.getHeroPropsImg(0);
		}else if(nb==12){
			image = MyLogic.getInstance().loadImage("equipIcon/itemIcon-2.png");
		}else if(nb==21){
			image = Resources.getHeroPropsImg(1);
		}else if(nb==22){
			image = Resources.getHeroPropsImg(6);
		}else if(nb==23){
			image = Resources.getHeroPropsImg(4);
		}else if(nb==24){
			image = Resources.getHeroPropsImg(5);
		}else if(nb==25){
			image = Resources.getHeroPropsImg(7);
		}
		return image;
	}
	
	//获取邮件道具对应的名称
	private String getName(int nb){
		// Type codes match the ones in getImage; any unlisted code returns null.
		String propName = null;
		if(nb==11){
			propName = "金币";
		}else if(nb==12){
			propName = "元宝";
		}else if(nb==21){
			propName = "赌神骰子";
		}else if(nb==22){
			propName = "刷新石";
		}else if(nb==23){
			propName = "重铸石";
		}else if(nb==24){
			propName = "技能石";
		}else if(nb==25){
			propName = "宠物石";
		}
		return propName;
	}
}
