/*
 * Drives the archive activity under Robolectric and checks extractors directly, writing every
 * archive into a temporary folder. Before each test, a home folder is saved in the app's
 * preferences, and the proposed destinations are built from it. A test opens the archiver with a
 * view intent and presses OK. It then runs the main looper until the activity finishes or an alert
 * with a given title shows. Results are read back from disk for each format, for a wrong and a
 * right password, for a bad destination, for a truncated gzip and for entry paths that would leave
 * the target folder.
 */
package alretor.andexplorerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.zip.GZIPOutputStream;

import net.lingala.zip4j.model.ZipParameters;

import org.apache.commons.compress.archivers.ArchiveOutputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import alretor.andexplorerpro.util.AppConfig;
import alretor.transfer.client.filechooser.FileSystemRegistry;
import alretor.transfer.client.filechooser.archive.Archiver;
import alretor.transfer.client.filechooser.archive.ArchiverFactory;
import alretor.transfer.client.filechooser.model.DefaultFileItem;

@RunWith(RobolectricTestRunner.class)
public class UncompressTest {

	/** Archive name, Commons Compress format (null: gzip), MIME type the browser sends. */
	private static final String[][] FORMATS = {
			{"z.zip", ArchiveStreamFactory.ZIP, Archiver.MIME_ZIP},
			{"j.jar", ArchiveStreamFactory.JAR, Archiver.MIME_JAR},
			{"t.tar", ArchiveStreamFactory.TAR, Archiver.MIME_TAR},
			{"a.ar", ArchiveStreamFactory.AR, Archiver.MIME_AR},
			{"c.cpio", ArchiveStreamFactory.CPIO, Archiver.MIME_CPIO},
			{"notes.txt.gz", null, Archiver.MIME_GZIP}};

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Proposed destinations are built from this folder: for example, z.zip proposes home/z.
	 */
	private File home;

