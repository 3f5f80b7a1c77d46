/*
 * Reports a browse event to the user: message events are appended to the status box, and other
 * events become a short toast unless marked silent.
 */
package alretor.transfer.client.filechooser;

import android.widget.Toast;

class ShowMessageRunnable implements Runnable {
	
	final StatusListener owner;
	final BrowseEvent result;

	ShowMessageRunnable(StatusListener owner, BrowseEvent result){
		this.owner = owner;
		this.result = result;
	}
	
	@Override
	public void run() {
		// A null event shows nothing.
		if(result!=null){
			if(result.getType() == BrowseEvent.TYPE_MESSAGE){
				owner.statusBox.appendAndScroll(result.getMessage() , true);
			}
			else if(!result.isSilent()){
				Toast.makeText(owner.activity, result.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
