package alretor.transfer.client.filechooser;

import java.util.List;

/**
 * Folder file counter.
 */
class FolderCounter{
	
	/* Owner adapter */
	final FileListAdapter adapter;

	/* Current folder */
	private FileItem folder;
	
	/* Current file count (with recursion on sub-directories). */
	private long count = 0;
	
	/* File count saved when the folder was loaded. */
	private long savedCount = 0;

	/* Resulting total file size in bytes (with recursion on sub-directories). */
	private long size = 0;
	
	/**
	 * FolderCounter constructor.
	 * @param adapter
	 */
	FolderCounter(FileListAdapter adapter){
		// The adapter's dataSource is used to list a folder's children while counting.
		this.adapter=adapter;
		count = 0;
		size = 0;
		folder = null;
	}
	
	/**
	 * Folder scanner accumulator
	 * @param item
	 */
	private void accumulate(FileItem item){
		//Type 1: folder
		if(item.getType() == 1){
			// A null child list counts nothing for this folder.
			List files = adapter.dataSource.listChildren(item);
			if(files != null){
				FileItem f = null;
				for(int i=0; i < files.size(); i++){
					f = (FileItem)files.get(i);
					if(item.getType() == 1){
						//Recursion on sub-directories
						accumulate(f);
					}
					else{
						//Main loop: 1 file found
						count++;
						size += f.getModifiedTime();
					}
				}
			}
		}
		else{
			//Not a folder: 1 file found
			count++;
			size += item.getModifiedTime();
		}
	}

	/**
	 * Returns the number of files.
	 * @return
	 */
	public long getCount() {
		return count;
	}

	/**
	 * Loads related folder and scans for files and sub-folders.
	 * @param folder
	 */
	public void load(FileItem folder){
		// Totals are cleared before each load, so one counter can be reused for several folders.
		count = 0;
		size = 0;
		this.folder = folder;
		accumulate(this.folder);
		// The total is saved here so resetCount can undo later decrementCount calls.
		this.savedCount = count;
	}

	/**
	 * Returns total folder size in bytes (including sub-directories).
	 * @return total folder size in bytes.
	 */
	public long getSize() {
		return size;
	}

	/**
	 * Reduce the number of files.
	 * @param file
	 */
	public void decrementCount(FileItem file) {
		// This only lowers the running total. The argument is not used.
		count --;
	}
	
	/**
	 * Get current folder item.
	 * @return FileItem
	 */
	public FileItem getFolder(){
		return folder;
	}

	/**
	 * Reset current count to the saved one when a folder is loaded.
	 */
	public void resetCount() {
		// This restores the total from the last load and discards any decrements made since.
		count = savedCount;
	}
}
