/*
 * Shared singleton describing the device and SDK to the server: the device id and its type, key,
 * model, IMEI, GAID, Android ID, OAID, SDK version, client OS tag and previous device id. The SDK
 * version and OS tag are filled once, when the instance is created; the rest arrive through
 * setters. setDeviceId guards changes to an existing id by checking it against the stored OAID or
 * IMEI and notifying the registered listener. toString renders everything as a JSON object.
 */
package com.zenlemex.bean;

import com.zenlemex.action.RecordAction;
import com.zenlemex.common.ConfigSDK;
import com.zenlemex.recordsdk.RecordSDK;

public class ServerBean {

    private String deviceId; //BDC设备码
    private String deviceIdType; //0：IMEI，1：OAID
    private String deviceKey;
    private String deviceModel; //设备相关信息
    private String imei; //ANDROID imei
    private String gaid;
    private String androidId;
    private String oaid;
    private String bdcClientOs;
    private String bdcsdkVersion; //SDK client
    private String oldDeviceId; //上个版本的设备码

    private volatile static ServerBean mInstance;

    public static synchronized ServerBean getInstance() {
        if (mInstance == null) {
            synchronized (ServerBean.class) {
                if (mInstance == null) {
                    mInstance = new ServerBean();
                }
            }
        }
        return mInstance;
    }

    {
        // Runs once, on the first getInstance call, so RecordAction and ConfigSDK must be ready by
        // then; later debug-mode changes don't reach bdcClientOs.
        bdcsdkVersion = RecordAction.getInstance().sdk_version;
        bdcClientOs = ConfigSDK.instance().getDebugMode() ? "ANDROID_TEST" : "ANDROID";
    }

    public void setOldDeviceId(String oldDeviceId) {
        this.oldDeviceId = oldDeviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Example: id "A", type "1", oaid "A", listener set. setDeviceId("B") stores B, sees that B
     * differs from oaid, and restores the id, oaid and type from ConfigSDK and RecordAction. It
     * then notifies the listener and returns. A first call, the same id, or no listener just
     * stores the value. This expects setDeviceIdType to have been called before a changing call is
     * made while a listener is registered.
     */
    public void setDeviceId(String deviceId) {
        if (this.deviceId != null && !this.deviceId.equals(deviceId)) {
            if (RecordSDK.getInstance().onServerBeanListener != null) {
                this.deviceId = deviceId;
                if (this.deviceIdType.equals("1")) {
                    if (!this.deviceId.equals(oaid)) {
                        //要把传递参数全都还原掉
                        this.deviceId = ConfigSDK.instance().getDeviceId();
                        this.oaid = RecordAction.getInstance().OAID;
                        this.deviceIdType = ConfigSDK.instance().DEVICEID_TYPE;
                    }
                }
                // This is checked after the OAID branch, whose reset may have just changed
                // deviceIdType to "0", so that branch can also lead into this IMEI check.
                if (this.deviceIdType.equals("0")) {
                    if (!this.deviceId.equals(imei)) {
                        //要把传递参数全都还原掉
                        this.deviceId = ConfigSDK.instance().getDeviceId();
                        this.imei = ConfigSDK.instance().getImei();
                        this.deviceIdType = ConfigSDK.instance().DEVICEID_TYPE;
                    }
                }

                // The listener receives the shared instance after any reset has been applied.
                RecordSDK.getInstance().onServerBeanListener.onChange(getInstance());
                return;
            }
        }
        this.deviceId = deviceId;
    }

    public void setDeviceIdType(String deviceIdType) {
        this.deviceIdType = deviceIdType;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }



    @Override
    public String toString() {
        // idfa and idfv are always the literal "0". The imei value goes under the key "ime", and a
        // null field prints as the quoted text null.
        return "{" +
                "\"bdc_device_id\":\"" + deviceId + '\"' +
                ",\"deviceid_type\":\"" + deviceIdType + '\"' +
                ",\"device_key\":\"" + deviceKey + '\"' +
                ",\"device_model\":\"" + deviceModel + '\"' +
                ",\"ime\":\"" + imei + '\"' +
                ",\"gaid\":\"" + gaid + '\"' +
                ",\"idfa\":\"0\"" +
                ",\"idfv\":\"0\"" +
                ",\"android_id\":\"" + androidId + '\"' +
                ",\"oaid\":\"" + oaid + '\"' +
                ",\"sdk_version\":\"" + bdcsdkVersion + '\"' +
                ",\"bdc_client_os\":\"" + bdcClientOs + '\"' +
                ",\"old_device_id\":\"" + oldDeviceId + '\"' +
                '}';
    }
}
