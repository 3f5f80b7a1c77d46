package alretor.transfer.client.filechooser.model;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import alretor.andexplorerpro.R;
import alretor.andexplorerpro.util.AppConfig;
import alretor.andexplorerpro.util.DebugLog;
import alretor.transfer.client.filechooser.BrowseEvent;
import alretor.transfer.client.filechooser.FileChooserDataSource;
import alretor.transfer.client.filechooser.FileItem;
import alretor.transfer.client.filechooser.MimeTypeMap;
import alretor.transfer.client.filechooser.TaskListener;

public class FileSystemBrowser implements FileChooserDataSource {
	
	private static final String logTag = FileSystemBrowser.class.getName();
	private String customType = "custom"; 
	private String extType = "ext"; 
	/**
	 * Options key read by copySingleFile: a value of "true", in any case, makes copies of content
	 * entries get an extension derived from their mime type.
	 */
	private String cpExtensionKey = "cpextension"; 
	/**
	 * Stays null until setContext is called, so every method that reaches resources or the
	 * ContentResolver depends on that call coming first.
	 */
	private Context context = null;
	private Handler handler = null;
	/**
	 * The same map is returned by getOptions, so entries that callers put there are what
	 * resolvePath, isTopFolder and copySingleFile read.
	 */
	private HashMap options = null;
	/**
	 * addListener checks contains before adding, so a listener is called at most once per event.
	 */
	private List listeners = null;
	private MimeTypeMap mimeTypes = null;
	/**
	 * Set by cancel, cleared at the start of each searchFiles, and checked only by collectFiles
	 * before each directory entry.
	 */
	private boolean cancelled = false;
	
	/**
	 * The extension map is loaded once here and shared by every later mime-type and icon lookup.
	 */
	public FileSystemBrowser(){
		// Create options
		this.options = new HashMap();
		// Create listeners
		this.listeners = new ArrayList();
		// Load mime types
		this.mimeTypes = new MimeTypeMap();
		this.mimeTypes.loadExtensionMap(AppConfig.MIME_TYPES);		
	}
	
