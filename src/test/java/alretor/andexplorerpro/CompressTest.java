/*
 * Robolectric tests of the compress form: each builds CompressActivity from an intent listing
 * entry paths and the source folder, sets the target name, the method and encryption spinners and
 * the password, presses OK and waits for the activity to finish. The written zips are read back
 * with java.util.zip, or with zip4j for encrypted ones, and checked for entry names, contents,
 * compression level, encryption strength and password checks; other tests cover an existing target
 * and a cancel mid-run.
 */
package alretor.andexplorerpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import alretor.transfer.client.filechooser.FileChooserActivity;

@RunWith(RobolectricTestRunner.class)
public class CompressTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** a.txt, b.txt (compressible) and sub/ with a nested file, a deeper file and an empty folder. */
	private File fixture() throws Exception {
		File dir = tmp.newFolder("docs");
		TestSupport.write(new File(dir, "a.txt"), "alpha");
		// Four hundred copies of "bravo " make 2,400 bytes that compress well, so the stored size
		// shows whether level 0 really stores.
		TestSupport.write(new File(dir, "b.txt"), String.join("", Collections.nCopies(400, "bravo ")));
		TestSupport.write(new File(dir, "sub/c.txt"), "charlie");
		TestSupport.write(new File(dir, "sub/deep/d.txt"), "delta");
		new File(dir, "sub/empty").mkdirs();
		return dir;
	}

	/** The intent that the browser's Compress item fires for these entries in this folder. */
	private static Intent compressIntent(File dir, File... entries) {
		ArrayList<String> paths = new ArrayList<>();
		for (File f : entries) {
			paths.add(f.getAbsolutePath());
		}
		// The data is the folder URI and the extra holds the absolute entry paths.
		return new Intent().putStringArrayListExtra(CompressActivity.COMPRESS_ENTRIES_EXTRA, paths)
				.setData(Uri.fromFile(dir)).setClassName("alretor.andexplorerpro", CompressActivity.class.getName());
	}

	private static CompressActivity form(Intent intent, String target, int level, int encryption, String password) {
		CompressActivity form = Robolectric.buildActivity(CompressActivity.class, intent).setup().get();
		if (target != null) {
			((EditText) form.findViewById(R.id.compress_name_id)).setText(target);
		}
		((Spinner) form.findViewById(R.id.compress_method_id)).setSelection(level);
		((Spinner) form.findViewById(R.id.compress_encryption_id)).setSelection(encryption);
		// Idling the main looper lets the spinner selection listeners run before the password
		// field's enabled state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		EditText pwd = form.findViewById(R.id.compress_password_edit);
		// The password field is enabled only when an encryption mode is chosen.
		assertEquals(encryption > 0, pwd.isEnabled());
		pwd.setText(password);
		return form;
	}

	private static byte[] entry(ZipFile zip, String name) throws Exception {
		ZipEntry e = zip.getEntry(name);
		// Fails with the entry name when the zip lacks that entry.
		assertTrue(name, e != null);
		return zip.getInputStream(e).readAllBytes();
	}

	@Test
	public void browserCompressItemWritesTheSelectionAtTheChosenLevel() throws Exception {
		File dir = fixture();
		LocalFileChooserActivity browser = TestSupport.openBrowser(LocalFileChooserActivity.class, TestSupport.splashIntent(), dir);
		AbsListView list = TestSupport.browser(browser);
		// Each long click toggles an item into the selection, as in the browser tests.
		for (String name : new String[] {"a.txt", "b.txt", "sub"}) {
			int p = TestSupport.names(browser).indexOf(name);
			list.getOnItemLongClickListener().onItemLongClick(list, null, p, p);
		}
		browser.onOptionsItemSelected(new RoboMenuItem(FileChooserActivity.MENU_COMPRESS));
		// Compress starts the form for a result.
		Intent intent = shadowOf(browser).getNextStartedActivityForResult().intent;
		assertEquals(CompressActivity.class.getName(), intent.getComponent().getClassName());

		CompressActivity form = form(intent, null, 0, 0, "");
		File zip = new File(dir, "a.zip");
		// With no name typed, the target defaults to a.zip in the source folder.
		assertEquals(zip.getAbsolutePath(), ((EditText) form.findViewById(R.id.compress_name_id)).getText().toString());
		form.findViewById(R.id.compress_button_ok).performClick();
		TestSupport.waitFor(form::isFinishing);

		// Both end at 4, the number of regular files a, b, c and d; the empty folder's entry makes
		// five entries in all.
		assertEquals(4, form.progressDialog.getMax());
		assertEquals(4, form.progressDialog.getProgress());
		try (ZipFile z = new ZipFile(zip)) {
			// A TreeMap sorts the entry names so the list compares in a fixed order.
			TreeMap<String, String> names = new TreeMap<>();
			Collections.list(z.entries()).forEach(e -> names.put(e.getName(), ""));
			assertEquals(Arrays.asList("a.txt", "b.txt", "sub/c.txt", "sub/deep/d.txt", "sub/empty/"),
					new ArrayList<>(names.keySet()));
			assertArrayEquals("alpha".getBytes(), entry(z, "a.txt"));
			assertArrayEquals(Files.readAllBytes(new File(dir, "b.txt").toPath()), entry(z, "b.txt"));
			assertArrayEquals("charlie".getBytes(), entry(z, "sub/c.txt"));
			assertArrayEquals("delta".getBytes(), entry(z, "sub/deep/d.txt"));
			// Level "Store" (0): the repetitive text is not made smaller, as the default level would.
			ZipEntry b = z.getEntry("b.txt");
			assertTrue(b.getCompressedSize() >= b.getSize());
		}
	}

	@Test
	public void encryptedZipOpensOnlyWithItsPassword() throws Exception {
		File dir = fixture();
		Intent intent = compressIntent(dir, new File(dir, "a.txt"), new File(dir, "sub"));
		// In a Turkish locale "ZIP" lower-cases to "zıp"; the format must still give ".zip" and take the
		// password (Robolectric restores the locale after each test).
		Locale.setDefault(new Locale("tr", "TR"));
		assertEquals(new File(dir, "a.zip").getAbsolutePath(),
				((EditText) form(intent, null, 0, 0, "").findViewById(R.id.compress_name_id)).getText().toString());
		int[] strength = {0, 1, 3}; // Standard (no AES record), AES128, AES256
		for (int enc = 1; enc <= 3; enc++) {
			File zip = new File(dir, "e" + enc + ".zip");
			// Level 3 with encryption modes 1 to 3, each written to its own archive.
			CompressActivity form = form(intent, zip.getPath(), 3, enc, "s3cret");
			form.findViewById(R.id.compress_button_ok).performClick();
			TestSupport.waitFor(form::isFinishing);

			// Opened with zip4j, whose reader takes a password.
			net.lingala.zip4j.core.ZipFile z = new net.lingala.zip4j.core.ZipFile(zip);
			assertTrue(z.isEncrypted());
			// A nested entry is checked so that files reached through folders are shown to be
			// encrypted too.
			FileHeader h = z.getFileHeader("sub/deep/d.txt");
			assertTrue(h.isEncrypted());
			assertEquals(strength[enc - 1], h.getAesExtraDataRecord() == null ? 0 : h.getAesExtraDataRecord().getAesStrength());
			// A wrong password must make extractAll throw ZipException.
			z.setPassword("wrong");
			try {
				z.extractAll(tmp.newFolder("bad" + enc).getPath());
				fail("opened with a wrong password");
			} catch (ZipException expectedError) {
			}
			File out = tmp.newFolder("out" + enc);
			z.setPassword("s3cret");
			// The right password extracts all three files with their content.
			z.extractAll(out.getPath());
			assertEquals("alpha", new String(Files.readAllBytes(new File(out, "a.txt").toPath())));
			assertEquals("delta", new String(Files.readAllBytes(new File(out, "sub/deep/d.txt").toPath())));
			assertEquals("charlie", new String(Files.readAllBytes(new File(out, "sub/c.txt").toPath())));
		}
	}

	@Test
	public void existingTargetShowsTheDuplicateError() throws Exception {
		File dir = fixture();
		File zip = TestSupport.write(new File(dir, "a.zip"), "old");
		// a.zip already exists with the content "old", and with no name typed the target defaults
		// to it.
		CompressActivity form = form(compressIntent(dir, new File(dir, "a.txt")), null, 3, 0, "");
		form.findViewById(R.id.compress_button_ok).performClick();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The message is the duplicate error formatted with the target's file name; the old zip
		// keeps its content and the form stays open.
		assertEquals(MessageFormat.format(form.getString(R.string.compress_duplicate_error), "a.zip"),
				shadowOf(d).getMessage().toString());
		assertEquals("old", new String(Files.readAllBytes(zip.toPath())));
		assertFalse(form.isFinishing());
	}

	@Test
	public void cancelDuringTheRunDeletesThePartialZip() throws Exception {
		File dir = tmp.newFolder("big");
		// 32 << 20 is 33,554,432 bytes of seeded random data, which does not compress, so the run
		// at level 5 is still going while the cancel is pressed.
		byte[] noise = new byte[32 << 20];
		new Random(1).nextBytes(noise);
		Files.write(new File(dir, "noise.bin").toPath(), noise);
		File zip = new File(dir, "noise.zip");
		CompressActivity form = form(compressIntent(dir, new File(dir, "noise.bin")), null, 5, 0, "");
		form.findViewById(R.id.compress_button_ok).performClick();
		TestSupport.waitFor(zip::exists);
		// The progress dialog's positive button cancels the run.
		form.progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(form::isFinishing);

		assertFalse(zip.exists());
		// The partial zip is deleted and the form finishes with result code -1, the value of
		// Activity.RESULT_OK.
		assertEquals(-1, shadowOf(form).getResultCode());
	}
}
