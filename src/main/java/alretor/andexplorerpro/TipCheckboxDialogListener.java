package alretor.andexplorerpro;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

/**
 * Handles the tip dialog button and reads its checkbox from the given dialog view.
 */
class TipCheckboxDialogListener implements DialogInterface.OnClickListener {
	
	final LocalFileChooserActivity activity;
	final View view;
	
	TipCheckboxDialogListener(LocalFileChooserActivity activity, View view) {
		super();
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		boolean ischecked = ((CheckBox) view.findViewById(R.id.tip_checkbox_id)).isChecked();
		// Tips are switched off and the preferences saved only when the box is checked; otherwise
		// nothing changes.
		if (ischecked) {
			activity.preferences.setTip("false");
			activity.savePreferences();
		}
		
	}
}
