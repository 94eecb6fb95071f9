/*
 * Lists seven level gift rows, each showing a level, a gold amount, item icons with counts, and a
 * claim button. The constructor loads the claim bitmaps and five item icons, then sends the query
 * (logic 1) and expects logic 2. The reply fills listState and listValue, and init builds the rows
 * from GiftLevelDefine.getSkillInfo(1..7). Only entry 2 of the server arrays decides which row can
 * be claimed. Selecting that row sends the claim, and its logic 4 reply opens a dialog whose OK
 * notifies the handler.
 */
package com.alnebex.qhero.menu.gift;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GList;
import com.brinevan.widget.eventListener.GOnIndexSelectListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.DailyGiftBean;
import com.alnebex.qhero.interfaces.handler.GiftHandler;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.GiftLevelDefine;

import java.util.ArrayList;

public class subLevelGift extends MenuBase {
	/**
	 * Code passed to giftHandler.giftupdate when the success dialog is confirmed.
	 */
	private static final int LEVEL_GIFT = 3;
	private static final int NO_GET_DRAW = 0;
	private static final int GET_DRAW = 1;

	private int listNumber;
	private int listState[];
	private int listValue[];

	private GiftHandler giftHandler;

	private GList list;

	private Bitmap bitClose;
	private Bitmap bitOpen;
	private Bitmap bitmapIcon1;
	private Bitmap bitmapIcon2;
	private Bitmap bitmapIcon3;
	private Bitmap bitmapIcon4;
	private Bitmap bitmapIcon5;
	/**
	 * Position k pairs with listMsg[k] in init, so the order here must follow that array.
	 */
	private Bitmap bitmapIcon[];
	private DailyGiftBean gift;
	private TipMessageHandler tm = null;
	private GiftLevelDefine levelDefine;

	public subLevelGift(GiftHandler giftHandler) {
		super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic
				.getInstance().getScreenHeight(), getLayout(), true);
		this.giftHandler = giftHandler;
		gift = new DailyGiftBean();

		list = (GList) getSubWidgetById("list_1");

		bitClose = MyLogic.getInstance().loadImage(
				"public/GiftBag/lingqu_hui.png");
		bitOpen = MyLogic.getInstance().loadImage("public/GiftBag/lingqu.png");
		bitmapIcon1 = MyLogic.getInstance().loadImage(
				"public/daoju_001.png");
		bitmapIcon2 = MyLogic.getInstance().loadImage(
				"public/daoju_004.png");
		bitmapIcon3 = MyLogic.getInstance().loadImage(
				"public/daoju_003.png");
		bitmapIcon4 = MyLogic.getInstance().loadImage(
				"public/daoju_000.png");
		bitmapIcon5 = MyLogic.getInstance().loadImage(
				"public/daoju_002.png");

