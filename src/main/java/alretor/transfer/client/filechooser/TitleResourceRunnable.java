/*
 * Sets the title view to the fixed string resource titleResId, with the same text-size scaling as
 * the path title, and does nothing without a title view.
 */
package alretor.transfer.client.filechooser;

import android.util.TypedValue;

class TitleResourceRunnable implements Runnable {
	final FileChooserActivity activity;
	TitleResourceRunnable(FileChooserActivity activity){
		this.activity=activity;
	}
	public void run() {
		if (activity.titleView != null){
			String title = activity.getResources().getString(activity.titleResId);
			activity.titleView.setText(title);
			// The size is the base titleTextSize in pixels times the scale factor.
			if(activity.viewSettings!=null){
				activity.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,activity.titleTextSize*activity.viewSettings.getTextScale());
			}
		}
	}
}
