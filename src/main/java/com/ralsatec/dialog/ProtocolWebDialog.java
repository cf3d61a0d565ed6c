/*
 * Dialog that shows a protocol page in a WebView under a title. bindArguments takes the title and
 * URL from the arguments map. createContentView builds a divider and a WebView in code, and
 * initViews configures and loads it. Links open in the same WebView, and the page background is
 * made transparent once it loads. Back dismisses this dialog and reopens the previous
 * ConsentHelper dialog. Size comes from statically cached screen-based values, which show then
 * stretches according to orientation.
 */
package com.ralsatec.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ralsatec.utils.ResourceUtils;

import java.util.Map;

public class ProtocolWebDialog extends BaseDialog2 {

    private String title;
    private String url;
    private WebView webView;
    private static final float BASE_WIDTH_DP = 720.0F;
    private static final float WIDTH_DP = 360.0F;
    private static final float HEIGHT_DP = 280.0F;
    private static int cachedWidth;
    private static int cachedHeight;

    public ProtocolWebDialog(Activity activity) {
        this(activity, ResourceUtils.getStyleId(activity, "HuThemeCustomDialog"));
    }

    public ProtocolWebDialog(Activity activity, int i) {
        super(activity, i);
    }

    @Override
    public View createContentView() {
        // The layout is built in code: a 1 dp grey divider on top, then the WebView filling the
        // rest with 10-pixel side and bottom margins.
        LinearLayout linearLayout = new LinearLayout(this.activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        this.webView = new WebView(this.activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(10, 0, 10, 10);
        this.webView.setLayoutParams(layoutParams);
        View view = new View(this.activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(1.0f)));
        view.setBackgroundColor(Color.parseColor("#E7E7E7"));
        linearLayout.addView(view);
        linearLayout.addView(this.webView);
        return linearLayout;
    }

    @Override
    public void bindArguments(Map<String, Object> map) {
        super.bindArguments(map);
        // Both are cast to String with no default, so they must be present in the arguments map
        // before initViews runs.
        this.title = (String) getArgument("protocol_title");
        this.url = (String) getArgument("protocol_url");
    }

    @Override
    public void initViews() {
        setTitle(this.title);
        setTitleTextSize(17.0f);
        this.webView.setBackgroundColor(0);
        // Layer type 1 is View.LAYER_TYPE_SOFTWARE, which together with the transparent background
        // lets the dialog's own background show through.
        this.webView.setLayerType(1, null);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // Cache mode 2 is WebSettings.LOAD_NO_CACHE, so the page is fetched from the network on
        // every load.
        webSettings.setCacheMode(2);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setLongClickable(true);
        // Consuming every long press suppresses the WebView's text-selection and context menu.
        this.webView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                return true;
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            public boolean onJsPrompt(WebView webView, String str, String str2, String str3, JsPromptResult jsPromptResult) {
                return super.onJsPrompt(webView, str, str2, str3, jsPromptResult);
            }
        });
        this.webView.loadUrl(this.url);
        this.webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
                // Runs after each page load and sets the body background to fully transparent
                // rgba, since the WebView background alone does not clear a page-defined
                // background.
                ProtocolWebDialog.this.webView.loadUrl("javascript:function getSub(){document.getElementsByTagName('body')[0].style.background='rgba(255,255,255,0)'};getSub();");
            }

            // Navigations are loaded inside this same WebView instead of being handed to another
            // app.
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                webView.loadUrl(str);
                return true;
            }
        });
    }

    public void onBackPressed() {
        // Dismisses this dialog and then asks ConsentHelper to show the previous one, so back
        // returns to the earlier dialog instead of closing the whole flow.
        ConsentHelper.dismissCurrent(this.activity);
        ConsentHelper.showPrevious(this.activity);
    }

    public void show() {
        super.show();
        int i = this.activity.getResources().getConfiguration().orientation;
        // Orientation 2 is landscape: width times 1.6 and height times 1.15, for example 600 by
        // 400 becomes 960 by 460. Portrait (1) uses width times 0.95. Any other value keeps the
        // layout set by super.show().
        if (i == 2) {
            getWindow().setLayout((int) (((double) getDialogWidth()) * 1.6d), (int) (((double) getDialogHeight()) * 1.15d));
        } else if (i == 1) {
            getWindow().setLayout((int) (((double) getDialogWidth()) * 0.95d), (int) (((double) getDialogHeight()) * 1.15d));
        }
    }

    @Override
    public int getDialogHeight() {
        int i = cachedHeight;
        if (i > 0) {
            return i;
        }
        DisplayMetrics displayMetrics = this.displayMetrics;
        float f = BASE_WIDTH_DP / ((float) displayMetrics.densityDpi);
        if (f > 1.0f) {
            f = 1.0f;
        }
        int min = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        // 80% of the screen's short side scaled by the density factor, capped at dp2px(280). The
        // cache is separate from ActivateCodeDialog's because each class has its own private
        // static fields.
        int min2 = Math.min((int) (((float) min) * f * 0.8), dp2px(HEIGHT_DP));
        cachedHeight = min2;
        if (min2 > min) {
            cachedHeight = min;
        }
        return cachedHeight;
    }

    @Override
    public int getDialogWidth() {
        int i = cachedWidth;
        if (i > 0) {
            return i;
        }
        DisplayMetrics displayMetrics = this.displayMetrics;
        float f = BASE_WIDTH_DP / ((float) displayMetrics.densityDpi);
        if (f > 1.0f) {
            f = 1.0f;
        }
        int min = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int min2 = Math.min((int) (((float) min) * f * 0.9), dp2px(WIDTH_DP));
        cachedWidth = min2;
        if (min2 > min) {
            cachedWidth = min;
        }
        return cachedWidth;
    }

    @Override
    public int getLayoutId() {
        // No layout resource is used; the content comes from createContentView.
        return 0;
    }
}
