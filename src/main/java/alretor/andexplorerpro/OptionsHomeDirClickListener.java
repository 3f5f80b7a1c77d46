/*
 * On a click, asks PickFileChooserActivity for a directory, starting at /mnt, with a title and
 * list background colour passed as extras. The chosen folder comes back to the options activity's
 * onActivityResult under REQUEST_PICK_LOCAL.
 */
package alretor.andexplorerpro;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

class OptionsHomeDirClickListener implements View.OnClickListener {

	final OptionsActivity activity;
	
	OptionsHomeDirClickListener(OptionsActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		// This type ends in alretor.andexplorer.directory, which lets the picker's OK button
		// return the current folder when nothing is selected.
		intent.setDataAndType(Uri.fromFile(new File("/mnt")), "vnd.android.cursor.dir/alretor.andexplorer.directory");
		intent.putExtra("explorer_title", activity.getString(R.string.options_homedir_title));
		intent.putExtra("browser_list_background_color", "99000000");
		intent.setClassName(activity, PickFileChooserActivity.class.getName());
		activity.startActivityForResult(intent, OptionsActivity.REQUEST_PICK_LOCAL);
	}
	
}
