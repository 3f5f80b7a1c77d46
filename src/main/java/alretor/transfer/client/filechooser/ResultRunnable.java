package alretor.transfer.client.filechooser;

class ResultRunnable implements Runnable {
	final FolderStats operation;
	final FileLoadThread thread;
	
	ResultRunnable(FileLoadThread fileloadthread, FolderStats folderstats) {
		super();
		this.thread=fileloadthread;
		this.operation=folderstats;
	}

	@Override
	public void run() {
	    thread.owner.showDetails(thread.file, operation
                .getTotalSize(), operation.getFileCount(), operation
                .getFolderCount());
	}
}
