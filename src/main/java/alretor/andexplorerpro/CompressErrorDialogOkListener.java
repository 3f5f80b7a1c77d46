/*
 * Positive-button handler for CompressErrorDialogRunnable's dialog; onClick does nothing, so
 * pressing OK only lets the alert dialog dismiss itself.
 */
package alretor.andexplorerpro;

import android.content.DialogInterface;

class CompressErrorDialogOkListener
implements DialogInterface.OnClickListener {
    final CompressErrorDialogRunnable dialog;

    CompressErrorDialogOkListener(CompressErrorDialogRunnable compressErrorDialogRunnable) {
        this.dialog = compressErrorDialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
    }
}
