/*
 * Positive-button handler for SearchResultDialogRunnable's dialog; onClick does nothing, so
 * pressing OK only lets the alert dialog dismiss itself.
 */
package alretor.andexplorerpro;

import android.content.DialogInterface;

class SearchResultDialogOkListener
implements DialogInterface.OnClickListener {
    final SearchResultDialogRunnable parent;

    SearchResultDialogOkListener(SearchResultDialogRunnable searchResultDialogRunnable) {
        this.parent = searchResultDialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
    }
}
