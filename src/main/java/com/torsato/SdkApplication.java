/*
 * Application subclass that installs a FactoryAdapter around the SdkManager factory as the compat
 * factory when none exists, and otherwise defers entirely to the ralsatec parent for
 * attachBaseContext and onCreate.
 */
package com.torsato;

import android.content.Context;

import com.torsato.base.IFactoryBase;
import com.torsato.compat.base.FactoryAdapter;
import com.ralsatec.utils.SdkManager;

public class SdkApplication extends com.ralsatec.SdkApplication {

    @Override
    public void adapterChannelApi() {
        if (SdkManager.getInstance().getCompatFactory() == null){
            SdkManager.getInstance().setCompatFactory(new FactoryAdapter((IFactoryBase) SdkManager.getInstance().getFactory()));
        }
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
