package com.alnebex.qhero;

/**
 * Use to handle update event.
 * 
 */
public interface UpdateEventHanlder {
		/**
		 * The two outcomes of an update event: go on to install, or cancel.
		 */
		void overToInstall();
    void cancel();
}
