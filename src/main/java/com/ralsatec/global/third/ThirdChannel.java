/*
 * Lists the third-party channels, each with a numeric code, a tag, a support flag, its BaseThird
 * handler class and an optional class name to probe. The three create lookups scan values() in
 * declaration order, returning the first match by code, handler class or tag and null when nothing
 * matches. getThirdClass returns null when the flag is off or the probe class cannot be loaded,
 * and isSupport reports whether it returned a class.
 */
package com.ralsatec.global.third;

import com.ralsatec.global.reflect.BazaarUtil;
import com.ralsatec.global.reflect.FBUtil;
import com.ralsatec.global.reflect.GoogleUtil;
import com.ralsatec.global.reflect.HmsUtil;
import com.ralsatec.global.reflect.LineUtil;
import com.ralsatec.global.reflect.MtsUtil;
import com.ralsatec.global.reflect.OPPOUtil;
import com.ralsatec.global.reflect.OneStoreUtil;
import com.ralsatec.global.reflect.PlayGameUtil;
import com.ralsatec.global.reflect.TwitterUtil;
import com.ralsatec.global.reflect.VivoUtil;

/**
 * 第三方渠道类型定义
 */
public enum ThirdChannel {

    /**
     * Codes are not in declaration order (GAMEWITH 12 follows BAZAAR 15); order matters only where
     * constants share a tag or handler class.
     */
    TOURIST(0, "tourist", true, ThirdTourist.class, ""),//游客
    FB(1, "facebook", true, FBUtil.getThirdFB(), ""),//Facebook
    GOOGLE(2, "google", true, GoogleUtil.getThirdGoogle(), ""),//Google
    TWITTER(5, "twitter", true, TwitterUtil.getThirdTwitter(), ""),// Twitter
    HMS(6, "hms", true, HmsUtil.getThirdHms(), ""),// hms
    VIVO(7, "vivo", true, VivoUtil.getThirdVivo(), ""),// vivo
    LINE(8, "line", true, LineUtil.getThirdLine(), ""),// line
    ONE_STORE(9, "onestore", true, OneStoreUtil.getThirdOneStore(), ""),// onestore
    /**
     * Shares tag and handler with HMS, so create("hms") and create(Class) both return HMS, which
     * is declared first.
     */
    HMS_LOGIN(10, "hms", true, HmsUtil.getThirdHms(), ""),// hms登录
    /**
     * Shares the "oppo" tag with OPPO, so create("oppo") returns OPPO_LOGIN.
     */
    OPPO_LOGIN(11, "oppo", true, OPPOUtil.getThirdOPPO(), ""),// oppo 登录
    OPPO(14, "oppo", true, OPPOUtil.getThirdOPPO(), ""),// oppo 支付
    BAZAAR(15, "bazaar", true, BazaarUtil.getThirdBazaar(), ""),// bazzar

    GAMEWITH(12, "gamewith", true, ThirdGameWith.class, ""),

    EMAIL_LOGIN(16, "email", true, ThirdEmail.class, ""),

    PLAY_GAME(21, "Play Game", true, PlayGameUtil.getThirdPlayGame(), ""),// play game


    MTS_PAY(33, "mts", true, MtsUtil.getThirdMts(), "");// Mts

    private final int valueInt;
    private final boolean isSupport;// 是否支持该功能
    private final String tag;
    /**
     * Every constant here passes an empty string and true, so the probe is skipped and isSupport
     * is true exactly when thirdClass is non-null.
     */
    private final String checkClass;
    private final Class<? extends BaseThird> thirdClass;// 第三方登录class

    // 用户名密码登录 第三方对应的序号为9
    public static final int ACCOUNT_PSD_LOGIN = 9;
    /**
     * Code 9 is also ONE_STORE's code: getLoginType(9) returns "account", not "onestore".
     */
    public static final String ACCOUNT_PSD_LOGIN_NAME = "acount";

    //suid登录
    public static final int SUID_PSD_LOGIN = 6;
    /**
     * Code 6 is also HMS's code, so getLoginType(6) returns "suid", not "hms".
     */
    public static final String SUID_PSD_LOGIN_NAME = "suid";

    ThirdChannel(int valueInt, String tag, boolean isSupport,Class<? extends BaseThird> thirdClass, String checkClass) {
        this.valueInt = valueInt;
        this.isSupport = isSupport;
        this.checkClass = checkClass;
        this.thirdClass = thirdClass;
        this.tag = tag;
    }

    public int getValueInt() {
        return valueInt;
    }

    /**
     * 获取第三方渠道的tag
     */
    public String getTag() {
        return tag;
    }

    /****************************************************/
    /********************第三方映射**********************/
    /****************************************************/

    /**
     * 根据参数数值获取对应的渠道
     */
    public static ThirdChannel create(int valueInt) {
        for (ThirdChannel channel : ThirdChannel.values()) {
            if (channel.valueInt == valueInt)
                return channel;
        }

        return null;
    }

    /**
     * 根据class 获取对应的渠道
     */
    public static ThirdChannel create(Class<? extends BaseThird> channelClass) {
        for (ThirdChannel channel : ThirdChannel.values()) {
            // Compares by identity, so only the exact Class object given for a constant matches.
            if (channel.thirdClass == channelClass)
                return channel;
        }

        return null;
    }

    /**
     * 根据名称获取对应的渠道
     */
    public static ThirdChannel create(String name) {
        for (ThirdChannel channel : ThirdChannel.values()) {
            // Case-sensitive, so "play game" does not match "Play Game"; a null name matches
            // nothing and returns null.
            if (channel.tag.equals(name))
                return channel;
        }

        return null;
    }

    /****************************************************/
    /**********************功能获取**********************/
    /****************************************************/

    /**
     * 根据参数获取对应的渠道名称
     */
    public static String getLoginType(int videoType){
        // The two fixed login codes are checked before the channel codes, so they take precedence
        // over channels sharing those numbers.
        if (videoType == SUID_PSD_LOGIN) {
            return SUID_PSD_LOGIN_NAME;
        } else if (videoType == ACCOUNT_PSD_LOGIN){
            return "account";
        } else {
            ThirdChannel channel = create(videoType);
            if (channel != null) {
                return channel.getTag();
            } else {
                return "";
            }
        }
    }

    /**
     * 获取对应渠道的Class（用于检查该SDK是否被使用，且是否接入成功）
     */
    public Class<? extends BaseThird> getThirdClass() {
        if (!isSupport){
            return null;
        }
        if (checkClass != null && checkClass.length() > 0) {
            try {
                // Loaded only to test that the class is present; any exception makes the channel
                // unsupported.
                Class.forName(checkClass);
            }catch (Exception e){
                return null;
            }
        }

        return thirdClass;
    }

    /**
     * 渠道sdk是否接入成功
     */
    public boolean isSupport(){
        Class<? extends BaseThird> cls = getThirdClass();
        return cls != null;
    }
}
