package com.zenlemex.recordsdk;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.zenlemex.action.RecordAction;
import com.zenlemex.bean.BdcConfig;
import com.zenlemex.bean.RecordBean;
import com.zenlemex.bean.ServerBean;
import com.zenlemex.common.ConfigSDK;
import com.zenlemex.common.DebugEventRuleCheck;
import com.zenlemex.until.MLog;
import com.zenlemex.until.getreflex.BdcsdkReflex;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * BDC 数据上报入口：每个事件生成一条记录，Debug 模式下做接入检测，然后发送到 meta-data 配置的日志库。
 */
public class RecordSDK {
    private volatile static RecordSDK mInstance;

    public OnServerBeanListener onServerBeanListener;

    private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "BDC.RecordSender");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Records made before init are kept and sent once init has run.
     */
    private final List<Map<String, String>> pending = new ArrayList<>();
    private boolean inited;
    private String channelName;
    private String channelId;
    private String cpsId;
    private String projectId;

    public interface OnServerBeanListener {
        void onChange(ServerBean serverBean);
    }

    public static RecordSDK getInstance() {
        if (mInstance == null) {
            synchronized (RecordSDK.class) {
                if (mInstance == null) {
                    mInstance = new RecordSDK();
                }
            }
        }
        return mInstance;
    }

    public void init(Activity activity, String channelName, String channelId, String cpsId) {
        ConfigSDK.instance().init(activity);
        // The channel falls back to what the host SDK reports when the config gives none.
        this.channelName = TextUtils.isEmpty(channelName) ? BdcsdkReflex.getInstance().getUsdkChannelName() : channelName;
        this.channelId = TextUtils.isEmpty(channelId) ? BdcsdkReflex.getInstance().getUsdkChannelId() : channelId;
        this.cpsId = cpsId == null ? "" : cpsId;
        this.projectId = BdcsdkReflex.getInstance().getUsdkAppChannelId(activity);

        ServerBean serverBean = ServerBean.getInstance();
        serverBean.setDeviceModel(Build.MANUFACTURER + " " + Build.MODEL);
        serverBean.setAndroidId(ConfigSDK.instance().getAndroidId());
        serverBean.setImei(ConfigSDK.instance().getImei());
        serverBean.setOaid(RecordAction.getInstance().OAID);
        String deviceId = ConfigSDK.instance().getDeviceId();
        serverBean.setDeviceIdType(ConfigSDK.instance().DEVICEID_TYPE);
        serverBean.setDeviceId(deviceId);
        serverBean.setDeviceKey(activity.getPackageName());
        BdcsdkReflex.getInstance().getUsdkOAID(activity, this::updataOaid);

        List<Map<String, String>> waiting;
        synchronized (this) {
            inited = true;
            waiting = new ArrayList<>(pending);
            pending.clear();
        }
        MLog.info("BDCSDK初始化完成", "channel=" + this.channelName + "/" + this.channelId + " cps=" + this.cpsId);
        for (Map<String, String> record : waiting) {
            toRecordAction(record);
        }
    }

    public void onResume() {
        ServerBean.getInstance().setDeviceId(ConfigSDK.instance().getDeviceId());
    }

    public void onPause() {
    }

    /**
     * After the phone-state permission answer the IMEI may be readable, which changes the device id.
     */
    public void onRequestPermissionsResult(int requestCode) {
        if (!inited) {
            return;
        }
        ServerBean serverBean = ServerBean.getInstance();
        serverBean.setImei(ConfigSDK.instance().getImei());
        String deviceId = ConfigSDK.instance().getDeviceId();
        serverBean.setDeviceIdType(ConfigSDK.instance().DEVICEID_TYPE);
        serverBean.setDeviceId(deviceId);
    }

    public void updataOaid(String oaid) {
        if (TextUtils.isEmpty(oaid)) {
            return;
        }
        RecordAction.getInstance().OAID = oaid;
        ServerBean serverBean = ServerBean.getInstance();
        serverBean.setOaid(oaid);
        if (inited) {
            String deviceId = ConfigSDK.instance().getDeviceId();
            serverBean.setDeviceIdType(ConfigSDK.instance().DEVICEID_TYPE);
            serverBean.setDeviceId(deviceId);
        }
    }

    public void updataAdsJson(String adsJson) {
        ConfigSDK.instance().setAdsJson(adsJson);
    }

    /**
     * Builds the record for one event; a record without a user id gets the logged-in uid from the
     * host SDK.
     */
    public void toRecordAction(Map<String, String> values) {
        synchronized (this) {
            if (!inited) {
                pending.add(values);
                return;
            }
        }
        if (TextUtils.isEmpty(values.get("user_id"))) {
            String uid = BdcsdkReflex.getInstance().getUsdkUserId();
            values.put("user_id", "error".equals(uid) ? "" : uid);
        }
        RecordBean recordBean = new RecordBean(values);
        if (ConfigSDK.instance().getDebugMode()) {
            DebugEventRuleCheck.getInstance().debugEventCheck(recordBean);
        }
        Map<String, String> appInfo = new HashMap<>();
        appInfo.put("app_key", BdcConfig.getInstance().getAppKey());
        appInfo.put("channel_id", channelId);
        appInfo.put("channel_name", channelName);
        appInfo.put("cps_id", cpsId);
        appInfo.put("project_id", projectId);
        try {
            final JSONObject record = recordBean.toJson(ServerBean.getInstance(), appInfo);
            sender.execute(() -> send(record));
        } catch (Exception e) {
            MLog.error("BDCSDK生成记录失败", String.valueOf(e));
        }
    }

    /**
     * Posts one record to {endpoint}/{logProjectName}/{logStoreName}; without an endpoint the record
     * is only logged.
     */
    private void send(JSONObject record) {
        BdcConfig config = BdcConfig.getInstance();
        if (TextUtils.isEmpty(config.getEndpoint())) {
            MLog.error("BDCSDK未配置endpoint，记录未发送", record.toString());
            return;
        }
        HttpURLConnection conn = null;
        try {
            String url = config.getEndpoint().replaceAll("/+$", "") + "/" + config.getLogProjectName() + "/" + config.getLogStoreName();
            JSONObject body = new JSONObject();
            body.put("__topic__", config.getAppKey());
            body.put("__logs__", new JSONArray().put(record));
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("x-log-accesskeyid", config.getAccesskeyID());
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            MLog.info("BDCSDK记录已发送", code + " " + record.optString("event_name"));
        } catch (Exception e) {
            MLog.error("BDCSDK记录发送失败", String.valueOf(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
