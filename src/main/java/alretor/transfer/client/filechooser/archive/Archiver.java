/*
 * Shared state and helpers for the format-specific extractors. Callers set a source and a data
 * access with setSource, and optionally an encoding, options and a password. They then call
 * extractTo, which prepares the target folder and hands off to the subclass's extract. Subclasses
 * open the source through fileAccess, store size in computeSize, and poll cancelled in their copy
 * loops. Checked exceptions from extraction reach callers unchecked through sneakyThrow.
 */
package alretor.transfer.client.filechooser.archive;

import net.lingala.zip4j.exception.ZipException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import alretor.transfer.client.filechooser.FileChooserDataSource;
import alretor.transfer.client.filechooser.FileItem;
import alretor.transfer.client.filechooser.FolderStats;

/**
 * Base class for archivers, which extract or write archives: holds source, data access, options,
 * password and cancel flag, and checks the target folder before extracting.
 */
public abstract class Archiver {
   public static final int TYPE_DEFAULT = 1;
   public static final int TYPE_ZIP = 2;
   public static final int TYPE_GZIP = 3;
   public static final int TYPE_TAR = 4;
   public static final int TYPE_AR = 5;
   public static final int TYPE_CPIO = 6;
   public static final int TYPE_BZIP2 = 7;
   public static final int TYPE_JAR = 8;
   public static final String MIME_ZIP = "application/zip";
   public static final String MIME_GZIP = "application/x-gzip";
   public static final String MIME_TAR = "application/tar";
   public static final String MIME_JAR = "application/java-archive";
   public static final String MIME_AR = "application/x-unix-archive";
   public static final String MIME_CPIO = "application/x-cpio";
   public static final String MIME_BZIP2 = "application/bzip2";
   public static final String DEFAULT_ENCODING = "UTF8";
   public static final String HIDDEN_ENTRY = "hiddenentry";
   public static final String ENTRY_FULL_PATH_ENABLED = "entryfullpathenabled";
   public static final String ERROR_DUPLICATE_FILENAME = "DUPLICATE FILENAME";
   public static final String ERROR_CANNOT_CREATE_FOLDER = "CANNOT CREATE FOLDER";
   public static final String ENTRY_LAST_MODIFIED_PRESERVED = "entrylastmodifiedpreserved";
   public static final String ENCRYPTION_STANDARD = "STANDARD";
   public static final String ENCRYPTION_AES128 = "AES128";
   public static final String ENCRYPTION_AES192 = "AES192";
   public static final String ENCRYPTION_AES256 = "AES256";
   public static final String COMPRESSION_COMMENT = "compressioncomment";
   public static final String COMPRESSION_ENCRYPTION = "compressionencryption";
   public static final String COMPRESSION_PASSWORD = "compressionpassword";
   public static final String COMPRESSION_LEVEL = "compressionlevel";
   /**
    * Length of the extractors' copy buffers and of their buffered progress streams. It is 8192
    * bytes unless changed before extract.
    */
   public int bufferSize = 8192;
   protected FileItem source = null;
   /**
    * Volatile, so a cancel set on one thread is seen by a copy loop running on another.
    */
   protected volatile boolean cancelled = false;
   protected String encoding = null;
   protected FileChooserDataSource fileAccess = null;
   protected HashMap options = null;
   protected String password = null;
   protected boolean encrypted = false;
   /**
    * -1 means the size is not known.
    */
   protected long size = -1L;

   /**
    * Creates a fresh FolderStats for each listed item, scans it and adds its file count. Items
    * holding 3 and 5 files give 8, and a null or empty list gives 0.
    */
   public int countFiles(List list) {
      int count = 0;
      if(list != null && list.size() > 0) {
         int folders = 0;

         for(FileItem fi : (List<FileItem>) list) {
            FolderStats stats = new FolderStats(this.fileAccess);
            stats.scan(fi);
            count += (int) stats.getFileCount();
            folders = (int) stats.getFolderCount() + folders;
         }
      }

      return count;
   }

   public abstract long computeSize() throws ZipException, IOException;

   public void setEncoding(String encoding) {
      this.encoding = encoding;
   }

   public void setOptions(HashMap options) {
      this.options = options;
   }

   public abstract void compress(List items, CompressionListener callback);

   public abstract void extract(FileItem target, ProgressListener callback) throws ZipException, IOException;

   /**
    * Both values are needed before extract, because subclasses open the source stream through
    * access.
    */
   public void setSource(FileItem source, FileChooserDataSource access) {
      this.source = source;
      this.fileAccess = access;
   }

   public abstract void close();

   public void setPassword(String password) {
      this.password = password;
   }

   /**
    * A missing target folder is created together with its parents before extract runs, and a plain
    * file at that path aborts the call. Any failure, including an IOException from extract, is
    * rethrown unchanged but undeclared, so callers need to catch Exception or Throwable to handle
    * it. With no source set, nothing happens.
    */
   public void extractTo(FileItem folder, ProgressListener callback) {
      try {
         if(this.source != null) {
            File file = new File(folder.getPath());
            if(!file.exists()) {
               // When mkdirs returns false, extraction fails with the message CANNOT CREATE
               // FOLDER.
               if(!file.mkdirs()) {
                  throw new Exception(ERROR_CANNOT_CREATE_FOLDER);
               }
            } else if(file.isFile()) {
               // A file already holding the folder's name gives DUPLICATE FILENAME.
               throw new Exception(ERROR_DUPLICATE_FILENAME);
            }

            this.extract(folder, callback);
         }

      } catch(Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Returns -1 for null or non-numeric input. For example, "42" gives 42 and "4x" gives -1.
    */
   public long parseLong(String str) {
      long value = -1L;
      if(str != null) {
         try {
            value = Long.parseLong(str);
         } catch (NumberFormatException e) {
            // not a number: keep -1
         }
      }

      return value;
   }

   public HashMap getOptions() {
      return this.options;
   }

   public String getEncoding() {
      return this.encoding;
   }

   public String getPassword() {
      return this.password;
   }

   public void cancel() {
      // Only sets the flag. Extraction stops when the running loop next checks it, and files
      // already written are kept.
      this.cancelled = true;
   }

   public boolean isCancelled() {
      return this.cancelled;
   }

   public FileItem getSource() {
      return this.source;
   }

   public boolean isEncrypted() {
      return this.encrypted;
   }

   /**
    * Returns the size that computeSize stored, or -1 when it is not known.
    */
   public long getSize() {
      return this.size;
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
      // The cast to T is erased at run time, so the original Throwable is thrown as is. The
      // RuntimeException return type only lets callers write "throw sneakyThrow(e)".
      throw (T) t;
   }
}
