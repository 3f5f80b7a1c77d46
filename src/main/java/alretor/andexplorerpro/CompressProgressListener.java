/*
 * Reports compression progress as a running count of added files: the dialog is reset to 0 once
 * the file list is ready and moves up by one for each added file. Errors and the finished archive
 * are not reported here.
 */
package alretor.andexplorerpro;

import java.io.File;
import java.util.List;

import alretor.transfer.client.filechooser.archive.CompressionListener;

class CompressProgressListener
implements CompressionListener {
    final CompressArchiveThread parent;
    long count = 0L;

    CompressProgressListener(CompressArchiveThread compressArchiveThread) {
        this.parent = compressArchiveThread;
    }

    @Override
    public void onListed(List list) {
        this.parent.activity.progressDialog.setProgress(0);
    }

    @Override
    public void onFileAdded(File file) {
        this.count = this.count + 1L;
        this.parent.activity.progressDialog.setProgress((int)this.count);
    }

    @Override
    public void onError(Exception exception) {
    }

    @Override
    public void onArchiveWritten(File file) {
    }
}
