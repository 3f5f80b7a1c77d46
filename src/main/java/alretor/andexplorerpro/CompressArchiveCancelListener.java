/*
 * Dialog button handler for compression that asks the archive to cancel; CompressArchiveThread
 * later checks isCancelled when compress throws, to decide how to react.
 */
package alretor.andexplorerpro;

import android.content.DialogInterface;

import alretor.transfer.client.filechooser.archive.Archiver;

class CompressArchiveCancelListener
implements DialogInterface.OnClickListener {
    final CompressActivity activity;
    final Archiver archive;

    CompressArchiveCancelListener(CompressActivity compressActivity, Archiver archiver) {
        this.activity = compressActivity;
        this.archive = archiver;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        this.archive.cancel();
    }
}
