package alretor.andexplorerpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import alretor.transfer.client.filechooser.FileItem;
import alretor.transfer.client.filechooser.FileItemAdapter;
import alretor.transfer.client.filechooser.FileSystemRegistry;

/** Shared steps of the tests: start the browser as the splash does, wait for its loads, read its rows. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Forgets the folder, selection and history the registry kept from an earlier test. */
	public static void resetRegistry() {
		FileSystemRegistry registry = FileSystemRegistry.getInstance();
		registry.putItem(FileSystemRegistry.DEFAULT_FILESYSTEM, null);
		registry.putList(FileSystemRegistry.DEFAULT_FILESYSTEM, null);
		registry.putStack(FileSystemRegistry.DEFAULT_FILESYSTEM, new Stack());
		registry.getPane(FileSystemRegistry.DEFAULT_FILESYSTEM).copy(new ArrayList());
	}

	/** Runs the main looper until the condition holds, letting background threads post to it. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts the splash, lets it pass and returns the intent it fires. */
	public static Intent splashIntent() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		waitFor(() -> {
			ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
			return splash.get().isFinishing();
		});
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the browser with the splash's intent, opened at the given folder, and waits for its list. */
	public static <T extends Activity> T openBrowser(Class<T> type, Intent intent, File folder) {
		resetRegistry();
		if (folder != null) {
			intent.putExtra("initfolder", folder.getAbsolutePath());
		}
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		waitFor(() -> title(activity).length() > 0 && browser(activity).isEnabled() && adapter(activity).getCount() > 0);
		return activity;
	}

	public static AbsListView browser(Activity activity) {
		return ((alretor.transfer.client.filechooser.FileChooserActivity) activity).browserView;
	}

	public static FileItemAdapter adapter(Activity activity) {
		return (FileItemAdapter) browser(activity).getAdapter();
	}

	public static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.browser_title)).getText().toString();
	}

	/** The names of the listed items, in list order. */
	public static List<String> names(Activity activity) {
		List<String> names = new ArrayList<>();
		FileItemAdapter adapter = adapter(activity);
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((FileItem) adapter.getItem(i)).getName());
		}
		return names;
	}

	public static File write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes("UTF-8"));
		}
		return file;
	}
}
