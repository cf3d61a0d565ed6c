/*
 * Reads values from an external SDK that is found by reflection at run time, so this library needs
 * no build-time dependency on it. Each public method follows the same path: load the SDK class by
 * name, call its static getInstance to get the singleton, invoke a getter on it and turn the
 * result into a string. The OAID lookup is asynchronous: a dynamic proxy of the SDK's listener
 * interface is handed over, and its calls land in BdcsdkCallbackParameterHandle after the caller's
 * listener has been passed to BdcCallbackImplonRet. Only getUsdkOAID and getUsdkAdsJson switch to
 * test classes in debug mode, and every failure is logged and turned into a returned string rather
 * than thrown.
 */
package com.zenlemex.until.getreflex;

import android.app.Activity;
import android.content.Context;

import com.zenlemex.common.ConfigSDK;
import com.zenlemex.until.MLog;
import com.zenlemex.until.MLogDebug;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Holds no state besides the singleton, so every lookup is repeated on each call and reflects the
 * SDK's state at that moment, for example a user id read before login.
 */
public class BdcsdkReflex {

    private static volatile BdcsdkReflex mInstance;

    /**
     * The whole body runs while holding the class lock, so concurrent first calls all get the same
     * single object.
     */
    public static BdcsdkReflex getInstance() {
        synchronized (BdcsdkReflex.class) {
            if (mInstance == null) {
                synchronized (BdcsdkReflex.class) {
                    if (mInstance == null) {
                        mInstance = new BdcsdkReflex();
                    }
                }
            }
            return mInstance;
        }
    }


    /**
     * Starts an OAID request and returns at once; the value arrives later through mCallback by way
     * of the proxy handler, and nothing is returned here.
     */
    public void getUsdkOAID(Context context, BdcCallbackImplonRet.BDCCallbackListeneronRet mCallback) {
        try {

            // A null context is only logged; the call goes on and passes null to the SDK.
            if (context == null){
                MLog.error("BDCSDK反射获取OAID时传入的Activity为空!!!必须修复!!!严重问题!!!","");
            }

            //私有消息传递的回调接口，使用
            BdcCallbackImplonRet.setOAIDListener(mCallback);

            // 1.创建 InvocationHandler, 实现对应的invoke方法
            BdcsdkCallbackParameterHandle proxyHandle = new BdcsdkCallbackParameterHandle();

            Class cTests = null;
            Class cBdcCallbackListeneronRet = null;
            // Debug mode swaps in test classes from this package. The listener interface must come
            // from the same side as the SDK class, because getOAID is looked up by that exact
            // parameter type.
            if (ConfigSDK.instance().getDebugMode()) {
                cTests = Class.forName("com.zenlemex.until.getreflex.usdktest.TestUsdk");  //USDK的调试类
                cBdcCallbackListeneronRet = Class.forName("com.zenlemex.until.getreflex.usdktest.IResultListener");
            } else {
                cTests = Class.forName("com.torsato.TorsaTo");
                cBdcCallbackListeneronRet = Class.forName("com.torsato.listener.IResultListener");

            }

            if (cTests == null) {
                MLog.error("BDCSDK自动获取OAID时找不到com.torsato.HeroSdk类!!!必须修复!!!严重问题!!!", "");
            }

            if (cBdcCallbackListeneronRet == null) {
                MLog.error("BDCSDK自动获取OAID时找不到com.torsato.listener.IResultListener类!!!必须修复!!!严重问题!!!", "");
            }

            //1先获取usdk的单例对象
            Method methodGetInstance = cTests.getMethod("getInstance");                  //1先获取usdk的单例对象
            // The target is null because getInstance is static, and the second null means no
            // arguments.
            Object objTests = methodGetInstance.invoke(null, null);             //1先获取usdk的单例对象

//          回调对象
            Class[] clas = new Class[]{cBdcCallbackListeneronRet};
            // 2.创建IResultListener代理对象
            Object moving = Proxy.newProxyInstance(BdcsdkReflex.class.getClassLoader(), clas, proxyHandle);


            // 3.调用usdk的getOAID方法
            Method meth = cTests.getMethod("getOAID", Context.class, cBdcCallbackListeneronRet);
            // The SDK receives the proxy as its listener, so any method it calls on it runs
            // proxyHandle.invoke, which is how the result reaches the listener registered above.
            meth.invoke(objTests, context, moving);


        } catch (ClassNotFoundException e) {
            // Kept apart from the generic catch because a missing SDK is expected in some builds,
            // so it gets guidance text and no stack trace.
            MLog.error("BDCSDK自动获取OAID时找不到USDK类",
                    "接入方可设置开启BDCSDK的Debug功能进行一次调试，如果可以获取到测试使用的oaid，之后可关闭Debug功能并在之后的测试时忽略该提示。\n" +
                            "如以上均不匹配，请联系BDCSDK负责人协助联调。\n" +
                            "该问题请认真处理，如线上包有问题会导致数据归因有误。"
            );
        } catch (Exception e) {
            // Covers a missing method signature, access errors and any exception thrown inside the
            // SDK, which arrives wrapped in InvocationTargetException.
            MLog.error("BDCSDK自动获取OAID时发生异常，必须处理！", e + "");
            e.printStackTrace();
        }

    }



