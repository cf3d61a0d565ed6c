/*
 * Bridges the SDK's game events and activity lifecycle to RecordSDK. init enables the channel only
 * when the application's manifest meta-data holds non-blank bdcAccesskeyID and bdcAccessKeySecret
 * values; it then stores the channel name and id from the third-party config and installs
 * CrashHandler, and any failure there disables the channel. onCreate initialises RecordSDK with
 * those values and a cps id. After that, onResume, onPause, permission results and sendEvent
 * forward to RecordSDK while enabled stays true. sendEvent translates numeric SDK event ids into
 * RecordSDK action maps carrying an event_id, an event_name and event-specific fields.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.syvinor.market.context.SdkContext;
import com.syvinor.market.utils.MkLog;
import com.syvinor.market.utils.TextChecks;
import com.zenlemex.common.ConfigSDK;
import com.zenlemex.common.CrashHandler;
import com.zenlemex.recordsdk.RecordSDK;

import java.util.HashMap;
import java.util.Map;

/*
 * @Description: bdc相关功能服务类
 */
public class ThirdBdc extends BaseThird {

    public ThirdBdc(Context context) {
        super(context);
    }

    @Override
    void init(Map<String, Object> thirdConfig) {
        try {
            //判断是否开启这个功能
            ApplicationInfo appInfo = SdkContext.getInstance().getApplication().getPackageManager().getApplicationInfo(SdkContext.getInstance().getApplication().getPackageName(), PackageManager.GET_META_DATA);
            String accessKeyId = appInfo.metaData.getString("bdcAccesskeyID");
            String accessKeySecret = appInfo.metaData.getString("bdcAccessKeySecret");
            if(TextChecks.isBlank(accessKeyId) || TextChecks.isBlank(accessKeySecret)) {
                enabled = false;
                MkLog.warning("init...Not config bdc params");
                return;
            }

            // Missing config entries leave these fields null, and they are passed as-is to
            // RecordSDK in onCreate.
            this.channelName = (String) thirdConfig.get(ThirdExtraKey.BDC_CHANNEL_NAME);
            this.channelId = (String) thirdConfig.get(ThirdExtraKey.BDC_CHANNEL_ID);

            CrashHandler.getInstance().init(SdkContext.getInstance().getApplication());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in init, including missing meta-data or a non-String config value, turns
            // the channel off for every later call.
            enabled = false;
        }
    }

    /**
     * Every forwarding method checks this flag first. It is only ever set to false, and only by
     * init.
     */
    private boolean enabled = true;

    @Override
    public  ThirdChannel getChannel() {
        return ThirdChannel.BDC;
    }

    private String channelName;
    private String channelId;

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        if(!enabled) {
            MkLog.warning("onCreate...Not config bdc params");
            return;
        }

