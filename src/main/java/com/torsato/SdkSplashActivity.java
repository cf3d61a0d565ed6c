package com.torsato;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ralsatec.dialog.ConsentHelper;
import com.ralsatec.dialog.DevicePermissionDialog;
import com.ralsatec.http.HttpApi;
import com.ralsatec.listener.ISplashStopListener;
import com.ralsatec.utils.ThreadUtils;

import org.json.JSONObject;

/**
 * Splash of the SDK: when the app config's version differs from the one last confirmed, the device-permission notice
 * is shown first; then the splash end is reported and onSplashStop() runs once.
 */
public class SdkSplashActivity extends Activity {

    private static final String TAG = "frameLib.splash";

    private boolean stopped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject appConfig = ThreadUtils.getConfig(this);
        String version = appConfig == null ? "" : appConfig.optString("version", "");
        if (appConfig != null && !version.equals(ThreadUtils.getSavedVersion(this))) {
            Log.d(TAG, "show permission notice, version " + version);
            ConsentHelper.showDialog(this, DevicePermissionDialog.class, ConsentHelper.createDialogArgs()
                    .put("pdg_activity", this)
                    .put("spls_listener", new ISplashStopListener() {
                        @Override
                        public void onStrop() {
                            splashStop();
                        }
                    }));
        } else {
            splashStop();
        }
    }

    private void splashStop() {
        if (stopped) {
            return;
        }
        stopped = true;
        HttpApi.getInstance().reportSplashEndEvent(this);
        onSplashStop();
    }

    /**
     * Called once when the splash ends; the subclass opens the game activity.
     */
    public void onSplashStop() {
    }
}
