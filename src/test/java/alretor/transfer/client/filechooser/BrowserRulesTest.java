/*
 * Checks the browser's rules without its screen: name patterns, item filters, sort order, listing
 * and search events, folder totals, byte sizes and copy naming. Items are built in memory under a
 * dummy /x/ path. Real files go into a temporary folder only where a rule reads the disk.
 */
package alretor.transfer.client.filechooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import alretor.andexplorerpro.TestSupport;
import alretor.transfer.client.filechooser.model.DefaultFileItem;
import alretor.transfer.client.filechooser.model.FileNameFilter;
import alretor.transfer.client.filechooser.model.FileSystemBrowser;

@RunWith(RobolectricTestRunner.class)
public class BrowserRulesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * As these tests use the type, 0 is a file, 1 a folder and 3 the parent entry. The parent
	 * entry is given -1 for both size and date.
	 */
	private static FileItem item(String name, int type, long size, long modified) {
		return new DefaultFileItem("/x/" + name, name, modified, size, type);
	}

	@Test
	public void fileNameFilterMatchesWildcardsWholeNamesAndSubstrings() throws Exception {
		FileNameFilter filter = new FileNameFilter();
		filter.setPattern("*.txt");
		// A pattern with * must match the whole name, ignoring case: A.TXT passes, while a.txt.bak
		// and atxt do not.
		assertTrue(filter.accept(new File("A.TXT")));
		assertFalse(filter.accept(new File("a.txt.bak")));
		assertFalse(filter.accept(new File("atxt")));
		filter.setPattern("a?c");
		// The ? matches exactly one character, so abc passes and abbc does not.
		assertTrue(filter.accept(new File("abc")));
		assertFalse(filter.accept(new File("abbc")));
		filter.setPattern("log");
		// A pattern without wildcards matches anywhere in the name.
		assertTrue(filter.accept(new File("app.log")));
		filter.setPattern("c++ (1)");
		// Characters such as + and parentheses match literally here.
		assertTrue(filter.accept(new File("c++ (1).txt")));
		assertFalse(filter.accept(null));

		File dir = tmp.newFolder("folder");
		// The folder passes even though the pattern does not match it, until directories are
		// turned off.
		assertTrue(filter.accept(dir));
		filter.setAcceptDirectories(false);
		assertFalse(filter.accept(dir));
	}

	@Test
	public void itemFilterKeepsFoldersWhitelistedFilesAndHidesBlacklistedNames() {
		FileItemFilter filter = new FileItemFilter();
		// Mode 1 drops the file and keeps the folder.
		filter.setMode(1);
		assertFalse(filter.accepts(item("a.txt", 0, 1, 1)));
		assertTrue(filter.accepts(item("sub", 1, 0, 1)));

		filter = new FileItemFilter();
		// The whitelist is a comma list of extensions, matched without case and only against
		// files, so a folder named png still passes.
		filter.setWhitelist("txt, jpg");
		assertTrue(filter.accepts(item("a.TXT", 0, 1, 1)));
		assertFalse(filter.accepts(item("b.png", 0, 1, 1)));
		assertTrue(filter.accepts(item("png", 1, 0, 1)));

		filter = new FileItemFilter();
		filter.setBlacklist(".*");
		// The blacklist pattern hides files and folders alike, but not the parent entry, even
		// though .. matches .*.
		assertFalse(filter.accepts(item(".hidden", 0, 1, 1)));
		assertFalse(filter.accepts(item(".git", 1, 0, 1)));
		assertTrue(filter.accepts(item("a.txt", 0, 1, 1)));
		assertTrue(filter.accepts(item("..", 3, -1, -1)));
	}

	@Test
	public void comparatorPutsUpAndFoldersFirstThenOrdersByTheModeKey() {
		FileItem up = item("..", 3, -1, -1);
		FileItem folder = item("z", 1, 0, 1);
		FileItem a = item("a", 0, 30, 100);
		FileItem b = item("B", 0, 10, 300);
		FileItem c = item("c", 0, 10, 200);
		List<FileItem> items = Arrays.asList(c, a, folder, b, up);
		FileItemComparator comparator = new FileItemComparator();
		// The default order puts the parent entry first, then folders, then files by name ignoring
		// case: a, B, c.
		items.sort(comparator);
		assertEquals(Arrays.asList(up, folder, a, b, c), items);
		comparator.setSortMode(FileItemComparator.SORT_BY_SIZE);
		items.sort(comparator);
		// By size ascending, b and c tie at 10 and come out as B before c, ahead of a at 30.
		assertEquals(Arrays.asList(up, folder, b, c, a), items);
		comparator.setSortMode(FileItemComparator.SORT_BY_DATE);
		items.sort(comparator);
		// By date ascending, 100, 200 and 300 give a, c, b.
		assertEquals(Arrays.asList(up, folder, a, c, b), items);
		// The items' own order is by path: it turns round with its arguments.
		assertEquals(-Integer.signum(a.compareTo(b)), Integer.signum(b.compareTo(a)));
	}

	@Test
	public void listingAndSearchReportTheirStartThenTheirEnd() throws Exception {
		List<String> events = new ArrayList<>();
		// The listener records each event type in the order it is fired, so the listing's pair
		// must come before the search's.
		FileSystemBrowser fs = new FileSystemBrowser();
		fs.addListener(new TaskListener() {
			public void onTaskStarted(BrowseEvent e) {
				events.add("started " + e.getType());
			}

			public void onTaskFinished(BrowseEvent e) {
				events.add("finished " + e.getType());
			}
		});
		FileItem dir = new DefaultFileItem(tmp.newFolder("events"));
		fs.listChildren(dir);
		fs.searchFiles(dir, null, "", true);
		assertEquals(Arrays.asList("started " + BrowseEvent.LIST_START, "finished " + BrowseEvent.LIST_END,
				"started " + BrowseEvent.SEARCH_START, "finished " + BrowseEvent.SEARCH_END), events);
	}

	@Test
	public void folderStatsCountsFilesFoldersAndSizes() throws Exception {
		File dir = tmp.newFolder("stats");
		File x = TestSupport.write(new File(dir, "x.txt"), "abc");
		TestSupport.write(new File(dir, "deep/y.txt"), "wxyz");
		new File(dir, "deep/empty").mkdir();
		FolderStats stats = new FolderStats(new FileSystemBrowser());
		stats.scan(new DefaultFileItem(dir));
		// The files x.txt (3 bytes) and deep/y.txt (4 bytes) give 2 files and 7 bytes. The 3
		// folders are stats, deep and deep/empty, so the scanned root counts too.
		assertEquals(2, stats.getFileCount());
		assertEquals(3, stats.getFolderCount());
		assertEquals(7, stats.getTotalSize());
		// Scanning again resets the totals, and a single file counts itself and no folders.
		stats.scan(new DefaultFileItem(x));
		assertEquals(1, stats.getFileCount());
		assertEquals(0, stats.getFolderCount());
		assertEquals(3, stats.getTotalSize());
	}

	@Test
	public void byteSizeFormatterPicksTheLargestUnitUpToGigabytes() {
		// The US-locale pattern gives comma grouping and at most one decimal.
		ByteSizeFormatter f = new ByteSizeFormatter("b", "KB", "MB", "GB", new DecimalFormat("#,##0.#", DecimalFormatSymbols.getInstance(Locale.US)));
		// Units step by 1024: 1023 stays in bytes, 1536/1024 gives 1.5 KB, and 2^40 stays in GB as
		// 1,024 GB because there is no larger unit.
		assertEquals("1,023 b", f.format(1023));
		assertEquals("1 KB", f.format(1024));
		assertEquals("1.5 KB", f.format(1536));
		assertEquals("5 MB", f.format(5L << 20));
		assertEquals("1,024 GB", f.format(1L << 40));
	}

	@Test
	public void copyIntoAFolderHoldingTheNameGivesCopyNames() throws Exception {
		File dir = tmp.newFolder("copy");
		File a = TestSupport.write(new File(dir, "a.txt"), "data");
		TestSupport.write(new File(dir, "sub/in.txt"), "in");
		FileSystemBrowser fs = new FileSystemBrowser();
		FileItem target = new DefaultFileItem(dir);
		assertTrue(fs.copyFile(new DefaultFileItem(a), target));
		assertTrue(fs.copyFile(new DefaultFileItem(a), target));
		// The first copy into the same folder is named Copy - a.txt, and the second Copy (1) -
		// a.txt.
		assertEquals("data", new String(Files.readAllBytes(new File(dir, "Copy (1) - a.txt").toPath())));
		assertTrue(new File(dir, "Copy - a.txt").isFile());
		assertTrue(fs.copyFile(new DefaultFileItem(new File(dir, "sub")), target));
		// A folder is copied with its content under the same naming.
		assertEquals("in", new String(Files.readAllBytes(new File(dir, "Copy - sub/in.txt").toPath())));
	}
}
