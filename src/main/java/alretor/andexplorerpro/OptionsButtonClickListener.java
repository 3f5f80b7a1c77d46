/*
 * Click handler that opens the options screen through openOptions on the file chooser activity it
 * holds.
 */
package alretor.andexplorerpro;

import android.view.View;

class OptionsButtonClickListener implements View.OnClickListener {
	
	final LocalFileChooserActivity activity;
	
	OptionsButtonClickListener(LocalFileChooserActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.openOptions();
	}
}
