package alretor.transfer.client.filechooser;

/**
 * Thread that puts the listener's items on the clipboard off the UI thread.
 */
class OverwriteThread extends Thread {
   final OverwriteClickListener parent;

   OverwriteThread(OverwriteClickListener listener) {
      super();
      this.parent = listener;
   }

   public void run() {
      BrowserMenuActions.setClipboard(this.parent.browser, this.parent.items, this.parent.overwrite);
   }
}
