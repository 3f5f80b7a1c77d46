/*
 * Turns the compress form into a call to startCompression. The typed name becomes the target file
 * and the level spinner becomes a compression level. For zip formats the password and the
 * encryption choice are added to the options map. An empty name closes the activity instead.
 */
package alretor.andexplorerpro;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import alretor.transfer.client.filechooser.archive.Archiver;
import alretor.transfer.client.filechooser.model.DefaultFileItem;

class CompressStartListener
implements View.OnClickListener {
    final CompressActivity activity;
    final EditText nameField;
    final Spinner levelSpinner;
    final Spinner formatSpinner;
    final EditText passwordField;
    final Spinner encryptionSpinner;
    final List entries;

    CompressStartListener(CompressActivity compressActivity, EditText editText, Spinner spinner, Spinner spinner2, EditText editText2, Spinner spinner3, List list) {
        this.activity = compressActivity;
        this.nameField = editText;
        this.levelSpinner = spinner;
        this.formatSpinner = spinner2;
        this.passwordField = editText2;
        this.encryptionSpinner = spinner3;
        this.entries = list;
    }

    @Override
    public void onClick(View view) {
        int n;
        int mode;
        String name = this.nameField.getText().toString();
        if (name.length() > 0) {
            DefaultFileItem fileItem = new DefaultFileItem(new File(this.activity.normalizePath(name)));
            // TYPE_ZIP is used only when an encryption method is selected
            mode = Archiver.TYPE_DEFAULT;
            HashMap<String, String> hashMap = new HashMap<String, String>();
            // Map the spinner position to a compression level between 0 and 9
            n = this.levelSpinner.getSelectedItemPosition() * 2 - 1;
            // Worked values: position 0 gives -1, clamped to 0; position 3 gives 5; position 6
            // gives 11, capped to 9 below.
            if (n < 0) {
                n = 0;
            }
            hashMap.put(Archiver.COMPRESSION_LEVEL, String.valueOf(n > 9 ? 9 : n));
            // Keeping each entry's modification time is always requested.
            hashMap.put(Archiver.ENTRY_LAST_MODIFIED_PRESERVED, "true");
            String format = (String)this.formatSpinner.getSelectedItem();
            // The zip test is a case-insensitive substring match on the format label, so any label
            // that contains zip takes this branch.
            if (format.toLowerCase(Locale.ROOT).indexOf("zip") != -1) {
                String password = this.passwordField.getText().toString();
                // A password is passed even when no encryption is selected, and an empty field
                // adds no password key.
                if (password.length() > 0) {
                    hashMap.put(Archiver.COMPRESSION_PASSWORD, password);
                }
                // n is reused here for the encryption position: 1 is standard, 2 is AES-128, 3 is
                // AES-256, and any other position adds no encryption key.
                n = this.encryptionSpinner.getSelectedItemPosition();
                if (n == 1) {
                    hashMap.put(Archiver.COMPRESSION_ENCRYPTION, Archiver.ENCRYPTION_STANDARD);
                    mode = Archiver.TYPE_ZIP;
                } else if (n == 2) {
                    hashMap.put(Archiver.COMPRESSION_ENCRYPTION, Archiver.ENCRYPTION_AES128);
                    mode = Archiver.TYPE_ZIP;
                } else if (n == 3) {
                    hashMap.put(Archiver.COMPRESSION_ENCRYPTION, Archiver.ENCRYPTION_AES256);
                    mode = Archiver.TYPE_ZIP;
                }
            }
            this.activity.startCompression(this.entries, fileItem, mode, hashMap);
        } else {
            this.activity.close();
        }
    }
}
