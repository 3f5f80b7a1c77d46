/*
 * Buffered input wrapper that passes the byte count of each read or skip call to an optional
 * ProgressListener. Extractors wrap the source in it, so progress tracks the bytes the
 * decompressor consumes.
 */
package alretor.transfer.client.filechooser.archive;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends BufferedInputStream {
   protected ProgressListener listener = null;
   private long bytesRead = 0L;

   /**
    * size sets the internal buffer length, and the extractors pass their bufferSize.
    */
   public ProgressInputStream(InputStream in, int size, ProgressListener callback) {
      super(in, size);
      this.listener = callback;
   }

   public ProgressInputStream(InputStream in, ProgressListener callback) {
      super(in);
      this.listener = callback;
   }

   /**
    * A null listener turns reporting off.
    */
   protected void notifyProgress(long bytes) {
      if(this.listener != null) {
         this.listener.onProgress(bytes);
      }

   }

   public int read() throws IOException {
      int ret = super.read();
      // a single byte was read unless the end of stream was reached
      this.notifyProgress(ret >= 0 ? 1L : ret);
      return ret;
   }

   public int read(byte[] b, int off, int len) throws IOException {
      int ret = super.read(b, off, len);
      // The listener gets the count for this call, not a running total. That count is -1 at the
      // end of the stream and 0 for a zero-length read.
      this.bytesRead += ret;
      this.notifyProgress(ret);
      return ret;
   }

   public long skip(long bytes) throws IOException {
      long ret = super.skip(bytes);
      // Skipped bytes are reported the same way as bytes that were read.
      this.notifyProgress(ret);
      return ret;
   }
}
