package alretor.transfer.client.filechooser.model;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

import alretor.transfer.client.filechooser.FileItem;

/**
 * This is an implementation of a file item used in the file chooser model.
 * This class accepts to be instanciated from a java <code>java.io.File</code>.
 */
public class DefaultFileItem implements FileItem {
	
	// Java File
	private File file=null;	
	/**
	 * Get methods per field
	 */
	private String path = null;
	@Override
	public String getPath() {
		String result =null;
		// A File-backed item reads from disk on every call; an item built from a path returns the
		// constructor values.
		if (this.file!=null) {
			result = file.getAbsolutePath();
		} else {
			result = this.path;
		}
		return result;
	}

	private String name = null;
	@Override
	public String getName() {
		String result =null;
		if (this.file!=null) {
			result = file.getName();
		} else {
			result = this.name;
		}
		return result;
	}
		
	private long modified = -1L;
	@Override
	public long getModifiedTime() {
		long result =-1L;
		if (this.file!=null) {
			result = file.lastModified();
		} else {
			result = this.modified;
		}
		return result;
	}
	
	private long size = -1L;
	@Override
	public long getSize() {
		long result =-1L;
		if (this.file!=null) {
			result = file.length();
		} else {
			result = this.size;
		}
		return result;
	}
	
	private boolean content = false;
	
	private String mimeType = null;
	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
	
	private boolean selected = false;
	
	private int type = -1;
	
	private String title = null;
	public void setTitle(String title) {
		this.title = title;
	}
	@Override
	public String getTitle() {		
		return this.title;
	}
	
	private long createdTime = -1L;
	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}
	@Override
	public long getCreationTime() {		
		return this.createdTime;
	}
	
	private long accessedTime = -1L;
	public void setAccessedTime(long accessedTime) {
		this.accessedTime = accessedTime;
	}
	@Override
	public long getLastAccessTime() {		
		return this.accessedTime;
	}
	/**
	 * Returns 1 for a directory, 0 for a regular file, -1 otherwise
	 */
	@Override
	public int getType() {
		// A File that is neither a directory nor a regular file, such as one that does not exist,
		// gives -1.
		int result = -1;
		if (this.file!=null) {
			if (file.isDirectory()) {
				result = 1;
			} else if (file.isFile()) {
				result = 0;
			}
		} else {
			result = this.type;
		}
		return result;
	}
	
	@Override
	public boolean hasPermission(int who, int access) {
		boolean result = false;
		if (this.file!=null) {
			if (access == 0) {
				result = file.canRead();
			} else if (access == 1) {
				result = file.canWrite();
			} else if (access == 2) {
				result = false;
			}
		} else {
			result = false;
		}
		// The who argument is never read; only access decides. With the content flag set,
		// accesses 0 and 1 report true even with no File, and access 2 is always false.
		if (this.isContentUri()) {
			if (access == 0) {
				result = true;
			} else if (access == 1) {
				result = true;
			} else if (access == 2) {
				result = false;
			}
		} 
		return result;
	}
	
	private int syncState = -1;
	public void setSyncState(int syncState) {
		this.syncState =syncState;
	}
	@Override
	public int getSyncState() {		
		return this.syncState;
	}
	
	private int iconId = -1;
	/**
	 * Sets the icon id
	 * @param iconId
	 */
	public void setIconId(int iconId) {
		this.iconId = iconId;
	}
	@Override
	public int getIconId() {		
		return this.iconId;
	}
		
	private Bitmap thumbnail = null;
	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}
	@Override
	public Bitmap getThumbnail() {		
		return this.thumbnail;
	}
	
	@Override
	public boolean isSelected() {
		return this.selected;
	}
	
	@Override
	public boolean isContentUri() {
		return this.content;
	}

	@Override
	public boolean isHidden() {
		boolean result = false;
		if (this.file!=null) {
			result = file.isHidden();
		}
		return result;
	}

	@Override
	public void setSelected(boolean selected) {
		// Only types 0 and 1 take the new flag; an item of type -1 keeps its flag, which isSelected
		// returns.
		if (this.getType() == 0 || this.getType() == 1) {
			this.selected = selected;
		} 
	}

	@Override
	public boolean isSymlink() {
		return false;
	}
	@Override
	public boolean isWritable() {
		boolean result = false;
		if (this.file!=null) {
			result = file.canWrite();
		}
		return result;
	}
	@Override
	public boolean exists() {
		// An item with no File is always reported to exist.
		boolean result = true;
		if (this.file!=null) {
			result = file.exists();
		}
		return result;
	}
		
	@Override
	public String getExtension() {
		return null;
	}
		
	private String url = null;
	public void setUrl(String url) {
		this.url = url;
	}
	@Override
	public String getUrl() {
		return this.url;
	}
	
	private long duration = -1L;
	public void setDuration(long duration) {
		this.duration = duration;
	}
	@Override
	public long getDuration() {
		return this.duration;
	}
	
	private long offset = 0L;
	public void setOffset(long offset) {
		this.offset = offset;
	}
	@Override
	public long getOffset() {
		return this.offset;
	}

	private Object tag = null;
	public void setTag(Object tag) {
		this.tag = tag;	
	}
	
	@Override
	public String getMimeType() {
		return this.mimeType;
	}
	@Override
	public String getUri() {
		String result = getPath();
		if (!this.isContentUri()) {
			if (this.file!=null) {				
				result = Uri.fromFile(file).toString();
			} else {
				result = Uri.fromFile(new File(result)).toString();
			}
			
		} 
		return result;
	}

	@Override
	public int compareTo(Object another) {	
		// An argument that is not a FileItem throws ClassCastException.
		return compareWith((FileItem) another);
	}
	
	public int compareWith(FileItem fileItem) {		
		// Gives 0 only for equal non-null paths of the same type; other items are ordered by path,
		// then by type. A null item or path gives -1.
		int result = -1;
		if (fileItem != null) {
			String path = fileItem.getPath();
			String thisPath = this.getPath();
			if (path != null  && thisPath!=null) {
				result = thisPath.compareTo(path);
				if (result == 0) {
					result = Integer.compare(this.getType(), fileItem.getType());
				}
			}			
		}		
		return result;
	}
	/**
	 * Returns corresponding object linked to file listing
	 */
	@Override
	public Object getTag() {	
		return this.tag;
	}

	/**
	 * Only the File is kept; the path, name, size and type fields keep their defaults because the
	 * getters read the File instead.
	 */
	public DefaultFileItem(File file) {
		super();
		this.file = file;
		this.url = null;		
		this.duration = -1L;
		this.offset = 0L;
		this.syncState = -1;
	}
	public DefaultFileItem(String path, String name, long modified, long size, 
			int type) {
		// The icon id defaults to -1, the content flag to false and the mime type to null.
		this(path, name, modified, size, type, -1, false, null);
	} 
	
	public DefaultFileItem(String path, String name, long modified, long size, 
			int type, int iconId, boolean content, String mimeType) {
		super();
		this.path = path;
		this.name = name;
		this.size = size;
		this.type = type;
		this.modified = modified;
		this.iconId = iconId;
		this.content = content;
		this.mimeType = mimeType;
		this.url = null;		
		this.duration = -1L;
		this.offset = 0L;
		this.syncState = -1;
	}
	
}
