/*
 * Opens an archive on a background thread and decides how extraction goes on. It asks
 * ArchiverFactory for an extractor over the activity's file provider and dismisses the progress
 * dialog. It then shows an error, hands the archive to the password prompt, or posts an
 * ArchiveOpenRunnable to the activity's handler so that startUncompress runs on the handler's
 * thread.
 */
package alretor.andexplorerpro;

import java.text.MessageFormat;

import alretor.transfer.client.filechooser.FileItem;
import alretor.transfer.client.filechooser.archive.Archiver;
import alretor.transfer.client.filechooser.archive.ArchiverFactory;

class ArchiveExtractThread
extends Thread {
    final ArchiverActivity activity;
    final FileItem file;
    final String destination;

    ArchiveExtractThread(ArchiverActivity archiverActivity, FileItem fileItem, String destination) {
        this.activity = archiverActivity;
        this.file = fileItem;
        this.destination = destination;
    }

    @Override
    public void run() {
        // A null result means no extractor was made for this file, and the next check treats that
        // as an error.
        Archiver archive = ArchiverFactory.getInstance().createExtractorFor(this.file, this.activity.fileProvider);
        this.activity.progressDialog.dismiss();
        // Unsupported or empty archives are reported as errors
        if (archive == null || this.file.getSize() <= 0L) {
            this.activity.showMessage(this.activity.getString(R.string.browser_menu_uncompress), MessageFormat.format(this.activity.getString(R.string.browser_menu_uncompress_error), this.file.getName()));
            return;
        }
        // Encrypted archives go through the password prompt, which calls startUncompress itself
        // once a password is given.
        if (archive.isEncrypted()) {
            this.activity.promptPassword(archive, this.destination);
        } else {
            this.activity.handler.post(new ArchiveOpenRunnable(this, archive));
        }
    }
}
