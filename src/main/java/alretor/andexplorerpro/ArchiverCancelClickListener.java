/*
 * Click handler that closes the archiver activity through closeActivity and touches no archive.
 */
package alretor.andexplorerpro;

import android.view.View;

class ArchiverCancelClickListener
implements View.OnClickListener {
    final ArchiverActivity activity;

    ArchiverCancelClickListener(ArchiverActivity archiverActivity) {
        this.activity = archiverActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.closeActivity();
    }
}
