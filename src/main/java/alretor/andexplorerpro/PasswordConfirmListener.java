/*
 * Positive button of the password prompt: it sets the typed text as the archive password and
 * starts extraction into the destination that the prompt carried.
 */
package alretor.andexplorerpro;

import android.content.DialogInterface;
import android.widget.EditText;

class PasswordConfirmListener
implements DialogInterface.OnClickListener {
    final PasswordPromptRunnable parent;
    final EditText passwordField;

    PasswordConfirmListener(PasswordPromptRunnable passwordPromptRunnable, EditText editText) {
        this.parent = passwordPromptRunnable;
        this.passwordField = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        // An empty field still sets an empty password; extraction starts without any check on it.
        String password = this.passwordField.getText().toString();
        this.parent.archive.setPassword(password);
        this.parent.activity.startUncompress(this.parent.archive, this.parent.destination);
    }
}
