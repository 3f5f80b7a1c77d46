/*
 * Shows a form for compressing a list of entries into an archive and runs the compression in the
 * background. onCreate creates the default file system provider first, because initFromIntent
 * filters the entries through it. initFromIntent then reads the destination folder URI and the
 * entry list from the launching intent, loads preferences and prefills a .zip path named after the
 * first entry. startCompression refuses a destination that already exists, gets an archiver for a
 * format index, shows a cancellable progress dialog and starts a worker thread. Error dialogs are
 * posted through contentView, so they need the form to have been inflated.
 */
package alretor.andexplorerpro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;
import java.net.URI;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;

import alretor.andexplorerpro.util.DebugLog;
import alretor.transfer.client.filechooser.FileChooserDataSource;
import alretor.transfer.client.filechooser.FileItem;
import alretor.transfer.client.filechooser.FileSystemRegistry;
import alretor.transfer.client.filechooser.archive.Archiver;
import alretor.transfer.client.filechooser.archive.ArchiverFactory;
import alretor.transfer.client.filechooser.model.DefaultFileItem;

public class CompressActivity extends Activity
{
	/**
	 * Intent extra key for the string list of entries; the list is passed through
	 * fileProvider.filterFiles before any use.
	 */
	public static final String COMPRESS_ENTRIES_EXTRA = "compress_entries";

	static final String TAG = CompressActivity.class.getName();
	
	/**
	 * Request code matched in onActivityResult; a successful result with this code writes the
	 * picked location into the name field.
	 */
	public static final int REQUEST_PICK = 5;

	/**
	 * Stays -1 unless initFromIntent saw a portrait or landscape configuration; any other
	 * configuration value leaves it unset, and onConfigurationChanged then does nothing.
	 */
	private int orientation = -1;
	
	ExplorerPreferences preferences = null;
	
	/**
	 * Null leaves the archiver on its own default encoding; loadPreferences sets "UTF8" only when
	 * the zip encoding preference equals UTF-8, ignoring case.
	 */
	protected String charset = null;
	
	protected FileChooserDataSource fileProvider = null;
	
	/**
	 * Assigned by showCompressForm; showMessage posts through it, so it must be set before any
	 * message is shown.
	 */
	private View contentView = null;
	
	ProgressDialog progressDialog = null;

	private ProgressDialog createProgressDialog(String title, String msg, int style)
	{
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setIcon(R.drawable.info32);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.setProgressStyle(style);
		return dialog;
	}

	/**
	 * Collapses "///" first, then "//", so "a///b//c" becomes "a/b//c" and then "a/b/c"; a run of
	 * five slashes ends as "//", and null is returned unchanged.
	 */
	final String normalizePath(final String srcpath)
	{
		String outpath = srcpath;
		if (outpath != null)
		{
			outpath = outpath.replaceAll("///", "/");
			outpath = outpath.replaceAll("//", "/");
		}
		return outpath;
	}

