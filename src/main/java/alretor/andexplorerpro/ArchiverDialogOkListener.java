/*
 * Positive-button handler for ArchiverDialogRunnable's message dialog; onClick does nothing, so
 * pressing OK only lets the alert dialog dismiss itself.
 */
package alretor.andexplorerpro;

import android.content.DialogInterface;

class ArchiverDialogOkListener
implements DialogInterface.OnClickListener {
    final ArchiverDialogRunnable dialog;

    ArchiverDialogOkListener(ArchiverDialogRunnable archiverDialogRunnable) {
        this.dialog = archiverDialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
    }
}