    /**
     * 自动适配usdk华为oppo渠道的ads_json
     */
    public String getUsdkAdsJson() {
        // getChannelMsg is called afresh for each check, for the log and for the return value, so
        // each of those steps reads its own call.
        try {
            Class cTests = null;
            if (ConfigSDK.instance().getDebugMode()) {
                cTests = Class.forName("com.zenlemex.until.getreflex.usdktest.TestUsdk");  //USDK的调试类
            } else {
                cTests = Class.forName("com.torsato.TorsaTo");
            }

            if (cTests == null) {
                MLog.error("BDCSDK自动获取ADS_JSON时找不到com.torsato.HeroSdk类!!!必须修复!!!严重问题!!!", "");
            }
            //1先获取usdk的单例对象
            Method methodGetInstance = cTests.getMethod("getInstance");                  //获取usdk的单例对象
            Object objTests = methodGetInstance.invoke(null, null);             //获取usdk的单例对象

            // A null result returns "" at once; an empty string is logged and then still returned
            // as "" below, so callers cannot tell the two apart.
            if(cTests.getMethod("getChannelMsg").invoke(objTests, null)==null){
                MLog.error("BDCSDK自动获取ADS_JSON值为null", "如当前为非华为、OPPO、VIVO渠道，请忽略该提示。");
                return "";
            }else if(cTests.getMethod("getChannelMsg").invoke(objTests, null).toString().isEmpty()){
                MLog.error("BDCSDK自动获取ADS_JSON值为空", "如当前为非华为、OPPO、VIVO渠道，请忽略该提示。");
            }else{
                MLogDebug.success("BDCSDK自动获取USDK-ads_json成功：",""+cTests.getMethod("getChannelMsg").invoke(objTests, null).toString()+"\n正式环境下请务必在usdk账号登陆成功后再调用该接口");
            }

            // toString is used rather than a cast, so any non-string result is returned in its
            // string form.
            return cTests.getMethod("getChannelMsg").invoke(objTests, null).toString();


        } catch (ClassNotFoundException e) {
            MLog.error("BDCSDK自动获取ADS_JSON时找不到USDK类，如客户端未接入USDK，可忽略该提示",
                    "如当前已接入USDK，请联系BDCSDK负责人协助联调。"
            );
        } catch (Exception e) {
            MLog.error("BDCSDK自动获取ADS_JSON时发生异常", e + "");
            e.printStackTrace();
        }

        // Reached only after one of the catches above.
        return "";
    }


