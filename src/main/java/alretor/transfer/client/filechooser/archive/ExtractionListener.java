package alretor.transfer.client.filechooser.archive;

import java.io.File;
import java.util.List;

/**
 * Callbacks for listing archive contents and reporting found, deleted and failed entries.
 */
public interface ExtractionListener {
   void onFileFound(File file);

   void onError(Exception error);

   void onListed(List items);

   void onFileDeleted(File file);
}