	@Before
	public void setHome() throws Exception {
		home = tmp.newFolder("home");
		// The preferences are loaded, changed and saved in the private preferences file named by
		// the package directory. The archiver's proposed destination is shown below to start from
		// this home folder.
		android.content.SharedPreferences shared = RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.PACKAGE_DIR, Activity.MODE_PRIVATE);
		ExplorerPreferences prefs = new ExplorerPreferences();
		prefs.load(shared);
		prefs.setHomeDir(home.getAbsolutePath());
		prefs.save(shared);
	}

	/** Writes an archive of the given format holding name/text pairs; gzip holds the single text. */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private File archive(String name, String format, String... entries) throws Exception {
		File file = new File(tmp.getRoot(), name);
		try (OutputStream os = new FileOutputStream(file)) {
			// Gzip holds one stream with no entry names, so only the first text, entries[1], is
			// written and the name in entries[0] is ignored.
			if (format == null) {
				try (GZIPOutputStream gz = new GZIPOutputStream(os)) {
					gz.write(entries[1].getBytes());
				}
				return file;
			}
			// Commons Compress picks the writer from the format name.
			try (ArchiveOutputStream out = new ArchiveStreamFactory().createArchiveOutputStream(format, os)) {
				for (int i = 0; i < entries.length; i += 2) {
					// Each entry is made from a temporary file holding the same text, because
					// createArchiveEntry takes the entry size from that file. Formats such as tar,
					// ar and cpio need that size to match the bytes written next.
					File src = TestSupport.write(File.createTempFile("src", ".txt", tmp.getRoot()), entries[i + 1]);
					out.putArchiveEntry(out.createArchiveEntry(src, entries[i]));
					out.write(entries[i + 1].getBytes());
					out.closeArchiveEntry();
				}
			}
		}
		return file;
	}

	/** An AES-256 zip made by zip4j with one entry per name/text pair. */
	private File encryptedZip(String password, String... entries) throws Exception {
		// Always named locked.zip, so the archiver proposes home/locked as its destination.
		File file = new File(tmp.getRoot(), "locked.zip");
		net.lingala.zip4j.core.ZipFile zip = new net.lingala.zip4j.core.ZipFile(file);
		for (int i = 0; i < entries.length; i += 2) {
			ZipParameters p = new ZipParameters();
			p.setEncryptFiles(true);
			p.setEncryptionMethod(99);
			p.setAesKeyStrength(3);
			p.setPassword(password);
			// With a stream as the source, zip4j takes the entry name from setFileNameInZip rather
			// than from a file on disk. Each entry gets its own parameters object.
			p.setSourceExternalStream(true);
			p.setFileNameInZip(entries[i]);
			zip.addStream(new ByteArrayInputStream(entries[i + 1].getBytes()), p);
		}
		return file;
	}

	/** Starts the archiver with the ACTION_VIEW intent that the browser's Open fires for an archive. */
	private static ArchiverActivity open(File archive, String mime) {
		// setClassName makes the intent explicit, so Robolectric builds ArchiverActivity directly
		// with this file URI, MIME type and title extra.
		Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(archive), mime)
				.putExtra("archiver_title", "archiver_uncompress").setClassName("alretor.andexplorerpro", ArchiverActivity.class.getName());
		// setup carries the activity through create, start and resume, so its views exist when the
		// test looks them up.
		return Robolectric.buildActivity(ArchiverActivity.class, intent).setup().get();
	}

	/** Waits for a shown alert with this title (progress dialogs come and go in between). */
	private static AlertDialog dialog(String title) {
		TestSupport.waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// The latest alert may be a progress dialog or an earlier alert, so the check repeats
			// until a showing alert has exactly this title. The title is compared as a string
			// because the shadow returns a CharSequence.
			return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String read(File file) throws Exception {
		// Uses the platform default charset, matching the getBytes() calls with no charset used
		// when writing the archives.
		return new String(Files.readAllBytes(file.toPath()));
	}

	@Test
	public void archiverExtractsEachFormatIntoTheProposedFolder() throws Exception {
		// Every format runs against the same home folder; the destinations differ because each is
		// named after its archive.
		for (String[] f : FORMATS) {
			// The texts name the archive, so contents mixed up between formats would fail the
			// check.
			File src = archive(f[0], f[1], "top.txt", "top " + f[0], "dir/inner.txt", "inner " + f[0]);
			ArchiverActivity archiver = open(src, f[2]);
			// The proposed destination is home plus the archive name up to its last dot: z.zip
			// gives home/z, and notes.txt.gz gives home/notes.txt.
			File dest = new File(home, f[0].substring(0, f[0].lastIndexOf('.')));
			EditText field = archiver.findViewById(R.id.archiver_dialog_edit);
			assertEquals(dest.getAbsolutePath(), field.getText().toString());
			archiver.findViewById(R.id.archiver_button_ok).performClick();
			// Finishing marks success; on errors, the other tests show the activity staying open
			// behind an alert.
			TestSupport.waitFor(archiver::isFinishing);

			if (f[1] == null) {
				// The gzip output takes the archive name less .gz, so notes.txt.gz yields
				// notes.txt inside home/notes.txt.
				assertEquals("top " + f[0], read(new File(dest, "notes.txt")));
			} else {
				// The archive name is the assertion message, so a failure shows which format
				// broke.
				assertEquals(f[0], "top " + f[0], read(new File(dest, "top.txt")));
				assertEquals(f[0], "inner " + f[0], read(new File(dest, "dir/inner.txt")));
			}
		}
	}

	@Test
	public void encryptedZipAsksItsPasswordAndReportsAWrongOne() throws Exception {
		File src = encryptedZip("right", "dir/secret.txt", "hidden");
		ArchiverActivity archiver = open(src, Archiver.MIME_ZIP);
		// Alert titles come from the app's strings, so the test follows the resources rather than
		// fixed text.
		String unlock = archiver.getString(R.string.browser_menu_uncompress_unlockpwd_title);
		File secret = new File(home, "locked/dir/secret.txt");

		// On an encrypted zip, OK first asks for the password in an alert with the unlock title.
		archiver.findViewById(R.id.archiver_button_ok).performClick();
		AlertDialog ask = dialog(unlock);
		((EditText) ask.findViewById(R.id.dialog_edit)).setText("wrong");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AlertDialog error = dialog(archiver.getString(R.string.browser_menu_uncompress));
		// Only the start of the message is compared, found by formatting the error pattern with an
		// empty argument. The detail that fills the placeholder comes from the extractor.
		assertTrue(shadowOf(error).getMessage().toString().startsWith(
				MessageFormat.format(archiver.getString(R.string.browser_menu_uncompress_error), "")));
		// After the failure, the archiver stays open and has written nothing, so the same activity
		// can be retried.
		assertFalse(archiver.isFinishing());
		assertFalse(secret.exists());

		// A second OK must ask for the password again.
		archiver.findViewById(R.id.archiver_button_ok).performClick();
		ask = dialog(unlock);
		((EditText) ask.findViewById(R.id.dialog_edit)).setText("right");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(archiver::isFinishing);
		assertEquals("hidden", read(secret));
	}

	@Test
	public void emptyOrTakenDestinationIsReported() throws Exception {
		// A one-entry zip is enough, because both checks concern only the destination field.
		ArchiverActivity archiver = open(archive("z.zip", ArchiveStreamFactory.ZIP, "a.txt", "a"), Archiver.MIME_ZIP);
		EditText field = archiver.findViewById(R.id.archiver_dialog_edit);
		field.setText("");
		archiver.findViewById(R.id.archiver_button_ok).performClick();
		// An empty destination is reported in an alert whose title is the empty-entry error text;
		// the test only waits for it to show.
		dialog(archiver.getString(R.string.browser_menu_entry_empty_error));

		// A path that already exists as a file counts as taken. write returns the file, so its
		// path goes straight into the field.
		field.setText(TestSupport.write(new File(home, "taken"), "file").getPath());
		archiver.findViewById(R.id.archiver_button_ok).performClick();
		AlertDialog error = dialog(archiver.getString(R.string.browser_menu_uncompress));
		// Here the whole message is fixed: the error pattern filled with the duplicate text.
		assertEquals(MessageFormat.format(archiver.getString(R.string.browser_menu_uncompress_error),
				archiver.getString(R.string.browser_menu_uncompress_duplicate_error)), shadowOf(error).getMessage().toString());
		assertFalse(archiver.isFinishing());
	}

	@Test
	public void archiveThatFailsWithoutAMessageIsReportedAsAnError() throws Exception {
		// A gzip file cut after its magic number: the reader fails with an EOFException that has no message.
		File cut = new File(tmp.getRoot(), "cut.gz");
		Files.write(cut.toPath(), new byte[] {0x1f, (byte) 0x8b});
		// The MIME type alone sends the file to the gzip extractor.
		ArchiverActivity archiver = open(cut, Archiver.MIME_GZIP);
		archiver.findViewById(R.id.archiver_button_ok).performClick();
		AlertDialog error = dialog(archiver.getString(R.string.browser_menu_uncompress));
		// With no message to show, the exception's class name, java.io.EOFException, fills the
		// pattern's placeholder.
		assertEquals(MessageFormat.format(archiver.getString(R.string.browser_menu_uncompress_error), "java.io.EOFException"),
				shadowOf(error).getMessage().toString());
		assertFalse(archiver.isFinishing());
	}

	@Test
	public void extractorsWriteNothingOutsideTheTargetFolder() throws Exception {
		// The symlink made in each output folder points here, and nothing may appear in it.
		File outside = tmp.newFolder("outside");
		// Covers zip, tar, ar and cpio from the table, plus an AES zip marked by a null format.
		// Gzip is left out because it has no entry paths.
		String[][] cases = {FORMATS[0], FORMATS[2], FORMATS[3], FORMATS[4], {"locked.zip", null, Archiver.MIME_ZIP}};
		for (String[] f : cases) {
			// There are three entries. The first is plain and must be extracted. The second sits
			// under the name link, which resolves through the symlink to outside. The third uses
			// ../ to climb from out-<name> to the temporary root.
			String[] entries = {"ok.txt", "ok", "link/evil.txt", "evil", "../up.txt", "up"};
			File src = f[1] == null ? encryptedZip("pw", entries) : archive(f[0], f[1], entries);
			DefaultFileItem item = new DefaultFileItem(src);
			item.setMimeType(f[2]);
			// The extractor is built straight from the factory for a file item with its MIME type
			// set, without the activity. It is given the registry's default file system.
			Archiver extractor = ArchiverFactory.getInstance().createExtractorFor(item,
					FileSystemRegistry.getInstance().createFileSystem(FileSystemRegistry.DEFAULT_FILESYSTEM, RuntimeEnvironment.getApplication(), null));
			// Set in every case, though only the encrypted zip uses it.
			extractor.setPassword("pw");
			File out = tmp.newFolder("out-" + f[0]);
			// The link exists before extraction, so anything written through link/ would land in
			// outside.
			Files.createSymbolicLink(new File(out, "link").toPath(), outside.toPath());
			try {
				extractor.extractTo(new DefaultFileItem(out), null);
			} catch (Exception stopped) {
				// only the zip extractors stop at the first entry that leaves the folder
				assertEquals(f[0], Archiver.MIME_ZIP, f[2]);
			} finally {
				// Closed in finally, so the archive is released whether or not extraction stopped.
				extractor.close();
			}
			// Every case must still write the first, plain entry and leave both outside and the
			// temporary root without the other two.
			assertEquals(f[0], "ok", read(new File(out, "ok.txt")));
			assertFalse(f[0], new File(outside, "evil.txt").exists());
			assertFalse(f[0], new File(tmp.getRoot(), "up.txt").exists());
		}
	}
}
