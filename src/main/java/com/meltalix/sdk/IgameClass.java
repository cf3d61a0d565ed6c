/*
 * Process-wide singleton behind IgameActivity's public methods. It starts the analytics and
 * marketing SDKs, initialises TorsaTo after agreement, schedules and clears local notifications,
 * shows an exit dialog and answers device queries. Methods that touch UI, notifications,
 * permissions or system services use the static IgameActivity.currentActivity, so they are valid
 * only after that activity's onCreate. Scheduled notifications live in a map keyed by push id, and
 * the whole map is handed to NotificationUtil on each send. Emulator detection chains
 * build-property, operator, package and CPU checks and stops at the first hit.
 */
package com.meltalix.sdk;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.torsato.TorsaTo;
import com.torsato.bean.UserInfo;
import com.meltalix.sdk.notifications.NotificationUtil;
import com.meltalix.sdk.notifications.NotifyObject;
import com.unity3d.player.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class IgameClass {
    private static IgameClass instance;

    /**
     * Created on first use; every caller shares this one instance, together with its notification
     * map and listener name.
     */
    public static IgameClass getInstance() {
        if (instance == null)
            instance = new IgameClass();
        return instance;
    }
    /**
     * Unity listener object name. It stays null until IgameActivity.requestUDKSetListener passes
     * one in.
     */
    private String unityGO = null;
    private UserInfo userInfo = null;

    private IgameClass() {
        instance = this;
    }

    public void setUnityListenerName(String gameobjecName) {
        unityGO = gameobjecName;
    }

    public String getUnityGO() {
        return unityGO;
    }
    /**
     * Called from IgameActivity.onCreate before the Unity base activity is created; TA is
     * initialised before the marketing SDK.
     */
    public void initTAAndMarketSDk(){
        TASDKClass.getInstance().initSDK();
        MarkSDKClass.getInstance().initSDK();
    }
    private  static ThinkingAnalyticsSDK taInst = null;

    public void onAgree() {
        // Reached through IgameActivity.initSDK.
        TorsaTo.getInstance().init(IgameActivity.currentActivity);
    }
    private void requestNotificationPermission() {
        // Asks for notification and exact-alarm permissions under request code 999 only while
        // POST_NOTIFICATIONS is not granted. The request is asynchronous, and its result arrives
        // at IgameActivity.onRequestPermissionsResult, which only forwards it to the base class.
        if (ContextCompat.checkSelfPermission(IgameActivity.currentActivity, Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(IgameActivity.currentActivity,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.SCHEDULE_EXACT_ALARM}, 999);
        }
    }
    private Map<Integer, NotifyObject> notifyObjects = new HashMap<>();
    /**
     * Builds a NotifyObject due timeSend seconds from now and replaces any entry with the same
     * idPush. It then hands the whole map to NotificationUtil, so every pending entry is passed
     * again on each send. Scheduling goes ahead before the permission request above is answered.
     */
    public void sendNotification(String title, String body, double timeSend, int idPush, boolean isCycle) {
        requestNotificationPermission();
        NotifyObject notificationData= new NotifyObject();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        long currentTime = System.currentTimeMillis();
        // The push id serves as the type field and as the map key, and later removal by push id
        // relies on this.
        notificationData.type = idPush;
        notificationData.title = title;
        notificationData.subText = "";
        notificationData.content = body;
        // Fractional seconds survive until the final cast truncates, so timeSend 1.2345 at current
        // time T gives T + 1234 ms.
        notificationData.firstTime = (long) (currentTime + (timeSend * 1000));
        notificationData.activityClass = IgameActivity.currentActivity.getClass();
        notificationData.icon = R.mipmap.app_icon;
        notifyObjects.put(notificationData.type, notificationData);


        NotificationUtil.notifyByAlarm(IgameActivity.currentActivity, notifyObjects);
    }

    /**
     * Drops the entry too, so a later sendNotification does not schedule it again.
     */
    public void removeNotificationByPushId(int idPush) {
        notifyObjects.remove(idPush);
        NotificationUtil.clearNotificationByPushId(IgameActivity.currentActivity, idPush);
    }

    public void removeAllNotification() {
        // Emptying the map first means the next send hands over only the new entry.
        notifyObjects.clear();
        NotificationUtil.clearAllNotifyMsg(IgameActivity.currentActivity);
    }
    /**
     * The positive button exits through TorsaTo; the neutral button only closes the dialog.
     */
    public void exit(String exitTile,String message, String btn1Title,String btn2Title) {
        // The dialog is cancelable, so the back key dismisses it the same way the neutral button
        // does.
        new AlertDialog.Builder(IgameActivity.currentActivity)
                .setTitle(exitTile)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(btn1Title, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        TorsaTo.getInstance().exit(IgameActivity.currentActivity);
                    }
                })
                .setNeutralButton(btn2Title, null)
                .show();
    }

    /**
     * Returns the first /proc/cpuinfo line that contains "hardware" in any letter case, whole and
     * unparsed, so a line such as "Hardware : X" comes back with its key and colon. It returns the
     * empty string when no line matches or the read fails.
     */
    public String getDeviceCPUModel() {
        String model = "";
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            String line;
            while ((line = br.readLine()) != null) {
                if (line.toLowerCase().indexOf("hardware") != -1) {
                    model = line;
                    break;
                }
            }
            br.close();
        } catch (Exception e) {
            Log.w("IgameSdkActivity", e.toString());
        }
        return model;
    }

    public boolean getDeviceIsSimulator() {
        // Checks run from cheapest to costliest: build properties, the telephony operator name,
        // installed system packages, then the CPU text. The first match returns true, and false
        // means none matched.
        if (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("MuMu")
                || Build.MODEL.contains("virtual")
                || Build.SERIAL.equalsIgnoreCase("android")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT))
            return true;

        TelephonyManager tm = (TelephonyManager) IgameActivity.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
        // Lower-cased before the comparison, so "Android" and "ANDROID" also match.
        String operator = tm.getNetworkOperatorName().toLowerCase();
        if (operator.equals("android")) {
            return true;
        }
        if (checkPackageNames(IgameActivity.currentActivity))
            return true;
        if (checkIsNotRealPhone())
            return true;

        return false;
    }
    private boolean hasLightSensor(){
        boolean isHave=false;
        try{

            SensorManager sensorManager = (SensorManager)IgameActivity.currentActivity.getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if(sensor==null)
                return false;
            else
                isHave = true;
        }catch(Exception e){

        }

        return isHave;
    }
    /**
     * True when the lower-cased cpuinfo text contains "intel" or "amd" anywhere. readCpuInfo
     * returns "" on failure, which gives false.
     */
    public  boolean checkIsNotRealPhone() {
        String cpuInfo = readCpuInfo();
        if ((cpuInfo.contains("intel") || cpuInfo.contains("amd"))) {
            return true;
        }
        return false;
    }
    //read CPU message
    public  String readCpuInfo() {
        String result = "";
        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);

            Process process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String readLine = "";
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine);
            }
            responseReader.close();
            result = sb.toString().toLowerCase();
        } catch (IOException ex) {
            return result;
        }
        return result;
    }
    /**
     * Scans installed applications that have FLAG_SYSTEM set for a fixed list of package names and
     * returns true on the first match. Any exception from the package manager gives false.
     */
    private boolean checkPackageNames(Context context) {


        try {
            final int SYSTEM_APP_MASK = ApplicationInfo.FLAG_SYSTEM;
            PackageManager mPm = context.getPackageManager();
            List<ApplicationInfo> applicationInfos = mPm.getInstalledApplications(0);
            for (ApplicationInfo packageInfo : applicationInfos) {
                if ((packageInfo.flags & SYSTEM_APP_MASK) != 0) {
                    String packageName = packageInfo.packageName;
                    if ("com.mumu.launcher".equals(packageName)
                            || "com.mumu.launcher".equals(packageName) || "com.mumu.audio".equals(packageName)
                            || "com.netease.mumu.cloner".equals(packageName) || "com.microvirt.market".equals(packageName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
    /**
     * Returns the default locale's country code, which is the empty string when the locale has
     * none; "None" is returned only when an exception is thrown.
     */
    public String getLocationCountry() {
        try {
            Locale locale = Locale.getDefault();
            return locale.getCountry();
        } catch (Exception e) {
            return "None";
        }
    }

    /**
     * Same pattern for the language code: empty when the locale has none, and "None" only on an
     * exception.
     */
    public String getLocationLanguage() {
        try {
            Locale locale = Locale.getDefault();
            return locale.getLanguage();
        } catch (Exception e) {
            return "None";
        }
    }

}
