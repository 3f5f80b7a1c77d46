/*
 * Text view used as a running log. appendText removes carriage returns and one trailing newline,
 * then puts the newline in front of each later piece instead of after it, so the text never ends
 * in an empty line. appendAndScroll measures the text height before and after appending and moves
 * a ScrollView, attached through setScrollView, so the new end is visible.
 */
package alretor.transfer.client.filechooser;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.TextView;

import alretor.andexplorerpro.util.AppConfig;

public class StatusBox extends TextView{
	
    private ScrollView scrollView=null;
    
    private String lastLine=null;


	public StatusBox(Context context) {
		super(context);
	}


	public StatusBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StatusBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ScrollView getScrollView() {
		return scrollView;
	}
	
	public void appendText(String nt){
		if(nt!=null){
			// Remove carriage return characters
			nt=nt.replaceAll("\r", "");
			// Remove trailing new line character
			if(nt.endsWith(AppConfig.NEWLINE_VALUE)){
				// Only one trailing newline is dropped; its separator is put back in front of the
				// next piece.
				nt=nt.substring(0, nt.length()-1);
			}
			// First text appended
			if(lastLine==null){
				this.append(nt);
				// From now on lastLine holds the separator, and a piece that already starts with
				// it is appended unchanged, so no blank line appears.
				lastLine=AppConfig.NEWLINE_VALUE;
				return;
			}
			// Starts with the line separator already?
			if(nt.startsWith(lastLine)){
				// Yes, append it
				this.append(nt);
			}else{
				// No, prepend the line separator
				this.append(lastLine+nt);
			}
		}
	}
	
	public void appendAndScroll(String nt,boolean scroll){
		Layout layout = this.getLayout();
		int delta=0;
		int textHeightBefore=0;
		int scrollViewHeight=0;
		int textViewHeight3=0;
		int textViewScrollY=0;
		// Heights are read only when a layout exists, a scroll view is set and scrolling is
		// requested; the same test guards the scroll below.
		if(layout!=null && scrollView != null && scroll){
			textViewScrollY = scrollView.getScrollY();
			scrollViewHeight = scrollView.getHeight();
			textViewHeight3 = getHeight();
			textHeightBefore = layout.getHeight();
		}
		// Append new text
		this.appendText(nt);
		// Scroll box
		if(layout!=null && scrollView != null && scroll){
			delta=layout.getHeight()-textHeightBefore;
			// delta is how much the text grew. If the grown view still fits, scroll to the top;
			// otherwise align its bottom. For example, a 500-pixel view grown by 40 in a 300-pixel
			// scroll view scrolls to 240.
			if(textViewHeight3+delta<=scrollViewHeight){
		    	  // Reset scroll position
		    	  scrollView.scrollTo(0, 0);
			}else if(scrollViewHeight<textViewHeight3+delta){
		    	  // Scroll to end
		          scrollView.scrollTo(0, textViewHeight3+delta-scrollViewHeight);
			}else{
				if(textViewScrollY+scrollViewHeight >= textViewHeight3-getLineHeight()){
			      // Scroll to end
			      scrollView.scrollTo(0, textViewHeight3+delta-scrollViewHeight);
				}
		    }
		}
	}
	
	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}
}
