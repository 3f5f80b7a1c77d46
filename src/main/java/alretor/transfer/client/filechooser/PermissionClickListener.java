/*
 * When clicked, it shows a spinner progress dialog and reads nine checkboxes from the permission
 * view. It packs them into one number whose decimal digits are the owner, group and other modes,
 * then passes file and number to a PermissionThread. Each digit is the sum of read 4, write 2 and
 * execute 1, like chmod's octal notation but stored as a decimal value.
 */
package alretor.transfer.client.filechooser;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import alretor.andexplorerpro.R;

class PermissionClickListener implements DialogInterface.OnClickListener {
    final View view;
    final FileItem file;
    final BrowserMenuActions owner;

    PermissionClickListener(BrowserMenuActions menuactions, View view1,
            FileItem file1) {
        super();
        this.owner = menuactions;
        this.view = view1;
        this.file = file1;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // uperm, gperm and pperm each end up between 0 and 7, so each fills exactly one decimal
        // digit.
        int perm = 0;
        int uperm = 0;
        int gperm = 0;
        int pperm = 0;
        // The dialog is shown before the checkboxes are read, and the work itself runs on the
        // PermissionThread rather than the UI thread.
        owner.progressDialog = owner.createProgressDialog(owner.activity
                .getString(R.string.browser_menu_permission_wait), ProgressDialog.STYLE_SPINNER);
        owner.progressDialog.show();
        // Others
        if (((CheckBox) view
                .findViewById(R.id.browser_menu_permission_other_read_id))
                .isChecked()) {
            pperm += 4;
        }
        if (((CheckBox) view
                .findViewById(R.id.browser_menu_permission_other_write_id))
                .isChecked()) {
            pperm += 2;
        }
        if (((CheckBox) view
                .findViewById(R.id.browser_menu_permission_other_execute_id))
                .isChecked()) {
            pperm += 1;
        }
        // Group
        if (((CheckBox) view
                .findViewById(R.id.browser_menu_permission_group_read_id))
                .isChecked()) {
            gperm += 4;
        }
        if (((CheckBox) view
                .findViewById(R.id.browser_menu_permission_group_write_id))
                .isChecked()) {
            gperm += 2;
        }
        if (((CheckBox) view
                .findViewById(R.id.browser_menu_permission_group_execute_id))
                .isChecked()) {
            gperm += 1;
        }
        // User
        if (((CheckBox) view
                .findViewById(R.id.browser_menu_permission_owner_read_id))
                .isChecked()) {
            uperm += 4;
        }
        if (((CheckBox) view
                .findViewById(R.id.browser_menu_permission_owner_write_id))
                .isChecked()) {
            uperm += 2;
        }
        if (((CheckBox) view
                .findViewById(R.id.browser_menu_permission_owner_execute_id))
                .isChecked()) {
            uperm += 1;
        }
        // Owner rwx, group r-x and other r-- give 100*7 + 10*5 + 4 = 754, a decimal number whose
        // digits spell the mode, not the octal value 0754.
        perm = (100 * uperm) + (10 * gperm) + pperm;
        Integer iperm = Integer.valueOf(perm);
        PermissionThread fppermissionthread = new PermissionThread(this,
                iperm);
        fppermissionthread.start();
    }
}
