/*
 * Worker thread that runs the owner's deleteItems on the list held by the listener that started
 * it.
 */
package alretor.transfer.client.filechooser;

class DeleteThread extends Thread {
	final DeleteClickListener listener;
	
	DeleteThread(DeleteClickListener listener){
		super();
		this.listener=listener;
	}
	
    @Override
    public void run() {
        listener.owner.deleteItems(listener.items);
    }
}
