/*
 * Full-screen name entry drawn over a translucent black backdrop. The player types a name or asks
 * the server for a random one, and the OK animation validates the text and sends it with the role
 * id. If the server accepts the name, the screen requests role info and then extended role info,
 * stores each in MyLogic, and removes itself after the second reply. A refused name shows a tip
 * and leaves the screen open.
 */
package com.alnebex.qhero.menu.arena;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GInput;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnTextChanggedListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.RoleBean;
import com.alnebex.qhero.bean.RoleInfoExpand;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.Resources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArenaRoleName extends MenuBase {

	private GPicture randomName;
	private GInput inputName;
	private GAnimation animaOk;
	
	/**
	 * Current candidate name. The text-change listener keeps it in step with the input box and
	 * server replies overwrite it. It starts empty, so the OK check fails until something is typed
	 * or fetched.
	 */
	private String name;
	/**
	 * State byte value in the rename reply that means the name was refused.
	 */
	private final int LOSE = 0;
	private Paint paint;
	
	public ArenaRoleName(){
		super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance().getScreenHeight(), "roleNameUI.xml", true);
		randomName = (GPicture) getSubWidgetById("picture_5");
		inputName = (GInput) getSubWidgetById("input_1");
		animaOk = (GAnimation) getSubWidgetById("animation_1");
		paint = new Paint();
		// Black with alpha 0x95, drawn over the whole screen in paintBefore to dim what lies
		// beneath.
		paint.setColor(0x95000000);

		name = "";
		initData();
	}
	
	
	private void initData(){
		
		randomName.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				sendRandomName();
			}
		});
		
		inputName.setOnTextChanggedListener(new GOnTextChanggedListener() {
			
			@Override
			public void onTextChangged(String newText) {
				name = newText;
			}
		});
		
		animaOk.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				// Checks run in order and the first failure shows a tip instead of sending: an
				// empty name, then any character outside the pattern in isIncludeChinese, then a
				// true result from Resources.getBooleanCharacter.
				if(name.equals("")) {
					MyLogic.getInstance().addComponent(new TipDialog("您的姓名必须为1-6个字符,不可以输入非法用语哦"));
				} else if(isIncludeChinese(name)) {
					MyLogic.getInstance().addComponent(new TipDialog("您的姓名必须为1-6个字符和数字(符号不可输入),不可以输入非法用语哦"));
				}else if(Resources.getBooleanCharacter(name)){
					MyLogic.getInstance().addComponent(new TipDialog("您的姓名必须为1-6个字符,不可以输入非法用语哦"));
				}else{
					
					sendNameMessage(name);
				}
			}
		});
		
	}

	
	
	/**  
	 * 校验字符串是否为空或含有中文、字母、数字、下划线以外的字符
	 * @param str   待校验字符串
	 * @return true 为不合法
	 */     
	public static boolean isIncludeChinese(String str) {
		// Matches one or more CJK ideographs in U+4E00 to U+9FA5 or word characters (ASCII
		// letters, digits, underscore), and the whole string must match. For example, "ab_1"
		// matches and returns false, while "a b" fails and returns true.
		String adjustestr = "[\u4e00-\u9fa5\\w]+";
		Pattern pattern = Pattern.compile(adjustestr);
		Matcher matcher = pattern.matcher(str.toString());
		  if (str.toString() == null || str.equals("") 
				  || !matcher.matches()) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Fixes the name to exactly 18 bytes in the platform default charset, zero-padding shorter
	 * input and cutting longer input. For example, "abc" gives its 3 bytes followed by 15 zero
	 * bytes.
	 */
	private byte[] formatStr(String str) {
		byte[] b = str.getBytes();
		int length = b.length;
		if (length != 18) {
			byte[] c = new byte[18];
			if (length>18) {
				length = 18;
			}
			System.arraycopy(b, 0, c, 0, length);
			b = c;
		}
		return b;
	}
	
	/**
	 * 向服务器发送修改姓名请求
	 * @param str 新姓名
	 */
	private void sendNameMessage(String str) {
		NetPackage netPackage = new NetPackage(1004, 15);
		netPackage.addInt(MyLogic.loginRoleId);
		netPackage.addBytes(formatStr(str));
		sendPackage(netPackage, 1004, 16);
	}
	
	/**
	 * 向服务器发送随机生成姓名
	 */
	private void sendRandomName() {
		NetPackage netPackage = new NetPackage(1004, 13);
		netPackage.addInt(MyLogic.loginRoleId);
		sendPackage(netPackage, 1004, 14);
	}
	
	
	
	@Override
	public void dataResponse(int type,NetPackage netPackage) {
		if (netPackage.getModuleIndex() == 1004 && netPackage.getLogicIndex() == 14) {
			// The leading int is read and discarded only to move past it to the name bytes.
			netPackage.getInt();
			// trim drops every leading and trailing character up to U+0020, zero bytes included,
			// so a padded fixed-width field becomes the plain name.
			String str = new String(netPackage.getBytes()).trim();
			name = str;
			inputName.setContent(name);
			// Installs a fresh OK listener with the same validation chain, replacing the one set
			// in initData.
			animaOk.setOnClickListener(new GOnClickListener() {
				
				@Override
				public void onClick() {
					if(name.equals("")) {
						MyLogic.getInstance().addComponent(new TipDialog("您的姓名必须为1-6个字符,不可以输入非法用语哦"));
					} else if(isIncludeChinese(name)) {
						MyLogic.getInstance().addComponent(new TipDialog("您的姓名必须为1-6个字符,不可以输入非法用语哦"));
					}else if(Resources.getBooleanCharacter(name)){
						MyLogic.getInstance().addComponent(new TipDialog("您的姓名必须为1-6个字符,不可以输入非法用语哦"));
					}else{
						
						sendNameMessage(name);
					}
				}
			});
		} else if (netPackage.getModuleIndex() == 1004
				&& netPackage.getLogicIndex() == 16) {
			netPackage.getInt();
			// Reads the state byte and then the name the server reports, which replaces the local
			// name.
			int state = netPackage.getByte();
			String str2 = new String(netPackage.getBytes()).trim();
			name = str2;
			if (state == LOSE) {
				MyLogic.getInstance().addComponent(new TipDialog("很抱歉,您输入名字太抢手了,已经被别人占用了!"));

			}else{
					// 向服务器请求角色信息
					sendRoleMessage();
			}
		} else if(netPackage.getModuleIndex() == 1004 && netPackage.getLogicIndex() == 6){
			RoleBean roleBean = RoleBean.parse(netPackage);
			MyLogic.getInstance().setRoleInfo(roleBean);
			// Extended info is requested only after base role info is stored, so both are set
			// before the next reply closes the screen.
			sendRoleExpandMessage();
			
		}else if(netPackage.getModuleIndex() == 1004 && netPackage.getLogicIndex() == 12){
			RoleInfoExpand roleInfoExpandBean = RoleInfoExpand.parse(netPackage);
			MyLogic.getInstance().setRoleInfoExpand(roleInfoExpandBean);
			MyLogic.getInstance().removeComponent(this);
		}
	}
	

	
	private void sendRoleMessage() {
		NetPackage netPackage = new NetPackage(1004, 5);
		netPackage.addInt(MyLogic.loginRoleId);
		sendPackage(netPackage, 1004, 6);

	}
	private void sendRoleExpandMessage() {
		NetPackage netPackage = new NetPackage(1004, 11);
		netPackage.addInt(MyLogic.loginRoleId);
		sendPackage(netPackage, 1004, 12);

	}
	
	@Override
	public void paintBefore(Canvas g) {
		super.paintBefore(g);
		g.drawRect(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance().getScreenHeight(), paint);
	}

	@Override
	public void menuClean() {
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

}
