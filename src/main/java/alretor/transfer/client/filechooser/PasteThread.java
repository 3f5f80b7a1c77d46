/*
 * Background thread that calls the browser's pasteClipboard with the folder held by its listener.
 */
package alretor.transfer.client.filechooser;

class PasteThread extends Thread {
   final PasteClickListener parent;

   PasteThread(PasteClickListener listener) {
      super();
      this.parent = listener;
   }

   public void run() {
      this.parent.browser.pasteClipboard(this.parent.folder);
   }
}
