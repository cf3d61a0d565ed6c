/*
 * Resolves a browser URL for pages such as the help center. It asks HttpApi for a BrowserConfig
 * for the given URL. Then, in a task posted through ThreadUtils, it decides whether to append a
 * URL-encoded base-parameter string as a data query parameter before handing the final URL to the
 * callback. Fetch failures and an empty configured URL both go to onFailed with the code "error".
 */
package com.ralsatec;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.ralsatec.browser.BrowserConfig;
import com.ralsatec.browser.BrowserParams;
import com.ralsatec.http.HttpApi;
import com.ralsatec.listener.IBrowserCallback;
import com.ralsatec.listener.IGetWebInfo;
import com.ralsatec.utils.ThreadUtils;

import java.net.URLEncoder;

/**
 * sdk 提供的其它接口
 *
 */

public class MainLandSdk {

    /**
     * 获取帮助中心等url<p>
     *
     * @param activity
     */
    public static void getBrowserUrl(Activity activity, String url, IBrowserCallback callback) {
        HttpApi.getInstance().getWebInfo(activity, url, new IGetWebInfo() {
            @Override
            public void onSuccess(BrowserConfig bc) {
                makeBrowserUrl(activity, bc, callback);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed("error", msg);
            }
        });
    }

    private static void makeBrowserUrl(Activity activity, BrowserConfig config, IBrowserCallback callback) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // Status 1 is the only value that asks for base data. Any other status leaves data
                // null, so the URL comes back unchanged.
                final boolean needBaseData = config.getStatus() == 1;
                String data = null;
                if (needBaseData) {
                    data = URLEncoder.encode(BrowserParams.buildBaseParams(activity));
                }
                String url = config.getUrl();
                if (TextUtils.isEmpty(url)) {
                    callback.onFailed("error", "url is null");
                    return;
                }

                // Schemes other than http and https, for example a custom app scheme, are passed
                // through without the data parameter.
                String scheme = Uri.parse(url).getScheme();
                /**
                 * 不是http链接，直接透传出去
                 */
                if (!"http".equals(scheme) && !"https".equals(scheme)) {
                    callback.onSuccess(config.getUrl());
                    return;
                }
                String tmp = Uri.parse(url).getQueryParameter("data");
                /**
                 * 无需附加data，或data已经存在，直接返回
                 */
                if (TextUtils.isEmpty(data) || !TextUtils.isEmpty(tmp)) {
                    callback.onSuccess(url);
                    return;
                }
                if (url.contains("?")) {
                    callback.onSuccess(url + "&data=" + data);
                } else {
                    callback.onSuccess(url + "?&data=" + data);
                }
            }
        });
    }
}
