/*
 * Shows a modal popup for one skill, looked up by index through SkillInfoDefine. The constructor
 * sets the skill name and image and pairs nine attribute values with nine fixed titles by index.
 * It then fills only the non-empty values into consecutive label rows. paintBefore dims the whole
 * screen under the panel. The close button and any touch outside the panel both remove the top
 * component.
 */
package com.alnebex.qhero.menu.detail;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.Resources;
import com.alnebex.qhero.util.SkillInfoDefine;

public class SkillInfoMenu extends MenuBase {
	private SkillInfoDefine define;
	private GPicture picClose;
	private GPicture picImg;
	private GLable[] lableTitle;
	private GLable[] lableIndex;
	private String[] str;
	private String[] strTitle;
	private Paint paint;
	private int skillIndex;

	public SkillInfoMenu(int skillIndex) {
		// The component is created at the origin with the screen size, then moved so its own
		// measured size is centred on screen.
		super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic
				.getInstance().getScreenHeight(), "skillInfo1Panel.xml", true);
		this.setWidgetsAntiAlias(true, "picImg");
		this.setComponentPosition(
				(MyLogic.getInstance().getScreenWidth() - this
						.getComponentWidth()) / 2,
				(MyLogic.getInstance().getScreenHeight() - this
						.getComponentHeight()) / 2);
		this.skillIndex = skillIndex;
		define = SkillInfoDefine.getSkillInfo(MyLogic.getInstance(), skillIndex);
		picClose = (GPicture) this.getSubWidgetById("picClose");
		picImg = (GPicture) this.getSubWidgetById("picImg");
		((GLable) this.getSubWidgetById("lable0")).setText(define.getName());
		// Entry i here titles entry i of str; both arrays and both label arrays hold nine items,
		// and the loops rely on that.
		strTitle = new String[] { "技能伤害:", "技能效果:", "持续时间:", "发动时机:", "发动机率:", "气消耗:",
				"技能限制:", "专精效果:", "天赋效果:" };
		lableTitle = new GLable[9];
		str = new String[] { define.getHurt(), define.getDesc(),
				define.getTime(), define.getStart(), define.getProbability(),
				define.getSp(), define.getLimit(), define.getSpecializes(),
				define.getTalent() };
		paint = new Paint();
		// semi-transparent black used to dim the screen behind the panel
		paint.setColor(0x95000000);
		lableIndex = new GLable[9];
		// Rows use ids lable1..lable9 for values and lableStr1..lableStr9 for titles, while lable0
		// holds the name. Clearing the titles leaves unused rows blank.
		for (int i = 0; i < lableTitle.length; i++) {
			lableIndex[i] = (GLable) this.getSubWidgetById("lable" + (i + 1));
			lableTitle[i] = (GLable) this.getSubWidgetById("lableStr"
					+ (i + 1));
			lableTitle[i].setText("");
		}
		picClose.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				MyLogic.getInstance().removeLastComponent();
			}

		});
		this.initSkillUIOne();
	}

	// fills the label rows with only the non-empty skill attributes
	private void initSkillUIOne() {
		picImg.setBitmap(Resources.getSkillImg(skillIndex));
		int cur = 0;
		// Rows are packed so there are no gaps: if only hurt and time are non-empty, row 0 gets
		// title 0 with hurt, row 1 gets title 2 with time, and rows 2 to 8 keep blank titles.
		for (int i = 0; i < str.length; i++) {
			if (!str[i].equals("")) {
				lableTitle[cur].setText(strTitle[i] + "");
				lableIndex[cur].setText(str[i]);
				cur++;
			}
		}
	}

	@Override
	public void menuClean() {
		// The text arrays are dropped on clean; after this, initSkillUIOne must not run again.
		if (str != null) {
			str = null;
		}
		if (this.lableIndex != null) {
			this.lableIndex = null;
		}
		if (this.lableTitle != null) {
			this.lableTitle = null;
		}
		if (this.strTitle != null) {
			this.strTitle = null;
		}
	}

	@Override
	public void menuPaint(Canvas arg0) {

	}

	@Override
	public void menuUpdate() {

	}

	@Override
	public boolean menuKeyEvent(KeyAction arg0) {
		return false;
	}

	@Override
	public void outOfAreaTouchEvent() {
		// Touching outside the panel closes it, the same as the close button.
		MyLogic.getInstance().removeLastComponent();
	}

	@Override
	public void paintBefore(Canvas g) {
		super.paintBefore(g);
		// The rectangle covers the full screen in the dim colour, behind the panel, in the
		// before-paint step.
		g.drawRect(0, 0, MyLogic.getInstance().getScreenWidth(),
				MyLogic.getInstance().getScreenHeight(), paint);
	}

	@Override
	public void dataResponse(int result, NetPackage netPackage) {

	}
}
