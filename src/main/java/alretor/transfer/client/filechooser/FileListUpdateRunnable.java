/*
 * Runs on the UI thread after a folder load. It refreshes the menu, installs the loaded list into
 * the current adapter, restores the selection, turns off the progress indicators and re-enables
 * the browser.
 */
package alretor.transfer.client.filechooser;

import java.util.List;

class FileListUpdateRunnable implements Runnable {
	final FileListLoaderThread loader;
	final List files;
	FileListUpdateRunnable(FileListLoaderThread loader, List files){
		this.loader=loader;
		this.files=files;
	}
	public void run() {
		// Force refresh of options menu
		loader.activity.refreshOptionsMenu(true);
		// Update browser view
		FileItemAdapter a = loader.activity.updateBrowserView();
        // Update file list
        if(a==null){
        	a=loader.adapter;
        }
        a.setItems(files);
        a.notifyDataSetChanged();
        // A negative selection means there is no position to restore.
        if (loader.selection >= 0){
        	loader.activity.browserView.setSelection(loader.selection);
        }
        // Hide progress bar if displayed
        if(loader.activity.progressBarShown){
        	loader.activity.setProgressBarIndeterminateVisibility(false);
        }
        if(loader.activity.showProgressDialog && loader.progress!=null){
        	loader.progress.dismiss();
        }
        loader.activity.browserView.setEnabled(true);
	}
}
