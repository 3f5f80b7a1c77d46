/*
 * Receives Universal Image Loader events for one thumbnail request made by
 * ImageLoader.showThumbnail, and keeps the file, target size, fallback icon and context that are
 * needed once loading ends. A failed or cancelled load falls back to the default icon, while a
 * finished load keeps the loaded image and only adds overlays.
 */
package alretor.transfer.client.filechooser;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Image load callback
 */
final class ImageLoadCallback implements ImageLoadingListener {
	final FileItem file;
	final int targetWidth;
	final int targetHeight;
	final int fallbackIcon;
	final Context context;
	
	ImageLoadCallback(FileItem file, int targetWidth, int targetHeight,	int fallbackIcon, Context context) {
		this.file = file;
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
		this.fallbackIcon = fallbackIcon;
		this.context = context;
	}
	
	/**
	 * Nothing is done here, so the stub image set in the display options stays shown while loading
	 * runs.
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		ImageLoader.showDefaultIcon(file, targetWidth, targetHeight, fallbackIcon, (ImageView)view, context);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The loader has already set the image. This adds the selection or sync overlays on top.
		ImageLoader.applyBitmapOverlay(file, loadedImage, targetWidth, targetHeight, (ImageView)view, context);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		ImageLoader.showDefaultIcon(file, targetWidth, targetHeight, fallbackIcon, (ImageView)view, context);
	}
}
