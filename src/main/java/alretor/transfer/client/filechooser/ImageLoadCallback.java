package alretor.transfer.client.filechooser;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Image load callback
 */
final class ImageLoadCallback implements a.a.a.b.a.e {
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
	 * Nothing is done when loading starts. The placeholder from the display options stays in
	 * place.
	 */
	@Override
	public void a(String imageUri, View view) {
	}

	@Override
	public void a(String imageUri, View view, a.a.a.b.a.b_2 failReason) {
		// On failure, the default icon replaces the placeholder.
		ImageLoader.showDefaultIcon(file, targetWidth, targetHeight, fallbackIcon, (ImageView)view, context);
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		// The loader has already set the image. This adds the archive or sync overlays on top.
		ImageLoader.applyBitmapOverlay(file, loadedImage, targetWidth, targetHeight, (ImageView)view, context);
	}

	@Override
	public void b(String imageUri, View view) {
		// Cancel is handled the same way as failure, with the default icon.
		ImageLoader.showDefaultIcon(file, targetWidth, targetHeight, fallbackIcon, (ImageView)view, context);
	}
}
