/*
 * Stores per-game account values (suid, login suid, third-party display name, line token) in one
 * private SharedPreferences file. Each string passes through CryptoUtils.encodeSigned on write and
 * decodeSigned on read, with the preference key itself as the second argument. Keys are a short
 * prefix with the gameId appended, so one file holds values for several games. A parallel pair of
 * methods keeps the same kind of encoded strings as files under external storage, named by the MD5
 * of the key. It also reads manifest meta-data and checks granted permissions, and the preference
 * read and write methods report failure through null, false or a default rather than throwing.
 */
package com.ralsatec.global.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.ralsatec.global.constants.ExtraKeys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ConfigUtil {
    public static final String TAG = "HGSDK";
    /**
     * Cached by the first getSharedPreferences call and reused for the life of the process; a
     * Context passed in later is ignored once this is set.
     */
    private static SharedPreferences sp = null;
    private static final String DEF_SHARED_FILE = "HGSDK";
    /**
     * Directory relative to the external storage root, used by the SD-card overloads that take no
     * path.
     */
    private static final String DEF_SD_CONFIG = "/" + ExtraKeys.KeyPrefix.prefix + "/data/sharedpref";
    /**
     * Key prefixes with the gameId appended, e.g. "g" plus gameId "1001" gives the preference key
     * "g1001".
     */
    public static final String SAVE_SUID_KEY = "g";
    public static final String SAVE_LOGIN_SUID_KEY = "loginsuid";
    public static final String SAVE_THIRD_DISPLAY_NAME = "tdname";
    public static final String SAVE_LINE_TOKEN = "linetoken";

    /**
     * Asks the PackageManager whether this app's own package holds the permission; any exception
     * is printed and treated as not granted.
     */
    public static boolean checkPermission(Context context, String permission){
        try {
            PackageManager pm = context.getPackageManager();
            if(pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED){
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static boolean checkPermission_ReceiveSMS(Context context){
        return ConfigUtil.checkPermission(context, "android.permission.RECEIVE_SMS");
    }

    public static boolean checkPermission_SendSMS(Context context){
        return ConfigUtil.checkPermission(context, "android.permission.SEND_SMS");
    }

    /**
     * Writes an empty string for the suid rather than removing it, so the key stays present in
     * encoded form; the two int flags are stored raw as 0. Login suid and line token are left as
     * they are.
     */
    public static void clear(Context context, String gameId) {
        writeConfig2SharedPreferences(context, SAVE_SUID_KEY + gameId, "");
        writeConfig2SharedPreferences(context, "ispay", 0);
        writeConfig2SharedPreferences(context, "isPoint",0);
    }

    public static void clearLineToken(Context context, String gameId) {
        writeConfig2SharedPreferences(context, SAVE_LINE_TOKEN+gameId, "");
    }

    public static void clearLoginSuid(Context context, String gameId) {
        writeConfig2SharedPreferences(context, SAVE_LOGIN_SUID_KEY + gameId, "");
    }

    /**
     * A null or empty key returns the whole getAll map. Otherwise only entries whose key starts
     * with the given text are copied, so "g" matches both "g1001" and "g1002". Values come back
     * exactly as stored, meaning strings are still in encoded form.
     */
    public static Map<String, ?> getConfig(Context context, String key){
        SharedPreferences settings = getSharedPreferences(context);
        Map<String, ?> map = settings.getAll();

        if(key == null || key.length() < 1 ){
            return map;
        }

        Map<String, Object> mapResult = new HashMap<String, Object>();
        Set<String> keys = map.keySet();

        Iterator<String> iterator = keys.iterator();
        while(iterator.hasNext()){
            String sKey = iterator.next();
            if(sKey.startsWith(key)){
                Object oValue = map.get(sKey);
                mapResult.put(sKey, oValue);
            }
        }

        return mapResult;
    }

    public static String getLineToken(Context context, String gameId) {
        return readConfigFromSharedPreferences(context, SAVE_LINE_TOKEN + gameId);
    }

    public static String getLoginSuid(Context context, String gameId) {
        return readConfigFromSharedPreferences(context, SAVE_LOGIN_SUID_KEY + gameId);
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        if(sp == null){
            sp = context.getSharedPreferences(DEF_SHARED_FILE, Context.MODE_PRIVATE);
        }
        return sp;
    }

    public static String getSuid(Context context, String gameId) {
    	return readConfigFromSharedPreferences(context, SAVE_SUID_KEY+gameId);
    }

    public static String getThirdDisplayName(Context context, String gameId) {
        return readConfigFromSharedPreferences(context, SAVE_THIRD_DISPLAY_NAME + gameId);
    }

    /**
     * Returns null when the meta-data bundle is missing, the key is absent, the value is not a
     * String, or the lookup throws.
     */
    public static String get_metaData(Context context, String key) {
        try {

            PackageManager packageManager = context.getPackageManager();

            String packageName = context.getPackageName();

            ApplicationInfo ai; //获取application节点下的数据

            ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

            if (null != ai) {
                Bundle bundle = ai.metaData;

                if (null != bundle) {
                    return bundle.getString(key);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "read "+key+" error!");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Bundle.getInt yields 0 for an absent or non-int key, and errors also return 0, so a caller
     * cannot tell a stored 0 from a missing entry.
     */
    public static int get_metaData_int(Context context, String key) {
        try {

            PackageManager packageManager = context.getPackageManager();

            String packageName = context.getPackageName();

            ApplicationInfo ai; //获取application节点下的数据

            ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

            if (null != ai) {
                Bundle bundle = ai.metaData;

                if (null != bundle) {
                    return bundle.getInt(key);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "read "+key+" error!");
            e.printStackTrace();
        }
        return 0;
    }

    public static String readConfigFromSDCard(Context context, String key) {
        return readConfigFromSDCard(context, DEF_SD_CONFIG, key);
    }

    /**
     * The file name is the MD5 of the key bytes, so the same key always maps to the same file
     * under the given path. Missing, unreadable or oversized files leave the result null.
     */
    public static synchronized String readConfigFromSDCard(Context context,
                                                           String path, String key) {

        String result = null;

        File dir = new File(Environment.getExternalStorageDirectory(), path);
        File file = new File(dir, CryptoUtils.md5(new byte[][]
                {
                        key.getBytes()
                }));

        // The 2 * 1024 * 1024 = 2,097,152 byte limit keeps the int cast below safe and bounds the
        // single read buffer.
        if (file.exists() && file.isFile() && file.canRead() && file.length() < 2 * 1024 * 1024) {
            try {
                int cl = (int) file.length();
                byte[] bytes = new byte[cl];
                InputStream in = new FileInputStream(file);
                // One read call may deliver fewer bytes than requested; the buffer is then trimmed
                // to the count actually read instead of looping.
                int rl = in.read(bytes, 0, cl);
                if (rl != cl) {
                    byte[] nbytes = new byte[rl];
                    System.arraycopy(bytes, 0, nbytes, 0, rl);
                    bytes = nbytes;
                }

                String value = new String(bytes);

                // Decoded with the same key used to name the file; a decode failure is caught and
                // the method returns null.
                result = new String(CryptoUtils.decodeSigned(value, key));
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * The int overloads store and read values raw, without the encoding applied to strings.
     */
    public static synchronized int readConfigFromSharedPreferences(Context context, String key, int defaultValue) {
        try {
            SharedPreferences settings = getSharedPreferences(context);
            return settings.getInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Missing keys and values that fail to decode both yield null, so the two cases look the same
     * to the caller.
     */
    public static synchronized String readConfigFromSharedPreferences(Context context, String key) {

        try {
            SharedPreferences settings = getSharedPreferences(context);

            String value = settings.getString(key, null);

            if (value == null) {
                return null;
            }

            return CryptoUtils.decodeSigned(value, key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * commit writes synchronously and its boolean tells whether the change reached storage.
     */
    public static synchronized boolean removeConfigFromSharedPreferences(Context context, String key) {
        try {
            SharedPreferences settings = getSharedPreferences(context);
            SharedPreferences.Editor editor = settings.edit();
            boolean result = editor.remove(key).commit();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The same suid is saved under both the "g" and "loginsuid" prefixes for this gameId.
     */
    public static void saveConfigInfo(Context context, String gameId, String suid) {
        writeConfig2SharedPreferences(context, SAVE_SUID_KEY + gameId, suid);
        saveLoginSuid(context, gameId, suid);
    }

    public static void saveLineToken(Context context, String gameId, String line_token) {
        writeConfig2SharedPreferences(context, SAVE_LINE_TOKEN + gameId, line_token);
    }

    public static void saveLoginSuid(Context context, String gameId, String loginsuid) {
        writeConfig2SharedPreferences(context, SAVE_LOGIN_SUID_KEY + gameId, loginsuid);
    }

    public static void saveThirdDisplayName(Context context, String gameId, String third_display_name) {
        writeConfig2SharedPreferences(context, SAVE_THIRD_DISPLAY_NAME + gameId, third_display_name);
    }

    /**
     * Null or non-numeric text returns the default, e.g. "12a" with default 5 gives 5.
     */
    public static int str2int(String sInt, int defaultValue){
        int v = defaultValue;

        if(sInt != null){
            try{
                v = Integer.parseInt(sInt);
            }catch(Exception e){

            }
        }

        return v;
    }

    public static boolean writeConfig2SDCard(Context context, String key, String value) {
        return writeConfig2SDCard(context, DEF_SD_CONFIG, key, value);
    }

    /**
     * Needs mounted external storage. The target file is deleted before anything is written, so a
     * null value acts as removal and returns true.
     */
    public static synchronized boolean writeConfig2SDCard(Context context,
                                                          String path, String key, String value) {

        if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }

        File oPath = new File(Environment.getExternalStorageDirectory(), path);

        // A plain file sitting at the directory path is deleted so the directory can be created
        // there.
        if(oPath.isFile()){
            if(!oPath.delete()){
                return false;
            }
        }

        // mkdirs reports false when the directory already exists, so it is only called when the
        // path is missing.
        if(!oPath.exists() || oPath.isFile()){
            if(!oPath.mkdirs()){
                return false;
            }
        }

        File file = new File(oPath, CryptoUtils.md5(new byte[][]
                {
                        key.getBytes()
                }));
        if (file.exists()) {
            file.delete();
        }

        if (value == null) {
            return true;
        }

        try {
            OutputStream out = new FileOutputStream(file);
            // Encoded with the key and written in the platform default charset, which matches the
            // new String(bytes) used when reading.
            value = CryptoUtils.encodeSigned(value, key);
            out.write(value.getBytes());
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static synchronized boolean writeConfig2SharedPreferences(Context context, String key, int value){
        try {
            SharedPreferences settings = getSharedPreferences(context);
            SharedPreferences.Editor editor = settings.edit();

            return editor.putInt(key, value).commit();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * A null value removes the key when present; it returns false when the key is absent or
     * anything throws. Non-null strings are stored only in encoded form, so they must be read
     * through readConfigFromSharedPreferences.
     */
    public static synchronized boolean writeConfig2SharedPreferences(Context context, String key, String value) {

        try {
            SharedPreferences settings = getSharedPreferences(context);
            if (value != null) {
                SharedPreferences.Editor editor = settings.edit();
                return editor.putString(key, CryptoUtils.encodeSigned(value, key)).commit();

            } else if (settings.contains(key)) {
                SharedPreferences.Editor editor = settings.edit();
                return editor.remove(key).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }
}
