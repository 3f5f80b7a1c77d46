package alretor.andexplorerpro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric as a person would: the splash, then the browser at the folder
 * given by -Dstart.dir (the launcher's default start folder otherwise). Prints the title and each
 * row, and saves the window as a PNG. Run on request only: mvn -q test -Dtest=StartApp -Dstart.dir=/some/folder
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent intent = TestSupport.splashIntent();
		String dir = System.getProperty("start.dir");
		LocalFileChooserActivity browser = TestSupport.openBrowser(LocalFileChooserActivity.class, intent,
				dir != null && dir.length() > 0 ? new File(dir) : null);
		android.app.Dialog changelog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (changelog != null) {
			changelog.dismiss();
		}
		System.out.println("Title: " + TestSupport.title(browser));
		for (int i = 0; i < TestSupport.adapter(browser).getCount(); i++) {
			View row = TestSupport.adapter(browser).getView(i, null, TestSupport.browser(browser));
			System.out.println("  " + text(row, R.id.browser_item_name) + "\t" + text(row, R.id.browser_item_size));
		}
		View window = browser.getWindow().getDecorView();
		window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		window.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("java.io.tmpdir"), "screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	private static String text(View row, int id) {
		TextView view = row.findViewById(id);
		return view != null ? view.getText().toString() : "";
	}
}
