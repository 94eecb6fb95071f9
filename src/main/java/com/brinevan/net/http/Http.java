/*
 * Worker that runs one HTTP GET or POST at a time on its own thread and reports the outcome to the
 * request's handler. sendRequest hands a request to an idle worker and wakes it, or buffers the
 * request when every worker is busy. Each pass of run waits for a request, then connects, applies
 * the global headers, optionally checks response headers, reads the body as UTF-8 and calls the
 * handler. endRun then pulls the next buffered request, if any. Proxy use, extra headers and the
 * header analyser are static and shared by all workers.
 */
package com.brinevan.net.http;

import com.brinevan.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class Http implements Runnable{

	public static final int POST = 10;
	public static final int GET = 11;
	
	/**
	 * Seconds given to each request's Timer, and on the proxied GET path also the connect timeout.
	 */
	public static int TIME_OUT_SEC = 25;
	/**
	 * Checked at the top of each worker loop. A worker blocked in wait sees a change only after it
	 * is woken.
	 */
	public static boolean allHttpRun = true;
	
	private Request request;
	private Timer timer;
	private HttpURLConnection httpConn = null;
	private int id;
	private boolean inRunning = false;
	/**
	 * Fixed gateway prefix used for GETs when useProxy is set. The real host is then sent in the
	 * X-Online-Host header.
	 */
	private final static String PROXY = "http://10.0.0.172/";
	
	private static boolean useProxy = false;
	private static HashMap<String,String> sendHeaderMap;
	private static HeaderFieldAnalyser headerFieldAnalyser;
	
	public static void setUseProxy(boolean setUseProxy){
		useProxy = setUseProxy;
	}
	
	public static boolean isUseProxy(){
		return useProxy;
	}
	
	public static void addSendProperty(String field, String value){
		if(sendHeaderMap == null){
			sendHeaderMap = new HashMap<String,String>();
		}
		sendHeaderMap.put(field,value);
	}
	
	public static void setHeaderFieldAnalyser(HeaderFieldAnalyser setHeaderFieldAnalyser){
		headerFieldAnalyser = setHeaderFieldAnalyser;
	}
	
	/**
	 * Static synchronization serializes callers of sendRequest, so two of them cannot claim the
	 * same idle worker.
	 */
	public synchronized static void sendRequest(Request req){
		
		Http http = HttpThreadPool.getInstance().getFreeHttp();
		
		if(http != null){
			// The request is stored before setInRunning notifies, so the woken thread finds it
			// ready.
			http.request = req;
			if(!http.isInRunning())
				http.setInRunning(true);
		}else{
			HttpThreadPool.getInstance().putRequestBuffer(req);
		}
		
	}

	/**
	 * POST gets only its method and user-agent here, and no body is written. Any type other than
	 * POST or GET returns null, which run reports as a user cancel.
	 */
	private HttpURLConnection httpConnect(Request request) throws IOException {

		HttpURLConnection httpConn = null;
		
		if (request.getType() == Http.POST) {
			
		    URL url = new URL(request.getUrl());
		    httpConn = (HttpURLConnection) url.openConnection();
		    httpConn.setRequestMethod ("POST");
		    httpConn.setRequestProperty("user-agent", " application");
		    
		}else if(request.getType() == Http.GET){
			
			if(useProxy){	
				String server;
				String currURL = request.getUrl();
				currURL = request.getUrl().substring(7);
				server=currURL.substring(0, currURL.indexOf('/'));
				currURL=currURL.substring(currURL.indexOf('/')+1);
				
				URL url = new URL(PROXY+currURL);
				
				httpConn = (HttpURLConnection) url.openConnection();
	
				httpConn.setRequestProperty("X-Online-Host",server);
				httpConn.setConnectTimeout(Http.TIME_OUT_SEC*1000);
			}else{
				URL url = new URL(request.getUrl());
				httpConn = (HttpURLConnection) url.openConnection();
			}
			
			httpConn.setRequestProperty("Accept","*/*"); 
			httpConn.setRequestProperty ("User-Agent", "android");
			httpConn.setRequestMethod ("GET");
		}
		
		return httpConn;
	}

	/**
	 * Blocks only while no request is assigned. If setInRunning(true) already ran under the same
	 * lock, this returns at once, so an early notify is not lost.
	 */
	private synchronized void httpThreadWait() {
		// before have not get task
		if (inRunning == false) {

			try {
				Logger.i("http","http thread-"+id+" wait");
				wait();
			} catch (InterruptedException e) {
				Logger.i("http",e.toString());
			}
		}
	}

	public void run() {
		
		httpConn = null;	
		
		while(allHttpRun){
			
			httpThreadWait();
			
			// A new Timer is built for every request from the timeout and the request, and endRun
			// stops it.
			timer = new Timer(TIME_OUT_SEC,request);
			timer.startTimer();
			
			Logger.i("Http","timer -"+id+" start");
			
			try{
				Logger.i("Http","http thread-"+id+" running");
				httpConn = httpConnect(request);
				
				if(request.isCancel() || httpConn == null){
					Logger.i("Http","user cancel");
					if(request.getHandler() != null){
						request.getHandler().response(HttpHandler.USER_CANCEL,null,request.getReqId(), null);
					}
				}else{
					setConnectionPara(httpConn);
					dealResponse(httpConn,request.getHandler());
				}
				
			}catch(SecurityException se){
				Logger.i("Http","link err SecurityException:["+se.toString()+"]");
				request.getHandler().response(HttpHandler.SECURITY,null,request.getReqId(), null);
			}catch(IOException e){
				// An IOException on a request that was already cancelled is reported as
				// USER_CANCEL, not as a connection error.
				if(request.isCancel()){
					Logger.i("Http","user cancel");
					if(request.getHandler() != null){
						request.getHandler().response(HttpHandler.USER_CANCEL,null,request.getReqId(), null);
					}
				}else{
					Logger.i("Http","link err IOException:["+e.toString()+"]");
					request.cancelRequest();
					request.getHandler().response(HttpHandler.CONNECT_ERROR,null,request.getReqId(), null);
				}
			}finally{
				// Because this is in finally, the connection is always dropped and endRun always
				// runs. The worker therefore frees itself, or takes buffered work, even after an
				// error.
				if(httpConn != null){
					httpConn.disconnect();
					httpConn = null;
				}
				endRun();
			}
			
		}
	}

	/**
	 * Copies every global header onto the connection before any response is read.
	 */
	private void setConnectionPara(HttpURLConnection httpConn) throws IOException {
		if(sendHeaderMap != null){
			Set<String> keys = sendHeaderMap.keySet();
			Iterator<String> it = keys.iterator();
			while(it.hasNext()){
				String key = it.next();
				String value = sendHeaderMap.get(key);
				httpConn.setRequestProperty(key, value);
			}
		}
	}
	
	private void dealResponse(HttpURLConnection httpConn, HttpHandler handler) throws IOException {
		
		Logger.i("Http","analyse Result...");
		
		if(headerFieldAnalyser != null){
			ArrayList<String> headerFieldValues = new ArrayList<String>();
			Iterator<String> it = headerFieldAnalyser.getHeaderKeys().iterator();
			while(it.hasNext()){
				// Values are gathered in the analyser's key order. getHeaderField gives null for
				// an absent header, and reading it opens the connection.
				headerFieldValues.add(httpConn.getHeaderField(it.next()));
			}
			HeaderFieldAnalyseResult result = headerFieldAnalyser.analyse(headerFieldValues);
			if(!result.isCorrect()){
				// A rejected header ends processing, and the body is never read.
				handler.response(result.getErrCode(), null, request.getReqId(), result.getErrMsg());
				return;
			}
		}
		
		Logger.i("Http","analyse Result done,now get InputStream...");
		
		byte[] data = getResponseData(httpConn);
		if(data == null){
			Logger.i("Http","err,response inputstream data is null!");
			if(!request.isCancel()){
				handler.response(HttpHandler.SERVER_ERROR,null,request.getReqId(), "无响应数据");
			}else{
				handler.response(HttpHandler.USER_CANCEL,null,request.getReqId(), "无响应数据");
			}
		} else {
			// A cancel that lands after the whole body was read sends no callback at all.
			if(!request.isCancel()){
				String getData = new String(data,"UTF-8");
				Logger.i("Http","receive data:"+getData);
				handler.response(HttpHandler.OK,getData,request.getReqId(), null);
			}
		}
	}
	
	/**
	 * The current request is cleared first, then a buffered one may be taken at once.
	 * setInRunning(true) has then already notified, so the next httpThreadWait returns without
	 * blocking while requests are queued.
	 */
	private void endRun() {
		
		request = null;
		setInRunning(false);
		
		timer.stopTimer();
		timer = null;
		Logger.i("Http","timer -"+id+" stop");
		
		Request waitRequest = HttpThreadPool.getInstance().getRequestFromBuffer();
		if(waitRequest != null){
			Logger.i("Http","http thread-"+id+" get a wait request!");
			request = waitRequest;
			setInRunning(true);
		}
	}
	
	public boolean isInRunning(){
		return inRunning;
	}

	public synchronized void setInRunning(boolean inRunning){
		this.inRunning = inRunning;
		if(inRunning){
			notify();
		}
	}
	
	/**
	 * Reads one byte at a time and checks for a cancel before storing each byte. A cancel, a null
	 * stream or an IOException yields null, while an empty body yields an empty array.
	 */
	private byte[] getResponseData(HttpURLConnection setHttpConn) {
		
		InputStream inStream = null;
		ByteArrayOutputStream out = null;
		
		byte[] data = null;
		try {
			inStream = setHttpConn.getInputStream();
			if(inStream == null){
				return data;				
			}
			boolean user_cancel = false;
			out = new ByteArrayOutputStream();
			while (true) {
				int c = inStream.read();
				if (c != -1) {
					if(request.isCancel()){
						user_cancel = true;
						break;
					}else{
						out.write(c);
					}
				} else {
					break;
				}
			}
			
			if(!user_cancel){
				data = out.toByteArray();	
			}
			
		}catch (IOException e) {
			Logger.i("Http",e.toString());
		} finally {
			try {
				if(out != null){
					out.close();					
				}
				if(inStream != null){
					inStream.close();
				}
			} catch (IOException e) {
				Logger.i("Http",e.toString());
			}
		}
		
		return data;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
