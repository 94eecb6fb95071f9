/*
 * Drives the three buff icons on the main menu. It hides them, registers for server reply 1020/6,
 * and requests the role's buff list once the current map reaches SHOW_BUF_MAP. Each reply entry
 * with a known id shows its icon, picks frame 0 or 1 by state, and binds a click that opens
 * MallBuffDetails. clean must be called to stop receiving replies.
 */
package com.alnebex.qhero.menu.general;

import com.brinevan.widget.GAnimation;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.net.Client;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.net.SocketHandler;

public class MallBuffControl implements SocketHandler, MallBufConstants {

	private GAnimation ani1;
	private GAnimation ani2;
	private GAnimation ani3;

	public MallBuffControl(MainMenu mainMenu) {
		ani1 = (GAnimation) mainMenu.getSubWidgetById("ani_buf1");
		ani2 = (GAnimation) mainMenu.getSubWidgetById("ani_buf2");
		ani3 = (GAnimation) mainMenu.getSubWidgetById("ani_buf3");
		ani1.setVisible(false);
		ani2.setVisible(false);
		ani3.setVisible(false);
		// Registration happens before refreshBufInfo sends its request, so that request's reply
		// reaches response.
		Client.registReciver(1020, 6, this);
		refreshBufInfo();
	}

	public void refreshBufInfo() {
		// Below SHOW_BUF_MAP no request is sent, so the icons stay hidden.
		if (MyLogic.getInstance().getRoleInfo().getCurMap() >= SHOW_BUF_MAP) {
			NetPackage p = new NetPackage(1020, 5);
			p.addInt(MyLogic.loginRoleId);
			Client.sendPackage(p);
		}
	}

	@Override
	public void response(int resultCode, NetPackage p) {
		// role id, not used
		p.getInt();
		// The count is one byte. Each entry is int id, byte state, int seconds remaining. Entries
		// with other ids are still read in full, which keeps the following entries aligned.
		int total = p.getByte();
		for (int i = 0; i < total; i++) {
			int bufId = p.getInt();
			int state = p.getByte();
			int surpluseTime = p.getInt();
			// The receive time is stored so the details panel can subtract the time elapsed since
			// this reply.
			long getTime = System.currentTimeMillis();
			if (bufId == ID_POWER_OIL) {
				ani1.setVisible(true);
				// Any state other than STATE_OPEN shows frame 1. A later reply replaces the icon's
				// listener with fresh values.
				ani1.setIndex(state == STATE_OPEN ? 0 : 1);
				ani1.setOnClickListener(new AniClick(bufId, state,
						surpluseTime, getTime));
			} else if (bufId == ID_PK_DARREN) {
				ani2.setVisible(true);
				ani2.setIndex(state == STATE_OPEN ? 0 : 1);
				ani2.setOnClickListener(new AniClick(bufId, state,
						surpluseTime, getTime));
			} else if (bufId == ID_PASS_DARREN) {
				ani3.setVisible(true);
				ani3.setIndex(state == STATE_OPEN ? 0 : 1);
				ani3.setOnClickListener(new AniClick(bufId, state,
						surpluseTime, getTime));
			}
		}
	}

	public void clean() {
		Client.unregistReciver(1020, 6, this);
	}

	class AniClick implements GOnClickListener {

		private int id;
		private int state;
		private int time;
		private long startTime;

		public AniClick(int id, int state, int time, long startTime) {
			super();
			this.id = id;
			this.state = state;
			this.time = time;
			this.startTime = startTime;
		}

		@Override
		public void onClick() {
			MyLogic.getInstance().addComponent(
					new MallBuffDetails(id, state, time, startTime));
		}
	}
}
