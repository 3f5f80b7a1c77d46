/*
 * Runs an extraction off the calling thread. It resolves the destination folder and extracts the
 * archive there, reporting progress through UncompressProgressListener, and it closes the archive
 * whatever happens. Failures are logged and shown as a message, with two known archiver error
 * strings replaced by localized text; afterwards the progress dialog is dismissed.
 */
package alretor.andexplorerpro;

import android.app.Activity;

import java.io.File;
import java.text.MessageFormat;

import alretor.andexplorerpro.util.DebugLog;
import alretor.transfer.client.filechooser.FileItem;
import alretor.transfer.client.filechooser.archive.Archiver;
import alretor.transfer.client.filechooser.model.DefaultFileItem;

class ArchiveUncompressThread
extends Thread {
    final ArchiverActivity activity;
    final String destinationPath;
    final Archiver archive;

    ArchiveUncompressThread(ArchiverActivity archiverActivity, String destinationPath, Archiver archiver) {
        this.activity = archiverActivity;
        this.destinationPath = destinationPath;
        this.archive = archiver;
    }

    @Override
    public void run() {
        String error = null;
        // The activity normalizes the destination before it is wrapped as the target item; this
        // same item supplies the path quoted in the folder error.
        FileItem fileItem = new DefaultFileItem(new File(this.activity.normalizePath(this.destinationPath)));
        try {
            // If no encoding is chosen on the activity, the archiver keeps its own default for
            // entry names.
            if (this.activity.encoding != null) {
                this.archive.setEncoding(this.activity.encoding);
            }
            long total = this.archive.getSize();
            // When the archive reports no usable size, progress falls back to the archive file's
            // size: getSize 0 with a 4000-byte file gives a total of 4000.
            if (total <= 0L) {
                total = this.archive.getSource().getSize();
            }
            this.archive.extractTo(fileItem, new UncompressProgressListener(this, total));
        }
        catch (Exception exception) {
            DebugLog.error(ArchiverActivity.TAG, exception.getMessage(), exception);
            // An exception without a message is shown by its name, so it still counts as an error.
            error = exception.getMessage() != null ? exception.getMessage() : exception.toString();
            if (error.equalsIgnoreCase(Archiver.ERROR_DUPLICATE_FILENAME)) {
                error = this.activity.getString(R.string.browser_menu_uncompress_duplicate_error);
            }
            if (error.equalsIgnoreCase(Archiver.ERROR_CANNOT_CREATE_FOLDER)) {
                error = MessageFormat.format(this.activity.getString(R.string.browser_menu_mkdir_error), fileItem.getPath());
            }
            this.activity.showMessage(this.activity.getString(R.string.browser_menu_uncompress), MessageFormat.format(this.activity.getString(R.string.browser_menu_uncompress_error), error));
        }
        finally {
            this.archive.close();
        }
        this.activity.progressDialog.dismiss();
        // Only success sets RESULT_OK and closes the activity; on error the activity stays
        // open behind the message.
        if (error == null) {
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.closeActivity();
        }
    }
}
