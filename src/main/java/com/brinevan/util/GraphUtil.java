/*
 * Static drawing helpers for Android Canvas and Bitmap. drawRegion copies a rectangle of a source
 * bitmap to an anchored destination with one of eight mirror or rotation transforms, built from
 * Canvas scale and rotate around the destination point plus a clip. The other helpers rotate,
 * scale, silhouette or pre-rotate bitmaps, test a pixel for opacity and draw anchored text,
 * optionally coloured or outlined. Anchors are bit flags shared by drawRegion and drawText.
 */
package com.brinevan.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * 图形处理
 */
public class GraphUtil {
	
	/**
	 * Transform codes select a case in drawRegion's switch; values outside 0-7 match no case and
	 * draw untransformed.
	 */
	public final static int TRANS_NONE           = 0;
    public final static int TRANS_MIRROR_ROT180  = 1;
    public final static int TRANS_MIRROR         = 2;
    public final static int TRANS_ROT180         = 3;
    public final static int TRANS_MIRROR_ROT270  = 4;
    public final static int TRANS_ROT90          = 5;
    public final static int TRANS_ROT270         = 6;
    public final static int TRANS_MIRROR_ROT90   = 7;
    /**
     * Anchor bits are combined with |; LEFT and TOP need no offset because the destination point
     * is already the top-left corner.
     */
    public final static int HCENTER       = 1;
    public final static int VCENTER       = 2;
    public final static int LEFT          = 4;
    public final static int RIGHT         = 8;
    public final static int TOP           = 16;
    public final static int BOTTOM        = 32;
	

	public static void drawRegion(Canvas mCanvas,Bitmap img,int x_src, int y_src,
                            int width, int height, int transform,
                            int x_dest, int y_dest, int anchor){
		int ix=0;
		int iy=0;

		// save and restore bracket the transform and clip, so the caller's Canvas state is the
		// same afterwards.
		mCanvas.save();
		int dW=width;
        int dH=height;
        // Shifts use the untransformed size, e.g. HCENTER|VCENTER with a 40x20 region moves the
        // point 20 left and 10 up.
        if((anchor & HCENTER)>0) x_dest-=(dW>>1);
        if((anchor & RIGHT)>0) x_dest-=dW;
        if((anchor & VCENTER)>0) y_dest-=(dH>>1);
        if((anchor & BOTTOM)>0) y_dest-=dH;
        // Each case turns the canvas around (x_dest, y_dest), and ix and iy shift the clip and
        // bitmap so the turned region still has that point as a corner. E.g. TRANS_ROT180 sets
        // ix=width and iy=height, so the region is drawn at x_dest-width..x_dest, which the
        // 180-degree turn maps onto x_dest..x_dest+width.
        switch(transform){
            case TRANS_NONE:
                break;
            case TRANS_MIRROR_ROT180:
            	iy=height;
            	mCanvas.scale(-1, 1, x_dest, y_dest);
            	mCanvas.rotate(180, x_dest, y_dest);
                break;
            case TRANS_MIRROR:
                ix=width;
                mCanvas.scale(-1, 1, x_dest, y_dest);
            	break;
            case TRANS_ROT180:
            	ix=width;
                iy=height;
                mCanvas.rotate(180, x_dest, y_dest);
                break;
            case TRANS_MIRROR_ROT270:
            	mCanvas.scale(-1, 1, x_dest, y_dest); 
            	mCanvas.rotate(90, x_dest, y_dest);
            	break;
            case TRANS_ROT90:
            	iy=height;
                mCanvas.rotate(90, x_dest, y_dest);
            	break;
            case TRANS_ROT270:
                ix = width;
                mCanvas.rotate(270, x_dest, y_dest);
                break;
            case TRANS_MIRROR_ROT90:
                ix = width;
                iy=height;
                mCanvas.scale(-1, 1, x_dest, y_dest);
            	mCanvas.rotate(270, x_dest, y_dest);
                break;
        }
        // The clip limits drawing to width x height, and offsetting the whole bitmap by -x_src and
        // -y_src puts the source rectangle's corner at the clip's corner.
        mCanvas.clipRect(x_dest-ix,y_dest-iy,
        		x_dest-ix+width,y_dest-iy+height);
        mCanvas.drawBitmap(img, x_dest-ix-x_src, y_dest-iy-y_src, null);
        mCanvas.restore();
	}
	
	/**
	 * 图片旋转
	 * @param srcImage
	 * @param degree
	 * @param px 旋转中心X
	 * @param py 旋转中心Y
	 * @return
	 */
	public static Bitmap rotateImage(Bitmap srcImage,float degree,float px,float py){
		int srcWidth=srcImage.getWidth();
		int srcHeight=srcImage.getHeight();
		Matrix matrix=new Matrix();
		matrix.reset();
		// The final true argument of createBitmap turns on filtering for smoother rotated pixels.
		matrix.setRotate(degree,px,py);
		return Bitmap.createBitmap(srcImage,
				0,0,srcWidth,srcHeight,
				matrix,true);
	}
	
