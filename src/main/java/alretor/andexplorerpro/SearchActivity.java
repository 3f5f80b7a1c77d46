/*
 * Shows a search form for a local directory passed as the intent's data URI. handleIntent turns
 * that URI into a DefaultFileItem and loads preferences, then showSearchForm inflates the form and
 * fills the location and mime-type spinners from resource arrays. It checks recursion by default
 * and hands these widgets, with the folder, to SearchSubmitListener. Without a data URI the
 * activity finishes; in both cases the title comes from the search_title extra or the default
 * search label.
 */
package alretor.andexplorerpro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;
import java.net.URI;

import alretor.andexplorerpro.util.AppConfig;
import alretor.andexplorerpro.util.DebugLog;
import alretor.transfer.client.filechooser.FileItem;
import alretor.transfer.client.filechooser.model.DefaultFileItem;

/**
 * Search-box screen.
 */
public class SearchActivity extends Activity {
	private static final String LOG_TAG = SearchActivity.class.getName();

	/**
	 * Loaded in handleIntent only when a directory is present; otherwise it stays null.
	 */
	ExplorerPreferences settings = null;
	/**
	 * The inflated search form, which also serves as the content view.
	 */
	View formView = null;

	/**
	 * Close search dialog without callback.
	 */
	public void closeSearch(){
		this.finish();
	}

	/**
	 * Handle intent to display search dialog.
	 */
	public void handleIntent(){

		//Get parameters from intent
		Intent intent = this.getIntent();
		Uri currentDir = intent.getData();
		String title = intent.getStringExtra("search_title");
		//Init when intent has path
		if(currentDir != null){
			File cd = new File(URI.create(currentDir.toString()));
			DefaultFileItem cfi = new DefaultFileItem(cd);
			this.loadSettings();
			this.showSearchForm(cfi);
		} else {
			this.closeSearch();
		}

		// The title is still set after finish has been requested, because finish does not stop
		// this method.
		if(title == null){
			title = this.getString(R.string.browser_menu_search);
		}

		this.setTitle(title);
	}

	/**
	 * Show search form.
	 * @param currentFolder current local directory to locate search action
	 */
	protected void showSearchForm(FileItem currentFolder){

		//Inflate search form layout
		LayoutInflater factory = LayoutInflater.from(this);
		formView = factory.inflate(R.layout.searchform, null);

		//Init location spinner
		Spinner mySpinner = (Spinner)formView.findViewById(R.id.search_location_id);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.search_location, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mySpinner.setAdapter(adapter);

		//Init mime-type spinner
		Spinner mimeTypeSpinner = (Spinner)formView.findViewById(R.id.search_mimetype_id);
		ArrayAdapter<CharSequence> mimeTypeAdapter = ArrayAdapter.createFromResource(this, R.array.search_mimetype, android.R.layout.simple_spinner_item);
		mimeTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mimeTypeSpinner.setAdapter(mimeTypeAdapter);

		//Init recursive checkbox
		CheckBox recursive = (CheckBox)formView.findViewById(R.id.search_recursive_id);
		// Recursive search is on by default.
		recursive.setChecked(true);

		//Set search form layout to current activity
		setContentView(formView);

		//Prepare form to show dialog
		View searchOKButton = findViewById(R.id.search_button_ok);
		// The OK listener receives the widgets themselves rather than their current values, along
		// with the folder to search in.
		searchOKButton.setEnabled(true);
		searchOKButton.setOnClickListener(
				new SearchSubmitListener(this, currentFolder, mySpinner, mimeTypeSpinner, recursive));
		View searchCancelButton = findViewById(R.id.search_button_cancel);
		searchCancelButton.setOnClickListener(new SearchCancelListener(this));

		((EditText)formView.findViewById(R.id.search_keywords_edit)).requestFocus();

	}

	/**
	 * Load explorer preferences.
	 */
	protected void loadSettings(){
		settings = new ExplorerPreferences();
		settings.load(getSharedPreferences(AppConfig.PACKAGE_DIR, MODE_PRIVATE));
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.debug(LOG_TAG,"onCreate");
		// The whole form is built from the launching intent on every creation.
		this.handleIntent();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy(){
		super.onDestroy();
		DebugLog.debug(LOG_TAG,"onDestroy");
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause(){
		// The lifecycle callbacks from here down only log.
		super.onPause();
		DebugLog.debug(LOG_TAG,"onPause");
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	public void onRestart(){
		super.onRestart();
		DebugLog.debug(LOG_TAG,"onRestart");
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume(){
		super.onResume();
		DebugLog.debug(LOG_TAG,"onResume");
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart(){
		super.onStart();
		DebugLog.debug(LOG_TAG,"onStart");
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop(){
		super.onStop();
		DebugLog.debug(LOG_TAG,"onStop");
	}

}
