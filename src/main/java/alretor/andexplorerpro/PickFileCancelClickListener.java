/*
 * Cancel handler for the picker: sets RESULT_CANCELED with no data, then hands control to
 * switchToRemote.
 */
package alretor.andexplorerpro;

import android.app.Activity;
import android.view.View;

class PickFileCancelClickListener implements View.OnClickListener {
	
	final PickFileChooserActivity activity;
	
	PickFileCancelClickListener(PickFileChooserActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.switchToRemote();
	}
}
