/*
 * Handles the support button of the mode dialog by composing a mail to SUPPORT_EMAIL whose body
 * carries the app version and the device build fingerprint. Any failure, such as no mail app being
 * installed, is logged through DebugLog and reported to the user with a toast naming the support
 * address.
 */
package alretor.andexplorerpro.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.Toast;

import java.text.MessageFormat;

import alretor.andexplorerpro.R;

class EmailSupportClickListener implements DialogInterface.OnClickListener
{
	final AppConfig settings;
	final Activity activity;

	EmailSupportClickListener(AppConfig settings, Activity activity)
	{
		this.settings = settings;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		try
		{
			String model = Build.FINGERPRINT;
			// Replacing null with "" keeps the word "null" out of the formatted mail body.
			if (model == null)
			{
				model = "";
			}
			// Fills {0} with VERSION and {1} with the build fingerprint.
			String content = MessageFormat.format(activity.getString(R.string.options_mode_popup_email_content), new Object[] { AppConfig.VERSION, model });
			AppConfig.sendEmail(activity, AppConfig.SUPPORT_EMAIL, activity.getString(R.string.options_mode_popup_email_subject), content);
		}
		catch (Exception cause)
		{
			DebugLog.error(AppConfig.LOG_TAG, cause.getMessage(), cause);
			Toast.makeText(activity, MessageFormat.format(activity.getString(R.string.options_support_error_label), AppConfig.SUPPORT_EMAIL), Toast.LENGTH_LONG).show();
		}

	}

}
