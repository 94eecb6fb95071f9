/*
 * Buff visuals for a role: a factory maps each buff type id to a status icon and up to three
 * sprite animations, namely a looping effect, an appear animation that carries a hit, and a
 * release animation. Sprites and icons are loaded once per path into static caches shared by every
 * instance, and cleanBuffer empties and frees those caches. appearBuffHurtEffect and
 * appearBuffRelease only store the scene and package and set a flag. The work happens in draw,
 * called every frame, which applies damage at the chosen frame and, when the release animation
 * ends, asks the owning RoleData to drop the buff.
 */
package com.alnebex.qhero.battle.buff;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.brinevan.sprite2d.SpriteRender;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.battle.BattleEnums;
import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.scene.BattleScene;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BuffEffect implements BattleEnums {
	//图标
	private Bitmap icon;
	//帧动画效果
	private SpriteRender sprite;
	//增益效果
	private SpriteRender appearSprite;
	//移除效果
	private SpriteRender releaseSprite;
	//效果类型
	private int type;
	
	//加载所有动画资源
	private static HashMap<String, SpriteRender> spxMap = new HashMap<String, SpriteRender>(32);
	/**
	 * The icon cache is filled only on successful loads, so a missing image is tried again on each
	 * request.
	 */
	private static HashMap<String, Bitmap> iconMap = new HashMap<String, Bitmap>(16);
	
	
	/**
	 * Set by appearBuffHurtEffect and cleared by draw when the appear animation ends or, if there
	 * is none, right after the damage is applied.
	 */
	private boolean inBuffAppear;
	private boolean inBuffRelease;
	private BattleScene battleScene;
	private BattlePackage battlePackage;
	private String buffAppearSound;
	private String buffreleaseSound;
	/**
	 * Frame index of the appear animation at which draw applies the damage and hit reaction.
	 */
	private int hurtFrame;
	
	/**
	 * Returns one shared instance per path, so buffs built from the same file share its current
	 * action and frame; the setters below rewind it to action 0, frame 0.
	 */
	private static SpriteRender getSpx(String spxName) {
		SpriteRender spx = spxMap.get(spxName);
		if(spx == null) {
			spx = MyLogic.getInstance().loadSprite(spxName, "skills/img/");
			spxMap.put(spxName, spx);
		}
		return spx;
	}
	
	private static Bitmap getIcon(String iconName) {
		Bitmap icon = iconMap.get(iconName);
		if(icon == null) {
			icon = MyLogic.getInstance().loadImage(iconName);
			if(icon != null) {
				iconMap.put(iconName, icon);
			}
		}
		return icon;
	}
	
	/**
	 * Iterator.remove lets each entry be freed and dropped in one pass without
	 * ConcurrentModificationException; existing BuffEffect objects still point at the cleaned
	 * sprites and recycled icons, so call this only when no buffs remain in use.
	 */
	public static void cleanBuffer() {
		for(Iterator<Map.Entry<String, SpriteRender>> iter=spxMap.entrySet().iterator(); iter.hasNext();) {
			Map.Entry<String, SpriteRender> entry = iter.next();
			entry.getValue().clean();
			iter.remove();
		}
		for(Iterator<Map.Entry<String, Bitmap>> iter=iconMap.entrySet().iterator(); iter.hasNext();) {
			Map.Entry<String, Bitmap> entry = iter.next();
			entry.getValue().recycle();
			iter.remove();
		}
	}
	
	/**
	 * Type ids not listed return null. The second argument to setAppearEffect is the hurt frame;
	 * for example, type 2019 applies its damage on frame 5 of its appear animation. Types 2008 and
	 * 2025 share one icon.
	 */
	public static final BuffEffect getBuff(int type) {
		BuffEffect buff = null;
		switch(type) {
		case 2001:
			buff = new BuffEffect(type, "skills/icon/jinengxiao_000.png");
			buff.setAppearEffect(getSpx("skills/buff_1.bin"),2);
			buff.buffAppearSound = "sound/buff/1_buff_zhuoshao.ogg";
			break;
		case 2004:
			buff = new BuffEffect(type, "skills/icon/jinengxiao_001.png");
			buff.setAppearEffect(getSpx("skills/buff_2.bin"),2);
			break;
		case 2005:
			buff = new BuffEffect(type, "skills/icon/jinengxiao_002.png");
			break;
		case 2008:
		case 2025:
			buff = new BuffEffect(type, "skills/icon/jinengxiao_003.png");
			break;
		case 2009:
			buff = new BuffEffect(type, "skills/icon/jinengxiao_004.png");
			break;
		case 2011:
			buff = new BuffEffect(type, "skills/icon/jinengxiao_023.png");
			break;
		case 2012:
			buff = new BuffEffect(type, "skills/icon/jinengxiao_005.png");
			break;
		case 2013:
			buff = new BuffEffect(type, "skills/icon/jinengxiao_006.png");
			break;
		case 2014:
			buff = new BuffEffect(type, "skills/icon/jinengxiao_007.png");
			buff.setAppearEffect(getSpx("skills/buff_4.bin"),2);
			buff.buffAppearSound = "sound/buff/4_buff_zhongdu.ogg";
			break;
		case 2015:
			buff = new BuffEffect(type, "skills/icon/jinengxiao_008.png");
			break;
		case 2016:
			buff = new BuffEffect(type, "skills/icon/jinengxiao_009.png");
			buff.setAppearEffect(getSpx("skills/buff_5.bin"),3);
			buff.buffAppearSound = "sound/buff/5_buff_zhenqidun.ogg";
			break;
		case 2017:
			buff = new BuffEffect(type, "skills/icon/jinengxiao_010.png");
			buff.setEffect(getSpx("skills/buff_6.bin"));
			buff.setReleaseEffect(getSpx("skills/buff_7.bin"));
			buff.buffreleaseSound="sound/buff/7_buff_bingdongposui.ogg";
			break;
		case 2018:
			buff = new BuffEffect(type, "skills/icon/jinengxiao_011.png");
			buff.setAppearEffect(getSpx("skills/buff_8.bin"),2);
			buff.buffAppearSound="sound/buff/8_buff_zuzhoufazuo.ogg";
			break;
		case 2019:
			buff = new BuffEffect(type, "skills/icon/jinengxiao_025.png");
			buff.setAppearEffect(getSpx("skills/buff_9.bin"),5);
			buff.buffAppearSound="sound/buff/9_buff_shikongbengsui.ogg";
			break;
		case 2021:
			buff = new BuffEffect(type, "skills/icon/jinengxiao_024.png");
			buff.setEffect(getSpx("skills/buff_3.bin"));
			break;
		case 2024:
			buff = new BuffEffect(type, "skills/icon/jinengxiao_020.png");
			buff.setAppearEffect(getSpx("skills/buff_13.bin"),2);
			break;
		case 2026:
			buff = new BuffEffect(type, "skills/icon/jinengxiao_012.png");
			buff.setEffect(getSpx("skills/buff_10.bin"));
			break;
		case 2027:
			buff = new BuffEffect(type, "skills/icon/jinengxiao_014.png");
			buff.setEffect(getSpx("skills/buff_12.bin"));
			break;
		case 2029:
			buff = new BuffEffect(type, "skills/icon/jinengxiao_015.png");
			break;
		case 2031:
			buff = new BuffEffect(type, "skills/icon/jinengxiao_016.png");
			break;
		case 2032:
			buff = new BuffEffect(type, "skills/icon/jinengxiao_021.png");
			buff.setAppearEffect(getSpx("skills/buff_14.bin"),2);
			break;
		case 2034:
			buff = new BuffEffect(type, "skills/icon/jinengxiao_022.png");
			break;
		case 2035:
			buff = new BuffEffect(type, "skills/icon/jinengxiao_017.png");
			break;
		case 2036:
			buff = new BuffEffect(type, "skills/icon/jinengxiao_018.png");
			break;
		case 2039:
			buff = new BuffEffect(type, "skills/icon/jinengxiao_019.png");
			break;
		case 2040:
			buff = new BuffEffect(type, "skills/icon/jinengxiao_013.png");
			buff.setAppearEffect(getSpx("skills/buff_11.bin"),4);
			buff.buffAppearSound = "sound/buff/11_buff_yishoudaigong.ogg";
			break;
		}
		return buff;
	}
	
	private BuffEffect(int type, String iconName) {
		this.type = type;
		this.icon = getIcon(iconName);
	}
	
	/**效果帧动画
	 * @param spx
	 */
	public final void setEffect(SpriteRender spx) {
		this.sprite = spx;
		sprite.setAction(0);
		sprite.setFrame(0);
	}
	
	public final void setAppearEffect(SpriteRender spx, int hurtFrame) {
		this.appearSprite = spx;
		appearSprite.setAction(0);
		appearSprite.setFrame(0);
		// Cleared here because only appearBuffHurtEffect starts the appear animation.
		inBuffAppear = false;
		this.hurtFrame = hurtFrame;
	}
	
	/**效果帧动画
	 * @param spx
	 */
	public final void setReleaseEffect(SpriteRender spx) {
		this.releaseSprite = spx;
		releaseSprite.setAction(0);
		releaseSprite.setFrame(0);
		inBuffRelease = false;
	}
	
	/**
	 * 移除该buff效果
	 * @param buffType
	 * @param bs
	 */
	public final void appearBuffRelease(int buffType, BattleScene bs, BattlePackage battlePackage) {
		// Without a release sprite nothing happens here; RoleData.appearBuffRelease removes such
		// buffs directly instead.
		if(releaseSprite != null) {
			MyLogic.getInstance().playSound(buffreleaseSound, false);
			inBuffRelease = true;
			releaseSprite.setAction(0);
			releaseSprite.setFrame(0);
			this.battleScene = bs;
			this.battlePackage = battlePackage;
		}
	}
	
	public final void appearBuffHurtEffect(BattleScene battleScene, BattlePackage battlePackage) {
		// The flag is set even without an appear sprite; draw then applies the damage on its next
		// call, with no animation.
		inBuffAppear = true;
		this.battleScene = battleScene;
		this.battlePackage = battlePackage;
		if(appearSprite != null) {
			MyLogic.getInstance().playSound(buffAppearSound, false);
			appearSprite.setAction(0);
			appearSprite.setFrame(0);
		}
	}
	
	/**返回当前buff编号
	 * @return 当前buff编号
	 */
	public final int getType() {
		return type;
	}
	
	/**返回当前是否有移除效果
	 * @return true:有移除效果
	 */
	public final boolean hasReleaseEffect() {
		return releaseSprite!=null;
	}
	
	/**绘制对应spx效果
	 * @param c 绘制画布
	 * @param position1 是否在左边
	 */
	public final void draw(Canvas c, boolean position1) {
		// Right-side roles are drawn mirrored about x=240, so one anchor, (240,140), serves both
		// sides.
		if(!position1) {
			c.save();
			c.scale(-1, 1, 240, 160);
		}
		// The looping effect is hidden while the release animation plays.
		if(sprite != null && !inBuffRelease) {
			sprite.paint(c, 240,140);
			sprite.nextFrame();
		}
		
		if(inBuffAppear) {
			if(appearSprite != null) {
				appearSprite.paint(c, 240,140);
				appearSprite.nextFrame();
				// Checked after advancing, so damage and the hit reaction fire on the draw that
				// moves to hurtFrame; with hurtFrame 2 that is the call which advances from frame
				// 1 to frame 2.
				if(appearSprite.getCurFrameIndex() == hurtFrame) {
					battleScene.addDamageValue(battlePackage);
					battleScene.changeAction(position1, battlePackage.getType());
				}
				// Ends on the last frame of the action; the sprite is not rewound until the next
				// appearBuffHurtEffect.
				if(appearSprite.getCurFrameIndex() == appearSprite.getCurActionLength()-1) {
					inBuffAppear = false;
				}
			} else {
				battleScene.addDamageValue(battlePackage);
				battleScene.changeAction(position1, battlePackage.getType());
				inBuffAppear = false;
			}
		}
		
		if(releaseSprite != null && inBuffRelease) {
			releaseSprite.paint(c, 240,140);
			// On the last frame the sprite stops advancing and this buff is removed from the role
			// on that side; RoleData.drawInlayer iterates backward, so this removal in the middle
			// of its loop skips no other buff.
			if(releaseSprite.getCurFrameIndex() == releaseSprite.getCurActionLength()-1) {
				battleScene.getRoleData(position1).removeBuff(type);
			} else {
				releaseSprite.nextFrame();
			}
		}
		
		// Restores only when the save above ran; both depend on the same position1.
		if(!position1) {
			c.restore();
		}
	}
	
	/**绘制效果图标
	 * @param index buff状态列的顺序
	 * @param c 绘制画布
	 * @param position1 是否在左边
	 */
	public final void paintIcon(int index, Canvas c, boolean position1) {
		// Icons sit 29 pixels apart starting at x=10 with y=182, so index 2 starts at x=68. On the
		// right side the flip about x=240 maps x to 480-x, so that row grows leftward from x=470.
		if(position1) {
			c.drawBitmap(icon, index*29+10, 182, null);
		}
		else {
			//右边镜像绘制
			c.save();
			c.scale(-1, 1, 240, 160);
			c.drawBitmap(icon, index*29+10, 182, null);
			c.restore();
		}
	}
	
}
