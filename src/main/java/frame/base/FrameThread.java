package frame.base;

/** A worker thread run and stopped by name through frame.http.IThreadManage. */
public class FrameThread extends Thread {

	private volatile boolean mStopped;

	public FrameThread() {
		super();
	}

	public FrameThread(Runnable runnable) {
		super(runnable);
	}

	/** Asks the thread to stop: sets the flag that isStopped() reads and interrupts it. */
	public void stopThread() {
		mStopped = true;
		interrupt();
	}

	public boolean isStopped() {
		return mStopped;
	}
}
