/*
 * Callback pair for extraction: a start signal, and the byte counts that ProgressInputStream
 * passes on for each read.
 */
package alretor.transfer.client.filechooser.archive;

public interface ProgressListener {
   void onStarted();

   void onProgress(long bytes);
}
