/*
 * Shows a full-screen dialog that hosts a browser view, opened either from a URL whose config is
 * fetched through HttpApi or from inline JSON config. The static showWithUrl and showWithData
 * methods first dismiss any showing dialog, then keep the new dialog and its activity in static
 * fields. onCreate builds the BrowserView and calls loadContent, which ends either in
 * onWebInfoReady (create a web view, add buttons, load the configured URL) or in notifyFailure
 * (report, then dismiss after one second). Link clicks go through shouldOverrideUrl, which loads
 * http(s) in place, can append encoded base parameters for the configured host, and hands other
 * schemes to outside apps. File chooser requests store a callback and start a picker from
 * currentActivity, so the host activity must forward results through dispatchActivityResult.
 */
package com.ralsatec.browser;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsatec.RalsaTec;
import com.ralsatec.analyze.AnalyticsTracker;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.common.ErrorCode;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.http.HttpApi;
import com.ralsatec.listener.IBrowserCallback;
import com.ralsatec.listener.IGetWebInfo;
import com.ralsatec.utils.ResourceUtils;
import com.ralsatec.utils.SdkManager;
import com.ralsatec.utils.ThreadUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Dialog that is also the BrowserCallback for its BrowserView, receiving onCancel (which shares
 * the page) and onClose.
 */
public class Browser extends Dialog implements BrowserCallback {

    /**
     * The one current browser; each show call replaces it, dismiss or detach clears it, and
     * dispatchActivityResult forwards picker results to it.
     */
    private static Browser instance;
    private BrowserView view;
    /**
     * URL-encoded base parameters appended to matching links; stays null unless the config status
     * is 1 and the URL does not start with "bloc.".
     */
    private String dataParam;
    /**
     * Parsed configured URL whose host decides which links receive dataParam.
     */
    private Uri dataBaseUri;
    /**
     * Activity used to launch pickers and external intents; static so the static helpers and the
     * web view clients share it.
     */
    private static Activity currentActivity;

    private Activity activity;
    private Handler handler = new Handler();

    /**
     * Request code that ties picker results back to onActivityResult.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 10119;
    /**
     * Pending single-file callback from the openFileChooser overloads; answered and cleared in
     * onActivityResult.
     */
    private ValueCallback<Uri> uploadCallback;

    /**
     * Pending multi-file callback from onShowFileChooser; answered and cleared in
     * handleFileResult.
     */
    private ValueCallback<Uri[]> multiUploadCallback;
    private final String url;
    private final String jsonData;
    private IBrowserCallback callback;

