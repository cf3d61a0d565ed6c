package com.ralsatec;

import android.app.Activity;
import android.util.Log;

import com.ralsatec.listener.AdBannerListener;
import com.ralsatec.listener.AdVideoListener;
import com.ralsatec.listener.IAdBannerListener;
import com.ralsatec.listener.IAdVideoListener;

import adnetwork.AdNetwork;

/**
 * Ads facade: each show and hide goes to the ad network, whose events reach the caller through the
 * listener wrappers (main thread, AD_OPERATION plugin), also when the caller set no listener.
 */
public class AdSdk {
    private static final String TAG = "frameLib.ad";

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
        showAd(activity, "splash", callback);
    }

    public void showBanner(Activity activity) {
        showBanner(activity, null);
    }

    public void showBanner(Activity activity, String callback) {
        showAd(activity, "banner", callback);
    }

    public void showInterstialBanner(Activity activity) {
        showInterstialBanner(activity, null);
    }

    public void showInterstialBanner(Activity activity, String callback) {
        showAd(activity, "interstitial", callback);
    }

    public void hideBanner(Activity activity) {
        hideBanner(activity, null);
    }

    public void hideBanner(Activity activity, String callback) {
        Log.d(TAG, "hideBanner " + callback);
        AdNetwork.hideBanner(activity);
    }

    public void showAdVideo(Activity activity) {
        showAdVideo(activity, null);
    }

    public void showAdVideo(Activity activity, String callback) {
        Log.d(TAG, "showAdVideo " + callback);
        AdNetwork.showVideo(activity, adVideoListener != null ? adVideoListener : new AdVideoListener(null));
    }

    private void showAd(Activity activity, String kind, String callback) {
        Log.d(TAG, kind + " " + callback);
        AdNetwork.show(activity, kind, adBannerListener != null ? adBannerListener : new AdBannerListener(null));
    }
}
