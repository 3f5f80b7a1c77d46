/*
 * Writes and reads zip archives with Apache Commons Compress, using IBM437 for entry names by
 * default. compress streams each selected file or folder tree into a ZipArchiveOutputStream on the
 * source path. Entry names and times follow the full-path and preserve-time options, and the level
 * and comment options are applied to the stream. extract reads entries through a ZipFile that
 * computeSize may already have opened and kept in a field, and it rejects names that resolve
 * outside the target folder; close releases that ZipFile. The inherited cancelled flag stops both
 * loops.
 */
package alretor.transfer.client.filechooser.archive;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.compress.archivers.zip.ZipFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import alretor.andexplorerpro.util.AppConfig;
import alretor.andexplorerpro.util.DebugLog;
import alretor.transfer.client.filechooser.FileItem;

/**
 * Zip archiver.
 *
 */
public class ZipArchiver extends Archiver {
    /**
     * Log tag.
     */
    public static final String TAG = ZipArchiver.class.getName();
    
    /*
     * Default encoding charset
     */
    public static final String CHARSET = "IBM437";

    /**
     * ZIP file.
     */
    private ZipFile zipFile = null;

    /**
     * File listener.
     */
    private CompressionListener listener = null;

    /**
     * Constructor.
     */
    public ZipArchiver() {
        // IBM437 is the customary charset for zip entry names that lack the UTF-8 flag. The same
        // encoding is used both for writing names and for opening the archive.
        this.encoding = CHARSET;
        DebugLog.info(TAG, "ZIP archiver");
    }

    /**
     * Computes the total size of the archive entries.
     */
    @Override
    public long computeSize() throws IOException {
        long size = 0;
        if (source != null) {
            // The opened ZipFile is kept in the field so that extract and close can reuse it.
            zipFile = new ZipFile(source.getPath(), this.encoding);
            ZipArchiveEntry entries[] = Collections.list(zipFile.getEntries()).toArray(new ZipArchiveEntry[0]);
            for (int i = 0; i < entries.length; i++) {
                ZipArchiveEntry entry = entries[i];
                size += entry.getSize();
            }
        }
        this.size = size;
        return size;
    }

    /**
     * Helper method.
     * <p/>
     * Add a folder recursively.
     */
    protected void addFilesRecursively(ZipArchiveOutputStream zipOut, File folder, File baseFolder, byte[] buffer, long currentRecursionLevel, final long maxRecursionLevel) throws IOException {
        File[] children = folder.listFiles();
        if (children != null) {
            if (children.length > 0) {
                for (int i = 0; i < children.length; i++) {
                    File child = children[i];
                    if (child.isFile() && child.canRead()) {
                        BufferedInputStream originIn = new BufferedInputStream(new FileInputStream(child), bufferSize);

                        try {
                            // For base /sd/docs and child /sd/docs/a/b.txt this gives a/b.txt; the
                            // +1 drops the separator.
                            String entryPath = child.getAbsolutePath().substring(baseFolder.getAbsolutePath().length() + 1);
                            String fullPathNamesEnabled = null;
                            if (this.getOptions() != null) {
                                fullPathNamesEnabled = (String) this.getOptions().get(ENTRY_FULL_PATH_ENABLED);
                                if (fullPathNamesEnabled != null && fullPathNamesEnabled.equalsIgnoreCase("true")) {
                                    entryPath = child.getAbsolutePath();
                                }
                            }
                            // Unless full paths are enabled, the base folder's name is put in
                            // front, giving docs/a/b.txt. With full paths enabled the absolute
                            // path /sd/docs/a/b.txt is kept as it is, leading slash included.
                            if (fullPathNamesEnabled == null || !fullPathNamesEnabled.equalsIgnoreCase("true")) {
                                entryPath = baseFolder.getName() + "/" + entryPath;
                            }
                            // Zip entry names use forward slashes, so any backslash separators are
                            // converted.
                            entryPath = entryPath.replace('\\', '/');

                            ZipArchiveEntry entry = new ZipArchiveEntry(entryPath);
                            if (this.getOptions() != null) {
                                String lastModifiedPreserved = (String) this.getOptions().get(ENTRY_LAST_MODIFIED_PRESERVED);
                                // Only the string true, in any case, copies the file's
                                // modification time onto the entry.
                                if (lastModifiedPreserved != null && lastModifiedPreserved.equalsIgnoreCase("true")) {
                                    entry.setTime(child.lastModified());
                                }
                            }
                            // Each entry is closed with closeArchiveEntry() before the next one is opened. A
                            // cancellation throws out of the whole archive.
                            zipOut.putArchiveEntry(entry);
                            int readByte = -1;
                            while ((readByte = originIn.read(buffer)) != -1) {
                                zipOut.write(buffer, 0, readByte);
                                if (cancelled) {
                                    throw new IOException();
                                }
                            }
                            zipOut.flush();
                            zipOut.closeArchiveEntry();
                        } finally {
                            originIn.close();
                        }
                        // The listener is called only after the entry has been closed.
                        if (listener != null) {
                            listener.onFileAdded(child);
                        }
                    } else {
                        // A negative limit means unlimited depth, and compress passes -1.
                        // Otherwise a child folder is entered only while the next level stays
                        // within the limit.
                        if (maxRecursionLevel > -1) {
                            if (currentRecursionLevel + 1 <= maxRecursionLevel) {
                                addFilesRecursively(zipOut, child, baseFolder, buffer, currentRecursionLevel + 1, maxRecursionLevel);
                            }
                        } else {
                            addFilesRecursively(zipOut, child, baseFolder, buffer, currentRecursionLevel + 1, maxRecursionLevel);
                        }
                    }
                }
            } else {
                // Empty folders get a name ending in a slash, which marks a directory entry. For
                // base /sd/docs and the empty folder /sd/docs/x this gives docs/x/; when the base
                // folder itself is empty it is just docs/.
                String entryPath = folder.getAbsolutePath();
                String basePath = baseFolder.getAbsolutePath();
                if (entryPath.length() > basePath.length()) {
                    entryPath = entryPath.substring(baseFolder.getAbsolutePath().length() + 1) + "/";
                    entryPath = baseFolder.getName() + "/" + entryPath;
                } else {
                    entryPath = baseFolder.getName() + "/";
                }

                String fullPathNamesEnabled = null;
                if (this.getOptions() != null) {
                    fullPathNamesEnabled = (String) this.getOptions().get(ENTRY_FULL_PATH_ENABLED);
                    if (fullPathNamesEnabled != null && fullPathNamesEnabled.equalsIgnoreCase("true")) {
                        // Full paths replace the relative name, giving for example /sd/docs/x/.
                        entryPath = folder.getAbsolutePath() + "/";
                    }
                }

                entryPath = entryPath.replace('\\', '/');

                ZipArchiveEntry entry = new ZipArchiveEntry(entryPath);
                if (this.getOptions() != null) {
                    String lastModifiedPreserved = (String) this.getOptions().get(ENTRY_LAST_MODIFIED_PRESERVED);
                    if (lastModifiedPreserved != null && lastModifiedPreserved.equalsIgnoreCase("true")) {
                        entry.setTime(folder.lastModified());
                    }
                }
                zipOut.putArchiveEntry(entry);
                zipOut.closeArchiveEntry();
            }
        }
    }

