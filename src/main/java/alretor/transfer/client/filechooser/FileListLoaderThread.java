/*
 * Background thread that lists a folder and sorts the entries by the activity's chosen mode and
 * direction. It then hands the list to the UI thread. It reads the activity's sort mode and
 * per-mode ascending flags and configures the adapter's comparator. It then posts a
 * FileListUpdateRunnable through the browser view, which applies the list, restores the selection
 * and hides the progress indicators.
 */
package alretor.transfer.client.filechooser;

import android.app.ProgressDialog;

import java.util.Collections;
import java.util.List;

import alretor.andexplorerpro.util.DebugLog;

class FileListLoaderThread extends Thread {
	final FileChooserActivity activity;
	final FileItem listing;
	final FileItemAdapter adapter;
	final int selection;
	final ProgressDialog progress;
	FileListLoaderThread(FileChooserActivity activity,FileItem listing,FileItemAdapter adapter, int selection, ProgressDialog progress){
		this.activity=activity;
		this.listing=listing;
		this.adapter=adapter;
		this.selection=selection;
		this.progress=progress;
	}
	public void run() {
		List files = activity.listFolder(listing);
        // Sort file list
        if(activity.sortMode==FileChooserActivity.MENU_SORT_SIZE){
            adapter.getSorter().setSortMode(FileItemComparator.SORT_BY_SIZE);
            adapter.getSorter().setAscending(activity.sortSizeAscending);
        }
        else if(activity.sortMode==FileChooserActivity.MENU_SORT_DATE){
            adapter.getSorter().setSortMode(FileItemComparator.SORT_BY_DATE);
            adapter.getSorter().setAscending(activity.sortDateAscending);
        }
        else{
            adapter.getSorter().setSortMode(FileItemComparator.SORT_BY_NAME);
            adapter.getSorter().setAscending(activity.sortNameAscending);
        }
        try{
            Collections.sort(files, adapter.getSorter());
            // When the sorter is set to descending, the sorted list is reversed afterward.
            if(!adapter.getSorter().isAscending()){
            	Collections.reverse(files);
            }
        }
        catch(Exception e){
        	DebugLog.error(FileChooserActivity.TAG, e.getMessage(), e);
        }
        activity.browserView.post(new FileListUpdateRunnable(this, files));
	}
}
