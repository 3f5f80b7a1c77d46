/*
 * Checks the path from the splash to the browser on a prepared temporary folder. The splash's
 * intent must target the browser, and the browser opened at that folder must name the folder in
 * its title and list its entries.
 */
package alretor.andexplorerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void splashOpensTheBrowserThatListsAFolder() throws Exception {
		File dir = tmp.newFolder("start");
		TestSupport.write(new File(dir, "a.txt"), "hello");
		TestSupport.write(new File(dir, "b.jpg"), "jpg");
		new File(dir, "sub").mkdir();

		Intent intent = TestSupport.splashIntent();
		assertEquals(LocalFileChooserActivity.class.getName(), intent.getComponent().getClassName());

		LocalFileChooserActivity browser = TestSupport.openBrowser(LocalFileChooserActivity.class, intent, dir);
		assertTrue(TestSupport.title(browser).contains(dir.getAbsolutePath()));
		// The parent entry comes first, then the subfolder, then the files by name.
		assertEquals(Arrays.asList("..", "sub", "a.txt", "b.jpg"), TestSupport.names(browser));
	}
}
