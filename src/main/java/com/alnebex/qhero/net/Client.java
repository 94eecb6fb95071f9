/*
 * Keeps one process-wide TCP link to a game server and moves NetPackage frames over it.
 * createSocketLink closes any old link, replaces the shared send queue, handler map and timer
 * list, then connects and starts a receive thread and a send thread. sendPackage only queues a
 * package and wakes the send thread, which writes queued packages in order. The receive thread
 * decodes each incoming frame, cancels a matching Timer and hands the package to the newest
 * handler registered for its module and logic ids. All static state is shared by every caller, and
 * each createSocketLink discards handlers registered before it.
 */
package com.alnebex.qhero.net;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 
 * 
 *         客户端 提供链接 主要提供一些同步通讯交互功能
 */
public class Client {
	/**
	 * Counted in seconds: Timer ticks once per second, so a request with this value reports
	 * TIME_OUT after about 31 seconds, since the tick count must exceed 30.
	 */
	public static int DEFAULT_TIMEOUT_MSC = 30;// 30*1000
	/**
	 * Also seconds; connect multiplies it by 1000, giving a 15000 ms connect timeout.
	 */
	public static int DEFAULT_CREATE_TIMEOUT_MSC = 15;// 15*1000

	/**
	 * STATE_MANUAL_CREATE is set only after a successful connect, and STATE_MANUAL_BREAK by
	 * closeLink before closing; the I/O threads call the breakout listener only in the created
	 * state, so a deliberate close is not reported as a drop.
	 */
	private static int STATE_STANDBY = 0;
	private static int STATE_MANUAL_CREATE = 1;
	private static int STATE_MANUAL_BREAK = 2;

	private static int state = STATE_STANDBY;

	private static Client client;// 客户端

	/**
	 * Appended by sendPackage and read from the front by the send thread; Vector keeps each single
	 * add, get and remove synchronized.
	 */
	private static Vector<NetPackage> packageList;// 渴望发送的请求包，存放在队列里，由发送线程同步发送

	/**
	 * Keyed by "module-logic", e.g. module 3 and logic 7 give "3-7"; each list keeps handlers in
	 * registration order.
	 */
	private static Hashtable<String, ArrayList<SocketHandler>> responseMap;// 渴望响应的实现接口集

	/**
	 * Guarded by synchronizing on the list itself, since sendPackage adds while the receive thread
	 * removes.
	 */
	private static ArrayList<Timer> timerList;// 请求计时器，当请求发送之后要发送一个计时器

	private LinkBreakoutListener breakoutListener;// 链接异常断开监听器

	/**
	 * 
	 * 创建同服务器的链接
	 */
	public static final boolean createSocketLink(String ip, int port,
			LinkBreakoutListener breakoutListener) {
		// Closing the old socket ends its threads; their client == Client.this check keeps them
		// from reporting a drop once the new client is installed.
		closeLink();
		// 初始化状态
		state = STATE_STANDBY;
		// 初始化发送队列
		packageList = new Vector<NetPackage>();
		// 初始化响应接口队列
		responseMap = new Hashtable<String, ArrayList<SocketHandler>>();

		timerList = new ArrayList<Timer>();
		client = new Client(ip, port, breakoutListener);
		// On failure state stays STANDBY and the new client has no threads, so later sends can end
		// in the LINK_ERR path of sendPackage.
		boolean linked = client.connect();
		if (linked) {
			state = STATE_MANUAL_CREATE;
		}
		return linked;
	}

	/**
	 * 
	 * 发送请求报文，注意，发送的数据仅仅是放到了队列里，后台由另一线程进行发送
	 */
	public static final void sendPackage(NetPackage netPackage) {
		// Any exception while queuing or waking the sender, such as a null send thread after a
		// failed connect, is reported as LINK_ERR to the newest handler for the package's need
		// ids; packages with needModuleId 0 get no callback.
		try {
			packageList.add(netPackage);
			client.notifySendThread();
		} catch (Exception e) {
			int needModuleId = netPackage.getNeedModuleId();
			int needLogicId = netPackage.getNeedLogicId();
			if (needModuleId != 0) {
				SocketHandler handler = getHandler(needModuleId, needLogicId);
				if (handler != null) {
					handler.response(SocketHandler.LINK_ERR, new NetPackage(
							needModuleId, needLogicId));
				}
			}
		}
	}

