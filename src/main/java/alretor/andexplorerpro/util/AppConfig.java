/*
 * Holds app-wide constants and static helpers for storage paths, path cleanup, market and support
 * intents and the changelog, plus per-instance configuration built from a resource bundle. The
 * constructor loads the bundle first, which may overwrite the shared static FILENAME_KEY, and only
 * then creates the empty properties, decoder and parameter map that getProperty and decodeParam
 * rely on. The storage helpers chain: getThumbnailDir calls getCacheDir, which calls
 * getExternalStorage, and getStartDir also starts from getExternalStorage. The two dialog methods
 * pass their buttons to the listener classes in this package, which call back into getMarketUrl
 * and sendEmail.
 */
package alretor.andexplorerpro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import alretor.andexplorerpro.ExplorerPreferences;
import alretor.andexplorerpro.R;
import alretor.transfer.client.filechooser.model.FileSystemBrowser;

public class AppConfig
{
	public final static String APP_NAME = "AndExplorerPro";
	
	public final static int CODE_10 = 10;
	public final static int CODE_20 = 20;
	public final static int CODE_30 = 30;
	public final static int CODE_40 = 40;
	public final static int CODE_41 = 41;
	/**
	 * Same value as CODE_10, so a comparison or switch can't tell the two apart, and both can't be
	 * case labels in one switch.
	 */
	public final static int CODE_10_ALT = 10;
	
	public final static String MARKET_SEARCH_URL = "market://search?q=";
	public final static String AMAZON_STORE_URL = "http://www.amazon.com/gp/mas/dl/android?p=";
	public final static String SAMSUNG_STORE_URL = "samsungapps://ProductDetail/";

	public final static String EMPTY_A = "";
	public final static String EMPTY_B = "";
	public final static String EMPTY_C = "";

	/* app title */
	public final static String APP_TITLE = APP_NAME;
	public final static String VERSION = "3.0.1";

	public final static String EMPTY_D = "";

	public final static String MARKET_SEARCH_PREFIX = MARKET_SEARCH_URL;

	public final static String SUPPORT_EMAIL = "support@mail.example";
	public final static String CHANGELOG_FILE = "changelogs.txt";

	public final static String SDCARD_PATH = "/sdcard";
	public final static String CACHE_DIR_RELATIVE = "Android/data/alretor.andexplorer/cache";
	public final static String THUMBNAILS_DIR = "thumbnails";
	/**
	 * Evaluates to 52428800 (50 × 1024 × 1024); MAX_PREVIEW_SIZE below is 3 × 1024 × 1024 =
	 * 3145728.
	 */
	public final static int MAX_CACHE_SIZE = 50 * 1024 * 1024;
	public final static int MAX_PREVIEW_SIZE = 3 * 1024 * 1024;
	public final static int PREVIEW_WIDTH = 120;
	public final static int PREVIEW_HEIGHT = 72;
	public final static int LIST_ICON_SIZE = 24;
	public final static int MENU_ICON_SIZE = 24;

	/* variable definitions */
	public static String OPEN_BRACKET = "[";
	/**
	 * The open and close brackets mark values that decodeParam runs through the decoder, and the
	 * braces below mark values that resolveReference decrypts; all four are public and non-final,
	 * so reassigning one changes which inputs are treated as encoded.
	 */
	public static String CLOSE_BRACKET = "]";
	public static String OPEN_BRACE = "{";
	public static String CLOSE_BRACE = "}";

	public static final String BASE_PACKAGE = "alretor.andexplorer";
	public static final String PRO_PACKAGE = "alretor.andexplorerpro";

	/**
	 * Logger.
	 */
	static final String LOG_TAG = AppConfig.class.getName();

	public static int ICON32 = R.drawable.icon32;
	public static int ICON64 = R.drawable.icon64;

	public static String WEBSITE_URL = "http://www.vendor.example";

	/* newline for display */
	public static String NEWLINE_VALUE = "\n";

	public static final String FILECHOOSER_TAG = FileSystemBrowser.class.getName();

	public static String SOCKS_PROXY_PORT_KEY = "socksProxyPort";
	public static String SOCKS_PROXY_HOST_KEY = "socksProxyHost";

	public static String PACKAGE_DIR = "andexplorerpro";

