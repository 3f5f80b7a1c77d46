/*
 * Writes and reads zip archives through the zip4j library, with optional standard or AES
 * encryption. compress builds a fresh ZipModel with an empty end-of-central-directory record and
 * opens a ZipOutputStream on the source path. It then streams each selected file or folder tree
 * into that stream, using one shared ZipParameters that each entry clones before changing. extract
 * opens the archive with the stored password and copies entries below a target folder, rejecting
 * any entry whose canonical path leaves it. The inherited cancelled flag stops both loops, and
 * compress keeps its listener in a field so the helpers can report each added file.
 */
package alretor.transfer.client.filechooser.archive;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.SplitOutputStream;
import net.lingala.zip4j.io.ZipOutputStream;
import net.lingala.zip4j.model.EndCentralDirRecord;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipModel;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.CRCUtil;
import net.lingala.zip4j.util.InternalZipConstants;
import net.lingala.zip4j.util.Zip4jConstants;
import net.lingala.zip4j.util.Zip4jUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

import alretor.andexplorerpro.util.AppConfig;
import alretor.andexplorerpro.util.DebugLog;
import alretor.transfer.client.filechooser.FileItem;

/**
 * Winzip archiver.
 *
 */
public class WinZipArchiver extends Archiver {
    /**
     * Log tag.
     */
    public static final String TAG = WinZipArchiver.class.getName();

    /**
     * File listener.
     */
    private CompressionListener listener = null;

    /**
     * Constructor.
     */
    public WinZipArchiver() {
        // A null encoding is passed unchanged to the zip model in compress, which leaves the
        // charset choice to that model.
        this.encoding = null;
        DebugLog.info(TAG, "WINZIP archiver");
    }

    /**
     * Creates an empty end of central directory record.
     *
     * @return a new end of central directory record
     */
    private EndCentralDirRecord createEndOfCentralDirectory() {
        // Every counter and offset starts at zero, which describes an archive with no entries yet;
        // compress attaches this record only when its new model has none.
        EndCentralDirRecord endCentralDirRecord = new EndCentralDirRecord();
        // End of central directory signature (0x06054b50)
        endCentralDirRecord.setSignature(InternalZipConstants.ENDSIG);
        endCentralDirRecord.setNoOfThisDisk(0);
        endCentralDirRecord.setTotNoOfEntriesInCentralDir(0);
        endCentralDirRecord.setTotNoOfEntriesInCentralDirOnThisDisk(0);
        endCentralDirRecord.setOffsetOfStartOfCentralDir(0L);
        return endCentralDirRecord;
    }

    /**
     * Computes the total size of the archive entries.
     */
    @Override
    public long computeSize() throws ZipException {
        // Sums the uncompressed size of every header, so the total is the byte count that
        // extraction would write, not the archive's size on disk. With no source, zero is stored
        // and returned.
        long size = 0;
        if (source != null) {
            ZipFile zipFile = new ZipFile(source.getPath());
            // A ZipException from opening the archive or reading its headers propagates to the
            // caller, and the size field is then left unchanged.
            FileHeader fileHeader[] = (FileHeader[]) zipFile.getFileHeaders().toArray(new FileHeader[0]);
            for (int i = 0; i < fileHeader.length; i++) {
                FileHeader header = fileHeader[i];
                size += header.getUncompressedSize();
            }
        }
        this.size = size;
        return this.size;
    }