    /**
     * 自动适配usdk的channelId
     */
    public String getUsdkChannelId() {
        try {
            // Unlike the OAID and ads_json lookups, this one has no debug switch and always loads
            // the real SDK class.
            Class cTests = Class.forName("com.torsato.TorsaTo");

            if (cTests == null) {
                MLog.error("BDCSDK自动获取ChannelId时找不到com.torsato.HeroSdk类!!!必须修复!!!严重问题!!!", "");
            }
            //1先获取usdk的单例对象
            Method methodGetInstance = cTests.getMethod("getInstance");                  //获取usdk的单例对象
            Object objTests = methodGetInstance.invoke(null, null);             //获取usdk的单例对象

            // Null returns "" at once, while an empty value is only logged and falls through to be
            // returned as is.
            if(cTests.getMethod("getChannelId").invoke(objTests, null)==null){
                MLog.error("BDCSDK自动获取ChannelId值为null", "");
                return "";
            }else if(cTests.getMethod("getChannelId").invoke(objTests, null).toString().isEmpty()){
                MLog.error("BDCSDK自动获取ChannelId值为空", "");
            }

            // A fourth call to getChannelId supplies the value that is logged and returned.
            String channelId = cTests.getMethod("getChannelId").invoke(objTests, null).toString();

            MLog.success("BDCSDK自动获取USDK-ChannelId成功：",""+channelId);

            return channelId;


        } catch (ClassNotFoundException e) {
            MLog.error("BDCSDK自动获取ChannelId时找不到USDK类，如客户端未接入USDK，可忽略该提示",
                    "如当前已接入USDK，请联系BDCSDK负责人协助联调。"
            );
        } catch (Exception e) {
            MLog.error("BDCSDK自动获取ChannelId时发生异常", e + "");
            e.printStackTrace();
        }


        // Reached only after an exception, so "" means either failure or a null value.
        return "";
    }


    /**
     * 自动适配usdk的channelName
     */
    public String getUsdkChannelName() {
        try {
            // Follows the same lookup, null check and empty check as getUsdkChannelId, using
            // getChannelName instead.
            Class cTests = Class.forName("com.torsato.TorsaTo");

            if (cTests == null) {
                MLog.error("BDCSDK自动获取ChannelName时找不到com.torsato.HeroSdk类!!!必须修复!!!严重问题!!!", "");
            }
            //1先获取usdk的单例对象
            Method methodGetInstance = cTests.getMethod("getInstance");                  //获取usdk的单例对象
            Object objTests = methodGetInstance.invoke(null, null);             //获取usdk的单例对象

            if(cTests.getMethod("getChannelName").invoke(objTests, null)==null){
                MLog.error("BDCSDK自动获取ChannelName值为null", "");
                return "";
            }else if(cTests.getMethod("getChannelName").invoke(objTests, null).toString().isEmpty()){
                MLog.error("BDCSDK自动获取ChannelName值为空", "");
            }


            // Fetched again rather than reused from the checks above.
            String channelName = cTests.getMethod("getChannelName").invoke(objTests, null).toString();

            MLog.success("BDCSDK自动获取USDK-ChannelName成功：",""+channelName);

            return channelName;


        } catch (ClassNotFoundException e) {
            MLog.error("BDCSDK自动获取ChannelName时找不到USDK类，如客户端未接入USDK，可忽略该提示",
                    "如当前已接入USDK，请联系BDCSDK负责人协助联调。"
            );
        } catch (Exception e) {
            MLog.error("BDCSDK自动获取ChannelId时发生异常", e + "");
            e.printStackTrace();
        }


        return "";
    }