        // The cps id comes from the activity's onCreate bundle, or from the config on a first start.
        String cpsId = bundle != null ? bundle.getString(ThirdExtraKey.BDC_CPS_ID) : (String) SdkContext.getInstance().getConfig().getThirdExtra(ThirdExtraKey.BDC_CPS_ID);
        // This is the only RecordSDK.init call in this class, and it needs an Activity, so it must
        // come before the forwarding calls in onResume, onPause and sendEvent.
        RecordSDK.getInstance().init(activity, channelName, channelId, cpsId);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        if(!enabled) {
            MkLog.warning("onResume...Not config bdc params");
            return;
        }
        RecordSDK.getInstance().onResume();
    }

    @Override
    public void onPause(Activity activity) {
        if(!enabled) {
            MkLog.warning("onPause...Not config bdc params");
            return;
        }
        RecordSDK.getInstance().onPause();
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int i, String[] strings, int[] ints) {
        if(!enabled) {
            MkLog.warning("onRequestPermissionsResult...Not config bdc params");
            return;
        }
        // Only the request code is forwarded; the permission names and grant results are dropped.
        RecordSDK.getInstance().onRequestPermissionsResult(i);
    }

    @Override
    public void logPurchase(String s, double v, String s1) {

    }

    @Override
    public void sendEvent(String eventId, Bundle data) {
        try {
            if (!enabled) {
                MkLog.warning("sendEvent...Not config bdc params");
                return;
            }
            MkLog.info("bdc event: " + eventId);
            // The event id must be a decimal integer. Anything else throws NumberFormatException,
            // which the outer catch prints, so the event is not recorded.
            int event = Integer.parseInt(eventId);

            // Ids 10001 and 10013 bypass the filter, while 10020 and 10022 update RecordSDK state
            // and stop. Any other id is recorded only if it falls in 10003-10005, 10016-10018 or
            // 10023-10034; for example, 10002 or 10019 return without a record.
            if (event != 10001 && event != 10013) {
                if (event == 10020) {
                    // A null data bundle throws here and at every later data read, and the outer
                    // catch swallows the exception.
                    RecordSDK.getInstance().updataOaid(data.getString("oaid"));
                    return;
                }

                //变现行为上报
                if (event == 10022) {
                    RecordSDK.getInstance().updataAdsJson(data.getString("ad_json"));
                    return;
                }

                //其余事件只上报以下范围
                boolean reported = (event >= 10003 && event <= 10005)
                        || (event >= 10016 && event <= 10018)
                        || (event >= 10023 && event <= 10034);
                if (!reported) {
                    return;
                }
            }

            // Each id that gets this far matches exactly one branch below. That branch sets gameId
            // and eventCode and may add the event's own fields to cb.
            Map<String, String> cb = new HashMap<>();
            //启动游戏
            String gameId = "";
            String eventCode = "";
            if (event == 10001) {
                gameId = "20001";
                eventCode = "open_game";
            }

            //更新游戏
            if (event == 10023) {
                cb.put("update_id", data.getString("update_id", ""));
                cb.put("update_state", data.getString("update_state", ""));
                cb.put("duration_time", data.getString("duration_time", ""));
                gameId = "20002";
                eventCode = "update_game";
            }

            if (event == 10024) {
                gameId = "20013";
                eventCode = "game_first_page";
            }

            //sdk登录
            if ((event == 10003) || (event == 10004) || (event == 10005)) {
                // The login state is read from login_status but sent as login_state, together with
                // the ad JSON from ConfigSDK. All three login ids produce the same sdk_login
                // record.
                cb.put("login_state", data.getString("login_status", ""));
                cb.put("ads_json", ConfigSDK.instance().getAdsJson());
                gameId = "20003";
                eventCode = "sdk_login";
            }

            if (event == 10025) {
                gameId = "20014";
                eventCode = "after_sdklogin_page";
            }

            //游戏区服状态
            if (event == 10026) {
                cb.put("sl_server_id", data.getString("server_id", ""));
                cb.put("service_state", data.getString("server_state", ""));
                gameId = "20004";
                eventCode = "service_state";
            }

            //游戏排队状态
            if ((event == 10027)) {
                cb.put("sl_server_id", data.getString("server_id", ""));
                String ws = data.getString("wait_status", "");
                // Wait status is remapped so that 0 becomes 1 and 3 becomes 2; any other value,
                // including an empty one, is sent unchanged. For example, 3 is reported as
                // waiting_state 2.
                if (ws.equals("0")) {
                    ws = "1";
                } else if (ws.equals("3")) {
                    ws = "2";
                }
                cb.put("waiting_state", ws);
                gameId = "20005";
                eventCode = "wait_state";
            }

            //角色创建/上号
            if ((event == 10013)) {
                String c = data.getString("create_new_role_status", "");
                // Role creation status is shifted so that 1 becomes 2 and 2 becomes 3. The else-if
                // keeps a 1 from being shifted twice, and other values pass through unchanged.
                if (c.equals("1")) {
                    c = "2";
                } else if (c.equals("2")) {
                    c = "3";
                }
                cb.put("creat_role_state", c);
                cb.put("creat_fail_reason", data.getString("fail_reason", ""));
                gameId = "20006";
                eventCode = "creat_role";
            }

            if (event == 10029) {
                cb.put("role_login_state", data.getString("role_login_status", ""));
                cb.put("role_login_reason", data.getString("fail_reason", ""));
                cb.put("ads_json", ConfigSDK.instance().getAdsJson());
                gameId = "20007";
                eventCode = "role_login";
            }

            if ((event == 10028)) {
                cb.put("role_name", data.getString("role_name", ""));
                // getInt yields 0 when role_level is absent or not an int, so the record then
                // carries role_level 0.
                cb.put("role_level", String.valueOf(data.getInt("role_level")));
                cb.put("vip_level", data.getString("vip_level", ""));
                cb.put("phy_balance", data.getString("phy_balance", ""));
                cb.put("currency_info", data.getString("currency_info", ""));
                gameId = "20008";
                eventCode = "enter_game";
            }

            //loading加载页时长
            if ((event == 10030)) {
                cb.put("duration_time", data.getString("duration_time", ""));
                gameId = "20009";
                eventCode = "into_game";
            }

            //领取奖励
            if ((event == 10031)) {
                cb.put("taskid", data.getString("task_id", ""));
                // Unlike the other fields, task_state falls back to 1 rather than an empty string
                // when it is absent.
                cb.put("get_award_state", data.getString("task_state", "1"));
                gameId = "20010";
                eventCode = "award_button_click";
            }

            //创建订单
            if ((event == 10032)) {
                cb.put("product_id", data.getString("goods_id", ""));
                cb.put("product_type", data.getString("goods_type", ""));
                cb.put("order_create_time", data.getString("order_create_time", ""));
                cb.put("game_order_id", data.getString("game_order_id", ""));
                gameId = "20011";
                eventCode = "create_order";
            }

            //游戏新手引导
            if ((event == 10033)) {
                cb.put("guide_id", data.getString("guide_id", ""));
                cb.put("guide_num", data.getString("guide_num", ""));
                gameId = "20012";
                eventCode = "user_guide";
            }

            //页面行为
            if ((event == 10034)) {
                cb.put("leave_page_id", data.getString("leave_page_id", ""));
                cb.put("arrive_page_id", data.getString("arrive_page_id", ""));
                cb.put("leave_page_name", data.getString("leave_page_name", ""));
                cb.put("arrive_page_name", data.getString("arrive_page_name", ""));
                cb.put("operate_way", data.getString("operate_way", ""));
                gameId = "20020";
                eventCode = "page_do";
            }

            // The three ad ids share event_id 20021 and differ only in event_name. Only the close
            // event adds a duration, which it takes from ad_duration_time.
            if (event == 10017 || event == 10018 || event == 10016) {
                if (event == 10017) {
                    eventCode = "ads_page_open";
                } else if (event == 10018) {
                    cb.put("duration_time", data.getString("ad_duration_time", ""));
                    eventCode = "ads_page_close";
                } else {
                    eventCode = "ads_page_click";
                }
                cb.put("role_level", String.valueOf(data.getInt("role_level")));
                cb.put("vip_level", data.getString("vip_level", ""));
                cb.put("position_id", data.getString("ad_position_id", ""));
                cb.put("content_id", data.getString("ad_content_id", ""));
                gameId = "20021";
            }

            // Common fields are added to every reported event, from the event's bundle; role_key
            // takes the same value as role_id.
            cb.put("event_id", gameId);
            cb.put("event_name", eventCode);
            // server_id comes from the same bundle key that 10026 and 10027 already copy into
            // sl_server_id, so those records carry the value under both names.
            cb.put("server_id", data.getString("server_id", ""));
            cb.put("user_id", data.getString("user_id", ""));
            cb.put("role_id", data.getString("role_id", ""));
            cb.put("role_key", data.getString("role_id", ""));
            RecordSDK.getInstance().toRecordAction(cb);
        } catch (Exception e) {
            // Exceptions are only printed, so a malformed event never reaches the caller and is
            // simply not recorded.
            e.printStackTrace();
        }
    }

    @Override
    public void sendEvent(String s, Double aDouble, Bundle bundle) {

    }
}
