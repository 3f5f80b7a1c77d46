package alretor.andexplorerpro;

import android.content.DialogInterface;

class DialogDismissListener implements android.content.DialogInterface.OnClickListener
{
   final SearchResultActivity activity;
   
   DialogDismissListener(SearchResultActivity searchresultactivity)
   {
	   activity = searchresultactivity;
   }

   @Override
   public void onClick(DialogInterface dialoginterface, int i)
   {
	   // Dismissing the dialog cancels the search that is running on the activity's file system.
	   activity.fileProvider.cancel();
   }
}
