/*
 * Dialog button listener that keeps a reference to the browser actions object and ignores the
 * click.
 */
package alretor.transfer.client.filechooser;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final BrowserMenuActions browser;

    DeleteCancelListener(BrowserMenuActions o1) {
        browser = o1;
    }

    public void onClick(DialogInterface dialog, int which) {
    }

}
