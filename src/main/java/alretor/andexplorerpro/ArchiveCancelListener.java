/*
 * Dialog button handler that asks the held archive to cancel when pressed; when and how the
 * running extraction then stops is left to the archiver's cancel.
 */
package alretor.andexplorerpro;

import android.content.DialogInterface;

import alretor.transfer.client.filechooser.archive.Archiver;

class ArchiveCancelListener
implements DialogInterface.OnClickListener {
    final ArchiverActivity activity;
    final Archiver archive;

    ArchiveCancelListener(ArchiverActivity archiverActivity, Archiver archiver) {
        this.activity = archiverActivity;
        this.archive = archiver;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        this.archive.cancel();
    }
}
