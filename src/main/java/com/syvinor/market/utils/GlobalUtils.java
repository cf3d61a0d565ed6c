package com.syvinor.market.utils;

import com.syvinor.market.MarketSDK;
import com.syvinor.market.context.SdkContext;
import com.syvinor.market.third.ThirdExtraKey;

public class GlobalUtils {
    /**
     * Reached by reflection on every pay success of the global SDK; reports the purchase to the
     * trackers only when "is_auto_track_purchase_event" is set to true.
     */
    public static void purchaseSuccess(String payType, double fee, String currency) {
        // Checking the config first avoids a null dereference when this is called before the
        // market SDK has been initialised.
        if (SdkContext.getInstance().getConfig() == null) {
            MkLog.info("purchaseSuccess...market sdk not initialized");
            return;
        }
        Object autoTrack = SdkContext.getInstance().getConfig().getThirdExtra(ThirdExtraKey.IS_AUTO_TRACK_PURCHASE_EVENT);
        // An absent key becomes the string "null", which parses as false, so tracking is off by
        // default. This is the opposite of FbTrackFlags.
        if (!Boolean.parseBoolean(String.valueOf(autoTrack))) {
            MkLog.info("purchaseSuccess...auto track purchase is off");
            return;
        }
        MarketSDK.trackRevenue(payType, fee, currency);
    }
}
