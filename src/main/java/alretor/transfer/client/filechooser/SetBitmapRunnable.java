/*
 * Runs on the handler's thread to show a finished video thumbnail, then adds selection or sync
 * overlays using the task's file, target size and context.
 */
package alretor.transfer.client.filechooser;

import android.graphics.Bitmap;

class SetBitmapRunnable implements Runnable {
    
	final VideoThumbnailTask task;
	final Bitmap bitmap;
	
	SetBitmapRunnable(VideoThumbnailTask task, Bitmap bitmap){
		this.task = task;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {
		task.view.setImageBitmap(bitmap);
		//Add sync icon 
		ImageLoader.applyBitmapOverlay(task.file, bitmap, task.targetWidth, task.targetHeight, task.view, task.context);
	}
}
