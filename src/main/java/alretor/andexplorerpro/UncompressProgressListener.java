/*
 * Turns byte counts from the extractor into a percentage on the activity's progress dialog,
 * measured against the total that ArchiveUncompressThread chose.
 */
package alretor.andexplorerpro;

import alretor.transfer.client.filechooser.archive.ProgressListener;

class UncompressProgressListener
implements ProgressListener {
    final ArchiveUncompressThread parent;
    final long totalSize;
    long processedBytes;
    int lastPercent;

    UncompressProgressListener(ArchiveUncompressThread archiveUncompressThread, long totalSize) {
        this.parent = archiveUncompressThread;
        this.totalSize = totalSize;
        this.processedBytes = 0L;
        this.lastPercent = 0;
    }

    @Override
    public void onStarted() {
        this.processedBytes = 0L;
        this.parent.activity.progressDialog.setProgress(0);
    }

    @Override
    public void onProgress(long bytes) {
        this.processedBytes += bytes;
        // With totalSize 8000 and 2000 bytes done, this gives round(25.0) = 25; lastPercent then
        // holds back further updates until the value reaches 26.
        int n = (int)Math.round(100.0 * this.processedBytes / this.totalSize);
        // Only update the dialog when the percentage has advanced
        if (n - this.lastPercent >= 1) {
            this.parent.activity.progressDialog.setProgress(n);
            this.lastPercent = n;
        }
    }
}
