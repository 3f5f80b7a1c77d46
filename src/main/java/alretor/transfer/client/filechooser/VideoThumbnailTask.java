/*
 * Runs on a background thread that builds a video thumbnail from a file path and hands the result
 * to the UI through a Handler. Each result goes back as a posted runnable, so view updates run on
 * the handler's thread, and ImageLoader creates that handler on the thread that starts the task.
 */
package alretor.transfer.client.filechooser;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.ImageView;

final class VideoThumbnailTask extends Thread {
	
	final FileItem file;
	final boolean small;
	final Context context;
	final Handler handler;
	final ImageView view;
	final int targetWidth;
	final int targetHeight;
	final int defaultIcon;

	VideoThumbnailTask(FileItem file, boolean small, Context context, Handler handler, ImageView view, int targetWidth, int targetHeight, int defaultIcon){
		this.file = file;
		this.small = small;
		this.context = context;
		this.handler = handler;
		this.view = view;
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
		this.defaultIcon = defaultIcon;
	}

	@Override
	public void run() {
        try{
        	Bitmap b = ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
        	if(b != null && b.getWidth()>0 && b.getHeight()>0){
        		// These locals hide the fields of the same name, and the overlays later use the
        		// fields, not these sizes.
        		int targetWidth;
        		int targetHeight;
        		if(small){
        			targetWidth = ImageLoader.dpToPx(24, context);
	     			targetHeight = ImageLoader.dpToPx(24, context);
        		}
        		else{
        			// At a density of 2.0 this gives 240 by 144 pixels, while small icons get 24
        			// dp, or 48 pixels, on both sides.
        			targetWidth = ImageLoader.dpToPx(120, context);
        			targetHeight = ImageLoader.dpToPx(72, context);
        		}
    			Bitmap tmp = ThumbnailUtils.extractThumbnail(b, targetWidth, targetHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    			if(tmp != null && tmp.getWidth()>0 && tmp.getHeight()>0){
	    		   	handler.post(new SetBitmapRunnable(this, tmp));
    			}
        	}
        	else {
				handler.post(new ShowFallbackRunnable(this));
			}
        }catch(Exception e){
        	handler.post(new ShowErrorRunnable(this));
        }
   }
}
