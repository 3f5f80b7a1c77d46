/*
 * Decompresses a single gzip source into one file in the target folder, named after the source
 * minus a ".gz" suffix. The compressed bytes pass through a ProgressInputStream, whose onProgress
 * calls are the only progress this class gives, since onStarted is not called here. The gzip
 * stream is kept in a field for close. The size is always reported as unknown, and compress always
 * fails.
 */
package alretor.transfer.client.filechooser.archive;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.GZIPInputStream;

import alretor.andexplorerpro.util.DebugLog;
import alretor.transfer.client.filechooser.FileItem;

public class GzipExtractor extends Archiver {
   public static final String GZ_SUFFIX = ".gz";
   public static final String TAG = GzipExtractor.class.getName();
   private GZIPInputStream gzipStream = null;

   @Override
   public long computeSize() {
      // The uncompressed size is not computed, so -1 is stored and returned.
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
         // GZIPInputStream reads the gzip header in its constructor, so a source that is not gzip
         // fails here with an IOException.
         this.gzipStream = new GZIPInputStream(new ProgressInputStream(this.fileAccess.openInputStream(this.source), this.bufferSize, callback));
         String fileName = this.source.getName();
         String fileNoSuffix;
         // The suffix is matched without regard to case, so "notes.GZ" gives "notes", while other
         // names, such as "raw.dat", are kept unchanged.
         if(fileName.toLowerCase().endsWith(GZ_SUFFIX)) {
            fileNoSuffix = fileName.substring(0, fileName.length() - GZ_SUFFIX.length());
         } else {
            fileNoSuffix = fileName;
         }

         // Writes to the target path plus "/" plus the name, and truncates any existing file
         // there.
         BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(target.getPath() + "/" + fileNoSuffix), this.bufferSize);

         try {
            int count;
            // Copies until read returns 0 or -1, or until cancel is set after a buffer, which
            // leaves a partly written file.
            do {
               count = this.gzipStream.read(buffer, 0, buffer.length);
               if(count <= 0) {
                  break;
               }

               fos.write(buffer, 0, count);
            } while(!this.cancelled);

            fos.flush();
         } finally {
            // Closing in finally releases the output even when a read throws.
            fos.close();
         }
      }

   }

   @Override
   public void close() {
      try {
         if(this.gzipStream != null) {
            // A close failure is logged, not thrown.
            this.gzipStream.close();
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
