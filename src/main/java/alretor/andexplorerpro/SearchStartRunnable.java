/*
 * Runnable that starts a search using the folder, MIME type, keyword and recursive flag held on
 * the results activity, reading those fields when it runs.
 */
package alretor.andexplorerpro;

class SearchStartRunnable implements Runnable
{
    final SearchResultActivity activity;
    SearchStartRunnable(SearchResultActivity searchresultactivity) 
    {
    	activity = searchresultactivity;
    }
    
    @Override
    public void run()
    {
    	activity.startSearch(activity.searchFolder, activity.mimeType, activity.keyword, activity.recursive);
    }
}
