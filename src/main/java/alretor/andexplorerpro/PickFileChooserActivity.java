/*
 * Configures a local file chooser that another screen launches to pick a file or folder. initView
 * reads the calling intent and copies its extras into the superclass's chooser extras on that same
 * intent. It then runs the superclass setup and afterwards restyles the title and list, hides the
 * toolbar and shows OK and Cancel buttons. An intent without a type makes the activity finish at
 * once. On destroy, the list kept in FileSystemRegistry under this activity's key is cleared.
 */
package alretor.andexplorerpro;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import alretor.andexplorerpro.util.AppConfig;
import alretor.andexplorerpro.util.DebugLog;
import alretor.transfer.client.filechooser.FileSystemRegistry;

/**
 * Local file chooser screen.
 */
public class PickFileChooserActivity extends LocalFileChooserActivity {
	private static final String LOG_TAG = PickFileChooserActivity.class.getName();
	
	/**
	 * Convert string argb color to int.
	 * @param argb argb color as a hexadecimal string
	 * @return color as a long value, -1 if it cannot be parsed
	 */
	protected long parseColor(String argb){
		// Hex text such as "FF000000" parses to 4278190080; callers cast it to int, giving
		// -16777216 with the same ARGB bits. Null or non-hex text returns -1, which becomes
		// 0xFFFFFFFF as an int.
		long result = -1;
		if(argb != null){
			try{
				result = Long.parseLong(argb,16);
			} catch(NumberFormatException nfe){
				DebugLog.error(LOG_TAG, nfe.getMessage(), nfe);
			}
		}
		return result;
	}
	
	@Override
	public void initView() {
		// These flags are set before super.initView is called.
		useProgressWindow = false;
		openInPlace = false;
		ignoreSavedState = true;

		//Enable custom title icon
		boolean featureLeftIcon = getWindow().requestFeature(Window.FEATURE_LEFT_ICON);

		//Blur behind
		if(AppConfig.ENABLED){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		}

		//Retrieve initial folder
		Intent intent = this.getIntent();
		String intentType = intent.getType();
		Uri localDir = intent.getData();
		// Without a data URI the chooser starts at external storage, or at the filesystem root
		// when that is unavailable, so localDir is never null after this block.
		if(localDir == null){
			// Load home dir
			File hf = AppConfig.getExternalStorage();
			if(hf == null){
				hf = new File("/");
			}
			localDir = Uri.fromFile(hf);
		}

		// Since localDir is set by now, this branch depends only on the intent type; an untyped
		// intent finishes the activity.
		if(localDir != null && intentType != null){
			String title = intent.getStringExtra("explorer_title");
			// Without an icon extra, the window falls back to AppConfig.ICON32.
			int iconId = intent.getIntExtra("explorer_icon", AppConfig.ICON32);
			if(title != null){
				this.setTitle(title);
			}

			// Set parameters to local file chooser activity
			intent.putExtra(EXTRA_INIT_FOLDER, localDir.toString());

			// Disable files
			if(intentType != null && intentType.endsWith("alretor.andexplorer.directory")){
				// A type ending in the directory marker restricts the listing to folders only.
				intent.putExtra(EXTRA_TYPE_FILTER, EXTRA_FOLDERS_ONLY);
			}

			// Set extension whitelist
			String whitelist = intent.getStringExtra("browser_filter_extension_whitelist");
			// Empty whitelist or blacklist strings are not passed on to the chooser.
			if(whitelist != null && whitelist.length() > 0){
				intent.putExtra(EXTRA_EXTENSION_WHITELIST, whitelist);
			}

			// Set extension blacklist
			String blacklist = intent.getStringExtra("browser_filter_extension_blacklist");
			if(blacklist != null && blacklist.length() > 0){
				intent.putExtra(EXTRA_EXTENSION_BLACKLIST, blacklist);
			}

			// Runs only after every chooser extra is on the intent; the style, toolbar and button
			// changes below are applied after it returns.
			super.initView();

			//Customize browser style
			String titleBacklgroundColor = intent.getStringExtra("browser_title_background_color");
			if(titleBacklgroundColor != null){
				((TextView)findViewById(R.id.browser_title)).setBackgroundColor((int)this.parseColor(titleBacklgroundColor));
			}
			String titleForegroundColor = intent.getStringExtra("browser_title_foreground_color");
			if(titleForegroundColor != null){
				((TextView)findViewById(R.id.browser_title)).setTextColor((int)this.parseColor(titleForegroundColor));
			}
			String listBackgroundColor = intent.getStringExtra("browser_list_background_color");
			if(listBackgroundColor != null){
				((ListView)findViewById(R.id.browser_list)).setBackgroundColor((int)this.parseColor(listBackgroundColor));
			}

			//Hide toolbar
			((TableLayout)findViewById(R.id.browser_toolbar)).setVisibility(View.GONE);
			
			//Enable path line
			String linePath = intent.getStringExtra("browser_line");
			if(linePath != null){
				// Any value of browser_line turns on the path line; the optional text extra
				// prefills the path field when that field exists.
				fillPathOnSelect = true;
				String fieldPath = intent.getStringExtra("browser_line_textfield");
				if(fieldPath != null && pathField != null){
					pathField.setText(fieldPath);
				}
				((TableLayout)findViewById(R.id.browser_bottomlinebar)).setVisibility(View.VISIBLE);
			}

			//Enable buttons
			((TableLayout)findViewById(R.id.browser_bottombar)).setVisibility(View.VISIBLE);
			Button okButton = (Button)findViewById(R.id.bottombar_open_button_id);
			okButton.setText(R.string.browser_menu_ok);
			okButton.setOnClickListener(new PickFileOkClickListener(this));
			Button cancelButton = (Button)findViewById(R.id.bottombar_cancel_button_id);
			cancelButton.setText(R.string.browser_menu_cancel);
			cancelButton.setOnClickListener(new PickFileCancelClickListener(this));

			//Display custom icon
			if(featureLeftIcon){
				// The icon comes from the caller's extra, defaulting to AppConfig.ICON32.
				getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, iconId);
			}

			// Stretches the window to fill the screen in both directions.
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.width = WindowManager.LayoutParams.FILL_PARENT;
			lp.height = WindowManager.LayoutParams.FILL_PARENT;
			getWindow().setAttributes(lp);
		} else {
			this.switchToRemote();
		}

	}

	/**
	 * Close activity without callback.
	 */
	public void switchToRemote(){
		this.finish();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Clears the list held under this activity's key, so the registry keeps no entries for it
		// once the activity is destroyed.
		List artifacts = FileSystemRegistry.getInstance().getList(activityKey);
		if(artifacts != null){
			artifacts.clear();
		}
	}
	
}
