/*
 * Loads bitmaps, streams, SoundPool samples and MediaPlayer sources from the app's bundled assets
 * through the activity's AssetManager. All image decodes share one BitmapFactory.Options object,
 * so setLoadImageConfig changes the config of every later decode. Each load call reads the
 * activity, so none may run after subClean clears it.
 */
package com.brinevan.io;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.brinevan.log.Logger;

import java.io.IOException;
import java.io.InputStream;

public class AssetFileLoader extends FileLoader{

	private Activity context;
	private Options opt;
	
	public AssetFileLoader(Activity context){
		this.context = context;
		opt = new Options();
		// Decoding starts as full 32-bit ARGB_8888 until setLoadImageConfig replaces it.
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inPurgeable = true;
		opt.inInputShareable =true;
	}
	
	@Override
	public InputStream getInputStream(String loc){
		
        InputStream in = null;
        
        try{
	        AssetManager am = context.getAssets();
	        in = am.open(loc);
        }catch (IOException e){
			// A missing or unreadable asset is only logged, and the caller receives null.
			Logger.e("IOException",e.toString());
        }
		return in;
	}

	@Override
	public Bitmap getImageFile(String loc){
        InputStream is = getInputStream(loc);
        // A null stream reaches decodeStream, which then returns null, so callers must handle a
        // null bitmap.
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
	public void subClean() {
		context = null;
	}
	
	@Override
	public int loadSound(SoundPool soundPool, String location) throws Exception{
		 
		AssetFileDescriptor afd = context.getAssets().openFd(location);
		try {
			// Priority 1 is passed to SoundPool, and the returned int is the sound id. The
			// descriptor is closed in finally whether or not load succeeds.
			return soundPool.load(afd, 1);
		} finally {
			afd.close();
		}
		
	}

	@Override
	public void loadMusic(MediaPlayer mediaPlayer, String location)
			throws Exception {
		AssetManager am = context.getAssets();
		AssetFileDescriptor afd = am.openFd(location);
		try {
			// The start offset and length pick out this asset's range within the file behind the
			// descriptor.
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		} finally {
			afd.close();
		}
	}

	@Override
	public void setLoadImageConfig(Bitmap.Config confgig) {
		opt.inPreferredConfig = confgig;
	}

	@Override
	public Bitmap.Config getCurLoadImageConfig() {
		return opt.inPreferredConfig;
	}
	
}
