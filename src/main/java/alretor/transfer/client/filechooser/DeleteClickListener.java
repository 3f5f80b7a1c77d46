/*
 * When clicked, it replaces the owner's progressDialog with a horizontal bar whose maximum is the
 * given count and shows it. It then starts a DeleteThread, which calls the owner's deleteItems on
 * the stored list away from the UI thread.
 */
package alretor.transfer.client.filechooser;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import java.util.List;

import alretor.andexplorerpro.R;

class DeleteClickListener implements
		DialogInterface.OnClickListener {
	
	final BrowserMenuActions owner;
	final int count;
	final List items;

	DeleteClickListener(BrowserMenuActions menuactions, int i, List list) {
		super();
		this.owner = menuactions;
		this.count=i;
		this.items = list;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		owner.progressDialog=owner.createProgressDialog(
				owner.activity.getString(R.string.browser_menu_delete_wait), 
				ProgressDialog.STYLE_HORIZONTAL);
		// The bar's range comes from count, not from items.size(), so callers must pass matching
		// values.
		owner.progressDialog.setMax(count);
		owner.progressDialog.show();
		DeleteThread fpdeletethread = new DeleteThread(this);
		fpdeletethread.start();
	}
}
