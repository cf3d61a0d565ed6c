/*
 * Reads the is_fb_track_purchase_event extra from the SDK config and defaults to true when it is
 * absent. A present value becomes true only if its text is "true", in any letter case.
 */
package com.syvinor.market.utils;

import com.syvinor.market.context.SdkContext;

public class FbTrackFlags {
    public static Boolean isFbTrackPurchaseEvent() {
        Object thirdExtra =
                SdkContext.getInstance()
                        .getConfig()
                        .getThirdExtra("is_fb_track_purchase_event");
        Boolean isFbTrackPurchaseEvent = true;
        MkLog.info("isFbTrackPurchaseEvent:" + thirdExtra);
        if (thirdExtra != null) {
            isFbTrackPurchaseEvent = Boolean.valueOf(String.valueOf(thirdExtra));
        }

        return isFbTrackPurchaseEvent;
    }
}
