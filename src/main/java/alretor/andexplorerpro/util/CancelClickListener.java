/*
 * Handles the Cancel button of the purchase dialog by doing nothing, since an AlertDialog already
 * dismisses itself after any button click.
 */
package alretor.andexplorerpro.util;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
	final AppConfig settings;

	CancelClickListener(AppConfig settings)
	{
		this.settings = settings;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
