/*
 * Base for menus that exchange packets with the server: it registers with Client for (module,
 * logic) heads, buffers incoming packets in response, and passes them to the subclass's
 * dataResponse during update. Every constructor path ends in the GLayout constructor, which
 * registers the eight module-1003 heads and loads this menu's guide indexes. dataResponse is only
 * called from update, never directly from response. A MyLogic lock is raised by sends that expect
 * a reply and wiped when a specified package arrives, and guide checks wait for it to clear.
 */
package com.alnebex.qhero.menu;

import com.brinevan.base.Menu;
import com.brinevan.widget.GLayout;
import com.brinevan.widget.Widget;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.QHeroLegendsActivity;
import com.alnebex.qhero.guide.GuideIndex;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.net.Client;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.net.SocketHandler;

import java.util.ArrayList;

/**
 * 菜单的基础类，实现了SocketHandler接口。 用于将服务器推送过来的通信包的分配和派发。
 * 
 */
public abstract class MenuBase extends Menu implements SocketHandler
{
	/**
	 * Loaded once in the constructor and passed to GuideIndex.checkGuideIndex on each unlocked
	 * update.
	 */
	private ArrayList<GuideIndex> indexList;// 与菜单相关的引导index

	/**
	 * @param layout
	 *            一个布局的实例
	 */
	public MenuBase(GLayout layout)
	{
		// Field initializers run after super returns and before the rest of this body, so
		// registPackages already exists for the registrations below.
		super(layout);
		// 用户模块
		// 请求物品回应
		registRecivePackage(1003, 1);
		// 请求角色信息回应
		registRecivePackage(1003, 2);
		// 请求英雄buff信息回应
		registRecivePackage(1003, 3);
		// 使用物品回应
		registRecivePackage(1003, 4);
		// 使用物品成功回应
		registRecivePackage(1003, 5);
		// 设置战役难度回应
		registRecivePackage(1003, 6);
		// 发送货币数量回应
		registRecivePackage(1003, 7);
		// 更新经验后的角色信息回应
		registRecivePackage(1003, 8);

		getGuideIndex();
	}

	public void getGuideIndex()
	{
		// 获取与本菜单相关的引导index
		indexList = GuideIndex.getSpecifiedGuideIndex(this);
	}

	/**
	 * 适用于从布局文件生成的布局
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param layoutFileName
	 * @param layoutCenter
	 *            是否将布局居中
	 */
	public MenuBase(int x, int y, int width, int height, String layoutFileName,
	        boolean layoutCenter)
	{
		// Centering splits the spare space evenly with integer division, e.g. width 800 and layout
		// width 600 give x 100; a layout wider than the menu gets a negative offset.
		this(MyLogic.getInstance().parse(layoutFileName));
		this.setComponentPosition(x, y, width, height);
		if (layoutCenter)
		{
			layout.setLayoutX((width - layout.getLayoutWidth()) / 2);
			layout.setLayoutY((height - layout.getLayoutHeight()) / 2);
		}
	}

	public MenuBase(String layoutFileName)
	{
		this(MyLogic.getInstance().parse(layoutFileName));
	}

	/** 需要接收的socket数据的模块index与逻辑index的组合 */
	private ArrayList<PackageHead> registPackages = new ArrayList<PackageHead>();

	/**
	 * 注册接收指定的数据
	 * 
	 * @param moduleIndex
	 *            模块index
	 * @param logicIndex
	 *            逻辑index
	 */
	public void registRecivePackage(int moduleIndex, int logicIndex)
	{
		// Linear scan that ignores a repeated head, so Client is told about each head only once
		// per menu.
		for (PackageHead ph : registPackages)
		{
			if (ph.moduleIndex == moduleIndex && ph.logicIndex == logicIndex)
			{
				return;
			}
		}
		registPackages.add(new PackageHead(moduleIndex, logicIndex));
		Client.registReciver(moduleIndex, logicIndex, this);
	}

	/**
	 * 发送数据包到服务端，自定义处理method
	 * 
	 * @param netPackage
	 *            数据包实体
	 */
	protected void sendPackage(NetPackage netPackage)
	{
		Client.sendPackage(netPackage);
	}

