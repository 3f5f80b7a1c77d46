/*
 * Confirm listener for pasting. It shows a wait dialog, then starts a thread that pastes the
 * clipboard into the folder given at construction.
 */
package alretor.transfer.client.filechooser;

import android.content.DialogInterface;

import alretor.andexplorerpro.R;

class PasteClickListener implements DialogInterface.OnClickListener {
   final BrowserMenuActions browser;
   final FileItem folder;

   PasteClickListener(BrowserMenuActions o1, FileItem ax1) {
      browser = o1;
      folder = ax1;
   }

   public void onClick(DialogInterface dialog, int which) {
      // The progress dialog is stored on the browser and shown before the paste thread starts, so
      // it is up for the whole paste.
      this.browser.progressDialog = this.browser.createProgressDialog(this.browser.activity.getString(R.string.browser_menu_paste_clipboard_wait), 0);
      this.browser.progressDialog.show();
      PasteThread task = new PasteThread(this);
      task.start();
   }
}
