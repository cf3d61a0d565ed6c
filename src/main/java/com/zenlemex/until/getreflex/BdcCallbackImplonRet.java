/*
 * Receives reflected callback arguments for the "onRet" method name and passes the first one on as
 * an OAID string. The listener is a static field, so setOAIDListener must run before bdcCallback.
 */
package com.zenlemex.until.getreflex;

public class BdcCallbackImplonRet implements BdcReflexCallbackListener {

    public static BDCCallbackListeneronRet mBdcOAIDListener;
    private static volatile BdcCallbackImplonRet mConfig;
    /**
     * Builds the instance lazily under the class lock. The reflection handler finds it through
     * this method.
     */
    public static BdcCallbackImplonRet instance() {
        synchronized (BdcCallbackImplonRet.class) {
            if (mConfig == null) {
                synchronized (BdcCallbackImplonRet.class) {
                    if (mConfig == null) {
                        mConfig = new BdcCallbackImplonRet();
                    }
                }
            }
            return mConfig;
        }
    }


    @Override
    public void bdcCallback(Object[] obj) {
        // The array needs at least one element. A non-null first value is passed on via
        // toString().
        if(obj[0]==null){
            mBdcOAIDListener.usdkOaid(null);
        }else{

            mBdcOAIDListener.usdkOaid(obj[0].toString());
        }


    }

    public static void setOAIDListener(BDCCallbackListeneronRet listener) {
        BdcCallbackImplonRet.mBdcOAIDListener = listener;
    }

    public interface BDCCallbackListeneronRet {
        void usdkOaid(String oaid);
    }


}
