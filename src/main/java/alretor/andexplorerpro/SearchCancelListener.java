/*
 * Click handler for the search form's cancel button; its only action is asking the search activity
 * to close the form.
 */
package alretor.andexplorerpro;

import android.view.View;

// Search form cancel button
class SearchCancelListener implements android.view.View.OnClickListener
{
    final SearchActivity activity;
    
    SearchCancelListener(SearchActivity activity1)
    {
    	activity = activity1;
    }

   @Override
   public void onClick(View view)
   {
	   activity.closeSearch();
   }
}
