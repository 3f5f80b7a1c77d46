/*
 * Handles the market button of the mode dialog by opening the market search URI from
 * AppConfig.getMarketUrl. A failure, e.g. no app handling the market scheme, is logged and shown
 * as a toast naming the app.
 */
package alretor.andexplorerpro.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.text.MessageFormat;

import alretor.andexplorerpro.R;

class MarketClickListener implements DialogInterface.OnClickListener
{
	final AppConfig settings;
	final Activity activity;

	MarketClickListener(AppConfig settings, Activity activity)
	{
		this.settings = settings;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		try
		{
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(AppConfig.getMarketUrl()));
			activity.startActivity(intent);
		}
		catch (Exception cause)
		{
			DebugLog.error(AppConfig.LOG_TAG, cause.getMessage(), cause);
			Toast.makeText(activity, MessageFormat.format(activity.getString(R.string.options_mode_error_label), AppConfig.APP_TITLE), Toast.LENGTH_LONG).show();
		}
		finally
		{
			// Runs after both success and failure, so the activity closes whether or not the
			// market opened, even right after the error toast.
			activity.finish();
		}
	}

}
