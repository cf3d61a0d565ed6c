package com.ralsatec.global;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralsatec.global.global.Global;
import com.ralsatec.global.webbridge.JsBridge;
import com.ralsatec.global.webbridge.SdkInvoker;

/**
 * Account deletion page (Global.getLogoutUrl). The page talks back through the JS bridge
 * (SdkInvoker: close, cancelSuccess, buriedPoint); a confirmed deletion finishes with RESULT_OK,
 * which AlreadyRelatedDialog reads for its request 567890. Back acts as the page's close.
 */
public class CustomWebActivity extends Activity {

    public WebView webView;
    public JsBridge bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bridge = new JsBridge(this, this, webView).initBridge();
        bridge.addInvoke("invokeSdkMethod", SdkInvoker::invokeSdkMethod);
        bridge.loadUrl(Global.getInstance().getLogoutUrl());
    }

    @Override
    public void onBackPressed() {
        SdkInvoker.invokeSdkMethod(bridge, "invokeSdkMethod", "{\"method_name\":\"close\"}");
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }
}
