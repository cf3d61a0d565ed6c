package com.ralsatec.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.ralsatec.bean.ShareInfo;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.listener.IShareListener;

import java.lang.reflect.Method;

/**
 * 第三方分享工具类。
 *
 * <p>封装 Facebook 和 Twitter 的分享实现，其他平台交由分享插件处理。</p>
 *
 * <p><b>分享平台映射</b></p>
 * <ul>
 *   <li>30002 → Facebook 分享 → shareToFacebook</li>
 *   <li>30003 → Twitter 好友分享 → shareToTwitterFriends</li>
 *   <li>30004 → Twitter 推文分享 → shareToTweets</li>
 *   <li>其他 → 反射调用 com.hu.plugin.share.all.ShareSDK</li>
 * </ul>
 *
 * @see ShareInfo
 * @see IShareListener
 */
public class ShareUtil {
    /** 调试日志标签 */
    private static final String TAG = "frameLib.ShareUtil";

    /** 单例实例 */
    private static volatile ShareUtil instance;

    private ShareUtil() {
    }

    /**
     * 获取分享工具单例实例。
     * <p><b>线程安全:</b> 双重检查锁定(DCL)，使用 synchronized + volatile</p>
     *
     * @return ShareUtil 单例
     */
    public static ShareUtil getInstance(){
        if(instance ==null){
            synchronized (ShareUtil.class){
                if(instance==null){
                    instance = new ShareUtil();
                }
            }
        }
        return instance;
    }


