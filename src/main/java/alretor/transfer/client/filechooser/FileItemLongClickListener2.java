package alretor.transfer.client.filechooser;

import android.view.View;
import android.widget.AdapterView;

//Long click listener
class FileItemLongClickListener2 implements AdapterView.OnItemLongClickListener{
	final FileChooserActivity activity;
	FileItemLongClickListener2(FileChooserActivity activity){
		this.activity=activity;
	}
	public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
		// Toggle item select/unselect
		activity.toggleSelection(position, true, false);
		// Returning true consumes the long press, so the single click listener is not also fired
		// for it.
		return true;
	}
}