    /**
     * Opens a browser for a URL whose config is loaded over the network; a showing browser is
     * dismissed first so only one is kept in instance. Exceptions while showing are printed, not
     * thrown.
     */
    public static void showWithUrl(Activity activity, String url, IBrowserCallback callback) {
        AnalyticsTracker.trackBrowserClick(activity, url);
        try {
            if (instance != null && instance.isShowing()) {
                instance.dismiss();
            }
            currentActivity = activity;
            instance = new Browser(activity, url, "", callback);
            instance.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a browser from inline JSON config; the URL is empty, so loadContent parses data
     * instead of fetching it. The click is tracked with an empty URL.
     */
    public static void showWithData(final Activity activity, final String data, final IBrowserCallback callback) {
        AnalyticsTracker.trackBrowserClick(activity, "");

        try {
            if (instance != null && instance.isShowing()) {
                instance.dismiss();
            }
            currentActivity = activity;
            instance = new Browser(activity, "", data, callback);
            instance.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public Browser(Activity activity, String url, String data, IBrowserCallback callback) {
        // The dialog style is looked up by name at runtime through ResourceUtils.
        super(activity, ResourceUtils.getStyleId(activity, "HuThemeCustomDialog"));
        this.url = url;
        this.callback = callback;
        this.jsonData = data;
        this.activity = activity;
        // Window features must be requested before content is set, so setupWindow runs here,
        // before onCreate calls setContentView.
        setupWindow();
    }

    /**
     * Chooses the config source: a non-empty goUrl is fetched asynchronously and its callbacks
     * finish the work, otherwise data is parsed as JSON. Each path that does not reach
     * onWebInfoReady falls through to notifyFailure with a message, either the parse exception's
     * message or the network error code text.
     */
    private void loadContent(final String goUrl, String data) {
        String message = "";
        if (isNetworkAvailable(getContext())) {
            view.showLoading();
            if (!TextUtils.isEmpty(goUrl)) {
                HttpApi.getInstance().getWebInfo(getContext(), goUrl, new IGetWebInfo() {
                    @Override
                    public void onSuccess(BrowserConfig webInfo) {
                        onWebInfoReady(webInfo, goUrl);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        notifyFailure(goUrl, msg);
                    }

                });
                // Returning here keeps the final failure call from running while the fetch is
                // still pending.
                return;
            } else {
                try {
                    BrowserConfig webInfo = BrowserConfig.fromJson(new JSONObject(data));
                    onWebInfoReady(webInfo, goUrl);
                    return;
                } catch (Exception e) {
                    ErrorUtils.printExceptionInfo(e);
                    message = e.getMessage();
                }
            }
        } else {
            view.showNetworkError();
            message = ErrorCode.NET_ERROR.getCodeAndMessage(getContext());
        }

        notifyFailure(goUrl, message);
    }

    @Override
    public void onBackPressed() {
        // While the view exists, back is handed to goBackOrRemove instead of closing the dialog
        // directly.
        if (view != null) {
            view.goBackOrRemove();
        } else {
            dismissInstance();
        }
    }

    @Override
    public void onCancel() {

        try {
            String url = view != null ? view.getOriginalUrl() : "";
            // With no URL there is nothing to share, so nothing happens.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            url = url.contains("?") ? url + "&" : url + "?";
            url = url + "share=1";
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, ThreadUtils.getAppName(getContext()) + "\n\n" + url);
            sharingIntent.setType("text/plain");
            getContext().startActivity(Intent.createChooser(sharingIntent, "Share"));
        } catch (Throwable e) {
            ErrorUtils.printExceptionInfo(e);
        }

    }

    @Override
    public void onClose() {
        dismissInstance();
    }


    @Override
    public void show() {
        super.show();
        // The layout is set after super.show() so the dialog window fills the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    private void setupWindow() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        // Touches outside cannot dismiss; closing goes through back, onClose or the failure path.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int sdk = Build.VERSION.SDK_INT;
        // From Android P the window lays out into the display cutout and behind the system bars;
        // older versions only request no title and fullscreen again.
        if (sdk >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The view exists only from here on, so loadContent and the web view clients rely on
        // onCreate having run; view is null before this and after detach.
        view = new BrowserView(getContext(), this, url);
        setContentView(view);
        loadContent(url, jsonData);
    }

    @Override
    public void onDetachedFromWindow() {
        // Destroys the view's web views and clears the static references, so a detached dialog is
        // no longer reached by dispatchActivityResult or getCurrentActivity.
        super.onDetachedFromWindow();
        if (view != null) {
            view.destroyAll();
            view = null;
        }
        instance = null;
        currentActivity = null;
    }


    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network counts as unavailable.
        return networkInfo != null ? networkInfo.isAvailable() : false;
    }


    /**
     * Static so callbacks and outside code can close the current browser; it acts only while a
     * browser is showing and clears both statics itself.
     */
    public static void dismissInstance() {
        try {
            if (instance != null && instance.isShowing()) {
                instance.dismiss();
                instance = null;
                currentActivity = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void openFilePicker(String type) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(type)) {
            type = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (type.contains(";")) {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, type.split(";"));
        } else {
            intent.setType(type);
        }
        activity.startActivityForResult(Intent.createChooser(intent, ""), FILE_CHOOSER_REQUEST_CODE);
    }


    /**
     * Builds the client for one web view; action and chromeClient are captured so a second page
     * opened from it gets the same setup.
     */
    private WebViewClient createWebViewClient(final WebChromeClient chromeClient, final String action) {
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading indicator is hidden when a page starts, not when it finishes.
                if (Browser.this.view != null) {
                    Browser.this.view.hideLoading();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Links marked as a second page open in a new web view on top of the current one
                if (url.contains("typeHero=secondPage")) {
                    BrowserWebView newView = Browser.this.view.createWebView(this, chromeClient, action);
                    newView.loadUrl(url);
                    return true;
                } else {
                    // Other links go through shouldOverrideUrl, which also loads http(s) in this
                    // same web view.
                    return shouldOverrideUrl(view, url);
                }
            }
        };
    }

    private WebChromeClient createWebChromeClient() {
        return new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                multiUploadCallback = filePathCallback;
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                String acceptType = "*/*";
                if (acceptTypes != null) {
                    StringBuilder typesBuilder = new StringBuilder();
                    for (int i = 0; i < acceptTypes.length; i++) {
                        typesBuilder.append(acceptTypes[i]);
                        if (i < acceptTypes.length - 1) {
                            typesBuilder.append(";");
                        }
                    }
                    acceptType = typesBuilder.toString();
                }
                openFilePicker(acceptType);
                return true;
            }

            // These overloads carry no @Override; each stores a single-Uri callback and opens the
            // picker, the first with no type filter.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadCallback = uploadMsg;
                openFilePicker(null);
            }

            public void openFileChooser(ValueCallback uploadMsg,
                                        String acceptType) {
                uploadCallback = uploadMsg;
                openFilePicker(acceptType);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadCallback = uploadMsg;
                openFilePicker(acceptType);
            }
        };
    }

