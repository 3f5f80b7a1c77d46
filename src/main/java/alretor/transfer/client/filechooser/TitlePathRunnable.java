/*
 * Sets the title view to the current folder's resolved path, formatted into the title label
 * resource, and scales the text size by the view settings' text scale.
 */
package alretor.transfer.client.filechooser;

import android.util.TypedValue;

import java.text.MessageFormat;

import alretor.andexplorerpro.R;

class TitlePathRunnable implements Runnable {
	final FileChooserActivity activity;
	TitlePathRunnable(FileChooserActivity activity){
		this.activity=activity;
	}
	public void run() {
		if (activity.titleView != null && activity.currentFolder != null){
			String s = activity.fileProvider.resolvePath(activity.currentFolder.getPath());
			// A null resolved path is formatted as empty text rather than the word null.
			if(s==null){
				s = "";
			}
			activity.titleView.setText(MessageFormat.format(activity.getResources().getString(R.string.browser_title_label),s));
			if(activity.viewSettings!=null){
				activity.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,activity.titleTextSize*activity.viewSettings.getTextScale());
			}
		}
	}
}
