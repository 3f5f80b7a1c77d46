/*
 * Dialog button handler with an empty onClick, so pressing the button runs no code of this
 * program.
 */
package alretor.andexplorerpro;

import android.content.DialogInterface;

class OptionsEmptyDialogListener implements DialogInterface.OnClickListener {
	
	final OptionsActivity activity;
	
	OptionsEmptyDialogListener(OptionsActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
