/*
 * Process-wide switch between two configuration profiles. init reads an integer flag from the app
 * manifest and passes it to setIsBusiness. setIsBusiness stores the flag and copies either
 * ServerConfig (business) or CompatConfig (non-business) values into the static fields of
 * SdkConstants. Later calls such as getDataServerUrl branch on the stored flag, so init or
 * setIsBusiness must run first. Until then the flag is false and SdkConstants is left as it was.
 * Separate helpers resolve a class from one of two encrypted names and read the pure-version and
 * demo flags.
 */
package com.ralsatec.compat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ralsatec.RalsaTec;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.utils.AesKeyUtils;
import com.ralsatec.utils.ComponentManager;
import com.ralsatec.utils.SdkConstants;

/**
 * 兼容帮助类
 */
public class CompatHelper {

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static CompatHelper instance = null;
    /**
     * Mirrors the last value given to setIsBusiness; it only gets a value through that method.
     */
    private boolean business = false;
    private final static String LOG_TAG = "frameLib.cmp";

    private CompatHelper() {
    }

    /**
     * The first null check avoids taking the lock once the singleton exists. The second, inside
     * the lock, stops two threads that both saw null from each creating an instance.
     */
    public static CompatHelper getInstance() {
        if (instance == null) {
            synchronized (CompatHelper.class) {
                if (instance == null)
                    instance = new CompatHelper();
            }
        }
        return instance;
    }

    /**
     * 根据中心SDK是否配置为业务 初始化相关配置
     */
    private void applyConfig(boolean business) {
        // Each block overwrites one SdkConstants field, so calling this again with the other flag
        // fully switches the profile. The field pairing is by position, not by name: in this
        // branch pendingCountT takes ServerConfig.valueL and pendingCountU takes
        // ServerConfig.valueM.
        if (business) {
            // 6
            {
                SdkConstants.pendingCountN = ServerConfig.valueN;
            }
            // 7
            {
                SdkConstants.pendingCountO = ServerConfig.valueO;
            }
            // 75
            {
                SdkConstants.pendingCountP = ServerConfig.valueP;
            }
            // 100
            {
                SdkConstants.pendingCountQ = ServerConfig.valueQ;
            }
            // 95
            {
                SdkConstants.pendingCountR = ServerConfig.valueR;
            }
            // 96
            {
                SdkConstants.pendingCountS = ServerConfig.valueS;
            }
            // 4
            {
                SdkConstants.pendingCountT = ServerConfig.valueL;
            }
            // 9999
            {
                SdkConstants.pendingCountU = ServerConfig.valueM;
            }
            // 11
            {
                SdkConstants.pendingCountV = ServerConfig.valueT;
            }
            // 35
            {
                SdkConstants.pendingCountW = ServerConfig.valueU;
            }
            // 46
            {
                SdkConstants.pendingCountX = ServerConfig.valueV;
            }
            // 67
            {
                SdkConstants.pendingCountY = ServerConfig.valueW;
            }
            // 85
            {
                SdkConstants.pendingCountZ = ServerConfig.valueX;
            }
            // 116
            {
                SdkConstants.loginAttempts = ServerConfig.valueY;
            }
            // 193
            {
                SdkConstants.retryCount = ServerConfig.valueZ;
            }
            // ""
            {
                // In business mode the nine string slots receive ServerConfig's strings, which are
                // all empty, so cachedValueC through cachedValueM end up as empty text. Note that
                // cachedValueL takes valueI and cachedValueM takes valueH.
                SdkConstants.cachedValueC = ServerConfig.valueA;
            }
            // ""
            {
                SdkConstants.cachedValueD = ServerConfig.valueB;
            }
            // ""
            {
                SdkConstants.cachedValueE = ServerConfig.valueC;
            }
            // ""
            {
                SdkConstants.cachedValueF = ServerConfig.valueD;
            }
            // ""
            {
                SdkConstants.cachedValueH = ServerConfig.valueE;
            }
            // ""
            {
                SdkConstants.cachedValueJ = ServerConfig.valueF;
            }
            // ""
            {
                SdkConstants.cachedValueK = ServerConfig.valueG;
            }
            // ""
            {
                SdkConstants.cachedValueL = ServerConfig.valueI;
            }
            // ""
            {
                SdkConstants.cachedValueM = ServerConfig.valueH;
            }
        } else {
            // 0
            {
                // The non-business branch takes its first value from CompatConfig.business, which
                // is 0. pendingCountO then takes CompatConfig.valueL, so the field letters on the
                // two sides do not line up.
                SdkConstants.pendingCountN = CompatConfig.business;
            }
            //18
            {
                SdkConstants.pendingCountO = CompatConfig.valueL;
            }
            //75
            {
                SdkConstants.pendingCountP = CompatConfig.valueO;
            }
            //100
            {
                SdkConstants.pendingCountQ = CompatConfig.valueP;
            }
            //95
            {
                SdkConstants.pendingCountR = CompatConfig.valueQ;
            }
            //96
            {
                SdkConstants.pendingCountS = CompatConfig.valueR;
            }
            //160
            {
                SdkConstants.pendingCountT = CompatConfig.valueM;
            }
            //181
            {
                SdkConstants.pendingCountU = CompatConfig.valueN;
            }
            //11
            {
                SdkConstants.pendingCountV = CompatConfig.valueS;
            }
            //35
            {
                SdkConstants.pendingCountW = CompatConfig.valueT;
            }
            //46
            {
                SdkConstants.pendingCountX = CompatConfig.valueU;
            }
            //67
            {
                SdkConstants.pendingCountY = CompatConfig.valueV;
            }
            //85
            {
                SdkConstants.pendingCountZ = CompatConfig.valueW;
            }
            //116
            {
                SdkConstants.loginAttempts = CompatConfig.valueX;
            }
            //193
            {
                SdkConstants.retryCount = CompatConfig.valueY;
            }
            {
                // From here on the string slots receive CompatConfig's encoded values unchanged.
                // They are not decrypted at this point.
                SdkConstants.cachedValueC = CompatConfig.primaryKey;
            }
            // nN0IgeZjqRDrrK1N1HQ+8BPeoHWQZaC/E+DceW5rwtKf36WuA+3eqmRkJsGYr6Qw
            {
                SdkConstants.cachedValueD = CompatConfig.secondaryKey;
            }
            //nN0IgeZjqRDrrK1N1HQ+8Ofjil6qXDe1OIU/ihoRjj+f36WuA+3eqmRkJsGYr6Qw
            {
                SdkConstants.cachedValueE = CompatConfig.tertiaryKey;
            }
            // oNx1c0mcCL27pgBYYj8M0FYYbhJW17PED+M1cKtehET7JKO+UV14BPrzL2Oho226
            {
                SdkConstants.cachedValueF = CompatConfig.signKey;
            }
            {
                SdkConstants.cachedValueH = CompatConfig.checkKey;
            }
            // cuSSObOhwrSpP5VgZW0SZn5dNPtwWWKm2BiU9VFBZgY=
            {
                SdkConstants.cachedValueJ = CompatConfig.cipherKey;
            }
            {
                SdkConstants.cachedValueK = CompatConfig.saltKey;
            }

            {
                // cachedValueL gets the mutable CompatConfig.emptyValue, so it reflects whatever
                // that field holds at the moment this runs.
                SdkConstants.cachedValueL = CompatConfig.emptyValue;
            }
            // 9yewGsA5u8uR9GWyHNDL0LnwqzoVpL7BJJfrIiycjks=
            {
                SdkConstants.cachedValueM = CompatConfig.defaultValue;
            }
        }
    }

