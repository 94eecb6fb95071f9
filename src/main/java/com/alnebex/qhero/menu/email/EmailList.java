/*
 * Shows the mailbox list. On construction it loads the mailbox.xml layout, wires the close button
 * and sends a request (module 1023, logic 1) carrying the logged-in role id. The reply (logic 2)
 * arrives in dataResponse. MailBoxMessageInfo.messageParse turns it into mailList, and initList
 * turns that into list rows. Tapping a row hides this menu and opens a MailInfo for that row
 * index. After a successful claim, MailInfo shows this menu again and calls sendMessage to reload
 * it.
 */
package com.alnebex.qhero.menu.email;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GList;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GScrollBar;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnIndexSelectListener;
import com.brinevan.widget.eventListener.OnScrollListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class EmailList extends MenuBase{

	private Paint paint = new Paint();	
	private ArrayList<MailBoxMessageInfo> mailList ;// 邮箱数据
	/**
	 * Taken from the reply's count byte; it bounds initList's loop, and messageParse builds
	 * exactly this many entries, so the index never passes mailList's end.
	 */
	private int mailCount;  //邮件数量
	
	private GList list;
	private GScrollBar scroll;
	
	/**
	 * Mailbox icon shared by every row that initList adds; menuClean recycles it.
	 */
	private Bitmap bitmap;
	
	public EmailList() {
		super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance().getScreenHeight(), "mailbox.xml", true);
		// Black with alpha 0x95, used by paintBefore to dim the screen behind the menu.
		paint.setColor(0x95000000);
		mailList = new ArrayList<MailBoxMessageInfo>();
		bitmap = MyLogic.getInstance().loadImage("public/email/youxiangtubiao.png");
		list = (GList)getSubWidgetById("list_1");
		scroll = (GScrollBar)getSubWidgetById("scroll_1");
		// Stays hidden unless initList finds that the list can scroll.
		scroll.setVisible(false);
		
		GPicture close = (GPicture)getSubWidgetById("picture_close");
		close.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				MyLogic.getInstance().removeComponent(EmailList.this);
			}
		});
		
		// Called last because sendMessage may clear list, which must already be looked up.
		sendMessage();
	}
	
	/**
	 * Builds one row per parsed mail: icon, a fixed sender label, then the date and clock halves
	 * from getTime. Rows are appended, so any earlier rows must be cleared first, as sendMessage
	 * does.
	 */
	private void initList(){
		for(int i=0;i<mailCount;i++){
			ArrayList<Object> item = new ArrayList<Object>();
			item.add(bitmap);
			String sendUser = "开发团队";
			item.add(sendUser);
			item.add(getTime(mailList.get(i).sendtime)[0]);
			item.add(getTime(mailList.get(i).sendtime)[1]);
			
			list.addItemData(item);
		}
		list.setOnSelectListener(new GOnIndexSelectListener() {

			@Override
			public void onIndexSelected(int index, float x, float y) {
				setVisable(false);
				// The row index is passed on as the mail's position, and MailInfo sends it to the
				// server as a byte; this menu stays hidden until MailInfo makes it visible again.
				MyLogic.getInstance().addComponent(new MailInfo(EmailList.this, index));
			}

			@Override
			public void onIndexFocused(int index) {
			}
		});
		
		// The two listeners keep scroll bar and list in step: moving either one passes the same
		// percent to the other.
		if (list.canScroll()) {
			scroll.setVisible(true);
			scroll.setOnScrollListener(new OnScrollListener() {
				
				@Override
				public void onScroll(float percent) {
					list.setPosition(percent);
				}
			});
			list.setOnScrollListener(new OnScrollListener() {
				
				@Override
				public void onScroll(float percent) {
					scroll.setPercent(percent);
				}
			});
		}
		
	}
	
	/**
	 * Requests the mailbox contents. Clearing first means a reload after a claim replaces the rows
	 * rather than duplicating them; the reply is handled in dataResponse under logic index 2.
	 */
	public void sendMessage(){
		if(!mailList.isEmpty()){
			mailList.clear();
			list.clearItemData();
		}
		NetPackage netPackage = new NetPackage(1023,1);
		netPackage.addInt(MyLogic.loginRoleId);
		sendPackage(netPackage, 1023, 2);
	}
	
	@Override
	public void dataResponse(int action, NetPackage netPackage) {
		if (netPackage.getModuleIndex() == 1023 && netPackage.getLogicIndex() == 2) {
			// The leading int of the reply is read and discarded so that the count byte comes
			// next.
			netPackage.getInt();
			
			// The count is one signed byte; a negative value leaves both the parse loop and the
			// row loop empty.
			this.mailCount = netPackage.getByte();
			
			this.mailList = MailBoxMessageInfo.messageParse(netPackage, mailCount);
			
			initList();
		} 
	}
	
	/**
	 * Holds one mail header; messageParse fills only the kind and the send time.
	 */
	static class MailBoxMessageInfo {
		private int emailState;
		private int emailKind;
		private int addressor;
		private long sendtime;
		
		
		/**
		 * Reads count records in sequence, each a kind byte followed by a long send time in
		 * seconds. The reads must follow the reply layout exactly, or every later field shifts.
		 */
		public static ArrayList<MailBoxMessageInfo> messageParse(NetPackage netPackage, int count){
			ArrayList<MailBoxMessageInfo> mailList = new ArrayList<MailBoxMessageInfo>();
			for(int i=0; i<count; i++){
				MailBoxMessageInfo mailInfo = new MailBoxMessageInfo();
				mailInfo.setEmailKind(netPackage.getByte());
				mailInfo.setSendtime(netPackage.getLong());
				mailList.add(mailInfo);
			}
			return mailList;
		}
		
		public int getEmailState() {
			return emailState;
		}
		public void setEmailState(int emailState) {
			this.emailState = emailState;
		}
		public int getEmailKind() {
			return emailKind;
		}
		public void setEmailKind(int emailKind) {
			this.emailKind = emailKind;
		}
		public int getAddressor() {
			return addressor;
		}
		public void setAddressor(int addressor) {
			this.addressor = addressor;
		}
		
		public long getSendtime() {
			return sendtime;
		}
		public void setSendtime(long sendtime) {
			this.sendtime = sendtime;
		}
	}

	@Override
	public boolean menuKeyEvent(KeyAction mGameAction) {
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
		if(bitmap != null){
			bitmap.recycle();
			bitmap=null;
		}
		if(!mailList.isEmpty()){
			mailList.clear();
			mailList = null;
		}
	} 
	
	@Override
	public void paintBefore(Canvas g) {
		super.paintBefore(g);
		// Draws the translucent backdrop over the whole screen before the menu's own widgets.
		g.drawRect(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance().getScreenHeight(), paint);
	}
	
	/**
	 * Multiplies the seconds by 1000 to get milliseconds and formats the date and hour:minute with
	 * a comma between them. Splitting on that comma puts the date text at index 0 and the clock
	 * text at index 1.
	 */
	private String[] getTime(long time){
		SimpleDateFormat fm1 = new SimpleDateFormat("yyyy年MM月dd日,HH:mm");
		Long acquireTime = new Long(time * 1000);
		String date =fm1.format(acquireTime);
		return date.split(",");
	}
}
