/*
 * Shows a centred reward popup built from guideAward.xml that lists one or two rewards from an
 * AwardInfo. Pressing the OK picture passes the award to the optional handler, plays a sound,
 * removes the popup and marks the guide done, so the guide completes only after the player
 * confirms. The menu hooks stay empty because the layout widgets and the click listener carry all
 * the behaviour.
 */
package com.alnebex.qhero.guide;

import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.Resources;

public class AwardMenu extends MenuBase {
    public AwardMenu(final int guideId, final int[] completeIds, final AwardInfo awardInfo,
            final GuideGetAwardHandler awardHandler) {
        super("guideAward.xml");
        // Centres from the layout size: an 800-wide screen and a 400-wide component give x 200.
        setComponentPosition(
                (MyLogic.getInstance().getScreenWidth() - getComponentWidth()) / 2,
                (MyLogic.getInstance().getScreenHeight() - getComponentHeight()) / 2);
        GLable labTipDesc = (GLable) getSubWidgetById("lac_desc");
        labTipDesc.setText(awardInfo.getDesc());
        GLable labItem1Name = (GLable) getSubWidgetById("lab_name1");
        GPicture picItem1 = (GPicture) getSubWidgetById("pic_item1");
        GLable labItem1Num = (GLable) getSubWidgetById("lab_num1");
        GLable labItem2Name = (GLable) getSubWidgetById("lab_name2");
        GPicture picItem2 = (GPicture) getSubWidgetById("pic_item2");
        GLable labItem2Num = (GLable) getSubWidgetById("lab_num2");
        // A zero second count hides all three second-slot widgets, and item2Id is then never read.
        if (awardInfo.getItem2Num() == 0) {
            // 只有一个奖励的情况
            labItem2Num.setVisible(false);
            labItem2Name.setVisible(false);
            picItem2.setVisible(false);
            setIconAndText(awardInfo.getItem1Id(), awardInfo.getItem1Num(), labItem1Num,
                    labItem1Name, picItem1);
        } else {
            // 2个奖励的情况
            setIconAndText(awardInfo.getItem1Id(), awardInfo.getItem1Num(), labItem1Num,
                    labItem1Name, picItem1);
            setIconAndText(awardInfo.getItem2Id(), awardInfo.getItem2Num(), labItem2Num,
                    labItem2Name, picItem2);
        }
        GPicture picOk = (GPicture) getSubWidgetById("pic_ok");
        picOk.setOnClickListener(new GOnClickListener() {
            @Override
            public void onClick() {
                // 获取教程提供奖励数据
                if (awardHandler != null) {
                    awardHandler.getGuideAward(awardInfo);
                }
                MyLogic.getInstance().playSound("sound/SYS/get.ogg", false);
                MyLogic.getInstance().removeComponent(AwardMenu.this);
                MyLogic.getInstance().setAndSendGuideDone(guideId, completeIds);
            }
        });
    }

    private void setIconAndText(int itemId, int itemNum, GLable labItemNum, GLable labItemName,
            GPicture picItem) {
        // The count label is always written; the name and icon depend on the id.
        labItemNum.setText("X " + itemNum);
        if (itemId == AwardInfo.ITEM_TYPE_WEAPON) {
            labItemName.setText("一把神秘的武器");
            // A weapon reward shows the equipment image for the current role's job at index 5.
            picItem.setBitmap(Resources.getHeroEquipImg(MyLogic.getInstance().getRoleInfo().getJob(), 5));
        } else if(itemId == AwardInfo.ITEM_TYPE_GOLD){
            labItemName.setText("元宝");
            picItem.setBitmap(MyLogic.getInstance().loadImage("public/daoju_010.png"));
        }else{
            // Any id other than the two special types goes to the props lookup for both the name
            // and the image.
            labItemName.setText(Resources.getHeroPropsName(itemId));
            picItem.setBitmap(Resources.getHeroPropsImg(itemId));
        }
    }

    @Override
    public void outOfAreaTouchEvent() {
    }

    @Override
    public boolean menuKeyEvent(KeyAction keyAction) {
        return false;
    }

    @Override
    public void menuPaint(Canvas c) {
    }

    @Override
    public void menuUpdate() {
    }

    @Override
    public void dataResponse(int id, NetPackage data) {
    }

    @Override
    public void menuClean() {
    }

}
