package alretor.transfer.client.filechooser;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter of the browser views: holds the listed items, the data source that gives their
 * icons and children, the display settings and the comparator used to sort them.
 */
public abstract class FileItemAdapter extends BaseAdapter {

	protected Context context = null;
	protected FileChooserDataSource dataSource = null;
	protected List items = new ArrayList();
	protected FileChooserSettings styleProvider = null;
	private FileItemComparator sorter = new FileItemComparator();

	public FileItemAdapter(Context context, FileChooserDataSource dataSource) {
		super();
		this.context = context;
		this.dataSource = dataSource;
	}

	/**
	 * A null list becomes an empty one, so getCount never sees null.
	 */
	public void setItems(List items) {
		this.items = items != null ? items : new ArrayList();
	}

	public List getItems() {
		return this.items;
	}

	public void setStyleProvider(FileChooserSettings styleProvider) {
		this.styleProvider = styleProvider;
	}

	public FileItemComparator getSorter() {
		return this.sorter;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so an item's id changes whenever the list is re-sorted.
		return position;
	}
}
