/*
 * Dialog click listener whose onClick does nothing; it keeps the BrowserMenuActions it was built
 * with but never reads it.
 */
package alretor.transfer.client.filechooser;

import android.content.DialogInterface;

class CancelClickListener implements
		DialogInterface.OnClickListener {
	
	final BrowserMenuActions owner;

	CancelClickListener(BrowserMenuActions menuactions) {
		super();
		this.owner=menuactions;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}
}
