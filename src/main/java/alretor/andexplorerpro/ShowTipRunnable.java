package alretor.andexplorerpro;

/**
 * Shows a tip when run; it is meant to be posted to the UI thread.
 */
class ShowTipRunnable implements Runnable {
	
	final LocalFileChooserActivity activity;
	
	/**
	 * The activity is fixed here; each run calls its showTip.
	 */
	ShowTipRunnable(LocalFileChooserActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showTip();
	}
	
}
