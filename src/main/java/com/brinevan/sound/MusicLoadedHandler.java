package com.brinevan.sound;

/**
 * Receives true from onPrepared, or false when loadMusic throws.
 */
public interface MusicLoadedHandler {
	
	/**
	 * 
	 * @param loaded true is success,false is fail
	 */
	public void audioLoaded(boolean loaded);

}
