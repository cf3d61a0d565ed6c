/*
 * Reports a download's lifecycle per URL: start, progress as downloaded and total byte counts,
 * cancel, success with a path, or failure code.
 */
package com.ralsatec.listener;

public interface IDownloadListener {

    public void onDownloading(String url, long downloadedByteCount, long totalByteCount);

    public void onDownloadCancel(String url);

    public void onDownloadSuccess(String url, String path);

    public void onDownloadFailed(String url, int code);

    public void onStart(String url);

}
