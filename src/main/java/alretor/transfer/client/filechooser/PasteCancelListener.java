/*
 * Dialog button listener that stores the browser actions object and does nothing on click.
 */
package alretor.transfer.client.filechooser;

import android.content.DialogInterface;

class PasteCancelListener implements DialogInterface.OnClickListener {
   final BrowserMenuActions browser;

   PasteCancelListener(BrowserMenuActions o1) {
      browser = o1;
   }

   public void onClick(DialogInterface dialog, int which) {
   }

}
