package alretor.transfer.client.filechooser;

/**
 * Advances the delete progress dialog each time the data source finishes a task.
 */
class DeleteProgressListener implements TaskListener {

	final BrowserMenuActions owner;

	DeleteProgressListener(BrowserMenuActions owner) {
		this.owner = owner;
	}

	@Override
	public void onTaskStarted(BrowseEvent result) {
	}

	/**
	 * Each finished task adds one step; with no dialog open, nothing happens.
	 */
	@Override
	public void onTaskFinished(BrowseEvent result) {
		if (owner.progressDialog != null) {
			owner.progressDialog.incrementProgressBy(1);
		}
	}
}
