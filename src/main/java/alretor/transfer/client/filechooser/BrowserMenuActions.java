/*
 * Implements the file browser's menu actions: it builds the confirm, input and details dialogs,
 * and once the user confirms, it runs the file operation on a new background thread against the
 * activity's file provider. Each long operation uses the single progressDialog field. The click
 * handler creates and shows it, and the worker method dismisses it when done, so a new operation
 * replaces the reference held for any earlier one. Most worker methods report failure through the
 * activity's alert methods, clear the activity's selection and call refreshBrowser, which posts a
 * folder reload to the activity's handler. When counting is on, deletes are first counted on a
 * CountThread.
 */
package alretor.transfer.client.filechooser;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import alretor.andexplorerpro.ArchiverActivity;
import alretor.andexplorerpro.R;
import alretor.andexplorerpro.util.DebugLog;
import alretor.transfer.client.filechooser.model.DefaultFileItem;

public class BrowserMenuActions {

	/**
	 * Owning activity. Every action reads its file provider, selection, current folder, clipboard
	 * and flags from it, and shows alerts through it.
	 */
	final FileChooserActivity activity;
	/**
	 * Shared by all background operations. It is set on the UI thread just before a worker thread
	 * starts, and dismissed by that worker or by CountThread when it finishes. Only one reference
	 * is held, so starting a second operation before the first ends overwrites it.
	 */
	ProgressDialog progressDialog;

	BrowserMenuActions(FileChooserActivity fileBrowserActivity) {
		this.activity = fileBrowserActivity;
		progressDialog = null;
	}

	/**
	 * Builds the dialog but does not show it. The message becomes the title, and style is a
	 * ProgressDialog STYLE_ constant: horizontal for delete, spinner elsewhere.
	 */
	ProgressDialog createProgressDialog(String message, int style) {
		ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setIcon(R.drawable.info32);
		progressDialog.setTitle(message);
		progressDialog.setProgressStyle(style);
		return progressDialog;
	}

