/*
 * Sends analytics events. buryPoints stamps the caller's JSON with the current time and, only when
 * BusinessHelper allows uploads, realtimeParams merges in user, role, app and device fields, then
 * encrypts the text with AES-GCM and Base64. doUpload gzips that text and POSTs it on an
 * ExecutorManager2 thread to sUploadUrl. The cipher is cached per thread, and a failure at any
 * stage is logged or swallowed and the event is dropped with no retry.
 */
package com.ralsatec.global.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ralsatec.global.business.BusinessHelper;
import com.ralsatec.global.domain.RoleInfo;
import com.ralsatec.global.domain.UserInfo2;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.internal.device.DeviceUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全埋点工具类
 */
public class FullBuryUtil {
    private static String TAG = "hgsdk.fbu";

    public static final String STR_FULL_BURY_URL = "https://data-track.example/track/android/data";
    /**
     * The string's bytes in the platform charset are used directly as the AES key; encrypt rejects
     * any key shorter than 16 bytes.
     */
    public static final String BURY_POINT_AES_KEY =  "AES_KEY_16_BYTES"; // aes key
    /** Where doUpload posts (default STR_FULL_BURY_URL); the host may point it at its own log server. */
    public static String sUploadUrl = STR_FULL_BURY_URL;

    /**
     * Gives each thread its own Cipher, since one instance cannot safely be initialised and used
     * by several threads at once.
     */
    private static ThreadLocal<Cipher> cipherWrapper = new ThreadLocal<>();
    private static final String ALGORITHM = "AES/GCM/NoPadding";

    /**
     * 12 bytes is the IV size GCM uses without extra derivation.
     */
    private static final int IV_LENGTH_BYTE = 12;


    /**
     * doFinal appends the tag, so the ciphertext is 16 bytes longer than the plaintext.
     */
    private static final int TAG_LENGTH_BIT = 128; // must be one of {128, 120, 112, 104, 96}


    /**
     * These public static strings are the JSON key names written by addBuryCommonParams and
     * buryPoints.
     */
    public static String sTime = "time";

    /* SDK & USER begin */
    public static String sUserId = "userId";
    public static String sLoginName= "loginName";
    /* SDK & USER end */

    /* ROLE begin */
    public static String sRoleId = "roleId";
    public static String sRoleName = "roleName";
    public static String sRoleLevel = "roleLevel";
    public static String sServerId = "serverId";
    public static String sServerName = "serverName";

    /* ROLE end */

