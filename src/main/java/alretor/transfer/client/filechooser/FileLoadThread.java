package alretor.transfer.client.filechooser;

class FileLoadThread extends Thread {

    FileLoadThread(BrowserMenuActions menuactions, FileItem fileitem){
        super();
        this.owner=menuactions;
        file=fileitem;
    }

    @Override
    public void run(){
        FolderStats fpfolderstats = new FolderStats(owner.browser.dataSource);
        fpfolderstats.scan(file);
        owner.progressDialog.dismiss();
        owner.browser.handler.post(new ResultRunnable(this, fpfolderstats));
    }

    final BrowserMenuActions owner;
    final FileItem file;
}
