/*
 * Posted by ArchiveExtractThread to the activity's handler, so that startUncompress runs on the
 * handler's thread with the opened archive and the thread's destination path.
 */
package alretor.andexplorerpro;

import alretor.transfer.client.filechooser.archive.Archiver;

class ArchiveOpenRunnable
implements Runnable {
    final ArchiveExtractThread parent;
    final Archiver archive;

    ArchiveOpenRunnable(ArchiveExtractThread archiveExtractThread, Archiver archiver) {
        this.parent = archiveExtractThread;
        this.archive = archiver;
    }

    @Override
    public void run() {
        this.parent.activity.startUncompress(this.archive, this.parent.destination);
    }
}
