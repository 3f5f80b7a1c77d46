/*
 * Runs a file search and shows the hits in the inherited browser view in place of a folder
 * listing. onCreate loads preferences and sets up the default file system before the parent's
 * onCreate. navigateTo reads the search settings from the launching intent and posts a search
 * start; startSearch checks the root and runs SearchThread behind a cancellable spinner. Reloads
 * search again, while sort choices redisplay the stored results.
 */
package alretor.andexplorerpro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.List;

import alretor.andexplorerpro.util.AppConfig;
import alretor.andexplorerpro.util.DebugLog;
import alretor.transfer.client.filechooser.FileChooserActivity;
import alretor.transfer.client.filechooser.FileItem;
import alretor.transfer.client.filechooser.FileItemAdapter;
import alretor.transfer.client.filechooser.FileSystemRegistry;

/**
 * Search result activity class.<br>
 * Displays the list of files matching with the searching criteria. 
 *  
 */
public class SearchResultActivity extends FileChooserActivity {
	

	public static final String EXTRA_LOCATION = "search_location";
	public static final String EXTRA_MIMETYPE = "search_mimetype";
	public static final String EXTRA_RECURSIVE = "search_recursive";
	public static final String EXTRA_KEYWORD = "search_keyword";
	public static final String EXTRA_FONT_SCALE = "browser_list_fontscale";
	public static final String EXTRA_LAYOUT = "browser_list_layout";
	
	static final String TAG = SearchResultActivity.class .getName();
	
	ProgressDialog progressDialog = null;
	List results = null;
	
	 String mimeType = null;
	 boolean recursive = true;
	 String keyword = null;
	 FileItem searchFolder = null;
	 private ExplorerPreferences preferences = null;
		
	/**
	 * Turns off history and the mkdir, search, edit, clear and compress actions; only the sort
	 * menu is switched on.
	 */
	public SearchResultActivity() {
			super();
			//Do not record search history
			historyEnabled = false;
			sortMenuEnabled = true;
			mkdirEnabled = false;
			searchEnabled = false;
			editEnabled = false;
			clearEnabled = false;
			compressEnabled = false;
		}
	
	final void startSearch(FileItem root, String mimeType, final String keyword, final boolean recursive) {
		if (titleView != null ) {
			titleView.setText(getString(R.string.browser_menu_search));
			if (viewSettings != null) {
				// The title size is the base size times the text scale, in pixels; for example, 20
				// px at scale 1.5 gives 30 px.
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * viewSettings.getTextScale());
			}
		}
		// Only a root of type 1 is searched; a null root or any other type shows an alert, and no
		// thread starts.
		if (root == null || root.getType() != 1) {
			showAlert(getString(R.string.browser_menu_entry_empty_error), null);
			return;
		}
		
