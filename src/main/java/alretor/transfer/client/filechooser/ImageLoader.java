package alretor.transfer.client.filechooser;

import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;

import alretor.andexplorerpro.R;
import alretor.andexplorerpro.util.DebugLog;
import alretor.transfer.client.filechooser.model.DefaultFileItem;

/**
 * Image loader util class
 */
public class ImageLoader {

	/* Log tag */
	private static final String LOG_TAG = ImageLoader.class.getName();


	/**
	 * Converts a dp value to pixel screen value.
	 * @param dp
	 * @param context
	 * @return converted pixel value.
	 */
	public static int dpToPx(int dp, Context context) {
		// This rounds toward zero through the int cast. For example, 24 dp at a density of 1.5
		// gives 36 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	} 
	
	/**
	 * Overlay icon with current synchronization state.
	 * @param bitmap
	 * @param syncState synchronization state (1: target, 0: source, 3: excluded)
	 * @param imageView
	 * @param context
	 * @return overlay icon.
	 */
	public static Bitmap overlaySyncIcon(Bitmap bitmap, int syncState, ImageView imageView, Context context){
		Bitmap iconBmp = null;
		// This returns null without drawing if any argument is null.
		if(bitmap!=null && imageView!=null && context!=null){
			Paint paint = null;
			int widthBmp = bitmap.getWidth();
			int heightBmp = bitmap.getHeight();
			// The new bitmap has the same size as the source, and the status badge is drawn into
			// it.
			iconBmp =  Bitmap.createBitmap(widthBmp, heightBmp, Bitmap.Config.ARGB_8888);
			Bitmap statusBmp = null;
			Canvas comboImage = new Canvas(iconBmp);
			comboImage.drawBitmap(bitmap, 0f, 0f, null);
			// Any state other than 1, 0 or 3 gets no badge, but the copy is still shown.
			if(syncState == 1){
				statusBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.synctarget16);
			}
			else if(syncState == 0){
				statusBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.syncsource16);
			}
			else if(syncState == 3){
				statusBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.syncexclude16);
			}
			if(statusBmp!=null){
				paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				// The badge is anchored to the bottom-right corner.
				comboImage.drawBitmap(statusBmp, widthBmp-statusBmp.getWidth(), heightBmp-statusBmp.getHeight(), paint);
			}
			if(imageView!=null){
				imageView.setImageBitmap(iconBmp);
			}
		}
		return iconBmp;
	}

	/**
	 * Overlay icon with a check icon.
	 * @param bitmap
	 * @param imageView
	 * @param context
	 * @return overlay icon.
	 */
	public static Bitmap overlayCheckIcon(Bitmap bitmap, ImageView imageView, Context context){
		Bitmap iconBmp = null;
		if(bitmap!=null && imageView!=null && context!=null){
			int outDeltaX = 0;
			int outDeltaY = 0;
			Paint paint = null;
			int widthBmp = bitmap.getWidth();
			int heightBmp = bitmap.getHeight();
			// If this resource cannot be decoded, the getWidth call below throws.
			Bitmap statusBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.check24);
			int widthIcon = statusBmp.getWidth();
			int heightIcon = statusBmp.getHeight();
			// The canvas grows to fit the larger of icon and check. For example, a 16 px image
			// under a 24 px check gets an offset of round(8 / 2.0) = 4, which centres it.
			if(widthIcon>widthBmp){
				outDeltaX=(int)Math.round((widthIcon-widthBmp)/2.0);
			}
			else{
				widthIcon=widthBmp;
			}
			if(heightIcon>heightBmp){
				outDeltaY=(int)Math.round((heightIcon-heightBmp)/2.0);
			}
			else{
				heightIcon=heightBmp;
			}
			iconBmp =  Bitmap.createBitmap(widthIcon, heightIcon, Bitmap.Config.ARGB_8888);
			Canvas comboImage = new Canvas(iconBmp);
			comboImage.drawBitmap(bitmap, outDeltaX, outDeltaY, null);
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// The check is drawn last, at the top-left corner, over the image.
			comboImage.drawBitmap(statusBmp, 0f, 0f, paint);
			imageView.setImageBitmap(iconBmp);
		}
		return iconBmp;
	}
	
	/**
	 * Loads a bitmap image.
	 * @param filePath String
	 * @param context Context
	 * @param forceLimit boolean
	 * @return Bitmap
	 */
	public static Bitmap loadBitmap(String filePath, Context context, boolean forceLimit){
		// This returns null for a null or empty path, or when loading throws. The exception is
		// only logged.
		Bitmap image = null;
		if(filePath!=null){
			int l = filePath.length();
			try{
				if(l>0){
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPurgeable = true;
					options.inInputShareable = true; 
					// This is a fixed 32 KB decode buffer for each call.
					options.inTempStorage = new byte[32 * 1024];
					options.inSampleSize = 1;
					ImageSize imgSize = null;
					DisplayImageOptions opt = null;
					if(forceLimit){
						options.inPreferredConfig=Bitmap.Config.RGB_565;
						options.inDither = true;
						//Limit image size to display resolution
						DisplayMetrics metrics = context.getResources().getDisplayMetrics();
						// The limit is a square on the longer screen side. For example, a
						// 1080x1920 screen gives 1920x1920.
						int dim = Math.max(metrics.widthPixels, metrics.heightPixels);
						DebugLog.debug(LOG_TAG,"Max. image dimensions allowed: " + dim + "x" + dim);
						imgSize = new ImageSize(dim, dim);
						opt = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).decodingOptions(options).build();
					}
					else{
						//No limitation
						options.inDither = false;
						opt = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.NONE).decodingOptions(options).build();
					}
					ImageDecodingInfo ii = new ImageDecodingInfo(filePath, filePath, imgSize, ViewScaleType.CROP, DefaultConfigurationFactory.createImageDownloader(context), opt);
					image = new BaseImageDecoder().decode(ii);
				}
			}catch(Exception e){
				DebugLog.debug(LOG_TAG,e.getMessage(),e);
			}
		}
		return image;
	}
	
	/**
	 * Loads a bitmap drawable.
	 * @param filePath String
	 * @param context Context
	 * @param repeat boolean
	 * @param forceLimit boolean
	 * @return BitmapDrawable
	 */
	public static BitmapDrawable loadDrawable(String filePath, Context context, boolean repeat, boolean forceLimit){
		BitmapDrawable drawable=null;
		if(filePath!=null){
			Bitmap image = loadBitmap(filePath, context, forceLimit);
			if(image != null){
				DebugLog.debug(LOG_TAG,"Image loaded (" + image.getWidth() + "x" + image.getHeight() + ") from " + filePath);
				if(context!=null){
					// Without a context, the drawable is built without resources.
					drawable = new BitmapDrawable(context.getResources(), image);
				}
				else{
					drawable = new BitmapDrawable(image);
				}
				if(repeat){
					// Tiling needs repeat mode on both axes to fill a background.
					drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				}
			}
		}
		return drawable;
	}
	
	/**
	 * Starts a new Thread that loads the thumbnail and then updates UI on the main Thread.
	 * @param file
	 * @param iw
	 * @param ih
	 * @param defaultIcon
	 * @param view
	 * @param context
	 * @param small
	 */
	private static void loadVideoThumbnail(final FileItem file, final int iw, final int ih, final int defaultIcon, final ImageView view, final Context context, final boolean small){	    
	    // Starts a new Thread
	    final Handler handler = new Handler();
		// The Handler is created on the calling thread. It should be the UI thread, so that
		// results posted back reach the view there.
		Thread t = new VideoThumbnailTask(file, small, context, handler, view, iw, ih, defaultIcon);
	    t.start(); 
	}

	/**
	 * Show thumbnail (if found).
	 * @param file
	 * @param iw
	 * @param ih
	 * @param thumbnail
	 * @param defaultIcon
	 * @param view
	 * @param context
	 * @param settings
	 * @param small
	 */
	public static void showThumbnail(FileItem file, int iw, int ih, Bitmap thumbnail, int defaultIcon, ImageView view, Context context, FileChooserSettings settings, boolean small){
		if(view!=null){
			boolean thumbnails = true;
			if(settings!=null){
				thumbnails = settings.isShowThumbnails();
			}
			// Only local files get thumbnails. Everything else falls back to the default icon.
			if(file != null && thumbnails && file instanceof DefaultFileItem){
				// A given thumbnail is used only if it has positive dimensions.
				if(thumbnail==null || thumbnail.getWidth()<=0 || thumbnail.getHeight()<=0){
					String filePath = file.getPath();
					String mimeType = file.getMimeType();
					if(filePath!=null && mimeType!=null){
						if(mimeType.startsWith("image/")){
							view.setScaleType(ImageView.ScaleType.FIT_CENTER);
							int iconRsc = R.drawable.fileimage24;//Default icon for not found thumbnail
							if(!small){
								iconRsc = R.drawable.loadingfileimage72;
							}
							DisplayImageOptions opts = new DisplayImageOptions.Builder()
							     .resetViewBeforeLoading()
							     .cacheInMemory()
							     .cacheOnDisc()
							     .showStubImage(iconRsc)
							     .bitmapConfig(Bitmap.Config.RGB_565)
							     .imageScaleType(ImageScaleType.EXACTLY)
							     .build();
							String uri = null;
							if(file.isContentUri()){
								uri = file.getPath();
							}
							else{
								uri="file://"+file.getPath();
							}
							// The callback swaps in the default icon on failure or cancel, and
							// adds overlays on success.
							com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, view, opts, new ImageLoadCallback(file, iw, ih, defaultIcon, context));
						} 
						else if(mimeType.startsWith("video/")) {
							view.setImageBitmap(null);
							//Load thumbnail for Android (API Level 8)
							if (Build.VERSION.SDK_INT >= 8){
								final int iconRsc;
								if(small){
									iconRsc = R.drawable.filevideo24;//Default icon for not found thumbnail
								}
								else{
									iconRsc = R.drawable.loadingfilevideo72;
								}
								view.setImageBitmap(null);
								view.setScaleType(ImageView.ScaleType.FIT_CENTER);
								// A loading icon is shown until the background thread posts its
								// result.
								view.setImageResource(iconRsc);
					        	loadVideoThumbnail(file, iw, ih, defaultIcon, view, context, small);
							}
							else {
								showDefaultIcon(file, iw, ih, defaultIcon, view, context);
							}
						}
						else{
							showDefaultIcon(file, iw, ih, defaultIcon, view, context);
						}
					}
					else{
						showDefaultIcon(file, iw, ih, defaultIcon, view, context);
					}	
				}
				else {
					//Thumbnail available
					applyBitmap(file,iw, ih, thumbnail, view, context);
				}
			}
			else{
				//Default icon
				showDefaultIcon(file, iw, ih, defaultIcon, view, context);
			}
		}
	}
	
	/**
	 * Applies bitmap to the passed image view.
	 * @param file
	 * @param iw
	 * @param ih
	 * @param thumbnail
	 * @param view
	 * @param context
	 */
	private static void applyBitmap(FileItem file, int iw, int ih, Bitmap thumbnail, ImageView view, Context context) {
		// Clearing first forces the view to refresh even if the same bitmap is set again.
		view.setImageBitmap(null);
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		view.setImageBitmap(thumbnail);
		applyBitmapOverlay(file, thumbnail, iw, ih, view, context);
		
	}

	/**
	 * Applies bitmap overlay.
	 * @param file
	 * @param thumbnail
	 * @param iw
	 * @param ih
	 * @param view
	 * @param context
	 */
	static void applyBitmapOverlay(FileItem file, Bitmap thumbnail, int iw, int ih, ImageView view, Context context) {
		//-1: no synchronization state
		if(file.isSelected()){
			if(file.getSyncState()!=-1){
				Bitmap bmp = overlaySyncIcon(thumbnail, file.getSyncState(), view, context);
				// The check is drawn on the badged bitmap, so both appear on screen.
				overlayCheckIcon(bmp, view, context);
			}
			else{
				overlayCheckIcon(thumbnail, view, context);
			}
		}
		else if(file.getSyncState()!=-1){
			overlaySyncIcon(thumbnail, file.getSyncState(), view, context);
		}
	}
	
	/**
	 * Shows default file icon. Default icon is assumed to be at expected size.
	 * @param file
	 * @param iw
	 * @param ih
	 * @param iconRsc
	 * @param view
	 * @param context
	 */
	static void showDefaultIcon(FileItem file, int iw, int ih, int iconRsc, ImageView view, Context context) {
		// CENTER avoids scaling, because the default icon is expected to be at display size
		// already.
		view.setScaleType(ImageView.ScaleType.CENTER);
		view.setImageResource(iconRsc);
		//Add sync icon 
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), iconRsc);
		applyBitmapOverlay(file, bmp, iw, ih, view, context);
	}
}
