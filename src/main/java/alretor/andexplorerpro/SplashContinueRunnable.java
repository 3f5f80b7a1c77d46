/*
 * Runnable that moves the splash screen on by calling the activity's openFileChooser.
 */
package alretor.andexplorerpro;

class SplashContinueRunnable
implements Runnable {
    final SplashActivity activity;

    SplashContinueRunnable(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void run() {
        this.activity.openFileChooser();
    }
}
