/*
 * Save button handler that stores the preferences, then sets RESULT_OK before exitOptions so the
 * result is in place when the screen closes.
 */
package alretor.andexplorerpro;

import android.app.Activity;
import android.view.View;

class OptionsSaveClickListener implements View.OnClickListener {
	
	final OptionsActivity activity;
	
	OptionsSaveClickListener(OptionsActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		//Save preferences;
		activity.savePreferences();
		//Return back to main view
		activity.setResult(Activity.RESULT_OK);
		activity.exitOptions();
	}
}
