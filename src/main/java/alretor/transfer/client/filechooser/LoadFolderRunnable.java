package alretor.transfer.client.filechooser;

/**
 * Loads a folder in the browser view, on the UI thread.
 */
class LoadFolderRunnable implements Runnable {

	final BrowserMenuActions owner;
	final FileItem folder;

	LoadFolderRunnable(BrowserMenuActions owner, FileItem folder) {
		this.owner = owner;
		this.folder = folder;
	}

	@Override
	public void run() {
		FileChooserActivity activity = owner.activity;
		// The adapter is looked up when this runs, so the one current at that time is used.
		activity.loadInBackground(activity.getBrowserAdapter(activity.browserView, false), folder, 0);
	}
}
