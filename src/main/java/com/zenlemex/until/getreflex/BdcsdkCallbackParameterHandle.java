/*
 * Proxy handler that sends each interface call to a target class chosen by the method name.
 */
package com.zenlemex.until.getreflex;

import com.zenlemex.until.MLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class BdcsdkCallbackParameterHandle implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {

            try {
                // The target class name is this package plus "BdcCallbackImpl" plus the method
                // name. For example, "onRet" resolves to BdcCallbackImplonRet, whose static
                // instance() is then invoked.
                BdcReflexCallbackListener mBdcCallbackListener= (BdcReflexCallbackListener) Class.forName("com.zenlemex.until.getreflex.BdcCallbackImpl"+method.getName()).getMethod("instance").invoke(null,null);
                mBdcCallbackListener.bdcCallback(args);

            }catch (Exception e){
                MLog.error("BDCSDK获取回调接口的参数时所使用的代理Handler出错",""+e);
                e.printStackTrace();
            }
            return null;
        }
}