    /**
     * 执行第三方分享。
     *
     * <p>根据 {@code shareType} 分发至 Facebook / Twitter 好友 / Twitter 推文分享。</p>
     *
     * <p><b>参数说明 - shareType:</b></p>
     * <ul>
     *   <li>30002 - Facebook 分享</li>
     *   <li>30003 - Twitter 好友分享</li>
     *   <li>30004 - Twitter 推文分享</li>
     *   <li>其他 - 反射调用 com.hu.plugin.share.all.ShareSDK</li>
     * </ul>
     *
     * @param activity   当前 Activity
     * @param shareType  分享平台编号
     * @param shareInfo  分享内容对象(标题、文本、图片、类型等)
     * @param listener   分享结果回调(可选)
     */
    public void share(Activity activity,int shareType, ShareInfo shareInfo,IShareListener listener){
        try {
            // The shareType values 30002, 30003 and 30004 are handled here. Any other value goes
            // to the share plugin.
            switch (shareType){
                case 30002:
                    Log.d(TAG,"share to facebook");
                    shareToFacebook(activity,shareInfo,listener);
                    break;
                case 30003:
                    Log.d(TAG,"share to twitter");
                    shareToTwitterFriends(activity,shareInfo,listener);
                    break;
                case 30004:
                    Log.d(TAG,"share to twitter");
                    shareToTweets(activity,shareInfo,listener);
                    break;
                default:
                    // 其他平台: 反射调用外部模块 com.hu.plugin.share.all.ShareSDK。
                    Class<?> shareClass = Class.forName("com.hu.plugin.share.all.ShareSDK");
                    Method shareMethod = shareClass.getDeclaredMethod("share",
                            Activity.class,
                            int.class,
                            ShareInfo.class,
                            IShareListener.class);
                    // The class is passed as the invoke target, which is ignored when share is
                    // static.
                    shareMethod.invoke(shareClass,activity, shareType, shareInfo, listener);
            }

        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    /**
     * 通过 Facebook 分享。
     *
     * 支持两种模式: 分享图片(type==2) 或 分享链接(type!=2)。
     * 调用链:
     *   图片分享: BitmapFactory.decodeFile → SDKManager.openFBSharePhoto(Activity, Bitmap, null)
     *   链接分享: SDKManager.openFBShareLink(Activity, title, text, url, path, null)
     *
     * @param activity   当前 Activity
     * @param shareInfo  分享内容(需包含图片路径或URL)
     * @param listener   分享结果回调
     */
    public void shareToFacebook(Activity activity, ShareInfo shareInfo,IShareListener listener){
        try {
            // Type 2 means share an image. Every other type shares a link built from the URL,
            // title, image path and text.
            if(shareInfo.getType()==2){
                // Failures are reported with the platform code, 30002 here, so callers can match
                // results against the shareType they passed.
                if(shareInfo.getImagePath()==null || shareInfo.getImagePath().isEmpty()){
                    if(listener!=null)  listener.onShareFailed(30002,"image path is empty.");
                    return;
                }
                Log.d(TAG,"share to facebook img");
                Bitmap bitmap = BitmapFactory.decodeFile(shareInfo.getImagePath());
                if(bitmap ==null){
                    Log.d(TAG,"bitmap is null");
                    if(listener!=null)  listener.onShareFailed(30002,"image bitmap not get.");
                    return;
                }
                // The Facebook calls go through a class in a different package from the Twitter
                // calls below.
                ReflectUtils.of("com.misaza.global.SDKManager")
                        .call("openFBSharePhoto",activity,bitmap,null);
            }else{
                Log.d(TAG,"share to facebook link");
                ReflectUtils.of("com.misaza.global.SDKManager")
                        .call("openFBShareLink",activity,shareInfo.getTitle(),shareInfo.getText(),shareInfo.getUrl(),shareInfo.getImagePath(),null);
            }
            // Success is reported once the reflective call returns. It does not wait for the user
            // to finish posting.
            if(listener!=null)  listener.onShareSucceed(30002);
        } catch (Exception e) {
            if(listener!=null)  listener.onShareFailed(30002,"share failed.");
            ErrorUtils.printExceptionInfo(e);
        }

    }

    /**
     * 通过 Twitter 发推文。
     *
     * 支持两种模式: 分享图片(type==2) 或 分享纯文本。
     * 调用链:
     *   图片分享: BitmapFactory.decodeFile → MediaStore.Images.Media.insertImage(Bitmap)
     *           → Uri.toString() → SDKManager.shareImage2Tweets(Activity, text, uriString)
     *   文本分享: SDKManager.shareText2Tweets(Activity, text)
     *
     * @param activity   当前 Activity
     * @param shareInfo  分享内容(需包含文本和可选图片路径)
     * @param listener   分享结果回调(可选)
     */
    public void shareToTweets(Activity activity, ShareInfo shareInfo, IShareListener listener){
        try {
            if (shareInfo.getType() == 2) {
                Log.d(TAG, "share to tweets");
                if(shareInfo.getImagePath()==null || shareInfo.getImagePath().isEmpty()){
                    if(listener!=null)  listener.onShareFailed(30004,"image path is empty.");
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(shareInfo.getImagePath());
                if (bitmap == null) {
                    Log.d(TAG, "bitmap is null");
                    if(listener!=null)  listener.onShareFailed(30004,"image bitmap not get.");
                    return;
                }
                // The image must go into MediaStore first because the Twitter calls take a URI
                // string, not a Bitmap. If insertImage returns null, Uri.parse throws, and the
                // catch reports "share failed."
                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, null, null));
                ReflectUtils.of("com.ralsatec.global.SDKManager")
                        .call("shareImage2Tweets",activity,shareInfo.getText(),uri.toString());
            }else{
                ReflectUtils.of("com.ralsatec.global.SDKManager")
                        .call("shareText2Tweets",activity,shareInfo.getText());
            }
            // As with Facebook, success here only means the share call was issued.
            if(listener!=null)  listener.onShareSucceed(30004);
        } catch (Exception e) {
            if(listener!=null)  listener.onShareFailed(30004,"share failed.");
            ErrorUtils.printExceptionInfo(e);
        }
    }
    /**
     * 通过 Twitter 分享给好友。
     *
     * 支持两种模式: 分享图片(type==2) 或 分享纯文本。
     * 调用链:
     *   图片分享: BitmapFactory.decodeFile → MediaStore.Images.Media.insertImage(Bitmap)
     *           → Uri.toString() → SDKManager.shareImage2TwitterFriends(Activity, uriString)
     *   文本分享: SDKManager.shareText2TwitterFriends(Activity, text)
     *
     * @param activity   当前 Activity
     * @param shareInfo  分享内容(需包含文本和可选图片路径)
     * @param listener   分享结果回调(可选)
     */
    public void shareToTwitterFriends(Activity activity, ShareInfo shareInfo, IShareListener listener){
        try {
            if (shareInfo.getType() == 2) {
                Log.d(TAG, "share to twitter friends");
                if(shareInfo.getImagePath()==null || shareInfo.getImagePath().isEmpty()){
                    if(listener!=null)  listener.onShareFailed(30003,"image path is empty.");
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(shareInfo.getImagePath());
                if (bitmap == null) {
                    Log.d(TAG, "bitmap is null");
                    if(listener!=null)  listener.onShareFailed(30003,"image bitmap not get.");
                    return;
                }
                // This adds a new gallery entry on each image share, with no title or description.
                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, null, null));
                ReflectUtils.of("com.ralsatec.global.SDKManager")
                        .call("shareImage2TwitterFriends",activity,uri.toString());
            }else{
                ReflectUtils.of("com.ralsatec.global.SDKManager")
                        .call("shareText2TwitterFriends",activity,shareInfo.getText());
            }
            // This reports success with code 30003, which matches the shareType for friend shares.
            if(listener!=null)  listener.onShareSucceed(30003);
        } catch (Exception e) {
            if(listener!=null)  listener.onShareFailed(30003,"share failed.");
            ErrorUtils.printExceptionInfo(e);
        }
    }


}
