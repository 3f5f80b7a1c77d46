package alretor.andexplorerpro;

import android.content.DialogInterface;

import alretor.transfer.client.filechooser.archive.ArchiveExtractor;

/**
 * Cancel button of the compression progress dialog; it asks the archiver to stop.
 */
class CompressArchiveCancelListener
implements DialogInterface.OnClickListener {
    final CompressActivity activity;
    final ArchiveExtractor archive;

    CompressArchiveCancelListener(CompressActivity compressActivity, ArchiveExtractor archiveExtractor) {
        this.activity = compressActivity;
        this.archive = archiveExtractor;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        this.archive.cancel();
    }
}
