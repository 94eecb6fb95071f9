/*
 * Gives the game static entry points for channel and payment work. getChannelID, initPayInterface,
 * userManage, payApointGoods and the splash's paint call through the static recharger, so it must
 * be assigned before they run. The splash component starts version checking on its first update.
 * userLogin, callRechargePay and checkBalanceAndAskForPay only add UI components to MyLogic and
 * never touch the channel.
 */
package com.alnebex.qhero.pay;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.brinevan.base.Component;
import com.brinevan.base.KeyAction;
import com.brinevan.base.TouchAction;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.interfaces.handler.LoginIntoHandler;
import com.alnebex.qhero.menu.login.FirstLoginUI;
import com.alnebex.qhero.menu.login.LoginGame;
import com.alnebex.qhero.menu.mall.RechargeUI;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;

/**
 * 支付与渠道接口。游戏只调用这里的静态方法，具体渠道由 recharger 实现。
 */
public abstract class Payment
{
	/** 当前渠道，MainActivity 启动时设置 */
	public static Payment recharger;

	/** 渠道号 */
	protected abstract int channelID();

	/** 渠道标题（闪屏上显示） */
	protected abstract String channelTitle();

	/** 初始化渠道SDK */
	protected abstract void init(Activity activity);

	/** 渠道账号中心 */
	protected abstract void manage();

	/** 把订单交给渠道支付，返回是否支付成功 */
	protected abstract boolean pay(int orderID, int money, long systemOrderID);

	public static int getChannelID()
	{
		return recharger.channelID();
	}

	public static void initPayInterface(Activity activity)
	{
		recharger.init(activity);
	}

	/**
	 * 渠道闪屏：第一次更新时调用 hd.handler() 开始版本验证，之后由 firstGatewayVerify 移除。
	 */
	public static Component getChannelTitle(LoginIntoHandler hd)
	{
		return new ChannelTitle(hd);
	}

	private static class ChannelTitle extends Component
	{
		private LoginIntoHandler hd;
		private boolean started;
		private Paint paint = new Paint();

		ChannelTitle(LoginIntoHandler hd)
		{
			// Covers the full screen, and paint fills it black before drawing the channel title
			// centred.
			super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance().getScreenHeight());
			this.hd = hd;
			paint.setColor(Color.WHITE);
			paint.setTextSize(32);
			paint.setTextAlign(Paint.Align.CENTER);
		}

		@Override
		public void paint(Canvas g)
		{
			g.drawColor(Color.BLACK);
			g.drawText(recharger.channelTitle(), getComponentWidth() / 2, getComponentHeight() / 2, paint);
		}

		@Override
		public void update()
		{
			// The flag makes hd.handler() run only on the first update, however many frames the
			// splash stays up.
			if (!started)
			{
				started = true;
				hd.handler();
			}
		}

		@Override
		public boolean onKeyEvent(KeyAction keyAction)
		{
			return true;
		}

		@Override
		public boolean onTouchEvent(TouchAction touchAction)
		{
			return true;
		}

		@Override
		public void outOfAreaTouchEvent()
		{
		}

		@Override
		public void clean()
		{
		}
	}

	/** 网关验证通过后打开登录界面，第一次进入游戏时先选择注册或登录 */
	public static void userLogin()
	{
		// firstLogin true opens LoginGame; false opens FirstLoginUI, where the player first
		// chooses between registering and logging in.
		MyLogic.getInstance().addComponent(MyLogic.firstLogin ? new LoginGame() : new FirstLoginUI());
	}

	public static void userManage()
	{
		recharger.manage();
	}

	public static void callRechargePay()
	{
		MyLogic.getInstance().addComponent(new RechargeUI());
	}

	public static void payApointGoods(int orderID, int money, long systemOrderID)
	{
		// The channel's pay runs on the caller's thread, and its boolean only picks the tip text;
		// nothing here changes the role's rmb.
		boolean paid = recharger.pay(orderID, money, systemOrderID);
		MyLogic.getInstance().addComponent(new TipDialog(paid ? "充值成功，元宝稍后到账。" : "充值未完成。"));
	}

	/**
	 * 元宝够用返回true；不够时弹出充值提示框并返回false。
	 */
	public static boolean checkBalanceAndAskForPay(int price, String goodsName)
	{
		// Uses the locally held rmb, and an equal amount is enough: rmb 100 with price 100 returns
		// true.
		if (MyLogic.getInstance().getRoleInfo().getRmb() >= price)
		{
			return true;
		}
		// An empty goodsName gives the generic text; a null one throws NullPointerException from
		// equals.
		String text = goodsName.equals("") ? "您的元宝不足，是否前往充值？" : "您的元宝不足以支付" + goodsName + "，是否前往充值？";
		MyLogic.getInstance().addComponent(new TipDialog(text, false, new TipMessageHandler()
		{
			@Override
			public void ok()
			{
				callRechargePay();
			}

			@Override
			public void cancel()
			{
			}
		}));
		// Returned at once, before the player answers the dialog; only OK leads on to the recharge
		// screen.
		return false;
	}
}
