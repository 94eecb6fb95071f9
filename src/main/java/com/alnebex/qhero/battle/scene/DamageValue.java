/*
 * Builds and animates one floating battle number. The constructor cuts glyphs from a horizontal
 * strip into a new bitmap that spells the value, and each paint draws it centred on x 125 and
 * drawY, scaled by FRAMES_SCALE and advancing one frame per call. clean frees that bitmap, so
 * paint must not follow it.
 */
package com.alnebex.qhero.battle.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.alnebex.qhero.battle.BattleEnums;

import java.util.HashMap;

public class DamageValue implements BattleEnums {

	private Bitmap valueImg;
	private boolean position;
	private int frame;
	private int drawY;
	private Matrix matrix;

	/**
	 * The type picks the glyph order of the strip. Dodge and block use a one-glyph strip with
	 * value 0, whose text is +0, so the unmatched plus leaves the left cell blank and the whole
	 * strip fills the right cell.
	 */
	protected DamageValue(int type, boolean position, int value, Bitmap srcImg, int drawY) {
		super();
		this.position = position;
		this.frame = 0;
		this.drawY = drawY;
		matrix = new Matrix();
		switch (type) {
		/*************** 暴击 ***************/
		case 1:
			createImg(srcImg, "-0123456789", value);
			break;
		/*************** 回复 ***************/
		case 3:
			createImg(srcImg, "+0123456789", value);
			break;
		/*************** MP ***************/
		case 4:
			createImg(srcImg, "-+0123456789", value);
			break;
		/*************** 闪避 ***************/
		case 5:
			createImg(srcImg, "0", 0);
			break;
		/*************** 格挡 ***************/
		case 6:
			createImg(srcImg, "0", 0);
			break;
		default:
			createImg(srcImg, "-0123456789", value);
			break;
		}
	}

	private void createImg(Bitmap srcImg, String formater, int value) {
		String valueStr = getValueStr(value);
		int unitW = srcImg.getWidth() / formater.length();
		int unitH = srcImg.getHeight();
		HashMap<Character, Integer> charMap = new HashMap<Character, Integer>();
		int len = formater.length();
		for (int i = 0; i < len; i++) {
			charMap.put(formater.charAt(i), i * unitW);
		}
		valueImg = Bitmap.createBitmap(valueStr.length() * unitW, unitH, Bitmap.Config.ARGB_4444);
		Canvas c = new Canvas(valueImg);
		for (int i = 0; i < valueStr.length(); i++) {
			char chr = valueStr.charAt(i);
			if (charMap.containsKey(chr)) {
				int pos = charMap.get(chr);
				c.save();
				c.clipRect(i * unitW, 0, i * unitW + unitW, unitH);
				// For example, a 110-pixel strip with 11 glyphs gives 10-pixel cells; for -25, the
				// bitmap is 30 wide and '2' sits at strip x 30, so cell 1 is clipped to 10..20 and
				// the strip is drawn at x -20.
				c.drawBitmap(srcImg, i * unitW - pos, 0, null);
				c.restore();
			}
		}
	}

	private String getValueStr(int value) {
		if (value >= 0) {
			return "+" + String.valueOf(value);
		} else {
			return String.valueOf(value);
		}
	}

	/** 浮动数字画到X透明图片的（float）正中间，方便定位 */
	private static float[] FRAMES_SCALE = { 0.5f, 0.9f, 1.3f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f };

	public void paint(Canvas c) {
		if (position) {
			draw1PDamageValue(c, position);
		} else {
			c.save();
			// For the far side, the canvas is mirrored about x 240 and the matrix mirrors again,
			// so the text still reads left to right but is centred on x 355.
			c.scale(-1, 1, 240, 160);
			draw1PDamageValue(c, position);
			c.restore();
		}
	}

	private void draw1PDamageValue(Canvas c, boolean position) {
		float realW = FRAMES_SCALE[frame] * valueImg.getWidth();
		float realH = FRAMES_SCALE[frame] * valueImg.getHeight();
		matrix.reset();
		if (position) {
			matrix.setScale(FRAMES_SCALE[frame], FRAMES_SCALE[frame]);
			matrix.postTranslate(125 - realW / 2f, drawY - realH / 2f);
		} else {
			matrix.setScale(-FRAMES_SCALE[frame], FRAMES_SCALE[frame]);
			matrix.postTranslate(realW / 2f + 125, drawY - realH / 2f);
		}
		c.drawBitmap(valueImg, matrix, null);
		if (frame < FRAMES_SCALE.length - 1) {
			frame++;
		}
	}

	public boolean isOver() {
		return frame >= FRAMES_SCALE.length - 1;
	}

	public void clean() {
		valueImg.recycle();
		valueImg = null;
		matrix = null;
	}

}