	/**
	 * Asks before deleting items. total and count are added only for the message and the bar
	 * maximum, so total 3 and count 2 show "5". The items list is handed unchanged to deleteItems
	 * on a new thread.
	 */
	void confirmDelete(List items, int total, int count) {
		final int totalCount = total + count;
		AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
		alertbox.setIcon(R.drawable.question32);
		alertbox.setTitle(activity.getString(R.string.browser_menu_delete));
		alertbox.setMessage(MessageFormat.format(activity.getString(R.string.browser_menu_delete_confirm), String.valueOf(totalCount)));

		alertbox.setPositiveButton(R.string.browser_menu_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// Delete in background, progress dialog is dismissed when done
				progressDialog = createProgressDialog(activity.getString(R.string.browser_menu_delete), ProgressDialog.STYLE_HORIZONTAL);
				// The bar's maximum is the summed count, not items.size().
				progressDialog.setMax(totalCount);
				progressDialog.show();
				// Deletion runs off the UI thread. deleteItems dismisses progressDialog at its
				// end, even when items is null.
				new Thread() {
					public void run() {
						deleteItems(items);
					}
				}.start();
			}
		});

		// Cancel delete
		alertbox.setNegativeButton(R.string.browser_menu_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});

		alertbox.show();

	}

	/**
	 * Fills the details layout for one item and shows it in a dialog. size is printed both
	 * formatted and as a raw Long. A fileCount or folderCount of -1 hides the usage row;
	 * requestDetails passes -1 when no scan was made. Rows are hidden when their value is null,
	 * and the mime type row is hidden for folders.
	 */
	final void showDetails(FileItem file, long size, long fileCount, long folderCount) {

		// Details dialog
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.details, null);

		TextView detailsNameLabel = (TextView) view.findViewById(R.id.browser_menu_details_name_label_id);
		detailsNameLabel.setText(file.getName());

		TextView detailsPathLabel = (TextView) view.findViewById(R.id.browser_menu_details_path_label_id);
		detailsPathLabel.setText(file.getPath());

		TextView detailsDateLabel = (TextView) view.findViewById(R.id.browser_menu_details_lastmodified_label_id);
		// Date.toLocaleString formats in the device's default locale and time zone.
		detailsDateLabel.setText(new Date(file.getModifiedTime()).toLocaleString());

		TextView detailsSizeLabel = (TextView) view.findViewById(R.id.browser_menu_details_size_label_id);
		// The unit labels and the number pattern come from string resources, so the size text
		// follows the app's localization.
		ByteSizeFormatter byteSizeFormatter = new ByteSizeFormatter(activity.getResources().getString(R.string.browser_size_b_label), activity.getResources().getString(R.string.browser_size_kb_label), activity.getResources().getString(R.string.browser_size_mb_label), activity.getResources()
		        .getString(R.string.browser_size_gb_label), new DecimalFormat(activity.getResources().getString(R.string.browser_size_format)));
		detailsSizeLabel.setText(MessageFormat.format(activity.getString(R.string.browser_menu_details_size_value),
		        byteSizeFormatter.format(size), Long.valueOf(size)));
		TextView detailsLabel = (TextView) view.findViewById(R.id.browser_menu_details_permissions_label_id);
		String permissionsString = "";
		// In unix mode the text is one type character followed by three rwx groups separated by
		// spaces. For example, a folder that its owner can read and write and everyone else can
		// only read gives "drw- r-- r--".
		if (activity.unixPermissions) {

			String permDesc = "";
			// Type 0 is shown as a plain file and type 1 as a folder, or as a link when isSymlink is
			// true. Any other type also shows as "-".
			if (file.getType() == 0) {
				permDesc += "-";
			} else if (file.getType() == 1) {
				if (file.isSymlink()) {
					permDesc += "l";
				} else {
					permDesc += "d";
				}
			} else {
				permDesc += "-";
			}
			// The first index picks owner, group or others (0, 1, 2) and the second picks read,
			// write or execute. This matches the checkbox ids used in showPermissionsDialog.
			if (file.hasPermission(0, 0)) {
				permDesc += "r";
			} else {
				permDesc += "-";
			}
			if (file.hasPermission(0, 1)) {
				permDesc += "w";
			} else {
				permDesc += "-";
			}
			if (file.hasPermission(0, 2)) {
				permDesc += "x";
			} else {
				permDesc += "-";
			}
			permDesc += " ";
			if (file.hasPermission(1, 0)) {
				permDesc += "r";
			} else {
				permDesc += "-";
			}
			if (file.hasPermission(1, 1)) {
				permDesc += "w";
			} else {
				permDesc += "-";
			}
			if (file.hasPermission(1, 2)) {
				permDesc += "x";
			} else {
				permDesc += "-";
			}
			permDesc += " ";
			if (file.hasPermission(2, 0)) {
				permDesc += "r";
			} else {
				permDesc += "-";
			}
			if (file.hasPermission(2, 1)) {
				permDesc += "w";
			} else {
				permDesc += "-";
			}
			if (file.hasPermission(2, 2)) {
				permDesc += "x";
			} else {
				permDesc += "-";
			}
			permissionsString += permDesc;
		} else {
			// Outside unix mode only the owner's three bits are shown, as localized words joined
			// by ", ". With no bits set the label stays empty.
			if (file.hasPermission(0, 0)) {
				permissionsString += activity.getString(R.string.browser_menu_permission_read);
			}
			if (file.hasPermission(0, 1)) {
				// The separator is added only when a word is already present, so the text never
				// starts with a comma.
				if (permissionsString.length() > 0) {
					permissionsString += ", " + activity.getString(R.string.browser_menu_permission_write);
				} else {
					permissionsString += activity.getString(R.string.browser_menu_permission_write);
				}
			}
			if (file.hasPermission(0, 2)) {
				if (permissionsString.length() > 0) {
					permissionsString += ", " + activity.getString(R.string.browser_menu_permission_execute);
				} else {
					permissionsString += activity.getString(R.string.browser_menu_permission_execute);
				}
			}
		}
		detailsLabel.setText(permissionsString);
		TextView detailsOwnerLabel = (TextView) view.findViewById(R.id.browser_menu_details_owner_label_id);
		// The owner row is filled from getMimeType. A null value hides both the value and its
		// title label.
		String owner = file.getMimeType();
		if (owner != null) {
			detailsOwnerLabel.setText(owner);
		} else {
			detailsOwnerLabel.setVisibility(View.GONE);
			TextView detailsOwnerTitleLabel = (TextView) view.findViewById(R.id.browser_menu_details_owner_title_label_id);
			detailsOwnerTitleLabel.setVisibility(View.GONE);
		}
		TextView detailsGroupLabel = (TextView) view.findViewById(R.id.browser_menu_details_group_label_id);
		// The group row is filled from getUri. A null value hides both the value and its title
		// label.
		String group = file.getUri();
		if (group != null) {
			detailsGroupLabel.setText(group);
		} else {
			detailsGroupLabel.setVisibility(View.GONE);
			TextView detailsGroupTitleLabel = (TextView) view.findViewById(R.id.browser_menu_details_group_title_label_id);
			detailsGroupTitleLabel.setVisibility(View.GONE);
		}

		// Mime type
		TextView detailsMimeLabel = (TextView) view.findViewById(R.id.browser_menu_details_mimetype_label_id);
		detailsMimeLabel.setText(file.getMimeType());
		// Folders (type 1) hide the mime type row even though its text was set just above.
		if (file.getType() == 1) {
			detailsMimeLabel.setVisibility(View.GONE);
			TextView detailsMimeTitleLabel = (TextView) view.findViewById(R.id.browser_menu_details_mimetype_title_label_id);
			detailsMimeTitleLabel.setVisibility(View.GONE);
		}

		// Disk usage
		TextView detailsUsageLabel = (TextView) view.findViewById(R.id.browser_menu_details_usage_label_id);
		// A count of -1 means no scan was made, so the usage row and its title are both hidden.
		if (fileCount == -1 || folderCount == -1) {
			TextView detailsUsageTitleLabel = (TextView) view.findViewById(R.id.browser_menu_details_usage_title_label_id);
			detailsUsageTitleLabel.setVisibility(View.GONE);
			detailsUsageLabel.setVisibility(View.GONE);
		} else {
			// The folder count shown is one less than the value passed in. For example, fileCount
			// 10 and folderCount 4 print 10 and 3.
			detailsUsageLabel.setText(MessageFormat.format(activity.getString(R.string.browser_menu_details_usage_value), Long.valueOf(fileCount),
			        Long.valueOf(folderCount - 1)));
		}

		TextView detailsHiddenLabel = (TextView) view.findViewById(R.id.browser_menu_details_hidden_label_id);
		if (file.isHidden()) {
			detailsHiddenLabel.setText(activity.getString(R.string.browser_menu_yes));
		} else {
			detailsHiddenLabel.setText(activity.getString(R.string.browser_menu_no));
		}

		AlertDialog.Builder alertbox3 = new AlertDialog.Builder(activity);
		int iconId = file.getIconId();
		// An icon id from the item takes precedence. -1 means none, so the generic folder or file
		// icon is picked by type.
		if (iconId != -1) {
			alertbox3.setIcon(iconId);
		} else if (file.getType() == 1) {
			alertbox3.setIcon(R.drawable.folder24);
		} else {
			alertbox3.setIcon(R.drawable.file24);
		}

		alertbox3.setTitle(file.getType() == 1 ? activity.getString(R.string.browser_menu_details_title_folder)
		        : activity.getString(R.string.browser_menu_details_title_file));

		alertbox3.setView(view);

		// Details OK
		alertbox3.setPositiveButton(R.string.browser_menu_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});

		alertbox3.show();

	}

	/**
	 * Runs on the worker thread started by showPermissionsDialog. param is either the three-digit
	 * string or its Integer form, as chosen there. If setPermissions returns false, an error
	 * naming the item is shown; on success the selection is cleared and the current folder
	 * reloaded. The progress dialog is dismissed in both cases whenever item is non-null.
	 */
	void applyPermissions(FileItem item, Object param) {
		if (item != null) {
			boolean perm = activity.fileProvider.setPermissions(item, param);
			if (!perm) {
				activity.showAlert(activity.getString(R.string.browser_menu_permission),
				        MessageFormat.format(activity.getString(R.string.browser_menu_permission_error), item.getName()));
			} else {
				// Clear cache (file has changed)
				activity.selection.clear();
				// Refresh
				refreshBrowser(activity.currentFolder);
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Renames by moving item to param, the sibling path built in showRenameDialog. If either
	 * argument is null, nothing happens here.
	 */
	private void renameItem(FileItem item, FileItem param) {
		if (item != null && param != null) {
			boolean perm = activity.fileProvider.moveFile(item, param);
			if (!perm) {
				activity.showAlert(activity.getString(R.string.browser_menu_rename),
				        MessageFormat.format(activity.getString(R.string.browser_menu_rename_error), item.getName()));
			} else {
				// Clear cache (file has changed)
				activity.selection.clear();
				// Refresh
				refreshBrowser(activity.currentFolder);
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Passes the text the user typed to the provider's execute for the current folder and shows
	 * the result, cast to String, through postAlert. It neither clears the selection nor reloads
	 * the folder.
	 */
	private void createCustomEntry(FileItem item, String itemId) {
		if (itemId != null) {
			Object retVal = activity.fileProvider.execute(item, itemId);
			activity.postAlert(activity.getString(R.string.browser_menu_custom), (String) retVal, -1);
			progressDialog.dismiss();
		}
	}

	/**
	 * Copies item to param, the target built beside the source in showCopyDialog. On failure the
	 * alert names the source item; on success the selection is cleared and the folder reloaded.
	 */
	void copyItem(FileItem item, FileItem param) {
		if (item != null && param != null) {
			boolean perm = activity.fileProvider.copyFile(item, param);
			if (!perm) {
				activity.showAlert(activity.getString(R.string.browser_menu_error_title),
				        MessageFormat.format(activity.getString(R.string.browser_menu_copy_error), item.getName()));
			} else {
				// Clear cache (file has changed)
				activity.selection.clear();
				// Refresh
				refreshBrowser(activity.currentFolder);
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Deletes the items in list order through the provider, passing true as the second argument,
	 * and stops at the first failure. Earlier items stay deleted and later ones are not attempted.
	 * The alert names the item that failed. An empty list leaves retVal false, so the error alert
	 * appears with an empty name.
	 */
	void deleteItems(List items) {
		if (items != null) {
			DeleteProgressListener progressListener = null;
			try {
				// The listener is registered only for the loop and removed in finally, and idle is
				// false only while deleting, so both are restored even when a delete throws.
				progressListener = new DeleteProgressListener(this);
				activity.idle = false;
				activity.fileProvider.addListener(progressListener);
				boolean retVal = false;
				String curItem = "";
				for (int i = 0; i < items.size(); i++) {
					curItem = ((FileItem) items.get(i)).getName();
					retVal = activity.fileProvider.delete((FileItem) items.get(i), true);
					if (!retVal) {
						break;
					}
				}
				if (!retVal) {
					activity.showAlert(activity.getString(R.string.browser_menu_delete),
					        MessageFormat.format(activity.getString(R.string.browser_menu_delete_error), curItem));
				}
			} catch (Exception ex) {
				DebugLog.error(FileChooserActivity.TAG, "Cannot delete", ex);
			} finally {
				activity.fileProvider.removeListener(progressListener);
				activity.idle = true;
			}

			// Clear cache (file has changed)
			activity.selection.clear();

			// Refresh
			refreshBrowser(activity.currentFolder);
		}
		// This sits outside the null check, so the dialog shown by confirmDelete is dismissed even
		// for a null list.
		progressDialog.dismiss();
	}

		
	/**
	 * Creates the folder described by item. Unlike the other workers it leaves the selection
	 * unchanged and reloads only on success.
	 */
	final void makeDirectory(FileItem item) {
		if (item != null) {
			boolean perm = activity.fileProvider.mkdir(item);
			if (!perm) {
				activity.showAlert(activity.getString(R.string.browser_menu_mkdir),
				        MessageFormat.format(activity.getString(R.string.browser_menu_mkdir_error), item.getName()));
			} else {
				// Refresh
				refreshBrowser(activity.currentFolder);
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Puts items on the activity clipboard as a copy or a cut, then clears the selection and
	 * reloads. It runs directly on the UI thread from showClipboardConfirm, with no progress
	 * dialog. Without a clipboard it does nothing.
	 */
	void setClipboard(List items, boolean cut) {
		if (activity.clipboard != null) {
			if (!cut) {
				activity.clipboard.copy(items);
			} else {
				activity.clipboard.cut(items);
			}
			// Clear cache (file has changed)
			activity.selection.clear();
			// Refresh
			refreshBrowser(activity.currentFolder);
		}

	}

	/**
	 * Runs on the worker thread started by showPasteDialog. It moves each clipboard item into
	 * param if the clipboard was cut, or copies it otherwise. Each item that succeeds is removed
	 * from the list returned by getItems, so after a failure that list holds the failed item and
	 * everything after it.
	 */
	final void pasteClipboard(FileItem param) {
		if (activity.clipboard != null) {
			List items = activity.clipboard.getItems();
			String curItem = "";
			// perm starts as true, so an empty clipboard shows no error.
			boolean perm = true;
			for (ListIterator iter = items.listIterator(); iter.hasNext();) {
				FileItem item = (FileItem) iter.next();
				if (activity.clipboard.isCut()) {
					perm = activity.fileProvider.moveFile(item, param);
				} else {
					perm = activity.fileProvider.copyFile(item, param);
				}
				if (!perm) {
					curItem = item.getName();
					break;
				}
				iter.remove();
			}
			if (!perm) {
				activity.showAlert(activity.getString(R.string.browser_menu_paste),
				        MessageFormat.format(activity.getString(R.string.browser_menu_paste_clipboard_error), curItem));
			}
			// Clear cache (file has changed)
			activity.selection.clear();
			// Refresh

			refreshBrowser(activity.currentFolder);

			// Dismissed only when a clipboard exists.
			progressDialog.dismiss();
		}
	}

	/**
	 * Asks for a folder name. If the name is non-empty, the folder is created inside the current
	 * folder on a worker thread.
	 */
	public void showMkdirDialog() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.singletext_dialog, null);
		TextView text = (TextView) view.findViewById(R.id.dialog_text);
		text.setText(activity.getString(R.string.browser_menu_mkdir_name));
		AlertDialog.Builder alertbox3 = new AlertDialog.Builder(activity);
		alertbox3.setIcon(R.drawable.question32);
		alertbox3.setTitle(R.string.browser_menu_mkdir);
		alertbox3.setView(view);

		alertbox3.setPositiveButton(R.string.browser_menu_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// New folder
				EditText editText = (EditText) view.findViewById(R.id.dialog_edit);
				String value = editText.getText().toString();

				if (value != null && value.length() > 0) {
					// The path is the current folder's path, "/" and the typed name. For example,
					// /sdcard/Music with "Live" gives /sdcard/Music/Live.
					final FileItem selectedItem = new DefaultFileItem(activity.currentFolder.getPath() + "/" + value, value, System.currentTimeMillis(), -1, 1);
					// Progress dialog
					progressDialog = createProgressDialog(activity.getString(R.string.browser_menu_mkdir_wait), ProgressDialog.STYLE_SPINNER);
					progressDialog.show();
					new Thread() {
						public void run() {
							makeDirectory(selectedItem);
						}
					}.start();
				}
			}
		});

		alertbox3.setNegativeButton(R.string.browser_menu_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		alertbox3.show();

	}
	
	public void sendItems(List items) {
		if (items.size() == 1) {
			FileItem selectedItem = (FileItem) items.get(0);
			if (selectedItem.getType() != 0) {
				activity.showAlert(activity.getString(R.string.browser_menu_error_title), activity.getString(R.string.browser_menu_send_error));
				return;
			}
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			DebugLog.info(FileChooserActivity.TAG, "Send: " + selectedItem.getPath() + " (" + "*/*" + ")");
			sendIntent.putExtra(Intent.EXTRA_STREAM, selectedItem.isContentUri() ? Uri.parse(selectedItem.getPath()) : Uri.fromFile(new File(selectedItem.getPath())));
			sendIntent.setType("*/*");
			// Any exception while starting the chooser is logged and shown with its message.
			try {
				activity.startActivityForResult(Intent.createChooser(sendIntent, activity.getResources().getString(R.string.browser_menu_send)),
				        1);
			} catch (Exception ex) {
				DebugLog.error(FileChooserActivity.TAG, "Cannot send", ex);
				activity.showAlert(activity.getString(R.string.browser_menu_send_error), ex.getMessage());
			}
		} else {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
			ArrayList uris = new ArrayList();
			for (Iterator iter = items.iterator(); iter.hasNext();) {
				FileItem fileItem = (FileItem) iter.next();
				if (fileItem.getType() == 0) {
					Uri curUri = null;
					if (fileItem.isContentUri()) {
						curUri = Uri.parse(fileItem.getPath());
					} else {
						curUri = Uri.fromFile(new File(fileItem.getPath()));
					}
					uris.add(curUri);
				}
			}
			if (uris.size() > 0) {
				sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
				sendIntent.setType("*/*");
				try {
					activity.startActivityForResult(Intent.createChooser(sendIntent, activity.getResources().getString(R.string.browser_menu_send)),
					        1);
				} catch (Exception ex) {
					DebugLog.error(FileChooserActivity.TAG, "Cannot send", ex);
					activity.showAlert(activity.getString(R.string.browser_menu_send_error), ex.getMessage());
				}
			} else {
				// Error
				activity.showAlert(activity.getString(R.string.browser_menu_send_error), null);
			}
		}
	}

	/**
	 * Confirms putting selectedItems on the clipboard. The message gets parentPath and the item
	 * count. The clipboard is filled only on OK, directly inside the click handler.
	 */
	public void showClipboardConfirm(List selectedItems, String parentPath, boolean cut) {
		int count = selectedItems.size();
		AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
		alertbox.setIcon(R.drawable.question32);
		alertbox.setTitle(parentPath);

		String str = MessageFormat.format(activity.getString(R.string.browser_menu_copy_clipboard_confirm), parentPath, String.valueOf(count));

		alertbox.setMessage(str);

		alertbox.setPositiveButton(R.string.browser_menu_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// Fill clipboard
				setClipboard(selectedItems, cut);
			}
		});
		// Cancel
		alertbox.setNegativeButton(R.string.browser_menu_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});

		alertbox.show();
	}

	/**
	 * Starts the compress screen by class name with request code 3. The item paths go in the
	 * compress_entries string list, and the parent folder, if given, goes in the data URI.
	 */
	public void compressItems(List items, FileItem parentItem) {
		Intent compressIntent = new Intent();
		compressIntent.putStringArrayListExtra("compress_entries", activity.fileProvider.getPaths(items));
		if (parentItem != null) {
			compressIntent.setData(parentItem.isContentUri() ? Uri.parse(parentItem.getPath()) : Uri.fromFile(new File(parentItem.getPath())));
		}
		compressIntent.setClassName(activity, "alretor.andexplorerpro.CompressActivity");
		activity.startActivityForResult(compressIntent, 3);

	}

	/**
	 * Opens an item with ACTION_VIEW. Content URIs are opened without a type. Local files need a
	 * known mime type, otherwise an error is shown and nothing starts. Archive types are sent to
	 * ArchiverActivity instead when archiverEnabled is set.
	 */
	public void openItem(FileItem selectedItem) {
		// Open file
		Intent retIntent = new Intent();
		retIntent.setAction(Intent.ACTION_VIEW);
		String mimeType = selectedItem.getMimeType();
		DebugLog.info(FileChooserActivity.TAG, "Open: " + selectedItem.getPath() + " (" + mimeType + ")");
		boolean mimeOk = false;
		if (selectedItem.isContentUri()) {
			retIntent.setData(Uri.parse(selectedItem.getPath()));
			mimeOk = true;
		} else {
			if (mimeType != null) {
				retIntent.setDataAndType(Uri.fromFile(new File(selectedItem.getPath())), mimeType);
				mimeOk = true;
			}
		}

		if (mimeOk) {
			try {
				// The archive check uses the item's mime type even for content URIs, where that
				// type was not put on the intent.
				if (MimeTypeMap.isArchiveType(mimeType) && activity.archiverEnabled) {
					// Set archiver title
					retIntent.putExtra("archiver_title", "archiver_uncompress");
					retIntent.putExtra("archiver_icon", R.drawable.question32);
					// Call archiver
					retIntent.setClassName(activity, ArchiverActivity.class.getName());
				}
				activity.startActivityForResult(retIntent, 0);
			} catch (Exception ex) {
				DebugLog.error(FileChooserActivity.TAG, "Cannot open", ex);
				activity.showAlert(activity.getString(R.string.browser_menu_open_error), ex.getMessage());
			}

		} else {
			// Error
			activity.showAlert(activity.getString(R.string.browser_menu_error_title), activity.getString(R.string.browser_menu_open_error));
		}
	}

	/**
	 * Shows the paste confirmation only when a clipboard exists, file is non-null and the
	 * clipboard holds at least one item; otherwise it does nothing. The message gets parentPath,
	 * the item count and the target path.
	 */
	public void showPasteDialog(FileItem file, String parentPath) {
		if (activity.clipboard != null) {
			int count = activity.clipboard.getItems().size();
			if (file != null) {
				if (count > 0) {

					AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
					alertbox.setIcon(R.drawable.question32);
					alertbox.setTitle(parentPath);

					String str = MessageFormat.format(activity.getString(R.string.browser_menu_paste_clipboard_confirm), parentPath, String
					        .valueOf(count), file.getPath());

					alertbox.setMessage(str);

					alertbox.setPositiveButton(R.string.browser_menu_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							// Paste in background, progress dialog is dismissed when done
							progressDialog = createProgressDialog(activity.getString(R.string.browser_menu_paste), ProgressDialog.STYLE_SPINNER);
							progressDialog.show();
							new Thread() {
								public void run() {
									pasteClipboard(file);
								}
							}.start();
						}
					});
					// Cancel
					alertbox.setNegativeButton(R.string.browser_menu_cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});

					alertbox.show();
				}
			}
		}
	}

	/**
	 * Reads a command text. If it is non-empty, createCustomEntry runs it against the current
	 * folder on a worker thread.
	 */
	public void showCustomDialog() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.singletext_dialog, null);
		TextView text = (TextView) view.findViewById(R.id.dialog_text);
		text.setText(activity.getString(R.string.browser_menu_custom_name));
		AlertDialog.Builder customBox = new AlertDialog.Builder(activity);
		customBox.setIcon(R.drawable.question32);
		customBox.setTitle(R.string.browser_menu_custom);
		customBox.setView(view);

		customBox.setPositiveButton(R.string.browser_menu_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Custom command
				EditText editText = (EditText) view.findViewById(R.id.dialog_edit);
				String value = editText.getText().toString();
				if (value != null && value.length() > 0) {
					progressDialog = createProgressDialog(activity.getString(R.string.browser_menu_custom), ProgressDialog.STYLE_SPINNER);
					progressDialog.show();
					new Thread() {
						public void run() {
							createCustomEntry(activity.currentFolder, value);
						}
					}.start();
				}
			}
		});
		customBox.setNegativeButton(R.string.browser_menu_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		customBox.show();
	}

	/**
	 * With countEnabled on, the files and folders under the items are counted first on a
	 * CountThread behind a spinner. Otherwise it goes straight to confirmDelete with the list size
	 * as total and zero extra, so three items confirm "3".
	 */
	public void prepareDelete(List items) {
		if (activity.countEnabled) {
			// Progress dialog
			progressDialog = createProgressDialog(activity.getString(R.string.browser_menu_count_wait), ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			new CountThread(this, items).start();
		} else {
			// Confirm delete
			confirmDelete(items, items.size(), 0);
		}

	}

	/**
	 * Starts the search screen by class name, not for a result. The folder, if given, goes in the
	 * data URI as a parsed content URI or a file URI.
	 */
	public void openSearch(FileItem folderItem) {
		Intent retIntent = new Intent();
		if (folderItem != null) {
			retIntent.setData(folderItem.isContentUri() ? Uri.parse(folderItem.getPath()) : Uri.fromFile(new File(folderItem.getPath())));
		}
		retIntent.setClassName(activity, "alretor.andexplorerpro.SearchActivity");
		activity.startActivity(retIntent);
	}

	/**
	 * Prefills the current name. The target is the typed name in the source's parent folder, so
	 * /sdcard/a.txt renamed to b.txt targets /sdcard/b.txt. renameItem then moves it on a worker
	 * thread.
	 */
	public void showRenameDialog(FileItem fileItem) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.singletext_dialog, null);
		TextView text = (TextView) view.findViewById(R.id.dialog_text);
		text.setText(MessageFormat.format(activity.getString(R.string.browser_menu_rename_name), fileItem.getName()));

		EditText editText = (EditText) view.findViewById(R.id.dialog_edit);
		editText.setText(fileItem.getName());

		AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
		alertbox.setIcon(R.drawable.question32);
		alertbox.setTitle(R.string.browser_menu_rename);
		alertbox.setView(view);

		alertbox.setPositiveButton(R.string.browser_menu_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String value = editText.getText().toString();

				if (value != null && value.length() > 0) {
					FileItem selectedItem = new DefaultFileItem(new File(new File(fileItem.getPath()).getParent(), value));
					progressDialog = createProgressDialog(activity.getString(R.string.browser_menu_rename), ProgressDialog.STYLE_SPINNER);
					progressDialog.show();
					new Thread() {
						public void run() {
							renameItem(fileItem, selectedItem);
						}
					}.start();
				}
			}
		});

		alertbox.setNegativeButton(R.string.browser_menu_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});

		alertbox.show();
	}

	/**
	 * Same flow as rename, but copyItem copies the source to the typed name in the same parent
	 * folder.
	 */
	public void showCopyDialog(FileItem fileItem) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.singletext_dialog, null);
		TextView text = (TextView) view.findViewById(R.id.dialog_text);
		text.setText(MessageFormat.format(activity.getString(R.string.browser_menu_copy_name), fileItem.getName()));
		EditText editText = (EditText) view.findViewById(R.id.dialog_edit);
		editText.setText(fileItem.getName());
		AlertDialog.Builder alertbox2 = new AlertDialog.Builder(activity);
		alertbox2.setIcon(R.drawable.question32);
		alertbox2.setTitle(R.string.browser_menu_copy);
		alertbox2.setView(view);
		alertbox2.setPositiveButton(R.string.browser_menu_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// Copy entry
				String value = editText.getText().toString();

				if (value != null && value.length() > 0) {
					FileItem selectedItem = new DefaultFileItem(new File(new File(fileItem.getPath()).getParent(), value));
					// Progress dialog
					progressDialog = createProgressDialog(activity.getString(R.string.browser_menu_copy_wait), ProgressDialog.STYLE_SPINNER);
					progressDialog.show();
					new Thread() {
						public void run() {
							copyItem(fileItem, selectedItem);
						}
					}.start();
				}
			}
		});
		alertbox2.setNegativeButton(R.string.browser_menu_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});

		alertbox2.show();

	}

	/**
	 * Folders (type 1) are scanned on a DetailsScanThread when countEnabled is set. Files, and
	 * folders with counting off, go straight to showDetails with the item's own size and -1
	 * counts, which hides the usage row.
	 */
	public void requestDetails(FileItem fileItem) {
		if (fileItem.getType() == 1 && activity.countEnabled) {
			// Progress dialog
			progressDialog = createProgressDialog(activity.getString(R.string.browser_menu_count_wait), ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			new DetailsScanThread(this, fileItem).start();
		} else {
			showDetails(fileItem, fileItem.getSize(), -1, -1);
		}
	}

	/**
	 * Pre-checks the nine boxes from the item's current bits. On OK it turns the boxes back into
	 * three digits and applies them on a worker thread.
	 */
	public void showPermissionsDialog(FileItem fileItem) {

		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.unixpermissions, null);

		TextView permilssionsNameLabel = (TextView) view.findViewById(R.id.browser_menu_permission_name_id);
		permilssionsNameLabel.setText(MessageFormat.format(activity.getString(R.string.browser_menu_permission_name), fileItem.getName()));

		if (fileItem.hasPermission(0, 0)) {
			((CheckBox) view.findViewById(R.id.browser_menu_permission_owner_read_id)).setChecked(true);
		}
		if (fileItem.hasPermission(0, 1)) {
			((CheckBox) view.findViewById(R.id.browser_menu_permission_owner_write_id)).setChecked(true);
		}
		if (fileItem.hasPermission(0, 2)) {
			((CheckBox) view.findViewById(R.id.browser_menu_permission_owner_execute_id)).setChecked(true);
		}
		if (fileItem.hasPermission(1, 0)) {
			((CheckBox) view.findViewById(R.id.browser_menu_permission_group_read_id)).setChecked(true);
		}
		if (fileItem.hasPermission(1, 1)) {
			((CheckBox) view.findViewById(R.id.browser_menu_permission_group_write_id)).setChecked(true);
		}
		if (fileItem.hasPermission(1, 2)) {
			((CheckBox) view.findViewById(R.id.browser_menu_permission_group_execute_id)).setChecked(true);
		}
		if (fileItem.hasPermission(2, 0)) {
			((CheckBox) view.findViewById(R.id.browser_menu_permission_other_read_id)).setChecked(true);
		}
		if (fileItem.hasPermission(2, 1)) {
			((CheckBox) view.findViewById(R.id.browser_menu_permission_other_write_id)).setChecked(true);
		}
		if (fileItem.hasPermission(2, 2)) {
			((CheckBox) view.findViewById(R.id.browser_menu_permission_other_execute_id)).setChecked(true);
		}

		AlertDialog.Builder permissionBox = new AlertDialog.Builder(activity);
		permissionBox.setIcon(R.drawable.question32);
		permissionBox.setTitle(R.string.browser_menu_permission);
		permissionBox.setView(view);

		// Apply permissions
		permissionBox.setPositiveButton(R.string.browser_menu_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// Check values
				int permOwner = 0;
				int permGroup = 0;
				int permOthers = 0;
				CheckBox permOwnerRead = (CheckBox) view.findViewById(R.id.browser_menu_permission_owner_read_id);
				if (permOwnerRead.isChecked()) {
					permOwner += 4;
				}
				CheckBox permOwnerWrite = (CheckBox) view.findViewById(R.id.browser_menu_permission_owner_write_id);
				if (permOwnerWrite.isChecked()) {
					permOwner += 2;
				}
				CheckBox permOwnerExec = (CheckBox) view.findViewById(R.id.browser_menu_permission_owner_execute_id);
				if (permOwnerExec.isChecked()) {
					permOwner += 1;
				}
				CheckBox permGroupRead = (CheckBox) view.findViewById(R.id.browser_menu_permission_group_read_id);
				if (permGroupRead.isChecked()) {
					permGroup += 4;
				}
				CheckBox permGroupWrite = (CheckBox) view.findViewById(R.id.browser_menu_permission_group_write_id);
				if (permGroupWrite.isChecked()) {
					permGroup += 2;
				}
				CheckBox permGroupExec = (CheckBox) view.findViewById(R.id.browser_menu_permission_group_execute_id);
				if (permGroupExec.isChecked()) {
					permGroup += 1;
				}
				CheckBox permOthersRead = (CheckBox) view.findViewById(R.id.browser_menu_permission_other_read_id);
				if (permOthersRead.isChecked()) {
					permOthers += 4;
				}
				CheckBox permOthersWrite = (CheckBox) view.findViewById(R.id.browser_menu_permission_other_write_id);
				if (permOthersWrite.isChecked()) {
					permOthers += 2;
				}
				CheckBox permOthersExec = (CheckBox) view.findViewById(R.id.browser_menu_permission_other_execute_id);
				if (permOthersExec.isChecked()) {
					permOthers += 1;
				}
				// Octal permission string
				String perm = "" + permOwner + permGroup + permOthers;
				Object param = perm;
				// In unix mode the digits are parsed as a decimal Integer, so "644" becomes the
				// number 644 and "007" becomes 7. Otherwise the string itself is passed on.
				if (activity.unixPermissions) {
					param = Integer.valueOf(Integer.parseInt(perm));
				}
				// Copied into a final local so the worker thread's anonymous class can read it.
				final Object permParam = param;
				// Apply in background, progress dialog is dismissed when done
				progressDialog = createProgressDialog(activity.getString(R.string.browser_menu_permission), ProgressDialog.STYLE_SPINNER);
				progressDialog.show();
				new Thread() {
					public void run() {
						applyPermissions(fileItem, permParam);
					}
				}.start();
			}
		});
		// Cancel
		permissionBox.setNegativeButton(R.string.browser_menu_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});

		permissionBox.show();

	}

	
	/**
	 * Posts a LoadFolderRunnable to the activity's handler, so the reload runs on that handler's
	 * thread even when called from a worker thread.
	 */
	public void refreshBrowser(FileItem dir) {
		// Refresh browser
		activity.handler.post(new LoadFolderRunnable(this, dir));
	}

}
