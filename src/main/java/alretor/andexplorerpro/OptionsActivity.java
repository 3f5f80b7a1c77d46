/*
 * Presents the explorer's options screen. initViews builds the layout, wires the apply and
 * home-directory buttons and three resource-backed spinners, then calls loadPreferences to copy
 * stored values from the app's private shared preferences into the widgets. savePreferences does
 * the reverse: it reads every widget back into the same ExplorerPreferences instance and saves it
 * under the same preferences name, so loadPreferences must have run first. Booleans are stored as
 * the strings "true" and "false", zip encoding and font scale as spinner item text, and layout as
 * a spinner position. A directory returned under REQUEST_PICK_LOCAL fills the home-directory
 * field, and the options menu opens help, the changelog or a support email.
 */
package alretor.andexplorerpro;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.net.URI;
import java.text.MessageFormat;

import alretor.andexplorerpro.util.AppConfig;
import alretor.andexplorerpro.util.DebugLog;

/**
 * AndExplorer options screen.
 */
public class OptionsActivity extends Activity {

	/** Pick local directory request code */
	public static final int REQUEST_PICK_LOCAL = 1;
	/** Menu support item id */
	public static final int MENU_SUPPORT_ID = Menu.FIRST + 1;
	/** Menu changelogs item id */
	public static final int MENU_CHANGES_ID = Menu.FIRST + 2;
	/** Menu help item id */
	public static final int MENU_HELP_ID = Menu.FIRST;

	/**
	 * Logging tag for every DebugLog call in this activity; it is the fully qualified class name.
	 */
	private static final String LOG_TAG = OptionsActivity.class.getName();

	/**
	 * Created in loadPreferences; savePreferences does nothing while it is still null.
	 */
	private ExplorerPreferences settings = null;
	/**
	 * Adapters and spinners are attached in initViews before loadPreferences runs, because
	 * loadPreferences matches stored values against the adapter items.
	 */
	private ArrayAdapter zipEncodingAdapter = null;
	private Spinner zipEncodingSpinner = null;
	
	private ArrayAdapter fontScaleAdapter = null;
	private Spinner fontScaleSpinner = null;
	
	private ArrayAdapter layoutAdapter = null;
	private Spinner layoutSpinner = null;

	/**
	 * Initialize activity views
	 */
	public void initViews(){
		super.setContentView(R.layout.options);
		ActionBar ab = this.getActionBar();
		if(ab != null){
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowTitleEnabled(true);
		}
		super.setTitle(R.string.toolbar_device_exit_label);
		
		((View)findViewById(R.id.options_button_apply))
			.setOnClickListener(new OptionsSaveClickListener(this));
		
		View backButton = ((View)findViewById(R.id.options_button_back));
		backButton.setOnClickListener(new OptionsCancelClickListener(this));
		// The back button stays hidden; when an action bar exists, the screen is left through its
		// home-as-up item, handled as android.R.id.home in onOptionsItemSelected.
		backButton.setVisibility(View.GONE);
		
		zipEncodingSpinner = (Spinner)findViewById(R.id.options_zip_encoding);
		zipEncodingAdapter = ArrayAdapter.createFromResource(this,
				R.array.zip_encoding,
				android.R.layout.simple_spinner_item);
		zipEncodingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		zipEncodingSpinner.setAdapter(zipEncodingAdapter);
		
		layoutSpinner = (Spinner)findViewById(R.id.options_layout);
		layoutAdapter = ArrayAdapter.createFromResource(this,
				R.array.view_layout,
				android.R.layout.simple_spinner_item);
		layoutAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		layoutSpinner.setAdapter(layoutAdapter);
		
		fontScaleSpinner = (Spinner)findViewById(R.id.options_fontscale);
		fontScaleAdapter = ArrayAdapter.createFromResource(this,
				R.array.font_scale,
				android.R.layout.simple_spinner_item);
		fontScaleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		fontScaleSpinner.setAdapter(fontScaleAdapter);
		
		((View)findViewById(R.id.options_homedir_browse_id))
			.setOnClickListener(new OptionsHomeDirClickListener(this));

		// Must run last, because it fills the widgets found above and relies on the adapters
		// already being attached to their spinners.
		this.loadPreferences();
	}

	/**
	 * Show changelog popup if content is not empty.
	 */
	protected void showChangelog(){
		String changeLogData = AppConfig.readChangelog(getAssets());
		// An empty changelog shows no dialog at all.
		if(changeLogData.length() > 0){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The title template receives a fixed product and version string as its first
			// argument.
			String clTitle = MessageFormat.format(this.getString(R.string.changelogs_title_label), "AndExplorerPro 3.0.1");
			builder.setTitle(clTitle);
			
			WebView wv = new WebView(this);
			// The website URL is the base, so relative links in the changelog HTML resolve against
			// it; the content is read as UTF-8 HTML.
			wv.loadDataWithBaseURL(AppConfig.WEBSITE_URL, changeLogData, "text/html", "UTF-8", AppConfig.WEBSITE_URL);
			wv.setClickable(true);
			wv.setBackgroundColor(Color.TRANSPARENT);

			builder.setView(wv);
			builder.setPositiveButton(R.string.changelogs_exit_label,new OptionsEmptyDialogListener(this));
			builder.show();

		}
	}
	
