/*
 * Robolectric tests that drive the local browser activity through its list and grid views, options
 * menu, long clicks and back key, then check the shown names, dialogs, started intents and the
 * files left on disk. Helpers find rows by name through TestSupport.names, so a row's position
 * follows the current sort; until and waitFor poll for the view to be enabled and show the
 * expected order before each check.
 */
package alretor.andexplorerpro;

import static alretor.andexplorerpro.TestSupport.names;
import static alretor.andexplorerpro.TestSupport.title;
import static alretor.andexplorerpro.TestSupport.waitFor;
import static alretor.andexplorerpro.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import alretor.andexplorerpro.util.AppConfig;
import alretor.transfer.client.filechooser.FileItem;
import alretor.transfer.client.filechooser.GridFileItemAdapter;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The activity under test; open replaces it, so later helpers act on the latest screen.
	 */
	private LocalFileChooserActivity a;

	/** Opens the browser at the folder, tip turned off so that no tip dialog comes up mid-test. */
	private void open(File folder, String layout) {
		SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.PACKAGE_DIR, 0);
		ExplorerPreferences prefs = new ExplorerPreferences();
		prefs.load(stored);
		prefs.setTip("false");
		prefs.save(stored);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalFileChooserActivity.class);
		// Layout "1" gives the list view and "3" the grid, as the first test checks.
		a = TestSupport.openBrowser(LocalFileChooserActivity.class, intent.putExtra(LocalFileChooserActivity.LAYOUT_EXTRA, layout), folder);
	}

	private void tap(String name) {
		// The position is looked up by name, so it follows the current sort order.
		a.browserView.performItemClick(null, names(a).indexOf(name), 0);
	}

	private void longPress(String... names) {
		// Each long click toggles one item's selection: a second long click on the same name
		// deselects it.
		for (String name : names) {
			a.browserView.getOnItemLongClickListener().onItemLongClick(a.browserView, null, names(a).indexOf(name), 0);
		}
	}

	private boolean selected(String name) {
		return ((FileItem) a.browserView.getAdapter().getItem(names(a).indexOf(name))).isSelected();
	}

	private void item(int id) {
		a.onOptionsItemSelected(new RoboMenuItem(id));
	}

	/** Picks the menu item and returns the next dialog that is not a progress dialog. */
	private AlertDialog menu(int id) {
		// Reset first so an earlier dialog is not taken for the one this item opens.
		ShadowAlertDialog.reset();
		item(id);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void ok(AlertDialog d, String text) {
		// Text goes into the dialog's dialog_edit field only when given; null just confirms.
		if (text != null) {
			((EditText) d.findViewById(R.id.dialog_edit)).setText(text);
		}
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private static String text(AlertDialog d, int id) {
		return ((TextView) shadowOf(d).getView().findViewById(id)).getText().toString();
	}

	private static String message(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	private Intent started() {
		// Peeking waits without consuming; getNext then consumes the start, so consecutive calls
		// see consecutive starts.
		waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	private void until(String... expected) {
		// An exact, ordered match: the up entry, folders, then files, or the reverse after a
		// descending sort.
		waitFor(() -> a.browserView.isEnabled() && names(a).equals(Arrays.asList(expected)));
	}

	private void pick(int id, String... expected) {
		item(id);
		until(expected);
	}

	private void back() {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static File file(File dir, String name, String text, long seconds) throws Exception {
		File f = write(new File(dir, name), text);
		// The modification time is given in seconds and stored in milliseconds, which the date
		// sort reads.
		f.setLastModified(seconds * 1000);
		return f;
	}

	@Test
	public void browseOpensFoldersGoesUpAndBackInListAndGridWithThumbnails() throws Exception {
		File dir = tmp.newFolder("home");
		File sub = write(new File(dir, "sub/in.txt"), "x").getParentFile();
		File pic = new File(dir, "pic.png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", pic);
		open(dir, "1");
		assertEquals(dir.getAbsolutePath(), title(a));
		// Up entry first, then folders, then files.
		assertEquals(Arrays.asList("..", "sub", "pic.png"), names(a));

		// The image row's icon is the bitmap that the image loader decoded.
		ImageView icon = (ImageView) a.browserView.getAdapter().getView(2, null, a.browserView).findViewById(R.id.browser_item_icon);
		ImageLoader loader = ImageLoader.getInstance();
		String key = loader.getLoadingUriForView(icon);
		assertTrue(key.startsWith("file://" + pic.getAbsolutePath()));
		waitFor(() -> loader.getMemoryCache().get(key) != null
				&& ((BitmapDrawable) icon.getDrawable()).getBitmap() == loader.getMemoryCache().get(key));

		tap("sub");
		until("..", "in.txt");
		assertEquals(sub.getAbsolutePath(), title(a));
		tap("..");
		until("..", "sub", "pic.png");
		assertEquals(dir.getAbsolutePath(), title(a));
		// Back returns to the previously shown folder, sub, not to the parent.
		back();
		until("..", "in.txt");
		assertEquals(sub.getAbsolutePath(), title(a));

		open(dir, "3");
		assertTrue(a.browserView.getAdapter() instanceof GridFileItemAdapter);
		View cell = a.browserView.getAdapter().getView(1, null, a.browserView);
		assertEquals("sub", ((TextView) cell.findViewById(R.id.browser_item_grid_name)).getText().toString());
		ImageView cellIcon = (ImageView) cell.findViewById(R.id.browser_item_grid_icon);
		// Folders in the grid show the folder24 drawable.
		assertEquals(R.drawable.folder24, shadowOf(cellIcon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void selectionTogglesAndEachSortPickTurnsItsDirection() throws Exception {
		File dir = tmp.newFolder("sel");
		new File(dir, "sub").mkdir();
		file(dir, "a.txt", "aaa", 1000);
		file(dir, "b.txt", "b", 3000);
		file(dir, "c.txt", "cc", 2000);
		open(dir, "1");

		longPress("sub", "a.txt");
		assertTrue(a.getSelection().size() == 2 && selected("sub") && selected("a.txt"));
		longPress("a.txt");
		assertTrue(a.getSelection().size() == 1 && !selected("a.txt"));
		// Item 1 selects every entry but the up entry: sub and the three files, four in all.
		item(1);
		assertTrue(a.getSelection().size() == 4 && selected("b.txt") && selected("sub"));
		item(2);
		assertTrue(a.getSelection().isEmpty() && !selected("b.txt") && !selected("sub"));
		longPress("c.txt");
		// Item 2 above clears the selection, and so does item 12; the row flag of c.txt is checked
		// once the view is enabled again.
		item(12);
		assertTrue(a.getSelection().isEmpty());
		waitFor(() -> a.browserView.isEnabled() && !selected("c.txt"));

		// Item 15 sorts by size (a 3, c 2, b 1 bytes): the first pick gives descending order,
		// which reverses the whole list so the up entry comes last, and the second pick turns it
		// ascending.
		pick(15, "a.txt", "c.txt", "b.txt", "sub", "..");
		pick(15, "..", "sub", "b.txt", "c.txt", "a.txt");
		// Item 16 sorts by modification time (b newest, a oldest) and item 14 by name, each first
		// descending, then ascending.
		pick(16, "b.txt", "c.txt", "a.txt", "sub", "..");
		pick(16, "..", "sub", "a.txt", "c.txt", "b.txt");
		pick(14, "c.txt", "b.txt", "a.txt", "sub", "..");
		pick(14, "..", "sub", "a.txt", "b.txt", "c.txt");
	}

	@Test
	public void newFolderRenameDetailsAndTheirErrors() throws Exception {
		File dir = tmp.newFolder("ops");
		File b = file(dir, "b.txt", "hello", 1000000);
		write(new File(dir, "sub/x.txt"), "abc");
		write(new File(dir, "sub/deep/y.txt"), "wxyz");
		write(new File(dir, "a.txt"), "a");
		open(dir, "1");

		// Item 3 (rename) needs exactly one selected item; with none it shows this message.
		assertEquals("Select only one item.", message(menu(3)));
		// An empty folder name is refused: no progress dialog follows and the folder still holds
		// its three entries.
		ok(menu(8), "");
		assertFalse(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		assertEquals(3, dir.list().length);
		ok(menu(8), "made");
		until("..", "made", "sub", "a.txt", "b.txt");
		assertTrue(new File(dir, "made").isDirectory());

		longPress("a.txt");
		// Renames the single selected item to the text typed into the dialog.
		ok(menu(3), "r.txt");
		until("..", "made", "sub", "b.txt", "r.txt");
		assertTrue(new File(dir, "r.txt").isFile() && !new File(dir, "a.txt").exists());

		longPress("b.txt");
		AlertDialog d = menu(22);
		assertEquals("5 b (5 bytes)", text(d, R.id.browser_menu_details_size_label_id));
		assertEquals(new Date(b.lastModified()).toLocaleString(), text(d, R.id.browser_menu_details_lastmodified_label_id));
		assertEquals("text/plain", text(d, R.id.browser_menu_details_mimetype_label_id));
		longPress("sub");
		assertEquals("Select only one item.", message(menu(22)));
		longPress("b.txt");
		d = menu(22);
		// Long-pressing b.txt again deselects it, leaving sub: its size is 3 + 4 = 7 bytes from
		// x.txt and y.txt, and its usage counts those 2 files and the deep folder, not sub itself.
		assertEquals("7 b (7 bytes)", text(d, R.id.browser_menu_details_size_label_id));
		assertEquals("2 files, 1 folders", text(d, R.id.browser_menu_details_usage_label_id));
	}

	@Test
	public void deleteCountsConfirmsAndRemovesFilesAndFolders() throws Exception {
		File dir = tmp.newFolder("del");
		write(new File(dir, "sub/x.txt"), "abc");
		write(new File(dir, "sub/deep/y.txt"), "wxyz");
		write(new File(dir, "a.txt"), "a");
		write(new File(dir, "b.txt"), "b");
		open(dir, "1");

		// Item 4 (delete) needs a selection.
		assertEquals("No item selected.", message(menu(4)));
		longPress("sub", "a.txt");
		AlertDialog d = menu(4);
		// The count is recursive: sub, x.txt, deep, y.txt and a.txt make 5.
		assertEquals("Delete 5 item(s)?", message(d));
		ok(d, null);
		until("..", "b.txt");
		assertEquals(Arrays.asList("b.txt"), Arrays.asList(dir.list()));
	}

	@Test
	public void sendOpenAndRefresh() throws Exception {
		File dir = tmp.newFolder("send");
		File t = write(new File(dir, "a.txt"), "a");
		File u = write(new File(dir, "b.txt"), "b");
		write(new File(dir, "z.zip"), "PK");
		open(dir, "1");

		longPress("a.txt");
		item(20);
		// The send intent comes as EXTRA_INTENT of the started intent; one item gives ACTION_SEND
		// with a single stream URI, and adding b.txt gives ACTION_SEND_MULTIPLE with both URIs in
		// list order.
		Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(t), send.getParcelableExtra(Intent.EXTRA_STREAM));
		longPress("b.txt");
		item(20);
		send = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		assertEquals(Arrays.asList(Uri.fromFile(t), Uri.fromFile(u)), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

		// A plain tap on a file opens it with ACTION_VIEW and its MIME type; a zip starts
		// ArchiverActivity instead.
		tap("a.txt");
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("text/plain", view.getType());
		assertEquals(Uri.fromFile(t), view.getData());
		tap("z.zip");
		assertEquals(ArchiverActivity.class.getName(), started().getComponent().getClassName());

		write(new File(dir, "new.txt"), "n");
		// Item 11 reloads the folder, picking up a file written after it was listed.
		pick(11, "..", "a.txt", "b.txt", "new.txt", "z.zip");
	}

	@Test
	public void copyCutAndPasteThroughTheClipboard() throws Exception {
		File dir = tmp.newFolder("clip");
		File dest = write(new File(dir, "dest/a.txt"), "old").getParentFile();
		write(new File(dir, "a.txt"), "new");
		write(new File(dir, "b.txt"), "b");
		open(dir, "1");

		longPress("a.txt");
		ok(menu(10), null);
		until("..", "dest", "a.txt", "b.txt");
		Menu m = shadowOf(a).getOptionsMenu();
		a.onPrepareOptionsMenu(m);
		// After copying, the paste item's title shows how many items the clipboard holds.
		assertEquals("Paste (1)", m.findItem(19).getTitle().toString());
		tap("dest");
		until("..", "a.txt");
		ok(menu(19), null);
		// Pasting over a name that already exists in the target keeps both, naming the copy "Copy
		// - a.txt" with the source's content; copying leaves the source in place.
		until("..", "a.txt", "Copy - a.txt");
		assertEquals("new", new String(Files.readAllBytes(new File(dest, "Copy - a.txt").toPath())));
		assertTrue(new File(dir, "a.txt").exists());

		// Back returns to the folder shown before dest.
		back();
		until("..", "dest", "a.txt", "b.txt");
		longPress("b.txt");
		// Cutting alone leaves b.txt listed until the paste.
		ok(menu(18), null);
		until("..", "dest", "a.txt", "b.txt");
		// Picked again before the paste moves it: the moved b.txt must not stay selected.
		longPress("b.txt");
		tap("dest");
		until("..", "a.txt", "Copy - a.txt");
		ok(menu(19), null);
		until("..", "a.txt", "b.txt", "Copy - a.txt");
		assertFalse(new File(dir, "b.txt").exists());
		assertTrue(a.selection.isEmpty());
	}

	@Test
	public void actionItemsShowRootsHomeAndOptions() throws Exception {
		open(tmp.newFolder("act"), "1");
		// Item 26 lists the device roots, item 27 goes to the home folder and item 28 starts the
		// options screen.
		item(26);
		waitFor(() -> a.browserView.isEnabled() && names(a).contains("Root folder"));
		assertTrue(names(a).containsAll(Arrays.asList("Images (phone)", "Audio (phone)", "Videos (phone)")));
		assertEquals(a.getString(R.string.browser_title_device_init_label), title(a));
		File home = AppConfig.getStartDir(null);
		// Home is created first so that going there has a folder to list.
		home.mkdirs();
		item(27);
		waitFor(() -> a.browserView.isEnabled() && title(a).equals(home.getAbsolutePath()));
		item(28);
		assertEquals(OptionsActivity.class.getName(), started().getComponent().getClassName());
	}
}
