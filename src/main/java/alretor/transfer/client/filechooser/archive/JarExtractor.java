package alretor.transfer.client.filechooser.archive;

import java.util.List;

/**
 * Zip extraction with entry names fixed to UTF8.
 */
public class JarExtractor extends ZipArchiver {
   public static final String TAG4 = JarExtractor.class.getName();

   public JarExtractor() {
      this.encoding = "UTF8";
   }

   @Override
   public void listArchive(List items, ExtractionListener callback) {
      try {
         throw new Exception("Not implemented");
      } catch(Throwable e) {
         throw sneakyThrow(e);
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
      throw (T) t;
   }
}
