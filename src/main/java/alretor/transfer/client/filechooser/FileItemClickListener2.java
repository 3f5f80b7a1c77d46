package alretor.transfer.client.filechooser;

import android.view.View;
import android.widget.AdapterView;

//Single click listener
class FileItemClickListener2 implements AdapterView.OnItemClickListener{
	final FileChooserActivity activity;
	FileItemClickListener2(FileChooserActivity activity){
		this.activity=activity;
	}
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // A single tap passes false where the long press passes true, and only a tap uses the
        // openInPlace setting.
        activity.toggleSelection(position, false, activity.openInPlace);
    }
}
