/*
 * Shows an agreement web page with one button that dismisses the top dialog. The URL arrives as
 * "protocol_url", gets the app language appended as a LANG query parameter in initViews, and is
 * loaded into a WebView that blocks in-page navigation. An analytics start event fires on
 * construction and the matching end event in onClosed. The box is sized from BaseDialog's dialog
 * size: 1.55 times wider in landscape, base width in portrait, and 1.23 times taller in both.
 */
package com.ralsatec.global.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralsatec.global.R;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.internal.device.DeviceUtils;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.RequestHelper;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

import java.util.Locale;
import java.util.Map;

public class ProtocolsDialog extends BaseDialog implements DialogInterface.OnCancelListener {


    public String url;
    public WebView webView;
    public FancyButton acceptButton;
    public LinearLayout buttonLayout;


    public ProtocolsDialog(Activity activity) {
        super(activity);
        DataAnalyzeUtils.popUserDealStart(this.activity);
    }

    @Override
    public void onClosed() {
        super.onClosed();
        DataAnalyzeUtils.popUserDealEnd(activity);
    }

    @Override
    public int getLayoutId() {

        return R.layout.hg_sdk_dialog_protocols;
    }


    /**
     * The back key is swallowed, so the dialog is left through the accept button or through
     * cancel.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancel reconfigures HTTP through RequestHelper, with the flag set to true, before
        // closing.
        RequestHelper.configureHttp(activity, true);
        closeDialog();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == acceptButton) {
            DialogManager.dismissTopDialog(activity);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // With a base size of 600 by 400, landscape gives 930 by 492 and portrait gives
                // 600 by 492. The int casts drop any fraction.
                getWindow().setLayout((int) (getDialogWidth() * 1.55), (int) (getDialogHeight() * 1.23));
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().setLayout(getDialogWidth(), (int) (getDialogHeight() * 1.23));
                break;
        }

    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    @Override
    public void readParams(Map<String, Object> map) {
        super.readParams(map);
        // Reads the URL stored under protocol_url, the key that ProtocolNewDialog.openProtocolLink
        // fills from the tapped link.
        url = (String) getParam("protocol_url");
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    public void initViews() {
        acceptButton = findView(R.id.btn_accept);
        acceptButton.setOnClickListener(this);

        webView = findView(R.id.protocol_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Any link followed inside the page is blocked, so the view stays on the URL passed to
        // loadPage.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //返回true  webview不加载网页；
                return true;
            }
        });
        this.url = appendLanguageParam(url);
        loadPage(this.url);
        buttonLayout = findView(R.id.layout_btn);

    }

    @Override
    public void adjustLayout() {
        super.adjustLayout();
        int width = (int) (getDialogWidth() * 1.55);
        int orientation = DeviceUtils.getOrientation(activity);
        // buttonLayout is assigned at the end of initViews, so this relies on initViews having
        // run. In portrait its padding is cleared.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = getDialogWidth();
            buttonLayout.setPadding(0, 0, 0, 0);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                width,
                (int) (getDialogHeight() * 1.23)
        );
        params.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(params);
    }


    public final String appendLanguageParam(String originUrl) {
        Log.d("ProtocolsDialog", "origin url:" + originUrl);
        try {
            // Trailing ampersands are stripped first so the new parameter does not follow an empty
            // pair. For example, "…?a=1&&" becomes "…?a=1" and then "…?a=1&LANG=en".
            while (originUrl.endsWith("&")) {
                originUrl = originUrl.substring(0, originUrl.length() - 1);
            }
            Uri.Builder uriBuilder = Uri.parse(originUrl).buildUpon();
            uriBuilder.appendQueryParameter("LANG", getLanguageTag());
            Log.d("ProtocolsDialog", "return after deal url:" + uriBuilder.toString());
            return uriBuilder.toString();
        } catch (Exception e) {
            Log.d("ProtocolsDialog", "return origin url:" + originUrl);
            return originUrl;
        }
    }


    public final String getLanguageTag() {
        try {
            Locale locale;
            // From API 24 the first entry of the locale list is used; older versions read the
            // single locale field. The result is the language code, such as "fr", or "en" when the
            // lookup throws.
            if (Build.VERSION.SDK_INT >= 24) {
                locale = activity.getApplicationContext().getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = activity.getApplicationContext().getResources().getConfiguration().locale;
            }
            return locale.getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "en";
    }

    /**
     * 加载url这个页面
     *
     * @param url 页面路径
     */
    @SuppressLint("NewApi")
    public final void loadPage(String url) {
        // Without a web view nothing is loaded and no error is raised.
        if (null == webView) {
            return;
        }
        webView.loadUrl(url);
    }


}
