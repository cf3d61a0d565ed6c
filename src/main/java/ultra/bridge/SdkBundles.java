/*
 * Builds and reads the String-only Bundles that carry pay and login results to registered
 * Handlers. The build methods and the getters share literal keys such as uid, cpOrderId and
 * errMsg, so renaming a key means changing both sides.
 */
package ultra.bridge;

import android.os.Bundle;

public class SdkBundles {

    public static Bundle buildPayErrorBundle(String cpOrderId, String errMsg) {
        Bundle bundle = new Bundle();
        bundle.putString("cpOrderId",cpOrderId);
        bundle.putString("errMsg",errMsg);
        return bundle;
    }

    public static Bundle buildPaySuccessBundle(String orderId, String cpOrderId, String extraParams) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId",orderId);
        bundle.putString("cpOrderId",cpOrderId);
        bundle.putString("extraParams",extraParams);
        return bundle;
    }

    public static Bundle buildLoginBundle(String uid,String userName,String token,String  loginType) {
        Bundle bundle = new Bundle();
        bundle.putString("uid",uid);
        bundle.putString("userName",userName);
        bundle.putString("token",token);
        // loginType may be the empty string when the dispatcher could not read it from the user
        // info.
        bundle.putString("loginType",loginType);
        return bundle;
    }

    public static String getUid(Bundle bundle) {
        return getString(bundle,"uid");
    }

    public static String getUserName(Bundle bundle) {
        return getString(bundle,"userName");
    }

    public static String getToken(Bundle bundle) {
        return getString(bundle,"token");
    }

    public static String getLoginType(Bundle bundle) {
        return getString(bundle,"loginType");
    }

    public static String getOrderId(Bundle bundle) {
        return getString(bundle,"orderId");
    }

    public static String getExtraParams(Bundle bundle) {
        return getString(bundle,"extraParams");
    }

    public static String getErrMsg(Bundle bundle) {
        return getString(bundle,"errMsg");
    }

    public static String getCpOrderId(Bundle bundle) {
        return getString(bundle,"cpOrderId");
    }

    public static String getString(Bundle bundle, String key) {
        // A null Bundle yields an empty string, but a Bundle lacking the key yields null from
        // Bundle.getString, so callers may see either.
        if(bundle != null) return bundle.getString(key);
        return "";
    }
}
