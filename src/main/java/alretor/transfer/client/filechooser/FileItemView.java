/*
 * Builds one file-browser row by inflating browser_content, saving the inflated views' original
 * sizes, paddings, gravity and text sizes, then filling the row from a FileItem in bindItem.
 * bindItem chooses a thumbnail or a typed icon through the FileChooserDataSource and ImageLoader,
 * scales the name text by the settings' text scale, and shows the size or date column according to
 * the view mode. Because the originals are saved once, a later bindItem for another item starts
 * from those values rather than from the last bind's changes. The one- and two-argument
 * constructors leave every view null, so bindItem needs the four-argument constructor with a
 * non-null file.
 */
package alretor.transfer.client.filechooser;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import alretor.andexplorerpro.R;

/**
 * Layout for file items.
 */
public class FileItemView extends LinearLayout{

	private ByteSizeFormatter sizeFormatter=null;
	private ImageView iconView=null;
	private TextView nameView=null;
	private TextView sizeView=null;
	private TextView dateView=null;
	private FileChooserDataSource iconProvider=null;
	private FileChooserSettings displayOptions=null;
	/**
	 * Pixel text sizes read from the layout; each bind multiplies these, not the current sizes, by
	 * the text scale.
	 */
	private float nameTextSize=0;
	private float sizeTextSize=0;
	private float dateTextSize=0;
	private int namePaddingRight=0;
	private int namePaddingLeft=0;
	/**
	 * Original name height and gravity, put back whenever an item has no thumbnail.
	 */
	private int nameHeight=0;
	private int nameGravity=Gravity.TOP;
	/**
	 * Height of the size view, reused as the date view's height when no thumbnail is shown.
	 */
	private int sizeHeight=0;
	/**
	 * Icon size stays at 24 unless the inflated icon view supplies its own layout size.
	 */
	private int iconWidth=24;
	private int iconHeight=24;
	private SimpleDateFormat dateFormat=null;
	
	public FileItemView(Context context) {
		super(context);
	}

	public FileItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Constructor
	 */
	public FileItemView(Context context, FileChooserDataSource iconProvider, FileItem file, FileChooserSettings displayOptions){
		super(context);
		this.iconProvider=iconProvider;
		this.displayOptions=displayOptions;
		this.dateFormat=new SimpleDateFormat("M/dd/yy HH:mm");
		// Horizontal layout
		this.setOrientation(HORIZONTAL);
		if(file!=null){
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, then added to this row with wrap_content params at the
			// end of the constructor.
			View layout=inflater.inflate(R.layout.browser_content, null, true);
			iconView=(ImageView)layout.findViewById(R.id.browser_item_icon);
			if(iconView!=null){
				iconWidth=iconView.getLayoutParams().width;
			}
			if(iconView!=null){
				iconHeight=iconView.getLayoutParams().height;
			}
			nameView=(TextView)layout.findViewById(R.id.browser_item_name);
			namePaddingRight=nameView.getPaddingRight();
			namePaddingLeft=nameView.getPaddingLeft();
			nameTextSize=nameView.getTextSize();
			nameHeight=nameView.getLayoutParams().height;
			nameGravity=nameView.getGravity();
			sizeView=(TextView)layout.findViewById(R.id.browser_item_size);
			if(sizeView!=null){
				sizeTextSize=sizeView.getTextSize();
			}
			if(sizeView!=null){
				sizeHeight=sizeView.getLayoutParams().height;
			}
			dateView=(TextView)layout.findViewById(R.id.browser_item_date);
			if(dateView!=null){
				dateTextSize=dateView.getTextSize();
			}
			// Create formatter
			sizeFormatter=new ByteSizeFormatter(
					getResources().getString(R.string.browser_size_b_label), 
					getResources().getString(R.string.browser_size_kb_label), 
					getResources().getString(R.string.browser_size_mb_label), 
					getResources().getString(R.string.browser_size_gb_label), 
					new DecimalFormat(getResources().getString(R.string.browser_size_format)));
			// The item is bound before the layout is attached, so this first bind works on the
			// detached inflated views.
			bindItem(file);
			LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
			this.addView(layout, params);
		}
	}

	public String formatSize(long size) {
		return sizeFormatter.format(size);
	}

	public String formatDate(Date date) {
		return dateFormat.format(date);
	}
	

