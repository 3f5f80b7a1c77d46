/*
 * Presents the local device file browser on top of the shared FileChooserActivity. The constructor
 * fixes the file system key, title, multi-select and hidden-file flags. onCreate creates the
 * provider and clipboard pane for that key and loads preferences before the base onCreate, so the
 * file filter and the cpextension option are already in place. initView applies list display
 * settings, in which intent extras take priority over preferences, relabels and rewires three
 * toolbar buttons, hides the status, bottom and top bars, and may schedule a tip or show the
 * changelog. Menu items switch location or open OptionsActivity, whose result reloads preferences
 * and refreshes the listing.
 */
package alretor.andexplorerpro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.MessageFormat;

import alretor.andexplorerpro.util.DebugLog;
import alretor.transfer.client.filechooser.FileChooserActivity;
import alretor.transfer.client.filechooser.FileChooserSettings;
import alretor.transfer.client.filechooser.FileItemFilter;
import alretor.transfer.client.filechooser.FileSystemRegistry;
import alretor.transfer.client.filechooser.model.DefaultFileItem;

public class LocalFileChooserActivity extends FileChooserActivity
{
	/**
	 * The three extras override the matching preference in applyListSettings when present.
	 */
	public static final String FONTSCALE_EXTRA = "browser_list_fontscale";

	public static final String LAYOUT_EXTRA = "browser_list_layout";

	public static final String THUMBNAILS_EXTRA = "browser_list_thumbnails";
	
	/**
	 * Request code for OptionsActivity, matched in onActivityResult.
	 */
	public static final int REQUEST_OPTIONS = 4;
	

	/** Create a class TAG. */
	private static final String TAG = LocalFileChooserActivity.class.getName();

	ExplorerPreferences preferences = null;

	/**
	 * Sets the inherited fields before onCreate, which reads activityKey to create the provider
	 * and pane.
	 */
	public LocalFileChooserActivity()
	{
		// Initialize member vars
		activityKey = FileSystemRegistry.DEFAULT_FILESYSTEM;
		titleResId = R.string.browser_title_device_init_label;
		
		// Add custom prefs
		multiSelect = true;
		hideFiles = true;
	}
	
	/**
	 * Each of font scale, layout and thumbnails takes the intent extra if present, otherwise the
	 * preference; settings, when given, are copied last. Nothing happens without viewSettings and
	 * preferences.
	 */
	private void applyListSettings(FileChooserSettings settings)
	{
		if (viewSettings != null && this.preferences != null)
		{
			String fontscale = null;
			if (getIntent() != null)
			{
				fontscale = getIntent().getStringExtra(FONTSCALE_EXTRA);
			}
			if (fontscale == null)
			{
				fontscale = preferences.getFontScale();
			}
			String layout = null;
			if (getIntent() != null)
			{
				layout = getIntent().getStringExtra(LAYOUT_EXTRA);
			}
			if (layout == null)
			{
				layout = preferences.getLayout();
			}
			String thumbs = null;
			if (getIntent() != null)
			{
				thumbs = getIntent().getStringExtra(THUMBNAILS_EXTRA);
			}

			if (thumbs == null)
			{
				thumbs = preferences.getThumbnails();
			}
			viewSettings.setTextScale(fontscale);
			viewSettings.setViewMode(layout);
			viewSettings.setShowThumbnails(thumbs);
			viewSettings.setBackgroundColor(null);
			if (settings != null)
			{
				viewSettings.copySettings(settings);
			}
		}
	}

	/**
	 * Shows a toast and asks the action handler to refresh with a null item.
	 */
	void switchToRemote()
	{
		Toast.makeText(this, R.string.toolbar_switchtoremote_label, Toast.LENGTH_SHORT).show();
		if (actionHandler != null)
		{
			actionHandler.refreshBrowser(null);
		}
	}

	/**
	 * Refreshes to the configured start directory only when it exists and an action handler is
	 * set.
	 */
	final void switchToLocal()
	{
		Toast.makeText(this, R.string.toolbar_switchtolocal_label, Toast.LENGTH_SHORT).show();
		File startdir = alretor.andexplorerpro.util.AppConfig.getStartDir(preferences);
		if (startdir != null && startdir.exists() && actionHandler != null)
		{
			actionHandler.refreshBrowser(new DefaultFileItem(startdir));
		}
	}
	
	/**
	 * The result comes back to onActivityResult under REQUEST_OPTIONS.
	 */
	final void openOptions()
	{
		Intent viewIntent = new Intent();
		viewIntent.setClass(this, OptionsActivity.class);
		startActivityForResult(viewIntent, REQUEST_OPTIONS);
	}
	
