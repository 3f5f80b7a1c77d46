package alretor.transfer.client.filechooser;

import java.util.ArrayList;
import java.util.List;

/**
 * Clipboard pane: the items last cut or copied, and whether they were cut.
 */
public class ItemBuffer {

	private List items = new ArrayList();
	private boolean cut = false;

	public void copy(List items) {
		// Copies the list, so later changes to the caller's list do not change the pane; a null
		// list throws.
		this.items = new ArrayList(items);
		this.cut = false;
	}

	public void cut(List items) {
		this.items = new ArrayList(items);
		this.cut = true;
	}

	public boolean isCut() {
		return this.cut;
	}

	/**
	 * Returns the pane's own list, not a copy.
	 */
	public List getItems() {
		return this.items;
	}
}
