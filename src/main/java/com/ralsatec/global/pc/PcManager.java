/*
 * Keeps process-wide PC-mode state in one shared instance. detectPcMode reads a manifest meta-data
 * flag and, when it is set, switches the SDK config to the rectangle login layout. The setters
 * store a tag and the player identity for later reads. isPcMode returns false until detectPcMode
 * has found the flag.
 */
package com.ralsatec.global.pc;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.ralsatec.global.SDKManager;

public class PcManager {
    public boolean pcMode = false;
    public String pcTag = "";

    public PcManager() {

    }

    /**
     * The holder class is initialized on the first getInstance call, so INSTANCE is created lazily
     * and class initialization makes that thread-safe.
     */
    public static class SingletonHolder {
        public static final PcManager INSTANCE = new PcManager();

        public static PcManager getInstance() {
            return INSTANCE;
        }
    }

    public static PcManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public String getPcTag() {
        return pcTag;
    }

    /**
     * Only the exact string "true" enables PC mode. A missing key makes val null; the resulting
     * exception is caught and logged, leaving pcMode at its prior value. A later call that sets
     * pcMode to false does not undo the rectangle login setting.
     */
    public void detectPcMode(Context mContext) {
        try {
            // 从AndroidManifest.xml 读取PC模式配置
            PackageManager packageManager = mContext.getPackageManager(); // 获取包管理器
            ApplicationInfo ai = packageManager.getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA); // GET_META_DATA 获取meta信息
            if (ai != null) {
                Bundle bundle = ai.metaData; // 获取metaData的数据。
                if (bundle != null) {
                    Object val = bundle.get("com.ralsatec.mode.pc"); // 读取PC模式标记
                    pcMode = val.toString().equals("true");
                    if (pcMode) {
                        SDKManager.getConfig().setEnableRectangleLoginUI(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("GooglePC", "this mode is Google pc:" + pcMode);
    }

    public boolean isPcMode() {
        return pcMode;
    }

    // Play Games identity fetched by the login dialog on PC; the user name is the player name shown
    public String openId, username, accessToken;

    public String getPlayerName() {
        return username;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public PcManager withChannel(String channel) {
        return this;
    }

    /**
     * Returns this so setters can be chained.
     */
    public PcManager setPcTag(String pcTag) {
        this.pcTag = pcTag;
        return this;
    }

    public PcManager withRegion(String region) {
        return this;
    }
}
