/*
 * Base for the asset and storage loaders, adding a reference-counted bitmap cache keyed by
 * location. getBitmapFromPool decodes a bitmap on first request and raises its use count on later
 * requests. wipeBitmapToPool lowers the count and recycles the bitmap once it reaches zero.
 * Subclasses supply the actual file access.
 */
package com.brinevan.io;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.InputStream;
import java.util.Hashtable;

public abstract class FileLoader {
	
	private Hashtable<String,BitmapInfo> imagePool = new Hashtable<String,BitmapInfo>();
	
	class BitmapInfo{
		int usetime;
		Bitmap img;
		BitmapInfo(int setUsetime, Bitmap setImg){
			usetime = setUsetime;
			img = setImg;
		}
		void clean(){
			img = null;
		}
	}
	
	public final Bitmap getBitmapFromPool(String loc){
		BitmapInfo info = imagePool.get(loc);
		Bitmap img = null;
		if(info == null){
			img = getImageFile(loc);
			info = new BitmapInfo(1,img);
			// A failed decode is not cached, so the next request for that location tries the load
			// again.
			if(img != null){
				imagePool.put(loc, info);
			}
		}else{
			info.usetime++;
			img = info.img;
		}
		return img;
	}
	
	public final void wipeBitmapToPool(String loc){
		BitmapInfo info = imagePool.get(loc);
		if(info != null){
			info.usetime--;
			// Example: two gets followed by two wipes take the count 1, 2, 1, 0. Only the second
			// wipe recycles the bitmap and evicts it.
			if(info.usetime <= 0){
				info.img.recycle();
				info.img = null;
				imagePool.remove(loc);
			}
		}
	}
	
	public final void clean(){
		imagePool.clear();
		// With the pool set to null, any later get or wipe throws.
		imagePool = null;
	}
	
	abstract public void subClean();
	abstract public Bitmap.Config getCurLoadImageConfig();
	abstract public InputStream getInputStream(String loc);
	abstract public Bitmap getImageFile(String loc);
	abstract public void setLoadImageConfig(Bitmap.Config config);
	abstract public int loadSound(SoundPool soundPool, String location) throws Exception;
	abstract public void loadMusic(MediaPlayer mediaPlayer, String location) throws Exception;
	
}
