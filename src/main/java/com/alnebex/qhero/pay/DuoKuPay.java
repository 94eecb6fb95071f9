package com.alnebex.qhero.pay;

import android.app.Activity;

import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.system.TipDialog;

/**
 * 多酷渠道。
 * Stand-in: the channel's SDK (sign-in centre and billing service) cannot be had here, so this
 * channel answers every payment as unpaid and has no account centre to open.
 */
public class DuoKuPay extends Payment
{
	@Override
	protected int channelID()
	{
		return 10101;
	}

	@Override
	protected String channelTitle()
	{
		return "多酷游戏";
	}

	@Override
	protected void init(Activity activity)
	{
	}

	@Override
	protected void manage()
	{
		MyLogic.getInstance().addComponent(new TipDialog("多酷账号中心暂不可用。"));
	}

	@Override
	protected boolean pay(int orderID, int money, long systemOrderID)
	{
		return false;
	}
}
