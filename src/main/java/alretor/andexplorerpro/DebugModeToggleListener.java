/*
 * Long-press handler for the about screen that flips the shared debug-logging flag, shows a toast
 * with the new state, logs the first signing signature of the package "alretor.andexplorer", and
 * then has the activity rebuild its views.
 */
package alretor.andexplorerpro;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.view.View;
import android.widget.Toast;

import java.text.MessageFormat;

import alretor.andexplorerpro.util.DebugLog;

// Debug mode toggle listener
class DebugModeToggleListener implements android.view.View.OnLongClickListener
{
	final AboutActivity activity;

	DebugModeToggleListener(AboutActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View view)
	{
		// DebugLog.enabled is a static flag, so each long press flips it for all code reading it,
		// not only this screen.
		DebugLog.enabled = !DebugLog.enabled;
		Toast.makeText(activity, MessageFormat.format(activity.getString(R.string.about_debug_mode), Boolean.valueOf(DebugLog.enabled)), Toast.LENGTH_SHORT).show();
		// Also log the package signature
		try{
			// The toast is shown before this lookup, so a failed lookup (for example, an
			// uninstalled package) still leaves the flag toggled and reported. The failure is
			// caught and logged below.
			PackageInfo pi = activity.getPackageManager().getPackageInfo("alretor.andexplorer",PackageManager.GET_SIGNATURES);
			Signature[] psigs = pi.signatures;
			if(psigs!=null && psigs.length>0){
				DebugLog.info(AboutActivity.TAG, new String(psigs[0].toChars()));
			}
		} catch(Exception e) {
			DebugLog.error(AboutActivity.TAG, e.getMessage(), e);
		}

		// This runs whether or not the signature lookup succeeded.
		activity.setUpViews();

		// Returning true consumes the long press, so Android does not also deliver a click for it.
		return true;
	}
}