	/**
	 * Load and display preferences
	 */
	protected void loadPreferences(){
		// A fresh instance is loaded on every call and replaces any earlier one; savePreferences
		// writes through this same object.
		settings = new ExplorerPreferences();
		settings.load(getSharedPreferences(AppConfig.PACKAGE_DIR, MODE_PRIVATE));
		String homeDir = settings.getHomeDir();
		// A null or blank stored home directory falls back to external storage; if that is
		// unavailable too, the field gets the stored value unchanged.
		if(homeDir == null || homeDir.trim().length() == 0){
			File hf = AppConfig.getExternalStorage();
			if(hf != null){
				homeDir = hf.getAbsolutePath();
			}
		}
		((EditText)findViewById(R.id.options_homedir_path_id)).setText(homeDir);

		CheckBox thumbnails = (CheckBox)findViewById(R.id.options_thumbnails_checkbox_id);
		// Any non-null value other than "false" in any letter case checks the box, so "TRUE" or
		// "1" count as on, while null counts as off; the three checkboxes below follow the same
		// rule.
		if(settings.getThumbnails() != null && !settings.getThumbnails().equalsIgnoreCase("false")){
			thumbnails.setChecked(true);
		} else {
			thumbnails.setChecked(false);
		}

		CheckBox hiddenfile = (CheckBox)findViewById(R.id.options_hiddenfile_checkbox_id);
		if(settings.getHiddenFile() != null && !settings.getHiddenFile().equalsIgnoreCase("false")){
			hiddenfile.setChecked(true);
		} else {
			hiddenfile.setChecked(false);
		}

		CheckBox cpextension = (CheckBox)findViewById(R.id.options_cpextension_checkbox_id);
		if(settings.getCpExtension() != null && !settings.getCpExtension().equalsIgnoreCase("false")){
			cpextension.setChecked(true);
		} else {
			cpextension.setChecked(false);
		}
		
		CheckBox tip = (CheckBox)findViewById(R.id.options_tip_checkbox_id);
		if(settings.getTip() != null && !settings.getTip().equalsIgnoreCase("false")){
			tip.setChecked(true);
		} else {
			tip.setChecked(false);
		}
		
		String zipEncoding = settings.getZipEncoding();
		// Matching is exact on item text; a stored value not in the list selects the first item,
		// and a null value leaves the spinner's default selection untouched.
		if(zipEncoding != null && zipEncodingAdapter != null){
			boolean spinnerSet = false;
			for(int i= 0; i < zipEncodingAdapter.getCount(); i++){
				String currentItem = zipEncodingAdapter.getItem(i).toString();
				if(currentItem.equals(zipEncoding)){
					zipEncodingSpinner.setSelection(i);
					spinnerSet = true;
					break;
				}
			}
			if(!spinnerSet){
				zipEncodingSpinner.setSelection(0);
			}
		}
		
		String layout = settings.getLayout();
		if(layout != null && layoutAdapter != null){
			// Layout is stored as a position index, so "1" selects the second item; text that is
			// not a number keeps position 2.
			int layoutID = 2;
			try{
				layoutID = Integer.parseInt(layout);
			} catch(NumberFormatException nfe){
				DebugLog.debug(LOG_TAG, nfe.getMessage(), nfe);
			}
			layoutSpinner.setSelection(layoutID);
		}
		
		String fontScale = settings.getFontScale();
		if(fontScale != null && fontScaleAdapter != null){
			boolean spinnerSet = false;
			for(int i= 0; i < fontScaleAdapter.getCount(); i++){
				String currentItem = fontScaleAdapter.getItem(i).toString();
				if(currentItem.equals(fontScale)){
					fontScaleSpinner.setSelection(i);
					spinnerSet = true;
					break;
				}
			}
			// Unlike zip encoding, an unknown font scale falls back to the second item rather than
			// the first.
			if(!spinnerSet){
				fontScaleSpinner.setSelection(1);
			}
		}
		
	}