		bitmapIcon = new Bitmap[5];
		bitmapIcon = new Bitmap[] { bitmapIcon1, bitmapIcon2, bitmapIcon3,
				bitmapIcon4, bitmapIcon5 };
		// Replaced for each row inside init.
		levelDefine = new GiftLevelDefine();
		sendMessage();
	}

	@Override
	public void menuClean() {

	}

	@Override
	public void menuPaint(Canvas c) {

	}

	@Override
	public boolean menuKeyEvent(KeyAction keyAction) {
		return false;
	}

	@Override
	public void menuUpdate() {

	}

	@Override
	public void dataResponse(int result, NetPackage data) {
		if (data.getModuleIndex() == 0x3f9 && data.getLogicIndex() == 2) {
			// Skips a leading int, then reads a one-byte count followed by byte/int pairs.
			data.getInt();

			listNumber = data.getByte();
			listState = new int[listNumber];
			listValue = new int[listNumber];
			for (int i = 0; i < listNumber; i++) {
				listState[i] = data.getByte();
				listValue[i] = data.getInt();
			}

			init();

		} else if (data.getModuleIndex() == 0x3f9 && data.getLogicIndex() == 4) {
			gift = DailyGiftBean.parse(data);
			tm = new TipMessageHandler() {

				@Override
				public void ok() {
					if (giftHandler != null) {
						giftHandler.giftupdate(LEVEL_GIFT);
					}
				}

				@Override
				public void cancel() {

				}
			};
			MyLogic.getInstance().addComponent(
					new TipDialog("领取奖励成功", true, tm));

		}
	}

	private void init() {

		list.clearItemData();
		// Row i uses definition i + 1 and the threshold at index i of {10,20,30,35,40,45,50}.
		for (int i = 0; i < 7; i++) {

			ArrayList<Object> values = new ArrayList<Object>();
			levelDefine = GiftLevelDefine.getSkillInfo(i + 1);

			String[] listMsg = { // 宠物石 // 技能卷轴// 升级卷轴/重置卷轴/强化石
			levelDefine.getPetStone(), levelDefine.getSkillScroll(),
					levelDefine.getUpdateScroll(), levelDefine.getReStone(),
					levelDefine.getStone() };

			// Level and gold are added first, so they fill the first two slots of every row.
			values.add(levelDefine.getLevel());
			values.add(levelDefine.getGold());

			for (int j = 0; j < 5; j++) {
				// Item counts are strings, and the text "0" omits that icon and count. Row length
				// therefore varies with how many items the level gives.
				if (!listMsg[0].equals("0")) {

					values.add(bitmapIcon[0]);
					values.add("x" + listMsg[0].toString());

				}

				if (!listMsg[1].equals("0")) {
					values.add(bitmapIcon[1]);
					values.add("x" + listMsg[1].toString());
				}
				if (!listMsg[2].equals("0")) {
					values.add(bitmapIcon[2]);
					values.add("x" + listMsg[2].toString());
				}
				if (!listMsg[3].equals("0")) {
					values.add(bitmapIcon[3]);
					values.add("x" + listMsg[3].toString());
				}
				if (!listMsg[4].equals("0")) {
					values.add(bitmapIcon[4]);
					values.add("x" + listMsg[4].toString());
				}
				
				// The open bitmap is used only when listValue[2] equals this row's threshold and
				// listState[2] is non-zero. For example, a value of 35 with status 1 opens row 3,
				// and every other row shows the closed bitmap.
				if (listValue[2] == new int[]{10,20,30,35,40,45,50}[i]) {
					if (listState[2] == 0) {
						values.add(bitClose);
					} else {
						values.add(bitOpen);
					}
				}else{
					values.add(bitClose);
				}
				
			}
			list.addItemData(values);
		}

		list.setOnSelectListener(new GOnIndexSelectListener() {
			@Override
			public void onIndexSelected(int index, float localX, float localY) {
				int levelIndex[] = {10,20,30,35,40,45,50};
				// With status 0, selecting any row does nothing. With a non-zero status, only the
				// row whose threshold equals listValue[2] sends a claim, and every other row shows
				// a tip. For example, value 20 with status 1 claims on row 1 and shows the tip on
				// row 0.
				if (listState[2] == 0 || listValue[2] == levelIndex[index]) {
					if (listState[2] != 0) {
						sendMessageGift();
					}
				} else {
					MyLogic.getInstance().addComponent(
							new TipDialog("您目前不可领取这个礼包"));
				}

			}

			@Override
			public void onIndexFocused(int index) {
			}
		});

	}

	/**
	 * 升级礼包查询
	 */
	private void sendMessage() {
		int index = 1;
		NetPackage send = new NetPackage(0x3f9, index);
		send.addInt(MyLogic.loginRoleId);
		// The expected reply logic is index + 1, which is 2.
		sendPackage(send, 0x3f9, index + 1);
	}

	/**
	 * 领取升级礼包
	 */
	private void sendMessageGift() {
		int style = 3;
		int index = 0;
		NetPackage send = new NetPackage(0x3f9, 3);
		send.addInt(MyLogic.loginRoleId);
		send.addByte(style);
		send.addByte(index);
		// Style 3 is sent as the first byte, and the reply is expected as logic 4.
		sendPackage(send, 0x03f9, style + 1);
	}

	@Override
	public void outOfAreaTouchEvent() {

	}

	private static String getLayout() {
		int width = MyLogic.getInstance().getScreenWidth();
		// Widths 533 and 526 share a layout, 569 has its own, and every other width uses the
		// default.
		if (width == 533||width==526) {
			return "subLevelGift533_320.xml";
		} else if (width == 569) {
			return "subLevelGift569_320.xml";
		}
		return "subLevelGift.xml";
	}
}
