package alretor.transfer.client.filechooser;

import java.util.List;

/**
 * Collects folder and file statistic information.
 */
public class FolderStats {
	
	/* Scanned data source reference */
	private FileChooserDataSource dataSource = null;
	
	/* Current folder */
	private FileItem folder = null;
	
	/* Resulting total item count */
	private long itemCount = 0;

	/* Resulting total file count */
	private long fileCount = 0;

	/* Resulting total folder count */
	private long folderCount = 0;

	/* Resulting total file size in bytes */
	private long totalSize = 0;

	/* Resulting maximum file size in bytes */
	private long maxSize = 0;
	
	/**
	 * Constructor
	 * @param dataSource
	 */
	public FolderStats(FileChooserDataSource dataSource){
		// Every child listing during a scan goes through this data source.
		this.dataSource = dataSource;
	}
	
	/**
	 * Folder scanner accumulator
	 * @param item
	 */
	private void collect(FileItem item){
		//Type 1: folder
		if(item.getType() == 1){
			// A folder counts both as an item and as a folder, including the folder passed to
			// scan.
			itemCount++;
			folderCount++;
			List files = dataSource.listChildren(item);
			// A null or empty child list adds nothing beyond the folder itself.
			if(files != null && files.size()>0){
				FileItem f = null;
				for(int i=0; i < files.size(); i++){
					f = (FileItem)files.get(i);
					if(f.getType() == 1){
						//Recursion on sub-directories
						collect(f);
					}
					else{
						//Main loop: 1 file found
						itemCount++;
						fileCount++;
						totalSize += f.getSize();
						// Using >= means a later equal value replaces an earlier one. The result
						// is the same either way.
						if(f.getModifiedTime()>=maxSize){
							maxSize=f.getModifiedTime();
						}
					}
				}
			}
		}
		else{
			//Single file
			itemCount++;
			fileCount++;
			// When scan is given a single file, the totals describe just that file.
			totalSize += item.getSize();
			if(item.getModifiedTime()>=maxSize){
				maxSize=item.getModifiedTime();
			}
		}
	}

	/**
	 * Returns the item count.
	 * @return
	 */
	public long getItemCount() {
		return itemCount;
	}

	/**
	 * Scan items.
	 * @param folder
	 */
	public void scan(FileItem folder){
		// All totals are reset before collecting, so repeated scans do not add up.
		itemCount = 0;
		fileCount = 0;
		folderCount = 0;
		totalSize = 0;
		maxSize = 0;
		this.folder = folder;
		collect(this.folder);
	}

	/**
	 * Get the file count.
	 * @return file count
	 */
	public long getFileCount() {
		return fileCount;
	}

	/**
	 * Get the folder count.
	 * @return folder count
	 */
	public long getFolderCount() {
		return folderCount;
	}
	
	/**
	 * Get total file size in bytes.
	 * @return total file size
	 */
	public long getTotalSize() {
		return totalSize;
	}

	/**
	 * Get the maximum size file size in bytes.
	 * @return maximum size file size in bytes
	 */
	public long getMaxSize() {
		return maxSize;
	}
	
	/**
	 * Get current folder item.
	 * @return FileItem
	 */
	public FileItem getFolder(){
		return folder;
	}
}