	/**
	 * Save explorer preferences
	 */
	public void savePreferences(){
		// Saves only after loadPreferences has created settings; before that, the call does
		// nothing.
		if(settings != null){
			
			String homeDir = ((EditText)findViewById(R.id.options_homedir_path_id)).getText().toString();
			// A non-empty path is stored as an absolute path only if it exists, so a mistyped
			// directory leaves the previous home directory in place. An empty field stores the
			// empty string, which loadPreferences later replaces with external storage.
			if(homeDir != null && homeDir.length() > 0){
				File hd = new File(homeDir);
				if(hd.exists()){
					settings.setHomeDir(hd.getAbsolutePath());
				}
			} else {
				settings.setHomeDir("");
			}

			CheckBox hiddenfile = (CheckBox)findViewById(R.id.options_hiddenfile_checkbox_id);
			// Checkboxes are written as the literal strings "true" and "false" that
			// loadPreferences reads back.
			if(hiddenfile.isChecked()){
				settings.setHiddenFile("true");
			} else {
				settings.setHiddenFile("false");
			}
			
			CheckBox thumbnails = (CheckBox)findViewById(R.id.options_thumbnails_checkbox_id);
			if(thumbnails.isChecked()){
				settings.setThumbnails("true");
			} else {
				settings.setThumbnails("false");
			}
			
			CheckBox cpextension = (CheckBox)findViewById(R.id.options_cpextension_checkbox_id);
			if(cpextension.isChecked()){
				settings.setCpExtension("true");
			} else {
				settings.setCpExtension("false");
			}
			
			CheckBox tip = (CheckBox)findViewById(R.id.options_tip_checkbox_id);
			if(tip.isChecked()){
				settings.setTip("true");
			} else {
				settings.setTip("false");
			}

			// Encoding and font scale are saved as the selected item text, which loadPreferences
			// matches by equality; layout is saved as the position index it parses back.
			String zipEncoding = (String)zipEncodingSpinner.getSelectedItem();
			settings.setZipEncoding(zipEncoding);
			
			String layout = String.valueOf(layoutSpinner.getSelectedItemPosition());
			settings.setLayout(layout);
			
			String fontScale = (String)fontScaleSpinner.getSelectedItem();
			settings.setFontScale(fontScale);
			
			// Written to the same private preferences name that loadPreferences reads.
			settings.save(getSharedPreferences(AppConfig.PACKAGE_DIR, MODE_PRIVATE));
		}

	}

	/**
	 * Exit settings without call handler.
	 * Close activity without callback.
	 */
	public void exitOptions(){
		// Closes without saving; changes persist only through savePreferences.
		this.finish();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DebugLog.debug(LOG_TAG,"onActivityResult");
		// Only the local-directory pick request is handled here; results for any other request
		// code are ignored.
		if (requestCode == REQUEST_PICK_LOCAL) {
			if (resultCode == Activity.RESULT_OK) {
				Uri picked = null;
				String typePicked = null;
				// Get the URI of the selected file 
				picked = data.getData();
				typePicked =  data.getType();
				DebugLog.info(LOG_TAG, "Local pick completed: " + picked + " " +typePicked);

				if(picked != null) {
					String localURL = picked.toString();
					if(localURL.toLowerCase().startsWith("file://")){
						File pf = new File(URI.create(localURL));
						localURL = pf.getAbsolutePath();
					}
					((EditText)findViewById(R.id.options_homedir_path_id)).setText(localURL);
				}
			} else {
				DebugLog.info(LOG_TAG, "Back from localdir pick with cancel status");
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.debug(LOG_TAG,"onCreate");
		// Views and stored preferences are set up again on every creation.
		this.initViews();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Items appear in the order added (help, changes, support), although their ids run help,
		// support, changes.
		menu.add(Menu.NONE, MENU_HELP_ID, Menu.NONE, R.string.options_help_menu).setIcon(R.drawable.details24);
		menu.add(Menu.NONE, MENU_CHANGES_ID, Menu.NONE, R.string.options_changes_menu).setIcon(R.drawable.details24);
		menu.add(Menu.NONE, MENU_SUPPORT_ID, Menu.NONE, R.string.options_support_menu).setIcon(R.drawable.send24);
		return true;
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
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch(item.getItemId()){
		case MENU_SUPPORT_ID:
			try{
				// The template gets the app version as its first argument and, as its second, the
				// build fingerprint or an empty string when it is null.
				String content = MessageFormat.format(this.getString(R.string.options_support_email_content), AppConfig.VERSION, ((Build.FINGERPRINT == null)?(""):(Build.FINGERPRINT)));
				AppConfig.sendEmail(this, "support@vendor.example", this.getString(R.string.options_support_email_subject), content);
			} catch(Exception e){
				// Any exception from building or sending the email is logged and reported in a
				// long toast that includes the support address.
				DebugLog.error(LOG_TAG, e.getMessage(), e);
				String errorMsg = MessageFormat.format(this.getString(R.string.options_support_error_label), "support@vendor.example");
				Toast.makeText(this, errorMsg,Toast.LENGTH_LONG).show();
			}
			break;
		case MENU_CHANGES_ID:
			this.showChangelog();
			break;
		case MENU_HELP_ID:
			Intent ai = new Intent();
			ai.setClass(this, alretor.andexplorerpro.AboutActivity.class);
			this.startActivity(ai);
			break;
		// The action bar's up arrow closes the screen without saving.
		case android.R.id.home:
		    this.exitOptions();
		    break;		
		default:
			// Unhandled ids go to the default handling, and its result is returned.
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause(){
		// These lifecycle callbacks only log; none of them loads or saves preferences.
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
