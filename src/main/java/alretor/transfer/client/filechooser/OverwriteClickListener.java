/*
 * Dialog button listener that starts a background thread to hand the stored item list to the
 * browser clipboard, along with the overwrite flag it was built with.
 */
package alretor.transfer.client.filechooser;

import android.content.DialogInterface;

import java.util.List;

class OverwriteClickListener implements DialogInterface.OnClickListener {
   final BrowserMenuActions browser;
   final List items;
   final boolean overwrite;

   OverwriteClickListener(BrowserMenuActions o1, List list, boolean flag) {
      browser = o1;
      items = list;
      overwrite = flag;
   }

   public void onClick(DialogInterface dialog, int which) {
      OverwriteThread task = new OverwriteThread(this);
      task.start();
   }

}
