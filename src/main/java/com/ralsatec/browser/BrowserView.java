/*
 * A full-screen browser container that stacks WebViews in a shared container, shows a loading or
 * error overlay above them, and places optional corner buttons on top. The first WebView made by
 * createWebView becomes the main one. Later ones go onto a deque and sit above it, so navigation
 * acts on the newest extra view when one exists and on the main view otherwise. Buttons route
 * clicks to that navigation or to the BrowserCallback and log each click through AnalyticsTracker.
 * Child order sets drawing order: the web container, then the overlay, then the buttons.
 */
package com.ralsatec.browser;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatec.analyze.AnalyticsTracker;
import com.ralsatec.utils.ImageLoader;
import com.ralsatec.utils.ResourceUtils;

import java.util.ArrayDeque;

public class BrowserView extends FrameLayout {
    private BrowserWebView mainWebView;
    /**
     * Holds the extra WebViews in creation order. The last element is drawn on top and is the one
     * that reload and goBackOrRemove act on.
     */
    private final ArrayDeque<BrowserWebView> extraWebViews = new ArrayDeque<BrowserWebView>();
    private FrameLayout webContainer;
    private FrameLayout loadingContainer;
    private ImageView loadingIcon;
    private TextView loadingText;
    private BrowserCallback listener;
    private String sourceTag;
    /**
     * Loads each button's icon into its ImageView in addButton.
     */
    private ImageLoader tracker;

    public BrowserView(Context context, BrowserCallback listener, String sourceTag) {
        super(context);
        this.listener = listener;
        this.sourceTag = sourceTag;
        tracker = new ImageLoader();
        initViews();
    }

    /**
     * webContainer is added first and the overlay second, so the overlay covers every WebView
     * until hideLoading hides it.
     */
    private void initViews() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        webContainer = new FrameLayout(getContext());
        webContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(webContainer);

        loadingContainer = new FrameLayout(getContext());
        // -1 is the ARGB int 0xFFFFFFFF, an opaque white that hides the page underneath while
        // loading.
        loadingContainer.setBackgroundColor(-1);
        loadingContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout layout = new LinearLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(layoutParams);

        loadingIcon = new ImageView(getContext());
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.bottomMargin = dpToPx(8.0f);
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        loadingIcon.setLayoutParams(iconParams);
        layout.addView(loadingIcon);

        loadingText = new TextView(getContext());
        loadingText.setTextColor(Color.parseColor("#FF919191"));
        // With a single argument, TextView.setTextSize uses sp units.
        loadingText.setTextSize(7.0f);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_HORIZONTAL;
        loadingText.setLayoutParams(textParams);
        layout.addView(loadingText);

