/*
 * Scrolls the owner's status box scroll view to its bottom, and does nothing when the event it was
 * built with is null.
 */
package alretor.transfer.client.filechooser;

import android.widget.ScrollView;

class ScrollToBottomRunnable implements Runnable {
	
	final StatusListener owner;
	final BrowseEvent result;

	ScrollToBottomRunnable(StatusListener owner, BrowseEvent result){
		this.owner = owner;
		this.result = result;
	}
	
	@Override
	public void run() {
		if(result!=null){
			//Scroll at bottom of scroll view
			owner.statusBox.getScrollView().fullScroll(ScrollView.FOCUS_DOWN);
		}
	}
}
