/*
 * Bridges JavaScript in a BrowserWebView to native SDK features: closing the browser, reading
 * encoded device, user and role parameters, going back, saving an image from a URL and sharing.
 * The methods marked @JavascriptInterface are the ones the page can call. The asynchronous ones,
 * save and share, report back by running jsCallback in the page. Several methods depend on
 * Browser.getCurrentActivity and do nothing, or return "", when it is null.
 */
package com.ralsatec.browser;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.ralsatec.ShareSdk;
import com.ralsatec.bean.ShareInfo;
import com.ralsatec.http.download.DownloadInfo;
import com.ralsatec.http.download.DownloadListener;
import com.ralsatec.http.download.DownloadManager;
import com.ralsatec.interfaces.OnResultListener;
import com.ralsatec.listener.IResultListener;
import com.ralsatec.listener.IShareListener;
import com.ralsatec.utils.PicUtils;
import com.ralsatec.utils.ResourceUtils;
import com.ralsatec.utils.StringUtils2;
import com.ralsatec.utils.ThreadUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge2 {

    private BrowserWebView webView;

    public JsBridge2(BrowserWebView webView) { this.webView = webView; }

    /**
     * The WebView call is handed to ThreadUtils.post instead of being made directly, because
     * JavaScript interface methods run on a background thread rather than the WebView's thread.
     */
    private void loadUrl(final String url) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl(url);
                }
            }
        });
    }

    /**
     * Builds func(params) and evaluates it on the activity's UI thread. params is inserted
     * verbatim, so callers must quote and escape values themselves. Without a current activity the
     * call is dropped.
     */
    public void callJsFunction(final String func, final String params) {
        Activity activity = Browser.getCurrentActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript("javascript:" + func + "(" + params + ")", null);
                }
            });
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string.
    private static String escapeJs(String value) {
        // Backslashes are doubled first, so the backslashes added later for quotes and line breaks
        // are not doubled again; for example it's becomes it\'s. A null value becomes the text
        // null.
        return String.valueOf(value)
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    @JavascriptInterface
    public void close() {
        Browser.dismissInstance();
    }

    @JavascriptInterface
    public String get_e() {
        Activity activity = Browser.getCurrentActivity();
        return activity != null ? BrowserParams.buildBaseParams(activity) : "";
    }

    @JavascriptInterface
    public String get_d(String[] fields) {
        Activity activity = Browser.getCurrentActivity();
        return activity != null ? BrowserParams.buildFilteredDeviceParams(activity, fields) : "";
    }

    @JavascriptInterface
    public String get_u(String[] fields) {
        // Needs no activity, unlike get_e and get_d.
        return BrowserParams.buildFilteredUserParams(fields);
    }

    @JavascriptInterface
    public void goBack() {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.goBack();
                }
            }
        });
    }

    @JavascriptInterface
    public void save(final String url) {
        Log.d("frameLib", "save..:" + url);
        Activity activity = Browser.getCurrentActivity();
        downloadImage(activity, url, new OnResultListener() {
            @Override
            public void onSuccess(final String path) {
                final String filename = StringUtils2.getFileName(path) + System.currentTimeMillis();
                PicUtils.saveImageFileWithListener(activity, path, "webPic", filename, new IResultListener() {
                    @Override
                    public void onRet(String result) {
                        // Only the exact string success counts as saved. Any other result is
                        // passed back as the failure reason.
                        if (result.equals("success")) {
                            callJsFunction("jsCallback", "'','saveSuccess','0'");
                        } else {
                            callJsFunction("jsCallback", "'','saveFailed','" + escapeJs(result) + "'");
                        }
                    }
                });
            }

            @Override
            public void onError(String message) {
                callJsFunction("jsCallback", "'', 'saveFailed','" + escapeJs(message) + "'");
            }
        });
    }

    @JavascriptInterface
    public void share(final String callback, String params) {
        try {
            final Activity activity = Browser.getCurrentActivity();
            if (activity != null) {
                JSONObject json = new JSONObject(params);
                int type = json.getInt("p_type");
                ShareInfo info = new ShareInfo();
                info.setType(json.getInt("type"));
                info.setTitle(json.optString("title"));
                info.setText(json.optString("text"));
                info.setImagePath(json.optString("imageUrl"));
                info.setUrl(json.optString("url"));
                // Sharing starts on the UI thread. callback is echoed as the first argument of
                // jsCallback when the result arrives.
                activity.runOnUiThread(() -> doShare(activity, type, info, callback));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is registered on the shared DownloadManager before the task starts, so an early
     * completion is not missed. It receives events for every download, so it acts only on a
     * matching URL and unregisters itself on the first matching success or failure. Start,
     * progress and cancel events are ignored, so a cancelled download never calls listener.
     */
    private void downloadImage(Activity activity, final String url, final OnResultListener listener) {
        if (activity != null) {
            DownloadListener downloadListener = new DownloadListener() {
                @Override
                public void onDownloadSuccess(DownloadInfo info) {
                    if (info.getUrl().equals(url)) {
                        DownloadManager.getInstance().unRegisterDownloadListener(this);
                        Log.d("frameLib", "save...onDownloadSuccess");
                        File file = info.getFile();
                        // A success with no file on disk is reported as an error.
                        if (file != null && file.exists()) {
                            listener.onSuccess(file.getAbsolutePath());
                        } else {
                            listener.onError("image is not exists");
                        }
                    }
                }

                @Override
                public void onStart(DownloadInfo info) {
                    // no-op
                }

                @Override
                public void onDownloading(DownloadInfo info) {
                    // no-op
                }

                @Override
                public void onDownloadCancel(DownloadInfo info) {
                    // no-op
                }

                @Override
                public void onDownloadFailed(DownloadInfo info) {
                    if (info.getUrl().equals(url)) {
                        DownloadManager.getInstance().unRegisterDownloadListener(this);
                        Log.d("frameLib", "save...onDownloadFailed");
                        // The failure text is a localised resource string, chosen by whether
                        // storage ran out.
                        if (info.isNoMemorySpace()) {
                            listener.onError(ResourceUtils.getString(activity, "hu_text_update_no_memory"));
                        } else {
                            listener.onError(ResourceUtils.getString(activity, "hu_text_update_retry"));
                        }
                    }
                }
            };
            DownloadManager.getInstance().registerDownloadListener(downloadListener);
            DownloadManager.getInstance().startTask(activity, url, "", ".jpg");
        }
    }

    /**
     * Results are delivered by loading a javascript: URL rather than through callJsFunction, so
     * they do not depend on a current activity.
     */
    private void doShare(Activity activity, int platform, ShareInfo info, final String callback) {
        ShareSdk.getInstance().share(activity, platform, info, new IShareListener() {
            @Override
            public void onShareSucceed(int type) {
                loadUrl(String.format("javascript:jsCallback('%s', 'share', 'success')", escapeJs(callback)));
            }

            @Override
            public void onShareCancel(int type) {
                loadUrl(String.format("javascript:jsCallback('%s', 'share', 'cancel')", escapeJs(callback)));
            }

            @Override
            public void onShareFailed(int type, String message) {
                loadUrl(String.format("javascript:jsCallback('%s', 'share', 'fail')", escapeJs(callback)));
            }
        });
    }
}
