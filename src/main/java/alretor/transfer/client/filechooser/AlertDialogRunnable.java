/*
 * Builds and shows an alert dialog with an optional icon, title and message and a single OK
 * button, wrapped as a Runnable that captures its values when constructed.
 */
package alretor.transfer.client.filechooser;

import android.app.AlertDialog;

import alretor.andexplorerpro.R;

class AlertDialogRunnable implements Runnable {
	final FileChooserActivity activity;
	final int iconRes;
	final String title;
	final String message;
	AlertDialogRunnable(FileChooserActivity activity,int iconRes,String title,String message){
		this.activity=activity;
		this.iconRes=iconRes;
		this.title=title;
		this.message=message;
	}
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// An icon id of -1 means no icon, and a null title or message likewise leaves that part
		// unset.
		if(iconRes!=-1){
			builder.setIcon(iconRes);
		}
		if(title!=null){
			builder.setTitle(title);
		}
		if(message!=null){
			builder.setMessage(message);
		}
		builder.setPositiveButton(R.string.browser_menu_ok, new EmptyDialogClickListener(this));
		builder.show();
	}
}
