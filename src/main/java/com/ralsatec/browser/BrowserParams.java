/*
 * Builds the encoded parameter strings that a web page receives through the browser's JavaScript
 * bridge. Each method fills a HashMap from the SDK singletons, the device identifier helper and
 * the Activity, then passes it to ParamEncoder.encode and returns the result. buildBaseParams
 * always returns one fixed set of device, app, channel, user and role fields. The two filtered
 * builders first compute their full candidate set and then keep only the keys the caller asks for.
 * Any exception anywhere in a builder turns its whole result into an empty string.
 */
package com.ralsatec.browser;

import android.app.Activity;

import com.ralsatec.RalsaTec;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.utils.DeviceIdentifier;
import com.ralsatec.utils.ParamEncoder;
import com.ralsatec.utils.SdkManager;
import com.ralsatec.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

public class BrowserParams {

    /**
     * Returns every base field and does no key selection. The activity supplies the package name
     * and is the Context passed to the helpers, so a null activity throws and the method yields
     * "".
     */
    public static String buildBaseParams(Activity activity) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("d_plat", "android");
            params.put("d_ver", DeviceIdentifier.getInstance(activity).getSdkVersion());
            params.put("d_lan", DeviceIdentifier.getInstance(activity).getLanguage(activity));
            params.put("u_ver", RalsaTec.getInstance().getRalsaTecVersionName());
            params.put("c_id", RalsaTec.getInstance().getChannelId());
            params.put("c_name", RalsaTec.getInstance().getChannelName());
            params.put("c_ver", RalsaTec.getInstance().getChannelSdkVersionName());
            params.put("cps", RalsaTec.getInstance().getProjectId(activity));
            params.put("a_ver", ThreadUtils.getAppVersion(activity));
            params.put("a_id", activity.getPackageName());
            params.put("a_name", ThreadUtils.getAppName(activity));
            params.put("api_ver", "101");
            params.put("d_name", DeviceIdentifier.getInstance(activity).getModel());
            params.put("d_cpu", DeviceIdentifier.getInstance(activity).getCpuInfo());
            params.put("d_wid", DeviceIdentifier.getInstance(activity).getScreenWidth());
            params.put("d_hei", DeviceIdentifier.getInstance(activity).getScreenHeight());
            params.put("d_mem", DeviceIdentifier.getInstance(activity).getTotalMemory());

            // This method reads user fields from SdkManager, while buildFilteredUserParams reads
            // them from RalsaTec.
            UserInfo userInfo = SdkManager.getInstance().getUserInfo();
            // The defaults are empty strings, so the eight user and role keys are in the map even
            // when no user or role is set; only their values change.
            String uId = "";
            String uName = "";
            String roleToken = "";
            String channelToken = "";
            if (userInfo != null) {
                uId = userInfo.getUid();
                uName = userInfo.getUsername();
                roleToken = userInfo.getToken();
                channelToken = userInfo.getChannelToken();
            }

            RoleInfo roleInfo = SdkManager.getInstance().getRoleInfo();
            String roleId = "";
            String roleName = "";
            String serverId = "";
            String serverName = "";
            if (roleInfo != null) {
                roleId = roleInfo.getRoleId();
                roleName = roleInfo.getRoleName();
                serverId = roleInfo.getServerId();
                serverName = roleInfo.getServerName();
            }

            params.put("uid", uId);
            params.put("uName", uName);
            params.put("roleToken", roleToken);
            params.put("channelToken", channelToken);
            params.put("roleId", roleId);
            params.put("roleName", roleName);
            params.put("serverId", serverId);
            params.put("serverName", serverName);

