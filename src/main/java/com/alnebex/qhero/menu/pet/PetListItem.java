/*
 * Builds the widgets of the pet catalogue grid and installs them as the drag panel's sub-layout.
 * Pets from the parsed catalogue are grouped by star level 1 to 5, and any other star value is
 * dropped. Each non-empty group gets a header bar followed by rows of heads, stacked downward
 * through backTitleY. All groups add to one shared widgetList. Locked pets are drawn half
 * transparent with a lock icon, and a click on any head opens PetListItemInfo.
 */
package com.alnebex.qhero.menu.pet;

import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.brinevan.widget.GDragPanel;
import com.brinevan.widget.GLayout;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.Widget;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.widgetbean.GPictureBean;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.util.PetListBean;
import com.alnebex.qhero.util.Resources;

import java.util.ArrayList;

public class PetListItem {
	private GLayout layout;

	private int layoutX;
	/**
	 * Running y position of the next header; after all groups it becomes the layout height.
	 */
	private int backTitleY;

	private ArrayList<Widget> widgetList;

	private Bitmap backImage;

	/**
	 * Indexed by star group 0 to 4, matching the index passed to drawTitleItem.
	 */
	private Bitmap[] starImage = new Bitmap[5];
	private Bitmap[] starTextImage = new Bitmap[5];

	private Bitmap headBackImage;

	private Bitmap lockImage;

	private Paint paint;

	public PetListItem(GDragPanel panel, byte[] petLock) {

		ArrayList<PetListBean> petInfoList = PetListBean.domXmlParse();

		ArrayList<PetListBean> starPetOne = new ArrayList<PetListBean>();
		ArrayList<PetListBean> starPetTwo = new ArrayList<PetListBean>();
		ArrayList<PetListBean> starPetThree = new ArrayList<PetListBean>();
		ArrayList<PetListBean> starPetFour = new ArrayList<PetListBean>();
		ArrayList<PetListBean> starPetFive = new ArrayList<PetListBean>();

		for (PetListBean b : petInfoList) {
			if (b.getPetStar() == 1) {
				starPetOne.add(b);
			} else if (b.getPetStar() == 2) {
				starPetTwo.add(b);
			} else if (b.getPetStar() == 3) {
				starPetThree.add(b);
			} else if (b.getPetStar() == 4) {
				starPetFour.add(b);
			} else if (b.getPetStar() == 5) {
				starPetFive.add(b);
			}
		}

		initPaintColor();

		layoutX = panel.getW();

		layout = new GLayout();
		layout.setLayoutX(0);
		layout.setLayoutY(0);
		layout.setLayoutWidth(layoutX);

		widgetList = new ArrayList<Widget>();
		loadImage();

		// Groups are drawn in star order, and each call advances backTitleY, so the order of these
		// calls sets the vertical order of the sections.
		if (!starPetOne.isEmpty())
			drawTitleItem(0, starPetOne, petLock);
		if (!starPetTwo.isEmpty())
			drawTitleItem(1, starPetTwo, petLock);
		if (!starPetThree.isEmpty())
			drawTitleItem(2, starPetThree, petLock);
		if (!starPetFour.isEmpty())
			drawTitleItem(3, starPetFour, petLock);
		if (!starPetFive.isEmpty())
			drawTitleItem(4, starPetFive, petLock);
		layout.setLayoutHeight(backTitleY);
		panel.setSubLayout(layout);
	}

	private void initPaintColor() {

		paint = new Paint();
		// The 4x5 colour matrix keeps red, green and blue unchanged and halves alpha, so locked
		// heads show at half opacity.
		ColorMatrixColorFilter p = new ColorMatrixColorFilter(new float[] {
				1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f,
				0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.5f, 0.0f });
		paint.setColorFilter(p);
	}

	private void loadImage() {
		backImage = MyLogic.getInstance().loadImage(
				"public/yuanheikuang_000.png");

		for (int i = 0; i < 5; i++) {
			starImage[i] = MyLogic.getInstance().loadImage(
					"public/xiaoxingxing_00" + i + ".png");
		}

		for (int i = 0; i < 5; i++) {
			starTextImage[i] = MyLogic.getInstance().loadImage(
					"public/petList/xingji_" + i + ".png");
		}
		headBackImage = MyLogic.getInstance().loadImage(
				"public/zhujiaotouxiangkuang.png");

		lockImage = MyLogic.getInstance().loadImage(
				"public/petList/xiaosuo.png");
	}

