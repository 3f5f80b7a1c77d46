/*
 * Background thread that sorts a result list in place. It sets the adapter's comparator from the
 * activity's sort mode and per-mode direction flag. It then posts a SortedListRefreshRunnable to
 * the browser view, so the refresh runs on the UI thread after sorting.
 */
package alretor.andexplorerpro;

import java.util.Collections;
import java.util.List;

import alretor.transfer.client.filechooser.FileChooserActivity;
import alretor.transfer.client.filechooser.FileItemAdapter;
import alretor.transfer.client.filechooser.FileItemComparator;

class SortThread extends Thread
{
    final SearchResultActivity activity;
	final FileItemAdapter adapter;
	final List entries;

	SortThread(SearchResultActivity searchresultactivity, FileItemAdapter fileitemadapter, List list)
	{
		activity = searchresultactivity;
		adapter = fileitemadapter;
		entries = list;
	}

	@Override
	public void run()
	{
		// Any mode other than size or date falls back to name sort.
		if(activity.sortMode == FileChooserActivity.MENU_SORT_SIZE) {
			// The direction comes from the flag for the chosen mode. For example, size mode uses
			// sortSizeAscending, so the name and date flags do not affect a size sort.
			adapter.getSorter().setSortMode(FileItemComparator.SORT_BY_SIZE);
			adapter.getSorter().setAscending(activity.sortSizeAscending);
		} else if(activity.sortMode == FileChooserActivity.MENU_SORT_DATE) {
			adapter.getSorter().setSortMode(FileItemComparator.SORT_BY_DATE);
			adapter.getSorter().setAscending(activity.sortDateAscending);
		} else {
			adapter.getSorter().setSortMode(FileItemComparator.SORT_BY_NAME);
			adapter.getSorter().setAscending(activity.sortNameAscending);
		}
		try
		{
			// Descending order is made by reversing after the sort. For example, if the comparator
			// orders sizes 5, 1, 3 as 1, 3, 5, a descending setting yields 5, 3, 1.
			Collections.sort(entries, adapter.getSorter());
			if(!adapter.getSorter().isAscending()) 
			{
				Collections.reverse(entries);
			}
		}
		catch(Exception exception)
		{
			// A failure while sorting is only logged, and the refresh below is still posted.
			alretor.andexplorerpro.util.DebugLog.error(SearchResultActivity.TAG, exception.getMessage(), exception);
		}
		// Post update
		activity.browserView.post(new SortedListRefreshRunnable(this));
	}
}
