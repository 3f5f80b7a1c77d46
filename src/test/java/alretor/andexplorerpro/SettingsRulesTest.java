/*
 * Pins down rules that sit below the screens. It checks how ExplorerPreferences encodes text in
 * SharedPreferences and when AppConfig decrypts a braced value. It also checks how
 * FileChooserSettings parses text scale, view mode, colours and the thumbnails flag, both from
 * strings and from a properties file. Each test builds its objects directly, so no activity is
 * started.
 */
package alretor.andexplorerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alretor.andexplorerpro.util.AppConfig;
import alretor.andexplorerpro.util.PbeCrypto;
import alretor.transfer.client.filechooser.FileChooserSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void preferenceCodecRoundTripsAnyText() {
		SharedPreferences shared = RuntimeEnvironment.getApplication().getSharedPreferences("codec", Context.MODE_PRIVATE);
		// Covers empty text, a path, line breaks, non-ASCII characters including an emoji,
		// surrounding spaces, and padding and symbol characters; each must come back unchanged
		// through a save and a fresh load.
		String[] texts = { "", "UTF-8", "/storage/emulated/0/Download", "QQ==", "UVE9PQ==", "a\r\n", "DQo=", "YQ0K",
				"äöü € 日本 😀", " spaced ", "====", "ab+/cd" };
		for (String text : texts) {
			ExplorerPreferences p = new ExplorerPreferences();
			p.load(shared);
			p.setHomeDir(text);
			p.setZipEncoding(text);
			p.save(shared);
			ExplorerPreferences back = new ExplorerPreferences();
			back.load(shared);
			assertEquals(text, back.getHomeDir());
			assertEquals(text, back.getZipEncoding());
		}
		// What is stored is not the plain text.
		assertFalse(shared.getString("explorer.homedir", null).equals("ab+/cd"));
	}

	@Test
	public void configDecryptsBracedValuesOnlyWithAConfiguredPassword() throws Exception {
		AppConfig config = new AppConfig(null);
		PbeCrypto crypto = new PbeCrypto(config);
		byte[] plain = "secret".getBytes(PbeCrypto.charset);
		// The value is encrypted with a test password and written as hex; resolveReference then
		// receives it inside braces.
		String sealed = crypto.toHex(crypto.encrypt("changeme".toCharArray(), plain, 0, plain.length));
		// No password is built in: without "pbe.pwd" the value is not decrypted.
		assertEquals(sealed, config.resolveReference("{" + sealed + "}"));
		// Once the pbe.pwd property holds the same password, the braced value resolves to the
		// plain text.
		config.getProperties().setProperty("pbe.pwd", "changeme");
		assertEquals("secret", config.resolveReference("{" + sealed + "}"));
	}

	@Test
	public void settingsParseScaleViewModeAndColours() throws Exception {
		FileChooserSettings s = new FileChooserSettings();
		assertEquals(1f, s.getTextScale(), 0);
		// Percent text is divided by 100: 125% gives 1.25, and a space before the % sign is
		// accepted.
		s.setTextScale("125%");
		assertEquals(1.25f, s.getTextScale(), 1e-6);
		s.setTextScale("50 %");
		assertEquals(0.5f, s.getTextScale(), 1e-6);
		// Text without %, non-numeric text and empty text are ignored and 0.5 stays; only null
		// restores the default of 1.
		s.setTextScale("200");
		s.setTextScale("abc%");
		s.setTextScale("");
		assertEquals(0.5f, s.getTextScale(), 1e-6);
		s.setTextScale(null);
		assertEquals(1f, s.getTextScale(), 0);

		// Each pair holds an input and its expected mode; names match regardless of case, and
		// empty, unknown or null input falls back to 2.
		String[][] modes = { { "0", "0" }, { "simplelist", "0" }, { "1", "1" }, { "LIST", "1" }, { "3", "3" },
				{ "Grid", "3" }, { "2", "2" }, { "", "2" }, { "x", "2" }, { null, "2" } };
		for (String[] m : modes) {
			s.setViewMode(m[0]);
			// The input is used as the assertion message, so a failure names its case.
			assertEquals(m[0], Integer.parseInt(m[1]), s.getViewMode());
		}

		s.setBackgroundColor("#ff0000");
		assertEquals(Integer.valueOf(Color.RED), s.getBackgroundColor());
		// Named colours are accepted as well as # hex; an unknown name or bad hex digits leave the
		// colour null.
		s.setTextColor("blue");
		assertEquals(Integer.valueOf(Color.BLUE), s.getTextColor());
		s.setTextColor("purplish");
		assertNull(s.getTextColor());
		s.setBackgroundColor("#gg0000");
		assertNull(s.getBackgroundColor());
		s.setBackgroundColor(null);
		assertNull(s.getBackgroundColor());

		// FALSE in capitals reads as false, null reads as false, and yes reads as true.
		s.setShowThumbnails("FALSE");
		assertFalse(s.isShowThumbnails());
		s.setShowThumbnails(null);
		assertFalse(s.isShowThumbnails());
		s.setShowThumbnails("yes");
		assertTrue(s.isShowThumbnails());

		File file = TestSupport.write(tmp.newFile("view.properties"),
				"layout.view=grid\nlayout.background.color=#00ff00\nlayout.thumbnails=false\n");
		FileChooserSettings loaded = new FileChooserSettings();
		loaded.loadFromFile(file);
		// Loading a missing file after a good one leaves the values already loaded in place.
		loaded.loadFromFile(new File(tmp.getRoot(), "missing"));
		assertEquals(FileChooserSettings.VIEW_GRID, loaded.getViewMode());
		assertEquals(Integer.valueOf(Color.GREEN), loaded.getBackgroundColor());
		assertFalse(loaded.isShowThumbnails());
		// copySettings brings over the view mode and the background colour; both objects hold the
		// default scale, so it stays 1.
		s.copySettings(loaded);
		assertEquals(FileChooserSettings.VIEW_GRID, s.getViewMode());
		assertEquals(Integer.valueOf(Color.GREEN), s.getBackgroundColor());
		assertEquals(1f, s.getTextScale(), 0);
	}
}
