package alretor.transfer.client.filechooser.model;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * This is an implementation of <code>FileFilter</code> that handles the file name filtering based
 * on a filename pattern which may include '*' and '?' wildcards.
 */
public class FileNameFilter implements FileFilter {
	
	// Flag stating to accept directories
	private boolean acceptDirectories = true;
	// Filename pattern
	private Pattern pattern = null;
	/*
	 * Description for this filter
	 */
	private String description = null;
	/**
	 * Constructor.
	 */
	public FileNameFilter() {
		super();
	}
	/**
	 * This method turns a '*' and '?' wildcard statement into a java-compliant regex expression
	 * @param wildcard wildcard expression
	 * @return java regex compliant string expression
	 */
	private String toRegex(String wildcard) {		
		// Default make like a wildcard
		if (wildcard.indexOf("*") == -1 && wildcard.indexOf("?") == -1) {
			// A pattern with no wildcard becomes a substring match: "log" turns into "*log*",
			// regex "^(.*)log(.*)$", so "app.log" is accepted.
			wildcard = "*" + wildcard + "*";
		}
	    String result = "";
	    for (int i = 0; i < wildcard.length(); i++) {
	        char c = wildcard.charAt(i);
	        switch(c) {
	            case '*' : result += "(.*)"; break;	            
	            case '?' : result += "(.)"; break;
	            // The dot is escaped so "*.txt" needs a literal dot; other characters, '+' or '['
	            // among them, are quoted and match only themselves.
	            case '.' : result += "\\."; break;
	            default:result += Pattern.quote(String.valueOf(c)); break;
	        }
	    }
	    // The anchors make the whole name match: "*.txt" gives "^(.*)\.txt$", which rejects
	    // "a.txt.bak".
	    return "^" + result + "$"; //match entire string
	}
	/**
	 * Returns the pattern applied to filter file list (as string).
	 * @return string
	 */
	public String getPattern() {
		return this.pattern != null ? this.pattern.pattern() : null;
	}
	/**
	 * Initiatiates the file name filter pattern
	 * @param pattern pattern to match
	 */
	public void setPattern(String pattern) {
		// A null pattern leaves any earlier pattern in place, so this cannot clear it.
		if (pattern != null) {
			// Matching ignores case, so "*.JPG" also accepts "photo.jpg".
			this.pattern = Pattern.compile(toRegex(pattern), Pattern.CASE_INSENSITIVE);
		}
	}
	/**
	 * Configures filter to let directory being listed, or not.
	 * @param accept flag filter directories accordingly
	 */
	public void setAcceptDirectories(boolean accept) {
		this.acceptDirectories = accept;
	}
	@Override
	public boolean accept(File pathname) {
		boolean contains = true;
		if (pathname != null) {
			// Accepted directories skip the pattern; when directories are not accepted they must
			// match like any file.
			if (!this.acceptDirectories || !pathname.isDirectory()) {
				if (this.pattern != null) {
					contains = this.pattern.matcher(pathname.getName()).find();
				} 
			}		
		} else {
			// A null path is rejected, while with no pattern every non-null path is accepted.
			contains = false;
		}
		return contains;
	}
	/**
	 * Sets description for this filter.
	 * @param description the description of this filter
	 */
	public void setDescription(String description) {
	   this.description =description;
	}
	/**
	 * Tells if the filter accepts directories 
	 * @return boolean
	 */
	public boolean getAcceptDirectories() {
		return this.acceptDirectories;
	}
	public String getDescription() {
		return this.description;
	}
}
