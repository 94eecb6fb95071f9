/*
 * Defines how bitmaps are supplied for a whole image or a clipped region of it, each returned as
 * an array.
 */
package com.studio.motionwelder;

import android.graphics.Bitmap;

public interface MSpriteImageLoader {
  public Bitmap[] loadImage(String name, int size_x, int size_y);
  public Bitmap[] loadImageClip(String name, int image_x, int image_y, int width, int height, int size_x, int size_y);
}