	/**
	 * Walks a folder depth-first and appends the matching files to results. Folders are never
	 * added, and they are descended into only when includeSubFolders is set. The filter's
	 * description is used as a content-type prefix: with "image/", "photo.png" mapped to
	 * "image/png" is kept and "song.mp3" mapped to "audio/mpeg" is dropped. An empty or null
	 * description keeps every file that the filter passed.
	 */
	private void collectFiles(List results, File file, FileNameFilter filenameFilter, boolean includeSubFolders){
		
		// listFiles returns null for a non-directory or on an I/O error, and the check below turns
		// that into no results.
		File[] files = file.listFiles(filenameFilter);		
		if (files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				// Nested calls see the same flag, so one cancel unwinds the whole recursion: each
				// level breaks and returns to its caller, which then breaks as well.
				if(this.cancelled){
					// Task cancelled
					break;
				}
				FileItem item = new DefaultFileItem(files[i]);
				if(item.getType() == 1){
					if(includeSubFolders){
						collectFiles(results, files[i] , filenameFilter, includeSubFolders);
					}
				}else{
					// The mime type is stored before filtering, so the kept items already carry
					// their mime type and icon.
					String contentType = this.mimeTypes.getContentTypeFor(item.getName());
					((DefaultFileItem)item).setMimeType(contentType);
					((DefaultFileItem)item).setIconId(this.mimeTypes.iconFor(item.getMimeType()));
					
					// Filter using description (ex: image/*)
					if(filenameFilter.getDescription() != null
							&& filenameFilter.getDescription().length() > 0){
						if(contentType != null 
								&& contentType.length() > 0
								&& contentType.startsWith(filenameFilter.getDescription())){
							results.add(item);
						}
					}else{
						results.add(item);
					}					
				}
			}
		}
	}
	
	/**
	 * The start flag chooses the callback. Callers pass true with the *_START events and false
	 * with the *_END events, so a START event reaches onTaskStarted and an END event reaches
	 * onTaskFinished.
	 */
	private void notifyListeners(BrowseEvent browseEvent, boolean start){
		alretor.transfer.client.filechooser.TaskListener listener = null;
		// Listeners run synchronously on the calling thread, in the order they were registered.
		for(Iterator it = this.listeners.iterator(); it.hasNext();){
			listener = (alretor.transfer.client.filechooser.TaskListener) it.next();
			if(start){
				listener.onTaskStarted(browseEvent);
			}else{
				listener.onTaskFinished(browseEvent);				
			}
		}
	}	
	
    /**
     * Recursive folder copy implementation.
     */
    private boolean copyDirectory(FileItem file, FileItem folder){	
    	// The result reflects only the last child copied. An empty source folder therefore returns
    	// false even when the new folder was created.
    	boolean copyOk = false;
    	if(file != null){    
    		// Create subfolder
    		String targetFolder = folder.getPath();
			// The separator is added so that "/sdcard" and "a" join to "/sdcard/a" and not
			// "/sdcardA".
			if(!targetFolder.endsWith("/")){
				targetFolder = targetFolder + "/";
			}
    		FileItem targetFile = this.createEntry(targetFolder + file.getName());
    		// If a folder of that name already exists, a "Copy - " prefix is added, so copying a
    		// folder into its own parent creates a sibling and does not merge into the original.
    		targetFile = this.makeUniqueName(targetFile);
    		// The folder item is built with type 1 because mkdir only creates items of that type.
    		DefaultFileItem newFolder = new DefaultFileItem(targetFile.getPath(),targetFile.getName(),
    				System.currentTimeMillis(), -1, 1);
    		// Without this call the children would have no folder to go into.
    		this.mkdir(newFolder);
    		
    		// Populate sub-folder
    		List fileList = this.listChildren(file);
    		if(fileList != null && fileList.size() > 0){
    			for(Iterator it2 = fileList.iterator(); it2.hasNext();){
    				FileItem current = (FileItem)it2.next();
    				// Children of type 1 recurse into the new folder and children of type 0 are
    				// copied as files. Any other type is skipped.
    				if(current.getType() == 1){
    					copyOk = copyDirectory(current, newFolder);
    				}else if(current.getType() == 0){
    					copyOk = copySingleFile(current, newFolder);
    				}   				 
    			}
    		}		
    	}
    	return copyOk;
    } 
	
	/**
	 * Copy one file.
	 */
    private boolean copySingleFile(FileItem srcFile, FileItem targetFile){	
    	OutputStream output = null;
		InputStream input = null;
		boolean copyOk = false;
		FileItem dstFile = null;	
		// For a target of type 1, 2 or 3 the destination path is the target folder plus the source
		// name. For any other type, targetFile itself is used as the destination file.
		if(targetFile.getType() == 1
				|| targetFile.getType() == 2
				|| targetFile.getType() == 3){
			
    		String targetFolder = targetFile.getPath();
			if(!targetFolder.endsWith("/")){
				targetFolder = targetFolder + "/";
			}
			String fileExt = "";
			if(srcFile.isContentUri()){
				// Check extension transform option
				if(this.getOptions() != null && this.getOptions().get(this.cpExtensionKey)!=null){
					String ext = (String)this.getOptions().get(this.cpExtensionKey);
					// The extension is appended only for content entries when option "cpextension"
					// is "true". The extension is taken from the entry's mime type. For example, a MediaStore item titled "holiday" with image/jpeg
					// could become "holiday" plus the extension that mimeTypes maps to that type.
					if(ext.equalsIgnoreCase("true")){
						fileExt = this.mimeTypes.extensionForType(srcFile.getMimeType());	
						if(fileExt == null){
							fileExt = "";
						}
					}
				}
			}
    		// createEntry resolves the joined path. For a content-URI destination it queries the
    		// provider, and for a plain path it wraps a File.
    		targetFile = this.createEntry(targetFolder + srcFile.getName() + fileExt);
		}
		
		// Picks a name that doesn't exist yet, so an existing file is never overwritten.
		dstFile = this.makeUniqueName(targetFile);
		if(dstFile != null){
			try {
				input = openInputStream(srcFile);
				output = openOutputStream(dstFile);
				// Copies in 4096-byte chunks and writes only the count actually read. read returns
				// -1 only at end of stream, so a read of 0 bytes keeps the loop going.
				byte[] buffer = new byte[4096];
				int read = 0;
				while ((read = input.read(buffer)) > -1) {
					output.write(buffer, 0, read);
				}
				// Set only after the whole stream has been copied. Any exception leaves the result
				// false, though a partly written destination may remain.
				copyOk = true;	
			} catch (FileNotFoundException e) {
				copyOk = false;
			} catch (IOException e) {
				copyOk = false;
			} finally {
				// Each stream is closed in its own try block, so a failure closing the input still
				// lets the output be closed.
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						// It's ok
					}
				}
				if (output != null) {
					try {
						output.close();
					} catch (IOException e) {
						// It's ok
					}
				}
			}	
		}
		return copyOk;
    }
    
    /**
     * Make unique name.
     */
    private FileItem makeUniqueName(FileItem fileItem){	
    	// Returns the item unchanged if nothing exists at its path. Otherwise it tries prefixed
    	// names until one is free. For "/sdcard/a.txt" it tries "/sdcard/Copy - a.txt", then
    	// "/sdcard/Copy (1) - a.txt", then "/sdcard/Copy (2) - a.txt". Each candidate is built
    	// from the original folder and name, so the prefixes never stack.
    	FileItem targetFile = fileItem;
    	if(targetFile != null){
    		String path = targetFile.getPath();
    		String filename = targetFile.getName();
    		// The incoming item's mime type is reapplied to every candidate, so the result keeps
    		// it whatever createEntry derives from the new name.
    		String owner = targetFile.getMimeType();
	    	// Destination file already exists: find copy name (Copy (1) - xx...)    		
	    	int cnt = 0;  
			while(targetFile.exists()){		
				String copyStr = "Copy";
				if(cnt > 0){
					copyStr = "Copy (" + cnt + ")";
				}				
				copyStr = copyStr + " - ";
				String pathtmp = path;
				// Removes the trailing name to get the folder part, keeping "/sdcard/" from
				// "/sdcard/a.txt".
				if(pathtmp.indexOf(filename) != -1){
					pathtmp = pathtmp.substring(0, pathtmp.length() - filename.length()); 
				}
	    		targetFile = this.createEntry(pathtmp + copyStr + filename);
	    		((DefaultFileItem)targetFile).setMimeType(owner);
	    		cnt++; 
	    	}	
    	}	
    	return targetFile;
    }
    
    /**
     * Children are deleted before the item because File.delete fails on a non-empty directory. The
     * result only says whether the item itself was removed; failures among its children are not
     * reported on their own.
     */
    private boolean deleteRecursive(FileItem item){
		// Recursive delete folder and contained files
		boolean deleted = false;
		if(item != null){
			List children = this.listChildren(item);
			// Delete children first 
			if(children != null && children.size() > 0){
				for(Iterator it = children.iterator(); it.hasNext();){
					FileItem current = (FileItem)it.next();
					if(current.getType() == 1){
						deleteRecursive(current);
					}else if(current.getType() == 0){
						// recursive=false makes delete do a plain single-file delete.
						this.delete(current, false);
					}
				}
			}
			// Delete file or folder
			deleted = this.delete(item, false);
		}
		return deleted;
	}
    
	/**
	 * No commands are supported; every command returns null.
	 */
	@Override
	public Object execute(FileItem fileItem, String command) {
		return null;
	}

	/**
	 * Removes the top-folder prefix from a path. With OPTION_TOPFOLDER "/sdcard", "/sdcard/DCIM"
	 * becomes "/DCIM", and "/sdcard" itself becomes "/". Paths that don't start with the prefix
	 * are returned unchanged.
	 */
	@Override      
	public String resolvePath(String relativePath) {
		// Strip top folder prefix
		String path = relativePath;
		String topFolder = (String)this.getOptions().get("OPTION_TOPFOLDER");
		if(topFolder != null && topFolder.length() > 0
				&& path != null && path.length() > 0){				
			if(path.startsWith(topFolder)){
				path = path.substring(topFolder.length(), path.length());
				if(path.length() == 0){
					path = "/";
				}
			}
		}
		return path;
	}

	/**
	 * Keeps the selection's order and skips items whose path is null. Every element must be a
	 * FileItem, or the cast throws.
	 */
	@Override
	public ArrayList getPaths(List selection) {
		// No sorting algorithm, path only
		ArrayList sortedList = new ArrayList();
		if(selection != null){
			FileItem item = null;
			String path = null;
			for(Iterator it = selection.iterator(); it.hasNext();){
				item = (FileItem) it.next();				
				path = item.getPath();
				if(path != null){
					sortedList.add(path);
				}
			}
		}
		return sortedList;
	}

	/**
	 * Builds the list in a fixed order. First come "/" as a type-2 root and then each of the
	 * system, data, download-cache, external-storage and external-SD directories that exists. Then
	 * the MediaStore image, audio and video collections follow as type-1 content folders. An
	 * exception while adding the file roots is logged, and the list keeps what was added before
	 * it.
	 */
	@Override
	public List getRootItems() {
		List selection = new ArrayList();
		
		boolean includeExternal = false;
		try{
			// Define root items
	        selection.add(new DefaultFileItem("/", this.context.getResources().getString(R.string.browser_root_label), -1, -1, 2));

			File rootDir = Environment.getRootDirectory();
	        if(rootDir != null && rootDir.exists()){
	        	selection.add(new DefaultFileItem(rootDir));
	        		        		
	        }
	        File dataDir = Environment.getDataDirectory();
	        if(dataDir != null && dataDir.exists()){
	        	selection.add(new DefaultFileItem(dataDir));
	        		        		
	        }
	        File downloadCacheDir = Environment.getDownloadCacheDirectory();
	        if(downloadCacheDir != null && downloadCacheDir.exists()){
	        	selection.add(new DefaultFileItem(downloadCacheDir));
	        		        		
	        }
	        File external = AppConfig.getExternalStorage();
	        if(external != null && external.exists()){
	        	selection.add(new DefaultFileItem(external));
	        	includeExternal = true;
	        }
	        File externalSdCard = AppConfig.getExternalSdCard();
	        if(externalSdCard != null && externalSdCard.exists()){
	        	DefaultFileItem sdCardItem = new DefaultFileItem(externalSdCard);
	        	sdCardItem.setIconId(R.drawable.mcard32);
	        	selection.add(sdCardItem);        		
	        }	        
		}catch(Exception e){
			DebugLog.error(logTag, "File roots error: " + e.getMessage(), e);
		}

		
		//------------------
		// IMAGES
		//------------------
		// External URI only when external storage is available
		Uri imagesExternalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		if(imagesExternalUri != null){	
			// External media collections are added only when the external storage directory was
			// found above. Internal collections are always added.
			if(includeExternal){
				selection.add(new DefaultFileItem(imagesExternalUri.toString(), 
					this.context.getResources().getString(R.string.browser_images_external_label), 
						-1, -1, 1, R.drawable.ifolder24, true, null));				
			}
		}		
		Uri imagesInternalUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
		if(imagesInternalUri != null){	
			selection.add(new DefaultFileItem(imagesInternalUri.toString(), 
					this.context.getResources().getString(R.string.browser_images_internal_label), 
						-1, -1, 1, R.drawable.ifolder24, true, null));	
		}
		
		//------------------
		// AUDIOS
		//------------------
		// External URI only when external storage is available
		Uri audiosExternalUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;	
		if(audiosExternalUri != null){	
			if(includeExternal){
				selection.add(new DefaultFileItem(audiosExternalUri.toString(), 
					this.context.getResources().getString(R.string.browser_audios_external_label),
						-1, -1, 1, R.drawable.afolder24, true, null));			
			}
		}
		Uri audiosInternalUri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
		if(audiosInternalUri != null){	
			selection.add(new DefaultFileItem(audiosInternalUri.toString(), 
				this.context.getResources().getString(R.string.browser_audios_internal_label),
					-1, -1, 1, R.drawable.afolder24, true, null));			
		}

		//------------------
		// VIDEOS
		//------------------
		// External URI only when external storage is available
		Uri videosExternalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		if(videosExternalUri != null){	
			if(includeExternal){
				selection.add(new DefaultFileItem(videosExternalUri.toString(), 
					this.context.getResources().getString(R.string.browser_videos_external_label), 
						-1, -1, 1, R.drawable.vfolder24, true, null));		
			}
		}
		Uri videosInternalUri = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
		if(videosInternalUri != null){	
			selection.add(new DefaultFileItem(videosInternalUri.toString(), 
				this.context.getResources().getString(R.string.browser_videos_internal_label), 
					-1, -1, 1, R.drawable.vfolder24, true, null));		
		}		
		return selection;
	}

	@Override
	public List listChildren(FileItem fileItem) {
		List selection = null;
		if((fileItem != null) && (fileItem.getType() != 0)){
			// Get data
			selection = new ArrayList();

			String path = fileItem.getPath();
			if(path != null){
				// Notify task started
				this.notifyListeners(new BrowseEvent(this, BrowseEvent.LIST_START, true, path), true);

				if(fileItem.isContentUri()){

					// The same four columns are requested for images, audio and video collections
					// alike, and each row is sorted by title.
					String[] projection = new String[] {
							MediaStore.Images.Media._ID,
							MediaStore.Images.Media.TITLE,
							MediaStore.Images.Media.MIME_TYPE,
							MediaStore.Images.Media.DATE_MODIFIED
					};
					
					Uri uri = Uri.parse(path);
					Cursor cursor = null;
					cursor = this.context.getContentResolver().query(
							uri, 
							projection, 
							null, 
							null, 
							MediaStore.Images.Media.TITLE + " ASC");										
					// moveToFirst is false for an empty result, which leaves the list empty.
					if (cursor != null && cursor.moveToFirst()) {

						int id = cursor.getColumnIndex(MediaStore.Images.Media._ID);
						int title = cursor.getColumnIndex(MediaStore.Images.Media.TITLE);
						int mimeType = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
						int date = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
						do
						{
							long lastModified = 0;
							long fsize = -1;
							String file_id = cursor.getString(id);
							String filename = cursor.getString(title);
							String contentType = cursor.getString(mimeType);
							// DATE_MODIFIED is stored in seconds, and DefaultFileItem expects
							// milliseconds. For example, 1000 becomes 1000000.
							lastModified = 1000*cursor.getLong(date);
							Uri fileUri = null;
							// Each child URI is the collection URI with the row id appended, so
							// ".../images/media" and id "42" give ".../images/media/42".
							fileUri = Uri.withAppendedPath(uri, file_id);
							InputStream is = null;
							try {
								is = this.context.getContentResolver().openInputStream(fileUri);
								if(is != null){
									// The size is what available() reports on a freshly opened
									// stream. If opening fails, the error is logged and the size
									// stays -1.
									fsize = is.available();
								}
							} catch (Exception e) {
								DebugLog.error(logTag, e.getMessage(), e);
							}
							finally
							{
								if(is != null){
									try {
										is.close();
									} catch (IOException e) {
										// It's ok
										DebugLog.error(logTag, e.getMessage(), e);
									}
								}
							}
							
							// Content children are built as type-0 content items, with the
							// provider's mime type and a matching icon.
							DefaultFileItem fileItem2 = new DefaultFileItem(fileUri.toString(), 
									filename, 
									lastModified, fsize, 
									0, 
									this.mimeTypes.iconFor(contentType),true, contentType);
							selection.add(fileItem2);


						}
						while (cursor.moveToNext());
					}
					if (cursor != null) {
						cursor.close();
					}
				}else{
					// Normal file path
					File file = new File(path);
					// A path that isn't a readable directory gives null here, which results in an
					// empty list.
					File[] files = file.listFiles();
					if (files != null)
					{
						for (int i = 0; i < files.length; i++)
						{
							FileItem fileItem2 = new DefaultFileItem(files[i]);
							// Only regular files get a mime type and icon. Directories keep
							// whatever DefaultFileItem sets for them.
							if(files[i].isFile())
							{
								((DefaultFileItem)fileItem2).setMimeType(this.mimeTypes.getContentTypeFor(fileItem2.getName()));
								((DefaultFileItem)fileItem2).setIconId(this.mimeTypes.iconFor(fileItem2.getMimeType()));
							}
							selection.add(fileItem2);
						}
					}
				}
				// Notify task finished
				this.notifyListeners(new BrowseEvent(this, BrowseEvent.LIST_END, true, path), false);
			}
		}				
		return selection;
	}

	/**
	 * Returns null for a null or type-0 item. A content-URI folder gets an empty list, although
	 * start and end events are still sent.
	 */
	@Override
	public List searchFiles(FileItem fileItem, String mimeType,
			String pattern, boolean recursive) {
		// Each search resets the cancel flag that cancel sets, so a cancel only affects
		// the search in progress.
		this.cancelled = false;
		List results = null;
		if((fileItem != null) && (fileItem.getType() != 0)){
			// Init
			results = new ArrayList();

			String path = fileItem.getPath();
			if(path != null){
				// Notify task started
				this.notifyListeners(new BrowseEvent(this, BrowseEvent.SEARCH_START, true, path), true);

				if(!fileItem.isContentUri()){
					// Normal file path
					FileNameFilter filenameFilter = new FileNameFilter();
					// recursive controls both the filter's directory setting and whether
					// collectFiles descends into subfolders.
					filenameFilter.setAcceptDirectories(recursive);
					filenameFilter.setPattern(pattern);
					// Filter folder using mimetype filter (ex: image/*)
					filenameFilter.setDescription(mimeType);
					
					File file = new File(path);
					this.collectFiles(results, file, filenameFilter, recursive);					
				}
				// Notify task finished
				this.notifyListeners(new BrowseEvent(this, BrowseEvent.SEARCH_END, true, path), false);
			}
		}				
		return results;
	}

	protected DefaultFileItem fromUri(Uri uri){
		DefaultFileItem fileItem = null;
		if(uri != null){
			String[] projection = new String[] {
					MediaStore.Images.Media.TITLE, 
					MediaStore.Images.Media.DISPLAY_NAME, 
					MediaStore.Images.Media.MIME_TYPE 
			};
			Cursor cursor = null;
			try {
				cursor = this.context.getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.TITLE + " ASC");		
			} catch (Exception e1) {
				DebugLog.error(logTag, e1.getMessage(), e1);
			}					
			if (cursor != null && cursor.moveToFirst()) {

				int title = cursor.getColumnIndex(MediaStore.Images.Media.TITLE);
				int name = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
				int mimetype = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
				
				long fsize = -1;
				String filename = cursor.getString(title);
				String displayname = cursor.getString(name);
				String contentType = cursor.getString(mimetype);

				InputStream is = null;
				try {
					is = this.context.getContentResolver().openInputStream(uri);
					if(is != null){
						fsize = is.available();
					}
				} catch (Exception e) {
					DebugLog.error(logTag, e.getMessage(), e);
				}
				finally
				{
					if(is != null){
						try {
							is.close();
						} catch (IOException e) {
							// It's ok
							DebugLog.error(logTag, e.getMessage(), e);
						}
					}
				}
				
				String fname = uri.toString();
				if(filename != null){
					fname = filename;
				}else if(displayname != null){
					fname = displayname;
				}else{
					int pos = fname.lastIndexOf("/");
					if(pos > 0){
						fname = fname.substring(pos + 1, fname.length());
					}else{
						fname = "file";
					}
				}

				// The modified time is -1 and the icon is -1 here. createEntry sets the icon
				// afterwards from the mime type.
				fileItem = new DefaultFileItem(uri.toString(), fname, -1, fsize, 0, -1, true, contentType);

			}	
			if (cursor != null) {
				cursor.close();
			}
		}
		return fileItem;
	}

	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void addListener(alretor.transfer.client.filechooser.TaskListener handler) {
		if(!this.listeners.contains(handler)){
			this.listeners.add(handler);
		}
	}

	/**
	 * Actions 7, 4, 10 and 11 are disabled, and every other action id is enabled.
	 */
	@Override
	public boolean isActionEnabled(int action) {
		return (action != 7 &&
				action != 4 &&
				action != 10 &&
				action != 11);
	}

	@Override
	public boolean setPermissions(FileItem fileItem, Object permissions) {
		return false;
	}

	/**
	 * If the source exists and the target is a directory, the source is moved into that directory
	 * under its own name. Otherwise the source is renamed to the target path itself. The move
	 * relies only on File.renameTo, which can fail, for example across storage volumes, and then
	 * false is returned without a copy being made.
	 */
	@Override
	public boolean moveFile(FileItem srcFileItem, FileItem targetItem) {
		boolean moveOk = false;
		if(srcFileItem !=null && targetItem != null){
			String srcPath = srcFileItem.getPath();
			String targetPath = targetItem.getPath();
			if(srcPath != null && targetPath != null){
	    		File srcFile = new File(srcPath);
	    		File targetFile = new File(targetPath);
	    		if((srcFile.isFile() || srcFile.isDirectory()) && targetFile.isDirectory()){
	    			String targetFolder = targetPath;
	    			if(!targetFolder.endsWith("/")){
	    				targetFolder = targetFolder + "/";
	    			}
	    			targetFile = new File(targetFolder + srcFileItem.getName());	    			
	    		}
				moveOk = srcFile.renameTo(targetFile);
			}
		}		
		return moveOk;
	}

	@Override
	public boolean delete(FileItem fileItem, boolean recursive) {
		boolean ok = false;
		if(fileItem != null){
			String path = fileItem.getPath();
			if(path != null){
				if(fileItem.isContentUri()){
					// The row count protects against bulk deletes. A URI matching more than one
					// row, such as a whole collection, is not deleted, and success requires
					// exactly one deleted row. If the cursor is null, nothing is deleted.
					if(path.toLowerCase().startsWith("content://")){
						// Check if a single file reference exists
				    	boolean unique = false;
						Uri uri = Uri.parse(path);			
						Cursor cursor = this.context.getContentResolver().query(uri, new String[] {
								MediaStore.Images.Media._ID }, null, null, null);
						if(cursor != null){
							int cursorCount = cursor.getCount();
							if(cursorCount <= 1){
								unique = true;
							}
							cursor.close();
						}
						if(unique){
							// Remove data reference
							int numEntriesDeleted = 0;
							numEntriesDeleted = this.context.getContentResolver().delete(uri, null, null);
							if(numEntriesDeleted == 1){
								ok = true;			        		
							}								
						}						
					}
				}else{
					File file = new File(path);
					// A missing file counts as deleted. A directory without recursive goes to
					// File.delete, which succeeds only when the directory is empty.
					if(file.isDirectory() && recursive){
						// Recursive delete folder and contained files
						ok = deleteRecursive(fileItem);
					}else if(!file.exists()){
						ok = true;
					}else{
						ok = file.delete();
					}
				}
			}
		}
		return ok;
	}

	@Override
	public String getDisplayName(FileItem fileItem) {
		return null;
	}

	/**
	 * Does the reverse of getPaths, turning each path string back into an item through
	 * createEntry. Paths that resolve to null, such as a content URI with no row, are dropped. Any
	 * element that is not a String throws ClassCastException.
	 */
	@Override
	public ArrayList filterFiles(List selection) {
		// Resolve items from paths
				ArrayList filteredList = new ArrayList();
				if(selection != null){
					DefaultFileItem item = null;
					String path = null;
					for(Iterator it = selection.iterator(); it.hasNext();){
						path = (String) it.next();
						// Find associated file
						item = this.createEntry(path);
						if(item != null){
							filteredList.add(item);
						}		
					}
				}
				return filteredList;
	}

	@Override
	public FileItem findFile(String path) {	
		return this.createEntry(path);
	}

	@Override
	public boolean copyFile(FileItem oldFileItem, FileItem newFileItem) {
		boolean copyOk = false;
		if(oldFileItem != null && newFileItem != null){
			String oldPath = oldFileItem.getPath();
			String newPath = newFileItem.getPath();
			if(oldPath != null && newPath != null){
				// Only source types 0 and 1 are copied. Every other type returns false.
				if(oldFileItem.getType() == 0){
					// Copy one file
					copyOk = copySingleFile(oldFileItem, newFileItem);
				}else if(oldFileItem.getType() == 1){
					// Copy folder and sub-folders
					copyOk = copyDirectory(oldFileItem, newFileItem);
				}			
			}
		}	
		return copyOk;	
	}
	
	/**
	 * Only searchFiles honours this flag. Listing and copying keep running.
	 */
	@Override
	public void cancel() {
		this.cancelled = true;
	}

	@Override
	public void removeListener(alretor.transfer.client.filechooser.TaskListener handler) {
		if(this.listeners.contains(handler)){
			this.listeners.remove(handler);
		}
	}

	@Override
	public FileItem getCurrentFolder() {
		return null;
	}

	@Override
	public String getFilePath(FileItem fileItem) {
		return null;
	}

	public void setCustomType(String customType) {
		this.customType = customType;
	}

	/**
	 * fileItem must not be null, since it is dereferenced directly.
	 */
	@Override
	public Bitmap getThumbnail(FileItem fileItem) {
		return fileItem.getThumbnail();
	}

	@Override
	public FileItem getRootFolder() {
		return null;
	}

	public void setExtType(String extType) {
		this.extType = extType;
	}

	/**
	 * An item's own icon id takes priority. Otherwise the icon is chosen by type code, and a type
	 * not listed here returns -1.
	 */
	@Override
	public int getIconId(FileItem fileItem) {		
		int iconId = -1;
		if(fileItem != null){
			// An item's own icon id other than -1 is returned, taking priority over the type.
			if(fileItem.getIconId() != -1){
				iconId = fileItem.getIconId();
			}else if(fileItem.getType() == 1){
				iconId = R.drawable.folder24; 
			}else if(fileItem.getType() == 3){
				iconId = R.drawable.up24;
			}else if(fileItem.getType() == 2){
				iconId = R.drawable.root24;				
			}else if(fileItem.getType() == 0){
				iconId = R.drawable.file24; 
			}else if(fileItem.getType() == -1){
				iconId = R.drawable.fileunknown24;
			}			
		}
		return iconId;
	}

	@Override
	public MimeTypeMap getMimeTypes() {
		return this.mimeTypes;
	}

	public DefaultFileItem createEntry(String path){
		DefaultFileItem fileItem = null;
		if(path != null){
			if(path.toLowerCase().startsWith("content://")){
				fileItem = fromUri(Uri.parse(path));
			}else if(path.toLowerCase().startsWith("file://")){
				fileItem = new DefaultFileItem(new File(URI.create(path)));
			}else{
				fileItem = new DefaultFileItem(new File(path));
			}
			// Set mime type
			if( fileItem != null){
				if(fileItem.getMimeType() == null){
					String contentType = this.mimeTypes.getContentTypeFor(fileItem.getName());
					fileItem.setMimeType(contentType);
				}
				fileItem.setIconId(this.mimeTypes.iconFor(fileItem.getMimeType()));
			}
		}
		return fileItem;
	}

	@Override
	public InputStream openInputStream(FileItem fileItem) throws  FileNotFoundException {
		// Only type-0 items can be read, and any other type gets null instead of a stream.
		if(fileItem == null 
				|| fileItem.getType() != 0){
			return null;
		}
		return fileItem.isContentUri() ? this.context.getContentResolver().openInputStream(Uri.parse(fileItem.getPath())) : new FileInputStream(fileItem.getPath());	
	}
	
	@Override
	public boolean hasPermission(){
		return false;
	}

	@Override
	public OutputStream openOutputStream(FileItem fileItem) throws FileNotFoundException {
		// Accepts types 0 and -1, so a destination item of type -1 can still be opened for
		// writing.
		if(fileItem == null 
				|| (fileItem.getType() != 0 
				&& fileItem.getType() != -1)){
			return null;
		}
		return fileItem.isContentUri() ? this.context.getContentResolver().openOutputStream(Uri.parse(fileItem.getPath()))  : new FileOutputStream(fileItem.getPath());	
	}

	@Override
	public Map getOptions() {
		return this.options;
	}

	/**
	 * Reads the "user.home" system property and returns null when it is unset or empty.
	 */
	public FileItem getHomeFolder() {
		DefaultFileItem fi = null;
		String path = System.getProperty("user.home");
		if(path != null && path.length() > 0){
			File file = new File(path);
			fi = new DefaultFileItem(file);
		}
		return fi;		
	}

	@Override
	public FileItem getParentFolder(
			FileItem fileItem) {
		FileItem parentFileItem = null;
		if(fileItem != null){
			String path = fileItem.getPath();
			if(path != null){
				if(!fileItem.isContentUri()){
					File file = new File(path);
					File parentFile = file.getParentFile();
					// For "/" getParentFile returns null, and that null is passed on to
					// DefaultFileItem. Content items are given a null path the same way.
					parentFileItem = new DefaultFileItem(parentFile);
				}else{
					parentFileItem = new DefaultFileItem(null);
				}
			}
		}
		return parentFileItem;
	}

	@Override
	public FileItem getUpItem(
			FileItem fileItem) {
		FileItem item = null;
		if(fileItem != null){
			// The up item is type 3 but keeps the current folder's path, so moving to the actual
			// parent is left to whoever handles the item.
			item = new DefaultFileItem(fileItem.getPath(), context.getResources().getString(R.string.browser_up_label), 
					-1, -1, 3);
		}
		return item;
	}

	/**
	 * Both paths are given a leading and trailing slash and then compared ignoring case. For
	 * example, OPTION_TOPFOLDER "sdcard" and path "/sdcard" both become "/sdcard/" and match. The
	 * method returns false when either value is missing or empty.
	 */
	@Override
	public boolean isTopFolder(FileItem fileItem) {
		boolean isDir = false;
		if(fileItem != null){
			String topfolder = (String)this.getOptions().get("OPTION_TOPFOLDER");			
			String path = fileItem.getPath();
			if(topfolder !=null && topfolder.length() > 0
					&& path != null && path.length() > 0){
				if(!path.startsWith("/")){
					path = "/" + path;
				}
				if(!path.endsWith("/")){
					path = path + "/";
				}
				if(!topfolder.startsWith("/")){
					topfolder = "/" + topfolder;
				}
				if(!topfolder.endsWith("/")){
					topfolder = topfolder + "/";
				}
				if(topfolder.equalsIgnoreCase(path)){
					isDir = true;
				}
			}

		}
		return isDir;
	}

	@Override
	public boolean mkdir(FileItem fileItem) {
		boolean ok = false;
		if(fileItem != null){			
			if(fileItem.getType() == 1){
				String path = fileItem.getPath();
				if(path != null){
					File newDir = new File(path);
					// mkdirs also creates missing parents, and it returns false when the directory
					// already exists. Only type-1 items reach this point.
					ok = newDir.mkdirs();			
				}
			}
		}
		return ok;
	}

	@Override
	public Object getFileExtra(FileItem fileItem) {
		return null;
	}

}