	final void startCompression(final List entries, final FileItem destfile, int compressformat, HashMap options)
	{
		if (!destfile.exists()) // The destination doesn't already exists
		{
			// The archiver comes from createArchiver keyed by the format index; a null result
			// means the format is unsupported and only an error message is shown.
			final Archiver archiver = ArchiverFactory.getInstance().createArchiver(compressformat);
			if (archiver != null)
			{
				// The archiver gets the destination item together with the provider that resolves
				// file items.
				archiver.setSource(destfile, fileProvider);
				archiver.setOptions(options);
				// Encoding is only set when a charset was chosen, so the archiver default stays
				// otherwise.
				if (charset != null)
				{
					archiver.setEncoding(charset);
				}
				// The file count from the archiver becomes the progress bar maximum.
				final int jobsize = archiver.countFiles(entries);
				progressDialog = createProgressDialog(getString(R.string.browser_menu_compress), getString(R.string.compress_wait), ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMax(jobsize);
				// The cancel button gets the same archiver instance that the worker thread uses.
				progressDialog.setButton(getString(R.string.browser_menu_cancel), new CompressArchiveCancelListener(this, archiver));
				progressDialog.show();
	
				// progressDialog is assigned and shown before the thread starts.
				CompressArchiveThread thread = new CompressArchiveThread(this, archiver, entries, destfile);
				thread.start();
			}
			else
			{
				showMessage(getString(R.string.browser_menu_compress), MessageFormat.format(getString(R.string.compress_error), destfile.getName()));
			}
		}
		else // The destination already exists
		{
			showMessage(getString(R.string.browser_menu_compress), MessageFormat.format(getString(R.string.compress_duplicate_error), destfile.getName()));
		}
	}

	/**
	 * Records the start orientation, then either builds the form or finishes; the title is set in
	 * both cases.
	 */
	public void initFromIntent()
	{
		int intentorientation = getResources().getConfiguration().orientation;
		if (intentorientation == Configuration.ORIENTATION_PORTRAIT)
		{
			orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		} 
		else if (intentorientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		DebugLog.debug(TAG, "Initial orientation:" + orientation);
		final Intent intent = getIntent();
		final Uri dataUri = intent.getData();
		// The filtered result replaces the raw string list; compressToDefaultLocation later casts
		// its first element to FileItem.
		List entries = intent.getStringArrayListExtra(COMPRESS_ENTRIES_EXTRA);
		entries = fileProvider.filterFiles(entries);
		String title = intent.getStringExtra("compress_title");
		// A destination URI and at least one entry are both required, otherwise the activity is
		// closed.
		if (dataUri != null && entries != null && entries.size() > 0)
		{
			if (title == null)
			{
				// Without a supplied title, the label is formatted with the entry count, for
				// example "3" for three entries.
				title = MessageFormat.format(getString(R.string.compress_item_label), String.valueOf(entries.size()));
			}
			// The data URI is turned into a java.net.URI and then a File; the File(URI)
			// constructor accepts only absolute, hierarchical file: URIs.
			final DefaultFileItem destdir = new DefaultFileItem(new File(URI.create(dataUri.toString())));
			// Init prefs
			loadPreferences();
			compressToDefaultLocation(entries, destdir);
		} 
		else
		{
			close();
		}
		setTitle(title == null ? getString(R.string.browser_menu_compress) : title);
	}

	/**
	 * Posting to the view runs the dialog on the UI thread, so this can be called from the worker
	 * thread.
	 */
	protected void showMessage(final String title, final String msg)
	{
		Runnable r = new CompressErrorDialogRunnable(this, title, msg);
		contentView.post(r);
	}

	/**
	 * Builds the default archive path from the first entry. For example, "photo.jpg" with
	 * getType() 0 in "/sdcard/Download" gives "/sdcard/Download/photo.zip".
	 */
	protected void compressToDefaultLocation(final List entries, final FileItem currentfolder)
	{
		if (currentfolder != null)
		{
			FileItem zipfolder = null;
			String zipname = "";
			FileItem firstitem  = (FileItem) entries.get(0);
			zipname = firstitem.getName();
			if (firstitem.getType() == 0)
			{
				// Remove extension from name
				int idx = zipname.lastIndexOf(".");
				// idx > 0 keeps a leading-dot name such as ".profile" whole, which gives
				// ".profile.zip"; names of other types keep every dot.
				if (idx > 0)
				{
					zipname = zipname.substring(0, idx);
				}
			}
			String parentpath = alretor.andexplorerpro.util.AppConfig.getStartDir(this.preferences).getAbsolutePath();
			// Falls back to the preference start directory when the given folder does not exist.
			if (currentfolder != null && currentfolder.exists())
			{
				parentpath = currentfolder.getPath();
			}
			// The trailing slash lets the file name be appended directly to form a child path.
			if (!parentpath.endsWith("/"))
			{
				parentpath = parentpath + "/";
			}
			zipfolder = new DefaultFileItem(new File(parentpath));
			FileItem zipfile = new DefaultFileItem(new File(parentpath + zipname + ".zip"));
			showCompressForm(entries, zipfolder, zipfile);
		} 
		else
		{
			close();
		}
	}
	
	/**
	 * Inflates the form, prefills the path and wires the browse, format, password and start/cancel
	 * listeners around the same field and spinner views.
	 */
	protected void showCompressForm(final List entries, final FileItem currentfolder, final FileItem destfile)
	{
		LayoutInflater li = LayoutInflater.from(this);
		contentView = li.inflate(R.layout.compressform, null);
		final EditText destdirfield = (EditText) contentView.findViewById(R.id.compress_name_id);
		destdirfield.setText(destfile.getPath());
		contentView.findViewById(R.id.compress_name_browse_button_id).setOnClickListener(new CompressBrowseClickListener(this, destfile));
		final Spinner compressSpin = (Spinner) contentView.findViewById(R.id.compress_format_id);
		ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this, R.array.compress_format, android.R.layout.simple_spinner_item);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		compressSpin.setAdapter(adapter1);
		compressSpin.setOnItemSelectedListener(new CompressFormatSelectedListener(this, compressSpin, destdirfield));
		final Spinner levelSpin = (Spinner) contentView.findViewById(R.id.compress_method_id);
		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, R.array.compress_level, android.R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		levelSpin.setAdapter(adapter2);
		// Preselects the fourth entry of the compress_level array.
		levelSpin.setSelection(3);
		final EditText compressPassword = (EditText) contentView.findViewById(R.id.compress_password_edit);
		final Spinner encryptSpin = (Spinner) contentView.findViewById(R.id.compress_encryption_id);
		ArrayAdapter<CharSequence> adapterEncrypt = ArrayAdapter.createFromResource(this, R.array.compress_encryption, android.R.layout.simple_spinner_item);
		adapterEncrypt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		encryptSpin.setAdapter(adapterEncrypt);
		encryptSpin.setSelection(0);
		// The encryption spinner starts on its first entry, and its listener is handed the
		// password field.
		encryptSpin.setOnItemSelectedListener(new CompressPasswordToggleListener(this, compressPassword)); 
		// The OK and cancel buttons are looked up through the activity, so this must come first.
		setContentView(contentView);
		findViewById(R.id.compress_button_ok).setOnClickListener(new CompressStartListener(this, destdirfield, levelSpin, compressSpin, compressPassword, encryptSpin, entries));
		findViewById(R.id.compress_button_cancel).setOnClickListener(new CompressCancelListener(this));
	}	

	/**
	 * Loads shared preferences from the AppConfig.PACKAGE_DIR store and derives charset from the
	 * zip encoding.
	 */
	protected void loadPreferences()
	{
		preferences = new ExplorerPreferences();
		preferences.load(getSharedPreferences(alretor.andexplorerpro.util.AppConfig.PACKAGE_DIR, Activity.MODE_PRIVATE));
		// Zip encoding
		String enc = preferences.getZipEncoding();
		if (enc != null && enc.equalsIgnoreCase("UTF-8"))
		{
			// "UTF8" is a name Java accepts for the UTF-8 charset.
			charset = "UTF8";
		}
		else
		{
			charset = null;
		}
	}
	
	public void close()
	{
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		DebugLog.debug(TAG, "onActivityResult");
		// Check the request code
		if (requestCode == REQUEST_PICK)
		{
			if (resultCode == RESULT_OK)
			{
				Uri uri = intent.getData();
				String type = intent.getType();
				DebugLog.info(TAG, "Pick completed: " + uri + " " + type);
				if (uri != null)
				{
					String href = uri.toString();
					// The scheme check ignores case; file URIs become absolute filesystem paths,
					// and any other URI is written as its string.
					if (href.toLowerCase().startsWith("file://"))
					{
						File targetf = new File(URI.create(href));
						href = targetf.getAbsolutePath();
					}
					EditText et = (EditText) findViewById(R.id.compress_name_id);
					et.setText(href);
				}
			} 
			else
			{
				DebugLog.info(TAG, "Back from pick with cancel status");
			}
		}
	}
	
	/**
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		DebugLog.debug(TAG, "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		if (orientation != -1)
		{
			setRequestedOrientation(orientation);
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		DebugLog.debug(TAG, "onCreate");
		
		// The provider must exist before initFromIntent, which calls filterFiles on it.
		this.fileProvider = FileSystemRegistry.getInstance().createFileSystem(FileSystemRegistry.DEFAULT_FILESYSTEM, this, null);
		
		initFromIntent();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		DebugLog.debug(TAG, "onDestroy");
	}

	@Override
	public void onPause()
	{
		super.onPause();
		DebugLog.debug(TAG, "onPause");
	}

	@Override
	public void onRestart()
	{
		super.onRestart();
		DebugLog.debug(TAG, "onRestart");
	}

	/**
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		DebugLog.debug(TAG, "onResume");
	}

	/**
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		DebugLog.debug(TAG, "onStart");
	}

	/**
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop()
	{
		super.onStop();
		DebugLog.debug(TAG, "onStop");
	}

}
