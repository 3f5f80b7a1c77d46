/*
 * Applies a SortThread's sorted entries to its adapter on the thread it is posted to. It then
 * hides the indeterminate spinner if it is shown and enables the browser view again.
 */
package alretor.andexplorerpro;

class SortedListRefreshRunnable
implements Runnable {
    final SortThread owner;

    SortedListRefreshRunnable(SortThread thread) {
        this.owner = thread;
    }

    @Override
    public void run() {
        this.owner.adapter.setItems(this.owner.entries);
        this.owner.adapter.notifyDataSetChanged();
        if (this.owner.activity.progressBarShown) {
            this.owner.activity.setProgressBarIndeterminateVisibility(false);
        }
        this.owner.activity.browserView.setEnabled(true);
    }
}
