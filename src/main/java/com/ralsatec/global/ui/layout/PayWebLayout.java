/*
 * Shows a payment page in a `WebView` and decides the outcome from the URLs that page navigates
 * to. `setParams` reads the page URL, a success prefix (`url_guard`), a failure prefix
 * (`url_failed`) and the order number, amount and currency. `initViews` installs `PageWebClient`
 * and `ProgressChromeClient`, then loads the page. `PageWebClient.handleUrl` compares each
 * navigation with the two prefixes and routes it to `onPaySuccess` or `onPayFailed`; a load error
 * also counts as a failure. `parseUrlBundle` and `decodeUrl` turn a URL's query and fragment into
 * a `Bundle`.
 */
package com.ralsatec.global.ui.layout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ralsatec.global.R;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.ui.dialog.PayTipDialog;
import com.ralsatec.global.ui.layout.manager.BaseLayout;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;

public class PayWebLayout extends BaseLayout {

    public ProgressBar progressBar;
    public WebView webView;

    // 以下url用于作为支付状态的判定
    /**
     * 在webView中加载的url，即支付页面
     */
    public String url;

    /**
     * 匹配支付成功的url
     */
    public String guardUrl;
    /**
     * 匹配支付失败的url
     */
    public String failedUrl;

    /**
     * 后台订单号
     */
    public String orderNum;
    /**
     * 支付时的金额
     */
    public double amount;
    /**
     * 货币
     */
    public String currency;

    public PayWebLayout(Activity activity) {
        super(activity);
    }

    @Override
    public boolean handleBack() {
        // Back first walks the web history. Only on the first page does it show the tip dialog
        // instead, and it returns true either way, so the base `closeTopLayout` is never reached
        // from here.
        if (webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        //显示dialog
        new PayTipDialog(activity).show();
        return true;
    }

    @Override
    public int getContentViewId() {
        return R.layout.hg_sdk_layout_payweb;
    }

    @Override
    public int getToolbarId() {
        // A zero toolbar id: `BaseLayout.getToolbar` swallows any exception, so the toolbar
        // container may stay empty and `titleView` stays null.
        return 0;
    }

    @Override
    public void setParams(Map<String, Object> params) {
        super.setParams(params);
        url = getParam("url");
        guardUrl = getParam("url_guard");
        failedUrl = getParam("url_failed");
        orderNum = getParam("hgOrderNum");
        // The amount arrives boxed; when it is missing, `amount` keeps its default 0.0. A value of
        // another type fails here with `ClassCastException`, because `getParam` casts without
        // checking.
        Double amountParam = getParam("amount");
        if (amountParam != null) {
            amount = amountParam;
        }
        currency = getParam("currency");
    }

    @Override
    public void initViews() {
        progressBar = findViewByResId(R.id.progressbar);
        webView = findViewByResId(R.id.webview);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        webView.setWebViewClient(new PageWebClient());

        webView.setWebChromeClient(new ProgressChromeClient());

        // JavaScript is enabled before `loadUrl`, so the first page already runs with scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.getSettings().setSavePassword(false);
    }



    /**
     * 支付成功后的统一处理
     */
    public final void onPaySuccess(Bundle bundle) {
        // The first payment by a tourist (`isPoint` still 0) reports success, opens
        // `PayEmptyLayout` with the current order data, and sets both flags. `finishWithSuccess`
        // below then reports success again for the same order.
        if(Global.getInstance().getLoginResult().getUserType() == ThirdChannel.TOURIST.getValueInt()){
            if(ConfigUtil.readConfigFromSharedPreferences(activity,"isPoint",0) == 0){
                Global.getInstance().noticePaySuccess(orderNum,amount,currency);
                navigateToKeepData(PayEmptyLayout.class,true);
                ConfigUtil.writeConfig2SharedPreferences(activity,"isPoint",1);
                ConfigUtil.writeConfig2SharedPreferences(activity,"ispay",1);
            }
        }
        finishWithSuccess(orderNum,amount,currency);
    }

    public final void onPayFailed(Bundle bundle, String msg) {
       // Failure always uses code -2, with `msg` as the extra text.
       finishWithResult(-2, msg);
    }

    public class PageWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.d("shouldOverrideUrlLoading url:" + url);
            // Returning true stops the `WebView` from loading a matched success or failure URL;
            // unmatched URLs load normally.
            return handleUrl(view, url);
        }

