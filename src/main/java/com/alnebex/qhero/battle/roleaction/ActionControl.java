/*
 * Plays one role action on the battle screen as a fixed run of frames, pairing a head-image motion
 * written by a subclass with a Skill that draws its own effect. updateAll advances the shared
 * frame counter that the subclass draw methods read. Subclasses draw only for the left-side role,
 * and the two draw methods mirror that for the right side.
 */
package com.alnebex.qhero.battle.roleaction;

import android.graphics.Canvas;

import com.alnebex.qhero.battle.BattleEnums;
import com.alnebex.qhero.battle.RoleData;
import com.alnebex.qhero.battle.scene.BattleScene;
import com.alnebex.qhero.battle.skill.Skill;

/**
 * 动作表现的统一控制，不可实例化，只有在ActionFactory中才允许创建
 * 主要任务是掌管一次动作的表现，如果没有相应的技能显示特效，只需要在两个draw中绘制出动作效果
 * 掌管动作播放周期
 * 相应的skill模块不用再skill类中做控制（比如再画布上移动坐标），只需要在何时的生命周期绘制出特效
 *
 */
public abstract class ActionControl implements BattleEnums {

	/**
	 * Frames played so far; it runs from 0 up to getActionFrameLength() and is never raised past
	 * it.
	 */
	protected int frame;
	protected Skill skill;
	protected RoleData initiator;	// 将成员定义成protected，而非private是为了方便子类使用
	protected BattleScene battleScene;
	
	protected ActionControl(BattleScene battleScene, Skill skill, RoleData initiator) {
		this.battleScene = battleScene;
		this.initiator = initiator;
		this.skill = skill;
	}
	
	/**
	 * 刷新过程
	 */
	public final void updateAll() {
		
		// Capping the counter keeps playOver true once it is reached, while update() and the skill
		// are still ticked on every call.
		if (frame < getActionFrameLength()) {
			frame ++;
		}
		update();
		
		skill.updateAll(battleScene, initiator.isPosition1());
	}

	/**
	 * 绘制一层效果
	 * @param c 画布
	 */
	public final void drawInlayer(Canvas c) {
		
		// 依据1p位置还是2p位置做一下处理
		if (initiator.isPosition1()) {	// 就1p
			draw1pInlayer(c, 8, 21);
		}
		else {	// 水平翻转
			
			// The right-side role reuses the left-side drawing mirrored about x=240: a head of
			// width w drawn at x=8 lands at 472-w..472. save/restore keeps the flip away from the
			// skill draw below.
			c.save();
			c.scale(-1, 1, 240, 160);
			draw1pInlayer(c, 8, 21);
			c.restore();
		}
		
		// 绘制一些技能效果
		if (skill.isDisplayInlayer()) {
			skill.draw(c, initiator.isPosition1());
		}
	}
	
	/**
	 * 绘制一层效果
	 * @param c 画布
	 */
	public final void drawOutlayer(Canvas c) {
		
		// 依据1p位置还是2p位置做一下处理
		if (initiator.isPosition1()) {	// 就1p
			draw1pOutlayer(c, 8, 21);
		}
		else {	// 水平翻转
			
			c.save();
			c.scale(-1, 1, 240, 160);
			draw1pOutlayer(c, 8, 21);
			c.restore();
		}
		
		// 绘制出拥有亮层的技能效果
		if (!skill.isDisplayInlayer()) {
			skill.draw(c, initiator.isPosition1());
		}
	}
	
	/**
	 * 指示本次行动是否整个播放完毕
	 */
	public final boolean actionAndSkillOver() {
		
		// Both parts must be done: a skill that has not reported playOver keeps the action running
		// after the body motion ends.
		return skill.playOver() && playOver();
	}
	
	/**
	 * 子类统一自己的动作过程刷新
	 */
	protected abstract void update();
	
	/**
	 * 1p位置，实际上就是左侧，显示的动作
	 * 使用initiator的头像图片，因为绝大多数都是这样的，如果有其他类型再另行创建类去显示
	 * @param c
	 * @param standardX 默认坐标x
	 * @param standardY 默认坐标y
	 */
	protected abstract void draw1pInlayer(Canvas c, int standardX, int standardY);
	
	/**
	 * 1p位置，实际上就是左侧，显示的效果
	 * @param c
	 * @param standardX 默认坐标x
	 * @param standardY 默认坐标y
	 */
	protected abstract void draw1pOutlayer(Canvas c, int standardX, int standardY);
	
	/**
	 * 依据子类返回该帧动作的帧总数
	 * 返回错误的值会导致动作时长错误，一定要注意
	 */
	protected abstract int getActionFrameLength();
	
	/**
	 * 指示本动作是否播放完毕
	 * 模板方法，为了统一，另外定义此方法而反回getActionFrameLength()，仅仅为了在格式上区别
	 * 子类不可覆盖
	 */
	protected final boolean playOver() {
		
		return frame >= getActionFrameLength();
	}
}
