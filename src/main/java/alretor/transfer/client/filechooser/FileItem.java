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

	public String getDescription();

	public long getCreationTime();

	public long getLastAccessTime();

	public int getType();

	public boolean hasPermission(int permission, int scope);

	public int getPermissions();

	public int getChildCount();

	public Bitmap getIcon();

	public boolean isArchive();

	public boolean isExecutable();

	public boolean isHidden();

	public void setSelected(boolean selected);

	public boolean isSymlink();

	public boolean isWritable();

	public boolean isReadable();

	public String getMimeType();

	public String getExtension();

	public String getLinkTarget();

	public long getBlockCount();

	public long getInode();

	public String getOwner();

	public String getGroup();

	public Object getSource();
}