	public static String[] KNOWN_PARAMS = {
		"base64",
		"hidebar",
		"hideprogress",
		"hideinfo",
		"resetprogressbar",
		"startdir",
		"authentication", "url", "tmpfolder", "whitelist", "maxsize", "minsize", "maxfiles", "regfile", "locale", "resources", "hiddenfile", "ziponfly", "username", "password", "source", "target", "ext", "template", "zipmaxsize", "blacklist", "zipignorelist", "zipfolder", "threaded", "freezeui", "monitor", "inputstream", "retry", "retrydelay",
		"filter", "filterproperties", "filterparam1", "filtervalue1", "filterparam2", "filtervalue2", "filterparam3", "filtervalue3",
		"filterparam4", "filtervalue4", "filterparam5", "filtervalue5", "filterparam6", "filtervalue6", "filterparam7", "filtervalue7",
		"filterparam8", "filtervalue8",
		"menu.color.foreground", "menu.color.background", "browse", "overwrite", "resume", "checksum", "transferui", "transferuiresources", "transferuiproperties", "transferuiparam1", "transferuivalue1", "transferuiparam2",
		"transferuivalue2", "transferuiparam3", "transferuivalue3", "transferuiparam4", "transferuivalue4", "transferuiparam5", "transferuivalue5",
		"transferuiparam6", "transferuivalue6", "transferuiparam7", "transferuivalue7", "transferuiparam8", "transferuivalue8", "uihelper", "uihelperresources", "uihelperparam1", "uihelpervalue1", "uihelperparam2", "uihelpervalue2",
		"progress.bar.color.background", "progress.bar.color.foreground", "width", "height",
		"progress.button.cancel.color.background", "progress.button.cancel.color.foreground", "taskoutput.color.foreground",
		"taskoutput.color.background", "socksproxyport", "socksproxyhost", "concurrency", "auto", "sm", "encoder", "buffersize",
		"cancelonstop", "paramfile",
		"encoding", "chunksize", "chunkmode", "post", "postparameters", "policy", "hidden", "status", "statusparameters", "mode",
		"splitinfo",
		"folderdepth", "timeout", "forward", "forwardtarget", "forwardparameters", "param1", "value1", "param2", "value2", "param3",
		"value3",
		"param4", "value4", "param5", "value5", "param6", "value6", "param7", "value7", "param8", "value8", "param9", "value9",
		"param10", "value10",
		"param11", "value11", "param12", "value12", "param13", "value13", "param14", "value14", "param15", "value15", "param16", "value16" };

	/**
	 * Entries have the form type:.ext and are separated by ";"; several extensions share one type,
	 * e.g. .jpg, .jpeg and .jpe all map to image/jpeg.
	 */
	public static String MIME_TYPES = "image/jpeg:.jpg;image/jpeg:.jpeg;image/jpeg:.jpe;image/gif:.gif;image/png:.png;image/bmp:.bmp;image/tiff:.tiff;audio/mpeg:.mp3;audio/x-wav:.wav;audio/x-ms-wma:.wma;application/ogg:.ogg;audio/midi:.mid;audio/amr:.amr;audio/aiff:.aiff;audio/mp4:.m4a;audio/x-mpegurl:.m3u;audio/mpeg:.m2a;audio/s3m:.s3m;audio/aac:.aac;video/quicktime:.qt;video/quicktime:.mov;video/mpeg:.mpg;video/3gpp:.3gp;video/mp4:.mp4;video/x-ms-asf:.asf;video/avi:.avi;video/x-ms-wmv:.wmv;video/divx:.divx;video/x-matroska:.mkv;application/pdf:.pdf;application/vnd.ms-powerpoint:.ppt;application/vnd.ms-powerpoint:.pptx;application/vnd.ms-excel:.xls;application/vnd.ms-excel:.xlsx;application/msword:.doc;application/msword:.docx;application/rtf:.rtf;text/plain:.txt;text/html:.html;text/html:.htm;text/csv:.csv;text/css:.css;text/plain:.js;text/plain:.properties;text/plain:.php;text/plain:.asp;text/plain:.jsp;text/plain:.aspx;text/plain:.cfm;text/plain:.c;text/plain:.java;text/plain:.log;text/plain:.cpp;text/xml:.xml;text/calendar:.ics;text/calendar:.ical;application/zip:.zip;application/x-gzip:.gz;application/x-rar-compressed:.rar;application/java-archive:.jar;application/tar:.tar;application/x-cpio:.cpio;application/x-unix-archive:.ar;application/bzip2:.bz2;application/vnd.android.package-archive:.apk";

	/* parameter for filename (may be overridden by the "redirect.paramname" resource) */
	public static String FILENAME_KEY = "filename";
	public static String FILESIZE_KEY = "filesize";
	public static String FILEDATE_KEY = "filedate";
	public static String STATUS_KEY = "status";

