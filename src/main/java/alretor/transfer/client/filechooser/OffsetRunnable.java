package alretor.transfer.client.filechooser;

/**
 * Runnable that applies an offset update for one row and column, so it can be posted to another
 * thread.
 */
class OffsetRunnable implements Runnable {
   final CountThread panel;
   final int row;
   final int column;

   OffsetRunnable(CountThread p1, int i, int i1) {
      panel = p1;
      row = i;
      column = i1;
   }

   public void run() {
      panel.owner.confirmDelete(panel.items, row, column);
   }
}