    /**
     * Helper method.
     * <p/>
     * Add a folder recursively.
     */
    protected void addFilesRecursively(ZipParameters params, ZipOutputStream zipOut, File folder, File baseFolder, byte[] buffer, long currentRecursionLevel, final long maxRecursionLevel) throws ZipException, IOException, CloneNotSupportedException {
        // listFiles returns null when folder is not a readable directory, and then nothing is
        // added and the listener is not called. Any child that is not a readable file goes to the
        // recursive branch below, so an unreadable plain file is skipped there silently.
        File[] children = folder.listFiles();
        if (children != null) {
            if (children.length > 0) {
                for (int i = 0; i < children.length; i++) {
                    File child = children[i];
                    if (child.isFile() && child.canRead()) {
                        BufferedInputStream originIn = new BufferedInputStream(new FileInputStream(child), bufferSize);
                        try {
                            // zip4j names each entry relative to this default folder path, the
                            // parent of baseFolder, so with baseFolder /sd/docs the file
                            // /sd/docs/a/b.txt is stored as docs/a/b.txt.
                            String entryPath = baseFolder.getParentFile().getAbsolutePath();
                            // The shared params are cloned per file so the CRC and store settings
                            // below do not carry over to later entries.
                            ZipParameters fileParams = (ZipParameters) params.clone();
                            fileParams.setDefaultFolderPath(entryPath);

                            // Standard zip encryption needs the file's CRC before the entry is
                            // written, so it is computed up front at the cost of one extra full
                            // read of the file. AES entries skip this step.
                            if (fileParams.isEncryptFiles() && fileParams.getEncryptionMethod() == Zip4jConstants.ENC_METHOD_STANDARD) {
                                fileParams.setSourceFileCRC((int) CRCUtil.computeFileCRC(child.getAbsolutePath()));
                            }
                            // When the file is empty, store (COMP_STORE) is set on this file's
                            // copy only.
                            if (Zip4jUtil.getFileLengh(child) == 0L) {
                                fileParams.setCompressionMethod(Zip4jConstants.COMP_STORE);
                            }
                            zipOut.putNextEntry(child, fileParams);
                            int readByte = -1;
                            // Cancellation is checked after each buffer is written. The exception
                            // aborts the whole archive, and compress's catch reports it to the
                            // listener.
                            while ((readByte = originIn.read(buffer)) != -1) {
                                zipOut.write(buffer, 0, readByte);
                                if (cancelled) {
                                    throw new IOException();
                                }
                            }
                            // The current entry must be closed before the next call to putNextEntry(child, ...)
                            // opens another.
                            zipOut.closeEntry();
                        } finally {
                            originIn.close();
                        }
                        // The listener hears about a file only after its entry is closed; a
                        // cancellation or write failure throws before this call.
                        if (listener != null) {
                            listener.onFileAdded(child);
                        }
                    } else {
                        // A negative maxRecursionLevel means unlimited depth, and compress always
                        // passes -1. Otherwise a child folder is entered only while the next level
                        // stays within the limit: with a limit of 1 and a call at level 0, direct
                        // subfolders are read but their subfolders are not.
                        if (maxRecursionLevel > -1) {
                            if (currentRecursionLevel + 1 <= maxRecursionLevel) {
                                addFilesRecursively(params, zipOut, child, baseFolder, buffer, currentRecursionLevel + 1, maxRecursionLevel);
                            }
                        } else {
                            addFilesRecursively(params, zipOut, child, baseFolder, buffer, currentRecursionLevel + 1, maxRecursionLevel);
                        }
                    }
                }
            } else {
                // An empty folder still gets its own entry, so empty directories are kept in the
                // archive. It uses a fresh clone with store (COMP_STORE) set.
                String entryPath = baseFolder.getParentFile().getAbsolutePath();
                params = (ZipParameters) params.clone();
                params.setCompressionMethod(Zip4jConstants.COMP_STORE);
                params.setDefaultFolderPath(entryPath);
                zipOut.putNextEntry(folder, params);
                zipOut.closeEntry();
            }
        }
    }