	/**
	 * Raw map read by getExternalSdCard, which casts the value under "externalSdCard" to File, so
	 * storing any other type there makes that call throw ClassCastException.
	 */
	private static Map SETTINGS_REGISTRY = new HashMap();

	/**
	 * Set once in the static block from APP_NAME and returned by isPro.
	 */
	private static boolean IS_PRO = false;

	public static boolean ENABLED = false;

	static
	{
		// "AndExplorerPro" lowercases to "andexplorerpro", which ends with "pro", so IS_PRO
		// becomes true.
		if (APP_NAME.toLowerCase().endsWith("pro"))
		{
			IS_PRO = true;
		}
		else
		{
			IS_PRO = false;
		}

		ENABLED = false;

	}

	/**
	 * Returns the File stored under "externalSdCard", or null when no such entry exists.
	 */
	public static File getExternalSdCard()
	{
		if (SETTINGS_REGISTRY != null)
		{
			return (File) SETTINGS_REGISTRY.get("externalSdCard");
		}
		else
		{
			return null;
		}
	}

	/**
	 * Starts from external storage and switches to the preferred home directory only when prefs is
	 * non-null, the path is non-empty and the directory exists; a null prefs simply yields
	 * external storage.
	 */
	public static File getStartDir(ExplorerPreferences prefs)
	{
		File ret = null;
		/* external storage */
		ret = getExternalStorage();
		/* home directory if set and existing */
		if (prefs != null)
		{
			String dir = prefs.getHomeDir();
			if (dir != null && dir.length() > 0)
			{
				File dirFile = new File(dir);
				// A configured but missing home directory is ignored, leaving the external storage
				// result in place.
				if (dirFile.exists())
				{
					ret = dirFile;
				}
			}
		}
		return ret;
	}

	/**
	 * Builds the cache path under external storage, e.g. "/sdcard" gives
	 * "/sdcard/Android/data/alretor.andexplorer/cache". The directory is created only when create
	 * is true, and a failed mkdirs is not reported, so the returned File may not exist.
	 */
	public static File getCacheDir(boolean create)
	{
		File ret = null;
		String base = getExternalStorage().getAbsolutePath();
		if (base != null)
		{
			if (!base.endsWith("/"))
			{
				// Ensures exactly one separator before the relative part, so "/sdcard" and
				// "/sdcard/" give the same path.
				base += "/";
			}
			String cacheDir = base + CACHE_DIR_RELATIVE;
			ret = new File(cacheDir);
			if (!ret.exists() && create)
			{
				ret.mkdirs();
			}
		}
		return ret;
	}

	/**
	 * loadBundle runs before the other fields are created, so it may only use resourceBundle; a
	 * bundle name that can't be found makes ResourceBundle.getBundle throw
	 * MissingResourceException out of the constructor.
	 */
	public AppConfig(String bundle)
	{
		loadBundle(bundle);
		this.properties = new Properties();
		this.valueCache = new HashMap();
		this.decoder = new ByteStringCodec();
		this.paramMap = new HashMap();
	}

	/**
	 * Starts empty; it can only be filled through getProperties(), and until then getProperty
	 * returns null for every name, which decodeParam treats as "base64" not set.
	 */
	private Properties properties = null;

	/** Resource bundle. */
	private ResourceBundle resourceBundle = null;

	private ByteStringCodec decoder = null;

	private URL baseUrl = null;
	private URL fallbackUrl = null;

	/** Value cache. */
	private HashMap valueCache = null;

	private HashMap paramMap = null;

	/**
	 * Returns null for a null name or an unset property instead of throwing.
	 */
	public String getProperty(String name)
	{
		String ret = null;
		if (this.properties != null && name != null)
		{
			ret = this.properties.getProperty(name);
		}
		return ret;
	}

