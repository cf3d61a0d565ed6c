package com.ralsatec.http.download;

import java.io.File;

/**
 * One download: url, target file, progress and state.
 */
public class DownloadInfo {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_STOPPED = 3;
    public static final int STATUS_FINISHED = 4;
    public static final int STATUS_FAILED = 5;

    /** errCode: the storage is full. */
    public static final int ERR_NO_SPACE = 1;
    /** errCode: the network or server failed. */
    public static final int ERR_NETWORK = 2;

    private final String url;
    private final File file;
    volatile int status = STATUS_IDLE;
    volatile long downloadedLength;
    volatile long length;
    volatile int errCode;

    DownloadInfo(String url, File file) {
        this.url = url;
        this.file = file;
        if (file.exists()) {
            downloadedLength = file.length();
        }
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public int getStatus() {
        return status;
    }

    public long getDownloadedLength() {
        return downloadedLength;
    }

    public long getLength() {
        return length;
    }

    public int getErrCode() {
        return errCode;
    }

    public boolean isFinished() {
        return status == STATUS_FINISHED;
    }

    public boolean isNoMemorySpace() {
        return errCode == ERR_NO_SPACE;
    }
}