	/**
	 * 
	 * 发送请求，并启动计时器，当等待时间大于给定时间时，则认为超时
	 */
	public static final void sendPackage(NetPackage netPackage,
			int needModuleId, int needLogicId) {
		// The need ids are what the timer and the receive thread match against the reply's module
		// and logic indexes.
		netPackage.setNeedLogicId(needLogicId);
		netPackage.setNeedModuleId(needModuleId);
		// The handler is looked up now, so one registered after this call gets no timeout. The
		// timer is listed before the package is queued, so that a fast reply finds it.
		Timer timer = new Timer(DEFAULT_TIMEOUT_MSC, getHandler(needModuleId,
				needLogicId), needModuleId, needLogicId);
		timer.startTimer();
		synchronized (timerList) {
			timerList.add(timer);
		}
		// send package
		sendPackage(netPackage);
	}

	/**
	 * 客户端关闭链接，对于一个程序而言，退出游戏或切换游戏后台时一定要关闭链接
	 */
	public static final void closeLink() {
		if (client != null) {
			// State is set before closing so the I/O errors this close causes in both threads skip
			// the breakout listener.
			state = STATE_MANUAL_BREAK;
			client.close();
		}
	}

	/**
	 * 注册一个请求报文返回后的处理接口，未防止注册过于混乱，建议使用此注册时尽可能使内部类来实现，
	 * 且在页面销毁之前要调用unregistReciver来解除注册
	 */
	public static final synchronized void registReciver(int moudleIndex, int logicIndex,
			SocketHandler handler) {
		// Before the first createSocketLink the map is null and the registration is dropped. The
		// same handler registered twice is stored twice.
		if (responseMap != null) {
			String key = moudleIndex + "-" + logicIndex;
			ArrayList<SocketHandler> handlerList = responseMap.get(key);
			if (handlerList == null) {
				handlerList = new ArrayList<SocketHandler>();
				handlerList.add(handler);
				responseMap.put(key, handlerList);
			} else {
				handlerList.add(handler);
			}
		}
	}

	/**
	 * 
	 * 如果不需要再次得到某个请求结果，则必须注销之
	 */
	public static final synchronized void unregistReciver(int moudleIndex, int logicIndex,
			SocketHandler handler) {
		if (responseMap != null) {
			String key = moudleIndex + "-" + logicIndex;
			ArrayList<SocketHandler> handlerList = responseMap.get(key);
			if (handlerList != null) {
				// ArrayList.remove drops only the first equal entry, so a handler registered twice
				// needs two calls.
				handlerList.remove(handler);
			}
		}
	}

	/**
	 * Synchronized on Client.class like registration, so a list is not read while it changes;
	 * returns null when nothing is registered.
	 */
	private static synchronized SocketHandler getHandler(int moduleIndex, int logicIndex) {
		String key = moduleIndex + "-" + logicIndex;
		ArrayList<SocketHandler> handlerList = responseMap.get(key);
		SocketHandler handler = null;
		if (handlerList != null && handlerList.size() > 0) {
			// The most recently registered handler wins, e.g. after registering A then B for
			// "3-7", only B is called.
			handler = handlerList.get(handlerList.size() - 1);
		}
		return handler;
	}

	private String ip;
	private int port;
	private Socket socket;
	private SendThread sendThread;
	private ReceiveThread receiveThread;

	private Client(String ip, int port, LinkBreakoutListener breakoutListener) {
		this.ip = ip;
		this.port = port;
		this.breakoutListener = breakoutListener;
	}

	/**
	 * 创建链接
	 * 
	 * @return 建立连接是否成功
	 */
	private boolean connect() {
		boolean connected = false;
		SocketAddress socketAddress = new InetSocketAddress(ip, port);
		try {
			socket = new Socket();
			// 连接服务器
			socket.connect(socketAddress, DEFAULT_CREATE_TIMEOUT_MSC * 1000);
			socket.setReceiveBufferSize(2048);
			// The receive thread starts first; both threads share this socket, and each stops the
			// other when its own I/O fails.
			receiveThread = new ReceiveThread(this.socket);
			new Thread(receiveThread).start();

			sendThread = new SendThread(this.socket);
			new Thread(sendThread).start();
			connected = true;
		} catch (UnknownHostException e) {
			Log.e("Exception", e.toString());
		} catch (SocketTimeoutException e) {
			Log.e("Exception", e.toString());
		} catch (IOException e) {
			Log.e("Exception", e.toString());
		}
		// Exceptions are logged and swallowed, so the caller sees only false.
		return connected;
	}