		//Launch search operation in background...
		progressDialog = createProgressDialog(getString(R.string.browser_menu_search), 
				getString(R.string.browser_menu_search_wait), 
				ProgressDialog.STYLE_SPINNER);
		progressDialog.setButton(getString(R.string.browser_menu_cancel),
				new SearchProgressCancelListener(this));
		progressDialog.show();
		new SearchThread(this, root, mimeType, keyword, recursive).start();
	}


	/**
	 * Disables the list and, if progressBarShown is set, shows the spinner before SortThread sorts
	 * off the UI thread; nothing here turns either back.
	 */
	void sortInBackground(FileItemAdapter adapter, List items) {
		
		//Lock initial view
		browserView.setEnabled(false);
		if (progressBarShown) {
			setProgressBarIndeterminateVisibility(true);
		}
		
		//Run in background
		new SortThread(this, adapter, items).start();
	}
	
	private ProgressDialog createProgressDialog(String title, String message, int progressStyle) {
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setIcon(alretor.andexplorerpro.R.drawable.info32);
    	progressDialog.setTitle(title);
		progressDialog.setMessage(message);
    	progressDialog.setProgressStyle(progressStyle);
    	return progressDialog;
	}
	
	/**
	 * View.post runs ResultCountUpdater later on the UI thread, so this may be called from a
	 * worker thread.
	 */
	void showResults(List items) {
		titleView.post(new ResultCountUpdater(this, items));
	}
	
	/**
	 * Posting instead of searching at once lets navigateTo and reloads return before the search
	 * begins.
	 */
	private void postSearch() {
		browserView.post(new SearchStartRunnable(this) );
	}
	
	@Override
	public void initView() {
		super.initView();
		TextView titleView = (TextView) findViewById(alretor.andexplorerpro.R.id.browser_title);
		titleView.setText(titleResId);
		ScrollView scroll_status = ((ScrollView)findViewById(alretor.andexplorerpro.R.id.scroll_status));
		// A height of 0 collapses the status area while keeping it in the layout.
		scroll_status.getLayoutParams().height = 0;
		((TableLayout) findViewById(alretor.andexplorerpro.R.id.browser_bottomlinebar)).setVisibility(View.GONE);
		((TableLayout) findViewById(alretor.andexplorerpro.R.id.browser_bottombar)).setVisibility(View.GONE);
		
		//Get file browser settings
		if (viewSettings != null && preferences != null) {
			String fontScale = null;
			String layout = null;
			// Intent extras win over saved preferences; for example, with no font scale extra, the
			// stored font scale is used.
			Intent intent = getIntent();
			fontScale = intent.getStringExtra(EXTRA_FONT_SCALE);
			if (fontScale  == null) {
				fontScale = preferences.getFontScale();
			}

			layout = intent.getStringExtra(EXTRA_LAYOUT);
			if (layout  == null) {
				layout = preferences.getLayout();
			}
			viewSettings.setTextScale(fontScale);
			viewSettings.setViewMode(layout);
		}
		
		//Hide toolbar
		findViewById(alretor.andexplorerpro.R.id.browser_toolbar).setVisibility(View.GONE);
	}
	
	/**
	 * Display message.
	 * @param title Message title. 
	 * @param text Message text.
	 */
	@Override
	protected void showAlert(String title, String text) {	
		// Alerts are posted to the browser view, so they can be raised from threads other than the
		// UI thread.
		browserView.post(new SearchResultDialogRunnable( this, title, text ) );
	}

	/**
	 * Refresh view.
	 * @param location Directory to display.
	 */
	@Override
	protected void navigateTo(FileItem location) {
		Intent intent = getIntent();
		String startPath = intent.getStringExtra(EXTRA_LOCATION);
		mimeType = intent.getStringExtra(EXTRA_MIMETYPE);
		String recursiveFlag = intent.getStringExtra(EXTRA_RECURSIVE);
		// Only the text false, in any case, turns recursion off; a missing or other value leaves
		// it true.
		if (recursiveFlag != null && recursiveFlag.equalsIgnoreCase("false")) {
			recursive = false;
		}
		keyword = intent.getStringExtra(EXTRA_KEYWORD);
		searchFolder = fileProvider.findFile(startPath);
		
		//Search
		postSearch();
	}
	

	/**
	 * Search results are not loaded from a folder, so a reload runs the search again.
	 */
	@Override
	protected void loadInBackground(FileItemAdapter adapter, FileItem location, int mode) {
		//Search again
		postSearch();
	}
	
	
	/**
	 * Loads explorer preferences.
	 */
	 protected void loadPreferences() {
			// Reads settings from the private shared preferences file named by
			// AppConfig.PACKAGE_DIR; onCreate calls this before the parent's setup runs.
			preferences = new ExplorerPreferences();
			SharedPreferences sharedPreferences = this.getSharedPreferences(
			        AppConfig.PACKAGE_DIR, MODE_PRIVATE);      
			preferences.load(sharedPreferences);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		// activityKey, fileProvider and clipboard are set before super.onCreate, so the parent's
		// creation runs with them already in place.
		activityKey = FileSystemRegistry.DEFAULT_FILESYSTEM;
		DebugLog.debug(TAG, "Local search: " + activityKey);
		loadPreferences();
		fileProvider = FileSystemRegistry.getInstance().createFileSystem(activityKey, this, null);
		clipboard = FileSystemRegistry.getInstance().getPane(activityKey);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	boolean ret = true;
    	switch(item.getItemId()) {
	    	// Each sort choice sets the mode, flips its direction and redisplays the stored
	    	// results without searching again. Name flips before showResults, while size and date
	    	// flip after; because showResults only posts, the flip still lands before the posted
	    	// update runs.
	    	case MENU_SORT_NAME:
	    		sortMode = MENU_SORT_NAME;
	    		sortNameAscending = !sortNameAscending;
	    		showResults(results);
	    		break;
	    	case MENU_SORT_SIZE:
	    		sortMode = MENU_SORT_SIZE;
	    		showResults(results);
	    		sortSizeAscending = !sortSizeAscending;
	    		break;
	    	case MENU_SORT_DATE:
	    		sortMode = MENU_SORT_DATE;
	    		showResults(results);
	    		sortDateAscending = !sortDateAscending;
	    		break;
	    	default:
	    		ret = super.onOptionsItemSelected(item);
	    		break;
    	}		
	    return ret;
    }
}
