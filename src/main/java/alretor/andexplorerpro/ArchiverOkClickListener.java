/*
 * Click handler that passes the file it was built with to the activity's startUncompressInto; the
 * file is fixed at construction, not read at click time.
 */
package alretor.andexplorerpro;

import android.view.View;

import alretor.transfer.client.filechooser.FileItem;

class ArchiverOkClickListener
implements View.OnClickListener {
    final ArchiverActivity activity;
    final FileItem file;

    ArchiverOkClickListener(ArchiverActivity archiverActivity, FileItem fileItem) {
        this.activity = archiverActivity;
        this.file = fileItem;
    }

    @Override
    public void onClick(View view) {
        this.activity.startUncompressInto(this.file);
    }
}
