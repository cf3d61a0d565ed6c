/*
 * Provides an abstract dialog that shows a page in a WebView and hands special navigation URLs to
 * subclass hooks. initViews binds the back, close and navigation views, configures the WebView
 * settings, forwards console output to the log, drives the progress bar, and then loads the url
 * field. Because of this, subclasses must assign url before initViews runs. The WebViewClient
 * sends success-exit URLs to onSuccessExitUrl, and URLs starting with "globalultra" or
 * "globalordernum" to onUltraUrl or onOrderNumberUrl. The back key and the back icon step back
 * through WebView history before closing the top dialog through DialogManager.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralsatec.global.R;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.Logger;

public abstract class BaseWebDialog extends BaseDialog implements DialogInterface.OnCancelListener {

    public ImageView backIcon, closeIcon;
    public TextView backText;
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Loaded once at the end of initViews; changing it later has no effect unless loadUrl is
     * called.
     */
    public String url;
    public View navBar, closeBar;

    public BaseWebDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_url_web;
    }

    /**
     * Goes back through history first. For example, after navigating from page A to page B, the
     * first back shows A and the second closes the top dialog.
     */
    public void handleBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            DialogManager.dismissTopDialog(dialogActivity);
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dismissDialog();
    }

    @Override
    public void onClick(View v) {
        // Click handling is delegated to onViewClicked so subclasses can extend it without
        // overriding onClick.
        super.onClick(v);
        onViewClicked(v);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = -1; // 设置宽度为匹配父布局
        lp.height = -1; // 设置高度为匹配父布局
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    @Override
    public void initViews() {
        backIcon = (ImageView) findView(R.id.back);
        backIcon.setOnClickListener(this);
        backText = (TextView) findView(R.id.text_back);
        backText.setOnClickListener(this);
        closeIcon = (ImageView) findView(R.id.img_close);
        closeIcon.setOnClickListener(this);
        navBar = findView(R.id.ll_web_nav_bar);
        closeBar = findView(R.id.fl_web_close_bar);
        progressBar = (ProgressBar) findView(R.id.progressbar);
        webView = (WebView) findView(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);


        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 设置支持本地文件的访问权限
        webSettings.setAllowFileAccess(true);
        // 设置允许DOM存储支持
        webSettings.setDomStorageEnabled(true);
        // 设置允许访问Content Provider资源
        webSettings.setAllowContentAccess(true);
        // 设置缩放
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // The version guard is needed because setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            //5.0以上开启混合模式
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Each console message is logged as "source:line - message", and the superclass
                // result is returned so default console handling is kept.
                String msg = consoleMessage.message();
                String sourceId = consoleMessage.sourceId();
                int line = consoleMessage.lineNumber();
                Log.d("hgsdk", sourceId + ":" + line + " - " + msg);
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden only at exactly 100; any other value shows it at that value,
                // so a load reporting 40 shows the bar at 40.
                if (newProgress == 100) {
                    // 加载完成
                    progressBar.setVisibility(View.GONE);
                } else {
                    // 加载中
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d("hgsdk","base...Loading...url:" + url);
                // The success-exit marker is matched in raw form, fully percent-encoded and partly
                // encoded. This branch does not return true, so loading falls through to the
                // default handling. Because it is checked first, a "globalultra" URL that also
                // contains the marker goes only to onSuccessExitUrl.
                if (url.contains("code:[success:exit]")||url.contains("code%3A%5Bsuccess%3Aexit%5D")||url.contains("code:%5Bsuccess:exit%5D")) {
                    onSuccessExitUrl(url);
                } else if (url.startsWith("globalultra")) {
                    onUltraUrl(url);
                    // Returning true consumes the URL so the WebView does not try to load the
                    // custom scheme itself.
                    return true;//为true处理，false由webview自己处理
                } else if (url.startsWith("globalordernum")) {
                    onOrderNumberUrl(url);
                    return true;//为true处理，false由webview自己处理
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        loadUrl(url);
    }

    /**
     * Called for URLs carrying the success-exit marker; the page may still load after this
     * returns.
     */
    public abstract void onSuccessExitUrl(String url);

    public abstract void onUltraUrl(String url);

    public abstract void onOrderNumberUrl(String url);

    /**
     * The close icon and the back text close the top dialog outright, while the back icon follows
     * the same history-first rule as handleBack.
     */
    public void onViewClicked(View v) {
        if (v == closeIcon || v == backText) {
            DialogManager.dismissTopDialog(dialogActivity);
        } else if (v == backIcon) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                DialogManager.dismissTopDialog(dialogActivity);
            }
        }
    }

    /**
     * The null check makes calls before initViews do nothing; the method is final so the load path
     * cannot be overridden.
     */
    public final void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }
}