    /**
     * Helper method.
     * <p/>
     * Add a file to the given zip.
     */
    protected void addFile(File file, ZipArchiveOutputStream zipOut, byte[] buffer) throws IOException {
        if (file.canRead()) {
            FileInputStream originIn = new FileInputStream(file);

            try {
                // A top-level file is stored under its bare name, so two selected files with the
                // same name produce two entries with that name.
                String entryPath = file.getName();
                if (this.getOptions() != null) {
                    String fullPathNamesEnabled = (String) this.getOptions().get(ENTRY_FULL_PATH_ENABLED);
                    if (fullPathNamesEnabled != null && fullPathNamesEnabled.equalsIgnoreCase("true")) {
                        entryPath = file.getAbsolutePath();
                        entryPath = entryPath.replace('\\', '/');
                    }
                }

                ZipArchiveEntry entry = new ZipArchiveEntry(entryPath);
                if (this.getOptions() != null) {
                    String lastModifiedPreserved = (String) this.getOptions().get(ENTRY_LAST_MODIFIED_PRESERVED);
                    if (lastModifiedPreserved != null && lastModifiedPreserved.equalsIgnoreCase("true")) {
                        entry.setTime(file.lastModified());
                    }
                }
                zipOut.putArchiveEntry(entry);

                int readByte = -1;
                while ((readByte = originIn.read(buffer)) != -1) {
                    zipOut.write(buffer, 0, readByte);
                    if (cancelled) {
                        throw new IOException();
                    }
                }
                zipOut.flush();
                zipOut.closeArchiveEntry();
            } finally {
                originIn.close();
            }
            if (listener != null) {
                listener.onFileAdded(file);
            }
        }
    }

