/*
 * Background thread that waits one second, runs the file provider's search with the given folder,
 * type, keywords and recursion flag, and stores the list on the result activity. On failure it
 * logs the error and shows an alert built from the exception message. The progress dialog is
 * dismissed in either case before showResults is called.
 */
package alretor.andexplorerpro;

import java.text.MessageFormat;

import alretor.andexplorerpro.util.DebugLog;

class SearchThread extends Thread
{
	final SearchResultActivity activity;
	final alretor.transfer.client.filechooser.FileItem folder;
	final String mimeType;
	final String keywords;
	final boolean recursive;

	SearchThread(SearchResultActivity searchresultactivity, alretor.transfer.client.filechooser.FileItem folder, String mimeType, String keywords, boolean recursive)
	{
		activity = searchresultactivity;
		this.folder = folder;
		this.mimeType = mimeType;
		this.keywords = keywords;
		this.recursive = recursive;
	}

	@Override
	public void run()
	{
		try
		{
			Thread.sleep(1000L);
			// The list is assigned to the activity's field before showResults reads it below.
			activity.results = activity.fileProvider.searchFiles(folder, mimeType, keywords, recursive);
		}
		catch(Exception exception) {
			DebugLog.error(SearchResultActivity.TAG, exception.getMessage(), exception);
			String errorMsg = exception.getMessage();
			String title = activity.getString(R.string.browser_menu_search);
			String alertMsg = MessageFormat.format(activity.getString(R.string.browser_menu_search_error), errorMsg);
			// On failure, activity.results keeps whatever value it held before, and that value is
			// still passed to showResults after the finally block.
			activity.showAlert(title, alertMsg);
		}
		finally
		{
			// Because this is in finally, the progress dialog is dismissed even when the search or
			// the sleep throws.
			activity.progressDialog.dismiss();
		}
		activity.showResults(activity.results);
	}
}
