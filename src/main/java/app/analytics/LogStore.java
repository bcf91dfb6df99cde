/*
 * Keeps a file-backed queue of log records: appendLog adds records at the end, readLogsAtFirst
 * reads from the front without removing them, and removeLogsAtFirst drops records from the front
 * by copying what follows through a temporary file. isTextMode always returns true, so each record
 * is JSON text written with writeUTF behind a two-byte length prefix. All methods share one
 * RandomAccessFile whose position carries over between calls, so each one seeks before reading or
 * writing. open re-reads the first record to refresh the oldest timestamp. A record that cannot be
 * read back as JSON clears the whole file. extractAllLogs moves another store's records into this
 * one, and I/O errors are caught rather than thrown to callers.
 */
package app.analytics;

import android.text.TextUtils;

import app.util3.ChannelConfig;
import app.util3.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LogStore {
    /**
     * Shared handle for every read, write and seek; null after closeFile or when open failed, and
     * the public methods check for that before use.
     */
    private RandomAccessFile accessFile;
    /**
     * Size limit in bytes, 26214400 = 25 × 1024 × 1024; appendLog trims the front once the file
     * passes it, and extractAllLogs refuses merges beyond it plus 1 MiB.
     */
    private int maxSize = 26214400;
    /**
     * Client timestamp of the first record, refreshed by open; 0 means the file was empty or its
     * first record could not be read.
     */
    private long oldestLogTime = 0;
    private File logFile;

    /**
     * Opens the file at once, and mode "rw" creates it if absent; if opening fails, accessFile
     * stays null.
     */
    public LogStore(File outDisk) {
        this.logFile = outDisk;
        open();
    }

    /**
     * Null input is ignored. Once the file is over the limit, 200 records are dropped first, so
     * the record that was 201st becomes the new head.
     */
    public void appendLog(ExtraData extraData) {
        Logger.debug("appendLog");
        if (extraData != null) {
            // The size is checked before writing, so the file can exceed maxSize by one record
            // until the next append.
            if (this.logFile.length() > ((long) this.maxSize)) {
                removeLogsAtFirst(200);
            }
            if (this.accessFile == null) {
                reportError("append log but handler is null ");
                return;
            }
            try {
                // If open fails here, accessFile is null and the seek below throws
                // NullPointerException, which the second catch handles.
                closeFile();
                open();
                // open leaves the pointer after the first record, so seek to the end before
                // writing.
                this.accessFile.seek(this.accessFile.length());
                if (isTextMode()) {
                    String json = LogPacket.toJson(1, extraData);
                    if (!TextUtils.isEmpty(json)) {
                        // writeUTF stores the two-byte length that readLog's readUTF expects; text
                        // over 65535 encoded bytes makes it throw UTFDataFormatException, caught
                        // as IOException.
                        this.accessFile.writeUTF(json.trim());
                    }
                } else {
                    byte[] logBytes = new LogPacket(1, extraData).getBytes();
                    if (logBytes != null) {
                        this.accessFile.write(logBytes);
                    }
                }
                // Covers a file that was empty at open, where this record is now the oldest.
                if (this.oldestLogTime == 0) {
                    this.oldestLogTime = readOldestLogTime();
                }
            } catch (IOException e) {
                logError("appendLog() error: " + e);
                reportError("appendLog() error:  " + e);
            } catch (NullPointerException e2) {
                logError("appendLog() error:" + e2);
                reportError("appendLog() error:  " + e2);
            }
        }
    }

    /**
     * Sets the handle and reads the first record's timestamp, leaving the pointer after that
     * record. On failure accessFile keeps its previous value, which is null when called after
     * closeFile.
     */
    private void open() {
        Logger.debug("open");
        try {
            this.accessFile = new RandomAccessFile(this.logFile, "rw");
            this.oldestLogTime = readOldestLogTime();
        } catch (FileNotFoundException e) {
            logError("open() error: " + e);
            reportError("open() error: " + e);
        }
    }

    /**
     * Returns null only without a handle, and an empty list when count is zero or negative.
     * Example: count 5 on a file of 3 records returns 3, since readLog yields null at the end of
     * the file.
     */
    public List readLogsAtFirst(int count) {
        Logger.debug("readLogsAtFirst");
        if (this.accessFile == null) {
            return null;
        }
        List<ExtraData> logs = new ArrayList<>(count);
        if (count > 0) {
            try {
                this.accessFile.seek(0);
                while (count > 0) {
                    ExtraData log = readLog();
                    // readLog also returns null after wiping a corrupt file, so a bad record ends
                    // the list early and the whole file is gone.
                    if (log == null) {
                        break;
                    }
                    logs.add(log);
                    count--;
                }
            } catch (IOException e) {
                logError("readLogsAtFirst() error: " + e);
                reportError(" readLogsAtFirst() error: " + e);
            }
        }
        return logs;
    }

    /**
     * Does nothing when the other store's file is missing or empty.
     */
    public void extractAllLogs(LogStore logs) {
        File outDir = logs.logFile;
        if (outDir.exists() && outDir.length() != 0) {
            // When this file is empty, the other file is moved into place by rename, with a byte
            // copy from position 0 of a fresh handle as the fallback.
            if (!this.logFile.exists() || this.logFile.length() == 0) {
                closeFile();
                clearFile(this.logFile);
                String outDirPath = outDir.getAbsolutePath();
                // Closing the other handle first keeps it from writing into the file once that
                // file sits at this store's path.
                logs.closeFile();
                if (!outDir.renameTo(this.logFile)) {
                    try {
                        RandomAccessFile oRa = new RandomAccessFile(outDir, "rw");
                        copyRemainingTo(oRa, this.logFile);
                        oRa.close();
                        clearFile(outDir);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                // Reopening a new File for the old path gives the other store a fresh empty file.
                logs.logFile = new File(outDirPath);
                logs.open();
                open();
                Logger.debug("!mFile.exists() ");
                return;
            }
            // Example: with the default maxSize, 20 MiB here plus 7 MiB there exceeds 26 MiB, so
            // nothing is merged and both files stay as they are.
            if (outDir.length() + this.logFile.length() > ((long) this.maxSize) + 1048576) {
                logError("extractAllLogsFromLogStore, too large");
                reportError("extractAllLogsFromLogStore, too large");
                return;
            }
            // Gives the other store a fresh handle on its own path for reading from the start.
            reassignFile(logs, outDir);
            if (logs.accessFile == null || this.accessFile == null) {
                Logger.debug("otherHandle == null ");
                return;
            }
            byte[] buffer = new byte[4096];
            try {
                this.accessFile.seek(this.accessFile.length());
                logs.accessFile.seek(0);
                while (true) {
                    int bytes = logs.accessFile.read(buffer, 0, buffer.length);
                    if (bytes < 0) {
                        break;
                    }
                    this.accessFile.write(buffer, 0, bytes);
                    // Both handles report the same oversized length: treat as a broken descriptor
                    if (this.accessFile.length() == logs.accessFile.length() && this.accessFile.length() > ((long) this.maxSize)) {
                        reportError("fd read error");
                        return;
                    }
                }
            } catch (Exception e2) {
                // On failure the source is not cleared, so its records remain there while bytes
                // already written stay in this file.
                reportError("extractAllLogsFromLogStore() error: " + e2);
                logError("extractAllLogsFromLogStore() error: " + e2);
                return;
            }
            // After a full copy the source is deleted and reopened empty, the same end state as
            // the rename path.
            logs.closeFile();
            String filePath = outDir.getAbsolutePath();
            clearFile(outDir);
            logs.logFile = new File(filePath);
            logs.open();
        } else {
            Logger.debug("!otherFile.exists()");
        }
    }

    /**
     * Skips count records, then copies everything after the pointer through a .tmp file back to
     * the log path and reopens. Example: count 200 on 3 records skips 3, then readUTF hits the
     * end, json stays null and the whole file is cleared, the same empty result.
     */
    public void removeLogsAtFirst(int count) {
        if (this.accessFile != null) {
            try {
                this.accessFile.seek(0);
                while (count > 0) {
                    try {
                        if (isTextMode()) {
                            String json = null;
                            try {
                                json = this.accessFile.readUTF();
                            } catch (Throwable e) {
                                logError("readLog() error catched: " + e);
                            }
                            // Once a record cannot be read as a JSON object, later records can no
                            // longer be located, so the entire file is cleared.
                            if (!isJsonObject(json)) {
                                closeFile();
                                clearFile(this.logFile);
                                open();
                                return;
                            }
                        } else {
                            this.accessFile.readShort();
                            this.accessFile.readUTF();
                            int logLen = this.accessFile.readInt();
                            // Lengths outside 1..1048576 mean the record boundaries are lost, so
                            // the file is deleted.
                            if (logLen <= 0 || logLen > 1048576) {
                                Analytics.reportLog("LogStore", "removeLogsAtFirst(): log length invalid: " + logLen);
                                closeFile();
                                if (this.logFile.exists()) {
                                    this.logFile.delete();
                                }
                                open();
                                return;
                            }
                            this.accessFile.seek(this.accessFile.getFilePointer() + ((long) logLen));
                        }
                        count--;
                    } catch (IOException e2) {
                        reportError("removeLogsAtFirst() inner error: " + e2);
                        logError("removeLogsAtFirst() inner error: " + e2);
                        break;
                    }
                }
                // copyRemainingTo copies from the current pointer, which is now just past the skipped
                // records.
                File tmpFile = new File(this.logFile.getAbsolutePath() + ".tmp");
                clearFile(tmpFile);
                copyRemainingTo(this.accessFile, tmpFile);
                clearFile(this.logFile);
                // An empty temp file means nothing is left. The cleared log file is recreated by
                // open.
                if (tmpFile.length() > 0 && !tmpFile.renameTo(this.logFile)) {
                    // If the rename fails, the temp file's bytes are copied back from its start
                    // instead.
                    RandomAccessFile sraf = new RandomAccessFile(tmpFile, "rw");
                    copyRemainingTo(sraf, this.logFile);
                    sraf.close();
                }
                // Reopening replaces the handle on the deleted file and refreshes oldestLogTime
                // from the new first record.
                closeFile();
                open();
            } catch (IOException e3) {
                reportError("removeLogsAtFirst() error: " + e3);
                logError("removeLogsAtFirst() error: " + e3);
            }
        }
    }

    /**
     * Reads the record at the current pointer and advances past it. Returns null at end of file,
     * for an empty file or no handle, and after an unreadable record, which first clears and
     * reopens the file.
     */
    private ExtraData readLog() {
        try {
            if (this.accessFile != null && this.accessFile.length() > 0) {
                String sLog;
                if (isTextMode()) {
                    // Checked before reading so a clean end of file is not taken as a corrupt
                    // record, which would clear the file.
                    if (this.accessFile.getFilePointer() == this.accessFile.length()) {
                        return null;
                    }
                    sLog = null;
                    try {
                        sLog = this.accessFile.readUTF();
                    } catch (Throwable e) {
                    }
                    // Covers both a failed readUTF, where sLog stays null, and text that is not
                    // brace-delimited.
                    if (!isJsonObject(sLog)) {
                        reportError(" readLog() is log error " + sLog);
                        closeFile();
                        clearFile(this.logFile);
                        open();
                        return null;
                    }
                    return LogPacket.fromJson(sLog);
                }
                this.accessFile.readShort();
                this.accessFile.readUTF();
                int bufSize = this.accessFile.readInt();
                // Unlike removeLogsAtFirst, a zero length is accepted here and yields an empty
                // string.
                if (bufSize < 0 || bufSize > 1048576) {
                    Analytics.reportLog("LogStore", "readLog() error: log length invalid: " + bufSize);
                    closeFile();
                    if (this.logFile.exists()) {
                        this.logFile.delete();
                    }
                    open();
                    return null;
                }
                byte[] buf = new byte[bufSize];
                this.accessFile.read(buf);
                sLog = new String(buf, "utf-8");
                return ExtraData.parse(sLog);
            }
            return null;
        } catch (IOException e2) {
            logError("readLog() error: " + e2);
            reportError("readLog() error: " + e2);
            return null;
        }
    }

    /**
     * Rewinds and reads the first record; returns 0 for an empty file or an unreadable first
     * record.
     */
    private long readOldestLogTime() {
        try {
            this.accessFile.seek(0);
            ExtraData data = readLog();
            if (data == null) {
                return 0;
            }
            return data.getClientTs();
        } catch (IOException e) {
            logError("readOldestLogTime() error: " + e);
            return 0;
        }
    }

    /**
     * Deletes the file, or truncates it to zero bytes through FileWriter when deletion fails; null
     * or missing files are left alone.
     */
    private void clearFile(File file) {
        try {
            if (file == null || !file.exists()) {
            } else if (!file.delete()) {
                Writer txt = new FileWriter(file);
                txt.write("");
                txt.flush();
                txt.close();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Replaces the target with the source's bytes from its current pointer to its end; the source
     * is neither rewound nor closed.
     */
    private void copyRemainingTo(RandomAccessFile sraf, File file) {
        Logger.debug("copyRemain");
        clearFile(file);
        byte[] buffer = new byte[4096];
        RandomAccessFile daf = null;
        try {
            daf = new RandomAccessFile(file, "rw");
            while (true) {
                int bytes = sraf.read(buffer);
                if (bytes <= 0) {
                    break;
                }
                daf.write(buffer, 0, bytes);
            }
            daf.close();
        } catch (IOException ex) {
            logError("copyRemain() error: " + ex);
            reportError("copyRemain() error: " + ex);
            if (daf != null) {
                try {
                    daf.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The field is nulled only after a successful close, so a failed close leaves the old handle
     * in place.
     */
    private void closeFile() {
        Logger.debug("cloe");
        if (this.accessFile != null) {
            try {
                this.accessFile.close();
                this.accessFile = null;
            } catch (IOException ex) {
                logError("close() error: " + ex);
                reportError("close() error: " + ex);
            }
        }
    }

    /**
     * Posts the message with file name, path, time, this instance's hashCode to tell stores apart,
     * and the user id; any exception is swallowed so reporting never reaches the caller.
     */
    void reportError(String error) {
        try {
            ErrorInfo ei = new ErrorInfo();
            ei.setModule("Log");
            ei.setBizDomain("LogStore");
            JSONObject customObj = new JSONObject();
            customObj.put("current_time", System.currentTimeMillis());
            if (this.logFile != null) {
                customObj.put("name", this.logFile.getName());
                customObj.put("path", this.logFile.getPath());
            }
            customObj.put("hash_code", hashCode());
            customObj.put("content", error);
            customObj.put("usrid", ChannelConfig.getInstance().getUserId());
            ei.setCustom(customObj.toString());
            CrashReporter.postException(ei);
        } catch (Exception e) {
        }
    }

    public int getMaxSize() {
        return this.maxSize;
    }

    /**
     * No bounds check; the value is compared against file length in bytes.
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Always true, so the length-prefixed binary branches in readLog and removeLogsAtFirst are
     * never taken.
     */
    private boolean isTextMode() {
        return true;
    }

    public long getLogSize() {
        return this.logFile.length();
    }

    /**
     * Closing and reopening oldLog on the given path resets its handle and its oldestLogTime.
     */
    private void reassignFile(LogStore oldLog, File toAssign) {
        oldLog.closeFile();
        oldLog.logFile = new File(toAssign.getAbsolutePath());
        oldLog.open();
    }

    /**
     * Only the first and last characters are checked; the text is not parsed, so "{x}" passes.
     */
    private boolean isJsonObject(String log) {
        return log != null && log.startsWith("{") && log.endsWith("}");
    }

    private static void logError(String error) {
    }

    public long getOldestLogTime() {
        return this.oldestLogTime;
    }
}
