/*
 * Compresses the listed entries into the target file on a background thread and feeds file counts
 * to CompressProgressListener. The archive is closed in every case, and then the progress dialog
 * is dismissed. The activity gets RESULT_OK and closes only when no error message was recorded;
 * otherwise it stays open behind the message from showMessage.
 */
package alretor.andexplorerpro;

import android.app.Activity;

import java.text.MessageFormat;
import java.util.List;

import alretor.andexplorerpro.util.DebugLog;
import alretor.transfer.client.filechooser.FileItem;
import alretor.transfer.client.filechooser.archive.Archiver;

class CompressArchiveThread
extends Thread {
    final CompressActivity activity;
    final Archiver archive;
    final List entries;
    final FileItem file;

    CompressArchiveThread(CompressActivity compressActivity, Archiver archiver, List list, FileItem fileItem) {
        this.activity = compressActivity;
        this.archive = archiver;
        this.entries = list;
        this.file = fileItem;
    }

    @Override
    public void run() {
        String error = null;
        try {
            try {
                this.archive.compress(this.entries, new CompressProgressListener(this));
            }
            catch (Exception exception) {
                DebugLog.error(CompressActivity.TAG, exception.getMessage(), exception);
                // A cancelled run counts as no error: the partial archive is deleted and the activity
                // still closes with RESULT_OK.
                if (this.archive.isCancelled()) {
                    this.activity.fileProvider.delete(this.file, false);
                } else {
                    // error takes the exception's message; that value keeps the activity open
                    // below and is quoted in the compress_error text.
                    error = exception.getMessage();
                    this.activity.showMessage(this.activity.getString(R.string.browser_menu_compress), MessageFormat.format(this.activity.getString(R.string.compress_error), error));
                }
            }
        }
        finally {
            this.archive.close();
        }
        this.activity.progressDialog.dismiss();
        if (error == null) {
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.close();
        }
    }
}
