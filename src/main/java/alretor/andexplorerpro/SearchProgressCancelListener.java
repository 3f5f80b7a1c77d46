/*
 * Dialog click handler that calls cancel on the result activity's file provider, ignoring which
 * dialog button index was pressed.
 */
package alretor.andexplorerpro;

import android.content.DialogInterface;

class SearchProgressCancelListener implements android.content.DialogInterface.OnClickListener
{
   final SearchResultActivity activity;
   
   SearchProgressCancelListener(SearchResultActivity searchresultactivity)
   {
	   activity = searchresultactivity;
   }

   @Override
   public void onClick(DialogInterface dialoginterface, int i)
   {
	   activity.fileProvider.cancel();
   }
}
