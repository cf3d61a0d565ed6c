package com.torsato;

import android.app.Activity;

import com.torsato.compat.CompatBridge;
import com.torsato.listener.IAdBannerListener;
import com.torsato.listener.IAdVideoListener;

/**
 * Facade for ads that forwards every call to the ralsatec AdSdk singleton, which is captured once
 * when this instance is created. The listener getters return the wrapped form of what ralsatec
 * holds, not the object the caller passed in.
 */
public class AdSdk {

    private static volatile AdSdk instance;
    private final com.ralsatec.AdSdk ralsaTec = com.ralsatec.AdSdk.getInstance();
    private IAdBannerListener adBannerListener = null;
    private IAdVideoListener adVideoListener = null;

    private AdSdk(){
    }

    /**
     * Double-checked lazy initialisation; the volatile field ensures that other threads never see
     * a partly constructed instance.
     */
    public static AdSdk getInstance(){
        if (instance == null){
            synchronized (AdSdk.class){
                if (instance == null){
                    instance = new AdSdk();
                }
            }
        }
        return instance;
    }

    public IAdBannerListener getAdBannerListener() {
        return adBannerListener;
    }

    public IAdVideoListener getAdVideoListener() {
        return adVideoListener;
    }

    public int getVersionCode(){
        return ralsaTec.getVersionCode();
    }

    public String getVersionDesc(){
        return ralsaTec.getVersionDesc();
    }

    public String getVersionName(){
        return ralsaTec.getVersionName();
    }

    public void hideBanner(Activity activity){
        ralsaTec.hideBanner(activity);
    }

    public void hideBanner(Activity activity, String callback){
        ralsaTec.hideBanner(activity, callback);
    }

    public void setAdBannerListener(IAdBannerListener adBannerListener){
        // The listener is registered with ralsatec first, and then ralsatec's own stored listener
        // is read back and adapted to this package's interface. Swapping these two lines would
        // cache the previous listener instead of the new one.
        ralsaTec.setAdBannerListener(adBannerListener);
        this.adBannerListener = CompatBridge.wrap(IAdBannerListener.class, ralsaTec.getAdBannerListener());
    }

    public void setAdVideoListener(IAdVideoListener adVideoListener){
        ralsaTec.setAdVideoListener(adVideoListener);
        this.adVideoListener = CompatBridge.wrap(IAdVideoListener.class, ralsaTec.getAdVideoListener());
    }

    public void showAdSplash(Activity activity){
        ralsaTec.showAdSplash(activity);
    }

    public void showAdSplash(Activity activity, String callback){
        ralsaTec.showAdSplash(activity, callback);
    }

    public void showAdVideo(Activity activity){
        ralsaTec.showAdVideo(activity);
    }

    public void showAdVideo(Activity activity, String callback){
        ralsaTec.showAdVideo(activity, callback);
    }

    public void showBanner(Activity activity){
        ralsaTec.showBanner(activity);
    }

    public void showBanner(Activity activity, String callback){
        ralsaTec.showBanner(activity, callback);
    }

    public void showInterstialBanner(Activity activity){
        ralsaTec.showInterstialBanner(activity);
    }

    public void showInterstialBanner(Activity activity, String callback){
        ralsaTec.showInterstialBanner(activity, callback);
    }

}
