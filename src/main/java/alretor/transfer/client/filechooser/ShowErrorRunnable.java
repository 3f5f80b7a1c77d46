/*
 * Shows the task's default icon with its overlays when building the video thumbnail threw an
 * exception.
 */
package alretor.transfer.client.filechooser;

class ShowErrorRunnable implements Runnable {
	
	final VideoThumbnailTask task;
	
	ShowErrorRunnable(VideoThumbnailTask task){
		this.task = task;
	}

	@Override
	public void run() {
		ImageLoader.showDefaultIcon(task.file, task.targetWidth, task.targetHeight, task.defaultIcon, task.view, task.context);
	}
}
