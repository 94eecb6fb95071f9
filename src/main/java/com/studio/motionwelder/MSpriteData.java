/*
 * Holds a sprite's animation, frame, image and clip lookup tables as arrays, plus an image list
 * and a split-clips flag.
 */
package com.studio.motionwelder;

import java.util.ArrayList;

public class MSpriteData
{
	public short[] animationTable;
	
	public short[] frameTable;
	
	short[] frameTableIndex;	
	
	public short[] imageIndexTable;
	
	public short[] imageClipPool;

	public short[] positionerRectangleClipPool;	
	
	public int[] lineClipPool;
	
	public int[] rectangleClipPool;

	public int[] roundedRectangleClipPool;
	
	public int[] ellipseClipPool;
	
	public short[] framePoolTable;
	
	ArrayList<Object> imageVector;
	
	boolean splitImageClips;
	
	/**
	 * Only the image list and the flag are set here; every table array stays null.
	 */
	protected MSpriteData(boolean SplitImageClips)
	{
		imageVector = new ArrayList<Object>();
		splitImageClips = SplitImageClips;
	}
}