	/**
	 * OK opens the market search through OpenMarketListener; Cancel uses CancelClickListener,
	 * which only lets the dialog close.
	 */
	public void showPurchaseDialog(Activity activity)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(R.drawable.warn32);
		builder.setTitle(MessageFormat.format(activity.getString(R.string.options_purchase_title), APP_NAME));
		// APP_NAME fills both {0} and {1} of the label, and {0} of the title above.
		builder.setMessage(MessageFormat.format(activity.getString(R.string.options_purchase_label), APP_NAME, APP_NAME));
		builder.setPositiveButton(R.string.browser_menu_ok, new OpenMarketListener(this, activity));
		builder.setNegativeButton(R.string.browser_menu_cancel, new CancelClickListener(this));
		builder.show();
	}

	public void setBaseUrl(URL url)
	{
		this.baseUrl = url;
	}

	/**
	 * Both arguments are ignored; the result is the IS_PRO flag fixed when the class is loaded.
	 */
	public boolean isPro(Context ctx, boolean show)
	{
		return IS_PRO;
	}

	/**
	 * Returns -1 for null or unparsable input, e.g. "42" gives 42 and "4x" gives -1, so a literal
	 * "-1" can't be told from a failure.
	 */
	public long parseLongOrDefault(String value)
	{
		long ret = -1;
		if (value != null)
		{
			try
			{
				ret = Long.parseLong(value);
			}
			catch (NumberFormatException cause)
			{
			}
		}
		return ret;
	}

	/**
	 * OK goes to MarketClickListener, which also finishes the activity; the other button goes to
	 * EmailSupportClickListener to compose a support mail.
	 */
	public void showModeDialog(Activity activity)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(R.drawable.info32);
		builder.setTitle(activity.getString(R.string.options_mode_button));
		builder.setMessage(activity.getString(R.string.options_mode_popup_label));
		builder.setPositiveButton(R.string.options_mode_popup_market_button, new MarketClickListener(this, activity));
		builder.setNegativeButton(R.string.options_mode_popup_other_button, new EmailSupportClickListener(this, activity));
		builder.show();
	}

	public void setFallbackUrl(URL url)
	{
		this.fallbackUrl = url;
	}

	/**
	 * Returns null when no bundle is loaded or the key is missing, since MissingResourceException
	 * is swallowed.
	 */
	public String getResourceString(String key)
	{
		String ret = null;
		try
		{
			if (resourceBundle != null)
			{
				ret = resourceBundle.getString(key);
			}
		}
		catch (MissingResourceException mre)
		{
		}
		return ret;
	}

	/**
	 * A null filename leaves the current bundle unchanged; otherwise the bundle is replaced and
	 * may redirect FILENAME_KEY.
	 */
	public void loadBundle(String filename)
	{

		if (filename != null)
		{
			this.resourceBundle = ResourceBundle.getBundle(filename);
		}

		if (this.resourceBundle != null)
		{
			String value = getResourceString("redirect.paramname");
			if (value != null)
			{
				// FILENAME_KEY is static, so loading a bundle with this key changes the parameter
				// name for every AppConfig instance.
				FILENAME_KEY = value;
			}
		}

	}

	/**
	 * Values wrapped in brackets are decoded only while the "base64" property is unset; anything
	 * else, including bracketed values once "base64" is set, comes back unchanged, and null stays
	 * null.
	 */
	public String decodeParam(String value)
	{
		String ret = null;

		if (value != null)
		{
			if ((value.startsWith(AppConfig.OPEN_BRACKET)) && (value.endsWith(AppConfig.CLOSE_BRACKET)) && getProperty("base64") == null)
			{
				if (value.startsWith(AppConfig.OPEN_BRACKET + AppConfig.OPEN_BRACKET) && value.endsWith(AppConfig.CLOSE_BRACKET + AppConfig.CLOSE_BRACKET))
				{
					// For the doubled form, three characters are cut from each end; e.g. "[abc]"
					// takes the single branch below and decodes "abc", while "[]" decodes the
					// empty string.
					ret = getDecoder().decode(value.substring(3, value.length() - 3));
				}
				else
				{
					ret = getDecoder().decode(value.substring(1, value.length() - 1));
				}
			}
			else
			{
				ret = value;
			}
		}
		return ret;
	}

	public Properties getProperties()
	{
		return this.properties;
	}

	/**
	 * A value wrapped in braces has the braces stripped and the inside decrypted with a PbeCrypto
	 * built on this config, e.g. "{xyz}" decrypts "xyz"; other values, and null, are returned as
	 * given.
	 */
	public String resolveReference(String value)
	{
		String ret = value;
		if (value != null)
		{
			if ((value.startsWith(AppConfig.OPEN_BRACE)) && (value.endsWith(AppConfig.CLOSE_BRACE)))
			{
				ret = new PbeCrypto(this).decryptString(value.substring(1, value.length() - 1));
			}
		}
		return ret;
	}

	/**
	 * Returns the live map, so changes by callers are seen by every other holder of this
	 * AppConfig.
	 */
	public HashMap getParamMap()
	{
		return this.paramMap;
	}

	public ResourceBundle getResourceBundle()
	{
		return this.resourceBundle;
	}

	public ByteStringCodec getDecoder()
	{
		return this.decoder;
	}

	public URL getBaseUrl()
	{
		return this.baseUrl;
	}

	public URL getFallbackUrl()
	{
		return this.fallbackUrl;
	}

	/**
	 * The message/rfc822 type restricts the chooser to mail handlers; startActivity throws
	 * ActivityNotFoundException when none is installed, which callers must catch.
	 */
	public static void sendEmail(Context ctx, String email, String subject, String text)
	{
		Intent emailIntent = new Intent();
		emailIntent.setAction(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, text);
		emailIntent.setType("message/rfc822");
		ctx.startActivity(emailIntent);
	}

	/**
	 * Uses the platform's external storage directory, falls back to SDCARD_PATH when the platform
	 * returns null, and probes a nested external_sd directory only when the primary directory is
	 * missing; the result may still not exist.
	 */
	public static File getExternalStorage()
	{
		File extStorage = Environment.getExternalStorageDirectory();
		if (extStorage != null)
		{
			// Samsung devices may expose the card under external_sd
			if (!extStorage.exists())
			{
				// contains is case-sensitive, so only device names with this exact capitalisation
				// take the alternate path.
				if (Build.DEVICE.contains("Samsung"))
				{
					
					String extStoragePath = extStorage.getAbsolutePath();
					if (!extStoragePath.endsWith("/"))
					{
						extStoragePath += "/";
					}
					String externalSdCardPath = extStoragePath + "external_sd";
					File externalSdCard = new File(externalSdCardPath);
					// The nested directory is used only if it exists; otherwise the missing
					// primary directory is returned.
					if (externalSdCard.exists())
					{
						extStorage = externalSdCard;
					}
				}
			}
		}
		else
		{
			extStorage = new File(SDCARD_PATH);
		}
		return extStorage;
	}

	/**
	 * Builds the thumbnails subfolder of the cache directory, creating both on demand; returns
	 * null when the cache directory still doesn't exist after getCacheDir(true), and a failed
	 * mkdirs for the subfolder is not reported.
	 */
	public static File getThumbnailDir()
	{
		File ret = null;
		File cache = getCacheDir(true);
		// getCacheDir may return a path it failed to create, so existence is checked before going
		// deeper.
		if (cache != null && cache.exists())
		{
			String base = cache.getAbsolutePath();
			if (base != null)
			{
				if (!base.endsWith("/"))
				{
					base += "/";
				}
				String dir = base + THUMBNAILS_DIR;
				ret = new File(dir);
				if (!ret.exists())
				{
					ret.mkdirs();
				}
			}
		}
		
		return ret;
	}

	/**
	 * Appends APP_TITLE to the search prefix without URL-encoding, so the title must stay free of
	 * characters that need escaping.
	 */
	public static String getMarketUrl()
	{
		return MARKET_SEARCH_URL + APP_TITLE;
	}

	/**
	 * Turns backslashes into slashes, collapses repeated slashes and drops runs of two or more
	 * dots followed by a slash; e.g. "dir\\\\sub//../x" becomes "dir//sub//../x", then
	 * "dir/sub/../x", then "dir/sub/x".
	 */
	public static String normalizePath(String path)
	{
		String ret = path;
		if (ret != null)
		{
			try
			{
				// fix path
				ret = ret.replaceAll("\\\\", "/");
				ret = ret.replaceAll("(/){2,}", "/");
				ret = ret.replaceAll("//", "/");
				// This removes the dots only, not the preceding folder, so "a/../b" becomes "a/b"
				// rather than "b"; on an exception the last successfully rewritten value is
				// returned.
				ret = ret.replaceAll("(\\.){2,}/", "");
			}
			catch (Exception cause)
			{
				DebugLog.error(LOG_TAG, cause.getMessage(), cause);
			}
		}
		return ret;
	}

	/**
	 * Reads the changelog asset line by line; on IOException it returns whatever was read before
	 * the error, possibly an empty string.
	 */
	public static String readChangelog(AssetManager assetManager)
	{
		StringBuffer buffer = new StringBuffer();
		BufferedReader oBr = null;
		try
		{
			oBr = new BufferedReader(new InputStreamReader(assetManager.open(CHANGELOG_FILE)));
			String line;
			while ((line = oBr.readLine()) != null)
			{
				// readLine strips line endings, so NEWLINE_VALUE is appended after every line,
				// including the last.
				buffer.append(line).append(NEWLINE_VALUE);
			}
		}
		catch (IOException cause)
		{
			// Uses Log directly rather than DebugLog, so this failure is logged even when debug
			// logging is disabled.
			Log.e(LOG_TAG, cause.getMessage(), cause);
		}
		finally
		{
			if (oBr != null)
			{
				try
				{
					oBr.close();
				}
				catch (IOException cause)
				{
					Log.e(LOG_TAG, cause.getMessage(), cause);
				}
			}
		}
		return buffer.toString();
	}
}
