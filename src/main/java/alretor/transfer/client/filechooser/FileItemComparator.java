package alretor.transfer.client.filechooser;

import java.util.Comparator;

/**
 * Orders items in ascending order of the sort mode's key: the up and root entries first, then
 * folders, then files. Callers reverse the sorted list for descending order.
 */
public class FileItemComparator implements Comparator {

	public static final int SORT_BY_NAME = 0;
	public static final int SORT_BY_SIZE = 1;
	public static final int SORT_BY_DATE = 2;

	private int sortMode = SORT_BY_NAME;
	/**
	 * Only stored and reported; compare never reads it.
	 */
	private boolean ascending = true;

	public void setSortMode(int sortMode) {
		this.sortMode = sortMode;
	}

	public void setAscending(boolean ascending) {
		this.ascending = ascending;
	}

	public boolean isAscending() {
		return this.ascending;
	}

	private static int group(FileItem item) {
		// Up and root entries rank 0, folders 1, all other types 2, so groups never mix in any
		// sort mode.
		if (item.getType() == 3 || item.getType() == 2) {
			return 0;
		}
		return item.getType() == 1 ? 1 : 2;
	}

	@Override
	public int compare(Object o1, Object o2) {
		FileItem item1 = (FileItem) o1;
		FileItem item2 = (FileItem) o2;
		// Group ranks lie between 0 and 2, so this subtraction cannot overflow.
		int result = group(item1) - group(item2);
		if (result == 0) {
			if (sortMode == SORT_BY_SIZE) {
				result = Long.compare(item1.getSize(), item2.getSize());
			} else if (sortMode == SORT_BY_DATE) {
				result = Long.compare(item1.getModifiedTime(), item2.getModifiedTime());
			}
			// Ties in size or date, and name mode itself, fall back to a case-insensitive name
			// order; a null name counts as empty.
			if (result == 0) {
				String name1 = item1.getName() != null ? item1.getName() : "";
				String name2 = item2.getName() != null ? item2.getName() : "";
				result = name1.compareToIgnoreCase(name2);
			}
		}
		return result;
	}
}
