/*
 * OK-button listener with an empty body, so the dialog's default dismissal on click is its only
 * effect.
 */
package alretor.transfer.client.filechooser;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	final AlertDialogRunnable dialog;
	EmptyDialogClickListener(AlertDialogRunnable dialog){
		this.dialog=dialog;
	}
	public void onClick(DialogInterface dialog, int which) {
	}
}