	protected void savePreferences()
	{
		// Writes the current preferences back to storage, and does nothing if none are loaded.
		if (this.preferences != null)
		{
			preferences.save(getSharedPreferences(alretor.andexplorerpro.util.AppConfig.PACKAGE_DIR, Context.MODE_PRIVATE));
		}
	}
	
	/**
	 * List settings are applied before the base view setup runs; the toolbar buttons are looked up
	 * only after it.
	 */
	@Override
	public void initView()
	{
		applyListSettings(null);
		
		super.initView();
		
		// The switch button opens the remote side, the transfer button the local side, and the
		// exit button the options.
		Button nextbtn = (Button) findViewById(R.id.toolbar_switch_label_id);
		nextbtn.setText(R.string.toolbar_remote_label);
		nextbtn.setOnClickListener(new RemoteButtonClickListener(this));
		
		Button transferBtn = (Button) findViewById(R.id.toolbar_transfer_label_id);
		transferBtn.setText(getString(R.string.toolbar_device_label));
		transferBtn.setOnClickListener(new LocalButtonClickListener(this));
		
		Button exitBtn = (Button) findViewById(R.id.toolbar_exit_label_id);
		exitBtn.setText(R.string.toolbar_device_exit_label);
		exitBtn.setOnClickListener(new OptionsButtonClickListener(this));
		
		TextView currentTitle = (TextView) findViewById(R.id.browser_title);
		currentTitle.setText(titleResId);
		
		// hide status area
		final ScrollView status = (ScrollView) findViewById(R.id.scroll_status);
		// The status area is hidden by giving it zero height; the bars below are set to GONE.
		status.getLayoutParams().height = 0;
		// hide bottom
		((TableLayout) findViewById(R.id.browser_bottomlinebar)).setVisibility(View.GONE);
		((TableLayout) findViewById(R.id.browser_bottombar)).setVisibility(View.GONE);
		// hide top
		findViewById(R.id.browser_toolbar).setVisibility(View.GONE);
		
		// preferences is not null-checked here; it relies on loadPreferences having run in onCreate. A
		// tip is shown unless the preference reads "false".
		String showtip = preferences.getTip();
		if (showtip != null && !showtip.equalsIgnoreCase("false"))
		{
			ShowTipRunnable longRunnable = new ShowTipRunnable(this);
			Handler mHandler = new Handler();
			DelayedRunnableThread uiThread = new DelayedRunnableThread(this, mHandler, longRunnable);
			uiThread.start();
		}
		// The changelog also appears when no version is stored, because equals with null is false.
		if (!alretor.andexplorerpro.util.AppConfig.VERSION.equals(preferences.getVersion()))
		{
			showChangelog();
		}
	}
	