    /**
     * Compress.
     */
    @Override
    public void compress(List selectedItems, CompressionListener listener) {
        long t0 = System.currentTimeMillis();
        if (source != null) {
            cancelled = false;
            this.listener = listener;
            File zip = new File(source.getPath());
            ZipArchiveOutputStream out = null;
            try {
                // FileOutputStream truncates any existing file at the path, so the archive is
                // always written from scratch.
                out = new ZipArchiveOutputStream(new FileOutputStream(zip));

                DebugLog.debug(TAG, "Compression encoding: " + encoding);
                // The encoding is set before any entry is put, because it decides how entry names
                // are encoded.
                out.setEncoding(encoding);

                if (this.getOptions() != null) {
                    // A level outside 0 to 9 leaves the stream's default level in place. For
                    // example, "9" gives the strongest deflate.
                    int compressionLevel = (int) parseLong((String) this.getOptions().get(COMPRESSION_LEVEL));
                    if (compressionLevel >= 0 && compressionLevel <= 9) {
                        out.setLevel(compressionLevel);
                        DebugLog.debug(TAG, "Compression level: " + compressionLevel);
                    }
                    String compressionComment = (String) this.getOptions().get(COMPRESSION_COMMENT);
                    if (compressionComment != null) {
                        // The comment is stored on the stream and written into the archive when it
                        // is finished.
                        out.setComment(compressionComment);
                    }
                }
                byte[] buffer = new byte[bufferSize];
                for (Iterator<FileItem> iter = selectedItems.iterator(); iter.hasNext(); ) {
                    FileItem item = iter.next();
                    File node = new File(item.getPath());
                    if (node.isDirectory()) {
                        // Each selected folder is its own base folder, so its name becomes the top
                        // folder inside the archive.
                        addFilesRecursively(out, node, node, buffer, 0, -1);
                    } else {
                        addFile(node, out, buffer);
                    }
                }
                out.flush();

                DebugLog.debug(TAG, "Compression done");

                if (this.listener != null) {
                    this.listener.onArchiveWritten(zip);
                }
            } catch (Exception e) {
                DebugLog.error(TAG, e.getMessage(), e);
                if (this.listener != null) {
                    this.listener.onError(e);
                }
                // The failure is wrapped and rethrown unchecked, after the listener has been told.
                throw sneakyThrow(new Exception(e));
            } finally {
                if (out != null) {
                    try {
                        // Closing the stream also finishes the archive, so this runs after a
                        // failure too. Errors from close are only logged, so they never replace an
                        // exception that is already propagating.
                        out.close();
                    } catch (IOException e) {
                        DebugLog.error(TAG, e.getMessage(), e);
                    }
                }
            }
        }
        long t = System.currentTimeMillis() - t0;
        DebugLog.debug(TAG, "Compression done in " + t);
    }

    /**
     * Extract.
     */
    @Override
    public void extract(FileItem item, ProgressListener progressListener) throws IOException {
        if (source != null) {
            byte[] buffer = new byte[bufferSize];
            // A file already opened by computeSize is reused, and its encoding is the one in effect
            // when it was opened.
            if (zipFile == null) {
                zipFile = new ZipFile(source.getPath(), encoding);
            }
            Enumeration<ZipArchiveEntry> entries = zipFile.getEntries();
            while (entries.hasMoreElements() && !cancelled) {
                ZipArchiveEntry entry = entries.nextElement();
                ProgressInputStream entryIn = null;
                // The input stream is opened before the path check, so it has to be closed by hand
                // when that check fails.
                entryIn = new ProgressInputStream(zipFile.getInputStream(entry), bufferSize, progressListener);

                String entryPath = entry.getName();
                entryPath = AppConfig.normalizePath(entryPath);
                // An entry name that resolves outside the target folder, such as ../x, stops
                // extraction with an IOException.
                if (!isInsideFolder(new File(item.getPath() + "/"), new File(item.getPath() + "/" + entryPath))) {
                    entryIn.close();
                    throw new IOException("Invalid entry path: " + entryPath);
                }
                // For a/b/c.txt the folders a/b are created first; for a directory entry a/b/ the
                // trailing slash makes this step create a/b itself.
                int ind = entryPath.lastIndexOf("/");
                if (ind > 0) {
                    File pathFile = new File(item.getPath() + "/" + entryPath.substring(0, ind));
                    if (!pathFile.exists()) {
                        boolean created = pathFile.mkdirs();
                        DebugLog.debug(TAG, "Create folder:" + pathFile.getAbsolutePath() + " [" + created + "]");
                    }
                }
                try {
                    // Directory entries write no file, and the copy stops at a read of 0 or -1 or
                    // when cancelled is set.
                    if (!entry.isDirectory()) {
                        OutputStream entryOut = new BufferedOutputStream(new FileOutputStream(item.getPath() + "/" + entryPath), bufferSize);
                        try {
                            int len = 0;
                            do {
                                len = entryIn.read(buffer, 0, buffer.length);
                                if (len <= 0) {
                                    break;
                                }
                                entryOut.write(buffer, 0, len);
                            } while (!cancelled);
                            entryOut.flush();
                        } finally {
                            entryOut.close();
                        }
                    }
                } finally {
                    entryIn.close();
                }
            }
        }
    }

    @Override
    public void close() {
        // Releases the ZipFile kept by computeSize or extract, and any close error is only logged.
        try {
            if (this.zipFile != null) {
                this.zipFile.close();
            }
        } catch (IOException e) {
            DebugLog.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * Checks whether the target file resolves to a location inside the given folder.
     */
    private static boolean isInsideFolder(File folder, File target) throws IOException {
        // Canonical paths resolve .. and symbolic links before the comparison. The appended
        // separator keeps /out/data2 from counting as inside /out/data.
        String folderPath = folder.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!folderPath.endsWith(File.separator)) {
            folderPath = folderPath + File.separator;
        }
        return targetPath.startsWith(folderPath) || (targetPath + File.separator).equals(folderPath);
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable leaves unchanged.
        throw (T) thrown;
    }
}
