package alretor.transfer.client.filechooser;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Data source interface.
 */
public interface FileChooserDataSource {
	/* Map properties: Top folder option key in Map options */
	public static final String TOPFOLDER_OPTION_KEY="OPTION_TOPFOLDER";
	
	/**
	 * Action codes passed to isActionEnabled. They run from 0 to 14 without gaps.
	 */
	public static final int ACTION_OPEN=0;//open resource (view, play...)
	public static final int ACTION_SELECT=1;//select resource
	public static final int ACTION_COPY= 2;//copy selected resources
	public static final int ACTION_MOVE= 3;//move selected resources
	public static final int ACTION_DELETE= 4;//delete selected resources
	public static final int ACTION_RENAME= 5;//rename selected resources
	public static final int ACTION_CREATE_FOLDER= 6;//create sub-folder
	public static final int ACTION_PROPERTIES= 7;//show file properties
	public static final int ACTION_SHARE= 8;//share resources
	public static final int ACTION_ZIP= 9;//zip resources
	public static final int ACTION_UNZIP= 10;//un-zip resources
	public static final int ACTION_REFRESH = 11;//refresh files
	public static final int ACTION_SEARCH = 12;//search files
	public static final int ACTION_SORT = 13;//sort files
	public static final int ACTION_OPTIONS = 14;//display options

	/**
	 * Sets application context.
	 * @param context
	 */
	public void setContext(Context context);
	
	/**
	 * Set handler
	 * @param handler
	 */
	public void setHandler(Handler handler);
	
	/**
	 * Listener setter: called when associated task has finished its work.
	 * @param listener
	 */
	public void addListener(TaskListener listener);
	
	/**
	 * Listener unsetter.
	 * @param listener
	 */
	public void removeListener(TaskListener listener);
	
	/**
	 * Returns data source root folder.
	 * @return FileItem object
	 */
	public FileItem getRootFolder();

	/**
	 * Returns data source current folder.
	 * @return FileItem object
	 */
	public FileItem getCurrentFolder();

	/**
	 * Returns file path
	 * @param file
	 * @return a string path
	 */
	public String getFilePath(FileItem file);

	/**
	 * Returns display name
	 * @param file
	 * @return display name
	 */
	public String getDisplayName(FileItem file);

	/**
	 * Returns the children list.
	 * @param folder FileItem
	 * @return a File list.
	 */
	public List listChildren(FileItem folder);

	/**
	 * Returns parent folder, or null if root.
	 * @param file
	 * @return parent folder.
	 */
	public FileItem getParentFolder(FileItem file);

	/**
	 * Returns first valid folder child.
	 * @param folder
	 * @return first child.
	 */
	public FileItem getFirstChild(FileItem folder);
	
	/**
	 * Returns selected files.
	 * @return list of selected files.
	 */
	public List getSelectedFiles();
	
	/**
	 * Set a file selection status.
	 * @param file
	 * @param selected
	 * @return true if successful, or false if not found
	 */
	public boolean setSelected(FileItem file, boolean selected);
	
	/**
	 * Clear selection.
	 */
	public void clearSelection();

	/**
	 * Returns true if the passed file is a directory.
	 * @param file
	 * @return true if the passed file is a directory.
	 */
	public boolean isDirectory(FileItem file);

	/**
	 * Returns file content input stream.
	 * @param file
	 * @return file input stream.
	 */
	public InputStream openInputStream2(FileItem file) throws FileNotFoundException;

	/**
	 * Returns file output stream.
	 * @param file
	 * @return file output stream.
	 */
	public OutputStream openOutputStream2(FileItem file) throws FileNotFoundException;

	/**
	 * Returns optional thumbnail.
	 * @param file
	 * @return thumbnail
	 */
	public Bitmap getThumbnail(FileItem file);

	/**
	 * Returns file type.
	 * @param file
	 * @return file type.
	 */
	public int getFileType(FileItem file);
	
	/**
	 * Returns true if the passed file can be deleted.
	 * @param file
	 * @return true if the passed file can be deleted.
	 */
	public boolean canDelete(FileItem file);
	
	/**
	 * Returns true if a operation action on a file is enabled.
	 * @param action
	 * @return true if the action is enabled, or false otherwise.
	 */
	public boolean isActionEnabled(int action);

	/**
	 * Returns the file settings.
	 * @return file settings
	 */
	public MimeTypeMap getFileSettings();
	
	/**
	 * Returns filters files according to file settings.
	 * @param files
	 * @return filters files.
	 */
	public ArrayList filterFiles(@SuppressWarnings("rawtypes") List files);

	/**
	 * Sort files
	 * @param files
	 * @return sorted files
	 */
	public ArrayList sortFiles(@SuppressWarnings("rawtypes") List files);

	/**
	 * Finds a file.
	 * @param path
	 * @return file if found or null.
	 */
	public FileItem findFile(String path);
	
	/**
	 * Returns an arbitrary file attribute.
	 * @param file
	 * @param key
	 * @return an attribute value.
	 */
	public Object getFileAttribute(FileItem file, String key);

	/**
	 * Returns an arbitrary extra file attribute.
	 * @param file
	 * @return an attribute value.
	 */
	public Object getFileExtra(FileItem file);
	
	/**
	 * Sets an arbitrary file attribute.
	 * @param file
	 * @param value
	 * @return true if successful
	 */
	public boolean setFileAttribute(FileItem file, Object value);

	/**
	 * Search for files
	 * @param folder
	 * @param pattern
	 * @param mimeType
	 * @param ignoreCase
	 * @return result files
	 */
	public List searchFiles(FileItem folder, String pattern, String mimeType, boolean ignoreCase); 

	/**
	 * Copy a file.
	 * @param file
	 * @param newFile
	 * @return whether the operation was successful or not
	 */
	public boolean copyFile(FileItem file, FileItem newFile);
	
	/**
	 * Move a file.
	 * @param file
	 * @param newFile
	 * @return whether the operation was successful or not
	 */
	public boolean moveFile(FileItem file, FileItem newFile);

	/**
	 * Returns data source current permission status.
	 * @return status true if OK
	 */
	public boolean hasPermission();

	/**
	 * Returns options (to display or change in a preferences Activity)
	 * @return options as key/value map.
	 */
	public Map getOptions();

	/**
	 * Aims at resolving symbolic file names.
	 * @param path
	 * @return actual file path.
	 */
	public String resolvePath(String path);
}
