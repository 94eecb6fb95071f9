/*
 * Supplies bitmaps to the motion sprite library. For a sprite file name and an image id it picks
 * an asset path, loads that asset through MyLogic, and returns a three-slot array. The array holds
 * the image and, depending on the orientation flag, its horizontal and vertical mirrors. A single
 * lazily created instance is handed out by getInstance. Both interface methods load through the
 * static loadImage helper, which returns null when loading throws, and loadImageClip crops a
 * rectangle before mirroring.
 */
package com.alnebex.qhero.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.alnebex.qhero.MyLogic;
import com.studio.motionwelder.MSpriteImageLoader;

public class MotionLoader implements MSpriteImageLoader
{

	//we only need one instance per sprite loader
	private static MotionLoader resourceLoader = null;

	// private so that instances are only obtained through getInstance()
	private MotionLoader()
	{
	};

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static MotionLoader getInstance()
	{
		if (resourceLoader == null)
			resourceLoader = new MotionLoader();
		return resourceLoader;
	}

	@Override
	public Bitmap[] loadImage(String spriteName, int imageId,
			int orientationUsedInStudio)
	{
		// Slot 0 holds the image as loaded, slot 1 the horizontal mirror and slot 2 the vertical
		// mirror. This method fills the slots that the orientation asks for.
		Bitmap[] images = new Bitmap[3];

		// A sprite name or image id that matches no case leaves imageName as initialised, and it
		// is passed to loadImage unchanged.
		String imageName = "";
		boolean doYouNeedFlippedSpriteInYourgame = false;

		if (spriteName.equals("public/area/animation.anu"))
		{
			//animation.anu
			if (spriteName.equals("public/area/animation.anu"))
			{
				doYouNeedFlippedSpriteInYourgame = false;
				// Ids 0 to 14 each select one asset file, and any other id selects none.
				switch (imageId)
				{
					case 0:
						imageName = "public/area/gouyu_000.png";
						break;
					case 1:
						imageName = "public/area/gouyu_001.png";
						break;
					case 2:
						imageName = "public/area/gouyu_002.png";
						break;
					case 3:
						imageName = "public/area/gouyu_003.png";
						break;
					case 4:
						imageName = "public/area/gouyu_004.png";
						break;
					case 5:
						imageName = "public/area/gouyu_005.png";
						break;
					case 6:
						imageName = "public/area/tubiao_012.png";
						break;
					case 7:
						imageName = "public/area/tubiao_013.png";
						break;
					case 8:
						imageName = "public/area/tubiao_014.png";
						break;
					case 9:
						imageName = "public/area/tubiao_015.png";
						break;
					case 10:
						imageName = "public/area/tubiao_017.png";
						break;
					case 11:
						imageName = "public/area/tubiao_018.png";
						break;
					case 12:
						imageName = "public/area/tubiao_021.png";
						break;
					case 13:
						imageName = "public/area/tubiao_022.png";
						break;
					case 14:
						imageName = "public/area/tubiao_030.png";
						break;
				}
			}
		}
		else if (spriteName.equals("/animationsuite/animationsuite.anu"))
		{
			if (spriteName.equals("/animationsuite/animationsuite.anu"))
			{

			}//animationsuite.anu
		}

		//load the image in 0° whether it is flipped by studio or not
		images[0] = loadImage(imageName);
		// Orientation 1 or 3 asks for the horizontal mirror, and 3 asks for both mirrors. The flag
		// is set to false above, so only the orientation decides here.
		if (orientationUsedInStudio == 1 || orientationUsedInStudio == 3
				|| doYouNeedFlippedSpriteInYourgame)
		{
			//add horizontal flipped image
			Matrix m = new Matrix();
			m.setScale(-1, 1); //horizontal
			// Scaling x by -1 maps the range 0..w onto -w..0, and translating by the width moves
			// it back onto 0..w. For a width of 64, the left edge 0 lands at 64 and the right edge
			// 64 lands at 0.
			m.postTranslate(images[0].getWidth(), 0);
			images[1] = Bitmap.createBitmap(images[0], 0, 0,
					images[0].getWidth(), images[0].getHeight(), m, false);
		}
		// Orientation 2 or 3 asks for the vertical mirror.
		if (orientationUsedInStudio == 2 || orientationUsedInStudio == 3)
		{
			//add vertical flipped image
			Matrix m = new Matrix();
			m.setScale(1, -1); //vertical
			// Flipping y maps 0..h onto -h..0, and translating by the height moves the flipped
			// image back into view.
			m.postTranslate(0, images[0].getHeight());
			images[2] = Bitmap.createBitmap(images[0], 0, 0,
					images[0].getWidth(), images[0].getHeight(), m, false);
		}
		return images;
	}

	/**
	 * Crops the rectangle at sourceX, sourceY, sized clientWidth by clientHeight, out of the whole
	 * image. Both mirrors are then made from that clip rather than from the full image.
	 */
	@Override
	public Bitmap[] loadImageClip(String spriteName, int id, int sourceX,
			int sourceY, int clientWidth, int clientHeight,
			int orientationUsedInStudio)
	{
		String imageName = "";
		boolean doYouNeedHFlippedSpriteInYourgame = false;
		boolean doYouNeedVFlippedSpriteInYourgame = false;
		//bg.anu
		if (spriteName.equals("/staticbg/bg.anu"))
		{
			doYouNeedHFlippedSpriteInYourgame = false;
			doYouNeedVFlippedSpriteInYourgame = false;
			// Id 0 selects the interface image and id 1 the background, and any other id selects
			// no file.
			if (id == 0)
				imageName = "/staticbg/interface.png";
			else if (id == 1)
				imageName = "/staticbg/bg.png";
		}
		Bitmap[] imageArr = new Bitmap[3];
		Bitmap img = loadImage(imageName);
		// When loading fails, the caller gets an array whose three slots are all null.
		if (img == null)
			return imageArr;
		// Bitmap.createBitmap throws IllegalArgumentException when the rectangle reaches outside
		// the loaded image, so the clip must fit inside it.
		img = Bitmap.createBitmap(img, sourceX, sourceY, clientWidth,
				clientHeight);
		imageArr[0] = img;

		if (orientationUsedInStudio == 1 || orientationUsedInStudio == 3
				|| doYouNeedHFlippedSpriteInYourgame)
		{
			//add horizontal flipped image

			Matrix m = new Matrix();
			m.setScale(-1, 1); //horizontal

			m.postTranslate(img.getWidth(), 0);

			imageArr[1] = Bitmap.createBitmap(img, 0, 0, img.getWidth(),
					img.getHeight(), m, false);

		}
		if (orientationUsedInStudio == 2 || orientationUsedInStudio == 3
				|| doYouNeedVFlippedSpriteInYourgame)
		{
			//add vertical flipped image

			Matrix m = new Matrix();
			m.setScale(1, -1); //vertical

			m.postTranslate(0, img.getHeight());

			imageArr[2] = Bitmap.createBitmap(img, 0, 0, img.getWidth(),
					img.getHeight(), m, false);
		}
		return imageArr;
	}

	// loads an image through MyLogic, returns null on failure
	public static Bitmap loadImage(String imagePath)
	{
		// Any exception from MyLogic is caught and printed together with the path, and the method
		// then returns null instead of throwing.
		Bitmap bitmap = null;
		try
		{
			bitmap = MyLogic.getInstance().loadImage(imagePath);
		}
		catch (Exception e)
		{
			System.out.println("Error loading Image " + imagePath);
		}
		return bitmap;
	}

}
