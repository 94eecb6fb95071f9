/*
 * Maps an equipment slot, and for slot 5 also a job, to one of twelve icons loaded once from
 * equipIcon/zb_0.png through zb_11.png. The synchronized method keeps the lazy load from running
 * twice.
 */
package com.alnebex.qhero.util;

import android.graphics.Bitmap;

import com.alnebex.qhero.MyLogic;

public class EquipIconDefine {
	private static  Bitmap[] icons = null; 
	public static synchronized Bitmap getEquipIcon(int job, int site){
		Bitmap result = null;
		if (icons == null) {
			icons = new Bitmap[12];
			for (int i = 0; i < 12; i++) {
				icons[i] = MyLogic.getInstance().loadImage("equipIcon/zb_"+i+".png");
			}
		}
		// Example: site 5 with job 7 falls through to case 7 and returns icons[8]. Any other site,
		// or site 5 with a job outside 1 to 14, returns null.
		if (site == 1) {
			return icons[4];
		} else if(site == 2)
		{
			return icons[3];
		}else if(site == 3)
		{
			return icons[0];
		}else if(site == 4)
		{
			return icons[2];
		}else if(site == 6)
		{
			return icons[1];
		}else if(site == 5) //该部位的图标随职业不同
		{
			switch(job) {
			case 1:
			case 2:
				return icons[11];
			case 3:
			case 4:
				return icons[10];
		    case 5:
		    case 6:
		    	return icons[6];
		    case 7:
		    case 8:
		    	return icons[8];
		    case 9:
		    case 10:
		    		return icons[9];
		    case 11:
		    case 12:
		    	return icons[7];
		    case 13:
		    case 14:
		    	return icons[5];
			}
		}
		return result;
	}
}
