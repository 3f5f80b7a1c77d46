/*
 * Posted by DetailsScanThread to the UI handler; hands the scanned file and FolderStats' total
 * size, file count and folder count to the owner's showDetails.
 */
package alretor.transfer.client.filechooser;

class ShowDetailsRunnable implements Runnable {
	final FolderStats stats;
	final DetailsScanThread thread;
	
	ShowDetailsRunnable(DetailsScanThread scanThread, FolderStats folderStats) {
		super();
		this.thread=scanThread;
		this.stats=folderStats;
	}

	@Override
	public void run() {
	    thread.owner.showDetails(thread.file, stats
                .getTotalSize(), stats.getFileCount(), stats
                .getFolderCount());
	}
}