	private void notifySendThread() {
		// Locks the same monitor as SendThread.waitThread, which notify requires and which pairs
		// with its recheck of the queue.
		synchronized (this.sendThread) {
			this.sendThread.notify();
		}
	}

	/**
	 * 关闭链接
	 */
	private void close() {
		try {
			// Closing the socket makes a blocked read in the receive thread throw, which ends both
			// threads.
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 接收线程
	 */
	class ReceiveThread implements Runnable {
		private Socket socket;
		private boolean isRun = false;

		public ReceiveThread(Socket socket) {
			this.socket = socket;
			this.isRun = true;
		}

		public void run() {
			while (isRun) {
				try {
					DataInputStream dataIn = new DataInputStream(socket
							.getInputStream());
					// Blocks until a whole frame arrives; a closed socket or a short frame raises
					// IOException, which ends the loop.
					NetPackage netPackage = NetPackage.readDataFromIO(dataIn);
					Log.i("recive:", netPackage.getModuleIndex() + "-"
							+ netPackage.getLogicIndex());
					// 收到应答后取消对应的计时器
					synchronized (timerList) {
					// Only the first timer with the same ids is cancelled, so pending requests
					// sharing one reply id are resolved one reply at a time. Breaking right after
					// remove avoids the ConcurrentModificationException the for-each iterator
					// would throw on its next step.
					for (Timer t : timerList) {
						if (t.getLogicId() == netPackage.getLogicIndex()
								&& t.getModuleId() == netPackage
										.getModuleIndex()) {
							netPackage.setSpecifiedPackage(true);
							t.setCancel(true);
							t.stopTimer();
							timerList.remove(t);
							break;
						}
					}
					}
					// Called even when no timer matched, so frames the server sends unasked also
					// reach the newest handler.
					SocketHandler handler = getHandler(netPackage
							.getModuleIndex(), netPackage.getLogicIndex());
					if (handler != null) {
						handler.response(SocketHandler.SUCCESS, netPackage);
					}

				} catch (IOException e) {
					Log.e("exception:", e.toString());
					isRun = false;
					Log.e("link error", "server link will shut down...");
					// Reported only for a link that was created and not closed by closeLink, and
					// only if this client is still the current one.
					if (state == STATE_MANUAL_CREATE && client == Client.this) {
						breakoutListener.deelLinkBreakOut(ip, port);
					}
					// The send thread may be parked in wait, so it is woken to see isRun false and
					// exit.
					sendThread.setRun(false);
					notifySendThread();
				}
			}
		}

		public void setRun(boolean isRun) {
			this.isRun = isRun;
		}
	}

	/**
	 * 发送线程
	 */
	class SendThread implements Runnable {
		private DataOutputStream dataOut;
		private boolean isRun = false;

		public SendThread(Socket socket) throws IOException {
			dataOut = null;
			dataOut = new DataOutputStream(socket.getOutputStream());
			this.isRun = true;
		}

		public boolean isRun() {
			return isRun;
		}

		public void setRun(boolean isRun) {
			this.isRun = isRun;
		}

		private synchronized void waitThread() {
			try {
				// Checked again under the monitor notifySendThread takes, so a package queued
				// between the first check and the wait is not left unsent.
				if (packageList.size() == 0 && isRun) {
					this.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		public void run() {
			while (this.isRun) {
				if (packageList.size() == 0) {
					waitThread();
					continue;
				}

				// The package is peeked, not removed, while it is written and removed afterwards;
				// a failing package is removed too, so it is never retried.
				NetPackage netPackage = packageList.elementAt(0);
				try {
					netPackage.writeDataToIO(dataOut);
					dataOut.flush();
					Log.i("client", netPackage.getModuleIndex() + "-"
							+ netPackage.getLogicIndex() + " sent");
				} catch (IOException e) {
					// 取得指定的回调函数，返回data,说明 出现exception err非正常断开
					SocketHandler handler = getHandler(netPackage
							.getNeedModuleId(), netPackage.getNeedLogicId());
					if (handler != null) {
						handler
								.response(
										SocketHandler.LINK_ERR,
										new NetPackage(netPackage
												.getNeedModuleId(),
												netPackage.getNeedLogicId()));
					}
					Log.e("exception:", e.toString());
					isRun = false;
					if (state == STATE_MANUAL_CREATE && client == Client.this) {
						breakoutListener.deelLinkBreakOut(ip, port);
					}
					// This flag is checked only between reads, so the receive thread may stay
					// blocked until the socket closes.
					receiveThread.setRun(false);
				}
				packageList.remove(0);
			}
		}
	}
}
