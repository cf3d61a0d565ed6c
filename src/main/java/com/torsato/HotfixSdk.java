/*
 * Singleton subclass of the ralsatec hotfix SDK whose only added behaviour is adapterChannelApi.
 * That method wraps the SdkManager's factory in a FactoryAdapter and installs it as the compat
 * factory only if none is set yet, so repeated calls keep the first adapter.
 */
package com.torsato;

import com.torsato.base.IFactoryBase;
import com.torsato.compat.base.FactoryAdapter;
import com.ralsatec.utils.SdkManager;

public class HotfixSdk extends com.ralsatec.HotfixSdk {

    private static volatile HotfixSdk instance;

    private HotfixSdk() {

    }

    public static HotfixSdk getInstance() {
        if (instance == null) {
            synchronized (HotfixSdk.class) {
                if (instance == null) {
                    instance = new HotfixSdk();
                }
            }
        }
        return instance;
    }

    @Override
    public void adapterChannelApi() {
        if (SdkManager.getInstance().getCompatFactory() == null){
            SdkManager.getInstance().setCompatFactory(new FactoryAdapter((IFactoryBase) SdkManager.getInstance().getFactory()));
        }
    }

}
