/*
 * Application subclass that only defers to SdkApplication; its onCreate override adds nothing.
 */
package com.misaza.herousdkunitysupport;

import com.torsato.SdkApplication;

public class HeroUSDKApplication extends SdkApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