    /**
     * Returns null before any show call and after dismiss or detach.
     */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }


    /**
     * Returns true whenever a web view is given, because every scheme is handled here: http(s)
     * loads in the view, usdkultra opens an external browser, and anything else is sent as an
     * ACTION_VIEW intent. Only a null view gives false.
     */
    private boolean shouldOverrideUrl(WebView view, String url) {
        if (view != null) {
            String scheme = Uri.parse(url).getScheme();
            if ("http".equals(scheme)
                    || "https".equals(scheme)) {
                Uri target = Uri.parse(url);
                String data = target.getQueryParameter("data");
                // Attach the encoded base parameters to pages of the configured host unless the page already carries them
                if (dataParam != null && TextUtils.isEmpty(data) && isDataTarget(target)) {
                    url += url.contains("?") ? "&data=" + dataParam : "?&data=" + dataParam;
                }
                view.loadUrl(url);
                return true;
            } else if ("usdkultra".equals(scheme)) {
                ExternalBrowserUtils.openExternalBrowser(currentActivity,
                        Uri.parse(url));
                return true;
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A missing handler app or a null currentActivity is caught and printed, and
                    // the link is still reported as handled.
                    currentActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the link's host matches the configured host, ignoring case, and the link does
     * not drop to a weaker scheme: an https base accepts only https links, while a non-https base
     * accepts either.
     */
    private boolean isDataTarget(Uri target) {
        if (dataBaseUri == null || dataBaseUri.getHost() == null || target.getHost() == null) {
            return false;
        }
        if (!dataBaseUri.getHost().equalsIgnoreCase(target.getHost())) {
            return false;
        }
        return "https".equals(target.getScheme()) || !"https".equals(dataBaseUri.getScheme());
    }

    /**
     * Same scheme routing as shouldOverrideUrl but without the data parameter and without a
     * result; used for bloc URLs that already carry signed parameters.
     */
    private void loadUrlOrExternal(WebView webView, String url) {
        if (webView != null) {
            String scheme = Uri.parse(url).getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                webView.loadUrl(url);
            } else if ("usdkultra".equals(scheme)) {
                ExternalBrowserUtils.openExternalBrowser(currentActivity,
                        Uri.parse(url));
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    currentActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * After a one-second delay on the dialog's handler, tracks the failure with status "0",
     * informs the callback and closes the browser.
     */
    private void notifyFailure(final String url, final String msg) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnalyticsTracker.trackBrowserEnter(getContext(), url, "0", msg);

                if (callback != null) {
                    callback.onFailed(url, msg);
                }

                dismissInstance();
            }
        }, 1000);
    }

    /**
     * Tracks success, then posts the setup through ThreadUtils.post. A URL starting with "bloc."
     * gets a "bloc" web view and signed loading, while any other URL loads config.getUrl() through
     * shouldOverrideUrl.
     */
    private void onWebInfoReady(final BrowserConfig config, final String url) {
        AnalyticsTracker.trackBrowserEnter(getContext(), url, "1", "success");
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // Status 1 enables signing for bloc URLs and the data parameter for other URLs.
                boolean isSignVip = config.getStatus() == 1;
                boolean isBloc = !TextUtils.isEmpty(url) && url.startsWith("bloc.");
                BrowserWebView webView = createWebView(isBloc ? "bloc" : "normal");
                // No web view can be made once the view is gone, e.g. after detach, so nothing
                // loads.
                if (webView == null) {
                    return;
                }
                if (isSignVip && !isBloc && currentActivity != null) {
                    // dataParam and dataBaseUri are set before the shouldOverrideUrl call below,
                    // so the first page can receive the parameter too.
                    dataParam = URLEncoder.encode(BrowserParams.buildBaseParams(currentActivity));
                    dataBaseUri = TextUtils.isEmpty(config.getUrl()) ? null : Uri.parse(config.getUrl());
                }


                if (view != null) {
                    for (BrowserConfig.ButtonConfig button : config.getButtons()) {
                        view.addButton(button);
                    }
                }

                android.util.Log.d("framelib.hpa", "url:" + config.getUrl());
                if (isBloc) {
                    loadWithWebInfo(webView, config, isSignVip);
                } else {
                    shouldOverrideUrl(webView, config.getUrl());
                }
            }
        });
    }


    /**
     * Collects the channel and role fields, using empty strings when no role is known, and asks
     * SignUtils to append signed parameters to the URL. The finally block loads whatever goUrl
     * holds, so if signing throws, the unsigned config URL is loaded instead.
     */
    private void loadWithWebInfo(BrowserWebView webView, BrowserConfig result, boolean isSignVip) {
        String goUrl = result.getUrl();
        try {
            String timestamp = SignUtils.currentTimestamp();
            String channerId = "" + RalsaTec.getInstance().getChannelId();

            String serverId = "", serverName = "", roleId = "", roleName = "", level = "", viplevel = "";
            RoleInfo roleInfo = SdkManager.getInstance().getRoleInfo();
            if (roleInfo != null) {
                serverId = roleInfo.getServerId();
                serverName = roleInfo.getServerName();
                roleId = roleInfo.getRoleId();
                roleName = roleInfo.getRoleName();
                level = roleInfo.getRoleLevel();
                viplevel = roleInfo.getVipLevel();
            }

            String gameParamsStr = SignUtils.buildRoleParams(channerId, serverId, serverName,
                    roleId, roleName,
                    level, viplevel,
                    "0");
            goUrl = SignUtils.appendSignedUrl(activity, goUrl,
                    gameParamsStr,
                    timestamp, isSignVip);
        } catch (Throwable th) {
            ErrorUtils.printExceptionInfo(th);
        } finally {
            loadUrlOrExternal(webView, goUrl);
        }
    }


    /**
     * The host activity must call this from its own onActivityResult, because the picker was
     * started from that activity and not from the dialog.
     */
    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (instance != null) {
            instance.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * For the picker request code, a pending multi-file callback takes priority and is answered by
     * handleFileResult; otherwise the single-file callback gets intent.getData() on RESULT_OK, or
     * null. Any other request code answers the pending single-file callback with null, or the
     * multi-file one if there is no single-file callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (uploadCallback == null && multiUploadCallback == null) {
                return;
            }

            Uri result = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            }

            if (multiUploadCallback != null) {
                handleFileResult(requestCode, resultCode, intent);
                return;
            }

            if (uploadCallback == null) {
                return;
            }

            uploadCallback.onReceiveValue(result);
        } else {

            if (uploadCallback == null) {
                if (multiUploadCallback != null) {
                    multiUploadCallback.onReceiveValue(null);
                    multiUploadCallback = null;
                }
                return;
            }
            uploadCallback.onReceiveValue(null);
        }
        // Clearing the callback lets the next chooser request start fresh.
        uploadCallback = null;
    }

    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    private void handleFileResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILE_CHOOSER_REQUEST_CODE && multiUploadCallback != null) {
            Uri[] results = null;

            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    String dataString = intent.getDataString();
                    android.content.ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            android.content.ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};

                    }
                }
            }

            multiUploadCallback.onReceiveValue(results);
            multiUploadCallback = null;
        }
    }


    /**
     * Each web view gets new clients; the WebViewClient keeps the chrome client so second pages
     * opened from it reuse it.
     */
    private BrowserWebView createWebView(String action) {
        WebChromeClient chromeClient = createWebChromeClient();
        WebViewClient client = createWebViewClient(chromeClient, action);
        if (view != null) {
            return view.createWebView(client, chromeClient, action);
        }
        return null;
    }
}