    /**
     * Helper method.
     * <p/>
     * Add a file to the given zip.
     */
    protected void addFile(ZipParameters params, File file, ZipOutputStream zipOut, byte[] buffer) throws ZipException, IOException, CloneNotSupportedException {
        // Unreadable files are skipped with no error and no listener call.
        if (file.canRead()) {
            FileInputStream originIn = new FileInputStream(file);
            try {
                // Reassigning the clone to the local params leaves the caller's object unchanged
                // for later items.
                params = (ZipParameters) params.clone();
                if (params.isEncryptFiles() && params.getEncryptionMethod() == Zip4jConstants.ENC_METHOD_STANDARD) {
                    params.setSourceFileCRC((int) CRCUtil.computeFileCRC(file.getAbsolutePath()));
                }
                if (Zip4jUtil.getFileLengh(file) == 0L) {
                    params.setCompressionMethod(Zip4jConstants.COMP_STORE);
                }
                zipOut.putNextEntry(file, params);
                int readByte = -1;
                while ((readByte = originIn.read(buffer)) != -1) {
                    zipOut.write(buffer, 0, readByte);
                    if (cancelled) {
                        throw new IOException();
                    }
                }
                zipOut.closeEntry();
                // Flushing after each top-level file pushes its bytes to the split stream before
                // the next selected item starts.
                zipOut.flush();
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
            // cancelled is reset so that a cancel from an earlier run does not abort this one. The
            // listener is kept in a field because the helpers read it there, not from a parameter.
            // With a null source nothing runs and no listener call is made.
            cancelled = false;
            this.listener = listener;
            File zip = new File(source.getPath());
            ZipOutputStream out = null;
            try {
                // The model starts empty, so no existing archive at the path is read into it.
                ZipModel zipModel = new ZipModel();
                if (zipModel.getEndCentralDirRecord() == null) {
                    EndCentralDirRecord endCentralDirRecord = createEndOfCentralDirectory();
                    zipModel.setEndCentralDirRecord(endCentralDirRecord);
                }
                zipModel.setFileNameCharset(encoding);
                zipModel.setZipFile(zip.getAbsolutePath());
                // The output path is read back from the model, so setZipFile must be called
                // before this line.
                out = new ZipOutputStream(new SplitOutputStream(new File(zipModel.getZipFile()), zipModel.getSplitLength()), zipModel);

                DebugLog.debug(TAG, "Compression encoding: " + zipModel.getFileNameCharset());

                ZipParameters params = new ZipParameters();
                int compressionLevel = -1;
                if (this.getOptions() != null) {
                    // A level outside 0 to 9 leaves params at zip4j's defaults. For example, the
                    // option "6" gives deflate at level 6.
                    compressionLevel = (int) parseLong((String) this.getOptions().get(COMPRESSION_LEVEL));
                    if (compressionLevel >= 0 && compressionLevel <= 9) {
                        params.setCompressionLevel(compressionLevel);
                        params.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
                        DebugLog.debug(TAG, "Compression level: " + compressionLevel);
                    }
                    String compressionComment = (String) this.getOptions().get(COMPRESSION_COMMENT);
                    if (compressionComment != null) {
                        // Archive comments are not applied by this archiver.
                    }
                    String compressionPassword = (String) this.getOptions().get(COMPRESSION_PASSWORD);
                    String compressionEncryption = (String) this.getOptions().get(COMPRESSION_ENCRYPTION);
                    // Encryption is turned on only when both a password and an encryption name are
                    // present, so a password alone is ignored. Any name other than the standard
                    // one selects AES, and a name matching none of the three strengths leaves the
                    // key strength at the params default.
                    if (compressionPassword != null && compressionEncryption != null) {
                        params.setEncryptFiles(true);
                        if (compressionEncryption.equals(ENCRYPTION_STANDARD)) {
                            DebugLog.debug(TAG, "Standard encryption");
                            params.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
                            params.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
                        } else {
                            DebugLog.debug(TAG, "AES encryption: " + compressionEncryption);
                            params.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
                            params.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
                            if (compressionEncryption.equals(ENCRYPTION_AES128)) {
                                params.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_128);
                            } else if (compressionEncryption.equals(ENCRYPTION_AES192)) {
                                params.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_192);
                            } else if (compressionEncryption.equals(ENCRYPTION_AES256)) {
                                params.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
                            }
                        }
                        DebugLog.debug(TAG, "Encryption password set");
                        params.setPassword(compressionPassword);
                    }
                }

                // One buffer of bufferSize bytes is reused for every read in both helpers, since
                // entries are written one at a time.
                byte[] buffer = new byte[bufferSize];
                for (Iterator<FileItem> iter = selectedItems.iterator(); iter.hasNext(); ) {
                    FileItem item = iter.next();
                    File node = new File(item.getPath());
                    if (node.isDirectory()) {
                        // Each selected folder is its own base folder, so its name becomes the top
                        // folder inside the archive. A depth of -1 sets no limit.
                        addFilesRecursively(params, out, node, node, buffer, 0, -1);
                    } else {
                        addFile(params, node, out, buffer);
                    }
                }
                // This runs only after every item has been added without an exception, and before
                // finish in the finally block completes the file.
                if (this.listener != null) {
                    this.listener.onArchiveWritten(zip);
                }
            } catch (Exception e) {
                DebugLog.error(TAG, e.getMessage(), e);
                if (this.listener != null) {
                    this.listener.onError(e);
                }
                // The failure is wrapped and rethrown unchecked through sneakyThrow, so callers
                // still see it even though compress declares no checked exception; the listener
                // has already been told.
                throw sneakyThrow(new Exception(e));
            } finally {
                if (out != null) {
                    try {
                        // finish() is called before close on every path, including after failures.
                        out.finish();
                        out.close();
                    } catch (IOException | ZipException e) {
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
    public void extract(FileItem item, ProgressListener progressListener) throws ZipException, IOException {
        // item's path is the destination folder, and each entry is written beneath it. The
        // password field is set before any entry is read.
        if (source != null) {
            byte[] buffer = new byte[bufferSize];
            ZipFile zipFile = new ZipFile(source.getPath());
            zipFile.setPassword(password);
            // Cancellation is checked between entries here and after every buffer in the copy loop
            // below, so a cancel can stop partway through a file.
            for (Iterator<FileHeader> iter = zipFile.getFileHeaders().iterator(); iter.hasNext() && !cancelled; ) {
                FileHeader entry = iter.next();
                ProgressInputStream entryIn = null;
                // The input stream is opened before the path check, so it has to be closed by hand
                // when that check fails.
                entryIn = new ProgressInputStream(zipFile.getInputStream(entry), bufferSize, progressListener);
                String entryPath = entry.getFileName();
                // The name is normalized before the containment check so that the check and the
                // write use the same path.
                entryPath = AppConfig.normalizePath(entryPath);
                // An entry name such as ../x resolves outside the target folder, and extraction
                // then stops with an IOException. Entries written before it stay on disk.
                if (!isInsideFolder(new File(item.getPath() + "/"), new File(item.getPath() + "/" + entryPath))) {
                    entryIn.close();
                    throw new IOException("Invalid entry path: " + entryPath);
                }
                // ind > 0 skips names that have no slash or that start with one. For a/b/c.txt the
                // folders a/b are created first. A failed mkdirs is only logged.
                int ind = entryPath.lastIndexOf("/");
                if (ind > 0) {
                    File pathFile = new File(item.getPath() + "/" + entryPath.substring(0, ind));
                    if (!pathFile.exists()) {
                        boolean created = pathFile.mkdirs();
                        DebugLog.debug(TAG, "Create folder:" + pathFile.getAbsolutePath() + " [" + created + "]");
                    }
                }
                try {
                    // For a directory entry named a/b/ the last slash is the trailing one, so the
                    // step above has already created a/b and nothing more is written.
                    if (!entry.isDirectory()) {
                        OutputStream entryOut = new BufferedOutputStream(new FileOutputStream(item.getPath() + "/" + entryPath), bufferSize);
                        try {
                            int len = 0;
                            do {
                                len = entryIn.read(buffer, 0, buffer.length);
                                // A read of 0 or -1 ends the copy.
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

    /**
     * Each method here opens its own zip4j ZipFile and keeps none in a field, so there is nothing
     * to release.
     */
    @Override
    public void close() {
    }

    /**
     * Checks whether the target file resolves to a location inside the given folder.
     */
    private static boolean isInsideFolder(File folder, File target) throws IOException {
        // Canonical paths resolve .. and symbolic links before the comparison. The appended
        // separator keeps /out/data2 from counting as inside /out/data. The second test accepts
        // the folder itself, such as an entry whose name resolves to it.
        String folderPath = folder.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!folderPath.endsWith(File.separator)) {
            folderPath = folderPath + File.separator;
        }
        return targetPath.startsWith(folderPath) || (targetPath + File.separator).equals(folderPath);
    }

    /**
     * Checks whether the archive is encrypted.
     */
    public boolean checkEncrypted() {
        // On a ZipException the error is logged, false is returned and the encrypted field keeps
        // its earlier value.
        boolean encrypt = false;
        if (source != null) {
            try {
                ZipFile zipFile = new ZipFile(source.getPath());
                encrypt = zipFile.isEncrypted();
                this.encrypted = encrypt;
            } catch (ZipException e) {
                DebugLog.error(TAG, e.getMessage(), e);
            }
        }
        return encrypt;
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at run time, so the throwable leaves unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
