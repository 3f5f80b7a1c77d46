/*
 * Builds the About screen. On creation, setUpViews inflates the about layout and attaches a click
 * listener and a long-click listener to the back button. It then collects the installed version
 * name and a few runtime system properties and formats them into an HTML string resource, which a
 * transparent WebView displays. closeAbout ends the activity. The lifecycle overrides only call
 * the superclass and log their name.
 */
package alretor.andexplorerpro;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import java.text.MessageFormat;

import alretor.andexplorerpro.util.AppConfig;
import alretor.andexplorerpro.util.DebugLog;

public class AboutActivity extends Activity {

	final static String TAG = AboutActivity.class.getName();

	/**
	 * Design views
	 */
	public void setUpViews() {
		if (AppConfig.ENABLED) {
			// The blur-behind window flag is applied only when AppConfig.ENABLED is true, and it
			// is set before the layout is inflated.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		}
		setContentView(R.layout.about);

		View v = findViewById(R.id.about_id);

		// Setup button
		View buttonView = v.findViewById(R.id.about_button_back_id);
		// The plain click and the long click each get their own listener object, and both are
		// given this activity.
		buttonView.setOnClickListener(new AboutActivityClickListener(this));
		buttonView.setOnLongClickListener(new DebugModeToggleListener(this));

		// App version
		String softwareVersion = AppConfig.VERSION;
		// VERSION stays in place if package info is missing or has no versionName.
		try {
			// Flags of 0 request no extra package details, because only versionName is read; a
			// lookup failure is logged and AppConfig.VERSION is kept.
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			if ((info != null) && (info.versionName != null)) {
				softwareVersion = info.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			DebugLog.error(TAG, e.getMessage(), e);
		}
		// JVM version
		String vmName = null;
		String runtimeVersion = null;
		String environmentVersion = null;
		// A RuntimeException from getProperty leaves the properties read before it set and the
		// rest null; the null checks below cover both cases.
		try {
			environmentVersion = System.getProperty("os.version");
			vmName = System.getProperty("java.vm.name");
			runtimeVersion = System.getProperty("java.runtime.version");
		} catch (RuntimeException e) {
			DebugLog.error(TAG, e.getMessage(), e);
		}

		// Null properties become empty strings so the text never shows "null"; for example, a null
		// VM name with runtime "1.2" gives a javaVersion of " 1.2".
		if (environmentVersion == null) {
			environmentVersion = "";
		}
		if (vmName == null) {
			vmName = "";
		}
		if (runtimeVersion == null) {
			runtimeVersion = "";
		}
		String javaVersion = vmName + " " + runtimeVersion;

		// HTML contents
		WebView webView = (WebView) v.findViewById(R.id.about_help_id);

		String url = "/index.html";
		String htmlTemplate = getResources().getString(R.string.about_help_html);

		// The arguments fill placeholders {0} to {4} in order: name, version, url, OS version, VM
		// text. MessageFormat also treats single quotes in the template as quoting.
		String htmlData = MessageFormat.format(htmlTemplate, "AndExplorerPro", softwareVersion, url, environmentVersion,
				javaVersion);

		// Relative links such as "/index.html" resolve against AppConfig.WEBSITE_URL, which is
		// also passed as the history URL.
		webView.loadDataWithBaseURL(AppConfig.WEBSITE_URL, htmlData, "text/html", "UTF-8", AppConfig.WEBSITE_URL);

		webView.setClickable(true);
		// A transparent background lets the layout behind the WebView show through the HTML.
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.requestFocus();

	}

	/**
	 * Quit about activity.
	 */
	public void closeAbout() {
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
		// Layout.
		setUpViews();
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
