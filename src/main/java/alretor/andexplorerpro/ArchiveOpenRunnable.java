package alretor.andexplorerpro;

import alretor.transfer.client.filechooser.archive.ArchiveExtractor;

/**
 * Posted runnable that starts extraction of an unencrypted archive to the destination of its
 * parent thread.
 */
class ArchiveOpenRunnable
implements Runnable {
    final ArchiveExtractThread parent;
    final ArchiveExtractor archive;

    ArchiveOpenRunnable(ArchiveExtractThread archiveExtractThread, ArchiveExtractor archiveExtractor) {
        this.parent = archiveExtractThread;
        this.archive = archiveExtractor;
    }

    @Override
    public void run() {
        this.parent.activity.startUncompress(this.archive, this.parent.destination);
    }
}
