package alretor.transfer.client.filechooser;

/**
 * Shows the data source's events in the browser's status box, on the UI thread.
 */
class StatusListener implements TaskListener {

	final FileChooserActivity activity;
	final StatusBox statusBox;

	StatusListener(FileChooserActivity activity, StatusBox statusBox) {
		this.activity = activity;
		this.statusBox = statusBox;
	}

	/**
	 * Both runnables go through the status box's queue, so the message is shown before the scroll;
	 * started and finished events are handled alike.
	 */
	private void show(BrowseEvent result) {
		statusBox.post(new ShowMessageRunnable(this, result));
		statusBox.post(new ScrollToBottomRunnable(this, result));
	}

	@Override
	public void onTaskStarted(BrowseEvent result) {
		show(result);
	}

	@Override
	public void onTaskFinished(BrowseEvent result) {
		show(result);
	}
}
