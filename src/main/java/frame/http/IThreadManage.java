package frame.http;

import frame.base.FrameThread;

/**
 * 任务：在异步时用这个接口来管理在集合中的线程。
 * 职责：启动新线程，销毁线程
 */
public interface IThreadManage {

	/**
	 * 运行线程。
	 */
	public void runThread(FrameThread thread, String threadName);
	
	/**
	 * 停止线程的运行。
	 * @param threadName
	 */
	public void stopRunThread(String threadName);
	
}
