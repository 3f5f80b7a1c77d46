/*
 * Extracts an archive handed over by an intent. onCreate creates the default file system provider
 * and then calls processIntent, which builds a file item from the intent's data URI and MIME type
 * and loads preferences. For an archive type, it proposes a destination directory named after the
 * archive, inside the start directory, and shows it in an editable confirm screen. Extraction,
 * password prompts and messages all go through dialogView, and the work runs on separately started
 * thread objects behind a progress dialog. The activity finishes when the input is missing or is
 * not an archive.
 */
package alretor.andexplorerpro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.net.URI;
import java.text.MessageFormat;

import alretor.andexplorerpro.util.AppConfig;
import alretor.andexplorerpro.util.DebugLog;
import alretor.transfer.client.filechooser.FileChooserDataSource;
import alretor.transfer.client.filechooser.FileItem;
import alretor.transfer.client.filechooser.FileSystemRegistry;
import alretor.transfer.client.filechooser.MimeTypeMap;
import alretor.transfer.client.filechooser.archive.Archiver;
import alretor.transfer.client.filechooser.model.DefaultFileItem;

public class ArchiverActivity extends Activity {

	final static String TAG = ArchiverActivity.class.getName();

	/**
	 * This stays null until loadPreferences runs, and beginUncompress passes it to
	 * AppConfig.getStartDir.
	 */
	private ExplorerPreferences prefs = null;
	/**
	 * This is "UTF8" only when the saved zip encoding matches "UTF-8" ignoring case; otherwise it
	 * is null.
	 */
	protected String encoding = null;

	/**
	 * File browser.
	 */
	protected FileChooserDataSource fileProvider = null;

	/**
	 * Dialog view.
	 */
	View dialogView = null;

	/**
	 * Progress dialog.
	 */
	ProgressDialog progressDialog = null;

	/**
	 * Handler used to post work to the UI thread.
	 */
	final Handler handler = new Handler();

	/**
	 * Create progress dialog.
	 */
	private ProgressDialog createProgressDialog(String title, int style) {
		// The dialog is configured but not shown; each caller calls show() itself.
		ProgressDialog d = new ProgressDialog(this);
		d.setIcon(R.drawable.info32);
		d.setTitle(title);
		d.setProgressStyle(style);
		return d;
	}

	/**
	 * Collapses repeated slashes in a path.
	 */
	String normalizePath(String input) {
		String result = input;
		if (input != null) {
			// The triple-slash pass runs first; for example, "a////b" becomes "a//b" and then
			// "a/b". A null input is returned as null.
			result = input.replaceAll("///", "/");
			result = result.replaceAll("//", "/");
		}
		return result;
	}

	/**
	 * Asks for the given archive's password, then extracts it to the destination.
	 */
	void promptPassword(Archiver in, String destination) {
		// View.post runs the runnable on the UI thread, so this can be called from a worker
		// thread, but dialogView must already be inflated.
		dialogView.post(new PasswordPromptRunnable(this, in, destination));
	}

	/**
	 * This is where an uncompress really starts.
	 * @param archive
	 * @param destination
	 */
	final void startUncompress(Archiver archive, String destination) {
		// A null archive does nothing, with no dialog and no thread.
		if (archive != null) {
			progressDialog = createProgressDialog(getString(R.string.browser_menu_uncompress_wait),
					ProgressDialog.STYLE_HORIZONTAL);
			// Progress set on this dialog is measured against a maximum of 100.
			progressDialog.setMax(100);
			// The cancel button's listener holds the archive being extracted.
			progressDialog.setButton(getString(R.string.browser_menu_cancel),
					new ArchiveCancelListener(this, archive));
			progressDialog.show();

			// The dialog is shown before the thread starts, so the dialog already exists when work
			// begins.
			ArchiveUncompressThread t = new ArchiveUncompressThread(this, destination, archive);
			t.start();
		}
	}

	/**
	 * Starts extracting the archive into the entered directory.
	 */
	final void startUncompressInto(FileItem entry) {
		EditText textView = (EditText) this.dialogView.findViewById(R.id.archiver_dialog_edit);
		// The destination is read back from the edit field that showConfirmDialog prefilled. An
		// empty entry posts an error message instead of starting a thread.
		String destPath = textView.getText().toString();
		boolean showAlert = false;
		if (destPath != null) {
			if (destPath.length() > 0) {
				progressDialog = createProgressDialog(getString(R.string.browser_menu_uncompress_loading_wait),
						ProgressDialog.STYLE_SPINNER);
				progressDialog.show();
				ArchiveExtractThread t = new ArchiveExtractThread(this, entry, destPath);
				t.start();
			} else {
				showAlert = true;
			}
		} else {
			showAlert = true;
		}
		if (showAlert) {
			// The error text is passed as the title, with no body text.
			showMessage(getString(R.string.browser_menu_entry_empty_error), null);
		}
	}

