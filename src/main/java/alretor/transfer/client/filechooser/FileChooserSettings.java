package alretor.transfer.client.filechooser;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * File chooser display settings.
 */
public class FileChooserSettings {
	
	/* Log tag */
	private static final String LOG_TAG = FileChooserSettings.class.getName();

	/* Simple list view mode */
	public static final int VIEW_SIMPLE_LIST = 0;

	/* List view mode */
	public static final int VIEW_LIST = 1;

	/* Thumbnails view mode */
	public static final int VIEW_THUMBNAILS = 2;

	/* Grid view mode */
	public static final int VIEW_GRID = 3;
	
	/* Text scale. Default value = 1.0 (100% ). */
	private float textScale = 1; 
	
	/* View mode (one of VIEW_SIMPLE_LIST, VIEW_LIST, VIEW_THUMBNAILS, VIEW_GRID) */
	private int viewMode = VIEW_LIST;

	/* Text color */
	private Integer textColor = null;
	
	/* Background color */
	private Integer backgroundColor = null;

	/* Background drawable */
	private Drawable backgroundDrawable = null;

	/* Show thumbnails */
	private boolean showThumbnails = true;
	
	
	/**
	 * Color string parser.
	 * @param color
	 * @return color integer
	 */
	private Integer parseColor(String color){
		Integer c = null;
		try{
			if(color!=null){
				// An invalid color string or an unknown color name is logged and gives null.
				c = Color.parseColor(color);
			}
		}catch(IllegalArgumentException ex){
			Log.d(LOG_TAG, ex.getMessage(), ex);
		}
		return c;
	}
	
	/**
	 * Returns text scale
	 * @return a float value: attention 1.0 = 100 %
	 */
	public float getTextScale(){
		return textScale;
	}

	/**
	 * Sets a background drawable.
	 * @param drawable
	 */
	public void setBackgroundDrawable(Drawable drawable){
		backgroundDrawable = drawable;
	}
	
	/**
	 * Loads settings
	 * @param settingsFile
	 */
	public void loadFromFile(File settingsFile){
		// A null or missing file leaves all current settings unchanged.
		if(settingsFile != null && settingsFile.exists()){					
			FileInputStream fis = null;
			try{
				fis = new FileInputStream(settingsFile);
				if(fis!=null){
					Properties settings = new Properties();
					settings.load(fis);
					// An absent key passes null here, which makes the view mode thumbnails.
					setViewMode(settings.getProperty("layout.view"));
					// An absent or bad color key clears the background color to null.
					setBackgroundColor(settings.getProperty("layout.background.color"));
					// An absent key leaves the current thumbnail setting as it is.
					setShowThumbnails(settings.getProperty("layout.thumbnails"));
				}
			}
			catch(Exception ex){
				// Any read or parse error is only logged. Settings applied before the error are
				// kept.
				Log.d(LOG_TAG , ex.getMessage(), ex);
			}
			finally{
				// The stream is closed in every case, and a close failure is only logged.
				if(fis!=null){
					try {
						fis.close();
					} catch (Exception e) {
						Log.d(LOG_TAG , e.getMessage(), e);
					}
					fis=null;
				}
			}
		}
	}
	
	/**
	 * Sets text scale (a percentage such as "120%").
	 * @param scale
	 */
	public void setTextScale(String scale){
		if(scale!=null){
			String s = scale;
			// Values without a trailing % are ignored, and the scale is left unchanged.
			if(s.endsWith("%")){
				s = s.substring(0, s.length()-1);
				s = s.trim();
				try {
					float f= Float.parseFloat(s);
					// For example, "120%" gives 1.2 and "50 %" gives 0.5.
					textScale = f/100;
				} catch (NumberFormatException e) {
					Log.d(LOG_TAG, e.getMessage(), e);
				}
			}
		}
		else{
			// Only null resets the scale to 100%.
			textScale = 1;
		}
	}

	/**
	 * Copy settings to a new object
	 * @param settings
	 */
	public void copySettings(FileChooserSettings settings){
		if(settings!=null){
			// The background drawable is not copied and keeps its current value.
			viewMode = settings.getViewMode();
			textScale = settings.getTextScale();
			backgroundColor = settings.getBackgroundColor();
			textColor = settings.getTextColor();
			showThumbnails = settings.isShowThumbnails();
		}
	}
	
	/**
	 * Returns the view mode
	 * @return one of VIEW_SIMPLE_LIST, VIEW_LIST, VIEW_THUMBNAILS, VIEW_GRID
	 */
	public int getViewMode(){
		return viewMode;
	}
	
	/**
	 * Sets the view mode
	 * @param mode
	 */
	public void setViewMode(String mode){
		if(mode!=null){
			// Matching is by first character or by name. For example, "10" starts with "1" and
			// maps to list.
			if(mode.toLowerCase().startsWith("0") || mode.equalsIgnoreCase("simplelist")){
				viewMode = VIEW_SIMPLE_LIST;
			}
			else if(mode.toLowerCase().startsWith("1") || mode.equalsIgnoreCase("list")){ 
				viewMode = VIEW_LIST;
			}
			else if(mode.toLowerCase().startsWith("3") || mode.equalsIgnoreCase("grid")){
				viewMode = VIEW_GRID;
			}
			else {
				// Anything not recognised, including "2", maps to thumbnails.
				viewMode = VIEW_THUMBNAILS;
			}
		}
		else{
			viewMode = VIEW_THUMBNAILS;
		}
	}

	/**
	 * Returns configured background 
	 * @return background color
	 */
	public Integer getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * Sets background color
	 * @param color
	 */
	public void setBackgroundColor(String color) {
		this.backgroundColor = parseColor(color);
	}

	/**
	 * Returns optional background drawable.
	 * @return background drawable or null
	 */
	public Drawable getBackgroundDrawable() {
		return backgroundDrawable;
	}

	/**
	 * Sets a text color
	 * @param color
	 */
	public void setTextColor(String color) {
		this.textColor = parseColor(color);
	}

	/**
	 * Returns configured text color
	 * @return text color
	 */
	public Integer getTextColor() {
		return textColor;
	}

	/**
	 * Sets show thumbnails. Default is true.
	 * @param value true or false
	 */
	public void setShowThumbnails(String value){
		if(value!=null){
			// Only "false", in any case, turns thumbnails off. Every other non-null value turns
			// them on.
			if(value.equalsIgnoreCase("false")){
				this.showThumbnails = false;
			}
			else{
				this.showThumbnails = true;
			}
		}
	}
	
	/**
	 * Indicates if thumbnails are to be shown
	 * @return show thumbnails status
	 */
	public boolean isShowThumbnails() {
		return showThumbnails;
	}
}
