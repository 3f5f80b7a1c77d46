package alretor.andexplorerpro;

import android.content.DialogInterface;

/**
 * Records the current version once the dialog is confirmed, then saves the preferences.
 */
class VersionDialogOkListener implements DialogInterface.OnClickListener {
	
	final LocalFileChooserActivity activity;
	
	VersionDialogOkListener(LocalFileChooserActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// Storing the version string marks the version dialog as seen for this release.
		activity.preferences.setVersion(alretor.andexplorerpro.util.AppConfig.VERSION);
		activity.savePreferences();
		return;
	}
}
