package alretor.transfer.client.filechooser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Filters the browser items. Mode 1 keeps folders only. The whitelist keeps only the files
 * whose names match it; the blacklist hides the files and folders whose names match it. A list holds names separated by commas, semicolons or spaces: a name with
 * '*' or '?' is a wildcard pattern (".*" matches dot files), any other name is an extension.
 */
public class FileItemFilter {

	private int mode = 0;
	private List whitelist = null;
	private List blacklist = null;

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setWhitelist(String whitelist) {
		this.whitelist = toPatterns(whitelist);
	}

	public void setBlacklist(String blacklist) {
		this.blacklist = toPatterns(blacklist);
	}

	private static List toPatterns(String list) {
		List patterns = new ArrayList();
		// A null list throws NullPointerException. A leading comma or semicolon gives an empty
		// token, which is skipped.
		for (String name : list.trim().split("[,;\\s]+")) {
			if (name.length() == 0) {
				continue;
			}
			String regex;
			if (name.indexOf('*') == -1 && name.indexOf('?') == -1) {
				// Example: "jpg" and ".jpg" both match "photo.JPG" but not a name "jpg" with no
				// dot.
				regex = ".*\\." + Pattern.quote(name.startsWith(".") ? name.substring(1) : name);
			} else {
				// Each * or ? ends the quoted text, inserts .* or . and reopens the quote.
				// Example: "img?.png" matches "img1.PNG".
				regex = Pattern.quote(name).replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q");
			}
			patterns.add(Pattern.compile(regex, Pattern.CASE_INSENSITIVE));
		}
		return patterns;
	}

	private static boolean matches(List patterns, String name) {
		for (Object pattern : patterns) {
			if (((Pattern) pattern).matcher(name).matches()) {
				return true;
			}
		}
		return false;
	}

	public boolean accepts(FileItem item) {
		String name = item.getName() != null ? item.getName() : "";
		// Mode 1 drops every file, whatever the lists say.
		if (item.getType() == 0 && mode == 1) {
			return false;
		}
		if (item.getType() == 0 && whitelist != null && !matches(whitelist, name)) {
			return false;
		}
		// The blacklist applies to files and folders only; up and root entries are never hidden.
		return !((item.getType() == 0 || item.getType() == 1) && blacklist != null && matches(blacklist, name));
	}
}
