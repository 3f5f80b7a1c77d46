/*
 * Builds the picker's reply on OK and returns it with RESULT_OK. The URI comes from the typed name
 * in the current folder, else from the first selected item, else from the current folder when the
 * request's type names a directory. In any other case the reply intent carries no data.
 */
package alretor.andexplorerpro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

import alretor.transfer.client.filechooser.FileItem;

class PickFileOkClickListener implements View.OnClickListener {

	final PickFileChooserActivity activity;
	
	PickFileOkClickListener(PickFileChooserActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// With fillPathOnSelect on and a path field present, only the typed name counts: an empty
		// name gives no data, and the selection is never consulted.
		if (activity.fillPathOnSelect && activity.pathField != null ) {
			FileItem currentFolder = activity.currentFolder;
			String selectedFileName = activity.pathField.getText().toString();
			if (selectedFileName != null && currentFolder != null && selectedFileName.length() > 0) {
				//Convert to uri
				Uri uri = null;
				if (currentFolder.isContentUri()) {
					uri = Uri.parse(currentFolder.getPath() + "/" + selectedFileName);
				} else {
					uri = Uri.fromFile(new File(currentFolder.getPath() + "/" + selectedFileName));
				}
				if (uri != null) {
					intent.setData(uri);
				}
			}
		} else if (activity.selection != null && activity.selection.size() >= 1) {
			//Get the first selected item
			FileItem selectedItem = (FileItem) activity.selection.get(0);
			String mimeType = selectedItem.getMimeType();
			Uri uri = null;
			if (selectedItem.isContentUri()) {
				uri = Uri.parse(selectedItem.getPath());
			} else {
				uri = Uri.fromFile(new File(selectedItem.getPath()));
			}
			if (uri != null) {
				intent.setData(uri);
			}
			// setDataAndType sets the URI again together with the type; when there is no type, the
			// plain URI set above stays.
			if (uri != null && mimeType != null) {
				intent.setDataAndType(uri, mimeType);
			}
		} else {
            // If no item is selected, return current folder instead
            String mimeType = activity.getIntent().getType();
            if (activity.currentFolder != null && mimeType != null && mimeType.endsWith("alretor.andexplorer.directory")) {
                Uri uri = Uri.fromFile(new File(activity.currentFolder.getPath()));
                if (uri != null) {
                    intent.setData(uri);
                }
            }
        }
		activity.setResult(Activity.RESULT_OK, intent);
		activity.switchToRemote();
	}
	
}
