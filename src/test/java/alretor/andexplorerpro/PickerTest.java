/*
 * Checks the file picker both as other apps reach it through ACTION_PICK and as the Options and
 * Compress screens start it for a result. The MIME type on the intent chooses file mode or folder
 * mode. pick copies any intent onto a temporary folder and opens the picker there, and tap selects
 * an entry by its listed name. Results are handed back to the calling screen by hand, because
 * Robolectric does not route them.
 */
package alretor.andexplorerpro;

import static alretor.andexplorerpro.TestSupport.names;
import static alretor.andexplorerpro.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

	/**
	 * These two types put the picker in file mode and in folder mode.
	 */
	private static final String FILE = "vnd.android.cursor.dir/alretor.andexplorer.file";
	private static final String DIRECTORY = "vnd.android.cursor.dir/alretor.andexplorer.directory";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Two files and an empty subfolder: enough to show that folders are listed before files and
	 * that folder mode hides the files.
	 */
	private File tree() throws Exception {
		File dir = tmp.newFolder("p");
		write(new File(dir, "a.txt"), "a");
		write(new File(dir, "b.txt"), "b");
		new File(dir, "sub").mkdir();
		return dir;
	}

	/** Starts the picker with the given intent, pointed at the folder, and waits for its list. */
	private static PickFileChooserActivity pick(Intent intent, File dir) {
		// setDataAndType is needed because setting the data alone clears the intent's type, which
		// would lose the picker mode.
		Intent copy = new Intent(intent).setDataAndType(Uri.fromFile(dir), intent.getType());
		// The folder travels in the intent data, so no start folder is passed.
		return TestSupport.openBrowser(PickFileChooserActivity.class, copy, null);
	}

	private static void tap(PickFileChooserActivity picker, String name) {
		// The position comes from the current listing, so it has to be read after the list has
		// loaded; the same value is passed as the item id.
		int pos = names(picker).indexOf(name);
		picker.browserView.performItemClick(null, pos, pos);
	}

	@Test
	public void pickReturnsTheSelectedFileOrCancels() throws Exception {
		File dir = tree();
		// Other apps reach the picker through its PICK filter.
		Intent other = new Intent(Intent.ACTION_PICK).setDataAndType(Uri.fromFile(dir), FILE);
		// Resolving through the package manager shows that the manifest filter accepts a file URI
		// with this type.
		assertEquals(PickFileChooserActivity.class.getName(), RuntimeEnvironment.getApplication()
				.getPackageManager().resolveActivity(other, 0).activityInfo.name);
		PickFileChooserActivity picker = pick(other, dir);
		// ".." comes first, then folders, then files by name.
		assertEquals(Arrays.asList("..", "sub", "a.txt", "b.txt"), names(picker));
		tap(picker, "b.txt");
		// With b.txt tapped, Open finishes with RESULT_OK and the file's URI as data.
		picker.findViewById(R.id.bottombar_open_button_id).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(Uri.fromFile(new File(dir, "b.txt")), shadowOf(picker).getResultIntent().getData());

		// This time the intent carries only a type; Cancel finishes with RESULT_CANCELED.
		picker = pick(new Intent(Intent.ACTION_PICK).setType(FILE), dir);
		picker.findViewById(R.id.bottombar_cancel_button_id).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
	}

	@Test
	public void optionsHomeBrowsePicksAFolder() throws Exception {
		File dir = tree();
		OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
		options.findViewById(R.id.options_homedir_browse_id).performClick();
		ShadowActivity.IntentForResult started = shadowOf(options).getNextStartedActivityForResult();
		// Browse next to the home folder field asks for a folder, shown by the DIRECTORY type.
		assertEquals(PickFileChooserActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(DIRECTORY, started.intent.getType());

		// Folders only; OK with nothing selected returns the folder on screen.
		PickFileChooserActivity picker = pick(started.intent, dir);
		// a.txt and b.txt are hidden in folder mode.
		assertEquals(Arrays.asList("..", "sub"), names(picker));
		picker.findViewById(R.id.bottombar_open_button_id).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(Uri.fromFile(dir), result.getData());

		// Handing the result to Options fills the home field with the folder's absolute path.
		shadowOf(options).receiveResult(started.intent, Activity.RESULT_OK, result);
		assertEquals(dir.getAbsolutePath(), ((EditText) options.findViewById(R.id.options_homedir_path_id)).getText().toString());
	}

	@Test
	public void compressBrowseTakesTheTypedNameInThePickedFolder() throws Exception {
		File dir = tree();
		// The form is opened on the folder, with a.txt as the only entry to compress.
		Intent form = new Intent().setData(Uri.fromFile(dir)).putStringArrayListExtra(
				CompressActivity.COMPRESS_ENTRIES_EXTRA, new ArrayList<>(Arrays.asList(new File(dir, "a.txt").getPath())));
		CompressActivity compress = Robolectric.buildActivity(CompressActivity.class, form).setup().get();
		compress.findViewById(R.id.compress_name_browse_button_id).performClick();
		ShadowActivity.IntentForResult started = shadowOf(compress).getNextStartedActivityForResult();
		assertEquals(FILE, started.intent.getType());

		// The path line starts with the proposed name and takes the name of a tapped file.
		PickFileChooserActivity picker = pick(started.intent, dir);
		EditText line = (EditText) picker.findViewById(R.id.bottomlinebar_textfield_id);
		// The proposed name comes from the first entry: a.txt gives a.zip.
		assertEquals("a.zip", line.getText().toString());
		tap(picker, "b.txt");
		assertEquals("b.txt", line.getText().toString());
		line.setText("out.zip");
		picker.findViewById(R.id.bottombar_open_button_id).performClick();
		Intent result = shadowOf(picker).getResultIntent();
		// The typed name is joined to the folder on screen, even though out.zip does not exist
		// yet.
		assertEquals(Uri.fromFile(new File(dir, "out.zip")), result.getData());

		shadowOf(compress).receiveResult(started.intent, Activity.RESULT_OK, result);
		// Compress keeps the plain path in its name field, not the URI.
		assertEquals(new File(dir, "out.zip").getPath(), ((EditText) compress.findViewById(R.id.compress_name_id)).getText().toString());
	}
}
