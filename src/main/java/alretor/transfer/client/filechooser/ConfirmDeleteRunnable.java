package alretor.transfer.client.filechooser;

/**
 * Runnable that asks for the delete confirmation with the counted files and folders, so it can be
 * posted to the UI thread.
 */
class ConfirmDeleteRunnable implements Runnable {
   final CountThread thread;
   final int fileCount;
   final int folderCount;

   ConfirmDeleteRunnable(CountThread countThread, int fileCount, int folderCount) {
      thread = countThread;
      this.fileCount = fileCount;
      this.folderCount = folderCount;
   }

   /**
    * The counts were fixed at construction; the items are read from the thread when this runs.
    */
   public void run() {
      thread.owner.confirmDelete(thread.items, fileCount, folderCount);
   }
}
