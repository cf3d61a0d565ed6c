/*
 * Wraps the delegate SDK object: init, exit and the extension-API calls are forwarded after a log
 * line. Init and exit results come back through initSuccess, initFailed, exitSuccess and
 * exitFailed, which SdkListener calls and which relay to the listeners registered on TorsaTo. The
 * class also owns TAG_PRE, the log tag prefix that Lifecycle, Pay and User build their tags from.
 */
package com.torsato.channel.heroglobal;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.torsato.TorsaTo;
import com.torsato.base.ISdkBase;

/**
 * 参考：{@link com.torsato.channel.heroglobal.Factory}
 * @see ISdkBase
 */


public class Sdk implements ISdkBase {

    //这里使用单例对象
    private static volatile Sdk instance;

    /**
     * Computed when the class is initialised from TorsaTo.getInstance().getCcn(); a value "xyz"
     * gives "torsato.xyz.", so the first read of this field from any wrapper triggers that call.
     */
    public static String TAG_PRE = "torsato." + TorsaTo.getInstance().getCcn() + ".";
    /**
     * An instance field, whereas Lifecycle and Pay keep a static TAG; it is set when the single
     * instance is constructed.
     */
    public String TAG = TAG_PRE + "sdk";
    private final com.ralsatec.base.ISdkBase mDelegate;


    private Sdk(com.ralsatec.base.ISdkBase delegate) {
        mDelegate = delegate;
    }

    public static Sdk getInstance() {
        if (instance == null) {

            synchronized (Sdk.class) {
                if (instance == null) {
                    instance = new Sdk(Factory.getDelegateFactory().getSdk());
                }
            }
        }
        return instance;
    }



    @Override
    public void init(Activity activity) {
        Log.d(TAG, "init");
        mDelegate.init(activity);

    }

    @Override
    public boolean isChannelHasExitDialog() {
        return mDelegate.isChannelHasExitDialog();
    }

    @Override
    public void exit(Activity activity) {
        Log.d(TAG, "exit");
        mDelegate.exit(activity);
    }

    /**
     * Returns the delegate's boolean unchanged; this wrapper adds only the log line, as do the
     * other two extension calls.
     */
    @Override
    public boolean callExtendApi(Activity activity, int code) {
        Log.d(TAG, "callExtendApi");
        return mDelegate.callExtendApi(activity, code);
    }

    @Override
    public boolean callExtendApiNew(int code, Object... args) {
        Log.d(TAG, "callExtendApiNew");
        return mDelegate.callExtendApiNew(code, args);
    }


    /*****************************************************************/
    /********************************回调*******************************/
    /*****************************************************************/


    public void initSuccess(){
        Log.d(TAG, "initSuccess");
        // Init results are dropped after logging when no init listener is registered; the exit
        // callbacks below apply the same rule with the exit listener.
        if (TorsaTo.getInstance().getInitListener() != null) {
            TorsaTo.getInstance().getInitListener().onSuccess();
        }
    }

    public void initFailed(String msg){
        Log.e(TAG, "initFailed msg:" + msg);
        if (TorsaTo.getInstance().getInitListener() != null) {
            TorsaTo.getInstance().getInitListener().onFailed(msg);
        }
    }

    public void exitSuccess(){
        Log.d(TAG, "exitSuccess");
        if (TorsaTo.getInstance().getExitListener() != null) {
            TorsaTo.getInstance().getExitListener().onSuccess();
        }
    }

    public void exitFailed(String msg){
        Log.e(TAG, "exitFailed msg:" + msg);
        if (TorsaTo.getInstance().getExitListener() != null) {
            TorsaTo.getInstance().getExitListener().onFailed(msg);
        }
    }


    @Override
    public boolean callExtendApiForResult(Activity activity, int code, Bundle params) {
        Log.d(TAG, "callExtendApiForResult");
        return mDelegate.callExtendApiForResult(activity, code, params);
    }

    @Override
    public String getChannelVersion() {
        return mDelegate.getChannelVersion();
    }



}
