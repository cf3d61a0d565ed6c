/*
 * Names the keys for per-channel settings; each value equals its constant's name, so a settings
 * map must use these exact strings.
 */
package com.ralsatec.global.third;

public class ThirdExtraKey {

    public static final String FB_APP_ID = "FB_APP_ID";//FacebookAppId
    public static final String FB_CLIENT_TOKEN = "FB_CLIENT_TOKEN"; //FacebookClienToken
    public static final String LINE_CHANNEL_ID = "LINE_CHANNEL_ID"; //LineChannelId
    public static final String ONE_STORE_PUBLIC_KEY = "ONE_STORE_PUBLIC_KEY"; //onestore公钥
    public static final String TWITTER_KEY = "TWITTER_KEY"; //twitter公钥
    public static final String TWITTER_SECRET = "TWITTER_SECRET"; //twitter密钥


}
