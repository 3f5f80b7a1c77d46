/*
 * Background thread that copies the item held by its listener into the browser's current folder
 * under the name typed in the dialog.
 */
package alretor.transfer.client.filechooser;

import alretor.transfer.client.filechooser.model.DefaultFileItem;

class CopyThread extends Thread {
   final CopyClickListener parent;
   final String name;

   CopyThread(CopyClickListener listener, String name) {
      super();
      this.parent = listener;
      this.name = name;
   }

   public void run() {
      // With no current folder the target path is built from the root, e.g. name "a.txt" gives "/"
      // + "/" + "a.txt" before normalizePath is applied.
      String current = "/";
      if(this.parent.browser.activity.currentFolder != null) {
         current = this.parent.browser.activity.currentFolder.getPath();
      }

      // The new item takes the source item's modified time and type, while its path and name come
      // from the typed name.
      DefaultFileItem target = new DefaultFileItem(this.parent.browser.activity.normalizePath(current + "/" + this.name), this.name, System.currentTimeMillis(), this.parent.folder.getModifiedTime(), this.parent.folder.getType());
      this.parent.browser.copyItem(this.parent.folder, target);
   }
}
