/*
 * Click handler that closes the compress activity through its close method; nothing is compressed.
 */
package alretor.andexplorerpro;

import android.view.View;

class CompressCancelListener
implements View.OnClickListener {
    final CompressActivity activity;

    CompressCancelListener(CompressActivity compressActivity) {
        this.activity = compressActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.close();
    }
}