	/**
	 * Does nothing when the changelog text is empty; otherwise the HTML is shown in a transparent
	 * WebView with the AppConfig website URL as its base.
	 */
	public void showChangelog()
	{
		String changelog = alretor.andexplorerpro.util.AppConfig.readChangelog(getAssets());
		if (changelog.length() > 0)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			String ver = "AndExplorerPro 3.0.1";
			builder.setTitle(MessageFormat.format(getString(R.string.changelogs_title_label), ver));
			WebView view = new WebView(this);
			view.loadDataWithBaseURL(alretor.andexplorerpro.util.AppConfig.WEBSITE_URL, changelog, "text/html", "UTF-8", alretor.andexplorerpro.util.AppConfig.WEBSITE_URL);
			view.setClickable(true);
			view.setBackgroundColor(Color.TRANSPARENT);
			builder.setView(view);
			builder.setPositiveButton(R.string.changelogs_exit_label, new VersionDialogOkListener(this));
			builder.show();
		}
	}
	
	public void showTip()
	{
		String[] tips = getResources().getStringArray(R.array.tips_array);
		LayoutInflater li = LayoutInflater.from(LocalFileChooserActivity.this);
		final View optionsView = li.inflate(R.layout.tip, null);
		// Rounding Math.random() times (length - 1) gives indices 0..length-1. With 5 tips, the
		// first and last come only from [0,0.5) and [3.5,4), half as often as the others.
		int pos = (int) Math.round((Math.random() * (tips.length - 1)));
		TextView tipstext = (TextView) optionsView.findViewById(R.id.tip_text_id);
		tipstext.setText(tips[pos]);
		AlertDialog.Builder builder = new AlertDialog.Builder(LocalFileChooserActivity.this);
		builder.setIcon(R.drawable.icon32);
		builder.setTitle(getString(R.string.tip_title_label));
		builder.setView(optionsView);
		builder.setPositiveButton(R.string.tip_exit_label, new TipCheckboxDialogListener(this, optionsView));
		builder.show();
	}

	/**
	 * Any hidden-file value other than "false", including null, clears the filter. cpextension
	 * becomes "true" unless that preference is null or "false", and it is only written once a
	 * provider exists.
	 */
	protected void loadPreferences()
	{
		preferences = new ExplorerPreferences();
		preferences.load(getSharedPreferences(alretor.andexplorerpro.util.AppConfig.PACKAGE_DIR, Context.MODE_PRIVATE));
		// Hidden options
		String showhidden = preferences.getHiddenFile();
		if (showhidden != null && showhidden.equalsIgnoreCase("false"))
		{
			fileFilter = new FileItemFilter();
			// The ".*" blacklist pattern is used when hidden files are switched off.
			fileFilter.setBlacklist(".*");
		}
		else
		{
			fileFilter = null;
		}
		if (fileProvider != null)
		{
			// File extension
			String zip = preferences.getCpExtension();
			
			if (zip != null && !zip.equalsIgnoreCase("false"))
			{
				fileProvider.getOptions().put("cpextension", "true");
			}
			else
			{
				fileProvider.getOptions().put("cpextension", "false");
			}
		}
	}
	
	/**
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// The base class handles its own request codes first.
		super.onActivityResult(requestCode, resultCode, intent);
		DebugLog.debug(TAG, "onActivityResult");
		// Check the request code
		if (requestCode == REQUEST_OPTIONS)
		{
			if (resultCode == RESULT_OK) // OK Submitted
			{
				DebugLog.info(TAG, "Options completed");
				// Preferences are reloaded only when view settings exist; the new values are
				// applied directly, and intent extras are not consulted here.
				if (viewSettings != null)
				{
					// apply all options
					loadPreferences();
					viewSettings.setTextScale(this.preferences.getFontScale());
					viewSettings.setViewMode(this.preferences.getLayout());
					viewSettings.setShowThumbnails(this.preferences.getThumbnails());
				}
			} 
			else
			{
				DebugLog.info(TAG, "Back from options");
			}
			// Refresh current folder in any case
			refreshCurrent();
		}
	}

	/**
	 * @see alretor.transfer.client.filechooser.FileChooserActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Provider, pane and preferences are set up before super.onCreate so the base creation
		// sees them.
		this.fileProvider = FileSystemRegistry.getInstance().createFileSystem(this.activityKey, this, null);
		this.clipboard = FileSystemRegistry.getInstance().getPane(this.activityKey);
		// Init options
		loadPreferences();
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The items created here are handled in onOptionsItemSelected.
		MenuItem remoteItem = menu.add(0, MENU_REMOTE, 0, R.string.toolbar_remote_label);
		remoteItem.setIcon(R.drawable.phone32);
		remoteItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		MenuItem localItem = menu.add(0, MENU_LOCAL, 0, R.string.toolbar_upload_label);
		localItem.setIcon(R.drawable.home32);
		localItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		MenuItem optionsItem = menu.add(0, MENU_OPTIONS, 0, R.string.toolbar_device_exit_label);
		optionsItem.setIcon(R.drawable.options32);
		optionsItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy()
	{
		// Call system destroy()
		super.onDestroy();
	}

	/**
	 * Replaces onOptionsItemSelected of FileChooserActivity to handle additional entries
	 * 
	 * @param item the selected menu item
	 * 
	 * @return false to allow normal menu processing to proceed, true to consume it here
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
    {
		// Ids 24 and 25 go to the base handler only for pro users; otherwise a purchase dialog
		// appears and the item is consumed. All other ids run the local action and still reach the
		// base handler.
		boolean res = true;
		if (item.getItemId() == 24 || item.getItemId() == 25) // check if pro version
	    {
			alretor.andexplorerpro.util.AppConfig conf = new alretor.andexplorerpro.util.AppConfig(null);
			if (!conf.isPro(this, true))
			{
				conf.showPurchaseDialog(this);
			}
			else
			{
				res = super.onOptionsItemSelected(item);
			}
	    }
		else 
		{
			if (item.getItemId() == MENU_REMOTE) // Switch to remote folder
			{
				switchToRemote();
			}
			else if (item.getItemId() == MENU_LOCAL) // Switch to local folder
			{
				switchToLocal();
			}
			else if (item.getItemId() == MENU_OPTIONS) // Call option activity
			{
				openOptions();
			}
			res = super.onOptionsItemSelected(item);
		}
		return res;
    }
}
