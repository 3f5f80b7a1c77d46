/*
 * Holds the explorer's settings as plain strings and moves them to and from SharedPreferences.
 * save writes each field under its key after passing it through TextCodec.encodeText. load reads
 * each key back through decodeText into the setters, and clear wipes the whole preferences file.
 * Setters only change memory; nothing is stored until save is called with a non-null
 * SharedPreferences.
 */
package alretor.andexplorerpro;

import android.content.SharedPreferences;

import alretor.andexplorerpro.util.TextCodec;

public class ExplorerPreferences {
    /**
     * These key names are what gets stored on the device; renaming one makes load miss values
     * saved under the old name.
     */
    private static final String ZIP_ENCODING_KEY = "explorer.zip.encoding";
    private static final String TIP_KEY = "explorer.tip";
    private static final String FONT_SCALE_KEY = "explorer.fontscale";
    private static final String LAYOUT_KEY = "explorer.layout";
    private static final String CRASH_REPORT_KEY = "explorer.crashreport";
    private static final String HIDDEN_FILE_KEY = "explorer.hiddenfile";
    private static final String THUMBNAILS_KEY = "explorer.thumbnails";
    private static final String HOME_DIR_KEY = "explorer.homedir";
    private static final String CP_EXTENSION_KEY = "explorer.cpextension";
    private static final String VERSION_KEY = "explorer.version";
    private static final String EULA_KEY = "explorer.eula";
    /**
     * Each field starts null and stays null until it is set or loaded.
     */
    private String zipEncoding = null;
    private String tip = null;
    private String fontScale = null;
    private String layout = null;
    private String crashReport = null;
    private String hiddenFile = null;
    private String thumbnails = null;
    private String homeDir = null;
    private String cpExtension = null;
    private String version = null;
    private String eula = null;
    /**
     * One codec instance serves both directions for all keys.
     */
    private TextCodec encoder = null;

    public ExplorerPreferences() {
        this.encoder = new TextCodec();
    }

    public String getZipEncoding() {
        return this.zipEncoding;
    }

    public void setZipEncoding(String value) {
        this.zipEncoding = value;
    }

    /**
     * Returns false and writes nothing when sharedPreferences is null; otherwise it returns true
     * after committing all eleven keys.
     */
    public boolean save(SharedPreferences sharedPreferences) {
        boolean saved = false;
        if (sharedPreferences != null) {
            // All keys go through one editor, so they are committed together in a single write.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Save applies encodeText and load applies decodeText, so the two codec calls must stay
            // paired for every key or stored values will not round-trip.
            editor.putString(ZIP_ENCODING_KEY, this.encoder.encodeText(this.getZipEncoding()));
            editor.putString(TIP_KEY, this.encoder.encodeText(this.getTip()));
            editor.putString(FONT_SCALE_KEY, this.encoder.encodeText(this.getFontScale()));
            editor.putString(LAYOUT_KEY, this.encoder.encodeText(this.getLayout()));
            editor.putString(CRASH_REPORT_KEY, this.encoder.encodeText(this.getCrashReport()));
            editor.putString(HIDDEN_FILE_KEY, this.encoder.encodeText(this.getHiddenFile()));
            editor.putString(HOME_DIR_KEY, this.encoder.encodeText(this.getHomeDir()));
            editor.putString(THUMBNAILS_KEY, this.encoder.encodeText(this.getThumbnails()));
            editor.putString(CP_EXTENSION_KEY, this.encoder.encodeText(this.getCpExtension()));
            editor.putString(VERSION_KEY, this.encoder.encodeText(this.getVersion()));
            editor.putString(EULA_KEY, this.encoder.encodeText(this.getEula()));
            // commit writes on the calling thread and blocks until it is done.
            editor.commit();
            saved = true;
        }
        return saved;
    }

    public String getTip() {
        return this.tip;
    }

    public void setTip(String value) {
        this.tip = value;
    }

    /**
     * A missing key is read as the empty string before decoding, so load overwrites every field,
     * including values set earlier in memory.
     */
    public boolean load(SharedPreferences sharedPreferences) {
        boolean loaded = false;
        if (sharedPreferences != null) {
            // Keys are read in a different order than they are saved; the order does not matter
            // because each one is looked up by name.
            this.setZipEncoding(this.encoder.decodeText(sharedPreferences.getString(ZIP_ENCODING_KEY, "")));
            this.setTip(this.encoder.decodeText(sharedPreferences.getString(TIP_KEY, "")));
            this.setFontScale(this.encoder.decodeText(sharedPreferences.getString(FONT_SCALE_KEY, "")));
            this.setLayout(this.encoder.decodeText(sharedPreferences.getString(LAYOUT_KEY, "")));
            this.setCrashReport(this.encoder.decodeText(sharedPreferences.getString(CRASH_REPORT_KEY, "")));
            this.setHiddenFile(this.encoder.decodeText(sharedPreferences.getString(HIDDEN_FILE_KEY, "")));
            this.setHomeDir(this.encoder.decodeText(sharedPreferences.getString(HOME_DIR_KEY, "")));
            this.setCpExtension(this.encoder.decodeText(sharedPreferences.getString(CP_EXTENSION_KEY, "")));
            this.setThumbnails(this.encoder.decodeText(sharedPreferences.getString(THUMBNAILS_KEY, "")));
            this.setVersion(this.encoder.decodeText(sharedPreferences.getString(VERSION_KEY, "")));
            this.setEula(this.encoder.decodeText(sharedPreferences.getString(EULA_KEY, "")));
            loaded = true;
        }
        return loaded;
    }

    public String getFontScale() {
        return this.fontScale;
    }

    public void setFontScale(String value) {
        this.fontScale = value;
    }

    /**
     * editor.clear removes every key in this SharedPreferences, including any not listed here,
     * while the in-memory fields keep their values.
     */
    public boolean clear(SharedPreferences sharedPreferences) {
        boolean cleared = false;
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            // The clear is also committed synchronously; false is returned only for a null
            // argument.
            editor.commit();
            cleared = true;
        }
        return cleared;
    }

    public String getLayout() {
        return this.layout;
    }

    public void setLayout(String value) {
        this.layout = value;
    }

    public String getCrashReport() {
        return this.crashReport;
    }

    public void setCrashReport(String value) {
        this.crashReport = value;
    }

    public String getHiddenFile() {
        return this.hiddenFile;
    }

    public void setHiddenFile(String value) {
        this.hiddenFile = value;
    }

    public String getHomeDir() {
        return this.homeDir;
    }

    public void setHomeDir(String value) {
        this.homeDir = value;
    }

    public String getCpExtension() {
        return this.cpExtension;
    }

    public void setCpExtension(String value) {
        this.cpExtension = value;
    }

    public String getThumbnails() {
        return this.thumbnails;
    }

    public void setThumbnails(String value) {
        this.thumbnails = value;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public String getEula() {
        return this.eula;
    }

    public void setEula(String value) {
        this.eula = value;
    }
}
