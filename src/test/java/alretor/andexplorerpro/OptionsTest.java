/*
 * Drives the Options screen, the About page and the startup tip and changelog dialogs under
 * Robolectric. It checks what these screens store in the shared preferences file and how the file
 * browser reacts to it. Each test seeds the preferences with store, opens a browser on a temporary
 * folder, then acts through menu items, views and dialog buttons. applyOptions runs the whole
 * start-for-result round trip. Dialogs are looked up through dialog(), which skips the loading
 * ProgressDialog, and ShadowDialog.reset is needed between two browser openings so an earlier
 * dialog is not found again.
 */
package alretor.andexplorerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import alretor.andexplorerpro.util.AppConfig;
import alretor.andexplorerpro.util.DebugLog;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	/**
	 * Gives each test its own folders, deleted afterwards, so a listing holds only what the test
	 * wrote.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void debugOff() {
		// DebugLog.enabled is a static flag that a long click on the About page turns on;
		// resetting it after every test keeps debug mode from leaking into later tests in the same
		// process.
		DebugLog.enabled = false;
	}

	/**
	 * Reads the preferences file the app uses, named by AppConfig.PACKAGE_DIR, so assertions see
	 * exactly what the screens saved.
	 */
	static ExplorerPreferences stored() {
		ExplorerPreferences p = new ExplorerPreferences();
		p.load(RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.PACKAGE_DIR, Context.MODE_PRIVATE));
		return p;
	}

	/**
	 * Loads the stored values first and overwrites only tip, version and hidden-file, so other
	 * saved options survive. The tests pass tip "false" to keep the tip dialog away, an empty tip
	 * to let it show, and an older version such as 3.0.0 to trigger the changelog.
	 */
	static void store(String tip, String version, String hidden) {
		ExplorerPreferences p = stored();
		p.setTip(tip);
		p.setVersion(version);
		p.setHiddenFile(hidden);
		p.save(RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.PACKAGE_DIR, Context.MODE_PRIVATE));
	}

	private LocalFileChooserActivity browser(File dir) {
		return TestSupport.openBrowser(LocalFileChooserActivity.class, TestSupport.splashIntent(), dir);
	}

	/** Opens Options from the browser's action item 28, lets the test edit it, applies and hands the result back. */
	private void applyOptions(LocalFileChooserActivity browser, Consumer<OptionsActivity> edit) {
		browser.onOptionsItemSelected(new RoboMenuItem(28));
		// Robolectric does not really start activities, so the intent is taken from the shadow and
		// the Options screen is built from it; that way it sees the same extras the browser sent.
		Intent started = shadowOf(browser).getNextStartedActivityForResult().intent;
		OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class, started).setup().get();
		edit.accept(options);
		options.findViewById(R.id.options_button_apply).performClick();
		// Apply must both set RESULT_OK and finish, or the browser would never be handed a result.
		assertEquals(Activity.RESULT_OK, shadowOf(options).getResultCode());
		assertTrue(options.isFinishing());
		// The result is delivered by hand so the browser's result handling rereads the options;
		// waiting until the list is enabled again lets that reload finish before the caller
		// asserts.
		shadowOf(browser).receiveResult(started, Activity.RESULT_OK, null);
		TestSupport.waitFor(() -> TestSupport.browser(browser).isEnabled());
	}

	/** The latest dialog shown other than the loading progress. */
	private static AlertDialog dialog() {
		// Walks the shown dialogs from newest to oldest; returns null when nothing but progress
		// dialogs, or nothing at all, was shown since the last reset.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (!(shown.get(i) instanceof ProgressDialog)) {
				return (AlertDialog) shown.get(i);
			}
		}
		return null;
	}

	private static float rowTextSize(LocalFileChooserActivity browser) {
		// Position 1 is the first real entry, because position 0 is the ".." row; a null convert
		// view makes the adapter build a fresh row with the current text scale.
		View row = TestSupport.adapter(browser).getView(1, null, TestSupport.browser(browser));
		return ((TextView) row.findViewById(R.id.browser_item_name)).getTextSize();
	}

	@Test
	public void optionsAreShownSavedAndAppliedByTheBrowser() throws Exception {
		File dir = tmp.newFolder("dir");
		File home = tmp.newFolder("home");
		TestSupport.write(new File(dir, ".hidden"), "h");
		TestSupport.write(new File(dir, "a.txt"), "a");
		// Tip "false" and the current version keep both startup dialogs closed, and hidden "false"
		// leaves .hidden out of the first listing.
		store("false", "3.0.1", "false");
		LocalFileChooserActivity browser = browser(dir);
		assertEquals(Arrays.asList("..", "a.txt"), TestSupport.names(browser));
		// Sizes before the change; the 200% scale picked below must double both of them.
		float title = ((TextView) browser.findViewById(R.id.browser_title)).getTextSize();
		float row = rowTextSize(browser);

		applyOptions(browser, o -> {
			assertFalse(((CheckBox) o.findViewById(R.id.options_hiddenfile_checkbox_id)).isChecked());
			assertFalse(((CheckBox) o.findViewById(R.id.options_tip_checkbox_id)).isChecked());
			((CheckBox) o.findViewById(R.id.options_hiddenfile_checkbox_id)).setChecked(true);
			((CheckBox) o.findViewById(R.id.options_cpextension_checkbox_id)).setChecked(true);
			((CheckBox) o.findViewById(R.id.options_thumbnails_checkbox_id)).setChecked(false);
			((Spinner) o.findViewById(R.id.options_zip_encoding)).setSelection(1);
			((Spinner) o.findViewById(R.id.options_layout)).setSelection(1);
			((Spinner) o.findViewById(R.id.options_fontscale)).setSelection(4); // 200%
			((EditText) o.findViewById(R.id.options_homedir_path_id)).setText(home.getAbsolutePath());
		});
		// The hidden file only appears after the browser reloads, so the test waits instead of
		// asserting at once.
		TestSupport.waitFor(() -> TestSupport.names(browser).contains(".hidden"));
		assertTrue(TestSupport.browser(browser) instanceof ListView);
		assertEquals(2 * title, ((TextView) browser.findViewById(R.id.browser_title)).getTextSize(), 0.01);
		assertEquals(2 * row, rowTextSize(browser), 0.01);
		// The copy-extension option reaches the file provider as the string "true", not as a
		// boolean.
		assertEquals("true", browser.fileProvider.getOptions().get("cpextension"));
		assertFalse(browser.viewSettings.isShowThumbnails());

		// After item 27 the test waits until the title shows the new home path and the list is
		// enabled again.
		browser.onOptionsItemSelected(new RoboMenuItem(27));
		TestSupport.waitFor(() -> TestSupport.title(browser).contains(home.getAbsolutePath()) && TestSupport.browser(browser).isEnabled());

		// Shown again as stored; a folder that does not exist leaves the home folder as it was.
		applyOptions(browser, o -> {
			// Each control must show what the first round saved; zip encoding position 1 reads
			// back as "Default".
			assertEquals(home.getAbsolutePath(), ((EditText) o.findViewById(R.id.options_homedir_path_id)).getText().toString());
			assertTrue(((CheckBox) o.findViewById(R.id.options_cpextension_checkbox_id)).isChecked());
			assertFalse(((CheckBox) o.findViewById(R.id.options_thumbnails_checkbox_id)).isChecked());
			assertEquals("Default", ((Spinner) o.findViewById(R.id.options_zip_encoding)).getSelectedItem());
			assertEquals("200%", ((Spinner) o.findViewById(R.id.options_fontscale)).getSelectedItem());
			assertEquals(1, ((Spinner) o.findViewById(R.id.options_layout)).getSelectedItemPosition());
			((Spinner) o.findViewById(R.id.options_layout)).setSelection(3);
			((EditText) o.findViewById(R.id.options_homedir_path_id)).setText(new File(tmp.getRoot(), "missing").getPath());
		});
		// Layout position 3 turns the list into a GridView; the nonzero count shows its entries
		// were loaded, not just the view swapped.
		TestSupport.waitFor(() -> TestSupport.browser(browser) instanceof GridView && TestSupport.adapter(browser).getCount() > 0);
		// The missing folder was rejected, so the home folder saved in the first round is still
		// stored.
		assertEquals(home.getAbsolutePath(), stored().getHomeDir());
	}

	@Test
	public void optionsMenuOpensHelpChangelogAndSupport() {
		// Built without an intent, the Options screen is driven only through its own menu ids.
		OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();

		options.onOptionsItemSelected(new RoboMenuItem(OptionsActivity.MENU_HELP_ID));
		Intent help = shadowOf(options).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), help.getComponent().getClassName());
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, help).setup().get();
		WebView page = about.findViewById(R.id.about_help_id);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(AppConfig.APP_NAME + " 3.0.1"));
		// A long click on the back button turns debug mode on and shows a toast with the new
		// state; the @After method turns it off again.
		about.findViewById(R.id.about_button_back_id).performLongClick();
		assertTrue(DebugLog.enabled);
		assertEquals("Debug mode: true", ShadowToast.getTextOfLatestToast());
		about.findViewById(R.id.about_button_back_id).performClick();
		assertTrue(about.isFinishing());

		options.onOptionsItemSelected(new RoboMenuItem(OptionsActivity.MENU_CHANGES_ID));
		// The changelog opens as an AlertDialog whose whole view is a WebView, read back through
		// the shadow's last loadDataWithBaseURL call.
		AlertDialog changes = dialog();
		WebView log = (WebView) shadowOf(changes).getView();
		assertTrue(shadowOf(log).getLastLoadDataWithBaseURL().data.contains("<b>3.0.1</b>"));

		options.onOptionsItemSelected(new RoboMenuItem(OptionsActivity.MENU_SUPPORT_ID));
		// Support starts an ACTION_SEND intent whose body text includes the version.
		Intent mail = shadowOf(options).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@vendor.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("3.0.1"));
	}

	@Test
	public void tipIsShownUntilItsBoxIsTicked() throws Exception {
		File dir = tmp.newFolder("dir");
		store("", "3.0.1", "");
		browser(dir);
		// The tip dialog can arrive after a delay, so the main looper is advanced in 100 ms steps
		// until a dialog other than the progress dialog appears.
		TestSupport.waitFor(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return dialog() != null;
		});
		AlertDialog tip = dialog();
		String text = ((TextView) tip.findViewById(R.id.tip_text_id)).getText().toString();
		// Whichever tip is picked, its text must be one entry of tips_array.
		assertTrue(Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.tips_array)).contains(text));
		((CheckBox) tip.findViewById(R.id.tip_checkbox_id)).setChecked(true);
		// Ticking the box and then pressing OK saves tip as "false"; idling the looper runs any
		// posted save before the check.
		tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("false", stored().getTip());

		// Clears the first dialog so dialog() can only find one shown by the second browser.
		ShadowDialog.reset();
		browser(dir);
		// About 2 s of looper time plus short real sleeps gives background work the chance to post
		// a tip; none may appear.
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		assertNull(dialog());
	}

	@Test
	public void changelogIsShownOnceForANewVersion() throws Exception {
		File dir = tmp.newFolder("dir");
		// A stored 3.0.0 is older than the running version, so opening the browser shows the
		// changelog without any waiting.
		store("false", "3.0.0", "");
		browser(dir);
		AlertDialog changes = dialog();
		assertNotNull(changes);
		assertEquals("What is new in " + AppConfig.APP_NAME + " 3.0.1", shadowOf(changes).getTitle().toString());
		// Confirming stores the running version, so the next opening shows nothing.
		changes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("3.0.1", stored().getVersion());

		ShadowDialog.reset();
		browser(dir);
		assertNull(dialog());
	}
}
