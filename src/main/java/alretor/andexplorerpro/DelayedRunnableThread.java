/*
 * Thread whose only work is to post the runnable to the handler after 500 ms, so the runnable runs
 * on the handler's thread.
 */
package alretor.andexplorerpro;

import android.os.Handler;

class DelayedRunnableThread extends Thread {

	final LocalFileChooserActivity activity;
	final Handler handler;
	final Runnable runnable;
	
	DelayedRunnableThread(LocalFileChooserActivity activity, Handler handler, Runnable runnable) {
		super();
		this.activity = activity;
		this.handler = handler;
		this.runnable = runnable;
	}
	
	@Override
	public void run() {
		handler.postDelayed(runnable, 500L);
	}
}
