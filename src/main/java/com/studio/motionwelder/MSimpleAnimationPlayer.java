package com.studio.motionwelder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Plays one animation of an MSpriteData at a sprite position. Frame numbers are relative to the
 * animation's first frame. Only image clips are drawn.
 */
public class MSimpleAnimationPlayer
{
	private MSpriteData data;
	private int spriteX;
	private int spriteY;
	
	private int animation;
	private int currentFrame;
	// updates spent on the current frame
	private int frameCounter;
	// frame to go back to after the last one; negative holds the last frame
	private int loopOffset;
	
	private Rect src = new Rect();
	private Rect dst = new Rect();
	
	public MSimpleAnimationPlayer(MSpriteData data, int spriteX, int spriteY)
	{
		this.data = data;
		this.spriteX = spriteX;
		this.spriteY = spriteY;
	}
	
	/**
	 * Starts the given animation at its first frame.
	 */
	public void setAnimation(int animation)
	{
		this.animation = animation;
		currentFrame = 0;
		frameCounter = 0;
	}
	
	public void setLoopOffset(int loopOffset)
	{
		this.loopOffset = loopOffset;
	}
	
	public void setFrame(int frame)
	{
		currentFrame = frame;
		frameCounter = 0;
	}
	
	public int getCurrentFrame()
	{
		return currentFrame;
	}
	
	/**
	 * A frame with delay d stays for d + 1 updates. Past the last frame the animation goes back to
	 * loopOffset. Entering a frame moves the sprite by that frame's x and y increments.
	 */
	public void update()
	{
		int first = data.animationTable[animation * 2];
		int last = data.animationTable[animation * 2 + 1];
		frameCounter++;
		if (frameCounter > data.frameTable[(first + currentFrame) * 4 + 1])
		{
			frameCounter = 0;
			if (first + currentFrame < last)
			{
				currentFrame++;
			}
			else if (loopOffset >= 0)
			{
				currentFrame = loopOffset;
			}
			else
			{
				return;
			}
			int frame = first + currentFrame;
			spriteX += data.frameTable[frame * 4 + 2];
			spriteY += data.frameTable[frame * 4 + 3];
		}
	}
	
	/**
	 * Draws the clips of the current frame, each at sprite position + clip position.
	 */
	public void drawFrame(Canvas c)
	{
		int frame = data.animationTable[animation * 2] + currentFrame;
		int poolFrame = data.frameTable[frame * 4];
		int start = data.frameTableIndex[poolFrame * 2];
		int end = data.frameTableIndex[poolFrame * 2 + 1];
		for (int i = start; i <= end; i += 4)
		{
			int clip = data.framePoolTable[i];
			int x = spriteX + data.framePoolTable[i + 1];
			int y = spriteY + data.framePoolTable[i + 2];
			int flag = data.framePoolTable[i + 3];
			// bit 0 clear: image clip; the others are shapes and positioners, not drawn
			if ((flag & 0x01) == 0)
			{
				int orientation = (flag & 0x06) >> 1;
				if (data.splitImageClips)
				{
					// one bitmap per clip
					Bitmap[] images = (Bitmap[])data.imageVector.get(clip);
					c.drawBitmap(images[orientation], x, y, null);
				}
				else
				{
					Bitmap[] images = (Bitmap[])data.imageVector.get((flag & 0xF8) >> 3);
					Bitmap image = images[orientation];
					int clipX = data.imageClipPool[clip * 4];
					int clipY = data.imageClipPool[clip * 4 + 1];
					int clipW = data.imageClipPool[clip * 4 + 2];
					int clipH = data.imageClipPool[clip * 4 + 3];
					// the flipped bitmaps are mirrors of the whole image, so the clip moves too
					if (orientation == 1)
					{
						clipX = image.getWidth() - clipX - clipW;
					}
					else if (orientation == 2)
					{
						clipY = image.getHeight() - clipY - clipH;
					}
					src.set(clipX, clipY, clipX + clipW, clipY + clipH);
					dst.set(x, y, x + clipW, y + clipH);
					c.drawBitmap(image, src, dst, null);
				}
			}
		}
	}
}
