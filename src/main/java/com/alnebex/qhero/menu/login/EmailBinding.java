/*
 * Binds an email address to the logged-in account, guarded by a small arithmetic challenge built
 * in the constructor. It shows two random digits and a random sign, either '+' or '*'. Listeners
 * copy the email and answer fields into strEmail and strCode. The OK handler checks the email
 * shape first, then the answer, and only then sends the bind request. The reply arrives in
 * dataResponse, which closes the screen with a success tip when the result is nonzero; the
 * previous menu stays hidden until then or until back is pressed.
 */
package com.alnebex.qhero.menu.login;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GInput;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnTextChanggedListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.net.NetPackage;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 绑定邮箱界面
public class EmailBinding extends MenuBase {

	private GPicture back;

	private String strEmail = "";
	/**
	 * Because of the initial "0", an untouched answer field parses as 0.
	 */
	private String strCode = "0";
	private int codeBefore;
	private int codeAfter;
	private int result = -1;
	private GLable[] lableCode;
	private GLable lableCodeSign;
	private Random random;
	private int curSign;

	private MenuBase lastMenu;
	private GInput inputEmail;
	private GInput inputCode;
	private GPicture picOk;
	private String strAccount;
	private Paint paint;

	public EmailBinding(MenuBase lastMenu) {
		super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic
				.getInstance().getScreenHeight(), "emailBinding.xml", true);
		this.lastMenu = lastMenu; // 上一层菜单

		back = (GPicture) getSubWidgetById("picClose");
		inputEmail = (GInput) getSubWidgetById("input_2");
		inputCode = (GInput) getSubWidgetById("input_4");
		picOk = (GPicture) getSubWidgetById("picture_12");
		lableCodeSign = (GLable) getSubWidgetById("lableCodeSign");

		if (lastMenu != null) {
			lastMenu.setVisable(false);
		}
		
		paint = new Paint();
		paint.setColor(0x95000000);

		lableCode = new GLable[2];
		for (int i = 0; i < lableCode.length; i++) {
			lableCode[i] = (GLable) getSubWidgetById("lableCode" + (i + 1));
		}
		//随机验证码的数字
		random = new Random();
		// nextInt(9) yields 0 to 8, so each operand is a single digit in that range.
		codeBefore = random.nextInt(9);
		codeAfter = random.nextInt(9);
		lableCode[0].setText(String.valueOf(codeBefore));
		lableCode[1].setText(String.valueOf(codeAfter));
		//随机符号
		curSign = random.nextInt(2);
		strAccount = MyLogic.loginAccountName;
		if (curSign == 0) {
			lableCodeSign.setText("+");
		} else if (curSign == 1) {
			lableCodeSign.setText("*");
		}
	
		back.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				if (EmailBinding.this.lastMenu != null) {
					EmailBinding.this.lastMenu.setVisable(true);
				}
				MyLogic.getInstance().removeLastComponent();
			}
		});
		inputEmail.setOnTextChanggedListener(new GOnTextChanggedListener() {
			
			@Override
			public void onTextChangged(String newText) {
				strEmail = newText;
			}
		});
		inputCode.setOnTextChanggedListener(new GOnTextChanggedListener() {
			
			@Override
			public void onTextChangged(String newText) {
				strCode = newText;
			}
		});
		picOk.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				// The expected answer is recomputed on each click from the same operands; for
				// example, 3 '*' 7 expects 21 and 3 '+' 7 expects 10.
				if (curSign == 0) {
					result = codeBefore + codeAfter;
				} else {
					result = codeBefore * codeAfter;
				}
				int code;
				try {
					code = Integer.parseInt(strCode);
				} catch (NumberFormatException e) {
					// Non-numeric input becomes -1, which never matches, since every expected
					// answer is at least 0.
					code = -1;
				}
				// isIncludeChinese returns true when the email matches, so the negation rejects a
				// malformed address before the answer is checked.
				if(!isIncludeChinese(strEmail))
				{
					MyLogic.getInstance().addComponent(
							new TipDialog("您的邮箱格式填写有误 ,请重新填写邮箱"));
				}else if(code != result )
				{
					MyLogic.getInstance().addComponent(
							new TipDialog("填写正确的验证码才能绑定邮箱"));
				}else{
					sendEmailMessage();
				}
			}
		});

	}
	
	// 校验邮箱格式
	private boolean isIncludeChinese(String str)
    {   
    	String regEx= "\\w+(\\.\\w+)*@\\w+(\\.\\w+)+";
    	Pattern p=Pattern.compile(regEx);
    	Matcher m=p.matcher(str.toString());
    	return m.matches();
    }

	private void sendEmailMessage() {
		// The request is module 1000, logic 27: the account in 33 bytes, the email in 63 bytes,
		// then one zero byte; the reply pair 1000/28 is the one dataResponse handles.
		NetPackage send = new NetPackage(1000, 27);
		
		byte[] name = formatStr(strAccount, 33);
		send.addBytes(name);
		
		name = formatStr(strEmail, 63);
		send.addBytes(name);
		
		send.addByte((byte) 0);

		sendPackage(send, 1000, 28);

	}

	/**
	 * Zero-fills a short input up to length bytes and cuts a long one; input of exactly length
	 * bytes returns the getBytes array itself.
	 */
	private byte[] formatStr(String str, int length) {
		byte[] send;
		byte[] name = str.getBytes();
		if (name.length != length) {
			send = new byte[length];
			int macro = length;
			int l = name.length;
			if (l > macro) {
				l = macro;
			}
			System.arraycopy(name, 0, send, 0, l);
		} else {
			send = name;
		}
		return send;
	}

	@Override
	public void dataResponse(int type, NetPackage pack) {

		if (pack.getModuleIndex() == 1000
				&& pack.getLogicIndex() == 28) {
			int result = pack.getInt();
			pack.getInt();

			// Only a nonzero result is acted on; on 0 the screen stays open and no tip is shown.
			if (result != 0) {
				if (lastMenu != null) {
					lastMenu.setVisable(true);
				}
				MyLogic.getInstance().addComponent(
						new TipDialog("您的邮箱已绑定成功"));
				MyLogic.getInstance().removeComponent(this);
			} 
		}

	}

	@Override
	public void menuClean() {

	}

	@Override
	public boolean menuKeyEvent(KeyAction event) {
		return false;
	}

	@Override
	public void menuPaint(Canvas canvas) {

	}

	@Override
	public void menuUpdate() {

	}

	@Override
	public void outOfAreaTouchEvent() {

	}
	
	@Override
	public void paintBefore(Canvas canvas) {
		super.paintBefore(canvas);
		
		canvas.drawRect(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance().getScreenHeight(), paint);
	}
}
