/*
 * Handles the confirm button of a copy dialog. It reads the new name from the text box, then
 * either starts a background copy behind a progress dialog or shows an error alert.
 */
package alretor.transfer.client.filechooser;

import android.content.DialogInterface;
import android.widget.EditText;

import alretor.andexplorerpro.R;

class CopyClickListener implements DialogInterface.OnClickListener {
   final BrowserMenuActions browser;
   final EditText input;
   final FileItem folder;

   CopyClickListener(BrowserMenuActions o1, EditText textbox, FileItem ax1) {
      browser = o1;
      input = textbox;
      folder = ax1;
   }

   public void onClick(DialogInterface dialog, int which) {
      String name = input.getText().toString();
      // An empty name is rejected with an alert, so no thread starts and no progress dialog
      // appears.
      if(name != null && name.length() > 0) {
         // The wait dialog is created and shown on the clicking thread before the copy thread
         // starts, so it is already visible while the copy runs.
         this.browser.progressDialog = this.browser.createProgressDialog(this.browser.activity.getString(R.string.browser_menu_copy_wait), 0);
         this.browser.progressDialog.show();
         CopyThread task = new CopyThread(this, name);
         task.start();
      } else {
         this.browser.activity.showAlert(this.browser.activity.getString(R.string.browser_menu_error_title), this.browser.activity.getString(R.string.browser_menu_entry_empty_error));
      }

   }
}
