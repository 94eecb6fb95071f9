/*
 * Lazily created singleton that owns the Http worker threads and a first-in, first-out buffer of
 * requests waiting for a free worker. It starts INIT_AMOUNT workers and creates more on demand up
 * to MAX_AMOUNT. Workers that finish a request take the oldest buffered one through
 * getRequestFromBuffer.
 */
package com.brinevan.net.http;

import com.brinevan.log.Logger;

import java.util.Vector;

public final class HttpThreadPool{
	
	public static int MAX_AMOUNT = 2;
	private static int INIT_AMOUNT = 1;
	
	private static HttpThreadPool instance = null; 
	private Vector<Http> httpPool; 
	private Vector<Request> requestBuffPool;
	private int threadID = 0;
	
	private HttpThreadPool(){
		httpPool = new Vector<Http>();
		requestBuffPool = new Vector<Request>();
		
		for(int i = 0 ;i < INIT_AMOUNT;i++){
			createNewHttpThread();
		}
	}
	
	synchronized protected static HttpThreadPool getInstance(){
		if(instance == null){
			instance = new HttpThreadPool();		
		}
		return instance;
	}
	
	private Http createNewHttpThread(){
		Http http = new Http();
		Thread t = new Thread(http);
		t.start();
		http.setId(threadID++); 
		httpPool.addElement(http);
		Logger.i("HttpThreadPool","http thread-"+http.getId()+" created");
		return http;
	}
	
	protected Http getFreeHttp() {

		// Scans MAX_AMOUNT slots and creates a worker for any slot not yet filled. Example with
		// MAX_AMOUNT 2 and one busy worker: slot 0 is skipped, and slot 1 is created and returned
		// idle. The method returns null only when all slots hold running workers.
		for (int i = 0; i < MAX_AMOUNT; i++) {
			Http http;
			
			if(i < httpPool.size()){
				http = httpPool.elementAt(i);	
			}else{
				http = createNewHttpThread();
			}
			
			if (http != null) {
				if (!http.isInRunning()) {
					return http;
				}
			}
		}
		
		return null;
	}

	protected void putRequestBuffer(Request request) {
		requestBuffPool.addElement(request);
	}
	
	protected Request getRequestFromBuffer(){
		Request request = null;
		if(requestBuffPool.size()>0){
			// Taking the first element makes waiting requests run in arrival order.
			request = requestBuffPool.firstElement();
			requestBuffPool.removeElementAt(0);			
		}
		
		return request;
	}

	/**
	 * True if any worker within the first MAX_AMOUNT slots currently holds a request.
	 */
	protected boolean hasNetWorkRun() {
		for (int i = 0; i < MAX_AMOUNT && i < httpPool.size(); i++) {
			Http http = httpPool.elementAt(i);
			if (http != null && http.isInRunning()) {
				return true;
			}
		}
		
		return false;
	}
	
}
