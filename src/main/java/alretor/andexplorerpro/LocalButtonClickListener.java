/*
 * Click handler that passes the press straight to switchToLocal on the file chooser activity given
 * at construction.
 */
package alretor.andexplorerpro;

import android.view.View;

class LocalButtonClickListener implements View.OnClickListener {

	final LocalFileChooserActivity activity;
	
	LocalButtonClickListener(LocalFileChooserActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.switchToLocal();
	}

}
