/*
 * Submit handler for the search form. It turns the location choice, type choice, keywords and
 * recursion checkbox into extras on an intent for SearchResultActivity, starts that activity, then
 * closes the form. Location index 1 swaps the folder given at construction for the configured
 * start directory. Type indexes 1 to 5 become MIME prefixes, and any other index means no type
 * filter. A non-empty "filesystemimpl" extra on the form's own intent is copied onto the new one.
 */
package alretor.andexplorerpro;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

// Search form submit button
class SearchSubmitListener implements android.view.View.OnClickListener
{
    final SearchActivity activity;
    final alretor.transfer.client.filechooser.FileItem currentFolder;
    final Spinner locationSpinner;
	final Spinner mimeTypeSpinner;
	final CheckBox recursiveBox;
   
   SearchSubmitListener(SearchActivity activity1,
		   alretor.transfer.client.filechooser.FileItem currentFolder, Spinner spLocation, Spinner spMimeType, CheckBox cbRecursive)
   {
	   activity = activity1;
	   this.currentFolder = currentFolder;
	   locationSpinner = spLocation;
	   mimeTypeSpinner = spMimeType;
	   recursiveBox = cbRecursive;
   }

   @Override
   public void onClick(View view)
   {
	   // Any location index other than 1, such as 0, searches the folder passed to the
	   // constructor.
	   alretor.transfer.client.filechooser.FileItem searchFolder = currentFolder ;
	   int locationIdx = locationSpinner.getSelectedItemPosition();
       if (locationIdx == 1) 
       {
    	   java.io.File location = alretor.andexplorerpro.util.AppConfig.getStartDir(activity.settings);
    	   searchFolder = new alretor.transfer.client.filechooser.model.DefaultFileItem(location);
       }
	   // The value stays null for index 0 or any index above 5. For example, index 2 sends
	   // "image/" and index 5 sends "application/".
	   String mimeType = null;
	   int mimeTypeIdx = mimeTypeSpinner.getSelectedItemPosition();
	   if (mimeTypeIdx == 1) 
       {
		   mimeType = "audio/";
       }
	   else if (mimeTypeIdx == 2) 
	   {
		   mimeType = "image/";
	   }
	   else if (mimeTypeIdx == 3) 
	   {
		   mimeType = "video/";
	   }
	   else if (mimeTypeIdx == 4) 
	   {
		   mimeType = "text/";
	   }
	   else if (mimeTypeIdx == 5) 
	   {
		   mimeType = "application/";
	   }
	   // The keyword text is read from the form view when the button is pressed. An empty field is
	   // still sent as an empty string.
	   EditText inputBox = (EditText) activity.formView.findViewById(R.id.search_keywords_edit);
	   String keywords = inputBox.getText().toString();
	   Intent intent = new Intent();
       intent.putExtra(SearchResultActivity.EXTRA_LOCATION, searchFolder.getPath());
       intent.putExtra(SearchResultActivity.EXTRA_MIMETYPE, mimeType);
       intent.putExtra(SearchResultActivity.EXTRA_KEYWORD, keywords);
       // Recursion is sent as the string "true" or "false", not as a boolean extra.
       intent.putExtra(SearchResultActivity.EXTRA_RECURSIVE, (recursiveBox.isChecked() ? "true" : "false"));
	   String filesystem_impl = activity.getIntent().getStringExtra("filesystemimpl");
	   // A null or empty value is not copied, so the new intent then has no "filesystemimpl"
	   // extra.
	   if (filesystem_impl != null && filesystem_impl.length() > 0)
	   {
		   intent.putExtra("filesystemimpl", filesystem_impl);
	   }
       intent.setClass(activity, SearchResultActivity.class);
       activity.startActivity(intent);  
       // The form is closed only after the results activity has been started.
       activity.closeSearch();
   }
}
