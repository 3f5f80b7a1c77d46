/*
 * Click handler that closes the about screen by calling closeAbout on the activity it holds.
 */
package alretor.andexplorerpro;

import android.view.View;

class AboutActivityClickListener implements View.OnClickListener {
	
	final AboutActivity activity;
	
	AboutActivityClickListener(AboutActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.closeAbout();
	}
}
