/*
 * Shows a bitmap stretched to the widget's box, optionally mirrored, and lets it be tapped or
 * dragged. Each change of bitmap, paint or rotate type rebuilds a cached image at the widget's
 * size, and every paint draws that cache. Touch handling runs down, move, then up. Down records
 * the start offset, moves track the finger and mark the gesture as a drop once it passes 5 px, and
 * up reports either a drop or a click. While a drag is live, needPaintOnLayoutTop asks for a
 * lifted copy to be drawn over the layout with a highlight.
 */
package com.brinevan.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.brinevan.io.FileLoader;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnDragListener;
import com.brinevan.widget.widgetbean.GPictureBean;

public class GPicture extends Widget implements Clickable ,Dragable {
	public static final int ROTATE_NONE = 0;
	public static final int ROTATE_MIRROR = 1;
	public static final int ROTATE_MIRROR180 = 2;

	private GOnClickListener onClickListener;
	private GOnDragListener onDragListener;

	private Paint paint;
	private static Paint transPaint = new Paint();
	static {
		// Shared by every instance. The 4x5 colour matrix keeps red, green and blue and multiplies
		// alpha by 0.5, which gives the pressed look.
		transPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(
				new float[] { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0,
						0, 0, 0.5f, 0 })));
	}
	/**
	 * Holds one of the ROTATE_ constants. Any other value leaves the matrix in createBuffer as
	 * identity, so the bitmap is drawn unscaled.
	 */
	private int rotateType;
	private Bitmap bitmap;
	/**
	 * The bitmap already scaled and flipped to the widget's size. createBuffer rebuilds it, and
	 * paintEnable checks it against the current size.
	 */
	private Bitmap bufferImg;
	private boolean isTouchDownChangeTrans = true;
	private boolean touchDown;

	private static Paint dragPaint;
	static {
		dragPaint = new Paint();
		// Fill for the rounded highlight drawn behind the dragged copy in paintOnLayoutTop.
		dragPaint.setColor(0x80ffb833);
	}

	private boolean canDrag;
	private boolean inDrag;
	/**
	 * Offset of the dragged copy from the widget's resting place, chosen so the copy's centre sits
	 * under the finger.
	 */
	private float dragX;
	private float dragY;
	/**
	 * Drag offset at touch-down, used as the reference for the 5 px drop threshold.
	 */
	private float downX, downY;
	private boolean dragValid;// 拖动有效，用于区分拖拽的本动作抬手后是透传点击还是拖放事件
	
	//为true时，点下图片会以50%透明度绘制
	public void setTouchDownChangeTrans(boolean isTouchDownChangeTrans) {
		this.isTouchDownChangeTrans = isTouchDownChangeTrans;
	}

	public Paint getPaint() {
		return paint;
	}

	/**
	 * The buffer is rebuilt only when a different Paint object is passed. Changing fields of the
	 * current Paint leaves the cached image as it was.
	 */
	public void setPaint(Paint paint) {
		if (paint != this.paint) {
			this.paint = paint;
			createBuffer();
		}
	}

	public GPicture(GPictureBean widgetBean, FileLoader fileLoader) {
		super(widgetBean, fileLoader);
		bitmap = widgetBean.getBitmap();
		rotateType = widgetBean.getRotateType();
		paint = new Paint();
		canDrag = false;
		inDrag = false;
		// The bean must supply a non-null bitmap, because createBuffer reads its size and also
		// reads rotateType and paint, so those are set first.
		createBuffer();
	}

	private void createBuffer() {
		int w = getW();
		int h = getH();
		// The source bitmap is used directly as the buffer only when it already fits, is unrotated
		// and no paint is set. Otherwise a new ARGB_8888 bitmap is drawn.
		if (w == bitmap.getWidth() && h == bitmap.getHeight()&&rotateType==0) {
			if (paint == null) {
				bufferImg = bitmap;
				return;
			}
		}
		bufferImg = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bufferImg);
		Matrix matrix = new Matrix();
		// The scale factors stretch the source to fill the widget without keeping aspect ratio.
		// For example, 50x100 drawn into 100x100 gives sx 2 and sy 1.
		float sx = (float) w / bitmap.getWidth();
		float sy = (float) h / bitmap.getHeight();

		if (rotateType == ROTATE_NONE) {
			matrix.setScale(sx, sy);
		}

		else if (rotateType == ROTATE_MIRROR) {
			// A negative x scale mirrors about x = 0, and the shift by w brings the image back
			// into view. Source x 0 lands at w, and the far edge lands at 0.
			matrix.setScale(-sx, sy);
			matrix.postTranslate(w, 0);
		}

		else if (rotateType == ROTATE_MIRROR180) {
			// Same idea vertically: the image is flipped about y = 0 and shifted down by h, so it
			// appears upside down but not mirrored left to right.
			matrix.setScale(sx, -sy);
			matrix.postTranslate(0, h);
		}

		c.drawBitmap(bitmap, matrix, paint);

	}

	public int getRotateType() {
		return rotateType;
	}

	public void setRotateType(int rotateType) {
		this.rotateType = rotateType;
		((GPictureBean) getWidgetBean()).setRotateType(rotateType);
		createBuffer();
	}

	public boolean isCanDrag() {
		return canDrag;
	}

	public void setCanDrag(boolean canDrag) {
		this.canDrag = canDrag;

		checkAndSetResponseTouchEvents();
	}

	/** 根据拖动开关和点击监听器检测是否需要继续响应触屏事件 */
	private void checkAndSetResponseTouchEvents() {
		// Touch events stay on while either dragging is allowed or a click listener exists.
		// Clearing both turns them off.
		if (canDrag == false && onClickListener == null) {
			setResponseTouchEvents(false);
		} else {
			setResponseTouchEvents(true);
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
	
		this.bitmap = bitmap;
		((GPictureBean) getWidgetBean()).setBitmap(bitmap);
		createBuffer();
	}

	@Override
	public void setOnClickListener(GOnClickListener onClickListener) {
		this.onClickListener = onClickListener;
		checkAndSetResponseTouchEvents();
	}

	public void setOnDragListener(GOnDragListener dragListener) {
		// A null listener is ignored, so this cannot switch dragging off; setCanDrag(false) does
		// that.
		if (dragListener != null) {
			this.onDragListener = dragListener;
			setCanDrag(true);
		}
	}

	@Override
	public void callDragUp(float x, float y) {
		if (this.onDragListener != null) {
			onDragListener.draged(x, y);
		}
	}

	@Override
	public void cancelDrag() {
		// Only stops the lifted copy being painted. dragValid and touchDown are reset by
		// onTouchUp.
		inDrag = false;
	}

	@Override
	public void setDragPosition(float x, float y) {
		inDrag = true;
		this.dragX = x;
		this.dragY = y;
	}

	@Override
	protected Widget clone() throws CloneNotSupportedException {
		// The copy is built from the same bean object, so it starts with the bean's bitmap and
		// rotate type.
		return new GPicture((GPictureBean) getWidgetBean(), getFileLoader());
	}

	@Override
	public void loseFocus() {
	}

	@Override
	public void onFocus(float relativeX, float relativeY) {
	}

	@Override
	public void onTouchDown(float relativeX, float relativeY) {
		if (canDrag) {
			inDrag = true;
			dragValid = false;
			// Integer halves of the size are subtracted. With w = 100 and a touch at x 80 the
			// offset is 30, so the copy's centre follows the finger.
			setDragPosition(relativeX - getW() / 2, relativeY - getH() / 2);
			downX = dragX;
			downY = dragY;
		}
		touchDown = true;
	}

	@Override
	public void onTouchMove(float relativeX, float relativeY) {
		if (inDrag) {
			float dxTmp = relativeX - getW() / 2;
			float dyTmp = relativeY - getH() / 2;
			// Each move is compared with the touch-down point. Over 5 px on either axis marks
			// this gesture as a drop rather than a tap.
			if (Math.abs(dxTmp - downX) > 5 || Math.abs(dyTmp - downY) > 5) {
				dragValid = true;
			}
			setDragPosition(relativeX - getW() / 2, relativeY - getH() / 2);
		}
	}

	@Override
	public void onTouchUp(float relativeX, float relativeY,boolean inWidgetArea) {
		if (inDrag) {
			if (dragValid) {
				// The drop point is the widget position plus the release point, in the same frame
				// as getX and getY.
				callDragUp(getX() + relativeX, getY() + relativeY);
			}
		}
		// The click fires on a release inside the widget, unless a valid drop was reported.
		if (inWidgetArea&&onClickListener!=null&&!(inDrag&&dragValid)) {
			onClickListener.onClick();
		}
		// All gesture flags are cleared on every release, so the next touch-down starts fresh and
		// the lifted copy disappears.
		inDrag = false;
		touchDown = false;
		dragValid = false;
	}

	@Override
	public void paintEnable(Canvas c, int startDrawX, int startDrawY) {
		// 重建缓存
		if (bufferImg.getWidth() != getW() || bufferImg.getHeight() != getH()) {
			// The size can change after construction, so each paint checks the buffer and rebuilds
			// it at the new size.
			createBuffer();
		}

		// The half-alpha paint is used only while the finger is down and the option is on.
		if (isTouchDownChangeTrans == true && touchDown == true) {
			c.drawBitmap(bufferImg, getX() + startDrawX, getY() + startDrawY,
					transPaint);
		} else {
			c.drawBitmap(bufferImg, getX() + startDrawX, getY() + startDrawY,
					null);
		}
	}

	@Override
	public void paintUnable(Canvas c, int startDrawX, int startDrawY) {

	}

	@Override
	public boolean needPaintOnLayoutTop() {
		return inDrag;
	}

	@Override
	public void paintOnLayoutTop(Canvas c, int startDrawX, int startDrawY) {
		// dragX and dragY are offsets from the resting place, so a zero offset draws the copy
		// exactly over the original.
		float drawX = getX() + startDrawX + dragX;
		float drawY = getY() + startDrawY + dragY;
		// The highlight extends 8 px beyond each edge with a 12 px corner radius. It is drawn
		// before the bitmap, so it shows as a border.
		RectF recf = new RectF(drawX - 8, drawY - 8, getW() + drawX + 8, getH()
				+ drawY + 8);
		c.drawRoundRect(recf, 12, 12, dragPaint);
		c.drawBitmap(bufferImg, drawX, drawY, null);
	}

	@Override
	public void subClean() {
		this.bitmap = null;
		onClickListener = null;
		bufferImg = null;
		paint = null;
	}

}
