package com.ralsatec.http.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralsatec.utils.AesKeyUtils;
import com.ralsatec.utils.ThreadPoolManager;
import com.ralsatec.utils.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Background downloads by url, which can be stopped and resumed (HTTP Range). Registered listeners
 * are told of every task on the main thread.
 */
public class DownloadManager {
    private static final String TAG = "frameLib.dl";
    private static volatile DownloadManager instance;

    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, DownloadInfo> tasks = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public void registerDownloadListener(DownloadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterDownloadListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /** The task of the url (an idle one when none runs); a finished file counts as finished. */
    public DownloadInfo getDownloadInfo(Context context, String url, String savePath) {
        DownloadInfo info = tasks.get(url);
        if (info == null) {
            info = new DownloadInfo(url, target(context, url, savePath, ""));
            if (info.getFile().exists() && info.getFile().length() > 0 && new File(info.getFile().getPath() + ".done").exists()) {
                info.status = DownloadInfo.STATUS_FINISHED;
                info.length = info.getFile().length();
            }
        }
        return info;
    }

    public void startTask(Context context, String url, String savePath) {
        startTask(context, url, savePath, "");
    }

    /** savePath "" puts the file in the app's cache dir, named from the url, with the suffix. */
    public void startTask(Context context, final String url, String savePath, String suffix) {
        DownloadInfo running = tasks.get(url);
        if (running != null && (running.status == DownloadInfo.STATUS_WAITING || running.status == DownloadInfo.STATUS_DOWNLOADING)) {
            return;
        }
        final DownloadInfo info = new DownloadInfo(url, target(context, url, savePath, suffix));
        info.status = DownloadInfo.STATUS_WAITING;
        tasks.put(url, info);
        notify(info, 0);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        });
    }

    public void stopTask(String url) {
        DownloadInfo info = tasks.get(url);
        if (info != null) {
            synchronized (info) {
                if (info.status == DownloadInfo.STATUS_WAITING || info.status == DownloadInfo.STATUS_DOWNLOADING) {
                    info.status = DownloadInfo.STATUS_STOPPED;
                }
            }
        }
    }

    private static File target(Context context, String url, String savePath, String suffix) {
        if (!TextUtils.isEmpty(savePath)) {
            return new File(savePath);
        }
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(dir, AesKeyUtils.hash(url) + (suffix == null ? "" : suffix));
    }

    private void download(DownloadInfo info) {
        HttpURLConnection conn = null;
        try {
            File file = info.getFile();
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            long have = file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = conn.getResponseCode();
            if (code == 416 && have > 0) {
                info.downloadedLength = have;
                info.length = have;
                new File(file.getPath() + ".done").createNewFile();
                info.status = DownloadInfo.STATUS_FINISHED;
                notify(info, 2);
                return;
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (code != HttpURLConnection.HTTP_OK && !append) {
                throw new IOException("http " + code);
            }
            long rest = conn.getContentLengthLong();
            info.downloadedLength = append ? have : 0;
            info.length = rest < 0 ? -1 : info.downloadedLength + rest;
            synchronized (info) {
                if (info.status == DownloadInfo.STATUS_STOPPED) {
                    notify(info, 4);
                    return;
                }
                info.status = DownloadInfo.STATUS_DOWNLOADING;
            }
            notify(info, 1);
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(file, append)) {
                byte[] buf = new byte[8192];
                long lastNotify = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    if (info.status == DownloadInfo.STATUS_STOPPED) {
                        notify(info, 4);
                        return;
                    }
                    out.write(buf, 0, n);
                    info.downloadedLength += n;
                    long now = System.currentTimeMillis();
                    if (now - lastNotify > 200) {
                        lastNotify = now;
                        notify(info, 1);
                    }
                }
            }
            if (info.length < 0) {
                info.length = info.downloadedLength;
            }
            new File(file.getPath() + ".done").createNewFile();
            info.status = DownloadInfo.STATUS_FINISHED;
            notify(info, 2);
        } catch (Exception e) {
            Log.e(TAG, "download failed: " + info.getUrl() + " " + e);
            info.errCode = e.getMessage() != null && e.getMessage().contains("ENOSPC") ? DownloadInfo.ERR_NO_SPACE : DownloadInfo.ERR_NETWORK;
            info.status = DownloadInfo.STATUS_FAILED;
            notify(info, 3);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** 0 start, 1 progress, 2 success, 3 failed, 4 cancel. */
    private void notify(final DownloadInfo info, final int event) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : listeners) {
                    switch (event) {
                        case 0:
                            l.onStart(info);
                            break;
                        case 1:
                            l.onDownloading(info);
                            break;
                        case 2:
                            l.onDownloadSuccess(info);
                            break;
                        case 3:
                            l.onDownloadFailed(info);
                            break;
                        default:
                            l.onDownloadCancel(info);
                            break;
                    }
                }
            }
        });
    }
}
