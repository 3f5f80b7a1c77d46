/*
 * Runnable that writes the search-result count into the results title, then passes the same result
 * list to the activity's background sort. Title work happens only when a title view exists.
 * Scaling happens only when view settings are present.
 */
package alretor.andexplorerpro;

import android.util.TypedValue;

import java.text.MessageFormat;
import java.util.List;

class ResultCountUpdater implements Runnable
{
    final SearchResultActivity activity;
    final List results;

    ResultCountUpdater(SearchResultActivity searchresultactivity, List list)
    {
        activity = searchresultactivity;
        results = list;
    }
    
    @Override
    public void run()
    {
        // The title is updated only when the title view exists, but the background sort below
        // runs either way.
        if(activity.titleView != null)
        {
            // The count is passed to MessageFormat as a String, so it is inserted as is. For
            // example, 1500 results give "1500", not a grouped "1,500".
            String count = String.valueOf(results.size());
            String title = MessageFormat.format(activity.getResources().getString(R.string.browser_menu_search_result), count);
            activity.titleView.setText(title);
            if(activity.viewSettings != null){
                // The size is set in pixels as base size times scale. For example, 20 px with a
                // scale of 1.5 gives 30 px. Without view settings, the size is left unchanged.
                activity.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.titleTextSize*activity.viewSettings.getTextScale());
            }
            
        }
        activity.sortInBackground(activity.getBrowserAdapter(activity.browserView, false), results);
    }
}
