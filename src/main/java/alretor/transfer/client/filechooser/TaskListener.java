package alretor.transfer.client.filechooser;

/**
 * Listener interface. When added to the browser state, this will get called back when the status changes.
 */
public interface TaskListener {
	
	/**
	 * Called when the Task has started.
	 * @param result
	 */
	public void onTaskStarted(BrowseEvent result);

	/**
	 * Called when the Task has finished.
	 * @param result
	 */
	public void onTaskFinished(BrowseEvent result);

}
