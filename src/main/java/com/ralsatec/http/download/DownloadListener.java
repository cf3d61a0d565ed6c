package com.ralsatec.http.download;

/**
 * Progress of the DownloadManager's tasks; every registered listener hears every task (on the main
 * thread) and checks the url itself.
 */
public interface DownloadListener {

    void onStart(DownloadInfo info);

    void onDownloading(DownloadInfo info);

    void onDownloadSuccess(DownloadInfo info);

    void onDownloadFailed(DownloadInfo info);

    void onDownloadCancel(DownloadInfo info);
}
