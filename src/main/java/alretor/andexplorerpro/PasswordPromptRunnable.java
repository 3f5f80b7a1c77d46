/*
 * Builds and shows the unlock dialog for an encrypted archive. The dialog holds a label and a text
 * field from the singletext_dialog layout, an OK button that sets the password and starts
 * extraction, and a Cancel button that closes the activity. It must run on the UI thread.
 */
package alretor.andexplorerpro;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import alretor.transfer.client.filechooser.archive.Archiver;

class PasswordPromptRunnable
implements Runnable {
    final ArchiverActivity activity;
    final Archiver archive;
    final String destination;

    PasswordPromptRunnable(ArchiverActivity archiverActivity, Archiver archiver, String destination) {
        this.activity = archiverActivity;
        this.archive = archiver;
        this.destination = destination;
    }

    @Override
    public void run() {
        // The view is inflated with no parent because it goes to the dialog builder, which places
        // it.
        View view = LayoutInflater.from(this.activity).inflate(R.layout.singletext_dialog, null);
        ((TextView)view.findViewById(R.id.dialog_text)).setText(this.activity.getString(R.string.browser_menu_uncompress_unlockpwd_label));
        EditText editText = (EditText)view.findViewById(R.id.dialog_edit);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setIcon(R.drawable.question32);
        builder.setTitle(this.activity.getString(R.string.browser_menu_uncompress_unlockpwd_title));
        builder.setView(view);
        // The listener keeps the EditText itself, so it reads whatever is typed at the moment OK
        // is pressed.
        builder.setPositiveButton(R.string.browser_menu_ok, new PasswordConfirmListener(this, editText));
        builder.setNegativeButton(R.string.browser_menu_cancel, new PasswordCancelListener(this));
        builder.show();
    }
}
