package alretor.transfer.client.filechooser.archive;

import alretor.andexplorerpro.util.DebugLog;
import alretor.transfer.client.filechooser.FileChooserDataSource;
import alretor.transfer.client.filechooser.FileItem;

/**
 * Singleton that makes an extractor from a type code or from a source's MIME type.
 */
public class ArchiveExtractorFactory {
   public static final String TAG = ArchiveExtractorFactory.class.getName();
   private static ArchiveExtractorFactory instance = null;

   private ArchiveExtractorFactory() {
   }

   /**
    * Synchronized so two threads cannot both create the instance.
    */
   public static synchronized ArchiveExtractorFactory getInstance() {
      if(instance == null) {
         instance = new ArchiveExtractorFactory();
      }

      return instance;
   }

   /**
    * The codes match the TYPE_ constants; 1 gives ZipArchiver, 2 WinZipArchiver. Unknown codes,
    * bzip2 (7) included, give null.
    */
   public ArchiveExtractor createExtractor(int type) {
      ArchiveExtractor processor = null;
      if(type == 1) {
         processor = new ZipArchiver();
      } else if(type == 8) {
         processor = new JarExtractor();
      } else if(type == 2) {
         processor = new WinZipArchiver();
      } else if(type == 4) {
         processor = new TarExtractor();
      } else if(type == 3) {
         processor = new GzipExtractor();
      } else if(type == 6) {
         processor = new CpioExtractor();
      } else if(type == 5) {
         processor = new ArExtractor();
      }

      return (ArchiveExtractor)processor;
   }

   /**
    * Returns null for a null or unmapped MIME type, which is read from the source's getMimeType().
    */
   public ArchiveExtractor createExtractorFor(FileItem source, FileChooserDataSource access) {
      ArchiveExtractor processor = null;
      String mimeType = source.getMimeType();
      if(mimeType != null) {
         if(mimeType.equalsIgnoreCase("application/zip")) {
            WinZipArchiver test = (WinZipArchiver) this.createExtractor(2);
            processor = test;
            test.setSource(source, access);
            // A zip that fails WinZipArchiver's test falls back to ZipArchiver.
            if(!test.testArchive()) {
               processor = this.createExtractor(1);
            }
         } else if(mimeType.equalsIgnoreCase("application/x-gzip")) {
            processor = this.createExtractor(3);
         } else if(mimeType.equalsIgnoreCase("application/tar")) {
            processor = this.createExtractor(4);
         } else if(mimeType.equalsIgnoreCase("application/java-archive")) {
            processor = this.createExtractor(8);
         } else if(mimeType.equalsIgnoreCase("application/x-unix-archive")) {
            processor = this.createExtractor(5);
         } else if(mimeType.equalsIgnoreCase("application/x-cpio")) {
            processor = this.createExtractor(6);
         }

         if(processor != null) {
            processor.setSource(source, access);

            try {
               // Run once for its side effect; errors are only logged, and the extractor is still
               // returned.
               processor.getSize2();
            } catch (Exception e) {
               DebugLog.error(TAG, e.getMessage(), e);
            }
         }
      }

      return (ArchiveExtractor)processor;
   }
}
