/*
 * Enables the password field and gives it focus for any selection after the first. Selecting
 * position 0 disables the field and clears its text, so no password typed earlier stays behind.
 */
package alretor.andexplorerpro;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

class CompressPasswordToggleListener
implements AdapterView.OnItemSelectedListener {
    final CompressActivity activity;
    final EditText passwordField;

    CompressPasswordToggleListener(CompressActivity compressActivity, EditText editText) {
        this.activity = compressActivity;
        this.passwordField = editText;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int n, long id) {
        if (n > 0) {
            this.passwordField.setEnabled(true);
            this.passwordField.requestFocus();
        } else {
            this.passwordField.setEnabled(false);
            this.passwordField.setText("");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
