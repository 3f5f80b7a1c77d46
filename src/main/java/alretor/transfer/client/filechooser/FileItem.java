/*
 * Read-only view of a file or folder that the adapters, the comparator and the filter query for
 * names, sizes, times, type and display data; setSelected is its one setter.
 */
package alretor.transfer.client.filechooser;

import android.graphics.Bitmap;

/**
 * A file or folder listed by the file chooser.
 */
public interface FileItem extends Comparable {

	public String getPath();

	public String getName();

	public long getModifiedTime();

	public long getSize();

	public String getTitle();

	public long getCreationTime();

	public long getLastAccessTime();

	/**
	 * Type code: the comparator and the filter treat 0 as a file, 1 as a folder, and 2 and 3 as
	 * the up and root entries.
	 */
	public int getType();

	public boolean hasPermission(int who, int access);

	public int getSyncState();

	public int getIconId();

	public Bitmap getThumbnail();

	public boolean isSelected();

	public boolean isContentUri();

	public boolean isHidden();

	public void setSelected(boolean selected);

	public boolean isSymlink();

	public boolean isWritable();

	public boolean exists();

	public String getMimeType();

	public String getExtension();

	public String getUrl();

	public long getDuration();

	public long getOffset();

	public String getUri();

	public Object getTag();
}
