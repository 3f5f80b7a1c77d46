/*
 * Forwards a plain tap on a list row to the activity's selection toggle, passing the row position,
 * a false flag and the activity's openInPlace field.
 */
package alretor.transfer.client.filechooser;

import android.view.View;
import android.widget.AdapterView;

class FileItemClickListener implements AdapterView.OnItemClickListener {
	
	final FileChooserActivity activity;
	
	FileItemClickListener(FileChooserActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.toggleSelection(position, false, activity.openInPlace);
	}
	
}
