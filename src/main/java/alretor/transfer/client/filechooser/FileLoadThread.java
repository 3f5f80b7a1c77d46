package alretor.transfer.client.filechooser;

class FileLoadThread extends Thread {

    FileLoadThread(BrowserMenuActions menuactions, FileItem fileitem){
        super();
        this.owner=menuactions;
        file=fileitem;
    }

    @Override
    public void run(){
        FolderStats fpfolderstats = new FolderStats(owner.activity.fileProvider);
        fpfolderstats.scan(file);
        owner.progressDialog.dismiss();
        owner.activity.handler.post(new ResultRunnable(this, fpfolderstats));
    }

    final BrowserMenuActions owner;
    final FileItem file;
}