	/**
	 * 发送数据包到服务端，指定处理method
	 * 
	 * @param netPackage
	 *            数据包实体
	 */
	protected void sendPackage(NetPackage netPackage, int needModuleId,
	        int needLogicId)
	{
		// Raises the lock before sending; response clears it with wipeLock when a specified
		// package comes back, and update skips guide checks meanwhile.
		MyLogic.getInstance().increaseLock();
		registRecivePackage(needModuleId, needLogicId);
		Client.sendPackage(netPackage, needModuleId, needLogicId);
	}

	/** 用于数据分发的锁对象 */
	private byte[] responceLock = new byte[0];

	/**
	 * 获取服务端推送过来的数据包<br>
	 * 成功时存入待处理列表，失败时弹出错误提示并退出
	 */
	@Override
	public void response(int result, NetPackage netPackage)
	{
		// A null package is ignored entirely, even when result signals an error.
		if (netPackage != null)
		{
			if (netPackage.isSpecifiedPackage())
			{
				MyLogic.getInstance().wipeLock();
			}
			// Only result 0 is queued; any other code shows a blocking error dialog instead of
			// reaching dataResponse.
			if (result == 0)
			{
				synchronized (responceLock)
				{
					gotNetPackageList.add(new MenuPackage(netPackage, result));
				}
			}
			else
			{
				TipMessageHandler hd = new TipMessageHandler()
				{
					public void ok()
					{
						// Confirming the network error dialog quits the whole app, and cancel does
						// nothing.
						QHeroLegendsActivity.instance.quitApp();
					}

					public void cancel()
					{
					}
				};
				MyLogic.getInstance().addComponent(new TipDialog("网络通信错误！", true, hd));
			}
		}
	}

	/**
	 * 用于响应服务器推送过来的数据的方法 ①errcode参数表示成功与否。
	 * ②客户端请求服务器得到的应答数据，以及服务器推送数据均由此回调方法得到完成，<br>
	 * 无需关注此数据包是应答还是推送 <br>
	 * ③逻辑中需要的所有数据均可由此回调得到，而不是tick中阻塞去获得
	 * 
	 * @param errcode
	 *            结果码
	 * @param netPackage
	 *            所有被组机后的服务器推送数据包
	 */
	public abstract void dataResponse(int errcode, NetPackage netPackage);

	/**
	 * Final so subclasses cannot bypass the queue drain; they handle data in dataResponse instead.
	 */
	@Override
	public final void update()
	{
		super.update();
		synchronized (responceLock)
		{
			if (!gotNetPackageList.isEmpty())
			{
				// Queued packages are handled in arrival order, always taking the head of the list.
				// dataResponse runs while holding responceLock, so response() waits
				// until the whole batch is done.
				while (!gotNetPackageList.isEmpty())
				{
					MenuPackage menuPackage = gotNetPackageList.get(0);
					dataResponse(menuPackage.gotResult, menuPackage.netPackage);
					gotNetPackageList.remove(0);
				}
			}
		}
		// Guide checks run only after the queue is drained and while no reply is awaited.
		if (!MyLogic.getInstance().isLock())
		{
			GuideIndex.checkGuideIndex(this, indexList);
		}
	}

	/** 还未处理的服务器回应的所有数据包 */
	private ArrayList<MenuPackage> gotNetPackageList = new ArrayList<MenuPackage>();

	/**
	 * Pairs a package with its result; since response queues only result 0, gotResult is 0 for
	 * every queued entry.
	 */
	class MenuPackage
	{
		NetPackage netPackage;
		int gotResult;

		public MenuPackage(NetPackage netPackage, int gotResult)
		{
			this.netPackage = netPackage;
			this.gotResult = gotResult;
		}
	}

	/**
	 * One registered (module, logic) head, kept so clean can unregister it.
	 */
	class PackageHead
	{
		int moduleIndex;
		int logicIndex;

		public PackageHead(int moduleIndex, int logicIndex)
		{
			this.moduleIndex = moduleIndex;
			this.logicIndex = logicIndex;
		}
	}

	@Override
	public void changeFocus(Widget widget)
	{
	}

	public GLayout getSubLayout()
	{
		return layout;
	}

	/**
	 * After the list is set to null, registRecivePackage or another clean would dereference null,
	 * so the menu must not be reused.
	 */
	@Override
	public void clean()
	{
		super.clean();
		for (PackageHead ph : registPackages)
		{
			Client.unregistReciver(ph.moduleIndex, ph.logicIndex, this);
		}
		registPackages.clear();
		registPackages = null;
		indexList = null;
	}
}
