/*
 * Wraps one MediaPlayer for background music and one SoundPool (up to 4 streams on the music
 * stream) for short effects keyed by file path. Music is loaded through loadMusic, which resets
 * the player, lets a FileLoader set the source and prepares it; onPrepared then marks it loaded
 * and tells the MusicLoadedHandler. startMusic does nothing until that flag is set. Sound effects
 * are loaded once per path, played by their cached id and freed with releaseAll.
 */
package com.brinevan.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.brinevan.io.FileLoader;
import com.brinevan.log.Logger;

import java.util.HashMap;

public class AudioControl implements MediaPlayer.OnPreparedListener{

	//media
	private MediaPlayer mediaPlayer;
	//music
	private boolean musicLoaded;
	//sound
	private SoundPool soundPool;
	private AudioManager audioManager;
	private HashMap<String,Integer> soundPoolMap;
	/**
	 * Cached music-stream volume, read once at construction and changed only through setVolume;
	 * playSound passes it for both channels.
	 */
	private int volume;
	private int maxVolume;
	//context
	private Context context;
	//music listener
	private MusicLoadedHandler musicLoadedHandler;
	
	public AudioControl(Context context){
		this.context=context;
		initSoundManagement();
		initMediaManagement();
	}
	
	private void initSoundManagement(){
		soundPoolMap = new HashMap<String,Integer>();
		soundPool=new SoundPool(4,AudioManager.STREAM_MUSIC,0);
		audioManager=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		volume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		maxVolume=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
	
	private void initMediaManagement(){
		mediaPlayer=new MediaPlayer();
		musicLoaded=false;
	}
	
	public void setVolume(int setVolume,boolean showSysUi) {
		volume=setVolume;
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume,showSysUi?AudioManager.FLAG_SHOW_UI:0);
	}

	public int getVolume() {
		return volume;
	}
	
	public int getMaxVolume(){
		return maxVolume;
	}
	
	public void loadMusic(FileLoader fileLoader,String filePath,MusicLoadedHandler loadedHandler){
		this.musicLoadedHandler=loadedHandler;
		if(mediaPlayer.isPlaying()){
			// A playing track is stopped before reset so the player leaves its playing state
			// first.
			stopMusic();
		}
		musicLoaded=false;
		try {
			mediaPlayer.reset();
			fileLoader.loadMusic(mediaPlayer,filePath);
			// The listener is attached before prepare() so the prepared callback can set
			// musicLoaded.
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.prepare();
		 } catch (Exception e) {
			 Logger.e("sound err",filePath+":"+e.toString());
			 // Any failure, from reset, the FileLoader or prepare, reports false; musicLoaded
			 // stays false, so startMusic ignores calls.
			 musicLoadedHandler.audioLoaded(false);
		 }
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		musicLoaded=true;
		musicLoadedHandler.audioLoaded(true);
	}
	
	public void startMusic(boolean loop){
		if(musicLoaded){
			mediaPlayer.setLooping(loop);
			mediaPlayer.start();
		}
	}
	
	public void stopMusic(){
		mediaPlayer.stop();
	}
	
	public void pauseMusic(){
		if(mediaPlayer.isPlaying()){
			mediaPlayer.pause();
		}
	}
	
	public boolean isMusicPlaying(){
		return mediaPlayer.isPlaying();
	}
	
	public boolean isMusicLoop(){
		// Reports looping only while playing, so a paused looping track returns false.
		return mediaPlayer.isPlaying() && mediaPlayer.isLooping();
	}
	
	public void loadSound(String filePath,FileLoader fileLoader){
		// Repeated loads of the same path are skipped and the first id is kept.
		if (soundPoolMap.get(filePath) == null) {
			try {
				int soundId = fileLoader.loadSound(soundPool,filePath);	 
				soundPoolMap.put(filePath, soundId);
			} catch (Exception e) {
				Logger.e("sound err",filePath+":"+e.toString());
			}
		}
	}
	
	public void unloadSound(String filePath){
		Integer id=soundPoolMap.get(filePath);
		if(id!=null){
			soundPool.unload(id);
			soundPoolMap.remove(filePath);
		}
	}

	public void playSound(String filePath){
		Integer id=soundPoolMap.get(filePath);
		if(id!=null){
			// Priority 1, no repeat (0) and normal rate 1.
			soundPool.play(id, volume, volume, 1, 0, 1);
		}
	}
	
	public void releaseAll(){
		mediaPlayer.release();
		soundPoolMap.clear();
		soundPool.release();
	}

}
