/*
 * Runs the Google User Messaging Platform consent flow for an activity and tells registered
 * listeners once ads may be requested. requestConsentInfoUpdate builds request parameters, adding
 * EEA debug geography and a test device hash when debugging is on, then asks UMP for an update
 * and, on success, loads and shows the form if one is required. Form dismissal, update failure and
 * an immediate check right after the request each go through startInit, which calls initializeSdk
 * only when canRequestAds is true. initializeSdk releases queued listeners at most once, guarded
 * by an atomic flag, and listeners registered after that are called straight away.
 */
package com.hu.plugin.ad.admobcmp;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.ralsatec.RalsaTec;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdmobCmpSdk {

    /**
     * Volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile AdmobCmpSdk instance;

    /**
     * Stays null until the first requestConsentInfoUpdate, so reset does nothing before then.
     */
    private ConsentInformation consentInformation;
    private boolean isDebugTesting = false;
    private String admobCmpTestDeviceId = "";
    private final List<OnConsentFinishedListener> mConsentListenerList = new CopyOnWriteArrayList<>();
    /**
     * Becomes true on the first initializeSdk call and is never set back, not even by reset.
     */
    private final AtomicBoolean isInitializeCalled = new AtomicBoolean(false);

    public static AdmobCmpSdk getInstance() {
        if (instance == null) {
            synchronized (AdmobCmpSdk.class) {
                if (instance == null) {
                    instance = new AdmobCmpSdk();
                }
            }
        }
        return instance;
    }

    /**
     * UMP shows its form over the given activity. Any throwable from building parameters or from
     * the request is caught and printed, so callers never see it.
     */
    public void requestConsentInfoUpdate(final Activity activity) {
        try{
            ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
            // Debug settings are attached only when debugging is on. For example, with debug true
            // and hash "abc", the request uses EEA geography and adds device "abc" as a test
            // device.
            if (isDebugTesting()){
                ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                        .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                        .addTestDeviceHashedId(getAdmobCmpTestDeviceId())
                        .build();
                builder.setConsentDebugSettings(debugSettings);
            }
            ConsentRequestParameters params = builder.build();
            consentInformation = UserMessagingPlatform.getConsentInformation(activity);
            consentInformation.requestConsentInfoUpdate(
                    activity,
                    params,
                    new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                        @Override
                        public void onConsentInfoUpdateSuccess() {
                            // The consent information state was updated.
                            // You are now ready to check if a form is available.
                            Log.d("plugin.admobcmp", "call requestConsent success");
                            // The dismissed callback also fires when no form is needed, so
                            // startInit runs on every successful update.
                            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentForm.OnConsentFormDismissedListener() {
                                @Override
                                public void onConsentFormDismissed(FormError loadAndShowError) {
                                    if (loadAndShowError != null) {
                                        Log.d("plugin.admobcmp", "call loadAndShowError..." + String.format("%s: %s", loadAndShowError.getErrorCode(), loadAndShowError.getMessage()));
                                    }
                                    Log.d("plugin.admobcmp", "call ConsentFormDismissed :" + consentInformation.canRequestAds());
                                    // This runs even after a load or show error, because
                                    // previously stored consent may still allow ads.
                                    startInit(activity, consentInformation);
                                }
                            });
                        }
                    },
                    new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                        @Override
                        public void onConsentInfoUpdateFailure(FormError requestConsentError) {
                            // Handle the error.
                            Log.d("plugin.admobcmp", "call requestConsent error...:" + consentInformation.canRequestAds() + "  " + String.format("%s: %s", requestConsentError.getErrorCode(), requestConsentError.getMessage()));
                            // A failed update still checks the stored consent state rather than
                            // giving up.
                            startInit(activity, consentInformation);
                        }
                    });
            Log.d("plugin.admobcmp", "call other canRequestAds :" + consentInformation.canRequestAds());
            // This runs before either callback, so consent stored in an earlier session can
            // release listeners without waiting. Later startInit calls from the callbacks then
            // return early through the flag.
            startInit(activity, consentInformation);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    private boolean isDebugTesting(){
        // The RalsaTec custom parameter wins when it is exactly "true"; any other value falls back
        // to setDebugMode.
        String customDebug = RalsaTec.getInstance().getCustomParams("admob_cmp_debug");
        if(!TextUtils.isEmpty(customDebug) && customDebug.equals("true")){
            return true;
        }
        return isDebugTesting;
    }

    private String getAdmobCmpTestDeviceId(){
        String customHashId = RalsaTec.getInstance().getCustomParams("admob_cmp_test_device_hash_id");
        // A non-empty custom parameter wins. Otherwise the hash from setDebugMode is used, which
        // is empty by default.
        if(TextUtils.isEmpty(customHashId)){
            customHashId = admobCmpTestDeviceId;
        }
        return customHashId;
    }

    /**
     * 为UMP设置测试环境
     * */
    public void setDebugMode(boolean debug, String hashId) {
        // This only affects later requestConsentInfoUpdate calls, because the settings are read
        // when the parameters are built.
        this.isDebugTesting = debug;
        this.admobCmpTestDeviceId = hashId;
    }

    /**
     * 重置GDPR状态，主要用于测试
     */
    public void reset() {
        if (consentInformation != null) {
            // Stored consent is cleared, but isInitializeCalled is not, so listeners that were
            // already released are not called again.
            consentInformation.reset();
        }
    }

    private void startInit(Activity activity, ConsentInformation consentInformation){
        // When ads cannot be requested yet, listeners stay queued until a later call passes this
        // check.
        if (consentInformation.canRequestAds()) {
            initializeSdk(activity);
        }
    }

    private void initializeSdk(Activity activity) {
        Log.d("plugin.admobcmp", "call initializeSdk");
        // 确保只初始化一次
        if (isInitializeCalled.getAndSet(true)) {
            return;
        }

        // If a listener registers another listener during this loop, the new one sees the flag
        // already set and is called directly instead of being queued.
        for (OnConsentFinishedListener listener : mConsentListenerList) {
            listener.onConsentCollectionFinished();
        }
        // Listeners added after this point are called at once by setOnConsentFinishedListener.
        mConsentListenerList.clear();
        Log.d("plugin.admobcmp", "call initializeSdk end");
    }

    /**
     * 监听UMP检测结束，在initializeSdk()中触发，触发后监听器列表被清空；检测已结束时立即回调
     */
    public void setOnConsentFinishedListener(OnConsentFinishedListener onConsentFinishedListener) {
        if(onConsentFinishedListener != null){
            if (isInitializeCalled.get()) {
                onConsentFinishedListener.onConsentCollectionFinished();
                return;
            }
            mConsentListenerList.add(onConsentFinishedListener);
        }
    }
}
