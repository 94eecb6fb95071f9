package com.studio.motionwelder;

import com.alnebex.qhero.MyLogic;

import java.io.DataInputStream;

/**
 * Reads a MotionWelder .anu file (big-endian, DataInputStream) into an MSpriteData.
 * Tables it fills:
 * animationTable: 2 per animation {first frame, last frame}, inclusive indexes into frameTable.
 * frameTable: 4 per frame {frame pool index, delay, x increment, y increment}.
 * frameTableIndex: 2 per pool frame {first, last}, inclusive indexes into framePoolTable.
 * framePoolTable: 4 per clip reference {clip index, x, y, flag}.
 * imageIndexTable: 2 per image {first clip, last clip}, inclusive indexes of its image clips.
 * imageClipPool: 4 per image clip {x, y, w, h} inside its image.
 * ellipse (w, h, startAngle, endAngle, color), line (x2, y2, color), rectangle (w, h, color),
 * rounded rectangle (w, h, arcW, arcH, color) and positioner (w, h) pools in file order.
 * imageVector gets one Bitmap[3] per image (or per image clip when splitImageClips is true),
 * indexed by orientation: 0 normal, 1 horizontal flip, 2 vertical flip.
 */
public class MSpriteLoader
{
	public static MSpriteData loadMSprite(String spriteName, boolean splitImageClips, MSpriteImageLoader loader)
		throws Exception
	{
		DataInputStream s = null;
		
		try
		{
			MSpriteData data = new MSpriteData(splitImageClips);
			s = new DataInputStream(MyLogic.getInstance().getInputStream(spriteName));
			
			// version and name, not used
			s.readShort();
			s.readUTF();
			
			// animations
			int numAnimations = s.readUnsignedByte();
			data.animationTable = new short[numAnimations * 2];
			for (int i = 0; i < numAnimations; i++)
			{
				data.animationTable[i * 2] = s.readShort();
				data.animationTable[i * 2 + 1] = s.readShort();
			}
			
			// frames
			int numFrames = s.readShort();
			data.frameTable = new short[numFrames * 4];
			for (int i = 0; i < numFrames; i++)
			{
				data.frameTable[i * 4] = s.readShort();
				data.frameTable[i * 4 + 1] = (short)s.readUnsignedByte();
				data.frameTable[i * 4 + 2] = s.readShort();
				data.frameTable[i * 4 + 3] = s.readShort();
			}
			
			// frame pool: the clips each frame draws
			int framePoolLength = s.readShort();
			data.framePoolTable = new short[framePoolLength];
			int numPoolFrames = s.readShort();
			data.frameTableIndex = new short[numPoolFrames * 2];
			int index = 0;
			for (int i = 0; i < numPoolFrames; i++)
			{
				int numClips = s.readShort();
				data.frameTableIndex[i * 2] = (short)index;
				data.frameTableIndex[i * 2 + 1] = (short)(index + numClips * 4 - 1);
				for (int j = 0; j < numClips; j++)
				{
					data.framePoolTable[index++] = s.readShort();	// clip index
					data.framePoolTable[index++] = s.readShort();	// x
					data.framePoolTable[index++] = s.readShort();	// y
					data.framePoolTable[index++] = s.readByte();	// flag
				}
			}
			
			// image clips, grouped by image
			int numImageClips = s.readShort();
			data.imageClipPool = new short[numImageClips * 4];
			int numImages = s.readUnsignedByte();
			data.imageIndexTable = new short[numImages * 2];
			int clip = 0;
			for (int i = 0; i < numImages; i++)
			{
				int numClipsInImage = s.readShort();
				data.imageIndexTable[i * 2] = (short)clip;
				data.imageIndexTable[i * 2 + 1] = (short)(clip + numClipsInImage - 1);
				for (int j = 0; j < numClipsInImage; j++)
				{
					data.imageClipPool[clip * 4] = s.readShort();
					data.imageClipPool[clip * 4 + 1] = s.readShort();
					data.imageClipPool[clip * 4 + 2] = s.readShort();
					data.imageClipPool[clip * 4 + 3] = s.readShort();
					clip++;
				}
			}
			
			// orientations each image and each image clip is drawn with: 1 horizontal flip,
			// 2 vertical flip, 3 both
			int[] imageOrientation = new int[numImages];
			int[] clipOrientation = new int[numImageClips];
			for (int i = 0; i < index; i += 4)
			{
				int flag = data.framePoolTable[i + 3];
				if ((flag & 0x01) == 0)
				{
					int orientation = (flag & 0x06) >> 1;
					imageOrientation[(flag & 0xF8) >> 3] |= orientation;
					clipOrientation[data.framePoolTable[i]] |= orientation;
				}
			}
			
			if (!splitImageClips)
			{
				for (int i = 0; i < numImages; i++)
				{
					data.imageVector.add(loader.loadImage(spriteName, i, imageOrientation[i]));
				}
			}
			else
			{
				for (int i = 0; i < numImages; i++)
				{
					for (int c = data.imageIndexTable[i * 2]; c <= data.imageIndexTable[i * 2 + 1]; c++)
					{
						data.imageVector.add(loader.loadImageClip(spriteName, i,
								data.imageClipPool[c * 4], data.imageClipPool[c * 4 + 1],
								data.imageClipPool[c * 4 + 2], data.imageClipPool[c * 4 + 3],
								clipOrientation[c]));
					}
				}
			}
			
			// ellipses
			int num = s.readShort();
			data.ellipseClipPool = new int[num * 5];
			for (int i = 0; i < num; i++)
			{
				data.ellipseClipPool[i * 5] = s.readShort();
				data.ellipseClipPool[i * 5 + 1] = s.readShort();
				data.ellipseClipPool[i * 5 + 2] = s.readShort();
				data.ellipseClipPool[i * 5 + 3] = s.readShort();
				data.ellipseClipPool[i * 5 + 4] = s.readInt();
			}
			
			// lines
			num = s.readShort();
			data.lineClipPool = new int[num * 3];
			for (int i = 0; i < num; i++)
			{
				data.lineClipPool[i * 3] = s.readShort();
				data.lineClipPool[i * 3 + 1] = s.readShort();
				data.lineClipPool[i * 3 + 2] = s.readInt();
			}
			
			// rectangles
			num = s.readShort();
			data.rectangleClipPool = new int[num * 3];
			for (int i = 0; i < num; i++)
			{
				data.rectangleClipPool[i * 3] = s.readShort();
				data.rectangleClipPool[i * 3 + 1] = s.readShort();
				data.rectangleClipPool[i * 3 + 2] = s.readInt();
			}
			
			// rounded rectangles
			num = s.readShort();
			data.roundedRectangleClipPool = new int[num * 5];
			for (int i = 0; i < num; i++)
			{
				data.roundedRectangleClipPool[i * 5] = s.readShort();
				data.roundedRectangleClipPool[i * 5 + 1] = s.readShort();
				data.roundedRectangleClipPool[i * 5 + 2] = s.readShort();
				data.roundedRectangleClipPool[i * 5 + 3] = s.readShort();
				data.roundedRectangleClipPool[i * 5 + 4] = s.readInt();
			}
			
			// positioner rectangles
			num = s.readShort();
			data.positionerRectangleClipPool = new short[num * 2];
			for (int i = 0; i < num; i++)
			{
				data.positionerRectangleClipPool[i * 2] = s.readShort();
				data.positionerRectangleClipPool[i * 2 + 1] = s.readShort();
			}
			
			return data;
		}
		finally
		{
			// s is still null if opening the input stream threw.
			if (s != null)
				s.close();
		}
	}
}
