/*
 * Worker thread that totals a file or folder with FolderStats, dismisses the owner's progress
 * dialog, then posts ShowDetailsRunnable to the activity's handler with the totals.
 */
package alretor.transfer.client.filechooser;

class DetailsScanThread extends Thread {

    DetailsScanThread(BrowserMenuActions menuactions, FileItem fileitem){
        super();
        this.owner=menuactions;
        file=fileitem;
    }

    @Override
    public void run(){
        FolderStats stats = new FolderStats(owner.activity.fileProvider);
        stats.scan(file);
        owner.progressDialog.dismiss();
        owner.activity.handler.post(new ShowDetailsRunnable(this, stats));
    }

    final BrowserMenuActions owner;
    final FileItem file;
}
