package com.ralsatec;

import android.app.Activity;
import android.util.Log;

import com.ralsatec.listener.AdBannerListener;
import com.ralsatec.listener.AdVideoListener;
import com.ralsatec.listener.IAdBannerListener;
import com.ralsatec.listener.IAdVideoListener;

/**
 * Ads facade. No ad network is part of this build, so each request is answered the way a missing
 * network answers: the show fails, through the listener wrappers (main thread, AD_OPERATION plugin).
 */
public class AdSdk {
    private static final String TAG = "frameLib.ad";
    private static final String NO_NETWORK = "no ad network";

    private static volatile AdSdk instance;

    private IAdBannerListener adBannerListener;
    private IAdVideoListener adVideoListener;

    private AdSdk() {
    }

    public static AdSdk getInstance() {
        if (instance == null) {
            synchronized (AdSdk.class) {
                if (instance == null) {
                    instance = new AdSdk();
                }
            }
        }
        return instance;
    }

    public int getVersionCode() {
        return 46102;
    }

    public String getVersionDesc() {
        return getVersionName() + "_" + getVersionCode() + "_" + 20240226 + "_" + 1056;
    }

    public String getVersionName() {
        return "4.6.1.2";
    }

    public void setAdBannerListener(IAdBannerListener listener) {
        this.adBannerListener = listener == null ? null : new AdBannerListener(listener);
    }

    public IAdBannerListener getAdBannerListener() {
        return adBannerListener;
    }

    public void setAdVideoListener(IAdVideoListener listener) {
        this.adVideoListener = listener == null ? null : new AdVideoListener(listener);
    }

    public IAdVideoListener getAdVideoListener() {
        return adVideoListener;
    }

    public void showAdSplash(Activity activity) {
        showAdSplash(activity, null);
    }

    public void showAdSplash(Activity activity, String callback) {
        bannerFailed("splash", callback);
    }

    public void showBanner(Activity activity) {
        showBanner(activity, null);
    }

    public void showBanner(Activity activity, String callback) {
        bannerFailed("banner", callback);
    }

    public void showInterstialBanner(Activity activity) {
        showInterstialBanner(activity, null);
    }

    public void showInterstialBanner(Activity activity, String callback) {
        bannerFailed("interstitial", callback);
    }

    public void hideBanner(Activity activity) {
        hideBanner(activity, null);
    }

    public void hideBanner(Activity activity, String callback) {
        Log.d(TAG, "hideBanner: no banner showing");
    }

    public void showAdVideo(Activity activity) {
        showAdVideo(activity, null);
    }

    public void showAdVideo(Activity activity, String callback) {
        Log.d(TAG, "showAdVideo " + callback + ": " + NO_NETWORK);
        if (adVideoListener != null) {
            adVideoListener.onPlayFailed(NO_NETWORK);
        }
    }

    private void bannerFailed(String kind, String callback) {
        Log.d(TAG, kind + " " + callback + ": " + NO_NETWORK);
        if (adBannerListener != null) {
            adBannerListener.onShowFailed(NO_NETWORK);
        }
    }
}
