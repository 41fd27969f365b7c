/*
 * A thread base holding an optional Handler, a retry counter and a stop flag. Its message helpers
 * post only while the thread is not stopped and a handler exists, so stopRun silences later sends.
 */
package com.quabera.time2face.xmpp;

import android.os.Handler;
import android.os.Message;

public class BaseThread extends Thread{
	public Handler handler;
	public int times;
	public boolean isStop;
	public BaseThread(){}
	public BaseThread(Handler handler){
		this.handler = handler;
	}
	
	public void stopRun(){
		this.isStop = true;
	}
	
	public void stopRun(Handler handler){
		this.isStop = true;
		// Posts the code to the given handler even though this thread's own sends are now blocked.
		handler.sendEmptyMessage(777);
	}
	
	/**
	 * Re-invokes run on the calling thread while not stopped and fewer than t retries have run.
	 * For example, t = 2 allows two reruns, then every later call returns false.
	 */
	public boolean again(int t){
		boolean b = false;
		if (!this.isStop&&this.times<t) {
			times++;
			this.run();
			b = true;
		}
		return b;
	}
	
	public void sendEmptyMessage(int what){
		if (!this.isStop&&this.handler!=null) {
			this.handler.sendEmptyMessage(what);
		}
	}
	
	public void sendMessage(Message msg){
		if (!this.isStop&&this.handler!=null) {
			this.handler.sendMessage(msg);
		}
	}
}
