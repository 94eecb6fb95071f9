/*
 * Loads images, streams, sounds and music from the external storage root, joining each relative
 * location onto that root path. Mount state and root path are read once in the constructor, so a
 * later mount or unmount is not noticed. Image decoding uses one shared Options object whose
 * bitmap config can be swapped at runtime.
 */
package com.brinevan.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Environment;

import com.brinevan.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class SDcardFileLoader extends FileLoader{

	private boolean hasSdCard = false;
	private String sdPath;
	private Options opt;
	
	public SDcardFileLoader(){
		
		this.hasSdCard = Environment.getExternalStorageState().equals(
                 android.os.Environment.MEDIA_MOUNTED);
		// The trailing slash lets callers pass a relative path such as "img/a.png" with no leading
		// separator.
		this.sdPath = Environment.getExternalStorageDirectory()+"/";
		
		opt = new Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inPurgeable = true;
		opt.inInputShareable =true;
	}
	
	public boolean checkFileExists(String sdFilePath){
		boolean flag = false;
		
		// Only checkFileExists consults the mount flag. The loading methods open the joined path
		// either way.
		if (!hasSdCard) {
		 	return false;
		}else{
			File f = new File(this.sdPath+sdFilePath);
			flag = f.exists();
		}
		 	
		return flag;
	}
	 
	public boolean hasSdCard(){
		return this.hasSdCard;
	}
	 
	public InputStream getInputStream(String loc) {
		 
		InputStream in = null;
		try {
			File f = new File(sdPath+loc);
			in = new FileInputStream(f);

		} catch (FileNotFoundException e) {
				// A missing file is printed and null is returned, and getImageFile passes that
				// null on to decodeStream.
				e.printStackTrace();
		}

		return in;
	}
	 
	public Bitmap getImageFile(String loc) {
		 
		InputStream is = getInputStream(loc);
		Bitmap img = BitmapFactory.decodeStream(is, null, opt);
		try {
			if (is != null) {
				is.close();
			}
		} catch (IOException e) {
			Logger.e("IOException",e.toString());
		}
		return img;
	}
	
	
	@Override
	public void setLoadImageConfig(Bitmap.Config confgig) {
		
		opt.inPreferredConfig = confgig;
		
	}
	
	/**
	 * Nothing needs clearing, because this loader holds no context.
	 */
	@Override
	public void subClean() {
		
	}
	
	@Override
	public int loadSound(SoundPool soundPool, String location) throws Exception {
		// SoundPool opens the file by its full path with priority 1, and the returned value is the
		// sound id.
		return soundPool.load(sdPath+location, 1);
	}

	@Override
	public void loadMusic(MediaPlayer mediaPlayer, String location)
			throws Exception {
		// Only the data source is set here. Preparing and starting the player are left to the
		// caller.
		mediaPlayer.setDataSource(sdPath+location);        
	}
	
	@Override
	public Bitmap.Config getCurLoadImageConfig() {
		return opt.inPreferredConfig;
	}
}
