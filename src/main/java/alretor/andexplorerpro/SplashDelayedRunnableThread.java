/*
 * Thread whose only work is to schedule the given runnable on the handler one second later; the
 * runnable then runs on the handler's thread, not on this one.
 */
package alretor.andexplorerpro;

import android.os.Handler;

class SplashDelayedRunnableThread
extends Thread {
    final SplashActivity activity;
    final Handler handler;
    final Runnable runnable;

    SplashDelayedRunnableThread(SplashActivity splashActivity, Handler handler, Runnable runnable) {
        this.activity = splashActivity;
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        this.handler.postDelayed(this.runnable, 1000L);
    }
}
