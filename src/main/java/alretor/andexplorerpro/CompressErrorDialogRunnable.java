/*
 * Builds and shows the compression error dialog with a warning icon, the given title and an OK
 * button; a null message leaves the body empty. It must run on the UI thread, because it creates
 * and shows a dialog.
 */
package alretor.andexplorerpro;

import android.app.AlertDialog;

class CompressErrorDialogRunnable
implements Runnable {
    final CompressActivity activity;
    final String title;
    final String message;

    CompressErrorDialogRunnable(CompressActivity compressActivity, String title, String message) {
        this.activity = compressActivity;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setIcon(R.drawable.alert32);
        builder.setTitle(this.title);
        if (this.message != null) {
            builder.setMessage(this.message);
        }
        builder.setPositiveButton(R.string.browser_menu_ok, new CompressErrorDialogOkListener(this));
        builder.show();
    }
}