	public static Bitmap scaleImage(Bitmap srcImage,
			float destWidth,float destHeight){
		// Each factor is target size over source size, e.g. a 100 px wide image scaled to 150 px
		// gives sx=1.5.
		float sx=destWidth/srcImage.getWidth();
		float sy=destHeight/srcImage.getHeight();
		Matrix m=new Matrix();
		m.postScale(sx, sy);
		Bitmap map = Bitmap.createBitmap(srcImage,0,0,
				srcImage.getWidth(), srcImage.getHeight(), m, true);
		return map;
	}
	
	/**
	 * 生成半透明的黑色剪影位图
	 * @param src
	 * @return
	 */
	public static Bitmap toMonochrome(Bitmap src){
		int w=src.getWidth();
		int h=src.getHeight();
		int[] pixels=new int[w*h];
		src.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i=0; i<pixels.length; i++){
			// Only pixels exactly 0 stay transparent; any other ARGB value, even one with zero
			// alpha but colour bits, becomes the silhouette colour.
			if(pixels[i]!=0){
				pixels[i]=0x55000000;//半透明黑色
			}
		}
		return Bitmap.createBitmap(pixels,w,h,src.getConfig());
	}
	
	public static Bitmap[] buildDegreeImages36(Bitmap srcImage){
		int srcWidth=srcImage.getWidth();
		int srcHeight=srcImage.getHeight();
		Matrix matrix=new Matrix();
		Bitmap[] degreeImages=new Bitmap[36];
		// Index i holds a copy turned by i*10 degrees (0 to 350), and the matrix is reset on each
		// pass so rotations don't add up.
		for(int i=0;i<36;i++){
			matrix.reset();
			matrix.setRotate(i*10);
			degreeImages[i]=Bitmap.createBitmap(srcImage,
					0,0,srcWidth,srcHeight,
					matrix,true);
		}
		return degreeImages;
	}
	
	public static boolean checkPixelsCollision(Bitmap img, int cx, int cy) {
		int color, alpha;
		boolean result = false;

		if (cx < 0 || cx >= img.getWidth() || cy < 0 || cy >= img.getHeight()) {//越界
			return false;
		}

		color = img.getPixel(cx, cy);// 获取RGB值
		// The arithmetic shift keeps the sign, so an alpha byte of 0xff yields -1, equal to the
		// int literal 0xffffffff; any partly transparent pixel gives another value and no hit.
		alpha = color >> 24;// 取出alpha通道值
		if (alpha == 0xffffffff) {// 该点完全不透明，视为碰撞
			result = true;
		}
		return result;
	}
	
	public static void drawText(Canvas g,Paint paint,String str,
			int x, int y, int anchor) {
		// Only 0, TOP|LEFT, HCENTER|VCENTER, TOP|HCENTER and TOP|RIGHT are handled; other anchors
		// keep the Paint's current alignment and leave y as the baseline.
		switch (anchor) {
			case 0:
			case TOP | LEFT:
				paint.setTextAlign(Paint.Align.LEFT);
				// Canvas text is placed by its baseline, so adding the text size makes y roughly
				// the top of the line, e.g. size 20 at y=10 draws with baseline 30.
				y += paint.getTextSize();
				break;
			
			case HCENTER | VCENTER://居中
				paint.setTextAlign(Paint.Align.CENTER);
				y += paint.getTextSize()/2f;
				break;
			
			case TOP | HCENTER:
				paint.setTextAlign(Paint.Align.CENTER);
				y += paint.getTextSize();
				break;
			
			case TOP | RIGHT:
				paint.setTextAlign(Paint.Align.RIGHT);
				y += paint.getTextSize();
				break;
				
			default:
				break;
		}
		g.save();
		// Text is clipped to a fixed 480x320 area from the origin, whatever the Canvas size.
		g.clipRect(0,0,480,320);
		g.drawText(str,x, y,paint);
		g.restore();
	}

	/**
	 * 画指定颜色文字
	 * 
	 * @param g
	 * @param content
	 * @param paint
	 * @param x
	 * @param y
	 * @param fcolor
	 * @param anchor
	 */
	public static void drawText(Canvas g, String content, Paint paint, 
			int x, int y,int fcolor, int anchor) {
		// The Paint keeps fcolor after this returns, and its alignment as set by the anchor.
		paint.setColor(fcolor);
		drawText(g,paint, content, x , y, anchor);
	}
	
	/**
	 * 画边缘描边文字
	 * 
	 * @param g
	 * @param content
	 * @param paint
	 * @param x
	 * @param y
	 * @param fcolor
	 * @param bcolor
	 * @param anchor
	 */
	public static void drawText(Canvas g, String content, Paint paint, 
			int x, int y,int fcolor, int bcolor, int anchor) {
		// The outline is four bcolor copies offset by one pixel left, up, right and down, then the
		// fcolor text drawn on top, so this order keeps the fill visible.
		paint.setColor(bcolor);
		drawText(g,paint, content, x-1, y, anchor);
		drawText(g,paint, content, x, y-1, anchor);
		drawText(g,paint, content, x+1, y, anchor);
		drawText(g,paint, content, x, y+1, anchor);
		paint.setColor(fcolor);
		drawText(g,paint, content, x, y, anchor);
	}


}
