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
	 * Returns the entry that leads up to the folder.
	 * @param folder
	 * @return up entry.
	 */
	public FileItem getUpItem(FileItem folder);
	
	/**
	 * Returns the root items.
	 * @return list of root items.
	 */
	public List getRootItems();
	
	/**
	 * Deletes a file.
	 * @param file
	 * @param recursive whether a folder is deleted with its content
	 * @return true if successful
	 */
	public boolean delete(FileItem file, boolean recursive);
	
	/**
	 * Cancels the search in progress.
	 */
	public void cancel();

	/**
	 * Returns true if the passed file is the top folder.
	 * @param file
	 * @return true if the passed file is the top folder.
	 */
	public boolean isTopFolder(FileItem file);

	/**
	 * Returns file content input stream.
	 * @param file
	 * @return file input stream.
	 */
	public InputStream openInputStream(FileItem file) throws FileNotFoundException;

	/**
	 * Returns file output stream.
	 * @param file
	 * @return file output stream.
	 */
	public OutputStream openOutputStream(FileItem file) throws FileNotFoundException;

	/**
	 * Returns optional thumbnail.
	 * @param file
	 * @return thumbnail
	 */
	public Bitmap getThumbnail(FileItem file);

	/**
	 * Returns file icon id.
	 * @param file
	 * @return icon id.
	 */
	public int getIconId(FileItem file);
	
	/**
	 * Creates the passed folder.
	 * @param file
	 * @return true if the folder was created.
	 */
	public boolean mkdir(FileItem file);
	
	/**
	 * Returns true if a operation action on a file is enabled.
	 * @param action
	 * @return true if the action is enabled, or false otherwise.
	 */
	public boolean isActionEnabled(int action);

	/**
	 * Returns the MIME types.
	 * @return MIME types
	 */
	public MimeTypeMap getMimeTypes();
	
	/**
	 * Returns filters files according to file settings.
	 * @param files
	 * @return filters files.
	 */
	public ArrayList filterFiles(@SuppressWarnings("rawtypes") List files);

	/**
	 * Returns the paths of files
	 * @param files
	 * @return file paths
	 */
	public ArrayList getPaths(@SuppressWarnings("rawtypes") List files);

	/**
	 * Finds a file.
	 * @param path
	 * @return file if found or null.
	 */
	public FileItem findFile(String path);
	
	/**
	 * Runs a command on a file.
	 * @param file
	 * @param command
	 * @return the command's result.
	 */
	public Object execute(FileItem file, String command);

	/**
	 * Returns an arbitrary extra file attribute.
	 * @param file
	 * @return an attribute value.
	 */
	public Object getFileExtra(FileItem file);
	
	/**
	 * Sets file permissions.
	 * @param file
	 * @param permissions
	 * @return true if successful
	 */
	public boolean setPermissions(FileItem file, Object permissions);

	/**
	 * Search for files
	 * @param folder
	 * @param mimeType
	 * @param pattern
	 * @param recursive
	 * @return result files
	 */
	public List searchFiles(FileItem folder, String mimeType, String pattern, boolean recursive); 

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
