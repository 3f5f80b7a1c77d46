/*
 * Unpacks a Unix ar archive into a target folder, one entry at a time. The source is read through
 * a ProgressInputStream, so the callback sees compressed bytes as they are consumed. extract skips
 * any entry whose resolved path leaves the target folder, creates parent folders, and copies each
 * file's bytes. The cancel flag inherited from Archiver is checked between entries and after each
 * buffer. The archive stream stays in a field until close releases it, so close should follow
 * extract. Size is always reported as unknown, and compress always fails.
 */
package alretor.transfer.client.filechooser.archive;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ar.ArArchiveInputStream;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import alretor.andexplorerpro.util.DebugLog;
import alretor.transfer.client.filechooser.FileItem;

public class ArExtractor extends Archiver {
   public static final String TAG = ArExtractor.class.getName();
   private ArArchiveInputStream arStream = null;

   @Override
   public long computeSize() {
      // The size is not known for this format, so -1 is stored and returned, matching the unknown
      // value of getSize.
      this.size = -1L;
      return this.size;
   }

   @Override
   public void compress(List items, CompressionListener callback) {
      try {
         // Throws a checked Exception through sneakyThrow, so every call ends with the message
         // "Not implemented".
         throw new Exception("Not implemented");
      } catch(Throwable e) {
         throw sneakyThrow(e);
      }
   }

   @Override
   public void extract(FileItem target, ProgressListener callback) throws IOException {
      // With no source set, nothing is read and the method returns quietly.
      if(this.source != null) {
         byte[] buffer = new byte[this.bufferSize];
         // The opened stream is kept in arStream so that close can release it later, including
         // after an exception.
         this.arStream = new ArArchiveInputStream(new ProgressInputStream(this.fileAccess.openInputStream(this.source), this.bufferSize, callback));

         while(true) {
            ArchiveEntry entry = this.arStream.getNextEntry();
            // A cancel seen here ends extraction, and files already written stay on disk.
            if(entry == null || this.cancelled) {
               break;
            }

            String name = entry.getName();
            // A name such as "../x", which resolves above the target folder, is logged and skipped
            // instead of being written.
            if(!isWithinFolder(target.getPath(), name)) {
               DebugLog.debug(TAG, "Skip entry outside target folder:" + name);
               continue;
            }

            int pos = name.lastIndexOf("/");
            // For "a/b/c.txt" the index is 3, so folder "a/b" is created under the target. A name
            // with no slash, or whose only slash is at index 0, creates no folder.
            if(pos > 0) {
               File folder = new File(target.getPath() + "/" + name.substring(0, pos));
               if(!folder.exists()) {
                  boolean flag = folder.mkdirs();
                  DebugLog.debug(TAG, "Create folder:" + folder.getAbsolutePath() + " [" + flag + "]");
               }
            }

            if(!entry.isDirectory()) {
               // FileOutputStream truncates any existing file at this path.
               BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(target.getPath() + "/" + name), this.bufferSize);

               try {
                  int count;
                  // Copies until read returns 0 or -1 at the end of the entry's data, or until
                  // cancel is set after a buffer. A cancel leaves the file partly written.
                  do {
                     count = this.arStream.read(buffer, 0, buffer.length);
                     if(count <= 0) {
                        break;
                     }

                     fos.write(buffer, 0, count);
                  } while(!this.cancelled);

                  fos.flush();
               } finally {
                  // The output is closed even when a read or write throws, and the exception still
                  // propagates out of extract.
                  fos.close();
               }
            }
         }
      }

   }

   @Override
   public void close() {
      try {
         if(this.arStream != null) {
            // A failure while closing is only logged, never thrown.
            this.arStream.close();
         }
      } catch (IOException e) {
         DebugLog.error(TAG, e.getMessage(), e);
      }

   }

   /**
    * Both paths go through getCanonicalPath, so "." and ".." segments and symbolic links are
    * resolved before comparing. Example: base "/sd/out" with name "../x" gives "/sd/x", which
    * fails the "/sd/out/" prefix, while name "a/b" gives "/sd/out/a/b" and passes. The added
    * separator keeps "/sd/outer" from counting as inside "/sd/out".
    */
   private static boolean isWithinFolder(String base, String name) throws IOException {
      String basePath = new File(base).getCanonicalPath();
      String path = new File(base + "/" + name).getCanonicalPath();
      String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
      return path.equals(basePath) || path.startsWith(prefix);
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
      throw (T) t;
   }
}
