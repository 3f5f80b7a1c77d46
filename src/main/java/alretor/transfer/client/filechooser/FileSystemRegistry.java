/*
 * Both factory methods build a new FileSystemBrowser on each call and share no state, while the
 * four maps are plain HashMaps read and written only through synchronized methods of the single
 * instance.
 */
package alretor.transfer.client.filechooser;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import alretor.transfer.client.filechooser.model.FileSystemBrowser;

/**
 * Process-wide registry: makes the data sources and keeps, per activity key, the clipboard pane,
 * the selection list, the current folder and the back history.
 */
public class FileSystemRegistry {

	public static final String DEFAULT_FILESYSTEM = "local";

	private static final FileSystemRegistry INSTANCE = new FileSystemRegistry();

	private final Map panes = new HashMap();
	private final Map lists = new HashMap();
	private final Map items = new HashMap();
	private final Map stacks = new HashMap();

	public static FileSystemRegistry getInstance() {
		return INSTANCE;
	}

	/**
	 * The key is not read; the new browser gets the context, a handler on the main looper whatever
	 * thread calls this, and the given options added to its own option map.
	 */
	public FileChooserDataSource createFileSystem(String key, Context context, Map options) {
		FileSystemBrowser fileSystem = new FileSystemBrowser();
		fileSystem.setContext(context);
		fileSystem.setHandler(new Handler(Looper.getMainLooper()));
		if (options != null) {
			fileSystem.getOptions().putAll(options);
		}
		return fileSystem;
	}

	/**
	 * The intent is not read: the result is a local file system without extra options.
	 */
	public FileChooserDataSource createFromIntent(Intent intent, Context context) {
		return createFileSystem(DEFAULT_FILESYSTEM, context, null);
	}

	/**
	 * Creates and stores an empty ItemBuffer on the first request for a key, so later calls with
	 * that key get the same buffer.
	 */
	public synchronized ItemBuffer getPane(String key) {
		ItemBuffer pane = (ItemBuffer) panes.get(key);
		if (pane == null) {
			pane = new ItemBuffer();
			panes.put(key, pane);
		}
		return pane;
	}

	public synchronized void putList(String key, List list) {
		lists.put(key, list);
	}

	/**
	 * Null when nothing was stored under the key, as with getItem and getStack.
	 */
	public synchronized List getList(String key) {
		return (List) lists.get(key);
	}

	public synchronized void putItem(String key, FileItem item) {
		items.put(key, item);
	}

	public synchronized FileItem getItem(String key) {
		return (FileItem) items.get(key);
	}

	public synchronized void putStack(String key, Stack stack) {
		stacks.put(key, stack);
	}

	public synchronized Stack getStack(String key) {
		return (Stack) stacks.get(key);
	}
}