        public final boolean handleUrl(WebView view, String url) {
            Logger.d("Redirect URL: " + url);

            //处理支付完成结果
            //如果成功回调地址相同
            if (guardUrl != null && url.startsWith(guardUrl)) {
                //成功支付
                Logger.d("交易成功：SUCCESS!");
                Bundle values = parseUrlBundle(url);
                onPaySuccess(values);
                return true;
            } else if (failedUrl != null && url.startsWith(failedUrl)) {
                //失败支付
                Logger.d("交易失败：Failed!");
                Bundle values = parseUrlBundle(url);
                // The error code may come from the query or the fragment. For example,
                // "error=timeout" gives the message "timeout"; a missing or empty value gives "pay
                // failed".
                String errorCode = values.getString("error");
                String msg = StringUtils.isEmpty(errorCode) ? "pay failed" : errorCode;
                onPayFailed(values, msg);
                return true;
            }

            return false;
        }

        /**
         * 页面开始加载的回调
         * @param favicon A Bitmap containing the favicon for the given page.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.d("onPageStarted url: " + url);
            super.onPageStarted(view, url, favicon);
        }

        /**
         * 页面结束加载后的回调
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.d("onPageFinished");
            // Each finished page closes any loading dialog held by `BaseLayout`.
            dismissProgress();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.d("onReceivedError");
            // A load error ends the payment as a failure, with the `WebView`'s description as the
            // message.
            Bundle values = parseUrlBundle(failingUrl);
            onPayFailed(values, description);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Logger.d("onReceivedSslError");
            super.onReceivedSslError(view, handler, error);
        }
    }

    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            if (progressBar == null){
                return;
            }

            // Progress is floored at 20, so the bar never looks empty; 5 shows as 20. At 100 the
            // bar hides, and the next lower value shows it again.
            if (newProgress < 20) {
                newProgress = 20;
            }
            if (newProgress == 100) {
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                if (View.INVISIBLE == progressBar.getVisibility()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
        }
    }

    /**
     * 解析url中query与fragment部分的参数
     */
    public static Bundle parseUrlBundle(String str) {
        // Query pairs go in first and fragment pairs are added over them, so the fragment wins on
        // a shared key: "a=1#a=2" yields a = "2". A malformed URL yields an empty `Bundle`, so
        // `getString` on it returns null.
        try {
            URL u = new URL(str);
            Bundle b = decodeUrl(u.getQuery());
            b.putAll(decodeUrl(u.getRef()));
            return b;
        } catch (MalformedURLException e) {
        }
        return new Bundle();
    }

    public static Bundle decodeUrl(String s) {
        Bundle params = new Bundle();
        if (s != null) {
            // Pairs split on '&' and each pair splits on '='. "k=v" stores both parts decoded as
            // UTF-8, and "k=" or "k" stores k with an empty value. "k=v=w" splits into three parts
            // and is skipped.
            String array[] = s.split("&");
            for (String parameter : array) {
                String v[] = parameter.split("=");
                try {
                    if (v.length == 2) {
                        params.putString(URLDecoder.decode(v[0], "UTF-8"), URLDecoder.decode(v[1], "UTF-8"));
                    } else if (v.length == 1) {
                        params.putString(URLDecoder.decode(v[0], "UTF-8"), "");
                    }
                } catch (UnsupportedEncodingException e) {
                    // A pair whose decoding throws `UnsupportedEncodingException` is skipped, and
                    // parsing goes on with the next pair.
                    continue;
                }
            }
        }
        return params;
    }
}
