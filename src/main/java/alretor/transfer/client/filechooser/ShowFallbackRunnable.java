/*
 * Shows the task's default icon with its overlays when no usable video thumbnail was made.
 */
package alretor.transfer.client.filechooser;

class ShowFallbackRunnable implements Runnable {

	final VideoThumbnailTask task;
	
	ShowFallbackRunnable(VideoThumbnailTask task){
		this.task = task;
	}
	
	@Override
	public void run() {
		ImageLoader.showDefaultIcon(task.file, task.targetWidth, task.targetHeight, task.defaultIcon, task.view, task.context);
	}
	
}
