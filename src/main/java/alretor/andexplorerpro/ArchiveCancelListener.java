package alretor.andexplorerpro;

import android.content.DialogInterface;

import alretor.transfer.client.filechooser.archive.ArchiveExtractor;

/**
 * Cancel button of the extraction progress dialog; it asks the extractor to stop.
 */
class ArchiveCancelListener
implements DialogInterface.OnClickListener {
    final ArchiverActivity activity;
    final ArchiveExtractor archive;

    ArchiveCancelListener(ArchiverActivity archiverActivity, ArchiveExtractor archiveExtractor) {
        this.activity = archiverActivity;
        this.archive = archiveExtractor;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        this.archive.cancel();
    }
}
