/*
 * Checks file search from end to end. The browser's Search item opens the form, the form turns its
 * fields into string extras on the results screen's intent, and the results screen lists the
 * matches with a count in its title and can re-sort them. The last test calls the default
 * FileChooserDataSource directly to pin down the matching rules. Every test searches the same
 * small tree, whose sizes and extensions let each rule pick out a different subset.
 */
package alretor.andexplorerpro;

import static alretor.andexplorerpro.TestSupport.names;
import static alretor.andexplorerpro.TestSupport.title;
import static alretor.andexplorerpro.TestSupport.waitFor;
import static alretor.andexplorerpro.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import alretor.transfer.client.filechooser.FileChooserDataSource;
import alretor.transfer.client.filechooser.FileItem;
import alretor.transfer.client.filechooser.FileSystemRegistry;
import alretor.transfer.client.filechooser.model.DefaultFileItem;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** a.txt (3 bytes), big.txt (10), b.jpg, song.mp3, sub/c.txt (1), sub/e.png. */
	private File tree() throws Exception {
		File dir = tmp.newFolder("s");
		write(new File(dir, "a.txt"), "aaa");
		write(new File(dir, "big.txt"), "0123456789");
		write(new File(dir, "b.jpg"), "j");
		write(new File(dir, "song.mp3"), "m");
		write(new File(dir, "sub/c.txt"), "c");
		write(new File(dir, "sub/e.png"), "p");
		return dir;
	}

	/** The intent of the browser's Search item, opened at the folder. */
	private Intent searchItem(File dir) {
		// The browser gets an empty intent and is opened at dir, so the form starts with that
		// folder as its location.
		LocalFileChooserActivity browser = TestSupport.openBrowser(LocalFileChooserActivity.class, new Intent(), dir);
		// Item 24 must start SearchActivity; the test checks the started component rather than
		// relying on the id.
		browser.onOptionsItemSelected(new RoboMenuItem(24));
		Intent form = shadowOf(browser).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), form.getComponent().getClassName());
		return form;
	}

	private static SearchActivity form(Intent intent) {
		return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
	}

	@Test
	public void searchItemFormListsMatchesWithCountAndSorts() throws Exception {
		File dir = tree();
		SearchActivity form = form(searchItem(dir));
		((EditText) form.findViewById(R.id.search_keywords_edit)).setText("*.txt");
		// OK finishes the form and starts the results screen, whose intent is read from the shadow
		// and built by hand.
		form.findViewById(R.id.search_button_ok).performClick();
		assertTrue(form.isFinishing());

		Intent started = shadowOf(form).getNextStartedActivity();
		SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, started).setup().get();
		// The search runs in the background, so the test waits for "3 file(s) found" and an
		// enabled list; sub/c.txt counts because recursion is on by default.
		waitFor(() -> title(results).equals("3 file(s) found") && results.browserView.isEnabled());
		// The first listing is in name order.
		assertEquals(Arrays.asList("a.txt", "big.txt", "c.txt"), names(results));

		// Expected after item 15: largest first, with big.txt at 10 bytes, a.txt at 3 and c.txt at
		// 1.
		results.onOptionsItemSelected(new RoboMenuItem(15));
		waitFor(() -> names(results).equals(Arrays.asList("big.txt", "a.txt", "c.txt")));
		// Expected after item 14: names in reverse order, so c, then big, then a.
		results.onOptionsItemSelected(new RoboMenuItem(14));
		waitFor(() -> names(results).equals(Arrays.asList("c.txt", "big.txt", "a.txt")));
	}

	@Test
	public void formSendsLocationTypeRecursionAndResultsFollowThem() throws Exception {
		File dir = tree();
		Intent item = searchItem(dir);
		SearchActivity form = form(item);
		// Recursion is on when the form opens; an empty keyword lists every file of the folder.
		CheckBox recursive = (CheckBox) form.findViewById(R.id.search_recursive_id);
		assertTrue(recursive.isChecked());
		recursive.setChecked(false);
		form.findViewById(R.id.search_button_ok).performClick();
		Intent started = shadowOf(form).getNextStartedActivity();
		// Location and recursion travel as strings, with the flag sent as "false" rather than as a
		// boolean.
		assertEquals(dir.getAbsolutePath(), started.getStringExtra("search_location"));
		assertEquals("false", started.getStringExtra("search_recursive"));
		SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, started).setup().get();
		// Without recursion the empty keyword yields the four files that sit directly in the
		// folder; sub and its two files are left out.
		waitFor(() -> title(results).equals("4 file(s) found") && results.browserView.isEnabled());
		assertEquals(Arrays.asList("a.txt", "b.jpg", "big.txt", "song.mp3"), names(results));

		// Each MIME group position sends its prefix; location 1 searches the start folder.
		String[] groups = {null, "audio/", "image/", "video/", "text/", "application/"};
		for (int i = 0; i < groups.length; i++) {
			// A fresh form is built from the same item intent each time, so earlier selections do
			// not carry over.
			form = form(item);
			((Spinner) form.findViewById(R.id.search_mimetype_id)).setSelection(i);
			((Spinner) form.findViewById(R.id.search_location_id)).setSelection(i == 1 ? 1 : 0);
			form.findViewById(R.id.search_button_ok).performClick();
			started = shadowOf(form).getNextStartedActivity();
			assertEquals(groups[i], started.getStringExtra("search_mimetype"));
			// The start folder is computed by AppConfig from the form's own settings, the same
			// value location 1 must send.
			String start = alretor.andexplorerpro.util.AppConfig.getStartDir(form.settings).getAbsolutePath();
			assertEquals(i == 1 ? start : dir.getAbsolutePath(), started.getStringExtra("search_location"));
		}
		// A file is not a search root: the results screen says so and searches nothing.
		Robolectric.buildActivity(SearchResultActivity.class,
				started.putExtra("search_location", new File(dir, "a.txt").getPath())).setup();
		// The results screen reports the bad root with an alert titled "The field is empty.", and
		// the test polls until it appears.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "The field is empty.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
	}

	@Test
	public void searchRulesMimeGroupRecursionAndWildcards() throws Exception {
		File dir = tree();
		// The default file system is created straight from the registry with no options, bypassing
		// the screens.
		FileChooserDataSource fs = FileSystemRegistry.getInstance().createFileSystem(
				FileSystemRegistry.DEFAULT_FILESYSTEM, RuntimeEnvironment.getApplication(), null);
		FileItem root = new DefaultFileItem(dir);
		// A MIME group matches by type prefix: a recursive image/ search finds b.jpg and
		// sub/e.png.
		assertEquals(Arrays.asList("b.jpg", "e.png"), found(fs.searchFiles(root, "image/", "", true)));
		assertEquals(Arrays.asList("song.mp3"), found(fs.searchFiles(root, "audio/", "", true)));
		// text/ without recursion finds a.txt and big.txt but not sub/c.txt.
		assertEquals(Arrays.asList("a.txt", "big.txt"), found(fs.searchFiles(root, "text/", "", false)));
		// '?' stands for one character, '*' for any run; matching ignores case.
		assertEquals(Arrays.asList("a.txt", "c.txt"), found(fs.searchFiles(root, null, "?.TXT", true)));
		// Wildcard patterns cover the whole name: ?.TXT above leaves out big.txt because exactly
		// one character must come before the dot.
		assertEquals(Arrays.asList("b.jpg", "big.txt"), found(fs.searchFiles(root, null, "b*", true)));
		// Without a wildcard the keyword matches anywhere in the name.
		assertEquals(Arrays.asList("e.png", "song.mp3"), found(fs.searchFiles(root, null, "ng", true)));
		// Not recursive: a folder is not entered even when its name matches.
		assertEquals(Arrays.asList(), found(fs.searchFiles(root, null, "su*", false)));
		// A file is not a search root.
		assertEquals(null, fs.searchFiles(new DefaultFileItem(new File(dir, "a.txt")), null, "", true));
	}

	/**
	 * Casts each element to FileItem and sorts the names, so the assertions do not depend on the
	 * order in which the search walks the tree.
	 */
	private static List<String> found(List items) {
		List<String> names = new ArrayList<>();
		for (Object item : items) {
			names.add(((FileItem) item).getName());
		}
		Collections.sort(names);
		return names;
	}
}
