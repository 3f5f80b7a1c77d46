/*
 * Keeps the archive name's extension in step with the format chosen in the spinner: the text after
 * the last dot is replaced by the format name in lower case.
 */
package alretor.andexplorerpro;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Locale;

class CompressFormatSelectedListener
implements AdapterView.OnItemSelectedListener {
    final CompressActivity activity;
    final Spinner formatSpinner;
    final EditText nameField;

    CompressFormatSelectedListener(CompressActivity compressActivity, Spinner spinner, EditText editText) {
        this.activity = compressActivity;
        this.formatSpinner = spinner;
        this.nameField = editText;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int n, long id) {
        String format = (String)this.formatSpinner.getItemAtPosition(n);
        String name = this.nameField.getText().toString();
        int dotIndex = name.lastIndexOf(".");
        // Replace the file extension with the selected format
        if (dotIndex > 0) {
            // Locale.ROOT keeps the lower-casing independent of the device language.
            name = name.substring(0, dotIndex) + "." + format.toLowerCase(Locale.ROOT);
        }
        this.nameField.setText(name);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
