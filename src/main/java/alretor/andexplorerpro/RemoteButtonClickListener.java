/*
 * Click handler that calls switchToRemote on the file chooser activity it holds, doing nothing
 * else.
 */
package alretor.andexplorerpro;

import android.view.View;

class RemoteButtonClickListener implements View.OnClickListener {
	
	final LocalFileChooserActivity activity;
	
	RemoteButtonClickListener(LocalFileChooserActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.switchToRemote();
	}
	
}
