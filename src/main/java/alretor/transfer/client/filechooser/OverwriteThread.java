/*
 * Background thread that passes its listener's item list and overwrite flag to the browser's
 * setClipboard call.
 */
package alretor.transfer.client.filechooser;

class OverwriteThread extends Thread {
   final OverwriteClickListener parent;

   OverwriteThread(OverwriteClickListener listener) {
      super();
      this.parent = listener;
   }

   public void run() {
      this.parent.browser.setClipboard(this.parent.items, this.parent.overwrite);
   }
}
