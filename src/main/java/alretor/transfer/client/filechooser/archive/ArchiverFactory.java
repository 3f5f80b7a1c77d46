/*
 * Chooses the archiver for a job: createArchiver maps a type code to a new instance, and
 * createExtractorFor maps a file's MIME type to a code, gives the archiver the file and its data
 * source, and precomputes the size. For a zip it first builds a WinZipArchiver only to check for
 * encryption.
 */
package alretor.transfer.client.filechooser.archive;

import alretor.andexplorerpro.util.DebugLog;
import alretor.transfer.client.filechooser.FileChooserDataSource;
import alretor.transfer.client.filechooser.FileItem;

/**
 * Singleton that makes an archiver from a type code or from a source's MIME type.
 */
public class ArchiverFactory {
   public static final String TAG = ArchiverFactory.class.getName();
   /**
    * Created lazily by the synchronized getInstance, so concurrent first calls still share one
    * instance.
    */
   private static ArchiverFactory instance = null;

   private ArchiverFactory() {
   }

   public static synchronized ArchiverFactory getInstance() {
      if(instance == null) {
         instance = new ArchiverFactory();
      }

      return instance;
   }

   /**
    * The codes are the TYPE_ constants; TYPE_DEFAULT gives ZipArchiver, TYPE_ZIP WinZipArchiver.
    * Unknown codes, TYPE_BZIP2 included, give null.
    */
   public Archiver createArchiver(int type) {
      // Each call returns a new instance; nothing is cached.
      Archiver processor = null;
      if(type == Archiver.TYPE_DEFAULT) {
         processor = new ZipArchiver();
      } else if(type == Archiver.TYPE_JAR) {
         processor = new JarExtractor();
      } else if(type == Archiver.TYPE_ZIP) {
         processor = new WinZipArchiver();
      } else if(type == Archiver.TYPE_TAR) {
         processor = new TarExtractor();
      } else if(type == Archiver.TYPE_GZIP) {
         processor = new GzipExtractor();
      } else if(type == Archiver.TYPE_CPIO) {
         processor = new CpioExtractor();
      } else if(type == Archiver.TYPE_AR) {
         processor = new ArExtractor();
      }

      return processor;
   }

   /**
    * Returns null for a null or unmapped MIME type, which is read from the source's getMimeType().
    */
   public Archiver createExtractorFor(FileItem source, FileChooserDataSource access) {
      Archiver processor = null;
      String mimeType = source.getMimeType();
      if(mimeType != null) {
         // MIME types are compared ignoring case.
         if(mimeType.equalsIgnoreCase(Archiver.MIME_ZIP)) {
            WinZipArchiver winZip = (WinZipArchiver) this.createArchiver(Archiver.TYPE_ZIP);
            processor = winZip;
            winZip.setSource(source, access);
            // A zip that is not encrypted falls back to ZipArchiver.
            if(!winZip.checkEncrypted()) {
               // The WinZipArchiver is dropped here; the new ZipArchiver gets its source in the
               // common step below.
               processor = this.createArchiver(Archiver.TYPE_DEFAULT);
            }
         } else if(mimeType.equalsIgnoreCase(Archiver.MIME_GZIP)) {
            processor = this.createArchiver(Archiver.TYPE_GZIP);
         } else if(mimeType.equalsIgnoreCase(Archiver.MIME_TAR)) {
            processor = this.createArchiver(Archiver.TYPE_TAR);
         } else if(mimeType.equalsIgnoreCase(Archiver.MIME_JAR)) {
            processor = this.createArchiver(Archiver.TYPE_JAR);
         } else if(mimeType.equalsIgnoreCase(Archiver.MIME_AR)) {
            processor = this.createArchiver(Archiver.TYPE_AR);
         } else if(mimeType.equalsIgnoreCase(Archiver.MIME_CPIO)) {
            processor = this.createArchiver(Archiver.TYPE_CPIO);
         }

         // Every matched archiver gets the source here, so an encrypted zip's WinZipArchiver
         // receives it a second time; unmatched types skip this and return null.
         if(processor != null) {
            processor.setSource(source, access);

            // A computeSize failure is only logged; the archiver is still returned.
            try {
               processor.computeSize();
            } catch (Exception e) {
               DebugLog.error(TAG, e.getMessage(), e);
            }
         }
      }

      return processor;
   }
}
