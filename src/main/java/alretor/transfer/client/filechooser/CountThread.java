/*
 * Counts, off the UI thread, the files and folders under a list of items to delete, using a new
 * FolderStats for each item and summing the results. It then dismisses the owner's spinner.
 */
package alretor.transfer.client.filechooser;

import java.util.List;

class CountThread extends Thread {

	final BrowserMenuActions owner;
	final List items;

	CountThread(BrowserMenuActions paramBrowserMenuActions, List paramList) {
		this.owner = paramBrowserMenuActions;
		this.items = paramList;
	}

	@Override
	public void run() {
		int folderCount = 0;
		int fileCount;
		if (this.items != null && this.items.size() > 0) {
			folderCount = 0;
			fileCount = 0;
			for (Object item : this.items) {
				FolderStats folderStats = new FolderStats(this.owner.activity.fileProvider);
				folderStats.scan((FileItem) item);
				fileCount += (int) folderStats.getFileCount();
				folderCount = (int) folderStats.getFolderCount() + folderCount;
			}
		} else {
			fileCount = 0;
		}
		this.owner.progressDialog.dismiss();
		// The totals go to a ConfirmDeleteRunnable posted to the activity's handler. A null or
		// empty list posts zeros.
		this.owner.activity.handler.post(new ConfirmDeleteRunnable(this, fileCount, folderCount));
	}
}
