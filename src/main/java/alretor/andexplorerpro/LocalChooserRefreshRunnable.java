package alretor.andexplorerpro;

/**
 * Shows a tip when run; it is meant to be posted to the UI thread.
 */
class LocalChooserRefreshRunnable implements Runnable {
	
	final LocalFileChooserActivity activity;
	
	LocalChooserRefreshRunnable(LocalFileChooserActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showTip();
	}
	
}