	public void bindItem(FileItem file){
		// w and h start as the saved icon size, so a row that gets neither thumbnail nor icon id
		// has its icon params reset to the original values.
		int w=iconWidth;
		int h=iconHeight;
		int ft=iconProvider.getIconId(file);
		Bitmap thumbnail=this.iconProvider.getThumbnail(file);
		if(thumbnail!=null){
			// Passing -1,-1 leaves the thumbnail at its own size, and setting w and h to -1 keeps
			// the icon params below from being rewritten.
			ImageLoader.showThumbnail(file,-1,-1,thumbnail,ft,iconView,getContext(),displayOptions,true);
			w=-1;h=-1;
		}else{
			// With no thumbnail but a known icon id, the icon is drawn at 24dp square and the
			// params are set to that size.
			if(ft!=-1){
			  w=ImageLoader.dpToPx(24,getContext());
			  h=ImageLoader.dpToPx(24,getContext());
			  ImageLoader.showThumbnail(file,w,h,thumbnail,ft,iconView,getContext(),displayOptions,true);
			}
		}
		if(iconView!=null){
			// Only positive sizes are written, which is how the thumbnail case's -1 skips the
			// update.
			if(w>0){
			   iconView.getLayoutParams().width=w;
			}
			if(h>0){
			   iconView.getLayoutParams().height=h;
			}
		}

		// Display file name
		String filename=file.getName();
		// Use path when name is null
		if(filename==null)filename=file.getPath();
		nameView.setText(filename);
		
		boolean descriptionSet=false; // Check if description is set
		
		// Update text height according to text scale
		if(displayOptions!=null){
			nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize*displayOptions.getTextScale());
		    // rpad is passed as the left padding to setPadding below; it starts as the saved left
		    // padding.
		    int rpad=namePaddingLeft;
		    // Add padding when a thumbnail is shown
		    if(thumbnail!=null){
		    	int padding=ImageLoader.dpToPx(4,getContext());
		    	// The thumbnail's pixel width goes through dpToPx as a dp count and has 4dp added,
		    	// pushing the name past the image.
		    	rpad=padding+ImageLoader.dpToPx(thumbnail.getWidth(),getContext());
				nameView.setGravity(Gravity.CENTER_VERTICAL);
				nameView.getLayoutParams().height=ImageLoader.dpToPx(thumbnail.getHeight(),getContext());
				if(dateView!=null){
			      dateView.getLayoutParams().height=ImageLoader.dpToPx(thumbnail.getHeight(),getContext());
				}
				// With a thumbnail, a non-null title replaces the name, and descriptionSet then
				// makes the date column use the creation time.
				if(file.getTitle()!=null){
					filename=file.getTitle();
					nameView.setText(filename);
					descriptionSet=true;
				}
		    }else{
			  // Without a thumbnail, the saved gravity and heights are restored, undoing what an
			  // earlier thumbnail bind set.
			  nameView.setGravity(nameGravity);
			  nameView.getLayoutParams().height=nameHeight;
			  if(dateView!=null){
			    dateView.getLayoutParams().height=sizeHeight;
			  }
		    }
			if(displayOptions.getViewMode()==FileChooserSettings.VIEW_SIMPLE_LIST){
			  // Simple-list mode uses a right padding of 1 pixel instead of the saved one.
			  nameView.setPadding(rpad, nameView.getPaddingTop(), 1, nameView.getPaddingBottom());
			  nameView.setSingleLine(false);
			}else{
			  nameView.setSingleLine(false);
		      nameView.setPadding(rpad, nameView.getPaddingTop(), namePaddingRight, nameView.getPaddingBottom());
			}
		}

		if(sizeView!=null){
			// Hide size field according to settings
			if(displayOptions!=null && 
					displayOptions.getViewMode()==FileChooserSettings.VIEW_SIMPLE_LIST){
				 sizeView.setVisibility(View.GONE);
			}else{
				 sizeView.setVisibility(View.VISIBLE);
			}
			// Update text scale
			if(displayOptions!=null && 
					displayOptions.getTextScale()<1){
			   // Size text is only rescaled when the scale is below 1; a scale of 1 or more leaves
			   // its current size.
			   sizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTextSize*displayOptions.getTextScale());
			}
			// Only type 0 items get a formatted size; every other type shows an empty size.
			if(file.getType()==0){
			      long ssize=file.getSize();
			  	  sizeView.setText(formatSize(ssize));
			}else{
				  sizeView.setText("");
			}
		}
		
		if(dateView!=null){
			// Update text scale
			if(displayOptions!=null && 
					displayOptions.getTextScale()<1){
			   dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateTextSize*displayOptions.getTextScale());
			}
			if(displayOptions!=null && 
					displayOptions.getViewMode()==FileChooserSettings.VIEW_THUMBNAILS){
				 dateView.setVisibility(View.VISIBLE);
				 if(file.getType()==0 || file.getType()==1){
				      Date d;
				      long l;
				      l=file.getModifiedTime();
				      if(descriptionSet==true){
				    	  l=file.getCreationTime();
				      }
				      if(l>0){
					      d=new Date(l);
					  	  dateView.setText(formatDate(d));
				      }else{
					  	  dateView.setText("");
				      }
				 }else{
					  dateView.setText("");
				 }
			}else{
				  dateView.setVisibility(View.GONE);
			}
		}
    }
}
