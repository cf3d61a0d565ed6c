/*
 * Gathers device, app and screen facts for an Android context and keeps one device id per install.
 * fetchDeviceId looks for the id in a static field first, then in the "devicesyn" preferences,
 * then in a cached advertising id. If all of those are empty it starts an asynchronous
 * advertising-id fetch. generateDeviceId turns whichever source it finds into a UUID and stores
 * it. The id methods share the static lock and cachedDeviceId, so callers see one value once it is
 * set. The other helpers read resources, package info, build properties or /proc/cpuinfo and keep
 * no state.
 */
package com.ralsatec.global.internal.device;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ralsatec.global.listener.IResultListener;
import com.ralsatec.global.utils.deviceid.DeviceIdCache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class DeviceUtils {
    static {
        new HashMap<>();
        new HashMap<>();
    }

    /**
     * Guards cachedDeviceId and the stored id. getDeviceId, fetchDeviceId and generateDeviceId all
     * take this lock, and nesting them works because Java monitors are reentrant.
     */
    public static final Object lock = new Object();
    /**
     * Holds the id in memory; an empty string means it is not resolved yet, and fetchDeviceId
     * checks this before reading preferences.
     */
    public static String cachedDeviceId = "";

    public DeviceUtils() {
    }

    /**
     * Matches substrings in the lowercased cpuinfo text. If reading fails the text is empty, so
     * the result is false.
     */
    public static boolean isIntelOrAmdCpu() {
        String cpuInfo = readCpuInfo();
        return cpuInfo.contains("intel") || cpuInfo.contains("amd");
    }

    /**
     * Asks the package manager about this app's own package. Any exception yields false.
     */
    public static boolean hasPermission(Context context, String permission) {
        try {
            Context s = context;
            return s.getPackageManager().checkPermission(permission, s.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest int. At density 2.0,
     * 10.3 dp gives 20.6 + 0.5 = 21.1, so 21 px.
     */
    public static int dpToPx(Context context, float paramFloat) {
        return (int)(paramFloat * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Takes the first usable source in this order: the stored id, the advertising id, ANDROID_ID,
     * the telephony device id when READ_PHONE_STATE is granted, and finally a random UUID. A value
     * that is empty or starts with six zeros counts as unusable. Non-random sources go through
     * UUID.nameUUIDFromBytes, so the same source string always maps to the same id.
     */
    public static String generateDeviceId(Context context, String gaid) {
        synchronized (lock) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("devicesyn", Context.MODE_PRIVATE);

            try {
                String did = sharedPreferences.getString("device_id", null);
                // A usable stored id is returned as it is, without writing preferences again.
                if(!TextUtils.isEmpty(did) && !did.startsWith("000000"))
                {
                    Log.d("hgsdk", "gen did by cach");
                } else {
                    if(!TextUtils.isEmpty(gaid) && !gaid.startsWith("000000"))
                    {
                        Log.d("hgsdk", "gen did by gaid");
                        // Builds a name-based UUID from the UTF-8 bytes. apply updates the
                        // in-memory preferences at once and writes to disk in the background.
                        did = UUID.nameUUIDFromBytes(gaid.getBytes(StandardCharsets.UTF_8)).toString();
                        sharedPreferences.edit().putString("device_id", did).apply();
                    } else {
                        String s = Settings.Secure.getString(context.getContentResolver(), "android_id");
                        // Besides empty and zero-prefixed values, one fixed ANDROID_ID value is
                        // also rejected. It falls through to the telephony or random path.
                        if(!TextUtils.isEmpty(s) && !"9774d56d682e549c".equals(s) && !s.startsWith("000000"))
                        {
                            Log.d("hgsdk", "gen did by aid");
                            did = UUID.nameUUIDFromBytes(s.getBytes(StandardCharsets.UTF_8)).toString();
                            sharedPreferences.edit().putString("device_id", did).apply();
                        } else if(hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                            String s2 = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                            if(!TextUtils.isEmpty(s2) && !s2.startsWith("000000"))
                            {
                                Log.d("hgsdk", "gen did by iemi");
                                did = UUID.nameUUIDFromBytes(s2.getBytes(StandardCharsets.UTF_8)).toString();
                                sharedPreferences.edit().putString("device_id", did).apply();
                            } else {
                                Log.d("hgsdk", "gen did by random");
                                // A random id cannot be derived again, so the stored copy is the
                                // only thing that keeps it stable for this install.
                                did = UUID.randomUUID().toString();
                                sharedPreferences.edit().putString("device_id", did).apply();
                            }
                        } else {
                            Log.d("hgsdk", "gen did by random");
                            did = UUID.randomUUID().toString();
                            sharedPreferences.edit().putString("device_id", did).apply();
                        }
                    }
                }

                return did;
            } catch (Exception ex) {
                Log.d("hgsdk", "gen did by random");
                String string = UUID.randomUUID().toString();
                sharedPreferences.edit().putString("device_id", string).apply();
                return string;
            }
        }
    }

    /**
     * Works like getDeviceId but turns any exception into null. An empty string can still come
     * back while the advertising id is being fetched.
     */
    public static String getDeviceIdOrNull(Context context) {
        try {
            return getDeviceId(context);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Synchronized on the class object rather than on lock, so it does not wait for id lookups.
     * Returns an empty string when the lookup throws.
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationLabel(pm.getPackageInfo(context.getPackageName(), 0).applicationInfo).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Calls fetchDeviceId without a listener. It returns "" when the id is not known yet and an
     * asynchronous fetch has just started.
     */
    public static String getDeviceId(Context context) {
        synchronized (lock) {
            return fetchDeviceId(context, null);
        }
    }

    /**
     * When no id is found in memory, in preferences or through a cached advertising id, this
     * starts DeviceIdCache.fetchGaid and returns the current value, which may be empty. In that
     * case the listener gets the id from the fetch callback. hasRunning marks that case so the
     * listener is not also called at the end of this method.
     */
    public static String fetchDeviceId(Context context, IResultListener listener) {
        synchronized (lock) {
            boolean hasRunning = false;
            String did = cachedDeviceId;
            if(TextUtils.isEmpty(did)) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("devicesyn", Context.MODE_PRIVATE);
                String stored = sharedPreferences.getString("device_id", null);
                // Only this branch fills the cache straight from preferences, without passing
                // through generateDeviceId.
                if(!TextUtils.isEmpty(stored) && !stored.startsWith("000000"))
                {
                    cachedDeviceId = stored;
                    Log.d("hgsdk", "get did by cach");
                } else {
                    did = DeviceIdCache.getCachedGaid();
                    if(!TextUtils.isEmpty(did)) {
                        Log.d("hgsdk", "get did by gaid cach");
                        // With a cached advertising id, the id is derived synchronously, so the
                        // listener receives it at the end of this method.
                        cachedDeviceId = generateDeviceId(context, did);
                    } else {
                        hasRunning = true;
                        // The callback runs when the fetch finishes. generateDeviceId takes the
                        // lock itself, and the result replaces cachedDeviceId for later callers.
                        DeviceIdCache.fetchGaid(context, gaid -> {
                            cachedDeviceId = generateDeviceId(context, gaid);
                            if(listener != null)
                                listener.onRet(cachedDeviceId);
                        });
                    }
                }
            }

            // Synchronous paths report here. This includes an id that was already cached, which
            // the listener receives at once.
            if(!hasRunning && listener != null)
                listener.onRet(cachedDeviceId);

            return cachedDeviceId;
        }
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getEmptyValue(Context paramContext) {
        return "";
    }

    public static String getEmptyName(Context paramContext) {
        return "";
    }

    /**
     * Builds a tag such as en_US from the configuration locale, or just en when the country is
     * empty. The default locale is used when the configuration locale is null.
     */
    public static String getLocale(Context context) {
        Locale localLocale = context.getResources().getConfiguration().locale;
        if (localLocale == null)
            localLocale = Locale.getDefault();
        String country = localLocale.getLanguage();
        String region = localLocale.getCountry();
        return TextUtils.isEmpty(region) ? country : (country + "_" + region);
    }

    /**
     * Returns the configuration orientation constant, or 0 when reading it throws.
     */
    public static int getOrientation(Context paramContext) {
        try {
            return paramContext.getResources().getConfiguration().orientation;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static PackageInfo getPackageInfo(Context paramContext) {
        try {
            return paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 16384);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getPackageName(Context paramContext) {
        return paramContext.getPackageName();
    }

    public static int getVersionCode(Context paramContext) {
        // getPackageInfo is called twice, so the package manager is queried twice.
        if (getPackageInfo(paramContext) != null)
            return getPackageInfo(paramContext).versionCode;
        // Returns 0 when package info cannot be read.
        return 0;
    }

    /**
     * Returns an empty string when package info cannot be read.
     */
    public static String getVersionName(Context paramContext) {
        if(getPackageInfo(paramContext) != null)
            return getPackageInfo(paramContext).versionName;
        else return "";
    }

    public static int getScreenWidth(Context paramContext) {
        return paramContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The build check runs first, so /proc/cpuinfo is read only when that check is false.
     */
    public static boolean isEmulatorOrX86() { return isEmulatorBuild() || isIntelOrAmdCpu(); }

    /**
     * Returns true as soon as one marker matches: a fingerprint that starts with generic or
     * contains vbox or test-keys, an SDK or emulator model name, a Genymotion manufacturer, or
     * brand and device both starting with generic. Only when none of these match does the result
     * come from the google_sdk product check.
     */
    public static boolean isEmulatorBuild() {
        if (!Build.FINGERPRINT.startsWith("generic")) {
            if (!Build.FINGERPRINT.toLowerCase().contains("vbox")) {
                if (!Build.FINGERPRINT.toLowerCase().contains("test-keys")) {
                    if (!Build.MODEL.contains("google_sdk")) {
                        if (!Build.MODEL.contains("Emulator")) {
                            if (!Build.MODEL.contains("Android SDK built for x86")) {
                                // This if has no braces, so it controls only the brand and device
                                // check. A Genymotion manufacturer skips that check and reaches
                                // the return true below.
                                if (!Build.MANUFACTURER.contains("Genymotion"))
                                    if (!Build.BRAND.startsWith("generic") || !Build.DEVICE.startsWith("generic")) {
                                        return "google_sdk".equals(Build.PRODUCT);
                                    }
                                return true;
                            }
                            return true;
                        }
                        return true;
                    }
                    return true;
                }
                return true;
            }
            return true;
        }
        return true;
    }

    /**
     * The new-task flag lets the activity start even when the context is not an activity. An empty
     * url only logs, and any exception from starting the activity is caught and printed.
     */
    public static void openUrl(Context context, String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                Log.e("Utils", "url is empty.");
                return;
            }
            Uri uri = Uri.parse(url);
            Intent it = new Intent("android.intent.action.VIEW", uri);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inverse of dpToPx, with the same rounding: 25 px at density 2.0 gives 12.5 + 0.5 = 13 dp.
     */
    public static int pxToDp(Context context, float pxValue) {
        return (int)(pxValue / context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Runs cat on /proc/cpuinfo and lowercases the output so callers can match plain substrings.
     * An IOException leaves the result as an empty string.
     */
    public static String readCpuInfo() {
        String result = "";
        try {
            String[] args = new String[] {
                    "/system/bin/cat",
                    "/proc/cpuinfo"
            };
            ProcessBuilder cmd = new ProcessBuilder(args);

            Process process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String readLine = "";
            BufferedReader responseReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                // Line breaks are dropped here, so text from neighbouring lines runs together.
                sb.append(readLine);
            }
            responseReader.close();
            result = sb.toString().toLowerCase();
        } catch (IOException ex) {
        }
        return result;
    }
}