        loadingContainer.addView(layout);
        addView(loadingContainer);
    }

    /**
     * A button with no position or no type is ignored. Each button is added as a direct child
     * after the overlay, so it stays visible and clickable above both the overlay and the pages.
     */
    public void addButton(final BrowserConfig.ButtonConfig button) {
        if (button.getPosition() == null || button.getType() == null) {
            return;
        }

        ImageView imageView = new ImageView(getContext());
        // The values are combined Gravity bits, for example 51 = TOP (48) | LEFT (3). Any other
        // position keeps 0.
        int gravity = 0;
        switch (button.getPosition()) {
            case LeftTop:
                gravity = 51;
                break;
            case LeftBottom:
                gravity = 83;
                break;
            case RightTop:
                gravity = 53;
                break;
            case RightBottom:
                gravity = 85;
                break;
        }
        Context context = getContext();
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        int orientation = config.orientation;
        int scrWidth = resources.getDisplayMetrics().widthPixels;
        int scrHeight = resources.getDisplayMetrics().heightPixels;
        int screenLayout = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Screens in the large size bucket or above get bigger buttons and different margin
        // ratios.
        boolean isTablet = screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE;

        // Side length in pixels via dpToPx, for example 44dp at density 2.625 gives 116px.
        int iconSizeDp = isTablet ? 64 : 44;
        int btnWidth = dpToPx(iconSizeDp);
        int btnHeight = dpToPx(iconSizeDp);
        int marginLeft = 0;
        int marginTop = 0;
        int marginRight = 0;
        int marginBottom = 0;

        // Margins are fractions of the current screen size and are set only on the two sides
        // facing the chosen corner. For a portrait phone of 1080x1920 at LeftTop, the left margin
        // is 1080*0.043=46.44, rounded to 46, and the top margin is 1920*0.054=103.68, rounded to
        // 104. Any orientation other than portrait or landscape leaves every margin at 0.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            switch (button.getPosition()) {
                case LeftTop:
                    marginLeft = (int) Math.round(scrWidth * 0.043);
                    marginTop = (int) Math.round(isTablet ? (scrHeight * 0.038) : (scrHeight * 0.054));
                    break;
                case LeftBottom:
                    marginLeft = (int) Math.round(scrWidth * 0.043);
                    marginBottom = (int) Math.round(isTablet ? (scrHeight * 0.034) : (scrHeight * 0.042));
                    break;
                case RightTop:
                    marginRight = (int) Math.round(scrWidth * 0.043);
                    marginTop = (int) Math.round(isTablet ? (scrHeight * 0.038) : (scrHeight * 0.054));
                    break;
                case RightBottom:
                    marginRight = (int) Math.round(scrWidth * 0.043);
                    marginBottom = (int) Math.round(isTablet ? (scrHeight * 0.034) : (scrHeight * 0.042));
                    break;
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switch (button.getPosition()) {
                case LeftTop:
                    marginLeft = (int) Math.round(isTablet ? (scrWidth * 0.029) : (scrWidth * 0.054));
                    marginTop = (int) Math.round(scrHeight * 0.043);
                    break;
                case LeftBottom:
                    marginLeft = (int) Math.round(isTablet ? (scrWidth * 0.029) : (scrWidth * 0.054));
                    marginBottom = (int) Math.round(scrHeight * 0.043);
                    break;
                case RightTop:
                    marginRight = (int) Math.round(isTablet ? (scrWidth * 0.029) : (scrWidth * 0.054));
                    marginTop = (int) Math.round(scrHeight * 0.043);
                    break;
                case RightBottom:
                    marginRight = (int) Math.round(isTablet ? (scrWidth * 0.029) : (scrWidth * 0.054));
                    marginBottom = (int) Math.round(scrHeight * 0.043);
                    break;
            }
        }

        LayoutParams params = new LayoutParams(btnWidth, btnHeight);
        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        params.gravity = gravity;
        imageView.setLayoutParams(params);
        // A click is logged only once a main WebView exists. It is logged with the main view's URL
        // even when an extra view is on top.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainWebView != null) {
                    AnalyticsTracker.trackButtonClick(getContext(), sourceTag, mainWebView.getUrl(), String.valueOf(button.getType().value));
                }
                switch (button.getType()) {
                    case GoBack:
                        goBackOrRemove();
                        break;
                    case GoForward:
                        goForward();
                        break;
                    case Refresh:
                        reload();
                        break;
                    case Close:
                        if (listener != null) {
                            listener.onClose();
                        }
                        break;
                    case Share:
                        if (listener != null) {
                            listener.onCancel();
                        }
                        break;
                }
            }
        });
        imageView.setTag(button.getIcon());
        tracker.display(imageView, button.getIcon());
        addView(imageView);
    }

    /**
     * Each WebView fills webContainer and is added above the earlier ones. The first becomes
     * mainWebView and each later one goes to the end of extraWebViews, so the newest view is both
     * drawn on top and targeted by reload and goBackOrRemove.
     */
    public BrowserWebView createWebView(final WebViewClient client, final WebChromeClient chromeClient, final String jsName) {
        BrowserWebView webView = new BrowserWebView(getContext());
        webView.setWebViewClient(client);
        webView.setWebChromeClient(chromeClient);
        webView.addJsInterface(jsName);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webContainer.addView(webView);
        if (mainWebView == null) {
            mainWebView = webView;
        } else {
            extraWebViews.addLast(webView);
        }
        return webView;
    }

    public String getOriginalUrl() {
        return mainWebView != null ? mainWebView.getOriginalUrl() : "";
    }

    /**
     * Reloads the topmost WebView, which is the last extra one if any exist and the main one
     * otherwise. With no WebViews it does nothing.
     */
    public void reload() {
        WebView webView;
        if (extraWebViews.size() == 0) {
            webView = mainWebView;
        } else {
            webView = extraWebViews.peekLast();
        }
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Forward navigation applies only to the main view and is ignored while any extra view is
     * open.
     */
    public void goForward() {
        if (extraWebViews.size() == 0 && mainWebView != null) {
            mainWebView.goForward();
        }
    }

    /**
     * While extras are open, going back closes the newest extra and reveals the view below it
     * instead of navigating. Only when none are open does the main view step back in its history.
     * The closed view leaves both the deque and the container.
     */
    public void goBackOrRemove() {
        if (extraWebViews.size() == 0) {
            if (mainWebView != null) {
                mainWebView.goBack();
            }
        } else {
            BrowserWebView webView = extraWebViews.pollLast();
            if (webView != null) {
                webContainer.removeView(webView);
            }
        }
    }

    /**
     * Destroys the extras and then the main view, and clears both references, so a later
     * createWebView starts again with a fresh main view.
     */
    public void destroyAll() {
        for (BrowserWebView webView : extraWebViews) {
            webView.destroy();
        }
        extraWebViews.clear();
        if (mainWebView != null) {
            mainWebView.destroy();
            mainWebView = null;
        }
    }

    /**
     * Shows the overlay with the loading text and spins the icon about its centre from 360 to 0
     * degrees. One turn takes 2 seconds, and it repeats indefinitely (-1 is Animation.INFINITE) at
     * constant speed.
     */
    public void showLoading() {
        loadingContainer.setVisibility(VISIBLE);
        loadingText.setText(ResourceUtils.getString(getContext(), "hu_browser_loading"));
        loadingIcon.setImageResource(ResourceUtils.getMipmapId(getContext(), "hu_ic_loading"));
        RotateAnimation rotateAnimation = new RotateAnimation(360.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000L);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        loadingIcon.startAnimation(rotateAnimation);
    }

    /**
     * The error states reuse the overlay but stop the spin first, so the static icon is not left
     * rotating.
     */
    public void showNetworkError() {
        loadingContainer.setVisibility(VISIBLE);
        loadingText.setText(ResourceUtils.getString(getContext(), "hu_browser_network_err"));
        loadingIcon.clearAnimation();
        loadingIcon.setImageResource(ResourceUtils.getMipmapId(getContext(), "hu_ic_wifi"));
    }

    public void showPageError() {
        loadingContainer.setVisibility(VISIBLE);
        loadingText.setText(ResourceUtils.getString(getContext(), "hu_browser_page_err"));
        loadingIcon.clearAnimation();
        loadingIcon.setImageResource(ResourceUtils.getMipmapId(getContext(), "hu_ic_rocket"));
    }

    /**
     * The overlay is hidden rather than removed, so any show method can bring it back.
     */
    public void hideLoading() {
        if (loadingContainer != null) {
            loadingContainer.setVisibility(GONE);
        }
    }

    /**
     * Scales dp by the screen density and adds 0.5 before truncating, which rounds positive values
     * to the nearest pixel. For example, 44 * 2.625 = 115.5, plus 0.5 is 116.0, which becomes 116.
     */
    private int dpToPx(float dp) {
        return (int) (getContext().getResources().getDisplayMetrics().density * dp + 0.5f);
    }
}
