/*
 * Configures the Universal Image Loader singleton once, at process start. onCreate first picks a
 * disc cache directory and converts the configured preview size from dp to pixels. It then builds
 * a configuration with memory and disc cache limits, three worker threads and FIFO task order.
 * Images requested through the library depend on this init having run first.
 */
package alretor.andexplorerpro;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

import alretor.andexplorerpro.util.AppConfig;
import alretor.andexplorerpro.util.DebugLog;
import alretor.transfer.client.filechooser.ImageLoader;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * Main application class.
 */
public class AndApplication extends Application {

	private final static String TAG = AndApplication.class.getName();

	/**
	 * Sets up the image loader.
	 * @see android.app.Application#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Context context = getApplicationContext();

		// Cache directory
		File cache = AppConfig.getThumbnailDir();
		// If the configured thumbnail directory is null or does not exist on disk, the library's
		// own cache directory is used instead; this code does not create the configured directory.
		if (cache == null || !cache.exists()) {
			cache = StorageUtils.getCacheDirectory(context);
		}

		// Thumbnail size in pixels.
		int tdw = AppConfig.PREVIEW_WIDTH;
		int tdh = AppConfig.PREVIEW_HEIGHT;
		// Both cache sizes below are in pixels, so the dp values are converted with the current
		// display context.
		tdw = ImageLoader.dpToPx(tdw, context);
		tdh = ImageLoader.dpToPx(tdh, context);

		DebugLog.info(TAG, "Loading AndExplorerPro 3.0.1  (Density: "
				+ this.getResources().getDisplayMetrics().density + " thumbnail " + tdw + "x" + tdh + ")");

		// Decoded bitmaps are capped at tdw by tdh, and only one size per image is kept in memory.
		// Disc copies are re-encoded as JPEG at quality 75, and the disc cache evicts files once
		// their total passes MAX_CACHE_SIZE.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.memoryCacheExtraOptions(tdw, tdh)
				// 3Mb
				.memoryCacheSize(AppConfig.MAX_PREVIEW_SIZE)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheExtraOptions(tdw, tdh, Bitmap.CompressFormat.JPEG, 75)
				// 50Mb
				.discCache(new TotalSizeLimitedDiscCache(cache, AppConfig.MAX_CACHE_SIZE))
				.threadPoolSize(3)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.build();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
	}

}
