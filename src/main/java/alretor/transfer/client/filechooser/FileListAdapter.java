package alretor.transfer.client.filechooser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * File list adapter
 */
public class FileListAdapter extends FileItemAdapter{
	/* Log tag */
	private static final String LOG_TAG = FileListAdapter.class.getName();

	/**
	 * FileListAdapter constructor.
	 * @param context
	 * @param dataSource
	 */
	public FileListAdapter(Context context, FileChooserDataSource dataSource){
		super(context, dataSource);
	}
	
	/**
	 * Counts items, replacing each folder by the number of files found inside it.
	 * @param items
	 * @return item count
	 */
	@SuppressWarnings("unchecked")
	public long countItems(@SuppressWarnings("rawtypes") List items) {
		// A null list counts as zero. Each folder first counts as one entry and then has that one
		// replaced by the number of files found inside it.
		long count=0;
		if(items!=null){
			count=items.size();
			for(Object obj: items){
				FileItem item = (FileItem)obj;
				//Type 1: folder
				if(item.getType()==1){
					// A new counter is made for each folder, so no count carries over from one
					// folder to the next.
					FolderCounter counter = new FolderCounter(this);
					counter.load(item);
					// For example, a folder holding 5 files adds 5 - 1 = 4 on top of the entry
					// already counted. An empty folder gives 0 - 1 = -1, so the total can drop
					// below the list size.
					count+=(counter.getCount()-1);//-1 because the item itself is counted too
				}
			}
		}
		return count;
	}

	/**
	 * Returns row view
	 * @see android.widget.Adapter#getView(int, View, ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This stays null when a recycled view is not a FileItemView, and null is then returned.
		FileItemView row=null;
        if (convertView == null) {
        	row = new FileItemView(context, dataSource, (FileItem)items.get(position),styleProvider);
        } else {
			if(convertView instanceof FileItemView){
				row=(FileItemView)convertView;
				// A recycled row is rebound only when the position is still inside the list.
				// Otherwise it keeps its previous item.
				if(position<items.size()){
					row.bindItem((FileItem)items.get(position));
				}
			}
        }
		return row;
	}

	
}
