/*
 * Opens the app's own file picker so the user can choose where the archive goes. The ACTION_PICK
 * intent starts in the configured start folder, carries extras for the title and list styling, and
 * fills the picker's text line with the current target file name. The choice comes back to the
 * activity under REQUEST_PICK.
 */
package alretor.andexplorerpro;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import alretor.andexplorerpro.util.AppConfig;
import alretor.transfer.client.filechooser.FileItem;

class CompressBrowseClickListener
implements View.OnClickListener {
    final CompressActivity activity;
    final FileItem file;

    CompressBrowseClickListener(CompressActivity compressActivity, FileItem fileItem) {
        this.activity = compressActivity;
        this.file = fileItem;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setDataAndType(Uri.fromFile(AppConfig.getStartDir(this.activity.preferences)), "vnd.android.cursor.dir/alretor.andexplorer.file");
        intent.putExtra("explorer_title", this.activity.getString(R.string.compress_name_browse_title));
        intent.putExtra("browser_list_background_color", "99000000");
        intent.putExtra("browser_line", "enabled");
        intent.putExtra("browser_line_textfield", this.file.getName());
        // setClassName pins the intent to PickFileChooserActivity, so no other app handles the
        // pick.
        intent.setClassName(this.activity, PickFileChooserActivity.class.getName());
        this.activity.startActivityForResult(intent, CompressActivity.REQUEST_PICK);
    }
}
