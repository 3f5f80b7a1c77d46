/*
 * Jar extractor that takes all extraction behaviour from ZipArchiver and only presets the UTF8
 * encoding and makes compress always fail with "Not implemented".
 */
package alretor.transfer.client.filechooser.archive;

import java.util.List;

public class JarExtractor extends ZipArchiver {
   public static final String TAG = JarExtractor.class.getName();

   public JarExtractor() {
      // Set in the constructor, so a later setEncoding call can still replace it.
      this.encoding = DEFAULT_ENCODING;
   }

   @Override
   public void compress(List items, CompressionListener callback) {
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
