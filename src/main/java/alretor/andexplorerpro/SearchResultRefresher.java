package alretor.andexplorerpro;

class SearchResultRefresher implements Runnable
{
    final SearchResultActivity activity;
    SearchResultRefresher(SearchResultActivity searchresultactivity) 
    {
    	activity = searchresultactivity;
    }
    
    @Override
    public void run()
    {
    	// Runs the search again with the parameters the activity kept from the last search.
    	activity.startSearch(activity.searchFolder, activity.mimeType, activity.keyword, activity.recursive);
    }
}
