/*
 * Negative button of the password prompt: it closes the archiver activity through closeActivity
 * instead of starting extraction.
 */
package alretor.andexplorerpro;

import android.content.DialogInterface;

class PasswordCancelListener
implements DialogInterface.OnClickListener {
    final PasswordPromptRunnable parent;

    PasswordCancelListener(PasswordPromptRunnable passwordPromptRunnable) {
        this.parent = passwordPromptRunnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        this.parent.activity.closeActivity();
    }
}
