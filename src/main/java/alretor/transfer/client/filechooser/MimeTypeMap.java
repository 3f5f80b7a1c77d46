/*
 * Maps file names to MIME types through an extension table loaded at run time, and MIME types to
 * drawable icon ids through a fixed table filled in the constructor. The extension table starts
 * empty, so getContentTypeFor and extensionForType return null until loadExtensionMap has been
 * given a string such as "image/png:.png;text/plain:.txt". Extensions are lower-cased when stored
 * and when looked up, so matching ignores case. Both tables are LinkedHashMaps, which keep
 * insertion order, so the reverse lookup returns the first extension loaded for a type.
 */
package alretor.transfer.client.filechooser;

import java.net.FileNameMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

import alretor.andexplorerpro.R;

public class MimeTypeMap implements FileNameMap{

	/**
	 * Keys are lower-cased extensions; lookups use the suffix from the last dot, dot included, so
	 * entries must be stored with their dot to match.
	 */
	private LinkedHashMap extensionToType=null;
	/**
	 * Keys are lower-case types mapped to boxed drawable ids; iconFor lower-cases its argument
	 * before the lookup.
	 */
	private LinkedHashMap typeToIcon=null;
	
	public MimeTypeMap(){
		super();
		this.extensionToType = new LinkedHashMap();
		this.typeToIcon = new LinkedHashMap();
        // Images
        typeToIcon.put("image/jpeg", Integer.valueOf(R.drawable.fileimage24));
        typeToIcon.put("image/gif", Integer.valueOf(R.drawable.fileimage24));
        typeToIcon.put("image/png", Integer.valueOf(R.drawable.fileimage24));
        typeToIcon.put("image/bmp", Integer.valueOf(R.drawable.fileimage24));
        typeToIcon.put("image/tiff", Integer.valueOf(R.drawable.fileimage24));
        // Audio
        typeToIcon.put("audio/mpeg", Integer.valueOf(R.drawable.fileaudio24));
        typeToIcon.put("audio/x-wav", Integer.valueOf(R.drawable.fileaudio24));
        typeToIcon.put("audio/x-ms-wma", Integer.valueOf(R.drawable.fileaudio24));
        typeToIcon.put("application/ogg", Integer.valueOf(R.drawable.fileaudio24));
        typeToIcon.put("audio/midi", Integer.valueOf(R.drawable.fileaudio24));
        // Video
        typeToIcon.put("video/quicktime", Integer.valueOf(R.drawable.filevideo24));
        typeToIcon.put("video/mpeg", Integer.valueOf(R.drawable.filevideo24));
        typeToIcon.put("video/3gpp", Integer.valueOf(R.drawable.filevideo24));
        typeToIcon.put("video/mp4", Integer.valueOf(R.drawable.filevideo24));
        typeToIcon.put("video/divx", Integer.valueOf(R.drawable.filevideo24));
        typeToIcon.put("video/x-ms-wmv", Integer.valueOf(R.drawable.filevideo24));
        typeToIcon.put("video/x-matroska", Integer.valueOf(R.drawable.filevideo24));
		// Documents
        typeToIcon.put("application/pdf", Integer.valueOf(R.drawable.filepdf24));
        typeToIcon.put("application/vnd.ms-powerpoint", Integer.valueOf(R.drawable.fileppt24));
        typeToIcon.put("application/vnd.ms-excel", Integer.valueOf(R.drawable.fileexcel24));
        typeToIcon.put("application/msword", Integer.valueOf(R.drawable.fileword24));
        typeToIcon.put("application/rtf", Integer.valueOf(R.drawable.filedoc24));
        typeToIcon.put("text/plain", Integer.valueOf(R.drawable.filedoc24));
        typeToIcon.put("text/html", Integer.valueOf(R.drawable.fileweb24));
        typeToIcon.put("text/xml", Integer.valueOf(R.drawable.filexml24));
        // Archives
        typeToIcon.put("application/zip", Integer.valueOf(R.drawable.filearchive24));
        typeToIcon.put("application/x-gzip", Integer.valueOf(R.drawable.filearchive24));
        typeToIcon.put("application/x-rar-compressed", Integer.valueOf(R.drawable.filearchive24));
        typeToIcon.put("application/java-archive", Integer.valueOf(R.drawable.filearchive24));
        typeToIcon.put("application/tar", Integer.valueOf(R.drawable.filearchive24));
        typeToIcon.put("application/x-unix-archive", Integer.valueOf(R.drawable.filearchive24));
        typeToIcon.put("application/x-cpio", Integer.valueOf(R.drawable.filearchive24));
        typeToIcon.put("application/bzip2", Integer.valueOf(R.drawable.filearchive24));
        // Android packages
        typeToIcon.put("application/vnd.android.package-archive", Integer.valueOf(R.drawable.fileapk24));
	}
	
	
	/**
	 * Check if the content type is an archive type
	 */
	public static boolean isArchiveType(String contentType){
		// Case-insensitive match against a fixed list of six types; null gives false.
		boolean result=false;
		if(contentType != null){
			if(contentType.equalsIgnoreCase("application/zip") ||
				contentType.equalsIgnoreCase("application/java-archive") ||
				contentType.equalsIgnoreCase("application/x-gzip") ||
				contentType.equalsIgnoreCase("application/tar") ||
				contentType.equalsIgnoreCase("application/x-cpio") ||
				contentType.equalsIgnoreCase("application/x-unix-archive")){
				result=true;
			}
		}
		return result;
	}
	
	// Get type for file extension (extension includes the dot)
	private String typeForExtension(String filename){
		String type = null;
	    // The last dot decides, so "a.tar.gz" looks up ".gz", and a name with no dot gives null.
	    int i=filename.lastIndexOf(".");
		if(i>-1){
		  String ext=filename.substring(i,filename.length());
			type=(String)extensionToType.get(ext.toLowerCase());
		}
		return type;
	}

	/**
	 * Load type:extension pairs from the string (; separator)
	 */
	public void loadExtensionMap(String str){
		if(str != null){
			String type;
			String ext;
			String element;
			// Search for extensions
			for(StringTokenizer t=new StringTokenizer(str,";");t.hasMoreTokens();){
				element=t.nextToken();
				StringTokenizer t2=new StringTokenizer(element,":");
				type = t2.nextToken();
				ext = null;
				if(t2.hasMoreTokens()){
					ext = t2.nextToken();
				}
                if(ext != null && type != null){
                	extensionToType.put(ext.toLowerCase(), type);
                }
			}
		}
	}
	
	/**
	 * Get file extension for a content type
	 */
	public String extensionForType(String mime){
		String ext=null;
		if(mime != null){
			// Linear scan in insertion order with a case-insensitive type compare; after
			// "image/jpeg:.jpg;image/jpeg:.jpeg" it returns ".jpg".
			for(Iterator it=extensionToType.keySet().iterator();it.hasNext();){
			    ext=(String)it.next();
			    if(mime.equalsIgnoreCase((String)extensionToType.get(ext))){
			    	return ext;
			    }
			}
		}
		return null;
	}
	
	
	/**
	 * Return icon for this type, -1 when none.
	 */
	public int iconFor(String mime){
		// The argument is lower-cased for both the check and the fetch, so "IMAGE/PNG" finds the
		// image icon.
		if(mime!=null && typeToIcon.containsKey(mime.toLowerCase())){
			return ((Integer)typeToIcon.get(mime.toLowerCase())).intValue();
		}
		return -1;
	}
	
	
	@Override
	public String getContentTypeFor(String filename) {
		String result=null;
		if(filename != null){
		   result = typeForExtension(filename);
		}
		return result;
	}
}