            // ParamEncoder decides the wire format, and its string is returned unchanged.
            return ParamEncoder.encode(params);
        } catch (Exception e) {
            // A failure in any getter or in the encoder is swallowed, so callers cannot tell an
            // error from a legitimately empty encoding.
            return "";
        }
    }

    /**
     * Every device candidate is computed before filtering, including the identifiers from d_id
     * onward. One throwing getter therefore empties the whole result, even when its key was not
     * requested.
     */
    public static String buildFilteredDeviceParams(Activity activity, String[] allowedKeys) {
        try {
            Map<String, Object> allParams = new HashMap<String, Object>();
            allParams.put("d_plat", "android");
            allParams.put("d_ver", DeviceIdentifier.getInstance(activity).getSdkVersion());
            allParams.put("d_lan", DeviceIdentifier.getInstance(activity).getLanguage(activity));
            allParams.put("u_ver", RalsaTec.getInstance().getRalsaTecVersionName());
            allParams.put("c_id", RalsaTec.getInstance().getChannelId());
            allParams.put("c_name", RalsaTec.getInstance().getChannelName());
            allParams.put("c_ver", RalsaTec.getInstance().getChannelSdkVersionName());
            allParams.put("cps", RalsaTec.getInstance().getProjectId(activity));
            allParams.put("a_ver", ThreadUtils.getAppVersion(activity));
            allParams.put("a_id", activity.getPackageName());
            allParams.put("a_name", ThreadUtils.getAppName(activity));
            allParams.put("api_ver", "101");
            allParams.put("d_name", DeviceIdentifier.getInstance(activity).getModel());
            allParams.put("d_cpu", DeviceIdentifier.getInstance(activity).getCpuInfo());
            allParams.put("d_wid", DeviceIdentifier.getInstance(activity).getScreenWidth());
            allParams.put("d_hei", DeviceIdentifier.getInstance(activity).getScreenHeight());
            allParams.put("d_mem", DeviceIdentifier.getInstance(activity).getTotalMemory());
            allParams.put("d_id", DeviceIdentifier.getInstance(activity).getDid());
            allParams.put("u_and", DeviceIdentifier.getInstance(activity).getAdid(activity));
            allParams.put("u_ser", DeviceIdentifier.getInstance(activity).getSerialNo(activity));
            allParams.put("s_ser", DeviceIdentifier.getInstance(activity).getSimSerialNo(activity));
            allParams.put("s_cou", DeviceIdentifier.getInstance(activity).getSimIso(activity));
            allParams.put("u_im", DeviceIdentifier.getInstance(activity).getDefaultDid(activity));

            // allowedKeys works as a whitelist. Unknown names are skipped, a repeated name
            // overwrites the same entry, and an empty array encodes an empty map. For example
            // {"d_plat","zz"} yields a map holding only d_plat=android. A null array throws in the
            // loop, and the method returns "".
            Map<String, Object> filtered = new HashMap<String, Object>();
            for (String key : allowedKeys) {
                if (allParams.containsKey(key)) {
                    filtered.put(key, allParams.get(key));
                }
            }
            return ParamEncoder.encode(filtered);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Needs no Activity. The candidate map starts empty and gains the ac_ keys only when a user is
     * present and the r_ keys only when a role is present. Requested keys from an absent group are
     * dropped instead of being sent empty.
     */
    public static String buildFilteredUserParams(String[] allowedKeys) {
        try {
            Map<String, Object> allParams = new HashMap<String, Object>();

            UserInfo userInfo = RalsaTec.getInstance().getUserInfo();
            if (userInfo != null) {
                allParams.put("ac_id", userInfo.getUid());
                allParams.put("ac_name", userInfo.getUsername());
                allParams.put("ac_tn", userInfo.getToken());
            }

            RoleInfo roleInfo = SdkManager.getInstance().getRoleInfo();
            if (roleInfo != null) {
                allParams.put("r_id", roleInfo.getRoleId());
                allParams.put("r_name", roleInfo.getRoleName());
                allParams.put("r_ser_id", roleInfo.getServerId());
                allParams.put("r_ser_name", roleInfo.getServerName());
                allParams.put("r_lev", roleInfo.getRoleLevel());
                allParams.put("r_vip_lev", roleInfo.getVipLevel());
                allParams.put("r_bal", roleInfo.getRoleBalance());
                allParams.put("r_p_name", roleInfo.getPartyName());
                allParams.put("r_bal_lev1", roleInfo.getBalanceLevelOne());
                allParams.put("r_bal_lev2", roleInfo.getBalanceLevelTwo());
                allParams.put("r_s_pay", roleInfo.getSumPay());
            }

            // Uses the same whitelist filtering as buildFilteredDeviceParams.
            Map<String, Object> filtered = new HashMap<String, Object>();
            for (String key : allowedKeys) {
                if (allParams.containsKey(key)) {
                    filtered.put(key, allParams.get(key));
                }
            }
            return ParamEncoder.encode(filtered);
        } catch (Exception e) {
            return "";
        }
    }
}
