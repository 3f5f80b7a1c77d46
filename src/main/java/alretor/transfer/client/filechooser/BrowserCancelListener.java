/*
 * Dialog button listener that keeps a reference to the browser actions object and does nothing
 * when it is clicked.
 */
package alretor.transfer.client.filechooser;

import android.content.DialogInterface;

class BrowserCancelListener implements DialogInterface.OnClickListener {
    final BrowserMenuActions browser;

    BrowserCancelListener(BrowserMenuActions o1) {
        browser = o1;
    }

    public void onClick(DialogInterface dialog, int which) {
    }

}
