/*
 * Dialog click listener whose onClick does nothing; it keeps the BrowserMenuActions it was built
 * with but never reads it.
 */
package alretor.transfer.client.filechooser;

import android.content.DialogInterface;

class NoOpClickListener implements
		DialogInterface.OnClickListener {
	
	final BrowserMenuActions owner;

	NoOpClickListener(BrowserMenuActions menuactions) {
		super();
		this.owner=menuactions;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}
}
