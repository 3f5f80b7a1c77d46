/*
 * Runs a file-browser screen that lists the items of a FileChooserDataSource in a list or a grid,
 * keeps a selection of them, and can return that selection to its caller as path strings. initView
 * reads the intent and FileSystemRegistry under activityKey to restore or seed the data source,
 * selection, current folder and back history. It then builds the item filter, lays out the view
 * and navigates to the first folder. Folder loads go through loadInBackground, which disables the
 * browser view and starts a FileListLoaderThread, while listFolder and listChildren build item
 * lists, record history and publish the current folder back to the registry. Menu and key handlers
 * check the selection size here and pass the work to BrowserMenuActions.
 */
package alretor.transfer.client.filechooser;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import alretor.andexplorerpro.R;
import alretor.andexplorerpro.util.DebugLog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class FileChooserActivity extends Activity {

	/**
	 * Menu item ids passed to Menu.add and matched in onOptionsItemSelected. Every id in this
	 * class, including MENU_SELECT_ALL through MENU_MKDIR below, is distinct, and must stay so
	 * because the switch there dispatches on the id alone.
	 */
	public static final int MENU_PERMISSION = 9;
	public static final int MENU_COPY = 10;
	public static final int MENU_REFRESH = 11;
	public static final int MENU_CLEAR = 12;
	public static final int MENU_SORT = 13;
	public static final int MENU_SORT_NAME = 14;
	public static final int MENU_SORT_SIZE = 15;
	public static final int MENU_SORT_DATE = 16;
	public static final int MENU_EDIT = 17;
	public static final int MENU_CUT = 18;
	public static final int MENU_PASTE = 19;
	public static final int MENU_SEND = 20;
	public static final int MENU_EXIT = 21;
	public static final int MENU_DETAILS = 22;
	public static final int MENU_CUSTOM = 23;
	public static final int MENU_SEARCH = 24;
	public static final int MENU_COMPRESS = 25;
	public static final int MENU_REMOTE = 26;
	public static final int MENU_LOCAL = 27;
	public static final int MENU_OPTIONS = 28;

	/**
	 * Keys attached with setAlphabeticShortcut to the matching entries built in
	 * onCreateOptionsMenu.
	 */
	public static final char SHORTCUT_SORT = 's';
	public static final char SHORTCUT_SELECT_ALL = 'a';
	public static final char SHORTCUT_UNSELECT = 'u';
	public static final char SHORTCUT_REFRESH = 'r';
	public static final char SHORTCUT_CLEAR = 'c';
	public static final char SHORTCUT_SEND = 'e';
	public static final char SHORTCUT_EXIT = 'x';
	public static final char SHORTCUT_DETAILS = 'd';
	public static final char SHORTCUT_CUSTOM = 't';

	public static final int TYPE_ANY = 0;
	public static final int TYPE_FILE = 1;
	public static final int TYPE_FOLDER = 2;
	public static final int TYPE_LINK = 3;

	/**
	 * Intent extra keys read in initView; EXTRA_FILES is also the key of the path list in the
	 * result intent. EXTRA_FOLDERS_ONLY is not a key but a value of EXTRA_TYPE_FILTER, compared
	 * ignoring case.
	 */
	public static final String EXTRA_FILES = "files";
	public static final String EXTRA_INIT_FOLDER = "initfolder";
	public static final String EXTRA_TYPE_FILTER = "typefilter";
	public static final String EXTRA_FOLDERS_ONLY = "folders_only";
	public static final String EXTRA_EXTENSION_WHITELIST = "extensionfilterwl";
	public static final String EXTRA_EXTENSION_BLACKLIST = "extensionfilterbl";
	public static final String EXTRA_SORT_MENU = "sortmenu";
	public static final String EXTRA_DISPLAY_MENU = "displaymenu";

	static final String TAG = FileChooserActivity.class.getName();

	public static final int MENU_SELECT_ALL = 1;
	public static final int MENU_UNSELECT_ALL = 2;
	public static final int MENU_RENAME = 3;

	public static final int MENU_DELETE = 4;
	public static final int MENU_ITEM_5 = 5;
	public static final int MENU_ITEM_6 = 6;
	public static final int MENU_OPEN = 7;
	public static final int MENU_MKDIR = 8;

	/**
	 * Key under which selection, current folder and history are stored in FileSystemRegistry. It
	 * is the runtime class name, so a subclass gets its own entries while all instances of one
	 * class share theirs.
	 */
	protected String activityKey = getClass().getName();

	protected int titleResId = R.string.browser_title_label;

	public TextView titleView = null;
	public AbsListView browserView = null;
	public EditText pathField = null;

	public FileChooserSettings viewSettings = null;
	public FileChooserDataSource fileProvider = null;

	/**
	 * Items currently selected, matched by compareTo rather than identity. initView registers this
	 * same list object, so clearing it in place also empties the registered list, while
	 * setSelection only swaps the reference held here.
	 */
	public List selection = null;
	/**
	 * Folder whose children are shown, or null at the root level; assigned only in listChildren,
	 * which also stores it in the registry.
	 */
	public FileItem currentFolder = null;
	/**
	 * Built in initView only when a type or extension extra is present; while it is null,
	 * listChildren keeps every child.
	 */
	protected FileItemFilter fileFilter = null;
	protected BrowserMenuActions actionHandler = null;
	/**
	 * True only when requestWindowFeature succeeded in initView; loadInBackground shows the
	 * title-bar spinner only in that case.
	 */
	public boolean progressBarShown = false;
	protected boolean showProgressDialog = true;
	protected boolean sortMenuEnabled = true;
	protected boolean mkdirEnabled = true;
	protected boolean searchEnabled = true;
	protected boolean compressEnabled = true;
	protected boolean refreshEnabled = true;
	protected boolean editEnabled = true;
	protected boolean clearEnabled = true;
	protected boolean exitEnabled = false;

	// Initial sort mode default
	public int sortMode = MENU_SORT_NAME;

	protected boolean statusVisible = true;

	protected int viewMode = 0;

	/**
	 * When true, the Open entry is left out of the options menu.
	 */
	protected boolean openInPlace = true;

	protected boolean useProgressWindow = false;

	protected boolean ignoreSavedState = false;

	/**
	 * When non-null, the options menu offers a cut, copy and paste submenu and copy works on the
	 * whole selection. When null, only a copy entry for exactly one item is offered.
	 */
	protected ItemBuffer clipboard = null;

	protected boolean multiSelect = false;

	public float titleTextSize = 0;

	protected boolean historyEnabled = true;

	/**
	 * Back-navigation stack of folders. initView swaps in the registry's stack unless saved state
	 * is ignored, then registers whichever stack is in use.
	 */
	protected Stack history = null;

	protected boolean singleSelect = false;

	protected boolean hideFiles = false;

	protected boolean showDetails = true;

	protected boolean confirmPending = false;

	/**
	 * Sort direction per key. Each pick in the sort submenu flips its own flag, so the first pick
	 * of name sort turns sortNameAscending from true to false.
	 */
	public boolean sortSizeAscending = true;
	public boolean sortDateAscending = true;
	public boolean sortNameAscending = true;

	/**
	 * When set, selecting an item writes its name into pathField.
	 */
	public boolean fillPathOnSelect = false;

	// When set, initView does not set the content view
	protected boolean customLayout = false;

	/**
	 * Bound to the main looper, so runnables posted to it run on the UI thread.
	 */
	public Handler handler = new Handler(Looper.getMainLooper());

	public boolean idle = true;

	public boolean unixPermissions = false;

	public boolean countEnabled = true;

	public boolean archiverEnabled = true;

	/**
	 * Selection, action handler, settings and history are created here, before onCreate, so they
	 * exist when initView runs. The stack made here is kept unless initView finds one in the
	 * registry.
	 */
	public FileChooserActivity() {
		super();
		this.selection = new ArrayList<FileItem>();
		this.actionHandler = new BrowserMenuActions(this);
		this.viewSettings = new FileChooserSettings();
		this.history = new Stack();
	}

	/**
	 * Collapses runs of slashes in two passes. For example, "a//b" becomes "a/b", and "a////b"
	 * becomes "a//b" after the first pass and "a/b" after the second. A null path is returned as
	 * null.
	 */
	String normalizePath(String path) {
		String normalized = path;
		if (normalized != null) {
			normalized = normalized.replaceAll("///", "/");
			normalized = normalized.replaceAll("//", "/");

		}
		return normalized;
	}

	/**
	 * Returns the first entry that compareTo reports equal to item, which may be a different
	 * instance from item. Returns null when either argument is null or nothing matches.
	 */
	private FileItem findEqualItem(List items, FileItem item) {
		FileItem ret = null;
		if (item != null && items != null) {
			ret = null;
			Iterator iterator = items.iterator();
			while (iterator.hasNext()) {
				FileItem current = (FileItem) iterator.next();
				if (current.compareTo(item) == 0) {
					ret = current;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Select or unselect a list item. If the selected item is a folder, navigate to the folder level.
	 * 
	 * @param position position of the item in the adapter
	 * @param selectFolders whether items of type 1 are selectable too
	 * @param forceOpenFile open the item instead of toggling its selection
	 */
	@SuppressWarnings("unchecked")
	void toggleSelection(int position, boolean selectFolders, boolean forceOpenFile) {

		// A background load disables the view, so taps are ignored until it is enabled again.
		if (browserView.isEnabled()) {
			FileItemAdapter adapter = null;
			adapter = getBrowserAdapter(browserView, false);
			if (adapter != null) {
				FileItem item = (FileItem) adapter.getItem(position);

				boolean select = false;
				// Type 0 items are always selectable and type 1 items only when selectFolders is
				// set. Any other item is loaded in the background with action 0 instead of being
				// selected.
				if (item.getType() == 0) {
					select = true;
				} else if (selectFolders && item.getType() == 1) {
					select = true;
				}

				if (select) {
					if (forceOpenFile) {
						actionHandler.openItem(item);
					} else {
						// Because matching uses compareTo, a freshly listed item equal to a
						// selected one toggles it off. The instance removed from selection is the
						// stored one, not necessarily item.
						FileItem equalItem = findEqualItem(selection, item);
						if (equalItem != null) {
							removeFromList(selection, item);
							item.setSelected(false);
						} else {
							selection.add(item);
							item.setSelected(true);
							// Only selecting writes the name; unselecting leaves the path field
							// text unchanged.
							if (fillPathOnSelect && pathField != null) {
								pathField.setText(item.getName());
							}
						}
						adapter.notifyDataSetChanged();
					}
				} else {
					this.loadInBackground(adapter, item, 0);
				}
			}
		}
	}

	/**
	 * Returns the list of children of the designated folder.
	 * 
	 * @param folder target folder
	 * @return folder children
	 */
	@SuppressWarnings("unchecked")
	List listFolder(FileItem folder) {
		List items = new ArrayList();
		// A folder is pushed only when it differs from the top of the stack. For example, with
		// history [A], listing B gives [A, B], and listing B again leaves [A, B]. An empty stack
		// takes the folder even when it is null, and a null top is followed only by a non-null
		// folder.
		if (this.historyEnabled) {
			if (history.isEmpty() == false) {
				FileItem item = ((FileItem) history.peek());
				if (item != null) {
					if (item.compareTo(folder) != 0) {
						history.push(folder);
					}
				} else if (folder != null) {
					history.push(folder);
				}
			} else {
				history.push(folder);
			}
		}

		if (folder != null) {
			DebugLog.verbose(TAG, "Selecting: " + folder.getPath());

			// Children are listed only for folder types 1, 2, 3 and -1; for any other type the
			// empty list is returned. A null folder lists the roots.
			if (folder.getType() == 1 || folder.getType() == 2 || folder.getType() == 3
					|| folder.getType() == -1) {
				items = this.listChildren(folder);
			}
		} else {
			DebugLog.verbose(TAG, "Selecting roots");
			items = this.listChildren(folder);
		}
		return items;
	}

	/**
	 * Stores the selection and returns it as the activity result.
	 */
	private void returnSelection() {

		// The registry keeps the selection for a later initView under the same key before the
		// activity finishes.
		FileSystemRegistry.getInstance().putList(activityKey, this.getSelection());

		Intent intent = new Intent();
		// The registry keeps the selection list, while the result intent carries the
		// paths as getPaths returns them.
		ArrayList<String> files = fileProvider.getPaths(this.getSelection());
		intent.putStringArrayListExtra(EXTRA_FILES, files);
		// RESULT_OK is set before finish so the caller receives the path list in EXTRA_FILES.
		setResult(RESULT_OK, intent);
		finish();
	}

	private boolean removeFromList(List list, FileItem item) {
		boolean removed = false;
		if (item != null && list != null) {
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				FileItem current = (FileItem) iterator.next();
				if (current.compareTo(item) == 0) {
					// The loop stops right after removal because continuing to iterate a modified
					// list would throw ConcurrentModificationException. Only the first equal entry
					// is removed.
					removed = list.remove(current);
					break;
				}
			}
		}
		return removed;
	}

	/**
	 * Lists children of the targeted folder
	 * 
	 * @param folder Targeted folder
	 * @return children
	 */
	@SuppressWarnings("unchecked")
	private List listChildren(FileItem folder) {
		List items = new ArrayList();

		// When the provider reports no parent, the root items are shown instead of children.
		FileItem parentFolder = fileProvider.getParentFolder(folder);
		if (parentFolder != null) {

			// When the folder is not the top folder, the entry up to the parent is placed at the
			// top of the list, ahead of the folder's own children.
			if (!fileProvider.isTopFolder(folder)) {
				FileItem upItem = fileProvider.getUpItem(parentFolder);
				if (upItem != null) {
					items.add(upItem);
				}
			}

			// List children:
			List children = fileProvider.listChildren(folder);
			Iterator iterator = children.iterator();
			while (iterator.hasNext()) {
				FileItem item = (FileItem) iterator.next();
				// Selected flags are set before filtering, so children the filter drops are still
				// marked.
				FileItem equalItem = findEqualItem(selection, item);
				if (equalItem != null) {
					item.setSelected(true);
				}
				if (fileFilter != null) {
					if (fileFilter.accepts(item)) {
						items.add(item);
					}
				} else {
					items.add(item);
				}
			}

			this.currentFolder = folder;
			// View.post runs the title update on the UI thread whatever thread calls here;
			// currentFolder is assigned before posting.
			titleView.post(new TitlePathRunnable(this));

		} else {

			// Root items:
			items = this.getRootItems();
			this.currentFolder = null;
			titleView.post(new TitleResourceRunnable(this));
		}

		// Publishing the folder, null at the root, lets initView reopen it when the activity is
		// created again under the same key.
		FileSystemRegistry.getInstance().putItem(activityKey, this.currentFolder);

		return items;
	}

	/**
	 * Marks all selectable items as selected inside the list data model.
	 */
	private void selectAll() {
		// Adds only type 0 items that are not already selected, so type 1 items are never picked
		// here. A single notifyDataSetChanged at the end redraws them all.
		FileItemAdapter adapter = getBrowserAdapter(browserView, false);
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				FileItem item = (FileItem) adapter.getItem(i);
				if (item.getType() == 0) {
					FileItem equalItem = findEqualItem(selection, item);
					if (equalItem == null) {
						selection.add(item);
						item.setSelected(true);
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Marks all selectable items as unselected inside the adapter data model.
	 */
	private void unselectAll() {
		FileItemAdapter adapter = getBrowserAdapter(browserView, false);
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				FileItem item = (FileItem) adapter.getItem(i);

				// Clears both type 0 and type 1 items, so folders selected through toggleSelection
				// with selectFolders are undone too. Only items in the current adapter are
				// affected; selections made in other folders stay.
				if (item.getType() == 0 || item.getType() == 1) {

					FileItem equalItem = findEqualItem(selection, item);

					if (equalItem != null) {
						removeFromList(selection, item);
						item.setSelected(false);
					}

				}
			}
			adapter.notifyDataSetChanged();
		}

	}

	private List getRootItems() {
		return fileProvider.getRootItems();
	}

	@SuppressWarnings("unchecked")
	public FileItemAdapter getBrowserAdapter(View view, boolean refresh) {
		FileItemAdapter adapter = null;
		if (view != null) {
			if (view instanceof ListView) {
				adapter = (FileItemAdapter) ((ListView) view).getAdapter();
			} else if (view instanceof GridView) {
				adapter = (FileItemAdapter) ((GridView) view).getAdapter();
				if (refresh) {
					DebugLog.debug(TAG, "getBrowserViewAdapter:" + refresh);
					// Recreate the grid adapter with the current items
					FileItemAdapter newAdapter = new GridFileItemAdapter(this, fileProvider);
					newAdapter.setItems(adapter.getItems());
					newAdapter.setStyleProvider(this.viewSettings);
					((GridView) view).setAdapter(newAdapter);
					adapter = newAdapter;
				}
			}
		}
		return adapter;
	}

	public void initView() {
		// Reload inner UI
		if (!this.customLayout) {
			if (useProgressWindow) {
				// requestWindowFeature has to run before setContentView, which is why the feature
				// request sits inside the same branch.
				progressBarShown = requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
			}
			setContentView(R.layout.browser);
		}

		// Action bar: home as up, no title
		ActionBar bar = getActionBar();
		if (bar != null) {
			// The home button this enables is handled in onOptionsItemSelected, where it finishes
			// the activity.
			bar.setDisplayHomeAsUpEnabled(true);
			bar.setDisplayShowTitleEnabled(false);
		}

		Intent intent = getIntent();

		// Create the data source from the intent if there is none yet:
		if (this.fileProvider == null) {
			// An existing fileProvider is kept; only a missing one is created from the intent.
			// With a null source, the intent's file seed and the status listener are skipped.
			this.fileProvider = FileSystemRegistry.getInstance().createFromIntent(intent, this);
		}

		// Initial pre-selection
		List currentListSelection = FileSystemRegistry.getInstance().getList(activityKey);
		// A selection saved in the registry wins over the intent's EXTRA_FILES unless
		// ignoreSavedState is set. Intent paths go through filterFiles before they become the
		// selection.
		if (currentListSelection != null && !ignoreSavedState) {
			setSelection(currentListSelection);
		} else {
			ArrayList<String> files = intent.getStringArrayListExtra(EXTRA_FILES);
			if (files != null && fileProvider != null) {
				List filteredFiles = fileProvider.filterFiles(files);
				setSelection(filteredFiles);
			}
		}

		// The list in use is registered even when it came from the registry, so later in-place
		// changes stay visible under activityKey.
		FileSystemRegistry.getInstance().putList(activityKey, selection);

		// Initial current item
		FileItem initItem = FileSystemRegistry.getInstance().getItem(activityKey);
		// The init folder extra is consulted only when nothing is saved or saved state is ignored.
		// Without the extra, initItem keeps whatever the registry returned.
		if (initItem == null || this.ignoreSavedState) {
			// Navigate to an initial folder if specified
			String initFolderPath = intent.getStringExtra(EXTRA_INIT_FOLDER);
			if (initFolderPath != null) {
				initItem = fileProvider.findFile(initFolderPath);
			}
		}

		// History (for back navigation)
		Stack currentHistory = FileSystemRegistry.getInstance().getStack(activityKey);
		if (currentHistory != null && !this.ignoreSavedState) {
			this.history = currentHistory;
		}
		FileSystemRegistry.getInstance().putStack(activityKey, this.history);

		// Read file type filters if specified:
		String typeFilter = intent.getStringExtra(EXTRA_TYPE_FILTER);
		String extWl = intent.getStringExtra(EXTRA_EXTENSION_WHITELIST);
		String extBl = intent.getStringExtra(EXTRA_EXTENSION_BLACKLIST);

		// Filter types:
		if (viewSettings != null && (typeFilter != null || extWl != null || extBl != null)) {

			fileFilter = new FileItemFilter();

			// Type filters:
			if (typeFilter != null) {
				if (typeFilter.equalsIgnoreCase(EXTRA_FOLDERS_ONLY)) {
					fileFilter.setMode(1);
				}

			}

			// Extension white list filter:
			if (extWl != null) {
				fileFilter.setWhitelist(extWl);
			}

			// Extension black list filter:
			if (extBl != null) {
				fileFilter.setBlacklist(extBl);
			}

		}

		String sortMenu = intent.getStringExtra(EXTRA_SORT_MENU);
		// Any value other than "disabled", ignoring case, leaves the sort submenu as it was.
		if (sortMenu != null && sortMenu.equalsIgnoreCase("disabled")) {
			sortMenuEnabled = false;
		}

		// Status box
		StatusBox statusBox = (StatusBox) findViewById(R.id.status);
		ScrollView scView = (ScrollView) findViewById(R.id.scroll_status);
		statusBox.setScrollView(scView);

		// Registers for status updates:
		if (fileProvider != null) {
			fileProvider.addListener(new StatusListener(this, statusBox));
		}

		// Title
		this.titleView = (TextView) findViewById(R.id.browser_title);
		// The size is read only once, so a positive value from an earlier call survives later
		// calls of initView.
		if (this.titleTextSize <= 0) {
			this.titleTextSize = this.titleView.getTextSize();
		}

		// Content:
		applyBrowserLayout(viewSettings.getViewMode() == FileChooserSettings.VIEW_GRID);
		// applyBrowserLayout assigns browserView, so it must run before the background is read
		// from that view.
		viewSettings.setBackgroundDrawable(this.browserView.getBackground());

		// Path
		pathField = (EditText) findViewById(R.id.bottomlinebar_textfield_id);

		// Load the initial folder
		this.navigateTo(initItem);
	}

	protected void showAlert(String title, String message) {
		postAlert(title, message, R.drawable.alert32);
	}

	protected void postAlert(String title, String message, int iconId) {
		// View.post puts the dialog on the UI thread, so the alert can be raised from any thread.
		browserView.post(new AlertDialogRunnable(this, iconId, title, message));
	}

	/**
	 * Replaces the reference only; the registry entry is not touched here.
	 */
	public void setSelection(List selection) {
		this.selection = selection;
	}

	protected void navigateTo(FileItem folder) {
		actionHandler.refreshBrowser(folder);
	}

	protected void loadInBackground(FileItemAdapter adapter, FileItem item, int action) {

		// With false the menu is not invalidated. Disabling browserView makes toggleSelection
		// ignore taps while the thread runs.
		refreshOptionsMenu(false);
		browserView.setEnabled(false);

		ProgressDialog progress = null;
		if (progressBarShown) {
			setProgressBarIndeterminateVisibility(true);
		}
		if (showProgressDialog) {
			progress = new ProgressDialog(this);
			progress.setMessage(getString(R.string.browser_menu_loading));
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.show();
		}

		// The dialog goes to the thread with the adapter and action code; it is null when
		// showProgressDialog is off.
		FileListLoaderThread refresher = new FileListLoaderThread(this, item, adapter, action, progress);
		refresher.start();

	}

	/**
	 * Load browser layout.
	 * 
	 * @param grid use the grid view instead of the list view
	 * 
	 */
	protected void applyBrowserLayout(boolean grid) {
		DebugLog.debug(TAG, "applyBrowserLayout:" + grid);

		ViewFlipper viewFlipper = (ViewFlipper) findViewById(R.id.browser_viewflipper_id);

		// Each call builds a new adapter with no items and new click listeners, so items shown
		// before are not carried over. The ViewFlipper then shows the child that matches the
		// chosen view.
		if (grid) {

			this.browserView = (GridView) this.findViewById(R.id.browser_grid);

			if (this.browserView != null) {
				GridFileItemAdapter adapter = new GridFileItemAdapter(this, fileProvider);
				adapter.setItems((List) null);
				adapter.setStyleProvider(this.viewSettings);

				GridView grid2 = (GridView) browserView;
				grid2.setAdapter(adapter);

				View fl = findViewById(R.id.browser_grid);
				viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(fl));

				grid2.setOnItemClickListener(new FileItemClickListener(this));
				grid2.setOnItemLongClickListener(new FileItemLongClickListener(this));
			}

		} else {
			this.browserView = (ListView) this.findViewById(R.id.browser_list);
			if (this.browserView != null) {
				FileItemAdapter adapter = new FileListAdapter(this, fileProvider);
				adapter.setItems((List) null);
				adapter.setStyleProvider(this.viewSettings);

				ListView list = (ListView) browserView;
				list.setAdapter(adapter);
				View fl = findViewById(R.id.browser_list);
				viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(fl));

				list.setOnItemClickListener(new FileItemClickListener(this));
				list.setOnItemLongClickListener(new FileItemLongClickListener(this));
			}
		}
	}

	/**
	 * Refreshes options menu
	 * 
	 * @param refresh should options be invalidated
	 */
	protected void refreshOptionsMenu(boolean refresh) {

		if (refresh) {
			invalidateOptionsMenu();
		}

	}

	/**
	 * Refreshes the browser view.
	 * 
	 * @return the refreshed browser adapter
	 */
	protected FileItemAdapter updateBrowserView() {
		try {

			if (viewSettings != null && browserView != null) {

				// The layout is rebuilt only when the configured mode and the current view type
				// differ. For example, grid mode with a ListView in place calls
				// applyBrowserLayout(true).
				if (viewSettings.getViewMode() == FileChooserSettings.VIEW_GRID && browserView instanceof ListView) {
					// Recreate grid:
					applyBrowserLayout(true);
				} else if (viewSettings.getViewMode() != FileChooserSettings.VIEW_GRID && browserView instanceof GridView) {
					// Recreate list:
					applyBrowserLayout(false);
				}

				// Refresh style:
				Integer bgColor = viewSettings.getBackgroundColor();
				// A configured background colour wins over the drawable stored in viewSettings.
				if (bgColor != null) {
					browserView.setBackgroundColor(bgColor);
				} else {
					browserView.setBackgroundDrawable(viewSettings.getBackgroundDrawable());
				}

			}
		} catch (Exception ex) {
			DebugLog.error(TAG, ex.getMessage(), ex);
		}
		// Runs even after an exception is logged; for a grid it recreates the adapter with the
		// current items.
		return getBrowserAdapter(browserView, true);
	}

	public List getSelection() {
		return selection;
	}

	public void clearSelection() {
		// Clear current selection list:
		selection.clear();
		FileItemAdapter adapter = getBrowserAdapter(browserView, false);
		if (adapter != null) {
			this.loadInBackground(adapter, currentFolder, -1);
		}
	}

	/**
	 * Refreshes the browser view with an updated items list.
	 */
	public void refreshCurrent() {
		actionHandler.refreshBrowser(currentFolder);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DebugLog.debug(TAG, "onActivityResult");

		// Request codes 0 and 3 both reload the current folder on RESULT_OK, and code 3 empties
		// the selection first. Any other code is ignored.
		if (requestCode == 0) {

			if (resultCode == RESULT_OK) {
				DebugLog.info(TAG, "Open completed: Update current directory");
				actionHandler.refreshBrowser(currentFolder);
			} else {
				DebugLog.info(TAG, "Back from open");
			}

		} else if (requestCode == 3) {

			if (resultCode == RESULT_OK) {
				DebugLog.info(TAG, "Open completed: Update current directory");
				// Clear selection
				selection.clear();
				actionHandler.refreshBrowser(currentFolder);
			} else {
				DebugLog.info(TAG, "Back from open");
			}

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// savedInstanceState is not read; initView restores state from FileSystemRegistry instead.
		super.onCreate(savedInstanceState);
		DebugLog.debug(TAG, "onCreate: " + this);

		initView();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		DebugLog.debug(TAG, "onCreateOptionsMenu: " + this);

		// With no data source no entries are added, yet true is still returned so the menu is
		// displayed.
		if (fileProvider != null) {

			// Each entry needs its action code enabled by the provider, and some also need a local
			// flag. For example, mkdir needs action 0 and mkdirEnabled.
			if (fileProvider.isActionEnabled(1)) {
				menu.add(0, MENU_RENAME, 0, R.string.browser_menu_rename).setIcon(R.drawable.rename24);
			}

			if (fileProvider.isActionEnabled(5)) {
				menu.add(0, MENU_DELETE, 0, R.string.browser_menu_delete).setIcon(R.drawable.delete24);
			}

			if (fileProvider.isActionEnabled(0) && mkdirEnabled) {
				menu.add(0, MENU_MKDIR, 0, R.string.browser_menu_mkdir).setIcon(R.drawable.mkdir24);
			}

			if (fileProvider.isActionEnabled(13) && searchEnabled) {
				MenuItem search_menu = menu.add(0, MENU_SEARCH, 0, R.string.browser_menu_search);
				search_menu.setIcon(R.drawable.search24);
				search_menu.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}

			if (fileProvider.isActionEnabled(7)) {
				menu.add(0, MENU_PERMISSION, 0, R.string.browser_menu_permission).setIcon(R.drawable.permission24);
			}

			if (fileProvider.isActionEnabled(3) && editEnabled) {
				if (clipboard != null) {
					SubMenu menuEdit = menu.addSubMenu(0, MENU_EDIT, 0, R.string.browser_menu_edit);
					menuEdit.setIcon(R.drawable.copy24);
					menuEdit.add(1, MENU_CUT, 0, R.string.browser_menu_cut);
					menuEdit.add(1, MENU_COPY, 0, R.string.browser_menu_copy);
					menuEdit.add(1, MENU_PASTE, 0, R.string.browser_menu_paste);
				} else {
					menu.add(0, MENU_COPY, 0, R.string.browser_menu_copy).setIcon(R.drawable.copy24);
				}
			}

			// Open is offered only when openInPlace is false.
			if (fileProvider.isActionEnabled(9) && !openInPlace) {
				MenuItem menuOpen = menu.add(0, MENU_OPEN, 0, R.string.browser_menu_open);
				menuOpen.setIcon(R.drawable.open24);
				menuOpen.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}

			if (sortMenuEnabled) {
				SubMenu menuSort = menu.addSubMenu(0, MENU_SORT, 0, R.string.browser_menu_sort);
				menuSort.setIcon(R.drawable.sortasc24);
				menuSort.add(2, MENU_SORT_NAME, 0, R.string.browser_menu_sort_by_name);
				menuSort.add(2, MENU_SORT_SIZE, 0, R.string.browser_menu_sort_by_size);
				menuSort.add(2, MENU_SORT_DATE, 0, R.string.browser_menu_sort_by_date);
			}

			if (fileProvider.isActionEnabled(14) && compressEnabled) {
				menu.add(0, MENU_COMPRESS, 0, R.string.browser_menu_compress).setIcon(R.drawable.compress24);
			}

			// Details, select all and unselect all are added whenever a data source exists,
			// without an action check.
			MenuItem menuDetails = menu.add(0, MENU_DETAILS, 0, R.string.browser_menu_details);
			menuDetails.setIcon(R.drawable.details24);
			menuDetails.setAlphabeticShortcut(SHORTCUT_DETAILS);

			if (fileProvider.isActionEnabled(12)) {
				MenuItem menuSend = menu.add(0, MENU_SEND, 0, R.string.browser_menu_send);
				menuSend.setIcon(R.drawable.send24);
				menuSend.setAlphabeticShortcut(SHORTCUT_SEND);
			}

			if (fileProvider.isActionEnabled(10)) {
				menu.add(0, MENU_CUSTOM, 0, R.string.browser_menu_custom).setAlphabeticShortcut(SHORTCUT_CUSTOM);
			}

			if (refreshEnabled) {
				MenuItem menuRefresh = menu.add(0, MENU_REFRESH, 0, R.string.browser_menu_refresh);
				menuRefresh.setIcon(R.drawable.refresh24);
				menuRefresh.setAlphabeticShortcut(SHORTCUT_REFRESH);
			}

			{
				MenuItem menuSelectAll = menu.add(0, MENU_SELECT_ALL, 0, R.string.browser_menu_select);
				menuSelectAll.setIcon(R.drawable.selectall24);
				menuSelectAll.setAlphabeticShortcut(SHORTCUT_SELECT_ALL);
			}

			{
				MenuItem menuUnselectAll = menu.add(0, MENU_UNSELECT_ALL, 0, R.string.browser_menu_unselect);
				menuUnselectAll.setAlphabeticShortcut(SHORTCUT_UNSELECT);
			}

			if (clearEnabled) {
				MenuItem menuClear = menu.add(0, MENU_CLEAR, 0, R.string.browser_menu_clear);
				menuClear.setAlphabeticShortcut(SHORTCUT_CLEAR);
			}

			if (exitEnabled) {
				MenuItem menuExit = menu.add(0, MENU_EXIT, 0, R.string.browser_menu_exit);
				menuExit.setAlphabeticShortcut(SHORTCUT_EXIT);
				menuExit.setIcon(R.drawable.exit24);
			}

		}

		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DebugLog.debug(TAG, "onDestroy: " + this);
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		boolean ret = false;
		// Only a first back press with history enabled is handled here. For example, [A, B] pops B
		// and then pops A, and refreshBrowser(A) is called with the stack left empty. A single
		// entry is popped, and the stack then being empty sends the key to the default handling.
		if (this.historyEnabled && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (history.isEmpty()) {
				super.onKeyDown(keyCode, event);
			} else {
				// Pop current location
				history.pop();

				if (history.isEmpty()) {
					super.onKeyDown(keyCode, event);
				} else {
					// Refresh view with previous location:
					FileItem item = ((FileItem) history.pop());
					DebugLog.debug(TAG, "Back to: " + item);
					actionHandler.refreshBrowser(item);

				}
			}
			// Back is reported as consumed whenever this branch runs, even when the superclass
			// also saw it.
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean ret = true;

		// Entries acting on one item need exactly one selected item, and those acting on many need
		// at least one. Otherwise an alert is posted and the event still counts as handled.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case MENU_REFRESH:
				actionHandler.refreshBrowser(currentFolder);
				break;
			case MENU_SELECT_ALL:
				selectAll();
				break;
			case MENU_CLEAR:
				clearSelection();
				break;
			case MENU_UNSELECT_ALL:
				unselectAll();
				break;
			case MENU_DELETE:
				if (selection != null && selection.size() > 0) {
					actionHandler.prepareDelete(selection);
				} else {
					showAlert(getString(R.string.browser_menu_error_title), getString(R.string.browser_menu_selection_empty_error));
				}
				break;
			case MENU_OPEN:
				if (selection != null && selection.size() == 1) {
					FileItem item2 = ((FileItem) selection.get(0));
					actionHandler.openItem(item2);
				} else {
					showAlert(getString(R.string.browser_menu_error_title), getString(R.string.browser_menu_selection_onlyone_error));
				}
				break;
			case MENU_RENAME:
				if (selection != null && selection.size() == 1) {
					actionHandler.showRenameDialog((FileItem) selection.get(0));
				} else {
					showAlert(getString(R.string.browser_menu_error_title), getString(R.string.browser_menu_selection_onlyone_error));
				}
				break;
			case MENU_MKDIR:
				actionHandler.showMkdirDialog();
				break;
			case MENU_SEND:
				if (selection != null && selection.size() > 0) {
					actionHandler.sendItems(selection);
				} else {
					showAlert(getString(R.string.browser_menu_error_title), getString(R.string.browser_menu_selection_empty_error));
				}
				break;
			case MENU_COMPRESS:
				if (selection != null && selection.size() > 0) {
					actionHandler.compressItems(selection, this.currentFolder);
				} else {
					showAlert(getString(R.string.browser_menu_error_title), getString(R.string.browser_menu_selection_empty_error));
				}
				break;
			case MENU_PERMISSION:
				if (selection != null && selection.size() == 1) {
					actionHandler.showPermissionsDialog((FileItem) selection.get(0));
				} else {
					showAlert(getString(R.string.browser_menu_error_title), getString(R.string.browser_menu_selection_onlyone_error));
				}
				break;
			case MENU_EXIT:
				finish();
				break;
			case MENU_DETAILS:
				if (selection != null && selection.size() == 1) {
					actionHandler.requestDetails((FileItem) selection.get(0));
				} else {
					showAlert(getString(R.string.browser_menu_error_title), getString(R.string.browser_menu_selection_onlyone_error));
				}
				break;
			case MENU_SORT_NAME:
				// The flag flips before the refresh, so the first name sort after start runs with
				// sortNameAscending false.
				sortMode = MENU_SORT_NAME;
				sortNameAscending = !sortNameAscending;
				actionHandler.refreshBrowser(currentFolder);
				break;
			case MENU_SORT_DATE:
				sortMode = MENU_SORT_DATE;
				actionHandler.refreshBrowser(currentFolder);
				sortDateAscending = !sortDateAscending;
				break;
			case MENU_SORT_SIZE:
				sortMode = MENU_SORT_SIZE;
				actionHandler.refreshBrowser(currentFolder);
				sortSizeAscending = !sortSizeAscending;
				break;
			case MENU_CUSTOM:
				actionHandler.showCustomDialog();
				break;
			case MENU_COPY:
				// With a clipboard, copy confirms the whole selection; without one, it opens a
				// copy dialog for exactly one item.
				if (clipboard != null) {
					if (selection != null && selection.size() > 0) {
						actionHandler.showClipboardConfirm(selection, getString(R.string.browser_menu_copy), false);
					} else {
						showAlert(getString(R.string.browser_menu_error_title), getString(R.string.browser_menu_selection_empty_error));
					}
				} else {
					if (selection != null && selection.size() == 1) {
						actionHandler.showCopyDialog((FileItem) selection.get(0));
					} else {
						showAlert(getString(R.string.browser_menu_error_title), getString(R.string.browser_menu_selection_onlyone_error));
					}
				}
				break;
			case MENU_CUT:
				if (clipboard != null) {
					if (selection != null && selection.size() > 0) {
						actionHandler.showClipboardConfirm(selection, getString(R.string.browser_menu_cut), true);
					} else {
						showAlert(getString(R.string.browser_menu_error_title), getString(R.string.browser_menu_selection_empty_error));
					}
				}
				break;
			case MENU_PASTE:
				// Cut and paste do nothing without a clipboard, since only the edit submenu built
				// with a clipboard offers them.
				if (clipboard != null) {
					actionHandler.showPasteDialog(currentFolder, getString(R.string.browser_menu_paste));
				}
				break;
			case MENU_SEARCH:
				actionHandler.openSearch(this.currentFolder);
				break;
			default:
				// Ids not handled above, such as unknown ones, fall through to the superclass
				// result.
				ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	@Override
	public void onPause() {
		super.onPause();
		DebugLog.debug(TAG, "onPause: " + this);
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		super.onPrepareOptionsMenu(menu);

		if (clipboard != null) {
			MenuItem pasteItem = menu.findItem(MENU_PASTE);
			if (pasteItem != null) {
				// A non-empty clipboard puts its item count into the paste title through
				// MessageFormat and enables the entry. An empty one restores the plain title and
				// disables it.
				int count = clipboard.getItems().size();
				if (count > 0) {
					pasteItem.setTitle(MessageFormat.format(getString(R.string.browser_menu_clipboard_content), getString(R.string.browser_menu_paste),
							String.valueOf(count)));
					pasteItem.setEnabled(true);
				} else {
					pasteItem.setTitle(getString(R.string.browser_menu_paste));
					pasteItem.setEnabled(false);
				}
			}
		}

		MenuItem searchItem = menu.findItem(MENU_SEARCH);
		if (searchItem != null) {
			// Search shows only inside a folder that is not a content URI; the root level and
			// content URIs hide it.
			if (currentFolder != null && !currentFolder.isContentUri()) {
				searchItem.setEnabled(true);
				searchItem.setVisible(true);
			} else {
				searchItem.setEnabled(false);
				searchItem.setVisible(false);
			}
		}

		MenuItem compressItem = menu.findItem(MENU_COMPRESS);
		if (compressItem != null) {
			// Unlike search, compress stays visible and is only disabled at the root level or in a
			// content URI folder.
			if (currentFolder != null && !currentFolder.isContentUri()) {
				compressItem.setEnabled(true);
			} else {
				compressItem.setEnabled(false);
			}
		}

		return true;
	}

	@Override
	public void onRestart() {
		super.onRestart();
		DebugLog.debug(TAG, "onRestart: " + this);
	}

	@Override
	public void onResume() {
		super.onResume();
		DebugLog.debug(TAG, "onResume: " + this);
	}

	@Override
	public void onStart() {
		super.onStart();
		DebugLog.debug(TAG, "onStart: " + this);
	}

	/**
	 * These lifecycle overrides only log. State kept across re-creation lives in
	 * FileSystemRegistry, not in a saved Bundle.
	 */
	@Override
	public void onStop() {
		super.onStop();
		DebugLog.debug(TAG, "onStop: " + this);
	}

}