    /**
     * The flag is stored before the constants are applied. isBusiness and getDataServerUrl depend
     * on the stored flag, and the SdkConstants fields depend on applyConfig.
     */
    public void setIsBusiness(boolean flag) {
        business = flag;
        applyConfig(flag);
    }

    public boolean isBusiness() {
        return business;
    }

    /**
     * Business mode always decrypts ServerConfig.businessDataServerUrl. Otherwise a non-empty URL
     * from ComponentManager wins. If that URL is null or empty, the CompatConfig default is
     * decrypted instead.
     */
    public String getDataServerUrl() {
        if (business) {
            return AesKeyUtils.decrypt(ServerConfig.businessDataServerUrl, AesKeyUtils.getKey());
        }
        // TextUtils.isEmpty treats both null and "" as missing, so either one falls through to the
        // built-in default.
        String customUrl = ComponentManager.getInstance().getDataServerUrl();
        return TextUtils.isEmpty(customUrl) ?
                AesKeyUtils.decrypt(CompatConfig.defaultDataServerUrl, AesKeyUtils.getKey()) :
                customUrl;
    }


    /**
     * Reads the integer meta-data "com.ralsatec.business" from the manifest, and only the value 1
     * enables business mode. A missing bundle, a missing key or a non-Integer value throws or is
     * skipped and leaves ret false. setIsBusiness always runs, so the constants are applied even
     * on failure.
     */
    public void init(Context ctx) {
        // Starts false, so any failure in reading the manifest ends in non-business mode.
        boolean ret = false;
        String key = "com.ralsatec.business";
        try {
            String pkgName = ctx.getPackageName();
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(pkgName,
                    PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle.containsKey(key)) {
                ret = ((Integer) bundle.get(key)).intValue() == 1;
            }
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
        setIsBusiness(ret);
    }

    /**
     * Decrypts className1 with AesKeyUtils.getKey() and loads it. Only if that throws
     * ClassNotFoundException does it decrypt and load className2. If both fail, it logs once and
     * rethrows the second exception; errors other than ClassNotFoundException are not caught.
     */
    public static Class<?> forName(String className1, String className2) throws ClassNotFoundException {
        try {
            return Class.forName(AesKeyUtils.decrypt(className1, AesKeyUtils.getKey()));
        } catch (ClassNotFoundException ce) {
            try {
                return Class.forName(AesKeyUtils.decrypt(className2, AesKeyUtils.getKey()));
            } catch (ClassNotFoundException cee) {
                Log.d(LOG_TAG, "nt fd cls");
                throw cee;
            }
        }
    }


    /**
     * 是否是纯净版
     */
    public boolean isPureVersion() {
        // The match is exact and case-sensitive: only the string "true" counts, while values like
        // "TRUE" or "1" give false.
        return RalsaTec.getInstance().getCustomParams("_hu_pure_version_").equals("true");
    }



    /**
     * 是否是demo版本
     */
    public boolean isSampleDemo(Context ctx) {
        // Reads a boolean meta-data entry from the manifest. A missing bundle, a missing key or a
        // non-Boolean value ends in the catch or the final return, so the result is false.
        try {
            String pkgName = ctx.getPackageName();
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(pkgName,
                    PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle.containsKey("com.misaza.sample.demo")) {
                // The unboxing cast requires the manifest value to be a Boolean; an Integer or
                // String throws ClassCastException, which the catch below handles.
                return (boolean) bundle.get("com.misaza.sample.demo");
            }
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
        return false;
    }
}
