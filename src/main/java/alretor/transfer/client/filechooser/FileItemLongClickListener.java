/*
 * Forwards a long press on a list row to the activity's selection toggle with the flags true and
 * false.
 */
package alretor.transfer.client.filechooser;

import android.view.View;
import android.widget.AdapterView;

class FileItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final FileChooserActivity activity;
	
	FileItemLongClickListener(FileChooserActivity activity){
		this.activity = activity;
	}
	
	/**
	 * Directory entry long-click listener (Toggles selection).
	 */
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int item,
			long id) {
		activity.toggleSelection(item, true, false);
		// Returning true consumes the press, so Android delivers no ordinary click for it.
		return true;
	}
	
}
