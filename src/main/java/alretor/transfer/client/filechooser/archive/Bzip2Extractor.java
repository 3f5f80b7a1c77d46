/*
 * Decompresses a single bzip2 source into one file in the target folder, named after the source
 * without its ".bz2" suffix. The source is read through a ProgressInputStream, so the callback
 * gets counts of compressed bytes as the decompressor consumes them. The decompressing stream is
 * kept in a field for close. The size is always reported as unknown, and compress always fails.
 */
package alretor.transfer.client.filechooser.archive;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import alretor.andexplorerpro.util.DebugLog;
import alretor.transfer.client.filechooser.FileItem;

public class Bzip2Extractor extends Archiver {
   public static final String BZ2_SUFFIX = ".bz2";
   public static final String TAG = Bzip2Extractor.class.getName();
   private BZip2CompressorInputStream bzip2Stream = null;

   @Override
   public long computeSize() {
      // A bzip2 stream's output size is not computed here, so -1 is stored and returned.
      this.size = -1L;
      return this.size;
   }

   @Override
   public void compress(List items, CompressionListener callback) {
      try {
         // Every call fails with "Not implemented", thrown unchecked through sneakyThrow.
         throw new Exception("Not implemented");
      } catch(Throwable e) {
         throw sneakyThrow(e);
      }
   }

   @Override
   public void extract(FileItem target, ProgressListener callback) throws IOException {
      if(this.source != null) {
         byte[] buffer = new byte[this.bufferSize];
         // The BZip2CompressorInputStream constructor reads the stream header, so a source that is
         // not bzip2 fails here with an IOException before onStarted is called.
         this.bzip2Stream = new BZip2CompressorInputStream(new ProgressInputStream(this.fileAccess.openInputStream(this.source), this.bufferSize, callback));
         callback.onStarted();
         String fileName = this.source.getName();
         String fileNoSuffix;
         // The suffix test ignores case, so "Log.BZ2" becomes "Log", while any other name, such as
         // "data.bin", is used unchanged.
         if(fileName.toLowerCase().endsWith(BZ2_SUFFIX)) {
            fileNoSuffix = fileName.substring(0, fileName.length() - BZ2_SUFFIX.length());
         } else {
            fileNoSuffix = fileName;
         }

         // The output goes to the target path plus "/" plus the name, and an existing file there
         // is truncated.
         BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(target.getPath() + "/" + fileNoSuffix), this.bufferSize);

         try {
            int count;
            // Stops when read returns 0 or -1, or when cancel is set after a buffer, which leaves
            // a partly written file.
            do {
               count = this.bzip2Stream.read(buffer, 0, buffer.length);
               if(count <= 0) {
                  break;
               }

               fos.write(buffer, 0, count);
            } while(!this.cancelled);

            fos.flush();
         } finally {
            // Closed in finally, so the output file handle is released even if decompression
            // throws.
            fos.close();
         }
      }

   }

   @Override
   public void close() {
      try {
         // A close failure is logged and not rethrown.
         if(this.bzip2Stream != null) {
            this.bzip2Stream.close();
         }
      } catch (IOException e) {
         DebugLog.error(TAG, e.getMessage(), e);
      }

   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
      throw (T) t;
   }
}