    private static JSONObject addBuryCommonParams(Context ctx, String msg) {
        try {
            JSONObject json = new JSONObject(msg);

            // SDK
            UserInfo2 user = Global.getInstance().getLoginResult();
            if (user != null) {
                json.put(sUserId, user.getSuid());
                json.put(sLoginName, user.getUsername());
            } else {
                json.put(sUserId, "");
                json.put(sLoginName, "");
            }

            // ROLE
            RoleInfo role = Global.getInstance().getRoleInfoResult();
            if (role != null) {
                json.put(sRoleId, role.getRoleId());
                json.put(sRoleName, role.getRoleName());
                json.put(sRoleLevel, role.getRoleLevel());
                json.put(sServerId, role.getServerId());
                json.put(sServerName, role.getServerName());
            } else {
                json.put(sRoleId, "");
                json.put(sRoleName, "");
                json.put(sRoleLevel, "");
                json.put(sServerId, "");
                json.put(sServerName, "");
            }

            // APP
            json.put("appkey", "hgsdk");

            // DEVICE
            json.put("deviceId", DeviceUtils.getDeviceId(ctx));
            json.put("pkgName",DeviceUtils.getPackageName(ctx));
            json.put("hgsdkVersionCode",45802);
            json.put("hgsdkVersionName", "4.5.8.2");
            json.put("system","Android");
            json.put("imei", DeviceUtils.getEmptyValue(ctx));
            json.put("androidId", DeviceUtils.getDeviceIdOrNull(ctx));
            json.put("imsi", DeviceUtils.getEmptyName(ctx));
            json.put("lang", DeviceUtils.getLocale(ctx));
            json.put("osVersionCode", String.valueOf(Build.VERSION.SDK_INT));
            json.put("osVersionName", String.valueOf(Build.VERSION.RELEASE));
            json.put("deviceName", Build.MODEL);
            json.put("screenHeight", DeviceUtils.getScreenHeight(ctx));
            json.put("screenWidth", DeviceUtils.getScreenWidth(ctx));
            json.put("netType", String.valueOf(ContextInfoUtils.getNetworkType(ctx)));
            json.put("isEmulator",DeviceUtils.isEmulatorOrX86());
            json.put("productCode",Global.getInstance().getProductCode());
            json.put("projectId",Global.getInstance().getProjectId());
            json.put("gameId",Global.getInstance().getGameId());

            return json;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 全埋点方法对外
     * @param encryption 非加密数据
     */
    public static void buryPoints(Context ctx, JSONObject encryption) {
        if(encryption == null) return;
        try {
            encryption.put(sTime, System.currentTimeMillis());
        }catch (JSONException e){
        }

        boolean b = BusinessHelper.getInstance().shouldUploadLogcat();
        if(!b){
            return;
        }
        String encrypt = FullBuryUtil.realtimeParams(ctx, encryption.toString());
        FullBuryUtil.doUpload(encrypt);
    }

    /**
     * Returns null for null or empty input. Closing the gzip stream writes its trailer, which must
     * happen before toByteArray or the output would be incomplete.
     */
    public static byte[] compressForGzip(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            ByteArrayOutputStream obj = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(obj);
            gzip.write(str.getBytes("UTF-8"));
            gzip.close();
            return obj.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns at once; the network work runs later on an executor thread and reads sUploadUrl only
     * at that point. Empty content, including the empty string realtimeParams returns on failure,
     * is skipped.
     */
    public static void doUpload(final String content) {
        try {
            Logger.d(TAG, "du");
            if(TextUtils.isEmpty(content)){
                return;
            }
            ExecutorManager2.getInstance().execute(()->{
                try {
                    URL url = new URL(sUploadUrl);
                    HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                    conn.setRequestProperty("Content-Encoding","gzip");
                    conn.setReadTimeout(20 * 1000);
                    conn.setConnectTimeout(20 * 1000);
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    byte[] datagram = compressForGzip(content);
                    if (datagram == null) {
                        return;
                    }
                    OutputStream os = conn.getOutputStream();
                    os.write(datagram);
                    os.flush();
                    os.close();
                    // 响应码
                    int rsp = conn.getResponseCode();
                    Log.d(TAG, "du rsp:" + rsp);
                    // The response body is read only to log it when the status is 200; other codes
                    // are just logged.
                    if (rsp == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                        String inputLine;
                        while ((inputLine = br.readLine()) != null) {
                            Logger.d(TAG, "du...return msg: " + inputLine);
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, "du IOException");
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "du Exception");
            e.printStackTrace();
        }
    }

    /**
     * Output layout is one byte holding the IV length (12), the 12 IV bytes, then ciphertext plus
     * 16-byte tag, Base64 without line breaks. A 100-byte plaintext gives 1 + 12 + 116 = 129
     * bytes, or 172 Base64 characters. Each call draws a fresh random IV.
     */
    private static String encrypt(byte[] plaintext, byte[] key) {
        String cipherText = "";
        if (key.length < 16) {
            Logger.e(TAG, "du...key length must be longer than 16 bytes");
            return cipherText;
        }
        try {
            byte[] iv = new byte[IV_LENGTH_BYTE];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = getCipher();
            // Below API 19 the cipher is not initialised, so doFinal throws and the catch leaves
            // the result empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_LENGTH_BIT, iv));
            byte[] encrypted = cipher.doFinal(plaintext);

            ByteBuffer byteBuffer = ByteBuffer.allocate(iv.length + encrypted.length + 1);
            byteBuffer.put((byte) iv.length);
            byteBuffer.put(iv);
            byteBuffer.put(encrypted);
            cipherText = Base64.encodeToString(byteBuffer.array(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipherText;
    }

    /**
     * Creates the cipher on a thread's first use; a lookup failure becomes IllegalStateException,
     * which encrypt's catch absorbs.
     */
    private static Cipher getCipher() {
        Cipher cipher = cipherWrapper.get();
        if(cipher == null) {
            try {
                cipher = Cipher.getInstance(ALGORITHM);
            } catch (Exception e) {
                throw new IllegalStateException("could not get cipher instance", e);
            }
            cipherWrapper.set(cipher);
            cipher = cipherWrapper.get();
        }
        return cipher;
    }

    /**
     * Any failure, such as a null from addBuryCommonParams, yields an empty string that doUpload
     * then ignores.
     */
    private static String realtimeParams(Context ctx, String msg) {
        String cipherText = "";
        try {
            JSONObject pd = addBuryCommonParams(ctx, msg);
            cipherText = encrypt(pd.toString().getBytes(), BURY_POINT_AES_KEY.getBytes());
        } catch (Exception e) {
        }
        return cipherText;
    }
}