    /**
     * 自动适配usdk的appChannelId
     */
    public String getUsdkAppChannelId(Activity context) {
        // The returned value comes from the SDK's getProjectId, not from a getter named after the
        // app channel id.
        try {
            Class cTests = Class.forName("com.torsato.TorsaTo");

            if (cTests == null) {
                MLog.error("BDCSDK自动获取AppChannelId时找不到com.torsato.HeroSdk类!!!必须修复!!!严重问题!!!", "");
            }
            //1先获取usdk的单例对象
            Method methodGetInstance = cTests.getMethod("getInstance");                  //获取usdk的单例对象
            Object objTests = methodGetInstance.invoke(null, null);             //获取usdk的单例对象
            // getProjectId is looked up by the declared parameter type Activity, so any Activity
            // subclass passed as context matches.
            if(cTests.getMethod("getProjectId", Activity.class).invoke(objTests, context)==null){
                MLog.error("BDCSDK自动获取ProjectId值为null", "");
                return "";
            }else if( cTests.getMethod("getProjectId", Activity.class).invoke(objTests, context).toString().isEmpty()){
                MLog.error("BDCSDK自动获取ProjectId值为空", "");
            }

            // The project id is read a third time here for the value that is logged and returned.
            String projectId = cTests.getMethod("getProjectId", Activity.class).invoke(objTests, context).toString();

            MLog.success("BDCSDK自动获取USDK-ProjectId成功：",""+projectId);

            return projectId;


        } catch (ClassNotFoundException e) {
            MLog.error("BDCSDK自动获取AppChannelId时找不到USDK类，如客户端未接入USDK，可忽略该提示",
                    "如当前已接入USDK，请联系BDCSDK负责人协助联调。"
            );
        } catch (Exception e) {
            MLog.error("BDCSDK自动获取AppChannelId时发生异常", e + "");
            e.printStackTrace();
        }


        return "";
    }


    /**
     * 自动适配usdk的userId  uid
     */
    public String getUsdkUserId() {
        // Needs two classes: the SDK class for the singleton and its UserInfo bean for the uid.
        try {
            Class cTests = Class.forName("com.torsato.TorsaTo");

            if (cTests == null) {
                MLog.error("BDCSDK自动获取UserId时找不到com.torsato.HeroSdk类!!!必须修复!!!严重问题!!!", "");
            }
            //1先获取usdk的单例对象
            Method methodGetInstance = cTests.getMethod("getInstance");                  //获取usdk的单例对象
            // If getUserInfo returns null (for example before login), the getUid call below throws
            // NullPointerException, which the generic catch turns into "error".
            Object objTests = methodGetInstance.invoke(null, null);             //获取usdk的单例对象

            //调用usdk的getUserInfo方法,得到user对象
            Object objUser = cTests.getMethod("getUserInfo").invoke(objTests, null);


            // Loaded only after the SDK call, so a missing UserInfo class takes the
            // ClassNotFoundException path after getUserInfo has already run.
            Class cUser = Class.forName("com.torsato.bean.UserInfo");                        //反射到user类
            if (cUser == null) {
                MLog.error("BDCSDK自动获取UserId时找不到com.torsato.bean.UserInfo类!!!必须修复!!!严重问题!!!", "");
            }

            // A null uid returns "", while an empty uid is logged and then returned as "".
            if(cUser.getMethod("getUid" ).invoke(objUser, null)==null){
                MLog.error("BDCSDK自动获取Uid值为null", "研发请自检当前是否usdk已经登陆成功");
                return "";
            }else if( cUser.getMethod("getUid" ).invoke(objUser, null).toString().isEmpty()){
                MLog.error("BDCSDK自动获取Uid值为空", "研发请自检当前是否usdk已经登陆成功");
            }

            String uid = cUser.getMethod("getUid" ).invoke(objUser, null).toString();

            MLog.success("BDCSDK自动获取USDK-Uid成功：",""+uid);

            return uid;

        } catch (ClassNotFoundException e) {
            MLog.error("BDCSDK自动获取UserId时找不到USDK类，如客户端未接入USDK，可忽略该提示",
                    "如当前已接入USDK，请联系BDCSDK负责人协助联调。"
            );
        } catch (Exception e) {
            MLog.error("BDCSDK自动获取UserId时发生异常", e + "");
            e.printStackTrace();
        }

        // Failures return "error" here instead of the "" used elsewhere, so callers can tell an
        // exception apart from a null uid.
        return "error";
    }






}
