/*
 * Click handler that leaves the options screen via exitOptions without saving anything or setting
 * a result.
 */
package alretor.andexplorerpro;

import android.view.View;

class OptionsCancelClickListener implements View.OnClickListener {
	
	final OptionsActivity activity;
	
	OptionsCancelClickListener(OptionsActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		//return back
		activity.exitOptions();
	}
}