	/**
	 * Handles the incoming intent.
	 */
	public void processIntent() {
		Intent intent = getIntent();

		String type = intent.getType();
		Uri dataPath = intent.getData();

		String title = intent.getStringExtra("archiver_title");

		// The data URI and the MIME type are both required; without either one, the activity
		// finishes.
		if (dataPath != null && type != null) {
			// new File(URI) accepts only absolute file: URIs and throws IllegalArgumentException
			// for other schemes, such as content:.
			File file = new File(URI.create(dataPath.toString()));
			DefaultFileItem entry = new DefaultFileItem(file);
			entry.setMimeType(type);
			// Preferences must be loaded before beginUncompress, because it reads the start
			// directory from prefs.
			loadPreferences();
			beginUncompress(entry);
		} else {
			closeActivity();
		}

		// Set title if provided
		if (title != null) {
			// The title code still runs after closeActivity, because finish() does not return
			// early. Only the key "archiver_uncompress" is replaced by the localized string; other
			// titles are used as given.
			if (title.equals("archiver_uncompress")) {
				title = getString(R.string.browser_menu_uncompress);
			}
			setTitle(title);
		}
	}

	/**
	 * Just display a message
	 * @param title
	 * @param txt
	 */
	protected void showMessage(String title, String txt) {
		// Like promptPassword, this posts to the UI thread through dialogView.
		dialogView.post(new ArchiverDialogRunnable(ArchiverActivity.this, title, txt));
	}

	/**
	 * Prepares the destination and asks for confirmation.
	 * @param toProcess
	 */
	protected void beginUncompress(FileItem toProcess) {
		// The archive type check uses the MIME type, while the destination name below uses getName().
		String mimeType = toProcess.getMimeType();
		if (MimeTypeMap.isArchiveType(mimeType)) {
			String destName = toProcess.getName();
			int extPos = destName.lastIndexOf(".");
			// Only the last extension is cut, and a leading dot is kept; "photos.tar.gz" becomes
			// "photos.tar", while ".hidden" is unchanged.
			if (extPos > 0) {
				destName = destName.substring(0, extPos);
			}
			// With start directory "/sdcard", the destination is "/sdcard/photos.tar". If the
			// start directory is null or missing, "/" is used, giving "/photos.tar".
			String path = "/";
			File dir = AppConfig.getStartDir(prefs);
			if (dir != null && dir.exists()) {
				path = dir.getAbsolutePath();
			}
			if (!path.endsWith("/")) {
				path += "/";
			}
			DefaultFileItem destEntry = new DefaultFileItem(new File(path + destName));
			showConfirmDialog(toProcess, destEntry);
		} else {
			// A non-archive MIME type finishes the activity without any message.
			closeActivity();
		}
	}

	/**
	 * Display a confirmation dialog.
	 * @param srcEntry
	 * @param destEntry
	 */
	protected void showConfirmDialog(FileItem srcEntry, FileItem destEntry) {
		// dialogView is assigned only here. promptPassword, showMessage and startUncompressInto all
		// depend on it.
		dialogView = LayoutInflater.from(this).inflate(R.layout.archiver, null);
		TextView textView = (TextView) dialogView.findViewById(R.id.archiver_dialog_text);
		// String.valueOf turns a null name into the text "null" rather than failing.
		textView.setText(MessageFormat.format(getString(R.string.browser_menu_uncompress_confirm),
				String.valueOf(srcEntry.getName())));

		// Input text view.
		EditText textEdit = (EditText) dialogView.findViewById(R.id.archiver_dialog_edit);
		if (destEntry != null) {
			// The proposed path is editable, and the OK path reads the edited text back from this
			// same field.
			textEdit.setText(destEntry.getPath());
		}

		setContentView(dialogView);

		View buttonView = findViewById(R.id.archiver_button_ok);
		buttonView.setOnClickListener(new ArchiverOkClickListener(this, srcEntry));

		buttonView = findViewById(R.id.archiver_button_cancel);
		buttonView.setOnClickListener(new ArchiverCancelClickListener(ArchiverActivity.this));
	}

	/**
	 * Load preferences.
	 */
	protected void loadPreferences() {
		prefs = new ExplorerPreferences();
		// Preferences come from a private shared preferences file named AppConfig.PACKAGE_DIR.
		SharedPreferences p = getSharedPreferences(AppConfig.PACKAGE_DIR, Activity.MODE_PRIVATE);
		prefs.load(p);
		String zipEncoding = prefs.getZipEncoding();
		if (zipEncoding != null && zipEncoding.equalsIgnoreCase("UTF-8")) {
			encoding = "UTF8";
		} else {
			encoding = null;
		}
	}

	/**
	 * Quit archiver.
	 */
	public void closeActivity() {
		finish();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.debug(TAG, "onCreate");

		// The file provider is created before processIntent, so it exists before any dialog or
		// thread is set up.
		fileProvider = FileSystemRegistry.getInstance().createFileSystem(
				FileSystemRegistry.DEFAULT_FILESYSTEM, this, null);

		processIntent();

	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		DebugLog.debug(TAG, "onDestroy");
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		DebugLog.debug(TAG, "onPause");
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		DebugLog.debug(TAG, "onRestart");
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		DebugLog.debug(TAG, "onResume");
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
		DebugLog.debug(TAG, "onStart");
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();
		DebugLog.debug(TAG, "onStop");
	}

}
