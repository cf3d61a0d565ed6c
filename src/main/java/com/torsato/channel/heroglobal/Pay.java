/*
 * Bridges payment between the IPayBase interface and the delegate pay object. Pay requests and the
 * channel parameter query are forwarded directly. The paySuccess, payCancel and payFailed
 * callbacks are invoked from SdkListener on the main thread and relayed to the pay listener
 * registered on TorsaTo, if there is one.
 */
package com.torsato.channel.heroglobal;

import android.app.Activity;
import android.util.Log;

import com.torsato.TorsaTo;
import com.torsato.base.IPayBase;
import com.torsato.bean.OrderInfo;
import com.torsato.bean.RoleInfo;

/**
 * 参考：{@link com.torsato.channel.heroglobal.Factory}
 *  @see IPayBase
 */


public class Pay implements IPayBase {

    //这里使用单例对象
    private static volatile Pay instance;
    public static String TAG = Sdk.TAG_PRE + "pay";
    private final com.ralsatec.base.IPayBase mDelegate;


    private Pay(com.ralsatec.base.IPayBase delegate) {
        mDelegate = delegate;
    }


    /**
     * Lazily builds the single instance around the delegate pay object, using the same
     * double-checked locking as the other wrappers.
     */
    public static Pay getInstance() {
        if (instance == null) {

            synchronized (Pay.class) {
                if (instance == null) {
                    instance = new Pay(Factory.getDelegateFactory().getPay());
                }
            }
        }
        return instance;
    }


    @Override
    public void pay(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo) {
        Log.d(TAG, "pay");
        mDelegate.pay(activity, orderInfo, roleInfo);
    }



    /*****************************************************************/
    /********************************回调*******************************/
    /*****************************************************************/


    public void paySuccess(String cpOrderId, String orderId, String extendInfo){
        Log.d(TAG, "paySuccess");
        // With no pay listener registered the result is only logged and then dropped; payCancel
        // and payFailed apply the same check.
        if (TorsaTo.getInstance().getPayListener() != null) {
            TorsaTo.getInstance().getPayListener().onSuccess(cpOrderId, orderId, extendInfo);
        }
    }

    public void payCancel(String cpOrderId){
        Log.d(TAG, "payCancel");
        if (TorsaTo.getInstance().getPayListener() != null) {
            TorsaTo.getInstance().getPayListener().onCancel(cpOrderId);
        }
    }

    public void payFailed(String cpOrderId, String msg){
        // Failures log at error level with the message text, while success and cancel log at
        // debug.
        Log.e(TAG, "payFailed msg:" + msg);
        if (TorsaTo.getInstance().getPayListener() != null) {
            TorsaTo.getInstance().getPayListener().onFailed(cpOrderId,msg);
        }
    }

    @Override
    public String getChannelPayParams() {
        return mDelegate.getChannelPayParams();
    }
}
