package com.ralsatec.global.third.onestore;

import android.text.TextUtils;
import android.util.Base64;

import com.ralsatec.global.utils.Logger;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * OneStore 购买数据本地验签: 用开发者后台的 Base64 公钥 (X.509) 校验 SHA1withRSA 签名
 */
public class AppSecurity {
    private static final String TAG = "hgsdk.plugin." + AppSecurity.class.getSimpleName();
    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    private static volatile String sPublicKey;

    public static void setPublicKey(String base64PublicKey) {
        sPublicKey = base64PublicKey;
    }

    /**
     * 没有公钥、数据或签名时一律验签失败
     */
    public static boolean verifyPurchase(String signedData, String signature) {
        String key = sPublicKey;
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            Logger.d(TAG, "verifyPurchase: missing key, data or signature");
            return false;
        }
        try {
            byte[] decodedKey = Base64.decode(key, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM)
                    .generatePublic(new X509EncodedKeySpec(decodedKey));
            Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            sig.initVerify(publicKey);
            sig.update(signedData.getBytes(StandardCharsets.UTF_8));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Logger.d(TAG, "verifyPurchase exception: " + e.getMessage());
            return false;
        }
    }
}