	/**
	 * 绘制头标
	 * 
	 * @param index
	 * @param starPet
	 * @param petLock
	 */
	private void drawTitleItem(int index, ArrayList<PetListBean> starPet,
			byte[] petLock) {

		// The header is a 206x23 bar at x 10. The star-level text sits 2 px inside it, and the
		// star image follows directly to the right of the text.
		GPictureBean picBackBean = new GPictureBean(10, backTitleY, 206, 23,
				"picBack_" + index, backImage, 0);
		GPicture picBack = new GPicture(picBackBean, MyLogic.getInstance()
				.getFileLoader());

		GPictureBean picStarTextBean = new GPictureBean(picBack.getX() + 2,
				picBack.getY() + 2, 90, 20, "picBack_starTeat" + index,
				starTextImage[index], 0);
		GPicture picStarText = new GPicture(picStarTextBean, MyLogic
				.getInstance().getFileLoader());

		widgetList.add(picBack);
		widgetList.add(picStarText);

		GPictureBean picStarBean = new GPictureBean(picStarText.getX()
				+ picStarText.getW(), picStarText.getY(), 100, 20,
				"picBack_star" + index, starImage[index], 0);
		GPicture picStar = new GPicture(picStarBean, MyLogic.getInstance()
				.getFileLoader());
		widgetList.add(picStar);

		drawListItem(picBack.getX(), picBack.getH(), starPet, petLock);
	}

	/**
	 * 绘制按星级排列的宠物列表
	 * 
	 * @param backX
	 * @param backH
	 * @param starPet
	 * @param petLock
	 */
	private void drawListItem(final int backX, int backH,
			final ArrayList<PetListBean> starPet, final byte[] petLock) {

		int x = 0;
		int y = 0;
		int WNum = 0;
		int HNum = 0;

		// Seven heads per row on a 60 px pitch below the header. For example, with backTitleY 0
		// and header height 23, the eighth pet (i = 7) wraps to row 1 at y = 0 + 23 + 10 + 60 =
		// 93.
		for (int i = 0; i < starPet.size();) {
			final int id = i;
			// 每行7个，超出换行
			if (WNum > 6) {
				WNum = 0;
				HNum += 1;
			}
			x = backX + 5 + WNum * 60;
			y = backTitleY + backH + 10 + HNum * 60;

			Bitmap petHeadImage = Resources.getMonsterMinHead(starPet.get(i)
					.getImageId());

			GPictureBean picHeadBackBean = new GPictureBean(x, y, 50, 50,
					"back_" + i, headBackImage, 0);
			GPicture picHeadBack = new GPicture(picHeadBackBean, MyLogic
					.getInstance().getFileLoader());

			// The 36x36 head is inset 7 px inside the 50x50 frame, so it sits centred.
			GPictureBean picHeadBean = new GPictureBean(x + 7, y + 7, 36, 36,
					"head_" + i, petHeadImage, 0);
			GPicture picHead = new GPicture(picHeadBean, MyLogic.getInstance()
					.getFileLoader());

			widgetList.add(picHeadBack);
			widgetList.add(picHead);

			// The catalogue index is 1-based while petLock is 0-based, so index 1 reads flag 0; a
			// 0 flag marks the pet as locked.
			if (petLock[starPet.get(i).getIndex() - 1] == 0) {
				picHead.setPaint(paint);

				// The lock icon is placed at the lower-right corner of the frame.
				GPictureBean picPetLockBean = new GPictureBean(x + 35, y + 35,
						11, 12, "petLock_" + i, lockImage, 0);
				GPicture picPetLock = new GPicture(picPetLockBean, MyLogic
						.getInstance().getFileLoader());
				widgetList.add(picPetLock);
			}

			picHead.setOnClickListener(new GOnClickListener() {

				@Override
				public void onClick() {
					MyLogic.getInstance().addComponent(
							new PetListItemInfo(starPet.get(id), petLock[starPet
									.get(id).getIndex() - 1]));
				}
			});

			WNum++;
			i++;
		}
		// The same shared list is set again after each group, so the layout always holds every
		// widget added so far.
		layout.setWidgetList(widgetList);
		// The next section starts one row pitch below the last row, e.g. last row y 93 gives
		// backTitleY 153.
		if (starPet.size() > 0)
			backTitleY = y + 60;
		else
			backTitleY += backH + 10;
	}
}
