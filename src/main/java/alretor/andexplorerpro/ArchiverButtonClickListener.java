package alretor.andexplorerpro;

import android.view.View;

/**
 * Closes the archiver activity on click.
 */
class ArchiverButtonClickListener
implements View.OnClickListener {
    final ArchiverActivity activity;

    ArchiverButtonClickListener(ArchiverActivity archiverActivity) {
        this.activity = archiverActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.closeActivity();
    }
}
