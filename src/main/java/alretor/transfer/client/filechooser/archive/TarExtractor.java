/*
 * Unpacks a tar archive into a target folder, reading the source through a ProgressInputStream so
 * that the callback sees consumed bytes. Each entry name is normalized with
 * AppConfig.normalizePath and must resolve inside the target, otherwise it is skipped. Missing
 * parent folders are created, and file entries are copied in bufferSize chunks. The cancel flag
 * stops both the entry loop and the per-file copy. The tar stream is kept in a field so that close
 * can release it after extract. The size is always unknown, and compress always fails.
 */
package alretor.transfer.client.filechooser.archive;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import alretor.andexplorerpro.util.AppConfig;
import alretor.andexplorerpro.util.DebugLog;
import alretor.transfer.client.filechooser.FileItem;

public class TarExtractor extends Archiver {
   public static final String TAG = TarExtractor.class.getName();
   private TarArchiveInputStream tarStream = null;

   @Override
   public long computeSize() {
      // The total size of a tar archive is not computed, so -1 is stored and returned.
      this.size = -1L;
      return this.size;
   }

   @Override
   public void compress(List items, CompressionListener callback) {
      try {
         // Always ends in "Not implemented", thrown unchecked through sneakyThrow.
         throw new Exception("Not implemented");
      } catch(Throwable e) {
         throw sneakyThrow(e);
      }
   }

   @Override
   public void extract(FileItem target, ProgressListener callback) throws IOException {
      // Without a source, extract returns without reading.
      if(this.source != null) {
         byte[] buffer = new byte[this.bufferSize];
         // The tar stream stays open in tarStream until close is called, including after an
         // exception.
         this.tarStream = new TarArchiveInputStream(new ProgressInputStream(this.fileAccess.openInputStream(this.source), this.bufferSize, callback));

         while(true) {
            ArchiveEntry entry = this.tarStream.getNextEntry();
            // A cancel seen before the next entry ends extraction, and files already written stay
            // on disk.
            if(entry == null || this.cancelled) {
               break;
            }

            // The normalized name is used for the folder check, the parent folder and the output
            // path alike.
            String name = AppConfig.normalizePath(entry.getName());
            // A name such as "../x", which resolves above the target folder, is logged and
            // skipped.
            if(!isWithinFolder(target.getPath(), name)) {
               DebugLog.debug(TAG, "Skip entry outside target folder:" + name);
               continue;
            }

            int pos = name.lastIndexOf("/");
            // For "a/b/c.txt" the slash index is 3, so folder "a/b" is created under the target.
            // Names with no slash, or with only a leading slash, create none.
            if(pos > 0) {
               File folder = new File(target.getPath() + "/" + name.substring(0, pos));
               if(!folder.exists()) {
                  boolean flag = folder.mkdirs();
                  DebugLog.debug(TAG, "Create folder:" + folder.getAbsolutePath() + " [" + flag + "]");
               }
            }

            if(!entry.isDirectory()) {
               // An existing file with this name is truncated when the stream opens.
               BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(target.getPath() + "/" + name), this.bufferSize);

               try {
                  int count;
                  // Copies until read returns 0 or -1 for this entry, or until cancel is set after
                  // a buffer, leaving the file partial.
                  do {
                     count = this.tarStream.read(buffer, 0, buffer.length);
                     if(count <= 0) {
                        break;
                     }

                     fos.write(buffer, 0, count);
                  } while(!this.cancelled);

                  fos.flush();
               } finally {
                  // The output is closed in finally, and any read or write exception still
                  // propagates.
                  fos.close();
               }
            }
         }
      }

   }

   @Override
   public void close() {
      try {
         if(this.tarStream != null) {
            // Close errors are logged and swallowed.
            this.tarStream.close();
         }
      } catch (IOException e) {
         DebugLog.error(TAG, e.getMessage(), e);
      }

   }

   /**
    * getCanonicalPath resolves ".." segments and symbolic links first. Base "/sd/out" with "../x"
    * becomes "/sd/x" and is refused, while "a/b" becomes "/sd/out/a/b" and is allowed. Adding the
    * separator to the prefix keeps "/sd/outer" from matching "/sd/out".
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
