package alretor.transfer.client.filechooser.archive;

import java.io.File;
import java.util.List;

/**
 * Callbacks for reporting the files added to an archive, the written archive and failures.
 */
public interface CompressionListener {
   void onFileAdded(File file);

   void onError(Exception error);

   /**
    * The list is raw, so this interface fixes no element type.
    */
   void onListed(List items);

   void onArchiveWritten(File file);
}
